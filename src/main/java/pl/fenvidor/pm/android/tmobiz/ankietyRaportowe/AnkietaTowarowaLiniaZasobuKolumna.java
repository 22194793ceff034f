/*
 * Holds one column of a product-survey row: code, name, type, the wypelniaPH flag and the entered
 * value. All fields but realizacjaWartosc are final, so only the entered value can change after
 * construction. A second constructor builds the type and the flag from integer codes.
 */
package pl.fenvidor.pm.android.tmobiz.ankietyRaportowe;

import java.io.Serializable;

public class AnkietaTowarowaLiniaZasobuKolumna implements Serializable {

	private static final int WYPELNIA_PH_TAK = 1;

	private static final long serialVersionUID = 3944451178859316928L;
	public final int kolumnaKod;
	public final String kolumnaNazwa;
	public final KOLUMNA_TYP kolumnaTyp;
	public final boolean wypelniaPH;
	public String realizacjaWartosc;

	public AnkietaTowarowaLiniaZasobuKolumna(int kolumnaKod,
			String kolumnaNazwa, KOLUMNA_TYP kolumnaTyp, boolean wypelniaPH,
			String realizacjaWartosc) {
		this.kolumnaKod = kolumnaKod;
		this.kolumnaNazwa = kolumnaNazwa;
		this.kolumnaTyp = kolumnaTyp;
		this.wypelniaPH = wypelniaPH;
		this.realizacjaWartosc = realizacjaWartosc;
	}

	/**
	 * The type code goes through KOLUMNA_TYP.getFromKod; the flag is true only for
	 * WYPELNIA_PH_TAK, so 1 gives true while 0, 2 or null give false, and the null test keeps a
	 * null Integer from being unboxed.
	 */
	public AnkietaTowarowaLiniaZasobuKolumna(int kolumnaKod,
			String kolumnaNazwa, Integer kolumnaTypAsInt,
			Integer wypelniaPHAsInt, String realizacjaWartosc) {
		this(kolumnaKod, kolumnaNazwa, KOLUMNA_TYP
				.getFromKod(kolumnaTypAsInt), wypelniaPHAsInt != null
				&& wypelniaPHAsInt == WYPELNIA_PH_TAK, realizacjaWartosc);
	}

	public int getKolumnaKod() {
		return kolumnaKod;
	}

	public String getKolumnaNazwa() {
		return kolumnaNazwa;
	}

	public KOLUMNA_TYP getKolumnaTyp() {
		return kolumnaTyp;
	}

	public boolean isWypelniaPH() {
		return wypelniaPH;
	}

	public String getRealizacjaWartosc() {
		return realizacjaWartosc;
	}

	public void setRealizacjaWartosc(String realizacjaWartosc) {
		this.realizacjaWartosc = realizacjaWartosc;
	}

	/**
	 * Each entry ends in a newline, so a row's column map prints one column per line.
	 */
	@Override
	public String toString() {
		return String
				.format(
						"AnkietaTowarowaLiniaZasobuKolumna [kolumnaKod=%s, kolumnaNazwa=%s, kolumnaTyp=%s, wypelniaPH=%s, realizacjaWartosc=%s]\n",
						kolumnaKod, kolumnaNazwa, kolumnaTyp, wypelniaPH,
						realizacjaWartosc);
	}

}
