/*
 * Shows and edits the route plan for one day: tasks (Trasowka) and the activities (Czynnosc)
 * linked to them. Both are loaded from the database for dataTrasowek, linked in memory, and kept
 * across recreation in the saved-state Bundle. Fragments go into the left container, or into the
 * right one when the layout shows a visible right panel. They call the public methods here to read
 * the shared lists, save changes through the DAOs and open other activities. GPS dialog results
 * arrive in OnDialogDone, which records positions and starts or stops visits in the application
 * object. Synchronization dialogs report back, and typSynchro decides whether the plan is reloaded
 * or the client data is shown again.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Toast;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.ModulyFirmyDAO;
import pl.fenvidor.pm.android.tmobiz.ankiety.AnkietyDAO;
import pl.fenvidor.pm.android.tmobiz.ankiety.FiltrAnkiet;
import pl.fenvidor.pm.android.tmobiz.ankiety.TYP_ANKIETY;
import pl.fenvidor.pm.android.tmobiz.ankiety.ui.AnkietyActivity;
import pl.fenvidor.pm.android.tmobiz.ankiety.ui.WyborAnkietyPozycja;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.FiltrZamowienia;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui.HistZamActivity;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui.HistZamPozActivity;
import pl.fenvidor.pm.android.tmobiz.klienci.DaneKlientaSynchroInterface;
import pl.fenvidor.pm.android.tmobiz.klienci.KlientAdm;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.DaneKlientaFragment;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.KlienciSzukaczFragment;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.WybranoKlientaListener;
import pl.fenvidor.pm.android.tmobiz.klienci_pominieci.ui.KlienciPominieciActivity;
import pl.fenvidor.pm.android.tmobiz.przekazania.ui.PrzekazaniaActivity;
import pl.fenvidor.pm.android.tmobiz.reklamacje.ui.ReklamacjeActivity;
import pl.fenvidor.pm.android.tmobiz.trasowki.OdbiorcyPozGpsDao;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.wiadomosci_do_kh.WiadomoscKh;
import pl.fenvidor.pm.android.tmobiz.wiadomosci_do_kh.WiadomosciKhDAO;
import pl.fenvidor.pm.android.tmobiz.windykacja.ui.SplatyActivity;
import pl.fenvidor.pm.android.tmobiz.windykacja.ui.WindykacjaActivity;
import pl.fenvidor.pm.android.tmobiz.zamowienia.Zamowienie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.ZamowienieActivity;
import pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.ui.IstniejacyKlientEdycjaActivity;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.moduly.Powiadomienie;
import pl.fenvidor.pm.base.android.moduly.powiadomienia.PowiadomieniaKafelkiInterface;
import pl.fenvidor.pm.base.android.moduly.powiadomienia.PowiadomieniaViews;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogPodsumowanieSynchronizacji;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja.Poziom;
import pl.fenvidor.pm.base.android.synchronizacja.ui.SynchronizacjaInterface;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.trasowki.CzynnoscTyp;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciDAO;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciTypyDAO;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciTypyKody;
import pl.fenvidor.pm.base.android.trasowki.Komparatory;
import pl.fenvidor.pm.base.android.trasowki.STATUS_ZADANIA;
import pl.fenvidor.pm.base.android.trasowki.SYNCH_TYP;
import pl.fenvidor.pm.base.android.trasowki.StalaCzynnosc;
import pl.fenvidor.pm.base.android.trasowki.StaleCzynnosciDAO;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.trasowki.Trasowka.TYP_ZADANIA;
import pl.fenvidor.pm.base.android.trasowki.TrasowkiDAO;
import pl.fenvidor.pm.base.android.trasowki.TrasowkiOperacje;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

/**
 * Implements the callbacks its fragments and dialogs call: client selection, GPS dialog
 * completion, synchronization summary and refresh, notification tiles and client-data
 * synchronization.
 */
