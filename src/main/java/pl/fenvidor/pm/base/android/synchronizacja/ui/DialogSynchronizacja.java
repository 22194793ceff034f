package pl.fenvidor.pm.base.android.synchronizacja.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.R;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja.STATUS_WYKONANIA;

/**
 * Klasa reprezentajca dialog synchronizacji Zawiera pasek postepu i informuje uzytkownika o postepach prac
 */
public class DialogSynchronizacja extends DialogFragment {

	// tago do log
	private static final String TAG = "dialogSynchronizacja";
	// RAM serwisu synchronizacji
	private Intent intent;
	// ekementu UI
	private ProgressBar pasekPostepu;
	private TextView stanSynchroTextView;
	private Button anulujBtn;
	// interfejs bazy
	private BazaInterface baza;

	// kod dobrnikacji no blokade wygaszania
	private WakeLock blokadaWygaszania;
	// interfejs komunikacji z aktywnoscia rodzica
	private SynchronizacjaInterface synchronizacjaInterface;
	// czy wystapil blad przo próbie uruchomienia serwisu
	private boolean wystapilBlad = false;

	// zmienna wskazujaca kiedy mamy uruchamiac nowa synchronizacje, gdy przechodzimy
	// jest to tragiczne obejcie ristencji fagnetu bazujacego na serwisie
	private static final String URUCHOM_SYNCH = "uruchomSynch";

	/**
	 * This is true only for a new dialog. onSaveInstanceState carries it over, so a recreated
	 * dialog does not start the run again.
	 */
	private boolean uruchomSynchronizacje = true;

	/** Czas pomiedzy kolejnymi aktualizacjami UI */
	public static int UI_UPDATE_DELAY = 1000;
	/** Handler do cyklicznej aktualizacji UI */
	private final Handler handler = new Handler();

	/** Runnable umozliwijacy cykliczne wywoltwanie metody aktualizacji interfejsu */
	private final Runnable sendUpdatesToUI = new Runnable() {
		// After each refresh the poll is posted again only while the status is
		// TRWA_SYNCHRONIZACJA. Any other status makes this the last refresh until something posts
		// it again.
		public void run() {
			updateUI();
			switch (ServiceSynchronizacja.statusSynchronizacji) {
			case TRWA_SYNCHRONIZACJA:
				handler.postDelayed(this, UI_UPDATE_DELAY);
				break;

			default:
				break;
			}
		}
	};

	// String mote nalesc wskazujcy synchronizacja po zmiane identyfikatora
	String klasaSynchroStr = null;
	// klient dla którego odswieamy cennik
	KlientInterface klientDoOdswiezenieCennika = null;
	// string okrajca nazwy bloków synchronizacji
	List<String> blokiSynchroStr = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("dialogSynchronizacja", "onCreateView start");
		View v = inflater.inflate(R.layout.f_dialog_synchronizacja, null);

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// ustawienie szerokosci okna w procetach szeroksoci ekranu

