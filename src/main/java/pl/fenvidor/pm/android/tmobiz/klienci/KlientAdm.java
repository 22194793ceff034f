/*
 * Reads clients from the local database through BazaInterface and turns each row of a fixed
 * 40-column select, left-joined with credit limits, into a Klient. Each Klient gets offer dates
 * from a lazily filled cache of all client offers. A route flag also comes from today's pp_zadania
 * rows, but only in the free-text search. The visit-frequency code in param_f is checked against
 * counts of planned pp_zadania visits to build the list of skipped clients. Edited client fields
 * are written back with a synchronisation status. Both the baza field and ofertyKlientaCache
 * persist for the life of the instance.
 */
package pl.fenvidor.pm.android.tmobiz.klienci;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import pl.fenvidor.pm.android.tmobiz.oferta.OfertaKlienta;
import pl.fenvidor.pm.android.tmobiz.oferta.OfertyKlientaDAO;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlienciSzukaczInterface;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.trasowki.SYNCH_TYP;
import pl.fenvidor.pm.base.synchronizacja.dane.StandaryzacjaTekstu;

/**
 * Dostarcza listę klientów z bazy lokalnej. Wyszukuje klientów po części nazwy
 * lub po identyfikatorze.
 *
 */
public class KlientAdm implements KlienciSzukaczInterface {
	private static final long serialVersionUID = 3065920678455861615L;
	private static final String TAG = "KlientAdm";

	/**
	 * Used by every method here except the queries in getKlienci, which run on that method's own
	 * baza parameter; getOfertyKlienta, called from getKlienci, still uses this field.
	 */
	private final BazaInterface baza;

	// lista wszystkich ofert klientów
	private List<OfertaKlienta> ofertyKlientaCache;

	/**
	 * Konstruktor
	 */
	public KlientAdm(final BazaInterface baza) {
		this.baza = baza;
	}

