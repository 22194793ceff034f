/*
 * Orders offer positions by descending name by calling compareTo on the second position's name
 * with the first's.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import java.util.Comparator;

/**
 * Comparator do nazw pozycji malejaco
 */
class PozycjaNazwaMalejacoComparator implements Comparator<PozycjaOfertyInterface> {

	@Override
	public int compare(final PozycjaOfertyInterface object1,
			final PozycjaOfertyInterface object2) {
		
		return object2.getNazwa().compareTo(object1.getNazwa());
	}

}
