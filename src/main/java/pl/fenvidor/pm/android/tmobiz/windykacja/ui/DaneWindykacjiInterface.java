/*
 * Callback contract for a payment list. obliczoneWartosci receives the payments, the collection
 * state and an info panel; pokazSzczegolyDokumentu receives a single payment.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import android.view.ViewGroup;

import java.util.List;

import pl.fenvidor.pm.android.tmobiz.windykacja.Platnosc;
import pl.fenvidor.pm.android.tmobiz.windykacja.WindykacjaStan;

public interface DaneWindykacjiInterface {
	public void obliczoneWartosci(List<Platnosc> listaPlatnosci,
			WindykacjaStan stanWindykacji, ViewGroup info);

	public void pokazSzczegolyDokumentu(Platnosc plat);

}
