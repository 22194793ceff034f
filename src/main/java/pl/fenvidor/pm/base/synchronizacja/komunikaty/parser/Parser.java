/*
 * Reads a UTF-8 text stream line by line and turns it into Komunikat objects collected in an
 * AktywneKomunikaty. Each message starts with a |KOMUNIKAT| line whose remainder is the message
 * type. A header block of three lines (names, types, values) follows. Then comes a body block: a
 * names line, a types line, and rows prefixed with || up to |CIALO_KONIEC|. A footer block of
 * three lines shaped like the header closes the message. parsuj sets the reader and line counter
 * held in fields, and the private block parsers then read from that same reader in a fixed order,
 * so every read advances the shared nrWiersza quoted in error messages.
 */
package pl.fenvidor.pm.base.synchronizacja.komunikaty.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.synchronizacja.dane.Dana;
import pl.fenvidor.pm.base.synchronizacja.dane.Kolumna;
import pl.fenvidor.pm.base.synchronizacja.dane.TypDanej;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.AktywneKomunikaty;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Cialo;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Naglowek;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Stopka;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.parser.wyjatki.ParserException;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.parser.wyjatki.ParserZlyFormatException;

/**
 * Parser umożliwiający przekształcenie struktury danych przesyłanej w
 * komunikatach tekstowych na obiektową. Dane parsowane są ze strumienia
 * wejściowego w formie tekstowej, każda linia tekstu zawiera dokładnie jedną
 * informację lub opis.
 * 
 */
public class Parser implements Serializable {

	private static final long serialVersionUID = -570957688416416719L;
	/**
	 * Reader over the current stream, assigned by parsuj and used by every block parser; it is
	 * transient, so it is not kept when the parser is serialized.
	 */
	private transient BufferedReader strDanych;
	/**
	 * Count of lines read so far from the current stream, reset to zero by parsuj and included in
	 * every error message.
	 */
	private int nrWiersza;
	private final SimpleDateFormat sdfData = new SimpleDateFormat("yyyy-MM-dd");
	private final SimpleDateFormat sdfCzas = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Parses values of type liczba_rzeczywista; the constructor sets a dot as decimal separator,
	 * so "3.5" yields 3.5 regardless of the default locale.
	 */
	private final DecimalFormat dfLiczyRzeczywiste = new DecimalFormat();

	/**
	 * Only the decimal separator is replaced; the other symbols stay those of the default locale.
	 */
	public Parser() {
		final DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		dfLiczyRzeczywiste.setDecimalFormatSymbols(dfs);
	}

	/**
	 * Parsuje podany strumień i tworzy obiektową postać komunikatów z niego
	 * wydobytych.
	 * 
	 * @param komunikatyInputStream
	 *            strumień zawierający komunikaty w postaci tekstowej.
	 * @return komunikaty w postaci zdefiniowanych obiektów.
	 * @throws ParserException
	 *             gdy strumień ma niepoprawny format lub nie da się go odczytać.
	 */
	public AktywneKomunikaty parsuj(final InputStream komunikatyInputStream)
			throws ParserException {
		final AktywneKomunikaty result = new AktywneKomunikaty();
		String linia;
		// Resets the counter so line numbers in errors count from the start of this stream.
		nrWiersza = 0;
		try {
			// UnsupportedEncodingException from this constructor is caught below and wrapped in
			// ParserException.
			final InputStreamReader isr = new InputStreamReader(
					komunikatyInputStream, "UTF-8");
			strDanych = new BufferedReader(isr);

			// This loop sees only lines between messages; the block parsers consume every line of
			// a message themselves, so control comes back here after a footer's values line.
			while (true) {
				linia = strDanych.readLine();
				if (linia == null) {
					break;
				}
				nrWiersza++;
				// Trimming lets indented markers and blank lines padded with spaces be recognised.
				linia = linia.trim();
				// The 11-character marker is cut off and the rest is the type: "|KOMUNIKAT|X"
				// gives "X", while a bare marker gives an empty type that parsujKomunikat rejects.
				if (linia.startsWith("|KOMUNIKAT|")) {
					result.dodaj(parsujKomunikat(linia.substring(11)));
				} else if (!"".equals(linia)) {
					throw new ParserZlyFormatException(
							"niedozwolonia linia nr " + nrWiersza + " " + linia);
				}
			}

		} catch (final UnsupportedEncodingException e) {
			throw new ParserException("parsowanie komunikatów", e);
		} catch (final IOException e) {
			// I/O failures are wrapped with the count of lines read so far; the format exceptions
			// thrown above are not IOExceptions, so they pass through unwrapped.
			throw new ParserException(
					"parsowanie komunikatów, ostatnia zczytana linia "
							+ nrWiersza, e);
		}
		return result;
	}

