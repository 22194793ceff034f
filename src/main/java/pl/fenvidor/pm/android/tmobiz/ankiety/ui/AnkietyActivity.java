/*
 * Screen for picking a client and a survey, and for launching survey filling and survey sync.
 * onCreate chooses the client from saved state, from the current route visit, or leaves it empty.
 * It then shows either the client search fragment or the survey list fragment in the left frame.
 * Choosing a client through onWybranoKlientaListener swaps in the survey list. The survey list
 * launches the fill activities with a shared request code, and a successful result refreshes the
 * list. The sync dialog runs two sync module classes. The summary callbacks decide whether to show
 * a report, close the progress dialog, and then reload the survey list.
 */
package pl.fenvidor.pm.android.tmobiz.ankiety.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.ankiety.AnkietaDef;
import pl.fenvidor.pm.android.tmobiz.ankiety.FiltrAnkiet;
import pl.fenvidor.pm.android.tmobiz.ankiety.TYP_ANKIETY;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.AnkietaTowarowa;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.ui.AnkietaTowarowaActivity;
import pl.fenvidor.pm.android.tmobiz.klienci.KlientAdm;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.KlienciSzukaczFragment;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.WybranoKlientaListener;
import pl.fenvidor.pm.android.tmobiz.trasowki.ui.TrasowkiActivity;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.moduly.Powiadomienie;
import pl.fenvidor.pm.base.android.moduly.powiadomienia.PowiadomieniaKafelkiInterface;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogPodsumowanieSynchronizacji;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.SynchronizacjaInterface;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;

