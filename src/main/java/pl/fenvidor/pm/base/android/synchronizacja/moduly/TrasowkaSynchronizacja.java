/*
 * Sends the locally stored trasówki (tasks) with their activities to the server as messages and
 * applies the server's replies to the local PP_ZADANIA and PP_CZYNNOSCI tables. The outgoing path
 * builds one message per task: the task's own fields go in the header, and each activity of that
 * task is one body row. The reply path receives one returned message, reads the server's ekod,
 * status, date and description for the task and for each activity, and writes them back inside a
 * single transaction. When the header status is the success code, rows flagged with synch_typ 'D'
 * are deleted and SYNCH_TYP is nulled on the updated rows. The remaining overrides give the
 * command name, which is used both as the message name and as the EH-COMMAND request parameter,
 * and the summary text and level.
 */
package pl.fenvidor.pm.base.android.synchronizacja.moduly;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.moduly.ModulAkcjiSynchronizowanychAbstract;
import pl.fenvidor.pm.base.android.moduly.WynikPrzetworzeniaModulu;
import pl.fenvidor.pm.base.android.moduly.wyjatki.ModulAkcjiSynchronizowanychException;
import pl.fenvidor.pm.base.android.synchronizacja.ParametryZadania;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciDAO;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.trasowki.TrasowkiDAO;
import pl.fenvidor.pm.base.android.utils.DBUtils;
import pl.fenvidor.pm.base.android.utils.Parametr;
import pl.fenvidor.pm.base.synchronizacja.dane.Dana;
import pl.fenvidor.pm.base.synchronizacja.dane.Kolumna;
import pl.fenvidor.pm.base.synchronizacja.dane.TypDanej;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Cialo;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Naglowek;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Stopka;

public class TrasowkaSynchronizacja extends ModulAkcjiSynchronizowanychAbstract {

	private static final long serialVersionUID = 1723042820851596043L;
	private static final String TAG = "TrasowkaSynchronizacja";

