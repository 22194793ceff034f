package pl.fenvidor.pm.android.tmobiz.planysprzedazowe;

/**
 * Interfejs do uruchomienia edycji podziału planu realizacji
 * 
 */
public interface PodzialPlanuRealizacjiInterface {

	/**
	 * Edycja podziału planu realizacji
	 * 
	 * @param planSprzedazowyOdbiorca
	 * @param wartosc
	 *            - Nowa wartość podziału
	 */
	public void podzielPlanRealizacji(
			PlanSprzedazowyOdbiorca planSprzedazowyOdbiorca, double wartosc);

}
