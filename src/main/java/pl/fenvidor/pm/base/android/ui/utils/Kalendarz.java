package pl.fenvidor.pm.base.android.ui.utils;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;

/**
 * Typowe funkcje na datach.
 * 
 */
public class Kalendarz {

	private static final String TAG = "kalendarz";
	/** 1 dzień w milisekundach. */
	public static final long dzienMilisekundy = 24 * 3600 * 1000;
	/** Liczba dni tygodnia. */
	public static final int liczbaDniTydz = 7;
	/** Liczba dni roboczych w tygodniu */
	public static final int liczbaDniTydzRob = 5;

	/**
	 * Zwraca 'true', jeżeli przekazana data jest dzisiejszą datą.
	 * 
	 * @param data
	 *            data do sprawdzenia, czy jest dzisiejszą datą.
	 * @return wartość logiczna 'true' jeżeli data jest dzisiejszą datą, w
	 *         przeciwnym razie - 'false'.
	 */
	public static boolean jestDzisiejszaData(final Date data) {

		boolean wynik;
		if (data == null) {

			wynik = false;
		} else {

			// The whole day counts, from 00:00:00.000 through 23:59:59.999.
			wynik = tenSamDzien(data, new Date());
		}

		return wynik;
	}

	/**
	 * Zwraca datę dzisiejszego dnia z godziną ustawioną na 00:00:00.
	 * 
	 * @return data dzisiejszego dnia z godziną ustawioną na 00:00:00.
	 */
	public static Date poczatekDzisiejszegoDnia() {

		// Pobieranie dnia z daty.
		Calendar c = Calendar.getInstance();

		int rok = c.get(Calendar.YEAR);
		int miesiac = c.get(Calendar.MONTH);
		int dzien = c.get(Calendar.DATE);

		Date poczatekDnia = new Date(rok - 1900, miesiac, dzien);

		return poczatekDnia;
	}

	/**
	 * Zwraca datę dzisiejszego dnia z godziną ustawioną na 23:59:59.
	 * 
	 * @return data dzisiejszego dnia z godziną ustawioną na 23:59:59.
	 */
	public static Date koniecDzisiejszegoDnia() {

		// Pobieranie dnia z daty.
		Calendar c = Calendar.getInstance();

		int rok = c.get(Calendar.YEAR);
		int miesiac = c.get(Calendar.MONTH);
		int dzien = c.get(Calendar.DATE);

		Date koniecDnia = new Date(rok - 1900, miesiac, dzien, 23, 59, 59);

		return koniecDnia;
	}

	/**
	 * Zwraca datę dnia przekazanej daty z godziną ustawioną na 00:00:00.
	 * 
	 * @return data dnia przekazanej daty z godziną ustawioną na 00:00:00.
	 */
	public static Date poczatekDnia(final Date data) {

		// Pobieranie dnia z daty.
		Calendar c = Calendar.getInstance();
		// A null data throws NullPointerException here; unlike jestDzisiejszaData there is no null
		// check.
		c.setTime(data);

		int rok = c.get(Calendar.YEAR);
		int miesiac = c.get(Calendar.MONTH);
		int dzien = c.get(Calendar.DATE);

		Date poczatekDnia = new Date(rok - 1900, miesiac, dzien);

		return poczatekDnia;
	}

	/**
	 * Zwraca datę dnia przekazanej daty z godziną ustawioną na 23:59:59.
	 * 
	 * @return data dnia przekazanej daty z godziną ustawioną na 23:59:59.
	 */
	public static Date koniecDnia(final Date data) {

		// Pobieranie dnia z daty.
		Calendar c = Calendar.getInstance();
		c.setTime(data);

		int rok = c.get(Calendar.YEAR);
		int miesiac = c.get(Calendar.MONTH);
		int dzien = c.get(Calendar.DATE);

		Date koniecDnia = new Date(rok - 1900, miesiac, dzien, 23, 59, 59);

		return koniecDnia;
	}

