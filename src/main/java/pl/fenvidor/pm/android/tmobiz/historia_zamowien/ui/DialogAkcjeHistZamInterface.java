/*
 * Callback the host activity gets after this dialog deletes the order.
 */
package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

public interface DialogAkcjeHistZamInterface {

	void onUsunZamowienie();

}
