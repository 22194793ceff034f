/*
 * Reads and writes customer payments (platnosci), collected repayments (pobrane_splaty_platnosci)
 * and actual repayments (plat_splaty) through a BazaInterface database handle. Read methods build
 * SQL in a StringBuilder, collect positional parameters in a list in the same order as their
 * placeholders, map cursor rows to Platnosc, PobranaSplataPlatnosci, SplataPlatnosci or
 * SumaSplatKlienta objects, and close the cursor in finally. Writing collected repayments inserts
 * rows marked for synchronization and then sets sa_pob_splaty to 1 on the parent payment. The
 * field splaty is the only state shared between calls: pobierzPobraneSplaty fills it and
 * getPobraneSplaty fills it lazily. Most read methods log a BazaSqlException and return what they
 * have, while getPlatnosciKlienta and getSumaSplatKlientaWOkresie rethrow it.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.utils.DBUtils;
import pl.fenvidor.pm.base.synchronizacja.dane.StandaryzacjaTekstu;

/**
 * DAO dla platnosci klientow
 */
public class PlatnosciDAO implements Serializable {
	/**
	 * Log tag passed to every Log.e and Log.d call in this class.
	 */
	private static final String TAG = "PlatnosciDAO";
	private static final long serialVersionUID = 1645607884535019664L;
	private final Context context;
	/**
	 * Every query, insert, update and date-to-text conversion here goes through this handle, apart
	 * from the DBUtils date helpers.
	 */
	private final BazaInterface baza;

	// cache:
	List<PobranaSplataPlatnosci> splaty;

	/**
	 * Runs no query; the splaty cache stays null until pobierzPobraneSplaty or getPobraneSplaty is
	 * called.
	 */
	public PlatnosciDAO(Context context, BazaInterface baza) {
		this.context = context;
		this.baza = baza;
	}

