/*
 * Holds one logistics minimum for a recipient and branch: the two codes, the minimum, the current
 * value and the branch name. It has getters and setters, plus two helpers that format the amounts
 * with a NumberFormat supplied by the caller.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia;

import java.io.Serializable;
import java.text.NumberFormat;

/**
 * Pozycja minimum logistycznego dla klienta
 *
 */
public class MinimumLogistyczne implements Serializable {

	private static final long serialVersionUID = 230685986317825393L;

	private Long odbiorcyKod; 
	private Long oddzialRealKod;
	private Double wartosc;
	private Double minimum;
	private String nazwaOddzialu;

	/**
	 * The minimum comes before wartosc in the argument list, the reverse of the field order;
	 * MinimaLogistyczneDAO passes min_logistyczne and then wart_najbliz_dost in that order.
	 */
	public MinimumLogistyczne(Long odbiorcyKod, Long oddzialRealKod,
			Double minimum, Double wartosc, String nazwaOddzialu) {
		super();
		
		this.odbiorcyKod = odbiorcyKod;
		this.oddzialRealKod = oddzialRealKod;
		this.wartosc = wartosc;
		this.minimum = minimum;
		this.nazwaOddzialu = nazwaOddzialu;
	}

	public void setOdbiorcyKod(Long odbiorcyKod) {
		this.odbiorcyKod = odbiorcyKod;
	}

	public Long getOdbiorcyKod() {
		return odbiorcyKod;
	}

	public void setOddzialRealKod(Long oddzialRealKod) {
		this.oddzialRealKod = oddzialRealKod;
	}

	public Long getOddzialRealKod() {
		return oddzialRealKod;
	}

	public void setWarosc(Double wartosc) {
		this.wartosc = wartosc;
	}

	public Double getWartosc() {
		return wartosc;
	}
	public void setMinimum(Double minimum) {
		this.minimum = minimum;
	}

	public Double getMinimum() {
		return minimum;
	}
	public void setNazwaOddzialu(String nazwaOddzialu) {
		this.nazwaOddzialu = nazwaOddzialu;
	}

	public String getNazwaOddzialu() {
		return nazwaOddzialu;
	}

	
	/**
	 * Output follows whatever NumberFormat the caller passes, such as a currency or two-decimal
	 * format.
	 */
	public String getWartoscStr(NumberFormat formatCeny) {
		return formatCeny.format(wartosc);
	}
	
	public String getMinimumStr(NumberFormat formatCeny) {
		return formatCeny.format(minimum);
	}

}
