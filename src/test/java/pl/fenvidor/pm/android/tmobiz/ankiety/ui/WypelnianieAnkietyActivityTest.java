/*
 * Robolectric tests of the survey form, which is built from questions and options and is laid out
 * on pages inside a pager. Each test opens a survey through the list screen, ticks options with
 * zaznacz and types into fields with pole, then saves with Ankiety.zapisz, either to send (true)
 * or as a draft (false). The tests check what the form shows and the answer and state rows written
 * to the database through baza. Sending is refused while required answers are missing, and
 * clearing a control or the whole form marks stored draft answers for deletion. The private
 * helpers read and switch pages through the page indicator.
 */
package pl.fenvidor.pm.android.tmobiz.ankiety.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.fenvidor.pm.android.tmobiz.ankiety.ui.Ankiety.baza;
import static pl.fenvidor.pm.android.tmobiz.ankiety.ui.Ankiety.lista;
import static pl.fenvidor.pm.android.tmobiz.ankiety.ui.Ankiety.otworz;
import static pl.fenvidor.pm.android.tmobiz.ankiety.ui.Ankiety.pole;
import static pl.fenvidor.pm.android.tmobiz.ankiety.ui.Ankiety.przycisk;
import static pl.fenvidor.pm.android.tmobiz.ankiety.ui.Ankiety.zaznacz;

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
import android.widget.TextView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.ankiety.TYP_ANKIETY;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciTypyKody;
import serwer.SerwerSynchronizacji;

/**
 * Wypełnianie ankiety w formularzu zbudowanym z pytań i opcji: strona po stronie, zapis do wysłania i
 * roboczy, odmowa wysłania bez wymaganej odpowiedzi, czyszczenie kontrolki i formularza, czynność trasówki.
 */
@RunWith(RobolectricTestRunner.class)
public class WypelnianieAnkietyActivityTest {

	/**
	 * Dumps every stored answer as question code, option code, text, synchronization status and
	 * type, with the order fixed so that the expected lists stay stable.
	 */
	private static final String ODPOWIEDZI = "select pytania_kod, opcje_kod, tekst, synch_status, synch_typ"
			+ " from ankiety_odp_poz order by pytania_kod, opcje_kod";

	private SerwerSynchronizacji serwer;

	@Before
	public void setUp() throws Exception {
		// A fresh server is started for every test, so the database starts from the same seeded
		// data each time.
		serwer = BiuroTestowe.uruchomISynchronizujBezAktualizacji();
	}

	@After
	public void tearDown() {
		serwer.stop();
	}

