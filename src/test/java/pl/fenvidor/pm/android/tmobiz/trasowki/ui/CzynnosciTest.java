/*
 * Robolectric tests of carrying out task activities during a visit on the route screen. Setup
 * starts the synchronisation server, opens the route screen, clicks its off button, answers yes to
 * the question that follows and gives a GPS fix; a visit is then started with start and given a
 * fresh fix. The tests check that activities belonging to other modules finish the route screen
 * and start those screens with the client and activity, that an activity with no screen asks for a
 * comment, that the client GPS activity saves a position only once a fix arrives, and that an
 * activity is refused before its visit has started.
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.ankiety.TYP_ANKIETY;
import pl.fenvidor.pm.android.tmobiz.ankiety.ui.AnkietyActivity;
import pl.fenvidor.pm.android.tmobiz.windykacja.ui.WindykacjaActivity;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.ZamowienieActivity;
import pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.ui.IstniejacyKlientEdycjaActivity;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciDAO;
import serwer.SerwerSynchronizacji;

/**
 * Wykonanie czynnosci zadania w trakcie wizyty: czynnosci innych modulow otwieraja ich ekrany z klientem i
 * czynnoscia, czynnosci bez ekranu pytaja o komentarz, pozycja GPS klienta idzie przez dialog GPS.
 */
@RunWith(RobolectricTestRunner.class)
public class CzynnosciTest {

	/**
	 * Created in setUp for each test and stopped in tearDown.
	 */
	private SerwerSynchronizacji serwer;

	/**
	 * Replaced inside the loop of the first test, because each activity finishes the current route
	 * screen.
	 */
	private TrasowkiActivity trasowki;

