/*
 * Reads logistics minimum rows from the local database through BazaInterface.rawQuery and turns
 * each cursor row into a value object. getMinimaDlaKh joins minima_logistyczne with oddzialy for
 * one recipient code and keeps the resulting MinimumLogistyczne list in minimaCache, so only the
 * first call per DAO instance runs the query. getInfoMinLog first asks OfertyKlientaDAO for the
 * client's offer code. It then builds one query that returns, for each branch with basket lines in
 * that offer, the minimum, the nearest delivery value, and the sum of unsent orders plus basket
 * value.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.oferta.OfertyKlientaDAO;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;

public class MinimaLogistyczneDAO implements Serializable {
	private static final long serialVersionUID = 1645607884535019664L;

	private final Context context;
	private final BazaInterface baza;
	
	private static final String TAG = "OkienkaCzasoweDAO";

	/**
	 * Filled on the first getMinimaDlaKh call; while it is non-null, every later call returns this
	 * same list object without running the query.
	 */
	private List<MinimumLogistyczne> minimaCache = null;
	

	public MinimaLogistyczneDAO(Context context, BazaInterface baza) {
		this.context = context;
		this.baza = baza;
	}

	public List<MinimumLogistyczne> getMinimaDlaKh(KlientInterface klient) throws BazaSqlException {
		if(minimaCache==null){
			MinimumLogistyczne min;
			Cursor c = null;
			// The cache is assigned before the query runs, so rows are added straight into the
			// list that later calls will return.
			minimaCache = new ArrayList<MinimumLogistyczne>();
			try {
				List<String> parametry = new ArrayList<String>();

				// utworzenie zapytania
				
				parametry.add(String.valueOf(klient.getKod()));
				// The single placeholder takes the recipient code, and rows come back ordered by
				// branch code.
				c = baza.rawQuery(" select m.odbiorcy_kod, m.oddzial_real, m.min_logistyczne, "
						+ " m.wart_najbliz_dost, o.nazwa "
						+ " from minima_logistyczne m, oddzialy o "
						+ " where m.odbiorcy_kod = ? "
						+ " and o.kod=m.oddzial_real"
						+ " order by m.oddzial_real".toString(), parametry
						.toArray(new String[0]));
				
	
	
				if (c.moveToFirst()) {
					do {
						// Column 2 (min_logistyczne) goes to the minimum parameter and column 3
						// (wart_najbliz_dost) to the value parameter, matching the constructor's
						// argument order.
						min = new MinimumLogistyczne(
								c.getLong(0),
								c.getLong(1),
								c.getDouble(2),
								c.getDouble(3),
								c.getString(4)
								);
						minimaCache.add(min);
					} while (c.moveToNext());
				}
			} catch (BazaSqlException e) {
				Log.e(TAG, "getPozycjeKoszyka", e);
				// Logged and rethrown, so the caller sees the database error; the finally block
				// still closes the cursor.
				throw e;
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		
		return minimaCache;
	}
	
	
	public List<ZamowienieMinLogInfo> getInfoMinLog(KlientInterface klient, Dostawca dostawca) {
		 
		List<String> parametry = new ArrayList<String>();
		OfertyKlientaDAO ofertyKlientaDAO = new OfertyKlientaDAO(baza);
		// Stays -1 if the offer lookup throws, and the query below then binds "-1" as the offer
		// code.
		Integer kodOferty = -1 ;
		
		try {
			kodOferty = ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca);
		} catch (BazaSqlException e1) {
			e1.printStackTrace();
		}
		
		
		List<ZamowienieMinLogInfo> lista = new ArrayList<ZamowienieMinLogInfo>();
		
		// Placeholders and parametry entries are appended side by side and must stay in the same
		// order: client, supplier, offer, client, client, supplier, offer, seven in all.
		String sql = " select  "
				+ " od.nazwa,"	
				+ " od.kod,"	
				+ " m. min_logistyczne,"
				+ " m.wart_najbliz_dost,"
				+ " (select sum(z.wartosc_netto) as netto " 
				                    +" from zamowienia z " 
				                    +" where z.do_wyslania=1 " 
				                    +" and z.klient_kod= ? ";
		                    
		                    parametry.add(String.valueOf(klient.getKod()));
		                    sql +=" and z.oddzial_real_kod=m.oddzial_real ";
			  					sql +=" and  z.dostawca_kod= ? ";
			  				    parametry.add(String.valueOf(dostawca.getKod()));
	               sql += ") sum_niewyslane_zam, "  
                    + " (select "
				    + " sum(kosz.ilosc_zam*of.cena_netto) as netto " 
				    + " from koszyk kosz"
				    + " inner join oferty of on (of.oferta_kod = ? and of.indeks = kosz.indeks ) ";
				    parametry.add(String.valueOf(kodOferty));
		   sql += " inner join towary tw on (tw.indeks = kosz.indeks) "
                    + " where kosz.klient_kod = ?"
				    + " and kosz.oddzial_real = m.oddzial_real)";
		  					parametry.add(String.valueOf(klient.getKod()));
		  					
         // The exists clause keeps only branches where the given client's basket has lines under
         // this offer code and the supplier code matches a row in dostawcy.
         sql += " as sum_niewyslane_kosz " 
									               +" from minima_logistyczne m "
									               +" join oddzialy od on od.kod=m.oddzial_real "
									               +" where exists( "
									               +"  select null from koszyk k "
									               +" join klienci kl on kl.kod=k.klient_kod and kl.kod=m.odbiorcy_kod and kl.kod=? ";
		    	   parametry.add(String.valueOf(klient.getKod()));
			   sql += " join dostawcy d on d.kod = ? ";
				   parametry.add(String.valueOf(dostawca.getKod()));
				sql+=" where k.oddzial_real=m.oddzial_real ";
		             sql +=" and k.oferta_kod=? ";
		    	          parametry.add(String.valueOf(kodOferty));
				sql+= ") ";
		
						Log.d(TAG, sql);
			Log.d(TAG, "dostawca.getKod()="+String.valueOf(dostawca.getKod()));
			Log.d(TAG, "klient()="+klient.getKod());
			Log.d(TAG, "kodOferty="+kodOferty);
			

				Cursor c = null;
			
		
	
	try {
		c = baza.rawQuery(sql, parametry.toArray(new String[0]));
	
		
		if (c.moveToFirst()) {
			do {
				// The last argument adds column 4 (net value of orders with do_wyslania=1 for this
				// client, branch and supplier) and column 5 (basket quantity times offer net
				// price); for example, 120.5 and 79.5 give 200.0.
				lista.add(new ZamowienieMinLogInfo( 
						c.getString(0),
						c.getInt(1),
						c.getDouble(2),
						c.getDouble(3),
						c.getDouble(4) + c.getDouble(5)
						));
			} while (c.moveToNext());
		} 
	} catch (BazaSqlException e) {
		// Errors are only logged, not thrown, so the caller gets an empty or partly filled list.
		Log.e(TAG, "getInfoMinLog", e);
	} finally {
		if (c != null && !c.isClosed()) {
			c.close();
			
		}
	}
		return lista ;
	}
	}
