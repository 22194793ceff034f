/*
 * Robolectric tests of the route screen's "Akcje" dialog on test office data. Before each test the
 * server is started and synchronised and the route screen is opened from home; after each test the
 * server is stopped. The helper akcja opens the dialog and presses one button, wybierzDzien picks
 * a date in the plan transfer dialog, and data gives a day relative to today as yyyy-MM-dd for the
 * text checks and SQL. The tests check which screen each action opens, the skipped-clients list,
 * copying today's plan with and without activities, and deleting a plan or unsent visits on later
 * days.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui.HistZamActivity;
import pl.fenvidor.pm.android.tmobiz.klienci_pominieci.ui.KlienciPominieciActivity;
import pl.fenvidor.pm.android.tmobiz.przekazania.ui.PrzekazaniaActivity;
import pl.fenvidor.pm.android.tmobiz.reklamacje.ui.ReklamacjeActivity;
import pl.fenvidor.pm.android.tmobiz.windykacja.ui.SplatyActivity;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import serwer.SerwerSynchronizacji;

/**
 * Akcje dnia z przycisku "Akcje": ekrany historii zamowien, splat, reklamacji, przekazan i klientow pominietych,
 * przeniesienie planu na inny dzien z czynnosciami i bez, usuniecie planu i niewyslanych wizyt.
 */
@RunWith(RobolectricTestRunner.class)
public class AkcjeDniaTest {

	/**
	 * Created anew for each test in setUp and stopped in tearDown.
	 */
	private SerwerSynchronizacji serwer;

	/**
	 * The route screen under test; akcja and dialogAkcje both work through it.
	 */
	private TrasowkiActivity trasowki;

	@Before
	public void setUp() throws Exception {
		// The server must run before the screen opens so the screen loads synchronised data.
		serwer = BiuroTestowe.uruchomISynchronizuj();
		trasowki = Trasa.otworzZDomu();
	}

	@After
	public void tearDown() {
		serwer.stop();
	}

	@Test
	public void ekranyAkcji() throws Exception {
		// Each row pairs an action button id with the activity class it must start.
		Object[][] akcje = { { R.id.trasowki_dialog_akcje_ButtonHistZam, HistZamActivity.class },
				{ R.id.trasowki_dialog_akcje_PobraneSplaty, SplatyActivity.class },
				{ R.id.trasowki_dialog_akcje_Reklamacje, ReklamacjeActivity.class },
				{ R.id.trasowki_dialog_akcje_Przekazania_Wykaz, PrzekazaniaActivity.class },
				{ R.id.trasowki_dialog_akcje_Klienci_Pominieci, KlienciPominieciActivity.class } };
		// Declared outside the loop so the last intent, the skipped-clients screen, can be opened
		// after it.
		Intent ekran = null;
		for (Object[] a : akcje) {
			akcja((Integer) a[0]);
			// After a button is chosen the "akcje" dialog fragment is gone.
			assertNull(dialogAkcje());
			ekran = Trasa.nastepna(trasowki);
			// The started intent is matched by the class name of its component.
			assertEquals(((Class<?>) a[1]).getName(), ekran.getComponent().getClassName());
		}

		// klienci pominieci w dniu planu: bez wizyty, ktorej wymaga ich czestotliwosc wizyt (param_f); Smakosz i
		// Groszek Zgierz (co dwa tygodnie) maja dzis wizyty, Groszek Centrala (co cztery tygodnie) nie ma zadnej
		Date dzien = (Date) ekran.getSerializableExtra("dataTrasowek");
		// The intent carries the plan day as a Date, and it must be today.
		assertEquals(data(0), new SimpleDateFormat("yyyy-MM-dd").format(dzien));
		// Opens the activity the intent names, so its list can be inspected.
		Activity pominieci = BiuroTestowe.uruchomEkran(ekran, 1);
		assertEquals("Klienci pominięci " + data(0), Trasa.tekst(pominieci, R.id.f_klienci_pominieci_naglowek));
		ListView klienci = (ListView) pominieci.findViewById(R.id.f_klienci_pomineci_listView);
		List<String> skroty = new ArrayList<String>();
		for (int i = 0; i < klienci.getAdapter().getCount(); i++) {
			// Collects the short names of the listed clients so presence and absence can be
			// checked by name.
			skroty.add(((KlientInterface) klienci.getAdapter().getItem(i)).getSkrot());
		}
		// On failure the message shows the whole list of names.
		assertTrue(skroty.toString(), skroty.contains("Groszek Centrala"));
		assertFalse(skroty.contains("Smakosz") || skroty.contains("Groszek Zgierz"));
		// Finds the row whose short name is "Groszek Centrala" to read its address and F
		// coefficient.
		View centrala = Trasa.wiersz(klienci, R.id.klienci_pominieci_pozycja_TextViewKhSkrot, "Groszek Centrala");
		assertEquals("00-026 Warszawa, ul. Marszałkowska 100", Trasa.tekst(centrala, R.id.klienci_pominieci_pozycja_TextViewKhAdres));
		assertEquals("Współczynnik F: 1/4", Trasa.tekst(centrala, R.id.klienci_pominieci_pozycja_TextViewParamF));
	}

