package pl.fenvidor.pm.android.tmobiz.windykacja;

/**
 * Opisuje typy sortowania platnosci
 * 
 * 
 */
public enum SorterPlatnosciTyp
{
	/**
	 * Each constant carries a distinct lowercase label from getOrder; WindykacjaStan defaults to
	 * TERMIN, not BRAK.
	 */
	BRAK("brak"), TERMIN("termin"), DOKUMENT("dokument"), KWOTA("kwota"), KWOTA_DO_ZAP("kwota_do_zap"), KWOTA_SPLATY(
			"kwota_splaty"), DATA_WYS("data_wys");

	/** typ sortowania */
	private String order;

	/**
	 * Konstruktor
	 * 
	 * @param order
	 */
	private SorterPlatnosciTyp(final String order)
	{
		this.order = order;
	}

	/**
	 * Zwraca typ sortowania
	 * 
	 * @return
	 */
	public String getOrder()
	{
		return order;
	}

}
