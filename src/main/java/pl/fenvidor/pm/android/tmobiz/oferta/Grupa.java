/*
 * Serializable value for one product group, pairing a code with a name and with an upper-case
 * standardized name derived from it at construction. The fields are final, so a group never
 * changes after it is built.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import java.io.Serializable;

import pl.fenvidor.pm.base.synchronizacja.dane.StandaryzacjaTekstu;

/**
 * Reprezentuje grupę.
 * 
 */
public class Grupa implements Serializable {

	private static final long serialVersionUID = -279019740029770856L;

	/**
	 * Grupa id
	 */
	private final String kod;
	/**
	 * Grupa nazwa
	 */
	private final String nazwa;

	/**
	 * Grupa nazwa standaryzowana
	 */
	private final String nazwaSt;

	public Grupa(final String kod, final String nazwa) {
		super();
		this.kod = kod;
		this.nazwa = nazwa;
		// Precomputed so callers of getNazwaSt get the stored value; toString runs the same
		// standardization and upper-casing again on each call.
		this.nazwaSt = StandaryzacjaTekstu.standaryzuj(nazwa).toUpperCase();
	}

	public final String getKod() {
		return kod;
	}

	public final String getNazwa() {
		return nazwa;
	}

	@Override
	public String toString() {
		return StandaryzacjaTekstu.standaryzuj(nazwa).toUpperCase();
	}

	/**
	 * Nazwa standaryzowana z użyciem metody StandaryzacjaTekstu.standaryzuj
	 * 
	 * @return
	 */
	public String getNazwaSt() {
		return this.nazwaSt;
	}
}
