/*
 * Fixed activity of a client, linking an activity-type code to a recipient code with a stala flag
 * and a synchronisation status, date and description. It is a mutable holder with two
 * constructors, one of which takes the flag in its integer database form.
 */
package pl.fenvidor.pm.base.android.trasowki;

import java.io.Serializable;

/**
 * Stała czynność przypisana do klienta
 */
public class StalaCzynnosc implements Serializable {

	private static final long serialVersionUID = -8637148854388049322L;
	private Integer ppCzynTypyKod;
	private Integer odbiorcyKod;
	/**
	 * Kept as Boolean; the Integer constructor converts it from the 0/1 database form.
	 */
	private Boolean stala;
	private String synchStatus;
	private String synchData;
	private String synchOpis;

	public StalaCzynnosc(final Integer ppCzynTypyKod, final Integer odbiorcyKod,
			final Integer stala, final String synchStatus, final String synchData,
			final String synchOpis) {
		this.ppCzynTypyKod = ppCzynTypyKod;
		this.odbiorcyKod = odbiorcyKod;
		// stala is unboxed here, so it must not be null; only 1 gives true, so 0 or 2 both give
		// false.
		this.stala = stala == 1;
		this.synchStatus = synchStatus;
		this.synchData = synchData;
		this.synchOpis = synchOpis;
	}
	
	public StalaCzynnosc(final Integer ppCzynTypyKod, final Integer odbiorcyKod,
			final Boolean stala, final String synchStatus, final String synchData,
			final String synchOpis) {
		this.ppCzynTypyKod = ppCzynTypyKod;
		this.odbiorcyKod = odbiorcyKod;
		this.stala = stala;
		this.synchStatus = synchStatus;
		this.synchData = synchData;
		this.synchOpis = synchOpis;
	}

	public Integer getPpCzynTypyKod() {
		return ppCzynTypyKod;
	}

	public void setPpCzynTypyKod(final Integer ppCzynTypyKod) {
		this.ppCzynTypyKod = ppCzynTypyKod;
	}

	public Integer getOdbiorcyKod() {
		return odbiorcyKod;
	}

	public void setOdbiorcyKod(final Integer odbiorcyKod) {
		this.odbiorcyKod = odbiorcyKod;
	}

	/**
	 * May return null when built with the Boolean constructor or set to null.
	 */
	public Boolean isStala() {
		return stala;
	}

	public void setStala(final Boolean stala) {
		this.stala = stala;
	}

	public String getSynchStatus() {
		return synchStatus;
	}

	public void setSynchStatus(final String synchStatus) {
		this.synchStatus = synchStatus;
	}

	public String getSynchData() {
		return synchData;
	}

	public void setSynchData(final String synchData) {
		this.synchData = synchData;
	}

	public String getSynchOpis() {
		return synchOpis;
	}

	public void setSynchOpis(final String synchOpis) {
		this.synchOpis = synchOpis;
	}

	@Override
	public String toString() {
		// Leaves out synchData and synchOpis; e.g. recipient 12, type 3, stala true and status U
		// give "|12|3|true|U".
		return "|" + odbiorcyKod + "|" + ppCzynTypyKod + "|" + stala
				+ "|" + synchStatus;
	}
}
