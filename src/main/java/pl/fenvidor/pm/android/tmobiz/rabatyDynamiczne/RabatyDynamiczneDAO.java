/*
 * Reads discount rows from the rabat_dynamiczny table through the injected database and turns each
 * row into a RabatDynamiczny. getRabatyDoWidoku gets a cursor from the private query builder,
 * copies every row into a list and closes the cursor. The builder adds one condition for each
 * criterion the filter has set, and rows come sorted by manufacturer name.
 */
package pl.fenvidor.pm.android.tmobiz.rabatyDynamiczne;

import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

public class RabatyDynamiczneDAO implements Serializable{

	private static final String TAG = "RabatyDynamiczneDAO";
	private static final long serialVersionUID = -1891197843905137573L;

	private final BazaInterface baza;

	private static final String RABATY_QUERY =
			"SELECT kod, klient_kod, prod_kod, prod_nazwa, wartosc_rabatu "
			+ "from rabat_dynamiczny where 1=1 ";



	public RabatyDynamiczneDAO (final BazaInterface baza) {
		this.baza = baza ;
	}



	/**
	 * Pobiera rabaty dyn do wyświetlenia w widoku
	 * @param filtrRabatyDyn 
	 * @return
	 */
	public List<RabatDynamiczny> getRabatyDoWidoku(FiltrRabatyDyn filtrRabatyDyn ) {
		final List<RabatDynamiczny> rabatyDyn =  new  LinkedList<RabatDynamiczny >() ;

		Cursor c = getRabatyDyn(filtrRabatyDyn ) ;
		// A null cursor from a failed query and an empty result both give an empty list, not null.
		if (c != null && c.moveToFirst()) {
			do {
				rabatyDyn.add(CursorRowToRabatDyn(c));
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}

		return rabatyDyn;
	}



	/**
	 * Zwraca kursor do listy rabatów dynamicznych o podanych warunkach . Jezeli filtrRabatyDyn = null zwraca wszystkie rabaty
	 * @param filtrRabatyDyn 
	 * @return
	 */
	private Cursor getRabatyDyn( FiltrRabatyDyn filtrRabatyDyn ) {
		Cursor c = null;
		final List<String> parametry = new ArrayList<String>();
		StringBuilder filtrQuery = new StringBuilder();
		try {

			if (filtrRabatyDyn != null){

				Log.d(TAG, String.valueOf(filtrRabatyDyn.getNazwa_producenta()));
				if (filtrRabatyDyn.isUstawionaNazwaProd()){
					filtrQuery.append(" and " );
					// The name is bound as a parameter and wrapped in % wildcards by SQL
					// concatenation, so "abc" matches any prod_nazwa containing abc.
					filtrQuery.append(" ( prod_nazwa like '%'||?||'%' ) ");
					parametry.add(filtrRabatyDyn.getNazwa_producenta());
				}

				if (filtrRabatyDyn.isUstawionyKodKlienta()){
					filtrQuery.append(" and " );
					filtrQuery.append(" klient_kod = ? ");
					// The parameter array holds only strings, so the code is turned into text; for
					// code 42 the bound value is "42".
					parametry.add(""+filtrRabatyDyn.getKod_klienta());
				}
			}
			String query = RABATY_QUERY + filtrQuery.toString() + " order by prod_nazwa " ;
			c = baza.rawQuery(query,parametry.toArray(new String[]{}));
			
		} catch (BazaSqlException e) {
			e.printStackTrace();
		}
		return c ;
	}



	RabatDynamiczny CursorRowToRabatDyn(Cursor c) {
		// Column indexes follow the order of the SELECT list in RABATY_QUERY; changing that list
		// requires changing these indexes.
		return new RabatDynamiczny(	c.getInt(0),c.getInt(1),c.getInt(2),c.getString(3),c.getFloat(4));
	}


}
