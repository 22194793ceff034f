/*
 * Single-method callback through which a submitted string is handed to the listener.
 */
package pl.fenvidor.pm.base.android.ui.utils;

public interface KlawiaturaListenerInterface {
	public void onSubmit(String string);

}
