/*
 * Mutable holder for one answer row: an id, four integer keys (odbiorcyKod, ankietyKod,
 * pytaniaKod, opcjeKod), a text and two synch strings. The String-key constructor converts the
 * option key and delegates to the main constructor. getWynikOpcji repackages the option key and
 * text as a WynikOpcji. Unlike the other classes in this package, it does not implement
 * Serializable.
 */
package pl.fenvidor.pm.android.tmobiz.ankiety;

import pl.fenvidor.pm.android.tmobiz.architektformy.controls.WynikOpcji;

/**
 *         "Odpowiedz" w ankiecie.
 * 
 */
public class AnkietaOdp {

	private Integer id;
	private Integer odbiorcyKod;
	private Integer ankietyKod;
	private Integer pytaniaKod;
	private Integer opcjeKod;
	private String tekst;
	private String synchStatus;
	private String synchTyp;

	/**
	 * Tworzenie obiektu na podstawie obiektow
	 */
	public AnkietaOdp(Integer id, Integer odbiorcyKod, Integer ankietyKod,
			Integer pytaniaKod, Integer opcjeKod, String tekst,
			String synchStatus, String synchTyp) {
		this.id = id;
		this.odbiorcyKod = odbiorcyKod;
		this.ankietyKod = ankietyKod;
		this.pytaniaKod = pytaniaKod;
		this.opcjeKod = opcjeKod;
		this.tekst = tekst;
		this.synchStatus = synchStatus;
		this.synchTyp = synchTyp;
	}

	/**
	 * Tworzenie obiektu z kodem opcji podanym jako String
	 */
	public AnkietaOdp(Integer id, Integer odbiorcyKod, Integer ankietyKod,
			Integer pytaniaKod, String opcjeKod, String tekst,
			String synchStatus, String synchTyp) {
		// A null option string stays null instead of reaching Integer.valueOf, so an answer with
		// only text can be built. "12" becomes 12, but a non-numeric string such as "abc" still
		// throws NumberFormatException.
		this(id, odbiorcyKod, ankietyKod, pytaniaKod, (opcjeKod != null) ? Integer.valueOf(opcjeKod) : null, tekst,
				synchStatus, synchTyp);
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

	public Integer getOpcjeKod() {
		return opcjeKod;
	}

	public void setOpcjeKod(Integer opcjeKod) {
		this.opcjeKod = opcjeKod;
	}

	public String getTekst() {
		return tekst;
	}

	public void setTekst(String tekst) {
		this.tekst = tekst;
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
	 * Builds a new WynikOpcji from the current opcjeKod and tekst on every call, so changes made
	 * through the setters show up in later results.
	 */
	public WynikOpcji getWynikOpcji() {
		return new WynikOpcji(opcjeKod, tekst);
	}

}
