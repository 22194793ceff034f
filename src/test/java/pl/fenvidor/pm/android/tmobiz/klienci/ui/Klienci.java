package pl.fenvidor.pm.android.tmobiz.klienci.ui;

import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;

/**
 * Wspólne kroki testów modułu klientów na danych biura testowego: ekran startowy, dotknięcie kafelka, uruchomienie
 * ekranu z intencji jak system, dane klienta z trasy.
 */
public final class Klienci {

	private Klienci() {
	}

	/** Ekran startowy po pełnej synchronizacji; dotyka kafelka o podanej nazwie i zwraca otwarty ekran. */
	public static <T extends Activity> T kafelek(String nazwa) throws Exception {
		return BiuroTestowe.otworzKafelek(BiuroTestowe.ekranStartowy(), nazwa);
	}

	/** Trasa z kafelka i dane klienta pierwszej wizyty dnia (Pod Lipą, 1001) z ikony klienta. */
	public static FragmentActivity daneKlientaZTrasy() throws Exception {
		FragmentActivity trasa = kafelek("Trasówki");
		ListView wizyty = (ListView) trasa.findViewById(R.id.trasowki_ListViewZadania);
		wizyty.getChildAt(0).findViewById(R.id.trasowki_pozycja_dane_klienta_image).performClick();
		trasa.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper();
		return trasa;
	}

	/** Uruchamia, jak system, ekran, który otworzyła podana aktywność. */
	public static <T extends Activity> T nastepny(Activity a) throws Exception {
		return BiuroTestowe.nastepny(a);
	}
}
