package pl.fenvidor.pm.android.tmobiz.klienci.ui;

import java.util.List;

import pl.fenvidor.pm.base.android.klienci.KlientInterface;

/**
 * metody które muszą być zaimplementowane aby wywołać międzyfragmentową komunikację
 */
public interface WybranoKlientaListener {

	/**
	 * Metoda wywoływana po wybraniu klienta.
	 * 
	 * @param klient
	 *            wybrany klient
	 */
	void onWybranoKlientaListener(KlientInterface klient, boolean saVusleSzczegolyWybrane, boolean CzyUzylKlientaZJakiejsWizyty);

	/**
	 * Metoda wywoływana po wybraniu wielu klientów. Przekazuje listę wybranych
	 * klientów
	 * 
	 */
	void onWybranoWieluListener(List<KlientInterface> wybraniKlienci);

	/**
	 * zwraca nazwę klasy docelowej
	 */
	String getNazwaKlasyDocelowej();

	/**
	 * zwraca listę kodów zaznaczonych klientów
	 */
	List<Integer> getKodyZaznaczonychKlientow();

}
