/*
 * Orders offer positions by ascending ordered quantity using Double.compare, which gives a
 * consistent total order even for NaN.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import java.util.Comparator;

/**
 * Comparator do porównywania ilości
 */
class PozycjaIloscComparator implements Comparator<PozycjaOfertyInterface>{

	@Override
	public int compare(final PozycjaOfertyInterface lhs,
			final PozycjaOfertyInterface rhs) {
		
		return Double.compare(lhs.getIloscZamowiona(), rhs.getIloscZamowiona());
	}

}
