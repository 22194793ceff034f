package pl.fenvidor.pm.android.tmobiz.wiadomosci;

import java.io.Serializable;
import java.util.Date;

/**
 * Klasa p³aska zawieraj¹ca parametry z filtrowaniem listy wiadomoœci i filtrów
 * do wyszukiwania
 */
public class FiltrWiadomosci implements Serializable {

	private static final long serialVersionUID = 1L;
	/** ROdzaj daty u¿ywanej w filtrowaniu */
	public enum FILTR_RODZAJ_DAT {
		/**
		 * Z_OSTATNICH_DNI is the mode set by ustawDomyslnyFiltr, and jestDomyslny requires it.
		 */
		Z_OSTATNICH_DNI, 
		Z_DNIA, 
		OD_DATY_DO_DATY
	};

	/** Doty w filtrze komunikatów */
	private Date dataOd;
	private Date dataDo;
	/** Status wiadomoœci */
	private STATUS_WIADOMOSCI status;
	/** Kod nadawcy */
	private Integer kodNadawcy;
	/** Kod odbiorcy */
	private Integer kodOdbiorcy;
	/** Priorytet wiadomoœci */
	private PRIORYTET_WIADOMOSCI priorytet;
	/** Szukany tekst */
	private String szukanyTekst;
	/** Czy wykorzystaæ przedzia³ dat w filtrze, czy dni wstecz */
	private FILTR_RODZAJ_DAT rodzajDatWFiltrze;

	/**
	 * Wype³nij domyœlnym (ogólnym, pustym) filtrem
	 */
	public FiltrWiadomosci() {
		super();
		// Status and priorytet start as NIEOKRESLONY rather than null, and szukanyTekst starts as
		// "", so jestDomyslny can call equals on them.
		ustawDomyslnyFiltr();
	}

	/**
	 * Tworzy kopiê przekazanego filtra
	 * 
	 * @param filtr
	 *            - kopiowany filtr
	 */
	public FiltrWiadomosci(FiltrWiadomosci filtr) {
		super();
		// This is a shallow copy. The Date objects are shared with the source filter, so changing
		// a Date in place affects both filters. The enums, Integers and String cannot be changed
		// in place.
		dataOd = filtr.getDataOd();
		dataDo = filtr.getDataDo();
		status = filtr.getStatus();
		kodNadawcy = filtr.getKodNadawcy();
		kodOdbiorcy = filtr.getKodOdbiorcy();
		priorytet = filtr.getPriorytet();
		szukanyTekst = filtr.getSzukanyTekst();
		rodzajDatWFiltrze = filtr.getRodzajDatWFiltrze();
	}

	/**
	 * Zwraca czytelny opis zawartoœæ filtra
	 */
	@Override
	public String toString() {
		String wynik = "";

		wynik += "__________________________________________________________\n";
		wynik += "dataOd     :\t";
		// toLocaleString output depends on the device locale, so this text is only for reading and
		// is not meant to be parsed back.
		wynik += this.dataOd != null ? this.dataOd.toLocaleString()+"\n" : "null\n";
		wynik += "dataDo     :\t";
		wynik += dataDo != null ? dataDo.toLocaleString()+"\n" : "null\n";
		wynik += "szukanyTekst  :\t";
		wynik += szukanyTekst != null ? szukanyTekst+"\n" : "null\n";
		wynik += "kodNadawcy  :\t";
		wynik += kodNadawcy != null ? kodNadawcy + "\n" : "null\n";
		wynik += "kodOdbiorcy  :\t";
		wynik += kodOdbiorcy != null ? kodOdbiorcy + "\n" :"null\n";
		wynik += "priorytet  :\t";
		wynik += priorytet != null ? priorytet + "\n" : "null\n";
		wynik += "status  :\t";
		wynik += status != null ? status + "\n" : "null\n";
		wynik += "rodzajDatWFiltrze  :\t";
		wynik += rodzajDatWFiltrze != null ? rodzajDatWFiltrze + "\n" : "null\n";
		wynik += "________________________________________________________________\n";
		return wynik;
	}

	/**
	 * Ustawia domyœlny filtr - czyli taki który zwraca wszystkie wiadomoœci
	 * 
	 */
	public void ustawDomyslnyFiltr() {
		// Every value set here must match a check in jestDomyslny. If one side changes and the
		// other does not, a freshly reset filter no longer reports itself as default.
		this.dataDo = null;
		this.dataOd = null;
		this.status = STATUS_WIADOMOSCI.NIEOKRESLONY;
		this.kodNadawcy = null;
		this.kodOdbiorcy = null;
		this.priorytet = PRIORYTET_WIADOMOSCI.NIEOKRESLONY;
		this.szukanyTekst = "";
		this.rodzajDatWFiltrze = FILTR_RODZAJ_DAT.Z_OSTATNICH_DNI;
	}