	/**
	 * Sprawdza, czy przekazane daty wskazują na ten sam dzień.
	 * 
	 * @param data1
	 *            pierwsza data do sprawdzenia.
	 * @param data2
	 *            druga data do sprawdzenia.
	 * @return wartość logiczna 'true' jeżeli daty, to ten sam dzień, w
	 *         przeciwnym razie - 'false'.
	 */
	public static boolean tenSamDzien(final Date data1, final Date data2) {

		boolean wynik;
		if (data1 == null || data2 == null) {

			wynik = false;
		} else {

			// Pobieranie dnia z daty.
			Calendar c1 = Calendar.getInstance();
			c1.setTime(data1);

			Calendar c2 = Calendar.getInstance();
			c2.setTime(data2);

			// Year, month and day are compared in the default time zone, so the times of day play
			// no part.
			wynik = c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
					&& c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
					&& c1.get(Calendar.DATE) == c2.get(Calendar.DATE);
		}

		return wynik;
	}

	/**
	 * Zwraca poprzedni dzień wzgledem aktualnego dnia.
	 * 
	 * @param aktualnyDzien
	 *            aktualny dzień.-
	 * @return poprzedni dzień wzgledem aktualnego.
	 */
	public static Date poprzedniDzien(final Date aktualnyDzien) {

		Date date;
		if (aktualnyDzien == null) {

			date = null;
		} else {

			long aktDzienMilisekundy = aktualnyDzien.getTime();
			// Subtracts a fixed 86,400,000 ms and keeps the time of day.
			date = new Date(aktDzienMilisekundy - dzienMilisekundy);
		}

		return date;
	}

	/**
	 * Zwraca następny dzień wzgledem aktualnego dnia.
	 * 
	 * @param aktualnyDzien
	 *            aktualny dzień.
	 * @return następny dzień wzgledem aktualnego.
	 */
	public static Date nastepnyDzien(final Date aktualnyDzien) {

		Date date;
		if (aktualnyDzien == null) {

			date = null;
		} else {

			// Returns the start of the following day in the default time zone.
			// Unlike poprzedniDzien, the time of day is dropped.
			Calendar c = Calendar.getInstance();
			c.setTime(poczatekDnia(aktualnyDzien));
			c.add(Calendar.DATE, 1);
			date = c.getTime();
		}

		return date;
	}

	/**
	 * Jeżeli przekazana data jest różna od &laquo;null&raquo;, to jest
	 * zwracana. W przeciwnym razie zwracana jest data &laquo;1970-01-01
	 * 00:00:00+0000&raquo;.
	 * 
	 * @param date
	 *            data do sprawdzenia.
	 * @return jeżeli przekazana data jest różna od &laquo;null&raquo;, to jest
	 *         zwracana. W przeciwnym razie zwracana jest data &laquo;1970-01-01
	 *         00:00:00+0000&raquo;.
	 */
	public static Date data(final Date date) {

		return date == null ? new Date(0) : date;
	}

	/**
	 * Zwraca datę utworzoną z przekazanych parametrów, z godziną ustawioną na
	 * 00:00:00.000.
	 * 
	 * @param dzien
	 *            dzień. Maksymalna wartość zależna jest od miesiąca i roku.
	 *            Minimalna wartość to 1.
	 * @param miesiac
	 *            miesiąc. Wartości od 1 do 12.
	 * @param rok
	 *            rok.
	 * @return data utworzona z przekazanych wartości.
	 */
	public static Date data(final int dzien, final int miesiac, final int rok) {

		// Pobieranie bieżącego czasu.
		Calendar c1 = Calendar.getInstance();

		// Time fields are cleared before the date is set. The Calendar is lenient by default, so
		// an out-of-range day rolls over: day 32 of month 1 becomes day 1 of month 2.
		c1.set(Calendar.HOUR_OF_DAY, 0);
		c1.set(Calendar.MINUTE, 0);
		c1.set(Calendar.SECOND, 0);
		c1.set(Calendar.MILLISECOND, 0);
		c1.set(Calendar.YEAR, rok);
		// The caller passes months 1..12; Calendar counts from 0.
		c1.set(Calendar.MONTH, miesiac - 1);
		c1.set(Calendar.DATE, dzien);

		return c1.getTime();
	}

