/*
 * Shows per-client payment sums in the left container, and client details either in a right
 * container or in the left one in place of the list. The right container is used when it exists
 * and is visible. It keeps the date range, the chosen client and the kind of synchronization last
 * started, and saves them to the instance-state Bundle so onCreate can restore them. Both
 * synchronization dialogs share one tag, so only one can be open at a time. When synchronization
 * ends, the stored sync type decides whether the list reloads its rows or the client details are
 * shown again. The list fragment reads the date range through the getters and writes new dates
 * back through the setters.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.klienci.DaneKlientaSynchroInterface;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.DaneKlientaFragment;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogPodsumowanieSynchronizacji;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.SynchronizacjaInterface;

/**
 * Aktywnosc z lista splat oraz danymi klienta.
 */
public class SplatyActivity extends FragmentActivity implements Serializable,
		SynchronizacjaInterface, DaneKlientaSynchroInterface {
	/** TAG do logowania */
	private static final String TAG = "SplatyActivity";
	private static final long serialVersionUID = 8114359080140824662L;

	// Konsta. modułu
	/** Typ synchronizacji dla danych klienta */
	private static final int DANE_KLIENTA_SYNCHRO = 1;
	/** Typ synchronizacji dla modulu listy splat */
	private static final int SPLATY_SYNCHRO = 2;
	/**
	 * Key under which the selected client is saved and restored.
	 */
	private static final String kluczKlient = "kluczKlient";
	/**
	 * Tag given to the client-details fragment; ustawFragmentDaneKlienta looks it up to decide
	 * whether to add a back-stack entry.
	 */
	private static final String DANE_KLIENTA_TAG = "daneKlientaTag";

	/**
	 * Tag shared by both synchronization dialogs. The pokazSynchronizacje methods check it so a
	 * second dialog is not opened, and the summary method uses it to find the running dialog and
	 * close it.
	 */
	private static final String DIALOG_SYNCHRONIZACJA_TAG = "dialogSynchronizacja";

	/** Czy klient korzysta z urządzenia tabletowego */
	private boolean mamyDwaPaneleWidoku;

	/** Klient */
	KlientInterface klient;

	/**
	 * Keys for the saved-state entries read back in onCreate.
	 */
	private final String kluczDataOd = "DataOd";
	private final String kluczDataDo = "DataDo";
	private final String kluczTypSynchro = "kluczTypSynchro";

	/**
	 * Both dates start as the current time unless restored, and the getters replace null with the
	 * current time.
	 */
	private Date dataDo;
	private Date dataOd;

	/**
	 * Bieżący moduł synchronizacji:<br>
	 * {@link #DANE_KLIENTA_SYNCHRO}<br>
	 * {@link #SPLATY_SYNCHRO}
	 */
	private int typSynchro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must provide splaty_frame_left; splaty_frame_right is optional and decides
		// the two-pane mode below.
		setContentView(R.layout.splaty);

		// Przywracanie stanu
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(kluczDataOd)) {
			// Each value is restored separately, so a missing key falls back on its own default:
			// dates become now, the sync type becomes SPLATY_SYNCHRO and the client stays null.
			this.dataOd = (Date) savedInstanceState
					.getSerializable(kluczDataOd);
		} else {
			this.dataOd = new Date();
		}
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(kluczDataDo)) {
			this.dataDo = (Date) savedInstanceState
					.getSerializable(kluczDataDo);
		} else {
			this.dataDo = new Date();
		}
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(kluczTypSynchro)) {
			this.typSynchro = savedInstanceState.getInt(kluczTypSynchro);
		} else {
			this.typSynchro = SPLATY_SYNCHRO;
		}
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(kluczKlient)) {
			this.klient = (KlientInterface) savedInstanceState
					.getSerializable(kluczKlient);
		} else {
			this.klient = null;
		}
		// A new list fragment replaces whatever the left container holds on every creation,
		// including recreation after a configuration change.
		pokazListeSplat(dataOd, dataDo);

		// Two-pane mode needs the right frame to exist and be VISIBLE; otherwise client details go
		// to the left container.
		View prawyPanel = findViewById(R.id.splaty_frame_right);
		if ((prawyPanel != null) && (prawyPanel.getVisibility() == View.VISIBLE)) {
			mamyDwaPaneleWidoku = true;
		} else {
			mamyDwaPaneleWidoku = false;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Null dates or a null client are not written, so their keys are absent and onCreate uses
		// its defaults.
		if (dataOd != null) {
			outState.putSerializable(kluczDataOd, dataOd);
		}
		if (dataDo != null) {
			outState.putSerializable(kluczDataDo, dataDo);
		}
		if (klient != null) {
			outState.putSerializable(kluczKlient, klient);
		}
		// The sync type is saved so that a refresh arriving after recreation still updates the
		// right view.
		outState.putInt(kluczTypSynchro, typSynchro);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		/*
		 * Jeśli są wyświetlone szczegóły klienta w lewym panelu, ekran
		 * szczegółów zostanie zamknięty, a powrót odbędzie się do listy
		 * splat, a nie do głównego menu.
		 */
		Fragment tmpFragment = this.getSupportFragmentManager()
				.findFragmentById(R.id.splaty_frame_left);

		// In single-pane mode the details replace the list in the left container. They are removed
		// here, and the default handling then pops the entry added in ustawFragmentDaneKlienta.
		// Any other fragment there closes the activity.
		if (tmpFragment instanceof DaneKlientaFragment) {
			this.getSupportFragmentManager().beginTransaction()
					.remove(tmpFragment).commit();
			super.onBackPressed();
		} else {
			finish();
		}
	};

	// ----------------------------------------------- Metody tworzące Fragmenty
	// -------------- //

	/**
	 * Ustawia DaneKlientaFragment w fragmencie o wskazanym id
	 * 
	 * @param idKontenera
	 * @param klientInterface
	 */
	private void ustawFragmentDaneKlienta(final int idKontenera,
			final KlientInterface klientInterface) {
		// The client reaches the fragment through its arguments, under the key "klient".
		DaneKlientaFragment daneKlientaFrag = new DaneKlientaFragment();

		Bundle args = new Bundle();
		args.putSerializable("klient", klientInterface);
		daneKlientaFrag.setArguments(args);

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// replace removes whatever the container holds, so in single-pane mode the list fragment
		// is swapped out.
		ft.replace(idKontenera, daneKlientaFrag, DANE_KLIENTA_TAG);

		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		// The lookup runs before commit and so sees the state before this transaction. The first
		// details shown in single-pane mode get a back-stack entry; later clients replace the
		// details without stacking more entries.
		if (!mamyDwaPaneleWidoku
				&& (getSupportFragmentManager()
						.findFragmentByTag(DANE_KLIENTA_TAG) == null)) {
			// Nie ma szczegółów klienta w bieżącym ekranie, dodajemy transakcję
			// do stosu
			ft.addToBackStack(null);
		}

		ft.commit();
	}

	// ############# Obsługa Kliknięć ############# //

	/**
	 * Pokazuje dane klienta. Powoduje zmianę w widoku szczegółów klienta,
	 * niezależnie od tego czy dane klienta sa wyswietlane czy nie.
	 * 
	 * @param klient
	 *            - obiekt klient
	 */
	public void pokazDaneKlienta(final KlientInterface klient) {
		// The client is remembered for saving state and for odswiezeniePoSynchronizacji after a
		// client-data sync.
		this.klient = klient;
		if (mamyDwaPaneleWidoku) {
			ustawFragmentDaneKlienta(R.id.splaty_frame_right, klient);
		} else {
			ustawFragmentDaneKlienta(R.id.splaty_frame_left, klient);
		}
	}

	/**
	 * Wyświetla fragment z listą splat w lewym panelu.
	 */
	public void pokazListeSplat(Date dataOd, Date dataDo) {
		/* tworzenie nowego frejmentu dla listy */
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		// Each call creates a new list fragment; it takes its dates from this activity's getters
		// in onActivityCreated.
		final SplatyKlientowFragment winFrag = new SplatyKlientowFragment();

		ft.replace(R.id.splaty_frame_left, winFrag);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// commitAllowingStateLoss lets this run even after the state has been saved, at the cost
		// of the transaction not being part of that saved state.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Wyświetla dialog synchronizacji splat.
	 */
	public void pokazSynchronizacjeSplat() {
		// No new dialog is opened while one with the shared tag exists.
		if (getSupportFragmentManager().findFragmentByTag(
				DIALOG_SYNCHRONIZACJA_TAG) == null) {
			// The type is recorded before the dialog opens, so odswiezeniePoSynchronizacji knows
			// which view to refresh.
			this.typSynchro = SPLATY_SYNCHRO;
			DialogFragment dialogFragment = new DialogSynchronizacja();

			Bundle args = new Bundle();
			// The dialog receives the fully qualified class name of the payments synchronization
			// module.
			args.putString(
					"klasa_synchronizacji",
					"pl.fenvidor.pm.base.android.synchronizacja.moduly.PobraneSplatySynchronizacja");
			dialogFragment.setArguments(args);
			dialogFragment.show(this.getSupportFragmentManager(),
					DIALOG_SYNCHRONIZACJA_TAG);
		}
	}

	@Override
	public void pokazSynchronizacjeDaneKlienta() {
		if (getSupportFragmentManager().findFragmentByTag(
				DIALOG_SYNCHRONIZACJA_TAG) == null) {
			this.typSynchro = DANE_KLIENTA_SYNCHRO;
			// The block list comes from a static method of DaneKlientaFragment; the cast to
			// Serializable needs the returned list to be serializable at runtime.
			List<String> blokiSynchroStr = DaneKlientaFragment
					.getBlokiSynchroStr();
			DialogFragment dialogFragment = new DialogSynchronizacja();

			Bundle args = new Bundle();
			args.putSerializable("blokiSynchroList",
					(Serializable) blokiSynchroStr);
			dialogFragment.setArguments(args);
			dialogFragment.show(this.getSupportFragmentManager(),
					DIALOG_SYNCHRONIZACJA_TAG);
		}
	}

	/**
	 * Tag dialogu z podsumowaniem synchroniowancji.
	 */
	public static final String dialogPodsumowanieSynch = "DIALOG_PODSUMOWANIE_SYNCHRONIZACJI";

	@Override
	public boolean showDialogPodsumowanieSynchronizacji(
			List<OpisSynchronizacjiPozycja> podsumowanie,
			OpisSynchronizacjiPozycja.Poziom poziom) {
		boolean zwrocono = false;
		boolean pokazPodsumowanie = false;

		// Czy trzeba pokazać dialog z podsumowaniem
		if (podsumowanie.size() > 0) {
			for (OpisSynchronizacjiPozycja pozycja : podsumowanie) {
				if (pozycja.getPoziom().compareTo(poziom) <= 0) {
					pokazPodsumowanie = true;
				}
			}
		}
		// Zamkniecie dialogu synchronizacji i pokazanie podsumowania
		if (pokazPodsumowanie) {
			// The running sync dialog is finished and dismissed before the summary opens; if none
			// is found, the summary still opens.
			DialogSynchronizacja dialogSynchro = (DialogSynchronizacja) getSupportFragmentManager()
					.findFragmentByTag(DIALOG_SYNCHRONIZACJA_TAG);
			if (dialogSynchro != null) {
				dialogSynchro.zakonczSynchronizacje();
				dialogSynchro.dismiss();
			}

			DialogPodsumowanieSynchronizacji dialogPodsumowanie = new DialogPodsumowanieSynchronizacji(
					podsumowanie, poziom);
			dialogPodsumowanie.show(getSupportFragmentManager(),
					dialogPodsumowanieSynch);
			zwrocono = true;
		} else {
			zwrocono = false;
		}

		// true tells the caller that the summary was shown.
		return zwrocono;
	}

	@Override
	public void onPositiveClickDialogPodsumowanie() {
		// Closes the summary dialog found under its tag.
		DialogPodsumowanieSynchronizacji dialog = (DialogPodsumowanieSynchronizacji) getSupportFragmentManager()
				.findFragmentByTag(dialogPodsumowanieSynch);
		dialog.dismiss();
	}

	@Override
	public void odswiezeniePoSynchronizacji() {
		// After a payments sync the list reloads in place, but only if the left container still
		// holds the list fragment. After a client-data sync the details for the stored client are
		// shown again.
		if (typSynchro == SPLATY_SYNCHRO) {
			Fragment f = this.getSupportFragmentManager().findFragmentById(
					R.id.splaty_frame_left);
			if (f != null && f instanceof SplatyKlientowFragment) {
				((SplatyKlientowFragment) f).ustawSplaty();
			}
		} else if (typSynchro == DANE_KLIENTA_SYNCHRO) {
			pokazDaneKlienta(klient);
		} else {
			Log.w(TAG,
					"odswiezeniePoSynchronizacji, typSynchro poza wartosciami");
		}
	}

	// ##############################################################################
	// ########################### Gettery,Settery ############################## //
	// ##############################################################################
	/*
	 * Data używana przy pobieraniu listy platnosci.
	 */
	/**
	 * Ustawia date początkową dla listy platnosci.
	 * 
	 * @param dataOd
	 */
	public void setDataOd(Date dataOd) {
		this.dataOd = dataOd;
	}

	/**
	 * Zwraca date początkową dla listy platnosci.
	 * 
	 * @return dataOd
	 */
	public Date getDataOd() {
		// A null date is replaced by the current time and kept, so callers such as the list
		// fragment receive a non-null date.
		if (dataOd == null)
			dataOd = new Date();
		return dataOd;
	}

	/**
	 * Ustawia date końcową dla listy platnosci.
	 * 
	 * @param dataDo
	 */
	public void setDataDo(Date dataDo) {
		this.dataDo = dataDo;
	}

	/**
	 * Zwraca date końcową dla listy platnosci.
	 * 
	 * @return dataDo
	 */
	public Date getDataDo() {
		if (dataDo == null)
			dataDo = new Date();
		return dataDo;
	}

}
