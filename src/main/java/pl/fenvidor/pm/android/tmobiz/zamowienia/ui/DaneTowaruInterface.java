package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;

/**
 * Interfejs komunikacyjny Fragmentów "DaneTowFragment" oraz Activity
 * 
 * 
 */
public interface DaneTowaruInterface {
	/**
	 * Passes the offer position whose details are to be shown to the implementing activity.
	 */
	public void opisTowaru(PozycjaOfertyInterface pozycja);
}
