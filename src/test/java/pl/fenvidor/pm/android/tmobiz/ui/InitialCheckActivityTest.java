/*
 * Checks app start-up: a healthy database goes straight to the home screen. A database that won't
 * open is restored from a copy on external storage. For the failing case the test copies the good
 * database into mobiz_backup and then breaks the original so it cannot open, and reopening leaves
 * no database. The start screen then lists the backup; choosing it restores the file, shows a
 * toast and opens the home screen with the copy's data.
 */
package pl.fenvidor.pm.android.tmobiz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;

import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;

/**
 * Start aplikacji i przywrocenie kopii z karty, gdy bazy nie da sie otworzyc.
 */
@RunWith(RobolectricTestRunner.class)
public class InitialCheckActivityTest {

	@Test
	public void dobraBazaPrzechodziDoEkranuGlownego() {
		// With a database that opens, the start screen hands over at once.
		InitialCheckActivity start = Robolectric.buildActivity(InitialCheckActivity.class).setup().get();

		assertEquals(MobizActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		// The start screen closes itself after starting the home screen.
		assertTrue(start.isFinishing());
	}

	/**
	 * Baza w trybie WAL bez dostepu do pliku pamieci wspoldzielonej nie otwiera sie (blad nie jest
	 * uszkodzeniem, wiec Android jej nie kasuje). Wybrana kopia z mobiz_backup wraca na miejsce bazy
	 * i aplikacja przechodzi do ekranu glownego.
	 */
	@Test
	public void bazaNieDajacaSieOtworzycWracaZKopiiIAplikacjaIdzieDalej() throws Exception {
		PmApplicationInterface aplikacja = (PmApplicationInterface) RuntimeEnvironment.getApplication();
		// Set before copying so the backup carries this value; reading it back at the end shows
		// the database in use opened from the restored file.
		new KonfiguracjaDAO(aplikacja.getBaza()).setParametr("z_kopii", "tak");
		File baza = RuntimeEnvironment.getApplication().getDatabasePath("pm_infinite_mobiz.db");
		File katalogKopii = new File(Environment.getExternalStorageDirectory(), "mobiz_backup");
		katalogKopii.mkdirs();
		// Copied before the damage, so the backup is a working database.
		Files.copy(baza.toPath(), new File(katalogKopii, "20240101_120000_XL_user.db").toPath());
		RandomAccessFile plik = new RandomAccessFile(baza, "rw");
		// In the SQLite file header, bytes 18 and 19 hold the write and read format versions;
		// setting both to 2 marks WAL mode, as the doc comment says.
		plik.seek(18);
		plik.write(new byte[] { 2, 2 });
		plik.close();
		// A directory in place of the -shm file means WAL's shared-memory file cannot be used, so
		// opening fails.
		new File(baza.getPath() + "-shm").mkdir();
		// Reopening fails, so the application holds no database.
		aplikacja.updateBaza();
		assertNull(aplikacja.getBaza());

		InitialCheckActivity start = Robolectric.buildActivity(InitialCheckActivity.class).setup().get();
		// Runs the pending transaction so the file-list dialog fragment can be found by tag.
		start.getSupportFragmentManager().executePendingTransactions();
		AlertDialog lista = (AlertDialog) ((DialogFragment) start.getSupportFragmentManager()
				.findFragmentByTag("dialog_pliki")).getDialog();
		// The backup's file name is the first list entry.
		assertEquals("20240101_120000_XL_user.db", lista.getListView().getAdapter().getItem(0));
		shadowOf(lista).clickOnItem(0);

		// Polls up to 100 times, sleeping 20 ms and idling each time (about two seconds), until
		// the start screen launches something; if nothing starts, the value stays null and the
		// next assertion fails.
		Intent nastepna = null;
		for (int i = 0; i < 100 && nastepna == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			nastepna = shadowOf(start).getNextStartedActivity();
		}
		assertEquals(MobizActivity.class.getName(), nastepna.getComponent().getClassName());
		// The restore reports success with a toast.
		assertEquals("Baza danych przywrócona pomyślnie", ShadowToast.getTextOfLatestToast());
		assertEquals("tak", new KonfiguracjaDAO(aplikacja.getBaza()).getParametr("z_kopii"));
	}
}
