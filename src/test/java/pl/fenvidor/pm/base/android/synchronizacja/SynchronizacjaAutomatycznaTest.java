/*
 * Checks that switching on automatic synchronization in the options screen leads to a full
 * synchronization that completes against the test office server. A first full run through
 * BiuroTestowe fills the database. The test then ticks the checkbox, confirms, and fires the next
 * alarm scheduled on Robolectric's shadow AlarmManager. Robolectric only records the resulting
 * startService call, so the test runs the service itself.
 */
package pl.fenvidor.pm.base.android.synchronizacja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.opcje.ui.OpcjeActivity;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja.STATUS_WYKONANIA;
import serwer.SerwerSynchronizacji;

/**
 * Automatyczna synchronizacja: alarm ustawiony w opcjach (OpcjeAutomatykaFragment) o swojej porze uruchamia przez
 * SynchroAlarmReceiver pełną synchronizację z biurem, bez ekranu.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchronizacjaAutomatycznaTest {

	private SerwerSynchronizacji serwer;

	@After
	public void tearDown() {
		serwer.stop();
	}

	@Test
	public void alarmUruchamiaPelnaSynchronizacje() throws Exception {
		// This first full run makes the alarm-triggered run the second one, which is why two
		// device-data messages are expected at the end.
		serwer = BiuroTestowe.uruchomISynchronizuj();
		OpcjeActivity opcje = Robolectric.buildActivity(OpcjeActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// Position 4, the fifth row, opens the automation fragment. executePendingTransactions
		// below commits it so that its checkbox can be found.
		shadowOf((ListView) opcje.findViewById(R.id.opcje_home_listView)).performItemClick(4);
		opcje.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper();
		((CheckBox) opcje.findViewById(R.id.f_opcje_automatykaCheckBoxJestAutoSynch)).setChecked(true);
		opcje.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK).performClick();

		ShadowAlarmManager alarmy = shadowOf((AlarmManager) opcje.getSystemService(Context.ALARM_SERVICE));
		// Firing the alarm delivers its pending intent, and idling the main looper lets the
		// receiver handle it.
		alarmy.fireAlarm(alarmy.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("synchronizacja nie ruszyła", intent);
		// The alarm's intent carries an empty class list, whereas a module synchronization names
		// the classes it runs.
		assertEquals("", intent.getStringExtra("klasa_synchronizacji"));
		// create and startCommand run the service as the system would, and join waits up to 120
		// seconds for its worker thread.
		Robolectric.buildService(ServiceSynchronizacja.class, intent).create().startCommand(0, 1).get().getRunner()
				.join(120000);

		assertEquals(BiuroTestowe.podsumowanie(), STATUS_WYKONANIA.ZAKONCZONA, ServiceSynchronizacja.statusSynchronizacji);
		// każda pełna synchronizacja wysyła dane urządzenia
		assertEquals(2, serwer.getOdebrane("DROID_DANE_URZADZENIA_MOD").size());
	}
}
