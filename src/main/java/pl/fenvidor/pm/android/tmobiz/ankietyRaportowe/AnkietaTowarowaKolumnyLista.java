/*
 * Holds one value entry tied to a column code: id, code, column code and text, all set once in the
 * constructor with no setters. The fields are Integer, so any of them may be null.
 */
package pl.fenvidor.pm.android.tmobiz.ankietyRaportowe;

import java.io.Serializable;

public class AnkietaTowarowaKolumnyLista implements Serializable {

	private static final long serialVersionUID = 1484511774697751090L;

	private Integer id;
	private Integer	kod;
	private Integer	kolumnaKod;
	private String wartosc;

	public AnkietaTowarowaKolumnyLista(Integer id, Integer	kod,
									   Integer kolumnaKod, String wartosc) {
		this.id = id;
		this.kod = kod;
		this.kolumnaKod = kolumnaKod;
		this.wartosc = wartosc;

	}

	public Integer getId() {
		return id;
	}

	public Integer getKod() {
		return kod;
	}

	public Integer getKolumnaKod() {
		return kolumnaKod;
	}

	public String getWartosc() {
		return wartosc;
	}

}
