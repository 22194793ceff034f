/*
 * The definition of one attribute, fixed after construction. It holds flags for required, multiple
 * answers, free-text answers, reminders and editability. Its answer type, kind and attribute type
 * are enum values. It also carries an ordering value, an importance scale, and links to a parent
 * attribute and an option. One constructor takes raw database values and converts them; the other
 * stores already converted values.
 */
package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami;

import android.text.TextUtils;

public class OdpAtr {
	
	private int kod;
	private String nazwa;
	private int dostawcy_kod_plat;
	private boolean wymagany;
	private boolean dopWieleOdp;
	private boolean dopSwobodnaOdp;
	private Integer odbAtrTypyKod;
	private OdpAtrTypOdpowiedzi typOdpowiedzi;
	private OdpAtrRodzaj rodzaj;
	private boolean przypominanie;
	private boolean moznaEdytowac;
	private Integer kolejnosc;
	private Integer odbAtrKodNad;
	private Integer odbAtrOpcjeKod;
	private OdpAtrTypAtrybutu typAtrybutu;
	private Integer skalaWaznosci;
	
	
	/**
	 * Flag texts count as true only when they are exactly "1", and przypominanieInt only when it
	 * equals 1, so null gives false. A null or empty rodzajText reaches findByKod as null. Any
	 * other text is parsed with Integer.valueOf, which throws NumberFormatException for non-digits
	 * such as "a". The other two enum lookups receive the raw code unchanged.
	 */
	public OdpAtr(int kod, String nazwa, int dostawcy_kod_plat, String wymaganyText, String dopWieleOdpText, String dopSwobodnaOdpText,
			Integer odbAtrTypyKod, String typOdpowiedziStr, String rodzajText, Integer przypominanieInt, String moznaEdytowacText, Integer kolejnosc,
			Integer odbAtrKodNad, Integer odbAtrOpcjeKod, Integer typAtrybutuInt, Integer skalaWaznosci) {
		this(
			kod
		   ,nazwa
		   ,dostawcy_kod_plat
		   ,"1".equals(wymaganyText)
		   ,"1".equals(dopWieleOdpText)
		   ,"1".equals(dopSwobodnaOdpText)
		   ,odbAtrTypyKod
		   ,OdpAtrTypOdpowiedzi.findByKod(typOdpowiedziStr)
		   ,OdpAtrRodzaj.findByKod(TextUtils.isEmpty(rodzajText) ? null : Integer.valueOf(rodzajText))
		   ,Integer.valueOf(1).equals(przypominanieInt)
		   ,"1".equals(moznaEdytowacText)
		   ,kolejnosc
		   ,odbAtrKodNad
		   ,odbAtrOpcjeKod
		   ,OdpAtrTypAtrybutu.findByKod(typAtrybutuInt)
		   ,skalaWaznosci
			);
	}
	
	/**
	 * Stores the arguments as given; the enum fields and boxed numbers may be null.
	 */
	public OdpAtr(int kod, String nazwa, int dostawcy_kod_plat, boolean wymagany, boolean dopWieleOdp, boolean dopSwobodnaOdp,
			Integer odbAtrTypyKod, OdpAtrTypOdpowiedzi typOdpowiedzi, OdpAtrRodzaj rodzaj, boolean przypominanie, boolean moznaEdytowac,
			Integer kolejnosc, Integer odbAtrKodNad, Integer odbAtrOpcjeKod, OdpAtrTypAtrybutu typAtrybutu, Integer skalaWaznosci) {
		this.kod = kod;
		this.nazwa = nazwa;
		this.dostawcy_kod_plat = dostawcy_kod_plat;
		this.wymagany = wymagany;
		this.dopWieleOdp = dopWieleOdp;
		this.dopSwobodnaOdp = dopSwobodnaOdp;
		this.odbAtrTypyKod = odbAtrTypyKod;
		this.typOdpowiedzi = typOdpowiedzi;
		this.rodzaj = rodzaj;
		this.przypominanie = przypominanie;
		this.moznaEdytowac = moznaEdytowac;
		this.kolejnosc = kolejnosc;
		this.odbAtrKodNad = odbAtrKodNad;
		this.odbAtrOpcjeKod = odbAtrOpcjeKod;
		this.typAtrybutu = typAtrybutu;
		this.skalaWaznosci = skalaWaznosci;
	}

	public int getKod() {
		return kod;
	}

	public String getNazwa() {
		return nazwa;
	}

	public int getDostawcy_kod_plat() {
		return dostawcy_kod_plat;
	}

	public boolean isWymagany() {
		return wymagany;
	}

	public boolean isDopWieleOdp() {
		return dopWieleOdp;
	}

	public boolean isDopSwobodnaOdp() {
		return dopSwobodnaOdp;
	}

	public Integer getOdbAtrTypyKod() {
		return odbAtrTypyKod;
	}

	public OdpAtrTypOdpowiedzi getTypOdpowiedzi() {
		return typOdpowiedzi;
	}

	public OdpAtrRodzaj getRodzaj() {
		return rodzaj;
	}

	public boolean isPrzypominanie() {
		return przypominanie;
	}

	public boolean isMoznaEdytowac() {
		return moznaEdytowac;
	}
	
	public Integer getKolejnosc()	{
		return kolejnosc;
	}
	
	public Integer getOdbAtrKodNad() {
		return odbAtrKodNad;
	}
	
	public Integer getOdbAtrOpcjeKod() {
		return odbAtrOpcjeKod;
	}

	public OdpAtrTypAtrybutu getTypAtrybutu() {
		return typAtrybutu;
	}
	
	public Integer getSkalaWaznosci()	{
		return skalaWaznosci;
	}
}
