/*
 * Builds outgoing sync messages from filled-in surveys and applies the server's reply back to the
 * local tables. komunikatyDoWyslania reads every survey state waiting for sync through AnkietyDAO,
 * and for each one loads its pending answers through FormAnkietyDAO. It then emits one Komunikat
 * per survey, with a header from getDaneNaglowka and a body holding one row per answer.
 * odbierzKomunikatZwrotny takes one returned message and, in a single transaction, writes its
 * header status to ANKIETY_STAN and each body row's status to ankiety_odp_poz. The remaining
 * overrides give the message name, request parameters and the summary text and level shown after a
 * sync.
 */
package pl.fenvidor.pm.android.tmobiz.ankiety.synchronizacja;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.ankiety.AnkietaOdp;
import pl.fenvidor.pm.android.tmobiz.ankiety.AnkietaStan;
import pl.fenvidor.pm.android.tmobiz.ankiety.AnkietyDAO;
import pl.fenvidor.pm.android.tmobiz.ankiety.FormAnkietyDAO;
import pl.fenvidor.pm.android.tmobiz.ankiety.STATUS_ANKIETY;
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
 * Synchronizacja wypełnionych ankiet
 * 
 */
public class AnkietySynchronizacja extends ModulAkcjiSynchronizowanychAbstract {

	private static final String TAG = "AnkietaSynchronizacja";
	private static final long serialVersionUID = 1723042820851596043L;

