/*
 * Checked exception that carries a text message and, through its second constructor, a wrapped
 * cause.
 */
package pl.fenvidor.pm.base.synchronizacja.komunikaty.formater.wyjatki;

public class FormaterException extends Exception {

	private static final long serialVersionUID = -1447801893792120534L;

	public FormaterException(String info) {
		super(info);
	}

	public FormaterException(String info, Throwable przyczyna) {
		super(info, przyczyna);
	}
}
