/*
 * Checked exception for errors in input data, carrying a message and, optionally, the underlying
 * cause.
 */
package pl.fenvidor.pm.base.synchronizacja.daneWejsciowe.wyjatki;

public class DaneWejscioweException extends Exception {

	/**
	 * UID
	 */
	private static final long serialVersionUID = 8671208556970772337L;

	public DaneWejscioweException(String info) {
		super(info);
	}

	public DaneWejscioweException(String info, Throwable przyczyna) {
		super(info, przyczyna);
	}
}
