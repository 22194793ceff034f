/*
 * Hosts client management. The left container shows the client search fragment in management mode
 * and can be replaced by the new-clients list. New clients are added or edited in
 * NowyKlientEdycjaActivity, and existing clients picked in the search open
 * IstniejacyKlientEdycjaActivity. Each editor is started with its own request code, and a
 * RESULT_OK reply refreshes the matching fragment, found by tag. The activity also shows the
 * synchronization dialog and, through SynchronizacjaInterface, decides whether a summary dialog
 * replaces it. The multi-select, target-class, selected-codes and notification callbacks do
 * nothing or return null.
 */
package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.KlienciSzukaczFragment;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.WybranoKlientaListener;
import pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.NowyKlientKH;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.moduly.Powiadomienie;
import pl.fenvidor.pm.base.android.moduly.powiadomienia.PowiadomieniaKafelkiInterface;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogPodsumowanieSynchronizacji;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.SynchronizacjaInterface;

public class ZarzadzanieKlientamiActivity extends FragmentActivity implements Serializable, SynchronizacjaInterface, WybranoKlientaListener, PowiadomieniaKafelkiInterface {

	private static final long serialVersionUID = -7431020175141502323L;

	/**
	 * Request code for both adding and editing new clients; onActivityResult maps it to a refresh
	 * of the new-clients list.
	 */
	private static final int DODAJ_EDYTUJ_NOWEGO_KLIENTA = 11;
    /**
     * Request code for editing an existing client; a RESULT_OK reply refreshes the search
     * fragment.
     */
    public static final int EDYTUJ_KLIENTA = 12;
	public static final String DIALOG_PODSUMOWANIE_SYNCHRONIZACJI_TAG = "DIALOG_PODSUMOWANIE_SYNCHRONIZACJI";

	/**
	 * The two fragment methods pass these tag values as literals, and the refresh methods look
	 * fragments up by the same strings, so they must stay equal.
	 */
	private static final String KLIENCI_SZUKACZ_TAG = "klienciSzukacz";
	private static final String NOWI_KLIENCI_TAG = "nowiKlienci";
	private static final String DIALOG_SYNCHRONIZACJA_TAG = "dialogSynchronizacja";
	private static final String TAG = "ZarzadzanieKlientamiActivity";

	/**
	 * Akcje wykonywane przy tworzeniu aktywności
	 * 
	 * @param savedInstanceState
	 *            -Bundle zapisanego stanu
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain zarzadzanie_klientami_frame_left, which
		// ustawFragmentSzukaczKlientow fills below.
		setContentView(R.layout.zarzadzanie_klientami);

		this.ustawFragmentSzukaczKlientow(R.id.zarzadzanie_klientami_frame_left);

	}

	/**
	 * Replaces the container only when it does not already hold a KlienciSzukaczFragment, so a
	 * fragment restored by the fragment manager is not duplicated. The arguments turn off
	 * current-visit mode and turn on management mode.
	 */
	public void ustawFragmentSzukaczKlientow(int idKontenera) {
		Fragment f = getSupportFragmentManager().findFragmentById(idKontenera);
		if (!(f instanceof KlienciSzukaczFragment)) {
			KlienciSzukaczFragment klienciFrag = new KlienciSzukaczFragment();
	       		Bundle argumenty = new Bundle();
    		argumenty.putBoolean("klienciSzukaczKlientWizytyAktualnej", Boolean.valueOf(false));
    		boolean zarzadzanieKlientami = true;
    		argumenty.putBoolean("zarzadzajKlientami",zarzadzanieKlientami);
    		klienciFrag.setArguments(argumenty);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(idKontenera, klienciFrag, "klienciSzukacz");
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// Allowing state loss lets the commit run after the state was saved, at the cost of
			// the change possibly being lost if the activity is recreated.
			ft.commitAllowingStateLoss();
		}

	}
	
	/**
	 * If the new-clients list is already shown it is only refreshed. Otherwise it replaces the
	 * container and is put on the back stack, so Back returns to the previous fragment.
	 */
	public void ustawFragmentNowiKlienci(int idKontenera){
		Fragment f = getSupportFragmentManager().findFragmentById(idKontenera);
		if(!(f instanceof NowiKlienciFragment)){
			NowiKlienciFragment nowiKlienciFrag = new NowiKlienciFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(idKontenera, nowiKlienciFrag, "nowiKlienci");
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();
		}else{
			((NowiKlienciFragment)f).odswiezWidok();
		}
	}

	public void pokazDialogSynchNowiKlienci() {
		// The tag check keeps repeated calls from opening a second synchronization dialog.
		if (getSupportFragmentManager().findFragmentByTag(DIALOG_SYNCHRONIZACJA_TAG) == null) {
			DialogFragment dialogFragment = new pl.fenvidor.pm.base.android.synchronizacja.ui.DialogSynchronizacja();
			Bundle args = new Bundle();
			// Three synchronization class names are joined with '#' into a single argument for the
			// dialog.
			args.putString("klasa_synchronizacji", 
				"pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.synchronizacja.NowiKlienciSynchronizacja" + "#" +
				"pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.synchronizacja.OkhSynchronizacja" + "#" + 
				"pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.synchronizacja.DaneKlientaSynchronizacja");
				dialogFragment.setArguments(args);
				dialogFragment.show(getSupportFragmentManager(), DIALOG_SYNCHRONIZACJA_TAG);
		}
	}

