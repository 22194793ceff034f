/*
 * Robolectric tests of the order history screen, run on office data after a full synchronization.
 * Each test opens the history through Historia.otworz, where the boolean answers the question
 * about foreign orders waiting for approval. The tests then check the rows the list adapter
 * exposes, including client name, status text and status colour. Actions are driven through the
 * advanced filter, the approval dialog, the synchronization button and the long-press action
 * dialog. Effects are checked in the database with ile and koszyk, in the messages the server
 * received, in toasts, and in the activity the screen starts next.
 */
package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui.Historia.kliknij;
import static pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui.Historia.kolor;
import static pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui.Historia.kolorStatusu;
import static pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui.Historia.koszyk;
import static pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui.Historia.lista;
import static pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui.Historia.wiersz;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.ile;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.ZamowienieActivity;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import serwer.SerwerSynchronizacji;

/**
 * Lista historii zamówień (kafelek "Historia zamówień") na danych biura testowego: lista i czyszczenie filtra,
 * filtr zaawansowany, synchronizacja, zatwierdzanie zamówień obcych, usuwanie i przepisywanie do koszyka z dialogu
 * akcji.
 */
@RunWith(RobolectricTestRunner.class)
public class HistZamActivityTest {

	/**
	 * A new server is created for each test, so getOdebrane only returns messages sent during the
	 * current test.
	 */
	private SerwerSynchronizacji serwer;

	@Before
	public void setUp() throws Exception {
		// Unlike the survey tests, this setup calls the variant of the synchronizing helper that
		// is not named as skipping the update.
		serwer = BiuroTestowe.uruchomISynchronizuj();
	}

	@After
	public void tearDown() {
		serwer.stop();
	}

