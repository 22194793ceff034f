/*
 * Tests the user data screen reached from the home menu through the options list. A password
 * entered there lets synchronization with the test office succeed. E-mail and phone fields appear
 * only after the first synchronization, and their values are sent to the server as a DROID_DANE_PH
 * message on the next run. uzytkownikZMenu walks from the menu through options to the first list
 * entry, and ok saves the screen and confirms the message.
 */
package pl.fenvidor.pm.base.android.uzytkownik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.ile;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import pl.fenvidor.pm.android.tmobiz.klienci.ui.Klienci;
import pl.fenvidor.pm.base.android.R;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import serwer.SerwerSynchronizacji;

/**
 * Dane użytkownika z menu ekranu startowego przez opcje: hasło, z którym synchronizacja z biurem testowym
 * przechodzi, oraz e-mail i telefon przedstawiciela wysyłane przy synchronizacji.
 */
@RunWith(RobolectricTestRunner.class)
public class UzytkownikActivityTest {

	private SerwerSynchronizacji serwer;

	@After
	public void tearDown() {
		serwer.stop();
	}

	/** Menu ekranu startowego, „Użytkownik” na liście opcji. */
	private static UzytkownikActivity uzytkownikZMenu() throws Exception {
		Activity dom = BiuroTestowe.ekranStartowy();
		// clickMenuItem returns true only when the menu item was handled.
		assertTrue(shadowOf(dom).clickMenuItem(pl.fenvidor.pm.android.fmobiz.R.id.a_main_menu_uzytkownik));
		Activity opcje = Klienci.nastepny(dom);
		// Position 0 of the options list opens the user screen.
		shadowOf((ListView) opcje.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.opcje_home_listView)).performItemClick(0);
		ShadowLooper.idleMainLooper();
		return Klienci.nastepny(opcje);
	}

	/**
	 * Saves with OK, then checks the confirmation message, dismisses it with the positive button,
	 * and expects the screen to finish.
	 */
	private static void ok(UzytkownikActivity ekran) {
		ekran.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK).performClick();
		assertEquals("Dane użytkownika zostały zapisane.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ekran.isFinishing());
	}

	@Test
	public void hasloDoSynchronizacjiOrazEmailITelefonPrzedstawicielaWyslane() throws Exception {
		// The server is started without a synchronization, and the run below is expected to
		// succeed with the password typed on the screen.
		serwer = BiuroTestowe.uruchom("zle");
		UzytkownikActivity ekran = uzytkownikZMenu();
		// The identifier field is filled in before any synchronization.
		assertEquals("jkowalski", ((EditText) ekran.findViewById(R.id.uzytkownik_EditTextIdentyfikator)).getText().toString());
		// przed pierwszą synchronizacją użytkownik nie jest jeszcze przedstawicielem
		assertEquals(View.GONE, ekran.findViewById(R.id.uzytkownik_EditTextEmail).getVisibility());
		((EditText) ekran.findViewById(R.id.uzytkownik_EditTextHaslo)).setText("mobiz2024");
		ok(ekran);

		// An empty class list runs a full synchronization, after which the user counts as a
		// representative.
		BiuroTestowe.synchronizuj("");
		assertEquals(BiuroTestowe.podsumowanie(), ServiceSynchronizacja.STATUS_WYKONANIA.ZAKONCZONA,
				ServiceSynchronizacja.statusSynchronizacji);
		// The first run sends no representative data, because the e-mail and phone fields were
		// hidden and left empty.
		assertEquals(0, serwer.getOdebrane("DROID_DANE_PH").size());

		// The screen opened again now shows both fields.
		ekran = uzytkownikZMenu();
		assertEquals(View.VISIBLE, ekran.findViewById(R.id.uzytkownik_EditTextEmail).getVisibility());
		assertEquals(View.VISIBLE, ekran.findViewById(R.id.uzytkownik_EditTextTelefon).getVisibility());
		((EditText) ekran.findViewById(R.id.uzytkownik_EditTextEmail)).setText("jan.kowalski@hurtownia.pl");
		((EditText) ekran.findViewById(R.id.uzytkownik_EditTextTelefon)).setText("600700800");
		ok(ekran);
		// Saving marks the user row with synch_status '*', waiting to be sent.
		assertEquals(1, ile("select count(*) from uzytkownicy where email = 'jan.kowalski@hurtownia.pl' and synch_status = '*'"));

		BiuroTestowe.synchronizuj("");
		// After the second run, exactly one DROID_DANE_PH message has been received, carrying the
		// typed values in its EMAIL and TELEFON header fields.
		List<Komunikat> wyslane = serwer.getOdebrane("DROID_DANE_PH");
		assertEquals(1, wyslane.size());
		assertEquals("jan.kowalski@hurtownia.pl", wyslane.get(0).getDanaNaglByNazwa("EMAIL").asString());
		assertEquals("600700800", wyslane.get(0).getDanaNaglByNazwa("TELEFON").asString());
		// Once sent, the row's synch_status changes from '*' to '+'.
		assertEquals(1, ile("select count(*) from uzytkownicy where identyfikator = 'jkowalski' and synch_status = '+'"));
	}
}
