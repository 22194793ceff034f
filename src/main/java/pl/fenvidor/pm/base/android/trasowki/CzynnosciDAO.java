/*
 * Reads and writes activity rows of pp_czynnosci, each belonging to a task row in pp_zadania, and
 * keeps their synch_status/synch_typ columns ready for synchronisation. The three static readers
 * all delegate to getCzynnosciZBazy, which appends optional filters to one SQL join and maps each
 * cursor row to a Czynnosc. When an activity has no kod yet, the writers assign the next negative
 * local code for its task. Edits mark the row as pending and, in some paths, mark the parent task
 * header through TrasowkiDAO. Rows already known remotely (ekod set) are soft-deleted with a
 * DELETE sync type; purely local rows are removed outright.
 */
package pl.fenvidor.pm.base.android.trasowki;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.utils.DBUtils;

public class CzynnosciDAO implements Serializable {
    private static final String TAG = "CzynnosciTypyDAO";

    private static final long serialVersionUID = 7197663608040541744L;

    /**
     * transient, so a deserialized instance has this field null; only baza survives serialization.
     */
    private final transient Context context;
    private final BazaInterface baza;


    public CzynnosciDAO(final Context context, final BazaInterface baza) {
        super();
        this.context = context;
        this.baza = baza;
    }

    /**
     * With tylkoDoSynchronizacji false, rows typed DELETE are hidden; with true, they are
     * included, but only rows whose synch_status is '*' or '-' are returned.
     */
    public static final List<Czynnosc> getCzynnosciZBazyWszystkie(
            final BazaInterface baza, final Trasowka zadanie, 
            final boolean tylkoDoSynchronizacji) {
        return getCzynnosciZBazy(baza, zadanie, tylkoDoSynchronizacji, null, null);
    }

    /**
     * Matches on the calendar day of the task's planned date (pp.data_plan), not on any date of
     * the activity itself.
     */
    public static final List<Czynnosc> getCzynnosciZBazyZDnia(
            final BazaInterface baza, final Trasowka zadanie, 
            final boolean tylkoDoSynchronizacji, final Date dataCzynnosci) {
        return getCzynnosciZBazy(baza, zadanie, tylkoDoSynchronizacji, dataCzynnosci, null);
    }
    
    /**
     * Does not use the sync-only filter, so DELETE-typed rows are skipped; the query has no ORDER
     * BY in this mode, so with several matches the one returned is whichever the database yields
     * first. Returns null when nothing matches.
     */
    public static final Czynnosc czynnoscZTrasowkiWgKoduAkcji(
            final BazaInterface baza, final Trasowka zadanie, final int kod_akcji ) {
        List<Czynnosc> l = getCzynnosciZBazy(baza, zadanie, false, null, kod_akcji);
        return l.size() > 0 ? l.get(0) : null; 
    }

