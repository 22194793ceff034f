/*
 * Checks the offer list of the order screen: how a user reaches it, which products it shows, and
 * how search, sorting, filters, product details, price-list refresh, the barcode scanner and the
 * menu change it. Each test runs against its own synchronization server, which setUp starts and
 * tearDown stops. Products are compared through the string that oferta builds from the list
 * adapter. That string holds the indices in display order, separated by spaces, so every such
 * assertion also checks the order.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.fenvidor.pm.android.tmobiz.zamowienia.ui.Zamowienia.*;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.nastepny;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.KlienciSzukaczActivity;
import pl.fenvidor.pm.android.tmobiz.opcje.ui.OpcjeActivity;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja;
import serwer.SerwerSynchronizacji;

/**
 * Oferta klienta na ekranie zamówienia na danych biura testowego, od kafelka "Zamówienia".
 */
@RunWith(RobolectricTestRunner.class)
public class OfertaTest {

	/**
	 * One server per test, started before it and stopped after it.
	 */
	private SerwerSynchronizacji serwer;

	@Before
	public void setUp() throws Exception {
		// The offer data the tests look up must be synchronized before any screen is opened.
		serwer = BiuroTestowe.uruchomISynchronizujBezAktualizacji();
	}

	@After
	public void tearDown() {
		// Runs even after a failed test, so no server is left running into the next one.
		serwer.stop();
	}

	/**
	 * Kafelek otwiera wybór klienta, klient z dwoma dostawcami pyta o dostawcę, oferta jest ofertą wybranego
	 * dostawcy; wyszukiwanie, czyszczenie, sortowanie z dialogu i filtr zaawansowany.
	 */
	@Test
	public void ofertaWybranegoDostawcyWyszukiwanieSortowanieFiltr() throws Exception {
		// The tile leads first to the customer picker, not straight to the order screen.
		Activity szukacz = kafelek("Zamówienia");
		assertEquals(KlienciSzukaczActivity.class, szukacz.getClass());
		ListView klienci = (ListView) szukacz.findViewById(R.id.klienci_szukacz_ListViewKlienci);
		// pozycja finds the row whose customer code equals 1001, so the test does not depend on
		// the order of the list.
		kliknij(klienci, pozycja(klienci.getAdapter(), 1001));
		// Picking a customer closes the picker and starts the order screen as its next activity.
		assertTrue(szukacz.isFinishing());
		// obrót ekranu przy otwartym wyborze dostawcy
		ZamowienieActivity zam = Robolectric.buildActivity(ZamowienieActivity.class,
				shadowOf(szukacz).getNextStartedActivity()).setup().recreate().get();
		// The supplier dialog must still be attached after recreate; finding it here is what the
		// rotation step checks.
		DialogFragment wybor = (DialogFragment) zam.getSupportFragmentManager().findFragmentByTag("DialogDostawcyTag");
		ListView dostawcy = (ListView) wybor.getDialog().findViewById(R.id.zamowienie_dialog_wybor_dostawcy_ListView);
		// Customer 1001 has two suppliers.
		assertEquals(2, dostawcy.getAdapter().getCount());
		kliknij(dostawcy, pozycja(dostawcy.getAdapter(), "Mleczarnia Dolina"));
		// The offer holds only the chosen supplier's products, 10007 to 10010.
		assertEquals("10007 10008 10009 10010", oferta(zam));

		((EditText) zam.findViewById(R.id.szukacz_EditTextTekst)).setText("jogurt");
		// Searching for jogurt leaves a single product.
		zam.findViewById(R.id.szukacz_ImageButtonSzukaj).performClick();
		assertEquals("10008", oferta(zam));
		// Clearing the search brings back the full offer in its earlier order.
		zam.findViewById(R.id.szukacz_ImageButtonCzysc).performClick();
		assertEquals("10007 10008 10009 10010", oferta(zam));

		// The sort dialog is a fragment, so the looper must run before findFragmentByTag can see
		// it.
		zam.findViewById(R.id.szukacz_ButtonSortuj).performClick();
		ShadowLooper.idleMainLooper();
		DialogFragment sortuj = (DialogFragment) zam.getSupportFragmentManager().findFragmentByTag(ZamowienieActivity.DIALOG_SORTUJ_TAG);
		// The CenaMal sort button reorders the four products to 10009, 10010, 10008, 10007.
		sortuj.getDialog().findViewById(R.id.zamowienie_dialogSortButtonCenaMal).performClick();
		assertEquals("10009 10010 10008 10007", oferta(zam));

		zam.findViewById(R.id.szukacz_ImageButtonFiltrZaawansowany).performClick();
		ShadowLooper.idleMainLooper();
		((EditText) zam.findViewById(R.id.f_filtr_oferty_AutoCompleteTextViewGrupa)).setText("Sery");
		// pierwsze OK pokazuje wszystkie sekcje filtra, drugie filtruje
		zam.findViewById(R.id.f_filtr_oferty_OK).performClick();
		zam.findViewById(R.id.f_filtr_oferty_OK).performClick();
		// The group filter leaves only 10009.
		ShadowLooper.idleMainLooper();
		assertEquals("10009", oferta(zam));
		// The filter state line shows the group in upper case; the actual text is passed as the
		// message, so a failure shows what was displayed.
		assertTrue(tekst(zam, R.id.zamowienie_TextViewStanFiltra), tekst(zam, R.id.zamowienie_TextViewStanFiltra).contains("SERY"));
	}

