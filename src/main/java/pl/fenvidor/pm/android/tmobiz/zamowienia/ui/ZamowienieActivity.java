/*
 * Runs the order-entry screen for one client and one supplier, with four tabs (offer, promotions,
 * basket, client) whose fragments go into a left pane and, on tablets, a right pane. onCreate
 * builds the database helpers, restores filters, flags and cached lists from the saved bundle or
 * the intent, then picks the supplier: one is used directly and several open a choice dialog.
 * Every ustawFragment method swaps a pane's fragment by detaching the current one and attaching or
 * adding one found by tag, and records that tag in aktywnyFragmentTag so a recreated phone layout
 * can bring it back. The fragments call back into the public methods to refilter the offer, open
 * dialogs, start synchronizations and read shared state such as filtr, klient, dostawca, the
 * nieCzytajOfertyZBazy flag and the cached index lists. After a synchronization,
 * odswiezeniePoSynchronizacji branches on typSynchro, which is set just before each
 * synchronization dialog is shown.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.dostawcy.DostawcaAdm;
import pl.fenvidor.pm.android.tmobiz.dostawcy.ui.DostawcyFragment;
import pl.fenvidor.pm.android.tmobiz.klienci.DaneKlientaSynchroInterface;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.DaneKlientaFragment;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.KlienciSzukaczActivity;
import pl.fenvidor.pm.android.tmobiz.oferta.FiltrOferty;
import pl.fenvidor.pm.android.tmobiz.oferta.OfertaAdm;
import pl.fenvidor.pm.android.tmobiz.oferta.OfertaKlienta;
import pl.fenvidor.pm.android.tmobiz.oferta.OfertyKlientaDAO;
import pl.fenvidor.pm.android.tmobiz.oferta.PodsumowanieKoszyka;
import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;
import pl.fenvidor.pm.android.tmobiz.oferta.SeekerOfert;
import pl.fenvidor.pm.android.tmobiz.oferta.SorterOfertEnum;
import pl.fenvidor.pm.android.tmobiz.oferta.SorterOfertKolejnoscEnum;
import pl.fenvidor.pm.android.tmobiz.opcje.ui.OpcjeActivity;
import pl.fenvidor.pm.android.tmobiz.promocje.FiltrPromocji;
import pl.fenvidor.pm.android.tmobiz.promocje.Promocja;
import pl.fenvidor.pm.android.tmobiz.promocje.PromocjaAdm;
import pl.fenvidor.pm.android.tmobiz.promocje.ui.DialogTypPromocji;
import pl.fenvidor.pm.android.tmobiz.promocje.ui.PromocjaPozycjaInterface;
import pl.fenvidor.pm.android.tmobiz.promocje.ui.PromocjeFragment;
import pl.fenvidor.pm.android.tmobiz.strategie.JednostkiMiary;
import pl.fenvidor.pm.android.tmobiz.strategie.SposobySortowania;
import pl.fenvidor.pm.android.tmobiz.strategie.StrategiaZmianyJednostki;
import pl.fenvidor.pm.android.tmobiz.trasowki.ui.TrasowkiActivity;
import pl.fenvidor.pm.android.tmobiz.ui.TradisTabManagerActivity;
import pl.fenvidor.pm.android.tmobiz.utils.DialogEditText;
import pl.fenvidor.pm.android.tmobiz.utils.DialogEditTextInterface;
import pl.fenvidor.pm.android.tmobiz.utils.DialogListaJedndokrotnyWybor;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.utils.WalutyDAO;
import pl.fenvidor.pm.android.tmobiz.utils.WyborOpcjiInterface;
import pl.fenvidor.pm.android.tmobiz.zamowienia.KoszykDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.KoszykHistoriaDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.SprzedazHistFragmentActivityInterface;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieDAO;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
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
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.utils.DBUtils;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

/**
 * Widok edycji nowego zamowienia
 */
public class ZamowienieActivity extends TradisTabManagerActivity implements
		Serializable, DostawcyFragment.OnWybranoDostawceListener,
		PromocjaFragmentActivityInterface,
		SynchronizacjaInterface,
		SprzedazHistFragmentActivityInterface,
		PowiadomieniaKafelkiInterface,
		DaneKlientaSynchroInterface

