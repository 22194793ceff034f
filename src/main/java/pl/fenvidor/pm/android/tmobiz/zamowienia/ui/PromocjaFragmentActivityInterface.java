/*
 * Callbacks for showing promotions for the client or for one product.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

public interface PromocjaFragmentActivityInterface {
	public void pokazPromocjeKlienta();

	public void pokazPromocjeTowaru(String towar);
}
