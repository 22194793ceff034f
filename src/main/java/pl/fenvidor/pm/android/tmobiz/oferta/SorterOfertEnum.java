package pl.fenvidor.pm.android.tmobiz.oferta;

/**
 * Opisuje atrybuty sortowania pozycji oferty
 * 
 * 
 */
public enum SorterOfertEnum
{
	/**
	 * BRAK leaves the offer unsorted; FiltrOferty starts with it.
	 */
	BRAK, NAZWA, CENA, INDEKS, ILOSC;
}
