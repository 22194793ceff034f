package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami;

/**
 * Maps the integer codes 0 and 1 to their constants. findByKod returns null for an unknown code.
 */
public enum OdpAtrRodzaj {
	DLA_KONTARHENTA(0),

	DLA_OSOBY(1);

	private int kod;

	OdpAtrRodzaj(int kod) {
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
	public static final OdpAtrRodzaj findByKod(Integer kod) {
		// A null code yields null without scanning the constants.
		if (kod != null) {
			for (OdpAtrRodzaj o : values()) {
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
