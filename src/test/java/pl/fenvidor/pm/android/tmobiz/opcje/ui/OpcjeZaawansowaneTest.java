/*
 * Exercises the advanced options fragment (list position 3). It saves full and minimal database
 * copies to the card, restores a copy, compacts the database, saves the data source and
 * synchronization address, deletes the photo folder, clears the database, and saves a test
 * signature. Each test gets its results from the card directory, the application database or the
 * latest toast, so the helper methods only open the screen, list copies of one kind and read a
 * single number.
 */
package pl.fenvidor.pm.android.tmobiz.opcje.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Spinner;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.podpis.ui.PodpisActivity;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.utils.Czekacz;

/**
 * Opcje zaawansowane: kopie bazy na karte, przywrocenie kopii, VACUUM, zrodlo danych i adres
 * synchronizacji, usuniecie katalogu zdjec, wyczyszczenie bazy i test podpisu.
 */
@RunWith(RobolectricTestRunner.class)
public class OpcjeZaawansowaneTest {

	/**
	 * Opens the options screen and switches to the advanced fragment at list position 3.
	 */
	private OpcjeActivity zaawansowane() {
		OpcjeActivity opcje = Opcje.otworz();
		Opcje.wybierz(opcje, 3);
		return opcje;
	}

	/**
	 * Copy file names carry their kind between underscores: "_XL_" for full copies and "_S_" for
	 * minimal ones. Any name containing that fragment matches.
	 */
	private static File[] kopie(final String typ) {
		return Environment.getExternalStorageDirectory().listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.contains("_" + typ + "_");
			}
		});
	}

	/**
	 * Returns the first column of the first row. The queries used here always return exactly one
	 * row.
	 */
	private static int liczba(SQLiteDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		try {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			c.close();
		}
	}

	@Test
	public void kopiaPelnaJestNaKarcieBajtPoBajcie() throws Exception {
		Opcje.baza().execSQL("insert into konfiguracja (klucz, wartosc) values ('test', 'kopia')");
		OpcjeActivity opcje = zaawansowane();
		opcje.findViewById(R.id.opcje_zaawansowane_kopia_bazy_na_sd).performClick();

		assertEquals("Kopia bazy danych została zapisana na karcie SD.", ShadowToast.getTextOfLatestToast());
		File[] pelne = kopie("XL");
		assertEquals(1, pelne.length);
		// The full copy must match the application's database file byte for byte.
		assertArrayEquals(Files.readAllBytes(opcje.getDatabasePath("pm_infinite_mobiz.db").toPath()),
				Files.readAllBytes(pelne[0].toPath()));
	}

	/**
	 * Kopia minimalna na bazie aplikacji: struktura z assets, wiersze tabel poza wykluczonymi,
	 * wyzerowane daty blokow; na karcie zostaje 5 najnowszych kopii minimalnych.
	 */
	@Test
	public void kopiaMinimalnaMaDaneBezWykluczonychIZostawiaPiecKopii() throws Exception {
		Opcje.baza().execSQL("insert into klienci (kod, nazwa) values (7, 'Klient')");
		Opcje.baza().execSQL("insert into towary (indeks, nazwa) values ('T1', 'Towar')");
		Opcje.baza().execSQL("update bloki set data = '2024-05-01 10:00:00'");
		for (int i = 1; i <= 5; i++) {
			// Five minimal copies already exist before the new one is made, so six are present
			// until only the newest five are kept.
			new File(Environment.getExternalStorageDirectory(), "2000010" + i + "_000000_S_user.db").createNewFile();
		}
		OpcjeActivity opcje = zaawansowane();
		opcje.findViewById(R.id.opcje_zaawansowane_kopia_min_bazy_na_sd).performClick();

		assertEquals("Kopia bazy danych została zapisana na karcie SD.", ShadowToast.getTextOfLatestToast());
		File[] minimalne = kopie("S");
		// Sorting by name puts the copy just written last, so index 4 is the one opened below.
		Arrays.sort(minimalne);
		assertEquals(5, minimalne.length);
		// The first of the pre-made files is the one removed when the count is cut back to five.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "20000101_000000_S_user.db").exists());
		SQLiteDatabase kopia = SQLiteDatabase.openDatabase(minimalne[4].getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			assertEquals(1, liczba(kopia, "select count(*) from klienci where kod = 7"));
			// towary is among the excluded tables, so the copy holds its structure but no rows.
			assertEquals(0, liczba(kopia, "select count(*) from towary"));
			// Block dates are overwritten with a fixed value in the copy. The application database
			// keeps the value set above.
			assertEquals(1, liczba(kopia, "select count(*) from bloki where data = '1900-01-01 00:00:00'"));
			// getVersion reads the copy's SQLite user_version, which shows which schema the copy
			// was built from.
			assertEquals(12, kopia.getVersion());
		} finally {
			kopia.close();
		}
	}

	@Test
	public void przywrocenieKopiiZKartyZastepujeBazeAplikacji() throws Exception {
		OpcjeActivity opcje = zaawansowane();
		opcje.findViewById(R.id.opcje_zaawansowane_kopia_bazy_na_sd).performClick();
		// This row is added after the copy, so a real restore must remove it, as checked at the
		// end.
		Opcje.baza().execSQL("insert into konfiguracja (klucz, wartosc) values ('po_kopii', '1')");

		opcje.findViewById(R.id.opcje_zaawansowane_przywroc_baze).performClick();
		// The file list is a dialog fragment, and running pending transactions attaches it so
		// findFragmentByTag finds it.
		opcje.getSupportFragmentManager().executePendingTransactions();
		DialogPokazPliki dialog = (DialogPokazPliki) opcje.getSupportFragmentManager().findFragmentByTag(OpcjeActivity.DIALOG_PLIKI);
		AlertDialog lista = (AlertDialog) dialog.getDialog();
		// Only one full copy exists, so it is the first and only entry in the list.
		assertEquals(kopie("XL")[0].getName(), lista.getListView().getAdapter().getItem(0));
		shadowOf(lista).clickOnItem(0);

		assertEquals("Baza danych została przywrócona z kopii.", ShadowToast.getTextOfLatestToast());
		// After restoring, the options screen finishes.
		assertTrue(opcje.isFinishing());
		assertNull(Opcje.konf("po_kopii"));
	}

	/** Po usunieciu co drugiego wiersza strony sa w polowie puste; VACUUM je upakowuje. */
	@Test
	public void kompaktowanieZmniejszaBaze() throws Exception {
		// 100 rows of 1000 hex characters each (500 random bytes) fill many pages. Deleting even
		// rowids then leaves about half of each page empty.
		Opcje.baza().execSQL("create table smieci (a text)");
		for (int i = 0; i < 100; i++) {
			Opcje.baza().execSQL("insert into smieci values (hex(randomblob(500)))");
		}
		Opcje.baza().execSQL("delete from smieci where rowid % 2 = 0");
		// A separate connection to the same file reads page_count directly, before and after
		// compacting.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("pm_infinite_mobiz.db").getPath(), null, 0);
		try {
			int stronPrzed = liczba(db, "pragma page_count");
			OpcjeActivity opcje = zaawansowane();
			opcje.findViewById(R.id.opcje_zaawansowane_kompaktuj_baze_button).performClick();
			// Compacting runs in the background; the loop waits up to 5 s while Czekacz reports it
			// running.
			for (int i = 0; i < 100 && Czekacz.isOperacjaWTrakcie(); i++) {
				Thread.sleep(50);
			}
			ShadowLooper.idleMainLooper();
			// The progress dialog is closed once the work is done.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// Compacting must free more than 10 pages.
			assertTrue(liczba(db, "pragma page_count") < stronPrzed - 10);
		} finally {
			db.close();
		}
	}

	@Test
	public void zrodloDanychIAdresSynchronizacjiZapisaneWKonfiguracji() {
		OpcjeActivity opcje = zaawansowane();
		((Spinner) opcje.findViewById(R.id.zaawansowane_opcje_SpinnerZrodloDanych)).setSelection(1);
		((EditText) opcje.findViewById(R.id.opcje_zaawansowane_adresSynchronizacji_EditText)).setText("http://127.0.0.1:8080/synch");
		opcje.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK).performClick();

		// Spinner position 1 is stored as this value under format_zrodla_danych.
		assertEquals("MOBI_1_5_7", Opcje.konf("format_zrodla_danych"));
		// The address is read back through the application object, not the configuration table.
		assertEquals("http://127.0.0.1:8080/synch",
				((PmApplicationInterface) RuntimeEnvironment.getApplication()).getAdresSynchronizacji());
	}

	@Test
	public void usuniecieKataloguZdjecPoPotwierdzeniu() throws Exception {
		// The folder to delete comes from the thumbnail path in the configuration, here "zdjecia"
		// on the card.
		Opcje.baza().execSQL("insert into konfiguracja (klucz, wartosc) values ('miniaturki_sciezka_sd', 'zdjecia')");
		File katalog = new File(Environment.getExternalStorageDirectory(), "zdjecia");
		katalog.mkdirs();
		new File(katalog, "a.jpg").createNewFile();
		OpcjeActivity opcje = zaawansowane();
		opcje.findViewById(R.id.opcje_konfiguracja_Button_usun_zdjecia).performClick();
		// The folder is removed only after the positive button of the confirmation is clicked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertFalse(katalog.exists());
		assertEquals("Katalog zdjęć został usunięty.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wyczyszczenieBazyPoPotwierdzeniu() throws Exception {
		Opcje.baza().execSQL("insert into konfiguracja (klucz, wartosc) values ('przed', '1')");
		OpcjeActivity opcje = zaawansowane();
		opcje.findViewById(R.id.opcje_zaawansowane_wyczysc_baze_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals("Baza danych została wyczyszczona.", ShadowToast.getTextOfLatestToast());
		// As with restoring, the options screen finishes after the database is cleared.
		assertTrue(opcje.isFinishing());
		assertNull(Opcje.konf("przed"));
	}

	@Test
	public void testPodpisuZapisujeObrazNaKarcie() {
		OpcjeActivity opcje = zaawansowane();
		opcje.findViewById(R.id.opcje_konfiguracja_Button_podpis).performClick();
		Intent intent = shadowOf(opcje).getNextStartedActivity();
		// The signature screen is built from the intent the button started.
		PodpisActivity podpis = Robolectric.buildActivity(PodpisActivity.class, intent).setup().get();
		// Idling lets the screen finish its setup before the save button is clicked.
		ShadowLooper.idleMainLooper();
		podpis.findViewById(R.id.podpis_zapisz).performClick();

		// A saved signature is a non-empty PNG at a fixed path under mobiz_pliki on the card.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "mobiz_pliki/wiadomosci/podpisy/podpis_10_5.png").length() > 0);
		assertTrue(podpis.isFinishing());
	}
}
