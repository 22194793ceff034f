/*
 * Reads sales plans, the recipients assigned to a plan and the products, producers, groups and
 * subgroups attached to a plan through a local SQL database reached via BazaInterface, and writes
 * a recipient's modified share of a plan. Every read method follows one pattern: run rawQuery with
 * positional parameters, walk the cursor from moveToFirst, map each row to a value object by
 * column index, log and rethrow BazaSqlException, and close the cursor in finally. The plan list
 * is loaded once and kept in the instance, while every other read queries the database on each
 * call. The resource readers differ only in the typ code they select from plany_sprz_zasoby and
 * the table that code joins to.
 */
package pl.fenvidor.pm.android.tmobiz.planysprzedazowe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.oferta.Grupa;
import pl.fenvidor.pm.android.tmobiz.oferta.Podgrupa;
import pl.fenvidor.pm.android.tmobiz.oferta.Producent;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.utils.DBUtils;
import pl.fenvidor.pm.base.synchronizacja.dane.StandaryzacjaTekstu;

public class PlanySprzedazoweDAO implements Serializable {

	private static final long serialVersionUID = 1645607884535019664L;
	private static final String TAG = "PlanySprzedazoweDAO";

	private final Context context;
	/**
	 * Every query and the update in this class go through this object.
	 */
	private final BazaInterface baza;
	/**
	 * Null until the first successful call to getPlanySprzedazoweWszystkie. It is then never reloaded, and
	 * callers get this same list instance.
	 */
	private List<PlanSprzedazowy> planyCache = null;

	public PlanySprzedazoweDAO(Context context, BazaInterface baza) {
		super();
		this.context = context;
		this.baza = baza;
	}

	/**
	 * Pobranie wszystkich planów sprzedażowych
	 * 
	 * @return
	 * @throws BazaSqlException
	 */

	public List<PlanSprzedazowy> getPlanySprzedazoweWszystkie()
			throws BazaSqlException {
		// The cache is filled only by a load that reaches the end, so if the query throws,
		// planyCache stays null and the next call tries again.
		if (planyCache == null) {
			Cursor c = null;
			List<PlanSprzedazowy> plany = new ArrayList<PlanSprzedazowy>();

			try {
				// Stays empty because the query below has no placeholders.
				List<String> parametry = new ArrayList<String>();

				// Sorting is by franczyza first, then data_stop, then nazwa, each compared as the
				// stored column value.
				c = baza.rawQuery(
						" select ps.kod, ps.data_start, ps.data_stop, "

								+ " ps.nazwa, ps.opis, ps.mozna_edytowac, ps.data_ost_obliczen, ps.suma_srednich_real, "
								+ " ps.jm, ps.zaakceptowano, ps.podzial_na_odb, ps.wartosc_do_zreal, ps.wartosc_zreal, ps.franczyza"
								+ " from plany_sprzedazowe ps "

								+ " order by ps.franczyza, ps.data_stop, ps.nazwa"
										.toString(),
						parametry.toArray(new String[0]));

				if (c.moveToFirst()) {
					do {
						// Flags in columns 5, 9, 10 and 13 are true only for the exact text "1",
						// so "0", other text or null give false. Only column 6 is null-checked
						// before date parsing, so a null data_ost_obliczen becomes a null date;
						// columns 1 and 2 go straight to strToDateDB.
						PlanSprzedazowy min = new PlanSprzedazowy(
								c.getInt(0),
								DBUtils.strToDateDB(c.getString(1)),
								DBUtils.strToDateDB(c.getString(2)),
								c.getString(3), c.getString(4),
								"1".equals(c.getString(5)),
								c.isNull(6) ? null : DBUtils.strToDateDB(c
										.getString(6)), c.getDouble(7),
								c.getString(8), "1".equals(c.getString(9)),
								"1".equals(c.getString(10)), c.getDouble(11),
								c.getDouble(12), "1".equals(c.getString(13)));
						plany.add(min);

					} while (c.moveToNext());
				}
				// Assigned after the loop, so a partly read list never becomes the cache.
				planyCache = plany;

			} catch (BazaSqlException e) {
				Log.e(TAG, "getPlanySprzedazoweWszystkie", e);
				throw e;
			} finally {
				// The null check covers rawQuery throwing before c is assigned, and the cursor is
				// closed on both success and failure.
				if (c != null && !c.isClosed())
					c.close();
			}
		}

		// The same list instance is returned on every call, so changes a caller makes to it are
		// seen by all later callers.
		return planyCache;
	}

