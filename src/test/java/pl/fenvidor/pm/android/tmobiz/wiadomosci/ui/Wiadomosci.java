package pl.fenvidor.pm.android.tmobiz.wiadomosci.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.Wiadomosc;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;

/**
 * Wspólne kroki testów wiadomości na danych biura testowego: ekran startowy, kafelek Wiadomości, ekran uruchomiony
 * z intencji jak przez system i jego wynik oddany wołającemu, dotknięcia przycisków, odpowiedzi w dialogach.
 */
final class Wiadomosci {

	private Wiadomosci() {
	}

	/** Dotyka kafelka Wiadomości na ekranie startowym i zwraca otwarty ekran wiadomości. */
	static WiadomosciActivity kafelek(Activity dom) throws Exception {
		BiuroTestowe.dotknij(BiuroTestowe.kafelek(dom, "Wiadomości"));
		return nastepny(dom);
	}

	/** Uruchamia, jak system, ekran, który otworzyła podana aktywność, i wykonuje przez sekundę to, co odłożył. */
	static <T extends Activity> T nastepny(Activity a) throws Exception {
		return BiuroTestowe.uruchomEkran(shadowOf(a).getNextStartedActivity(), 1);
	}

	/** Oddaje wynik zakończonego ekranu temu, który go uruchomił. */
	static void oddajWynik(Activity wolajacy, Activity wolany) {
		shadowOf(wolajacy).receiveResult(wolany.getIntent(), shadowOf(wolany).getResultCode(),
				shadowOf(wolany).getResultIntent());
		czekaj();
	}

	/** Dotyka widoku o podanym id. */
	static void kliknij(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("brak widoku " + a.getResources().getResourceEntryName(id), v);
		v.performClick();
		czekaj();
	}

	/** Odpowiada "OK" w ostatnio pokazanym dialogu. */
	static void potwierdz() {
		BiuroTestowe.odpowiedz(DialogInterface.BUTTON_POSITIVE);
	}

	static ListView lista(Activity a) {
		return (ListView) a.findViewById(R.id.f_wiadomosci_ListViewWiadomosci);
	}

	/** Dotyka pozycji listy wiadomości o podanym temacie. */
	static void wybierz(Activity a, String temat) {
		ListView lista = lista(a);
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			if (temat.equals(((Wiadomosc) lista.getAdapter().getItem(i)).getTemat())) {
				lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, 0);
				czekaj();
				return;
			}
		}
		throw new AssertionError("brak wiadomości " + temat);
	}

	static void czekaj() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
}
