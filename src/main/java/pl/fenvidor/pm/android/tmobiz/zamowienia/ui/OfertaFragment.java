/*
 * Shows the order's product offer as a list inside ZamowienieActivity and turns search-bar
 * actions, list callbacks and barcode scans into filter changes and basket writes. All shared
 * state lives in the activity: the filter, the cached offer list, the promotion items, the seeker
 * and the flag that says whether the offer must be re-read from the database. filtrujOferte is the
 * central step. It reuses the cached offer or queries getOfertaAdm, then builds a fresh
 * OfertaListAdapter and hands it to the list and the seeker. Quantity changes go through
 * zamowPozycjeOferty to the basket DAO, which then refreshes the basket and the limit warning.
 * onActivityCreated must run first, since it sets promocjaAdm, baza and the list view that the
 * later steps use.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.oferta.Grupa;
import pl.fenvidor.pm.android.tmobiz.oferta.PodsumowanieKoszyka;
import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;
import pl.fenvidor.pm.android.tmobiz.oferta.Producent;
import pl.fenvidor.pm.android.tmobiz.oferta.SeekerOfert;
import pl.fenvidor.pm.android.tmobiz.oferta.SorterOfertEnum;
import pl.fenvidor.pm.android.tmobiz.oferta.SorterOfertKolejnoscEnum;
import pl.fenvidor.pm.android.tmobiz.promocje.Promocja;
import pl.fenvidor.pm.android.tmobiz.promocje.PromocjaAdm;
import pl.fenvidor.pm.android.tmobiz.promocje.ui.PromocjaPozycjaInterface;
import pl.fenvidor.pm.android.tmobiz.strategie.WynikZmianyIlosci;
import pl.fenvidor.pm.android.tmobiz.strategie.utils.JednostkiUtils;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.ui.utils.ListViewSeeker;
import pl.fenvidor.pm.base.android.ui.utils.SeekerSlownik;
import pl.fenvidor.pm.base.android.ui.utils.SeekerSlownikInterface;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja.WIDOKI_SZUKACZA;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

/**
 * Passed three times as `this` to every OfertaListAdapter, which calls back into it for ordering,
 * item details and the numeric keyboard.
 */
