/*
 * Tests for the client data screen, opened from the client icon on the route (via
 * Klienci.daneKlientaZTrasy) and from the last tab of an order, plus its refresh through
 * synchronization. Each test starts and synchronizes the server itself, and tearDown stops it.
 * Some tests change the local database before opening the screen, so the screen reads those rows
 * when it loads. The table helpers turn TableLayout rows into lists of cell texts so a whole row
 * can be compared as one string.
 */
package pl.fenvidor.pm.android.tmobiz.klienci.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.baza;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.ile;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import serwer.SerwerSynchronizacji;

/**
 * Dane klienta otwarte z ikony klienta na trasie i z zakładki „Klient” zamówienia, oraz ich odświeżenie,
 * na danych biura testowego.
 */
@RunWith(RobolectricTestRunner.class)
public class DaneKlientaTest {

	private SerwerSynchronizacji serwer;

	@After
	public void tearDown() {
		serwer.stop();
	}

	@Test
	public void daneKlientaZTrasy_limityWizytaPromocjeMinimaKoncesjeTerminy() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		// wizyta sprzed tygodnia, zapisana przez urządzenie przy jej rozpoczęciu
		Calendar tydzienTemu = Calendar.getInstance();
		// The visit date is computed from the current clock, so the expected previous visit
		// matches whatever day the test runs on.
		tydzienTemu.add(Calendar.DAY_OF_MONTH, -7);
		String dzien = new SimpleDateFormat("yyyy-MM-dd").format(tydzienTemu.getTime());
		// A visit task for client 1001 with a start time, inserted before the screen opens so the
		// previous-visit field reads it on load.
		baza().execSQL("insert into pp_zadania (kod, ekod, odbiorcy_kod, data_plan, data_wyk_start, czy_wizyta, status)"
				+ " values (6990, 6990, 1001, '" + dzien + " 08:00:00', '" + dzien + " 08:12:00', 1, 3)");

		FragmentActivity trasa = Klienci.daneKlientaZTrasy();

		assertEquals("Pod Lipą", tekst(trasa, R.id.info_klient_TextViewKlientSkrot));
		// Values use comma grouping and two decimals; the remaining limit follows as 20,000.00 −
		// 5,400.50 = 14,599.50.
		assertEquals("20,000.00", tekst(trasa, R.id.info_klient_TextViewLimit));
		assertEquals("5,400.50", tekst(trasa, R.id.info_klient_TextViewLimitWyk));
		assertEquals("14,599.50", tekst(trasa, R.id.info_klient_TextViewLimitDoWyk));
		assertEquals(dzien, tekst(trasa, R.id.info_klient_TextPoprzedniaWizyta));
		assertEquals("4", tekst(trasa, R.id.info_klient_TextIloscPromocji));
		// dwie oferty (dwóch dostawców): bez jednej daty cennika
		assertEquals("brak", tekst(trasa, R.id.info_klient_TextDataCennika));
		// wiersze concatenates each row's cell list, so a single row gives exactly one bracketed
		// list.
		assertEquals("[Magazyn Łódź, 500.00, 320.50]", wiersze(trasa, R.id.info_client_Minima_Logistyczne_List));

		ViewGroup koncesje = (ViewGroup) trasa.findViewById(R.id.info_client_Koncesje_Layout);
		assertEquals(View.VISIBLE, koncesje.getVisibility());
		assertEquals(3, koncesje.getChildCount());
		// koncesja kończąca się za 10 dni jest na czerwono
		assertEquals("ZK-A/112/2022", tekst(koncesje.getChildAt(1), R.id.koncesje_pozycja_dokumentTextView));
		// Fully opaque colours: the concession ending soon gets 0xFFE02020, while the other gets
		// black, 0xFF000000.
		assertEquals(0xFFE02020, tlo(koncesje.getChildAt(1)));
		assertEquals("ZK-B/113/2022", tekst(koncesje.getChildAt(2), R.id.koncesje_pozycja_dokumentTextView));
		assertEquals(0xFF000000, tlo(koncesje.getChildAt(2)));

		ViewGroup terminy = (ViewGroup) trasa.findViewById(R.id.info_client_TerminyPlatnosci_Layout);
		assertEquals("14", tekst(trasa, R.id.info_client_TerminPlatnosci_Ile_TextView));
		// termin joins group name, group code and term with spaces; for example, the Nabiał group
		// with code 30 and term 7 gives "Nabiał (30) 7".
		assertEquals(4, terminy.getChildCount());
		assertEquals("Kawa i herbata (10) 14", termin(terminy.getChildAt(2)));
		assertEquals("Nabiał (30) 7", termin(terminy.getChildAt(3)));

