package pl.fenvidor.pm.android.tmobiz.windykacja;

import java.util.Comparator;

/**
 * Klasy porównujące.
 * 
 * Komparatory do sortowania listy platnosci.
 * 
 */
public class KomparatoryPlatnosci {

	/**
	 * Komparaator do porównywania Platnosc po dokumencie
	 */
	public class PorownajPlatnoscPoDokumencie implements Comparator<Platnosc> {

		/**
		 * These comparators are inner classes, so they are built as new KomparatoryPlatnosci().new
		 * PorownajPlatnoscPoDokumencie(). A null document number throws NullPointerException.
		 */
		public int compare(Platnosc p1, Platnosc p2) {
			return p1.getDokumnet().compareTo(p2.getDokumnet());
		}

	}

	/**
	 * Komparaator do porównywania Platnosc po dacie wystawienia
	 */
	public class PorownajPlatnoscPoDacieWystawienia implements
			Comparator<Platnosc> {

		public int compare(Platnosc p1, Platnosc p2) {
			// A null issue date throws NullPointerException.
			return p1.getDataWyst().before(p2.getDataWyst()) ? -1 : p1
					.getDataWyst().after(p2.getDataWyst()) ? 1 : 0;
		}

	}

	/**
	 * Komparaator do porównywania Platnosc po terminie platnosci
	 */
	public class PorownajPlatnoscPoTerminiePlat implements
			Comparator<Platnosc> {

		public int compare(Platnosc p1, Platnosc p2) {
			// A null due date sorts before any date, and two nulls compare as equal.
			int i = 0;

			if (p1.getTerminPlat() != null || p2.getTerminPlat() != null) {
				if (p1.getTerminPlat() == null) {
					i = -1;
				} else if (p2.getTerminPlat() == null) {
					i = 1;
				} else {

					i = p1.getTerminPlat().before(p2.getTerminPlat()) ? -1 : p1
							.getTerminPlat().after(p2.getTerminPlat()) ? 1 : 0;
				}

			}

			return i;
		}

	}

	/**
	 * Komparaator do porównywania Platnosc po kwocie
	 */
	public class PorownajPlatnoscPoKwocie implements Comparator<Platnosc> {

		public int compare(Platnosc p1, Platnosc p2) {
			// Double.compare orders NaN after every number and -0.0 before 0.0.
			return Double.compare(p1.getKwota(), p2.getKwota());
		}

	}

	/**
	 * Komparaator do porównywania Platnosc po kwocie splaty
	 */
	public class PorownajPlatnoscPoKwocieSplaty implements Comparator<Platnosc> {

		public int compare(Platnosc p1, Platnosc p2) {
			return Double.compare(p1.getKwotaSplaty(), p2.getKwotaSplaty());
		}

	}

	/**
	 * Komparaator do porównywania Platnosc po kkwocie do zaplaty
	 */
	public class PorownajPlatnoscPoKwocieDoZaplaty implements
			Comparator<Platnosc> {
		public int compare(Platnosc p1, Platnosc p2) {
			return Double.compare(p1.getDoZaplaty(), p2.getDoZaplaty());
		}
	}

	/**
	 * Komparaator do porównywania Platnosc po kwocie do zaplaty pomniejszonej
	 * o sume pobranych splat
	 */
	public class PorownajPlatnoscPoRozliczniu implements Comparator<Platnosc> {
		public int compare(Platnosc p1, Platnosc p2) {
			// getLokRozliczenie re-sums the collected payments on every call, so each comparison
			// walks both lists.
			return Double.compare(p1.getLokRozliczenie(), p2.getLokRozliczenie());
		}
	}

}
