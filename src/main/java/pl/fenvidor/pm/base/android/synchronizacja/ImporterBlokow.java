package pl.fenvidor.pm.base.android.synchronizacja;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.synchronizacja.wyjatki.ImporterBlokowException;

/**
 * Importuje dane z pliku w formacie Bloki <br>
 * 
 * format BLOKI:<br>
 * |TABELA|<nazwa tabeli><br>
 * <nazwa kolumny>|<nazwa kolumny>|...|<nazwa kolumny>(nazwa indetyczna z nazw
 * kolumn w bazie danych)<br>
 * <typ kolumny>|<typ kolumny>|...|<typ kolumny>(jw)<br>
 * <ilosc kolumn kluczowych w tabeli><br>
 * <x (D, U, I, J)><br>
 * ||<pierwszy wiersz danych||... wiersz danych||<br>
 * <br>
 * |KONIEC|<br>
 * <br>
 * |SQL|<skrypt sql> - wykonuje podany skrypt<br>
 * <br>
 * dozwolone operacje:<br>
 * D - usuń wiersze z bazy danych po wartościach wszystkich kolumn podanych
 * w wierszach danych wczytywanego pliku<br>
 * U - aktualizuj(update) wiersze w bazie danych po kluczach wyliczonych z
 * wierszy danych podanych we wczytywanym pliku<br>
 * I - aktualizuj jeśli istnieje wiersz w bazie danych lub wstaw(insert) jeśli
 * nie istnieje, klucz główne wyznaczany według wierszy danych podanych we
 * wczytywanym pliku<br>
 * J - wstaw lub zastąp(replace) wiersze w bazie danych przez InsertHelper<br>
 */
public class ImporterBlokow implements Serializable {

	private static final long serialVersionUID = -3441382580140993365L;

	private final static String NAZWA_TAB = "|TABELA|";
	private final static int NAZWA_TAB_DL = 8;
	private final static String WIERSZ_TAB = "||";
	private final static int WIERSZ_TAB_DL = 2;
	private final static String KONIEC_TAB = "|KONIEC|";
	private final static String SKRYPT = "|SQL|";
	private final static int SKRYPT_DL = 5;

	private static final String OPERACJA_DELETE = "D";
	private static final String OPERACJA_INSERT_SZYBKI = "J";
	private static final String OPERACJA_UPDATE = "U";
	private static final String OPERACJA_INSERT = "I";

	private final static String SEPARATOR = "\\|";

	private static String SYNCH_CHARSET = "windows-1250";

	private String nazwaTabeli;
	private String[] kolumnyTabeli;
	private int kluczTabeli;
	private String operacja;
	private static final int ILOSC_OPERACJI_DO_COMMIT = 200;
	private static final char SEPARATOR_CHAR = '|';

	private final BazaInterface baza;
	private static final String TAG = "ImporterBlokow";

	public ImporterBlokow(final BazaInterface baza) {
		this.baza = baza;
	}

	/**
	 * wczytuje bloki z pliku w kodowaniu windows 1250 i innserty do bazy
	 * 
	 * @param strumienIn
	 *            - strumien plikowy z danymi do importu
	 * @param postep
	 *            - interfejs wyswietlania pracy
	 * @param pragmaSynch
	 *            wylaczenie synchronizacji przez {@link PRAGMA_SYNCH} czyli
	 *            bardzo szybkie dzialanie ale istnieje mozliwosc
	 *            nieprzewidzianej awarii uniemozliwiajcej odzyskanie danych i
	 *            niezdiagnozowania problemu
	 * @return
	 * @throws ImporterBlokowException
	 */
	public int importuj(final InputStream strumienIn,
			final PostepPracyUstawInterface postep, PRAGMA_SYNCH pragmaSynch)
			throws ImporterBlokowException {

		int iloscWierszy = 0;
		try {
			final InputStreamReader inputStreamReader = new InputStreamReader(
					strumienIn, SYNCH_CHARSET);
			final BufferedReader in = new BufferedReader(inputStreamReader);
			String linia;

			while ((linia = in.readLine()) != null) {
				postep.zwiekszPozycjePracy(linia.length());
				linia = linia.trim();
				if (linia.startsWith(NAZWA_TAB)) {
					nazwaTabeli = linia.substring(NAZWA_TAB_DL);
					iloscWierszy += wczytajTabele(nazwaTabeli, in, postep,
							pragmaSynch);
				} else if (linia.startsWith(SKRYPT)) {
					wczytajSkrypt(linia.substring(SKRYPT_DL));
				} else if (!"".equals(linia)) {
					throw new ImporterBlokowException("niedozwolona linia "
							+ linia);
				}
			}
		} catch (final Exception ex) {
			Log.e(TAG, "importuj tabele " + nazwaTabeli, ex);
			throw new ImporterBlokowException("błędy odczytu", ex);
		}
		return iloscWierszy;
	}

