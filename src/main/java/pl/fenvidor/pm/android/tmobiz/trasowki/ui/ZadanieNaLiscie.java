/*
 * Serializable pair of a task code and a flag telling whether that task is expanded in a list.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import java.io.Serializable;

public class ZadanieNaLiscie implements Serializable {

	/**
	 * Code set by the no-argument constructor to mean that no task is assigned.
	 */
	public static final int NIEOKRESLONY = -1;

	private static final long serialVersionUID = 8014919863845002246L;

	/** Id zadania */
	private int kodZadania;

	private boolean zadanieRozwinieteNaLiscie;

	public ZadanieNaLiscie() {
		kodZadania = NIEOKRESLONY;
		zadanieRozwinieteNaLiscie = false;
	}

	public ZadanieNaLiscie(int kodZadania, boolean zadanieRozwinieteNaLiscie) {
		super();
		this.kodZadania = kodZadania;
		this.zadanieRozwinieteNaLiscie = zadanieRozwinieteNaLiscie;
	}

	public int getKodZadania() {
		return kodZadania;
	}

	public void setKodZadania(int kodZadania) {
		this.kodZadania = kodZadania;
	}

	public boolean isZadanieRozwinieteNaLiscie() {
		return zadanieRozwinieteNaLiscie;
	}

	public void setZadanieRozwinieteNaLiscie(
			boolean zadanieRozwinieteNaLiscie) {
		this.zadanieRozwinieteNaLiscie = zadanieRozwinieteNaLiscie;
	}

	/**
	 * Flips the expanded flag and returns the new value, so a collapsed entry becomes expanded and
	 * true is returned.
	 */
	public boolean zamienWidocznosc() {
		zadanieRozwinieteNaLiscie = !zadanieRozwinieteNaLiscie;

		return zadanieRozwinieteNaLiscie;
	}
}
