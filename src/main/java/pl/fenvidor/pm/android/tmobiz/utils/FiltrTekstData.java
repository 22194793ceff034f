/*
 * Holds a search filter made of partial text and a date range. The default range is computed once,
 * when the class loads, from the current date through Kalendarz. wyczysc restores empty text and
 * that default range, and isWyczyszczony compares the fields against those same defaults.
 */
package pl.fenvidor.pm.android.tmobiz.utils;

import java.io.Serializable;
import java.util.Date;

import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;

/**
 * klasa repezentująca filtr zawierajacy date od do i czesciowy tekst szukany
 * 
 */
public class FiltrTekstData implements Serializable {
	private static final long serialVersionUID = 5347612639607766613L;

    /** domyslna wartosc dla daty poczatkowej*/
    private static final Date domyslnaDataOd;
    /** domyslna wartosc dla daty koncowej*/
    private static final Date domyslnaDataDo;

	static {
        Date dzisiaj = new Date();
        Date koncowaData = Kalendarz.koniecDzisiejszegoDnia();
        Date poczatkoweData = Kalendarz.dataWstecz(dzisiaj, 30);
        poczatkoweData = Kalendarz.poczatekDnia(poczatkoweData);

        domyslnaDataOd = poczatkoweData;
        domyslnaDataDo = koncowaData;
    }

	private String szukanyTekst;
	
	private Date dataOd;
	private Date dataDo;
	
	public FiltrTekstData(){
		wyczysc();
	}
		
	public void wyczysc(){
		szukanyTekst = "";
		// The shared default Date objects are assigned here as they are, and isWyczyszczony
		// compares the fields against them with equals.
		dataDo = domyslnaDataDo;
		dataOd = domyslnaDataOd;
	}
	
	/**
	 * Null text counts as cleared whatever the dates are. Otherwise the text must be empty and
	 * both dates must equal the defaults to the millisecond, so changing only dataOd returns
	 * false.
	 */
	public boolean isWyczyszczony(){
		return (szukanyTekst == null ||
				("".equals(szukanyTekst) && domyslnaDataDo.equals(dataDo) && domyslnaDataOd.equals(dataOd)));
	}	
	

	@Override
	public String toString() {
		return String.format(
				"FiltrPodstawowy [szukanyTekst=%s, dataOd=%s, dataDo=%s, isWyczyszczony()=%s]",
				szukanyTekst, dataOd.toLocaleString(), dataDo.toLocaleString(),
				isWyczyszczony());
	}


	public String getSzukanyTekst() {
		return szukanyTekst;
	}


	public void setSzukanyTekst(String szukanyTekst) {
		this.szukanyTekst = szukanyTekst;
	}


	public Date getDataOd() {
		return dataOd;
	}


	public void setDataOd(Date dataOd) {
		this.dataOd = dataOd;
	}


	public Date getDataDo() {
		return dataDo;
	}


	public void setDataDo(Date dataDo) {
		this.dataDo = dataDo;
	}

}
