/*
 * Serializable list of named header values, kept in insertion order; values are appended, read by
 * position, or found by name.
 */
package pl.fenvidor.pm.base.synchronizacja.komunikaty;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import pl.fenvidor.pm.base.synchronizacja.dane.Dana;

public class Naglowek implements Serializable {

	/**
	 * UID
	 */
	private static final long serialVersionUID = -8904934209568064414L;
	private final List<Dana> daneNaglowka;

	public Naglowek(List<Dana> daneNaglowka) {
		this.daneNaglowka = daneNaglowka;
	}

	public Dana getDana(int pozycja) {
		return this.daneNaglowka.get(pozycja);
	}

	/**
	 * Returns the first value whose name matches ignoring case, so a search for "error_desc" finds
	 * "ERROR_DESC". Values without a name are skipped, and the result is null when nothing matches
	 * or the given name is null.
	 */
	public Dana getDanaByNazwa(String nazwa) {
		Iterator<Dana> iterator = this.daneNaglowka.iterator();
		Dana d;
		while (iterator.hasNext()) {
			d = iterator.next();
			if (d.getNazwa() != null && nazwa != null && d.getNazwa().toLowerCase().equals(nazwa.toLowerCase()))
				return d;
		}
		return null;
	}

	public int getIloscDanych() {
		return daneNaglowka.size();
	}

	public void addDana(Dana dana) {
		this.daneNaglowka.add(dana);
	}

	@Override
    public String toString() {
	    return this.daneNaglowka != null ? this.daneNaglowka.toString() : "null";
    }


}