	/**
	 * Dwie strony: przyciski opcji, pola wyboru z odpowiedzią swobodną, pola tekstowe, polecenie bez odpowiedzi
	 * (pusta grupa), na drugiej stronie opcja z odpowiedzią swobodną.
	 */
	@Test
	public void wypelniaStronaPoStronieIZapisujeDoWyslania() throws Exception {
		AnkietyActivity a = Ankiety.zKafelka();
		Ankiety.wybierzKlienta(a, "Pod Lipą");
		WypelnianieAnkietyActivity f = otworz(a, "Badanie konkurencji");
		View strony = f.findViewById(R.id.zarzadzanie_klientami_nowy_edycja_pager);

		assertEquals("STRONA 1", strona(f));
		zaznacz(strony, "Tak");
		zaznacz(strony, "Hurtownia Północ");
		// This option also takes a free-text answer, so the same label is used both to tick it and
		// to find its text field.
		zaznacz(strony, "Inny (jaki?)");
		pole(strony, "Inny (jaki?)").setText("Hurtownia Zachód");
		pole(strony, "Ceny konkurencji").setText("11,99 zł");
		pole(strony, "Promocje konkurencji").setText("Gazetka -10%");
		// Changes page by tapping its title in the indicator, not by swiping the pager.
		dotknij(f.findViewById(R.id.zarzadzanie_klientami_indicator), "STRONA 2");
		assertEquals("STRONA 2", strona(f));
		zaznacz(strony, "Inaczej (jak?)");
		pole(strony, "Inaczej (jak?)").setText("Co dwa tygodnie");
		Ankiety.zapisz(f, true);

		// Saving to send closes the form with RESULT_OK.
		assertTrue(f.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
		// Ticked options are stored with null text, text questions use option -1, and free-text
		// options keep both the option code and the text; all rows are queued as * with type I,
		// and question 4 has no row.
		assertEquals(asList("1|8|null|*|I", "2|10|null|*|I", "2|12|Hurtownia Zachód|*|I", "3|-1|11,99 zł|*|I",
				"5|-1|Gazetka -10%|*|I", "6|18|Co dwa tygodnie|*|I"), baza(ODPOWIEDZI));
		// The state row for client 1001 and survey 2 becomes Saved and is queued for sending.
		assertEquals(asList("1001|2|Saved|*|I"),
				baza("select odbiorcy_kod, ankiety_kod, stan, synch_status, synch_typ from ankiety_stan"));
		Ankiety.wynik(a, f);
		// Index 1 is used because index 0 is the client's first survey, which carries the client
		// header.
		assertEquals("Badanie konkurencji (2) Zapisana", lista(a).get(1));
	}

	/**
	 * Bez wymaganych odpowiedzi (jeden wybór, grupa pól wyboru, tekst) ankieta nie jest wysłana: komunikat z pytaniami i liczba
	 * błędów w tytule strony. Roboczo zapisuje się bez nich, a ponowne otwarcie pokazuje zapisane odpowiedzi.
	 */
	@Test
	public void wymaganaOdpowiedzOdrzucaWyslanieAleNieZapisRoboczy() throws Exception {
		AnkietyActivity a = Ankiety.zKafelka();
		Ankiety.wybierzKlienta(a, "Pod Lipą");
		WypelnianieAnkietyActivity f = otworz(a, "Ocena ekspozycji sklepu");
		Ankiety.zapisz(f, true);
		AlertDialog komunikat = ShadowAlertDialog.getLatestAlertDialog();
		// With nothing answered, the dialog lists all three required questions, one line each, as
		// question text, a colon and the error.
		assertEquals("Jak oceniasz ekspozycję naszych produktów?:Pole jest wymagane.\n"
				+ "Które grupy produktów są na półce?:Pole jest wymagane.\n"
				+ "Uwagi do ekspozycji:Pole jest wymagane.\n", shadowOf(komunikat).getMessage().toString());
		komunikat.dismiss();
		zaznacz(f.findViewById(R.id.zarzadzanie_klientami_nowy_edycja_pager), "Dobra");

		// After the single-choice question is answered, only the other two remain in the message.
		Ankiety.zapisz(f, true);
		komunikat = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Które grupy produktów są na półce?:Pole jest wymagane.\n"
				+ "Uwagi do ekspozycji:Pole jest wymagane.\n", shadowOf(komunikat).getMessage().toString());
		komunikat.dismiss();
		assertFalse(f.isFinishing());
		// The page title gains the number of remaining errors in parentheses, here 2.
		assertEquals("STRONA 1(2)", strona(f));
		// A refused send writes no answer rows at all.
		assertEquals(asList(), baza("select * from ankiety_odp_poz"));

		// A draft save keeps the form open and confirms with a toast.
		Ankiety.zapisz(f, false);
		assertFalse(f.isFinishing());
		assertEquals("Zapisano zmiany.", ShadowToast.getTextOfLatestToast());
		// The draft answer has an empty synchronization status and a null type, so it is not
		// queued for sending.
		assertEquals(asList("1|2|null||null"), baza(ODPOWIEDZI));
		// The state row of a draft has an empty state and an empty synchronization status.
		assertEquals(asList("1001|1||"), baza("select odbiorcy_kod, ankiety_kod, stan, synch_status from ankiety_stan"));
		f.findViewById(R.id.zarzadzanie_klientami_nowy_edycja_anuluj).performClick();
		Ankiety.wynik(a, f);
		// Reopening the survey after cancel reads the stored draft back into the form.
		WypelnianieAnkietyActivity ponownie = otworz(a, "Ocena ekspozycji sklepu");
		assertTrue(przycisk(ponownie.findViewById(R.id.zarzadzanie_klientami_nowy_edycja_pager), "Dobra").isChecked());
	}

