/*
 * Reads and writes product surveys and their per-customer answers in the local database behind
 * BazaInterface. Survey content for a customer is built from three maps keyed by row number: every
 * column for every resource row, the sample values from ankiety_towarowe_zasoby, and the values
 * already saved for that customer in ankiety_towarowe_realizacje_kolumny. Saving goes through a
 * realization record, one per survey and customer, which is looked up or created first; each
 * non-empty column value is then upserted under it and marked for synchronization. Further queries
 * list records awaiting synchronization and the option lists of list-type columns.
 */
package pl.fenvidor.pm.android.tmobiz.ankietyRaportowe;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.fenvidor.pm.android.tmobiz.ankiety.STATUS_ANKIETY;
import pl.fenvidor.pm.android.tmobiz.utils.FiltrPodstawowy;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.trasowki.SYNCH_TYP;
import pl.fenvidor.pm.base.android.utils.DBUtils;

public class AnkietyTowaroweDAO implements Serializable {

	/**
	 * Sentinel realization id meaning no realization record was found or could be created; callers
	 * compare database ids against it, so a real _id of -11 would be treated as missing.
	 */
	public static final int BRAK_REALIZACJI_ID = -11; 
	private static final String TAG = "AnkietyTowaroweDAO";
	private static final long serialVersionUID = 8242687799692997653L;
	/**
	 * Database access shared by every query and write in this class; all methods run their SQL
	 * through it.
	 */
	private final BazaInterface baza;

	

	public AnkietyTowaroweDAO(BazaInterface baza) {
		this.baza = baza;
	}


