package pl.fenvidor.pm.android.tmobiz.wiadomosci;

/** Reprezentuje wartoœæ parametru wiadomoœci okreœlaj¹cego czy wyœwietliæ wiadomoœæ natychmiast czy po odœwieniu (wyborze zak³adki)*/
public enum WIADOMOSC_POPUP {
	BRAK ("B"),
	NORMALNY ("N"), 
	WAZNY ("W") ;
	
	private String kod;
	
	private WIADOMOSC_POPUP (String kod){
		this.kod = kod;
		
	}
	
	@Override
	public String toString()
	{
		// toString returns the code, not the constant name, so concatenation writes "B", "N" or
		// "W". Enum.valueOf will not accept that text; use byKod instead.
		return String.valueOf(this.kod);
	}
	/**
	 * Zwraca kod
	 */
	public String getKod(){
		return this.kod;		
	}
	
	public static WIADOMOSC_POPUP byKod(String status) {		
		WIADOMOSC_POPUP p;
		
		// Null, empty and unknown codes all fall back to BRAK. There is no error constant.
		if(status== null || "".equals(status))
			p = WIADOMOSC_POPUP.BRAK;
		else {
			p = WIADOMOSC_POPUP.BRAK;
			
			for(WIADOMOSC_POPUP s : WIADOMOSC_POPUP.values()){
				if (status.equals(s.getKod())){
					p = s;
					break;
				}					
			};					
		}
		return p;
	}
}
