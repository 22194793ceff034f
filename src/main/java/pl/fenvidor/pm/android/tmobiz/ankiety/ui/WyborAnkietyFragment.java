/*
 * Lists the surveys a user can fill in, inside the AnkietyActivity host. onActivityCreated reads
 * the fragment arguments, takes the shared FiltrAnkiet from the activity and builds both DAOs over
 * the application database. It then fills the list and wires the item click and the search bar
 * buttons. filtrujAnkiety is the single path that queries the DAO for the current mode and filter
 * and installs a new adapter. Every search, clear and refresh action changes the shared filter
 * first and then calls it. onCreateView must run before it, because filtrujAnkiety writes to
 * naglowek.
 */
package pl.fenvidor.pm.android.tmobiz.ankiety.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.ankiety.AnkietyDAO;
import pl.fenvidor.pm.android.tmobiz.ankiety.FiltrAnkiet;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.AnkietyTowaroweDAO;
import pl.fenvidor.pm.android.tmobiz.klienci.Klient;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.adaptery.ListAdapterPaski;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja;

/**
 * 
 * Fragment WyborAnkiet odpowiedzialny za wyświetlania listy ankiet do
 * wypełnienia
 * 
 */
public class WyborAnkietyFragment extends Fragment {

	private static String TAG = "WyborAnkietyFragment";

	// Adapter przekazywany do klasy listy
	private WyborAnkietyAdapter ankietyAdapter;
	List<WyborAnkietyPozycja> ankietyStan;

	// Lista obiektów do obsługi akcji użytkownika
	private ListView ankietyListView;
	
	/**
	 * Header that filtrujAnkiety shows only when the query returns no rows; its text names the
	 * mode that was searched.
	 */
	TextView naglowek;

	// Klient, który będzie wskazany w momencie wywołania fragmentu
	KlientInterface wybranyKlient;

	// Baza danych aplikacji
	private BazaInterface baza;

	// Klasa posiadająca wszystkie metody obsługi bazy dotyczące ankiet
	private AnkietyDAO ankietyDAO;
	
	// Klasa posiadająca wszystkie metody obsługi bazy dotyczące ankiet towarowych
	private AnkietyTowaroweDAO ankietyTowaroweDAO;

	/**
	 * The same object the activity returns from getFiltrAnkiet, so text and clear state set here
	 * are visible to the activity too.
	 */
	private FiltrAnkiet filtrAnkiet;

	/**
	 * When true, only surveys from getWyborAnkietPozycjeDoEdycjiTylkoPh are listed, with no client
	 * code, and the selected client is ignored.
	 */
	private boolean ankietaWizytaWOddziale;
	
	AnkietyActivity ankietyActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The header starts hidden; filtrujAnkiety shows it only for an empty result.
		View v = inflater.inflate(R.layout.f_ankiety_wybor, null);
		naglowek = (TextView) v.findViewById(R.id.ankiety_naglowek);
		naglowek.setVisibility(View.GONE);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The fragment must be created with an arguments Bundle; a missing one makes
		// getArguments() return null and this line throw.
		if (getArguments().containsKey("klient")) {
			wybranyKlient = (KlientInterface) getArguments().getSerializable("klient");
		} else {
			wybranyKlient = null;
		}
		// Callers must put the flag under exactly this key spelling; if it is absent, the flag
		// defaults to false.
		ankietaWizytaWOddziale = getArguments().getBoolean("ankietaWiziytaWOddziale", false);
		
		// The host must be an AnkietyActivity, otherwise this cast throws ClassCastException.
		ankietyActivity = (AnkietyActivity) getActivity();

		filtrAnkiet = ankietyActivity.getFiltrAnkiet();

		// Inicjalizacja bazy
		baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();

		// Inicjalizacja klasy do obsługi bazy ankiet
		ankietyDAO = new AnkietyDAO(baza);
		ankietyTowaroweDAO = new AnkietyTowaroweDAO(baza);

