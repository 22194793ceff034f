/*
 * Synchronisation module that sends locally pending client transfers and applies the server's
 * answers to the local tables. komunikatyDoWyslania loads pending transfers through PrzekazaniaDAO
 * and turns each one into a message. Each message has a header from getDaneNaglowka, a body of
 * transfer-id and client-code rows, and an empty footer. odbierzKomunikatZwrotny reads the
 * returned status, date and description for the header and for each body row. It writes them into
 * przekazania and przekazania_kh inside one transaction.
 */
package pl.fenvidor.pm.android.tmobiz.przekazania;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.moduly.ModulAkcjiSynchronizowanychAbstract;
import pl.fenvidor.pm.base.android.moduly.WynikPrzetworzeniaModulu;
import pl.fenvidor.pm.base.android.moduly.wyjatki.ModulAkcjiSynchronizowanychException;
import pl.fenvidor.pm.base.android.synchronizacja.ParametryZadania;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.utils.DBUtils;
import pl.fenvidor.pm.base.android.utils.Parametr;
import pl.fenvidor.pm.base.synchronizacja.dane.Dana;
import pl.fenvidor.pm.base.synchronizacja.dane.Kolumna;
import pl.fenvidor.pm.base.synchronizacja.dane.TypDanej;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Cialo;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Naglowek;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Stopka;

public class PrzekazaniaSynchronizacja extends ModulAkcjiSynchronizowanychAbstract {


	private static final String TAG = "PrzekazaniaSynchronizacja";

	
	private static final long serialVersionUID = 1723042820851596043L;

	
	/**
	 * Builds one message per pending transfer, keyed by its id as text. The DAO loads everything
	 * before the loop starts, so if it throws BazaSqlException the trace is printed and an empty
	 * list is returned.
	 */
	@Override
	protected List<Komunikat> komunikatyDoWyslania(BazaInterface bazaDanych, ParametryZadania parametryDodatkowe) throws ModulAkcjiSynchronizowanychException {
		List<Komunikat> result = new ArrayList<Komunikat>();
		Cursor c = null;
		try {
			List<Kolumna> kolumnyCiala = Arrays.asList(
					Kolumna.createInt("ID_PRZEKAZANIA"), 										
					Kolumna.createInt("ODBIORCY_KOD"));
			List<List<Object>> wartosciCiala = new ArrayList<List<Object>>();				
			PrzekazaniaDAO przekazaniaDAO = new PrzekazaniaDAO(bazaDanych);
			try {
				for (PrzekazanieKH przekazanie : przekazaniaDAO.getPrzekazaniaDoSynchronizacji()) {
					// A fresh row list per transfer keeps one transfer's clients out of the next
					// message.
					wartosciCiala = new ArrayList<List<Object>>();
					
					Integer id_przekazania = przekazanie.getId();
					for(KlientInterface klient : przekazanie.getListaKlientowDoPrzekazania()){
						// Row values follow the order of kolumnyCiala: transfer id first, then
						// client code.
						List<Object> l = Arrays.asList(
								id_przekazania,
								klient.getKod());
						wartosciCiala.add(l);
					}
					result.add(
							new Komunikat(getNazwaKomunikatu()
									, ""+id_przekazania
									,new Naglowek(getDaneNaglowka(przekazanie))
									,new Cialo(kolumnyCiala, wartosciCiala)
									,new Stopka(new ArrayList<Dana>()))); // pusta lista dla stopki
				}
			} catch (BazaSqlException e) {
				e.printStackTrace();
			}
			Log.d(TAG, "new Komunikat");
		} finally {
			if ((c != null) && (!c.isClosed())) {
				c.close();
			}
		}
	
		return result;		
	}
	
	
	/**
	 * Dates are formatted with DBUtils, and the local id sent as LOK_ID_PRZEKAZ is what
	 * odbierzKomunikatZwrotny reads back to find the row to update.
	 */
	private List<Dana> getDaneNaglowka(PrzekazanieKH przekazanie) {
		List<Dana> daneNaglowka = new ArrayList<Dana>();
		
		daneNaglowka.add(new Dana("OPER", TypDanej.tekst, "PRZEKAZANIA"));
		daneNaglowka.add(new Dana("LOK_ID_PRZEKAZ", TypDanej.liczba_calkowita, przekazanie.getId()));
		daneNaglowka.add(new Dana("DO_PRZEDSTAWICIELA", TypDanej.liczba_calkowita, przekazanie.getIdPrzedstawiciela()));
		daneNaglowka.add(new Dana("DATA_OD", TypDanej.tekst, DBUtils.dataDBToStr(przekazanie.getDataOd())));
		daneNaglowka.add(new Dana("DATA_DO", TypDanej.tekst,DBUtils.dataDBToStr(przekazanie.getDataDo())));
		daneNaglowka.add(new Dana("DATA_WYST_LOK", TypDanej.tekst, DBUtils.timestampDBToStr(przekazanie.getDataWystLok())));

		daneNaglowka.add(new Dana("SYNCH_STATUS", TypDanej.tekst,przekazanie.getSynchStatus()));
		daneNaglowka.add(new Dana("SYNCH_TYP", TypDanej.tekst, przekazanie.getSynchTyp()));
				
		return daneNaglowka;
	}


