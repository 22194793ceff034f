package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

/**
 * Działania dostępne po potwierdzeniu zapisu zamówienia
 */
public interface ZamowieniePotwierdzInterface {


	/**
	 * Przejście do ekranu oferty (wciśnięto przycisk "Oferta")
	 */
	void przejdzDoOferty();

	/**
	 * Przejście do ekranu z historią zamówień (wciśnięto przycisk "Historia")
	 */
	void przejdzDoHistZam();

	/**
	 * Wysłanie zamówienia
	 */
	void wyslijNatychmiast();

	/**
	 * Przechodzi do szczegółów klienta (wciśnięto przycisk "Klient")
	 */
	void przejdzDoKlienta();

	/**
	 * Przechodzi do trasówki (wciśnięto przycisk "Trasówka")
	 */
	void przejdzDoTrasowki();
}