	/**
	 * @param kodPlanu
	 * @param szukanyTekst
	 *            - Szukany tekst, gdy null to zostaną pobrane wszyscy
	 *            odbiorcy, małe i wielkie litery ignorowane
	 * @return
	 * @throws BazaSqlException
	 */
	public List<PlanSprzedazowyOdbiorca> getOdbiorcyPlanuSpr(String kodPlanu,
			String szukanyTekst) throws BazaSqlException {
		Cursor c = null;
		List<PlanSprzedazowyOdbiorca> result = new ArrayList<PlanSprzedazowyOdbiorca>();

		try {
			String skrot = "";
			String kodKlientaWFirmie = "";

			// Both patterns get the same standardized, upper-cased text, so one query matches
			// either skrot_st or kod_klienta_w_firmie. With a null search text they stay empty, and
			// LIKE '%%' matches any non-null value.
			if (szukanyTekst != null) {
				skrot = StandaryzacjaTekstu.standaryzuj(szukanyTekst)
						.toUpperCase();
				kodKlientaWFirmie = StandaryzacjaTekstu.standaryzuj(
						szukanyTekst).toUpperCase();
			}

			// The inner join with klienci leaves out plan recipients that have no matching client
			// row, and results are sorted by the client's short name. Parameters are bound in
			// placeholder order: plan code, then the pattern for skrot_st, then the pattern for
			// kod_klienta_w_firmie.
			c = baza.rawQuery(

					" select pso.plany_sprz_kod, pso.odbiorcy_kod, k.skrot, pso.data_ost_obliczen, "
							+ " pso.wartosc_do_zreal_zmod, pso.srednia_real, pso.wartosc_do_zreal, pso.wartosc_zreal, pso.do_wyslania, "

							+ " pso.synch_status, pso.synch_opis "
							+ " from plany_sprz_odb pso inner join klienci k "
							+ " on pso.odbiorcy_kod=k.kod "
							+ " where pso.plany_sprz_kod= ? "
							+ " and (k.skrot_st like '%'||?||'%' or k.kod_klienta_w_firmie like '%'||?||'%') "
							+ " order by k.skrot".toString(),

					new String[] { kodPlanu, skrot, kodKlientaWFirmie });

			if (c.moveToFirst()) {
				do {
					// Columns 3 to 8 are null-checked so a missing value reaches the object as
					// null instead of a number or date; columns 9 and 10 (sync status and
					// description) are read directly as strings.
					result.add(new PlanSprzedazowyOdbiorca(
							c.getInt(0),
							c.getInt(1),
							c.getString(2),
							c.isNull(3) ? null : DBUtils.strToDateDB(c
									.getString(3)),
							c.isNull(4) ? null : c.getDouble(4),
							c.isNull(5) ? null : c.getDouble(5),
							c.isNull(6) ? null : c.getDouble(6),
							c.isNull(7) ? null : c.getDouble(7),
							c.isNull(8) ? null : c.getString(8),
							c.getString(9), c.getString(10)));

				} while (c.moveToNext());
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "getOdbiorcyPlanuSpr", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}

		return result;
	}

	/**
	 * Metoda pobiera producentów, którzy występują w zasobach planu
	 * 
	 * @param kodPlanu
	 * @return
	 * @throws BazaSqlException
	 */

	public List<Producent> getProduceniZZasobowPlanuSpr(String kodPlanu)
			throws BazaSqlException {
		Cursor c = null;
		List<Producent> result = new ArrayList<Producent>();
		try {
			// Rows with typ '2' hold a producer code in wartosc, joined to producenci.kod; codes
			// with no producer row are dropped, and with no ORDER BY the order is whatever the
			// database returns.
			c = baza.rawQuery(" select psz.wartosc ,p.nazwa"
					+ " from plany_sprz_zasoby psz inner join producenci p"
					+ " on psz.wartosc = p.kod"
					+ " where psz.plany_sprz_kod=? and psz.typ = '2'"
							.toString(), new String[] { kodPlanu });
			if (c.moveToFirst()) {
				do {
					result.add(new Producent(c.getString(0), c.getString(1)));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getProduceniZZasobowPlanuSpr", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return result;
	}

	/**
	 * Metoda pobiera grupy towarowe, które występują w zasobach planu
	 * 
	 * @param kodPlanu
	 * @return
	 * @throws BazaSqlException
	 */

	public List<Grupa> getGrupyZZasobowPlanuSpr(String kodPlanu)
			throws BazaSqlException {
		Cursor c = null;
		List<Grupa> result = new ArrayList<Grupa>();
		try {
			// Same as the producer query but for typ '3', whose wartosc is joined to grupy.kod.
			c = baza.rawQuery(" select psz.wartosc ,g.nazwa"
					+ " from plany_sprz_zasoby psz inner join grupy g"
					+ " on psz.wartosc = g.kod"
					+ " where psz.plany_sprz_kod=? and psz.typ = '3'"
							.toString(), new String[] { kodPlanu });
			if (c.moveToFirst()) {
				do {
					result.add(new Grupa(c.getString(0), c.getString(1)));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getProduceniZZasobowPlanuSpr", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return result;
	}

	/**
	 * Metoda pobiera podgrupy towarowe, które występują w zasobach planu
	 * 
	 * @param kodPlanu
	 * @return
	 * @throws BazaSqlException
	 */

	public List<Podgrupa> getPodgrupyZZasobowPlanuSpr(String kodPlanu)
			throws BazaSqlException {
		Cursor c = null;
		List<Podgrupa> result = new ArrayList<Podgrupa>();
		try {
			// Typ '4' rows join wartosc to podgrupy.kod; each result also carries the subgroup's
			// grupa_kod as its second value.
			c = baza.rawQuery(" select psz.wartosc ,pg.grupa_kod, pg.nazwa"
					+ " from plany_sprz_zasoby psz inner join podgrupy pg"
					+ " on psz.wartosc = pg.kod"
					+ " where psz.plany_sprz_kod=? and psz.typ = '4'"
							.toString(), new String[] { kodPlanu });
			if (c.moveToFirst()) {
				do {
					result.add(new Podgrupa(c.getString(0), c.getString(1), c
							.getString(2)));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getProduceniZZasobowPlanuSpr", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return result;
	}

	/**
	 * Metoda pobiera towary, które występują w zasobach planu i są dostępne w
	 * cenniku
	 * 
	 * @param kodPlanu
	 * @return
	 * @throws BazaSqlException
	 */

	public List<ZasobTowar> getTowaryZZasobowPlanuSpr(String kodPlanu,
			Integer kodOferty) throws BazaSqlException {
		Cursor c = null;
		List<ZasobTowar> result = new ArrayList<ZasobTowar>();
		List<String> parametry = new ArrayList<String>();
		parametry.add(kodPlanu);
		// The offer code is bound as text, for example 12 becomes "12"; a null kodOferty becomes
		// the text "null".
		parametry.add("" + kodOferty);

		try {
			// Typ '1' rows hold a product index that must exist in both towary (for the name) and
			// oferty for the given offer (for prices and unit), so a plan product missing from
			// that offer is not returned. The result is unordered.
			c = baza.rawQuery(" select psz.wartosc ,t.nazwa, o.cena_netto, o.cena_brutto, o.jm "
					+ " from plany_sprz_zasoby psz inner join towary t"
					+ " on psz.wartosc = t.indeks "
					+ " inner join oferty o on psz.wartosc = o.indeks "
					+ " where psz.plany_sprz_kod=? and psz.typ = '1' "
					+ "and o.oferta_kod =? ".toString(),
					parametry.toArray(new String[0]));
			if (c.moveToFirst()) {
				do {
					result.add(new ZasobTowar(c.getString(0), c.getString(1), c
							.getDouble(2), c.getDouble(3), c.getString(4)));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getTowaryZZasobowPlanuSpr", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return result;

	}

	/**
	 * Metoda pobiera towary, które należą do tego samego producenta i są
	 * dostępne w cenniku
	 * 
	 * @param kodProducenta
	 * @return
	 * @throws BazaSqlException
	 */

	public List<ZasobTowar> getTowaryProducenta(String kodProducenta,
			Integer kodOferty) throws BazaSqlException {
		Cursor c = null;
		List<ZasobTowar> result = new ArrayList<ZasobTowar>();
		List<String> parametry = new ArrayList<String>();
		parametry.add(kodProducenta);
		parametry.add("" + kodOferty);

		try {
			// Not limited to plan resources: returns every product of the producer that has a row
			// in the given offer, sorted by product name.
			c = baza.rawQuery(" select t.indeks , t.nazwa, o.cena_netto, o.cena_brutto, o.jm "
					+ " from oferty o inner join towary t on o.indeks = t.indeks"
					+ " where t.producent_kod = ? and o.oferta_kod = ? order by t.nazwa"
							.toString(), parametry.toArray(new String[0]));
			if (c.moveToFirst()) {
				do {
					result.add(new ZasobTowar(c.getString(0), c.getString(1), c
							.getDouble(2), c.getDouble(3), c.getString(4)));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getTowaryProducenta", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return result;

	}

	/**
	 * Metoda pobiera towary, które są dostępne w cenniku i należą do tej samej
	 * grupy
	 * 
	 * @param kodGrupy
	 * @return
	 * @throws BazaSqlException
	 */

	public List<ZasobTowar> getToawaryZGrupy(String kodGrupy,
			Integer kodOferty) throws BazaSqlException {
		Cursor c = null;
		List<ZasobTowar> result = new ArrayList<ZasobTowar>();
		List<String> parametry = new ArrayList<String>();
		parametry.add(kodGrupy);
		parametry.add("" + kodOferty);

		try {
			// Like getTowaryProducenta but filtered by t.grupa_kod; products are sorted by name.
			c = baza.rawQuery(" select t.indeks , t.nazwa, o.cena_netto, o.cena_brutto, o.jm "
					+ " from oferty o inner join towary t on o.indeks = t.indeks"
					+ " where t.grupa_kod = ? and o.oferta_kod = ? order by t.nazwa"
							.toString(), parametry.toArray(new String[0]));
			if (c.moveToFirst()) {
				do {
					result.add(new ZasobTowar(c.getString(0), c.getString(1), c
							.getDouble(2), c.getDouble(3), c.getString(4)));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getTowaryProducenta", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return result;

	}

	/**
	 * Metoda pobiera towary, które są dostępne w cenniku i należą do tej samej
	 * grupy i podgrupy
	 * 
	 * @param kodGrupy
	 * @return
	 * @throws BazaSqlException
	 */

	public List<ZasobTowar> getToawaryZPodgrupy(String kodPodgrupy,
			String kodGrupy, Integer kodOferty) throws BazaSqlException {
		Cursor c = null;
		List<ZasobTowar> result = new ArrayList<ZasobTowar>();
		List<String> parametry = new ArrayList<String>();
		// Parameters must follow the placeholder order in the query: subgroup, group, then offer.
		parametry.add(kodPodgrupy);
		parametry.add(kodGrupy);
		parametry.add("" + kodOferty);

		try {
			// A product must match both the subgroup code and the group code.
			c = baza.rawQuery(" select t.indeks , t.nazwa, o.cena_netto, o.cena_brutto, o.jm "
					+ " from oferty o inner join towary t on o.indeks = t.indeks"
					+ " where t.podgrupa_kod = ? and t.grupa_kod = ? and o.oferta_kod = ? order by t.nazwa"
							.toString(), parametry.toArray(new String[0]));
			if (c.moveToFirst()) {
				do {
					result.add(new ZasobTowar(c.getString(0), c.getString(1), c
							.getDouble(2), c.getDouble(3), c.getString(4)));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getTowaryProducenta", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return result;

	}

	/**
	 * Zapis powstałego podziału planu realizacji na odbiorce, w bazie i w obiekcie
	 * 
	 * @param odbiorca
	 * @param wartoscDoZrealZmod
	 * @throws BazaSqlException
	 */

	public void podzielPlan(PlanSprzedazowyOdbiorca odbiorca,
			double wartoscDoZrealZmod) throws BazaSqlException {
		// Only two columns change: the modified amount to realize and the sync status.
		ContentValues cv = new ContentValues();
		cv.put("wartosc_do_zreal_zmod", wartoscDoZrealZmod);
		// Marking the row WIERSZ_DO_SYNCHRONIZACJI flags it to be sent during synchronization.
		cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());

		// The row is found by plan code and recipient code, both turned into text; for example
		// plan 7 and recipient 1203 bind as "7" and "1203".
		baza.update(
				"plany_sprz_odb",
				cv,
				"plany_sprz_kod = ? and odbiorcy_kod = ?",
				new String[] { "" + odbiorca.getKodPlanu(),
						"" + odbiorca.getKodOdbiorcy() });

		// The setters run after the update, so if the update throws, the object keeps its old
		// values. Setting them here keeps the in-memory recipient in step with the row without
		// reading it back.
		odbiorca.setWartosc_do_zreal_zmod(wartoscDoZrealZmod);
		odbiorca.setSynchStatus(SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
	}
}