	/**
	 * Tworzy listę komunikatów do wysłania
	 * 
	 * @param bazaDanych
	 *            Baza danych, z której odczytywane są przesyłane zmiany
	 * @param parametryDodatkowe
	 *            Parametry dodatkowe umożliwiające wikonanie tej metody
	 * @return Liste komunikatów do wysłania
	 */
	@Override
	protected List<Komunikat> komunikatyDoWyslania(BazaInterface bazaDanych, ParametryZadania parametryDodatkowe)
			throws ModulAkcjiSynchronizowanychException {

		// Holds one message per survey state. It stays empty when nothing is waiting for sync, and
		// then nothing is sent.
		List<Komunikat> result = new ArrayList<Komunikat>();
		Cursor c = null;

		try {
			// The column order here must match, position for position, the value order of each
			// body row built in the inner loop below. A mismatch would label the values with the
			// wrong columns.
			List<Kolumna> kolumnyCiala = Arrays.asList(Kolumna.createInt("ID"), Kolumna.createInt("ODBIORCY_KOD"),
					Kolumna.createInt("ANKIETY_KOD"), Kolumna.createInt("PYTANIA_KOD"),
					Kolumna.createInt("OPCJE_KOD"), Kolumna.createText("TEKST"), Kolumna.createText("SYNCH_STATUS"),
					Kolumna.createText("SYNCH_TYP"));

			List<AnkietaStan> listaAnkietStan = new ArrayList<AnkietaStan>();
			FormAnkietyDAO ankietyOdp = new FormAnkietyDAO(bazaDanych);
			AnkietyDAO formularze = new AnkietyDAO(bazaDanych);
			try {
				// Survey states waiting for sync. Each one becomes its own message, keyed by its
				// survey and recipient codes.
				listaAnkietStan = formularze.getAnkietyStanDoSynchronizacji();

				// Pętla po nagłówkach
				for (AnkietaStan ankietaStan : listaAnkietStan) {

					// A fresh row list for every survey, so each message carries only that
					// survey's answers. A survey with no pending answers still gets a message,
					// with an empty body.
					List<List<Object>> wartosciCiala = new ArrayList<List<Object>>();

					Integer ankietaKod = ankietaStan.getAnkietyKod();
					Integer ankietaOdb = ankietaStan.getOdbiorcyKod();

					// Pobranie odpowiedzi dla nagłówka
					List<AnkietaOdp> listaAnkietaOdp = ankietyOdp.getOdpDoSynchronizacji(ankietaOdb, ankietaKod);

					// Pętla po odpowiedziach
					for (AnkietaOdp odp : listaAnkietaOdp) {

						// wiersz ciala

						List<Object> l = Arrays.<Object> asList(odp.getId(), ankietaOdb, ankietaKod,
								odp.getPytaniaKod(), odp.getOpcjeKod(), odp.getTekst(), odp.getSynchStatus(),
								odp.getSynchTyp());
						// The row holds id, recipient, survey, question, option, text, sync status
						// and sync type, in the same order as kolumnyCiala.
						wartosciCiala.add(l);
					}

					// dodanie komunikatu z ankietą
					result.add(new Komunikat(getNazwaKomunikatu(), "" + ankietaStan + ankietaOdb, new Naglowek(
							getDaneNaglowka(ankietaStan)), new Cialo(kolumnyCiala, wartosciCiala), new Stopka(
							new ArrayList<Dana>())));
				}
			} catch (BazaSqlException e) {
				// A database read error is logged and turned into the module exception. Messages
				// already built are discarded with it.
				Log.e(TAG, "komunikatyDoWyslania", e);
				throw new ModulAkcjiSynchronizowanychException("błędy odczytu odpowiedzi do ankiet");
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
	 * Metoda aktualizująca danymi z komunikatu odebranego z serwera dane w
	 * bazie.
	 * 
	 * @param bazaDanych
	 *            Baza danych, w której ma nastąpić aktualizacja.
	 * @param komunikat
	 *            zwrotny do odebrania.
	 * @return Obiekt WynikPrzetworzeniaModulu, zawierający status przetworzenia
	 *         (OK lub błąd) i ewentualną treść błędu.
	 */
	@Override
	public WynikPrzetworzeniaModulu odbierzKomunikatZwrotny(BazaInterface bazaDanych, Komunikat komunikat)
			throws ModulAkcjiSynchronizowanychException {

		// Tracks whether the catch block must still end an open transaction.
		boolean transakcjaRozpoczeta = false;
		try {

			// The survey and recipient codes in the header select the single ANKIETY_STAN row to
			// update.
			Integer headerKodAnkiety = komunikat.getDanaNaglByNazwa("ANKIETY_KOD").asInteger();
			Integer headerKodOdbiorcy = komunikat.getDanaNaglByNazwa("ODBIORCY_KOD").asInteger();

			// status, data, opis dla nagłówka
			String headerSynchStatus = komunikat.getDanaNaglByNazwa("SYNCH_STATUS").asString();
			String headerSynchData = komunikat.getDanaNaglByNazwa("SYNCH_DATA").asString();
			String headerSynchOpis = komunikat.getDanaNaglByNazwa("SYNCH_OPIS").asString();

			// The header is read before the transaction starts, so a missing or malformed header
			// fails without leaving a transaction open.
			bazaDanych.beginTransaction();
			transakcjaRozpoczeta = true;
			ContentValues cv = new ContentValues();

			cv.put("SYNCH_STATUS", headerSynchStatus);
			// Only the success code clears SYNCH_TYP and moves the survey to the SEND state. Any
			// other status is stored as-is, and the survey stays in its current state.
			if (SYNCH_STATUS.WIERSZ_POPRAWNIE_ZSYNCHRONIZOWANY.getKod().equals(headerSynchStatus)) {
				cv.putNull("SYNCH_TYP");
				cv.put("STAN", STATUS_ANKIETY.SEND.getKod());
			}

			cv.put("SYNCH_DATA", headerSynchData);
			cv.put("SYNCH_OPIS", headerSynchOpis);

			// The codes are passed as string bind arguments in the same order as the two
			// placeholders: recipient first, then survey.
			bazaDanych
					.update("ANKIETY_STAN", cv, " odbiorcy_kod = ? and ankiety_kod =? ",
							new String[] { String.valueOf(headerKodOdbiorcy), String.valueOf(headerKodAnkiety) });

			// ciało komunikatu zwrotnego
			for (int i = 0; i < komunikat.getCialo().getIloscWierszy(); i++) {

				// Each reply row is read by position: 0 is the answer id, 1 the status, 2 the date
				// and 3 the description.
				List<Object> l = komunikat.getCialo().getWiersz(i);
				Integer idOdpowiedzi = (Integer) l.get(0);

				// status, data, opis dla wiersza
				String synchStatus = (String) l.get(1);
				String synchData = (String) l.get(2);
				String synchOpis = (String) l.get(3);

				// The same ContentValues is reused. Clearing it keeps the header's STAN and
				// SYNCH_TYP values from being written into answer rows.
				cv.clear();
				cv.put("SYNCH_STATUS", synchStatus);

				if (SYNCH_STATUS.WIERSZ_POPRAWNIE_ZSYNCHRONIZOWANY.getKod().equals(synchStatus)) {
					cv.putNull("SYNCH_TYP");
				}

				cv.put("SYNCH_DATA", synchData);
				cv.put("SYNCH_OPIS", synchOpis);

				bazaDanych.update("ankiety_odp_poz", cv, " id = ? ", new String[] { String.valueOf(idOdpowiedzi) });

			}

			// The flag is reset before endTransaction, so if ending fails, the catch block does
			// not try to end the transaction a second time.
			bazaDanych.setTransactionSuccessful();
			transakcjaRozpoczeta = false;
			bazaDanych.endTransaction();
		} catch (Exception e) {
			Log.e(TAG, "odbierzKomunikatZwrotny", e);
			// The transaction is ended without being marked successful, so none of the updates
			// from this message are kept.
			if (transakcjaRozpoczeta) {
				try {
					bazaDanych.endTransaction();
				} catch (Exception e2) {
					Log.e(TAG, "odbierzKomunikatZwrotny", e2);
				}
			}
			// Any failure, including a cast error from an unexpected row value, is reported as the
			// same module exception.
			throw new ModulAkcjiSynchronizowanychException("błędy aktualizacji odpowiedzi do ankiet");
		}

		// Positions 1 and 3 point at the status and description columns of the reply rows, the
		// same positions read in the loop above.
		return WynikPrzetworzeniaModulu.createFromKomunikat(komunikat, "SYNCH_STATUS", "SYNCH_OPIS", 1, 3);
	}

	/**
	 * The header tells the server which survey and recipient the answers belong to. It also
	 * carries the fill date and the local sync status and type.
	 */
	private List<Dana> getDaneNaglowka(AnkietaStan ankietaStan) {
		List<Dana> daneNaglowka = new ArrayList<Dana>();

		daneNaglowka.add(new Dana("OPER", TypDanej.tekst, "ANKIETY_ODPOWIEDZI"));
		daneNaglowka.add(new Dana("ANKIETY_KOD", TypDanej.liczba_calkowita, ankietaStan.getAnkietyKod()));
		daneNaglowka.add(new Dana("ODBIORCY_KOD", TypDanej.liczba_calkowita, ankietaStan.getOdbiorcyKod()));
		// The stored fill timestamp is converted to text with DBUtils, because the header field is
		// typed as text.
		daneNaglowka.add(new Dana("DATA_WYP", TypDanej.tekst, DBUtils.timestampDBToStr(ankietaStan.getDataWyp())));
		daneNaglowka.add(new Dana("SYNCH_STATUS", TypDanej.tekst, ankietaStan.getSynchStatus()));
		daneNaglowka.add(new Dana("SYNCH_TYP", TypDanej.tekst, ankietaStan.getSynchTyp()));

		return daneNaglowka;
	}

	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		List<Parametr> res = new ArrayList<Parametr>();
		// The request parameter EH-COMMAND carries the same name as the messages,
		// DROID_ANKIETY_MOD.
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));
		return res;
	}

	@Override
	protected String getNazwaKomunikatu() {
		return "DROID_ANKIETY_MOD";
	}

	@Override
	public String getPodsumowanieModulu(int iloscKomunikatow) {
		// A summary is produced only when something was sent. For example, 0 messages gives an
		// empty string, and 3 gives the sent-answers text.
		return iloscKomunikatow > 0 ? "Wysłano odpowiedzi do ankiet" : "";
	}

	// Poziom rozróżnia dialog z opisem synchronizacji (info)
	// oraz ostrzegawczy (przesłano komunikaty)
	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(int iloscKomunikatow) {
		// Sending at least one message raises the summary to WARNING. Otherwise it stays INFO.
		return iloscKomunikatow > 0 ? OpisSynchronizacjiPozycja.Poziom.WARNING : OpisSynchronizacjiPozycja.Poziom.INFO;
	}
}
