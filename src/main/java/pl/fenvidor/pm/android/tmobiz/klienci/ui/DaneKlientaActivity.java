/*
 * A fragment activity that inflates the klient_dane layout when created and turns down every
 * search request.
 */
package pl.fenvidor.pm.android.tmobiz.klienci.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.io.Serializable;

import pl.fenvidor.pm.android.fmobiz.R;


public class DaneKlientaActivity extends FragmentActivity implements Serializable{
	private static final long serialVersionUID = -3521920258211523614L;
	private static final String TAG = "KlienciSzukaczActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.klient_dane);
	}
	
	/**
	 * Returning false stops the search key from opening the platform search UI.
	 */
	@Override
	public boolean onSearchRequested() {
		return false;
	}
}
