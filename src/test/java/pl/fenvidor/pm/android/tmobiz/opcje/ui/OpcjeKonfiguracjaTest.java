/*
 * Exercises the configuration fragment of the options screen. It saves the default unit, sorting
 * and thumbnail settings and reads them back on reopening. It extracts a photo archive from the
 * card with a question about overwriting, and restores that question after the screen is
 * recreated.
 */
package pl.fenvidor.pm.android.tmobiz.opcje.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import pl.fenvidor.pm.android.fmobiz.R;

/**
 * Konfiguracja: domyslna jednostka i sortowanie, miniaturki i ich katalog, rozpakowanie
 * zdjec z karty z pytaniem o nadpisanie.
 */
@RunWith(RobolectricTestRunner.class)
public class OpcjeKonfiguracjaTest {

	@Test
	public void nowyUzytkownikZapisujeKonfiguracjeIWidziJaPoPonownymOtwarciu() {
		OpcjeActivity opcje = Opcje.otworz();
		Opcje.wybierz(opcje, 1);
		Spinner jednostka = (Spinner) opcje.findViewById(R.id.opcje_konfiguracja_SpinnerDomyslnaJednostkaMiary);
		Spinner sortowanie = (Spinner) opcje.findViewById(R.id.opcje_konfiguracja_SpinnerDomyslneSortowanie);
		// These are the selections a user with no saved configuration sees.
		assertEquals("JM", jednostka.getSelectedItem());
		assertEquals("Nazwa rosnąco", sortowanie.getSelectedItem());
		jednostka.setSelection(1);
		sortowanie.setSelection(5);
		((CheckBox) opcje.findViewById(R.id.opcje_konfiguracja_CheckBoxPokazMin)).setChecked(true);
		((EditText) opcje.findViewById(R.id.opcje_konfiguracja_EditTextSciezkaMin)).setText("zdjecia");
		opcje.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK).performClick();
		opcje.getSupportFragmentManager().executePendingTransactions();

		// The configuration stores keys, not labels. Position 1 is stored as "oz" and shown as
		// "OZ"; position 5 is stored as "cena_malejaco".
		assertEquals("oz", Opcje.konf("domyslna_jednostka_miary"));
		assertEquals("cena_malejaco", Opcje.konf("domyslny_sposob_sortowania"));
		assertEquals("1", Opcje.konf("miniaturki_pokazuj"));
		assertEquals("zdjecia", Opcje.konf("miniaturki_sciezka_sd"));

		// Reopening builds a new fragment that loads its state from the configuration, not from
		// the previous widgets.
		Opcje.wybierz(opcje, 1);
		assertEquals("OZ", ((Spinner) opcje.findViewById(R.id.opcje_konfiguracja_SpinnerDomyslnaJednostkaMiary)).getSelectedItem());
		assertEquals("Cena malejąco", ((Spinner) opcje.findViewById(R.id.opcje_konfiguracja_SpinnerDomyslneSortowanie)).getSelectedItem());
		assertTrue(((CheckBox) opcje.findViewById(R.id.opcje_konfiguracja_CheckBoxPokazMin)).isChecked());
	}

	/**
	 * Pytanie pada przy pierwszym istniejacym pliku, a odpowiedz "Pomin istniejace" dotyczy juz
	 * tego pliku; pozostale pliki archiwum sa rozpakowane, archiwum oznaczone jako wypakowane.
	 */
	@Test
	public void rozpakowanieZdjecZKartyPomijaIstniejacePoOdpowiedzi() throws Exception {
		File karta = Environment.getExternalStorageDirectory();
		// Registers block statistics for the card path: 1000 blocks, all free and available, so
		// free-space queries on the card see room.
		ShadowStatFs.registerStats(karta, 1000, 1000, 1000);
		// Each entry's content is "nowy <name>", so after extraction each file shows whether it
		// came from the archive.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(karta, "zdjecia_mobiz_1.zip")));
		for (String nazwa : new String[] { "a.jpg", "b.jpg", "c.jpg" }) {
			zip.putNextEntry(new ZipEntry(nazwa));
			zip.write(("nowy " + nazwa).getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		zip.close();
		File katalog = new File(karta, "zdjecia");
		katalog.mkdirs();
		// An existing a.jpg holding "stary" is what makes the extraction ask about overwriting.
		Files.write(new File(katalog, "a.jpg").toPath(), "stary".getBytes(StandardCharsets.UTF_8));

		OpcjeActivity opcje = Opcje.otworz();
		OpcjeKonfiguracjaFragment konfiguracja = (OpcjeKonfiguracjaFragment) Opcje.wybierz(opcje, 1);
		((EditText) opcje.findViewById(R.id.opcje_konfiguracja_EditTextSciezkaMin)).setText("zdjecia");
		((Button) opcje.findViewById(R.id.opcje_konfiguracja_Button_rozpakuj_zdjecia)).performClick();

		DialogCzyNadpisac pytanie = null;
		// Extraction runs on a background thread. The loop waits up to 100 × 50 ms = 5 s, idling
		// the main looper each round so the posted dialog fragment gets added.
		for (int i = 0; i < 100 && pytanie == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			pytanie = (DialogCzyNadpisac) opcje.getSupportFragmentManager().findFragmentByTag(OpcjeActivity.DIALOG_CZY_NADPISAC_TAG);
		}
		assertNotNull(pytanie);
		((AlertDialog) pytanie.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Waits up to 10 s for the extraction thread to end, then idles one second of looper time
		// so the toast it posts is shown.
		konfiguracja.runner.join(10000);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		assertEquals("stary", new String(Files.readAllBytes(new File(katalog, "a.jpg").toPath()), StandardCharsets.UTF_8));
		assertEquals("nowy b.jpg", new String(Files.readAllBytes(new File(katalog, "b.jpg").toPath()), StandardCharsets.UTF_8));
		assertEquals("nowy c.jpg", new String(Files.readAllBytes(new File(katalog, "c.jpg").toPath()), StandardCharsets.UTF_8));
		// After extraction the archive is renamed with a "_wypakowany" suffix, so the original
		// name no longer exists.
		assertFalse(new File(karta, "zdjecia_mobiz_1.zip").exists());
		assertTrue(new File(karta, "zdjecia_mobiz_1.zip_wypakowany").exists());
		assertEquals("Rozpakowywanie zakończone.", ShadowToast.getTextOfLatestToast());
	}

	/** Pytanie o nadpisanie odtworzone po odtworzeniu ekranu pyta dalej o ten sam plik. */
	@Test
	public void pytanieONadpisaniePoOdtworzeniuEkranu() {
		// The controller is kept so the same activity can be recreated later.
		ActivityController<OpcjeActivity> ekran = Robolectric.buildActivity(OpcjeActivity.class).setup();
		Opcje.wybierz(ekran.get(), 1);
		// Shows the question directly with a file name, without running any extraction.
		ekran.get().showDialogCzyNadpisac("a.jpg");
		ShadowLooper.idleMainLooper();

		// recreate destroys and rebuilds the activity. The dialog fragment is restored by the
		// fragment manager and must still name the same file.
		OpcjeActivity opcje = ekran.recreate().get();
		DialogCzyNadpisac pytanie = (DialogCzyNadpisac) opcje.getSupportFragmentManager().findFragmentByTag(OpcjeActivity.DIALOG_CZY_NADPISAC_TAG);
		assertTrue(shadowOf((AlertDialog) pytanie.getDialog()).getMessage().toString().contains("a.jpg"));
	}
}
