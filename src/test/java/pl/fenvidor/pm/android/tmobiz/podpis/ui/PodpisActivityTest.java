/*
 * Drives the signature screen with synthetic touch strokes and checks what it returns to its
 * caller. The screen is started with a path filter for client 1001 and message 601. Saving must
 * write a PNG file at the path the filter computes and return that path with RESULT_OK. Cancelling
 * must return RESULT_CANCELED and leave no file.
 */
package pl.fenvidor.pm.android.tmobiz.podpis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.WiadomosciPodpisySciezkaPliku;

/**
 * Podpis rysowany palcem zapisany jako PNG pod ścieżką z filtra (jak dla potwierdzenia wiadomości 601 przez
 * klienta 1001 w DialogWiadomoscKh).
 */
@RunWith(RobolectricTestRunner.class)
public class PodpisActivityTest {

	/** Po wyczyszczeniu i ponownym podpisie Zapisz zapisuje plik PNG pod ścieżką z filtra i oddaje ją z RESULT_OK. */
	@Test
	public void podpisZapisanyJakoPng() throws Exception {
		PodpisActivity podpis = uruchom();
		View pole = podpis.findViewById(R.id.podpis_podpisView);
		// A vertical stroke that is then cleared, so the saved image comes only from the second
		// stroke. For example, (20,20) to (20,100) passes through (20,60).
		pociagniecie(pole, 20, 20, 20, 100);
		podpis.findViewById(R.id.podpis_wyczysc).performClick();
		pociagniecie(pole, 10, 60, 150, 60);
		podpis.findViewById(R.id.podpis_zapisz).performClick();

		// The caller reads the result code and the path in the "sciezkaPodpisu" extra, so both are
		// checked.
		assertEquals(Activity.RESULT_OK, shadowOf(podpis).getResultCode());
		String sciezka = shadowOf(podpis).getResultIntent().getStringExtra("sciezkaPodpisu");
		assertEquals(new WiadomosciPodpisySciezkaPliku(1001, 601).getPelnaNazwaPliku(), sciezka);
		byte[] plik = Files.readAllBytes(new File(sciezka).toPath());
		// A PNG file starts with one non-ASCII byte followed by the letters PNG, so bytes 1 to 3
		// identify the format.
		assertEquals("PNG", new String(plik, 1, 3, "US-ASCII"));
	}

	/** Anuluj nie zapisuje pliku i nie oddaje wyniku (RESULT_CANCELED). */
	@Test
	public void anulujBezPodpisu() throws Exception {
		PodpisActivity podpis = uruchom();
		podpis.findViewById(R.id.podpis_anuluj).performClick();

		assertEquals(Activity.RESULT_CANCELED, shadowOf(podpis).getResultCode());
		// The file is looked up at the same filter path that the save test writes to.
		assertFalse(new File(new WiadomosciPodpisySciezkaPliku(1001, 601).getPelnaNazwaPliku()).exists());
	}

	private static PodpisActivity uruchom() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PodpisActivity.class)
				.putExtra("filtr", new WiadomosciPodpisySciezkaPliku(1001, 601));
		// setup() creates, starts and resumes the screen. Running the looper for a second lets
		// posted layout work finish before any touch.
		PodpisActivity podpis = Robolectric.buildActivity(PodpisActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return podpis;
	}

	/**
	 * Sends DOWN at the start, MOVE at the midpoint after 20 ms and UP at the end after 40 ms. For
	 * (10,60) to (150,60) the midpoint is (80,60).
	 */
	private static void pociagniecie(View pole, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		pole.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		pole.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		pole.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
	}
}
