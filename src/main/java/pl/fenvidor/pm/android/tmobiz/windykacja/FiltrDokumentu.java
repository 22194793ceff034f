/*
 * Holds the settings for filtering documents: a filter type, a from/to date range, a day count
 * kept as text, search text and an AND flag. The constructor and ustawDomyslnyFiltr reset these to
 * the defaults: type WSZYSTKIE and a 30-day range ending today. The fields dzis, dzienK, dzienS
 * and dniWstecz change only through their setters, which return the value they were given.
 * toString gives a multi-line dump of the dates, type and search text.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Patrz opis FiltrDokumentowWindykacja
 * 
 * 
 */
public class FiltrDokumentu implements Serializable {

	private static final long serialVersionUID = 3260861803086101470L;

	public enum TYP_FILTRU_DOK {
		DNI_WSTECZ, Z_DNIA, OD_DO, WSZYSTKIE
	};

	private TYP_FILTRU_DOK typ;

	private Date dniWstecz = null;
	private Date dzis = null;
	private Date dzienK = null;
	private Date dzienS = null;

	private String liczbaDniWstecz;

	private Date doDnia = null;
	private Date odDnia = null;
	
	private String szukanyTekst;
	private boolean spojnikAnd;

	public FiltrDokumentu() {
		ustawDomyslnyFiltr();
	}

	/**
	 * Leaves out liczbaDniWstecz and spojnikAnd; each null date is printed as "null".
	 */
	public String toString() {
		String wynik = "__________________________________________________________\n";

		wynik += "typ" + "\t\t" + "   :\t" + typ + "\n";
		wynik += "odDnia     :\t"
				+ (odDnia != null ? (odDnia.toLocaleString() + "\n") : "null\n");
		wynik += "doDnia     :\t"
				+ (doDnia != null ? (doDnia.toLocaleString() + "\n") : "null\n");
		wynik += "dzienS     :\t"
				+ (dzienS != null ? (dzienS.toLocaleString() + "\n") : "null\n");
		wynik += "dzienK     :\t"
				+ (dzienK != null ? (dzienK.toLocaleString() + "\n") : "null\n");
		wynik += "dzis       :\t"
				+ (dzis != null ? (dzis.toLocaleString() + "\n") : "null\n");
		wynik += "dniWstecz  :\t"
				+ (dniWstecz != null ? (dniWstecz.toLocaleString() + "\n")
						: "null\n");

		wynik += "szukanyTekst  :\t"
			+ (szukanyTekst != null ? (szukanyTekst + "\n")
					: "null\n");
		
		wynik += "________________________________________________________________\n";

		return wynik;
	}

	/**
	 * The local variable dzis hides the field of the same name, so the fields dzis and dniWstecz
	 * keep whatever they already held.
	 */
	public void ustawDomyslnyFiltr() {
		doDnia = null;
		odDnia = null;
		
		szukanyTekst ="";
		spojnikAnd=false;

		// Stored as text only; the date calculation below uses its own constant and does not read
		// this field.
		liczbaDniWstecz = "30"; // 30dni wstecz

		typ = TYP_FILTRU_DOK.WSZYSTKIE;

		final Calendar c = Calendar.getInstance();

		// The deprecated Date constructor takes the year minus 1900. This builds today at 23:59:59
		// in local time.
		final Date dzis = new Date(c.get(Calendar.YEAR) - 1900,
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

		// 30 dni w milisekundach
		c.setTime(new Date(dzis.getTime() - 2592000000L + 1000));

		// 2592000000 ms is 30 days. For example, 31 March 23:59:59 minus 30 days is 1 March
		// 23:59:59, and adding 1000 ms gives 2 March. Midnight of that day becomes odDnia, so 2 to
		// 31 March covers 30 calendar days.
		final Date dniwstecz = new Date(c.get(Calendar.YEAR) - 1900,
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

		setDoDnia(dzis);
		setOdDnia(dniwstecz);

	}

	public Date getOdDnia() {
		return odDnia;
	}

	public void setOdDnia(Date odDnia) {
		this.odDnia = odDnia;
	}

	public Date getDoDnia() {
		return doDnia;
	}

	public void setDoDnia(Date doDnia) {
		this.doDnia = doDnia;
	}

	public Date getDniWstecz() {
		return dniWstecz;
	}

	/**
	 * Returns its argument, so it can be used inline; the same holds for the other three Date
	 * setters.
	 */
	public Date setDniWstecz(Date dniWstecz) {

		this.dniWstecz = dniWstecz;
		return dniWstecz;
	}

	public Date getDzis() {
		return dzis;
	}

	public Date setDzis(Date dzis) {
		this.dzis = dzis;
		return dzis;
	}

	public Date getDzienK() {
		return dzienK;
	}

	public Date setDzienK(Date dzienK) {
		this.dzienK = dzienK;
		return dzienK;
	}

	public Date getDzienS() {
		return dzienS;
	}

	public Date setDzienS(Date dzienS) {
		this.dzienS = dzienS;
		return dzienS;
	}

	public TYP_FILTRU_DOK getTyp() {
		return typ;
	}

	public void setTyp(TYP_FILTRU_DOK typ) {
		this.typ = typ;
	}

	public String getLiczbaDniWstecz() {
		return liczbaDniWstecz;
	}

	public void setLiczbaDniWstecz(String liczbaDniWstecz) {
		this.liczbaDniWstecz = liczbaDniWstecz;
	}

	
	
	public void setSzukanyTekst(String szukanyTekst){
		this.szukanyTekst=szukanyTekst;
	}
	
	public String getSzukanyTekst(){
		return szukanyTekst;
	}
	
	
	public void setSpojnikAnd(boolean spojnikAnd){
		this.spojnikAnd = spojnikAnd;
	}
	
	public boolean isSpojnikAnd(){
		return spojnikAnd;
	}
	
}//end klasy FiltrDokumentu
