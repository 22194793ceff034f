package pl.fenvidor.pm.android.tmobiz.wiadomosci;

import java.io.Serializable;

/**
 * Adresat, do którego można wysłać wiadomość (wiersz tabeli wiadomosci_adresy)
 */
public class AdresatWiadomosci implements Serializable {

	private static final long serialVersionUID = 1L;
	/** Identyfikator adresata */
	private final int id;
	/** Nazwa adresata */
	private final String nazwa;
	/** Ranga adresata; do wyboru są adresaci o randze mniejszej od 5 */
	private final int ranga;

	/**
	 * 
	 * @param id - identyfikator adresata
	 * @param nazwa - nazwa adresata
	 * @param ranga - ranga adresata
	 */
	public AdresatWiadomosci(int id, String nazwa, int ranga) {
		this.id = id;
		this.nazwa = nazwa;
		this.ranga = ranga;
	}

	/**
	 * Zwraca identyfikator adresata
	 * @return - identyfikator
	 */
	public int getId() {
		return id;
	}

	/**
	 * Zwraca nazwę adresata
	 * @return - nazwa
	 */
	public String getNazwa() {
		return nazwa;
	}

	/**
	 * Zwraca rangę adresata
	 * @return - ranga
	 */
	public int getRanga() {
		return ranga;
	}
}
