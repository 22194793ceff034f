/*
 * Drives the repayments list screen under Robolectric against a test sync server that is started
 * fresh for each test. Before every test, five repayment rows are inserted straight into the local
 * database. Each test reaches the list from client 1001's collections screen through listaSplat,
 * then checks totals, row contents, date filtering, adapter row reuse, or sending to the office.
 * The sync test reads what the server received and the database afterwards, so it depends on setUp
 * having inserted exactly these rows.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.fenvidor.pm.android.tmobiz.windykacja.ui.Windykacja.klik;
import static pl.fenvidor.pm.android.tmobiz.windykacja.ui.Windykacja.wiersz;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.baza;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.ile;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.DaneKlientaFragment;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import serwer.SerwerSynchronizacji;

/**
 * Pobrane spłaty klientów w okresie i ich wysłanie do biura. Spłaty: 1001 dziś 250 i 50, trzy dni temu 70;
 * 1003 dziś 100 (wcześniej odrzucona przez biuro) i 30 już wysłane.
 */
@RunWith(RobolectricTestRunner.class)
public class SplatyActivityTest {

	/**
	 * Started in setUp and stopped in tearDown; wyslanieSplatDoBiura also reads from it the
	 * messages it received.
	 */
	private SerwerSynchronizacji serwer;

	@Before
	public void setUp() throws Exception {
		// Must run before the inserts, because the rows below are shown against clients such as
		// 1001 "Pod Lipą", whose data comes from this setup.
		serwer = BiuroTestowe.uruchomISynchronizujBezAktualizacji();
		Date dzis = new Date();
		Calendar c = Calendar.getInstance();
		// Three days back, the same offset the first test picks in the date dialog, so the 70 row
		// falls outside the default today-only range but inside the widened one.
		c.add(Calendar.DAY_OF_MONTH, -3);
		// Pending rows for 1001 today: 250 + 50 = 300, the amount shown on that client's row.
		splata("D-5002", "FV/2024/0061", 1001, 250, dzis, "*", null);
		splata("D-5005", "FV/ML/2024/0019", 1001, 50, dzis, "*", null);
		splata("D-5001", "FV/2024/0088", 1001, 70, c.getTime(), "*", null);
		// For client 1003 the rejected 100 row, with its office message, counts toward the list,
		// while the '+' 30 row does not, so the default total is 300 + 100 = 400.
		splata("D-5004", "FV/2024/0107", 1003, 100, dzis, "-", "Brak KP w kasie");
		splata("D-5004", "FV/2024/0107", 1003, 30, dzis, "+", null);
	}

	@After
	public void tearDown() {
		// Each test starts its own server in setUp, so it is stopped after every test.
		serwer.stop();
	}

	/**
	 * „Lista spłat” pokazuje dzisiejsze spłaty do wysłania po klientach z dokumentami i bilansem; data „od” trzy
	 * dni wstecz dokłada starszą spłatę; dotknięcie klienta pokazuje jego dane, Wstecz wraca do listy.
	 */
	@Test
	public void splatyKlientowWOkresie() throws Exception {
		SplatyActivity s = listaSplat();

		// 400.00 = 250 + 50 + 100, today's pending and rejected rows; the already-sent 30 is left
		// out.
		assertEquals("400.00", tekst(s, R.id.splaty_lista_TextViewKwotaBilansu));
		ListView lista = (ListView) s.findViewById(R.id.splaty_lista_ListViewPobraneSplaty);
		// One row per client rather than per repayment: 1001 and 1003.
		assertEquals(2, lista.getCount());
		View pierwszy = wiersz(lista, 0);
		assertEquals("Pod Lipą", tekst(pierwszy, R.id.splaty_pozycja_TextViewKhSkrot));
		assertEquals("300.00", tekst(pierwszy, R.id.splaty_pozycja_TextViewKwota));
		// Two document rows for 1001 today (FV/2024/0061 and FV/ML/2024/0019); the 70 row on
		// FV/2024/0088 is older than today.
		assertEquals(2, ((ViewGroup) pierwszy.findViewById(R.id.splaty_pozycja_LinearLayoutDokumenty)).getChildCount());
		// 1001's repayments carry no office message, so the message view stays hidden, while
		// 1003's rejected row shows its text.
		assertEquals(View.GONE, pierwszy.findViewById(R.id.splaty_pozycja_TextViewSynchOpis).getVisibility());
		assertEquals("Brak KP w kasie", tekst(wiersz(lista, 1), R.id.splaty_pozycja_TextViewSynchOpis));

		// Sets the "from" date three days back and confirms with the dialog's positive button;
		// klik also idles the looper so the list reloads before the checks below.
		klik(s, R.id.szukacz_ImageButtonDataOd);
		DatePickerDialog kalendarz = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -3);
		kalendarz.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		klik(s, kalendarz.getButton(DialogInterface.BUTTON_POSITIVE));

		// 400 + 70 = 470, and 1001's row rises from 300 to 370.
		assertEquals("470.00", tekst(s, R.id.splaty_lista_TextViewKwotaBilansu));
		assertEquals("370.00", tekst(wiersz(lista, 0), R.id.splaty_pozycja_TextViewKwota));

