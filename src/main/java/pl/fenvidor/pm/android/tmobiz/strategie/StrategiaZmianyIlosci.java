package pl.fenvidor.pm.android.tmobiz.strategie;

import java.math.BigDecimal;

/**
 * Strategia wyliczania nowej ilosci zamawianej (zaokraglenia do paczki, limity)
 */
public interface StrategiaZmianyIlosci {

	/**
	 * Wylicza ilosc, ktora faktycznie zostanie zamowiona.
	 * @param nowaIlosc zadana ilosc w jednostkach podstawowych
	 * @param iloscJmPaczka ilosc jednostek podstawowych w paczce
	 * @param iloscJm dotychczasowa ilosc w jednostkach podstawowych
	 * @return wynik zmiany ilosci wraz z informacja o zaokragleniu i bledach
	 */
	public WynikZmianyIlosci getWynikZmianyIlosci(BigDecimal nowaIlosc, BigDecimal iloscJmPaczka, BigDecimal iloscJm);

}
