/*
 * Shows the receivers of one sales plan as a list filtered by name, and applies per-receiver value
 * changes that the list adapter sends back through podzielPlanRealizacji. ustawOdbiorcow loads the
 * filtered list for display and also reloads odbiorcyWszyscy, the unfiltered list. That unfiltered
 * list is what the over-limit check and the undivided-remainder notice are computed from. The
 * filter text is kept in filtrowanaNazwa and mirrored in the host PlanSprzedazowyPozActivity, and
 * onActivityCreated reads it back from there. The search button, the Enter key and the clear
 * button each update both copies and then call ustawOdbiorcow.
 */
package pl.fenvidor.pm.android.tmobiz.planysprzedazowe.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.PlanSprzedazowy;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.PlanSprzedazowyOdbiorca;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.PlanySprzedazoweDAO;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.PodzialPlanuRealizacjiInterface;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.utils.WalutyDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.WyswietlKlawiatureInterface;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

public class PlanSprOdbiorcyFragment extends Fragment implements Serializable,
		PodzialPlanuRealizacjiInterface {
	/**
     * Tag klasy na potrzeby logowania
     */
    private static final String TAG = "PlanSprOdbiorcyFragment";


	private static final long serialVersionUID = 6576880384367223419L;

	/**
	 * Replaced with a new instance on every ustawOdbiorcow call, so a value given to setAdapt
	 * lasts only until the next reload.
	 */
	private PlanSprzedazowyOdbiorcyListAdapter adapt;

	private Context ctx;
	private View view;
	private BazaInterface baza;
	private WalutyDAO walutyDAO;

	private PlanySprzedazoweDAO planySprzedazoweDAO;
	private PlanSprzedazowy planSprzedazowy;

	/**
	 * Receivers matching the current filter, i.e. what the list shows.
	 */
	List<PlanSprzedazowyOdbiorca> odbiorcy = null;
	/**
	 * All receivers of the plan regardless of filter; every sum and limit check uses this list.
	 */
	List<PlanSprzedazowyOdbiorca> odbiorcyWszyscy = null;

	/**
	 * Current name filter; null or empty string means no filtering.
	 */
	private String filtrowanaNazwa;;

	/**
	 * Position passed to the int constructor; -1 when no position was given.
	 */
	private int doZaznaczenia = -1;

	public PlanSprOdbiorcyFragment(){
		doZaznaczenia= -1;
	}

	public PlanSprOdbiorcyFragment(int posDoZaz){
		this.doZaznaczenia=posDoZaz;
	}

	/**
	 * With the other constructors the plan stays null here and is taken from the intent in
	 * onActivityCreated.
	 */
	public PlanSprOdbiorcyFragment(PlanSprzedazowy ps){
		planSprzedazowy = ps;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.plan_sprzedazowy_pozycja_odbiorcy,
				container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// The host activity must be a PlanSprzedazowyPozActivity, otherwise this cast throws
		// ClassCastException.
		this.filtrowanaNazwa = ((PlanSprzedazowyPozActivity) getActivity()).getFiltrowanaNazwaOdbiorcy();
		ctx = getActivity().getApplicationContext();

		if(planSprzedazowy == null){
			// Falls back to the Serializable stored under the key planSprzedazowy in the intent
			// that started the activity.
			planSprzedazowy = (PlanSprzedazowy) getActivity().getIntent().getExtras().getSerializable("planSprzedazowy");
		}

		baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();

		// utworzenie dao walut
		this.walutyDAO = new WalutyDAO(this.baza, this.getActivity());

		// Receivers are only loaded when the application supplies a database; the DAO is created
		// here and used by all later reloads.
		if (baza != null) {
			planySprzedazoweDAO = new PlanySprzedazoweDAO(getActivity(), baza);
			ustawOdbiorcow();
		}
		final EditText editTextSzukacz;

		// Picks the second search-bar mode: PUSTY when no filter is stored, FILTR_CZYSC when a
		// stored filter is being restored.
		boolean filtrWyczyszczony = filtrowanaNazwa == null || filtrowanaNazwa.equals("") ? true : false;

		final SzukaczKonfiguracja szukaczKonfiguracja = getSzukaczKonfiguracja();
		szukaczKonfiguracja.konfigurujSzukacz(SzukaczKonfiguracja.WIDOKI_SZUKACZA.FILTR_TEKST_ENTER,
				filtrWyczyszczony?SzukaczKonfiguracja.WIDOKI_SZUKACZA.PUSTY:SzukaczKonfiguracja.WIDOKI_SZUKACZA.FILTR_CZYSC);
		//Przekazujemy wartość podaną do wyszukiwania do TextView wyszukiwania.
		editTextSzukacz = (EditText) getActivity().findViewById(R.id.szukacz_EditTextTekst);
		// Puts the restored filter back into the search box so the text matches the list already
		// loaded with it.
		editTextSzukacz.setText(filtrowanaNazwa);
		editTextSzukacz.setHint(R.string.plany_spr_odbiorcy_hint_szukaj_odbiorcy);

		ImageButton imageButtonCzysc = (ImageButton) getActivity().findViewById(R.id.szukacz_ImageButtonCzysc);
		imageButtonCzysc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only if a filter is set or the box holds text. It clears both filter
				// copies, reloads the full list, resets the bar with empty text and hides the
				// keyboard.
				if(filtrowanaNazwa != null && filtrowanaNazwa != "" ||
						!editTextSzukacz.getText().toString().equals("")){

					filtrowanaNazwa = null;
					((PlanSprzedazowyPozActivity)getActivity()).setFiltrowanaNazwaOdbiorcy(null);
					ustawOdbiorcow();
					szukaczKonfiguracja.aktualizujPoWyszukaniu("", true);
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});

		editTextSzukacz.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Only key-down of Enter is consumed; every other key returns false, so normal
				// typing still reaches the EditText.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					// Enter jest zawsze obsłużony, nawet gdy wartość filtra się nie zmieniła
					handled = true;
					// Zapobiega wywoływaniu akcji przy kolejnych naciśnięciach
					// przycisków i przesłania tylko pierwszej wartości wprowadzonej
					// z klawiatury. 
					if(filtrowanaNazwa != null && filtrowanaNazwa != "" ||	!editTextSzukacz.getText().toString().equals("")){

						// Same text as the active filter: the key is consumed but no reload
						// happens.
						if(editTextSzukacz.getText().toString().equals(filtrowanaNazwa)){
							return handled;
						}

						// The field must be set before ustawOdbiorcow, because that method reads
						// filtrowanaNazwa as the query filter.
						filtrowanaNazwa = editTextSzukacz.getText().toString();
						((PlanSprzedazowyPozActivity)getActivity()).setFiltrowanaNazwaOdbiorcy(editTextSzukacz.getText().toString());
						ustawOdbiorcow();
						szukaczKonfiguracja.aktualizujPoWyszukaniu(filtrowanaNazwa, false);
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

					}
				}

				return handled;
			}
		});

		ImageButton imageButtonSzukaj = (ImageButton) getActivity().findViewById(R.id.szukacz_ImageButtonSzukaj);
		imageButtonSzukaj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rules as the Enter handler: skip when there is no filter and no text, and
				// skip when the text equals the current filter.
				if(filtrowanaNazwa != null && filtrowanaNazwa != "" ||
						!editTextSzukacz.getText().toString().equals("")){
					if(editTextSzukacz.getText().toString().equals(filtrowanaNazwa)){
						return;
					}
					filtrowanaNazwa = editTextSzukacz.getText().toString();
					((PlanSprzedazowyPozActivity)getActivity()).setFiltrowanaNazwaOdbiorcy(editTextSzukacz.getText().toString());

					ustawOdbiorcow();
					szukaczKonfiguracja.aktualizujPoWyszukaniu(filtrowanaNazwa, false);
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
	}

	/**
	 * Queries by the plan code converted to a String, then reloads the unfiltered list. It binds a
	 * fresh adapter that uses the activity as WyswietlKlawiatureInterface and this fragment as the
	 * split callback, and finally refreshes the remainder notice.
	 */
	private void ustawOdbiorcow() {
		//pobranie odbiorcow z bazy
		try {
			odbiorcy = planySprzedazoweDAO.getOdbiorcyPlanuSpr(
					String.valueOf(planSprzedazowy.getKod()), filtrowanaNazwa);

			// Refreshed on every search as well, so the remainder notice reflects values saved
			// since the last load.
			odswiezOdbiorcowWszystkich();
			if (odbiorcy == null || odbiorcy.size()==0) {

				// A toast appears when the filter matches nothing as well as when the plan has no
				// receivers.
				Toast.makeText(getActivity(),
						R.string.plany_spr_odbiorcy_brak_odbiorcow,
						Toast.LENGTH_SHORT).show();
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "ustawOdbiorcow", e);
			// On a database error the list is shown empty, and a previously loaded unfiltered list
			// is kept for the remainder notice.
			odbiorcy = new ArrayList<PlanSprzedazowyOdbiorca>();
			if (odbiorcyWszyscy == null) {
				odbiorcyWszyscy = new ArrayList<PlanSprzedazowyOdbiorca>();
			}
		}

		//zbindowanie odbiorcow
		adapt = new PlanSprzedazowyOdbiorcyListAdapter(ctx,
				odbiorcy, planSprzedazowy, (WyswietlKlawiatureInterface)getActivity(), this, getWalutaZKonfiguracji());

		((ListView) view
			.findViewById(R.id.plan_sprzedazowy_pozycja_odbiorcy_ListViewOdbiorcy)).setAdapter(adapt);

		//informacja o wartosci do zrealizowania
		ustawInfoOPodzialePlanu(planSprzedazowy, odbiorcyWszyscy);
	}

	/**
	 * Passing null as the filter returns all receivers of the plan.
	 */
	private void odswiezOdbiorcowWszystkich() {

		try {
			odbiorcyWszyscy = planySprzedazoweDAO.getOdbiorcyPlanuSpr(String.valueOf(planSprzedazowy.getKod()), null);
		} catch (BazaSqlException e) {
			Log.e(TAG, "odswiezOdbiorcowWszystkich", e);
			// On error all sums become zero, so the notice would report the whole plan value as
			// undivided.
			odbiorcyWszyscy = new ArrayList<PlanSprzedazowyOdbiorca>();
		}
	}

	/**
	 * Pobranie atrybutu - adaptera
	 */
	public PlanSprzedazowyOdbiorcyListAdapter getAdapt() {
		return adapt;
	}

	/**
	 * Ustawienie atrybutu - adaptera
	 */
	public void setAdapt(PlanSprzedazowyOdbiorcyListAdapter  adapt) {
		this.adapt = adapt;
	}



	/**
	 * Rejects the new value if, together with all other receivers, it exceeds the plan value.
	 * Example: plan 1000, others 700, new 350 gives 1050 and an error; 300 gives exactly 1000 and
	 * is saved. After saving, only the unfiltered list and the notice are reloaded, not the
	 * displayed list.
	 */
	@Override
	public void podzielPlanRealizacji(PlanSprzedazowyOdbiorca odbiorca,	double wartoscDoZrealZmod) {

		if (przekroczonoWrtoscPlanuDoReal(planSprzedazowy, odbiorcyWszyscy, odbiorca, wartoscDoZrealZmod)) {
			Komunikaty.blad(getActivity(), R.string.plany_spr_podzial_wartosc_za_duza);
		}else{
			try {
				planySprzedazoweDAO.podzielPlan(odbiorca, wartoscDoZrealZmod);
				odswiezOdbiorcowWszystkich();
				ustawInfoOPodzialePlanu(planSprzedazowy, odbiorcyWszyscy);

			} catch (BazaSqlException e) {
				Log.e(TAG, "podzielPlanRealizacji", e);
				Komunikaty.blad(getActivity(), R.string.plany_spr_podzial_planu_blad);
			}
		}

	}

	/**
	 * Builds a new wrapper around the base library's search layout on each call; no instance is
	 * cached.
	 */
	public SzukaczKonfiguracja getSzukaczKonfiguracja(){
		ViewGroup szukaczWidok =(ViewGroup) getActivity().findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);
		SzukaczKonfiguracja szukaczKofiguracja = new SzukaczKonfiguracja(szukaczWidok);
		return szukaczKofiguracja;
	}

	private void ustawInfoOPodzialePlanu(PlanSprzedazowy planSprzedazowy,
			List<PlanSprzedazowyOdbiorca> odbiorcyWszyscy) {

		// Plans not split per receiver leave the notice view untouched.
		if (planSprzedazowy.isPodzial_na_odb()) {
			Formatowanie formatowanie = new Formatowanie(getActivity());
			TextView textViewInfo =  (TextView) getActivity().findViewById(R.id.plan_sprzedazowy_pozycja_odbiorcy_TextViewWarn);
			double zostaloDoPodzielenia = wartoscNiepodzielona(planSprzedazowy, odbiorcyWszyscy);

			// A positive remainder shows the formatted amount; zero or an over-split negative
			// value hides the notice.
			if (zostaloDoPodzielenia > 0) {
				textViewInfo.setVisibility(View.VISIBLE);
				String warn = getResources().getString(R.string.plany_spr_podzial_pozostalo_do_rozdzielenia,
								formatowanie.doubleToKwotaStr(zostaloDoPodzielenia));
				textViewInfo.setText(warn);
			}else{
				textViewInfo.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each receiver counts with its modified value when one is set, otherwise with its original
	 * value; summed as plain doubles.
	 */
	private double getWartoscDoZrealWszystkichOdb(
			List<PlanSprzedazowyOdbiorca> odbiorcyWszyscy) {
		
		double sumaPlanuNaOdb = 0;
		
		for (PlanSprzedazowyOdbiorca pso : odbiorcyWszyscy) {
			if(pso.getWartosc_do_zreal_zmod()!= null){
				sumaPlanuNaOdb += pso.getWartosc_do_zreal_zmod();
			}else{
				sumaPlanuNaOdb += pso.getWartosc_do_zreal();
			}
		}
		return sumaPlanuNaOdb;
	}
	
	/**
	 * Leaves out the receiver being edited (matched by getKodOdbiorcy), so its old value is
	 * replaced by the proposed one in the check. Sums in BigDecimal.
	 */
	private double getWartoscDoZrealZWylaczonymOdb(
			List<PlanSprzedazowyOdbiorca> odbiorcy, PlanSprzedazowyOdbiorca odbiorcaWylaczony) {
		
		BigDecimal sumaPlanuNakh = BigDecimal.ZERO;
		
		for (PlanSprzedazowyOdbiorca pso : odbiorcy) {
			if(pso.getKodOdbiorcy() != odbiorcaWylaczony.getKodOdbiorcy()){
				if(pso.getWartosc_do_zreal_zmod()!= null){
					sumaPlanuNakh = sumaPlanuNakh.add(BigDecimal.valueOf(pso.getWartosc_do_zreal_zmod()));
				}else{
					sumaPlanuNakh = sumaPlanuNakh.add(BigDecimal.valueOf(pso.getWartosc_do_zreal()));
				}
			}
		}
		return sumaPlanuNakh.doubleValue();
	}

	private double wartoscNiepodzielona(PlanSprzedazowy planSprzedazowy,
			List<PlanSprzedazowyOdbiorca> odbiorcyWszyscy) {

		// Example: plan 1000, receivers totalling 800, gives 200 left to divide.
		return (planSprzedazowy.getWartosc_do_zreal() - getWartoscDoZrealWszystkichOdb(odbiorcyWszyscy));
	}

	private boolean przekroczonoWrtoscPlanuDoReal(PlanSprzedazowy planSprzedazowy,
			List<PlanSprzedazowyOdbiorca> odbiorcyWszyscy, PlanSprzedazowyOdbiorca odbiorcaWylaczony, double wartoscDoZrealZmod) {

		double suma =  getWartoscDoZrealZWylaczonymOdb(odbiorcyWszyscy,odbiorcaWylaczony);
		// BigDecimal.valueOf uses each double's decimal string, so a total equal to the plan
		// compares as equal instead of differing by a binary rounding error; only a strictly
		// greater total counts as exceeded.
		return BigDecimal.valueOf(suma).add(BigDecimal.valueOf(wartoscDoZrealZmod))
				.compareTo(BigDecimal.valueOf(planSprzedazowy.getWartosc_do_zreal())) > 0;

	}

	/**
	 * Pozyskanie waluty z konfiguracji
	 */
	private String getWalutaZKonfiguracji() {

		// Currency symbol handed to the list adapter for displaying amounts.
		return this.walutyDAO.getWalutaSymbolZKonfiguracji();
	}
}
