package pl.fenvidor.pm.android.tmobiz.wiadomosci;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.synchronizacja.zalaczniki.ZalacznikWiadomosci;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;
import pl.fenvidor.pm.base.android.utils.DBUtils;

/**
 * DAO wiadomości i jej odbiorców
 */
public class WiadomosciDAO implements Serializable {
	private static final long serialVersionUID = 1645607884535019664L;
	// nazwa klasy do logow
	private static final String TAG = "WiadomosciDAO";
	// obiekt BazaDanych
	private final BazaInterface baza;

	// konstruktor
	public WiadomosciDAO(final BazaInterface baza) {
		this.baza = baza;
	}

	/**
	 * Pobierz listę aktualnych wiadomości wg. zadanego filtra tekstowego do
	 * wyświetlenia w aplikacji
	 * 
	 * @param filtr
	 *            - filtr wyszukiwania (można nie podawać, wówczas pobieramy
	 *            bez filtrowania)
	 * @return
	 * @throws BazaSqlException
	 */
	public List<Wiadomosc> getWiadomosciDoWidoku(final FiltrWiadomosci filtr)
			throws BazaSqlException {
		// The view list comes without recipients. Their lists are left as built by the Wiadomosc
		// constructor.
		return getWiadomosci(filtr, false, false);
	}

	/**
	 * Pobierz listę wiadomości, które wymagają wysłania na serwer przy
	 * synchronizacji bez filtrowania
	 * 
	 * @return
	 * @throws BazaSqlException
	 */
	public List<Wiadomosc> getWiadomosciDoSynchronizacji()
			throws BazaSqlException {
		// Sync mode has no filter and attaches recipients, so the caller can send them with each
		// message.
		return getWiadomosci(null, true, true);
	}

