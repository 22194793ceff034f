/*
 * Reads and saves clients' fixed activities in the table stale_czynnosci_kh. The static reader
 * uses the database handle passed to it, while saving uses the one given to the constructor. Rows
 * are keyed by activity-type code and recipient code. Database errors are logged, not thrown.
 */
package pl.fenvidor.pm.base.android.trasowki;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

public class StaleCzynnosciDAO implements Serializable {

	private static final long serialVersionUID = 3133502395620977971L;
	private final BazaInterface baza;
	private final transient Context context;
	private static final String TAG = "StaleCzynnosciTypyDAO";

	public StaleCzynnosciDAO(Context context, BazaInterface baza) {
		this.context = context;
		this.baza = baza;
	}

	/**
	 * Reads the whole table. A NULL stala column is read as 0 (not stala); a BazaSqlException only
	 * ends reading early.
	 */
	public final static List<StalaCzynnosc> getStaleCzynnosciZBazy(
			final BazaInterface baza) {
		List<StalaCzynnosc> staleCzynnosci = new ArrayList<StalaCzynnosc>();
		Cursor c = null;
		try {
			String query = "select pp_czyn_typy_kod, odbiorcy_kod, stala,"
					+ " synch_status, synch_data, synch_opis from stale_czynnosci_kh";
			// The query has no placeholders, so no arguments are passed.
			c = baza.rawQuery(query, null);
			// An empty table leaves moveToFirst false, and an empty list is returned.
			if (c.moveToFirst()) {
				do {
					staleCzynnosci.add(new StalaCzynnosc(
							(c.isNull(0) ? null : c.getInt(0)), 
							(c.isNull(1) ? null : c.getInt(1)), 
							(c.isNull(2) ? 0 : c.getInt(2)), 
							c.getString(3), c.getString(4), c.getString(5)));

				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "wypelnijStaleCzynnosci", e);
		} finally {
			// Runs on success and on error, so the cursor is closed even when reading stops early.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return staleCzynnosci;
	}

	/**
	 * zapis zmienionych stałych czynności - aktualizacja wiersza, a gdy go
	 * brak, dodanie nowego
	 * 
	 * @param zmienioneStaleCzynnosci
	 *            - lista zmienionych stałych czynności
	 */
	public void uaktualnijStaleCzynnosciWBazie(
			final List<StalaCzynnosc> zmienioneStaleCzynnosci) {
		// The list must not be null, since its size is read before the loop.
		Log.d("uaktualnijStale", "uakatulanijStale rozmiar: "
				+ zmienioneStaleCzynnosci.size());

		for (StalaCzynnosc s : zmienioneStaleCzynnosci) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("pp_czyn_typy_kod", s.getPpCzynTypyKod());
				cv.put("odbiorcy_kod", s.getOdbiorcyKod());
				cv.put("stala", s.isStala());
				cv.put("synch_status", s.getSynchStatus());
				cv.put("synch_data", s.getSynchData());
				cv.put("synch_opis", s.getSynchOpis());
				// Update comes first, matching the row by both key codes passed as strings; ile is
				// the number of rows changed.
				int ile = this.baza.update("stale_czynnosci_kh", cv,
						"(pp_czyn_typy_kod = ? and odbiorcy_kod = ?)",
						new String[] { s.getPpCzynTypyKod() + "",
								s.getOdbiorcyKod() + "" });
				// When no row matched, the same values, keys included, are inserted as a new row;
				// trying the update first keeps one key pair from being added twice.
				if (ile <= 0) {
					Log.d("uaktualnijStale", "uaktualnijStale if insert");
					this.baza.insert("stale_czynnosci_kh", null, cv);
				}
			} catch (BazaSqlException e) {
				// A failure is logged for this element only, and the loop goes on with the rest.
				Log.e(TAG, "uaktualnijStaleCzynnosciWBazie", e);
			}
		}
	}
}