	/**
	 * Zwraca listę klientów, którzy odpowiadają kryterium wyszukiwania.
	 */
	@Override
	public List<KlientInterface> getKlienci(final BazaInterface baza,
			final String tekstSzukany, final int limit) throws BazaSqlException {

		// przygotowanie słów do wyszukiwania klientów
		String[] wzorzec;
		// A null or blank search text gives an empty word array, so no where clause is added and
		// every client is returned, up to the limit.
		if (tekstSzukany == null || "".equals(tekstSzukany.trim()))
		{
			wzorzec = new String[0];
		}
		else
		{
			// Splitting on a single space with limit -1 keeps empty words when the standardised
			// text has consecutive or edge spaces. An empty word turns into LIKE '%%', which
			// matches any non-null column and so does not narrow the result.
			wzorzec = StandaryzacjaTekstu.standaryzuj(tekstSzukany).split(" ",
					-1);
		}

		// kody klientów z dzisiejszej trasy
		Vector<Integer> klienciTrasa = new Vector<Integer>();
		// Pobranie obecnej daty potrzebne do pobrania trasy na aktualny dzień
		// (formatowanie jest potrzebne, by pobrać formatowaną datę typu
		// "yyyy-MM-dd"
		// potrzebne do w zapytaniu LIKE '" + dataDzis + "%'")
		Calendar dzis = Calendar.getInstance();
		// The pattern yields the day prefix of data_plan, so the LIKE with a trailing % matches
		// rows of today whatever time part follows.
		final SimpleDateFormat formatDaty = new SimpleDateFormat("yyyy-MM-dd");
		String dataDzis = formatDaty.format(dzis.getTime());
		Cursor cur = null;
		try
		{
			// Builds the set of client codes on today's route; it is read later only to set the
			// route flag on each result.
			cur = baza
					.rawQuery(
							"SELECT DISTINCT odbiorcy_kod FROM pp_zadania WHERE data_plan LIKE '"
									+ dataDzis + "%'", null);
			// moveToFirst returns false on an empty result, which leaves klienciTrasa empty and
			// every client marked as off-route.
			if (cur.moveToFirst()) {
				do {
					klienciTrasa.add(cur.getInt(0));
				} while (cur.moveToNext());
			}
		}
		finally
		{
			// niezależnie od ewentualnego błędu
			// zamknięcie zapytania
			if (cur != null && !cur.isClosed())
			{
				// Runs on success and on failure, so the cursor never outlives this block.
				cur.close();
			}
		}

		// budowanie zapytania
		final StringBuilder sql = new StringBuilder();
		// Filled in the same order as the ? placeholders are appended, and the two must stay in
		// step because they bind by position.
		final List<String> parametry = new ArrayList<String>();

		sql.append(" select kl._id, kl.kod, kl.nazwa, kl.skrot, kl.nip");
		sql.append(", kl.adres_miasto, kl.adres_kod, kl.adres_ulica");
		sql.append(", kl.kod_klienta_w_firmie");
		sql.append(", kl.kod_oddzialu, kl.nazwa_oddzialu, kl.kod_makroregionu, kl.nazwa_makroregionu, kl.kod_platnika, kl.kod_platnika_w_firmie, kl.nazwa_platnika, kl.kod_sieci, kl.nazwa_sieci");
		sql.append(", kl.sp_plat, kl.sp_plat_liczba_dni, kl.sp_dost");
		sql.append(", limK.czy_blokada, limK.limit_wart, limK.limit_wykorzystany, limK.kwota_blokujaca");
		sql.append(", kl.param_f, kl.blokada_param_f");
		sql.append(", kl.tel_gsm, kl.fax, kl.kod_ean, kl.telefony, kl.email");
		sql.append(", kl.opis, kl.odb_rodzaje_kod, kl.obcy, kl.pdz_po_odz");
		sql.append(", kl.ust_poz_gps, kl.uzup_real");
		sql.append(", kl.ph_jest_glowny, kl.ph_glowni");
		sql.append(" from klienci kl left outer join limity_kredytowe limK ");
		sql.append(" on limK.odbiorcy_kod = kl.kod ");
		// Each word adds one parenthesised OR group over seven columns, and the groups are joined
		// by AND, so every word must match at least one column. For example, two words give two
		// groups and 14 parameters.
		if (wzorzec.length > 0) {
			sql.append(" where ");
			for (int i = 0; i < wzorzec.length; i++) {
				if (i > 0) {
					sql.append(" and ");
				}
				// The _st columns are matched against the standardised words, so both sides go
				// through the same text standardisation.
				sql.append("( kl.nazwa_st like '%'||?||'%' ");
				parametry.add(wzorzec[i]);
				sql.append(" or kl.skrot_st like '%'||?||'%' ");
				parametry.add(wzorzec[i]);
				sql.append(" or kl.nip_st like '%'||?||'%' ");
				// Hyphens are stripped from the word only for the NIP and postal-code columns; the
				// other columns get the word as it is.
				parametry.add(wzorzec[i].replace("-", ""));
				sql.append(" or kl.adres_miasto_st like '%'||?||'%' ");
				parametry.add(wzorzec[i]);
				sql.append(" or kl.adres_kod_st like '%'||?||'%' ");
				parametry.add(wzorzec[i].replace("-", ""));
				sql.append(" or kl.adres_ulica_st like '%'||?||'%' ");
				parametry.add(wzorzec[i]);
				// This column is matched against the word directly, without a standardised _st
				// counterpart.
				sql.append(" or kl.kod_klienta_w_firmie like '%'||?||'%' )");
				parametry.add(wzorzec[i]);
			}
		}

		// Sorts on obcy descending first, then alphabetically by standardised short name.
		sql.append(" order by kl.obcy desc, kl.skrot_st ");

		// Zero or a negative limit adds no LIMIT clause; getKlieciPominieci relies on this by
		// passing 0 to get all clients.
		if (limit > 0) {
			sql.append(" limit ").append(limit);
		}

		final List<KlientInterface> result = new ArrayList<KlientInterface>();

		Cursor c = null;
		try {
			// Converts the parameters to the array form rawQuery expects; an empty list gives an
			// empty array when no words were given.
			final String[] parametryTab = new String[parametry.size()];
			parametry.toArray(parametryTab);
			c = baza.rawQuery(sql.toString(), parametryTab);
			if (c.moveToFirst()) {
				do {
					// The indexes follow the select order exactly, and the same mapping is
					// repeated in three other methods. Column 21 (czy_blokada) becomes true only
					// for the text "1". Columns 33 (odb_rodzaje_kod) and 35 (pdz_po_odz) stay null
					// when the column is null instead of being read as a number.
					final Klient kl = new Klient(c.getInt(0), c.getInt(1),
							c.getString(2), c.getString(3), c.getString(4),
							c.getString(5), c.getString(6), c.getString(7),
							c.getString(8), c.getInt(9), c.getString(10),
							c.getInt(11), c.getString(12), c.getInt(13),
							c.getString(14), c.getString(15), c.getInt(16),
							c.getString(17), c.getString(18), c.getInt(19),
							c.getString(20), "1".equals(c.getString(21)),
							c.getDouble(22), c.getDouble(23), c.getDouble(24),
							c.getString(25), c.getString(26), c.getString(27),
							c.getString(28), c.getString(29), c.getString(30),
							c.getString(31), c.getString(32),
							c.isNull(33) ? null : c.getInt(33),
							c.getString(34),
							c.isNull(35) ? null : c.getInt(35),
							c.getString(36), c.getString(37), c.getString(38),
							c.getString(39));

					// setter ustawiający info czy kontrahent jest w trasówce
					kl.setWTrasowce(klienciTrasa.contains(kl.getKod()));
					// Offer dates are copied only when the client has exactly one offer; with none
					// or several, both dates stay unset.
					final List<OfertaKlienta> ofertyKlienta = getOfertyKlienta(kl);
					if (ofertyKlienta.size() == 1) {
						kl.setDataOfertyLokalnej(ofertyKlienta.get(0)
								.getDataOfertyLokalna());
						kl.setDataOfertySerwer(ofertyKlienta.get(0)
								.getDataOfertySerwer());
					}

					result.add(kl);

				} while (c.moveToNext());
			}
		} catch (final BazaSqlException e) {
			// The error is logged and rethrown, so callers see the failure; a cursor opened before
			// it is still closed in finally.
			Log.e(TAG, "getKliecni", e);
			throw e;
		} finally {
			// niezależnie od ewentualnego błędu
			// zamknięcie zapytania
			if (c != null && !c.isClosed())
			{
				c.close();
			}
		}

		return result;
	}

