package pl.fenvidor.pm.android.tmobiz.strategie;

import java.util.List;

import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.zamowienia.KoszykPozycja;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieWEdycji;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;

/**
 * Strategia podzialu koszyka klienta na zamowienia
 */
public interface StrategiaTworzeniaZamowienZKoszyka {

	/**
	 * @param klient klient, dla ktorego tworzone sa zamowienia
	 * @param dostawca dostawca
	 * @param koszyk pozycje koszyka
	 * @return lista zamowien utworzonych z pozycji koszyka
	 */
	public List<ZamowienieWEdycji> getZamowieniaZKoszyka(KlientInterface klient, Dostawca dostawca, List<KoszykPozycja> koszyk);

}
