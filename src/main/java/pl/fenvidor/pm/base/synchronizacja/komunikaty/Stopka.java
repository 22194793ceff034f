/*
 * Serializable footer: a list of named, typed values read by position, which the formatter prints
 * after the body in the same layout as the header.
 */
package pl.fenvidor.pm.base.synchronizacja.komunikaty;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.base.synchronizacja.dane.Dana;

public class Stopka implements Serializable {

	/**
	 * UID
	 */
	private static final long serialVersionUID = 2998417554512751293L;
	private final List<Dana> daneStopki;

	public Stopka(List<Dana> daneStopki) {
		this.daneStopki = daneStopki;
	}

	public Dana getDana(int pozycja) {
		return daneStopki.get(pozycja);
	}

	public int getIloscDanych() {
		return daneStopki.size();
	}

}
