package pl.fenvidor.pm.base.android.bloki;

/**
 * Blok danych pobierany przy synchronizacji (wiersz tabeli bloki)
 */
public class Blok {

	/** identyfikator bloku */
	private final int id;

	/** nazwa bloku, np. KONTRAHENCI */
	private final String nazwa;

	/** data ostatniego pobrania bloku w formacie "yyyy-MM-dd HH:mm:ss" */
	private final String data;

	/**
	 * Konstruktor
	 * 
	 * @param id
	 *            identyfikator bloku
	 * @param nazwa
	 *            nazwa bloku
	 * @param data
	 *            data ostatniego pobrania bloku
	 */
	public Blok(final int id, final String nazwa, final String data) {
		this.id = id;
		this.nazwa = nazwa;
		this.data = data;
	}

	public int getId() {
		return id;
	}

	public String getNazwa() {
		return nazwa;
	}

	public String getData() {
		return data;
	}
}
