package pl.fenvidor.pm.base.android.synchronizacja.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.ui.InitialCheckActivity;
import pl.fenvidor.pm.android.tmobiz.ui.MobizActivity;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.synchronizacja.GrupaSynchronizacji;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja.STATUS_WYKONANIA;

/**
 * Wspólne kroki testów synchronizacji z ekranu: ekran startowy jak z launchera, dotknięcie kafelka, ekran
 * synchronizacji z jego serwisem (Robolectric nie uruchamia serwisów sam: serwis, który ekran uruchamia i wiąże,
 * jest tu tworzony i wykonywany jak przez system), czekanie na postęp i teksty okna podsumowania.
 */
final class EkranSynchronizacji {

	private EkranSynchronizacji() {
	}

	/** Jak launcher: InitialCheckActivity i ekran startowy, który ona uruchamia. */
	static ActivityController<MobizActivity> dom() {
		InitialCheckActivity start = Robolectric.buildActivity(InitialCheckActivity.class).setup().get();
		ActivityController<MobizActivity> dom = Robolectric.buildActivity(MobizActivity.class,
				shadowOf(start).getNextStartedActivity()).setup();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return dom;
	}

	/** Dotyka kafelka "Synchronizacja" i otwiera, jak system, ekran synchronizacji (z fokusem okna). */
	static SynchronizacjaActivity otworz(ActivityController<MobizActivity> dom) {
		BiuroTestowe.dotknij(BiuroTestowe.kafelek(dom.get(), "Synchronizacja"));
		Intent intent = shadowOf(dom.get()).getNextStartedActivity();
		assertNotNull("nic nie uruchomiono", intent);
		dom.pause();
		SynchronizacjaActivity s = Robolectric.buildActivity(SynchronizacjaActivity.class, intent).setup()
				.windowFocusChanged(true).get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return s;
	}

	/**
	 * Naciska "Wykonaj" i wykonuje jak system serwis, który ekran uruchomił i związał; wraca, gdy praca serwisu
	 * ruszyła.
	 */
	static void wykonaj(SynchronizacjaActivity s) throws Exception {
		ServiceController<ServiceSynchronizacja> serwis = Robolectric.buildService(ServiceSynchronizacja.class).create();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(s, ServiceSynchronizacja.class), serwis.get().onBind(null));
		s.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("synchronizacja nie ruszyła", intent);
		ShadowLooper.idleMainLooper();
		serwis.withIntent(intent).startCommand(0, 1);
		long koniec = System.currentTimeMillis() + 10000;
		while (ServiceSynchronizacja.statusSynchronizacji == STATUS_WYKONANIA.PRZED_STARTEM
				&& System.currentTimeMillis() < koniec) {
			Thread.sleep(10);
		}
	}

	/** Pole zaznaczenia wiersza listy grup o podanym opisie (grupy albo separatora), przewiniętego na ekran. */
	static View zaznaczenie(ListView grupy, String opis) {
		for (int i = 0; i < grupy.getAdapter().getCount(); i++) {
			GrupaSynchronizacji g = (GrupaSynchronizacji) grupy.getAdapter().getItem(i);
			if (opis.equals(g.getIdent()) || opis.equals(g.getIdent2())) {
				grupy.setSelection(i);
				ShadowLooper.idleMainLooper();
				return grupy.getChildAt(i - grupy.getFirstVisiblePosition())
						.findViewById(R.id.f_synchronizacja_new_zadanie_pozycja_CheckBoxGrupa);
			}
		}
		throw new AssertionError("brak grupy " + opis);
	}

	/** Wykonuje to, co ekran odkłada na później, aż warunek będzie spełniony (najwyżej 2 minuty). */
	static void czekaj(Callable<Boolean> warunek) throws Exception {
		long koniec = System.currentTimeMillis() + 120000;
		while (!warunek.call()) {
			if (System.currentTimeMillis() > koniec) {
				throw new AssertionError("nie doczekano się, status " + ServiceSynchronizacja.statusSynchronizacji);
			}
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			Thread.sleep(50);
		}
	}

	/** Teksty okna podsumowania synchronizacji, gdy jest pokazane, inaczej null. */
	static String podsumowanie(FragmentActivity a) {
		View d = podsumowanieDialog(a);
		if (d == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		ViewGroup wiersze = (ViewGroup) d.findViewById(R.id.f_podsumowanie_synchro_calosc);
		for (int i = 0; i < wiersze.getChildCount(); i++) {
			ViewGroup w = (ViewGroup) wiersze.getChildAt(i);
			for (int j = 0; j < w.getChildCount(); j++) {
				if (w.getChildAt(j) instanceof TextView) {
					sb.append(((TextView) w.getChildAt(j)).getText()).append(j + 1 < w.getChildCount() ? " " : "\n");
				}
			}
		}
		return sb.toString();
	}

	/** Widok okna podsumowania synchronizacji, gdy jest pokazane, inaczej null. */
	static View podsumowanieDialog(FragmentActivity a) {
		DialogFragment d = (DialogFragment) a.getSupportFragmentManager()
				.findFragmentByTag(SynchronizacjaActivity.dialogPodsumowanieSynch);
		return d == null || d.isRemoving() ? null : d.getView();
	}
}
