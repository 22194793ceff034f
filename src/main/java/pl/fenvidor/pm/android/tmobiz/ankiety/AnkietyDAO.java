/*
 * Reads survey definitions, per-client survey states and the rows of the survey choice list from
 * the local database through baza, and writes a client's survey state. Each query method builds
 * SQL text and a list of string parameters in step, runs it with rawQuery, maps each cursor row to
 * a model object and closes the cursor in finally. BazaSqlException is logged and rethrown. The
 * public methods are thin wrappers that fix the flags of three private workers. The choice list
 * joins up to six selects over ordinary and product surveys, each limited to surveys active today
 * and not yet sent. Saving a state updates the row keyed by client and survey code, and inserts it
 * when no row was changed.
 */
package pl.fenvidor.pm.android.tmobiz.ankiety;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.ankiety.ui.WyborAnkietyPozycja;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.trasowki.SYNCH_TYP;
import pl.fenvidor.pm.base.android.utils.DBUtils;

/**
 * Klasa pobirania listy ankiet z bazy danych
 */
public class AnkietyDAO implements Serializable {

	private static final String ANKIETA_PH_KLIENT_NAZWA = "'Ankiety dla PH'";
	private static final int KOD_ODBIORCY_TMP_ANKIETA_PH = -1;
	/**
	 * Database handle given by the caller; every query and write in this class goes through it.
	 */
	private final BazaInterface baza;
	private static final long serialVersionUID = -2518531243711412570L;
	private static final String TAG = "AnkietyDAO";

	public AnkietyDAO(BazaInterface baza) {
		super();
		this.baza = baza;
	}

	/**
	 * Zwraca ankietę o podanym kodzie
	 */
	public AnkietaDef getAnkietyDefByKod(int kodAnkiety) throws BazaSqlException {
		// Filters by kod; the first row is returned when several match, and null when none does.
		List<AnkietaDef> lista = getAnkietyDef(kodAnkiety);
		return lista.size() > 0 ? lista.get(0) : null;
	}

	/**
	 * Zwraca listę obiektów z definicjami ankiet
	 */
	public List<AnkietaDef> getAnkietyDef() throws BazaSqlException {
		return getAnkietyDef(null);
	}

