/*
 * Opens an SQLite database file, brings its schema up to the required version by running SQL
 * scripts from the app assets, and wraps the common SQLiteDatabase calls. The baza field stays
 * null until otworz succeeds, so otworz must be called before any other method. Upgrades run one
 * version per transaction, and each stored version is written together with that version's script.
 * Most data calls log an SQLException and rethrow it as BazaSqlException. The shared formatters
 * turn dates into text and back in two layouts: date only, and date with time.
 */
package pl.fenvidor.pm.base.android.baza;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import pl.fenvidor.pm.base.android.baza.wyjatki.AkualizacjaBazyException;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

/**
 * Obsluga bazy danych w Androidzie.
 */
public abstract class AbstractBaza implements BazaInterface {

    /**
     * Log tag used for every error logged by this class.
     */
    private static final String TAG = "AbstractBaza";

    private static final long serialVersionUID = 2603950411419975739L;
    private final Context context;
    /**
     * Obslugiwana baza
     */
    private SQLiteDatabase baza;
    /**
     * File name passed to openOrCreateDatabase.
     */
    private final String nazwaBazy;
    /**
     * Target schema version, compared against the version stored in the database file.
     */
    private final int wersjaBazy;
    /**
     * SimpleDateFormat keeps mutable state, so each of these shared instances should be used by
     * one thread at a time.
     */
    private final SimpleDateFormat czasFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final SimpleDateFormat dataFormater = new SimpleDateFormat("yyyy-MM-dd");

