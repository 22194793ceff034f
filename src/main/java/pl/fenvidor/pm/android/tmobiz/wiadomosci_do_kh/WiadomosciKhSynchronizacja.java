/*
 * Builds outgoing messages carrying the stored message statuses per client, and applies the
 * statuses returned for them back to the local status table. komunikatyDoWyslania asks
 * WiadomosciKhDAO for the message codes to send and creates one Komunikat per code. Each one has a
 * header from getDaneNaglowka, a seven-column body with one row per client status, and an empty
 * footer. odbierzKomunikatZwrotny reads each returned row by position and updates
 * wiadomosc_klienta_status inside one transaction. It then builds the module result from the same
 * message. The remaining methods supply the fixed request parameter, the message name, and a
 * summary text and level that depend on the message count.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci_do_kh;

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
import pl.fenvidor.pm.base.android.utils.DBUtils;
import pl.fenvidor.pm.base.android.utils.Parametr;
import pl.fenvidor.pm.base.synchronizacja.dane.Dana;
import pl.fenvidor.pm.base.synchronizacja.dane.Kolumna;
import pl.fenvidor.pm.base.synchronizacja.dane.TypDanej;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Cialo;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Naglowek;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Stopka;

/**
 * Moduł wysyłający statusy wiadomości do KH
 * 
 * 
 */
public class WiadomosciKhSynchronizacja extends ModulAkcjiSynchronizowanychAbstract {

	private static final long serialVersionUID = 1723042820851596043L;
	private static final String TAG = "WiadomosciKhSynchronizacja";

	/**
	 * Produces one message per code from the DAO, so no codes gives an empty list. A
	 * BazaSqlException is logged and replaced by ModulAkcjiSynchronizowanychException, so the
	 * caller never gets a partial list.
	 */
	@Override
	protected List<Komunikat> komunikatyDoWyslania(final BazaInterface bazaDanych,
			final ParametryZadania parametryDodatkowe)
			throws ModulAkcjiSynchronizowanychException {
		final List<Komunikat> komunikaty = new ArrayList<Komunikat>();
		boolean transakcja = false;
		Cursor cKara = null;
		try {
			// The column order must match the order of values placed in each row below, since rows
			// are plain positional lists.
			final List<Kolumna> kolumnyCiala = Arrays.asList(
					Kolumna.createInt("WIADOMOSC_KOD"),
					Kolumna.createInt("KLIENT_KOD"),
					Kolumna.createText("STATUS"),
					Kolumna.createText("DATA_ODCZYTU"),
					Kolumna.createText("DATA_POTWIERDZENIA"),
					Kolumna.createText("TRESC_POTWIERDZENIA"),
					Kolumna.createText("SYNCH_TYP"));
			// The footer list stays empty, and this one instance is passed to every message built
			// in the loop.
			final List<Dana> daneStopki = new ArrayList<Dana>();

			final WiadomosciKhDAO dao = new WiadomosciKhDAO(bazaDanych);

			final List<Integer> listaKodowWiadomosci = dao
					.getKodyWiadomoscDoSynchronizacji();

			for (Integer kodWiadomosci : listaKodowWiadomosci) {
				// A fresh row list per code keeps each message's body limited to that code's
				// statuses. A code with no statuses still yields a message with zero rows.
				final List<List<Object>> wiersze = new ArrayList<List<Object>>();
				List<StatusWiadomosciKh> listaStatusow = dao
						.getStatusyWiadomosciKh(kodWiadomosci);
				for (StatusWiadomosciKh st : listaStatusow) {
					// Both dates are turned into text with DBUtils.timestampDBToStr so they fit
					// the text columns declared above.
					final List<Object> l = Arrays.<Object> asList(
							st.getKodWiadomosci(),
							st.getKodKlienta(),
							st.getStatus(),

							DBUtils.timestampDBToStr(st.getDataOdczytu()),
							DBUtils.timestampDBToStr(st
									.getDataPotwierdzenia()), st
									.getTrescPotwierdzenia(), st
									.getSynchTyp());
					wiersze.add(l);
					System.out.println("kod klienta " + st.getKodKlienta());
				}

				// The message code also becomes the message's string identifier; for example, code
				// 15 gives "15".
				final Komunikat wiadomosciKh = new Komunikat(
						getNazwaKomunikatu(), String.valueOf(kodWiadomosci),
						new Naglowek(getDaneNaglowka(kodWiadomosci)),
						new Cialo(kolumnyCiala, wiersze), new Stopka(
								daneStopki));
				komunikaty.add(wiadomosciKh);
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "komunikatyDoWyslania", e);
			throw new ModulAkcjiSynchronizowanychException(
					"problem pobierania danych");
		} finally {
			if (transakcja == true && cKara.isClosed() == false) {
				cKara.close();
			}
		}
		Log.d(TAG, "komunikatyDoWyslania size=" + komunikaty.size());
		return komunikaty;
	}

