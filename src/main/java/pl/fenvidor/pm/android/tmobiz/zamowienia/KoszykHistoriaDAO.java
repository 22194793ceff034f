package pl.fenvidor.pm.android.tmobiz.zamowienia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.dostawcy.DostawcaAdm;
import pl.fenvidor.pm.android.tmobiz.klienci.KlientAdm;
import pl.fenvidor.pm.android.tmobiz.oferta.OfertaAdm;
import pl.fenvidor.pm.android.tmobiz.oferta.OfertyKlientaDAO;
import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;

/**
 * Obsługa koszyka historycznego
 */
public class KoszykHistoriaDAO implements Serializable {

	/**
	 * Not serialized, so a deserialized instance has a null context.
	 */
	private final transient Context context;
	private static final long serialVersionUID = 1645607884535019664L;
	// nazwy pol do kopiowania
	private static final String KOSZYK_POLA = " ilosc_zam," + "       indeks," + "   ile_opk_zb," + "   kod_podzialu," + "   tryb_realizacji," + "   oddzial_real," + "   alg_log," + "   jednostka_miary," + "   oferta_kod," + "   klient_kod," + "   kod_promocji";

	/**
	 * j.w. tyle ze podano przedrostek k bo mogloby sie mieszac z ktores z pol
	 * tej samej nazwy z koszyka HIST
	 */
	private static final String KOSZYK_POLA_BEZ_ILOSCI_ZAM = " k.indeks," + " k.ile_opk_zb," + " k.kod_podzialu," + " k.tryb_realizacji," + " k.oddzial_real," + " k.alg_log," + " k.jednostka_miary," + " k.oferta_kod," + " k.klient_kod," + " k.kod_promocji";
	private final BazaInterface baza;
	
	// TAG do logowania
	private static final String TAG = "KoszykHistoriaDAO";

	OfertyKlientaDAO ofertyKlientaDAO = null;
	KoszykDAO koszykDAO = null;
	
	public KoszykHistoriaDAO(final Context context, final BazaInterface baza) {
		this.context = context;
		this.baza = baza;
		ofertyKlientaDAO = new OfertyKlientaDAO(this.baza);
		koszykDAO = new KoszykDAO(context, baza);
	}

	/**
	 * jesli jest juz stary nr koszyka to go uzywamy, a jesli nie ma to
	 * uzywamy przekazanego. I kopiujemy zawartość koszyka do koszyka
	 * historycznego, ale uwaga usuwamy to co bylo przedtem.
	 * 
	 * @param pozycje
	 * @param idZamowienia
	 * @param nrKoszyka
	 * @throws BazaSqlException
	 */
	public void przepiszKoszykDoKoszykaHistorycznego(final List<KoszykPozycja> pozycje, final long idZamowienia, long nrKoszyka) throws BazaSqlException {
		// An existing basket number for this order takes precedence over the one passed in.
		// getNrKoszyka returns -1 when there is none, and a stored 0 is also treated as absent.
		final long nrKoszykaTmp = getNrKoszyka(idZamowienia);
		if (nrKoszykaTmp > 0) {
			nrKoszyka = nrKoszykaTmp;
		}

		// Old history rows for the order are removed before copying, so after the call the history
		// holds only the given items.
		baza.execSQL("delete from koszyk_historia " + "where zamowienia_kod=" + idZamowienia);

		for (final KoszykPozycja kp : pozycje) {
			// This copies one basket row by _id with insert-select. If no basket row has that id,
			// nothing is inserted and no error is raised. Both column lists come from KOSZYK_POLA,
			// so they always line up.
			baza.execSQL("insert into koszyk_historia " + "(zamowienia_kod, nr_koszyka, " + KOSZYK_POLA + ") " + "select " + idZamowienia + ", " + nrKoszyka + ", " + KOSZYK_POLA + " from koszyk "
					+ "where _id=" + kp.getId() + "  ");
		}

	}

	/**
	 * Zapisuje pozycje do koszyka historycznego z dotychczasowym nr koszyka
	 * zamowienia.
	 * 
	 * @param pozycje
	 * @param idZamowienia
	 * @throws BazaSqlException 
	 */
	public void przepiszKoszykDoKoszykaHistTenSamNrKoszyka(final List<KoszykPozycja> pozycje, final long idZamowienia) throws BazaSqlException {
		long nrKoszyka = getNrKoszyka(idZamowienia);
		baza.execSQL("delete from koszyk_historia " + "where zamowienia_kod=" + idZamowienia);

		for (final KoszykPozycja kp : pozycje) {
			baza.execSQL("insert into koszyk_historia " + "(zamowienia_kod, nr_koszyka, " + KOSZYK_POLA + ") " + "select " + idZamowienia + ", " + nrKoszyka + ", " + KOSZYK_POLA + " from koszyk "
					+ "where _id=" + kp.getId() + "  ");
		}
	}

