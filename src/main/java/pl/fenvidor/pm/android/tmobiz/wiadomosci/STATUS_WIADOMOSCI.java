package pl.fenvidor.pm.android.tmobiz.wiadomosci;

/** Reprezentuje status wiadomoœci*/
public enum STATUS_WIADOMOSCI {
	ODEBRANA	("O", "Odebrane"), 
	WYSLANA	("W", "Wysłane"), 
	ROBOCZA	("R", "Robocze"),
	DO_WYSLANIA ("D", "Do wysłania"),
	/**
	 * NIEOKRESLONY is the "no status" value used by the default message filter. With a null code
	 * it is reachable only through null or empty input.
	 */
	NIEOKRESLONY (null, null),
	BLEDNY("BLEDNY", "Błędny");
	
	private String kodStatusu;
	private String nazwaStatusu;
	
	private STATUS_WIADOMOSCI (String kod , String nazwa){
		this.kodStatusu = kod;
		this.nazwaStatusu = nazwa;
	}
	/**
	 * Zwraca kod statusu
	 */
	public String getKodStatusu(){
		return this.kodStatusu;
	}
	/**
	 * Zwraca nazwe statusu
	 */
	public String getNazwaStatusu(){
		return this.nazwaStatusu;
	}

	
	/**
	 * Poszukaj elementu enumeracji po kodzie statusu
	 * @param kodStatusu
	 * @return - element STATUS_WIADOMOSCI
	 */
	static STATUS_WIADOMOSCI byKod(String kodStatusu) {
		STATUS_WIADOMOSCI p;
		// Never returns null: null or "" gives NIEOKRESLONY, and an unknown code gives BLEDNY. The
		// comparison is case-sensitive.
		if(kodStatusu== null || "".equals(kodStatusu))
			p = NIEOKRESLONY;
		else {
			p = BLEDNY;
			if (kodStatusu != null)
				for (STATUS_WIADOMOSCI s : STATUS_WIADOMOSCI.values()) {
					if (kodStatusu.equals(s.getKodStatusu())) {
						p = s;
						break;
					}
				}						
		}
		return p;
	};	
	
	/**
	 * Poszukaj elementu enumeracji po nazwie statusu
	 * @param status
	 * @return - element STATUS_WIADOMOSCI
	 */
	public static STATUS_WIADOMOSCI byNazwa(String status) {
		STATUS_WIADOMOSCI p;
		// Display names must match exactly, including Polish letters and spacing. For example, "Do
		// wysłania" matches DO_WYSLANIA, but "Do wyslania" gives BLEDNY.
		if(status== null || "".equals(status))
			p = NIEOKRESLONY;
		else {
			p = BLEDNY;
			if (status != null)
				for (STATUS_WIADOMOSCI s : STATUS_WIADOMOSCI.values()) {
					if (status.equals(s.getNazwaStatusu())) {
						p = s;
						break;
					}
				}						
		}
		return p;
	}	
	
	
}
