/*
 * Hosts the synchronization screen as a single pane holding SynchronizacjaFragment, and on every
 * creation writes device information into the configuration store. It shows the error and summary
 * dialogs. When the summary is confirmed, it removes the fragment's pending UI-update runnable
 * and, for autostarted runs, ends the synchronization. Two checkbox flags survive recreation
 * through the instance-state bundle. As a tile notification provider, it switches the icon to a
 * synchronization alert when the listed tables hold rows waiting to be sent.
 */
package pl.fenvidor.pm.base.android.synchronizacja.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.R;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.daneUrzadzenia.DaneUrzadzenia;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.moduly.Powiadomienie;
import pl.fenvidor.pm.base.android.moduly.powiadomienia.PowiadomieniaKafelkiInterface;
import pl.fenvidor.pm.base.android.ui.AbstractBaseSinglePaneActivity;

public class SynchronizacjaActivity extends AbstractBaseSinglePaneActivity implements SynchronizacjaInterface, PowiadomieniaKafelkiInterface {
	
	/**
	 * Argument key under which the error text is put in the error dialog's bundle.
	 */
	public static final String bladSynch = "BLAD_SYNCHRONIZACJI";
	/**
	 * Fragment-manager tags for the two dialogs. onPositiveClickDialogPodsumowanie looks the
	 * summary dialog up by its tag, so the tags used in show() and in the lookup must match.
	 */
	public static final String dialogBladSynch = "DIALOG_BLAD_SYNCHRONIZACJI";
	public static final String dialogPodsumowanieSynch = "DIALOG_PODSUMOWANIE_SYNCHRONIZACJI";
	public static final String podsumowanieSynch = "PODSUMOWANIE_SYNCHRONIZACJI";
	
	PowerManager.WakeLock wakeLock;
		
	/**
	 * Defaults apply to a fresh start. After recreation, onRestoreInstanceState overwrites them
	 * with the saved values.
	 */
	private boolean zaznaczTrasowki = false;
	private boolean zaznaczPozostaleCenniki = true;

	

	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("zaznaczTrasowki", zaznaczTrasowki);
		outState.putBoolean("zaznaczPozostaleCenniki", zaznaczPozostaleCenniki);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// getBoolean returns false for a missing key, so a bundle without these entries turns both
		// flags off, including zaznaczPozostaleCenniki, whose field default is true.
		zaznaczTrasowki = savedInstanceState.getBoolean("zaznaczTrasowki");
		zaznaczPozostaleCenniki = savedInstanceState.getBoolean("zaznaczPozostaleCenniki");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected Fragment onCreatePane() {
		return new SynchronizacjaFragment();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Runs on each onCreate, including recreation after a configuration change, so the stored
		// device info is rewritten each time.
		zapiszDaneUrzadzeniaWBazie();
		
	}

	
	private void zapiszDaneUrzadzeniaWBazie() {
		// The Application must implement PmApplicationInterface, or this cast throws
		// ClassCastException.
		BazaInterface baza = ((PmApplicationInterface)getApplication()).getBaza();
		DaneUrzadzenia daneUrzadzenia = new DaneUrzadzenia(this);
		KonfiguracjaDAO dao = new KonfiguracjaDAO(baza);
		// Stored under the configuration key "dane_urzadzenia", replacing whatever the DAO kept
		// there.
		dao.setParametr("dane_urzadzenia", daneUrzadzenia.getInfo());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getActivityHelper().setupSubActivity();
	}

	public void showDialogBladSynchronizacji(String opisBledu) {
		Bundle args = new Bundle();
		// The String is passed as a Serializable argument, so it survives dialog recreation by the
		// fragment manager.
		args.putSerializable(SynchronizacjaActivity.bladSynch, opisBledu);
		DialogBladSynchronizacji d = new DialogBladSynchronizacji();
		d.setArguments(args);
		d.show(getSupportFragmentManager(), SynchronizacjaActivity.dialogBladSynch);
	
	}
	
	@Override
	public boolean showDialogPodsumowanieSynchronizacji(List<OpisSynchronizacjiPozycja> podsumowanie, OpisSynchronizacjiPozycja.Poziom poziom) {
		boolean z = false;
		// An empty list shows nothing and returns false, so the caller can tell whether a dialog
		// actually appeared.
		if(podsumowanie.size() > 0){
			DialogPodsumowanieSynchronizacji d = new DialogPodsumowanieSynchronizacji(podsumowanie, poziom);
			d.show(getSupportFragmentManager(), SynchronizacjaActivity.dialogPodsumowanieSynch);
			z = true;
		}
		return z; 
		
	}

