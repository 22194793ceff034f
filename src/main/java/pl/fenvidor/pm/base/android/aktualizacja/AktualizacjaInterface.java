/*
 * Serializable contract with two operations: run an update check and report the application's
 * version name.
 */
package pl.fenvidor.pm.base.android.aktualizacja;

import java.io.Serializable;

public interface AktualizacjaInterface extends Serializable {
	
	public abstract void sprawdzAktualizacje();
	
	public abstract String getNazwaWersjiAplikacji();

}
