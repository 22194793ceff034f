package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;

/**
 * Dialog ustalajacy pozycje urzadzenia przy rozpoczeciu/zakonczeniu pracy w terenie lub zadania
 * oraz dla czynnosci GPS klienta. Argumenty: "trasowka" (null = praca w terenie), "start"
 * (Boolean), "czasOczekiwania" (sekundy) i opcjonalnie "czynnoscGps". Wynik trafia do
 * TrasowkiInterfejsy.GpsDialogDoneListener.OnDialogDone hosta; brak pozycji jest przekazywany jako
 * 0/0. The host activity must implement GpsDialogDoneListener, or the cast throws.
 */
public class GpsDialogFragment extends DialogFragment implements LocationListener {

	private Trasowka trasowka;

	private boolean start;

	private int czasOczekiwania;

	private Czynnosc czynnoscGps;

	private LocationManager locationManager;

	private final Handler handler = new Handler();

	private boolean trwaSzukanie;

	/**
	 * Pozycja z sieci komorkowej/WiFi (niedokladna); szukanie trwa dalej, az do pozycji z GPS albo
	 * do konca czasu oczekiwania.
	 */
	private Location pozycjaNiedokladna;

	private TextView lokalizacjaTv;

	private TextView statusTv;

	private ProgressBar postepPb;

	private Button startBtn;

	private Button zamknijBtn;

	private final Runnable koniecCzasuOczekiwania = new Runnable() {
		@Override
		public void run() {
			koniecOczekiwania();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Dialog);
		// The dialog ends only through its buttons, so the host is always called back and a visit
		// or field work can end.
		setCancelable(false);

		trasowka = (Trasowka) getArguments().getSerializable("trasowka");
		start = (Boolean) getArguments().getSerializable("start");
		czasOczekiwania = getArguments().getInt("czasOczekiwania");
		czynnoscGps = (Czynnosc) getArguments().getSerializable("czynnoscGps");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.f_dialog_gps, null);

		lokalizacjaTv = (TextView) v.findViewById(R.id.Lokalizacja_tv);
		statusTv = (TextView) v.findViewById(R.id.status_lokalizacja_tv);
		postepPb = (ProgressBar) v.findViewById(R.id.postep_gpsdialog_pb);
		startBtn = (Button) v.findViewById(R.id.start_gpsdialog_btn);
		zamknijBtn = (Button) v.findViewById(R.id.zamknij_gpsdialog_btn);

		getDialog().setTitle(trasowka == null ? R.string.dialog_gps_praca_w_terenie : R.string.dialog_gps_zadanie);

		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rozpocznijSzukanie();
			}
		});

		zamknijBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "Przerwij" only stops the search; "Zamknij" hands on the best position found so
				// far, or 0/0 when there is none.
				if (trwaSzukanie) {
					zatrzymajSzukanie();
					pokazKoniecSzukania(R.string.przerwano_lokalizowanie_label);
				} else if (pozycjaNiedokladna != null) {
					przekazPozycje(pozycjaNiedokladna);
				} else {
					przekazBrakPozycji();
				}
			}
		});

		rozpocznijSzukanie();

		return v;
	}

	/**
	 * Rejestruje nasluch pozycji z GPS i z sieci (tylko wlaczonych dostawcow) na czasOczekiwania
	 * sekund.
	 */
	private void rozpocznijSzukanie() {
		pozycjaNiedokladna = null;
		lokalizacjaTv.setText(getString(R.string.lokalizacja_label) + " " + getString(R.string.pozycja_nieznana_label));

		locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean siec = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (!gps && !siec) {
			pokazKoniecSzukania(R.string.lokalizowanie_nieaktywne_label);
			return;
		}

		if (gps) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		}
		if (siec) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		}
		trwaSzukanie = true;

		statusTv.setText(R.string.trwa_lokalizowanie_label);
		postepPb.setVisibility(View.VISIBLE);
		startBtn.setVisibility(View.GONE);
		zamknijBtn.setText(R.string.przerwij_label);

		handler.postDelayed(koniecCzasuOczekiwania, czasOczekiwania * 1000L);
	}

	/**
	 * Po czasie oczekiwania bez pozycji z GPS przekazywana jest pozycja z sieci, a gdy jej nie ma,
	 * ostatnia znana pozycja urzadzenia. Bez zadnej pozycji dialog zostaje otwarty z komunikatem.
	 */
	private void koniecOczekiwania() {
		zatrzymajSzukanie();

		Location pozycja = pozycjaNiedokladna;
		if (pozycja == null) {
			pozycja = ostatniaZnanaPozycja();
		}

		if (pozycja != null) {
			przekazPozycje(pozycja);
		} else {
			pokazKoniecSzukania(R.string.nieznaleziono_lokalizacji_label);
		}
	}

	/**
	 * A disabled provider gives null, so only enabled ones are asked, GPS first.
	 */
	private Location ostatniaZnanaPozycja() {
		for (String dostawca : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (locationManager.isProviderEnabled(dostawca)) {
				Location l = locationManager.getLastKnownLocation(dostawca);
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	private void pokazKoniecSzukania(int komunikatId) {
		statusTv.setText(komunikatId);
		postepPb.setVisibility(View.GONE);
		startBtn.setVisibility(View.VISIBLE);
		zamknijBtn.setText(R.string.zamknij_label);
	}

	private void zatrzymajSzukanie() {
		trwaSzukanie = false;
		handler.removeCallbacks(koniecCzasuOczekiwania);
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	private void przekazPozycje(Location pozycja) {
		przekazWynik(pozycja.getLongitude(), pozycja.getLatitude());
	}

	/**
	 * Hosts take 0/0 as "no position": the start/stop is still recorded, and a client's GPS
	 * activity is not marked done.
	 */
	private void przekazBrakPozycji() {
		przekazWynik(0.0, 0.0);
	}

	/**
	 * Argumenty w kolejnosci interfejsu: dlugosc (longitude), szerokosc (latitude).
	 */
	private void przekazWynik(double dlugosc, double szerokosc) {
		zatrzymajSzukanie();
		// The listener is taken before dismiss; the host may finish itself in OnDialogDone.
		TrasowkiInterfejsy.GpsDialogDoneListener listener = (TrasowkiInterfejsy.GpsDialogDoneListener) getActivity();
		dismiss();
		listener.OnDialogDone(czynnoscGps, start, trasowka, dlugosc, szerokosc);
	}

	/**
	 * Called both on dismiss and when the dialog is torn down with the activity, so location
	 * updates never outlive it.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		zatrzymajSzukanie();
		super.onDismiss(dialog);
	}

	@Override
	public void onLocationChanged(Location location) {
		if (!trwaSzukanie) {
			return;
		}
		// A GPS fix ends the search at once; a network fix is kept and shown while waiting for GPS.
		if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
			przekazPozycje(location);
		} else {
			pozycjaNiedokladna = location;
			lokalizacjaTv.setText(getString(R.string.lokalizacja_label) + " " + location.getLatitude() + ", "
					+ location.getLongitude() + "\n" + getString(R.string.pozycja_niedokladna_label));
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

}
