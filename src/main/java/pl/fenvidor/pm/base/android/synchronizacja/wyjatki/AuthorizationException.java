package pl.fenvidor.pm.base.android.synchronizacja.wyjatki;

/**
 * Checked exception for a login refused by the synchronization server, carrying the underlying
 * cause.
 */
public class AuthorizationException extends Exception {
	private static final long serialVersionUID = 3859012478261593342L;

	public AuthorizationException(final Throwable przyczyna) {
		super(przyczyna);
	}
}
