/*
 * Drives the app under Robolectric from launch to exit while a visit is open, against a test sync
 * server. The test starts the initial check screen and follows the intent it fires to the main
 * screen. It opens the route screen from its tile, starts the first task with a GPS fix and backs
 * out. It then confirms both exit dialogs and checks the application state and the database rows.
 * idle() runs queued main-looper work after each step so that asynchronous UI updates have landed
 * before the next action or assertion. The server started by the test is stopped in tearDown.
 */
package pl.fenvidor.pm.android.tmobiz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.komunikat;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.pozycja;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.wiersz;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.trasowki.ui.TrasowkiActivity;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import serwer.SerwerSynchronizacji;

/**
 * Wyjscie z aplikacji w trakcie wizyty: kafelek trasowek pokazuje trwajaca wizyte, Wstecz na ekranie glownym
 * pyta dwa razy, a z modulem GPS konczy wizyte i prace w terenie z pozycja.
 */
@RunWith(RobolectricTestRunner.class)
public class WyjscieZAplikacjiTest {

	private SerwerSynchronizacji serwer;

	@After
	public void tearDown() {
		serwer.stop();
	}

	@Test
	public void wyjscieKonczyWizyteIPraceWTerenie() throws Exception {
		// Starts the test server and fills the local database from it; every row asserted below
		// comes from this data.
		serwer = BiuroTestowe.uruchomISynchronizuj();
		Intent glowny = Shadows.shadowOf(Robolectric.buildActivity(InitialCheckActivity.class).setup().get())
				.getNextStartedActivity();
		// The main screen is built from the exact intent the initial check screen fired, as the
		// launcher flow would do.
		ActivityController<MobizActivity> dom = Robolectric.buildActivity(MobizActivity.class, glowny).setup();
		idle();
		BiuroTestowe.dotknij(BiuroTestowe.kafelek(dom.get(), "Trasówki"));
		// Touching the tile can queue intents with no component ahead of the one for the route
		// screen; the loop discards them until an explicit one is reached.
		Intent trasowki = Shadows.shadowOf(dom.get()).getNextStartedActivity();
		while (trasowki.getComponent() == null) {
			trasowki = Shadows.shadowOf(dom.get()).getNextStartedActivity();
		}
		TrasowkiActivity trasa = Robolectric.buildActivity(TrasowkiActivity.class, trasowki).setup().get();
		idle();
		// The dialog raised by this button is answered positively before any GPS fix is set, so
		// the first fix below is the one available when the task starts.
		trasa.findViewById(R.id.trasowki_ButtonOff).performClick();
		BiuroTestowe.odpowiedz(DialogInterface.BUTTON_POSITIVE);
		pozycja(51.7592, 19.4560);
		ViewGroup lista = (ViewGroup) trasa.findViewById(R.id.trasowki_ListViewZadania);
		// Starts the first task on the list; this is the visit the rest of the test expects to be
		// closed on exit.
		lista.getChildAt(0).findViewById(R.id.trasowki_pozycja_startZadaniaBtn).performClick();
		idle();
		// A second fix is set before leaving the route screen; the end rows asserted later must
		// not carry it.
		pozycja(51.7701, 19.4612);
		trasa.onBackPressed();
		assertTrue(trasa.isFinishing());

		// powrot na ekran glowny: kafelek trasowek pokazuje trwajaca wizyte
		dom.pause().resume();
		idle();
		// The expected text is every TextView inside the tile's notification area joined with no
		// separator.
		assertEquals("Pod Lipą", tekstPowiadomienia(BiuroTestowe.kafelek(dom.get(), "Trasówki")));

		dom.get().onBackPressed();
		// The first Back only asks about closing; the visit-specific warning appears only after
		// this is confirmed.
		assertEquals("Czy chcesz zamknąć aplikację?", komunikat());
		BiuroTestowe.odpowiedz(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Wyjście z aplikacji spowoduje zakończenie aktualnej wizyty, kontynuować?", komunikat());
		BiuroTestowe.odpowiedz(DialogInterface.BUTTON_POSITIVE);
		// The fix is set after both confirmations, yet the end rows carry exactly 19.4614/51.7703,
		// so the end records take a fix that arrives after confirmation. pozycja takes latitude
		// then longitude, while the rows list gps_dl (19.4614) before gps_szer (51.7703).
		pozycja(51.7703, 19.4614);

		assertTrue(dom.get().isFinishing());
		assertNull(aplikacja().getWizytaAktualna());
		assertFalse(aplikacja().isPracaWTerenie());
		// wiersz joins the columns with '|': "1" means a stop date is set on task 7001, and '*'
		// and 'UW' are the expected sync status and type.
		assertEquals("1|*|UW", wiersz("select data_wyk_stop is not null, synch_status, synch_typ from pp_zadania where kod = 7001"));
		// koniec wizyty (tryb 3) i koniec pracy w terenie (tryb 1) z ta sama pozycja
		assertEquals("3|0|7001|19.4614|51.7703", wiersz("select tryb_pracy, start, kod_zad, gps_dl, gps_szer from zad_poz"
				+ " where start = 0 and tryb_pracy = 3"));
		// The end-of-field-work row (tryb 1) is not tied to a task, so kod_zad is null, but it
		// carries the same coordinates as the end-of-visit row.
		assertEquals("1|0|null|19.4614|51.7703", wiersz("select tryb_pracy, start, kod_zad, gps_dl, gps_szer from zad_poz"
				+ " where start = 0 and tryb_pracy = 1"));
	}

	/**
	 * Returns the text of every TextView under the tile's notification layout, in child order, as
	 * one string.
	 */
	private static String tekstPowiadomienia(View kafelek) {
		ViewGroup powiadomienia = (ViewGroup) kafelek.findViewById(R.id.f_moduly_poz_LinearLayoutPowiadomienia);
		StringBuilder sb = new StringBuilder();
		teksty(powiadomienia, sb);
		return sb.toString();
	}

	/**
	 * Depth-first walk: a TextView, or any subclass such as a Button, contributes its text; a
	 * ViewGroup is descended child by child; any other view contributes nothing.
	 */
	private static void teksty(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				teksty(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/**
	 * The cast requires the test application to implement MobizApplicationInterface; the test
	 * reads the current visit and the field-work flag through it.
	 */
	private static MobizApplicationInterface aplikacja() {
		return (MobizApplicationInterface) RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs tasks posted to the main looper, including delayed ones, up to one second of virtual
	 * time.
	 */
	private static void idle() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
}
