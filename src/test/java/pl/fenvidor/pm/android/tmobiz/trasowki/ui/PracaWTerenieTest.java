/*
 * Drives the field-work button of TrasowkiActivity and checks the application flag, the GPS dialog
 * and the zad_poz rows left behind. Each start or stop is a click, a confirmation, then a position
 * fed through Trasa.pozycja; with a position the dialog tagged gpsDialogFragment is gone, without
 * one it stays open until its close button is pressed. dialogGps commits pending transactions and
 * returns null when that fragment is absent.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import serwer.SerwerSynchronizacji;

/**
 * Praca w terenie z modulem GPS firmy (moduly_firmy 45, wlaczony w biurze testowym): przycisk start/stop,
 * pytanie, dialog GPS i pozycja zapisana w zad_poz; czas oczekiwania na pozycje z opcji.
 */
@RunWith(RobolectricTestRunner.class)
public class PracaWTerenieTest {

	private SerwerSynchronizacji serwer;

	private TrasowkiActivity trasowki;

	@Before
	public void setUp() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		trasowki = Trasa.otworzZDomu();
	}

	@After
	public void tearDown() {
		serwer.stop();
	}

	@Test
	public void startIKoniecPracyWTereniePozycjaZGps() throws Exception {
		trasowki.findViewById(R.id.trasowki_ButtonOff).performClick();
		assertEquals("Czy rozpocząć pracę w terenie?", Trasa.komunikat());
		Trasa.tak();
		// The application reports field work as soon as the start is confirmed.
		assertTrue(aplikacja().isPracaWTerenie());
		// The position given after the start is stored with the start row, and the dialog is gone
		// afterwards.
		Trasa.pozycja(51.7592, 19.4560);
		assertNull(dialogGps());

		trasowki.findViewById(R.id.trasowki_ButtonOff).performClick();
		assertEquals("Czy zakończyć pracę w terenie?", Trasa.komunikat());
		Trasa.tak();
		Trasa.pozycja(51.7600, 19.4500);

		// Rows in kod order are expected with start 1 and then start 0, each with its own
		// position; trailing zeros are dropped on read, so 19.4560 comes back as 19.456 and
		// 51.7600 as 51.76, and kod_zad stays null with no task.
		assertFalse(aplikacja().isPracaWTerenie());
		// tryb 1 = praca w terenie; gps_dl to dlugosc (longitude), gps_szer szerokosc (latitude)
		assertEquals(Arrays.asList("1|1|19.456|51.7592|null|*", "1|0|19.45|51.76|null|*"),
				Trasa.wiersze("select tryb_pracy, start, gps_dl, gps_szer, kod_zad, synch_status from zad_poz order by kod"));
	}

	/** Czas oczekiwania z opcji (gps_czas_oczekiwania): bez pozycji dialog to mowi i zostaje otwarty. */
	@Test
	public void bezPozycjiWCzasieOczekiwaniaDialogMowiZeJejNieZnaleziono() throws Exception {
		// Written to the configuration before the start; the looper steps below treat the 30 as
		// seconds.
		new KonfiguracjaDAO(BiuroTestowe.baza()).setParametr("gps_czas_oczekiwania", "30");
		trasowki.findViewById(R.id.trasowki_ButtonOff).performClick();
		Trasa.tak();

		// 29 s is still inside the 30 s wait; two more seconds pass it and the status changes.
		ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
		assertEquals("Trwa lokalizowanie…", Trasa.tekst(dialogGps().getWindow().getDecorView(), R.id.status_lokalizacja_tv));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("Nie znaleziono lokalizacji", Trasa.tekst(dialogGps().getWindow().getDecorView(), R.id.status_lokalizacja_tv));
		// Nothing is written to zad_poz while the dialog waits.
		assertEquals(0, BiuroTestowe.ile("zad_poz"));

		// "Zamknij" konczy bez pozycji: start pracy zapisany z 0/0
		dialogGps().findViewById(R.id.zamknij_gpsdialog_btn).performClick();
		Trasa.idle();
		assertNull(dialogGps());
		// One start row, and each = 0 comparison gives 1, so both coordinates were stored as 0.
		assertEquals(Arrays.asList("1|1|1|1"), Trasa.wiersze("select tryb_pracy, start, gps_dl = 0, gps_szer = 0 from zad_poz"));
	}

	@Test
	public void wylaczonaLokalizacjaUrzadzenia() throws Exception {
		Trasa.wylaczLokalizacje();
		trasowki.findViewById(R.id.trasowki_ButtonOff).performClick();
		Trasa.tak();

		// The status shows at once, without the looper being advanced.
		assertEquals("Lokalizowanie nieaktywne", Trasa.tekst(dialogGps().getWindow().getDecorView(), R.id.status_lokalizacja_tv));
	}

	private Dialog dialogGps() {
		trasowki.getSupportFragmentManager().executePendingTransactions();
		DialogFragment f = (DialogFragment) trasowki.getSupportFragmentManager().findFragmentByTag("gpsDialogFragment");
		return f == null ? null : f.getDialog();
	}

	/**
	 * The application object is cast to read isPracaWTerenie.
	 */
	private static MobizApplicationInterface aplikacja() {
		return (MobizApplicationInterface) RuntimeEnvironment.getApplication();
	}
}
