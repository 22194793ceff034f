package pl.fenvidor.pm.android.tmobiz.strategie.utils;

import java.math.BigDecimal;

import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;
import pl.fenvidor.pm.android.tmobiz.strategie.FabrykaStrategii;
import pl.fenvidor.pm.android.tmobiz.strategie.JednostkiMiary;
import pl.fenvidor.pm.android.tmobiz.strategie.StrategiaZmianyIlosci;
import pl.fenvidor.pm.android.tmobiz.strategie.WynikZmianyIlosci;

/**
 * Operacje na ilosci zamawianej pozycji z uwzglednieniem jednostek miary.
 * Nowa ilosc zawsze przechodzi przez strategie zmiany ilosci (zaokraglenie do paczki, limity).
 */
public class JednostkiUtils {

	/**
	 * Ustala ilosc jednostek podstawowych w kontenerze danej jednostki miary.
	 * @param pozycja pozycja oferty z przelicznikami
	 * @param jednostka jednostka miary
	 * @return pojemnosc kontenera, dla jednostki podstawowej 1
	 */
	public static BigDecimal ustalPojemnoscKontenera(PozycjaOfertyInterface pozycja, JednostkiMiary jednostka) {
		double pojemnosc;
		switch (jednostka) {
			case OPK_ZB:
				pojemnosc = pozycja.getIloscJmPaczka(); break;
			case WARSTWA:
				pojemnosc = pozycja.getIloscJmWarstwa(); break;
			case PALETA:
				pojemnosc = pozycja.getIloscJmPaleta(); break;
			default:
				return BigDecimal.ONE;
		}
		// przez String, aby np. 2.8 nie zamienilo sie na przyblizenie binarne
		return new BigDecimal(String.valueOf(pojemnosc));
	}

	/**
	 * Zwieksza ilosc zamowiona o jedna aktualna jednostke pozycji.
	 * @param pozycja pozycja oferty
	 * @return wynik zmiany ilosci
	 */
	public static WynikZmianyIlosci zmianaIlosciPlus(PozycjaOfertyInterface pozycja) {
		BigDecimal nowaIlosc = getIloscZamowiona(pozycja).add(ustalKrok(pozycja));
		return zmienIlosc(pozycja, nowaIlosc);
	}

	/**
	 * Zwieksza ilosc zamowiona o podana ilosc jednostek podstawowych.
	 * @param pozycja pozycja oferty
	 * @param ilosc dodawana ilosc w jednostkach podstawowych
	 * @return wynik zmiany ilosci
	 */
	public static WynikZmianyIlosci zmianaIlosciPlus(PozycjaOfertyInterface pozycja, double ilosc) {
		BigDecimal nowaIlosc = getIloscZamowiona(pozycja).add(new BigDecimal(String.valueOf(ilosc)));
		return zmienIlosc(pozycja, nowaIlosc);
	}

	/**
	 * Zmniejsza ilosc zamowiona o jedna aktualna jednostke pozycji (ilosc ujemna strategia zamienia na 0).
	 * @param pozycja pozycja oferty
	 * @return wynik zmiany ilosci
	 */
	public static WynikZmianyIlosci zmianaIlosciMinus(PozycjaOfertyInterface pozycja) {
		BigDecimal nowaIlosc = getIloscZamowiona(pozycja).subtract(ustalKrok(pozycja));
		return zmienIlosc(pozycja, nowaIlosc);
	}

	/**
	 * Ustawia ilosc wpisana przez uzytkownika.
	 * @param pozycja pozycja oferty
	 * @param nowaIlosc nowa ilosc w jednostkach podstawowych
	 * @return wynik zmiany ilosci
	 */
	public static WynikZmianyIlosci zmianaIlosciEdit(PozycjaOfertyInterface pozycja, BigDecimal nowaIlosc) {
		return zmienIlosc(pozycja, nowaIlosc);
	}

	/**
	 * Krok zmiany ilosci przyciskami plus/minus: pojemnosc aktualnej jednostki,
	 * lecz nie mniej niz paczka, bo zamawiac mozna tylko wielokrotnosci paczki
	 * (w jednostce podstawowej krok 1 zostalby zaokraglony z powrotem w gore).
	 */
	private static BigDecimal ustalKrok(PozycjaOfertyInterface pozycja) {
		BigDecimal krok = ustalPojemnoscKontenera(pozycja, pozycja.getAktualnaJednostka());
		return krok.max(ustalPojemnoscKontenera(pozycja, JednostkiMiary.OPK_ZB));
	}

	private static BigDecimal getIloscZamowiona(PozycjaOfertyInterface pozycja) {
		return new BigDecimal(String.valueOf(pozycja.getIloscZamowiona()));
	}

	/**
	 * Przeprowadza nowa ilosc przez strategie zmiany ilosci: zaokraglenie w gore do wielokrotnosci paczki,
	 * kontrola przekroczenia 100 jednostek, ilosci ujemnej i miliona.
	 */
	private static WynikZmianyIlosci zmienIlosc(PozycjaOfertyInterface pozycja, BigDecimal nowaIlosc) {
		StrategiaZmianyIlosci s = FabrykaStrategii.getStrategiaZmianyIlosci();
		return s.getWynikZmianyIlosci(nowaIlosc, ustalPojemnoscKontenera(pozycja, JednostkiMiary.OPK_ZB),
				getIloscZamowiona(pozycja));
	}
}