	// wczytuje naglowek tabeli i wykonuje na jej wierszach wskazana operacje
	private int wczytajTabele(final String nazwaTabeli, BufferedReader in,
			PostepPracyUstawInterface postep, PRAGMA_SYNCH pragmaSynch)
			throws ImporterBlokowException {

		int ret = 0;

		String linia;

		try {

			// pobierz dane kolumn
			linia = in.readLine();
			if (linia == null) {
				throw new ImporterBlokowException("brak nazw kolumn tabeli");
			}
			postep.zwiekszPozycjePracy(linia.length());

			// ustaw nazwy kolumny
			kolumnyTabeli = linia.split(SEPARATOR, -1);

			// pobierz dane kolumn - typy
			linia = in.readLine();
			if (linia == null) {
				throw new ImporterBlokowException("brak typów kolumn tabeli");
			}
			postep.zwiekszPozycjePracy(linia.length());

			// pobierz ilosc kolumn kluczowych
			linia = in.readLine();
			if (linia == null) {
				throw new ImporterBlokowException("brak danych o kluczach tabeli");
			}
			postep.zwiekszPozycjePracy(linia.length());

			kluczTabeli = Integer.parseInt(linia);

			linia = in.readLine();
			if (linia == null) {
				throw new ImporterBlokowException("brak operacjia ");
			}
			postep.zwiekszPozycjePracy(linia.length());

			operacja = linia;

			if (OPERACJA_DELETE.equals(operacja)) {
				wczytajTabeleOperacjaD(in, postep);
			} else if (OPERACJA_INSERT.equals(operacja)) {
				ret = wczytajTabeleOperacjaUI(false, in, postep);
			} else if (OPERACJA_INSERT_SZYBKI.equals(operacja)) {
				if (pragmaSynch != null) {
					baza.execSQL("PRAGMA synchronous=" + pragmaSynch);
				}
				try {
					ret = wczytajTabeleOperacjaI_InsertHelper(in, postep);
				} finally {
					if (pragmaSynch != null && !"".equals(pragmaSynch)) {
						baza.execSQL("PRAGMA synchronous="
								+ PRAGMA_SYNCH.FULL);
					}
				}
			} else if (OPERACJA_UPDATE.equals(operacja)) {
				// U
				ret = wczytajTabeleOperacjaUI(true, in, postep);
			} else {
				throw new ImporterBlokowException(
						"nieznana operacja do wykonania");
			}

		} catch (final NumberFormatException nfe) {
			Log.e(TAG, "wczytajTabele", nfe);
			throw new ImporterBlokowException("błędy odczytu długości klucza",
					nfe);
		} catch (final IOException ioe) {
			Log.e(TAG, "wczytajTabele", ioe);
			throw new ImporterBlokowException("błędy odczytu", ioe);
		} catch (final Exception ex) {
			Log.e(TAG, "wczytajTabele", ex);
			throw new ImporterBlokowException("inne błędy", ex);
		}

		return ret;
	}

	// usuwa wiersze pasujace do wartosci wszystkich kolumn z pliku
	private void wczytajTabeleOperacjaD(final BufferedReader in,
			final PostepPracyUstawInterface postep)
			throws ImporterBlokowException {
		String linia;
		baza.beginTransaction();
		try {
			final StringBuilder sbWhere = new StringBuilder();
			for (int i = 0; i < kolumnyTabeli.length; i++) {
				if (i > 0) {
					sbWhere.append(" and ");
				}
				// "is" also matches a null column with a null value, which an empty field gives below.
				sbWhere.append(kolumnyTabeli[i]).append(" is ? ");
			}
			final String where = sbWhere.toString();

			boolean nieKoniec = true;
			linia = null;
			int iloscWierszow = 0;
			while (nieKoniec) {
				linia = in.readLine();
				if (linia == null) {
					throw new ImporterBlokowException("brak końca tabeli");
				}
				if (linia.startsWith(WIERSZ_TAB)) {
					// usun wiersz
					iloscWierszow++;
					if (iloscWierszow > ILOSC_OPERACJI_DO_COMMIT) {
						iloscWierszow = 0;
						baza.setTransactionSuccessful();
						baza.endTransaction();
						baza.beginTransaction();
					}
					postep.zwiekszPozycjePracy(linia.length());
					linia = linia.substring(WIERSZ_TAB_DL);
					final String[] dane = linia.split(SEPARATOR, -1);
					// An empty field was stored as null on insert, so it is matched as null.
					for (int i = 0; i < dane.length; i++) {
						if ("".equals(dane[i])) {
							dane[i] = null;
						}
					}
					baza.delete(nazwaTabeli, where, dane);
				} else if (linia.startsWith(KONIEC_TAB)) {
					// zakończ load
					nieKoniec = false;
				} else {
					throw new ImporterBlokowException(
							"niedozwolony wiersz w pliku");
				}
			}
			baza.setTransactionSuccessful();
		} catch (final IOException ioe) {
			Log.e(TAG, "wczytajTabeleOperacjaD", ioe);
			throw new ImporterBlokowException("błędy odczytu", ioe);
		} catch (final BazaSqlException ise) {
			Log.e(TAG, "wczytajTabeleOperacjaD", ise);
			throw new ImporterBlokowException(
					"błędy wykonania sql", ise);
		} finally {
			baza.endTransaction();
		}
	}

