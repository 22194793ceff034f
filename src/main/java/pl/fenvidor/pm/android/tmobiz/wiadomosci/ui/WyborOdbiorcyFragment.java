/*
 * Lets the user search message recipients and pick several of them. onCreateView takes the
 * database from the application and inflates an error layout when it is null or the search layout
 * otherwise. onActivityCreated restores saved search text, then, only if the database exists,
 * creates the DAO and wires up the search bar and buttons. Each search reads the text field, loads
 * matching recipients through the DAO and installs a fresh list adapter. The selected recipient
 * codes come from the host activity through the listener and are shared by the adapter, the
 * select-all toggle and the choose button, which resolves them to recipients and hands them back.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.AdresatWiadomosci;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.WiadomosciDAO;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.WybranoOdbiorcowListener;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja.WIDOKI_SZUKACZA;
import pl.fenvidor.pm.base.android.utils.Czekacz;

/**
 * Fragment z szukaczem wyboru odbiorcy wiadomości.
 * 
 */

public class WyborOdbiorcyFragment extends Fragment implements Serializable {

	private static final long serialVersionUID = 4356941101495446424L;

	private static final String TAG = "KlienciSzukaczFragment";

	/**
	 * Bundle key under which onSaveInstanceState stores the search text and onActivityCreated
	 * reads it back.
	 */
	private static final String kluczSzukanyTekst = "szukanyTekst";

	/** wskazanie na interfejs do bazy danych */
	private BazaInterface baza;

	/** menadżer wejścia danych */
	private InputMethodManager inputManager;

	/**
	 * The host activity, cast in onAttach; it provides the collection of selected codes and
	 * receives the chosen recipients.
	 */
	private WybranoOdbiorcowListener mListener;

	/**
	 * Created in onActivityCreated only when the database is available; every search and the
	 * choose button rely on it, so they are wired up only in that case.
	 */
	private WiadomosciDAO wiadomosciDAO;

	/**
	 * True while the search text is empty; passed with the text to aktualizujPoWyszukaniu after
	 * each search, clear and the initial load.
	 */
	private boolean filtrWyczyszczony = true;

