/*
 * Checks the file picker under Robolectric on real files written below the external storage
 * directory, once in add mode and once in save mode. uruchom builds the activity from the same
 * extras in both modes, and pozycje reads the adapter's entries as strings. kliknij taps an entry
 * by its text and lets the looper run, so each assertion sees the listing after the tap.
 */
package pl.fenvidor.pm.android.tmobiz.wybieracz_plikow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;

/**
 * Wybieracz plików na karcie, uruchamiany z extras, które podaje WiadomosciSzczegolyFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class WybieraczPlikowActivityTest {

	/**
	 * Przy dodawaniu: katalogi przed plikami, wejście do katalogu i powrót przez "../", plik ponad 1 MB odrzucony.
	 * Przy zapisie: tylko katalogi, a "Zapisz plik do" oddaje katalog bieżący.
	 */
	@Test
	public void przegladanieKatalogowIWybor() throws Exception {
		// One subdirectory holding a small file, plus a file of 1048577 bytes (one byte over 1 MB,
		// 1048576) at the top of mobiz_zalaczniki.
		File karta = new File(Environment.getExternalStorageDirectory(), "mobiz_zalaczniki");
		new File(karta, "faktury").mkdirs();
		Files.write(new File(new File(karta, "faktury"), "fv1.pdf").toPath(), new byte[10]);
		Files.write(new File(karta, "duzy.bin").toPath(), new byte[1048577]);

		WybieraczPlikowActivity w = uruchom(false);
		// The listing starts with "../", then directories marked with a trailing slash, then
		// files.
		assertEquals("[../, faktury/, duzy.bin]", pozycje(w).toString());
		// Tapping the oversized file does not select it; it shows an alert naming the file.
		kliknij(w, "duzy.bin");
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.endsWith("duzy.bin przekracza dopuszczalny rozmiar 1 MB."));
		kliknij(w, "faktury/");
		assertEquals("[../, fv1.pdf]", pozycje(w).toString());
		// "../" goes back up and gives the first listing again.
		kliknij(w, "../");
		assertEquals("[../, faktury/, duzy.bin]", pozycje(w).toString());

		// In save mode files are hidden, so only "../" and the directory remain.
		w = uruchom(true);
		assertEquals("[../, faktury/]", pozycje(w).toString());
		kliknij(w, "faktury/");
		// Choosing inside faktury returns that directory's path and echoes the save-mode flag.
		w.findViewById(R.id.wybieracz_przycisk_wybierz).performClick();
		Intent wynik = shadowOf(w).getResultIntent();
		assertEquals(new File(karta, "faktury").getPath(), wynik.getStringExtra("sciezka"));
		assertTrue(wynik.getBooleanExtra("czyZapis", false));
	}

	private static WybieraczPlikowActivity uruchom(boolean czyZapis) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WybieraczPlikowActivity.class)
				.putExtra("czyZapis", czyZapis);
		// The name of the file to save is sent only in save mode.
		if (czyZapis) {
			intent.putExtra("zapisywanyPlik", "regulamin_promocji.txt");
		}
		// setup() takes the activity through create, start and resume, so the list is filled
		// before it is returned.
		return Robolectric.buildActivity(WybieraczPlikowActivity.class, intent).setup().get();
	}

	private static List<String> pozycje(WybieraczPlikowActivity w) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < w.getListAdapter().getCount(); i++) {
			l.add((String) w.getListAdapter().getItem(i));
		}
		return l;
	}

	private static void kliknij(WybieraczPlikowActivity w, String pozycja) {
		ListView lista = w.getListView();
		// The entry must be in the listing, since indexOf gives -1 otherwise; a fresh row view is
		// built for it, and the position is also passed as the item id.
		int i = pozycje(w).indexOf(pozycja);
		lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
		// Lets work posted by the tap, such as the new listing or the alert, run before the caller
		// checks.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
}
