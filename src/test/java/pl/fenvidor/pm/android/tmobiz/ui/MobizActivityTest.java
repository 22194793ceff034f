/*
 * Checks the home screen's module tiles. On a fresh database only the Synchronizacja tile appears.
 * The second test seeds a user, clients, a supplier, goods and offers, and writes one moduly row
 * per module. It then taps each tile and follows any client-chooser step to the module's first
 * screen. Failures are collected per tile, so one broken module does not hide the others.
 */
package pl.fenvidor.pm.android.tmobiz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import host.Start;
import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizStale;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.KlienciSzukaczActivity;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;

/**
 * Ekran startowy: kafelki modułów z tabeli moduly, a dotknięcie kafelka otwiera pierwszy ekran modułu.
 */
@RunWith(RobolectricTestRunner.class)
public class MobizActivityTest {

	/**
	 * Package prefixes that keep the MODULY class names short.
	 */
	private static final String T = "pl.fenvidor.pm.android.tmobiz.";
	private static final String S = "pl.fenvidor.pm.base.android.synchronizacja.moduly.";

	/** Wiersze moduly: nazwa kafelka z zasobów, klasa, klasa_synch, przedrostek kluczy, kolejnosc. */
	private static final String[][] MODULY = {
			{ "Trasówki", T + "trasowki.ui.TrasowkiActivity",
					S + "TrasowkaSynchronizacja#" + S + "TrasowkaPozGpsSynchronizacja#" + S + "OdbPozGpsSynchronizacja",
					"mod_trasowki", "10" },
			{ "Zamówienia", T + "zamowienia.ui.ZamowienieActivity", "", "mod_zam", "20" },
			{ "Historia zamówień", T + "historia_zamowien.ui.HistZamActivity",
					T + "zamowienia.synch.ZamowieniaSynchronizacja#" + T + "zamowienia.synch.ZamStatusySynchronizacja",
					"mod_hist_zam", "30" },
			{ "Windykacja", T + "windykacja.ui.WindykacjaActivity", S + "PobraneSplatySynchronizacja", "mod_windykacja",
					"40" },
			{ "Ankiety", T + "ankiety.ui.AnkietyActivity",
					T + "ankiety.synchronizacja.AnkietySynchronizacja#" + T + "ankietyRaportowe.synch.AnkietyRaportoweSynch",
					"mod_ankiety", "50" },
			{ "Plany sprzedażowe", T + "planysprzedazowe.ui.PlanySprzedazoweActivity",
					S + "PlanySprzModSynchronizacja", "mod_plany_sprzedazowe", "60" },
			{ "Wiadomości", T + "wiadomosci.ui.WiadomosciActivity",
					T + "wiadomosci.WiadomosciSynchronizacja#" + T + "wiadomosci_do_kh.WiadomosciKhSynchronizacja",
					"mod_wiadomosci", "70" },
			{ "Klienci", T + "zarzadzanie_klientami.ui.ZarzadzanieKlientamiActivity",
					T + "zarzadzanie_klientami.synchronizacja.NowiKlienciSynchronizacja#" + T
							+ "zarzadzanie_klientami.synchronizacja.OkhSynchronizacja",
					"mod_zarz_kl", "80" },
			{ "Synchronizacja", "pl.fenvidor.pm.base.android.synchronizacja.ui.SynchronizacjaActivity" } };

	@Test
	public void pierwszeUruchomienieTylkoKafelekSynchronizacji() throws Exception {
		// Starts the app as from the launcher and returns its home screen.
		Activity dom = Start.uruchom();

		assertEquals(MobizActivity.class, dom.getClass());
		// The version label shows the app version, "1.0" here.
		assertEquals("1.0", tekst(dom, R.id.a_main_fragmentTextViewWersja));
		ViewGroup pulpit = (ViewGroup) dom.findViewById(R.id.f_moduly_DashboardLayoutModuly);
		assertEquals(1, pulpit.getChildCount());
		assertEquals("Synchronizacja", tekst(pulpit.getChildAt(0), R.id.f_moduly_poz_TextViewModulNazwa));
	}