    /**
     * The filters are concatenated into the SQL text rather than bound; a null zadanie or
     * kod_akcji drops that condition. For example, tylkoDoSynchronizacji true and task kod 15
     * appends " and cz.pp_zadania_kod=15 and cz.synch_status in('*','-') order by
     * cz.pp_zadania_kod, cz.kod". On BazaSqlException the error is logged and the rows read so far
     * are returned, so the result is never null but may be partial or empty.
     */
    private static final List<Czynnosc> getCzynnosciZBazy(final BazaInterface baza, 
            final Trasowka zadanie, final boolean tylkoDoSynchronizacji,
            final Date dataCzynnosci, final Integer kod_akcji) {
        final List<Czynnosc> czynnosci = new ArrayList<Czynnosc>();
        final String sql = "select "
                + "cz.id, "
                + "cz.kod, "
                + "cz.pp_zadania_kod, "
                + "cz.ekod, "
                + "cz.pp_czyn_typy_kod, "
                + "cz.kto_planuje, "
                + "cz.opis, "
                + "cz.komentarz, "
                + "cz.status, "
                + "cz.kolejnosc, "
                + "cz.data_wyk_stop, "
                + "cz.data_wyk_start, "
                + "cz.zablokowana, "
                + "cz.statusWyk, "
                + "cz.wl_kod_czyn, "
                + "cz.nazwa, "
                + "cz.czas_wykonania, "
                + "cz.data_n_plan_n_wyk, "
                + "cz.kod_ankiety, "
                + "cz.synch_status, "
                + "cz.synch_data, "
                + "cz.synch_opis, "
                + "cz.synch_typ, "
                + "czt.akcje_kod, "
                + "cz.data_wyk_start_last "
                + "from pp_czynnosci cz, pp_zadania pp, pp_czyn_typy czt "
                + "where cz.pp_zadania_kod=pp.kod "
                + "and cz.pp_czyn_typy_kod = czt.kod "
                + (dataCzynnosci == null ? "" : " and strftime('%Y-%m-%d', pp.data_plan) = strftime('%Y-%m-%d', '" + DBUtils.dataDBToStr(dataCzynnosci)+ "' ) ")
                + (tylkoDoSynchronizacji ? "" : "and ifnull(cz.synch_typ,'1') <> '" + SYNCH_TYP.DELETE.getKod() + "' ")
                + (zadanie != null ? " and cz.pp_zadania_kod=" + zadanie.getKod() + " ": "")
                + (kod_akcji != null ? " and czt.akcje_kod=" + kod_akcji + " ": "")
                + (tylkoDoSynchronizacji ? " and cz.synch_status in('*','-') order by cz.pp_zadania_kod, cz.kod  " : "");

        Cursor c = null;
        try {
            c = baza.rawQuery(sql, null);
            if (c.moveToFirst()) {
                do {
                    // Constructor order differs from SELECT order: column 23 (czt.akcje_kod) is
                    // passed sixth, after column 4, and column 24 is passed last. Unlike the other
                    // integer columns, column 23 has no isNull check.
                    czynnosci.add(new Czynnosc(
                            c.isNull(0) ? null : Integer.valueOf(c.getInt(0)),
                            c.isNull(1) ? null : Integer.valueOf(c.getInt(1)),
                            c.isNull(2) ? null : Integer.valueOf(c.getInt(2)),
                            c.isNull(3) ? null : Integer.valueOf(c.getInt(3)),
                            c.isNull(4) ? null : Integer.valueOf(c.getInt(4)),
                            Integer.valueOf(c.getInt(23)), 
                            c.getString(5),
                            c.getString(6),
                            c.getString(7),
                            c.isNull(8) ? null : Integer.valueOf(c.getInt(8)),
                            c.isNull(9) ? null : Integer.valueOf(c.getInt(9)),
                            c.getString(10),
                            c.getString(11),
                            c.getString(12),
                            c.getString(13),
                            c.isNull(14) ? null : Integer.valueOf(c.getInt(14)),
                            c.getString(15),
                            c.isNull(16) ? null : Integer.valueOf(c.getInt(16)),
                            c.getString(17), 
                            c.isNull(18) ? null : Integer.valueOf(c.getInt(18)), 
                            c.getString(19),
                            c.getString(20),
                            c.getString(21),
                            c.getString(22), 
                            c.getString(24)));
                } while (c.moveToNext());
            }
        } catch (BazaSqlException e) {
            Log.e(TAG, "wypelnijCzynnosci", e);
        } finally {
            // Closing in finally releases the cursor on both normal exit and a logged exception.
            if (c != null && ! c.isClosed()) {
                c.close();
            }
        }
        return czynnosci;
    }

