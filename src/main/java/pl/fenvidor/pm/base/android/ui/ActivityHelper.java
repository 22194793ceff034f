package pl.fenvidor.pm.base.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.R;

/**
 * Obsługa własnego paska akcji aktywności (layout actionbar dołączany do layoutu aktywności,
 * okna nie mają systemowego paska tytułu).
 * 
 * Aktywność startowa pokazuje logo, tytuł i wersję aplikacji, pozostałe aktywności
 * przycisk powrotu do aktywności startowej aplikacji.
 */
public class ActivityHelper {

	private static final String TAG = "ActivityHelper";

	private final Activity mActivity;

	public ActivityHelper(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * Ustawia tytuł i kolor paska akcji. Layout aktywności bez paska akcji zostaje bez zmian.
	 * 
	 * @param tytul tytuł paska, null - tytuł aktywności (etykieta z manifestu)
	 * @param kolor kolor tła paska, 0 - kolor ze stylu paska
	 */
	public void setupActionBar(CharSequence tytul, int kolor) {
		ViewGroup pasek = getActionBarCompat();
		if (pasek == null) {
			return;
		}
		TextView tytulTextView = (TextView) pasek.findViewById(R.id.actionbar_compat_text);
		tytulTextView.setText(tytul != null ? tytul : mActivity.getTitle());
		if (kolor != 0) {
			pasek.setBackgroundColor(kolor);
		}
	}

	/**
	 * Pasek aktywności startowej: logo (bez akcji) i numer wersji aplikacji.
	 */
	public void setupHomeActivity() {
		ViewGroup pasek = getActionBarCompat();
		if (pasek == null) {
			return;
		}
		ImageButton logo = (ImageButton) pasek.findViewById(R.id.actionbar_compat_logo);
		logo.setImageResource(R.drawable.actionbar_compat_logo);
		logo.setContentDescription(mActivity.getString(R.string.description_logo));
		logo.setClickable(false);

		// Without package info the version label stays empty.
		String wersja = "";
		try {
			wersja = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		TextView wersjaTextView = (TextView) pasek.findViewById(R.id.actionbar_compat_ver);
		wersjaTextView.setText(wersja);
		wersjaTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Pasek aktywności podrzędnej: w miejscu logo przycisk powrotu do aktywności startowej,
	 * bez numeru wersji.
	 */
	public void setupSubActivity() {
		ViewGroup pasek = getActionBarCompat();
		if (pasek == null) {
			return;
		}
		ImageButton home = (ImageButton) pasek.findViewById(R.id.actionbar_compat_logo);
		home.setImageResource(R.drawable.actionbar_ic_title_home);
		home.setContentDescription(mActivity.getString(R.string.description_home));
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
		pasek.findViewById(R.id.actionbar_compat_ver).setVisibility(View.GONE);
	}

	/**
	 * Wraca do aktywności startowej aplikacji (PmApplicationInterface.getAktywnoscStartowa()).
	 * Aktywności otwarte nad nią są zamykane, ona sama nie jest tworzona od nowa.
	 */
	private void goHome() {
		Intent intent = new Intent(mActivity,
				((PmApplicationInterface) mActivity.getApplication()).getAktywnoscStartowa());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mActivity.startActivity(intent);
	}

	/**
	 * @return pasek akcji z layoutu aktywności lub null, gdy layout go nie zawiera
	 */
	private ViewGroup getActionBarCompat() {
		return (ViewGroup) mActivity.findViewById(R.id.actionbar_compat);
	}

}
