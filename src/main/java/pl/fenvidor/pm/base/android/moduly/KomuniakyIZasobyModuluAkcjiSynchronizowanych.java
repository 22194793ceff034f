/*
 * Holds the messages and resources that a synchronized-action module produces in one pass. They
 * are kept as two lists that callers extend through the add methods and later read back, for
 * example to count them.
 */
package pl.fenvidor.pm.base.android.moduly;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;

/**
 * Obiekt przechowujący listę komunikatów oraz Zasobów (nazwa dokumentu) dla
 * Modułu Akcji Synchronizowanej.
 * 
 */
public class KomuniakyIZasobyModuluAkcjiSynchronizowanych implements
		Serializable {

	private static final long serialVersionUID = 1240093677581796588L;

	private final List<Komunikat> komunikaty;
	private final List<ZasobModuluAkcjiSynchronizowanych> zasoby;

	public KomuniakyIZasobyModuluAkcjiSynchronizowanych() {
		komunikaty = new ArrayList<Komunikat>();
		zasoby = new ArrayList<ZasobModuluAkcjiSynchronizowanych>();
	}

	public KomuniakyIZasobyModuluAkcjiSynchronizowanych(
			List<Komunikat> komunikaty,
			List<ZasobModuluAkcjiSynchronizowanych> zasoby) {
		// Keeps the given lists themselves, not copies, so later additions through this object
		// also change the caller's lists. Null lists make the add methods throw
		// NullPointerException.
		this.komunikaty = komunikaty;
		this.zasoby = zasoby;
	}

	public List<Komunikat> getKomunikaty() {
		return komunikaty;
	}

	public List<ZasobModuluAkcjiSynchronizowanych> getZasoby() {
		return zasoby;
	}
	
	public void dodajKomunikaty(List<Komunikat> komunikatyDoDodania) {
		this.komunikaty.addAll(komunikatyDoDodania);
	}
	
	public void dodajZasoby(List<ZasobModuluAkcjiSynchronizowanych> zasobyDoDodania) {
		this.zasoby.addAll(zasobyDoDodania);
	}

}
