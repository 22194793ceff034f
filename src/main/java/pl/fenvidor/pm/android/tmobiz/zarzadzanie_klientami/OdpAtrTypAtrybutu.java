package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami;

public enum OdpAtrTypAtrybutu {

	/**
	 * This is the only constant, so findByKod(1) returns DEFAULT and every other code, or null,
	 * returns null.
	 */
	DEFAULT(1);

	private int kod;

	OdpAtrTypAtrybutu(int kod) {
		this.kod = kod;
	}

	public int getKod() {
		return kod;
	}

	/**
	 * Zwraca obiekt o podanym kodzie.
	 * 
	 * @param kod
	 *            - kod szukanego obiektu
	 * @return Obiekt dla podanego kodu lub null - jeśli
	 *         nie istnieje
	 */
	public static final OdpAtrTypAtrybutu findByKod(Integer kod) {
		if (kod != null) {
			for (OdpAtrTypAtrybutu o : values()) {
				if (o.getKod() == kod.intValue()) {
					return o;
				}
			}
			return null;
		} else {
			return null;
		}
	}
}
