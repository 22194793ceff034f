package pl.fenvidor.pm.base.android.utils;

import android.database.Cursor;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

/**
 * Metody i stałe ułatwiające pracę z bazą danych
 */
public class DBUtils {
	private static final String TAG = "DBUtils";
	/**
	 * The patterns use the device's default locale and time zone for both formatting and parsing.
	 */
	private static final SimpleDateFormat YEAR_FORMAT_DB = new SimpleDateFormat("yyyy");
	private static final SimpleDateFormat DATE_FORMAT_DB = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat TIMESTAMP_FORMAT_DB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Metoda konwertuje argument typu <code>Date</code> na
	 * <code>String</code>
	 * 
	 * @param data
	 *            zmiennan typu <code>Date</code>
	 * @return zmienna typu <code>String</code> w formacie "yyyy-MM-dd", lub
	 *         <code>null</code> gdy argument <code>null</code>
	 */
	public static String dataDBToStr(Date data) {
		if (data == null) {
			return null;
		} else {
			String s = DATE_FORMAT_DB.format(data);
			return s;
		}
	}

	/**
	 * Konwertuje napis w formacie "yyyy-MM-dd" na <code>Date</code>
	 */
	public static Date strToDateDB(String dataStr) {
		Date data = null;
		// Null or empty input returns null without parsing. A string that fails to parse is logged
		// and also yields null.
		if (dataStr != null && !"".equals(dataStr)) {
			try {
				data = DATE_FORMAT_DB.parse(dataStr);
			} catch (ParseException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		return data;
	}

	/**
	 * Zwraca przekazaną <code>Date</code> w postaci "yyyy-MM-dd HH:mm:ss"
	 */
	public static String timestampDBToStr(Date data) {
		if (data == null) {
			return null;
		} else {
			String s = TIMESTAMP_FORMAT_DB.format(data);
			return s;
		}
	}

	/**
	 * Zwraca rok z daty, lub -1
	 */
	public static int getYear(Date data) {
		// -1 is returned only for a null date.
		int year = -1;
		if (data != null) {
			String yearStr = YEAR_FORMAT_DB.format(data);
			try {
				year = Integer.valueOf(yearStr);
			} catch (NumberFormatException e) {
				// year == -1
			}
		}
		return year;
	}

	/**
	 * Konwertuje napis w formacie "yyyy-MM-dd HH:mm:ss" na <code>Date</code>
	 */
	public static Date strToTimestampDB(String dataStr) {
		Date data = null;
		// The same rules apply as for dates: null or empty gives null, and a parse failure is
		// logged and gives null.
		if (dataStr != null && !"".equals(dataStr)) {
			try {
				data = TIMESTAMP_FORMAT_DB.parse(dataStr);
			} catch (ParseException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		return data;
	}

	public static boolean isOfertaAktualna(Date dataZam) {
		if (dataZam == null) {
			return false;
		} else {
			// This is true only when dataZam falls on today's calendar day. Comparing the
			// yyyy-MM-dd strings ignores the time of day.
			Date dataBiezaca = new Date();
			String dataBiezacaStr = DATE_FORMAT_DB.format(dataBiezaca);
			String dataZamStr = DATE_FORMAT_DB.format(dataZam);
			return (dataBiezacaStr.equals(dataZamStr));
		}
	}

	/**
	 * Zapytanie zwracające listę {@link String} w pierwszej kolumnie
	 * @param parentTag TAG obiektu najstrzyzy aby oznaczyc bledy
	 * @param sql zapytanie sql mające w pierwszej kolumnie String
	 * @param params lista parametrów zapytania sql
	 */
	public static final List<String> getRowsFirstElemAsString(String parentTag, BazaInterface baza, String sql, String[] params) {		
		return convert(getRowsFirstElem(parentTag, baza, sql, params, ResultType.STRING));
	}
	
	public static final List<Integer> getRowsAsInt(String parentTag, BazaInterface baza, String sql, String[] params) {
		return convert(getRowsFirstElem(parentTag, baza, sql, params, ResultType.INT));
	}

	public static final List<Long> getRowsAsLong(String parentTag, BazaInterface baza, String sql, String[] params) {
		return convert(getRowsFirstElem(parentTag, baza, sql, params, ResultType.LONG));
	}
	
	public static final List<Double> getRowsAsDouble(String parentTag, BazaInterface baza, String sql, String[] params) {
		return convert(getRowsFirstElem(parentTag, baza, sql, params, ResultType.DOUBLE));
	}

	/**
	 * Each element is cast without a check. A mismatched type shows up only where the element is
	 * later read as T.
	 */
	private static final <T> List<T> convert(List<Object> l) {
		List<T> res = new ArrayList<T>();
		for (Object o : l) {
			@SuppressWarnings("unchecked")
			T t = (T)o;
			res.add(t);
		}
		return res;
	}

	/**
	 * Bierze sql który otrzymuje result set w którym jest pojedyncza kolukmna
	 * (dowhlona) i zwraca ją jako liste obeiktów Objekt (tak anwet dla typów
	 * powrketnych) które zawsze mogą byc nullami aby nei wywalić <code>null pointer exception</code>
	 * . Zastępuje pozostałe metody
	 */
	private static final List<Object> getRowsFirstElem(String parentTag, BazaInterface baza, String sql, String[] params, ResultType resultType) {
		// The returned list is never null. After a BazaSqlException it holds the rows read before
		// the failure, which may be none.
		List<Object> r = new ArrayList<Object>();
		Cursor c = null;
		try {
			c = baza.rawQuery(sql, params);
			if (c.moveToFirst()) {
				do {
					// SQL NULL becomes a null element, so positions match result rows. Callers
					// unboxing Integer, Long or Double must expect null.
					if (c.isNull(0)) {
						r.add(null);
					} else {
						
						if (ResultType.STRING.equals(resultType)) {
							r.add(c.getString(0));
						} else if (ResultType.INT.equals(resultType)) {
							r.add(c.getInt(0));
						} else if (ResultType.LONG.equals(resultType)) {
							r.add(c.getLong(0));
						} else if (ResultType.DOUBLE.equals(resultType)) {
							r.add(c.getDouble(0));
						} else {
							// An unrecognised type falls back to reading the column as a string.
							r.add(c.getString(0));
						}
					}
				} while (c.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(parentTag, "getKodyOfert", e);
		} finally {
			// The cursor is closed on every path, including when the query throws.
			if (c != null && c.isClosed() == false) {
				c.close();
			}
		}
		return r;
	}

	public static final String[] makeParams(int id) {
		// Numeric parameters are passed as strings, e.g. 42 becomes {"42"}.
		String res[] = new String[] {String.valueOf(id)};
		return res;
	}
	
	public static final String[] makeParams(int p1, int p2) {
		String res[] = new String[] {String.valueOf(p1),  String.valueOf(p2)};
		return res;
	}

	public static final String[] makeParamsStr(String p1, String p2) {
		String res[] = null;
		// Null arguments are dropped. The result has two elements, one element, or is null when
		// both arguments are null.
		if (p1 != null && p2 != null) {
			res = new String[] {String.valueOf(p1),  String.valueOf(p2)};
		} else if (p1 != null && p2 == null) {
			res = new String[] {String.valueOf(p1)};
		} else if (p1 == null && p2 != null) {
			res = new String[] {String.valueOf(p2)}; 
		}
		return res;
	}
	
	
	private enum ResultType {
		STRING,
		INT,
		LONG,
		DOUBLE;
	}
	
	/**
	 * Pobierz wartość pierwszego wiersza ze zbioru. Lub null jesli zbiór jest pusty.
	 */
	public static final <T> T firstRow(List<T> l) {
		// This returns null for a null list, an empty list, or a list whose first element is null.
		return l != null && l.size() > 0 ? l.get(0): null;
	}
}
