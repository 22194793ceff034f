package pl.fenvidor.pm.android.tmobiz.strategie;

/**
 * Jednostki miary, w ktorych zamawiana jest ilosc towaru.
 * Kolejnosc stalych odpowiada poziomom jednostek: od podstawowej (1) do palety (4).
 */
public enum JednostkiMiary {
	/** jednostka podstawowa (magazynowa) towaru */
	PODSTAWOWA("jm"),
	/** opakowanie zbiorcze (paczka) */
	OPK_ZB("oz"),
	/** warstwa na palecie */
	WARSTWA("war"),
	/** pelna paleta */
	PALETA("pal");

	/** skrot jednostki, zapisywany w koszyku i w konfiguracji */
	private final String resName;

	/**
	 * Konstruktor
	 * 
	 * @param resName
	 *            - skrot jednostki
	 */
	private JednostkiMiary(final String resName) {
		this.resName = resName;
	}

	/**
	 * @return skrot jednostki
	 */
	public String getResName() {
		return resName;
	}

	/**
	 * Zwraca jednostke miary na podstawie skrotu (bez rozrozniania wielkosci liter)
	 * 
	 * @param resName
	 *            - skrot jednostki
	 * @return jednostka miary lub null, gdy skrot jest nieznany
	 */
	public static JednostkiMiary find(final String resName) {
		for (JednostkiMiary j : values()) {
			if (j.resName.equalsIgnoreCase(resName)) {
				return j;
			}
		}
		return null;
	}
}
