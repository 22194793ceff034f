package pl.fenvidor.pm.android.tmobiz.koncesje;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.utils.DBUtils;

/**
 * Reads a client's trade licences from the koncesje table. Dates are stored as 'yyyy-MM-dd' text.
 */
public class KoncesjeDAO {

	private static final String TAG = "KoncesjeDAO";

	/**
	 * Liczba dni przed końcem koncesji, od której koncesja jest uznawana za
	 * kończącą się
	 */
	private static final int DNI_PRZED_KONCEM = 14;

	private final BazaInterface baza;

	public KoncesjeDAO(BazaInterface baza) {
		this.baza = baza;
	}

	/**
	 * Pobiera koncesje klienta, posortowane po dacie końca
	 * 
	 * @param klientKod
	 *            kod klienta
	 * @return lista koncesji (pusta, gdy klient nie ma koncesji)
	 * @throws BazaSqlException
	 */
	public List<Koncesja> getKoncesjeKlienta(int klientKod) throws BazaSqlException {
		List<Koncesja> result = new ArrayList<Koncesja>();
		Cursor c = null;
		try {
			c = baza.rawQuery(" select k.rodzaj, k.nr_dokumentu, k.data_od, k.data_do, k.data_oplaty "
					+ " from koncesje k "
					+ " where k.odbiorcy_kod = ? "
					+ " order by k.data_do ", DBUtils.makeParams(klientKod));

			if (c.moveToFirst()) {
				do {
					result.add(new Koncesja(
							c.getString(0),
							c.getString(1),
							DBUtils.strToDateDB(c.getString(2)),
							DBUtils.strToDateDB(c.getString(3)),
							DBUtils.strToDateDB(c.getString(4))));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getKoncesjeKlienta", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Zwraca najwcześniejszą datę końca koncesji klienta, która kończy się w
	 * ciągu 14 dni (lub już się skończyła), w formacie "yyyy-MM-dd"
	 * 
	 * @param klient
	 *            klient
	 * @return data końca koncesji albo "", gdy żadna koncesja się nie kończy
	 *         (także przy błędzie odczytu)
	 */
	public String getKoniecKoncesjiDlaKlienta(KlientInterface klient) {
		// Same 14-day limit as the licence list of DaneKlientaFragment, counted in whole days.
		Calendar granica = Calendar.getInstance();
		granica.add(Calendar.DAY_OF_MONTH, DNI_PRZED_KONCEM);

		// min() always returns one row, holding NULL when no licence matches. A database error is
		// logged by DBUtils and gives an empty list.
		String dataKonca = DBUtils.firstRow(DBUtils.getRowsFirstElemAsString(TAG, baza,
				" select min(k.data_do) from koncesje k "
				+ " where k.odbiorcy_kod = ? and k.data_do <= ? ",
				new String[] { String.valueOf(klient.getKod()), DBUtils.dataDBToStr(granica.getTime()) }));

		return dataKonca == null ? "" : dataKonca;
	}
}