	/**
	 * "Wyczyść" z menu kontekstowego kontrolki czyści tylko ją, przycisk "Wyczyść" (po potwierdzeniu) cały formularz;
	 * wyczyszczone odpowiedzi zapisane roboczo są oznaczone do usunięcia.
	 */
	@Test
	public void wyczyscKontrolkeIFormularz() throws Exception {
		AnkietyActivity a = Ankiety.zKafelka();
		Ankiety.wybierzKlienta(a, "Pod Lipą");
		WypelnianieAnkietyActivity f = otworz(a, "Ocena ekspozycji sklepu");
		View strony = f.findViewById(R.id.zarzadzanie_klientami_nowy_edycja_pager);
		zaznacz(strony, "Dobra");
		zaznacz(strony, "Nabiał");
		pole(strony, "Uwagi do ekspozycji").setText("Lodówka przy wejściu");

		// The context menu on the rating question clears only that control, so the product group
		// keeps its tick.
		Ankiety.menuKontekstowe(Ankiety.kontrolka(strony, "Jak oceniasz ekspozycję"), "Wyczyść");
		assertFalse(przycisk(strony, "Dobra").isChecked());
		assertTrue(przycisk(strony, "Nabiał").isChecked());
		zaznacz(strony, "Słaba");
		Ankiety.zapisz(f, false);
		// Draft rows are written with an empty status and a null type.
		assertEquals(asList("1|3|null||null", "2|6|null||null", "3|-1|Lodówka przy wejściu||null"), baza(ODPOWIEDZI));

		f.findViewById(R.id.zarzadzanie_klientami_nowy_edycja_wyczysc).performClick();
		// The clear button asks for confirmation first; pressing the positive button and idling
		// the main looper lets the clearing run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(przycisk(strony, "Słaba").isChecked());
		assertFalse(przycisk(strony, "Nabiał").isChecked());
		assertEquals("", pole(strony, "Uwagi do ekspozycji").getText().toString());
		Ankiety.zapisz(f, false);
		// After the whole form is cleared, the stored draft rows are kept and marked D, and only
		// the row for question 1 is also marked *.
		assertEquals(asList("1|3|null|*|D", "2|6|null||D", "3|-1|||D"), baza(ODPOWIEDZI));
	}

	/** Z czynności trasówki: wysłanie ankiety (jedynej ankiety zwykłej klienta) oznacza czynność jako wykonaną. */
	@Test
	public void zTrasowkiWyslanieWykonujeCzynnosc() throws Exception {
		// Task 7002 is the visit at Smakosz, and this survey is the client's only ordinary survey
		// there.
		AnkietyActivity a = Ankiety.zTrasowki(7002, CzynnosciTypyKody.AKCJA_ANKIETA, TYP_ANKIETY.ZWYKLA);
		WypelnianieAnkietyActivity f = otworz(a, "Ocena ekspozycji sklepu");
		View strony = f.findViewById(R.id.zarzadzanie_klientami_nowy_edycja_pager);
		zaznacz(strony, "Bardzo dobra");
		zaznacz(strony, "Kawa i herbata");
		pole(strony, "Uwagi do ekspozycji").setText("Bez uwag");
		Ankiety.zapisz(f, true);

		assertTrue(f.isFinishing());
		// Of task 7002's activities, only activity 2 is marked done (W); activities 1 and 3 stay
		// null.
		assertEquals(asList("1|null", "2|W", "3|null"),
				baza("select kod, statusWyk from pp_czynnosci where pp_zadania_kod = 7002 order by kod"));
	}

	/** Tytuł bieżącej strony we wskaźniku stron. */
	private static String strona(Activity f) {
		// Relies on the indicator placing the current page title as its first child.
		ViewGroup wskaznik = (ViewGroup) f.findViewById(R.id.zarzadzanie_klientami_indicator);
		return ((TextView) wskaznik.getChildAt(0)).getText().toString();
	}

	/**
	 * Clicks the indicator child whose text equals the title and fails the test with an
	 * AssertionError when no child matches.
	 */
	private static void dotknij(View wskaznik, String tytul) {
		ViewGroup g = (ViewGroup) wskaznik;
		for (int i = 0; i < g.getChildCount(); i++) {
			if (tytul.equals(((TextView) g.getChildAt(i)).getText().toString())) {
				g.getChildAt(i).performClick();
				// Idles the main looper so that the page switch triggered by the click finishes
				// before the caller reads the page.
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("brak tytułu " + tytul);
	}
}
