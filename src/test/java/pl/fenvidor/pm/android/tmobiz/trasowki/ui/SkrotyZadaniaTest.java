/*
 * Exercises the shortcut icons on planner rows and the order tile inside an activity, checking
 * what each opens: a fragment in the left pane, an Intent for the next activity, or a dialog
 * fragment. setUp only synchronises and each test opens the planner itself, so that
 * zamowienieZCzynnosci can update the orders table before the planner is opened. ikona clicks an
 * icon on a named row, then commits fragments and drains the looper so the result can be
 * inspected.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.FiltrZamowienia;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui.HistZamActivity;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui.HistZamPozActivity;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.DaneKlientaFragment;
import pl.fenvidor.pm.android.tmobiz.wiadomosci_do_kh.WiadomoscKh;
import pl.fenvidor.pm.android.tmobiz.zamowienia.Zamowienie;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import serwer.SerwerSynchronizacji;

/**
 * Skroty przy zadaniu: dane klienta, historia jego zamowien, jego wiadomosci; zamowienie zapisane w czynnosci
 * zadania otwiera jego szczegoly.
 */
@RunWith(RobolectricTestRunner.class)
public class SkrotyZadaniaTest {

	private SerwerSynchronizacji serwer;

	private TrasowkiActivity trasowki;

	@Before
	public void setUp() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
	}

	@After
	public void tearDown() {
		serwer.stop();
	}

	@Test
	public void daneHistoriaIWiadomosciKlienta() throws Exception {
		trasowki = Trasa.otworzZDomu();
		ikona("Smakosz", R.id.trasowki_pozycja_dane_klienta_image);
		// Client data replaces the planner in the left pane, with client 1002 and task 7002 of the
		// Smakosz row passed as arguments.
		Fragment dane = trasowki.getSupportFragmentManager().findFragmentById(R.id.trasowki_lewa);
		assertTrue(dane instanceof DaneKlientaFragment);
		assertEquals(1002, (int) ((KlientInterface) dane.getArguments().getSerializable("klient")).getKod());
		assertEquals(7002, (int) ((Trasowka) dane.getArguments().getSerializable("trasowka")).getKod());
		// Back, plus a commit, returns the left pane to the planner fragment.
		trasowki.onBackPressed();
		trasowki.getSupportFragmentManager().executePendingTransactions();
		assertTrue(trasowki.getSupportFragmentManager().findFragmentById(R.id.trasowki_lewa) instanceof TrasowkiFragment);

		ikona("Smakosz", R.id.trasowki_pozycja_hist_zam_image);
		// History starts HistZamActivity with a filter for client 1002 and all order kinds.
		Intent historia = Trasa.nastepna(trasowki);
		assertEquals(HistZamActivity.class.getName(), historia.getComponent().getClassName());
		FiltrZamowienia filtr = (FiltrZamowienia) historia.getSerializableExtra("filtr_zamowienia");
		assertEquals(1002, (int) filtr.getKodKlienta());
		assertEquals(FiltrZamowienia.FILTR_RODZAJ_ZAMOWIENIA.WSZYSTKIE, filtr.getRodzajZamowienia());

		// koperta tylko przy klientach z wiadomosciami: Groszek Zgierz ma jedna (gazetka)
		assertEquals(View.GONE, Trasa.wiersz(trasowki, "ZADANIE PRZEDSTAWICIELA").findViewById(
				R.id.trasowki_pozycja_wiadomosci_klienta_image).getVisibility());
		ikona("Groszek Zgierz", R.id.trasowki_pozycja_wiadomosci_klienta_image);
		// The messages dialog gets its list as an argument; topics are read from there, not from
		// its views.
		DialogWiadomoscKh wiadomosci = (DialogWiadomoscKh) trasowki.getSupportFragmentManager().findFragmentByTag("wiadomoscKhTag");
		List<String> tematy = new ArrayList<String>();
		for (WiadomoscKh w : (List<WiadomoscKh>) wiadomosci.getArguments().getSerializable("wiadomosciKh")) {
			tematy.add(w.getTemat());
		}
		assertEquals(Arrays.asList("Gazetka promocyjna"), tematy);
	}

	/** Zamowienie przyjete w czynnosci Zamowienie wizyty Pod Lipą: kafelek w czynnosci otwiera jego szczegoly. */
	@Test
	public void zamowienieZCzynnosci() throws Exception {
		// Link the order to visit 7001 and activity 1 before the planner opens, so the Pod Lipą
		// Zamówienie row shows one order tile.
		BiuroTestowe.baza().execSQL("update zamowienia set wizyty_kod = 7001, czynnosci_kod = 1 where centralny_guid = 'G-800101'");
		// ile is used here to read the order's _id, which the order passed on must carry.
		int id = BiuroTestowe.ile("select _id from zamowienia where centralny_guid = 'G-800101'");
		trasowki = Trasa.otworzZDomu();

		ViewGroup zamowienia = (ViewGroup) Trasa.czynnosc(trasowki, "Pod Lipą", "Zamówienie").findViewById(
				R.id.trasowki_czynnosci_pozycja_layoutZamowien);
		assertEquals(1, zamowienia.getChildCount());
		// Clicking the tile finishes the planner and starts HistZamPozActivity with that order and
		// the details flag set.
		zamowienia.getChildAt(0).performClick();

		assertTrue(trasowki.isFinishing());
		Intent szczegoly = Trasa.nastepna(trasowki);
		assertEquals(HistZamPozActivity.class.getName(), szczegoly.getComponent().getClassName());
		assertEquals(id, ((Zamowienie) szczegoly.getSerializableExtra("zamowienie")).getId());
		assertTrue(szczegoly.getBooleanExtra("szczegolyZamowienia", false));
	}

	private void ikona(String klient, int id) {
		Trasa.wiersz(trasowki, klient).findViewById(id).performClick();
		trasowki.getSupportFragmentManager().executePendingTransactions();
		Trasa.idle();
	}
}
