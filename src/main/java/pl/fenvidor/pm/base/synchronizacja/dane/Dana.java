package pl.fenvidor.pm.base.synchronizacja.dane;

import java.io.Serializable;

/**
 * Dana, która ma być wysłana do serwera synchronizacji. W obecnej chwili jest
 * nią wartość pojedynczej kolumny.
 */
public class Dana implements Serializable {

	private static final long serialVersionUID = -839502062291207362L;
	/**
	 * nazwa danej (nazwa kolumny tabeli, do której dana należy)
	 */
	private final String nazwa;
	/**
	 * typ danej (typ zgodny z typem kolumny, do której dana należy)
	 */
	private final TypDanej typ;
	/**
	 * wartosc danej (typ zgodny obiektu odpowiadającego typowi)
	 * <ul>
	 * <li>liczba_calkowita - <b>Integer</b></li>
	 * <li>liczba_rzeczywista - <b>Double</b></li>
	 * <li>tekst, tekst_st, data, czas - <b>String</b></li>
	 * </ul>
	 */
	private final Object wartosc;

	/**
	 * 
	 * Tworzy nową daną
	 * 
	 * @param nazwa
	 *            nazwa danej (nazwa kolumny tabeli, do której dana należy)
	 * @param typ
	 *            typ danej
	 * @param wartosc
	 *            wartość danej
	 */
	public Dana(final String nazwa, final TypDanej typ, final Object wartosc) {
		// Nothing checks that wartosc matches typ. asInteger and asString cast based on typ alone.
		this.nazwa = nazwa;
		this.typ = typ;
		this.wartosc = wartosc;
	}

	/**
	 * Tworzy nową daną o typie tekstowym
	 * 
	 * @param nazwa
	 *            nazwa danej (nazwa kolumny tabeli, do której dana należy)
	 * @param wartosc
	 *            wartość danej
	 */
	public static Dana createText(final String nazwa, final String wartosc) {
		// Always uses tekst, never tekst_st. There is no factory for data or czas, so those need
		// the constructor.
		return new Dana(nazwa, TypDanej.tekst, wartosc);
	}

	/**
	 * Tworzy nową daną o typie całkowitoliczbowym
	 * 
	 * @param nazwa
	 *            nazwa danej (nazwa kolumny tabeli, do której dana należy)
	 * @param wartosc
	 *            wartość danej
	 */
	public static Dana createInt(final String nazwa, final Integer wartosc) {
		return new Dana(nazwa, TypDanej.liczba_calkowita, wartosc);
	}

	/**
	 * Tworzy nową daną o typie rzeczywistoliczbowym
	 * 
	 * @param nazwa
	 *            nazwa danej (nazwa kolumny tabeli, do której dana należy)
	 * @param wartosc
	 *            wartość danej
	 */
	public static Dana createDouble(final String nazwa, final Double wartosc) {
		return new Dana(nazwa, TypDanej.liczba_rzeczywista, wartosc);
	}

	/**
	 * Zwraca nazwę danej (nazwę kolumny tabeli bazy danych, do której dana
	 * należy)
	 */
	public String getNazwa() {
		return this.nazwa;
	}

	/**
	 * Zwraca typ danej
	 */
	public TypDanej getTyp() {
		return this.typ;
	}

	/**
	 * Zwraca wartość danej.
	 * <ul>
	 * <li>liczba_calkowita - <b>Integer</b></li>
	 * <li>liczba_rzeczywista - <b>Double</b></li>
	 * <li>tekst, tekst_st, data, czas - <b>String</b></li>
	 * </ul>
	 */
	public Object getWartosc() {
		return this.wartosc;
	}

	/**
	 * Zwraca wartość danej jako Integer. Jeżeli wartość danej nie jest typu
	 * liczba_calkowita, to zostanie zwrócona wartość -101.
	 */
	public Integer asInteger() {
		// Both branches are Integer, so a null value is returned as null. A stored -101 cannot be
		// told apart from the wrong-type
		// result.
		return TypDanej.liczba_calkowita.equals(this.typ) ? (Integer) this.wartosc : Integer.valueOf(-101);//$NON-NLS-1$
	}

	/**
	 * Zwraca wartość danej jako String
	 */
	public String asString() {
		// Only tekst and tekst_st are accepted. data and czas hold Strings too, but they return
		// "error type". A null text value returns null.
		return TypDanej.tekst.equals(this.typ) || TypDanej.tekst_st.equals(this.typ) ? (String) this.wartosc : "error type"; //$NON-NLS-1$//$NON-NLS-2$
	}
}
