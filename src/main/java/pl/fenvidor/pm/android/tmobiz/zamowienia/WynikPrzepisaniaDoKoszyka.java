package pl.fenvidor.pm.android.tmobiz.zamowienia;

/**
 * <p>
 * Klasa z przepisaniem ile wszystkiego mialo byc wpisane i ile bylo w
 * rzeczywistosci
 * 
 */
public class WynikPrzepisaniaDoKoszyka {

	private int ile_przepisano;
	private int ile_pominieto;
	private int ile_usunieto;

	/**
	 * Immutable counts of rows copied, skipped and removed. The values are stored as given, and no
	 * relation between them is checked.
	 */
	public WynikPrzepisaniaDoKoszyka(int ile_przepisano, int ile_pominieto,
			int ile_usunieto) {
		super();
		this.ile_przepisano = ile_przepisano;
		this.ile_pominieto = ile_pominieto;
		this.ile_usunieto = ile_usunieto;
	}

	/**
	 * @return the ile_przepisano
	 */
	public int getIle_przepisano() {
		return ile_przepisano;
	}

	/**
	 * @return the ile_pominieto
	 */
	public int getIle_pominieto() {
		return ile_pominieto;
	}

	/**
	 * @return the ile_usunieto
	 */
	public int getIle_usunieto() {
		return ile_usunieto;
	}

}
