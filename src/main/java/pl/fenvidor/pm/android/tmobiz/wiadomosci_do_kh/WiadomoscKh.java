/*
 * Serializable customer message built by WiadomosciKhDAO from a join of a message and its
 * per-customer status row. The duration variant and the status are held as raw stored codes. The
 * accessors convert them to and from their enums, so a code with no matching constant reads back
 * as BLEDNA.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci_do_kh;

import java.io.Serializable;
import java.util.Date;

public class WiadomoscKh implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer kod;
	
	/**
	 * This field is not a constructor argument. getKlientKod unboxes it to int, so it must be set
	 * before it is read, as the DAO does right after construction.
	 */
	private Integer klientKod;

	private String temat;
	
	private String typZawartosci;

	private boolean wysokiPriorytet;

	private boolean wymaganePotwierdzenie;

	private String zawartosc;

	/**
	 * Raw wariant_trwania code, which getWariantTrwania maps on each call. For example, 3 maps to
	 * CYKLICZNA_DO_POTWIERDZENIA.
	 */
	private Integer wariantTrwania;

	private Date dataOd;

	private Date dataDo;
	
	private String status;
	
	private String trescWyswietlana;
	
	/**
	 * Synchronisation state of the status row, with no setter. The DAO compares it with the
	 * correctly-synchronised code to choose between a confirmation-date update and a full insert.
	 */
	private String synchStatus;

	public WiadomoscKh(Integer aKod, String aTemat, String aTypZawartosci, boolean aWysokiPriorytet,
			boolean aWymaganePotwierdzenie, String aZawartosc,
			Integer aWariantTrwania, Date aDataOd, Date aDataDo, String aStatus,
			String aTrescWyswietlana, String aSynchStatus) {
		this.kod = aKod;
		this.temat = aTemat;
		this.typZawartosci = aTypZawartosci;
		this.wysokiPriorytet = aWysokiPriorytet;
		this.wymaganePotwierdzenie = aWymaganePotwierdzenie;
		this.zawartosc = aZawartosc;
		this.wariantTrwania = aWariantTrwania;
		this.dataOd = aDataOd;
		this.dataDo = aDataDo;
		this.status = aStatus;
		this.trescWyswietlana = aTrescWyswietlana;
		this.synchStatus = aSynchStatus;
	}

	public Integer getKod() {
		return kod;
	}

	public void setKod(Integer aKod) {
		this.kod = aKod;
	}

	public String getTemat() {
		return temat;
	}

	public void setTemat(String aTemat) {
		this.temat = aTemat;
	}

	public String getTypZawartosci() {
		return typZawartosci;
	}

	public void setTypZawartosci(String aTypZawartosci) {
		this.typZawartosci = aTypZawartosci;
	}
	
	public boolean isWysokiPriorytet() {
		return wysokiPriorytet;
	}

	public void setWysokiPriorytet(boolean aWysokiPriorytet) {
		this.wysokiPriorytet = aWysokiPriorytet;
	}

	public boolean isWymaganePotwierdzenie() {
		return wymaganePotwierdzenie;
	}

	public void setWymaganePotwierdzenie(boolean aWymaganePotwierdzenie) {
		this.wymaganePotwierdzenie = aWymaganePotwierdzenie;
	}

	public String getZawartosc() {
		return zawartosc;
	}

	public void setZawartosc(String aZawartosc) {
		this.zawartosc = aZawartosc;
	}

	public void setWariantTrwania(Integer aWariantTrwania) {
		this.wariantTrwania = aWariantTrwania;
	}
	
	public WARIANT_TRWANIA_WIADOMOSCI_KH getWariantTrwania() {
		return WARIANT_TRWANIA_WIADOMOSCI_KH.byKod(this.wariantTrwania);
	}
	
	/**
	 * Stores the constant's code, so NIEOKRESLONA stores null and BLEDNA stores -1.
	 */
	public void setWariantTrwania(WARIANT_TRWANIA_WIADOMOSCI_KH aWariantTrwania) {
		this.wariantTrwania = aWariantTrwania.getKod();
	}

	public Date getDataOd() {
		return dataOd;
	}

	public void setDataOd(Date aDataOd) {
		this.dataOd = aDataOd;
	}

	public Date getDataDo() {
		return dataDo;
	}

	public void setDataDo(Date aDataDo) {
		this.dataDo = aDataDo;
	}
	
	public void setStatus(STATUS_WIADOMOSCI_KH aSTATUS_WIADOMOSCI_KH) {
		this.status = aSTATUS_WIADOMOSCI_KH.getKodStatusu();
	}
	
	/**
	 * Recomputed from the stored code on each call. The DAO compares the result with NIEODCZYTANA
	 * to decide whether marking the message as read applies.
	 */
	public STATUS_WIADOMOSCI_KH getStatus() {
		return STATUS_WIADOMOSCI_KH.byKod(this.status);
	}

	public void setTrescWyswietlana(String aTrescWyswietlana) {
		this.trescWyswietlana = aTrescWyswietlana;
	}

	public String getTrescWyswietlana() {
		return trescWyswietlana;
	}

	public String getSynchStatus() {
		return synchStatus;
	}
	
	public void setKlientKod(int aKlientKod) {
		this.klientKod = aKlientKod;
	}
	
	public int getKlientKod() {
		return this.klientKod;
	}

}
