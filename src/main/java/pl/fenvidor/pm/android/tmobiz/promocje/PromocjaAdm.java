/*
 * Reads promotion data from the local SQL database through BazaInterface.rawQuery and turns cursor
 * rows into Promocja and PromocjaPozycja objects, counts, codes and flags. Each method builds its
 * SQL text and binds its parameters as strings in placeholder order. It then walks the cursor and
 * closes it in a finally block. getPromocje and getPromocjaByKod share the SELECT_FIELDS column
 * list and read it by position. Methods that take a baza argument query that one, and the rest use
 * the baza given to the constructor. getPromocje, getPromocjaByKod and getPozycjePromocji log and
 * rethrow BazaSqlException, while the others log or print it and return a default.
 */
package pl.fenvidor.pm.android.tmobiz.promocje;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.promocje.ui.PromocjaPozycjaInterface;
import pl.fenvidor.pm.android.tmobiz.promocje.ui.PromocjeSzukaczInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;

/**
 * Administrowanie promocjami
 * 
 */
public class PromocjaAdm implements PromocjeSzukaczInterface {

	private static final long serialVersionUID = 3065920678455861615L;

	/**
	 * Both Promocja reads take columns 0 to 17 by position in exactly this order, so adding or
	 * moving a column means changing both constructor calls; t.nazwa comes before d.nazwa, so
	 * index 4 is the type name and 5 the promotion name.
	 */
	private static final String SELECT_FIELDS = " d.kod, d.zewn_kod, d.dostawcy_kod_plat, d.promo_typy_kod, t.nazwa, "
			+ "d.nazwa, d.opis, d.jm_wart, d.min_wart, d.mozna_edt_prop_il, d.data_od, d.data_do, "
			+ "d.aktywna, d.priorytet, d.powtarzalna, d.min_il, d.jm_il, d.wart_il_zal ";

	/**
	 * Used by the methods that have no baza parameter.
	 */
	private final BazaInterface baza;
	private static final String TAG = "PromocjaAdm";

	public PromocjaAdm(BazaInterface baza) {
		this.baza = baza;
	}

