/*
 * Reads and writes new-customer records in the karta_nowi_kh table through the BazaInterface given
 * to the constructor. Both public readers share one query builder. It selects every column in a
 * fixed order and maps each row into a NowyKlientKH by column position. The synchronisation reader
 * only adds a filter on synch_status. Both public save methods share one writer. It builds a
 * ContentValues from the object and stamps the dates and the sync status. It then updates by id
 * when the object has one, or otherwise takes max(id)+1 as a new id and inserts.
 */
package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami;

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

public class NowyKlientKHDAO implements Serializable {

	private static final String TAG = "NowyKlientKHDAO";

	private static final long serialVersionUID = -8139443598416914557L;

	/**
	 * Database handle used for every query, update and insert; it is set once in the constructor.
	 */
	private BazaInterface baza;

	public NowyKlientKHDAO(BazaInterface baza) {
		this.baza = baza;
	}

	/**
	 * 
	 * @return - lista nowych klientów KH do synchronizacji
	 * @throws BazaSqlException
	 *             - wyjatek zgloszony przez kod obslugi bazy
	 */
	public List<NowyKlientKH> getNowiKlienciKHDoSynchro()
			throws BazaSqlException {
		// Passing true limits the read to rows whose synch_status is '-' or '*'.
		return getNowiKlienciKH(true);
	}

	/**
	 * 
	 * @return - lista nowych klientów KH do wyświetlenia na widoku
	 * @throws BazaSqlException
	 *             - wyjatek zgloszony przez kod obslugi bazy
	 */
	public List<NowyKlientKH> getNowiKlienciKHDoWidoku()
			throws BazaSqlException {
		// Passing false adds no where clause, so every row of karta_nowi_kh is returned.
		return getNowiKlienciKH(false);
	}