	/** Zablokowany klient otwiera ekran zamówienia dopiero po potwierdzeniu, a ekran ostrzega o blokadzie. */
	@Test
	public void zablokowanyKlientPoPotwierdzeniu() throws Exception {
		Activity szukacz = kafelek("Zamówienia");
		ListView klienci = (ListView) szukacz.findViewById(R.id.klienci_szukacz_ListViewKlienci);
		// Customer 1003 is blocked, so picking it raises a question instead of opening the order
		// screen.
		kliknij(klienci, pozycja(klienci.getAdapter(), 1003));
		// odpowiedz returns the question text, which is compared here after the positive answer.
		assertEquals("Klient jest zablokowany. Czy mimo to kontynuować?", odpowiedz(AlertDialog.BUTTON_POSITIVE));

		// Only after the answer does the picker start the order screen.
		ZamowienieActivity zam = nastepny(szukacz);
		// The blocked warning stays visible on the order screen.
		assertEquals(View.VISIBLE, zam.findViewById(R.id.zamowienie_warn_klient_zablokowany).getVisibility());
	}

	/** Skaner kodów to aplikacja ZXing; zeskanowany kod EAN wyszukuje towar i zamawia go w koszyku. */
	@Test
	public void skanerKodowWyszukujeIZamawiaTowar() throws Exception {
		ZamowienieActivity zam = zamowienie(1001, "Hurtownia Spożywcza Centrum");

		// The scanner button starts an external activity for a result rather than reading codes
		// itself.
		zam.findViewById(R.id.szukacz_ImageButtonSkanerKodow).performClick();
		Intent skan = shadowOf(zam).getNextStartedActivityForResult().intent;
		// Action, package and scan mode are all checked; setting the package limits the intent to
		// that one app.
		assertEquals("com.google.zxing.client.android.SCAN", skan.getAction());
		assertEquals("com.google.zxing.client.android", skan.getPackage());
		assertEquals("PRODUCT_MODE", skan.getStringExtra("SCAN_MODE"));
		// The scan result comes back as if the scanner returned this EAN with RESULT_OK.
		shadowOf(zam).receiveResult(skan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "5901000300028"));
		ShadowLooper.idleMainLooper();

