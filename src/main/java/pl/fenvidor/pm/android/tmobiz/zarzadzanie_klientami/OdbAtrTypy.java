/*
 * An attribute type with a code, name, ordering value and description, set once in the constructor
 * and only read afterwards.
 */
package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami;

public class OdbAtrTypy {
	
	private int kod;
	private String nazwa;
	private int kolejnosc;
	private String opis;
	
	public OdbAtrTypy(int kod, String nazwa, int kolejnosc, String opis) {
		this.kod = kod;
		this.nazwa = nazwa;
		this.kolejnosc = kolejnosc;
		this.opis = opis;
	}
	
	public int getKod() {
		return kod;
	}
	
	public String getNazwa() {
		return nazwa;
	}

	public int getKolejnosc()	{
		return kolejnosc;
	}

	public String getOpis()	{
		return opis;
	}
	

}
