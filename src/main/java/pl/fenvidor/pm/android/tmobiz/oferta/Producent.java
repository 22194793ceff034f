package pl.fenvidor.pm.android.tmobiz.oferta;

import java.io.Serializable;

import pl.fenvidor.pm.base.synchronizacja.dane.StandaryzacjaTekstu;

/**
 * Klasa kontenerowa na producenta
 */
public class Producent implements Serializable {

	private static final long serialVersionUID = -8928760952635581718L;

	/** kod producenta */
	private final String kod;

	/** nazwa producenta */
	private final String nazwa;

	private final String nazwaSt;

	/**
	 * Konstruktor obiektu
	 * 
	 * @param kod
	 *            kod producenta
	 * @param nazwa
	 *            nazwa producenta
	 */
	public Producent(final String kod, final String nazwa) {

		this.kod = kod;
		this.nazwa = nazwa;
		// Computed once here. toUpperCase uses the default locale, so the result can vary with the
		// device locale.
		this.nazwaSt = StandaryzacjaTekstu.standaryzuj(nazwa).toUpperCase();
	}

	/**
	 * @return the kod
	 */
	public final String getKod() {

		return kod;
	}

	/**
	 * @return the nazwa
	 */
	public final String getNazwa() {

		return nazwa;
	}

	/**
	 * @return the nazwaSt
	 */
	@Override
	public String toString() {

		// Recomputes the same value as nazwaSt on each call instead of reading the field.
		return StandaryzacjaTekstu.standaryzuj(nazwa).toUpperCase();
	}

	/**
	 * @return the nazwaSt
	 */
	public String getNazwaSt() {

		return nazwaSt;
	}

}
