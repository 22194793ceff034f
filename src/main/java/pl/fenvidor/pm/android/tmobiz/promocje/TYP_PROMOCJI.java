/*
 * Promotion types, each tied to the integer code stored in promo_typy_kod; DOWOLNE (-1) means any
 * type.
 */
package pl.fenvidor.pm.android.tmobiz.promocje;

public enum TYP_PROMOCJI {

	DOWOLNE(-1), CENOWE(5), GAZETKOWA(7), RABATOWE(6), PAKIETY(2);

	private Integer kod;

	/**
	 * Returns null when no type has the given code, including null.
	 */
	public static TYP_PROMOCJI byKod(Integer kod) {
		for (TYP_PROMOCJI p : values()) {
			if (p.kod.equals(kod))
				return p;
		}
		return null;
	}

	private TYP_PROMOCJI(Integer kod) {
		this.kod = kod;
	}

	@Override
	public String toString() {
		return "" + kod;
	}

	public Integer getKod() {
		return this.kod;
	}
}
