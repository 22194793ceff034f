/*
 * Robolectric tests that drive the survey list screen against a synchronization server, which is
 * started before each test and stopped after it. Every test opens the list, either from the start
 * tile with a client picked or from a route task with an activity code, and reads the visible rows
 * back as strings through lista. These strings are compared with the seeded office data. The last
 * two tests also fill and save a survey on the form screens and pass the result back to the list
 * with wynik. They then synchronize and check both the messages the server received and the rows
 * left in the local tables.
 */
package pl.fenvidor.pm.android.tmobiz.ankiety.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.fenvidor.pm.android.tmobiz.ankiety.ui.Ankiety.baza;
import static pl.fenvidor.pm.android.tmobiz.ankiety.ui.Ankiety.lista;
import static pl.fenvidor.pm.android.tmobiz.ankiety.ui.Ankiety.otworz;
import static pl.fenvidor.pm.android.tmobiz.ankiety.ui.Ankiety.pole;
import static pl.fenvidor.pm.android.tmobiz.ankiety.ui.Ankiety.zaznacz;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.ankiety.TYP_ANKIETY;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.ui.AnkietaTowarowaActivity;
import pl.fenvidor.pm.android.tmobiz.trasowki.ui.TrasowkiActivity;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciTypyKody;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import serwer.SerwerSynchronizacji;

/**
 * Lista ankiet: klient wybrany z listy, dowolny klient albo klient wizyty z trasówki, wyszukiwanie; synchronizacja
 * ankiet i ankiet towarowych z listy.
 */
@RunWith(RobolectricTestRunner.class)
public class AnkietyActivityTest {

	/**
	 * A new server is created for each test, so getOdebrane only returns messages sent during the
	 * current test.
	 */
	private SerwerSynchronizacji serwer;

	@Before
	public void setUp() throws Exception {
		// Runs before every test and provides the seeded clients, surveys and route tasks that the
		// expected strings rely on.
		serwer = BiuroTestowe.uruchomISynchronizujBezAktualizacji();
	}

	@After
	public void tearDown() {
		// Stops the server after every test so that the next setUp can start a fresh one.
		serwer.stop();
	}

	@Test
	public void ankietyKlientaIWyszukiwanie() throws Exception {
		AnkietyActivity a = Ankiety.zKafelka();
		Ankiety.wybierzKlienta(a, "Pod Lipą");

		// Only the first row of a client's group carries the bracketed client name and code, and
		// the rows after it show just the survey title with its number in parentheses.
		assertEquals(asList("[Pod Lipą (1001)] Ocena ekspozycji sklepu (1)", "Badanie konkurencji (2)",
				"Nabiał w lodówce (2)", "Dostępność kaw Aroma (1)"), lista(a));
		Ankiety.szukaj(a, "konk");
		// The filtered list keeps the client header on its first row, even though the matching
		// survey was the second row before filtering.
		assertEquals(asList("[Pod Lipą (1001)] Badanie konkurencji (2)"), lista(a));
		a.findViewById(R.id.szukacz_ImageButtonCzysc).performClick();
		// Clearing the search box brings back all four surveys of the client.
		assertEquals(4, lista(a).size());
	}

	/**
	 * Dowolny klient: najpierw ankiety przedstawiciela (bez kodu klienta), potem ankiety każdego klienta z jego kodem,
	 * także gdy pierwszą ankietą klienta jest ankieta towarowa typu 1 (AnkietyDAO czytał "dla PH" z kolumny typu).
	 */
	@Test
	public void dowolnyKlientAnkietyPrzedstawicielaIKazdegoKlienta() throws Exception {
		AnkietyActivity a = Ankiety.zKafelka();
		Ankiety.wybierzKlienta(a, "<DOWOLNY KLIENT>");

		// Representative surveys come first under the "Ankiety dla PH" header, before any client
		// group.
		assertEquals("[Ankiety dla PH] Raport tygodniowy przedstawiciela (3)", lista(a).get(0));
		assertEquals("[Groszek Centrala (1004)] Ocena ekspozycji sklepu (1)", lista(a).get(1));
		Ankiety.szukaj(a, "aroma");
		// Each client has one matching survey, so each row gets its own header; the clients appear
		// in name order, not code order (1004, 1003, 1001, 1002).
		assertEquals(asList("[Groszek Centrala (1004)] Dostępność kaw Aroma (1)",
				"[Groszek Zgierz (1003)] Dostępność kaw Aroma (1)", "[Pod Lipą (1001)] Dostępność kaw Aroma (1)",
				"[Smakosz (1002)] Dostępność kaw Aroma (1)"), lista(a));
	}

	/** Z czynności trasówki: klient wizyty, tylko ankiety zwykłe; "Wstecz" wraca do trasówki. */
	@Test
	public void zTrasowkiAnkietyKlientaWizyty() throws Exception {
		// Route task 7002 is a visit at Smakosz (1002), and only ordinary surveys are requested,
		// so the product surveys of that client are not listed.
		AnkietyActivity a = Ankiety.zTrasowki(7002, CzynnosciTypyKody.AKCJA_ANKIETA, TYP_ANKIETY.ZWYKLA);

		assertEquals(asList("[Smakosz (1002)] Ocena ekspozycji sklepu (1)"), lista(a));
		// Back on a list opened from the route finishes this screen and starts the route screen,
		// which the next two assertions check.
		a.onBackPressed();
		assertTrue(a.isFinishing());
		assertEquals(TrasowkiActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent()
				.getClassName());
	}

