package pl.fenvidor.pm.base.android.ui.utils;

import android.os.Build;

/**
 * Utility class that aids in targeting specific Android API levels.
 */
public final class UIUtils {

	/**
	 * Same value as {@link Build.VERSION_CODES#ICE_CREAM_SANDWICH}.
	 */
	private static final int SDK_ICE_CREAM_SANDWICH = 14;

	/**
	 * Only static helpers, so the class is never instantiated. isHoneycomb is true only for API
	 * levels 11 to 13.
	 */
	private UIUtils() {
	}

	/**
	 * Check if the device is running Android 3.x (Honeycomb).
	 */
	public static boolean isHoneycomb() {
		// Can use static final constants like HONEYCOMB, declared in later
		// versions of the OS since they are inlined at compile time.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < UIUtils.SDK_ICE_CREAM_SANDWICH;
	}

}