	/**
	 * Rozpoczyna panel edycji klienta istniejącego w bazie
	 * 
	 * @param klientDoEdycji
	 *            klient do edycji
	 */
	public void pokazNowyKlientEdycja(NowyKlientKH klientDoEdycji) {

		Intent intent = new Intent(this, NowyKlientEdycjaActivity.class);
		// The client travels as a Serializable extra, which NowyKlientEdycjaActivity reads back in
		// its edit branch.
		intent.putExtra("nowyKlientEdycja", (Serializable) klientDoEdycji);

		// False selects edit mode in NowyKlientEdycjaActivity.pobierzDane.
		intent.putExtra("nowyKlientDodawanieLubEdycja", false);

		startActivityForResult(intent, DODAJ_EDYTUJ_NOWEGO_KLIENTA);

	}

	/**
	 * Rozpoczyna panel dodawania nowego klienta
	 */
	public void pokazNowyKlientDodaj() {

		Intent intent = new Intent(this, NowyKlientEdycjaActivity.class);

		// przekazanie flagi, która wybiera czy dodawać nowego klienta,
		// czy edytować istniejącego
		// wartość jest zawsze ustawiona na true, dlatego ze nie edytujemy,
		// lecz dodajemy nowego klienta
		intent.putExtra("nowyKlientDodawanieLubEdycja", true);

		startActivityForResult(intent, DODAJ_EDYTUJ_NOWEGO_KLIENTA);

	}

	/**
	 * Odświeża fragment NowiKlienci (wywoływane po edycji klienta)
	 */
	public void odswiezFragmentNowiKlienci() {
		// Expects a fragment tagged "nowiKlienci" to be attached; a missing fragment gives null
		// here.
		Fragment f = getSupportFragmentManager().findFragmentByTag("nowiKlienci");
		((NowiKlienciFragment) f).odswiezWidok();
	}


	/**
	 * Odświeża fragment KlienciSzukaczFragment (wywoływane po edycji klienta
	 * istniejącego)
	 */
	public void odswiezFragmentSzukaczKlientow(){
		Fragment f = getSupportFragmentManager().findFragmentByTag("klienciSzukacz");
		((KlienciSzukaczFragment) f).odswiezWidok();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a refresh; a cancelled editor leaves the lists as they are.
		if (requestCode == DODAJ_EDYTUJ_NOWEGO_KLIENTA
				&& resultCode == RESULT_OK) {
				odswiezFragmentNowiKlienci();
				
		}
		else
		if (requestCode == EDYTUJ_KLIENTA
				&& resultCode == RESULT_OK){
			odswiezFragmentSzukaczKlientow();
		}
		
	}
	
	@Override
	public void onWybranoKlientaListener(KlientInterface klient,
			boolean jedenKlient, boolean automatycznePrzejscie) {
				// Any client picked in the search, whatever jedenKlient says, opens the
				// existing-client editor.
				Intent intent = new Intent(this,
							IstniejacyKlientEdycjaActivity.class);
				intent.putExtra("zarzadzanieKlientamiEdytowanyKlient", (Serializable)klient);
				startActivityForResult(intent, EDYTUJ_KLIENTA);
				
				// On automatic transition this activity finishes right after starting the editor,
				// so no refresh follows that edit.
				if(automatycznePrzejscie){
					finish();
				}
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

	@Override
	public boolean showDialogPodsumowanieSynchronizacji(List<OpisSynchronizacjiPozycja> podsumowanie, OpisSynchronizacjiPozycja.Poziom poziom) {
	
		boolean pokazPodsumowanie= false;
		if (podsumowanie.size()>0){
			for(OpisSynchronizacjiPozycja p : podsumowanie){
				// An entry counts when its level is at or before the given poziom in the enum
				// order; for example, an entry whose level equals poziom is enough.
				if(p.getPoziom().compareTo(poziom)<=0)
					pokazPodsumowanie = true;
			}
		}
		
		if (pokazPodsumowanie){
			DialogFragment d = new DialogPodsumowanieSynchronizacji(podsumowanie, poziom);
			d.show(this.getSupportFragmentManager(), DIALOG_PODSUMOWANIE_SYNCHRONIZACJI_TAG);
	    	
			//--- Zamknij dialog synchronizacji ---
	        DialogSynchronizacja f = (DialogSynchronizacja)this.getSupportFragmentManager().findFragmentByTag(DIALOG_SYNCHRONIZACJA_TAG);
	        // The synchronization dialog is told to finish before it is dismissed, and only if it
	        // is still attached.
	        if (f != null){
	        	f.zakonczSynchronizacje();
	        	f.dismiss();
	        }
		}
		return pokazPodsumowanie;
	}

	@Override
	public void onPositiveClickDialogPodsumowanie() {
			// Assumes the summary dialog is still attached under its tag.
			DialogPodsumowanieSynchronizacji d = (DialogPodsumowanieSynchronizacji)this.getSupportFragmentManager().findFragmentByTag(DIALOG_PODSUMOWANIE_SYNCHRONIZACJI_TAG);
			d.dismiss();
	}

	@Override
	public void odswiezeniePoSynchronizacji() {
		
	}

	@Override
	public Powiadomienie getPowiadomienie(BazaInterface baza, Context context) {
		return null;
	}
}
