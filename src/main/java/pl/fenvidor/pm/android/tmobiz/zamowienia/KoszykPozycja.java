/*
 * Holds one cart line: its cart row id, offer and client codes, item index, quantities, routing
 * codes and promotion code, plus an optional attached offer position. Prices, values, unit and
 * producer data all come from that offer position, so it must be attached with setPozycjaOferty
 * before those getters return real data. Without it, the BigDecimal getters give zero and the
 * producer getters give an empty string. The quantity and identity fields are fixed when the
 * object is built, while the routing codes and the name can be changed later.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia;

import java.io.Serializable;
import java.math.BigDecimal;

import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOferty;

/**
 * Pozycja koszyka
 */
public class KoszykPozycja  implements Serializable {
	private static final long serialVersionUID = 5759749898529125966L;
	/**
	 * Row key of the cart entry; KoszykHistoriaDAO copies the matching koszyk row into
	 * koszyk_historia by selecting where _id equals this value.
	 */
	private final long id;
	private final int kodOferty;
	private final int kodKlienta;
	private final String indeks;
	private final double iloscOpkZb;
	/**
	 * Ordered quantity; the value getters multiply it by the offer's unit price.
	 */
	private final double iloscZam;

	/**
	 * Unlike the fields above, these four routing codes are not final and can be changed through
	 * their setters.
	 */
	private int kodPodzialu;
	private int trybRealizacji;
	private int oddzialReal;
	private int algLog;

	// atrybuty
	private String nazwaTowaru = "";
	// opcjonalna, dodatkowa informacja o pozycji oferty dla indeksu:
	private PozycjaOferty pozycjaOferty;

	private String kodPromocji;

	
	/**
	 * The pozycjaOferty field starts out null here; nazwaTow replaces the empty-string default, so
	 * passing null leaves the name null.
	 */
	public KoszykPozycja(final long id, final int kodOferty, final int kodKlienta, final String indeks, final double iloscOpkZb, final double iloscZam, final int kodPodzialu, final int trybRealizacji, final int oddzialReal, final int algLog, final String nazwaTow,
			final String kodPromocji) {
		this.id = id;
		this.kodOferty = kodOferty;
		this.kodKlienta = kodKlienta;
		this.indeks = indeks;
		this.iloscOpkZb = iloscOpkZb;
		this.iloscZam = iloscZam;
		this.kodPodzialu = kodPodzialu;
		this.trybRealizacji = trybRealizacji;
		this.oddzialReal = oddzialReal;
		this.algLog = algLog;
		this.nazwaTowaru = nazwaTow;
		this.kodPromocji = kodPromocji;
	}

	
	
	public int getKodPodzialu() {
		return kodPodzialu;
	}

	public void setKodPodzialu(final int kodPodzialu) {
		this.kodPodzialu = kodPodzialu;
	}

	public int getTrybRealizacji() {
		return trybRealizacji;
	}

	public void setTrybRealizacji(final int trybRealizacji) {
		this.trybRealizacji = trybRealizacji;
	}

	public int getOddzialReal() {
		return oddzialReal;
	}

	public void setOddzialReal(final int oddzialReal) {
		this.oddzialReal = oddzialReal;
	}

	/**
	 * 
	 * @param nazwa
	 * 
	 *            ustawienie nazwy towaru dla pozycji.
	 */
	public void setNazwaTowaru(final String nazwa) {
		this.nazwaTowaru = nazwa;
	}

	/**
	 * 
	 * @param nazwa
	 * 
	 *            ustawienie nazwy 'producent' dla pozycji, o ile pozycja
	 *            oferty jest ustawiona.
	 */
	public void setPozycjaOfertyProducent(final String nazwa) {
		// Does nothing when no offer position is attached, so the producer name is only kept if
		// setPozycjaOferty was called first.
		if(pozycjaOferty != null) {
			pozycjaOferty.setProducent(nazwa);
		}
	}
	
	/**
	 * 
	 * @param kod
	 * 
	 *            ustawienie kodu 'producent' dla pozycji, o ile pozycja
	 *            oferty jest ustawiona.
	 */
	public void setPozycjaOfertyProducentKod(final String kod) {
		if(pozycjaOferty != null) {
			pozycjaOferty.setProducent_kod(kod);
		}
	}
	

	public int getAlgLog() {
		return algLog;
	}

	public void setAlgLog(final int algLog) {
		this.algLog = algLog;
	}

	public long getId() {
		return id;
	}