	/**
	 * Zwraca najwyzszy nr koszyka zapisany w koszyku historycznym (0 gdy
	 * brak).
	 */
	public long getAktualnyNrKoszyka() {
		long nrKoszyka = 0;
		try {
			final StringBuilder sql = new StringBuilder();
			// With descending order the first row is the highest number. An empty table or a
			// database error returns 0.
			sql.append("select nr_koszyka from koszyk_historia order by nr_koszyka desc ");
			final Cursor c = baza.rawQuery(sql.toString(), null);
			try {
				if (c.moveToFirst()) {
					nrKoszyka = c.getLong(0);
				}
			} finally {
				c.close();
			}
			
		} catch (final BazaSqlException e) {
			e.printStackTrace();
		}

		return nrKoszyka;
	}

	/**
	 * nr koszyka pozycji zapisanych do koszyka historycznego (-1 gdy brak).
	 * 
	 * @param idZamowienia
	 */
	public long getNrKoszyka(final long idZamowienia) {
		// -1 means no history for the order. A database error also yields -1.
		long nrKoszyka = -1;
		try {
			final String s = "select nr_koszyka from koszyk_historia " + "where zamowienia_kod = " + idZamowienia + " " + "order by nr_koszyka desc ";
			final Cursor c = baza.rawQuery("" + s, null);
			try {
				if (c.moveToFirst()) {
					nrKoszyka = c.getLong(0);
				}
			} finally {
				c.close();
			}

		} catch (final BazaSqlException e) {
			e.printStackTrace();
		}
		return nrKoszyka;
	}

	/**
	 * Zwraca ile pozycji zostalo przepisanych a ile nie. Wszystkie w historii
	 * zamowienia.
	 * 
	 * @param idZamowienia
	 * @param wyczyscStaryKoszyk
	 * @throws BazaSqlException 
	 */
	public WynikPrzepisaniaDoKoszyka przepiszZamowienieDoKoszyka(final int idZamowienia, final boolean wyczyscStaryKoszyk) throws BazaSqlException {
		return przepiszZHistZamowienDoKoszyka(idZamowienia, false, wyczyscStaryKoszyk, null);
	}


	/**
	 * Zwraca ile pozycji zostalo przepisanych a ile nie. Z historii zamowienia,
	 * tylko te zbrakowane.
	 * 
	 * @param idZamowienia
	 * @param wyczyscStaryKoszyk
	 * @throws BazaSqlException 
	 */
	public WynikPrzepisaniaDoKoszyka przepiszZamowienieDoKoszykaTylkoBraki(final int idZamowienia, final boolean wyczyscStaryKoszyk) throws BazaSqlException {
		return przepiszZHistZamowienDoKoszyka(idZamowienia, true, wyczyscStaryKoszyk, null);
	}

	/**
	 * Kopiuje do koszyka pozycje z historii zamowienia, ale z uwzglednionym
	 * nowym klientem.
	 * 
	 * @param idZamowienia
	 * @param wyczyscStaryKoszyk
	 * @param nowyKlient
	 * @throws BazaSqlException 
	 */
	public WynikPrzepisaniaDoKoszyka przepiszZamowienieDoKoszykaKh(final int idZamowienia, final boolean wyczyscStaryKoszyk, final KlientInterface nowyKlient) throws BazaSqlException {
		return przepiszZHistZamowienDoKoszyka(idZamowienia, false, wyczyscStaryKoszyk, nowyKlient);
	}

