/*
 * Holds one recipient's part of a sales plan, identified by the pair kodPlanu and kodOdbiorcy. It
 * is Serializable, so it can travel in an Intent or Bundle. The constructor fixes most fields.
 * Only the modified target value and the synchronization status and description have setters, so
 * those are the parts changed on an existing instance.
 */
package pl.fenvidor.pm.android.tmobiz.planysprzedazowe;

import java.io.Serializable;
import java.util.Date;

public class PlanSprzedazowyOdbiorca implements Serializable {
	public PlanSprzedazowyOdbiorca(final int kodPlanu, final int kodOdbiorcy,
			final String nazwaOdbiorcy, final Date dataOstObliczen,
			final Double wartosc_do_zreal_zmod, final Double srednia_real,
			final Double wartosc_do_zreal, final Double wartosc_zreal,
			final String doWyslania, final String synchStatus,
			final String synchOpis) {
		super();
		this.kodPlanu = kodPlanu;
		this.kodOdbiorcy = kodOdbiorcy;
		this.nazwaOdbiorcy = nazwaOdbiorcy;
		this.dataOstObliczen = dataOstObliczen;
		this.wartosc_do_zreal_zmod = wartosc_do_zreal_zmod;
		this.srednia_real = srednia_real;
		this.wartosc_do_zreal = wartosc_do_zreal;
		this.wartosc_zreal = wartosc_zreal;
		this.doWyslania = doWyslania;
		this.synchStatus = synchStatus;
		this.synchOpis = synchOpis;
	}

	private static final long serialVersionUID = 1L;
	private int kodPlanu;
	private int kodOdbiorcy;
	private String nazwaOdbiorcy;
	private Date dataOstObliczen;
	/**
	 * The amounts are boxed Double and may be null; unboxing a null into double throws
	 * NullPointerException.
	 */
	private Double wartosc_do_zreal_zmod;
	private Double srednia_real;
	private Double wartosc_do_zreal;
	private Double wartosc_zreal;
	private String doWyslania;
	private String synchStatus;
	private String synchOpis;

	public int getKodPlanu() {
		return this.kodPlanu;
	}

	public int getKodOdbiorcy() {
		return this.kodOdbiorcy;
	}

	public String getNazwaOdbiorcy() {
		return this.nazwaOdbiorcy;
	}

	public Date getDataOstObliczen() {
		return this.dataOstObliczen;
	}

	public Double getWartosc_do_zreal_zmod() {
		return this.wartosc_do_zreal_zmod;
	}

	public Double getSrednia_real() {
		return this.srednia_real;
	}

	public Double getWartosc_do_zreal() {
		return this.wartosc_do_zreal;
	}

	public Double getWartosc_zreal() {
		return this.wartosc_zreal;
	}

	public String getDoWyslania() {
		return this.doWyslania;
	}

	/**
	 * This changes only the modified target; the original wartosc_do_zreal stays as constructed.
	 */
	public void setWartosc_do_zreal_zmod(final Double wartosc_do_zreal_zmod) {
		this.wartosc_do_zreal_zmod = wartosc_do_zreal_zmod;
	}

	public String getSynchOpis() {
		return this.synchOpis;
	}

	public void setSynchOpis(final String synchOpis) {
		this.synchOpis = synchOpis;
	}

	public String getSynchStatus() {
		return this.synchStatus;
	}

	/**
	 * synchStatus and synchOpis are set separately, so a caller recording a result must update
	 * both.
	 */
	public void setSynchStatus(final String synchStatus) {
		this.synchStatus = synchStatus;
	}
}
