/*
 * Checks Kalendarz.liczbaDniRoboczych against fixed ranges in late 2011, with Kalendarz.data
 * taking day, month and year in that order. The expected counts include both end dates and skip
 * Saturdays and Sundays: 2 December 2011 is a Friday, so 2 to 6 December covers Friday, Monday and
 * Tuesday and expects 3.
 */
package pl.fenvidor.pm.android.tmobiz.kalendarz;

import android.content.ContentResolver;
import android.test.AndroidTestCase;

import java.util.Date;

import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;

public class LiczbaDniRoboczychTest extends AndroidTestCase {

	static final String TAG = "LiczbaDniRoboczychTest";

	ContentResolver contentResolver;

	public void setUp() {
		contentResolver = getContext().getContentResolver();
	}

	public void testDniRoboczych1() {
		Date dataStart = Kalendarz.data(2, 12, 2011);
		Date dataStop = Kalendarz.data(20, 12, 2011);
		int dniRob = Kalendarz.liczbaDniRoboczych(dataStart, dataStop);
		assertEquals("test1", 13, dniRob);
	}

	public void testDniRoboczych2() {
		Date dataStart = Kalendarz.data(2, 12, 2011);
		Date dataStop = Kalendarz.data(2, 12, 2011);
		int dniRob = Kalendarz.liczbaDniRoboczych(dataStart, dataStop);
		// A range of a single weekday counts as 1, so both ends are inclusive.
		assertEquals("test1", 1, dniRob);
	}

	public void testDniRoboczych3() {
		Date dataStart = Kalendarz.data(2, 12, 2011);
		Date dataStop = Kalendarz.data(15, 12, 2011);
		int dniRob = Kalendarz.liczbaDniRoboczych(dataStart, dataStop);
		assertEquals("test1", 10, dniRob);
	}

	public void testDniRoboczych4() {
		Date dataStart = Kalendarz.data(2, 12, 2011);
		Date dataStop = Kalendarz.data(6, 12, 2011);
		int dniRob = Kalendarz.liczbaDniRoboczych(dataStart, dataStop);
		assertEquals("test1", 3, dniRob);
	}

	public void testDniRoboczych5() {
		Date dataStart = Kalendarz.data(25, 11, 2011);
		Date dataStop = Kalendarz.data(15, 12, 2011);
		int dniRob = Kalendarz.liczbaDniRoboczych(dataStart, dataStop);
		// From Friday 25 November: 1 + 5 + 5 + 4 (12 to 15 December) gives 15; starting a day
		// earlier, on Thursday 24, the next test expects 16.
		assertEquals("test1", 15, dniRob);
	}

	public void testDniRoboczych6() {
		Date dataStart = Kalendarz.data(24, 11, 2011);
		Date dataStop = Kalendarz.data(15, 12, 2011);
		int dniRob = Kalendarz.liczbaDniRoboczych(dataStart, dataStop);
		assertEquals("test1", 16, dniRob);
	}

	public void testDniRoboczych7() {
		Date dataStart = Kalendarz.data(30, 11, 2011);
		Date dataStop = Kalendarz.data(6, 12, 2011);
		int dniRob = Kalendarz.liczbaDniRoboczych(dataStart, dataStop);
		// Wednesday 30 November to Tuesday 6 December crosses a month end and a weekend: 30, 1, 2,
		// 5 and 6 give 5.
		assertEquals("test1", 5, dniRob);
	}


	public void tearDown() {
	}

}
