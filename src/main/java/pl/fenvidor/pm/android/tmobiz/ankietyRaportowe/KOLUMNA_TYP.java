package pl.fenvidor.pm.android.tmobiz.ankietyRaportowe;

/**
 * Mozliwe rodzaje wartosci kolumn ankiet
 * 
 * 
 */
public enum KOLUMNA_TYP {
	/** kolumna z wartoscia logiczna */
	LOGICZNY(1),
	/** kolumna z wartoscia tekstowa */
	TEKSTOWY(2),
	/** kolumna do ktorej sa przypisane wartosci ze slownika */
	LISTA_WYBORU(3),
	/** kolumna do przechowywania wartosci liczbowej */
	LICZBOWY(4);

	/** pole przechowujace kod enumeracji */
	private int kod;

	/**
	 * konstruktor enumeracji
	 * 
	 * @param kod
	 *            - kod enum
	 */
	private KOLUMNA_TYP(final int kod) {
		this.kod = kod;
	}

	/**
	 * Zwaca obiekt enum na podstawie kodu
	 * 
	 * @param kod
	 *            - kod enum po ktorym ma zostac wyszukany obiekt
	 * @return obiekt enum o podanym kodzie
	 */
	public static KOLUMNA_TYP getFromKod(final int kod) {
		// Linear scan; an unknown code returns null rather than throwing.
		for (KOLUMNA_TYP ak : values()) {
			if (ak.kod == kod) {
				return ak;
			}
		}
		return null;
	}
};