	/**
	 * Własne zamówienia z 30 dni, od najnowszego, ze statusem i kolorem stanu realizacji (r_data_realizacji
	 * 1900-MM-dd = stan MMdd z zamowienia_stany_real, data rzeczywista = 9999).
	 */
	@Test
	public void listaZamowienZeStanemRealizacji() throws Exception {
		// With false the list keeps showing own orders, yet the question about foreign orders is
		// still asked when the screen opens.
		HistZamActivity h = Historia.otworz(false);

		assertEquals("Są zamówienia obce oczekujące na zatwierdzenie. Czy je wyświetlić?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ListView l = lista(h);
		// Two own orders fall in the default window, and the newest comes first.
		assertEquals(2, l.getAdapter().getCount());
		assertEquals("Smakosz", tekst(l.getChildAt(0), R.id.hist_zamowien_pozycja_TextViewKhSkrot));
		assertEquals("Wysłane - W realizacji", tekst(l.getChildAt(0), R.id.hist_zamowien_pozycja_TextViewStatus));
		// The status colour follows the realization state, not the order status.
		assertEquals(kolor(R.color.stan_realWToku), kolorStatusu(l.getChildAt(0)));
		assertEquals("Pod Lipą", tekst(l.getChildAt(1), R.id.hist_zamowien_pozycja_TextViewKhSkrot));
		assertEquals("Wysłane - Zafakturowane", tekst(l.getChildAt(1), R.id.hist_zamowien_pozycja_TextViewStatus));
		assertEquals(kolor(R.color.stan_zafak), kolorStatusu(l.getChildAt(1)));
	}

	/** Filtr okresu i czyszczenie filtra: wszystkie zamówienia z 5 ostatnich dni, potem filtr domyślny. */
	@Test
	public void filtrZaawansowanyICzyszczenie() throws Exception {
		HistZamActivity h = Historia.otworz(false);

		kliknij(h.getWindow().getDecorView(), R.id.szukacz_ImageButtonFiltrZaawansowany);
		((Spinner) h.findViewById(R.id.f_hist_zamowien_filtr_spinnerRodzZam)).setSelection(0); // Wszystkie
		((EditText) h.findViewById(R.id.f_hist_zamowien_filtr_OstDni)).setText("5");
		kliknij(h.getWindow().getDecorView(), R.id.f_hist_zamowien_filtr_OK);

		ListView l = lista(h);
		// With all kinds over the last 5 days, Groszek Zgierz and Smakosz are listed and Pod Lipą
		// is not.
		assertEquals(2, l.getAdapter().getCount());
		assertEquals("Groszek Zgierz", tekst(l.getChildAt(0), R.id.hist_zamowien_pozycja_TextViewKhSkrot));
		assertEquals("Smakosz", tekst(l.getChildAt(1), R.id.hist_zamowien_pozycja_TextViewKhSkrot));
		// A filter that differs from the default shows the clear button.
		assertEquals(View.VISIBLE, h.findViewById(R.id.szukacz_ImageButtonCzysc).getVisibility());

		kliknij(h.getWindow().getDecorView(), R.id.szukacz_ImageButtonCzysc);

		assertEquals(2, l.getAdapter().getCount());
		// Clearing restores the default filter, so Pod Lipą is back as the second row and the
		// clear button is hidden.
		assertEquals("Pod Lipą", tekst(l.getChildAt(1), R.id.hist_zamowien_pozycja_TextViewKhSkrot));
		assertEquals(View.GONE, h.findViewById(R.id.szukacz_ImageButtonCzysc).getVisibility());
	}

	/**
	 * Kafelek sygnalizuje zamówienie obce do zatwierdzenia; "Tak" pokazuje tylko je, ikona otwiera dialog,
	 * zatwierdzenie zapisuje nowy status i termin do wysłania, a kafelek przestaje sygnalizować.
	 */
	@Test
	public void zatwierdzenieZamowieniaObcego() throws Exception {
		Activity dom = BiuroTestowe.ekranStartowy();
		ImageView ikona = (ImageView) BiuroTestowe.kafelek(dom, "Historia zamówień")
				.findViewById(R.id.f_moduly_poz_ImageViewPowiadomienie);
		assertEquals(View.VISIBLE, ikona.getVisibility());
		// The tile's notification icon uses the foreign order alert drawable while an order waits
		// for approval.
		assertEquals(pl.fenvidor.pm.base.android.R.drawable.alert_hist_zam,
				shadowOf(ikona.getDrawable()).getCreatedFromResId());
		// Answering yes lists only the foreign order waiting for approval and shows the info bar.
		HistZamActivity h = Historia.otworz(dom, true);
		ListView l = lista(h);
		assertEquals(1, l.getAdapter().getCount());
		assertEquals("Groszek Zgierz", tekst(l.getChildAt(0), R.id.hist_zamowien_pozycja_TextViewKhSkrot));
		assertEquals(kolor(R.color.stan_nieZafak), kolorStatusu(l.getChildAt(0)));
		assertEquals(View.VISIBLE, h.findViewById(R.id.f_hist_zamowien_LayoutInfo).getVisibility());

		kliknij(l.getChildAt(0), R.id.hist_zamowien_pozycja_ImageViewZamOb);
		View dialog = ((DialogFragment) h.getSupportFragmentManager().findFragmentByTag("dialogZatwierdzZam")).getView();
		// The chosen term is read before OK so that its date part, the first 10 characters, can be
		// matched in the database.
		String termin = (String) ((Spinner) dialog
				.findViewById(R.id.hist_zam_zatwierdzanie_zamowien_spinner_Termin)).getSelectedItem();
		kliknij(dialog, R.id.hist_zam_zatwierdzanie_zamowien_ButtonOk);

		// Approval stores status '0101' and the term, and queues the order with * and type UZ.
		assertEquals(1, ile("select count(*) from zamowienia where obce = 1 and zatw_nowy_status = '0101'"
				+ " and substr(zatw_termin_realizacji, 1, 10) = '" + termin.substring(0, 10) + "'"
				+ " and synch_status = '*' and synch_typ = 'UZ'"));
		// The approved order no longer waits, so the list of waiting foreign orders becomes empty.
		assertEquals(0, lista(h).getAdapter().getCount());
		h.finish();
		// A new start screen is built so that the tile re-reads its notification state.
		assertEquals(View.GONE, BiuroTestowe.kafelek(BiuroTestowe.ekranStartowy(), "Historia zamówień")
				.findViewById(R.id.f_moduly_poz_ImageViewPowiadomienie).getVisibility());
	}

	/**
	 * Synchronizacja (z odrzuceniem): przycisk synchronizacji, animowany, gdy jest zamówienie do wysłania, wysyła zamówienie
	 * i odrzucenie zamówienia obcego z powodem; lista pokazuje potem status z biura.
	 */
	@Test
	public void synchronizacjaZamowienIStatusow() throws Exception {
		long id = Historia.szkic();
		// The draft order is turned into one waiting to be sent, which is what makes the
		// synchronization button animate.
		BiuroTestowe.baza().execSQL("update zamowienia set status = 'do_wys', do_wyslania = 1 where _id = " + id);
		HistZamActivity h = Historia.otworz(true);
		kliknij(lista(h).getChildAt(0), R.id.hist_zamowien_pozycja_ImageViewZamOb);
		View dialog = ((DialogFragment) h.getSupportFragmentManager().findFragmentByTag("dialogZatwierdzZam")).getView();
		dialog.findViewById(R.id.hist_zam_zatwierdzanie_zamowien_radio_odrzuc).performClick();
		((Spinner) dialog.findViewById(R.id.hist_zam_zatwierdzanie_zamowien_spinner_Komentarz)).setSelection(2);
		kliknij(dialog, R.id.hist_zam_zatwierdzanie_zamowien_ButtonOk);
		// Clearing the filter shows own and foreign orders together.
		kliknij(h.getWindow().getDecorView(), R.id.szukacz_ImageButtonCzysc);
		ImageButton synchronizuj = (ImageButton) h.findViewById(R.id.szukacz_ImageButtonSynchronizacja);
		assertTrue(synchronizuj.getDrawable() instanceof AnimationDrawable);

		synchronizuj.performClick();
		h.getSupportFragmentManager().executePendingTransactions();
		BiuroTestowe.synchronizacjaZDialogu(3);

		// One order message is sent, and one status message carries the rejection.
		assertEquals(1, serwer.getOdebrane("DROID_ZAM").size());
		List<Komunikat> statusy = serwer.getOdebrane("DROID_ZAM_STATUSY");
		assertEquals(1, statusy.size());
		// The status row holds the foreign order, type UZ, status 0104, an empty term and the
		// reason text.
		assertEquals("[800103, UZ, 0104, , Błędne ilości]", statusy.get(0).getCialo().getWiersz(0).toString());
		// The sent order becomes 'wys' and receives an electronic order number from the office.
		assertEquals(1, ile("select count(*) from zamowienia where _id = " + id + " and status = 'wys' and r_nr_ezam > 0"));
		assertEquals(1, ile("select count(*) from zamowienia where obce = 1 and synch_status = '+'"));
		ListView l = lista(h);
		// Three rows are listed: the two own orders and the newly sent one.
		assertEquals(3, l.getAdapter().getCount());
		assertEquals("Wysłane - Przyjęte do realizacji", tekst(l.getChildAt(0), R.id.hist_zamowien_pozycja_TextViewStatus));
		assertEquals(kolor(R.color.stan_realWToku), kolorStatusu(l.getChildAt(0)));
		// Once nothing waits to be sent, the button stops animating.
		assertFalse(synchronizuj.getDrawable() instanceof AnimationDrawable);
	}

	/** Z listy: przytrzymanie roboczego zamówienia, "Usuń" i potwierdzenie usuwa nagłówek z pozycjami. */
	@Test
	public void usuniecieZamowieniaZListy() throws Exception {
		long id = Historia.szkic();
		HistZamActivity h = Historia.otworz(false);
		// The draft adds a third row to the two own orders.
		assertEquals(3, lista(h).getAdapter().getCount());

		// robocze jest najnowszym z dwóch zamówień Smakosza, więc pierwszym wierszem
		kliknij(Historia.przytrzymaj(h, "Smakosz"), R.id.f_hist_zamowienie_ButtonUsun);
		assertEquals("Czy usunąć zamówienie?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Confirming deletes the order.
		BiuroTestowe.odpowiedz(AlertDialog.BUTTON_POSITIVE);

		assertEquals(0, ile("select count(*) from zamowienia where _id = " + id));
		// The order's items are removed together with its header.
		assertEquals(0, ile("select count(*) from zamowienia_pozycje where zamowienia_id = " + id));
		assertEquals(2, lista(h).getAdapter().getCount());
		// The first row is now the sent Smakosz order.
		assertEquals("Wysłane - W realizacji", tekst(lista(h).getChildAt(0), R.id.hist_zamowien_pozycja_TextViewStatus));
	}

	/**
	 * Z listy: wysłanego zamówienia nie można usunąć ani edytować; przepisanie do niepustego koszyka pyta, czy
	 * usunąć stary koszyk, a potem otwiera zamówienia klienta z koszykiem zamówienia.
	 */
	@Test
	public void przepisanieDoKoszyka() throws Exception {
		// Puts one item into Smakosz's (1002) basket so that copying the order has to ask about
		// the old basket.
		BiuroTestowe.baza().execSQL("insert into koszyk (klient_kod, oferta_kod, indeks, ile_opk_zb, ilosc_zam,"
				+ " jednostka_miary, kod_podzialu, tryb_realizacji, oddzial_real, alg_log) values (1002, 1, '10005', 20, 3,"
				+ " 'jm', 1, 1, 1, 1)");
		HistZamActivity h = Historia.otworz(false);

		View akcje = Historia.przytrzymaj(h, "Smakosz");
		// A sent order cannot be deleted or edited from the action dialog.
		assertFalse(akcje.findViewById(R.id.f_hist_zamowienie_ButtonUsun).isEnabled());
		assertFalse(akcje.findViewById(R.id.f_hist_zamowienie_ButtonEdytuj).isEnabled());
		kliknij(akcje, R.id.f_hist_zamowienie_ButtonPrzepiszDoKoszyka);
		assertEquals("Koszyk klienta Smakosz zawiera 1 pozycji. Czy usunąć stary koszyk przed nadpisaniem?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		BiuroTestowe.odpowiedz(AlertDialog.BUTTON_POSITIVE);

		// Only the order's two items remain in the basket, because the old basket was removed
		// first.
		assertEquals("10003 x 12, 10004 x 50", koszyk(1002));
		assertEquals("Przepisano 2 pozycji. \nUsunieto z koszyka 1 pozycji. \n", ShadowToast.getTextOfLatestToast());
		Intent intent = shadowOf(h).getNextStartedActivity();
		assertEquals(ZamowienieActivity.class.getName(), intent.getComponent().getClassName());
		// The order screen is started with the copy flag set, and the history screen finishes with
		// RESULT_CANCELED.
		assertTrue(intent.getBooleanExtra("przepisanieZamowieniaDoKoszyka", false));
		assertTrue(h.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(h).getResultCode());
		Activity zamowienie = BiuroTestowe.uruchomEkran(intent, 2);
		// The started order screen works on the client of the copied order.
		assertEquals(1002, (int) ((ZamowienieActivity) zamowienie).getKlient().getKod());
	}

	/** "Przepisz do klienta" pokazuje wybór klienta; wybrany klient dostaje pozycje zamówienia w koszyku. */
	@Test
	public void przepisanieDoKoszykaInnegoKlienta() throws Exception {
		HistZamActivity h = Historia.otworz(false);

		kliknij(Historia.przytrzymaj(h, "Smakosz"), R.id.f_hist_zamowienie_ButtonPrzepiszDoKoszykaKh);
		h.getSupportFragmentManager().executePendingTransactions();
		ListView klienci = (ListView) h.findViewById(R.id.klienci_szukacz_ListViewKlienci);
		// Looks up the list position of client 1001 by code; the value stays -1 if no client
		// matches.
		int podLipa = -1;
		for (int i = 0; i < klienci.getAdapter().getCount(); i++) {
			if (((KlientInterface) klienci.getAdapter().getItem(i)).getKod() == 1001) {
				podLipa = i;
			}
		}
		shadowOf(klienci).performItemClick(podLipa);
		h.getSupportFragmentManager().executePendingTransactions();
		// Idles the main looper for one second so that delayed work from the selection runs before
		// the checks.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		assertEquals("10003 x 12, 10004 x 50", koszyk(1001));
		// The toast names the target client before the copied item count.
		assertEquals("Klient: Pod Lipą\nPrzepisano 2 pozycji. \n", ShadowToast.getTextOfLatestToast());
		// Unlike copying into the same client's basket, the action dialog stays open and the
		// history screen keeps its list fragment without finishing.
		assertTrue(((DialogFragment) h.getSupportFragmentManager().findFragmentByTag("dialogAkcjeHistZam")).getDialog()
				.isShowing());
		assertTrue(h.getSupportFragmentManager().findFragmentById(R.id.hist_zamowien_frame_left) instanceof HistZamFragment);
		assertFalse(h.isFinishing());
	}
}
