/*
 * Runs the debt-collection screen, which lists a client's payment documents in the left frame and
 * swaps other fragments in for payment split, split type, client data, document details, client
 * search and document filter. In a two-pane layout those detail fragments go into the right frame
 * and the filter stays there. In a single-pane layout they replace the list, and the filter opens
 * as a separate activity whose result comes back through onActivityResult. The shared state lives
 * in windykacjaStan, filtr, aktywnyFragmentTag and typSynchro, which are saved in
 * onSaveInstanceState and read back in onCreate and onRestoreInstanceState. Each screen change
 * also shows or hides the search-bar buttons. Fragments and dialogs call back into the activity
 * through the implemented interfaces to sort, synchronize, open the keypad and pick a client.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.klienci.DaneKlientaSynchroInterface;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.DaneKlientaFragment;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.KlienciSzukaczFragment;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.WybranoKlientaListener;
import pl.fenvidor.pm.android.tmobiz.trasowki.ui.TrasowkiActivity;
import pl.fenvidor.pm.android.tmobiz.utils.WalutyDAO;
import pl.fenvidor.pm.android.tmobiz.windykacja.FiltrDokumentu;
import pl.fenvidor.pm.android.tmobiz.windykacja.Platnosc;
import pl.fenvidor.pm.android.tmobiz.windykacja.PobranaSplataPlatnosci;
import pl.fenvidor.pm.android.tmobiz.windykacja.SorterPlatnosciKolejnosc;
import pl.fenvidor.pm.android.tmobiz.windykacja.SorterPlatnosciTyp;
import pl.fenvidor.pm.android.tmobiz.windykacja.WindykacjaStan;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.DialogKlawiatura;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.WyswietlKlawiatureInterface;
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
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja;
import pl.fenvidor.pm.base.android.ui.utils.TwoStateImageButton;

/**
 * Fragments and dialogs reach this activity through the listed interfaces. Sorting,
 * synchronization summaries, the numeric keypad and client selection all run as callbacks from
 * them rather than from the activity's own flow.
 */