	/**
	 * Header, body and footer must be parsed in this order because each reads the next lines from
	 * the shared reader. The second Komunikat constructor argument is always an empty string here.
	 */
	private Komunikat parsujKomunikat(final String typKomunikatu)
			throws ParserException {
		// An empty type means the marker line carried nothing after |KOMUNIKAT|.
		if (typKomunikatu == null || "".equals(typKomunikatu)) {
			throw new ParserZlyFormatException(
					"brak typu dla komunikatu linia nr " + nrWiersza);
		}
		final Naglowek naglowek = parsujNaglowek();
		final Cialo cialo = parsujCialo();
		final Stopka stopka = parsujStopke();

		return new Komunikat(typKomunikatu, "", naglowek, cialo, stopka);
	}

	/**
	 * Reads exactly three lines: the |NAGLOWEK| names line, a types line and a values line, all
	 * split on pipes and required to have equal counts, then pairs them through tworzDane.
	 */
	private Naglowek parsujNaglowek() throws ParserException {
		try {
			String linia;
			String[] nazwyNaglowka;
			String[] typyNaglowka;
			String[] wartosciNaglowka;

			// nazwy nagłówka
			linia = strDanych.readLine();
			nrWiersza++;
			if (linia == null) {
				throw new ParserZlyFormatException(
						"parsowanie komunikatów, brak nagłówka, linia "
								+ nrWiersza);
			}
			linia = linia.trim();
			// A line shorter than the minimum would make the substring below fail or cut into the
			// marker.
			if (!linia.startsWith("|NAGLOWEK|") || linia.length() < 12) {
				throw new ParserZlyFormatException(
						"parsowanie komunikatów, brak nagłówka, niepoprawna linia "
								+ nrWiersza);
			}
			// Skips the 10-character marker plus one more separator, then drops the closing pipe:
			// "|NAGLOWEK||a|b|" gives "a|b". The line must be at least 12 characters long.
			linia = linia.substring(11, linia.length() - 1);
			// Needed because "".split gives one empty element, not none; with this branch a header
			// with no names requires blank types and values lines.
			if ("".equals(linia)) {
				nazwyNaglowka = new String[0];
			} else {
				// The limit -1 keeps trailing empty fields, so "a|" gives two names, "a" and "";
				// without it the counts would not line up with the types and values lines.
				nazwyNaglowka = linia.split("\\|", -1);
			}

			// typy nagłówka
			linia = strDanych.readLine();
			nrWiersza++;
			if (linia == null) {
				throw new ParserZlyFormatException(
						"parsowanie komunikatów, brak typów nagłówka, linia "
								+ nrWiersza);
			}
			linia = linia.trim();
			if ("".equals(linia)) {
				typyNaglowka = new String[0];
			} else {
				// Type and value lines carry no marker and no outer pipes, so they are split as
				// they stand: "tekst|tekst" gives two types.
				typyNaglowka = linia.split("\\|", -1);
			}
			// Equal lengths are required because tworzDane indexes all three arrays by the same
			// position.
			if (typyNaglowka.length != nazwyNaglowka.length) {
				throw new ParserZlyFormatException(
						"parsowanie komunikatów, niezgodność ilości nazw i typów nagłówka, linia "
								+ nrWiersza);
			}

			// wartości nagłówka
			linia = strDanych.readLine();
			nrWiersza++;
			if (linia == null) {
				throw new ParserZlyFormatException(
						"parsowanie komunikatów, brak wartości nagłówka, linia "
								+ nrWiersza);
			}
			linia = linia.trim();
			if ("".equals(linia)) {
				wartosciNaglowka = new String[0];
			} else {
				wartosciNaglowka = linia.split("\\|", -1);
			}
			// A values line with an extra trailing pipe yields one more, empty field and fails
			// this check.
			if (wartosciNaglowka.length != nazwyNaglowka.length) {
				throw new ParserZlyFormatException(
						"parsowanie komunikatów, niezgodność ilości nazw ("
								+ nazwyNaglowka.length + ") i wartości ("
								+ wartosciNaglowka.length + ") nagłówka, linia "
								+ nrWiersza);
			}

			return new Naglowek(tworzDane(nazwyNaglowka, typyNaglowka,
					wartosciNaglowka));
		} catch (final IOException e) {
			// Only I/O errors are wrapped here; format errors raised above propagate unchanged.
			throw new ParserException(
					"parsowanie komunikatów ostatnia zczytana linia "
							+ nrWiersza, e);
		}
	}

