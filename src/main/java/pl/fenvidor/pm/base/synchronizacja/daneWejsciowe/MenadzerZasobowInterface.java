package pl.fenvidor.pm.base.synchronizacja.daneWejsciowe;

import java.io.InputStream;
import java.io.Serializable;

import pl.fenvidor.pm.base.synchronizacja.daneWejsciowe.wyjatki.DaneWejscioweException;

/**
 * Interfejs obsługi zasobów modułowych
 */
public interface MenadzerZasobowInterface extends Serializable {
	/**
	 * 
	 * Pobiera zasób o podanej nazwie jako strumień wejściowy.
	 * 
	 * @param nazwaZasobu
	 *            nazwa zasobu, do którego nastepuje dostęp
	 * @return strumień z zawartością zasobu
	 */
	public InputStream getZasob(String nazwaZasobu) throws DaneWejscioweException;

}