public class TrasowkiActivity extends FragmentActivity implements
		WybranoKlientaListener, TrasowkiInterfejsy.GpsDialogDoneListener, SynchronizacjaInterface, PowiadomieniaKafelkiInterface,
		DaneKlientaSynchroInterface {

	/**
	 * Tag of the running synchronization dialog. Both pokazSynchronizacje methods check it so a
	 * second dialog is not opened, and the summary uses it to close the running dialog before
	 * showing itself. It is also used as a log tag.
	 */
	static final String DIALOG_SYNCHRONIZACJA_TAG = "dialogSynchronizacja";
	private static final String dialogPodsumowanieSynch = "DIALOG_PODSUMOWANIE_SYNCHRONIZACJI";

	private static final String TAG = "TrasowkiActivity";

	/**
	 * The two values typSynchro can take. After synchronization, odswiezeniePoSynchronizacji
	 * reloads the plan for this value and shows client data again for DANE_KLIENTA_SYNCHRO; any
	 * other value only logs a warning.
	 */
	private static final int TRASOWKI_SYNCHRO = 2;
	private static final int DANE_KLIENTA_SYNCHRO = 1;

	private static final String DODAJ_ZADANIE_TAG = "dodajZadTag";

	private static final String DIALOG_DODAJ_CZYNNOSCI_TAG = "dialogDodajCzynnosci";

	private static final String DODAJ_CZYNNOSCI_DO_ZADANIA_TAG = "dodajCzynnosciDoZadania";

	private static final String KLIENCI_SZUKACZ_TAG = "klienciSzukacz";

	private static final String WYBRANE_CZYNNOSCI_DO_ZADANIA_TAG = "wybraneCzynnosciDoZadania";

	/**
	 * Saved-state key for modulGPS; onCreate reads it back with getSerializable and casts it to
	 * Boolean.
	 */
	public static final String kluczGPS = "GPS";

	/**
	 * Default time of 07:00. getDostepnaGodzina uses it when a new task has no time and its day
	 * has no tasks; getDostepnaGodzinaStr1 falls back to it when no other time fits.
	 */
	private static final int TRASOWKA_DOMYSLNA_GODZ = 7;

	private static final int TRASOWKA_DOMYSLNA_MIN = 0;

	/**
	 * Start (00:00) and end (23:59) of the day; they bound the suggested times only in
	 * getDostepnaGodzinaStr1.
	 */
	private static final int TRASOWKA_POCZ_GODZ = 0;

	private static final int TRASOWKA_POCZ_MIN = 0;

	private static final int TRASOWKA_KON_GODZ = 23;

	private static final int TRASOWKA_KON_MIN = 59;

	/**
	 * Bundle keys for the fields saved in onSaveInstanceState and restored one by one in onCreate.
	 */
	private static final String aktywnyFragmentTagKlucz = "aktywnyFragmentTagKlucz";

	private static final String kluczFiltrDataTrasowek = "filtrDataTrasowek";

	private static final String kluczTrasowkiAktualne = "trasowkiDzisiejsze";

	private static final String kluczCzynnosciAktualne = "czynnosciDzisiejsze";

	private static final String kluczCzynnosciTypyWszystkie = "czynnosciTypyWszystkie";

	private static final String kluczStaleCzynnosci = "staleCzynnosci";

	private static final String kluczKodyZaznaczonychKlientow = "kluczKodyZaznaczonychKlientow";

	public static final String kluczDodajZadanieStan = "dodajZadanieStan";

	private static final String kluczTypSynchro = "kluczTypSynchro";

	private static final String kluczTrasowkaDaneKlienta = "kluczTrasowkaDaneKlienta";

	/**
	 * True when the inflated layout contains a visible trasowki_prawa view. It is computed after
	 * setContentView, and the pokaz* methods read it to pick the right or the left container.
	 */
	private boolean mamyDwaPaneleWidoku;

	/**
	 * Tag of the last screen requested through a pokaz* method. When it is empty, onCreate shows
	 * the list. A non-empty tag restored from state skips pokazTrasowki and leaves the restored
	 * fragments in place.
	 */
	private String aktywnyFragmentTag = "";

	/**
	 * State of the add-task form, kept here so it outlives fragment replacement and recreation;
	 * onWybranoWieluListener writes the chosen clients into it.
	 */
	private DodajZadanieFragmentStan dodajZadanieStan;

	private static final String kluczZadanieRozwiniete = "zadanieRozwiniete";

	/**
	 * Task whose client data was last shown; after a client-data synchronization it is passed to
	 * pokazDaneKlienta again.
	 */
	Trasowka trasowkaDaneKlienta;

	/**
	 * Tasks for dataTrasowek, each holding its activities after wypelnijTrasowkiCzynnosciami.
	 * Every reload assigns a new list, so references taken earlier through getTrasowkiAktualne go
	 * stale.
	 */
	private List<Trasowka> trasowkiAktualne;

	/**
	 * Activities for dataTrasowek. Blank names are replaced with the name of their activity type
	 * before tasks are linked to them.
	 */
	private List<Czynnosc> czynnosciAktualne;

	private List<CzynnoscTyp> czynnosciTypyWszystkie;

	private List<StalaCzynnosc> staleCzynnosci;

	private Trasowka edytowaneZadanie;

	/**
	 * Client codes returned through getKodyZaznaczonychKlientow; starts as an empty list unless
	 * restored.
	 */
	private List<Integer> kodyZaznaczonychKlientow;

	private int typSynchro;

	/**
	 * Day whose plan is loaded and shown; it defaults to the current time when nothing is
	 * restored.
	 */
	private Date dataTrasowek;

	private final String DIALOG_KOMENTARZ_TAG = "komentarzTag";

	private final String DANE_KLIENTA_TAG = "daneKlienta";

	private final String DIALOG_AKCJE_TAG = "akcje";

	private final String DIALOG_PRZEPISANIE_PLANU_TAG = "przepisanieTag";

	private final String DIALOG_WIADOMOSC_KH_TAG = "wiadomoscKhTag";

	private BazaInterface baza;

	private ModulyFirmyDAO modulyFirmyDAO;

	private TrasowkiDAO trasowkiDAO;

	private CzynnosciTypyDAO czynnosciTypyDAO;

	private CzynnosciDAO czynnosciDAO;

	private StaleCzynnosciDAO staleCzynnosciDAO;

	private WiadomosciKhDAO wiadomosciKhDAO;

	private KonfiguracjaDAO konfiguracjaDAO;

	/**
	 * Whether the GPS module is on; it is checked once with module code 45 and then carried in
	 * saved state.
	 */
	private boolean modulGPS;

	Formatowanie formatowanie;

	/**
	 * Work mode whose kodTrybu is stored with each saved GPS position; getTrybPracy picks it from
	 * the application state and the task type.
	 */
	public static enum TRYB_PRACY {
		BRAK(0), PRACA_W_TERENIE(1), WIZYTA(2), PRACA_KH(3), TELEFON(4);

		private int kodTrybu;

		private TRYB_PRACY(int kodTrybu) {
			this.kodTrybu = kodTrybu;
		}

		public int getKodTrybu() {
			return kodTrybu;
		}
	}

	/**
	 * The DAOs are created first, then each field is restored from the Bundle or loaded from the
	 * database. The type list must be set before activity names are filled, and everything must be
	 * ready before the layout is inflated and the list fragment is shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate start");
		Log.d("dodajCzyn", "TRASOWKI ACTIVITY onCreate start");
		super.onCreate(savedInstanceState);

		formatowanie = new Formatowanie(this);

		// The application object must implement PmApplicationInterface; it supplies the single
		// database handle that every DAO here shares.
		baza = ((PmApplicationInterface) getApplication()).getBaza();
		trasowkiDAO = new TrasowkiDAO(this, baza);
		czynnosciDAO = new CzynnosciDAO(this, baza);
		czynnosciTypyDAO = new CzynnosciTypyDAO(this, baza);
		staleCzynnosciDAO = new StaleCzynnosciDAO(this, baza);
		konfiguracjaDAO = new KonfiguracjaDAO(baza);
		modulyFirmyDAO = new ModulyFirmyDAO(baza);
		wiadomosciKhDAO = new WiadomosciKhDAO(baza);

		if (savedInstanceState != null && savedInstanceState.containsKey(kluczKodyZaznaczonychKlientow)) {
			kodyZaznaczonychKlientow = (List<Integer>) savedInstanceState.getSerializable(kluczKodyZaznaczonychKlientow);
		} else {
			kodyZaznaczonychKlientow = new ArrayList<Integer>();
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(aktywnyFragmentTagKlucz)) {
			aktywnyFragmentTag = savedInstanceState.getString(aktywnyFragmentTagKlucz);
		}

		// dataTrasowek is set before the task and activity loads below because both query by this
		// day.
		if (savedInstanceState != null && savedInstanceState.containsKey(kluczFiltrDataTrasowek)) {
			dataTrasowek = (Date) savedInstanceState.getSerializable(kluczFiltrDataTrasowek);
		} else {
			dataTrasowek = Calendar.getInstance().getTime();
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(kluczTrasowkiAktualne)) {
			trasowkiAktualne = (List<Trasowka>) savedInstanceState.getSerializable(kluczTrasowkiAktualne);
		} else {
			trasowkiAktualne = TrasowkiDAO.getTrasowkiZBazyZDnia(baza, false, dataTrasowek);
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(kluczCzynnosciAktualne)) {
			czynnosciAktualne = (List<Czynnosc>) savedInstanceState.getSerializable(kluczCzynnosciAktualne);
		} else {
			czynnosciAktualne = CzynnosciDAO.getCzynnosciZBazyZDnia(baza, null, false, dataTrasowek);
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(kluczCzynnosciTypyWszystkie)) {
			czynnosciTypyWszystkie = (List<CzynnoscTyp>) savedInstanceState.getSerializable(kluczCzynnosciTypyWszystkie);
		} else {
			czynnosciTypyWszystkie = CzynnosciTypyDAO.getCzynnosciTypyZBazy(baza);
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(kluczStaleCzynnosci)) {
			staleCzynnosci = (List<StalaCzynnosc>) savedInstanceState.getSerializable(kluczStaleCzynnosci);
		} else {
			staleCzynnosci = StaleCzynnosciDAO.getStaleCzynnosciZBazy(baza);
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(kluczDodajZadanieStan)) {
			dodajZadanieStan = (DodajZadanieFragmentStan) savedInstanceState.getSerializable(kluczDodajZadanieStan);
		} else {
			dodajZadanieStan = new DodajZadanieFragmentStan(null, null, null, null, null);
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(kluczTypSynchro)) {
			typSynchro = savedInstanceState.getInt(kluczTypSynchro);
		} else {
			typSynchro = TRASOWKI_SYNCHRO;
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(kluczTrasowkaDaneKlienta)) {
			trasowkaDaneKlienta = (Trasowka) savedInstanceState.getSerializable(kluczTrasowkaDaneKlienta);
		} else {
			trasowkaDaneKlienta = null;
		}

		// Fills blank activity names from the type list. This needs czynnosciTypyWszystkie from
		// the step above; a type code missing from that list gives "...".
		for (Czynnosc cz : czynnosciAktualne) {
			if (cz.getNazwa() == null || cz.getNazwa().trim().equals("")) {
				cz.setNazwa(getNazwaCzynnosciTypy(cz.getPpCzynTypyKod()));
			}
		}

		// Relinks tasks and activities unless all three lists came from saved state. The restored
		// objects are used as they were saved.
		if (savedInstanceState == null || !savedInstanceState.containsKey(kluczTrasowkiAktualne)
				|| !savedInstanceState.containsKey(kluczCzynnosciAktualne)
				|| !savedInstanceState.containsKey(kluczCzynnosciTypyWszystkie)) {
			wypelnijTrasowkiCzynnosciami(trasowkiAktualne, czynnosciAktualne);
		}
		// Without saved state, module code 45 is queried in the database; the result is kept in
		// state so later recreations skip the query.
		if (savedInstanceState != null && savedInstanceState.containsKey(kluczGPS)) {
			modulGPS = (Boolean) savedInstanceState.getSerializable(kluczGPS);
		} else {
			modulGPS = modulyFirmyDAO.isModulFirmyAktywny(45);
		}

		setContentView(R.layout.trasowki);

		final View prawyPanel = findViewById(R.id.trasowki_prawa);
		// A layout without trasowki_prawa, or with it hidden, gives single-pane mode, where every
		// screen replaces the left container.
		mamyDwaPaneleWidoku = prawyPanel != null && prawyPanel.getVisibility() == View.VISIBLE;

		// Only a fresh start, or a saved empty tag, puts the list in place. Otherwise the fragment
		// manager has already restored the fragments that were shown.
		if ((aktywnyFragmentTag == null || aktywnyFragmentTag.equals(""))) {
			Log.d(TAG, "pokazTrasowki");
			pokazTrasowki();
		}
		Log.d(TAG, "onCreate koniec");
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume start");
		super.onResume();

		Log.d(TAG, "onResume koniec");
	}

	/**
	 * Sorts both lists in place, so the caller's activity list is reordered too. It then walks the
	 * activities once, as a merge, and finally re-sorts the tasks for display. Each task's code is
	 * unboxed to int, so a task without a code cannot be linked. Example: tasks 3 and 5 with
	 * activities for tasks 3, 3, 4 and 5. Task 3 takes the first two and stops at 4. Task 5
	 * resumes at 4, skips it without a match, and takes the last. The activity for task 4 is
	 * attached to nothing.
	 */
	public void wypelnijTrasowkiCzynnosciami(List<Trasowka> trasowki, List<Czynnosc> czynnosci) {
		Collections.sort(czynnosci, (new Komparatory()).new CzynnoscKomparator());
		Collections.sort(trasowki, (new Komparatory()).new TrasowkiKodKomparator());

		// obie listy posortowane wg kodu zadania, wiec czynnosci przypisywane sa w jednym przejsciu
		int poprzedniIndeksCzynnosci = 0;


		// poprzedniIndeksCzynnosci counts the activities consumed so far. Each task resumes there,
		// so the whole pass reads every activity about once instead of once per task.
		for (Trasowka t : trasowki) {
			// Drops activities attached in an earlier call, so relinking after a reload does not
			// attach the same activity twice.
			t.wyczyscCzynnosc();

			int kodSzukany = t.getKod();

			ListIterator<Czynnosc> it = czynnosci.listIterator(poprzedniIndeksCzynnosci);

			boolean znalezionoKod = false;

			while (it.hasNext()) {
				poprzedniIndeksCzynnosci++;
				Czynnosc cz = it.next();

				if (cz.getPpZadaniaKod() == kodSzukany) {
					znalezionoKod = true;
				} else if (cz.getPpZadaniaKod() > kodSzukany) {
					// The greater code belongs to a later task. Stepping the index back makes the
					// next task start by re-reading this same activity.
					poprzedniIndeksCzynnosci--;
					break;
				}

				// Activities with a smaller code come before the match and are skipped. Once a
				// match is found, the loop breaks at the first greater code, so only equal codes
				// are added.
				if (znalezionoKod) {
					t.dodajCzynnosc(cz);
				}
			}
		}

		// The code-sorted order was needed only for the merge; the final order comes from
		// TrasowkiDataSkrotKomparator.
		Collections.sort(trasowki, (new Komparatory()).new TrasowkiDataSkrotKomparator());
	}

	/**
	 * Linear search of the type list by code; an unknown code gives the placeholder "...".
	 */
	public String getNazwaCzynnosciTypy(int kod) {
		for (CzynnoscTyp cz : czynnosciTypyWszystkie) {
			if (cz.getKod() == kod) {
				return cz.getNazwa();
			}
		}
		return "...";
	}

	/**
	 * Returns the action code of the type with this code. A type with a null action code and an
	 * unknown type both give AKCJA_PUSTA.
	 */
	public int getKodAkcji(int kod) {
		for (CzynnoscTyp cz : czynnosciTypyWszystkie) {
			if (cz.getKod() == kod) {
				return cz.getAkcjeKod() == null ? CzynnosciTypyKody.AKCJA_PUSTA : cz.getAkcjeKod();
			}
		}
		return CzynnosciTypyKody.AKCJA_PUSTA;
	}

	/**
	 * If the container already holds the list, its data is reloaded and redrawn in place.
	 * Otherwise a new list fragment is put there under TRASOWKA_TAG. It is not added to the back
	 * stack, which lets onBackPressed finish the activity from the list.
	 */
	public void ustawFragmentTrasowek(int idKontenera) {
		Fragment f = getSupportFragmentManager().findFragmentById(idKontenera);

		if (f instanceof TrasowkiFragment) {
			odswiezWidokTrasowek();
		} else {
			TrasowkiFragment trasowkiFrag = new TrasowkiFragment();

			Bundle argumenty = new Bundle();
			trasowkiFrag.setArguments(argumenty);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(idKontenera, trasowkiFrag, TRASOWKA_TAG);

			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * Tag by which odswiezWidokTrasowek finds the list fragment. A list placed without it would
	 * never be refreshed.
	 */
	private static final String TRASOWKA_TAG = "trasowkaTag";

	/**
	 * Does nothing when the form is already in this container. The form is not added to the back
	 * stack, so back from it falls into the last branch of onBackPressed and replaces it with the
	 * list.
	 */
	public void ustawFragmentDodajZadanie(int idKontenera) {
		Fragment f = getSupportFragmentManager().findFragmentById(idKontenera);

		if (!(f instanceof DodajZadanieFragment)) {
			DodajZadanieFragment dodajZadFrag = new DodajZadanieFragment();

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(idKontenera, dodajZadFrag, DODAJ_ZADANIE_TAG);

			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

			ft.commitAllowingStateLoss();

			Log.d(TAG, "ustawFragmentDodajZadanie: " + (dodajZadanieStan == null ? "stan null" : dodajZadanieStan.toString()));

		}
	}

	/**
	 * The searcher is added to the back stack, so back pops it and shows whatever the container
	 * held before. The "wielokrotnyWybor" argument switches the searcher to choosing several
	 * clients.
	 */
	public void ustawFragmentKlienciSzukacz(int idKontenera, boolean wielokrotnyWybor) {
		Fragment f = getSupportFragmentManager().findFragmentById(idKontenera);

		if (!(f instanceof KlienciSzukaczFragment)) {
			KlienciSzukaczFragment klienciSzukaczFrag = new KlienciSzukaczFragment();

			Bundle argumenty = new Bundle();
			argumenty.putBoolean("wielokrotnyWybor", wielokrotnyWybor);
			klienciSzukaczFrag.setArguments(argumenty);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(idKontenera, klienciSzukaczFrag, KLIENCI_SZUKACZ_TAG);

			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();

		}
	}

	/**
	 * Each list is stored as one Serializable. The casts need the runtime List objects to be
	 * Serializable; a list that is not would throw ClassCastException here. Null fields are left
	 * out, so onCreate loads those again from the database.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		Log.d(TAG, "onSaveInstance activity");

		super.onSaveInstanceState(outState);

		outState.putString(aktywnyFragmentTagKlucz, aktywnyFragmentTag);

		if (dataTrasowek != null)
			outState.putSerializable(kluczFiltrDataTrasowek, dataTrasowek);

		if (trasowkiAktualne != null)
			outState.putSerializable(kluczTrasowkiAktualne, (Serializable) trasowkiAktualne);

		if (czynnosciAktualne != null)
			outState.putSerializable(kluczCzynnosciAktualne, (Serializable) czynnosciAktualne);

		if (czynnosciTypyWszystkie != null)
			outState.putSerializable(kluczCzynnosciTypyWszystkie, (Serializable) czynnosciTypyWszystkie);

		if (staleCzynnosci != null)
			outState.putSerializable(kluczStaleCzynnosci, (Serializable) staleCzynnosci);

		if (dodajZadanieStan != null)
			outState.putSerializable(kluczDodajZadanieStan, dodajZadanieStan);

		if (kodyZaznaczonychKlientow != null) {
			outState.putSerializable(kluczKodyZaznaczonychKlientow, (Serializable) kodyZaznaczonychKlientow);
		}

		if (trasowkaDaneKlienta != null) {
			outState.putSerializable(kluczTrasowkaDaneKlienta, (Serializable) trasowkaDaneKlienta);
		}

		// modulGPS is autoboxed to Boolean; it and typSynchro are saved unconditionally.
		outState.putSerializable(kluczGPS, modulGPS);
		outState.putInt(kluczTypSynchro, typSynchro);
	}

	/**
	 * In two panes the searcher or selected-czynnosci screen in the right container is checked
	 * first; otherwise the left container. The list closes the screen; the searcher, the
	 * selected-czynnosci screen and DodajCzynnosciDialog pop the back stack; anything else returns
	 * to the list.
	 */
	@Override
	public void onBackPressed() {
		Fragment tmpFragment = getSupportFragmentManager().findFragmentById(R.id.trasowki_lewa);
		if (mamyDwaPaneleWidoku) {
			Fragment prawyFragment = getSupportFragmentManager().findFragmentById(R.id.trasowki_prawa);
			if (prawyFragment instanceof KlienciSzukaczFragment || prawyFragment instanceof WybraneCzynnosciDoZadaniaFragment) {
				tmpFragment = prawyFragment;
			}
		}

		if (tmpFragment instanceof TrasowkiFragment) {
			finish();
		} else if (tmpFragment instanceof KlienciSzukaczFragment || tmpFragment instanceof WybraneCzynnosciDoZadaniaFragment
				|| tmpFragment instanceof DodajCzynnosciDialog) {
			Log.d(TAG, "backPressed, if");
			super.onBackPressed();

		} else {
			Log.d(TAG, "backPressed, else");
			// DodajZadanieFragment and DaneKlientaFragment end up here. They are replaced by a new
			// list instead of being popped, even when the client data was pushed onto the back
			// stack in single-pane mode.
			pokazTrasowki();
		}
	}

	public boolean isMamyDwaPaneleWidoku() {
		return mamyDwaPaneleWidoku;
	}

	public void setMamyDwaPaneleWidoku(boolean mamyDwaPaneleWidoku) {
		this.mamyDwaPaneleWidoku = mamyDwaPaneleWidoku;
	}

	public void setDataTrasowek(Date dataTrasowek) {
		this.dataTrasowek = dataTrasowek;
	}

	/**
	 * Lazily falls back to the current time, so callers never get null.
	 */
	public Date getDataTrasowek() {

		if (this.dataTrasowek == null) {
			this.dataTrasowek = Calendar.getInstance().getTime();
		}

		return dataTrasowek;
	}

	public void pokazDaneInfo() {
		Log.d(TAG, "daneInfo wyswietlam");
	}

	/**
	 * Needs the comment dialog to be showing; if the tag lookup returns null, this call throws
	 * NullPointerException.
	 */
	public void zamknijDialogKomentarz() {
		DialogKomentarz dialogKomentarz = (DialogKomentarz) getSupportFragmentManager().findFragmentByTag(DIALOG_KOMENTARZ_TAG);
		dialogKomentarz.dismiss();
	}

	/**
	 * Opens the shared comment dialog in task mode ("czyZadanie" true, "czyOpis" false), prefilled
	 * with the task's current comment.
	 */
	public void pokazDialogKomentarzZadania(Trasowka zadanie) {
		DialogFragment dialogFragment = new DialogKomentarz();

		Bundle args = new Bundle();
		args.putSerializable("zadanie", zadanie);
		args.putSerializable("czyZadanie", true);
		args.putSerializable("czyOpis", false);
		args.putSerializable("komentarz", zadanie.getKomentarz());

		dialogFragment.setArguments(args);

		dialogFragment.show(getSupportFragmentManager(), DIALOG_KOMENTARZ_TAG);
	}

	/**
	 * Like zamknijDialogKomentarz, this needs the plan-copy dialog to be showing under its tag.
	 */
	public void zamknijDialogPrzepisaniePlanu() {
		DialogPrzepisaniePlanu dialogPrzepisaniePlanu = (DialogPrzepisaniePlanu) getSupportFragmentManager().findFragmentByTag(
				DIALOG_PRZEPISANIE_PLANU_TAG);
		dialogPrzepisaniePlanu.dismiss();
	}

	/**
	 * The plan date and the tasks to copy travel to the dialog in its arguments. pokazDialogAkcje
	 * uses the same two keys, spelled as they stand.
	 */
	public void pokazDialogPrzepisaniePlanu(Date dataPlanu, List<Trasowka> listaTrasowekDoPrzepisania) {
		DialogFragment dialogFragment = new DialogPrzepisaniePlanu();

		Bundle args = new Bundle();
		args.putSerializable("dataPlanuDoPrzeniesiena", dataPlanu);
		args.putSerializable("listaTrasowekDoPrzeniesiena", (Serializable) listaTrasowekDoPrzepisania);
		dialogFragment.setArguments(args);

		dialogFragment.show(getSupportFragmentManager(), DIALOG_PRZEPISANIE_PLANU_TAG);
	}

	/**
	 * Activity-comment mode. pokazDialogOpisCzynnosci opens the same dialog with "czyOpis" true
	 * and the activity's description instead of its comment.
	 */
	public void pokazDialogKomentarzCzynnosci(Czynnosc czynnosc) {
		DialogFragment dialogFragment = new DialogKomentarz();

		Bundle args = new Bundle();
		args.putSerializable("czynnosc", czynnosc);
		args.putSerializable("czyZadanie", false);
		args.putSerializable("czyOpis", false);
		args.putSerializable("komentarz", czynnosc.getKomentarz());

		dialogFragment.setArguments(args);

		dialogFragment.show(getSupportFragmentManager(), DIALOG_KOMENTARZ_TAG);
	}

	public void pokazDialogOpisCzynnosci(Czynnosc czynnosc) {
		DialogFragment dialogFragment = new DialogKomentarz();

		Bundle args = new Bundle();
		args.putSerializable("czynnosc", czynnosc);
		args.putSerializable("czyZadanie", false);
		args.putSerializable("czyOpis", true);
		args.putSerializable("komentarz", czynnosc.getOpis());

		dialogFragment.setArguments(args);

		dialogFragment.show(getSupportFragmentManager(), DIALOG_KOMENTARZ_TAG);
	}

	private void pokazDialogWiadomoscKh(ArrayList<WiadomoscKh> wiadomosciKh) {
		DialogFragment dialogFragment = new DialogWiadomoscKh();

		Bundle args = new Bundle();
		args.putSerializable("wiadomosciKh", (Serializable) wiadomosciKh);

		dialogFragment.setArguments(args);

		dialogFragment.show(getSupportFragmentManager(), DIALOG_WIADOMOSC_KH_TAG);
	}

	/**
	 * Shows only the messages still to be read. A database error is printed and treated as having
	 * no messages, and an empty result opens no dialog.
	 */
	public void wyswietlWiadomoscDoKlientaDoOdczytu(Integer kodKlienta) {

		ArrayList<WiadomoscKh> wiadomosciKh = null;
		try {
			wiadomosciKh = wiadomosciKhDAO.getWiadomosciDoKlientaDoOdczytu(kodKlienta);
		} catch (BazaSqlException e) {
			e.printStackTrace();
		}

		if (wiadomosciKh != null && wiadomosciKh.size() > 0) {
			pokazDialogWiadomoscKh(wiadomosciKh);
		}
	}

	/**
	 * True when the client has any message, read or not. After a database error the list stays the
	 * empty one created above, so the answer is false.
	 */
	public boolean saWiadomosciDoKlienta(Integer kodKlienta) {
		ArrayList<WiadomoscKh> wiadomosciKh = new ArrayList<WiadomoscKh>();
		try {
			wiadomosciKh = wiadomosciKhDAO.getWiadomosciDoKlientaWszystkie(kodKlienta);
		} catch (BazaSqlException e) {
			e.printStackTrace();
		}

		return wiadomosciKh != null && wiadomosciKh.size() > 0;
	}

	public void wyswietlWiadomoscDoKlientaWszystkie(Integer kodKlienta) {

		ArrayList<WiadomoscKh> wiadomosciKh = null;
		try {
			wiadomosciKh = wiadomosciKhDAO.getWiadomosciDoKlientaWszystkie(kodKlienta);
		} catch (BazaSqlException e) {
			e.printStackTrace();
		}

		if (wiadomosciKh != null && wiadomosciKh.size() > 0) {
			pokazDialogWiadomoscKh(wiadomosciKh);
		}

	}

	/**
	 * Adds a survey-action activity only when the client has unfilled ordinary surveys and the
	 * task has no such activity yet. It returns the new activity, or null when none was needed,
	 * one already existed or the insert failed.
	 */
	public Czynnosc dodajCzynnoscAnkietaDoZadania(Trasowka t) {
		Czynnosc czynnoscDodana = null;

		if (saNiewypelnioneAnkietyZwykle(t)) {
			Czynnosc ankieta = CzynnosciDAO.czynnoscZTrasowkiWgKoduAkcji(baza, t, CzynnosciTypyKody.AKCJA_ANKIETA);

			if (ankieta == null) {
				try {
					czynnoscDodana = czynnosciDAO.dodajNowaCzynnoscAkcjiDoZadania(t, CzynnosciTypyKody.AKCJA_ANKIETA);
				} catch (BazaSqlException e) {
					e.printStackTrace();
				}
			}
		}

		return czynnoscDodana;
	}

	/**
	 * Adds a GPS-action activity when jestWymaganaCzynnoscGps says the client has no position yet
	 * and the task has no such activity. An insert that fails or returns null shows an error
	 * message, and null is returned.
	 */
	public Czynnosc dodajCzynnoscGpsDoZadania(Trasowka t) {
		Czynnosc czynnoscDodana = null;

		if (jestWymaganaCzynnoscGps(t)) {
			Czynnosc gps = CzynnosciDAO.czynnoscZTrasowkiWgKoduAkcji(baza, t, CzynnosciTypyKody.AKCJA_GPS);
			if (gps == null) {
				try {
					czynnoscDodana = czynnosciDAO.dodajNowaCzynnoscAkcjiDoZadania(t, CzynnosciTypyKody.AKCJA_GPS);
				} catch (BazaSqlException e) {
					e.printStackTrace();
				}
				if (czynnoscDodana == null) {
					Komunikaty.blad(this, R.string.trasowki_dodawanie_gps_blad);
				}
			}
		}

		return czynnoscDodana;
	}

	/**
	 * A task comment is saved with the synchronization flag set. zaznaczStartZadania saves with
	 * the flag cleared.
	 */
	public void zapiszKomentarzZadania(Trasowka zadanie, String komentarz) {
		TrasowkiOperacje.zapiszKomentarzZadania(zadanie, komentarz);
		final boolean wyslijDoSynchronizacji = true;
		trasowkiDAO.zapiszZmodyfikowaneZadanie(zadanie, SYNCH_TYP.UPDATE_STATUSU_WYK, wyslijDoSynchronizacji);
	}

	public void zapiszKomentarzCzynnosci(Czynnosc czynnosc, String komentarz) {
		TrasowkiOperacje.zapiszKomentarzCzynnosci(czynnosc, komentarz);
		czynnosciDAO.zapiszZmodyfikowanaCzynnosc(czynnosc, SYNCH_TYP.UPDATE_STATUSU_WYK);
	}

	/**
	 * Start and completion are stamped with the device's current time; both are saved as
	 * UPDATE_STATUSU_WYK changes.
	 */
	public void ustawCzynnoscJakoRozpoczeta(Czynnosc czynnosc) {
		TrasowkiOperacje.zaznaczStartCzynnosci(czynnosc, new Date());
		czynnosciDAO.zapiszZmodyfikowanaCzynnosc(czynnosc, SYNCH_TYP.UPDATE_STATUSU_WYK);
	}

	public void ustawCzynnoscJakoWykonana(Czynnosc czynnosc) {
		TrasowkiOperacje.zaznaczStatusCzynnoscWykonana(czynnosc, new Date());
		czynnosciDAO.zapiszZmodyfikowanaCzynnosc(czynnosc, SYNCH_TYP.UPDATE_STATUSU_WYK);

	}

	public void dodajNadpiszZadanie(Trasowka t) {
		Log.d(TAG, "dodajNadPiszZadania start");

		trasowkiDAO.dodajLubNadpiszZadanieZCzynnosciami(t);

		Log.d(TAG, "dodajNadpiszZadania stop");

	}

	/**
	 * The list always goes into the left container, in both layouts.
	 */
	public void pokazTrasowki() {

		ustawFragmentTrasowek(R.id.trasowki_lewa);
		aktywnyFragmentTag = TRASOWKA_TAG;
	}

	/**
	 * The tag is recorded before the transaction, so a recreation right after this call does not
	 * put the list back over the form.
	 */
	public void pokazDodajZadanie() {
		aktywnyFragmentTag = DODAJ_ZADANIE_TAG;
		if (mamyDwaPaneleWidoku) {
			ustawFragmentDodajZadanie(R.id.trasowki_prawa);
		} else {
			ustawFragmentDodajZadanie(R.id.trasowki_lewa);
		}
	}

	public void pokazKlienciSzukacz(boolean wielokrotnyWybor) {
		aktywnyFragmentTag = KLIENCI_SZUKACZ_TAG;
		if (mamyDwaPaneleWidoku) {
			ustawFragmentKlienciSzukacz(R.id.trasowki_prawa, wielokrotnyWybor);
		} else {
			ustawFragmentKlienciSzukacz(R.id.trasowki_lewa, wielokrotnyWybor);
		}
	}

	/**
	 * Asks before opening the GPS dialog, and only the positive answer continues. t must not be
	 * null here, because its client name is read for the question.
	 */
	public void pokazGpsDialogPotwierdzenie(final Trasowka t, final boolean start, final Czynnosc czynnoscGps) {

		String info = getResources().getString(R.string.trasowki_ustaw_gps_dla_kh, t.getKlientSkrot());

		OnClickListener onClickListenerYES = new OnClickListener() {

			public void onClick(final DialogInterface dialog, final int id) {
				pokazGpsDialogFrag(t, start, czynnoscGps);
			}
		};

		Komunikaty.potwierdzenie(this, info, onClickListenerYES);

	}

	/**
	 * Reads the "gps_czas_oczekiwania" setting and seeds it with 120 when it is missing, then
	 * passes it to the dialog as "czasOczekiwania". A stored value that is not an integer makes
	 * parseInt throw NumberFormatException.
	 */
	public void pokazGpsDialogFrag(final Trasowka t, final boolean start, final Czynnosc czynnoscGps) {

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		GpsDialogFragment newFragment = new GpsDialogFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("trasowka", t);
		bundle.putSerializable("start", start);

		bundle.putSerializable("czynnoscGps", czynnoscGps);

		String czasOczekiwaniaKonf = konfiguracjaDAO.getParametr("gps_czas_oczekiwania");

		if (czasOczekiwaniaKonf == null) {
			konfiguracjaDAO.setParametr("gps_czas_oczekiwania", String
					.valueOf(120));
		}

		int czasOczekiwania = Integer.parseInt(konfiguracjaDAO.getParametr("gps_czas_oczekiwania"));

		bundle.putInt("czasOczekiwania", czasOczekiwania);
		newFragment.setArguments(bundle);

		newFragment.show(ft, "gpsDialogFragment");

	}

	/**
	 * Three cases. Without a task, a field-work position is saved, and a stop also ends field work
	 * and refreshes the list. With a task and no GPS activity, the visit is started or stopped.
	 * With a GPS activity, the client's position is captured. The work mode is computed first, and
	 * getTrybPracy accepts a null task.
	 */
	@Override
	public void OnDialogDone(final Czynnosc czynnoscGps, final boolean start, final Trasowka t, final double dlugosc,
			final double szerokosc) {

		TRYB_PRACY tp = getTrybPracy(t);

		if (t == null) {
			if (!start) {
				trasowkiDAO.zapiszPozycjeDoBazy(tp.getKodTrybu(), start, dlugosc, szerokosc);

				((MobizApplicationInterface) getApplication()).stopPracyWTerenie();
				odswiezWidokTrasowek();
			} else {
				trasowkiDAO.zapiszPozycjeDoBazy(tp.getKodTrybu(), start, dlugosc, szerokosc);
			}
		} else {
			if (czynnoscGps == null) {
				if (start) {
					// Longitude goes in as x and latitude as y. After the start and the position
					// are saved, unread client messages are shown, then survey and GPS activities
					// are added, each announced only if it was actually created.
					zaznaczStartZadania(t, String.valueOf(dlugosc), String.valueOf(szerokosc));
					trasowkiDAO.zapiszPozycjeZadaniaDoBazy(tp.getKodTrybu(), t, start, dlugosc, szerokosc);
					wyswietlWiadomoscDoKlientaDoOdczytu(t.getOdbiorcyKod());

					Czynnosc ankieta = dodajCzynnoscAnkietaDoZadania(t);
					if (ankieta != null) {
						Komunikaty.informacja(this, getResources().getString(R.string.trasowki_czynnosci_dodano_ankiete));
					}

					Czynnosc gps = dodajCzynnoscGpsDoZadania(t);
					if (gps != null) {
						Komunikaty.informacja(this, getResources().getString(R.string.trasowki_czynnosci_dodano_gps));
					}

				} else {
					// On stop, the position is stored before zaznaczStopZadania, which can throw
					// IllegalStateException when the task is not the application's current visit.
					trasowkiDAO.zapiszPozycjeZadaniaDoBazy(tp.getKodTrybu(), t, start, dlugosc, szerokosc);

					zaznaczStopZadania(t);

				}
			} else {
				// A position of exactly 0.0, 0.0 is taken to mean no fix. Nothing is saved, and
				// the GPS activity stays open.
				if (szerokosc == 0.0 && dlugosc == 0.0) {
					Toast.makeText(this, R.string.trasowki_gps_nie_ustalono, Toast.LENGTH_SHORT).show();

				} else {
					OdbiorcyPozGpsDao odbPozGpsDAO = new OdbiorcyPozGpsDao(baza);
					// This DAO takes latitude before longitude, the reverse of the zapiszPozycje*
					// calls above. The GPS activity is marked done only after the position is
					// stored.
					odbPozGpsDAO.zapiszPozycjeGps(t.getOdbiorcyKod(), szerokosc, dlugosc);
					czynnosciDAO.zaznaczCzynnoscJakoWykonana(czynnoscGps);
					odswiezWidokTrasowek();
					Toast.makeText(this, R.string.trasowki_gps_zapisano, Toast.LENGTH_SHORT).show();

				}
			}
		}

	}

	/**
	 * Starts a task without coordinates; empty strings are stored as x and y.
	 */
	public void zaznaczStartZadania(Trasowka t) {

		zaznaczStartZadania(t, "", "");
	}

	/**
	 * Stamps the start with the current time and saves it without sending to synchronization. It
	 * then registers the task as the application's current visit and expands it on the list.
	 */
	public void zaznaczStartZadania(Trasowka t, String x, String y) {

		TrasowkiOperacje.zaznaczStartZadania(t, new Date(), x, y);

		final boolean wyslijDoSynchronizacji = false;
		trasowkiDAO.zapiszZmodyfikowaneZadanie(t, SYNCH_TYP.UPDATE_STATUSU_WYK, wyslijDoSynchronizacji);

		((MobizApplicationInterface) getApplication()).startWizyty(t);

		odswiezTrasowki(t, true);
	}

	/**
	 * Stops the task, saves it with the synchronization flag set, and ends the application's
	 * current visit. That visit must exist, since its code is read even in the log line, and it
	 * must be this task. The database save happens before the check, and only the visit end waits
	 * for it.
	 */
	public void zaznaczStopZadania(Trasowka t) {

		TrasowkiOperacje.zaznaczStopZadania(t, new Date());

		final boolean wyslijDoSynchronizacji = true;
		trasowkiDAO.zapiszZmodyfikowaneZadanie(t, SYNCH_TYP.UPDATE_STATUSU_WYK, wyslijDoSynchronizacji);

		Trasowka tAkt = ((MobizApplicationInterface) getApplication()).getWizytaAktualna();

		Log.d(TAG, "zaznaczStopZadania, ekod=" + t.getKod() + " nazwa: " + t.getKlientSkrot() + "||| aktualne globalne "
				+ tAkt.getKod() + " nazwa: " + tAkt.getKlientSkrot());

		if (!t.getKod().equals(tAkt.getKod())) {
			throw new IllegalStateException("Stop trasowki ekod=" + t.getKod() + " nazwa: " + t.getKlientSkrot()
					+ "||| powinien byc " + tAkt.getKod() + " nazwa: " + tAkt.getKlientSkrot());
		}

		((MobizApplicationInterface) getApplication()).stopAktualnejWizyty();

		odswiezTrasowki(t, false);
	}

	private void odswiezTrasowki(Trasowka zadanieRozwiniete, boolean rozwinac) {



		// Looks up the left container, so nothing happens unless the list is shown there. It
		// only redraws and reads nothing from the database.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.trasowki_lewa);

		if (fragment instanceof TrasowkiFragment) {
			Log.d(TAG, "uruchamiam notifyDataSetChanged()");
			TrasowkiFragment trasowkiFragment = (TrasowkiFragment) fragment;

			// Marks the task, by code, as expanded when it starts (rozwinac true) or collapsed
			// when it stops.
			if (zadanieRozwiniete != null) {
				trasowkiFragment.getZadaniaListAdapter().setZadanieRozwiniete(
						new ZadanieNaLiscie(zadanieRozwiniete.getKod(), rozwinac));
			}
			trasowkiFragment.getZadaniaListAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Shows the summary if any item's level sits at or before the given level in the Poziom enum
	 * order. An empty summary shows nothing. The running synchronization dialog is finished and
	 * dismissed first. The return value tells the caller whether a summary was shown.
	 */
	@Override
	public boolean showDialogPodsumowanieSynchronizacji(List<OpisSynchronizacjiPozycja> podsumowanie, Poziom poziom) {

		Log.d(DIALOG_SYNCHRONIZACJA_TAG, "showDialogPodsumowanie");

		boolean pokazPodsumowanie = false;

		if (podsumowanie.size() > 0) {
			for (OpisSynchronizacjiPozycja p : podsumowanie) {

				if (p.getPoziom().compareTo(poziom) <= 0) {
					pokazPodsumowanie = true;
				}

			}

			if (pokazPodsumowanie) {
				DialogSynchronizacja f = ((DialogSynchronizacja) getSupportFragmentManager().findFragmentByTag(
						DIALOG_SYNCHRONIZACJA_TAG));

				if (f != null) {
					f.zakonczSynchronizacje();
					f.dismiss();
				}

				DialogPodsumowanieSynchronizacji d1 = new DialogPodsumowanieSynchronizacji(podsumowanie, poziom);
				d1.show(getSupportFragmentManager(), dialogPodsumowanieSynch);
			}
		}

		return pokazPodsumowanie;
	}

	/**
	 * Needs the summary dialog to be showing under its tag; otherwise dismiss is called on null.
	 */
	@Override
	public void onPositiveClickDialogPodsumowanie() {

		DialogPodsumowanieSynchronizacji dialogPodsumowanie = ((DialogPodsumowanieSynchronizacji) getSupportFragmentManager()
				.findFragmentByTag(dialogPodsumowanieSynch));
		dialogPodsumowanie.dismiss();
	}

	/**
	 * The branch depends on which pokazSynchronizacje method started the last synchronization,
	 * because each sets typSynchro before showing the dialog.
	 */
	@Override
	public void odswiezeniePoSynchronizacji() {
		Log.d(TAG, "odswiezeniePoSynchronizacji");
		if (typSynchro == TRASOWKI_SYNCHRO) {
			pobierzTrasowkiCzynnosciDane();
			odswiezWidokTrasowek();
		} else if (typSynchro == DANE_KLIENTA_SYNCHRO) {
			pokazDaneKlienta(trasowkaDaneKlienta);
		} else {
			Log.w(TAG, "odswiezeniePoSynchronizacji, typSynchro poza wartosciami");
		}
	}


	/**
	 * Gives fragments access to this activity's menu inflater.
	 */
	public MenuInflater pobierzMenuInflater() {
		return getMenuInflater();
	}

	/**
	 * These getters return the live fields, not copies. Changes made through them reach the
	 * in-memory plan until the next reload replaces the list.
	 */
	public List<Trasowka> getTrasowkiAktualne() {
		return trasowkiAktualne;
	}

	public List<Czynnosc> getCzynnosciAktualne() {
		return czynnosciAktualne;
	}

	public List<CzynnoscTyp> getCzynnosciTypyWszystkie() {
		return czynnosciTypyWszystkie;
	}

	public List<StalaCzynnosc> getStaleCzynnosci() {
		return staleCzynnosci;
	}

	/**
	 * Always builds a new fragment, without a tag, from the client and the task. Only single-pane
	 * mode pushes it onto the back stack; in two panes it simply replaces the right container.
	 */
	private void ustawFragmentDaneKlienta(int idKontenera, KlientInterface klient, Trasowka zadanie) {


		DaneKlientaFragment daneKlientaFrag = new DaneKlientaFragment();

		Bundle args = new Bundle();
		args.putSerializable("klient", klient);

		args.putSerializable("trasowka", zadanie);
		daneKlientaFrag.setArguments(args);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(idKontenera, daneKlientaFrag);

		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		if (!mamyDwaPaneleWidoku) {
			ft.addToBackStack(null);
		}

		// commitAllowingStateLoss lets this run after onSaveInstanceState, for example from
		// synchronization callbacks.
		ft.commitAllowingStateLoss();
		Log.d(TAG, "koniec ustawFragmentDaneKlienta");
	}

	/**
	 * The task is remembered before display, so a later client-data synchronization can show the
	 * same client again.
	 */
	public void pokazDaneKlienta(Trasowka zadanie) {
		trasowkaDaneKlienta = zadanie;
		if (mamyDwaPaneleWidoku) {
			Log.d(TAG, "pokazDaneKlienta podwojny");
			ustawFragmentDaneKlienta(R.id.trasowki_prawa, zadanie.getKlient(), zadanie);
		} else {
			ustawFragmentDaneKlienta(R.id.trasowki_lewa, zadanie.getKlient(), zadanie);
		}
		aktywnyFragmentTag = DANE_KLIENTA_TAG;
	}

	/**
	 * If the container already shows the selected-activities screen, its back-stack entry is
	 * popped first. Reopening it then leaves one entry instead of two.
	 */
	public void ustawFragmentWybraneCzynnosciDoZadania(int idKontenera, Trasowka t) {
		Fragment f = getSupportFragmentManager().findFragmentById(idKontenera);

		if (f instanceof WybraneCzynnosciDoZadaniaFragment) {
			getSupportFragmentManager().popBackStack();
		}

		WybraneCzynnosciDoZadaniaFragment czynDoZadFrag = new WybraneCzynnosciDoZadaniaFragment();

		Bundle args = new Bundle();
		args.putSerializable("trasowkaEdytowaneZadanie", t);
		czynDoZadFrag.setArguments(args);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(idKontenera, czynDoZadFrag, WYBRANE_CZYNNOSCI_DO_ZADANIA_TAG);

		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();

	}

	/**
	 * Shown as a dialog, not placed in a container. The "szybkieDodawanie" flag travels in its
	 * arguments.
	 */
	public void ustawDialogDodajCzynnosci(Trasowka t, boolean szybkieDodawanie) {

		DodajCzynnosciDialog czynDoZadFrag = new DodajCzynnosciDialog();

		Bundle args = new Bundle();
		args.putSerializable("trasowkaEdytowaneZadanie", t);
		args.putBoolean("szybkieDodawanie", szybkieDodawanie);
		czynDoZadFrag.setArguments(args);


		czynDoZadFrag.show(getSupportFragmentManager(), DODAJ_CZYNNOSCI_DO_ZADANIA_TAG);

	}

	public void pokazWybraneCzynnosciDoZadania(Trasowka t) {
		aktywnyFragmentTag = WYBRANE_CZYNNOSCI_DO_ZADANIA_TAG;
		if (mamyDwaPaneleWidoku) {
			ustawFragmentWybraneCzynnosciDoZadania(R.id.trasowki_prawa, t);
		} else {
			ustawFragmentWybraneCzynnosciDoZadania(R.id.trasowki_lewa, t);
		}
	}

	public void pokazDodajCzynnosciDialog(Trasowka t, boolean szybkieDodawanie) {
		ustawDialogDodajCzynnosci(t, szybkieDodawanie);
	}

	public void ustalStaloscCzynnosci(Czynnosc cz, Trasowka t) {
	}

	@Override
	public void onWybranoKlientaListener(KlientInterface klient, boolean jedenKlient, boolean automatycznePrzejscie) {

	}

	@Override
	public String getNazwaKlasyDocelowej() {

		return "";
	}

	/**
	 * Lets the form hand its state to the activity before it is replaced; onSaveInstanceState then
	 * carries it across recreation.
	 */
	public void setStanDodajZadanieFragment(DodajZadanieFragmentStan stan) {
		this.dodajZadanieStan = stan;
		Log.d(TAG, "ZAPISZ, stan: " + (dodajZadanieStan == null ? "null" : dodajZadanieStan.toString()));
	}

	public DodajZadanieFragmentStan getStanDodajZadanieFragment() {
		return dodajZadanieStan;
	}

	public void przejdzDoHistoriiZam() {
		Intent histZam = new Intent(this, HistZamActivity.class);

		startActivity(histZam);
	}

	public void przejdzDoHistoriiZam(FiltrZamowienia filtrZamowienia) {
		Intent histZam = new Intent(this, HistZamActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("filtr_zamowienia", filtrZamowienia);

		histZam.putExtras(bundle);
		startActivity(histZam);
	}

	public void przejdzDoSplatKlientow() {
		Intent splaty = new Intent(this, SplatyActivity.class);
		startActivity(splaty);
	}

	/**
	 * Uses the date now shown as the plan date. The same argument keys as
	 * pokazDialogPrzepisaniePlanu are used.
	 */
	public void pokazDialogAkcje(List<Trasowka> listaTrasowekDoPrzepisania) {
		DialogFragment dialogFragment = new DialogAkcje();

		Bundle argumenty = new Bundle();
		argumenty.putSerializable("dataPlanuDoPrzeniesiena", dataTrasowek);
		argumenty.putSerializable("listaTrasowekDoPrzeniesiena", (Serializable) listaTrasowekDoPrzepisania);
		dialogFragment.setArguments(argumenty);

		dialogFragment.show(getSupportFragmentManager(), DIALOG_AKCJE_TAG);
	}

	/**
	 * This activity finishes before the order screen starts, so returning from it does not come
	 * back here. The client, the single-client flag and the activity go under "kh", "jedenKlient"
	 * and "czynnosc", keys shared by the navigation methods below.
	 */
	public void przejdzDoZamowienia(KlientInterface klient, boolean jedenKlient, Czynnosc czynnosc) {

		finish();

		Intent intent = new Intent(this, ZamowienieActivity.class);

		intent.putExtra("kh", klient);
		intent.putExtra("jedenKlient", jedenKlient);
		intent.putExtra("czynnosc", czynnosc);

		startActivity(intent);
	}

	public void przejdzDoWindykacji(KlientInterface klient, boolean jedenKlient, Czynnosc czynnosc) {

		finish();

		Intent intent = new Intent(this, WindykacjaActivity.class);

		intent.putExtra("kh", klient);
		intent.putExtra("jedenKlient", jedenKlient);
		intent.putExtra("czynnosc", czynnosc);

		startActivity(intent);
	}

	/**
	 * Opens the same order activity with the same extras as przejdzDoZamowienia.
	 */
	public void przejdzDoPromocji(KlientInterface klient, boolean jedenKlient, Czynnosc czynnosc) {
		finish();

		Intent intent = new Intent(this, ZamowienieActivity.class);

		intent.putExtra("kh", klient);
		intent.putExtra("jedenKlient", jedenKlient);
		intent.putExtra("czynnosc", czynnosc);

		startActivity(intent);
	}

	/**
	 * The client travels under "zarzadzanieKlientamiEdytowanyKlient" here instead of "kh", because
	 * this targets the client-edit activity.
	 */
	public void przejdzDoKartyKlienta(KlientInterface klient, boolean jedenKlient, Czynnosc czynnosc) {
		finish();

		Intent intent = new Intent(this, IstniejacyKlientEdycjaActivity.class);

		intent.putExtra("zarzadzanieKlientamiEdytowanyKlient", klient);
		intent.putExtra("jedenKlient", jedenKlient);
		intent.putExtra("czynnosc", czynnosc);

		startActivity(intent);

	}

	/**
	 * Same as the towarowa variant except for "typAnkiety", which selects ordinary surveys.
	 */
	public void przejdzDoAnkietyZwyklej(KlientInterface klient, boolean jedenKlient, Czynnosc czynnosc) {
		finish();

		Intent intent = new Intent(this, AnkietyActivity.class);

		intent.putExtra("kh", klient);
		intent.putExtra("jedenKlient", jedenKlient);
		intent.putExtra("typAnkiety", TYP_ANKIETY.ZWYKLA);
		intent.putExtra("czynnosc", czynnosc);

		startActivity(intent);
	}

	public void przejdzDoAnkietyTowarowej(KlientInterface klient, boolean jedenKlient, Czynnosc czynnosc) {

		finish();

		Intent intent = new Intent(this, AnkietyActivity.class);

		intent.putExtra("kh", klient);
		intent.putExtra("jedenKlient", jedenKlient);
		intent.putExtra("typAnkiety", TYP_ANKIETY.TOWAROWA);
		intent.putExtra("czynnosc", czynnosc);

		startActivity(intent);
	}

	/**
	 * Stays in this activity and opens the comment dialog for the activity with "czynnoscWykonana"
	 * set. It builds exactly the same arguments as przejdzDoKomentarzaCzynnosciWAkcjiPustej.
	 */
	public void przejdzDoWizytyWOddziale(KlientInterface klient, boolean jedenKlient, Czynnosc czynnosc) {

		DialogFragment dialogFragment = new DialogKomentarz();

		Bundle args = new Bundle();
		args.putSerializable("czynnosc", czynnosc);
		args.putSerializable("czyZadanie", false);
		args.putSerializable("czyOpis", false);
		args.putSerializable("komentarz", czynnosc.getKomentarz());
		args.putSerializable("czynnoscWykonana", true);

		dialogFragment.setArguments(args);

		dialogFragment.show(getSupportFragmentManager(), DIALOG_KOMENTARZ_TAG);

	}

	public void przejdzDoKomentarzaCzynnosciWAkcjiPustej(KlientInterface klient, boolean jedenKlient, Czynnosc czynnosc) {
		DialogFragment dialogFragment = new DialogKomentarz();

		Bundle args = new Bundle();
		args.putSerializable("czynnosc", czynnosc);
		args.putSerializable("czyZadanie", false);
		args.putSerializable("czyOpis", false);
		args.putSerializable("komentarz", czynnosc.getKomentarz());
		args.putSerializable("czynnoscWykonana", true);

		dialogFragment.setArguments(args);

		dialogFragment.show(getSupportFragmentManager(), DIALOG_KOMENTARZ_TAG);

	}

	public Trasowka getEdytowaneZadanie() {
		return edytowaneZadanie;
	}

	public void setEdytowaneZadanie(Trasowka t) {
		this.edytowaneZadanie = t;
	}

	/**
	 * Writes changed constant activities only when there are any, then reloads the whole list from
	 * the database, so the in-memory list matches what was stored.
	 */
	public void uaktualnijStaleCzynnosciKH(List<StalaCzynnosc> zmienioneStaleCzynnosci) {

		if (zmienioneStaleCzynnosci != null && zmienioneStaleCzynnosci.size() > 0) {
			staleCzynnosciDAO.uaktualnijStaleCzynnosciWBazie(zmienioneStaleCzynnosci);

			uaktualnijStaleCzynnosciNaLiscie();

		}
	}

	private void uaktualnijStaleCzynnosciNaLiscie() {
		// A new list is assigned instead of clearing the old one, so earlier getStaleCzynnosci
		// results keep their old contents.
		staleCzynnosci = new ArrayList<StalaCzynnosc>();
		List<StalaCzynnosc> tmp = StaleCzynnosciDAO.getStaleCzynnosciZBazy(baza);
		for (StalaCzynnosc s : tmp) {
			staleCzynnosci.add(s);
		}
	}

	private void uaktualnijTrasowkiNaLiscie() {
		trasowkiAktualne = new ArrayList<Trasowka>();
		List<Trasowka> tmp = TrasowkiDAO.getTrasowkiZBazyZDnia(baza, false, dataTrasowek);
		for (Trasowka t : tmp) {
			trasowkiAktualne.add(t);
		}
	}

	private void uaktualnijCzynnosciNaLiscie() {
		// Each reloaded activity gets its blank name filled from the type list, as in onCreate,
		// before it is linked to tasks.
		czynnosciAktualne = new ArrayList<Czynnosc>();
		List<Czynnosc> tmp = CzynnosciDAO.getCzynnosciZBazyZDnia(baza, null, false, dataTrasowek);
		for (Czynnosc cz : tmp) {
			if (cz.getNazwa() == null || cz.getNazwa().trim().equals("")) {
				cz.setNazwa(getNazwaCzynnosciTypy(cz.getPpCzynTypyKod()));
			}
			czynnosciAktualne.add(cz);
		}
	}

	/**
	 * Reloads and redraws only when the list fragment exists under its tag. Otherwise the
	 * in-memory lists stay as they are until the list is shown again.
	 */
	public void odswiezWidokTrasowek() {
		Fragment f = getSupportFragmentManager().findFragmentByTag(TRASOWKA_TAG);
		if (f != null && f instanceof TrasowkiFragment) {
			pobierzTrasowkiCzynnosciDane();

			((TrasowkiFragment) f).getZadaniaListAdapter().odswiezDane();
		}
	}

	public void odswiezWidokWybraneCzynnosci() {
		Fragment f = getSupportFragmentManager().findFragmentByTag(WYBRANE_CZYNNOSCI_DO_ZADANIA_TAG);
		if (f != null && f instanceof WybraneCzynnosciDoZadaniaFragment) {
			((WybraneCzynnosciDoZadaniaFragment) f).getWybraneCzynnosciAdapter().notifyDataSetChanged();

		}
	}

	/**
	 * Tasks and activities are reloaded for dataTrasowek, then linked. Linking must come last,
	 * because it works on the newly assigned lists.
	 */
	public void pobierzTrasowkiCzynnosciDane() {

		Log.d(TAG, "pobierzWszystkieDane start");
		long start = System.currentTimeMillis();


		uaktualnijTrasowkiNaLiscie();

		uaktualnijCzynnosciNaLiscie();

		wypelnijTrasowkiCzynnosciami(trasowkiAktualne, czynnosciAktualne);

		long stop = System.currentTimeMillis();
		Log.d(TAG, "pobierzWszystkieDane stop, czas: " + (stop - start) + " ms");

	}

	/**
	 * Loads and links tasks for any day into separate lists, leaving trasowkiAktualne and
	 * czynnosciAktualne untouched. An empty result is returned as a new empty list.
	 */
	public List<Trasowka> trasowkiZDnia(Date dzien) {
		List<Trasowka> trasKorekta = new ArrayList<Trasowka>();
		trasKorekta = TrasowkiDAO.getTrasowkiZBazyZDnia(baza, false, dzien);

		List<Czynnosc> czynnosciKorekta = CzynnosciDAO.getCzynnosciZBazyZDnia(baza, null, false, dzien);

		for (Czynnosc cz : czynnosciKorekta) {
			if (cz.getNazwa() == null || cz.getNazwa().trim().equals("")) {
				cz.setNazwa(getNazwaCzynnosciTypy(cz.getPpCzynTypyKod()));
			}
		}

		wypelnijTrasowkiCzynnosciami(trasKorekta, czynnosciKorekta);

		Log.d(TAG, "trasowkiZDnia: " + formatowanie.dateToStr(dzien) + ",    rozmiar: " + trasKorekta.size());

		if (trasKorekta.size() <= 0) {
			return new ArrayList<Trasowka>();
		} else {
			return trasKorekta;
		}
	}

	/**
	 * Returns the current visit's task from the shown list, but only when a visit is running and
	 * the shown day is today. For any other day, or a visit not on the list, it returns null.
	 */
	public Trasowka getZadanieAktualneZListy() {

		Integer kod = null;

		Trasowka wizytaAktualna = ((MobizApplicationInterface) getApplication()).getWizytaAktualna();

		if (wizytaAktualna != null) {
			kod = wizytaAktualna.getKod();
		}

		if (kod == null || dataTrasowek == null || !Kalendarz.jestDzisiejszaData(dataTrasowek)) {
			return null;
		}

		for (Trasowka t : trasowkiAktualne) {
			if (kod.equals(t.getKod())) {
				return t;
			}
		}

		return null;
	}

	/**
	 * Compares stored activity codes; activities without a code, such as those just created by
	 * dolaczCzynnosciDoZadania, never match.
	 */
	public boolean czynnoscJestNaLiscie(int kodCzynnosci, List<Czynnosc> lista) {
		for (Czynnosc cz : lista) {
			if (cz.getKod() != null && cz.getKod() == kodCzynnosci) {
				return true;
			}
		}

		return false;
	}

	public void przejdzDoSzczegolowZamowienia(Zamowienie zamowienie) {
		finish();

		Intent intent = new Intent(this, HistZamPozActivity.class);
		intent.putExtra("zamowienie", zamowienie);
		intent.putExtra("szczegolyZamowienia", true);
		startActivity(intent);

	}

	/**
	 * kodyCzynnosciDoDodania must not be null, since it is iterated. Each code becomes a new NOWE
	 * activity marked for synchronization as INSERT_WSZYSTKICH_POL. All activities are then
	 * renumbered from 1. Example: existing orders 1 and 3 plus one new activity become 1, 2 and 3.
	 * The second existing one changes from 3 to 2, so it is marked for synchronization, as
	 * UPDATE_WSZYSTKICH_POL if it had no synch type.
	 */
	public void dolaczCzynnosciDoZadania(Trasowka t, List<Integer> kodyCzynnosciDoDodania) {
		if (kodyCzynnosciDoDodania != null && kodyCzynnosciDoDodania.size() > 0 && t.getCzynnosci() == null) {
			t.setCzynnosci(new ArrayList<Czynnosc>());
		}

		for (Integer czynTypKod : kodyCzynnosciDoDodania) {
			String nazwaCzyn = getNazwaCzynnosciTypy(czynTypKod);
			int kodAkcji = getKodAkcji(czynTypKod);

			t.getCzynnosci().add(
					new Czynnosc(null, null, null, null, czynTypKod, kodAkcji, "PH",
							null, null, null, null, null, null, false, STATUS_ZADANIA.NOWE.getKodStatusWyk(), null,
							nazwaCzyn, null, null, null, SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod(), null, null,
							SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod(), null));
		}


		if (t.getCzynnosci() != null) {
			for (int i = 0; i < t.getCzynnosci().size(); i++) {
				Czynnosc c = t.getCzynnosci().get(i);
				// Only activities whose position actually changes are marked for synchronization.
				// New ones start with a null order and so always get a number while keeping their
				// INSERT type.
				if (c.getKolejnosc() == null || c.getKolejnosc() != i + 1) {
					c.setKolejnosc(i + 1);
					c.setSynchStatus(SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
					if (c.getSynchTyp() == null) {
						c.setSynchTyp(SYNCH_TYP.UPDATE_WSZYSTKICH_POL);
					}

				}
			}
		}
		
		Log.d("uaktualnijStale", "dolaczCzynnosciDoZadania, rozmiar czynnosci: " + (t.getCzynnosci()==null ? "null" : t.getCzynnosci().size()));

	}

	/**
	 * BRAK outside field work. During field work, the task type maps to TELEFON, PRACA_KH or
	 * WIZYTA, and no task or any other type maps to PRACA_W_TERENIE.
	 */
	private TRYB_PRACY getTrybPracy(Trasowka t) {
		TRYB_PRACY tp;

		if (((MobizApplicationInterface) getApplication()).isPracaWTerenie()) {
			if (t != null) {
				if (t.getTypZadania().equals(TYP_ZADANIA.TELEFON)) {
					tp = TRYB_PRACY.TELEFON;
				} else if (t.getTypZadania().equals(TYP_ZADANIA.PRACA_KH)) {
					tp = TRYB_PRACY.PRACA_KH;
				} else if (t.getTypZadania().equals(TYP_ZADANIA.ZADANIE_PH)) {
					tp = TRYB_PRACY.WIZYTA;
				} else {
					tp = TRYB_PRACY.PRACA_W_TERENIE;
				}
			} else {
				tp = TRYB_PRACY.PRACA_W_TERENIE;
			}
		} else {
			tp = TRYB_PRACY.BRAK;
		}

		return tp;
	}

	/**
	 * Inactive types are skipped. ZADANIE_PH tasks accept types with przeznaczenie 1 or 2, and
	 * PRACA_KH and TELEFON accept 0 or 2; any other task type gets an empty list. A type that does
	 * not allow repeats is offered only while it is not already on the task.
	 */
	public List<CzynnoscTyp> getDostepneCzynnosciDlaZadania(Trasowka t) {

		List<CzynnoscTyp> dostepneCzynnosciDlaZadania = new ArrayList<CzynnoscTyp>();

		List<CzynnoscTyp> czynnosciTypyWszystkie = getCzynnosciTypyWszystkie();

		TYP_ZADANIA typZadania = t.getTypZadania();

		if (typZadania.equals(TYP_ZADANIA.ZADANIE_PH)) {
			for (CzynnoscTyp czynTyp : czynnosciTypyWszystkie) {
				if (czynTyp.isAktywna()
						&& (czynTyp.getPrzeznaczenie() == 1 || czynTyp.getPrzeznaczenie() == 2)) {
					if (czynTyp.isMoznaWieleDzialan()) {
						dostepneCzynnosciDlaZadania.add(czynTyp);
					} else if (!czynnoscJestNaLiscie(czynTyp.getKod(), t.getCzynnosci())) {
						dostepneCzynnosciDlaZadania.add(czynTyp);
					}
				}
			}
		} else if (typZadania.equals(TYP_ZADANIA.PRACA_KH) || typZadania.equals(TYP_ZADANIA.TELEFON)) {
			for (CzynnoscTyp czynTyp : czynnosciTypyWszystkie) {
				if (czynTyp.isAktywna()
						&& (czynTyp.getPrzeznaczenie() == 0 || czynTyp.getPrzeznaczenie() == 2)) {
					if (czynTyp.isMoznaWieleDzialan()) {
						dostepneCzynnosciDlaZadania.add(czynTyp);
					} else if (!czynnoscJestNaLiscie(czynTyp.getKod(), t.getCzynnosci())) {
						dostepneCzynnosciDlaZadania.add(czynTyp);
					}
				}
			}
		}

		return dostepneCzynnosciDlaZadania;
	}

	public String getDostepnaGodzinaStr(Date dataZadania, Date godzinaZadania) throws ParseException {
		return formatowanie.godzToStr(getDostepnaGodzina(dataZadania, godzinaZadania));
	}
	/**
	 * Suggests a start time for a new task on dataZadania. A requested time is kept unless some
	 * task that day lies within a quarter hour of it, as judged by datyNieDalszeNizInterwal; then
	 * the last listed task plus 15 minutes is used. Without a requested time, the result is the
	 * last task plus 15 minutes, or 07:00 on an empty day. Example: tasks at 9:00 and 10:00 and a
	 * request for 10:10 give 10:15. Run at 12:00, that becomes 12:02.
	 */
	public Date getDostepnaGodzina(Date dataZadania, Date godzinaZadania) throws ParseException {
		long KWADRANS_MS = 15 * 60 * 1000;
		long DWIE_MINUTY_MS = 2 * 60 * 1000;

		Calendar kalendarzDataGodzina = Calendar.getInstance();
		kalendarzDataGodzina.setTime(dataZadania);

		boolean godzinaZadaniaWprowadzona = godzinaZadania != null ? true : false;


		if (godzinaZadaniaWprowadzona) {
			Calendar kalendarzGodzina = Calendar.getInstance();
			kalendarzGodzina.setTime(godzinaZadania);

			// Only the hour and minute are taken from godzinaZadania; the date, seconds and
			// milliseconds stay those of dataZadania.
			kalendarzDataGodzina.set(Calendar.HOUR_OF_DAY, kalendarzGodzina.get(Calendar.HOUR_OF_DAY));
			kalendarzDataGodzina.set(Calendar.MINUTE, kalendarzGodzina.get(Calendar.MINUTE));
		}

		List<Trasowka> trasowkiNaDzien = trasowkiZDnia(dataZadania);

		Date wynik;

		if (trasowkiNaDzien.size() > 0) {
			Trasowka ostatniaTrasowka = trasowkiNaDzien.get(trasowkiNaDzien.size() - 1);
			if (godzinaZadaniaWprowadzona) {

			
				boolean godzinaDostepnaWDniuPlan = true;

				for (Trasowka t : trasowkiNaDzien) {
					if (Kalendarz.datyNieDalszeNizInterwal(kalendarzDataGodzina.getTime(), t.getDataPlan(), KWADRANS_MS)) {

						godzinaDostepnaWDniuPlan = false;

					}
				}

				if (godzinaDostepnaWDniuPlan) {
					wynik = kalendarzDataGodzina.getTime();
				} else {
					wynik = new Date(ostatniaTrasowka.getDataPlan().getTime() + KWADRANS_MS);
				}

			} else {

				wynik = new Date(ostatniaTrasowka.getDataPlan().getTime() + KWADRANS_MS);
			}

		} else
		{
			if (godzinaZadaniaWprowadzona) {
				wynik = kalendarzDataGodzina.getTime();
			} else
			{
				kalendarzDataGodzina.set(Calendar.HOUR_OF_DAY, TRASOWKA_DOMYSLNA_GODZ);
				kalendarzDataGodzina.set(Calendar.MINUTE, TRASOWKA_DOMYSLNA_MIN);
				wynik = kalendarzDataGodzina.getTime();
			}

		}

		// Nothing earlier than two minutes from now is suggested. This clamp runs before the day
		// check, so a time pushed past midnight is caught below.
		Date zaDwieMinuty = new Date(new Date().getTime() + DWIE_MINUTY_MS);

		if (wynik.before(zaDwieMinuty)) {
			wynik = zaDwieMinuty;
		}

		// A result that left the task's day, such as a last task at 23:50 giving 00:05, is
		// replaced by the end of the current day.
		if (!Kalendarz.tenSamDzien(wynik, dataZadania)) {

			wynik = Kalendarz.koniecDzisiejszegoDnia();
		}

		return wynik;
	}

	/**
	 * An alternative suggestion that returns the formatted text directly. It checks for room
	 * before the first listed task, after the last one, and then in the gaps between neighbours.
	 * Each fit needs a 15-minute distance and must not be in the past. The requested time is built
	 * by adding its hours and minutes to dataZadania as given, so it matches the intended clock
	 * time only when dataZadania is at midnight.
	 */
	public String getDostepnaGodzinaStr1(Date dataZadania, Date godzinaZadania) throws ParseException {

		long KWADRANS_MS = 15 * 60 * 1000;
		long DWIE_MINUTY_MS = 2 * 60 * 1000;

		Date teraz = new Date();
		Date zaDwieMinuty = new Date(teraz.getTime() + DWIE_MINUTY_MS);

		Date dataNowegoZadania = dataZadania;

		Calendar cTmp = Calendar.getInstance();

		cTmp.setTime(dataNowegoZadania);
		cTmp.set(Calendar.HOUR_OF_DAY, TRASOWKA_POCZ_GODZ);
		cTmp.set(Calendar.MINUTE, TRASOWKA_POCZ_MIN);
		cTmp.set(Calendar.SECOND, 0);
		cTmp.set(Calendar.MILLISECOND, 0);
		Date pierwszaMozliwaGodzina = new Date(cTmp.getTimeInMillis());

		cTmp.set(Calendar.HOUR_OF_DAY, TRASOWKA_KON_GODZ);
		cTmp.set(Calendar.MINUTE, TRASOWKA_KON_MIN);
		cTmp.set(Calendar.SECOND, 0);
		cTmp.set(Calendar.MILLISECOND, 0);
		Date ostatniaMozliwaGodzina = new Date(cTmp.getTimeInMillis());

		cTmp.set(Calendar.HOUR_OF_DAY, TRASOWKA_DOMYSLNA_GODZ);
		cTmp.set(Calendar.MINUTE, TRASOWKA_DOMYSLNA_MIN);
		cTmp.set(Calendar.SECOND, 0);
		cTmp.set(Calendar.MILLISECOND, 0);
		Date domyslnaGodzina = new Date(cTmp.getTimeInMillis());

		List<Trasowka> trasowkiGlownaLista = trasowkiZDnia(dataNowegoZadania);

		String temp;
		if (trasowkiGlownaLista.size() > 0) {
			if (godzinaZadania != null) {
				Log.d("godzinaSpr", "size>0, godzina!=null");
				cTmp.setTime(godzinaZadania);
				Date dataNowegoZadania1 = new Date(dataNowegoZadania.getTime() + (60 * 60 * 1000)
						* cTmp.get(Calendar.HOUR_OF_DAY) + (1 * 60 * 1000) * cTmp.get(Calendar.MINUTE));

				// Accepts the requested time if the first listed task starts at least 15 minutes
				// after it, and the time is neither before the start of the day nor in the past.
				if ((trasowkiGlownaLista.get(0).getDataPlan().getTime() >= dataNowegoZadania1.getTime() + KWADRANS_MS)
						&& !dataNowegoZadania1.before(pierwszaMozliwaGodzina) && !dataNowegoZadania1.before(teraz)) {
					Log.d("godzinaSpr", "dataNowegoZadania: " + dataNowegoZadania1.toLocaleString());
					temp = formatowanie.godzToStr(dataNowegoZadania1);
				} else if (((trasowkiGlownaLista.get(trasowkiGlownaLista.size() - 1).getDataPlan().getTime() + KWADRANS_MS) <= dataNowegoZadania1
						.getTime())
						&& !dataNowegoZadania1.after(ostatniaMozliwaGodzina)
						&& !dataNowegoZadania1.before(teraz)) {
					Log.d("godzinaSpr", "dataNowegoZadania: " + dataNowegoZadania1.toLocaleString());
					temp = formatowanie.godzToStr(dataNowegoZadania1);
				} else {
					Date tmpDate;
					Calendar c1 = Calendar.getInstance();
					Calendar c2 = Calendar.getInstance();
					c1.setTime(dataNowegoZadania1);
					c2.setTime(dataNowegoZadania1);
					// Each neighbour pair is moved onto the requested time's day and compared at
					// minute precision. The first gap with 15 minutes free on both sides is
					// returned.
					for (int i = 0; i < trasowkiGlownaLista.size() - 1; i++) {
						Date d1 = trasowkiGlownaLista.get(i).getDataPlan();
						Date d2 = trasowkiGlownaLista.get(i + 1).getDataPlan();
						cTmp.setTime(d1);
						c1.set(Calendar.HOUR_OF_DAY, cTmp.get(Calendar.HOUR_OF_DAY));
						c1.set(Calendar.MINUTE, cTmp.get(Calendar.MINUTE));
						c1.set(Calendar.SECOND, 0);
						c1.set(Calendar.MILLISECOND, 0);
						cTmp.setTime(d2);
						c2.set(Calendar.HOUR_OF_DAY, cTmp.get(Calendar.HOUR_OF_DAY));
						c2.set(Calendar.MINUTE, cTmp.get(Calendar.MINUTE));
						c2.set(Calendar.SECOND, 0);
						c2.set(Calendar.MILLISECOND, 0);

						if (c1.getTime().before(dataNowegoZadania1) && dataNowegoZadania1.before(c2.getTime())
								&& ((c1.getTimeInMillis() + KWADRANS_MS) <= dataNowegoZadania1.getTime())
								&& ((dataNowegoZadania1.getTime() + KWADRANS_MS) <= c2.getTimeInMillis())
								&& !dataNowegoZadania1.before(teraz)) {
							Log.d("godzinaSpr", "dataNowegoZad: " + dataNowegoZadania1.toLocaleString());
							return formatowanie.godzToStr(dataNowegoZadania1);
						}
					}

					// After the loop, c2 holds the last pair's later task. With a single task the
					// loop never runs and c2 still equals the requested time, so the fallback
					// becomes the requested time plus 15 minutes.
					tmpDate = new Date(c2.getTimeInMillis() + KWADRANS_MS);

					if (!tmpDate.after(ostatniaMozliwaGodzina)) {
						tmpDate = new Date(c2.getTimeInMillis() + KWADRANS_MS);
						if (!tmpDate.before(teraz)) {
							Log.d("godzinaSpr", "tmpDate: " + tmpDate.toLocaleString());
							return formatowanie.godzToStr(tmpDate);
						} else {
							Log.d("godzinaSpr", "teraz: " + teraz.toLocaleString());
							return formatowanie.godzToStr(zaDwieMinuty);
						}
					} else {
						// When even the fallback is past 23:59, 07:00 is offered if it is still
						// ahead, and otherwise two minutes from now.
						if (!domyslnaGodzina.before(teraz)) {
							Log.d("godzinaSpr", "domyslna: " + domyslnaGodzina.toLocaleString());
							return formatowanie.godzToStr(domyslnaGodzina);
						} else {
							Log.d("godzinaSpr", "teraz: " + teraz.toLocaleString());
							return formatowanie.godzToStr(zaDwieMinuty);
						}
					}
				}

			} else {
				Log.d("godzinaSpr", "size>0, godzina==null");
				cTmp.setTime(trasowkiGlownaLista.get(trasowkiGlownaLista.size() - 1).getDataPlan());
				Date tmpDate;

				tmpDate = new Date(cTmp.getTimeInMillis() + KWADRANS_MS);

				if (!tmpDate.after(ostatniaMozliwaGodzina)) {
					tmpDate = new Date(cTmp.getTimeInMillis() + KWADRANS_MS);
					if (!tmpDate.before(teraz)) {
						Log.d("godzinaSpr", "tmpDate: " + tmpDate.toLocaleString());
						return formatowanie.godzToStr(tmpDate);
					} else {
						Log.d("godzinaSpr", "teraz: " + teraz.toLocaleString());
						return formatowanie.godzToStr(zaDwieMinuty);
					}

				} else {
					if (!domyslnaGodzina.before(teraz)) {
						Log.d("godzinaSpr", "domyslna: " + domyslnaGodzina.toLocaleString());
						return formatowanie.godzToStr(domyslnaGodzina);
					} else {
						Log.d("godzinaSpr", "teraz: " + teraz.toLocaleString());
						return formatowanie.godzToStr(zaDwieMinuty);
					}
				}
			}

		} else {
			if (godzinaZadania != null) {
				Log.d("godzinaSpr", "size<=0, godzina!=null");

				cTmp.setTime(godzinaZadania);
				Date dataNowegoZadania1 = new Date(dataNowegoZadania.getTime() + (60 * 60 * 1000)
						* cTmp.get(Calendar.HOUR_OF_DAY) + (1 * 60 * 1000) * cTmp.get(Calendar.MINUTE));

				// With no tasks that day, a requested time inside the day's bounds is accepted
				// even if it is already past.
				if (!dataNowegoZadania1.before(pierwszaMozliwaGodzina)
						&& !dataNowegoZadania1.after(ostatniaMozliwaGodzina)) {
					Log.d("godzinaSpr", "datanowegoZadania: " + dataNowegoZadania1.toLocaleString());
					temp = formatowanie.godzToStr(dataNowegoZadania1);
				} else if (!domyslnaGodzina.before(teraz)) {
					Log.d("godzinaSpr", "domyslna: " + domyslnaGodzina.toLocaleString());
					temp = formatowanie.godzToStr(domyslnaGodzina);
				} else {
					Log.d("godzinaSpr", "teraz: " + teraz.toLocaleString());
					temp = formatowanie.godzToStr(zaDwieMinuty);
				}
			} else {
				Log.d("godzinaSpr", "size<=0, godzina==null");
				if (!domyslnaGodzina.before(teraz)) {
					Log.d("godzinaSpr", "domyslna: " + domyslnaGodzina.toLocaleString());
					temp = formatowanie.godzToStr(domyslnaGodzina);
				} else {
					Log.d("godzinaSpr", "teraz: " + teraz.toLocaleString());
					temp = formatowanie.godzToStr(zaDwieMinuty);
				}
			}
		}

		return temp;
	}

	/**
	 * For TELEFON and PRACA_KH tasks, the client's own constant activities come first: for each
	 * available type, the first matching entry for this client flagged as constant. Then every
	 * available type flagged constant is added, skipping codes already taken. A client entry can
	 * only add types; it cannot remove a globally constant one.
	 */
	public List<Integer> getStaleCzynnosciDoZadania(Trasowka t) {
		List<StalaCzynnosc> czynnosciStaleWszystkie = getStaleCzynnosci();
		List<Integer> staleCzynnosciDlaZadania = new ArrayList<Integer>();

		List<CzynnoscTyp> dostepneCzynnosciDlaZadania = getDostepneCzynnosciDlaZadania(t);

		TYP_ZADANIA typZadania = t.getTypZadania();

		boolean dodanoStaleCzynnosci = false;

		if (typZadania.equals(TYP_ZADANIA.TELEFON) || typZadania.equals(TYP_ZADANIA.PRACA_KH)) {
			boolean tmp = true;

			for (CzynnoscTyp czynTyp : dostepneCzynnosciDlaZadania) {
				for (StalaCzynnosc stalaCzyn : czynnosciStaleWszystkie) {
					if (tmp) {
						tmp = false;
					}

					if (czynTyp.getKod().equals(stalaCzyn.getPpCzynTypyKod())
							&& stalaCzyn.getOdbiorcyKod().equals(t.getOdbiorcyKod()) && stalaCzyn.isStala()) {
						dodanoStaleCzynnosci = true;
						staleCzynnosciDlaZadania.add(stalaCzyn.getPpCzynTypyKod());
						break;
					}
				}
			}
		}

		if (!dodanoStaleCzynnosci) {
			for (CzynnoscTyp czynTyp : dostepneCzynnosciDlaZadania) {
				if (czynTyp.isStala()) {
					staleCzynnosciDlaZadania.add(czynTyp.getKod());
				}
			}
		} else {
			for (CzynnoscTyp czynTyp : dostepneCzynnosciDlaZadania) {
				if (czynTyp.isStala() && !staleCzynnosciDlaZadania.contains(czynTyp.getKod())) {
					staleCzynnosciDlaZadania.add(czynTyp.getKod());
				}
			}
		}

		return staleCzynnosciDlaZadania;

	}

	/**
	 * Skipped while a synchronization dialog is already open. typSynchro is set before showing, so
	 * the refresh afterwards shows the client data again; the blocks to synchronize come from
	 * DaneKlientaFragment.
	 */
	@Override
	public void pokazSynchronizacjeDaneKlienta() {

		if (getSupportFragmentManager().findFragmentByTag(DIALOG_SYNCHRONIZACJA_TAG) == null) {
			typSynchro = DANE_KLIENTA_SYNCHRO;

			List<String> blokiSynchroStr = DaneKlientaFragment.getBlokiSynchroStr();

			DialogFragment dialogFragment = new DialogSynchronizacja();

			Bundle args = new Bundle();
			args.putSerializable("blokiSynchroList", (Serializable) blokiSynchroStr);

			dialogFragment.setArguments(args);
			dialogFragment.show(getSupportFragmentManager(), DIALOG_SYNCHRONIZACJA_TAG);
		}
	}


	public void pokazSynchronizacjeTrasowek() {

		if (getSupportFragmentManager().findFragmentByTag(DIALOG_SYNCHRONIZACJA_TAG) == null) {
			typSynchro = TRASOWKI_SYNCHRO;

			DialogFragment dialogFragment = new DialogSynchronizacja();

			Bundle args = new Bundle();
			// The synchronization classes are passed as one string of fully qualified names
			// separated by '#'.
			args.putString("klasa_synchronizacji",
					"pl.fenvidor.pm.base.android.synchronizacja.moduly.TrasowkaSynchronizacja#pl.fenvidor.pm.base.android.synchronizacja.moduly.TrasowkaPozGpsSynchronizacja#pl.fenvidor.pm.base.android.synchronizacja.moduly.CzynnosciStaleSynchronizacja#pl.fenvidor.pm.base.android.synchronizacja.moduly.OdbPozGpsSynchronizacja");
			
			dialogFragment.setArguments(args);
			Log.d(DIALOG_SYNCHRONIZACJA_TAG, "pokazSynchronizacje, klasaSynchro: "
					+ dialogFragment.getArguments().getString("klasa_synchronizacji"));

			dialogFragment.show(getSupportFragmentManager(), DIALOG_SYNCHRONIZACJA_TAG);
		}
	}

	/**
	 * Unlike the message lookups above, these two let BazaSqlException propagate to the caller.
	 */
	public void zaznaczOdczytWiadomosci(WiadomoscKh w) throws BazaSqlException {
		wiadomosciKhDAO.zaznaczStatusWiadomosciJakoOdczytana(w);
	}

	public void zaznaczPotwierdzenieOdczytuWiadomosci(WiadomoscKh w, String podpisWBase64) throws BazaSqlException {
		wiadomosciKhDAO.zaznaczStatusWiadomoscJakoOdczytanaPotwierdzona(w, podpisWBase64);
	}

	/**
	 * Puts the chosen clients into the add-task form state and shows the form again;
	 * dodajZadanieStan is never null after onCreate.
	 */
	@Override
	public void onWybranoWieluListener(List<KlientInterface> wybraniKlienci) {
		Log.d("wielokrotnyWybor", "TrasowkiActivity, onWybranoWieluListener, wybraniKlienci size: "
				+ (wybraniKlienci != null ? wybraniKlienci.size() : "null"));

		dodajZadanieStan.setKlienci(wybraniKlienci);

		pokazDodajZadanie();
	}

	@Override
	public List<Integer> getKodyZaznaczonychKlientow() {
		return kodyZaznaczonychKlientow;
	}

	public void setKodyZaznaczonychKlientow(List<Integer> kodyZaznaczonychKlientow) {
		this.kodyZaznaczonychKlientow = kodyZaznaczonychKlientow;
	}

	public void setModulGPS(boolean modulGPS) {
		this.modulGPS = modulGPS;
	}

	public boolean isModulGPS() {
		return modulGPS;
	}

	public void przejdzDoReklamacji() {
		Intent reklamacjeActivity = new Intent(this, ReklamacjeActivity.class);

		startActivity(reklamacjeActivity);
	}

	public void przejdzDoWykazuPrzekazan() {
		Intent przekazaniaActivity = new Intent(this, PrzekazaniaActivity.class);

		startActivity(przekazaniaActivity);
	}

	public void przejdzDoKlienciPominieci() {
		Intent klienciPominieciActivity = new Intent(this, KlienciPominieciActivity.class);
		klienciPominieciActivity.putExtra("dataTrasowek", getDataTrasowek());

		startActivity(klienciPominieciActivity);
	}

	/**
	 * context must be an Activity whose application implements MobizApplicationInterface, or the
	 * casts throw. A task started today takes precedence over field work, and its text depends on
	 * the task type. Another task type sets the icon but no text, so no view is added. With
	 * nothing running, the result keeps its null icon and list.
	 */
	@Override
	public Powiadomienie getPowiadomienie(BazaInterface baza, Context context) {
		Powiadomienie res = new Powiadomienie(null, null);
		List<View> powiadomieniaViewList = new ArrayList<View>();
		TrasowkiDAO dao = new TrasowkiDAO(context, baza);

		boolean trwaPracaWTerenie = ((MobizApplicationInterface) ((Activity) context).getApplication())
				.isPracaWTerenie();


		Trasowka t = dao.getDzisiejszaRozpoczetaTrasowka();
		String tekst = null;
		if (t != null) {
			res.setIkonaResId(pl.fenvidor.pm.base.android.R.drawable.alert_trasowki_klient);
			TYP_ZADANIA rodzajTrasowki = t.getTypZadania();
			if (rodzajTrasowki.equals(TYP_ZADANIA.PRACA_KH)) {
				tekst = t.getKlientSkrot();
			} else if (rodzajTrasowki.equals(TYP_ZADANIA.TELEFON)) {
				tekst = context.getResources().getString(R.string.a_main_trwa_rozmowa, t.getKlientSkrot());
			} else if (rodzajTrasowki.equals(TYP_ZADANIA.ZADANIE_PH)) {
				tekst = context.getResources().getString(R.string.a_main_trwa_zadanie_ph);
			}
		} else if (trwaPracaWTerenie) {
			tekst = "Praca w terenie";
			res.setIkonaResId(pl.fenvidor.pm.base.android.R.drawable.alert_trasowki_teren);
		}
		if (tekst != null) {
			powiadomieniaViewList.add(PowiadomieniaViews.getView(context, tekst,
					pl.fenvidor.pm.base.android.R.color.kafel_tekst_info,
					pl.fenvidor.pm.base.android.R.color.transparent, null));
			res.setPowiadomieniaViewList(powiadomieniaViewList);
		}
		return res;
	}

	/**
	 * Returns true at the first task not yet synchronized; an empty plan gives false.
	 */
	public boolean czySaNiezsynWizyty(List<Trasowka> planNaDzien) {

		for (Trasowka trasowka : planNaDzien) {
			if (trasowka.isNiezsynchroziowana()) {
				return true;
			}
		}
		return false;
	}

	public void usunPlan(List<Trasowka> planNaDzien) {
		trasowkiDAO.usunPlan(planNaDzien);
	}

	/**
	 * Only PRACA_KH and TELEFON tasks query the client's own surveys, and ZADANIE_PH tasks query
	 * those not tied to a client. Any other type, or a database error, leaves the list empty and
	 * gives false.
	 */
	private boolean saNiewypelnioneAnkietyZwykle(Trasowka t) {

		List<WyborAnkietyPozycja> listaAnkiet = new ArrayList<WyborAnkietyPozycja>();
		AnkietyDAO ankietyDAO = new AnkietyDAO(baza);

		FiltrAnkiet filtr = new FiltrAnkiet("", TYP_ANKIETY.ZWYKLA);
		try {
			if (t.getTypZadania().equals(TYP_ZADANIA.PRACA_KH) || t.getTypZadania().equals(TYP_ZADANIA.TELEFON)) {
				listaAnkiet = ankietyDAO.getWyborAnkietPozycjeCzekajaceNaEdycjeBezPh(t.getOdbiorcyKod(), filtr);
			} else if (t.getTypZadania().equals(TYP_ZADANIA.ZADANIE_PH)) {
				listaAnkiet = ankietyDAO.getWyborAnkietPozycjeCzekajaceNaEdycjeTylkoPh(null, filtr);
			}
		} catch (BazaSqlException e) {
				e.printStackTrace();
		}
		if (listaAnkiet.size() == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Only PRACA_KH and TELEFON tasks can require a GPS activity, and only when the client has no
	 * stored position. A database error leaves the answer false.
	 */
	private boolean jestWymaganaCzynnoscGps(Trasowka t) {
		boolean res = false;
		KlientAdm klientDAO = new KlientAdm(baza);
		try {
			if (t.getTypZadania().equals(TYP_ZADANIA.PRACA_KH) || t.getTypZadania().equals(TYP_ZADANIA.TELEFON)) {
				if (klientDAO.ustalonoPozycjeGpsDlaKlienta(t.getOdbiorcyKod())) {
					res = false;
				} else {
					res = true;
				}
			}
		} catch (BazaSqlException e) {
			e.printStackTrace();
		}
		return res;
	}

	public void usunNiesynWizyty(List<Trasowka> planNaDzien) {
		trasowkiDAO.usunWszystkieNiezsynTrasowki(planNaDzien);
	}

}