	@Override
	protected List<Komunikat> komunikatyDoWyslania(BazaInterface bazaDanych,
			ParametryZadania parametryDodatkowe)
			throws ModulAkcjiSynchronizowanychException {
		Log.d(TAG, "komunikatyDoWyslania");

		List<Komunikat> result = new ArrayList<Komunikat>();

		Cursor c = null;
		boolean kursorOtwarty = false;
		try {

			// The body column list is built once per call and shared by every task's message. Each
			// body row below must list its values in exactly this order and count, 16 columns,
			// because the Cialo pairs values with columns by position.
			final List<Kolumna> kolumnyCiala = Arrays.asList(new Kolumna[] {
					Kolumna.createText("SYNCH_TYP"),
					Kolumna.createInt("KOD"),
					Kolumna.createInt("PP_ZADANIA_KOD"),
					Kolumna.createInt("EKOD"),
					Kolumna.createInt("PP_CZYN_TYPY_KOD"),
					Kolumna.createInt("KOLEJNOSC"),
					Kolumna.createText("OPIS"),
					Kolumna.createText("KOMENTARZ"),
					Kolumna.createText("DATA_WYK_START"),
					Kolumna.createText("DATA_WYK_STOP"),
					Kolumna.createText("STATUS_WYK"),
					Kolumna.createText("KTO_PLANUJE"),
					Kolumna.createInt("CZAS_WYKONANIA"),
					Kolumna.createText("DATA_N_PLAN_N_WYK"),
					Kolumna.createText("NAZWA"),
					Kolumna.createInt("KOD_ANKIETY")
			});

			// Each task yields its own message, so the result holds one Komunikat per task
			// returned here. A task with no activities still produces a message, with an empty
			// body.
			for (Trasowka zadanie : TrasowkiDAO.getTrasowkiZBazyWszystkie(
					bazaDanych, true)) {

				List<List<Object>> wartosciCiala = new ArrayList<List<Object>>();

				for (Czynnosc cz : CzynnosciDAO.getCzynnosciZBazyWszystkie(
						bazaDanych, zadanie, true)) {
					// The values are in the same order as kolumnyCiala. The three timestamps are
					// turned into text through DBUtils to match their text-typed columns.
					List<Object> l = Arrays.asList(new Object[] {
							cz.getSynchTyp(),
							cz.getKod(),
							cz.getPpZadaniaKod(),
							cz.getEkod(),
							cz.getPpCzynTypyKod(),
							cz.getKolejnosc(),
							cz.getOpis(),
							cz.getKomentarz(),
							DBUtils.timestampDBToStr(cz.getDataWykStart()),
							DBUtils.timestampDBToStr(cz.getDataWykStop()),
							cz.getStatusWyk(),
							cz.getKtoPlanuje(),
							cz.getCzasWykonania(),
							DBUtils.timestampDBToStr(cz.getDataNPlanNWyk()),
							cz.getNazwa(),
							cz.getKodAnkiety()
					});

					wartosciCiala.add(l);
				}

				// The task code is converted to text by string concatenation. The footer is always
				// an empty list of data.
				Komunikat k = new Komunikat(
						getNazwaKomunikatu(),
						zadanie.getKod() + "",
						new Naglowek(getDaneNaglowka(zadanie)),
						new Cialo(kolumnyCiala, wartosciCiala),
						new Stopka(new ArrayList<Dana>()));
				result.add(k);
			}
			Log.d(TAG, "new Komunikat");
		} finally {
			if (kursorOtwarty && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Builds the 20 header fields of a task's message. OPER is a fixed operation marker and is not
	 * taken from the task. Some header names differ from the body names for similar data: CZAS_WYK
	 * here and CZAS_WYKONANIA in the body, and GPS_SZ, which is read from getGpsSzer.
	 */
	private List<Dana> getDaneNaglowka(Trasowka zadanie) {
		List<Dana> daneNaglowka = new ArrayList<Dana>();
		daneNaglowka.add(new Dana("OPER", TypDanej.tekst,
				"TRASOWKA_MODYFIKACJA"));
		daneNaglowka.add(new Dana("SYNCH_TYP", TypDanej.tekst, zadanie
				.getSynchTyp()));
		daneNaglowka
				.add(new Dana("KOD", TypDanej.liczba_calkowita, zadanie
						.getKod()));
		daneNaglowka.add(new Dana("EKOD", TypDanej.liczba_calkowita, zadanie
				.getEkod()));
		daneNaglowka.add(new Dana("ODBIORCY_KOD",
				TypDanej.liczba_calkowita, zadanie.getOdbiorcyKod()));
		daneNaglowka.add(new Dana("CZAS_WYK", TypDanej.liczba_calkowita,
				zadanie.getCzasWykonania()));
		daneNaglowka.add(new Dana("GPS_DL",
				TypDanej.liczba_rzeczywista, zadanie.getGpsDl()));
		daneNaglowka.add(new Dana("GPS_SZ",
				TypDanej.liczba_rzeczywista, zadanie.getGpsSzer()));
		daneNaglowka.add(new Dana("DATA_PLAN", TypDanej.tekst, DBUtils
				.timestampDBToStr(zadanie.getDataPlan())));
		daneNaglowka.add(new Dana("DATA_WYK_START", TypDanej.tekst,
				DBUtils.timestampDBToStr(zadanie.getDataWykStart())));
		daneNaglowka.add(new Dana("DATA_WYK_STOP", TypDanej.tekst, DBUtils
				.timestampDBToStr(zadanie.getDataWykStop())));
		// The boolean visit flag is sent as integer 1 or 0, because the field is declared as an
		// integer type.
		daneNaglowka.add(new Dana("CZY_WIZYTA",
				TypDanej.liczba_calkowita, zadanie.isCzyWizyta() ? 1 : 0));
		daneNaglowka.add(new Dana("OPIS", TypDanej.tekst, zadanie
				.getOpis()));
		daneNaglowka.add(new Dana("KOMENTARZ", TypDanej.tekst,
				zadanie.getKomentarz()));
		daneNaglowka.add(new Dana("STATUS_WYK", TypDanej.tekst,
				zadanie.getStatusWyk()));
		daneNaglowka.add(new Dana("STAN_LICZNIKA",
				TypDanej.liczba_calkowita, zadanie.getStanLicznika()));
		daneNaglowka.add(new Dana("NR_REJ", TypDanej.tekst, zadanie
				.getNrRej()));
		daneNaglowka.add(new Dana("NAZWA", TypDanej.tekst, zadanie
				.getNazwa()));
		daneNaglowka.add(new Dana("PLANOWANE_Z_PDA", TypDanej.tekst,
				zadanie.getPlanowaneZPda()));
		daneNaglowka.add(new Dana("DATA_N_PLAN_N_WYK", TypDanej.tekst,
				DBUtils.timestampDBToStr(zadanie.getDataNPlanNWyk())));
		return daneNaglowka;
	}

	@Override
	public WynikPrzetworzeniaModulu odbierzKomunikatZwrotny(
			BazaInterface bazaDanych, Komunikat komunikat)
			throws ModulAkcjiSynchronizowanychException {

		boolean transakcjaOtwarta = false;
		try {
			// All header values are read before the transaction starts. A missing or malformed
			// header therefore fails with transakcjaOtwarta still false, and the catch block does
			// not try to end a transaction that was never begun.
			Integer headerKodZadaniaWgPh = komunikat
					.getDanaNaglByNazwa("KOD_WG_PH").asInteger();
			Integer headerEKodZadania = komunikat.getDanaNaglByNazwa("EKOD")
					.asInteger();
			String headerSynchStatus = komunikat
					.getDanaNaglByNazwa("SYNCH_STATUS").asString();
			String headerSynchData = komunikat.getDanaNaglByNazwa("SYNCH_DATA")
					.asString();
			String headerSynchOpis = komunikat.getDanaNaglByNazwa("SYNCH_OPIS")
					.asString();

			Log.d(TAG, "odbierzKomunikatZwrotny kod=" + headerKodZadaniaWgPh
					+ ",headerSynchStatus='" + headerSynchStatus + "'");

			// The flag is set right after the transaction begins, so the catch block ends only a
			// transaction that is really open. Ending it without setTransactionSuccessful rolls
			// back every delete and update made so far.
			bazaDanych.beginTransaction();
			transakcjaOtwarta = true;

			// Only on the success status is the task row deleted, and only if it is locally
			// flagged synch_typ 'D'. The update below then finds no row for a deleted task.
			if (SYNCH_STATUS.WIERSZ_POPRAWNIE_ZSYNCHRONIZOWANY.getKod().equals(
					headerSynchStatus)) {
				bazaDanych.delete("PP_ZADANIA", " synch_typ='D' and kod = ?  ",
						new String[] { headerKodZadaniaWgPh.toString() });
			}

			ContentValues cv = new ContentValues();
			cv.put("EKOD", headerEKodZadania);
			cv.put("SYNCH_STATUS", headerSynchStatus);
			if (SYNCH_STATUS.WIERSZ_POPRAWNIE_ZSYNCHRONIZOWANY.getKod().equals(
					headerSynchStatus)) {
				// Nulling SYNCH_TYP marks the row as no longer pending. On any other status,
				// SYNCH_TYP is left untouched, so the row is still sent next time.
				cv.putNull("SYNCH_TYP");
			}
			cv.put("SYNCH_DATA", headerSynchData);
			cv.put("SYNCH_OPIS", headerSynchOpis);

			// The update is keyed only by the task code from KOD_WG_PH, not by synch_typ. Any
			// remaining task row with that code gets the server's ekod, status, date and
			// description.
			bazaDanych.update("PP_ZADANIA", cv, " kod = ?  ",
					new String[] { headerKodZadaniaWgPh.toString() });

			// Each body row describes one activity of the reply. Position 0 is the task code, 2 is
			// the activity code, 3 is the ekod, 4 is the status, 5 is the date and 6 is the
			// description.
			for (int i = 0; i < komunikat.getCialo().getIloscWierszy(); i++) {

				List<Object> l = komunikat.getCialo().getWiersz(i);
				// The casts throw ClassCastException if the server sends other types. The catch
				// below then rolls back the whole reply, including the task update.
				Integer kodZadania = (Integer) l.get(0);
				Integer integer = (Integer) l.get(1);
				Integer kodCzynnosci = (Integer) l.get(2);
				Integer ekodCzynnosci = (Integer) l.get(3);
				String synchStatus = (String) l.get(4);
				String synchData = (String) l.get(5);
				String synchOpis = (String) l.get(6);

				// The delete and the SYNCH_TYP clearing for activities depend on the task-level
				// header status, while the activity's own status from position 4 is only stored.
				if (SYNCH_STATUS.WIERSZ_POPRAWNIE_ZSYNCHRONIZOWANY.getKod()
						.equals(headerSynchStatus)) {
					bazaDanych
							.delete("PP_CZYNNOSCI",
									" synch_typ='D' and pp_zadania_kod = ? and kod=?  ",
									new String[] { kodZadania.toString(),
											kodCzynnosci.toString() });
				}

				// aktualizacja modyfikacji czynnosci
				cv.clear();
				// The ContentValues object is reused, and the clear above removes the task-level
				// values, so a task's SYNCH_TYP null does not carry over to an activity whose
				// header status differs.
				cv.put("EKOD", ekodCzynnosci);
				cv.put("SYNCH_STATUS", synchStatus);
				if (SYNCH_STATUS.WIERSZ_POPRAWNIE_ZSYNCHRONIZOWANY.getKod()
						.equals(headerSynchStatus)) {
					cv.putNull("SYNCH_TYP");
				}
				cv.put("SYNCH_DATA", synchData);
				cv.put("SYNCH_OPIS", synchOpis);

				bazaDanych
						.update("PP_CZYNNOSCI",
								cv,
								" pp_zadania_kod = ? and kod=? ",
								new String[] { kodZadania.toString(),
										kodCzynnosci.toString() });
			}

			// zarejestrowanie powodzenia transakcji
			bazaDanych.setTransactionSuccessful();
			// The flag is cleared before endTransaction, so if endTransaction itself throws, the
			// catch block does not end the transaction a second time.
			transakcjaOtwarta = false;
			bazaDanych.endTransaction();
		} catch (Exception e) {
			Log.e(TAG, "odbierzKomunikatZwrotny", e);
			if (transakcjaOtwarta) {
				bazaDanych.endTransaction();
			}
			// Callers receive only this fixed message. The underlying exception is available only
			// through the log call above.
			throw new ModulAkcjiSynchronizowanychException(
					"błędy aktualizacji zamówienia");
		}

		// The numbers 4 and 6 match the body positions the loop reads as row status and row
		// description.
		return WynikPrzetworzeniaModulu.createFromKomunikat(komunikat,
				"SYNCH_STATUS", "SYNCH_OPIS", 4, 6);
	}

	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		List<Parametr> res = new ArrayList<Parametr>();
		// The command name is sent as the EH-COMMAND request parameter, so it must stay the same
		// as the message name.
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));
		return res;
	}

	@Override
	protected String getNazwaKomunikatu() {
		return "DROID_TRASOWKI_MOD";
	}

	@Override
	public String getPodsumowanieModulu(int iloscKomunikatow) {
		// The summary text is empty unless at least one message was processed.
		return iloscKomunikatow > 0 ? "Wysłano trasówki" : "";
	}

	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(int iloscKomunikatow) {
		// Any processed message raises the summary level to WARNING; zero messages gives INFO.
		return iloscKomunikatow > 0 ? OpisSynchronizacjiPozycja.Poziom.WARNING : OpisSynchronizacjiPozycja.Poziom.INFO;
	}

}