	/** Dzisiejszy plan: pojutrze z czynnosciami, za trzy dni bez; jutro sa juz zadania, wiec plan bylby zastapiony. */
	@Test
	public void przeniesieniePlanu() throws Exception {
		akcja(R.id.trasowki_dialog_akcje_ButtonPrzeniesPlan);
		DialogFragment przeniesienie = (DialogFragment) trasowki.getSupportFragmentManager().findFragmentByTag("przepisanieTag");
		View okno = przeniesienie.getDialog().getWindow().getDecorView();
		assertEquals("Przenoszenie planu z dnia " + data(0), Trasa.tekst(okno, R.id.trasowki_dialog_przepiszPlan_TextNaglowek));
		// OK stays disabled until a day is chosen.
		assertFalse(okno.findViewById(R.id.trasowki_dialog_przepiszPlan_ButtonOK).isEnabled());
		wybierzDzien(okno, 1);
		// Tomorrow already has tasks, so choosing it brings up the replacement warning; the test
		// then changes to the day after.
		assertEquals("W wybranym dniu są już zadania. Plan zostanie zastąpiony.", Trasa.tekst(okno,
				R.id.trasowki_dialog_przepiszPlan_TextViewInfo));
		wybierzDzien(okno, 2);
		okno.findViewById(R.id.trasowki_dialog_przepiszPlan_ButtonOK).performClick();
		// Lets the transfer and the screen's refresh finish before the dialog is opened again.
		Trasa.idle();

		akcja(R.id.trasowki_dialog_akcje_ButtonPrzeniesPlan);
		przeniesienie = (DialogFragment) trasowki.getSupportFragmentManager().findFragmentByTag("przepisanieTag");
		okno = przeniesienie.getDialog().getWindow().getDecorView();
		wybierzDzien(okno, 3);
		// The checkbox starts checked: after this click the day +3 tasks have no activities, while
		// the day +2 tasks have them.
		okno.findViewById(R.id.trasowki_dialog_przepiszPlan_CheckBoxZCzynnosciami).performClick();
		okno.findViewById(R.id.trasowki_dialog_przepiszPlan_ButtonOK).performClick();
		Trasa.idle();

		// nowe zadania lokalne (kod < 0, bez ekod) planowane przez PH, o tych samych godzinach, do wyslania
		String zadania = "select z.odbiorcy_kod, substr(z.data_plan, 12), z.kto_planuje, z.synch_typ, count(c.kod)"
				+ " from pp_zadania z left join pp_czynnosci c on c.pp_zadania_kod = z.kod where z.kod < 0 and z.ekod is null"
				+ " and substr(z.data_plan, 1, 10) = ? group by z.kod order by z.data_plan";
		// Each string is the task's client code, time of day, planner, sync type and activity
		// count joined by "|"; the row with null client is a task without a client, and the counts
		// show the activities were copied.
		assertEquals(Arrays.asList("1001|08:00:00|PH|I|4", "1002|10:00:00|PH|I|3", "1003|12:30:00|PH|I|3",
				"null|15:30:00|PH|I|1"), Trasa.wiersze(zadania, data(2)));
		// The same four tasks at the same times, but with zero activities.
		assertEquals(Arrays.asList("1001|08:00:00|PH|I|0", "1002|10:00:00|PH|I|0", "1003|12:30:00|PH|I|0",
				"null|15:30:00|PH|I|0"), Trasa.wiersze(zadania, data(3)));
		// Today's four office tasks (positive codes) remain, so the plan is copied to the new day,
		// not moved.
		assertEquals(4, BiuroTestowe.ile("select count(*) from pp_zadania where kod > 0 and substr(data_plan, 1, 10) = '"
				+ data(0) + "'"));
	}

