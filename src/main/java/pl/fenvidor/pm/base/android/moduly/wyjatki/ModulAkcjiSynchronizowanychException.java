/*
 * Checked exception that carries only a detail message, handed to Exception.
 */
package pl.fenvidor.pm.base.android.moduly.wyjatki;

public class ModulAkcjiSynchronizowanychException extends Exception {

	
	private static final long	serialVersionUID	= 7305465722517963588L;

	public ModulAkcjiSynchronizowanychException(String detailMessage) {
		super(detailMessage);
	}
}
