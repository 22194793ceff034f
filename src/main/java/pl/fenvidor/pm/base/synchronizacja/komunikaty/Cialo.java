/*
 * Serializable table that forms a message body: column definitions plus rows of values, where
 * position j in a row belongs to column j. The formatter reads value j of every row for each
 * column j, so each row needs at least as many values as there are columns.
 */
package pl.fenvidor.pm.base.synchronizacja.komunikaty;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.base.synchronizacja.dane.Kolumna;

public class Cialo implements Serializable {

	/**
	 * UID
	 */
	private static final long serialVersionUID = -5737575214721757795L;
	private final List<Kolumna> kolumny;
	private final List<List<Object>> wartosci;

	public Cialo(List<Kolumna> kolumny, List<List<Object>> wartosci) {
		this.kolumny = kolumny;
		this.wartosci = wartosci;
	}

	public int getIloscKolumn() {
		return kolumny.size();
	}

	public int getIloscWierszy() {
		return wartosci.size();
	}

	public Kolumna getKolumna(int pozycja) {
		return kolumny.get(pozycja);
	}

	public List<Object> getWiersz(int numerWiersza) {
		return wartosci.get(numerWiersza);
	}

}
