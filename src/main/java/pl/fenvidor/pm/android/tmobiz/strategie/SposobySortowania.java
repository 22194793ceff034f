package pl.fenvidor.pm.android.tmobiz.strategie;

/**
 * Sposoby sortowania oferty, z ktorych wybierany jest domyslny sposob sortowania.
 * Kod zapisywany jest w konfiguracji (domyslny_sposob_sortowania), pelna nazwa wyswietlana uzytkownikowi.
 */
public enum SposobySortowania {
	NAZWA_ROSNACO("nazwa_rosnaco", "Nazwa rosnąco"),
	NAZWA_MALEJACO("nazwa_malejaco", "Nazwa malejąco"),
	INDEKS_ROSNACO("indeks_rosnaco", "Indeks rosnąco"),
	INDEKS_MALEJACO("indeks_malejaco", "Indeks malejąco"),
	CENA_ROSNACO("cena_rosnaco", "Cena rosnąco"),
	CENA_MALEJACO("cena_malejaco", "Cena malejąco");

	/** kod sposobu sortowania */
	private final String kod;

	/** nazwa wyswietlana */
	private final String pelnaNazwa;

	/**
	 * Konstruktor
	 * 
	 * @param kod
	 *            - kod sposobu sortowania
	 * @param pelnaNazwa
	 *            - nazwa wyswietlana
	 */
	private SposobySortowania(final String kod, final String pelnaNazwa) {
		this.kod = kod;
		this.pelnaNazwa = pelnaNazwa;
	}

	public String getPelnaNazwa() {
		return pelnaNazwa;
	}

	/**
	 * Zwraca sposob sortowania o podanym kodzie
	 * 
	 * @param kod
	 *            - kod sposobu sortowania
	 * @return sposob sortowania lub null, gdy kod jest nieznany
	 */
	public static SposobySortowania byKod(final String kod) {
		for (SposobySortowania s : values()) {
			if (s.kod.equals(kod)) {
				return s;
			}
		}
		return null;
	}

	/**
	 * @param kod
	 *            - kod sposobu sortowania
	 * @return pelna nazwa sposobu sortowania lub null, gdy kod jest nieznany
	 */
	public static String nazwaByKod(final String kod) {
		SposobySortowania s = byKod(kod);
		return s == null ? null : s.pelnaNazwa;
	}

	/**
	 * @param nazwa
	 *            - pelna nazwa sposobu sortowania
	 * @return kod sposobu sortowania lub null, gdy nazwa jest nieznana
	 */
	public static String kodByNazwa(final String nazwa) {
		for (SposobySortowania s : values()) {
			if (s.pelnaNazwa.equals(nazwa)) {
				return s.kod;
			}
		}
		return null;
	}
}