	// aktualizuje wiersze po kluczach, a gdy tylkoUpdate == false wstawia brakujace
	private int wczytajTabeleOperacjaUI(final boolean tylkoUpdate,
			final BufferedReader in, final PostepPracyUstawInterface postep)
			throws ImporterBlokowException {
		String linia;
		baza.beginTransaction();
		try {
			final StringBuilder sbWhere = new StringBuilder();
			for (int i = 0; i < kluczTabeli; i++) {
				if (i > 0) {
					sbWhere.append(" and ");
				}
				sbWhere.append(kolumnyTabeli[i]).append(" = ? ");
			}
			final String where = sbWhere.toString();

			boolean nieKoniec = true;
			final String[] klucz = new String[kluczTabeli];
			int iloscOperacji = 0;
			final boolean pusta = pustaTabela(nazwaTabeli);

			final ContentValues cv = new ContentValues();
			int nrLinii = 0;
			while (nieKoniec) {
				nrLinii++;
				linia = in.readLine();
				if (linia == null) {
					throw new ImporterBlokowException("brak końca tabeli");
				}
				postep.zwiekszPozycjePracy(linia.length());
				if (linia.startsWith(WIERSZ_TAB)) {
					iloscOperacji++;
					if (iloscOperacji > ILOSC_OPERACJI_DO_COMMIT) {
						iloscOperacji = 0;
						baza.setTransactionSuccessful();
						baza.endTransaction();
						baza.beginTransaction();
					}

					// dodaj / aktualizuj dane
					final String[] dane = StringUtils.splitPreserveAllTokens(
							linia.substring(WIERSZ_TAB_DL), SEPARATOR_CHAR);
					if (dane.length != kolumnyTabeli.length) {
						throw new ImporterBlokowException("Linia "
								+ nrLinii
								+ ". Nieprawidlowa ilosc pol, jest "
								+ dane.length + " , powinno byc "
								+ kolumnyTabeli.length);
					}
					cv.clear();
					for (int i = 0; i < kolumnyTabeli.length; i++) {
						if ("".equals(dane[i])) {
							dane[i] = null;
						}
						cv.put(kolumnyTabeli[i], dane[i]);
					}
					if (tylkoUpdate || !pusta) {
						// wczytaj wskazany teraz klucz
						for (int i = 0; i < kluczTabeli; i++) {
							klucz[i] = dane[i];
						}

						// aktualizuj
						final int modyfikacja = baza.update(nazwaTabeli, cv,
								where, klucz);
						if (modyfikacja < 1 && !tylkoUpdate) {
							// jesli nie ma obiektu skonczylo się aktualizowanie,
							// zaczyna się insert
							baza.insert(nazwaTabeli, null, cv);
						}
					} else {
						baza.insert(nazwaTabeli, null, cv);
					}
				} else if (linia.startsWith(KONIEC_TAB)) {
					// zakończ load
					nieKoniec = false;
				} else {
					throw new ImporterBlokowException(
							"niedozwolony wiersz w pliku "
									+ nazwaTabeli);
				}
			}
			baza.setTransactionSuccessful();
			return nrLinii;

		} catch (final IOException ioe) {
			Log.e(TAG, "wczytajTabeleOperacjaI", ioe);
			throw new ImporterBlokowException("błędy odczytu "
					+ nazwaTabeli, ioe);
		} catch (final BazaSqlException ise) {
			Log.e(TAG, "wczytajTabeleOperacjaI", ise);
			throw new ImporterBlokowException(
					"błędy wykonania sql " + nazwaTabeli,
					ise);
		} catch (Exception ige) {
			Log.e(TAG, "wczytajTabeleOperacjaI", ige);
			throw new ImporterBlokowException("błędy wykonania inne "
					+ nazwaTabeli, ige);
		} finally {
			baza.endTransaction();
		}
	}

