/*
 * Shows and edits one route task (Trasowka) taken from the fragment arguments: its planned hour,
 * its description and its activities. The activities are renumbered and then handed to
 * WybraneCzynnosciDoZadaniaListAdapter. The hour, the description and the number of the row chosen
 * for moving are kept in fields and written to the saved state, and on recreation saved values win
 * over the task's own. Tapping the hour opens a time picker checked against the hour
 * TrasowkiActivity reports as available. Saving merges the plan date with the typed hour and
 * passes the task to TrasowkiActivity, while cancelling only reloads data and shows the task list.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.trasowki.SYNCH_TYP;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

public class WybraneCzynnosciDoZadaniaFragment extends Fragment {

	private static final String TAG = "WybraneCzynnosciDoZadaniaFragment";

	/**
	 * Keys for the three values kept across recreation; onActivityCreated reads them back under
	 * the same names.
	 */
	private static final String KLUCZ_KOLEJNOSC_AKTYWNEJ_CZYNNOSCI = "kolejnoscAktywnejCzynnosci";

	private static final String KLUCZ_OPIS_ZADANIA = "opisZadania";

	private static final String KLUCZ_GODZINA_ZADANIA = "godzinaZadania";

	/**
	 * Obtained by casting getActivity in onActivityCreated and used for saving the task,
	 * navigating, checking free hours and opening the add-activities dialog.
	 */
	TrasowkiActivity trasowkiActivity;

	private Trasowka edytowaneZadanie;

	private boolean noweZadanie;

	private ListView wybraneCzynnosciListView;

	private WybraneCzynnosciDoZadaniaListAdapter wybraneCzynnosciAdapter;

	private Button zapiszBtn;

	private Button anulujBtn;

	private Button dodajCzynnosciBtn;

	private EditText godzinaEditText;

	private EditText opisEditText;

	/**
	 * Working copies of the description and hour text, set from the task or the saved state and
	 * refreshed from the edit fields only on save (and the hour also when the picker opens), so
	 * onSaveInstanceState writes these fields, not the fields' live text.
	 */
	private String opis;

	private String godzinaStr;

	Formatowanie formatowanie;

	/**
	 * 1-based number of the activity chosen for reordering, or null when none is chosen; passed to
	 * the adapter, which shows the up and down arrows only on that row.
	 */
	private Integer kolejnoscAktywnejCzynnosci;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// DZIEKI TEMU PRZY OBROCIE EKRANU NIE ZOSTAJE WYLACZONA WIDOCZNOSC
		// PRZYCISKOW DO PRZESTAWIANIA KOLEJNOSCI
		if (kolejnoscAktywnejCzynnosci != null) {
			// Each value is put only when non-null, so on restore a missing key means the task's
			// own value is used instead.
			outState.putSerializable(KLUCZ_KOLEJNOSC_AKTYWNEJ_CZYNNOSCI,
					kolejnoscAktywnejCzynnosci);
		}

		if (opis != null) {
			outState.putString(KLUCZ_OPIS_ZADANIA, opis);
		}

		if (godzinaStr != null) {
			outState.putString(KLUCZ_GODZINA_ZADANIA, godzinaStr);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the views are looked up later in onActivityCreated through
		// getView, once the host activity exists.
		View v = inflater.inflate(R.layout.f_trasowki_wybrane_czynnosci_do_zadania,
				null);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Both need the host activity, so they are set here; the cast throws ClassCastException if
		// the fragment is hosted by anything other than TrasowkiActivity.
		formatowanie = new Formatowanie(this.getActivity());
		trasowkiActivity = (TrasowkiActivity) this.getActivity();

		/** najpierw pobieramy argumenty */

		Bundle args = getArguments();
		// The task must be in the arguments: the lines below call its methods without a null
		// check, e.g. getDataPlan for the default hour.
		edytowaneZadanie = (Trasowka) args.getSerializable("trasowkaEdytowaneZadanie");
		noweZadanie = args.getBoolean("trasowkaNoweZadanie");

		/**
		 * potem bundle ze zdarzenia onSaveInstanceState tak, aby wartosc z
		 * onSaveInstanceState byla wartoscia nadrzedna.
		 */
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KLUCZ_KOLEJNOSC_AKTYWNEJ_CZYNNOSCI)) {
			kolejnoscAktywnejCzynnosci = (Integer) savedInstanceState
					.getSerializable(KLUCZ_KOLEJNOSC_AKTYWNEJ_CZYNNOSCI);
		} else {
			kolejnoscAktywnejCzynnosci = null;
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(KLUCZ_GODZINA_ZADANIA)) {
			godzinaStr = savedInstanceState.getString(KLUCZ_GODZINA_ZADANIA);
		} else {
			godzinaStr = formatowanie.godzToStr(edytowaneZadanie.getDataPlan());
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(KLUCZ_OPIS_ZADANIA)) {
			opis = savedInstanceState.getString(KLUCZ_OPIS_ZADANIA);
		} else {
			opis = edytowaneZadanie.getOpis();
		}

		// Utworz linkowanie widokow
		View v = getView();
		wybraneCzynnosciListView = (ListView) v
				.findViewById(R.id.trasowki_wybrane_czyn_list);

		zapiszBtn = (Button) v.findViewById(R.id.trasowki_wybrane_czyn_zapisz_btn);

		dodajCzynnosciBtn = (Button) v
				.findViewById(R.id.trasowki_wybrane_czyn_dodaj_btn);

		anulujBtn = (Button) v.findViewById(R.id.trasowki_wybrane_czyn_anuluj_btn);

		godzinaEditText = (EditText) v
				.findViewById(R.id.trasowki_wybrane_czyn_godzina_text);

		opisEditText = (EditText) v
				.findViewById(R.id.trasowki_wybrane_czyn_opis_tresc_text);

		opisEditText.setText(opis);
		
		godzinaEditText.setText(godzinaStr);

		// The hour is picked through a dialog on click, and the picker's result is written back
		// into this field.
		godzinaEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wyborGodziny();
			}
		});

		/** kazdej czynnosci ma byc nadana odpowiednia kolejnosc */
		List<Integer> kolejnoscEdytowanychCzynnosci = new ArrayList<Integer>();

		// Renumbers so that the activity at index i carries kolejnosc i+1, which the adapter
		// relies on to turn a number back into an index (number minus one). Numbers [null, 5, 3]
		// become [1, 2, 3]: the first two are marked for synchronization and, when they had no
		// sync type, for a full update, while the third stays untouched. Activities marked DELETE
		// still get a number but are left out of the visible list, so with the middle one deleted
		// the adapter receives [1, 3].
		if (this.edytowaneZadanie.getCzynnosci() != null) {
			for (int i = 0; i < this.edytowaneZadanie.getCzynnosci().size(); i++) {
				Czynnosc c = this.edytowaneZadanie.getCzynnosci().get(i);

				/**
				 * jesli kolejnosc w liscie nie bedzie taka sama, jak
				 * kolejnosc czynnosci, to ma byc wprowadzona akutalizacja
				 * czynnosci
				 */

				if (c.getKolejnosc() == null
						|| c.getKolejnosc() != (i + 1)) {
					c.setKolejnosc(i + 1);
					c.setSynchStatus(SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI
							.getKod());

					/**
					 * jezeli typ synchronizacji nie byl jeszcze okreslony, to
					 * czynnosc ma zostac oznaczona do aktualizacji
					 */
					if (c.getSynchTyp() == null) {
						c.setSynchTyp(SYNCH_TYP.UPDATE_WSZYSTKICH_POL);
					}

				}

				/** czynnosci do usuniecia nie powinny zostac wyswietlone */
				if (!(SYNCH_TYP.DELETE.getKod().equals(c.getSynchTyp()))) {
					kolejnoscEdytowanychCzynnosci.add(c.getKolejnosc());
				}

			}
		}

		/**
		 * jesli lista jest pusta, to wyswietlona zostanie notatka, ze nie
		 * ma czynnosci do wyswietlenia
		 */
		if (edytowaneZadanie.getCzynnosci() == null
				|| edytowaneZadanie.getCzynnosci().size() == 0) {
			// The check is on the full list, so a task whose activities are all marked for
			// deletion shows neither this toast nor any row.
			Toast toast = Toast.makeText(getActivity(),
					R.string.trasowki_brak_czynnosci_dla_zadania, Toast.LENGTH_SHORT);
			toast.show();
		}

		// The number list is passed as the same object, so the adapter's deletions and moves
		// change it in place; when the task has no activities it is empty and the adapter never
		// reads the null activity list.
		wybraneCzynnosciAdapter = new WybraneCzynnosciDoZadaniaListAdapter(
				edytowaneZadanie, kolejnoscEdytowanychCzynnosci, getActivity(), trasowkiActivity,
				kolejnoscAktywnejCzynnosci);

		wybraneCzynnosciListView.setAdapter(wybraneCzynnosciAdapter);

		zapiszBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Date dataPlanZadania = edytowaneZadanie.getDataPlan();

					Calendar c = Calendar.getInstance();
					c.setTime(dataPlanZadania);

					opis = opisEditText.getText().toString();
					godzinaStr = godzinaEditText.getText().toString();
					
					// The new plan is built by formatting the old plan's date with dateToStr,
					// appending a space and the typed hour, and parsing that with strToCzasDate;
					// if the text does not parse, the catch shows a toast and nothing is saved or
					// navigated.
					Date dataZNowaGodzina = formatowanie.strToCzasDate(formatowanie
							.dateToStr(dataPlanZadania)
							+ " "
							+ godzinaStr);

					Log.d("edycjaZadania", TAG + ", zapisz click, data: "
							+ dataZNowaGodzina.toLocaleString() + "    opis: " + opis);

					edytowaneZadanie.setDataPlan(dataZNowaGodzina);
					edytowaneZadanie.setOpis(opis);

					/** zapisz zmiany w zadaniu */
					trasowkiActivity.dodajNadpiszZadanie(edytowaneZadanie);

					// Data are reloaded only after dodajNadpiszZadanie has stored the task, and
					// the task list is shown last.
					trasowkiActivity.pobierzTrasowkiCzynnosciDane();

					trasowkiActivity.pokazTrasowki();
				} catch (ParseException e) {
					Toast.makeText(getActivity(), R.string.trasowki_bledny_format_daty,
							Toast.LENGTH_SHORT).show();
					Log.e(TAG, e.getMessage());
					e.printStackTrace();
				}
			}
		});

		anulujBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				/**
				 * Bez zadnych zapisow cofa sie do poprzedniego widoku
				 */

				trasowkiActivity.pobierzTrasowkiCzynnosciDane();
				trasowkiActivity.pokazTrasowki();
			}
		});

		dodajCzynnosciBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				trasowkiActivity.pokazDodajCzynnosciDialog(edytowaneZadanie, false);

			}
		});

	}

	/**
	 * Returns null until onActivityCreated has created the adapter.
	 */
	public WybraneCzynnosciDoZadaniaListAdapter getWybraneCzynnosciAdapter() {
		return wybraneCzynnosciAdapter;
	}

	/**
	 * Reads the current hour text, parses it joined to today's date only to extract hour and
	 * minute, and opens a 24-hour TimePickerDialog preset to them; if the text does not parse, the
	 * error is logged and no picker appears.
	 */
	private void wyborGodziny() {

		try {
			godzinaStr = godzinaEditText.getText().toString();
			Calendar c = Calendar.getInstance();
			c.setTime(formatowanie.strToCzasDate(formatowanie.dateToStr(c.getTime()) + " "
					+ godzinaStr));
			int godzina = c.get(Calendar.HOUR_OF_DAY);
			int minuta = c.get(Calendar.MINUTE);

			TimePickerDialog dial = new TimePickerDialog(getActivity(),
					mTimeSetListener, godzina, minuta, true);

			dial.show();

		} catch (ParseException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Builds the chosen time on the task's planned day with seconds and milliseconds cleared,
	 * formats it as an hour string and asks TrasowkiActivity for the available hour for that day
	 * and time. When both strings match, the field is updated at once; otherwise a confirmation
	 * dialog appears and the field changes only if the user confirms. The task itself is not
	 * touched here, since the field's text is applied on save.
	 */
	private final TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			try {

				Calendar d = Calendar.getInstance();
				d.setTime(edytowaneZadanie.getDataPlan());
				
				
				d.set(Calendar.HOUR_OF_DAY, hourOfDay);
				d.set(Calendar.MINUTE, minute);
				d.set(Calendar.SECOND, 0);
				d.set(Calendar.MILLISECOND, 0);
				
				// Final so that the confirmation callback below can capture it.
				final String czasStr = formatowanie.godzToStr(d.getTime());
				
				/** dostepna jest godzina */
				String dostepnyCzasStr = trasowkiActivity.getDostepnaGodzinaStr(edytowaneZadanie.getDataPlan(),
							d.getTime());
				
				Log.d("godzinaSpr", "uzytkownikEdycja " + czasStr +
						"| dostepna: " + dostepnyCzasStr);

					
				/** sprawdz czy dostepna godzina jest identyczna jak wybrana przez uzytkpwnika*/
				if(czasStr.equals(dostepnyCzasStr) ){
					godzinaEditText.setText(czasStr);
				}else{
					/** jesli dostepna godzina nie odpowiada wybranej przez uzytkownika, poniewaz
					 * jest zajeta, to pokaz komunikat przed zmiana godziny*/
					Komunikaty.potwierdzenie(getActivity(),
							getString(R.string.trasowki_godzina_niedostepna),
							new DialogInterface.OnClickListener() {
										
								@Override
								public void onClick(DialogInterface dialog, int which) {
									godzinaEditText.setText(czasStr);									
								}
							});
				}

				
			} catch (ParseException e) {

				/** Tego nie powinien pojawic sie nigdy - wyjatek */
				Toast toast = Toast.makeText(getActivity(),
						R.string.trasowki_bledny_format_daty, Toast.LENGTH_SHORT);
				toast.show();
				Log.e(TAG,
						"WybraneCzynnosciDoZadania zapisz Click, blad w formatowaniu godziny");
			}
		}

	};

}