	/**
	 * Wizyta w oddziale: ankiety przedstawiciela; wysłana ankieta (odbiorca -1, bez wiersza w klienci) idzie w
	 * synchronizacji do biura.
	 */
	@Test
	public void wizytaWOddzialeAnkietaPrzedstawicielaWyslana() throws Exception {
		// Task 7004 is a branch visit, so the list holds only the representative survey.
		AnkietyActivity a = Ankiety.zTrasowki(7004, CzynnosciTypyKody.AKCJA_ANKIETA, TYP_ANKIETY.ZWYKLA);
		assertEquals(asList("[Ankiety dla PH] Raport tygodniowy przedstawiciela (3)"), lista(a));

		WypelnianieAnkietyActivity f = otworz(a, "Raport tygodniowy przedstawiciela");
		View strony = f.findViewById(R.id.zarzadzanie_klientami_nowy_edycja_pager);
		zaznacz(strony, "Częściowo");
		pole(strony, "Najważniejsze problemy").setText("Brak towaru w magazynie");
		// Passing true saves the survey as ready to send, not as a draft.
		Ankiety.zapisz(f, true);
		// Feeds the form's result back to the list so that the list reflects the save before
		// synchronizing.
		Ankiety.wynik(a, f);
		Ankiety.synchronizuj(a);

		Komunikat k = serwer.getOdebrane("DROID_ANKIETY_MOD").get(0);
		// A representative survey is sent with recipient -1 in the message header, because it has
		// no client row.
		assertEquals(-1, (int) k.getDanaNaglByNazwa("ODBIORCY_KOD").asInteger());
		// The body carries two rows, one for each question answered above.
		assertEquals(2, k.getCialo().getIloscWierszy());
		// After the office confirms, the state row is marked Send with synchronization status +.
		assertEquals(asList("-1|3|Send|+"), baza("select odbiorcy_kod, ankiety_kod, stan, synch_status from ankiety_stan"));
		// A sent survey leaves the list, and this visit had no other survey.
		assertEquals(asList(), lista(a));
	}

	/** Ankieta do wysłania i zapisana ankieta towarowa idą do biura, a potwierdzenie oznacza je jako wysłane. */
	@Test
	public void synchronizacjaWysylaAnkietyITowarowe() throws Exception {
		AnkietyActivity a = Ankiety.zKafelka();
		Ankiety.wybierzKlienta(a, "Smakosz");
		WypelnianieAnkietyActivity f = otworz(a, "Ocena ekspozycji sklepu");
		View strony = f.findViewById(R.id.zarzadzanie_klientami_nowy_edycja_pager);
		zaznacz(strony, "Dobra");
		zaznacz(strony, "Nabiał");
		pole(strony, "Uwagi do ekspozycji").setText("Lodówka przy wejściu");
		Ankiety.zapisz(f, true);
		Ankiety.wynik(a, f);
		AnkietaTowarowaActivity t = otworz(a, "Nabiał w lodówce");
		t.findViewById(R.id.ankieta_tow_zapisz_ankiete_btn).performClick();
		Ankiety.wynik(a, t);
		// Saved surveys stay on the list marked "Zapisana" until they are synchronized.
		assertEquals(asList("[Smakosz (1002)] Ocena ekspozycji sklepu (1) Zapisana", "Nabiał w lodówce (2) Zapisana",
				"Dostępność kaw Aroma (1)"), lista(a));

		Ankiety.synchronizuj(a);

		// Both message types carry three body rows: three answers for the ordinary survey and
		// three cells for the product survey.
		assertEquals(3, serwer.getOdebrane("DROID_ANKIETY_MOD").get(0).getCialo().getIloscWierszy());
		assertEquals(3, serwer.getOdebrane("DROID_ANKIETY_TOWAROWE_MOD").get(0).getCialo().getIloscWierszy());
		assertEquals(asList("1002|1|Send|+"), baza("select odbiorcy_kod, ankiety_kod, stan, synch_status from ankiety_stan"));
		// All three answer rows are confirmed with + and their synchronization type is cleared to
		// null.
		assertEquals(asList("+|null|3"), baza("select synch_status, synch_typ, count(*) from ankiety_odp_poz"
				+ " group by synch_status, synch_typ"));
		assertEquals(asList("1002|Send|+"), baza("select klienci_kod, status, synch_status from ankiety_towarowe_realizacje"));
		assertEquals(asList("+|3"), baza("select synch_status, count(*) from ankiety_towarowe_realizacje_kolumny"
				+ " group by synch_status"));
		// Only the survey that was never filled remains on the list.
		assertEquals(asList("[Smakosz (1002)] Dostępność kaw Aroma (1)"), lista(a));
	}
}
