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
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.inputmethodservice.Keyboard;
import android.location.Location;
import android.location.LocationManager;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import host.Start;
import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.SynchronizacjaActivity;
import pl.fenvidor.pm.base.android.utils.Czekacz;
import serwer.SerwerSynchronizacji;

/**
 * Wspólne kroki testów zamówień na danych biura testowego: pełna synchronizacja, ekran startowy, kafelek, wybór
 * klienta i dostawcy tak jak użytkownik, uruchamianie ekranów z intencji jak system, wiersze oferty, dialogi.
 */
final class Zamowienia {

	private Zamowienia() {
	}

	/** Uruchamia biuro testowe i wykonuje pełną synchronizację (instalacja aktualizacji, którą proponuje, pominięta). */
	static SerwerSynchronizacji biuro() throws Exception {
		SerwerSynchronizacji serwer = BiuroTestowe.uruchomISynchronizuj();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return serwer;
	}

	/** Ekran startowy; dotyka kafelka o podanej nazwie i zwraca otwarty ekran. */
	static Activity kafelek(String nazwa) throws Exception {
		Activity dom = Start.uruchom();
		ViewGroup pulpit = (ViewGroup) dom.findViewById(R.id.f_moduly_DashboardLayoutModuly);
		for (int i = 0; i < pulpit.getChildCount(); i++) {
			View k = pulpit.getChildAt(i);
			if (nazwa.equals(tekst(k, R.id.f_moduly_poz_TextViewModulNazwa))) {
				long t = SystemClock.uptimeMillis();
				k.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
				k.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				return nastepny(dom);
			}
		}
		throw new AssertionError("brak kafelka " + nazwa);
	}

	/**
	 * Kafelek "Zamówienia", dotknięcie klienta o podanym kodzie na liście klientów i, gdy klient ma kilku dostawców,
	 * wybór dostawcy o podanej nazwie w dialogu.
	 */
	static ZamowienieActivity zamowienie(int kodKlienta, String dostawca) throws Exception {
		Activity szukacz = kafelek("Zamówienia");
		ListView klienci = (ListView) szukacz.findViewById(R.id.klienci_szukacz_ListViewKlienci);
		kliknij(klienci, pozycja(klienci.getAdapter(), kodKlienta));
		return dostawca(Zamowienia.<ZamowienieActivity> nastepny(szukacz), dostawca);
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
		pozycjaGps();
		zadanie(trasowki, skrot).findViewById(R.id.trasowki_pozycja_startZadaniaBtn).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		pozycjaGps();
		return trasowki;
	}

	/** Wiersz zadania trasówki z klientem o podanym skrócie (lista rozłożona, by pokazała wszystkie wiersze). */
	static View zadanie(Activity trasowki, String skrot) {
		ListView lista = (ListView) trasowki.findViewById(R.id.trasowki_ListViewZadania);
		lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		lista.layout(0, 0, 480, 8000);
		for (int i = 0; i < lista.getChildCount(); i++) {
			if (tekst(lista.getChildAt(i), R.id.trasowki_pozycja_skrot).startsWith(skrot)) {
				return lista.getChildAt(i);
			}
		}
		throw new AssertionError("brak zadania " + skrot);
	}

	/** Pozycja urządzenia podana przez usługę lokalizacji (GPS). */
	static void pozycjaGps() {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(51.77);
		l.setLongitude(19.46);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		l.setAccuracy(5);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(l);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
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

	/** Uruchamia, jak system, ekran, który otworzyła podana aktywność. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T nastepny(Activity a) throws Exception {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertNotNull("nic nie uruchomiono", intent);
		T nowa = (T) Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return nowa;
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
		Cursor c = BiuroTestowe.baza().rawQuery(sql, null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				sb.append(i > 0 ? "|" : c.isFirst() ? "" : ";").append(c.getString(i));
			}
		}
		c.close();
		return sb.toString();
	}

	static String tekst(Object widok, int id) {
		View v = widok instanceof Activity ? ((Activity) widok).findViewById(id) : ((View) widok).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
