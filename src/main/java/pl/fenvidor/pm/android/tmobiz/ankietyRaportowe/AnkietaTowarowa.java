/*
 * Describes one product survey: codes, name, description, validity dates, type and two flags. The
 * flags and the type can be set directly or from the integer codes the data carries. The *AsInt
 * setters turn those codes into a boolean or an enum constant.
 */
package pl.fenvidor.pm.android.tmobiz.ankietyRaportowe;

import java.io.Serializable;
import java.util.Date;

public class AnkietaTowarowa implements Serializable {

	/**
	 * Only this value marks a survey as permanent in setStalaAsInt; e.g. 1 gives true while 0, 2
	 * or null give false.
	 */
	private static final int ANKIETA_STALA_TAK = 1;

	private static final int DLA_WSZYSTKICH_KH_TAK = 1;

	private static final long serialVersionUID = -1890486238640062485L;

	private int id;
	private int kod;
	private String nazwa;
	private String opis;
	private Date dataOd;
	private Date dataDo;
	private boolean dlaWszystkichKh;
	private ANKIETA_TOWAROWA_TYP typ;
	private boolean stala;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getKod() {
		return kod;
	}

	public void setKod(int kod) {
		this.kod = kod;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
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

	public boolean isDlaWszystkichKh() {
		return dlaWszystkichKh;
	}

	public void setDlaWszystkichKh(boolean dlaWszystkichKh) {
		this.dlaWszystkichKh = dlaWszystkichKh;
	}

	/**
	 * The null test runs first so a null Integer is never unboxed; null or any value other than
	 * DLA_WSZYSTKICH_KH_TAK clears the flag, e.g. 1 sets it and 0 clears it.
	 */
	public void setDlaWszystkichKhAsInt(Integer dlaWszystkichKhAsInt) {
		setDlaWszystkichKh(dlaWszystkichKhAsInt != null
				&& dlaWszystkichKhAsInt == DLA_WSZYSTKICH_KH_TAK);
	}

	public ANKIETA_TOWAROWA_TYP getTyp() {
		return typ;
	}

	public void setTyp(ANKIETA_TOWAROWA_TYP typ) {
		this.typ = typ;
	}

	/**
	 * An unknown code leaves typ null, e.g. 4 matches no constant, so getTyp callers must allow
	 * null.
	 */
	public void setTypAsInt(int typ) {
		this.typ = ANKIETA_TOWAROWA_TYP.getFromKod(typ);
	}

	public boolean isStala() {
		return stala;
	}

	public void setStala(boolean stala) {
		this.stala = stala;
	}

	public void setStalaAsInt(Integer stala) {
		setStala(stala != null && stala == ANKIETA_STALA_TAK);
	}

	/**
	 * Typy ankiety towarowej wraz z ich kodami.
	 */
	public enum ANKIETA_TOWAROWA_TYP {
		ANKIETA_TOWAROW_WLASNYCH(1), ANKIETA_TOWAROWA_OTWARTA(2), ANKIETA_TOWAROWA_ZAMKNIETA(
				3);

		private int kod;

		private ANKIETA_TOWAROWA_TYP(int kod) {
			this.kod = kod;
		}

		/**
		 * Linear search over the constants, returning the first whose kod equals the argument, or
		 * null when none does; e.g. 2 gives ANKIETA_TOWAROWA_OTWARTA.
		 */
		public static ANKIETA_TOWAROWA_TYP getFromKod(int kod) {
			ANKIETA_TOWAROWA_TYP ak = null;
			for (ANKIETA_TOWAROWA_TYP k : values()) {
				if (k.kod == kod) {
					ak = k;
					break;
				}
			}
			return ak;
		}
	}
}