public class OfertaFragment extends Fragment implements Serializable,
		ZamawianieInterface, DaneTowaruInterface,
		WyswietlKlawiatureInterface {

	static final int ACTIVITY_RESULT_NAGLOWEK_ZAMOWIENIA = 2;

	private static final long serialVersionUID = -7756839947681147959L;
	private static final String TAG = "OfertaFragment";

	/**
	 * Copied from the activity just before the scanner is launched; being static, it is shared by
	 * every instance of this fragment.
	 */
	private static boolean jestTablet_tmp;

	private BazaInterface baza;

	private OfertaListAdapter ofertaListAdapter;
	private ListView listViewOferta;

	private List<Grupa> grupy;
	private InputMethodManager inputManager;

	/**
	 * Set when filtrujOferte queries the database, so that onResume refreshes the search bar once
	 * and then clears the flag.
	 */
	private boolean ofertaZBazy;

	private List<Producent> producenci;

	private PromocjaAdm promocjaAdm;
	
	boolean wasClik = false;
	int editPos = 0;

	public OfertaFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		// The seek bar inside the search layout is hidden as soon as the view is inflated.
		View view = inflater.inflate(R.layout.f_oferta, container, false);
		view.findViewById(R.id.seeker_LinearLayoutSeekbar).setVisibility(
				View.GONE);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// Cleared here so that onResume does not act on a read left over from before this activity
		// creation.
		this.ofertaZBazy = false;
		inputManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		// The database must be fetched before PromocjaAdm and KonfiguracjaDAO are built from it.
		baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();

		promocjaAdm = new PromocjaAdm(baza);
		// A fixed package applies only when the filter has a promotion and isSztywnyPakiet
		// confirms it for that promotion's code and the current client's code.
		boolean czySztywnyPakiet = false;
		if (((ZamowienieActivity) getActivity()).getFiltr().getPromocja() != null && promocjaAdm.isSztywnyPakiet(((ZamowienieActivity) getActivity()).getFiltr().getPromocja().getKod(), ((ZamowienieActivity) getActivity()).getKlient().getKod())) {
			czySztywnyPakiet = true;
		}
		
		SeekerSlownikInterface slownik = new SeekerSlownik();
		// An adapter over empty lists gives the list view an adapter right away; filtrujOferte
		// below replaces it with one over the real offer.
		ofertaListAdapter = new OfertaListAdapter(this, this, this,
				getActivity(), new ArrayList<PozycjaOfertyInterface>(),
				getActivity().findViewById(R.id.zamowienie_klawiatura_num),
				slownik, new KonfiguracjaDAO(baza),
				((MobizApplicationInterface) getActivity().getApplication())
						.getFormatowanie(), ((ZamowienieActivity) getActivity())
						.getFiltr().getPromocja(),
						new ArrayList<PromocjaPozycjaInterface>(), (ZamowienieActivity)getActivity(), czySztywnyPakiet);
		listViewOferta = (ListView) getActivity().findViewById(
				R.id.zamowienie_ListViewOferta);
		listViewOferta.setAdapter(ofertaListAdapter);
		listViewOferta.setClickable(true);
		listViewOferta.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// The seeker is stored in the activity and created only when the activity has none, so a
		// recreated fragment reuses the existing one. It starts with the same dictionary as the
		// first adapter.
		if (((ZamowienieActivity) getActivity()).getSeekerOfert() == null) {
			((ZamowienieActivity) getActivity())
					.setSeekerOfert(new SeekerOfert(ofertaListAdapter, slownik,
							new ListViewSeeker(getActivity(),
									R.id.zamowienie_ListViewOferta, slownik)));
		}
		// The search bar and its listeners are set up before the first filtering, because
		// filtrujOferte refreshes that search bar.
		inicjujZakladkeOferty();
		filtrujOferte();
		
		// Keeps the system keyboard hidden; quantities are typed through the app's own keyboard
		// dialog.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		getView().findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.szukacz_background_pomarancz));

		((ZamowienieActivity)getActivity()).ustawWidocznoscPrzyciskuOdswiezeniaCennika();
		((ZamowienieActivity) getActivity()).ustawOpisStanyFiltru();
		
		ImageButton plusPromoPakietowaBtn = (ImageButton) getView().findViewById(R.id.zamowienie_ImageButtonSztywnyPakiet);
		// The package button is shown only under a fixed-package promotion.
		if (czySztywnyPakiet) {
			plusPromoPakietowaBtn.setVisibility(View.VISIBLE);
		} else {
			plusPromoPakietowaBtn.setVisibility(View.GONE);
		}
		
		// A tap adds one package to every offer position. A long press instead opens the
		// activity's dialog for choosing the number of packages.
		plusPromoPakietowaBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "plusPromoPakietowaBtn onClick");
				ofertaListAdapter.dodajPakietDlaWszystkichPozycjiOferty();
				ofertaListAdapter.notifyDataSetChanged();
			}
		});
		plusPromoPakietowaBtn.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Log.d(TAG, "plusPromoPakietowaBtn onLongClick");
				ZamowienieActivity za = (ZamowienieActivity) getActivity();
				za.showDialogIloscPakietowPromoPakietowa(ofertaListAdapter);
				return true;
			}
		});
		
		// The remove-promotion button starts hidden, and filtrujOferte hides it again on every
		// run. When clicked, it asks for confirmation before czyszczeniePromocjiListener runs.
		ImageButton usunPromoBtn = (ImageButton) getView().findViewById(R.id.zamowienie_ImageButtonUsunPromo);
		usunPromoBtn.setVisibility(View.GONE);
		usunPromoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Komunikaty.potwierdzenie(
						getActivity(),
						getResources().getString(R.string.dialog_potwierdzenie_czyszczenie_promocji),
						czyszczeniePromocjiListener);
			}
		});;
	}
	
	/**
	 * Reads ofertaListAdapter when the dialog is confirmed, so it clears orders on whichever
	 * adapter filtrujOferte installed last, not on the one that existed when this field was set.
	 */
	private OnClickListener czyszczeniePromocjiListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			ofertaListAdapter.usunWszystkieZamowieniaNaLiscie();
			ofertaListAdapter.notifyDataSetChanged();
			
		}
	}; 

	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
		// Runs only after a database read, passing the filter's current text and cleared state to
		// the search bar.
		if (this.ofertaZBazy) {
			getSzukaczKonfiguracja().aktualizujPoWyszukaniu(
					((ZamowienieActivity) getActivity()).getFiltr().getSzukanyTekst(),
					((ZamowienieActivity) getActivity()).getFiltr().jestWyczyszczony());
			this.ofertaZBazy = false;
		}
	}

	/*
	 * Czytanie oferty z bazy wedlug parametrow filtrowania Oferta od razu jest
	 * sortowana
	 */
	public void filtrujOferte() {
		Log.d(TAG, "filtrujOferte START");
		Log.d("przekrecanie", "filtrujOferte START");
		// Starts from the offer cached in the activity; it is replaced below only when a database
		// read is required.
		List<PozycjaOfertyInterface> oferta = ((ZamowienieActivity) getActivity())
				.getOferta();

		Promocja odfiltrowanaPromocja = ((ZamowienieActivity) getActivity()).getFiltr().getPromocja();
		
		// Worked out again on every call because the filter's promotion may have changed since
		// onActivityCreated.
		boolean czySztywnyPakiet = false;
		if (((ZamowienieActivity) getActivity()).getFiltr().getPromocja() != null && promocjaAdm.isSztywnyPakiet(((ZamowienieActivity) getActivity()).getFiltr().getPromocja().getKod(), ((ZamowienieActivity) getActivity()).getKlient().getKod())) {
			czySztywnyPakiet = true;
		}
		
		((ImageButton)getActivity().findViewById(R.id.zamowienie_ImageButtonUsunPromo)).setVisibility(View.GONE);
		
		List<PromocjaPozycjaInterface> towaryWPromocji = ((ZamowienieActivity) getActivity()).getTowaryWPromocji();

		// A read happens when the activity asks for one (the flag is false) or when no offer is
		// cached. For example, the search button sets the flag to false, so the next call queries
		// the database and then sets the flag back to true; later calls reuse the cache until the
		// flag is cleared again.
		if (!((ZamowienieActivity) getActivity()).isNieCzytajOfertyZBazy()
				|| oferta == null) {
			this.ofertaZBazy = true;
			// Promotion items are reset with each read and are loaded only when the filter names a
			// promotion.
			towaryWPromocji = new ArrayList<PromocjaPozycjaInterface>();
			try {
				Log.d(TAG, "filtrujOferte, czytanie z bazy");
				oferta = ((ZamowienieActivity) getActivity()).getOfertaAdm()
						.getOferta(
								((ZamowienieActivity) getActivity()).getKlient(),
								((ZamowienieActivity) getActivity()).getDostawca(),
								((ZamowienieActivity) getActivity()).getFiltr(),
								((ZamowienieActivity) getActivity()).isSortowanieZDialogu());
				((ZamowienieActivity) getActivity()).getSeekerOfert().setSlownik(
						((ZamowienieActivity) getActivity()).getOfertaAdm()
								.getSlownik());
				((ZamowienieActivity) getActivity())
						.setNieCzytajOfertyZBazy(true);
				
		        // If this query throws, the exception is caught below, so the offer read just
		        // before it is also discarded.
		        if (odfiltrowanaPromocja != null) {
		        	towaryWPromocji = this.getTowaryWPromocji(odfiltrowanaPromocja);
		        } 
				
			} catch (BazaSqlException e) {
				oferta = new ArrayList<PozycjaOfertyInterface>();
				Komunikaty.blad(getActivity(), R.string.zam_oferta_pob_blad);
			}
			((ZamowienieActivity) getActivity()).setOferta(oferta);
			((ZamowienieActivity) getActivity()).setTowaryWPromocji(towaryWPromocji);
		}
		Log.d(TAG, "filtrujOferte MID");
		// With a cleared filter outside basket mode, later calls reuse the cached offer instead of
		// querying again.
		if (((ZamowienieActivity) getActivity()).getFiltr().jestWyczyszczony()
				&& !((ZamowienieActivity) getActivity()).getFiltr().isKoszyk()) {
			((ZamowienieActivity) getActivity()).setNieCzytajOfertyZBazy(true);
		}
		// Fetched again only if it is still null, because KonfiguracjaDAO below needs it.
		if (baza == null) {
			baza = ((PmApplicationInterface) getActivity().getApplication())
					.getBaza();
		}
		// A new adapter is built on every call. It uses the seeker's current dictionary, which a
		// database read has just swapped for the one from getOfertaAdm.
		ofertaListAdapter = new OfertaListAdapter(this, this, this,
				getActivity(), oferta,
				getActivity().findViewById(R.id.zamowienie_klawiatura_num),
				((ZamowienieActivity) getActivity()).getSeekerOfert()
						.getSlownik(), new KonfiguracjaDAO(baza),
				((MobizApplicationInterface) getActivity().getApplication())
						.getFormatowanie(), odfiltrowanaPromocja, 
						towaryWPromocji, 
						(ZamowienieActivity)getActivity(), czySztywnyPakiet);
		// Looks up and configures the list view only if onActivityCreated has not already done so.
		if (listViewOferta == null) {
			listViewOferta = (ListView) getActivity().findViewById(
					R.id.zamowienie_ListViewOferta);
			listViewOferta.setAdapter(ofertaListAdapter);
			listViewOferta.setClickable(true);
			listViewOferta.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
		// The list and the seeker must both point at the new adapter, or searching and display
		// would work on different data.
		listViewOferta.setAdapter(ofertaListAdapter);
		((ZamowienieActivity) getActivity()).getSeekerOfert()
				.setOfertaListAdapter(ofertaListAdapter);

		// An empty offer, including the empty list left after a database error, shows a short "no
		// goods" toast.
		if (oferta.size() == 0) {
			Toast.makeText(getActivity(), R.string.filtry_toast_brak_towaru,
					Toast.LENGTH_SHORT).show();
		}

		getSzukaczKonfiguracja().aktualizujPoWyszukaniu(((ZamowienieActivity) getActivity()).getFiltr().getSzukanyTekst(),
														((ZamowienieActivity) getActivity()).getFiltr().jestWyczyszczony());

		// pasek oferty towarow z koszyka widoczny tylko przy filtrze koszyka
		LinearLayout ofertaTowarWKoszykuLayout = (LinearLayout) getActivity()
				.findViewById(R.id.zamowienie_LinearLayoutOfertaTowZKoszyka);
		// Basket mode shows the bar and checks its toggle; outside basket mode the bar is hidden
		// and the toggle is left unchanged.
		ofertaTowarWKoszykuLayout
				.setVisibility(((ZamowienieActivity) getActivity()).getFiltr().isKoszyk() ? View.VISIBLE
						: View.GONE);		
		if (((ZamowienieActivity) getActivity()).getFiltr().isKoszyk()) {
			((ToggleButton) getActivity().findViewById(
					R.id.zamowienie_ToggleButtonOfertaTowZKoszyka))
					.setChecked(true);
		}

		((ZamowienieActivity) getActivity()).getSeekerOfert().setUkryty(true);

		Log.d(TAG, "filtrujOferte STOP");
	}

	/**
	 * Builds its own PromocjaAdm over the same database and loads the positions of the given
	 * promotion by its code. A BazaSqlException reaches the catch block in filtrujOferte.
	 */
	private List<PromocjaPozycjaInterface> getTowaryWPromocji(
			Promocja aPromocja) throws BazaSqlException {
        PromocjaAdm pAdm = new PromocjaAdm(baza);
        List<PromocjaPozycjaInterface> towaryWpromocji = pAdm.getPozycjePromocji(baza, aPromocja.getKod());
        return towaryWpromocji;
    }

	/*
	 * uruchamia skaner kodow, technologi ZXing
	 */
	public void wlaczSkanerKodow() {

		// The scan intent is limited to the ZXing package and asks for product barcodes. Request
		// code 4 is the one onActivityResult checks. If the scanner app is not installed,
		// ActivityNotFoundException is caught and a toast is shown instead.
		try {
			// intent do skanera ZXing
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			intent.setPackage("com.google.zxing.client.android");
			intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
			jestTablet_tmp = ((ZamowienieActivity)getActivity()).isJestTablet();
			// kod zadania skanera kodow
			startActivityForResult(intent, 4);

		} catch (ActivityNotFoundException e) {
			Log.w(TAG, e.getMessage());
			Toast.makeText(
					getActivity().getBaseContext(),
					"Nie znaleziono aplikacji skanera kodu kreskowego Barcode Scanner ZXing, mo\u017cna j\u0105 pobra\u0107 bezp\u0142atnie w Android Markecie.",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void opisTowaru(PozycjaOfertyInterface pozycja) {
        ((ZamowienieActivity)getActivity()).pokazSzczegolyTowaru(pozycja);
	}

	/**
	 * Turns the typed text into a quantity. An empty string becomes 0 and "2.5" becomes 2.5. Text
	 * that Double.parseDouble rejects, such as "2,5", shows an error and orders nothing.
	 */
	@Override
	public void zamowPozycjeOferty(PozycjaOfertyInterface pozycja,
			String ilosc) {

		double ilZam = 0;
		try {
			if (!"".equals(ilosc)) {
				ilZam = Double.parseDouble(ilosc);
			}
			zamowPozycjeOferty(pozycja, ilZam);
		} catch (NumberFormatException e) {
			Komunikaty.blad(getActivity(), R.string.zam_il_zam_firm_blad);
		}
	}

	/**
	 * Writes to the basket only when the quantity differs from the one already ordered; a repeated
	 * value does nothing. The promotion code is passed only while the filter is restricted to a
	 * promotion. After the write the activity refreshes its basket positions, and the basket's net
	 * value drives the over-limit message. Database errors are logged and shown.
	 */
	@Override
	public void zamowPozycjeOferty(PozycjaOfertyInterface pozycja, double ilosc) {
		Log.d(TAG, "zamowPozycjeOferty START ilosc=" + ilosc);
			if (ilosc != pozycja.getIloscZamowiona()) {
				try {
					((ZamowienieActivity) getActivity()).getKoszykDAO()
							.zamowTowar(
									((ZamowienieActivity) getActivity()).getKlient(),
									((ZamowienieActivity) getActivity()).getDostawca(),
									pozycja,
									ilosc,
									((ZamowienieActivity) getActivity()).getFiltr().jestOdfiltrowanaPromocja() == true ?  
									((ZamowienieActivity) getActivity()).getFiltr().getKodPromocji() : null);
					Log.d(TAG, "zamowPozycjeOferty MID");
					((ZamowienieActivity) getActivity()).aktualizujPozycjeKoszyka();
					
					PodsumowanieKoszyka podsumowanie = ((ZamowienieActivity) getActivity()).getOfertaAdm()
		                    .getPodsumowanieKoszyka(((ZamowienieActivity) getActivity()).getKlient(), ((ZamowienieActivity) getActivity()).getDostawca());
		            
					((ZamowienieActivity)getActivity()).ustawKomunikatPrzekroczonoLimit(podsumowanie.getWartoscNetto());
				} catch (BazaSqlException e) {
					Log.e(TAG, "zamowPozycjeOferty", e);
					Komunikaty.blad(getActivity(), R.string.zam_zam_kosz_blad);
				}
			}
		Log.d(TAG, "zamowPozycjeOferty STOP ");
	}

	/**
	 * Adds one to the ordered quantity, so 2.0 becomes 3.0.
	 */
	@Override
	public void zamowPozycjeOfertyPlus1(PozycjaOfertyInterface pozycja) {
		double ilosc = pozycja.getIloscZamowiona() + 1;
		zamowPozycjeOferty(pozycja, ilosc);
	}

	/**
	 * Subtracts one but never goes below zero: 0.5 gives -0.5, which is clamped to 0.
	 */
	@Override
	public void zamowPozycjeOfertyMinus1(PozycjaOfertyInterface pozycja) {
		double ilosc = pozycja.getIloscZamowiona() - 1;
		if (ilosc < 0) {
			ilosc = 0;
		}
		zamowPozycjeOferty(pozycja, ilosc);
	}

	/**
	 * Hides the system keyboard before the activity opens its keyboard dialog with the item's
	 * index or name, net price and unit.
	 */
	@Override
    public void wyswietlKlawiature(String tekstPoczatkowy, String zamIndeksNazwa, String zamCenaNetto, String zamJm, int klawiaturaId) {
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		((ZamowienieActivity)getActivity()).showDialogKlawiatura(tekstPoczatkowy, zamIndeksNazwa, zamCenaNetto, zamJm, klawiaturaId);
    }	

	@Override
	public void zamknijKlawiature() {
		((ZamowienieActivity)getActivity()).doNegativeClickDialogKlawiatura();
	}

	/**
	 * Stores the new sort attribute and order in the filter and turns off default sorting. The
	 * database read further down receives this filter.
	 */
	public void sortujOferty(SorterOfertEnum atrybut,
			SorterOfertKolejnoscEnum kolejnosc) {
		((ZamowienieActivity) getActivity()).setUstawSortowanieDomyslne(false);
		((ZamowienieActivity) getActivity()).getFiltr().setAtrybutSortowania(
				atrybut);
		((ZamowienieActivity) getActivity()).getFiltr().setKolejnoscSortowania(
				kolejnosc);
		// jezeli oferta ma 300 pozycji, pobierz ja ponownie z bazy
		if (300 == ((ZamowienieActivity) getActivity()).getOferta().size()) {
			((ZamowienieActivity) getActivity())
					.setNieCzytajOfertyZBazy(false);
			// Only an offer of exactly 300 positions is fetched again. Any other size is re-sorted
			// by the seeker without a query.
			filtrujOferte();
		} else {
			((ZamowienieActivity) getActivity()).getSeekerOfert()
					.setAtrybutSortowania(atrybut);
			((ZamowienieActivity) getActivity()).getSeekerOfert()
					.setKolejnoscSortowania(kolejnosc);
			((ZamowienieActivity) getActivity()).getSeekerOfert()
					.ustawSeeker(true);
		}
		if (atrybut != SorterOfertEnum.NAZWA) {
			((ZamowienieActivity) getActivity()).getSeekerOfert().setUkryty(true);
		} else {
			((ZamowienieActivity) getActivity()).getSeekerOfert().setUkryty(true);
		}

	}
	
	/**
	 * Marks that the shortened search view is active, so focus events do not rebuild it again
	 * until the default view resets the flag.
	 */
	private boolean szukaczWidokSkrocony = false;

	/*
	 * Inicjuje elementy w zakladce z oferta towarowa
	 */
	private void inicjujZakladkeOferty() {

		// A single configuration object is shared by all the listeners below.
		final SzukaczKonfiguracja szukaczKonfiguracja = getSzukaczKonfiguracja();
		ustawWidokSzukaczaDomyslny(szukaczKonfiguracja);
		
		//uzupelnij tekst z filtra
		final EditText editText = (EditText)getView().findViewById(R.id.szukacz_EditTextTekst);
		editText.setText(((ZamowienieActivity) getActivity()).getFiltr().getSzukanyTekst());
		editText.setHint(R.string.zam_hint_szuk_tow);
		
		// Gaining focus switches the bar to the shortened layout; losing focus changes nothing.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ustawWidokSzukaczaSkrocony(szukaczKonfiguracja, editText);
				}
			}
		});
		
		ImageButton filtrZaawansowanyButton = (ImageButton) getView()
				.findViewById(R.id.szukacz_ImageButtonFiltrZaawansowany);
		filtrZaawansowanyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ZamowienieActivity) getActivity()).pokazFiltry();
				((ZamowienieActivity) getActivity()).aktualizujFiltrOfert();
			}
		});

		// obluga przycisku skanera kodow
		ImageButton barkodButton = (ImageButton) getView().findViewById(
				R.id.szukacz_ImageButtonSkanerKodow);
		barkodButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wlaczSkanerKodow();
			}
		});

		((ImageButton) getView()
				.findViewById(R.id.szukacz_ImageButtonCzysc))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// If the filter is already cleared and the field is empty, the click only
						// marks the cache as current and does nothing else. Otherwise, under a
						// fixed-package promotion the user must confirm first. Both paths clear
						// the filter and the text and force a re-read before filtrujOferte runs,
						// so the cleared filter drives that query.
						boolean czySztywnyPakiet = false;
						// filtr juz wyczyszczony i pole puste - nie czytaj oferty ponownie z bazy
						if (((ZamowienieActivity) getActivity()).getFiltr().jestWyczyszczony() && editText.getText().toString().equals("") ){ 
                            ((ZamowienieActivity) getActivity()).setNieCzytajOfertyZBazy(true);
						} else {
							if (((ZamowienieActivity) getActivity()).getFiltr().getPromocja() != null && promocjaAdm.isSztywnyPakiet(((ZamowienieActivity) getActivity()).getFiltr().getPromocja().getKod(), ((ZamowienieActivity) getActivity()).getKlient().getKod())) {
								czySztywnyPakiet = true;
							} 
							if (czySztywnyPakiet) {
								Komunikaty.potwierdzenie(getActivity(), 
										"Obecna promocja to sztywny pakiet, na pewno chcesz wyj\u015b\u0107?", new OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										((ZamowienieActivity) getActivity()).getFiltr().wyczysc();
										((ZamowienieActivity) getActivity()).getFiltr().setSzukanyTekst("");
										((ZamowienieActivity) getActivity()).setNieCzytajOfertyZBazy(false);
										filtrujOferte();
										ustawWidokSzukaczaDomyslny(szukaczKonfiguracja);
										szukaczKonfiguracja.aktualizujPoWyszukaniu("",true);	
										((ZamowienieActivity) getActivity()).aktualizujFiltrOfert();
										((ZamowienieActivity) getActivity()).ustawOpisStanyFiltru();
									}
								});
							} else {
								((ZamowienieActivity) getActivity()).getFiltr().wyczysc();
								((ZamowienieActivity) getActivity()).getFiltr().setSzukanyTekst("");
								((ZamowienieActivity) getActivity()).setNieCzytajOfertyZBazy(false);
								filtrujOferte();
								ustawWidokSzukaczaDomyslny(szukaczKonfiguracja);
								szukaczKonfiguracja.aktualizujPoWyszukaniu("",true);	
								((ZamowienieActivity) getActivity()).aktualizujFiltrOfert();
								((ZamowienieActivity) getActivity()).ustawOpisStanyFiltru();
							}
						}

						
					}
				});

		// Acts only on Enter key-down. It copies the text into the filter, forces a database read,
		// filters, restores the default bar and hides the keyboard. It returns true to consume
		// Enter and false for other keys so they are typed normally.
		editText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						((ZamowienieActivity) getActivity()).getFiltr().setSzukanyTekst(
								editText.getText().toString());
						((ZamowienieActivity) getActivity()).setNieCzytajOfertyZBazy(false);
						filtrujOferte();
						ustawWidokSzukaczaDomyslny(szukaczKonfiguracja);
						szukaczKonfiguracja.aktualizujPoWyszukaniu(
								((ZamowienieActivity) getActivity()).getFiltr().getSzukanyTekst(),
								((ZamowienieActivity) getActivity()).getFiltr().jestWyczyszczony());
						((ZamowienieActivity) getActivity()).aktualizujFiltrOfert();
						((InputMethodManager) getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(v.getWindowToken(), 0);
						return true;
					}
				}
				return false;
			}
		});

		((ImageButton) getView().findViewById(R.id.szukacz_ImageButtonSzukaj))
				.setOnClickListener(new View.OnClickListener() {

					// Does the same as pressing Enter in the field, minus the consumed key event.
					@Override
					public void onClick(View v) {
						((ZamowienieActivity) getActivity()).getFiltr()
								.setSzukanyTekst(editText.getText().toString());
						((ZamowienieActivity) getActivity())
								.setNieCzytajOfertyZBazy(false);
						filtrujOferte();
						ustawWidokSzukaczaDomyslny(szukaczKonfiguracja);
						szukaczKonfiguracja
								.aktualizujPoWyszukaniu(
										((ZamowienieActivity) getActivity()).getFiltr()
												.getSzukanyTekst(),
										((ZamowienieActivity) getActivity()).getFiltr().jestWyczyszczony());
						((ZamowienieActivity) getActivity()).aktualizujFiltrOfert();
						((InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				});
		((ToggleButton) getActivity().findViewById(
				R.id.zamowienie_ToggleButtonOfertaTowZKoszyka))
				.setOnClickListener(new View.OnClickListener() {

					// Switches to the basket tab, leaves basket mode in the filter and forces the
					// offer to be re-read the next time it is filtered.
					@Override
					public void onClick(View v) {
						((ZamowienieActivity) getActivity())
								.performClickKoszykTab();
						((ZamowienieActivity) getActivity()).getFiltr()
								.setKoszyk(false);
						((ZamowienieActivity) getActivity())
								.setNieCzytajOfertyZBazy(false);
					}
				});

		((ImageButton) getView().findViewById(R.id.szukacz_ButtonSortuj))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((ZamowienieActivity) getActivity()).showDialogSortuj();
					}
				});

		((ImageButton) getView().findViewById(
				R.id.zamowienie_ImageButtonZakonczEdycjeZamowienia))
				.setOnClickListener(new View.OnClickListener() {

					// Edit mode ends only after the user confirms the prompt.
					@Override
					public void onClick(View v) {
						Komunikaty.potwierdzenie(getActivity(), getString(R.string.zam_edycja_wyjscie_potwierdz),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										((ZamowienieActivity) getActivity()).zakonczTrybEdycjiZamowienia();
									}
								});

					}
				});
	}
	
	/**
	 * Saves the position's changed unit of measure in the basket; a database error is logged and
	 * reported.
	 */
	@Override
	public void uaktualnijJednostkeMiaryKoszyk(PozycjaOfertyInterface pozycja) {
        try {
            ((ZamowienieActivity) getActivity()).getKoszykDAO().uaktualnijJednostkeWKoszyku(pozycja);
        } catch (BazaSqlException e) {
            Log.e(TAG, "uaktualnijJednostkeMiary", e);
            Komunikaty.blad(getActivity(), R.string.zam_zam_kosz_blad);
        }
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
	}

	/**
	 * Resets the activity's promotion-offer flag when the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		((ZamowienieActivity) getActivity()).setOfertaZPromocji(false);
	}

	/**
	 * A successful scan replaces the whole filter with the scanned code and forces a database
	 * read. filtrujOferte must run before the item is ordered, because it installs the adapter
	 * whose first row gets ordered. Request code 6 only refreshes the price-list button and the
	 * alerts.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 4 - skaner kodow, 6 - odswiezenie cennika
		if (requestCode == 4) {
			if (resultCode == Activity.RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");
				// ustaw w filtrze zeskanowany tekst i uruchom filtrowanie
				((ZamowienieActivity) getActivity()).getFiltr().wyczysc();
				((ZamowienieActivity) getActivity()).getFiltr().setSzukanyTekst(
						contents);
				((ZamowienieActivity)getActivity()).setNieCzytajOfertyZBazy(false);
				filtrujOferte();
				wykonajZamowienieSkanowanegoTow();
				getSzukaczKonfiguracja().aktualizujPoWyszukaniu(
						contents,
						false);
				((ZamowienieActivity) getActivity()).aktualizujFiltrOfert();

			}
		} else if (requestCode == 6){
			Log.d(TAG, "ACTIVITY_ODSWIEZENIE_CENNIKA");
			((ZamowienieActivity) getActivity()).ustawWidocznoscPrzyciskuOdswiezeniaCennika();
			((ZamowienieActivity) getActivity()).ustawWidocznosciAlertow();
		}	
	}
	
	/**
	 * Orders the first row of the current adapter and returns true; with an empty list it orders
	 * nothing and returns false.
	 */
	private boolean wykonajZamowienieSkanowanegoTow() {
        boolean res = false;
        if (ofertaListAdapter.getCount() > 0) {
            PozycjaOfertyInterface pozycja = (PozycjaOfertyInterface)ofertaListAdapter.getItem(0);
            wykonajZamowienie(pozycja);
            res = true;
        }        
        return res;
    } 
	
	private void wykonajZamowienie(PozycjaOfertyInterface pozycja) {
        // JednostkiUtils.zmianaIlosciPlus works out the next quantity for the position; it is
        // written to the basket and the list is redrawn.
        WynikZmianyIlosci wynik = JednostkiUtils.zmianaIlosciPlus(pozycja);
        zamowPozycjeOferty (pozycja, wynik.getWynik().doubleValue());
        ofertaListAdapter.notifyDataSetChanged();
    }

	public OfertaListAdapter getOfertaListAdapter() {
		return ofertaListAdapter;
	}

	public void setOfertaListAdapter(OfertaListAdapter ofertaListAdapter) {
		this.ofertaListAdapter = ofertaListAdapter;
	}

	/*
	 * odznacza towar zaznaczony ostatnim kontekstowym kliknieciem (i wywolaniem
	 * opis towaru)
	 */
	public void usunZaznaczenie() {
		ofertaListAdapter.usunPodswietlenie();
	}
	
	/**
	 * Wraps the search bar layout in a new SzukaczKonfiguracja on each call. The fragment view
	 * must already exist, so this works only after onCreateView.
	 */
	public SzukaczKonfiguracja getSzukaczKonfiguracja() {
		Log.d(TAG, "getSzukaczKonfiguracja, oferta fragment");
		ViewGroup szukaczWidok = (ViewGroup) getView().findViewById(
				pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);
		return new SzukaczKonfiguracja(szukaczWidok);
	}
	
	
	
	/**
	 * Rebuilds the full search bar and resets the shortened-view flag. Small or normal screens in
	 * portrait hide the Enter button; landscape or larger screens show it. For example, a
	 * normal-size phone held upright gets FILTR_TEKST_BRAK_ENTER. The clear button appears only
	 * while the filter is not cleared.
	 */
	private void ustawWidokSzukaczaDomyslny(
			SzukaczKonfiguracja szukaczKonfiguracja) {
		szukaczWidokSkrocony = false;
		boolean szukaczEnterUkryty;
		int rozmiarEkranu = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;

		if ((rozmiarEkranu == Configuration.SCREENLAYOUT_SIZE_SMALL || rozmiarEkranu == Configuration.SCREENLAYOUT_SIZE_NORMAL)
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			szukaczEnterUkryty = true;
		} else {
			szukaczEnterUkryty = false;
		}
		
		boolean filtrWyczyszczony = ((ZamowienieActivity) getActivity()).getFiltr()
				.jestWyczyszczony();
		
		Log.d(TAG, "konfigurujSzukacz");

		szukaczKonfiguracja.rekonfigurujSzukacz(WIDOKI_SZUKACZA.SORTUJ,
				WIDOKI_SZUKACZA.BARKOD,
				szukaczEnterUkryty ? WIDOKI_SZUKACZA.FILTR_TEKST_BRAK_ENTER
						: WIDOKI_SZUKACZA.FILTR_TEKST_ENTER,
				WIDOKI_SZUKACZA.ZAAWANSOWANE,
				filtrWyczyszczony ? WIDOKI_SZUKACZA.PUSTY
						: WIDOKI_SZUKACZA.FILTR_CZYSC);
	}
	
	/**
	 * The rebuild is posted with a 100 ms delay on a Handler for the current thread. Afterwards
	 * the field asks for focus again, because rebuilding the bar could move focus away from it.
	 */
	private void ustawWidokSzukaczaSkrocony(
			final SzukaczKonfiguracja szukaczKonfiguracja, final EditText edit) {
		if (!szukaczWidokSkrocony) {
			szukaczWidokSkrocony = true;
			
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
			
				@Override
				public void run() {
					szukaczKonfiguracja.rekonfigurujSzukacz(
							WIDOKI_SZUKACZA.FILTR_TEKST_ENTER,
							WIDOKI_SZUKACZA.ZAAWANSOWANE);
					edit.requestFocus();
				}
			};
			handler.postDelayed(runnable, 100);
		}
	}
}
