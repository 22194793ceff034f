/*
 * Shows the windykacja_filtr layout and nothing more; the activity keeps no state and has no logic
 * beyond setting its content view.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.io.Serializable;

import pl.fenvidor.pm.android.fmobiz.R;

public class WindykacjaFiltrActivity extends FragmentActivity implements
		Serializable {

	// tag dla logów
	private static final String TAG = "HistZamFiltrActivity";

	// serial version UID
	private static final long serialVersionUID = 7097296364165116056L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, as Activity requires.
		setContentView(R.layout.windykacja_filtr);
	}
}
