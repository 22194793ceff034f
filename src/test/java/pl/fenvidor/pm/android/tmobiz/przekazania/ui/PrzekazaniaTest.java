/*
 * Tests handing clients over to another sales representative, starting from the route screen's
 * action dialog. Each test starts its own server and syncs, then private helpers open the
 * handovers list, fill the new-handover form and pick several clients in the client picker. The
 * checks cover the list rows, the handover and handover-client tables, and the message sent on
 * sync. The handover received in the initial sync is read-only, and a handover becomes read-only
 * too once it has been sent.
 */
package pl.fenvidor.pm.android.tmobiz.przekazania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.ile;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.Klienci;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import serwer.SerwerSynchronizacji;

/**
 * Przekazania klientów innemu przedstawicielowi na danych biura testowego, z akcji dnia trasy: wykaz, nowe i
 * poprawione przekazanie z wyborem wielu klientów, usunięcie, synchronizacja.
 */
@RunWith(RobolectricTestRunner.class)
public class PrzekazaniaTest {

	/**
	 * Each test assigns this as its first step, because tearDown stops it without checking for
	 * null.
	 */
	private SerwerSynchronizacji serwer;

	@After
	public void tearDown() {
		serwer.stop();
	}

	/** Trasa z kafelka, „Akcje”, „Przekazania”. */
	private static FragmentActivity przekazania() throws Exception {
		FragmentActivity trasa = Klienci.kafelek("Trasówki");
		trasa.findViewById(R.id.trasowki_ButtonAkcje).performClick();
		// Commits the pending fragment transactions so the "akcje" dialog fragment exists before
		// it is looked up by tag.
		trasa.getSupportFragmentManager().executePendingTransactions();
		DialogFragment akcje = (DialogFragment) trasa.getSupportFragmentManager().findFragmentByTag("akcje");
		akcje.getDialog().findViewById(R.id.trasowki_dialog_akcje_Przekazania_Wykaz).performClick();
		// The handovers screen is whatever Klienci.nastepny returns after the tap on the route
		// screen.
		return Klienci.nastepny(trasa);
	}

	/**
	 * Commits fragment swaps and then runs posted main-thread work. Both must happen before views
	 * in a newly shown fragment can be found or read.
	 */
	private static void odswiez(FragmentActivity a) {
		a.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper();
	}

	private static ListView lista(FragmentActivity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/**
	 * Builds the row through the adapter with no recycled view, so it reflects the current data
	 * even when the row is off screen.
	 */
	private static View przekazanie(FragmentActivity a, int i) {
		ListView l = lista(a, R.id.przekazania_ListViewPrzekazania);
		return l.getAdapter().getView(i, null, l);
	}

	/** Skróty klientów pokazanych pod przekazaniem, alfabetycznie. */
	private static String klienciPrzekazania(View przekazanie) {
		ViewGroup klienci = (ViewGroup) przekazanie.findViewById(R.id.przekazania_pozycja_lista_klientow);
		// A TreeSet sorts the short names and drops duplicates, so the result does not depend on
		// the order of the child views.
		TreeSet<String> skroty = new TreeSet<String>();
		for (int i = 0; i < klienci.getChildCount(); i++) {
			skroty.add(tekst(klienci.getChildAt(i), R.id.przekazania_klienci_pozycja_skrot));
		}
		return String.join(", ", skroty);
	}

	/** W formularzu: pole klientów otwiera wybór wielu klientów; „Zaznacz” wybiera znalezionych, „Wybierz” wraca. */
	private static void wybierzKlientow(FragmentActivity p, String szukany) {
		p.findViewById(R.id.przekazania_dodaj_nowe_przekazanie_klienci).performClick();
		odswiez(p);
		((EditText) p.findViewById(R.id.szukacz_EditTextTekst)).setText(szukany);
		p.findViewById(R.id.szukacz_ImageButtonSzukaj).performClick();
		// The toggle button selects every client the search found, and the pick button returns to
		// the form with those clients.
		p.findViewById(R.id.klienci_szukacz_zaznacz_odznacz_btn).performClick();
		p.findViewById(R.id.klienci_szukacz_wybierz_btn).performClick();
		odswiez(p);
	}

	/** „Nowe przekazanie” do Anny Nowak z klientami sieci Groszek, zapisane przyciskiem OK. */
	private static void nowePrzekazanie(FragmentActivity p) {
		p.findViewById(R.id.przekazania_ButtonNowePrzekazanie).performClick();
		odswiez(p);
		((Spinner) p.findViewById(R.id.przekazania_dodaj_nowe_przekazanie_przedsawiciel_Spinner)).setSelection(1);
		wybierzKlientow(p, "groszek");
		p.findViewById(R.id.przekazania_dodaj_nowe_przekazanie_ok_btn).performClick();
		odswiez(p);
	}

	@Test
	public void wykazPrzekazanZAkcjiDnia() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		FragmentActivity p = przekazania();

		assertEquals(1, lista(p, R.id.przekazania_ListViewPrzekazania).getAdapter().getCount());
		View doMnie = przekazanie(p, 0);
		assertEquals("Piotr Wiśniewski", tekst(doMnie, R.id.przekazania_pozycja_przedsawiciel_nazwa));
		assertEquals("Groszek Zgierz", klienciPrzekazania(doMnie));
		// przekazania od innych nie można zmieniać
		assertEquals(View.GONE, doMnie.findViewById(R.id.przekazania_pozycja_edycja_przekazania_image).getVisibility());
		assertEquals(View.GONE, doMnie.findViewById(R.id.przekazania_pozycja_usuwanie_przekazania_image).getVisibility());
	}

