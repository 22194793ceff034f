/*
 * Base Android application object that caches one update manager and, on each request, looks up
 * the logged-in user through the database that subclasses supply via getBaza.
 */
package pl.fenvidor.pm.base.android;

import android.app.Application;

import pl.fenvidor.pm.base.android.aktualizacja.MenadzerAktualizacji;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikInterface;
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikSystemuAdm;

public abstract class PmAbstractApplication extends Application implements PmApplicationInterface {
	public static boolean zaczytajDane = false;
	public static boolean pierwszeUruchomienie = true;
	private MenadzerAktualizacji menadzerAktualizacji = null;

	@Override
	public MenadzerAktualizacji getMenadzerAktualizacji() {
		// The manager is built on the first call only, so it keeps whichever database getBaza
		// returned at that moment.
		if (menadzerAktualizacji == null) {
			menadzerAktualizacji = new MenadzerAktualizacji(this.getApplicationContext(), this.getBaza());
		}
		return menadzerAktualizacji;
	}

	@Override
	public synchronized UzytkownikInterface getUzytkownik() {
		// Stays null when getBaza returns null or the lookup throws BazaSqlException, so callers
		// must handle a missing user.
		UzytkownikInterface result = null;
		BazaInterface baza = getBaza();
		if (baza != null) {
			// Utworzenie obiektu zarządzającego zalogowanym użytkownikiem
			UzytkownikSystemuAdm uzAdm = new UzytkownikSystemuAdm(baza);
			try {
				result = uzAdm.getUzytkownik();
			} catch (BazaSqlException e) {
				// brak użytkownika - zwracany jest null
			}
		}
		return result;
	}
}
