/*
 * Sends fixed customer activities to the server and records the server's answer for each row.
 * komunikatyDoWyslania reads every stale_czynnosci_kh row whose synch_status is '*' or '-' and
 * packs them into one DROID_TRASOWKI_CZYN_STALE message. odbierzKomunikatZwrotny later writes the
 * returned status, the description and the header SYNCH_DATA back onto the matching rows, keyed by
 * customer code and activity type code. The same command name serves as the message name, the OPER
 * header value and the EH-COMMAND request parameter.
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

public class CzynnosciStaleSynchronizacja extends
		ModulAkcjiSynchronizowanychAbstract {

	public static final String TAG = "CzynnosciStaleSynchronizacja";

	private static final long serialVersionUID = -6526072773974040880L;

	@Override
	protected List<Komunikat> komunikatyDoWyslania(
			final BazaInterface bazaDanych, ParametryZadania parametryDodatkowe)
			throws ModulAkcjiSynchronizowanychException {

		// Stays empty when the query returns no rows, because the message is only built after at
		// least one row was read.
		final List<Komunikat> result = new ArrayList<Komunikat>();
		Cursor c = null;
		try {
			final List<Dana> daneNaglowka = new ArrayList<Dana>();
			daneNaglowka.add(new Dana("OPER", TypDanej.tekst,
					"DROID_TRASOWKI_CZYN_STALE"));

			// Column order must match the SELECT order below: odbiorcy_kod becomes KH_KOD,
			// pp_czyn_typy_kod becomes CZYN_TYPY_KOD and stala becomes STALA, all read as ints.
			final List<Kolumna> kolumnyCiala = Arrays.asList(
					Kolumna.createInt("KH_KOD"),
					Kolumna.createInt("CZYN_TYPY_KOD"),
					Kolumna.createInt("STALA"));
			final List<List<Object>> wartosciCiala = new ArrayList<List<Object>>();
			String zapytanie = " SELECT odbiorcy_kod, pp_czyn_typy_kod, stala FROM stale_czynnosci_kh where synch_status in('*','-') ";

			c = bazaDanych.rawQuery(zapytanie, null);

			// moveToFirst returns false on an empty result, which skips both the loop and the
			// message.
			if (c.moveToFirst()) {
				do {
					wartosciCiala.add(Arrays.<Object> asList(c.getInt(0), c
							.getInt(1), c.getInt(2)));
				} while (c.moveToNext());

				result.add(new Komunikat(getNazwaKomunikatu(), "", new Naglowek(
						daneNaglowka), new Cialo(kolumnyCiala, wartosciCiala),
						new Stopka(new ArrayList<>())));
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "komunikatyDoWyslania", e);
			// Only BazaSqlException is caught here; it is logged, but the new exception does not
			// carry it as a cause.
			throw new ModulAkcjiSynchronizowanychException(
					"problem pobierania danych");
		} finally {
			// Closes the cursor on both success and failure; c is still null if rawQuery itself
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

			// The single SYNCH_DATA header value is stamped onto every updated row.
			final String headerSynchData = komunikat
					.getDanaNaglByNazwa("SYNCH_DATA").asString();

			String synchOpis;
			for (int i = 0; i < komunikat.getCialo().getIloscWierszy(); ++i) {
				// Each reply row is expected as customer code and activity type code (both
				// Integer), then status and description (both String); any other shape makes a
				// cast fail and the whole method throws.
				final List<Object> l = komunikat.getCialo().getWiersz(i);
				final Integer khKod = (Integer) l.get(0);
				final Integer czynTypyKod = (Integer) l.get(1);
				final String synchStatus = (String) l.get(2);
				synchOpis = (String) l.get(3);

				// cv is reused across rows, but all three keys are overwritten on each pass, so no
				// value carries over from the previous row.
				cv.put("SYNCH_STATUS", synchStatus);
				cv.put("SYNCH_DATA", headerSynchData);
				cv.put("SYNCH_OPIS", synchOpis);

				// Each row is updated in its own transaction, so rows updated before a failure
				// stay committed.
				bazaDanych.beginTransaction();
				try {
				bazaDanych
						.update("stale_czynnosci_kh", cv, " odbiorcy_kod = ? and pp_czyn_typy_kod=? ",
								new String[] { khKod.toString(),
										czynTypyKod.toString() });
				bazaDanych.setTransactionSuccessful();
				} finally {
					bazaDanych.endTransaction();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "odbierzKomunikatZwrotny", e);
			throw new ModulAkcjiSynchronizowanychException(
					"błędy aktualizacji odb_poz_gps");
		}

		// Builds the module result from the same reply, passing SYNCH_STATUS and SYNCH_OPIS as the
		// column names.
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
		return "DROID_TRASOWKI_CZYN_STALE";
	}

	@Override
	public String getPodsumowanieModulu(final int iloscKomunikatow) {
		return iloscKomunikatow > 0 ? "Wysłano czynności stałe" : "";
	}

	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(final int iloscKomunikatow) {
		// Any sent message raises the summary level to WARNING; zero messages give INFO.
		return iloscKomunikatow > 0 ? OpisSynchronizacjiPozycja.Poziom.WARNING
				: OpisSynchronizacjiPozycja.Poziom.INFO;
	}

}