		// The second row is 1003; tapping it puts the client details fragment into the left frame.
		klik(s, wiersz(lista, 1));
		assertTrue(s.getSupportFragmentManager().findFragmentById(R.id.splaty_frame_left) instanceof DaneKlientaFragment);
		// Back pops the details, and czekaj runs pending fragment transactions so the list with
		// both clients is shown again.
		s.onBackPressed();
		Windykacja.czekaj(s);
		assertEquals(2, ((ListView) s.findViewById(R.id.splaty_lista_ListViewPobraneSplaty)).getCount());
	}

	/** Wiersz listy użyty ponownie dla innego klienta (przewinięcie) pokazuje tylko dokumenty tego klienta. */
	@Test
	public void wierszUzytyPonowniePokazujeTylkoDokumentyKlienta() throws Exception {
		SplatyActivity s = listaSplat();
		ListView lista = (ListView) s.findViewById(R.id.splaty_lista_ListViewPobraneSplaty);

		// Builds row 0 (1001, two documents) and passes it as convertView for row 1, as the
		// ListView does when scrolling; row 1 must drop the earlier documents and show only 1003's
		// one.
		View v = lista.getAdapter().getView(0, null, lista);
		v = lista.getAdapter().getView(1, v, lista);

		assertEquals("Groszek Zgierz", tekst(v, R.id.splaty_pozycja_TextViewKhSkrot));
		assertEquals(1, ((ViewGroup) v.findViewById(R.id.splaty_pozycja_LinearLayoutDokumenty)).getChildCount());
	}

	/**
	 * Przycisk synchronizacji (na ekranie windykacji i na liście spłat) wysyła spłaty do wysłania i odrzucone;
	 * biuro je przyjmuje, w bazie są potwierdzone, a lista spłat po synchronizacji jest pusta.
	 */
	@Test
	public void wyslanieSplatDoBiura() throws Exception {
		// The collections screen's sync button starts a service; only the class name it passes is
		// kept, so the list screen's button can be compared with it.
		WindykacjaActivity w = Windykacja.zKafelka(1001);
		klik(w, R.id.szukacz_ImageButtonSynchronizacja);
		String klasa = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
				.getStringExtra("klasa_synchronizacji");
		w.finish();

		SplatyActivity s = listaSplat();
		klik(s, R.id.szukacz_ImageButtonSynchronizacja);
		Intent serwis = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Both buttons must start the same synchronisation class.
		assertEquals(klasa, serwis.getStringExtra("klasa_synchronizacji"));
		// Runs that synchronisation against the test server, then idles the main looper for two
		// seconds and runs fragment transactions so the list screen can refresh.
		BiuroTestowe.synchronizuj(serwis.getStringExtra("klasa_synchronizacji"));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Windykacja.czekaj(s);

		List<Komunikat> odebrane = serwer.getOdebrane("DROID_WINDYKACJA_SYNCHRO");
		assertEquals(1, odebrane.size());
		// Four rows go in one message: the three '*' rows and the rejected '-' row; the '+' row is
		// not sent again.
		assertEquals(4, odebrane.get(0).getCialo().getIloscWierszy());
		// Afterwards every row has status '+'.
		assertEquals(0, ile("select count(*) from pobrane_splaty_platnosci where synch_status <> '+'"));
		// The summary is passed as the assertion message, so a failure shows its text.
		assertTrue(BiuroTestowe.podsumowanie(), BiuroTestowe.podsumowanie().contains("Wysłano pobrane spłaty"));
		// With nothing left to send, the list is empty and the total is 0.00.
		assertEquals(0, ((ListView) s.findViewById(R.id.splaty_lista_ListViewPobraneSplaty)).getCount());
		assertEquals("0.00", tekst(s, R.id.splaty_lista_TextViewKwotaBilansu));
	}

	/** Ekran windykacji klienta 1001 → „Lista spłat”. */
	private static SplatyActivity listaSplat() throws Exception {
		// Opens 1001's collections screen, taps "Lista spłat" and returns the activity that tap
		// started.
		WindykacjaActivity w = Windykacja.zKafelka(1001);
		klik(w, R.id.windykacja_platnosci_listaSplat);
		return BiuroTestowe.nastepny(w);
	}

	private static void splata(String idDok, String dokument, int odbiorca, double kwota, Date data, String status,
			String opis) throws Exception {
		// Values are concatenated into the SQL text. plat_kod_wew is the id without its first two
		// characters, e.g. "D-5002" gives 5002. A null opis is written as SQL null rather than a
		// quoted string.
		baza().execSQL("insert into pobrane_splaty_platnosci (id_dok, dostawcy_kod_plat, dokument, kwota, odbiorcy_kod,"
				+ " plat_kod_wew, data, synch_status, synch_opis) values ('" + idDok + "', 1, '" + dokument + "', "
				+ kwota + ", " + odbiorca + ", " + idDok.substring(2) + ", '" + baza().czasToStr(data) + "', '" + status
				+ "', " + (opis == null ? "null" : "'" + opis + "'") + ")");
	}
}
