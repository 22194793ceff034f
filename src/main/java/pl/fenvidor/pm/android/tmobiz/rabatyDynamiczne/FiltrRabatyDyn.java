/*
 * Holds the two optional criteria for listing discounts: a client code, where any negative value
 * means unset (default -1), and a manufacturer-name fragment, where the empty string means unset.
 * It is Serializable so a screen can keep it in saved state.
 */
package pl.fenvidor.pm.android.tmobiz.rabatyDynamiczne;

import java.io.Serializable;

public class FiltrRabatyDyn implements Serializable {
	private static final long serialVersionUID = 3982134068722224247L;
	int kod_klienta = -1;
	String nazwa_producenta = "";



	/**
	 * @return the kod_klienta
	 */
	public int getKod_klienta() {
		return kod_klienta;
	}
	/**
	 * @param kod_klienta the kod_klienta to set
	 */
	public void setKod_klienta(int kod_klienta) {
		this.kod_klienta = kod_klienta;
	}
	/**
	 * @return the nazwa_producenta
	 */
	public String getNazwa_producenta() {
		return nazwa_producenta;
	}
	/**
	 * @param nazwa_producenta the nazwa_producenta to set
	 */
	public void setNazwa_producenta(String nazwa_producenta) {
		this.nazwa_producenta = nazwa_producenta;
	}


	public boolean isWyczyszczony() {
		// Cleared only when both criteria are unset; a set code with an empty name, or the
		// reverse, is not cleared.
		return (kod_klienta < 0) && nazwa_producenta.equals("") ;
	}

	public void wyczysc() {
		kod_klienta = -1;
		nazwa_producenta ="";
	}

	public void wyczyscNazwaProducenta() {
		nazwa_producenta ="";
	}

	public boolean isUstawionyKodKlienta() {
		return kod_klienta >= 0;
	}

	public boolean isUstawionaNazwaProd() {
		return ! nazwa_producenta.equals("");
	}



}
