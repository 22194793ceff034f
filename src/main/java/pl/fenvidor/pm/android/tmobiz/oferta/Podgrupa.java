package pl.fenvidor.pm.android.tmobiz.oferta;

import java.io.Serializable;

import pl.fenvidor.pm.base.synchronizacja.dane.StandaryzacjaTekstu;

/**
 * Klasa przechowujaca informacje o podgrupie
 */
public class Podgrupa implements Serializable {

	private static final long serialVersionUID = 2857012784056135072L;
	
	/** kod */
	private final String kod;
	/** kod grupy nadrzednej */
	private final String grupaKod;
	/** nazwa */
	private final String nazwa;
	/** standaryzowana nazwa */
	private final String nazwaSt;

	public Podgrupa(final String kod, final String grupaKod, final String nazwa){
		this.kod = kod;
		this.grupaKod = grupaKod;
		this.nazwa = nazwa;
		// Computed once here, so the standardized uppercase form is fixed for the object's
		// lifetime.
		this.nazwaSt = StandaryzacjaTekstu.standaryzuj(nazwa).toUpperCase();
	}

	/**
	 * @return the kod
	 */
	public final String getKod() {
		return kod;
	}

	/**
	 * @return the grupaKod
	 */
	public final String getGrupaKod() {
		return grupaKod;
	}

	/**
	 * @return the nazwa
	 */
	public final String getNazwa() {
		return nazwa;
	}
	
	/**
	 * zwraca standaryzowana nazwe
	 */
	@Override
	public String toString() {
		// Callers using toString, such as list displays, get the standardized uppercase name, not
		// nazwa.
		return this.nazwaSt;
	}
	
	
	public String getNazwaSt(){
		return this.nazwaSt;
	}
}
