/*
 * Robolectric tests of the product survey screen. It shows a list of product lines, and a form
 * fragment for one line's columns replaces that list. A line is opened by clicking it in the list.
 * Saving or cancelling the form returns to the list, and the tests flush pending fragment
 * transactions after each switch so that the views they read belong to the current fragment.
 * Stored cells are compared through baza with the KOMORKI query. The last test opens the survey
 * from a route task and checks that the activity is marked done only when no product survey of the
 * client is still waiting.
 */
package pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.fenvidor.pm.android.tmobiz.ankiety.ui.Ankiety.baza;
import static pl.fenvidor.pm.android.tmobiz.ankiety.ui.Ankiety.otworz;
import static pl.fenvidor.pm.android.tmobiz.ankiety.ui.Ankiety.pole;
import static pl.fenvidor.pm.android.tmobiz.ankiety.ui.Ankiety.przycisk;
import static pl.fenvidor.pm.android.tmobiz.ankiety.ui.Ankiety.zaznacz;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.ankiety.TYP_ANKIETY;
import pl.fenvidor.pm.android.tmobiz.ankiety.ui.Ankiety;
import pl.fenvidor.pm.android.tmobiz.ankiety.ui.AnkietyActivity;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciTypyKody;
import serwer.SerwerSynchronizacji;

/**
 * Ankieta towarowa: lista linii (towarów) z wyszukiwaniem, wypełnianie kolumn jednej linii w formularzu z
 * kolumn, zapis całej ankiety z czynności trasówki.
 */
@RunWith(RobolectricTestRunner.class)
public class AnkietaTowarowaActivityTest {

	/**
	 * Dumps every stored cell as column code, line number, value and synchronization status,
	 * ordered by line and then by column.
	 */
	private static final String KOMORKI = "select ankiety_towarowe_kolumny_kod, wiersz, wartosc, synch_status"
			+ " from ankiety_towarowe_realizacje_kolumny order by wiersz, ankiety_towarowe_kolumny_kod";

	private SerwerSynchronizacji serwer;

	@Before
	public void setUp() throws Exception {
		// A fresh server is started for every test, so no cells remain from an earlier test.
		serwer = BiuroTestowe.uruchomISynchronizujBezAktualizacji();
	}

	@After
	public void tearDown() {
		serwer.stop();
	}

	@Test
	public void linieAnkietyIWyszukiwanie() throws Exception {
		AnkietaTowarowaActivity t = kawyPodLipa();

		// Each row shows the line number followed by its filled columns; before any editing, only
		// the read-only product column has a value.
		assertEquals(asList("1 Produkt: Kawa mielona Aroma 250 g", "2 Produkt: Kawa ziarnista Aroma 1 kg"), linie(t));
		Ankiety.szukaj(t, "ziarn");
		// Only the second product matches "ziarn".
		assertEquals(asList("2 Produkt: Kawa ziarnista Aroma 1 kg"), linie(t));
		t.findViewById(R.id.szukacz_ImageButtonCzysc).performClick();
		assertEquals(2, linie(t).size());
	}

