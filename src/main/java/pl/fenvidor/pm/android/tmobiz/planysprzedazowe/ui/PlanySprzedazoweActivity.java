package pl.fenvidor.pm.android.tmobiz.planysprzedazowe.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.moduly.Powiadomienie;
import pl.fenvidor.pm.base.android.moduly.powiadomienia.PowiadomieniaKafelkiInterface;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogPodsumowanieSynchronizacji;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.SynchronizacjaInterface;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja;

/**
 * 
 * Klasa (wyświetlająca okno) służąca do wyświetlania ekranu z fragmentem z listą planów sprzedażowych
 */
public class PlanySprzedazoweActivity extends
		FragmentActivity implements Serializable,
		SynchronizacjaInterface, PowiadomieniaKafelkiInterface {

	private static final long serialVersionUID = 7318753829232890910L;

	// używane dla synchronizacji
	public static final String dialogPodsumowanieSynch = "DIALOG_PODSUMOWANIE_SYNCHRONIZACJI";
	private static final String DIALOG_SYNCHRONIZACJA_TAG = "dialogSynchronizacja";


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.plany_sprzedazowe);
		// This runs on every creation, so after recreation a new list fragment replaces any
		// restored one.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		PlanySprFragment lista = new PlanySprFragment();
		ft.replace(R.id.plany_sprzedazowe_frame_left, lista);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();

		inicjujKontrolki();
	}

	
	/**
	 * Metoda inicjująca elementy widoku
	 */
	private void inicjujKontrolki() {
		
		// konfiguracja szukacza
		ViewGroup szukaczWidok = (ViewGroup) findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);
		SzukaczKonfiguracja szukaczKonfiguracja = new SzukaczKonfiguracja(
				szukaczWidok);
		szukaczKonfiguracja.konfigurujSzukacz(SzukaczKonfiguracja.WIDOKI_SZUKACZA.HOME,
				SzukaczKonfiguracja.WIDOKI_SZUKACZA.SYNCHRONIZUJ);

		// Home only finishes this activity.
		ImageButton buttonHome = (ImageButton) findViewById(R.id.szukacz_ImageButtonHome);
		buttonHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// synchronizacja
		final ImageButton butSynchro = (ImageButton) findViewById(pl.fenvidor.pm.android.fmobiz.R.id.szukacz_ImageButtonSynchronizacja);
		butSynchro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pokazSynchronizacje();
			}
		});
		

	}

	/**
	 * Pokazuje dialog synchronizacji planów sprzedażowych, jeśli nie jest już pokazany
	 */
	public void pokazSynchronizacje() {
		FragmentManager fm = this.getSupportFragmentManager();
		// This guard stops repeated taps from stacking a second sync dialog.
		if (fm.findFragmentByTag(DIALOG_SYNCHRONIZACJA_TAG) == null) {
			DialogFragment dialogFragment = new DialogSynchronizacja();
			
			//bundle do nowego activity
			Bundle args = new Bundle();
			// The sync module is named by a string, so a renamed or moved class is not caught at
			// compile time.
			args.putString("klasa_synchronizacji",
					"pl.fenvidor.pm.base.android.synchronizacja.moduly.PlanySprzModSynchronizacja");
			dialogFragment.setArguments(args);
			Log.d(DIALOG_SYNCHRONIZACJA_TAG,
					"pokazSynchronizacje, klasaSynchro: "
							+ dialogFragment.getArguments().getString(
									"klasa_synchronizacji"));
			
			dialogFragment.show(fm, DIALOG_SYNCHRONIZACJA_TAG);
		}
	}

	
	/**
	 * Pokazuje podsumowanie synchronizacji, jeśli jest komunikat o zadanym poziomie ważności
	 * 
	 * @param podsumowanie komunikaty synchronizacji
	 * @param poziomKomunikatu poziom, którym się filtruje
	 * @return czy podsumowanie zostało pokazane
	 */	
	@Override
	public boolean showDialogPodsumowanieSynchronizacji(List<OpisSynchronizacjiPozycja> podsumowanie,
			OpisSynchronizacjiPozycja.Poziom poziomKomunikatu) {
		Log.d(DIALOG_SYNCHRONIZACJA_TAG, "showDialogPodsumowanie");
		//czy komunikaty o danym poziomie ważności?
		boolean pokazPodsumowanie = false;
		// The summary is shown if at least one entry's poziom compares at or before
		// poziomKomunikatu. An empty list never shows it.
		if (podsumowanie.size() > 0) {
			for (OpisSynchronizacjiPozycja p : podsumowanie) {
				if (p.getPoziom().compareTo(poziomKomunikatu) <= 0) {
					pokazPodsumowanie = true;
				}
			}
		}
		
		if (pokazPodsumowanie) {
			/*
			 * dialog synchronizacji zamykany jest tutaj,
			 * przed pokazaniem podsumowania
			 */
			DialogSynchronizacja f = (DialogSynchronizacja) this.getSupportFragmentManager()
					.findFragmentByTag(DIALOG_SYNCHRONIZACJA_TAG);
			
			// The sync dialog may already be gone; when present it is ended and closed before the
			// summary appears.
			if (f != null) {
				f.zakonczSynchronizacje();
				f.dismiss();
			}
			
			// Stwórz dialog wyświetlający podsumowanie wyników synchronizacji
			DialogPodsumowanieSynchronizacji d1 = new DialogPodsumowanieSynchronizacji(
					podsumowanie, poziomKomunikatu);
			// onPositiveClickDialogPodsumowanie finds this dialog by this tag.
			d1.show(getSupportFragmentManager(), dialogPodsumowanieSynch);
		}
		
		// When false, no summary was shown and the sync dialog is left as it was.
		return pokazPodsumowanie;
	}
	
	/**
	 * Metoda obsługująca event kliknięcia przycisku OK
	 * 
	 */
	@Override
	public void onPositiveClickDialogPodsumowanie() {
		DialogPodsumowanieSynchronizacji f = (DialogPodsumowanieSynchronizacji) this.getSupportFragmentManager()
				.findFragmentByTag(dialogPodsumowanieSynch);
		// Precondition: the summary dialog is showing under dialogPodsumowanieSynch.
		f.dismiss();
	}

	/**
	 * Metoda wywoływana po synchronizacji danych; tu nic nie odświeża
	 */
	@Override
	public void odswiezeniePoSynchronizacji() {
		
	}

	/**
	 * Metoda zwracająca zawartość kafelka powiadomienia.
	 * 
	 * @param context
	 *            kontekst aplikacji
	 * @param baza
	 *            baza danych
	 * @return brak powiadomienia (null)
	 */
	@Override
	public Powiadomienie getPowiadomienie(BazaInterface baza,
			Context context) {
		// This screen never supplies a notification tile.
		Powiadomienie p = null;
		return p;
	}
	
}
