/*
 * Represents a payment document whose data is fixed at construction, plus a changeable list of
 * payments collected against it. getDoZaplaty subtracts the repaid amount from the total.
 * getLokRozliczenie further subtracts the sum of the collected payments, which is recomputed from
 * the list on every call. getDniDoSplaty counts whole days from today to the due date, and
 * getLokalneKpString joins the ids of the collected payments.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;

/**
 * Klasta reprezentujaca dokument płutniczy
 * Platnosci sa agregowane do listy - dokumentow
 * 
 *  
 */
public class Platnosc implements Serializable{

	private static final long serialVersionUID = 1L;

	private final String idDok;
	private final int dostawcyKodPlat;
	private final int odbiorcyKod;
	// splata do tej platnosci
	private final double kwotaSplaty;
	private final String dokumnet;
	private final double kwota;
	private final Date terminPlat;
	private final int odbiorcyKodPlat;
	private final Date dataWyst;
	private final boolean saPobraneSplaty; //czy K.P. (czyleiy splata) 
	private final int platKOdWew;
	
	// Istotna jest lista KP -- one rezerwuja kwotę platnosi.
	private double sumaPobranychSplat;
	private List<PobranaSplataPlatnosci> pobraneSplaty;

	/**
	 * Konstruktor dkemntu płatniczego
	 */
	public Platnosc(String idDok, int dostawcyKodPlat, int odbiorcyKod,
			double kwotaSplaty, String dokumnet, double kwota,
			Date terminPlat, int odbiorcyKodPlat, Date dataWyst,
			boolean saPobraneSplaty, int platKOdWew) {
		super();
		this.idDok = idDok;
		this.dostawcyKodPlat = dostawcyKodPlat;
		this.odbiorcyKod = odbiorcyKod;
		this.kwotaSplaty = kwotaSplaty;
		this.dokumnet = dokumnet;
		this.kwota = kwota;
		this.terminPlat = terminPlat;
		this.odbiorcyKodPlat = odbiorcyKodPlat;
		this.dataWyst = dataWyst;
		this.saPobraneSplaty = saPobraneSplaty;
		this.platKOdWew = platKOdWew;
		sumaPobranychSplat = 0D;
		// The list starts empty; setPobraneSplaty swaps in the caller's list, after which adding
		// and clearing act on that list.
		pobraneSplaty = new ArrayList<PobranaSplataPlatnosci>();
	}// konstruktor

	public String getIdDok() {
		return idDok;
	}

	public int getDostawcyKodPlat() {
		return dostawcyKodPlat;
	}

	public int getOdbiorcyKod() {
		return odbiorcyKod;
	}

	public double getKwotaSplaty() {
		return kwotaSplaty;
	}

	public String getDokumnet() {
		return dokumnet;
	}

	public double getKwota() {
		return kwota;
	}

	public Date getTerminPlat() {
		return terminPlat;
	}

	public int getOdbiorcyKodPlat() {
		return odbiorcyKodPlat;
	}

	public Date getDataWyst() {
		return dataWyst;
	}
	
	public boolean isSaPobraneSplaty() {
		return saPobraneSplaty;
	}


	public int getPlatKOdWew() {
		return platKOdWew;
	}

	
	/**
	 * Algorytm:
	 * DoZaplaty=kwota-kwotaSplaty
	 */
	public double getDoZaplaty() {
		// For example, kwota 100 and kwotaSplaty 30 give 70.
		return kwota - kwotaSplaty;
	}


	public void dodajPobranaSplate(PobranaSplataPlatnosci spalta){
		pobraneSplaty.add(spalta);
	}
	
	public void wyczyscPobraneSplaty(){
		pobraneSplaty.clear();
	}
	
	
/**
 * Ile dni do sapłaty platnosci	ujemne-po terminie
 */
	public long getDniDoSplaty(){

		// 86400000 ms = 1 dzien
		return terminPlat != null ? Math.round(
				(Kalendarz.poczatekDnia(terminPlat).getTime() - Kalendarz
						.poczatekDzisiejszegoDnia().getTime())
						/ 86400000.0 ) : -1000;
	}
	 

	/**
	 * Kwota do zaplaty pomniejszona o sume lokalnych KP.
	 * W szczegolnosci platnosci z lokalmeni KP moga
	 * miec zero i nie nalezy ich brac do obslugi
	 */
	public double getLokRozliczenie() {
		// Continuing that example, 70 to pay with collected payments of 20 and 50 gives 0.
		return getDoZaplaty() - getSumaPobranychSplat();
	}
	
/**
 * Aktualna suma KP wszystkich splat
 */
	public double getSumaPobranychSplat() {
		// The total is rebuilt from the list on every call, so any value set through
		// setSumaPobranychSplat is overwritten here.
		sumaPobranychSplat=0D;
		for (PobranaSplataPlatnosci psp : pobraneSplaty) {
			sumaPobranychSplat+=psp.getPobranaKwota();
		}
		return sumaPobranychSplat;
	}

	public void setSumaPobranychSplat(double sumaPobranychSplat) {
		this.sumaPobranychSplat = sumaPobranychSplat;
	}

	/**
	 * A null list makes the sum and string methods throw NullPointerException when they iterate
	 * it.
	 */
	public void setPobraneSplaty(List<PobranaSplataPlatnosci> pobraneSplaty2) {
		this.pobraneSplaty=pobraneSplaty2;
	}

	
	/**
	 * Returns the internal list itself, so changes made by the caller alter later sums.
	 */
	public List<PobranaSplataPlatnosci> getPobraneSplaty() {
		return pobraneSplaty;
	}
	
	public String getLokalneKpString(){
		String tekst="";
		for (PobranaSplataPlatnosci psp : pobraneSplaty) {
			// Appends "id, " for each payment; the trailing ", " is cut off below. For example,
			// ids 4 and 7 give "4, 7", and an empty list gives "".
			tekst+=psp.getId()+", ";
		}
		
		if(!tekst.equals("")){
		tekst=tekst.substring(0,tekst.length()-2);
		}
		
		return tekst;
	}
	

}//klasa Platnosci