	/**
	 * Tworzy widok fragmentu z szukaczem wyboru odbiorcy.
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 *      android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		// A null database selects the error layout below and makes onActivityCreated skip all
		// search setup.
		baza = ((PmApplicationInterface) getActivity().getApplication()).getBaza();
		inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (baza == null) {
			// błąd bazy danych
			view = inflater.inflate(R.layout.blad_bazy, container, false);
		} else {
			// fragment z szukaczem odbiorców
			view = inflater.inflate(R.layout.f_odbiorcy_wiadomosci, container, false);
		}
		return view;
	}

	/**
	 * Wywoływana po stworzeniu aktywności przechowującej fragment. Inicjuje
	 * wyszukiwanie odbiorców.
	 * 
	 * @param savedInstanceState
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The text must be restored before inicjujWyszukiwanieOdbiorcow, whose first search reads
		// the field; e.g. restored "abc" sets filtrWyczyszczony to false and the first list is
		// already filtered.
		if (savedInstanceState != null && savedInstanceState.containsKey(kluczSzukanyTekst)) {
			// przywraca szukany tekst
			String tekst = savedInstanceState.getString(kluczSzukanyTekst);
			((EditText) getActivity().findViewById(R.id.szukacz_EditTextTekst)).setText(tekst);
			filtrWyczyszczony = ((tekst == null) || tekst.equals(""));
		}
		if (baza != null) {
			// inicjuje klase dostępu do bazy
				wiadomosciDAO = new WiadomosciDAO(baza);
			// inicjuje wyszukiwanie odbiorców
			inicjujWyszukiwanieOdbiorcow();
		}
		// blokuje wyświetlanie klawiatury przy wywołaniu aktywności
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Attaching to an activity that does not implement the listener fails here, with a
			// message naming that activity.
			mListener = (WybranoOdbiorcowListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " musi implementowac OnWybranoKlientaListener");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// jeżeli fragment ma widget edit text, to zapisuje jego zawartość
		if (getActivity().findViewById(R.id.szukacz_EditTextTekst) != null) {
			outState.putString(kluczSzukanyTekst, ((EditText) getActivity().findViewById(R.id.szukacz_EditTextTekst))
					.getText().toString());
		}
	}

	/**
	 * Inicjuje szukacz odbiorców oraz obsługę przycisków wyboru.
	 */
	private void inicjujWyszukiwanieOdbiorcow() {
		// The search bar container is looked up by an id from the base library's resources.
		ViewGroup szukaczWidok = (ViewGroup) getView().findViewById(
				pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);
		// obiekt do obsługi ustawień wybranych widoków szukacza
		final SzukaczKonfiguracja szukaczKonfiguracja = new SzukaczKonfiguracja(szukaczWidok);
		szukaczKonfiguracja.konfigurujSzukacz(WIDOKI_SZUKACZA.HOME, WIDOKI_SZUKACZA.FILTR_TEKST_ENTER);

		Button wybierzBtn = (Button) getView().findViewById(R.id.odbiorcy_wiadomosci_wybierz_btn);
		final ToggleButton zaznaczOdznaczBtn = (ToggleButton) getView().findViewById(R.id.odbiorcy_wiadomosci_zaznacz_odznacz_btn);

		wybierzBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Codes persist across searches, so the choice can include recipients that are not
				// in the currently filtered list; the DAO resolves all of them.
				List<AdresatWiadomosci> wybraniOdbiorcy = wiadomosciDAO
						.getAdresaciWiadomosciOKodach(mListener.getKodyZaznaczonychOdbiorcow());
				mListener.onWybranoWieluListener(wybraniOdbiorcy);
			}
		});

		zaznaczOdznaczBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OdbiorcyAdapter adapter = (OdbiorcyAdapter) ((ListView) getView().findViewById(R.id.odbiorcy_wiadomosci_ListViewOdbiorcy))
						.getAdapter();
				// Acts only on recipients in the list currently shown. Checked adds each id not
				// yet selected, unchecked removes each selected one, and codes chosen under other
				// searches stay. E.g. selection {5} with rows 1 and 2 gives {5,1,2} when checked,
				// then {5} again when unchecked.
				if (((ToggleButton) v).isChecked()) {
					for (int i = 0; i < adapter.getCount(); i++) {
						AdresatWiadomosci aw = (AdresatWiadomosci) adapter.getItem(i);
						Integer kodOdbiorcy = aw.getId();
						// The contains check keeps each code at most once, whatever kind of
						// collection the listener returns.
						if (!mListener.getKodyZaznaczonychOdbiorcow().contains(kodOdbiorcy)) {
							mListener.getKodyZaznaczonychOdbiorcow().add(kodOdbiorcy);
						}
					}
				} else {
					for (int i = 0; i < adapter.getCount(); i++) {
						AdresatWiadomosci aw = (AdresatWiadomosci) adapter.getItem(i);
						Integer kodOdbiorcy = aw.getId();
						if (mListener.getKodyZaznaczonychOdbiorcow().contains(kodOdbiorcy)) {
							// kodOdbiorcy is an Integer, not an int, so remove matches by value
							// rather than as a list index.
							mListener.getKodyZaznaczonychOdbiorcow().remove(kodOdbiorcy);
						}
					}
				}
				// Redraws the rows so their check states follow the changed selection.
				adapter.notifyDataSetChanged();
			}
		});

		// ustawienie obsługi zdarzeń szukacza
		// obsłużenie zdarzenia przejścia do strony domowej
		ImageButton home = (ImageButton) getActivity().findViewById(R.id.szukacz_ImageButtonHome);
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});

		// obsłużenie zdarzenia czyszczenia szukanego tekstu
		ImageButton czysc = (ImageButton) getActivity().findViewById(R.id.szukacz_ImageButtonCzysc);
		czysc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText editText = (EditText) getActivity().findViewById(R.id.szukacz_EditTextTekst);
				editText.requestFocus();
				editText.setText("");
				filtrWyczyszczony = true;
				inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
				// Reloads the list using the now empty field before the search bar is updated to
				// the cleared state.
				ustawOdbiorcow();
				szukaczKonfiguracja.aktualizujPoWyszukaniu("", filtrWyczyszczony);

			}
		});

		// obsłużenie zdarzeń edit text
		final EditText editText = (EditText) getActivity().findViewById(R.id.szukacz_EditTextTekst);
		editText.setHint(pl.fenvidor.pm.base.android.R.string.szukaj);
		// dla wciśnięcia klawisza enter
		editText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				String tekst;

				// Only the key-down of Enter is consumed; every other event returns false so the
				// EditText handles it normally.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						handled = true;
						// pokazuje listę odbiorców
						ustawOdbiorcow();
						// aktualizuje wygląd szukacza
						tekst = editText.getText().toString();
						// An empty field counts as a cleared filter; any other text marks the
						// filter as active.
						filtrWyczyszczony = ((tekst == null) || tekst.equals("")) ? true : false;
						szukaczKonfiguracja.aktualizujPoWyszukaniu(tekst, filtrWyczyszczony);
					}
				}
				return handled;
			}
		});

		// obsłużenie zdarzenia szukania tekstu
		ImageButton szukaj = (ImageButton) getActivity().findViewById(R.id.szukacz_ImageButtonSzukaj);
		szukaj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// pokazuje listę odbiorców
				ustawOdbiorcow();
				// aktualizuje wygląd szukacza
				String tekst = editText.getText().toString();
				// Same update as the Enter key, so the button and Enter leave the search bar in
				// the same state.
				filtrWyczyszczony = ((tekst == null) || tekst.equals("")) ? true : false;
				szukaczKonfiguracja.aktualizujPoWyszukaniu(tekst, filtrWyczyszczony);

			}
		});

		// konfiguruje widok
		szukaczKonfiguracja.aktualizujPoWyszukaniu(editText.getText().toString(), filtrWyczyszczony);
		// wczytuje listę odbiorców
		ustawOdbiorcow();
	}

	/**
	 * Ustawia odbiorców w liście na podstawie wpisanych kryteriów wyszukiwania.
	 */
	private void ustawOdbiorcow() {
		// Declared outside the try so finally can dismiss it; it stays null if the dialog could
		// not be created.
		ProgressDialog progress = null;
		// tekst klucza wejścia
		EditText editText = (EditText) getActivity().findViewById(R.id.szukacz_EditTextTekst);
		try {
			// pokazuje progres
			progress = Czekacz.czekaczCiagly(getActivity(),
					getResources().getString(pl.fenvidor.pm.base.android.R.string.kh_szuk_wczyt_kh));
			String szukanyTekst = editText.getText().toString();
			List<AdresatWiadomosci> odbiorcy = new ArrayList<AdresatWiadomosci>();
				// Queries recipients by the field's current text.
				odbiorcy = wiadomosciDAO.getAdresaciWiadomosci(szukanyTekst);
			// jeśli pusta lista to wyświetlamy komunikat
			if (odbiorcy.size() == 0) {
				// An empty result still gets an empty adapter below, so the previous results
				// disappear.
				Toast.makeText(getActivity(), R.string.wiadomosci_toast_brak_odbiorcy, Toast.LENGTH_SHORT).show();
			}
			// ustawia adapter listy
			OdbiorcyAdapter adapter = new OdbiorcyAdapter(getActivity(), odbiorcy, mListener
					.getKodyZaznaczonychOdbiorcow() );
			((ListView) getActivity().findViewById(R.id.odbiorcy_wiadomosci_ListViewOdbiorcy)).setAdapter(adapter);

		} catch (BazaSqlException e) {
			// Database errors are logged and shown. The list is emptied so no stale results remain.
			Log.e(TAG, "ustawOdbiorcow", e);
			((ListView) getActivity().findViewById(R.id.odbiorcy_wiadomosci_ListViewOdbiorcy)).setAdapter(new OdbiorcyAdapter(
					getActivity(), new ArrayList<AdresatWiadomosci>(), mListener.getKodyZaznaczonychOdbiorcow()));
			// Shows the exception text to the user after the list has been emptied.
			Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
		} finally {
			if (progress != null) {
				// Runs on both success and BazaSqlException, so the dialog never outlives the
				// search.
				progress.dismiss();
			}
		}
		// chowa klawiaturę
		inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
