/*
 * Tests taking a repayment on the debt-collection screen, against a test sync server synchronized
 * by uruchomISynchronizujBezAktualizacji. Each test opens WindykacjaActivity for a client, or for
 * a visit activity, through the Windykacja helpers. It then types an amount on the numeric keypad
 * dialog, picks a split mode and checks the split list and the sum and to-collect fields. Some
 * tests go on to check the rows written to pobrane_splaty_platnosci, platnosci and pp_czynnosci.
 * podziel reads one split and cancels back to the mode choice, so several modes can be compared on
 * the same amount.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pl.fenvidor.pm.android.tmobiz.windykacja.ui.Windykacja.klawiatura;
import static pl.fenvidor.pm.android.tmobiz.windykacja.ui.Windykacja.klik;
import static pl.fenvidor.pm.android.tmobiz.windykacja.ui.Windykacja.podzial;
import static pl.fenvidor.pm.android.tmobiz.windykacja.ui.Windykacja.wiersz;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.ile;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.windykacja.Platnosc;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.utils.DBUtils;
import serwer.SerwerSynchronizacji;

/**
 * Pobranie spłaty (kwota z klawiatury numerycznej, rodzaj podziału), podział na dokumenty, zapis i dialog KP;
 * z czynności wizyty zaznacza tę czynność jako wykonaną.
 */
@RunWith(RobolectricTestRunner.class)
public class PodzialSplatFragmentTest {

	private SerwerSynchronizacji serwer;

