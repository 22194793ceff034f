/*
 * Shows the items of one promotion as a list. onCreateView gets the database from the application
 * and inflates an error layout when it is null, or the list layout otherwise. onActivityCreated
 * runs only when a database is present. It takes the Promocja from the arguments, loads its items
 * through PromocjaAdm, and sets a ListAdapterPaski wrapping a PromocjaPozycjeListAdapter on the
 * list view. The fields baza and widok carry state from onCreateView to onActivityCreated, so both
 * depend on that lifecycle order.
 */
package pl.fenvidor.pm.android.tmobiz.promocje.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.promocje.Promocja;
import pl.fenvidor.pm.android.tmobiz.promocje.PromocjaAdm;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.adaptery.ListAdapterPaski;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

public class PozycjePromocjiFragment extends Fragment implements Serializable{

	private static final long serialVersionUID = 4356941101495446424L;
	private static final String TAG = "PozycjePromocjiFragment";
	private PromocjeSzukaczInterface promocjeSzukacz;
	View widok;
	private BazaInterface baza;
	private Promocja promocja;
	private List<PromocjaPozycjaInterface> pozycjePromocji;
	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		baza = ((PmApplicationInterface)getActivity().getApplication()).getBaza();
		// With no database the error layout is used, and onActivityCreated skips all list setup
		// because it checks the same field.
		if(baza == null)
			widok = inflater.inflate(R.layout.blad_bazy, container, false);
		else
			widok = inflater.inflate(R.layout.f_promocja_pozycje_list, container, false);

		return widok;

	}

	@Override
	public void onActivityCreated (Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		if(baza != null) {		
			// The bundle must hold a Promocja object under this key, despite the key's name; any
			// other stored type makes the cast fail.
			promocja = (Promocja) getArguments().getSerializable("kodPromocji");
			promocjeSzukacz = new PromocjaAdm(baza);
			try {
				// A BazaSqlException is logged and shown to the user, and the adapter
				// then gets an empty list.
				pozycjePromocji = promocjeSzukacz.getPozycjePromocji(baza, promocja.getKod());
			} catch (BazaSqlException e) {
				Log.e(TAG, e.getMessage(), e);
				Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
				pozycjePromocji = new ArrayList<PromocjaPozycjaInterface>();
			}
			final PromocjaPozycjeListAdapter<PromocjaPozycjaInterface> promocjaListAdapter =
				new PromocjaPozycjeListAdapter<PromocjaPozycjaInterface>(getActivity(), pozycjePromocji, promocja);
			// The ListView gets the wrapper, not the inner adapter directly.
			final ListAdapter adapterPaski =
				new ListAdapterPaski(promocjaListAdapter);
			final ListView listaPromocjiPozycji =
				((ListView) widok.findViewById(R.id.promocje__ListViewPromocjaPozycje));
			listaPromocjiPozycji.setAdapter(adapterPaski);
		}
	}
	
}