    protected AbstractBaza(Context context, String nazwaBazy, int wersjaBazy) {
        this.context = context;
        this.nazwaBazy = nazwaBazy;
        this.wersjaBazy = wersjaBazy;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public boolean otworz() {
        boolean result = false;
        try {
            // A null cursor factory gives default cursors; on SQLException the method returns
            // false and baza keeps its previous value.
            baza = context.getApplicationContext().openOrCreateDatabase(nazwaBazy, Context.MODE_PRIVATE, null);
            result = true;
        } catch (SQLException e) {
            Log.e(TAG, "otworz", e);
        }
        return result;
    }

    @Override
    public boolean isAktualizacjaWymagana() {
        // getVersion reads the version stored in the file, which is 0 for a newly created
        // database, so with wersjaBazy 3 this is true until all scripts have run.
        return baza.getVersion() < wersjaBazy;
    }

    @Override
    public boolean aktualizujBaze() {
        boolean result;
        try {
            final int wersjaBazyAktualna = baza.getVersion();
            // Example: stored version 1 with target 3 applies scripts 2 and 3; a current database
            // skips the loop and still returns true.
            if (wersjaBazyAktualna < wersjaBazy) {
                aktualizujBaze(wersjaBazyAktualna + 1, wersjaBazy);
            }
            result = true;
        } catch (AkualizacjaBazyException e) {
            Log.e(TAG, "aktualizujBaze", e);
            result = false;

        }
        return result;
    }

    private void aktualizujBaze(int wersjaOd, int wersjaDo) throws AkualizacjaBazyException {
        // wykonanie skryptów aktualizacji bazy, każda wersja w osobnej transakcji
        try {

            final AssetManager assetManager = context.getApplicationContext().getAssets();
            // Both bounds are inclusive.
            for (int i = wersjaOd; i <= wersjaDo; i++) {
                InputStream inputStream = null;
                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;
                // The transaction opens before the asset does, so a missing script ends in a
                // rollback with the version unchanged.
                baza.beginTransaction();
                try {
                    // Script asset names end in the version number, for example baza_v_2 for
                    // version 2.
                    inputStream = assetManager.open("baza_v_" + i);
                    inputStreamReader = new InputStreamReader(inputStream);
                    bufferedReader = new BufferedReader(inputStreamReader);
                    // Each non-blank line runs as one statement, so a statement cannot span
                    // several lines of a script.
                    while (true) {
                        String linia = bufferedReader.readLine();
                        if (linia == null) {
                            break;
                        }
                        linia = linia.trim();
                        if (!"".equals(linia)) {
                            baza.execSQL(linia);
                        }
                    }
                    // The version is set inside the same transaction, so it commits only together
                    // with its script.
                    baza.setVersion(i);
                    baza.setTransactionSuccessful();
                } finally {
                    // This commits only when setTransactionSuccessful was reached; otherwise it
                    // rolls back and the exception stops the loop.
                    baza.endTransaction();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                }
            }
        } catch (IOException e) {
            // IOException comes from opening, reading or closing the asset; the SQLException below
            // comes from execSQL or setVersion.
            Log.e(TAG, "aktualizujBaze", e);
            throw new AkualizacjaBazyException("błędy podczas aktualizacji bazy", e);
        } catch (SQLException e) {
            Log.e(TAG, "aktualizujBaze", e);
            throw new AkualizacjaBazyException("błędy podczas aktualizacji bazy", e);
        }
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) throws BazaSqlException {
        try {
            return baza.rawQuery(sql, selectionArgs);
        } catch (SQLException e) {
            Log.e(TAG, "rawQuery", e);
            throw new BazaSqlException("rawQuery", e);
        }
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs)
            throws BazaSqlException {
        try {
            return baza.update(table, values, whereClause, whereArgs);
        } catch (SQLException e) {
            Log.e(TAG, "update", e);
            throw new BazaSqlException("update", e);
        }

    }

    @Override
    public int updateDebugConstraint(String table, ContentValues values, String whereClause, String[] whereArgs)
            throws BazaSqlException {
        // Updates one column at a time, so a constraint failure names the exact column and value;
        // columns updated before the failure stay changed.
        for (Map.Entry<String, Object> en : values.valueSet()) {
            ContentValues oneValue = new ContentValues();

            if (en.getValue() == null) {
                oneValue.putNull(en.getKey());
            } else if (en.getValue() instanceof String) {
                oneValue.put(en.getKey(), (String) en.getValue());
            } else if (en.getValue() instanceof Integer) {
                oneValue.put(en.getKey(), (Integer) en.getValue());
            } else {
                // Only null, String and Integer values are supported; any other type stops the
                // loop, and no cause is attached.
                throw new BazaSqlException("class " + en.getValue().getClass().getName(), null);
            }
            try {
                Log.i(TAG, "update column=" + en.getKey() + " value=" + en.getValue());
                baza.update(table, oneValue, whereClause, whereArgs);
            } catch (SQLException e) {
                Log.e(TAG, "update column=" + en.getKey() + " value=" + en.getValue(), e);
                throw new BazaSqlException("update column=" + en.getKey() + " value=" + en.getValue(), e);
            }
        }
        // Returns 0 whatever the number of rows changed.
        return 0;
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) throws BazaSqlException {
        try {
            return baza.insert(table, nullColumnHack, values);
        } catch (SQLException e) {
            Log.e(TAG, "insert", e);
            throw new BazaSqlException("insert", e);
        }
    }

    @Override
    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws SQLException {
        // Unlike the other data calls, the SQLException passes through unwrapped and unlogged.
        return baza.insertOrThrow(table, nullColumnHack, values);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) throws BazaSqlException {
        try {
            return baza.delete(table, whereClause, whereArgs);
        } catch (SQLException e) {
            Log.e(TAG, "delete", e);
            throw new BazaSqlException("delete", e);
        }
    }

    @Override
    public void execSQL(String sql) throws BazaSqlException {
        try {
            baza.execSQL(sql);
        } catch (SQLException e) {
            Log.e(TAG, "execSQL", e);
            throw new BazaSqlException("execSQL", e);
        }
    }

    @Override
    public void beginTransaction() {
        // The caller pairs this with endTransaction, usually in a finally block, calling
        // setTransactionSuccessful first to commit.
        baza.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        baza.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        baza.endTransaction();
    }

    @Override
    public String czasToStr(Date data) {
        // dataToStr maps null to null, but this method has no such check.
        return czasFormater.format(data);
    }

    @Override
    public String dataToStr(Date data) {
        return data == null ? null : dataFormater.format(data);
    }

    @Override
    public Date strToDate(String data) throws ParseException {
        // Reads a date in the yyyy-MM-dd layout and throws ParseException when the start of the
        // text does not match it.
        return dataFormater.parse(data);
    }

    @Override
    public Date strToCzas(String data) throws ParseException {
        return czasFormater.parse(data);
    }

    @Override
    public DatabaseUtils.InsertHelper getInsertHelper(String nazwaTabeli) {
        // A new helper is created on each call and bound to the currently open database.
        return new DatabaseUtils.InsertHelper(baza, nazwaTabeli);
    }

}
