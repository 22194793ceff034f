/*
 * Hosts a client search fragment and, once a client is picked, starts the activity whose class
 * name came in the launching intent's extras, passes the client along, then finishes. The list of
 * selected client codes is created empty on first start or restored from saved state.
 * onSaveInstanceState writes it back so it survives recreation. The target class name and the code
 * list are exposed through getNazwaKlasyDocelowej and getKodyZaznaczonychKlientow.
 */
package pl.fenvidor.pm.android.tmobiz.klienci.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;


public class KlienciSzukaczActivity extends FragmentActivity implements Serializable, WybranoKlientaListener {
	private static final long serialVersionUID = -3521920258211523614L;
	private static final String TAG = "KlienciSzukaczActivity";
	private static final String KLIENCI_SZUKACZ_TAG = "klienciSzukacz";
	private static final String kluczKodyZaznaczonychKlientow = "kluczKodyZaznaczonychKlientow";
	
	
	private String nazwaKlasyDocelowej;
	
	private List<Integer> kodyZaznaczonychKlientow;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, because getExtras returns null when there are
		// none and this call would then throw.
		nazwaKlasyDocelowej = getIntent().getExtras().getString("klienciSzukaczKlasaDocelowa");

		// Reuses the codes that onSaveInstanceState stored under this key. Otherwise it starts
		// with an empty list.
		if (savedInstanceState != null	&& savedInstanceState.containsKey(kluczKodyZaznaczonychKlientow)) {
			kodyZaznaczonychKlientow = (List<Integer>) savedInstanceState.getSerializable(kluczKodyZaznaczonychKlientow);
		}else{
			kodyZaznaczonychKlientow = new ArrayList<Integer>();
		}
		
		setContentView(R.layout.klienci_szukacz);
		ustawFragmentSzukaczKlientow(R.id.klienci_szukacz_FragmentMain);
	}
	
	
	/**
	 * Adds the fragment only when the container does not already hold a KlienciSzukaczFragment.
	 * After recreation, the fragment restored by the fragment manager is kept rather than
	 * replaced.
	 */
	public void ustawFragmentSzukaczKlientow(int idKontenera) {
		Fragment f = getSupportFragmentManager().findFragmentById(idKontenera);
		if (!(f instanceof KlienciSzukaczFragment)) {
			KlienciSzukaczFragment klielnciFrag = new KlienciSzukaczFragment();
			Bundle argumenty = new Bundle();
			argumenty.putBoolean("klienciSzukaczKlientWizytyAktualnej",false);
		
			// Forwards the caller's zarzadzajKlientami flag, which is false when the intent lacks
			// it.
			argumenty.putBoolean("zarzadzajKlientami", getIntent().getBooleanExtra("zarzadzajKlientami", false));
			klielnciFrag.setArguments(argumenty);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(idKontenera, klielnciFrag, KLIENCI_SZUKACZ_TAG);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// Lets the commit go ahead even after state has been saved, at the cost of possibly
			// losing this transaction on restore.
			ft.commitAllowingStateLoss();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(kodyZaznaczonychKlientow != null){
			outState.putSerializable(kluczKodyZaznaczonychKlientow, (Serializable)kodyZaznaczonychKlientow);
		}
	}
	
	
	
	@Override
	public boolean onSearchRequested() {
		return false;
	}

	@Override
	public void onWybranoKlientaListener(KlientInterface klient, boolean jedenKlient,
			boolean automatycznePrzejscie){
		// Class.forName needs a fully qualified class name. If the class is not found, the error
		// is only printed and no activity starts, but finish below still runs.
		try {
			Intent intent = new Intent(this,Class.forName(nazwaKlasyDocelowej));
			intent.putExtra("kh", klient);
			intent.putExtra("jedenKlient", jedenKlient);
			startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		finish();
	}
	
	@Override
	public void onWybranoWieluListener(List<KlientInterface> wybraniKlienci) {
	}

	@Override
	public String getNazwaKlasyDocelowej() {
		return nazwaKlasyDocelowej;
	}
	
	@Override
	public List<Integer> getKodyZaznaczonychKlientow() {
		return kodyZaznaczonychKlientow;
	}
}
