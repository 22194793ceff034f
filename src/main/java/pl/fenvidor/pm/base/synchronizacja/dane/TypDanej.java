package pl.fenvidor.pm.base.synchronizacja.dane;

/**
 * Jeden z typów określających kolumnę w definicji tabeli bazy danych
 */
public enum TypDanej {
	liczba_calkowita("INT"),
	liczba_rzeczywista ("REAL"),
	tekst ("TEXT"),
	tekst_st ("TEXT_ST"),
	data ("DATE"),
	czas ("DATETIME"),
	//dane wysłane w postaci zakodowanej Base64
	blob_base64 ("BLOB_BASE64");
	
	
	/**
	 * getNazwa returns the label, not the constant name. For example, liczba_calkowita gives "INT"
	 * and czas gives "DATETIME".
	 */
	private String nazwa;
	
	private TypDanej(final String nazwa){
		this.nazwa = nazwa;
	}
	
	public String getNazwa(){
		return nazwa;
	}

}
