/*
 * Shows the order history in one or two panes: the order list fragment sits in the left frame, and
 * the filter fragment goes into the right frame when that frame is visible or else replaces the
 * list in the left frame. The filter, the list position, the active fragment tag and a
 * notification-dismissed flag are kept across recreation through the saved state bundle. The
 * activity also opens the sync, approve and action dialogs, swaps in a customer search fragment
 * for copying an order to a basket, and counts orders in the local database for a tile icon. After
 * a sync, an edit result or a deletion it asks the list fragment to reload.
 */
package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.FiltrZamowienia;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.WyborKhPrzepiszKoszykInterface;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.KlienciSzukaczFragment;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.WybranoKlientaListener;
import pl.fenvidor.pm.android.tmobiz.zamowienia.Zamowienie;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.moduly.Powiadomienie;
import pl.fenvidor.pm.base.android.moduly.powiadomienia.PowiadomieniaKafelkiInterface;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogPodsumowanieSynchronizacji;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.SynchronizacjaInterface;

public class HistZamActivity extends FragmentActivity implements
		Serializable, SynchronizacjaInterface,
		PowiadomieniaKafelkiInterface, DialogAkcjeHistZamInterface,
		WyborKhPrzepiszKoszykInterface, WybranoKlientaListener {
	private static final long serialVersionUID = 6660959434233826426L;
	private static final String DIALOG_ZATWIERDZ_ZAM_TAG = "dialogZatwierdzZam";
	public static final String DIALOG_AKCJE_HIST_ZAM_TAG = "dialogAkcjeHistZam";
	private static final String KLUCZ_POZ_LISTY_ZAM = "kluczpozycjaListyZamowien";
	private static final String KLUCZ_FILTR = "kluczFiltr";
	private static final String KLUCZ_AKTYWNY_FRAGMENT_TAG = "kluczAktywnyFragmentTag";
	private static final String TAG = "HistZamActivity";
	public int pozycjaListyZamowien = 0;
	private boolean mamyDwaPaneleWidoku;
	private static final String DIALOG_SYNCHRONIZACJA_TAG = "dialogSynchronizacja";
	private FiltrZamowienia filtr;
	public static final String dialogPodsumowanieSynch = "DIALOG_PODSUMOWANIE_SYNCHRONIZACJI";
	private String aktywnyFragmentTag;
	private static final String HIST_ZAM_FRAG_TAG = "histZamFrag";
	private static final String HIST_ZAM_FILTR_FRAG_TAG = "histZamFiltrFragTag";
	private static final String KLIENCI_SZUKACZ_TAG = "klienciSzukaczTag";
	public static int FILTR_KOD = 1;
	private static final String KLUCZ_ZAMKNIETO_POWIADOMIENIE = "kluczZamknietoPowiadomienie";
	private boolean zamknietoPowiadomienieDialog;
	
	public static int EDYCJA_ZAMOWIENIA_KOD = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hist_zamowien);

		// The saved value is used when present; on a fresh start pozycjaListyZamowien keeps its
		// initial 0.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KLUCZ_POZ_LISTY_ZAM)) {
			pozycjaListyZamowien = savedInstanceState
					.getInt(KLUCZ_POZ_LISTY_ZAM);
		}

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KLUCZ_AKTYWNY_FRAGMENT_TAG)) {
			aktywnyFragmentTag = savedInstanceState
					.getString(KLUCZ_AKTYWNY_FRAGMENT_TAG);
		} else {
			// An empty tag marks a fresh start, and single-pane mode checks it below to decide
			// whether to add the list fragment.
			aktywnyFragmentTag = "";
		}

		Bundle intentBundle = getIntent().getExtras();

		// The filter comes first from saved state, then from the "filtr_zamowienia" intent extra,
		// then from a new default, so a recreated activity keeps the user's changes rather than
		// the caller's filter.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KLUCZ_FILTR)) {
			filtr = (FiltrZamowienia) savedInstanceState
					.getSerializable(KLUCZ_FILTR);
		} else if (intentBundle != null
				&& intentBundle.containsKey("filtr_zamowienia")) {
			filtr = (FiltrZamowienia) intentBundle
					.getSerializable("filtr_zamowienia");
		} else {
			filtr = new FiltrZamowienia();
		}

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KLUCZ_ZAMKNIETO_POWIADOMIENIE)) {
			zamknietoPowiadomienieDialog = savedInstanceState
					.getBoolean(KLUCZ_ZAMKNIETO_POWIADOMIENIE);
		} else {
			zamknietoPowiadomienieDialog = false;
		}

		View prawyPanel = findViewById(R.id.hist_zamowien_frame_right);
		// Two-pane mode is decided by the inflated layout: it is on only when the right frame
		// exists and is visible.
		if (prawyPanel != null && prawyPanel.getVisibility() == View.VISIBLE) {
			mamyDwaPaneleWidoku = true;
		} else {
			mamyDwaPaneleWidoku = false;
		}

		// In two-pane mode both fragments are set up on every create; the helper methods reload a
		// matching fragment they find in the container instead of adding a second one.
		if (mamyDwaPaneleWidoku) {
			pokazZamowienia();
			pokazFiltr();
		} else {
			// After recreation in single-pane mode the fragment manager restores whatever was in
			// the left frame, so the list is added only when no tag was saved.
			if ("".equals(aktywnyFragmentTag)) {
				pokazZamowienia();
			}
		}
	}

	@Override
	public void onBackPressed() {
		Fragment f = (Fragment) getSupportFragmentManager().findFragmentById(
				R.id.hist_zamowien_frame_left);

		// In single-pane mode the filter replaces the list with no back stack entry, so Back puts
		// the list back here instead of leaving the activity.
		if (!mamyDwaPaneleWidoku && f != null
				&& f instanceof HistZamFiltrFragment) {
			ustawHistZamFragment(R.id.hist_zamowien_frame_left);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KLUCZ_POZ_LISTY_ZAM, pozycjaListyZamowien);

		if (filtr != null) {
			outState.putSerializable(KLUCZ_FILTR, getFiltr());
		}

		if (aktywnyFragmentTag != null) {
			outState.putString(KLUCZ_AKTYWNY_FRAGMENT_TAG, aktywnyFragmentTag);
		}
		outState.putBoolean(KLUCZ_ZAMKNIETO_POWIADOMIENIE,
				zamknietoPowiadomienieDialog);
	}
	
