/*
 * Reads and writes client transfers in the local database through BazaInterface. The przekazania
 * table holds one header per transfer, and przekazania_kh holds one row per client code in it.
 * Reading methods walk a cursor row by row and fill each transfer's client list through KlientAdm.
 * They close the cursor in finally and log query failures before rethrowing them. Writing and
 * deleting methods only log database errors, so callers get no signal that a save or delete
 * failed.
 */
package pl.fenvidor.pm.android.tmobiz.przekazania;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.klienci.KlientAdm;
import pl.fenvidor.pm.android.tmobiz.przekazania.ui.WyborPrzekazaniaPozycja;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.trasowki.SYNCH_TYP;
import pl.fenvidor.pm.base.android.utils.DBUtils;

public class PrzekazaniaDAO implements Serializable {

	private static final String TAG = "PrzekazaniaDAO";

	private static final long serialVersionUID = 1645607884535019664L;

	private final BazaInterface baza;
	
	/**
	 * Loads client lists for transfers, built on the same database handle so its queries see the
	 * same data as this class.
	 */
	private KlientAdm klientAdm;
	
	public PrzekazaniaDAO(BazaInterface baza){
		this.baza = baza;	
		klientAdm = new KlientAdm(baza);
	}
	
	

	/**
	 * Returns each transfer header whose synch_status is '-' or '*', each with its clients from
	 * getKlienciDoMojegoPrzekazania; the list is empty when no row matches. Columns are read by
	 * position, so the select order must match the constructor's parameter order.
	 */
	public List<PrzekazanieKH> getPrzekazaniaDoSynchronizacji() throws BazaSqlException {		
		Cursor c = null;
		List <PrzekazanieKH> listaPrzekazan = new ArrayList<PrzekazanieKH>();
		StringBuilder sql = new StringBuilder();
		List <String> parametry = new ArrayList<String>();
		try {
			sql.append(" select pz.id, pz.przedstawiciel_id, pz.dataOd, pz.dataDo,pz.data, pz.synch_status, pz.synch_typ ");
			sql.append(" from przekazania pz ");
			sql.append(" where pz.synch_status in('-','*') ");

			Log.d("przekaz", sql.toString());
			c = baza.rawQuery(sql.toString(), parametry.toArray(new String[0]));
			if (c.moveToFirst()) {
				do {
					PrzekazanieKH przekazanie = new PrzekazanieKH(
							c.getInt(0),
							c.getInt(1),
							DBUtils.strToDateDB(c.getString(2)),
							DBUtils.strToDateDB(c.getString(3)),
							DBUtils.strToTimestampDB(c.getString(4)),
							c.getString(5),
							c.getString(6));
					// One extra query per transfer, run while the outer cursor is still open.
					List<KlientInterface> klienci = klientAdm.getKlienciDoMojegoPrzekazania(przekazanie.getId());
					przekazanie.setListaKlientowDoPrzekazania(klienci);
					listaPrzekazan.add(przekazanie);
					
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getPrzekazaniaDoSynchronizacji", e);
			throw e;
		} finally {
			if ((c != null) && (!c.isClosed())) {
				c.close();
			}
		}
		return listaPrzekazan;
	}	
	
	/**
	 * Builds the selection list with union all. Type 1 rows are the device's own transfers, joined
	 * to przedstawiciele for the name, and type 2 rows are received transfers from
	 * przekazania_odbior. Only rows whose dataDo is later than today's formatted date are kept,
	 * and the comparison is made on the stored text.
	 */
	public List<WyborPrzekazaniaPozycja> getWyborPrzekazanPozycje() throws BazaSqlException {		
		Cursor c = null;
		List <WyborPrzekazaniaPozycja> result = new ArrayList<WyborPrzekazaniaPozycja>();
		List <String> params = new ArrayList<String>();
		try {
			String sql = "";
			
			sql += 	"select  1 typ, pz.id, pz.dataOd, pz.dataDo, ph.imie ||' '||ph.nazwisko, pz.przedstawiciel_id, pz.synch_status  ";
			sql += 	"from przekazania pz " ;
			// The left outer join keeps transfers with no matching representative; in SQLite,
			// concatenating the resulting NULL name parts gives NULL for the name column.
			sql += 	"left outer join przedstawiciele ph " ;
			sql += 	" on (pz.przedstawiciel_id = ph.id) ";
			sql += 	" where pz.dataDo > ? " ;
			params.add(DBUtils.dataDBToStr(new Date()));
			
			sql+= " union all ";
			
			// This branch has no sync status, so it returns an empty string to keep the same seven
			// columns as the first branch.
			sql += 	" select 2 typ, pz.id, pz.dataOd, pz.dataDo, pz.phImie||' '||pz.phNazwisko, pz.przedstawiciel_id, ''  " ;
			sql += 	" from przekazania_odbior pz ";
			sql += 	" where pz.dataDo > ? " ;
			// A second copy of today's date is needed because parameters bind in the order of the
			// question marks.
			params.add(DBUtils.dataDBToStr(new Date()));
			
			c = baza.rawQuery(sql.toString(), params.toArray(new String[0]));
			if (c.moveToFirst()) {
				do {
					WyborPrzekazaniaPozycja p = new WyborPrzekazaniaPozycja();
					// Any value other than 1 is treated as a received transfer.
					p.setTyp(c.getInt(0) == 1 ? WyborPrzekazaniaPozycja.TYP_PRZEKAZNIA.MOJE : WyborPrzekazaniaPozycja.TYP_PRZEKAZNIA.DO_MNIE);
					p.setIdPrzekazania(c.getInt(1));
					p.setDataOd(DBUtils.strToDateDB(c.getString(2)));
					p.setDataDo(DBUtils.strToDateDB(c.getString(3)));
					p.setPrzedstawicielNazwa(c.getString(4));
					p.setPrzedstawicielId(c.isNull(5) ? null : c.getInt(5));
					p.setSynchStatus(c.getString(6));
					List<KlientInterface> klienci;
					if(p.getTyp().equals(WyborPrzekazaniaPozycja.TYP_PRZEKAZNIA.DO_MNIE)){
						klienci = klientAdm.getKlienciDoOdebranegoPrzekazania(p.getIdPrzekazania());
					}else{
						klienci = klientAdm.getKlienciDoMojegoPrzekazania(p.getIdPrzekazania());
					}	
					p.setListaKlientow(klienci);
					result.add(p);
					
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getWyborPrzekazanPozycje", e);
			throw e;
		} finally {
			if ((c != null) && (!c.isClosed())) {
				c.close();
			}
		}
		return result;
	}	
	
	/**
	 * Maps "first last" display names to representative ids in surname order, which LinkedHashMap
	 * preserves. Two representatives with the same full name share one key, so only the id read
	 * last remains.
	 */
	public LinkedHashMap<String, Integer> getPrzedstawiciele() throws BazaSqlException {
		LinkedHashMap<String, Integer> res = new LinkedHashMap<String, Integer>();
		Cursor c = null;
		try {
			String sql = "select imie, nazwisko, id from przedstawiciele order by nazwisko ";
			c = baza.rawQuery(sql.toString(), null);
			if (c.moveToFirst()) {
				do {
					res.put(c.getString(0) + " " + c.getString(1), c.getInt(2));	
		
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getPrzedstawiciele", e);
			throw e;
		} finally {
			if ((c != null) && (!c.isClosed())) {
				c.close();
			}
		}
		return res;
	}


	/**
	 * Upserts the header and replaces its client rows. A transfer without an id gets max(id)+1.
	 * The update runs first, and the insert runs only when no row matched. Both paths set data to
	 * now and mark the row for synchronization with the insert-all-fields type.
	 */
	public void zapiszPrzekazanie(PrzekazanieKH przekazanie) {
		
		try {
			ContentValues cv = new ContentValues();
			Integer id = przekazanie.getId();
			if(id == null){
				id = kolejneLokalneIdPrzekazania();
			}
			cv.put("id", id);
			cv.put("data", DBUtils.timestampDBToStr(new Date()));
			cv.put(" przedstawiciel_id", przekazanie.getIdPrzedstawiciela());
			cv.put("dataOd ", DBUtils.dataDBToStr(przekazanie.getDataOd()));
			cv.put("dataDo", DBUtils.dataDBToStr(przekazanie.getDataDo()));
		
			cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
			cv.put("synch_typ", SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod());
			
			int iloscZaktualizowanychWierszy = baza.update("przekazania", cv,
					"(id = ?)",
					new String[] { String.valueOf(id) });
			if (iloscZaktualizowanychWierszy <= 0) {
				baza.insert("przekazania", null, cv);
			}
			
			// Deleting before inserting keeps a saved-again transfer from getting duplicate client
			// rows, so the stored set equals the given list.
			usunKlientowZPrzekazania(id);
			for(KlientInterface klient : przekazanie.getListaKlientowDoPrzekazania()){
				zapiszKlientaDoPrzekazania(klient, id);
			}
			

		} catch (BazaSqlException e) {
			// A failure in the header write skips the client rows entirely.
			Log.e(TAG, "zapiszPrzekazanie", e);
		}
		
	}
	
	/**
	 * If this insert fails, the failure is logged and the loop in zapiszPrzekazanie moves on to
	 * the next client.
	 */
	private void zapiszKlientaDoPrzekazania(KlientInterface klient, Integer przekazania_id) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("przekazania_id", przekazania_id);
			cv.put("odbiorcy_kod", klient.getKod());
			cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
			cv.put("synch_typ", SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod());
			baza.insert("przekazania_kh", null, cv);
		} catch (BazaSqlException e) {
			Log.e(TAG, "zapiszKlientaDoPrzekazania", e);
		}
		
	}

	/**
	 * The next local id is the current maximum plus one, so ids 3 and 7 give 8. On an empty table
	 * max returns NULL and the result stays 1.
	 */
	private int kolejneLokalneIdPrzekazania() throws BazaSqlException {
		Cursor c = null;
		int wynik = 1;
		try {
			String sql = " select max(id) from przekazania ";
			c = baza.rawQuery(sql.toString(), null);
			if (c.moveToFirst()) {
				if (!c.isNull(0)) {
					wynik = c.getInt(0)+1;
				}
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "kolejneLokalneIdPrzekazania", e);
			throw e;
		} finally {
			if ((c != null) && (!c.isClosed())) {
				c.close();
			}

		}
		return wynik;
		
	}

	/**
	 * Deletes the header and then each listed client's row one by one. If the header delete
	 * throws, no client rows are removed, and clients missing from the item's list are left in
	 * place.
	 */
	public void usunPrzekazanieZKlientami(WyborPrzekazaniaPozycja przekazanie) {
		try {
			baza.delete("przekazania", " id = ? ",	new String[] { przekazanie.getIdPrzekazania()+"" });
			for(KlientInterface klient : przekazanie.getListaKlientow()){
				usunPrzekazanegoKlienta(przekazanie.getIdPrzekazania(), klient);
			}
				
		} catch (BazaSqlException e) {
			Log.e(TAG, "usunPrzekazanieZKlientami", e);
		}

	}	
	
	private void usunPrzekazanegoKlienta(int idPrzekazania, KlientInterface klient) {
		try {
			baza.delete("przekazania_kh", " (przekazania_id=? and odbiorcy_kod = ?)",	new String[] { idPrzekazania+"", klient.getKod()+"" });
		} catch (BazaSqlException e) {
			Log.e(TAG, "usunPrzekazanegoKlienta", e);
		}
	}
	

	private void usunKlientowZPrzekazania(Integer kodPrzekazania) {
		try {
			baza.delete("przekazania_kh", " przekazania_id = ? ",new String[] { kodPrzekazania+"" });
		} catch (BazaSqlException e) {
			Log.e(TAG, "usunKlientowZPrzekazania", e);
		}
		
	}


}
