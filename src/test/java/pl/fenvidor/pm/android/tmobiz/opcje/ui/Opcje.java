package pl.fenvidor.pm.android.tmobiz.opcje.ui;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;

/**
 * Wspolne kroki testow opcji: ekran opcji uruchomiony tak jak z menu ekranu glownego (bez extras),
 * wybor pozycji listy opcji i odczyt konfiguracji z bazy aplikacji.
 */
final class Opcje {

	private Opcje() {
	}

	static OpcjeActivity otworz() {
		return Robolectric.buildActivity(OpcjeActivity.class).setup().get();
	}

	/** Klika pozycje listy opcji (kolejnosc z opcje_home_array) i zwraca pokazany fragment. */
	static Fragment wybierz(OpcjeActivity opcje, int pozycja) {
		ShadowLooper.idleMainLooper();
		ListView lista = (ListView) opcje.findViewById(R.id.opcje_home_listView);
		shadowOf(lista).performItemClick(pozycja);
		opcje.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper();
		return opcje.getSupportFragmentManager().findFragmentById(R.id.opcje_FrameLayoutContent);
	}

	static BazaInterface baza() {
		return ((PmApplicationInterface) RuntimeEnvironment.getApplication()).getBaza();
	}

	static String konf(String klucz) {
		return new KonfiguracjaDAO(baza()).getParametr(klucz);
	}
}
