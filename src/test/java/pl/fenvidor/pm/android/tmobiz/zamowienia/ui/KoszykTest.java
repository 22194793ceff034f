/*
 * Drives the order screen for customer 1001 through Robolectric against a local synchronization
 * server, then checks both the screen and the koszyk table after each user action. Each test
 * starts its own server with synchronized data. It opens the order screen through the tile and the
 * customer picker, the same way a user does. The server stops after every test, so each test
 * begins from the same data. Basket checks compare the KOSZYK query, which baza joins into one
 * string, with an expected literal.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.fenvidor.pm.android.tmobiz.zamowienia.ui.Zamowienia.*;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import serwer.SerwerSynchronizacji;

/**
 * Ilości w koszyku, promocje, przegląd i czyszczenie koszyka, wyjście z ekranu zamówienia na
 * danych biura testowego.
 */
@RunWith(RobolectricTestRunner.class)
public class KoszykTest {

	/**
	 * Rows are ordered by indeks, so the expected strings have a fixed order, for example 10001
	 * before 10004. A row with no promotion code is spelled null in those strings.
	 */
	private static final String KOSZYK = "select indeks, ilosc_zam, jednostka_miary, kod_promocji from koszyk"
			+ " where klient_kod = 1001 order by indeks";

	/**
	 * Started in setUp and stopped in tearDown, one per test.
	 */
	private SerwerSynchronizacji serwer;

	/**
	 * Order screen of customer 1001 with the supplier already chosen; every test here starts from
	 * it.
	 */
	private ZamowienieActivity zam;

	@Before
	public void setUp() throws Exception {
		// The offer rows that wiersz looks up must already be in the database, otherwise pozycja
		// ends the test with an AssertionError.
		serwer = BiuroTestowe.uruchomISynchronizujBezAktualizacji();
		// dostawca clicks a supplier only when the supplier dialog is shown; the name then picks
		// whose offer the tests see.
		zam = zamowienie(1001, "Hurtownia Spożywcza Centrum");
	}

	@After
	public void tearDown() {
		// Runs even when a test fails, so the server from setUp never outlives its test.
		serwer.stop();
	}

	/**
	 * Plus i minus, ilość z klawiatury numerycznej, zmiana jednostki przyciskiem i z listy jednostek zapisują
	 * się w koszyku.
	 */
	@Test
	public void ilosciPrzyciskamiKlawiaturaIJednostki() throws Exception {
		View kawa = wiersz(zam, "10001");
		dotknij(kawa, R.id.zamowienie_pozycja_ImageButtonPlus);
		dotknij(kawa, R.id.zamowienie_pozycja_ImageButtonPlus);
		dotknij(kawa, R.id.zamowienie_pozycja_ImageButtonPlus);
		// Three plus clicks and one minus click leave 0+1+1+1-1 = 2 in the quantity field.
		dotknij(kawa, R.id.zamowienie_pozycja_ImageButtonMinus);
		assertEquals("2", ((EditText) kawa.findViewById(R.id.zamowienie_pozycja_EditTextIlZam)).getText().toString());

		View cukier = wiersz(zam, "10004");
		// Touching the quantity field opens the numeric keypad dialog instead of editing the text
		// in place.
		dotknij(cukier, R.id.zamowienie_pozycja_EditTextIlZam);
		DialogFragment klawiatura = (DialogFragment) zam.getSupportFragmentManager()
				.findFragmentByTag(ZamowienieActivity.DIALOG_KLAWIATURA_TAG);
		assertEquals("Cukier biały 1 kg 10004", tekst(klawiatura.getDialog().getWindow().getDecorView(),
				R.id.x_zamowienie_ilosc_towaru_TextViewIndeksNazwa));
		// Key codes 1 and 5 type 15, and code 14 confirms and closes the dialog, so 10004 ends
		// with quantity 15.
		klawisze(klawiatura, 1, 5, 14);
		assertFalse(klawiatura.isAdded());

		// A short click changes the unit of this row in place; the long click below opens a list
		// to choose from instead.
		dotknij(kawa, R.id.rodzajJednostkiButton);
		assertEquals("oz", ((Button) kawa.findViewById(R.id.rodzajJednostkiButton)).getText().toString());
		cukier.findViewById(R.id.rodzajJednostkiButton).performLongClick();
		// The unit list is shown through the fragment manager, so the looper must run before
		// findFragmentByTag can see it.
		ShadowLooper.idleMainLooper();
		AlertDialog jednostki = (AlertDialog) ((DialogFragment) zam.getSupportFragmentManager()
				.findFragmentByTag(ZamowienieActivity.DIALOG_WYBOR_JEDNOSTKI_TAG)).getDialog();
		// Position 2 of the unit list is war, so the click below sets war for 10004.
		assertEquals("war", jednostki.getListView().getAdapter().getItem(2));
		kliknij(jednostki.getListView(), 2);

		// 10001 keeps quantity 2 in oz, and 10004 gets 15 in war; neither row has a promotion
		// code.
		assertEquals("10001|2|oz|null;10004|15|war|null", baza(KOSZYK));
	}

