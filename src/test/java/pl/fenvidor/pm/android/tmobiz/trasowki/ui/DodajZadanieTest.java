/*
 * Drives the add-task form of TrasowkiActivity under Robolectric against a synchronisation server
 * started for each test, then checks both the form's widgets and the rows left in pp_zadania and
 * pp_czynnosci. Every test body starts with the form already open on tomorrow's date, because
 * setUp moves the planner one day forward and presses the add button first. After OK, the
 * activities dialog tagged dodajCzynnosciDoZadania appears, and the private helpers read its
 * ListView for the offered and checked names. The queries pick out the rows a test creates with
 * kod < 0, since those rows are expected to carry negative keys such as -1 and -2.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.utils.Czekacz;
import serwer.SerwerSynchronizacji;

/**
 * Dodanie zadania na jutro, gdzie biuro testowe zaplanowalo wizyte o 9:00: u klienta, zadanie
 * przedstawiciela, telefony do kilku klientow; czynnosci stale dolaczone do zadania.
 */
@RunWith(RobolectricTestRunner.class)
public class DodajZadanieTest {

	/**
	 * Started in setUp and stopped in tearDown, so each test runs against its own server instance.
	 */
	private SerwerSynchronizacji serwer;

	private TrasowkiActivity trasowki;

	/**
	 * Tomorrow as yyyy-MM-dd; it must match both the form's date label and the date part of
	 * data_plan.
	 */
	private String jutro;

