/*
 * Robolectric tests of the complaints screen on data synchronised from the test office. It is
 * reached two ways: from the client data screen, which lists one client's complaints, or from the
 * route screen's actions dialog with "<DOWOLNY KLIENT>" chosen, which lists every client's
 * complaints. The tests check the header, the row count and row texts, text search, the advanced
 * filter with its decision spinner, day option and default button, and the complaint details with
 * a return to the list. Each test assigns the server itself, and tearDown stops it.
 */
package pl.fenvidor.pm.android.tmobiz.reklamacje.ui;

import static org.junit.Assert.assertEquals;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.Klienci;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import serwer.SerwerSynchronizacji;

/**
 * Reklamacje na danych biura testowego: klienta z danych klienta, wykaz z akcji dnia trasy z wyborem klienta
 *, filtr zaawansowany i szczegóły reklamacji.
 */
@RunWith(RobolectricTestRunner.class)
public class ReklamacjeTest {

	/**
	 * Assigned at the start of each test rather than in a setup method; tearDown relies on every
	 * test having set it.
	 */
	private SerwerSynchronizacji serwer;

	@After
	public void tearDown() {
		serwer.stop();
	}

	/** Trasa z kafelka, „Akcje”, „Reklamacje”, a w wyborze klienta „dowolny klient”. */
	private static FragmentActivity reklamacjeWszystkichKlientow() throws Exception {
		// Opens the route screen from its tile, then walks the actions dialog to the complaints
		// screen and picks the first client row.
		FragmentActivity trasa = Klienci.kafelek("Trasówki");
		trasa.findViewById(R.id.trasowki_ButtonAkcje).performClick();
		// Flushing pending transactions attaches the "akcje" dialog fragment; without it
		// findFragmentByTag below would find nothing.
		trasa.getSupportFragmentManager().executePendingTransactions();
		DialogFragment akcje = (DialogFragment) trasa.getSupportFragmentManager().findFragmentByTag("akcje");
		akcje.getDialog().findViewById(R.id.trasowki_dialog_akcje_Reklamacje).performClick();
		FragmentActivity reklamacje = Klienci.nastepny(trasa);
		ListView klienci = (ListView) reklamacje.findViewById(R.id.klienci_szukacz_ListViewKlienci);
		// Checks that row 0 is the "any client" entry before clicking it, so the click at position
		// 0 really selects every client.
		assertEquals("<DOWOLNY KLIENT>", tekst(klienci.getChildAt(0), R.id.klienci_szukacz_pozycja_TextViewKhSkrot));
		klienci.performItemClick(klienci.getChildAt(0), 0, 0);
		// Lets the list load before callers count rows or read them.
		odswiez(reklamacje);
		return reklamacje;
	}

	/**
	 * Fragment transactions run first so new fragments exist, then the main looper is idled so
	 * work they post also runs.
	 */
	private static void odswiez(FragmentActivity a) {
		a.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Looked up afresh on each call, so it still finds the list after the details view has come
	 * and gone.
	 */
	private static ListView lista(FragmentActivity a) {
		return (ListView) a.findViewById(R.id.f_reklamacje_ListViewReklamacje);
	}

	@Test
	public void reklamacjeKlientaZDanychKlienta() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		// Here the complaints screen is reached from one client's data screen, so only that
		// client's complaints are listed.
		FragmentActivity trasa = Klienci.daneKlientaZTrasy();
		trasa.findViewById(R.id.info_klient_ButtonReklamacje).performClick();
		FragmentActivity reklamacje = Klienci.nastepny(trasa);

		assertEquals("Reklamacje klienta Pod Lipą", tekst(reklamacje, R.id.f_reklamacja_naglowek));
		// Pod Lipą has exactly one complaint, and its invoice number is checked on the first row.
		assertEquals(1, lista(reklamacje).getAdapter().getCount());
		assertEquals("FV/2024/0088", tekst(wiersz(reklamacje, 0), R.id.reklamacja_pozycja_TextViewTowarNrFv));
	}

	@Test
	public void wykazReklamacjiZAkcjiDniaISzukanieTowaru() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		FragmentActivity reklamacje = reklamacjeWszystkichKlientow();

		assertEquals("Reklamacje wszystkich klientów", tekst(reklamacje, R.id.f_reklamacja_naglowek));
		// najnowsze pierwsze
		assertEquals(2, lista(reklamacje).getAdapter().getCount());
		// With the newest complaint first, row 0 has item index 10001.
		assertEquals("10001", tekst(wiersz(reklamacje, 0), R.id.reklamacja_pozycja_TextViewTowarIndeks));

