/*
 * Shows the list of synchronization groups and drives the background ServiceSynchronizacja that
 * runs them. The OK button starts, pauses and resumes a run, and the Anuluj button ends it and
 * closes the activity. The shared static status ServiceSynchronizacja.statusSynchronizacji decides
 * the button labels, whether onAttach binds and onDetach unbinds, and whether the screen is built
 * from a fresh queue or from the bound service. While a run is going, a Runnable posted on the
 * handler refreshes the list, progress bar and buttons every UI_UPDATE_DELAY ms, and it shows a
 * summary dialog through the host's SynchronizacjaInterface. rozpoczecieNowejSynchronizacji must
 * start and bind the service before a helper thread waits for onServiceConnected and only then
 * schedules that loop.
 */
package pl.fenvidor.pm.base.android.synchronizacja.ui;

import static pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja.statusSynchronizacji;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;

import pl.fenvidor.pm.base.android.PmAbstractApplication;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.R;
import pl.fenvidor.pm.base.android.backup.BazaBackup;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.GrupaSynchronizacji;
import pl.fenvidor.pm.base.android.synchronizacja.KlasyDoSynchronizacji;
import pl.fenvidor.pm.base.android.synchronizacja.KolejkaTworzenieUtils;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja.STATUS_WYKONANIA;
import pl.fenvidor.pm.base.android.synchronizacja.wyjatki.SynchronizacjaException;

/**
 * Hosted by an activity that must implement SynchronizacjaInterface, since onAttach casts to it;
 * that activity's intent may carry autostart, klasa_synchronizacji and klient extras.
 */
public class SynchronizacjaFragment extends Fragment {

	/**
	 * Used only for error logs; the other Log calls use their own literal tags.
	 */
	private static final String TAG = "SynchronizacjaNewFragment";

	// wskaznik na pozycje podświetlaną jako aktualnie wykonywana
	private int pozycjaAktualna = -1;
	// kod wyniku zwracany po zakończeniu synchornizacji

	private int kodWyniku;
	// zapisanie informacji o tym czy okno podsumownia synchro bylo już wyświetlone
	private boolean pokazPodsumowanieSynchronizacji;
	/**
	 * interwał w milisekundach co jaki uaktualniane sa elementy interfejsu
	 * uzytkownika
	 */
	public static int UI_UPDATE_DELAY = 1000;
	/**
	 * handler do obslugi wątku odpowiedzialnego za uaktualnienie UI
	 */
	private final Handler handler = new Handler();
	/**
	 * wątek do uaktualnienia UI
	 */
	private final Runnable sendUpdatesToUI = new Runnable() {
		// Reschedules itself only while the status is TRWA_SYNCHRONIZACJA or BEDZIE_WSTRZYMANA, so
		// after any other state the loop stops and must be posted again, as
		// wznowienieSynchronizacji does.
		public void run() {
			// poczekaj aż serwis da znać, że się urządził
			if (synchroService == null) {
				// Retries every UI_UPDATE_DELAY ms until onServiceConnected sets synchroService;
				// nothing is drawn meanwhile.
				handler.postDelayed(this, UI_UPDATE_DELAY);
				return;
			}

			// logika aktualizacji interfejsu; the status is read once, so the state shown is the one
			// that decides whether to go on, and the last state is always shown.
			STATUS_WYKONANIA status = statusSynchronizacji;
			updateUI(status);
			switch (status) {
			case TRWA_SYNCHRONIZACJA:
				handler.postDelayed(this, UI_UPDATE_DELAY);
				break;
			case BEDZIE_WSTRZYMANA:
				handler.postDelayed(this, UI_UPDATE_DELAY);
				break;
			// Any other status, such as WSTRZYMANA or ZAKONCZONA, ends the loop after this final
			// refresh.
			default:
				break;
			}
		}
	};

