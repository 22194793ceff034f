/*
 * Tests how the basket becomes saved orders: one order through the header screen, several through
 * the order-list screen, sending right away through synchronization, and editing a draft from the
 * order history. Each test uses its own server and the order screen of customer 1001. It fills the
 * basket with plus clicks, then zamow opens whichever save screen the basket leads to. wynik hands
 * each finished screen's result back to the screen that opened it. Afterwards baza reads orders,
 * order lines, visit activities and the basket from the database.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.fenvidor.pm.android.tmobiz.zamowienia.ui.Zamowienia.*;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.nastepny;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui.HistZamActivity;
import pl.fenvidor.pm.android.tmobiz.trasowki.ui.TrasowkiActivity;
import pl.fenvidor.pm.android.tmobiz.zamowienia.Zamowienie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieWEdycji;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.synchronizacja.ui.SynchronizacjaActivity;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import serwer.SerwerSynchronizacji;

/**
 * Zapis koszyka jako zamówienia, wysłanie od razu i edycja zamówienia z historii na danych
 * biura testowego: zamówienia i ich pozycje w bazie, czynność wizyty, zamówienie przyjęte przez biuro.
 */
@RunWith(RobolectricTestRunner.class)
public class ZapisZamowienTest {

	/** Zamówienia zapisane na urządzeniu (z historii biura są tylko wysłane). */
	private static final String NOWE = "select z.tryb_realizacji, z.do_wyslania, group_concat(p.indeks || 'x' || p.ilosc_zam)"
			+ " from zamowienia z join zamowienia_pozycje p on p.zamowienia_id = z._id where z.klient_kod = 1001"
			+ " and z.status <> 'wys' group by z._id order by z.tryb_realizacji";

	/**
	 * One server per test; the order-sending test also reads what this server received.
	 */
	private SerwerSynchronizacji serwer;

	@Before
	public void setUp() throws Exception {
		// Synchronized data supplies the customers, offers and visits the tests rely on.
		serwer = BiuroTestowe.uruchomISynchronizujBezAktualizacji();
	}

	@After
	public void tearDown() {
		// Runs even after a failure, so the server never outlives its test.
		serwer.stop();
	}

	/**
	 * Z trasówki: czynność "Zamówienie" wizyty otwiera ekran zamówienia; zamówienie zapisane jako robocze
	 * oznacza czynność jako wykonaną, wiąże się z wizytą, a przycisk "Trasówki" wraca do trasówki.
	 */
	@Test
	public void zamowienieZCzynnosciWizytyWracaDoTrasowki() throws Exception {
		// Starts field work and the visit; that visit's task has code 7001 in the queries below.
		Activity trasowki = wizyta("Pod Lipą");
		View zadanie = zadanie(trasowki, "Pod Lipą");
		// Expanding the task row shows its list of activities.
		zadanie.findViewById(R.id.trasowki_pozycja_gora).performClick();
		// Starting the Zamówienie activity of the visit opens the order screen.
		czynnosc(zadanie(trasowki, "Pod Lipą"), "Zamówienie").performClick();
		ShadowLooper.idleMainLooper();
		odpowiedz(AlertDialog.BUTTON_POSITIVE); // koncesja klienta wkrótce się kończy
		// The visit list closes as it opens the order screen.
		assertTrue(trasowki.isFinishing());
		// dostawca answers the supplier dialog only if one is shown.
		ZamowienieActivity zam = dostawca(nastepny(trasowki), "Hurtownia Spożywcza Centrum");
		dotknij(wiersz(zam, "10001"), R.id.zamowienie_pozycja_ImageButtonPlus);

		// A basket with one product gives a single order, so zamow lands on the header screen.
		NaglowekZamowieniaZapisActivity naglowek = zamow(zam);
		// Zapisz saves a draft as a background operation, so czekaj waits for it before the
		// confirmation is read.
		naglowek.findViewById(R.id.naglowek_zamowienia_buttonZapisz).performClick();
		czekaj();
		View potwierdzenie = potwierdzenie(naglowek);
		assertEquals("Zamówienie zostało zapisane jako robocze.", tekst(potwierdzenie, R.id.f_dialog_zamowienie_potwTextViewInfo));
		// A draft cannot be sent from the confirmation, so the send button is hidden.
		assertEquals(View.GONE, potwierdzenie.findViewById(R.id.f_dialog_zamowienie_potwButtonWyslij).getVisibility());
		// The Trasówki button finishes the header screen; wynik passes its result to the order
		// screen, which then finishes and starts the visit list.
		potwierdzenie.findViewById(R.id.f_dialog_zamowienie_potwButtonTrasowki).performClick();
		wynik(zam, naglowek);

		assertTrue(zam.isFinishing());
		assertEquals(TrasowkiActivity.class.getName(), shadowOf(zam).getNextStartedActivity().getComponent().getClassName());
		// One order with tryb_realizacji 1 and do_wyslania 0, holding 1.0 of 10001.
		assertEquals("1|0|10001x1.0", baza(NOWE));
		// The order is tied to task 7001 and its activity 1.
		assertEquals("7001|1", baza("select wizyty_kod, czynnosci_kod from zamowienia where status <> 'wys'"));
		// The visit activity now has statusWyk W and synch_status *.
		assertEquals("W|*", baza("select statusWyk, synch_status from pp_czynnosci where pp_zadania_kod = 7001 and kod = 1"));
		// Saving empties the basket but keeps the product in koszyk_historia.
		assertEquals("", baza("select * from koszyk"));
		assertEquals("10001", baza("select indeks from koszyk_historia"));
	}

