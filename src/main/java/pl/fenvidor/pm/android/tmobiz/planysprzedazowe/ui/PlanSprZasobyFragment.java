/*
 * Shows the resources of one sales plan as a single list, using only the first non-empty level in
 * the order producers, groups, subgroups, goods. onCreateView inflates the layout and takes the
 * plan from the constructor or from the activity intent extra "planSprzedazowy". It then gets the
 * database from the application, builds the DAO and the main supplier, and calls ustawZasoby to
 * fill the list. Tapping a producer, group or subgroup row puts that object under "typZasobu" and
 * hands it to pokazTowary, which opens PlanSprZasobyTowaryFragment. The goods list and pokazTowary
 * cast the host activity to PlanSprzedazowyPozActivity, so the fragment works only inside that
 * activity.
 */
package pl.fenvidor.pm.android.tmobiz.planysprzedazowe.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.dostawcy.DostawcaAdm;
import pl.fenvidor.pm.android.tmobiz.oferta.Grupa;
import pl.fenvidor.pm.android.tmobiz.oferta.Podgrupa;
import pl.fenvidor.pm.android.tmobiz.oferta.Producent;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.PlanSprzedazowy;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.PlanySprzedazoweDAO;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.ZasobTowar;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.adaptery.ListObjectAdapter;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

/**
 * Klasa fragmentu przedstawiajacego liste zasobow na planie sprzedazowym
 */
public class PlanSprZasobyFragment extends Fragment implements Serializable {
	private static final String TAG = "PlanSprZasobyFragment";

	private static final long serialVersionUID = 6576880384367223419L;

	/**
	 * Interfejs do bazy danych
	 */
	private BazaInterface baza;
	/**
	 * DAO do zasobow planu sprzedazowego
	 */
	private PlanySprzedazoweDAO planySprzedazoweDAO;

	/**
	 * Kontekst
	 */
	private Context ctx;

	/**
	 * Wybrany plan sprzedazowy:
	 */
	private PlanSprzedazowy planSprzedazowy;

	/**
	 * Widok fragmentu
	 */
	private View view;

	/**
	 * Dostawca - obsluga ph
	 */
	private Dostawca dostawca;

	/**
	 * Przekazywane przy utworzeniu fragmentu - gdy wybrany element na liscie ma zostac zaznaczony po utworzeniu
	 */
	private int doZaznaczenia = -1;

	/**
	 * Konstruktor klasy
	 */
	public PlanSprZasobyFragment() {
		// With this constructor no row is re-selected, and the plan stays null, so onCreateView
		// reads it from the activity intent.
		doZaznaczenia = -1;
	}

	/**
	 * Konstruktor klasy
	 * 
	 * @param posDoZaz
	 *            - element do ponownego zaznaczenia po stworzeniu
	 */
	public PlanSprZasobyFragment(int posDoZaz) {
		super();
		// pokazTowary uses this constructor on two-pane screens so the rebuilt list scrolls back
		// to the tapped row; the plan is still read from the intent.
		doZaznaczenia = posDoZaz;
	}

	/**
	 * Konstruktor klasy
	 * 
	 * @param ps
	 *            - plan sprzedazowy
	 */
	public PlanSprZasobyFragment(PlanSprzedazowy ps) {
		super();
		// A plan given here means onCreateView skips the intent lookup.
		planSprzedazowy = ps;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.plan_sprzedazowy_pozycja_zasoby,
				container, false);
		ctx = getActivity().getApplicationContext();
		// Whenever no plan came through the constructor, the activity intent must carry it as a
		// serializable extra under "planSprzedazowy".
		if (planSprzedazowy == null) {
			planSprzedazowy = (PlanSprzedazowy) getActivity().getIntent()
					.getExtras().getSerializable("planSprzedazowy");
		}
		// Pobranie bazy
		baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();

		// Without a database no DAO is created and ustawZasoby is not called, so the inflated view
		// is returned with an empty list.
		if (baza != null) {
			// utworzenie DAO
			planySprzedazoweDAO = new PlanySprzedazoweDAO(getActivity(),
					baza);

			// dostawca
			try {
				// A failure here is only logged; loading the resources below still runs, but the
				// goods are then not read.
				dostawca = new DostawcaAdm(baza).getDostawcaGlownyPH();
			} catch (BazaSqlException e) {
				Log.e(TAG, e.getMessage(), e);
			}

			// Ustawienie zasobow dla wybranego planu sprzedazowego.
			ustawZasoby();
		}