    // Locally created activities get negative codes, counting down from -1.
    private int kolejnyLokalnyKodCzynnosci(final int kodZadania) throws BazaSqlException {
        final List<String> parametry = new ArrayList<String>();
        parametry.add(kodZadania + "");
        Cursor c = null;
        int wynik = -1;
        try {
            c = baza
                    .rawQuery(
                            " select min(kod) from pp_czynnosci "
                                    + " where pp_zadania_kod = ? and kod<0 ",
                            parametry.toArray(new String[] {}));
            // min() over no rows still returns one row holding NULL, hence the isNull check. With
            // no negative codes yet the result stays -1; if the smallest is -3, it becomes -4. The
            // minimum is taken per task, so different tasks can each have a -1.
            if (c.moveToFirst() && !c.isNull(0)) {
                wynik = c.getInt(0) - 1;
            }
        } catch (BazaSqlException e) {
            Log.e(TAG, "kolejnyLokalnyKodCzynnosci", e);
            // Rethrown after logging, so callers never go on to insert with the default -1 after a
            // failed query.
            throw e;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return wynik;
    }

    /**
     * Gives max(kolejnosc)+1 among the task's activities, or 0 when the task has none or only NULL
     * orders; e.g. existing orders 0..4 give 5.
     */
    private int getKolejnoscNowejCzynnosci(final int kodZadania)
            throws BazaSqlException {
        final List<String> parametry = new ArrayList<String>();
        parametry.add(kodZadania + "");
        Cursor c = null;
        int wynik = 0;
        try {
            c = baza
                    .rawQuery(
                            " select max(kolejnosc) from pp_czynnosci where pp_zadania_kod = ? ",
                            parametry.toArray(new String[] {}));
            if (c.moveToFirst() && !c.isNull(0)) {
                wynik = c.getInt(0) + 1;
            }
        } catch (BazaSqlException e) {
            Log.e(TAG, "getKolejnoscNowejCzynnosci", e);
            throw e;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return wynik;
    }

    /**
     * Physical delete keyed by the activity's own task code and kod, with no sync marking and no
     * effect on the parent task; failures are only logged.
     */
    public void usunCzynnosc(final Czynnosc cz) {
        try {
            final int liczbaUsunietych = baza.delete("pp_czynnosci",
                    "pp_zadania_kod = ? and kod = ?", new String[] { "" + cz.getPpZadaniaKod(), "" + cz.getKod() });
            Log.d(TAG, "usunCzynnosc, LICZBA USUNIETYCH WIERSZY: " + liczbaUsunietych);
        } catch (BazaSqlException e) {
            Log.e(TAG, "usunCzynnosc", e);
        }
    }

    /**
     * Writes every stored column of the activity under the given task, generating a negative local
     * kod when the activity has none. The update's WHERE uses cz.getKod() rather than the
     * generated code; when that is null the bound text is "null", so no row matches and the insert
     * runs. The generated code is not written back into cz. Exceptions propagate to the caller.
     */
    public void dodajLubNadpiszCzynnoscBezZmianyZadania(final int kodZadania, final Czynnosc cz,
            final boolean ustawCzynnoscDoSynchronizacji) throws BazaSqlException {
        final ContentValues cv = new ContentValues();
        Integer kod = cz.getKod();
        if (kod == null) {
            kod = kolejnyLokalnyKodCzynnosci(kodZadania);
        }
        cv.put("kod", kod);
        cv.put("ekod", cz.getEkod());
        cv.put("pp_zadania_kod", Integer.valueOf(kodZadania));
        cv.put("pp_czyn_typy_kod", cz.getPpCzynTypyKod());
        cv.put("data_wyk_stop", DBUtils.timestampDBToStr(cz.getDataWykStop()));
        cv.put("data_wyk_start", DBUtils.timestampDBToStr(cz.getDataWykStart()));
        cv.put("kto_planuje", cz.getKtoPlanuje());
        cv.put("opis", cz.getOpis());
        cv.put("komentarz", cz.getKomentarz());
        cv.put("zablokowana", cz.getZablokowanaDB());
        cv.put("kolejnosc", cz.getKolejnosc());
        cv.put("statusWyk", cz.getStatusWyk());
        cv.put("wl_kod_czyn", cz.getWlKodCzyn());
        cv.put("nazwa", cz.getNazwa());
        if (cz.getCzasWykonania() != null) {
            cv.put("czas_wykonania", cz.getCzasWykonania());
        } else {
            cv.putNull("czas_wykonania");
        }
        if (cz.getDataWykStartLast() != null) {
            cv.put("data_wyk_start_last", DBUtils.timestampDBToStr(cz.getDataWykStartLast()));
        } else {
            cv.putNull("data_wyk_start_last");
        }        
        cv.put("data_n_plan_n_wyk", DBUtils.timestampDBToStr(cz.getDataNPlanNWyk()));
        cv.put("kod_ankiety", cz.getKodAnkiety());
        // When ustawCzynnoscDoSynchronizacji is true, the object's own sync fields are overridden
        // with pending status and a full-insert type; when false they are copied unchanged.
        cv.put("synch_status", ustawCzynnoscDoSynchronizacji ? SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI
                .getKod() : cz.getSynchStatus());
        cv.put("synch_typ", ustawCzynnoscDoSynchronizacji ? SYNCH_TYP.INSERT_WSZYSTKICH_POL
                .getKod() : cz.getSynchTyp());

        // Zero updated rows means the pair (task, kod) does not exist yet, so the same values are
        // inserted as a new row.
        if (baza.update("pp_czynnosci", cv, "(pp_zadania_kod=? and kod = ?)", 
                new String[] { "" + kodZadania, "" + cz.getKod() }) <= 0) {
            baza.insert("pp_czynnosci", null, cv);
        }
    }

    /**
     * Marks the task header only after the activity write succeeded; if the write throws, the
     * exception skips that step and is logged rather than rethrown.
     */
    public void dodajLubNadpiszCzynnosc(final int kodZadania, final Czynnosc cz,
            boolean ustawCzynnoscDoSynchronizacji) {
        try {
            dodajLubNadpiszCzynnoscBezZmianyZadania(kodZadania, cz, ustawCzynnoscDoSynchronizacji);
            TrasowkiDAO.ustawZadanieDoSynchronizacjiTylkoJakoNaglowek(baza, Integer.valueOf(kodZadania));
        } catch (BazaSqlException e) {
            Log.e(TAG, "dodajLubNadpiszZadanieZCzynnosciami", e);
        }
    }

    // A row still waiting for a full insert keeps that sync type.
    private SYNCH_TYP getNewSynchTyp(String synchTypOldKod, SYNCH_TYP synchTypNew) {
        // For example, asking for UPDATE_STATUSU_WYK on a row whose stored type is the full-insert
        // code returns INSERT_WSZYSTKICH_POL; any other old code, including null, returns the
        // requested type.
        SYNCH_TYP synchNew = synchTypNew;
        if (SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod().equals(synchTypOldKod)) 
            synchNew = SYNCH_TYP.INSERT_WSZYSTKICH_POL;
        return synchNew;
    }
    
    /**
     * Updates only execution-related columns by row id, so the activity must have been read or
     * inserted first, giving it an id. It sets the row pending with the merged sync type, then
     * marks the parent task header. isZablokowana() must not be null; only BazaSqlException is
     * caught here.
     */
    public void zapiszZmodyfikowanaCzynnosc(final Czynnosc czynnosc, 
            final SYNCH_TYP synchTyp) {
        
        final SYNCH_TYP synchNew = getNewSynchTyp(czynnosc.getSynchTyp(), synchTyp);
        
        try {
            final ContentValues cv = new ContentValues();
            
            cv.put("data_wyk_stop", DBUtils.timestampDBToStr(czynnosc.getDataWykStop()));
            cv.put("data_wyk_start", DBUtils.timestampDBToStr(czynnosc.getDataWykStart()));
            cv.put("statusWyk", czynnosc.getStatusWyk());
            cv.put("komentarz", czynnosc.getKomentarz());
            // Blocked state is stored as the text "1" or "0".
            cv.put("zablokowana", czynnosc.isZablokowana().booleanValue() ?  "1" : "0");
            
            if (czynnosc.getDataNPlanNWyk() != null) {
                cv.put("data_n_plan_n_wyk", DBUtils.timestampDBToStr(czynnosc.getDataNPlanNWyk()));
            } else {
                cv.putNull("data_n_plan_n_wyk");
            }
            
            if (czynnosc.getCzasWykonania() != null) {
                cv.put("czas_wykonania", czynnosc.getCzasWykonania());
            } else {
                cv.putNull("czas_wykonania");
            }
            
            if (czynnosc.getDataWykStartLast() != null) {
                cv.put("data_wyk_start_last", DBUtils.timestampDBToStr(czynnosc.getDataWykStartLast()));
            } else {
                cv.putNull("data_wyk_start_last");
            }
                        
            cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
            // The object gets the same sync status and type as the row, so a later save of the
            // same instance merges against the current type.
            czynnosc.setSynchStatus(SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
            cv.put("synch_typ", synchNew.getKod());
            czynnosc.setSynchTyp(synchNew);
            baza.update("pp_czynnosci",
                    cv,
                    "id = ?",
                    new String[] { String.valueOf(czynnosc.getId()) });

            TrasowkiDAO.ustawZadanieDoSynchronizacjiTylkoJakoNaglowek(baza, czynnosc.getPpZadaniaKod());
            
        } catch (BazaSqlException e) {
            Log.e(TAG, e.getMessage(), e);
        }        
    }
    
    /**
     * Runs in a transaction: setTransactionSuccessful is reached only if the insert did not throw,
     * and endTransaction in finally then commits or rolls back. Only identity, order, name and
     * sync columns are written. Afterwards the row id (narrowed from long to int) and the used kod
     * are copied into cz.
     */
    public void dodajNowaCzynnosc(final Czynnosc cz) throws BazaSqlException {
        baza.beginTransaction();
        try {
            final ContentValues cv = new ContentValues();
            Integer kod = cz.getKod();
            if (kod == null) {
                kod = kolejnyLokalnyKodCzynnosci(cz.getPpZadaniaKod());
            }
            cv.put("kod", kod);
            cv.put("pp_zadania_kod", cz.getPpZadaniaKod());
            cv.put("pp_czyn_typy_kod", cz.getPpCzynTypyKod());
            cv.put("kto_planuje", cz.getKtoPlanuje());
            cv.put("kolejnosc", cz.getKolejnosc());
            if (cz.getNazwa() != null) {
                cv.put("nazwa", cz.getNazwa());
            } else {
                cv.putNull("nazwa");
            }
            cv.put("synch_status", cz.getSynchStatus());
            cv.put("synch_typ", cz.getSynchTyp());
            final long idCzynnosci = baza.insert("pp_czynnosci", null, cv);

            cz.setId( (int) idCzynnosci);
            cz.setKod(kod);

            Log.d(TAG, "Zapisano czynnosc z id = " + idCzynnosci);

            baza.setTransactionSuccessful();
        } catch (BazaSqlException e) {
            Log.e(TAG, "dodajNowaCzynnosc", e);
            throw e;
        } finally {
            baza.endTransaction();
        }
    }

    /**
     * A row with no ekod exists only locally and is deleted outright. Otherwise it is kept but
     * marked DELETE and pending, which hides it from the normal reads in getCzynnosciZBazy while
     * the sync-only read still returns it.
     */
    public void usunCzynnosc(final int kodZadania, final Czynnosc cz) {
        try {
            final ContentValues cv = new ContentValues();
            cv.put("synch_typ", SYNCH_TYP.DELETE.getKod());
            cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
            if (cz.getEkod() == null) {
                baza.delete("pp_czynnosci", " (pp_zadania_kod=? and kod = ?)", 
                        new String[] { "" + kodZadania, "" + cz.getKod() });
            } else {
                baza.update("pp_czynnosci", cv, "(pp_zadania_kod=? and kod = ?)", 
                        new String[] { "" + kodZadania, "" + cz.getKod() });
            }
        } catch (BazaSqlException e) {
            Log.e(TAG, "usunCzynnosc", e);
        }
    }
    
    /**
     * Copies the activity into another task as a new local row with the next negative code,
     * planner "PH", and pending full-insert sync. Nothing is written when its status is NIEDOTYCZY
     * or its type code is one of the three listed. The code is computed before that check, but
     * because it comes from the table, a skipped call leaves it free for the next one.
     * getStatusKompletny() and getPpCzynTypyKod() must be non-null.
     */
    public void przepiszCzynnosc(final int kodZadania, final Czynnosc cz) {
        try {
            final ContentValues cv = new ContentValues();
            Integer kod = kolejnyLokalnyKodCzynnosci(kodZadania);
            cv.put("kod", kod);
            cv.put("pp_zadania_kod", Integer.valueOf(kodZadania));
            cv.put("pp_czyn_typy_kod", cz.getPpCzynTypyKod());
            cv.put("kto_planuje", "PH");
            cv.put("opis", cz.getOpis());
            cv.put("kolejnosc", cz.getKolejnosc());
            cv.put("nazwa", cz.getNazwa());
            cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
            cv.put("synch_typ", SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod());
            
            if  ((!cz.getStatusKompletny().equals(STATUS_ZADANIA.NIEDOTYCZY)) && (cz.getPpCzynTypyKod().intValue() != 562) && (cz.getPpCzynTypyKod().intValue() != 644) && (cz.getPpCzynTypyKod().intValue() != 1147) ) 
                baza.insert("pp_czynnosci", null, cv);
            
        } catch (BazaSqlException e) {
            Log.e(TAG, "przepiszCzynnosc", e);
        }
    }    

    public Czynnosc dodajNowaCzynnoscAkcjiDoZadania(
    		final Trasowka wizytaAktualna, final int kodAkcji)
            throws BazaSqlException {
        // Takes the first name among type rows with this action code, so at least one pp_czyn_typy
        // row must exist for kodAkcji.
        final String nazwaCzynnosci = (String) DBUtils.getRowsFirstElemAsString(
                TAG, baza, "select nazwa from pp_czyn_typy where "
                        + "akcje_kod=?", new String[] { kodAkcji + "" }).get(0);
        final int kolejnosc = getKolejnoscNowejCzynnosci(wizytaAktualna
                .getKod());
        final int typCzynnosci = CzynnosciTypyDAO.getCzynnoscTypWgKodyAkcji(baza, kodAkcji).getKod();
        // Arguments follow the same order as the reader's mapping: null id and kod, so
        // dodajNowaCzynnosc assigns both; action code sixth; planner "PH"; pending status 21st;
        // and full-insert type 24th.
        final Czynnosc nowaCzynnosc = new Czynnosc(
                null,
                null,
                wizytaAktualna.getKod(),
                null,
                Integer.valueOf(typCzynnosci),
                Integer.valueOf(kodAkcji),
                "PH",
                null,
                null,
                null,
                Integer.valueOf(kolejnosc),
                null,
                null,
                Boolean.valueOf(false),
                "N",
                null,
                nazwaCzynnosci, 
                null,
                null,
                null,
                SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod(),
                null,
                null,
                SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod(), 
                null);
        
        // Inserting first means the object already has its id and kod before it is added to the
        // visit's in-memory list; if the insert throws, the list is left unchanged.
        dodajNowaCzynnosc(nowaCzynnosc);
        wizytaAktualna.getCzynnosci().add(nowaCzynnosc);
        return nowaCzynnosc;
    }

    public void zaznaczCzynnoscJakoWykonana(final Czynnosc czynnoscZtrasowki) {
        // Stamps the execution state with the current time, then persists it as a status update,
        // which getNewSynchTyp keeps as a full insert for rows not yet sent.
        TrasowkiOperacje.zaznaczStatusCzynnoscWykonana(czynnoscZtrasowki, new Date());
        zapiszZmodyfikowanaCzynnosc(czynnoscZtrasowki, SYNCH_TYP.UPDATE_STATUSU_WYK);
    }

    /**
     * Looks only at the visit's in-memory activities; no database query is made.
     */
    public Czynnosc jestCzynnoscTypuWWizycieNaDzis(
            final Trasowka wizytaAktualna, final int typCzynnosci) {
        return wizytaAktualna.czynnoscZTrasowkiWgKoduCzynnosci(typCzynnosci);
    }

    /**
     * Queries through the baza argument, not this instance's field, filtering by the visit's task
     * and the action code only, and skipping DELETE-typed rows.
     */
    public Czynnosc jestAkcjaWWizycieNaDzis(final BazaInterface baza, 
    		final Trasowka wizytaAktualna, final int kodAkcji) {
        return czynnoscZTrasowkiWgKoduAkcji(baza, wizytaAktualna, kodAkcji);
    }
}
