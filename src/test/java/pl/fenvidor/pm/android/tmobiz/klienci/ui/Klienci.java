package pl.fenvidor.pm.android.tmobiz.klienci.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import host.Start;
import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja;

/**
 * Wspólne kroki testów modułu klientów na danych biura testowego: ekran startowy, dotknięcie kafelka, uruchomienie
 * ekranu z intencji jak system, synchronizacja uruchomiona z dialogu synchronizacji.
 */
public final class Klienci {

	private Klienci() {
	}

	/** Ekran startowy, uruchomiony jak z ikony aplikacji. */
	public static Activity dom() throws Exception {
		// instalacja aktualizacji, którą proponuje synchronizacja, nie należy do tych zadań
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return Start.uruchom();
	}

	/** Ekran startowy po pełnej synchronizacji; dotyka kafelka o podanej nazwie i zwraca otwarty ekran. */
	public static <T extends Activity> T kafelek(String nazwa) throws Exception {
		Activity dom = dom();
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
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T nastepny(Activity a) throws Exception {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertNotNull("nic nie uruchomiono", intent);
		T nowa = (T) Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return nowa;
	}

	/** Wykonuje synchronizację, którą uruchomił dialog synchronizacji, i czeka, aż dialog ją zakończy. */
	public static void synchronizacjaZDialogu() throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("synchronizacja nie ruszyła", intent);
		ServiceSynchronizacja serwis = Robolectric.buildService(ServiceSynchronizacja.class, intent).create()
				.startCommand(0, 1).get();
		serwis.getRunner().join(120000);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
	}

	public static String tekst(Object widok, int id) {
		View v = widok instanceof Activity ? ((Activity) widok).findViewById(id) : ((View) widok).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