		return view;
	}

	/**
	 * Metoda ustawia liste zasobow planow sprzedazowych
	 */
	private void ustawZasoby() {
		List<Producent> producenci;
		List<Grupa> grupy;
		List<Podgrupa> podgrupy;
		List<ZasobTowar> towary;
		// pobranie zasobow dla planu sprzedazowego
		try {
			// All four queries use the plan code as text, e.g. kod 15 becomes "15". Goods also
			// need the supplier's offer code, so with no supplier the goods list is empty and is
			// never queried.
			producenci = planySprzedazoweDAO
					.getProduceniZZasobowPlanuSpr(String
							.valueOf(planSprzedazowy.getKod()));
			grupy = planySprzedazoweDAO.getGrupyZZasobowPlanuSpr(String
					.valueOf(planSprzedazowy.getKod()));
			podgrupy = planySprzedazoweDAO.getPodgrupyZZasobowPlanuSpr(String
					.valueOf(planSprzedazowy.getKod()));
			towary = dostawca != null ? planySprzedazoweDAO.getTowaryZZasobowPlanuSpr(
					String.valueOf(planSprzedazowy.getKod()),
					dostawca.getKodOferty()) : new ArrayList<ZasobTowar>();
		} catch (BazaSqlException e) {
			// komunikat
			Log.e(TAG, "ustawZasoby", e);
			// A database error in any query resets all four lists to empty, including those
			// already loaded, so no level is shown and the title keeps its layout state.
			producenci = new ArrayList<Producent>();
			grupy = new ArrayList<Grupa>();
			podgrupy = new ArrayList<Podgrupa>();
			towary = new ArrayList<ZasobTowar>();
		}
		final ListView listView = (ListView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_zasoby_ListViewZasoby);
		TextView textTytul = (TextView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_zasoby_Tytul);

		// Only one level is ever shown. For example, 0 producers, 3 groups and 5 goods give the
		// group list with the groups title, and goods appear only when the other three levels are
		// empty. ListObjectAdapter fills the single name field by calling "getNazwa" on each item.
		if (producenci.size() > 0) {
			textTytul.setVisibility(View.VISIBLE);
			textTytul.setText(ctx.getResources().getString(
					R.string.plany_spr_zasoby_producenci));
			// sa jacys producenci
			listView.setAdapter(new ListObjectAdapter(
					getActivity(),
					R.layout.plan_sprzedazowy_pozycja_zasoby_poz,
					producenci,
					new int[] { R.id.plan_sprzedazowy_pozycja_zasoby__poz_textNazwa },
					new String[] { "getNazwa" }));

			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// listView is final so this listener can read the tapped producer; the
					// position is passed on so the list can be re-selected after it is rebuilt.
					Producent prod = (Producent) listView
							.getItemAtPosition(position);
					Bundle args = new Bundle();
					args.putSerializable("typZasobu", prod);
					pokazTowary(position, args);

				}
			});
		} else if (grupy.size() > 0) {
			textTytul.setVisibility(View.VISIBLE);
			textTytul.setText(ctx.getResources().getString(
					R.string.plany_spr_zasoby_grupy));
			// sa jakies grupy
			listView.setAdapter(new ListObjectAdapter(
					getActivity(),
					R.layout.plan_sprzedazowy_pozycja_zasoby_poz,
					grupy,
					new int[] { R.id.plan_sprzedazowy_pozycja_zasoby__poz_textNazwa },
					new String[] { "getNazwa" }));
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Grupa grupa = (Grupa) listView.getItemAtPosition(position);
					Bundle args = new Bundle();
					args.putSerializable("typZasobu", grupa);
					pokazTowary(position, args);
				}
			});
		} else if (podgrupy.size() > 0) {
			textTytul.setVisibility(View.VISIBLE);
			textTytul.setText(ctx.getResources().getString(
					R.string.plany_spr_zasoby_podgrupy));
			// sa jakies podgrupy
			listView.setAdapter(new ListObjectAdapter(
					getActivity(),
					R.layout.plan_sprzedazowy_pozycja_zasoby_poz,
					podgrupy,
					new int[] { R.id.plan_sprzedazowy_pozycja_zasoby__poz_textNazwa },
					new String[] { "getNazwa" }));

			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Podgrupa podgrupa = (Podgrupa) listView
							.getItemAtPosition(position);
					Bundle args = new Bundle();
					args.putSerializable("typZasobu", podgrupa);
					pokazTowary(position, args);
				}
			});
		} else if (towary.size() > 0) {

			// For goods the title is left untouched and no click listener is set; the adapter
			// takes the currency symbol from the host activity.
			PlanySprzedazoweTowaryListAdapter adapter = new PlanySprzedazoweTowaryListAdapter(
					ctx, towary, ((PlanSprzedazowyPozActivity) getActivity())
							.getWalutaSymbol());

			listView.setAdapter(adapter);

		}
		// This runs after the adapter is set so the remembered row exists; the default value of -1
		// skips it.
		if (doZaznaczenia >= 0) {
			listView.setSelection(doZaznaczenia);
		}

	}

	/**
	 * Metoda odpowiada za pokazywanie towarow we wspolpracy z zaznaczaniem
	 * elementu na liscie zasobow
	 * 
	 * @param position
	 *            - zaznaczony element listy
	 * @param args
	 *            - argumenty
	 */
	private void pokazTowary(int position, Bundle args) {
		// One transaction covers every fragment change below and is committed at the end.
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		// potem sprawdzamy czy to urzadzenie z dwoma panelami

		PlanSprZasobyTowaryFragment psztf = new PlanSprZasobyTowaryFragment();
		// PlanSprZasobyTowaryFragment reads the resource back from "typZasobu" in its
		// onCreateView, because the default constructor leaves its object null.
		psztf.setArguments(args);
		boolean tablet = ((PlanSprzedazowyPozActivity) getActivity())
				.isMamyDwaPaneleWidoku();
		// On two-pane screens the "zasoby" tab is selected and the left frame gets a fresh
		// resource list that scrolls to the tapped position, while the right frame shows the
		// goods; no back-stack entry is added.
		if (tablet) {
			TabHost tabs = ((PlanSprzedazowyPozActivity) getActivity())
					.getTabHost();
			tabs.setCurrentTabByTag("zasoby");
			PlanSprZasobyFragment zasoby = new PlanSprZasobyFragment(position);
			// jesli tablet - od razu ladujemy towary
			ft.replace(R.id.plan_sprzedazowy_frame_left, zasoby);
			ft.replace(R.id.plan_sprzedazowy_frame_right, psztf);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		} else {
			// telefon
			// zasoby schodza w bok i przewija sie towary

			ft.replace(R.id.plan_sprzedazowy_frame_left, psztf);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			// On one-pane screens the goods replace the resource list in the left frame, and the
			// back-stack entry lets Back return to the list.
			ft.addToBackStack(null);
		}
		ft.commit();
	}

}
