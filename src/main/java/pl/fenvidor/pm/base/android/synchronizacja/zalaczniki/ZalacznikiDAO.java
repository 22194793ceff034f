/*
 * Reads and updates rows of the zalaczniki_wiadomosci table through the supplied BazaInterface,
 * turning each row into a ZalacznikWiadomosci. One query lists attachments not yet downloaded, and
 * another lists those of one message awaiting sending. ustawZePobrany flags a row as downloaded.
 * Both queries close their cursor in finally, and they log and rethrow database errors.
 */
package pl.fenvidor.pm.base.android.synchronizacja.zalaczniki;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

public class ZalacznikiDAO implements Serializable {
	private static final long serialVersionUID = -4582582303565291483L;
	private static final String TAG = "ZalacznikiDAO";
	private final BazaInterface baza;

	public ZalacznikiDAO(final BazaInterface baza) {
		super();

		this.baza = baza;
	}

	public List<ZalacznikWiadomosci> getZalacznikiDoSynchronizacji() throws BazaSqlException {
		final List<ZalacznikWiadomosci> listaZalacznikow = new ArrayList<ZalacznikWiadomosci>();
		final StringBuilder sql = new StringBuilder();
		// Select * ties the constructor below to the table's column order: index 0 is the id, 1
		// the message id, 3 the path, 2 the file name and 4 the size.
		sql.append("Select * from zalaczniki_wiadomosci");
		// A null flag counts as not downloaded, as does 0; id>0 skips zero and negative ids.
		sql.append(" where (pobrany is null or pobrany = 0)");
		sql.append(" and id>0");

		Cursor cursor = null;
		try {
			cursor = baza.rawQuery(sql.toString(), null);

			if (cursor.moveToFirst()) {
				do {

					final ZalacznikWiadomosci zalacznik = new ZalacznikWiadomosci(cursor.getInt(0), cursor.getInt(1), cursor.getString(3), cursor
							.getString(2), cursor.getInt(4)

					);
					listaZalacznikow.add(zalacznik);
					System.out.println("id "+zalacznik.getId());
					System.out.println("id_w "+zalacznik.getId_wiadomosci());
					System.out.println("nazwa pliku "+zalacznik.getSciezka());
				} while (cursor.moveToNext());
			}
		} catch (final BazaSqlException e) {
			Log.e(TAG, "getWiadomosci", e);
			throw e;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return listaZalacznikow;
	}

	public List<ZalacznikWiadomosci> getZalacznikiDoWyslania(final int id_wiad) throws BazaSqlException {
		final List<ZalacznikWiadomosci> listaZalacznikow = new ArrayList<ZalacznikWiadomosci>();
		final StringBuilder sql = new StringBuilder();
		sql.append("Select id, id_wiad, plik, org_nazwa, wielkosc from zalaczniki_wiadomosci");
		// The message id is appended as an int; only rows with synch_status * or - are returned.
		sql.append(" where (synch_status='*' or synch_status='-') and id_wiad=" + id_wiad);

		Cursor cursor = null;
		try {
			cursor = baza.rawQuery(sql.toString(), null);

			if (cursor.moveToFirst()) {
				do {

					// The explicit column list puts plik at 2 and org_nazwa at 3, so org_nazwa
					// becomes the path and plik the file name.
					final ZalacznikWiadomosci zalacznik = new ZalacznikWiadomosci(cursor.getInt(0), cursor.getInt(1), cursor.getString(3), cursor
							.getString(2), cursor.getInt(4)

					);
					listaZalacznikow.add(zalacznik);
				} while (cursor.moveToNext());
			}
		} catch (final BazaSqlException e) {
			Log.e(TAG, "getWiadomosci", e);
			throw e;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return listaZalacznikow;
	}

	/**
	 * Sets pobrany to 1 for the row with this id inside a transaction. endTransaction runs in
	 * finally, so the transaction is closed even if update throws. Database errors are printed and
	 * not rethrown, so callers cannot tell whether the flag was saved.
	 */
	public void ustawZePobrany(final int id) {
		final ContentValues cv = new ContentValues();
		cv.put("pobrany", 1);

		try {
			baza.beginTransaction();
			try {
				baza.update("zalaczniki_wiadomosci", cv, " id = ? ", new String[]{
					String.valueOf(id)});
				baza.setTransactionSuccessful();
			} finally {
				baza.endTransaction();
			}
		} catch (final BazaSqlException e) {
			e.printStackTrace();
		}
	}

}
