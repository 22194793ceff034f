/*
 * Exercises the messages screen end to end under Robolectric, on data from a test sync server.
 * Before each test the server is started and synchronized and the home screen is opened. Each test
 * then reaches the messages screen through its tile and drives searching, filtering, reading,
 * replying, deleting, composing with attachments, saving an attachment to external storage and
 * sending through sync. Assertions read both the list adapter and SQLite rows through wiersz,
 * which joins the columns with '|'. nowaWiadomosc composes a message whose attachment files it
 * first writes to external storage. The click helpers run the main looper for one second after
 * each action, so asserts see the finished UI updates.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.fenvidor.pm.android.tmobiz.wiadomosci.ui.Wiadomosci.*;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.ekranStartowy;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.wiersz;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.AdresatWiadomosci;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.Wiadomosc;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import serwer.SerwerSynchronizacji;

/**
 * Wiadomości przedstawiciela na danych biura testowego, od kafelka Wiadomości na ekranie startowym.
 */
@RunWith(RobolectricTestRunner.class)
public class WiadomosciActivityTest {

	/**
	 * Started in setUp and stopped in tearDown for every test. The test that sends messages also
	 * reads back what it received.
	 */
	private SerwerSynchronizacji serwer;
	/**
	 * Home screen opened after the sync. Every test starts the messages screen from its tile.
	 */
	private Activity dom;

	@Before
	public void setUp() throws Exception {
		// The sync must finish before the home screen is built, because the screen shows the
		// synchronized messages as soon as it opens.
		serwer = BiuroTestowe.uruchomISynchronizuj();
		dom = ekranStartowy();
	}

	@After
	public void tearDown() {
		serwer.stop();
	}

	/** Lista z licznikami, szukanie tekstu (także z polskimi literami), czyszczenie i filtr zaawansowany (priorytet wysoki). */
	@Test
	public void listaSzukanieIFiltr() throws Exception {
		WiadomosciActivity a = kafelek(dom);

		// The test data holds three received messages. The unread counter reads 2, not 3, because
		// the home-screen popup has already marked one message read.
		assertEquals(3, lista(a).getAdapter().getCount());
		assertEquals("3", tekst(a, R.id.f_wiadomosci_sumaWszystkich));
		// wiadomość pokazana w okienku na ekranie startowym jest już przeczytana
		assertEquals("2", tekst(a, R.id.f_wiadomosci_sumaNieprzeczytanych));

		((EditText) a.findViewById(R.id.szukacz_EditTextTekst)).setText("gazetka");
		// The search applies only when the button is pressed; the EditText text alone filters
		// nothing.
		kliknij(a, R.id.szukacz_ImageButtonSzukaj);
		assertEquals(1, lista(a).getAdapter().getCount());
		assertEquals("Nowa gazetka promocyjna", ((Wiadomosc) lista(a).getAdapter().getItem(0)).getTemat());

		// słowo z polskimi literami, w temacie i w treści
		((EditText) a.findViewById(R.id.szukacz_EditTextTekst)).setText("piątek");
		kliknij(a, R.id.szukacz_ImageButtonSzukaj);
		assertEquals(1, lista(a).getAdapter().getCount());
		assertEquals("Inwentaryzacja w piątek", ((Wiadomosc) lista(a).getAdapter().getItem(0)).getTemat());

		// Clearing the search restores all three messages, so the search filter does not persist.
		kliknij(a, R.id.szukacz_ImageButtonCzysc);
		assertEquals(3, lista(a).getAdapter().getCount());

		// Priority spinner index 2 leaves only "Nowa gazetka promocyjna".
		kliknij(a, R.id.szukacz_ImageButtonFiltrZaawansowany);
		((Spinner) a.findViewById(R.id.wiadomosc_filtr_spinnerPriorytet)).setSelection(2);
		kliknij(a, R.id.wiadomosc_filtr_Button_OK);
		assertEquals(1, lista(a).getAdapter().getCount());
		assertEquals("Nowa gazetka promocyjna", ((Wiadomosc) lista(a).getAdapter().getItem(0)).getTemat());
	}