	/**
	 * Reads the |CIALO| names line and the types line, builds typed columns once, then converts
	 * each || row by column type until the |CIALO_KONIEC| line.
	 */
	private Cialo parsujCialo() throws ParserException {
		try {
			String linia;
			String[] nazwyCiala;
			String[] typyCiala;

			// nazwy ciała
			linia = strDanych.readLine();
			nrWiersza++;
			if (linia == null) {
				throw new ParserZlyFormatException(
						"parsowanie komunikatów, brak nagłówka ciała, linia "
								+ nrWiersza);
			}
			linia = linia.trim();
			// The 7-character marker, one separator and a closing pipe need at least 9 characters.
			if (!linia.startsWith("|CIALO|") || linia.length() < 9) {
				throw new ParserZlyFormatException(
						"parsowanie komunikatów, brak nagłówka ciała, niepoprawna linia "
								+ nrWiersza);
			}
			// For example, "|CIALO||a|b|" becomes "a|b".
			linia = linia.substring(8, linia.length() - 1);
			if ("".equals(linia)) {
				nazwyCiala = new String[0];
			} else {
				nazwyCiala = linia.split("\\|", -1);
			}

			// typy ciała
			linia = strDanych.readLine();
			nrWiersza++;
			if (linia == null) {
				throw new ParserZlyFormatException(
						"parsowanie komunikatów, brak typów ciała, linia "
								+ nrWiersza);
			}
			linia = linia.trim();
			if ("".equals(linia)) {
				typyCiala = new String[0];
			} else {
				typyCiala = linia.split("\\|", -1);
			}
			if (typyCiala.length != nazwyCiala.length) {
				throw new ParserZlyFormatException(
						"parsowanie komunikatów, niezgodność ilości nazw i typów ciała, linia "
								+ nrWiersza);
			}

			// Columns are built before any row is read, so an unknown type name fails even when
			// the body has no rows.
			final List<Kolumna> kolumnyCiala = tworzKolumny(nazwyCiala,
					typyCiala);

			// wartości ciała
			String[] wrtCiala;
			boolean jestKoniec = false;
			final List<List<Object>> wartosciCiala = new ArrayList<List<Object>>();
			// Running out of lines before the end marker is a format error, so a body always ends
			// explicitly.
			while (!jestKoniec) {
				linia = strDanych.readLine();
				nrWiersza++;
				if (linia == null) {
					throw new ParserZlyFormatException(
							"parsowanie komunikatów, brak końca ciała, linia "
									+ nrWiersza);
				}
				linia = linia.trim();
				// Only the leading || is removed and, unlike the names line, no closing pipe is
				// dropped: "||1|x" gives the values "1" and "x".
				if (linia.startsWith("||")) {
					linia = linia.substring(2);
					// A row of just || gives zero values, which passes the count check only when
					// the body has no columns.
					if ("".equals(linia)) {
						wrtCiala = new String[0];
					} else {
						wrtCiala = linia.split("\\|", -1);
					}
					if (wrtCiala.length != nazwyCiala.length) {
						throw new ParserZlyFormatException(
								"parsowanie komunikatów, niezgodność ilości pozycji w ciele, linia "
										+ nrWiersza);
					}
					wartosciCiala.add(tworzWierszDanych(kolumnyCiala, wrtCiala));
				} else if (linia.equals("|CIALO_KONIEC|")) {
					jestKoniec = true;
				} else {
					throw new ParserZlyFormatException(
							"parsowanie komunikatów, niedozwolony wiersz, linia "
									+ nrWiersza);
				}
			}
			return new Cialo(kolumnyCiala, wartosciCiala);
		} catch (final IOException e) {
			throw new ParserException(
					"parsowanie komunikatów ostatnia zczytana linia "
							+ nrWiersza, e);
		}
	}

