/*
 * Holds one activity-type record (code, name, description, flags, order, purpose and action code)
 * and prints it for logging. Two package-private constructors fill it: one from "1"/other text
 * flags, the other from ready Booleans.
 */
package pl.fenvidor.pm.base.android.trasowki;

import java.io.Serializable;

public class CzynnoscTyp implements Serializable{

    private static final long serialVersionUID = 471454781856106910L;

    private Integer kod;

    private String nazwa;

    private String opis;

    private Boolean moznaWieleDzialan;

    private Boolean aktywna;

    private Integer kolejnosc;

    private Integer przeznaczenie;

    private Integer akcjeKod;

    private Boolean stala;


    /**
     * Each flag string is true only when it equals "1" exactly, so "0", "" or "true" all give
     * false. equals is called on the argument, so a null flag string throws NullPointerException.
     */
    CzynnoscTyp(Integer kod, String nazwa, String opis, String moznaWieleDzialanStr,
            String aktywnaStr, Integer kolejnosc, Integer przeznaczenie, Integer akcjeKod,
            String stalaStr) {
        super();
        this.kod = kod;
        this.nazwa = nazwa;
        this.opis = opis;
        this.moznaWieleDzialan = moznaWieleDzialanStr.equals("1");
        this.aktywna = aktywnaStr.equals("1");
        this.kolejnosc = kolejnosc;
        this.przeznaczenie = przeznaczenie;
        this.akcjeKod = akcjeKod;
        this.stala = stalaStr.equals("1");
    }

    /**
     * Stores the Booleans as given, so a null flag stays null and later unboxing by callers would
     * fail.
     */
    CzynnoscTyp(Integer kod, String nazwa, String opis, Boolean moznaWieleDzialan,
            Boolean aktywna, Integer kolejnosc, Integer przeznaczenie, Integer akcjeKod,
            Boolean stala) {
        super();
        this.kod = kod;
        this.nazwa = nazwa;
        this.opis = opis;
        this.moznaWieleDzialan = moznaWieleDzialan;
        this.aktywna = aktywna;
        this.kolejnosc = kolejnosc;
        this.przeznaczenie = przeznaczenie;
        this.akcjeKod = akcjeKod;
        this.stala = stala;
    }


    /**
     * The result starts with a newline and has one "name: value" line per field, so it reads as a
     * block when appended to a log message; null fields print as "null".
     */
    @Override
    public String toString() {
        String wynik = "\n";
        wynik += "kod: " + kod + "\n";
        wynik += "nazwa: " + nazwa + "\n";
        wynik += "opis: " + opis + "\n";
        wynik += "moznaWieleDzialan: " + moznaWieleDzialan + "\n";
        wynik += "aktywna: " + aktywna + "\n";
        wynik += "kolejnosc: " + kolejnosc + "\n";
        wynik += "przeznaczenie: " + przeznaczenie + "\n";
        wynik += "akcjeKod: " + akcjeKod + "\n";
        wynik += "stala: " + stala + "\n";
        return wynik;
    }

    public Integer getKod() {
        return kod;
    }

    public void setKod(final Integer kod) {
        this.kod = kod;
    }

    public String getNazwa() {
        return nazwa;
    }

    public void setNazwa(final String nazwa) {
        this.nazwa = nazwa;
    }

    public String getOpis() {
        return opis;
    }

    public void setOpis(final String opis) {
        this.opis = opis;
    }

    public Boolean isMoznaWieleDzialan() {
        return moznaWieleDzialan;
    }

    public void setMoznaWieleDzialan(final Boolean moznaWieleDzialan) {
        this.moznaWieleDzialan = moznaWieleDzialan;
    }

    public Boolean isAktywna() {
        return aktywna;
    }

    public void setAktywna(final Boolean aktywna) {
        this.aktywna = aktywna;
    }

    public Integer getKolejnosc() {
        return kolejnosc;
    }

    public void setKolejnosc(final Integer kolejnosc) {
        this.kolejnosc = kolejnosc;
    }

    /**
     * Returns a primitive int by unboxing the Integer field, so it throws NullPointerException
     * while przeznaczenie is null.
     */
    public int getPrzeznaczenie() {
        return przeznaczenie;
    }

    public void setPrzeznaczenie(final Integer przeznaczenie) {
        this.przeznaczenie = przeznaczenie;
    }

    public Integer getAkcjeKod() {
        return akcjeKod;
    }

    public void setAkcjeKod(final Integer akcjeKod) {
        this.akcjeKod = akcjeKod;
    }

    public Boolean isStala() {
        return stala;
    }

    public void setStala(Boolean stala) {
        this.stala = stala;
    }
}