	/**
	 * The select is built one column at a time. The order of these appends fixes the cursor
	 * indexes 0 to 37 read below, so adding, removing or moving a column here means moving the
	 * matching constructor argument in the same way.
	 */
	private List<NowyKlientKH> getNowiKlienciKH(boolean tylkoDoSynchronizacji)
			throws BazaSqlException {
		final List<NowyKlientKH> wynik = new ArrayList<NowyKlientKH>();
		final StringBuilder sql = new StringBuilder();
		sql.append("select ");
		sql.append(NowyKlientKH.idDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.przynalDoSieciDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.kodLokDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.kodGlobDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.doWyslaniaDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.dataWystLokDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.dataOstModyfikacjiDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.kodKHEsoftDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.nazwaKHDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.nipDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.wlascicielImieDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.wlascicielNazwiskoDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.kodPlatnikaDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.emailDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.telefonDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.adresKodDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.adresMiastoDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.adresUlicaDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.osobaZamImieDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.osobaZamNazwiskoDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.rodzajDzialalnosciOpcjaDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.rodzajDzialalnosciOpisDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.iloscKasDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.szacPowierzchniaDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.kanalZaopatrzDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.szacObrotDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.handlujeAlkoholemDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.handlujeNabialemDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.najwieksiDostawcyOpisDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.planowaneDzialaniaDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.czestoscZakupowNabialDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.czestoscZakupowSuchyDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.otoczenieBiznesoweDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.uwagiOgolneDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.synchStatusDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.synchDataDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.synchOpisDBColumn);
		sql.append(", ");
		sql.append(NowyKlientKH.synchTypDBColumn);
		sql.append(" ");
		sql.append("from karta_nowi_kh ");
		// The filter is appended after the table name; without it the query has no where clause.
		if (tylkoDoSynchronizacji) {
			sql.append(" where synch_status in('-','*') ");

		}
		Cursor c = null;
		try {
			c = baza.rawQuery(sql.toString(), null);
			// Logs the number of matched rows at debug level only; the result does not depend on
			// it.
			Log.d(TAG, "cursor size: " + c.getCount());
			// moveToFirst is false for an empty result, so no rows gives an empty list, never
			// null.
			if (c.moveToFirst()) {
				do {
					// Integer columns are checked with isNull before getInt because getInt cannot
					// return null; this keeps a missing value as null in the object instead of
					// turning it into a number. Indexes 5 and 6 are the two date strings,
					// converted by DBUtils.strToTimestampDB.
					wynik.add(new NowyKlientKH(c.isNull(0) ? null : c.getInt(0),
							c.getString(1), c.isNull(2) ? null : c.getInt(2), // kodLok
							c.isNull(3) ? null : c.getInt(3),
							c.isNull(4) ? null : c.getInt(4),
							DBUtils.strToTimestampDB(c.getString(5)),
							DBUtils.strToTimestampDB(c.getString(6)),
							c.getString(7) == null ? null : c.getString(7),
							c.getString(8) == null ? null : c.getString(8),
							c.getString(9) == null ? null : c.getString(9),
							c.getString(10) == null ? null : c.getString(10),
							c.getString(11) == null ? null : c.getString(11),
							c.getString(12) == null ? null : c.getString(12),
							c.getString(13) == null ? null : c.getString(13),
							c.getString(14) == null ? null : c.getString(14),
							c.getString(15) == null ? null : c.getString(15),
							c.getString(16) == null ? null : c.getString(16),
							c.getString(17) == null ? null : c.getString(17),
							c.getString(18) == null ? null : c.getString(18),
							c.getString(19) == null ? null : c.getString(19), // osobaZamNazwisko
							c.isNull(20) ? null : c.getInt(20),
							c.getString(21) == null ? null : c.getString(21),
							c.isNull(22) ? null : c.getInt(22),
							c.getString(23) == null ? null : c.getString(23),
							c.isNull(24) ? null : c.getInt(24),
							c.getString(25) == null ? null : c.getString(25),
							c.isNull(26) ? null : c.getInt(26),
							c.isNull(27) ? null : c.getInt(27),
							c.getString(28) == null ? null : c.getString(28),
							c.getString(29) == null ? null : c.getString(29),
							c.isNull(30) ? null : c.getInt(30),
							c.isNull(31) ? null : c.getInt(31),
							c.getString(32) == null ? null : c.getString(32),
							c.getString(33) == null ? null : c.getString(33),
							c.getString(34) == null ? null : c.getString(34),
							c.getString(35) == null ? null : c.getString(35),
							c.getString(36) == null ? null : c.getString(36),
							c.getString(37) == null ? null : c.getString(37)));
				} while (c.moveToNext());
			}
		} finally {
			// The cursor is closed even when the query or a constructor call throws; c stays null
			// if rawQuery itself failed, which the null check covers.
			if (c != null) {
				if (!c.isClosed()) {
					c.close();
				}
			}
		}
		return wynik;
	}

	/**
	 * Zapisuje nowego klienta KH z widoku klienta do synchronizacji
	 * 
	 * @param zapisywanyKlient
	 *            - zapisywany obiekt nowego klienta KH
	 * @return id aktualizowanego klienta lub identyfikator wstawionego wiersza
	 * @throws BazaSqlException
	 */
	public long zapiszZmianyKlientaDoWyslania(NowyKlientKH zapisywanyKlient)
			throws BazaSqlException {
		// true makes the writer store the WIERSZ_DO_SYNCHRONIZACJI code in synch_status.
		return zapiszZmianyKlienta(zapisywanyKlient, true);
	}

	/**
	 * Zapisuje nowego klienta KH z widoku klienta jako roboczy - do uzupełnienia
	 * 
	 * @param zapisywanyKlient
	 *            - zapisywany obiekt nowego klienta KH
	 * @return id aktualizowanego klienta lub identyfikator wstawionego wiersza
	 * @throws BazaSqlException
	 */
	public long zapiszZmianyKlientaRobocze(NowyKlientKH zapisywanyKlient)
			throws BazaSqlException {
		// false makes the writer store the PUSTY code in synch_status instead.
		return zapiszZmianyKlienta(zapisywanyKlient, false);
	}

