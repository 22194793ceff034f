/*
 * Shows a searchable list of clients loaded from the application database and reports the user's
 * choice to the host activity, which must implement WybranoKlientaListener. onCreateView inflates
 * an error layout when there is no database, and onActivityCreated then skips all setup. Otherwise
 * onActivityCreated reads the mode flags, restores the search text from the activity intent, and
 * wires the views in inicjujWyszukiwanieKlientow. Each search, whether from Enter, the search
 * button or the clear button, updates szukanyTekst and filtrWyczyszczony and calls ustawKlientow,
 * which builds a new adapter; uaktualnijStanIco then applies the route-filter and details toggles
 * to that adapter. The list of checked client codes belongs to the listener and is shared by the
 * adapter, the select-all toggle and the choose button.
 */
package pl.fenvidor.pm.android.tmobiz.klienci.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.klienci.Klient;
import pl.fenvidor.pm.android.tmobiz.klienci.KlientAdm;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.ZamowienieActivity;
import pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.ui.ZarzadzanieKlientamiActivity;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja;
import pl.fenvidor.pm.base.android.ui.utils.TwoStateImageButton;
import pl.fenvidor.pm.base.android.utils.Czekacz;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

/**
 * Client search screen. Modes come from the arguments "dowolnyKlient", "wielokrotnyWybor",
 * "zarzadzajKlientami" and "klienciSzukaczKlientWizytyAktualnej", all false when missing. Results
 * go to the host through WybranoKlientaListener.
 */
public class KlienciSzukaczFragment extends Fragment implements Serializable {

    private static final String TAG = "KlienciSzukaczFragment";
    private static final long serialVersionUID = 4356941101495446424L;
    /**
     * Key in the host activity's intent extras under which the search text is kept, so a recreated
     * fragment can restore it.
     */
    private static final String kluczSzukanyTekst = "szukanyTekst";

    /**
     * Current filter passed to KlientAdm.getKlienci; it is reset to "" when the filter is cleared.
     */
    private String szukanyTekst;
    private boolean dowolnyKlient;
    private boolean wielokrotnyWybor;
    private boolean zarzadzanieKlientami;
    private boolean klientWizytyAktualnej;
    /**
     * Host activity, cast in onAttach; it receives every selection and owns the list of checked
     * codes.
     */
    private WybranoKlientaListener mListener;
    /**
     * sprawdza czy po wejściu w szukacz pole tekstowe zostało wyczyszczone
     * (defaultowo true)
     */
    private boolean filtrWyczyszczony = true;
    /**
     * Persists whether only route-plan clients are shown, under the key
     * "klienci_tylko_z_trasowki".
     */
    private KonfiguracjaDAO konfiguracja;
    private KlientAdm klienciSzukacz;
    /**
     * Used to show the keyboard after clearing and to hide it at the end of every list reload.
     */
    private InputMethodManager menedzerWklejki;
    private BazaInterface baza;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	Log.d(TAG, "onCreateView");
	View view;
	baza = ((PmApplicationInterface) getActivity().getApplication())
		.getBaza();
	// Fetched before the database check because ustawKlientow always needs it once the list is set
	// up.
	menedzerWklejki = (InputMethodManager) getActivity()
		.getSystemService(Context.INPUT_METHOD_SERVICE);
	// Without a database the error layout has none of the search views, so onActivityCreated must
	// not look them up.
	if (baza == null) {
	    view = inflater.inflate(R.layout.blad_bazy, container, false);
	} else {
	    view = inflater.inflate(R.layout.f_klienci_szukacz, container,
		    false);
	}
	return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	Log.d(TAG, "onActivityCreated");
	super.onActivityCreated(savedInstanceState);
	// With no arguments, all four mode flags keep their field default of false.
	if (getArguments() != null) {
	    this.dowolnyKlient = getArguments().getBoolean("dowolnyKlient",
		    false);
	    this.wielokrotnyWybor = getArguments().getBoolean(
		    "wielokrotnyWybor", false);
	    this.zarzadzanieKlientami = getArguments().getBoolean(
		    "zarzadzajKlientami", false);
	    this.klientWizytyAktualnej = getArguments().getBoolean(
		    "klienciSzukaczKlientWizytyAktualnej", false);
	}
	// najpierw sprawdza czy przypadkiem po zmianie ekranu nie został
	// zapamiętany szukany tekst

