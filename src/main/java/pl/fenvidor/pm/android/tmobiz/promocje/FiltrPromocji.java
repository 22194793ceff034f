package pl.fenvidor.pm.android.tmobiz.promocje;

import java.io.Serializable;

/**
 * Klasa przechowująca dane dotyczące aktualnego filtrowania na liście promocji.
 * 
 */
public class FiltrPromocji implements Serializable {
	/**
	 * Fixed id, so serialized filters stay readable as long as the fields remain compatible.
	 */
	private static final long serialVersionUID = 6608445175780553981L;
	private String nazwaLubIndeksSzukany;
	private TYP_PROMOCJI typPromocji;
	private String indeksSzukanyDokladnie;

	/**
	 * konstruktor klasy - dodatkowo czysci dane filtra
	 */
	public FiltrPromocji() {
		wyczysc();
	}

	/**
	 * metoda informuje czy filtr zostal wyczyszczony
	 * 
	 * @return true jesli wyczyszczony
	 */
	public boolean isWyczyszczony() {
		// Cleared means null or empty search text and type DOWOLNE. indeksSzukanyDokladnie is not
		// taken into account. typPromocji must not be null here, or this throws.
		return !((nazwaLubIndeksSzukany != null && !nazwaLubIndeksSzukany
				.equals("")) || !typPromocji
					.equals(TYP_PROMOCJI.DOWOLNE));
	}

	/**
	 * metoda czysci dane filtra
	 */
	public void wyczysc() {
		// Resets only the text and the type. indeksSzukanyDokladnie keeps its value and is still
		// null for a new filter.
		nazwaLubIndeksSzukany = "";
		typPromocji = TYP_PROMOCJI.DOWOLNE;
	}

	/**
	 * metoda zwraca string reprezentujacaca nazwe lub indeks szukanych promocji
	 * 
	 * @return string
	 */
	public String getNazwaLubIndeksSzukany() {
		return nazwaLubIndeksSzukany;
	}

	/**
	 * metoda ustawia string reprezentujacaca nazwe lub indeks szukanych promocji
	 * 
	 * @param nazwaTowaru
	 */
	public void setNazwaLubIndeksSzukany(String nazwaTowaru) {
		this.nazwaLubIndeksSzukany = nazwaTowaru;
	}

	/**
	 * metoda zwraca obiekt enum reprezentujacy typ promocji jaki filtr
	 * przyjmuje
	 * 
	 * @return enum z typem promocji
	 */
	public TYP_PROMOCJI getTypPromocji() {
		return typPromocji;
	}

	/**
	 * metoda ustawia filtr na zadany typ promocji
	 * 
	 * @param typPromocji
	 *            typ promocji lub DOWOLNE dla braku wybranego typu
	 */
	public void setTypPromocji(TYP_PROMOCJI typPromocji) {
		this.typPromocji = typPromocji;
	}
	
	/**
	 * metoda zwraca indeks szukany dokładnie
	 * 
	 * @return String
	 */
	public String getIndeksSzukanyDokladnie() {
		return indeksSzukanyDokladnie;
	}
	/**
	 * metoda ustawia indeks szukany dokładnie
	 * 
	 * @param indeksSzukanyDokladnie
	 */
	public void setIndeksSzukanyDokladnie(String indeksSzukanyDokladnie) {
		this.indeksSzukanyDokladnie = indeksSzukanyDokladnie;
	}
	
}