	public String getIndeks() {
		return indeks;
	}

	public double getIloscOpkZb() {
		return iloscOpkZb;
	}

	public double getIloscZam() {
		return iloscZam;
	}

	public int getKodOferty() {
		return kodOferty;
	}

	public int getKodKlienta() {
		return kodKlienta;
	}

	@Override
	public String toString() {
		// nazwaTowaru and kodPromocji are not included in this text.
		return "KoszykPozycja [id=" + id + ", kodOferty=" + kodOferty + ", kodKlienta=" + kodKlienta + ", indeks=" + indeks + ", iloscOpkZb=" + iloscOpkZb + ", iloscZam=" + iloscZam
				+ ", kodPodzialu=" + kodPodzialu + ", trybRealizacji=" + trybRealizacji + ", oddzialReal=" + oddzialReal + ", algLog=" + algLog + ", pozycjaOferty=" + pozycjaOferty + "]";
	}

	/**
	 * @return
	 * 			Opcjonalna pozycja oferty, podpieta do pozycji koszyka.
	 */
	public PozycjaOferty getPozycjaOferty() {
		return pozycjaOferty;
	}

	public void setPozycjaOferty(final PozycjaOferty pozycjaOferty) {
		this.pozycjaOferty = pozycjaOferty;
	}
		
	/**
	 * Returns BigDecimal.ZERO when no offer is attached, so a caller cannot tell a missing offer
	 * apart from a zero price.
	 */
	public BigDecimal getPozycjaOfertyCenaNetto() {
		BigDecimal wynik = BigDecimal.ZERO;
		if (getPozycjaOferty() != null) {
			wynik = BigDecimal.valueOf(getPozycjaOferty().getCenaNetto());
		}
		return wynik;
	} 

	public BigDecimal getPozycjaOfertyCenaBrutto() {
		BigDecimal wynik = BigDecimal.ZERO;
		if (getPozycjaOferty() != null) {
			wynik = BigDecimal.valueOf(getPozycjaOferty().getCenaBrutto());
		}
		return wynik;
	} 
	
	public BigDecimal getPozycjaOfertyWartoscNetto() {
		BigDecimal wynik = BigDecimal.ZERO;
		if (getPozycjaOferty() != null) {
			// The product is taken in double before converting, so its rounding happens first; for
			// example, iloscZam 3 times cenaNetto 2.5 gives 7.5.
			wynik = BigDecimal.valueOf(iloscZam * getPozycjaOferty().getCenaNetto());
		}
		return wynik;
	} 

	public String getPozycjaOfertyWartoscNettoStr() {
		// toPlainString writes the number without exponent notation.
		return getPozycjaOfertyWartoscNetto().toPlainString();
	} 

	public BigDecimal getPozycjaOfertyWartoscBrutto() {
		BigDecimal wynik = BigDecimal.ZERO;
		if (getPozycjaOferty() != null) {
			wynik = BigDecimal.valueOf(iloscZam * getPozycjaOferty().getCenaBrutto());
		}
		return wynik;
	} 
	
		
	public String getNazwaTowaru() {
		return nazwaTowaru;
	}
	
	
	public String getPozycjaOfertJm() {
		// Returns null when no offer is attached, while the producer getters below return an empty
		// string.
		return getPozycjaOferty() != null ? getPozycjaOferty().getJednostkaMagazynowa() : null;
	}


	public String getProducentKod() {
		return pozycjaOferty!=null ? pozycjaOferty.getProducent_kod():"";
	}
	
	
	public String getProducentNazwa() {
		return pozycjaOferty!=null ? pozycjaOferty.getProducent():"";
	}


	public String getKodPromocji() {
		return kodPromocji;
	}



	public BigDecimal getPozycjaOfertyCenaNettoPrzedRabatem() {
		BigDecimal wynik = BigDecimal.ZERO;
		if (getPozycjaOferty() != null) {
			wynik = BigDecimal.valueOf(getPozycjaOferty().getCenaNettoPrzedRabatem());
		}
		return wynik;
	}
	
	
	/**
	 * @return
	 * 		kod rabatu pozycji oferty lub "" gdy nie ma informacji o pozycji oferty.
	 */
	public String getPozycjaOfertyKodRabatu() {
		// The empty string is kept only when no offer is attached; otherwise the offer's value is
		// passed through unchanged.
		String wynik = "";
		if (getPozycjaOferty() != null) {
			wynik =  getPozycjaOferty().getKodRabatu();
		}
		return wynik;
	}

}
