/*
 * Checks Kalendarz.jestDzisiejszaData at the edges of the current day: late seconds of today and
 * its midnight must count as today, while midnight of tomorrow and the last second of yesterday
 * must not. Each test starts from Kalendarz.data(new Date()) and overwrites its time fields with
 * the Date setters.
 */
package pl.fenvidor.pm.android.tmobiz.kalendarz;

import android.content.ContentResolver;
import android.test.AndroidTestCase;

import java.util.Date;

import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;

public class KalendarzTest extends AndroidTestCase {

	static final String TAG = "KalendarzTest";

	ContentResolver contentResolver;

	public void setUp() {
		contentResolver = getContext().getContentResolver();
	}

	public void testJestDzisiejszaData1() {
		Date data = Kalendarz.data(new Date());
		data.setHours(23);
		data.setMinutes(59);
		data.setSeconds(58);
		boolean jest = Kalendarz.jestDzisiejszaData(data);
		assertEquals("test1", jest, true);
	}

	public void testJestDzisiejszaData2() {
		Date data = Kalendarz.data(new Date());
		data.setHours(23);
		data.setMinutes(59);
		data.setSeconds(59);
		boolean jest = Kalendarz.jestDzisiejszaData(data);
		assertEquals("test2", jest, true);
	}

	public void testJestDzisiejszaData3() {
		Date data = Kalendarz.data(new Date());
		data.setHours(0);
		data.setMinutes(0);
		data.setMinutes(0);
		boolean jest = Kalendarz.jestDzisiejszaData(data);
		assertEquals("test3", jest, true);
	}

	public void testJestDzisiejszaData4() {
		Date data = Kalendarz.data(new Date());
		// Date is lenient, so a day past the month's last rolls into the next month and the test
		// still holds at month end.
		data.setDate(data.getDate() + 1);
		data.setHours(0);
		data.setMinutes(0);
		data.setMinutes(0);
		boolean jest = Kalendarz.jestDzisiejszaData(data);
		assertEquals("test4", jest, false);
	}

	public void testJestDzisiejszaData5() {
		Date data = Kalendarz.data(new Date());
		// On the 1st this sets day 0, which Date turns into the last day of the previous month.
		data.setDate(data.getDate() - 1);
		data.setHours(23);
		data.setMinutes(59);
		data.setSeconds(59);
		boolean jest = Kalendarz.jestDzisiejszaData(data);
		assertEquals("test5", jest, false);
	}

	public void tearDown() {
	}
}
