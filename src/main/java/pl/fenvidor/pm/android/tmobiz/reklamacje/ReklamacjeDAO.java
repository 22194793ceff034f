package pl.fenvidor.pm.android.tmobiz.reklamacje;

import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.klienci.Klient;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.utils.DBUtils;
import pl.fenvidor.pm.base.synchronizacja.dane.StandaryzacjaTekstu;

/**
 * 
 * 
 * DAO do obsługi reklamacji.
 * 
 */
public class ReklamacjeDAO implements Serializable {

	private static final long serialVersionUID = -8073804490547306440L;

	private final String TAG = "ReklamacjeDAO";

	private final String reklamacjeQuery = " select id, e_kontrahenci_kod, nr_rekl, data_wyst_rekl, "
			+ "nr_fv, data_wyst_fv, towar_indeks, towar_nazwa, il_fv, il_rekl, il_odb_kh, "
			+ "powod_kh, uz_przyjal_rekl, powod_tradis, dycyzja, rodzaj_dok, nr_kor, uzasad_tradis, sp_tow, data_akt "
			+ "from reklamacje ";

	private final String powodyReklQuery = " select distinct powod_kh "
			+ "from reklamacje ";

	private final BazaInterface baza;

	public ReklamacjeDAO(BazaInterface baza) {
		// Przypisuję bazę
		this.baza = baza;
	}

