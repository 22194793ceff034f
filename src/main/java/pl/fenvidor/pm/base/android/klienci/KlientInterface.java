/*
 * Read-only view of a client record: identifying codes, name, tax number, address, payment and
 * transport terms, network, payer, branch and macroregion, credit limit amounts, and several
 * status flags. It extends Serializable, so implementations must keep all their fields
 * serializable.
 */
package pl.fenvidor.pm.base.android.klienci;

import java.io.Serializable;

/**
 * Most getters return boxed Integer, Double or Boolean, so an implementation may return null and
 * callers should check before unboxing.
 */
public interface KlientInterface extends Serializable {

	/**
	 * sprawdzenie czy klienci sie beda takim samym kodem
	 */
	public abstract boolean isKlientOTymSamymKodzie(KlientInterface innyKlient);

	/**
	 * Czy klient jest zablokowany
	 */
	public abstract Boolean isZablokowany();

	public abstract Integer getKodMakroregionu();

	public abstract String getNazwaMakroregionu();

	public abstract String getKodNazwaMakroregionu();

	public abstract Integer getId();

	public abstract Integer getKod();
	
	public abstract String getKodKlientaWFirmie();

	public abstract String getNazwa();

	public abstract String getSkrot();

	public abstract String getNip();

	public abstract String getAdresKod();

	public abstract String getAdresMiasto();

	public abstract String getAdresUlica();

	public abstract String getSposobPlatnosci();

	public abstract String getSposobTransportu();

	public abstract Integer getKodSieci();

	public abstract String getNazwaSieci();

	public abstract String getKodNazwaSieci();

	public abstract Integer getKodPlatnika();

	public abstract String getNazwaPlatnika();

	public abstract String getKodNazwaPlatnika();

	public abstract Integer getKodOddzialu();

	public abstract String getNazwaOddzialu();

	public abstract String getKodNazwaOddzialu();

	public abstract Boolean isWTrasowce();

	public abstract String getParamF();

	public abstract String getDataOfertyLokalnejStr();

	public abstract Boolean isOfertaLokalnaAktualna();

	/**
	 * @return limit kredytowy klienta
	 */
	public abstract Double getLimit();

	public abstract Double getLimitWykorzystany();
	
	public abstract Double getKwotaBlokujaca();

	public abstract Double getLimitDoWykorzystania();

	public abstract Integer getSposobPlatnosciDni();

	public abstract String getKodPlatnikaWFirmie();

	public abstract Boolean jestPlatnikiem();

	/**
	 * This and isKlientOTymSamymKodzie return primitive boolean, so unlike the other flags they
	 * always yield a value.
	 */
	public abstract boolean isObcy();
	
}
