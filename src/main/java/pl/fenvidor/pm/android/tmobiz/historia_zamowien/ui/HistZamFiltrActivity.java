/*
 * Hosts the order history filter as a separate screen: onCreate only inflates the
 * hist_zamowien_filtr layout, and the class adds no state or behaviour of its own.
 */
package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.io.Serializable;

import pl.fenvidor.pm.android.fmobiz.R;

public class HistZamFiltrActivity extends FragmentActivity implements
		Serializable {
	private static final String TAG = "HistZamFiltrActivity";
	private static final long serialVersionUID = 7097296364165116056L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hist_zamowien_filtr);
	}

}