	@Before
	public void setUp() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		trasowki = Trasa.otworzZDomu();
		trasowki.findViewById(R.id.trasowki_ButtonOff).performClick();
		Trasa.tak();
		// A GPS fix is given before any visit starts.
		Trasa.pozycja(51.7592, 19.4560);
	}

	@After
	public void tearDown() {
		serwer.stop();
	}

	/**
	 * Zamowienie, promocje, ankieta towarowa (Pod Lipą), ankieta, karta klienta (Smakosz), windykacja (Groszek
	 * Zgierz): ekran trasowek zamyka sie i otwiera ekran czynnosci z klientem i czynnoscia (promocja: zakladka
	 * promocji); ten, konczac, oznacza czynnosc jako wykonana i wraca do trasowek, ktore ja tak pokazuja.
	 */
	@Test
	public void czynnoscOtwieraEkranInnegoModulu() throws Exception {
		// Columns: client, activity name, expected screen class, extra key holding the client,
		// expected survey type or null.
		Object[][] czynnosci = {
				{ "Pod Lipą", "Zamówienie", ZamowienieActivity.class, "kh", null },
				{ "Pod Lipą", "Promocja", ZamowienieActivity.class, "kh", null },
				{ "Pod Lipą", "Ankieta towarowa", AnkietyActivity.class, "kh", TYP_ANKIETY.TOWAROWA },
				{ "Smakosz", "Ankieta", AnkietyActivity.class, "kh", TYP_ANKIETY.ZWYKLA },
				{ "Smakosz", "Karta klienta", IstniejacyKlientEdycjaActivity.class, "zarzadzanieKlientamiEdytowanyKlient", null },
				{ "Groszek Zgierz", "Windykacja", WindykacjaActivity.class, "kh", null } };
		// Filled in the order the activities are done, then compared with the completed rows in
		// the database.
		List<String> wykonane = new ArrayList<String>();
		// The client whose visit was last started; null before the first one.
		String wizyta = null;
		for (Object[] c : czynnosci) {
			String klient = (String) c[0];
			// When the client changes, the previous client's start button is pressed again before
			// the new visit starts, with a GPS fix after each press.
			if (!klient.equals(wizyta)) {
				if (wizyta != null) {
					start(wizyta);
					Trasa.pozycja(51.76, 19.45);
				}
				start(klient);
				Trasa.pozycja(51.76, 19.45);
				wizyta = klient;
			}
			Trasa.czynnosc(trasowki, klient, (String) c[1]).performClick();
			Trasa.idle();
			if (klient.equals("Pod Lipą")) {
				// koncesja klienta konczy sie za 10 dni: informacja przed przejsciem dalej
				assertTrue(Trasa.komunikat(), Trasa.komunikat().startsWith("Koncesja klienta Pod Lipą kończy się "));
				Trasa.tak();
			}

			// The activity name is the failure message, so a failing row can be told apart.
			assertTrue(c[1] + "", trasowki.isFinishing());
			Intent ekran = Trasa.nastepna(trasowki);
			assertEquals(c[1] + "", ((Class<?>) c[2]).getName(), ekran.getComponent().getClassName());
			// The client travels under a key that depends on the target screen, "kh" for most and
			// another key for the client card.
			assertEquals(klient, ((KlientInterface) ekran.getSerializableExtra((String) c[3])).getSkrot());
			assertTrue(ekran.getBooleanExtra("jedenKlient", false));
			// Activities that are not surveys carry no survey type, so the extra is null.
			assertEquals(c[4], ekran.getSerializableExtra("typAnkiety"));
			Czynnosc czynnosc = (Czynnosc) ekran.getSerializableExtra("czynnosc");
			assertEquals(c[1], czynnosc.getNazwa());
			// Starting the activity sets its start time and marks the row with status "*"; SQLite
			// gives the not-null check as 1.
			assertEquals("1|*", Trasa.wiersz("select data_wyk_start is not null, synch_status from pp_czynnosci where id = ?",
					String.valueOf(czynnosc.getId())));
			if (c[1].equals("Promocja")) {
				// klient z dwoma dostawcami: po wyborze dostawcy ekran zamowienia pokazuje promocje
				ZamowienieActivity zam = BiuroTestowe.uruchomEkran(ekran, 1);
				ListView dostawcy = (ListView) ((DialogFragment) zam.getSupportFragmentManager()
						.findFragmentByTag("DialogDostawcyTag")).getDialog().findViewById(R.id.zamowienie_dialog_wybor_dostawcy_ListView);
				dostawcy.performItemClick(dostawcy.getAdapter().getView(0, null, dostawcy), 0, 0);
				Trasa.idle();
				assertEquals(ZamowienieActivity.PROMOCJE_TAG, zam.getTabHost().getCurrentTabTag());
			}

			// ekran czynnosci, konczac, oznacza ja jako wykonana i otwiera trasowki (bez extras)
			new CzynnosciDAO(RuntimeEnvironment.getApplication(), BiuroTestowe.baza()).zaznaczCzynnoscJakoWykonana(czynnosc);
			trasowki = BiuroTestowe.uruchomEkran(new Intent(RuntimeEnvironment.getApplication(), TrasowkiActivity.class), 1);
			wykonane.add(c[0] + " " + c[1]);
		}
		// Completed activities ordered by id must match the order done; tasks without a client
		// give an empty name before the space.
		assertEquals(wykonane, Trasa.wiersze("select ifnull(k.skrot, '') || ' ' || c.nazwa from pp_czynnosci c join pp_zadania z"
				+ " on z.kod = c.pp_zadania_kod left join klienci k on k.kod = z.odbiorcy_kod where c.statusWyk = 'W' order by c.id"));
	}

	/** Wizyta w oddziale (zadanie przedstawiciela): komentarz i czynnosc wykonana, bez innego ekranu. */
	@Test
	public void czynnoscBezEkranuZKomentarzem() throws Exception {
		start("ZADANIE PRZEDSTAWICIELA");
		Trasa.pozycja(51.76, 19.45);
		Trasa.czynnosc(trasowki, "ZADANIE PRZEDSTAWICIELA", "Wizyta w oddziale").performClick();
		Trasa.idle();

		// An activity with no screen opens a comment dialog under this tag instead.
		DialogFragment komentarz = (DialogFragment) trasowki.getSupportFragmentManager().findFragmentByTag("komentarzTag");
		((EditText) komentarz.getDialog().findViewById(R.id.trasowki_dialog_komentarz_EditTextKomentarz))
				.setText("Ustalono terminy dostaw");
		// Confirming the dialog saves the comment and marks the activity done.
		Trasa.tak();

		// Stored as done with the comment and status "*", on task 7004, activity 1.
		assertEquals("W|Ustalono terminy dostaw|*", Trasa.wiersz("select statusWyk, komentarz, synch_status from pp_czynnosci"
				+ " where pp_zadania_kod = 7004 and kod = 1"));
		// The saved comment is also shown on the activity's row.
		assertEquals("Ustalono terminy dostaw", Trasa.tekst(Trasa.czynnosc(trasowki, "ZADANIE PRZEDSTAWICIELA",
				"Wizyta w oddziale"), R.id.trasowki_czynnosci_pozycja_komentarz));
	}

	/** Pozycja GPS klienta: pytanie, dialog GPS, pozycja w odb_poz_gps i czynnosc wykonana; bez pozycji nic. */
	@Test
	public void pozycjaGpsKlienta() throws Exception {
		start("Pod Lipą");
		Trasa.pozycja(51.76, 19.45);

		Trasa.czynnosc(trasowki, "Pod Lipą", "Pozycja GPS").performClick();
		// The Pod Lipą concession message comes before the save question.
		Trasa.tak(); // koncesja
		assertEquals("Czy zapisać pozycję GPS klienta Pod Lipą?", Trasa.komunikat());
		Trasa.tak();
		DialogFragment gps = (DialogFragment) trasowki.getSupportFragmentManager().findFragmentByTag("gpsDialogFragment");
		gps.getDialog().findViewById(R.id.zamknij_gpsdialog_btn).performClick(); // przerwij
		gps.getDialog().findViewById(R.id.zamknij_gpsdialog_btn).performClick(); // zamknij bez pozycji
		Trasa.idle();
		assertEquals("Nie ustalono pozycji GPS.", ShadowToast.getTextOfLatestToast());
		// The table name alone is passed to the count helper; no row is written while there is no
		// fix.
		assertEquals(0, BiuroTestowe.ile("odb_poz_gps"));

		Trasa.czynnosc(trasowki, "Pod Lipą", "Pozycja GPS").performClick();
		Trasa.tak();
		Trasa.tak();
		// This time a fix arrives while the GPS dialog waits, and it is saved.
		Trasa.pozycja(51.7593, 19.4561);

		assertEquals("Pozycja GPS została zapisana.", ShadowToast.getTextOfLatestToast());
		// Longitude is stored before latitude, for client 1001, with status "*" and sync type "I".
		assertEquals(Arrays.asList("1001|19.4561|51.7593|*|I"),
				Trasa.wiersze("select kodKH, gps_dl, gps_szer, synch_status, synch_typ from odb_poz_gps"));
		// Only a saved position marks the GPS activity as done.
		assertEquals("W", Trasa.wiersz("select statusWyk from pp_czynnosci where pp_zadania_kod = 7001 and nazwa = 'Pozycja GPS'"));
	}

	@Test
	public void czynnoscPrzedRozpoczeciemWizyty() throws Exception {
		// No visit is started in this test, so the activity is refused.
		Trasa.czynnosc(trasowki, "Smakosz", "Zamówienie").performClick();
		Trasa.idle();

		assertEquals("Aby wykonać czynność u klienta Smakosz, najpierw rozpocznij zadanie.", Trasa.komunikat());
		// The refused activity keeps a null start time, read back as the text "null".
		assertEquals("null", Trasa.wiersz("select data_wyk_start from pp_czynnosci where pp_zadania_kod = 7002 and kod = 1"));
	}

	private void start(String klient) {
		// Presses the start button in the client's row of the current route screen, then lets the
		// result settle.
		Trasa.wiersz(trasowki, klient).findViewById(R.id.trasowki_pozycja_startZadaniaBtn).performClick();
		Trasa.idle();
	}
}