		// okienka dostaw są pokazywane tylko z dostawcą, czyli w zamówieniu
		assertEquals(View.GONE, trasa.findViewById(R.id.info_client_Okienka_Czasowe_TextView).getVisibility());
	}

	@Test
	public void daneKlientaWZamowieniu_okienkaDostawIDataCennika() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		// The order tile opens a client search list, not an order directly.
		Activity szukacz = Klienci.kafelek("Zamówienia");
		ListView klienci = (ListView) szukacz.findViewById(R.id.klienci_szukacz_ListViewKlienci);
		// Groszek Zgierz: jeden dostawca, klient zablokowany (zamówienie po potwierdzeniu)
		klienci.performItemClick(klienci.getChildAt(1), 1, 0);
		// Confirms the prompt shown for the blocked client, after which the order screen is
		// started.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// nastepny launches, as the system would, the activity the search screen started.
		FragmentActivity zamowienie = Klienci.nastepny(szukacz);
		TabHost zakladki = (TabHost) zamowienie.findViewById(android.R.id.tabhost);
		// The client tab is taken as the last tab, whatever the tab count is.
		zakladki.getTabWidget().getChildTabViewAt(zakladki.getTabWidget().getTabCount() - 1).performClick();
		zamowienie.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper();

		assertEquals("Groszek Zgierz", tekst(zamowienie, R.id.info_klient_TextViewKlientSkrot));
		// Rather than a fixed date, the shown price-list date must match exactly one
		// klienci_dostawcy row for client 1003.
		assertEquals(1, ile("select count(*) from klienci_dostawcy where klient_kod = 1003 and oferta_data_oferty = '"
				+ tekst(zamowienie, R.id.info_klient_TextDataCennika) + "'"));
		assertEquals(View.VISIBLE, zamowienie.findViewById(R.id.info_client_Okienka_Czasowe_TextView).getVisibility());
		// nagłówek tabeli, oddział, najbliższa dostawa: asortyment, zamów do, dostawa
		TableLayout okienka = (TableLayout) zamowienie.findViewById(R.id.info_client_Okienka_Czasowe_List);
		// Three rows: table header, branch, and next delivery.
		assertEquals(3, okienka.getChildCount());
		assertEquals("[Magazyn Łódź]", komorki((TableRow) okienka.getChildAt(1)).toString());
		Calendar zamowDo = Calendar.getInstance();
		zamowDo.add(Calendar.DAY_OF_MONTH, 2);
		String dzienZamowienia = String.valueOf(zamowDo.get(Calendar.DAY_OF_MONTH));
		// The expected order-by day is two days from today. Calendar handles month rollover, and
		// String.valueOf gives an unpadded number, e.g. "7" rather than "07", which must equal the
		// second space-separated word of cell 1.
		assertEquals(dzienZamowienia, komorki((TableRow) okienka.getChildAt(2)).get(1).split(" ")[1]);
	}

	@Test
	public void odswiezenieDanychKlientaPobieraMinimaLogistyczne() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		// minimum zmienione w biurze po ostatniej synchronizacji urządzenia
		baza().execSQL("update minima_logistyczne set min_logistyczne = 450 where odbiorcy_kod = 1001");
		FragmentActivity trasa = Klienci.daneKlientaZTrasy();
		// The screen first shows the locally changed minimum, 450.00.
		assertEquals("[Magazyn Łódź, 450.00, 320.50]", wiersze(trasa, R.id.info_client_Minima_Logistyczne_List));

		// The refresh button opens the synchronization dialog, which synchronizacjaZDialogu then
		// drives to the end.
		trasa.findViewById(R.id.info_klient_ButtonSynchro).performClick();
		trasa.getSupportFragmentManager().executePendingTransactions();
		BiuroTestowe.synchronizacjaZDialogu(3);
		trasa.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper();

		// After the sync the dialog fragment must be gone, and both the screen and the database
		// show the server's 500 again.
		assertNull(trasa.getSupportFragmentManager().findFragmentByTag("dialogSynchronizacja"));
		assertEquals("[Magazyn Łódź, 500.00, 320.50]", wiersze(trasa, R.id.info_client_Minima_Logistyczne_List));
		assertEquals(1, ile("select count(*) from minima_logistyczne where odbiorcy_kod = 1001 and min_logistyczne = 500"));
	}

	private static String wiersze(Activity a, int id) {
		TableLayout tabela = (TableLayout) a.findViewById(id);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tabela.getChildCount(); i++) {
			sb.append(komorki((TableRow) tabela.getChildAt(i)));
		}
		return sb.toString();
	}

	/**
	 * Each cell is cast to TextView, so a row containing any other kind of view would throw
	 * ClassCastException.
	 */
	private static java.util.List<String> komorki(TableRow wiersz) {
		java.util.List<String> l = new java.util.ArrayList<String>();
		for (int i = 0; i < wiersz.getChildCount(); i++) {
			l.add(((TextView) wiersz.getChildAt(i)).getText().toString());
		}
		return l;
	}

	/**
	 * Reads the solid colour from the background of the concession's type field; the cast assumes
	 * that background is a ColorDrawable.
	 */
	private static int tlo(View koncesja) {
		return ((ColorDrawable) koncesja.findViewById(R.id.koncesje_pozycja_RodzajTextView).getBackground()).getColor();
	}

	private static String termin(View t) {
		return tekst(t, R.id.termin_platnosci_NazwaGrupy_TextView) + " " + tekst(t, R.id.termin_platnosci_KodGrupy_TextView)
				+ " " + tekst(t, R.id.termin_platnosci_pozycja_Termin_TextView);
	}
}
