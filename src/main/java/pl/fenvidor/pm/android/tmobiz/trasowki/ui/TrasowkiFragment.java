/*
 * Shows the route tasks for one selected day inside TrasowkiActivity and lets the user change the
 * day, add a task, open actions, synchronise, and start or end field work. The activity owns the
 * data. onActivityCreated copies the activity's lists and date, wires the toolbar and buttons,
 * then calls filtrujTrasowki. Every date change also goes through filtrujTrasowki. It writes a
 * changed date back to the activity, asks the activity to reload, and rebuilds the list adapter
 * from the activity's current tasks.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.trasowki.CzynnoscTyp;
import pl.fenvidor.pm.base.android.trasowki.StalaCzynnosc;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

/**
 * Fragment wyświetlający moduł wizyt
 */
public class TrasowkiFragment extends Fragment {
	private static final String TAG = "TrasowkiFragment";
	
	/**
	 * Assigned in onActivityCreated and null before it. The host activity must be a
	 * TrasowkiActivity or the cast there throws ClassCastException.
	 */
	TrasowkiActivity trasowkiActivity; 
	/** Obiekt dostepu do bazy danych */
	private BazaInterface baza;
	private Formatowanie formatowanie;
	/** Lista wizyt */
	List<Trasowka> trasowkiAktualne;
	/**
	 * These three lists are copied from the activity once, in onActivityCreated, and are not
	 * refreshed here when the date changes.
	 */
	List<CzynnoscTyp> czynnosciTypyWszystkie;
	List<StalaCzynnosc> staleCzynnosci;
	List<Czynnosc> czynnosciZDnia;
	/** adapter listy zadań*/
	private TrasowkiZadaniaListAdapter zadaniaAdapter;
	ListView listaZadan;
	
	/** czy włączyć od razu GPS*/
	private boolean odczytGPS;
	
