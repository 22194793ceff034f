/*
 * Serializable value for one assortment entry: a code, a display name, and a standardized
 * upper-case form of that name. All three are final and are set once when the object is built.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import java.io.Serializable;

import pl.fenvidor.pm.base.synchronizacja.dane.StandaryzacjaTekstu;

/**
 * Reprezentuje pojedynczy asortyment
 * 
 */
public class Asortyment implements Serializable {

	private static final long serialVersionUID = 5691483034535260092L;

	/**
	 * Asortyment id
	 */
	private final String kod;
	/**
	 * Asortyment nazwa
	 */
	private final String nazwa;

	/**
	 * Asortyment nazwa standaryzowana
	 */
	private final String nazwaSt;

	public Asortyment(final String kod, final String nazwa) {
		super();
		this.kod = kod;
		this.nazwa = nazwa;
		// The name goes through StandaryzacjaTekstu.standaryzuj and then toUpperCase; toString
		// repeats the same two steps, so both yield equal text.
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

	public String getNazwaSt() {
		return this.nazwaSt;
	}
}