	public List<Reklamacja> getReklamacjeDoWidoku(FiltrReklamacji filtr,
			KlientInterface wybranyKlient) {
		Log.d(TAG, "funkcja getReklamacjeDoWidoku()");
		List<Reklamacja> reklamacje = new ArrayList<Reklamacja>();
		Cursor c = null;
		// Choosing the "any client" entry means the query has no client condition.
		if (Klient.getKlientDowolny().isKlientOTymSamymKodzie(
				wybranyKlient)) {
			c = getReklamacjeDowolnyKlient(filtr);
		} else {
			c = getReklamacjeWybranyKlient(filtr, wybranyKlient.getKod());
		}
		// An empty or null cursor gives an empty list. The cursor is closed once all rows are
		// read.
		if (c != null && c.moveToFirst()) {
			do {
				reklamacje.add(CursorRowToReklamacja(c));
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		return reklamacje;
	}

	/**
	 * 
	 * Zwraca SQL'owego Cursora zawierającego reklamacje przypisane do konkretnego
	 * klienta.
	 * 
	 * @param filtr
	 *            filtr
	 * @param kodKlienta
	 *            kod klienta
	 * @return SQL'owy Cursor z reklamacjami
	 */
	private Cursor getReklamacjeWybranyKlient(FiltrReklamacji filtr,
			Integer kodKlienta) {
		return getReklamacje(filtr, kodKlienta);
	}

	/**
	 * 
	 * Zwraca SQL'owego Cursora zawierającego reklamacje przypisane do każdego
	 * klienta.
	 * 
	 * @param filtr
	 *            filtr reklamacji
	 * @return SQL'owy Cursor z reklamacjami.
	 */
	private Cursor getReklamacjeDowolnyKlient(FiltrReklamacji filtr) {
		return getReklamacje(filtr, null);
	}

	/**
	 * 
	 * Zwraca SQLowego Cursora zawierającego reklamacje.
	 * 
	 * @param filtr
	 *            filtr reklamacji
	 * @param kodKlienta
	 *            <code>null</code> - reklamacje każdego klienta; inna wartość -
	 *            reklamacje danego klienta
	 * @return SQL'owy Cursor z rekamacjami
	 */
	private Cursor getReklamacje(FiltrReklamacji filtr, Integer kodKlienta) {
		List<String> parametry = new ArrayList<String>();
		Cursor c;
		StringBuilder filtrQuery = new StringBuilder();
		try {
			// Dodanie do filtra klauzuli, która pozwolia na dołączenie
			// następnych.
			filtrQuery.append(" where 1=1 ");
			if (filtr != null) {
				// The input is standardized and split on single spaces. Each word must then match
				// towar_indeks or towar_nazwa, and the words are ANDed. For example, "ab 12"
				// yields two groups and four parameters. With limit -1, a double space keeps an
				// empty word, whose pattern '%%' matches any non-null value.
				String wzorzecIndeksNazwa[];
				// Jeżeli ustawiony jest string do szukania po indeksie/nazwie
				// towaru
				if (filtr.getIndeksNazwa() != null
						&& !"".equals(filtr.getIndeksNazwa().trim())) {
					// Odseparowujemy poszczególne wyrazy z indeksem lub nazwą
					// towaru.
					wzorzecIndeksNazwa = StandaryzacjaTekstu.standaryzuj(
							filtr.getIndeksNazwa()).split(" ", -1);
				} else {
					wzorzecIndeksNazwa = new String[] {};
				}
				// Dodajemy proponowane frazy
				if (wzorzecIndeksNazwa.length > 0) {
					for (int i = 0; i < wzorzecIndeksNazwa.length; i++) {
						filtrQuery.append(" and ");
						filtrQuery
								.append(" ( towar_indeks like '%'||?||'%' ");
						// Parameters are added in the same order as the '?' placeholders they
						// fill. Appending SQL and parameters out of step shifts every later
						// binding.
						parametry.add(wzorzecIndeksNazwa[i]);
						filtrQuery
								.append(" or towar_nazwa like '%'||?||'%' ");
						parametry.add(wzorzecIndeksNazwa[i]);
						filtrQuery.append(" ) ");
					}
				}

				String wzorzecNrFaktNrRekl[];
				// Jeżeli ustawiony jest string do szukania po numerze faktury
				// lub reklamacji
				if (filtr.getNrFaktNrRekl() != null
						&& !"".equals(filtr.getNrFaktNrRekl().trim())) {
					// Odseparowujemy poszczególne wyrazy z numerem faktury lub
					// reklamacji.
					wzorzecNrFaktNrRekl = StandaryzacjaTekstu.standaryzuj(
							filtr.getNrFaktNrRekl()).split(" ", -1);
				} else {
					wzorzecNrFaktNrRekl = new String[] {};
				}
				// Dodajemy proponowane frazy
				if (wzorzecNrFaktNrRekl.length > 0) {
					for (int i = 0; i < wzorzecNrFaktNrRekl.length; i++) {
						filtrQuery.append(" and ");
						filtrQuery.append(" ( nr_fv like '%'||?||'%' ");
						parametry.add(wzorzecNrFaktNrRekl[i]);
						filtrQuery.append("  or nr_rekl like '%'||?||'%' ");
						parametry.add(wzorzecNrFaktNrRekl[i]);
						filtrQuery.append(" ) ");
					}
				}

				// Dołączenie powodu reklamacji
				if (filtr.isUstawionyPowodRekl()) {
					// This is a substring match on powod_kh, not an equality test.
					filtrQuery.append(" and powod_kh like '%'||?||'%' ");
					parametry.add(filtr.getPowodReklamacji());
				}
				// Dołączenie decyzji
				if (filtr.isUstawionaDecyzja()) {
					filtrQuery.append(" and dycyzja like '%'||?||'%' ");
					// The display label is mapped to its stored code. A label that is not
					// recognized maps to "", and that pattern matches any non-null dycyzja.
					parametry.add(getDecycjaToBaza(filtr.getDecyzja()));
				}
				Log.d(TAG, "przed sprawdzeniem dat");
				// The range applies only when both dates are set. The comparison is on text: the
				// first 10 characters of the stored value are compared with dataToStr output. It
				// therefore holds only if both use the same fixed-width form that sorts in date
				// order.
				if (filtr.isUstawionaDataPocz()
						&& filtr.isUstawionaDataKonc()) {
					filtrQuery.append(" and substr(data_wyst_rekl, 1, 10) >= ? ");
					parametry.add(baza.dataToStr(filtr
							.getPoczatekOkresuWysRekl()));
					filtrQuery.append(" and substr(data_wyst_rekl, 1, 10) <= ? ");
					parametry.add(baza.dataToStr(filtr
							.getKoniecOkresuWystRekl()));
				}
			}
			// Jeżeli ustawiony jest filtr kodu klienta, dołączamy go do
			// zapytania.
			if (kodKlienta != null) {
				filtrQuery.append(" and ");
				filtrQuery.append(" e_kontrahenci_kod = ? ");
				// The client code is bound as a string parameter.
				parametry.add("" + kodKlienta);
			}
			String query = reklamacjeQuery + filtrQuery.toString()
					+ " order by data_wyst_rekl desc ";
			Log.d(TAG, "seleect " + query);
			c = baza.rawQuery(query, parametry.toArray(new String[] {}));
			return c;
		} catch (BazaSqlException e) {
			Log.d(TAG, "Blad podczas pobieracnia reklamacji z bazy");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 
	 * Wyciąga i tworzy obiekt {@link Reklamacja} z aktualnego wiersza kursora
	 * <code>c</code>.
	 * 
	 * @param c
	 *            SQL'owy kursor
	 * @return {@link Reklamacja}
	 */
	Reklamacja CursorRowToReklamacja(Cursor c) {

		// The column indexes follow the select list in reklamacjeQuery. Quantity columns that are
		// NULL become "" instead of "0.0".
		return new Reklamacja(c.getInt(0), c.getInt(1), c.getString(2),
				DBUtils.strToTimestampDB(c.getString(3)), c.getString(4),
				DBUtils.strToTimestampDB(c.getString(5)), c.getString(6),
				c.getString(7), c.isNull(8) ? "" : String.valueOf(c
						.getFloat(8)), c.isNull(9) ? "" : String.valueOf(c
						.getFloat(9)), c.isNull(10) ? "" : String.valueOf(c
						.getFloat(10)), c.getString(11), c.getString(12),
				c.getString(13), getDecyzjaFromBaza(c.getString(14)),
				c.getString(15), c.getString(16), c.getString(17),
				c.getString(18), DBUtils.strToTimestampDB(c.getString(19)));
	}

	/**
	 * 
	 * Transformuje decyzję z postaci prezentacyjnej na bazodanową.
	 * 
	 * @param decyzja
	 *            decyzja
	 * @return decyzja w postaci bazodanowej
	 */
	private String getDecycjaToBaza(String decyzja) {
		// Requires a non-null decyzja, because equals is called on it. The only caller runs after
		// isUstawionaDecyzja, which guarantees this. These labels must match those in getDecyzje.
		return decyzja.equals("W trakcie") ? "BRK" : decyzja
				.equals("Akceptacja") ? "TAK" : decyzja.equals("Odmowa") ? "NIE"
				: "";
	}

	/**
	 * 
	 * Transformuje decyzję z postaci bazodanowej na prezentacyjną.
	 * 
	 * @param decyzja
	 *            decyzja
	 * @return decyzja w postaci prezentacyjnej
	 */
	private String getDecyzjaFromBaza(String decyzja) {
		// The constant sits on the left, so a null code yields "" instead of throwing.
		return "BRK".equals(decyzja) ? "W trakcie" : "TAK".equals(decyzja) ? "Akceptacja"
				: "NIE".equals(decyzja) ? "Odmowa" : "";
	}

	/**
	 * 
	 * Zwraca listę decyzji.
	 * 
	 * @return lista decyzji
	 */
	public List<String> getDecyzje() {
		List<String> decyzje = new ArrayList<String>();
		// "<dowolny>" is always the first entry. The remaining labels must match exactly the ones
		// getDecycjaToBaza recognizes.
		decyzje.add("<dowolny>");
		decyzje.add("W trakcie");
		decyzje.add("Akceptacja");
		decyzje.add("Odmowa");
		return decyzje;
	}

	/**
	 * 
	 * Zwraca listę powodów reklamacji.
	 * 
	 * @return lista powodów reklamacji.
	 */
	public List<String> getPowodyReklamacji() {
		List<String> powodyRekl = new ArrayList<String>();
		// "<dowolny>" is always first, followed by each distinct powod_kh. A NULL powod_kh in the
		// table adds a null entry.
		powodyRekl.add("<dowolny>");
		try {
			Cursor c = baza.rawQuery(powodyReklQuery, null);
			if (c != null && c.moveToFirst()) {
				String powod;
				do {
					powod = c.getString(0);
					powodyRekl.add(powod);
				} while (c.moveToNext());
			}
			if (c != null) {
				c.close();
			}
		} catch (BazaSqlException e) {
			e.printStackTrace();
		}
		return powodyRekl;
	}
}
