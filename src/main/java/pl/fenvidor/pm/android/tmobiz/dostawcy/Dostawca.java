package pl.fenvidor.pm.android.tmobiz.dostawcy;

import java.io.Serializable;

/*
 * klasa reprezenttująca dostawcę
 */
public class Dostawca implements Serializable {

	/**
	 * Fixed so serialized instances stay readable; changing it makes existing serialized data
	 * unreadable.
	 */
	private static final long serialVersionUID = -166074458400553715L;

	/**
	 * Identyfikator dostawcy
	 */
	private final int id;

	/**
	 * Kod dostawcy
	 */
	private final int kod;

	/**
	 * nazwa dostawcy
	 */
	private final String nazwa;

	/**
	 * kod oferty dostawcy
	 */
	private final Integer kodOferty;

	/**
	 * Konstruktor
	 * 
	 * @param id_
	 *            - Identyfikator dostawcy
	 * @param kod_
	 *            - Kod dostawcy
	 * @param nazwa_
	 *            - nazwa dostawcy
	 * @param kodOferty_
	 *            - kod oferty dostawcy, może być null
	 */
	public Dostawca(int id_, int kod_, String nazwa_, Integer kodOferty_) {
		super();
		this.id = id_;
		this.kod = kod_;
		this.nazwa = nazwa_;
		// kodOferty may be null, which keeps a missing offer code apart from 0.
		this.kodOferty = kodOferty_;
	}

	/**
	 * 
	 * Zwraca identyfikator dostawcy
	 * 
	 * @return int - Identyfikator dostawcy
	 */
	public int getId() {
		return id;
	}

	/**
	 * 
	 * Zwraca kod dostawcy
	 * 
	 * @return int -Kod dostawcy
	 */
	public int getKod() {
		return kod;
	}

	/**
	 * 
	 * Zwraca nazwę dostawcy
	 * 
	 * @return String - nazwa dostawcy
	 */
	public String getNazwa() {
		return nazwa;
	}

	/**
	 * 
	 * Zwraca kod oferty dostawcy
	 * 
	 * @return Integer - kod oferty dostawcy
	 */
	public Integer getKodOferty() {
		return kodOferty;
	}

	@Override
	public String toString() {
		// Returns the name, which may be null.
		return nazwa;
	}

}