		LinearLayout l = (LinearLayout) v.findViewById(R.id.f_synchronizacja_dialog_calosc);
		// Minimum width is a share of screen width: 40% for xlarge landscape, 60% for xlarge
		// portrait, 80% for anything else. For example, 1280 px on xlarge landscape gives 512 px.
		// An xlarge screen in any other orientation gets no minimum.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			// duzy ekran
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				l.setMinimumWidth(metrics.widthPixels * 4 / 10);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				l.setMinimumWidth(metrics.widthPixels * 3 / 5);
			}
		} else {
			l.setMinimumWidth(metrics.widthPixels * 8 / 10);
		}

		// pobranie i ustawienie danych do tesktów

		// textview z informacja o stanei synchronizacji
		stanSynchroTextView = (TextView) v.findViewById(R.id.f_synchronizacja_dialog_statusTextView);
		// pasek postepu
		pasekPostepu = (ProgressBar) v.findViewById(R.id.f_synchronizacja_dialog_ProgressBar);

		// przycisk aniuj
		anulujBtn = (Button) v.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaAnuluj);
		anulujBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The run is stopped before closing, so the host's refresh callback runs while the
				// dialog is still attached.
				zakonczSynchronizacje();
				DialogSynchronizacja.this.dismiss();
			}
		});

		getDialog().setTitle(R.string.app_name);

		Log.d("dialogSynchronizacja", "onCreateView koniec");
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("dialogSynchronizacja", "onCreate start");
		super.onCreate(savedInstanceState);

		// serwis on wykonywania synchronizacji
		intent = new Intent(getActivity(), ServiceSynchronizacja.class);

		// w przypadku gdy nie jestesmy na pierwszym uruchomieniu, lecz na zmianie
		// identyfikatora konieczne jest ponownie uruchomienie
		// wiadomoci o postepie synchronizacji
		if (!ServiceSynchronizacja.statusSynchronizacji.equals(STATUS_WYKONANIA.PRZED_STARTEM)
				&& !ServiceSynchronizacja.statusSynchronizacji.equals(STATUS_WYKONANIA.ZAKONCZONA)
				&& !ServiceSynchronizacja.statusSynchronizacji.equals(STATUS_WYKONANIA.BLAD_SYNCHRONIZACJI)) {
			// This is reached when the dialog is recreated while the service is still working.
			// Polling resumes 100 ms later instead of starting a new run.
			handler.postDelayed(sendUpdatesToUI, 100);
		}

		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Dialog);
		setCancelable(false);

		baza = ((PmApplicationInterface) getActivity().getApplication()).getBaza();

		// tworzenie blokady wygaszenia
		blokadaWygaszania = ((PowerManager) getActivity().getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "Mobiz_DoNotDimScreen");

		// pobranie danych o oknowanej instancji
		if (getArguments().containsKey("klasa_synchronizacji")) {
			this.klasaSynchroStr = getArguments().getString("klasa_synchronizacji");
		}
		if (getArguments().containsKey("klient")) {
			this.klientDoOdswiezenieCennika = (KlientInterface) getArguments().get("klient");
		}
		if (getArguments().containsKey("blokiSynchroList")) {
			this.blokiSynchroStr = (ArrayList<String>) getArguments().getSerializable(
					"blokiSynchroList");
		}
		Log.d(TAG, "onCreate MID , klasaSynchroStr: " + klasaSynchroStr + "       klientDoOdswiezeniaCennika: "
				+ klientDoOdswiezenieCennika);

		// dobieranie danych ze zapisanej instancji
		if (savedInstanceState != null && savedInstanceState.containsKey("klasa_synchronizacji")) {
			this.klasaSynchroStr = savedInstanceState.getString("klasa_synchronizacji");
		}
		if (savedInstanceState != null && savedInstanceState.containsKey("klient")) {
			this.klientDoOdswiezenieCennika = (KlientInterface) savedInstanceState
					.getSerializable("klient");
		}
		if (savedInstanceState != null && savedInstanceState.containsKey("blokiSynchroList")) {
			this.blokiSynchroStr = (ArrayList<String>) savedInstanceState
					.getSerializable("blokiSynchroList");
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(URUCHOM_SYNCH)) {
			this.uruchomSynchronizacje = savedInstanceState.getBoolean(URUCHOM_SYNCH, false);
		}
		// a run started by the previous instance may not have changed the status yet
		if (savedInstanceState != null && !uruchomSynchronizacje
				&& ServiceSynchronizacja.statusSynchronizacji.equals(STATUS_WYKONANIA.PRZED_STARTEM)) {
			handler.postDelayed(sendUpdatesToUI, UI_UPDATE_DELAY);
		}

		Log.d(TAG, "onCreate END , klasaSynchroStr: " + klasaSynchroStr + "       klientDoOdswiezeniaCennika: "
				+ klientDoOdswiezenieCennika);

		Log.d("dialogSynchronizacja", "onCreate koniec");
	}
	
	@Override
	public void onAttach(Activity activity) {
		Log.d("dialogSynchronizacja", "onAttach start, statusSynchro: "
				+ ServiceSynchronizacja.statusSynchronizacji.toString());

		super.onAttach(activity);

		// Throws ClassCastException when the activity does not implement SynchronizacjaInterface.
		synchronizacjaInterface = (SynchronizacjaInterface) activity;

	}

	@Override
	public void onDestroy() {
		Log.d("dialogSynchronizacja", "onDestroy start");

		// zakonczenie promia z serwisem
		handler.removeCallbacks(sendUpdatesToUI);

		super.onDestroy();

		Log.d("dialogSynchronizacja", "onDestroy koniec");
	}

	@Override
	public void onResume() {
		Log.d("dialogSynchronizacja", "onResume start");

		super.onResume();

		// aquire WakeLock
		blokadaWygaszania.acquire();

		// nie trwa synchronozacja
		if (!ServiceSynchronizacja.statusSynchronizacji.equals(STATUS_WYKONANIA.TRWA_SYNCHRONIZACJA)) {

			// poprawa statusu
			if (ServiceSynchronizacja.statusSynchronizacji.equals(STATUS_WYKONANIA.BLAD_SYNCHRONIZACJI)) {
				wystapilBlad = true;
			}
			ServiceSynchronizacja.statusSynchronizacji = STATUS_WYKONANIA.PRZED_STARTEM;
		}

		// The flag is cleared before starting, so later resumes, and recreations that restore it,
		// never start a second run. A remembered error blocks the start.
		if (uruchomSynchronizacje == true) {
			uruchomSynchronizacje = false;
			if (wystapilBlad == false)
				rozpoczecieNowejSynchronizacji();
		}

		Log.d("dialogSynchronizacja", "pobranoPodsumowanie: " + ServiceSynchronizacja.isPobranoPodsumowanie()
				+ "   status: " + ServiceSynchronizacja.statusSynchronizacji.toString());

		// wystapilBlad is never cleared here, so after a failure the summary is requested on every
		// resume.
		if (wystapilBlad) {
			synchronizacjaInterface.showDialogPodsumowanieSynchronizacji(ServiceSynchronizacja
					.getPodsumowanieSynchronizacji(), OpisSynchronizacjiPozycja.Poziom.WARNING);
		}

		Log.d("dialogSynchronizacja", "onResume koniec");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Release WakeLock
		blokadaWygaszania.release();

	}

	@Override
	public void onSaveInstanceState(Bundle arg0) {
		Log.d("dialogSynchronizacja", "onSave start");

		arg0.putString("klasa_synchronizacji", klasaSynchroStr);
		arg0.putSerializable("klient", klientDoOdswiezenieCennika);
		// The list is cast to Serializable, so it must be a serializable List such as ArrayList.
		// These keys must match those read in onCreate and sent to the service.
		arg0.putSerializable("blokiSynchroList", (Serializable) blokiSynchroStr);
		arg0.putBoolean(URUCHOM_SYNCH, uruchomSynchronizacje);

		super.onSaveInstanceState(arg0);

		Log.d("dialogSynchronizacja", "onSave koniec");

	}

	private void updateUI() {
		View view = getView();
		// The poll can fire when no view exists, and then nothing is updated.
		if (view != null) {

			pasekPostepu.setProgress(ServiceSynchronizacja.getPostepSynchronizacji());

			String stanSynchro, anulujBtnTekst;
			switch (ServiceSynchronizacja.statusSynchronizacji) {

			case PRZED_STARTEM:
				stanSynchro = getString(R.string.f_synch_dialog_status_przed);
				anulujBtnTekst = getString(R.string.anuluj);
				break;
			case TRWA_SYNCHRONIZACJA:
				stanSynchro = getString(R.string.f_synch_dialog_status_trwa);
				anulujBtnTekst = getString(R.string.anuluj);
				break;
			case BLAD_SYNCHRONIZACJI:
				// zakoncz pobieranie postepu
				handler.removeCallbacks(sendUpdatesToUI);
				stanSynchro = getString(R.string.f_synch_dialog_status_blad);
				anulujBtnTekst = getString(R.string.wyjdz);

				// GDY AKTYWNA JEST TA KTORA ZAKONCZYLA SYNCHO
				if (aktywnaSynchronizacja()) {
					// Only the dialog that is currently resumed shows the summary.
					synchronizacjaInterface.showDialogPodsumowanieSynchronizacji(ServiceSynchronizacja
							.getPodsumowanieSynchronizacji(), OpisSynchronizacjiPozycja.Poziom.WARNING);
				}

				break;
			case ZAKONCZONA:
				// zakoncz pobieranie postepu
				handler.removeCallbacks(sendUpdatesToUI);
				stanSynchro = getString(R.string.f_synch_dialog_status_koniec);
				anulujBtnTekst = getString(R.string.wyjdz);
				Log.d("dialogSynchronizacja", "updateUI, zakonczona synchro, aktywnaSynchro: "
						+ aktywnaSynchronizacja());

				// GDY AKTYWNA JEST TA KTORA ZAKONCZYLA SYNCHO
				if (aktywnaSynchronizacja()) {
					// A false result from the host means no summary dialog was shown, so this
					// dialog ends the run and closes itself.
					boolean bylDialog = synchronizacjaInterface.showDialogPodsumowanieSynchronizacji(
							ServiceSynchronizacja.getPodsumowanieSynchronizacji(),
							OpisSynchronizacjiPozycja.Poziom.WARNING);
					// jesli to jedyna aktywnosc zakoncz
					if (!bylDialog) {
						zakonczSynchronizacje();
						this.dismiss();
					}
				}

				break;

			default:
				stanSynchro = "Synchronizacja nieaktywna";
				anulujBtnTekst = getString(R.string.wyjdz);
				break;
			}
			stanSynchroTextView.setText(stanSynchro);
			anulujBtn.setText(anulujBtnTekst);
		}
	}

	/**
	 * metoda informujaca czy dana synchronizacja jest aktywna
	 * 
	 * @return - czy dana synchronizacja jet aktywna
	 */
	public boolean aktywnaSynchronizacja() {
		// Here "active" means resumed.
		return this.isResumed();
	}

	/** metoda uruchamiajaca nowa synchronizacje ( wywolywana tylko przy pierwszym uruchomieniu */
	public void rozpoczecieNowejSynchronizacji() {
		Log.d("dialogSynchronizacja", "rozpoczecieNowejSynchronizacji()");

		Intent intent = new Intent(getActivity(), ServiceSynchronizacja.class);
		intent.putExtra("klasa_synchronizacji", klasaSynchroStr);
		intent.putExtra("klient", klientDoOdswiezenieCennika);
		intent.putExtra("blokiSynchroList", (Serializable) blokiSynchroStr);

		// w przypadku gdy jest to pierwsze pobranie informacji o postepie synchronizacji
		// nie nelezy zatrzymywac operacji
		handler.removeCallbacks(sendUpdatesToUI);
		// An earlier run is stopped before the new one starts, unless nothing has started. The old
		// poll is removed first so only one poll stays scheduled.
		if (!ServiceSynchronizacja.statusSynchronizacji.equals(STATUS_WYKONANIA.PRZED_STARTEM))
			getActivity().stopService(intent);

		Log.d(TAG, "rozpoczecie nowej synchro, klasaSynchroStr: " + klasaSynchroStr
				+ "       klientDoOdswiezeniaCennika: " + klientDoOdswiezenieCennika);

		getActivity().startService(intent);
		// The first refresh comes one UI_UPDATE_DELAY after the start.
		handler.postDelayed(sendUpdatesToUI, UI_UPDATE_DELAY);

	}

	/** metoda konczca synchronizacje */
	public void zakonczSynchronizacje() {
		Log.d("dialogSynchronizacja", "zakonczSynchronizacje start: status "
				+ ServiceSynchronizacja.statusSynchronizacji.toString());
		Intent intent = new Intent(getActivity(), ServiceSynchronizacja.class);

		// zakoncz pobieranie postepu
		handler.removeCallbacks(sendUpdatesToUI);
		if (!ServiceSynchronizacja.statusSynchronizacji.equals(STATUS_WYKONANIA.PRZED_STARTEM))
			getActivity().stopService(intent);

		// wskazanie braku aktualnej synchro
		synchronized (this) {
			// The lock is on this dialog instance, so it only orders threads that synchronize on
			// the same instance. Resetting to PRZED_STARTEM makes later onCreate and onResume
			// treat no run as active.
			ServiceSynchronizacja.statusSynchronizacji = STATUS_WYKONANIA.PRZED_STARTEM;
		}
		synchronizacjaInterface.odswiezeniePoSynchronizacji();
		Log.d("dialogSynchronizacja", "zakonczSynchronizacje koniec: status "
				+ ServiceSynchronizacja.statusSynchronizacji.toString());

	}

}
