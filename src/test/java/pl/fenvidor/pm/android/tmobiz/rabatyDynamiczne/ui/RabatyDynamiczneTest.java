/*
 * Opens the client's dynamic discounts from the client details on the route and checks the
 * filtered list. The list shows only the chosen client's discounts, ordered by producer name. The
 * search matches producer names regardless of letter case. A search that finds only another
 * client's producer empties the list and shows a toast, and clearing the search brings back every
 * row. Rows are compared as one string built by the wiersze helper.
 */
package pl.fenvidor.pm.android.tmobiz.rabatyDynamiczne.ui;

import static org.junit.Assert.assertEquals;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.Klienci;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import serwer.SerwerSynchronizacji;

/**
 * Rabaty dynamiczne klienta otwarte z danych klienta na trasie: lista klienta, szukanie po producencie,
 * czyszczenie.
 */
@RunWith(RobolectricTestRunner.class)
public class RabatyDynamiczneTest {

	private SerwerSynchronizacji serwer;

	@After
	public void tearDown() {
		serwer.stop();
	}

	@Test
	public void rabatyKlientaSzukaniePoProducencie() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		Activity trasa = Klienci.daneKlientaZTrasy();
		trasa.findViewById(R.id.info_client_rabaty_dynamiczne_btn).performClick();
		Activity rabaty = Klienci.nastepny(trasa);
		ListView lista = (ListView) rabaty.findViewById(R.id.f_rabaty_dynamiczne_listView);

		// tylko rabaty klienta Pod Lipą (1001), według nazwy producenta
		assertEquals("[Aroma Sp. z o.o. 3.0 %, Mleczna Dolina 2.5 %]", wiersze(lista));

		EditText szukaj = (EditText) rabaty.findViewById(R.id.szukacz_EditTextTekst);
		// Lower-case text must still match a producer name that starts with a capital letter.
		szukaj.setText("mleczna");
		rabaty.findViewById(R.id.szukacz_ImageButtonSzukaj).performClick();
		assertEquals("[Mleczna Dolina 2.5 %]", wiersze(lista));

		// producent z rabatem innego klienta
		szukaj.setText("Słodki");
		rabaty.findViewById(R.id.szukacz_ImageButtonSzukaj).performClick();
		// The producer exists but only has a discount for another client, so nothing is found and
		// a toast reports it.
		assertEquals(0, lista.getAdapter().getCount());
		assertEquals("Nie znaleziono rabatów.", ShadowToast.getTextOfLatestToast());

		rabaty.findViewById(R.id.szukacz_ImageButtonCzysc).performClick();
		// Runs posted work before counting, so the restored list is read after the clear has taken
		// effect.
		ShadowLooper.idleMainLooper();
		assertEquals(2, lista.getAdapter().getCount());
	}

	/**
	 * Builds "[producer rate, …]" in the same style as List.toString. Each row is taken from the
	 * adapter with no recycled view, so rows off screen are included too.
	 */
	private static String wiersze(ListView lista) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			View w = lista.getAdapter().getView(i, null, lista);
			sb.append(i > 0 ? ", " : "").append(tekst(w, R.id.f_rabaty_dynamiczne_nazwa_producenta)).append(' ')
					.append(tekst(w, R.id.f_rabaty_dynamiczne_wartosc_rabatu));
		}
		return sb.append(']').toString();
	}
}
