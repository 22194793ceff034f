package pl.fenvidor.pm.android.tmobiz.oferta;

/**
 * Opisuje kolejnosc sortowania pozycji oferty
 * 
 * 
 */
public enum SorterOfertKolejnoscEnum
{
	ROSNACO, MALEJACO;
}
