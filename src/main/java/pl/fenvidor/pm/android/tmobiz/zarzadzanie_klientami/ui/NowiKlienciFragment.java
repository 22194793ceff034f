/*
 * Shows the new clients saved in the local database as a list, and passes user actions to the host
 * ZarzadzanieKlientamiActivity. onActivityCreated loads the list through NowyKlientKHDAO, wraps
 * the adapter in ListAdapterPaski, and wires four actions: row click, add, home and sync. Those
 * actions open the edit screen, open the add screen, finish the activity, or show the sync dialog.
 * odswiezWidok reloads the list and depends on the DAO and list view that onActivityCreated sets.
 */
package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.NowyKlientKH;
import pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.NowyKlientKHDAO;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.adaptery.ListAdapterPaski;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja;

/**
 * Fragment pokazuje nowo dodanych klientow.
 * 
 * 
 */
public class NowiKlienciFragment extends Fragment{
	/**
	 * tag logowania
	 */
	private static String TAG = "NowiKlienciFragment";
	/**
	 * obiekt bazy danych.
	 */
	private BazaInterface baza;

	/**
	 * adapter tabeli wynikow.
	 */
	private NowiKlienciAdapter nowiKlienciAdapter;
	/**
	 * widok tabeli wynikow.
	 */
	private ListView nowiKlienciListView;
	
	/**
	 * przycisk dodawania nowego klienta
	 */
	private Button dodajNowegoKlientaBtn;
	
	/**
	 * obiekt bazodanowy.
	 */
	private NowyKlientKHDAO nowyKlientDAO;
	
	/**
	 * szukacz; przycisk powrotu do ekranu glownego.
	 */
	private ImageButton homeSzukaczBtn;
	
	/**
	 * szukacz; przycisk synchronizacji.
	 */
	private ImageButton synchornizujSzukaczBtn;
	
	/**
	 * aktywnosc zarzadzania klientami
	 */
	ZarzadzanieKlientamiActivity zarzadzanieKlientamiActivity; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent; the views in it are only looked up later, in
		// onActivityCreated.
		View v = inflater.inflate(R.layout.zarzadzanie_klientami_nowi_klienci, null);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity must be a ZarzadzanieKlientamiActivity, or this cast throws; every
		// listener below calls methods on it.
		zarzadzanieKlientamiActivity = (ZarzadzanieKlientamiActivity) getActivity(); 
		//obiekt bazy...
		baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();
		nowyKlientDAO = new NowyKlientKHDAO(baza);
		nowiKlienciListView = (ListView) getView().findViewById(R.id.zarzadzanie_klientami_nowi_klienci_list);
		// If loading fails, the error is only logged and the list gets no adapter; the listeners
		// below are still set.
		try {
			List<NowyKlientKH> listaKlientow = nowyKlientDAO.getNowiKlienciKHDoWidoku();
			nowiKlienciAdapter = new NowiKlienciAdapter(listaKlientow, getActivity());
			// The list view holds the ListAdapterPaski wrapper, not nowiKlienciAdapter itself.
			nowiKlienciListView.setAdapter(new ListAdapterPaski(nowiKlienciAdapter));
			
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		}

	

		// The click handler takes the item through the wrapper's getItemAtPosition and casts it to
		// NowyKlientKH, so the wrapper must return the client at that position.
		nowiKlienciListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// przejscie do ekranu edycji nowego klienta
				NowyKlientKH kliknietyKlient = (NowyKlientKH) parent.getItemAtPosition(position);
				zarzadzanieKlientamiActivity.pokazNowyKlientEdycja(kliknietyKlient);
			}
		});
		
		//dodaj nowego klienta btn
		dodajNowegoKlientaBtn = (Button) getView().findViewById(R.id.zarzadzanie_klientami_nowi_klienci_btn_dodaj);
		dodajNowegoKlientaBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				zarzadzanieKlientamiActivity.pokazNowyKlientDodaj();
			}
		});
		
		
		// Szukacz
		ViewGroup szukaczWidok = (ViewGroup) getView().findViewById(
				pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);
		SzukaczKonfiguracja szukaczKonfiguracja = new SzukaczKonfiguracja(
				szukaczWidok);
		// Only the HOME and SYNCHRONIZUJ views of the search bar are configured; the two buttons
		// below are looked up from the same layout.
		szukaczKonfiguracja.konfigurujSzukacz(
				SzukaczKonfiguracja.WIDOKI_SZUKACZA.HOME,
				SzukaczKonfiguracja.WIDOKI_SZUKACZA.SYNCHRONIZUJ);
		
		homeSzukaczBtn = (ImageButton) getView().findViewById(R.id.szukacz_ImageButtonHome);
		homeSzukaczBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d(TAG, "onClick homeSzukaczBtn");
				// Finishing the host activity closes this fragment and leaves the client
				// management screen.
				zarzadzanieKlientamiActivity.finish();
			}
		});
		
		synchornizujSzukaczBtn = (ImageButton) getView().findViewById(R.id.szukacz_ImageButtonSynchronizacja);
		synchornizujSzukaczBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d(TAG, "onClick synchornizujSzukaczBtn");
				// This fragment only asks the activity to show the sync dialog; it does not
				// refresh its own list at this point.
				zarzadzanieKlientamiActivity.pokazDialogSynchNowiKlienci();
			}
		});
		
	}
	
	/**
	 * odswieza widok listy z nowymi klientami.
	 */
	public void odswiezWidok() {
		// The list is read again, and a new adapter and wrapper replace the old ones rather than
		// updating them. This needs onActivityCreated to have run first, because nowyKlientDAO and
		// nowiKlienciListView are null until then.
		try {
			List<NowyKlientKH> listaKlientow = nowyKlientDAO.getNowiKlienciKHDoWidoku();
			nowiKlienciAdapter = new NowiKlienciAdapter(listaKlientow, getActivity());
			nowiKlienciListView.setAdapter(new ListAdapterPaski(nowiKlienciAdapter));
		} catch (BazaSqlException e) {
			// On failure the exception is printed and not logged, and the list keeps its previous
			// adapter and rows.
			e.printStackTrace();
		}
	}
}
