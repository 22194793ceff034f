package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import host.Start;
import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.SynchronizacjaActivity;
import pl.fenvidor.pm.base.android.utils.Czekacz;

/**
 * Wspólne kroki testów zamówień na danych biura testowego: kafelek, wybór klienta i dostawcy tak jak użytkownik,
 * wizyta z trasówek, ekran synchronizacji, wiersze oferty, dialogi.
 */
final class Zamowienia {

	private Zamowienia() {
	}

	/** Ekran startowy; dotyka kafelka o podanej nazwie i zwraca otwarty ekran. */
	static Activity kafelek(String nazwa) throws Exception {
		return BiuroTestowe.otworzKafelek(Start.uruchom(), nazwa);
	}

	/**
	 * Kafelek "Zamówienia", dotknięcie klienta o podanym kodzie na liście klientów i, gdy klient ma kilku dostawców,
	 * wybór dostawcy o podanej nazwie w dialogu.
	 */
	static ZamowienieActivity zamowienie(int kodKlienta, String dostawca) throws Exception {
		Activity szukacz = kafelek("Zamówienia");
		ListView klienci = (ListView) szukacz.findViewById(R.id.klienci_szukacz_ListViewKlienci);
		kliknij(klienci, pozycja(klienci.getAdapter(), kodKlienta));
		return dostawca(BiuroTestowe.<ZamowienieActivity> nastepny(szukacz), dostawca);
	}

	/** Gdy klient ma kilku dostawców, ekran zamówienia pyta o dostawcę: wybór dostawcy o podanej nazwie. */
	static ZamowienieActivity dostawca(ZamowienieActivity zam, String dostawca) {
		DialogFragment wybor = (DialogFragment) zam.getSupportFragmentManager().findFragmentByTag("DialogDostawcyTag");
		if (wybor != null) {
			ListView lista = (ListView) wybor.getDialog().findViewById(R.id.zamowienie_dialog_wybor_dostawcy_ListView);
			kliknij(lista, pozycja(lista.getAdapter(), dostawca));
		}
		return zam;
	}

	/** Dotknięcie zakładki ekranu zamówienia (0 oferta, 1 promocje, 2 koszyk, 3 klient). */
	static void zakladka(ZamowienieActivity zam, int nr) {
		zam.getTabHost().getTabWidget().getChildTabViewAt(nr).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Kafelek "Trasówki": praca w terenie rozpoczęta, wizyta u klienta o podanym skrócie rozpoczęta (pozycja z GPS). */
	static Activity wizyta(String skrot) throws Exception {
		Activity trasowki = kafelek("Trasówki");
		trasowki.findViewById(R.id.trasowki_ButtonOff).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		odpowiedz(AlertDialog.BUTTON_POSITIVE);
		BiuroTestowe.pozycja(51.77, 19.46);
		zadanie(trasowki, skrot).findViewById(R.id.trasowki_pozycja_startZadaniaBtn).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		BiuroTestowe.pozycja(51.77, 19.46);
		return trasowki;
	}

	/** Wiersz zadania trasówki z klientem o podanym skrócie (lista rozłożona, by pokazała wszystkie wiersze). */
	static View zadanie(Activity trasowki, String skrot) {
		return BiuroTestowe.wierszListy((ListView) trasowki.findViewById(R.id.trasowki_ListViewZadania),
				R.id.trasowki_pozycja_skrot, skrot);
	}

	/**
	 * Ekran synchronizacji uruchomiony z intencji (autostart) z usługą synchronizacji, z którą się łączy; wykonuje
	 * synchronizację, którą ekran uruchomił, i czeka na jej koniec.
	 */
	static SynchronizacjaActivity synchronizacja(Intent intent) throws Exception {
		ServiceSynchronizacja.statusSynchronizacji = ServiceSynchronizacja.STATUS_WYKONANIA.PRZED_STARTEM;
		ServiceSynchronizacja serwis = Robolectric.buildService(ServiceSynchronizacja.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), ServiceSynchronizacja.class), serwis.onBind(null));
		SynchronizacjaActivity ekran = Robolectric.buildActivity(SynchronizacjaActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("synchronizacja nie ruszyła", start);
		serwis.onStartCommand(start, 0, 1);
		serwis.getRunner().join(120000);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return ekran;
	}

	/** Pozycja na liście: klient o kodzie, dostawca o nazwie albo pozycja oferty o indeksie. */
	static int pozycja(ListAdapter adapter, Object klucz) {
		for (int i = 0; i < adapter.getCount(); i++) {
			Object o = adapter.getItem(i);
			if (o instanceof KlientInterface && klucz.equals(((KlientInterface) o).getKod())
					|| o instanceof Dostawca && klucz.equals(((Dostawca) o).getNazwa())
					|| o instanceof PozycjaOfertyInterface && klucz.equals(((PozycjaOfertyInterface) o).getIndeks())) {
				return i;
			}
		}
		throw new AssertionError("brak na liście: " + klucz);
	}

	static void kliknij(ListView lista, int pozycja) {
		lista.performItemClick(lista.getAdapter().getView(pozycja, null, lista), pozycja, lista.getAdapter().getItemId(pozycja));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Wiersz oferty towaru o podanym indeksie, tak jak lista go rysuje. */
	static View wiersz(ZamowienieActivity zam, String indeks) {
		ListView oferta = (ListView) zam.findViewById(R.id.zamowienie_ListViewOferta);
		return oferta.getAdapter().getView(pozycja(oferta.getAdapter(), indeks), null, oferta);
	}

	/** Indeksy towarów na liście oferty, w kolejności listy. */
	static String oferta(ZamowienieActivity zam) {
		ListAdapter a = ((ListView) zam.findViewById(R.id.zamowienie_ListViewOferta)).getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			sb.append(i > 0 ? " " : "").append(((PozycjaOfertyInterface) a.getItem(i)).getIndeks());
		}
		return sb.toString();
	}

	/** Dotknięcie widoku wiersza (przycisku) i wykonanie tego, co odłożyło. */
	static void dotknij(View wiersz, int id) {
		wiersz.findViewById(id).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Czeka, aż skończy się operacja uruchomiona przez Czekacz, i wykonuje to, co odłożyła. */
	static void czekaj() throws Exception {
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < 200 && Czekacz.isOperacjaWTrakcie(); i++) {
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Naciska przycisk (AlertDialog.BUTTON_POSITIVE/NEGATIVE) ostatniego dialogu z pytaniem; zwraca pytanie. */
	static String odpowiedz(int przycisk) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("brak pytania", dialog != null && dialog.isShowing());
		String pytanie = shadowOf(dialog).getMessage().toString();
		dialog.getButton(przycisk).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return pytanie;
	}

	/** Naciska palcem klawisze klawiatury numerycznej dialogu ilości (kody z klawiatura_num_rozklad, 14 = OK). */
	static void klawisze(DialogFragment klawiatura, int... kody) {
		KeyboardView kv = (KeyboardView) klawiatura.getDialog().findViewById(R.id.o_klawiatura_num_KeyboardView);
		for (int kod : kody) {
			for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
				if (k.codes[0] == kod) {
					long t = SystemClock.uptimeMillis();
					int x = k.x + k.width / 2 + kv.getPaddingLeft(), y = k.y + k.height / 2 + kv.getPaddingTop();
					kv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
					kv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
					ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				}
			}
		}
	}

	/** Wiersze wyniku zapytania do bazy aplikacji, kolumny rozdzielone '|', wiersze ';'. */
	static String baza(String sql) throws Exception {
		return String.join(";", BiuroTestowe.wiersze(sql));
	}
}
