package pl.fenvidor.pm.base.android.synchronizacja;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import host.Start;
import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.daneUrzadzenia.DaneUrzadzenia;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.utils.DBUtils;
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikSystemu;
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikSystemuAdm;
import serwer.SerwerSynchronizacji;

/**
 * Test set-up shared by the jobs that run on the stand-in's data: starts the stand-in server on a free loopback port
 * and points the app at it the way Options → Advanced and the user screen do; runs a synchronization the way
 * SynchronizacjaFragment and DialogSynchronizacja start it (ServiceSynchronizacja, driven directly because
 * Robolectric does not start services by itself). Also the steps the screen tests share: the start screen and its
 * tiles, screens started from intents as the system starts them, dialogs, the GPS position and queries on the app's
 * database.
 */
public class BiuroTestowe {

	public static BazaInterface baza() {
		return ((PmApplicationInterface) RuntimeEnvironment.getApplication()).getBaza();
	}

	/** Starts the stand-in and sets the address and the user jkowalski with the given password. */
	public static SerwerSynchronizacji uruchom(String haslo) throws Exception {
		SerwerSynchronizacji serwer = SerwerSynchronizacji.start(0);
		KonfiguracjaDAO konfiguracja = new KonfiguracjaDAO(baza());
		konfiguracja.setParametr("adres_synchronizacji", "http://127.0.0.1:" + serwer.getPort() + "/offline_synch.jsp");
		// as SynchronizacjaActivity does when it opens
		konfiguracja.setParametr("dane_urzadzenia", new DaneUrzadzenia(RuntimeEnvironment.getApplication()).getInfo());
		UzytkownikSystemuAdm adm = new UzytkownikSystemuAdm(baza());
		UzytkownikSystemu uzytkownik = adm.getUzytkownikAlboPusty();
		uzytkownik.setIdentyfikator("jkowalski");
		uzytkownik.setHaslo(haslo);
		adm.aktualizujUzytkownika(uzytkownik, false);
		return serwer;
	}

	/** Starts the stand-in with the right password and runs a full synchronization. */
	public static SerwerSynchronizacji uruchomISynchronizuj() throws Exception {
		SerwerSynchronizacji serwer = uruchom("mobiz2024");
		synchronizuj("");
		return serwer;
	}

