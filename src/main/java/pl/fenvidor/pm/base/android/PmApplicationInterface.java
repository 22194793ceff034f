package pl.fenvidor.pm.base.android;

import android.app.Activity;

import java.util.List;

import pl.fenvidor.pm.base.android.aktualizacja.MenadzerAktualizacji;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.synchronizacja.PRAGMA_SYNCH;
import pl.fenvidor.pm.base.android.utils.Parametr;
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikInterface;

/**
 * Abstrakcyjny interfejs definiujący metody, które musi zawierać obiekt
 * Application wykorzystywany w aplikacji, powinien się z niego dziedziczyć!!!
 */
public interface PmApplicationInterface {

	/**
	 * Metoda pobiera obiekt zawierający dostęp do bazy danych
	 */
	public abstract BazaInterface getBaza();

	public abstract String getAdresSynchronizacji();

	public abstract PRAGMA_SYNCH getPragmaAsynchronous();

	public abstract List<Parametr> getParametryAplikacyjneSynchronizacji();

	/**
	 * In PmAbstractApplication this returns null when there is no database or no logged-in user.
	 */
	public abstract UzytkownikInterface getUzytkownik();

	/**
	 * isNoweUruchomienie and setNoweUruchomienie form a read/write pair over one boolean.
	 */
	public abstract boolean isNoweUruchomienie();

	public abstract void setNoweUruchomienie(boolean noweUruchomienie);

	/**
	 * PmAbstractApplication creates this on the first call and returns the same instance
	 * afterwards.
	 */
	public abstract MenadzerAktualizacji getMenadzerAktualizacji();

	/**
	 * Returned as a class rather than an instance, so the caller decides when to start it.
	 */
	public abstract Class<? extends Activity> getAktywnoscStartowa();

	/**
	 * Informuje, że baza została zmieniona
	 */
	abstract void updateBaza();

	/**
	 * Informuje, że dokonana została zmiana parametrów związanych z pracą w
	 * terenie
	 */
	abstract void updatePracaWTerenie();

}
