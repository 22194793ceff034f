/*
 * Sends pending customer attribute answers (OdbAtrOdp rows from FormOkhDAO) to the server. All of
 * them go in one batched message, with one body row per answer. The per-row statuses from the
 * server's reply are written back into ODB_ATR_ODP. komunikatyDoWyslania produces at most one
 * message, and none when nothing is pending. odbierzKomunikatZwrotny expects reply body rows
 * holding id, status and description in that order, and commits each row separately.
 */
package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.synchronizacja;

import android.content.ContentValues;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.FormOkhDAO;
import pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.OdbAtrOdp;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.moduly.ModulAkcjiSynchronizowanychAbstract;
import pl.fenvidor.pm.base.android.moduly.WynikPrzetworzeniaModulu;
import pl.fenvidor.pm.base.android.moduly.wyjatki.ModulAkcjiSynchronizowanychException;
import pl.fenvidor.pm.base.android.synchronizacja.ParametryZadania;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.utils.Parametr;
import pl.fenvidor.pm.base.synchronizacja.dane.Dana;
import pl.fenvidor.pm.base.synchronizacja.dane.Kolumna;
import pl.fenvidor.pm.base.synchronizacja.dane.TypDanej;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Cialo;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Naglowek;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Stopka;

public class OkhSynchronizacja extends
		ModulAkcjiSynchronizowanychAbstract {

	private static final String TAG = "OkhSynchronizacja";
	
	private static final long serialVersionUID = 1723042820851596043L;


	@Override
	protected List<Komunikat> komunikatyDoWyslania(BazaInterface bazaDanych,
			ParametryZadania parametryDodatkowe)
			throws ModulAkcjiSynchronizowanychException {

		List<Komunikat> result = new ArrayList<Komunikat>();
		
		try {
			// The header holds only the fixed OPER value; all answer data goes in the body.
			List<Dana> daneNaglowka = new ArrayList<Dana>();
			daneNaglowka.add(new Dana("OPER", TypDanej.tekst, "OKH"));
		    
			// Body values are positional, so the asList order in the loop below must follow these
			// columns exactly.
			List<Kolumna> kolumnyCiala = Arrays.asList(new Kolumna[] {

					Kolumna.createInt("ID"),
					Kolumna.createText("SYNCH_TYP"),
					Kolumna.createInt("ODB_ATR"),
					Kolumna.createInt("ODB_ATR_OPCJE"),
					Kolumna.createInt("ODBIORCY_KOD"),
					Kolumna.createText("DOWOLNY_TEKST"),
			});
	
			List<List<Object>> wartosciCiala = new ArrayList<List<Object>>();
		
			FormOkhDAO dao = new FormOkhDAO(bazaDanych);
			List<OdbAtrOdp> odpDoSynchronizacji = dao.getOdpDoSynchronizacji();
			// When no answers are pending, nothing is added, so the method returns an empty list
			// and no message is sent.
			if(odpDoSynchronizacji.size()>0) {
				for (OdbAtrOdp o : odpDoSynchronizacji) {
					wartosciCiala.add(Arrays.<Object> asList(o.getId(), o.getSynchTyp(), o.getOdbAtrKod(), o.getOdbAtrOpcjeKod(), o
							.getOdbiorcyKod(), o.getDowolnyTekst()));
				}
				// All rows go into a single message whose key string is empty, because it covers
				// many records.
				result.add(new Komunikat(getNazwaKomunikatu(), "", new Naglowek(daneNaglowka),
						new Cialo(kolumnyCiala, wartosciCiala),
						new Stopka(new ArrayList<Dana>())));
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "komunikatyDoWyslania", e);
			throw new ModulAkcjiSynchronizowanychException(
					"problem pobierania danych");
		}
		Log.d(TAG, "komunikatyDoWyslania size=" + result.size());
		return result;
	}

	@Override
	public WynikPrzetworzeniaModulu odbierzKomunikatZwrotny(
			BazaInterface bazaDanych, Komunikat komunikat)
			throws ModulAkcjiSynchronizowanychException {

		try {
			  ContentValues cv = new ContentValues();

              // SYNCH_DATA is read once from the header and applied to every row.
              String headerSynchData=komunikat.getDanaNaglByNazwa("SYNCH_DATA").asString();
              // Reply rows are read by position: index 0 is the ODB_ATR_ODP id, 1 is the status
              // and 2 is the description. A value of any other type there raises
              // ClassCastException, which is caught below.
              for (int i = 0; i < komunikat.getCialo().getIloscWierszy(); i++) {
  	            List<Object> l = komunikat.getCialo().getWiersz(i);
  	            Integer id = (Integer)l.get(0);
  	            String synchStatus = (String)l.get(1);
  	            String synchOpis = (String)l.get(2);

  	            // The same ContentValues is reused, but each row overwrites all three keys, so no
  	            // value carries over from the previous row.
  	            cv.put("SYNCH_STATUS", synchStatus);
  	            cv.put("SYNCH_DATA", headerSynchData);
  	            cv.put("SYNCH_OPIS", synchOpis);

  	            // Each row has its own transaction, so rows updated before a failure stay
  	            // committed and the later rows are not touched.
  	            bazaDanych.beginTransaction();
  	            try {
  	            	Log.d(TAG, "update ODB_ATR_ODP id="+id.toString());
  	            	bazaDanych.update("ODB_ATR_ODP", cv, " id = ? ", new String[] { id.toString() });
  	            	bazaDanych.setTransactionSuccessful();
  	            } finally {
  	            	bazaDanych.endTransaction();
  	            }
              }

		} catch (Exception e) {
			// Any failure stops the remaining rows and is rethrown without its cause, which is why
			// it is logged here.
			Log.e(TAG, "odbierzKomunikatZwrotny", e);
			throw new ModulAkcjiSynchronizowanychException(
					"błędy aktualizacji zamówienia");
		}

		// The overall result is built from the reply using the SYNCH_STATUS and SYNCH_OPIS names.
		return WynikPrzetworzeniaModulu.createFromKomunikat(komunikat,
				"SYNCH_STATUS", "SYNCH_OPIS");
	}

	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		List<Parametr> res = new ArrayList<Parametr>();
		// The EH-COMMAND parameter reuses the message name, so the request and the message stay
		// aligned.
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));

		return res;
	}

	@Override
	protected String getNazwaKomunikatu() {
		return "DROID_OKH";
	}


	@Override
	public String getPodsumowanieModulu(int iloscKomunikatow) {
		// A non-zero message count gives this text together with WARNING level from the method
		// below; zero gives an empty string and INFO.
		return iloscKomunikatow > 0 ? "Wysłano karty klientow" : "";
	}

	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(int iloscKomunikatow) {
		return iloscKomunikatow > 0 ? OpisSynchronizacjiPozycja.Poziom.WARNING : OpisSynchronizacjiPozycja.Poziom.INFO;
	}

}
