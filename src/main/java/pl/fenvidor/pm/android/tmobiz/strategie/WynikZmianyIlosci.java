package pl.fenvidor.pm.android.tmobiz.strategie;

import java.math.BigDecimal;

/**
 * Klasa reprezentująca wynik działania metod wykonujących automatyczne wyliczenie ilości jednostek
 * w kontenerze 
 */
public class WynikZmianyIlosci { 
	
	/**
	 * Informuje, czy nastąpiła próba zmiany wartości ilości na pozycji niemającej nadrzędnego kontenera (paczki), 
	 * dla której wartość równa 0 jest niemożliwa
	 */
	private boolean blednaIloscMilion;
	
	/**
	 * Informuje, czy wyliczana ilość byla co najmniej o jeden rzad wielkosci 
	 * wieksza niz iloscJM najwyzszego nadrzednego kontenera
	 */
	private boolean blednaIlosc;
	
	/**
	 * Na polu przekazywana jest wartosc, po operacjach na ilosci
	 */
	private BigDecimal wynik;
	
	/**
	 * Komunikat ma wartosc null, jesli operacja zakonczona sukcesem, lub tresc komunikatu bledu.
	 */
	private String komunikat;
	
	/**
	 * Zaokragleniom ulegla wartosc ilosci w strategii po operacjach.
	 */
	private boolean zaokraglono;
	
	/**
	 * Every field is stored exactly as passed, with no checks, so a null wynik or komunikat stays
	 * null; the last argument sets zaokraglono.
	 */
	public WynikZmianyIlosci(boolean blednaIloscMilion, boolean blednaIlosc, 
			BigDecimal wynik, String komunikat, boolean zaookraglono) {
		this.blednaIloscMilion = blednaIloscMilion;
		this.blednaIlosc = blednaIlosc;
		this.wynik = wynik;
		this.komunikat = komunikat;
		this.zaokraglono = zaookraglono;
	}
	
	public boolean isBlednaIlosc() {
		return blednaIlosc;
	}
	public void setBlednaIlosc(boolean blednaIlosc) {
		this.blednaIlosc = blednaIlosc;
	}
	/**
	 * Holds the quantity after the operation; when no value was computed it is whatever the
	 * creator passed, possibly null.
	 */
	public BigDecimal getWynik() {
		return wynik;
	}
	public void setWynik(BigDecimal wynik) {
		this.wynik = wynik;
	}
	public String getKomunikat() {
		return komunikat;
	}
	public void setKomunikat(String komunikat) {
		this.komunikat = komunikat;
	}
	public boolean isZaokraglono() {
		return zaokraglono;
	}
	public void setZaokraglono(boolean zaokraglono) {
		this.zaokraglono = zaokraglono;
	}
	public boolean isBlednaIloscMilion() {
		return blednaIloscMilion;
	}
	public void setBlednaIloscMilion(boolean blednaIloscMilion) {
		this.blednaIloscMilion = blednaIloscMilion;
	}
	
	
}
