/*
 * Task status carrying a text code and a numeric code; byStatusy maps stored codes back to a
 * constant, trying the text code first and falling back to the number.
 */
package pl.fenvidor.pm.base.android.trasowki;

public enum STATUS_ZADANIA {
	NIEOKRESLONY(null, null), WYKONANE("W", 1), POMINIETE("O", 0),
	NIEDOTYCZY("P", 2), W_TRAKCIE_WYKONANIA("W_TRAKCIE", null),
	NOWE("N", null), BLEDNY_STATUS("BLAD", null);
	
	
	private String kodStatusWyk;
	private Integer kodStatus;

	STATUS_ZADANIA(final String kodStatusWyk, 
			final Integer kodStatus) {
		this.kodStatusWyk = kodStatusWyk;
		this.kodStatus = kodStatus;
	}

	public String toString() {
		return super.toString();
	}

	public String getKodStatusWyk() {
		return kodStatusWyk;
	}
	
	/**
	 * Both codes missing gives NIEOKRESLONY, and codes that match nothing give BLEDNY_STATUS. E.g.
	 * ("X", 1) finds no text match, then 1 gives WYKONANE; a constant whose code is null is never
	 * matched by that code.
	 */
	static STATUS_ZADANIA byStatusy(final String kodStatusWyk, 
			final Integer kodStatus){
				
			if ((kodStatusWyk == null || "".equals(kodStatusWyk))
						&& (kodStatus == null || "".equals(kodStatus))){
					return STATUS_ZADANIA.NIEOKRESLONY;
					}
			
			if(kodStatusWyk != null) {
				for (STATUS_ZADANIA typ : STATUS_ZADANIA.values()) {
					if (kodStatusWyk.equals(typ.kodStatusWyk)) {
						return typ;
						}
					}
				}
			if(kodStatus != null) {
				for (STATUS_ZADANIA typ : STATUS_ZADANIA.values()) {
					if (kodStatus.equals(typ.kodStatus)) {
						return typ;
						}
					}
				}
				return STATUS_ZADANIA.BLEDNY_STATUS;
			}
	
}
