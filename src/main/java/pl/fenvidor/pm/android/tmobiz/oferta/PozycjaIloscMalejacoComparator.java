/*
 * Orders offer positions by descending ordered quantity, passing rhs before lhs to Double.compare
 * to reverse the ascending order.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import java.util.Comparator;

/**
 * Comparator do porównywania ilości malejaco
 */
class PozycjaIloscMalejacoComparator implements Comparator<PozycjaOfertyInterface>{

	@Override
	public int compare(final PozycjaOfertyInterface lhs,
			final PozycjaOfertyInterface rhs) {
		
		return Double.compare(rhs.getIloscZamowiona(), lhs.getIloscZamowiona());
	}

}
