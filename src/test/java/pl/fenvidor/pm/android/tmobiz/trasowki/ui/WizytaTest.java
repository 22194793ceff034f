package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.wiadomosci_do_kh.WiadomoscKh;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import serwer.SerwerSynchronizacji;

/**
 * Start i koniec wizyty na planie z biura testowego, z modulem GPS: przycisk start zadania, pozycja zadania,
 * wiadomosci do klienta pokazane przy starcie, ankieta dodana do wizyty, zapis stanu zadania.
 */
@RunWith(RobolectricTestRunner.class)
public class WizytaTest {

	private SerwerSynchronizacji serwer;

	private TrasowkiActivity trasowki;

	@Before
	public void setUp() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		trasowki = Trasa.otworzZDomu();
	}

	@After
	public void tearDown() {
		serwer.stop();
	}

	@Test
	public void startIKoniecWizyty() throws Exception {
		start("Pod Lipą");
		assertEquals("Najpierw rozpocznij pracę w terenie.", ShadowToast.getTextOfLatestToast());

		trasowki.findViewById(R.id.trasowki_ButtonOff).performClick();
		Trasa.tak();
		Trasa.pozycja(51.7592, 19.4560);

		start("Pod Lipą");
		Trasa.pozycja(51.7701, 19.4612);
		assertEquals("W_TRAKCIE|1", Trasa.wiersz("select status_wyk, data_wyk_start is not null from pp_zadania where kod = 7001"));
		assertEquals(7001, (int) aplikacja().getWizytaAktualna().getKod());
		// tryb 3 = praca u klienta; pozycja zadania z jego kodem, ekodem i klientem
		assertEquals("3|1|19.4612|51.7701|7001|7001|1001",
				Trasa.wiersz("select tryb_pracy, start, gps_dl, gps_szer, kod_zad, ekod_zad, odbiorcy_kod from zad_poz where kod_zad is not null"));
		// wiadomosci do klienta 1001 pokazane przy starcie
		DialogWiadomoscKh wiadomosci = (DialogWiadomoscKh) trasowki.getSupportFragmentManager().findFragmentByTag("wiadomoscKhTag");
		assertNotNull(wiadomosci);
		List<WiadomoscKh> pokazane = (List<WiadomoscKh>) wiadomosci.getArguments().getSerializable("wiadomosciKh");
		assertEquals(2, pokazane.size());
		// do wizyty dodana ankieta (sa niewypelnione ankiety zwykle), czynnosc lokalna do wyslania
		assertEquals("-1|Ankieta|*|I", Trasa.wiersz("select kod, nazwa, synch_status, synch_typ from pp_czynnosci where pp_zadania_kod = 7001 and kod < 0"));

		// drugiej wizyty nie mozna zaczac w trakcie pierwszej
		start("Smakosz");
		assertEquals("Trwa wizyta u klienta Pod Lipą. Zakończ ją przed rozpoczęciem kolejnego zadania.", Trasa.komunikat());

		start("Pod Lipą");
		Trasa.pozycja(51.7702, 19.4613);
		assertNull(aplikacja().getWizytaAktualna());
		// czynnosci niewykonane, wiec zadanie nie jest wykonane; koniec wyslany do synchronizacji
		assertEquals("null|1|*|UW", Trasa.wiersz("select status_wyk, data_wyk_stop is not null, synch_status, synch_typ from pp_zadania where kod = 7001"));
		assertEquals(Arrays.asList("3|0|7001"), Trasa.wiersze("select tryb_pracy, start, kod_zad from zad_poz where kod_zad is not null and start = 0"));
		assertTrue(aplikacja().isPracaWTerenie());
	}

	private void start(String klient) {
		Trasa.wiersz(trasowki, klient).findViewById(R.id.trasowki_pozycja_startZadaniaBtn).performClick();
		Trasa.idle();
	}

	private static MobizApplicationInterface aplikacja() {
		return (MobizApplicationInterface) RuntimeEnvironment.getApplication();
	}
}
