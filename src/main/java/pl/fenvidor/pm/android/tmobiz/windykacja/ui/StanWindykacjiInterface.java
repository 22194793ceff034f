package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import pl.fenvidor.pm.android.tmobiz.windykacja.WindykacjaStan;

/**
 * Interfejs klas dla ktorych mozna uzyskac stan windykacji
 */
public interface StanWindykacjiInterface {
	/**
	 * Pobiera stan windykacji
	 * 
	 * @return stan windykacji
	 */
	public WindykacjaStan getStanWindykacji();
	
	/**
	 * Ustawia stan windykacji
	 * 
	 * @param windykacjaStan
	 *            Stan windykacji
	 */
	public void setStanWindykacji(WindykacjaStan windykacjaStan);
}
