/*
 * Opens the user data screen from position 0 of the options list and checks two cases. A new user
 * must give a login and password before saving. For an existing user of type 2, the e-mail and
 * phone fields are shown, and an edited e-mail is saved with synch_status "*".
 */
package pl.fenvidor.pm.android.tmobiz.opcje.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import pl.fenvidor.pm.base.android.R;
import pl.fenvidor.pm.base.android.uzytkownik.ui.UzytkownikActivity;

/**
 * Dane uzytkownika otwarte z listy opcji: login i haslo nowego uzytkownika, e-mail i telefon
 * uzytkownika PH oznaczane do wyslania.
 */
@RunWith(RobolectricTestRunner.class)
public class OpcjeUzytkownikTest {

	/**
	 * Position 0 only starts an activity, so the started intent is captured and built into a real
	 * UzytkownikActivity.
	 */
	private UzytkownikActivity otworzZOpcji() {
		OpcjeActivity opcje = Opcje.otworz();
		Opcje.wybierz(opcje, 0);
		return Robolectric.buildActivity(UzytkownikActivity.class, shadowOf(opcje).getNextStartedActivity()).setup().get();
	}

	/**
	 * Asserts that exactly one user row exists and returns its columns in the select's order:
	 * identifier, password, e-mail, phone, synch_status.
	 */
	private static String[] uzytkownik() throws Exception {
		Cursor c = Opcje.baza().rawQuery("select identyfikator, haslo, email, telefon, synch_status from uzytkownicy", null);
		try {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			return new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4) };
		} finally {
			c.close();
		}
	}

	/**
	 * Clicks the positive button of the most recent alert, then idles so its click handler runs.
	 */
	private static void potwierdz() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void nowyUzytkownikPodajeLoginIHaslo() throws Exception {
		UzytkownikActivity ekran = otworzZOpcji();
		// A user with no saved row does not see the e-mail field.
		assertEquals(View.GONE, ekran.findViewById(R.id.uzytkownik_EditTextEmail).getVisibility());
		((EditText) ekran.findViewById(R.id.uzytkownik_EditTextIdentyfikator)).setText(" ph1 ");
		ekran.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK).performClick();
		// A missing password shows a message and blocks saving; after it is dismissed, the screen
		// stays open.
		assertEquals("Podaj hasło.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		potwierdz();
		assertFalse(ekran.isFinishing());

		((EditText) ekran.findViewById(R.id.uzytkownik_EditTextHaslo)).setText("tajne");
		ekran.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK).performClick();
		AlertDialog informacja = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Dane użytkownika zostały zapisane.", shadowOf(informacja).getMessage().toString());
		potwierdz();

		// The screen finishes only after the save confirmation is dismissed.
		assertTrue(ekran.isFinishing());
		String[] zapisany = uzytkownik();
		assertEquals("ph1", zapisany[0]);
		assertEquals("tajne", zapisany[1]);
	}

	@Test
	public void uzytkownikPhZmieniaEmailDoWyslania() throws Exception {
		// Inserts an existing user with type 2, e-mail and phone. For this row the screen shows
		// the e-mail field filled in.
		Opcje.baza().execSQL("insert into uzytkownicy (identyfikator, haslo, ranga, typ, email, telefon) "
				+ "values ('ph1', 'tajne', 1, 2, 'stary@firma.pl', '600100200')");
		UzytkownikActivity ekran = otworzZOpcji();
		EditText email = (EditText) ekran.findViewById(R.id.uzytkownik_EditTextEmail);
		assertEquals(View.VISIBLE, email.getVisibility());
		assertEquals("stary@firma.pl", email.getText().toString());
		email.setText("nowy@firma.pl");
		ekran.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK).performClick();
		potwierdz();

		String[] zapisany = uzytkownik();
		assertEquals("nowy@firma.pl", zapisany[2]);
		// The phone keeps its old value, and synch_status becomes "*", marking the row for
		// sending.
		assertEquals("600100200", zapisany[3]);
		assertEquals("*", zapisany[4]);
	}
}
