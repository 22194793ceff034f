package pl.fenvidor.pm.android.tmobiz.synchronizacja.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import pl.fenvidor.pm.base.android.synchronizacja.KlasyDoSynchronizacji;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja.STATUS_WYKONANIA;

/**
 * Odbiera alarm automatycznej synchronizacji ustawiany w OpcjeAutomatykaFragment (kod 192837,
 * extra "alarm_message") i uruchamia pelna synchronizacje w ServiceSynchronizacja, bez ekranu.
 * Wylaczenie automatycznej synchronizacji w opcjach kasuje alarm, wiec nie jest tu sprawdzane.
 */
public class SynchroAlarmReceiver extends BroadcastReceiver {

	private static final String TAG = "SynchroAlarmReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive: " + intent.getStringExtra("alarm_message"));

		// Pusta lista klas to pelna synchronizacja, jak z ekranu synchronizacji bez parametrow.
		Intent intentSynchro = new Intent(context, ServiceSynchronizacja.class);
		intentSynchro.putExtra("klasa_synchronizacji", new KlasyDoSynchronizacji().getAsIntentParam());

		// As in DialogSynchronizacja, an earlier run is stopped before the new one starts.
		if (!ServiceSynchronizacja.statusSynchronizacji.equals(STATUS_WYKONANIA.PRZED_STARTEM)) {
			context.stopService(intentSynchro);
		}
		context.startService(intentSynchro);
	}

}
