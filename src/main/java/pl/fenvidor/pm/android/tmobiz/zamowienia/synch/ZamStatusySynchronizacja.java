/*
 * Sends order status changes to the central system and writes the per-row results back onto the
 * orders. komunikatyDoWyslania gathers every ZAMOWIENIA row whose SYNCH_STATUS is '*' or '-' into
 * a single DROID_ZAM_STATUSY message with a fixed OPER header. odbierzKomunikatZwrotny then walks
 * the reply body row by row and stores each row's status and description, plus the header
 * SYNCH_DATA, on the matching order. The EH-COMMAND request parameter carries the same message
 * name, and the summary text and level depend only on how many messages were sent.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.synch;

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
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.utils.Parametr;
import pl.fenvidor.pm.base.synchronizacja.dane.Dana;
import pl.fenvidor.pm.base.synchronizacja.dane.Kolumna;
import pl.fenvidor.pm.base.synchronizacja.dane.TypDanej;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Cialo;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Naglowek;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Stopka;

public class ZamStatusySynchronizacja extends ModulAkcjiSynchronizowanychAbstract {

	private static final String TAG = "ZamStatusySynchronizacja";

	private static final long serialVersionUID = 1723042820851596043L;

	@Override
	protected List<Komunikat> komunikatyDoWyslania(BazaInterface bazaDanych, ParametryZadania parametryDodatkowe)
			throws ModulAkcjiSynchronizowanychException {

		// Stays empty when no row matches, so nothing is sent; otherwise it holds exactly one
		// message covering all matching orders.
		List<Komunikat> result = new ArrayList<Komunikat>();
		Cursor c = null;
		try {
			List<Dana> daneNaglowka = new ArrayList<Dana>();
			daneNaglowka.add(new Dana("OPER", TypDanej.tekst, "ZAM_STATUSY"));

			// Column order must match the select list below, because each body row is built by
			// position from cursor columns 0 to 4; the order number r_nr_ezam goes out as ENR_ZAM.
			List<Kolumna> kolumnyCiala = Arrays.asList(new Kolumna[] { Kolumna.createInt("ENR_ZAM"),
					Kolumna.createText("SYNCH_TYP"), Kolumna.createText("ZATW_NOWY_STATUS"),
					Kolumna.createText("ZATW_TERMIN_REALIZACJI"), Kolumna.createText("ZATW_KOMENTARZ") });

			List<List<Object>> wartosciCiala = new ArrayList<List<Object>>();

			String sql = " select r_nr_ezam, synch_typ, zatw_nowy_status, zatw_termin_realizacji, zatw_komentarz"
					+ " from ZAMOWIENIA"
					+ " where SYNCH_STATUS in('*','-') ";
			c = bazaDanych.rawQuery(sql, null);
			if (c.moveToFirst()) {
				do {
					wartosciCiala.add(Arrays.asList(new Object[] { c.getInt(0), c.getString(1), c.getString(2),
							c.getString(3), c.getString(4) }));
				} while (c.moveToNext());

				// Built only after the loop, once all rows are collected; the empty identifier
				// means the message is not tied to one order.
				result.add(new Komunikat(getNazwaKomunikatu(), "", new Naglowek(daneNaglowka), new Cialo(
						kolumnyCiala, wartosciCiala), new Stopka(new ArrayList<Dana>())));
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "komunikatyDoWyslania", e);
			// The SQL error is logged with its cause and rethrown as a module exception without
			// it; the finally block still closes the cursor.
			throw new ModulAkcjiSynchronizowanychException("problem pobierania danych");
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		Log.d(TAG, "komunikatyDoWyslania size=" + result.size());

		return result;
	}

	@Override
	public WynikPrzetworzeniaModulu odbierzKomunikatZwrotny(BazaInterface bazaDanych, Komunikat komunikat)
			throws ModulAkcjiSynchronizowanychException {
		try {
			ContentValues cv = new ContentValues();
			// A single SYNCH_DATA value from the reply header is written to every updated order.
			String headerSynchData = komunikat.getDanaNaglByNazwa("SYNCH_DATA").asString();

			for (int i = 0; i < komunikat.getCialo().getIloscWierszy(); i++) {
				List<Object> l = komunikat.getCialo().getWiersz(i);
				// Reply rows are read by position: 0 is the order number, 1 the status code and 2
				// the description; a row of another shape fails the cast and lands in the catch
				// below.
				Integer enr_zam = (Integer) l.get(0);
				String synchStatus = (String) l.get(1);
				String synchOpis = (String) l.get(2);

				// wartosci z poprzedniego wiersza nie moga przejsc na kolejny
				cv.clear();
				cv.put("SYNCH_STATUS", synchStatus);
				// Only a row reported as correctly synchronized has SYNCH_TYP cleared; any other
				// status leaves SYNCH_TYP as it was.
				if (SYNCH_STATUS.WIERSZ_POPRAWNIE_ZSYNCHRONIZOWANY.getKod().equals(synchStatus)) {
					cv.putNull("SYNCH_TYP");
				}
				cv.put("SYNCH_DATA", headerSynchData);
				cv.put("SYNCH_OPIS", synchOpis);

				// Each row gets its own transaction, so an exception on a later row leaves the
				// earlier rows already updated.
				bazaDanych.beginTransaction();
				try {
					bazaDanych.update("ZAMOWIENIA", cv, " r_nr_ezam = ? ", new String[] { enr_zam.toString() });
					bazaDanych.setTransactionSuccessful();
				} finally {
					bazaDanych.endTransaction();
				}
			}
		} catch (Exception e) {
			// Any failure, including a missing SYNCH_DATA header entry or a bad cast, is reported
			// as one module exception.
			Log.e(TAG, "odbierzKomunikatZwrotny", e);
			throw new ModulAkcjiSynchronizowanychException("błędy aktualizacji zamówienia");
		}

		// Positions 1 and 2 are the same status and description columns read in the loop above.
		return WynikPrzetworzeniaModulu.createFromKomunikat(komunikat, "SYNCH_STATUS", "SYNCH_OPIS",
				Integer.valueOf(1), Integer.valueOf(2));
	}

	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		List<Parametr> res = new ArrayList<Parametr>();
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));
		return res;
	}

	@Override
	protected String getNazwaKomunikatu() {
		return "DROID_ZAM_STATUSY";
	}

	@Override
	public String getPodsumowanieModulu(int iloscKomunikatow) {
		// Any sent message gives a fixed text; zero messages give an empty summary.
		return (iloscKomunikatow > 0 ? "Wysłano statusy zamówień" : "");
	}

	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(int iloscKomunikatow) {
		// A sent status message raises the level to WARNING; with none it stays INFO.
		return (iloscKomunikatow > 0 ? OpisSynchronizacjiPozycja.Poziom.WARNING : OpisSynchronizacjiPozycja.Poziom.INFO);
	}

}
