package pl.fenvidor.pm.base.android.moduly;

import java.io.Serializable;

/**
 * Klasa reprezentująca zasób w module akcji synchronizowanych
 * 
 */
public class ZasobModuluAkcjiSynchronizowanych implements Serializable{

	private static final long serialVersionUID = -3017891876384315175L;
	/**
	 * Both fields are final, so an instance never changes after construction. numerZasobu is the
	 * resource's number within its synchronized-action module.
	 */
	private final int numerZasobu;
	private final String plikZasobu;

	/**
	 * @param numerZasobu - numer zasobu w module akcji synchronizowanej.
	 * @param plikZasobu - nazwa pliku zasobu
	 */
	public ZasobModuluAkcjiSynchronizowanych(int numerZasobu, String plikZasobu) {
		this.numerZasobu = numerZasobu;
		this.plikZasobu = plikZasobu;
	}
	
	public int getNumerZasobu() {
		return numerZasobu;
	}
	public String getPlikZasobu() {
		return plikZasobu;
	}

}