	/**
	 * Metoda zwracajaca platnosci dla klienta wedlug przekazanych kryteriow
	 * 
	 * @param klient
	 * @param filtr
	 * @param czyDaneKlienta
	 *            - jesli true to szukaj platnosci po kodzie platnika klienta
	 * @throws BazaSqlException
	 */
	public List<Platnosc> getPlatnosciKlienta(KlientInterface klient,
			FiltrDokumentu filtr, boolean czyDaneKlienta)
			throws BazaSqlException {

		Cursor c = null;
		// Returned as is, so it is empty when no row matches.
		List<Platnosc> platnosciCache = new ArrayList<Platnosc>();

		StringBuilder sql = new StringBuilder();
		// Values are bound by position, so each placeholder appended to sql must have its value
		// added here at the same point.
		List<String> parametry = new ArrayList<String>();

		try {
			sql.append(" select p.id_dok, p.dostawcy_kod_plat, p.odbiorcy_kod, ");
			sql.append(" p.kwota_splaty, p.dokument, p.kwota, p.termin_plat, p.odbiorcy_kod_plat, ");
			sql.append(" p.data_wyst, p.sa_pob_splaty, p.plat_kod_wew");
			sql.append(" from platnosci p ");
			sql.append("where ");

			// With czyDaneKlienta false the column depends on the client: a payer is matched on
			// odbiorcy_kod_plat, anyone else on odbiorcy_kod, and both bind getKod(). With true,
			// odbiorcy_kod_plat is always matched against getKodPlatnika().
			if (czyDaneKlienta == false) {
				sql.append((klient.jestPlatnikiem() ? " p.odbiorcy_kod_plat = ? "
						: " p.odbiorcy_kod= ? "));
				parametry.add(String.valueOf(klient.getKod()));
			} else {
				sql.append(" p.odbiorcy_kod_plat = ? ");
				parametry.add(String.valueOf(klient.getKodPlatnika()));
			}

			if (filtr != null) {
				// An empty array means no text condition; it is replaced only when the search text
				// is not blank after trimming.
				String[] wzorzec = new String[0];
				if (filtr.getSzukanyTekst() != null
						&& !"".equals(filtr.getSzukanyTekst().trim())) {
					// podzial wzorca na czesci
					wzorzec = StandaryzacjaTekstu.standaryzuj(
							filtr.getSzukanyTekst()).trim().split(" +");
				}
				if (wzorzec.length > 0) {
					sql.append(" and ( ");

					// Each part becomes a substring match on p.dokument, joined by and or or as
					// isSpojnikAnd says; for parts "ab" and "cd" with and this yields two like
					// clauses and parameters "ab", "cd". The surrounding parentheses keep an or
					// from escaping the client condition.
					for (int i = 0; i < wzorzec.length; i++) {
						if (i > 0) {
							if (filtr.isSpojnikAnd()) {
								sql.append(" and ");
							} else {
								sql.append(" or ");
							}
						}
						sql.append(" p.dokument like '%'||?||'%' ");
						parametry.add(wzorzec[i]);
					}
					sql.append(" ) ");
				}
				// filtrowanie dokumentow w okresie:
				if (filtr.getTyp() != FiltrDokumentu.TYP_FILTRU_DOK.WSZYSTKIE) {
					// For any filter type other than WSZYSTKIE, the due date must lie between
					// odDnia and doDnia, both inclusive. The dates are written into the SQL text
					// rather than bound, so they take no slot in parametry.
					sql.append(" and p.termin_plat >= '"
							+ baza.dataToStr(filtr.getOdDnia())
							+ "' and p.termin_plat <= '"
							+ baza.dataToStr(filtr.getDoDnia()) + "' ");
				}

			}

			// The due date is compared as stored text, so rows come out in that text order.
			sql.append(" order by p.termin_plat ");

			c = baza.rawQuery(sql.toString(),
					parametry.toArray(new String[parametry.size()]));
			if (c.moveToFirst()) {
				do {
					// Column indexes follow the select list. Column 9 becomes true only for the
					// exact text "1"; any other value gives false.
					Platnosc platnosc = new Platnosc(c.getString(0),
							c.getInt(1), c.getInt(2), c.getDouble(3),
							c.getString(4), c.getDouble(5),
							DBUtils.strToDateDB(c.getString(6)), c.getInt(7),
							DBUtils.strToDateDB(c.getString(8)), ("1"
									.equals(c.getString(9)) ? true : false), c
									.getInt(10));
					platnosciCache.add(platnosc);
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			// Logged and rethrown, so callers such as getIloscDokumentowNierozliczonych must
			// handle it.
			Log.e(TAG, "getPlatnosciKlienta", e);
			throw e;
		} finally {
			// c is still null if rawQuery threw; otherwise the cursor is closed on both success
			// and failure.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return platnosciCache;
	}

	/**
	 * Pobierz wszystkie splaty platnosci
	 */
	public void pobierzPobraneSplaty() {

		Cursor c = null;
		// The cache is replaced with an empty list before querying, so a failed query leaves an
		// empty but non-null cache, and getPobraneSplaty will not reload it.
		this.splaty = new ArrayList<PobranaSplataPlatnosci>();

		StringBuilder sql = new StringBuilder();
		List<String> parametry = new ArrayList<String>();

		try {
			sql.append(" select ps.id_dok, ps.dostawcy_kod_plat, ps.dokument, ");
			sql.append(" ps.kwota, ps.odbiorcy_kod,  ps.plat_kod_wew, ");
			sql.append(" p.kwota_splaty, p.kwota, p.termin_plat, p.data_wyst, ps.synch_status, ps.synch_opis, ps.id ");
			sql.append(" from pobrane_splaty_platnosci ps inner join platnosci p ");
			sql.append(" on ps.id_dok = p.id_dok ");
			// Only rows still to be synchronized or synchronized with an error are read. The inner
			// join drops collected repayments that have no matching payment row.
			sql.append(" where ps.synch_status = ? or ps.synch_status = ? ");
			sql.append(" order by p.id_dok ");

			parametry.add(SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
			parametry
					.add(SYNCH_STATUS.WIERSZ_BLEDNIE_ZSYNCHRONIZOWANY.getKod());

			c = baza.rawQuery(sql.toString(),
					parametry.toArray(new String[parametry.size()]));

			if (c.moveToFirst()) {
				do {
					PobranaSplataPlatnosci psp = new PobranaSplataPlatnosci(c
							.getString(0), // id_dok
							c.getInt(1), // dosc_kod_plat
							c.getString(2), // dokument
							c.getDouble(3), // kwota (pobrana splata)
							c.getInt(4), // odb_kod
							c.getInt(5), // odb_kod_wew
							c.getDouble(6), // kwota splaty
							c.getDouble(7), // kwota platnosc
							DBUtils.strToDateDB(c.getString(8)), // termin
							// płatności
							DBUtils.strToDateDB(c.getString(9)), // data
							// wystawienia
							c.getString(10), // synch status
							c.getString(11)); //opis bledu platnosci
					// The row id comes from column 12 and is set after construction.
					psp.setId(c.getInt(12)); // id pobranej splaty platnosci
					splaty.add(psp);
				} while (c.moveToNext());
			}

		} catch (BazaSqlException e) {
			// The error is swallowed; the cache keeps whatever rows were read before the failure.
			Log.e(TAG, "pobierzSplaty", e);

		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
	}

	/**
	 * Pobierz wszystkie splaty platnosci tj. ze statusem:
	 * <ul>
	 * <li>do synchronizacji</li>
	 * <li>blednie zsynchronizowany</li>
	 * </ul>
	 * dla danego odbiorcy w okreslonym czasie
	 * 
	 * @param odbiorcyKod
	 *            - kod odbiorcy
	 * @param dataOd
	 *            - data od kiedy
	 * @param dataDo
	 *            - data do kiedy
	 */
	public List<PobranaSplataPlatnosci> pobierzPobraneSplaty(int odbiorcyKod,
			Date dataOd, Date dataDo) {

		Cursor c = null;
		// A fresh list on each call; the splaty cache is not touched.
		List<PobranaSplataPlatnosci> pobraneSplatyPlatnosci = new ArrayList<PobranaSplataPlatnosci>();

		StringBuilder sql = new StringBuilder();
		List<String> parametry = new ArrayList<String>();

		try {
			sql.append(" select ps.id_dok, ps.dostawcy_kod_plat, ps.dokument, ");
			sql.append(" ps.kwota, ps.odbiorcy_kod,  ps.plat_kod_wew, ");
			sql.append(" p.kwota_splaty, p.kwota, p.termin_plat, p.data_wyst, ps.synch_status, ps.synch_opis, ps.id ");
			sql.append(" from pobrane_splaty_platnosci ps inner join platnosci p ");
			sql.append(" on ps.id_dok = p.id_dok ");
			
			sql.append(" where ps.odbiorcy_kod = ? ");
			// Only the first ten characters of ps.data are compared, as text, against the two
			// bound dates, and both bounds are inclusive.
			sql.append(" and ( substr(ps.data,1,10) >= ? and substr(ps.data,1,10) <= ? ) ");
			sql.append(" and ( ps.synch_status = ? or ps.synch_status = ? ) ");
			sql.append(" order by p.id_dok ");

			// Parameter order matches the placeholders: client code, start date, end date, then
			// the two status codes.
			parametry.add(String.valueOf(odbiorcyKod));
			parametry.add(baza.dataToStr(dataOd));
			parametry.add(baza.dataToStr(dataDo));
			parametry.add(SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
			parametry
					.add(SYNCH_STATUS.WIERSZ_BLEDNIE_ZSYNCHRONIZOWANY.getKod());
			
			// Debug output of the query and both converted bounds, useful for checking that the
			// date text lines up with substr(ps.data,1,10).
			Log.d(TAG, "sql3: " + sql.toString());
			Log.d(TAG, "sql3: " + baza.dataToStr(dataOd));
			Log.d(TAG, "sql3: " + baza.dataToStr(dataDo));
			
			c = baza.rawQuery(sql.toString(),
					parametry.toArray(new String[parametry.size()]));

			if (c.moveToFirst()) {
				do {
					PobranaSplataPlatnosci psp = new PobranaSplataPlatnosci(c
							.getString(0), // id_dok
							c.getInt(1), // dosc_kod_plat
							c.getString(2), // dokument
							c.getDouble(3), // kwota (pobrana splata)
							c.getInt(4), // odb_kod
							c.getInt(5), // odb_kod_wew
							c.getDouble(6), // kwota splaty
							c.getDouble(7), // kwota platnosc
							DBUtils.strToDateDB(c.getString(8)), // termin
							// płatności
							DBUtils.strToDateDB(c.getString(9)), // data
							// wystawienia
							c.getString(10),
							c.getString(11));// synch status, opis
					psp.setId(c.getInt(12));
					pobraneSplatyPlatnosci.add(psp);
				} while (c.moveToNext());
			}

		} catch (BazaSqlException e) {
			// Failure is logged and a possibly partial list is returned.
			Log.e(TAG, "pobierzSplaty", e);

		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return pobraneSplatyPlatnosci;

	}

	/**
	 * Pobierz wszystkie pobrane splaty do <b>DANEJ</b> platnosci
	 * 
	 * @param p
	 *            - dla ktorej platnosci bedziemy szukac wszystkich pobran
	 * @return - lista wszystkich pobran splat dla przekazanej platnosci
	 */
	public List<PobranaSplataPlatnosci> pobierzWszystkiePobraneSplaty(
			Platnosc p) {

		Cursor c = null;
		List<PobranaSplataPlatnosci> pobraneSplaty = new ArrayList<PobranaSplataPlatnosci>();

		StringBuilder sql = new StringBuilder();
		List<String> parametry = new ArrayList<String>();

		try {
			sql.append(" select ps.id_dok, ps.dostawcy_kod_plat, ps.dokument, ");
			sql.append(" ps.kwota, ps.odbiorcy_kod,  ps.plat_kod_wew, ");
			sql.append(" p.kwota_splaty, p.kwota, p.termin_plat, p.data_wyst, ps.synch_status, ps.synch_opis, ps.id ");
			sql.append(" from pobrane_splaty_platnosci ps inner join platnosci p ");
			sql.append(" on ps.id_dok = p.id_dok ");
			// No status filter here, so collected repayments in every synchronization state are
			// returned.
			sql.append(" where  p.dostawcy_kod_plat = ? and p.id_dok = ? ");
			sql.append(" order by p.id_dok ");

			// A payment is identified by the supplier payer code together with the document id, in
			// the same order as the placeholders.
			parametry.add(String.valueOf(p.getDostawcyKodPlat()));
			parametry.add(p.getIdDok());

			c = baza.rawQuery(sql.toString(),
					parametry.toArray(new String[parametry.size()]));

			if (c.moveToFirst()) {
				do {
					PobranaSplataPlatnosci psp = new PobranaSplataPlatnosci(c
							.getString(0), // id_dok
							c.getInt(1), // dosc_kod_plat
							c.getString(2), // dokument
							c.getDouble(3), // kwota (pobrana splata)
							c.getInt(4), // odb_kod
							c.getInt(5), // odb_kod_wew
							c.getDouble(6), // kwota splaty
							c.getDouble(7), // kwota platnosc
							DBUtils.strToDateDB(c.getString(8)), // termin
							// płatności
							DBUtils.strToDateDB(c.getString(9)), // data
							// wystawienia
							c.getString(10),c.getString(11));// synch status, opis
					psp.setId(c.getInt(12)); // id pobranej splaty

					pobraneSplaty.add(psp);
				} while (c.moveToNext());
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "pobierzSplaty", e);

		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return pobraneSplaty;
	}

	/**
	 * Pobierz wszystkie rzeczywiste splaty dla danej platnosci
	 * 
	 * @param platnosc
	 *            - dla ktorej platnosci bedziemy szukac splat
	 * @return - zwraca liste splat dla przekazanej platnosci
	 */
	public List<SplataPlatnosci> pobierzSplatyPlatnosci(Platnosc platnosc) {

		Cursor c = null;
		List<SplataPlatnosci> splatyPlat = new ArrayList<SplataPlatnosci>();

		StringBuilder sql = new StringBuilder();
		List<String> parametry = new ArrayList<String>();

		try {
			sql.append(" select ps.id_dok, ps.dostawcy_kod_plat,  ");
			sql.append(" ps.id_dok_ref, ps.data_wyst, ps.kwota ");
			// Actual repayments point at their payment through id_dok_ref, which is matched
			// against the payment's id_dok.
			sql.append(" from plat_splaty ps  ");

			sql.append(" where  ps.dostawcy_kod_plat = ? and ps.id_dok_ref = ? ");
			// Oldest issue date first.
			sql.append(" order by ps.data_wyst ");

			parametry.add(String.valueOf(platnosc.getDostawcyKodPlat()));
			parametry.add(platnosc.getIdDok());

			c = baza.rawQuery(sql.toString(),
					parametry.toArray(new String[parametry.size()]));

			if (c.moveToFirst()) {
				do {
					SplataPlatnosci sp = new SplataPlatnosci(c.getString(0), // id_dok
							c.getInt(1), // dosc_kod_plat
							c.getString(2), // id_dok_ref
							DBUtils.strToDateDB(c.getString(3)), // data
							// wystawienia
							c.getDouble(4));

					splatyPlat.add(sp);
				} while (c.moveToNext());
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "pobierzSplatyPlatnosci", e);

		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return splatyPlat;
	}

	/**
	 * Pobierz wszystkie splaty platnosci z CACHE'a obiekt (jak nie ma w cachu
	 * to pobierz z DB)
	 */
	public List<PobranaSplataPlatnosci> getPobraneSplaty() {
		// Loads from the database only on the first call. Later calls return the same list object
		// even if the tables changed, until pobierzPobraneSplaty runs again, and changes a caller
		// makes to that list are visible through the cache.
		if (this.splaty == null) {
			pobierzPobraneSplaty();
		}
		return this.splaty;
	}

	/**
	 * For each item, inserts a row stamped with the current time and the to-synchronize status,
	 * stores the generated id back in the object, then flags the parent payment. Processing is
	 * item by item, so an exception stops the loop after earlier items were already written.
	 */
	public void ZapiszNowePobraniaSplat(
			List<PobranaSplataPlatnosci> pobrSplaty) throws BazaSqlException {
		for (PobranaSplataPlatnosci psp : pobrSplaty) {
			// nowy wpis do tabeli pobrane_splaty_platnosci
			ContentValues cv = new ContentValues();
			cv.put("id_dok", psp.getIdDok());
			cv.put("dostawcy_kod_plat", psp.getDostawcyKodPlat());
			cv.put("dokument", psp.getDokumnet());
			cv.put("kwota", psp.getPobranaKwota());
			cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI
					.getKod());
			cv.put("odbiorcy_kod", psp.getOdbiorcyKod());
			cv.put("plat_kod_wew", psp.getPlatKOdWew());
			cv.put("data", baza.czasToStr(new Date()));

			// The row id returned by insert is narrowed to int and written back so later reads and
			// updates can refer to this row.
			long idSplaty = baza.insert("pobrane_splaty_platnosci", null, cv);
			psp.setId((int) idSplaty);

			List<String> parametry = new ArrayList<String>();
			// aktualizuj płatność żeby nie wyswietlala sie jako do pobrania
			cv = new ContentValues();
			cv.put("sa_pob_splaty", 1);
			parametry.add(psp.getIdDok());
			parametry.add(String.valueOf(psp.getDostawcyKodPlat()));

			// The parent payment is keyed by both id_dok and dostawcy_kod_plat, bound in that
			// order. Setting sa_pob_splaty to 1 is what getPlatnosciKlienta exposes through column
			// 9.
			baza.update("platnosci", cv, " id_dok = ? "
					+ "and dostawcy_kod_plat = ? ", parametry
					.toArray(new String[parametry.size()]));
		}
	}

	/**
	 * Uaktualnij kwote splaty dla danej platnosci
	 * 
	 * @param p
	 *            - platnosc dla ktorej ma nastapic wyliczenie
	 * @throws BazaSqlException
	 */
	public void uaktualnijKwoteSplat(Platnosc p) throws BazaSqlException {

		// Recomputes kwota_splaty as the sum of plat_splaty amounts that reference this payment;
		// IFNULL turns no repayments into 0. For example, repayments of 100 and 50 give 150.
		// Values are concatenated into the SQL, with the document id quoted as text.
		baza.execSQL(" update platnosci set kwota_splaty = "
				+ " ( select IFNULL(sum(ps.KWOTA),0) from plat_splaty ps where ps.DOSTAWCY_KOD_PLAT = "
				+ p.getDostawcyKodPlat() + " and ps.ID_DOK_REF = '"
				+ p.getIdDok() + "')" + "  where DOSTAWCY_KOD_PLAT = "
				+ p.getDostawcyKodPlat() + " and ID_DOK = '" + p.getIdDok()
				+ "'");

	}

	/**
	 * Collects distinct (id_dok, dostawcy_kod_plat) pairs from collected repayments whose status
	 * is the literal '*' or '-', then sets sa_pob_splaty to 1 on each matching payment. The map is
	 * keyed by id_dok alone, so if one id_dok appears with two supplier codes, only the last pair
	 * read is updated.
	 */
	public void uaktualnijPolaCzySaPobraneSplaty(Platnosc p)
			throws BazaSqlException {

		Cursor c = null;
		HashMap<String, Integer> idDokIDostKod = new HashMap<String, Integer>();

		StringBuilder sql = new StringBuilder();
		try {

			sql
					.append(" select distinct psp.id_dok, psp.dostawcy_kod_plat ");
			sql.append(" from pobrane_splaty_platnosci psp ");
			sql.append(" where psp.synch_status ='*' or psp.synch_status = '-' ");

			// The query has no placeholders, so it is given an empty argument array.
			c = baza.rawQuery(sql.toString(), new String[] {});

			if (c.moveToFirst()) {

				do {
					idDokIDostKod.put(c.getString(0), c.getInt(1));

				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			// A failed query is only logged; the update loop still runs over the pairs read so
			// far, which may be none.
			Log.e(TAG, "uaktualnijPolaCzySaPobraneSplaty", e);

		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		for (String idDok : idDokIDostKod.keySet()) {

			List<String> parametry = new ArrayList<String>();
			// aktualizuj płatności żeby nie wyświetlały się jako do pobrania

			ContentValues cv2 = new ContentValues();
			cv2.put("sa_pob_splaty", 1);
			parametry.add(idDok);
			parametry.add(String.valueOf(idDokIDostKod.get(idDok)));

			baza.update("platnosci", cv2, " id_dok = ? "
					+ "and dostawcy_kod_plat = ? ", parametry
					.toArray(new String[parametry.size()]));
		}
	}
	
	/**
	 * Pobierz listę objektów <tt>SumaSplatKlienta</tt>, dla poszczególnych
	 * klientów oraz wskazanego okresu (splaty do synchronizacji lub blednie
	 * zsynchronizowane)
	 * 
	 * @throws BazaSqlException
	 */
	public List<SumaSplatKlienta> getSumaSplatKlientaWOkresie(Date dataOd,
			Date dataDo) throws BazaSqlException {

		Cursor c = null;
		// This local list shadows the splaty field, so the cache is not changed.
		List<SumaSplatKlienta> splaty = new ArrayList<SumaSplatKlienta>();

		StringBuilder sql = new StringBuilder();
		List<String> parametry = new ArrayList<String>();

		try {
			// One row per client: total collected amount, short name from klienci, and the
			// greatest synch_opis text in the group.
			sql.append(" select p.odbiorcy_kod, sum(p.kwota), k.skrot, max(p.synch_opis) ");
			sql
					.append(" from pobrane_splaty_platnosci p, klienci k ");
			sql.append(" where ");
			// This implicit inner join drops collected repayments whose client code has no row in
			// klienci.
			sql.append(" p.odbiorcy_kod = k.kod ");
			sql
					.append(" and substr(p.data,1,10) >= ? and substr(p.data,1,10) <= ? ");
			sql.append(" and ( p.synch_status = ? or p.synch_status = ? ) ");
			parametry.add(baza.dataToStr(dataOd));
			parametry.add(baza.dataToStr(dataDo));
			parametry.add(SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
			parametry
					.add(SYNCH_STATUS.WIERSZ_BLEDNIE_ZSYNCHRONIZOWANY.getKod());

			// group by is appended after the where clause. The parameters were already added in
			// placeholder order, so their binding is not affected.
			sql.append(" group by p.odbiorcy_kod ");
			
			c = baza.rawQuery(sql.toString(), parametry
					.toArray(new String[parametry.size()]));

			if (c.moveToFirst()) {
				do {
					// Constructor order differs from the select order: code, short name, sum,
					// description, then the requested period.
					splaty.add(new SumaSplatKlienta(c.getInt(0), c
							.getString(2), c.getDouble(1),c.getString(3),
							dataOd, dataDo));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getSumaSplatKlientaWOkresie", e);
			// Rethrown after logging, unlike most other read methods here.
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return splaty;
	}

	/**
	 * Pobiera kody odbiorcow z wybranego okresu; zwracana lista
	 * <tt>SumaSplatKlienta</tt> jest pusta
	 * 
	 * @param dataOd
	 * @param dataDo
	 */
	public List<SumaSplatKlienta> getSumaSplatKlientowWOkresie(Date dataOd,
			Date dataDo) {

		List<SumaSplatKlienta> splaty = new ArrayList<SumaSplatKlienta>();
		List<Integer> kodyOdbiorcow = getKodyOdbiorcow(dataOd, dataDo);
		for (Integer integer : kodyOdbiorcow) {
		}

		return splaty;
	}
	
	/**
	 * Pobierz kody wszystkich odbiorców dla podanego przedziału dat
	 * 
	 * @param dataOd
	 * @param dataDo
	 * @return - lista kodów odbiorców u których dokonane się płatności 
	 * w podanym zakresie czasu
	 */
	public List<Integer> getKodyOdbiorcow(Date dataOd, Date dataDo) {

		
		List<Integer> kodyOdbiorcow = new LinkedList<Integer>();
		StringBuilder sql = new StringBuilder();
		List<String> parametry = new ArrayList<String>();
		 
		sql.append(" Select distinct p.odbiorcy_kod from pobrane_splaty_platnosci p ");
		// 1 = 1 lets every following condition start with and. No status filter is applied, so
		// codes from all synchronization states are included.
		sql.append(" where 1 = 1 ");
		sql.append(" and ( substr(p.data,1,10) >= ? and substr(p.data,1,10) <= ? ) ");
		sql.append(" order by p.odbiorcy_kod ");

		parametry.add(baza.dataToStr(dataOd));
		parametry.add(baza.dataToStr(dataDo));

		Cursor c = null;
		
		try {
			c = baza.rawQuery(sql.toString(), parametry
					.toArray(new String[parametry.size()]));

			if (c.moveToFirst()) {
				do {
					kodyOdbiorcow.add(c.getInt(0));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			// Failure is printed rather than logged through Log, and the codes read so far are
			// returned.
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return kodyOdbiorcow;
	}

	/**
	 * Zwraca ilosc nierozliczonych dokumentow danego klienta
	 */
	public int getIloscDokumentowNierozliczonych(KlientInterface klient) {
		int i = 0;
		try {
			// Counts the client's payment rows with no filter, matched the same way as
			// getPlatnosciKlienta with czyDaneKlienta false. On a database error it returns 0.
			i = getPlatnosciKlienta(klient, null, false).size();
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return i;
	}

	/**
	 * Metoda zwracajaca sume faktur i nie tylko dla klienta. jak parametr
	 * zaleglePlatnosci jest ustawiony na true to zwraca wartosc twoich
	 * przeterminowanych naleznosci (do czasu dzisiejszego), a gdy false to
	 * pobiera wartosc wszystkich naleznosci
	 */
	public double getWartoscNaleznosci(KlientInterface klient,
			boolean zaleglePlatnosci) {

		double result = 0;
		Cursor c = null;
		StringBuilder sql = new StringBuilder();
		List<String> parametry = new ArrayList<String>();

		try {
			// For each payment: amount minus kwota_splaty minus pending collected repayments (to
			// be synchronized or synchronized with an error), summed over the client's payments.
			// For example, amount 1000, kwota_splaty 300 and pending 200 give 500.
			sql
					.append(" select sum(p.kwota-p.kwota_splaty- "
							+ "(select IFNULL(sum(ps.kwota),0) "
							+ " from pobrane_splaty_platnosci ps where ps.id_dok = p.id_dok "
							+ " and ( ps.synch_status = ? or ps.synch_status = ? ) )) ");
			sql.append(" from platnosci p where ");
			sql
					.append(klient.jestPlatnikiem() ? " p.odbiorcy_kod_plat = ? "
							: " p.odbiorcy_kod= ? ");
			// The strict less-than means a payment due today is not counted as overdue.
			if (zaleglePlatnosci) {
				sql.append(" and substr(p.termin_plat,1,10) < ? ");
			}

			// The subquery's two status placeholders come first in the SQL, so their values must
			// be added before the client code and the date.
			parametry.add(SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
			parametry
					.add(SYNCH_STATUS.WIERSZ_BLEDNIE_ZSYNCHRONIZOWANY.getKod());
			// getKod() is bound in both branches of the payer condition above.
			parametry.add(String.valueOf(klient.getKod()));

			if (zaleglePlatnosci) {
				parametry.add(DBUtils.dataDBToStr(new Date()));
			}

			c = baza.rawQuery(sql.toString(), parametry
					.toArray(new String[parametry.size()]));

			// The aggregate returns a single row, so result is that row's value.
			if (c.moveToFirst()) {
				do {
					result = c.getDouble(0);
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			// Errors are logged under a different method name and 0 is returned.
			Log.e(TAG, "getWartoscWszystkichNaleznosci", e);
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

}
