/*
 * Reads and writes the pp_zadania task rows and the zad_poz position rows through BazaInterface,
 * and marks every local change with synch_status and synch_typ for a later synchronization. All
 * reads go through getTrasowkiZBazy, which builds one SQL query from optional filters and maps
 * each cursor row into a Trasowka. The write methods fill ContentValues, flag the row with
 * WIERSZ_DO_SYNCHRONIZACJI, and hand the child activity rows to CzynnosciDAO. Tasks created on the
 * device get negative kod values from kolejnyLokalnyKodZadania. Static methods take the database
 * as an argument, while instance methods use the baza field. Most methods only log
 * BazaSqlException; kolejnyLokalnyKodZadania and isDoSynchronizacji rethrow it.
 */
package pl.fenvidor.pm.base.android.trasowki;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;
import pl.fenvidor.pm.base.android.utils.DBUtils;

public class TrasowkiDAO implements Serializable {

	// =========================================================================
	private final BazaInterface baza;
	/**
	 * Because this field is transient, a deserialized instance holds null here. It is only passed
	 * on to CzynnosciDAO by the methods that touch activity rows.
	 */
	private final transient Context context;
	private static final long serialVersionUID = 1645607884535019664L;
	private static final String TAG = "TrasowkiDAO";

	// =========================================================================

	public TrasowkiDAO(Context context, BazaInterface baza) {
		this.context = context;
		this.baza = baza;
	}

