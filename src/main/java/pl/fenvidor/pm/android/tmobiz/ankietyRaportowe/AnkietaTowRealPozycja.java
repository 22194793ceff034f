/*
 * Holds one stored cell of a product-survey realisation: its own id, the row number, the
 * realisation id it belongs to, the column code and the entered text. The constructor sets all
 * five values and the setters replace them one by one without any checks.
 */
package pl.fenvidor.pm.android.tmobiz.ankietyRaportowe;

import java.io.Serializable;

public class AnkietaTowRealPozycja implements Serializable {

	private static final long serialVersionUID = -1890486238640062485L;

	private int id;
	private int	nrWiersza;
	private int	idRealizacji;
	private int	kodKolumny;
	/**
	 * The value is kept as text whatever the column type is, and null is stored as given.
	 */
	private String wartosc;

	public AnkietaTowRealPozycja(int id, int nrWiersza, int idRealizacji, int kodKolumny, String wartosc) {
		super();
		this.id = id;
		this.nrWiersza = nrWiersza;
		this.idRealizacji = idRealizacji;
		this.kodKolumny = kodKolumny;
		this.wartosc = wartosc;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNrWiersza() {
		return nrWiersza;
	}

	public void setNrWiersza(int nrWiersza) {
		this.nrWiersza = nrWiersza;
	}

	public int getIdRealizacji() {
		return idRealizacji;
	}

	public void setIdRealizacji(int idRealizacji) {
		this.idRealizacji = idRealizacji;
	}

	public int getKodKolumny() {
		return kodKolumny;
	}

	public void setKodKolumny(int kodKolumny) {
		this.kodKolumny = kodKolumny;
	}

	public String getWartosc() {
		return wartosc;
	}

	public void setWartosc(String wartosc) {
		this.wartosc = wartosc;
	}
}
