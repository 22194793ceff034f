/*
 * Reads per-company module activation flags from the moduly_firmy table through a supplied
 * database object. Each check runs a single query and answers false whenever the row is missing or
 * the query fails.
 */
package pl.fenvidor.pm.android.tmobiz;

import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

/**
 * Dostęp do tabeli z modułami firmy.
 * 
 * 
 */
public class ModulyFirmyDAO implements Serializable {

	private static final String TAG = "ModulyFirmyDAO";

	private static final long serialVersionUID = 1862662513852568641L;

	private final BazaInterface baza;

	public ModulyFirmyDAO(BazaInterface baza) {
		this.baza = baza;
	}

	/**
	 * Sprawdza czy moduł firmy jest aktywny
	 * 
	 * @param kod
	 *            - kod modułu firmy
	 * @return true, jeśli moduł jest aktywny
	 */
	public boolean isModulFirmyAktywny(Integer kod) {
		boolean result = false;
		Cursor c = null;
		try {
			// The module code is passed as a bound argument, so a null code is sent as the text
			// "null" and matches no row.
			c = baza.rawQuery(
					new StringBuilder().append(
							"select aktywny from moduly_firmy where modul=?")
							.toString(),
					new String[] { String.valueOf(kod) });
			if (c.moveToFirst()) {
				// Only the first matching row is read, and only the exact text "1" counts as
				// active.
				result = c.getString(0).equals("1");
			}
		} catch (BazaSqlException e) {
			// A query error is logged and the method returns false.
			Log.e(TAG, "isModulFirmyAktywny", e);
			e.printStackTrace();
		} finally {
			// Closes the cursor on every path, including after an exception.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}
}