{

	static final int ACTIVITY_RESULT_SKAN_KODOW_KRESK = 4;
	/**
	 * Request code for the options screen; onActivityResult matches on it, whatever the result
	 * code, to refresh the default unit and sorting and to refilter the offer.
	 */
	public static final int ACTIVITY_RESULT_OPCJE = 5;
	static final int ACTIVITY_ODSWIEZENIE_CENNIKA = 6;

	/**
	 * Possible values of typSynchro, telling odswiezeniePoSynchronizacji which kind of
	 * synchronization dialog was opened last.
	 */
	private static final int DANE_KLIENTA_SYNCHRO = 1;
	private static final int CENNIK_SYNCHRO = 2;

	/**
	 * Tab positions; inicjujKlientaDostawce stores one of them in aktualnyTab, which onCreate
	 * passes to setCurrentTab when there is no saved state.
	 */
	private static final int OFERTA_TAB = 0;
	private static final int PROMOCJE_TAB = 1;
	private static final int KOSZYK_TAB = 2;
	private static final int KLIENT_TAB = 3;

	private static final long serialVersionUID = -4684124794917108453L;

	/** nazwa kalsy uzywana do logowania */
	@SuppressWarnings("unused")
	private static final String TAG = "ZamowienieActivity";

	/**
	 * Dialog tags; onSaveInstanceState looks dialogs up by these tags and dismisses them before
	 * saving, and the doNegativeClick handlers find them the same way.
	 */
	public static final String DIALOG_NIEPUSTY_KOSZYK_TAG = "dialogNiepustyKoszyk";
	public static final String DIALOG_SORTUJ_TAG = "dialogSortuj";

	/**
	 * Tag of the synchronization summary dialog; onPositiveClickDialogPodsumowanie finds the
	 * dialog by this tag to dismiss it.
	 */
	public static final String dialogPodsumowanieSynch = "DIALOG_PODSUMOWANIE_SYNCHRONIZACJI";
	/**
	 * Both pokazSynchronizacje methods check this tag first, so only one synchronization dialog is
	 * open at a time; showDialogPodsumowanieSynchronizacji ends and closes it when a summary is
	 * shown.
	 */
	private static final String DIALOG_SYNCHRONIZACJA_TAG = "dialogSynchronizacja";
	private static final String DIALOG_TYP_PROMOCJI_TAG = "dialogTypPromocjiTag";

	/**
	 * Tag fragmentu potomnego koszyka - nadawany przez funkcje setupTab
	 */
	public static final String KOSZYK_TAG = "koszyk";
	/**
	 * Tags for the main fragments in the left pane; the _PRAWY variants below mark the same kind
	 * of fragment placed in the right pane, so the two copies are separate instances found under
	 * different tags.
	 */
	public static final String OFERTA_TAG = "oferta";
	public static final String KLIENT_TAG = "klienci";
	public static final String PROMOCJE_TAG = "promocje";

	public static final String KOSZYK_TAG_PRAWY = "koszykP";
	public static final String OFERTA_TAG_PRAWY = "ofertaP";
	public static final String KLIENT_TAG_PRAWY = "klienciP";

	public static final String DANE_KLIENTA_FRAGMENT_TAG = "daneKlientaFrag";
	public static final String DANE_KLIENTA_FRAGMENT_TAG_PRAWY = "daneKlientaFragP";
	public static final String KLIENCI_SZUKACZ_FRAGMENT_TAG = "klienciSzukaczFragment";
	public static final String KLIENCI_SZUKACZ_FRAGMENT_TAG_PRAWY = "klienciSzukaczFragmentP";
	/**
	 * Same string as PROMOCJE_TOWARU_TAG, and likewise for the right-pane pair, so a lookup with
	 * either constant returns the same fragment.
	 */
	public static final String PROMOCJA_POZYCJE_FRAGMENT_TAG = "promocjeFrag";
	public static final String PROMOCJA_POZYCJE_FRAGMENT_TAG_PRAWY = "promocjeFragP";
	public static final String SZCZEGOLY__TOW_FRAGMENT_TAG = "szczegolyTowFragment";
	public static final String SZCZEGOLY__TOW_FRAGMENT_TAG_PRAWY = "szczegolyTowFragmentP";

	public static final String FILTRY_FRAGMENT_TAG = "filtryOfertyFragment";
	public static final String FILTRY_FRAGMENT_TAG_PRAWY = "filtryOfertyFragmentP";

	public static final String PROMOCJE_TOWARU_TAG = "promocjeFrag";
	public static final String PROMOCJE_TOWARU_TAG_PRAWY = "promocjeFragP";

	public static final String PROMOCJE_TAG_PRAWY = "promocjeP";

	public static final String DOSTAWCA_TAG = "dostawcy";
	public static final String DOSTAWCA_TAG_PRAWY = "dostawcyP";

	/**
	 * Bundle key for aktywnyFragmentTag, which onCreate uses to decide whether a side fragment
	 * must be re-attached on a phone.
	 */
	private static final String KLUCZ_AKTYWNY_FRAGMENT_TAG = "kluczAktywnyFragmentTag";

	private static final String SPRZEDAZ_HISTORYCZNA_FRAGMENT_TAG = "sprzedazHistorycznaFragmentTag";
	private static final String SPRZEDAZ_HISTORYCZNA_FRAGMENT_TAG_PRAWY = "sprzedazHistorycznaFragmentTagP";

	/**
	 * Bundle keys for typSynchro and the default unit of measure; onCreate falls back to
	 * CENNIK_SYNCHRO and to the configured unit when they are absent.
	 */
	private static final String KLUCZ_TYP_SYNCHRO = "kluczTypSynchro";

	private static final String KLUCZ_JEDNOSTKA_MIARY = "kluczJednostkaMiary";

	public static final String DIALOG_KLAWIATURA_TAG = "dialogKlawiatura";
	public static final String DIALOG_WYBOR_JEDNOSTKI_TAG = "dialogWyborJednostki";
	public static final String DIALOG_ILOSC_PAKIETOW_TAG = "dialogIloscPakietow";

	private static final int ACTIVITY_RESULT_WYBOR_DST_KH = 3;

	/**
	 * Bundle key for ustawSortowanieDomyslne, so a choice to keep the current sorting survives
	 * recreation.
	 */
	private static final String KLUCZ_SORTOWANIE_DOMYSLNE = "kluczSortowanieDomyslne";

	static final int ACTIVITY_RESULT_NAGLOWEK_ZAMOWIENIA = 2;

	public static final int ZAPIS_ZAM_RESULT_OK_OFERTA = 10;
	public static final int ZAPIS_ZAM_RESULT_OK_HISTZAM = 11;
	public static final int ZAPIS_ZAM_RESULT_OK_WYSLIJ = 12;
	public static final int ZAPIS_ZAM_RESULT_OK_KLIENT = 13;
	public static final int ZAPIS_ZAM_RESULT_OK_TRASOWKI = 14;

	/**
	 * Database handle taken from the application object in onCreate and shared by every DAO and
	 * Adm helper created there.
	 */
	private BazaInterface baza;

	/**
	 * Selected supplier; together with klient it keys the offer, basket summary, currency and
	 * price-list lookups. After inicjujKlientaDostawce it stays null when the client has no
	 * suppliers, and also when there are several, in which case a choice dialog is shown.
	 */
	private Dostawca dostawca;

	/** uchwyt do obiektuprzechowującego encje klienta */
	private KlientInterface klient;

	Bundle args;

	/**
	 * uchwyt do obiektu przechowującego listę pozycji zapisywanych w aktualnym
	 * koszyku
	 */
	private KoszykDAO koszykDAO;

	/**
	 * uchwyt do obiektu przechowującegor detale zamówienia (id, data, etc)
	 */
	private ZamowienieDAO zamowienieDao;

	/** feltr pozycji na liście produktów */
	private FiltrOferty filtr;

	/** id edytowanegu zamówienia */
	private long idEdytowanegoZamowienia;

	/**
	 * True when the intent asks to edit an existing order; idEdytowanegoZamowienia then holds its
	 * id and ustawOpisStanyFiltru shows the edit line and the end-edit button.
	 * zakonczTrybEdycjiZamowienia clears both.
	 */
	private boolean edycjaZamowienia;

	/** uchwyt do szukacza towarów */
	private SeekerOfert seekerOfert;

	/** lista dostawcow klienta */
	private List<Dostawca> dostawcyDostepni;

	private OfertaAdm ofertaAdm;

	private PromocjaAdm promoAdm;

	private KoszykHistoriaDAO koszykHistoriaDAO;

	/**
	 * Shared with the offer fragment through the getter and setter. Each path that changes what
	 * the offer shows (supplier change, options result, price-list synchronization, narrowing to a
	 * promotion, leaving the basket-only view) sets it to false before refiltering; onCreate
	 * replaces the initial true with the saved value or false.
	 */
	private boolean nieCzytajOfertyZBazy = true;

	/**
	 * Tab opened on first creation; only inicjujKlientaDostawce changes it, so it stays at
	 * OFERTA_TAB unless exactly one supplier is found.
	 */
	private int aktualnyTab = 0;

	/** Czy w wysiezlonej liscie oferty tylko jeden klient */
	private boolean jedenKlient = false;

	/**
	 * Route-list task from the intent extra "czynnosc", or null; it picks the promotions tab for
	 * promotion tasks, decides whether leaving the order reopens the route list, and is handed to
	 * a newly added basket fragment.
	 */
	private Czynnosc czynnoscZTrasowki = null;

	/** uchwist do tekspu symbolu waluty */
	private String walutaSymbol;

	/**
	 * Source of the configuration parameters for the default unit of measure and the default offer
	 * sorting.
	 */
	private KonfiguracjaDAO konfiguracja;

	/**
	 * Lists kept on the activity so they survive recreation through the saved bundle; oferta and
	 * towaryWPromocji are read and replaced by fragments through getters and setters, and the two
	 * index lists back indeksJestPromPakiet and indeksZCentrumDystrybucji. They are put into the
	 * bundle cast to Serializable, so any list assigned here must be serializable, as ArrayList
	 * is.
	 */
	private List<PozycjaOfertyInterface> oferta = null;
	private List<PromocjaPozycjaInterface> towaryWPromocji = null;
	private List<String> indeksyTowarowPromoPakiet = null;
	private List<String> indeksyTowarowCentrumDystrybucji = null;

	/**
	 * Tag passed to the most recent ustawFragment call; saved and restored, and set to an empty
	 * string when no saved value exists.
	 */
	private String aktywnyFragmentTag;

	/**
	 * Set just before a synchronization dialog is shown and read when odswiezeniePoSynchronizacji
	 * is called back; saved so a recreated activity still routes the callback correctly.
	 */
	private int typSynchro;
	/**
	 * Taken from the intent extra "przepisanieZamowieniaDoKoszyka"; when true, zakonczZamowienie
	 * only finishes and opens no other screen.
	 */
	private boolean zamowieniePrzepisanieBraki;
	/**
	 * Decided once in onCreate; callers use it to choose the left or right container, and a phone
	 * layout adds filter, detail and history transactions to the back stack.
	 */
	private boolean jestTablet;
	private OfertyKlientaDAO ofertyKlientaDAO;
	private FiltrPromocji filtrPromocji;
	private WalutyDAO walutyDAO;
	private boolean sortowanieZDialogu;
	private JednostkiMiary domyslnaJednostkaMiary;
	/**
	 * When false, ustawDomyslnySposobSortowaniaOferty leaves the filter's sorting untouched; true
	 * on first creation and carried across recreation.
	 */
	private boolean ustawSortowanieDomyslne;

	private Formatowanie formatowanie;

	/**
	 * Set to true when the offer is narrowed to one promotion by
	 * ustawFragmentOdfiltrowanejPromocji; saved, and readable and resettable by fragments through
	 * the accessors.
	 */
	private boolean ofertaZPromocji;

	private static final String kluczFiltrPromocji = "kluczFiltrPromocji";

	private static final String kluczOfertaZPromocji = "ofertaZPromocji";

	private static final String kluczSortowanieZDialogu = "kluczSortowanieZDialogu";

	private static final String KLUCZ_NIE_CZYTAJ_OFERTY_Z_BAZY = "nieCzytajOfertyZBazy";

	private static final String KLUCZ_TOWARY_W_PROMOCJI = "kluczTowaryWPromocji";

	private static final String KLUCZ_OFERTA = "kluczOferta";

	private static final String KLUCZ_INDEKSY_TOWARY_PROMO_PAKIET = "indeksyTowaryPromoPakiet";

	private static final String KLUCZ_INDEKSY_TOWARY_CENTRUM_DYSTRYBUCJI = "indeksyTowaryCentrumDystrybucji";

	// objekty GUI
	View klientTab;

	View promocjeTab;

	View dostawcaTab;

	View koszykTab;

	View ofertaTab;

	/**
	 * Builds the helpers, restores state, selects the supplier, sets up the tabs and their click
	 * listeners, and finally applies the default sorting. The order matters: restoration needs the
	 * helpers and klient, the currency and index lists need the supplier, and the sorting needs
	 * filtr.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("tmp_tag", "onCreate poczatek");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zamowienie);

		// All helpers share one database handle and must exist before the restoration steps below,
		// which query promoAdm and konfiguracja.
		baza = ((PmApplicationInterface) this.getApplication()).getBaza();
		ofertaAdm = new OfertaAdm(this, baza);
		promoAdm = new PromocjaAdm(baza);
		zamowienieDao = new ZamowienieDAO(this, baza);
		setKoszykDAO(new KoszykDAO(this, baza));
		ofertyKlientaDAO = new OfertyKlientaDAO(baza);
		walutyDAO = new WalutyDAO(baza, this);
		konfiguracja = new KonfiguracjaDAO(baza);
		formatowanie = new Formatowanie(this);

		// The client comes from the intent extra "kh"; the intent must carry extras, since
		// getExtras() is dereferenced here and again for "jedenKlient" and, when editing,
		// "idEdytowanegoZamowienia".
		klient = (KlientInterface) getIntent().getExtras().getSerializable(
				"kh");

		// The route-list task read here is replaced by the saved value further down whenever a
		// saved bundle exists.
		Bundle args = getIntent().getExtras();
		if (args != null && args.containsKey("czynnosc"))
			czynnoscZTrasowki = (Czynnosc) args.getSerializable("czynnosc");

		// Each block below prefers the saved bundle and otherwise uses a fresh default or a
		// database query, so a recreated activity keeps its filters, flags and cached lists
		// without querying again.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(kluczFiltrPromocji))
			filtrPromocji = (FiltrPromocji) savedInstanceState
					.getSerializable(kluczFiltrPromocji);
		else
			filtrPromocji = new FiltrPromocji();

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(kluczSortowanieZDialogu))
			sortowanieZDialogu = savedInstanceState
					.getBoolean(kluczSortowanieZDialogu);
		else
			sortowanieZDialogu = false;

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(kluczOfertaZPromocji))
			ofertaZPromocji = savedInstanceState
					.getBoolean(kluczOfertaZPromocji);
		else
			ofertaZPromocji = false;

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KLUCZ_AKTYWNY_FRAGMENT_TAG))
			aktywnyFragmentTag = savedInstanceState
					.getString(KLUCZ_AKTYWNY_FRAGMENT_TAG);
		else
			aktywnyFragmentTag = "";

		// Defaulting to CENNIK_SYNCHRO means a synchronization callback that arrives without an
		// earlier dialog is handled as a price-list refresh.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KLUCZ_TYP_SYNCHRO))
			typSynchro = savedInstanceState.getInt(KLUCZ_TYP_SYNCHRO);
		else
			typSynchro = CENNIK_SYNCHRO;

		// On first creation the unit comes from the configuration parameter
		// domyslna_jednostka_miary through JednostkiMiary.find; after that the saved value is
		// used.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KLUCZ_JEDNOSTKA_MIARY))
			domyslnaJednostkaMiary = (JednostkiMiary) savedInstanceState
					.getSerializable(KLUCZ_JEDNOSTKA_MIARY);
		else
			domyslnaJednostkaMiary = JednostkiMiary.find(konfiguracja
					.getParametr("domyslna_jednostka_miary"));

		// Promo-package indexes are looked up by client code only, so this step needs klient from
		// the intent and must stay after it.
		if (savedInstanceState != null
				&& savedInstanceState
						.containsKey(KLUCZ_INDEKSY_TOWARY_PROMO_PAKIET))
			indeksyTowarowPromoPakiet = (ArrayList<String>) savedInstanceState
					.getSerializable(KLUCZ_INDEKSY_TOWARY_PROMO_PAKIET);
		else
			indeksyTowarowPromoPakiet = promoAdm
					.getIndeksyTowarowPromoPakiet(klient.getKod());

		// Without a saved value the flag is false, so the offer fragment is not told to skip
		// reading the offer.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KLUCZ_NIE_CZYTAJ_OFERTY_Z_BAZY))
			nieCzytajOfertyZBazy = savedInstanceState
					.getBoolean(KLUCZ_NIE_CZYTAJ_OFERTY_Z_BAZY);
		else
			nieCzytajOfertyZBazy = false;

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KLUCZ_TOWARY_W_PROMOCJI))
			towaryWPromocji = (ArrayList<PromocjaPozycjaInterface>) savedInstanceState
					.getSerializable(KLUCZ_TOWARY_W_PROMOCJI);
		else
			towaryWPromocji = new ArrayList<PromocjaPozycjaInterface>();

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KLUCZ_SORTOWANIE_DOMYSLNE))
			ustawSortowanieDomyslne = savedInstanceState
					.getBoolean(KLUCZ_SORTOWANIE_DOMYSLNE);
		else
			ustawSortowanieDomyslne = true;

		// On recreation the saved client, filter, supplier, flags, task and offer list replace
		// what was read from the intent; the saved "czynnosc" is applied even when it is null,
		// because onSaveInstanceState always writes that key.
		if (savedInstanceState != null) {
			setKlient((KlientInterface) savedInstanceState
					.getSerializable("klient"));
			setFiltr((FiltrOferty) savedInstanceState
					.getSerializable("filtry"));
			setDostawca((Dostawca) savedInstanceState
					.getSerializable("dostawca"));
			jedenKlient = (boolean) savedInstanceState
					.getBoolean("jedenKlient");
			czynnoscZTrasowki = (Czynnosc) savedInstanceState
					.getSerializable("czynnosc");
			oferta = (ArrayList<PozycjaOfertyInterface>) savedInstanceState
					.getSerializable(KLUCZ_OFERTA);
		}

		// initTabs from the base class runs after the state above is restored and before the
		// filter is set again below.
		initTabs();

		// The filter is set again after initTabs: from the saved bundle, or as a new FiltrOferty
		// on first creation, which the next line and the sorting step depend on.
		if (savedInstanceState != null)
			setFiltr((FiltrOferty) savedInstanceState
					.getSerializable("filtry"));
		else
			setFiltr(new FiltrOferty());

		// The filter starts without an order code on every creation, restored or not.
		filtr.setKodZamowienia(null);

		koszykHistoriaDAO = new KoszykHistoriaDAO(this, baza);

		// The intent value replaces the one just restored from the bundle.
		jedenKlient = getIntent().getExtras().getBoolean("jedenKlient");

		edycjaZamowienia = getIntent().getBooleanExtra("edycjaZamowienia",
				false);
		zamowieniePrzepisanieBraki = getIntent().getBooleanExtra(
				"przepisanieZamowieniaDoKoszyka", false);

		// A supplier passed in the intent skips the lookup; without one, inicjujKlientaDostawce
		// runs on every creation, also after recreation, and first resets the supplier restored
		// above.
		Dostawca tmp_dostawca = null;
		if (getIntent().hasExtra("dostawca"))
			tmp_dostawca = (Dostawca) getIntent().getExtras().getSerializable("dostawca");

		if (tmp_dostawca != null)
			dostawca = tmp_dostawca;
		else
			inicjujKlientaDostawce();

		// The currency symbol depends on both client and supplier, so it is read only after the
		// supplier is settled; odswiezPoWyborzeDostawcy reads it again.
		walutaSymbol = getWalutaSymbolZOferty();

		// Distribution-centre indexes also depend on the supplier, hence their place after the
		// supplier lookup.
		if (savedInstanceState != null
				&& savedInstanceState
						.containsKey(KLUCZ_INDEKSY_TOWARY_CENTRUM_DYSTRYBUCJI))
			indeksyTowarowCentrumDystrybucji = (ArrayList<String>) savedInstanceState
					.getSerializable(KLUCZ_INDEKSY_TOWARY_CENTRUM_DYSTRYBUCJI);
		else
			indeksyTowarowCentrumDystrybucji = ofertaAdm
					.getIndeksyTowarowCentrumDystrybucji(klient, dostawca);

		// Runs after walutaSymbol is set, because the credit-limit warning text formats the
		// overrun with that symbol.
		ustawWidocznosciAlertow();

		// sprawdzenie czy w widoku jest widoczny FrameLayout o ID content_right,
		// jesli jest to wiadomo, ze jestesmy na tablecie
		View prawyPanel = findViewById(R.id.frame_content_right);
		// A right pane that exists but is not VISIBLE still counts as a phone layout.
		setJestTablet(prawyPanel != null
				&& prawyPanel.getVisibility() == View.VISIBLE);
		Log.d("zamAct", "ustawienie jesttablet: " + jestTablet);
		if (jestTablet)
			System.out.println("jesttablet");
		else
			System.out.println("nie ejste tablet");

		// The restored tag is kept aside and written back after the four setupTab calls, so the
		// fragment check below sees the value from the saved bundle.
		String tmp_aktywny_fargment = aktywnyFragmentTag;

		// These calls fix the tab order Oferta, Promocje, Koszyk, Klient; the listeners below and
		// performClickKoszykTab find tabs by counting back from getIloscTabow() in this order.
		setupTab(OFERTA_TAG, "Oferta", R.drawable.oferta);
		setupTab(PROMOCJE_TAG, "Promocje", R.drawable.tab_promocje);
		setupTab(KOSZYK_TAG, "Koszyk",
				pl.fenvidor.pm.base.android.R.drawable.zamowienia);
		setupTab(KLIENT_TAG, "Klient", R.drawable.klienci);
		aktywnyFragmentTag = tmp_aktywny_fargment;

		// The id is read only in edit mode; otherwise it keeps 0.
		if (edycjaZamowienia)
			idEdytowanegoZamowienia = getIntent().getExtras().getLong(
					"idEdytowanegoZamowienia");

		// A recreated activity returns to the tab saved under "tab"; a new one opens aktualnyTab,
		// which is the promotions tab only for a single supplier and a promotion task.
		if (savedInstanceState != null)
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		else
			mTabHost.setCurrentTab(aktualnyTab);

		// On a phone, a restored tag other than the offer and client-data tags names a side
		// fragment; if a different fragment sits in the left pane, it is detached and the tagged
		// one attached, and the transaction is run at once so later lookups by id see the result.
		Fragment aktualny = getSupportFragmentManager().findFragmentByTag(
				aktywnyFragmentTag);
		Fragment f = null;

		if (aktywnyFragmentTag != null && !aktywnyFragmentTag.equals("")
				&& !isFragmentGlownyTag(aktywnyFragmentTag) && !jestTablet) {

			f = getSupportFragmentManager().findFragmentById(
					R.id.frame_content_left);

			Log.d("Fragmenty", "onCreate, 2");
			if (f != null && aktualny != null) {
				Log.d("Fragmenty", "onCreate, 3");
				if (!aktywnyFragmentTag.equals(f.getTag())) {
					Log.d("Fragmenty", "onCreate, 4");

					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					ft.detach(f);
					ft.attach(aktualny);
					ft.commitAllowingStateLoss();
					getSupportFragmentManager().executePendingTransactions();
				}
			}
		}

		if (f != null)
			Log.d("Fragmenty", "onCreate, aktwynyFragmentTag: "
					+ aktywnyFragmentTag + "   f.tag: " + f.getTag());

		else
			Log.d("Fragmenty", "onCreate, aktwynyFragmentTag: "
					+ aktywnyFragmentTag + "   f: null");

		// Used as the base for tab offsets: -1 Klient, -2 Koszyk, -3 Promocje, -4 Oferta, when
		// these four tabs are the last ones.
		int liczbaElementow = this.getIloscTabow();

		// Each listener switches the tab, flushes pending transactions so findFragmentById
		// reflects the switch, then installs the matching fragment only if the pane does not
		// already hold one of that class. On a tablet no listener is set on the client tab.
		if (jestTablet) {

			// On a tablet the basket goes into the right pane under its _PRAWY tag.
			mTabHost.getTabWidget().getChildTabViewAt(liczbaElementow - 2)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mTabHost.setCurrentTabByTag(KOSZYK_TAG);
							getSupportFragmentManager()
									.executePendingTransactions();

							if (!(getSupportFragmentManager().findFragmentById(
									R.id.frame_content_right) instanceof KoszykFragment))
								ustawFragmentKoszyka(R.id.frame_content_right,
										KOSZYK_TAG_PRAWY);

						}
					});

			mTabHost.getTabWidget().getChildTabViewAt(liczbaElementow - 3)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Clearing the exact index drops any narrowing to one product left by
							// pokazPromocjeTowaru, so this tab shows all of the client's
							// promotions.
							filtrPromocji.setIndeksSzukanyDokladnie(null);
							mTabHost.setCurrentTabByTag(PROMOCJE_TAG);
							getSupportFragmentManager()
									.executePendingTransactions();

							if (!(getSupportFragmentManager().findFragmentById(
									R.id.frame_content_right) instanceof PromocjeFragment))
								ustawFragmentPromocjeKlienta(
										R.id.frame_content_right,
										PROMOCJE_TAG_PRAWY);
						}

					});

			mTabHost.getTabWidget().getChildTabViewAt(liczbaElementow - 4)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Returning from the basket-only view: the basket filter is turned off
							// and the offer is marked for refiltering through nieCzytajOfertyZBazy
							// before the tab switches.
							if (getFiltr().isKoszyk()) {
								getFiltr().setKoszyk(false);
								setNieCzytajOfertyZBazy(false);
							}

							mTabHost.setCurrentTabByTag(OFERTA_TAG);
							getSupportFragmentManager()
									.executePendingTransactions();

							if (!(getSupportFragmentManager().findFragmentById(
									R.id.frame_content_left) instanceof OfertaFragment))
								ustawFragmentOferty(R.id.frame_content_left,
										OFERTA_TAG);
							// On a tablet the offer tab also brings the filter panel into the
							// right pane.
							if (!(getSupportFragmentManager().findFragmentById(
									R.id.frame_content_right) instanceof FiltrOfertyFragment))
								ustawFragmentFiltrow(R.id.frame_content_right,
										FILTRY_FRAGMENT_TAG_PRAWY);

						}
					});

		} else {
			// On a phone every tab uses the left pane, and the client tab gets a listener that
			// places the client-data fragment.
			mTabHost.getTabWidget().getChildTabViewAt(liczbaElementow - 1)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mTabHost.setCurrentTabByTag(KLIENT_TAG);
							getSupportFragmentManager()
									.executePendingTransactions();

							if (!(getSupportFragmentManager().findFragmentById(
									R.id.frame_content_left) instanceof DaneKlientaFragment))
								ustawFragmentDaneKlienta(
										R.id.frame_content_left,
										DANE_KLIENTA_FRAGMENT_TAG);

						}
					});

			mTabHost.getTabWidget().getChildTabViewAt(liczbaElementow - 2)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mTabHost.setCurrentTabByTag(KOSZYK_TAG);
							getSupportFragmentManager()
									.executePendingTransactions();

							if (!(getSupportFragmentManager().findFragmentById(
									R.id.frame_content_left) instanceof KoszykFragment))
								ustawFragmentKoszyka(R.id.frame_content_left,
										KOSZYK_TAG);

						}
					});

			mTabHost.getTabWidget().getChildTabViewAt(liczbaElementow - 3)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							filtrPromocji.setIndeksSzukanyDokladnie(null);
							mTabHost.setCurrentTabByTag(PROMOCJE_TAG);
							getSupportFragmentManager()
									.executePendingTransactions();

							if (!(getSupportFragmentManager().findFragmentById(
									R.id.frame_content_left) instanceof PromocjeFragment))
								ustawFragmentPromocjeKlienta(
										R.id.frame_content_left,
										PROMOCJE_TAG);
						}

					});

			mTabHost.getTabWidget().getChildTabViewAt(liczbaElementow - 4)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (getFiltr().isKoszyk()) {
								getFiltr().setKoszyk(false);
								setNieCzytajOfertyZBazy(false);
							}

							mTabHost.setCurrentTabByTag(OFERTA_TAG);
							getSupportFragmentManager()
									.executePendingTransactions();

							if (!(getSupportFragmentManager().findFragmentById(
									R.id.frame_content_left) instanceof OfertaFragment))
								ustawFragmentOferty(R.id.frame_content_left,
										OFERTA_TAG);
						}
					});

		}

		// Runs last because it writes the sorting into filtr, which is set only after initTabs.
		ustawDomyslnySposobSortowaniaOferty();
		Log.d("tmp_tag", "onCreate koniec");

	}

	/**
	 * Pobiera symbol waluty
	 */
	private String getWalutaSymbolZOferty() {
		// Depends on both client and supplier, so it must be called again whenever the supplier
		// changes.
		return walutyDAO.getWalutaSymbolZOferty(klient, dostawca);
	}

	/**
	 * Refreshes data that depends on the supplier (distribution-centre indexes and currency),
	 * then, only if the offer fragment exists, marks it for refiltering, refilters it and updates
	 * the price-list button and the alerts.
	 */
	public void odswiezPoWyborzeDostawcy() {
		Log.d("ZamowienieActivity", "odswiezPoWyborzeDostawcy");

		indeksyTowarowCentrumDystrybucji = ofertaAdm
				.getIndeksyTowarowCentrumDystrybucji(klient, dostawca);

		walutaSymbol = getWalutaSymbolZOferty();

		Fragment f = getSupportFragmentManager().findFragmentByTag(
				ZamowienieActivity.OFERTA_TAG);
		if (f instanceof OfertaFragment) {

			setNieCzytajOfertyZBazy(false);

			((OfertaFragment) f).filtrujOferte();

			ustawWidocznoscPrzyciskuOdswiezeniaCennika();
			ustawWidocznosciAlertow();
		}
		// As with a single supplier, a promotion task from the route list opens on the promotions tab.
		if (czynnoscZTrasowki != null && czynnoscZTrasowki.toPromocja())
			mTabHost.setCurrentTabByTag(PROMOCJE_TAG);

	}

	/**
	 * True for the offer and client-data tags in either pane; onCreate treats every other restored
	 * tag as a side fragment to be re-attached on a phone.
	 */
	private boolean isFragmentGlownyTag(String aktywnyFragmentTag2) {
		return DANE_KLIENTA_FRAGMENT_TAG_PRAWY.equals(aktywnyFragmentTag2)
				|| OFERTA_TAG_PRAWY.equals(aktywnyFragmentTag2)
				|| OFERTA_TAG_PRAWY.equals(aktywnyFragmentTag2)
				|| DANE_KLIENTA_FRAGMENT_TAG_PRAWY
						.equals(aktywnyFragmentTag2)
				|| DANE_KLIENTA_FRAGMENT_TAG.equals(aktywnyFragmentTag2)
				|| OFERTA_TAG.equals(aktywnyFragmentTag2)
				|| OFERTA_TAG.equals(aktywnyFragmentTag2)
				|| DANE_KLIENTA_FRAGMENT_TAG.equals(aktywnyFragmentTag2);
	}

	/**
	 * The refresh panel is hidden only when the offer is current and is not a supplier offer; in
	 * every other case it shows, and its button starts a price-list synchronization. The click
	 * listener is set again on each call.
	 */
	public void ustawWidocznoscPrzyciskuOdswiezeniaCennika() {
		boolean isOfertaAktualna = isOfertaAktualna();
		boolean isOfertaNaPh = isOfertaNaPh();
		LinearLayout linearLayoutOdswiezanieCennika = (LinearLayout) findViewById(R.id.zamowienie_LinearLayoutOdswiezCennik);
		linearLayoutOdswiezanieCennika
				.setVisibility(isOfertaAktualna && !isOfertaNaPh ? View.GONE
						: View.VISIBLE);

		Button zamowienieButtonOdswiezCennik = (Button) findViewById(R.id.zamowienie_buttonOdswiezCennik);
		zamowienieButtonOdswiezCennik.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pokazSynchronizacjeCennikKlienta();
			}
		});
	}

	/**
	 * Sets four warnings: blocked client, stale offer, supplier offer and credit limit. Each of
	 * the first three reads a fresh flag, and an offer lookup that fails counts as a stale,
	 * non-supplier offer.
	 */
	public void ustawWidocznosciAlertow() {
		TextView warnKlientZablokowany = (TextView) findViewById(R.id.zamowienie_warn_klient_zablokowany);
		boolean isKlientZablokowany = this.getKlient().isZablokowany();
		Log.d("ZamowienieActivity", "ustawWidocznosciAlertow isKlientZablokowany="
				+ isKlientZablokowany);
		warnKlientZablokowany
				.setVisibility(isKlientZablokowany ? View.VISIBLE : View.GONE);

		TextView warnOfertaNieaktualna = (TextView) findViewById(R.id.zamowienie_warn_oferta_nieaktualna);
		warnOfertaNieaktualna
				.setVisibility(!isOfertaAktualna() ? View.VISIBLE : View.GONE);

		TextView warnOfertaNaPh = (TextView) findViewById(R.id.zamowienie_warn_oferta_ph);
		boolean isOfertaNaPh = isOfertaNaPh();
		Log.d("ZamowienieActivity", "ustawWidocznosciAlertow isOfertaNaPh="
				+ isOfertaNaPh);
		warnOfertaNaPh.setVisibility(!isOfertaNaPh ? View.GONE : View.VISIBLE);

		// A database error is only printed; the basket value is then taken as 0, which hides the
		// limit warning whenever the remaining limit is not negative.
		PodsumowanieKoszyka podsumowanie = null;
		try {
			podsumowanie = ofertaAdm.getPodsumowanieKoszyka(klient, dostawca);
		} catch (BazaSqlException bsqle) {
			bsqle.printStackTrace();
		}

		ustawKomunikatPrzekroczonoLimit(podsumowanie != null ? podsumowanie
				.getWartoscNetto() : 0);

	}

	/**
	 * A null or negative limit means no limit, and the warning is hidden; otherwise the overrun is
	 * the order's net value minus the remaining limit and is shown only when positive and the
	 * client is not blocked.
	 */
	public void ustawKomunikatPrzekroczonoLimit(double wartoscNettoZamowienia) {
		TextView warnPrzekroczonoLimit = (TextView) findViewById(R.id.zamowienie_warn_przekroczono_limit);

		if (this.getKlient().getLimit() == null
				|| this.getKlient().getLimit() < 0) {
			warnPrzekroczonoLimit.setVisibility(View.GONE);
		} else {
			// Example: a net value of 1200 against a remaining limit of 1000 gives 200, shown with
			// the currency symbol; 900 against 1000 gives -100 and hides the warning. The text is
			// set even when the view stays hidden.
			double roznica = wartoscNettoZamowienia
					- this.getKlient().getLimitDoWykorzystania();

			warnPrzekroczonoLimit
					.setVisibility(this.getKlient().isZablokowany()
							|| roznica <= 0 ? View.GONE : View.VISIBLE);
			warnPrzekroczonoLimit.setText(String.format(
					this.getResources().getString(
							R.string.zam_warn_przekroczono_limit), formatowanie
							.doubleToKwotaStrZWaluta(roznica, walutaSymbol)));
		}

	}

	/**
	 * Applies the same rule as ustawKomunikatPrzekroczonoLimit, but reads the basket summary
	 * itself and returns the result; it is false with no limit, a negative limit or a blocked
	 * client, and a failed read counts as a net value of 0.
	 */
	public boolean przekroczonoLimit() {
		boolean wynik = false;
		if (this.getKlient().getLimit() != null
				&& !(this.getKlient().getLimit() < 0)) {
			PodsumowanieKoszyka podsumowanie = null;
			try {
				podsumowanie = ofertaAdm.getPodsumowanieKoszyka(klient,
						dostawca);
			} catch (BazaSqlException bsqle) {
				bsqle.printStackTrace();
			}

			double roznica = (podsumowanie != null ? podsumowanie
					.getWartoscNetto() : 0)
					- this.getKlient().getLimitDoWykorzystania();
			wynik = !this.getKlient().isZablokowany() && roznica > 0;
		}
		return wynik;
	}

	/**
	 * Does nothing unless all three views are in the layout. The text joins an edit line and the
	 * filter description, and the panel shows when either part is present; editing order 57 with a
	 * cleared filter shows only the edit line and the end-edit button.
	 */
	public void ustawOpisStanyFiltru() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.zamowienie_LinearLayoutStanFiltra);
		TextView tvStanFiltra = (TextView) findViewById(R.id.zamowienie_TextViewStanFiltra);
		ImageButton zakonczEdycjeZamowieniaBtn = (ImageButton) findViewById(R.id.zamowienie_ImageButtonZakonczEdycjeZamowienia);
		if (linearLayout != null && tvStanFiltra != null
				&& zakonczEdycjeZamowieniaBtn != null) {
			boolean panelWidoczny = false;
			String opis = "";
			if (edycjaZamowienia) {
				opis += "Edycja zamówienia nr " + idEdytowanegoZamowienia
						+ "\n";
				panelWidoczny = true;
				zakonczEdycjeZamowieniaBtn.setVisibility(View.VISIBLE);
			} else
				zakonczEdycjeZamowieniaBtn.setVisibility(View.GONE);
			// A cleared filter or an empty description adds no text and leaves the visibility to
			// the edit line.
			if (filtr.jestWyczyszczony() || "".equals(filtr.getOpisFiltra()))
				;
			else {
				opis += filtr.getOpisFiltra();
				panelWidoczny = true;
			}
			linearLayout.setVisibility(panelWidoczny ? View.VISIBLE
					: View.GONE);
			tvStanFiltra.setText(opis);
		}
	}

	/**
	 * Open dialogs are dismissed before super saves the fragments, so they are not recreated with
	 * the activity; the rest writes every value that onCreate restores.
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		Log.d("tmp_tag",
				"onSave, aktualnyTAG: " + mTabHost.getCurrentTabTag()
						+ " poczatek");
		{
			// Each lookup sits in its own block so the local names stay separate; a missing dialog
			// is skipped.
			DialogFragment dialogNiepustyKoszyk = (DialogFragment) getSupportFragmentManager()
					.findFragmentByTag(DIALOG_NIEPUSTY_KOSZYK_TAG);
			if (dialogNiepustyKoszyk != null)
				dialogNiepustyKoszyk.dismiss();
		}

		{
			DialogFragment dialogSortuj = (DialogFragment) getSupportFragmentManager()
					.findFragmentByTag(DIALOG_SORTUJ_TAG);
			if (dialogSortuj != null)
				dialogSortuj.dismiss();
		}

		{
			DialogFragment dialogKlawiatura = (DialogFragment) getSupportFragmentManager()
					.findFragmentByTag(DIALOG_KLAWIATURA_TAG);
			if (dialogKlawiatura != null)
				dialogKlawiatura.dismiss();
		}

		{
			DialogFragment dialogWyborJednostki = (DialogFragment) getSupportFragmentManager()
					.findFragmentByTag(DIALOG_WYBOR_JEDNOSTKI_TAG);
			if (dialogWyborJednostki != null)
				dialogWyborJednostki.dismiss();
		}

		{
			DialogFragment dialogIloscPakietow = (DialogFragment) getSupportFragmentManager()
					.findFragmentByTag(DIALOG_ILOSC_PAKIETOW_TAG);
			if (dialogIloscPakietow != null)
				dialogIloscPakietow.dismiss();
		}

		// The state is written after super; "klient", "czynnosc", "tab" and the lists are written
		// even when null, and onCreate reads them back without a containsKey check.
		super.onSaveInstanceState(savedInstanceState);
		Log.d("si", "ZamowienieActivity onSaveInstanceState");

		savedInstanceState.putSerializable("klient", this.getKlient());
		savedInstanceState.putSerializable("dostawca", this.getDostawca());
		savedInstanceState.putSerializable(KLUCZ_OFERTA,
				(Serializable) oferta);
		// The filter is saved only when present, so on restore the "filtry" key may be missing.
		if (this.getFiltr() != null)
			savedInstanceState.putSerializable("filtry", this.getFiltr());
		savedInstanceState.putBoolean("jedenKlient", jedenKlient);
		savedInstanceState.putSerializable("czynnosc", czynnoscZTrasowki);
		savedInstanceState.putString("tab", mTabHost.getCurrentTabTag());
		savedInstanceState.putString(KLUCZ_AKTYWNY_FRAGMENT_TAG,
				aktywnyFragmentTag);
		savedInstanceState.putSerializable(KLUCZ_JEDNOSTKA_MIARY,
				domyslnaJednostkaMiary);
		savedInstanceState.putInt(KLUCZ_TYP_SYNCHRO, typSynchro);
		savedInstanceState.putSerializable(KLUCZ_INDEKSY_TOWARY_PROMO_PAKIET,
				(Serializable) indeksyTowarowPromoPakiet);
		savedInstanceState.putSerializable(
				KLUCZ_INDEKSY_TOWARY_CENTRUM_DYSTRYBUCJI,
				(Serializable) indeksyTowarowCentrumDystrybucji);
		savedInstanceState.putSerializable(KLUCZ_TOWARY_W_PROMOCJI,
				(Serializable) towaryWPromocji);

		savedInstanceState.putBoolean(KLUCZ_NIE_CZYTAJ_OFERTY_Z_BAZY,
				nieCzytajOfertyZBazy);

		if (filtrPromocji != null)
			savedInstanceState.putSerializable(kluczFiltrPromocji,
					filtrPromocji);

		savedInstanceState.putBoolean(kluczOfertaZPromocji, ofertaZPromocji);

		savedInstanceState.putBoolean(kluczSortowanieZDialogu,
				sortowanieZDialogu);

		savedInstanceState.putBoolean(KLUCZ_SORTOWANIE_DOMYSLNE,
				ustawSortowanieDomyslne);

		Log.d("tmp_tag",
				"onSave, aktualnyTAG: " + mTabHost.getCurrentTabTag()
						+ " koniec");
	}

	/**
	 * Places fragments for the chosen tab. On a tablet the offer stays in the left pane while the
	 * right pane shows filters, basket or promotions, and the client tab clears the right pane. On
	 * a phone the tab's own fragment goes into the left pane. Each branch then runs the
	 * transactions at once; "dostawcy" changes nothing.
	 */
	@Override
	public void onTabChanged(String tabId) {
		if (tabId == "klienci") {
			if (jestTablet) {
				usunFragment(R.id.frame_content_right);
				ustawFragmentDaneKlienta(R.id.frame_content_left,
						DANE_KLIENTA_FRAGMENT_TAG);
			} else
				ustawFragmentDaneKlienta(R.id.frame_content_left,
						DANE_KLIENTA_FRAGMENT_TAG);

			getSupportFragmentManager().executePendingTransactions();
		} else if (tabId == "dostawcy") {

		} else if (tabId == "oferta") {
			if (jestTablet) {
				ustawFragmentFiltrow(R.id.frame_content_right,
						FILTRY_FRAGMENT_TAG_PRAWY);
				ustawFragmentOferty(R.id.frame_content_left, OFERTA_TAG);
			} else
				ustawFragmentOferty(R.id.frame_content_left, OFERTA_TAG);

			getSupportFragmentManager().executePendingTransactions();
		} else if (tabId == "koszyk") {
			if (jestTablet) {
				ustawFragmentKoszyka(R.id.frame_content_right,
						KOSZYK_TAG_PRAWY);
				ustawFragmentOferty(R.id.frame_content_left, OFERTA_TAG);
			} else
				ustawFragmentKoszyka(R.id.frame_content_left, KOSZYK_TAG);

			getSupportFragmentManager().executePendingTransactions();
		} else if (tabId == "promocje") {
			if (jestTablet) {
				ustawFragmentPromocjeKlienta(R.id.frame_content_right,
						PROMOCJE_TAG_PRAWY);
				ustawFragmentOferty(R.id.frame_content_left, OFERTA_TAG);
			} else
				ustawFragmentPromocjeKlienta(R.id.frame_content_left,
						PROMOCJE_TAG);
			getSupportFragmentManager().executePendingTransactions();
		} else
			System.out.println("blad, onTabChanged!!");

	}

	/**
	 * Leaves edit mode by clearing the id and the flag, then rebuilds the status panel, which
	 * hides the end-edit button and the edit line.
	 */
	public void zakonczTrybEdycjiZamowienia() {
		idEdytowanegoZamowienia = 0;
		edycjaZamowienia = false;
		ustawOpisStanyFiltru();
	}

	/**
	 * Back on a main fragment (offer, basket, client data or promotions) ends the order: at once
	 * when the basket for this client and supplier is empty, otherwise after the non-empty-basket
	 * dialog. Other fragments get the default handling, which on a phone pops the back-stack
	 * entries added for filters, details and sales history.
	 */
	@Override
	public void onBackPressed() {
		Fragment tmpFragment = getSupportFragmentManager().findFragmentById(
				R.id.frame_content_left);

		if (tmpFragment instanceof OfertaFragment
				|| tmpFragment instanceof KoszykFragment
				|| tmpFragment instanceof DaneKlientaFragment
				|| tmpFragment instanceof PromocjeFragment) {
			System.out.println("back pressed, fragment glowny");
			if (koszykDAO.getIloscPozycji(klient, dostawca) == 0)
				zakonczZamowienie();
			else
				showDialogNiepustyKoszyk();
		} else {
			System.out.println("back pressed, fragment boczny");
			super.onBackPressed();
		}
	}

	/**
	 * Finishes the activity and, unless it was opened to rewrite missing items, opens the route
	 * list when started from a route task, or the client search, targeted back at this class, when
	 * the list did not hold a single client and the user is not of the PhMobiz type.
	 */
	private void zakonczZamowienie() {
		finish();
		if (!zamowieniePrzepisanieBraki)
			if (czynnoscZTrasowki != null) {
				Intent intent = new Intent(this, TrasowkiActivity.class);
				startActivity(intent);
			} else if (!jedenKlient
					&& !((PmApplicationInterface) getApplication())
							.getUzytkownik().isTypuPhMobiz()) {
				Intent intent = new Intent(this, KlienciSzukaczActivity.class);
				intent.putExtra("klienciSzukaczKlasaDocelowa",
						ZamowienieActivity.class.getName());
				startActivity(intent);
			}
	}

	@Override
	protected void onResume() {
		Log.d("tmp_tag", "onResume,  aktualnyTAG:  " + aktywnyFragmentTag);

		super.onResume();
	}

	/**
	 * Metoda odbierająca wyniki uruchomionej aktywności
	 * 
	 * @param requestCode
	 *            kod żądania
	 * @param res
	 *            tresć wyniku
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent res) {
		// Every result code of the options screen is handled the same way; other request codes go
		// to the base class.
		Log.d("tmp_tag", "onActivityResult poczatek");
		Log.d("ZamowienieActivity", "onActivityResult requestCode="
				+ requestCode);
		switch (requestCode) {
		case ACTIVITY_RESULT_OPCJE:
			Log.d("ZamowienieActivity",
					"ofertaFragment. onActivityResult, requwstCode == ZamowienieActivity.ACTIVITY_RESULT_OPCJE");
			nieCzytajOfertyZBazy = false;

			ofertaAdm.odswiezDomyslnaJednostke();
			ustawDomyslnySposobSortowaniaOferty();
			aktualizujPozycjeOferty();

			break;

		default:
			super.onActivityResult(requestCode, resultCode, res);
		}
		Log.d("tmp_tag", "onActivityResult koniec");
	}

	/** kontruuje menu opcji */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.zamowienie_menu, menu);
		return true;
	}

	/**
	 * The search item is made visible on every menu preparation.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.zamowienie_menu_szukaj).setVisible(true);

		return super.onPrepareOptionsMenu(menu);
	}

	/** obsluga klikniecia przecisków menu */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unknown items fall through to the base class, whose return value is passed on.
		boolean obsluzone = true;
		int itemId = item.getItemId();

		switch (itemId) {

		case R.id.zamowienie_menu_szukaj:

			pokazFiltry();

			break;
		case R.id.zamowienie_menu_kalkulator:
			pokazKalkulator();
			break;
		case R.id.zamowienie_menu_opcje:
			wyswietlOpcje();
			break;
		default:
			obsluzone = super.onOptionsItemSelected(item);
			break;
		}

		return obsluzone;
	}

	/**
	 * First tries the stock Android calculator by explicit class name. If that throws, it lists
	 * launcher activities sorted by label and starts one whose label contains "kalkulator" or
	 * "calculator" in any case; with several matches the last one in sorted order wins, and with
	 * none the whole list is logged.
	 */
	private void pokazKalkulator() {
		String appListStr = "";

		try {
			Intent i = new Intent();
			i.setClassName("com.android.calculator2",
					"com.android.calculator2.Calculator");
			startActivity(i);
		} catch (Throwable ex) {
			Log.e("ZamowienieActivity", ex.getMessage(), ex);
			PackageManager pm = getPackageManager();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> appList = pm.queryIntentActivities(mainIntent, 0);

			Collections.sort(appList,
					new ResolveInfo.DisplayNameComparator(pm));

			// -1 marks no match; each loop pass also appends the app's position and label to the
			// text that is logged when nothing matches.
			int indeks = -1;
			for (int i = 0; i < appList.size(); i++) {
				appListStr += "\n" + "number: " + i + "\n" + "Name: "
						+ appList.get(i).loadLabel(pm) + "\n";
				String name = appList.get(i).loadLabel(pm) + "";
				if (name.toLowerCase().contains("kalkulator")
						|| name.toLowerCase().contains("calculator"))
					indeks = i;

			}
			if (indeks != -1) {
				Log.i("ZamowienieActivity",
						"KALKULATOR: " + appList.get(indeks).activityInfo.name);
				Intent intentKalkulatora = new Intent();
				intentKalkulatora.setAction(Intent.ACTION_MAIN);
				intentKalkulatora.addCategory(Intent.CATEGORY_LAUNCHER);
				// The found calculator is started in a new task, brought to the front and reset if
				// it is already running.
				intentKalkulatora
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intentKalkulatora.setComponent(new ComponentName(appList.get(
						indeks).activityInfo.applicationInfo.packageName,
						appList.get(indeks).activityInfo.name));
				startActivity(intentKalkulatora);
			} else
				Log.e("ZamowienieActivity", "KALKULATOR: " + appListStr);

		}
	}

	/**
	 * Shows the client's promotions in the right pane on a tablet, otherwise in the left pane.
	 */
	@Override
	public void pokazPromocjeKlienta() {
		if (jestTablet)
			ustawFragmentPromocjeKlienta(R.id.frame_content_right,
					PROMOCJE_TAG_PRAWY);
		else
			ustawFragmentPromocjeKlienta(R.id.frame_content_left,
					PROMOCJE_TAG);

	}

	/**
	 * Narrows promotions to one product index, then switches to the promotions tab; on a tablet it
	 * also fills the right pane if it does not already hold a PromocjeFragment.
	 */
	@Override
	public void pokazPromocjeTowaru(String indeksStr) {
		filtrPromocji.setIndeksSzukanyDokladnie(indeksStr);

		mTabHost.setCurrentTabByTag(PROMOCJE_TAG);
		if (jestTablet) {
			getSupportFragmentManager().executePendingTransactions();

			if (!(getSupportFragmentManager().findFragmentById(
					R.id.frame_content_right) instanceof PromocjeFragment))
				ustawFragmentPromocjeKlienta(R.id.frame_content_right,
						PROMOCJE_TAG_PRAWY);
		}

	}

	/**
	 * Delegates to ustawFragmentOdfiltrowanejPromocji with the left pane.
	 */
	public void odfiltrujPromocjeWOfercie(Promocja promocja) {
		ustawFragmentOdfiltrowanejPromocji(promocja, R.id.frame_content_left);
	}

	/**
	 * Product details go to the right pane under the _PRAWY tag on a tablet and to the left pane
	 * otherwise.
	 */
	public void pokazSzczegolyTowaru(PozycjaOfertyInterface pozycja) {
		if (jestTablet)
			ustawFragmentSzczegolowOferty(pozycja, R.id.frame_content_right,
					SZCZEGOLY__TOW_FRAGMENT_TAG_PRAWY);
		else
			ustawFragmentSzczegolowOferty(pozycja, R.id.frame_content_left,
					SZCZEGOLY__TOW_FRAGMENT_TAG);
	}

	/**
	 * Clears the offer list selection before the filter panel is shown.
	 */
	public void pokazFiltry() {
		usunZaznaczenieZOferty();
		if (jestTablet)
			ustawFragmentFiltrow(R.id.frame_content_right,
					FILTRY_FRAGMENT_TAG_PRAWY);
		else
			ustawFragmentFiltrow(R.id.frame_content_left, FILTRY_FRAGMENT_TAG);
	}

	public void usunZaznaczenieZOferty() {
		Fragment tmp_fragment = getSupportFragmentManager().findFragmentById(
				R.id.frame_content_left);
		if (tmp_fragment instanceof OfertaFragment) {
			((OfertaFragment) tmp_fragment).usunZaznaczenie();
		}
	}

	/**
	 * On a tablet the offer stays in the left pane next to the filters, so it is refiltered in
	 * place after updating the search settings, and the left pane must then hold an
	 * OfertaFragment. On a phone the offer fragment replaces the filter panel.
	 */
	public void filtrowanieOferty() {
		if (jestTablet) {
			OfertaFragment ofertaFrag = ((OfertaFragment) getSupportFragmentManager()
					.findFragmentById(R.id.frame_content_left));

			ofertaFrag.getSzukaczKonfiguracja().aktualizujPoWyszukaniu(
					filtr.getSzukanyTekst(), filtr.jestWyczyszczony());
			ofertaFrag.filtrujOferte();
			ustawOpisStanyFiltru();
		} else
			ustawFragmentOferty(R.id.frame_content_left, OFERTA_TAG);
	}

	/**
	 * Looks for the filter fragment in the pane it uses for this layout and refreshes it only if
	 * it is there.
	 */
	public void aktualizujFiltrOfert() {

		Fragment tmp_fragment;

		if (jestTablet)
			tmp_fragment = getSupportFragmentManager().findFragmentById(
					R.id.frame_content_right);
		else
			tmp_fragment = getSupportFragmentManager().findFragmentById(
					R.id.frame_content_left);

		if (tmp_fragment instanceof FiltrOfertyFragment) {
			((FiltrOfertyFragment) tmp_fragment).aktualizujFiltrOfert();
		}
	}

	/**
	 * Refreshes the basket summary only when the basket fragment is in its pane for this layout.
	 */
	public void aktualizujPozycjeKoszyka() {

		Fragment tmp_fragment;

		if (jestTablet)
			tmp_fragment = getSupportFragmentManager().findFragmentById(
					R.id.frame_content_right);
		else
			tmp_fragment = getSupportFragmentManager().findFragmentById(
					R.id.frame_content_left);

		if (tmp_fragment instanceof KoszykFragment) {
			((KoszykFragment) tmp_fragment).ustawPodsumowanieKoszyka();
		}
	}

	/**
	 * Only the left pane is checked, since the offer is placed nowhere else.
	 */
	public void aktualizujPozycjeOferty() {
		Fragment tmp_fragment = getSupportFragmentManager().findFragmentById(
				R.id.frame_content_left);

		if (tmp_fragment instanceof OfertaFragment) {
			((OfertaFragment) tmp_fragment).filtrujOferte();
		}
	}

	/**
	 * On a tablet the offer stays visible beside the filters, so cancelling changes nothing; on a
	 * phone the offer fragment is shown again.
	 */
	public void anulujFiltrowanieOferty() {
		if (jestTablet)
			;
		else
			ustawFragmentOferty(R.id.frame_content_left, OFERTA_TAG);
	}

	/**
	 * Detaches rather than removes, so the fragment stays in the manager and can be attached again
	 * by tag; pending transactions are run first so the detach applies to the current state.
	 */
	public void usunFragment(int idKontenera) {
		Fragment f = getSupportFragmentManager().findFragmentById(idKontenera);
		if (f != null) {
			Log.d("Fragmenty",
					"usunFragment, " + f.getClass().getSimpleName()
							+ ", isAdded: " + f.isAdded());
			if (f.isAdded()) {
				getSupportFragmentManager().executePendingTransactions();
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.detach(f);
				ft.commitAllowingStateLoss();
			}
		}

	}

	/**
	 * Detaches whatever occupies the container, then attaches the fragment found by tag or adds a
	 * new one, and commits allowing state loss so the swap can also run after state was saved. The
	 * tag is recorded as active before the swap.
	 */
	public void ustawFragmentPromocjeKlienta(int idKontenera, String tag) {
		aktywnyFragmentTag = tag;

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment f = getSupportFragmentManager().findFragmentByTag(tag);

		Fragment fId = getSupportFragmentManager()
				.findFragmentById(idKontenera);

		if (fId != null)
			ft.detach(fId);

		if (f != null) {
			Log.d("Fragmenty", "promocja attach");
			ft.attach(f);
		} else {
			Log.d("Fragmenty", "promocja add");
			PromocjeFragment promocjeFrag = new PromocjeFragment();
			Bundle args = new Bundle();
			promocjeFrag.setArguments(args);
			ft.add(idKontenera, promocjeFrag, tag);
		}

		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		ft.commitAllowingStateLoss();
	}

	/**
	 * Clears the offer filter and narrows it to the promotion's external code and the promotion
	 * itself, sets ofertaZPromocji and marks the offer for refiltering; then it switches to the
	 * offer tab on a phone, or places the offer in the left pane on a tablet.
	 */
	public void ustawFragmentOdfiltrowanejPromocji(Promocja promocja,
			int idKontenera) {
		Log.d("ZamowienieActivity",
				"ustawFragmentOdfiltrowanejPromocji promocja.getKod()="+promocja.getKod());

		aktywnyFragmentTag = OFERTA_TAG;
		setNieCzytajOfertyZBazy(false);
		filtr.wyczysc();
		filtr.setKodPromocji(promocja.getZewnKod());

		filtr.setPromocja(promocja);

		ofertaZPromocji = true;

		if (!jestTablet)
			mTabHost.setCurrentTabByTag(ZamowienieActivity.OFERTA_TAG);
		else
			ustawFragmentOferty(R.id.frame_content_left, OFERTA_TAG);

	}

	/**
	 * Builds a new PromocjaAdm for each call and returns null when the database read fails.
	 */
	public Promocja getPromocjaByKod(String kodPromocji) {
		Promocja promocjaByKod;
		PromocjaAdm promocjaDAO = new PromocjaAdm(baza);

		try {
			promocjaByKod = promocjaDAO.getPromocjaByKod(baza, kodPromocji);
		} catch (BazaSqlException e) {
			Log.e("ZamowienieActivity", e.getMessage(), e);
			promocjaByKod = null;
		}

		return promocjaByKod;
	}

	/**
	 * A newly added fragment receives the client and supplier as arguments; one attached again by
	 * tag keeps the arguments it was created with.
	 */
	public void ustawFragmentDaneKlienta(int idKontenera, String tag) {
		aktywnyFragmentTag = tag;

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fId = getSupportFragmentManager()
				.findFragmentById(idKontenera);

		if (fId != null)
			ft.detach(fId);

		Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
		if (f != null) {
			Log.d("Fragmenty", "dane klienta attach");
			ft.attach(f);
		} else {
			Log.d("Fragmenty", "dane klienta add");
			DaneKlientaFragment daneKlientaFrag = new DaneKlientaFragment();

			Bundle args = new Bundle();
			args.putSerializable("klient", klient);
			args.putSerializable("dostawca", dostawca);
			daneKlientaFrag.setArguments(args);

			ft.add(idKontenera, daneKlientaFrag, tag);
		}

		ft.commitAllowingStateLoss();
	}

	/**
	 * The new offer fragment gets no arguments; the fade transition is set only when a fragment is
	 * added.
	 */
	public void ustawFragmentOferty(int idKontenera, String tag) {
		aktywnyFragmentTag = tag;

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fId = getSupportFragmentManager()
				.findFragmentById(idKontenera);
		if (fId != null)
			ft.detach(fId);

		Fragment f = getSupportFragmentManager().findFragmentByTag(tag);

		if (f != null) {
			Log.d("Fragmenty", "oferta attach");
			ft.attach(f);
		} else {
			Log.d("Fragmenty", "oferta add");
			OfertaFragment ofertaFrag = new OfertaFragment();

			ft.add(idKontenera, ofertaFrag, tag);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}

		ft.commitAllowingStateLoss();
	}

	/**
	 * A newly added basket receives the route-list task, possibly null, as its "czynnosc"
	 * argument.
	 */
	public void ustawFragmentKoszyka(int idKontenera, String tag) {
		aktywnyFragmentTag = tag;

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		Fragment fId = getSupportFragmentManager()
				.findFragmentById(idKontenera);
		if (fId != null)
			ft.detach(fId);

		Fragment f = getSupportFragmentManager().findFragmentByTag(tag);

		if (f != null) {
			Log.d("Fragmenty", "koszyk attach");
			ft.attach(f);
		} else {
			Log.d("Fragmenty", "koszyk add");
			KoszykFragment koszykFrag = new KoszykFragment();

			Bundle argumenty = new Bundle();
			argumenty.putSerializable("czynnosc", czynnoscZTrasowki);
			koszykFrag.setArguments(argumenty);

			ft.add(idKontenera, koszykFrag, tag);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}

		ft.commitAllowingStateLoss();
	}

	/**
	 * Same swap as the other ustawFragment methods; on a phone the swap goes on the back stack, so
	 * Back returns to the previous fragment.
	 */
	public void ustawFragmentFiltrow(int idKontenera, String tag) {
		aktywnyFragmentTag = tag;

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		Fragment fId = getSupportFragmentManager()
				.findFragmentById(idKontenera);
		if (fId != null)
			ft.detach(fId);

		Fragment f = getSupportFragmentManager().findFragmentByTag(tag);

		if (f != null) {
			Log.d("Fragmenty", "filtry attach");
			ft.attach(f);
		} else {
			Log.d("Fragmenty", "filtry add");
			FiltrOfertyFragment filtrFrag = new FiltrOfertyFragment();
			ft.add(idKontenera, filtrFrag, tag);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}

		// Back-stack entries on a phone are what let onBackPressed hand side fragments to the
		// default handling.
		if (!jestTablet)
			ft.addToBackStack(null);

		ft.commitAllowingStateLoss();
	}

	/**
	 * Unlike the attach-based methods, this always adds a fresh DaneTowFragment and removes a
	 * previous one with the same tag, so each call shows the item passed in, with its currency
	 * symbol and a flag marking the entry from the offer.
	 */
	public void ustawFragmentSzczegolowOferty(PozycjaOfertyInterface pozycja,
			int idKontenera, String tag) {

		aktywnyFragmentTag = tag;

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		Fragment fId = getSupportFragmentManager()
				.findFragmentById(idKontenera);
		if (fId != null)
			ft.detach(fId);

		Fragment f = getSupportFragmentManager().findFragmentByTag(tag);

		Bundle args = new Bundle();
		args.putSerializable("pozycja_oferty", pozycja);
		args.putBoolean("przejscieZOferty", true);
		args.putString("walutaSymbol", walutaSymbol);

		// Only an added fragment is removed; a detached one with this tag is left as it is.
		if (f != null && f.isAdded()) {
			Log.d("Fragmenty", "szczegolyOferty remove");
			ft.remove(f);
		}

		Log.d("Fragmenty", "szczegolyOferty add");
		DaneTowFragment daneTowFrag = new DaneTowFragment();

		daneTowFrag.setArguments(args);
		ft.add(idKontenera, daneTowFrag, tag);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		// The slide animation is used only when a tablet's right pane already shows product
		// details.
		if (jestTablet
				&& getSupportFragmentManager().findFragmentById(
						R.id.frame_content_right) instanceof DaneTowFragment)

			ft.setCustomAnimations(
					pl.fenvidor.pm.base.android.R.anim.wejscie_prawo,
					pl.fenvidor.pm.base.android.R.anim.wyjscie_lewo);
		if (!jestTablet)
			ft.addToBackStack(null);

		ft.commitAllowingStateLoss();
	}

	/**
	 * Uruchamia aktywnosc konfiguracji opcji
	 */
	public void wyswietlOpcje() {
		// The result comes back in onActivityResult under ACTIVITY_RESULT_OPCJE.
		Intent intent = new Intent(this, OpcjeActivity.class);
		startActivityForResult(intent, ACTIVITY_RESULT_OPCJE);
	}

	/**
	 * Does nothing without a client. It resets the supplier, then leaves it null for no suppliers,
	 * opens the choice dialog for several, and takes the only one for a single supplier; for
	 * example, with one supplier and a promotion task the start tab becomes promotions, otherwise
	 * the offer.
	 */
	private void inicjujKlientaDostawce() {
		if (klient != null) {
			dostawcyDostepni = inicjujDostawcow();
			int dostawcyRozmiar = dostawcyDostepni.size();
			boolean saDostawcy = dostawcyDostepni.size() > 0 ? true : false;
			setDostawca(null);
			if (saDostawcy) {
				if (dostawcyRozmiar > 1) {
					pokazDialogWyboruDostawcy();
				} else {
					setDostawca(dostawcyDostepni.get(0));
					Log.d("ZamowienieActivity",
							"inicjujKlientaDostawce dostawcyRozmiar="
									+ dostawcyRozmiar);
					if (dostawcyRozmiar > 0) {
						Log.d("ZamowienieActivity",
								"inicjujKlientaDostawce dostawca = "
										+ dostawcyDostepni.get(0).getKod());
						if (czynnoscZTrasowki != null
								&& czynnoscZTrasowki.toPromocja())
							aktualnyTab = PROMOCJE_TAB;
						else
							aktualnyTab = OFERTA_TAB;
					} else
						Log.w("ZamowienieActivity",
								"inicjujKlientaDostawce liczba dostawcow 0!!!");
				}
			}
		}

	}

	/**
	 * The dialog gets the list of suppliers found for the client.
	 */
	private void pokazDialogWyboruDostawcy() {
		DialogWyborDostawcy dialogWyboru = new DialogWyborDostawcy(
				dostawcyDostepni);
		dialogWyboru.show(getSupportFragmentManager(), "DialogDostawcyTag");
	}

	/**
	 * A database error gives an empty list and an error message, so no supplier is chosen.
	 */
	private List<Dostawca> inicjujDostawcow() {

		List<Dostawca> dostawcyKlienta;
		try {
			dostawcyKlienta = new DostawcaAdm(baza).getDostawcyKlienta(getKlient());
		} catch (BazaSqlException bsqle) {
			Log.e("ZamowienieActivity", "inicjujDostawcow", bsqle);
			dostawcyKlienta = new ArrayList<Dostawca>();
			Komunikaty.blad(this, R.string.zam_dost_pob_blad);
		}
		return dostawcyKlienta;
	}

	/**
	 * Joins the first three characters of the first word, and of the second if there is one, each
	 * followed by a dot; "Alpha Beta Gamma" gives "Alp. Bet.". A word shorter than three
	 * characters makes substring throw.
	 */
	@SuppressWarnings("unused")
	private static String stworzSkrotDostawcy(String str) {
		String skrot = "";

		String[] strArr = str.split(" ");
		skrot += strArr[0].substring(0, 3) + ".";
		if (strArr.length > 1)
			skrot += " " + strArr[1].substring(0, 3) + ".";

		return skrot;
	}

	/**
	 * Shown under DIALOG_SORTUJ_TAG, the tag that doNegativeClickDialogSortuj and
	 * onSaveInstanceState use to find it.
	 */
	public void showDialogSortuj() {
		DialogFragment dialogFragment = new DialogSortuj();
		dialogFragment.show(getSupportFragmentManager(), DIALOG_SORTUJ_TAG);
	}

	/**
	 * The click listener is empty, so confirming does nothing beyond what Komunikaty.potwierdzenie
	 * itself does.
	 */
	public void showAlertPusteZamowienie() {
		Komunikaty.potwierdzenie(
				this,
				getResources()
						.getString(R.string.zam_edycja_puste_zamowienie_alert),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

	}

	/**
	 * The caller's interface goes into the dialog's arguments along with the title, the button
	 * labels and the "sameCyfry" and "negativeClickDismiss" flags that DialogEditText reads.
	 */
	public void showDialogIloscPakietowPromoPakietowa(
			DialogEditTextInterface dialogEditTextInterface) {
		DialogFragment dialogIloscPakietow = new DialogEditText();
		Bundle bundle = new Bundle();
		bundle.putSerializable("dialogEditTextInterface",
				dialogEditTextInterface);
		bundle.putString("Tytul", getResources().getString(
				R.string.dialog_wybor_iloscPakietow_tytul));
		bundle.putString("positiveBtnStr", getResources().getString(
				R.string.dialog_wybor_iloscPakietow_positive_btn_str));
		bundle.putString("negativeBtnStr", getResources().getString(
				R.string.dialog_wybor_iloscPakietow_negative_btn_str));
		bundle.putBoolean("sameCyfry", true);
		bundle.putBoolean("negativeClickDismiss", false);
		dialogIloscPakietow.setArguments(bundle);
		dialogIloscPakietow.show(getSupportFragmentManager(),
				DIALOG_ILOSC_PAKIETOW_TAG);
	}

	/**
	 * The choices come from the strategy for this item, and the preselected position is the
	 * strategy's number for the item's current unit.
	 */
	public void showDialogWyborJednostki(
			WyborOpcjiInterface wyborOpcjiInterface,
			StrategiaZmianyJednostki strategiaZmianyJednostki,
			PozycjaOfertyInterface p) {
		DialogFragment dialogWyborJednostki = new DialogListaJedndokrotnyWybor();
		Bundle args = new Bundle();
		args.putSerializable("wyborOpcjiInterface", wyborOpcjiInterface);
		args.putSerializable("opcjeDoWyboru",
				strategiaZmianyJednostki.getDostepneJednkostki(p));
		args.putInt(
				"domyslnaOpcja",
				strategiaZmianyJednostki.getNumerByJednostkaMiary(p
						.getAktualnaJednostka()));
		args.putString("Tytul",
				getResources().getString(R.string.dialog_wybor_jednostki_tytul));
		dialogWyborJednostki.setArguments(args);
		dialogWyborJednostki.show(getSupportFragmentManager(),
				DIALOG_WYBOR_JEDNOSTKI_TAG);
	}

	/**
	 * The sort dialog must be showing, since the lookup result is dismissed without a null check.
	 */
	public void doNegativeClickDialogSortuj() {
		DialogSortuj dialogSortuj = (DialogSortuj) getSupportFragmentManager()
				.findFragmentByTag(DIALOG_SORTUJ_TAG);
		dialogSortuj.dismiss();
	}

	/**
	 * Finds the offer fragment by tag, not by pane, so it must have been added at least once.
	 */
	public void sortujOferty(SorterOfertEnum rodzaj,
			SorterOfertKolejnoscEnum kolejnosc) {
		OfertaFragment f = (OfertaFragment) getSupportFragmentManager()
				.findFragmentByTag(OFERTA_TAG);
		f.sortujOferty(rodzaj, kolejnosc);
	}

	/**
	 * The left pane must hold an OfertaFragment; the keyboard dialog works on that fragment's list
	 * adapter and receives the currency symbol as an argument.
	 */
	public void showDialogKlawiatura(String tekstPoczatkowy,
			String zamIndeksNazwa, String zamCenaNetto, String zamJm,
			int klawiaturaId) {
		OfertaFragment f = (OfertaFragment) getSupportFragmentManager()
				.findFragmentById(R.id.frame_content_left);
		DialogFragment dialogFragment = new DialogKlawiatura(tekstPoczatkowy,
				f.getOfertaListAdapter(), zamIndeksNazwa, zamCenaNetto, zamJm,
				klawiaturaId, jestTablet);
		Bundle args = new Bundle();
		args.putString("walutaSymbol", walutaSymbol);
		dialogFragment.setArguments(args);
		dialogFragment.show(getSupportFragmentManager(), DIALOG_KLAWIATURA_TAG);
	}

	/**
	 * The keyboard dialog must be showing when this is called.
	 */
	public void doNegativeClickDialogKlawiatura() {
		DialogKlawiatura dialogKlawiatura = (DialogKlawiatura) getSupportFragmentManager()
				.findFragmentByTag(DIALOG_KLAWIATURA_TAG);
		dialogKlawiatura.dismiss();
	}

	/**
	 * Passes the entered text to the offer list adapter; the left pane must still hold the offer
	 * fragment.
	 */
	public void doPositiveClickDialogKlawiatura(String nowyTekst) {

		OfertaFragment ofertaFrag = (OfertaFragment) getSupportFragmentManager()
				.findFragmentById(R.id.frame_content_left);
		ofertaFrag.getOfertaListAdapter().onSubmit(nowyTekst);
	}

	/**
	 * Confirming this dialog leads to doPositiveClickDialogNiepustyKoszyk, which ends the order.
	 */
	public void showDialogNiepustyKoszyk() {
		DialogFragment dialogFragment = new DialogNiepustyKoszyk();
		dialogFragment.show(getSupportFragmentManager(),
				DIALOG_NIEPUSTY_KOSZYK_TAG);
	}

	/**
	 * Ends the order even though the basket is not empty.
	 */
	public void doPositiveClickDialogNiepustyKoszyk() {
		zakonczZamowienie();
	}

	/**
	 * Shows the summary if any entry's level compares at or below poziom; it then ends and closes
	 * the running synchronization dialog and returns true. An empty list, or entries that all
	 * compare above poziom, return false and leave the synchronization dialog open.
	 */
	@Override
	public boolean showDialogPodsumowanieSynchronizacji(
			List<OpisSynchronizacjiPozycja> podsumowanie,
			OpisSynchronizacjiPozycja.Poziom poziom) {
		boolean pokazPodsumowanie = false;
		if (podsumowanie.size() > 0)
			for (OpisSynchronizacjiPozycja opis : podsumowanie)
				if (opis.getPoziom().compareTo(poziom) <= 0)
					pokazPodsumowanie = true;
		boolean wynik;
		if (pokazPodsumowanie) {
			DialogPodsumowanieSynchronizacji dialogPodsumowanie = new DialogPodsumowanieSynchronizacji(
					podsumowanie, poziom);
			dialogPodsumowanie.show(getSupportFragmentManager(),
					dialogPodsumowanieSynch);
			DialogSynchronizacja f = (DialogSynchronizacja) getSupportFragmentManager()
					.findFragmentByTag(DIALOG_SYNCHRONIZACJA_TAG);
			if (f != null) {
				f.zakonczSynchronizacje();
				f.dismiss();
			}
			wynik = true;
		} else
			wynik = false;
		return wynik;
	}

	/**
	 * The summary dialog must be showing under its tag.
	 */
	@Override
	public void onPositiveClickDialogPodsumowanie() {
		DialogPodsumowanieSynchronizacji dialogPodsumowanie = (DialogPodsumowanieSynchronizacji) getSupportFragmentManager()
				.findFragmentByTag(dialogPodsumowanieSynch);
		dialogPodsumowanie.dismiss();
	}

	/**
	 * Sets typSynchro before showing, so the later callback refreshes the price-list data; the
	 * dialog gets the synchronization class name and the client.
	 */
	public void pokazSynchronizacjeCennikKlienta() {
		if (getSupportFragmentManager().findFragmentByTag(
				DIALOG_SYNCHRONIZACJA_TAG) == null) {
			typSynchro = CENNIK_SYNCHRO;
			DialogFragment dialogFragment = new DialogSynchronizacja();

			Bundle args = new Bundle();
			args.putString("klasa_synchronizacji",
					"OdswiezenieCennikaKlienta");
			args.putSerializable("klient", this.getKlient());
			dialogFragment.setArguments(args);

			dialogFragment.show(getSupportFragmentManager(),
					DIALOG_SYNCHRONIZACJA_TAG);
		}
	}

	/**
	 * Sets typSynchro so the callback re-shows client data; the blocks to synchronize come from
	 * DaneKlientaFragment's static list.
	 */
	@Override
	public void pokazSynchronizacjeDaneKlienta() {
		if (getSupportFragmentManager().findFragmentByTag(
				DIALOG_SYNCHRONIZACJA_TAG) == null) {
			typSynchro = DANE_KLIENTA_SYNCHRO;
			List<String> blokiSynchroStr = DaneKlientaFragment
					.getBlokiSynchroStr();
			DialogFragment dialogFragment = new DialogSynchronizacja();

			Bundle args = new Bundle();
			args.putSerializable("blokiSynchroList",
					(java.io.Serializable) blokiSynchroStr);
			dialogFragment.setArguments(args);

			dialogFragment.show(getSupportFragmentManager(),
					DIALOG_SYNCHRONIZACJA_TAG);
		}

	}

	/**
	 * Choosing a supplier through this listener has no effect in this class.
	 */
	@Override
	public void onWybranoDostawceListener(Dostawca dostawca) {
	}

	public KoszykDAO getKoszykDAO() {
		return koszykDAO;
	}

	public void setKoszykDAO(KoszykDAO koszykDAO) {
		this.koszykDAO = koszykDAO;
	}

	public KlientInterface getKlient() {
		return klient;
	}

	public void setKlient(KlientInterface klient) {
		this.klient = klient;
	}

	public Dostawca getDostawca() {
		return dostawca;
	}

	public void setDostawca(Dostawca dostawca) {
		this.dostawca = dostawca;
	}

	public FiltrOferty getFiltr() {
		return filtr;
	}

	public void setFiltr(FiltrOferty filtr) {
		this.filtr = filtr;
	}

	/**
	 * Read by the offer fragment; see the field for which paths set it to false.
	 */
	public boolean isNieCzytajOfertyZBazy() {
		return nieCzytajOfertyZBazy;
	}

	public void setNieCzytajOfertyZBazy(boolean filtrowanieBezFiltra) {
		this.nieCzytajOfertyZBazy = filtrowanieBezFiltra;
	}

	public SeekerOfert getSeekerOfert() {
		return seekerOfert;
	}

	public void setSeekerOfert(SeekerOfert seekerOfert) {
		this.seekerOfert = seekerOfert;
	}

	public List<PozycjaOfertyInterface> getOferta() {
		return oferta;
	}

	public void setOferta(List<PozycjaOfertyInterface> oferta) {
		this.oferta = oferta;
	}

	public List<PromocjaPozycjaInterface> getTowaryWPromocji() {
		return towaryWPromocji;
	}

	public void setTowaryWPromocji(
			List<PromocjaPozycjaInterface> towaryWPromocji) {
		this.towaryWPromocji = towaryWPromocji;
	}

	public boolean isJestTablet() {
		return jestTablet;
	}

	public void setJestTablet(boolean jestTablet) {
		this.jestTablet = jestTablet;
	}

	public OfertaAdm getOfertaAdm() {
		return ofertaAdm;
	}

	/**
	 * False when the client has no offer record for this supplier or the read fails; otherwise
	 * DBUtils judges the offer's local date.
	 */
	public boolean isOfertaAktualna() {

		boolean aktualna = false;
		try {
			OfertaKlienta ofertaKlienta = ofertyKlientaDAO.getOfertaDlaKlienta(
					this.klient, dostawca);

			if (ofertaKlienta != null)
				aktualna = (DBUtils.isOfertaAktualna(ofertaKlienta
						.getDataOfertyLokalna()));
		} catch (BazaSqlException bsqle) {
			Log.e("ZamowienieActivity", bsqle.getMessage(), bsqle);
		}
		return aktualna;
	}

	/**
	 * Creates the DAO when it is null; false when no offer record exists or the read fails.
	 */
	public boolean isOfertaNaPh() {
		boolean naPh = false;

		if (ofertyKlientaDAO == null)
			ofertyKlientaDAO = new OfertyKlientaDAO(baza);

		try {
			OfertaKlienta ofertaKlienta = ofertyKlientaDAO.getOfertaDlaKlienta(
					this.klient, dostawca);

			if (ofertaKlienta != null)
				naPh = ofertaKlienta.isOfertaNaDostawce();

		} catch (BazaSqlException bsqle) {
			Log.e("ZamowienieActivity", bsqle.getMessage(), bsqle);
		}
		return naPh;
	}

	/**
	 * After a price-list synchronization it reloads both index lists, marks the offer for
	 * refiltering, refilters it and updates the button and the alerts. After a client-data
	 * synchronization it shows client data again, in the right pane under its _PRAWY tag on a
	 * tablet.
	 */
	@Override
	public void odswiezeniePoSynchronizacji() {
		if (typSynchro == CENNIK_SYNCHRO) {

			indeksyTowarowCentrumDystrybucji = ofertaAdm
					.getIndeksyTowarowCentrumDystrybucji(klient, dostawca);

			indeksyTowarowPromoPakiet = promoAdm
					.getIndeksyTowarowPromoPakiet(klient.getKod());

			setNieCzytajOfertyZBazy(false);

			filtrowanieOferty();

			ustawWidocznoscPrzyciskuOdswiezeniaCennika();
			ustawWidocznosciAlertow();
		} else if (typSynchro == DANE_KLIENTA_SYNCHRO) {
			if (jestTablet)
				ustawFragmentDaneKlienta(R.id.frame_content_right,
						DANE_KLIENTA_FRAGMENT_TAG_PRAWY);
			else
				ustawFragmentDaneKlienta(R.id.frame_content_left,
						DANE_KLIENTA_FRAGMENT_TAG);
		} else
			Log.w("ZamowienieActivity",
					"odswiezeniePoSynchronizacji, typSynchro poza wartosciami");

	}

	/**
	 * Clicks the basket tab, counted back from the tab count, so the custom listener from onCreate
	 * runs and on a tablet fills the right pane.
	 */
	public void performClickKoszykTab() {
		getTabHost().getTabWidget().getChildTabViewAt(getIloscTabow() - 2)
				.performClick();
	}

	/**
	 * Lets fragments know whether saving should update order idEdytowanegoZamowienia.
	 */
	public boolean isEdycjaZamowienia() {
		return edycjaZamowienia;
	}

	public long getIdEdytowanegoZamowienia() {
		return idEdytowanegoZamowienia;
	}

	/**
	 * Read by fragments to tell an offer narrowed to a promotion from a normal one.
	 */
	public boolean isOfertaZPromocji() {
		return ofertaZPromocji;
	}

	public void setOfertaZPromocji(boolean ofertaZPromocjiNowa) {
		this.ofertaZPromocji = ofertaZPromocjiNowa;
	}

	/**
	 * Sales history goes to the right pane on a tablet and to the left pane otherwise.
	 */
	@Override
	public void pokazSprzedazHistoryczna(Integer indeksTowaru) {
		if (jestTablet) {
			ustawFragmentSprzedazHistoryczna(R.id.frame_content_right,
					indeksTowaru, SPRZEDAZ_HISTORYCZNA_FRAGMENT_TAG_PRAWY);

		} else
			ustawFragmentSprzedazHistoryczna(R.id.frame_content_left,
					indeksTowaru, SPRZEDAZ_HISTORYCZNA_FRAGMENT_TAG);

	}

	/**
	 * Like the product details, this always adds a fresh fragment with the product index and the
	 * client code, removing an added one with the same tag, and uses the back stack only on a
	 * phone.
	 */
	private void ustawFragmentSprzedazHistoryczna(int idKontenera,
			Integer indeksTowaru, String tag) {

		aktywnyFragmentTag = tag;

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		Fragment fId = getSupportFragmentManager()
				.findFragmentById(idKontenera);

		if (fId != null)
			ft.detach(fId);

		Fragment f = getSupportFragmentManager().findFragmentByTag(tag);

		Bundle args = new Bundle();
		args.putSerializable("indeksTowaru", indeksTowaru);
		args.putSerializable("kodKlienta", this.klient.getKod());

		// A detached fragment with this tag is not removed, only an added one.
		if (f != null && f.isAdded()) {
			Log.d("Fragmenty", "sprzedazHistoryczna remove");
			ft.remove(f);
		}
		Log.d("Fragmenty", "sprzedazHistoryczna add");

		SprzedazHistorycznaFragment sprzedHistFrag = new SprzedazHistorycznaFragment();

		sprzedHistFrag.setArguments(args);
		ft.add(idKontenera, sprzedHistFrag, tag);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		if (!jestTablet)
			ft.addToBackStack(null);

		ft.commitAllowingStateLoss();

	}

	public FiltrPromocji getFiltrPromocji() {
		return filtrPromocji;
	}

	/**
	 * Shows the promotion type dialog under its own tag.
	 */
	public void pokazDialogTypFiltru() {
		DialogFragment dialogFragment = new DialogTypPromocji();
		dialogFragment.show(getSupportFragmentManager(), DIALOG_TYP_PROMOCJI_TAG);
	}

	/**
	 * This screen supplies no notification.
	 */
	@Override
	public Powiadomienie getPowiadomienie(BazaInterface baza, Context context) {
		return null;

	}

	/**
	 * Maps the configured sorting code to an attribute and a direction, so CENA_ROSNACO becomes
	 * CENA with ROSNACO. An unknown code, which byKod turns into null, a false
	 * ustawSortowanieDomyslne, or a constant not listed leaves the filter's sorting as it is.
	 */
	private void ustawDomyslnySposobSortowaniaOferty() {
		SposobySortowania sortowanie = SposobySortowania.byKod(konfiguracja
				.getParametr("domyslny_sposob_sortowania"));
		if (sortowanie != null && ustawSortowanieDomyslne)
			switch (sortowanie) {
			case NAZWA_MALEJACO:
				filtr.setAtrybutSortowania(SorterOfertEnum.NAZWA);
				filtr.setKolejnoscSortowania(SorterOfertKolejnoscEnum.MALEJACO);
				break;
			case NAZWA_ROSNACO:
				filtr.setAtrybutSortowania(SorterOfertEnum.NAZWA);
				filtr.setKolejnoscSortowania(SorterOfertKolejnoscEnum.ROSNACO);
				break;
			case INDEKS_MALEJACO:
				filtr.setAtrybutSortowania(SorterOfertEnum.INDEKS);
				filtr.setKolejnoscSortowania(SorterOfertKolejnoscEnum.MALEJACO);
				break;
			case INDEKS_ROSNACO:
				filtr.setAtrybutSortowania(SorterOfertEnum.INDEKS);
				filtr.setKolejnoscSortowania(SorterOfertKolejnoscEnum.ROSNACO);
				break;
			case CENA_MALEJACO:
				filtr.setAtrybutSortowania(SorterOfertEnum.CENA);
				filtr.setKolejnoscSortowania(SorterOfertKolejnoscEnum.MALEJACO);
				break;
			case CENA_ROSNACO:
				filtr.setAtrybutSortowania(SorterOfertEnum.CENA);
				filtr.setKolejnoscSortowania(SorterOfertKolejnoscEnum.ROSNACO);
				break;
			}
	}

	public JednostkiMiary getDomyslnaJednostkaMiary() {
		return domyslnaJednostkaMiary;
	}

	public void setDomyslnaJednostkaMiary(JednostkiMiary domyslnaJednostkaMiary) {
		this.domyslnaJednostkaMiary = domyslnaJednostkaMiary;
	}

	public void setSortowanieZDialogu(boolean sortowanieZDialogu) {
		this.sortowanieZDialogu = sortowanieZDialogu;
	}

	public boolean isSortowanieZDialogu() {
		return sortowanieZDialogu;
	}

	/**
	 * False while the list is null; otherwise a plain list lookup of the index.
	 */
	public boolean indeksJestPromPakiet(String indeks) {

		return indeksyTowarowPromoPakiet != null
				&& indeksyTowarowPromoPakiet.contains(indeks);
	}

	/**
	 * False while the list is null, which the price-list refresh and the supplier change fill
	 * again.
	 */
	public boolean indeksZCentrumDystrybucji(String indeks) {
		return indeksyTowarowCentrumDystrybucji != null
				&& indeksyTowarowCentrumDystrybucji.contains(indeks);
	}

	/**
	 * Fragments clear this to keep the user's sorting when the default would otherwise be applied
	 * again.
	 */
	public boolean isUstawSortowanieDomyslne() {
		return ustawSortowanieDomyslne;
	}

	public void setUstawSortowanieDomyslne(boolean ustawSortowanieDomyslne) {
		this.ustawSortowanieDomyslne = ustawSortowanieDomyslne;
	}

	/**
	 * Symbol read for the current client and supplier; it changes after a supplier change.
	 */
	public String getWalutaSymbol() {
		return walutaSymbol;
	}

}
