/*
 * Shows the client-message dialog for client 1001 and walks both pages as a user would. On the
 * image page it reads the message; on the HTML page it confirms with the client's signature, drawn
 * in PodpisActivity and returned to the route screen. It then checks the stored status rows and
 * runs the messages synchronization, which must send both statuses with the signature and get them
 * confirmed. Each tap that opens a page, an activity or a result idles the main looper before the
 * next lookup.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.wiersz;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.podpis.ui.PodpisActivity;
import pl.fenvidor.pm.android.tmobiz.utils.ViewPagerIndicator;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import serwer.SerwerSynchronizacji;

/**
 * Wiadomości do klienta pokazywane w czasie wizyty na danych biura testowego: klient 1001 ma wiadomość
 * z obrazkiem (602, bez potwierdzenia) i wiadomość HTML z wymaganym potwierdzeniem (601, wysoki priorytet). Dialog
 * otwierany tak, jak robi to TrasowkiActivity przy starcie wizyty.
 */
@RunWith(RobolectricTestRunner.class)
public class WiadomosciKhDialogTest {

	/**
	 * Started inside the test rather than in a setUp method, and stopped after the test.
	 */
	private SerwerSynchronizacji serwer;

	@After
	public void tearDown() {
		serwer.stop();
	}

	/**
	 * Strony z obrazkiem pobranym przy synchronizacji i z treścią HTML; "Odczytaj" na pierwszej, "Potwierdź"
	 * podpisem klienta na drugiej; synchronizacja wiadomości wysyła oba statusy z podpisem i dostaje potwierdzenie.
	 */
	@Test
	public void odczytIPotwierdzeniePodpisemDoBiura() throws Exception {
		// Syncing first loads the messages and the image file the dialog shows.
		serwer = BiuroTestowe.uruchomISynchronizuj();
		TrasowkiActivity trasowki = trasowki();
		// Opens the dialog for client 1001 the same way starting a visit does.
		trasowki.wyswietlWiadomoscDoKlientaDoOdczytu(1001);
		czekaj();
		DialogFragment dialog = (DialogFragment) trasowki.getSupportFragmentManager().findFragmentByTag("wiadomoscKhTag");
		View d = dialog.getView();
		ViewPager strony = (ViewPager) d.findViewById(R.id.trasowki_dialog_wiadomosc_kh_ViewPager);
		// One page per message, so two for client 1001.
		assertEquals(2, strony.getAdapter().getCount());

		// pierwsza strona - obrazek z app_obrazkiKH
		View strona = strona(strony, "Gazetka promocyjna");
		// A non-null bitmap shows that the image downloaded at sync was decoded.
		ImageView obrazek = (ImageView) strona.findViewById(R.id.trasowki_dialog_wiadomosc_kh_obrazek);
		assertNotNull(((BitmapDrawable) obrazek.getDrawable()).getBitmap());
		// The high-priority badge is hidden while message 602, which is not high priority, is on
		// screen.
		assertEquals(View.GONE, d.findViewById(R.id.trasowki_dialog_wiadomosc_kh_WysokiPriorytet).getVisibility());
		// Confirm stays disabled because message 602 needs no confirmation.
		assertFalse(d.findViewById(R.id.trasowki_dialog_wiadomosc_kh_ButtonPotwierdz).isEnabled());

		d.findViewById(R.id.trasowki_dialog_wiadomosc_kh_ButtonOdczytaj).performClick();
		// The query joins the columns with '|'; status 1 with pending '*' means read and not yet
		// sent.
		assertEquals("1|*", wiersz("select status || '|' || synch_status from wiadomosc_klienta_status"
				+ " where wiadomosc_kod = 602 and klient_kod = 1001"));
		// A message can be marked read only once.
		assertFalse(d.findViewById(R.id.trasowki_dialog_wiadomosc_kh_ButtonOdczytaj).isEnabled());

		// następna strona wskaźnikiem, podpis klienta
		((ViewPagerIndicator) d.findViewById(R.id.trasowki_dialog_wiadomosc_kh_ViewPagerIndicator)).getChildAt(2)
				.performClick();
		// Idling lets the pager create the next page after the indicator tap.
		czekaj();
		assertNotNull(strona(strony, "Nowe warunki dostaw"));
		// The high-priority badge appears once message 601 is the current page.
		assertEquals(View.VISIBLE, d.findViewById(R.id.trasowki_dialog_wiadomosc_kh_WysokiPriorytet).getVisibility());
		// Confirm starts PodpisActivity, whose intent is checked next.
		d.findViewById(R.id.trasowki_dialog_wiadomosc_kh_ButtonPotwierdz).performClick();
		Intent doPodpisu = shadowOf(trasowki).getNextStartedActivity();
		assertEquals(PodpisActivity.class.getName(), doPodpisu.getComponent().getClassName());
		// The signature screen is built from that same intent so it gets its extras.
		PodpisActivity podpis = Robolectric.buildActivity(PodpisActivity.class, doPodpisu).setup().get();
		czekaj();
		View pole = podpis.findViewById(R.id.podpis_podpisView);
		long t = SystemClock.uptimeMillis();
		// A down, move and up stroke (10,10 to 60,40 to 90,20 over 40 ms) so the signature is not
		// empty when saved.
		pole.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pole.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
		pole.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 90, 20, 0));
		podpis.findViewById(R.id.podpis_zapisz).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(podpis).getResultCode());
		// Robolectric does not deliver the result by itself, so the signature's result is fed back
		// to the route screen.
		shadowOf(trasowki).receiveResult(doPodpisu, Activity.RESULT_OK, shadowOf(podpis).getResultIntent());
		czekaj();
		// The result names the saved signature file; its bytes, Base64-encoded, are what the
		// status row and the sent message must hold.
		String plik = shadowOf(podpis).getResultIntent().getStringExtra("sciezkaPodpisu");
		String podpisBase64 = Base64.getEncoder().encodeToString(Files.readAllBytes(new File(plik).toPath()));
		// Status 2 with pending '*' follows confirming, with the encoded signature stored as the
		// confirmation content.
		assertEquals("2|*|" + podpisBase64, wiersz("select status || '|' || synch_status || '|' || tresc_potwierdzenia"
				+ " from wiadomosc_klienta_status where wiadomosc_kod = 601 and klient_kod = 1001"));
		assertFalse(d.findViewById(R.id.trasowki_dialog_wiadomosc_kh_ButtonPotwierdz).isEnabled());

		// synchronizacja wiadomości (klasy, które przekazuje dialog synchronizacji modułu wiadomości)
		BiuroTestowe.synchronizuj("pl.fenvidor.pm.android.tmobiz.wiadomosci_do_kh.WiadomosciKhSynchronizacja"
				+ "#pl.fenvidor.pm.android.tmobiz.wiadomosci.WiadomosciSynchronizacja");
		// Every status row for client 1001 must now have status '+' after the office's reply.
		assertEquals("0", wiersz("select count(*) from wiadomosc_klienta_status where synch_status <> '+'"
				+ " and klient_kod = 1001"));
		// Scans every received row; a row matches when its first column equals the boxed Integer
		// 601, and column 5 holds the sent signature.
		String wyslanyPodpis = null;
		for (Komunikat k : serwer.getOdebrane("DROID_WIADOMOSCI_DO_KH")) {
			for (int i = 0; i < k.getCialo().getIloscWierszy(); i++) {
				List<Object> w = k.getCialo().getWiersz(i);
				if (Integer.valueOf(601).equals(w.get(0))) {
					wyslanyPodpis = (String) w.get(5);
				}
			}
		}
		// Stays null and fails if no sent row was for message 601.
		assertEquals(podpisBase64, wyslanyPodpis);
	}

	/** Ekran startowy po synchronizacji i kafelek Trasówki. */
	private static TrasowkiActivity trasowki() throws Exception {
		// Home screen after the sync; touching the tile starts the route screen, which
		// uruchomEkran builds from the next started intent.
		Activity dom = BiuroTestowe.ekranStartowy();
		BiuroTestowe.dotknij(BiuroTestowe.kafelek(dom, "Trasówki"));
		return BiuroTestowe.uruchomEkran(shadowOf(dom).getNextStartedActivity(), 1);
	}

	/** Strona pagera z wiadomością o podanym temacie (null, gdy pager jej nie utworzył). */
	private static View strona(ViewPager strony, String temat) {
		// Only pages the pager has created are children, and their order need not match page
		// order, so pages are matched by subject.
		for (int i = 0; i < strony.getChildCount(); i++) {
			View s = strony.getChildAt(i);
			if (temat.equals(((TextView) s.findViewById(R.id.trasowki_dialog_wiadomosc_kh_temat)).getText().toString())) {
				return s;
			}
		}
		// A null return lets callers assert the page was created.
		return null;
	}

	/**
	 * Runs main-looper tasks due within one second, so dialog and activity work finishes.
	 */
	private static void czekaj() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
}
