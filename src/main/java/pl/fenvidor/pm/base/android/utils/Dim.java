package pl.fenvidor.pm.base.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.TypedValue;

/**
 * Wymiary ekranu i blokowanie obrotu ekranu
 */
public class Dim {

	private Dim() {
	}

	/**
	 * Przelicza dip na piksele ekranu
	 * 
	 * @param dip
	 *            wielkość w dip
	 * @param context
	 *            kontekst
	 * @return wielkość w pikselach
	 */
	public static int pixelsFromDip(final int dip, final Context context) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources()
				.getDisplayMetrics()));
	}

	/**
	 * @return szerokość ekranu w pikselach
	 */
	public static int getDisplayWidth(final Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * @return wysokość ekranu w pikselach
	 */
	public static int getDisplayHeight(final Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Blokuje obrót ekranu w bieżącej orientacji. Po zakończeniu operacji
	 * należy wywołać {@link #enableRotation(Activity)}.
	 */
	public static void disableRotation(final Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
	}

	/**
	 * Przywraca obracanie ekranu zgodnie z czujnikiem i ustawieniami urządzenia
	 */
	public static void enableRotation(final Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
}
