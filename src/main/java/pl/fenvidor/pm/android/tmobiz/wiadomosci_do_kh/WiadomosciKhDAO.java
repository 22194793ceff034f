package pl.fenvidor.pm.android.tmobiz.wiadomosci_do_kh;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.utils.DBUtils;

/**
 * Reads customer messages from wiadomosc_klienta with their per-customer rows in
 * wiadomosc_klienta_status, and updates those status rows through the given BazaInterface.
 */
public class WiadomosciKhDAO implements Serializable {

	private static final long serialVersionUID = 1645607884535019664L;

	private static final String TAG = "WiadomosciKhDAO";

	private final BazaInterface baza;

	public WiadomosciKhDAO(BazaInterface aBaza) {
		this.baza = aBaza;
	}

	/**
	 * Zwraca przesłane do wskazego klienta wiadomości (nie uwzględnia ich
	 * statusu)
	 * 
	 * @throws BazaSqlException
	 *             jesli wystąpił problem z bazą danych
	 */
	public ArrayList<WiadomoscKh> getWiadomosciDoKlientaWszystkie(
			Integer klientKod) throws BazaSqlException {
		return getWiadomosciDoKlienta(klientKod, false);
	}

	/**
	 * Zwraca przesłane do wskazego klienta wiadomości do odczytu: cykliczne,
	 * bez statusu, nieodczytane lub odczytane i niepotwierdzone
	 * 
	 * @throws BazaSqlException
	 *             jesli wystąpił problem z bazą danych
	 */
	public ArrayList<WiadomoscKh> getWiadomosciDoKlientaDoOdczytu(
			Integer klientKod) throws BazaSqlException {
		return getWiadomosciDoKlienta(klientKod, true);
	}

	/**
	 * Zwraca przesłane do wskazego klienta wiadomości o statusach okresłonych
	 * parametrem
	 * 
	 * @param doOdczytania
	 *            -true-jesli chcemy uzyskać tyko nieodczytane i odczytane
	 *            ale niepotwierdzone
	 */
	private ArrayList<WiadomoscKh> getWiadomosciDoKlienta(Integer klientKod,
			boolean doOdczytania) throws BazaSqlException {

		Cursor c = null;
		ArrayList<WiadomoscKh> listaWiadomosci = new ArrayList<WiadomoscKh>();
		StringBuilder sql = new StringBuilder();
		List<String> parametry = new ArrayList<String>();

		try {
			sql.append(" select wiad.kod, wiad.temat, wiad.typ_zawartosci, wiad.priorytet, wiad.potwierdzenie, ");
			sql.append(" wiad.zawartosc, wiad.wariant_trwania, wiad.data_od, wiad.data_do, status.status, ");
			sql.append(" wiad.tresc_wyswietlana, status.synch_status ");
			sql.append(" from wiadomosc_klienta wiad inner join wiadomosc_klienta_status status ");
			sql.append(" on status.wiadomosc_kod = wiad.kod ");
			sql.append(" where status.klient_kod = ? ");
			parametry.add(String.valueOf(klientKod));
			/*
			 * uzyskaj tyko te dla których data końcowa jest w bieżącym dniu lub
			 * później
			 */
			sql.append(" and substr(wiad.data_do,1,10) >= ? ");
			// The comparison is on text, so it holds only while dataToStr produces the same layout
			// as the first 10 characters of data_do.
			parametry.add(baza.dataToStr(new Date()));
			/* warunek uzyskania tylko wiadomości do odczytu */
			if (doOdczytania) {
				// Parameters are added in the same order as their placeholders appear; inserting a
				// condition elsewhere shifts every later binding.
				sql.append("  and ( ");
				/*
				 * czy komunikat cykliczny w podanym okresie
				 */
				sql.append(" wiad.wariant_trwania = ? or ");
				// Cyclic messages within their period are shown whatever their status.
				parametry
						.add(String
								.valueOf(WARIANT_TRWANIA_WIADOMOSCI_KH.CYKLICZNA_W_PODANYM_ORESIE
										.getKod()));
				/*
				 * czy komunikat cykliczny do potwierdzenia (nieodcz/odcz ale
				 * niepotw)
				 */
				sql.append(" (wiad.wariant_trwania = ? and (status.status is not null and status.status <> ?)) or ");
				// Cyclic messages needing confirmation stay until the status becomes "2". A null
				// status fails this branch but is caught by the "is null" branch below.
				parametry
						.add(String
								.valueOf(WARIANT_TRWANIA_WIADOMOSCI_KH.CYKLICZNA_DO_POTWIERDZENIA
										.getKod()));
				parametry
						.add(String
								.valueOf(STATUS_WIADOMOSCI_KH.ODCZYTANA_I_POTWIERDZONA
										.getKodStatusu()));
				/*
				 * czy bez statusu
				 */
				sql.append(" status.status is null or ");
				// status nieodczytany
				sql.append(" status.status = ? or ");
				parametry.add(STATUS_WIADOMOSCI_KH.NIEODCZYTANA.getKodStatusu());
				// status odczytany ale niepotwierdzony
				sql.append(" (status.status = ? and wiad.potwierdzenie = '1')");
				// Read messages remain only when they require confirmation, stored as '1' in
				// potwierdzenie.
				parametry.add(STATUS_WIADOMOSCI_KH.ODCZYTANA.getKodStatusu());
				sql.append(") ");
			}
			/*
			 * sortuj nadając największą wagę statusowi wiadomości, a potem
			 * priorytetowi i wymaganemu potwierdzeniu
			 */
			sql.append(" order by status.status asc, wiad.priorytet desc, wiad.potwierdzenie desc, wiad.data_od ");
			// Status sorts as text: in SQLite null comes first, then unread "0", read "1" and
			// confirmed "2".
			c = baza.rawQuery(sql.toString(), parametry.toArray(new String[0]));
			/* zbuduj obiekty wiadomości */
			if (c.moveToFirst())
				do {
					// Column indexes follow the select list. Both flags are true only for the text
					// "1".
					WiadomoscKh wiadomosc = new WiadomoscKh(c.getInt(0), c
							.getString(1), c.getString(2),
							"1".equals(c.getString(3)), "1"
									.equals(c.getString(4)), c.getString(5), c
									.getInt(6),
							DBUtils.strToTimestampDB(c.getString(7)),
							DBUtils.strToTimestampDB(c.getString(8)), c
									.getString(9), c.getString(10),
							c.getString(11));
					// The select does not return klient_kod, so the requested code is set on each
					// message.
					wiadomosc.setKlientKod(klientKod);
					listaWiadomosci.add(wiadomosc);
				} while (c.moveToNext());
		} catch (BazaSqlException e) {
			Log.e(TAG, "getWiadomosciDoKlienta", e);
			// Logged and rethrown; the cursor is still closed in finally.
			throw e;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}

		return listaWiadomosci;
	}

