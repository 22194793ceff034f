package pl.fenvidor.pm.android.tmobiz.planysprzedazowe.ui;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja;

/**
 * Wspolne kroki testow planow sprzedazowych, na danych zastepczego biura (po pelnej synchronizacji): kafelek
 * "Plany sprzedażowe" na ekranie startowym, dotkniecie planu na liscie, zakladki planu, klawiatura numeryczna i
 * synchronizacja uruchomiona przyciskiem ekranu.
 */
final class Plany {

	private Plany() {
	}

	/** Ekran startowy, dotkniecie kafelka planow palcem i uruchomienie ekranu, ktory kafelek otworzyl. */
	static PlanySprzedazoweActivity lista() throws Exception {
		// po synchronizacji aplikacja proponuje instalacje nowszej wersji (intencja bez komponentu): pominieta
		return BiuroTestowe.otworzKafelek(BiuroTestowe.ekranStartowy(), "Plany sprzedażowe");
	}

	/** Dotkniecie planu o nazwie na liscie planow; zwraca ekran planu (zakladka Realizacja). */
	static PlanSprzedazowyPozActivity otworz(PlanySprzedazoweActivity lista, String nazwa) throws Exception {
		ListView plany = (ListView) lista.findViewById(R.id.plany_sprzedazowe_ListViewPlany);
		View wiersz = wiersz(plany, R.id.plan_przedazowy_pozycja_TextViewNazwa, nazwa);
		plany.performItemClick(wiersz, plany.getPositionForView(wiersz), 0);
		return BiuroTestowe.nastepny(lista);
	}

	/** Dotkniecie zakladki (0 Realizacja, 1 Zasoby, 2 Odbiorcy). */
	static void zakladka(PlanSprzedazowyPozActivity plan, int indeks) {
		plan.getTabHost().getTabWidget().getChildTabViewAt(indeks).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Przycisk Wstecz na ekranie planu: wraca do listy planow, ktora ekran uruchamia na nowo. */
	static PlanySprzedazoweActivity wroc(PlanSprzedazowyPozActivity plan) throws Exception {
		plan.onBackPressed();
		return BiuroTestowe.nastepny(plan);
	}

	/** Dotkniecie przycisku edycji odbiorcy, cyfry na klawiaturze numerycznej i przycisk OK dialogu. */
	static void podziel(PlanSprzedazowyPozActivity plan, String odbiorca, String cyfry) {
		ListView odbiorcy = (ListView) plan.findViewById(R.id.plan_sprzedazowy_pozycja_odbiorcy_ListViewOdbiorcy);
		wiersz(odbiorcy, R.id.plan_sprzedazowy_pozycja_odbiorcy_poz_NazwaOdb, odbiorca)
				.findViewById(R.id.plan_sprzedazowy_pozycja_edytuj_button).performClick();
		ShadowLooper.idleMainLooper();
		View dialog = ((DialogFragment) plan.getSupportFragmentManager().findFragmentByTag("dialogKlawiatura"))
				.getDialog().getWindow().getDecorView();
		KeyboardView klawiatura = (KeyboardView) dialog
				.findViewById(pl.fenvidor.pm.base.android.R.id.o_klawiatura_num_KeyboardView);
		for (char c : cyfry.toCharArray()) {
			nacisnij(klawiatura, String.valueOf(c));
		}
		dialog.findViewById(R.id.x_zamowienie_klawiatura_ok).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Klawisz klawiatury dotkniety palcem w srodku. */
	private static void nacisnij(KeyboardView klawiatura, String etykieta) {
		for (Keyboard.Key k : klawiatura.getKeyboard().getKeys()) {
			if (etykieta.equals(String.valueOf(k.label))) {
				float x = klawiatura.getPaddingLeft() + k.x + k.width / 2f;
				float y = klawiatura.getPaddingTop() + k.y + k.height / 2f;
				long t = SystemClock.uptimeMillis();
				klawiatura.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				klawiatura.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
				return;
			}
		}
		throw new AssertionError("brak klawisza " + etykieta);
	}

	/**
	 * Przycisk synchronizacji listy planow: dialog synchronizacji uruchamia serwis, ktory Robolectric tylko
	 * zapisuje; serwis jest wiec uruchamiany z tej intencji tak jak przez system, a dialog konczy prace.
	 */
	static void synchronizuj(PlanySprzedazoweActivity lista) throws Exception {
		ServiceSynchronizacja.statusSynchronizacji = ServiceSynchronizacja.STATUS_WYKONANIA.PRZED_STARTEM;
		lista.findViewById(R.id.szukacz_ImageButtonSynchronizacja).performClick();
		ShadowLooper.idleMainLooper();
		BiuroTestowe.synchronizacjaZDialogu(2);
	}

	/** Wiersz listy, ktorego pole o id ma tekst, przewiniety na ekran. */
	static View wiersz(ListView lista, int id, String tekst) {
		for (int p = 0; p < lista.getAdapter().getCount(); p++) {
			if (tekst.equals(BiuroTestowe.tekst(lista.getAdapter().getView(p, null, lista), id))) {
				lista.setSelection(p);
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				return lista.getChildAt(p - lista.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("brak wiersza " + tekst);
	}
}
