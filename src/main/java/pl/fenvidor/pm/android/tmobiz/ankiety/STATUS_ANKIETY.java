/*
 * Survey status held as a text code, with Polish labels from toString. byKod maps a code back and
 * falls back to BRAK for null, empty or unknown codes.
 */
package pl.fenvidor.pm.android.tmobiz.ankiety;

public enum STATUS_ANKIETY {
	SAVED("Saved"), SEND("Send"), BRAK(null);
	private String kod;

	private STATUS_ANKIETY(String kod) {
		this.kod = kod;
	}

	@Override
	public String toString() {
		// BRAK has a null code, so toString returns null for it.
		if(this.kod!=null){
			if(this.kod.equals("Saved"))
				return "Zapisana";
			if(this.kod.equals("Send"))
				return "Wysłana";
		}
		return this.kod;
	}
	
	
	public String getKod() {
		return kod;
	}

	public static STATUS_ANKIETY byKod(String status){
		if(status!=null && !"".equals(status)){
			STATUS_ANKIETY[] ankietys=STATUS_ANKIETY.values();
			for(STATUS_ANKIETY s: ankietys)
				if(status.equals(s.kod))
					return s;
		}
		return STATUS_ANKIETY.BRAK;
	}
}
