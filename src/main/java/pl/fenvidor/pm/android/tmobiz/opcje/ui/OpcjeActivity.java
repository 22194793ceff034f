/*
 * Hosts the settings screens in one content frame and swaps in a new fragment for each option id
 * passed to zmienOpcje; OPCJA_UZYTKOWNIK starts the user activity instead. It also opens the
 * backup-restore and overwrite dialogs. The overwrite dialog answers through nadpiszWszystkie,
 * which forwards the choice to the configuration fragment, so that fragment must be in the frame
 * at that moment.
 */
package pl.fenvidor.pm.android.tmobiz.opcje.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.uzytkownik.ui.UzytkownikActivity;

/**
 * Aktywnosc odpowiadajaca za wyswietlanie ustawien <br>
 * 
 * 
 */
public class OpcjeActivity extends FragmentActivity {
	public static final String TAG = "OpcjeActivity";

	public static final String DIALOG_PLIKI = "dialogPliki";
	public static final String DIALOG_CZY_NADPISAC_TAG = "dialogCzyNadpisac";
	/**
	 * Option ids handled by zmienOpcje; OPCJA_POWROT has no case there, so like any unknown id it
	 * falls to the default and shows the home screen.
	 */
	public static final int OPCJA_HOME = 0;
	public static final int OPCJA_UZYTKOWNIK = 1;
	public static final int OPCJA_KONFIGURACJA = 2;
	public static final int OPCJA_ZAAWANSOWANE = 3;
	public static final int OPCJA_AUTOMATYKA = 4;
	public static final int OPCJA_GPS = 5;
	public static final int OPCJA_POWROT = 6;
	BazaInterface baza =  null;
	/**
	 * Each holds the last instance its getter created; the getters build a new fragment on every
	 * call.
	 */
	Fragment opcjeHome = null;
	Fragment opcjeKonf = null;
	Fragment opcjeZaawansowane = null;
	Fragment opcjeAutomatyka = null;
	Fragment opcjeGps = null; 
	@Override
	protected void onCreate(final Bundle savedBundle) {
		super.onCreate(savedBundle);
		setContentView(R.layout.opcje);
		baza = ((PmApplicationInterface) getApplication()).getBaza();
		// Only on first creation; after recreation the fragment manager restores the fragment that
		// was shown. The home screen is not put on the back stack, so back from it leaves the
		// activity.
		if (savedBundle == null) {
			zmienOpcje(OPCJA_HOME, false);
		}
		
		
	}

	/**
	 * Ustawienie aktualnie wyswietlanych opcji
	 * 
	 * @param opcjaId
	 *            identyfikator opcji
	 */
	public void zmienOpcje(final int opcjaId) {
		// Every switch made through this overload can be undone with back.
		zmienOpcje(opcjaId, true);
	}

	@Override
	public void onBackPressed() {
		Fragment tmpFragment = getSupportFragmentManager().findFragmentById(
				R.id.opcje_FrameLayoutContent);
		// The configuration fragment is told to stop its unpacking before back removes it.
		if(tmpFragment instanceof OpcjeKonfiguracjaFragment){
			((OpcjeKonfiguracjaFragment)tmpFragment).wypakowanieStop();		
		}
		super.onBackPressed();
	}
	
	
	/**
	 * Ustawienie aktualnie wyswietlanych opcji
	 * 
	 * @param opcjaId
	 *            identyfikator opcji
	 * @param addToBackstack
	 *            czy ma zostac dodana transakcja do obiektu standardowego
	 *            przycisku back
	 */
	public void zmienOpcje(final int opcjaId, final boolean addToBackstack) {
		final FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		switch (opcjaId) {
		case OPCJA_HOME:
			transaction.replace(R.id.opcje_FrameLayoutContent,
					getOpcjeHome());
			break;
		// Starts another activity; the empty transaction is not committed, so it leaves no
		// entry on the back stack.
		case OPCJA_UZYTKOWNIK:
			
			  Intent i = new Intent(this,
					  UzytkownikActivity.class); startActivity(i);
			 
			return;
		case OPCJA_KONFIGURACJA:
			transaction.replace(R.id.opcje_FrameLayoutContent,
					getOpcjeKonf());
			break;
		case OPCJA_ZAAWANSOWANE:
			transaction.replace(R.id.opcje_FrameLayoutContent,
					getOpcjeZaawansowane());
			break;
			
		case OPCJA_AUTOMATYKA:
			transaction.replace(R.id.opcje_FrameLayoutContent,
					getOpcjeAutomatyka());
			break;
		case OPCJA_GPS:
			transaction.replace(R.id.opcje_FrameLayoutContent,
					getOpcjeGps());
			break;

		default:
			transaction.replace(R.id.opcje_FrameLayoutContent,
					getOpcjeHome());
			break;
		}

		if (addToBackstack) {
			transaction.addToBackStack(null);
		}
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		transaction.commit();

	}

	/**
	 * A new fragment per call means a reopened option starts with a fresh instance, not the one
	 * held in the field.
	 */
	private Fragment getOpcjeGps() {
		opcjeGps = new OpcjeGpsFragment();
		return opcjeGps;
	}

	private Fragment getOpcjeAutomatyka() {
		opcjeAutomatyka = new OpcjeAutomatykaFragment();
		return opcjeAutomatyka;
	}

	private Fragment getOpcjeHome() {
		opcjeHome = new OpcjeHomeFragment();
		return opcjeHome;
	}

	private Fragment getOpcjeKonf() {
		opcjeKonf= new OpcjeKonfiguracjaFragment(); 
							
		return opcjeKonf;
	}

	private Fragment getOpcjeZaawansowane() {
		opcjeZaawansowane= new OpcjeZaawansowaneFragment(); 
				
		return opcjeZaawansowane;
	}
	
	public void showDialogPokazpliki() {	
		
		// The backup folder comes from the backup_sciezka_sd setting and travels under the
		// sciezkaBackup key, which DialogPokazPliki reads in onCreate; a null path makes that
		// dialog list the external storage root.
		KonfiguracjaDAO parametryKonfiguracjiDAO = new KonfiguracjaDAO(((PmApplicationInterface)this.getApplication()).getBaza());
		String sciezkaBackup = parametryKonfiguracjiDAO.getParametr("backup_sciezka_sd");
		Bundle bundle = new Bundle();
		bundle.putString("sciezkaBackup", sciezkaBackup);
		DialogFragment dialogFragment = new DialogPokazPliki();
		dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), DIALOG_PLIKI);
    }
	
	public void showDialogCzyNadpisac(String znalezionyPlikIstniejacy) {
		// The user's answer comes back through nadpiszWszystkie.
		DialogFragment dialogFragment = new DialogCzyNadpisac(znalezionyPlikIstniejacy);
		dialogFragment.show(getSupportFragmentManager(), DIALOG_CZY_NADPISAC_TAG);
	}

	public void nadpiszWszystkie(boolean czyNadpisac) {
		// Called from the overwrite dialog's buttons; the cast requires an
		// OpcjeKonfiguracjaFragment to be in the content frame at that moment.
		FragmentManager fm = getSupportFragmentManager();
		((OpcjeKonfiguracjaFragment)fm.findFragmentById(R.id.opcje_FrameLayoutContent)).ustawNadpisywanie(czyNadpisac);
	}
}
