package pl.fenvidor.pm.base.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Klasa bazowa dla Activity korzystających z własnego paska akcji (layout actionbar).
 * 
 * Pasek obsługuje ActivityHelper zwracany przez getActivityHelper().
 */
public abstract class AbstractBaseActivity extends FragmentActivity {

	/**
	 * Klucz, pod którym dane (Uri) intentu trafiają do argumentów fragmentu.
	 */
	public static final String ARGUMENT_URI = "_uri";

	private final ActivityHelper mActivityHelper = new ActivityHelper(this);

	/**
	 * @return obiekt obsługujący pasek akcji tej aktywności
	 */
	protected ActivityHelper getActivityHelper() {
		return mActivityHelper;
	}

	/**
	 * Przepisuje dane intentu do argumentów fragmentu: Uri (getData) pod kluczem ARGUMENT_URI
	 * oraz wszystkie extras pod ich własnymi kluczami.
	 * 
	 * @param intent intent aktywności
	 * @return nowy Bundle z argumentami, pusty gdy intent nie ma danych ani extras
	 */
	public static Bundle intentToFragmentArguments(Intent intent) {
		Bundle arguments = new Bundle();
		Uri dane = intent.getData();
		if (dane != null) {
			arguments.putParcelable(ARGUMENT_URI, dane);
		}
		Bundle extras = intent.getExtras();
		if (extras != null) {
			arguments.putAll(extras);
		}
		return arguments;
	}

}
