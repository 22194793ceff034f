package pl.fenvidor.pm.android.tmobiz.zamowienia;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

/**
 * Klasa odpowiedzialna za pobieranie definicji (umożliwia uzyskanie
 * mapowania między kodem a nazwą każdej definicji)
 * 
 */
public class DefinicjeDAO implements Serializable {

	/**
	 * Serialization form version of this class; it must change when the serialized fields change
	 * incompatibly.
	 */
	private static final long serialVersionUID = 1862662513852568641L;

	private static final String TAG = "DefinicjeDAO";

	/** kontekst aplikacji */
	private final transient Context context;

	/** obiekt zawierający bazę danych */
	private final BazaInterface baza;

	/**
	 * 
	 * @param context
	 *            kontekst aplikacji
	 * @param baza
	 *            obiekt bazy danych
	 */
	public DefinicjeDAO(Context context, BazaInterface baza) {
		this.context = context;
		this.baza = baza;
	}

	/**
	 * Zwraca liste sposobow platnosci (gotowka oraz domyslny sposob klienta); dla sposobow terminowych dopisywana jest
	 * ilość dni (typ zwrócony z bazy + ilość dni), dla pozostałych tylko typ
	 * 
	 * @see DefinicjeDAO#getSposPlatKod(String)
	 * @see DefinicjeDAO#getSposPlatKodWgPoczatkuNazwy(String)
	 * @param domyslnySpPlatKlienta
	 *            kod domyslnego sposobu platnosci dla danego klienta
	 * @param domyslnaIloscDni
	 *            domyslna liczba dni dla terminowego srodka platnosci
	 * 
	 * @return tablica nazw s. platnosci
	 */
	public String[] getSposPlatNazwy(final String domyslnySpPlatKlienta, final int domyslnaIloscDni) throws BazaSqlException {
		// jesli domyslny sp. platnosci nie zostal wybrany
		String domyslny = domyslnySpPlatKlienta;
		// A null or empty client default falls back to "D". The query then asks for 'D' twice and
		// returns just the rows coded 'D'.
		if (domyslnySpPlatKlienta == null || "".equals(domyslnySpPlatKlienta))
			// ustawiamy gotowke
			domyslny = "D";

		// pobierz liste sposobow platnosci
		final List<String> res = new ArrayList<String>();

		// sql
		Cursor c = null;
		try {
			// The rows coded 'D' and those with the client's code are sorted by code descending.
			// For example, default "P" gives the "P" row first and the "D" row second.
			c = baza.rawQuery("select kod, nazwa from def_spos_plat d where d.kod = 'D' or d.kod=? order by d.kod desc "
					.toString(), new String[] { domyslny });

			// rekordy
			if (c.moveToFirst()) {
				do {
					// ustaw dzien zaplaty
					if (domyslnaIloscDni > 0 && ("P".equals(c.getString(0)) || "G".equals(c.getString(0))))
						res.add(new StringBuilder(String.valueOf(c.getString(1))).append(" ").append(domyslnaIloscDni).append(" dni").toString());
					else
						res.add(c.getString(1));
				} while (c.moveToNext());
			}
		} catch (final BazaSqlException e) {
			Log.e(TAG, "getSposPlatNazwy", e);
			// The error is logged and rethrown. The cursor is still closed in finally.
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		// zwroc liste
		return res.toArray(new String[0]);

	}

	/**
	 * Zwraca liste wszystkich sposobow transportu
	 * 
	 * @see DefinicjeDAO#getSposTransKod(String)
	 * 
	 * @return tablica nazw sposobow transportu
	 */
	public String[] getSposTransNazwy() throws BazaSqlException {
		// pobierz liste sposobow transportu
		final List<String> res = new ArrayList<String>();

		// sql
		Cursor c = null;
		try {
			// There is no ORDER BY, so names come in whatever order the database returns them.
			// getSposTransKod maps a chosen name back to its code.
			c = baza.rawQuery("select nazwa from def_spos_dost ".toString(), null);

			// rekordy
			if (c.moveToFirst()) {
				do {
					res.add(c.getString(0));
				} while (c.moveToNext());
			}
		} catch (final BazaSqlException e) {
			Log.e(TAG, "getSposTransNazwy", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		// zwroc liste
		return res.toArray(new String[0]);
	}

	/**
	 * Zwraca kod sposobu transportu, znajdujac w bazie wiersz o podanej nazwie
	 * 
	 * @param nazwa
	 *            nazwa sposobu transportu
	 * 
	 * @return kod transportu
	 */
	public String getSposTransKod(final String nazwa) throws BazaSqlException {
		// Returns "" when no row has this name. With duplicate names, the code of the first
		// returned row wins.
		String res = "";

		// sql
		Cursor c = null;
		try {
			c = baza.rawQuery("select kod from def_spos_dost where nazwa= ? ".toString(), new String[] { nazwa });

			// rekordy
			if (c.moveToFirst()) {
				res = c.getString(0);
			}
		} catch (final BazaSqlException e) {
			Log.e(TAG, "getSposTransKod", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		Log.d("zamowienia", "trans kod res = " + res);
		return res;
	}

	/**
	 * Zwraca kod sposobu platnosci dla nazwy, przegladajac wszystkie znane sposoby platnosci i porownujac dla kazdego
	 * czy pasuje do danego poczatku nazwy Z uwagi na wydłużenia terminu dla nazw sposobów płatności kolejność ma
	 * znaczenie- nazwa zawierająca parametr nie może być przypisana nazwie standardowej!
	 * 
	 * @see DefinicjeDAO#getSposPlatNazwy(String, int)
	 * @param nazwa
	 *            nazwa sposobu platnosci
	 * 
	 * @return kod platnosci
	 */
	public String getSposPlatKodWgPoczatkuNazwy(final String nazwa) throws BazaSqlException {
		String res = "";

		// sql
		Cursor c = null;
		try {

			// There is no ORDER BY. If one stored name is a prefix of another, which code is
			// returned depends on row order.
			c = baza.rawQuery("select kod, nazwa from def_spos_plat".toString(), null);

			// rekordy
			if (c.moveToFirst() && !nazwa.equals("")) {
				do {
					res = c.getString(0);
					final String nazBaz = c.getString(1);
					// Prefix match, so "X 14 dni" built by getSposPlatNazwy matches the stored
					// name "X".
					if (nazwa.startsWith(nazBaz))
						break;

				} while (c.moveToNext());
			}
		} catch (final BazaSqlException e) {
			Log.e(TAG, "getSposPlatKod", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

	/**
	 * Zwraca kod sposobu platnosci o dokladnie podanej nazwie
	 * 
	 * @param nazwa
	 *            nazwa sposobu platnosci
	 * 
	 * @return kod platnosci
	 */
	public String getSposPlatKod(final String nazwa) throws BazaSqlException {
		String res = "";

		// sql
		Cursor c = null;
		try {
			c = baza.rawQuery("select kod, nazwa from def_spos_plat where nazwa = ?".toString(),
					new String[] { nazwa });

			// rekordy
			if (c.moveToFirst() && !nazwa.equals("")) {
				res = c.getString(0);
			}
		} catch (final BazaSqlException e) {
			Log.e(TAG, "getSposPlatKod", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

	/**
	 * Zwraca nazwe sposobu platnosci dla kodu
	 * 
	 * @see DefinicjeDAO#getSposPlatKod(String)
	 * @param kod
	 *            kod sposobu platnosci
	 * @return nazwa sposobu platnosci
	 */
	public String getSposPlatNazwa(final String kod) throws BazaSqlException {
		String res = "";

		// sql
		Cursor c = null;
		try {
			// Returns "" when the code has no row.
			c = baza.rawQuery("select nazwa from def_spos_plat where kod=?".toString(), new String[] { kod });

			// rekordy
			if (c.moveToFirst())
				res = c.getString(0);
		} catch (final BazaSqlException e) {
			Log.e(TAG, "getSposPlatNazwa", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return res;
	}

	/**
	 * Zwraca nazwe sposobu transportu dla kodu
	 * 
	 * @see DefinicjeDAO#getSposTransKod(String)
	 * @param kod
	 *            kod sposobu transportu
	 * 
	 * @return nazwa transportu, jesli jest
	 */
	public String getSposTransNazwa(final String kod) throws BazaSqlException {
		String res = "";

		// sql
		Cursor c = null;
		try {
			c = baza.rawQuery("select nazwa from def_spos_dost where kod=?".toString(), new String[] { kod });

			// rekordy
			if (c.moveToFirst())
				res = c.getString(0);
		} catch (final BazaSqlException e) {
			Log.e(TAG, "getSposTransNazwa", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

	/**
	 * Zwraca nazwe asortymentu
	 * 
	 * @param kod
	 *            identyfikator asortymentu
	 * 
	 * @return nazwa asortymentu
	 */
	public String getAsortymentNazwa(final Integer kod) throws BazaSqlException {
		String res = "";

		// sql
		Cursor c = null;
		try {
			// The Integer key is passed to the query as text.
			c = baza.rawQuery("select nazwa from asortyment where kod=?".toString(), new String[] { String.valueOf(kod) });

			// rekordy
			if (c.moveToFirst())
				res = c.getString(0);
		} catch (final BazaSqlException e) {
			Log.e(TAG, "getAsortymentNazwa", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

	/**
	 * Zwraca skrot nazwy asortymentu
	 * 
	 * @param kod
	 *            identyfikator asortymentu
	 * 
	 * @return skrot asortymentu
	 */
	public String getAsortymentSkrot(final Integer kod) {
		String res = "";

		// sql
		Cursor c = null;
		try {
			c = baza.rawQuery("select nazwa_skrot from asortyment where kod=?".toString(),
					new String[] { String.valueOf(kod) });

			// rekordy
			if (c.moveToFirst())
				res = c.getString(0);
		} catch (final BazaSqlException e) {
			Log.e(TAG, "getAsortymentSkrot", e);
			// Unlike the other lookups, this one logs the error and returns "" instead of
			// throwing. Callers cannot tell a failure from a missing abbreviation.
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

	/**
	 * Zwraca opisy powodow odrzucenia zamówienia
	 * 
	 * @return tablica opisow powodow odrzucenia
	 */
	public String[] getPowodyOdrzuceniaZam() throws BazaSqlException {
		// pobierz liste
		final List<String> res = new ArrayList<String>();

		// sql
		Cursor c = null;
		try {
			c = baza.rawQuery("select opis from zamowienia_zatw_powody ".toString(), null);

			// rekordy
			if (c.moveToFirst()) {
				do {
					res.add(c.getString(0));
				} while (c.moveToNext());
			}
		} catch (final BazaSqlException e) {
			Log.e(TAG, "getPowodyOdrzuceniaZam", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		// zwroc liste
		return res.toArray(new String[0]);
	}
}
