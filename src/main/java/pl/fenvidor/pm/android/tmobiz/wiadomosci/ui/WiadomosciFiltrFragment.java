/*
 * Edits a message filter (status, priority, sender, recipient, search text and a date mode with
 * its dates) and hands it to the hosting WiadomosciActivity. onCreateView restores the filter from
 * saved state or builds one from the fragment arguments. If the database is available it then
 * binds the views, fills the spinners, pushes the filter into the controls and attaches listeners,
 * in that order, because the display step needs the spinner adapters and the sender and recipient
 * maps already loaded. The radio and date-dialog listeners write into the shared filter field as
 * the user works, while spinner choices and the search text are read into it only when OK is
 * pressed.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.FiltrWiadomosci;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.PRIORYTET_WIADOMOSCI;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.STATUS_WIADOMOSCI;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.WiadomosciDAO;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;

/**
 * Fragment do ustawiania filtrów Wiadomości. Po ustawieniu parametrów
 * Fragment przekazuje wybrany filtr do WiadomosciActivity
 *
 */
public class WiadomosciFiltrFragment extends Fragment implements Serializable {
	// KONSTANTY i ZMIENNE *********************************************************************

	private static final long serialVersionUID = -279930845186429148L;
	
	/**
	 * Bundle key under which onSaveInstanceState stores the filter and onCreateView looks for it.
	 */
	private static final String filtrWiadomosciKlucz = "filtrWiadomosciKlucz";
	private static final String TAG = "WiadomosciFiltrFragment";	
	
	private View view;
	private Context ctx;
	private BazaInterface baza;
	private WiadomosciDAO wiadomosciDao;
	
	
	/**
	 * Display name mapped to code, filled by pobierzDaneDoSpinnerow; the key order of the
	 * LinkedHashMap becomes the spinner order after the "<dowolny>" entry.
	 */
	private LinkedHashMap<String, Integer> nadawcy;
	private LinkedHashMap<String, Integer> odbiorcy;	


	private EditText editSzukanyTest;
	private RadioButton radioZOstatnich;
	private RadioButton radioZDnia;
	private RadioButton radioZakresDni;
	private LinearLayout layoutZOstatnichDni;
	private LinearLayout layoutZDnia;
	private LinearLayout layoutZakresDni;

	private EditText iloscDniWsteczText;
	private EditText dataDzienText;
	private EditText dataDoText;
	private EditText dataOdText;

	private Spinner spinnerStatusow;
	private Spinner spinnerPriorytetow;
	private Spinner spinnerNadawcow;
	private Spinner spinnerOdbiorcow;
	/**
	 * The filter being edited, shared by every listener in this fragment; OK and Domyślny pass it
	 * to the activity.
	 */
	private FiltrWiadomosci filtrWiadomosci;
	
	// komponent formatujący daty 
	Formatowanie formater;

	
	/** Pole z datą, dla którego otwarto dialog wyboru daty */
	private enum RODZAJ_POLA {
		DATA_OD_TEXT,
		DATA_DO_TEXT,
		NIEOKRESLONY
	};
	
	/**
	 * Which date field opened the date dialog; only the range branch of mDateSetListenerData reads
	 * it, and it keeps its last value until another From or To click changes it.
	 */
	private RODZAJ_POLA rodzajPola = RODZAJ_POLA.NIEOKRESLONY;

	
	