	/**
	 * Follows the same three-line pattern as parsujNaglowek for the |STOPKA| block, checking types
	 * and values counts against the names.
	 */
	private Stopka parsujStopke() throws ParserException {
		try {
			String linia;
			String[] nazwyStopki;
			String[] typyStopki;
			String[] wartosciStopki;

			// nazwy stopki
			linia = strDanych.readLine();
			nrWiersza++;
			if (linia == null) {
				throw new ParserZlyFormatException(
						"parsowanie komunikatów, brak stopki, linia "
								+ nrWiersza);
			}
			linia = linia.trim();
			// The 8-character marker plus a separator are cut from the front and the closing pipe
			// from the end, so the minimum is 10 characters: "|STOPKA||n|" gives "n".
			if (!linia.startsWith("|STOPKA|") || linia.length() < 10) {
				throw new ParserZlyFormatException(
						"parsowanie komunikatów, brak stopki, niepoprawna linia "
								+ nrWiersza);
			}
			linia = linia.substring(9, linia.length() - 1);
			if ("".equals(linia)) {
				nazwyStopki = new String[0];
			} else {
				nazwyStopki = linia.split("\\|", -1);
			}

			// typy stopki
			linia = strDanych.readLine();
			nrWiersza++;
			if (linia == null) {
				throw new ParserZlyFormatException(
						"parsowanie komunikatów, brak typów stopki, linia "
								+ nrWiersza);
			}
			linia = linia.trim();
			if ("".equals(linia)) {
				typyStopki = new String[0];
			} else {
				typyStopki = linia.split("\\|", -1);
			}
			if (nazwyStopki.length != typyStopki.length) {
				throw new ParserZlyFormatException(
						"parsowanie komunikatów, niezgodność ilości nazw i typów stopki, linia "
								+ nrWiersza);
			}

			// wartości stopki
			linia = strDanych.readLine();
			nrWiersza++;
			if (linia == null) {
				throw new ParserZlyFormatException(
						"parsowanie komunikatów, brak wartości stopki, linia "
								+ nrWiersza);
			}
			linia = linia.trim();
			if ("".equals(linia)) {
				wartosciStopki = new String[0];
			} else {
				wartosciStopki = linia.split("\\|", -1);
			}
			if (nazwyStopki.length != wartosciStopki.length) {
				throw new ParserZlyFormatException(
						"parsowanie komunikatów, niezgodność ilości nazw i wartości stopki, linia "
								+ nrWiersza);
			}

			return new Stopka(tworzDane(nazwyStopki, typyStopki,
					wartosciStopki));
		} catch (final IOException e) {
			throw new ParserException(
					"parsowanie komunikatów ostatnia zczytana linia "
							+ nrWiersza, e);
		}
	}

	/**
	 * Pairs names, types and values by position into Dana objects; callers guarantee equal array
	 * lengths. Each type name is compared with the TypDanej names in a fixed order and the first
	 * match picks the conversion.
	 */
	private List<Dana> tworzDane(final String[] nazwy, final String[] typy,
			final String[] wartosci) throws ParserException {
		final List<Dana> result = new ArrayList<Dana>();
		try {
			for (int i = 0; i < nazwy.length; i++) {
				if (TypDanej.liczba_calkowita.getNazwa().equals(typy[i])) {
					final Integer integer;
					// Empty integer or real values become null instead of failing; text values
					// stay as given, empty strings included.
					if (wartosci[i] == null || "".equals(wartosci[i])) {
						integer = null;
					} else {
						integer = Integer.parseInt(wartosci[i]);
					}
					result.add(new Dana(nazwy[i],
							TypDanej.liczba_calkowita, integer));
				} else if (TypDanej.liczba_rzeczywista.getNazwa().equals(
						typy[i])) {
					final Double d;
					if (wartosci[i] == null || "".equals(wartosci[i])) {
						d = null;
					} else {
						// DecimalFormat.parse may return a Long for whole numbers or a Double
						// otherwise, and doubleValue normalises both.
						d = dfLiczyRzeczywiste.parse(wartosci[i])
								.doubleValue();
					}
					result.add(new Dana(nazwy[i],
							TypDanej.liczba_rzeczywista, d));
				} else if (TypDanej.tekst.getNazwa().equals(typy[i])) {
					result.add(new Dana(nazwy[i], TypDanej.tekst,
							wartosci[i]));
				} else if (TypDanej.tekst_st.getNazwa().equals(typy[i])) {
					result.add(new Dana(nazwy[i], TypDanej.tekst_st,
							wartosci[i]));
				} else if (TypDanej.data.getNazwa().equals(typy[i])) {
					// Dates and times have no empty-value case: an empty string makes
					// SimpleDateFormat throw ParseException, which is wrapped below.
					result.add(new Dana(nazwy[i], TypDanej.data, sdfData
							.parse(wartosci[i])));
				} else if (TypDanej.czas.getNazwa().equals(typy[i])) {
					result.add(new Dana(nazwy[i], TypDanej.czas, sdfCzas
							.parse(wartosci[i])));
				} else {
					// An unrecognised type name aborts parsing of the whole stream.
					throw new ParserException("nieznany typ " + typy[i]
							+ ", ostatnia zczytana linia " + nrWiersza);
				}
			}
			return result;
		} catch (final NumberFormatException e) {
			// NumberFormatException comes from Integer.parseInt and ParseException from the number
			// or date formats; the line count then points at the values line of the header or
			// footer.
			throw new ParserException(
					"problemy z parsowaniem danych, ostatnia zczytana linia "
							+ nrWiersza, e);
		} catch (final ParseException e) {
			throw new ParserException(
					"problemy z parsowaniem danych, ostatnia zczytana linia "
							+ nrWiersza, e);
		}
	}