	/**
	 * Kolumny linii: produkt (tylko do odczytu), tak/nie, liczba, lista wyboru; zapis wraca do listy linii, a linia
	 * otwarta ponownie pokazuje zapisane wartości.
	 */
	@Test
	public void wypelniaKolumnyLinii() throws Exception {
		AnkietaTowarowaActivity t = kawyPodLipa();
		View formularz = linia(t, 0);

		EditText produkt = pole(formularz, "Produkt");
		assertEquals("Kawa mielona Aroma 250 g", produkt.getText().toString());
		// The product column is read-only, so its field is disabled.
		assertFalse(produkt.isEnabled());
		zaznacz(formularz, "Jest na półce");
		pole(formularz, "Cena na półce").setText("12,50");
		zaznacz(formularz, "Ekspozytor");
		// Saving the line switches back to the list, and the pending transaction is run so that
		// linie reads the list, not the form.
		t.findViewById(R.id.ankieta_tow_wypelnianie_zapisz).performClick();
		t.getSupportFragmentManager().executePendingTransactions();

		// The yes/no column is shown as TAK, and the filled columns are joined with "; ".
		assertEquals(asList("1 Produkt: Kawa mielona Aroma 250 g; Jest na półce: TAK; Cena na półce: 12,50;"
				+ " Miejsce ekspozycji: Ekspozytor", "2 Produkt: Kawa ziarnista Aroma 1 kg"), linie(t));
		// The product name is copied into column 1, yes is stored as 1 in column 2, the price is
		// kept as typed with a comma, and the choice is kept as its label; every cell is marked *.
		assertEquals(asList("1|1|Kawa mielona Aroma 250 g|*", "2|1|1|*", "3|1|12,50|*", "4|1|Ekspozytor|*"),
				baza(KOMORKI));
		// Saving one line creates the realization row for client 1001, but its status stays empty
		// until the whole survey is saved.
		assertEquals(asList("1001|"), baza("select klienci_kod, status from ankiety_towarowe_realizacje"));
		View ponownie = linia(t, 0);
		assertTrue(przycisk(ponownie, "Jest na półce").isChecked());
		assertEquals("12,50", pole(ponownie, "Cena na półce").getText().toString());
		assertTrue(przycisk(ponownie, "Ekspozytor").isChecked());
	}

	/**
	 * Cena, która nie jest liczbą, zatrzymuje zapis linii; menu kontekstowe czyści listę wyboru, "Wyczyść" wszystko
	 * poza kolumną tylko do odczytu, "Anuluj" wraca do listy bez zapisu.
	 */
	@Test
	public void bledneDaneCzyszczenieIAnulowanieLinii() throws Exception {
		AnkietaTowarowaActivity t = kawyPodLipa();
		View formularz = linia(t, 1);

		pole(formularz, "Cena na półce").setText(".");
		t.findViewById(R.id.ankieta_tow_wypelnianie_zapisz).performClick();
		AlertDialog komunikat = ShadowAlertDialog.getLatestAlertDialog();
		// The message names the price column and asks for a number.
		assertEquals("Cena na półce: :Podaj liczbę.\n", shadowOf(komunikat).getMessage().toString());
		komunikat.dismiss();
		// After the refused save, the line form is still in the left frame, so the user can
		// correct the value.
		assertTrue(t.getSupportFragmentManager().findFragmentById(R.id.ankieta_towarowa_frame_left)
				instanceof AnkietaTowarowaWypelnianieFragment);

		zaznacz(formularz, "Przy kasie");
		// The context menu on the choice list clears only that control.
		Ankiety.menuKontekstowe(Ankiety.kontrolka(formularz, "Miejsce ekspozycji"), "Wyczyść");
		assertFalse(przycisk(formularz, "Przy kasie").isChecked());
		zaznacz(formularz, "Jest na półce");
		t.findViewById(R.id.ankieta_tow_wypelnianie_wyczysc).performClick();
		// "Wyczyść" asks for confirmation; the positive button and an idle main looper apply it,
		// and the read-only product value stays.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(przycisk(formularz, "Jest na półce").isChecked());
		assertEquals("", pole(formularz, "Cena na półce").getText().toString());
		assertEquals("Kawa ziarnista Aroma 1 kg", pole(formularz, "Produkt").getText().toString());

		// Cancel returns to the list without storing anything, as the empty cell dump shows.
		t.findViewById(R.id.ankieta_tow_wypelnianie_anuluj).performClick();
		t.getSupportFragmentManager().executePendingTransactions();
		assertEquals(2, linie(t).size());
		assertEquals(asList(), baza(KOMORKI));
	}

