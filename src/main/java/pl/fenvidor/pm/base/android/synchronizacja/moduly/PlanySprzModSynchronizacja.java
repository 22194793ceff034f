/*
 * Sends modified rows of PLANY_SPRZ_ODB whose synch_status is '*' or '-' and writes back the
 * per-row statuses returned for them. komunikatyDoWyslania reads those rows ordered by plan code
 * and builds one Komunikat per plan, with a header from getDaneNaglowka and a three-column body.
 * odbierzKomunikatZwrotny takes the plan code and SYNCH_DATA from the reply header and updates
 * each plan and recipient row named in the reply body.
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

public class PlanySprzModSynchronizacja extends ModulAkcjiSynchronizowanychAbstract {

	private static final long serialVersionUID = 1723042820851596043L;

	private static final String TAG = "PlanySprzModSynchronizacja";

	@Override
	protected String getNazwaKomunikatu() {
		// Used both as the EH-COMMAND request parameter and as the name of every message built
		// here.
		return "DROID_PLANY_SPRZ_MOD";
	}

	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		final List<Parametr> res = new ArrayList<Parametr>();
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));
		return res;
	}

	@Override
	public String getPodsumowanieModulu(final int iloscKomunikatow) {
		// Zero messages give empty summary text; any positive count gives the fixed text.
		return iloscKomunikatow > 0 ? "Wysłano plany sprzedażowe" : "";
	}

	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(
			final int iloscKomunikatow) {
		// Any positive count raises the level to WARNING; zero stays at INFO.
		return iloscKomunikatow > 0 ? OpisSynchronizacjiPozycja.Poziom.WARNING
				: OpisSynchronizacjiPozycja.Poziom.INFO;
	}

	@Override
	protected List<Komunikat> komunikatyDoWyslania(
			final BazaInterface bazaDanych,
			final ParametryZadania parametryDodatkowe)
			throws ModulAkcjiSynchronizowanychException {
		final List<Komunikat> result = new ArrayList<Komunikat>();
		Cursor c = null;
		try {

			// Column order must match the select list and the order of values added per row, since
			// body rows are positional lists.
			final List<Kolumna> kolumnyCiala = Arrays.asList(Kolumna
					.createInt("PLANY_SPRZ_KOD"), Kolumna
					.createInt("ODBIORCY_KOD"),
					Kolumna.createReal("WARTOSC_DO_ZREAL_ZMOD"));

			List<List<Object>> wartosciCiala = new ArrayList<List<Object>>();
			c = bazaDanych
					.rawQuery(
							"select PLANY_SPRZ_KOD,ODBIORCY_KOD, WARTOSC_DO_ZREAL_ZMOD from PLANY_SPRZ_ODB "
									+ " where synch_status in('*','-') order by PLANY_SPRZ_KOD", null);
			if (c.moveToFirst()) {
				// one message per sales plan: rows are ordered by plan code
				Integer planySprzKodOld = null;
				Integer planySprzKod = c.getInt(0);

				do {

					planySprzKod = c.getInt(0);

					Log.d(TAG, "planySprzKod=" + planySprzKod
							+ ",planySprzKodOld=" + planySprzKodOld);
					// A change of plan code closes the current group: for plan codes 5, 5, 7 the
					// message for plan 5 with two rows is emitted when the 7 is reached, and the
					// message for 7 after the loop. The null check keeps the first row from
					// emitting an empty message.
					if (planySprzKodOld != null
							&& !planySprzKodOld.equals(planySprzKod)) {

						result.add(new Komunikat(getNazwaKomunikatu(), ""
								+ planySprzKodOld, new Naglowek(
								getDaneNaglowka(planySprzKodOld)), new Cialo(
								kolumnyCiala, wartosciCiala), new Stopka(
								new ArrayList<Dana>())));
						Log.d(TAG, "new Komunikat");
						// Start an empty row list for the next plan.
						wartosciCiala = new ArrayList<List<Object>>();
					}

					wartosciCiala.add(Arrays.asList((Object) c.getInt(0), c
							.getInt(1), c.getDouble(2)));

					planySprzKodOld = planySprzKod;

				} while (c.moveToNext());

				// The last group is never closed inside the loop, so it is emitted here; this runs
				// only when the cursor had at least one row.
				result.add(new Komunikat(getNazwaKomunikatu(), ""
						+ planySprzKod, new Naglowek(
						getDaneNaglowka(planySprzKod)), new Cialo(
						kolumnyCiala, wartosciCiala), new Stopka(
						new ArrayList<Dana>())));
				Log.d(TAG, "new Komunikat");
			}

		} catch (final BazaSqlException e) {
			Log.e(TAG, "komunikatyDoWyslania", e);
			// The SQL error is logged with its stack trace and replaced by the module exception,
			// which carries only a fixed message.
			throw new ModulAkcjiSynchronizowanychException(
					"problem pobierania danych");
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Header of each outgoing message: the fixed operation name plus the plan code shared by all
	 * of its body rows.
	 */
	private List<Dana> getDaneNaglowka(final Integer planySprzKod) {
		final List<Dana> daneNaglowka = new ArrayList<Dana>();
		daneNaglowka.add(new Dana("OPER", TypDanej.tekst,
				"PLANY_SPRZ_MODYFIKACJA"));
		daneNaglowka.add(new Dana("PLANY_SPRZ_KOD", TypDanej.liczba_calkowita,
				planySprzKod));
		return daneNaglowka;
	}

	@Override
	public WynikPrzetworzeniaModulu odbierzKomunikatZwrotny(
			final BazaInterface baza, final Komunikat komunikat)
			throws ModulAkcjiSynchronizowanychException {
		try {
			// The plan code and sync date from the reply header apply to every body row.
			final Integer headerPlanySprzKod = komunikat.getDanaNaglByNazwa(
					"PLANY_SPRZ_KOD").asInteger();
			final String headerSynchData = komunikat.getDanaNaglByNazwa(
					"SYNCH_DATA").asString();
			final ContentValues cv = new ContentValues();
			for (int i = 0; i < komunikat.getCialo().getIloscWierszy(); i++) {
				// Reply rows are positional: recipient code, status text, description; a value of
				// another type fails the cast and ends processing through the catch below.
				final List<Object> l = komunikat.getCialo().getWiersz(i);
				final Integer wierszOdbiorcyKod = (Integer) l.get(0);
				final String synchStatus = (String) l.get(1);
				final String synchOpis = (String) l.get(2);
				cv.put("SYNCH_STATUS", synchStatus);
				cv.put("SYNCH_DATA", headerSynchData);
				cv.put("SYNCH_OPIS", synchOpis);
				// Each row gets its own transaction, so rows updated before a failure stay
				// committed.
				baza.beginTransaction();
				try {
					// The row is matched by the plan code from the header and the recipient code
					// from the body.
					baza.update("PLANY_SPRZ_ODB", cv,
							" plany_sprz_kod = ? and odbiorcy_kod=? ", new String[] {
									headerPlanySprzKod.toString(),
									wierszOdbiorcyKod.toString() });
					baza.setTransactionSuccessful();
				} finally {
					baza.endTransaction();
				}
			}
		} catch (final Exception e) {
			Log.e(TAG, "odbierzKomunikatZwrotny", e);
			throw new ModulAkcjiSynchronizowanychException(
					"błędy aktualizacji zamówienia");
		}
		// Reached only after every row was written; the status and description column names are
		// passed along.
		return WynikPrzetworzeniaModulu.createFromKomunikat(komunikat,
				"SYNCH_STATUS", "SYNCH_OPIS");
	}

}
