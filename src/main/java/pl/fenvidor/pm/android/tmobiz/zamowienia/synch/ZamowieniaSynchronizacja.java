/*
 * Sends each locally saved order that is flagged for sending and has at least one item to the
 * central system, as its own DROID_ZAM message, and records the central reply on that order.
 * komunikatyDoWyslania first reads one login from uzytkownicy. For each order it then builds a
 * header of order fields plus that login, and a body of the order's item rows, with the local _id
 * as the message identifier. odbierzKomunikatZwrotny takes that id back out of the reply header,
 * stores the central identifiers and status, marks the order as sent and copies the central guid
 * onto its items in one transaction.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.synch;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.moduly.ModulAkcjiSynchronizowanychAbstract;
import pl.fenvidor.pm.base.android.moduly.WynikPrzetworzeniaModulu;
import pl.fenvidor.pm.base.android.moduly.wyjatki.ModulAkcjiSynchronizowanychException;
import pl.fenvidor.pm.base.android.synchronizacja.ParametryZadania;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.utils.DBUtils;
import pl.fenvidor.pm.base.android.utils.Parametr;
import pl.fenvidor.pm.base.synchronizacja.dane.Dana;
import pl.fenvidor.pm.base.synchronizacja.dane.Kolumna;
import pl.fenvidor.pm.base.synchronizacja.dane.TypDanej;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Cialo;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Naglowek;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Stopka;

/**
 * Synchronizacja zamówień do systemu centralnego
 */
public class ZamowieniaSynchronizacja extends ModulAkcjiSynchronizowanychAbstract {

	private static final String TAG = "ZamowieniaSynchronizacja";

	private static final long serialVersionUID = 1723042820851596043L;

