package pl.fenvidor.pm.android.tmobiz.wiadomosci;

import java.util.List;

/**
 * Interfejs listenera który nasłuchuje na listę wybranych odbiorców wiadomości
 * 
 */
public interface WybranoOdbiorcowListener {

	void onWybranoWieluListener(List<AdresatWiadomosci> wybraniAdresaci);

	/**
	 * Codes of the recipients currently marked. The chosen recipients themselves are delivered
	 * through onWybranoWieluListener.
	 */
	List<Integer> getKodyZaznaczonychOdbiorcow();
}
