package pl.fenvidor.pm.base.android.trasowki;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

/**
 * Pobieranie typów czynności z bazy wewnętrznej
 */
public class CzynnosciTypyDAO implements Serializable {

	private static final long serialVersionUID = -3059437323456750072L;
	private static final String TAG = "CzynnosciTypyDAO";

	private final transient Context context;
	private final BazaInterface baza;

	public CzynnosciTypyDAO(final Context context, final BazaInterface baza) {
		this.context = context;
		this.baza = baza;
	}

	/**
	 * Pobiera typ czynności z bazy danych
	 * 
	 * @param baza
	 *            - połączenie z bazą danych
	 * @param kodAkcji
	 *            - kod akcji dla którego zwracana jest czynność
	 * @return - pobrana czynność lub null, gdy nie ma dokładnie jednej
	 */
	public static CzynnoscTyp getCzynnoscTypWgKodyAkcji(
			final BazaInterface baza, final int kodAkcji) {
		// Returns null both when no row and when more than one row has this action code; a query
		// error also gives an empty list and so null.
		List<CzynnoscTyp> czynnosci = getCzynnosciTypyZBazy(baza, kodAkcji);

		if (czynnosci.size() == 1) {
			return czynnosci.get(0);
		}
		return null;
	}

	/**
	 * Pobiera typy czynności z bazy danych
	 * 
	 * @param baza
	 *            - połączenie z bazą danych
	 * @return - lista z czynnościami
	 */
	public static final List<CzynnoscTyp> getCzynnosciTypyZBazy(
			final BazaInterface baza) {
		return getCzynnosciTypyZBazy(baza, null);
	}

	private static final List<CzynnoscTyp> getCzynnosciTypyZBazy(
			final BazaInterface baza, final Integer kodAkcji) {
		// The list is never null; after a BazaSqlException it keeps the rows read before the
		// error.
		List<CzynnoscTyp> czynnosciTypy = new ArrayList<CzynnoscTyp>();
		Cursor c = null;
		try {
			List<String> parametry = new ArrayList<String>();
			// "where 1=1" lets the optional filter below always be appended with "and".
			String sql = "select kod, nazwa, opis, mozna_wiele_dzialan, aktywna, "
					+ "kolejnosc, przeznaczenie, akcje_kod, stala from pp_czyn_typy where 1=1 ";
			if (kodAkcji != null) {
				sql += " and akcje_kod=? ";
				parametry.add(kodAkcji + "");
			}

			c = baza.rawQuery(sql, parametry.toArray(new String[] {}));
			if (c.moveToFirst()) {
				do {
					// Nullable integer columns go through isNull so an SQL NULL stays null in
					// CzynnoscTyp.
					czynnosciTypy.add(new CzynnoscTyp(
							(c.isNull(0) ? null : c.getInt(0)), c.getString(1),
							c.getString(2), c.getString(3), c.getString(4),
							(c.isNull(5) ? null : c.getInt(5)),
							(c.isNull(6) ? null : c.getInt(6)),
							(c.isNull(7) ? null : c.getInt(7)), c.getString(8)));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "wypelnijCzynnosciTypy", e);
		} finally {
			// Runs on success and on error, so the cursor is always released.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return czynnosciTypy;
	}
}