		// Inicjalizacja listy z ankietami
		ankietyListView = (ListView) getView().findViewById(
				R.id.ankiety_wybor_lista);

		// Runs only after the filter, the DAOs and the ListView are assigned, since filtrujAnkiety
		// uses all three.
		filtrujAnkiety();
		
		// Nadanie akcji do wybierania ankiety z listy
		ankietyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes through the ListAdapterPaski wrapper and is cast back to
				// WyborAnkietyPozycja.
				WyborAnkietyPozycja wyborAnkietyPozycja = (WyborAnkietyPozycja) parent
						.getItemAtPosition(position);
				try {
					// The item type picks which DAO loads the survey definition by its code. The
					// client code and the activity's czynnosc are passed along unchanged.
					if (WyborAnkietyPozycja.TYP.ZWYKLA.equals(wyborAnkietyPozycja.getTyp())) {
						ankietyActivity.pokazWypelnianieAnkiety(
								wyborAnkietyPozycja.getKodKlienta(),
								ankietyDAO
										.getAnkietyDefByKod(wyborAnkietyPozycja
												.getKodAnkiety()), ankietyActivity.getCzynnosc());
					} else if (WyborAnkietyPozycja.TYP.TOWAROWA.equals(wyborAnkietyPozycja.getTyp())) {
						ankietyActivity.pokazWypelnianieAnkietyTowarowej(
								wyborAnkietyPozycja.getKodKlienta(),
								ankietyTowaroweDAO
										.getAnkietTowarowaByKod(wyborAnkietyPozycja
												.getKodAnkiety()), ankietyActivity.getCzynnosc());
					}
				} catch (BazaSqlException e) {
					// On a database error the click is only logged and no fill screen opens.
					Log.e(TAG, e.getMessage(), e);
				}

			}

		});

		ViewGroup szukaczWidok = (ViewGroup) getView().findViewById(
				pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);
		final SzukaczKonfiguracja szukaczKonfiguracja = new SzukaczKonfiguracja(
				szukaczWidok);
		// The last slot shows the clear button only while the filter holds a search; otherwise it
		// is left empty.
		szukaczKonfiguracja.konfigurujSzukacz(
				SzukaczKonfiguracja.WIDOKI_SZUKACZA.HOME,
				SzukaczKonfiguracja.WIDOKI_SZUKACZA.SYNCHRONIZUJ,
				SzukaczKonfiguracja.WIDOKI_SZUKACZA.FILTR_TEKST_ENTER,
				filtrAnkiet.isWyczyszczony() ? SzukaczKonfiguracja.WIDOKI_SZUKACZA.PUSTY
						: SzukaczKonfiguracja.WIDOKI_SZUKACZA.FILTR_CZYSC);

		// Ustawienie obsługi przycisku Home
		homeSzukaczBtn = (ImageButton) getView().findViewById(R.id.szukacz_ImageButtonHome);
		homeSzukaczBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "onClick homeSzukaczBtn");

				// Home closes the whole activity, not just this fragment.
				ankietyActivity.finish();
			}
		});

		// Ustawienie obsługi przycisku Synchronizuj
		synchornizujSzukaczBtn = (ImageButton) getView().findViewById(
				R.id.szukacz_ImageButtonSynchronizacja);
		synchornizujSzukaczBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "onClick synchornizujSzukaczBtn");
				ankietyActivity.pokazDialogSynchAnkiet();
			}
		});

		/*
		 * Ustawienie obsługi ikony czyszczenia i wyszukiwania oraz odpowiedziej
		 * ikony
		 */

		final EditText editTextSzukacz = (EditText) getView().findViewById(
				R.id.szukacz_EditTextTekst);
		// Restores the last search text from the shared filter, so the field matches the list that
		// filtrujAnkiety shows.
		editTextSzukacz.setText(filtrAnkiet.getSzukanyTekst());
		editTextSzukacz.setHint(R.string.ankiety_hint_szuk);

		final ImageButton czyscSzukaczBtn = (ImageButton) getView()
				.findViewById(R.id.szukacz_ImageButtonCzysc);
		czyscSzukaczBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing acts if either the filter still holds a search or the field has unsent
				// text; with both empty, nothing happens.
				if (!filtrAnkiet.isWyczyszczony()
						|| !editTextSzukacz.getText().toString().equals("")) { // filtr
																				// nie
																				// jest
																				// wyczyszczony
																				// lub
																				// edittext
																				// ma
																				// wpisaną
																				// treść;
					filtrAnkiet.wyczysc(); // czyścimy filtr ankiet
					// Re-queries right after wyczysc, so the list and the search bar both reflect
					// the cleared filter.
					filtrujAnkiety();
					szukaczKonfiguracja.aktualizujPoWyszukaniu(
							filtrAnkiet.getSzukanyTekst(),
							filtrAnkiet.isWyczyszczony()); // aktualizacja
															// szukaczka
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// v is the clear button here, whose window token is used to hide the keyboard.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // chowamy
																		// klawiaturę
				}
			}

		});

		// Obsługa kliknięcia "enter" na klawiaturze
		editTextSzukacz.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean obsluzone = false;
				// Only the key-down of Enter is handled; every other event returns false and goes
				// to default handling. Every Enter key-down returns true, so the field never
				// receives the key itself.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) { // naciśnięto
																	// ENTER
					if (!filtrAnkiet.isWyczyszczony()
							|| !editTextSzukacz.getText().toString().equals("")) { // filtr
																					// nie
																					// jest
																					// wyczyszczony
																					// lub
																					// pole
																					// nie
																					// jest
																					// puste
						if (!editTextSzukacz.getText().toString()
								.equals(filtrAnkiet.getSzukanyTekst())) { // edittext
																			// nie
																			// ma
																			// wpisanego
																			// tego
																			// co
																			// szukaliśmy
																			// ostatnio
							filtrAnkiet.setSzukanyTekst(editTextSzukacz
									.getText().toString()); // ustawiamy to co
															// wpisał użytkownik
															// jako nową wartość
															// w filtrze
							filtrujAnkiety(); // wykonujemy filtrowanie
							// The search bar is updated from the filter after filtering, which
							// switches the clear button on for a non-empty search.
							szukaczKonfiguracja.aktualizujPoWyszukaniu(
									filtrAnkiet.getSzukanyTekst(),
									filtrAnkiet.isWyczyszczony()); // aktualizacja
																	// szukaczka
							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // ukrywamy
																				// klawiaturę
							obsluzone = true;
						} else { // edittext ma wpisane to co szukaliśmy
									// ostatnio; nie odpalamy filtrowania
							obsluzone = true;
						}
					} else { // filtr jest wyczyszczony i pole jest puste, ale
								// nie pozwalamy na wyszukiwanie takiego
								// kryterium
						obsluzone = true;
					}
				}
				// Returns true for every Enter key-down, whether or not a search ran.
				return obsluzone;
			}
		});

		final ImageButton szukajSzukaczBtn = (ImageButton) getView()
				.findViewById(R.id.szukacz_ImageButtonSzukaj);
		szukajSzukaczBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as the Enter key: no search runs when both the filter and the field
				// are empty. Re-searching is skipped when the field equals the last searched text,
				// for example when "abc" is searched twice.
				if (!filtrAnkiet.isWyczyszczony()
						|| !editTextSzukacz.getText().toString().equals("")) { // filtr
																				// nie
																				// jest
																				// wyczyszczony
																				// lub
																				// pole
																				// nie
																				// jest
																				// puste
					if (!editTextSzukacz.getText().toString()
							.equals(filtrAnkiet.getSzukanyTekst())) { // edittext
																		// nie
																		// ma
																		// wpisanego
																		// tego
																		// co
																		// szukaliśmy
																		// ostatnio
						filtrAnkiet.setSzukanyTekst(editTextSzukacz.getText()
								.toString()); // ustawiamy to co wpisał
												// użytkownik jako nową wartość
												// w filtrze
						filtrujAnkiety(); // wykonujemy filtrowanie
						szukaczKonfiguracja.aktualizujPoWyszukaniu(
								filtrAnkiet.getSzukanyTekst(),
								filtrAnkiet.isWyczyszczony()); // aktualizacja
																// szukaczka
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // ukrywamy
																			// klawiaturę
					}
				}
			}
		});
	}

	private ImageButton homeSzukaczBtn;
	private ImageButton synchornizujSzukaczBtn;

	/**
	 * Rebuilds the adapter from the database for one of three modes: the PH-only list, a single
	 * client's surveys, or all clients when the selected client matches the "any client" code. The
	 * header text is set for an empty result in each mode.
	 */
	private void filtrujAnkiety() {
		Log.d(TAG, "filtrujAnkiety, filtr: " + filtrAnkiet.toString());

		try {
			if (ankietaWizytaWOddziale) {
				ankietyAdapter = new WyborAnkietyAdapter(
						ankietyDAO.getWyborAnkietPozycjeDoEdycjiTylkoPh(null,
								filtrAnkiet), getActivity());
				if (ankietyAdapter.isEmpty()) {
					naglowek.setVisibility(View.VISIBLE);
					naglowek.setText(getResources().getString(R.string.ankieta_naglowek_dla_ph));
				} else {
					naglowek.setVisibility(View.GONE);
				}
			} else {
				// b is true when isKlientOTymSamymKodzie finds that the selected client has the
				// same code as Klient.getKlientDowolny(); then the list spans all clients.
				boolean b = Klient.getKlientDowolny()
						.isKlientOTymSamymKodzie(
								wybranyKlient);
				if (!b) {
					// In this branch wybranyKlient.getKod() and getSkrot() are called, so the
					// selected client must be non-null here.
					ankietyAdapter = new WyborAnkietyAdapter(
							ankietyDAO.getWyborAnkietPozycjeDoEdycji(
									wybranyKlient.getKod(), filtrAnkiet),
							getActivity());
					if (ankietyAdapter.isEmpty()) {
						naglowek.setVisibility(View.VISIBLE);
						naglowek.setText(getResources().getString(R.string.ankieta_naglowek_klient) + " " + wybranyKlient.getSkrot());
					} else {
						naglowek.setVisibility(View.GONE);
					}
				} else {
					// When the client is null, only an error is logged and ankietyAdapter keeps
					// its previous value, which is null on the first call.
					if (wybranyKlient != null) {
						ankietyAdapter = new WyborAnkietyAdapter(
								ankietyDAO.getWyborAnkietPozycjeDoEdycji(null,
										filtrAnkiet), getActivity());
						if (ankietyAdapter.isEmpty()) {
							naglowek.setVisibility(View.VISIBLE);
							naglowek.setText(getResources().getString(R.string.ankieta_naglowek_wszyscy_klienci));
						} else {
							naglowek.setVisibility(View.GONE);
						}
					} else {
						Log.e(TAG, "onActivityCreated, wybranyKlient == null: "
								+ (wybranyKlient == null)
								+ ", ankietaWizytaWOddziale == false: "
								+ !ankietaWizytaWOddziale);
					}
				}
			}
		} catch (BazaSqlException e) {
			// After a database error, the previous adapter and header state stay in place.
			Log.e(TAG, e.getMessage(), e);
		}

		// Wraps whichever adapter is current in ListAdapterPaski on every call, including after an
		// error or the null-client case.
		ankietyListView.setAdapter(new ListAdapterPaski(ankietyAdapter));
	}
	
	/**
	 * Re-runs the query with the filter as it is now and replaces the list adapter.
	 */
	public void odswiezWidok(){
		filtrujAnkiety();
	}

}
