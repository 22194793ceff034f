/*
 * Holds one stored answer to a recipient attribute: the recipient code, the attribute code, the
 * chosen option code and free text, plus the sync status and sync type carried with the row.
 * Besides getters and setters, it can turn the option code and text into a WynikOpcji.
 */
package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami;

import pl.fenvidor.pm.android.tmobiz.architektformy.controls.WynikOpcji;

public class OdbAtrOdp {

	private Integer id;
	private Integer odbiorcyKod;
	private Integer odbAtrKod;
	private Integer odbAtrOpcjeKod;
	private String dowolnyTekst;
	private String synchStatus;
	private String synchTyp;

	public OdbAtrOdp(Integer id, Integer odbiorcyKod, Integer odbAtrKod,
			Integer odbAtrOpcje, String dowolnyTekst, String synchStatus,
			String synchTyp) {
		this.id = id;
		this.odbiorcyKod = odbiorcyKod;
		this.odbAtrKod = odbAtrKod;
		this.odbAtrOpcjeKod = odbAtrOpcje;
		this.dowolnyTekst = dowolnyTekst;
		this.synchStatus = synchStatus;
		this.synchTyp = synchTyp;
	}

	
	/**
	 * Builds an answer with no sync data: synchStatus and synchTyp are left null.
	 */
	public OdbAtrOdp(Integer id, Integer odbiorcyKod, Integer odbAtrKod,
			Integer odbAtrOpcje, String dowolnyTekst) {
		this.id = id;
		this.odbiorcyKod = odbiorcyKod;
		this.odbAtrKod = odbAtrKod;
		this.odbAtrOpcjeKod = odbAtrOpcje;
		this.dowolnyTekst = dowolnyTekst;
		this.synchStatus = null;
		this.synchTyp = null;
	}
	
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getOdbiorcyKod() {
		return odbiorcyKod;
	}

	public void setOdbiorcyKod(Integer odbiorcyKod) {
		this.odbiorcyKod = odbiorcyKod;
	}

	public Integer getOdbAtrKod() {
		return odbAtrKod;
	}

	public void setOdbAtrKod(Integer odbAtr) {
		this.odbAtrKod = odbAtr;
	}

	public Integer getOdbAtrOpcjeKod() {
		return odbAtrOpcjeKod;
	}

	public void setOdbAtrOpcjeKod(Integer odbAtrOpcje) {
		this.odbAtrOpcjeKod = odbAtrOpcje;
	}

	public String getDowolnyTekst() {
		return dowolnyTekst;
	}

	public void setDowolnyTekst(String dowolnyTekst) {
		this.dowolnyTekst = dowolnyTekst;
	}

	public String getSynchStatus() {
		return synchStatus;
	}

	public void setSynchStatus(String synchStatus) {
		this.synchStatus = synchStatus;
	}

	/**
	 * synchTyp is left out of this text.
	 */
	@Override
	public String toString() {
		return "OdbAtrOdp [id="
				+ id
				+ ", odbiorcyKod="
				+ odbiorcyKod
				+ ", odbAtrKod="
				+ odbAtrKod
				+ ", odbAtrOpcje="
				+ odbAtrOpcjeKod
				+ ", dowolnyTekst="
				+ dowolnyTekst
				+ ", synchStatus="
				+ synchStatus + "]";
	}

	public String getSynchTyp() {
		return synchTyp;
	}

	public void setSynchTyp(String synchTyp) {
		this.synchTyp = synchTyp;
	}
	
	/**
	 * Creates a new WynikOpcji on each call from the current option code and free text. Setter
	 * calls made afterwards do not change an instance already returned, because both values are
	 * immutable.
	 */
	public WynikOpcji getWynikOpcji() {
		return new WynikOpcji(odbAtrOpcjeKod, dowolnyTekst);
	}

}