//////////////////////////// Część obsługująca dialogi synchronizacji ///////////	

	@Override
	public boolean showDialogPodsumowanieSynchronizacji(
			List<OpisSynchronizacjiPozycja> podsumowanie,
			OpisSynchronizacjiPozycja.Poziom poziom) {

		// The summary is shown when at least one item's level is at or before the threshold in
		// enum order; for example, with the second constant as poziom, items at the first or
		// second constant qualify. An empty list returns false.
		boolean pokazPodsumowanie = false;

		if (podsumowanie.size() > 0) {
			for (OpisSynchronizacjiPozycja p : podsumowanie) {
				if (p.getPoziom().compareTo(poziom) <= 0) {
					pokazPodsumowanie = true;
				}
			}
		}

		if (pokazPodsumowanie) {
			DialogPodsumowanieSynchronizacji d = new DialogPodsumowanieSynchronizacji(
					podsumowanie, poziom);
			d.show(getSupportFragmentManager(), dialogPodsumowanieSynch);
			// Once the summary is up, the sync progress dialog is told to finish and is dismissed,
			// so only the summary stays on screen.
			DialogSynchronizacja f = (DialogSynchronizacja) getSupportFragmentManager()
					.findFragmentByTag(DIALOG_SYNCHRONIZACJA_TAG);
			if (f != null) {
				f.zakonczSynchronizacje();
				f.dismiss();
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Finds the summary dialog by the same tag that showDialogPodsumowanieSynchronizacji used to
	 * show it.
	 */
	@Override
	public void onPositiveClickDialogPodsumowanie() {
		((DialogPodsumowanieSynchronizacji) getSupportFragmentManager()
				.findFragmentByTag(dialogPodsumowanieSynch)).dismiss();

	}

	public void pokazSynchronizacje() {

		// A sync dialog that is already attached, for example after recreation or a repeated
		// request, is left alone rather than opened twice.
		Fragment f = getSupportFragmentManager().findFragmentByTag(
				DIALOG_SYNCHRONIZACJA_TAG);

		if (f == null) {
			aktywnyFragmentTag = DIALOG_SYNCHRONIZACJA_TAG;
			DialogFragment dialogFragment = new DialogSynchronizacja();
			Bundle args = new Bundle();
			// The dialog gets two fully qualified class names joined by '#' under
			// "klasa_synchronizacji": order sync first, then order status sync.
			String nazwaKlas = "pl.fenvidor.pm.android.tmobiz.zamowienia.synch.ZamowieniaSynchronizacja"
					+ "#"
					+ "pl.fenvidor.pm.android.tmobiz.zamowienia.synch.ZamStatusySynchronizacja";
			args.putString("klasa_synchronizacji",
					nazwaKlas);
			dialogFragment.setArguments(args);
			dialogFragment.show(getSupportFragmentManager(),
					DIALOG_SYNCHRONIZACJA_TAG);

		}
	}
	
	// ta metoda obsluguje transakcje dotyczace ustawiania histZamFrag
	private void ustawHistZamFragment(int idKontenera) {

		// The tag is recorded before the transaction so it is saved even on the reuse branch,
		// where the transaction is never committed.
		aktywnyFragmentTag = HIST_ZAM_FRAG_TAG;
		// rozpoczecie transakcji na fragment managerze
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		// pobranie instancji frgamentu, ktory jest w trakcie modyfikacji
		Fragment frag = getSupportFragmentManager().findFragmentById(
				idKontenera);
		
		// jak juz jest na ekranie to wywolaj metode ustawZamowienia, gdyby
		// filtr sie zmienil
		if (frag != null && frag instanceof HistZamFragment
				&& frag.isVisible()) {

			// A visible list is reloaded in place, so a changed filter takes effect without
			// creating a new fragment.
			HistZamFragment histZamFrag = (HistZamFragment) frag;
			histZamFrag.ustawZamowienia();
		} else {
			HistZamFragment histZamFrag = new HistZamFragment();

			// The fragment is added under HIST_ZAM_FRAG_TAG so that onActivityResult and
			// onUsunZamowienie can find it by tag; no back stack entry is added.
			ft.replace(idKontenera, histZamFrag, HIST_ZAM_FRAG_TAG);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.commit();
		}
	}

	// Transakcje dotyczące ustawiania fragmentu histZamFrag
	public void pokazZamowienia() {

		ustawHistZamFragment(R.id.hist_zamowien_frame_left);
	}

	// Przełączenie pomiędzy histZamFrag,a histZamFiltrFrag
	private void ustawHistZamFiltrFragment(int idKontenera) {
		aktywnyFragmentTag = HIST_ZAM_FILTR_FRAG_TAG;
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		Fragment frag = getSupportFragmentManager().findFragmentById(
				idKontenera);

		// An existing filter fragment is refreshed whether or not it is visible; a new one is
		// added only when the container holds something else.
		if (frag != null && frag instanceof HistZamFiltrFragment) {

			HistZamFiltrFragment filtrFrag = (HistZamFiltrFragment) frag;
			filtrFrag.odswiezFiltr();
		} else {
			HistZamFiltrFragment filtrFrag = new HistZamFiltrFragment();

			ft.replace(idKontenera, filtrFrag, HIST_ZAM_FILTR_FRAG_TAG);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.commit();
		}
	}
	
	//ta metoda sluzy do uruchomienia KlienciSzukaczFragment w celu wybrania klienta za ktorego bedzie kontynuowane przepisanie koszyka w ramac funkcji dot historii.
	private void ustawFragmentKlienciSzukacz(int idKontenera) {
		
		// The search fragment is added to the back stack so that onWybranoKlientaListener can pop
		// it and bring back the fragment it replaced.
		KlienciSzukaczFragment klienciSzukaczFrag = new KlienciSzukaczFragment();
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(idKontenera, klienciSzukaczFrag,KLIENCI_SZUKACZ_TAG);		
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * In two-pane mode the filter fills the right frame next to the list; otherwise it replaces
	 * the list in the left frame.
	 */
	public void pokazFiltr() {
		if (mamyDwaPaneleWidoku) {
			ustawHistZamFiltrFragment(R.id.hist_zamowien_frame_right);
		} else {
			ustawHistZamFiltrFragment(R.id.hist_zamowien_frame_left);
		}
	}

	/**
	 * The approve dialog reads the order from the "zamowienieDoZatwierdzenia" argument.
	 */
	public void pokazDialogZatwierdzZamowienie(Zamowienie zamowienie) {
		aktywnyFragmentTag = DIALOG_ZATWIERDZ_ZAM_TAG;
		DialogZatwierdzZamowienie dialogFragment = new DialogZatwierdzZamowienie();
		Bundle args = new Bundle();
		args.putSerializable(
				"zamowienieDoZatwierdzenia",
				zamowienie);
		dialogFragment.setArguments(args);
		dialogFragment.show(getSupportFragmentManager(), DIALOG_ZATWIERDZ_ZAM_TAG);

	}

	public boolean isMamyDwaPaneleWidoku() {
		return mamyDwaPaneleWidoku;
	}

	@Override
	public void odswiezeniePoSynchronizacji() {
		// Only a list currently in the left frame is reloaded; if the filter is showing there in
		// single-pane mode, the list is rebuilt later by ustawHistZamFragment.
		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.hist_zamowien_frame_left);
		
		if (f != null && f instanceof HistZamFragment) {
			((HistZamFragment) f).ustawZamowienia();
		}
	}

	public boolean saZamowieniaNiezatwierdzone(BazaInterface baza) {

		boolean zamowieniaNiezatwierdzone = false;

		// A parameter value of 0 falls back to 10 days, so the window can never be zero days.
		int iloscDni = new KonfiguracjaDAO(baza)
				.getIntParametr("ilosc_dni_do_zatw_zam_obcych");
		if (iloscDni == 0) {
			iloscDni = 10;
		}
		// Counts foreign orders (obce = 1) with no new approval status, a realization date equal
		// to the fixed literal, and an issue date within the last N days. For example, with N =
		// 10, strftime gives the date 10 days back as YYYY-MM-DD, and the first 10 characters of
		// czas_wystawienia are compared to it as text.
		String sql = " SELECT count(*) FROM zamowienia"
				+ " where obce = 1 and "
				+ "zatw_nowy_status"
				+ " is null "
				+ " and (substr(r_data_realizacji"
				+ ",1,10) = '1900-01-12') "
				+ " and substr(czas_wystawienia"
				+ ",1,10) >= strftime('%Y-%m-%d', 'now', '-" + iloscDni
				+ " days')";
		Cursor c = null;

		// On BazaSqlException the trace is printed and the result stays false; the cursor is
		// closed in finally on every path.
		try {
			c = baza.rawQuery(sql, null);
			if (c != null && c.moveToFirst()) {
				if (c.getInt(0) > 0) {
					zamowieniaNiezatwierdzone = true;
				}
			}
		} catch (BazaSqlException e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return zamowieniaNiezatwierdzone;
	}

	public boolean saZamowieniaDoSynchronizacji(BazaInterface baza) {

		boolean res = false;

		// True when any order is marked to send (do_wyslania = 1) or has synch_status '*'; errors
		// give false.
		String sql = " SELECT count(*) FROM zamowienia"
				+ " where do_wyslania = 1 or "
				+ "synch_status = '*' ";
		Cursor c = null;
		try {
			c = baza.rawQuery(sql, null);
			if (c != null && c.moveToFirst()) {
				if (c.getInt(0) > 0) {
					res = true;
				}
			}
		} catch (BazaSqlException e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

	@Override
	public Powiadomienie getPowiadomienie(BazaInterface baza, Context context) {
		// The notification is always returned; it gets the alert icon only when unapproved foreign
		// orders are found.
		Powiadomienie res = new Powiadomienie(null, null);

		boolean zamowieniaNiezatwierdzone = saZamowieniaNiezatwierdzone(baza);

		if (zamowieniaNiezatwierdzone) {
			res.setIkonaResId(pl.fenvidor.pm.base.android.R.drawable.alert_hist_zam);
		}

		return res;
	}

	public FiltrZamowienia getFiltr() {
		return filtr;
	}

	/**
	 * This overrides the layout-based value, but onCreate detects it again from the layout after
	 * recreation.
	 */
	public void setMamyDwaPaneleWidoku(boolean jestTablet) {
		mamyDwaPaneleWidoku = jestTablet;
	}

	public boolean isZamknietoPowiadomienieDialog() {
		return zamknietoPowiadomienieDialog;
	}

	/**
	 * This flag is written to the saved state bundle and restored in onCreate.
	 */
	public void setZamknietoPowiadomienieDialog(
			boolean zamknietoPowiadomienie) {
		this.zamknietoPowiadomienieDialog = zamknietoPowiadomienie;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		// Only EDYCJA_ZAMOWIENIA_KOD with RESULT_OK reloads the list; other request codes go to
		// the superclass so results for fragment-started requests still reach their fragments.
		if (requestCode == EDYCJA_ZAMOWIENIA_KOD) {
			if (resultCode == Activity.RESULT_OK) {
				Fragment frag = (Fragment) getSupportFragmentManager()
						.findFragmentByTag(HIST_ZAM_FRAG_TAG);
				if (frag != null) {
					((HistZamFragment) frag).ustawZamowienia();
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// dialog wyboru akcji na zamowieniu
	public void pokazDialogAkjceHistZam(Zamowienie zamowienie) {
		// The action dialog reads the order from the "zamowienie" argument; its public tag lets
		// other code find it.
		DialogFragment dialogFragment = new DialogAkcjeHistZam();
		Bundle args = new Bundle();
		args.putSerializable(
				"zamowienie",
				zamowienie);

		dialogFragment.setArguments(args);
		dialogFragment.show(getSupportFragmentManager(), DIALOG_AKCJE_HIST_ZAM_TAG);
	}

	@Override
	public void onUsunZamowienie() {
		// Reloads the list after a deletion if the list fragment is still attached under its tag.
		Fragment frag = (Fragment) getSupportFragmentManager()
				.findFragmentByTag(HIST_ZAM_FRAG_TAG);
		
		if (frag != null) {
			((HistZamFragment) frag).ustawZamowienia();
		}
	}

	@Override
	public void pokazWyborKhPrzepiszKoszyk() {
		
		// The action dialog is hidden, not dismissed, so it stays attached with its order while a
		// customer is picked; onWybranoKlientaListener shows it again.
		DialogFragment dialogAkcje = (DialogFragment) getSupportFragmentManager().findFragmentByTag(DIALOG_AKCJE_HIST_ZAM_TAG);

		if (dialogAkcje != null) {
			dialogAkcje.getDialog().hide();
		}

		if (mamyDwaPaneleWidoku) {
			ustawFragmentKlienciSzukacz(R.id.hist_zamowien_frame_right);
		} else {
			ustawFragmentKlienciSzukacz(R.id.hist_zamowien_frame_left);
		}
	}

	@Override
	public String getNazwaKlasyDocelowej() {
		return null;
	}

	@Override
	public void onWybranoKlientaListener(KlientInterface klient,
			boolean jedenKlient, boolean automatycznePrzejscie) {
		

		// The dialog is looked up before the back stack pop, which removes the customer search
		// fragment. The chosen customer is then passed to the dialog to finish copying the basket;
		// jedenKlient and automatycznePrzejscie are ignored.
		DialogFragment dialogAkcje = (DialogFragment) getSupportFragmentManager().findFragmentByTag(DIALOG_AKCJE_HIST_ZAM_TAG);

		getSupportFragmentManager().popBackStack();
		
		if (dialogAkcje != null && dialogAkcje instanceof DialogAkcjeHistZam) {
			dialogAkcje.getDialog().show();
			((DialogAkcjeHistZam) dialogAkcje).wykonajPrzepisanieDoKoszykaKh(klient);
		}
		
	}
	@Override
	public List<Integer> getKodyZaznaczonychKlientow() {
		return null;
	}
	@Override
	public void onWybranoWieluListener(List<KlientInterface> wybraniKlienci) {
		
	}
}
