package pl.fenvidor.pm.base.android.utils;

/**
 * Parametr w postaci pary nazwa - wartość, np. nagłówek HTTP albo parametr
 * zadania synchronizacji
 */
public class Parametr {

	/** nazwa parametru */
	private final String nazwa;

	/** wartość parametru */
	private final String wartosc;

	/**
	 * Konstruktor
	 * 
	 * @param nazwa
	 *            nazwa parametru
	 * @param wartosc
	 *            wartość parametru
	 */
	public Parametr(final String nazwa, final String wartosc) {
		this.nazwa = nazwa;
		this.wartosc = wartosc;
	}

	public String getNazwa() {
		return nazwa;
	}

	public String getWartosc() {
		return wartosc;
	}
}
