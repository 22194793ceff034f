/*
 * Runs the screen for adding a route task of type PH visit, KH work or phone call, with clients, a
 * date, a time and a description. onActivityCreated binds the views, refills them from the state
 * held by TrasowkiActivity through uaktualnijWidok, and only then registers listeners. Every edit
 * ends in updateUi, which redraws the client text, the visibility of the inputs, the OK button and
 * the radio buttons, and most edits also push getStan() back to the activity. On OK, a non-PH task
 * whose client count is not one is saved once per client through Czekacz. Any other case builds
 * one task and hands it to the activity's dialog for adding activities.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.trasowki.STATUS_ZADANIA;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.trasowki.Trasowka.TYP_ZADANIA;
import pl.fenvidor.pm.base.android.utils.Czekacz;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

/**
 * Fragment do dodawania zadania
 */
public class DodajZadanieFragment extends Fragment {

	/** Tag uzywany w logach */
	private static final String TAG = "DodajZadanieFragment";

	@SuppressWarnings("unused")
	/** Klucz dla klienta */
	private static final String kluczKlient = "klient";

	@SuppressWarnings("unused")
	/** Klucz dla typu zadania (PH, KH, telefon) */
	private static final String kluczTypZadania = "typZadania";

	/** Aktywnosc ktora zawiera fragment */
	private TrasowkiActivity trasowkiActivity;

	/** Radio button do zaznaczania zadania typu PH */
	private RadioButton wizytaRadioBtn;

	/** Radio button do zaznaczania zadania typu praca KH */
	private RadioButton pracaKHRadioBtn;

	/** Radio button do zaznaczania zadania typu telefon */
	private RadioButton telefonRadioBtn;

	/** Textview do wyboru klienta */
	private TextView klientWybranyEditText;

	/** Edittext z tresca opisu zadania */
	private EditText opisEditText;

	/** Edittext do wyboru godziny zadania */
	private EditText godzinaEditText;

	/** Edittext do wyboru daty zadania */
	private EditText dataPlanZadaniaEditText;

	/** Button ktory zatwierdza dodawanie zadania */
	private Button okBtn;

	/** Button ktory zwraca do poprzedniego widoku */
	private Button anulujBtn;

	/** Klasa do obslugi formatowania danych */
	private Formatowanie formatowanie;

	/** Aktualnie ustawiony typ zadania */
	private TYP_ZADANIA typZadania;

	/** Lista klientow */
	private List<KlientInterface> klienci;

