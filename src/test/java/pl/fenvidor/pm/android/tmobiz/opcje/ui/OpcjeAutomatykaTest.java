/*
 * Turns automatic synchronization on through the options screen and checks the saved configuration
 * and the repeating alarm aimed at SynchroAlarmReceiver. It then turns it off again and checks
 * that the flag is cleared and no alarm remains.
 */
package pl.fenvidor.pm.android.tmobiz.opcje.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.Spinner;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.synchronizacja.receiver.SynchroAlarmReceiver;

/**
 * Automatyczna synchronizacja: wlaczenie ustawia codzienny alarm dla SynchroAlarmReceiver,
 * wylaczenie go kasuje.
 */
@RunWith(RobolectricTestRunner.class)
public class OpcjeAutomatykaTest {

	@Test
	public void wlaczenieUstawiaCodziennyAlarmAWylaczenieGoKasuje() {
		OpcjeActivity opcje = Opcje.otworz();
		Opcje.wybierz(opcje, 4);
		((CheckBox) opcje.findViewById(R.id.f_opcje_automatykaCheckBoxJestAutoSynch)).setChecked(true);
		((CheckBox) opcje.findViewById(R.id.f_opcje_automatykaCheckBoxJestRepeat)).setChecked(true);
		((Spinner) opcje.findViewById(R.id.f_opcje_automatykaSpinnerCzas)).setSelection(3);
		// Idling lets main-thread work queued by the checkbox and spinner changes run before OK
		// reads them.
		ShadowLooper.idleMainLooper();
		// Captured just before OK, so it bounds the alarm's trigger time from below.
		long teraz = System.currentTimeMillis();
		opcje.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK).performClick();

		assertEquals("1", Opcje.konf("automatyka_jest_synch"));
		assertEquals("3", Opcje.konf("automatyka_czas_synch_pos"));
		ShadowAlarmManager alarmy = shadowOf((AlarmManager) opcje.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarmy.getNextScheduledAlarm();
		// The repeat interval is one day: 24 * 60 * 60 * 1000 = 86,400,000 ms.
		assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
		// The first trigger falls after the click and no more than one minute after it.
		assertTrue(alarm.getTriggerAtMs() > teraz && alarm.getTriggerAtMs() <= teraz + 60 * 1000L);
		// The alarm's PendingIntent wraps an intent whose component is the receiver.
		assertEquals(SynchroAlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// Pending transactions finish returning to the home list before position 4 is opened
		// again.
		opcje.getSupportFragmentManager().executePendingTransactions();
		Opcje.wybierz(opcje, 4);
		// The reopened fragment reads the saved flag, so the checkbox starts checked.
		assertTrue(((CheckBox) opcje.findViewById(R.id.f_opcje_automatykaCheckBoxJestAutoSynch)).isChecked());
		((CheckBox) opcje.findViewById(R.id.f_opcje_automatykaCheckBoxJestAutoSynch)).setChecked(false);
		opcje.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK).performClick();

		assertEquals("0", Opcje.konf("automatyka_jest_synch"));
		// The alarm is cancelled, and with none left the shadow returns null.
		assertNull(alarmy.getNextScheduledAlarm());
	}
}
