package pl.fenvidor.pm.base.android.bloki;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.utils.DBUtils;

/**
 * Klasa administrowania blokami
 *
 *
 */
public class BlokAdm implements Serializable {

    private static final String TAG = "BlokAdm";
    private static final long serialVersionUID = -4865723220832610658L;
    /**
     * Bloki danych
     */
    public static final String BLOK_KONTRAHENCI = "KONTRAHENCI";
    public static final String BLOK_PROMOCJE = "PROMOCJE";
    public static final String BLOK_HISTZAM = "HISTZAM";
    public static final String BLOK_TRASOWKI = "TRASOWKI";
    public static final String BLOK_MINIMA_LOG = "MINIMA_LOG";
    public static final String BLOK_WINDYKACJA = "WINDYKACJA";
    public static final String BLOK_PLANY_SPR = "PLANY_SPR";
    public static final String BLOK_KONFIGURACJA = "KONFIGURACJA";
    public static final String BLOK_SZABLONY = "SZABLONY";
    public static final String BLOK_CENNIK = "CENNIK";
    public static final String BLOK_OFERTA = "OFERTA";
    /**
     * Data nie pobranego bloku
     */
    public static final String DATA_BLOKU_NIEPOBRANEGO = "1900-01-01 00:00:00";

    /**
     * Baza danych operacji
     */
    private final BazaInterface baza;

    /**
     * Kontruktor kontrolera bloków administratora
     *
     * @param baza Baza danych do której kontroler się podłącza
     */
    public BlokAdm(BazaInterface baza) {
        this.baza = baza;
    }

    /**
     * Pobiera dostępne wartości bloków
     *
     * @return Lista dostępnych bloków danych
     */
    public List<Blok> getDostepneBloki() throws BazaSqlException {
        Cursor cursor = null;
        List<Blok> result = new ArrayList<Blok>();
        try {
            // The column order in the query must match getInt(0), getString(1) and getString(2)
            // below.
            cursor = baza.rawQuery(
                    " select _id, nazwa, data from bloki ", null);
            // An empty table gives an empty list, never null.
            if (cursor.moveToFirst()) {
                do {
                    String data = cursor.getString(2);
                    if (data == null || "".equals(data)) {
                        data = DATA_BLOKU_NIEPOBRANEGO;
                    }
                    result.add(new Blok(cursor.getInt(0), cursor
                            .getString(1), data));
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            Log.e(TAG, "getBloki", e);
            throw new BazaSqlException("błąd odczytu bloków", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Pobiera dostępne bloki danych o zadanej nazwie. Moze się zdarżyc, że
     * blokow tych będzie więfcej niż jeden.
     *
     * @param nazwaBloku Nazwa bloków do pobrania
     * @return Lista bloków danych
     * @throws BazaSqlException
     */
    public List<Blok> getDostepneBloki(String nazwaBloku)
            throws BazaSqlException {
        List<Blok> res = new ArrayList<Blok>();
        // Reads the whole table on every call and compares names case-sensitively.
        for (Blok b : this.getDostepneBloki()) {
            if (b.getNazwa().equals(nazwaBloku)) {
                res.add(b);
            }
        }
        return res;
    }

    /**
     * Pobiera dostępny blok o zadanej nazwie. Jeśli bloków o zadanej nazwie nie
     * ma, to zwraca null
     *
     * @param nazwaBloku Nazwa potrzebnego bloku
     * @return Blok danego o potrzebnej nazwie
     * @throws BazaSqlException
     */
    public Blok getDostepnyBlok(String nazwaBloku) throws BazaSqlException {
        List<Blok> bl = getDostepneBloki(nazwaBloku);

        // The query has no ORDER BY, so when several blocks share a name, which one is returned is
        // not fixed.
        if (bl.size() > 0) {
            return bl.get(0);
        } else {
            return null;
        }
    }

    /**
     * Zaznacza datę pobrania
     *
     * @param b
     * @param dataPobrania
     */
    public void zaznaczDatePobrania(Blok b, Date dataPobrania)
            throws BazaSqlException {
        try {
            ContentValues wartosci = new ContentValues();
            wartosci.put("data", DBUtils.timestampDBToStr(dataPobrania));
            // Matches by _id only. An id with no row changes nothing and is not reported.
            baza.update("bloki", wartosci, " _id = ? ", new String[]{""
                    + b.getId()});
        } catch (BazaSqlException ex) {
            Log.e(TAG, "zaznaczDatePobrania", ex);
            throw ex;
        }
    }
}