		((EditText) reklamacje.findViewById(R.id.szukacz_EditTextTekst)).setText("mleko");
		// No refresh follows the search click, so the filtered count is expected as soon as the
		// click returns; "mleko" leaves one row.
		reklamacje.findViewById(R.id.szukacz_ImageButtonSzukaj).performClick();
		assertEquals(1, lista(reklamacje).getAdapter().getCount());
		assertEquals("Mleko 3,2% 1 l", tekst(wiersz(reklamacje, 0), R.id.reklamacja_pozycja_TextViewTowarNazwa));
	}

	@Test
	public void filtrZaawansowanyDecyzjaDzienIDomyslny() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		FragmentActivity reklamacje = reklamacjeWszystkichKlientow();

		reklamacje.findViewById(R.id.szukacz_ImageButtonFiltrZaawansowany).performClick();
		odswiez(reklamacje);
		// The filter opens with 30 days back as its default range.
		assertEquals("30", tekst(reklamacje, R.id.reklamacje_filtr_LiczbaDniWsteczText));
		// Decision spinner position 2 is "Akceptacja"; that position is selected next.
		assertEquals("Akceptacja", decyzja(reklamacje).getItemAtPosition(2));
		decyzja(reklamacje).setSelection(2);
		reklamacje.findViewById(R.id.reklamacje_filtr_Button_OK).performClick();
		odswiez(reklamacje);
		// Only the accepted complaint is left, the same invoice as the Pod Lipą complaint in the
		// first test.
		assertEquals(1, lista(reklamacje).getAdapter().getCount());
		assertEquals("FV/2024/0088", tekst(wiersz(reklamacje, 0), R.id.reklamacja_pozycja_TextViewTowarNrFv));

		// filtr otwiera się z bieżącymi ustawieniami; reklamacje z dzisiaj: żadnej
		reklamacje.findViewById(R.id.szukacz_ImageButtonFiltrZaawansowany).performClick();
		odswiez(reklamacje);
		assertEquals("Akceptacja", decyzja(reklamacje).getSelectedItem());
		// Decision is put back to position 0 so that only the day option narrows the list.
		decyzja(reklamacje).setSelection(0);
		reklamacje.findViewById(R.id.reklamacje_filtr_radio_Zdnia).performClick();
		// Choosing "Z dnia" makes the day fields visible.
		assertEquals(View.VISIBLE, reklamacje.findViewById(R.id.reklamacje_filtr_linearLayoutZDnia).getVisibility());
		reklamacje.findViewById(R.id.reklamacje_filtr_Button_OK).performClick();
		odswiez(reklamacje);
		assertEquals(0, lista(reklamacje).getAdapter().getCount());
		// An empty result also shows this toast.
		assertEquals("Nie znaleziono reklamacji.", ShadowToast.getTextOfLatestToast());

		reklamacje.findViewById(R.id.szukacz_ImageButtonFiltrZaawansowany).performClick();
		odswiez(reklamacje);
		// The default button restores the starting filter, so both complaints are listed again.
		reklamacje.findViewById(R.id.reklamacje_filtr_Button_Domyslny).performClick();
		odswiez(reklamacje);
		assertEquals(2, lista(reklamacje).getAdapter().getCount());
	}

	@Test
	public void szczegolyReklamacji() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		FragmentActivity reklamacje = reklamacjeWszystkichKlientow();

		// Row 1 is the older of the two complaints, because the newest comes first.
		wiersz(reklamacje, 1).performClick();
		odswiez(reklamacje);

		assertEquals("R/2024/015", tekst(reklamacje, R.id.reklamacja_szczegoly_NrRekl));
		assertEquals("Mleko 3,2% 1 l", tekst(reklamacje, R.id.reklamacja_szczegoly_NazwaTow));
		// The quantity is shown as a double, so 12 reads "12.0".
		assertEquals("12.0", tekst(reklamacje, R.id.reklamacja_szczegoly_IlRekl));
		assertEquals("Akceptacja", tekst(reklamacje, R.id.reklamacja_szczegoly_DecyzjaRekl));
		// The shown invoice date must equal the first ten characters of data_wyst_fv stored for
		// R/2024/015, and exactly one such row must exist.
		assertEquals(1, BiuroTestowe.ile("select count(*) from reklamacje where nr_rekl = 'R/2024/015' and substr(data_wyst_fv, 1, 10) = '"
				+ tekst(reklamacje, R.id.reklamacja_szczegoly_DataFv) + "'"));
		// wstecz: z powrotem do listy
		reklamacje.onBackPressed();
		odswiez(reklamacje);
		// Back leaves the details and shows both complaints again.
		assertEquals(2, lista(reklamacje).getAdapter().getCount());
	}

	private static View wiersz(FragmentActivity a, int i) {
		// Builds the row through the adapter with no view to reuse, so it works even when the
		// ListView has not laid out its children.
		return lista(a).getAdapter().getView(i, null, lista(a));
	}

	private static Spinner decyzja(FragmentActivity a) {
		return (Spinner) a.findViewById(R.id.reklamacje_filtr_Decyzja);
	}
}