	/**
	 * Ustawia szukany tekst
	 * 
	 * @param szukanyTekst
	 */
	public void setSzukanyTekst(String szukanyTekst) {
		this.szukanyTekst = szukanyTekst;
	}

	/**
	 * Zwraca szukany tekst
	 */
	public String getSzukanyTekst() {
		return szukanyTekst;
	}

	/**
	 * Ustawia priorytet jako kryterium
	 * 
	 * @param priorytet
	 */
	public void setPriorytet(PRIORYTET_WIADOMOSCI priorytet) {
		this.priorytet = priorytet;
	}

	/**
	 * Zwraca priorytet
	 */
	public PRIORYTET_WIADOMOSCI getPriorytet() {
		return priorytet;
	}

	/**
	 * Ustawia status jako kryterium
	 * 
	 * @param status
	 */
	public void setStatus(STATUS_WIADOMOSCI status) {
		this.status = status;
	}

	/**
	 * Zwraca status
	 */
	public STATUS_WIADOMOSCI getStatus() {
		return status;
	}

	/**
	 * Ustawia nadawcê jako kryterium
	 * 
	 * @param kodNadawcy
	 */
	public void setKodNadawcy(Integer kodNadawcy) {
		this.kodNadawcy = kodNadawcy;
	}

	/**
	 * Zwraca kod nadawcy
	 */
	public Integer getKodNadawcy() {
		return kodNadawcy;
	}

	/**
	 * Ustawia odbiorcê wiadomoœci jako kryterium
	 * 
	 * @param kodOdbiorcy
	 */
	public void setKodOdbiorcy(Integer kodOdbiorcy) {
		this.kodOdbiorcy = kodOdbiorcy;
	}

	/**
	 * Zwraca kod odbiorcy
	 */
	public Integer getKodOdbiorcy() {
		return kodOdbiorcy;
	}

	/**
	 * Ustawia datê pocz¹tkow¹ jako kryterium
	 * 
	 * @param dataOd
	 *            - data lub null
	 */
	public void setDataOd(Date dataOd) {
		this.dataOd = dataOd;
	}

	/**
	 * Zwraca datê pocz¹tkow¹
	 * 
	 * @return - null lub data
	 */
	public Date getDataOd() {
		return dataOd;
	}

	/**
	 * Ustawia datê koñcow¹ jako kryterium
	 * 
	 * @param dataDo
	 *            - data lub null
	 */
	public void setDataDo(Date dataDo) {
		this.dataDo = dataDo;
	}

	/**
	 * Zwraca datê koñcow¹
	 * 
	 * @return - null lub data
	 */
	public Date getDataDo() {
		return dataDo;
	}

	/**
	 * Ustawia rodzaj daty pocz¹tkowej z jakiej korzystaæ w filtrze
	 * 
	 * @param rodzajDatWFiltrze
	 *            - musi byc okreœlony
	 */
	public void setRodzajDatWFiltrze(FILTR_RODZAJ_DAT rodzajDatWFiltrze) {
		// Null is not rejected here, but a filter holding null makes jestDomyslny throw.
		this.rodzajDatWFiltrze = rodzajDatWFiltrze;
	}

	/**
	 * Opisuje jakie rodzaje dat s¹ brane pod uwagê przy filtrowaniu
	 */
	public FILTR_RODZAJ_DAT getRodzajDatWFiltrze() {
		return rodzajDatWFiltrze;
	}

	/**
	 * Czy deklaruje filtr domyœlny (czyli zwracaj¹cy wszystkie wiadomosci)
	 * 
	 * @return - true jeœli jest to filtr domyœlny (otrzymany z metody
	 *         {@link FiltrWiadomosci#ustawDomyslnyFiltr()}).
	 */
	public boolean jestDomyslny() {
		// Status, priorytet, szukanyTekst and rodzajDatWFiltrze must be non-null here or this
		// throws NullPointerException. Their setters accept null without checking.
		if ((this.dataOd == null) && (this.dataDo == null)
				&& this.status.equals(STATUS_WIADOMOSCI.NIEOKRESLONY)
				&& (this.kodNadawcy == null) && (this.kodOdbiorcy == null)
				&& this.priorytet.equals(PRIORYTET_WIADOMOSCI.NIEOKRESLONY)
				&& this.szukanyTekst.equals("")
				&& this.rodzajDatWFiltrze.equals(FILTR_RODZAJ_DAT.Z_OSTATNICH_DNI))
			return true;
		return false;
	}
}
