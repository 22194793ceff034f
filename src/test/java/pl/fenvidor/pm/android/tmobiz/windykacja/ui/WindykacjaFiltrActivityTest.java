package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.fenvidor.pm.android.tmobiz.windykacja.ui.Windykacja.dokumenty;
import static pl.fenvidor.pm.android.tmobiz.windykacja.ui.Windykacja.klik;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import serwer.SerwerSynchronizacji;

/**
 * Filtr dokumentów na osobnym ekranie (WindykacjaFiltrActivity z fragmentem filtra), wynik wraca do listy.
 */
@RunWith(RobolectricTestRunner.class)
public class WindykacjaFiltrActivityTest {

	private SerwerSynchronizacji serwer;

	@Before
	public void setUp() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizujBezAktualizacji();
	}

	@After
	public void tearDown() {
		serwer.stop();
	}

	/**
	 * Filtr po numerze dokumentu (też ze spacją na końcu), wyczyszczenie filtra z paska, filtr po terminie
	 * z ostatnich 30 dni (bez tekstu) i „Wyczyść” na ekranie filtra, który wraca do wszystkich dokumentów.
	 */
	@Test
	public void filtrTekstemITerminemPlatnosci() throws Exception {
		WindykacjaActivity w = Windykacja.zKafelka(1001);
		assertEquals(4, dokumenty(w).size());

		WindykacjaFiltrActivity filtr = otworzFiltr(w);
		((EditText) filtr.findViewById(R.id.windykacja_dokument_filtr_Nazwa)).setText("0088");
		zatwierdz(w, filtr, R.id.windykacja_dokument_filtr_OK);

		assertEquals(Arrays.asList("FV/2024/0088"), dokumenty(w));
		assertEquals(View.VISIBLE, w.findViewById(R.id.szukacz_ImageButtonCzysc).getVisibility());
		klik(w, R.id.szukacz_ImageButtonCzysc);
		assertEquals(4, dokumenty(w).size());

		// spacja po numerze (jak po podpowiedzi klawiatury) nie dokłada wszystkich dokumentów
		filtr = otworzFiltr(w);
		((EditText) filtr.findViewById(R.id.windykacja_dokument_filtr_Nazwa)).setText("0088 ");
		zatwierdz(w, filtr, R.id.windykacja_dokument_filtr_OK);
		assertEquals(Arrays.asList("FV/2024/0088"), dokumenty(w));
		klik(w, R.id.szukacz_ImageButtonCzysc);

		filtr = otworzFiltr(w);
		klik(filtr, R.id.windykacja_dokument_filtr_radioOst);
		assertEquals("30", ((EditText) filtr.findViewById(R.id.windykacja_dokument_filtr_OstDni)).getText().toString());
		zatwierdz(w, filtr, R.id.windykacja_dokument_filtr_OK);
		// termin płatności w ostatnich 30 dniach ma tylko FV/2024/0061 (minął 3 dni temu)
		assertEquals(Arrays.asList("FV/2024/0061"), dokumenty(w));

		filtr = otworzFiltr(w);
		assertTrue(((RadioButton) filtr.findViewById(R.id.windykacja_dokument_filtr_radioOst)).isChecked());
		zatwierdz(w, filtr, R.id.windykacja_dokument_filtr_Domyslny);
		assertEquals(4, dokumenty(w).size());
	}

	/** Przycisk filtra otwiera ekran filtra z bieżącym filtrem (kod żądania 1). */
	private static WindykacjaFiltrActivity otworzFiltr(WindykacjaActivity w) throws Exception {
		klik(w, R.id.szukacz_ImageButtonFiltrZaawansowany);
		ShadowActivity.IntentForResult start = Shadows.shadowOf(w).getNextStartedActivityForResult();
		assertEquals(WindykacjaActivity.FILTR_DOK_KOD, start.requestCode);
		return BiuroTestowe.uruchomEkran(start.intent, 2);
	}

	/** Przycisk ekranu filtra kończy go z wynikiem, który system oddaje ekranowi windykacji. */
	private static void zatwierdz(WindykacjaActivity w, WindykacjaFiltrActivity filtr, int przycisk) {
		klik(filtr, przycisk);
		assertTrue(filtr.isFinishing());
		ShadowActivity cien = Shadows.shadowOf(filtr);
		Shadows.shadowOf(w).receiveResult(filtr.getIntent(), cien.getResultCode(), cien.getResultIntent());
		Windykacja.czekaj(w);
	}
}
