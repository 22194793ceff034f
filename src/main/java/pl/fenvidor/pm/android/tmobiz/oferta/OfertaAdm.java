/*
 * Builds a client's product offer for a supplier from the local database, along with a basket
 * summary and the dictionary lists (producers, groups, subgroups, assortment, templates, branches)
 * used to filter that offer. The methods that take a client and a supplier first resolve the offer
 * code through OfertyKlientaDAO. When there is no code they return an empty list or a zero summary
 * without reading the offer tables. getOferta assembles one SQL statement from a FiltrOferty and
 * maps each row into a PozycjaOferty by column position. getCache preloads the dictionary lists
 * for every known offer code into an OfertaCache, which the public dictionary methods can read
 * instead of querying. The instance keeps the default unit of measure, the row count of the last
 * offer load and a SeekerSlownik that is reset on each load.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.strategie.JednostkiMiary;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.ui.utils.SeekerSlownik;
import pl.fenvidor.pm.base.android.ui.utils.SeekerSlownikInterface;
import pl.fenvidor.pm.base.android.utils.DBUtils;
import pl.fenvidor.pm.base.synchronizacja.dane.StandaryzacjaTekstu;

/**
 * Charakterystyka odpowiedzialności
 * 
 * Obsługa pobierania oferty i koszyka
 * 
 */
public class OfertaAdm implements Serializable {

	private static final long serialVersionUID = 15417056420979311L;

	/**
	 * Number of rows from the last getOferta run that found an offer code and succeeded; the query
	 * limit caps it at 300, and it is left unchanged when no offer code is found or the query
	 * fails.
	 */
	private int iloscZaciagnietychOfert = 0;
	/**
	 * Database handle used by every query here; the constructor builds the configuration DAO and
	 * the offer-code DAO on this same handle.
	 */
	private final BazaInterface baza;
	/**
	 * Reset before the rows of each getOferta run are mapped, and handed out by getSlownik.
	 */
	private final SeekerSlownikInterface slownik;
	private final KonfiguracjaDAO konfiguracja;
	private final OfertyKlientaDAO ofertyKlientaDAO;
	/**
	 * Unit given to rows whose basket unit column is null, which includes every offer-mode row not
	 * in the basket; the fallback to PODSTAWOWA keeps it non-null.
	 */
	private JednostkiMiary domyslnaJednostkaMiary;

	/**
	 * Log tag, also passed to DBUtils.getRowsAsInt as its first argument.
	 */
	public static final String TAG = "OfertaAdm";

	/**
	 * Creates a fresh SeekerSlownik and the DAOs on the given database, then loads the default
	 * unit at once so getOferta can use it from the first call.
	 */
	public OfertaAdm(Context context, BazaInterface baza) {
		this.baza = baza;
		this.slownik = new SeekerSlownik();

		this.konfiguracja = new KonfiguracjaDAO(baza);

		this.ofertyKlientaDAO = new OfertyKlientaDAO(baza);

		odswiezDomyslnaJednostke();
		// The default unit comes from configuration. If find yields null, PODSTAWOWA is used. The
		// same fallback is applied in odswiezDomyslnaJednostke, so a later call never leaves the
		// field null.
		if (this.domyslnaJednostkaMiary == null)
			domyslnaJednostkaMiary = JednostkiMiary.PODSTAWOWA;
	}

	/**
	 * Re-reads the domyslna_jednostka_miary setting; otherwise the unit is fixed at construction,
	 * so call this after that setting changes. A value that find does not recognise gives null and
	 * falls back to PODSTAWOWA.
	 */
	public void odswiezDomyslnaJednostke() {
		domyslnaJednostkaMiary = JednostkiMiary.find(konfiguracja
				.getParametr("domyslna_jednostka_miary"));
		if (domyslnaJednostkaMiary == null)
			domyslnaJednostkaMiary = JednostkiMiary.PODSTAWOWA;
	}

	/**
	 * Lists the non-null offer codes referenced by suppliers and by client-supplier links. UNION
	 * ALL keeps duplicates, so a code present in both tables is returned twice and getCache
	 * processes it twice.
	 */
	private List<Integer> getKodyOfert() throws BazaSqlException {
		return DBUtils
				.getRowsAsInt(
						TAG,
						baza,
						" select distinct oferta_kod from dostawcy where oferta_kod is not null"
								+ " UNION ALL " + " select distinct oferta_kod from klienci_dostawcy"
								+ " where oferta_kod is not null", null);

	}

	/**
	 * Returns a negative offer code from dostawcy that has at least one row in oferty, or null
	 * when there is none. When several codes qualify, no ORDER BY fixes which one is returned.
	 */
	private Integer getKodOfertyPh() throws BazaSqlException {
		List<Integer> l = DBUtils
				.getRowsAsInt(
						TAG,
						baza,
						" select distinct d.oferta_kod from dostawcy d where d.oferta_kod < 0 "
								+ " and exists (select null from oferty o where o.oferta_kod = d.oferta_kod) ",
						null);
		if (l.size() > 0)
			return l.get(0);
		else
			return null;
	}

