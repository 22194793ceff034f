/*
 * Reads past order lines from the local database, joining each line with its order and client, and
 * turns every row into a SprzedazHistorycznaPozycja. Both public methods share one private query
 * builder: one passes no client code and so covers all clients, the other restricts the query to
 * one client. An optional filter adds an item-index condition and a date window. Rows come back
 * sorted by client short name, then item name.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.utils.DBUtils;

public class SprzedazHistorycznaDAO {

	private static final String TAG = "SprzedazHistorycznaDAO";

	private BazaInterface baza;

	public SprzedazHistorycznaDAO(BazaInterface baza) {
		this.baza = baza;
	}

	public List<SprzedazHistorycznaPozycja> getPozycjeSprzedazyHistDowolnyKlient(
			FiltrSprzedazHistoryczna filtr) throws BazaSqlException {
		return getPozycjeSprzedazyHist(null, filtr);
	}

	public List<SprzedazHistorycznaPozycja> getPozycjeSprzedazyHistWybranyKlient(
			Integer kodKlienta, FiltrSprzedazHistoryczna filtr)
			throws BazaSqlException {
		return getPozycjeSprzedazyHist(kodKlienta, filtr);
	}

	private List<SprzedazHistorycznaPozycja> getPozycjeSprzedazyHist(
			Integer kodKlienta, FiltrSprzedazHistoryczna filtr)
			throws BazaSqlException {
		// An empty list, not null, is returned when no row matches.
		List<SprzedazHistorycznaPozycja> res = new ArrayList<SprzedazHistorycznaPozycja>();
		// parametry zapytania
		List<String> params = new ArrayList<String>();
		StringBuilder sql;
		Cursor c = null;
		try {
			// The always-true "where 1 = 1" lets every optional condition below start with "and";
			// params must be added in the same order as their ? placeholders.
			sql = new StringBuilder(
					" select k.skrot, z.czas_wystawienia, zp.nazwa, zp.ilosc_zam, zp.cena_netto, zp.indeks, zp.jm ")
					.append(" from zamowienia_pozycje zp inner join zamowienia z on zp.zamowienia_id = z._id ")
					.append(" inner join klienci k on k.kod = z.klient_kod")
					.append(" where 1 = 1 ");
			if (kodKlienta != null) {
				sql.append(" and k.kod = ? ");
				params.add(kodKlienta + "");
			}
			if (filtr != null) {
				Log.d(TAG, filtr.toString());
				// zeby znalezc wartosc dla wybranego towaru
				if (filtr.getIndeksTowaru() != null) {
					String wzorzec = filtr.getIndeksTowaru() + "";
					// dodajemy warunek
					sql.append(" and zp.indeks = ? ");
					params.add(wzorzec + "");
				}
				sql.append(" and ");
				// Both bounds are exclusive, so an order issued exactly at dataOd or dataDo is
				// left out; this date condition is added whenever a filter is given, even one
				// without an item index.
				sql.append(" (z.czas_wystawienia > ? and z.czas_wystawienia < ?) ");
				params.add(DBUtils.timestampDBToStr(filtr.getDataOd()));
				params.add(DBUtils.timestampDBToStr(filtr.getDataDo()));
			}
			// sortowanie
			sql.append(" order by k.skrot, zp.nazwa ");

			Log.d(TAG, "sql: " + sql);
			Log.d(TAG, "params: " + params.toString());
			c = baza.rawQuery(sql.toString(),
					params.toArray(new String[] {}));
			if (c.moveToFirst()) {
				// dla kazdego wiersza
				do {
					// Column 1 stays text and goes to the String constructor, which parses it;
					// nullable numeric columns are checked with isNull first so they become null
					// rather than 0.
					SprzedazHistorycznaPozycja sprzedazHistPoz = new SprzedazHistorycznaPozycja(
							c.getString(0),
							c.getString(1),
							c.getString(2),
							c.isNull(3) ? null : c.getInt(3),
							c.isNull(4) ? null : c.getDouble(4),
							c.isNull(5) ? null : c.getInt(5),
							c.getString(6)
							);
					res.add(sprzedazHistPoz);
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getPozycjeSprzedazyHist", e);
			throw e;
		} finally {
			// Closing in finally releases the cursor both on success and when reading the rows
			// throws.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

}