	/**
	 * Odczyt odebranej wiadomości zaznacza ją jako przeczytaną (do wysłania); odpowiedź ma nadawcę za odbiorcę i
	 * temat "Odp: "; usunięcie odebranej oznacza jej odbiorcę jako usuniętego i zdejmuje ją z listy.
	 */
	@Test
	public void odczytOdpowiedzIUsuniecie() throws Exception {
		WiadomosciActivity a = kafelek(dom);

		// Opening message 502 marks it read in odbiorcy_wiadomosci and sets the message's sync
		// status to '*', queueing the read flag for sending.
		wybierz(a, "Należności Groszek Zgierz");
		assertEquals("Dział windykacji", tekst(a, R.id.wiadomosc_szczegoly_nadawca_edit));
		assertEquals("Należności Groszek Zgierz", tekst(a, R.id.wiadomosc_szczegoly_temat_text));
		assertEquals("T", wiersz("select przeczytana from odbiorcy_wiadomosci where id_wiad = 502"));
		assertEquals("*", wiersz("select synch_status from wiadomosc where id = 502"));

		// The reply form keeps the original sender as recipient and prefixes the subject with
		// "Odp: ".
		kliknij(a, R.id.wiadomosc_szczegoly_odpowiedz);
		assertEquals("Dział windykacji", tekst(a, R.id.wiadomosc_szczegoly_nadawca_edit));
		assertEquals("Odp: Należności Groszek Zgierz", tekst(a, R.id.wiadomosc_szczegoly_temat_text));
		((EditText) a.findViewById(R.id.wiadomosc_szczegoly_tresc_text)).setText("Płatność odebrana.");
		kliknij(a, R.id.wiadomosc_szczegoly_zapisz_do_wyslania);
		// Four rows: the three received messages plus the saved reply. In "D|502|3", re_id_wiad
		// 502 links the reply to the original message and 3 is its recipient id.
		assertEquals(4, lista(a).getAdapter().getCount());
		assertEquals("D|502|3", wiersz("select w.status || '|' || w.re_id_wiad || '|' || o.id_odb from wiadomosc w"
				+ " join odbiorcy_wiadomosci o on o.id_wiad = w.id where w.temat = 'Odp: Należności Groszek Zgierz'"));

		// Deleting 502 drops the count from 4 back to 3, and its recipient row is flagged usunieta
		// = 'T' instead of being removed.
		wybierz(a, "Należności Groszek Zgierz");
		kliknij(a, R.id.wiadomosc_szczegoly_usun);
		potwierdz();
		assertEquals(3, lista(a).getAdapter().getCount());
		assertEquals("T", wiersz("select usunieta from odbiorcy_wiadomosci where id_wiad = 502"));
	}

	/**
	 * Nowa wiadomość z odbiorcą wybranym z listy i załącznikami z karty (pierwszy po ostrzeżeniu o GPRS, drugi
	 * usunięty), drugim odbiorcą wyszukanym po nich, zapisana jako robocza, potem otwarta z listy i zapisana do
	 * wysłania z rozmiarem załącznika.
	 */
	@Test
	public void nowaWiadomoscRoboczaIDoWyslania() throws Exception {
		// Two files go in, and only oferta.txt is expected to survive the removal below.
		WiadomosciActivity a = nowaWiadomosc("oferta.txt", "cennik.txt");
		// drugi odbiorca wyszukany po dodaniu załączników: załączniki zostają
		kliknij(a, R.id.wiadomosc_szczegoly_nadawca_edit);
		((EditText) a.findViewById(R.id.szukacz_EditTextTekst)).setText("Dział");
		kliknij(a, R.id.szukacz_ImageButtonSzukaj);
		ListView odbiorcy = (ListView) a.findViewById(R.id.odbiorcy_wiadomosci_ListViewOdbiorcy);
		assertEquals(1, odbiorcy.getAdapter().getCount());
		// Ticks the only recipient found by the "Dział" search; the recipient field then lists
		// both recipients comma-separated.
		odbiorcy.getAdapter().getView(0, null, odbiorcy).findViewById(R.id.wiadomosci_odbiorca_pozycja_checkbox)
				.performClick();
		kliknij(a, R.id.odbiorcy_wiadomosci_wybierz_btn);
		assertEquals("Biuro handlowe, Dział windykacji", tekst(a, R.id.wiadomosc_szczegoly_nadawca_edit));
		TableLayout zalaczniki = (TableLayout) a.findViewById(R.id.wiadomosc_tabela_zalaczniki);
		assertEquals(2, zalaczniki.getChildCount());
		// Row 1 of the attachment table is the second file added, cennik.txt; selecting it and
		// removing it leaves one row.
		zalaczniki.getChildAt(1).performClick();
		kliknij(a, R.id.wiadomosc_szczegoly_zalacznik_usun);
		assertEquals(1, zalaczniki.getChildCount());

		kliknij(a, R.id.wiadomosc_szczegoly_zapisz);
		assertEquals(4, lista(a).getAdapter().getCount());
		// The unsent message gets the local id -1 and status R on a plain save, and its only
		// attachment row is oferta.txt.
		assertEquals("-1|R|1|oferta.txt", wiersz("select w.id || '|' || w.status || '|' || o.id_odb || '|' || z.org_nazwa"
				+ " from wiadomosc w join odbiorcy_wiadomosci o on o.id_wiad = w.id join zalaczniki_wiadomosci z"
				+ " on z.id_wiad = w.id where w.temat = 'Oferta na grudzień'"));
		// The file is copied into the app's private "attachments" directory; its content is its
		// own name, as written by nowaWiadomosc.
		assertEquals("oferta.txt", tresc(new File(a.getDir("attachments", 0), "oferta.txt")));

		wybierz(a, "Oferta na grudzień");
		assertEquals("Biuro handlowe, Dział windykacji", tekst(a, R.id.wiadomosc_szczegoly_nadawca_edit));
		kliknij(a, R.id.wiadomosc_szczegoly_zapisz_do_wyslania);
		// "D|*|I|1|10": once the message is queued, its one attachment's size totals 10, the byte
		// length of "oferta.txt" in UTF-8.
		assertEquals("D|*|I|1|10", wiersz("select w.status || '|' || w.synch_status || '|' || w.synch_typ || '|' || count(z.id)"
				+ " || '|' || sum(z.wielkosc)"
				+ " from wiadomosc w join zalaczniki_wiadomosci z on z.id_wiad = w.id where w.id = -1"));
	}

