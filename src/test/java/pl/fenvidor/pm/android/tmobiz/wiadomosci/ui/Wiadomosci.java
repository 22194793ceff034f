package pl.fenvidor.pm.android.tmobiz.wiadomosci.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import host.Start;
import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.Wiadomosc;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja;

/**
 * Wspólne kroki testów wiadomości na danych biura testowego: ekran startowy, kafelek Wiadomości, ekran uruchomiony
 * z intencji jak przez system i jego wynik oddany wołającemu, dotknięcia przycisków, odpowiedzi w dialogach, odczyt
 * bazy.
 */
final class Wiadomosci {

	private Wiadomosci() {
	}

	/** Ekran startowy, jak po uruchomieniu aplikacji (bez instalacji aktualizacji, którą proponuje synchronizacja). */
	static Activity ekranStartowy() throws Exception {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return Start.uruchom();
	}

	/** Dotyka kafelka Wiadomości na ekranie startowym i zwraca otwarty ekran wiadomości. */
	static WiadomosciActivity kafelek(Activity dom) throws Exception {
		ViewGroup pulpit = (ViewGroup) dom.findViewById(R.id.f_moduly_DashboardLayoutModuly);
		for (int i = 0; i < pulpit.getChildCount(); i++) {
			View k = pulpit.getChildAt(i);
			if ("Wiadomości".equals(tekst(k, R.id.f_moduly_poz_TextViewModulNazwa))) {
				long t = SystemClock.uptimeMillis();
				k.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
				k.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
				czekaj();
				return nastepny(dom);
			}
		}
		throw new AssertionError("brak kafelka Wiadomości");
	}

	/** Uruchamia, jak system, ekran, który otworzyła podana aktywność. */
	static <T extends Activity> T nastepny(Activity a) throws Exception {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertNotNull("nic nie uruchomiono", intent);
		@SuppressWarnings("unchecked")
		T nowa = (T) Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		czekaj();
		return nowa;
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
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("brak dialogu", dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		czekaj();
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

	/** Wykonuje synchronizację, którą uruchomił dialog synchronizacji, i czeka, aż dialog ją zakończy. */
	static void synchronizacjaZDialogu() throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("synchronizacja nie ruszyła", intent);
		ServiceSynchronizacja serwis = Robolectric.buildService(ServiceSynchronizacja.class, intent).create()
				.startCommand(0, 1).get();
		serwis.getRunner().join(120000);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
	}

	static void czekaj() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	static String tekst(Object widok, int id) {
		View v = widok instanceof Activity ? ((Activity) widok).findViewById(id) : ((View) widok).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** Pierwsza kolumna pierwszego wiersza zapytania (null, gdy brak wiersza). */
	static String wartosc(String sql) throws Exception {
		Cursor c = BiuroTestowe.baza().rawQuery(sql, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