public class AnkietyActivity extends FragmentActivity implements SynchronizacjaInterface,
		PowiadomieniaKafelkiInterface, WybranoKlientaListener {
	private final static String TAG = "AnkietyActivity";

	/**
	 * One request code covers both the plain and the product survey fill activities, so either one
	 * refreshes the list on RESULT_OK.
	 */
	private static final int WYPELNIJ_ANKIETE = 11;

	/**
	 * Bundle keys used by onSaveInstanceState and read back in onCreate.
	 */
	private final static String kluczAktualnyFragmentTag = "aktualnyFragmentTag";
	private final static String kluczKlient = "klient";
	private final static String kluczFiltr = "filtr";

	private static final String DIALOG_SYNCHRONIZACJA_TAG = "dialogSynchronizacja";
	public static final String DIALOG_PODSUMOWANIE_SYNCHRONIZACJI_TAG = "DIALOG_PODSUMOWANIE_SYNCHRONIZACJI";

	private static final String WYBOR_ANKIETY_TAG = "wyborAnkiety";
	private static final String KLIENCI_SZUKACZ_TAG = "klienciSzukacz";

	private BazaInterface baza;
	private String aktualnyFragmentTag;
	private KlientInterface klient;
	private FiltrAnkiet filtrAnkiet;
	private KlientAdm klientDAO;
	private Czynnosc czynnosc;

	// aktualna wizyta z trasówki
	Trasowka wizytaAktualna;
	/**
	 * Set only for a PH-type visit. It lets the screen skip client search and open the survey list
	 * with no client.
	 */
	private boolean ankietaWizytaWOddziale = false;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// An empty tag is not saved, so after recreation onCreate falls back to "" and may set up
		// the survey list again.
		if (aktualnyFragmentTag != null && !"".equals(aktualnyFragmentTag)) {
			outState.putString(kluczAktualnyFragmentTag, aktualnyFragmentTag);
		}
		if (filtrAnkiet != null) {
			outState.putSerializable(kluczFiltr, filtrAnkiet);
		}

		if (klient != null) {
			outState.putSerializable(kluczKlient, klient);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A restored tag means the fragment manager is bringing back the previous fragment itself.
		if (savedInstanceState != null && savedInstanceState.containsKey(kluczAktualnyFragmentTag)) {
			aktualnyFragmentTag = savedInstanceState.getString(kluczAktualnyFragmentTag);
		} else {
			aktualnyFragmentTag = "";
		}

		// A present czynnosc means the screen was opened from a route task, which changes how Back
		// behaves.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("czynnosc")) {
			czynnosc = (Czynnosc) getIntent().getExtras().getSerializable("czynnosc");
		}

		TYP_ANKIETY typ = null;
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("typAnkiety")) {
			typ = (TYP_ANKIETY) getIntent().getExtras().getSerializable("typAnkiety");
		}

		// A saved filter takes priority over the survey type passed in the intent. The intent type
		// is used only on first creation.
		if (savedInstanceState != null && savedInstanceState.containsKey(kluczFiltr)) {
			filtrAnkiet = (FiltrAnkiet) savedInstanceState.getSerializable(kluczFiltr);
		} else {
			filtrAnkiet = new FiltrAnkiet("", typ);
		}

		setContentView(R.layout.ankiety);

		// The application object must implement both PmApplicationInterface and
		// MobizApplicationInterface, or these casts throw.
		baza = ((PmApplicationInterface) getApplication()).getBaza();
		klientDAO = new KlientAdm(baza);

		wizytaAktualna = ((MobizApplicationInterface) getApplication()).getWizytaAktualna();

		// tutaj też jest ustalany klient, którego przekazujemy dalej
		if (savedInstanceState != null && savedInstanceState.containsKey(kluczKlient)) {
			// odtwarzanie po obrocie, restarcie aplikacji i tym podobnych
			klient = (KlientInterface) savedInstanceState.getSerializable(kluczKlient);
		} else if (wizytaAktualna != null && !wizytaAktualna.getTypZadania().equals(Trasowka.TYP_ZADANIA.ZADANIE_PH)) {
			// zadanie na trasówce, odbiorcy przekazany do ankiet po kodzie
			if (wizytaAktualna.getOdbiorcyKod() != null) {
				// For a non-PH visit the client is loaded by the visit's recipient code. If the
				// code is missing, the error is only logged and klient stays null.
				klient = klientDAO.getKlientOkodzie(wizytaAktualna.getOdbiorcyKod());
			} else {
				Log.e(TAG, "onCreate, wizytaAktualna!=null, wizytaAktualnaOdbiorcyKod==null");
			}
		} else if (wizytaAktualna != null && wizytaAktualna.getTypZadania().equals(Trasowka.TYP_ZADANIA.ZADANIE_PH)) {
			// zadanie  typu PH, żadnego klienta, zebranie ankiety na potrzeby PH
			ankietaWizytaWOddziale = true;
			klient = null;
		} else {
			// normalne przejście i wybór ankiety
			klient = null;
		}

		// With no client and no PH visit, client search is shown first. Otherwise the survey list
		// is added, but only when no fragment tag was restored, to avoid stacking a duplicate over
		// the restored one.
		if (klient == null && !ankietaWizytaWOddziale) {
			ustawFragmentSzukaczKlientow(R.id.ankiety_frame_left);
		} else {
			if (aktualnyFragmentTag == null || aktualnyFragmentTag.equals("")) {
				this.ustawFragmentWyborAnkiety(R.id.ankiety_frame_left);
			}
		}
	}

	/**
	 * Ustawia fragment do szukania klienta w module
	 */
	public void ustawFragmentSzukaczKlientow(int idKontenera) {
		// An existing search fragment in the container is kept, so repeated calls don't reset its
		// state.
		Fragment f = getSupportFragmentManager().findFragmentById(idKontenera);
		if (!(f instanceof KlienciSzukaczFragment)) {
			KlienciSzukaczFragment klienciFrag = new KlienciSzukaczFragment();
			Bundle argumenty = new Bundle();
			// The search fragment is not tied to the current visit's client and may offer any
			// client.
			argumenty.putBoolean("klienciSzukaczKlientWizytyAktualnej", false);
			argumenty.putBoolean("dowolnyKlient", true);

			klienciFrag.setArguments(argumenty);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(idKontenera, klienciFrag, KLIENCI_SZUKACZ_TAG);
			// The tag is recorded here so that onSaveInstanceState can keep it across recreation.
			aktualnyFragmentTag = KLIENCI_SZUKACZ_TAG;
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// The commit is allowed even after state was saved, which means the change can be lost
			// if the activity is later restored.
			ft.commitAllowingStateLoss();
		}
	}

	/** Ustawia frament z listą ankiet */
	public void ustawFragmentWyborAnkiety(int idKontenera, boolean automatycznePrzejscie) {
		Fragment f = getSupportFragmentManager().findFragmentById(idKontenera);

		// The chosen client and the PH flag go to the list fragment as arguments, and the fragment
		// reads them under these keys.
		WyborAnkietyFragment wyborAnkietyFrag = new WyborAnkietyFragment();
		Bundle argumenty = new Bundle();
		if (klient != null) {
			argumenty.putSerializable("klient", klient);
		}

		// przypadek ankiety przeowadzanej z zadania PH
		if (ankietaWizytaWOddziale) {
			argumenty.putBoolean("ankietaWiziytaWOddziale", true);
		}

		wyborAnkietyFrag.setArguments(argumenty);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(idKontenera, wyborAnkietyFrag, WYBOR_ANKIETY_TAG);
		aktualnyFragmentTag = WYBOR_ANKIETY_TAG;
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		// A back-stack entry is added only for a manual choice outside a visit. Back then returns
		// to client search. Within a visit, or after an automatic transition, there is nothing to
		// go back to.
		if (wizytaAktualna == null && !automatycznePrzejscie) {
			ft.addToBackStack(null);
		}

		ft.commitAllowingStateLoss();
	}

	public void ustawFragmentWyborAnkiety(int idKontenera) {
		ustawFragmentWyborAnkiety(idKontenera, false);
	}

	@Override
	public void onBackPressed() {
		Fragment tmpFragment = getSupportFragmentManager().findFragmentById(R.id.ankiety_frame_left);
		// From the survey list inside a route task, Back closes this screen and opens the route
		// screen instead of popping fragments.
		if (tmpFragment instanceof WyborAnkietyFragment && czynnosc != null) {
			finish();
			Intent intent = new Intent(this, TrasowkiActivity.class);
			startActivity(intent);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Wyświetla aktywność wypełniania ankiety
	 * 
	 * @param ankietaKodOdbiorcy
	 * @param ankieta
	 * @param czynnosc
	 */
	public void pokazWypelnianieAnkiety(Integer ankietaKodOdbiorcy, AnkietaDef ankieta, Czynnosc czynnosc) {

		// The fill screen gets the recipient code, survey definition and task. Its result returns
		// to onActivityResult under WYPELNIJ_ANKIETE.
		Intent intent = new Intent(this, WypelnianieAnkietyActivity.class);
		intent.putExtra("ankietaKodOdbiorcy", ankietaKodOdbiorcy);
		intent.putExtra("ankietaDef", ankieta);
		intent.putExtra("czynnosc", czynnosc);

		startActivityForResult(intent, WYPELNIJ_ANKIETE);
	}

	public void pokazWypelnianieAnkietyTowarowej(Integer ankietaKodOdbiorcy, AnkietaTowarowa ankieta,
			Czynnosc czynnosc) {

		// This is the same flow as plain surveys, but it targets the product survey screen and
		// passes the survey under a different key.
		Intent intent = new Intent(this, AnkietaTowarowaActivity.class);
		intent.putExtra("ankietaKodOdbiorcy", ankietaKodOdbiorcy);
		intent.putExtra("ankietaTowarowa", ankieta);
		intent.putExtra("czynnosc", czynnosc);

		startActivityForResult(intent, WYPELNIJ_ANKIETE);
	}

	/** Odświeża fragment z listą odbiorców */
	public void odswiezFragmentSzukaczKlientow() {
		Fragment f = getSupportFragmentManager().findFragmentByTag(KLIENCI_SZUKACZ_TAG);
		((KlienciSzukaczFragment) f).odswiezWidok();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a completed fill refreshes the survey list, and only if that fragment is currently
		// present.
		if (requestCode == WYPELNIJ_ANKIETE && resultCode == Activity.RESULT_OK) {
			Fragment f = getSupportFragmentManager().findFragmentByTag(WYBOR_ANKIETY_TAG);
			if (f instanceof WyborAnkietyFragment) {
				((WyborAnkietyFragment) f).odswiezWidok();
			}
		}
	}

	// zapisanie wybranego klienta po uruchomieniu ekranu ankiet
	@Override
	public void onWybranoKlientaListener(KlientInterface klient, boolean jedenKlient, boolean automatycznePrzejscie) {
		// The client is stored first, because ustawFragmentWyborAnkiety reads it when it builds
		// the list fragment's arguments.
		this.klient = klient;
		ustawFragmentWyborAnkiety(R.id.ankiety_frame_left, automatycznePrzejscie);
	}

	@Override
	public String getNazwaKlasyDocelowej() {
		return null;
	}

	@Override
	public void onWybranoWieluListener(List<KlientInterface> wybraniKlienci) {
	}

	@Override
	public List<Integer> getKodyZaznaczonychKlientow() {
		return null;
	}

	public FiltrAnkiet getFiltrAnkiet() {
		return filtrAnkiet;
	}

	public void pokazDialogSynchAnkiet() {
		FragmentManager fragMenager = getSupportFragmentManager();
		Fragment f = fragMenager.findFragmentByTag(DIALOG_SYNCHRONIZACJA_TAG);

		// A new sync dialog is created only when none is already showing under this tag.
		if (f == null) {
			DialogSynchronizacja dialog = new DialogSynchronizacja();
			Bundle args = new Bundle();
			// Both sync module class names are passed as one string joined by "#".
			args.putString(
					"klasa_synchronizacji",
					"pl.fenvidor.pm.android.tmobiz.ankiety.synchronizacja.AnkietySynchronizacja" + "#"
							+ "pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.synch.AnkietyRaportoweSynch");
			dialog.setArguments(args);
			dialog.show(getSupportFragmentManager(), DIALOG_SYNCHRONIZACJA_TAG);
		}
	}

	@Override
	public boolean showDialogPodsumowanieSynchronizacji(List<OpisSynchronizacjiPozycja> podsumowanie,
			OpisSynchronizacjiPozycja.Poziom poziom) {
		boolean pokazPodsumowanie = false;
		// An empty list shows nothing. Otherwise one item whose level is declared no later than
		// poziom, in the enum's order, is enough to show the report.
		if (podsumowanie.size() > 0) {
			for (OpisSynchronizacjiPozycja p : podsumowanie) {
				if (p.getPoziom().compareTo(poziom) <= 0) {
					pokazPodsumowanie = true;
				}
			}
		}
		if (pokazPodsumowanie) {
			// Tworzymy nowy dialog z podsumowaniem synchronizacji
			DialogPodsumowanieSynchronizacji d = new DialogPodsumowanieSynchronizacji(podsumowanie, poziom);
			d.show(getSupportFragmentManager(), DIALOG_PODSUMOWANIE_SYNCHRONIZACJI_TAG);

			// W przypadku wyświetlenia podsumowania synchronizacji do zamknięcia
			// jej przy wystąpieniu pierwszego komunikatu
			// jest wymagane zakończenie synchronizacji oraz zamknięcie dialogu
			// synchronizacji
			// z widokiem postępu synchronizacji
			DialogSynchronizacja f = (DialogSynchronizacja) getSupportFragmentManager().findFragmentByTag(
					DIALOG_SYNCHRONIZACJA_TAG);
			// Showing the report also ends the running sync and closes its progress dialog, if
			// that dialog is still present.
			if (f != null) {
				f.zakonczSynchronizacje();
				f.dismiss();
			}
		}
		return pokazPodsumowanie;
	}

	@Override
	public void onPositiveClickDialogPodsumowanie() {
		((DialogPodsumowanieSynchronizacji) getSupportFragmentManager().findFragmentByTag(
				DIALOG_PODSUMOWANIE_SYNCHRONIZACJI_TAG)).dismiss();
	}

	/*
	 * dla dialogu podsumowujacego - po zakonczeniu synchronizacji, od razu
	 * przechodzimy do listy ankiet
	 */
	@Override
	public void odswiezeniePoSynchronizacji() {
		// After sync the survey list is rebuilt, so it reflects the updated survey states.
		ustawFragmentWyborAnkiety(R.id.ankiety_frame_left);
	}

	public Czynnosc getCzynnosc() {
		return czynnosc;
	}

	public void setCzynnosc(Czynnosc czynnosc) {
		this.czynnosc = czynnosc;
	}

	@Override
	public Powiadomienie getPowiadomienie(BazaInterface baza, Context context) {
		return null;
	}
}
