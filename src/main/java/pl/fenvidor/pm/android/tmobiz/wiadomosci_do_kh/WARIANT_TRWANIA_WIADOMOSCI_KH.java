/*
 * Duration variants of a customer message, keyed by the integer stored in wariant_trwania. The DAO
 * passes the codes of variants 2 and 3 as query parameters to select messages that are still to be
 * read.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci_do_kh;

public enum WARIANT_TRWANIA_WIADOMOSCI_KH {

	/**
	 * komunikat jednorazowy
	 */
	JEDNORAZOWA(1),
	
	/**
	 * komunikat cykliczny w podanym okresie
	 */
	CYKLICZNA_W_PODANYM_ORESIE(2),
	
	/**
	 * komunikat cykliczny do potwierdzenia przez klienta
	 */
	CYKLICZNA_DO_POTWIERDZENIA(3),
	
	
	/**
	 * wariant nieokreślony
	 */
	NIEOKRESLONA(null),
	
	BLEDNA(-1);
	
	private Integer kod;

	private WARIANT_TRWANIA_WIADOMOSCI_KH(Integer aKod){
		this.kod = aKod;
	}
	
	/**
	 * Null gives NIEOKRESLONA, and a matching code gives its constant. Any other value, such as 7,
	 * gives BLEDNA.
	 */
	static WARIANT_TRWANIA_WIADOMOSCI_KH byKod(Integer aKod) {
		WARIANT_TRWANIA_WIADOMOSCI_KH zmiennaWynik;

		if ((aKod != null) && !"".equals(aKod)) {

			if (aKod != null)
				for (WARIANT_TRWANIA_WIADOMOSCI_KH s : values())
					if (aKod.equals(s.kod)) {
						zmiennaWynik = s;
						return zmiennaWynik;
					}

			zmiennaWynik = BLEDNA;
		} else
			zmiennaWynik = NIEOKRESLONA;

		return zmiennaWynik;
	}

	public Integer getKod() {
		return kod;
	}
	
}
