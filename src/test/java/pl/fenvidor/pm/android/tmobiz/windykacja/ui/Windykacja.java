package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import host.Start;
import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.klienci.KlientAdm;
import pl.fenvidor.pm.android.tmobiz.windykacja.Platnosc;
import pl.fenvidor.pm.android.tmobiz.windykacja.PobranaSplataPlatnosci;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.trasowki.SYNCH_TYP;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.trasowki.TrasowkiDAO;
import pl.fenvidor.pm.base.android.trasowki.TrasowkiOperacje;

/**
 * Wspólne kroki testów windykacji na danych biura (stubs/serwer/biuro.txt): klienci 1001 (dokumenty FV/2024/0088,
 * FV/2024/0061, FV/ML/2024/0019 i korekta KFV/2024/0012), 1003 (FV/2024/0107) z płatnikiem 1004; wizyta 7003 u 1003
 * z czynnością windykacji 73001.
 */
final class Windykacja {

	private Windykacja() {
	}

	/** Ekran startowy → kafelek „Windykacja” → wybór klienta o kodzie → ekran windykacji. */
	static WindykacjaActivity zKafelka(int kodKlienta) throws Exception {
		Activity wybor = BiuroTestowe.otworzKafelek(Start.uruchom(), "Windykacja");
		wybierzKlienta(wybor, kodKlienta);
		return BiuroTestowe.nastepny(wybor);
	}

	/**
	 * Wizyta zadania rozpoczęta, a ekran windykacji otwarty z extras, które kładzie
	 * TrasowkiActivity.przejdzDoWindykacji dla czynności windykacji tej wizyty.
	 */
	static WindykacjaActivity zCzynnosci(int kodZadania) throws Exception {
		rozpocznijWizyte(kodZadania);
		Trasowka wizyta = ((MobizApplicationInterface) RuntimeEnvironment.getApplication()).getWizytaAktualna();
		Czynnosc windykacja = null;
		for (Czynnosc c : wizyta.getCzynnosci()) {
			if (c.toWindykacja()) {
				windykacja = c;
			}
		}
		KlientInterface klient = new KlientAdm(BiuroTestowe.baza()).getKlientOkodzie(wizyta.getOdbiorcyKod());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WindykacjaActivity.class)
				.putExtra("kh", klient).putExtra("jedenKlient", true).putExtra("czynnosc", windykacja);
		return BiuroTestowe.uruchomEkran(intent, 2);
	}

	/**
	 * Zadanie dnia rozpoczęte i zapisane tak jak przyciskiem startu wizyty w trasówkach; ekran startowy odtwarza z
	 * niego bieżącą wizytę.
	 */
	static void rozpocznijWizyte(int kodZadania) throws Exception {
		Trasowka zadanie = TrasowkiDAO.findTrasowkaByKod(BiuroTestowe.baza(), kodZadania);
		TrasowkiOperacje.zaznaczStartZadania(zadanie, new Date(), "", "");
		new TrasowkiDAO(RuntimeEnvironment.getApplication(), BiuroTestowe.baza()).zapiszZmodyfikowaneZadanie(zadanie,
				SYNCH_TYP.UPDATE_STATUSU_WYK, false);
		Start.uruchom();
	}

	/** Dotknięcie klienta o kodzie na liście wyszukiwarki klientów (ekranu albo fragmentu). */
	static void wybierzKlienta(Activity a, int kod) {
		ListView klienci = (ListView) a.findViewById(R.id.klienci_szukacz_ListViewKlienci);
		for (int i = 0; i < klienci.getCount(); i++) {
			if (((KlientInterface) klienci.getItemAtPosition(i)).getKod() == kod) {
				klienci.performItemClick(klienci.getChildAt(i), i, 0);
			}
		}
		czekaj(a);
	}

	static void klik(Activity a, int id) {
		klik(a, a.findViewById(id));
	}

	static void klik(Activity a, View v) {
		v.performClick();
		czekaj(a);
	}

	static void czekaj(Activity a) {
		ShadowLooper.idleMainLooper();
		if (a instanceof FragmentActivity) {
			((FragmentActivity) a).getSupportFragmentManager().executePendingTransactions();
		}
		ShadowLooper.idleMainLooper();
	}

	/** Numery dokumentów na liście dokumentów, w kolejności listy. */
	static List<String> dokumenty(Activity a) {
		ListView lista = (ListView) a.findViewById(R.id.windykacja_platnosci_ListViewDokumenty);
		List<String> wynik = new ArrayList<String>();
		for (int i = 0; i < lista.getCount(); i++) {
			wynik.add(((Platnosc) lista.getItemAtPosition(i)).getDokumnet());
		}
		return wynik;
	}

	/** Wiersz listy o podanej pozycji, po rozłożeniu listy na ekranie wysokim na wszystkie wiersze. */
	static View wiersz(ListView lista, int pozycja) {
		lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lista.layout(0, 0, 480, 4000);
		return lista.getChildAt(pozycja);
	}

	/** Pozycje podziału spłaty „dokument kwota”, w kolejności listy. */
	static List<String> podzial(Activity a) {
		ListView lista = (ListView) a.findViewById(R.id.windykacja_podzial_splat_ListViewSplaty);
		List<String> wynik = new ArrayList<String>();
		for (int i = 0; i < lista.getCount(); i++) {
			PobranaSplataPlatnosci s = (PobranaSplataPlatnosci) lista.getItemAtPosition(i);
			wynik.add(s.getDokumnet() + " " + s.getPobranaKwota());
		}
		return wynik;
	}

	/** Pisze na klawiaturze numerycznej dialogu kwoty: dotyka klawiszy o podanych etykietach. */
	static void klawiatura(FragmentActivity a, String... klawisze) {
		DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialogKlawiatura");
		KeyboardView klawiatura = (KeyboardView) dialog.getView().findViewById(
				pl.fenvidor.pm.base.android.R.id.o_klawiatura_num_KeyboardView);
		for (String etykieta : klawisze) {
			for (Keyboard.Key k : klawiatura.getKeyboard().getKeys()) {
				if (etykieta.equals(String.valueOf(k.label))) {
					float x = k.x + k.width / 2f + klawiatura.getPaddingLeft();
					float y = k.y + k.height / 2f + klawiatura.getPaddingTop();
					long t = SystemClock.uptimeMillis();
					klawiatura.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
					klawiatura.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
				}
			}
			czekaj(a);
		}
	}
}
