/*
 * Orders offer positions by ascending getIndeksInt value through its natural compareTo; a null
 * value on the left throws NullPointerException.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import java.util.Comparator;

/**
 * Comparator do porównywania indeksów 
 */
class PozycjaIndeksComparator implements Comparator<PozycjaOfertyInterface> {

	@Override
	public int compare(final PozycjaOfertyInterface object1,
			final PozycjaOfertyInterface object2) {

		return object1.getIndeksInt().compareTo(object2.getIndeksInt());
	}

}