	/**
	 * flaga informująca, czy trzeba dodać pozycje synchronizacji do listy zadań
	 */
	private boolean wstawSynchDoListy = false;
	/**
	 * obiekt reprezentujący połączenie z serwisem synchronizacji
	 */
	private final ServiceConnection myServConn = new ServiceConnection() {
		// Clearing the field sends sendUpdatesToUI back to polling until a new connection arrives.
		public void onServiceDisconnected(final ComponentName name) {
			synchroService = null;
		}

		// The binder is cast to ServiceSynchronizacja.SynchronizacjaBinder, so only that service
		// can be bound here; setting the field releases the wait loop in
		// rozpoczecieNowejSynchronizacji and the polling in sendUpdatesToUI.
		public void onServiceConnected(final ComponentName name,
				final IBinder binder) {
			Log.d(TAG, "BIND SERVICE");
			synchroService = ((ServiceSynchronizacja.SynchronizacjaBinder) binder)
					.getSynchronizacjaService();
		}

	};
	/**
	 * serwis działający w tle, wykonujący synchronizację
	 */
	private ServiceSynchronizacja synchroService;
	/**
	 * obiekt do komunikacji z bazą danych
	 */
	private BazaInterface baza;

	/**
	 * Zmienna przechowująca interfejs komunikacyjny ze strona nadrzędną.
	 */
	private SynchronizacjaInterface synchronizacjaInterface;

	/**
	 * tymczasowy obiekt dla ListView zawierającego listę grup synchronizacji
	 */
	private SynchronizacjaZadaniaListAdapter synchListZadania = null;

	/**
	 * Autostart synchronizacji
	 */
	private boolean autostart = false;

	/**
	 * Wakelock informujący system, że nie należy przyciemniać ekranu.
	 */
	private PowerManager.WakeLock blokadaWygaszania;

	/**
	 * intent serwisu synchronizacji
	 */
	private Intent intent;

	/**
	 * Filled from the klasa_synchronizacji extra in onCreate, then passed both to the pre-start
	 * queue builder and, as the same extra, to the service.
	 */
	KlasyDoSynchronizacji klasyDoSynchronizacji = new KlasyDoSynchronizacji();

	/**
	 * Client taken from the klient extra, if any; it goes to the queue builder and to the service,
	 * and tylkoWysylkaZamowien requires it to be null.
	 */
	KlientInterface klientDoOdswiezenieCennika = null;

	/**
	 * pusty konstruktor
	 */
	public SynchronizacjaFragment() {
		this.getActivity();

		// The result stays RESULT_OK unless updateUI sees BLAD_SYNCHRONIZACJI;
		// zakonczSynchronizacje hands this code to the activity.
		kodWyniku = Activity.RESULT_OK;
		pokazPodsumowanieSynchronizacji = false;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("synch", "onCreate");
		Log.d("sumaProc", "onCreate");
		Log.d("SynchronizacjaFragmentMoja", "onCreate");
		super.onCreate(savedInstanceState);

		// baza may be null, and onCreateView then inflates the blad_bazy layout instead of the
		// synchronization screen.
		baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();
		// Pobierz instancję blokady wygaszania.
		blokadaWygaszania = ((PowerManager) getActivity().getSystemService(
				Context.POWER_SERVICE)).newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "Mobiz_DoNotDimScreen");

		// pobranie zmiennej dotyczącej autostartu synchronizacji
		if (statusSynchronizacji
				.equals(STATUS_WYKONANIA.PRZED_STARTEM)) {
			// Extras are read only at PRZED_STARTEM, so recreating the fragment during a run
			// neither triggers autostart again nor replaces the chosen classes and client.
			autostart = getActivity().getIntent().getBooleanExtra("autostart",
					false);
			if (getActivity().getIntent().hasExtra("klasa_synchronizacji")) {
				klasyDoSynchronizacji.initFromIntentParam(getActivity()
						.getIntent().getStringExtra("klasa_synchronizacji"));
			}
			if (getActivity().getIntent().hasExtra("klient")) {
				// The extra must have been stored under the klient key as a KlientInterface, or
				// this cast throws.
				klientDoOdswiezenieCennika = (KlientInterface) getActivity()
						.getIntent().getExtras().get("klient");
			}
		}

