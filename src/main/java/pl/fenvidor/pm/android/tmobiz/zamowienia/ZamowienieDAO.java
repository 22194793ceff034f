/*
 * Stores and reads sales orders in the local database behind BazaInterface. zapiszZamowienie
 * writes one header row to zamowienia and one row to zamowienia_pozycje for each basket item that
 * has an offer position. It then copies the basket to history and removes the basket items, all
 * inside a single transaction. The three public readers all call one private query builder, which
 * appends WHERE clauses and their bind values in step. Other methods load saved lines and rebuild
 * offer positions with product names, and change sync flags, approval fields or visit links on
 * existing headers. All writers except uaktualnijZamowienieWEdycji open their own transaction, and
 * every reader closes its cursor in finally.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.FiltrZamowienia;
import pl.fenvidor.pm.android.tmobiz.oferta.OfertaAdm;
import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOferty;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;

public class ZamowienieDAO implements Serializable {

	private static final long	serialVersionUID	= 1645607884535019664L;
	private static final String	TAG					= "ZamowienieDAO";

	private final Context		context;
	private final BazaInterface	baza;
	/**
	 * Both basket helpers are built from the same context and baza as this object, so the basket
	 * work in zapiszZamowienie runs on the same database handle.
	 */
	private final KoszykDAO		koszykDAO;
	private final KoszykHistoriaDAO		koszykHistoriaDAO;
	public ZamowienieDAO(Context context,
	                     BazaInterface baza) {
		super();
		this.context = context;
		this.baza = baza;
		this.koszykDAO = new KoszykDAO(context, baza);
		this.koszykHistoriaDAO =  new KoszykHistoriaDAO(context, baza);
	}

	/**
	 * Returns the new header's row id, or -1 when this header object was already marked as saved.
	 * nrKoszyka is passed only to the history copy.
	 */
	public long zapiszZamowienie(final ZamowienieWEdycji naglowek,
	                             final boolean doSynchronizacji,
	                             long nrKoszyka) throws BazaSqlException {
		// zabezpieczenie, żeby przypadkiem nie zapisać kilka razy
		// tego samego zamówienia
		if (naglowek.isZapisano_zamowienie() == false) {
			// The flag is set before the transaction starts and is not cleared on failure, so
			// after a failed save the same header object also returns -1.
			naglowek.zapisanoZamowienie();
		} else {
			Log.e(TAG, "zapiszZamowienie, podwojny zapis");
			return -1;
		}

		long idZamowienia = -1;
		baza.beginTransaction();
		try {
			try {
				new OfertaAdm(context, baza);
				// tworzeni i zapis do bazy obiektu zamówienia
				ContentValues cv = new ContentValues();
				// getKlient() and getDostawca() are dereferenced without checks, so the header
				// must carry both a client and a supplier.
				cv.put("klient_kod", naglowek.getKlient()
					.getKod());
				cv.put("klient_skrot", naglowek.getKlient()
					.getSkrot());
				cv.put("klient_nazwa", naglowek.getKlient()
					.getNazwa());
				cv.put("klient_nip", naglowek.getKlient()
					.getNip());
				cv.put("klient_adres_miasto", naglowek.getKlient()
					.getAdresMiasto());
				cv.put("klient_adres_kod", naglowek.getKlient()
					.getAdresKod());
				cv.put("klient_adres_ulica", naglowek.getKlient()
					.getAdresUlica());
				cv.put("dostawca_kod", naglowek.getDostawca()
					.getKod());
				cv.put("dostawca_nazwa", naglowek.getDostawca()
					.getNazwa());
				cv.put("wartosc_netto",
				       naglowek.getWartoscZamowieniaNetto().doubleValue());
				cv.put("wartosc_brutto",
				       naglowek.getWartoscZamowieniaBrutto().doubleValue());
				// The issue time comes from the device clock at save time, not from the header. It
				// is written with the same czasToStr format that the date-range filter in
				// zamowienia compares against.
				cv.put("czas_wystawienia",
				       baza.czasToStr(new Date()));
				cv.put("data_realizacji",
				       baza.dataToStr(naglowek.getTerminDostawy()));

				// do_wyslania and status are always set as a pair: true gives "1"/"do_wys" and
				// false gives "0"/"nie_wys". ustwDoSynchronizacji later writes the same pairs.
				cv.put("do_wyslania", (doSynchronizacji) ? "1"
					: "0");

				cv.put("komentarz",
				       naglowek.getKomentarz());

				cv.put("status",
				       (doSynchronizacji) ? "do_wys"
					       : "nie_wys");
				cv.put("kod_podzialu", naglowek.getAsortyment());
				cv.put("tryb_realizacji", naglowek.getTryb_realizacji());
				// An oddzial of 0 means none was chosen, so the column is left out of the insert
				// and takes the table's default.
				if (naglowek.getOddzial() != 0)
					cv.put("oddzial_real_kod", naglowek.getOddzial());

				String spplat = naglowek.getSp_plat();
				String spdost = naglowek.getSp_dost();
				// Missing payment and delivery methods fall back to the fixed codes "G" and "W",
				// so both columns are always filled.
				if (spplat == null) spplat = "G";
				if (spdost == null) spdost = "W";

				cv.put("sp_plat", spplat);
				cv.put("sp_dost", spdost);
				// The returned row id becomes zamowienia_id on every line row and is also the
				// method's result.
				idZamowienia = baza.insert("zamowienia", null, cv);
				Log.d(TAG, "Zapisano zamowienie z id = " + idZamowienia);

				// zapis poszczegolnych pozycji zamówienia
				for (KoszykPozycja p : naglowek.getPozycjeKoszyka()) {
					Log.d(TAG, "kod_promocji = " + p.getKodPromocji());
					// Basket items without an offer position get no line row, but they are still
					// copied to history and removed from the basket below.
					if (p.getPozycjaOferty() != null) {

						// The values are written straight into the SQL text, so the column list
						// and the value list must stay in the same order; the numbered comments
						// pair them. Text values are quoted and have single quotes doubled, so an
						// indeks of O'K becomes 'O''K'. Numbers are appended as Java prints them,
						// for example 12.5. A promotion code that is null or "" becomes SQL null,
						// while a discount code becomes null only when it is null.
						StringBuilder sql = new StringBuilder();
						sql.append(" insert into ").append("zamowienia_pozycje")
						.append("(")
						.append("zamowienia_id") // 1
						.append(", ")
						.append("indeks") // 2
						.append(", ")
						.append("ile_opk_zb") // 3
						.append(", ")
						.append("ilosc_zam") // 4
						.append(", ")
						.append("cena_netto") // 5
						.append(", ")
						.append("cena_brutto") // 6
						.append(", ")
						.append("boni") // 7
						.append(", ")
						.append("kod_promocji") // 8
						.append(", ")
						.append("proc_vat") // 9
						.append(", ")
						.append("asortyment_kod") // 10
						.append(", ")
						.append("oddzial_kod") // 11
						.append(", ")
						.append("jm") // 12
						.append(", ").append("cena_netto_przed_rabatem")
						.append(", ").append(" kod_rab ")
						.append(")")

						.append("  values (").append(idZamowienia) // 1
						.append(",'")
						.append(String.valueOf(p.getPozycjaOferty().getIndeks()).replace("'", "''")).append("'") // 2
						.append(",").append(p.getIloscOpkZb()) // 3
						.append(",").append(p.getIloscZam()) // 4
						.append(",").append(p.getPozycjaOferty().getCenaNetto()) // 5
						.append(",")
						.append(p.getPozycjaOferty().getCenaBrutto()) // 6
						.append(",").append(p.getPozycjaOferty().getBonifikata()) // 7
						.append(",")
						.append(((p.getKodPromocji() != null) && !"".equals(p.getKodPromocji())) ? ("'" + String.valueOf(p.getKodPromocji()).replace("'", "''") + "'") : "null") //8
						.append(",")
						.append(p.getPozycjaOferty().getProc_vat()) // 9
						.append(",").append(p.getPozycjaOferty().getAsortymentKod()) // 10
						.append(",").append(p.getPozycjaOferty().getOddzialRealizujacyKod()) // 11
						.append(",").append("'").append(String.valueOf(p.getPozycjaOfertJm()).replace("'", "''")).append("'") // 12

						.append(",").append(p.getPozycjaOferty().getCenaNettoPrzedRabatem()) // 13
						.append(",").append((p.getPozycjaOferty().getKodRabatu() == null)?"null":("'"+String.valueOf(p.getPozycjaOferty().getKodRabatu()).replace("'", "''")+"'")) // 14
						.append(")");

						baza.execSQL(sql.toString());

					}
				}
				// The history copy and the basket removal both run inside the open transaction,
				// before it is marked successful.
				koszykHistoriaDAO.przepiszKoszykDoKoszykaHistorycznego(naglowek.getPozycjeKoszyka(), idZamowienia, nrKoszyka);
				koszykDAO.usunPozycje(naglowek.getPozycjeKoszyka());
				baza.setTransactionSuccessful();
			} catch (BazaSqlException e) {
				// Only BazaSqlException is logged and rethrown. Any other exception still reaches
				// endTransaction in finally without the success mark.
				Log.e(TAG, "zapiszZamowienie", e);
				throw e;
			}
		} finally {
			// Without setTransactionSuccessful the work is rolled back; an error is passed on
			// (transakcja zostaje wycofana, błąd jest przekazywany dalej).
			baza.endTransaction();
		}

		return idZamowienia;
	}

	/**
	 * Filter only, with no id or activity condition, newest orders first.
	 */
	public List<Zamowienie> zamowienia(FiltrZamowienia filtr) throws BazaSqlException {
		return zamowienia(filtr, null, null);
	}

	/**
	 * Looks up by _id and returns the first row, or null when no row matches.
	 */
	public Zamowienie zamowienie(long id) throws BazaSqlException {

		List<Zamowienie> l = zamowienia(null, id, null);
		return (l.size() > 0) ? l.get(0) : null;
	}

	/**
	 * Database errors are logged and turned into an empty list, so callers cannot tell a failure
	 * from an activity with no orders.
	 */
	public List<Zamowienie> zamowieniaZCzynnosci(Czynnosc czynnosc) {
		List<Zamowienie> res;
		try {
			res = zamowienia(null, null, czynnosc);
		} catch (BazaSqlException ex) {
			Log.e(TAG, ex.getMessage(), ex);
			res = new ArrayList<Zamowienie>();
		}
		return res;
	}

	/**
	 * Each non-null argument adds conditions joined by AND. The base clause "where 1=1" lets every
	 * added clause start with " and ". Every "?" appended here must be matched by a parametry
	 * entry added in the same order.
	 */
	private List<Zamowienie> zamowienia(FiltrZamowienia filtr, Long kodZamowienia, Czynnosc czynnosc)
	        throws BazaSqlException {
		StringBuilder sql = new StringBuilder();
		List<String> parametry = new ArrayList<String>();

		sql.append(" select z._id, z.wartosc_netto, z.wartosc_brutto, z.dostawca_nazwa, ")
			.append("   z.klient_nazwa, z.klient_skrot, z.klient_nip, z.klient_adres_kod, z.klient_adres_miasto, z.klient_adres_ulica, ")
			.append("k.kod_klienta_w_firmie, k.kod_oddzialu, k.nazwa_oddzialu, k.kod_makroregionu, k.nazwa_makroregionu, k.kod_platnika, k.nazwa_platnika, k.kod_sieci, k.nazwa_sieci, ")
			.append("   z.czas_wystawienia, z.data_realizacji, z.komentarz, z.status, z.r_nr_ezam, z.kod_podzialu, z.sp_plat, z.sp_dost, z.do_wyslania, z.r_status, z.r_komentarz_dyst, z.r_nr_fv, z.r_data_fv, z.r_data_realizacji, z.czas_wyslania, z.r_wartosc_netto, z.r_wartosc_brutto, z.klient_kod, z.dostawca_kod, ")
			.append("   z.obce, z.zatw_nowy_status, z.zatw_komentarz, z.zatw_termin_realizacji, z.obc_firma, z.obc_nr_zam , z.zatw_osoba_odb, z.zatw_data_odb, z.zatw_status_odb ")
			.append(" from zamowienia z left join klienci k ")
			.append(" on k.kod = z.klient_kod where 1=1 ");

		if (kodZamowienia != null) {
			sql.append(" and z._id = ? ");
			parametry.add("" + kodZamowienia);
		}

		// Matches wizyty_kod against getPpZadaniaKod() and czynnosci_kod against getKod(), the
		// same mapping that uzupelnijKodyWizytyICzynnosci writes.
		if (czynnosc != null) {
			sql.append(" and  z.wizyty_kod = ? and z.czynnosci_kod = ? ");
			parametry.add(String.valueOf(czynnosc.getPpZadaniaKod()));
			parametry.add(String.valueOf(czynnosc.getKod()));
		}
			if (filtr != null) {
				if (filtr.getKodKlienta() != null) {
					sql.append(" and z.klient_kod = ?");
					parametry.add("" + filtr.getKodKlienta());
				}

				if (filtr.getStatus() != null) {
					// "errInne" needs no parameters. Because SQL's <> gives NULL for a NULL
					// status, rows with no status are excluded here as well.
					if (filtr.getStatus().equals("errInne")) { // statusy inne niz wys, nie_wys i do_wys
						sql.append(" and (z.status <> 'wys') and  (z.status <> 'nie_wys') and (z.status <> 'do_wys')");
					} else if (filtr.getStatus().equals("nie_wyslane")) { // pokaż nie wysłane i do wysłania
						sql.append(" and ( z.status = ? or z.status = ? ) ");
						parametry.add("nie_wys");
						parametry.add("do_wys");
					} else {
						sql.append(" and z.status = ?");
						parametry.add(filtr.getStatus());

						// The fulfilment filter is applied only together with a plain status
						// value, not with "errInne" or "nie_wyslane".
						if (filtr.getStatusRealizacji() != null) {
							if (filtr.getStatusRealizacji().equals("zreal")) { //zrealizowane
								// Compares the first 4 and first 10 characters of the stored
								// r_data_realizacji text. Rows where it is NULL fail both tests
								// and drop out.
								sql.append(" and ((substr(z.r_data_realizacji,1,4) <> '1900') or (substr(z.r_data_realizacji,1,10) = '1900-04-04'))");
							} else if (filtr.getStatusRealizacji().equals("realWToku")
									|| filtr.getStatusRealizacji().equals("nieZreal")) {
								// The value of getStatusRealizacji() itself is used as the styl
								// key in zamowienia_stany_real.
								sql.append(" and substr(z.r_data_realizacji,1,10) in (select s.wartosc from  zamowienia_stany_real s where s.styl = ?)");
								parametry.add(filtr.getStatusRealizacji());
							} else {
								// Any other fulfilment value selects dates in year 1900 that are
								// neither 1900-04-04 nor listed under the two styl values used
								// above.
								sql.append(" and ((substr(z.r_data_realizacji,1,10) not in (select s.wartosc from  zamowienia_stany_real s where s.styl = 'nieZreal' or s.styl = 'realWToku')) ");
								sql.append(" and (substr(z.r_data_realizacji,1,10) <>'1900-04-04')  and (substr(z.r_data_realizacji,1,4)='1900'))");
							}
						}
					}
				}

				if (filtr.getKodPodzialu() != null) {
					sql.append(" and z.kod_podzialu = ?");
					parametry.add("" + filtr.getKodPodzialu());
				}

				// daty po str
				sql.append(" and z.czas_wystawienia >= ? and z.czas_wystawienia <= ? ");
				parametry.add(baza.czasToStr(filtr.getOdDnia()));
				parametry.add(baza.czasToStr(filtr.getDoDnia()));


				// ustawienie warunku zapytania odnośnie rodzaju zamówienia (własne, obce, obce do zatwierdzenia itp.)
				FiltrZamowienia.FILTR_RODZAJ_ZAMOWIENIA rodzajZamowienia = filtr.getRodzajZamowienia();
				// A null kind adds no condition. WLASNE and OBCE test only obce. The two approval
				// kinds also test zatw_nowy_status: one requires it to be null plus a fixed
				// fulfilment date, the other binds two fixed status codes.
				if (rodzajZamowienia != null) {
					if (FiltrZamowienia.FILTR_RODZAJ_ZAMOWIENIA.WLASNE.equals(rodzajZamowienia)) {
						sql.append(" and z.obce = 0 ");
					} else if (FiltrZamowienia.FILTR_RODZAJ_ZAMOWIENIA.OBCE.equals(rodzajZamowienia)) {
						sql.append(" and z.obce = 1 ");
					} else if (FiltrZamowienia.FILTR_RODZAJ_ZAMOWIENIA.OBCE_DO_ZATWIERDZENIA.equals(rodzajZamowienia)) {
						sql.append(" and z.obce = 1 and z.zatw_nowy_status is null and (substr(z.r_data_realizacji,1,10) = '1900-01-12')");
					} else if (FiltrZamowienia.FILTR_RODZAJ_ZAMOWIENIA.OBCE_ZATWIERDZONE_LUB_ODRZUCONE.equals(rodzajZamowienia)) {
						sql.append(" and z.obce = 1 and (z.zatw_nowy_status = ? or zatw_nowy_status = ? )");
						parametry.add("0101");
						parametry.add("0104");
					}
				}
				Log.d("filtrHistoria", filtr.toString());
			} else {
				Log.d("filtrHistoria", "filtr == null");
			}
		// Newest issue time first, which is why zamowienie(id) can simply take element 0.
		sql.append(" order by z.czas_wystawienia desc ");

		List<Zamowienie> result = new ArrayList<Zamowienie>();
		Cursor c = null;
		try {
			String[] parametryTab = new String[parametry.size()];
			parametry.toArray(parametryTab);
			c = baza.rawQuery(sql.toString(), parametryTab);
			if (c.moveToFirst()) {
				do {
					// The cursor indexes follow the select list: 0 to 18 are header and client
					// columns, and 19 to 46 are the remaining order columns. Inserting a column in
					// the select shifts every later index. The klienci columns come from a left
					// join and are read without isNull checks. r_data_fv that is NULL or ""
					// becomes null. A NULL status is described as "". obce 0 maps to WLASNE and
					// any other value to OBCE.
					result.add(new Zamowienie(c.getLong(0), // id zamówienia
					                          c.getDouble(1), // wartość zamówienia netto
					                          c.getDouble(2), // wartość zamówienia brutto
					                          c.getString(3), // nazwa dostawcy
					                          c.getString(4), // nazwa klienta
					                          c.getString(5), // skrót nazwy klienta
					                          c.getString(6), // nip klienta
					                          c.getString(7), // adres klienta - kod pocztowy
					                          c.getString(8), //  adres klienta - miasto
					                          c.getString(9), // adres klienta - ulica
					                          c.getString(10), // kod klienta w firmie
					                          c.getInt(11), // kod oddziału
					                          c.getString(12), // nazwa oddziału
					                          c.getInt(13), // kod makroregionu
					                          c.getString(14), // nazwa makroregionu
					                          c.getInt(15), // kod platnika
					                          c.getString(16), // nazwa platnika
					                          c.getInt(17), // kod sieci
					                          c.getString(18), // nazwa sieci
					                          baza.strToCzas(c.getString(19)), // data (czas) wystawienia zamówienia
					                          baza.strToDate(c.getString(20)), // oczekiwana data realizacji zamówienia
					                          c.getString(21), // komentarz
					                          c.getString(22), // status zamówienia
					                          opisStausuZamowienia((c.isNull(22))?"":c.getString(22)), // opis statusu zamówienia
					                          (c.isNull(23)) ? null : c.getInt(23), // r_nr_ezam - numer w systemie dystrybutora
					                          (c.isNull(24)) ? null : c.getInt(24), // kod podziału
					                          (c.isNull(25)) ? null : c.getString(25), // sp_plat
					                          (c.isNull(26)) ? null : c.getString(26), // sp_dost
					                          "1".equals(c.getString(27)), // czy zamówienie do wysłania
					                          (c.isNull(28)) ? null : c.getString(28),  // r_status - status z dystrybutora
					                          (c.isNull(29)) ? null : c.getString(29),  // r_komentarz_dyst - komentarz od dystrybutora
					                          (c.isNull(30)) ? null : c.getString(30),  // r_nr_fv - numer faktury
					                          (c.isNull(31)) ? null : ("".equals(c.getString(31))) ? null : baza.strToCzas(c.getString(31)),  // r_data_fv - data faktury
					                          (c.isNull(32)) ? null : baza.strToCzas(c.getString(32)),  // r_data_realizacji - data realizacji zamówienia
					                          (c.isNull(33)) ? null : baza.strToCzas(c.getString(33)),  // czas wysłania zamówienia
					                          (c.isNull(34)) ? null : c.getDouble(34), // r_wartosc_netto - wartosc netto jaka przyszła z dystrybutora
					                          (c.isNull(35)) ? null : c.getDouble(35), // r_wartosc_brutto - wartość brutto jaka przyszła z dytrybutora
					                          c.getInt(36), // kod klienta
					                          c.getInt(37), // kod dostawcy
					                          c.getInt(38) == 0 ? Zamowienie.RODZAJ_ZAMOWIENIA.WLASNE : Zamowienie.RODZAJ_ZAMOWIENIA.OBCE,
					                          (c.isNull(39)) ? null : c.getString(39), // zatw_nowy_status - status ustawiony przez zatwierdzającego
					                          (c.isNull(40)) ? null : c.getString(40), // zatw_komentarz - komentarz zatwierdzającego
					                          (c.isNull(41)) ? null : baza.strToDate(c.getString(41)), // zatw_termin_realizacji - planowany termin realizacji
					                          (c.isNull(42)) ? null : c.getString(42), // obc_firma - firma zatwierdzającego
					                          (c.isNull(43)) ? null : c.getString(43), // obc_nr_zam - nr zamówienia obcego
					                          (c.isNull(44)) ? null : c.getString(44), // zatw_osoba_odb - osoba zatwierdzająca
					                          (c.isNull(45)) ? null : baza.strToCzas(c.getString(45)), // zatw_data_odb - data (czas) zatwierdzenia
					                          (c.isNull(46)) ? null : c.getString(46))); // zatw_status_odb - status zatwierdzenia
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "zamowienia", e);
			throw e;
		} catch (ParseException e) {
			Log.e(TAG, "zamowienia", e);
			throw new BazaSqlException("problemy parsowania danych", e);
		} finally {
			if ((c != null) && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Builds a string resource name from the code, so "do_wys" looks up hist_zam_st_do_wys.
	 * getIdentifier returns 0 when no such resource exists, and the text of hist_zam_st_brak is
	 * used instead; an empty code looks up "hist_zam_st_".
	 */
	public String opisStausuZamowienia(String kodStatusu) {

		int statusId = context.getResources()
			.getIdentifier("hist_zam_st_" + kodStatusu, "string",
			               "pl.fenvidor.pm.android.fmobiz");
		return (statusId == 0) ? context.getResources().getString(
				R.string.hist_zam_st_brak) : context.getResources().getString(statusId);
	}
	/**
	 *
	 * dla podanego id naglowka (zamowieniaId) zwraca obiekty reprezentujace
	 * poszczegolne pozycje (wiersze)
	 *
	 * @param id
	 *            id naglowka zamowienia
	 * @return obiekty reprezentujace poszczegolne pozycje
	 * @throws BazaSqlException
	 */
	public List<ZamowieniePozycja> pozycje(long id) throws BazaSqlException {
		StringBuilder sql = new StringBuilder();
		List<String> parametry = new ArrayList<String>();
		parametry.add("" + id);

		// The line name prefers the stored zp.nazwa and falls back to the product name. The outer
		// join keeps lines whose indeks is missing from towary. Columns 8 and 9 are literal nulls,
		// while the stored price before discount comes again at index 19. Rows are ordered by
		// r_braki and then indeks, both descending.
		sql
			.append(" select zp._id, zp.zamowienia_id, zp.indeks, zp.ile_opk_zb, ifnull(zp.nazwa, t.nazwa), ")
			.append("   zp.ilosc_zam, zp.cena_netto, zp.cena_brutto, null as cena_netto_przed_rabatem, null as cena_brutto_przed_rabatem, zp.boni, zp.kod_promocji, zp.asortyment_kod,zp.oddzial_kod,zp.proc_vat, zp.jm, zp.r_ilosc_zrealizowana, zp.r_braki, zp.r_diagn_info ")
			.append("   , zp.cena_netto_przed_rabatem , zp.kod_rab ").append(" from zamowienia_pozycje zp left outer join towary t on zp.indeks = t.indeks ")
			.append(" where zp.zamowienia_id = ?")
			.append(" order by zp.r_braki desc, zp.indeks desc ");

		List<ZamowieniePozycja> result = new ArrayList<ZamowieniePozycja>();
		Cursor c = null;
		try {
			String[] parametryTab = new String[parametry.size()];
			parametry.toArray(parametryTab);
			c = baza.rawQuery(sql.toString(), parametryTab);

			if (c.moveToFirst()) {
				do {
					// Indexes 8 and 9 are always the literal nulls and are read with getDouble
					// without an isNull check. Only index 19 carries the saved value.
					result.add( new ZamowieniePozycja(
						c.getLong(0), // _id
						c.getLong(1), // zamowienia_id
						c.getString(2), //  indeks
						c.getDouble(3), //  ile_opk_zb
						c.getString(4), //  nazwa
						c.getDouble(5), //  ilosc_zam
						c.getDouble(6), //  cena_netto
						c.getDouble(7),  // cena_brutto
						c.getDouble(8), // cena_netto_przed_rabatem
						c.getDouble(9),  // cena_brutto_przed_rabatem
						c.getDouble(10), //  boni
						(c.isNull(11)) ? null : c.getString(11), //  kod_promocji
						c.getInt(12), //  asortyment_kod
						c.getInt(13), //  oddzial_kod
						c.getDouble(14), //  proc_vat
						c.getString(15), //  jm
						(c.isNull(16)) ? null : c.getDouble(16), //  r_ilosc_zrealizowana
						(c.isNull(17)) ? null : c.getDouble(17), //  r_braki
						(c.isNull(18)) ? null : c.getString(18),  // r_diagn_info
						(c.isNull(19)) ? null : c.getDouble(19), // cena_netto_przed_rabatem
						(c.isNull(20)) ? null : c.getString(20) //kod_rab

					) );
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "pozycje", e);
			throw e;
		} finally {
			if ((c != null) && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Rebuilds an offer position from a saved line, filling fields the line does not store with 0
	 * or "". It then adds the assortment and branch names and the product data. When no towary row
	 * matches, the product fields keep their constructed values.
	 */
	public PozycjaOferty getPozycja(final ZamowieniePozycja poz)
	        throws BazaSqlException {
		Log.d(TAG, "zamowieniaId = " + poz.getZamowieniaId());
		PozycjaOferty res = new PozycjaOferty(poz.getId(), poz.getIndeks(),
		                                      poz.getIloscZam(), poz.getIloscOpkZb(), poz.getJm(),
		                                      poz.getCenaNetto(), poz.getCenaBrutto(), poz
			                                      .getCenaNettoPrzedRabatem(), poz
			                                      .getCenaBruttoPrzedRabatem(), poz.getBonifikata(),
		                                      poz.getKodPromocji(), poz.getAsortymentKod(), poz
			.getOddzialRealizujacyKod(), 0, 0, poz.getProc_vat(),
		                                      "", "", ""
		                                     );
		res.setZamowieniaId(poz.getZamowieniaId());

		Cursor c = null;
		try {
			// Each name lookup runs its own query and closes its own cursor before the product
			// query starts. Each returns "" when no row is found.
			String oddzialNazwa = getOddzialNazwa(poz.getOddzialRealizujacyKod());
			String asortymentNazwa = getAsortymentNazwa(poz.getAsortymentKod());
			StringBuilder sql = new StringBuilder();
			List<String> parametry = new ArrayList<String>();
			parametry.add(res.getIndeks());
			sql
				.append(" select  tw.nazwa, tw.marka, tw.il_jm_war,")
				.append(" tw.il_jm_pal, tw.il_opk_zb_war, tw.il_opk_zb_pal, tw.kod_ean, ")
				.append(" pr.nazwa, gr.nazwa, pgr.nazwa")
				.append(" from towary tw ")
				.append(" left outer join producenci pr on (pr.kod = tw.producent_kod) ")
				.append(" left outer join grupy gr on (gr.kod = tw.grupa_kod ) ")
				.append(" left outer join podgrupy pgr on (pgr.kod = tw.podgrupa_kod and pgr.grupa_kod = tw.grupa_kod ) ")
				.append(" where tw.indeks = ? ");

			c = baza.rawQuery(sql.toString(), parametry.toArray(new String[0]));

			if (c.moveToFirst()) {
				// nazwa marka, il_jm_war, il_jm_pal, il_opk_zb_war, il_opk_zb_pal, pr.nazwa, gr.nazwa, pgr.nazwa
				res.dodajDaneTowaru(c.getString(0), c.getString(1),
				                    c.getDouble(2), c.getDouble(3), c.getDouble(4),
				                    c.getDouble(5), c.getString(7),
				                    c.getString(8), c.getString(9),
				                    asortymentNazwa, oddzialNazwa);
				res.setKodEan( c.getString(6) ) ;

			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getPozycjeKoszyka", e);
			throw e;
		} finally {
			if ((c != null) && !c.isClosed()) {
				c.close();
			}
		}

		return res;
	}
	/**
	 * Returns "" rather than null when the code has no row. The long code is bound as a text
	 * parameter.
	 */
	public String getAsortymentNazwa(long asortyment_kod) throws BazaSqlException {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT a.nazwa ");
		sql.append("FROM asortyment a ");
		sql.append("WHERE a.kod = ? ");
		String res = "";
		Cursor c = null;
		try {
			c = baza.rawQuery(sql.toString(), new String[]{asortyment_kod+""});
			if (c.moveToFirst()) {
				res = c.getString(0);
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getAsortymentNazwa", e);
			throw e;
		} finally {
			if ((c != null) && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

	/**
	 * Same pattern as getAsortymentNazwa: "" when the branch code is not found.
	 */
	public String getOddzialNazwa(long oddzial_kod) throws BazaSqlException {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT o.nazwa ");
		sql.append("FROM oddzialy o ");
		sql.append("WHERE o.kod = ?");
		String res = "";
		Cursor c = null;
		try {
			c = baza.rawQuery(sql.toString(), new String[]{oddzial_kod+""});
			if (c.moveToFirst()) {
				res = c.getString(0);
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getOddzialNazwa", e);
			throw e;
		} finally {
			if ((c != null) && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

	/**
	 * Maps name to code, and LinkedHashMap keeps the ORDER BY nazwa order. If two rows share a
	 * name, the later code replaces the earlier one but keeps the earlier position.
	 */
	public LinkedHashMap<String, Integer> getAsortymentKodNazwa() throws BazaSqlException {
		StringBuilder sql = new StringBuilder();
		sql.append("select nazwa, kod from asortyment order by nazwa ");
		LinkedHashMap<String, Integer> res = new LinkedHashMap<String, Integer>();
		Cursor c = null;
		try {
			c = baza.rawQuery(sql.toString(), null);
			if (c.moveToFirst()) {
				do {
					res.put(c.getString(0), c.getInt(1));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getAsortymentKodNazwa", e);
			throw e;
		} finally {
			if ((c != null) && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

	/**
	 * Keyed by skrot, not by code, so two clients with the same short name end up as one entry
	 * holding the code read last. distinct applies to the (kod, skrot) pair.
	 */
	public LinkedHashMap<String, Integer> getKlienciKody() throws BazaSqlException {
		StringBuilder sql = new StringBuilder();
		sql.append("select distinct kod, skrot from klienci order by skrot");
		LinkedHashMap<String, Integer> res = new LinkedHashMap<String, Integer>();
		Cursor c = null;
		try {
			c = baza.rawQuery(sql.toString(), null);
			if (c.moveToFirst()) {
				do {
					res.put(c.getString(1), c.getInt(0));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getKlienciKody()", e);
			throw e;
		} finally {
			if ((c != null) && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

	/**
	 * The update's row count is ignored, so an id with no matching row passes silently.
	 */
	public void ustwDoSynchronizacji(final boolean doSynch, final Zamowienie z) throws BazaSqlException {

		baza.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put("do_wyslania", (doSynch) ? "1" : "0");
			cv.put("status",
			       (doSynch) ? "do_wys"
				       : "nie_wys");

			baza.update("zamowienia", cv, " _id = ? ", new String[] { z.getId() + "" });

			baza.setTransactionSuccessful();

		} catch (BazaSqlException e) {
			Log.e(TAG, "ustwDoSynchronizacji", e);
			throw e;
		} finally {
			baza.endTransaction();
		}
	}

	/**
	 * The header and its lines are removed in one transaction, so either both deletes take effect
	 * or neither does. An unknown id deletes nothing and raises no error.
	 */
	public void usunZamowienie(final long idZamowienia)
	        throws BazaSqlException {

		baza.beginTransaction();
		try {

			baza.delete("zamowienia",
			            " _id = ? ",
			            new String[] { String.valueOf(idZamowienia) });

			baza.delete("zamowienia_pozycje",
			            " zamowienia_id = ? ",
			            new String[] { String.valueOf(idZamowienia) });

			baza.setTransactionSuccessful();

		} catch (BazaSqlException e) {
			Log.e(TAG, "usunZamowienie", e);
			throw e;
		} finally {
			baza.endTransaction();
		}

	}

	/**
	 * uzupelnienie numeru wizyty i czynności dla zamowienia o podanym id
	 * @param czynnosc
	 * @param kodZamowienia
	 * @throws BazaSqlException
	 */
	public void uzupelnijKodyWizytyICzynnosci(Czynnosc czynnosc,
	                                          int kodZamowienia) throws BazaSqlException {
		baza.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			// Stores getPpZadaniaKod() as wizyty_kod, the same pairing that zamowieniaZCzynnosci
			// filters on.
			cv.put("wizyty_kod", czynnosc.getPpZadaniaKod());
			cv.put("czynnosci_kod", czynnosc.getKod());

			baza.update("zamowienia", cv, " _id = ? ", new String[] { kodZamowienia + ""
			});

			baza.setTransactionSuccessful();
		} catch (BazaSqlException e) {
			Log.e(TAG, "uzupelnijKodyWizytyICzynnosci", e);
			throw e;
		} finally {
			baza.endTransaction();
		}
	}

	public void zatwierdzZamowienie(Zamowienie zam) throws BazaSqlException {
		baza.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put(" zatw_nowy_status ", zam.getZatw_nowy_status());
			cv.put(" zatw_komentarz ", zam.getZatw_komentarz());
			// A null planned date is stored as null. Otherwise it is formatted with czasToStr,
			// while the reader parses this column with strToDate.
			cv.put(" zatw_termin_realizacji ", zam.getZatw_termin_realizacji()!=null? baza.czasToStr( zam.getZatw_termin_realizacji() ) : null );
			// The row is marked for synchronisation with type "UZ" in the same update that writes
			// the approval fields.
			cv.put(" synch_status ", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
			cv.put(" synch_typ ", "UZ");

			baza.update("zamowienia", cv, " _id = ? ", new String[] { zam.getId() + "" });

			baza.setTransactionSuccessful();
		} catch (BazaSqlException e) {
			Log.e(TAG, "zatwierdzZamowienie", e);
			throw e;
		} finally {
			baza.endTransaction();
		}
	}

	/**
	 * Counts orders flagged for sending that have no line rows at all. The result is 0 when there
	 * are none or when the cursor is empty.
	 */
	public int getLiczbaZamowienBrakPozycjiDoWys() throws BazaSqlException {
		int res = 0;

		Cursor c = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select count(z._id)")
			.append(" from zamowienia z ")
			.append(" where not exists (select null ")
			.append(" from zamowienia_pozycje zp ")
			.append(" where zp.zamowienia_id = z._id)")
			.append(" and z.do_wyslania = 1");

			c = baza.rawQuery(sql.toString(), null);
			if (c.moveToFirst()) {
				res = c.getInt(0);
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getLiczbaZamowienBrakPozycjiDoWys()", e);
			throw e;
		} finally {
			if ((c != null) && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

	/**
	 * Przepisuje kod wizyty i czynności z edytowanego zamówienia do nowo zapisanego zamówienia.
	 */
	public void uaktualnijZamowienieWEdycji(int idNowegoZamowienia, long idEdytownegoZamowienia) throws BazaSqlException {
		// Copies the visit and activity codes from the order being edited to the newly saved one.
		// The codes are read as text and written as read, including nulls. No transaction is
		// opened here, and an unknown old id leaves the new order unchanged.
		String[] parametry = new String[] {idEdytownegoZamowienia + ""};
		StringBuilder sql = new StringBuilder();
		Cursor c = null;
		ContentValues cv = new ContentValues();
		try {
			sql.append("select z.wizyty_kod, z.czynnosci_kod")
			.append(" from zamowienia z ")
			.append(" where z._id = ? ");

			c = baza.rawQuery(sql.toString(), parametry);
			if (c.moveToFirst()) {
				cv.put("wizyty_kod", c.getString(0));
				cv.put("czynnosci_kod", c.getString(1));

				baza.update("zamowienia", cv, " _id = ? ", new String[] { idNowegoZamowienia + ""
				});
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getLiczbaZamowienBrakPozycjiDoWys()", e);
			throw e;
		} finally {
			if ((c != null) && !c.isClosed()) {
				c.close();
			}
		}
	}
}
