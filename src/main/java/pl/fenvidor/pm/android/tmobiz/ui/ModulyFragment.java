package pl.fenvidor.pm.android.tmobiz.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizStale;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.KlienciSzukaczActivity;
import pl.fenvidor.pm.android.tmobiz.windykacja.ui.WindykacjaActivity;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.ZamowienieActivity;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.moduly.Modul;
import pl.fenvidor.pm.base.android.moduly.ModulAdm;
import pl.fenvidor.pm.base.android.moduly.Powiadomienie;
import pl.fenvidor.pm.base.android.ui.widget.DashboardLayout;

/**
 * Pulpit ekranu startowego (fragment a_main_fragmentModuly layoutu a_main): kafelki widocznych
 * modułów z tabeli moduly oraz modułu synchronizacji, każdy z powiadomieniem swojej klasy.
 * Dotknięcie kafelka uruchamia klasę modułu.
 */
public class ModulyFragment extends Fragment {

	private static final String TAG = "ModulyFragment";

	private DashboardLayout dashboardModuly;

	/** moduły w kolejności kafelków */
	private List<Modul> moduly = new ArrayList<Modul>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_moduly, container, false);
		dashboardModuly = (DashboardLayout) view.findViewById(R.id.f_moduly_DashboardLayoutModuly);
		dashboardModuly.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				uruchomModul(moduly.get(position));
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tiles are rebuilt on every return to the home screen, so the notifications are current.
		wczytajModuly();
	}

	/**
	 * Pobiera widoczne moduły z ich powiadomieniami i tworzy kafelki. Błąd bazy zostawia pulpit
	 * bez kafelków.
	 */
	private void wczytajModuly() {
		BazaInterface baza = ((PmApplicationInterface) getActivity().getApplication()).getBaza();
		try {
			// The activity is passed as the context: some modules (TrasowkiActivity) cast it to
			// Activity to reach the application.
			moduly = new ModulAdm(baza).getWidoczneModuly(getResources(), R.drawable.mod_ic_synch, getActivity());
		} catch (BazaSqlException e) {
			Log.e(TAG, "wczytajModuly, " + e.getMessage(), e);
			moduly = new ArrayList<Modul>();
		}
		// As many rows as the tiles need, so none is laid out outside the dashboard.
		int kolumny = dashboardModuly.getCols();
		dashboardModuly.setRows(Math.max(1, (moduly.size() + kolumny - 1) / kolumny));
		dashboardModuly.setAdapter(new ModulyAdapter(getActivity(), moduly));
	}

	/**
	 * Uruchamia klasę modułu. Zamówienie i windykacja wymagają klienta (extra kh), więc najpierw
	 * otwierany jest wybór klienta, który po wyborze uruchomi klasę modułu.
	 */
	private void uruchomModul(Modul modul) {
		Intent intent = new Intent();
		if (ZamowienieActivity.class.getName().equals(modul.getKlasa())
				|| WindykacjaActivity.class.getName().equals(modul.getKlasa())) {
			intent.setClass(getActivity(), KlienciSzukaczActivity.class);
			intent.putExtra(MobizStale.KLIENCI_SZUKACZ_KLASA_DOCELOWA, modul.getKlasa());
		} else {
			intent.setClassName(getActivity(), modul.getKlasa());
			// A module may read getIntent().getExtras() without a null check, so the intent
			// always carries a (here empty) extras bundle.
			intent.putExtras(new Bundle());
		}
		startActivity(intent);
	}

	/**
	 * Kafelki modułów (layout f_moduly_poz): obrazek, nazwa, opis i powiadomienie modułu.
	 */
	private static class ModulyAdapter extends BaseAdapter {

		private final Context context;
		private final List<Modul> moduly;

		ModulyAdapter(Context context, List<Modul> moduly) {
			this.context = context;
			this.moduly = moduly;
		}

		@Override
		public int getCount() {
			return moduly.size();
		}

		@Override
		public Object getItem(int position) {
			return moduly.get(position);
		}

		@Override
		public long getItemId(int position) {
			return moduly.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.f_moduly_poz, parent, false);
			}
			Modul modul = moduly.get(position);

			((ImageView) v.findViewById(R.id.f_moduly_poz_ImageViewModulObrazek)).setImageResource(modul
					.getObrazekZasobId());
			((TextView) v.findViewById(R.id.f_moduly_poz_TextViewModulNazwa)).setText(modul.getNazwa());
			((TextView) v.findViewById(R.id.f_moduly_poz_TextViewModulOpis)).setText(modul.getOpis());

			ustawPowiadomienie(modul.getPowiadomienie(),
					(ImageView) v.findViewById(R.id.f_moduly_poz_ImageViewPowiadomienie),
					(LinearLayout) v.findViewById(R.id.f_moduly_poz_LinearLayoutPowiadomienia));
			return v;
		}

		/**
		 * Ikona powiadomienia (pulsująca) w rogu obrazka i widoki powiadomienia pod opisem
		 * kafelka. Moduł bez powiadomienia (null) ma oba ukryte.
		 */
		private void ustawPowiadomienie(Powiadomienie powiadomienie, ImageView ikona, LinearLayout widoki) {
			if (powiadomienie != null && powiadomienie.istniejePowiadomienie()) {
				ikona.setImageResource(powiadomienie.getIkonaResId());
				ikona.setVisibility(View.VISIBLE);
				ikona.startAnimation(AnimationUtils.loadAnimation(context, R.anim.kafel_alert_anim));
			} else {
				ikona.clearAnimation();
				ikona.setVisibility(View.GONE);
			}

			widoki.removeAllViews();
			if (powiadomienie != null && powiadomienie.getPowiadomieniaViewList() != null) {
				for (View widok : powiadomienie.getPowiadomieniaViewList()) {
					widoki.addView(widok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
			widoki.setVisibility(widoki.getChildCount() > 0 ? View.VISIBLE : View.GONE);
		}
	}

}
