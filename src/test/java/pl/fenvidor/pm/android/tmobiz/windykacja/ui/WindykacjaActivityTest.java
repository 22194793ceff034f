/*
 * Exercises the collections screen under Robolectric with a fresh test sync server per test. The
 * screen is opened from the home tile or from a visit activity, then switched between client,
 * payer and another client, sorted, and used to open one document. Each test goes through the
 * Windykacja helpers, which click, idle the main looper and run pending fragment transactions, so
 * every assertion sees the screen after the click has been handled.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pl.fenvidor.pm.android.tmobiz.windykacja.ui.Windykacja.dokumenty;
import static pl.fenvidor.pm.android.tmobiz.windykacja.ui.Windykacja.klik;
import static pl.fenvidor.pm.android.tmobiz.windykacja.ui.Windykacja.wiersz;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.trasowki.ui.TrasowkiActivity;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import serwer.SerwerSynchronizacji;

/**
 * Należności klienta i płatnika, inny klient i klient wizyty, sortowanie i szczegóły dokumentu.
 */
@RunWith(RobolectricTestRunner.class)
public class WindykacjaActivityTest {

	/**
	 * Started before and stopped after each test.
	 */
	private SerwerSynchronizacji serwer;

	@Before
	public void setUp() throws Exception {
		// Loads the office data the tests read, such as client 1003's single document.
		serwer = BiuroTestowe.uruchomISynchronizujBezAktualizacji();
	}

	@After
	public void tearDown() {
		serwer.stop();
	}

	/** Kafelek → klient → jego dokumenty; „Płatnik” → dokumenty płatnika; Wstecz → znowu klienta, potem wyjście. */
	@Test
	public void dokumentyKlientaIPlatnikaZKafelka() throws Exception {
		WindykacjaActivity w = Windykacja.zKafelka(1003);

		assertEquals("Groszek Zgierz", tekst(w, R.id.windykacja_platnosci_klient_TextView));
		assertEquals(Arrays.asList("FV/2024/0107"), dokumenty(w));
		// Balance of 1003's documents, formatted with a comma as the thousands separator.
		assertEquals("2,680.50", tekst(w, R.id.windykacja_platnosci_Bilans));

		// The payer view lists the client's document followed by another of the payer's, and the
		// payer button is disabled while the payer is shown.
		klik(w, R.id.windykacja_platnosci_platnik);
		assertEquals("Groszek Centrala", tekst(w, R.id.windykacja_platnosci_klient_TextView));
		assertEquals(Arrays.asList("FV/2024/0107", "FV/2024/0101"), dokumenty(w));
		assertFalse(w.findViewById(R.id.windykacja_platnosci_platnik).isEnabled());

		// The first Back returns from payer to client without closing the activity; only the
		// second Back, from the client, finishes it.
		w.onBackPressed();
		Windykacja.czekaj(w);
		assertEquals(Arrays.asList("FV/2024/0107"), dokumenty(w));
		assertFalse(w.isFinishing());
		w.onBackPressed();
		assertTrue(w.isFinishing());
	}

	/** Z czynności trasówki: te same dokumenty, a wyjście przyciskiem Wstecz otwiera trasówki. */
	@Test
	public void zCzynnosciTrasowkiWsteczWracaDoTrasowek() throws Exception {
		// Starts visit 7003 and opens the screen with that visit's collections activity, as the
		// route screen would.
		WindykacjaActivity w = Windykacja.zCzynnosci(7003);
		assertEquals(Arrays.asList("FV/2024/0107"), dokumenty(w));

		// When opened from a visit, Back finishes the screen and also starts the route activity.
		w.onBackPressed();

		assertTrue(w.isFinishing());
		Intent nastepna = Shadows.shadowOf(w).getNextStartedActivity();
		assertEquals(TrasowkiActivity.class.getName(), nastepna.getComponent().getClassName());
	}

