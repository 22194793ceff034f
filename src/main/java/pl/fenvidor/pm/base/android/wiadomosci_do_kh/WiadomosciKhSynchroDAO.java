/*
 * Returns the kod of every row in wiadomosc_klienta whose tresc_wyswietlana_pobrana is 0, that is,
 * the messages whose content still has to be fetched. The DAO keeps only the BazaInterface given
 * to its constructor and opens and closes its own cursor on each call.
 */
package pl.fenvidor.pm.base.android.wiadomosci_do_kh;

import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

/**
 * Klasa służąca do administrowania wiadomościami do Klienta w module
 * synchronizacji
 */
public class WiadomosciKhSynchroDAO implements Serializable {

	private static final long serialVersionUID = 1645607884535019664L;
	private static final String TAG = "WiadomosciKhSynchroDAO";
	private final BazaInterface baza;

	public WiadomosciKhSynchroDAO(final BazaInterface baza) {
		this.baza = baza;
	}

	/**
	 * zwraca listę kodów wiadomości, dla których trzeba pobrać treść
	 * 
	 * @return lista kodów wiadomości
	 * @throws BazaSqlException
	 */
	public List<Integer> getKodyWiadomoscDoPobraniaTresci() throws BazaSqlException {

		Cursor c = null;
		final List<Integer> listaKodowWiadomosci = new ArrayList<Integer>();
		final StringBuilder sql = new StringBuilder();
		final List<String> parametry = new ArrayList<String>();

		try {

			sql.append(" select st.kod ");
			sql.append(" from wiadomosc_klienta st  ");
			sql.append(" where st.tresc_wyswietlana_pobrana = 0 ");

			// parametry is never filled, so the query runs with a zero-length argument array.
			c = this.baza.rawQuery(sql.toString(), parametry.toArray(new String[0]));

			// When there are no rows, moveToFirst returns false and the caller gets an empty list,
			// never null.
			if (c.moveToFirst()) {
				do {
					listaKodowWiadomosci.add(c.getInt(0));
				} while (c.moveToNext());
			}
		} catch (final BazaSqlException e) {
			// The error is logged and rethrown to the caller, and the finally block still closes
			// the cursor on that path.
			Log.e(WiadomosciKhSynchroDAO.TAG, "getKodyWiadomoscDoSynchronizacji", e);
			throw e;
		} finally {
			if ((c != null) && (!c.isClosed())) {
				c.close();
			}
		}
		return listaKodowWiadomosci;
	}

}