	/**
	 * Pobierz listę wiadomości wg. zadanych filtrów i do celów synchronizacji
	 * lub wyświetlenia w widoku
	 * 
	 * @param filtr
	 *            - filtr wyszukiwania (można nie podawać, wówczas pobieramy
	 *            bez filtrowania po dacie, kodach odbiorcy i nadawcy,
	 *            statusie i priorytecie)
	 * @return
	 * @param tylkoDoSynchronizacji
	 *            - true - oznacza wybieranie wiadomości wymagających
	 *            synchronizacji
	 * @throws BazaSqlException
	 */
	private List<Wiadomosc> getWiadomosci(final FiltrWiadomosci filtr,
			final boolean tylkoDoSynchronizacji, final boolean zOdbiorcami)
			throws BazaSqlException {
		// pola filtra
		String[] wzorzec;
		// kursor do danych z bazy
		Cursor c = null;
		// wynikowa lista wiadomości
		final List<Wiadomosc> listaWiadomosci = new ArrayList<Wiadomosc>();
		// budowanie zapytania
		final StringBuilder sql = new StringBuilder();
		// parametry do zapytania
		final List<String> parametry = new ArrayList<String>();
		// The cursor is closed in finally on every path. Database errors are logged and thrown
		// again to the caller.
		try {
			// wybierzemy dane o wiadomosciach, liste jej id, tresc, temat,
			// nadawce, status, priorytet, zalaczniki
			sql.append(" select wiad.id, max(wiad.ekod), max(wiad.data), max(wiad.nadawca), max(adr.nazwa), max(wiad.temat), ");
			sql.append(" max(wiad.tresc), max(wiad.status), max(wiad.priorytet), max(wiad.sms), max(wiad.re_id_wiad), ");
			sql.append(" max( wiad.synch_status), max(wiad.synch_typ), max(wiad.popup), max(wiad.data_rozpoczecia), max(wiad.data_zakonczenia) ");
			// The attachment join gives one row per attachment, so the query groups by wiad.id and
			// wraps every other column in max(). Column 16 counts distinct attachment names and
			// column 17 joins them with ", ". Both are 0 or null when a message has no
			// attachments.
			sql.append(" , count(distinct zal.org_nazwa) zal_ile, "
					+ " group_concat(zal.org_nazwa,', ') zal_nazwy from wiadomosc wiad ");
			sql.append("left outer join wiadomosci_adresy adr on wiad.nadawca = adr.id ");
			sql.append("left outer join zalaczniki_wiadomosci zal on zal.id_wiad = wiad.id ");
			// warunek zawsze prawdziwy, do którego dopisujemy kolejne warunki
			sql.append(" where 1=1 ");
			// gdy istnieje filtr dodaj go do zapytania
			if (filtr != null) {
				// jezeli jest szukany tekst to tworzymy z niego wzorzec
				if (filtr.getSzukanyTekst() != null
						&& !"".equals(filtr.getSzukanyTekst().trim())) {
					// dzielimy wzorzec (jak wpisany, bo kolumny nie są
					// standaryzowane) na czesci oddzielone spacjami -> wzorzec.length==1 -> bez spacji;
					// wzorzec.length >1 -> ze spacjami
					wzorzec = filtr.getSzukanyTekst().split(" ", -1);
				} else {
					// gdy nie ma szukanego tekstu to ustawiamy wzorzec o
					// długosci 0
					wzorzec = new String[0];
				}
				// gdy istnieje wzorzec, wstaw do sql(a) wzorzec do dalszego
				// wypełnienia filtra
				if (wzorzec.length > 0) {
					// dopisz kolejne znaki wzorca
					for (int i = 0; i < wzorzec.length; i++) {
						// Every search word adds one AND group, so each word must appear in the
						// subject, the body or the sender name. The three parameters per word must
						// stay in the same order as the placeholders. An empty word, from two
						// spaces in a row, matches any row where one of these columns is not null.
						sql.append(" and ");
						sql.append(" ( wiad.temat like '%'||?||'%' ");
						parametry.add(wzorzec[i]);
						sql.append("  or wiad.tresc like '%'||?||'%' ");
						parametry.add(wzorzec[i]);
						sql.append("  or adr.nazwa like '%'||?||'%' ");
						parametry.add(wzorzec[i]);
						sql.append(" ) ");
					}
				}
				// gdy ustawiono filtr po statusie wiadomościach (gdy nie
				// ustawiony to nie brać);
				if (!filtr.getStatus().equals(STATUS_WIADOMOSCI.NIEOKRESLONY)
						&& !filtr.getStatus().equals(
								STATUS_WIADOMOSCI.BLEDNY)) {
					// The NIEOKRESLONY and BLEDNY values mean "no status filter". The priority
					// filter below follows the same rule.
					sql.append(" and wiad.status = ? ");
					parametry.add(filtr.getStatus().getKodStatusu());
				}
				// gdy ustawiono filtr po priorytecie wiadomości (gdy nie
				// ustawiony to nie brać);
				if (!filtr.getPriorytet().equals(
						PRIORYTET_WIADOMOSCI.NIEOKRESLONY)
						&& !filtr.getPriorytet().equals(
								PRIORYTET_WIADOMOSCI.BLEDNY)) {
					sql.append(" and wiad.priorytet = ? ");
					parametry.add(filtr.getPriorytet().getKodPriorytetu());
				}
				// gdy ustawiono kod nadawcy to szukaj po nadawcy
				if (filtr.getKodNadawcy() != null) {
					sql.append(" and wiad.nadawca = ? ");
					parametry.add(filtr.getKodNadawcy() + "");
				}
				// gdy ustawiono kod odbiorcy to szukaj po odbiorcy
				if (filtr.getKodOdbiorcy() != null) {
					// This keeps messages that have a recipient row for the given code, whether or
					// not that row is deleted.
					sql.append(" and exists (select odb.id_odb, odb.id_wiad from odbiorcy_wiadomosci odb where wiad.id = odb.id_wiad and odb.id_odb  = ? ) ");
					parametry.add(filtr.getKodOdbiorcy() + "");
				}
				// gdy podano zakres daty do wyszukiwania, nalezy go uwzglednic
				// w zapytaniu
				if ((filtr.getDataOd() != null) && (filtr.getDataDo() != null)) {
					// The date range is applied only when both bounds are set. Both ends are
					// inclusive.
					sql.append(" and wiad.data >= ? ");
					parametry.add(baza.czasToStr(filtr.getDataOd()));
					sql.append(" and wiad.data <= ? ");
					parametry.add(baza.czasToStr(filtr.getDataDo()));
				}
			}
			// Sync mode takes rows whose synch_status is '-' or '*'. View mode only shows messages
			// that still have at least one recipient row with usunieta='N'. That is how
			// soft-deleted received messages disappear from the view.
			if (tylkoDoSynchronizacji) {
				// czy wybieramy do wysłania
				sql.append(" and wiad.synch_status in('-','*') ");
			} else {
				// do widoku
				sql.append(" and exists (select odb.id_odb, odb.id_wiad from odbiorcy_wiadomosci odb where wiad.id = odb.id_wiad and odb.usunieta='N' ) ");
			}
			// dopisz zgrupowanie
			sql.append(" group by wiad.id ");
			// dopisz posortowanie po dacie
			sql.append(" order by max(wiad.data) desc ");
			// wykonaj zapytanie
			c = baza.rawQuery(sql.toString(), parametry.toArray(new String[0]));
			if (c.moveToFirst()) {
				do {
					// The column indices here must follow the select list above exactly. Nullable
					// columns 10 to 12 are checked with isNull, so they become null instead of 0
					// or an empty value.
					final Wiadomosc wiadomosc = new Wiadomosc(c.getInt(0), c
							.getInt(1), DBUtils.strToTimestampDB(c.getString(2)), c.getString(3),
							c.getString(4), c.getString(5), c.getString(6), c
									.getString(7), c.getString(8), "1".equals(c
									.getString(9)), c.isNull(10) ? null : c
									.getInt(10), c.isNull(11) ? null : c
									.getString(11), c.isNull(12) ? null
									: WIADOMOSC_SYNCH_TYP.byKod(c
											.getString(12)), c.getString(13),
							c.getString(14), c.getString(15), c.getInt(16),
							c.getString(17));
					// dodaj wiadomość
					listaWiadomosci.add(wiadomosc);
				} while (c.moveToNext());
				// pobierz odbiorców wiadomości do list odbiorców
				if (zOdbiorcami) {
					// Recipients are loaded only when at least one message was found. Otherwise
					// the empty list is returned without a second query.
					List<OdbiorcaWiadomosci> listaOdbiorcow = getOdbiorcyWiadomosciWszyscy();
					// uzupełnij obecną listę wiadomości parametrem wiadomości
					uzupelnijWiadomoscOdbiorcami(listaWiadomosci, listaOdbiorcow);
				}
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getWiadomosci", e);
			throw e;
		} finally {
			// zamknij obiekt Cursor
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		// zwróc wypełnioną listę wiadomości
		return listaWiadomosci;
	}

	/**
	 * Uzupełnij listę zadanych wiadomości ich listami odbiorców na podstawie
	 * listy odbiorców wiadomości
	 * 
	 * @param wiadomosci
	 *            - lista wiadomości
	 * @param odbiorcyWiadomosci
	 *            - lista odbiorców wiadomości (posortowana wg kodów wiadomości)
	 */
	public void uzupelnijWiadomoscOdbiorcami(List<Wiadomosc> wiadomosci,
			List<OdbiorcaWiadomosci> odbiorcyWiadomosci) {
		// zaloż indeks ostatniego pobranego indeksu na jako pierwszy indeks z
		// listy
		int poprzedniIndeksOdb = 0;
		// stwórz listę posortowaną wg numerów kodów wiadomości
		final List<Wiadomosc> tmp = new ArrayList<Wiadomosc>(wiadomosci);
		// Sorting a copy leaves the caller's list in its own order, usually newest first, while
		// still filling the same Wiadomosc objects. The loop below is a merge and needs both lists
		// in ascending order by message id. The recipient list must therefore be sorted by
		// id_wiad, as getOdbiorcyWiadomosciWszyscy returns it.
		Collections.sort(tmp, new Komparatory().new WiadomoscIdKomparator());
		// przeszukaj listę wiadomości w celu odnalezienia numerów kodów
		boolean znalezionoKod;
		int kodSzukany;
		for (final Wiadomosc wiad : tmp) {
			znalezionoKod = false;
			// wyczyść obecną listę odbiorców wiadomości
			wiad.wyczyscOdbiorcow();
			// pobierz szukany kod z listy wiadomości
			kodSzukany = wiad.getId();
			// iterator po odbiorcach od ostatnio przetworzonej pozycji
			final ListIterator<OdbiorcaWiadomosci> it = odbiorcyWiadomosci
					.listIterator(poprzedniIndeksOdb);
			// dopóki masz następny element przeskanuj listę odbiorców
			while (it.hasNext()) {
				// przejdz do nastepnego odbiorcy
				poprzedniIndeksOdb++;
				// Recipients whose code is below the searched id are passed over and never read
				// again. They belong to messages that are not in the list.
				final OdbiorcaWiadomosci odbiorca = it.next();
				// jeżeli link do wiadomości z listy odbiorców jest równa
				// szukanemu kodowi to dodaj do wiadomości tego odbiorcę
				if (odbiorca.getWiadomoscKod() == kodSzukany) {
					znalezionoKod = true;
				}
				// jeżeli kod wiadomości z listy odbiorców jest większy
				// od kodu szukanego z listy wiadomości to przerwij,
				// bo dla nastepnych wiadomości kod wiadomości na pewno
				// też będzie wiekszy niż porównywany
				else if (odbiorca.getWiadomoscKod() > kodSzukany) {
					// When a recipient belongs to a later message, step the counter back so the
					// next message starts reading at this recipient again. Example: recipient
					// codes [1, 1, 3] and message ids [1, 2, 3]. Message 1 takes positions 0 and
					// 1, then reads 3 and returns to position 2. Message 2 reads 3 and returns to
					// 2. Message 3 takes position 2.
					poprzedniIndeksOdb--;
					break;
				}
				// Once the first match is found, the flag stays set for the rest of the scan. With
				// a sorted input, every recipient after it up to the break has the same code.
				if (znalezionoKod) {
					wiad.dodajOdbiorce(odbiorca);
				}
			}
		}
	}

	/**
	 * Pobierz listę wszystkich odbiorców wiadomości posortowaną wg kodów
	 * wiadomości
	 * 
	 * @return
	 * @throws BazaSqlException
	 */
	public List<OdbiorcaWiadomosci> getOdbiorcyWiadomosciWszyscy()
			throws BazaSqlException {
		// kursor do danych z bazy
		Cursor c = null;
		// tworzona lista odbiorców wiadomości
		List<OdbiorcaWiadomosci> listaOdbiorcowWiadomosci = new ArrayList<OdbiorcaWiadomosci>();
		// budowanie zapytania
		final StringBuilder sql = new StringBuilder();
		// parametry do zapytania
		final List<String> parametry = new ArrayList<String>();
		try {
			// wybierzemy kody odbiorców wiadomości
			sql.append(" select odb.id, odb.id_odb, odb.id_wiad, adr.nazwa, odb.przeczytana, odb.usunieta, odb.data_odczytu ");
			sql.append(" from odbiorcy_wiadomosci odb left outer join wiadomosci_adresy adr  ");
			sql.append(" on odb.id_odb = adr.id ");
			// Ordering by id_wiad is what uzupelnijWiadomoscOdbiorcami needs for its single-pass
			// merge.
			sql.append(" order by odb.id_wiad ");
			// wykonaj zapytanie
			c = baza
					.rawQuery(sql.toString(), parametry.toArray(new String[0]));
			if (c.moveToFirst()) {
				do {
					// ustawiamy pola JavaBean'a
					final OdbiorcaWiadomosci odb = new OdbiorcaWiadomosci(c
							.getInt(0), c.getInt(1), c.getInt(2), c
							.getString(3), "T".equalsIgnoreCase(c.getString(4)),
							"T".equalsIgnoreCase(c.getString(5)),
							c.getString(6));
					// dodaj odbiorcę
					listaOdbiorcowWiadomosci.add(odb);
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getOdbiorcyWiadomosciWszyscy", e);
			throw e;
		} finally {
			// zamknij obiekt Cursor
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		// zwróc wypełnioną listę odbiorców
		return listaOdbiorcowWiadomosci;
	}

	/**
	 * Oznacz odbiorców zadanej wiadomości jako usuniętych (wiadomość
	 * odebrana) lub usuń ich
	 */
	private void zaznaczUsunietychOdbiorcowWiadomosci(final Wiadomosc w) {
		// ustaw flagę synch
		try {
			// przygotuj fabrykę wartości pól do aktualizacji
			final ContentValues cv = new ContentValues();
			// ustaw pole do aktualizacji
			cv.put("usunieta", "T");
			// ustaw pola synchronizacji
			cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI
					.getKod());
			cv.put("synch_typ", WIADOMOSC_SYNCH_TYP.UPDATE_DANYCH_ODBIORCY
					.getKod());
			// A received message keeps its recipient rows but marks them deleted and flagged for
			// sync, so the change can be sent to the server. Any other message has its recipient
			// rows removed outright.
			if (w.getStatus().equals(STATUS_WIADOMOSCI.ODEBRANA)) {
				// uaktualnij po kodzie wiadomości dane na usunięte = 'T'
				baza.update("odbiorcy_wiadomosci", cv, " id_wiad = ? ",
						new String[] { w.getId() + "" });
			} else {
				baza.delete("odbiorcy_wiadomosci", " id_wiad = ? ",
						new String[] { w.getId() + "" });
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "usunOdbiorcowWiadomosci", e);
		}
	}

	private void zaznaczUsunietaWiadomosc(final Wiadomosc w) {
		// ustaw flagę synch
		try {
			// przygotuj fabrykę wartości pól do aktualizacji
			final ContentValues cv = new ContentValues();
			// ustaw pola synchronizacji
			cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI
					.getKod());
			cv.put("synch_typ", WIADOMOSC_SYNCH_TYP.UPDATE_DANYCH_ODBIORCY
					.getKod());
			// For a received message, the message row itself is only flagged for sync. It drops
			// out of the view because its recipients are marked deleted.
			if (w.getStatus().equals(STATUS_WIADOMOSCI.ODEBRANA)) {
				baza.update("wiadomosc", cv, " id = ? ",
						new String[] { w.getId() + "" });
			} else {
				baza.delete("wiadomosc", " id = ? ",
						new String[] { w.getId() + "" });
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "usunOdbiorcowWiadomosci", e);
		}
	}

	/**
	 * Recipients are handled first, while the message row still exists. Each step logs and
	 * swallows its own errors, so a failure in the first step does not stop the second.
	 */
	public void usunWiadomosc(final Wiadomosc w) {
		zaznaczUsunietychOdbiorcowWiadomosci(w);
		zaznaczUsunietaWiadomosc(w);
	}

	/**
	 * Oznacz wiadomość jako przeczytaną, zmiana flagi
	 * 
	 * @param w
	 *            - wiadomość
	 */
	public void oznaczJakoPrzeczytana(final Wiadomosc w) {
		try {
			// przygotuj fabrykę wartości pól do aktualizacji
			final ContentValues cv = new ContentValues();
			// aktualizuj odbiorce wiadomości o wskazanym kodzie
			cv.put("przeczytana", "T");
			cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI
					.getKod());
			// This marks every recipient row of the message as read, then flags the message row
			// itself for sync.
			baza.update("odbiorcy_wiadomosci", cv, " id_wiad = ? ",
					new String[] { w.getId() + "" });
			zaznaczWiadomoscDoSynchronizacji(w);
		} catch (BazaSqlException e) {
			Log.e(TAG, "oznaczJakoPrzeczytana", e);
		}
	}

	/**
	 * Oznacz daną wiadomość do synchronizacji
	 * 
	 * @param w
	 */
	private void zaznaczWiadomoscDoSynchronizacji(final Wiadomosc w) {
		// ustaw flagę synch
		try {
			// przygotuj fabrykę wartości pól do aktualizacji
			final ContentValues cv = new ContentValues();
			// ustaw pola synchronizacji
			cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI
					.getKod());
			cv.put("synch_typ", WIADOMOSC_SYNCH_TYP.UPDATE_DANYCH_ODBIORCY
					.getKod());
			// aktualizuj wiadomość o wskazanym kodzie
			baza.update("wiadomosc", cv, " id = ? ",
					new String[] { w.getId() + "" });
		} catch (BazaSqlException e) {
			Log.e(TAG, "zaznaczWiadomoscDoSynchronizacji", e);
		}
	}

	/**
	 * Pobieramy listę adresatów wiadomości (takich których ranga jest mniejsza
	 * od 5) z filtrem po nazwie adresata
	 * 
	 * @param tekstSzukany
	 * @return
	 * @throws BazaSqlException
	 */
	public List<AdresatWiadomosci> getAdresaciWiadomosci(
			final String tekstSzukany) throws BazaSqlException {
		String[] wzorzec;
		// sprawdz czy jest tekst szukany
		if ((tekstSzukany != null) && !"".equals(tekstSzukany.trim())) {
			// jest wiec dziel go na czesci wzorca
			wzorzec = tekstSzukany.split(" ", -1);
		} else {
			wzorzec = new String[0];
		}
		// kursor do danych z bazy
		Cursor c = null;
		// utworz nowa liste na adresatow
		final List<AdresatWiadomosci> listaAdresatow = new ArrayList<AdresatWiadomosci>();
		// budowanie zapytania
		final StringBuilder sql = new StringBuilder();
		// parametry do zapytania
		final List<String> parametry = new ArrayList<String>();
		try {
			sql.append(" select id, nazwa, ranga from wiadomosci_adresy ");
			// Only addresses with a rank below 5 are returned. Each search word must appear in the
			// name.
			sql.append("  where ranga < 5  ");
			// dopisz wzorzec
			if (wzorzec.length > 0) {
				// dopisz kolejne znaki wzorca
				for (int i = 0; i < wzorzec.length; i++) {
					sql.append(" and ");
					sql.append(" nazwa like '%'||?||'%' ");
					parametry.add(wzorzec[i]);
				}
			}
			sql.append(" order by nazwa ");
			// wykonaj zapytanie
			c = baza
					.rawQuery(sql.toString(), parametry.toArray(new String[0]));
			if (c.moveToFirst()) {
				do {
					// ustawiamy pola JavaBean'a
					final AdresatWiadomosci adr = new AdresatWiadomosci(c
							.getInt(0), c.getString(1), c.getInt(2));
					// dodaj adresata
					listaAdresatow.add(adr);
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getAdresaciWiadomosciWszyscy", e);
			throw e;
		} finally {
			// zamknij obiekt Cursor
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		// zwróc wypełnioną listę adresatów wiadomości
		return listaAdresatow;
	}

	/**
	 * Zwraca adresatów o zadanych kodach (null, gdy nie podano kodów)
	 */
	public List<AdresatWiadomosci> getAdresaciWiadomosciOKodach(
			final List<Integer> kodyOdbiorcow) {
		List<AdresatWiadomosci> obbiorcy = null;
		// This returns null for a null or empty code list. On a database error it returns the rows
		// read so far.
		if (kodyOdbiorcow != null && kodyOdbiorcow.size() > 0) {
			obbiorcy = new ArrayList<AdresatWiadomosci>();
			// The IN list is built as text and skips null codes. Example: [3, null, 7] gives "(3,
			// 7)". The substring drops the trailing ", " only when at least one code was added.
			String kodyStr = "(";
			for (Integer i : kodyOdbiorcow) {
				if (i != null) {
					kodyStr += i + ", ";
				}
			}
			if (kodyStr.length() != 1) {
				kodyStr = kodyStr.substring(0, kodyStr.length() - 2);
			}
			kodyStr += ")";
			// kursor do danych z bazy
			Cursor c = null;
			// budowanie zapytania
			final StringBuilder sql = new StringBuilder();
			// parametry do zapytania
			final List<String> parametry = new ArrayList<String>();
			try {
				sql.append(" select id, nazwa, ranga from wiadomosci_adresy ");
				sql.append("  where ranga < 5 and id in " + kodyStr);
				sql.append(" order by ranga ");
				// wykonaj zapytanie
				c = baza.rawQuery(sql.toString(),
						parametry.toArray(new String[0]));
				if (c.moveToFirst()) {
					do {
						// ustawiamy pola JavaBean'a
						final AdresatWiadomosci adr = new AdresatWiadomosci(c
								.getInt(0), c.getString(1), c.getInt(2));
						// dodaj adresata
						obbiorcy.add(adr);
					} while (c.moveToNext());
				}
			} catch (BazaSqlException e) {
				Log.e(TAG, "getAdresaciWiadomosciOKodach", e);
				e.printStackTrace();
			} finally {
				// zamknij obiekt Cursor
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}

		}

		// zwróc wypełnioną listę adresatów wiadomości
		return obbiorcy;
	}

	/**
	 * Zwraca odbiorcę o zadanym kodzie
	 * 
	 * @param kodOdbiorcy
	 */
	public AdresatWiadomosci getAdresatOKOdzie(final String kodOdbiorcy) {
		// kursor do danych z bazy
		Cursor c = null;
		AdresatWiadomosci odbiorca = null;
		// budowanie zapytania
		final StringBuilder sql = new StringBuilder();
		// parametry do zapytania
		final List<String> parametry = new ArrayList<String>();
		try {
			sql.append(" select id, nazwa, ranga from wiadomosci_adresy ");
			sql.append("  where id = ? ");
			sql.append(" order by ranga ");
			parametry.add(kodOdbiorcy);
			// wykonaj zapytanie
			c = baza
					.rawQuery(sql.toString(), parametry.toArray(new String[0]));
			// This returns null when no address has this id or when the query fails.
			if (c.moveToFirst()) {
				// ustawiamy pola JavaBean'a
				odbiorca = new AdresatWiadomosci(c.getInt(0), c.getString(1),
						c.getInt(2));
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getAdresatOKOdzie", e);
			e.printStackTrace();
		} finally {
			// zamknij obiekt Cursor
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return odbiorca;

	}

	/**
	 * Dodaj, lub nadpisz wiadomość
	 * 
	 * @param wiadomosc
	 */
	public Integer dodajLubNadpiszWiadomosc(final Wiadomosc wiadomosc,
			final boolean doWyslania) {
		// This is an upsert by id: update first, and insert only when no row was changed. Errors
		// are logged, and null is returned when nothing was saved. The sync fields and
		// re_id_wiad are only written when set, so an update without them keeps the values already
		// stored.
		Integer id = null;
		// ustawienia bazy
		try {
			// przygotuj fabrykę wartości pól wiadomości
			final ContentValues cv = new ContentValues();
			// pobierz id wiadomości
			id = wiadomosc.getId();
			// ustaw nową lokalną wartość id, gdy brak id
			if (id == null) {
				id = kolejneLokalneId("wiadomosc");
			}
			// wypełnianie bazowych pól wiadomości
			cv.put("id", id);
			// data
			cv.put("data", DBUtils.timestampDBToStr(wiadomosc.getData()));
			// nadawca
			cv.put("nadawca ", wiadomosc.getNadawcaKod());
			// temat
			cv.put("temat ", wiadomosc.getTemat());
			// tresc
			cv.put("tresc", wiadomosc.getTresc());
			// status wiadomości
			cv.put("status ", wiadomosc.getStatus().getKodStatusu());
			// priorytet
			cv.put("priorytet", wiadomosc.getPriorytet().getKodPriorytetu());
			// czy sms
			cv.put("sms", wiadomosc.isWiadomoscSms() ? "1" : "0");
			// id wiadomości nadrzędnej
			if (wiadomosc.getIdWiadOdpowiedz() != null) {
				cv.put("re_id_wiad", wiadomosc.getIdWiadOdpowiedz());
			}
			if (doWyslania) {
				// flaga przekazania do wysłania na serwer
				cv.put("synch_status",
						SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
				// wiadomości o nowej wiadomości
				cv.put("synch_typ",
						WIADOMOSC_SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod());
			}
			// wykonaj aktualizację wiersza wiadomości
			if (baza.update("wiadomosc", cv, "(id = ?)",
					new String[] { id + "" }) <= 0) {
				// gdy nie było wierszy do aktualizacji to
				// wstaw nowy wiersz
				baza.insert("wiadomosc", null, cv);
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "dodajLubNadpiszWiadomosc", e);
			id = null;
		}
		return id;
	}

	/**
	 * This always writes usunieta='N' and the insert sync type. Saving an existing recipient
	 * therefore undeletes it and queues it for sending again.
	 */
	public void dodajOdbiorceWiadomosci(final OdbiorcaWiadomosci odbiorcaWiad) {
		// ustawienia bazy
		try {
			// przygotuj fabrykę wartości pól odbiorca wiadomości
			final ContentValues cv = new ContentValues();
			// pobierz id odbiorcy wiadomości
			Integer id = odbiorcaWiad.getId();
			// ustaw nową lokalną wartość id, gdy brak id
			if (id == null) {
				id = kolejneLokalneId("odbiorcy_wiadomosci");
			}
			// wypełnianie bazowych pól odbiorcy wiadomości
			cv.put("id", id);
			// odbiorca
			cv.put("id_odb ", odbiorcaWiad.getOdbiorcaKod());
			// wiadomość
			cv.put("id_wiad ", odbiorcaWiad.getWiadomoscKod());
			// czy przeczytana
			cv.put("przeczytana", odbiorcaWiad.isPrzeczytana() ? "T" : "N");
			// flaga usunięcia
			cv.put("usunieta", "N");
			// flaga przekazania do wysłania na serwer
			cv.put("synch_status",
					SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
			// wiadomości o nowej wiadomości
			cv.put("synch_typ",
					WIADOMOSC_SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod());
			// wykonaj aktualizację wiersza odbiorcy
			if (baza.update("odbiorcy_wiadomosci", cv, "(id = ?)",
					new String[] { id + "" }) <= 0) {
				// gdy nie było wierszy do aktualizacji to
				// wstaw nowy wiersz
				baza.insert("odbiorcy_wiadomosci", null, cv);
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "dodajOdbiorceWiadomosci", e);
		}
	}

	/**
	 * Sprawdza, aktualną wartość lokalnego dekremetowalnego indeksu ujemnego
	 * (uzywanego dla tworzenia kolejnych lokalnych id)
	 * 
	 * @param tabela
	 * @return
	 * @throws BazaSqlException
	 */
	private int kolejneLokalneId(final String tabela) throws BazaSqlException {
		// stworz kursor do bazy
		Cursor c = null;
		// zbuduj zapytanie do bazy
		final String sql = " select min(id) from " + tabela + " where id<0 ";
		// ustal id (pomniejsz bieżące najmniejsze (np -2) o 1
		int wynik = -1;
		try {
			c = baza.rawQuery(sql, null);
			if (c.moveToFirst()) {
				if (!c.isNull(0)) {
					// Ids created on the device are negative and count downwards, keeping them
					// apart from non-negative ids. Example: the smallest negative id is -3, so the
					// next is -4. With no negative ids yet, the result is -1.
					wynik = c.getInt(0) - 1;
				}
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "kolejneLokalneId", e);
			throw e;
		} finally {
			// zamknij obiekt Cursor
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return wynik;
	}

	public void usunStarychOdbiorcowWiadomosci(final Integer kodWiadomosci) {
		try {
			// usuń odbiorców wiadomości o zadanym kodzie
			baza.delete("odbiorcy_wiadomosci", " id_wiad = ? ",
					new String[] { kodWiadomosci + "" });
		} catch (BazaSqlException e) {
			Log.e(TAG, "usunStarychOdbiorcowWiadomosci", e);
		}
	}

	public LinkedHashMap<String, Integer> getNadawcyZWiadomosci() {
		LinkedHashMap<String, Integer> result = new LinkedHashMap<String, Integer>();
		// budowanie zapytania
		final StringBuilder sql = new StringBuilder();
		Cursor c = null;
		try {
			sql.append(" select distinct adr.nazwa, adr.id from wiadomosci_adresy adr, wiadomosc w ");
			sql.append(" where w.nadawca = adr.id");
			c = baza.rawQuery(sql.toString(), null);
			if (c.moveToFirst()) {
				do {
					// The map is keyed by name, so two senders with the same name keep only the id
					// read last. The LinkedHashMap keeps the order the query returned the rows in.
					result.put(c.getString(0), c.getInt(1));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getNadawcyZWiadomosci", e);
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

	public LinkedHashMap<String, Integer> getOdbiorcyZWiadomosci() {
		LinkedHashMap<String, Integer> result = new LinkedHashMap<String, Integer>();
		// budowanie zapytania
		final StringBuilder sql = new StringBuilder();
		Cursor c = null;
		try {
			sql.append(" select distinct adr.nazwa, adr.id from wiadomosci_adresy adr, odbiorcy_wiadomosci odb ");
			sql.append(" where odb.id_odb = adr.id and odb.usunieta='N' ");
			c = baza.rawQuery(sql.toString(), null);
			if (c.moveToFirst()) {
				do {
					// Recipients with the same name collapse to one entry, keeping the id read
					// last. Deleted recipient rows are left out.
					result.put(c.getString(0), c.getInt(1));
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getOdbiorcyZWiadomosci", e);
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Zwraca liczbę nieprzeczytanych i nieusuniętych wiadomości
	 * 
	 * @return
	 * @throws BazaSqlException
	 */
	public int getLiczbaNieprzeczytanychWiadomosci() throws BazaSqlException {
		Cursor c = null;
		int wynik = 0;
		try {
			// This counts recipient rows, not messages. A message with two unread, undeleted
			// recipient rows adds 2.
			c = baza
					.rawQuery(
							" select count(*) from wiadomosc w join odbiorcy_wiadomosci o on w.id = o.id_wiad where o.przeczytana='N' and o.usunieta='N'",
							null);
			if (c.moveToFirst()) {
				if (!c.isNull(0)) {
					wynik = c.getInt(0);
				}
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getLiczbaNieprzeczytanychWiadomosci", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return wynik;
	}

	public void dodajZalacznikWiadomosci(
			final ZalacznikWiadomosci zalacznikWiadomosci) {
		try {
			// przygotuj fabrykę wartości pól załącznika wiadomości
			final ContentValues cv = new ContentValues();
			// pobierz id załącznika
			Integer id = zalacznikWiadomosci.getId();
			// ustaw nową lokalną wartość id, gdy brak id
			if (id == null) {
				// The local file name starts with the id, so two attachments with the same
				// original name do not clash. Example: id -2 and "a.pdf" give "-2_a.pdf".
				id = kolejneLokalneId("zalaczniki_wiadomosci");
			}
			// wypełnianie bazowych pól załącznika
			cv.put("id", id);
			// wiadomość
			cv.put("id_wiad", zalacznikWiadomosci.getId_wiadomosci());
			// nazwa pliku lokalnego
			cv.put("plik", id + "_" + zalacznikWiadomosci.getNazwa_pliku());
			// oryginalna nazwa pliku
			cv.put("org_nazwa", zalacznikWiadomosci.getNazwa_pliku());
			// rozmiar
			cv.put("wielkosc", zalacznikWiadomosci.getRozmiar());
			cv.put("synch_status",
					SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
			// wykonaj aktualizację wiersza załącznika
			if (baza.update("zalaczniki_wiadomosci", cv, "(id = ?)",
					new String[] { id + "" }) <= 0) {
				// gdy nie było wierszy do aktualizacji to
				// wstaw nowy wiersz
				baza.insert("zalaczniki_wiadomosci", null, cv);
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "dodajZalacznikWiadomosci", e);
		}
	}

	public void usunStareZalaczniki(int idWiadomosci) {
		try {
			// usuń załączniki wiadomości o zadanym kodzie
			baza.delete("zalaczniki_wiadomosci", " id_wiad = ? ",
					new String[] { "" + idWiadomosci });
		} catch (BazaSqlException e) {
			Log.e(TAG, "usunStareZalaczniki", e);
		}
	}

	public ArrayList<String> getZalacznikiWiadomosci(int id_wiad) {
		ArrayList<String> result = new ArrayList<String>();
		// budowanie zapytania
		final StringBuilder sql = new StringBuilder();
		Cursor cursor = null;

		sql.append("select zal.org_nazwa from zalaczniki_wiadomosci zal ");
		sql.append("where zal.id_wiad = " + id_wiad);
		try {
			cursor = baza.rawQuery(sql.toString(), null);
			if (cursor.moveToFirst()) {
				do {
					result.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getOdbiorcyZWiadomosci", e);
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * oznaczJakoPrzeczytana logs and swallows its own errors. Only the read-date update below can
	 * throw from here.
	 */
	public void oznaczJakoPrzeczytanaPopup(final Wiadomosc w)
			throws BazaSqlException {
		try {
			// oznacz wiadomosc jako przeczytana
			oznaczJakoPrzeczytana(w);
			// przygotuj fabrykę wartości pól do aktualizacji
			final ContentValues cv = new ContentValues();
			// data odczytu
			cv.put("data_odczytu", DBUtils.timestampDBToStr(Calendar.getInstance().getTime()));
			// aktualizuj odbiorce wiadomości o wskazanym kodzie
			baza.update("odbiorcy_wiadomosci", cv, " id_wiad = ? ",
					new String[] { w.getId() + "" });
		} catch (BazaSqlException e) {
			Log.e(TAG, "oznaczJakoPrzeczytanaPopup", e);
			throw e;
		}
	}

	public List<Wiadomosc> getWiadomosciPopupDlaPh(boolean noweUruchomienie)
			throws BazaSqlException {
		List<Wiadomosc> res = new ArrayList<Wiadomosc>();
		try {
			// This uses view mode with recipients attached, because read state and read date come
			// from the recipient rows.
			List<Wiadomosc> tmp = getWiadomosci(null, false, true);
			if (tmp != null && tmp.size() > 0) {
				for (Wiadomosc w : tmp) {
					// NORMALNY popups show while the message is current and unread.
					if (WIADOMOSC_POPUP.NORMALNY.equals(w.getPopup())) {
						// gdy wiadomosc aktualna i nieodczytana to dodaj
						if (w.isWiadomoscAktualna() && (!w.isOdczytana())) {
							res.add(w);
						}
					} else {

						// WAZNY popups show while the message is current, unless they were already
						// read today. On a new launch they always show. Any other popup value is
						// never shown.
						if (WIADOMOSC_POPUP.WAZNY.equals(w.getPopup())) {
							// gdy wiadomosc aktualna to dodaj
							if (w.isWiadomoscAktualna()) {
								// jezeli wiadomosc nie byla dzisiaj odczytana
								// lub to nowe uruchomienie
								if (!Kalendarz.jestDzisiejszaData(w
										.getDataOdczytu()) || noweUruchomienie) {
									res.add(w);
								}
							}
						}
					}
				}
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getWiadomosciPopupDlaPh", e);
			throw e;
		}
		return res;
	}
}