	/**
	 * Zwraca datę utworzoną z przekazanych parametrów, z godziną ustawioną na
	 * 00:00:00.000. Miesiąc przekazywany jest bez przesunięcia o 1.
	 * 
	 * @param dzien
	 *            dzień. Maksymalna wartość zależna jest od miesiąca i roku.
	 *            Minimalna wartość to 1.
	 * @param miesiac
	 *            miesiąc. Wartości od 0 do 11.
	 * @param rok
	 *            rok.
	 * @return data utworzona z przekazanych wartości.
	 */
	public static Date dataBezNormalizacji(final int dzien, final int miesiac,
			final int rok) {

		// Pobieranie bieżącego czasu.
		Calendar c = Calendar.getInstance();

		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.YEAR, rok);
		c.set(Calendar.MONTH, miesiac);
		c.set(Calendar.DATE, dzien);

		return c.getTime();
	}

	/**
	 * Zwraca datę o wskazaną liczbę dni wstecz.
	 * 
	 * @param data
	 *            date początkowa.
	 * @param iloscDni
	 *            liczba dni o którą ma się data przesunąć wstecz.
	 * @return początek wyliczonego dnia lub data początkowa, gdy iloscDni nie
	 *         jest dodatnia.
	 */
	public static Date dataWstecz(final Date data, final int iloscDni) {

		Date d = data;
		if (iloscDni > 0) {

			// The shift is iloscDni - 1 days. iloscDni = 1 gives the start of data's own day, and
			// 3 gives the start of the day two days earlier. A null data with a positive count
			// throws NullPointerException.
			Date tmp = new Date(data.getTime() - (iloscDni - 1)
					* dzienMilisekundy);
			d = poczatekDnia(tmp);
		}

		return d;
	}

	/**
	 * Zwraca datę o wskazaną liczbę dni w przód.
	 * 
	 * @param data
	 *            date początkowa.
	 * @param iloscDni
	 *            liczba dni o którą ma się data przesunąć w przód.
	 * @return początek wyliczonego dnia lub data początkowa, gdy iloscDni nie
	 *         jest dodatnia.
	 */
	public static Date dataPrzyszla(final Date data, final int iloscDni) {

		Date d = data;
		if (iloscDni > 0) {

			// Here the shift is the full iloscDni, so 1 gives the start of the next day.
			Date tmp = new Date(data.getTime() + iloscDni * dzienMilisekundy);
			d = poczatekDnia(tmp);
		}

		return d;
	}

	/**
	 * Zwraca liczbę dni między 2 daytami. Kolejność przekazanyc dat ma
	 * znaczenie - 1 data to data od której ma zostać rozpoczęte liczenie.
	 * 
	 * @param data1
	 * @param data2
	 * @return liczba dni zawartych między dwiema przekazanymi datami.
	 */
	public static long iloscDniOdDo(final Date data1, final Date data2) {

		long dzien1 = data1.getTime();
		long dzien2 = data2.getTime();

		// The count includes both ends: equal dates give 1, and a gap of two whole days gives 3.
		// Division truncates toward zero, so any part of a day is dropped.
		return (dzien2 - dzien1) / dzienMilisekundy + 1;
	}

	/**
	 * Sprawdza, czy dzień tygodnia jest dniem roboczym.
	 * 
	 * @param dzienTygodnia
	 *            dzień tygodnia.
	 * @return <b>true</b> jeżeli to dzień roboczy. W przeciwnym razie
	 *         <b>false</b>.
	 */
	private static boolean dzienRoboczy(final int dzienTygodnia) {

		return dzienTygodnia != Calendar.SATURDAY
				&& dzienTygodnia != Calendar.SUNDAY;
	}

	/**
	 * Liczy ilość dni roboczych pomiędy dwiema datami.
	 * 
	 * @param dataStart
	 *            data od - od tego dnia jest liczone.
	 * @param dataStop
	 *            data do - do tego dnia jest liczone.
	 * @return liczba dni roboczych między dwiema datami.
	 */
	public static int liczbaDniRoboczych(final Date dataStart,
			final Date dataStop) {

		// Początek dnia daty startowej.
		Calendar c1 = Calendar.getInstance();
		c1.setTime(dataStart);
		c1.set(Calendar.HOUR_OF_DAY, 0);
		c1.set(Calendar.MINUTE, 0);
		c1.set(Calendar.SECOND, 0);
		c1.set(Calendar.MILLISECOND, 0);

		Calendar c2 = Calendar.getInstance();
		c2.setTime(nastepnyDzien(dataStop));
		c2.set(Calendar.HOUR_OF_DAY, 0);
		c2.set(Calendar.MINUTE, 0);
		c2.set(Calendar.SECOND, 0);
		c2.set(Calendar.MILLISECOND, 0);

		long roznicaMilisekundy = c2.getTimeInMillis() - c1.getTimeInMillis();
		Log.d(TAG, "roznicaMLS: " + roznicaMilisekundy);
		// Days from the start of dataStart's day up to the end bound. Each full 7-day block
		// contributes exactly liczbaDniTydzRob working days.
		int liczbaPelnychDni = (int) Math.round((double) roznicaMilisekundy
				/ dzienMilisekundy);
		int liczbaPelnychTygodniRoboczych = liczbaPelnychDni / liczbaDniTydz;
		int liczbaDniPozaPelnymTygodniem = liczbaPelnychDni % liczbaDniTydz;
		int liczbaDniRobPozaPelnymTygodniem = 0;

		int pierwszyDzien = c1.get(Calendar.DAY_OF_WEEK);
		Log.d(TAG, "liczba dni poza pelnym tyg: " + liczbaDniPozaPelnymTygodniem);

		int i;
		int aktualnyDzien;
		for (i = 0; i < liczbaDniPozaPelnymTygodniem; i++) {

			// Calendar.DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY). The expression wraps 7
			// back to 1. For example, a start on FRIDAY (6) with 3 leftover days visits 6, 7, 1,
			// which counts one working day.
			aktualnyDzien = (pierwszyDzien + i - 1) % liczbaDniTydz + 1;
			Log.d(TAG, "aktualnyDzien: " + aktualnyDzien);
			if (dzienRoboczy(aktualnyDzien)) {

				liczbaDniRobPozaPelnymTygodniem++;
			}
		}

		Log.d(TAG, "liczbaDniRobPozaPelnymTygodniem: "
				+ liczbaDniRobPozaPelnymTygodniem);
		return liczbaPelnychTygodniRoboczych * liczbaDniTydzRob
				+ liczbaDniRobPozaPelnymTygodniem;
	}

	/**
	 * Porownuje roznice milisekund miedzy datami, by okreslic czy sa one od
	 * siebie oddalone o mniej niz podany interwał. Jesli ktorakolwiek jest null
	 * to zwracana jest wartosc false
	 * 
	 * @param data1
	 * @param data2
	 * @param interwal
	 *            - przedział czasowy - roznica jest porownywana do niego
	 * @return true jesli roznica czasu jest mniejsza od interwalu,
	 *         false - jesli ktoras data jest null lub jesli
	 *         roznica nie jest mniejsza od interwalu
	 */
	public static boolean datyNieDalszeNizInterwal(Date data1, Date data2,
			long interwal) {

		boolean wynik = false;
		if (data1 != null && data2 != null) {
			// Strict comparison: a difference exactly equal to interwal returns false.
			if (Math.abs(data1.getTime() - data2 .getTime()) < interwal) {
				wynik = true;
			} else {
				wynik = false;
			}
		}

		return wynik;
	}

	/**
	 * Okresla roznice w sekundach między datami. Jesli ktoras z dat jest nullem
	 * to zwraca 0.
	 * 
	 * @param d1
	 * @param d2
	 * @return roznica w sekundach lub 0.
	 */
	public static int roznicaMiedzyDatamiSek(final Date d1, final Date d2) {

		// Truncated to whole seconds, so 1999 ms gives 1. Differences above Integer.MAX_VALUE
		// seconds wrap on the int cast.
		return d1 != null && d2 != null ? (int) (Math.abs(d1.getTime() - d2.getTime())
				/ 1000) : 0;
	}

}