	@Test
	public void nowePrzekazanieWieluKlientowIPoprawienie() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		FragmentActivity p = przekazania();
		p.findViewById(R.id.przekazania_ButtonNowePrzekazanie).performClick();
		odswiez(p);

		p.findViewById(R.id.przekazania_dodaj_nowe_przekazanie_ok_btn).performClick();
		// The representative is validated before the clients: the first OK reports a missing
		// representative, and the second, after a choice, reports missing clients.
		assertEquals("Nie wybrano przedstawiciela.", ShadowToast.getTextOfLatestToast());
		((Spinner) p.findViewById(R.id.przekazania_dodaj_nowe_przekazanie_przedsawiciel_Spinner)).setSelection(1);
		p.findViewById(R.id.przekazania_dodaj_nowe_przekazanie_ok_btn).performClick();
		assertEquals("Nie wybrano klientów.", ShadowToast.getTextOfLatestToast());

		// koniec przekazania za 10 dni
		Calendar koniec = Calendar.getInstance();
		// The end date is ten days ahead, so the test never depends on a fixed calendar day.
		koniec.add(Calendar.DAY_OF_MONTH, 10);
		p.findViewById(R.id.przekazania_dodaj_nowe_przekazanie_data_do).performClick();
		DatePickerDialog kalendarz = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog takes a zero-based month, the same convention as Calendar.MONTH, so the
		// values pass straight through.
		kalendarz.updateDate(koniec.get(Calendar.YEAR), koniec.get(Calendar.MONTH), koniec.get(Calendar.DAY_OF_MONTH));
		kalendarz.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The form field and the dataDo column both hold the date as yyyy-MM-dd.
		String dataDo = new SimpleDateFormat("yyyy-MM-dd").format(koniec.getTime());
		assertEquals(dataDo, tekst(p, R.id.przekazania_dodaj_nowe_przekazanie_data_do));

		wybierzKlientow(p, "groszek");
		// przedstawiciel i data zostają po powrocie z wyboru klientów
		assertEquals("Anna Nowak",
				((Spinner) p.findViewById(R.id.przekazania_dodaj_nowe_przekazanie_przedsawiciel_Spinner)).getSelectedItem());
		// The picked names are split and sorted before comparing, because the field may list them
		// in any order.
		assertEquals("[Groszek Centrala, Groszek Zgierz]",
				new TreeSet<String>(Arrays.asList(tekst(p, R.id.przekazania_dodaj_nowe_przekazanie_klienci).split(", "))).toString());
		p.findViewById(R.id.przekazania_dodaj_nowe_przekazanie_ok_btn).performClick();
		odswiez(p);

		// Two rows: the handover received in the sync plus the new one. The new one is row 0 and
		// can be edited.
		assertEquals(2, lista(p, R.id.przekazania_ListViewPrzekazania).getAdapter().getCount());
		View moje = przekazanie(p, 0);
		assertEquals("Anna Nowak", tekst(moje, R.id.przekazania_pozycja_przedsawiciel_nazwa));
		assertEquals("Groszek Centrala, Groszek Zgierz", klienciPrzekazania(moje));
		assertEquals(dataDo, tekst(moje, R.id.przekazania_pozycja_dataDo));
		// The new handover is stored with status '*', waiting to be sent, and its clients are rows
		// 1003 and 1004 in przekazania_kh.
		assertEquals(1, ile("select count(*) from przekazania where przedstawiciel_id = 2 and dataDo = '" + dataDo
				+ "' and synch_status = '*'"));
		assertEquals(2, ile("select count(*) from przekazania_kh where odbiorcy_kod in (1003, 1004)"));