	/**
	 * Wybór innego klienta pokazuje jego dokumenty tylko do podglądu (bez pobierania spłaty), przycisk klienta
	 * wizyty wraca do klienta, od którego zaczęto.
	 */
	@Test
	public void innyKlientIPowrotDoKlientaWizyty() throws Exception {
		WindykacjaActivity w = Windykacja.zKafelka(1003);
		// Opened from the tile there is no visit client, so the return button is hidden.
		assertEquals(View.GONE, w.findViewById(R.id.windykacja_platnosci_ImageButtonKlientZTrasowki).getVisibility());

		// The choose-client button shows the client search list on this screen, so wybierzKlienta
		// finds that list in this activity.
		klik(w, R.id.windykacja_platnosci_ImageButtonWyborKlienta);
		Windykacja.wybierzKlienta(w, 1001);

		assertEquals("Pod Lipą", tekst(w, R.id.windykacja_platnosci_klient_TextView));
		assertEquals(Arrays.asList("FV/2024/0061", "FV/ML/2024/0019", "FV/2024/0088", "KFV/2024/0012"), dokumenty(w));
		// Another client's documents can be viewed, but no repayment can be taken for them.
		assertFalse(w.findViewById(R.id.windykacja_platnosci_pobierz_splate_button).isEnabled());

		// The now-visible return button brings back 1003 and re-enables taking a repayment.
		klik(w, R.id.windykacja_platnosci_ImageButtonKlientZTrasowki);

		assertEquals("Groszek Zgierz", tekst(w, R.id.windykacja_platnosci_klient_TextView));
		assertEquals(Arrays.asList("FV/2024/0107"), dokumenty(w));
		assertTrue(w.findViewById(R.id.windykacja_platnosci_pobierz_splate_button).isEnabled());
	}

	/**
	 * Sortowanie z dialogu (kwota malejąco), rozwinięcie szczegółów wierszy i szczegóły dotkniętego dokumentu z
	 * jego spłatami; Wstecz wraca do listy w wybranej kolejności.
	 */
	@Test
	public void sortowanieISzczegolyDokumentu() throws Exception {
		WindykacjaActivity w = Windykacja.zKafelka(1001);

		// Opens the sort dialog, finds it by its tag and taps "amount descending".
		klik(w, R.id.szukacz_ButtonSortuj);
		WindykacjaDialogSortuj sortuj = (WindykacjaDialogSortuj) w.getSupportFragmentManager().findFragmentByTag(
				"dialogSortujTag");
		klik(w, sortuj.getDialog().findViewById(R.id.windykacja_dialogSortButtonKwotaMal));

		// Compared with the default order, where FV/ML/2024/0019 was second, the order changes,
		// and the dialog is removed once a choice is made.
		assertEquals(Arrays.asList("FV/2024/0061", "FV/2024/0088", "FV/ML/2024/0019", "KFV/2024/0012"), dokumenty(w));
		assertNull(w.getSupportFragmentManager().findFragmentByTag("dialogSortujTag"));

		ListView lista = (ListView) w.findViewById(R.id.windykacja_platnosci_ListViewDokumenty);
		// Row details start hidden; the details button shows them, checked here on row 0.
		assertEquals(View.GONE, wiersz(lista, 0).findViewById(R.id.windykacja_platnosc_LinearLayoutSzczegoly)
				.getVisibility());
		klik(w, R.id.szukacz_ButtonSzczegoly);
		assertEquals(View.VISIBLE, wiersz(lista, 0).findViewById(R.id.windykacja_platnosc_LinearLayoutSzczegoly)
				.getVisibility());

		// Tapping the first row opens that document's details; czekaj lets the fragment change
		// complete.
		lista.performItemClick(wiersz(lista, 0), 0, 0);
		Windykacja.czekaj(w);

		assertEquals("FV/2024/0061", tekst(w, R.id.windykacja_info_dokumentu_TextViewNazwaDokumentu));
		assertEquals("1,250.00", tekst(w, R.id.windykacja_info_dokumentu_TextViewKwota));
		assertEquals("250.00", tekst(w, R.id.windykacja_info_dokumentu_TextViewDoZaplaty));
		assertEquals("D-5002", tekst(w, R.id.windykacja_info_dokumentu_TextViewIdDok));
		// Exactly one repayment entry is shown under the document.
		assertEquals(1, ((ViewGroup) w.findViewById(R.id.windykacja_info_dokumentu_LinearLayoutSplaty)).getChildCount());

		// Back returns to the list with the chosen sort kept and the sort button visible again.
		w.onBackPressed();
		Windykacja.czekaj(w);
		assertEquals(Arrays.asList("FV/2024/0061", "FV/2024/0088", "FV/ML/2024/0019", "KFV/2024/0012"), dokumenty(w));
		assertEquals(View.VISIBLE, w.findViewById(R.id.szukacz_ButtonSortuj).getVisibility());
	}
}