	/** Załącznik odebranej wiadomości (pobrany przy synchronizacji) zapisany do katalogu wybranego na karcie. */
	@Test
	public void zapisZalacznikaNaKarte() throws Exception {
		WiadomosciActivity a = kafelek(dom);
		wybierz(a, "Nowa gazetka promocyjna");
		TableLayout zalaczniki = (TableLayout) a.findViewById(R.id.wiadomosc_tabela_zalaczniki);
		// Column 1 of each attachment row holds the file name. The attachment came down with the
		// message during sync.
		assertEquals("regulamin_promocji.txt",
				((TextView) ((TableRow) zalaczniki.getChildAt(0)).getChildAt(1)).getText().toString());
		zalaczniki.getChildAt(0).performClick();

		kliknij(a, R.id.wiadomosc_szczegoly_zalacznik_zapisz);
		// nastepny starts the directory picker from the intent the screen fired, and oddajWynik
		// hands its result code and intent back so the copy runs.
		Activity wybieracz = nastepny(a);
		assertEquals("Wybierz katalog do zapisu pliku regulamin_promocji.txt", tekst(wybieracz, R.id.wybieracz_sciezka));
		kliknij(wybieracz, R.id.wybieracz_przycisk_wybierz);
		oddajWynik(a, wybieracz);

		// The saved copy must be byte-for-byte the stub file the server served.
		assertEquals(tresc(new File("stubs/serwer/pliki/regulamin.txt")),
				tresc(new File(karta(), "regulamin_promocji.txt")));
	}

	/** "Usuń wszystkie" usuwa (po potwierdzeniu) tylko wiadomości widoczne po wyszukaniu. */
	@Test
	public void usunWszystkieWyszukane() throws Exception {
		// The search leaves one message, so "delete all" acts only on that message.
		WiadomosciActivity a = kafelek(dom);
		((EditText) a.findViewById(R.id.szukacz_EditTextTekst)).setText("gazetka");
		kliknij(a, R.id.szukacz_ImageButtonSzukaj);

		kliknij(a, R.id.f_wiadomosci_ButtonUsunWszystkie);
		potwierdz();
		assertEquals(0, lista(a).getAdapter().getCount());
		assertEquals("0", tekst(a, R.id.f_wiadomosci_sumaWszystkich));
		// Message 501 is the one removed, flagged usunieta = 'T'.
		assertEquals("T", wiersz("select usunieta from odbiorcy_wiadomosci where id_wiad = 501"));

		kliknij(a, R.id.szukacz_ImageButtonCzysc);
		// After the search is cleared, 2 of the original 3 messages remain, showing the other two
		// were untouched.
		assertEquals(2, lista(a).getAdapter().getCount());
	}

