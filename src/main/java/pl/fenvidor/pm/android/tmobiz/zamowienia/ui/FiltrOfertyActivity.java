/*
 * Screen for choosing offer filter parameters. It reads the client, the supplier and the current
 * filter from intent extras. It also keeps the filter across instance-state recreation.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.oferta.FiltrOferty;
import pl.fenvidor.pm.android.tmobiz.oferta.Grupa;
import pl.fenvidor.pm.android.tmobiz.oferta.OfertaAdm;
import pl.fenvidor.pm.android.tmobiz.oferta.Producent;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;

/**
 * Aktywność umożliwiająca wybór parametrów do filtrowania oferty
 * 
 */
public class FiltrOfertyActivity extends FragmentActivity implements
		Serializable {

	private static final long serialVersionUID = -4684124794917108453L;

	private static final String TAG = "FiltrOfertyActivity";

	private KlientInterface klient;
	private Dostawca dostawca;
	private List<Grupa> grupy;
	private List<Producent> producenci;
	private FiltrOferty filtr;
	private OfertaAdm ofertaAdm;
	private BazaInterface baza;
	private InputMethodManager inputManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oferta_filtr_oferty);
		// pobranie klienta, dostawcy i filtra przekazanych w intencji
		klient = ((KlientInterface) getIntent().getExtras().getSerializable(
				"klient"));
		dostawca = (Dostawca) getIntent().getExtras()
				.getSerializable("dostawca");
		// The intent must carry extras under "klient", "dostawca" and "filtr". Saved state uses a
		// different key, "filtry".
		filtr = (FiltrOferty) getIntent().getExtras().getSerializable("filtr");

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// zapisanie filtrów
		outState.putSerializable("filtry", filtr);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// przywrócenie filtrów
		filtr = (FiltrOferty) savedInstanceState.getSerializable("filtry");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
