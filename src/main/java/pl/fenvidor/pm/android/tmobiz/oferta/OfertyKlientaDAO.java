/*
 * Reads the active offer for a client and supplier from the local database through the
 * BazaInterface given to the constructor. getOfertaDlaKlienta first runs the client-supplier join
 * in getOfertyKlienta. When no usable row comes back, it falls back to the offer stored on the
 * supplier itself, via getOfertaNaDostawce. getKodOfertyKlienta reduces that result to its code.
 * Both queries map cursor rows into OfertaKlienta objects tagged with their offer type, and close
 * the cursor in finally.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.utils.DBUtils;

public class OfertyKlientaDAO implements Serializable{
	
	/**
	 * serial version uid
	 */
	private static final long serialVersionUID = 1645607884535019664L;

	//TAG do logów
	private static final String TAG = "OfertyKlientaDAO";
	
	/** Baza danych lokalna */
	private final BazaInterface baza;
	/**
	 * Konstruktor
	 * @param baza - baza danych lokalna
	 */
	public OfertyKlientaDAO(final BazaInterface baza){
		this.baza = baza;
	}
	
	/**
	 * Zwraca aktywna ofertę dla klienta i dostawcy 
	 * @param klient
	 * @param dostawca
	 * @return
	 * @throws BazaSqlException
	 */
	public OfertaKlienta getOfertaDlaKlienta(final KlientInterface klient, final Dostawca dostawca)
		throws BazaSqlException{
		
		//pobieranie aktywnej oferty
		List<OfertaKlienta> oferty_klienta = getOfertyKlienta(klient, dostawca);
		
		// Only the first row is used, and only when its local offer date is non-null; otherwise
		// the supplier-level offer is tried, and null means neither exists.
		final OfertaKlienta res;
		
		//jesli znaleziono ofertę dla klienta, na dostawcę
		if(oferty_klienta != null && oferty_klienta.size() > 0 
				&& oferty_klienta.get(0).getDataOfertyLokalna() != null){
			res = oferty_klienta.get(0);
		//próba szukania  oferty na dostawcę
		} else{
			// With a null dostawca this returns an empty list, so the result becomes null.
			oferty_klienta = getOfertaNaDostawce(dostawca);
			//jesli znaleziono ofertę na dostawcę
			if(oferty_klienta != null && oferty_klienta.size() > 0
					&& oferty_klienta.get(0).getDataOfertyLokalna() != null){
				res = oferty_klienta.get(0);
			//oferta na dostawcę nie istnieje
			} else{
				res = null;
			}
		}
		
		Log.d(TAG, "getOfertaDlaKlienta klient.kod=" + (klient != null ? klient.getKod() : "null") + ",dostawca.kod=" + 
					(dostawca != null ? dostawca.getKod() : "null") + ",oferta.kod=" + (res != null ? res.getOfertaKod() : "null"));
		
		return res;
	}
	
	/**
	 * Zwraca aktywny kod oferty dla klienta i dostawcy
	 * @param klient
	 * @param dostawca
	 * @return
	 * @throws BazaSqlException
	 */
	public Integer getKodOfertyKlienta(final KlientInterface klient, final Dostawca dostawca)
																			throws BazaSqlException{
		// Null when getOfertaDlaKlienta finds no offer, otherwise the offer code.
		OfertaKlienta of = getOfertaDlaKlienta(klient, dostawca);
		
		return of != null ? of.getOfertaKod() : null;
	}
	
	
	/**
	 * Pobiera wszystkie oferty ustawione dla klientow
	 * @return
	 * @throws BazaSqlException
	 */
	public List<OfertaKlienta> getWszystkieOfertyKlientowZBazy() throws BazaSqlException{
		// Null client and supplier add no filters, so every joined client-supplier row is
		// returned.
		return getOfertyKlienta(null, null);
	}
	
	private List<OfertaKlienta> getOfertyKlienta(final KlientInterface klient, final Dostawca dostawca)
																		throws BazaSqlException{
		// Filters are appended supplier first, then client, matching the argument order passed to
		// makeParamsStr below; with a null klient and a set dostawca, the rows of every client of
		// that supplier are returned.
		final String sql = " select " + 
						" kl.kod," +
						" kl.nazwa," +
						" d.kod," +
						" d.nazwa," +
						" kd.oferta_kod," +
						" kd.oferta_data_oferty," +
						" kd.oferta_data_oferty_serwer, kd.waluta_skrot " + 
						" from klienci kl, klienci_dostawcy kd, dostawcy d " + 
						" where kl.kod = kd.klient_kod " +
						" and d.kod = kd.dostawca_kod " +
						(dostawca != null ? " and d.kod = ? " : "") +
						(klient != null ? " and kl.kod=? " : "");
		
		final List<OfertaKlienta> result = new ArrayList<OfertaKlienta>();
		
		Cursor c = null;
		try{
			c = baza.rawQuery(sql, DBUtils.makeParamsStr((dostawca == null ? null : String.valueOf(dostawca.getKod())), 
														 (klient == null ? null : String.valueOf(klient.getKod()))));
			// An empty cursor leaves the list empty rather than null.
			if(c.moveToFirst()){
				do{
					// Client and supplier codes are read as ints; null dates and currency stay
					// null instead of being parsed.
					result.add(
							new OfertaKlienta(c.getInt(0), c.getString(1),
							c.getInt(2), c.getString(3),
							OfertaKlienta.TypOferty.OFERTA_NA_KLIENTA,
							c.getInt(4),
							c.isNull(5) ? null : DBUtils.strToTimestampDB(c.getString(5)),
							c.isNull(6) ? null : DBUtils.strToTimestampDB(c.getString(6)),
							c.isNull(7) ? null : c.getString(7)));

				}while(c.moveToNext());
			}	
		}catch(BazaSqlException e){
			// Logged and rethrown; the finally block still closes the cursor.
			Log.e(TAG, "getOfertyKlienta",e);
			throw e;
		}finally{
			if(c != null && !c.isClosed()){
				c.close();	
			}
		}
		
		return result;
	}
	
	/**
	 * Zwraca oferte ustawiona na dostawce (pusta lista dla braku dostawcy)
	 * @param dostawca
	 * @return
	 * @throws BazaSqlException
	 */
	private List<OfertaKlienta> getOfertaNaDostawce(final Dostawca dostawca) throws BazaSqlException{
		final List<OfertaKlienta> result;
		
		if(dostawca == null){
			result = new ArrayList<OfertaKlienta>();
		}else{
			// Client and date columns are selected as null so the column positions match the
			// client query.
			final String sql = " select " + 
							" null," +
							" null," +
							" d.kod," +
							" d.nazwa," +
							" d.oferta_kod," +
							" null," +
							" null, d.waluta_skrot " + 
							" from dostawcy d  where d.kod = ?";
			
			result = new ArrayList<OfertaKlienta>();
			
			Cursor c = null;
			try{
				c = baza.rawQuery(sql, DBUtils.makeParams(dostawca.getKod()));
				if(c.moveToFirst()){
					do{
						
						// Client code and name stay null, and both dates are set to the current
						// time rather than read from the row.
						result.add(
								new OfertaKlienta(c.isNull(0) ? null : c.getInt(0), c.isNull(1) ? null : c.getString(1),
								c.getInt(2), c.getString(3),
								OfertaKlienta.TypOferty.OFERTA_NA_DOSTAWCE,
								c.getInt(4),
								new Date(),
								new Date(),
								c.isNull(7) ? null : c.getString(7)));
						
					}while(c.moveToNext());
				}
				
			}catch(BazaSqlException e){
				Log.e(TAG, "getOfertyKlienta",e);
				throw e;
			}finally{
				if(c != null && !c.isClosed()){
					c.close();	
				}
			}
		}
		
		return result;
	}
	
}
