/*
 * Runs one long scenario on the task-edit pane opened from a planner row's edit icon, asserting
 * each UI step and then the stored rows. setUp moves the planner to tomorrow, whose Smakosz visit
 * is stored under kod 7005. The helpers czynnosc, lista and czynnosci read
 * trasowki_wybrane_czyn_list and match rows by the upper-case name label. Each move presses the
 * row's order button before its up button, and after saving the pane is opened again to check the
 * shown order.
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

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import serwer.SerwerSynchronizacji;

/**
 * Edycja zadania: jutrzejsza wizyta z biura testowego (Zamowienie, Ekspozycja, Karta klienta) - godzina, opis,
 * dodanie czynnosci, przestawienie, usuniecie i opis czynnosci, zapis do pp_zadania i pp_czynnosci.
 */
@RunWith(RobolectricTestRunner.class)
public class EdycjaZadaniaTest {

	private SerwerSynchronizacji serwer;

	private TrasowkiActivity trasowki;

	@Before
	public void setUp() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		trasowki = Trasa.otworzZDomu();
		// Tomorrow holds the one visit this test edits.
		trasowki.findViewById(R.id.szukacz_ImageButtonDataDalej).performClick();
	}

	@After
	public void tearDown() {
		serwer.stop();
	}

	@Test
	public void edycjaGodzinyOpisuICzynnosci() throws Exception {
		// Open the edit pane for the Smakosz row, then commit the fragment so its fields can be
		// read.
		Trasa.wiersz(trasowki, "Smakosz").findViewById(R.id.trasowki_pozycja_edycja_zadania_image).performClick();
		trasowki.getSupportFragmentManager().executePendingTransactions();
		assertEquals("09:00", Trasa.tekst(trasowki, R.id.trasowki_wybrane_czyn_godzina_text));
		assertEquals("Wizyta jutro", Trasa.tekst(trasowki, R.id.trasowki_wybrane_czyn_opis_tresc_text));
		// Activity names are shown upper-case in this pane.
		assertEquals(Arrays.asList("ZAMÓWIENIE", "EKSPOZYCJA", "KARTA KLIENTA"), czynnosci());

		// godzina z zegara: 11:30 jest wolna
		trasowki.findViewById(R.id.trasowki_wybrane_czyn_godzina_text).performClick();
		TimePickerDialog zegar = (TimePickerDialog) ShadowDialog.getLatestDialog();
		zegar.updateTime(11, 30);
		// The field shows 11:30 straight after OK, with no confirmation step, unlike the clashing
		// hour in DodajZadanieTest.
		zegar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("11:30", Trasa.tekst(trasowki, R.id.trasowki_wybrane_czyn_godzina_text));
		((EditText) trasowki.findViewById(R.id.trasowki_wybrane_czyn_opis_tresc_text)).setText("Wizyta z nowym cennikiem");

		// "Dodaj" - dialog czynnosci dostepnych dla wizyty; Promocja dopisana na koncu
		trasowki.findViewById(R.id.trasowki_wybrane_czyn_dodaj_btn).performClick();
		Trasa.idle();
		// Same tag as the dialog in the add form; Promocja is checked and confirmed.
		DialogFragment dodaj = (DialogFragment) trasowki.getSupportFragmentManager().findFragmentByTag("dodajCzynnosciDoZadania");
		Trasa.wiersz((ListView) dodaj.getDialog().findViewById(R.id.trasowki_dodaj_czyn_list), R.id.trasowki_dodaj_czyn_poz_checkbox,
				"Promocja").findViewById(R.id.trasowki_dodaj_czyn_poz_checkbox).performClick();
		Trasa.tak();
		assertEquals(Arrays.asList("ZAMÓWIENIE", "EKSPOZYCJA", "KARTA KLIENTA", "PROMOCJA"), czynnosci());

		// Promocja w gore; Ekspozycja (wiersz 2. na liscie, czynnosc 2. zadania) usunieta
		czynnosc("PROMOCJA").findViewById(R.id.trasowki_wybrane_czyn_poz_kolejnosc_btn).performClick();
		czynnosc("PROMOCJA").findViewById(R.id.trasowki_wybrane_czyn_poz_gora_btn).performClick();
		assertEquals(Arrays.asList("ZAMÓWIENIE", "EKSPOZYCJA", "PROMOCJA", "KARTA KLIENTA"), czynnosci());
		czynnosc("EKSPOZYCJA").findViewById(R.id.trasowki_wybrane_czyn_poz_usun_btn).performClick();
		assertEquals(Arrays.asList("ZAMÓWIENIE", "PROMOCJA", "KARTA KLIENTA"), czynnosci());
		// opis Zamowienia z menu kontekstowego
		Trasa.menu(czynnosc("ZAMÓWIENIE").findViewById(R.id.trasowki_wybrane_czyn_poz_glowny_layout),
				R.id.trasowki_context_menu_wybrane_czynnosci_opis);
		// The description menu item shows the dialog tagged komentarzTag; its text is set and
		// confirmed.
		DialogFragment opis = (DialogFragment) trasowki.getSupportFragmentManager().findFragmentByTag("komentarzTag");
		((EditText) opis.getDialog().findViewById(R.id.trasowki_dialog_komentarz_EditTextKomentarz)).setText("Nowy cennik");
		Trasa.tak();
		assertEquals("Nowy cennik", Trasa.tekst(czynnosc("ZAMÓWIENIE"), R.id.trasowki_wybrane_czyn_poz_opis_text));

		// Save, then commit and drain so both the database and the refreshed list are current
		// before asserting.
		trasowki.findViewById(R.id.trasowki_wybrane_czyn_zapisz_btn).performClick();
		trasowki.getSupportFragmentManager().executePendingTransactions();
		Trasa.idle();

		// data_plan keeps tomorrow's date with the new time, written as 11:30:00; the edited row
		// is expected with synch_status *.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 11:30:00|Wizyta z nowym cennikiem|*",
				Trasa.wiersz("select data_plan, opis, synch_status from pp_zadania where kod = 7005"));
		// opis czynnosci zapisany; usunieta czynnosc z biura (z ekod) zostaje jako usuniecie do wyslania; nowa lokalna
		assertEquals(Arrays.asList("1|1|Nowy cennik|*", "-1|3|null|*", "3|4|Aktualizacja karty klienta|*"),
				Trasa.wiersze("select kod, kolejnosc, opis, synch_status from pp_czynnosci where pp_zadania_kod = 7005"
						+ " and synch_typ <> 'D' order by kolejnosc"));
		// The removed Ekspozycja keeps kod 2 with synch_typ D, which keeps it out of the query
		// above; the kept rows carry kolejnosc 1, 3 and 4, so the gap is not closed.
		assertEquals("2|*", Trasa.wiersz("select kod, synch_status from pp_czynnosci where synch_typ = 'D'"));
		// The planner row also shows the new hour.
		assertEquals("11:30", Trasa.tekst(Trasa.wiersz(trasowki, "Smakosz"), R.id.trasowki_pozycja_godzina));
		// Open the pane again to check the saved order is shown.
		Trasa.wiersz(trasowki, "Smakosz").findViewById(R.id.trasowki_pozycja_edycja_zadania_image).performClick();
		trasowki.getSupportFragmentManager().executePendingTransactions();
		assertEquals(Arrays.asList("ZAMÓWIENIE", "PROMOCJA", "KARTA KLIENTA"), czynnosci());

		// dopisana Windykacja usunieta po przesunieciu Karty klienta w gore: przesuniecie zostaje
		trasowki.findViewById(R.id.trasowki_wybrane_czyn_dodaj_btn).performClick();
		Trasa.idle();
		dodaj = (DialogFragment) trasowki.getSupportFragmentManager().findFragmentByTag("dodajCzynnosciDoZadania");
		Trasa.wiersz((ListView) dodaj.getDialog().findViewById(R.id.trasowki_dodaj_czyn_list), R.id.trasowki_dodaj_czyn_poz_checkbox,
				"Windykacja").findViewById(R.id.trasowki_dodaj_czyn_poz_checkbox).performClick();
		Trasa.tak();
		// After Windykacja is appended the order is ZAMÓWIENIE, PROMOCJA, KARTA KLIENTA,
		// WINDYKACJA; moving KARTA KLIENTA up puts it 2nd before the 4th row is deleted.
		czynnosc("KARTA KLIENTA").findViewById(R.id.trasowki_wybrane_czyn_poz_kolejnosc_btn).performClick();
		czynnosc("KARTA KLIENTA").findViewById(R.id.trasowki_wybrane_czyn_poz_gora_btn).performClick();
		czynnosc("WINDYKACJA").findViewById(R.id.trasowki_wybrane_czyn_poz_usun_btn).performClick();
		assertEquals(Arrays.asList("ZAMÓWIENIE", "KARTA KLIENTA", "PROMOCJA"), czynnosci());
	}

	/**
	 * Row whose name label matches, given in the upper case the pane displays.
	 */
	private View czynnosc(String nazwa) {
		return Trasa.wiersz(lista(), R.id.trasowki_wybrane_czyn_poz_nazwa_text, nazwa);
	}

	private ListView lista() {
		return (ListView) trasowki.findViewById(R.id.trasowki_wybrane_czyn_list);
	}

	private List<String> czynnosci() {
		List<String> nazwy = new ArrayList<String>();
		ListView lista = lista();
		Trasa.wiersz(lista, R.id.trasowki_wybrane_czyn_poz_nazwa_text, "");
		// Reads only the children the ListView has laid out.
		for (int i = 0; i < lista.getChildCount(); i++) {
			nazwy.add(Trasa.tekst(lista.getChildAt(i), R.id.trasowki_wybrane_czyn_poz_nazwa_text));
		}
		return nazwy;
	}
}
