/*
 * Serializable holder keyed by odbiorcyKod and ankietyKod that carries a state string, a
 * timestamp, a comment, two synch strings and two display names. The String constructor parses the
 * timestamp and delegates to the main one. toString prints every stored field except the two
 * names. The names have getters but no setters, so only a constructor can set them.
 */
package pl.fenvidor.pm.android.tmobiz.ankiety;

import java.io.Serializable;
import java.util.Date;

import pl.fenvidor.pm.base.android.utils.DBUtils;

/**
 * Stan przeprowadzania Ankiety dla danego Odbiorcy.
 * 
 */
public class AnkietaStan implements Serializable {

	private static final long serialVersionUID = 4925951121145406411L;
	
	private Integer odbiorcyKod;
	private Integer ankietyKod;
	private String stan;
	private Date dataWyp;
	private String komentarz;
	private String synchStatus;
	private String synchTyp;
	private String nazwaOdbiorcy;
	private String nazwaAnkiety;

	public AnkietaStan(Integer odbiorcyKod, Integer ankietyKod, String stan,
			Date dataWyp, String komentarz, String synchStatus,
			String synchTyp, String nazwaOdbiorcy, String nazwaAnkiety) {
		this.odbiorcyKod = odbiorcyKod;
		this.ankietyKod = ankietyKod;
		this.stan = stan;
		this.dataWyp = dataWyp;
		this.komentarz = komentarz;
		this.synchStatus = synchStatus;
		this.synchTyp = synchTyp;
		this.nazwaOdbiorcy = nazwaOdbiorcy;
		this.nazwaAnkiety = nazwaAnkiety;
	}

	public AnkietaStan(Integer odbiorcyKod, Integer ankietyKod, String stan,
			String dataWyp, String komentarz, String synchStatus,
			String synchTyp, String nazwaOdbiorcy, String nazwaAnkiety) {
		// Parses with DBUtils.strToTimestampDB rather than the strToDateDB parser that AnkietaDef
		// uses, so the string must be in whatever format this timestamp helper reads.
		this(odbiorcyKod, ankietyKod, stan, DBUtils.strToTimestampDB(dataWyp),
				komentarz, synchStatus, synchTyp, nazwaOdbiorcy, nazwaAnkiety);
	}

	/**
	 * Leaves nazwaOdbiorcy and nazwaAnkiety out of the output, and dataWyp is printed through
	 * Date's own toString.
	 */
	@Override
	public String toString() {
		return String
				.format("AnkietaStan [odbiorcyKod=%s, ankietyKod=%s, stan=%s, dataWyp=%s, komentarz=%s, synchStatus=%s, synchTyp=%s]",
						odbiorcyKod, ankietyKod, stan, dataWyp, komentarz,
						synchStatus, synchTyp);
	}

	public Integer getOdbiorcyKod() {
		return odbiorcyKod;
	}

	public void setOdbiorcyKod(Integer odbiorcyKod) {
		this.odbiorcyKod = odbiorcyKod;
	}

	public Integer getAnkietyKod() {
		return ankietyKod;
	}

	public void setAnkietyKod(Integer ankietyKod) {
		this.ankietyKod = ankietyKod;
	}

	public String getStan() {
		return stan;
	}

	public void setStan(String stan) {
		this.stan = stan;
	}

	public Date getDataWyp() {
		return dataWyp;
	}

	public void setDataWyp(Date dataWyp) {
		this.dataWyp = dataWyp;
	}

	public String getKomentarz() {
		return komentarz;
	}

	public void setKomentarz(String komentarz) {
		this.komentarz = komentarz;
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

	/**
	 * Neither name has a setter, so after construction both can only be read.
	 */
	public String getNazwaOdbiorcy() {
		return nazwaOdbiorcy;
	}

	public String getNazwaAnkiety() {
		return nazwaAnkiety;
	}

}
