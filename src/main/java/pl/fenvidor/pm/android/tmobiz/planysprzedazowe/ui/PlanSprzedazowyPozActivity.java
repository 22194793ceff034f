package pl.fenvidor.pm.android.tmobiz.planysprzedazowe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import java.io.Serializable;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.PlanSprzedazowy;
import pl.fenvidor.pm.android.tmobiz.ui.TradisTabManagerActivity;
import pl.fenvidor.pm.android.tmobiz.utils.WalutyDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.DialogKlawiatura;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.WyswietlKlawiatureInterface;
import pl.fenvidor.pm.base.android.PmApplicationInterface;

/**
 * 
 * Klasa odpowiedzialna za wyświetlanie strony z planami sprzedażowymi (zasoby i
 * realizacja), jest Activity skojarzonym z daną stroną
 * 
 * 
 */
public class PlanSprzedazowyPozActivity extends
		TradisTabManagerActivity implements Serializable,WyswietlKlawiatureInterface {
	private static final long serialVersionUID = -1352532819169723154L;
	private static final String TAG = "PlanSprzedazowyPozActivity";

	private PlanSprzedazowy planSpr;
	private String walutaSymbol;
	private WalutyDAO walutyDAO;
	
	// obsluga klawiatury
	private static final String DIALOG_KLAWIATURA_TAG = "dialogKlawiatura";
	private boolean mamyDwaPaneleWidoku;
	
	public static final String REALIZACJA_TAG = "realizacja";
	public static final String ZASOBY_TAG = "zasoby";
	public static final String ODBIORCY_TAG = "odbiorcy";
	
	private static final String kluczFiltorwanaNazwaOdbiorcy = "filtrowanaNazwaOdbiorcy";
	private String filtrowanaNazwaOdbiorcy;
	
	// indeks zakladki ustawianej przy pierwszym uruchomieniu
	private int aktualnyTab;

	
	/*
	 * Metoda uruchamiana na samym początku przy tworzeniu strony,
	 * deklaracja obiektów, pobranie danych z poprzedniego Activity
	 * i odpowiednie wysterowanie, które fragmenty mają być pokazane jako 1 i 2
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plan_sprzedazowy);

		//odbieranie z poprzedniego activity
		Bundle extras = getIntent().getExtras();
		// The starting Intent must carry extras, and the plan is read from them under the key
		// "planSprzedazowy", the key PlanySprFragment uses when it opens this screen.
		planSpr = (PlanSprzedazowy) extras
				.getSerializable("planSprzedazowy");

		//do filtrowania listy odbiorców/ klientów
		if ((savedInstanceState != null)
				&& savedInstanceState
						.containsKey(kluczFiltorwanaNazwaOdbiorcy)) {
			// The filter text is written on save only when non-null, so an absent key here means
			// no filter was active.
			filtrowanaNazwaOdbiorcy = savedInstanceState
					.getString(kluczFiltorwanaNazwaOdbiorcy);
		} else {
			filtrowanaNazwaOdbiorcy = null;
		}

		// zwraca null jak nie ma prawego panelu; dwa panele tylko gdy jest widoczny
		View prawyPanel = findViewById(R.id.plan_sprzedazowy_frame_right);
		if (prawyPanel != null
				&& prawyPanel.getVisibility() == View.VISIBLE) {
			// This flag decides every pane arrangement in onTabChanged and the tab click
			// listeners. Fragments can read it through isMamyDwaPaneleWidoku().
			mamyDwaPaneleWidoku = true;
		} else {
			mamyDwaPaneleWidoku = false;
		}

		// The DAO must exist before the next line, which reads the currency symbol through it. The
		// symbol is read once per creation and later passed to the keypad dialog.
		walutyDAO = new WalutyDAO(((PmApplicationInterface) getApplication()).getBaza(), this);
		walutaSymbol = getWalutaSymbolZKonfiguracji();
		
		aktualnyTab = 0;
		// inicjalizacja tabsow z ikonami
		initTabs();
		// The listeners below pick tabs by position counted from the end (liczbaTabow - 1 and -
		// 2), so reordering these calls moves those listeners to other tabs.
		setupTab(REALIZACJA_TAG, getString(R.string.plany_spr_realizacja),
				R.drawable.realizacja);
		setupTab(ZASOBY_TAG, getString(R.string.plany_spr_zasoby),
				R.drawable.zasoby);
		setupTab(ODBIORCY_TAG, getString(R.string.plany_spr_odbiorcy),
				R.drawable.dane_uzytkownika);

		if (savedInstanceState != null) {
			// Restores the tab saved under "tab" in onSaveInstanceState. A fresh start opens index
			// 0, Realizacja.
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		} else {
			mTabHost.setCurrentTab(aktualnyTab);
		}

		/*
		 * obsluga zakładek - uruchamianie konkretnych fragmentów widoku
		 * podczas zmiany zakładek
		 */
		int liczbaTabow = getIloscTabow();
		// The custom listener replaces the tab's default click. setCurrentTabByTag does nothing
		// when the tab is already current, so on a repeated tap only the instanceof check below
		// can put the fragment back.
		if (mamyDwaPaneleWidoku) {
			// dla duzych ekranow: 'Klienci' uruchamia fragment 'Realizacja',
			// zas przestawia zakladke na 'Klienci'
			mTabHost.getTabWidget().getChildTabViewAt(liczbaTabow - 1)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mTabHost.setCurrentTabByTag(ODBIORCY_TAG);

							Fragment fragmentRealizacja = getSupportFragmentManager()
									.findFragmentById(
											R.id.plan_sprzedazowy_frame_right);
							// The right pane is replaced only when it does not already hold
							// Realizacja, so the fragment set up by onTabChanged is kept.
							if (!(fragmentRealizacja instanceof PlanSprRealizacjaFragment)) {
								ustawFragmentRealizacje(R.id.plan_sprzedazowy_frame_right);
							}
						}
					});
		} else {
			// dla smartfonow: 'Zasoby' przestawia zakladke na 'Zasoby'
			// i uruchamia fragment 'Zasoby', jesli jeszcze go nie ma
			mTabHost.getTabWidget().getChildTabViewAt(liczbaTabow - 2)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mTabHost.setCurrentTabByTag(ZASOBY_TAG);

							Fragment fragmentRealizacja = getSupportFragmentManager()
									.findFragmentById(
											R.id.plan_sprzedazowy_frame_left);
							if (!(fragmentRealizacja instanceof PlanSprZasobyFragment)) {
								ustawFragmentZasoby(R.id.plan_sprzedazowy_frame_left);
							}
						}
					});
		}

	}
	
	/**
	 * Dismissing must come before super, because committing a fragment transaction after state is
	 * saved throws IllegalStateException.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// zamykam dialog klawiatury, jesli jest pokazany
		final DialogFragment f = (DialogFragment) getSupportFragmentManager()
				.findFragmentByTag(DIALOG_KLAWIATURA_TAG);
		if (f != null) {
			f.dismiss();
		}
		super.onSaveInstanceState(outState);
		// The plan is saved under "planSpr", which onRestoreInstanceState reads, not under the
		// Intent key "planSprzedazowy".
		outState.putSerializable("planSpr", this.planSpr);
		
		//zapisuje informacje, która zakładka była ustawiona w danej chwili
		outState.putString("tab", mTabHost.getCurrentTabTag());
		
		// zapisuje wartosc jezeli mamy juz filtrowana nazwe odbiorcy
		if (filtrowanaNazwaOdbiorcy != null) {

			outState.putString(kluczFiltorwanaNazwaOdbiorcy, filtrowanaNazwaOdbiorcy);
		}


	}
	

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate, so the saved plan overwrites the one taken from the Intent
		// extras.
		this.planSpr = (PlanSprzedazowy) savedInstanceState
				.getSerializable("planSpr");

	}

	/*
	 * onBack - z glownych fragmentow powrot do listy planow sprzedazowych,
	 * z pozostalych usuniecie fragmentu
	 */
	@Override
	public void onBackPressed() {
		// Only the left container decides back behaviour; the right pane is never inspected.
		Fragment tmpFragment = getSupportFragmentManager().findFragmentById(
				R.id.plan_sprzedazowy_frame_left);

		/*
		 * sprawdzam czy jest to te 3 głowne fragmenty
		 */
		if (((tmpFragment instanceof PlanSprRealizacjaFragment)
				|| (tmpFragment instanceof PlanSprOdbiorcyFragment)
				|| (tmpFragment instanceof PlanSprZasobyFragment) )
				) {
			// From a main view, back does not walk the back stack. It closes this screen and
			// starts the plan list again.
			finish();
			startActivity(new Intent(PlanSprzedazowyPozActivity.this,
					PlanySprzedazoweActivity.class));

		} else {
			// Any other fragment in the left pane is removed explicitly, then the default back
			// handling runs.
			getSupportFragmentManager().beginTransaction().remove(tmpFragment)
					.commit();
			super.onBackPressed();
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// Two-pane pairs, left/right: Realizacja/Odbiorcy, Zasoby/Realizacja, Odbiorcy/Realizacja.
		// A single pane shows only the left fragment.
		if (tabId == REALIZACJA_TAG) {
			// zarowno dla duzych jak i malych ekranow 'Realizacja'
			// uruchamia z listami (lub czyszczenie po ekranie 'Klienci')
			if (mamyDwaPaneleWidoku) {
				// Both containers are cleared first, and each ustawFragment call then creates a
				// new instance. Every tab switch therefore starts from fresh fragments.
				usunFragment(R.id.plan_sprzedazowy_frame_left);
				usunFragment(R.id.plan_sprzedazowy_frame_right);
				
				ustawFragmentRealizacje(R.id.plan_sprzedazowy_frame_left);
				//uwaga R.id.plan_sprzedazowy_frame_right czysci
				//tworzac od razu fragment Odbiorow
				
				ustawFragmentOdbiorcy(R.id.plan_sprzedazowy_frame_right);
				
			} else {
				usunFragment(R.id.plan_sprzedazowy_frame_left);
				ustawFragmentRealizacje(R.id.plan_sprzedazowy_frame_left);
			}
		}
		if (tabId == ZASOBY_TAG) {
			// niezaleznie czy duze czy male ekrany
			if (mamyDwaPaneleWidoku) {
				// dla duzego ekranu 'Zasoby' uruchamia z 2 listami
				usunFragment(R.id.plan_sprzedazowy_frame_left);
				usunFragment(R.id.plan_sprzedazowy_frame_right);
				ustawFragmentZasoby(R.id.plan_sprzedazowy_frame_left);
				ustawFragmentRealizacje(R.id.plan_sprzedazowy_frame_right);
			} else {
				// dla malego ekranu 'Zasoby' uruchamia tez z 1 lista,
				// ale z czyszczeniem
				usunFragment(R.id.plan_sprzedazowy_frame_left);
				ustawFragmentZasoby(R.id.plan_sprzedazowy_frame_left);
			}
		} 
		
		if (tabId == ODBIORCY_TAG) {
			// niezaleznie czy duze czy mlae
			if (mamyDwaPaneleWidoku) {
				// dla duzego ekranu 'Klienci' uruchamia z 2 listami
				usunFragment(R.id.plan_sprzedazowy_frame_left);
				usunFragment(R.id.plan_sprzedazowy_frame_right);
				ustawFragmentOdbiorcy(R.id.plan_sprzedazowy_frame_left);
				ustawFragmentRealizacje(R.id.plan_sprzedazowy_frame_right);
			} else {
				// dla malego ekranu 'Klienci' uruchamia z 1 lista
				usunFragment(R.id.plan_sprzedazowy_frame_left);
				ustawFragmentOdbiorcy(R.id.plan_sprzedazowy_frame_left);
			}
		}

	}

	/**
	 * 
	 * @param idKontenera
	 *            - id kontenera, w którym fragment ma być zlikwidowany
	 */
	private void usunFragment(int idKontenera) {
		// An empty container is a no-op. Remove destroys the fragment's view and drops the
		// instance from the manager.
		Fragment frag = getSupportFragmentManager().findFragmentById(
				idKontenera);
		if (frag != null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.remove(frag);
			ft.commit();
		}

	}

	/**
	 * 
	 * @param idKontenera
	 *            - id kontenera, w którym ma być realizacja widoczna
	 */
	private void ustawFragmentRealizacje(int idKontenera) {
		// The fragment is tagged with the same string as its tab, so it can be found with
		// findFragmentByTag.
		PlanSprRealizacjaFragment realizacjaFrag = new PlanSprRealizacjaFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(idKontenera, realizacjaFrag, REALIZACJA_TAG);
		//animacja
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	/**
	 * 
	 * @param idKontenera
	 *            - id kontenera, w którym ma być odbiorcy widoczna
	 */
	private void ustawFragmentOdbiorcy(int idKontenera) {
		PlanSprOdbiorcyFragment odbiorcyFrag = new PlanSprOdbiorcyFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// wyswietlKlawiature finds this fragment by ODBIORCY_TAG to take its adapter, so the tag
		// must stay.
		ft.replace(idKontenera, odbiorcyFrag, ODBIORCY_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	/**
	 * 
	 * @param idKontenera
	 *            - id kontenera, w którym ma być zasoby widoczna
	 */
	private void ustawFragmentZasoby(int idKontenera) {
		PlanSprZasobyFragment zasobyFrag = new PlanSprZasobyFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(idKontenera, zasobyFrag, ZASOBY_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	public boolean isMamyDwaPaneleWidoku() {
		return mamyDwaPaneleWidoku;
	}


	@Override
	public void wyswietlKlawiature(final String tekstPoczatkowy,
			final String nazwa, final String tekstLewy, final String tekstPrawy,
			final int klawiaturaId) {
		// The system keyboard is kept hidden because the keypad dialog takes its place.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //systemowa klawiatura ukryta
		
		// Precondition: the Odbiorcy fragment must be attached under ODBIORCY_TAG when the keypad
		// is requested.
		PlanSprOdbiorcyFragment f = (PlanSprOdbiorcyFragment) getSupportFragmentManager().findFragmentByTag(ODBIORCY_TAG);
		
		DialogFragment dialogFragment = new DialogKlawiatura(tekstPoczatkowy,
				f.getAdapt(), nazwa, tekstLewy, tekstPrawy,
				klawiaturaId, mamyDwaPaneleWidoku);

		// The currency symbol goes in through arguments; everything else goes in through the
		// constructor.
		Bundle args = new Bundle();
		args.putString("walutaSymbol", walutaSymbol);
		dialogFragment.setArguments(args);
		
		// DIALOG_KLAWIATURA_TAG is the tag that zamknijKlawiature and onSaveInstanceState look up.
		dialogFragment.show(getSupportFragmentManager(), DIALOG_KLAWIATURA_TAG);

	}

	/**
	 * 
	 * @param idKontenera
	 *            - nieuzywany, sprawdzany jest zawsze lewy kontener
	 * @return nazwa fragmentu w lewym kontenerze
	 */
	public String debugujFragment(int idKontenera) {
		Fragment f_tmp = getSupportFragmentManager().findFragmentById(
				R.id.plan_sprzedazowy_frame_left);

		// The first matching type wins. A null fragment fails every instanceof, so it reaches
		// "f_tmp == null".
		return ((f_tmp instanceof PlanSprOdbiorcyFragment) ? "odbiorcyFragmen"
				: (f_tmp instanceof PlanSprRealizacjaFragment) ? "realizacjaFragmen"
						: (f_tmp instanceof PlanSprZasobyFragment) ? "zasobyFragmen"
								: (f_tmp instanceof PlanSprZasobyTowaryFragment) ? "zasobyTowaryFragmen"
										: (f_tmp instanceof PlanySprFragment) ? "planySprFragmen"
												: (f_tmp == null) ? "f_tmp == null"
														: "wtf!?");

	}

	
	@Override
	public void zamknijKlawiature() {
		final DialogKlawiatura dialogFragment = (DialogKlawiatura) getSupportFragmentManager()
				.findFragmentByTag(DIALOG_KLAWIATURA_TAG);
		// Precondition: the keypad dialog must be showing under DIALOG_KLAWIATURA_TAG.
		dialogFragment.dismiss();
	}

	
	//------------------------------------
	//filtrowana nazwa
	public String getFiltrowanaNazwaOdbiorcy() {
		return filtrowanaNazwaOdbiorcy;
	}

	
	public void setFiltrowanaNazwaOdbiorcy(String filtrowanaNazwaOdbiorcy) {
		this.filtrowanaNazwaOdbiorcy = filtrowanaNazwaOdbiorcy;
	}

	
	private String getWalutaSymbolZKonfiguracji() {
		return walutyDAO.getWalutaSymbolZKonfiguracji();
	}
	
	public String getWalutaSymbol() {
		return walutaSymbol;
	}
}
