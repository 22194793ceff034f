/*
 * Screen for the client's product basket; on creation it only sets the koszyk layout.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.io.Serializable;

import pl.fenvidor.pm.android.fmobiz.R;

/**
 * Koszyk produktów w ofercie klienta
 *
 */
public class KoszykActivity extends FragmentActivity implements Serializable {
	private static final long serialVersionUID = 1392352030815439087L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.koszyk);
	}
}