	/**
	 * Z kafelka w trakcie wizyty u tego klienta: zamówienie zapisane do wysłania oznacza czynność zamówienia
	 * wizyty jako wykonaną (czas rozpoczęcia z wizyty) i pokazuje potwierdzenie.
	 */
	@Test
	public void zamowienieZKafelkaWTrakcieWizytyOznaczaCzynnoscWizyty() throws Exception {
		// The visit is running, but the order screen is opened from the tile, not from the visit.
		wizyta("Pod Lipą");
		ZamowienieActivity zam = zamowienie(1001, "Hurtownia Spożywcza Centrum");
		dotknij(wiersz(zam, "10004"), R.id.zamowienie_pozycja_ImageButtonPlus);

		NaglowekZamowieniaZapisActivity naglowek = zamow(zam);
		// This button saves the order as to be sent instead of as a draft.
		naglowek.findViewById(R.id.naglowek_zamowienia_buttonZapiszDoWys).performClick();
		czekaj();

		assertEquals("Zamówienie zostało zapisane do wysłania.", tekst(potwierdzenie(naglowek),
				R.id.f_dialog_zamowienie_potwTextViewInfo));
		// do_wyslania is 1 this time.
		assertEquals("1|1|10004x1.0", baza(NOWE));
		assertEquals("7001|1", baza("select wizyty_kod, czynnosci_kod from zamowienia where status <> 'wys'"));
		// The comparison yields 1 when the activity's start time equals the task's start time.
		assertEquals("W|1", baza("select c.statusWyk, c.data_wyk_start = z.data_wyk_start from pp_czynnosci c"
				+ " join pp_zadania z on z.kod = c.pp_zadania_kod where c.pp_zadania_kod = 7001 and c.kod = 1"));
	}

	/**
	 * Koszyk z towarami dwóch trybów realizacji dzieli się na dwa zamówienia; zwykły zapis pyta o zgodę
	 * (TworzenieZamowieniaZKoszykaDialogPotwierdzenie), zapisuje oba jako robocze, w trakcie wizyty u klienta wiąże
	 * je z czynnością zamówienia wizyty, a "Oferta" wraca do oferty.
	 */
	@Test
	public void koszykDzieliSieNaDwaZamowieniaZapisanePoPotwierdzeniu() throws Exception {
		wizyta("Pod Lipą");
		ZamowienieActivity zam = zamowienie(1001, "Hurtownia Spożywcza Centrum");
		dotknij(wiersz(zam, "10001"), R.id.zamowienie_pozycja_ImageButtonPlus);
		// The saved rows below show that 10001 and 10006 have tryb_realizacji 1 and 2, so the
		// basket splits into two orders.
		dotknij(wiersz(zam, "10006"), R.id.zamowienie_pozycja_ImageButtonPlus);

		// Two orders lead to the list screen instead of the header screen.
		TworzenieZamowieniaZKoszykaActivity tworzenie = zamow(zam);
		assertEquals(2, ((ListView) tworzenie.findViewById(R.id.lista_zamowien_z_koszykaListViewPozycje)).getAdapter().getCount());
		tworzenie.findViewById(R.id.lista_zamowien_z_koszykaButtonZapisz).performClick();
		ShadowLooper.idleMainLooper();
		// Saving first shows a confirmation dialog under this tag.
		assertTrue(tworzenie.getSupportFragmentManager().findFragmentByTag("TworzenieZamowieniaZKoszykaActivity")
				instanceof TworzenieZamowieniaZKoszykaDialogPotwierdzenie);
		// Nothing is written before the answer.
		assertEquals("", baza(NOWE));
		assertEquals("Koszyk zostanie podzielony na kilka zamówień. Czy je zapisać?", odpowiedz(AlertDialog.BUTTON_POSITIVE));
		czekaj();

		// Rows are ordered by tryb: order 1 holds 10001 and order 2 holds 10006, both drafts.
		assertEquals("1|0|10001x1.0;2|0|10006x1.0", baza(NOWE));
		// Both orders are linked to the same visit activity.
		assertEquals("7001|1;7001|1", baza("select wizyty_kod, czynnosci_kod from zamowienia where status <> 'wys'"));
		assertEquals("W", baza("select statusWyk from pp_czynnosci where pp_zadania_kod = 7001 and kod = 1"));
		assertEquals("", baza("select * from koszyk"));
		// The Oferta button finishes the list screen; after its result the order screen shows the
		// offer with 0 for 10001, since the basket is empty.
		potwierdzenie(tworzenie).findViewById(R.id.f_dialog_zamowienie_potwButtonOferta).performClick();
		wynik(zam, tworzenie);
		assertEquals(ZamowienieActivity.OFERTA_TAG, zam.getTabHost().getCurrentTabTag());
		assertEquals("0", ((EditText) wiersz(zam, "10001").findViewById(R.id.zamowienie_pozycja_EditTextIlZam)).getText().toString());
	}

