/*
 * Robolectric tests of customer management on the data a full synchronization with
 * SerwerSynchronizacji loads: editing an existing customer's card from the customer list and from
 * the route's customer details, adding and correcting a new customer, and sending both kinds of
 * change. The private helpers drive the screens the way a user does. wpisz fills fields found by
 * view tag, zapisz presses Save and picks a choice in the save dialog, and wynik hands a closed
 * form's result back to the screen that opened it, so the steps must run in that order. The
 * assertions then check the screens and, through BiuroTestowe.ile, the rows and synch_status
 * values in the app's database.
 */
package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.ile;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.Klienci;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import serwer.SerwerSynchronizacji;

/**
 * Zarządzanie klientami na danych biura testowego: karta istniejącego klienta z kafelka „Klienci” i z danych
 * klienta, nowi klienci i ich synchronizacja.
 */
@RunWith(RobolectricTestRunner.class)
public class ZarzadzanieKlientamiTest {

	/**
	 * Pairs of column name and value; wpisz prefixes the column with the form id, so the street
	 * field is found under the tag "Nowy klient_adres_ulica".
	 */
	private static final String[][] NOWY_KLIENT = { { "nazwa_KH", "Sklep Pod Dębem" }, { "wlasciciel_imie", "Jan" },
			{ "wlasciciel_nazwisko", "Dąb" }, { "email", "dab@sklep.pl" }, { "telefon", "426001234" },
			{ "przynalDoSieci", "brak" }, { "adres_kod", "90-200" }, { "adres_miasto", "Łódź" },
			{ "adres_ulica", "ul. Leśna 1" }, { "osoba_zam_imie", "Ewa" }, { "osoba_zam_nazwisko", "Dąb" },
			{ "ilosc_kas", "2" }, { "szac_powierzchnia", "120" } };

	/**
	 * Every test assigns this first through uruchomISynchronizuj, so tearDown can stop the server
	 * after each test.
	 */
	private SerwerSynchronizacji serwer;

	@After
	public void tearDown() {
		serwer.stop();
	}

	/** Wpisuje wartości w pola formularza (znacznik pola: id formularza _ kolumna). */
	private static void wpisz(Activity formularz, String idFormularza, String[]... pola) {
		// Each p is {column, value}; the field is looked up on the whole decor view, so it is
		// found whichever page of the form holds it.
		for (String[] p : pola) {
			((EditText) formularz.getWindow().getDecorView().findViewWithTag(idFormularza + "_" + p[0])).setText(p[1]);
		}
	}

	/** „Zapisz” i wybór w dialogu zapisu: do wysłania albo roboczo. */
	private static void zapisz(FragmentActivity formularz, boolean doWyslania) {
		formularz.findViewById(R.id.zarzadzanie_klientami_nowy_edycja_zapisz).performClick();
		// Runs the pending transaction that shows the save dialog; without it findFragmentByTag
		// would not yet see the fragment.
		formularz.getSupportFragmentManager().executePendingTransactions();
		DialogFragment d = (DialogFragment) formularz.getSupportFragmentManager().findFragmentByTag("viewPagerZapiszDialogTag");
		d.getDialog().findViewById(doWyslania ? R.id.view_pager_dialog_zapisz_do_wyslania : R.id.view_pager_dialog_zapisz_robocze)
				.performClick();
		// Runs the work the choice posts (the save, the finish, the toast) before the caller makes
		// its assertions.
		ShadowLooper.idleMainLooper();
	}

