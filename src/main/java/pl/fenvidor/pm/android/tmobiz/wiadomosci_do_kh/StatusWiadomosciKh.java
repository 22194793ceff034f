/*
 * Mutable, serializable record of one customer's read and confirmation state for one message.
 * WiadomosciKhDAO.getStatusyWiadomosciKh builds one per status row whose synch_status is '-' or
 * '*', so these are the rows waiting to be synchronised. Unlike WiadomoscKh, it keeps the status
 * as the raw stored code and hands it out unconverted.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci_do_kh;

import java.io.Serializable;
import java.util.Date;

public class StatusWiadomosciKh implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer kodWiadomosci;

	private Integer kodKlienta;

	/**
	 * Raw status code as stored, for example "0", "1", "2" or null. STATUS_WIADOMOSCI_KH.byKod can
	 * map it to a constant.
	 */
	private String status;

	private Date dataOdczytu;

	private Date dataPotwierdzenia;

	/**
	 * Read from tresc_potwierdzenia, where the DAO's confirm method stores the Base64 signature it
	 * is given.
	 */
	private String trescPotwierdzenia;

	/**
	 * Null when the synch_typ column is null. A non-null code that matches no constant becomes
	 * BRAK through byKod.
	 */
	private WIADOMOSC_KH_SYNCH_TYP synchTyp;

	public StatusWiadomosciKh(Integer aKodWiadomosci, Integer aKodKlienta,
			String aStatus, Date aDataOdczytu, Date aDataPotwierdzenia,
			String aTrescPotwierdzenia, WIADOMOSC_KH_SYNCH_TYP aSynchTyp) {
		this.kodWiadomosci = aKodWiadomosci;
		this.kodKlienta = aKodKlienta;
		this.status = aStatus;
		this.dataOdczytu = aDataOdczytu;
		this.dataPotwierdzenia = aDataPotwierdzenia;
		this.trescPotwierdzenia = aTrescPotwierdzenia;
		this.synchTyp = aSynchTyp;

	}

	public Integer getKodWiadomosci() {
		return kodWiadomosci;
	}

	public void setKodWiadomosci(Integer aKodWiadomosci) {
		this.kodWiadomosci = aKodWiadomosci;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String aStatus) {
		this.status = aStatus;
	}

	public Date getDataOdczytu() {
		return dataOdczytu;
	}

	public void setDataOdczytu(Date aDataOdczytu) {
		this.dataOdczytu = aDataOdczytu;
	}

	public Date getDataPotwierdzenia() {
		return dataPotwierdzenia;
	}

	public void setDataPotwierdzenia(Date aDataPotwierdzenia) {
		this.dataPotwierdzenia = aDataPotwierdzenia;
	}

	public String getTrescPotwierdzenia() {
		return trescPotwierdzenia;
	}

	public void setTrescPotwierdzenia(String aTrescPotwierdzenia) {
		this.trescPotwierdzenia = aTrescPotwierdzenia;
	}

	public void setKodKlienta(Integer aKodKlienta) {
		this.kodKlienta = aKodKlienta;
	}

	public Integer getKodKlienta() {
		return kodKlienta;
	}

	public void setSynchTyp(WIADOMOSC_KH_SYNCH_TYP aSynchTyp) {
		this.synchTyp = aSynchTyp;
	}

	public WIADOMOSC_KH_SYNCH_TYP getSynchTyp() {
		return synchTyp;
	}

}
