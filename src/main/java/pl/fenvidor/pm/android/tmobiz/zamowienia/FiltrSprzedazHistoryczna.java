package pl.fenvidor.pm.android.tmobiz.zamowienia;

import java.io.Serializable;
import java.util.Date;

import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;

/**
 * Filtr dla sprzedazy historycznej
 * 
 */

public class FiltrSprzedazHistoryczna implements Serializable {
	private static final long serialVersionUID = -6562569065166332757L;

	/** data poczatkowa */
	private Date dataOd;

	/** data koncowa */
	private Date dataDo;

	/** indeks towaru */
	private Integer indeksTowaru;

	/** domyslna data poczatkowa */
	private final static Date domyslnaDataOd = Kalendarz.poczatekDnia(Kalendarz.dataWstecz(new Date(), 30));

	/** domyslna data koncowa */
	private final static Date domyslnaDataDo = Kalendarz.koniecDzisiejszegoDnia();

	/**
	 * Dates are reset to the defaults before the product index is stored.
	 */
	public FiltrSprzedazHistoryczna(final Integer indeksTowaru) {
		wyczysc();
		this.indeksTowaru = indeksTowaru;
	}

	/**
	 * przywraca wartosci domyslne
	 */
	public void wyczysc() {
		// Defaults are static and computed once, when the class loads. The window runs from the
		// start of the day 30 days before loading to the end of the loading day, and it does not
		// move on later resets.
		dataDo = domyslnaDataDo;
		dataOd = domyslnaDataOd;
	}

	/**
	 * Czy daty filtra ustawione na wartosci domyslne
	 */
	public boolean isWyczyszczony() {
		// Date.equals compares instants, so setting the default values through the setters also
		// counts as cleared.
		return domyslnaDataDo.equals(dataDo) && domyslnaDataOd.equals(dataOd);
	}

	@Override
	public String toString() {
		return String.format("FiltrPodstawowy [dataOd=%s, dataDo=%s, isWyczyszczony()=%s]",
				dataOd.toLocaleString(), dataDo.toLocaleString(), isWyczyszczony());
	}

	/**
	 * @return the dataOd
	 */
	public Date getDataOd() {
		return dataOd;
	}

	/**
	 * @param dataOd
	 *            the dataOd to set
	 */
	public void setDataOd(final Date dataOd) {
		this.dataOd = dataOd;
	}

	/**
	 * @return the dataDo
	 */
	public Date getDataDo() {
		return dataDo;
	}

	/**
	 * @param dataDo
	 *            the dataDo to set
	 */
	public void setDataDo(final Date dataDo) {
		this.dataDo = dataDo;
	}

	/**
	 * @return the indeksTowaru
	 */
	public Integer getIndeksTowaru() {
		return indeksTowaru;
	}

}