	// =========================================================================
	/**
	 * Wspólne dane z bazy
	 * 
	 * @param baza
	 * @param tylkoTrasowkiDoSynchronizacji
	 * @param kodZadania
	 *            - tylko wybrane zadanie gdy kod z bazy podany (null pominięcie tej konstrukcji)
	 * @param dataTrasowek
	 *            - tylko zadania planowane na ten dzień (null pominięcie tej konstrukcji)
	 * @return
	 */
	private static final List<Trasowka> getTrasowkiZBazy(BazaInterface baza, boolean tylkoTrasowkiDoSynchronizacji,
			Integer kodZadania, Date dataTrasowek) {
		// The list is returned even when the query fails: the exception is logged, and callers get
		// the rows mapped before the failure, which may be none.
		List<Trasowka> tras = new ArrayList<Trasowka>();

		// The column order sets the cursor indexes used below: 3 is pp.odbiorcy_kod, 28 is kl.kod
		// from the left join, and 29 is pp.data_wyk_start_last, so adding or moving a column
		// shifts the whole mapping. "where 1=1" lets every filter start with "and". The date
		// filter reduces both sides to year-month-day, so any time on that day matches.
		StringBuilder sql = new StringBuilder(
				"select pp._id, pp.kod, pp.ekod, pp.odbiorcy_kod, pp.data_plan, pp.data_wyk_stop, pp.data_wyk_start, pp.czy_wizyta, pp.zaakceptowano, pp.kto_planuje, pp.opis, pp.status, pp.stan_licznika, pp.komentarz, pp.zablokowane, pp.status_wyk, "
						+ "pp.nr_rej, pp.nazwa, pp.czas_wykonania, pp.gps_dl, pp.gps_szer, pp.planowane_z_pda, pp.data_n_plan_n_wyk, kl.skrot,"
						+ "pp.synch_status, pp.synch_data, pp.synch_opis,  pp.synch_typ, kl.kod, pp.data_wyk_start_last "
						+ "from pp_zadania pp left join " + "klienci kl on (kl.kod = pp.odbiorcy_kod ) where 1=1 ");

		// data jak data to planowane na ten dzien
		if (dataTrasowek != null)
			sql.append(" and strftime('%Y-%m-%d', pp.data_plan) = strftime('%Y-%m-%d', '"
					+ DBUtils.dataDBToStr(dataTrasowek) + "' ) ");

		// pomijaj zadania oznaczone do usunięcia, chyba że pobieramy zadania do synchronizacji
		sql.append(tylkoTrasowkiDoSynchronizacji ? ""
				: "and ifnull(pp.synch_typ,'1') <> '" + SYNCH_TYP.DELETE.getKod() + "' ");

		// wybrane jak istnieje kod zadania
		sql.append(kodZadania != null ? (" and pp.kod=" + kodZadania) : "");
		// Only in sync mode are rows limited to synch_status '*' or '-' and ordered by kod. In
		// that mode the DELETE filter above adds nothing, so rows pending deletion are returned
		// too. For example, sync mode with a null kod and a null date gives "where 1=1 and
		// pp.synch_status in('*','-') order by pp.kod".
		sql.append(tylkoTrasowkiDoSynchronizacji ? " and pp.synch_status in('*','-') order by pp.kod " : "");

		Cursor c = null;
		try {
			Log.d("trasowkiC", "sql: " + sql.toString());
			// No bind arguments are used; the Integer kod and the date string from
			// DBUtils.dataDBToStr are written straight into the SQL text.
			c = baza.rawQuery(sql.toString(), null);

			if (c.moveToFirst()) {
				do {
					// A row with an odbiorcy_kod but no matching klienci row (kl.kod is null) is
					// logged and skipped, so that task never appears in any list this class
					// returns. Rows without an odbiorcy_kod are kept. Integer and double columns
					// are checked with isNull so they map to null rather than 0. Column 28 serves
					// only this test and is not passed to the constructor.
					if (!c.isNull(3) && c.isNull(28))
						Log.w(TAG, "sa zaplanowana czynnosci dla klienta o kodzie " + c.getInt(3)
								+ ", a klienta nie ma w bazie");
					else
						tras.add(new Trasowka(c.isNull(0) ? null : c.getInt(0), c.isNull(1) ? null : c.getInt(1), c
								.isNull(2) ? null : c.getInt(2), c.isNull(3) ? null : c.getInt(3), c.getString(4), c
								.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c
								.getString(10), c.isNull(11) ? null : c.getInt(11), c.isNull(12) ? null : c.getInt(12),
								c.getString(13), c.isNull(14) ? null : c.getInt(14), c.getString(15), c.getString(16),
								c.getString(17), c.isNull(18) ? null : c.getInt(18),
								c.isNull(19) ? null : c.getDouble(19), c.isNull(20) ? null : c.getDouble(20),
								c.getString(21), c.getString(22), c.getString(23), c.getString(24), c.getString(25),
								c.getString(26), c.getString(27), c.getString(29)));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getOfertyKlienta", e);
			Log.e("trasowkiC", "getTrasowkiZBazy", e);
		} finally {
			// Closing in finally frees the cursor even when mapping throws.
			if (c != null && !c.isClosed())
				c.close();
		}

		Log.d("trasowkiC", "getTrasowkiZBazy, size: " + tras.size() + "   data: " + DBUtils.dataDBToStr(dataTrasowek));
		return tras;

	}

	/**
	 * Zadania z bazy z podanego dnia (same nagłówki z tabeli pp_zadania)
	 * 
	 * @param baza
	 * @return
	 */
	public static final List<Trasowka> getTrasowkiZBazyZDnia(BazaInterface baza,
			boolean tylkoTrasowkiDoSynchronizacji, Date dataTrasowek) {
		// A null date removes the day filter and returns tasks from every date.
		return getTrasowkiZBazy(baza, tylkoTrasowkiDoSynchronizacji, null, dataTrasowek);
	}

	/**
	 * Wszytkie zadania wszystkie daty
	 * 
	 * @param baza
	 * @return
	 */
	public static final List<Trasowka> getTrasowkiZBazyWszystkie(BazaInterface baza, boolean tylkoTrasowkiDoSynchronizacji) {
		return getTrasowkiZBazy(baza, tylkoTrasowkiDoSynchronizacji, null, null);
	}

	/**
	 * Konkretna trasówka
	 * 
	 * @param baza
	 * @param kodZadania
	 * @return
	 */
	public static final Trasowka findTrasowkaByKod(BazaInterface baza, Integer kodZadania) {
		// Sync mode is off, so a task whose synch_typ is DELETE, or whose client row is missing,
		// is not found and the result is null. With several rows, the first one in query order
		// wins.
		List<Trasowka> l = getTrasowkiZBazy(baza, false, kodZadania, null);
		return l.size() > 0 ? l.get(0) : null;
	}

	/**
	 * Czy klient jest w trasówce na dzisiejszy dzień
	 * 
	 * @param klientKod
	 * @return
	 */
	public boolean jestKlientWTrasowceNaDzis(int klientKod, List<Trasowka> listaZadan) {
		for (Trasowka t : listaZadan) {
			// Both null checks are evaluated because of the single &. The && then keeps the
			// unboxing in == from running on a null odbiorcy_kod; entries with a null kod or date
			// are skipped.
			if ((t.getOdbiorcyKod() != null & t.getDataPlan() != null)
					&& (t.getOdbiorcyKod() == klientKod && Kalendarz.jestDzisiejszaData(t.getDataPlan())))
				return true;
		}
		return false;
	}

	/**
	 * Zwraca dzisiejszą rozpoczętą trasówke
	 * 
	 * @return
	 */
	public Trasowka getDzisiejszaRozpoczetaTrasowka() {
		// The date argument is null, so tasks from all days are loaded and then filtered here. The
		// first match in the query's unordered result is returned.
		for (Trasowka t : getTrasowkiZBazyZDnia(baza, false, null))
			if (t.isWTrakcieWykonania() && Kalendarz.jestDzisiejszaData(t.getDataPlan()))
				return t;

		return null;
	}

	/**
	 * An empty list gives false. The day comparison is left to Kalendarz.tenSamDzien, with the
	 * given date as the first argument.
	 */
	public boolean saZadaniaZaakceptowaneWDniu(List<Trasowka> listaZadan, Date data) {
		for (Trasowka t : listaZadan) {
			if (t.isZaakceptowano() && Kalendarz.tenSamDzien(data, t.getDataPlan()))
				return true;
		}
		return false;
	}

	/**
	 * Same as saZadaniaZaakceptowaneWDniu, but with no acceptance check; any task on that day is
	 * enough.
	 */
	public boolean saZadaniaWDniu(List<Trasowka> listaZadan, Date data) {
		for (Trasowka t : listaZadan) {
			if (Kalendarz.tenSamDzien(data, t.getDataPlan()))
				return true;
		}
		return false;
	}

	/**
	 * Pobiera kolejny lokalny (ujemny) kod zadania
	 * 
	 * @return
	 * @throws BazaSqlException
	 */
	private int kolejnyLokalnyKodZadania() throws BazaSqlException {
		// Local codes are negative and keep going down. If no negative kod exists yet, min is NULL
		// and the result is -1; if the smallest is -7, the result is -8. Positive server codes are
		// ignored by the where clause. The exception is rethrown so that callers never write a row
		// with an unchecked kod.
		int wynik = -1;
		Cursor c = null;
		try {
			c = baza.rawQuery(" select min(kod) from pp_zadania where kod<0 ", null);
			if (c.moveToFirst())
				wynik = c.isNull(0) ? -1 : c.getInt(0) - 1;
		} catch (BazaSqlException e) {
			Log.e("TrasowkiDAO", "kolejnyKodZadania", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return wynik;
	}

	public void dodajLubNadpiszZadanieZCzynnosciami(Trasowka t) {

		Log.d("TrasowkiDAO", "dodajLubNadpiszZadanieZCzynnosciami START");
		try {
			ContentValues cv = new ContentValues();

			// A freshly generated kod is only used for this row and its activities; it is not
			// stored back on t.
			Integer kod = t.getKod() != null ? t.getKod() : kolejnyLokalnyKodZadania();
			Log.d("TrasowkiDAO", "dodajLubNadpiszZadanieZCzynnosciami kod=" + kod);
			cv.put("kod", kod);
			cv.put("ekod", t.getEkod());
			cv.put("odbiorcy_kod", t.getOdbiorcyKod());
			cv.put("data_plan", DBUtils.timestampDBToStr(t.getDataPlan()));
			cv.put("data_wyk_stop", DBUtils.timestampDBToStr(t.getDataWykStop()));
			cv.put("data_wyk_start", DBUtils.timestampDBToStr(t.getDataWykStart()));
			cv.put("czy_wizyta", t.getCzyWizytaDB());
			cv.put("kto_planuje", t.getKtoPlanuje());
			cv.put("opis", t.getOpis());
			cv.put("komentarz", t.getKomentarz());
			cv.put("status_wyk", t.getStatusWyk());

			// putNull is needed so that the update path clears an old value; a missing key would
			// leave the column unchanged.
			if (t.getCzasWykonania() != null)
				cv.put("czas_wykonania", t.getCzasWykonania());
			else
				cv.putNull("czas_wykonania");

			if (t.getDataWykStartLast() != null)
				cv.put("data_wyk_start_last", DBUtils.timestampDBToStr(t.getDataWykStartLast()));
			else
				cv.putNull("data_wyk_start_last");

			cv.put("planowane_z_pda", t.getPlanowaneZPda());
			// The row is flagged for sync whatever its previous status. synch_typ then depends
			// only on isNowaLokalna: a full insert for a new local task, otherwise
			// UPDATE_STATUSU_WYK, which replaces any synch_typ stored before.
			cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());

			// Czy wiersz do dodania czy zaktualizowania
			if (t.isNowaLokalna())
				cv.put("synch_typ", SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod());
			else
				cv.put("synch_typ", SYNCH_TYP.UPDATE_STATUSU_WYK.getKod());

			// This is an upsert keyed on kod. update returns the number of rows changed, and
			// insert runs only when no row with this kod existed.
			if (baza.update("pp_zadania", cv, "(kod = ?)", new String[] { "" + kod }) <= 0) {
				baza.insert("pp_zadania", null, cv);
			}

			// Only activities flagged for synchronization are written. An activity marked DELETE goes
			// through usunCzynnosc: a new local one is removed outright, because it never reached the
			// other side, and one with ekod stays as a pending DELETE. Other flagged activities are
			// saved under this task's kod without touching the task's sync status.
			CzynnosciDAO czynnosciDAO = new CzynnosciDAO(context, baza);

			// Dodaj/zapisz czynnosci bez zmiany statusu zadania
			for (Czynnosc c : t.getCzynnosci()) {
				// Tylko jak dane czynnosci sa do synch
				if (SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod().equals(c.getSynchStatus())) {
					// Jak usunięta
					if (SYNCH_TYP.DELETE.getKod().equals(c.getSynchTyp()))
						// usun czynnosc
						czynnosciDAO.usunCzynnosc(kod, c);
					else
						// zapisz czynnosc i ustaw ja do synchronizacji
						czynnosciDAO.dodajLubNadpiszCzynnoscBezZmianyZadania(kod, c, true);
				}
			}
		} catch (BazaSqlException e) {
			// Errors are only logged. Steps finished before the failure, such as the task row or
			// some activities, stay written, because nothing here groups them in a transaction.
			Log.e("TrasowkiDAO", "dodajLubNadpiszZadanieZCzynnosciami", e);
		}
	}

	/*
	 * <bold>Warunki aktualizacji kolumny synch_typ</bold> Ustawiamy podany typ synchronizacji, chyba że zadanie ma już
	 * INSERT_WSZYSTKICH_POL - wtedy zostaje INSERT_WSZYSTKICH_POL (druga czy kolejna modyfikacja)
	 * 
	 * <bold>Warunki aktualizacji kolumny synch_status</bold> Jeśli zadanie ma być wysłane do synchronizacji, ustawiamy
	 * wartość na '*'
	 */
	public void zapiszZmodyfikowaneZadanie(Trasowka zadanie, SYNCH_TYP synchTyp, boolean wyslijDoSynchronizacji) {
		// A null task is ignored without any database access.
		if (zadanie != null) {
			String synchOldKod = zadanie.getSynchTyp();
			SYNCH_TYP synchNew = synchTyp;

			// For example, a task still marked INSERT_WSZYSTKICH_POL that is then given
			// UPDATE_DATY_PLAN is stored as INSERT_WSZYSTKICH_POL, so it is still sent as a full
			// insert.
			if (SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod().equals(synchOldKod))
				synchNew = SYNCH_TYP.INSERT_WSZYSTKICH_POL;

			try {
				ContentValues cv = new ContentValues();
				// Only execution fields are written; kod, the plan date, the client and the
				// description are left as they are.
				cv.put("data_wyk_stop", DBUtils.timestampDBToStr(zadanie.getDataWykStop()));
				cv.put("data_wyk_start", DBUtils.timestampDBToStr(zadanie.getDataWykStart()));
				cv.put("status_wyk", zadanie.getStatusWyk());
				cv.put("komentarz", zadanie.getKomentarz());
				cv.put("zablokowane", zadanie.isZablokowane() ? "1" : "0");

				if (zadanie.getCzasWykonania() != null)
					cv.put("czas_wykonania", zadanie.getCzasWykonania());
				else
					cv.putNull("czas_wykonania");

				if (zadanie.getDataWykStartLast() != null)
					cv.put("data_wyk_start_last", DBUtils.timestampDBToStr(zadanie.getDataWykStartLast()));
				else
					cv.putNull("data_wyk_start_last");
				if (zadanie.getDataNPlanNWyk() != null)
					cv.put("data_n_plan_n_wyk", DBUtils.timestampDBToStr(zadanie.getDataNPlanNWyk()));
				else
					cv.putNull("data_n_plan_n_wyk");

				// When this is false, neither the synch columns nor the object's synch fields
				// change, so the edit stays local and synchNew goes unused. When true, the object
				// is updated to match the row.
				if (wyslijDoSynchronizacji) {
					cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
					zadanie.setSynchStatus(SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
					cv.put("synch_typ", synchNew.getKod());
					zadanie.setSynchTyp(synchNew);
				}
				// The row is matched by _id here, unlike dodajLubNadpiszZadanieZCzynnosciami,
				// which matches on kod. A count of zero changed rows is not checked.
				baza.update("pp_zadania", cv, "_id = ?", new String[] { String.valueOf(zadanie.getId()) });

			} catch (BazaSqlException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * Ustaw zadanie i do synchronizacji jako nagłówek, bo jak i czynności to zapisz jakie czynności są do synch
	 * 
	 * @param baza
	 * @param kodZadania
	 */
	public static void ustawZadanieDoSynchronizacjiTylkoJakoNaglowek(BazaInterface baza, Integer kodZadania) {
		// The lookup goes through findTrasowkaByKod, so a task already marked DELETE, or one whose
		// client is missing, is left unchanged.
		Trasowka t = findTrasowkaByKod(baza, kodZadania);
		if (t != null)
			ustawZadanieDoSynchronizacjiTylkoJakoNaglowek(baza, t);
	}

	/**
	 * Ustaw zadanie i do synchronizacji jako nagłówek, bo jak i czynności to zapisz jakie czynności są do synch
	 * 
	 * @param baza
	 * @param t
	 */
	public static void ustawZadanieDoSynchronizacjiTylkoJakoNaglowek(BazaInterface baza, Trasowka t) {
		// The object is changed before the update. If the update fails, the object keeps the new
		// values while the row keeps the old ones.
		t.setSynchStatus(SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
		t.setSynchTyp(getNewSynchTyp(t.getSynchTyp(), SYNCH_TYP.NAGLOWEK_DO_UPDATE_CZYNNOSCI));

		try {
			ContentValues cv = new ContentValues();
			cv.put("synch_status", t.getSynchStatus());
			cv.put("synch_typ", t.getSynchTyp());
			baza.update("pp_zadania", cv, "_id = ?", new String[] { String.valueOf(t.getId()) });

		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * If the old type is INSERT_WSZYSTKICH_POL, the result is always INSERT_WSZYSTKICH_POL. A
	 * header-only request keeps an old UPDATE_STATUSU_WYK, UPDATE_WSZYSTKICH_POL or
	 * UPDATE_DATY_PLAN. Any other old value, including null, gives the requested type. synchTypNew
	 * must not be null. For example, old UPDATE_DATY_PLAN plus NAGLOWEK_DO_UPDATE_CZYNNOSCI
	 * returns UPDATE_DATY_PLAN.
	 */
	private static SYNCH_TYP getNewSynchTyp(String synchTypOldKod, SYNCH_TYP synchTypNew) {
		String synchOldKod = synchTypOldKod;
		SYNCH_TYP synchNew = synchTypNew;

		if (SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod().equals(synchOldKod))
			synchNew = SYNCH_TYP.INSERT_WSZYSTKICH_POL;
		else if (SYNCH_TYP.NAGLOWEK_DO_UPDATE_CZYNNOSCI.getKod().equals(synchTypNew.getKod())
				&& SYNCH_TYP.UPDATE_STATUSU_WYK.getKod().equals(synchTypOldKod))
			synchNew = SYNCH_TYP.UPDATE_STATUSU_WYK;
		else if (SYNCH_TYP.NAGLOWEK_DO_UPDATE_CZYNNOSCI.getKod().equals(synchTypNew.getKod())
				&& SYNCH_TYP.UPDATE_WSZYSTKICH_POL.getKod().equals(synchTypOldKod))
			synchNew = SYNCH_TYP.UPDATE_WSZYSTKICH_POL;
		else if (SYNCH_TYP.NAGLOWEK_DO_UPDATE_CZYNNOSCI.getKod().equals(synchTypNew.getKod())
				&& SYNCH_TYP.UPDATE_DATY_PLAN.getKod().equals(synchTypOldKod))
			synchNew = SYNCH_TYP.UPDATE_DATY_PLAN;

		return synchNew;
	}

	/**
	 * Data ostatniej wizyty u klienta (bez dzisiejszych)
	 * 
	 * @param kodKlienta
	 * @return
	 */
	public Date getOstatniaWizyta(int kodKlienta) {
		Date data = null;
		StringBuilder sql = new StringBuilder();
		List<String> parametry = new ArrayList<String>();

		// max works on the stored text, so it picks the latest visit only while timestamps are
		// stored in a format that sorts by time.
		sql.append(" select max(data_wyk_start) from pp_zadania z ");
		sql.append(" where z.czy_wizyta = 1 and z.data_wyk_start is not null  ");
		// Today's visits are excluded by comparing the first ten characters of data_wyk_start with
		// baza.dataToStr for now. This only works if stored timestamps begin with the date in that
		// same format.
		sql.append(" and z.odbiorcy_kod=? and substr(z.data_wyk_start,1,10) <> ? ");

		parametry.add(String.valueOf(kodKlienta));
		parametry.add(baza.dataToStr(new Date()));

		Cursor c = null;
		try {
			c = baza.rawQuery(sql.toString(), parametry.toArray(new String[0]));

			if (c.moveToFirst()) {
				// max over no rows returns one NULL row, so a client without earlier visits gets
				// null, as does a failed query.
				data = c.isNull(0) ? null : DBUtils.strToDateDB(c.getString(0));
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}

		return data;
	}

	/**
	 * Usunięcie niezsynchronizowanej trasówki
	 * 
	 * @param planNaDzien
	 */
	public void usunWszystkieNiezsynTrasowki(List<Trasowka> planNaDzien) {
		// Only entries reporting isNiezsynchroziowana are removed; the others stay in the
		// database.
		for (Trasowka trasowka : planNaDzien) {
			if (trasowka.isNiezsynchroziowana())
				usunTrasowkeZCzynnosciami(trasowka);
		}
	}

	/**
	 * Usuwanie trasówki na 2 sposoby: <li>trasówka z ekod to nalezy ustawic synch_typ na delete bez zmiany daty
	 * ostatniej modyfikacji <li>to nie z ekod to usuwamy
	 * 
	 * @param t
	 */
	public void usunTrasowkeZCzynnosciami(Trasowka t) {
		Log.d("TrasowkiDAO", "usunTrasowkeZCzynnosciami t.id=" + t.getId() + ", t.ekod=" + t.getEkod()
				+ ", t.getStatusKompletny()=" + t.getStatusKompletny());
		try {
			ContentValues cv = new ContentValues();
			cv.put("synch_typ", SYNCH_TYP.DELETE.getKod());
			cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());

			// A task without ekod is deleted outright by _id. A task with ekod stays as a row with
			// synch_typ DELETE flagged for sync, which normal reads then hide. cv is used only in
			// that second branch.
			if (t.getEkod() == null) {
				Log.d("TrasowkiDAO", "usunTrasowkeZCzynnosciami DELETE");
				baza.delete("pp_zadania", " _id = ? ", new String[] { t.getId() + "" });
			} else {
				Log.d("TrasowkiDAO", "usunTrasowkeZCzynnosciami UPDATE D");
				baza.update("pp_zadania", cv, " _id = ? ", new String[] { t.getId() + "" });
			}
			CzynnosciDAO czynnosciDAO = new CzynnosciDAO(context, baza);

			// t.getKod() must not be null here. Each activity's own handling is left to
			// CzynnosciDAO.usunCzynnosc.
			for (Czynnosc c : t.getCzynnosci())
				czynnosciDAO.usunCzynnosc(t.getKod().intValue(), c);

		} catch (BazaSqlException e) {
			Log.e(TAG, "usunTrasowkeZCzynnosciami", e);
		}
	}

	/**
	 * Unlike usunWszystkieNiezsynTrasowki, this removes every entry in the list, whatever its sync
	 * state.
	 */
	public void usunPlan(List<Trasowka> planNaDzien) {
		for (Trasowka t : planNaDzien)
			usunTrasowkeZCzynnosciami(t);
	}

	/**
	 * Przepisz trasówkę na nowy dzień
	 * 
	 * @param t
	 * @param nowaData
	 * @param czyPrzepisacCzynnosci
	 */
	public void przepiszTrasowke(Trasowka t, Date nowaData, boolean czyPrzepisacCzynnosci) {
		try {
			ContentValues cv = new ContentValues();

			// A copy always gets a new negative local kod and is queued as a full insert. ekod,
			// status and execution fields are not copied, so it starts with no execution data.
			Integer kod = kolejnyLokalnyKodZadania();

			cv.put("kod", kod);
			if (t.getOdbiorcyKod() != null)
				cv.put("odbiorcy_kod", t.getOdbiorcyKod());
			Calendar c = Calendar.getInstance();
			// Year, month and day come from nowaData (getYear counts from 1900), and the time
			// comes from the old data_plan. A task planned for 09:30:00 keeps 09:30:00 on the new
			// day. Milliseconds keep the value from Calendar.getInstance, and t.getDataPlan() must
			// not be null.
			c.set(nowaData.getYear() + 1900, nowaData.getMonth(), nowaData.getDate(), t.getDataPlan().getHours(), t
					.getDataPlan().getMinutes(), t.getDataPlan().getSeconds());

			cv.put("data_plan", DBUtils.timestampDBToStr(c.getTime()));
			cv.put("czy_wizyta", t.getCzyWizytaDB());
			cv.put("kto_planuje", "PH");
			cv.put("opis", t.getOpis());

			cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
			cv.put("synch_typ", SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod());

			// zadania o statusie NIEDOTYCZY nie sa przepisywane
			if (!t.getStatusKompletny().equals(STATUS_ZADANIA.NIEDOTYCZY)) {
				// The kod was taken before the NIEDOTYCZY check, but nothing is written when the
				// task is skipped, so the next call computes the same value again.
				baza.insert("pp_zadania", null, cv);

				// Activities are copied under the new kod only when asked, and only for a task
				// that was actually inserted.
				if (czyPrzepisacCzynnosci) {
					CzynnosciDAO czynnosciDAO = new CzynnosciDAO(context, baza);

					for (Czynnosc czyn : t.getCzynnosci())
						czynnosciDAO.przepiszCzynnosc(kod, czyn);
				}
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "przepiszTrasowke", e);
		}
	}

	/**
	 * Zapisz pozycje urządzenia z uwzglednieniem startu, czyli chodzi o pozycje podczas startu i stopu
	 * 
	 * @param trybPracy
	 * @param start
	 * @param dlugosc
	 * @param szerokosc
	 */
	public void zapiszPozycjeDoBazy(int trybPracy, boolean start, Double dlugosc, Double szerokosc) {
		Log.d(TAG, "zapiszPozycjeDoBazy START");
		try {
			ContentValues cv = new ContentValues();

			// Every call inserts a new zad_poz row stamped with the current time; rows are never
			// updated. This variant stores no task link, unlike zapiszPozycjeZadaniaDoBazy.
			cv.put("tryb_pracy", trybPracy);
			cv.put("start ", start ? "1" : "0");

			if (dlugosc != null)
				cv.put("gps_dl", String.valueOf(dlugosc));
			else
				cv.putNull("gps_dl");

			if (szerokosc != null)
				cv.put("gps_szer", String.valueOf(szerokosc));
			else
				cv.putNull("gps_szer");
			cv.put("data", DBUtils.timestampDBToStr(new Date()));
			cv.put("synch_status ", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());

			baza.insert("zad_poz", null, cv);
		} catch (BazaSqlException e) {
			Log.e(TAG, "zapiszPozycjeDoBazy", e);
		}
	}

	/**
	 * Zapisz pozycje zadania do bazy
	 * 
	 * @param trybPracy
	 * @param t
	 * @param dlugosc
	 * @param szerokosc
	 */
	public void zapiszPozycjeZadaniaDoBazy(int trybPracy, Trasowka t, boolean start, Double dlugosc, Double szerokosc) {
		Log.d(TAG, "zapiszPozycjeZadaniaDoBazy START");
		try {
			ContentValues cv = new ContentValues();

			cv.put("tryb_pracy", trybPracy);
			cv.put("start ", start ? "1" : "0");

			if (dlugosc != null)
				cv.put("gps_dl", String.valueOf(dlugosc));
			else
				cv.putNull("gps_dl");

			if (szerokosc != null)
				cv.put("gps_szer", String.valueOf(szerokosc));
			else
				cv.putNull("gps_szer");

			cv.put("data", DBUtils.timestampDBToStr(new Date()));
			// t must not be null. ekod_zad and odbiorcy_kod are added only when present, and the
			// client code comes from t.getKlient(), not from odbiorcy_kod.
			cv.put("kod_zad ", t.getKod());

			if (t.getEkod() != null)
				cv.put("ekod_zad ", t.getEkod());
			if (t.getKlient() != null)
				cv.put("odbiorcy_kod", t.getKlient().getKod());

			cv.put("synch_status ", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());

			baza.insert("zad_poz", null, cv);
		} catch (BazaSqlException e) {
			Log.e(TAG, "zapiszPozycjeZadaniaDoBazy", e);
		}
	}

	/**
	 * Sprawdza czy podane zadanie ma pozycje gps z czasie startu
	 * 
	 * @param trasowka
	 */
	public boolean zczytanoPozycjeGps(Trasowka trasowka) {
		boolean jestPozycja = false;
		StringBuilder sql = new StringBuilder();
		List<String> parametry = new ArrayList<String>();

		sql.append(" select  gps_dl, gps_szer from zad_poz ");
		sql.append(" where kod_zad= ? and start=1 ");

		parametry.add(String.valueOf(trasowka.getKod()));

		Cursor c = null;
		try {
			c = baza.rawQuery(sql.toString(), parametry.toArray(new String[0]));

			if (c.moveToFirst()) {
				do {
					// The loop stops at the first start row whose coordinates are both nonzero. A
					// row with either value at 0 does not count; for example, rows (0, 0) then
					// (21.0, 52.2) give true on the second row.
					jestPozycja = ((c.getFloat(0) != 0) && (c.getFloat(1) != 0)) ? true : false;
				} while (!jestPozycja && c.moveToNext());
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}

		return jestPozycja;
	}

	/**
	 * Sprawdza czy trwa praca w terenie
	 * 
	 * @return
	 */
	public boolean trwaPracaWTerenie() {
		boolean trwaPraca = false;
		StringBuilder sql = new StringBuilder();
		List<String> parametry = new ArrayList<String>();

		sql.append(" select start from zad_poz ");
		// The having clause keeps only the tryb_pracy = 1 group, so at most one row comes back.
		// Its start value decides the result, and no rows means false.
		sql.append(" group by tryb_pracy having  max(data) and tryb_pracy=1 ");

		Cursor c = null;
		try {
			c = baza.rawQuery(sql.toString(), parametry.toArray(new String[0]));

			if (c.moveToFirst()) {
				trwaPraca = (c.getInt(0) == 1) ? true : false;
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}

		return trwaPraca;
	}

	/**
	 * Czy cokolwiek jest do synchronizacji
	 * 
	 * @return
	 */
	public boolean isDoSynchronizacji() throws BazaSqlException {
		boolean res = false;
		StringBuilder sql = new StringBuilder();
		List<String> parametry = new ArrayList<String>();

		// union all returns two count rows, one for tasks and one for activities, and a positive
		// count in either gives true. Only '*' is counted here, while getTrasowkiZBazy in sync
		// mode also picks up '-'.
		sql.append(" select count(*) from pp_zadania where synch_status='*' ");
		sql.append(" union all select count(*) from pp_czynnosci where synch_status='*' ");

		Cursor c = null;
		try {
			c = baza.rawQuery(sql.toString(), parametry.toArray(new String[0]));

			if (c.moveToFirst()) {
				do {
					if (c.getInt(0) > 0) {
						res = true;
					}
				} while (c.moveToNext());
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
			// Unlike most methods here, the failure is rethrown, so callers can tell an error
			// apart from a plain false.
			throw e;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return res;
	}
}
