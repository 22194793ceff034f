/*
 * Tests for the sales plans screens, run against the test office's data after a full sync. Each
 * test reaches the screens through the Plany helpers (list, open, tab, back, split, sync) and then
 * checks the views, the app database through BiuroTestowe and the private odbiorca query, and the
 * messages the server received. A server is started before each test and stopped after it, so no
 * test depends on what another one changed. The split tests type amounts on the numeric keypad,
 * and the app must accept or reject them against the plan's total value.
 */
package pl.fenvidor.pm.android.tmobiz.planysprzedazowe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.ile;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.PlanSprzedazowy;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.PlanSprzedazowyOdbiorca;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.ZasobTowar;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import serwer.SerwerSynchronizacji;

/**
 * Plany sprzedazowe od kafelka na ekranie startowym, na danych zastepczego biura: lista planow,
 * realizacja, zasoby i ich towary, podzial planu na odbiorcow klawiatura numeryczna, szukanie odbiorcow i wyslanie
 * podzialu synchronizacja planow.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanySprzedazoweTest {

	/**
	 * A new server for each test, set in setUp and stopped in tearDown. The sync test reads the
	 * messages it received.
	 */
	private SerwerSynchronizacji serwer;

	@Before
	public void setUp() throws Exception {
		// Starts the office server and runs a full sync, so the app database already holds the
		// plans, resources and recipients these tests expect.
		serwer = BiuroTestowe.uruchomISynchronizuj();
	}

	@After
	public void tearDown() {
		serwer.stop();
	}

	/** Kafelek pokazuje wszystkie plany (wg franczyzy, daty konca, nazwy); zakonczony plan jako historyczny. */
	@Test
	public void kafelekPokazujeListePlanow() throws Exception {
		PlanySprzedazoweActivity lista = Plany.lista();

		ListView plany = (ListView) lista.findViewById(R.id.plany_sprzedazowe_ListViewPlany);
		List<String> nazwy = new ArrayList<String>();
		// Names come from the adapter items rather than the row views, so this checks the order
		// the adapter produces, whether or not a row is on screen.
		for (int i = 0; i < plany.getAdapter().getCount(); i++) {
			nazwy.add(((PlanSprzedazowy) plany.getAdapter().getItem(i)).getNazwa());
		}
		assertEquals(Arrays.asList("Herbaty jesienią", "Makarony", "Artykuły sypkie", "Kawy Aroma",
				"Nabiał Mleczna Dolina"), nazwy);
		// ile with a bare table name counts its rows, so this proves the list shows every stored
		// plan and hides none.
		assertEquals(ile("plany_sprzedazowe"), nazwy.size());
		View historyczny = Plany.wiersz(plany, R.id.plan_przedazowy_pozycja_TextViewNazwa, "Herbaty jesienią");
		assertEquals("Historyczny", tekst(historyczny, R.id.plan_przedazowy_pozycja_TextViewStan));
	}

	/**
	 * Plan otwiera sie na zakladce Realizacja z danymi planu i paskami postepu; Wstecz wraca do listy. Pasek
	 * czasu zakonczonego planu jest zielony.
	 */
	@Test
	public void planPokazujeRealizacje() throws Exception {
		PlanSprzedazowyPozActivity plan = Plany.otworz(Plany.lista(), "Kawy Aroma");

		assertEquals("Kawy Aroma", tekst(plan, R.id.plan_sprzedazowy_pozycja_real_TextViewNazwa));
		// Worked numbers: 9,800 of 30,000 is 32.666…%, shown rounded as 32.67. The bar reads 3266,
		// so the bar runs to 10000 at 100% and drops the fraction instead of rounding.
		assertEquals("30,000.00", tekst(plan, R.id.plan_sprzedazowy_pozycja_TextViewDoZreal));
		assertEquals("9,800.00", tekst(plan, R.id.plan_sprzedazowy_pozycja_TextViewZreal));
		assertEquals("32.67", tekst(plan, R.id.plan_sprzedazowy_pozycja_TextViewWykonano));
		assertEquals("Wolumenowy", tekst(plan, R.id.plan_sprzedazowy_pozycja_TextViewRodzajPlanu));
		assertEquals("tak", tekst(plan, R.id.plan_sprzedazowy_pozycja_TextViewPodzialNaOdb));
		assertEquals(3266, ((ProgressBar) plan.findViewById(R.id.plan_sprzedazowy_pozycja_ProgressBarWyk)).getProgress());

		// Plany.wroc returns the list screen that was started again, and the next plan is opened
		// from that new instance.
		plan = Plany.otworz(Plany.wroc(plan), "Herbaty jesienią");
		assertEquals("100.00", tekst(plan, R.id.plan_sprzedazowy_pozycja_TextViewUplynelo));
		ProgressBar czas = (ProgressBar) plan.findViewById(R.id.plan_sprzedazowy_pozycja_ProgressBarCzas);
		// A finished plan has 100.00% of its time elapsed, which fills the time bar to 10000.
		assertEquals(10000, czas.getProgress());
		// Compares the drawable's source resource, because the bar's colour is only visible
		// through the drawable it was built from.
		assertEquals(pl.fenvidor.pm.base.android.R.drawable.progressbar_zielony,
				Shadows.shadowOf(czas.getProgressDrawable()).getCreatedFromResId());
	}

	/** Zakladka Zasoby pokazuje producenta, grupe albo podgrupe planu, a jej dotkniecie towary z cenami PH. */
	@Test
	public void zasobyPokazujaTowaryProducentaGrupyIPodgrupy() throws Exception {
		// Each row holds a plan name, the expected title of the Resources tab, the resource row to
		// tap and the product codes expected in adapter order. This covers the producer, group and
		// subgroup cases.
		String[][] przypadki = { { "Kawy Aroma", "Producenci", "Aroma Sp. z o.o.", "[10003, 10001, 10002]" },
				{ "Artykuły sypkie", "Grupy", "Artykuły sypkie", "[10004, 10005, 10006]" },
				{ "Makarony", "Podgrupy", "Makarony", "[10005]" } };
		// Reassigned at the end of each pass, because going back starts a new list screen and the
		// next plan must be opened from that one.
		PlanySprzedazoweActivity lista = Plany.lista();
		for (String[] p : przypadki) {
			PlanSprzedazowyPozActivity plan = Plany.otworz(lista, p[0]);
			Plany.zakladka(plan, 1);
			assertEquals(p[1], tekst(plan, R.id.plan_sprzedazowy_pozycja_zasoby_Tytul));
			ListView zasoby = (ListView) plan.findViewById(R.id.plan_sprzedazowy_pozycja_zasoby_ListViewZasoby);
			View zasob = Plany.wiersz(zasoby, R.id.plan_sprzedazowy_pozycja_zasoby__poz_textNazwa, p[2]);
			zasoby.performItemClick(zasob, zasoby.getPositionForView(zasob), 0);
			// Lets the main looper run so the products list is filled before its adapter is read.
			ShadowLooper.idleMainLooper();

			ListAdapter towary = ((ListView) plan
					.findViewById(R.id.plan_sprzedazowy_pozycja_zasoby_poz_towary_ListViewTowary)).getAdapter();
			List<String> indeksy = new ArrayList<String>();
			for (int i = 0; i < towary.getCount(); i++) {
				indeksy.add(((ZasobTowar) towary.getItem(i)).getIndeks());
			}
			// The plan name is the assertion message, so a failure shows which case broke.
			assertEquals(p[0], p[3], indeksy.toString());

			// Wstecz z towarow wraca do zasobow, drugi raz do listy planow
			plan.onBackPressed();
			// The first Back only leaves the products view, as the title check below proves. A
			// second Back, inside Plany.wroc, returns to the list.
			ShadowLooper.idleMainLooper();
			assertEquals(p[1], tekst(plan, R.id.plan_sprzedazowy_pozycja_zasoby_Tytul));
			lista = Plany.wroc(plan);
		}
	}

	/**
	 * Edycja odbiorcy na zakladce Odbiorcy, kwota wpisana klawiatura numeryczna: zapis w plany_sprz_odb do
	 * wyslania i informacja, ile planu zostalo do rozdzielenia.
	 */
	@Test
	public void podzialPlanuKlawiaturaZapisujeOdbiorce() throws Exception {
		PlanSprzedazowyPozActivity plan = Plany.otworz(Plany.lista(), "Kawy Aroma");
		Plany.zakladka(plan, 2);

		// The amount is typed one digit at a time on the dialog's numeric keypad and confirmed
		// with OK.
		Plany.podziel(plan, "Pod Lipą", "11000");

		// Plan code 1 is the plan opened here (the sync test sends it under code 1). The '*'
		// status marks the changed row as waiting to be sent.
		assertEquals("11000.0|*", odbiorca(1, 1001));
		ListView odbiorcy = (ListView) plan.findViewById(R.id.plan_sprzedazowy_pozycja_odbiorcy_ListViewOdbiorcy);
		View wiersz = Plany.wiersz(odbiorcy, R.id.plan_sprzedazowy_pozycja_odbiorcy_poz_NazwaOdb, "Pod Lipą");
		assertEquals("11,000.00", tekst(wiersz, R.id.plan_sprzedazowy_pozycja_odbiorcy_poz_DoZrealMod));
		// The remaining 1,000.00 is the plan's 30,000 minus the split amounts now assigned,
		// including the new 11,000.
		assertEquals("Pozostało do rozdzielenia: 1,000.00",
				tekst(plan, R.id.plan_sprzedazowy_pozycja_odbiorcy_TextViewWarn));
		// The keypad dialog must be gone after OK; otherwise a later tap would reach the dialog
		// and not the screen.
		assertNull(plan.getSupportFragmentManager().findFragmentByTag("dialogKlawiatura"));
	}

	/** Szukanie odbiorcy po nazwie wpisanej bez polskich znakow; wyczyszczenie wraca do wszystkich. */
	@Test
	public void szukanieOdbiorcow() throws Exception {
		PlanSprzedazowyPozActivity plan = Plany.otworz(Plany.lista(), "Kawy Aroma");
		Plany.zakladka(plan, 2);
		ListView odbiorcy = (ListView) plan.findViewById(R.id.plan_sprzedazowy_pozycja_odbiorcy_ListViewOdbiorcy);
		// Three recipients before the search, the baseline the clear step must restore.
		assertEquals(3, odbiorcy.getAdapter().getCount());

		((EditText) plan.findViewById(R.id.szukacz_EditTextTekst)).setText("lipa");
		plan.findViewById(R.id.szukacz_ImageButtonSzukaj).performClick();
		assertEquals(1, odbiorcy.getAdapter().getCount());
		assertEquals("Pod Lipą", ((PlanSprzedazowyOdbiorca) odbiorcy.getAdapter().getItem(0)).getNazwaOdbiorcy());

		plan.findViewById(R.id.szukacz_ImageButtonCzysc).performClick();
		assertEquals(3, odbiorcy.getAdapter().getCount());
	}

	/**
	 * Suma odbiorcow ponad wartosc planu jest odrzucana komunikatem i nic nie zapisuje; planu bez prawa edycji
	 * nie mozna dzielic.
	 */
	@Test
	public void podzialNiezgodnyZRegulamiPlanuOdrzucony() throws Exception {
		PlanSprzedazowyPozActivity plan = Plany.otworz(Plany.lista(), "Kawy Aroma");
		Plany.zakladka(plan, 2);

		// 12000 + 10000 + 8001 > 30000
		Plany.podziel(plan, "Groszek Zgierz", "8001");

		// The rejection is reported in the latest alert dialog, not in a toast.
		AlertDialog blad = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Suma wartości dla odbiorców przekracza wartość planu.",
				Shadows.shadowOf(blad).getMessage().toString());
		// The rejected amount leaves recipient 1003's row unchanged, still null for both the
		// amount and the status.
		assertEquals("null|null", odbiorca(1, 1003));

		// This plan grants no right to edit the split, so the edit button must be hidden on every
		// row.
		plan = Plany.otworz(Plany.wroc(plan), "Nabiał Mleczna Dolina");
		Plany.zakladka(plan, 2);
		ListView odbiorcy = (ListView) plan.findViewById(R.id.plan_sprzedazowy_pozycja_odbiorcy_ListViewOdbiorcy);
		// Ensures rows are present, so the loop below does not pass without checking anything.
		assertTrue(odbiorcy.getChildCount() > 0);
		for (int i = 0; i < odbiorcy.getChildCount(); i++) {
			assertEquals(View.GONE,
					odbiorcy.getChildAt(i).findViewById(R.id.plan_sprzedazowy_pozycja_edytuj_button).getVisibility());
		}
	}

	/**
	 * Podzialy dwoch planow wysylane przyciskiem synchronizacji listy planow, jeden komunikat na plan;
	 * potwierdzenie biura zapisane przy odbiorcach.
	 */
	@Test
	public void synchronizacjaWysylaPodzialIZapisujePotwierdzenie() throws Exception {
		PlanSprzedazowyPozActivity plan = Plany.otworz(Plany.lista(), "Kawy Aroma");
		Plany.zakladka(plan, 2);
		Plany.podziel(plan, "Pod Lipą", "11000");
		plan = Plany.otworz(Plany.wroc(plan), "Makarony");
		Plany.zakladka(plan, 2);
		Plany.podziel(plan, "Pod Lipą", "1500");
		// Returns to the list screen first, because the sync button used by Plany.synchronizuj is
		// on the list screen.
		PlanySprzedazoweActivity lista = Plany.wroc(plan);

		Plany.synchronizuj(lista);

		// Only the split messages are fetched from everything the server received during the sync.
		List<Komunikat> odebrane = serwer.getOdebrane("DROID_PLANY_SPRZ_MOD");
		// Two plans were split, and each plan is sent in its own message.
		assertEquals(2, odebrane.size());
		// The explicit Object type argument builds a mixed list of Integer, Integer and Double, so
		// it compares equal to the row's values element by element (plan code, recipient code,
		// amount).
		assertEquals(Arrays.<Object>asList(1, 1001, 11000.0), odebrane.get(0).getCialo().getWiersz(0));
		assertEquals(Arrays.<Object>asList(4, 1001, 1500.0), odebrane.get(1).getCialo().getWiersz(0));
		// After the office confirms, each row's status changes from '*' to '+'.
		assertEquals("11000.0|+", odbiorca(1, 1001));
		assertEquals("1500.0|+", odbiorca(4, 1001));
		// Both confirmed rows also carry a sync date, so no row is marked '+' without one.
		assertEquals(2, ile("select count(*) from plany_sprz_odb where synch_status = '+' and synch_data is not null"));
	}

	/** "wartosc_do_zreal_zmod|synch_status" odbiorcy planu w bazie aplikacji. */
	private static String odbiorca(int plan, int odbiorca) throws Exception {
		// The codes are bound as strings for the query arguments. moveToFirst is not checked, so
		// the plan and recipient pair must already have a row.
		Cursor c = BiuroTestowe.baza().rawQuery("select wartosc_do_zreal_zmod, synch_status from plany_sprz_odb"
				+ " where plany_sprz_kod = ? and odbiorcy_kod = ?", new String[] { "" + plan, "" + odbiorca });
		try {
			c.moveToFirst();
			// The ternary's type is Double, so a null amount stays null and prints as "null". A
			// stored value prints as, for example, "11000.0".
			return (c.isNull(0) ? null : c.getDouble(0)) + "|" + c.getString(1);
		} finally {
			c.close();
		}
	}
}
