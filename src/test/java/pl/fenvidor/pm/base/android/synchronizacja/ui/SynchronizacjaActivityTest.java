/*
 * Tests the synchronization screen opened from the home tile against the test office server.
 * EkranSynchronizacji is used to open the screen, run its service, and read the summary dialog.
 * The first test covers a fresh install with pause and resume, then checks the database and the
 * home tiles. The second unticks groups before starting and checks what was skipped. The third
 * covers a wrong password and then an address where nothing listens. Each test starts its own
 * server, which tearDown stops. wszystkieCennikiZTrasowki reads the price-list count out of the
 * summary text.
 */
package pl.fenvidor.pm.base.android.synchronizacja.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.ile;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;
import static pl.fenvidor.pm.base.android.synchronizacja.ui.EkranSynchronizacji.czekaj;
import static pl.fenvidor.pm.base.android.synchronizacja.ui.EkranSynchronizacji.podsumowanie;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.ui.MobizActivity;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja.STATUS_WYKONANIA;
import serwer.SerwerSynchronizacji;

/**
 * Pełna synchronizacja z kafelka "Synchronizacja" na danych biura testowego: ekran grup z przyciskami
 * Wykonaj/Wstrzymaj/Zakończ, okno podsumowania i powrót na ekran startowy.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchronizacjaActivityTest {

	private SerwerSynchronizacji serwer;

	@After
	public void tearDown() {
		serwer.stop();
	}

	/**
	 * Świeża instalacja: start, wstrzymanie, wznowienie, podsumowanie, "Wyjdź"; baza wypełniona, a ekran startowy
	 * pokazuje kafelki wszystkich modułów z ich powiadomieniami.
	 */
	@Test
	public void pierwszaSynchronizacjaZKafelka() throws Exception {
		// No prior synchronization is run here, so this is the first run on an empty database,
		// unlike the tests that use uruchomISynchronizuj.
		serwer = BiuroTestowe.uruchom("mobiz2024");
		ActivityController<MobizActivity> dom = EkranSynchronizacji.dom();
		SynchronizacjaActivity s = EkranSynchronizacji.otworz(dom);
		Button ok = (Button) s.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK);

		// wykonaj returns once the status has left PRZED_STARTEM, so by then the OK button already
		// acts as pause.
		EkranSynchronizacji.wykonaj(s);
		assertEquals("Wstrzymaj", ok.getText().toString());
		// Pausing is confirmed in two ways: czekaj pumps the main looper until the label reads
		// "Wykonaj" again, and the status reads WSTRZYMANA.
		ok.performClick();
		czekaj(() -> "Wykonaj".equals(ok.getText().toString()));
		assertEquals(STATUS_WYKONANIA.WSTRZYMANA, ServiceSynchronizacja.statusSynchronizacji);
		// A second press resumes the run. The test then waits, for at most two minutes, until the
		// summary dialog is shown.
		ok.performClick();
		czekaj(() -> podsumowanie(s) != null);

		assertEquals(STATUS_WYKONANIA.ZAKONCZONA, ServiceSynchronizacja.statusSynchronizacji);
		assertTrue(podsumowanie(s), wszystkieCennikiZTrasowki(podsumowanie(s)));
		assertEquals("Wyjdź", tekst(s, R.id.przyciski_ok_anuluj_ButtonAkcjaAnuluj));
		assertTrue(ile("klienci") > 0 && ile("oferty") > 0 && ile("towary") > 0);
		// Closing the summary and then pressing "Wyjdź" finishes the screen.
		EkranSynchronizacji.podsumowanieDialog(s).findViewById(R.id.f_synchronizacja_podsumowanie_button_ok).performClick();
		s.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaAnuluj).performClick();
		assertTrue(s.isFinishing());

		// Resuming the home screen rebuilds its tiles from the now filled database. " (!)" is
		// appended for each tile whose notification icon is visible.
		dom.resume();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		ViewGroup pulpit = (ViewGroup) dom.get().findViewById(R.id.f_moduly_DashboardLayoutModuly);
		List<String> kafelki = new ArrayList<String>();
		for (int i = 0; i < pulpit.getChildCount(); i++) {
			View k = pulpit.getChildAt(i);
			kafelki.add(tekst(k, R.id.f_moduly_poz_TextViewModulNazwa)
					+ (k.findViewById(R.id.f_moduly_poz_ImageViewPowiadomienie).getVisibility() == View.VISIBLE ? " (!)" : ""));
		}
		assertEquals("[Trasówki, Zamówienia, Historia zamówień (!), Windykacja, Ankiety, Plany sprzedażowe, Wiadomości (!),"
				+ " Klienci, Synchronizacja]", kafelki.toString());
	}

	/**
	 * Grupy odznaczone przed startem są pomijane, a zaznaczenie separatora włącza jego cenniki: bez aktualizacji
	 * aplikacji (nic nie trafia do biura, instalator się nie otwiera), z cennikami z trasówki.
	 */
	@Test
	public void odznaczoneGrupyPomijane() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		// Drains the activities recorded during the first full run, so that the final null check
		// only sees what this run starts.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		SynchronizacjaActivity s = EkranSynchronizacji.otworz(EkranSynchronizacji.dom());
		ListView grupy = (ListView) s.findViewById(R.id.f_synchronizacja_new_ListViewZadania);
		// Unticks the application update group before the run starts.
		EkranSynchronizacji.zaznaczenie(grupy, "Aktualizacja aplikacji").performClick();
		// pole separatora jest zaznaczone, choć jego cenniki (dzisiejsze) nie są: odznaczenie i zaznaczenie bierze wszystkie
		EkranSynchronizacji.zaznaczenie(grupy, "CENNIKI Z TRASÓWKI NA DZIŚ").performClick();
		EkranSynchronizacji.zaznaczenie(grupy, "CENNIKI Z TRASÓWKI NA DZIŚ").performClick();

		// The fragment is read here so that its isWstawSynchDoListy flag can be polled while the
		// server is held.
		SynchronizacjaFragment f = (SynchronizacjaFragment) s.getSupportFragmentManager().findFragmentById(R.id.root_container);
		// biuro odpowiada dopiero, gdy ekran przekaże serwisowi zaznaczenia (jak wolne łącze)
		synchronized (serwer) {
			EkranSynchronizacji.wykonaj(s);
			// czekaj pumps the main looper until the fragment reports the flag false. Only then
			// does the block let go of the server.
			czekaj(() -> !f.isWstawSynchDoListy());
		}
		czekaj(() -> podsumowanie(s) != null);

		assertTrue(podsumowanie(s), wszystkieCennikiZTrasowki(podsumowanie(s)));
		// The single DROID_POBIERZ_AKTUALIZACJE comes from the first full run, because this run
		// sends none with the update group unticked.
		assertEquals(1, serwer.getOdebrane("DROID_POBIERZ_AKTUALIZACJE").size());
		// No activity is started, so the installer has not been opened.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Złe hasło pokazuje w podsumowaniu błąd logowania, a brak serwera pod adresem błąd połączenia. */
	@Test
	public void bledneHasloIBrakSerwera() throws Exception {
		serwer = BiuroTestowe.uruchom("zlehaslo");
		ActivityController<MobizActivity> dom = EkranSynchronizacji.dom();
		SynchronizacjaActivity s = EkranSynchronizacji.otworz(dom);
		EkranSynchronizacji.wykonaj(s);
		czekaj(() -> podsumowanie(s) != null);
		assertEquals(STATUS_WYKONANIA.BLAD_SYNCHRONIZACJI, ServiceSynchronizacja.statusSynchronizacji);
		assertTrue(podsumowanie(s), podsumowanie(s).contains("Błędny użytkownik lub hasło."));

		// Closing the summary and leaving the screen brings the home screen back, ready for the
		// second attempt.
		EkranSynchronizacji.podsumowanieDialog(s).findViewById(R.id.f_synchronizacja_podsumowanie_button_ok).performClick();
		s.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaAnuluj).performClick();
		dom.resume();
		int port;
		// Port 0 lets the system pick a free port. try-with-resources closes the socket again, so
		// nothing listens there and the connection is refused.
		try (ServerSocket gniazdo = new ServerSocket(0)) {
			port = gniazdo.getLocalPort();
		}
		// Points the synchronization address at that closed port before the screen is opened
		// again.
		new KonfiguracjaDAO(BiuroTestowe.baza()).setParametr("adres_synchronizacji", "http://127.0.0.1:" + port + "/offline_synch.jsp");
		SynchronizacjaActivity s2 = EkranSynchronizacji.otworz(dom);
		EkranSynchronizacji.wykonaj(s2);
		czekaj(() -> podsumowanie(s2) != null);
		assertEquals(STATUS_WYKONANIA.BLAD_SYNCHRONIZACJI, ServiceSynchronizacja.statusSynchronizacji);
		// The expected text has two spaces before the exception message.
		assertTrue(podsumowanie(s2), podsumowanie(s2).contains("Wystąpił błąd podczas synchronizacji.  Connection refused"));
	}

	/** Podsumowanie podaje, że pobrano wszystkie (co najmniej jeden) cenniki klientów z dzisiejszej trasówki. */
	private static boolean wszystkieCennikiZTrasowki(String podsumowanie) {
		// (?s) lets '.' match line breaks, and \1 requires the downloaded count to equal the
		// total. For example "3/3" matches, "2/3" does not, and "0/0" fails because the first
		// digit must be 1 to 9.
		return podsumowanie.matches("(?s).*Cenniki z trasówki:  ([1-9][0-9]*)/\\1\n.*");
	}
}