	/**
	 * Ołówek otwiera nagłówek jednego z zamówień (komentarz), a po zmianie "Zapisz do wysłania" zapisuje oba
	 * zamówienia do wysłania bez pytania.
	 */
	@Test
	public void zmienionyNaglowekJednegoZZamowienIZapisDoWyslania() throws Exception {
		ZamowienieActivity zam = zamowienie(1001, "Hurtownia Spożywcza Centrum");
		dotknij(wiersz(zam, "10001"), R.id.zamowienie_pozycja_ImageButtonPlus);
		dotknij(wiersz(zam, "10006"), R.id.zamowienie_pozycja_ImageButtonPlus);
		TworzenieZamowieniaZKoszykaActivity tworzenie = zamow(zam);

		ListView lista = (ListView) tworzenie.findViewById(R.id.lista_zamowien_z_koszykaListViewPozycje);
		// The row with tryb 2 is chosen at run time: index 0 if the first order has tryb 2,
		// otherwise index 1.
		int olej = ((ZamowienieWEdycji) lista.getAdapter().getItem(0)).getTryb_realizacji() == 2 ? 0 : 1;
		// The pencil image of that row opens the header screen of that order.
		lista.getAdapter().getView(olej, null, lista).findViewById(R.id.lista_zamowien_z_koszyka_edycja_obrazek).performClick();
		Intent edycja = shadowOf(tworzenie).getNextStartedActivity();
		// Built by hand from the captured intent, since Robolectric does not launch it.
		NaglowekZamowieniaActivity naglowek = Robolectric.buildActivity(NaglowekZamowieniaActivity.class, edycja).setup().get();
		((EditText) naglowek.findViewById(R.id.naglowek_zamowienia_EditTextKomentarz)).setText("Olej osobną dostawą");
		naglowek.findViewById(R.id.naglowek_zamowienia_buttonZapisz).performClick();
		// The header result goes back to the list screen, which keeps the new comment for that
		// order.
		wynik(tworzenie, naglowek);

		// Saving as to be sent writes both orders without the confirmation the previous test
		// answered.
		tworzenie.findViewById(R.id.lista_zamowien_z_koszykaButtonZapiszDoWys).performClick();
		czekaj();
		assertEquals("1|1|10001x1.0;2|1|10006x1.0", baza(NOWE));
		// Only the order with tryb 2 carries the comment.
		assertEquals("2|Olej osobną dostawą", baza("select tryb_realizacji, komentarz from zamowienia"
				+ " where status = 'do_wys' and komentarz <> ''"));
	}

