package pl.fenvidor.pm.android.tmobiz.zamowienia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.oferta.OfertaDAO;
import pl.fenvidor.pm.android.tmobiz.oferta.OfertyKlientaDAO;
import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOferty;
import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;

/**
 * Obsluga koszyka zamowien.
 * 
 */
public class KoszykDAO implements Serializable {
	private static final long serialVersionUID = 1645607884535019664L;
	private static final String TAG = "KoszykDAO";

	/**
	 * Resolves the offer code for a client and supplier pair. All basket rows are keyed by that
	 * code.
	 */
	OfertyKlientaDAO ofertyKlientaDAO = null;// getKodOfertyKlienta

	private final transient Context context;

	/** obiekt zawierajacy baze danych */
	private final BazaInterface baza;

	public KoszykDAO(final Context appContext, final BazaInterface baza) {
		this.context = appContext;
		this.baza = baza;
		ofertyKlientaDAO = new OfertyKlientaDAO(this.baza);
	}

	/**
	 * zamowienie nowej pozycji oferty w koszyku
	 * 
	 * @param klient
	 *            klient dla ktorego zamawiamy towar
	 * @param dostawca
	 * @param pozycjaOferty
	 * @param ilosc
	 * @param kodPromocji
	 * @throws BazaSqlException
	 */
	public void zamowTowar(KlientInterface klient, Dostawca dostawca,
			PozycjaOfertyInterface pozycjaOferty, double ilosc, String kodPromocji)
			throws BazaSqlException{
		// pozycjaOferty must be a PozycjaOferty, otherwise a ClassCastException is thrown.
		PozycjaOferty po = (PozycjaOferty) pozycjaOferty;

				// A quantity of zero or less removes the basket row instead of storing it.
				if (ilosc > 0) {
					// Pobierz oferte klienta
					Integer kodOferty = ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca);
					// dodaj
					final ContentValues cv = new ContentValues();
					cv.put("oferta_kod", kodOferty.toString());
					cv.put("klient_kod", String.valueOf(klient.getKod()));
					cv.put("ilosc_zam", ilosc);
					cv.put("jednostka_miary", po.getAktualnaJednostka().getResName());
					cv.put("kod_podzialu", po.getAsortymentKod());
					cv.put("tryb_realizacji", po.getTrybRealizacjiKod());
					cv.put("oddzial_real", po.getOddzialRealizujacyKod());
					cv.put("alg_log", po.getAlgorytmKod());
					// wkładamy promocję
					if (kodPromocji != null && !"".equals(kodPromocji)) {
						cv.put("kod_promocji", kodPromocji);
					}
					// Update by the row id first. When nothing matches (for example id -1 after a
					// delete), a new row is inserted.
					int modifiedCount = 0;
					// update jezeli wskazano na pozycje w koszyku
					modifiedCount = baza.update("koszyk", cv, "_id = ?",
							new String[] { "" + po.getKoszykId() });

					if (modifiedCount <= 0) {
						// insert
						cv.put("indeks", po.getIndeks());
						cv.put("ile_opk_zb", po.getIloscJmOpk());
						// The new row id is stored on the position, so the next call updates that
						// row instead of inserting again.
						po.setKoszykId(baza.insert("koszyk", null, cv));
					}
					po.setIloscZamowiona(ilosc);
				} else {// usuniecie gdy jest wskazanie
					baza.delete("koszyk", "_id = ?", new String[] { "" + po.getKoszykId() });
					po.setIloscZamowiona(0);
					// -1 marks the position as not in the basket, so the next order inserts a new
					// row.
					po.setKoszykId(-1);
				}


	}
	/**
	 * Zaktualizuj jednostke miary pozycji w koszyku
	 * 
	 * @param pozycjaOferty
	 * @throws BazaSqlException
	 */
	public void uaktualnijJednostkeWKoszyku(PozycjaOfertyInterface pozycjaOferty)
			throws BazaSqlException{
		PozycjaOferty po = (PozycjaOferty) pozycjaOferty;

			// update
			final ContentValues cv = new ContentValues();
			cv.put("jednostka_miary", po.getAktualnaJednostka().getResName());


			// With id -1 no row matches and nothing changes.
			baza.update("koszyk", cv, "_id = ?", new String[] { "" + po.getKoszykId() });

	}

	/**
	 * Pobiera pozycje koszyka dla oferty klienta u danego dostawcy
	 * 
	 * @throws BazaSqlException
	 */
	public List<KoszykPozycja> getPozycjeKoszyka(KlientInterface klient, Dostawca dostawca)
			throws BazaSqlException {
		Cursor c = null;
		List<KoszykPozycja> result = new ArrayList<KoszykPozycja>();
		// A null client or supplier gives an empty list, not an error.
		if (klient != null && dostawca != null) {
			try {
				// Pobierz oferte klienta
				Integer kodOferty = ofertyKlientaDAO.getKodOfertyKlienta(klient, dostawca);
				// uzyskaj pozycje przypisane do tej oferty
				List<String> parametry = new ArrayList<String>();
				parametry.add(kodOferty.toString());
				parametry.add(String.valueOf(klient.getKod()));

				// The INNER JOINs drop basket rows whose product or producer is not in towary or
				// producenci.
				c = baza.rawQuery("select k._id, k.oferta_kod, k.klient_kod, k.indeks, k.ile_opk_zb,"
								+ " k.ilosc_zam,  k.kod_podzialu, k.tryb_realizacji, k.oddzial_real, k.alg_log, "
								+ " tw.nazwa, k.kod_promocji, tw.producent_kod, pr.nazwa "
								+ " from koszyk k INNER JOIN towary tw ON tw.indeks = k.indeks INNER JOIN producenci pr ON tw.producent_kod = pr.kod "
								+ "where k.oferta_kod = ? and k.klient_kod = ? " + " ORDER BY tw.nazwa".toString(),
						parametry.toArray(new String[] {})
						);
				c.getCount();
				OfertaDAO ofertaDAO = new OfertaDAO(context, baza);
				if (c.moveToFirst()) {
					do {
						// okreslamy, od razu, gdzie bedziemy podpinali to, co sobie pobrali
						KoszykPozycja kp = new KoszykPozycja(c.getLong(0), c.getInt(1), c.getInt(2), c.getString(3),
								c.getDouble(4), c.getDouble(5), c.getInt(6), c.getInt(7),
								c.getInt(8), c.getInt(9), c.getString(10), 
								c.isNull(11) ? null:c.getString(11));
						PozycjaOferty poz = ofertaDAO.getPozycjaOferty(kp);
						kp.setPozycjaOferty(poz);
						// A row without a matching offer position is still returned, with a null
						// position.
						if (poz!= null){
							poz.setProducent_kod(c.getString(12));
							poz.setProducent(c.getString(13));
						}
						result.add(kp);
					} while (c.moveToNext());
				}

			} catch (final BazaSqlException e) {
				Log.e(TAG, "getPozycjeKoszyka", e);
				throw e;
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		return result;
	}

	/**
	 * 
	 * @param pozycje
	 * @return ilosc usuniętych pozycji
	 * @throws BazaSqlException
	 */
	public int usunPozycje(List<KoszykPozycja> pozycje) throws BazaSqlException {
		int wynik = 0;
		// delete
		for (KoszykPozycja koszykPozycja : pozycje) {
			// Sums the rows actually deleted. An id with no row adds 0.
			wynik += baza.delete("koszyk", "_id = ?",
					new String[] { new StringBuilder().append(koszykPozycja.getId()).toString() });
		}
		return wynik;
	}

	/**
	 * Usuniecie wszystkich pozycji dla zadanego klienta i dostawcy
	 * 
	 * @return ilość usuniętych pozycji, -1 jesli nastapil blad
	 */
	public int usunPozycje(KlientInterface klient, Dostawca dostawca) {
		int result = -1;
		try {
			List<KoszykPozycja> l = getPozycjeKoszyka(klient, dostawca);
			usunPozycje(l);
			// Returns the number of positions read, not the delete count from usunPozycje.
			result = l.size();
		} catch (final BazaSqlException e) {
			Log.e("KoszykDAO", e.getMessage());
		}
		return result;
	}

	/**
	 * 
	 * @param klient
	 * @param dostawca
	 * @return ilosc pozycji w koszyku, -1 jesli nastapil blad
	 */
	public int getIloscPozycji(KlientInterface klient, Dostawca dostawca) {
		int result = -1;
		try {
			// -1 signals a database error. 0 means an empty basket, or a null client or supplier.
			result = getPozycjeKoszyka(klient, dostawca).size();
		} catch (final BazaSqlException e) {

		}
		return result;
	}

	/**
	 * <pre>
	 * Wylicza aktualną wartość pozycji z koszyka.
	 * </pre>
	 */
	public static BigDecimal getWartoscKoszyka(List<KoszykPozycja> pozycje) throws BazaSqlException {
		BigDecimal suma = BigDecimal.ZERO;
		for (KoszykPozycja k : pozycje) {
			if (k.getPozycjaOferty() != null) {
				// Price times quantity is computed in BigDecimal, as in the instance method below.
				// Positions without an offer add nothing.
				suma = suma.add(BigDecimal.valueOf(k.getPozycjaOferty()
						.getCenaNetto())
						.multiply(BigDecimal.valueOf(k.getIloscZam())));
			}
		}
		return suma;
	}
	/**
	 * <pre>
	 * Wylicza aktualną wartość pozycji z koszyka.
	 * </pre>
	 */
	public BigDecimal getWartoscKoszyka(KlientInterface klient, Dostawca dostawca)throws BazaSqlException {
		BigDecimal suma = BigDecimal.ZERO;

			for (KoszykPozycja k : getPozycjeKoszyka(klient, dostawca)) {
				if (k.getPozycjaOferty() != null) {
					suma = suma.add(BigDecimal.valueOf(k.getPozycjaOferty()
							.getCenaNetto())
							.multiply(BigDecimal.valueOf(k.getIloscZam())));	
				}
			}

		return suma;
	}
	/**
	 * 
	 * @param klient
	 * @param dostawca
	 * @return wartosc koszyka jako tekst
	 * @throws BazaSqlException
	 */
	public String getWartoscKoszykaStr(KlientInterface klient, Dostawca dostawca)
			throws BazaSqlException {
		BigDecimal wart = getWartoscKoszyka(klient, dostawca);
		// toPlainString never uses exponent notation, e.g. 1E+3 is shown as "1000".
		return wart.toPlainString();

	}

	/**
	 * <pre>
	 * Obliczenie ilości producentów oraz sumy cen netto towarów z danego producenta
	 * </pre>
	 * 
	 * @param klient
	 * @throws BazaSqlException
	 */
	public ProducenciPodsumowanie getProducenci_podsumowanie(KlientInterface klient, Dostawca dostawca)
			throws BazaSqlException {
		ProducenciPodsumowanie producenci_podsumowanie = new ProducenciPodsumowanie();
		for (KoszykPozycja k : getPozycjeKoszyka(klient, dostawca)) {
			if (k.getPozycjaOferty() != null){
				// Totals are grouped by producer code. Positions missing from the offer are only
				// logged.
				producenci_podsumowanie.dodajProducenta(
						k.getPozycjaOferty().getProducent_kod(),
						k.getPozycjaOferty().getProducent(),
						k.getPozycjaOfertyWartoscNetto());
			} else{
				Log.d("KoszykDAO","brak towaru "+
						k.getIndeks()+" w ofercie "+"k.getPozycjaOferty() is null");
			}
		}
		return producenci_podsumowanie;
	}
}