	/** Oddaje wynik zamkniętego formularza ekranowi, który go otworzył. */
	private static void wynik(Activity ekran, Activity formularz) {
		// Takes the intent the screen started for a result and feeds it back with the form's
		// result code and data, as onActivityResult would get them; each call uses up one started
		// activity.
		shadowOf(ekran).receiveResult(shadowOf(ekran).getNextStartedActivityForResult().intent,
				shadowOf(formularz).getResultCode(), shadowOf(formularz).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	private static ListView klienci(Activity a) {
		return (ListView) a.findViewById(R.id.klienci_szukacz_ListViewKlienci);
	}

	/** Kafelek „Klienci”, karta klienta z pozycji listy: nowy skrót i zapis do wysłania. */
	private static FragmentActivity zmienSkrotDoWyslania(FragmentActivity zarzadzanie, int pozycja, String skrot)
			throws Exception {
		// The row view at that index of the list is clicked at the same position, with row id 0.
		klienci(zarzadzanie).performItemClick(klienci(zarzadzanie).getChildAt(pozycja), pozycja, 0);
		FragmentActivity karta = Klienci.nastepny(zarzadzanie);
		// The field tag is "Klient_KLIENT_skrot": form id, underscore, column.
		wpisz(karta, "Klient", new String[] { "KLIENT_skrot", skrot });
		zapisz(karta, true);
		// Saving for sending closes the card, so its result can be handed back.
		assertTrue(karta.isFinishing());
		wynik(zarzadzanie, karta);
		return karta;
	}

	/** „Klienci” na liście klientów, „Dodaj klienta” i wypełnienie wymaganych pól. */
	private static FragmentActivity nowyKlient(FragmentActivity zarzadzanie) throws Exception {
		// Opens the new-customers list first; the pending fragment transaction and the looper must
		// run before the add button can be found.
		zarzadzanie.findViewById(R.id.klienci_szukacz_nowi_klienci_btn).performClick();
		zarzadzanie.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper();
		zarzadzanie.findViewById(R.id.zarzadzanie_klientami_nowi_klienci_btn_dodaj).performClick();
		FragmentActivity formularz = Klienci.nastepny(zarzadzanie);
		wpisz(formularz, "Nowy klient", NOWY_KLIENT);
		return formularz;
	}

	@Test
	public void kartaKlientaZKafelkaZapisanaDoWyslania() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		FragmentActivity zarzadzanie = Klienci.kafelek("Klienci");
		// The counter shows 4 customers, and row 2 holds the customer whose short name the test
		// changes.
		assertEquals("4", tekst(zarzadzanie, R.id.klienci_szukacz_iloscKilentow_textView));
		assertEquals("Pod Lipą", tekst(klienci(zarzadzanie).getChildAt(2), R.id.klienci_szukacz_pozycja_TextViewKhSkrot));

		zmienSkrotDoWyslania(zarzadzanie, 2, "Lipa");

		// lista odświeżona po zapisie
		assertEquals("Lipa", tekst(klienci(zarzadzanie).getChildAt(2), R.id.klienci_szukacz_pozycja_TextViewKhSkrot));
		// parametr F klienta bez zmian, karta i odpowiedzi atrybutów do wysłania
		assertEquals(1, ile("select count(*) from klienci where kod = 1001 and skrot = 'Lipa' and param_f = '1'"
				+ " and synch_status = '*'"));
		// Saving the card also marks the customer's 3 attribute answers for sending.
		assertEquals(3, ile("select count(*) from odb_atr_odp where odbiorcy_kod = 1001 and synch_status = '*'"));
	}

	@Test
	public void kartaKlientaZDanychKlientaZapisanaRoboczo() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		FragmentActivity trasa = Klienci.daneKlientaZTrasy();
		trasa.findViewById(R.id.info_klient_ButtonKartaKlienta).performClick();
		FragmentActivity karta = Klienci.nastepny(trasa);
		wpisz(karta, "Klient", new String[] { "KLIENT_skrot", "Lipa" });

		zapisz(karta, false);
		// zapis roboczy zostawia kartę otwartą
		assertFalse(karta.isFinishing());
		assertEquals("Zapisano zmiany.", ShadowToast.getTextOfLatestToast());
		karta.onBackPressed();
		wynik(trasa, karta);

		assertEquals("Lipa", tekst(trasa, R.id.info_klient_TextViewKlientSkrot));
		// A draft save leaves synch_status empty, unlike the '*' a save for sending writes.
		assertEquals(1, ile("select count(*) from klienci where kod = 1001 and skrot = 'Lipa' and synch_status = ''"));
		assertEquals(3, ile("select count(*) from odb_atr_odp where odbiorcy_kod = 1001 and synch_status = ''"));

		// atrybut bez edycji z odpowiedzią opisową: opis zablokowany tak jak pole wyboru
		BiuroTestowe.baza().execSQL("update odb_atr set mozna_edytowac = 0 where kod = 2");
		BiuroTestowe.baza().execSQL("insert into odb_atr_odp (id, odbiorcy_kod, odb_atr_kod, odb_atr_opcje_kod, dowolny_tekst)"
				+ " values (4, 1001, 2, 7, 'Kawa')");
		trasa.findViewById(R.id.info_klient_ButtonKartaKlienta).performClick();
		karta = Klienci.nastepny(trasa);
		// The option's tag joins the form id with OKH, the attribute code 2 and the option code 7
		// of the inserted row.
		View inne = karta.getWindow().getDecorView().findViewWithTag("Klient_OKH_2_7");
		// The description field is the second child of the option view's grandparent; this depends
		// on the card's row layout.
		EditText opis = (EditText) ((ViewGroup) inne.getParent().getParent()).getChildAt(1);
		assertEquals("Kawa", opis.getText().toString());
		assertFalse(inne.isEnabled());
		assertFalse(opis.isEnabled());
	}

	@Test
	public void nowyKlientDodanyIPoprawiony() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		FragmentActivity zarzadzanie = Klienci.kafelek("Klienci");
		FragmentActivity formularz = nowyKlient(zarzadzanie);
		ListView nowi = (ListView) zarzadzanie.findViewById(R.id.zarzadzanie_klientami_nowi_klienci_list);
		// Nothing is listed before the first save.
		assertEquals(0, nowi.getAdapter().getCount());