	// METODY *********************************************************************************
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		view = inflater.inflate(R.layout.f_wiadomosci_filtr, container, false);
		// The application context is kept for the date formatter, while the spinner adapters and
		// dialogs use getActivity().
		ctx = getActivity().getApplicationContext();
		baza = ((PmApplicationInterface)getActivity().getApplication()).getBaza();
		// A saved filter takes precedence over the arguments, so after recreation the date mode
		// and dates already changed by the listeners survive; spinner choices reach the filter
		// only on OK.
		if (savedInstanceState != null && savedInstanceState.containsKey(filtrWiadomosciKlucz)) {
			filtrWiadomosci = (FiltrWiadomosci) savedInstanceState.getSerializable(filtrWiadomosciKlucz);
		} else {
			// Builds a new FiltrWiadomosci from the one passed in the arguments under
			// "filtrWiadomosci"; getArguments() must be set when no saved state exists.
			filtrWiadomosci = new FiltrWiadomosci((FiltrWiadomosci)getArguments().get("filtrWiadomosci"));
		}
		formater = new Formatowanie(ctx);				

		
		// Without a database no controls are bound and no listeners are set, and the inflated
		// layout is returned as it is.
		if (baza != null) {
			wiadomosciDao = new WiadomosciDAO(baza);
			ustawKontrolki();
			pobierzDaneDoSpinnerow();
			wyswietlDaneZFiltra();
			ustawAkcjeNaKontrolkach();	
		}
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putSerializable(filtrWiadomosciKlucz, filtrWiadomosci);
	}

	
	/**
	 * Reloads spinner data, reapplies the filter and re-registers listeners, which also resets the
	 * day count to 30; it uses wiadomosciDao and the bound views, so onCreateView must have run
	 * with a non-null database first.
	 */
	public void odswiezFiltr() {
		pobierzDaneDoSpinnerow();
		wyswietlDaneZFiltra();
		ustawAkcjeNaKontrolkach();		
	}

	/**
	 * Only looks up and stores the views; it must run before any other method here touches a
	 * control field.
	 */
	private void ustawKontrolki() {

		spinnerStatusow			= (Spinner)view.findViewById(R.id.wiadomosc_filtr_spinnerStatus);
		spinnerPriorytetow		= (Spinner)view.findViewById(R.id.wiadomosc_filtr_spinnerPriorytet);
		spinnerNadawcow			= (Spinner)view.findViewById(R.id.wiadomosc_filtr_spinnerNadawca);
		spinnerOdbiorcow		= (Spinner)view.findViewById(R.id.wiadomosc_filtr_spinnerOdbiorca);
		editSzukanyTest			= (EditText)view.findViewById(R.id.wiadomosc_filtr_szukanyTekst_text);
	
		// radio buttony
		radioZOstatnich			= (RadioButton) view.findViewById(R.id.wiadomosc_filtr_radio_Zostatnich);
		radioZDnia				= (RadioButton) view.findViewById(R.id.wiadomosc_filtr_radioZdnia);
		radioZakresDni			= (RadioButton) view.findViewById(R.id.wiadomosc_filtr_radioZakres);
		 		 		 
		// Layouty do ukrywania
		layoutZOstatnichDni		= (LinearLayout)view.findViewById(R.id.wiadomosc_filtr_linearLayoutZOstatnichDni);
		layoutZDnia				= (LinearLayout)view.findViewById(R.id.wiadomosc_filtr_linearLayoutZDnia);
		layoutZakresDni			= (LinearLayout)view.findViewById(R.id.wiadomosc_filtr_linearLayoutZakresDni);
		
		iloscDniWsteczText 		= (EditText)view.findViewById(R.id.wiadomosc_filtr_LiczbaDniWsteczText);
		dataDzienText			= (EditText)view.findViewById(R.id.wiadomosc_filtr_DzienDataText);
		dataDoText				= (EditText)view.findViewById(R.id.wiadomosc_filtr_DataDoText);
		dataOdText				= (EditText)view.findViewById(R.id.wiadomosc_filtr_DataOdText);
	}

	

	
	
	/** Metoda pobierająca z filtra i wyświetla dane w kontrolkach ekranu */ 
	private void wyswietlDaneZFiltra () {
		
		// Missing dates default to the start and end of today, so the date fields and the date
		// dialog always get a Date to work with.
		if(filtrWiadomosci.getDataOd() == null) {
			filtrWiadomosci.setDataOd(Kalendarz.poczatekDzisiejszegoDnia());
		}
		if(filtrWiadomosci.getDataDo() == null) {
			filtrWiadomosci.setDataDo(Kalendarz.koniecDzisiejszegoDnia());
		}
		odswiezPolaZDatami();
	
		// obsluga statusu
		String aktualnyStatus = "<dowolny>";
		// NIEOKRESLONY and BLEDNY both show as "<dowolny>"; any other status is selected by its
		// name, which must match an entry built in pobierzDaneDoSpinnerow.
		if(!filtrWiadomosci.getStatus().equals(STATUS_WIADOMOSCI.NIEOKRESLONY) && !filtrWiadomosci.getStatus().equals(STATUS_WIADOMOSCI.BLEDNY)) {
			aktualnyStatus = filtrWiadomosci.getStatus().getNazwaStatusu();
		}
		spinnerStatusow.setSelection(((ArrayAdapter<String>) spinnerStatusow.getAdapter()).getPosition(aktualnyStatus));
		
		
		// obsluga priorytetu 
		String aktualnyPriorytet = "<dowolny>";
		if(!filtrWiadomosci.getPriorytet().equals(PRIORYTET_WIADOMOSCI.NIEOKRESLONY) && !filtrWiadomosci.getPriorytet().equals(PRIORYTET_WIADOMOSCI.BLEDNY)) {
			aktualnyPriorytet =  filtrWiadomosci.getPriorytet().getNazwaPriorytetu();
		}
		
		spinnerPriorytetow.setSelection(((ArrayAdapter<String>) spinnerPriorytetow.getAdapter()).getPosition(aktualnyPriorytet));
		
		// obsluga nadawcy
		if(filtrWiadomosci.getKodNadawcy() != null) {
			Integer kodNadawcy = filtrWiadomosci.getKodNadawcy();
			String nadawcaNazwa = "<dowolny>";
			for(String n : nadawcy.keySet()) {
				if(nadawcy.get(n).equals(kodNadawcy)) {
					nadawcaNazwa = n;
					break;
				}
			}
			spinnerNadawcow.setSelection(((ArrayAdapter<String>) spinnerNadawcow.getAdapter()).getPosition(nadawcaNazwa));
		}

		// obsluga odbiorcy
		if(filtrWiadomosci.getKodOdbiorcy() != null) {
			Integer kodOdbiorcy = filtrWiadomosci.getKodOdbiorcy();
			String odbiorcaNazwa = "<dowolny>";
			for(String o : odbiorcy.keySet()) {
				if(odbiorcy.get(o).equals(kodOdbiorcy)) {
					odbiorcaNazwa = o;
					break;
				}
			}
			spinnerOdbiorcow.setSelection(((ArrayAdapter<String>) spinnerOdbiorcow.getAdapter()).getPosition(odbiorcaNazwa));
		}
		
		// obsluga szukanego tekstu
		if( filtrWiadomosci.getSzukanyTekst() != null && !filtrWiadomosci.getSzukanyTekst().equals("")) {
			editSzukanyTest.setText(filtrWiadomosci.getSzukanyTekst());
		}
		
		// Shows the layout and checks the radio for the filter's date mode; checking a radio also
		// fires myOptionOnClickListener once listeners are attached, as in odswiezFiltr.
		switch(filtrWiadomosci.getRodzajDatWFiltrze())	{
			case Z_OSTATNICH_DNI:
				layoutZOstatnichDni.setVisibility(LinearLayout.VISIBLE);
				radioZOstatnich.setChecked(true);
				break;
			case Z_DNIA:
				layoutZDnia.setVisibility(LinearLayout.VISIBLE);
				radioZDnia.setChecked(true);
				break;
			case OD_DATY_DO_DATY:
				layoutZakresDni.setVisibility(LinearLayout.VISIBLE);
				radioZakresDni.setChecked(true);
				break;
			default:
				break;
		}
	}	
	
	
	/** Pobiera dane do spinnerów na ekranie. */ 
	private void pobierzDaneDoSpinnerow() {
		// Statusy
		List<String> statusyNazwy = new ArrayList<String>();
		statusyNazwy.add(STATUS_WIADOMOSCI.ODEBRANA.getNazwaStatusu());
		statusyNazwy.add(STATUS_WIADOMOSCI.WYSLANA.getNazwaStatusu());
		statusyNazwy.add(STATUS_WIADOMOSCI.DO_WYSLANIA.getNazwaStatusu());
		statusyNazwy.add(STATUS_WIADOMOSCI.ROBOCZA.getNazwaStatusu());
		// "<dowolny>" is inserted at index 0 after the names, so it is the first entry and every
		// real status shifts down by one position.
		statusyNazwy.add(0, "<dowolny>");

		ArrayAdapter<String> adapterStatusow = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, statusyNazwy);
		adapterStatusow.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerStatusow.setAdapter(adapterStatusow);
		
		// Priorytety
		List<String> priorytetyNazwy = new ArrayList<String>();
		priorytetyNazwy.add(PRIORYTET_WIADOMOSCI.NORMALNY.getNazwaPriorytetu());
		priorytetyNazwy.add(PRIORYTET_WIADOMOSCI.WYSOKI.getNazwaPriorytetu());
		priorytetyNazwy.add(0, "<dowolny>");

		ArrayAdapter<String> adapterPriorytetow = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, priorytetyNazwy);
		adapterPriorytetow.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);			
		spinnerPriorytetow.setAdapter(adapterPriorytetow);
	
		
		// nadawcy 
		// pobieram listę nadawców i ID
		nadawcy = wiadomosciDao.getNadawcyZWiadomosci();
		List<String> nadawcyNazwy = new ArrayList<String>(nadawcy.keySet());
		nadawcyNazwy.add(0, "<dowolny>");

		ArrayAdapter<String> adapterNadawcow = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, nadawcyNazwy);
		adapterNadawcow.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);				
		spinnerNadawcow.setAdapter(adapterNadawcow);

		// pobr. odbiorcow
		// pobieram listę odbiorcow i ID
		odbiorcy = wiadomosciDao.getOdbiorcyZWiadomosci();
		List<String> odbiorcyNazwy = new ArrayList<String>(odbiorcy.keySet());
		odbiorcyNazwy.add(0, "<dowolny>");

		ArrayAdapter<String> adapterOdbiorcow = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, odbiorcyNazwy);
		adapterOdbiorcow.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);			
		spinnerOdbiorcow.setAdapter(adapterOdbiorcow);
	}			
	
	
	private void ustawAkcjeNaKontrolkach() {
		
		// Radio butony - akcje
		radioZakresDni.setOnCheckedChangeListener(myOptionOnClickListener);
		radioZDnia.setOnCheckedChangeListener(myOptionOnClickListener);
		radioZOstatnich.setOnCheckedChangeListener(myOptionOnClickListener);
		
		// The day count is not read from the filter; every call resets it to 30.
		iloscDniWsteczText.setText("30");				
		// On touch it forces the soft keyboard, briefly makes the field focusable in touch mode
		// just long enough to take focus, then turns that off again; returning false lets the
		// normal touch handling go on.
		iloscDniWsteczText.setOnTouchListener(new View.OnTouchListener() {
		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, InputMethodManager.SHOW_FORCED);
				v.setFocusableInTouchMode(true);
				v.requestFocusFromTouch();
				v.setFocusableInTouchMode(false);			
				return false;
			}
		});
	
		//		 Dodaj 1 dzien
		((ImageButton) view.findViewById(R.id.wiadomosc_filtr_DodajDzienButton)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Non-numeric text counts as 0, so "abc" becomes 1 after a press.
				int val = walidujWartosc(iloscDniWsteczText.getText().toString());
				val++;
				iloscDniWsteczText.setText(Integer.toString(val));
			}
		});
		
		
		//		 Odejmij 1 dzien
		((ImageButton) view.findViewById(R.id.wiadomosc_filtr_OdejmijDzienButton)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int val = walidujWartosc(iloscDniWsteczText.getText().toString());
				// The count only goes down while above 1, so "2" becomes 1, while 1, 0 or a
				// negative value stays as it is.
				if(val > 1) {
					val--;
				}
				iloscDniWsteczText.setText(Integer.toString(val));
			}
		});
		

		
		// Data dnia - wybieranie
		dataDzienText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// rodzajPola is not set here; in Z_DNIA mode onDateSet ignores it and writes both
				// bounds for the picked day.
				wyborDaty(filtrWiadomosci.getDataOd());
			}
		});
		
		// Data od - wybieranie
		dataOdText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rodzajPola = RODZAJ_POLA.DATA_OD_TEXT;
				wyborDaty(filtrWiadomosci.getDataOd());
			}
		});
		
		// Data do - wybieranie
		dataDoText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rodzajPola = RODZAJ_POLA.DATA_DO_TEXT;
				wyborDaty(filtrWiadomosci.getDataDo());
			}
		});
		
		
		//		 Wybierz OK
		((Button) view.findViewById(R.id.wiadomosc_filtr_Button_OK)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Each spinner's "<dowolny>" maps to "no constraint": NIEOKRESLONY for the enums
				// and null for the sender and recipient codes; other names are turned back into
				// values through byNazwa or the maps.
				if(!spinnerStatusow.getSelectedItem().toString().equals("<dowolny>")) {
					filtrWiadomosci.setStatus(STATUS_WIADOMOSCI.byNazwa(spinnerStatusow.getSelectedItem().toString()));
				} else {
					filtrWiadomosci.setStatus(STATUS_WIADOMOSCI.NIEOKRESLONY);
				}
				
				if(!spinnerPriorytetow.getSelectedItem().toString().equals("<dowolny>")) {
					filtrWiadomosci.setPriorytet(PRIORYTET_WIADOMOSCI.byNazwa(spinnerPriorytetow.getSelectedItem().toString()));
				} else {
					filtrWiadomosci.setPriorytet(PRIORYTET_WIADOMOSCI.NIEOKRESLONY);
				}				
	
				if(!spinnerNadawcow.getSelectedItem().toString().equals("<dowolny>")) {
					filtrWiadomosci.setKodNadawcy(nadawcy.get(spinnerNadawcow.getSelectedItem().toString()));
				} else {
					filtrWiadomosci.setKodNadawcy(null);
				}
				
				if(!spinnerOdbiorcow.getSelectedItem().toString().equals("<dowolny>")) {
					filtrWiadomosci.setKodOdbiorcy(odbiorcy.get(spinnerOdbiorcow.getSelectedItem().toString()));
				} else {
					filtrWiadomosci.setKodOdbiorcy(null);
				}				
	
				filtrWiadomosci.setSzukanyTekst(editSzukanyTest.getText().toString());
	
				// sprawdzam, czy filtr ma byc ustawiony na konkretną wartość
				if(filtrWiadomosci.getRodzajDatWFiltrze().equals(FiltrWiadomosci.FILTR_RODZAJ_DAT.Z_OSTATNICH_DNI)) {
					Date dataDo = Kalendarz.koniecDzisiejszegoDnia();
					Date dataOd = Kalendarz.dataWstecz(dataDo, walidujWartosc(iloscDniWsteczText.getText().toString()));
					filtrWiadomosci.setDataOd(dataOd);
					filtrWiadomosci.setDataDo(dataDo);
				}
	
				((WiadomosciActivity) getActivity()).setFiltrWiadomosci(filtrWiadomosci);
				((WiadomosciActivity) getActivity()).pokazWiadomosci();
			}
		});
	
		
		//		 Wybierz Domyślny
		((Button) view.findViewById(R.id.wiadomosc_filtr_ButtonDomyslny)).setOnClickListener(new View.OnClickListener() {		
		
			@Override
			public void onClick(View v) {
				// Replaces the edited filter with a default one and sends it straight to the
				// activity without reading any control.
				filtrWiadomosci = new FiltrWiadomosci();
				((WiadomosciActivity) getActivity()).setFiltrWiadomosci(filtrWiadomosci);
				((WiadomosciActivity) getActivity()).pokazWiadomosci();
			}
		});
			
		
		//		 Wybierz Anuluj
		((Button) view.findViewById(R.id.wiadomosc_filtr_Button_Anuluj)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((WiadomosciActivity) getActivity()).pokazWiadomosci();
			}
		});
		
	} 
	
	

	/**
	 * @param wartosc - tekst do zwalidowania
	 * @return liczba z tekstu albo 0, gdy tekst nie jest liczbą
	 */
	private int walidujWartosc (String wartosc) {
		
		// Integer.parseInt accepts a sign, so "-5" returns -5; "", null or "12a" fall into the
		// catch and return 0.
		int val = 0;
		try { val = Integer.parseInt(wartosc);}
			catch (Exception e) { }
		
		return val;
	}
	
	
	/** Pokazuje dialog do wybierania daty
	 * @param data - data, na podstawie której ma być inicjowana kontrolka wyboru daty
	 */
	private void wyborDaty(Date data) {
		// Date.getYear counts from 1900, hence the +1900, and getMonth is zero-based just like the
		// month the DatePickerDialog expects; data must not be null, which wyswietlDaneZFiltra
		// ensures for both bounds.
		DatePickerDialog dial = new DatePickerDialog(getActivity(),
				mDateSetListenerData, data.getYear() + 1900, data.getMonth(), data.getDate());
		dial.show();
	}
	

	/** Listener zmiany daty */
	private final DatePickerDialog.OnDateSetListener mDateSetListenerData = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			
			
			// Calendar holding the picked day at 23:59:59, used wherever an end-of-day bound is
			// needed.
			Calendar d = Calendar.getInstance();
			d.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
									
			// przpadek, kiedy mamy Z DNIA
			if(filtrWiadomosci.getRodzajDatWFiltrze().equals(FiltrWiadomosci.FILTR_RODZAJ_DAT.Z_DNIA)) {
				// The deprecated Date(year-1900, month, day) constructor gives midnight of the
				// picked day, so in Z_DNIA mode the filter spans from 00:00 to 23:59:59 of that
				// single day.
				Date dataOd = new Date (year - 1900, monthOfYear, dayOfMonth);
				Date dataDo = new Date (d.getTimeInMillis());
				filtrWiadomosci.setDataOd(dataOd);
				filtrWiadomosci.setDataDo(dataDo);
			} else 
			// przypadek, kiedy mamy OD DATY DO DATY
			if(filtrWiadomosci.getRodzajDatWFiltrze().equals(FiltrWiadomosci.FILTR_RODZAJ_DAT.OD_DATY_DO_DATY)) {
				if(rodzajPola.equals(RODZAJ_POLA.DATA_DO_TEXT)) {
					// DO
					Date dataDo = new Date(d.getTimeInMillis());
					// Keeps the range ordered: if DataOd is 10 March 00:00 and 5 March is picked
					// as the end, 5 March 23:59:59 is before it, so dataDo becomes the DataOd
					// object itself and both bounds share one Date instance.
					if(dataDo.before(filtrWiadomosci.getDataOd())) {
						dataDo = filtrWiadomosci.getDataOd();
					}
					filtrWiadomosci.setDataDo(dataDo);
				} else if(rodzajPola.equals(RODZAJ_POLA.DATA_OD_TEXT)) {
					// OD 
					Date dataOd = new Date(year - 1900, monthOfYear, dayOfMonth);

					// If the new start is later than the current end, the end is moved to the new
					// start, so picking 20 March against an end of 15 March gives a range of 20
					// March 00:00 to 20 March 00:00.
					if(dataOd.after(filtrWiadomosci.getDataDo())) {
						Date dataDo = dataOd;
						filtrWiadomosci.setDataDo(dataDo);
					}
					filtrWiadomosci.setDataOd(dataOd);					
				}				
			}
			// Redraws all three date fields, because a pick can change both bounds even when only
			// one field was clicked.
			odswiezPolaZDatami();
		}
	}; 
	 

	
	/** NAsłuchuje zdarzeń związanych z radio buttonami i ustawia odpowiednie pola z datami. */
	final CompoundButton.OnCheckedChangeListener myOptionOnClickListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// wszystkie Layout'y ukrywamy
			layoutZakresDni.setVisibility(LinearLayout.INVISIBLE);
			layoutZDnia.setVisibility(LinearLayout.INVISIBLE);
			layoutZOstatnichDni.setVisibility(LinearLayout.INVISIBLE);

			
			// The last-days mode does not refresh the date fields because its dates are only set
			// from the day count on OK.
			if(radioZOstatnich.isChecked()) {
				layoutZOstatnichDni.setVisibility(LinearLayout.VISIBLE);
				filtrWiadomosci.setRodzajDatWFiltrze(FiltrWiadomosci.FILTR_RODZAJ_DAT.Z_OSTATNICH_DNI);
			}

			if(radioZDnia.isChecked()) {
				layoutZDnia.setVisibility(LinearLayout.VISIBLE);
				filtrWiadomosci.setRodzajDatWFiltrze(FiltrWiadomosci.FILTR_RODZAJ_DAT.Z_DNIA);
				odswiezPolaZDatami();
			}

			if(radioZakresDni.isChecked()) {
				layoutZakresDni.setVisibility(LinearLayout.VISIBLE);
				filtrWiadomosci.setRodzajDatWFiltrze(FiltrWiadomosci.FILTR_RODZAJ_DAT.OD_DATY_DO_DATY);
				odswiezPolaZDatami();
			}
		}
	};
	
	
	
	/**
	 * dataDzienText and dataOdText both show the start date, since Z_DNIA and range mode share the
	 * DataOd bound; formater must already exist, as it does after onCreateView.
	 */
	private void odswiezPolaZDatami() {
		
		dataDzienText.setText(formater.dateToStr(filtrWiadomosci.getDataOd()));
		dataDoText.setText(formater.dateToStr(filtrWiadomosci.getDataDo()));
		dataOdText.setText(formater.dateToStr(filtrWiadomosci.getDataOd()));
	}

	
	/**
	 * Returns the view kept from onCreateView or set through setView.
	 */
	@Override
	public View getView() {
		return view;
	}

	/**
	 * Replaces the stored view only; the control fields found by ustawKontrolki keep pointing at
	 * the views they were bound to.
	 */
	public void setView(View view) {
		this.view = view;
	}

	public Context getCtx() {
		return ctx;
	}

	/**
	 * Replaces the context the fragment keeps; the formatter created in onCreateView still holds
	 * the context it was built with.
	 */
	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public BazaInterface getBaza() {
		return baza;
	}

	/**
	 * Only swaps the stored reference; wiadomosciDao, built from the database in onCreateView,
	 * still uses the earlier one.
	 */
	public void setBaza(BazaInterface baza) {
		this.baza = baza;
	}
	
	
}