	/**
	 * Maps each name to a Kolumna using the same type-name matching as tworzDane but without
	 * values; types must already match names in count.
	 */
	private List<Kolumna> tworzKolumny(final String[] nazwy, final String[] typy)
			throws ParserException {
		final List<Kolumna> result = new ArrayList<Kolumna>();
		for (int i = 0; i < nazwy.length; i++) {
			if (TypDanej.liczba_calkowita.getNazwa().equals(typy[i])) {
				result.add(new Kolumna(nazwy[i], TypDanej.liczba_calkowita));
			} else if (TypDanej.liczba_rzeczywista.getNazwa().equals(typy[i])) {
				result.add(new Kolumna(nazwy[i], TypDanej.liczba_rzeczywista));
			} else if (TypDanej.tekst.getNazwa().equals(typy[i])) {
				result.add(new Kolumna(nazwy[i], TypDanej.tekst));
			} else if (TypDanej.tekst_st.getNazwa().equals(typy[i])) {
				result.add(new Kolumna(nazwy[i], TypDanej.tekst_st));
			} else if (TypDanej.data.getNazwa().equals(typy[i])) {
				result.add(new Kolumna(nazwy[i], TypDanej.data));
			} else if (TypDanej.czas.getNazwa().equals(typy[i])) {
				result.add(new Kolumna(nazwy[i], TypDanej.czas));
			} else {
				throw new ParserException("nieznany typ " + typy[i]
						+ ", ostatnia zczytana linia " + nrWiersza);
			}
		}
		return result;
	}

	/**
	 * Converts one body row using the already resolved column types, so it compares TypDanej
	 * values directly instead of names. Rules match tworzDane: empty numbers become null, text is
	 * kept as is, dates and times must parse.
	 */
	private List<Object> tworzWierszDanych(final List<Kolumna> kolumny,
			final String[] wartosci) throws ParserException {
		final List<Object> result = new ArrayList<Object>();
		try {
			for (int i = 0; i < kolumny.size(); i++) {
				final Kolumna kol = kolumny.get(i);
				if (TypDanej.liczba_calkowita.equals(kol.getTyp())) {
					if (wartosci[i] == null || "".equals(wartosci[i])) {
						result.add(null);
					} else {
						result.add(Integer.parseInt(wartosci[i]));
					}
				} else if (TypDanej.liczba_rzeczywista.equals(kol.getTyp())) {
					if (wartosci[i] == null || "".equals(wartosci[i])) {
						result.add(null);
					} else {
						result.add(dfLiczyRzeczywiste.parse(wartosci[i])
								.doubleValue());
					}
				} else if (TypDanej.tekst.equals(kol.getTyp())) {
					result.add(wartosci[i]);
				} else if (TypDanej.tekst_st.equals(kol.getTyp())) {
					result.add(wartosci[i]);
				} else if (TypDanej.data.equals(kol.getTyp())) {
					result.add(sdfData.parse(wartosci[i]));
				} else if (TypDanej.czas.equals(kol.getTyp())) {
					result.add(sdfCzas.parse(wartosci[i]));
				} else {
					// Columns built by tworzKolumny always hold one of the six handled types, so
					// this branch is reached only for columns created elsewhere.
					throw new ParserException("nieznany typ "
							+ kol.getTyp().getNazwa()
							+ ", ostatnia zczytana linia " + nrWiersza);
				}
			}
			return result;
		} catch (final NumberFormatException e) {
			// The line count here is the row line being converted.
			throw new ParserException(
					"problemy z parsowaniem danych, ostatnia zczytana linia "
							+ nrWiersza, e);
		} catch (final ParseException e) {
			throw new ParserException(
					"problemy z parsowaniem danych, ostatnia zczytana linia "
							+ nrWiersza, e);
		}
	}

}