	/**
	 * Utworzenie danych nagłówka
	 * 
	 * @return Listę z danymi do umieszczenia w nagłówku komunikatu
	 */
	private List<Dana> getDaneNaglowka(final Integer kodWiadomosci) {
		// A new list is built on every call, holding OPER as text and KOD_WIADOMOSCI as an
		// integer.
		final List<Dana> daneNaglowka = new ArrayList<Dana>();
		daneNaglowka.add(new Dana("OPER", TypDanej.tekst,
				"WIADOMOSC_KH_AKTUALIZACJA"));
		daneNaglowka.add(new Dana("KOD_WIADOMOSCI", TypDanej.liczba_calkowita,
				kodWiadomosci));
		return daneNaglowka;
	}

	/**
	 * Expects returned rows laid out as message code, client code, status, date and description at
	 * positions 0 to 4. A wrong type there fails the cast and ends in the generic catch below.
	 */
	@Override
	public WynikPrzetworzeniaModulu odbierzKomunikatZwrotny(
			final BazaInterface bazaDanych, final Komunikat komunikat)
			throws ModulAkcjiSynchronizowanychException {

		// Records whether a transaction is open, so the catch block knows whether endTransaction
		// still has to be called.
		boolean transakcja = false;
		try {
			bazaDanych.beginTransaction();
			transakcja = true;

			// One ContentValues is reused and cleared for each row, so a SYNCH_TYP null put for
			// one row does not reach the next row's update.
			final ContentValues cv = new ContentValues();
			for (int i = 0; i < komunikat.getCialo().getIloscWierszy(); i++) {

				// pobranie danych zwrotnych
				final List<Object> l = komunikat.getCialo().getWiersz(i);
				final Integer wiadomoscKod = (Integer) l.get(0);
				final Integer klientKod = (Integer) l.get(1);
				final String synchStatus = (String) l.get(2);
				final String synchData = (String) l.get(3);
				final String synchOpis = (String) l.get(4);

				// uaktuanienie statusow
				cv.clear();
				// synch_status, synch_data, synch_opis
				cv.put("SYNCH_STATUS", synchStatus);
				cv.put("SYNCH_DATA", synchData);
				cv.put("SYNCH_OPIS", synchOpis);
				// synch_typ: dla poprawnie zapisanych - null
				if (SYNCH_STATUS.WIERSZ_POPRAWNIE_ZSYNCHRONIZOWANY.getKod()
						.equals(synchStatus)) {
					// SYNCH_TYP is cleared only for the correctly-synchronized status code; for
					// any other status the column is left as stored.
					cv.putNull("SYNCH_TYP");
				}

				// The row is matched on both message and client code, passed as strings built with
				// String.valueOf.
				bazaDanych.update("wiadomosc_klienta_status", cv,
						" wiadomosc_kod = ? and klient_kod =? ", new String[] {
								String.valueOf(wiadomoscKod),
								String.valueOf(klientKod) });

			}
			bazaDanych.setTransactionSuccessful();
			// The flag is cleared before endTransaction, so a failure inside endTransaction does
			// not lead the catch to call it a second time.
			transakcja = false;
			bazaDanych.endTransaction();

		} catch (final Exception e) {

			Log.e(TAG, "odbierzKomunikatZwrotny", e);
			// The transaction is ended without being marked successful. A failure at this point is
			// only logged, so the module exception below is still thrown.
			if (transakcja) {
				try {
					bazaDanych.endTransaction();
				} catch (final Exception e2) {
					Log.e(TAG, "odbierzKomunikatZwrotny endTransaction", e2);
				}
			}
			throw new ModulAkcjiSynchronizowanychException(
					"błędy aktualizacji wiadomosci do kh");
		}

		// Indices 2 and 4 are the status and description positions read in the loop above.
		return WynikPrzetworzeniaModulu.createFromKomunikat(komunikat,
				"SYNCH_STATUS", "SYNCH_OPIS", 2, 4);

	}

	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		final List<Parametr> res = new ArrayList<Parametr>();
		// The only fixed parameter is EH-COMMAND, set to the message name.
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));
		return res;
	}

	/**
	 * Pobranie nazwy komunikatu
	 * 
	 * @return Nazwa komunikatu z urządzenia obsługującego moduł
	 */
	@Override
	protected String getNazwaKomunikatu() {
		return "DROID_WIADOMOSCI_DO_KH";
	}

	@Override
	public String getPodsumowanieModulu(int iloscKomunikatow) {
		// Returns an empty string when no messages were sent.
		return (iloscKomunikatow > 0) ? ("Wysłano wiadomosci do Kh") : ("");
	}

	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(int iloscKomunikatow) {
		// For example, 0 messages gives INFO and 3 gives WARNING.
		return (iloscKomunikatow > 0) ? OpisSynchronizacjiPozycja.Poziom.WARNING
				: OpisSynchronizacjiPozycja.Poziom.INFO;
	}

}
