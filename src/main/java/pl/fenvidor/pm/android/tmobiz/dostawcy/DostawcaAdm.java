package pl.fenvidor.pm.android.tmobiz.dostawcy;

import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;

/**
 * Serializing this object also serializes baza, so that object must be serializable too.
 */
public class DostawcaAdm implements Serializable {

	private static final long serialVersionUID = -1866227372043648010L;

	/**
	 * stała do logów
	 */
	private static final String TAG = "DostawcaAdm";

	/**
	 * Baza danych
	 */
	private final BazaInterface baza;

	/**
	 * Konstruktor
	 * 
	 * @param baza
	 *            - baza danych
	 */
	public DostawcaAdm(BazaInterface baza) {
		super();

		this.baza = baza;
	}

	/**
	 * 
	 * Pobiera liste wszystkich dostawcow klienta
	 * 
	 * @param klient_
	 *            - klient, którego dostawcy mają być pobrani
	 * @return List<Dostawca> - lista kazdego dstawcy klienta
	 */
	public List<Dostawca> getDostawcyKlienta(KlientInterface klient_) throws BazaSqlException {

		List<Dostawca> result = new ArrayList<Dostawca>();

		Cursor c = null;

		try {
			// Joins the client's supplier links to suppliers by supplier kod. The client code is
			// passed as a bound string parameter.
			c = baza
					.rawQuery(
							" select dost._id, dost.kod, dost.nazwa, dost.oferta_kod from klienci_dostawcy khdost, dostawcy dost"
									+ " where khdost.klient_kod = ? and dost.kod = khdost.dostawca_kod ",
							new String[] { "" + klient_.getKod() });

			if (c.moveToFirst()) {

				do {
					// Column 3 is checked with isNull because getInt cannot tell NULL apart from a
					// stored 0.
					result.add(new Dostawca(c.getInt(0), c.getInt(1), c.getString(2), c.isNull(3) ? null : Integer
							.valueOf(c.getInt(3))));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {

			Log.e(TAG, "getDostawcyKlienta", e);

			// Rethrown after logging so callers see the failure; the partly filled list is
			// discarded.
			throw e;
		} finally {
			// Runs on both success and failure, so the cursor is always released.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * 
	 * Pobiera dostawce PH
	 * 
	 * @return Dostawca - pierwszy dostawca z ujemnym kodem oferty lub null
	 */
	public Dostawca getDostawcaGlownyPH() throws BazaSqlException {

		Dostawca dostawca = null;

		List<Dostawca> result = new ArrayList<Dostawca>();

		Cursor c = null;

		try {
			// Reads every supplier with a negative offer code, but only the first is kept. Without
			// ORDER BY, which row comes first depends on the database.
			c = baza.rawQuery(" select dost._id, dost.kod, dost.nazwa, dost.oferta_kod from dostawcy dost"
					+ " where dost.oferta_kod<0 ", new String[] {});

			if (c.moveToFirst()) {

				do {
					result.add(new Dostawca(c.getInt(0), c.getInt(1), c.getString(2), c.isNull(3) ? null : Integer
							.valueOf(c.getInt(3))));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {

			Log.e(TAG, "getDostawcaGlownyPH", e);

			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		// Returns null when no row matches.
		return (result.size() > 0) ? result.get(0) : dostawca;
	}

	/**
	 * 
	 * Pobiera dane dostawcy o podanym kodzie
	 * 
	 * @param kodDostawcy
	 * @return dostawca o podanym kodzie lub null, gdy nie znaleziono lub wystąpił błąd
	 */
	public Dostawca getDostawcaOKodzie(int kodDostawcy) {

		Dostawca result = null;

		Cursor c = null;

		try {
			c = baza
					.rawQuery(
							" select dost._id, dost.kod, dost.nazwa, dost.oferta_kod from dostawcy dost where dost.kod = ? ",
							new String[] { kodDostawcy + "" });

			// If several suppliers share the code, only the first row is used.
			if (c.moveToFirst()) {
				result = new Dostawca(c.getInt(0), c.getInt(1), c.getString(2), c.isNull(3) ? null : Integer
						.valueOf(c.getInt(3)));
			}
		} catch (BazaSqlException e) {

			// Unlike the other methods, the error is only logged here. The caller gets null both
			// when nothing is found and when the query fails.
			Log.e(TAG, "getDostawcaOKodzie", e);

		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return result;
	}

}
