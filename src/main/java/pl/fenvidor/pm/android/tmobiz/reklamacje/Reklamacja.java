/*
 * Holds one complaint row as a serializable value object whose twenty fields are filled once
 * through the constructor and can then be read or replaced through plain getters and setters.
 * ReklamacjeDAO creates each instance from one cursor row. It reads the columns in the same order
 * as the constructor parameters and converts the raw database values into the forms stored here.
 */
package pl.fenvidor.pm.android.tmobiz.reklamacje;

import java.io.Serializable;
import java.util.Date;

public class Reklamacja implements Serializable {
	/**
	 * Changing this constant makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -5998157565834354215L;
	
	/**
	 * The two int fields default to 0 and can never be null. ReklamacjeDAO filters its query on
	 * the e_kontrahenci_kod column.
	 */
	int id;
	int e_kontrahenci_kod;
	String nr_rekl;
	Date data_wyst_rekl;
	String nr_fv;
	Date data_wyst_fv;
	String towar_indeks;
	String towar_nazwa;
	/**
	 * The three quantity fields are strings, not numbers. ReklamacjeDAO fills them with
	 * String.valueOf of the column read as a float, so a stored 3 arrives as "3.0", and a NULL
	 * column arrives as "".
	 */
	String il_fv;
	String il_rekl;
	String il_odb_kh;
	String powod_kh;
	String uz_przyjal_rekl;
	String powod_tradis;
	/**
	 * This holds the display text, not the database code. ReklamacjeDAO maps BRK to "W trakcie",
	 * TAK to "Akceptacja" and NIE to "Odmowa", and maps any other value, including null, to "".
	 */
	String dycyzja;
	String rodzaj_dok;
	String nr_kor;
	String uzasad_tradis;
	String sp_tow;
	Date data_akt;

	
	/**
	 * Parameter order matches column indexes 0 to 19 of the select in ReklamacjeDAO. Reorder both
	 * together, because swapping two adjacent String or Date parameters still compiles but puts
	 * values in the wrong fields.
	 */
	public Reklamacja(int id, int e_kontrahenci_kod, String nr_rekl,
			Date data_wyst_rekl, String nr_fv, Date data_wyst_fv,
			String towar_indeks, String towar_nazwa, String il_fv,
			String il_rekl, String il_odb_kh, String powod_kh,
			String uz_przyjal_rekl, String powod_tradis, String dycyzja,
			String rodzaj_dok, String nr_kor, String uzasad_tradis,
			String sp_tow, Date data_akt) {
		super();
		this.id = id;
		this.e_kontrahenci_kod = e_kontrahenci_kod;
		this.nr_rekl = nr_rekl;
		this.data_wyst_rekl = data_wyst_rekl;
		this.nr_fv = nr_fv;
		this.data_wyst_fv = data_wyst_fv;
		this.towar_indeks = towar_indeks;
		this.towar_nazwa = towar_nazwa;
		this.il_fv = il_fv;
		this.il_rekl = il_rekl;
		this.il_odb_kh = il_odb_kh;
		this.powod_kh = powod_kh;
		this.uz_przyjal_rekl = uz_przyjal_rekl;
		this.powod_tradis = powod_tradis;
		this.dycyzja = dycyzja;
		this.rodzaj_dok = rodzaj_dok;
		this.nr_kor = nr_kor;
		this.uzasad_tradis = uzasad_tradis;
		this.sp_tow = sp_tow;
		this.data_akt = data_akt;
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getE_kontrahenci_kod() {
		return e_kontrahenci_kod;
	}

	public void setE_kontrahenci_kod(int e_kontrahenci_kod) {
		this.e_kontrahenci_kod = e_kontrahenci_kod;
	}

	public String getNr_rekl() {
		return nr_rekl;
	}

	public void setNr_rekl(String nr_rekl) {
		this.nr_rekl = nr_rekl;
	}

	/**
	 * The stored Date object itself is returned, so changing it through the result also changes
	 * this complaint.
	 */
	public Date getData_wyst_rekl() {
		return data_wyst_rekl;
	}

	public void setData_wyst_rekl(Date data_wyst_rekl) {
		this.data_wyst_rekl = data_wyst_rekl;
	}

	public String getNr_fv() {
		return nr_fv;
	}

	public void setNr_fv(String nr_fv) {
		this.nr_fv = nr_fv;
	}

	public Date getData_wyst_fv() {
		return data_wyst_fv;
	}

	public void setData_wyst_fv(Date data_wyst_fv) {
		this.data_wyst_fv = data_wyst_fv;
	}

	public String getTowar_indeks() {
		return towar_indeks;
	}

	public void setTowar_indeks(String towar_indeks) {
		this.towar_indeks = towar_indeks;
	}

	public String getTowar_nazwa() {
		return towar_nazwa;
	}

	public void setTowar_nazwa(String towar_nazwa) {
		this.towar_nazwa = towar_nazwa;
	}

	public String getIl_fv() {
		return il_fv;
	}

	public void setIl_fv(String il_fv) {
		this.il_fv = il_fv;
	}

	public String getIl_rekl() {
		return il_rekl;
	}

	public void setIl_rekl(String il_rekl) {
		this.il_rekl = il_rekl;
	}

	public String getIl_odb_kh() {
		return il_odb_kh;
	}

	public void setIl_odb_kh(String il_odb_kh) {
		this.il_odb_kh = il_odb_kh;
	}

	public String getPowod_kh() {
		return powod_kh;
	}

	public void setPowod_kh(String powod_kh) {
		this.powod_kh = powod_kh;
	}

	public String getUz_przyjal_rekl() {
		return uz_przyjal_rekl;
	}

	public void setUz_przyjal_rekl(String uz_przyjal_rekl) {
		this.uz_przyjal_rekl = uz_przyjal_rekl;
	}

	public String getPowod_tradis() {
		return powod_tradis;
	}

	public void setPowod_tradis(String powod_tradis) {
		this.powod_tradis = powod_tradis;
	}

	public String getDycyzja() {
		return dycyzja;
	}

	public void setDycyzja(String dycyzja) {
		this.dycyzja = dycyzja;
	}

	public String getRodzaj_dok() {
		return rodzaj_dok;
	}

	public void setRodzaj_dok(String rodzaj_dok) {
		this.rodzaj_dok = rodzaj_dok;
	}

	public String getNr_kor() {
		return nr_kor;
	}

	public void setNr_kor(String nr_kor) {
		this.nr_kor = nr_kor;
	}

	public String getUzasad_tradis() {
		return uzasad_tradis;
	}

	public void setUzasad_tradis(String uzasad_tradis) {
		this.uzasad_tradis = uzasad_tradis;
	}

	public String getSp_tow() {
		return sp_tow;
	}

	public void setSp_tow(String sp_tow) {
		this.sp_tow = sp_tow;
	}

	public Date getData_akt() {
		return data_akt;
	}

	public void setData_akt(Date data_akt) {
		this.data_akt = data_akt;
	}

	/**
	 * Gives static read access to the serialization constant and does not depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	

}
