/*
 * Holds the current state of the offer filter. That covers free-text search and the selected
 * group, subgroup, assortment, producer, template, branch and promotion, mostly as both an object
 * and a display name. It also holds the sorting, basket and order settings. Setters store the
 * values, jestWyczyszczony tests whether the selection fields are in their initial state, and
 * wyczysc returns them there. getOpisFiltra turns the active selections into a multi-line readable
 * summary. Because the class is Serializable, every field type it holds must be serializable too,
 * or Java serialization fails at runtime.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import java.io.Serializable;

import pl.fenvidor.pm.android.tmobiz.promocje.Promocja;

/**
 * 
 * 
 * Filtr odfiltronwywania towarów w ofercie
 * 
 */
public class FiltrOferty implements Serializable {
	private static final long serialVersionUID = 4521690414649045923L;
	/**
	 * Name and text fields start as empty strings, not null, which is the initial state
	 * jestWyczyszczony looks for.
	 */
	private String szukanyTekst = "";
	private String producentNazwa = "";
	private String grupaNazwa = "";
	private String asortymentNazwa = "";
	private String szablonNazwa = "";
	private String oddzialNazwa = "";
	private String kodPromocji = "";
	private String podgrupaNazwa = "";
	// czy uzywać koszyka
	private boolean koszyk = false;
	// wybrana grupa
	private Grupa grupa;
	// wybrana podgrupa
	private Podgrupa podgrupa;
	// wybrany asortyment
	private Asortyment asortyment;
	// wybrany producent
	private Producent producent;
	// wybrany szablon
	private Szablon szablon;
	private Oddzial oddzial;
	// czy zastosowano promocję
	private Promocja promocja;
	// atrybut po którym ma być dokonane sortowanie
	private SorterOfertEnum atrybutSortowania = SorterOfertEnum.BRAK;
	private SorterOfertKolejnoscEnum kolejnoscSortowania = SorterOfertKolejnoscEnum.ROSNACO;
	/**
	 * wyczysc resets this to null, but jestWyczyszczony does not look at it, so a filter with only
	 * this field set still counts as cleared.
	 */
	private String indeksTowaruDokladny;

	private Long kodZamowienia;

	/**
	 * @return the szukanyTekst
	 */
	public String getSzukanyTekst() {
		return this.szukanyTekst;
	}

	/**
	 * @param szukanyTekst
	 *            the szukanyTekst to set
	 */
	public void setSzukanyTekst(final String szukanyTekst) {
		// Null becomes an empty string and other text is trimmed, so "  abc " is stored as "abc"
		// and a search of only spaces becomes empty.
		if (szukanyTekst == null) {
			this.szukanyTekst = "";
		} else {
			this.szukanyTekst = szukanyTekst.trim();
		}
	}

	/**
	 * @return the grupa
	 */
	public Grupa getGrupa() {
		return this.grupa;
	}

	/**
	 * @param grupa
	 *            the grupa to set
	 */
	public void setGrupa(final Grupa grupa) {
		this.grupa = grupa;
	}

	/**
	 * @return the grupaNazwa
	 */
	public String getGrupaNazwa() {
		return this.grupaNazwa;
	}

	/**
	 * @param grupaNazwa
	 *            the grupaNazwa to set
	 */
	public void setGrupaNazwa(final String grupaNazwa) {
		// Same normalization as the search text, keeping the empty-string state that
		// jestWyczyszczony and getOpisFiltra test for.
		if (grupaNazwa == null) {
			this.grupaNazwa = "";
		} else {
			this.grupaNazwa = grupaNazwa.trim();
		}
	}

	/**
	 * @return the producent
	 */
	public Producent getProducent() {
		return this.producent;
	}

	/**
	 * @param producent
	 *            the producent to set
	 */
	public void setProducent(final Producent producent) {
		this.producent = producent;
	}

	/**
	 * @return the producentNazwa
	 */
	public String getProducentNazwa() {
		return this.producentNazwa;
	}

	/**
	 * @param producentNazwa
	 *            the producentNazwa to set
	 */
	public void setProducentNazwa(final String producentNazwa) {
		if (producentNazwa == null) {
			this.producentNazwa = "";
		} else {
			this.producentNazwa = producentNazwa.trim();
		}
	}

	public boolean isKoszyk() {
		return this.koszyk;
	}

	public void setKoszyk(final boolean koszyk) {
		this.koszyk = koszyk;
	}

	public SorterOfertEnum getAtrybutSortowania() {
		return this.atrybutSortowania;
	}

	public void setAtrybutSortowania(
			final SorterOfertEnum atrybutSortowania) {
		this.atrybutSortowania = atrybutSortowania;
	}

