package pl.fenvidor.pm.android.tmobiz.strategie;

import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;

/**
 * Strategia zmiany jednostki miary, w ktorej wpisywana i wyswietlana jest ilosc zamawiana
 */
public interface StrategiaZmianyJednostki {

	/**
	 * @param jednostka aktualna jednostka
	 * @return jednostka ustawiana po kliknieciu przycisku jednostki
	 */
	public JednostkiMiary kolejnaJednostka(JednostkiMiary jednostka);

	/**
	 * @param jednostka aktualna jednostka
	 * @return jednostka o jeden poziom mniejsza
	 */
	public JednostkiMiary poprzedniaJednostka(JednostkiMiary jednostka);

	/**
	 * @param pozycja pozycja oferty
	 * @return nazwy jednostek, ktore mozna wybrac dla pozycji
	 */
	public String[] getDostepneJednkostki(PozycjaOfertyInterface pozycja);

	/**
	 * @param jednostka jednostka miary
	 * @return numer jednostki na liscie jednostek dostepnych
	 */
	public int getNumerByJednostkaMiary(JednostkiMiary jednostka);

	/**
	 * @param numer numer na liscie jednostek dostepnych
	 * @return jednostka miary o podanym numerze
	 */
	public JednostkiMiary getJednostkaByNumer(int numer);

}
