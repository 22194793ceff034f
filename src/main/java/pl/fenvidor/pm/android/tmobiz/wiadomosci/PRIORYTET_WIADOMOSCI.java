/*
 * Maps message priorities to a short code and a display name and back. NIEOKRESLONY stands for an
 * absent value and BLEDNY for one that cannot be matched.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci;

/** Reprezentuje priorytet wiadomoœci*/
public enum PRIORYTET_WIADOMOSCI {
	WYSOKI	("W", "Wysoki"),
	NORMALNY ("N", "Normalny"), 
	/**
	 * Its code and name are null, so the lookup loops never match it; it is returned only for null
	 * or empty input.
	 */
	NIEOKRESLONY (null, null), 
	BLEDNY ("BLEDNY", "Błędny");
	private String kodPriorytetu;
	private String nazwaPriorytetu;
	
	private PRIORYTET_WIADOMOSCI (String kodPriorytetu , String nazwaPriorytetu){
		this.kodPriorytetu = kodPriorytetu;
		this.nazwaPriorytetu = nazwaPriorytetu;
	}
	/**
	 * Zwraca kod priorytetu
	 */
	public String getKodPriorytetu(){
		return this.kodPriorytetu;
	}
	/**
	 * Zwraca nazwe priorytetu
	 */
	public String getNazwaPriorytetu(){
		return this.nazwaPriorytetu;
	}

	
	/**
	 * Poszukaj elementu enumeracji po kodzie priorytetu
	 * @param kodPriorytetu
	 * @return - element PRIORYTET_WIADOMOSCI
	 */
	static PRIORYTET_WIADOMOSCI byKod(String kodPriorytetu) {
		PRIORYTET_WIADOMOSCI priorytet;
		if(kodPriorytetu== null || "".equals(kodPriorytetu))
			priorytet = NIEOKRESLONY;
		else {
			// Any non-empty code without a match stays BLEDNY; "X" gives BLEDNY, while the literal
			// "BLEDNY" matches BLEDNY through the loop.
			priorytet = BLEDNY;
			if (kodPriorytetu != null)
				for (PRIORYTET_WIADOMOSCI p : PRIORYTET_WIADOMOSCI.values()) {
					if (kodPriorytetu.equals(p.getKodPriorytetu())) {
						priorytet = p;
						break;
					}
				}						
		}
		return priorytet;
	};	
	
	/**
	 * Poszukaj elementu enumeracji po nazwie priorytetu
	 * @param priorytet
	 * @return - element PRIORYTET_WIADOMOSCI
	 */
	public static PRIORYTET_WIADOMOSCI byNazwa(String priorytet) {
		PRIORYTET_WIADOMOSCI p;
		if(priorytet== null || "".equals(priorytet))
			p = NIEOKRESLONY;
		else {
			p = BLEDNY;
			if (priorytet != null)
				for (PRIORYTET_WIADOMOSCI s : PRIORYTET_WIADOMOSCI.values()) {
					// The match is exact and case-sensitive, so "Wysoki" yields WYSOKI but
					// "wysoki" yields BLEDNY.
					if (priorytet.equals(s.getNazwaPriorytetu())) {
						p = s;
						break;
					}
				}						
		}
		return p;
	}	
}