	/**
	 * Zamówienie zapisane do wysłania, "Wyślij" otwiera synchronizację zamówień, która startuje sama;
	 * biuro przyjmuje zamówienie, a urządzenie zapisuje jego przyjęcie; po wyjściu z synchronizacji widać ofertę.
	 */
	@Test
	public void zamowienieWyslaneOdRazuPrzyjetePrzezBiuro() throws Exception {
		ZamowienieActivity zam = zamowienie(1001, "Hurtownia Spożywcza Centrum");
		dotknij(wiersz(zam, "10002"), R.id.zamowienie_pozycja_ImageButtonPlus);
		// Two plus clicks put 2 of 10002 in the basket.
		dotknij(wiersz(zam, "10002"), R.id.zamowienie_pozycja_ImageButtonPlus);
		NaglowekZamowieniaZapisActivity naglowek = zamow(zam);
		naglowek.findViewById(R.id.naglowek_zamowienia_buttonZapiszDoWys).performClick();
		czekaj();
		// Wyślij is shown for an order saved to be sent, and it finishes the header screen.
		potwierdzenie(naglowek).findViewById(R.id.f_dialog_zamowienie_potwButtonWyslij).performClick();
		wynik(zam, naglowek);

		// The order screen then starts synchronization with the order sync class and autostart
		// set.
		Intent intent = shadowOf(zam).getNextStartedActivity();
		assertEquals("pl.fenvidor.pm.android.tmobiz.zamowienia.synch.ZamowieniaSynchronizacja",
				intent.getStringExtra("klasa_synchronizacji"));
		assertTrue(intent.getBooleanExtra("autostart", false));
		// synchronizacja binds the service, runs the synchronization the screen started and waits
		// for it to end.
		SynchronizacjaActivity synchronizacja = synchronizacja(intent);

		// Exactly one DROID_ZAM message reached the server, for customer 1001.
		List<Komunikat> odebrane = serwer.getOdebrane("DROID_ZAM");
		assertEquals(1, odebrane.size());
		assertEquals("1001", String.valueOf(odebrane.get(0).getDanaNaglByNazwa("KLIENT_KOD").getWartosc()));
		// The newest order is now wys with do_wyslania 0, and its centralny_guid is set.
		assertEquals("1001|wys|0|1", baza("select klient_kod, status, do_wyslania, centralny_guid is not null from zamowienia"
				+ " where _id = (select max(_id) from zamowienia)"));
		// Cancel leaves synchronization; once its result arrives the order screen is back on the
		// offer tab.
		synchronizacja.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaAnuluj).performClick();
		wynik(zam, synchronizacja);
		assertEquals(ZamowienieActivity.OFERTA_TAG, zam.getTabHost().getCurrentTabTag());
	}

	/**
	 * Zamówienie robocze z historii (akcja "Edytuj") wraca do koszyka w trybie edycji; zapis zastępuje je
	 * zamówieniem ze zmienionym koszykiem (drugi zapis nic nie zapisuje), "zakończ edycję" po potwierdzeniu wychodzi
	 * z trybu edycji, a Wstecz oddaje zapisane zamówienie historii.
	 */
	@Test
	public void edycjaZamowieniaZHistorii() throws Exception {
		ZamowienieActivity zam = zamowienie(1001, "Hurtownia Spożywcza Centrum");
		dotknij(wiersz(zam, "10001"), R.id.zamowienie_pozycja_ImageButtonPlus);
		NaglowekZamowieniaZapisActivity naglowek = zamow(zam);
		naglowek.findViewById(R.id.naglowek_zamowienia_buttonZapisz).performClick();
		// The draft must be saved before the history can offer to edit it.
		czekaj();
		// Only one draft exists at this point, so id is a single value.
		String id = baza("select _id from zamowienia where status = 'nie_wys'");

		HistZamActivity historia = (HistZamActivity) kafelek("Historia zamówień");
		ListView zamowienia = (ListView) historia.findViewById(R.id.f_hist_zamowien_ListViewZam);
		// The long click goes straight to the listener, which opens the action dialog.
		zamowienia.getOnItemLongClickListener().onItemLongClick(zamowienia, zamowienia.getAdapter().getView(0, null, zamowienia), 0,
				zamowienia.getAdapter().getItemId(0));
		ShadowLooper.idleMainLooper();
		((DialogFragment) historia.getSupportFragmentManager().findFragmentByTag(HistZamActivity.DIALOG_AKCJE_HIST_ZAM_TAG))
				.getDialog().findViewById(R.id.f_hist_zamowienie_ButtonEdytuj).performClick();
		// Edytuj opens the order screen in edit mode.
		ZamowienieActivity edycja = nastepny(historia);
		// The state line shows the number of the edited order followed by a newline.
		assertEquals("Edycja zamówienia nr " + id + "\n", tekst(edycja, R.id.zamowienie_TextViewStanFiltra));
		// The draft's line is back in the basket with quantity 1.
		assertEquals("1", ((EditText) wiersz(edycja, "10001").findViewById(R.id.zamowienie_pozycja_EditTextIlZam)).getText().toString());
		dotknij(wiersz(edycja, "10004"), R.id.zamowienie_pozycja_ImageButtonPlus);

		naglowek = zamow(edycja);
		naglowek.findViewById(R.id.naglowek_zamowienia_buttonZapisz).performClick();
		czekaj();
		// drugi zapis nic nie zapisuje, tylko o tym informuje
		naglowek.findViewById(R.id.naglowek_zamowienia_buttonZapisz).performClick();
		czekaj();
		// The second save writes nothing new and only reports that in a toast.
		assertEquals("Brak zamówienia do zapisania.", ShadowToast.getTextOfLatestToast());
		potwierdzenie(naglowek).findViewById(R.id.f_dialog_zamowienie_potwButtonOferta).performClick();
		wynik(edycja, naglowek);
		// The saved order holds 10004 and 10001.
		assertEquals("1|0|10004x1.0,10001x1.0", baza(NOWE));
		// The old draft is gone, so editing replaced it rather than adding a second order.
		assertEquals("", baza("select * from zamowienia where _id = " + id));

		// Ending edit mode asks first; after the positive answer the state line is hidden.
		edycja.findViewById(R.id.zamowienie_ImageButtonZakonczEdycjeZamowienia).performClick();
		odpowiedz(AlertDialog.BUTTON_POSITIVE);
		assertEquals(View.GONE, edycja.findViewById(R.id.zamowienie_LinearLayoutStanFiltra).getVisibility());

		// Wstecz: historia, z której edytowano, pokazuje zapisane zamówienie
		edycja.onBackPressed();
		// The history started the edit screen, so the edit screen's result goes back there and the
		// history list is refreshed.
		wynik(historia, edycja);
		zamowienia = (ListView) historia.findViewById(R.id.f_hist_zamowien_ListViewZam);
		// The first history row is the new draft, not the removed one.
		assertEquals(baza("select _id from zamowienia where status = 'nie_wys'"),
				String.valueOf(((Zamowienie) zamowienia.getAdapter().getItem(0)).getId()));
	}

	/** Zakładka koszyka, "Zamów" i ekran zapisu, który otwiera (nagłówek jednego albo lista kilku zamówień). */
	private static <T extends Activity> T zamow(ZamowienieActivity zam) throws Exception {
		// Tab 2 is the basket, which holds the order button.
		zakladka(zam, 2);
		zam.findViewById(R.id.zamowienie_ButtonKoszykZamow).performClick();
		// Preparing the orders runs as a background operation, so czekaj waits before the next
		// activity is read.
		czekaj();
		// The caller's type parameter decides the screen class; a wrong one fails with
		// ClassCastException at the caller's assignment.
		return nastepny(zam);
	}

	/** Widok dialogu potwierdzenia zapisu (DialogPotwZam) na ekranie zapisu. */
	private static View potwierdzenie(Activity ekran) {
		// The confirmation may sit under the header screen's tag or the list screen's tag, so both
		// are tried.
		for (android.support.v4.app.Fragment f : new android.support.v4.app.Fragment[] {
				((FragmentActivity) ekran).getSupportFragmentManager().findFragmentByTag(NaglowekZamowieniaZapisActivity.DIALOG_ZAPISANO_ZAMOWIENIE_TAG),
				((FragmentActivity) ekran).getSupportFragmentManager().findFragmentByTag("TworzenieZamowieniaZKoszykaActivity") }) {
			// instanceof also skips a lookup that found nothing, and the list screen's other
			// dialog that uses the same tag.
			if (f instanceof DialogPotwZam) {
				return f.getView();
			}
		}
		throw new AssertionError("brak potwierdzenia zapisu");
	}

	/** Ekran zakończony: jego wynik wraca, jak w systemie, do ekranu, który go otworzył. */
	private static void wynik(Activity wolajacy, Activity zakonczony) {
		// Only a finished screen has a result to pass on.
		assertTrue(zakonczony.isFinishing());
		// receiveResult matches the result to the request through the intent the finished screen
		// was started with.
		shadowOf(wolajacy).receiveResult(zakonczony.getIntent(), shadowOf(zakonczony).getResultCode(),
				shadowOf(zakonczony).getResultIntent());
		// Runs the caller's handling of the result.
		ShadowLooper.idleMainLooper();
	}

	/** Czynność o podanej nazwie w rozwiniętym wierszu zadania trasówki. */
	private static View czynnosc(View zadanie, String nazwa) {
		ViewGroup czynnosci = (ViewGroup) zadanie.findViewById(R.id.trasowki_pozycja_lista_czynnosci);
		for (int i = 0; i < czynnosci.getChildCount(); i++) {
			// Each child of the activity list is compared by its name text; if none matches, the
			// AssertionError below is thrown.
			if (nazwa.equals(tekst(czynnosci.getChildAt(i), R.id.trasowki_czynnosci_pozycja_nazwa))) {
				return czynnosci.getChildAt(i);
			}
		}
		throw new AssertionError("brak czynności " + nazwa);
	}
}