	@Override
	public void onPositiveClickDialogPodsumowanie() {
		
		// Assumes the summary dialog is currently attached under its tag; if the lookup returns
		// null, dismiss() throws.
		DialogPodsumowanieSynchronizacji df = (DialogPodsumowanieSynchronizacji) getSupportFragmentManager().findFragmentByTag(SynchronizacjaActivity.dialogPodsumowanieSynch);
		df.dismiss();
		
		// The pane in root_container is assumed to be the SynchronizacjaFragment from
		// onCreatePane. Removing its runnable stops further periodic UI refreshes before the run
		// may be finished.
		SynchronizacjaFragment f = (SynchronizacjaFragment) getSupportFragmentManager().findFragmentById(R.id.root_container);
		f.getHandler().removeCallbacks(f.getSendUpdatesToUI());
		if(f.isAutostart()) {
			f.zakonczSynchronizacje();
		}
	}

	/**
	 * Empty on purpose, so the back key does not leave this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * The error dialog's confirm path only stops the fragment's UI-update runnable; unlike the
	 * summary path, it never ends the synchronization.
	 */
	public void doPositiveClickDialogBladSynch(){
		SynchronizacjaFragment f = (SynchronizacjaFragment) getSupportFragmentManager().findFragmentById(R.id.root_container);
		f.getHandler().removeCallbacks(f.getSendUpdatesToUI());
	}
	
	public boolean isZaznaczTrasowki() {
		return zaznaczTrasowki;
	}

	public void setZaznaczTrasowki(boolean zaznaczTrasowki) {
		this.zaznaczTrasowki = zaznaczTrasowki;
	}

	public boolean isZaznaczPozostaleCenniki() {
		return zaznaczPozostaleCenniki;
	}

	public void setZaznaczPozostaleCenniki(boolean zaznaczPozostaleCenniki) {
		this.zaznaczPozostaleCenniki = zaznaczPozostaleCenniki;
	}

	@Override
	public void odswiezeniePoSynchronizacji() {
		
	}
	/**
	 * Builds one UNION ALL branch that counts rows with synch_status '*' in the given table and
	 * labels the count with the table name as the second column.
	 */
	private String getSqlSynchStatus(String tabela){
			return " union all "
					+" SELECT count(*), '"+tabela+"' FROM "+tabela+" where synch_status='*' ";
	}
	@Override
	public Powiadomienie getPowiadomienie(BazaInterface baza, Context context) {
		Powiadomienie res = new Powiadomienie(null, null);
		Map<String, Integer> doSynchro = new HashMap<String, Integer>();
	
		// zamowienia is counted twice: once for do_wyslania=1 and once for synch_status '*'. Both
		// rows share the label, so the loop below adds them. For example, 2 + 3 gives
		// doSynchro["zamowienia"] = 5.
		String sql =" SELECT count(*), 'zamowienia' FROM zamowienia where do_wyslania=1 "
					+getSqlSynchStatus("zamowienia")
					+getSqlSynchStatus("ankiety_odp_poz") 
					+getSqlSynchStatus("ankiety_stan")
					+getSqlSynchStatus("ankiety_towarowe_realizacje")
					+getSqlSynchStatus("ankiety_towarowe_realizacje_kolumny")
					+getSqlSynchStatus("karta_nowi_kh")
					+getSqlSynchStatus("kkh_kh")
					+getSqlSynchStatus("odb_atr_odp")
					+getSqlSynchStatus("plany_sprz_odb")
					+getSqlSynchStatus("pobrane_splaty_platnosci")
					+getSqlSynchStatus("przekazania")
					+getSqlSynchStatus("przekazania_kh")
					+getSqlSynchStatus("stale_czynnosci_kh")
					+getSqlSynchStatus("wiadomosc");
		Cursor c = null;
		try {
			c = baza.rawQuery(sql, null);
			if (c!=null && c.moveToFirst())
			    do {
			        // Zero-count rows are skipped, so the map holds only tables that have
			        // something pending.
			        if (c.getInt(0)>0){
			        	if (doSynchro.get(c.getString(1)) != null)
			        		doSynchro.put(c.getString(1), doSynchro.get(c.getString(1)) + c.getInt(0));
			        	else
			        		doSynchro.put(c.getString(1), c.getInt(0));
					}
			    } while(c.moveToNext());
			} catch (BazaSqlException e) {
				// On a query error the map keeps what was read before the failure. The finally
				// block still closes the cursor.
				e.printStackTrace();
			}finally{
				if (c != null && !c.isClosed())
					c.close();
			}
		
		String pow = "";
		for(String s : doSynchro.keySet())
			pow += s + " ";
		// If any table has pending rows, the alert icon is set; otherwise the notification stays
		// as constructed with nulls.
		if(doSynchro.size() > 0)
			res.setIkonaResId(R.drawable.alert_synchro);
		return res;
	}

}
