package pl.fenvidor.pm.android.tmobiz.oferta;

import java.io.Serializable;

import pl.fenvidor.pm.base.synchronizacja.dane.StandaryzacjaTekstu;

/**
 * Reprezentuje szablon oferty
 * 
 */
public class Szablon implements Serializable {

	private static final long serialVersionUID = -6328814273655021795L;

	/**
	 * Szablon id
	 */
	private final int kod;
	/**
	 * Szablon nazwa
	 */
	private final String nazwa;

	/**
	 * Szablon nazwa standaryzowana
	 */
	private final String nazwaSt;

	/**
	 * The standardised name is stored as given (column nazwa_st), as in the three-argument
	 * constructor of Oddzial.
	 */
	public Szablon(final int kod, final String nazwa, final String nazwaSt) {
		super();
		this.kod = kod;
		this.nazwa = nazwa;
		this.nazwaSt = nazwaSt;
	}

	public final int getKod() {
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