	@Override
	protected List<Komunikat> komunikatyDoWyslania(BazaInterface bazaDanych, ParametryZadania parametryZadania)
			throws ModulAkcjiSynchronizowanychException {

		List<Komunikat> result = new ArrayList<Komunikat>();
		Cursor ckh = null;
		// Stays empty when uzytkownicy has no row, and that empty login is then sent in every
		// order header.
		String user_login = "";
		Cursor c = null;
		try {
			ckh = bazaDanych.rawQuery("SELECT identyfikator FROM uzytkownicy LIMIT 1", null);
			if (ckh.moveToFirst()) {
				user_login = ckh.getString(0);
			}

			// The exists clause skips orders without items, so an order flagged do_wyslania = 1
			// but having no items is never sent and keeps its flag.
			c = bazaDanych
					.rawQuery(
							" select"
									+ " z._id"
									+ ", z.klient_kod"
									+ ", z.dostawca_kod"
									+ ", z.data_realizacji"
									+ ", z.komentarz"
									+ ", z.czas_wystawienia"
									+ ", z.kod_podzialu"
									+ ", z.tryb_realizacji"
									+ ", z.sp_dost"
									+ ", z.sp_plat"
									+ ", z.wizyty_kod"
									+ ", z.czynnosci_kod"
									+ ", z.oddzial_real_kod"
									+ ", z.alg_log_kod"
									+ " from zamowienia z "
									+ " where z.do_wyslania = 1 "
									+ " and exists(select null from zamowienia_pozycje zp where zp.zamowienia_id = z._id)",
							null);
			if (c.moveToFirst()) {
				do {
					// Used to fetch this order's items; the same _id also becomes the message
					// identifier below.
					long lokalneIdZam = c.getLong(0);

					// The item cursor is per order and is closed in the inner finally even when
					// building this message fails.
					Cursor cc = null;
					try {
						List<Dana> daneNaglowka = new ArrayList<Dana>();
						daneNaglowka
								.add(new Dana("KLIENT_KOD", TypDanej.liczba_calkowita, Integer.valueOf(c.getInt(1))));
						daneNaglowka.add(new Dana("DOSTAWCA_KOD", TypDanej.liczba_calkowita, Integer.valueOf(c
								.getInt(2))));
						// Dates and times are stored as text and parsed here; a malformed value
						// throws ParseException, which aborts the whole batch, not just this
						// order.
						daneNaglowka.add(new Dana("DATA_REALIZACJI", TypDanej.data, bazaDanych.strToDate(c.getString(3))));
						String komentarz = c.getString(4);
						// A null or empty comment is sent as a single space, so "" becomes " ".
						if (komentarz == null || "".equals(komentarz)) {
							komentarz = " ";
						}
						daneNaglowka.add(new Dana("KOMENTARZ", TypDanej.tekst, komentarz));
						daneNaglowka.add(new Dana("LOK_NR_ZAM", TypDanej.liczba_calkowita, Integer.valueOf(c.getInt(0))));
						daneNaglowka.add(new Dana("LOK_CZAS_WYST", TypDanej.czas, bazaDanych.strToCzas(c.getString(5))));
						daneNaglowka.add(new Dana("ASORTYMENT_KOD", TypDanej.liczba_calkowita, Integer.valueOf(c
								.getInt(6))));
						daneNaglowka.add(new Dana("TRYB_REALIZACJI", TypDanej.liczba_calkowita, Integer.valueOf(c
								.getInt(7))));
						daneNaglowka.add(new Dana("USER_LOGIN", TypDanej.tekst, user_login));
						daneNaglowka.add(new Dana("TRANSPORT", TypDanej.tekst, c.getString(8)));
						daneNaglowka.add(new Dana("SPOSOB_PL", TypDanej.tekst, c.getString(9)));
						// Optional codes are sent as null when the column is NULL.
						daneNaglowka.add(new Dana("WIZYTY_KOD",TypDanej.liczba_calkowita,
								(c.isNull(10) ? null : Integer.valueOf(c.getInt(10)))));
						daneNaglowka.add(new Dana("CZYNNOSCI_KOD",TypDanej.liczba_calkowita,
								(c.isNull(11) ? null : Integer.valueOf(c.getInt(11)))));
						// For the branch code a stored 0 is also sent as null; for example 0
						// becomes null while 7 stays 7.
						daneNaglowka.add(new Dana("ODDZIAL_REAL_KOD",TypDanej.liczba_calkowita,
								(c.isNull(12) || c.getInt(12)==0  ? null : Integer.valueOf(c.getInt(12)))));
						daneNaglowka.add(new Dana("ALG_LOG_KOD",TypDanej.liczba_calkowita,
								(c.isNull(13) ? null : Integer.valueOf(c.getInt(13)))));

						List<Kolumna> kolumnyCiala = new ArrayList<Kolumna>();
						kolumnyCiala.add(new Kolumna("INDEKS", TypDanej.tekst));
						kolumnyCiala.add(new Kolumna("ILE_OPK_ZB", TypDanej.liczba_rzeczywista));
						kolumnyCiala.add(new Kolumna("ILE_ZAM", TypDanej.liczba_rzeczywista));
						kolumnyCiala.add(new Kolumna("KOD_PROMOCJI", TypDanej.liczba_calkowita));
						kolumnyCiala.add(new Kolumna("CENA_NETTO_PRZED_RABATEM", TypDanej.liczba_rzeczywista));
						kolumnyCiala.add(new Kolumna("KOD_RABATU", TypDanej.tekst));

						cc = bazaDanych
								.rawQuery(
										" select indeks, ile_opk_zb, ilosc_zam, kod_promocji, cena_netto_przed_rabatem, kod_rab"
												+ " from zamowienia_pozycje"
												+ " where zamowienia_id = ? ",
										new String[] { ""+lokalneIdZam });
						// Values follow the column order declared above; the two quantities are
						// read without a NULL check, while promotion, price and discount code keep
						// NULL as null.
						List<List<Object>> wartosciCiala = new ArrayList<List<Object>>();
						if (cc.moveToFirst()) {
							do {
								List<Object> wierszCiala = new ArrayList<Object>();
								wierszCiala.add(cc.getString(0));
								wierszCiala.add(Double.valueOf(cc.getDouble(1)));
								wierszCiala.add(Double.valueOf(cc.getDouble(2)));
								wierszCiala.add((cc.isNull(3) ? null : Integer.valueOf(cc.getInt(3))));
								wierszCiala.add((cc.isNull(4) ? null : Double.valueOf(cc.getDouble(4))));
								wierszCiala.add(cc.isNull(5) ? null:cc.getString(5));
								wartosciCiala.add(wierszCiala);
							} while (cc.moveToNext());
						}
						// The identifier is the local order number, so order 42 gives "42"; the
						// reply header carries it back with the message name as prefix.
						result.add(new Komunikat(getNazwaKomunikatu(), ""+c.getInt(0), new Naglowek(daneNaglowka),
								new Cialo(kolumnyCiala, wartosciCiala), new Stopka(new ArrayList<Dana>())));
					} finally {
						if (cc != null && !cc.isClosed()) {
							cc.close();
						}
					}
				} while (c.moveToNext());
			}
		} catch (ParseException e) {
			// Either failure aborts the whole run, so orders already built into result are not
			// returned.
			Log.e(TAG, "zamowieniaDoWyslania", e);
			throw new ModulAkcjiSynchronizowanychException("problem parsowania danych");
		} catch (BazaSqlException e) {
			Log.e(TAG, "zamowieniaDoWyslania", e);
			throw new ModulAkcjiSynchronizowanychException("problem pobierania danych");
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			if (ckh != null && !ckh.isClosed()) {
				ckh.close();
			}
		}
		return result;
	}

