package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami;

public enum OdpAtrTypOdpowiedzi {

	TEKST("tekst"), LICZBA("liczba"), NATURALNA("naturalna"), DATA("data"), TELEFON(
			"telefon"), EMAIL("email"), NUMER("numer");

	private String kod;

	OdpAtrTypOdpowiedzi(String kod) {
		this.kod = kod;
	}

	public String getKod() {
		return kod;
	}

	/**
	 * Zwraca obiekt o podanym kodzie.
	 * 
	 * @param kod
	 *            - kod typu odpowiedzi
	 * @return Obiekt odpowiedzi dla podanego kodu lub null - jeśli
	 *         nie istnieje
	 */
	public static final OdpAtrTypOdpowiedzi findByKod(String kod) {
		for (OdpAtrTypOdpowiedzi o : values()) {
			// The match is exact and case-sensitive. Because equals is called on the constant's
			// code, a null argument simply finds nothing and null is returned.
			if (o.getKod().equals(kod)) {
				return o;
			}
		}
		return null;
	}

}