	/**
	 * w chwili obecnej bez uzycia cache !!!
	 * 
	 * @param indeksTowaru
	 * @return
	 * @throws BazaSqlException
	 */
	public PozycjaOfertyInterface getOfertaIndeksu(KlientInterface klient, Dostawca dostawca, String indeksTowaru)
			throws BazaSqlException {
		// Looks up one product by exact index with the dialog sort turned off. Returns the first
		// row, or null when the product is not in the client's offer or the client has no offer
		// code.
		FiltrOferty o = new FiltrOferty();
		o.setIndeksTowaruDokladny(indeksTowaru);
		List<PozycjaOfertyInterface> l = getOferta(klient, dostawca, o, false);
		return l.size() > 0 ? l.get(0) : null;
	}

	/**
	 * Generowanie oferty (na podstawie zdefinioanego filtra)
	 * 
	 * @param klient
	 * @param dostawca
	 * @param filtr
	 * @param sortowanieZDialogu
	 *            - jeżeli true to sortowanie z filtra jest stosowane także dla
	 *            wyczyszczonego filtra
	 * @return
	 * @throws BazaSqlException
	 */
	public List<PozycjaOfertyInterface> getOferta(KlientInterface klient, Dostawca dostawca, FiltrOferty filtr,
			boolean sortowanieZDialogu) throws BazaSqlException {
		// Stays empty when the client has no offer code for this supplier; no offer query runs in
		// that case.
		List<PozycjaOfertyInterface> result = new ArrayList<PozycjaOfertyInterface>();

		if (ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca) != null) {
			Cursor c = null;

			try {

				String wzorTowaru = filtr.getSzukanyTekst();

				// Standardises the search text, removes '*' and apostrophes and turns '?' into a
				// space, so the words can be placed inside the quoted MATCH literal.
				// getSzukanyTekst must not be null. For example, if standardisation yields 'KAWA
				// MIE*', this gives 'KAWA  MIE', and the split below gives two terms.
				wzorTowaru = StandaryzacjaTekstu.standaryzuj(wzorTowaru.trim()).replace("*", "").replace("'", "")
						.replace('?', ' ').trim();
				String[] szukaneTeksty = null;
				// Empty text means there are no full-text terms, which also keeps tow_szuk out of
				// the joins.
				if ("".equals(wzorTowaru))
					szukaneTeksty = new String[0];
				else
					szukaneTeksty = wzorTowaru.split(" +");

				StringBuilder sql = new StringBuilder();
				List<String> parametry = new ArrayList<String>();

				// The cursor reads below go by position, so this column order must match them
				// exactly; adding or moving a column shifts every later index.
				sql.append(" select  of._id, of.indeks, of.il_paczka, of.ile_opk_zb, of.jm, of.cena_netto, of.cena_brutto, of.cena_netto_przed_rabatem,of.cena_brutto_przed_rabatem, of.boni,  of.kod_promocji, of.kod_podzialu, of.oddzial_real, of.tryb_realizacji, of.alg_log, of.proc_vat,  of.status, of.status2, "
						+ " tw.nazwa, tw.marka, tw.il_jm_war, tw.il_jm_pal, tw.il_opk_zb_war, tw.il_opk_zb_pal, tw.kod_ean, "
						+ " pr.nazwa, gr.nazwa, pgr.nazwa, aso.nazwa, od.nazwa, "
						+ " kosz.ilosc_zam, kosz._id, kosz.jednostka_miary  ,of.kod_rab");
				sql.append(" from ");

				// Basket mode starts from koszyk, so only the client's basket lines appear. The
				// inner joins drop lines whose product has no offer row for this code.
				if (filtr.isKoszyk()) {
					// The two placeholders are the offer code and then the client code, matching
					// the first two values added to parametry below.
					sql.append(" koszyk kosz inner join oferty of on (of.oferta_kod = ? and of.indeks = kosz.indeks and kosz.klient_kod = ?) ");
					if (szukaneTeksty.length > 0)
						sql.append(" inner join tow_szuk tws on (tws.indeks = kosz.indeks) ");
					sql.append(" inner join towary tw on (tw.indeks = kosz.indeks) ");
					sql.append(" left outer join producenci pr on (pr.kod = tw.producent_kod) ");
					sql.append(" left outer join grupy gr on (gr.kod = tw.grupa_kod ) ");
					sql.append(" left outer join podgrupy pgr on (pgr.kod = tw.podgrupa_kod and pgr.grupa_kod = tw.grupa_kod ) ");
					sql.append(" left outer join asortyment aso on (aso.kod = of.kod_podzialu ) ");
					sql.append(" left outer join oddzialy od on (od.kod = of.oddzial_real ) ");
				} else {
					// Offer mode starts from products; tow_szuk is joined only when there are
					// search terms, because the MATCH condition refers to it.
					if (szukaneTeksty.length > 0)
						sql.append(" tow_szuk tws inner join towary tw on (tw.indeks = tws.indeks) ");
					else
						sql.append(" towary tw ");
					sql.append(" inner join oferty of on (of.oferta_kod = ? and of.indeks = tw.indeks) ");
					sql.append(" left outer join producenci pr on (pr.kod = tw.producent_kod) ");
					sql.append(" left outer join grupy gr on (gr.kod = tw.grupa_kod ) ");
					sql.append(" left outer join podgrupy pgr on (pgr.kod = tw.podgrupa_kod and pgr.grupa_kod = tw.grupa_kod ) ");
					sql.append(" left outer join asortyment aso on (aso.kod = of.kod_podzialu ) ");
					sql.append(" left outer join oddzialy od on (od.kod = of.oddzial_real ) ");
					// The left join keeps products that are not in the basket, and their kosz
					// columns come back null; this placeholder is the client code, the second
					// parameter.
					sql.append(" left outer join koszyk kosz on (kosz.indeks = of.indeks AND kosz.klient_kod = ?)");
				}

				// These two parameters must be added before any WHERE parameter, because both
				// branches place their two placeholders in the FROM part, ahead of the WHERE
				// clause.
				parametry.add(String.valueOf(ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca)));
				parametry.add("" + klient.getKod());

				// The constant condition lets every filter below start the same way, with 'and'.
				sql.append(" where 1=1 ");

				// An empty exact index counts as unset, and the other text filters below treat an
				// empty value the same way.
				if ((filtr.getIndeksTowaruDokladny() != null) && !"".equals(filtr.getIndeksTowaruDokladny())) {
					sql.append(" and tw.indeks=? ");
					parametry.add(filtr.getIndeksTowaruDokladny());
				}
				// Each term becomes a prefix query, and the terms are separated by spaces inside
				// one MATCH string; for terms KAWA and MIE the clause reads tws.opis match 'KAWA*
				// MIE*'. The terms are written into the SQL rather than bound, so they add no
				// entry to parametry.
				if (szukaneTeksty.length > 0) {
					sql.append(" and tws.opis match '");
					for (int i = 0; i < szukaneTeksty.length; i++) {
						if (i > 0)
							sql.append(" ");
						sql.append(szukaneTeksty[i]).append("*");
					}
					sql.append("' ");
				}
				// An empty code means no producer is chosen, so the first entry that getProducenci
				// adds with dodajDowolnego leaves this filter off.
				if ((filtr.getProducent() != null) && !"".equals(filtr.getProducent().getKod())) {
					sql.append(" and tw.producent_kod = ? ");
					parametry.add(filtr.getProducent().getKod());
				}
				if ((filtr.getProducentNazwa() != null) && !"".equals(filtr.getProducentNazwa())) {
					// The name filters compare upper-cased, standardised input with the *_st
					// columns using a contains match, binding the text through '%'||?||'%'.
					sql.append(" and pr.nazwa_st like '%'||?||'%' ");
					parametry.add(StandaryzacjaTekstu.standaryzuj(filtr.getProducentNazwa()).toUpperCase());
				}
				if ((filtr.getGrupa() != null) && !"".equals(filtr.getGrupa().getKod())) {
					sql.append(" and tw.grupa_kod = ? ");
					parametry.add(filtr.getGrupa().getKod());
				}

				if ((filtr.getPodgrupa() != null) && !"".equals(filtr.getPodgrupa().getKod())) {
					sql.append(" and tw.podgrupa_kod = ? ");
					parametry.add(filtr.getPodgrupa().getKod());
				}

				// When both a group name and a subgroup name are given, a row matches if either
				// one matches; when only one is given, only that one is checked.
				if ((filtr.getGrupaNazwa() != null) && !"".equals(filtr.getGrupaNazwa())
						&& (filtr.getPodgrupaNazwa() != null) && !"".equals(filtr.getPodgrupaNazwa())) {
					sql.append(" and ( gr.nazwa_st like '%'||?||'%' ");
					sql.append(" or ");
					sql.append(" pgr.nazwa_st like '%'||?||'%' )");
					parametry.add(StandaryzacjaTekstu.standaryzuj(filtr.getGrupaNazwa()).toUpperCase());
					parametry.add(StandaryzacjaTekstu.standaryzuj(filtr.getPodgrupaNazwa()).toUpperCase());
				} else {

					if ((filtr.getGrupaNazwa() != null) && !"".equals(filtr.getGrupaNazwa())) {
						sql.append(" and gr.nazwa_st like '%'||?||'%' ");
						parametry.add(StandaryzacjaTekstu.standaryzuj(filtr.getGrupaNazwa()).toUpperCase());
					}

					if ((filtr.getPodgrupaNazwa() != null) && !"".equals(filtr.getPodgrupaNazwa())) {
						sql.append(" and pgr.nazwa_st like '%'||?||'%' ");
						parametry.add(StandaryzacjaTekstu.standaryzuj(filtr.getPodgrupaNazwa()).toUpperCase());
					}
				}

				if ((filtr.getAsortymentNazwa() != null) && !"".equals(filtr.getAsortymentNazwa())) {
					sql.append(" and aso.nazwa_st like '%'||?||'%' ");
					parametry.add(StandaryzacjaTekstu.standaryzuj(filtr.getAsortymentNazwa()).toUpperCase());
				}

				if ((filtr.getSzablonNazwa() != null) && !"".equals(filtr.getSzablonNazwa())) {
					// Keeps products that belong to a template of the same offer whose
					// standardised name contains the text; this name is standardised but not
					// upper-cased before binding.
					sql.append(" and exists (select null from szablony_towary sztw, szablony sz where sztw.oferta_kod = of.oferta_kod AND sztw.towary_indeks = tw.indeks "
							+ " and  sz.oferta_kod = of.oferta_kod and sz.kod = sztw.szablony_kod and sz.nazwa_st like '%'||?||'%' ) ");
					parametry.add(StandaryzacjaTekstu.standaryzuj(filtr.getSzablonNazwa()));
				}

				if ((filtr.getOddzial() != null) && !"".equals(filtr.getOddzial().getKod())) {
					sql.append(" and of.oddzial_real = ? ");
					parametry.add(filtr.getOddzial().getKod());
				}
				if ((filtr.getOddzialNazwa() != null) && !"".equals(filtr.getOddzialNazwa())) {
					sql.append(" and od.nazwa_st like '%'||?||'%' ");
					parametry.add(StandaryzacjaTekstu.standaryzuj(filtr.getOddzialNazwa()).toUpperCase());
				}

				if ((filtr.getKodPromocji() != null) && !"".equals(filtr.getKodPromocji())) {
					// Keeps products listed in promo_zasoby rows with typy_kod 1 under a promotion
					// with the given external code; the product index is compared with z.wartosc.
					sql.append(" and exists(select null from promo_def pd, promo_zasoby z "
							+ " where pd.kod = z.promo_def_kod and z.typy_kod=1 and pd.zewn_kod=? and z.wartosc=tw.indeks ) ");
					parametry.add(filtr.getKodPromocji());

				}

				// Sorting is applied when the filter holds any criterion, or when the dialog asks
				// for it on a cleared filter; otherwise no ORDER BY is added. A null sort name
				// adds nothing.
				if (!filtr.jestWyczyszczony() || sortowanieZDialogu) {
					String sort = getNazwaSortowania(filtr);
					if (sort != null)
						sql.append(" " + sort);
				}

				// Caps the list at 300 rows whatever the filters, so iloscZaciagnietychOfert never
				// exceeds 300.
				sql.append(" limit 300 ");

				String[] parametryTab = new String[parametry.size()];
				parametry.toArray(parametryTab);

				Log.d("sqlof", sql.toString());
				Log.d("sqlof", parametry.toString());

				c = this.baza.rawQuery(sql.toString(), parametryTab);
				// Reset only after the query has returned, before the rows are mapped.
				this.slownik.resetuj();
				if (c.moveToFirst()) {

					do {
						// Columns 0 to 9 are read with post-increment, which leaves idxKolejny at
						// 10. The nullable kod_promocji is read at 10 without moving the index, so
						// every later read uses pre-increment, running from 11 for kod_podzialu up
						// to 33 for of.kod_rab. The unit column at 32 is read twice at the same
						// index: null gives the default unit, and any other text is mapped by
						// JednostkiMiary.find.
						Integer idxKolejny = 0;
						result.add(new PozycjaOferty(c.getLong(idxKolejny++), c.getString(idxKolejny++), c
								.getDouble(idxKolejny++), c.getDouble(idxKolejny++), c.getString(idxKolejny++), c
								.getDouble(idxKolejny++), c.getDouble(idxKolejny++), c.getDouble(idxKolejny++), c
								.getDouble(idxKolejny++), c.getDouble(idxKolejny++), c.isNull(idxKolejny) ? null : c
								.getString(idxKolejny), c.getInt(++idxKolejny), c.getInt(++idxKolejny), c
								.getInt(++idxKolejny), c.getInt(++idxKolejny), c.getDouble(++idxKolejny), c
								.getString(++idxKolejny), c.getString(++idxKolejny), c.getString(++idxKolejny), c
								.getString(++idxKolejny), c.getDouble(++idxKolejny), c.getDouble(++idxKolejny), c
								.getDouble(++idxKolejny), c.getDouble(++idxKolejny), c.getString(++idxKolejny), c
								.getString(++idxKolejny), c.getString(++idxKolejny), c.getString(++idxKolejny), c
								.getString(++idxKolejny), c.getString(++idxKolejny), c.getDouble(++idxKolejny), c
								.getInt(++idxKolejny),
								c.getString(++idxKolejny) == null ? this.domyslnaJednostkaMiary : JednostkiMiary
										.find(c.getString(idxKolejny)),
										c.getString(++idxKolejny)));

					} while (c.moveToNext());
				}

				this.iloscZaciagnietychOfert = result.size();

			} catch (BazaSqlException e) {
				// Database errors are logged and rethrown; the finally block still closes the
				// cursor.
				Log.e(TAG, "getOferta", e);
				throw e;

			} finally {
				if ((c != null) && !c.isClosed())
					c.close();
			}

		}

		return result;

	}

	/**
	 * Returns the producers found in the client's offer. They come from the cache when it holds a
	 * list for the offer code, and otherwise from the database; a null cache always means a
	 * database read. With dodajDowolnego, an entry with empty code and name goes first, and
	 * getOferta treats it as no producer filter.
	 */
	public List<Producent> getProducenci(KlientInterface klient, Dostawca dostawca, boolean dodajDowolnego,
			OfertaCache cache) throws BazaSqlException {
		List<Producent> result = new ArrayList<Producent>();
		Integer kodOfertyKlienta = ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca);
		if (kodOfertyKlienta != null) {

			if (cache != null) {
				if (cache.getProducenci(kodOfertyKlienta) != null) {
					result.addAll(cache.getProducenci(kodOfertyKlienta));
					Log.d(TAG, "getProducenci cache kodOfertyKlienta=" + kodOfertyKlienta);
				} else {
					result.addAll(getProducenci(kodOfertyKlienta));
					Log.d(TAG, "getProducenci, db kodOfertyKlienta=" + kodOfertyKlienta);
				}
			} else {
				result.addAll(getProducenci(kodOfertyKlienta));
				Log.d(TAG, "getProducenci, CACHE=NULL");
			}
			if (dodajDowolnego)
				result.add(0, new Producent("", ""));
		}
		return result;
	}

	/**
	 * Same choice between cache and database as getProducenci, except that the offer code is
	 * fetched from OfertyKlientaDAO again at each use.
	 */
	public List<Grupa> getGrupy(KlientInterface klient, Dostawca dostawca, boolean dodajDowolna, OfertaCache cache)
			throws BazaSqlException {
		List<Grupa> result = new ArrayList<Grupa>();
		if (ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca) != null) {

			if (cache != null) {

				if (cache.getGrupy(ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca)) != null) {
					result.addAll(cache.getGrupy(ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca)));
					Log.d(TAG, "getGrupy, cache");
				} else {
					result.addAll(getGrupy(ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca)));
					Log.d(TAG, "getGrupy, this");
				}

			} else {
				result.addAll(getGrupy(ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca)));
				Log.d(TAG, "getGrupy, this");
			}

			if (dodajDowolna)
				result.add(0, new Grupa("", ""));
		}
		return result;
	}

	/**
	 * With a cache, the cached subgroup list for the offer code is used as returned, without
	 * falling back to the database; without a cache, the subgroups are queried.
	 */
	public List<Podgrupa> getPodgrupy(KlientInterface klient, Dostawca dostawca, boolean dodajDowolna,
			OfertaCache cache) throws BazaSqlException {
		List<Podgrupa> result = new ArrayList<Podgrupa>();
		if (ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca) != null) {

			if (cache != null)
				result.addAll(cache.getPodgrupy(ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca)));
			else
				result.addAll(getPodgrupy(ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca)));

			if (dodajDowolna)
				result.add(0, new Podgrupa("", "", ""));
		}
		return result;
	}

	/**
	 * Same pattern as getPodgrupy, using the cached assortment list, which getCache may have
	 * filled with the list shared from the negative offer code.
	 */
	public List<Asortyment> getAsortyment(KlientInterface klient, Dostawca dostawca, boolean dodajDowolna,
			OfertaCache cache) throws BazaSqlException {
		List<Asortyment> result = new ArrayList<Asortyment>();
		if (ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca) != null) {

			if (cache != null)
				result.addAll(cache.getAsortymenty(ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca)));
			else
				result.addAll(getAsortyment(ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca)));

			if (dodajDowolna)
				result.add(0, new Asortyment("", ""));
		}
		return result;
	}

	/**
	 * Same pattern as getPodgrupy; the first entry added for dodajDowolna has code 0 and empty
	 * names.
	 */
	public List<Szablon> getSzablon(KlientInterface klient, Dostawca dostawca, boolean dodajDowolna, OfertaCache cache)
			throws BazaSqlException {
		List<Szablon> result = new ArrayList<Szablon>();
		if (ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca) != null) {

			if (cache != null)
				result.addAll(cache.getSzablony(ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca)));
			else
				result.addAll(getSzablony(ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca)));

			if (dodajDowolna)
				result.add(0, new Szablon(0, "", ""));
		}
		return result;
	}

	/**
	 * Mirrors getProducenci for branches; both the cached and the queried lists hold every row of
	 * oddzialy.
	 */
	public List<Oddzial> getOddzialy(KlientInterface klient, Dostawca dostawca, boolean dodajDowolnego,
			OfertaCache cache) throws BazaSqlException {
		List<Oddzial> result = new ArrayList<Oddzial>();
		Integer kodOfertyKlienta = ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca);
		if (kodOfertyKlienta != null) {

			if (cache != null) {
				if (cache.getOddzialy(kodOfertyKlienta) != null) {
					result.addAll(cache.getOddzialy(kodOfertyKlienta));
					Log.d(TAG, "getOddzialy cache kodOfertyKlienta=" + kodOfertyKlienta);
				} else {
					result.addAll(getOddzialy(kodOfertyKlienta));
					Log.d(TAG, "getOddzialy, db kodOfertyKlienta=" + kodOfertyKlienta);
				}
			} else {
				result.addAll(getOddzialy(kodOfertyKlienta));
				Log.d(TAG, "getOddzialy, CACHE=NULL");
			}
			if (dodajDowolnego)
				result.add(0, new Oddzial("", ""));
		}
		return result;
	}

	/**
	 * Podsumowanie koszyka
	 * 
	 * @param klient
	 * @param dostawca
	 * @return
	 * @throws BazaSqlException
	 */
	public PodsumowanieKoszyka getPodsumowanieKoszyka(KlientInterface klient, Dostawca dostawca)
			throws BazaSqlException {
		PodsumowanieKoszyka result;
		if (ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca) != null) {
			Cursor c = null;

			try {

				// The parameter order follows the placeholders: offer code first, then client
				// code.
				String[] params = DBUtils.makeParams(ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca).intValue(),
						klient.getKod().intValue());

				// Counts the client's basket lines that have both an offer row for this code and a
				// product row, and sums quantity times net price and quantity times gross price.
				// For example, 3 units at 10.00 net and 1 unit at 5.00 net give a count of 2 and a
				// net sum of 35.00.
				c = this.baza
						.rawQuery(
								" select count(*),"
										+ " sum(kosz.ilosc_zam*of.cena_netto),"
										+ " sum(kosz.ilosc_zam*(of.cena_brutto))"
										+ " from koszyk kosz"
										+ " inner join oferty of on (of.oferta_kod = ? and of.indeks = kosz.indeks )"
										+ " inner join towary tw on (tw.indeks = kosz.indeks) "
										+ " where kosz.klient_kod = ?",
										params);

				if (c.moveToFirst()) {
					result = new PodsumowanieKoszyka(c.getInt(0), c.getDouble(1), c.getDouble(2));
				} else {
					throw new BazaSqlException("brak danych koszyka", null);
				}

			} catch (BazaSqlException e) {
				Log.e(TAG, "getPodsumowanieKoszyka", e);
				throw e;

			} finally {
				if ((c != null) && !c.isClosed())
					c.close();
			}

		} else {
			Log.v(TAG, "null kod oferty klienta");
			// Without an offer code the summary is all zeros instead of an error.
			result = new PodsumowanieKoszyka(0, 0.0, 0.0);
		}
		return result;
	}

	/**
	 * Czyszczenie koszyka
	 */
	public void czyscKoszyk(KlientInterface klient) throws BazaSqlException {
		// Deletes every basket row of the client for all suppliers, because only klient_kod is
		// matched.
		this.baza.delete("koszyk", "klient_kod = ?", new String[] { "" + klient.getKod() });
	}

	/**
	 * Lists that do not depend on the offer are read once and shared by every offer code. On any
	 * database error the whole cache is dropped and null is returned, and the public dictionary
	 * methods then query the database when given that null.
	 */
	public OfertaCache getCache() {
		Log.d(TAG, "getCache START");
		long start = System.currentTimeMillis();
		OfertaCache result = new OfertaCache();

		try {
			// A null code makes the helpers skip the join with oferty, so these lists cover all
			// products rather than one offer.
			List<Grupa> grupyWspolneDlaTowarow = getGrupy(null);
			List<Podgrupa> podgrupyWspolneDlaTowarow = getPodgrupy(null);
			List<Producent> producenciWspolneDlaTowarow = getProducenci(null);
			List<Asortyment> asortymentWspolnyDlaPh = null;
			// When a negative offer code with offer rows exists, its assortment list is reused for
			// every offer code; otherwise each code gets its own list.
			Integer kodOfertyPh = getKodOfertyPh();
			if (kodOfertyPh != null)
				asortymentWspolnyDlaPh = getAsortyment(kodOfertyPh);

			// Templates and branches are queried separately for each code, so this loop runs two
			// or three queries per offer code.
			for (Integer kodOferty : getKodyOfert()) {

				result.dodajGrupy(kodOferty, grupyWspolneDlaTowarow);
				result.dodajPodgrupy(kodOferty, podgrupyWspolneDlaTowarow);
				result.dodajProducentow(kodOferty, producenciWspolneDlaTowarow);
				result.dodajSzablony(kodOferty, getSzablony(kodOferty));
				if (asortymentWspolnyDlaPh != null)
					result.dodajAsortymenty(kodOferty, asortymentWspolnyDlaPh);
				else
					result.dodajAsortymenty(kodOferty, getAsortyment(kodOferty));

				result.dodajOddzialy(kodOferty, getOddzialy(kodOferty));
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "getCache", e);
			result = null;
		}
		long stop = System.currentTimeMillis();
		Log.d(TAG, "zakonczono getCache, czas trwania: " + (stop - start) + " ms");
		return result;
	}

	/**
	 * Reads every row of oddzialy sorted by standardised name; the parameter list stays empty.
	 */
	private List<Oddzial> getOddzialy(Integer kodOferty) throws BazaSqlException {
		List<Oddzial> result = new ArrayList<Oddzial>();
		Cursor c = null;

		try {
			StringBuilder sql = new StringBuilder();
			List<String> parametry = new ArrayList<String>();

			sql.append(" select od.kod, od.nazwa, od.nazwa_st ");
			sql.append(" from oddzialy od ");

			sql.append(" order by od.nazwa_st ");

			String[] parametryTab = new String[parametry.size()];
			parametry.toArray(parametryTab);

			c = this.baza.rawQuery(sql.toString(), parametryTab);

			if (c.moveToFirst()) {
				do {
					result.add(new Oddzial(c.getString(0), c.getString(1), c.getString(2)));
				} while (c.moveToNext());
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "getOddzialy", e);
			throw e;

		} finally {
			if ((c != null) && !c.isClosed())
				c.close();
		}
		return result;

	}

	/**
	 * Producers whose code appears on at least one product, limited to products in that offer when
	 * a code is given. Collecting the codes in a subquery lists each producer once, sorted by
	 * standardised name.
	 */
	private List<Producent> getProducenci(Integer kodOferty) throws BazaSqlException {
		List<Producent> result = new ArrayList<Producent>();
		Cursor c = null;

		try {
			StringBuilder sql = new StringBuilder();
			List<String> parametry = new ArrayList<String>();

			sql.append(" select pr.kod, pr.nazwa ");
			sql.append(" from producenci pr ");
			sql.append(" where pr.kod in ( ");

			sql.append("   select distinct tw.producent_kod  from towary tw ");
			if (kodOferty != null) {
				sql.append("   inner join oferty of on (of.oferta_kod = ? and tw.indeks = of.indeks) ");
				parametry.add(kodOferty.toString());
			}

			sql.append(" ) ");

			sql.append(" order by pr.nazwa_st ");

			String[] parametryTab = new String[parametry.size()];
			parametry.toArray(parametryTab);

			c = this.baza.rawQuery(sql.toString(), parametryTab);

			if (c.moveToFirst()) {
				do {
					result.add(new Producent(c.getString(0), c.getString(1)));
				} while (c.moveToNext());
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "getProducenci", e);
			throw e;

		} finally {
			if ((c != null) && !c.isClosed())
				c.close();

		}
		return result;
	}

	/**
	 * Same shape as getProducenci, using the product group code.
	 */
	private List<Grupa> getGrupy(Integer kodOferty) throws BazaSqlException {
		List<Grupa> result = new ArrayList<Grupa>();
		Cursor c = null;

		try {
			StringBuilder sql = new StringBuilder();
			List<String> parametry = new ArrayList<String>();

			sql.append(" select gr.kod, gr.nazwa ");
			sql.append(" from grupy gr ");
			sql.append(" where gr.kod in ( ");

			sql.append("   select distinct tw.grupa_kod from towary tw ");
			if (kodOferty != null) {
				sql.append("   inner join oferty of on (of.oferta_kod = ? and tw.indeks = of.indeks) ");
				parametry.add(kodOferty.toString());
			}

			sql.append(" ) ");

			sql.append(" order by gr.nazwa_st ");

			String[] parametryTab = new String[parametry.size()];
			parametry.toArray(parametryTab);

			c = this.baza.rawQuery(sql.toString(), parametryTab);

			if (c.moveToFirst()) {
				do {
					result.add(new Grupa(c.getString(0), c.getString(1)));
				} while (c.moveToNext());
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "getGrupy", e);
			throw e;

		} finally {
			if ((c != null) && !c.isClosed())
				c.close();
		}
		return result;
	}

	/**
	 * Templates that belong to the given offer, sorted by standardised name; kodOferty must not be
	 * null, because toString is called on it.
	 */
	private List<Szablon> getSzablony(Integer kodOferty) throws BazaSqlException {
		List<Szablon> result = new ArrayList<Szablon>();
		Cursor c = null;

		try {
			StringBuilder sql = new StringBuilder();
			List<String> parametry = new ArrayList<String>();

			sql.append(" select sz.kod, sz.nazwa, sz.nazwa_st ");
			sql.append(" from szablony sz ");
			sql.append(" where sz.oferta_kod = ? ");
			parametry.add(kodOferty.toString());

			sql.append(" order by sz.nazwa_st ");

			String[] parametryTab = new String[parametry.size()];
			parametry.toArray(parametryTab);

			c = this.baza.rawQuery(sql.toString(), parametryTab);

			if (c.moveToFirst()) {
				do {
					result.add(new Szablon(c.getInt(0), c.getString(1), c.getString(2)));
				} while (c.moveToNext());
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "getSzablony", e);
			throw e;

		} finally {
			if ((c != null) && !c.isClosed())
				c.close();
		}
		return result;
	}

	/**
	 * Assortment entries referenced by kod_podzialu in the given offer's rows, sorted by display
	 * name; kodOferty must not be null.
	 */
	private List<Asortyment> getAsortyment(Integer kodOferty) throws BazaSqlException {
		List<Asortyment> result = new ArrayList<Asortyment>();
		Cursor c = null;

		try {
			StringBuilder sql = new StringBuilder();
			List<String> parametry = new ArrayList<String>();

			sql.append(" select aso.kod, aso.nazwa ");
			sql.append(" from asortyment aso ");
			sql.append(" where aso.kod in ( ");

			sql.append("   select distinct of.kod_podzialu ");

			sql.append("   from oferty of where (of.oferta_kod = ?) ");
			parametry.add(kodOferty.toString());

			sql.append(" ) ");

			sql.append(" order by aso.nazwa ");

			String[] parametryTab = new String[parametry.size()];
			parametry.toArray(parametryTab);

			c = this.baza.rawQuery(sql.toString(), parametryTab);

			if (c.moveToFirst()) {
				do {
					result.add(new Asortyment(c.getString(0), c.getString(1)));
				} while (c.moveToNext());
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "getAsortyment", e);
			throw e;

		} finally {
			if ((c != null) && !c.isClosed())
				c.close();
		}
		return result;
	}

	/**
	 * Subgroups whose code appears on a product, limited to that offer when a code is given,
	 * sorted by display name.
	 */
	private List<Podgrupa> getPodgrupy(Integer kodOferty) throws BazaSqlException {
		List<Podgrupa> result = new ArrayList<Podgrupa>();
		Cursor c = null;

		try {
			StringBuilder sql = new StringBuilder();
			List<String> parametry = new ArrayList<String>();

			sql.append(" select pgr.kod, pgr.grupa_kod, pgr.nazwa ");
			sql.append(" from podgrupy pgr ");
			sql.append(" where pgr.kod in ( ");

			sql.append("   select distinct tw.podgrupa_kod from towary tw  ");
			if (kodOferty != null) {
				sql.append("   inner join oferty of on (of.oferta_kod = ? and tw.indeks = of.indeks) ");
				parametry.add(kodOferty.toString());
			}

			sql.append(" ) ");

			sql.append(" order by pgr.nazwa ");

			String[] parametryTab = new String[parametry.size()];
			parametry.toArray(parametryTab);

			c = this.baza.rawQuery(sql.toString(), parametryTab);

			if (c.moveToFirst()) {
				do {
					result.add(new Podgrupa(c.getString(0), c.getString(1), c.getString(2)));
				} while (c.moveToNext());
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "getPodgrupy", e);
			throw e;

		} finally {
			if ((c != null) && !c.isClosed())
				c.close();
		}
		return result;
	}

	/**
	 * Generowanie klauzuli ORDER BY na podstawie atrybutu i kolejności
	 * sortowania z filtra
	 * 
	 * @param filtr
	 * @return
	 */
	private static String getNazwaSortowania(FiltrOferty filtr) {
		// Returns null when no sort attribute is set or the attribute matches no case below; BRAK
		// returns an empty string, which adds only a space to the SQL. getKolejnoscSortowania must
		// not be null when an attribute is set, because equals is called on it.
		if (filtr.getAtrybutSortowania() != null) {

			String kolejnosc;
			if (filtr.getKolejnoscSortowania().equals(SorterOfertKolejnoscEnum.MALEJACO))
				kolejnosc = "DESC";
			else
				kolejnosc = "ASC";

			if (filtr.getAtrybutSortowania().equals(SorterOfertEnum.NAZWA)) {
				return "ORDER BY tw.nazwa_st " + kolejnosc;
			} else if (filtr.getAtrybutSortowania().equals(SorterOfertEnum.CENA)) {
				return "ORDER BY of.cena_netto " + kolejnosc;
			} else if (filtr.getAtrybutSortowania().equals(SorterOfertEnum.INDEKS)) {
				return "ORDER BY tw.indeks_st " + kolejnosc;
			} else if (filtr.getAtrybutSortowania().equals(SorterOfertEnum.ILOSC)) {
				// ILOSC sorts on the basket quantity, which is null for offer-mode rows outside
				// the basket.
				return "ORDER BY kosz.ilosc_zam " + kolejnosc;
			} else if (filtr.getAtrybutSortowania().equals(SorterOfertEnum.BRAK)) {
				return "";
			}
		}

		return null;
	}

	public int getIloscZaciagnietychOfert() {
		return this.iloscZaciagnietychOfert;
	}

	public SeekerSlownikInterface getSlownik() {
		return this.slownik;
	}

	/**
	 * Lists the indexes of the client's offer rows whose fulfilment branch has an entry in
	 * minima_logistyczne. Unlike the other queries, database errors are logged and not rethrown,
	 * so the caller receives a list, which is empty when the offer-code lookup or the query fails.
	 */
	public List<String> getIndeksyTowarowCentrumDystrybucji(KlientInterface klient, Dostawca dostawca) {

		List<String> result = new ArrayList<String>();
		Cursor c = null;

		try {
			Integer kodOferty = ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca);

			if (kodOferty != null) {

				StringBuilder sql = new StringBuilder();
				List<String> parametry = new ArrayList<String>();
				sql.append(" select o.indeks from oferty o where exists( ");
				sql.append(" select null from minima_logistyczne min_log where o.oddzial_real = min_log.oddzial_real ) ");
				sql.append(" and o.oferta_kod = ? ");
				parametry.add(kodOferty.toString());

				String[] parametryTab = new String[parametry.size()];
				parametry.toArray(parametryTab);

				c = this.baza.rawQuery(sql.toString(), parametryTab);

				if (c.moveToFirst()) {
					do {
						result.add(c.getString(0));
					} while (c.moveToNext());
				}

			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "getIndeksyTowarowCentrumDystrybucji, " + e.getMessage(), e);
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return result;
	}
}