	/**
	 * Przepisuje pozycje z historii zamowienia do koszyka
	 * 
	 * @param idZamowienia
	 *            ID zamówienia, z którego ma być realizowany koszyk
	 * @param tylko_braki
	 *            Czy przepisać tylko braki
	 * @param wyczyscStaryKoszyk
	 *            Czy wyczyścić istniejący koszyk
	 * @param nowyKlient
	 *            Jeżeli klient jest inny niż w zamówieniu źródłowym
	 * @throws BazaSqlException 
	 */
	private WynikPrzepisaniaDoKoszyka przepiszZHistZamowienDoKoszyka(final int idZamowienia, final boolean tylko_braki, final boolean wyczyscStaryKoszyk, final KlientInterface nowyKlient) throws BazaSqlException {
		int ile_usunieto = 0;
		int ile_przepisano = 0;
		int ile_pominieto = 0;

		final KoszykDAO koszykDAO = new KoszykDAO(context, baza);
		final ZamowienieDAO zamowienieDAO = new ZamowienieDAO(context, baza);
		final OfertaAdm ofertaDAO = new OfertaAdm(context, baza);
		final KlientAdm klientDAO = new KlientAdm(baza);
		final DostawcaAdm dostawcaDAO = new DostawcaAdm(baza);
		
		final Zamowienie zam = zamowienieDAO.zamowienie(idZamowienia);
		KlientInterface klient;
		// A given new client replaces the order's client for clearing, offer lookup and the new
		// basket lines.
		if (nowyKlient != null) {
			klient = nowyKlient;
		} else {
			klient = klientDAO.getKlientOkodzie(zam.getKlientKod());
		}
		final Dostawca dostawca = dostawcaDAO.getDostawcaOKodzie(zam.getDostawcaKod());

		// najpierw wyczyszczenie pozycji koszyka
		if (wyczyscStaryKoszyk) {
			// When the basket is not cleared, the removed count stays 0 and new lines are added to
			// existing ones.
			ile_usunieto = koszykDAO.usunPozycje(klient, dostawca);
		}

		for (final ZamowieniePozycja zp : zamowienieDAO.pozycje(idZamowienia)) {

			// przepisujemy braki lub wszystko
			if (tylko_braki && !(zp.getBrakiRealizacji() > 0)) {
				// jesli tylko braki zbrakowane
				continue;
			}

			// Items missing from the offer of this client and supplier are counted as skipped, not
			// copied.
			final PozycjaOfertyInterface pozycjaOferty = ofertaDAO.getOfertaIndeksu(klient, dostawca, zp.getIndeks());

			if (pozycjaOferty != null) {
				final double ilosc_z_histzam;
				// przepisujemy braki lub ilosc zrealizowana lub zamowiona
				if (tylko_braki) {
					// Quantity precedence: shortages when copying only shortages, otherwise the
					// realized quantity if it is positive, otherwise the ordered quantity.
					// Example: ordered 10, realized 7 gives 7; realized null or 0 gives 10.
					ilosc_z_histzam = zp.getBrakiRealizacji();

				} else if (zp.getIloscZrealizowana() != null && zp.getIloscZrealizowana() > 0) {
					ilosc_z_histzam = zp.getIloscZrealizowana();
				} else {
					ilosc_z_histzam = zp.getIloscZam();
				}

				koszykDAO.zamowTowar(klient, dostawca, pozycjaOferty, ilosc_z_histzam, zp.getKodPromocji());

				ile_przepisano++;
			} else {
				ile_pominieto++;
			}
		}

		return new WynikPrzepisaniaDoKoszyka(ile_przepisano, ile_pominieto, ile_usunieto);
	}

	/**
	 * Przepisuje pozycje z koszyka historycznego do zwykłego koszyka
	 * 
	 * @param idZamowienia
	 *            Identyfikator zamówienia, którego koszyka historyczny ma
	 *            zostać przepisany do koszyka
	 * @param tylkoBraki
	 *            Czy przepisać tylko braki
	 * @throws BazaSqlException 
	 */
	public void przepiszKoszykHistorycznyDoKoszyka(final int idZamowienia, final boolean tylkoBraki) throws BazaSqlException {
		final ZamowienieDAO zamowienieDAO = new ZamowienieDAO(context, baza);
		final KlientAdm klientAdm = new KlientAdm(baza);
		final DostawcaAdm dostawcaAdm = new DostawcaAdm(baza);

		final Zamowienie z = zamowienieDAO.zamowienie(idZamowienia);
		final KlientInterface klient = klientAdm.getKlientOkodzie(z.getKlientKod());
		final Dostawca dostawca = dostawcaAdm.getDostawcaOKodzie(z.getDostawcaKod());

		// czyszczenie koszyka
		koszykDAO.usunPozycje(klient, dostawca);

		String sql = "insert into koszyk (" + KOSZYK_POLA + ")";
		// tylko braki
		if (tylkoBraki) {
			// The first selected column fills ilosc_zam, so the shortage quantity r_braki replaces
			// the historical quantity. Only rows whose order line has r_braki > 0 are copied.
			sql += " select zp.r_braki," + KOSZYK_POLA_BEZ_ILOSCI_ZAM + " from koszyk_historia k, zamowienia_pozycje zp " + " where " + " zp.indeks=k.indeks and zp.zamowienia_id=k.zamowienia_kod and zp.r_braki>0 " + "  and k.zamowienia_kod="
					+ idZamowienia;

		}
		// wszystko
		else {
			sql += " select " + KOSZYK_POLA + " from koszyk_historia h" + " where h.zamowienia_kod=" + idZamowienia;

		}
		Log.d(TAG, "przepiszKoszykHistorycznyDoKoszyka " + sql);
		baza.execSQL(sql);
	}