	@Override
	public List<Promocja> getPromocje(BazaInterface baza, KlientInterface klient,
			FiltrPromocji filtrPromocji, int limit) throws BazaSqlException {
		// Values are bound in the order their placeholders appear: client code first, then the
		// optional exact index, then the four LIKE patterns, then the type code, so each
		// conditional SQL append must add its parameters at the same step.
		List<String> parametry = new ArrayList<String>();
		parametry.add(String.valueOf(klient.getKod()));
		String indeks = filtrPromocji.getIndeksSzukanyDokladnie();
		String nazwaLubIndeks = filtrPromocji.getNazwaLubIndeksSzukany();
		TYP_PROMOCJI typPromo = filtrPromocji.getTypPromocji();

		StringBuilder sql = new StringBuilder();
		sql.append(" select distinct  " + SELECT_FIELDS);
		sql.append(" from promo_def d, promo_zasoby z, promo_klienci kl ");
		sql.append(" left outer join promo_typy t ");
		sql.append(" where ");
		sql.append(" kl.promo_def_kod = d.kod and kl.klient_kod=? and d.kod = z.promo_def_kod ");
		sql.append(" and  t.kod = d.promo_typy_kod ");
		// Keeps only promotions active today: today is formatted as YYYY-MM-DD text and compared
		// with data_od and data_do, inclusive at both ends.
		sql.append(" and  strftime('%Y-%m-%d', 'now') between d.data_od and d.data_do ");
		// A null or empty exact index adds no condition.
		if (indeks != null && !"".equals(indeks)) {
			sql.append(" and z.wartosc = ? ");
			parametry.add(indeks);
		}
		if (nazwaLubIndeks != null && !"".equals(nazwaLubIndeks)) {
			// One search text matches the product name joined with its index, the promotion name,
			// its description or its external code; for example "abc" is bound four times as
			// "%abc%".
			sql.append(" and (exists(select null from towary t where t.indeks=z.wartosc"
					+ " and t.nazwa||t.indeks like ? ) or (d.nazwa like ?) "
					+ "or (d.opis like ?) or (d.zewn_kod like ?) ) ");
			parametry.add("%" + nazwaLubIndeks + "%");
			parametry.add("%" + nazwaLubIndeks + "%");
			parametry.add("%" + nazwaLubIndeks + "%");
			parametry.add("%" + nazwaLubIndeks + "%");
		}

		// typPromo must not be null because equals is called on it; DOWOLNE turns the type filter
		// off.
		if (!typPromo.equals(TYP_PROMOCJI.DOWOLNE)) {
			sql.append(" and d.promo_typy_kod = ? ");
			parametry.add("" + typPromo.getKod());
		}
		sql.append(" order by d.kod desc ");
		// A limit of zero or less means no limit; the value is appended into the SQL text rather
		// than bound.
		if (limit > 0) {
			sql.append(" limit ").append(limit);
		}
		List<Promocja> result = new ArrayList<Promocja>();
		Cursor c = null;
		try {
			// Runs on the baza argument, not on the field.
			c = baza.rawQuery(sql.toString(), parametry.toArray(new String[0]));
			if (c.moveToFirst()) {
				do {
					// Column 9 counts as true only for the string "1", and columns 12 and 14 only
					// for the integer 1.
					result.add(new Promocja(c.getInt(0), c.getString(1),
							c.getInt(2), c.getInt(3), c.getString(4),
							c.getString(5), c.getString(6), c.getString(7),
							c.getDouble(8), "1".equals(c.getString(9)),
							c.getString(10), c.getString(11),
							c.getInt(12) == 1 ? true : false, c.getInt(13),
							c.getInt(14) == 1 ? true : false, c.getDouble(15),
							c.getString(16), c.getString(17)));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getPromocje", e);
			// Logged, then rethrown; the finally block still closes the cursor.
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

	@Override
	public Promocja getPromocjaByKod(BazaInterface baza, String kodPromocji)
			throws BazaSqlException {
		StringBuilder sql = new StringBuilder();
		sql.append(" select " + SELECT_FIELDS);
		sql.append(" from promo_def d ");
		sql.append(" left outer join promo_typy t ");
		sql.append(" where ");
		// Matches the external code zewn_kod, not the internal kod; only the first row is read,
		// and null is returned when there is none.
		sql.append(" t.kod = d.promo_typy_kod and d.zewn_kod=? ");

		Promocja result = null;
		Cursor c = null;
		try {
			c = baza.rawQuery(sql.toString(),
					new String[] { String.valueOf(kodPromocji) });
			if (c.moveToFirst()) {
				result = new Promocja(c.getInt(0), c.getString(1),
						c.getInt(2), c.getInt(3), c.getString(4),
						c.getString(5), c.getString(6), c.getString(7),
						c.getDouble(8), "1".equals(c.getString(9)),
						c.getString(10), c.getString(11),
						c.getInt(12) == 1 ? true : false, c.getInt(13),
						c.getInt(14) == 1 ? true : false, c.getDouble(15),
						c.getString(16), c.getString(17));
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getPromocjaByKod", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

	@Override
	public List<PromocjaPozycjaInterface> getPozycjePromocji(
			BazaInterface baza, int kodPromocji) throws BazaSqlException {
		StringBuilder sql = new StringBuilder();
		sql.append(" select distinct t.indeks, t.nazwa, pz.czy_jm_to_opk, ");
		// Pivots feature rows into columns: each promo_zasoby row carries a feature code
		// cechy_poz_kod, and grouping by product index with max per code gives one row per product
		// with columns for codes 2 to 7, SQL null where a code has no row.
		sql.append(" max(case when pz.cechy_poz_kod = 2 then prop_il else null end) ilosc, ");
		sql.append(" max(case when pz.cechy_poz_kod = 3 then prop_il else null end) wartosc_zam, ");
		sql.append(" max(case when pz.cechy_poz_kod = 4 then prop_il else null end) cena_pro, ");
		sql.append(" max(case when pz.cechy_poz_kod = 5 then prop_il else null end) rab_pro, ");
		sql.append(" max(case when pz.cechy_poz_kod = 6 then prop_il else null end) gift_il, ");
		sql.append(" max(case when pz.cechy_poz_kod = 7 then prop_il else null end) gift_ce ");
		sql.append(" from towary t, promo_zasoby pz");
		sql.append(" where ");
		sql.append(" t.indeks = pz.wartosc ");
		sql.append(" and pz.promo_def_kod = ? ");
		sql.append(" group by  pz.wartosc");

		List<PromocjaPozycjaInterface> result = new ArrayList<PromocjaPozycjaInterface>();
		Cursor c = null;
		try {
			c = baza.rawQuery(sql.toString(),
					new String[] { String.valueOf(kodPromocji) });
			if (c.moveToFirst()) {
				do {
					// The isNull checks keep missing values as null instead of the 0.0 that
					// getDouble would return.
					result.add(new PromocjaPozycja(c.getString(0), c
							.getString(1),
							c.getInt(2) == 1 ? true : false, c
									.isNull(3) ? null : c.getDouble(3), c
									.isNull(4) ? null : c.getDouble(4), c
									.isNull(5) ? null : c.getDouble(5), c
									.isNull(6) ? null : c.getDouble(6), c
									.isNull(7) ? null : c.getDouble(7), c
									.isNull(8) ? null : c.getDouble(8)));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getPozycjePromocji", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

	@Override
	public int getIloscPromocjiKlienta(int kodKlienta) {
		StringBuilder sql = new StringBuilder();
		// The count comes back as a single row, so the loop keeps that value; it counts all linked
		// promotions whatever their dates, and returns 0 after logging a query error.
		sql.append(" select count(d.kod) ");
		sql.append(" from promo_def d, promo_klienci kl ");
		sql.append(" where ");
		sql.append(" kl.promo_def_kod = d.kod and kl.klient_kod=? ");
		sql.append(" order by d.kod ");
		int result = 0;
		Cursor c = null;
		try {
			c = baza.rawQuery(sql.toString(),
					new String[] { String.valueOf(kodKlienta) });
			if (c.moveToFirst()) {
				do {
					result = c.getInt(0);
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getIloscPromocjiKlienta", e);
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return result;
	}

	/**
	 * Returns product indexes from today's PAKIETY promotions for the client, one entry per
	 * matching row with no distinct; on a query error it logs and returns what was gathered.
	 */
	public List<String> getIndeksyTowarowPromoPakiet(Integer kodKlienta) {
		List<String> res = new ArrayList<String>();
		String sql = "SELECT z.wartosc FROM promo_zasoby z , promo_klienci k,"
				+ " promo_def d where k.promo_def_kod = z.promo_def_kod"
				+ " and z.promo_def_kod = d.kod "
				+ "and strftime('%Y-%m-%d', 'now') between d.data_od and d.data_do "
				+ "and d.promo_typy_kod = ? and k.klient_kod = ?";

		Cursor c = null;
		try {
			c = this.baza.rawQuery(sql, new String[] {
					String.valueOf(TYP_PROMOCJI.PAKIETY.getKod()),
					String.valueOf(kodKlienta) });
			if (c.moveToFirst()) {
				do {
					res.add(c.getString(0));
				} while (c.moveToNext());
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "getIndeksyTowarowPromoPakiet", e);
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return res;
	}

	/**
	 * Returns d.zewn_kod of the first active promotion that contains the product index for the
	 * client, or -1 when none matches or the query fails; the int index is bound as decimal text.
	 */
	public int getKodPromocji(Integer kodKlienta, int indeks) {
		int kodPromocji = -1;

		String sql = "SELECT d.zewn_kod FROM promo_zasoby z, promo_klienci k,"
				+ " promo_def d where k.promo_def_kod = z.promo_def_kod "
				+ "and z.promo_def_kod = d.kod "
				+ "and strftime('%Y-%m-%d', 'now') between d.data_od and d.data_do "
				+ "and z.wartosc = ? and k.klient_kod = ?";

		Cursor cursor = null;
		try {
			cursor = this.baza.rawQuery(sql, new String[] {
					String.valueOf(indeks), String.valueOf(kodKlienta) });
			if (cursor.moveToFirst()) {
				kodPromocji = cursor.getInt(0);
			}
		} catch (BazaSqlException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return kodPromocji;
	}

	/**
	 * Counts the package items (type 2, feature code 2) of the promotion for the client twice: all
	 * of them, and only those with prop_il above zero.
	 */
	@Override
	public boolean isSztywnyPakiet(int kodPromocji, int kodKlienta) {
		boolean isSztywny = true;

		String wszystkieSql = "select count(z.promo_def_kod) from promo_zasoby z, promo_klienci k, promo_def d  "
				+ "where k.promo_def_kod = z.promo_def_kod and z.promo_def_kod = d.kod "
				+ "and strftime('%Y-%m-%d', 'now') between d.data_od and d.data_do "
				+ "and d.promo_typy_kod = 2 and z.cechy_poz_kod = 2 "
				+ "and z.promo_def_kod = ? and k.klient_kod = ? order by z.promo_def_kod asc";

		String iloscMinSql = "select count(z.promo_def_kod) from promo_zasoby z, promo_klienci k, promo_def d  "
				+ "where k.promo_def_kod = z.promo_def_kod and z.promo_def_kod = d.kod "
				+ "and strftime('%Y-%m-%d', 'now') between d.data_od and d.data_do "
				+ "and d.promo_typy_kod = 2 and prop_il > 0 and z.cechy_poz_kod = 2 "
				+ "and z.promo_def_kod = ? and k.klient_kod = ? order by z.promo_def_kod asc";

		// -1 stays when a query fails, which makes the result false.
		int wszystkie = -1;
		int iloscMin = -1;

		Cursor c = null;

		try {
			try {
				c = this.baza.rawQuery(wszystkieSql, new String[] {
						String.valueOf(kodPromocji),
						String.valueOf(kodKlienta) });
				if (c.moveToFirst()) {
					wszystkie = c.getInt(0);
				}
			} catch (BazaSqlException e) {
				e.printStackTrace();
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		try {
			try {
				// c is reused here; the first cursor was already closed in the finally block
				// above.
				c = this.baza.rawQuery(iloscMinSql, new String[] {
						String.valueOf(kodPromocji),
						String.valueOf(kodKlienta) });
				if (c.moveToFirst()) {
					iloscMin = c.getInt(0);
				}
			} catch (BazaSqlException e) {
				e.printStackTrace();
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		// True only when both counts exceed 1 and are equal, meaning more than one item and every
		// item has a positive quantity; for example 3 and 3 gives true, 3 and 2 gives false, and 1
		// and 1 gives false.
		if (wszystkie > 1) {
			if (iloscMin > 1) {
				if (wszystkie == iloscMin) {
					return isSztywny;
				}
				isSztywny = false;
			} else {
				isSztywny = false;
			}
		} else {
			isSztywny = false;
		}
		return isSztywny;
	}
}