public class WindykacjaActivity extends FragmentActivity implements Serializable, StanWindykacjiInterface,
		WyswietlKlawiatureInterface, SynchronizacjaInterface, PowiadomieniaKafelkiInterface,
		DaneKlientaSynchroInterface, WybranoKlientaListener {

	private static final long serialVersionUID = 8114359080140824662L;
	private static final String TAG = "WindykacjaActivity";

	/**
	 * Fragment-manager tags. The same strings are used to show a dialog or fragment and later to
	 * find it again for dismissing or reuse, so each pair must stay identical.
	 */
	private static final String DIALOG_KLAWIATURA_TAG = "dialogKlawiatura";
	private static final String DIALOG_SYNCHRONIZACJA_TAG = "dialogSynchronizacja";
	private static final String KLIENCI_SZUKACZ_TAG = "klienciSzukacz";
	private static final String DIALOG_SORTUJ_TAG = "dialogSortujTag";
	/**
	 * Bundle keys for the active fragment tag and the synchronization type, written in
	 * onSaveInstanceState and read in onCreate.
	 */
	private static final String aktywnyFragmentTagKlucz = "aktywnyFragmentTagKlucz";
	private static final String kluczTypSynchro = "kluczTypSynchro";

	/**
	 * Used as the request code when starting the filter activity. onActivityResult compares the
	 * result code, not the request code, against this value, so the filter activity must finish
	 * with this value as its result code for the filter to be applied.
	 */
	public static int FILTR_DOK_KOD = 1;
	/**
	 * Tags given to fragments in the fragment manager. Several are also stored in
	 * aktywnyFragmentTag to record which screen is shown.
	 */
	public static final String PODZIAL_SPLAT_TAG = "podzialSplat";
	public static final String RODZAJ_PODZIALU_TAG = "rodzajPodzialu";
	public static final String DANE_KLIENTA_TAG = "daneKlienta";
	public static final String LISTA_DOKUMENTOW_TAG = "listaDokumentow";
	public static final String SZCZEGOLY_DOKUMENTU_TAG = "szczegolyDokumentu";

	/**
	 * Holds the client, the route activity the screen was opened from, the sort settings and the
	 * flag that clears selections. It is saved as a whole under kluczStan.
	 */
	private WindykacjaStan windykacjaStan;
	/**
	 * True when the right frame exists and is visible in the inflated layout. It decides where
	 * every detail fragment goes and which buttons get listeners.
	 */
	private boolean mamyDwaPaneleWidoku;

	/**
	 * The current document filter; null means no filter. It is passed into every new list fragment
	 * and saved under the key "filtr".
	 */
	private FiltrDokumentu filtr;

	private TwoStateImageButton szczegolyButton;
	private ImageButton butUsun, butFiltr, butSynchro, butSortuj;

	private WalutyDAO walutyDAO;

	/**
	 * An empty value means no screen has been chosen yet. onCreate only builds the document list
	 * in that case, because otherwise the fragment manager restores the fragments itself.
	 */
	private String aktywnyFragmentTag = "";

	/**
	 * Records which synchronization was started last, so odswiezeniePoSynchronizacji knows what to
	 * reload. It is saved across recreation.
	 */
	private int typSynchro;
	private static final int DANE_KLIENTA_SYNCHRO = 1;
	private static final int WINDYKACJA_SYNCHRO = 2;

	private final String kluczStan = "stan";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.windykacja);
		// Created first because getWalutaZKonfiguracji, used by the details, keypad and KP
		// dialogs, depends on it.
		walutyDAO = new WalutyDAO(((PmApplicationInterface) getApplication()).getBaza(), this);

		// On a fresh start the launching intent must carry extras with the client under "kh" and
		// the route activity under "czynnosc". After recreation the saved state is used instead.
		if (savedInstanceState != null && savedInstanceState.containsKey(kluczStan)) {
			windykacjaStan = (WindykacjaStan) savedInstanceState.getSerializable(kluczStan);
		} else {
			windykacjaStan = new WindykacjaStan();
			windykacjaStan.ustawKlienta((KlientInterface) getIntent().getExtras().getSerializable("kh"));
			windykacjaStan.setCzynnoscZTrasowki((Czynnosc) getIntent().getExtras().getSerializable("czynnosc"));
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(kluczTypSynchro)) {
			typSynchro = savedInstanceState.getInt(kluczTypSynchro);
		} else {
			// Defaults to the collection synchronization when nothing was saved.
			typSynchro = WINDYKACJA_SYNCHRO;
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(aktywnyFragmentTagKlucz)) {
			aktywnyFragmentTag = savedInstanceState.getString(aktywnyFragmentTagKlucz);
		}

		// brak aktywnego fragmentu - pokazujemy liste dokumentow
		if (aktywnyFragmentTag == null || aktywnyFragmentTag.equals("")) {
			pokazListeDokumentow(filtr);
		}

		// Two-pane mode is detected from the layout rather than from screen size: the right frame
		// must both exist and be visible.
		View prawyPanel = findViewById(R.id.windykacja_frame_right);
		if (prawyPanel != null && prawyPanel.getVisibility() == View.VISIBLE) {

			// SPLIT UI
			mamyDwaPaneleWidoku = true;
			// The filter fragment is placed only on first creation; on recreation the fragment
			// manager restores the right frame's content.
			if (savedInstanceState == null) {
				pokazFiltr(filtr, mamyDwaPaneleWidoku);
			}
		} else {
			// LINEAR UI
			mamyDwaPaneleWidoku = false;
		}
		// Must run after mamyDwaPaneleWidoku is set, because the search-bar slots and the filter
		// and clear listeners depend on it.
		inicjujKontrolki();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// jesli udalo sie pobrac wybrany filtr dokumentow
		if (resultCode == FILTR_DOK_KOD) {
			windykacjaStan.setCzyWyczyscicZaznaczone(true);
			filtr = (FiltrDokumentu) data.getSerializableExtra("filtr_dokumentu");
			// The clear-filter button is used only in single-pane mode. In two-pane mode the
			// filter fragment in the right pane handles clearing.
			if (filtr != null && !mamyDwaPaneleWidoku) {
				butUsun.setVisibility(View.VISIBLE);
			} else {
				butUsun.setVisibility(View.GONE);
			}
			pokazListeDokumentow(filtr);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The keypad dialog gets its collaborators through its constructor (see
		// wyswietlKlawiature), not through arguments, so it is dismissed before the fragment state
		// is written.
		DialogFragment f = (DialogFragment) getSupportFragmentManager().findFragmentByTag(DIALOG_KLAWIATURA_TAG);
		if (f != null) {
			f.dismiss();
		}
		// Read back in onRestoreInstanceState rather than onCreate, because onCreate runs before
		// the filter is needed again.
		outState.putSerializable("filtr", getFiltr());

		// The state is written only when present. onCreate then falls back to the intent extras if
		// the key is missing.
		if (windykacjaStan != null) {
			outState.putSerializable(kluczStan, windykacjaStan);
		}

		outState.putString(aktywnyFragmentTagKlucz, aktywnyFragmentTag);
		outState.putInt(kluczTypSynchro, typSynchro);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate. The filter is restored here, and the collection state is read
		// again, replacing the copy onCreate already took from the same bundle.
		if (savedInstanceState != null && savedInstanceState.containsKey("filtr")) {
			setFiltr((FiltrDokumentu) savedInstanceState.getSerializable("filtr"));
		}
		if (savedInstanceState != null && savedInstanceState.containsKey(kluczStan)) {
			windykacjaStan = (WindykacjaStan) savedInstanceState.getSerializable(kluczStan);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		// The decision depends on which fragment sits in the left frame. In single-pane mode that
		// is whatever replaced the list; in two-pane mode it is normally the list.
		Fragment tmpFragment = getSupportFragmentManager().findFragmentById(R.id.windykacja_frame_left);
		// Client data and document details in the left frame were added with addToBackStack.
		// Removing them and calling super pops that entry and restores the buttons hidden when
		// they opened.
		if (tmpFragment instanceof DaneKlientaFragment || tmpFragment instanceof WindykacjaSzczegolyDokFragment) {
			szczegolyButton.setVisibility(View.VISIBLE);
			butFiltr.setVisibility(View.VISIBLE);
			butSortuj.setVisibility(View.VISIBLE);
			getSupportFragmentManager().beginTransaction().remove(tmpFragment).commit();
			super.onBackPressed();
			return;
		}
		if (tmpFragment instanceof WindykacjaFragment) {
			// In two-pane mode, a detail, split-type or client fragment on the right is first
			// replaced by the filter. Only when the filter, or nothing, is on the right does back
			// leave the screen.
			if (mamyDwaPaneleWidoku) {
				Fragment tmpFragmentRight = getSupportFragmentManager().findFragmentById(R.id.windykacja_frame_right);
				if (tmpFragmentRight instanceof DaneKlientaFragment || tmpFragmentRight instanceof RodzajPodzialuFragment
						|| tmpFragmentRight instanceof WindykacjaSzczegolyDokFragment) {
					pokazFiltr(filtr, mamyDwaPaneleWidoku);
				} else {
					finish();
					// A screen opened from a route activity returns to the route list by starting
					// TrasowkiActivity after finishing.
					if (windykacjaStan.getCzynnoscZTrasowki() != null) {
						Intent intent = new Intent(this, TrasowkiActivity.class);
						startActivity(intent);
					}
				}
			} else {
				// When another client's data is being previewed, back returns to the default state
				// and its documents instead of closing the screen.
				if (windykacjaStan.isDanePlatnika()) {
					windykacjaStan.ustawStanDomyslny();
					pokazDokumnety();
				} else {
					finish();
					if (windykacjaStan.getCzynnoscZTrasowki() != null) {
						Intent intent = new Intent(this, TrasowkiActivity.class);
						startActivity(intent);
					}
				}
			}
		} else {
			// Any other left fragment, such as payment split, split type or client search, is
			// replaced by a fresh document list with the current filter, and the search-bar
			// buttons come back.
			butFiltr.setVisibility(View.VISIBLE);
			szczegolyButton.setVisibility(View.VISIBLE);
			butSortuj.setVisibility(View.VISIBLE);
			pokazListeDokumentow(filtr);
		}
	}

	/**
	 * Ustawia aktywny fragment RodzajPodzialuFragment
	 * 
	 * @param listaPlatnosci
	 *            - platnosci klienta
	 * @param idKontenera
	 *            - identyfikator kontenera do ktorego wstawiamy fragment
	 */
	private void ustawFragmentRodzajPodzialu(List<Platnosc> listaPlatnosci, int idKontenera) {
		RodzajPodzialuFragment rodzajPodzialuFrag = new RodzajPodzialuFragment();
		Bundle args = new Bundle();
		// The cast requires the given List to implement Serializable; otherwise it throws
		// ClassCastException.
		args.putSerializable("listaPlatnosci", (Serializable) listaPlatnosci);
		rodzajPodzialuFrag.setArguments(args);

		// Added without the back stack, so going back from it is handled by onBackPressed
		// rebuilding the list.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(idKontenera, rodzajPodzialuFrag, RODZAJ_PODZIALU_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
		pokazSzukacz();
	}

	/**
	 * Metoda ustawia aktywny fragment PodzialSplatFragment, w ktorym dane sa
	 * przekazywane za pomoca bundle.
	 */
	public void ustawFragmentPodzialSplat(double sumaSplat, double doPobrania, List<PobranaSplataPlatnosci> listaSplat,
			List<Platnosc> listaPlatnosci) {
		// The split always goes into the left frame in both layouts. The details toggle stays
		// visible because uaktualnijStanSzczegoly applies it to the split list adapter, while
		// filtering and sorting do not apply there.
		aktywnyFragmentTag = PODZIAL_SPLAT_TAG;
		szczegolyButton.setVisibility(View.VISIBLE);
		butFiltr.setVisibility(View.GONE);
		butSortuj.setVisibility(View.GONE);
		PodzialSplatFragment podzialSplatFragment = new PodzialSplatFragment();
		Bundle args = new Bundle();
		// The double values are boxed to Double, so the fragment must read them as Serializable,
		// not with getDouble.
		args.putSerializable("sumaSplat", sumaSplat);
		args.putSerializable("doPobrania", doPobrania);
		args.putSerializable("listaSplat", (Serializable) listaSplat);
		args.putSerializable("listaPlatnosci", (Serializable) listaPlatnosci);
		podzialSplatFragment.setArguments(args);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		ft.replace(R.id.windykacja_frame_left, podzialSplatFragment, PODZIAL_SPLAT_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
		pokazSzukacz();
	}

	public void pokazRodzajPodzialu(List<Platnosc> listaPlatnosci) {
		aktywnyFragmentTag = RODZAJ_PODZIALU_TAG;
		// In two-pane mode the list and its buttons stay on the left, so no button is hidden. In
		// single-pane mode the list is replaced, so its buttons are hidden.
		if (mamyDwaPaneleWidoku) {
			ustawFragmentRodzajPodzialu(listaPlatnosci, R.id.windykacja_frame_right);
		} else {
			szczegolyButton.setVisibility(View.GONE);
			butFiltr.setVisibility(View.GONE);
			butSortuj.setVisibility(View.GONE);
			ustawFragmentRodzajPodzialu(listaPlatnosci, R.id.windykacja_frame_left);
		}
	}

	/**
	 * Przekazuje uzytkownika do SplatyActivity
	 */
	public void przejdzDoSplatKlientow() {
		// The currently selected client or state is not passed; SplatyActivity gets only an empty
		// intent.
		Intent splaty = new Intent(this, SplatyActivity.class);
		startActivity(splaty);
	}

	/**
	 * Ustawia Fragment DaneKlientaFragment w kontenerze o podanym id.
	 * 
	 * @param idKontenera
	 *            - id kontenera do którego wstawiamy fragment
	 */
	private void ustawFragmentDaneKlienta(int idKontenera) {
		// The client comes from windykacjaStan, which is either the route client or the previewed
		// one, depending on the last selection.
		DaneKlientaFragment daneKlientaFrag = new DaneKlientaFragment();
		Bundle args = new Bundle();
		args.putSerializable("klient", windykacjaStan.getKlient());
		daneKlientaFrag.setArguments(args);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(idKontenera, daneKlientaFrag, DANE_KLIENTA_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		// The lookup runs before commit, so it sees the previous content. A second call while
		// client data is already shown, such as the reload after synchronization, replaces the
		// fragment without adding another back-stack entry.
		if (!mamyDwaPaneleWidoku && getSupportFragmentManager().findFragmentByTag(DANE_KLIENTA_TAG) == null) {
			ft.addToBackStack(null);
		}

		ft.commit();
	}

	public void pokazDaneKlienta() {
		aktywnyFragmentTag = DANE_KLIENTA_TAG;
		if (mamyDwaPaneleWidoku) {
			ustawFragmentDaneKlienta(R.id.windykacja_frame_right);
		} else {
			szczegolyButton.setVisibility(View.GONE);
			butFiltr.setVisibility(View.GONE);
			butSortuj.setVisibility(View.GONE);
			ustawFragmentDaneKlienta(R.id.windykacja_frame_left);
		}
		pokazSzukacz();
	}

	public void ustawFragmentKlienciSzukacz(int idKontenera) {
		// Nothing happens if the container already holds the search fragment, so repeated taps do
		// not stack duplicates.
		Fragment f = getSupportFragmentManager().findFragmentById(idKontenera);
		if (!(f instanceof KlienciSzukaczFragment)) {
			KlienciSzukaczFragment klienciSzukaczFrag = new KlienciSzukaczFragment();

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(idKontenera, klienciSzukaczFrag, KLIENCI_SZUKACZ_TAG);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// Unlike the detail fragments, the search is added to the back stack in both layouts.
			// The commit tolerates running after state saving, and the search bar is hidden while
			// searching.
			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();

			ukryjSzukacz();
		}
	}

	/**
	 * Pokazuje fragment KlienciSzukaczFragment.
	 */
	public void pokazKlienciSzukacz() {
		aktywnyFragmentTag = KLIENCI_SZUKACZ_TAG;
		if (mamyDwaPaneleWidoku) {
			ustawFragmentKlienciSzukacz(R.id.windykacja_frame_right);
		} else {
			ustawFragmentKlienciSzukacz(R.id.windykacja_frame_left);
		}
	}

	/**
	 * Ustawia aktywny fragment WindykacjaSzczegolyDokFragment, w ktorym dane
	 * sa przekazywane za pomoca bundle.
	 */
	public void ustawFragmentSzczegolyDok(Platnosc platnosc, int idKontenera) {
		WindykacjaSzczegolyDokFragment szczegolyDokFragment = new WindykacjaSzczegolyDokFragment();
		Bundle args = new Bundle();
		args.putSerializable("szczegolyDok", platnosc);
		// The currency symbol comes from configuration and is passed as a string, so the fragment
		// needs no database access for it.
		args.putString("walutaSymbol", getWalutaZKonfiguracji());
		szczegolyDokFragment.setArguments(args);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(idKontenera, szczegolyDokFragment, SZCZEGOLY_DOKUMENTU_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// The back-stack entry is added only in single-pane mode, where onBackPressed removes the
		// fragment and pops it. In two-pane mode back swaps the right pane to the filter instead.
		if (!mamyDwaPaneleWidoku)
			ft.addToBackStack(null);
		ft.commit();
		pokazSzukacz();
	}

	/**
	 * Pokazuje szczegoly dokumentu.
	 */
	public void pokazSzczegolyDok(Platnosc platnosc) {
		aktywnyFragmentTag = SZCZEGOLY_DOKUMENTU_TAG;
		if (mamyDwaPaneleWidoku) {
			ustawFragmentSzczegolyDok(platnosc, R.id.windykacja_frame_right);
		} else {
			szczegolyButton.setVisibility(View.GONE);
			butFiltr.setVisibility(View.GONE);
			butSortuj.setVisibility(View.GONE);
			ustawFragmentSzczegolyDok(platnosc, R.id.windykacja_frame_left);
		}
	}

	/**
	 * Brings the list back after a client selection or a back press. In two-pane mode the right
	 * frame is also reset to the filter, replacing any detail fragment; in single-pane mode only
	 * the filter button is shown again.
	 */
	public void pokazDokumnety() {
		szczegolyButton.setVisibility(View.VISIBLE);
		butSortuj.setVisibility(View.VISIBLE);
		pokazListeDokumentow(filtr);
		if (mamyDwaPaneleWidoku) {
			pokazFiltr(filtr, mamyDwaPaneleWidoku);
		} else {
			butFiltr.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Ustawia aktywny fragment RodzajPodzialuFragment oraz
	 * WindykacjaFragment
	 * 
	 * @param listaPlatnosci
	 *            - platnosci klienta
	 */
	public void pokazRodzajPodzialuSplat(List<Platnosc> listaPlatnosci) {
		aktywnyFragmentTag = RODZAJ_PODZIALU_TAG;
		if (mamyDwaPaneleWidoku) {
			// In two-pane mode the list is rebuilt first, which sets aktywnyFragmentTag to
			// LISTA_DOKUMENTOW_TAG, and then the split type goes to the right. The tag therefore
			// ends as the list tag, not RODZAJ_PODZIALU_TAG.
			pokazListeDokumentow(filtr);
			ustawFragmentRodzajPodzialu(listaPlatnosci, R.id.windykacja_frame_right);
		} else {
			szczegolyButton.setVisibility(View.GONE);
			butFiltr.setVisibility(View.GONE);
			butSortuj.setVisibility(View.GONE);
			ustawFragmentRodzajPodzialu(listaPlatnosci, R.id.windykacja_frame_left);
		}
	}

	/**
	 * inicjuje widoki oraz nadaje im zdarzenia.
	 */
	private void inicjujKontrolki() {
		ViewGroup szukaczWidok = (ViewGroup) findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);
		final SzukaczKonfiguracja szukaczKonfiguracja = new SzukaczKonfiguracja(szukaczWidok);
		// Slots in order: home, advanced filter (empty in two-pane mode, where the filter is
		// always on the right), clear filter (only in single-pane mode with a filter set), expand
		// rows, synchronize, sort. Called from onCreate, where filtr is still null, so the clear
		// slot starts empty.
		szukaczKonfiguracja.konfigurujSzukacz(SzukaczKonfiguracja.WIDOKI_SZUKACZA.HOME,
				mamyDwaPaneleWidoku ? SzukaczKonfiguracja.WIDOKI_SZUKACZA.PUSTY
						: SzukaczKonfiguracja.WIDOKI_SZUKACZA.ZAAWANSOWANE, filtr != null && !mamyDwaPaneleWidoku ? SzukaczKonfiguracja.WIDOKI_SZUKACZA.FILTR_CZYSC
						: SzukaczKonfiguracja.WIDOKI_SZUKACZA.PUSTY, SzukaczKonfiguracja.WIDOKI_SZUKACZA.ROZWIN_POZYCJE,
				SzukaczKonfiguracja.WIDOKI_SZUKACZA.SYNCHRONIZUJ, SzukaczKonfiguracja.WIDOKI_SZUKACZA.SORTUJ);

		// Powrót do poprzedniego okna
		ImageButton buttonHome = (ImageButton) findViewById(R.id.szukacz_ImageButtonHome);
		buttonHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				WindykacjaActivity.this.finish();
			}
		});

		szczegolyButton = (TwoStateImageButton) findViewById(R.id.szukacz_ButtonSzczegoly);
		butFiltr = (ImageButton) findViewById(R.id.szukacz_ImageButtonFiltrZaawansowany);
		// The filter button gets a handler only in single-pane mode.
		if (!mamyDwaPaneleWidoku) {
			butFiltr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					pokazFiltr(filtr, mamyDwaPaneleWidoku);

				}
			});
		}
		butUsun = (ImageButton) findViewById(R.id.szukacz_ImageButtonCzysc);

		if (!mamyDwaPaneleWidoku) {
			// Usuwa wybrany filtr dokumentow
			butUsun.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Clearing drops the filter, flags the selections for clearing, rebuilds the
					// list through odswiezListe (which also hides this button) and resets the
					// search bar text to empty.
					filtr = null;
					windykacjaStan.setCzyWyczyscicZaznaczone(true);
					odswiezListe(filtr);
					szukaczKonfiguracja.aktualizujPoWyszukaniu("", true);

				}
			});
		}

		// The button has two states. Elsewhere a current state of 1 is read as "details shown"
		// when setting the list adapters.
		szczegolyButton.setStateImages(pl.fenvidor.pm.base.android.R.drawable.ic_arrow_off,
				pl.fenvidor.pm.base.android.R.drawable.ic_arrow_on);
		// Zdarzenie kliknięcia - szczegóły splaty
		szczegolyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				uaktualnijStanSzczegoly();
			}
		});

		butSynchro = (ImageButton) findViewById(R.id.szukacz_ImageButtonSynchronizacja);
		butSynchro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pokazSynchronizacjeWindykacji();
			}
		});

		butSortuj = (ImageButton) findViewById(R.id.szukacz_ButtonSortuj);
		butSortuj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWindykacjaDialogSortuj();
			}
		});
	}

	/**
	 * metoda pokazuje w dialogu opcje sortowania splat.
	 */
	private void showWindykacjaDialogSortuj() {
		WindykacjaDialogSortuj windykacjaDialSort = new WindykacjaDialogSortuj();
		windykacjaDialSort.show(getSupportFragmentManager(), DIALOG_SORTUJ_TAG);
	}

	/**
	 * Sortowanie listy
	 */
	public void sortujPlatnosci(SorterPlatnosciTyp typ, SorterPlatnosciKolejnosc kolejnosc) {
		// Sorting acts only on the document list. With any other fragment on the left, the call
		// does nothing.
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.windykacja_frame_left);
		if (f instanceof WindykacjaFragment) {
			((WindykacjaFragment) f).sortujPlatnosci(typ, kolejnosc);
			// After sorting, the adapter's details flag is set again from the toggle's current
			// state, so expanded or collapsed rows match the button.
			ListView listView = (ListView) findViewById(R.id.windykacja_platnosci_ListViewDokumenty);
			((PlatnosciListAdapter) listView.getAdapter()).setSzczegolyVisible(szczegolyButton.getCurrentState() == 1);
		}

	}

	/**
	 * Pokazuje lub ukrywa szczegoly na aktualnie widocznej liscie.
	 */
	private void uaktualnijStanSzczegoly() {
		TwoStateImageButton szczegolyButton = (TwoStateImageButton) findViewById(R.id.szukacz_ButtonSzczegoly);

		// Picks the adapter by the left fragment: the document list or the payment split list.
		// Other fragments ignore the toggle.
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.windykacja_frame_left);
		if (f instanceof WindykacjaFragment) {
			ListView listView = (ListView) findViewById(R.id.windykacja_platnosci_ListViewDokumenty);
			((PlatnosciListAdapter) listView.getAdapter()).setSzczegolyVisible(szczegolyButton.getCurrentState() == 1);
		} else if (f instanceof PodzialSplatFragment) {
			ListView listView = (ListView) findViewById(R.id.windykacja_podzial_splat_ListViewSplaty);
			((PodzialSplatListAdapter) listView.getAdapter()).setSzczegolyVisible(szczegolyButton.getCurrentState() == 1);
		}
	}

	/**
	 * Pokazuje liste dokumentow w lewym panelu.
	 */
	public void pokazListeDokumentow(FiltrDokumentu filtr) {
		aktywnyFragmentTag = LISTA_DOKUMENTOW_TAG;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		// Always a new fragment with the filter in its arguments (null means unfiltered). It
		// replaces whatever the left frame holds and is not on the back stack.
		WindykacjaFragment winFrag = new WindykacjaFragment();
		Bundle args = new Bundle();
		args.putSerializable("filtrDokumentu", filtr);

		winFrag.setArguments(args);
		ft.replace(R.id.windykacja_frame_left, winFrag, LISTA_DOKUMENTOW_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// Allows state loss so the call can run from onActivityResult, onBackPressed or click
		// handlers after state was saved without throwing.
		ft.commitAllowingStateLoss();
		pokazSzukacz();
	}

	/**
	 * Pokazuje filtr dokumentow: w prawym panelu na tablecie, w przeciwnym
	 * razie w osobnym ekranie.
	 */
	public void pokazFiltr(FiltrDokumentu filtr, boolean tablet) {
		if (tablet) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			Fragment f = getSupportFragmentManager().findFragmentById(R.id.windykacja_frame_right);
			// An existing filter fragment is reused: it gets the new filter and refreshes in
			// place, which keeps its views instead of recreating them.
			if (!(f instanceof WindykacjaDokumentFiltrFragment)) {
				WindykacjaDokumentFiltrFragment filtrFrag = new WindykacjaDokumentFiltrFragment(filtr, true);

				ft.replace(R.id.windykacja_frame_right, filtrFrag);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			} else {
				WindykacjaDokumentFiltrFragment filtrFrag = (WindykacjaDokumentFiltrFragment) f;
				filtrFrag.setFiltrDokumentu(filtr);
				filtrFrag.odswiezFiltr();
			}
		} else {
			WindykacjaDokumentFiltrFragment zam = (WindykacjaDokumentFiltrFragment) getSupportFragmentManager().findFragmentById(
					R.id.windykacja_filtr_FragmentMain);
			// When the layout has no filter fragment, the separate filter activity is started for
			// a result, which onActivityResult consumes.
			if (zam == null || !zam.isInLayout()) {
				// Przejscie do ekranu filtr dokumentow
				Intent intent = new Intent(this, WindykacjaFiltrActivity.class);
				try {
					intent.putExtra("filtr_dokumentu", filtr);
					startActivityForResult(intent, FILTR_DOK_KOD);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Pokazuje dialog synchronizacji w celu przeprowadzenia synchronizacji
	 * splat(windykacji)
	 */
	public void pokazSynchronizacjeWindykacji() {
		// Uruchomienie dialogu synchronizacji
		if (getSupportFragmentManager().findFragmentByTag(DIALOG_SYNCHRONIZACJA_TAG) == null) {
			// Set before showing, so odswiezeniePoSynchronizacji later knows this was the
			// collection synchronization.
			typSynchro = WINDYKACJA_SYNCHRO;
			DialogFragment dialogFragment = new DialogSynchronizacja();

			Bundle args = new Bundle();
			// The dialog receives the fully qualified name of the synchronization class to run
			// under "klasa_synchronizacji". The client-data variant passes a block list instead.
			args.putString("klasa_synchronizacji",
					"pl.fenvidor.pm.base.android.synchronizacja.moduly.PobraneSplatySynchronizacja");
			dialogFragment.setArguments(args);

			dialogFragment.show(getSupportFragmentManager(), DIALOG_SYNCHRONIZACJA_TAG);
		}
	}

	/**
	 * Jesli podsumowanie zawiera pozycje o poziomie nie nizszym niz podany,
	 * konczy dialog synchronizacji i wyswietla dialog z podsumowaniem
	 * synchronizacji.
	 * 
	 * @param podsumowanie
	 *            - lista z podsumowaniem
	 * @return czy pokazano dialog
	 */
	@Override
	public boolean showDialogPodsumowanieSynchronizacji(
			List<OpisSynchronizacjiPozycja> podsumowanie,
			OpisSynchronizacjiPozycja.Poziom poziom) {
		boolean pokazPodsumowanie = false;
		// An entry qualifies when its level compares less than or equal to the given one. The loop
		// keeps going after a match, but one match is enough to show the summary.
		if (podsumowanie.size() > 0) {
			for (OpisSynchronizacjiPozycja opis : podsumowanie) {
				if (opis.getPoziom().compareTo(poziom) <= 0) {
					pokazPodsumowanie = true;
				}
			}
		}
		boolean pokazano;
		if (pokazPodsumowanie) {
			// The running synchronization dialog is finished and dismissed first, so the summary
			// does not appear on top of it.
			DialogSynchronizacja dialogSynchro =
					(DialogSynchronizacja) getSupportFragmentManager()
							.findFragmentByTag(DIALOG_SYNCHRONIZACJA_TAG);
			if (dialogSynchro != null) {
				dialogSynchro.zakonczSynchronizacje();
				dialogSynchro.dismiss();
			}

			DialogPodsumowanieSynchronizacji dialogPodsumowanie = new DialogPodsumowanieSynchronizacji(
					podsumowanie, poziom);
			dialogPodsumowanie
					.show(getSupportFragmentManager(), dialogPodsumowanieSynch);
			pokazano = true;
		} else {
			pokazano = false;
		}
		// False means nothing was shown, so the caller keeps its own flow.
		return pokazano;
	}

	/**
	 * The same tag is used to show the summary and to find it again in
	 * onPositiveClickDialogPodsumowanie.
	 */
	public static final String dialogPodsumowanieSynch = "DIALOG_PODSUMOWANIE_SYNCHRONIZACJI";

	@Override
	public void onPositiveClickDialogPodsumowanie() {
		DialogPodsumowanieSynchronizacji dialog = (DialogPodsumowanieSynchronizacji) getSupportFragmentManager()
				.findFragmentByTag(dialogPodsumowanieSynch);
		// Assumes the summary dialog is present under its tag when its positive button is clicked.
		dialog.dismiss();
	}

	/**
	 * Dokonuje odswiezenia widoku splat
	 * 
	 * @param filtr
	 *            - filtr dokumentow
	 */
	public void odswiezListe(FiltrDokumentu filtr) {
		// The stored filter drives the clear button, the rebuilt list and, in two-pane mode, the
		// filter fragment on the right, so all three show the same filter.
		this.filtr = filtr;
		if (filtr != null && !mamyDwaPaneleWidoku) {
			butUsun.setVisibility(View.VISIBLE);
		} else {
			butUsun.setVisibility(View.GONE);
		}
		pokazListeDokumentow(this.filtr);
		if (mamyDwaPaneleWidoku) {
			pokazFiltr(this.filtr, mamyDwaPaneleWidoku);
		}
	}

	/**
	 * Zwraca filtr dokumentów
	 * 
	 * @return - filtr dokumentów
	 */
	public FiltrDokumentu getFiltr() {
		return filtr;
	}

	public void setFiltr(FiltrDokumentu filtr) {
		this.filtr = filtr;
	}

	/**
	 * Ustawia true dla czyscZaznaczone.
	 */
	public void wyczyscZaznaczenia() {
		// Only sets the flag; no view is refreshed here.
		windykacjaStan.setCzyWyczyscicZaznaczone(true);
	}

	/**
	 * Pokazuje dialog w celu wystawienia kp.
	 * 
	 * @param listaPobranychPlatnosci
	 *            - lista z pobranymi splatami
	 */
	public void pokazDialogWystawKp(List<PobranaSplataPlatnosci> listaPobranychPlatnosci) {
		DialogFragment dialogFragment = new DialogWystawKp();

		Bundle args = new Bundle();
		// The split list must be a Serializable List implementation for this cast to succeed. The
		// currency symbol is added so the dialog can label amounts.
		args.putSerializable("listaSplat", (Serializable) listaPobranychPlatnosci);
		args.putString("walutaSymbol", getWalutaZKonfiguracji());

		dialogFragment.setArguments(args);
		dialogFragment.show(getSupportFragmentManager(), "wystawKp");
	}

	/**
	 * Ustawia stan windykacji
	 * 
	 * @param windykacjaStan
	 *            - stan windykacji
	 */
	@Override
	public void setStanWindykacji(WindykacjaStan windykacjaStan) {
		this.windykacjaStan = windykacjaStan;
	}

	/**
	 * Zwraca stan windykacji
	 * 
	 * @return - stan windykacji
	 */
	@Override
	public WindykacjaStan getStanWindykacji() {
		// Creates an empty state on demand, so callers never receive null even before onCreate has
		// set one.
		if (windykacjaStan == null) {
			windykacjaStan = new WindykacjaStan();
		}
		return windykacjaStan;
	}

	@Override
	public void wyswietlKlawiature(String tekstPoczatkowy, String nazwa, String tekstLewy, String tekstPrawy, int klawiaturaId) {
		// The system soft keyboard is kept hidden because input goes through the custom keypad
		// dialog.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// uruchamiamy dialog
		RodzajPodzialuFragment f = (RodzajPodzialuFragment) getSupportFragmentManager().findFragmentByTag(
				RODZAJ_PODZIALU_TAG);
		// The split-type fragment found by tag is handed to the keypad. It may be null when no
		// split type is shown.
		DialogFragment dialogFragment = new DialogKlawiatura(tekstPoczatkowy, f, nazwa, tekstLewy, tekstPrawy, klawiaturaId,
				mamyDwaPaneleWidoku);
		Bundle args = new Bundle();
		args.putString("walutaSymbol", getWalutaZKonfiguracji());
		dialogFragment.setArguments(args);
		dialogFragment.show(getSupportFragmentManager(), DIALOG_KLAWIATURA_TAG);
	}

	@Override
	public void zamknijKlawiature() {
		((DialogKlawiatura) getSupportFragmentManager().findFragmentByTag(DIALOG_KLAWIATURA_TAG)).dismiss();
	}

	@Override
	public void pokazSynchronizacjeDaneKlienta() {
		// Uruchomienie dialogu synchronizacji
		if (getSupportFragmentManager().findFragmentByTag(DIALOG_SYNCHRONIZACJA_TAG) == null) {
			// Marked before showing, so the reload after synchronization targets client data.
			typSynchro = DANE_KLIENTA_SYNCHRO;
			// The client-data fragment supplies the names of the blocks to synchronize, passed as
			// a serializable list.
			List<String> blokiSynchroStr = DaneKlientaFragment.getBlokiSynchroStr();
			DialogFragment dialogFragment = new DialogSynchronizacja();

			Bundle args = new Bundle();
			args.putSerializable("blokiSynchroList", (Serializable) blokiSynchroStr);

			dialogFragment.setArguments(args);
			dialogFragment.show(getSupportFragmentManager(), DIALOG_SYNCHRONIZACJA_TAG);
		}
	}

	@Override
	public void odswiezeniePoSynchronizacji() {
		// Because typSynchro is saved, the right branch is chosen even if the activity was
		// recreated during synchronization. A collection synchronization refreshes nothing.
		if (typSynchro == WINDYKACJA_SYNCHRO) {
			// po synchronizacji windykacji nic nie odswiezamy
		} else if (typSynchro == DANE_KLIENTA_SYNCHRO) {
			// Rebuilds the client-data fragment so it shows freshly synchronized values. In
			// single-pane mode no extra back-stack entry is added because one already exists.
			pokazDaneKlienta();
		} else {
			Log.w(TAG, "odswiezeniePoSynchronizacji, typSynchro poza wartosciami");
		}
	}

	/**
	 * metoda wywoływana po naciśnięciu przycisku 'anuluj' dialog sortowania
	 * splat.
	 */
	public void doNegativeClickDialogSortuj() {
		((WindykacjaDialogSortuj) getSupportFragmentManager().findFragmentByTag(DIALOG_SORTUJ_TAG)).dismiss();
	}

	/**
	 * Zwraca informacje według której kolumny sortowac płatności.
	 * 
	 * @return - SorterPlatnosciTyp - enum
	 */
	public SorterPlatnosciTyp getSorterPlatnosciTyp() {
		// Read from windykacjaStan, so the sort choice is saved and restored with the rest of the
		// state.
		return windykacjaStan.getSorterPlatnosciTyp();
	}

	/**
	 * Zwraca kolejność sortowania płatności.
	 * 
	 * @return - SorterPlatnosciKolejnosc - enum
	 */
	public SorterPlatnosciKolejnosc getSorterPlatnosciKolejnosc() {
		return windykacjaStan.getSorterPlatnosciKolejnosc();
	}

	@Override
	public Powiadomienie getPowiadomienie(BazaInterface baza, Context context) {
		// This screen supplies no notification.
		return null;
	}

	/**
	 * Chowa widok szukacza
	 */
	private void ukryjSzukacz() {
		View v = findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);
		// The search bar may be missing from the layout, so both helpers check for null before
		// changing visibility.
		if (v != null) {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Pokazuje widok szukacza
	 */
	private void pokazSzukacz() {
		View v = findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onWybranoKlientaListener(KlientInterface klient, boolean jedenKlient,
			boolean automatycznePrzejscie) {
		// Choosing a client with the same code as the route client switches back to it. Any other
		// client is shown as a preview. Both paths then rebuild the document view; the two boolean
		// flags are ignored.
		if (klient.isKlientOTymSamymKodzie(windykacjaStan.getKlientZTrasowki())) {
			windykacjaStan.ustawKlientaZTrasowki();
			pokazDokumnety();
		} else {
			windykacjaStan.ustawPodgladKlienta(klient);
			pokazDokumnety();
		}
	}

	@Override
	public List<Integer> getKodyZaznaczonychKlientow() {
		// Multi-selection is not used on this screen: no selected codes are reported and a
		// multiple-selection callback does nothing.
		return null;
	}

	@Override
	public void onWybranoWieluListener(List<KlientInterface> wybraniKlienci) {
	}

	@Override
	public String getNazwaKlasyDocelowej() {
		// No target class is named for client selection; the selection is handled in
		// onWybranoKlientaListener.
		return null;
	}

	/**
	 * Zwraca walutę KP z konfiguracji
	 * 
	 * @return - waluta KP
	 */
	private String getWalutaZKonfiguracji() {
		// Depends on walutyDAO created in onCreate, so it can only be called after onCreate.
		return walutyDAO.getWalutaSymbolZKonfiguracji();
	}

}
