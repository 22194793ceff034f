/*
 * Holds one serializable line of a synchronization summary: a title, a description, a drawable
 * resource id for its icon and a severity level. The constructor is private, so instances come
 * only from the static factories. Each factory picks the icon for its level and decides which text
 * field carries the message.
 */
package pl.fenvidor.pm.base.android.synchronizacja.ui;

import java.io.Serializable;

import pl.fenvidor.pm.base.android.R;

public class OpisSynchronizacjiPozycja implements Serializable{

	private static final long serialVersionUID = -5330166097409527735L;
	private String nazwa;
	private String opis;
	private int ikonaId;

	/**
	 * Severity of the line; create() branches on it, and the summary dialog receives it together
	 * with the list.
	 */
	public enum Poziom{ERROR, WARNING, INFO}
	private Poziom poziom;

	/**
	 * Tworzy obiekt
	 * @param nazwa nazwa pozycji. W niektórych implementacjach będzie
	 * pogrubioną linijką na początku
	 * @param opis opis błędu
	 */
	public static final OpisSynchronizacjiPozycja createInfo(String nazwa, String opis) {
		return new OpisSynchronizacjiPozycja(nazwa, opis, R.drawable.ic_arrow_right, Poziom.INFO);
	}

	/**
	 * A warning keeps its text in nazwa and leaves opis as an empty string, so the message is
	 * shown as the title line.
	 */
	public static final OpisSynchronizacjiPozycja createWarning(String opis) {
		return new OpisSynchronizacjiPozycja(opis, "", R.drawable.ic_arrow_right, Poziom.WARNING);
	}

	/**
	 * An error does the opposite: its text goes into opis with an empty nazwa. It uses the
	 * platform alert icon instead of the app's arrow.
	 */
	public static final OpisSynchronizacjiPozycja createError(String opis) {
		return new OpisSynchronizacjiPozycja("", opis, android.R.drawable.ic_dialog_alert, Poziom.ERROR);
	}

	/**
	 * ERROR and WARNING join nazwa and opis with no separator, and null parts become "". For
	 * example, create("Sieć", null, ERROR) gives createError("Sieć"). Any other level, including
	 * null (ERROR.equals(null) is false), goes to createInfo with both values unchanged, so nulls
	 * are kept there.
	 */
	public static final OpisSynchronizacjiPozycja create(String nazwa, String opis, Poziom poziom) {
		if (Poziom.ERROR.equals(poziom))
			return OpisSynchronizacjiPozycja.createError(((nazwa==null?"":nazwa)
					+(opis==null?"":opis)));
		else if (Poziom.WARNING.equals(poziom))
			return OpisSynchronizacjiPozycja.createWarning(((nazwa==null?"":nazwa)
					+(opis==null?"":opis)));
		else
			return OpisSynchronizacjiPozycja.createInfo(nazwa, opis);
	}

	/**
	 * Tworzy obiekt
	 * @param nazwa nazwa pozycji. W niektórych implementacjach będzie
	 * pogrubioną linijką na początku
	 * @param opis opis błędu
	 * @param ikonaId id obrazka z ikoną
	 */
	private OpisSynchronizacjiPozycja(String nazwa, String opis, int ikonaId, Poziom poziom) {
		this.nazwa = nazwa;
		this.opis = opis;
		this.ikonaId = ikonaId;
		this.poziom = poziom;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public int getIkonaId() {
		return ikonaId;
	}

	public void setIkonaId(int ikonaId) {
		this.ikonaId = ikonaId;
	}

	@Override
	public String toString() {
		// Only name, description and icon id are printed; poziom is left out.
		String wynik = "***pozycja***";
		wynik += "nazwa: " + nazwa + "\n";
		wynik += "opis: " + opis + "\n";
		wynik += "ikonaId: " + ikonaId + "\n";

		return wynik ;
	}

	public Poziom getPoziom() {
		return poziom;
	}

	public void setPoziom(Poziom poziom) {
		this.poziom = poziom;
	}

}