	/**
	 * Synchronizacja z listy wysyła wiadomość do wysłania z oboma załącznikami; po potwierdzeniu biura wiadomość
	 * jest wysłana, a jej załączniki (wiązane przez id_wiad) zsynchronizowane.
	 */
	@Test
	public void synchronizacjaWysylaWiadomoscZZalacznikami() throws Exception {
		// The message is queued for sending with both attachments, unlike the other compose test,
		// which removes one.
		WiadomosciActivity a = nowaWiadomosc("oferta.txt", "cennik.txt");
		kliknij(a, R.id.wiadomosc_szczegoly_zapisz_do_wyslania);

		kliknij(a, R.id.szukacz_ImageButtonSynchronizacja);
		BiuroTestowe.synchronizacjaZDialogu(3);

		// The summary text is passed as the assertion message, so a failure shows the whole
		// summary.
		assertTrue(BiuroTestowe.podsumowanie(), BiuroTestowe.podsumowanie().contains("Wysłano 2 wiadomości"));
		assertEquals("W|+", wiersz("select status || '|' || synch_status from wiadomosc where id = -1"));
		// Both attachment rows are still linked by id_wiad -1 after the send, and each ends with
		// sync status '+'.
		assertEquals("+|+", wiersz("select group_concat(synch_status, '|') from zalaczniki_wiadomosci where id_wiad = -1"));
		Komunikat wyslana = null;
		// Picks the received message by its TEMAT header; the loop keeps the last match.
		for (Komunikat k : serwer.getOdebrane("DROID_WIADOMOSC_OD_PH")) {
			if ("Oferta na grudzień".equals(k.getDanaNaglByNazwa("TEMAT").getWartosc())) {
				wyslana = k;
			}
		}
		assertEquals("1", wyslana.getDanaNaglByNazwa("ODBIORCY").getWartosc());
		// One body row per attachment. Column 2 holds the name and column 3 the content as Base64;
		// each file's content is its own name, so decoding column 3 must give column 2.
		assertEquals(2, wyslana.getCialo().getIloscWierszy());
		for (int i = 0; i < 2; i++) {
			List<Object> w = wyslana.getCialo().getWiersz(i);
			assertEquals(w.get(2), new String(Base64.getDecoder().decode((String) w.get(3)), "UTF-8"));
		}
	}

	/** Katalog na karcie pamięci, w którym wybieracz plików zaczyna przeglądanie. */
	private static File karta() {
		// Fixed subdirectory of external storage. The test creates it and writes the files the
		// picker lists.
		return new File(Environment.getExternalStorageDirectory(), "mobiz_zalaczniki");
	}

	/**
	 * Od kafelka: "Nowa", odbiorca "Biuro handlowe" z listy odbiorców, temat, treść i podane pliki z karty (każdy
	 * zawiera swoją nazwę) dodane przez wybieracz plików.
	 */
	private WiadomosciActivity nowaWiadomosc(String... pliki) throws Exception {
		// Files.write replaces any existing file of the same name, so each file's content is
		// exactly its name.
		karta().mkdirs();
		for (String p : pliki) {
			Files.write(new File(karta(), p).toPath(), p.getBytes("UTF-8"));
		}
		WiadomosciActivity a = kafelek(dom);
		kliknij(a, R.id.f_wiadomoscii_ButtonNowaWiad);
		kliknij(a, R.id.wiadomosc_szczegoly_nadawca_edit);
		ListView odbiorcy = (ListView) a.findViewById(R.id.odbiorcy_wiadomosci_ListViewOdbiorcy);
		// The first entry on the recipient list must be "Biuro handlowe"; the checkbox click below
		// selects it by position 0.
		assertEquals("Biuro handlowe", ((AdresatWiadomosci) odbiorcy.getAdapter().getItem(0)).getNazwa());
		odbiorcy.getAdapter().getView(0, null, odbiorcy).findViewById(R.id.wiadomosci_odbiorca_pozycja_checkbox)
				.performClick();
		kliknij(a, R.id.odbiorcy_wiadomosci_wybierz_btn);
		assertEquals("Biuro handlowe", tekst(a, R.id.wiadomosc_szczegoly_nadawca_edit));
		((EditText) a.findViewById(R.id.wiadomosc_szczegoly_temat_text)).setText("Oferta na grudzień");
		((EditText) a.findViewById(R.id.wiadomosc_szczegoly_tresc_text)).setText("W załączniku oferta.");

		// Each pass adds one file: it touches "add", opens the picker, clicks the list item equal
		// to the file name, confirms the picker's dialog and returns the picker's result to the
		// message screen.
		for (int i = 0; i < pliki.length; i++) {
			kliknij(a, R.id.wiadomosc_szczegoly_zalacznik_dodaj);
			// Only the first add raises the GPRS warning; a later add that raised it would leave a
			// dialog unanswered.
			if (i == 0) {
				potwierdz(); // ostrzeżenie o transmisji GPRS
			}
			ListActivity wybieracz = nastepny(a);
			ListView lista = wybieracz.getListView();
			for (int j = 0; j < lista.getAdapter().getCount(); j++) {
				if (pliki[i].equals(lista.getAdapter().getItem(j))) {
					lista.performItemClick(lista.getAdapter().getView(j, null, lista), j, j);
				}
			}
			potwierdz();
			oddajWynik(a, wybieracz);
		}
		return a;
	}

	/**
	 * Reads the whole file and decodes it as UTF-8.
	 */
	private static String tresc(File plik) throws Exception {
		return new String(Files.readAllBytes(plik.toPath()), "UTF-8");
	}
}