		Log.d("sumaProc", "onCreate koniec");

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d("synch", "onActivityCreated");
		Log.d("SynchronizacjaFragmentMoja", "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		Button buttonOk = (Button) getView().findViewById(
				R.id.przyciski_ok_anuluj_ButtonAkcjaOK);
		// Initial OK label from the status at creation; ZAKONCZONA keeps the layout text, and the
		// first updateUI tick overwrites these literals with string resources.
		switch (statusSynchronizacji) {
		case PRZED_STARTEM:
			buttonOk.setText("Wykonaj");
			break;
		case TRWA_SYNCHRONIZACJA:
			buttonOk.setText("Wstrzymaj");
			break;
		case WSTRZYMANA:
			buttonOk.setText("Wykonaj");
			break;
		case BLAD_SYNCHRONIZACJI:
			buttonOk.setText("Wykonaj");
			break;
		case ZAKONCZONA:
			break;
		default:
			buttonOk.setText("");
			break;
		}
		Button buttonAnuluj = (Button) getView().findViewById(
				R.id.przyciski_ok_anuluj_ButtonAkcjaAnuluj);
		// The Anuluj button starts as zakoncz; updateUI relabels it wyjdz once the run is
		// ZAKONCZONA.
		buttonAnuluj.setText(R.string.zakoncz);

		Log.d("sumaProc", "onActivityCreated koniec");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("synch", "onAttach");
		Log.d("SynchronizacjaFragmentMoja", "onAttach");
		// Throws ClassCastException if the host activity does not implement
		// SynchronizacjaInterface.
		synchronizacjaInterface = (SynchronizacjaInterface) activity;

		if ((statusSynchronizacji
				.equals(STATUS_WYKONANIA.ZAKONCZONA))
				|| (statusSynchronizacji
						.equals(STATUS_WYKONANIA.BLAD_SYNCHRONIZACJI))) {
			// A finished or failed run is reset so that opening the screen again builds a fresh
			// queue instead of binding to the old service.
			statusSynchronizacji = STATUS_WYKONANIA.PRZED_STARTEM;
		}