	/**
	 * Returns clients to be treated as skipped for dataPlanu. A client with empty or null param_f
	 * is always included. A weekly-frequency client ("1", "1/2", "1/3", "1/4") is included only
	 * when it has no visit in its window. An n-per-week client ("2" to "7") is left out only when
	 * it has at least n visits in the week and also a visit planned on dataPlanu itself.
	 */
	public List<KlientInterface> getKlieciPominieci(final Date dataPlanu) {
		Log.d(TAG, "getKlieciPominieci() start, data planu = " + dataPlanu);

		// One calendar is reused for every date below; each computation starts with setTime, so no
		// earlier adjustment carries over.
		final Calendar calendar = GregorianCalendar.getInstance();
		// jeżeli dzień po dacie planu wypada w piątek, sobotę lub niedzielę,
		// wyrównana data przesuwa się na poniedziałek następnego tygodnia,
		// który ma być brany pod uwagę przy liście klientów pomijanych
		calendar.setTime(dataPlanu);
		// Example with a Monday-first week: a Thursday plan gives Friday, one week is added, and
		// the date is set to that week's Monday, three days after the Friday. set(DAY_OF_WEEK)
		// resolves within the calendar's week, whose first day comes from the default locale.
		calendar.add(Calendar.DATE, 1);
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ||
				calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
				calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
		{
			// ustawienie poniedziałku
			calendar.add(Calendar.WEEK_OF_YEAR, 1);
			calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		}

		final Date wyrownanaData = calendar.getTime();
		List<KlientInterface> klienciWszyscy = new ArrayList<KlientInterface>();
		try {
			// Empty text with limit 0 loads all clients. On a database error the trace is printed
			// and the empty list is kept, so the method returns an empty list instead of failing.
			klienciWszyscy = getKlienci(baza, "", 0);
		} catch (final BazaSqlException e) {
			e.printStackTrace();
		}
		final List<KlientInterface> klienciPominieci = new LinkedList<KlientInterface>();
		for (final KlientInterface klient : klienciWszyscy) {
			final String wsp_f = klient.getParamF();
			// W domyśle dodać do listy klientów pomijanych,
			// po wykryciu czynników mówiących, że
			// nie należy dodawać, zmienna dodaj = false.
			boolean dodaj = true;

			// jak nie ma wartosci param_f to przeskocz to klienta
			if (!(wsp_f == null || wsp_f.equals(""))) {
				// Both dates stay null when param_f is non-empty but in neither frequency set, and
				// they are passed to iloscWizyt as they are.
				Date DataOd = null;
				Date DataDo = null;

				// wyznaczenie daty początkowej i końcowej dla klientów
				// z częstotliwością tygodniową
				if (czyWizytyTygodniowe(wsp_f)) {
					Log.d(TAG, "czyWizytyTygodniowe = true; wsp_f =" + wsp_f
							+ "; start");
					// Gives how many weeks the window reaches on each side of the aligned date:
					// "1" uses only its own week, and "1/4" spans three weeks before and three
					// after, seven weeks in all.
					int iloscTygodni = 0;
					if (wsp_f.equals("1")) {
						iloscTygodni = 0;
					} else if (wsp_f.equals("1/2")) {
						iloscTygodni = 1;
					} else if (wsp_f.equals("1/3")) {
						iloscTygodni = 2;
					} else if (wsp_f.equals("1/4")) {
						iloscTygodni = 3;
					}

					// wyznaczenie DataOd
					calendar.setTime(wyrownanaData);
					// Steps back the chosen number of weeks and then moves to that week's Monday,
					// so the window starts at a full week boundary.
					calendar.add(Calendar.WEEK_OF_YEAR, -iloscTygodni);
					calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
					DataOd = calendar.getTime();
					Log.d(TAG, "DataOd = " + DataOd);

					// wyznaczenie DataDo
					calendar.setTime(wyrownanaData);
					// Steps forward the same number of weeks and moves to that week's Sunday. With
					// a Monday-first week this closes the window at the end of the week, giving
					// 2*iloscTygodni+1 whole weeks.
					calendar.add(Calendar.WEEK_OF_YEAR, iloscTygodni);
					calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
					DataDo = calendar.getTime();
					Log.d(TAG, "DataDo = " + DataDo);

					Log.d(TAG, "czyWizytyTygodniowe = true; stop");
				} else

				// wyznaczenie daty początkowej i końcowej dla klientów
				// z określoną ilością wizyt w danym tygodniu
				if (czyWizytyWTygodniu(wsp_f)) {
					Log.d(TAG, "czyWizytyWTygodniu = true;" + wsp_f + ";start");
					// wyznaczenie DataOd
					calendar.setTime(wyrownanaData);
					// For n-per-week clients the window is just the week containing the aligned
					// date, Monday to Sunday.
					calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
					DataOd = calendar.getTime();
					Log.d(TAG, "DataOd = " + DataOd);

					// wyznaczenie DataDo
					calendar.setTime(wyrownanaData);
					calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
					DataDo = calendar.getTime();
					Log.d(TAG, "DataDo = " + DataDo);

					Log.d(TAG, "czyWizytyWTygodniu = true; stop");
				}

				// Counts non-deleted planned visits within the window, with both ends included.
				final int iloscWizyt = iloscWizyt(klient, DataOd, DataDo);
				Log.d(TAG, "iloscWizyt = " + iloscWizyt);

				// For a weekly client, any visit in the window means it is not skipped.
				if (czyWizytyTygodniowe(wsp_f) && iloscWizyt != 0) {
					dodaj = false;
				} else if (czyWizytyWTygodniu(wsp_f)
						&& Integer.parseInt(wsp_f) <= iloscWizyt) {
					// Checks the original plan date, not the aligned one.
					if (czyZaplanowanaWizyta(klient, dataPlanu)) {
						dodaj = false;
					}
				}

			}
			if (dodaj) {
				Log.d(TAG, "Dodałem do listy klienta, nazwa = "
						+ klient.getNazwa() + ", kod = " + klient.getKod());
				klienciPominieci.add(klient);
			}
		}
		Log.d(TAG, "getKlieciPominieci() stop");
		return klienciPominieci;
	}

