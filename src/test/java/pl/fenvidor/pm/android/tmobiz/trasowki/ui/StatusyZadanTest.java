/*
 * Works through the context menus on today's planner: task menus opened from a row's upper part
 * and activity menus from an activity row, each change then read back from pp_zadania or
 * pp_czynnosci. Prompts are answered with Trasa.tak, and comments are typed through the dialog
 * tagged komentarzTag by the komentarz helper. Today's tasks are addressed by kod: 7001 Pod Lipą,
 * 7002 Smakosz, 7003 Groszek Zgierz and 7004 the representative task.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import serwer.SerwerSynchronizacji;

/**
 * Komentarz, "nie planuj", "nie wykonuj" i blokada zadania oraz czynnosci z menu kontekstowych dzisiejszego
 * planu z biura testowego; zmiany zapisane do wyslania.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusyZadanTest {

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
	public void menuZadania() throws Exception {
		Trasa.menu(gora("Smakosz"), R.id.trasowki_context_menu_zadanie_komentarz);
		komentarz("Klient prosi o telefon");
		// The comment alone is stored with synch_status * and synch_typ UW.
		assertEquals("Klient prosi o telefon|*|UW", Trasa.wiersz("select komentarz, synch_status, synch_typ from pp_zadania where kod = 7002"));
		// The planner row also shows the comment.
		assertEquals("Klient prosi o telefon", Trasa.tekst(Trasa.wiersz(trasowki, "Smakosz"), R.id.trasowki_pozycja_komentarz));

		// zadania wymaganego (zaakceptowanego) nie mozna "nie planowac"
		assertFalse(Trasa.menu(gora("Pod Lipą")).findItem(R.id.trasowki_context_menu_zadanie_nie_planuj).isVisible());
		// Each of these three items asks a question before taking effect.
		Trasa.menu(gora("Groszek Zgierz"), R.id.trasowki_context_menu_zadanie_nie_planuj);
		assertEquals("Nie planować tego zadania?", Trasa.komunikat());
		Trasa.tak();
		Trasa.menu(gora("ZADANIE PRZEDSTAWICIELA"), R.id.trasowki_context_menu_zadanie_nie_wykonuj);
		assertEquals("Nie wykonywać tego zadania?", Trasa.komunikat());
		Trasa.tak();
		Trasa.menu(gora("Pod Lipą"), R.id.trasowki_context_menu_zadanie_blokuj);
		assertEquals("Zablokować zadanie?", Trasa.komunikat());
		Trasa.tak();

		// P = nie dotyczy, O = pominiete; wszystkie zablokowane
		assertEquals("P|1|*", Trasa.wiersz("select status_wyk, zablokowane, synch_status from pp_zadania where kod = 7003"));
		assertEquals("O|1|*", Trasa.wiersz("select status_wyk, zablokowane, synch_status from pp_zadania where kod = 7004"));
		// The blocked Pod Lipą task keeps its status unchanged in this query and is expected only
		// as zablokowane 1.
		assertEquals("1|*", Trasa.wiersz("select zablokowane, synch_status from pp_zadania where kod = 7001"));
		// zablokowanego zadania nie mozna juz zablokowac ani zaczac
		assertFalse(Trasa.menu(gora("Pod Lipą")).findItem(R.id.trasowki_context_menu_zadanie_blokuj).isEnabled());
		// Field work is started and given a position before the start button is pressed, so the
		// toast shown is the blocked-task one.
		trasowki.findViewById(R.id.trasowki_ButtonOff).performClick();
		Trasa.tak();
		Trasa.pozycja(51.76, 19.45);
		Trasa.wiersz(trasowki, "Pod Lipą").findViewById(R.id.trasowki_pozycja_startZadaniaBtn).performClick();
		assertEquals("Zadanie jest zablokowane.", ShadowToast.getTextOfLatestToast());
	}

	/** Menu czynnosci jest dostepne w pracy w terenie. */
	@Test
	public void menuCzynnosci() throws Exception {
		trasowki.findViewById(R.id.trasowki_ButtonOff).performClick();
		Trasa.tak();
		Trasa.pozycja(51.76, 19.45);

		// Comment, skip and not-plan on three activities of the Smakosz task; unlike the task
		// menu, the skip and not-plan items here take effect without a question.
		Trasa.menu(Trasa.czynnosc(trasowki, "Smakosz", "Zamówienie"), R.id.trasowki_context_menu_czynnosc_komentarz);
		komentarz("Zamówienie po inwentaryzacji");
		Trasa.menu(Trasa.czynnosc(trasowki, "Smakosz", "Ankieta"), R.id.trasowki_context_menu_czynnosc_nie_wykonuj);
		Trasa.menu(Trasa.czynnosc(trasowki, "Smakosz", "Karta klienta"), R.id.trasowki_context_menu_czynnosc_nie_planuj);

		// By activity kod: 1 keeps a null status and gets the comment, 2 gets O, 3 gets P, each
		// with synch_typ UW.
		assertEquals("1|null|Zamówienie po inwentaryzacji|*|UW", czynnosc(1));
		assertEquals("2|O|null|*|UW", czynnosc(2));
		assertEquals("3|P|null|*|UW", czynnosc(3));
		// naglowek zadania idzie do synchronizacji razem ze zmienionymi czynnosciami
		assertEquals("*|CZ", Trasa.wiersz("select synch_status, synch_typ from pp_zadania where kod = 7002"));
		// pominietej czynnosci nie mozna pominac drugi raz
		assertFalse(Trasa.menu(Trasa.czynnosc(trasowki, "Smakosz", "Ankieta")).findItem(
				R.id.trasowki_context_menu_czynnosc_nie_wykonuj).isEnabled());
	}

	/**
	 * Upper part of a planner row, which is where the task context menu is opened.
	 */
	private View gora(String klient) {
		return Trasa.wiersz(trasowki, klient).findViewById(R.id.trasowki_pozycja_gora);
	}

	/**
	 * The dialog must already be showing from the preceding menu pick; the text is set, then
	 * confirmed.
	 */
	private void komentarz(String tekst) {
		DialogFragment d = (DialogFragment) trasowki.getSupportFragmentManager().findFragmentByTag("komentarzTag");
		((EditText) d.getDialog().findViewById(R.id.trasowki_dialog_komentarz_EditTextKomentarz)).setText(tekst);
		Trasa.tak();
	}

	/**
	 * One pp_czynnosci row of task 7002 by activity kod, as
	 * kod|statusWyk|komentarz|synch_status|synch_typ.
	 */
	private static String czynnosc(int kod) throws Exception {
		return Trasa.wiersz("select kod, statusWyk, komentarz, synch_status, synch_typ from pp_czynnosci"
				+ " where pp_zadania_kod = 7002 and kod = " + kod);
	}
}
