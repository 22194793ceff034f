/*
 * Represents one row of a product survey for one resource: survey code, row number, the resource's
 * text value and its column values keyed by column code. Columns are added one at a time or merged
 * in from another row, and are read back in the order they were first added.
 */
package pl.fenvidor.pm.android.tmobiz.ankietyRaportowe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnkietaTowarowaLiniaZasobu implements Serializable {

	private static final long serialVersionUID = -6358196567384869149L;

	private int ankietyKod;
	private int	zasobWiersz;
	private String zasobWartosc;

	/**
	 * A LinkedHashMap keeps the order in which column codes first arrived; putting a code again
	 * replaces the column but keeps its position.
	 */
	private Map<Integer, AnkietaTowarowaLiniaZasobuKolumna> kolumny = new LinkedHashMap<Integer, AnkietaTowarowaLiniaZasobuKolumna>();

	public AnkietaTowarowaLiniaZasobu(int ankietyKod, int zasobWiersz,
			String zasobWartosc) {
		this.ankietyKod = ankietyKod;
		this.zasobWiersz = zasobWiersz;
		this.zasobWartosc = zasobWartosc;
	}

	/**
	 * Copies only the three scalar fields; the new row starts with no columns, which
	 * nadpiszKolumnyZZasobu can then fill.
	 */
	public AnkietaTowarowaLiniaZasobu(
			AnkietaTowarowaLiniaZasobu zasob) {
		this.ankietyKod = zasob.getAnkietyKod();
		this.zasobWiersz = zasob.getZasobWiersz();
		this.zasobWartosc = zasob.getZasobWartosc();
	}

	public int getAnkietyKod() {
		return ankietyKod;
	}

	public void setAnkietyKod(int ankietyKod) {
		this.ankietyKod = ankietyKod;
	}

	public String getZasobWartosc() {
		return zasobWartosc;
	}

	public void setZasobWartosc(String zasobWartosc) {
		this.zasobWartosc = zasobWartosc;
	}

	public int getZasobWiersz() {
		return zasobWiersz;
	}

	public void setZasobWiersz(int zasobWiersz) {
		this.zasobWiersz = zasobWiersz;
	}

	/**
	 * Keyed by getKolumnaKod, so a later column with the same code replaces the earlier one.
	 */
	public void addKolumna(AnkietaTowarowaLiniaZasobuKolumna kolumna) {
		kolumny.put(kolumna.getKolumnaKod(), kolumna);
	}

	/**
	 * Nadpisuje kolumny istniejące w aktualnym obiekcie kolumnami z parametru.
	 * Kolumny parametru, których brak w aktualnym obiekcie, są dodawane.
	 * 
	 * @param nadpisujacyZasob
	 */
	public void nadpiszKolumnyZZasobu(
			AnkietaTowarowaLiniaZasobu nadpisujacyZasob) {
		// Because addKolumna replaces by code, the parameter's columns win and the parameter is
		// left unchanged; e.g. this row with codes 1,2 merged with one holding 2,3 ends with 1,
		// the parameter's 2, then 3.
		for (AnkietaTowarowaLiniaZasobuKolumna z : nadpisujacyZasob.getKolumny()) {
			addKolumna(z);
		}
	}

	/**
	 * Returns a new list, so adding to or removing from it leaves the row untouched, but the
	 * column objects are shared and setRealizacjaWartosc on them changes this row.
	 */
	public List<AnkietaTowarowaLiniaZasobuKolumna> getKolumny() {
		return new ArrayList<AnkietaTowarowaLiniaZasobuKolumna>(kolumny.values());
	}

	/**
	 * Returns null when no column with that code has been added.
	 */
	public AnkietaTowarowaLiniaZasobuKolumna getKolumna(Integer kodKolumny) {
		return kolumny.get(kodKolumny);
	}

	@Override
	public String toString() {
		return String
				.format(
						"AnkietaTowarowaLiniaZasobu [ankietyKod=%s, zasobWiersz=%s, zasobWartosc=%s, kolumny=\n%s]",
						ankietyKod, zasobWiersz, zasobWartosc, kolumny);
	}

}