	/**
	 * Zwraca listę obiektów z definicjami ankiet
	 * 
	 * @param kodAnkiety
	 *            jeśli podany to zwróci tylko wybraną ankietę
	 */
	private List<AnkietaDef> getAnkietyDef(Integer kodAnkiety) throws BazaSqlException {
		Cursor c = null;
		List<AnkietaDef> result = new ArrayList<AnkietaDef>();
		List<String> params = new ArrayList<String>();
		try {
			// The always-true 1=1 lets the optional condition be appended with a leading and.
			StringBuilder sql = new StringBuilder("select "
					+ " kod, nazwa, data_od, data_do, typ "
					+ " from ankiety a where 1=1 ");
			if (kodAnkiety != null) {
				sql.append(" and kod=? ");
				// Bound as text because the parameter array passed to rawQuery is String[].
				params.add(kodAnkiety + "");
			}
			// With no code given, the array is empty and the query has no placeholders.
			c = baza.rawQuery(sql.toString(), params.toArray(new String[0]));
			Log.d(TAG, "getAnkietyDef, size: " + c.getCount());
			if (c.moveToFirst()) {
				do {
					// A null kod stays null instead of being read with getInt; the other columns
					// are passed as raw strings in select order: nazwa, data_od, data_do, typ.
					result.add(new AnkietaDef(c.isNull(0) ? null : c.getInt(0),
							c.getString(1), c.getString(2), c.getString(3), c
									.getString(4)));
				} while (c.moveToNext());
			}

			return result;
		} catch (BazaSqlException e) {
			Log.e(TAG, "getAnkietyDef", e);
			// Rethrown after logging so callers still see the failure; the finally block closes
			// the cursor either way.
			throw e;
		} finally {
			// The cursor is still null when rawQuery itself threw.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

	}

	/**
	 * Zwraca obiekt ze stanem ankiet dla danego klienta, ankieta identyfikowana
	 * przez podany kod
	 * 
	 * @param odbiorcyKod
	 *            obsługiwane -1 ankieta dla punktow handlowych
	 */
	public AnkietaStan getAnkietyStanByKody(int ankietyKod, int odbiorcyKod) throws BazaSqlException {
		// Both codes are bound; the first matching state is returned, or null when there is none.
		List<AnkietaStan> lista = getAnkietyStan(false, ankietyKod,
				odbiorcyKod);
		return lista.size() > 0 ? lista.get(0) : null;
	}

	/**
	 * Zwraca listę stanów wysłania / niewysłania ankiet
	 */
	public List<AnkietaStan> getAnkietyStan() throws BazaSqlException {
		// Lists the state rows of every survey that still has a definition, with no filter on sync
		// status.
		return getAnkietyStan(false, null, null);
	}

	/**
	 * Zwraca listę stanów wysłania / niewysłania ankiet
	 */
	public List<AnkietaStan> getAnkietyStanDoSynchronizacji() throws BazaSqlException {
		// Same query, limited to rows whose synch_status is '*' or '-'.
		return getAnkietyStan(true, null, null);
	}

	/**
	 * Zwraca listę stanów wysłania / niewysłania ankiet
	 */
	private List<AnkietaStan> getAnkietyStan(boolean tylkoDoSynchronizacji,
			Integer ankietyKod, Integer odbiorcyKod)
			throws BazaSqlException {
		Log.d(TAG, "getAnkietyStan ankietyKod=" + ankietyKod + ", odbiorcyKod="
				+ odbiorcyKod);
		Cursor c = null;
		List<AnkietaStan> result = new ArrayList<AnkietaStan>();
		List<String> params = new ArrayList<String>();
		try {
			// The inner join drops state rows whose survey has no row in ankiety. Klienci is joined
			// outer, so the PH surveys' state (client code -1, no client row) is kept.
			StringBuilder sql = new StringBuilder(
					"select  a.odbiorcy_kod, a.ankiety_kod, a.stan, a.data, a.komentarz, "
							+ "a.synch_status, a.synch_typ, k.skrot, an.nazwa "
							+ " from ankiety_stan a "
							+ " join ankiety an on an.kod = a.ankiety_kod "
							+ " left join klienci k on a.odbiorcy_kod = k.kod where 1=1 ");
			if (ankietyKod != null) {
				sql.append(" and a.ankiety_kod=? ");
				params.add(ankietyKod + "");
			}
			if (odbiorcyKod != null) {
				sql.append(" and a.odbiorcy_kod=? ");
				params.add(odbiorcyKod + "");
			}
			// This condition binds no parameter, so params stays aligned with the ? markers.
			sql.append(tylkoDoSynchronizacji ? " and a.synch_status in('*','-') "
					: "");
			c = baza.rawQuery(sql.toString(), params.toArray(new String[0]));
			Log.d(TAG, "getAnkietyStan, size: " + c.getCount());
			if (c.moveToFirst()) {
				do {
					// Columns follow the select list: client code, survey code, state, date,
					// comment, sync status, sync type, client short name, survey name; both codes
					// stay null when the column is null.
					result.add(new AnkietaStan(c.isNull(0) ? null : c.getInt(0),
							c.isNull(1) ? null : c.getInt(1),
							c.getString(2), c.getString(3), c.getString(4),
							c.getString(5), c.getString(6), c.getString(7), c
									.getString(8)));

				} while (c.moveToNext());
			}

			return result;
		} catch (BazaSqlException e) {
			Log.e(TAG, "getAnkietyDef", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
	}

	/**
	 * Metoda zwraca pozycje dla listy wyboru ankiet
	 */
	private List<WyborAnkietyPozycja> getWyborAnkietPozycje(Integer odbiorcyKod,
			FiltrAnkiet filtr, WYBOR_ANKIETY wyborAnkiety, boolean bezZapisanych) throws BazaSqlException {
		Log.d(TAG, "odbiorcyKod=" + odbiorcyKod);
		Cursor c = null;
		List<WyborAnkietyPozycja> result = new ArrayList<WyborAnkietyPozycja>();
		// Parameters are appended in exactly the order their ? markers appear in the text, select
		// by select; inserting a condition out of that order shifts every later binding.
		List<String> params = new ArrayList<String>();
		
		// Product surveys have no PH rows, so product type together with TYLKO_PH returns an empty
		// list without querying.
		if (!(TYP_ANKIETY.TOWAROWA.equals(filtr.getTyp()) && WYBOR_ANKIETY.TYLKO_PH.equals(wyborAnkiety))) {
			try {
				// typ 1 - zwykla
				String sql = "";
				
				// A null filter type gathers both ordinary (typ 1) and product (typ 2) surveys.
				if (filtr.getTyp() == null || TYP_ANKIETY.ZWYKLA.equals(filtr.getTyp())) {
					
					// ankiety dla punktow handlowych
					if (odbiorcyKod == null && ! wyborAnkiety.equals(WYBOR_ANKIETY.WSZYSTKIE_BEZ_PH)){
						sql += "select  "
								+ "1 typ, "
								+ "a.kod , "
								+ "-1, "
								+ "a.nazwa, "
								+ "'Ankiety dla PH' nazwa_klienta, "
								+ "ast.stan, "
								+ "ast.data, "
								+ "a.typ, "
								+ "1 dla_ph "
								+ "from ankiety a "
								+ " left outer join ankiety_stan ast on a.kod = ast.ankiety_kod "
								+ "where a.dla_wszystkich_kh=1 and a.typ = 1 "
								+ " and substr(a.data_od,1,10) <= ? and substr(a.data_do,1,10) >= ? ";
						// Each select binds today's date twice, for the data_od and data_do
						// bounds; the first ten characters of the stored dates are compared as
						// text, keeping only surveys whose range covers today.
						params.add(DBUtils.dataDBToStr(new Date()));
						params.add(DBUtils.dataDBToStr(new Date()));
						
						// Keeps surveys with no state row or a state other than SEND; with
						// bezZapisanych, SAVED is excluded as well. Example: after
						// zapiszStanAnkietyDoWyslania a survey still shows in the DoEdycji lists
						// but not in the CzekajaceNaEdycje lists.
						sql += " and (ast.stan is null or (ast.stan<>? ";
						params.add(STATUS_ANKIETY.SEND.getKod());
						
						if (bezZapisanych) {
							sql += " and ast.stan<>?  ";
							params.add(STATUS_ANKIETY.SAVED.getKod());
						}
							
						sql += "))";
	
						if (filtr != null && ! filtr.isWyczyszczony()) {
							// The search text is uppercased and matched as a substring of the code
							// or the uppercased name, so "abc" finds a survey named "Ankieta Abc".
							String wzorzec = filtr.getSzukanyTekst().toUpperCase();
							sql += " and ";
							sql += "( a.kod like '%'||?||'%' "
									+ "or upper(a.nazwa) like '%'||?||'%' " + ")";
							params.add(wzorzec + "");
							params.add(wzorzec + "");
						}
						
						// The second PH select covers surveys assigned through ankiety_klienci
						// rather than to all clients; union all does not remove repeated rows.
						sql += " union all "
								// tylko dla wybranych odbiorcow ankiety
								+ " select  "
								+ " 1 typ, "
								+ "a.kod ,"
								+ "-1, "
								+ "a.nazwa, 'Ankiety dla PH' nazwa_klienta, ast.stan, ast.data, a.typ, 1 dla_ph"
								+ " from ankiety a "
								+ " join ankiety_klienci ak on a.kod = ak.ankiety_kod "
								+ " left outer join ankiety_stan ast on a.kod = ast.ankiety_kod "
								+ " where a.dla_wszystkich_kh=0 and a.typ = 1 "
								+ " and substr(a.data_od,1,10) <= ? and substr(a.data_do,1,10) >= ? ";
						params.add(DBUtils.dataDBToStr(new Date()));
						params.add(DBUtils.dataDBToStr(new Date()));
						sql += " and (ast.stan is null or (ast.stan<>? ";
						params.add(STATUS_ANKIETY.SEND.getKod());
						if (bezZapisanych) {
							sql += " and ast.stan<>? ";
							params.add(STATUS_ANKIETY.SAVED.getKod());
						}
							
						sql += "))";
			
						if (filtr != null && ! filtr.isWyczyszczony()) {
							String wzorzec = filtr.getSzukanyTekst().toUpperCase();
							sql += " and ";
							sql += "( a.kod like '%'||?||'%' "
									+ "or upper(a.nazwa) like '%'||?||'%' " + ")";
							params.add(wzorzec + "");
							params.add(wzorzec + "");
						}
					}
					
					// ankiety dla klientow
					if (wyborAnkiety.equals(WYBOR_ANKIETY.TYLKO_PH)){
						//nic
					} else {
						// ankiety wysyłane masowo
						if (!sql.equals("")) {
							// union all is added only when an earlier select exists, so the text
							// never starts with it.
							sql += "union all ";
						}
						// The join to klienci has no condition, so each all-clients survey is
						// paired with every client; the state join then matches on both survey and
						// client code.
						sql += "select  "
								+ "1 typ, "
								+ "a.kod , "
								+ "k.kod, "
								+ "a.nazwa, "
								+ "k.skrot nazwa_klienta, "
								+ "ast.stan, "
								+ "ast.data, "
								+ "a.typ, "
								+ "0 dla_ph"
								+ " from ankiety a "
								+ " join klienci k "
								+ " left outer join ankiety_stan ast on a.kod = ast.ankiety_kod and k.kod = ast.odbiorcy_kod "
								+ " where a.dla_wszystkich_kh=1 and a.typ = 0 "
								+ " and substr(a.data_od,1,10) <= ? and substr(a.data_do,1,10) >= ? ";

						params.add(DBUtils.dataDBToStr(new Date()));
						params.add(DBUtils.dataDBToStr(new Date()));
						sql += " and (ast.stan is null or (ast.stan<>? ";
						params.add(STATUS_ANKIETY.SEND.getKod());
						if (bezZapisanych) {
							sql += " and ast.stan<>?  ";
							params.add(STATUS_ANKIETY.SAVED.getKod());
						}
							
						sql += "))";
						// A client code narrows each client select separately and is bound after
						// that select's status parameters.
						if (odbiorcyKod != null) {
							sql += " and k.kod=? ";
							params.add(odbiorcyKod + "");
						}
						if (filtr != null && ! filtr.isWyczyszczony()) {
							String wzorzec = filtr.getSzukanyTekst().toUpperCase();
							sql += " and ";
							sql += "( a.kod like '%'||?||'%' "
									+ "or upper(a.nazwa) like '%'||?||'%' " + ")";
							params.add(wzorzec + "");
							params.add(wzorzec + "");
						}

						// For surveys assigned to chosen clients, only the survey-client pairs
						// listed in ankiety_klienci are produced.
						sql += " union all "
								// ankiety dla wybranych klientow
								+ " select  "
								+ " 1 typ, "
								+ "a.kod ,"
								+ "k.kod, " + "a.nazwa, k.skrot nazwa_klienta, "
								+ "ast.stan, "
								+ "ast.data, "
								+ "a.typ, "
								+ "0 dla_ph from ankiety a "
								+ " join ankiety_klienci ak on a.kod = ak.ankiety_kod "
								+ " join klienci k on ak.klienci_kod=k.kod "
								+ " left outer join ankiety_stan ast on a.kod = ast.ankiety_kod and k.kod = ast.odbiorcy_kod "
								+ " where a.dla_wszystkich_kh=0 and a.typ = 0 "
								+ " and substr(a.data_od,1,10) <= ? and substr(a.data_do,1,10) >= ? ";
						params.add(DBUtils.dataDBToStr(new Date()));
						params.add(DBUtils.dataDBToStr(new Date()));
						sql += " and (ast.stan is null or (ast.stan<>? ";
						params.add(STATUS_ANKIETY.SEND.getKod());
						
						if (bezZapisanych) {
							sql += " and ast.stan<>? ";
							params.add(STATUS_ANKIETY.SAVED.getKod());
						}
						
						sql += "))";
						
						if (odbiorcyKod != null) {
							sql += " and k.kod=? ";
							params.add(odbiorcyKod + "");
						}
						if (filtr != null && ! filtr.isWyczyszczony()) {
							String wzorzec = filtr.getSzukanyTekst().toUpperCase();
							sql += " and ";
							sql += "( a.kod like '%'||?||'%' "
									+ "or upper(a.nazwa) like '%'||?||'%' " + ")";
							params.add(wzorzec + "");
							params.add(wzorzec + "");
						}
					}
				}
				

				// typ 2 - towarowa
				if (filtr.getTyp() == null || TYP_ANKIETY.TOWAROWA.equals(filtr.getTyp())) {

					// Product surveys take status and date from ankiety_towarowe_realizacje
					// instead of ankiety_stan, but fill the same nine columns so the union lines
					// up.
					if (wyborAnkiety.equals(WYBOR_ANKIETY.TYLKO_PH)){
						//nic
					} else {
						// ankiety wysyłane masowo
						if (!sql.equals("")) {
							sql += "union all ";
						}
						sql += " select  "
								+ "2 typ, "
								+ "a.kod , "
								+ "k.kod, "
								+ "a.nazwa, "
								+ "k.skrot nazwa_klienta, "
								+ "ar.status, "
								+ "ar.data, "
								+ "a.typ, "
								+ "0 dla_ph "
								+ "from ankiety_towarowe a "
								+ " join klienci k "
								+ " left join ankiety_towarowe_realizacje ar on a.kod = ar.ankiety_towarowe_kod and k.kod = ar.klienci_kod "
								+ " where  a.dla_wszystkich_kh=1 "
								+ " and (a.data_od is null or substr(a.data_od,1,10) <= ?) and (a.data_do is null or substr(a.data_do,1,10) >= ?) ";
		
						params.add(DBUtils.dataDBToStr(new Date()));
						params.add(DBUtils.dataDBToStr(new Date()));
						sql += " and (ar.status is null or (ar.status<>? ";
						params.add(STATUS_ANKIETY.SEND.getKod());
						if (bezZapisanych) {
							sql += " and ar.status<>? ";
							params.add(STATUS_ANKIETY.SAVED.getKod());
						}
							
						sql += "))";
						if (odbiorcyKod != null) {
							sql += " and k.kod=? ";
							params.add(odbiorcyKod + "");
						}
						if (filtr != null && ! filtr.isWyczyszczony()) {
							String wzorzec = filtr.getSzukanyTekst().toUpperCase();
							sql += " and ";
							sql += "( a.kod like '%'||?||'%' "
									+ "or upper(a.nazwa) like '%'||?||'%' " + ")";
							params.add(wzorzec + "");
							params.add(wzorzec + "");
						}
		
						// Product surveys assigned to chosen clients, linked through
						// ankiety_towarowe_klienci.
						sql += " union all "
								// ankiety towarowe dla wybranych klientow
								+ " select  "
								+ " 2 typ, " 
								+ "a.kod ,"
								+ "k.kod, "
								+ "a.nazwa, "
								+ "k.skrot nazwa_klienta, "
								+ "ar.status, "
								+ "ar.data, "
								+ "a.typ, "
								+ "0 dla_ph "
								+ "from ankiety_towarowe a "
								+ " join ankiety_towarowe_klienci ak on a.kod = ak.ankiety_towarowe_kod "
								+ " join klienci k on ak.klienci_kod=k.kod "
								+ " left join ankiety_towarowe_realizacje ar on a.kod = ar.ankiety_towarowe_kod and k.kod = ar.klienci_kod "
								+ " where  a.dla_wszystkich_kh=0 "
								+ " and (a.data_od is null or substr(a.data_od,1,10) <= ?) and (a.data_do is null or substr(a.data_do,1,10) >= ?) ";
						params.add(DBUtils.dataDBToStr(new Date()));
						params.add(DBUtils.dataDBToStr(new Date()));
						sql += " and (ar.status is null or (ar.status<>? ";
						params.add(STATUS_ANKIETY.SEND.getKod());
						if (bezZapisanych) {
							sql += " and ar.status<>? ";
							params.add(STATUS_ANKIETY.SAVED.getKod());
						}
							
						sql += "))";
						if (odbiorcyKod != null) {
							sql += " and k.kod=? ";
							params.add(odbiorcyKod + "");
						}
						if (filtr != null && ! filtr.isWyczyszczony()) {
							String wzorzec = filtr.getSzukanyTekst().toUpperCase();
							sql += " and ";
							sql += "( a.kod like '%'||?||'%' "
									+ "or upper(a.nazwa) like '%'||?||'%' " + ")";
							params.add(wzorzec + "");
							params.add(wzorzec + "");
						}
					}
				}

				if (!sql.equals("")) {
					// PH rows come first (dla_ph 1 before 0), then rows are ordered by client name
					// and, for each client, ordinary (1) before product (2).
					sql += "  order by dla_ph desc, nazwa_klienta, typ, a.typ desc";
				}

				Log.d(TAG, "odbiorcyKod: " + odbiorcyKod);
				Log.d(TAG, "SQL: " + sql.toString());
				// When no select was built the cursor stays null and the empty list is returned.
				if (!sql.equals("")) {
					c = baza.rawQuery(sql.toString(),
							params.toArray(new String[0]));
				}

				if (c != null && c.moveToFirst()) {
					Log.d(TAG, "getAnkietyStan, size: " + c.getCount());
					do {
						WyborAnkietyPozycja p = new WyborAnkietyPozycja();
						// Column 0 decides the kind: 1 means ordinary, any other value product.
						p.setTyp(c.getInt(0) == 1 ? WyborAnkietyPozycja.TYP.ZWYKLA : WyborAnkietyPozycja.TYP.TOWAROWA);
						p.setKodAnkiety(c.getInt(1));
						p.setKodKlienta(c.getInt(2));
						p.setNazwaAnkiety(c.getString(3));
						p.setNazwaKlienta(c.getString(4));
						// Status codes are mapped back through STATUS_ANKIETY.byKod and the date
						// text parsed as a timestamp; column 7 is used only by the order by and is
						// not read.
						p.setStatus(STATUS_ANKIETY.byKod(c.getString(5)));
						p.setDataWypelnienia(DBUtils
								.strToTimestampDB(c.getString(6)));
						p.setDlaPh(c.getInt(8) == 1);

						result.add(p);

					} while (c.moveToNext());
				}
			} catch (BazaSqlException e) {
				Log.e(TAG, "getAnkietyDef", e);
				throw e;
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		return result;
	}

	public List<WyborAnkietyPozycja> getWyborAnkietPozycjeDoEdycjiTylkoPh(
			Integer odbiorcyKod, FiltrAnkiet filtr) throws BazaSqlException {
		// PH rows only, excluding sent surveys; with a client code given the list is empty.
		return getWyborAnkietPozycje(odbiorcyKod, filtr, WYBOR_ANKIETY.TYLKO_PH, false);
	}

	public List<WyborAnkietyPozycja> getWyborAnkietPozycjeCzekajaceNaEdycjeTylkoPh(
			Integer odbiorcyKod, FiltrAnkiet filtr) throws BazaSqlException {
		// PH rows only, excluding both sent and saved surveys.
		return getWyborAnkietPozycje(odbiorcyKod, filtr, WYBOR_ANKIETY.TYLKO_PH, true);
	}
	
	public List<WyborAnkietyPozycja> getWyborAnkietPozycjeDoEdycji(
			Integer odbiorcyKod, FiltrAnkiet filtr) throws BazaSqlException {
		// PH rows when no client is given, plus client rows of both kinds, excluding sent surveys.
		return getWyborAnkietPozycje(odbiorcyKod, filtr, WYBOR_ANKIETY.WSZYSTKIE, false);
	}

	public List<WyborAnkietyPozycja>getWyborAnkietPozycjeCzekajaceNaEdycje(
			Integer odbiorcyKod, FiltrAnkiet filtr) throws BazaSqlException {
		// Like the DoEdycji variant, but saved surveys are excluded as well.
		return getWyborAnkietPozycje(odbiorcyKod, filtr, WYBOR_ANKIETY.WSZYSTKIE, true);
	}
	
	public List<WyborAnkietyPozycja> getWyborAnkietPozycjeDoEdycjiBezPh(
			Integer odbiorcyKod, FiltrAnkiet filtr) throws BazaSqlException {
		// Client rows only; PH rows are never included even without a client code.
		return getWyborAnkietPozycje(odbiorcyKod, filtr, WYBOR_ANKIETY.WSZYSTKIE_BEZ_PH, false);
	}
	
	public List<WyborAnkietyPozycja> getWyborAnkietPozycjeCzekajaceNaEdycjeBezPh(
			Integer odbiorcyKod, FiltrAnkiet filtr) throws BazaSqlException {
		// Client rows only, excluding both sent and saved surveys.
		return getWyborAnkietPozycje(odbiorcyKod, filtr, WYBOR_ANKIETY.WSZYSTKIE_BEZ_PH, true);
	}
	
	
	
	public void zapiszStanAnkietyDoWyslania(Integer ankietaKodOdbiorcy,
			Integer kodAnkiety) throws BazaSqlException {
		// Marks the survey SAVED and sets the row's sync status and type for synchronisation.
		zapiszStanAnkiety(ankietaKodOdbiorcy, kodAnkiety, true);
	}

	public void zapiszStanAnkietyRobocze(Integer ankietaKodOdbiorcy,
			Integer kodAnkiety) throws BazaSqlException {
		// Stores a draft state with the empty sync status and the no-sync type.
		zapiszStanAnkiety(ankietaKodOdbiorcy, kodAnkiety, false);
	}

	private void zapiszStanAnkiety(Integer ankietaKodOdbiorcy,
			Integer kodAnkiety, boolean doWyslania) throws BazaSqlException {
		Log.d(TAG, "zapiszStanAnkiety, ankietaKodOdbiorcy: " + ankietaKodOdbiorcy + "    kodAnkiety: "+kodAnkiety );
		
		// bez kodu odbiorcy lub ankiety stan nie jest zapisywany
		if (ankietaKodOdbiorcy != null && kodAnkiety != null) {
			Log.d(TAG, "zapiszStanAnkiety, ankietaKodOdbiorcy != null && kodAnkiety != null" );
			ContentValues cv = new ContentValues();
			cv.put("odbiorcy_kod", ankietaKodOdbiorcy);
			cv.put("ankiety_kod", kodAnkiety);
			cv.put("data", DBUtils.timestampDBToStr(new Date()));
			// A draft save after zapiszStanAnkietyDoWyslania overwrites stan, sync status and sync
			// type with the draft values; the date is reset to now on every save.
			cv.put("stan", doWyslania ? STATUS_ANKIETY.SAVED.getKod() : "");
			cv.put(
					"synch_status",
					doWyslania ? SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI
							.getKod() : SYNCH_STATUS.PUSTY.getKod());
			cv.put(
					"synch_typ",
					doWyslania ? SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod()
							: SYNCH_TYP.BRAK.getKod());
			// The row is updated by client and survey code first; only when no row was changed are
			// the same values inserted.
			if (baza.update(
					"ankiety_stan",
					cv,
					"odbiorcy_kod = ? and ankiety_kod = ? ",
					new String[] { ankietaKodOdbiorcy + "",
							kodAnkiety + "" }) <= 0) {
				baza.insert("ankiety_stan", null, cv);
			}
		} else {
			Log.d(TAG, "zapiszStanAnkiety, ankietaKodOdbiorcy == null || kodAnkiety == null" );
			Log.e(TAG, "zapiszStanAnkiety, ankietaKodOdbiorcy == null || kodAnkiety == null" );
		}
	}

}
