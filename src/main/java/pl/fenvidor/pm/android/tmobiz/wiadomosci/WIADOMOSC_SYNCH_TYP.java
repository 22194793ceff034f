/*
 * Lists the kinds of message synchronisation, each tied to a short code, and turns codes back into
 * values.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci;

/** Reprezentuje wartoœæ parametru wiadomoœci okreœlaj¹cego co siê dzisz w ramach synchronizacji wiadomoœci*/
public enum WIADOMOSC_SYNCH_TYP {
	BRAK (null),
	INSERT_WSZYSTKICH_POL ("I"),
	UPDATE_DANYCH_ODBIORCY ("UO") ;	
	private String kod;
	
	private WIADOMOSC_SYNCH_TYP (String kod){
		this.kod = kod;
		
	}
	
	@Override
	public String toString()
	{
		// For BRAK, String.valueOf gives the text "null" instead of failing.
		return String.valueOf(this.kod);
	}
	/**
	 * Zwraca kod typu synchronizacji
	 */
	public String getKod(){
		return this.kod;		
	}
	
	public static WIADOMOSC_SYNCH_TYP byKod(String status) {		
		WIADOMOSC_SYNCH_TYP p;
		
		if(status== null || "".equals(status))
			p = WIADOMOSC_SYNCH_TYP.BRAK;
		else {
			// Unknown codes also give BRAK, so "X" and null both yield BRAK.
			p = WIADOMOSC_SYNCH_TYP.BRAK;
			
			for(WIADOMOSC_SYNCH_TYP s : WIADOMOSC_SYNCH_TYP.values()){
				if (status.equals(s.getKod())){
					p = s;
					break;
				}					
			};					
		}
		return p;
	}
}
