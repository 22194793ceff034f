/*
 * Gives a mostly read-only view of one offer line: product data, unit conversion factors, prices
 * before and after discount, and the ordered quantity. PozycjaOferty implements it.
 * setAktualnaJednostka and setIloscZamowiona are the only setters declared, and extending
 * Serializable lets lines be serialized with their state.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import java.io.Serializable;
import java.text.NumberFormat;

import pl.fenvidor.pm.android.tmobiz.strategie.JednostkiMiary;

public interface PozycjaOfertyInterface extends Serializable{

	public abstract long getId();

	public abstract String getIndeks();

	/**
	 * PozycjaOferty parses indeks with Integer.valueOf, so an indeks that is not numeric, or is
	 * null, throws NumberFormatException.
	 */
	public abstract Integer getIndeksInt();

	public abstract double getIloscJmOpk();

	public abstract String getNazwa();

	public abstract String getProducent();

	public abstract String getMarka();

	public abstract String getGrupa();

	public abstract String getPodgrupa();

	public abstract String getCenaNettoStr(NumberFormat formatCeny);

	public abstract String getCenaBruttoStr(NumberFormat formatCeny);

	public abstract String getCenaNettoPrzedRabatemStr(NumberFormat formatCeny);

	public abstract String getCenaBruttoPrzedRabatemStr(NumberFormat formatCeny);

	public abstract double getIloscZamowiona();

	/**
	 * PozycjaOferty returns an empty string for zero or negative quantities and drops the fraction
	 * of whole values, so 3.0 gives "3" and 2.5 gives "2.5".
	 */
	public abstract String getIloscZamowionaStr();

	public abstract double getIloscJmPaczka();

	public abstract String getJednostkaMagazynowa();

	public abstract double getIloscJmWarstwa();

	public abstract double getIloscJmPaleta();

	public abstract double getIloscOpkZbPaleta();

	public abstract double getIloscOpkZbWarstwa();

	/**
	 * In PozycjaOferty these drop the fraction only when the base unit is exactly "szt", so 12.0
	 * gives "12" there and "12.0" otherwise.
	 */
	public abstract String getIloscPaczkiStr();

	public abstract String getIloscOpkZbStr();

	public abstract String getIloscJmWarstwaStr();

	public abstract String getIloscJmPaletaStr();

	public abstract String getIloscOpkZbWarstwaStr();

	public abstract String getIloscOpkZbPaletaStr();

	public abstract String getKodPromocji();

	public abstract double getCenaBrutto();

	public abstract double getCenaNetto();

	public abstract double getCenaBruttoPrzedRabatem();

	public abstract double getCenaNettoPrzedRabatem();

	public abstract JednostkiMiary getAktualnaJednostka();

	/**
	 * PODSTAWOWA yields the base unit name and other units their resource name; a null current
	 * unit makes PozycjaOferty's switch throw NullPointerException.
	 */
	public abstract String ustalSkrotJednostki();

	public abstract int getAsortymentKod();

	public abstract String getAsortymentOpis();

	public abstract int getOddzialRealizujacyKod();

	public abstract String getOddzialRealizujacyOpis();

	public abstract int getTrybRealizacjiKod();

	public abstract int getAlgorytmKod();

	public abstract double getBonifikata();

	public abstract double getProc_vat();

	public abstract String getKod_ean();

	public abstract String getStatus();

	public abstract String getStatus2();

	public abstract String getKodRab();

	public abstract void setAktualnaJednostka(JednostkiMiary nowaJednostka);

	public abstract void setIloscZamowiona(double iloscZamowiona);

	public abstract long getZamowieniaId();

}
