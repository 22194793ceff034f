/*
 * Synchronisation module that sends locally pending messages to the server and applies the
 * server's replies to the local tables. komunikatyDoWyslania reads pending messages through
 * WiadomosciDAO and turns each one into a Komunikat whose header comes from getDaneNaglowka and
 * whose body rows are the message's attachments. odbierzKomunikatZwrotny takes one reply and
 * updates the message row and its attachment rows inside a single transaction, keyed by the local
 * message id. The name from getNazwaKomunikatu labels every outgoing message and is also sent as
 * the EH-COMMAND request parameter.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci;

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
import pl.fenvidor.pm.base.android.synchronizacja.zalaczniki.ZalacznikWiadomosci;
import pl.fenvidor.pm.base.android.synchronizacja.zalaczniki.ZalacznikiDAO;
import pl.fenvidor.pm.base.android.utils.DBUtils;
import pl.fenvidor.pm.base.android.utils.Parametr;
import pl.fenvidor.pm.base.synchronizacja.dane.Dana;
import pl.fenvidor.pm.base.synchronizacja.dane.Kolumna;
import pl.fenvidor.pm.base.synchronizacja.dane.TypDanej;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Cialo;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Naglowek;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Stopka;

public class WiadomosciSynchronizacja extends ModulAkcjiSynchronizowanychAbstract {

	private static final long serialVersionUID = 1723042820851596043L;
	private static final String TAG = "WiadomosciSynchronizacja";

	@Override
	protected List<Komunikat> komunikatyDoWyslania(BazaInterface bazaDanych,
			ParametryZadania parametryDodatkowe)
			throws ModulAkcjiSynchronizowanychException {

		List<Komunikat> result = new ArrayList<Komunikat>();

		// pobranie listy wiadomości do wysłania na serwer
		Cursor c = null;
		try {
			// Built once and shared by every message body; each body row must supply its values in
			// this column order.
			final List<Kolumna> kolumnyCiala = Arrays.asList(
					Kolumna.createInt("ID"),
					Kolumna.createInt("ID_WIAD"),
					Kolumna.createText("ORG_PLIK"),
					Kolumna.createBlobBase64("PLIK_KODOWANY"));


			WiadomosciDAO dao = new WiadomosciDAO(bazaDanych);
			
			//tworzenie DAO dla załączników
			ZalacznikiDAO zalDao =new ZalacznikiDAO(bazaDanych);
			
			
			for (Wiadomosc wiadDoSynchro : dao.getWiadomosciDoSynchronizacji()) {
				
				//pobieranie załączników
				List<List<Object>> wartosciCiala = new ArrayList<List<Object>>();
				// Attachments are looked up by the local message id, the same key the reply later
				// uses to update them.
				List<ZalacznikWiadomosci> zalacznikiWiadomosci = zalDao.getZalacznikiDoWyslania(wiadDoSynchro.getId());
				
				
				//zapisanie załączników w komunikacie ciała (ID, ID_WIAD, ORG_PLIK, PLIK_KODOWANY)
				for (ZalacznikWiadomosci zalacznik : zalacznikiWiadomosci) {
					// The Object casts make Arrays.asList produce a List<Object> that matches the
					// body rows type.
					List<Object> l =  Arrays.asList((Object)zalacznik.getId(),
							(Object) zalacznik.getId_wiadomosci(),
							(Object) zalacznik.getSciezka(),
							(Object) zalacznik.getSciezka());
					wartosciCiala.add(l);
				}
				
				// The local id as text identifies the message; a message with no attachments gets
				// an empty body, and the footer is always empty.
				result.add(new Komunikat(getNazwaKomunikatu(), "" + wiadDoSynchro.getId(),
						new Naglowek(getDaneNaglowka(wiadDoSynchro)),
						new Cialo(kolumnyCiala, wartosciCiala),
						new Stopka(new ArrayList<Dana>())));
			}
		} catch (BazaSqlException e) {
			// A database error ends the whole method, so no partial list of messages is returned.
			Log.e(TAG, "komunikatyDoWyslania", e);
			throw new ModulAkcjiSynchronizowanychException(
					"problem pobierania danych");
		} finally {
			if (c != null && !c.isClosed()) {				
				c.close();
			}
		}

		Log.d(TAG, "komunikatyDoWyslania size=" + result.size());
		return result;
	}

	/**
	 * Header values sent for one message. STATUS is always sent as WYSLANA whatever the local
	 * status, and flags are sent as "T" or "N".
	 */
	private List<Dana> getDaneNaglowka(Wiadomosc wiad) {
		List<Dana> daneNaglowka = new ArrayList<Dana>();

		daneNaglowka.add(new Dana("OPER", TypDanej.tekst,
				"WIADOMOSC_AKTUALIZACJA"));
				daneNaglowka.add(new Dana("ID", TypDanej.liczba_calkowita,
						wiad.getId()));
				daneNaglowka.add(new Dana("EKOD", TypDanej.liczba_calkowita,
						wiad.getEkod()));
				daneNaglowka.add(new Dana("RE_ID", TypDanej.liczba_calkowita,
						wiad.getIdWiadOdpowiedz()));
				daneNaglowka.add(new Dana("DATA", TypDanej.tekst, DBUtils
						.timestampDBToStr(wiad.getData())));
				daneNaglowka.add(new Dana("TEMAT", TypDanej.tekst, wiad
						.getTemat()));
				daneNaglowka.add(new Dana("TRESC", TypDanej.tekst, wiad
						.getTresc()));
				daneNaglowka.add(new Dana("ODBIORCY", TypDanej.tekst, wiad
						.getStringZKodowOdbiorcow()));
				daneNaglowka.add(new Dana("PRIORYTET", TypDanej.tekst, wiad
						.getPriorytet().getKodPriorytetu()));
				daneNaglowka.add(new Dana("STATUS", TypDanej.tekst,
						STATUS_WIADOMOSCI.WYSLANA.getKodStatusu()));
				daneNaglowka.add(new Dana("SMS", TypDanej.tekst,
						wiad.isWiadomoscSms() ? "T" : "N"));
				daneNaglowka.add(new Dana("SYNCH_TYP", TypDanej.tekst, wiad
						.getSynchTyp()));


				// Only for received messages, and only the first recipient's read and deleted
				// flags are sent, so such a message needs at least one recipient.
				if (wiad.getStatus().equals(STATUS_WIADOMOSCI.ODEBRANA)) {
					daneNaglowka.add(new Dana("ODCZYTANA", TypDanej.tekst, wiad
							.getListaOdbiorcow().get(0).isPrzeczytana() ? "T" : "N"));
					daneNaglowka.add(new Dana("USUNIETA", TypDanej.tekst, wiad
							.getListaOdbiorcow().get(0).isUsunieta() ? "T" : "N"));
				}

				return daneNaglowka;
	}

	@Override
	public WynikPrzetworzeniaModulu odbierzKomunikatZwrotny(
			BazaInterface bazaDanych, Komunikat komunikat)
					throws ModulAkcjiSynchronizowanychException {

		// Any failure while reading the header or updating the database, including a missing
		// header field, is logged and rethrown as a module exception.
		try {
			final Integer headerEKod = komunikat.getDanaNaglByNazwa("EKOD")
					.asInteger();
			final Integer headerLokalnyKod = komunikat.getDanaNaglByNazwa(
					"LOKALNY_KOD").asInteger();
			final String headerSynchStatus = komunikat.getDanaNaglByNazwa(
					"SYNCH_STATUS").asString();
			final String headerSynchData = komunikat.getDanaNaglByNazwa(
					"SYNCH_DATA").asString();
			final String headerSynchOpis = komunikat.getDanaNaglByNazwa(
					"SYNCH_OPIS").asString();

			ContentValues cv = new ContentValues();
			cv.put("EKOD", headerEKod);
			cv.put("SYNCH_STATUS", headerSynchStatus);
			cv.put("SYNCH_DATA", headerSynchData);
			cv.put("SYNCH_OPIS", headerSynchOpis);
			// SYNCH_TYP is cleared only when the reply reports a correct sync; other statuses
			// leave it as it was.
			if (SYNCH_STATUS.WIERSZ_POPRAWNIE_ZSYNCHRONIZOWANY.getKod().equals(
					headerSynchStatus)) {
				cv.putNull("SYNCH_TYP");
			}
			// STATUS is set to WYSLANA only when the server's code differs from the local one,
			// e.g. local 5 and EKOD 120 mark the message sent, while equal codes leave STATUS
			// unchanged.
			if (!headerEKod.equals(headerLokalnyKod)) {
				cv.put("STATUS", STATUS_WIADOMOSCI.WYSLANA.getKodStatusu());
			}
			Log.d(TAG, "odbierzKomunikatZwrotny headerLokalnyKod="
					+ headerLokalnyKod + ", headerEKod=" + headerEKod);

			// Attachment rows receive only the reply's sync status.
			ContentValues cv2 = new ContentValues();
			cv2.put("SYNCH_STATUS", headerSynchStatus);

			// Both updates are committed together. The attachment rows are matched on id_wiad equal
			// to the local message id.
			bazaDanych.beginTransaction();
			try {
				bazaDanych.update("WIADOMOSC", cv, " id = ? ", new String[] {headerLokalnyKod.toString()});
				bazaDanych.update("zalaczniki_wiadomosci",cv2 , " id_wiad = ? ", new String[] {headerLokalnyKod.toString()});
				bazaDanych.setTransactionSuccessful();
			} finally {
				bazaDanych.endTransaction();
			}

		} catch (Exception e) {
			Log.e(TAG, "odbierzKomunikatZwrotny", e);
			throw new ModulAkcjiSynchronizowanychException(
					"błędy aktualizacji zamówienia");
		}

		// The module result is read from the reply's SYNCH_STATUS and SYNCH_OPIS headers.
		return WynikPrzetworzeniaModulu.createFromKomunikat(komunikat,
				"SYNCH_STATUS", "SYNCH_OPIS");
	}

	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		List<Parametr> res = new ArrayList<Parametr>();
		// Carries the same name that labels the outgoing messages.
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));
		return res;
	}

	@Override
	protected String getNazwaKomunikatu() {
		return "DROID_WIADOMOSC_OD_PH";
	}

	@Override
	public String getPodsumowanieModulu(int iloscKomunikatow) {
		// One message gives "Wysłano 1 wiadomość", any higher count uses the "wiadomości" form,
		// e.g. 5 gives "Wysłano 5 wiadomości", and zero or a negative count gives an empty text.
		if (iloscKomunikatow > 0) {
			if (iloscKomunikatow == 1) {
				return "Wysłano 1 wiadomość";
			} else {
				return "Wysłano " + iloscKomunikatow + " wiadomości";
			}
		} else {
			return "";
		}
	}

	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(int iloscKomunikatow) {
		// W przypadku informacji o braku komunikatów
		// poziom to INFO, w przeciwnym WARNING
		if (iloscKomunikatow > 0) {
			return OpisSynchronizacjiPozycja.Poziom.WARNING;
		} else {
			return OpisSynchronizacjiPozycja.Poziom.INFO;
		}
	}
}
