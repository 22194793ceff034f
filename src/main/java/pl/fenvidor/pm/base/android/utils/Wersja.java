package pl.fenvidor.pm.base.android.utils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

/**
 * Wersja aplikacji
 */
public class Wersja {

	private static final String TAG = "Wersja";

	private Wersja() {
	}

	/**
	 * Zwraca wersję aplikacji (versionName z manifestu)
	 * 
	 * @param context
	 *            kontekst aplikacji
	 * @return wersja aplikacji lub null, gdy nie udało się jej odczytać
	 */
	public static String getWersja(final Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (final NameNotFoundException e) {
			Log.e(TAG, "getWersja", e);
			return null;
		}
	}
}