	/**
	 * Listener daty, ustawia date, sprawdza czy wybrana data jest nie wczesniejsza niz data graniczna
	 * oraz wyswietla date
	 */
	private final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// Clamps the picked day to a lower bound and writes it to the date field. The bound is
		// today at midnight, or tomorrow at midnight when more than one client is chosen and the
		// type is not PH. For example, picking two days ago shows today. With three KH clients,
		// picking today shows tomorrow.
		@Override
		public void onDateSet(final DatePicker view, final int year, final int monthOfYear,
				final int dayOfMonth) {
			Calendar d = Calendar.getInstance();

			Calendar dataGraniczna = Calendar.getInstance();

			dataGraniczna.set(Calendar.HOUR_OF_DAY, 0);
			dataGraniczna.set(Calendar.MINUTE, 0);
			dataGraniczna.set(Calendar.SECOND, 0);
			dataGraniczna.set(Calendar.MILLISECOND, 0);

			if (klienci != null && klienci.size() > 1
					&& !typZadania.equals(TYP_ZADANIA.ZADANIE_PH)) {
				// 24*60*60*1000 = 86,400,000 ms, one day added to the midnight bound.
				dataGraniczna.setTime(new Date(dataGraniczna.getTimeInMillis() + (24 * 60 * 60 * 1000)));
			}

			// d keeps the current time of day, so a pick of today is never before today's midnight
			// and is kept as is.
			d.set(year, monthOfYear, dayOfMonth);

			final String dataStr;

			if (d.before(dataGraniczna)) {
				dataStr = DodajZadanieFragment.this.formatowanie.dateToStr(dataGraniczna.getTime());
			} else {
				dataStr = DodajZadanieFragment.this.formatowanie.dateToStr(d.getTime());
			}

			DodajZadanieFragment.this.dataPlanZadaniaEditText.setText(dataStr);

			// The state is pushed to the activity after each change, so the values survive when
			// this fragment is rebuilt.
			DodajZadanieFragment.this.updateUi();
			DodajZadanieFragment.this.trasowkiActivity.setStanDodajZadanieFragment(DodajZadanieFragment.this.getStan());
		}
	};

	/**
	 * Listener czasu do wyboru godziny, sprawdza czy wybrana godzina jest dostepna, oraz
	 * wyswietla godzine
	 */
	private final TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		// Builds today with the picked hour and minute and formats it as text. It then asks the
		// activity for the available hour on the day in the date field. When that hour equals the
		// pick, the time is set at once. Otherwise the user is asked to confirm, and on confirm
		// the picked time is still set. An unparsable date field ends in a toast and leaves the
		// time unchanged.
		@Override
		public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
			try {
				Calendar d = Calendar.getInstance();

				d.set(Calendar.HOUR_OF_DAY, hourOfDay);
				d.set(Calendar.MINUTE, minute);
				d.set(Calendar.SECOND, 0);
				d.set(Calendar.MILLISECOND, 0);

				final String czasStr;

				czasStr = DodajZadanieFragment.this.formatowanie.godzToStr(d.getTime());

				final String dataStr = DodajZadanieFragment.this.dataPlanZadaniaEditText.getText()
						.toString();
				final Date dataZadania = DodajZadanieFragment.this.formatowanie.strToDate(dataStr);

				final String dostepnyCzasStr = DodajZadanieFragment.this.trasowkiActivity.getDostepnaGodzinaStr(dataZadania, d.getTime());

				Log.d("godzinaSpr", "uzytkownikDodaj " + czasStr + "| dostepna: "
						+ dostepnyCzasStr);

				// The comparison is on formatted text, so it works at the precision of godzToStr.
				if (czasStr.equals(dostepnyCzasStr)) {
					DodajZadanieFragment.this.godzinaEditText.setText(czasStr);
					DodajZadanieFragment.this.updateUi();
					DodajZadanieFragment.this.trasowkiActivity.setStanDodajZadanieFragment(DodajZadanieFragment.this.getStan());
				} else {
					Komunikaty.potwierdzenie(DodajZadanieFragment.this.getActivity(),
							getString(R.string.trasowki_godzina_niedostepna),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, final int which) {
									DodajZadanieFragment.this.godzinaEditText.setText(czasStr);
									DodajZadanieFragment.this.updateUi();
									DodajZadanieFragment.this.trasowkiActivity.setStanDodajZadanieFragment(DodajZadanieFragment.this.getStan());
								}
							});
				}
			} catch (final ParseException e) {
				Toast.makeText(DodajZadanieFragment.this.getActivity(), R.string.trasowki_bledny_format_daty,
						Toast.LENGTH_SHORT).show();
				Log.e(TAG, "okBtn Click, blad w formatowaniu godziny");
			}

		}

	};

	/**
	 * Konstruktor
	 */
	public DodajZadanieFragment() {
		super();
		Log.d(TAG, "konstruktor pocz");

		// inicjalizacja podstawowego ustawienia typu zadania
		this.typZadania = TYP_ZADANIA.PRACA_KH;

		Log.d(TAG, "konstruktor kon typZadania=" + this.typZadania);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);

		// getActivity() must be a TrasowkiActivity, or this cast throws ClassCastException.
		this.trasowkiActivity = (TrasowkiActivity) getActivity();
		View v = getView();

		this.wizytaRadioBtn = (RadioButton) v.findViewById(R.id.trasowki_dod_zad_wizyta_radio);
		this.pracaKHRadioBtn = (RadioButton) v.findViewById(R.id.trasowki_dod_zad_praca_kh_radio);
		this.telefonRadioBtn = (RadioButton) v.findViewById(R.id.trasowki_dod_zad_telefon_radio);

		this.klientWybranyEditText = (EditText) v
				.findViewById(R.id.trasowki_dod_zad_klient_nazwa_text);
		this.opisEditText = (EditText) v.findViewById(R.id.trasowki_dod_zad_opis_tresc_text);
		this.godzinaEditText = (EditText) v.findViewById(R.id.trasowki_dod_zad_godzina_text);
		this.dataPlanZadaniaEditText = (EditText) v.findViewById(R.id.trasowki_dod_zad_data_text);

		this.okBtn = (Button) v.findViewById(R.id.trasowki_dod_zad_ok_btn);
		this.anulujBtn = (Button) v.findViewById(R.id.trasowki_dod_zad_anuluj_btn);

		// The views and formatowanie must exist before uaktualnijWidok runs, because it fills them
		// and calls updateUi.
		this.formatowanie = new Formatowanie(getActivity());

		// A null state skips the whole restore, which leaves the fields empty and typZadania at
		// its default.
		uaktualnijWidok(this.trasowkiActivity.getStanDodajZadanieFragment());

		// These listeners are added after the restore, so the setChecked calls inside that
		// restore's updateUi do not reach them. Later, updateUi checks a button that is already
		// checked, which fires no change and so does not loop.
		this.wizytaRadioBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				if (isChecked) {
					DodajZadanieFragment.this.typZadania = TYP_ZADANIA.ZADANIE_PH;
					DodajZadanieFragment.this.updateUi();

				}
			}
		});

		this.pracaKHRadioBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				if (isChecked) {
					DodajZadanieFragment.this.typZadania = TYP_ZADANIA.PRACA_KH;
					DodajZadanieFragment.this.updateUi();
				}
			}
		});

		this.telefonRadioBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				if (isChecked) {
					DodajZadanieFragment.this.typZadania = TYP_ZADANIA.TELEFON;
					DodajZadanieFragment.this.updateUi();
				}
			}
		});
		this.klientWybranyEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The state is saved before the multi-select client search opens, so the entered
				// values can be restored when this screen comes back.
				DodajZadanieFragment.this.trasowkiActivity.setStanDodajZadanieFragment(getStan());
				boolean wielokrotnyWybor = true;
				DodajZadanieFragment.this.trasowkiActivity.pokazKlienciSzukacz(wielokrotnyWybor);
			}
		});

		this.dataPlanZadaniaEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				wyborDaty();
			}
		});

		this.godzinaEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				wyborGodziny();
			}
		});

		this.anulujBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Returns to the route list without saving anything.
				DodajZadanieFragment.this.trasowkiActivity.pokazTrasowki();
			}
		});

		this.okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				final String godzinaStr = DodajZadanieFragment.this.godzinaEditText.getText()
						.toString();
				final String dataStr = DodajZadanieFragment.this.dataPlanZadaniaEditText.getText()
						.toString();

				// Chooses the "PH" or "A" value passed to the Trasowka constructor below, based on
				// the logged-in user's type.
				final boolean uzytkownikPh = ((PmApplicationInterface) DodajZadanieFragment.this.getActivity().getApplication()).getUzytkownik().isTypuPhMobiz();

				try {
					// This branch covers non-PH types whose client count is not exactly one.
					// Because updateUi enables OK for KH and phone only with at least one client,
					// an enabled button reaches this branch with two or more clients.
					if (!DodajZadanieFragment.this.typZadania.equals(TYP_ZADANIA.ZADANIE_PH)
							&& (DodajZadanieFragment.this.klienci == null || DodajZadanieFragment.this.klienci.size() != 1)) {

						// For each client, the runnable parses the date, takes the activity's
						// first available hour for it, and builds a task with that client's code
						// and short name. It attaches the fixed activities, saves the task and
						// reloads the data. After the loop it shows the route list. The
						// description field is hidden in this mode and is not used.
						final Runnable r = new Runnable() {

							@Override
							public void run() {

								try {
									Trasowka noweZadanie;
									String opis = null;
									for (KlientInterface klient : DodajZadanieFragment.this.klienci) {
										final String dataStr = DodajZadanieFragment.this.dataPlanZadaniaEditText.getText().toString();

										final Date dataZadania = DodajZadanieFragment.this.formatowanie.strToDate(dataStr);

										// A null time asks the activity for its available hour on
										// that date. The data reload comes later in the same pass,
										// before the next client's hour is requested.
										final Date dataPlan = DodajZadanieFragment.this.zwalidowanaDataGodzina(dataStr, DodajZadanieFragment.this.trasowkiActivity.getDostepnaGodzinaStr(dataZadania, null));

										final Integer kodKlienta = klient.getKod();

										noweZadanie = new Trasowka(null, null, null,
												kodKlienta, dataPlan, null, null, DodajZadanieFragment.this.typZadania.equals(TYP_ZADANIA.PRACA_KH), null,
												uzytkownikPh ? "PH" : "A", opis, null, null, null,
												null, STATUS_ZADANIA.NOWE.getKodStatusWyk(), null, null, null,
												null, null,
												PLANOWANE_Z_PDA_TRYB.Z_PLANU_PRACY.getKod(), null,
												klient == null ? null : klient.getSkrot(),
												SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod(), null,
												null, "I", null);

										List<Integer> kodyCzynnosciDoDodania = DodajZadanieFragment.this.trasowkiActivity.getStaleCzynnosciDoZadania(noweZadanie);

										DodajZadanieFragment.this.trasowkiActivity.dolaczCzynnosciDoZadania(noweZadanie,
												kodyCzynnosciDoDodania);

										DodajZadanieFragment.this.trasowkiActivity.dodajNadpiszZadanie(noweZadanie);
										DodajZadanieFragment.this.trasowkiActivity.pobierzTrasowkiCzynnosciDane();
									}

									DodajZadanieFragment.this.trasowkiActivity.pokazTrasowki();
									
								} catch (ParseException e) {
									Toast.makeText(DodajZadanieFragment.this.getActivity(), R.string.trasowki_bledny_format_daty,
											Toast.LENGTH_SHORT).show();
									Log.e(TAG, "okBtn Click, blad w formatowaniu godziny RUN WATEK");
								}

							}
						};

						Czekacz.wykonaj(DodajZadanieFragment.this.getActivity(), r);

					} else {

						// One task is built from the date and time fields. It is refused with a
						// toast when it lies before the current moment.
						Date dataPlan = DodajZadanieFragment.this.zwalidowanaDataGodzina(dataStr, godzinaStr);

						if (dataPlan.before(Calendar.getInstance().getTime())) {
							Toast.makeText(DodajZadanieFragment.this.getActivity(),
									R.string.trasowki_wczesniejsza_data,
									Toast.LENGTH_SHORT).show();

						} else {
							String opis = DodajZadanieFragment.this.opisEditText.getText()
									.toString();

							// A PH task carries no client. Otherwise this branch means exactly one
							// client, so index 0 is that client.
							Integer kodKlienta = DodajZadanieFragment.this.typZadania.equals(TYP_ZADANIA.ZADANIE_PH) ? null
									: DodajZadanieFragment.this.klienci.get(0).getKod();

							String klientSkrot = (DodajZadanieFragment.this.typZadania.equals(TYP_ZADANIA.ZADANIE_PH)) ? null
									: (DodajZadanieFragment.this.klienci.get(0).getSkrot());

							Trasowka noweZadanie = new Trasowka(null, null, null,
									kodKlienta, dataPlan, null, null, DodajZadanieFragment.this.typZadania.equals(TYP_ZADANIA.PRACA_KH), null,
									uzytkownikPh ? "PH" : "A", opis, null, null, null,
									null, STATUS_ZADANIA.NOWE.getKodStatusWyk(), null, null, null,
									null, null,
									PLANOWANE_Z_PDA_TRYB.Z_PLANU_PRACY.getKod(), null, klientSkrot,
									SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod(), null,
									null, "I", null);

							// This task is not saved here. It becomes the edited task and moves on
							// to the activities dialog, with quick adding off.
							DodajZadanieFragment.this.trasowkiActivity.setEdytowaneZadanie(noweZadanie);

							boolean szybkieDodawanie = false;
							DodajZadanieFragment.this.trasowkiActivity.pokazDodajCzynnosciDialog(noweZadanie, szybkieDodawanie);
						}

					}
				} catch (final ParseException e) {
					Toast.makeText(DodajZadanieFragment.this.getActivity(), R.string.trasowki_bledny_format_daty,
							Toast.LENGTH_SHORT).show();
					Log.e(TAG, "okBtn Click, blad w formatowaniu godziny");
				}
			}
		});

		updateUi();

		Log.d(TAG, "onActivityCreated koniec");

	}

	/**
	 * Metoda ustawia liste klientow na ktorych maja zostac dodane zadania
	 * 
	 * @param klienci
	 *            lista klientow
	 */
	public void ustawKlientow(final List<KlientInterface> klienci) {
		// Needs the view to exist, since updateUi reads it through getView().
		this.klienci = klienci;
		updateUi();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// The layout is inflated without a parent, so its root layout parameters are not applied
		// from a container.
		View v = inflater.inflate(R.layout.f_trasowki_dodaj_zadanie, null);
		return v;
	}

	/**
	 * Metoda uaktualniajaca uklad
	 */
	public void updateUi() {

		// OK is enabled only when the type is PH, or KH or phone with at least one client, and
		// both the date and time texts pass the Formatowanie checks. This method needs the view
		// and all fields bound, and typZadania must not be null.
		Log.d(TAG, "typZadania: " + (this.typZadania == null ? "null" : this.typZadania.toString()));

		LinearLayout layoutWyborKlienta = (LinearLayout) getView().findViewById(
				R.id.trasowki_wybor_klienta_layout);

		if (this.klienci != null && this.klienci.size() > 0) {

			String tekst = "";
			// Joins the short names with ", " and then cuts the last two characters. For example,
			// "A", "B" gives "A, B, " and then "A, B".
			for (KlientInterface k : this.klienci) {
				tekst += k.getSkrot() + ", ";
			}
			if (!tekst.equals("")) {
				tekst = tekst.substring(0, tekst.length() - 2);
			}
			this.klientWybranyEditText.setText(tekst);
		} else {
			this.klientWybranyEditText.setText("");
		}

		// jesli wielu klientow i typ zadania inny niz ZADANIE_PH
		if(this.klienci != null && this.klienci.size() > 1 
				&& !this.typZadania.equals(TYP_ZADANIA.ZADANIE_PH)){
			// nie pokazuj wybor opisu
			getView().findViewById(R.id.trasowki_dod_zad_opis_layout).setVisibility(View.GONE);
			// nie pokazuj wybor godziny
			this.godzinaEditText.setVisibility(View.GONE);
		}else{
			getView().findViewById(R.id.trasowki_dod_zad_opis_layout).setVisibility(View.VISIBLE);
			// pokaz wybor godziny
			this.godzinaEditText.setVisibility(View.VISIBLE);
		}

		// The client picker appears only for KH work and phone tasks, because a PH task carries no
		// client.
		if (this.typZadania.equals(TYP_ZADANIA.PRACA_KH) || this.typZadania.equals(TYP_ZADANIA.TELEFON)) {
			layoutWyborKlienta.setVisibility(View.VISIBLE);
		} else {
			layoutWyborKlienta.setVisibility(View.GONE);
		}

		// czy pojedynczy klient wybrany
		final boolean jedenKlient;
		if (this.klienci != null && this.klienci.size() == 1) {
			jedenKlient = true;
		} else {
			jedenKlient = false;
		}

		// czy co najmniej dwoch klientow wybranych
		final boolean wieluKlientow;
		if (this.klienci != null && this.klienci.size() > 1) {
			wieluKlientow = true;
		} else {
			wieluKlientow = false;
		}

		// ustawienie godz. na 23:59:59 tego samego dnia
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);

		try {
			Date dataEdit = this.formatowanie.strToDate(this.dataPlanZadaniaEditText.getText()
					.toString());
			dataEdit.after(c.getTime());
		} catch (final ParseException e) {
			Log.e(TAG, e.getMessage());
		}

		// jesli typ zadania wizyta, dowolnie poprawne
		// jesli typ zadania nie wizyta, to co najmniej jeden klient
		this.okBtn.setEnabled( (((this.typZadania.equals(TYP_ZADANIA.PRACA_KH) || this.typZadania
				.equals(TYP_ZADANIA.TELEFON)) && (jedenKlient || wieluKlientow)) || this.typZadania
				.equals(TYP_ZADANIA.ZADANIE_PH))
				&& this.formatowanie.poprawnaDataStr(this.dataPlanZadaniaEditText.getText()
						.toString())
				&& this.formatowanie.poprawnaGodzinaStr(this.godzinaEditText.getText().toString()));

		// Keeps the radio group in line with typZadania after the type was set from code, for
		// example by a restore.
		switch (this.typZadania) {
		case PRACA_KH:
			this.pracaKHRadioBtn.setChecked(true);
			break;
		case TELEFON:
			this.telefonRadioBtn.setChecked(true);
			break;
		case ZADANIE_PH:
			this.wizytaRadioBtn.setChecked(true);
			break;
		}
	}

	/**
	 * Metoda zwraca wartosci wszystkich skladnikow fragmentu jako obiekt
	 * DodajZadanieFragmentStan
	 * 
	 * @return stan DodajZadanieFragmentStan
	 */
	public DodajZadanieFragmentStan getStan() {

		// Snapshots the texts as they stand, even when unparsable, together with the type and the
		// current client list.
		String opis = this.opisEditText.getText().toString();
		String godzina = this.godzinaEditText.getText().toString();
		String dataPlan = this.dataPlanZadaniaEditText.getText().toString();

		return new DodajZadanieFragmentStan(this.typZadania, this.klienci, opis,
				godzina, dataPlan);
	}

	/**
	 * Tworzy obiekt daty z godziny i daty podanej jako 2 pola tekstowe
	 * 
	 * @param dataStr
	 *            String z data
	 * @param godzStr
	 *            String z godzina
	 * @return Obiekt Date stworzony z wartosci z pol tekstowych
	 * @throws ParseException
	 *             W razie blednego formatu wartosci
	 */
	public Date zwalidowanaDataGodzina(final String dataStr, final String godzStr)
			throws ParseException {
		final String godzinaStr = this.godzinaEditText.getText().toString();

		// Joins the date and the time with one space and parses the result as one value. The time
		// comes from godzStr, so a caller can supply an hour other than the one in the field.
		final String dataStrTmp = dataStr + " " + godzStr;

		return this.formatowanie.strToCzasDate(dataStrTmp);
	}

	/**
	 * Pokaz okno dialogowe wyboru daty, o dacie i godzinie jak w wybranym przez
	 * uzytkownika polu ekranowym
	 */
	private void wyborDaty() {
		// Opens the picker on the entered date and time, or on now when that moment is already
		// past. When the fields do not parse, only a log line is written and no dialog appears.
		final String godzinaStr = this.godzinaEditText.getText().toString();
		final String dataStr = this.dataPlanZadaniaEditText.getText().toString();

		try {
			final Calendar dzis = Calendar.getInstance();
			final Date tmpData = zwalidowanaDataGodzina(dataStr, godzinaStr);
			dzis.setTime(tmpData.before(dzis.getTime()) ? dzis.getTime() : tmpData);
			final int rok = dzis.get(Calendar.YEAR);
			final int miesiac = dzis.get(Calendar.MONTH);
			final int dzien = dzis.get(Calendar.DAY_OF_MONTH);

			final DatePickerDialog dial = new DatePickerDialog(getActivity(), this.mDateSetListener,
					rok, miesiac, dzien);
			dial.show();
		} catch (final ParseException e) {
			Log.e(TAG, "wyborDaty(), blad w zwalidowanaDataGodzina(): " + dataStr + " " + godzinaStr);
		}
	}

	/**
	 * Pokaz okno dialogowe wyboru godziny, o godzinie jak w wybranym przez
	 * uzytkownika polu ekranowym
	 */
	private void wyborGodziny() {

		// Opens a 24-hour picker on the hour and minute of the entered fields. A parse error only
		// logs and shows no dialog.
		try {
			final Calendar c = Calendar.getInstance();
			final String godzinaStr = this.godzinaEditText.getText().toString();
			final String dataStr = this.dataPlanZadaniaEditText.getText().toString();
			c.setTime(zwalidowanaDataGodzina(dataStr, godzinaStr));
			final int godzina = c.get(Calendar.HOUR_OF_DAY);
			final int minuta = c.get(Calendar.MINUTE);

			final TimePickerDialog dial = new TimePickerDialog(getActivity(), this.mTimeSetListener,
					godzina, minuta, true);
			dial.show();
		} catch (final ParseException e) {
			Log.e(TAG, "wyborGodziny(), blad w zwalidowanaDataGodzina()");
		}
	}

	/**
	 * Uaktualnia widok na podstawie obiektu DodajZadanieFragmentStan przekazanego
	 * przez parametr. Zawiera informacje o dacie, godzinie itd. wybrane przez
	 * uzytkownika.
	 * 
	 * @param stan
	 *            obiekt DodajZadanieFragmentStan
	 */
	public void uaktualnijWidok(final DodajZadanieFragmentStan stan) {
		try {
			if (stan != null) {

				// The activity's client list is taken as is and may be null.
				this.klienci = stan.getKlienci();

				Log.d("wielokrotnyWybor",
						"DodajZadanieFragment, uaktualnijWidok(stan), klienci size: "
								+ (this.klienci != null ? this.klienci.size() : "null"));

				// A stored null type falls back to KH work, the same default the constructor sets.
				if (stan.getTypZadania() == null) {
					this.typZadania = TYP_ZADANIA.PRACA_KH;
				} else {
					this.typZadania = stan.getTypZadania();
				}

				this.opisEditText.setText(stan.getOpis() == null ? "" : stan.getOpis());


				// zaokraglanie godz. do 0:00:00 dzisiaj, a przy wielu klientach
				// (poza ZADANIE_PH) do 0:00:00 nastepnego dnia
				Calendar c = Calendar.getInstance();
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MILLISECOND, 0);

				if (this.klienci != null && this.klienci.size() > 1
						&& !this.typZadania.equals(TYP_ZADANIA.ZADANIE_PH)) {
					c.setTime(new Date(c.getTimeInMillis() + (24 * 60 * 60 * 1000)));
				}

				Date tmpData;
				// The default date is the later of the activity's route date and that bound. For
				// example, a route date of yesterday gives today, while a route date two days
				// ahead is kept.
				if (this.trasowkiActivity.getDataTrasowek().before(c.getTime())) {
					tmpData = c.getTime();
				} else {
					tmpData = this.trasowkiActivity.getDataTrasowek();
				}

				// A stored date text always wins over the computed default.
				this.dataPlanZadaniaEditText.setText(
						stan.getDataPlan() == null ? this.formatowanie.dateToStr(tmpData)
								: stan.getDataPlan());

				String dataStr = this.dataPlanZadaniaEditText.getText().toString();
				Date dataZadania = this.formatowanie.strToDate(dataStr);

				// A stored time wins. Otherwise the activity proposes the first available hour for
				// the date now in the field.
				this.godzinaEditText.setText(stan.getGodzina() == null ? this.trasowkiActivity.getDostepnaGodzinaStr(dataZadania, null) : stan.getGodzina());

				updateUi();
			}
		} catch (ParseException e) {
			// Fields set before the failing parse keep their new text, and updateUi is skipped.
			Toast.makeText(DodajZadanieFragment.this.getActivity(), R.string.trasowki_bledny_format_daty,
					Toast.LENGTH_SHORT).show();
			Log.e(TAG, "uaktulanijWidok, parse Exception blad w formatowaniu godziny");
		}
	}
}
