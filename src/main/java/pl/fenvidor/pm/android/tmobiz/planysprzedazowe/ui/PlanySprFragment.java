/*
 * Fragment that loads all sales plans from the database and shows them in a list; tapping an entry
 * opens the detail screen for that plan and closes the hosting activity. onCreateView inflates the
 * layout, takes the database from the application and, only when it exists, builds the DAO, fills
 * the list and wires the click handler. Both steps look the list up in the inflated view, so they
 * must run after inflation.
 */
package pl.fenvidor.pm.android.tmobiz.planysprzedazowe.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.PlanSprzedazowy;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.PlanySprzedazoweDAO;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

public class PlanySprFragment extends Fragment implements Serializable {

	private static final long serialVersionUID = -3638541444687725861L;

	private static final String TAG = "PlanySprFragment";

	private BazaInterface baza;

	private View view;

	private Context ctx;

	private PlanySprzedazoweDAO planySprzedazoweDAO;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.plany_sprzedazowe_lista, container,
				false);

		ctx = getActivity().getApplicationContext();
		baza = ((PmApplicationInterface) this.getActivity().getApplication())
				.getBaza();

		// With no database the inflated view is returned with an empty list and no click handler.
		if (baza != null) {

			planySprzedazoweDAO = new PlanySprzedazoweDAO(getActivity(), baza);
			ustawPlanySprzedazowe();
			inicjujKontrolki();
		}
		return view;
	}

	/**
	 * Wczytuje plany sprzedazowe z bazy i ustawia je na liscie;
	 * przy bledzie bazy lista jest pusta
	 */
	public void ustawPlanySprzedazowe() {
		List<PlanSprzedazowy> planySpr;

		try {
			planySpr = this.planySprzedazoweDAO.getPlanySprzedazoweWszystkie();

		} catch (BazaSqlException e) {
			Log.e(TAG, "ustawPlanySprzedazowe", e);
			
			planySpr = new ArrayList<PlanSprzedazowy>();
		}

		ListView listPlany = (ListView) view
				.findViewById(R.id.plany_sprzedazowe_ListViewPlany);
		listPlany.setAdapter(new PlanySprzedazoweListAdapter(ctx, planySpr, baza));

	}

	/**
	 * Klikniecie planu otwiera jego szczegoly i zamyka biezace activity
	 */
	private void inicjujKontrolki() {
		ListView listOdbiorcy = (ListView) view
				.findViewById(R.id.plany_sprzedazowe_ListViewPlany);
		listOdbiorcy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The plan travels under the "planySprzedazowy" extra, the key the detail activity
				// reads in onCreate, so renaming one side breaks the other.
				Intent intent = new Intent(PlanySprFragment.this.ctx
						.getApplicationContext(),
						PlanSprzedazowyPozActivity.class);
				PlanSprzedazowy pz = (PlanSprzedazowy) parent
						.getItemAtPosition(position);

				intent.putExtra("planSprzedazowy", pz);
				startActivity(intent);
				// Finishing removes the list from the back stack; the detail screen's back handler
				// starts a fresh list activity instead of returning here.
				getActivity().finish();
			}
		});
	}

	public BazaInterface getBaza() {
		return baza;
	}

	public void setBaza(BazaInterface baza) {
		this.baza = baza;
	}

	/**
	 * Returns the field assigned in onCreateView (or by setView) rather than the framework's own
	 * reference, so it is null before the first inflate.
	 */
	@Override
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public void setPlanySprzedazoweDAO(PlanySprzedazoweDAO planySprzedazoweDAO) {
		this.planySprzedazoweDAO = planySprzedazoweDAO;
	}

	public PlanySprzedazoweDAO getPlanySprzedazoweDAO() {
		return planySprzedazoweDAO;
	}

}