	/**
	 * Z czynności trasówki "Ankieta towarowa": "Zapisz ankietę" zapisuje wszystkie linie, a czynność jest wykonana,
	 * gdy żadna ankieta towarowa klienta nie czeka już na wypełnienie.
	 */
	@Test
	public void zapisAnkietyZTrasowkiWykonujeCzynnosc() throws Exception {
		// Task 7001 is the visit at Pod Lipą, and only product surveys are requested, so both of
		// the client's product surveys are listed.
		AnkietyActivity a = Ankiety.zTrasowki(7001, CzynnosciTypyKody.AKCJA_ANKIETA_TOWAROWA, TYP_ANKIETY.TOWAROWA);
		assertEquals(asList("[Pod Lipą (1001)] Nabiał w lodówce (2)", "Dostępność kaw Aroma (1)"), Ankiety.lista(a));
		AnkietaTowarowaActivity t = otworz(a, "Dostępność kaw Aroma");
		zaznacz(linia(t, 0), "Jest na półce");
		t.findViewById(R.id.ankieta_tow_wypelnianie_zapisz).performClick();
		t.getSupportFragmentManager().executePendingTransactions();

		t.findViewById(R.id.ankieta_tow_zapisz_ankiete_btn).performClick();
		assertEquals("Ankieta została zapisana.", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
		assertEquals(asList("1|1|Kawa mielona Aroma 250 g|*", "2|1|1|*", "1|2|Kawa ziarnista Aroma 1 kg|*"),
				baza(KOMORKI));
		// The realization becomes Saved and is queued with *.
		assertEquals(asList("1001|1|Saved|*"), baza("select klienci_kod, ankiety_towarowe_kod, status, synch_status"
				+ " from ankiety_towarowe_realizacje"));
		// Activity 3 is not done yet because "Nabiał w lodówce" still waits to be filled.
		assertEquals(asList("null"), baza("select statusWyk from pp_czynnosci where pp_zadania_kod = 7001 and kod = 3"));

		t.findViewById(R.id.ankieta_tow_wstecz_btn).performClick();
		assertTrue(t.isFinishing());
		Ankiety.wynik(a, t);
		// Index 1 is used because index 0 carries the client header.
		assertEquals("Dostępność kaw Aroma (1) Zapisana", Ankiety.lista(a).get(1));
		AnkietaTowarowaActivity nabial = otworz(a, "Nabiał w lodówce");
		nabial.findViewById(R.id.ankieta_tow_zapisz_ankiete_btn).performClick();
		// Saving the last waiting product survey marks activity 3 as done.
		assertEquals(asList("W"), baza("select statusWyk from pp_czynnosci where pp_zadania_kod = 7001 and kod = 3"));
	}

	/** Ankieta "Dostępność kaw Aroma" klienta Pod Lipą otwarta z kafelka. */
	private static AnkietaTowarowaActivity kawyPodLipa() throws Exception {
		AnkietyActivity a = Ankiety.zKafelka();
		Ankiety.wybierzKlienta(a, "Pod Lipą");
		return otworz(a, "Dostępność kaw Aroma");
	}

	/** Dotyka linii na liście i zwraca formularz jej kolumn. */
	private static View linia(AnkietaTowarowaActivity t, int pozycja) {
		// Clicking the item replaces the list with the form; the transaction is then flushed and
		// the looper idled so that the returned container already holds the line's filled
		// controls.
		shadowOf((ListView) t.findViewById(R.id.ankieta_towarowa_lista)).performItemClick(pozycja);
		t.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper();
		return t.findViewById(R.id.ankieta_tow_wypelnianie_frame);
	}

	/** Linie listy tak, jak są pokazane: numer wiersza i wypełnione kolumny. */
	private static List<String> linie(AnkietaTowarowaActivity t) {
		ListView lista = (ListView) t.findViewById(R.id.ankieta_towarowa_lista);
		List<String> linie = new ArrayList<String>();
		// Each row is built through the adapter with no view to reuse, so the text comes from the
		// data, not from rows scrolled onto the screen.
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			View w = lista.getAdapter().getView(i, null, lista);
			StringBuilder sb = new StringBuilder(Ankiety.tekst(w.findViewById(R.id.ankieta_tow_zasob_pozycja_nr_wiersza)));
			ViewGroup kolumny = (ViewGroup) w.findViewById(R.id.ankieta_tow_zasob_pozycja_kolumny);
			for (int k = 0; k < kolumny.getChildCount(); k++) {
				// The first column follows the line number after a space, and later columns are
				// separated by "; ".
				sb.append(k == 0 ? " " : "; ").append(((TextView) kolumny.getChildAt(k)).getText());
			}
			linie.add(sb.toString());
		}
		return linie;
	}
}
