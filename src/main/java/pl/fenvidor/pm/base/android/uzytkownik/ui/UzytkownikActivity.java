/*
 * Lets the user view and edit the stored system-user record: identifier and password, plus email
 * and phone when isTypuPhMobiz is true. onCreate takes the database from the Application object.
 * Without it, only an error layout is shown. Otherwise ustawKontrolkiIAkcje must run before
 * zaladujUzytkownika, because loading writes into the fields it looks up. OK validates the input
 * and saves through UzytkownikSystemuAdm, and Cancel finishes. The uzytkownik field holds the
 * loaded record and is changed in place when saving.
 */
package pl.fenvidor.pm.base.android.uzytkownik.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.Serializable;

import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.R;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.utils.Komunikaty;
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikSystemu;
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikSystemuAdm;

/**
 * Edycja parametrów uzytkownika systemu
 */
public class UzytkownikActivity extends Activity implements Serializable {
	private static final long serialVersionUID = 7095004898619486496L;

	private static final String TAG = "UzytkownikActivity";

	/**
	 * Interfejs bazy danych
	 */
	private BazaInterface baza;

	/**
	 * uzytkownik systemu
	 */
	private UzytkownikSystemu uzytkownik;

	/**
	 * Pole tekstowe identyfikatora użytkownika
	 */
	private EditText editTextIdentyfikator;

	/**
	 * Pole tekstowe hasla uzytkownika
	 */
	private EditText editTextHaslo;

	/**
	 * Pole tekstowe email nowa wartosc
	 */
	private EditText editTextEmail;

	/**
	 * Pole tekstowe telefon nowa wartosc
	 */
	private EditText editTextTelefon;

	/**
	 * Napis przy EditTexcie z mailem
	 */
	private TextView textViewEmail;
	/**
	 * Napis przy EditTexcie z telefonem
	 */
	private TextView textViewTelefon;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A null database selects the error layout and skips binding the controls and loading the
		// user, so no listeners exist in that state.
		baza = ((PmApplicationInterface) getApplication()).getBaza();
		if (baza == null) {
			setContentView(R.layout.blad_bazy);
		} else {
			setContentView(R.layout.uzytkownik);
			ustawKontrolkiIAkcje();
			zaladujUzytkownika();
		}
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false declines the search request, so a search key press does nothing on this
		// screen.
		return false;
	}

	private void zaladujUzytkownika() {
		final UzytkownikSystemuAdm uzytkownikSystemuAdm = new UzytkownikSystemuAdm(baza);
		try {
			this.uzytkownik = uzytkownikSystemuAdm.getUzytkownikAlboPusty();
			this.editTextIdentyfikator.setText(this.uzytkownik.getIdentyfikator());
			this.editTextHaslo.setText(this.uzytkownik.getHaslo());
			this.editTextEmail.setText(this.uzytkownik.getEmail());
			this.editTextTelefon.setText(this.uzytkownik.getTelefon());
			// The email and phone views are only ever made visible here, never hidden, so for
			// other user types they keep whatever visibility the layout gives them.
			if (this.uzytkownik.isTypuPhMobiz()) {
				this.textViewEmail.setVisibility(View.VISIBLE);
				this.textViewTelefon.setVisibility(View.VISIBLE);
				this.editTextEmail.setVisibility(View.VISIBLE);
				this.editTextTelefon.setVisibility(View.VISIBLE);
			}
		} catch (final BazaSqlException ex) {
			// After a read failure the screen stays open but read-only. Cancel becomes a close
			// button, and OK is disabled so ustawDaneUzytkownika cannot run while uzytkownik is
			// still unset.
			Log.e(UzytkownikActivity.TAG, "zaladujUzytkownika", ex);
			((Button) findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaAnuluj)).setText(R.string.zamknij);
			((Button) findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK)).setEnabled(false);
			this.editTextIdentyfikator.setEnabled(false);
			this.editTextHaslo.setEnabled(false);
			Komunikaty.blad(UzytkownikActivity.this, R.string.uzytk_odcz_bledy);
		}
	}

	private void PokazPolaEmailTelefon() {};

	private void ustawKontrolkiIAkcje() {
		this.editTextIdentyfikator = (EditText) findViewById(R.id.uzytkownik_EditTextIdentyfikator);
		this.editTextHaslo = (EditText) findViewById(R.id.uzytkownik_EditTextHaslo);
		this.editTextEmail = (EditText) findViewById(R.id.uzytkownik_EditTextEmail);
		this.editTextTelefon = (EditText) findViewById(R.id.uzytkownik_EditTextTelefon);
		this.textViewEmail = (TextView) findViewById(R.id.uzytkownik_TextViewEmail);
		this.textViewTelefon = (TextView) findViewById(R.id.uzytkownik_TextViewTelefon);
		((Button) findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaAnuluj))
		        .setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(final View v) {
				        UzytkownikActivity.this.finish();
			        }
		        });
		((Button) findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				ustawDaneUzytkownika();
			}
		});
	}

	private void ustawDaneUzytkownika() {
		// Only the identifier is trimmed. The password, email and phone are taken exactly as
		// typed, so a password made only of spaces passes the empty check below.
		final String identyfikator = this.editTextIdentyfikator.getText().toString().trim();
		final String haslo = this.editTextHaslo.getText().toString();
		final String email = this.editTextEmail.getText().toString();
		final String telefon = this.editTextTelefon.getText().toString();
		// Only the first missing value is reported, identifier before password, and uzytkownik is
		// not touched until both are present.
		if ("".equals(identyfikator)) {
			Komunikaty.blad(UzytkownikActivity.this, R.string.uzytk_brak_identyf);
		} else if ("".equals(haslo)) {
			Komunikaty.blad(UzytkownikActivity.this, R.string.uzytk_brak_haslo);
		} else {
			this.uzytkownik.setIdentyfikator(identyfikator);
			this.uzytkownik.setHaslo(haslo);

			// The flag compares the typed email and phone against the values still on uzytkownik,
			// so it must be computed before setEmail and setTelefon overwrite them. For example,
			// stored email "a@b" and typed "a@b" with the phone unchanged gives false. Email and
			// phone are saved even when their fields are hidden.
			boolean nowyEmailLubTelefon = false;
			if (((email != null) && (!email.equals(this.uzytkownik.getEmail())))
			        || ((telefon != null) && (!telefon.equals(this.uzytkownik.getTelefon())))) {
				nowyEmailLubTelefon = true;
			}
			this.uzytkownik.setEmail(email);
			this.uzytkownik.setTelefon(telefon);
			final UzytkownikSystemuAdm uzytkownikSystemuAdm = new UzytkownikSystemuAdm(baza);
			try {
				uzytkownikSystemuAdm.aktualizujUzytkownika(uzytkownik, nowyEmailLubTelefon);
				// On success the activity closes only when the information dialog's button is
				// clicked.
				Komunikaty.informacja(UzytkownikActivity.this, R.string.uzytk_akt_ok,
				        new DialogInterface.OnClickListener() {
					        @Override
					        public void onClick(final DialogInterface dialog, final int which) {
						        UzytkownikActivity.this.finish();
					        }

				        });
			} catch (final BazaSqlException ex) {
				// On a save failure the screen stays open, but uzytkownik already holds the new
				// values. Pressing OK again therefore computes the flag against them and passes
				// false unless the user edits email or phone once more.
				Log.e(UzytkownikActivity.TAG, "ustawDaneUzytkownika", ex);
				Komunikaty.blad(UzytkownikActivity.this, R.string.uzytk_akt_bledy);
			}
		}
	}
}
