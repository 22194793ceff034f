/*
 * Drives one working day on the route screen against the test back office, then checks what the
 * office received and that every pending change was confirmed. Like a user, it starts field work
 * and visits "Pod Lipą" twice, feeding GPS readings between taps. It also asks for the client's
 * position through a task action and quick-adds actions to "Smakosz", marking one type as
 * constant. After one synchronization run it reads the office's received messages by type and the
 * local database. Steps that open dialogs or refresh the list idle the main looper before the next
 * view lookup.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import serwer.SerwerSynchronizacji;

/**
 * Synchronizacja trasowek z ekranu trasowek: wizyta z pozycjami GPS, pozycja klienta, czynnosc dodana
 * szybko z listy ze zmiana czynnosci stalej klienta - wszystko trafia do biura testowego i jest potwierdzone.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchronizacjaTrasowekTest {

	/**
	 * Kept so tearDown can stop it and the test can read the messages it received, grouped by
	 * message type.
	 */
	private SerwerSynchronizacji serwer;

	private TrasowkiActivity trasowki;

	@Before
	public void setUp() throws Exception {
		// The device database is filled by this first synchronization before the route screen
		// opens, so tasks 7001 and 7002 and their clients exist when rows are looked up.
		serwer = BiuroTestowe.uruchomISynchronizuj();
		trasowki = Trasa.otworzZDomu();
	}

	@After
	public void tearDown() {
		serwer.stop();
	}

	@Test
	public void zmianyTrasowekWyslaneDoBiura() throws Exception {
		// Starts field work; after the confirmation, the next position becomes the row with
		// TRYB_PRACY 1 and KOD_ZAD 0 checked later.
		trasowki.findViewById(R.id.trasowki_ButtonOff).performClick();
		Trasa.tak();
		// Arguments are latitude then longitude, but the GPS message stores GPS_DL 19.456 before
		// GPS_SZER 51.7592, so the later assertion lists them in that swapped order.
		Trasa.pozycja(51.7592, 19.4560);
		// Starts the visit for task 7001; the position given next becomes its START 1 row.
		start("Pod Lipą");
		Trasa.pozycja(51.7701, 19.4612);
		// Asks for the client's position through the "Pozycja GPS" action; after both
		// confirmations, the next position is sent as DROID_ODB_POZ_GPS for client 1001.
		Trasa.czynnosc(trasowki, "Pod Lipą", "Pozycja GPS").performClick();
		Trasa.tak(); // koncesja
		Trasa.tak();
		Trasa.pozycja(51.7702, 19.4613);
		// The same start button on the running visit ends it, so the position after it is the
		// START 0 row.
		start("Pod Lipą");
		Trasa.pozycja(51.7703, 19.4614);

		// szybkie dodanie czynnosci przy zadaniu; Ekspozycja oznaczona jako stala dla klienta
		Trasa.wiersz(trasowki, "Smakosz").findViewById(R.id.trasowki_pozycja_dodaj_czynnosc_btn).performClick();
		// Idling lets the dialog fragment attach, so it can be found by its tag.
		Trasa.idle();
		DialogFragment dodaj = (DialogFragment) trasowki.getSupportFragmentManager().findFragmentByTag("dodajCzynnosciDoZadania");
		ListView typy = (ListView) dodaj.getDialog().findViewById(R.id.trasowki_dodaj_czyn_list);
		Trasa.wiersz(typy, R.id.trasowki_dodaj_czyn_poz_checkbox, "Promocja").findViewById(R.id.trasowki_dodaj_czyn_poz_checkbox)
				.performClick();
		Trasa.wiersz(typy, R.id.trasowki_dodaj_czyn_poz_checkbox, "Ekspozycja").findViewById(R.id.trasowki_dodaj_czyn_poz_stala_btn)
				.performClick();
		// Confirming writes the rows asserted next before any sync: a local action with negative
		// code, pending status '*' and type 'I', and the constant flag for client 1002 and type
		// 109.
		Trasa.tak();
		assertEquals("-1|103|4|*|I", Trasa.wiersz("select kod, pp_czyn_typy_kod, kolejnosc, synch_status, synch_typ"
				+ " from pp_czynnosci where pp_zadania_kod = 7002 and kod < 0"));
		assertEquals("1|*", Trasa.wiersz("select stala, synch_status from stale_czynnosci_kh where odbiorcy_kod = 1002"
				+ " and pp_czyn_typy_kod = 109"));
		// Expands the task and fails with an AssertionError if the added action is not listed, so
		// this acts as an assertion.
		Trasa.czynnosc(trasowki, "Smakosz", "Promocja");

		// The returned value is the '#'-separated class list that the screen passed to the sync
		// service; without the constant-actions class the flag would not be sent.
		String klasy = Trasa.synchronizuj(trasowki);
		assertTrue(klasy, klasy.contains("CzynnosciStaleSynchronizacja"));

		List<Komunikat> zadania = serwer.getOdebrane("DROID_TRASOWKI_MOD");
		// One message per changed task: 7001 carries the visit's changes, and 7002 carries only
		// the quick-added action with its local code -1.
		assertEquals(2, zadania.size());
		assertEquals("7001|7001|UW|1001", Trasa.naglowek(zadania.get(0), "KOD", "EKOD", "SYNCH_TYP", "ODBIORCY_KOD"));
		assertEquals(Arrays.asList("-1|", "4|W"), Trasa.cialo(zadania.get(0), "KOD", "STATUS_WYK"));
		assertEquals("7002|UW", Trasa.naglowek(zadania.get(1), "KOD", "SYNCH_TYP"));
		assertEquals(Arrays.asList("-1|103|I"), Trasa.cialo(zadania.get(1), "KOD", "PP_CZYN_TYPY_KOD", "SYNCH_TYP"));
		// pozycje: start pracy w terenie, start i koniec wizyty; dlugosc i szerokosc na swoich miejscach
		assertEquals(Arrays.asList("1|0|19.456|51.7592|1", "3|7001|19.4612|51.7701|1", "3|7001|19.4614|51.7703|0"),
				Trasa.cialo(serwer.getOdebrane("DROID_TRASOWKI_POZ_GPS").get(0), "TRYB_PRACY", "KOD_ZAD", "GPS_DL", "GPS_SZER",
						"START"));
		// Client 1001 gets the position taken after the "Pozycja GPS" action, not the visit start
		// or end.
		assertEquals(Arrays.asList("1001|19.4613|51.7702"),
				Trasa.cialo(serwer.getOdebrane("DROID_ODB_POZ_GPS").get(0), "ODBIORCY_KOD", "GPS_DL", "GPS_SZER"));
		// Mirrors the local stale_czynnosci_kh row asserted before the sync: client 1002, type
		// 109, flag 1.
		assertEquals(Arrays.asList("1002|109|1"),
				Trasa.cialo(serwer.getOdebrane("DROID_TRASOWKI_CZYN_STALE").get(0), "KH_KOD", "CZYN_TYPY_KOD", "STALA"));

		// potwierdzone przez biuro: nic nie czeka na wyslanie
		for (String tabela : new String[] { "pp_zadania", "pp_czynnosci", "zad_poz", "odb_poz_gps", "stale_czynnosci_kh" }) {
			// Status '*' marks a row waiting to be sent; once the office confirms, none may remain
			// in any of the five tables.
			assertEquals(tabela, 0, BiuroTestowe.ile("select count(*) from " + tabela + " where synch_status = '*'"));
		}
		// The action is still shown after the screen refreshes following synchronization.
		assertEquals(View.VISIBLE, Trasa.czynnosc(trasowki, "Smakosz", "Promocja").getVisibility());
	}

	/**
	 * Taps the start button in the client's row and idles; one button both starts and ends a
	 * visit.
	 */
	private void start(String klient) {
		Trasa.wiersz(trasowki, klient).findViewById(R.id.trasowki_pozycja_startZadaniaBtn).performClick();
		Trasa.idle();
	}
}
