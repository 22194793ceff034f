/*
 * Orders offer positions by descending getIndeksInt value by calling compareTo on the second
 * argument with the first.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import java.util.Comparator;

/**
 * Comparator do porównywania indeksów malejaco
 */
class PozycjaIndeksMalejacoComparator implements Comparator<PozycjaOfertyInterface> {

	@Override
	public int compare(final PozycjaOfertyInterface object1, 
			final PozycjaOfertyInterface object2)
	{
		return object2.getIndeksInt().compareTo(object1.getIndeksInt());
	}
}
