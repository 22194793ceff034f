/*
 * Shows one saved order in three tabs (order header, order positions, client data) and swaps
 * fragments between a left frame and an optional right frame. The order arrives as the
 * serializable "zamowienie" intent extra and is read again after recreation; the DAOs and the
 * currency symbol are set up once in onCreate. Each tab change detaches what the frames hold and
 * rebuilds the tab's fragments, with two-pane layouts showing a second, related fragment on the
 * right. The activity also serves as the callback target for its dialogs and child fragments:
 * deleting the order, client synchronisation with its summary dialog, and picking a client to copy
 * the order's basket to.
 */
package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.WyborKhPrzepiszKoszykInterface;
import pl.fenvidor.pm.android.tmobiz.klienci.DaneKlientaSynchroInterface;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.DaneKlientaFragment;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.KlienciSzukaczFragment;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.WybranoKlientaListener;
import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOferty;
import pl.fenvidor.pm.android.tmobiz.promocje.ui.PromocjeFragment;
import pl.fenvidor.pm.android.tmobiz.trasowki.ui.TrasowkiActivity;
import pl.fenvidor.pm.android.tmobiz.ui.TradisTabManagerActivity;
import pl.fenvidor.pm.android.tmobiz.utils.WalutyDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.SprzedazHistFragmentActivityInterface;
import pl.fenvidor.pm.android.tmobiz.zamowienia.Zamowienie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowieniePozycja;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.DaneTowFragment;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.PromocjaFragmentActivityInterface;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.SprzedazHistorycznaFragment;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogPodsumowanieSynchronizacji;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.SynchronizacjaInterface;

/**
 * Activity ekranu historycznego zamówienia z tabami: zamówienie, pozycje zamówienia
 * oraz dane klienta.
 */
