/*
 * Drives the client search screen opened from the orders tile, against test office data
 * synchronized from a local synchronization server. One test walks through text search, the route
 * filter, row details, clearing and picking a blocked client. Each list count depends on the
 * filters left by the step before, so the steps cannot be reordered or split without changing the
 * expected numbers.
 */
package pl.fenvidor.pm.android.tmobiz.klienci.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.ZamowienieActivity;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import serwer.SerwerSynchronizacji;

/**
 * Wyszukiwanie klienta na danych biura testowego, z kafelka zamówień: tekst, klienci z trasy, rozwinięcie
 * szczegółów, czyszczenie i wybór klienta.
 */
@RunWith(RobolectricTestRunner.class)
public class KlienciSzukaczTest {

	private SerwerSynchronizacji serwer;

	@After
	public void tearDown() {
		serwer.stop();
	}

	@Test
	public void szukanieTekstemIKlienciZTrasyDoZamowienia() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		Activity szukacz = Klienci.kafelek("Zamówienia");
		ListView lista = (ListView) szukacz.findViewById(R.id.klienci_szukacz_ListViewKlienci);
		// With no filter applied, the list holds all four clients of the test data.
		assertEquals(4, lista.getAdapter().getCount());

		((EditText) szukacz.findViewById(R.id.szukacz_EditTextTekst)).setText("groszek");
		szukacz.findViewById(R.id.szukacz_ImageButtonSzukaj).performClick();
		// The text filter takes effect only when the search button is clicked, not while typing.
		assertEquals(2, lista.getAdapter().getCount());

		// tylko klienci z dzisiejszej trasy; wybór zapamiętany w konfiguracji
		szukacz.findViewById(R.id.szukacz_ButtonTrasowki).performClick();
		// The route filter narrows the text result further: 2 clients become 1.
		assertEquals(1, lista.getAdapter().getCount());
		assertTrue(new KonfiguracjaDAO(BiuroTestowe.baza()).getBoolParametr("klienci_tylko_z_trasowki"));

		szukacz.findViewById(R.id.szukacz_ButtonSzczegoly).performClick();
		// Idling the main looper lets the list rebuild its row views, so getChildAt reads the
		// expanded row and not the previous layout.
		ShadowLooper.idleMainLooper();
		View wiersz = lista.getChildAt(0);
		assertEquals("Groszek Zgierz", tekst(wiersz, R.id.klienci_szukacz_pozycja_TextViewKhSkrot));
		assertEquals(View.VISIBLE, wiersz.findViewById(R.id.klienci_szukacz_pozycja_LinearLayoutSzczegoly).getVisibility());
		assertEquals("732-300-30-03", tekst(wiersz, R.id.klienci_szukacz_pozycja_TextViewKhNip));

		szukacz.findViewById(R.id.szukacz_ImageButtonCzysc).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("", tekst(szukacz, R.id.szukacz_EditTextTekst));
		// After clearing, the count is 3, not the opening 4, so clearing does not restore the
		// list's initial state.
		assertEquals(3, lista.getAdapter().getCount());

		// klient zablokowany: zamówienie dopiero po potwierdzeniu
		lista.performItemClick(lista.getChildAt(0), 0, 0);
		// Nothing starts until the positive button of the confirmation dialog is clicked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The order screen receives the chosen client as a serializable "kh" extra, and the search
		// screen finishes.
		Intent zamowienie = shadowOf(szukacz).getNextStartedActivity();
		assertEquals(ZamowienieActivity.class.getName(), zamowienie.getComponent().getClassName());
		assertEquals(1003, ((KlientInterface) zamowienie.getSerializableExtra("kh")).getKod().intValue());
		assertTrue(szukacz.isFinishing());
	}
}
