/*
 * Loads delivery time windows for a client and supplier from okienka_czasowe, joined with oddzialy
 * for the branch name, and maps rows to OkienkoCzasowe using DBUtils to parse date text.
 * getOkienkaCzasoweWszystkie keeps its result in okienkaCache. getOkienkaCzasoweDlaZamWEdycji
 * reuses that list and hands it to a strategy from FabrykaStrategii, which picks the terms that
 * fit an order being edited. getTerminyDostawZamowieniaDoPotwierdzenia runs its own uncached query
 * for the distinct delivery dates of one order.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.strategie.FabrykaStrategii;
import pl.fenvidor.pm.android.tmobiz.strategie.StrategiaDopasowaniaTerminuDoZamWEdycji;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.utils.DBUtils;

public class OkienkaCzasoweDAO implements Serializable {
	private static final long serialVersionUID = 1645607884535019664L;

	private final Context context;
	private final BazaInterface baza;
	
	private static final String TAG = "OkienkaCzasoweDAO";

	/**
	 * Set only after a query succeeds and the whole list is built; once set, later calls return it
	 * without querying.
	 */
	private List<OkienkoCzasowe> okienkaCache = null;
	

	public OkienkaCzasoweDAO(Context context, BazaInterface baza) {
		this.context = context;
		this.baza = baza;
	}

	public List<OkienkoCzasowe> getOkienkaCzasoweWszystkie(KlientInterface klient, Dostawca dostawca) throws BazaSqlException {
		if(okienkaCache==null){
			OkienkoCzasowe okienko;
			Cursor c = null;
			List<OkienkoCzasowe> lista = new ArrayList<OkienkoCzasowe>();
			try {
				List<String> parametry = new ArrayList<String>();

				// utworzenie zapytania
				
				parametry.add(String.valueOf(dostawca.getKod()));
				parametry.add(String.valueOf(klient.getKod()));
				// Parameters bind in order: supplier code, then client code. The data_krytyczna
				// check compares text against SQLite's current UTC time in 'YYYY-MM-DD HH:MM:SS'
				// form, so only windows whose critical time has not passed are returned, and
				// stored values must use that format to compare correctly. Column 12 is a literal
				// single space.
				c = baza.rawQuery(" select o.dostawca_kod, o.klient_kod, "
						+ " o.kod_podzialu, o.tryb_realizacji, o.oddzial_real, o.alg_log, "
						+ " o.data_krytyczna, o.data_dostawy, "
						+ " o.filia_trasy, o.kod_trasy, o.nr_na_trasie, o.data_aktualizacji, ' ', od.nazwa "
						+ " from okienka_czasowe o,  oddzialy od "
						+ " where o.dostawca_kod = ? and o.klient_kod = ? "
						+ " and o.data_krytyczna >= strftime('%Y-%m-%d %H:%M:%S', 'now' ) "
						+ " and od._id=o.oddzial_real"
						+ " order by o.data_dostawy ".toString(), parametry
						.toArray(new String[0]));
				
				c.getCount();
	
				if (c.moveToFirst()) {
					do {
						// Constructor arguments follow column positions 0 to 13; data_krytyczna is
						// parsed as a timestamp, while data_dostawy and data_aktualizacji are
						// parsed as dates.
						okienko = new OkienkoCzasowe(
								c.getLong(0),
								c.getLong(1),
								c.getLong(2),
								c.getLong(3),
								c.getLong(4),
								c.getLong(5),
								DBUtils.strToTimestampDB(c.getString(6)),
								DBUtils.strToDateDB(c.getString(7)),
								c.getString(8),
								c.getString(9),
								c.getString(10),
								DBUtils.strToDateDB(c.getString(11)),
								c.getString(12),
								c.getString(13)
								);
						lista.add(okienko);
					} while (c.moveToNext());
				}
				// Assigning the cache only here means a failed query leaves it null, and the next
				// call queries again.
				okienkaCache = lista;
			} catch (BazaSqlException e) {
				Log.e(TAG, "getPozycjeKoszyka", e);
				throw e;
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		
		return okienkaCache;
	}
	
	/**
	 * Pobiera listę terminów dostaw dla zamówienia
	 */
	public List<String> getTerminyDostawZamowieniaDoPotwierdzenia(Zamowienie zamowienieDoPotwierdzenia) throws BazaSqlException{
		Cursor c = null;

		List<String> terminyDostepne = new ArrayList<String>();

		try {
			List<String> parametry = new ArrayList<String>();

			// utworzenie zapytania

			parametry.add(String.valueOf(zamowienieDoPotwierdzenia.getDostawcaKod()));
			parametry.add(String.valueOf(zamowienieDoPotwierdzenia.getKlientKod()));
			parametry.add(String.valueOf(zamowienieDoPotwierdzenia.getKodPodzialu()));
			parametry.add(DBUtils.dataDBToStr((new Date())));
			// Binds the supplier, client and division codes from the order, then today's date as
			// text. The first ten characters of data_dostawy are compared with that date as
			// strings, so deliveries from today on are kept, and distinct drops repeated dates.
			c = baza.rawQuery(" select distinct o.data_dostawy "
					+ " from okienka_czasowe o "
					+ " where o.dostawca_kod = ? and o.klient_kod = ? "
					+ " and o.kod_podzialu =? "
					+ " and substr(o.data_dostawy,1,10) >= ? "
					+ " order by o.data_dostawy ".toString(), parametry
					.toArray(new String[0]));


			if (c.moveToFirst()) {
				do {
					terminyDostepne.add(c.getString(0));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getPozycjeKoszyka", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		
		return terminyDostepne;
	}
	
	/**
	 * Zwraca dostępne terminy dostawy dla zamówienia
	 */
	public List<OkienkoCzasowe> getOkienkaCzasoweDlaZamWEdycji(KlientInterface klient, Dostawca dostawca, ZamowienieWEdycji zamowienieWEdycji) throws BazaSqlException {
		 
		StrategiaDopasowaniaTerminuDoZamWEdycji strategiaDopasowaniaTerminuDoZamWEdycji = FabrykaStrategii.getStrategiaDopasowaniaTerminuDoZamWEdycji();
		// The full list comes through getOkienkaCzasoweWszystkie and therefore through its cache;
		// the strategy alone decides which windows fit the edited order.
		return strategiaDopasowaniaTerminuDoZamWEdycji.getDostepneTerminy(zamowienieWEdycji, getOkienkaCzasoweWszystkie( klient, dostawca));
	}

	
}
