package pl.fenvidor.pm.base.synchronizacja.dane;

import java.io.Serializable;

/**
 * Kolumna w tabeli, np. liczba_calkowita
 */
public class Kolumna implements Serializable {

	private static final long serialVersionUID = -4627506294272208352L;
	/**
	 * Nazwa kolumny w tabeli
	 */
	private final String nazwa;

	/**
	 * Typ kolumny
	 */
	private final TypDanej typ;

	/**
	 * Tworzy nową definicję kolumny
	 * 
	 * @param nazwa
	 *            nazwa kolumny w tabeli
	 * @param typ
	 *            typ kolumny
	 */
	public Kolumna(final String nazwa, final TypDanej typ) {
		// Immutable name and type pair. There is no factory for tekst_st, data or czas, so those
		// need this constructor.
		this.nazwa = nazwa;
		this.typ = typ;
	}

	/**
	 * tworzy nową definicję kolumny o typie tekstowym
	 * 
	 * @param nazwa
	 *            nazwa kolumny w tabeli
	 */
	public static Kolumna createText(final String nazwa) {
		return new Kolumna(nazwa, TypDanej.tekst);
	}

	/**
	 * tworzy nową definicję kolumny o typie rzeczywistoliczbowym
	 * 
	 * @param nazwa
	 *            nazwa kolumny w tabeli
	 */
	public static Kolumna createReal(final String nazwa) {
		return new Kolumna(nazwa, TypDanej.liczba_rzeczywista);
	}

	/**
	 * tworzy nową definicję kolumny o typie całkowitoliczbowym
	 * 
	 * @param nazwa
	 *            nazwa kolumny w tabeli
	 */
	public static Kolumna createInt(final String nazwa) {
		return new Kolumna(nazwa, TypDanej.liczba_calkowita);
	}

	/**
	 * tworzy nową definicję kolumny o typie dużej wartości przechowywanej jako
	 * tekst w Base64
	 * 
	 * @param nazwa
	 *            nazwa kolumny w tabeli
	 */
	public static Kolumna createBlobBase64(final String nazwa) {
		// Stored as Base64 text, so the column holds a String rather than raw bytes.
		return new Kolumna(nazwa, TypDanej.blob_base64);
	}

	/**
	 * zwraca nazwę kolumny
	 */
	public String getNazwa() {
		return this.nazwa;
	}

	/**
	 * zwraca typ kolumny
	 */
	public TypDanej getTyp() {
		return this.typ;
	}
}
