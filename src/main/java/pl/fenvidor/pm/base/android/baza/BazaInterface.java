/*
 * Contract for the database access that AbstractBaza implements: opening and upgrading the
 * database, raw queries, inserts, updates and deletes, manual transactions, and text forms of
 * dates. Most data methods report SQL failures as BazaSqlException, but insertOrThrow reports them
 * as the platform SQLException. The interface extends Serializable, so implementations can be
 * passed where a Serializable is required.
 */
package pl.fenvidor.pm.base.android.baza;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

/**
 * Interfejs transformacji zapytań
 * 
 * 
 */
public interface BazaInterface extends Serializable {

	/**
	 * Returns false rather than throwing when the database cannot be opened.
	 */
	public boolean otworz();

	public boolean aktualizujBaze();

	public boolean isAktualizacjaWymagana();

	public Cursor rawQuery(String sql, String[] selectionArgs)
			throws BazaSqlException;

	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) throws BazaSqlException;

	/**
	 * Updates one column per statement so the failing column can be identified.
	 */
	public int updateDebugConstraint(String table, ContentValues values,
			String whereClause, String[] whereArgs) throws BazaSqlException;

	public long insert(String table, String nullColumnHack, ContentValues values)
			throws BazaSqlException;

	public long insertOrThrow(String table, String nullColumnHack,
			ContentValues values) throws SQLException;

	public DatabaseUtils.InsertHelper getInsertHelper(String nazwaTabeli);

	public int delete(String table, String whereClause, String[] whereArgs)
			throws BazaSqlException;

	public void beginTransaction();

	public void setTransactionSuccessful();

	public void endTransaction();

	/**
	 * Formats a date with time of day.
	 */
	public String czasToStr(Date data);

	public String dataToStr(Date data);

	public Date strToDate(String data) throws ParseException;

	public Date strToCzas(String data) throws ParseException;

	public void execSQL(String sql) throws BazaSqlException;

}
