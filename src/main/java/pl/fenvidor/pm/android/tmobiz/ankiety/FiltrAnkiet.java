package pl.fenvidor.pm.android.tmobiz.ankiety;

import java.io.Serializable;

/**
 * Search filter for surveys: a text to look for and a survey type.
 */
public class FiltrAnkiet implements Serializable {
	private static final long serialVersionUID = 5472345536964811004L;

	private String szukanyTekst;
	private TYP_ANKIETY typ;

	public FiltrAnkiet(String szukanyTekst, TYP_ANKIETY typ) {
		this.szukanyTekst = szukanyTekst;
		this.typ = typ;
	}

	/**
	 * Clears only the search text; the type is kept, so a cleared filter still selects one survey
	 * type.
	 */
	public void wyczysc() {
		szukanyTekst = "";
	}

	/**
	 * @return the szukanyTekst
	 */
	public String getSzukanyTekst() {
		return szukanyTekst;
	}

	/**
	 * @param szukanyTekst
	 *            the szukanyTekst to set
	 */
	public void setSzukanyTekst(String szukanyTekst) {
		this.szukanyTekst = szukanyTekst;
	}

	/**
	 * @return the typ
	 */
	public TYP_ANKIETY getTyp() {
		return typ;
	}

	/**
	 * @param typ
	 *            the typ to set
	 */
	public void setTyp(TYP_ANKIETY typ) {
		this.typ = typ;
	}

	public boolean isWyczyszczony() {

		// A null text and an empty text both count as cleared; the type is not checked.
		return (szukanyTekst == null || szukanyTekst.length() == 0);
	}
}
