/*
 * Holds one user's login data, rank, type and contact details as a serializable value object. Only
 * the identifier, password, e-mail and phone can be changed after construction.
 */
package pl.fenvidor.pm.base.android.uzytkownik;

public class UzytkownikSystemu implements UzytkownikInterface {

	private static final long serialVersionUID = 5811398657128993621L;
	private String identyfikator;
	private String haslo;
	private String email;
	private String telefon;
	private Integer ranga;
	private Integer typ;

	/**
	 * Leaves ranga and typ null, so isTypuPhMobiz returns false for such an empty user.
	 */
	public UzytkownikSystemu() {
		identyfikator = "";
		haslo = "";
		email = "";
		telefon = "";
	}

	public UzytkownikSystemu(String identyfikator, String haslo, Integer ranga, Integer typ,
							 String email, String telefon) {
		super();
		this.identyfikator = identyfikator;
		this.haslo = haslo;
		this.ranga = ranga;
		this.typ = typ;
		this.email = email;
		this.telefon = telefon;
	}

	public void setIdentyfikator(String identyfikator) {
		this.identyfikator = identyfikator;
	}

	public void setHaslo(String haslo) {
		this.haslo = haslo;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}

	public String getIdentyfikator() {
		return identyfikator;
	}

	public String getHaslo() {
		return haslo;
	}

	public boolean isTypuPhMobiz() {
		// The null checks come first because == with an int literal unboxes the Integer. For
		// example, ranga 1 and typ 2 give true, while ranga 1 with typ null gives false.
		return ranga != null && ranga == 1 && typ != null && typ == 2;

	}

	public Integer getRanga() {
		return ranga;
	}

	public Integer getTyp() {
		return typ;
	}

	public String getEmail() {
		return email;
	}

	public String getTelefon() {
		return telefon;
	}

}
