/*
 * An option of an attribute that does not change after construction: its code, the attribute code
 * it belongs to, its text and whether it allows a free-text answer.
 */
package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami;

public class OdbAtrOpcje {
	
	private int kod;
	private int odbAtrKod;
	private String tresc;
	private boolean dopSwobodnaOdp;
	
	/**
	 * Only the exact text "1" enables a free-text answer; null, "0", "" or " 1" all give false.
	 */
	public OdbAtrOpcje(int kod, int odbAtrKod, String tresc, String dopSwobodnaOdpText) {
		this(kod, odbAtrKod, tresc, "1".equals(dopSwobodnaOdpText));
	}
	
	public OdbAtrOpcje(int kod, int odbAtrKod, String tresc, boolean dopSwobodnaOdp) {
		this.kod = kod;
		this.odbAtrKod = odbAtrKod;
		this.tresc = tresc;
		this.dopSwobodnaOdp = dopSwobodnaOdp;
	}
	
	public int getKod() {
		return kod;
	}
	public int getOdbAtrKod() {
		return odbAtrKod;
	}
	public String getTresc() {
		return tresc;
	}
	
	public boolean isDopSwobodnaOdp() {
		return dopSwobodnaOdp;
	}

}