	/**
	 * Data dla ktorej wyswietlone sa trasowki
	 */
	private Date dataTrasowek;
	/**
	 * Listener ustawiajacy date
	 */
	private final DatePickerDialog.OnDateSetListener mTrasowkiDataListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Calendar.getInstance() keeps the current time of day, so the picked date carries the
			// present hour and minute. It will generally not equal the activity's stored date, and
			// filtrujTrasowki then reloads the data. monthOfYear is zero-based like
			// Calendar.MONTH, so picking 5 March arrives as 2.
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, monthOfYear, dayOfMonth);
			dataTrasowek = calendar.getTime();
			filtrujTrasowki();
		}
	};

	@Override
	public void onResume() {
		Log.d("widocznoscDolu", "onResume");
		super.onResume();
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");
		Log.d("MobizActivity", "onActivityCreated start");
		
		super.onActivityCreated(savedInstanceState);
		
		// The activity and formatowanie must be set before anything below that reads the date text
		// or calls filtrujTrasowki.
		trasowkiActivity = (TrasowkiActivity)getActivity();
		formatowanie = new Formatowanie(getActivity());
		baza = ((PmApplicationInterface)getActivity().getApplication()).getBaza();
		
		//pobranie danych z main activity
		trasowkiAktualne = trasowkiActivity.getTrasowkiAktualne();
		czynnosciZDnia = trasowkiActivity.getCzynnosciAktualne();
		czynnosciTypyWszystkie = trasowkiActivity.getCzynnosciTypyWszystkie();
		staleCzynnosci = trasowkiActivity.getStaleCzynnosci();
		// The date is taken from the activity, so the first filtrujTrasowki call sees equal dates
		// and does not trigger a reload.
		dataTrasowek = trasowkiActivity.getDataTrasowek();
		Log.d(TAG, "data fragment onActivityCreated: "+formatowanie.dateToStr(dataTrasowek));
		
		//pobranie obiektów widoku
		View v = getView();
		// listaZadan must be found before filtrujTrasowki, which sets its adapter.
		listaZadan = (ListView) v.findViewById(R.id.trasowki_ListViewZadania);

		filtrujTrasowki();
		
		// The GPS dialog is offered only when the launching intent asked for it and the GPS module
		// is on. The extra is then reset to false in the intent, so recreating the fragment with
		// the same intent does not show the dialog again.
		odczytGPS = getActivity().getIntent().getBooleanExtra("gps", false);
		if (odczytGPS && trasowkiActivity.isModulGPS()){
			((TrasowkiActivity)getActivity()).pokazGpsDialogFrag(null, true, null);
			getActivity().getIntent().putExtra("gps", false);
			odczytGPS = false;
		}
		
		
		/* szukacz */
		ViewGroup szukaczWidok = (ViewGroup)v.findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);
		SzukaczKonfiguracja szukaczKonfiguracja = new SzukaczKonfiguracja(szukaczWidok);
		// The search bar is configured to show only the home, date filter and synchronise views.
		szukaczKonfiguracja.konfigurujSzukacz(SzukaczKonfiguracja.WIDOKI_SZUKACZA.HOME, SzukaczKonfiguracja.WIDOKI_SZUKACZA.FILTR_DATA, SzukaczKonfiguracja.WIDOKI_SZUKACZA.SYNCHRONIZUJ);
		
		// przycisk modułu
		szukaczWidok.findViewById(R.id.szukacz_ImageButtonHome)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
		
		
		//przycisk synchro
		final ImageButton butSynchro = (ImageButton)szukaczWidok.findViewById(R.id.szukacz_ImageButtonSynchronizacja);
		butSynchro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trasowkiActivity.pokazSynchronizacjeTrasowek();
			}
		});
		
		
		//przycisk data
		final TextView dataTextView=(TextView)szukaczWidok.findViewById(R.id.szukacz_TextViewData);
		dataTextView.setText(formatowanie.dateToStr(dataTrasowek));
		dataTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on the currently shown day.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dataTrasowek);
				final int rok = calendar.get(Calendar.YEAR);
				final int miesiac = calendar.get(Calendar.MONTH);
				final int dzien = calendar.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dial = new DatePickerDialog(getActivity(),
						mTrasowkiDataListener, rok, miesiac, dzien);
				dial.show();
			}
		});
		
		//przycisk data dalej
		szukaczWidok.findViewById(R.id.szukacz_ImageButtonDataDalej).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stepping a day changes only the local date. filtrujTrasowki detects the
				// difference and makes the activity reload.
				dataTrasowek = Kalendarz.nastepnyDzien(dataTrasowek);
				filtrujTrasowki();
			}
		});
		
		//przycisk data wstecz
		szukaczWidok.findViewById(R.id.szukacz_ImageButtonDataWstecz).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dataTrasowek = Kalendarz.poprzedniDzien(dataTrasowek);
				filtrujTrasowki();
			}
		});
		
		
		
		//przycisk dodaj zadanie
		Button trasowki_ButtonDodajZadanie = (Button) v.findViewById(R.id.trasowki_ButtonDodajZadanie);
		trasowki_ButtonDodajZadanie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//ustawienie parametrów dodawanego zadania
				trasowkiActivity.setStanDodajZadanieFragment(new DodajZadanieFragmentStan(null, null, null, null, null));
				
				//resetowanie zaznaczonych klientów w dialogu wyboru klienta
				trasowkiActivity.setKodyZaznaczonychKlientow(new ArrayList<>());
				
				trasowkiActivity.pokazDodajZadanie();
			}
		});
		
		//przycisk akcje
		Button trasowki_ButtonAkcje = (Button) v.findViewById(R.id.trasowki_ButtonAkcje);
		trasowki_ButtonAkcje.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Actions are offered for the activity's tasks of the date currently shown, not
				// for the cached trasowkiAktualne.
				trasowkiActivity.pokazDialogAkcje(trasowkiActivity.trasowkiZDnia(dataTrasowek));
			}
		});
		
		//przycisk offline, online
		final ImageButton buttonOff = (ImageButton)v.findViewById(R.id.trasowki_ButtonOff);
		// Despite its name, this is true when field work is not active. A red stop icon is shown
		// while field work runs, and a green play icon otherwise.
		boolean niePracaOffline = !(((MobizApplicationInterface)getActivity().getApplication()).isPracaWTerenie());
		
		if (!niePracaOffline){
			buttonOff.setImageDrawable(getResources().getDrawable(
					R.drawable.off_czerwony));
		}else{
			buttonOff.setImageDrawable(getResources().getDrawable(
					R.drawable.play_aktywny_ziel));
		}
		
		buttonOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field-work state is read again on each click rather than taken from the
				// value captured at creation.
				boolean pop = !(((MobizApplicationInterface)getActivity()
						.getApplication()).isPracaWTerenie());
				if (!pop) {
					Komunikaty.potwierdzenieTakNie(
							getActivity(),
							getActivity().getResources()
									.getString(R.string.dialog_zakonczyc_prace_w_terenie),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// Ending field work. With the GPS module on, this branch only
									// opens the GPS dialog, with stop, for no task and then again
									// for the current task if there is one. Without GPS, it marks
									// the current task stopped and calls stopPracyWTerenie
									// directly.
									Trasowka tAkt = trasowkiActivity.getZadanieAktualneZListy();
										if (trasowkiActivity
												.isModulGPS()) {
											((TrasowkiActivity) getActivity())
													.pokazGpsDialogFrag(
															null,
															false, null);
											if (tAkt != null)
												((TrasowkiActivity) getActivity())
														.pokazGpsDialogFrag(
																tAkt,
																false, null);
										} else {
											if (tAkt != null)
												((TrasowkiActivity) getActivity())
														.zaznaczStopZadania(tAkt);
											((MobizApplicationInterface) getActivity()
													.getApplication())
													.stopPracyWTerenie();
										}
										trasowkiActivity
												.odswiezWidokTrasowek();
										buttonOff
												.setImageDrawable(getResources()
														.getDrawable(
																R.drawable.play_aktywny_ziel));
								}
							},

							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {

									// Answering no to ending field work closes the whole activity.
									getActivity()
											.finish();
								}

							});
				} else {
					Komunikaty.potwierdzenieTakNie(
							getActivity(),
							getActivity().getResources()
									.getString(R.string.dialog_rozpoczac_prace_w_terenie),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
										((MobizApplicationInterface) getActivity()
												.getApplication())
												.startPracyWTerenie();
										if (trasowkiActivity
												.isModulGPS()) {
											((TrasowkiActivity) getActivity())
													.pokazGpsDialogFrag(
															null,
															true, null);
										}
										trasowkiActivity
												.odswiezWidokTrasowek();
										buttonOff
												.setImageDrawable(getResources()
														.getDrawable(
																R.drawable.off_czerwony));
								}
							},

							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
								}

							});
				}

				
			}
			
		});
		
		
		Log.d("TrasowkiActivity", "onActivityCreated koniec");
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");

		// The layout is inflated without a parent. onActivityCreated later finds its views through
		// getView().
		View v = inflater.inflate(R.layout.f_trasowki, null);
		return v;
	}
	
	public void pokazDataPicker(){
	}
	
	/**
	 * Ustawia listę na widoku i zaznacza aktualne zadanie
	 */
	public void filtrujTrasowki(){
		
		((TextView)getActivity().findViewById(R.id.szukacz_TextViewData)).setText(formatowanie.dateToStr(dataTrasowek));
		
		//jesli data zostala zmieniona, wylowanie uaktualnienia danych
		if(!dataTrasowek.equals(trasowkiActivity.getDataTrasowek())){
			trasowkiActivity.setDataTrasowek(dataTrasowek);
			trasowkiActivity.pobierzTrasowkiCzynnosciDane();
		}
		
		// The task list is reread after any reload, and a new adapter is built each time with the
		// current date.
		trasowkiAktualne = trasowkiActivity.getTrasowkiAktualne();
		
		//ustawienie listView z zadaniami
		zadaniaAdapter = new TrasowkiZadaniaListAdapter(trasowkiAktualne, getActivity(), baza, trasowkiActivity, dataTrasowek);
		listaZadan.setAdapter(zadaniaAdapter);
		
		// najechanie na zaznaczone zadanie
		if(Kalendarz.jestDzisiejszaData(trasowkiActivity.getDataTrasowek())){
			Trasowka wizytaAktualna = trasowkiActivity.getZadanieAktualneZListy();
			if (wizytaAktualna != null) {
				int poz = zadaniaAdapter.getItemPosition(wizytaAktualna);
				zadaniaAdapter.setZadanieRozwiniete(new ZadanieNaLiscie(wizytaAktualna.getKod(), true));
				listaZadan.setSelectionFromTop(poz, 0);
			}
		}
		
	}

	public void uaktualnijWidok(){
		
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	
	/**
	 * Zwraca adapter listy zadań
	 * 
	 * @return TrasowkiZadaniaListAdapter
	 */
	public TrasowkiZadaniaListAdapter getZadaniaListAdapter() {
		// This is null before the first filtrujTrasowki call. It is replaced on every date change,
		// so callers should fetch it anew rather than keep it.
		return zadaniaAdapter;
	}
}
