/*
 * Checks the day planner as it opens from home with the data synchronised from the test office,
 * then moves the shown date with the arrow buttons and the date dialog. Expected dates come from
 * data(n), built from the device clock in the same yyyy-MM-dd form as the date label, so the
 * assertions hold on whatever day the test runs. zadania reads rows through the adapter rather
 * than the laid-out children, so every task of the day is listed whether it is on screen or not.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import serwer.SerwerSynchronizacji;

/**
 * Plan dnia z biura testowego: zadania dnia z godzinami i czynnosciami, rozwiniecie zadania, zmiana dnia
 * przyciskami i kalendarzem.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanDniaTest {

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
	public void planDniaIZmianaDnia() throws Exception {
		// The planner opens on today.
		assertEquals(data(0), Trasa.tekst(trasowki, R.id.szukacz_TextViewData));
		// zadanie wymagane (zaakceptowane) z gwiazdka
		assertEquals(Arrays.asList("08:00 Pod Lipą*", "10:00 Smakosz", "12:30 Groszek Zgierz", "15:30 ZADANIE PRZEDSTAWICIELA"),
				zadania());
		View podLipa = Trasa.wiersz(trasowki, "Pod Lipą");
		assertEquals("Wizyta handlowa, nowa gazetka", Trasa.tekst(podLipa, R.id.trasowki_pozycja_opis));
		// Four thumbnails in the collapsed row, matching the four activities listed once it is
		// expanded.
		assertEquals(4, ((ViewGroup) podLipa.findViewById(R.id.trasowki_pozycja_miniatorki_czynnosci)).getChildCount());

		// rozwiniecie: czynnosci z opisami, kto planuje, wspolczynnik F klienta; drugie dotkniecie zwija
		podLipa.findViewById(R.id.trasowki_pozycja_gora).performClick();
		// The row is fetched again after the click rather than reusing the old view.
		podLipa = Trasa.wiersz(trasowki, "Pod Lipą");
		ViewGroup czynnosci = (ViewGroup) podLipa.findViewById(R.id.trasowki_pozycja_lista_czynnosci);
		List<String> nazwy = new ArrayList<String>();
		for (int i = 0; i < czynnosci.getChildCount(); i++) {
			nazwy.add(Trasa.tekst(czynnosci.getChildAt(i), R.id.trasowki_czynnosci_pozycja_nazwa) + ": "
					+ Trasa.tekst(czynnosci.getChildAt(i), R.id.trasowki_czynnosci_pozycja_opis));
		}
		assertEquals(Arrays.asList("Zamówienie: Zamówienie uzupełniające", "Promocja: Gazetka promocyjna",
				"Ankieta towarowa: Dostępność kaw Aroma", "Pozycja GPS: Potwierdzenie położenia sklepu"), nazwy);
		assertEquals("KIER", Trasa.tekst(podLipa, R.id.trasowki_pozycja_kto_planuje));
		// The client's F factor is expected as 1.
		assertEquals("1", Trasa.tekst(podLipa, R.id.trasowki_pozycja_wspolczynnik_f));
		podLipa.findViewById(R.id.trasowki_pozycja_gora).performClick();
		assertEquals(View.GONE, Trasa.wiersz(trasowki, "Pod Lipą").findViewById(R.id.trasowki_pozycja_dol).getVisibility());

		// One day forward shows only the 9:00 visit; two steps back land on yesterday, which has
		// no tasks and gives an empty list.
		trasowki.findViewById(R.id.szukacz_ImageButtonDataDalej).performClick();
		assertEquals(data(1), Trasa.tekst(trasowki, R.id.szukacz_TextViewData));
		assertEquals(Arrays.asList("09:00 Smakosz"), zadania());
		trasowki.findViewById(R.id.szukacz_ImageButtonDataWstecz).performClick();
		trasowki.findViewById(R.id.szukacz_ImageButtonDataWstecz).performClick();
		assertEquals(data(-1), Trasa.tekst(trasowki, R.id.szukacz_TextViewData));
		assertEquals(Arrays.asList(), zadania());

		// kalendarz: jutro
		trasowki.findViewById(R.id.szukacz_TextViewData).performClick();
		DatePickerDialog kalendarz = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		// Calendar.MONTH is zero-based just like DatePickerDialog's month, so the value is passed
		// unchanged.
		kalendarz.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		kalendarz.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Drain the looper so the list is reloaded for the picked day before it is read.
		Trasa.idle();
		assertEquals(data(1), Trasa.tekst(trasowki, R.id.szukacz_TextViewData));
		assertEquals(Arrays.asList("09:00 Smakosz"), zadania());
	}

	/** Wiersze listy zadan: godzina i skrot. */
	private List<String> zadania() {
		List<String> wiersze = new ArrayList<String>();
		ListView lista = Trasa.lista(trasowki);
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a new row for each position, so rows off
			// screen are included too.
			View w = lista.getAdapter().getView(i, null, lista);
			wiersze.add(Trasa.tekst(w, R.id.trasowki_pozycja_godzina) + " " + Trasa.tekst(w, R.id.trasowki_pozycja_skrot));
		}
		return wiersze;
	}

	/**
	 * Adds days through Calendar so month and year ends roll over; 0 gives today, 1 tomorrow, -1
	 * yesterday.
	 */
	private static String data(int zaIleDni) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, zaIleDni);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}
