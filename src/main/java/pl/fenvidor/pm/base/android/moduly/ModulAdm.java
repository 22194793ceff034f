/*
 * Reads the active modules from the moduly table and turns them into Modul objects, optionally
 * translating names, descriptions and images through Android resources. The visible-module list
 * also gets a built-in synchronization module inserted by sort position. Each entry then receives
 * a notification from an instance of its launch class. Lookups by synchronization class scan every
 * active module, visible or not.
 */
package pl.fenvidor.pm.base.android.moduly;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.android.R;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.moduly.powiadomienia.PowiadomieniaKafelkiInterface;
import pl.fenvidor.pm.base.android.ui.utils.UIUtils;

/**
 * Administracja modułami programu
 * 
 */
public class ModulAdm implements Serializable {
	private static final long serialVersionUID = 1463403663276784110L;

	private static final String TAG = "ModulAdm";
	// kody dla modułów, które nie są pobierane z bazy
	public static int MODUL_SYNCHRONIZACJI_ID = -100;
	public static int MODUL_UZYTKOWNIKA_ID = -101;
	
	private final BazaInterface baza;
	
	public ModulAdm(BazaInterface baza) {
		this.baza = baza;
	}

	/**
	 * Pobiera moduł po klasie uruchomieniowej synchronizacji
	 * 
	 * @param klasa_synch klasa synchronizacji
	 * @return moduł zawierający podaną klasę synchronizacji lub null, jeżeli brak
	 * @throws BazaSqlException 
	 */
	public Modul getModulByKlasaSynch(String klasa_synch) throws BazaSqlException {
		// A null or empty class name returns null at once, without touching the database.
		if (klasa_synch == null || "".equals(klasa_synch)) {
			return null;
			
		}
		// Scans all active modules, not only visible ones, loaded without resources, and returns
		// the first whose synchronization classes include the name.
		for (Modul m : getDostepneModuly(null)) {
			if (m.getKlasySynchronizacji() != null
					&& m.getKlasySynchronizacji().zawieraKlaseDoSynchro(
							klasa_synch)) {
				return m;
			}
		}
		return null;
	}
	
	public List<Modul> getWidoczneModuly(Resources zasoby, int idObrazkaSynchronizacji, Context context) throws BazaSqlException{
		List<Modul> result = getDostepneModuly(zasoby, true);
		// pobranie kolejności synchronizacji własnej
		int KOLEJNOSC_SYNCHRONIZACJI = 100;		
		// moduł własny
		String nazwa = "Synchronizacja";
		String opis = "moduł odpowiedzialny za aktualizację danych";
		
		if(zasoby != null){
			nazwa = zasoby.getString(R.string.mod_akt_nazwa);
			opis = zasoby.getString(R.string.mod_akt_opis);
		}
		
		// Finds where the built-in module belongs: the index of the first module whose order is
		// greater than 100. With orders 10, 100 and 150 that is index 2, so the new module goes
		// after the one with 100 and before 150. If no order exceeds 100, it goes at the end.
		int indeks_wg_kolejnosci = -1;
		int i =0;
		for (Modul m : result) {
			/* moduł dostępny w kolejności posortowanej, 
			 *wybieramy gdzie dodać własny
			 */
			if (indeks_wg_kolejnosci == -1 && m.getKolejnosc() > KOLEJNOSC_SYNCHRONIZACJI) {
				indeks_wg_kolejnosci = i;
			}
			i++;
		}
		if (indeks_wg_kolejnosci == -1) {
			indeks_wg_kolejnosci = i;
		}
		int modulSynchronizacjiId = MODUL_SYNCHRONIZACJI_ID;
		if (UIUtils.isHoneycomb()) {
		}
		
		result.add(indeks_wg_kolejnosci, new Modul(	modulSynchronizacjiId,
				nazwa, opis, idObrazkaSynchronizacji, 
				"", "pl.fenvidor.pm.base.android.synchronizacja.ui.SynchronizacjaActivity", 
				"", KOLEJNOSC_SYNCHRONIZACJI
				));
		
		// Each module's launch class, the built-in one included, is loaded by name and
		// instantiated. A class that cannot be loaded, created or cast to the notification
		// interface is logged, and its module keeps a null notification.
		for(Modul m : result){			
			try {
				m.setPowiadomienie(((PowiadomieniaKafelkiInterface) Class.forName(m.getKlasa()).newInstance()).getPowiadomienie(baza, context));
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			} 
		}
		return result;
	}
	
	/**
	 * Pobranie dostępnych modułów
	 * 
	 * @param zasoby
	 * @return moduły posortowane wg kolejności
	 * @throws BazaSqlException
	 */
	public List<Modul> getDostepneModuly(Resources zasoby) throws BazaSqlException {
		return getDostepneModuly(zasoby, false);
	}
	
	private List<Modul> getDostepneModuly(Resources zasoby, boolean tylkoWidoczne) throws BazaSqlException {
		List<Modul> result = new ArrayList<Modul>();
		Cursor cursor = null;
		try {
			
			// pobranie identyfikatorów modułów z bazy
			// aktywne = '1' moduł aktywny w bazie
			String sql =new StringBuilder(" select _id, nazwa, opis, nazwa_klucz, opis_klucz, obrazek_klucz,")
					   .append(UIUtils.isHoneycomb() ? "klasa_honeycomb" : "klasa").append(", klasa_synch, kolejnosc ")
					   .append(" from moduly where aktywny = '1' ")
					   .append(tylkoWidoczne ? " and widoczny='1' ":"")
					   .append(" order by kolejnosc ")
					   .toString();
			
			
			cursor = baza.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				do {
					
					String nazwa = cursor.getString(1);
					String opis = cursor.getString(2);
					String obazek = cursor.getString(5);
					int obrazekId = 0;

					// Without resources, the texts stay as stored in the table and the image id
					// stays 0. With resources, a key that resolves to no identifier leaves the
					// stored text in place.
					if(zasoby != null){
										
						int idZasobu = zasoby.getIdentifier(cursor.getString(3), "string", null);
						if(idZasobu != 0){
							nazwa = zasoby.getString(idZasobu);
						}
						idZasobu = zasoby.getIdentifier(cursor.getString(4), "string", null);
						if(idZasobu != 0){
							opis = zasoby.getString(idZasobu);
						}
						obrazekId = zasoby.getIdentifier(cursor.getString(5), "drawable", null);						

					}
					
					String klasa = cursor.getString(6);
					String klasySynchro = cursor.getString(7);
					// Modules whose launch class ends with TrasowkiActivity also get the
					// fixed-activities synchronization class appended with a '#' separator. A
					// stored value A becomes A#…CzynnosciStaleSynchronizacja, and null becomes
					// just that class name.
					if (klasa!=null && klasa.endsWith("TrasowkiActivity")){
						Log.d(TAG, "Dost moduly Dodanie klasy pl.fenvidor.pm.base.android.synchronizacja.moduly.CzynnosciStaleSynchronizacja");
						klasySynchro = (klasySynchro == null ? "" : klasySynchro + "#") + "pl.fenvidor.pm.base.android.synchronizacja.moduly.CzynnosciStaleSynchronizacja";
					}
					
					result.add(
							new Modul(
									cursor.getInt(0),
									nazwa,
									opis,
									obrazekId,
									obazek,
									klasa,
									klasySynchro,
									cursor.getInt(8)
									));
				} while (cursor.moveToNext());
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "getDostepneModuly", e);
			throw e;
		} finally {
			// Closes the cursor even when the query throws; the catch above logs that exception
			// and rethrows it.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

}
