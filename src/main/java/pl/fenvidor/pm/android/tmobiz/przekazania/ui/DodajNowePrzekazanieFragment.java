/*
 * Shows a form for creating or editing a PrzekazanieKH: a client list, a representative picked
 * from a spinner, and a from/to date range. onCreateView inflates the layout. onActivityCreated
 * then binds the views and listeners, fills the spinner from the activity's name-to-id map, and
 * finally calls inicjujWidok with the PrzekazanieKH the activity currently holds. The two date
 * listeners keep dataOd from falling before the current moment and dataDo from falling before
 * dataOd. getNowePrzekazanie turns the form state into a PrzekazanieKH, which the OK button checks
 * and hands to the activity to save.
 */
package pl.fenvidor.pm.android.tmobiz.przekazania.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.przekazania.PrzekazanieKH;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;

public class DodajNowePrzekazanieFragment extends Fragment {

	private static final String TAG = "DodajNowePrzekazanieFragment";

	/**
	 * Set only by inicjujWidok from the activity's PrzekazanieKH; the fragment passes it on
	 * unchanged to each PrzekazanieKH it builds.
	 */
	private List<KlientInterface> klienci;

	private EditText dataDoEditText;

	private EditText dataOdEditText;

	private TextView klienciWybraniEditText;

	private Spinner przedstawicielSpinner;

	private Date dataDo;

	private Date dataOd;

	private Button okBtn;

	private Button anulujBtn;

	/**
	 * Taken from the object given to inicjujWidok and carried into getNowePrzekazanie, so an
	 * edited item keeps its id.
	 */
	private Integer idPrzekazania;

	private PrzekazaniaActivity przekazaniaActivity;

	/**
	 * Maps representative display names to their ids; the spinner shows the keys, and the id is
	 * looked up by the selected name.
	 */
	private LinkedHashMap<String, Integer> przedstawiciele;

	private Formatowanie formatowanie;