	/**
	 * Brings the order lines in line with the history basket: removes, updates quantities, then
	 * recalculates totals.
	 */
	public void uaktualnijZamowienieWgKoszykaHistorycznego(final long idZamowienia) throws BazaSqlException {
		Cursor c = null;
		final ContentValues cv = new ContentValues();
		
		//usuwamy pozycje, ktorych nie ma w historycznym koszyku
		String sql = "delete from zamowienia_pozycje where " +
						"zamowienia_id = "+idZamowienia+" and indeks not in ( " +
								"select indeks from koszyk_historia " +
								"where zamowienia_kod = "+idZamowienia+" )";
		// Order lines whose indeks is gone from history are deleted first, so the totals
		// recalculated below no longer include them.
		baza.execSQL(sql) ;
		
		sql = "select " + KOSZYK_POLA + " from koszyk_historia where " + "zamowienia_kod=? ";
		try {

			c = baza.rawQuery(sql.toString(), new String[] { "" + idZamowienia });

			if (c.moveToFirst()) {
				do {
					// Indexes follow the order of KOSZYK_POLA: 0 is ilosc_zam, 1 is indeks, 2 is
					// ile_opk_zb. Reordering that constant changes what is read here.
					final String indeks = c.getString(1);
					final Double iloscOpkZb = c.getDouble(2);
					final Double ilosc = c.getDouble(0);
					cv.put("ilosc_zam", ilosc );

					// Only existing order lines are updated. A history item with no matching line
					// is not added, and the update reports 0 rows.
					final int zaktualizowanych = baza.update("zamowienia_pozycje", cv, "zamowienia_id = ? and indeks=?", new String[] { "" + idZamowienia, indeks });
					Log.d("edycjaZamowienia", "update zamowienie_pozycja, nowa ilosc: " + ilosc);
					Log.d("edycjaZamowienia", "update, zaktualizowanych wierszy: " + zaktualizowanych + "   indeks: " + indeks);

				} while (c.moveToNext());

			}
		} finally {
			// The cursor is closed even when reading or updating throws.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		//musimy uaktualnic wartosci netto / brutto zamowienia: 
		ustawWartoscNettoBruttoZam(idZamowienia);

	}


	/*
	 * przelicza i zapisuje wartosc netto i brutto zamowienia na podstawie
	 * jego pozycji
	 */
	private void ustawWartoscNettoBruttoZam(final long idZamowienia) {
		// Totals are the sum of ordered quantity times price. Example: 2 × 10.50 + 3 × 4.00 gives
		// 33.00. On a database error the totals are only logged, not written.
		Double nowaWartoscNettoZamowienia = 0.0;
		Double nowaWartoscBruttoZamowienia = 0.0;
		
		final ZamowienieDAO zamowienieDAO = new ZamowienieDAO(context, baza);
		try {
			
			for (final ZamowieniePozycja zp : zamowienieDAO.pozycje(idZamowienia)) {
				nowaWartoscBruttoZamowienia += (zp.getIloscZam() * zp.getCenaBrutto());
				nowaWartoscNettoZamowienia += (zp.getIloscZam() * zp.getCenaNetto());
			}
			final ContentValues cv = new ContentValues();
			cv.put("wartosc_netto", nowaWartoscNettoZamowienia); 
			cv.put("wartosc_brutto", nowaWartoscBruttoZamowienia);
			baza.update("zamowienia", cv, " _id = ? ", new String[]{""+idZamowienia});
			Log.d("edycjaZamowienia", "ustawWartoscNettoBrutto,  brutto: "+nowaWartoscBruttoZamowienia+"    netto: "+ nowaWartoscNettoZamowienia);
		} catch (final BazaSqlException e) {
			Log.e(KoszykHistoriaDAO.TAG, e.getMessage());
			e.printStackTrace();
		}
	}
	
	
}
