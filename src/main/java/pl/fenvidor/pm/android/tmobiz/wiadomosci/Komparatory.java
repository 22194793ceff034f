/*
 * Holds a comparator that sorts Wiadomosc objects in ascending order of their integer id.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci;

import java.util.Comparator;

/**
 * Kontenert komparatorów ustalaj¹cych kolejnoœæ wiadomoœci podczas sortowania
 */
public class Komparatory {

	/**
	 * As an inner class, it is created through an instance of Komparatory.
	 */
	public class WiadomoscIdKomparator implements Comparator<Wiadomosc> {

		@Override
		public int compare(Wiadomosc w1, Wiadomosc w2) {
			if (w1.getId().intValue() < w2.getId().intValue())
				return -1;
			if (w1.getId().intValue() > w2.getId().intValue())
				return 1;
			return 0;
		}

	}
}
