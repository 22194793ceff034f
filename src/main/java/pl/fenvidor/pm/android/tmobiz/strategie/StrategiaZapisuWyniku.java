package pl.fenvidor.pm.android.tmobiz.strategie;

import java.math.BigDecimal;

import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;

/**
 * Strategia zapisu ilosci zamawianej: zamiana tekstu wpisanego przez uzytkownika 
 * na ilosc w jednostkach podstawowych i odwrotnie, z uwzglednieniem aktualnej jednostki miary pozycji
 */
public interface StrategiaZapisuWyniku {

	/**
	 * Wylicza ilosc w jednostkach podstawowych z tekstu zapisanego w aktualnej jednostce pozycji.
	 * @param wartoscStr wpisany tekst, np. 1+2+1.7
	 * @param pozycja pozycja oferty, z ktorej pobierana jest aktualna jednostka i przeliczniki
	 * @return ilosc w jednostkach podstawowych lub null, gdy tekst jest bledny
	 */
	public BigDecimal getWynikBigDec(String wartoscStr, PozycjaOfertyInterface pozycja);

	/**
	 * Zapisuje ilosc zamowiona pozycji jako tekst w jej aktualnej jednostce miary.
	 * @param pozycja pozycja oferty
	 * @return tekst ilosci, np. 2+5+7.2
	 */
	public String getWynikStr(PozycjaOfertyInterface pozycja);

}
