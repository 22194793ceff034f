package pl.fenvidor.pm.android.tmobiz.utils;

import java.io.Serializable;

/**
 * klasa filtru ktora ma pole szukanyTekst
 * 
 */
public class FiltrPodstawowy implements Serializable {
	private static final long serialVersionUID = 5347612639607766613L;

	private String szukanyTekst;

	/**
	 * Konstruktor ustawiajacy szukany tekst
	 * 
	 * @param szukanyTekst
	 *            tekst do ustawienia w filtrze
	 */
	public FiltrPodstawowy(String szukanyTekst) {
		super();
		this.szukanyTekst = szukanyTekst;
	}

	/**
	 * Metoda czyszczaca wartosc tekstu do przeszukania
	 */
	public void wyczysc() {
		// Clearing stores an empty string rather than null.
		szukanyTekst = "";
	}

	/**
	 * Metoda zwracajaca informacje czy filtr jest wyczyszczony
	 * 
	 * @return true - jesli filtr wyczyszczony, false - jesli filtr ustawiony
	 */
	public boolean isWyczyszczony() {

		// Both null and "" count as cleared. A text made only of spaces counts as set.
		return (szukanyTekst == null || "".equals(szukanyTekst));
	}

	/**
	 * @return szukanyTekst
	 */
	public String getSzukanyTekst() {
		return szukanyTekst;
	}

	/**
	 * @param szukanyTekst
	 *            docelowa wartosc szukanyTekst
	 */
	public void setSzukanyTekst(String szukanyTekst) {
		this.szukanyTekst = szukanyTekst;
	}

	@Override
	public String toString() {
		return String.format("FiltrPodstawowy [szukanyTekst=%s, isWyczyszczony()=%s]", szukanyTekst,
				isWyczyszczony());
	}

}
