/*
 * Tests for the order-history details screen, run against a synchronization server that setUp
 * starts and synchronizes before each test and tearDown stops after it. Each test opens the
 * history list through Historia, taps an order row by the client's short name to launch the
 * details activity, and switches tabs with zakladka. The actions dialog is then driven through
 * Historia.akcje and kliknij. Results are checked in the views, in the local database via ile and
 * koszyk, and in the intents and result codes recorded by the Robolectric shadows.
 */
package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui.Historia.kliknij;
import static pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui.Historia.koszyk;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.ile;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.ToggleButton;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.DaneKlientaFragment;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.DaneTowFragment;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.SprzedazHistorycznaFragment;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.ZamowienieActivity;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import serwer.SerwerSynchronizacji;

/**
 * Szczegóły zamówienia z historii (zakładki zamówienie, pozycje, klient) na danych biura testowego: dane towaru z
 * pozycji, usuwanie, edycja i przepisanie braków do koszyka z dialogu akcji.
 */
@RunWith(RobolectricTestRunner.class)
public class HistZamPozActivityTest {

	/**
	 * Shared only between setUp and tearDown, so the server started for a test is the one stopped
	 * after it.
	 */
	private SerwerSynchronizacji serwer;

	@Before
	public void setUp() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
	}

	@After
	public void tearDown() {
		// Being in @After, this runs even when the test's assertions fail.
		serwer.stop();
	}

	/** Dotknięcie zamówienia otwiera pozycje z brakami, nagłówek z fakturą i dane klienta. */
	@Test
	public void szczegolyZamowieniaNaZakladkach() throws Exception {
		// Passing false answers the foreign-orders question with the negative button, so the list
		// is not limited to foreign orders awaiting approval.
		HistZamPozActivity p = Historia.szczegoly(Historia.otworz(false), "Pod Lipą");

		// The details open on the positions tab, so this check comes before any zakladka call.
		assertEquals(HistZamPozActivity.POZYCJE_TAG, p.getTabHost().getCurrentTabTag());
		ListView pozycje = (ListView) p.findViewById(R.id.f_hist_zamowienie_pozycje_ListViewPozZam);
		assertEquals(2, pozycje.getAdapter().getCount());
		assertEquals("Mleko 3,2% 1 l", tekst(pozycje.getChildAt(0), R.id.hist_zamowienia_lista_pozycjaTextViewNazwa));
		assertEquals("12 szt", tekst(pozycje.getChildAt(0), R.id.hist_zamowienia_lista_pozycjaTextViewBraki));

		// Tab 0 is the order header and tab 2 is the client; zakladka flushes fragment
		// transactions and idles the looper so the header views exist before tekst reads them.
		zakladka(p, 0);
		assertEquals("Wysłane - Zafakturowane", tekst(p, R.id.f_hist_zamowienie_TextViewStatus));
		assertEquals("800101", tekst(p, R.id.f_hist_zamowienie_TextViewNrCent));
		assertEquals("FV/2024/0088", tekst(p, R.id.f_hist_zamowienie_TextViewNrFak));
		// For this invoiced order the send toggle is disabled; compare the draft order in
		// edycjaZamowieniaRoboczego, where the same toggle accepts a click.
		assertFalse(p.findViewById(R.id.f_hist_zamowienie_ToggleButtonDoSynch).isEnabled());

		zakladka(p, 2);
		assertTrue(lewy(p) instanceof DaneKlientaFragment);
		assertEquals("Sklep Spożywczy Pod Lipą Maria Zielińska", tekst(p, R.id.info_klient_TextViewKlientNazwa));
	}

	/** Dotknięcie pozycji pokazuje dane towaru, a z nich sprzedaż historyczną towaru u klienta; wstecz wraca. */
	@Test
	public void daneTowaruISprzedazHistoryczna() throws Exception {
		HistZamPozActivity p = Historia.szczegoly(Historia.otworz(false), "Pod Lipą");
		ListView pozycje = (ListView) p.findViewById(R.id.f_hist_zamowienie_pozycje_ListViewPozZam);

		// Position 1 is the second row. The click only queues a fragment transaction, so without
		// executePendingTransactions lewy would still return the previous fragment.
		shadowOf(pozycje).performItemClick(1);
		p.getSupportFragmentManager().executePendingTransactions();

		assertTrue(lewy(p) instanceof DaneTowFragment);
		assertEquals("Kawa mielona Aroma 250 g", tekst(p, R.id.f_oferta_dane_tow_TextViewNazwa));
		assertEquals("5901000100017", tekst(p, R.id.f_oferta_dane_tow_TextViewKodEan));

		// Searching from the decor view finds the button wherever the current fragment placed it
		// in the window.
		kliknij(p.getWindow().getDecorView(), R.id.f_oferta_dane_tow_sprzedaz_hist_btn);
		p.getSupportFragmentManager().executePendingTransactions();

		assertTrue(lewy(p) instanceof SprzedazHistorycznaFragment);
		ListView sprzedaz = (ListView) p.findViewById(R.id.sprzedaz_historyczna_lista);
		assertEquals(1, sprzedaz.getAdapter().getCount());
		assertEquals("10001", tekst(sprzedaz.getChildAt(0), R.id.sprzedaz_hist_poz_indeks_towaru));

		// Back pops the fragment back stack to the goods data instead of finishing the activity,
		// which the last two assertions check.
		p.onBackPressed();
		p.getSupportFragmentManager().executePendingTransactions();
		assertTrue(lewy(p) instanceof DaneTowFragment);
		assertFalse(p.isFinishing());
	}

	/** Ze szczegółów: "Akcje", "Usuń" i potwierdzenie usuwa zamówienie, a lista po powrocie go nie pokazuje. */
	@Test
	public void usuniecieZamowieniaZeSzczegolow() throws Exception {
		// The draft is inserted before the list opens so the list query includes it; the returned
		// id is later used to check the database.
		long id = Historia.szkic();
		HistZamActivity h = Historia.otworz(false);
		HistZamPozActivity p = Historia.szczegoly(h, "Smakosz");
		zakladka(p, 0);

		kliknij(p.getWindow().getDecorView(), R.id.f_hist_zamowienie_ButtonAkcje);
		kliknij(Historia.akcje(p), R.id.f_hist_zamowienie_ButtonUsun);
		// Confirms the deletion prompt with the positive button.
		BiuroTestowe.odpowiedz(AlertDialog.BUTTON_POSITIVE);

		assertEquals(0, ile("select count(*) from zamowienia where _id = " + id));
		assertTrue(p.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		// Simulates the system delivering the details' RESULT_OK to the list. The list then shows
		// two orders and stays open.
		shadowOf(h).receiveResult(p.getIntent(), Activity.RESULT_OK, null);
		assertEquals(2, Historia.lista(h).getAdapter().getCount());
		assertFalse(h.isFinishing());
	}

	/**
	 * Robocze zamówienie można oznaczyć do wysłania; "Edytuj" przepisuje jego koszyk historyczny do koszyka
	 * klienta i otwiera zamówienia w trybie edycji tego zamówienia.
	 */
	@Test
	public void edycjaZamowieniaRoboczego() throws Exception {
		long id = Historia.szkic();
		HistZamPozActivity p = Historia.szczegoly(Historia.otworz(false), "Smakosz");
		zakladka(p, 0);
		assertEquals("Robocze", tekst(p, R.id.f_hist_zamowienie_TextViewStatus));

		ToggleButton doWyslania = (ToggleButton) p.findViewById(R.id.f_hist_zamowienie_ToggleButtonDoSynch);
		// The click writes straight to the database: status becomes 'do_wys' and do_wyslania
		// becomes 1, as the count query checks.
		doWyslania.performClick();
		assertTrue(doWyslania.isChecked());
		assertEquals(1, ile("select count(*) from zamowienia where _id = " + id + " and status = 'do_wys' and do_wyslania = 1"));

		kliknij(p.getWindow().getDecorView(), R.id.f_hist_zamowienie_ButtonAkcje);
		kliknij(Historia.akcje(p), R.id.f_hist_zamowienie_ButtonEdytuj);

		// The draft's koszyk_historia row (index 10001, quantity 4) is copied into client 1002's
		// basket; koszyk formats it as "10001 x 4".
		assertEquals("10001 x 4", koszyk(1002));
		// Edit starts the order screen for a result under EDYCJA_ZAMOWIENIA_KOD; the extras carry
		// the edit flag, the order id, the client and the supplier.
		IntentForResult edycja = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(HistZamPozActivity.EDYCJA_ZAMOWIENIA_KOD, edycja.requestCode);
		Intent intent = edycja.intent;
		assertTrue(intent.getBooleanExtra("edycjaZamowienia", false));
		assertEquals(id, intent.getLongExtra("idEdytowanegoZamowienia", 0));
		assertEquals(1002, (int) ((KlientInterface) intent.getSerializableExtra("kh")).getKod());
		assertEquals(1, (int) ((Dostawca) intent.getSerializableExtra("dostawca")).getKod());
		// Launching the recorded intent checks that ZamowienieActivity reads the edit extras, not
		// just that they were sent.
		ZamowienieActivity zamowienie = BiuroTestowe.uruchomEkran(intent, 2);
		assertTrue(zamowienie.isEdycjaZamowienia());
		assertEquals(id, zamowienie.getIdEdytowanegoZamowienia());
	}

	/**
	 * Ze szczegółów: "Przepisz braki" przepisuje do koszyka braki realizacji (towaru spoza oferty klienta nie) i
	 * otwiera zamówienia klienta, zamykając historię.
	 */
	@Test
	public void przepisanieBrakowDoKoszyka() throws Exception {
		HistZamPozActivity p = Historia.szczegoly(Historia.otworz(false), "Pod Lipą");
		zakladka(p, 0);

		kliknij(p.getWindow().getDecorView(), R.id.f_hist_zamowienie_ButtonAkcje);
		kliknij(Historia.akcje(p), R.id.f_hist_zamowienie_ButtonPrzepiszDoKoszykaBraki);

		// Of the two shortages, only index 10001 is in the client's offer, so one row is copied
		// and the toast reports one copied and one missing. The toast text is compared exactly,
		// including its trailing newline and space.
		assertEquals("10001 x 4", koszyk(1001));
		assertEquals("Przepisano 1 pozycji. \nBrak w ofercie 1 pozycji. \n ", ShadowToast.getTextOfLatestToast());
		// The order screen is started with a plain start rather than for a result, and the details
		// finish themselves.
		Intent intent = shadowOf(p).getNextStartedActivity();
		assertEquals(ZamowienieActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1001, (int) ((KlientInterface) intent.getSerializableExtra("kh")).getKod());
		assertTrue(p.isFinishing());
		ZamowienieActivity zamowienie = BiuroTestowe.uruchomEkran(intent, 2);
		assertEquals(1001, (int) zamowienie.getKlient().getKod());
		assertFalse(zamowienie.isFinishing());
	}

	/**
	 * Clicks tab indeks, runs the queued fragment transaction, then idles the main looper for one
	 * second so delayed view work completes.
	 */
	private static void zakladka(HistZamPozActivity p, int indeks) {
		p.getTabHost().getTabWidget().getChildTabViewAt(indeks).performClick();
		p.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/**
	 * Fragment currently shown in the left frame; null when none is attached there.
	 */
	private static Fragment lewy(HistZamPozActivity p) {
		return p.getSupportFragmentManager().findFragmentById(R.id.hist_zamowienie_frame_left);
	}
}
