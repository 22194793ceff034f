package pl.fenvidor.pm.base.android.trasowki;

import java.util.Comparator;

/**
 * Komparatory zdefiniowane jako klasy wewnętrzne.
 *
 */
public class Komparatory {

	/**
	 * Inner, non-static classes: an instance needs an enclosing object, e.g. new Komparatory().new
	 * CzynnoscKomparator().
	 */
	public class CzynnoscKomparator implements Comparator<Czynnosc> {

		/**
		 * Komparator do sortowania czynności wg kodu zadania i kolejności
		 */
		public CzynnoscKomparator() {
		}

		@Override
		public int compare(Czynnosc cz1, Czynnosc cz2) {
			// Orders by task code first; kolejnosc only breaks ties between equal task codes.
			if (cz1.getPpZadaniaKod() < cz2.getPpZadaniaKod()) {
				return -1;
			} else if (cz1.getPpZadaniaKod() > cz2.getPpZadaniaKod()) {
				return 1;
			}

			if (cz1.getKolejnosc() < cz2.getKolejnosc()) {
				return -1;
			} else if (cz1.getKolejnosc() > cz2.getKolejnosc()) {
				return 1;
			}

			return 0;
		}
	}

	public class TrasowkiDataSkrotKomparator implements Comparator<Trasowka> {

		/**
		 * Komparator do sortowania trasówek alfabetycznie, wg. dat i skrótów
		 * klientów
		 */
		public TrasowkiDataSkrotKomparator() {
		}

		/**
		 * Both plan dates must be non-null. Within one date, shortcuts compare ignoring case and a
		 * missing shortcut sorts after any present one; two missing are equal.
		 */
		@Override
		public int compare(Trasowka t1, Trasowka t2) {
			// Uwaga - rosnąco po dacie, potem po skrócie
			if (t1.getDataPlan().equals(t2.getDataPlan())) {
				// ta sama data - porównanie skrótów, brak skrótu na końcu
				if (t1.getKlientSkrot() != null && t2.getKlientSkrot() != null) {
					return t1.getKlientSkrot().compareToIgnoreCase(
							t2.getKlientSkrot());
				} else if (t1.getKlientSkrot() == null
						&& t2.getKlientSkrot() != null) {
					return 1;
				} else if (t1.getKlientSkrot() != null
						&& t2.getKlientSkrot() == null) {
					return -1;
				} else {
					return 0;
				}
			} else if (t1.getDataPlan().before(t2.getDataPlan())) {
				return -1;
			} else if (t1.getDataPlan().after(t2.getDataPlan())) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	public class TrasowkiKodKomparator implements Comparator<Trasowka> {

		/**
		 * Komparator do sortowania trasówek rosnąco po kodzie trasowki
		 */
		public TrasowkiKodKomparator() {
		}

		@Override
		public int compare(Trasowka t1, Trasowka t2) {
			// Uwaga - rosnąco po kodzie
			if (t1.getKod() < t2.getKod()) {
				return -1;
			} else if (t1.getKod() > t2.getKod()) {
				return 1;
			} else {
				return 0;
			}
		}
	}
}
