/*
 * Records one completed product survey for one recipient: realisation id, survey code, recipient
 * code, realisation date and two synchronisation strings. The constructor sets every field and the
 * setters replace them without checks. The date is stored as the same object it was given, so
 * changing that object elsewhere changes this record too.
 */
package pl.fenvidor.pm.android.tmobiz.ankietyRaportowe;

import java.io.Serializable;
import java.util.Date;

public class AnkietaTowarowaRealizacja implements Serializable {

	private static final long serialVersionUID = -1890486238640062485L;

	private int id;
	private int kodAnkiety;
	private int kodOdbiorcy;
	private Date dataRealizacji;
	/**
	 * Both synchronisation fields are free text; no values are checked or assigned here.
	 */
	private String synchStatus;
	private String synchTyp;

	public AnkietaTowarowaRealizacja(int id, int kodAnkiety, int kodOdbiorcy,
			Date dataRealizacji, String synchStatus, String synchTyp) {
		super();
		this.id = id;
		this.kodAnkiety = kodAnkiety;
		this.kodOdbiorcy = kodOdbiorcy;
		this.dataRealizacji = dataRealizacji;
		this.synchStatus = synchStatus;
		this.synchTyp = synchTyp;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getKodAnkiety() {
		return kodAnkiety;
	}

	public void setKodAnkiety(int kodAnkiety) {
		this.kodAnkiety = kodAnkiety;
	}

	public int getKodOdbiorcy() {
		return kodOdbiorcy;
	}

	public void setKodOdbiorcy(int kodOdbiorcy) {
		this.kodOdbiorcy = kodOdbiorcy;
	}

	public Date getDataRealizacji() {
		return dataRealizacji;
	}

	public void setDataRealizacji(Date dataRealizacji) {
		this.dataRealizacji = dataRealizacji;
	}

	public String getSynchStatus() {
		return synchStatus;
	}

	public void setSynchStatus(String synchStatus) {
		this.synchStatus = synchStatus;
	}

	public String getSynchTyp() {
		return synchTyp;
	}

	public void setSynchTyp(String synchTyp) {
		this.synchTyp = synchTyp;
	}

}
