/*
 * Serializable, ordered list of messages waiting to be written out; messages are appended one at a
 * time or in bulk, and read back by index from zero up to the count.
 */
package pl.fenvidor.pm.base.synchronizacja.komunikaty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AktywneKomunikaty implements Serializable {

	/**
	 * UID
	 */
	private static final long serialVersionUID = -4090429137550868464L;
	private final List<Komunikat> kom = new ArrayList<Komunikat>();

	public AktywneKomunikaty() {

	}

	public void dodaj(Komunikat komunikat) {
		kom.add(komunikat);
	}

	public void dodaj(List<Komunikat> komunikaty) {
		kom.addAll(komunikaty);
	}

	public int getIloscKomunikatow() {
		return kom.size();
	}

	public Komunikat getKomunikat(int pozycja) {
		return kom.get(pozycja);
	}

}
