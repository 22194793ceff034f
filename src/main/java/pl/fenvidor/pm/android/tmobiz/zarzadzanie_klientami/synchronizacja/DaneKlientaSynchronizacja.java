/*
 * Sends client records that are waiting for synchronization and applies the server's per-client
 * status reply. komunikatyDoWyslania selects the KLIENCI rows whose SYNCH_STATUS is '*' or '-' and
 * packs them all into one message named DROID_DANE_KLIENTA. odbierzKomunikatZwrotny then writes
 * the returned status, description and header date back onto each client, matched by KOD. The
 * EH-COMMAND request parameter carries the same message name, and the summary methods report the
 * warning level whenever at least one message was sent.
 */
package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.synchronizacja;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

public class DaneKlientaSynchronizacja extends ModulAkcjiSynchronizowanychAbstract {

	private static final String TAG = "DaneKlientaSynchronizacja";

	private static final long serialVersionUID = 1723042820851596043L;

	@Override
	protected List<Komunikat> komunikatyDoWyslania(
			BazaInterface bazaDanych, ParametryZadania parametryDodatkowe)
			throws ModulAkcjiSynchronizowanychException {
		// Holds at most one message, because all pending clients travel together; with nothing
		// pending the list stays empty.
		List<Komunikat> result = new ArrayList<Komunikat>();
		
		Cursor c = null;
		try {

			List<Dana> daneNaglowka = new ArrayList<Dana>();
			// The OPER header entry names the operation for the receiver, and the footer built
			// below carries no data.
			daneNaglowka.add(new Dana("OPER", TypDanej.tekst, "DANE_KLIENTA"));
			
			// The column order must match both the select list below and the cursor indices read
			// in the loop; KOD and ODB_RODZAJE_KOD are integers and the rest are text.
			List<Kolumna> kolumnyCiala = Arrays.asList(
					Kolumna.createInt("KOD"),
					Kolumna.createText("SKROT"),
					Kolumna.createText("PARAM_F"),
					Kolumna.createText("ADRES_ULICA"),
					Kolumna.createText("ADRES_KOD"),
					Kolumna.createText("ADRES_MIASTO"),
					Kolumna.createText("TELEFONY"),
					Kolumna.createInt("ODB_RODZAJE_KOD"),
					Kolumna.createText("SYNCH_TYP")
					);

			List<List<Object>> wartosciCiala = new ArrayList<List<Object>>();
			
			final String sql = " select KOD, SKROT, PARAM_F, ADRES_ULICA, ADRES_KOD, ADRES_MIASTO, TELEFONY, ODB_RODZAJE_KOD, SYNCH_TYP from KLIENCI where SYNCH_STATUS in('*','-') ";
			
			c = bazaDanych.rawQuery(sql, null);
			// moveToFirst returns false on an empty result, so no message is built and the caller
			// receives an empty list.
			if (c.moveToFirst()) {
				do {
					wartosciCiala.add(Arrays.<Object>asList(
							c.getInt(0),
							c.getString(1),
							c.getString(2),
							c.getString(3),
							c.getString(4),
							c.getString(5),
							c.getString(6),
							c.getInt(7),
							c.getString(8)
							));
				} while (c.moveToNext());
				result.add(new Komunikat(this.getNazwaKomunikatu(),
						"",
						new Naglowek(daneNaglowka),
						new Cialo(kolumnyCiala, wartosciCiala),
						new Stopka(new ArrayList<Dana>())));
				
			}

			
		} catch (BazaSqlException e) {
			Log.e(TAG, "komunikatyDoWyslania", e);
			// Database failures are logged with their cause and rethrown as the module exception
			// without that cause attached.
			throw new ModulAkcjiSynchronizowanychException(
					"problem pobierania danych");
		} finally {
			// Runs on every path, so the cursor is also closed after the exception above is
			// rethrown.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		Log.d(TAG, "komunikatyDoWyslania size="+result.size());
		return result;
	}

	@Override
	public WynikPrzetworzeniaModulu odbierzKomunikatZwrotny(BazaInterface bazaDanych, Komunikat komunikat)
			throws ModulAkcjiSynchronizowanychException {
		
		try {

			ContentValues cv = new ContentValues();
			// The synchronization date is read once from the reply header and stamped on every
			// client row updated below.
			final String headerSynchData = komunikat.getDanaNaglByNazwa("SYNCH_DATA").asString();
			
			for (int i = 0; i < komunikat.getCialo().getIloscWierszy(); i++) {

				final List<Object> l = komunikat.getCialo().getWiersz(i);
				
				// Each reply row is read by position as KOD, SYNCH_STATUS, SYNCH_OPIS; a row with
				// other types fails the cast and ends in the catch below.
				final Integer kod = (Integer) l.get(0);
				final String synchStatus = (String) l.get(1);
				final String synchOpis = (String) l.get(2);
				
				// The same ContentValues object serves every row, and all three keys are
				// overwritten on each pass.
				cv.put("SYNCH_STATUS", synchStatus);
				cv.put("SYNCH_DATA", headerSynchData);
				cv.put("SYNCH_OPIS", synchOpis);

				// Each client gets its own transaction, so rows updated before a failing row stay
				// committed.
				bazaDanych.beginTransaction();
				try {
					bazaDanych.update("KLIENCI", cv, " kod = ? ",
							new String[] { kod.toString() });
					bazaDanych.setTransactionSuccessful();
				} finally {
					bazaDanych.endTransaction();
				}
			}
			
			
		} catch (Exception e) {
			Log.e(TAG, "odbierzKomunikatZwrotny", e);
			throw new ModulAkcjiSynchronizowanychException(
					"błędy aktualizacji zamówienia");
		}
		
		// The result is derived from the whole reply, using the status and description fields,
		// which sit at positions 1 and 2 of each body row as read above.
		return WynikPrzetworzeniaModulu.createFromKomunikat(komunikat, "SYNCH_STATUS",
				"SYNCH_OPIS", 1, 2);

		
	}

	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		List<Parametr> res = new ArrayList<Parametr>();
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));
		return res;
	}

	@Override
	protected String getNazwaKomunikatu() {
		return "DROID_DANE_KLIENTA";
	}

	@Override
	public String getPodsumowanieModulu(int iloscKomunikatow) {
		return iloscKomunikatow > 0 ? "Wysłano dane klientow" : "";
	}

	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(int iloscKomunikatow) {
		return iloscKomunikatow > 0 ? OpisSynchronizacjiPozycja.Poziom.WARNING : OpisSynchronizacjiPozycja.Poziom.INFO;
	}

}