	public SorterOfertKolejnoscEnum getKolejnoscSortowania() {
		return this.kolejnoscSortowania;
	}

	public void setKolejnoscSortowania(
			final SorterOfertKolejnoscEnum kolejnoscSortowania) {
		this.kolejnoscSortowania = kolejnoscSortowania;
	}

	/**
	 * Czy wszystkie filtry sa w stanie początkowym
	 * 
	 * @return
	 */
	public boolean jestWyczyszczony() {
		// True only when every name string is empty and every selection object is null;
		// kodPromocji alone may also be null. The promocja object, indeksTowaruDokladny, koszyk,
		// kodZamowienia and the sorting settings are not part of the test. A null in any other
		// name field throws NullPointerException at its equals call.
		return getProducentNazwa().equals("") && getGrupaNazwa().equals("")
				&& getSzukanyTekst().equals("") && getProducent() == null
				&& getGrupa() == null && getAsortymentNazwa().equals("")
				&& getAsortyment() == null && getSzablon() == null
				&& getSzablonNazwa().equals("")
				&& (getKodPromocji() == null || "".equals(getKodPromocji()))
				&& getPodgrupa() == null && getPodgrupaNazwa().equals("")
				&& getOddzial() == null && getOddzialNazwa().equals("");
	}

	/**
	 * Sprawdza czy jest niepusta promocja
	 * 
	 * @return
	 */
	public boolean jestOdfiltrowanaPromocja() {
		// Checks only the promocja object, not kodPromocji, so a filter holding a code but no
		// promotion object returns false.
		return this.promocja != null;
	}

	/**
	 * Czyszczenie danych filtra
	 */
	public void wyczysc() {
		// Resets every field that jestWyczyszczony checks, so it returns true afterwards; koszyk,
		// the sorting settings and kodZamowienia keep their values.
		this.szukanyTekst = "";
		this.grupa = null;
		this.grupaNazwa = "";
		this.podgrupa = null;
		this.podgrupaNazwa = "";

		this.producent = null;
		this.producentNazwa = "";

		this.asortymentNazwa = "";
		this.asortyment = null;

		this.szablon = null;
		this.szablonNazwa = "";

		this.promocja = null;
		this.kodPromocji = "";
		this.indeksTowaruDokladny = null;
		this.oddzial = null;
		this.oddzialNazwa = "";
	}

	public String getAsortymentNazwa() {
		return this.asortymentNazwa;
	}

	public void setAsortymentNazwa(final String asortymentNazwa) {
		// Stored as given, without the null-to-empty conversion or trimming done by some other
		// name setters.
		this.asortymentNazwa = asortymentNazwa;
	}

	public String getSzablonNazwa() {
		return this.szablonNazwa;
	}

	public void setSzablonNazwa(final String szablonNazwa) {
		this.szablonNazwa = szablonNazwa;
	}

	/**
	 * @return the kodPromocji
	 */
	public String getKodPromocji() {
		return this.kodPromocji;
	}

	/**
	 * @param kodPromocji
	 *            the kodPromocji to set
	 */
	public void setKodPromocji(final String kodPromocji) {
		// Accepts null as is; jestWyczyszczony treats null and empty alike for this field.
		this.kodPromocji = kodPromocji;
	}

	/**
	 * @return the promocja
	 */
	public Promocja getPromocja() {
		return this.promocja;
	}

	/**
	 * @param promocja
	 *            the promocja to set
	 */
	public void setPromocja(final Promocja promocja) {
		this.promocja = promocja;
	}

	/**
	 * @return the asortyment
	 */
	public Asortyment getAsortyment() {
		return this.asortyment;
	}

	/**
	 * @param asortyment
	 *            the asortyment to set
	 */
	public void setAsortyment(final Asortyment asortyment) {
		this.asortyment = asortyment;
	}

	/**
	 * @return the szablon
	 */
	public Szablon getSzablon() {
		return this.szablon;
	}

	/**
	 * @param szablon
	 *            the szablon to set
	 */
	public void setSzablon(final Szablon szablon) {
		this.szablon = szablon;
	}

	/**
	 * @return the podgrupa
	 */
	public Podgrupa getPodgrupa() {
		return podgrupa;
	}

	/**
	 * @param podgrupa
	 *            the podgrupa to set
	 */
	public void setPodgrupa(final Podgrupa podgrupa) {
		this.podgrupa = podgrupa;
	}

	/**
	 * @return the podgrupaNazwa
	 */
	public String getPodgrupaNazwa() {
		return podgrupaNazwa;
	}

