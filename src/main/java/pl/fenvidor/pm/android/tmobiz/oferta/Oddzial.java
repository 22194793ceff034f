/*
 * Serializable value for one branch, holding a code, a name and a standardized name. The
 * standardized name is either derived from the name or supplied ready-made by the caller.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import java.io.Serializable;

import pl.fenvidor.pm.base.synchronizacja.dane.StandaryzacjaTekstu;

/**
 * Reprezentuje pojedynczy oddzial
 * 
 */
public class Oddzial implements Serializable {

	private static final long serialVersionUID = 7268503184536214850L;

	/**
	 * Oddzial id
	 */
	private final String kod;
	/**
	 * Oddzial nazwa
	 */
	private final String nazwa;

	/**
	 * Oddzial nazwa standaryzowana
	 */
	private final String nazwaSt;

	public Oddzial(final String kod, final String nazwa) {
		super();
		this.kod = kod;
		this.nazwa = nazwa;
		this.nazwaSt = StandaryzacjaTekstu.standaryzuj(nazwa).toUpperCase();
	}

	/**
	 * Stores nazwaSt exactly as passed, without standardizing it. getNazwaSt can therefore differ
	 * from toString, which always derives its text from nazwa.
	 */
	public Oddzial(final String kod, final String nazwa, final String nazwaSt) {
		super();
		this.kod = kod;
		this.nazwa = nazwa;
		this.nazwaSt = nazwaSt;
	}

	public final String getKod() {
		return this.kod;
	}

	public final String getNazwa() {
		return this.nazwa;
	}

	@Override
	public String toString() {
		return StandaryzacjaTekstu.standaryzuj(this.nazwa).toUpperCase();
	}

	public String getNazwaSt() {
		return this.nazwaSt;
	}

}
