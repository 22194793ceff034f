/*
 * Loads and saves the user record kept in the uzytkownicy table through BazaInterface. Every
 * operation first uses the full column set. On any exception it retries with only identyfikator,
 * haslo and, when reading, ranga and typ, so tables without email, telefon or synch_status still
 * work. Only the first row of a query is read, and writes target the whole table.
 */
package pl.fenvidor.pm.base.android.uzytkownik;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;

public class UzytkownikSystemuAdm implements Serializable {

	private static final long serialVersionUID = -1088115949583150331L;

	private final BazaInterface baza;

	private static final String TAG = "UzytkownikSystemuAdm";

	public UzytkownikSystemuAdm(BazaInterface baza) {
		this.baza = baza;
	}

	/**
	 * @return użytkownik oznaczony do synchronizacji, null jeżeli żaden nie jest w bazie
	 */
	public UzytkownikSystemu getUzytkownikDoSynchronizacji() throws BazaSqlException {
		return getUzytkownik(true);
	}

	/**
	 * @return użytkownik z bazy, null jeżeli żaden nie jest w bazie
	 */
	public UzytkownikSystemu getUzytkownik() throws BazaSqlException {
		return getUzytkownik(false);
	}

	/**
	 * @return użytkownik z bazy (tylko oznaczony do synchronizacji, gdy doSynchronizacji),
	 * null jeżeli żaden nie jest w bazie
	 */
	private UzytkownikSystemu getUzytkownik(boolean doSynchronizacji) throws BazaSqlException {
		UzytkownikSystemu uzytkownik = null;
		Cursor c = null;

		try {
			try {
				StringBuilder select = new StringBuilder(
						" select identyfikator, haslo, ranga, typ, email, telefon  from uzytkownicy ");

				// Rows whose synch_status is '*' or '-' count as marked for synchronization.
				// Without the flag, the first row of any status is taken.
				if (doSynchronizacji) {
					select.append(" where synch_status in('*','-')");

				}

				c = baza.rawQuery(select.toString(), null);

				// Only the first row is mapped, and an empty result leaves uzytkownik null.
				if (c != null && c.moveToFirst()) {
					uzytkownik = new UzytkownikSystemu(c.getString(0), c.getString(1),
							c.getInt(2), c.getInt(3), c.getString(4),
							c.getString(5));
				}

			} catch (Exception e) {
				// zapasowo: zapytanie bez kolumn email, telefon i synch_status
				try {
					// The fallback also drops the synch_status filter, so
					// getUzytkownikDoSynchronizacji can return an unmarked user here. In that case
					// email and telefon become empty strings.
					c = baza.rawQuery(" select identyfikator, haslo, ranga, typ from uzytkownicy ",
							null);

					if (c != null && c.moveToFirst()) {
						uzytkownik = new UzytkownikSystemu(c.getString(0), c.getString(1),
								c.getInt(2), c.getInt(3), "",
								"");
					}

				} catch (BazaSqlException be) {
					// Logs the original exception from the first query but rethrows the one from
					// the fallback.
					Log.e(TAG, "getUzytkownik", e);
					throw be;
				}

			}

		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return uzytkownik;
	}

	/**
	 * Never returns null. With no stored user it returns a new empty one whose strings are empty
	 * and whose ranga and typ are null.
	 */
	public UzytkownikSystemu getUzytkownikAlboPusty() throws BazaSqlException {
		UzytkownikSystemu uzytkownik = getUzytkownik();

		if (uzytkownik == null) {
			uzytkownik = new UzytkownikSystemu();
		}

		return uzytkownik;

	}

	// UPDATE, a gdy nie zaktualizuje zadnego wiersza, INSERT
	public void aktualizujUzytkownika(UzytkownikSystemu uzytkownik, boolean ustawDoSynchronizacji)
			throws BazaSqlException {
		try {
			ContentValues wartosci = new ContentValues();
			wartosci.put("identyfikator", uzytkownik.getIdentyfikator());
			wartosci.put("haslo", uzytkownik.getHaslo());
			wartosci.put("email", uzytkownik.getEmail());
			wartosci.put("telefon", uzytkownik.getTelefon());

			if (ustawDoSynchronizacji) {
				wartosci.put("synch_status",
						SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
			}

			// With a null where clause the update touches every row, and it inserts only when the
			// table is empty, so repeated calls never add a second row. ranga and typ are never
			// written.
			if (baza.update("uzytkownicy", wartosci, null, null) < 1) {
				baza.insert("uzytkownicy", null, wartosci);
			}

		} catch (Exception e) {

			try {
				// zapasowo: zapis bez kolumn email, telefon i synch_status
				ContentValues wartosci = new ContentValues();
				wartosci.put("identyfikator", uzytkownik.getIdentyfikator());
				wartosci.put("haslo", uzytkownik.getHaslo());

				if (baza.update("uzytkownicy", wartosci, null, null) < 1) {
					baza.insert("uzytkownicy", null, wartosci);
				}

			} catch (BazaSqlException be) {
				Log.e(TAG, "aktualizujUzytkownika", e);

				throw be;
			}
		}
	}

}
