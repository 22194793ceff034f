/*
 * Mutable holder of three strings, wersja, nazwa and opis, set by the constructor and read or
 * replaced through the AktualizacjaPozycjaInterface accessors.
 */
package pl.fenvidor.pm.base.android.aktualizacja.ui;

public class AktualizacjaPozycja implements AktualizacjaPozycjaInterface {

	private String wersja;
	private String nazwa;
	private String opis;

	/**
	 * Keeps the given references as they are, including null, with no checks.
	 */
	public AktualizacjaPozycja(String wersja, String nazwa, String opis) {
		this.wersja = wersja;
		this.nazwa = nazwa;
		this.opis = opis;
	}

	@Override
	public String getNazwa() {
		return nazwa;
	}

	@Override
	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	@Override
	public String getWersja() {
		return wersja;
	}

	@Override
	public void setWersja(String wersja) {
		this.wersja = wersja;
	}

	@Override
	public String getOpis() {
		return opis;
	}

	@Override
	public void setOpis(String opis) {
		this.opis = opis;
	}

}
