/*
 * Screen that lists discounts, optionally limited to one client. It builds the filter from the
 * intent's klient_kod extra, or takes the saved one after recreation, creates the DAO over the
 * application's database and puts the list fragment in its container. The fragment and adapter
 * reach this activity by casting, share its filter object through getFiltrRabatyDyn and call
 * getRabatyDoWidoku to query with it.
 */
package pl.fenvidor.pm.android.tmobiz.rabatyDynamiczne.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.rabatyDynamiczne.FiltrRabatyDyn;
import pl.fenvidor.pm.android.tmobiz.rabatyDynamiczne.RabatDynamiczny;
import pl.fenvidor.pm.android.tmobiz.rabatyDynamiczne.RabatyDynamiczneDAO;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;

public class RabatyDynamiczneActivity extends FragmentActivity{


	private static final String TAG = "RabatyDynamiczneActivity";
	private static final String FILTR_RABATY_BUNDLE = "filtrRabatyDynamiczneBundle";
	private static final String RABATY_DYNAMICZNE_FRAGMENT_TAG = "rabatyDynmiczneFragmentTag";
	private BazaInterface baza;
	private RabatyDynamiczneDAO rabatyDynamiczneDAO ;
	/**
	 * The fragment changes this object in place, so queries see its edits only while this field
	 * still points to the same object.
	 */
	private FiltrRabatyDyn filtrRabatyDyn = new FiltrRabatyDyn ();



	@Override
	protected void onCreate(Bundle savedBundle) {
		super.onCreate(savedBundle);

		setContentView(R.layout.rabaty_dynamiczne);
		Bundle intentbundle =this.getIntent().getExtras();

		if (intentbundle != null ){
			if (intentbundle.containsKey("klient_kod")){
				Log.d(TAG, String.valueOf(intentbundle.getInt("klient_kod")));
				filtrRabatyDyn.setKod_klienta(intentbundle.getInt("klient_kod"));
			}
		}

		// Read after the intent extra so that, on recreation, the saved filter wins, keeping both
		// the client code and any typed manufacturer name.
		if (savedBundle != null ){
			if (savedBundle.containsKey( FILTR_RABATY_BUNDLE   )){
				filtrRabatyDyn = (FiltrRabatyDyn) savedBundle.get(FILTR_RABATY_BUNDLE);
			}
		}

		// The application must implement PmApplicationInterface or this cast fails. The DAO is
		// created before the fragment is added because the fragment's adapter queries through it.
		baza = ( (PmApplicationInterface)getApplication()).getBaza();
		rabatyDynamiczneDAO = new RabatyDynamiczneDAO(baza) ;
		ustawFragmentRabatowDyn(R.id.rabaty_dynamiczne_framelayout);
	}





	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(FILTR_RABATY_BUNDLE, filtrRabatyDyn);
		super.onSaveInstanceState(outState);
	}



	/**pobiera rabaty jedynie wedlug klienta i nazwy producenta
	 * @return
	 */
	public List<RabatDynamiczny> getRabatyDoWidoku(){

		return rabatyDynamiczneDAO.getRabatyDoWidoku(filtrRabatyDyn) ;
	}



	/**
	 * Ustawia fragment rabatów dynamicznych we wskazanym kontenerze, z animacją przejścia 
	 * @param idKontenera id kontenera w którym ma być widok
	 * 
	 */
	private void ustawFragmentRabatowDyn(int idKontenera) {

		Fragment rabatyDynFragment = new RabatyDynamiczneFragment();		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(idKontenera, rabatyDynFragment, RABATY_DYNAMICZNE_FRAGMENT_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);		
		// Committing with state loss allowed avoids the exception thrown after state has been
		// saved; replace also swaps out any fragment restored in the container.
		ft.commitAllowingStateLoss();
	}



	/**
	 * true clears only the manufacturer name and keeps the client code; false clears both.
	 */
	public void wyczyscFiltrRabatyDyn(boolean tylkoNazwaProducenta) {
		if (tylkoNazwaProducenta){
			filtrRabatyDyn.wyczyscNazwaProducenta();
		}else{
			filtrRabatyDyn.wyczysc();
		}
	}



	public FiltrRabatyDyn getFiltrRabatyDyn() {
		return filtrRabatyDyn;
	}





	public void setFiltrRabatyDyn(FiltrRabatyDyn filtrRabatyDyn) {
		this.filtrRabatyDyn = filtrRabatyDyn;
	}


}
