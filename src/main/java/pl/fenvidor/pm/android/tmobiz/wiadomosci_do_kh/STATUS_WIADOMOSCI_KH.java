/*
 * Read states of a customer message, each tied to the code kept in the status column. WiadomoscKh
 * stores that code and turns it back into a constant with byKod.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci_do_kh;

public enum STATUS_WIADOMOSCI_KH  {

	/**
	 * Komunikat nieodczytany
	 */
	NIEODCZYTANA("0"),

	/**
	 * Komunikat odczytany 
	 */
	ODCZYTANA("1"),
	
	/**
	 * Komunikat odczytany i potwierdzony	
	 */
	ODCZYTANA_I_POTWIERDZONA("2"),	
	
	/**
	 * status nie określony
	 */
	NIEOKRESLONA(null),
	
	/**
	 * status błędny
	 */
	BLEDNA("B");
	
	private String kodStatusu;

	private STATUS_WIADOMOSCI_KH(String aKodStatusu){
		this.kodStatusu = aKodStatusu;
	}
	
	public String getKodStatusu() {
		return kodStatusu;
	}
	
	/**
	 * A null or empty code gives NIEOKRESLONA. A code no constant holds, such as "7", gives
	 * BLEDNA, and "1" gives ODCZYTANA.
	 */
	static STATUS_WIADOMOSCI_KH byKod(String aKodStatusu) {
		STATUS_WIADOMOSCI_KH status;

		if ((aKodStatusu != null) && !"".equals(aKodStatusu)) {

			if (aKodStatusu != null)
				for (STATUS_WIADOMOSCI_KH s : values())
					if (aKodStatusu.equals(s.kodStatusu)) {
						status = s;
						return status;
					}

			status = BLEDNA;
		} else
			status = NIEOKRESLONA;

		return status;
	}

}