public class HistZamPozActivity extends TradisTabManagerActivity implements
	Serializable, PromocjaFragmentActivityInterface, SprzedazHistFragmentActivityInterface, DaneKlientaSynchroInterface, SynchronizacjaInterface, DialogAkcjeHistZamInterface, WybranoKlientaListener, WyborKhPrzepiszKoszykInterface {
	//indeks aktywnego taba
	private int aktualnyTab;

	private static final long serialVersionUID = -1352532819169723154L;
    /**
     * Tag dialogu akcji historii zamówienia. 
     */
	public static final String DIALOG_AKCJE_HIST_ZAM_TAG = "dialogAkcjeHistZam";
	/**
	 * Tag do logowania.
	 */
	private static final String TAG = "HistZamPozActivity";
	/**
	 * Tag TAB zamowienie.
	 */
	public static final String ZAMOWIENIE_TAG = "zamowienie";

	/**
	 * Tag TAB pozycje.
	 */
	public static final String POZYCJE_TAG = "pozycje";
	
	/**
	 * Tag TAB klient.
	 */
	public static final String KLIENT_TAG = "klient";


	/**
	 * True when the layout has a visible right frame; every placement decision below branches on
	 * it.
	 */
	private boolean mamyDwaPaneleWidoku;

	/**
	 * Order being shown; its id and client code feed the DAO queries and the fragment arguments.
	 */
	private Zamowienie zamowienie;

	private ZamowienieDAO zamowienieDao;
	private WalutyDAO walutyDAO;
	
	/**
	 * Tags used to find fragments and dialogs again through the support fragment manager.
	 */
	private static final String SPRZEDAZ_HIST_FRAGMENT_TAG = "sprzedazHistFragTag";
	private static final String KLIENCI_SZUKACZ_TAG = "klienciSzukaczTag";

	/**
	 * Shared by the synchronisation dialog and, later, its summary dialog, which takes over the
	 * same tag.
	 */
	private static final String DIALOG_SYNCHRONIZACJA_TAG = "dialogSynchronizacjaTag";
	public static final String DIALOG_USUN_ZAMOWIENIE_TAG = "dialogUsunZamowienie";

	/**
	 * Request code that onActivityResult treats as a finished order edit.
	 */
	public static int EDYCJA_ZAMOWIENIA_KOD = 1;

	/**
	 * Set when the screen was opened with the "szczegolyZamowienia" flag; on leaving, back then
	 * opens TrasowkiActivity.
	 */
	private boolean czyZTrasowki;

	
	/**
	 * Currency symbol read once from configuration and passed to the position details fragment.
	 */
	private String walutaSymbol;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hist_zamowienie);

		// getExtras() must not be null here, so the order extra is required to start this screen.
		zamowienie = (Zamowienie) getIntent().getExtras().getSerializable(
				"zamowienie");
		zamowienieDao = new ZamowienieDAO(this, ((PmApplicationInterface) this
				.getApplication()).getBaza());
		walutyDAO = new WalutyDAO( ((PmApplicationInterface) this
				.getApplication()).getBaza(), this);

		
		Bundle args = getIntent().getExtras();
		if (args != null) {
			if (args.containsKey("szczegolyZamowienia")) {
				// Flag is optional; without the key it keeps the default false.
				czyZTrasowki = (Boolean) args
						.getSerializable("szczegolyZamowienia");
			}
		}

		final View prawyPanel = findViewById(R.id.hist_zamowienie_frame_right);
		// The right frame may be absent from the layout or present but hidden; both mean one pane.
		if (prawyPanel != null && prawyPanel.getVisibility() == View.VISIBLE) {
			mamyDwaPaneleWidoku = true;
		} else {
			mamyDwaPaneleWidoku = false;
		}
		walutaSymbol = getWalutaSymbolZKonfiguracji();

		// Index 1 is the second tab set up below (positions), shown on a fresh start.
		aktualnyTab = 1;
		// implementacja TABÓW
		initTabs();
		setupTab(ZAMOWIENIE_TAG, getString(R.string.hist_zam_poz_zam),
				R.drawable.his_zamowien);

		setupTab(POZYCJE_TAG, getString(R.string.hist_zam_poz_poz),
				R.drawable.pozycje);
		

		setupTab(KLIENT_TAG, getString(R.string.klient),
				R.drawable.klienci);

		if (savedInstanceState != null) {
			// After recreation the tab is restored by the tag saved in onSaveInstanceState instead
			// of by index.
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		} else {
			mTabHost.setCurrentTab(aktualnyTab);
		}


		// With the three tabs set up above, liczbaTabow - 1 = 2 is the client tab and liczbaTabow
		// - 2 = 1 is the positions tab.
		final int liczbaTabow = this.getIloscTabow();

		// dwa panele: TAB Klient, jeden panel: TAB Pozycje
		if (mamyDwaPaneleWidoku) {
			// This listener takes the place of the tab's own click handling, so it switches the
			// tab itself and then restores the client fragment in the right frame if something
			// else, such as sales history, has replaced it.
			mTabHost.getTabWidget().getChildTabViewAt((liczbaTabow - 1))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							mTabHost.setCurrentTabByTag(KLIENT_TAG);
							// jeżeli nie pokazuje się klient pokaż go
							final Fragment frgClienta = getSupportFragmentManager()
									.findFragmentById(
											R.id.hist_zamowienie_frame_right);
							if (!(frgClienta instanceof DaneKlientaFragment)) {
								ustawFragmentDaneKlienta(R.id.hist_zamowienie_frame_right);
							}
						}
					});
		} else {
			// Same idea for one pane: clicking positions again brings the positions list back if
			// the left frame shows another fragment.
			mTabHost.getTabWidget().getChildTabViewAt((liczbaTabow - 2))
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					mTabHost.setCurrentTabByTag(POZYCJE_TAG);
					// jeżeli nie pokazują się pozycje pokaż je
					final Fragment frgPozycje = getSupportFragmentManager()
							.findFragmentById(
									R.id.hist_zamowienie_frame_left);
					if (!(frgPozycje instanceof HistZamPozPozycjeFragment)) {
						ustawFragmentPozycje(R.id.hist_zamowienie_frame_left);
					}
				}
			});	
		}

	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Keys match the ones read in onCreate and onRestoreInstanceState, so the order, the flag
		// and the current tab survive recreation.
		super.onSaveInstanceState(outState);
		outState.putSerializable("zamowienie", zamowienie);
		outState.putString("tab", mTabHost.getCurrentTabTag());
		outState.putSerializable("szczegolyZamowienia", czyZTrasowki);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		zamowienie = (Zamowienie) (savedInstanceState
				.getSerializable("zamowienie"));
		czyZTrasowki = (Boolean) (savedInstanceState
				.getSerializable("szczegolyZamowienia"));
	}

	@Override
	public void onBackPressed() {
		final Fragment tmpFragment = getSupportFragmentManager()
				.findFragmentById(R.id.hist_zamowienie_frame_left);

		// A base tab fragment in the left frame means there is nothing to step back to, so the
		// screen closes with RESULT_OK.
		if (tmpFragment instanceof HistZamPozFragment
				|| tmpFragment instanceof DaneKlientaFragment || tmpFragment instanceof HistZamPozPozycjeFragment) {
			setResult(RESULT_OK);
			finish();
			if (czyZTrasowki) {
				Intent intent = new Intent(HistZamPozActivity.this,
						TrasowkiActivity.class);
				startActivity(intent);
			}
		} else {
			// Otherwise the left fragment (for example sales history or client search) is removed
			// and the framework back handling pops the back stack.
			getSupportFragmentManager().beginTransaction().remove(tmpFragment)
					.commit();
			super.onBackPressed();
		}
	}

	@Override
	public void onTabChanged(final String tabId) {
		// Layouts per tab: two panes show client as order + client, positions as positions +
		// details of the first position, order as order + positions; one pane shows only the tab's
		// own fragment in the left frame.
		if (tabId == KLIENT_TAG) {
			if (mamyDwaPaneleWidoku) {
				usunFragment(R.id.hist_zamowienie_frame_right);
				usunFragment(R.id.hist_zamowienie_frame_left);
				ustawFragmentZamowienie(R.id.hist_zamowienie_frame_left);
				ustawFragmentDaneKlienta(R.id.hist_zamowienie_frame_right);
			} else {
				usunFragment(R.id.hist_zamowienie_frame_left);
				ustawFragmentDaneKlienta(R.id.hist_zamowienie_frame_left);
			}
		}

		if (tabId == POZYCJE_TAG) {
			if (mamyDwaPaneleWidoku) {
				usunFragment(R.id.hist_zamowienie_frame_right);
				usunFragment(R.id.hist_zamowienie_frame_left);
				ustawFragmentPozycje(R.id.hist_zamowienie_frame_left);

				ustawFragmentSzczegolyPozycji(R.id.hist_zamowienie_frame_right);
			} else {
				usunFragment(R.id.hist_zamowienie_frame_left);
				ustawFragmentPozycje(R.id.hist_zamowienie_frame_left);

			}
		}

		if (tabId == ZAMOWIENIE_TAG) {
			if (mamyDwaPaneleWidoku) {
				usunFragment(R.id.hist_zamowienie_frame_right);
				usunFragment(R.id.hist_zamowienie_frame_left);
				ustawFragmentZamowienie(R.id.hist_zamowienie_frame_left);
				ustawFragmentPozycje(R.id.hist_zamowienie_frame_right);
			} else {
				usunFragment(R.id.hist_zamowienie_frame_left);
				ustawFragmentZamowienie(R.id.hist_zamowienie_frame_left);
			}
		}
	}

	/**
	 * In two panes the order goes into the right frame, leaving the left one as it is.
	 */
	public void pokazZamowienieFragment() {
		if (mamyDwaPaneleWidoku) {
			ustawFragmentZamowienie(R.id.hist_zamowienie_frame_right);

		} else {
			ustawFragmentZamowienie(R.id.hist_zamowienie_frame_left);

		}
	}

	@Override
	public void pokazPromocjeKlienta() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void pokazPromocjeTowaru(final String indeksStr) {
		
		throw new UnsupportedOperationException();
	}

	public void showDialogUsunZamowienie() {
		DialogFragment dialogFragment = new DialogUsunZamowienie();
		dialogFragment.show(getSupportFragmentManager(),
				DIALOG_USUN_ZAMOWIENIE_TAG);

	}

	/**
	 * A database failure is only printed; the screen still finishes with RESULT_OK either way.
	 */
	public void doPositiveClickDialogUsunZamowienie() {
		try {
			zamowienieDao.usunZamowienie(zamowienie.getId());
		} catch (BazaSqlException e) {
			e.printStackTrace();
		}
		setResult(RESULT_OK);

		finish();

	}

	/**
	 * Detaches rather than removes, so the fragment stays registered in the manager without its
	 * view; the replace calls that follow put a new instance in the frame.
	 */
	private void usunFragment(final int idKontenera) {
		final Fragment frag = getSupportFragmentManager().findFragmentById(
				idKontenera);
		if (frag != null) {

			final FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.detach(frag);
			ft.commit();
		}
	}

	/**
	 * The client fragment gets the whole order under the ZAMOWIENIE_TAG key.
	 */
	private void ustawFragmentDaneKlienta(final int idKontenera) {
		final DaneKlientaFragment daneKlientaFrag = new DaneKlientaFragment();
		final Bundle args = new Bundle();
		args.putSerializable(ZAMOWIENIE_TAG, zamowienie);
		daneKlientaFrag.setArguments(args);

		final FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(idKontenera, daneKlientaFrag, KLIENT_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	/**
	 * Unlike the other setters this one commits even if the activity state has already been saved,
	 * so it does not throw when reached through onActivityResult.
	 */
	private void ustawFragmentZamowienie(final int idKontenera) {
		final HistZamPozFragment zamowienieFrag = new HistZamPozFragment();
		
		final FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(idKontenera, zamowienieFrag, ZAMOWIENIE_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commitAllowingStateLoss();
	}

	private void ustawFragmentPozycje(final int idKontenera) {
		final HistZamPozPozycjeFragment pozycjeFrag = new HistZamPozPozycjeFragment();

		final FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(idKontenera, pozycjeFrag, POZYCJE_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	/**
	 * Only in one pane does the promotion list go on the back stack, so back returns to the
	 * previous fragment in the same frame.
	 */
	private void ustawFragmentPromocjeTowaru(final String indeksStr,
			final int idKontenera) {
		final PromocjeFragment promocjeFrag = new PromocjeFragment();

		final Bundle args = new Bundle();
		args.putSerializable("indeksPromocji", indeksStr);
		promocjeFrag.setArguments(args);

		final FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(idKontenera, promocjeFrag);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (!mamyDwaPaneleWidoku) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}

	/**
	 * Shows the details of the position at the given index, looking positions up again by order id
	 * each time.
	 */
	private void ustawFragmentSzczegolyPozycji(final int idKontenera,
			final int indeks) {

		List<ZamowieniePozycja> pozycje = null;
		try {
			pozycje = zamowienieDao.pozycje(this.zamowienie.getId());
		} catch (final BazaSqlException e) {
			// wywołanie jest z onTabChanged
			// dlatego też ta metoda nie ma propagować wyjatkow
		}
		// With a failed query or an index past the end, nothing is placed; for an order without
		// positions index 0 gives 0 >= 0 and the frame stays empty.
		if (pozycje == null || indeks >= pozycje.size()) {
			return;
		}
		final ZamowieniePozycja pozycjaZam = pozycje.get(indeks);
		PozycjaOferty szczegoly = null;
		try {
			// If this lookup fails, szczegoly stays null and is still passed to the fragment.
			szczegoly = zamowienieDao.getPozycja(pozycjaZam);
		} catch (BazaSqlException e) {
			e.printStackTrace();
		}

		final FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		final Bundle args = new Bundle();
		args.putSerializable("pozycja_oferty", szczegoly);
		args.putString("walutaSymbol", walutaSymbol);
	

		final DaneTowFragment daneTowFrag = new DaneTowFragment();
		daneTowFrag.setArguments(args);

		ft.replace(idKontenera, daneTowFrag);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	/**
	 * Defaults to the first position, as used when the positions tab opens in two panes.
	 */
	private void ustawFragmentSzczegolyPozycji(final int idKontenera) {
		this.ustawFragmentSzczegolyPozycji(idKontenera, 0);
	}

	/**
	 * The sales history goes to the right frame in two panes so the list on the left stays
	 * visible.
	 */
	@Override
	public void pokazSprzedazHistoryczna(Integer indeksTowaru) {
		if (mamyDwaPaneleWidoku) {
			ustawFragmentSprzedazHistoryczna(R.id.hist_zamowienie_frame_right, indeksTowaru);
		} else {
			ustawFragmentSprzedazHistoryczna(R.id.hist_zamowienie_frame_left, indeksTowaru);
		}
	}

	
	
	private void ustawFragmentSprzedazHistoryczna(final int idKontenera, Integer indeksTowaru) {
		final SprzedazHistorycznaFragment sprzedHistFrag = new SprzedazHistorycznaFragment();
		final Bundle args = new Bundle();
		// History is scoped to one product index and to the client of this order.
		args.putSerializable("indeksTowaru", indeksTowaru);
		args.putSerializable("kodKlienta", zamowienie.getKlientKod());
		sprzedHistFrag.setArguments(args);
		final FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		if (mamyDwaPaneleWidoku) {
			// The slide animation applies only when hist_zamowienie_frame_right currently holds
			// product details.
			Fragment fragmentPrawy = getSupportFragmentManager().findFragmentById(R.id.hist_zamowienie_frame_right);

			if (fragmentPrawy instanceof DaneTowFragment) {
				ft.setCustomAnimations(pl.fenvidor.pm.base.android.R.anim.wejscie_prawo,
						pl.fenvidor.pm.base.android.R.anim.wyjscie_lewo);
			}

		}
 
		ft.replace(idKontenera, sprzedHistFrag, SPRZEDAZ_HIST_FRAGMENT_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// On the back stack so back in onBackPressed brings back whatever the frame held before.
		ft.addToBackStack(null);
		ft.commit();
	}
	
	private void ustawFragmentKlienciSzukacz(final int idKontenera) {
		final KlienciSzukaczFragment klienciSzukaczFrag = new KlienciSzukaczFragment();
		
		
		final FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		ft.replace(idKontenera, klienciSzukaczFrag, KLIENCI_SZUKACZ_TAG);
		
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// On the back stack so onWybranoKlientaListener can drop the search with popBackStack.
		ft.addToBackStack(null);
		ft.commit();
	}

	public boolean isMamyDwaPaneleWidoku() {
		return mamyDwaPaneleWidoku;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		 if (requestCode == EDYCJA_ZAMOWIENIA_KOD) {
	            if (resultCode == RESULT_OK) {
	            	Log.d(TAG, "EDYCJA_ZAMOWIENIA_KOD, result_ok");
	    			// The edited order returned in data replaces the intent extra, then the order
	    			// fragment is rebuilt.
	    			getIntent().removeExtra("zamowienie");
	    			getIntent().putExtra("zamowienie", (data.getExtras().getSerializable("zamowienie")));
	    			pokazZamowienieFragment();
	            }
	        } else {
	        	super.onActivityResult(requestCode, resultCode, data);
	        }
	}

	@Override
	public void pokazSynchronizacjeDaneKlienta() {
	
		
		// Wywolanie dialogu ze szczegolami synchronizacji
		if (this.getSupportFragmentManager().findFragmentByTag(
				DIALOG_SYNCHRONIZACJA_TAG) == null) {

			// pobranie z fragmentu danych klienta informacji o tym
			// jakie bloki beda synchronizowane
			final List<String> blokiSynchroStr = DaneKlientaFragment
					.getBlokiSynchroStr();
			// The list of synchronised blocks comes from a static method of DaneKlientaFragment
			// and is handed to the dialog as "blokiSynchroList".
			DialogFragment dialogFragment = null;

			dialogFragment = new DialogSynchronizacja();
			final Bundle args = new Bundle();
			args.putSerializable("blokiSynchroList",
					(Serializable) blokiSynchroStr);
			dialogFragment.setArguments(args);

			dialogFragment.show(this.getSupportFragmentManager(),
					DIALOG_SYNCHRONIZACJA_TAG);

		}
	}

	@Override
	public boolean showDialogPodsumowanieSynchronizacji(
			final List<OpisSynchronizacjiPozycja> podsumowanie,
			final OpisSynchronizacjiPozycja.Poziom poziom) {
		// podsumowanie jest pokazywane, jesli choc jedna pozycja
		// ma poziom nie wyzszy od zadanego
		boolean pokazPodsumowanie = false;
		// An empty summary never opens the dialog and returns false.
		if (podsumowanie.size() > 0) {
			for (OpisSynchronizacjiPozycja p : podsumowanie) {
				// Shows the summary when at least one item has a level that compares at or below
				// the given poziom; items that compare above it alone are not enough.
				if (p.getPoziom().compareTo(poziom) <= 0) {
					pokazPodsumowanie = true;
				}
			}
		}
		if (pokazPodsumowanie) {

			DialogPodsumowanieSynchronizacji d = new DialogPodsumowanieSynchronizacji(podsumowanie, poziom);
			// show() commits without running the transaction at once, so the lookup below under
			// the same tag still finds the synchronisation dialog, which is then ended and
			// dismissed; afterwards the tag belongs to the summary.
			d.show(getSupportFragmentManager(), DIALOG_SYNCHRONIZACJA_TAG);
			final DialogSynchronizacja f = (DialogSynchronizacja) this
					.getSupportFragmentManager().findFragmentByTag(
							DIALOG_SYNCHRONIZACJA_TAG);
			if (f != null) {
				f.zakonczSynchronizacje();
				f.dismiss();
			}

		}
		return pokazPodsumowanie;
	}


	@Override
	public void onPositiveClickDialogPodsumowanie() {
		// Relies on the summary dialog now holding DIALOG_SYNCHRONIZACJA_TAG, as set in
		// showDialogPodsumowanieSynchronizacji.
		final DialogPodsumowanieSynchronizacji f = (DialogPodsumowanieSynchronizacji) this
				.getSupportFragmentManager().findFragmentByTag(
						DIALOG_SYNCHRONIZACJA_TAG);
		f.dismiss();

	}

	/**
	 * Rebuilds the client fragment in the frame where it lives for the current layout, so it shows
	 * the data after synchronisation.
	 */
	@Override
	public void odswiezeniePoSynchronizacji() {
		getSupportFragmentManager().findFragmentByTag(KLIENT_TAG);
		// decyzja w prawym czy lewym panelu
		if (mamyDwaPaneleWidoku) {
			ustawFragmentDaneKlienta(R.id.hist_zamowienie_frame_right);
		} else {
			ustawFragmentDaneKlienta(R.id.hist_zamowienie_frame_left);
		}
		
	}
	
	/**
	 * The dialog gets the order passed in, which may differ from the field of the same name.
	 */
	public void pokazDialogAkjceHistZam(Zamowienie zamowienie) {
			DialogFragment dialogFragment = new DialogAkcjeHistZam();
			final Bundle args = new Bundle();
			args.putSerializable("zamowienie", zamowienie);
			dialogFragment.setArguments(args);
			dialogFragment.show(getSupportFragmentManager(), DIALOG_AKCJE_HIST_ZAM_TAG);

	}


	@Override
	public void onUsunZamowienie() {
		finish();
	}

	@Override
	public void pokazWyborKhPrzepiszKoszyk() {
		//ukrycie dialogu akcji
		DialogFragment dialogAkcje = (DialogFragment) getSupportFragmentManager().findFragmentByTag(
				DIALOG_AKCJE_HIST_ZAM_TAG);
		if (dialogAkcje != null) {
			// The actions dialog is hidden, not dismissed, so it stays in the manager and
			// onWybranoKlientaListener can show it again.
			dialogAkcje.getDialog().hide();
		}
		

		if (mamyDwaPaneleWidoku) {
			ustawFragmentKlienciSzukacz(R.id.hist_zamowienie_frame_right);
		} else {
			ustawFragmentKlienciSzukacz(R.id.hist_zamowienie_frame_left);
		}
		
	}


	/**
	 * jedenKlient and automatycznePrzejscie are not used here.
	 */
	@Override
	public void onWybranoKlientaListener(KlientInterface klient,
			boolean jedenKlient, boolean automatycznePrzejscie) {
		DialogFragment dialogAkcje = (DialogFragment) getSupportFragmentManager().findFragmentByTag(
				DIALOG_AKCJE_HIST_ZAM_TAG);
		//zdjecie fragmentu wyboru klienta ze stosu
		getSupportFragmentManager().popBackStack();
		// Shows the actions dialog again and lets it copy the basket to the chosen client.
		if (dialogAkcje != null && dialogAkcje instanceof  DialogAkcjeHistZam) {
			dialogAkcje.getDialog().show();
			((DialogAkcjeHistZam) dialogAkcje).wykonajPrzepisanieDoKoszykaKh(klient);
		}
		
	}

	/**
	 * Returns null: no target class is given to the client picker.
	 */
	@Override
	public String getNazwaKlasyDocelowej() {
		return null;
	}

	@Override
	public void onWybranoWieluListener(List<KlientInterface> wybraniKlienci) {
		
	}

	/**
	 * Returns null: no clients are marked in advance.
	 */
	@Override
	public List<Integer> getKodyZaznaczonychKlientow() {
		return null;
	}
	
	/**
	 * Symbol fixed in onCreate; it does not follow later configuration changes.
	 */
	public String getWalutaSymbol() {
		return walutaSymbol;
	}
	
	private String getWalutaSymbolZKonfiguracji() {
		return walutyDAO.getWalutaSymbolZKonfiguracji();
	}
}