		intent = new Intent(getActivity(), ServiceSynchronizacja.class);
		if (!statusSynchronizacji
				.equals(STATUS_WYKONANIA.PRZED_STARTEM)) {
			// Reconnects to a run already in progress; onDetach unbinds under the same status
			// test, keeping bind and unbind paired.
			Log.d("synch", "jest rozpoczety, bindujemy");
			this.getActivity().bindService(intent, myServConn,
					Context.BIND_AUTO_CREATE);
			// Removing first keeps a single copy of the loop; delay 0 makes it run at once and
			// then poll until the connection arrives.
			handler.removeCallbacks(sendUpdatesToUI);
			handler.postDelayed(sendUpdatesToUI, 0);
		}
		Log.d("sumaProc", "onAttach koniec");
	}

	@Override
	public void onDetach() {
		Log.d("sumaProc", "onDetach");
		Log.d("synch", "onDetach");
		Log.d("sumaProc", "onDetach: status "
				+ statusSynchronizacji.toString());

		// jeśli synchronizacja rozpoczęta to unbindujemy od serwisu i zatrzymujemy uaktualnienie UI
		Log.d("SynchronizacjaFragmentMoja", "onDetach");
		if (!statusSynchronizacji
				.equals(STATUS_WYKONANIA.PRZED_STARTEM)) {
			Log.d("synch", "jest rozpoczety, unbindujemy");
			handler.removeCallbacks(sendUpdatesToUI);
			this.getActivity().unbindService(myServConn);
		}

		// At PRZED_STARTEM there is no binding, so only the superclass is called.
		super.onDetach();
		Log.d("sumaProc", "onDetach koniec");
	}

	/**
	 * Metoda odpowiedzialna i za odświeżenie wyglądu okna synchronizacji oraz
	 * za obsługę synchronizacji.
	 */
	private void updateUI(STATUS_WYKONANIA status) {
		// logika aktualizacji interfejsu

		View view = getView();
		// Does nothing when the fragment has no view, such as a post arriving after the view is
		// gone.
		if (view != null) {
			// dodanie synchronizacji do listy
			if (wstawSynchDoListy && synchroService != null
					&& synchListZadania != null) { // jesli
																// dodajemy
																// zadania
																// do
																// listy i
																// mamy serwis
				wstawSynchDoListy = false;
				// After a new start the adapter built from the pre-start queue is switched to the
				// service's data once; the flag is cleared first so later ticks take the plain
				// refresh path.
				synchListZadania.aktualizujListe1(synchroService);
			} else {
				// updateUI runs only from sendUpdatesToUI after synchroService is set, so an
				// adapter created here, when attaching to a run in progress, is backed by a bound
				// service.
				if (synchListZadania == null) { // adapter listy jeszcze
												// nie został utworzony
					synchListZadania = new SynchronizacjaZadaniaListAdapter(
							this.getActivity().getBaseContext(), synchroService,
							this.getActivity().getApplication());
					((ListView) view
							.findViewById(R.id.f_synchronizacja_new_ListViewZadania))
							.setAdapter(synchListZadania);
				} else {
					// Otherwise the existing adapter just reloads from its source.
					synchListZadania.aktualizujListe();
				}
			}

			ProgressBar progressBarCalosc = (ProgressBar) view
					.findViewById(R.id.f_synchronizacja_new_ProgressBar);

			if (synchroService != null) {
				// The value is read as a percentage: getProcPostepKolejki returning 40 fills 40 of
				// the 100 steps.
				progressBarCalosc.setMax(100);
				progressBarCalosc.setProgress(synchroService
						.getKolejkaDoSynchronizacji()
						.getProcPostepKolejki());
			} else {
				progressBarCalosc.setMax(100);
				progressBarCalosc.setProgress(0);
			}

			// On error the activity result becomes RESULT_CANCELED; the summary dialog appears
			// only when aktywnaSynchronizacja confirms the screen is resumed and focused.
			if (synchroService != null && status
					.equals(STATUS_WYKONANIA.BLAD_SYNCHRONIZACJI)) {
				setKodWyniku(Activity.RESULT_CANCELED);
				if (aktywnaSynchronizacja()) {
					synchronizacjaInterface
							.showDialogPodsumowanieSynchronizacji(
									ServiceSynchronizacja.getPodsumowanieSynchronizacji(),
									OpisSynchronizacjiPozycja.Poziom.INFO);
				}
			}

			// The Anuluj button, disabled when a run starts, is enabled again after this switch on
			// every tick.
			Button buttonOk = (Button) view
					.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK);
			Button buttonAnuluj = (Button) view
					.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaAnuluj);
			// Second labelling pass, with string resources, that also enables or disables OK per
			// state.
			switch (status) {
			case PRZED_STARTEM:
				buttonOk.setText(R.string.wykonaj);
				break;
			case TRWA_SYNCHRONIZACJA:
				buttonOk.setText(R.string.wstrzymaj);
				break;
			case BEDZIE_WSTRZYMANA:
				// Disabled during BEDZIE_WSTRZYMANA so no further click is taken until the status
				// reaches WSTRZYMANA, which re-enables it.
				buttonOk.setEnabled(false);
				buttonOk.setText(R.string.wstrzymaj);
				break;
			case WSTRZYMANA:
				buttonOk.setEnabled(true);
				buttonOk.setText(R.string.wykonaj);
				break;
			case ZAKONCZONA:
				buttonOk.setEnabled(false);
				// The run is done, so Anuluj reads wyjdz; it still calls zakonczSynchronizacje.
				buttonAnuluj
						.setText(R.string.wyjdz);
				if (aktywnaSynchronizacja()) {
					synchronizacjaInterface
							.showDialogPodsumowanieSynchronizacji(
									ServiceSynchronizacja.getPodsumowanieSynchronizacji(),
									OpisSynchronizacjiPozycja.Poziom.INFO);
				}
			// Reached on BLAD_SYNCHRONIZACJI and also by running on from ZAKONCZONA, which has no
			// break, so both end with a disabled Wykonaj button.
			case BLAD_SYNCHRONIZACJI:
				buttonOk.setEnabled(false);
				buttonOk.setText("Wykonaj");
				break;
			default:
				buttonOk.setText("");
				break;
			}
			((Button) getView().findViewById(
					R.id.przyciski_ok_anuluj_ButtonAkcjaAnuluj))
					.setEnabled(true);
			// Scrolls only when the current group changes, leaving the user free to scroll between
			// changes; groups 0 to 3 never scroll. With a list 600 px high and group 5 active, row
			// 5 is placed 300 px from the top.
			ListView l = (ListView) view
					.findViewById(R.id.f_synchronizacja_new_ListViewZadania);
			if (synchroService != null) {
				int pozycja = synchroService
						.getNrAktualnejGrupy();
				if (pozycjaAktualna != pozycja) {
					pozycjaAktualna = pozycja;
					int odleglosc = l.getHeight() / 2;
					if (pozycja > 3) {
						l.setSelectionFromTop(pozycja, odleglosc);
					}
				}
			}

		}
	}

	/**
	 * Guards the summary dialogs; isResumed is tested before getActivity(), so a detached fragment
	 * yields false without touching a null activity.
	 */
	public boolean aktywnaSynchronizacja() {
		return synchroService != null && this.isResumed()
				&& this.getActivity().hasWindowFocus();
	}

	/**
	 * metoda gdzie następuje obsługa pauzy synchronizacji
	 */
	public void pauzaSynchronizacji() {
		Log.d("logSynchro", "pauzaSynchronizacji()");
		// Only the shared status changes; the loop keeps running because BEDZIE_WSTRZYMANA
		// reschedules it, and this class never sets WSTRZYMANA itself.
		statusSynchronizacji = STATUS_WYKONANIA.BEDZIE_WSTRZYMANA;
	}

	/**
	 * metoda gdzie następuje obsługa wznowienia synchronizacji
	 */
	public void wznowienieSynchronizacji() {
		Log.d("logSynchro", "wznowienieSynchronizacji()");
		// The loop stopped on WSTRZYMANA or BLAD_SYNCHRONIZACJI, so it has to be posted again
		// here.
		statusSynchronizacji = STATUS_WYKONANIA.TRWA_SYNCHRONIZACJA;
		handler.postDelayed(sendUpdatesToUI, UI_UPDATE_DELAY);
	}

	/**
	 * metoda gdzie następuje obsługa rozpoczęcia nowej synchronizacji
	 */
	public void rozpoczecieNowejSynchronizacji() {
		Log.d("logSynchro", "rozpoczecieNowejSynchronizacji()");
		((Button) getView().findViewById(
				R.id.przyciski_ok_anuluj_ButtonAkcjaAnuluj)).setEnabled(false);

		// kopia bazy przed rozpoczęciem synchronizacji
		if (!BazaBackup.bazaJestPrzedPierwszaSynchro(baza)) {
		    BazaBackup.zrobKopieMinimalna((PmAbstractApplication) getActivity().getApplication());
		}

		Intent intent = new Intent(getActivity(), ServiceSynchronizacja.class);

		// Stops any running loop before the service is replaced.
		handler.removeCallbacks(sendUpdatesToUI);

		// jeżeli to nie jest pierwsze uruchamianie, to sa jakies inne wartości w
		// statusie, i musimy odbindować i zatrzymać serwis
		if (!statusSynchronizacji
				.equals(STATUS_WYKONANIA.PRZED_STARTEM)) {
			// A service from an earlier run is released and stopped so the new one starts with the
			// current extras.
			this.getActivity().unbindService(myServConn);
			this.getActivity().stopService(intent);
		}
		intent.putExtra("klasa_synchronizacji",
				klasyDoSynchronizacji.getAsIntentParam());
		intent.putExtra("klient", klientDoOdswiezenieCennika);
		// startService keeps the service running apart from the binding, and bindService delivers
		// its instance through myServConn.
		this.getActivity().startService(intent);
		// uzyskujemy połączenie z serwisem za pomoca jego instancji
		this.getActivity().bindService(intent, myServConn,
				Context.BIND_AUTO_CREATE);

		// Makes the first updateUI tick switch the list from the pre-start queue to the service's
		// queue.
		wstawSynchDoListy = true;
		// uruchamiamy timer który uaktualnia interfejs użytkownika
		new Thread(new Runnable() {
			// oczekiwanie na pełne rozpoczęcie serwisu

			public void run() {
				// Polls once a second off the main thread until onServiceConnected sets
				// synchroService, then posts the loop through the handler, which runs it on the
				// thread that created the handler.
				while (synchroService == null) { // jak serwis ma
													// wartość null to
													// czekaj
					synchronized (this) {

						try {
							// Waits on this Runnable as a one-second pause; nothing notifies it.
							this.wait(1000);
						} catch (InterruptedException e) {
							Log.e(TAG, e.getMessage(), e);
						}
					}
				}
				handler.postDelayed(sendUpdatesToUI, UI_UPDATE_DELAY);
			}
		}).start();
	}

	/**
	 * Before a run the list is filled from the queue that KolejkaTworzenieUtils.getKolejkaAktualna
	 * builds, so groups can be picked before starting; during a run the adapter comes from
	 * updateUI instead.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;

		if (baza == null) {
			view = inflater.inflate(R.layout.blad_bazy, null);
		} else {
			view = inflater.inflate(
					R.layout.f_synchronizacja_new, null);
			ustawWidok(view);
		}

		// Weight 1 with full width and height lets the view take the remaining space of a
		// TableLayout parent.
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lp.weight = 1.0f;
		view.setLayoutParams(lp);

		// wypełnienie listy grup danymi aktualnej kolejki, gdy synchronizacja
		// nie została jeszcze rozpoczęta
		ListView listaGrup = (ListView) view
				.findViewById(R.id.f_synchronizacja_new_ListViewZadania);

		if (statusSynchronizacji
				.equals(STATUS_WYKONANIA.PRZED_STARTEM)) {
			try {
				getActivity().getIntent().getExtras();
				wstawSynchDoListy = false;

				// The queue is built for the current user with the chosen classes and client; a
				// SynchronizacjaException is only logged and leaves the list without an adapter.
				synchListZadania = new SynchronizacjaZadaniaListAdapter(this
						.getActivity().getBaseContext(),
						KolejkaTworzenieUtils.getKolejkaAktualna(baza,
								this.getActivity().getBaseContext(),
								((PmApplicationInterface) getActivity().getApplication()).getUzytkownik(),
								klasyDoSynchronizacji, 
								klientDoOdswiezenieCennika, null), 
								this.getActivity()
										.getApplication());

				listaGrup.setAdapter(synchListZadania);
				synchListZadania.notifyDataSetChanged();
			} catch (SynchronizacjaException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		return view;

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		Log.d("sumaProc", "onResume");
		Log.d("SynchronizacjaFragmentMoja", "onResume");
		super.onResume();
		// Blokada wygaszania ekranu.
		blokadaWygaszania.acquire();

		// performClick runs the OK listener for the current status, just as a tap would; at
		// PRZED_STARTEM that starts a run.
		Button buttonOk = (Button) getView().findViewById(
				R.id.przyciski_ok_anuluj_ButtonAkcjaOK);
		if (autostart) {
			Log.d("sumaProc", "onResume, autostart");
			// A jeśli autostart to trzeba wywołać kliknięcie na przycisku
			// wykonaj
			buttonOk.performClick();
		}

		// kody i metoda odpowiedzialne za wyświetlanie alertDialogu z
		// podsumowaniem synchronizacji
		Log.d("dialogSynchronizacja",
				"pobranoPodsumowanie: "
						+ ServiceSynchronizacja.isPobranoPodsumowanie()
						+ "     pokazPodsumowanie: "
						+ pokazPodsumowanieSynchronizacji
						+ "   status: "
						+ statusSynchronizacji
								.toString());
		// The summary reappears on resume only after a pause has set
		// pokazPodsumowanieSynchronizacji, while isPobranoPodsumowanie is false and the run has
		// ended or failed.
		if ((!ServiceSynchronizacja
				.isPobranoPodsumowanie())
				&& (pokazPodsumowanieSynchronizacji == true)
				&& ((statusSynchronizacji
						.equals(STATUS_WYKONANIA.ZAKONCZONA)) || (statusSynchronizacji
						.equals(STATUS_WYKONANIA.BLAD_SYNCHRONIZACJI)))) {
			synchronizacjaInterface.showDialogPodsumowanieSynchronizacji(
					ServiceSynchronizacja.getPodsumowanieSynchronizacji(),
					OpisSynchronizacjiPozycja.Poziom.INFO);
		}

		Log.d("sumaProc", "onResumeKoniec");
	}

	@Override
	public void onPause() {
		Log.d("SynchronizacjaFragmentMoja", "onPause");
		super.onPause();
		// Pairs with the acquire in onResume, so the screen lock is held only while the fragment
		// is resumed.
		blokadaWygaszania.release();
		// Pamiętanie do kiedy powinny być wyświetlane informacje o
		// podsumowaniu synchro.
		pokazPodsumowanieSynchronizacji = true;

	}

	@Override
	public void onStop() {

		super.onStop();
	}

	/**
	 * ustawienie interfejsu użytkownika
	 */
	private void ustawWidok(final View view) {
		// przyciski dla synchronizacji
		final Button buttonOk = (Button) view
				.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK);
		final Button buttonAnuluj = (Button) view
				.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaAnuluj);
		final CheckBox checkBoxOdznacz = (CheckBox) view
				.findViewById(R.id.synch_odznacz_button);

			// Called with a non-null view, so it changes nothing here.
			dostosujWidokDosynchronizacji(view);
			buttonOk.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			        // Dispatches on the shared status: start at PRZED_STARTEM, pause while
			        // running, resume when paused or failed; ZAKONCZONA ignores clicks. The label
			        // set here is corrected on the next updateUI tick.
			        switch (statusSynchronizacji) {
			        case PRZED_STARTEM:
			            buttonOk.setText("Wstrzymaj");
			            rozpoczecieNowejSynchronizacji();
			            break;
			        case TRWA_SYNCHRONIZACJA:
			            pauzaSynchronizacji();
			            buttonOk.setText("Wstrzymaj");
			            break;
			        case WSTRZYMANA:
			            wznowienieSynchronizacji();
			            buttonOk.setText("Wstrzymaj");
			            break;
			        case BLAD_SYNCHRONIZACJI:
			            wznowienieSynchronizacji();
			            buttonOk.setText("Wstrzymaj");
			            break;
			        case ZAKONCZONA:
			            break;
			        default:
			            buttonOk.setText("");
			            break;
			        }
			    }
			});
			// Anuluj always ends the run and closes the activity, whatever the status.
			buttonAnuluj.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			        zakonczSynchronizacje();
			    }
			});
			buttonAnuluj.setText(R.string.zakoncz);

			// Starts checked; toggling switches every editable group on or off at once.
			checkBoxOdznacz.setChecked(true);
			checkBoxOdznacz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			    public void onCheckedChanged(CompoundButton buttonView,
			            boolean isChecked) {
			        // During a run the service owns the queue, so changes go through
			        // ustawWidocznoscGrupy by index; licznik counts every group, skipped ones too,
			        // so the index matches the position. With groups A (finished), B and C,
			        // unchecking calls indexes 1 and 2.
			        if (synchroService != null) {
			            int licznik = 0;
			            for (GrupaSynchronizacji g : synchroService
			                    .getKolejkaDoSynchronizacji().getGrupySynchronizacji()) {
			                // wlaczamy/wylaczamy widocznosc grupy
			                if (!g.isZakonczony() && !g.isWykonywane() && g.isCheckBoxEdytowalny()) {
			                    synchroService.ustawWidocznoscGrupy(
			                            licznik, isChecked);
			                }
			                licznik++;
			            }
			            synchListZadania.aktualizujListe();
			        } else if (synchListZadania != null) {
			            for (GrupaSynchronizacji g : synchListZadania
			                    .getKolejkaSynch().getGrupySynchronizacji()) {
			                // wlaczamy/wylaczamy grupy, ktore mozna edytowac
			                if (!g.isZakonczony() && !g.isWykonywane() && g.isCheckBoxEdytowalny()) {
			                    g.setWlaczone(isChecked);
			                }
			            }
			            synchListZadania.aktualizujListe();
			        }
			    }
			});
	}

	/**
	 * Metoda odpowiedzialna za zakończenie synchronizacji, unbindowanie, i
	 * zatrzymanie serwisu. Ustawia kod wyniku aktywności i ją zamyka.
	 */
	public void zakonczSynchronizacje() {
		Intent intent = new Intent(getActivity(), ServiceSynchronizacja.class);
		// Stops the loop first so no tick runs against an unbound service or a finishing activity.
		handler.removeCallbacks(sendUpdatesToUI);

		// przy statusie PRZED_STARTEM nie ma połączenia z serwisem
		if (!statusSynchronizacji
				.equals(STATUS_WYKONANIA.PRZED_STARTEM)) {
			
			// At PRZED_STARTEM nothing was bound, so only a started run is unbound and stopped.
			getActivity().unbindService(myServConn);
			getActivity().stopService(intent);
			// zaczytajDane is set when the class set is null or lacks ZamowieniaSynchronizacja.
			if (klasyDoSynchronizacji==null || !klasyDoSynchronizacji.zawieraKlaseDoSynchro("pl.fenvidor.pm.android.tmobiz.zamowienia.synch.ZamowieniaSynchronizacja")) {
				PmAbstractApplication.zaczytajDane=true;
			}
		}
		// The lock is the service when bound, otherwise this fragment.
		Object synchroService;
		if (this.synchroService != null) {
			synchroService = this.synchroService;
		} else {
			synchroService = this;
		}
		synchronized (synchroService) {
			// Setting PRZED_STARTEM before finish makes onDetach skip its unbind, already done
			// above, and gives the next opening a fresh queue.
			ServiceSynchronizacja.statusSynchronizacji = STATUS_WYKONANIA.PRZED_STARTEM;
		}
		Log.d("sumaProc", "zakonczSynchronizacje: status "
				+ ServiceSynchronizacja.statusSynchronizacji.toString());
		// RESULT_OK unless updateUI recorded an error.
		this.getActivity().setResult(this.getKodWyniku());
		this.getActivity().finish();
	}

	/**
	 * Metoda dostosowująca widok do synchronizacji; obecnie jedynie pobiera
	 * widok fragmentu, gdy nie został przekazany.
	 * 
	 * @param view
	 *            - Obiekt layoutu danej aktywnosci.
	 */
	private void dostosujWidokDosynchronizacji(View view) {
		if (view == null) {
			view = this.getView();
		}

	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Returns the same instance the handler posts, so handler.removeCallbacks, which matches by
	 * identity, can cancel it.
	 */
	public Runnable getSendUpdatesToUI() {
		return sendUpdatesToUI;
	}

	public ServiceSynchronizacja getSynchroService() {
		return synchroService;
	}

	/**
	 * Setting the service here affects the loop and updateUI just as onServiceConnected does.
	 */
	public void setSynchroService(
			ServiceSynchronizacja synchroService) {
		this.synchroService = synchroService;
	}

	public boolean isWstawSynchDoListy() {
		return wstawSynchDoListy;
	}

	/**
	 * true makes the next updateUI tick switch the list to the service's data.
	 */
	public void setWstawSynchDoListy(boolean wstawSynchDoListy) {
		this.wstawSynchDoListy = wstawSynchDoListy;
	}

	public SynchronizacjaZadaniaListAdapter getSynchListZadania() {
		return synchListZadania;
	}

	public void setSynchListZadania(
			SynchronizacjaZadaniaListAdapter synchListZadania) {
		this.synchListZadania = synchListZadania;
	}

	public ServiceConnection getMyServConn() {
		return myServConn;
	}

	public int getKodWyniku() {
		return kodWyniku;
	}

	/**
	 * The value zakonczSynchronizacje passes to setResult.
	 */
	public void setKodWyniku(int kodWyniku) {
		this.kodWyniku = kodWyniku;
	}

	/**
	 * Rebuilds tow_szuk from scratch: all rows are deleted, then one row per product is inserted;
	 * SQL errors are logged and leave the table as it was at the failing step.
	 */
	private void ustawTowSzuk() {
		try {
			baza.delete("tow_szuk", null, null);
			// ifnull turns each missing column into an empty string, since in SQLite one NULL
			// would make the whole || chain NULL; a product with no EAN still gets text, with a
			// double space where that field would be. LEFT OUTER JOIN keeps products without a
			// group or producer.
			baza.execSQL("insert into tow_szuk(indeks, opis) "
					+ "select tw.indeks, tw.indeks || ' ' || ifnull(tw.nazwa_st, '') || ' ' || ifnull(tw.marka_st, '') || ' ' || ifnull(tw.kod_ean, '') || ' ' || "
					+ "ifnull(gr.nazwa_st, '') || ' ' || ifnull(pr.nazwa_st, '') "
					+ " from " + " towary tw "
					+ " LEFT OUTER JOIN grupy gr ON tw.grupa_kod = gr.kod "
					+ " LEFT OUTER JOIN producenci pr ON tw.producent_kod = pr.kod");
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		}

	}

	/**
	 * Autostart synchronizacji
	 * 
	 * @return true jeśli startowac synchronizacje od razu
	 */
	public boolean isAutostart() {
		return autostart;
	}

	/**
	 * Read in onResume, so a change takes effect on the next resume.
	 */
	public void setAutostart(boolean autostart) {
		this.autostart = autostart;
	}
	

	public boolean tylkoWysylkaZamowien(){
		// Apart from the client check, this is the exact opposite of the condition under which
		// zakonczSynchronizacje sets zaczytajDane.
		return klasyDoSynchronizacji != null && klientDoOdswiezenieCennika==null && klasyDoSynchronizacji.zawieraKlaseDoSynchro("pl.fenvidor.pm.android.tmobiz.zamowienia.synch.ZamowieniaSynchronizacja");
	}
}
