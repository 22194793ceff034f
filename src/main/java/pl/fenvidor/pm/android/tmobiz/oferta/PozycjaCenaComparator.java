/*
 * Orders offer positions by ascending net price via Double.compare, which places NaN last and -0.0
 * before 0.0.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import java.util.Comparator;

/**
 * Komparator cen 
 */
class PozycjaCenaComparator implements Comparator<PozycjaOfertyInterface> {

	@Override
	public int compare(final PozycjaOfertyInterface object1, final PozycjaOfertyInterface object2) {
		return Double.compare(object1.getCenaNetto(), object2.getCenaNetto());
	}
}
