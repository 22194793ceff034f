package pl.fenvidor.pm.android.tmobiz.terminy_platnosci;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

/**
 * Reads a client's payment terms per product group from the terminy_platnosci table.
 */
public class TerminyPlatnosciDAO {

	private static final String TAG = "TerminyPlatnosciDAO";

	private final BazaInterface baza;

	public TerminyPlatnosciDAO(BazaInterface baza) {
		this.baza = baza;
	}

	/**
	 * Pobiera terminy płatności klienta, posortowane po kodzie grupy
	 * 
	 * @param klientKod
	 *            kod klienta
	 * @return lista terminów płatności (pusta, gdy klient ich nie ma)
	 * @throws BazaSqlException
	 */
	public List<TerminPlatnosci> getTerminyPlatnosciKlienta(Integer klientKod) throws BazaSqlException {
		List<TerminPlatnosci> result = new ArrayList<TerminPlatnosci>();
		Cursor c = null;
		try {
			// Left joins keep a term whose group or payment method has no definition; its name is
			// then null. The payment method name comes from def_spos_plat, as in DefinicjeDAO.
			c = baza.rawQuery(" select t.grupa_kod, g.nazwa, t.termin, d.nazwa "
					+ " from terminy_platnosci t "
					+ " left join grupy g on g.kod = t.grupa_kod "
					+ " left join def_spos_plat d on d.kod = t.sp_plat "
					+ " where t.odbiorcy_kod = ? "
					+ " order by t.grupa_kod ", new String[] { String.valueOf(klientKod) });

			if (c.moveToFirst()) {
				do {
					result.add(new TerminPlatnosci(
							c.getString(0),
							c.getString(1),
							c.isNull(2) ? null : c.getInt(2),
							c.getString(3)));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getTerminyPlatnosciKlienta", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}
}