	/** Runs ServiceSynchronizacja with the given klasa_synchronizacji ("" = full run) and waits for it. */
	public static void synchronizuj(String klasySynchronizacji) throws Exception {
		ServiceSynchronizacja.statusSynchronizacji = ServiceSynchronizacja.STATUS_WYKONANIA.PRZED_STARTEM;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceSynchronizacja.class)
				.putExtra("klasa_synchronizacji", klasySynchronizacji);
		ServiceSynchronizacja serwis = Robolectric.buildService(ServiceSynchronizacja.class, intent).create()
				.startCommand(0, 1).get();
		serwis.getRunner().join(120000);
	}

	public static String podsumowanie() {
		StringBuilder sb = new StringBuilder();
		for (OpisSynchronizacjiPozycja p : ServiceSynchronizacja.getPodsumowanieSynchronizacji()) {
			sb.append(p.getNazwa()).append(' ').append(p.getOpis()).append('\n');
		}
		return sb.toString();
	}

	public static int ile(String sql) throws Exception {
		return (Integer) DBUtils.getRowsAsInt("test", baza(), sql.startsWith("select") ? sql : "select count(*) from " + sql, null).get(0);
	}

	/**
	 * uruchomISynchronizuj() without the screen the full run starts (the installer of the newer version of the app the
	 * stand-in offers), so that the start screen starts only its own screens.
	 */
	public static SerwerSynchronizacji uruchomISynchronizujBezAktualizacji() throws Exception {
		SerwerSynchronizacji serwer = uruchomISynchronizuj();
		pominUruchomione();
		return serwer;
	}

	/** The start screen as the launcher opens it (without the update's installer a synchronization started). */
	public static Activity ekranStartowy() throws Exception {
		pominUruchomione();
		return Start.uruchom();
	}

	private static void pominUruchomione() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** The start screen's tile with the given name. */
	public static View kafelek(Activity dom, String nazwa) {
		ViewGroup pulpit = (ViewGroup) dom.findViewById(R.id.f_moduly_DashboardLayoutModuly);
		for (int i = 0; i < pulpit.getChildCount(); i++) {
			if (nazwa.equals(tekst(pulpit.getChildAt(i), R.id.f_moduly_poz_TextViewModulNazwa))) {
				return pulpit.getChildAt(i);
			}
		}
		throw new AssertionError("brak kafelka " + nazwa);
	}

	/** A finger's touch (ACTION_DOWN, ACTION_UP); the dashboard performs the click with a delay. */
	public static void dotknij(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Touches the start screen's tile with the given name and starts, as the system does, the screen it opened. */
	public static <T extends Activity> T otworzKafelek(Activity dom, String nazwa) throws Exception {
		dotknij(kafelek(dom, nazwa));
		return nastepny(dom);
	}

	/** Starts, as the system does, the screen the given activity opened. */
	public static <T extends Activity> T nastepny(Activity a) throws Exception {
		return uruchomEkran(shadowOf(a).getNextStartedActivity(), 2);
	}

	/** Starts the intent's activity as the system does and runs what it posts within the given seconds. */
	public static <T extends Activity> T uruchomEkran(Intent intent, int sekundy) throws Exception {
		assertNotNull("nic nie uruchomiono", intent);
		@SuppressWarnings("unchecked")
		T a = (T) Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		ShadowLooper.idleMainLooper(sekundy, TimeUnit.SECONDS);
		return a;
	}

	/** The text of the TextView with the given id in an activity or a view. */
	public static String tekst(Object widok, int id) {
		View v = widok instanceof Activity ? ((Activity) widok).findViewById(id) : ((View) widok).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/**
	 * Runs the synchronization the synchronization dialog started (the service, as the system would) and runs what the
	 * dialog posts within the given seconds, so that it ends it.
	 */
	public static void synchronizacjaZDialogu(int sekundy) throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("synchronizacja nie ruszyła", intent);
		ServiceSynchronizacja serwis = Robolectric.buildService(ServiceSynchronizacja.class, intent).create()
				.startCommand(0, 1).get();
		serwis.getRunner().join(120000);
		ShadowLooper.idleMainLooper(sekundy, TimeUnit.SECONDS);
	}

	/** Presses the button (DialogInterface.BUTTON_...) of the latest alert dialog and runs what it posts. */
	public static void odpowiedz(int przycisk) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("brak dialogu", d);
		d.getButton(przycisk).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** The message of the latest alert dialog (null when none was shown). */
	public static String komunikat() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	/** A GPS position as the device's location service gives it. */
	public static void pozycja(double szerokosc, double dlugosc) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(szerokosc);
		l.setLongitude(dlugosc);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		l.setAccuracy(5);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(l);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** The list's row whose text with the given id starts with the given one (list laid out on a tall screen). */
	public static View wierszListy(ListView lista, int idTekstu, String tekst) {
		lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		lista.layout(0, 0, 480, 8000);
		for (int i = 0; i < lista.getChildCount(); i++) {
			View w = lista.getChildAt(i);
			if (tekst(w, idTekstu).startsWith(tekst)) {
				return w;
			}
		}
		throw new AssertionError("brak wiersza " + tekst);
	}

	/** The rows of a query on the app's database, columns separated by "|" (null as "null"). */
	public static List<String> wiersze(String sql, String... parametry) throws Exception {
		List<String> wynik = new ArrayList<String>();
		Cursor c = baza().rawQuery(sql, parametry);
		try {
			while (c.moveToNext()) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < c.getColumnCount(); i++) {
					sb.append(i > 0 ? "|" : "").append(c.getString(i));
				}
				wynik.add(sb.toString());
			}
		} finally {
			c.close();
		}
		return wynik;
	}

	/** The first row of a query (or null). */
	public static String wiersz(String sql, String... parametry) throws Exception {
		List<String> w = wiersze(sql, parametry);
		return w.isEmpty() ? null : w.get(0);
	}
}
