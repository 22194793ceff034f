/*
 * Robolectric tests of the app update that a full synchronization with SerwerSynchronizacji
 * performs. The client sends one DROID_POBIERZ_AKTUALIZACJE request with its version, saves the
 * file as full.apk and, when its CRC32 matches apk_sumy_kontrolne, starts the package installer;
 * with a wrong sum stored in advance the run ends in BLAD_SYNCHRONIZACJI and no installer starts.
 */
package pl.fenvidor.pm.base.android.aktualizacja;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja.STATUS_WYKONANIA;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import serwer.SerwerSynchronizacji;

/**
 * Aktualizacja aplikacji: biuro ogłasza wersję 1.1 (apk_dostepne_aktualizacje, suma CRC32 w
 * apk_sumy_kontrolne), pełna synchronizacja pobiera plik i otwiera instalator, gdy suma pliku się zgadza.
 */
@RunWith(RobolectricTestRunner.class)
public class AktualizacjaSynchronizacjaTest {

	/**
	 * Assigned in each test by uruchomISynchronizuj and stopped after it.
	 */
	private SerwerSynchronizacji serwer;

	@After
	public void tearDown() {
		serwer.stop();
	}

	@Test
	public void nowaWersjaPobranaIInstalatorOtwarty() throws Exception {
		// The update is checked during the full synchronization this call runs.
		serwer = BiuroTestowe.uruchomISynchronizuj();

		List<Komunikat> prosby = serwer.getOdebrane("DROID_POBIERZ_AKTUALIZACJE");
		assertEquals(1, prosby.size());
		// The request carries the client's own version, 1.0.
		assertEquals("1.0", prosby.get(0).getDanaNaglByNazwa("WERSJA_KLIENTA").getWartosc());
		// The installer is the activity the synchronization started, read from the application's
		// queue.
		Intent instalator = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, instalator.getAction());
		assertEquals("application/vnd.android.package-archive", instalator.getType());
		File apk = new File(instalator.getData().getPath());
		// The file lands in the app's files directory under the name full.apk.
		assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "full.apk"), apk);
		// Byte for byte the same as the file the server hands out.
		assertArrayEquals(Files.readAllBytes(new File("stubs/serwer/pliki/fmobiz-1.1.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
	}

	/** Plik, którego suma CRC32 nie zgadza się z apk_sumy_kontrolne, kończy synchronizację błędem bez instalatora. */
	@Test
	public void zlaSumaKontrolnaBezInstalatora() throws Exception {
		// suma zapisana wcześniej zostaje (biuro dopisuje tylko brakujące)
		BiuroTestowe.baza().execSQL("insert into apk_sumy_kontrolne (wersja, crc32) values ('1.1', '12345')");
		// The row inserted above is already in place, so this run checks the download against
		// 12345.
		serwer = BiuroTestowe.uruchomISynchronizuj();

		assertEquals(1, serwer.getOdebrane("DROID_POBIERZ_AKTUALIZACJE").size());
		// The status field is read after the run; the summary text serves as the assertion message
		// if the check fails.
		assertEquals(STATUS_WYKONANIA.BLAD_SYNCHRONIZACJI, ServiceSynchronizacja.statusSynchronizacji);
		assertTrue(BiuroTestowe.podsumowanie(), BiuroTestowe.podsumowanie().contains("Niepoprawna suma kontrolna, oczekiwano 12345"));
		// No installer may start after a failed check.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