	/**
	 * wstawia lub zastepuje wiersze tabeli przy uzyciu InsertHelper
	 * 
	 * @param in
	 * @param postep
	 * @return
	 * @throws ImporterBlokowException
	 */
	@SuppressWarnings("deprecation")
	private int wczytajTabeleOperacjaI_InsertHelper(
			final BufferedReader in, final PostepPracyUstawInterface postep)
			throws ImporterBlokowException {
		String linia;
		baza.beginTransaction();
		int nrLinii = 0;
		DatabaseUtils.InsertHelper ih = null;
		try {
			try {

				boolean nieKoniec = true;
				final String[] klucz = new String[kluczTabeli];
				int iloscOperacji = 0;

				ih = baza.getInsertHelper(nazwaTabeli);

				final Map<String, Integer> indeksyKolumn = new HashMap<String, Integer>();
				for (int i = 0; i < kolumnyTabeli.length; i++) {
					indeksyKolumn.put(kolumnyTabeli[i],
							ih.getColumnIndex(kolumnyTabeli[i]));
				}

				nrLinii = 0;
				int iloscZnakow = 0;
				final Date start = new Date();
				while (nieKoniec) {
					linia = in.readLine();
					nrLinii++;
					if (linia == null) {

						throw new ImporterBlokowException("brak końca tabeli");
					}
					iloscZnakow += linia.length();
					if (nrLinii % 50 == 0) {
						final double czasSek = (new Date().getTime() - start
								.getTime()) / 1000.0;
						double predkosc = nrLinii / (czasSek + 1.0);
						postep.setOpisPostepu(nazwaTabeli + " "
								+ Math.round(predkosc) + " wierszy/sek");
						postep.zwiekszPozycjePracy(iloscZnakow);
						iloscZnakow = 0;
					}
					if (linia.startsWith(WIERSZ_TAB)) {
						iloscOperacji++;
						if (iloscOperacji > ILOSC_OPERACJI_DO_COMMIT) {
							iloscOperacji = 0;
							baza.setTransactionSuccessful();
							baza.endTransaction();
							baza.beginTransaction();
						}

						// dodaj nowe dane
						final String[] dane = StringUtils
								.splitPreserveAllTokens(linia
										.substring(WIERSZ_TAB_DL),
										SEPARATOR_CHAR);
						if (dane.length != kolumnyTabeli.length) {
							throw new ImporterBlokowException("Linia: " + nrLinii
									+ ", nieprawidlowa ilosc pol, jest "
									+ dane.length + " , powinno byc " + kolumnyTabeli.length);
						}
						ih.prepareForReplace();
						for (int i = 0; i < kolumnyTabeli.length; i++) {
							if ("".equals(dane[i])) {
								dane[i] = null;
							}
							ih.bind(indeksyKolumn.get(kolumnyTabeli[i]),
									dane[i]);
						}
						ih.execute();
					} else if (linia.startsWith(KONIEC_TAB)) {
						// zakończ load
						nieKoniec = false;
					} else {
						throw new ImporterBlokowException(
								"niedozwolony wiersz w pliku");
					}
				}
				baza.setTransactionSuccessful();
			} catch (final IOException ioe) {
				Log.e(TAG, "wczytajTabeleOperacjaI_InsertHelper", ioe);
				throw new ImporterBlokowException("błędy odczytu", ioe);
			} catch (Exception ige) {
				Log.e(TAG, "wczytajTabeleOperacjaI_InsertHelper", ige);
				throw new ImporterBlokowException("błędy wykonania inne "
						+ nazwaTabeli + ", n" + nrLinii, ige);
			}
		} finally {
			if (ih != null) {
				ih.close();
			}
			baza.endTransaction();
		}
		return nrLinii;
	}

	// wykonuje skrypt sql z pliku
	private void wczytajSkrypt(final String skrypt)
			throws ImporterBlokowException {

		try {
			baza.execSQL(skrypt);
		} catch (final BazaSqlException ise) {
			Log.e(TAG, "wczytajSkrypt", ise);
			throw new ImporterBlokowException(
					"błędy wykonania skryptu", ise);
		}

	}

	/**
	 * zwraca true, jesli w podanej tabeli nie ma żadnych wierszy
	 * 
	 * @param nazwaTabeli
	 *            - do spr.
	 * @return
	 * @throws BazaSqlException
	 */
	private boolean pustaTabela(final String nazwaTabeli)
			throws BazaSqlException {
		Cursor c = null;
		boolean ret;
		try {
			c = baza.rawQuery(" select * from " + nazwaTabeli + " LIMIT 1",
					null);
			if (c.moveToFirst()) {
				ret = false;
			} else {
				ret = true;
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return ret;

	}
}
