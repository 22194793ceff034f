/*
 * Serializable holder for one question row: kod, pytaniaKod, ankietyKod, the question text and two
 * flags kept as raw strings. The getters and setters expose the flags unchanged, while isWieleOdp
 * and isDopuszczalnaSwobodnaOdp read them as booleans. A second constructor takes pytaniaKod as
 * text and parses it.
 */
package pl.fenvidor.pm.android.tmobiz.ankiety;

import java.io.Serializable;

/**
 * Pytania w Ankiecie
 * 
 */
public class AnkietaPytanie implements Serializable {

	private static final long serialVersionUID = -7206541387313891039L;
	
	private Integer kod;
	private Integer pytaniaKod;
	private Integer ankietyKod;
	private String wieleOdp;
	private String dowolnyTekst;
	private String pytanie;

	public AnkietaPytanie(Integer kod, Integer pytaniaKod, Integer ankietyKod,
			String wieleOdp, String dowolnyTekst, String pytanie) {
		this.kod = kod;
		this.pytaniaKod = pytaniaKod;
		this.ankietyKod = ankietyKod;
		this.wieleOdp = wieleOdp;
		this.dowolnyTekst = dowolnyTekst;
		this.pytanie = pytanie;
	}

	public AnkietaPytanie(Integer kod, String pytaniaKod, Integer ankietyKod,
			String wieleOdp, String dowolnyTekst, String pytanie) {
		// Integer.valueOf turns "7" into 7 but throws NumberFormatException for null or a
		// non-numeric value such as "a7".
		this(kod, Integer.valueOf(pytaniaKod), ankietyKod, wieleOdp, dowolnyTekst, pytanie);
	}

	public Integer getKod() {
		return kod;
	}

	public void setKod(Integer kod) {
		this.kod = kod;
	}

	public Integer getPytaniaKod() {
		return pytaniaKod;
	}

	public void setPytaniaKod(Integer pytaniaKod) {
		this.pytaniaKod = pytaniaKod;
	}

	public Integer getAnkietyKod() {
		return ankietyKod;
	}

	public void setAnkietyKod(Integer ankietyKod) {
		this.ankietyKod = ankietyKod;
	}

	public String getWieleOdp() {
		return wieleOdp;
	}

	public void setWieleOdp(String wieleOdp) {
		this.wieleOdp = wieleOdp;
	}

	public String getDowolnyTekst() {
		return dowolnyTekst;
	}

	public void setDowolnyTekst(String dowolnyTekst) {
		this.dowolnyTekst = dowolnyTekst;
	}

	public String getPytanie() {
		return pytanie;
	}

	public void setPytanie(String pytanie) {
		this.pytanie = pytanie;
	}

	/**
	 * Zwraca czy dopuszczalna jest "dowolna" (swobodna) odpowiedz na to
	 * pytanie.
	 */
	public boolean isDopuszczalnaSwobodnaOdp() {
		// Only the exact string "1" counts as true, so "0", "true" and " 1" give false. Because
		// equals is called on the literal, a null field returns false rather than throwing.
		return "1".equals(dowolnyTekst);
	}

	/**
	 * Zwraca czy na to pytanie mozna zaznaczyc wiele odpowiedzi.
	 */
	public boolean isWieleOdp() {
		// Uses the same rule as the free-text check: true only for exactly "1", and false for
		// null.
		return "1".equals(wieleOdp);
	}

}
