/*
 * Sends the synchronizing user's email and telephone to the server and records the server's answer
 * on that user. komunikatyDoWyslania asks UzytkownikSystemuAdm for the user to synchronize. If
 * there is one, it sends a single DROID_DANE_PH message whose whole payload sits in the header
 * built by getDaneNaglowka, with an empty body. odbierzKomunikatZwrotny takes LOGIN, SYNCH_STATUS,
 * SYNCH_DATA and SYNCH_OPIS from the reply header and stores the last three on the matching
 * UZYTKOWNICY row.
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
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikInterface;
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikSystemuAdm;
import pl.fenvidor.pm.base.synchronizacja.dane.Dana;
import pl.fenvidor.pm.base.synchronizacja.dane.Kolumna;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Cialo;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Naglowek;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Stopka;

public class DanePhSynchronizacja extends ModulAkcjiSynchronizowanychAbstract {

	private static final String TAG = "DanePhSynchronizacja";

	private static final long serialVersionUID = 1723042820851596043L;

	@Override
	protected List<Komunikat> komunikatyDoWyslania(
			BazaInterface bazaDanych, ParametryZadania parametryDodatkowe)
			throws ModulAkcjiSynchronizowanychException {
		List<Komunikat> result = new ArrayList<Komunikat>();
		
		Cursor c = null;
		try {
			// No columns and no rows, so the body is empty.
			List<Kolumna> kolumnyCiala = Arrays.asList();
			List<List<Object>> wartosciCiala = new ArrayList<List<Object>>();
			
			UzytkownikSystemuAdm uzytkownikSystemuAdm = new UzytkownikSystemuAdm(bazaDanych);
			UzytkownikInterface u = uzytkownikSystemuAdm.getUzytkownikDoSynchronizacji();
			// Without a user to synchronize, no message is produced and an empty list is returned.
			if(u!=null) {
				result.add(new Komunikat(this.getNazwaKomunikatu(), "dane_ph",
						new Naglowek(getDaneNaglowka(u)),
						new Cialo(kolumnyCiala, wartosciCiala),
						new Stopka(new ArrayList<Dana>())
				));
			}

			
		} catch (BazaSqlException e) {
			Log.e(TAG, "komunikatyDoWyslania", e);
			throw new ModulAkcjiSynchronizowanychException(
					"problem pobierania danych");
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		Log.d(TAG, "komunikatyDoWyslania size="+result.size());
		return result;
	}


	/**
	 * OPER repeats the message name, SYNCH_TYP is fixed to "U", and EMAIL and TELEFON are taken
	 * from the user exactly as stored.
	 */
	private List<Dana> getDaneNaglowka(UzytkownikInterface u) {

		List<Dana> daneNaglowka = new ArrayList<Dana>();
		daneNaglowka.add(Dana.createText("OPER", "DROID_DANE_PH"));
		daneNaglowka.add(Dana.createText("SYNCH_TYP", "U"));
		daneNaglowka.add(Dana.createText("EMAIL", u.getEmail()));
		daneNaglowka.add(Dana.createText("TELEFON", u.getTelefon()));
		return daneNaglowka;
	}

	@Override
	public WynikPrzetworzeniaModulu odbierzKomunikatZwrotny(BazaInterface bazaDanych, Komunikat komunikat)
			throws ModulAkcjiSynchronizowanychException {
		
		try {
			// Any failure while reading these header entries or updating the row is caught below
			// and rethrown as the module exception.
			final String headerPhLogin = komunikat.getDanaNaglByNazwa("LOGIN").asString();
			final String headerSynchStatus = komunikat.getDanaNaglByNazwa("SYNCH_STATUS").asString();
			final String headerSynchData = komunikat.getDanaNaglByNazwa("SYNCH_DATA").asString();
			final String headerSynchOpis = komunikat.getDanaNaglByNazwa("SYNCH_OPIS").asString();

			ContentValues cv = new ContentValues();
				
			cv.put("SYNCH_STATUS", headerSynchStatus);
			cv.put("SYNCH_DATA", headerSynchData);
			cv.put("SYNCH_OPIS", headerSynchOpis);

			Log.d(TAG, "odbierzKomunikatZwrotny headerPhLogin=" + headerPhLogin);

			// A single update runs inside a transaction; endTransaction in the finally block rolls
			// it back unless setTransactionSuccessful was reached.
			bazaDanych.beginTransaction();
			try {
				// The login is compared case-insensitively with identyfikator, so a reply login
				// "abc" updates a row stored as "ABC".
				bazaDanych.update("UZYTKOWNICY", cv, " upper(identyfikator) = upper(?) ",
						new String[] { headerPhLogin.toString() });
				bazaDanych.setTransactionSuccessful();
			} finally {
				bazaDanych.endTransaction();
			}
			
		} catch (Exception e) {
			Log.e(TAG, "odbierzKomunikatZwrotny", e);
			throw new ModulAkcjiSynchronizowanychException(
					"błędy aktualizacji zamówienia");
		}
		
		// The result is built from the reply's SYNCH_STATUS and SYNCH_OPIS fields; no body
		// positions are passed, since this reply's status is read from the header above.
		return WynikPrzetworzeniaModulu.createFromKomunikat(komunikat, "SYNCH_STATUS",
				"SYNCH_OPIS");
	}

	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		List<Parametr> res = new ArrayList<Parametr>();
		// EH-COMMAND carries the message name DROID_DANE_PH.
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));
		return res;
	}

	@Override
	protected String getNazwaKomunikatu() {
		return "DROID_DANE_PH";
	}

	@Override
	public String getPodsumowanieModulu(int iloscKomunikatow) {
		// With no message sent, the summary is an empty string.
		return iloscKomunikatow > 0 ? "Zaktualizowano email i telefon PH" : "";
	}

	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(int iloscKomunikatow) {
		return iloscKomunikatow > 0 ? OpisSynchronizacjiPozycja.Poziom.WARNING : OpisSynchronizacjiPozycja.Poziom.INFO;
	}

}
