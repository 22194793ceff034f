/*
 * Lists the goods of one plan resource chosen in PlanSprZasobyFragment: a Producent, Grupa or
 * Podgrupa, taken from the constructor or from the "typZasobu" argument. onCreateView gets the
 * database from the application, builds the DAO and looks up the main supplier before calling
 * ustawTowary. ustawTowary picks the DAO query from the resource's runtime type and fills the list
 * through PlanySprzedazoweTowaryListAdapter, using the currency symbol of the host
 * PlanSprzedazowyPozActivity.
 */
package pl.fenvidor.pm.android.tmobiz.planysprzedazowe.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.dostawcy.DostawcaAdm;
import pl.fenvidor.pm.android.tmobiz.oferta.Grupa;
import pl.fenvidor.pm.android.tmobiz.oferta.Podgrupa;
import pl.fenvidor.pm.android.tmobiz.oferta.Producent;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.PlanySprzedazoweDAO;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.ZasobTowar;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

/**
 * Klasa fragmentu przedstawiajacego liste towarow wybranego zasobu planu sprzedazowego
 */
public class PlanSprZasobyTowaryFragment extends Fragment implements
		Serializable {
	private static final String TAG = "PlanSprZasobyTowaryFragment";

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
	 * Widok fragmentu
	 */
	private View view;

	/**
	 * Dostawca - obsluga ph
	 */
	private Dostawca dostawca;

	/**
	 * obiekt zasobu
	 */
	private Object object;

	/**
	 * Przekazywane przy utworzeniu fragmentu - gdy wybrany element na liscie ma zostac zaznaczony po utworzeniu
	 */
	private int doZaznaczenia = -1;

	/**
	 * Konstruktor klasy
	 */
	public PlanSprZasobyTowaryFragment() {
		super();
		doZaznaczenia = -1;
	}

	/**
	 * Konstruktor klasy
	 * 
	 * @param posDoZaz
	 *            - element do ponownego zaznaczenia po stworzeniu
	 */
	public PlanSprZasobyTowaryFragment(int posDoZaz) {
		super();
		doZaznaczenia = posDoZaz;
	}

	/**
	 * Konstruktor klasy
	 * 
	 * @param o
	 *            - zasob w ktorym chcemy wyszukac towary
	 */
	public PlanSprZasobyTowaryFragment(Object o) {
		super();
		// A resource given here means onCreateView does not read the arguments.
		object = o;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.plan_sprzedazowy_pozycja_zasoby_poz_towary, container,
				false);
		ctx = getActivity().getApplicationContext();
		// When the default constructor was used, setArguments with "typZasobu" must happen before
		// the view is created, as pokazTowary in PlanSprZasobyFragment does.
		if(object==null){
			object = getArguments().getSerializable("typZasobu");
		}
		// Pobranie bazy
		baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();

		// Without a database nothing is queried and the list gets no adapter.
		if (baza != null) {
			// utworzenie DAO
			planySprzedazoweDAO = new PlanySprzedazoweDAO(getActivity(), baza);

			// dostawca
			try {
				// If this lookup fails, dostawca stays null and ustawTowary shows an empty list
				// without querying.
				dostawca = new DostawcaAdm(baza).getDostawcaGlownyPH();
			} catch (BazaSqlException e) {
				Log.e(TAG, e.getMessage(), e);
			}
			// Ustawienie towarow dla wybranego zasobu.
			ustawTowary();
		}

		return view;
	}

	/**
	 * Metoda ustawia liste towarow dla wybranego zasobu
	 */
	private void ustawTowary() {

		List<ZasobTowar> towary = null;
		try {
			// Every query is filtered by the supplier's offer code, so a missing supplier yields
			// an empty list.
			if (dostawca == null) {
				towary = new ArrayList<ZasobTowar>();
			} else if (object instanceof Producent) {
				Producent prod = (Producent) object;
				towary = planySprzedazoweDAO.getTowaryProducenta(
						prod.getKod(), dostawca.getKodOferty());
			} else if (object instanceof Grupa) {
				Grupa grupa = (Grupa) object;
				towary = planySprzedazoweDAO.getToawaryZGrupy(grupa.getKod(),
						dostawca.getKodOferty());
			} else if (object instanceof Podgrupa) {
				Podgrupa podgrupa = (Podgrupa) object;
				// The subgroup query takes both the subgroup's own code and the code of its group.
				towary = planySprzedazoweDAO.getToawaryZPodgrupy(
						podgrupa.getKod(), podgrupa.getGrupaKod(),
						dostawca.getKodOferty());
			}

		} catch (BazaSqlException e) {
			// komunikat
			Log.e(TAG, "ustawTowary", e);
			// A database error gives an empty goods list instead of leaving the screen without an
			// adapter.
			towary = new ArrayList<ZasobTowar>();

		}
		final ListView listView = (ListView) view
				.findViewById(R.id.plan_sprzedazowy_pozycja_zasoby_poz_towary_ListViewTowary);
		// The currency symbol comes from the host activity, so this fragment works only inside
		// PlanSprzedazowyPozActivity.
		PlanySprzedazoweTowaryListAdapter adapter = new PlanySprzedazoweTowaryListAdapter(
				ctx, towary, ((PlanSprzedazowyPozActivity) getActivity())
						.getWalutaSymbol());

		listView.setAdapter(adapter);
	}
	
	
}
