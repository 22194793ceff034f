/*
 * Sends stored customer GPS positions to the server and applies the server's answer.
 * komunikatyDoWyslania collects every odb_poz_gps row with synch_status '*' or '-' into one
 * DROID_ODB_POZ_GPS message whose OPER header is ODBIORCY_POZYCJE_GPS. odbierzKomunikatZwrotny
 * then writes each returned status and description, plus the header SYNCH_DATA, back onto the row
 * with the matching kodKH. The summary methods report the WARNING level whenever at least one
 * message was sent.
 */
package pl.fenvidor.pm.base.android.synchronizacja.moduly;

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

public class OdbPozGpsSynchronizacja extends
		ModulAkcjiSynchronizowanychAbstract {

	public static final String TAG = "OdbPozGpsSynchronizacja";

	private static final long serialVersionUID = -6526072773974040880L;

	@Override
	protected List<Komunikat> komunikatyDoWyslania(
			final BazaInterface bazaDanych, ParametryZadania parametryDodatkowe)
			throws ModulAkcjiSynchronizowanychException {

		final List<Komunikat> result = new ArrayList<Komunikat>();
		Cursor c = null;
		try {
			final List<Dana> daneNaglowka = new ArrayList<Dana>();
			daneNaglowka.add(new Dana("OPER", TypDanej.tekst,
					"ODBIORCY_POZYCJE_GPS"));

			// Body columns follow the SELECT order: kodKH becomes ODBIORCY_KOD (int), while gps_dl
			// becomes GPS_DL and gps_szer becomes GPS_SZER (both real).
			final List<Kolumna> kolumnyCiala = Arrays.asList(
					Kolumna.createInt("ODBIORCY_KOD"),
					Kolumna.createReal("GPS_DL"),
					Kolumna.createReal("GPS_SZER"));
			final List<List<Object>> wartosciCiala = new ArrayList<List<Object>>();
			String zapytanie = " select kodKH, gps_dl, gps_szer  from  odb_poz_gps where synch_status in('*','-') ";

			c = bazaDanych.rawQuery(zapytanie, null);

			// With no pending rows, both the loop and the message are skipped and an empty list is
			// returned.
			if (c.moveToFirst()) {
				do {
					// Coordinates are read with getDouble to match the real columns declared
					// above.
					wartosciCiala.add(Arrays.<Object> asList(c.getInt(0), c
							.getDouble(1), c.getDouble(2)));
				} while (c.moveToNext());

				result.add(new Komunikat(getNazwaKomunikatu(), "", new Naglowek(
						daneNaglowka), new Cialo(kolumnyCiala, wartosciCiala),
						new Stopka(new ArrayList<>())));
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "komunikatyDoWyslania", e);
			throw new ModulAkcjiSynchronizowanychException(
					"problem pobierania danych");
		} finally {
			// The cursor is closed even when reading fails; it stays null if rawQuery itself
			// threw.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return result;
	}

	@Override
	public WynikPrzetworzeniaModulu odbierzKomunikatZwrotny(
			final BazaInterface bazaDanych, final Komunikat komunikat)
			throws ModulAkcjiSynchronizowanychException {

		try {
			final ContentValues cv = new ContentValues();

			// One SYNCH_DATA value from the header is applied to all rows in the reply.
			final String headerSynchData = komunikat
					.getDanaNaglByNazwa("SYNCH_DATA").asString();

			String synchStatus, synchOpis;
			for (int i = 0; i < komunikat.getCialo().getIloscWierszy(); ++i) {
				// Reply rows carry three values: customer code (Integer), then status and
				// description (String). Any other shape ends the whole update with a
				// ModulAkcjiSynchronizowanychException.
				final List<Object> l = komunikat.getCialo().getWiersz(i);
				final Integer kod = (Integer) l.get(0);
				synchStatus = (String) l.get(1);
				synchOpis = (String) l.get(2);

				cv.put("SYNCH_STATUS", synchStatus);
				cv.put("SYNCH_DATA", headerSynchData);
				cv.put("SYNCH_OPIS", synchOpis);

				// Each row gets its own transaction, so a failure on one row leaves earlier rows
				// already committed.
				bazaDanych.beginTransaction();
				try {
					bazaDanych.update("odb_poz_gps", cv, " kodKH = ? ",
							new String[] { kod.toString() });
					bazaDanych.setTransactionSuccessful();
				} finally {
					bazaDanych.endTransaction();
				}
			}
		} catch (Exception e) {
			// Catches any exception, including cast errors from reply rows, and logs it before
			// rethrowing without the cause.
			Log.e(TAG, "odbierzKomunikatZwrotny", e);
			throw new ModulAkcjiSynchronizowanychException(
					"błędy aktualizacji odb_poz_gps");
		}

		return WynikPrzetworzeniaModulu.createFromKomunikat(komunikat,
				"SYNCH_STATUS", "SYNCH_OPIS");
	}

	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		final List<Parametr> res = new ArrayList<Parametr>();
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));
		return res;
	}

	@Override
	protected String getNazwaKomunikatu() {
		return "DROID_ODB_POZ_GPS";
	}

	@Override
	public String getPodsumowanieModulu(final int iloscKomunikatow) {
		// Summary text only appears when at least one message was sent; otherwise it is an empty
		// string.
		return iloscKomunikatow > 0 ? "Wysłano pozycje GPS kontrahenta" : "";
	}

	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(final int iloscKomunikatow) {
		return iloscKomunikatow > 0 ? OpisSynchronizacjiPozycja.Poziom.WARNING
				: OpisSynchronizacjiPozycja.Poziom.INFO;
	}

}