	/**
	 * Zwraca kody wiadomości, których statusy oczekują na synchronizację
	 */
	public List<Integer> getKodyWiadomoscDoSynchronizacji()
			throws BazaSqlException {

		Cursor c = null;
		List<Integer> listaKodowWiadomosci = new ArrayList<Integer>();
		StringBuilder sql = new StringBuilder();
		List<String> parametry = new ArrayList<String>();

		try {
			// Distinct, because several customers can have status rows for one message. '-' and
			// '*' are the synch_status values this query treats as awaiting synchronization.
			sql.append(" select distinct st.wiadomosc_kod ");
			sql.append(" from wiadomosc_klienta_status st  ");
			sql.append(" where st.synch_status in('-','*') ");
			c = baza.rawQuery(sql.toString(), parametry.toArray(new String[0]));

			if (c.moveToFirst())
				do {
					listaKodowWiadomosci.add(c.getInt(0));
				} while (c.moveToNext());

		} catch (BazaSqlException e) {
			Log.e(TAG, "getKodyWiadomoscDoSynchronizacji", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return listaKodowWiadomosci;
	}

	/**
	 * Zaznacz status wiadomości jako odczytana
	 */
	public void zaznaczStatusWiadomosciJakoOdczytana(WiadomoscKh w) throws BazaSqlException {

		// Database errors are logged and passed on to the caller.
		try {

			ContentValues cv = new ContentValues();

			cv.put("data_odczytu", DBUtils.timestampDBToStr(new Date()));
			cv.put("status", STATUS_WIADOMOSCI_KH.ODCZYTANA.getKodStatusu());
			cv.put("synch_status",
					SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
			// A read mark always schedules a synchronization of all fields.
			cv.put("synch_typ",
					WIADOMOSC_KH_SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod());

			/* jako odczytaną zaznacza się tylko wiadomość nieodczytaną */
			if (w.getStatus().equals(STATUS_WIADOMOSCI_KH.NIEODCZYTANA)) {
				// The check uses the status held in w, not the one in the database, and w is not
				// updated afterwards.
				baza.update("wiadomosc_klienta_status", cv,
						" wiadomosc_kod= ? and klient_kod = ?", new String[] {
								"" + w.getKod(), w.getKlientKod() + ""
						});
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "zaznaczWiadomoscOdczytana", e);
			throw e;
		}
	}

	/**
	 * Zaznacz status wiadomości jako odczytana i potwierdzona
	 */
	public void zaznaczStatusWiadomoscJakoOdczytanaPotwierdzona(
			WiadomoscKh w, String podpisBase64) throws BazaSqlException {
		// As with the read mark, database errors are logged and passed on.
		try {

			ContentValues cv = new ContentValues();
			/*
			 * wiadomość może być jeszcze nieodczytana, jeśli od razu ją
			 * potwierdzają
			 */
			if (w.getStatus().equals(STATUS_WIADOMOSCI_KH.NIEODCZYTANA)) {
				/*
				 * ustaw także dzisiejszą datę odczytu, synchronizowane będą
				 * wszystkie pola
				 */
				cv.put("data_odczytu", DBUtils.timestampDBToStr(new Date()));
				cv.put("synch_typ",
						WIADOMOSC_KH_SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod());
			} else if (SYNCH_STATUS.WIERSZ_POPRAWNIE_ZSYNCHRONIZOWANY.getKod()
					.equals(w.getSynchStatus())) {
				/*
				 * wiersz już zsynchronizowany, zmieniana będzie tylko data
				 * potwierdzenia
				 */
				cv.put("synch_typ",
						WIADOMOSC_KH_SYNCH_TYP.UPDATE_DATY_POTWIERDZENIA
								.getKod());
			} else
				cv.put("synch_typ",
						WIADOMOSC_KH_SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod());

			// Confirmation date, status, synch_status and signature are set in every branch. Only
			// data_odczytu and synch_typ depend on the earlier state.
			cv.put("data_potwierdzenia", DBUtils.timestampDBToStr(new Date()));
			cv.put("status",
					STATUS_WIADOMOSCI_KH.ODCZYTANA_I_POTWIERDZONA.getKodStatusu());
			cv.put("synch_status",
					SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
			cv.put("tresc_potwierdzenia", podpisBase64);

			baza.update("wiadomosc_klienta_status", cv,
					" wiadomosc_kod= ? and klient_kod = ? ", new String[] {
							"" + w.getKod(), w.getKlientKod() + ""
					});
		} catch (BazaSqlException e) {
			Log.e(TAG, "zaznaczWiadomoscOdczytanaPotwierdzona", e);
			throw e;
		}
	}

	/**
	 * Zwraca listę statusów wiadomości oczekujących na synchronizację
	 */
	public List<StatusWiadomosciKh> getStatusyWiadomosciKh(Integer kodWiadomosci)
			throws BazaSqlException {

		// Returns only rows for kodWiadomosci still marked '-' or '*'. An empty list means nothing
		// is pending.
		Cursor c = null;
		List<StatusWiadomosciKh> listaStatusow = new ArrayList<StatusWiadomosciKh>();
		StringBuilder sql = new StringBuilder();
		List<String> parametry = new ArrayList<String>();

		try {
			sql.append(" select distinct st.wiadomosc_kod, st.klient_kod, st.status,");
			sql.append(" st.data_odczytu, st.data_potwierdzenia, st.tresc_potwierdzenia, st.synch_typ ");
			sql.append(" from wiadomosc_klienta_status st ");
			sql.append(" where st.wiadomosc_kod = ? ");
			parametry.add(String.valueOf(kodWiadomosci));
			/*
			 * tylko wiersze do synchronizacji
			 */
			sql.append(" and st.synch_status in('-','*') ");
			c = baza.rawQuery(sql.toString(), parametry.toArray(new String[0]));
			if (c.moveToFirst())
				do {
					// Null dates and a null synch_typ stay null instead of being parsed. Column
					// order must match the constructor arguments.
					StatusWiadomosciKh status = new StatusWiadomosciKh(c
							.getInt(0), c.getInt(1), c.getString(2), c
							.isNull(3) ? null : DBUtils.strToTimestampDB(c
							.getString(3)),
							c.isNull(4) ? null : DBUtils.strToTimestampDB(c
									.getString(4)), c.getString(5),
							c.isNull(6) ? null : WIADOMOSC_KH_SYNCH_TYP
									.byKod(c.getString(6)));
					listaStatusow.add(status);
				} while (c.moveToNext());
		} catch (BazaSqlException e) {
			Log.e(TAG, "getWiadomosci", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return listaStatusow;
	}
	
}
