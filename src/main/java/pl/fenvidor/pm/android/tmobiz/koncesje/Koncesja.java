package pl.fenvidor.pm.android.tmobiz.koncesje;

import java.util.Date;

/**
 * Koncesja klienta (wiersz tabeli koncesje)
 *
 */
public class Koncesja {

	/** rodzaj koncesji */
	private final String rodzaj;
	/** numer dokumentu koncesji */
	private final String nrDokumentu;
	/** data, od której koncesja obowiązuje */
	private final Date dataOd;
	/** data, do której koncesja obowiązuje */
	private final Date dataDo;
	/** termin opłaty za koncesję, może być null */
	private final Date dataOplaty;

	public Koncesja(String rodzaj, String nrDokumentu, Date dataOd, Date dataDo, Date dataOplaty) {
		super();
		this.rodzaj = rodzaj;
		this.nrDokumentu = nrDokumentu;
		this.dataOd = dataOd;
		this.dataDo = dataDo;
		this.dataOplaty = dataOplaty;
	}

	public String getRodzaj() {
		return rodzaj;
	}

	public String getNrDokumentu() {
		return nrDokumentu;
	}

	public Date getDataOd() {
		return dataOd;
	}

	public Date getDataDo() {
		return dataDo;
	}

	public Date getDataOplaty() {
		return dataOplaty;
	}
}
