/*
 * Holds one past sales line: client short name, issue date, item name, ordered quantity, unit net
 * price, item index and unit, plus a line value computed once at construction. There are no
 * setters, so every value stays as the constructor set it.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia;

import java.io.Serializable;
import java.util.Date;

import pl.fenvidor.pm.base.android.utils.DBUtils;

public class SprzedazHistorycznaPozycja implements Serializable {

	private static final long serialVersionUID = 5626715082686778020L;

	// skrot klienta, u ktorego byla sprzedaz
	private String skrotKlienta;
	// data - zgodna z Date
	private Date dataWystawienia;
	// nazwa towaru
	private String nazwaTowaru;
	// ilosc
	private Integer iloscZamowiona;
	// cena netto jednostkowa
	private Double cenaTowaru;
	// wartosc pozycji
	private Double wartosc;
	// indeks
	private Integer indeksTowaru;
	// jm
	private String jm;

	/**
	 * Line value is unit price times quantity, e.g. price 2.5 and quantity 4 give 10.0; it stays
	 * null if either is null.
	 */
	public SprzedazHistorycznaPozycja(String skrotKlienta,
			Date dataWystawienia, String nazwaTowaru, Integer iloscZamowiona,
			Double wartoscTowaru, Integer indeksTowaru, String jm) {
		this.skrotKlienta = skrotKlienta;
		this.dataWystawienia = dataWystawienia;
		this.nazwaTowaru = nazwaTowaru;
		this.iloscZamowiona = iloscZamowiona;
		// The parameter named wartoscTowaru holds the unit net price, as the DAO passes the
		// cena_netto column here.
		this.cenaTowaru = wartoscTowaru;
		this.indeksTowaru = indeksTowaru;
		this.jm = jm;
		// bez ceny lub ilosci wartosc pozycji pozostaje nieznana
		this.wartosc = (cenaTowaru != null && iloscZamowiona != null) ? cenaTowaru * iloscZamowiona : null;
	}

	/**
	 * Converts the database date string with DBUtils.strToTimestampDB before delegating, so the
	 * DAO can pass cursor text directly.
	 */
	public SprzedazHistorycznaPozycja(String skrotKlienta,
			String dataWystawienia, String nazwaTowaru, Integer iloscZamowiona,
			Double wartoscTowaru, Integer indeksTowaru, String jm) {
		this(skrotKlienta, DBUtils.strToTimestampDB(dataWystawienia),
				nazwaTowaru, iloscZamowiona, wartoscTowaru, indeksTowaru, jm);
	}

	public String getSkrotKlienta() {
		return skrotKlienta;
	}

	public Date getDataWystawienia() {
		return dataWystawienia;
	}

	public String getNazwaTowaru() {
		return nazwaTowaru;
	}

	public Integer getIloscZamowiona() {
		return iloscZamowiona;
	}

	public Double getCenaTowaru() {
		return cenaTowaru;
	}

	public Double getWartosc() {
		return wartosc;
	}

	public Integer getIndeksTowaru() {
		return indeksTowaru;
	}

	public String getJm() {
		return jm;
	}

}
