/*
 * Loads the zamowienia_stany_real table once into an in-memory map keyed by its kod column, then
 * resolves date values to entries of that map and entries to color resources. Lookups fill the
 * cache lazily on first use. If the query returns no rows, the map stays null, so each later
 * lookup queries again and returns null.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

public class ZamowienieStanyRealDAO {

	static final String TAG = "ZamowienieStanyRealDAO";

	private final Context context;
	private final BazaInterface baza;
	Map<String, ZamowienieStanReal> cache = null;

	public ZamowienieStanyRealDAO(Context context, BazaInterface baza) {
		this.context = context;
		this.baza = baza;
	}

	/**
	 * Builds the key from the date part before the first space: its month and day joined, so month
	 * 03 and day 07 give "0307". Input without at least two dashes throws an index exception.
	 */
	public ZamowienieStanReal getZamowienieStanReal(String dataWart)
			throws BazaSqlException {
		if (cache == null)
			zaladujCache();

		// data w formacie rrrr-MM-dd, opcjonalnie z czasem po spacji
		String[] czesciDaty = dataWart.split(" ")[0].split("-");

		// klucz = MMDD
		String klucz = czesciDaty[1] + "" + czesciDaty[2];

		// The cache can still be null here when the table was empty.
		return cache != null ? cache.get(klucz) : null;
	}

	public ZamowienieStanReal getZamowienieStanReal(Date dataWart)
			throws BazaSqlException {
		if (cache == null)
			zaladujCache();

		// Any date in or after 1990 maps to the fixed key "9999"; only earlier years use their
		// MMdd form.
		String dataFormat = "9999";
		Integer year = Integer.valueOf(DateFormat.format("yyyy", dataWart)
				.toString());

		if (year < 1990)
			dataFormat = DateFormat.format("MMdd", dataWart).toString();

		String klucz = dataFormat.toString();

		Log.d(TAG, "getZamowienieStanReal klucz = " + klucz);
		return cache != null ? cache.get(klucz) : null;
	}

	public int getColorByDataStan(Date dataWart) throws BazaSqlException {
		ZamowienieStanReal zam = getZamowienieStanReal(dataWart);
		if (zam != null) {
			// Resolves a color by reading the static int field named "stan_" plus the entry's styl
			// from R.color.
			Class<R.color> res = R.color.class;
			try {
				Field field = res.getField("stan_" + zam.getStyl());
				int stan_color = field.getInt(null);
				return stan_color;
			} catch (IllegalArgumentException ieArg) {
				ieArg.printStackTrace();
			} catch (SecurityException seArg) {
				seArg.printStackTrace();
			} catch (IllegalAccessException ieAcc) {
				ieAcc.printStackTrace();
			} catch (NoSuchFieldException nfe) {
				nfe.printStackTrace();
			}
		}
		// Returns 0 when no entry matches or the reflective lookup failed.
		return 0;
	}

	private void zaladujCache() throws BazaSqlException {

		// kolumny
		final String KOD = "kod";
		final String OPIS = "opis";
		final String WARTOSC = "wartosc";
		final String STYL = "styl";

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT kod, opis, wartosc, styl FROM zamowienia_stany_real");

		Cursor c = null;
		try {
			c = baza.rawQuery(sql.toString(), null);
			// The map is created only when at least one row exists.
			if (c.moveToFirst()) {

				// cache
				cache = new HashMap<String, ZamowienieStanReal>();

				int kodCol = c.getColumnIndex(KOD);
				int opisCol = c.getColumnIndex(OPIS);
				int wartoscCol = c.getColumnIndex(WARTOSC);
				int stylCol = c.getColumnIndex(STYL);

				do {
					String key = c.getString(kodCol);
					String opis = c.getString(opisCol);
					String wartosc = c.getString(wartoscCol);
					String styl = c.getString(stylCol);

					ZamowienieStanReal formaRozliczenia = new ZamowienieStanReal(
							key, opis, wartosc, styl);
					// A repeated kod replaces the earlier entry.
					cache.put(key, formaRozliczenia);
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "zaladujCache");
			throw new BazaSqlException("sql error", e);
		} finally {
			// Closes the cursor on both the success and the exception path.
			if (c != null && !c.isClosed())
				c.close();
		}

	}

}