	if (this.getActivity().getIntent().getExtras() != null
		&& this.getActivity().getIntent().getExtras()
			.containsKey(kluczSzukanyTekst)) {
	    // The activity intent is kept when the activity is recreated, so text saved there in
	    // onSaveInstanceState is read back here.
	    this.szukanyTekst = this.getActivity().getIntent().getExtras()
		    .getString(kluczSzukanyTekst);
	} else {
	    this.szukanyTekst = "";
	}
	// An empty or null restored text counts as a cleared filter, which the search icon state
	// depends on.
	filtrWyczyszczony = (this.szukanyTekst == null || this.szukanyTekst
		.equals(""));
	// Setup runs only when a database exists, matching the layout chosen in onCreateView.
	if (baza != null) {
	    konfiguracja = new KonfiguracjaDAO(baza);
	    klienciSzukacz = new KlientAdm(baza);
	    inicjujWyszukiwanieKlientow();
	}
	// Keeps the keyboard hidden when the screen opens, even though the search field is present.
	getActivity().getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	// This makes sure that the container activity has implemented
	// the callback interface. If not, it throws an exception
	try {
	    mListener = (WybranoKlientaListener) activity;
	} catch (final ClassCastException e) {
	    throw new ClassCastException(activity.toString()
		    + " musi implementowac OnWybranoKlientaListener");
	}
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
	Log.d(TAG, "onSaveInstanceState");
	super.onSaveInstanceState(outState);
	// zapamiętuje w intencie szukany tekst
	if (this.szukanyTekst != null && !"".equals(szukanyTekst)) {
	    this.getActivity().getIntent()
		    .putExtra(kluczSzukanyTekst, szukanyTekst);
	} else {
	    this.getActivity().getIntent().removeExtra(kluczSzukanyTekst);
	}
    }

    /**
     * (odświeża widok)
     */
    public void odswiezWidok() {
	// Public reload for the host; ustawKlientow installs a new adapter, so the toggle states are
	// re-applied to it afterwards.
	ustawKlientow();
	uaktualnijStanIco();
    }

    /**
     * Inicjuje szukacz klientów
     */
    private void inicjujWyszukiwanieKlientow() {
	Log.d(TAG, "inicjujWyszukiwanieKlientow");

	// Only users of this type get the route-plan filter view; others get an empty slot in its
	// place.
	final boolean uzytkownikTypuPH = ((PmApplicationInterface) getActivity()
		.getApplication()).getUzytkownik().isTypuPhMobiz();
	final ViewGroup szukaczWidok = (ViewGroup) this.getView().findViewById(
		pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);
	final SzukaczKonfiguracja szukaczKonfiguracja = new SzukaczKonfiguracja(
		szukaczWidok);
	szukaczKonfiguracja.konfigurujSzukacz(SzukaczKonfiguracja.WIDOKI_SZUKACZA.HOME,
		SzukaczKonfiguracja.WIDOKI_SZUKACZA.FILTR_TEKST_ENTER,
		SzukaczKonfiguracja.WIDOKI_SZUKACZA.ROZWIN_POZYCJE,
		uzytkownikTypuPH ? SzukaczKonfiguracja.WIDOKI_SZUKACZA.FILTR_TRASOWKA
			: SzukaczKonfiguracja.WIDOKI_SZUKACZA.PUSTY);

	final TwoStateImageButton trasowkiButton = (TwoStateImageButton) this
		.getView().findViewById(R.id.szukacz_ButtonTrasowki);
	final TwoStateImageButton szczegolyButton = (TwoStateImageButton) this
		.getView().findViewById(R.id.szukacz_ButtonSzczegoly);

	final ListView listView = (ListView) getView().findViewById(
		R.id.klienci_szukacz_ListViewKlienci);

	Button wybierzBtn = (Button) this.getView().findViewById(
		R.id.klienci_szukacz_wybierz_btn);
	ToggleButton zaznaczOdznaczBtn = (ToggleButton) this.getView()
		.findViewById(R.id.klienci_szukacz_zaznacz_odznacz_btn);

	// ustawia przyciski "wybierz" i "zaznacz wszystkich" widocznymi jeśli
	// działamy w trybie wybierania wielu klientów
	wybierzBtn.setVisibility(wielokrotnyWybor ? View.VISIBLE : View.GONE);
	zaznaczOdznaczBtn.setVisibility(wielokrotnyWybor ? View.VISIBLE
		: View.GONE);

	// ustawia przyciski "nowi klienci" i "ilość klientów" widocznymi
	// jeśli działamy w trybie zarządzania klientami
	Button nowiKlienciBtn = (Button) getView().findViewById(
		R.id.klienci_szukacz_nowi_klienci_btn);
	View iloscKlientowLinearLayout = getView().findViewById(
		R.id.klienci_szukacz_linearlayout_iloscKlientow);
	if (zarzadzanieKlientami) {
	    nowiKlienciBtn.setVisibility(View.VISIBLE);
	    iloscKlientowLinearLayout.setVisibility(View.VISIBLE);
	} else {
	    nowiKlienciBtn.setVisibility(View.GONE);
	    iloscKlientowLinearLayout.setVisibility(View.GONE);
	}

	/*
	 * Obsługa przycisków "wybierz" i "zaznacz/odznacz wszystkich", jeśli
	 * trzeba wybrać wielu klientów
	 */
	if (wielokrotnyWybor) {
	    // Resolves the codes held by the listener into client objects and hands the whole list to
	    // the host.
	    wybierzBtn.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    List<KlientInterface> wybraniKlienci = klienciSzukacz
			    .getKlienciOKodach(mListener
				    .getKodyZaznaczonychKlientow());
		    Log.d("wielokrotnyWybor",
			    "KlienciSzukaczFragment, onClick wybierz, wybraniKlienci size: "
				    + (wybraniKlienci != null ? wybraniKlienci
					    .size() : "null"));
		    mListener.onWybranoWieluListener(wybraniKlienci);

		}
	    });

	    zaznaczOdznaczBtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    KlienciSzukaczAdapter adapter = (KlienciSzukaczAdapter) ((ListView) KlienciSzukaczFragment.this
			    .getView().findViewById(
				    R.id.klienci_szukacz_ListViewKlienci))
			    .getAdapter();
		    // Checked adds the code of every row currently in the adapter, skipping codes already
		    // present so each code appears once; unchecked removes only those rows' codes, so
		    // selections outside the current search stay intact.
		    if (((ToggleButton) v).isChecked()) {
			for (int i = 0; i < adapter.getCount(); i++) {
			    KlientInterface k = (KlientInterface) adapter
				    .getItem(i);
			    // Boxed as Integer so that remove below calls List.remove(Object): code 5 removes
			    // the value 5, not the element at index 5.
			    Integer kodKlienta = k.getKod().intValue();
			    if (!mListener.getKodyZaznaczonychKlientow()
				    .contains(kodKlienta))
				mListener.getKodyZaznaczonychKlientow().add(
					kodKlienta);
			}
		    } else {
			for (int i = 0; i < adapter.getCount(); i++) {
			    KlientInterface k = (KlientInterface) adapter
				    .getItem(i);
			    Integer kodKlienta = k.getKod().intValue();
			    if (mListener.getKodyZaznaczonychKlientow()
				    .contains(kodKlienta))
				mListener.getKodyZaznaczonychKlientow().remove(
					kodKlienta);
			}
		    }
		    // Redraws the rows so their check marks follow the changed shared code list.
		    adapter.notifyDataSetChanged();
		}

	    });
	}

	/*
	 * Obsługa przycisku "nowi klienci" jeśli działamy w trybie zarządzania
	 * klientami
	 */
	if (zarzadzanieKlientami)
	    nowiKlienciBtn.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    // Only wired in management mode, where the host is expected to be
		    // ZarzadzanieKlientamiActivity; any other host would fail this cast.
		    ZarzadzanieKlientamiActivity zarzadzanieKlientamiActivity = (ZarzadzanieKlientamiActivity) getActivity();
		    zarzadzanieKlientamiActivity
			    .ustawFragmentNowiKlienci(R.id.zarzadzanie_klientami_frame_left);
		}
	    });

	final ImageButton home = (ImageButton) getView().findViewById(
		R.id.szukacz_ImageButtonHome);
	home.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(final View v) {
		getActivity().finish();
	    }
	});

	final ImageButton czysc = (ImageButton) getView().findViewById(
		R.id.szukacz_ImageButtonCzysc);
	czysc.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(final View v) {
		// czyści
		final EditText editText = (EditText) KlienciSzukaczFragment.this
			.getView().findViewById(R.id.szukacz_EditTextTekst);
		// Reloads the unfiltered list before showing the keyboard, because ustawKlientow hides the
		// keyboard at its end and would undo an earlier show.
		editText.requestFocus();
		editText.setText("");
		filtrWyczyszczony = true;
		szukanyTekst = "";
		ustawKlientow();
		menedzerWklejki.showSoftInput(editText,
			InputMethodManager.SHOW_FORCED);
		// zmiana ikonki szukacza po zmianie tekstu w szukaczu
		szukaczKonfiguracja.aktualizujPoWyszukaniu(szukanyTekst,
			filtrWyczyszczony);
		uaktualnijStanIco();
	    }
	});

	final EditText editText = (EditText) getView().findViewById(
		R.id.szukacz_EditTextTekst);
	editText.setHint(pl.fenvidor.pm.base.android.R.string.szukaj);
	// wyszukiwanie po wciśnięciu entera
	editText.setOnKeyListener(new View.OnKeyListener() {

	    @Override
	    public boolean onKey(final View v, final int keyCode,
		    final KeyEvent event) {

		// Only an Enter key-down is consumed; every other key, including Enter key-up, returns
		// false so typing works normally.
		boolean obsluzone = true;

		if ((event.getAction() == KeyEvent.ACTION_DOWN)
			&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
		    // Enter and the search button run the same steps: read the field, set the cleared
		    // flag, reload, update the search icon, then re-apply the toggles.
		    szukanyTekst = editText.getText().toString();
		    filtrWyczyszczony = (szukanyTekst == null || szukanyTekst
			    .equals(""));
		    ustawKlientow();
		    // zmiana ikonki szukacza po zmianie tekstu w szukaczu
		    szukaczKonfiguracja.aktualizujPoWyszukaniu(szukanyTekst,
			    filtrWyczyszczony);
		    uaktualnijStanIco();

		} else {
		    obsluzone = false;
		}
		return obsluzone;
	    }
	});

	final ImageButton szukaj = (ImageButton) getView().findViewById(
		R.id.szukacz_ImageButtonSzukaj);
	szukaj.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(final View v) {
		szukanyTekst = editText.getText().toString();
		filtrWyczyszczony = (szukanyTekst == null || szukanyTekst
			.equals(""));
		ustawKlientow();
		// zmiana ikonki szukacza po zmianie tekstu w szukaczu
		szukaczKonfiguracja.aktualizujPoWyszukaniu(szukanyTekst,
			filtrWyczyszczony);
		uaktualnijStanIco();
	    }
	});

	// Sets the search icon for the text restored in onActivityCreated before any user action.
	szukaczKonfiguracja
		.aktualizujPoWyszukaniu(szukanyTekst, filtrWyczyszczony);

	/*
	 * Obsługa wybierania klienta z listy, jeśli NIE trzeba wybrać wielu
	 * klientów
	 */
	if (!wielokrotnyWybor) {
	    // In multi-select mode no item click handler is set; picking is done through the choose
	    // button and the checked codes.
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		    final KlientInterface khWybr = (KlientInterface) listView
			    .getItemAtPosition(position);
		    Log.d("nie", "" + khWybr.isZablokowany());
		    // A confirmation is needed only for a blocked real client when the host targets
		    // ZamowienieActivity; the "any client" placeholder and any other target select
		    // directly. For example, a blocked client picked for an order opens the dialog, and
		    // the listener is called only if the user confirms.
		    boolean wykonajZamknijViewPonownie =
			    !khWybr.isKlientOTymSamymKodzie(Klient
				    .getKlientDowolny())
				    && khWybr.isZablokowany()
				    && ZamowienieActivity.class.getName()
					    .equals(mListener
						    .getNazwaKlasyDocelowej());
		    if (wykonajZamknijViewPonownie) {
			Komunikaty.potwierdzenie(
				KlienciSzukaczFragment.this.getActivity(),
				KlienciSzukaczFragment.this.getActivity()
					.getResources()
					.getString(
						R.string.dialog_klient_zablokowany),
				new DialogInterface.OnClickListener() {

				    @Override
				    public void onClick(DialogInterface dialog,
					    int which) {
					mListener.onWybranoKlientaListener(
						khWybr, false, false);

				    }
				});
		    } else
			mListener.onWybranoKlientaListener(khWybr, false, false);

		}
	    });
	}

	// State 0 shows the plain icon and state 1 the "on" icon; the filter logic reads the same 0
	// and 1.
	trasowkiButton.setStateImages(pl.fenvidor.pm.base.android.R.drawable.btn_ic_trasa, pl.fenvidor.pm.base.android.R.drawable.btn_ic_trasa_on);
	// obsługa zmiany stanu przycisku trasówkowego
	trasowkiButton.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(final View v) {
		// Applies the new state to the list first, then persists it as true only when the state is
		// 1.
		uaktualnijStanTrasa();
		konfiguracja.setBoolParametr("klienci_tylko_z_trasowki",
			trasowkiButton.getCurrentState() == 1);
	    }
	});

	szczegolyButton.setStateImages(pl.fenvidor.pm.base.android.R.drawable.ic_arrow_off, pl.fenvidor.pm.base.android.R.drawable.ic_arrow_on);
	// obsługa zmiany stanu przycisku szczegółowego
	szczegolyButton.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(final View v) {
		uaktualnijStanSzczegoly();
	    }
	});

	// The first load comes before the saved route state is restored, so uaktualnijStanTrasa below
	// applies that state to the adapter just created.
	ustawKlientow();

	// wstępnie ustaw klientów na podstawie tego co było wybierane ostatnio
	// tzn. pokaż tylko klientów z trasówki czy wszystkich
	if (((PmApplicationInterface) getActivity().getApplication())
		.getUzytkownik().isTypuPhMobiz()) {
	    // For users of this type the button starts in the state last saved in the configuration.
	    boolean pokazujTylkoTrasowki = konfiguracja
		    .getBoolParametr("klienci_tylko_z_trasowki");
	    if (pokazujTylkoTrasowki) {
		trasowkiButton.setCurrentState(1);
	    } else {
		trasowkiButton.setCurrentState(0);
	    }
	    uaktualnijStanTrasa();
	}
    }

    /**
     * aktualizuje stan ikon
     */
    private void uaktualnijStanIco() {
	uaktualnijStanTrasa();
	uaktualnijStanSzczegoly();
    }

    /**
     * ustawia filtr trasówek na liście klientów zgodnie ze stanem przycisku
     */
    private void uaktualnijStanTrasa() {
	// Reads the button state on each call, so it works both after a click and after
	// setCurrentState.
	final TwoStateImageButton trasowkiButton = (TwoStateImageButton) KlienciSzukaczFragment.this
		.getView().findViewById(R.id.szukacz_ButtonTrasowki);
	final ListView listView = (ListView) KlienciSzukaczFragment.this
		.getView()
		.findViewById(R.id.klienci_szukacz_ListViewKlienci);
	// 0 pokazuje wszystkich klientów, 1 tylko z trasówki
	final int stan = trasowkiButton.getCurrentState();
	if (stan == 0) {
	    ((KlienciSzukaczAdapter) listView.getAdapter())
		    .setFiltrTrasowka(false);

	} else {
	    ((KlienciSzukaczAdapter) listView.getAdapter())
		    .setFiltrTrasowka(true);
	}
	// Scrolls back to the top because the filtered list may be shorter than the old position.
	listView.setSelection(0);
    }

    /**
     * pokazuje/ukrywa szczegóły klientów na liście zgodnie ze stanem przycisku
     */
    private void uaktualnijStanSzczegoly() {
	// Details are shown only when the button is in state 1.
	final TwoStateImageButton szczegolyButton = (TwoStateImageButton) KlienciSzukaczFragment.this
		.getView().findViewById(R.id.szukacz_ButtonSzczegoly);
	final ListView listView = (ListView) KlienciSzukaczFragment.this
		.getView()
		.findViewById(R.id.klienci_szukacz_ListViewKlienci);
	((KlienciSzukaczAdapter) listView.getAdapter())
		.setSzczegolyVisible(szczegolyButton.getCurrentState() == 1);
    }

    /**
     * Ustawia listę klientów
     */
    private void ustawKlientow() {
	final EditText editText = (EditText) KlienciSzukaczFragment.this
		.getView().findViewById(R.id.szukacz_EditTextTekst);
	// Kept outside the try so the finally block can close it after a database error.
	ProgressDialog progress = null;

	Log.d(TAG,
		"ustawKlientow, tekstZEdita: " + editText.getText().toString());
	Log.d(TAG, "ustawKlientow, szukanyTekst: " + szukanyTekst);

	try {
	    progress = Czekacz.czekaczCiagly(getActivity(), getResources()
		    .getString(pl.fenvidor.pm.base.android.R.string.kh_szuk_wczyt_kh));
	    List<KlientInterface> klienci = new ArrayList<KlientInterface>();
	    //
	    // Sprawdzamy czy mamy ustawioną flagę dotycząca wyszukiwania klienta
	    // do wybrania na podstawie wizyty aktualnej
	    boolean uzyjKlientaZWizytyAktualnej = klientWizytyAktualnej;
	    // Wizyta Aktualna
	    final Trasowka wizytaAktualna = ((MobizApplicationInterface) getActivity()
		    .getApplication()).getWizytaAktualna();

	    // wybieramy klienta z wizyty aktualnej
	    if (uzyjKlientaZWizytyAktualnej && wizytaAktualna != null) {

		// od razu wyciągamy klienta i przekazujemy go do listenera.
		KlientInterface klient = klienciSzukacz
			.getKlientOkodzie(wizytaAktualna.getOdbiorcyKod());
		// With the current-visit flag set and a visit present, the visit's client goes straight to
		// the listener with both flags true; klienci stays empty, so the list and count show
		// nothing.
		mListener.onWybranoKlientaListener(klient, true, true);
	    } else {

		// Klient nie został wybrany zwyczajne wczytujemy klientów.
		klienci = klienciSzukacz.getKlienci(baza, szukanyTekst, 0);
		// Only lists of more than one client get fast scroll and, in any-client mode, the
		// placeholder at position 0. For example, 10 results become 11 rows and the count shows
		// 11.
		if (klienci.size() > 1) {
		    final ListView listView = (ListView) KlienciSzukaczFragment.this
			    .getView().findViewById(
				    R.id.klienci_szukacz_ListViewKlienci);
		    listView.setFastScrollEnabled(true);

		    if (dowolnyKlient) {

			klienci.add(0, Klient.getKlientDowolny());
		    }

		} else if (klienci.size() == 1
			&& (szukanyTekst == null || "".equals(szukanyTekst))) {
		    // Exactly one client with no search text is auto-selected; with search text a single
		    // hit is only listed, and is expanded below.
		    mListener.onWybranoKlientaListener(klienci.get(0), true, true);
		} else if (klienci.size() == 0) {
		    // An empty result only shows a toast; the empty adapter below still replaces the old
		    // list.
		    Toast.makeText(getActivity(),
			    R.string.klienci_toast_brak_klienta,
			    Toast.LENGTH_SHORT).show();
		}
	    }
	    TextView iloscKlientow = (TextView) getView().findViewById(
		    R.id.klienci_szukacz_iloscKilentow_textView);
	    // Counts the list as shown, so the any-client placeholder is included.
	    iloscKlientow.setText(String.valueOf(klienci.size()));
	    // Given the listener's own code list, so check marks in rows and the select-all toggle
	    // change the same collection.
	    final KlienciSzukaczAdapter adapter = new KlienciSzukaczAdapter(
		    getActivity(), klienci, mListener.getKodyZaznaczonychKlientow(), wielokrotnyWybor);
	    ((ListView) getView().findViewById(
		    R.id.klienci_szukacz_ListViewKlienci)).setAdapter(adapter);
	    // rozwiń w przypadku jednego odbiorcy
	    if (adapter.getCount() == 1) {
		((TwoStateImageButton) getView().findViewById(
			R.id.szukacz_ButtonSzczegoly)).setCurrentState(1);
		// A single row, including a placeholder-only list, is shown with details expanded.
		uaktualnijStanSzczegoly();
	    }

	} catch (final BazaSqlException e) {
	    // błąd logujemy
	    Log.e(TAG, "ustawKlientow", e);
	    // On a database error no new adapter is set, so the previous list stays on screen.
	    Komunikaty.blad(getActivity(),
		    pl.fenvidor.pm.base.android.R.string.kh_szuk_odcz_bledy);
	} finally {

	    if (progress != null) {
		// Closed in finally so the dialog never stays open after an exception.
		progress.dismiss();
	    }
	}
	// na wszelki wypadek chowa wirtualną klawiaturkę
	menedzerWklejki.hideSoftInputFromWindow(editText.getWindowToken(), 0);

    }

}
