/*
 * Reads one offer position from the local database and fills in its product data. The public
 * getPozycjaOferty takes a basket position and looks up the oferty row matching its offer code,
 * index and package quantity. A second query then adds product name, brand, unit counts and
 * producer, group and subgroup names. Callers get null both for a missing row and for a failed
 * query.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.zamowienia.KoszykPozycja;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

/**
 * 
 * Klasa OfertaDAO
 * 
 */
public class OfertaDAO implements Serializable {

	private static final long serialVersionUID = 1645607884535019664L;

	/**
	 * TAG
	 */
	private static final String TAG = "OfertaDAO";

	/**
	 * Baza danych
	 */
	private final BazaInterface baza;

	/**
	 * Kontekst aplikacji
	 */
	private final Context context;

	public OfertaDAO(final Context context, final BazaInterface baza) {
		super();
		this.context = context;
		this.baza = baza;
	}

	/**
	 * Zwraca pozycją z oferty w bazie
	 * 
	 * @param kodOferty
	 * @param indeks
	 * @param ilOpkZb
	 * @return
	 * @throws BazaSqlException
	 */
	private PozycjaOferty getPozycjaOfertyDB(final int kodOferty,
			final String indeks, final double ilOpkZb) throws BazaSqlException {
		// Declared outside the try so the finally block can close whatever cursor was opened, even
		// when reading the row throws.
		Cursor c = null;
		PozycjaOferty result = null;

		try {
			List<String> parametry = new ArrayList<String>();
			// Bind values go in as strings in the order of the three placeholders; the quantity is
			// formatted by Java's double-to-string conversion, for example 6 becomes "6.0".
			parametry.add("" + kodOferty);
			parametry.add(indeks);
			parametry.add("" + ilOpkZb);
			c = baza.rawQuery("select  " + " of._id, "// 0
					+ " of.indeks, "// 1
					+ " of.il_paczka, " // 2
					+ " of.ile_opk_zb, " // 3
					+ " of.jm, " // 4
					+ " of.cena_netto, "// 5
					+ " of.cena_brutto," //6
					+ " of.cena_netto_przed_rabatem, "//7
					+ " of.cena_brutto_przed_rabatem," //8
					+ "of.boni, " // 9
					+ " of.kod_promocji, "// 10
					+ " of.kod_podzialu, " // 11
					+ " of.oddzial_real, " // 12
					+ " of.tryb_realizacji," // 13
					+ " of.alg_log, " // 14
					+ " of.proc_vat, "// 15
					+ " of.status, "// 16
					+ " of.status2, "// 17
					+ " of.kod_rab " // 18
					+ "from oferty of "// 
					+ " where of.oferta_kod = ? " //
					+ "and of.indeks = ? "//
					+ "and of.ile_opk_zb = ? ".toString(),
					parametry.toArray(new String[] {}));

			c.getCount();
			// Only the first matching row is read. Column indexes follow the numbered select list,
			// so reordering the columns means changing both places.
			if (c.moveToFirst()) {
				result = new PozycjaOferty(c.getLong(0), // OFR_ID
						c.getString(1), // indeks
						c.getDouble(2), // ilePaczka
						c.getDouble(3), // ileOpkZb
						c.getString(4), // jm
						c.getDouble(5), // cena netto
						c.getDouble(6), // cena brutto
						c.getDouble(7), // cena netto przed rabatem
						c.getDouble(8), // cena brutto przed rabatem
						c.getDouble(9), // boni
						(c.isNull(10) == true ? null : c.getString(10)), // kod
																			// promocji
						c.getInt(11), // kod podzialu
						c.getInt(12), // oddzial Real
						c.getInt(13), // tryb realizacji
						c.getInt(14), // alg log
						c.getDouble(15), // proc vat
						c.getString(16), // status
						c.getString(17), // status 2
						c.getString(18)); // kod_rab
			} else {
				// A missing row is not treated as an error: it is logged at debug level and the
				// method returns null.
				Log.d(TAG, "Nie znaleziono w ofercie kodOferty=" + kodOferty
						+ ",indeks=" + indeks + ",ilOpkZb=" + ilOpkZb);
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "getPozycjeKoszyka", e);
			// Rethrown after logging so the caller decides how to handle the failure; the finally
			// block still closes the cursor.
			throw e;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return result;
	}

	/**
	 * 
	 * @param kodOferty
	 * @param indeks
	 * @param ilOpkZb
	 * @return
	 */
	private PozycjaOferty getPozycjaOferty(final int kodOferty,
			final String indeks, final double ilOpkZb) {
		PozycjaOferty result;
		try {
			result = getPozycjaOfertyDB(kodOferty, indeks, ilOpkZb);
			// Runs only after the offer row is read, and does nothing when that row was not found.
			uzupelnijODaneTowaru(result);
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
			// A database failure in either query yields null instead of an exception.
			result = null;
		}
		return result;
	}

	/**
	 * 
	 * @param pozycjaZOferty
	 * @throws BazaSqlException
	 */
	private void uzupelnijODaneTowaru(final PozycjaOferty pozycjaZOferty)
			throws BazaSqlException {
		// A null position, as produced when the offer row is missing, passes through untouched.
		if (pozycjaZOferty != null) {
			Cursor c = null;

			try {

				List<String> parametry = new ArrayList<String>();
				parametry.add(pozycjaZOferty.getIndeks());
				// Left outer joins keep the product row even when its producer, group or subgroup
				// has no match; those name columns then come back null. The subgroup join requires
				// both the subgroup code and the group code to agree.
				c = baza.rawQuery("select  " + " tw.nazwa, " // 0
						+ " tw.marka, " // 1
						+ " tw.il_jm_war, " // 2
						+ " tw.il_jm_pal, " // 3
						+ " tw.il_opk_zb_war, " // 4
						+ " tw.il_opk_zb_pal, " // 5
						+ " pr.nazwa, " // 6
						+ " gr.nazwa, " // 7
						+ " pgr.nazwa " // 8
						+ " from towary tw " //
						+ " left outer join producenci pr on (pr.kod = tw.producent_kod) "
						+ " left outer join grupy gr on (gr.kod = tw.grupa_kod ) "
						+ " left outer join podgrupy pgr "
						+ "on (pgr.kod = tw.podgrupa_kod and pgr.grupa_kod = tw.grupa_kod ) "
						+ " where tw.indeks = ? ".toString(),
						parametry.toArray(new String[] {}));

				c.getCount();

				// If the index is absent from towary, the position keeps only its offer data; the
				// last two arguments are always passed as null.
				if (c.moveToFirst()) {
					pozycjaZOferty.dodajDaneTowaru(c.getString(0), // nazwa
							c.getString(1), // marka
							c.getDouble(2), // ilJmWar
							c.getDouble(3), // ilJmPal
							c.getDouble(4), // ilOpkzbWar
							c.getDouble(5), // ilOpkzbPal
							c.getString(6), // producent
							c.getString(7),// grupa nazwa
							c.getString(8), // Podgrupa_nazwa
							null, // stan ogolem
							null);
				}

			} catch (BazaSqlException e) {
				Log.e(TAG, "getPozycjeKoszyka", e);
				throw e;
			} finally {
				if (c != null && !c.isClosed())
					c.close();
			}
		}
	}

	/**
	 * Zwraca pozycją oferty na podstawie pozycji koszyka.
	 * 
	 * @param pozycjaKoszyka
	 * @return
	 */
	public PozycjaOferty getPozycjaOferty(
			final KoszykPozycja pozycjaKoszyka) {

		// Passes the basket position's offer code, index and package quantity, the same three
		// columns the offer query matches on.
		PozycjaOferty pozycja = getPozycjaOferty(pozycjaKoszyka.getKodOferty(),
				pozycjaKoszyka.getIndeks(), pozycjaKoszyka.getIloscOpkZb());

		return pozycja;
	}

}
