/*
 * Holds the offer context chosen for a customer and supplier pair: codes and names of both, the
 * offer code, local and server offer dates, the currency abbreviation and the offer type. All
 * fields except the type are final and set only by the constructor.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import java.util.Date;

/**
 * Obiekt przechowujący informacje o ofercie wybranego klienta oraz dostawcy
 * 
 * 
 */
public class OfertaKlienta {

	/**
	 * Kod klienta
	 */
	private final Integer klientKod;

	/**
	 * Nazwa klienta
	 */
	private final String klientNazwa;

	/**
	 * Kod dostawcy
	 */
	private final Integer dostawcaKod;

	/**
	 * Nazwa dostawcy
	 */
	private final String dostawcaNazwa;

	/**
	 * ozmaczna typ oferty która prezentowana jest obecn
	 */
	private TypOferty typOferty;

	/**
	 * kod oferty
	 */
	private final Integer ofertaKod;

	/**
	 * Data oferty
	 */
	private final Date dataOfertyLokalna;

	/**
	 * Data oferty
	 */
	private final Date dataOfertySerwer;

	private final String walutaSkrot;

	public OfertaKlienta(final Integer klientKod, final String klientNazwa,
			final Integer dostawcaKod, final String dostawcaNazwa,
			final TypOferty typOferty, final Integer ofertaKod,
			final Date dataOfertyLokalna, final Date dataOfertySerwer,
			final String walutaSkrot) {
		super();
		this.klientKod = klientKod;
		this.klientNazwa = klientNazwa;
		this.dostawcaKod = dostawcaKod;
		this.dostawcaNazwa = dostawcaNazwa;
		this.typOferty = typOferty;
		this.ofertaKod = ofertaKod;
		this.dataOfertyLokalna = dataOfertyLokalna;
		this.dataOfertySerwer = dataOfertySerwer;
		this.walutaSkrot = walutaSkrot;
	}

	public Integer getKlientKod() {
		return klientKod;
	}

	public String getKlientNazwa() {
		return klientNazwa;
	}

	public Integer getDostawcaKod() {
		return dostawcaKod;
	}

	public String getDostawcaNazwa() {
		return dostawcaNazwa;
	}

	public Integer getOfertaKod() {
		return ofertaKod;
	}

	public Date getDataOfertyLokalna() {
		return dataOfertyLokalna;
	}

	public Date getDataOfertySerwer() {
		return dataOfertySerwer;
	}

	/**
	 * Compares from the constant side, so a null typOferty yields false instead of a
	 * NullPointerException.
	 */
	public boolean isOfertaNaDostawce() {
		return TypOferty.OFERTA_NA_DOSTAWCE.equals(this.typOferty);
	}

	public String getWalutaSkrot() {
		return walutaSkrot;
	}

	/**
	 * Exactly two offer kinds. isOfertaNaDostawce is true only for OFERTA_NA_DOSTAWCE, so
	 * OFERTA_NA_KLIENTA and null both count as not a supplier offer.
	 */
	public enum TypOferty {
		OFERTA_NA_KLIENTA, OFERTA_NA_DOSTAWCE;
	}

}
