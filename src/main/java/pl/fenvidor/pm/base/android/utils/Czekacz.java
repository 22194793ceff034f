package pl.fenvidor.pm.base.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.Serializable;

import pl.fenvidor.pm.base.android.R;

/**
 * Wykonuje przekazaną operację w osobnym wątku wyświetlając okienko
 * dialogowe
 * 
 */
public final class Czekacz implements Serializable {
	private static final String TAG = "Czekacz";
	private static final long serialVersionUID = 8932867145154725665L;
	/**
	 * Czy w tej chwili trwa wykonywanie której kolwiek operacji w Czekaczu
	 */
	private static boolean operacjaWTrakcie = false;

	private Czekacz() {
	}

	/**
	 * Otwiera okno dialogowe z kręcącym się kółeczkiem i komunikatem do
	 * użykownika
	 * 
	 * @param message
	 *            komunikat wyświetlany podczas czekania
	 * @return obiekt okna dialogowego (do zamknięcia)
	 */
	public static ProgressDialog czekaczCiagly(Context context, String message) {
		// The title is always the application name; the last argument makes the progress
		// indeterminate.
		final String nazwaAplikacji = context.getString(R.string.app_name);
		return ProgressDialog.show(context, nazwaAplikacji, message, true);
	}

	/**
	 * Wykonuje przekazaną operację w osobnym wątku, wyświetla okienko
	 * dialogowe, z kręcącym się kółeczkiem i komunikatem do użykownika
	 * 
	 * <code>Dim.disableRotation(activity);</code> podczas wykonywania operacji
	 * wyłączana jest rotacja, musi być ona włączona dla argumentu activity po
	 * wykonywaniu (zwykle w Handlerze,
	 * <code>Dim.enableRotation(activity);</code>)
	 * 
	 * @param activity
	 *            <code>Activitity</code> z którego wykonywana jest operacja
	 * @param runnable
	 *            wykonywana akcja
	 */
	public static void wykonaj(final Activity activity, final Runnable runnable) {
		// Only one operation may run at a time. A call made while the flag is set only logs and
		// returns, so its runnable is dropped and no dialog is shown.
		if (!operacjaWTrakcie) {
			setOperacjaWTrakcie(true);
			// rotacja wyłączona na czas kręcenia kółka
			Dim.disableRotation(activity);
			final String komunikat = activity.getString(R.string.operacja_w_toku);
			// The dialog is shown before the worker starts, so it is already on screen while the
			// runnable runs.
			final ProgressDialog dialog = czekaczCiagly(activity, komunikat);

			// wskazuje miejsce, ktore reaguje na komunikat zakończenia zadania
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					dialog.dismiss();
					Dim.enableRotation(activity);
				}
			};
			// The worker clears the flag and sends the message in a finally block, so the dialog
			// closes even when the runnable throws.
			CzekaczThread czekaczThred = new CzekaczThread(handler, runnable);
			czekaczThred.start();
		} else {
			Log.e(TAG, "wykonaj, operacja w trakcie!");
		}

	}

	/**
	 * Pobierz, czy w tej chwili trwa wykonywanie której kolwiek operacji w
	 * Czekaczu (Wykona się tylko jedna)
	 */
	public static synchronized boolean isOperacjaWTrakcie() {
		return operacjaWTrakcie;
	}

	/**
	 * Ustaw, czy w tej chwili trwa wykonywanie której kolwiek operacji w
	 * Czekaczu (Wykona się tylko jedna)
	 */
	public static synchronized void setOperacjaWTrakcie(boolean operacjaWTrakcie) {
		Czekacz.operacjaWTrakcie = operacjaWTrakcie;
	}

}