	@Before
	public void setUp() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		trasowki = Trasa.otworzZDomu();
		// Step the planner from today to tomorrow before opening the form, so the form's date
		// defaults to tomorrow, as the first assertion of zadanieUKlienta expects.
		trasowki.findViewById(R.id.szukacz_ImageButtonDataDalej).performClick();
		Calendar c = Calendar.getInstance();
		// Adding through Calendar rolls over month and year ends, e.g. the last day of a month
		// becomes the 1st of the next.
		c.add(Calendar.DATE, 1);
		jutro = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		// Open the form, then drain the looper so its fields are filled before any test reads
		// them.
		trasowki.findViewById(R.id.trasowki_ButtonDodajZadanie).performClick();
		Trasa.idle();
	}

	@After
	public void tearDown() {
		serwer.stop();
	}

	/**
	 * Wizyta u klienta: wybor klienta, godzina po ostatnim zadaniu dnia albo zajeta po potwierdzeniu, czynnosci stale
	 * zaznaczone w dialogu.
	 */
	@Test
	public void zadanieUKlienta() throws Exception {
		assertEquals(jutro, Trasa.tekst(trasowki, R.id.trasowki_dod_zad_data_text));
		// 09:15 is 15 minutes after the 9:00 visit that is tomorrow's only task in PlanDniaTest;
		// the same 15-minute step gives 09:30 for the second call in telefonyDoKilkuKlientow.
		assertEquals("09:15", Trasa.tekst(trasowki, R.id.trasowki_dod_zad_godzina_text));
		// OK starts disabled while the visit form has no client.
		assertFalse(trasowki.findViewById(R.id.trasowki_dod_zad_ok_btn).isEnabled());
		wybierzKlientow("Groszek Zgierz");
		assertEquals("Groszek Zgierz", Trasa.tekst(trasowki, R.id.trasowki_dod_zad_klient_nazwa_text));
		((EditText) trasowki.findViewById(R.id.trasowki_dod_zad_opis_tresc_text)).setText("Nowy asortyment");
		// 9:05 jest za blisko wizyty o 9:00: pytanie, a po zgodzie zostaje wybrana godzina
		trasowki.findViewById(R.id.trasowki_dod_zad_godzina_text).performClick();
		// getLatestDialog returns the most recently shown dialog, here the picker opened by the
		// time field.
		TimePickerDialog zegar = (TimePickerDialog) ShadowDialog.getLatestDialog();
		zegar.updateTime(9, 5);
		zegar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Wybrana godzina jest zajęta. Czy mimo to ją ustawić?", Trasa.komunikat());
		Trasa.tak();
		assertEquals("09:05", Trasa.tekst(trasowki, R.id.trasowki_dod_zad_godzina_text));
		// OK opens the activities dialog checked below; the database is asserted only after that
		// dialog is confirmed.
		trasowki.findViewById(R.id.trasowki_dod_zad_ok_btn).performClick();
		Trasa.idle();

		// Zamowienie stale dla typu, Ekspozycja stala dla klienta 1003 (stale_czynnosci_kh)
		assertEquals(Arrays.asList("Zamówienie", "Ekspozycja"), zaznaczoneCzynnosci());
		// Confirm with both pre-checked activities left as they are.
		Trasa.tak();

		// Fields in select order: kod -1, no ekod, client 1003, tomorrow at 09:05, visit flag 1,
		// planned by PH, the typed description, P, synch_status *, synch_typ I.
		assertEquals("-1|null|1003|" + jutro + " 09:05:00|1|PH|Nowy asortyment|P|*|I", Trasa.wiersz("select kod, ekod,"
				+ " odbiorcy_kod, data_plan, czy_wizyta, kto_planuje, opis, planowane_z_pda, synch_status, synch_typ"
				+ " from pp_zadania where kod < 0"));
		// Type codes 101 and 109 with kolejnosc 1 and 2, in the list order of the two checked
		// names, each with its own negative kod.
		assertEquals(Arrays.asList("-1|101|1|*|I", "-2|109|2|*|I"), Trasa.wiersze("select kod, pp_czyn_typy_kod, kolejnosc,"
				+ " synch_status, synch_typ from pp_czynnosci where pp_zadania_kod = -1 order by kolejnosc"));
		// The new task also appears as a row in the planner list.
		assertEquals("Groszek Zgierz", Trasa.tekst(Trasa.wiersz(trasowki, "Groszek Zgierz"), R.id.trasowki_pozycja_skrot));
	}

	/** Zadanie przedstawiciela: bez klienta, czynnosci przeznaczone dla zadan przedstawiciela. */
	@Test
	public void zadaniePrzedstawiciela() throws Exception {
		// This radio switches the form to a task without a client, which hides the client picker.
		trasowki.findViewById(R.id.trasowki_dod_zad_wizyta_radio).performClick();
		assertEquals(View.GONE, trasowki.findViewById(R.id.trasowki_wybor_klienta_layout).getVisibility());
		// OK works here with no client chosen, unlike the visit case, where it starts disabled.
		trasowki.findViewById(R.id.trasowki_dod_zad_ok_btn).performClick();
		Trasa.idle();

		// Only these four are offered for a task of this kind, in this order.
		assertEquals(Arrays.asList("Wizyta w oddziale", "Dojazd", "Przerwa", "Szkolenie"), czynnosciWDialogu());
		((CheckBox) wierszCzynnosci("Szkolenie").findViewById(R.id.trasowki_dodaj_czyn_poz_checkbox)).performClick();
		Trasa.tak();

		// odbiorcy_kod null and czy_wizyta 0 mark a task without a client.
		assertEquals("-1|null|0|*|I", Trasa.wiersz("select kod, odbiorcy_kod, czy_wizyta, synch_status, synch_typ"
				+ " from pp_zadania where kod < 0"));
		// The one checked Szkolenie is expected as type code 1147.
		assertEquals(Arrays.asList("1147"), Trasa.wiersze("select pp_czyn_typy_kod from pp_czynnosci where pp_zadania_kod = -1"));
	}

	/** Telefony do dwoch klientow: zadanie dla kazdego, kolejne godziny, czynnosci stale bez pytania. */
	@Test
	public void telefonyDoKilkuKlientow() throws Exception {
		trasowki.findViewById(R.id.trasowki_dod_zad_telefon_radio).performClick();
		wybierzKlientow("Pod Lipą", "Smakosz");
		// In this mode the time field is hidden; the hours are assigned per client.
		assertEquals(View.GONE, trasowki.findViewById(R.id.trasowki_dod_zad_godzina_text).getVisibility());
		trasowki.findViewById(R.id.trasowki_dod_zad_ok_btn).performClick();
		// OK starts work reported by Czekacz; poll in 50 ms steps until it ends, then drain the
		// looper; the loop has no timeout.
		while (Czekacz.isOperacjaWTrakcie()) {
			Thread.sleep(50);
		}
		Trasa.idle();

		// One row per client, ordered by data_plan: 1001 at 09:15 and 1002 at 09:30, both
		// czy_wizyta 0, each joined to a single activity of type 101, with no dialog shown in
		// between.
		assertEquals(Arrays.asList("1001|" + jutro + " 09:15:00|0|*|I|101", "1002|" + jutro + " 09:30:00|0|*|I|101"),
				Trasa.wiersze("select z.odbiorcy_kod, z.data_plan, z.czy_wizyta, z.synch_status, z.synch_typ,"
						+ " c.pp_czyn_typy_kod from pp_zadania z join pp_czynnosci c on c.pp_zadania_kod = z.kod"
						+ " where z.kod < 0 order by z.data_plan"));
		// Afterwards the left pane shows the planner fragment again, not the client search.
		assertTrue(trasowki.getSupportFragmentManager().findFragmentById(R.id.trasowki_lewa) instanceof TrasowkiFragment);
	}

	/** Pole klienta otwiera wyszukiwarke wielokrotnego wyboru; zaznaczenie i "Wybierz" wraca do formularza. */
	private void wybierzKlientow(String... skroty) {
		trasowki.findViewById(R.id.trasowki_dod_zad_klient_nazwa_text).performClick();
		// Commit the fragment transaction so the search list is in the view tree before it is
		// looked up.
		trasowki.getSupportFragmentManager().executePendingTransactions();
		ListView klienci = (ListView) trasowki.findViewById(R.id.klienci_szukacz_ListViewKlienci);
		// Rows are matched by their skrot text and each checkbox is clicked once; a name passed
		// twice would toggle its box back off.
		for (String skrot : skroty) {
			Trasa.wiersz(klienci, R.id.klienci_szukacz_pozycja_TextViewKhSkrot, skrot)
					.findViewById(R.id.klienci_szukacz_pozycja_checkbox).performClick();
		}
		// Wybierz goes back to the form; the commit and idle below let the chosen name reach the
		// client field.
		trasowki.findViewById(R.id.klienci_szukacz_wybierz_btn).performClick();
		trasowki.getSupportFragmentManager().executePendingTransactions();
		Trasa.idle();
	}

	/**
	 * Finds the activities dialog by its fragment tag after committing pending transactions; the
	 * dialog has to be showing, or d is null and the next line throws.
	 */
	private ListView listaCzynnosci() {
		trasowki.getSupportFragmentManager().executePendingTransactions();
		DialogFragment d = (DialogFragment) trasowki.getSupportFragmentManager().findFragmentByTag("dodajCzynnosciDoZadania");
		return (ListView) d.getDialog().findViewById(R.id.trasowki_dodaj_czyn_list);
	}

	/**
	 * Here the checkbox itself carries the activity name, so it is both the matched label and the
	 * control.
	 */
	private View wierszCzynnosci(String nazwa) {
		return Trasa.wiersz(listaCzynnosci(), R.id.trasowki_dodaj_czyn_poz_checkbox, nazwa);
	}

	private List<String> czynnosciWDialogu() {
		List<String> nazwy = new ArrayList<String>();
		ListView lista = listaCzynnosci();
		Trasa.wiersz(lista, R.id.trasowki_dodaj_czyn_poz_checkbox, "");
		// Reads the child views the ListView holds, not its adapter, so only laid-out rows are
		// named.
		for (int i = 0; i < lista.getChildCount(); i++) {
			nazwy.add(Trasa.tekst(lista.getChildAt(i), R.id.trasowki_dodaj_czyn_poz_checkbox));
		}
		return nazwy;
	}

	/**
	 * Looks each name up again rather than keeping the child view, and keeps the names whose box
	 * is checked, in dialog order.
	 */
	private List<String> zaznaczoneCzynnosci() {
		List<String> nazwy = new ArrayList<String>();
		for (String nazwa : czynnosciWDialogu()) {
			if (((CheckBox) wierszCzynnosci(nazwa).findViewById(R.id.trasowki_dodaj_czyn_poz_checkbox)).isChecked()) {
				nazwy.add(nazwa);
			}
		}
		return nazwy;
	}
}
