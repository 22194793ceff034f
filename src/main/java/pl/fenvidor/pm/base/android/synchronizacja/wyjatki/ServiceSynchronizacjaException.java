/*
 * Checked exception with a message only; it has no constructor that takes a cause.
 */
package pl.fenvidor.pm.base.android.synchronizacja.wyjatki;

public class ServiceSynchronizacjaException extends Exception {
	private static final long serialVersionUID = 8028373243842405025L;

	public ServiceSynchronizacjaException(final String info) {
		super(info);
	}
}