	/**
	 * Promocje i pakiet promocji: zakładka promocji z filtrem typu, dotknięcie promocji zawęża ofertę do jej towarów;
	 * sztywny pakiet zamawia się całymi pakietami (przycisk i liczba pakietów), wyjście z niego wymaga potwierdzenia.
	 */
	@Test
	public void promocjaFiltrujeOferteAPakietZamawiaCalymiPakietami() throws Exception {
		// Tab 1 is the promotions tab.
		zakladka(zam, 1);
		zam.findViewById(R.id.szukacz_ImageButtonFiltrDodatkowy).performClick();
		ShadowLooper.idleMainLooper();
		DialogFragment typ = (DialogFragment) zam.getSupportFragmentManager().findFragmentByTag("dialogTypPromocjiTag");
		// Limiting the type to package promotions leaves a single promotion in the list.
		typ.getDialog().findViewById(R.id.prom_typ_pakietowa).performClick();
		ShadowLooper.idleMainLooper();
		ListView promocje = (ListView) zam.findViewById(R.id.promocje__ListViewPromocje);
		assertEquals(1, promocje.getAdapter().getCount());

		// Choosing the promotion switches to the offer tab and narrows the offer to its two
		// products, listed as 10004 then 10001.
		kliknij(promocje, 0);
		assertEquals(ZamowienieActivity.OFERTA_TAG, zam.getTabHost().getCurrentTabTag());
		assertEquals("10004 10001", oferta(zam));
		// Inside a fixed package the per-row plus button is hidden, so quantities change only by
		// whole packages.
		assertEquals(View.GONE, wiersz(zam, "10001").findViewById(R.id.zamowienie_pozycja_ImageButtonPlus).getVisibility());
		// One click adds one package: 2 of 10001 and 1 of 10004, both tagged with promotion 501.
		zam.findViewById(R.id.zamowienie_ImageButtonSztywnyPakiet).performClick();
		assertEquals("10001|2|jm|501;10004|1|jm|501", baza(KOSZYK));

		// A long click asks for the number of packages; the looper then runs for up to a second so
		// the dialog gets attached.
		zam.findViewById(R.id.zamowienie_ImageButtonSztywnyPakiet).performLongClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		DialogFragment pakiety = (DialogFragment) zam.getSupportFragmentManager()
				.findFragmentByTag(ZamowienieActivity.DIALOG_ILOSC_PAKIETOW_TAG);
		EditText ile = (EditText) pakiety.getDialog().findViewById(R.id.f_dialog_edittext_edit);
		// The dialog shows 1 here, the single package added above.
		assertEquals("1", ile.getText().toString());
		ile.setText("3");
		pakiety.getDialog().findViewById(R.id.f_dialog_edittext_positive_btn).performClick();
		// Three packages multiply each product: 2×3 = 6 of 10001 and 1×3 = 3 of 10004. The new
		// amounts replace the old ones rather than adding to them, or 10001 would be 8.
		assertEquals("10001|6|jm|501;10004|3|jm|501", baza(KOSZYK));

		// Clearing the search inside a fixed package asks first; after the positive answer all six
		// products are back.
		zam.findViewById(R.id.szukacz_ImageButtonCzysc).performClick();
		assertEquals("Obecna promocja to sztywny pakiet, na pewno chcesz wyjść?", odpowiedz(AlertDialog.BUTTON_POSITIVE));
		assertEquals("10001 10002 10003 10004 10005 10006", oferta(zam));
	}

	/** Podsumowanie koszyka, oferta tylko z towarami koszyka i wyczyszczenie koszyka po potwierdzeniu. */
	@Test
	public void podsumowaniePozycjeIWyczyszczenieKoszyka() throws Exception {
		// One unit each of 10001 and 10003 goes into the basket.
		dotknij(wiersz(zam, "10001"), R.id.zamowienie_pozycja_ImageButtonPlus);
		dotknij(wiersz(zam, "10003"), R.id.zamowienie_pozycja_ImageButtonPlus);
		// Tab 2 is the basket summary.
		zakladka(zam, 2);
		assertEquals("2", tekst(zam, R.id.zamowienie_TextViewKoszIlePoz));
		// 16.33 is the net value of both basket lines at this customer's prices.
		assertEquals("16.33", tekst(zam, R.id.zamowienie_TextViewKoszWartNetto));

		// This button shows only the basket's products in the offer list.
		zam.findViewById(R.id.zamowienie_ButtonKoszykPozycje).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("10001 10003", oferta(zam));

		zakladka(zam, 2);
		// Clearing asks first; the positive answer empties the basket rows of customer 1001.
		zam.findViewById(R.id.zamowienie_ButtonKoszykWyczysc).performClick();
		assertEquals("Czy wyczyścić koszyk?", odpowiedz(AlertDialog.BUTTON_POSITIVE));
		assertEquals("", baza(KOSZYK));
		assertEquals("0", tekst(zam, R.id.zamowienie_TextViewKoszIlePoz));
		// With an empty basket the order button is disabled.
		assertFalse(zam.findViewById(R.id.zamowienie_ButtonKoszykZamow).isEnabled());
	}

	/**
	 * Wyjście z ekranu z pełnym koszykiem pyta o zgodę; "Nie" zostaje, "Tak" zamyka ekran (przedstawiciel nie
	 * wraca do wyboru klienta), a koszyk zostaje w bazie.
	 */
	@Test
	public void wyjscieZPelnymKoszykiem() throws Exception {
		// A non-empty basket is what makes Back ask before leaving.
		dotknij(wiersz(zam, "10001"), R.id.zamowienie_pozycja_ImageButtonPlus);

		// Back only shows the dialog, and the looper must run before the fragment can be found by
		// its tag.
		zam.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(zam.getSupportFragmentManager().findFragmentByTag(ZamowienieActivity.DIALOG_NIEPUSTY_KOSZYK_TAG) != null);
		// Answering no keeps the screen open.
		odpowiedz(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(zam.isFinishing());

		zam.onBackPressed();
		ShadowLooper.idleMainLooper();
		odpowiedz(AlertDialog.BUTTON_POSITIVE);
		assertTrue(zam.isFinishing());
		// Leaving starts no activity, so the customer picker does not come back.
		assertNull(shadowOf(zam).getNextStartedActivity());
		// Leaving does not clear the basket: one unit of 10001 in jm stays.
		assertEquals("10001|1|jm|null", baza(KOSZYK));
	}
}