	/**
	 * The server is started before every test and stopped after it, so each test runs on freshly
	 * synchronized data.
	 */
	@Before
	public void setUp() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizujBezAktualizacji();
	}

	@After
	public void tearDown() {
		serwer.stop();
	}

	/**
	 * 300 zł od klienta 1001 wg terminu płatności: 250 na FV/2024/0061 (termin minął) i 50 na FV/ML/2024/0019; po
	 * „Wystaw KP” spłaty są w bazie do wysłania, dialog KP je wymienia, a lista pokazuje lokalne KP.
	 */
	@Test
	public void pobranieSplatyZKlawiaturyIWystawienieKp() throws Exception {
		WindykacjaActivity w = Windykacja.zKafelka(1001);

		// The keys 3, 0, 0 produce "300.00": the field is formatted with two decimals after the
		// keypad's OK.
		wpiszKwote(w, "3", "0", "0");
		assertEquals("300.00", tekst(w, R.id.windykacja_splata_rodzaj_podzialu_KwotaEdit));
		// Split by due date is the preselected mode.
		assertTrue(((RadioButton) w.findViewById(R.id.windykacja_splata_rodzaj_podzialu_data_platnosci_radio))
				.isChecked());
		klik(w, R.id.windykacja_splata_rodzaj_podzialu_OK);

		// 300 goes first to the overdue FV/2024/0061, covering its 250, and the remaining 50 goes
		// to FV/ML/2024/0019.
		assertEquals(Arrays.asList("FV/2024/0061 250.0", "FV/ML/2024/0019 50.0"), podzial(w));
		assertEquals("300.00", tekst(w, R.id.windykacja_podzial_splat_suma));
		assertEquals("300.00", tekst(w, R.id.windykacja_podzial_splat_doPobrania));
		klik(w, R.id.windykacja_podzial_splat_button_ok);

		// Two repayment rows queued for sending ('*') today for client 1001. dataToStr renders
		// today's date in the form the first 10 characters of data are compared with.
		assertEquals(2, ile("select count(*) from pobrane_splaty_platnosci where synch_status = '*' and odbiorcy_kod = 1001"
				+ " and substr(data, 1, 10) = '" + BiuroTestowe.baza().dataToStr(new Date()) + "'"));
		assertEquals(250.0, kwota("D-5002"), 0.001);
		assertEquals(50.0, kwota("D-5005"), 0.001);
		// Both invoices that got part of the money are flagged as having collected repayments.
		assertEquals(2, ile("select count(*) from platnosci where sa_pob_splaty = 1"));

		DialogFragment kp = (DialogFragment) w.getSupportFragmentManager().findFragmentByTag("wystawKp");
		View okno = kp.getDialog().getWindow().getDecorView();
		// The KP dialog shows one row per repayment, here two.
		assertEquals(2, ((ViewGroup) okno.findViewById(R.id.windykacja_dialog_wystaw_kp_dane)).getChildCount());
		assertTrue(tekst(okno, R.id.windykacja_dialog_wystaw_kp_info).startsWith("Wystaw KP na kwotę 300.00"));

		ListView lista = (ListView) w.findViewById(R.id.windykacja_platnosci_ListViewDokumenty);
		Platnosc faktura = (Platnosc) lista.getItemAtPosition(0);
		assertEquals("FV/2024/0061", faktura.getDokumnet());
		// After 250 of 250 is paid, the first document's local settlement reads 0.0 and its row
		// shows the KP layout.
		assertEquals(0.0, faktura.getLokRozliczenie(), 0.001);
		assertEquals(View.VISIBLE, wiersz(lista, 0).findViewById(R.id.windykacja_platnosc_LayoutKp).getVisibility());
	}

	/** Z czynności windykacji wizyty 7003: spłata 100 zł na FV/2024/0107, czynność 73001 wykonana i do wysłania. */
	@Test
	public void pobranieZCzynnosciWizytyZaznaczaJaJakoWykonana() throws Exception {
		// Opened from visit 7003's collection activity, so the payment is tied to client 1003 and
		// the activity.
		WindykacjaActivity w = Windykacja.zCzynnosci(7003);

		wpiszKwote(w, "1", "0", "0");
		klik(w, R.id.windykacja_splata_rodzaj_podzialu_OK);
		klik(w, R.id.windykacja_podzial_splat_button_ok);

		assertEquals(100.0, kwota("D-5004"), 0.001);
		assertEquals(1, ile("select count(*) from pobrane_splaty_platnosci where odbiorcy_kod = 1003"));
		// Activity 73001 is marked done ('W') and queued ('*').
		assertEquals(1, ile("select count(*) from pp_czynnosci where ekod = 73001 and statusWyk = 'W'"
				+ " and synch_status = '*'"));
	}

	/**
	 * Wizyta 7001 (klient 1001) nie ma czynności windykacji: po spłacie aplikacja pyta, czy ją dodać, i po
	 * potwierdzeniu dodaje ją do wizyty jako wykonaną.
	 */
	@Test
	public void wizytaBezCzynnosciWindykacjiDodajeJaPoPotwierdzeniu() throws Exception {
		// The visit must be started before opening the screen; otherwise there is no visit to ask
		// about adding the activity to.
		Windykacja.rozpocznijWizyte(7001);
		WindykacjaActivity w = Windykacja.zKafelka(1001);

		// Keys 5, 0 give 50.
		wpiszKwote(w, "5", "0");
		klik(w, R.id.windykacja_splata_rodzaj_podzialu_OK);
		klik(w, R.id.windykacja_podzial_splat_button_ok);

		AlertDialog pytanie = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(pytanie.isShowing());
		klik(w, pytanie.getButton(DialogInterface.BUTTON_POSITIVE));

		// Only one done activity of type action 5 appears on task 7001, added after the positive
		// answer.
		assertEquals(1, ile("select count(*) from pp_czynnosci c, pp_czyn_typy t where c.pp_czyn_typy_kod = t.kod"
				+ " and t.akcje_kod = 5 and c.pp_zadania_kod = 7001 and c.statusWyk = 'W'"));
	}

	/**
	 * Reguły podziału 300 zł między dokumenty 1001 (FV/2024/0061 250 do zapłaty, FV/ML/2024/0019 320,50,
	 * FV/2024/0088 476,38 i korekta KFV/2024/0012 −40): każdy rodzaj z ekranu, korekta dodana albo odjęta, a także
	 * dokumenty zaznaczone na liście (kwota = suma zaznaczonych).
	 */
	@Test
	public void podzialWgKazdegoRodzaju() throws Exception {
		WindykacjaActivity w = Windykacja.zKafelka(1001);
		wpiszKwote(w, "3", "0", "0");

		// Issue-date mode with the correction added: the entries 250, −40 and 90 sum to 300, while
		// the sum field shows 340.00 (250 + 90) and 300.00 remains to collect.
		assertEquals(Arrays.asList("FV/2024/0061 250.0", "KFV/2024/0012 -40.0", "FV/ML/2024/0019 90.0"),
				podziel(w, R.id.windykacja_splata_rodzaj_podzialu_data_wystawienia_radio, "340.00", "300.00"));
		assertEquals(Arrays.asList("FV/2024/0061 250.0", "FV/ML/2024/0019 50.0"),
				podziel(w, R.id.windykacja_splata_rodzaj_podzialu_data_platnosci_radio, "300.00", "300.00"));
		// Smallest amount first puts the −40 correction at the head of the list, then 250 and 90.
		assertEquals(Arrays.asList("KFV/2024/0012 -40.0", "FV/2024/0061 250.0", "FV/ML/2024/0019 90.0"),
				podziel(w, R.id.windykacja_splata_rodzaj_podzialu_kwota_mala_radio, "340.00", "300.00"));
		// Largest amount first puts all 300 on FV/2024/0088 (476.38), with nothing for the other
		// documents.
		assertEquals(Arrays.asList("FV/2024/0088 300.0"),
				podziel(w, R.id.windykacja_splata_rodzaj_podzialu_kwota_duza_radio, "300.00", "300.00"));
		klik(w, R.id.windykacja_splata_rodzaj_podzialu_pomniejsz_radio);
		// With the correction subtracted, the invoices take the full 300 (250 + 50), and 300 − 40
		// = 260.00 remains to collect.
		assertEquals(Arrays.asList("KFV/2024/0012 -40.0", "FV/2024/0061 250.0", "FV/ML/2024/0019 50.0"),
				podziel(w, R.id.windykacja_splata_rodzaj_podzialu_kwota_mala_radio, "300.00", "260.00"));

		klik(w, R.id.windykacja_splata_rodzaj_podzialu_Anuluj);
		ListView lista = (ListView) w.findViewById(R.id.windykacja_platnosci_ListViewDokumenty);
		// Rows 2 and 3 are the correction and FV/2024/0088, so the checked balance is 476.38 − 40
		// = 436.38.
		klik(w, wiersz(lista, 2).findViewById(R.id.windykacja_platnosc_CheckBoxZaznaczony));
		klik(w, wiersz(lista, 3).findViewById(R.id.windykacja_platnosc_CheckBoxZaznaczony));
		assertEquals("436.38", tekst(w, R.id.windykacja_platnosci_Bilans_zaz));
		klik(w, R.id.windykacja_platnosci_pobierz_splate_button);

		// Taking a repayment with documents checked prefills the amount with their balance.
		assertEquals("436.38", tekst(w, R.id.windykacja_splata_rodzaj_podzialu_KwotaEdit));
		assertEquals(Arrays.asList("KFV/2024/0012 -40.0", "FV/2024/0088 476.38"),
				podziel(w, R.id.windykacja_splata_rodzaj_podzialu_zaznaczone_radio, "476.38", "436.38"));
	}

	/** Bez kwoty nie ma czego rozliczyć; korekta odjęta od zbyt małej kwoty daje ujemną kwotę do pobrania. */
	@Test
	public void komunikatyBrakDokumentowIUjemnaKwota() throws Exception {
		// Pressing OK without typing an amount must give the "no documents" message.
		WindykacjaActivity w = Windykacja.zKafelka(1001);
		klik(w, R.id.windykacja_platnosci_pobierz_splate_button);

		klik(w, R.id.windykacja_splata_rodzaj_podzialu_OK);
		assertEquals(w.getString(R.string.windykacja_splata_rodzaj_podzialu_komunikat_brak_dokumentow), komunikat());

		klik(w, R.id.windykacja_splata_rodzaj_podzialu_KwotaEdit);
		klawiatura(w, "2", "0", "OK");
		klik(w, R.id.windykacja_splata_rodzaj_podzialu_kwota_mala_radio);
		klik(w, R.id.windykacja_splata_rodzaj_podzialu_pomniejsz_radio);
		klik(w, R.id.windykacja_splata_rodzaj_podzialu_OK);
		assertEquals(w.getString(R.string.windykacja_splata_rodzaj_podzialu_komunikat_ujemna_splata), komunikat());
		assertNull(w.getSupportFragmentManager().findFragmentByTag(WindykacjaActivity.PODZIAL_SPLAT_TAG));
	}

	/** „Pobierz spłatę”, dotknięcie pola kwoty i klawisze klawiatury numerycznej zakończone jej OK. */
	private static void wpiszKwote(WindykacjaActivity w, String... cyfry) {
		// Opens the repayment dialog, then the keypad by touching the amount field. The keypad's
		// OK must close the keypad dialog, which the final assert checks.
		klik(w, R.id.windykacja_platnosci_pobierz_splate_button);
		klik(w, R.id.windykacja_splata_rodzaj_podzialu_KwotaEdit);
		klawiatura(w, cyfry);
		klawiatura(w, "OK");
		assertNull(w.getSupportFragmentManager().findFragmentByTag("dialogKlawiatura"));
	}

	/** Wybór rodzaju, OK, odczyt podziału z sumą spłat i kwotą do pobrania, „Cofnij” do wyboru rodzaju. */
	private static List<String> podziel(WindykacjaActivity w, int rodzaj, String suma, String doPobrania) {
		// The mode is clicked before OK on each call. The split is read before "Anuluj" goes back
		// to the mode choice, so the caller can call again on the same amount.
		klik(w, rodzaj);
		klik(w, R.id.windykacja_splata_rodzaj_podzialu_OK);
		List<String> wynik = podzial(w);
		assertEquals(suma, tekst(w, R.id.windykacja_podzial_splat_suma));
		assertEquals(doPobrania, tekst(w, R.id.windykacja_podzial_splat_doPobrania));
		klik(w, R.id.windykacja_podzial_splat_button_anuluj);
		return wynik;
	}

	/**
	 * Returns the latest alert's message and dismisses it, so the next click reaches the screen
	 * underneath.
	 */
	private static String komunikat() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String tekst = Shadows.shadowOf(d).getMessage().toString();
		d.dismiss();
		return tekst;
	}

	/**
	 * Sum of all repayment amounts recorded for one document id. The first element of the result
	 * row is the value.
	 */
	private static double kwota(String idDok) {
		return DBUtils.getRowsAsDouble("test", BiuroTestowe.baza(),
				"select sum(kwota) from pobrane_splaty_platnosci where id_dok = ?", new String[] { idDok }).get(0);
	}
}