	/**
	 * Metoda sprawdza czy kontrahent przekazany jako parametr posiada
	 * zaplanowaną wizytę danego dnia
	 * 
	 * @param klient
	 * @param dataPlanu
	 * @return
	 */
	public boolean czyZaplanowanaWizyta(final KlientInterface klient,
			final Date dataPlanu) {
		// Both bounds use the same date, so this compares the first 10 characters of data_plan for
		// equality with the plan day. Any database error is printed and the method returns false.
		boolean czyZaplanowanaWizyta = false;

		final StringBuilder sqlQuery = new StringBuilder();
		sqlQuery.append(" select 1 from pp_zadania where czy_wizyta = '1' ");
		// The client code is concatenated into the SQL instead of being bound as a parameter.
		sqlQuery.append(" and odbiorcy_kod = " + klient.getKod());
		sqlQuery.append(" and substr(data_plan, 1, 10) >= '"
				+ baza.dataToStr(dataPlanu) + "'");
		sqlQuery.append(" and substr(data_plan, 1, 10) <= '"
				+ baza.dataToStr(dataPlanu) + "'");
		// ifnull treats a missing synch_typ as '1', so only rows explicitly marked with the delete
		// code are ignored.
		sqlQuery.append(" and ifnull(synch_typ,'1') <> '"
				+ SYNCH_TYP.DELETE.getKod() + "' ");

		Cursor cursor = null;
		try {
			cursor = baza.rawQuery(sqlQuery.toString(), null);

			if (cursor != null && cursor.moveToFirst()) {
				// klient ma zaplanowaną wizytę w dniu planu
				czyZaplanowanaWizyta = cursor.getString(0).equals("1");

			}
		} catch (final BazaSqlException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return czyZaplanowanaWizyta;
	}

	/**
	 * Zwraca informacje czy klient ma wizyty w tygonduiu
	 * 
	 * @param wsp_f
	 * @return
	 */
	private boolean czyWizytyWTygodniu(final String wsp_f) {
		// Exact string matches only: text with surrounding spaces, or any other value, fits
		// neither this set nor the weekly one.
		return wsp_f.equals("2") || wsp_f.equals("3") || wsp_f.equals("4")
				|| wsp_f.equals("5") || wsp_f.equals("6") || wsp_f.equals("7");
	}

	/**
	 * Zwraca informacje czy wizyta klienta jest co określoną ilośc tygodni
	 * 
	 * @param wsp_f
	 * @return
	 */
	private boolean czyWizytyTygodniowe(final String wsp_f) {
		// "1" belongs here, not to the per-week set, so a single visit per week is handled with a
		// zero-week window.
		return wsp_f.equals("1") || wsp_f.equals("1/2") || wsp_f.equals("1/3")
				|| wsp_f.equals("1/4");
	}

	/**
	 * Zwraca liczbę zaplanowanych wizyt klienta w podanym przedziale dat,
	 * z pominięciem zadań oznaczonych do usunięcia
	 * 
	 * @param klient
	 * @param dataOd
	 * @param dataDo
	 * @return
	 */
	public int iloscWizyt(final KlientInterface klient, final Date dataOd,
			final Date dataDo) {
		// Returns 0 both when there are no rows and when the query fails, since errors are only
		// printed.
		int iloscWizyt = 0;

		final StringBuilder sqlQuery = new StringBuilder();

		sqlQuery.append(" select count(*) from pp_zadania where czy_wizyta = '1' ");
		sqlQuery.append(" and odbiorcy_kod = " + klient.getKod());
		// The comparison is between strings, so it orders correctly only when dataToStr produces
		// the same fixed-width form as the first 10 characters of data_plan.
		sqlQuery.append(" and substr(data_plan, 1, 10) >= '"
				+ baza.dataToStr(dataOd) + "'");
		sqlQuery.append(" and substr(data_plan, 1, 10) <= '"
				+ baza.dataToStr(dataDo) + "'");
		// Rows marked for deletion are excluded, the same as in czyZaplanowanaWizyta.
		sqlQuery.append(" and ifnull(synch_typ,'1') <> '"
				+ SYNCH_TYP.DELETE.getKod() + "' ");

		Cursor cursor = null;
		try {
			Log.d(TAG, "zapytanie: " + sqlQuery.toString());
			cursor = baza.rawQuery(sqlQuery.toString(), null);

			if (cursor != null && cursor.moveToFirst()) {
				// liczba wizyt klienta w zadanym okresie czasu
				iloscWizyt = cursor.getInt(0);
				Log.d(TAG, " iloscWizyt(): cursor != null && cursor.moveToFirst (), iloscWizyt = "
						+ iloscWizyt);
			}
		} catch (final BazaSqlException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return iloscWizyt;
	}

	/**
	 * Funkcja zwraca date ostaniej rozpoczętej wizyty danego klienta
	 * 
	 * @param klient
	 * @return Date
	 */
	public Date getDataOstatniejWizyty(final KlientInterface klient) {

		// Returns null when the client has no started visit, when the query fails, or when the
		// stored text cannot be parsed.
		Date dataOstatniejWizyty = null;

		final StringBuilder sqlQuery = new StringBuilder();
		// Unlike the counting queries, this one does not filter on synch_typ, so visits marked for
		// deletion are still considered.
		sqlQuery.append(" select data_wyk_start from pp_zadania where czy_wizyta = '1' ");
		sqlQuery.append(" and odbiorcy_kod = " + klient.getKod());
		sqlQuery.append(" and data_wyk_start is not null ");
		// The descending order is applied to the stored text, so the first row is the latest start
		// only while the format sorts in time order.
		sqlQuery.append(" order by data_wyk_start desc ");

		Cursor cursor = null;
		try {
			Log.d(TAG, "zapytanie dataOstatniejWizyty: " + sqlQuery.toString());
			cursor = baza.rawQuery(sqlQuery.toString(), null);

			if (cursor != null && cursor.moveToFirst()) {
				// pierwszy wiersz to najpóźniej rozpoczęta wizyta
				dataOstatniejWizyty = baza.strToCzas(cursor.getString(0));
			}
		} catch (final BazaSqlException e) {
			e.printStackTrace();
		} catch (final ParseException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return dataOstatniejWizyty;
	}

	/**
	 * Zwraca wszystkie oferty klienta
	 *
	 * @param kl
	 * @return wszystkie oferty klienta
	 */
	private List<OfertaKlienta> getOfertyKlienta(final Klient kl)
			throws BazaSqlException {
		// All offers of all clients are loaded on the first call and kept for the life of this
		// instance. Later calls filter in memory, so offers changed in the database afterwards are
		// not seen here.
		if (ofertyKlientaCache == null)
		{
			final OfertyKlientaDAO ofertyKlientaDAO = new OfertyKlientaDAO(baza);
			ofertyKlientaCache = ofertyKlientaDAO
					.getWszystkieOfertyKlientowZBazy();
		}
		final List<OfertaKlienta> res = new ArrayList<OfertaKlienta>();
		// Linear scan per client, so listing n clients costs n passes over the whole offer list.
		for (final OfertaKlienta of : ofertyKlientaCache) {
			if (of.getKlientKod().equals(kl.getKod()))
			{
				res.add(of);
			}
		}
		return res;
	}

	public int getIloscKlientow(final KlientInterface klient) {
		return 1;
	}

	/**
	 * Returns null when no client has this code or when the query fails; the error is only logged.
	 */
	public KlientInterface getKlientOkodzie(final int kodKlienta) {

		Klient klient = null;

		final StringBuilder sql = new StringBuilder();

		sql.append(" select kl._id, kl.kod, kl.nazwa, kl.skrot, kl.nip");
		sql.append(", kl.adres_miasto, kl.adres_kod, kl.adres_ulica");
		sql.append(", kl.kod_klienta_w_firmie");
		sql.append(", kl.kod_oddzialu, kl.nazwa_oddzialu, kl.kod_makroregionu, kl.nazwa_makroregionu, kl.kod_platnika, kl.kod_platnika_w_firmie, kl.nazwa_platnika, kl.kod_sieci, kl.nazwa_sieci");
		sql.append(", kl.sp_plat, kl.sp_plat_liczba_dni, kl.sp_dost");
		sql.append(", limK.czy_blokada, limK.limit_wart, limK.limit_wykorzystany, limK.kwota_blokujaca");
		sql.append(", kl.param_f, kl.blokada_param_f");
		sql.append(", kl.tel_gsm, kl.fax, kl.kod_ean, kl.telefony, kl.email");
		sql.append(", kl.opis, kl.odb_rodzaje_kod, kl.obcy, kl.pdz_po_odz");
		sql.append(", kl.ust_poz_gps, kl.uzup_real");
		sql.append(", kl.ph_jest_glowny, kl.ph_glowni");
		sql.append(" from klienci kl left outer join limity_kredytowe limK ");
		sql.append(" on limK.odbiorcy_kod = kl.kod ");
		// The code is bound as a text parameter, and at most the first matching row is used.
		sql.append(" where kl.kod = ? ");

		Cursor c = null;
		try {
			c = baza.rawQuery(sql.toString(),
					new String[] { String.valueOf(kodKlienta) });
			if (c.moveToFirst()) {
				klient = new Klient(c.getInt(0), c.getInt(1), c.getString(2),
						c.getString(3), c.getString(4), c.getString(5),
						c.getString(6), c.getString(7), c.getString(8),
						c.getInt(9), c.getString(10), c.getInt(11),
						c.getString(12), c.getInt(13), c.getString(14),
						c.getString(15), c.getInt(16), c.getString(17),
						c.getString(18), c.getInt(19), c.getString(20),
						"1".equals(c.getString(21)), c.getDouble(22),
						c.getDouble(23), c.getDouble(24), c.getString(25),
						c.getString(26), c.getString(27), c.getString(28),
						c.getString(29), c.getString(30), c.getString(31),
						c.getString(32), c.isNull(33) ? null : c.getInt(33),
						c.getString(34), c.isNull(35) ? null : c.getInt(35),
						c.getString(36), c.getString(37), c.getString(38),
						c.getString(39));
				final List<OfertaKlienta> ofertyKlienta = getOfertyKlienta(klient);
				if (ofertyKlienta.size() == 1) {
					klient.setDataOfertyLokalnej(ofertyKlienta.get(0)
							.getDataOfertyLokalna());
					klient.setDataOfertySerwer(ofertyKlienta.get(0)
							.getDataOfertySerwer());
				}
			}
		} catch (final BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			// niezależnie od ewentualnego błędu
			// zamknięcie zapytania
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return klient;
	}

	/**
	 * Zwraca listę klientów, którzy mają taki kod, jak zawarty w liście kodów
	 * klientów, prosta pobieranie listy klientów do wielokrotnego przenoszenia
	 * klientów
	 *
	 * @return lista klientów lub null, gdy lista kodów jest pusta
	 */
	public List<KlientInterface> getKlienciOKodach(
			final List<Integer> kodyKlientow) {
		// Stays null for a null or empty input list; this is the only case where the method
		// returns null.
		List<KlientInterface> klienci = null;

		if (kodyKlientow != null && kodyKlientow.size() > 0) {
			klienci = new ArrayList<KlientInterface>();

			String kodyStr = "(";
			// Null entries are skipped. For example, [5, null, 7] builds "(5, 7, " before
			// trimming.
			for (final Integer i : kodyKlientow) {
				if (i != null) {
					kodyStr = kodyStr + i + ", ";
				}
			}

			// A length of 1 means only "(" was written because every code was null; otherwise the
			// trailing ", " is cut off, giving "(5, 7)" in the example.
			if (kodyStr.length() != 1)
            {
                kodyStr = kodyStr.substring(0, kodyStr.length() - 2);
            }

			kodyStr = kodyStr + ")";

			final StringBuilder sql = new StringBuilder();

			sql.append(" select kl._id, kl.kod, kl.nazwa, kl.skrot, kl.nip");
			sql.append(", kl.adres_miasto, kl.adres_kod, kl.adres_ulica");
			sql.append(", kl.kod_klienta_w_firmie");
			sql.append(", kl.kod_oddzialu, kl.nazwa_oddzialu, kl.kod_makroregionu, kl.nazwa_makroregionu, kl.kod_platnika, kl.kod_platnika_w_firmie, kl.nazwa_platnika, kl.kod_sieci, kl.nazwa_sieci");
			sql.append(", kl.sp_plat, kl.sp_plat_liczba_dni, kl.sp_dost");
			sql.append(", limK.czy_blokada, limK.limit_wart, limK.limit_wykorzystany, limK.kwota_blokujaca");
			sql.append(", kl.param_f, kl.blokada_param_f");
			sql.append(", kl.tel_gsm, kl.fax, kl.kod_ean, kl.telefony, kl.email");
			sql.append(", kl.opis, kl.odb_rodzaje_kod, kl.obcy, kl.pdz_po_odz");
			sql.append(", kl.ust_poz_gps, kl.uzup_real");
			sql.append(", kl.ph_jest_glowny, kl.ph_glowni");
			sql.append(" from klienci kl left outer join limity_kredytowe limK ");
			sql.append(" on limK.odbiorcy_kod = kl.kod ");
			// The list is inlined into the SQL, which is why rawQuery gets no parameters here.
			sql.append(" where kl.kod in " + kodyStr);

			Log.d("wielokrotnyWybor", sql.toString());

			Cursor c = null;
			try {
				Log.d("wielokrotnyWybor", "kodyStr: " + kodyStr
						+ "   tabParam: " + (new String[] { kodyStr })[0]);
				c = baza.rawQuery(sql.toString(), null);
				if (c.moveToFirst()) {
					do {
						final Klient klient = new Klient(c.getInt(0),
								c.getInt(1), c.getString(2), c.getString(3),
								c.getString(4), c.getString(5), c.getString(6),
								c.getString(7), c.getString(8), c.getInt(9),
								c.getString(10), c.getInt(11), c.getString(12),
								c.getInt(13), c.getString(14), c.getString(15),
								c.getInt(16), c.getString(17), c.getString(18),
								c.getInt(19), c.getString(20),
								"1".equals(c.getString(21)), c.getDouble(22),
								c.getDouble(23), c.getDouble(24),
								c.getString(25), c.getString(26),
								c.getString(27), c.getString(28),
								c.getString(29), c.getString(30),
								c.getString(31), c.getString(32),
								c.isNull(33) ? null : c.getInt(33),
								c.getString(34), c.isNull(35) ? null
										: c.getInt(35), c.getString(36),
								c.getString(37), c.getString(38),
								c.getString(39));

						final List<OfertaKlienta> ofertyKlienta = getOfertyKlienta(klient);
						if (ofertyKlienta.size() == 1) {
							klient.setDataOfertyLokalnej(ofertyKlienta.get(0)
									.getDataOfertyLokalna());
							klient.setDataOfertySerwer(ofertyKlienta.get(0)
									.getDataOfertySerwer());
						}
						klienci.add(klient);
					} while (c.moveToNext());
				}
			} catch (final BazaSqlException e) {
				// On a database error the partly filled list is returned, not null.
				Log.e(TAG, e.getMessage(), e);
			} finally {
				// niezależnie od ewentualnego błędu
				// zamknięcie zapytania
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}

		Log.d("wielokrotnyWybor",
				"KlientAdm, getKlienciOKodach, wybraniKlienci size: "
						+ (klienci != null ? klienci.size() : "null"));
		return klienci;
	}

	/**
	 * Reads from the received-transfers table, keyed by przekazania_odbior_id.
	 */
	public List<KlientInterface> getKlienciDoOdebranegoPrzekazania(
			final Integer kodPrzekazania) {
		return getKlienciDoPrzekazania(kodPrzekazania, true);
	}

	/**
	 * Reads from this user's own transfers table, keyed by przekazania_id.
	 */
	public List<KlientInterface> getKlienciDoMojegoPrzekazania(
			final Integer kodPrzekazania) {
		return getKlienciDoPrzekazania(kodPrzekazania, false);
	}

	/**
	 * Pomocnicza funkcja do getKlientDoMoje/OdebranePrzekazania
	 * 
	 * @param kodPrzekazania
	 * @param odebranePrzekazania
	 * @return
	 */
	private List<KlientInterface> getKlienciDoPrzekazania(
			final Integer kodPrzekazania, final boolean odebranePrzekazania) {
		final List<KlientInterface> klienci = new ArrayList<KlientInterface>();
		final StringBuilder sql = new StringBuilder();
		// Column 1 comes from the transfer row, but the where clause makes it equal to kl.kod, so
		// the Klient gets the same code either way.
		sql.append(" select kl._id, pk.odbiorcy_kod, kl.nazwa, kl.skrot, kl.nip");
		sql.append(", kl.adres_miasto, kl.adres_kod, kl.adres_ulica");
		sql.append(", kl.kod_klienta_w_firmie");
		sql.append(", kl.kod_oddzialu, kl.nazwa_oddzialu, kl.kod_makroregionu, kl.nazwa_makroregionu, kl.kod_platnika, kl.kod_platnika_w_firmie, kl.nazwa_platnika, kl.kod_sieci, kl.nazwa_sieci");
		sql.append(", kl.sp_plat, kl.sp_plat_liczba_dni, kl.sp_dost");
		sql.append(", limK.czy_blokada, limK.limit_wart, limK.limit_wykorzystany, limK.kwota_blokujaca");
		sql.append(", kl.param_f, kl.blokada_param_f");
		sql.append(", kl.tel_gsm, kl.fax, kl.kod_ean, kl.telefony, kl.email");
		sql.append(", kl.opis, kl.odb_rodzaje_kod, kl.obcy, kl.pdz_po_odz");
		sql.append(", kl.ust_poz_gps, kl.uzup_real");
		sql.append(", kl.ph_jest_glowny, kl.ph_glowni");
		sql.append(" from ");
		sql.append(odebranePrzekazania ? " przekazania_odbior_kh pk "
				: " przekazania_kh pk ");
		// The comma join with the where condition acts as an inner join, so transfer rows without
		// a matching client are dropped, while the credit limit stays an outer join.
		sql.append(" ,klienci kl left outer join limity_kredytowe limK ");
		sql.append(" on limK.odbiorcy_kod = kl.kod ");
		sql.append(" where kl.kod = pk.odbiorcy_kod ");
		sql.append(odebranePrzekazania ? " and pk.przekazania_odbior_id =  "
				: " and pk.przekazania_id = ");
		// The transfer code is appended as text into the SQL rather than bound.
		sql.append(kodPrzekazania);
		Cursor c = null;
		try {
			c = baza.rawQuery(sql.toString(), null);
			if (c.moveToFirst()) {
				do {
					final Klient klient = new Klient(c.getInt(0), c.getInt(1),
							c.getString(2), c.getString(3), c.getString(4),
							c.getString(5), c.getString(6), c.getString(7),
							c.getString(8), c.getInt(9), c.getString(10),
							c.getInt(11), c.getString(12), c.getInt(13),
							c.getString(14), c.getString(15), c.getInt(16),
							c.getString(17), c.getString(18), c.getInt(19),
							c.getString(20), "1".equals(c.getString(21)),
							c.getDouble(22), c.getDouble(23), c.getDouble(24),
							c.getString(25), c.getString(26), c.getString(27),
							c.getString(28), c.getString(29), c.getString(30),
							c.getString(31), c.getString(32),
							c.isNull(33) ? null : c.getInt(33),
							c.getString(34),
							c.isNull(35) ? null : c.getInt(35),
							c.getString(36), c.getString(37), c.getString(38),
							c.getString(39));
					final List<OfertaKlienta> ofertyKlienta = getOfertyKlienta(klient);
					if (ofertyKlienta.size() == 1) {
						klient.setDataOfertyLokalnej(ofertyKlienta.get(0)
								.getDataOfertyLokalna());
						klient.setDataOfertySerwer(ofertyKlienta.get(0)
								.getDataOfertySerwer());
					}
					klienci.add(klient);
				} while (c.moveToNext());
			}
		} catch (final BazaSqlException e) {
			// Errors are logged and swallowed, so callers get whatever was collected before the
			// failure.
			Log.e(TAG, e.getMessage(), e);
		} finally {
			// niezależnie od ewentualnego błędu
			// zamknięcie zapytania
			if (c != null && !c.isClosed())
				c.close();
		}
		return klienci;
	}

	/**
	 * Zapisuje edytowane dane klienta
	 * 
	 * @param zapisywanyKlient
	 * @return
	 * @throws BazaSqlException
	 */
	private long zapiszZmianyKlienta(final Klient zapisywanyKlient,
			final boolean doWyslania) throws BazaSqlException {

		final ContentValues cv = new ContentValues();

		// A null short name is stored as an empty string; the other fields are written as they
		// are, nulls included.
		if (zapisywanyKlient.getSkrot() != null) {
			cv.put(Klient.skrotDBColumn, zapisywanyKlient.getSkrot());
		} else {
			cv.put(Klient.skrotDBColumn, "");
		}
		cv.put(Klient.adresMiastoDBColumn, zapisywanyKlient.getAdresMiasto());
		cv.put(Klient.adresKodDBColumn, zapisywanyKlient.getAdresKod());
		cv.put(Klient.adresUlicaDBColumn, zapisywanyKlient.getAdresUlica());
		cv.put(Klient.paramFDBColumn, zapisywanyKlient.getParamF());
		cv.put(Klient.telefonyDBColumn, zapisywanyKlient.getTelefony());
		cv.put(Klient.emailDBColumn, zapisywanyKlient.getEmail());
		// doWyslania marks the row to be sent by synchronisation; otherwise the status is cleared,
		// leaving a working edit that is not queued.
		cv.put(Klient.synchStatusDBColumn,
				doWyslania ? SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod()
						: SYNCH_STATUS.PUSTY.getKod()); // tylko roboczo edytuje

		// Updates by _id only. The id is returned whatever the number of updated rows, including
		// zero.
		baza.update("klienci", cv, " _id = ?  ",
				new String[] { "" + zapisywanyKlient.getId() });

		return zapisywanyKlient.getId();
	}

	/**
	 * Zapisuje edytowane dane klienta do wysyłki
	 * 
	 * @param zapisywanyKlient
	 * @return
	 * @throws BazaSqlException
	 */
	public long zapiszZmianyKlientaDoWyslania(final Klient zapisywanyKlient)
			throws BazaSqlException {
		return zapiszZmianyKlienta(zapisywanyKlient, true);
	}

	/**
	 * Zapisuje edytowane dane klienta roboczo
	 * 
	 * @param zapisywanyKlient
	 * @return
	 * @throws BazaSqlException
	 */
	public long zapiszZmianyKlientaRobocze(final Klient zapisywanyKlient)
			throws BazaSqlException {
		return zapiszZmianyKlienta(zapisywanyKlient, false);
	}

	/**
	 * Returns false for a null code, for a missing client, or when ust_poz_gps is anything but
	 * "1"; database errors are logged and rethrown.
	 */
	public boolean ustalonoPozycjeGpsDlaKlienta(final Integer odbiorcyKod)
			throws BazaSqlException {
		boolean res = false;
		Cursor c = null;

		if (odbiorcyKod != null) {
			try {
				final String sql = "select ust_poz_gps from klienci where kod = ?";
				final String[] parametry = { "" + odbiorcyKod };
				c = baza.rawQuery(sql.toString(), parametry);
				if (c.moveToFirst()) {
					res = "1".equals((c.getString(0)));
				}
			} catch (final BazaSqlException e) {
				Log.e(TAG, "jestPozycjaGpsDlaKlienta", e);
				throw e;
			} finally {
				// niezależnie od ewentualnego błędu
				// zamknięcie zapytania
				if (c != null && !c.isClosed())
					c.close();
			}
		}
		return res;
	}

}
