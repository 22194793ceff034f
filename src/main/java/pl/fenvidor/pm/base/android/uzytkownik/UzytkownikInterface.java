package pl.fenvidor.pm.base.android.uzytkownik;

import java.io.Serializable;

/**
 * Extends Serializable, so implementations must keep all their fields serializable.
 */
public interface UzytkownikInterface extends Serializable {

	String getIdentyfikator();

	String getHaslo();

	Integer getRanga();

	Integer getTyp();

	String getEmail();

	String getTelefon();

	/**
	 * Jeżeli właściwości ustawione w obiekcie to typ urządzenia to PhMobiz, to
	 * funkcja zwraca true, w przeciwnym wypadku zwraca false
	 */
	boolean isTypuPhMobiz();
}