	/**
	 * Applies one returned message. The header fields update the przekazania row. Each body row is
	 * read as transfer id, client code, status, date and description in positions 0 to 4, and it
	 * updates the matching przekazania_kh row. A status equal to the correctly-synchronised code
	 * also clears SYNCH_TYP. Any exception, including a failed cast of a body value, is logged and
	 * rethrown as ModulAkcjiSynchronizowanychException.
	 */
	@Override
	public WynikPrzetworzeniaModulu odbierzKomunikatZwrotny(BazaInterface bazaDanych, Komunikat komunikat)
			throws ModulAkcjiSynchronizowanychException {
		try {
			//sparsuj komunikat
			Integer headerLokalneIdPrzekazania = komunikat.getDanaNaglByNazwa("LOK_ID_PRZEKAZ").asInteger();
			String headerSynchStatus = komunikat.getDanaNaglByNazwa("SYNCH_STATUS").asString();
			String headerSynchData = komunikat.getDanaNaglByNazwa("SYNCH_DATA").asString();
			String headerSynchOpis= komunikat.getDanaNaglByNazwa("SYNCH_OPIS").asString();
			
			bazaDanych.beginTransaction();			
			try {
			//naglowek
			ContentValues cv = new ContentValues();
			cv.put("SYNCH_STATUS", headerSynchStatus);
			if (SYNCH_STATUS.WIERSZ_POPRAWNIE_ZSYNCHRONIZOWANY.getKod().equals(headerSynchStatus)) {
				cv.putNull("SYNCH_TYP");
			}
			cv.put("SYNCH_DATA", headerSynchData);
			cv.put("SYNCH_OPIS", headerSynchOpis);
			bazaDanych.update("PRZEKAZANIA", cv, " id = ? ", new String[]{String.valueOf(headerLokalneIdPrzekazania)});
			
			//ciało
			for(int i = 0; i<komunikat.getCialo().getIloscWierszy(); i++){
				List<Object> l = komunikat.getCialo().getWiersz(i);
				Integer przekaz_lok_id = (Integer) l.get(0);
				Integer odbiorcy_kod = (Integer) l.get(1);
				String synchStatus = (String) l.get(2);
				String synchData = (String) l.get(3);
				String synchOpis= (String) l.get(4);
				
				// The same ContentValues is reused, so clearing it stops header or earlier-row
				// values, such as a null SYNCH_TYP, from leaking into this update.
				cv.clear();
				cv.put("SYNCH_STATUS", synchStatus);
				if (SYNCH_STATUS.WIERSZ_POPRAWNIE_ZSYNCHRONIZOWANY.getKod().equals(synchStatus)) {
					cv.putNull("SYNCH_TYP");
				}
				cv.put("SYNCH_DATA", synchData);
				cv.put("SYNCH_OPIS", synchOpis);
				bazaDanych.update("przekazania_kh", cv, " przekazania_id = ? and odbiorcy_kod = ? ", new String[]{String.valueOf(przekaz_lok_id),String.valueOf(odbiorcy_kod)});
			}			
			// Reached only when every update finished without throwing; the endTransaction in
			// finally runs either way.
			bazaDanych.setTransactionSuccessful();
			} finally {
				bazaDanych.endTransaction();
			}

		} catch (Exception e) {
			Log.e(TAG, "odbierzKomunikatZwrotny", e);
			throw new ModulAkcjiSynchronizowanychException("błędy aktualizacji przekazan");
		}
		// Indexes 2 and 4 match the status and description positions of the body rows read above.
		return WynikPrzetworzeniaModulu.createFromKomunikat(komunikat, "SYNCH_STATUS", "SYNCH_OPIS", 2,4);
	}


	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		List<Parametr> res = new ArrayList<Parametr>();
		// The module's message name is passed as the EH-COMMAND request parameter.
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));
		return res;
	}


	@Override
	protected String getNazwaKomunikatu() {
		return "DROID_PRZEKAZANIA_MOD";
	}

	
	@Override
	public String getPodsumowanieModulu(int iloscKomunikatow) {
		// Returns an empty summary when nothing was sent.
		return iloscKomunikatow > 0 ? "Wysłano przekazania klientów" : "";
	}
	
	
	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(int iloscKomunikatow) {
		// Any sent transfer raises the summary level to WARNING, and none gives INFO.
		return iloscKomunikatow > 0 ? OpisSynchronizacjiPozycja.Poziom.WARNING : OpisSynchronizacjiPozycja.Poziom.INFO;
	}	


}
