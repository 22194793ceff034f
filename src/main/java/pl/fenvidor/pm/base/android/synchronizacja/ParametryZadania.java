/*
 * Collects a task's named string parameters in the order they were added and turns them into one
 * name:value text. Both add methods return the same object, so calls can be chained. The constants
 * are parameter names that callers use as keys.
 */
package pl.fenvidor.pm.base.android.synchronizacja;

import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.android.utils.Parametr;

public class ParametryZadania {
	/**
	 * Id uniq
	 */
	public final static String ID_ZALACZNIKA = "id";
	/**
	 * Kod sklepu, filii
	 */
	public final static String KOD_FILII = "kodFilii";
	/**
	 * Kod khnadlowca
	 */
	public final static String KOD_KH = "kodKh";
	/**
	 * Kod firmy
	 */
	public final static String KOD_FIRMY = "kodFirmy";
	/**
	 * Data aktualne
	 */
	public final static String DATA_AKT = "dataAkt";
    /**
     * Kod Oferty
     */
    public final static String KOD_OFERTY = "kodOferty";
    /**
     * id wiadomości
     */
    public final static String ID_WIADOMOSCI = "id_wiad";
    /**
     * nazwa pliku
     */
    public final static String NAZWA_PLIKU = "org_nazwa";
	/**
	 * Wersja programu, apk
	 */
	public final static String WERSJA_PROG = "wersjaProg";
	/**
	 * Czas przerwania pomiedzy wznawianiem synchronizacji po przerwaniu
	 */
	public final static String CZAS_PRZERWY_SEK = "CZAS_PRZERWY_SEK";

	private List<Parametr> parametryZadaniaList = new ArrayList<Parametr>();

	public ParametryZadania add(Parametr parametr) {
		parametryZadaniaList.add(parametr);
		return this;
	}
	public ParametryZadania add(String nazwa, String wartosc) {
		parametryZadaniaList.add(new Parametr(nazwa, wartosc));
		return this;
	}

	/**
	 * Linear search by exact name. With duplicate names the parameter added first wins, and null
	 * comes back when none matches.
	 */
	public Parametr getParametr(String nazwa) {
		for(Parametr p : parametryZadaniaList) {
			if(p.getNazwa().equals(nazwa)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Every pair ends with a semicolon: adding kodFilii=A and then dataAkt=B gives
	 * "kodFilii:A;dataAkt:B;". An empty list gives an empty string.
	 */
	public String getDoEhParams() {
		String res = "";
		 for(Parametr p : parametryZadaniaList) {
			 res += p.getNazwa() + ":" + p.getWartosc() + ";";
		 }
		 return res;
	}
}