		// poprawienie: wybór otwiera się z zaznaczonymi klientami przekazania
		moje.findViewById(R.id.przekazania_pozycja_edycja_przekazania_image).performClick();
		odswiez(p);
		p.findViewById(R.id.przekazania_dodaj_nowe_przekazanie_klienci).performClick();
		odswiez(p);
		ListView klienci = lista(p, R.id.klienci_szukacz_ListViewKlienci);
		// The picker opens with the handover's clients already ticked. Groszek Zgierz is expected
		// as the second visible row.
		View zgierz = klienci.getChildAt(1);
		assertEquals("Groszek Zgierz", tekst(zgierz, R.id.klienci_szukacz_pozycja_TextViewKhSkrot));
		assertTrue(((android.widget.CheckBox) zgierz.findViewById(R.id.klienci_szukacz_pozycja_checkbox)).isChecked());
		zgierz.findViewById(R.id.klienci_szukacz_pozycja_checkbox).performClick();
		p.findViewById(R.id.klienci_szukacz_wybierz_btn).performClick();
		odswiez(p);
		p.findViewById(R.id.przekazania_dodaj_nowe_przekazanie_ok_btn).performClick();
		odswiez(p);

		// Unticking Groszek Zgierz (1003) leaves only 1004. The edit replaces the client rows
		// rather than adding a second handover.
		assertEquals("Groszek Centrala", klienciPrzekazania(przekazanie(p, 0)));
		assertEquals(1, ile("przekazania"));
		assertEquals(1, ile("select count(*) from przekazania_kh where odbiorcy_kod = 1004"));
		assertEquals(1, ile("przekazania_kh"));
	}

	@Test
	public void usunieciePrzekazaniaPoPotwierdzeniu() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		FragmentActivity p = przekazania();
		nowePrzekazanie(p);
		assertEquals(1, ile("przekazania"));

		// Deletion only happens after the alert dialog's positive button is pressed.
		przekazanie(p, 0).findViewById(R.id.przekazania_pozycja_usuwanie_przekazania_image).performClick();
		assertEquals("Czy usunąć przekazanie?", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog())
				.getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		odswiez(p);

		// Both the handover and its client rows are removed. The received handover stays in the
		// list, so it is not counted in these tables.
		assertEquals(0, ile("przekazania"));
		assertEquals(0, ile("przekazania_kh"));
		assertEquals(1, lista(p, R.id.przekazania_ListViewPrzekazania).getAdapter().getCount());
		assertEquals("Piotr Wiśniewski", tekst(przekazanie(p, 0), R.id.przekazania_pozycja_przedsawiciel_nazwa));
	}

	@Test
	public void synchronizacjaPrzekazan() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		FragmentActivity p = przekazania();
		nowePrzekazanie(p);

		p.findViewById(R.id.szukacz_ImageButtonSynchronizacja).performClick();
		odswiez(p);
		// Sync is started from the list screen's button, and BiuroTestowe.synchronizacjaZDialogu
		// completes it.
		BiuroTestowe.synchronizacjaZDialogu(3);
		odswiez(p);

		List<Komunikat> wyslane = serwer.getOdebrane("DROID_PRZEKAZANIA_MOD");
		assertEquals(1, wyslane.size());
		// One message for the handover: its header names representative 2, and its body has one
		// row for each of the two clients.
		assertEquals(2, wyslane.get(0).getDanaNaglByNazwa("DO_PRZEDSTAWICIELA").asInteger().intValue());
		assertEquals(2, wyslane.get(0).getCialo().getIloscWierszy());
		// After confirmation, the handover and both client rows are marked '+'.
		assertEquals(1, ile("select count(*) from przekazania where synch_status = '+'"));
		assertEquals(2, ile("select count(*) from przekazania_kh where synch_status = '+'"));
		// wysłanego przekazania nie można już zmienić ani usunąć
		View moje = przekazanie(p, 0);
		assertEquals("Anna Nowak", tekst(moje, R.id.przekazania_pozycja_przedsawiciel_nazwa));
		assertEquals(View.GONE, moje.findViewById(R.id.przekazania_pozycja_edycja_przekazania_image).getVisibility());
		assertEquals(View.GONE, moje.findViewById(R.id.przekazania_pozycja_usuwanie_przekazania_image).getVisibility());
	}
}
