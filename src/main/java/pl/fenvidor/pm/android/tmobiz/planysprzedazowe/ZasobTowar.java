/*
 * Holds one priced product as the plan DAO reads it: index, name, net and gross price and unit,
 * all fixed at construction. Prices are turned into text only on request, using a NumberFormat
 * supplied by the caller.
 */
package pl.fenvidor.pm.android.tmobiz.planysprzedazowe;

import java.io.Serializable;
import java.text.NumberFormat;

public class ZasobTowar implements Serializable {

	private static final long serialVersionUID = 1L;
	private final String indeks;
	private final String nazwa;
	private final double cenaNetto;
	private final double cenaBrutto;
	private final String jm;

	public ZasobTowar(String indeks, String nazwa, double cenaNetto,
			double cenaBrutto, String jm) {
		super();
		this.indeks = indeks;
		this.nazwa = nazwa;
		this.cenaNetto = cenaNetto;
		this.cenaBrutto = cenaBrutto;
		this.jm = jm;

	}

	public String getIndeks() {
		return indeks;
	}

	public String getNazwa() {
		return nazwa;
	}

	public double getCenaNetto() {
		return cenaNetto;
	}

	public double getCenaBrutto() {
		return cenaBrutto;
	}

	/**
	 * Digits and separators come entirely from the formatter passed in.
	 */
	public String getCenaNettoStr(NumberFormat nf) {
		return nf.format(cenaNetto);
	}

	public String getCenaBruttoStr(NumberFormat nf) {
		return nf.format(cenaBrutto);
	}

	public String getJm() {
		return jm;
	}

}
