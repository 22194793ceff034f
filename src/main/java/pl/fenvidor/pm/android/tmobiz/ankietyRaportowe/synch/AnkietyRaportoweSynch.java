/*
 * Synchronization module that sends product survey answers and applies the server's reply. The
 * outgoing side builds one message per realization returned by the DAO, with a header from
 * getDaneNaglowka and a body holding one row per answered column. The realization id doubles as
 * the message identifier. The reply side reads a header and rows from the returned message and
 * writes their sync status, date and description back to the realization table and its column
 * table inside one transaction. The remaining overrides supply the message name, which is also the
 * EH-COMMAND request parameter, and the summary text and level shown after synchronization.
 */
package pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.synch;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.ankiety.STATUS_ANKIETY;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.AnkietaTowRealPozycja;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.AnkietaTowarowaRealizacja;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.AnkietyTowaroweDAO;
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
 * Modul akcji synchronizowanej wysylania odpowiedzi do ankiet towarowych
 * 
 * 
 */
public class AnkietyRaportoweSynch extends ModulAkcjiSynchronizowanychAbstract {

	/**
	 * Tag
	 */
	private static final String TAG = "AnkietyRaportoweSynch";
	/**
	 * Serial
	 */
	private static final long serialVersionUID = 1723042820851596043L;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<Komunikat> komunikatyDoWyslania(BazaInterface bazaDanych,
			final ParametryZadania parametryDodatkowe)
			throws ModulAkcjiSynchronizowanychException {
		List<Komunikat> result = new ArrayList<Komunikat>();
		Cursor c = null;
		try {
			// This column order must match the order of values placed in each row below: ID,
			// NR_WIERSZA, ID_REALIZACJI, KOD_KOLUMNY, WARTOSC.
			final List<Kolumna> kolumnyCiala = Arrays.asList(Kolumna.createInt("ID"),
					Kolumna.createInt("NR_WIERSZA"), Kolumna.createInt("ID_REALIZACJI"),
					Kolumna.createInt("KOD_KOLUMNY"), Kolumna.createText("WARTOSC"));

			List<List<Object>> wartosciCiala = new ArrayList<List<Object>>();

			AnkietyTowaroweDAO ankietyTowaroweDAO = new AnkietyTowaroweDAO(
					bazaDanych);
			try {
				for (final AnkietaTowarowaRealizacja ankietaReal : ankietyTowaroweDAO
						.getRealizacjeAnkietSynchro()) {
					// A fresh list per realization keeps each message's body limited to that
					// realization's own columns.
					wartosciCiala = new ArrayList<List<Object>>();
					Integer idRealizacji = ankietaReal.getId();

					for (AnkietaTowRealPozycja realKol : ankietyTowaroweDAO
							.getRealizacjeKolumnAnkietSynchro(idRealizacji)) {
				
						final List<Object> l = Arrays.asList(realKol.getId(),
								realKol.getNrWiersza(),
								idRealizacji,
								realKol.getKodKolumny(),
								realKol.getWartosc());

						wartosciCiala.add(l);
					}

					// The id is turned into text by concatenation, e.g. 42 becomes "42".
					result.add(new Komunikat(getNazwaKomunikatu(),
							idRealizacji + "",
							new Naglowek(getDaneNaglowka(ankietaReal)),
							new Cialo(kolumnyCiala, wartosciCiala),
							new Stopka(new ArrayList<Dana>())));
				}
			} catch (BazaSqlException e) {

				// A database error ends the loop, but messages built before it are still returned.
				e.printStackTrace();
			}

			Log.d(TAG, "new Komunikat");
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Przygotowuje dane naglowka do komunikatu
	 * 
	 * @param ankietaReal
	 * @return
	 */
	private List<Dana> getDaneNaglowka(AnkietaTowarowaRealizacja ankietaReal) {
		List<Dana> daneNaglowka = new ArrayList<Dana>();
		// The header fields are the operation name, followed by the realization's id, survey code,
		// recipient code, realization date as text, and its sync status and type.
		daneNaglowka.add(new Dana("OPER", TypDanej.tekst,
				"ANKIETY_TOWAROWE_ODPOWIEDZI"));
		daneNaglowka
				.add(new Dana("ID", TypDanej.liczba_calkowita, ankietaReal
						.getId()));
		daneNaglowka.add(new Dana("ANKIETY_KOD", TypDanej.liczba_calkowita,
				ankietaReal.getKodAnkiety()));

		daneNaglowka.add(new Dana("ODBIORCY_KOD", TypDanej.liczba_calkowita,
				ankietaReal.getKodOdbiorcy()));
		daneNaglowka.add(new Dana("DATA_REAL", TypDanej.tekst, DBUtils
				.timestampDBToStr(ankietaReal.getDataRealizacji())));

		daneNaglowka.add(new Dana("SYNCH_STATUS", TypDanej.tekst, ankietaReal
				.getSynchStatus()));
		daneNaglowka.add(new Dana("SYNCH_TYP", TypDanej.tekst, ankietaReal
				.getSynchTyp()));
		return daneNaglowka;
	}

	@Override
	public WynikPrzetworzeniaModulu odbierzKomunikatZwrotny(
			BazaInterface bazaDanych, Komunikat komunikat)
			throws ModulAkcjiSynchronizowanychException {

		boolean wTransakcji = false;
		try {
			// Any exception raised while reading these reply header fields is caught below and
			// turned into ModulAkcjiSynchronizowanychException.
			Integer headerIdLokalny = komunikat.getDanaNaglByNazwa(
					"ID_LOKALNY").asInteger();
			String headerSynchStatus = komunikat.getDanaNaglByNazwa(
					"SYNCH_STATUS").asString();

			String headerSynchData = komunikat
					.getDanaNaglByNazwa("SYNCH_DATA").asString();

			String headerSynchOpis = komunikat
					.getDanaNaglByNazwa("SYNCH_OPIS").asString();

			// The transaction begins only after the header has been read; wTransakcji tells the
			// catch block whether endTransaction still has to be called.
			bazaDanych.beginTransaction();
			wTransakcji = true;

			ContentValues cv = new ContentValues();

			cv.put("SYNCH_STATUS", headerSynchStatus);

			// Only when the header reports a correctly synchronized row is SYNCH_TYP cleared and
			// STATUS set to SEND; otherwise only the status, date and description are written.
			if (SYNCH_STATUS.WIERSZ_POPRAWNIE_ZSYNCHRONIZOWANY.getKod().equals(
					headerSynchStatus)) {
				cv.putNull("SYNCH_TYP");
				cv.put("STATUS", STATUS_ANKIETY.SEND.getKod());
			}

			cv.put("SYNCH_DATA", headerSynchData);

			cv.put("SYNCH_OPIS", headerSynchOpis);

			// The realization row is matched by its local _id taken from ID_LOKALNY.
			bazaDanych.update("ankiety_towarowe_realizacje", cv, " _id = ? ",
					new String[] { String.valueOf(headerIdLokalny) });

			List<Object> l = null;

			// Each body row holds the local column id, status, date and description at indexes 0
			// to 3. A value of another type makes a cast fail, which aborts the whole transaction.
			for (int i = 0; i < komunikat.getCialo().getIloscWierszy(); i++) {
				l = komunikat.getCialo().getWiersz(i);

				Integer idKolRealLokalny = (Integer) l.get(0);
				String synchStatus = (String) l.get(1);
				String synchData = (String) l.get(2);
				String synchOpis = (String) l.get(3);

				// The same ContentValues is reused, so it is cleared to keep the header-only
				// STATUS key out of the column rows.
				cv.clear();

				cv.put("SYNCH_STATUS", synchStatus);
				// Whether SYNCH_TYP is cleared depends on the header status, not on this row's own
				// status.
				if (SYNCH_STATUS.WIERSZ_POPRAWNIE_ZSYNCHRONIZOWANY.getKod()
						.equals(headerSynchStatus)) {
					cv.putNull("SYNCH_TYP");
				}
				cv.put("SYNCH_DATA", synchData);

				cv.put("SYNCH_OPIS", synchOpis);

				bazaDanych.update("ankiety_towarowe_realizacje_kolumny", cv,
						" _id = ? ", new String[] { String
								.valueOf(idKolRealLokalny) });

			}

			// The transaction is marked successful before it ends. wTransakcji is reset first so
			// that a failure inside endTransaction does not lead to a second endTransaction call
			// in the catch block.
			bazaDanych.setTransactionSuccessful();
			wTransakcji = false;
			bazaDanych.endTransaction();
		} catch (Exception e) {
			StringBuilder logBuilder = new StringBuilder();
			logBuilder.append("odbierzKomunikatZwrotny");
			Log.e(TAG, logBuilder.toString(), e);
			if (wTransakcji) {
				try {
					// Ends the transaction without it having been marked successful.
					bazaDanych.endTransaction();
				} catch (Exception ex) {
					Log.e(TAG, "endTransaction", ex);
				}
			}
			// The cause is only logged above, not attached to the thrown exception.
			throw new ModulAkcjiSynchronizowanychException(
					"błędy aktualizacji odpowiedzi do ankiet");
		}
		// The module result is built from the reply, reading its status from SYNCH_STATUS and its
		// description from SYNCH_OPIS.
		return WynikPrzetworzeniaModulu.createFromKomunikat(komunikat,
				"SYNCH_STATUS", "SYNCH_OPIS", Integer.valueOf(1),
				Integer.valueOf(3));
	}

	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		List<Parametr> res = new ArrayList<Parametr>();
		// The EH-COMMAND parameter carries the same name as the messages.
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));
		return res;
	}

	@Override
	protected String getNazwaKomunikatu() {
		return "DROID_ANKIETY_TOWAROWE_MOD";
	}

	@Override
	public String getPodsumowanieModulu(int iloscKomunikatow) {
		String podsumowanie = "";
		// With zero messages the summary stays empty.
		if (iloscKomunikatow > 0) {
			podsumowanie = "Wysłano odpowiedzi do ankiet towarowych";
		}
		return podsumowanie;
	}

	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(int iloscKomunikatow) {
		// Any sent message raises the summary level to WARNING; none leaves it at INFO.
		return iloscKomunikatow > 0 ? OpisSynchronizacjiPozycja.Poziom.WARNING
				: OpisSynchronizacjiPozycja.Poziom.INFO;
	}

}
