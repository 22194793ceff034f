/*
 * Stores a GPS position for a customer code in the odb_poz_gps table as an upsert: it updates the
 * row that matches the code and inserts a new row only when no row was updated. Either way the row
 * is marked for synchronization. The database handle comes in through the constructor.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki;

import android.content.ContentValues;
import android.util.Log;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.trasowki.SYNCH_TYP;

public class OdbiorcyPozGpsDao {
	private static final String TAG = "OdbiorcyPozGpsDAO";
	private BazaInterface baza;

	public OdbiorcyPozGpsDao(BazaInterface baza) {
		super();
		this.baza = baza;
	}

	/**
	 * Metoda zapisuje pozycję GPS dla klienta do bazy danych.
	 */
	public void zapiszPozycjeGps(Integer odbiorcyKod, double szerokosc,
			double dlugosc) {
		if (odbiorcyKod != null) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("kodKH", odbiorcyKod);
				cv.put("gps_dl", dlugosc);
				cv.put("gps_szer", szerokosc);
				cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI
						.getKod());
				cv.put("synch_typ", SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod());
				int zaktualizowaneRecordy = baza.update("odb_poz_gps", cv,
						"kodKh = ?", new String[] { String.valueOf(odbiorcyKod) });
				// An update count of zero means no row exists yet for this code, so the same
				// values, kodKH included, are inserted. A null code skips both steps.
				if (zaktualizowaneRecordy <= 0) {
					baza.insert("odb_poz_gps", null, cv);
				}
			} catch (BazaSqlException e) {
				// Database errors are logged and not rethrown, so the caller is not told when a
				// position was not saved.
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}
}