	/**
	 * @param podgrupaNazwa
	 *            the podgrupaNazwa to set
	 */
	public void setPodgrupaNazwa(final String podgrupaNazwa) {
		// Null becomes an empty string, but unlike the group and producer names the value is not
		// trimmed.
		if (podgrupaNazwa == null) {
			this.podgrupaNazwa = "";
		} else {
			this.podgrupaNazwa = podgrupaNazwa;
		}
	}

	/**
	 * @return the oddzial
	 */
	public Oddzial getOddzial() {
		return oddzial;
	}

	/**
	 * @param oddzial
	 *            the oddzial to set
	 */
	public void setOddzial(final Oddzial oddzial) {
		this.oddzial = oddzial;
	}

	public String getOddzialNazwa() {
		return oddzialNazwa;
	}

	/**
	 * @param oddzialNazwa
	 *            the oddzialNazwa to set
	 */
	public void setOddzialNazwa(final String oddzialNazwa) {
		if (oddzialNazwa == null) {
			this.oddzialNazwa = "";
		} else {
			this.oddzialNazwa = oddzialNazwa;
		}
	}

	/**
	 * Zwraca opis uzytego filtra
	 * 
	 * @return
	 */
	public String getOpisFiltra() {
		// Lines are appended in a fixed order: promotion, template type, assortment, producer,
		// group, subgroup, branch. Each line appears only when its value is set. For example,
		// producer "ABC" and group "Napoje" alone give "Producent: ABC\nGrupa: Napoje".
		String res = "";

		if (this.promocja != null) {
			// The promotion description is left out when it equals the promotion name, so the same
			// text is not shown twice.
			res = res + "Promocja:  " + this.promocja.getZewnKod() + " "
					+ promocja.getPromoTypyNazwa() + "\n"
					+ this.promocja.getNazwa() + " "
					+ (this.promocja.getNazwa() != null
							&& this.promocja.getNazwa().equals(
									this.promocja.getOpis()) ? "" : this.promocja
							.getOpis()) + "\n";
		}

		if (this.szablon != null) {
			// The template line reads the name from the szablon object, not from szablonNazwa.
			res = res + "Typ: " + this.szablon.getNazwa() + "\n";
		}

		// Name fields are tested for both null and empty, since the assortment name can become
		// null through its setter.
		if (this.asortymentNazwa != null && !"".equals(this.asortymentNazwa)) {
			res = res + "Asortyment: " + this.asortymentNazwa + "\n";
		}

		if (this.producentNazwa != null && !"".equals(this.producentNazwa)) {
			res = res + "Producent: " + this.producentNazwa + "\n";
		}

		if (this.grupaNazwa != null && !"".equals(this.grupaNazwa)) {
			res = res + "Grupa: " + this.grupaNazwa + "\n";
		}
		if (this.podgrupaNazwa != null && !"".equals(this.podgrupaNazwa)) {
			res = res + "Podgrupa: " + this.podgrupaNazwa + "\n";
		}
		if (this.oddzialNazwa != null && !"".equals(this.oddzialNazwa)) {
			res = res + "Oddział: " + this.oddzialNazwa + "\n";
		}

		// Trimming drops the trailing newline and spaces, so a filter with nothing set yields an
		// empty string.
		return res.trim();
	}

	public Long getKodZamowienia() {
		return this.kodZamowienia;
	}

	public void setKodZamowienia(final Long kodZamowienia) {
		this.kodZamowienia = kodZamowienia;
	}

	public String getIndeksTowaruDokladny() {
		return this.indeksTowaruDokladny;
	}

	public void setIndeksTowaruDokladny(final String indeksTowaruDokladny) {
		this.indeksTowaruDokladny = indeksTowaruDokladny;
	}

	@Override
	public String toString() {
		// Lists every field, including the sorting, basket and order settings that getOpisFiltra
		// leaves out.
		return String
				.format("FiltrOferty [kodZamowienia=%s, podgrupa=%s, podgrupaNazwa=%s, asortyment=%s, asortymentNazwa=%s, szablon=%s, szablonNazwa=%s, promocja=%s, kodPromocji=%s, szukanyTekst=%s, indeksTowaruDokladny=%s, grupa=%s, grupaNazwa=%s, producent=%s, producentNazwa=%s, oddzial=%s, oddzialNazwa=%s, atrybutSortowania=%s, kolejnoscSortowania=%s, koszyk=%s]",
						this.kodZamowienia, this.podgrupa, this.podgrupaNazwa,
						this.asortyment, this.asortymentNazwa, this.szablon,
						this.szablonNazwa, this.promocja, this.kodPromocji,
						this.szukanyTekst, this.indeksTowaruDokladny,
						this.grupa, this.grupaNazwa, this.producent,
						this.producentNazwa, this.oddzial, this.oddzialNazwa,
						this.atrybutSortowania, this.kolejnoscSortowania,
						this.koszyk);
	}

}