	/**
	 * Obsługa zdarzenia ustawienia daty końcowej
	 */
	private final DatePickerDialog.OnDateSetListener mDateSetListenerDataDo = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(final DatePicker view, final int year,
				final int monthOfYear, final int dayOfMonth) {
			final Calendar d = Calendar.getInstance();
			// java.util.Date counts years from 1900 and months from 0, so 2024 and month 5 map to
			// June 2024.
			d.set(year - 1900, monthOfYear, dayOfMonth);
			dataDo = new Date(year - 1900, monthOfYear, dayOfMonth);
			// Clamps the end date so it is never earlier than the start date; the field then shows
			// dataOd.
			if (dataDo.before(dataOd)) {
				dataDo = dataOd;
			}
			dataDoEditText.setText(formatowanie.dateToStr(dataDo));

		}
	};

	/**
	 * Obsługa zdarzenia ustawienia daty początkowej
	 */
	private final DatePickerDialog.OnDateSetListener mDateSetListenerDataOd = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(final DatePicker view, final int year,
				final int monthOfYear, final int dayOfMonth) {
			final Calendar d = Calendar.getInstance();
			d.set(year, monthOfYear, dayOfMonth);
			dataOd = new Date(year - 1900, monthOfYear, dayOfMonth);
			// The picked date is midnight, so picking today also counts as before new Date() and
			// is replaced by the current moment.
			if (dataOd.before(new Date())) {
				dataOd = new Date();
				// Pushes dataDo forward when the corrected start moves past it; the to-field is
				// refreshed in this branch either way.
				if (dataOd.after(dataDo)) {
					dataDo = dataOd;
				}
				dataDoEditText.setText(formatowanie.dateToStr(dataDo));
			} else if (dataOd.after(dataDo)) {
				dataDo = dataOd;
				dataDoEditText.setText(formatowanie.dateToStr(dataDo));
			}
			dataOdEditText.setText(formatowanie.dateToStr(dataOd));

		}
	};

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		przekazaniaActivity = (PrzekazaniaActivity) getActivity();
		final View v = getView();

		klienciWybraniEditText = (EditText) v
				.findViewById(R.id.przekazania_dodaj_nowe_przekazanie_klienci);
		dataOdEditText = (EditText) v
				.findViewById(R.id.przekazania_dodaj_nowe_przekazanie_data_od);
		dataDoEditText = (EditText) v
				.findViewById(R.id.przekazania_dodaj_nowe_przekazanie_data_do);
		przedstawicielSpinner = (Spinner) v
				.findViewById(R.id.przekazania_dodaj_nowe_przekazanie_przedsawiciel_Spinner);

		okBtn = (Button) v
				.findViewById(R.id.przekazania_dodaj_nowe_przekazanie_ok_btn);

		anulujBtn = (Button) v
				.findViewById(R.id.przekazania_dodaj_nowe_przekazanie_anuluj_btn);

		// Must exist before inicjujWidok runs below, since that method formats both dates with it.
		formatowanie = new Formatowanie(getActivity());

		klienciWybraniEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// Puts the current form state into the activity before it switches to the client
				// search; inicjujWidok later fills the form from the activity's getPrzekazanieKh.
				przekazaniaActivity.setPrzekazanieKh(getNowePrzekazanie());

				boolean wielokrotnyWybor = true;

				przekazaniaActivity.pokazKlienciSzukacz(wielokrotnyWybor);
			}
		});

		dataOdEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				wyborDatyOd(dataOd);
			}
		});

		dataDoEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				wyborDatyDo(dataDo);
			}
		});

		anulujBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				przekazaniaActivity.pokazPrzekazania();
			}
		});

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final PrzekazanieKH przekazanieDoZapisu = getNowePrzekazanie();

				// Checks run in order: representative, then both dates, then a non-empty client
				// list; only the first failure is reported as a toast.
				if (przekazanieDoZapisu.getIdPrzedstawiciela() == null) {
					Toast.makeText(getActivity(),
							R.string.przekazania_nie_wybrano_przedstawiciela,
							Toast.LENGTH_SHORT).show();
				} else if (przekazanieDoZapisu.getDataDo() == null
						|| przekazanieDoZapisu.getDataOd() == null) {
					Toast.makeText(getActivity(),
							R.string.przekazania_niepoprawny_zakres_dat,
							Toast.LENGTH_SHORT).show();
				} else if (przekazanieDoZapisu.getListaKlientowDoPrzekazania() == null
						|| przekazanieDoZapisu
								.getListaKlientowDoPrzekazania().size() == 0) {
					Toast.makeText(getActivity(),
							R.string.przekazania_nie_wybrano_klientow,
							Toast.LENGTH_SHORT).show();
				} else {
					// After saving, the list is fetched again and then shown, so the new item
					// appears in it.
					przekazaniaActivity
							.zapiszPrzekazanie(getNowePrzekazanie());
					przekazaniaActivity.pobierzPrzekazania();
					przekazaniaActivity.pokazPrzekazania();
				}

			}
		});

		// ustawienie spinnera przedstawicieli
		przedstawiciele = przekazaniaActivity.getPrzedstawiciele();

		final List<String> przedstawicieleNazwy = new ArrayList<String>(
				przedstawiciele.keySet());

		// The placeholder sits at position 0; getNowePrzekazanie matches this exact text to leave
		// the representative id null.
		przedstawicieleNazwy.add(0, "<wybierz przedstawiciela>");

		final ArrayAdapter<String> adapterPrzedstawicieli = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				przedstawicieleNazwy);

		adapterPrzedstawicieli
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// The adapter has to be set before inicjujWidok, which looks up the selected name's
		// position through it.
		przedstawicielSpinner.setAdapter(adapterPrzedstawicieli);

		inicjujWidok(przekazaniaActivity.getPrzekazanieKh());
		Log.d(TAG, "onActivityCreated koniec");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated with no parent; the view is returned to be attached by the fragment machinery.
		final View v = inflater.inflate(
				R.layout.przekazania_dodaj_nowe_przekazanie, null);
		return v;
	}

	/**
	 * Metoda przygotowuje przekazanie do zapisu
	 * 
	 * @return PrzekazanieKh
	 */
	private PrzekazanieKH getNowePrzekazanie() {

		// Stays null while the placeholder is selected, which makes the OK check show the "no
		// representative" message.
		Integer idPrzedstawiciela = null;
		// zmieniamy id przedstawiciela gdy wybrano innego przedstawiciela
		if (!przedstawicielSpinner.getSelectedItem().toString()
				.equals("<wybierz przedstawiciela>")) {
			idPrzedstawiciela = przedstawiciele.get(przedstawicielSpinner
					.getSelectedItem().toString());
		}

		return new PrzekazanieKH(idPrzekazania, klienci, idPrzedstawiciela,
				dataOd, dataDo);
	}

	/**
	 * Obsługa wyboru daty końcowej
	 * 
	 * @param data
	 */
	private void wyborDatyDo(final Date data) {
		// Date.getYear counts from 1900, so 1900 is added back for the dialog, while the 0-based
		// month passes straight through.
		DatePickerDialog dial = new DatePickerDialog(getActivity(),
				mDateSetListenerDataDo, data.getYear() + 1900,
				data.getMonth(), data.getDate());
		dial.show();
	}

	/**
	 * Obsługa wyboru daty początkowej
	 * 
	 * @param data
	 */
	private void wyborDatyOd(final Date data) {
		DatePickerDialog dial = new DatePickerDialog(getActivity(),
				mDateSetListenerDataOd, data.getYear() + 1900,
				data.getMonth(), data.getDate());
		dial.show();
	}

	/**
	 * Inicjuje widok pól na podstawie przekazanego obiektu
	 * 
	 * @param nowePrzekazanie
	 */
	private void inicjujWidok(final PrzekazanieKH nowePrzekazanie) {
		// With a null argument every field keeps its current value.
		if (nowePrzekazanie != null) {
			// klienci
			klienci = nowePrzekazanie.getListaKlientowDoPrzekazania();

			// id
			idPrzekazania = nowePrzekazanie.getId();

			// pole klienci
			if (klienci != null && klienci.size() > 0) {
				// Builds a comma-separated list of short names; for clients "A" and "B" the loop
				// gives "A, B, ", and the last two characters are cut to leave "A, B".
				String tekst = "";
				for (KlientInterface klient : klienci) {
					tekst += klient.getSkrot() + ", ";
				}
				if (!tekst.equals("")) {
					tekst = tekst.substring(0, tekst.length() - 2);
				}
				klienciWybraniEditText.setText(tekst);
			} else {
				klienciWybraniEditText.setText("");
			}

			// pole data od
			if (nowePrzekazanie.getDataOd() == null) {
				// A missing start date defaults to the current moment.
				dataOd = new Date();
			} else {
				dataOd = nowePrzekazanie.getDataOd();
			}

			// pole data do
			if (nowePrzekazanie.getDataDo() == null) {
				// A missing end date is derived from dataOd with an offset of 7 through
				// Kalendarz.dataPrzyszla.
				dataDo = Kalendarz.dataPrzyszla(dataOd, 7);
			} else {
				dataDo = nowePrzekazanie.getDataDo();
			}

			dataOdEditText.setText(formatowanie.dateToStr(dataOd));
			dataDoEditText.setText(formatowanie.dateToStr(dataDo));

			// ustawienie spinnera przedstawicieli
			String aktualnyPrzedsatwiciel = "<wybierz przedstawiciela>";

			// Reverse lookup by value: the first name whose id equals the stored id is selected;
			// if none matches, the placeholder stays.
			if (nowePrzekazanie.getIdPrzedstawiciela() != null) {
				for (String n : przedstawiciele.keySet()) {
					if (przedstawiciele.get(n).equals(
							nowePrzekazanie.getIdPrzedstawiciela())) {
						aktualnyPrzedsatwiciel = n;
						break;
					}
				}
			}

			// getPosition gives the index in the spinner's list, which is 0 for the placeholder.
			przedstawicielSpinner
					.setSelection(((ArrayAdapter<String>) przedstawicielSpinner
							.getAdapter()).getPosition(aktualnyPrzedsatwiciel));
		}
	}
}
