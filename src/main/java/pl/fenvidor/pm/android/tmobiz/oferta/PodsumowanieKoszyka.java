package pl.fenvidor.pm.android.tmobiz.oferta;

import java.io.Serializable;

/**
 * Immutable basket totals. Values are stored as given, so keeping netto and brutto consistent is
 * the caller's job.
 */
public class PodsumowanieKoszyka implements Serializable {
	
	/**
	 * serial
	 */
	private static final long serialVersionUID = -4369054120587768602L;
	
	/** ilosc pozycji koszyka */
	private final int iloscPozycji;
	/** wartosc netto koszyka */
	private final double wartoscNetto;
	/** wartosc brutto koszyka */
	private final double wartoscBrutto;
	
	
	public PodsumowanieKoszyka(final int iloscPozycji, final double wartoscNetto, final double wartoscBrutto){
		this.iloscPozycji = iloscPozycji;
		this.wartoscNetto = wartoscNetto;
		this.wartoscBrutto = wartoscBrutto;
	}


	/**
	 * @return the iloscPozycji
	 */
	public int getIloscPozycji() {
		return iloscPozycji;
	}

	/**
	 * @return the wartoscNetto
	 */
	public double getWartoscNetto() {
		return wartoscNetto;
	}

	/**
	 * @return the wartoscBrutto
	 */
	public double getWartoscBrutto() {
		return wartoscBrutto;
	}
}