	/**
	 * Copies every editable field of the object into one ContentValues. Some text fields go
	 * through putValueOrEmptyString and others go straight to cv.put. Boxed option and flag fields
	 * get an explicit putNull when absent. iloscKas falls back to 0.
	 */
	private long zapiszZmianyKlienta(NowyKlientKH zapisywanyKlient,
			boolean doWyslania) throws BazaSqlException {

		final ContentValues cv = new ContentValues();
		cv.put(NowyKlientKH.przynalDoSieciDBColumn,
				zapisywanyKlient.getPrzynalDoSieci());
		cv.put(NowyKlientKH.kodLokDBColumn, zapisywanyKlient.getKodLok());
		cv.put(NowyKlientKH.kodGlobDBColumn, zapisywanyKlient.getKodGlob());
		// The doWyslania column gets 1 on every save, whichever public method was called; only
		// synch_status differs between the two paths.
		cv.put(NowyKlientKH.doWyslaniaDBColumn, 1);
		// Keeps an issue date that is already set, so re-saving does not move it; on a first save
		// a null date becomes the current time.
		cv.put(NowyKlientKH.dataWystLokDBColumn,
				DBUtils.timestampDBToStr(zapisywanyKlient.getDataWystLok() == null ? new Date()
						: zapisywanyKlient.getDataWystLok()));
		// The modification stamp is refreshed to the current time on each save.
		cv.put(NowyKlientKH.dataOstModyfikacjiDBColumn,
				DBUtils.timestampDBToStr(new Date()));
		cv.put(NowyKlientKH.kodKHEsoftDBColumn,
				zapisywanyKlient.getKodKHEsoft());
		// Name, NIP, owner, e-mail, phone and address fields are stored as empty strings rather
		// than null when they are unset.
		putValueOrEmptyString(cv, NowyKlientKH.nazwaKHDBColumn,
				zapisywanyKlient.getNazwaKH());
		putValueOrEmptyString(cv, NowyKlientKH.nipDBColumn,
				zapisywanyKlient.getNip());
		putValueOrEmptyString(cv, NowyKlientKH.wlascicielImieDBColumn,
				zapisywanyKlient.getWlascicielImie());
		putValueOrEmptyString(cv, NowyKlientKH.wlascicielNazwiskoDBColumn,
				zapisywanyKlient.getWlascicielNazwisko());
		cv.put(NowyKlientKH.kodPlatnikaDBColumn,
				zapisywanyKlient.getKodPlatnika());
		putValueOrEmptyString(cv, NowyKlientKH.emailDBColumn,
				zapisywanyKlient.getEmail());
		putValueOrEmptyString(cv, NowyKlientKH.telefonDBColumn,
				zapisywanyKlient.getTelefon());
		putValueOrEmptyString(cv, NowyKlientKH.adresKodDBColumn,
				zapisywanyKlient.getAdresKod());
		putValueOrEmptyString(cv, NowyKlientKH.adresMiastoDBColumn,
				zapisywanyKlient.getAdresMiasto());
		putValueOrEmptyString(cv, NowyKlientKH.adresUlicaDBColumn,
				zapisywanyKlient.getAdresUlica());
		cv.put(NowyKlientKH.osobaZamImieDBColumn,
				zapisywanyKlient.getOsobaZamImie());
		cv.put(NowyKlientKH.osobaZamNazwiskoDBColumn,
				zapisywanyKlient.getOsobaZamNazwisko());
		if (zapisywanyKlient.getRodzajDzialalnosciOpcji() != null) {
			cv.put(NowyKlientKH.rodzajDzialalnosciOpcjaDBColumn,
					zapisywanyKlient.getRodzajDzialalnosciOpcji());
		} else {
			cv.putNull(NowyKlientKH.rodzajDzialalnosciOpcjaDBColumn);
		}
		cv.put(NowyKlientKH.rodzajDzialalnosciOpisDBColumn,
				zapisywanyKlient.getRodzajDzialalnosciOpis());
		// A missing till count is saved as 0, so it reads back as 0 and not as null.
		if (zapisywanyKlient.getIloscKas() != null) {
			cv.put(NowyKlientKH.iloscKasDBColumn, zapisywanyKlient.getIloscKas());
		} else {
			cv.put(NowyKlientKH.iloscKasDBColumn, 0);
		}
		putValueOrEmptyString(cv, NowyKlientKH.szacPowierzchniaDBColumn,
				zapisywanyKlient.getSzacPowierzchnia());
		if (zapisywanyKlient.getKanalZaopatrz() != null) {
			cv.put(NowyKlientKH.kanalZaopatrzDBColumn,
					zapisywanyKlient.getKanalZaopatrz());
		} else {
			cv.putNull(NowyKlientKH.kanalZaopatrzDBColumn);
		}
		cv.put(NowyKlientKH.szacObrotDBColumn, zapisywanyKlient.getSzacObrot());
		if (zapisywanyKlient.getHandlujeAlkoholem() != null) {
			cv.put(NowyKlientKH.handlujeAlkoholemDBColumn,
					zapisywanyKlient.getHandlujeAlkoholem());
		} else {
			cv.putNull(NowyKlientKH.handlujeAlkoholemDBColumn);
		}
		if (zapisywanyKlient.getHandlujeNabialem() != null) {
			cv.put(NowyKlientKH.handlujeNabialemDBColumn,
					zapisywanyKlient.getHandlujeNabialem());
		} else {
			cv.putNull(NowyKlientKH.handlujeNabialemDBColumn);
		}
		cv.put(NowyKlientKH.najwieksiDostawcyOpisDBColumn,
				zapisywanyKlient.getNajwieksiDostawcyOpis());
		cv.put(NowyKlientKH.planowaneDzialaniaDBColumn,
				zapisywanyKlient.getPlanowaneDzialania());
		if (zapisywanyKlient.getCzestoscZakupowNabial() != null) {
			cv.put(NowyKlientKH.czestoscZakupowNabialDBColumn,
					zapisywanyKlient.getCzestoscZakupowNabial());
		} else {
			cv.putNull(NowyKlientKH.czestoscZakupowNabialDBColumn);
		}
		if (zapisywanyKlient.getCzestoscZakupowSuchy() != null) {
			cv.put(NowyKlientKH.czestoscZakupowSuchyDBColumn,
					zapisywanyKlient.getCzestoscZakupowSuchy());
		} else {
			cv.putNull(NowyKlientKH.czestoscZakupowSuchyDBColumn);
		}
		cv.put(NowyKlientKH.otoczenieBiznesoweDBColumn,
				zapisywanyKlient.getOtoczenieBiznesowe());
		cv.put(NowyKlientKH.uwagiOgolneDBColumn,
				zapisywanyKlient.getUwagiOgolne());

		// The synch_status value is the only column chosen by the doWyslania flag.
		cv.put(NowyKlientKH.synchStatusDBColumn,
				doWyslania ? SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod()
						: SYNCH_STATUS.PUSTY.getKod());

		long wynik;
		// An existing id means the row is updated by id. The method then returns that id, not the
		// number of rows changed, and update's own result is not used.
		if (zapisywanyKlient.getId() != null) {
			baza.update("karta_nowi_kh", cv, " id = ?  ",
					new String[] { "" + zapisywanyKlient.getId() });
			wynik = zapisywanyKlient.getId();
		} else {
			// A new row takes the next id from kolejneId and reuses it as kodLok, replacing the
			// kodLok put above. For example, with ids 4 and 9 in the table, the new row gets id 10
			// and kodLok 10.
			final int kolejneId = kolejneId();
			cv.put(NowyKlientKH.idDBColumn, kolejneId);
			cv.put(NowyKlientKH.kodLokDBColumn, kolejneId);
			// For a new row the result is whatever baza.insert returns.
			wynik = baza.insert("karta_nowi_kh", null, cv);
		}
		return wynik;
	}

	/**
	 * Returns one more than the largest id in the table, or 0 when the table is empty and max(id)
	 * yields NULL. The query and the insert that uses its result are separate statements.
	 */
	private int kolejneId() throws BazaSqlException {
		Cursor c = null;
		int wynik = 0;

		try {
			c = baza.rawQuery(" select max(id) from karta_nowi_kh ", null);
			if (c.moveToFirst() && !c.isNull(0)) {
				wynik = c.getInt(0) + 1;
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "kolejnyKodZadania", e);
			throw e;
		} finally {
			if (c != null) {
				if (!c.isClosed()) {
					c.close();
				}
			}
		}
		return wynik;
	}

	/**
	 * Stores an empty string in place of null, so columns written through this helper never
	 * receive NULL from this writer.
	 */
	private void putValueOrEmptyString(final ContentValues cv,
			final String klucz, final String wartosc) {
		cv.put(klucz, wartosc != null ? wartosc : "");
	}

}
