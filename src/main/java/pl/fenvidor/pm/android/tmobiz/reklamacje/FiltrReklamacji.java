package pl.fenvidor.pm.android.tmobiz.reklamacje;

import java.io.Serializable;
import java.util.Date;

/**
 * Filtr reklamacji.
 */
public class FiltrReklamacji implements Serializable {

	private static final long serialVersionUID = 6508532388277038278L;
	/**
	 * The DAO applies the date range only when both this and koniecOkresuWystRekl are non-null. A
	 * single date is ignored.
	 */
	Date poczatekOkresuWysRekl;
	Date koniecOkresuWystRekl;
	String powodReklamacji;
	String szukanyTekst;
	/**
	 * The DAO query does not read this field. Date filtering there depends only on both dates
	 * being set.
	 */
	FILTR_RODZAJ_DAT filtrRodzajDat;
	String decyzja;
	String indeksNazwa;
	String nrFaktNrRekl;

	/**
	 * Strings start as "" and the dates and filtrRodzajDat as null, so a new filter reports every
	 * criterion unset and isWyczyszczony returns true.
	 */
	public FiltrReklamacji() {
		szukanyTekst = "";
		powodReklamacji = "";
		decyzja = "";
		indeksNazwa = "";
		nrFaktNrRekl = "";
	}

	/**
	 * True only when none of the six checked criteria is set. szukanyTekst and filtrRodzajDat are
	 * not checked, so a filter with only those set still counts as cleared.
	 */
	public boolean isWyczyszczony() {
		if (!isUstawionyIndeksNazwaTowaru() && !isUstawionaDecyzja()
				&& !isUstawionyNrFakturyNrRekl() && !isUstawionyPowodRekl()
				&& !isUstawionaDataKonc() && !isUstawionaDataPocz()) {
			return true;
		} else {
			return false;
		}
	}

	public String getDecyzja() {
		return decyzja;
	}

	public void setDecyzja(String decyzja) {
		this.decyzja = decyzja;
	}

	public FILTR_RODZAJ_DAT getFiltrRodzajDat() {
		return filtrRodzajDat;
	}

	public void setFiltrRodzajDat(FILTR_RODZAJ_DAT filtrRodzajDat) {
		this.filtrRodzajDat = filtrRodzajDat;
	}

	public boolean isUstawionyIndeksNazwaTowaru() {
		// Null and "" both count as unset. A string of only spaces counts as set here, but the DAO
		// trims it and adds no condition.
		if (indeksNazwa != null && !indeksNazwa.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isUstawionyNrFakturyNrRekl() {
		if (nrFaktNrRekl != null && !nrFaktNrRekl.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isUstawionaDecyzja() {
		if (decyzja != null && !decyzja.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * Sprawdza, czy powód reklamacji został ustawiony.
	 * 
	 * @return <code>true</code> - powód ustawiony; <code>false</code> - nie
	 *         ustawiony
	 */
	public boolean isUstawionyPowodRekl() {
		// Uses the same rule as the other text criteria: null or "" means unset.
		if (powodReklamacji != null && !powodReklamacji.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * Sprawdza, czy data początkowa okresu wystawienia reklamacji została
	 * ustawiona.
	 * 
	 * @return <code>true</code> - data ustawiona; <code>false</code> - nie
	 *         ustawiona
	 */
	public boolean isUstawionaDataPocz() {
		if (poczatekOkresuWysRekl != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * Sprawdza, czy data końcowa okresu wystawienia reklamacji została
	 * ustawiona.
	 * 
	 * @return <code>true</code> - data ustawiona; <code>false</code> - nie
	 *         ustawiona
	 */
	public boolean isUstawionaDataKonc() {
		if (koniecOkresuWystRekl != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * Zwraca datę początkową okresu wystawienia reklamacji.
	 * 
	 * @return data początkowa okresu wystawienia reklamacji
	 */
	public Date getPoczatekOkresuWysRekl() {
		return poczatekOkresuWysRekl;
	}

	/**
	 * 
	 * Ustawia datę początkową okresu wystawienia reklamacji.
	 * 
	 * @param poczatekOkresuWysRekl
	 *            data początkowa okresu wystawienia reklamacji
	 */
	public void setPoczatekOkresuWysRekl(Date poczatekOkresuWysRekl) {
		this.poczatekOkresuWysRekl = poczatekOkresuWysRekl;
	}

	/**
	 * 
	 * Zwraca datę końcowa okresu wystawienia reklamacji.
	 * 
	 * @return data konćowa okresu wystawienia reklamacji
	 */
	public Date getKoniecOkresuWystRekl() {
		return koniecOkresuWystRekl;
	}

	/**
	 * 
	 * Ustawia datę końcową okresu wystawienia reklamacji.
	 * 
	 * @param koniecOkresuWystRekl
	 *            data końcowa okresu wystawienia reklamacji
	 */
	public void setKoniecOkresuWystRekl(Date koniecOkresuWystRekl) {
		this.koniecOkresuWystRekl = koniecOkresuWystRekl;
	}

	/**
	 * 
	 * Zwraca powód reklamacji, dla którego zostanie wykonane filtrowanie.
	 * 
	 * @return powód reklamacji
	 */
	public String getPowodReklamacji() {
		return powodReklamacji;
	}

	/**
	 * 
	 * Ustawia powód reklamacji, dla którego zostanie wykonane filtrowanie.
	 * 
	 * @param powodReklamacji
	 *            powód reklamacji
	 */
	public void setPowodReklamacji(String powodReklamacji) {
		this.powodReklamacji = powodReklamacji;
	}

	/**
	 * 
	 * Zwraca szukany tekst w powodzie reklamacji lub nazwie towaru
	 * 
	 * @return szukany tekst
	 */
	public String getSzukanyTekst() {
		return szukanyTekst;
	}

	/**
	 * 
	 * Ustawia szukany tekst w powodzie reklamacji lub nazwie towaru
	 * 
	 * @param szukanyTekst
	 *            szukany tekst
	 */
	public void setSzukanyTekst(String szukanyTekst) {
		this.szukanyTekst = szukanyTekst;
	}

	/**
	 * Zwraca String do filtrowania po nazwie lub indeksie towaru
	 * 
	 * @return
	 */
	public String getIndeksNazwa() {
		return indeksNazwa;
	}

	/**
	 * Zwraca String do filtrowania po nr reklamacji lub faktury
	 * 
	 * @return
	 */
	public String getNrFaktNrRekl() {
		return nrFaktNrRekl;
	}

	/**
	 * Ustawia String do filtrowania po nazwie lub indeksie towaru
	 * 
	 * @param indeksNazwa
	 */
	public void setIndeksNazwa(String indeksNazwa) {
		this.indeksNazwa = indeksNazwa;
	}

	/**
	 * Ustawia String do filtrowania po nr reklamacji lub faktury
	 * 
	 * @param nrFaktNrRekl
	 */
	public void setNrFaktNrRekl(String nrFaktNrRekl) {
		this.nrFaktNrRekl = nrFaktNrRekl;
	}

	/**
	 * 
	 * Typ wyliczeniowy reprezentujący sposoby filtrwania po datach.
	 * 
	 */
	public static enum FILTR_RODZAJ_DAT {
		/**
		 * Filtrowanie po ostatnich dniach
		 */
		Z_OSTATNICH_DNI,
		/**
		 * Filtrowanie po jednym dniu.
		 */
		Z_DNIA,
		/**
		 * Filtrowanie po okresie.
		 */
		OD_DATY_DO_DATY;
	}
}
