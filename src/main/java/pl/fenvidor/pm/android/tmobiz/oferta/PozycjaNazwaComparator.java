/*
 * Orders offer positions by ascending name through the natural compareTo of getNazwa's result; a
 * null name on the left throws.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import java.util.Comparator;

/**
 * Comparator do nazw pozycji
 */
class PozycjaNazwaComparator implements Comparator<PozycjaOfertyInterface> {

	@Override
	public int compare(final PozycjaOfertyInterface object1,
			final PozycjaOfertyInterface object2) {
		
		return object1.getNazwa().compareTo(object2.getNazwa());
	}

}
