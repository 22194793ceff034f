/*
 * Callback contract with one method that a host implements to display historical sales for a given
 * product code.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia;

public interface SprzedazHistFragmentActivityInterface {
	
	/**
	 * Pokazuje sprzedaż historyczną
	 */
	void pokazSprzedazHistoryczna(Integer kod_towaru);
}
