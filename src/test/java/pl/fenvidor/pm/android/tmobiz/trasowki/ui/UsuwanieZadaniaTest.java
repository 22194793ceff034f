/*
 * Checks deleting tasks from tomorrow's plan on the route screen. setUp syncs with the test office
 * and then inserts a device-only task -1 for client 1001 with one action, both pending '*' with
 * type 'I'. It then moves the shown date forward one day. One test deletes the local task and
 * office task 7005 and then syncs; the other marks 7005 accepted and expects the deletion to be
 * refused.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import serwer.SerwerSynchronizacji;

/**
 * Usuniecie zadania z jutrzejszego planu: zadanie z biura zostaje jako usuniecie do wyslania i znika po
 * synchronizacji, wlasne niewyslane znika od razu, wymaganego nie mozna usunac.
 */
@RunWith(RobolectricTestRunner.class)
public class UsuwanieZadaniaTest {

	private SerwerSynchronizacji serwer;

	private TrasowkiActivity trasowki;

	@Before
	public void setUp() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		// Tomorrow comes from the current clock; the row is stored as that day at 12:00:00, so it
		// shows once the screen steps one day forward.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		// wlasne zadanie na jutro, dodane na urzadzeniu i jeszcze nie wyslane
		BiuroTestowe.baza().execSQL("insert into pp_zadania (kod, odbiorcy_kod, data_plan, czy_wizyta, kto_planuje,"
				+ " synch_status, synch_typ) values (-1, 1001, '" + new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())
				+ " 12:00:00', '1', 'PH', '*', 'I')");
		BiuroTestowe.baza().execSQL("insert into pp_czynnosci (kod, pp_zadania_kod, pp_czyn_typy_kod, kolejnosc, synch_status,"
				+ " synch_typ) values (-1, -1, 101, 1, '*', 'I')");
		trasowki = Trasa.otworzZDomu();
		// Moves the list to tomorrow, where both the local task and 7005 are listed.
		trasowki.findViewById(R.id.szukacz_ImageButtonDataDalej).performClick();
	}

	@After
	public void tearDown() {
		serwer.stop();
	}

	@Test
	public void usuniecieZadania() throws Exception {
		// Pod Lipą is client 1001, so its row here is the local task; a task never sent is deleted
		// outright with its actions, so both counts drop to zero.
		usun("Pod Lipą");
		assertEquals("Czy usunąć zadanie?", Trasa.komunikat());
		Trasa.tak();
		assertEquals(0, BiuroTestowe.ile("select count(*) from pp_zadania where kod = -1"));
		assertEquals(0, BiuroTestowe.ile("select count(*) from pp_czynnosci where pp_zadania_kod = -1"));

		// Office task 7005 is kept but flagged 'D' with pending status, and so are all three of
		// its actions; it still leaves the list, which is then empty.
		usun("Smakosz");
		Trasa.tak();
		assertEquals("D|*", Trasa.wiersz("select synch_typ, synch_status from pp_zadania where kod = 7005"));
		assertEquals(Arrays.asList("D", "D", "D"), Trasa.wiersze("select synch_typ from pp_czynnosci where pp_zadania_kod = 7005"));
		assertEquals(0, Trasa.lista(trasowki).getAdapter().getCount());

		// The deletion goes out as a single DROID_TRASOWKI_MOD message with header type D and one
		// D row per action.
		Trasa.synchronizuj(trasowki);
		List<Komunikat> wyslane = serwer.getOdebrane("DROID_TRASOWKI_MOD");
		assertEquals(1, wyslane.size());
		assertEquals("7005|7005|D", Trasa.naglowek(wyslane.get(0), "KOD", "EKOD", "SYNCH_TYP"));
		assertEquals(Arrays.asList("1|D", "2|D", "3|D"), Trasa.cialo(wyslane.get(0), "KOD", "SYNCH_TYP"));
		// potwierdzone usuniecie usuwa zadanie i czynnosci z urzadzenia
		assertEquals(0, BiuroTestowe.ile("select count(*) from pp_zadania where kod = 7005"));
		// After the office confirms, the deleted task and its actions are removed from the device.
		assertEquals(0, BiuroTestowe.ile("select count(*) from pp_czynnosci where pp_zadania_kod = 7005"));
	}

	@Test
	public void zadaniaWymaganegoNieMoznaUsunac() throws Exception {
		// An accepted task counts as required; stepping back and forward a day reloads the list,
		// so the new flag is read.
		BiuroTestowe.baza().execSQL("update pp_zadania set zaakceptowano = '1' where kod = 7005");
		trasowki.findViewById(R.id.szukacz_ImageButtonDataWstecz).performClick();
		trasowki.findViewById(R.id.szukacz_ImageButtonDataDalej).performClick();

		// Deletion is refused with a toast, and synch_typ stays null, which the query helper
		// returns as the text "null".
		usun("Smakosz");

		assertEquals("Zadania wymaganego nie można usunąć.", ShadowToast.getTextOfLatestToast());
		assertEquals("null", Trasa.wiersz("select synch_typ from pp_zadania where kod = 7005"));
	}

	/**
	 * Taps the delete icon in the client's row and idles, so the question dialog or toast exists
	 * before checking.
	 */
	private void usun(String klient) {
		Trasa.wiersz(trasowki, klient).findViewById(R.id.trasowki_pozycja_usuwanie_zadania_image).performClick();
		Trasa.idle();
	}
}
