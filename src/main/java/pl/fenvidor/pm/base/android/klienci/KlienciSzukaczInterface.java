package pl.fenvidor.pm.base.android.klienci;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

/**
 * Implementations must be Serializable. warunek is the filter condition and ograniczenie the
 * maximum number of clients.
 */
public interface KlienciSzukaczInterface extends Serializable {
	/**
	 * Szukanie klientów na dany warunek filtrowania i maksymalna ilosc
	 */
	List<KlientInterface> getKlienci(BazaInterface baza, String warunek,
			int ograniczenie) throws BazaSqlException;

}
