/*
 * Serializable holder for one option: its code, the ankietyKod and pytaniaKod it belongs to, a
 * free-text flag and a value string. A second constructor takes the code as text and the flag as a
 * nullable Integer, and converts both before delegating to the main constructor.
 */
package pl.fenvidor.pm.android.tmobiz.ankiety;

import java.io.Serializable;

/**
 * Opcje Pytan w Ankiecie
 * 
 */
public class AnkietaOpcje implements Serializable {

	private static final long serialVersionUID = 4505016866366680301L;
	
	private Integer kod;
	private Integer ankietyKod;
	private Integer pytaniaKod;
	private boolean dowolnyTekst;
	private String wartosc;

	public AnkietaOpcje(Integer kod, Integer ankietyKod, Integer pytaniaKod,
			boolean dowolnyTekst, String wartosc) {
		this.kod = kod;
		this.ankietyKod = ankietyKod;
		this.pytaniaKod = pytaniaKod;
		this.dowolnyTekst = dowolnyTekst;
		this.wartosc = wartosc;
	}

	public AnkietaOpcje(String kod, Integer ankietyKod, Integer pytaniaKod,
			Integer dowolnyTekstInt, String wartosc) {
		// The flag is true only for the Integer 1, while null, 0 or 2 all give false. The code
		// string has no null check, so null or "x" throws NumberFormatException.
		this(Integer.valueOf(kod), ankietyKod, pytaniaKod, (dowolnyTekstInt != null) && (1 == dowolnyTekstInt),
				wartosc);
	}

	public Integer getKod() {
		return kod;
	}

	public void setKod(Integer kod) {
		this.kod = kod;
	}

	public Integer getAnkietyKod() {
		return ankietyKod;
	}

	public void setAnkietyKod(Integer ankietyKod) {
		this.ankietyKod = ankietyKod;
	}

	public Integer getPytaniaKod() {
		return pytaniaKod;
	}

	public void setPytaniaKod(Integer pytaniaKod) {
		this.pytaniaKod = pytaniaKod;
	}

	public boolean getDowolnyTekst() {
		return dowolnyTekst;
	}

	public void setDowolnyTekst(boolean dowolnyTekst) {
		this.dowolnyTekst = dowolnyTekst;
	}

	public String getWartosc() {
		return wartosc;
	}

	public void setWartosc(String wartosc) {
		this.wartosc = wartosc;
	}

	/**
	 * Zwraca czy dopuszczalna jest swobodna odpowiedz na to pytanie.
	 */
	public boolean isDopuszczalnaSwobodnaOdp() {
		// Returns the same field as getDowolnyTekst.
		return dowolnyTekst;
	}

}
