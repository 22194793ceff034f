package pl.fenvidor.pm.android.tmobiz.ankiety.ui;

import java.util.Date;

import pl.fenvidor.pm.android.tmobiz.ankiety.AnkietaStan;
import pl.fenvidor.pm.android.tmobiz.ankiety.STATUS_ANKIETY;

/**
 * 
 * Pozycja wyświetlana dla użytkownika mobilnego z możliwą ankietą do wypełnienia
 * wraz z jej stanem
 *
 */
public final class WyborAnkietyPozycja {

	/**
	 * Kod ankiety
	 */
	private int kodAnkiety;
	
	/**
	 * Nazwa ankiety
	 */
	private String nazwaAnkiety;
	
	/**
	 * Kod klienta
	 */
	private int kodKlienta;
	
	/**
	 * Nazwa klienta
	 */
	private String nazwaKlienta;
	
	/**
	 * Stan ankiety
	 */
	private STATUS_ANKIETY status;
	
	/**
	 * Data wypełnienia ankiety
	 */
	private Date dataWypelnienia;
	
	/**
	 * Okresla czy jest to typ ankiety towarowej czy zwykłej
	 */
	private TYP typ;
	
	/**
	 * Czy ankieta jest dla PH
	 */
	private boolean dlaPh;

	/**
	 * typ stays null and dlaPh false until the setters are called. The adapter and the click
	 * handler act only on ZWYKLA or TOWAROWA.
	 */
	public WyborAnkietyPozycja(){}
	
	/**
	 * Always builds an ordinary, non-PH position, and the status is mapped from its code.
	 * Goods-survey positions must set the type and flags through setters instead.
	 */
	public WyborAnkietyPozycja(AnkietaStan ankietaStan){
		this.kodAnkiety = ankietaStan.getAnkietyKod();
		this.kodKlienta = ankietaStan.getOdbiorcyKod();
		this.nazwaAnkiety = ankietaStan.getNazwaAnkiety();
		this.nazwaKlienta = ankietaStan.getNazwaOdbiorcy();
		this.typ = TYP.ZWYKLA;
		this.status = STATUS_ANKIETY.byKod(ankietaStan.getStan());
		this.dataWypelnienia = ankietaStan.getDataWyp();
		this.dlaPh = false;
	}
	
	/**
	 * @return the typ
	 */
	public TYP getTyp() {
		return typ;
	}

	/**
	 * @param typ the typ to set
	 */
	public void setTyp(TYP typ) {
		this.typ = typ;
	}
	
	/**
	 * @return the kodAnkiety
	 */
	public int getKodAnkiety() {
		return kodAnkiety;
	}
	/**
	 * @param kodAnkiety the kodAnkiety to set
	 */
	public void setKodAnkiety(int kodAnkiety) {
		this.kodAnkiety = kodAnkiety;
	}
	/**
	 * @return the kodKlienta
	 */
	public int getKodKlienta() {
		return kodKlienta;
	}
	/**
	 * @param kodKlienta the kodKlienta to set
	 */
	public void setKodKlienta(int kodKlienta) {
		this.kodKlienta = kodKlienta;
	}
	/**
	 * @return the nazwaAnkiety
	 */
	public String getNazwaAnkiety() {
		return nazwaAnkiety;
	}
	/**
	 * @param nazwaAnkiety the nazwaAnkiety to set
	 */
	public void setNazwaAnkiety(String nazwaAnkiety) {
		this.nazwaAnkiety = nazwaAnkiety;
	}
	/**
	 * @return the nazwaKlienta
	 */
	public String getNazwaKlienta() {
		return nazwaKlienta;
	}
	/**
	 * @param nazwaKlienta the nazwaKlienta to set
	 */
	public void setNazwaKlienta(String nazwaKlienta) {
		this.nazwaKlienta = nazwaKlienta;
	}
	/**
	 * @return the status
	 */
	public STATUS_ANKIETY getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(STATUS_ANKIETY status) {
		this.status = status;
	}
	/**
	 * @return the dataWypelnienia
	 */
	public Date getDataWypelnienia() {
		return dataWypelnienia;
	}
	/**
	 * @param dataWypelnienia the dataWypelnienia to set
	 */
	public void setDataWypelnienia(Date dataWypelnienia) {
		this.dataWypelnienia = dataWypelnienia;
	}

	/**
	 * When true, the list shows the client name without the client code.
	 */
	public boolean isDlaPh() {
		return dlaPh;
	}
	
	public void setDlaPh(boolean dlaPh) {
		this.dlaPh = dlaPh;
	}

	/**
	 * Selects both the icon set in the list and the DAO used to load the survey definition.
	 */
	public enum TYP {
		ZWYKLA, TOWAROWA
	}
}
