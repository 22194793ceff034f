/*
 * Checked exception carrying a message and, through the second constructor, an underlying cause,
 * both passed straight to Exception.
 */
package pl.fenvidor.pm.base.android.synchronizacja.wyjatki;

public class ImporterBlokowException extends Exception {
	private static final long serialVersionUID = -1972901121916033359L;

	public ImporterBlokowException(final String info) {
		super(info);
	}

	public ImporterBlokowException(final String info, final Throwable przyczyna) {
		super(info, przyczyna);
	}
}