		zapisz(formularz, true);
		assertTrue(formularz.isFinishing());
		wynik(zarzadzanie, formularz);
		assertEquals(1, nowi.getAdapter().getCount());
		View wiersz = nowi.getAdapter().getView(0, null, nowi);
		// The row shows the name in upper case, although it was typed and saved in mixed case.
		assertEquals("SKLEP POD DĘBEM", tekst(wiersz, R.id.zarz_klientami_nowy_klient_poz_nazwa));
		// The marker of a record waiting to be sent is shown.
		assertEquals(View.VISIBLE, wiersz.findViewById(R.id.zarz_klientami_nowy_klient_poz_synch_status).getVisibility());
		assertEquals(1, ile("select count(*) from karta_nowi_kh where nazwa_KH = 'Sklep Pod Dębem' and synch_status = '*'"));

		// Clicking the row opens the saved customer for editing with its stored values.
		nowi.performItemClick(nowi.getAdapter().getView(0, null, nowi), 0, 0);
		FragmentActivity edycja = Klienci.nastepny(zarzadzanie);
		assertEquals("ul. Leśna 1", ((EditText) edycja.getWindow().getDecorView().findViewWithTag("Nowy klient_adres_ulica")).getText().toString());
		wpisz(edycja, "Nowy klient", new String[] { "adres_ulica", "ul. Leśna 3" });
		zapisz(edycja, true);
		wynik(zarzadzanie, edycja);

		assertEquals("ul. Leśna 3", tekst(nowi.getAdapter().getView(0, null, nowi), R.id.zarz_klientami_nowy_klient_poz_adres_ulica));
		// With only a table name, ile runs "select count(*) from karta_nowi_kh"; 1 means the
		// correction updated the row and added none.
		assertEquals(1, ile("karta_nowi_kh"));
		assertEquals(1, ile("select count(*) from karta_nowi_kh where adres_ulica = 'ul. Leśna 3' and synch_status = '*'"));
	}

	@Test
	public void nowyKlientBezWymaganychPolTylkoRoboczo() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		FragmentActivity zarzadzanie = Klienci.kafelek("Klienci");
		FragmentActivity formularz = nowyKlient(zarzadzanie);
		// Clears one required field after nowyKlient filled them all.
		wpisz(formularz, "Nowy klient", new String[] { "telefon", "" });

		zapisz(formularz, true);
		// The form stays open and the alert names the empty field; nothing is written.
		assertFalse(formularz.isFinishing());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Telefon"));
		assertEquals(0, ile("karta_nowi_kh"));

		// A draft save skips the required-field check and keeps the empty phone.
		zapisz(formularz, false);
		assertEquals(1, ile("select count(*) from karta_nowi_kh where telefon = '' and synch_status = ''"));
	}

	@Test
	public void synchronizacjaNowychKlientowIKartKlientow() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		FragmentActivity zarzadzanie = Klienci.kafelek("Klienci");
		// Prepares one changed card and one new customer, both marked '*', before synchronizing.
		zmienSkrotDoWyslania(zarzadzanie, 2, "Lipa");
		FragmentActivity formularz = nowyKlient(zarzadzanie);
		zapisz(formularz, true);
		wynik(zarzadzanie, formularz);

		zarzadzanie.findViewById(R.id.szukacz_ImageButtonSynchronizacja).performClick();
		// Runs the transaction that shows the synchronization dialog so that it starts the
		// service.
		zarzadzanie.getSupportFragmentManager().executePendingTransactions();
		// Runs the service the dialog started, waits for it, then lets the dialog run its posted
		// work for 3 seconds.
		BiuroTestowe.synchronizacjaZDialogu(3);

		// Messages the server received, grouped by message type.
		List<Komunikat> nowi = serwer.getOdebrane("DROID_NOWY_KLIENT");
		assertEquals(1, nowi.size());
		assertEquals("Sklep Pod Dębem", nowi.get(0).getDanaNaglByNazwa("NAZWA_KH").asString());
		List<Komunikat> karty = serwer.getOdebrane("DROID_DANE_KLIENTA");
		assertEquals(1, karty.size());
		assertEquals("Lipa", wartosc(karty.get(0), "SKROT"));
		assertEquals(1, serwer.getOdebrane("DROID_OKH").size());
		// After sending, no answer stays marked '*', and both records are marked '+'; the new
		// customer also has kod_glob filled.
		assertEquals(0, ile("select count(*) from odb_atr_odp where synch_status = '*'"));
		assertEquals(1, ile("select count(*) from karta_nowi_kh where kod_glob is not null and synch_status = '+'"));
		assertEquals(1, ile("select count(*) from klienci where kod = 1001 and synch_status = '+'"));
	}

	/** Wartość kolumny w pierwszym wierszu ciała komunikatu. */
	private static Object wartosc(Komunikat k, String kolumna) {
		// Looks the column up by name in the message body and returns its value from row 0;
		// returns null when no column has that name.
		for (int i = 0; i < k.getCialo().getIloscKolumn(); i++) {
			if (kolumna.equals(k.getCialo().getKolumna(i).getNazwa())) {
				return k.getCialo().getWiersz(0).get(i);
			}
		}
		return null;
	}
}
