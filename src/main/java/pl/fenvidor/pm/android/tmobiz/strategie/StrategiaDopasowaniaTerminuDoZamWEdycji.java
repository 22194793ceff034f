package pl.fenvidor.pm.android.tmobiz.strategie;

import java.util.List;

import pl.fenvidor.pm.android.tmobiz.zamowienia.OkienkoCzasowe;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieWEdycji;

/**
 * Strategia wyboru terminow dostawy dopuszczalnych dla zamowienia
 */
public interface StrategiaDopasowaniaTerminuDoZamWEdycji {

	/**
	 * @param zamowienie zamowienie w edycji
	 * @param wszystkieTerminy wszystkie okienka czasowe klienta u dostawcy
	 * @return terminy dopuszczalne dla zamowienia
	 */
	public List<OkienkoCzasowe> getDostepneTerminy(ZamowienieWEdycji zamowienie, List<OkienkoCzasowe> wszystkieTerminy);

}
