/*
 * Contract of paired getters and setters for the nazwa, wersja and opis strings.
 */
package pl.fenvidor.pm.base.android.aktualizacja.ui;

public interface AktualizacjaPozycjaInterface {

	public String getNazwa();

	public void setNazwa(String nazwa);

	public String getWersja();

	public void setWersja(String wersja);

	public String getOpis();

	public void setOpis(String opis);

}