		// That EAN belongs to product 10006, which becomes the only offer row.
		assertEquals("10006", oferta(zam));
		// A scan also orders one unit of the product, in jm, in the basket.
		assertEquals("10006|1|jm", baza("select indeks, ilosc_zam, jednostka_miary from koszyk where klient_kod = 1001"));
	}

	/**
	 * Dotknięcie towaru pokazuje jego dane, sprzedaż historyczną klienta, promocje towaru, a przycisk producenta
	 * zawęża ofertę do jego towarów.
	 */
	@Test
	public void daneTowaruSprzedazHistorycznaPromocjeIProducent() throws Exception {
		ZamowienieActivity zam = zamowienie(1001, "Hurtownia Spożywcza Centrum");

		// Touching the upper part of a row shows that product's details.
		dotknij(wiersz(zam, "10001"), R.id.listitemtop);
		assertEquals("Kawa mielona Aroma 250 g", tekst(zam, R.id.f_oferta_dane_tow_TextViewNazwa));
		assertEquals("5901000100017", tekst(zam, R.id.f_oferta_dane_tow_TextViewKodEan));

		// The historical sales list for this product holds one row.
		zam.findViewById(R.id.f_oferta_dane_tow_sprzedaz_hist_btn).performClick();
		ShadowLooper.idleMainLooper();
		ListView sprzedaz = (ListView) zam.findViewById(R.id.sprzedaz_historyczna_lista);
		assertEquals(1, sprzedaz.getAdapter().getCount());
		assertEquals("Pod Lipą", tekst(sprzedaz.getAdapter().getView(0, null, sprzedaz), R.id.sprzedaz_hist_poz_nazwa_klienta));

		// Back closes the sales history before the promotion details button is used.
		zam.onBackPressed();
		ShadowLooper.idleMainLooper();
		zam.findViewById(R.id.f_oferta_dane_tow_ButtonSzczegProm).performClick();
		ShadowLooper.idleMainLooper();
		// The promotion details button switches to the promotions tab, narrowed to the one
		// promotion of 10001, number 501.
		assertEquals(ZamowienieActivity.PROMOCJE_TAG, zam.getTabHost().getCurrentTabTag());
		ListView promocje = (ListView) zam.findViewById(R.id.promocje__ListViewPromocje);
		assertEquals(1, promocje.getAdapter().getCount());
		assertEquals("Pakiet śniadaniowy (501)", tekst(promocje.getAdapter().getView(0, null, promocje),
				R.id.promocje_dane_pozycja_TextViewNazwa));

		// Back to the offer tab to pick another product.
		zakladka(zam, 0);
		dotknij(wiersz(zam, "10002"), R.id.listitemtop);
		// The producer button narrows the offer to that producer's products, listed as 10003,
		// 10001, 10002.
		zam.findViewById(R.id.f_oferta_dane_tow_TextViewProducentBtn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("10003 10001 10002", oferta(zam));
	}

	/**
	 * Klient bez pobranego cennika widzi ofertę dostawcy i przycisk odświeżenia; odświeżenie pobiera cennik
	 * klienta z biura i oferta pokazuje jego ceny.
	 */
	@Test
	public void odswiezenieCennikaKlienta() throws Exception {
		// null works only because this customer gets no supplier dialog; if the dialog were shown,
		// pozycja would call equals on null.
		ZamowienieActivity zam = zamowienie(1004, null);
		// Without a downloaded price list the refresh bar is visible and the row shows the
		// supplier price of 2.50.
		assertEquals(View.VISIBLE, zam.findViewById(R.id.zamowienie_LinearLayoutOdswiezCennik).getVisibility());
		assertEquals("2.50", tekst(wiersz(zam, "10005"), R.id.zamowienie_pozycja_TextViewCenaNetto));

		// The button starts a service rather than downloading the price list itself.
		zam.findViewById(R.id.zamowienie_buttonOdswiezCennik).performClick();
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(zam.getApplication()).getNextStartedService();
		// The service chooses what to synchronize from this extra.
		assertEquals("OdswiezenieCennikaKlienta", intent.getStringExtra("klasa_synchronizacji"));
		// Robolectric does not run started services, so the service is built from the captured
		// intent and started by hand.
		ServiceSynchronizacja serwis = Robolectric.buildService(ServiceSynchronizacja.class, intent).create()
				.startCommand(0, 1).get();
		// Waits up to two minutes for the synchronization thread to end.
		serwis.getRunner().join(120000);
		// The screen is updated on the main looper after the thread ends. Up to 10 rounds of a 200
		// ms sleep and a looper run give it about two seconds to hide the bar.
		for (int i = 0; i < 10 && zam.findViewById(R.id.zamowienie_LinearLayoutOdswiezCennik).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(200);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}

		// The customer now has offer code 2 and a non-null offer date.
		assertEquals("2|1", baza("select oferta_kod, oferta_data_oferty is not null from klienci_dostawcy where klient_kod = 1004"));
		assertEquals(View.GONE, zam.findViewById(R.id.zamowienie_LinearLayoutOdswiezCennik).getVisibility());
		// The row now shows the customer's own price of 2.40 instead of 2.50.
		assertEquals("2.40", tekst(wiersz(zam, "10005"), R.id.zamowienie_pozycja_TextViewCenaNetto));
	}

	/**
	 * Menu ekranu zamówienia — kalkulator (aplikacja kalkulatora, a gdy jej brak, aplikacja z etykietą
	 * "kalkulator"), filtr oferty i opcje, po których powrocie obowiązuje nowe domyślne sortowanie.
	 */
	@Test
	public void menuKalkulatorFiltrIOpcje() throws Exception {
		ZamowienieActivity zam = zamowienie(1001, "Hurtownia Spożywcza Centrum");

		// While checkActivities is off, Robolectric records the start even though no calculator is
		// installed.
		shadowOf(zam).clickMenuItem(R.id.zamowienie_menu_kalkulator);
		assertEquals(new ComponentName("com.android.calculator2", "com.android.calculator2.Calculator"),
				shadowOf(zam).getNextStartedActivity().getComponent());
		// With checkActivities on, starting an activity that cannot be resolved fails, which sends
		// the menu down its fallback path.
		shadowOf(zam.getApplication()).checkActivities(true);
		ComponentName kalkulator = new ComponentName("pl.narzedzia", "pl.narzedzia.Kalkulator");
		// A launcher activity labelled Kalkulator is registered; the docstring says the fallback
		// finds an app by this label.
		shadowOf(zam.getPackageManager()).addActivityIfNotPresent(kalkulator).nonLocalizedLabel = "Kalkulator";
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// The MAIN/LAUNCHER filter makes the activity appear among launcher activities.
		shadowOf(zam.getPackageManager()).addIntentFilterForActivity(kalkulator, launcher);
		shadowOf(zam).clickMenuItem(R.id.zamowienie_menu_kalkulator);
		assertEquals(kalkulator, shadowOf(zam).getNextStartedActivity().getComponent());
		// Turned off again so that later starts in this test are not checked.
		shadowOf(zam.getApplication()).checkActivities(false);

		shadowOf(zam).clickMenuItem(R.id.zamowienie_menu_szukaj);
		ShadowLooper.idleMainLooper();
		// The search menu item shows the offer filter in the left content frame.
		assertTrue(zam.getSupportFragmentManager().findFragmentById(R.id.frame_content_left) instanceof FiltrOfertyFragment);
		// Back closes the filter before the options item is used.
		zam.onBackPressed();

		shadowOf(zam).clickMenuItem(R.id.zamowienie_menu_opcje);
		// Options are started for a result, which is handed back by hand further down.
		Intent opcjeIntent = shadowOf(zam).getNextStartedActivityForResult().intent;
		OpcjeActivity opcje = Robolectric.buildActivity(OpcjeActivity.class, opcjeIntent).setup().get();
		ShadowLooper.idleMainLooper();
		// Item 1 of the options home list opens the page that holds the default sort spinner.
		shadowOf((ListView) opcje.findViewById(R.id.opcje_home_listView)).performItemClick(1);
		ShadowLooper.idleMainLooper();
		((Spinner) opcje.findViewById(R.id.opcje_konfiguracja_SpinnerDomyslneSortowanie)).setSelection(5);
		// OK saves spinner position 5; finish and receiveResult then deliver the options result to
		// the order screen the way the system would.
		opcje.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK).performClick();
		opcje.finish();
		shadowOf(zam).receiveResult(opcjeIntent, shadowOf(opcje).getResultCode(), shadowOf(opcje).getResultIntent());
		ShadowLooper.idleMainLooper();

		((EditText) zam.findViewById(R.id.szukacz_EditTextTekst)).setText("kawa");
		zam.findViewById(R.id.szukacz_ImageButtonSzukaj).performClick();
		// Searching kawa now lists 10002, 10001, 10003, following the new default sort.
		assertEquals("10002 10001 10003", oferta(zam));
	}
}
