/*
 * Orders offer positions by descending net price; swapping the arguments to Double.compare
 * reverses the order, so NaN sorts first.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import java.util.Comparator;

/**
 * Komparator cen malejaco
 *
 */
class PozycjaCenaMalejacoComparator implements Comparator<PozycjaOfertyInterface> {

	@Override
	public int compare(final PozycjaOfertyInterface object1, 
			final PozycjaOfertyInterface object2)
	{
		return Double.compare(object2.getCenaNetto(), object1.getCenaNetto());
	}
}
