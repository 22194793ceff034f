/*
 * Plain serializable holder for an integer code, a name, a start and end date and a type string. A
 * constructor fills it once, and the getters and setters then read or replace each field.
 */
package pl.fenvidor.pm.android.tmobiz.ankiety;

import java.io.Serializable;
import java.util.Date;

import pl.fenvidor.pm.base.android.utils.DBUtils;

/**
 * Definicja Ankiety
 * 
 */
public class AnkietaDef implements Serializable {

	private static final long serialVersionUID = 4828717472044063335L;
	
	private Integer kod;
	private String nazwa;
	private Date dataOd;
	private Date dataDo;
	private String typ;

	/**
	 * Keeps the given Date references as they are, so a caller that later mutates one of those
	 * Date objects changes this object too.
	 */
	public AnkietaDef(Integer kod, String nazwa, Date dataOd, Date dataDo, String typ) {
		this.kod = kod;
		this.nazwa = nazwa;
		this.dataOd = dataOd;
		this.dataDo = dataDo;
		this.typ = typ;
	}
	
	/**
	 * Parses both date strings with DBUtils.strToDateDB before storing them, so the text must be
	 * in the format that helper reads.
	 */
	public AnkietaDef(Integer kod, String nazwa, String dataOd, String dataDo, String typ) {
		this.kod = kod;
		this.nazwa = nazwa;
		this.dataOd = DBUtils.strToDateDB(dataOd);
		this.dataDo = DBUtils.strToDateDB(dataDo);
		this.typ = typ;
	}

	@Override
	public String toString() {
		return String
				.format("AnkietaDef [kod=%s, nazwa=%s, dataOd=%s, dataDo=%s, typ=%s]",
						kod, nazwa, dataOd, dataDo, typ);
	}

	public Integer getKod() {
		return kod;
	}

	public void setKod(Integer kod) {
		this.kod = kod;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public Date getDataOd() {
		return dataOd;
	}

	public void setDataOd(Date dataOd) {
		this.dataOd = dataOd;
	}

	public Date getDataDo() {
		return dataDo;
	}

	public void setDataDo(Date dataDo) {
		this.dataDo = dataDo;
	}
	
	public String getTyp() {
		return typ;
	}

	public void setTyp(String typ) {
		this.typ = typ;
	}

}