	/** Usuniecie planu i niewyslanych wizyt: tylko dla dni po dzisiejszym. */
	@Test
	public void usunieciePlanuINiewyslanychWizyt() throws Exception {
		akcja(R.id.trasowki_dialog_akcje_ButtonPrzeniesPlan);
		DialogFragment przeniesienie = (DialogFragment) trasowki.getSupportFragmentManager().findFragmentByTag("przepisanieTag");
		View okno = przeniesienie.getDialog().getWindow().getDecorView();
		wybierzDzien(okno, 2);
		okno.findViewById(R.id.trasowki_dialog_przepiszPlan_ButtonOK).performClick();
		Trasa.idle();
		trasowki.findViewById(R.id.trasowki_ButtonAkcje).performClick();
		trasowki.getSupportFragmentManager().executePendingTransactions();
		// For today both delete actions are disabled; they apply only to days after today.
		assertFalse(dialogAkcje().getDialog().findViewById(R.id.trasowki_dialog_akcje_ButtonUsunPlan).isEnabled());
		assertFalse(dialogAkcje().getDialog().findViewById(R.id.trasowki_dialog_akcje_Usun_Niesyn_wizyty).isEnabled());
		// Dismissed by hand, since no action was chosen and later calls look the dialog up by its
		// tag.
		dialogAkcje().dismiss();

		// pojutrze: same niewyslane wizyty przeniesione z dzisiaj
		trasowki.findViewById(R.id.szukacz_ImageButtonDataDalej).performClick();
		// Two steps forward land on the day the plan was copied to.
		trasowki.findViewById(R.id.szukacz_ImageButtonDataDalej).performClick();
		akcja(R.id.trasowki_dialog_akcje_Usun_Niesyn_wizyty);
		assertEquals("Czy usunąć niezsynchronizowane wizyty?", Trasa.komunikat());
		Trasa.tak();
		// Every local task (negative code) is removed, which here means the ones just copied.
		assertEquals(0, BiuroTestowe.ile("select count(*) from pp_zadania where kod < 0"));
		assertEquals(0, Trasa.lista(trasowki).getAdapter().getCount());

		// jutro: wizyta z biura zostaje jako usuniecie do wyslania
		trasowki.findViewById(R.id.szukacz_ImageButtonDataWstecz).performClick();
		akcja(R.id.trasowki_dialog_akcje_ButtonUsunPlan);
		assertEquals("Czy usunąć plan z dnia " + data(1) + "?", Trasa.komunikat());
		Trasa.tak();
		// The office task is not removed but marked "D" with status "*", so the deletion is still
		// to be sent.
		assertEquals("D|*", Trasa.wiersz("select synch_typ, synch_status from pp_zadania where kod = 7005"));
		assertEquals(0, Trasa.lista(trasowki).getAdapter().getCount());
		// Tasks 7001 to 7004 on other days keep a null sync type.
		assertTrue(BiuroTestowe.ile("select count(*) from pp_zadania where kod between 7001 and 7004 and synch_typ is null") == 4);
	}

	/**
	 * Opens the actions dialog and clicks one of its buttons.
	 */
	private void akcja(int przycisk) {
		trasowki.findViewById(R.id.trasowki_ButtonAkcje).performClick();
		// Flushing transactions attaches the "akcje" fragment so dialogAkcje can find it.
		trasowki.getSupportFragmentManager().executePendingTransactions();
		dialogAkcje().getDialog().findViewById(przycisk).performClick();
		// A second flush and idle let whatever the button opened, a dialog or a started activity,
		// settle before the caller checks it.
		trasowki.getSupportFragmentManager().executePendingTransactions();
		Trasa.idle();
	}

	/**
	 * The same tag is used for every opening of the actions dialog.
	 */
	private DialogFragment dialogAkcje() {
		return (DialogFragment) trasowki.getSupportFragmentManager().findFragmentByTag("akcje");
	}

	/** Pole daty otwiera kalendarz; wybrany dzien za tyle dni od dzis. */
	private static void wybierzDzien(View okno, int zaIleDni) {
		okno.findViewById(R.id.trasowki_dialog_przepiszPlan_Data).performClick();
		// Clicking the date field opens a system date picker, taken here as the most recently
		// shown dialog.
		DatePickerDialog kalendarz = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, zaIleDni);
		// Calendar.MONTH is zero based, as DatePickerDialog expects, so no adjustment is needed.
		kalendarz.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// Pressing the positive button confirms the date in the transfer dialog.
		kalendarz.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Trasa.idle();
	}

	/**
	 * Calendar.add rolls across month and year ends, so on the last day of a month data(1) gives
	 * the first day of the next.
	 */
	private static String data(int zaIleDni) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, zaIleDni);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}
