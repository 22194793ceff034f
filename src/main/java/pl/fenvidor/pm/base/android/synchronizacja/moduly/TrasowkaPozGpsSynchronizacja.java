/*
 * Sends every row of zad_poz whose synch_status is '*' or '-', with its GPS coordinates, and
 * records the per-row statuses returned for them. komunikatyDoWyslania packs all such rows into
 * one Komunikat under a fixed operation header, or returns an empty list when there are none.
 * odbierzKomunikatZwrotny writes status, description and the reply's SYNCH_DATA to each row
 * matched by kod. Summary text and a WARNING level appear only for a positive message count.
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

/**
 * Wysyłka pozycji GPS na zadaniu
 */
public class TrasowkaPozGpsSynchronizacja extends
		ModulAkcjiSynchronizowanychAbstract {

	private static final long serialVersionUID = 1723042820851596043L;

	private static final String TAG = "TrasowkaPozGpsSynchronizacja";

	@Override
	protected String getNazwaKomunikatu() {
		return "DROID_TRASOWKI_POZ_GPS";
	}

	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		final List<Parametr> res = new ArrayList<Parametr>();
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));
		return res;
	}

	@Override
	protected List<Komunikat> komunikatyDoWyslania(
			final BazaInterface bazaDanych,
			final ParametryZadania parametryDodatkowe)
			throws ModulAkcjiSynchronizowanychException {
		final List<Komunikat> result = new ArrayList<Komunikat>();
		Cursor c = null;
		try {

			// Header of the single message: only the operation name, with no key value.
			final List<Dana> daneNaglowka = new ArrayList<Dana>();
			daneNaglowka.add(new Dana("OPER", TypDanej.tekst,
					"TRASOWKI_POZYCJE_GPS"));
			// Nine columns; their order must match the select list and the cursor reads below,
			// since body rows are positional lists.
			final List<Kolumna> kolumnyCiala = Arrays.asList(
					Kolumna.createInt("KOD"), Kolumna.createInt("TRYB_PRACY"),
					Kolumna.createInt("KOD_ZAD"), Kolumna.createReal("GPS_DL"),
					Kolumna.createReal("GPS_SZER"), Kolumna.createInt("START"),
					Kolumna.createText("DATA"), Kolumna.createInt("EKOD_ZAD"),
					Kolumna.createInt("ODBIORCY_KOD"));

			final List<List<Object>> wartosciCiala = new ArrayList<List<Object>>();

			// The query has no order by, so rows are sent in whatever order the database returns
			// them.
			c = bazaDanych
					.rawQuery(
							" select kod, tryb_pracy, kod_zad, gps_dl, gps_szer,"
									+ "start, data,ekod_zad, odbiorcy_kod "
									+ " from  zad_poz"
									+ " where synch_status in('*','-') ", null);
			if (c.moveToFirst()) {
				do {
					// Coordinates use getDouble to match the REAL columns GPS_DL and GPS_SZER;
					// every other numeric column uses getInt.
					wartosciCiala.add(Arrays.asList((Object) c.getInt(0), c
							.getInt(1), c.getInt(2), c.getDouble(3), c
							.getDouble(4), c.getInt(5), c.getString(6), c
							.getInt(7), c.getInt(8)));
				} while (c.moveToNext());

				// All pending positions form one message; an empty result list means nothing is
				// sent.
				result.add(new Komunikat(getNazwaKomunikatu(), "",
						new Naglowek(daneNaglowka), new Cialo(kolumnyCiala,
								wartosciCiala), new Stopka(
								new ArrayList<Dana>())));
			}

		} catch (final BazaSqlException e) {
			Log.e(TAG, "komunikatyDoWyslania", e);
			throw new ModulAkcjiSynchronizowanychException(
					"problem pobierania danych");
		} finally {
			// Closed on both success and failure; c stays null if rawQuery threw.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

	@Override
	public WynikPrzetworzeniaModulu odbierzKomunikatZwrotny(
			final BazaInterface baza, final Komunikat komunikat)
			throws ModulAkcjiSynchronizowanychException {

		try {

			// One ContentValues is reused for every row; all three keys are set anew each time, so
			// no value carries over from the previous row.
			final ContentValues cv = new ContentValues();
			final String headerSynchData = komunikat.getDanaNaglByNazwa(
					"SYNCH_DATA").asString();
			for (int i = 0; i < komunikat.getCialo().getIloscWierszy(); i++) {
				final List<Object> l = komunikat.getCialo().getWiersz(i);

				// Reply rows are positional: kod, status text, description; a value of another
				// type fails the cast and is caught below.
				final Integer kod = (Integer) l.get(0);
				final String synchStatus = (String) l.get(1);
				final String synchOpis = (String) l.get(2);

				cv.put("SYNCH_STATUS", synchStatus);
				cv.put("SYNCH_DATA", headerSynchData);
				cv.put("SYNCH_OPIS", synchOpis);

				// One transaction per row, so rows updated before a failure stay committed.
				baza.beginTransaction();
				try {
					// Rows are matched only by kod, the first body column.
					baza.update("zad_poz", cv, " kod = ? ", new String[] { kod
							.toString() });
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

		// Reached only when every row was written without an exception.
		return WynikPrzetworzeniaModulu.createFromKomunikat(komunikat,
				"SYNCH_STATUS", "SYNCH_OPIS");
	}

	@Override
	public String getPodsumowanieModulu(final int iloscKomunikatow) {
		return iloscKomunikatow > 0 ? "Wysłano pozycje GPS wizyty" : "";
	}

	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(
			final int iloscKomunikatow) {
		// Any positive count raises the level to WARNING; zero stays at INFO.
		return iloscKomunikatow > 0 ? OpisSynchronizacjiPozycja.Poziom.WARNING
				: OpisSynchronizacjiPozycja.Poziom.INFO;
	}

}
