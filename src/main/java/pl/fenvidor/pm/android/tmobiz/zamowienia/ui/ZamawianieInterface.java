package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;

/**
 * Interfejs zamawiania pozycji oferty
 */
public interface ZamawianieInterface {

	/**
	 * Zamawia jeden produkt
	 *
	 * @param pozyOfert
	 *            - obiekt zawierający szczegółowe informacje o pozycji
	 *            asortymentu w ofercie.
	 * @param ilosc
	 *            - wybrana ilosc
	 */
	void zamowPozycjeOferty(PozycjaOfertyInterface pozyOfert, double ilosc);

	/**
	 * Zamawia jeden produkt
	 *
	 * @param pozyOfert
	 *            - obiekt zawierający szczegółowe informacje o pozycji
	 *            asortymentu w ofercie.
	 * @param jm_nazwa
	 *            - nazwa jednostki miary
	 */
	void zamowPozycjeOferty(PozycjaOfertyInterface pozyOfert, String jm_nazwa);

	/**
	 * Metoda zwieksza ilość towaru o jeden
	 *
	 * @param pozOfert
	 *            - pozycja, którą należy zmodyfikować
	 */
	void zamowPozycjeOfertyPlus1(PozycjaOfertyInterface pozOfert);

	/**
	 * Metoda zmniejsza ilość towaru o jeden
	 *
	 * @param pozOfert
	 *            - pozycja, która ma zostać zmieniona
	 */
	void zamowPozycjeOfertyMinus1(PozycjaOfertyInterface pozOfert);

	/**
	 * Zmienia jednostkę miary zamawianego towaru.
	 */
	void uaktualnijJednostkeMiaryKoszyk(PozycjaOfertyInterface pozyOfert);

}
