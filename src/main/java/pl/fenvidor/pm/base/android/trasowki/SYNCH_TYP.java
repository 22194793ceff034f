/*
 * Synchronisation operation types with short text codes; byKod turns a stored code back into a
 * constant.
 */
package pl.fenvidor.pm.base.android.trasowki;

public enum SYNCH_TYP {
	BRAK(null),
	INSERT_WSZYSTKICH_POL("I"),
	UPDATE_WSZYSTKICH_POL("U"),
	DELETE("D"),
	UPDATE_DATY_PLAN("UD"),
	UPDATE_STATUSU_WYK("UW"),
	NAGLOWEK_DO_UPDATE_CZYNNOSCI("CZ");
	
	SYNCH_TYP(final String kod) {
		this.kod = kod;
	}
	
	private String kod;

	/**
	 * Returns the code, so BRAK prints as "null" rather than its name.
	 */
	public String toString() {
		return String.valueOf(kod);
	}
	
	public String getKod() {
		return kod;
	}
	
	/**
	 * Null, empty and unknown codes all give BRAK.
	 */
	public static SYNCH_TYP byKod(final String status) {
		if (status == null || "".equals(status)) {
			return SYNCH_TYP.BRAK;
		}
		for (SYNCH_TYP typ : SYNCH_TYP.values()) {
			if (status.equals(typ.kod)) {
				return typ;
			}
		}
		return SYNCH_TYP.BRAK;
	}

}
