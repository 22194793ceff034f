/*
 * Serializable data holder for one delivery time window: supplier, client and division codes,
 * realisation mode, branch, algLog, critical and delivery dates, route fields, update date, a
 * product-range abbreviation and the branch name. OkienkaCzasoweDAO builds it from one
 * okienka_czasowe row, and each field has a plain getter and setter with no checks.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia;

import java.io.Serializable;
import java.util.Date;

/**
 * Okienko czasowe dla klienta
 * 
 */
public class OkienkoCzasowe implements Serializable {
	private static final long serialVersionUID = 230685986317825393L;

	private Long dostawcaKod; 
	private Long klientKod;
	private Long kodPodzialu;
	private Long trybRealizacji;
	private Long oddzialReal;
	private Long algLog;
	/**
	 * Filled from a full timestamp string, so it keeps the time of day; OkienkaCzasoweDAO only
	 * loads windows whose critical time is still ahead.
	 */
	private Date dataKrytyczna;
	/**
	 * Parsed from date text by DBUtils.strToDateDB in the DAO, like dataAktualizacji.
	 */
	private Date dataDostawy;
	/**
	 * The route fields are kept as text, exactly as read from the cursor.
	 */
	private String filia_trasy;
	private String kodTrasy;
	private String nrNaTrasie;
	private Date dataAktualizacji;
	/**
	 * OkienkaCzasoweDAO fills this with a single space, because its query selects a literal ' ' in
	 * that column.
	 */
	private String skrotAsortymentu;
	private String nazwaDddzialu;
	
	
	/**
	 * The argument order matches the DAO's select list column by column, 0 to 13, so adding a
	 * column means changing both together.
	 */
	public OkienkoCzasowe(Long dostawcaKod, Long klientKod, Long kodPodzialu,
			Long trybRealizacji, Long oddzialReal, Long algLog,
			Date dataKrytyczna, Date dataDostawy, String filia_trasy,
			String kodTrasy, String nrNaTrasie, Date dataAktualizacji, String skrotAsortymentu, String nazwaDddzialu) {
		super();
		this.dostawcaKod = dostawcaKod;
		this.klientKod = klientKod;
		this.kodPodzialu = kodPodzialu;
		this.trybRealizacji = trybRealizacji;
		this.oddzialReal = oddzialReal;
		this.algLog = algLog;
		this.dataKrytyczna = dataKrytyczna;
		this.dataDostawy = dataDostawy;
		this.filia_trasy = filia_trasy;
		this.kodTrasy = kodTrasy;
		this.nrNaTrasie = nrNaTrasie;
		this.dataAktualizacji = dataAktualizacji;
		this.skrotAsortymentu = skrotAsortymentu;
		this.nazwaDddzialu = nazwaDddzialu;
	}
	
	public Long getDostawcaKod() {
		return dostawcaKod;
	}
	public void setDostawcaKod(Long dostawcaKod) {
		this.dostawcaKod = dostawcaKod;
	}
	public Long getKlientKod() {
		return klientKod;
	}
	public void setKlientKod(Long klientKod) {
		this.klientKod = klientKod;
	}
	public Long getKodPodzialu() {
		return kodPodzialu;
	}
	public void setKodPodzialu(Long kodPodzialu) {
		this.kodPodzialu = kodPodzialu;
	}
	public Long getTrybRealizacji() {
		return trybRealizacji;
	}
	public void setTrybRealizacji(Long trybRealizacji) {
		this.trybRealizacji = trybRealizacji;
	}
	public Long getOddzialReal() {
		return oddzialReal;
	}
	public void setOddzialReal(Long oddzialReal) {
		this.oddzialReal = oddzialReal;
	}
	public Long getAlgLog() {
		return algLog;
	}
	public void setAlgLog(Long algLog) {
		this.algLog = algLog;
	}
	public Date getDataKrytyczna() {
		return dataKrytyczna;
	}
	public void setDataKrytyczna(Date dataKrytyczna) {
		this.dataKrytyczna = dataKrytyczna;
	}
	public Date getDataDostawy() {
		return dataDostawy;
	}
	public void setDataDostawy(Date dataDostawy) {
		this.dataDostawy = dataDostawy;
	}

	public String getFilia_trasy() {
		return filia_trasy;
	}

	public void setFilia_trasy(String filia_trasy) {
		this.filia_trasy = filia_trasy;
	}

	public String getKodTrasy() {
		return kodTrasy;
	}

	public void setKodTrasy(String kodTrasy) {
		this.kodTrasy = kodTrasy;
	}

	public String getNrNaTrasie() {
		return nrNaTrasie;
	}

	public void setNrNaTrasie(String nrNaTrasie) {
		this.nrNaTrasie = nrNaTrasie;
	}

	public Date getDataAktualizacji() {
		return dataAktualizacji;
	}

	public void setDataAktualizacji(Date dataAktualizacji) {
		this.dataAktualizacji = dataAktualizacji;
	}
	public void setNazwaDddzialu(String nazwaDddzialu) {
		this.nazwaDddzialu = nazwaDddzialu;
	}
	public String getNazwaDddzialu() {
		return nazwaDddzialu;
	}

	
	public void setSkrotAsortymentu(String skrotAsortymentu) {
		this.skrotAsortymentu = skrotAsortymentu;
	}

	public String getSkrotAsortymentu() {
		return skrotAsortymentu;
	}
}
