/*
 * Checked exception for failures while parsing input data; since it extends the input-data
 * exception, a handler for the parent type also catches it.
 */
package pl.fenvidor.pm.base.synchronizacja.daneWejsciowe.wyjatki;

public class DaneWejscioweParsowanieException extends DaneWejscioweException {

	/**
	 * UID
	 */
	private static final long serialVersionUID = 6608105849772406093L;

	public DaneWejscioweParsowanieException(String info) {
		super(info);
	}

	public DaneWejscioweParsowanieException(String info, Throwable przyczyna) {
		super(info, przyczyna);
	}
}