	@Override
	protected WynikPrzetworzeniaModulu odbierzKomunikatZwrotny(BazaInterface bazaDanych, Komunikat komunikat)
			throws ModulAkcjiSynchronizowanychException {

		// All values come from fixed header positions 0 to 4, so the reply header must keep that
		// entry order.
		ContentValues cv = new ContentValues();
		Naglowek naglowek = komunikat.getNaglowek();
		// identyfikator zwrotny ma postac "<nazwa komunikatu>_<lokalne id zamowienia>"
		String idZam = naglowek.getDana(0).getWartosc().toString().replace(getNazwaKomunikatu() + "_", "");

		cv.put("centralny_guid", naglowek.getDana(1).getWartosc().toString());
		cv.put("centralny_hdrkod", naglowek.getDana(2).getWartosc().toString());
		cv.put("centralny_statuskod", naglowek.getDana(3).getWartosc().toString());
		cv.put("centralny_statusopis", naglowek.getDana(4).getWartosc().toString());
		// Clearing do_wyslania is what keeps the order out of the next komunikatyDoWyslania query.
		cv.put("status", "wys");
		cv.put("do_wyslania", Integer.valueOf(0));
		cv.put("czas_wyslania", DBUtils.timestampDBToStr(new Date()));

		try {
			bazaDanych.beginTransaction();
			Cursor cu = null;
			try {
				bazaDanych.update("zamowienia", cv, " _id = ? ", new String[] { idZam });
				// Each item gets the order's central guid and a per-item key of indeks, an
				// underscore and the promotion code; indeks A1 with promotion 5 gives A1_5, and
				// without a promotion it gives A1_.
				cu = bazaDanych
						.rawQuery(
								"update zamowienia_pozycje set centralny_guid=?, centralny_guid_poz=indeks||'_'||ifnull(kod_promocji,'') where zamowienia_id=? ",
								new String[] { naglowek.getDana(1).getWartosc().toString(), idZam });
				// Stepping the cursor is what makes an Android SQLite cursor run its statement; it
				// is then closed before the transaction is marked successful.
				cu.moveToFirst();
				cu.close();
				bazaDanych.setTransactionSuccessful();
			} finally {
				if (cu != null && !cu.isClosed()) {
					cu.close();
				}
				// endTransaction commits only if setTransactionSuccessful was reached, so a
				// failure in either update rolls back both.
				bazaDanych.endTransaction();
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "odbierzPotwierdzenieZamowienia", e);
			throw new ModulAkcjiSynchronizowanychException("błędy aktualizacji zamóiwenia");
		}
		return WynikPrzetworzeniaModulu.createFromKomunikat(komunikat, "SYNCH_STATUS", "SYNCH_OPIS"
				);
	}

	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		List<Parametr> res = new ArrayList<Parametr>();
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));
		// ZAM_FMT is sent with every request of this module, alongside the message name.
		res.add(new Parametr("ZAM_FMT", "ZAM_DROID"));
		return res;
	}

	@Override
	protected String getNazwaKomunikatu() {
		return "DROID_ZAM";
	}

	@Override
	public String getPodsumowanieModulu(int iloscKomunikatow) {
        // The noun form follows the count: 1 gives zamówienie, 2 to 4 give zamówienia, and 5 or
        // more give zamówień. For example 3 yields "Wysłano 3 zamówienia. Sprawdź realizację
        // zamówień.", and zero gives an empty text.
        String s = "";
		if (iloscKomunikatow > 0) {
			s = "Wysłano " + iloscKomunikatow + " ";
			if (iloscKomunikatow == 1) {
				s += "zamówienie. Sprawdź realizację zamówienia.";
			} else if (iloscKomunikatow <= 4) {
				s += "zamówienia. Sprawdź realizację zamówień.";
			} else {
				s += "zamówień. Sprawdź realizację zamówień.";
			}
		}
		return s;
	}

	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(int iloscKomunikatow) {
		// Sent orders raise the level to WARNING, matching the prompt in the summary text to check
		// order processing; none leaves INFO.
		return (iloscKomunikatow > 0 ? OpisSynchronizacjiPozycja.Poziom.WARNING : OpisSynchronizacjiPozycja.Poziom.INFO);
	}

}
