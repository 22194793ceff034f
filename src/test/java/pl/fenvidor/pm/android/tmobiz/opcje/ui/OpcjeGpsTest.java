/*
 * Checks that the GPS wait time shows 120 when first opened, and that saving a new value stores it
 * in the configuration and returns to the options home fragment.
 */
package pl.fenvidor.pm.android.tmobiz.opcje.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.EditText;

import pl.fenvidor.pm.android.fmobiz.R;

/**
 * Czas oczekiwania na GPS: domyslne 120 s przy pierwszym otwarciu, zapis nowej wartosci.
 */
@RunWith(RobolectricTestRunner.class)
public class OpcjeGpsTest {

	@Test
	public void czasOczekiwaniaNaGpsZapisanyWKonfiguracji() {
		OpcjeActivity opcje = Opcje.otworz();
		Opcje.wybierz(opcje, 2);
		EditText czas = (EditText) opcje.findViewById(R.id.opcje_gps_EditTextCzasOczekiwania);
		assertEquals("120", czas.getText().toString());

		czas.setText("300");
		opcje.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK).performClick();
		// Without running pending transactions, the fragment container could still hold the GPS
		// fragment when it is checked below.
		opcje.getSupportFragmentManager().executePendingTransactions();

		assertEquals("300", Opcje.konf(OpcjeGpsFragment.CZAS_OCZEKIWANIA_KONF));
		assertTrue(opcje.getSupportFragmentManager().findFragmentById(R.id.opcje_FrameLayoutContent) instanceof OpcjeHomeFragment);
	}
}
