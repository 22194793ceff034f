package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

/**
 * Implemented by screens that open an on-screen keyboard for entering a value, and close it again
 * through zamknijKlawiature.
 */
public interface WyswietlKlawiatureInterface {

	/**
	 * Wyswietla klawiature z przekazanymi parametrami ekranu.
	 *
	 * @param podpowiedziKlawiatura
	 *            - tresc jaka ma sie znalezc w polu na etykiecie klawiatury
	 * @param tytulKlawiatura
	 *            - tytul jaki ma sie znalezc na etykiecie klawiatury
	 * @param trescKlawiatura
	 *            - wartosc jaka ma sie znalezc w polu na etykiecie klawiatury
	 * @param wartoscKlucza
	 *            - wartosc klucza
	 * @param typEkranu
	 *            - typ ekranu, ktory ma zostac uruchomiony (liczba, tekst,
	 *            tekst liczbowy)
	 */
	void wyswietlKlawiature(String podpowiedziKlawiatura, String tytulKlawiatura,
			String trescKlawiatura, final String wartoscKlucza,
			int typEkranu);


	void zamknijKlawiature();

}