	/**
	 * Każdy kafelek, dotknięty palcem, otwiera pierwszy ekran swojego modułu, który przechodzi setup(); zamówienia i
	 * windykacja przez wybór klienta (dotknięcie klienta na liście).
	 */
	@Test
	public void kazdyKafelekOtwieraPierwszyEkranModulu() throws Exception {
		// Client and offer data lets modules that open through a client chooser have clients to
		// pick.
		BazaInterface baza = ((PmApplicationInterface) RuntimeEnvironment.getApplication()).getBaza();
		baza.execSQL("insert into uzytkownicy (identyfikator, haslo, ranga, typ) values ('ph01', 'x', 1, 1)");
		// Clients 1 and 2 are both linked to supplier 7 and offer 70.
		for (int kod = 1; kod <= 2; kod++) {
			baza.execSQL("insert into klienci (kod, nazwa, nazwa_st, skrot, skrot_st) values (" + kod + ", 'Sklep " + kod
					+ "', 'SKLEP " + kod + "', 'S" + kod + "', 'S" + kod + "')");
			baza.execSQL("insert into klienci_dostawcy (klient_kod, dostawca_kod, oferta_kod) values (" + kod + ", 7, 70)");
		}
		baza.execSQL("insert into dostawcy (kod, nazwa, oferta_kod, waluta_skrot) values (7, 'Hurtownia', 70, 'PLN')");
		// Each of the two goods gets an offer row under offer 70, so the client's offer is not
		// empty.
		for (String indeks : new String[] { "A1", "B2" }) {
			baza.execSQL("insert into towary (indeks, indeks_st, nazwa, nazwa_st, il_jm_war, il_jm_pal) values ('" + indeks
					+ "', '" + indeks + "', 'Towar " + indeks + "', 'TOWAR " + indeks + "', 100, 400)");
			baza.execSQL("insert into oferty (oferta_kod, indeks, il_paczka, ile_opk_zb, jm, cena_netto, cena_brutto)"
					+ " values (70, '" + indeks + "', 20, 20, 'szt', 2.5, 3.05)");
		}
		// Only rows with more than two entries become moduly rows; Synchronizacja has two, yet the
		// first test shows the screen adds its tile anyway. For mod_trasowki the keys become
		// string mod_trasowki_nazwa and mod_trasowki_opis, drawable mod_ic_trasowki, with order
		// 10.
		for (String[] m : MODULY) {
			if (m.length > 2) {
				String klucz = "'pl.fenvidor.pm.android.fmobiz:string/" + m[3];
				baza.execSQL("insert into moduly (nazwa, opis, nazwa_klucz, opis_klucz, obrazek_klucz, klasa, klasa_honeycomb,"
						+ " klasa_synch, kolejnosc, aktywny, widoczny) values ('" + m[3] + "', '', " + klucz + "_nazwa', "
						+ klucz + "_opis', 'pl.fenvidor.pm.android.fmobiz:drawable/" + m[3].replace("mod_", "mod_ic_")
						+ "', '" + m[1] + "', '" + m[1] + "', '" + m[2] + "', " + m[4] + ", '1', '1')");
			}
		}

		Activity dom = Start.uruchom();
		assertEquals("ph01", tekst(dom, R.id.a_main_fragmentTextViewUzytkownik));
		ViewGroup pulpit = (ViewGroup) dom.findViewById(R.id.f_moduly_DashboardLayoutModuly);
		// Nine tiles: the eight inserted modules plus Synchronizacja, and the name check below
		// expects them in MODULY order.
		assertEquals(MODULY.length, pulpit.getChildCount());

		// Errors are collected rather than thrown, so every tile is tried and all failures are
		// reported together at the end.
		List<String> bledy = new ArrayList<String>();
		for (int i = 0; i < MODULY.length; i++) {
			View kafelek = pulpit.getChildAt(i);
			assertEquals(MODULY[i][0], tekst(kafelek, R.id.f_moduly_poz_TextViewModulNazwa));
			try {
				BiuroTestowe.dotknij(kafelek);
				Activity ekran = BiuroTestowe.nastepny(dom);
				// Modules that need a client open the chooser first; it must carry the module's
				// class as its target, and tapping the row at position 1 moves on to that module.
				if (ekran instanceof KlienciSzukaczActivity) {
					assertEquals(MODULY[i][1], ekran.getIntent().getStringExtra(MobizStale.KLIENCI_SZUKACZ_KLASA_DOCELOWA));
					ListView klienci = (ListView) ekran.findViewById(R.id.klienci_szukacz_ListViewKlienci);
					klienci.performItemClick(klienci.getChildAt(1), 1, 0);
					ekran = BiuroTestowe.nastepny(ekran);
				}
				assertEquals(MODULY[i][1], ekran.getClass().getName());
				// A screen already finishing would mean its setup closed it instead of showing it.
				assertFalse(MODULY[i][1], ekran.isFinishing());
			} catch (Throwable t) {
				bledy.add(MODULY[i][0] + ": " + t);
			}
		}
		assertTrue(bledy.toString(), bledy.isEmpty());
	}
}
