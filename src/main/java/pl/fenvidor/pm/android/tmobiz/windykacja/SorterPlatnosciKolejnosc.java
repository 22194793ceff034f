package pl.fenvidor.pm.android.tmobiz.windykacja;

/**
 * Opisuje kolejnosc sortowania
 * 
 * 
 */
public enum SorterPlatnosciKolejnosc
{
	/**
	 * Only two orders exist; each carries a lowercase label returned by getOrder.
	 */
	ROSNACO("rosnaco"), MALEJACO("malejaco");

	/** Kolejnosc sortowania */
	private String order;

	/**
	 * Konstruktor
	 * 
	 * @param order
	 *            - Kolejnosc sortowania
	 */
	private SorterPlatnosciKolejnosc(final String order)
	{
		this.order = order;
	}

	/**
	 * Zwraca kolejnosc sortowania
	 * 
	 * @return
	 */
	public String getOrder()
	{
		return order;
	}
}
