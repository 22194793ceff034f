/*
 * Declares one no-argument callback, pokazSynchronizacjeDaneKlienta, returning nothing.
 */
package pl.fenvidor.pm.android.tmobiz.klienci;

public interface DaneKlientaSynchroInterface {

	public void pokazSynchronizacjeDaneKlienta();
}