	/**
	 * Returns the first survey whose kod matches, or null when the query finds none.
	 */
	public AnkietaTowarowa getAnkietTowarowaByKod(int kodAnkiety) throws BazaSqlException {
		List<AnkietaTowarowa> l = getAnkietyTowarowe(kodAnkiety);
		return l.size() > 0 ? l.get(0) : null;
	}

	
	/**
	 * A null code leaves out the kod condition, so every survey definition is returned.
	 */
	public List<AnkietaTowarowa> getAnkietyTowarowe() throws BazaSqlException {
		return getAnkietyTowarowe(null);
	}
	
	
	/**
	 * Pobiera definicję ankiet, bez kolumn i list.
	 */
	private List<AnkietaTowarowa> getAnkietyTowarowe(Integer kodAnkiety) throws BazaSqlException {
		Cursor c = null;
		List<AnkietaTowarowa> res = new ArrayList<AnkietaTowarowa>();
	    List<String> params = new ArrayList<String>();
		try {
			// The constant "where 1=1" lets the optional kod condition be appended with a plain
			// "and" whether or not it is present.
			String sql = " select _id, kod, nazwa, opis, data_od, data_do, dla_wszystkich_kh, typ, stala "
					+ " from ankiety_towarowe where 1=1 ";
		    if (kodAnkiety != null) {
		    	sql +=  " and kod=? ";
			    params.add("" + kodAnkiety);
		    }
			c = baza.rawQuery(sql.toString(), params.toArray(new String[0]));
			if (c.moveToFirst()) {
				do {
					AnkietaTowarowa as = new AnkietaTowarowa();
					as.setId(c.getInt(0));
					as.setKod(c.getInt(1));
					as.setNazwa(c.getString(2));			
					as.setOpis(c.getString(3)); 										
					as.setDataOd(DBUtils.strToDateDB(c.getString(4)));
					as.setDataDo(DBUtils.strToDateDB(c.getString(5)));
					as.setDlaWszystkichKhAsInt(c.getInt(6));
					as.setTypAsInt(c.getInt(7));
					as.setStalaAsInt(c.getInt(8));										
					res.add(as);
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getPlanySprzedazoweWszystkie", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

		
	/**
	 * Zwraca zagregowaną zawartość ankiety, wczytaną z definicji ankiety, zasobów oraz encji realizacji ankiet.
	 */
	public List<AnkietaTowarowaLiniaZasobu> getZawartoscAnkiety(int kodAnkiety, int kodOdbiorcy, FiltrPodstawowy filtr) throws BazaSqlException {
		// Base map: one line per resource row number, each holding every column of the survey with
		// no values yet; it is not narrowed by the search filter.
		Map<Integer, AnkietaTowarowaLiniaZasobu> mWszystkie = getKolumnyWszystkie(kodAnkiety, filtr);
		 Log.d(TAG,"mWszystkie.count="+mWszystkie.size());

		Map<Integer, AnkietaTowarowaLiniaZasobu> mRealizacja = getLinieRealizacji(kodAnkiety, kodOdbiorcy, filtr);
		 Log.d(TAG,"mRealizacja.count="+mRealizacja.size());
		
		// Fetched after the realization map but applied before it in the loop below, so a saved
		// customer value overwrites the sample value for the same row.
		Map<Integer, AnkietaTowarowaLiniaZasobu> mZasoby = getLinieZasobow(kodAnkiety, filtr);
		 Log.d(TAG,"mZasoby.count="+mZasoby.size());
		
		List<AnkietaTowarowaLiniaZasobu> res = new ArrayList<AnkietaTowarowaLiniaZasobu>();
		
		for (AnkietaTowarowaLiniaZasobu a : mWszystkie.values()) {
			boolean jestWZasobachLubRealizacji = false;
			
			// Lines are matched across the three maps only by row number, because each map is
			// keyed by that number.
			AnkietaTowarowaLiniaZasobu zasob = mZasoby.get(a.getZasobWiersz());
			if(zasob != null) {
				a.nadpiszKolumnyZZasobu(zasob);
				jestWZasobachLubRealizacji = true;
			}
			AnkietaTowarowaLiniaZasobu realizacja = mRealizacja.get(a.getZasobWiersz());
			if(realizacja != null) {
				a.nadpiszKolumnyZZasobu(realizacja);
				jestWZasobachLubRealizacji = true;
			}				
			
			// With a cleared filter every row is kept; with a search text only rows whose resource
			// or saved values matched it survive. Example: the text "abc" keeps row 3 only if some
			// column in row 3 contains "ABC" in upper-case comparison.
			if (filtr.isWyczyszczony() || jestWZasobachLubRealizacji){
				res.add(a);
			}
		}
		return res;
	}


	

	/**
	 * Pobiera zawartość "zasobu", czyli przykładowe dane do wypełniania
	 * ankiety.
	 */
	private Map<Integer, AnkietaTowarowaLiniaZasobu> getLinieZasobow(int kodAnkiety, FiltrPodstawowy filtr) throws BazaSqlException {
		
			List<String> parametry = new ArrayList<String>();
			String sql = " select "
					+ "  a.kod,  " 
					+ "  ak.kod, ak.nazwa, ak.typ, ak.wypelnia_ph, "
					+ "  az.wiersz,  az.wartosc "
					+ "  from ankiety_towarowe a "
					+ "  inner join  ankiety_towarowe_kolumny ak on   a.kod = ak.ankiety_towarowe_kod "
					+ "  inner join ankiety_towarowe_zasoby az on ak.kod = az.ankiety_towarowe_kolumny_kod "
					+ "  where a.kod=? ";
	    	parametry.add(String.valueOf(kodAnkiety));

	    	// The search is case-insensitive: both the stored value and the search text are
	    	// upper-cased and the text is wrapped in % for a substring LIKE match.
	    	if (!filtr.isWyczyszczony()){
				sql += "  and upper(az.wartosc) like ? ";
				parametry.add( "%" + filtr.getSzukanyTekst().toUpperCase() + "%" );
			}
		   		    
			// Ordering by row number is required because the grouping method starts a new line
			// whenever the row number changes between consecutive cursor rows.
			sql += " order by a.kod, az.wiersz, ak.kolejnosc";
			
	 		return getWynikSQLZasobowIRealizacji(sql, kodAnkiety, parametry.toArray(new String[0]));
	}


	/**
	 * Returns the values saved for one customer, keyed by row number, with each line holding only
	 * the columns that have a saved value.
	 */
	private Map<Integer, AnkietaTowarowaLiniaZasobu> getLinieRealizacji(int kodAnkiety, int kodOdbiorcy, FiltrPodstawowy filtr) throws BazaSqlException {

		List<String> parametry = new ArrayList<String>();
		
		// The realization columns are joined both to the customer's realization record and to the
		// column definition, so each value lands in the matching column of the survey.
		String sql = " select "
				+ "   a.kod,  "
				+ "   ak.kod, ak.nazwa, ak.typ, ak.wypelnia_ph,  "
				+ "   ark.wiersz,  ark.wartosc  "
				+ "  from ankiety_towarowe a  "
				+ "  inner join  ankiety_towarowe_kolumny ak on a.kod = ak.ankiety_towarowe_kod "
				+ "  inner join ankiety_towarowe_realizacje ar on a.kod = ar.ankiety_towarowe_kod "
				+ "  inner join ankiety_towarowe_realizacje_kolumny ark on ar._id = ark.ankiety_towarowe_realizacje_id "
				+ "			and ak.kod  = ark.ankiety_towarowe_kolumny_kod " 
				+ "  where a.kod=? and ar.klienci_kod=? ";
		
		parametry.add(String.valueOf(kodAnkiety));
		parametry.add(String.valueOf(kodOdbiorcy));
		
	   	if (!filtr.isWyczyszczony()){
			sql += "  and upper(ark.wartosc) like ? ";
			parametry.add( "%" + filtr.getSzukanyTekst().toUpperCase() + "%" );
		}
		   		    
		sql += " order by a.kod, ark.wiersz, ak.kolejnosc";
		
     	return getWynikSQLZasobowIRealizacji(sql, kodAnkiety, parametry.toArray(new String[0]));
	}

	
	/**
	 * Builds the empty grid of the survey: every column paired with every resource row number of
	 * the same survey, with null values.
	 */
	private Map<Integer, AnkietaTowarowaLiniaZasobu> getKolumnyWszystkie(int kodAnkiety, FiltrPodstawowy filtr) throws BazaSqlException {
		
		List<String> parametry = new ArrayList<String>();
		
		// The join to ankiety_towarowe_zasoby has no ON clause, so it pairs each column with every
		// resource row; the EXISTS keeps only resource rows belonging to this survey, and DISTINCT
		// collapses the pairs to one per column and row number.
		String sql = " select  distinct "
				+ "  a.kod,  "
				+ "  ak.kod, ak.nazwa, ak.typ, ak.wypelnia_ph,  az.wiersz,  null wartosc  "
				+ "  from ankiety_towarowe a  "
				+ "  inner join  ankiety_towarowe_kolumny ak on   a.kod = ak.ankiety_towarowe_kod "
				+ "  join ankiety_towarowe_zasoby az "
				+ "  where a.kod=? "
				+ "  and exists(select null from ankiety_towarowe_kolumny akk "
				+ "                where  akk.kod = az.ankiety_towarowe_kolumny_kod "
				+ "                and  akk.ankiety_towarowe_kod=?"
				+ "			) ";
		
		// The survey code is bound twice: once for the outer condition and once for the EXISTS
		// subquery.
		parametry.add(String.valueOf(kodAnkiety));
		parametry.add(String.valueOf(kodAnkiety));
		   		    
		sql += " order by a.kod, az.wiersz, ak.kolejnosc";
		
		return	getWynikSQLZasobowIRealizacji(sql, kodAnkiety, parametry.toArray(new String[0]));

	}

	
	private Map<Integer, AnkietaTowarowaLiniaZasobu> getWynikSQLZasobowIRealizacji(String sql, int kodAnkiety, String[] params) throws BazaSqlException {

		Map<Integer, AnkietaTowarowaLiniaZasobu> res = new LinkedHashMap<Integer, AnkietaTowarowaLiniaZasobu>();
	    Cursor c = null;
		try {
			c = baza.rawQuery(sql.toString(), params);
			Integer nr_wiersza_old = null;
			Integer nr_wiersza_new;
			if (c.moveToFirst()) {
				nr_wiersza_new = c.getInt(5);
				// The first line is created before the loop so the first cursor row has a target;
				// nr_wiersza_old is still null then, so no put happens on that pass.
				AnkietaTowarowaLiniaZasobu z = new AnkietaTowarowaLiniaZasobu(c.getInt(0), nr_wiersza_new,null);
				do {
					nr_wiersza_new = c.getInt(5);
					
					// inicjujemy nowy wiersz
					if (nr_wiersza_old != null && !nr_wiersza_new.equals(nr_wiersza_old)) {
						res.put(nr_wiersza_old, z);
						z = new AnkietaTowarowaLiniaZasobu(c.getInt(0), nr_wiersza_new, null);		                        
					}
					
					AnkietaTowarowaLiniaZasobuKolumna a = new AnkietaTowarowaLiniaZasobuKolumna(c.getInt(1), c.getString(2), c.getInt(3), c.getInt(4), c.getString(6));
					z.addKolumna(a);
					nr_wiersza_old = nr_wiersza_new;
					
				} while (c.moveToNext());
					// After the loop the last line has not been stored yet; nr_wiersza_new holds
					// the last row's number, so it is stored under that key.
					res.put(nr_wiersza_new, z);
			}

		} catch (BazaSqlException e) {
			Log.e(TAG,"getPlanySprzedazoweWszystkie", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return res;
	}


	/**
	 * Lists realization headers whose synch_status is one of the two markers in the query,
	 * converting the data column with DBUtils.strToTimestampDB.
	 */
	public List<AnkietaTowarowaRealizacja> getRealizacjeAnkietSynchro() throws BazaSqlException {
		Cursor c = null;
		List<AnkietaTowarowaRealizacja> res = new ArrayList<AnkietaTowarowaRealizacja>();
	    List<String> params = new ArrayList<String>();
		try {
			String sql = " select _id, ankiety_towarowe_kod, klienci_kod, data, synch_status, synch_typ  "
					+ " from ankiety_towarowe_realizacje where synch_status in('*','-') ";
			c = baza.rawQuery(sql.toString(), params.toArray(new String[0]));
			if (c.moveToFirst()) {
				do {
					AnkietaTowarowaRealizacja as = new AnkietaTowarowaRealizacja(
							c.getInt(0), 
							c.getInt(1),					 
							c.getInt(2), 		
							DBUtils.strToTimestampDB(c.getString(3)),
							c.getString(4),
							c.getString(5));										
					res.add(as);
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getRealizacjeAnkietSynchro", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

	/**
	 * Writes one line for a customer, one database row per column keyed by realization id, row
	 * number and column code. A non-empty value is updated in place, or inserted when the update
	 * touched no row; a null or empty value deletes that column's row.
	 */
	public void zapiszLinieZasobu(AnkietaTowarowaLiniaZasobu liniaZasobu, Integer kodOdbiorcy) throws BazaSqlException {
		
		// Looks up or creates the realization record, so this method also works when called on its
		// own, outside zapiszAnkiete.
		int kodReal = getOrCreateKodRealizacji( liniaZasobu.getAnkietyKod(), kodOdbiorcy);
		if (kodReal != BRAK_REALIZACJI_ID) {
			Log.d(TAG, "zapiszLinieZasobu, kodReal != BRAK_REALIZACJI");
			for (AnkietaTowarowaLiniaZasobuKolumna kolumna: liniaZasobu.getKolumny() ) {
					String wartosc = kolumna.getRealizacjaWartosc();
					if (wartosc != null && ! "".equals(wartosc)) {
						ContentValues cv = new ContentValues();
						cv.put("wiersz", Integer.valueOf(liniaZasobu.getZasobWiersz()) );
						cv.put("ankiety_towarowe_realizacje_id", Integer.valueOf(kodReal));		
						cv.put("ankiety_towarowe_kolumny_kod", Integer.valueOf(kolumna.getKolumnaKod()));		
						cv.put("wartosc", wartosc);
						// Each written value is marked for synchronization with an insert of all
						// fields.
						cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
						cv.put("synch_typ", SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod());
						cv.put("status", "");				
						
						if (baza.update("ankiety_towarowe_realizacje_kolumny", cv,
								"ankiety_towarowe_realizacje_id = ? and wiersz = ? and ankiety_towarowe_kolumny_kod = ?",
								new String[] {""+kodReal, "" + liniaZasobu.getZasobWiersz(), "" + kolumna.getKolumnaKod()}) <= 0) {
							baza.insert("ankiety_towarowe_realizacje_kolumny", null, cv);
						}
					} else {
						baza.delete("ankiety_towarowe_realizacje_kolumny",
								"ankiety_towarowe_realizacje_id = ? and wiersz = ? and ankiety_towarowe_kolumny_kod = ?",
								new String[] {""+kodReal, "" + liniaZasobu.getZasobWiersz(), "" + kolumna.getKolumnaKod()});
					}
			}
		} else { // if (kodReal != BRAK_REALIZACJI_ID) 
			Log.d(TAG, "zapiszLinieZasobu, kodReal == BRAK_REALIZACJI");  
			Log.e(TAG, "zapiszLinieZasobu, kodReal == BRAK_REALIZACJI");   
		}
	} 

	
	/**
	 * Order matters: the realization record is ensured and stamped with the current time, saved
	 * status and synchronization markers before the lines are written; each line call then finds
	 * the existing record instead of creating another.
	 */
	public void zapiszAnkiete(Integer kodAnkiety, Integer kodOdbiorcy, List<AnkietaTowarowaLiniaZasobu> zawartoscAnkiety) throws BazaSqlException {
		int kodReal = getOrCreateKodRealizacji(kodAnkiety, kodOdbiorcy);
		uaktualnijRealizacje(kodReal);
		for (AnkietaTowarowaLiniaZasobu liniaZasobu:zawartoscAnkiety) {
			zapiszLinieZasobu(liniaZasobu, kodOdbiorcy);
	    }
	}


	
	/**
	 * When the id is the sentinel nothing is updated and only log entries are written.
	 */
	private void uaktualnijRealizacje(int kodReal) throws BazaSqlException {
		if (kodReal != BRAK_REALIZACJI_ID) {  
			Log.d(TAG, "uaktualnijRealizacje, kodReal != BRAK_REALIZACJI");   
			ContentValues cv = new ContentValues();
			cv.put("data", DBUtils.timestampDBToStr(new Date()));			
			cv.put("status", STATUS_ANKIETY.SAVED.getKod() );
			cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
			cv.put("synch_typ", SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod());
			baza.update("ankiety_towarowe_realizacje", cv,"_id = ?",
					new String[] { "" + kodReal });
		} else { // if (kodReal != BRAK_REALIZACJI_ID)  
			Log.d(TAG, "uaktualnijRealizacje, kodReal == BRAK_REALIZACJI");
			Log.e(TAG, "uaktualnijRealizacje, kodReal == BRAK_REALIZACJI");
		}
	} 


	
	/**
	 * Jeżeli istnieje ankieta dla danego klienta i kodu ankiety, zwraca jej kod. 
	 * Jeżeli nie istnieje, również zwraca kod = -11 
	 */
	private int getKodRealizacji(Integer kodAnkiety, Integer kodOdbiorcy) throws BazaSqlException {
		// With a null survey or customer code no query runs and the sentinel is returned; with
		// several matching records the first row returned by the cursor wins.
		int res = BRAK_REALIZACJI_ID;
		if (kodAnkiety != null && kodOdbiorcy != null) {
			Cursor c = null;
		    List<String> params = new ArrayList<String>();
			try {
				String sql = " select _id from ankiety_towarowe_realizacje "
						+ " where ankiety_towarowe_kod = ? and klienci_kod = ? ";
			    params.add("" + kodAnkiety);
			    params.add("" + kodOdbiorcy);
				c = baza.rawQuery(sql.toString(), params.toArray(new String[0]));
				if (c.moveToFirst()) {
					res = c.getInt(0);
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
		Log.d(TAG, "getKodRealizacji, result: "+res);
		return res;
	}
	
	
	/**
	 * Jeżeli istnieje ankieta dla danego klienta i kodu ankiety, zwraca jej kod.
	 * Jeżeli nie istnieje, tworzy rekord i zwraca jego kod. 
	 */
	private int getOrCreateKodRealizacji(Integer kodAnkiety,Integer kodOdbiorcy) throws BazaSqlException {

		// Null codes skip the insert, so the sentinel comes back to the caller, which then writes
		// nothing.
		int res = getKodRealizacji(kodAnkiety, kodOdbiorcy);
		if (res == BRAK_REALIZACJI_ID) {
			Log.d(TAG, "getOrCreateKodRealizacji, kodAnkiety: "+kodAnkiety+"   kodOdbiorcy: "+ kodOdbiorcy);
			if (kodAnkiety != null && kodOdbiorcy != null) {
				Log.d(TAG, "getOrCreateKodRealizacji, kodAnkiety!=null && kodOdbiorcy!=null");  
				ContentValues cv = new ContentValues();			
				cv.put("ankiety_towarowe_kod", ""+kodAnkiety);			
				cv.put("klienci_kod", kodOdbiorcy);				
				cv.put("status", "");				
				// After the insert the new _id is read back with a second lookup on the same
				// survey and customer codes.
				baza.insert("ankiety_towarowe_realizacje",null,cv);
				res = getKodRealizacji(kodAnkiety, kodOdbiorcy);
			} else { // if (kodAnkiety!=null && kodOdbiorcy!=null) 
				Log.d(TAG, "getOrCreateKodRealizacji, kodAnkiety==null || kodOdbiorcy==null");  
				Log.e(TAG, "getOrCreateKodRealizacji, kodAnkiety==null || kodOdbiorcy==null");  
			}
		}
		Log.d(TAG, "getOrCreateKodRealizacji, result: "+res);
		return res;
	}

	/**
	 * Lists the column values of one realization whose synch_status is one of the two markers in
	 * the query.
	 */
	public List<AnkietaTowRealPozycja> getRealizacjeKolumnAnkietSynchro(int idRealizacji) throws BazaSqlException {
		Cursor c = null;
		List<AnkietaTowRealPozycja> res = new ArrayList<AnkietaTowRealPozycja>();
	    List<String> params = new ArrayList<String>();
		try {
			String sql = " select _id, wiersz, ankiety_towarowe_realizacje_id, ankiety_towarowe_kolumny_kod, wartosc from "
					+ " ankiety_towarowe_realizacje_kolumny where synch_status in('*','-') "
					+ " and  ankiety_towarowe_realizacje_id = ? ";
		    params.add(String.valueOf(idRealizacji));
			c = baza.rawQuery(sql.toString(), params.toArray(new String[0]));
			if (c.moveToFirst()) {
				do {
					AnkietaTowRealPozycja as = new AnkietaTowRealPozycja(
							c.getInt(0), 
							c.getInt(1),	
							c.getInt(2),
							c.getInt(3),						 
							c.getString(4));
					res.add(as);
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getRealizacjeKolumnAnkietSynchro", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}


	/**
	 * Zwraca listę listy opcji dla danej kolumny
	 */
	private List<AnkietaTowarowaKolumnyLista> getAnkietyTowaroweKolumnyLista(Integer kolumnyKod, Integer kodOpcji) throws BazaSqlException {
		List<AnkietaTowarowaKolumnyLista> res = new ArrayList<AnkietaTowarowaKolumnyLista>();
		Cursor c = null;
	    List<String> params = new ArrayList<String>();
		try {
			// With an option code the query narrows to that single option; without one it returns
			// the whole list ordered by kod.
			String sql = " select _id, kod, ankiety_towarowe_kolumny_kod, wartosc "
					+ " from ankiety_towarowe_kolumny_lista "
					+ " where ankiety_towarowe_kolumny_kod = ? "
					+ (kodOpcji != null ? " and kod = ? " : "")
					+ (kodOpcji == null ? " order by kod " : "");
		    params.add(""+kolumnyKod);
		    if (kodOpcji != null){
		    	params.add(""+kodOpcji);
		    }
			c = baza.rawQuery(sql.toString(), params.toArray(new String[0]));
			if (c.moveToFirst()) {
				do {
					AnkietaTowarowaKolumnyLista opcjaKolumnyLista = new AnkietaTowarowaKolumnyLista(
							c.getInt(0),c.getInt(1), c.getInt(2), c.isNull(3) ? null : c.getString(3));
					res.add(opcjaKolumnyLista);
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getAnkietyTowaroweKolumnyLista", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

	public List<AnkietaTowarowaKolumnyLista> getAnkietyTowaroweKolumnyListaWszystkie(Integer kolumnyKod) throws BazaSqlException {
		return getAnkietyTowaroweKolumnyLista(kolumnyKod, null);
	}
	
	public String getWartoscOpcjiByKod(Integer kodKolumny, Integer kodOpcji) throws BazaSqlException {
		String wartosc;
		List<AnkietaTowarowaKolumnyLista> res = getAnkietyTowaroweKolumnyLista(kodKolumny, kodOpcji);
		// Only exactly one matching option gives a value; zero or several matches return null and
		// write an error log.
		if(res.size() == 1){
			wartosc = res.get(0).getWartosc();
		} else {
			wartosc = null;
			Log.e(TAG, "getWartoscOpcjiByKod size!=1, blad czytania wartosci opcji dla: kod = "+kodOpcji+"    kodKolumny = "+kodKolumny);   
		}
		return wartosc;
	}
	
}
