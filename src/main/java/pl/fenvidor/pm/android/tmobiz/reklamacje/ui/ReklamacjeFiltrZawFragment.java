/*
 * Builds a claims filter object from a form and hands it to the hosting ReklamacjeActivity through
 * pokazReklamacje. onCreateView gets the database from the application, loads the two spinner
 * lists through ReklamacjeDAO, binds the views and wires the listeners. It then fills the form
 * with defaults and overlays either the filter saved in the instance state or the activity's
 * current filter. One of three radio-selected date modes decides which date group is shown and how
 * dates go into the filter. The id field edytowanyTextId, set when a date field is clicked, tells
 * the shared date-picker listener which field to write.
 */
package pl.fenvidor.pm.android.tmobiz.reklamacje.ui;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.reklamacje.FiltrReklamacji;
import pl.fenvidor.pm.android.tmobiz.reklamacje.FiltrReklamacji.FILTR_RODZAJ_DAT;
import pl.fenvidor.pm.android.tmobiz.reklamacje.ReklamacjeDAO;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;

/**
 * The fragment is the click listener for its buttons and its three date fields. Every activity
 * cast assumes the host is a ReklamacjeActivity.
 */
public class ReklamacjeFiltrZawFragment extends Fragment implements
		OnClickListener {
	private static final String TAG = "ReklamacjeFiltrZawFragment";

	// sta³e
	private static final String FILTR_REKLAMACJI = "filtrReklamacji";

	// konrolki
	Button okBtn;
	Button anulujBtn;
	Button domyslnyBtn;
	ImageButton dodajDzienBtn;
	ImageButton odejmijDzienBtn;
	private EditText indeksNazwaText; // nazwa lub indesk towaru
	private EditText nrFaktNrReklText; // numer faktury lub reklamacji
	private Spinner spinnerDecyzja; // decyzja
	private Spinner spinnerPowodRekl; // powód reklamacji
	private LinearLayout layoutZOstatnichDni; // grupa
	private LinearLayout layoutZDnia; // grupa
	private LinearLayout layoutZakresDni; // grupa
	private RadioButton radioZOstatnich;
	private RadioButton radioZDnia;
	private RadioButton radioZakresDni;
	private EditText iloscDniWsteczText;
	private EditText dataDzienText;
	private EditText dataOdText;
	private EditText dataDoText;

	// bazdy danych
	private BazaInterface baza;
	private ReklamacjeDAO reklamacjeDAO;
	// obslugawa dat
	Formatowanie formater;

	// pomocnicze:
	// id edytowanego pola tekstowego z data
	private int edytowanyTextId;

	// akcja zdarzenia
	// -zdarzenie po wybraniu daty w datapickerze
	private final OnDateSetListener datePickerListener = new OnDateSetListener() {

		// Writes the picked date into the field whose id was stored in edytowanyTextId by onClick.
		// What gets written depends on which date mode is checked.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			View widok = getView();
			EditText editText = (EditText) widok.findViewById(edytowanyTextId);
			// In single-day mode the picked date is written as is, with no range check.
			if (radioZDnia.isChecked()) {
				editText.setText(formater.dateToStr(Kalendarz
						.dataBezNormalizacji(dayOfMonth, monthOfYear, year)));
			}
			if (radioZakresDni.isChecked()) {
				try {
					if (edytowanyTextId == R.id.reklamacje_filtr_DataOdText) {
						Date dataOd = Kalendarz.dataBezNormalizacji(
								dayOfMonth, monthOfYear, year);
						Date dataDo = formater.strToDate(dataDoText.getText()
								.toString());
						// The start may not pass the end. For example, with the end field showing
						// the 10th, picking the 15th as start writes the 10th instead.
						if (dataOd.getTime() > dataDo.getTime()) {
							dataOd = dataDo;
						}
						editText.setText(formater.dateToStr(dataOd));
					} else if (edytowanyTextId == R.id.reklamacje_filtr_DataDoText) {
						Date dataOd = formater.strToDate(dataOdText.getText()
								.toString());
						Date dataDo = Kalendarz.dataBezNormalizacji(
								dayOfMonth, monthOfYear, year);
						// The end may not come before the start, so a too-early pick is replaced
						// by the current start date.
						if (dataDo.getTime() < dataOd.getTime()) {
							dataDo = dataOd;
						}
						editText.setText(formater.dateToStr(dataDo));
					}
				} catch (ParseException e) {
					// If the other field's text cannot be parsed, the exception is printed and the
					// edited field keeps its old text.
					e.printStackTrace();
				}
			}
		}
	};

	// -zdarzenie po zaznaczeniu/odznaczeniu <RadioButtona>
	private final OnClickListener radioClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// All three groups are hidden first, and then the group of each checked radio is
			// shown. INVISIBLE keeps the hidden groups' space in the layout.
			layoutZakresDni.setVisibility(LinearLayout.INVISIBLE);
			layoutZDnia.setVisibility(LinearLayout.INVISIBLE);
			layoutZOstatnichDni.setVisibility(LinearLayout.INVISIBLE);
			if (radioZOstatnich.isChecked()) {
				layoutZOstatnichDni.setVisibility(LinearLayout.VISIBLE);
			}
			if (radioZDnia.isChecked()) {
				layoutZDnia.setVisibility(LinearLayout.VISIBLE);
			}
			if (radioZakresDni.isChecked()) {
				layoutZakresDni.setVisibility(LinearLayout.VISIBLE);
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The formatter has to exist before uzupelnijFormularzStandardowo and the filter loading
		// below, because both turn dates into text with it.
		formater = new Formatowanie(getActivity());
		baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();
		// The DAO is created before ustawAdapteryDoSpinnerow, which reads the spinner lists from
		// it.
		reklamacjeDAO = new ReklamacjeDAO(baza);

		View view = inflater.inflate(R.layout.f_reklamacje_filtr, container,
				false);

		// Views must be bound before the helpers below use the fields. The spinners get adapters
		// before any filter is loaded, because loading looks positions up in those adapters.
		ustawKontrolki(view);
		ustawAdapteryDoSpinnerow();
		ustawAkacjeNaPrzyciskach();
		ustawAkcjeNaRadio();
		ustawAkacjeNaEditach();

		// Defaults go in first, so any value the loaded filter does not set keeps its default.
		uzupelnijFormularzStandardowo();
		// A saved state wins over the activity's filter. A bundle without the key leaves only the
		// defaults.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(FILTR_REKLAMACJI)) {
				FiltrReklamacji fr = (FiltrReklamacji) savedInstanceState
						.getSerializable(FILTR_REKLAMACJI);
				uzupelnijFormularzNaPodstawieFiltra(fr);
			}
		} else {
			FiltrReklamacji filtrReklamacji = ((ReklamacjeActivity) getActivity())
					.getFiltrReklamacji();
			uzupelnijFormularzNaPodstawieFiltra(filtrReklamacji);

		}

		return view;
	}

	/**
	 * Ustawienie kontrolek
	 * 
	 * @param view
	 */
	private void ustawKontrolki(View view) {
		// Looks up every control in the inflated view and keeps it in a field for the other
		// helpers.
		okBtn = (Button) view.findViewById(R.id.reklamacje_filtr_Button_OK);
		anulujBtn = (Button) view
				.findViewById(R.id.reklamacje_filtr_Button_Anuluj);
		domyslnyBtn = (Button) view
				.findViewById(R.id.reklamacje_filtr_Button_Domyslny);
		dodajDzienBtn = (ImageButton) view
				.findViewById(R.id.reklamacje_filtr_Button_DodajDzien);
		odejmijDzienBtn = (ImageButton) view
				.findViewById(R.id.reklamacje_filtr_Button_OdejmijDzien);

		indeksNazwaText = (EditText) view
				.findViewById(R.id.reklamacje_filtr_IndeksNazwa);
		nrFaktNrReklText = (EditText) view
				.findViewById(R.id.reklamacje_filtr_NrFaktNrRekl);
		spinnerDecyzja = (Spinner) view
				.findViewById(R.id.reklamacje_filtr_Decyzja);
		spinnerPowodRekl = (Spinner) view
				.findViewById(R.id.reklamacje_filtr_PowodRekl);
		layoutZOstatnichDni = (LinearLayout) view
				.findViewById(R.id.reklamacje_filtr_linearLayoutZOstatnichDni);
		layoutZDnia = (LinearLayout) view
				.findViewById(R.id.reklamacje_filtr_linearLayoutZDnia);
		layoutZakresDni = (LinearLayout) view
				.findViewById(R.id.reklamacje_filtr_linearLayoutZakresDni);
		radioZOstatnich = (RadioButton) view
				.findViewById(R.id.reklamacje_filtr_radio_Zostatnich);
		radioZDnia = (RadioButton) view
				.findViewById(R.id.reklamacje_filtr_radio_Zdnia);
		radioZakresDni = (RadioButton) view
				.findViewById(R.id.reklamacje_filtr_radio_Zakres);
		iloscDniWsteczText = (EditText) view
				.findViewById(R.id.reklamacje_filtr_LiczbaDniWsteczText);
		dataDzienText = (EditText) view
				.findViewById(R.id.reklamacje_filtr_DzienDataText);
		dataOdText = (EditText) view
				.findViewById(R.id.reklamacje_filtr_DataOdText);
		dataDoText = (EditText) view
				.findViewById(R.id.reklamacje_filtr_DataDoText);

	}

	private void ustawAkacjeNaPrzyciskach() {
		// All five buttons go to this fragment's onClick, which tells them apart by view id.
		okBtn.setOnClickListener(this);
		anulujBtn.setOnClickListener(this);
		domyslnyBtn.setOnClickListener(this);
		dodajDzienBtn.setOnClickListener(this);
		odejmijDzienBtn.setOnClickListener(this);
		// pokazanie klawiatury i chwilowe ustawienie fokusu na polu liczby dni
		iloscDniWsteczText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Shows the keyboard with SHOW_FORCED and briefly makes the field focusable in
				// touch mode, just long enough to take focus. Returning false lets the touch go on
				// to the field's normal handling.
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				v.setFocusableInTouchMode(true);
				v.requestFocusFromTouch();
				v.setFocusableInTouchMode(false);
				return false;
			}
		});
	}

	/**
	 * In each spinner the entry at position 0 is read as "no filter" by
	 * utworzFiltrNaPodstawieFormularza. The first item of each DAO list therefore never becomes a
	 * filter value.
	 */
	private void ustawAdapteryDoSpinnerow() {
		// decyzje
		spinnerDecyzja
				.setAdapter(utworzAdapter(reklamacjeDAO.getDecyzje()));
		// powody reklamacji
		spinnerPowodRekl.setAdapter(utworzAdapter(reklamacjeDAO
				.getPowodyReklamacji()));
	}

	private void ustawAkcjeNaRadio() {
		// All three radios share radioClick, so any click re-evaluates which date group is
		// visible.
		radioZOstatnich.setOnClickListener(radioClick);
		radioZDnia.setOnClickListener(radioClick);
		radioZakresDni.setOnClickListener(radioClick);
	}

	private void ustawAkacjeNaEditach() {
		// Clicking a date field opens a date picker through onClick instead of relying on direct
		// typing.
		dataDzienText.setOnClickListener(this);
		dataOdText.setOnClickListener(this);
		dataDoText.setOnClickListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The current form is turned into a filter and serialized, so onCreateView can rebuild the
		// same form after the fragment is recreated.
		super.onSaveInstanceState(outState);
		// rejestacja stanu formularza filtra
		outState.putSerializable(FILTR_REKLAMACJI,
				utworzFiltrNaPodstawieFormularza());
	}

	@Override
	public void onClick(View v) {
		// The three date-field cases differ only in the id they store. Each one parses the field's
		// current text to seed the picker, and a parse failure prints the exception and opens no
		// dialog.
		switch (v.getId()) {
		case R.id.reklamacje_filtr_Button_DodajDzien:
			dodajDzien();
			break;
		case R.id.reklamacje_filtr_Button_OdejmijDzien:
			odejmijDzien();
			break;
		case R.id.reklamacje_filtr_DzienDataText:
			// The id has to be stored before the dialog opens, because onDateSet reads it to find
			// the field to update.
			edytowanyTextId = R.id.reklamacje_filtr_DzienDataText;
			try {
				Date data = formater.strToDate(((EditText) v).getText()
						.toString());
				pokazDataPicker(data);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case R.id.reklamacje_filtr_DataOdText:
			edytowanyTextId = R.id.reklamacje_filtr_DataOdText;
			try {
				Date data = formater.strToDate(((EditText) v).getText()
						.toString());
				pokazDataPicker(data);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case R.id.reklamacje_filtr_DataDoText:
			edytowanyTextId = R.id.reklamacje_filtr_DataDoText;
			try {
				Date data = formater.strToDate(((EditText) v).getText()
						.toString());
				pokazDataPicker(data);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;

		// OK sends a filter built from the current form.
		case R.id.reklamacje_filtr_Button_OK:
			// inicjalizacja listy reklamacji
			((ReklamacjeActivity) getActivity())
					.pokazReklamacje(utworzFiltrNaPodstawieFormularza());

			break;
		// Cancel sends the activity's existing filter back unchanged, so form edits are dropped.
		case R.id.reklamacje_filtr_Button_Anuluj:
			// powrot do listy reklamacji z dotychczasowym filtrem
			((ReklamacjeActivity) getActivity())
					.pokazReklamacje(((ReklamacjeActivity) getActivity())
							.getFiltrReklamacji());
			break;
		// The default button sends a fresh filter from utworzFiltrDomyslny, ignoring the form.
		case R.id.reklamacje_filtr_Button_Domyslny:
			((ReklamacjeActivity) getActivity())
					.pokazReklamacje(utworzFiltrDomyslny());
			break;
		}

	}

	/**
	 * dodanie dnia do liczby dni wstecz
	 */
	private void dodajDzien() {
		// An empty field counts as 0, so the first press writes "1".
		int val = liczbaDniWstecz();
		iloscDniWsteczText.setText(String.valueOf(++val));

	}

	/**
	 * liczba dni wstecz z pola tekstowego, puste pole oznacza 0
	 */
	private int liczbaDniWstecz() {
		String tekst = iloscDniWsteczText.getText().toString();
		// Text such as "-3" parses to a negative count.
		return tekst.length() == 0 ? 0 : Integer.parseInt(tekst);
	}

	/**
	 * odjecie dnia od liczby dni wstecz
	 */
	private void odejmijDzien() {
		// The count is not decreased below 0. dodajDzien has no upper limit. Both treat empty
		// text as 0 and throw NumberFormatException on non-numeric text.
		int val = liczbaDniWstecz();
		if (val > 0) {

			iloscDniWsteczText.setText(String.valueOf(--val));
		}

	}

	private void pokazDataPicker(Date data) {

		// Date.getYear counts from 1900, so 1900 is added back. getMonth is zero-based, which is
		// what the dialog expects, and getDate is the day of the month.
		DatePickerDialog dial = new DatePickerDialog(getActivity(),
				datePickerListener, data.getYear() + 1900, data.getMonth(),
				data.getDate());
		dial.show();
	}

	/**
	 * Tworzenie adapatera dla spinnera
	 * 
	 * @param listaElementow
	 *            lista elemetwo dla spinnera
	 * @return obiekt ArrayAdapter
	 */
	private ArrayAdapter<String> utworzAdapter(List<String> listaElementow) {
		// Wraps the given list in a string adapter that uses the platform's simple spinner item
		// and drop-down layouts.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, listaElementow);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * Metoda zwraca obiekt Filtra Reklamacji na podstawie wpisa w komponetach
	 * (formularzu)
	 */
	private FiltrReklamacji utworzFiltrNaPodstawieFormularza() {
		// Both text fields are always copied, empty or not. A spinner value is set only when an
		// item past position 0 is selected, and the date fields are set according to the checked
		// radio.
		Log.d(TAG, "utworzFiltrNaPodstawieFormularza()");
		FiltrReklamacji fr = new FiltrReklamacji();
		fr.setIndeksNazwa(indeksNazwaText.getText().toString());
		fr.setNrFaktNrRekl(nrFaktNrReklText.getText().toString());
		// decyzje
		if (spinnerDecyzja.getSelectedItemPosition() > 0) {
			fr.setDecyzja((String) spinnerDecyzja.getSelectedItem());
		}
		// powody reklamacji
		if (spinnerPowodRekl.getSelectedItemPosition() > 0) {
			fr.setPowodReklamacji((String) spinnerPowodRekl.getSelectedItem());
		}

		// data od reklamacji
		if (radioZOstatnich.isChecked()) {
			fr.setFiltrRodzajDat(FILTR_RODZAJ_DAT.Z_OSTATNICH_DNI);
			// ustawienie dat pocz¹tkowej i koñcowej filtru
			Date dataDo = Kalendarz.koniecDzisiejszegoDnia();
			Date dataOd = Kalendarz.dataWstecz(dataDo, liczbaDniWstecz());
			fr.setPoczatekOkresuWysRekl(dataOd);
			fr.setKoniecOkresuWystRekl(dataDo);

		} else if (radioZDnia.isChecked()) {
			fr.setFiltrRodzajDat(FILTR_RODZAJ_DAT.Z_DNIA);
			// In single-day mode, the start and end are the same parsed date. If parsing fails,
			// the mode is still set but both dates are left unset.
			try {
				Date data = formater.strToDate(dataDzienText.getText()
						.toString());
				fr.setPoczatekOkresuWysRekl(data);
				fr.setKoniecOkresuWystRekl(data);

			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (radioZakresDni.isChecked()) {
			// In range mode both fields must parse. If either fails, neither date is set on the
			// filter.
			fr.setFiltrRodzajDat(FILTR_RODZAJ_DAT.OD_DATY_DO_DATY);
			try {
				Date dataOd = formater.strToDate(dataOdText.getText()
						.toString());
				Date dataDo = formater.strToDate(dataDoText.getText()
						.toString());
				fr.setPoczatekOkresuWysRekl(dataOd);
				fr.setKoniecOkresuWystRekl(dataDo);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return fr;
	}

	/**
	 * Metoda uzupelnija formularz na podstawie istniejacego filtra
	 * 
	 * @param fr
	 *            obiekt filtra reklamacji ini
	 */
	private void uzupelnijFormularzNaPodstawieFiltra(FiltrReklamacji fr) {
		Log.d(TAG, "uzupelnijFormularzNaPodstawieFiltra()");
		// Each value is copied only when the filter reports it as set, so unset parts keep the
		// defaults already in the form.
		if (fr.isUstawionyIndeksNazwaTowaru()) {
			indeksNazwaText.setText(fr.getIndeksNazwa());
		}

		if (fr.isUstawionyNrFakturyNrRekl()) {
			nrFaktNrReklText.setText(fr.getNrFaktNrRekl());
		}
		if (fr.isUstawionaDecyzja()) {
			// The saved text is looked up in the adapter's list to get its position.
			// ArrayAdapter.getPosition returns -1 when the text is not in that list.
			spinnerDecyzja.setSelection(((ArrayAdapter<String>) spinnerDecyzja
					.getAdapter()).getPosition(fr.getDecyzja()));
		}
		if (fr.isUstawionyPowodRekl()) {
			spinnerPowodRekl
					.setSelection(((ArrayAdapter<String>) spinnerPowodRekl
							.getAdapter()).getPosition(fr
							.getPowodReklamacji()));
		}
		// With no date mode in the filter, the default "last days" mode and its 30 stays.
		// performClick checks the radio and fires radioClick, which switches the visible group.
		if (fr.getFiltrRodzajDat() != null) {
			switch (fr.getFiltrRodzajDat()) {
			case Z_OSTATNICH_DNI:
				radioZOstatnich.performClick();
				Date odDnia;
				if (fr.isUstawionaDataPocz()) {
					odDnia = fr.getPoczatekOkresuWysRekl();
				} else {
					odDnia = Kalendarz.dataWstecz(
							Kalendarz.koniecDzisiejszegoDnia(), 30);
				}
				Date date;
				if (fr.isUstawionaDataKonc()) {
					date = fr.getKoniecOkresuWystRekl();
				} else {
					date = Kalendarz.koniecDzisiejszegoDnia();
				}
				// The day count is rebuilt from the filter's range through Kalendarz.iloscDniOdDo.
				// A missing start falls back to 30 days before the end of today, and a missing end
				// falls back to the end of today.
				iloscDniWsteczText.setText("" + Kalendarz.iloscDniOdDo(odDnia,
						date));
				break;
			case Z_DNIA:
				radioZDnia.performClick();
				// A filter without a start date shows the start of today.
				if (!fr.isUstawionaDataPocz()) {
					dataDzienText.setText(formater.dateToStr(Kalendarz
							.poczatekDzisiejszegoDnia()));
				} else {
					dataDzienText.setText(formater.dateToStr(fr
							.getPoczatekOkresuWysRekl()));
				}
				break;
			case OD_DATY_DO_DATY:
				radioZakresDni.performClick();
				// The fallbacks match uzupelnijFormularzStandardowo: 30 days back from the end of
				// today for the start, and the end of today for the end.
				if (!fr.isUstawionaDataPocz()) {
					dataOdText.setText(formater.dateToStr(Kalendarz
							.dataWstecz(Kalendarz.koniecDzisiejszegoDnia(), 30)));
				} else {
					dataOdText.setText(formater.dateToStr(fr
							.getPoczatekOkresuWysRekl()));
				}
				if (!fr.isUstawionaDataKonc()) {
					dataDoText.setText(formater.dateToStr(Kalendarz
							.koniecDzisiejszegoDnia()));
				} else {
					dataDoText.setText(formater.dateToStr(fr
							.getKoniecOkresuWystRekl()));
				}

			}
		}
	}

	/**
	 * Metoda ustawia standardowe wartoœci formularza
	 */
	private void uzupelnijFormularzStandardowo() {
		// Every date field is pre-filled, not only the visible one. This way onClick and onDateSet
		// always find parseable text, even after the user switches mode.
		Log.d(TAG, "uzupelnijFormularzStandardowo()");
		indeksNazwaText.setText("");
		nrFaktNrReklText.setText("");
		spinnerDecyzja.setSelection(0);
		spinnerPowodRekl.setSelection(0);
		radioZOstatnich.setChecked(true);
		layoutZOstatnichDni.setVisibility(LinearLayout.VISIBLE);
		radioZDnia.setChecked(false);
		layoutZDnia.setVisibility(LinearLayout.INVISIBLE);
		radioZakresDni.setChecked(false);
		layoutZakresDni.setVisibility(LinearLayout.INVISIBLE);
		iloscDniWsteczText.setText(String.valueOf(30));
		dataDzienText.setText(formater.dateToStr(Kalendarz
				.poczatekDzisiejszegoDnia()));
		dataOdText
				.setText(formater.dateToStr(Kalendarz.dataWstecz(
						Kalendarz.koniecDzisiejszegoDnia(), 30)));
		dataDoText.setText(formater.dateToStr(Kalendarz
				.koniecDzisiejszegoDnia()));
	}

	/**
	 * Zwraca filrt reklamacji ustawiony domyslnie
	 * 
	 * @return obiekt FiltrReklamacji z ustawionymi domyslnymi filtrami
	 */
	private FiltrReklamacji utworzFiltrDomyslny() {
		// The filter is returned with nothing set on it. When such a filter is loaded into the
		// form, every value keeps its default, because no setter has been called.
		FiltrReklamacji fr = new FiltrReklamacji();

		return fr;
	}

}
