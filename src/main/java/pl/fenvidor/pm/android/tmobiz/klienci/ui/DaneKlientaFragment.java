/*
 * Shows one client's details in a fragment. onActivityCreated reads an optional client, supplier,
 * order and route task from the arguments, and replaces the client with a database lookup when an
 * order is present. It then calls wyswietl, which either fills the header from the order's own
 * fields or fills it from the client and appends sections built from DAO queries: logistic minima,
 * credit limits, promotion count, concessions, payment terms, delivery windows and action buttons.
 * The card-edit button starts an activity with request code 12. A successful result sets
 * klientBylEdytowany, which onSaveInstanceState persists, so a recreated fragment reloads the
 * client by code instead of using the stale argument.
 */
package pl.fenvidor.pm.android.tmobiz.klienci.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.klienci.DaneKlientaSynchroInterface;
import pl.fenvidor.pm.android.tmobiz.klienci.KlientAdm;
import pl.fenvidor.pm.android.tmobiz.koncesje.Koncesja;
import pl.fenvidor.pm.android.tmobiz.koncesje.KoncesjeDAO;
import pl.fenvidor.pm.android.tmobiz.promocje.PromocjaAdm;
import pl.fenvidor.pm.android.tmobiz.rabatyDynamiczne.ui.RabatyDynamiczneActivity;
import pl.fenvidor.pm.android.tmobiz.reklamacje.ui.ReklamacjeActivity;
import pl.fenvidor.pm.android.tmobiz.terminy_platnosci.TerminPlatnosci;
import pl.fenvidor.pm.android.tmobiz.terminy_platnosci.TerminyPlatnosciDAO;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.MinimaLogistyczneDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.MinimumLogistyczne;
import pl.fenvidor.pm.android.tmobiz.zamowienia.OkienkaCzasoweDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.OkienkoCzasowe;
import pl.fenvidor.pm.android.tmobiz.zamowienia.Zamowienie;
import pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.ui.IstniejacyKlientEdycjaActivity;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.trasowki.TrasowkiDAO;

public class DaneKlientaFragment extends Fragment implements Serializable{
	
	private static final long serialVersionUID = 4989013108242660185L;
	private static final String TAG = "DaneKlientaFragment";
	/**
	 * Bundle key for klientBylEdytowany, written in onSaveInstanceState and read back in
	 * onActivityCreated.
	 */
	private static final String KLUCZ_KLIENT_BYL_EDYTOWANY = "klientBylEdytowany";	
	/**
	 * Created in onCreateView and used by every display method, so none of them may run before the
	 * view has been inflated.
	 */
	private Formatowanie formatowanie;
	/**
	 * Root view inflated in onCreateView; odswiezMinimaLogistyczne and the row builders use it for
	 * the table and for colour and dimension resources.
	 */
	private View widok;
	
	/**
	 * The client argument, replaced by a database reload after an edit or by the order's client
	 * when an order is passed; may stay null.
	 */
	KlientInterface klient = null;
	/**
	 * Order, supplier and route task come only from the arguments and stay null when their key is
	 * absent.
	 */
	Zamowienie zamowienie = null;
	Dostawca dostawca = null;
	Trasowka zadanie = null;
	/**
	 * Set to true only after the edit activity returns RESULT_OK; it survives recreation through
	 * the saved instance state.
	 */
	private boolean klientBylEdytowany = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		widok = inflater.inflate(R.layout.f_klient_dane, container, false);
		formatowanie = new Formatowanie(getActivity());
		return widok;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		//Pobranie przekazywanych danych
		Bundle args = getArguments();
				
		// Each argument is optional; a missing key leaves its field null, and wyswietl chooses its
		// branch from these nulls.
		if(args != null && args.containsKey("klient")){
			klient = (KlientInterface) args.getSerializable("klient");
		}
		
		if(args != null && args.containsKey("dostawca")){
			dostawca = (Dostawca) args.getSerializable("dostawca");
		}
		
		if(args != null && args.containsKey("zamowienie")){
			zamowienie = (Zamowienie) args.getSerializable("zamowienie");
		}
		
		if(args != null && args.containsKey("trasowka")){
			zadanie = (Trasowka) args.getSerializable("trasowka");
		}
		
		// Restored only when the key is present; a first launch keeps the default false.
		if(savedInstanceState != null && savedInstanceState.containsKey(KLUCZ_KLIENT_BYL_EDYTOWANY)){
			klientBylEdytowany = savedInstanceState.getBoolean(KLUCZ_KLIENT_BYL_EDYTOWANY);
		}
		
		// The argument still holds the client as it was before editing, so after a recreation it
		// is replaced by a fresh read from the database using the same code.
		if(klientBylEdytowany && klient != null){
			klient = odswiezonyKlient();
		}
		
		Log.d(TAG, "klient == null: " + (klient == null) + "\n"
				 + "dostawca == null: " + (dostawca == null) + "\n"
				 + "zamowienie == null: " + (zamowienie == null));
		
		//Pobranie z bazy danych klienta
		if(zamowienie != null){
			// When an order is passed, the client is always looked up by the order's client code,
			// overriding any client argument. If the lookup gives no client, wyswietl falls back
			// to the name and address stored on the order.
			KlientAdm klientAdm = new KlientAdm(((PmApplicationInterface) getActivity().getApplication()).getBaza());
			klient = klientAdm.getKlientOkodzie(zamowienie.getKlientKod());
		}
		
		if(klient != null){
			// Final copy captured by the listener, so the code sent to the discounts screen is
			// fixed here even if klient is reassigned later.
			final int klient_kod = klient.getKod();
			//Przycisk RABATY I BONUSY
			Button pokazRabaty = (Button) widok.findViewById(R.id.info_client_rabaty_dynamiczne_btn); 
			pokazRabaty.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), RabatyDynamiczneActivity.class);
					Bundle bundle = new Bundle();
					// RabatyDynamiczneActivity receives only the client code, under the key
					// "klient_kod".
					bundle.putInt("klient_kod", klient_kod);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
		else
			widok.findViewById(R.id.info_client_RabatyDynamiczne_Layout).setVisibility(View.GONE);
		
		Log.d(TAG, "klient null: " + (klient == null) 
				+ ", dostawca null:" + (dostawca == null)
				+ ", zadanie null:" + (zadanie == null)
				+ ", zamowienie null:" + (zamowienie == null));
		
		// Passes the fields resolved above; wyswietl takes them as parameters, so it could also
		// render other data.
		wyswietl(widok, klient, dostawca, zadanie, zamowienie);
		
		// Keeps the soft keyboard hidden when this screen gains focus, since the fragment only
		// displays data.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 12 is the request code used by the card-edit button in ustawKartaKlientaBtn; results for
		// any other code are ignored.
		if(requestCode == 12){
			if(resultCode == getActivity().RESULT_OK){
				// Set before the reload so that onSaveInstanceState keeps the reload behaviour for
				// a recreated fragment.
				klientBylEdytowany = true;
				// Only the short-name label is refreshed here; the other sections keep their
				// values until the fragment rebuilds its view.
				klient = odswiezonyKlient();
				((TextView) getView().findViewById(R.id.info_klient_TextViewKlientSkrot)).setText(klient.getSkrot()); 
			}
		}
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Only this flag is saved; the client itself is reloaded from arguments or the database on
		// recreation.
		outState.putBoolean(KLUCZ_KLIENT_BYL_EDYTOWANY, klientBylEdytowany);
	}
	
	/**
	 * Reads the client again from the database by the code of the current klient field; returns
	 * null without querying when there is no current client.
	 */
	private KlientInterface odswiezonyKlient(){
		KlientInterface klientOkodzie = null;
			if(klient != null){
				BazaInterface baza = ((PmApplicationInterface) getActivity().getApplication()).getBaza();
				KlientAdm dao = new KlientAdm(baza);
				klientOkodzie = dao.getKlientOkodzie(klient.getKod());
			}
		return klientOkodzie;
	}
	
	/**
	 * Wyswietlenie danych klienta, a gdy go brak - danych klienta z zamowienia
	 */
	public void wyswietl(final View view, KlientInterface klient, final Dostawca dostawca, Trasowka zadanie, final Zamowienie zamowienie) {
		
		// Three cases. An order without a resolved client shows the order's name and address.
		// Empty strings for NIP, company code and the four code-name fields make setDaneText show
		// its missing-value labels for branch, macroregion, payer and network. A null client with
		// no order hides the block. A client gets the full view.
		if(zamowienie != null && klient == null){
			//Przekazane zostalo zamowienie, a nie klient - wyswietlamy dane z zamowienia
			wyswietl(view, zamowienie.getKlientNazwa(), zamowienie.getKlientSkrot(), "", zamowienie.getKlientAdresKod(),
					zamowienie.getKlientAdresMiasto(), zamowienie.getKlientAdresUlica(), "", "", "", "", "");
			// The previous-visit row is shown only when a route task was passed, and it uses the
			// task's recipient code.
			if(zadanie != null){
				view.findViewById(R.id.info_klient_tableRow_porzednia_wizyta).setVisibility(View.VISIBLE);
				wyswietlPoprzedniaWizyteKlienta(view, zadanie.getOdbiorcyKod());
			}else
				view.findViewById(R.id.info_klient_tableRow_porzednia_wizyta).setVisibility(View.GONE);
		}else if(klient == null) {
			//Jezeli klient == null nie wyswietlamy nic
			ukryjDane(view);
		}else{
			
			// Always true in this branch; the section calls below assume a non-null client.
			if(klient != null){
				//Wyswietlenie szczegolowych danych klienta
				wyswietl(view, klient.getNazwa(), klient.getSkrot(), klient.getNip(), klient.getAdresKod(), klient.getAdresMiasto(), 
						klient.getAdresUlica(), klient.getKodKlientaWFirmie(), klient.getKodNazwaOddzialu(), klient.getKodNazwaMakroregionu(),
						klient.getKodNazwaPlatnika(), klient.getKodNazwaSieci());
	
				//Wyswietlenie Minimow Logistycznych
				wyswietlMinimaLogistyczne(view, klient);
				
				//Wyswietlenie stanu limitow kredytowych
				wyswietlLimityKredytowe(view, klient);
				
				//Wstawienie info o ilosci promocji
				wyswietlIloscPromocjiKlienta(view, klient.getKod());
				
				//Wyswitlenie informacji o koncesjach
				wyswietlKoncesje(view, klient.getKod());
				
				//Wyswitlenie informacji o terminachPlatnosci
				wyswietlTerminyPlatnosci(view, klient);
	
				//Wyswietlenie parametru F
				wyswietlParamF(view, klient);
				
				//Wyswietlenie daty cennika
				wyswietlDateCennika(view, klient);
				
				//Zapis przycisku Synchronizacji
				ustawSynchroBtn();
				
				//Zapis przycisku edycji karty klienta
				ustawKartaKlientaBtn();
				
				//Zapis przycisku Reklamacji
				ustawReklamacjeBtn();
				
				//Wyswietlenie Matryc Dostaw
				if(dostawca != null){
					wyswietlMatryceDostaw(view, klient, dostawca);
				}
			}
			
			// Same previous-visit handling as in the order branch.
			if(zadanie != null){
				view.findViewById(R.id.info_klient_tableRow_porzednia_wizyta).setVisibility(View.VISIBLE);
				wyswietlPoprzedniaWizyteKlienta(view, zadanie.getOdbiorcyKod());
			}else
				view.findViewById(R.id.info_klient_tableRow_porzednia_wizyta).setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * The hosting activity must implement DaneKlientaSynchroInterface; the cast happens at click
	 * time, so any other activity would fail on the click, not on setup.
	 */
	private void ustawSynchroBtn() {
		ImageButton synchroBtn = (ImageButton) getView().findViewById(R.id.info_klient_ButtonSynchro);
		synchroBtn.setVisibility(View.VISIBLE);
		synchroBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				((DaneKlientaSynchroInterface)getActivity()).pokazSynchronizacjeDaneKlienta();
			}
		});
		
	}
	
	private void ustawKartaKlientaBtn() {
		// The edit button is shown only for users of the PhMobiz type and only with a client;
		// otherwise it keeps its layout visibility and has no listener.
		if(((PmApplicationInterface) getActivity().getApplication()).getUzytkownik().isTypuPhMobiz() 
				&& klient!= null){
			ImageButton kartaKlientaBtn = (ImageButton) getView().findViewById(R.id.info_klient_ButtonKartaKlienta);
			kartaKlientaBtn.setVisibility(View.VISIBLE);
			kartaKlientaBtn.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), IstniejacyKlientEdycjaActivity.class);
					// The klient field is read at click time, so the edit screen gets the most
					// recently reloaded client; request code 12 routes the result to
					// onActivityResult.
					intent.putExtra("zarzadzanieKlientamiEdytowanyKlient", klient);
					startActivityForResult(intent, 12);
				}
			});
		}
		
	}
	
	private void ustawReklamacjeBtn() {
		// Same user-type and client guard as the card button; the complaints screen gets the
		// current client under "klient" and returns no result.
		if(((PmApplicationInterface) getActivity().getApplication()).getUzytkownik().isTypuPhMobiz() 
				&& klient!= null){
			ImageButton reklamacjeBtn = (ImageButton) getView().findViewById(R.id.info_klient_ButtonReklamacje);
			reklamacjeBtn.setVisibility(View.VISIBLE);
			reklamacjeBtn.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ReklamacjeActivity.class);
					intent.putExtra("klient", klient);
					startActivity(intent);
				}
			});
		}
		
	}
	
	/**
	 * Public refresh entry point. wyswietlMinimaLogistyczne only appends rows, so the table is
	 * emptied first to avoid duplicates; it uses the klient field and the root view.
	 */
	public void odswiezMinimaLogistyczne() {
		TableLayout tl = (TableLayout) widok.findViewById(R.id.info_client_Minima_Logistyczne_List);
		tl.removeAllViews();
		wyswietlMinimaLogistyczne(widok, klient);
	}

	/**Zapis matryc dostaw w postaci najblizszych dat dostawy*/
	private void wyswietlMatryceDostaw(View view, KlientInterface klient, Dostawca dostawca) {
		OkienkaCzasoweDAO okienkaCzasoweDAO = new OkienkaCzasoweDAO(getActivity().getBaseContext(), 
				((PmApplicationInterface) getActivity().getApplication()).getBaza());
		// The section title is shown even when no window survives the filter; only the matrix row
		// depends on the result being non-empty.
		view.findViewById(R.id.info_client_Okienka_Czasowe_TextView).setVisibility(View.VISIBLE);
		TableLayout tl = (TableLayout) view.findViewById(R.id.info_client_Okienka_Czasowe_List);
		TableRow tableRow = (TableRow) view.findViewById(R.id.info_client_TableRowMatryce);
		if(tl != null){
			try{
				HashMap<String, OkienkoCzasowe> mapaNajblizszychDst = new HashMap<String, OkienkoCzasowe>();
				List<OkienkoCzasowe> oczekujace = okienkaCzasoweDAO.getOkienkaCzasoweWszystkie(klient, dostawca);
				for(OkienkoCzasowe o : oczekujace){
					// One entry per branch name and assortment abbreviation pair, joined with an
					// underscore.
					String klucz = o.getNazwaDddzialu() + "_" + o.getSkrotAsortymentu(); 
					OkienkoCzasowe zMapy = mapaNajblizszychDst.get(klucz);
					// Windows whose critical date has passed are dropped before comparison, so an
					// earlier but closed window cannot hide a later open one. Example: for one
					// key, delivery on the 5th with a past cutoff is skipped, the 7th is stored,
					// then the 6th replaces it.
					if(o.getDataKrytyczna().after(new Date())){
						if(zMapy == null)
							mapaNajblizszychDst.put(klucz, o);
						else{
						    // Only a strictly earlier delivery replaces the stored window; on
						    // equal dates the first window read stays.
						    if(o.getDataDostawy().before(zMapy.getDataDostawy())){
								mapaNajblizszychDst.remove(klucz);
								mapaNajblizszychDst.put(klucz, o);
							}
						}
					}
				}
				List<OkienkoCzasowe> okienkaWyswietlane = new ArrayList<OkienkoCzasowe>(mapaNajblizszychDst.values());
				// Sorting groups entries of one branch together, which the header detection below
				// relies on.
				Collections.sort(okienkaWyswietlane, new OkienkoComp());
				if(okienkaWyswietlane.size() > 0)
					tableRow.setVisibility(View.VISIBLE);
				// Branch of the previously rendered entry; a difference from it triggers a new
				// header row.
				String poprzedniOddzial = "";
				for(OkienkoCzasowe entry : okienkaWyswietlane){
					if(!entry.getNazwaDddzialu().equals(poprzedniOddzial)){
						//Wpisanie danych: Oddzial / Asortyment/DataKrytyczna/Dostawa
						//nowego oddzialu
						TableRow trOd = new TableRow(getActivity().getBaseContext());
						trOd.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						
						TextView oddzialTekst = new TextView(getActivity().getBaseContext());
						oddzialTekst.setTextColor(widok.getContext().getResources().getColor(R.color.czarny));
						oddzialTekst.setText(entry.getNazwaDddzialu());
						oddzialTekst.setPadding(widok.getContext().getResources().getDimensionPixelSize(R.dimen.standardowyPadding), 
								0, 
								widok.getContext().getResources().getDimensionPixelSize(R.dimen.standardowyPadding), 
								0);
						oddzialTekst.setSingleLine(true);
						TableRow.LayoutParams p = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 
								TableRow.LayoutParams.WRAP_CONTENT);
						// The branch header spans three columns so it sits above the assortment,
						// cutoff and delivery columns.
						p.span = 3;
						oddzialTekst.setLayoutParams(p);
						
						trOd.addView(oddzialTekst);						
						tl.addView(trOd, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
								LayoutParams.WRAP_CONTENT));
						//pierwszy asortyment nowego oddzialu
						TableRow tr = new TableRow(getActivity().getBaseContext());
						tr.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						
						TextView asortymentText = new TextView(getActivity().getBaseContext());
						asortymentText.setTextColor(widok.getContext().getResources().getColor(R.color.czarny));
						asortymentText.setText(entry.getSkrotAsortymentu());
						asortymentText.setPadding(widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 
								0, 
								widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 
								0);
						asortymentText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						tr.addView(asortymentText);
						
						TextView dataGrText = new TextView(getActivity().getBaseContext());
						TableRow.LayoutParams paramDataGr = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						p.span=3;
						// Dates are compared as formatted day strings. A cutoff falling today is
						// shown in red as the "okienka_czasowe_do" text plus the hour; any other
						// day shows weekday, day of month, month name and hour.
						if(formatowanie.dateToStr(entry.getDataKrytyczna()).equals(formatowanie.dateToStr(new Date()))){
							dataGrText.setTextColor(widok.getContext().getResources().getColor(R.color.czerwony));
							dataGrText.setText(widok.getContext().getResources().getString(R.string.okienka_czasowe_do) + " " + formatowanie.godzToStr(entry.getDataKrytyczna()));
						}
						else{
							dataGrText.setTextColor(widok.getContext().getResources().getColor(R.color.czarny));
							// java.util.Date getDay is 0 to 6 counted from Sunday and getMonth is
							// 0 to 11; those raw indexes are what the formatting helpers receive.
							dataGrText.setText(formatowanie.nrNaSkrotDzienTygodnia(entry.getDataKrytyczna().getDay()) + ", " 
								+ entry.getDataKrytyczna().getDate() + " "
								+ formatowanie.nrNaMiesiac(entry.getDataKrytyczna().getMonth()) + " " 
								+ formatowanie.godzToStr(entry.getDataKrytyczna()));
						}
						dataGrText.setPadding(widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 
								0, 
								widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 
								0);
						dataGrText.setLayoutParams(paramDataGr);
						tr.addView(dataGrText);

						TextView dataRealText = new TextView(getActivity().getBaseContext());
						dataRealText.setTextColor(widok.getContext().getResources().getColor(R.color.czarny));
						dataRealText.setPadding(widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 
								0, 
								widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 
								0);
						// The delivery date is shown without an hour, unlike the cutoff.
						dataRealText.setText(formatowanie.nrNaSkrotDzienTygodnia(entry.getDataDostawy().getDay()) + ", " 
								+ entry.getDataDostawy().getDate() + " "
								+ formatowanie.nrNaMiesiac(entry.getDataDostawy().getMonth()));

						dataRealText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						tr.addView(dataRealText);
						
						tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					}else{
						//Nie nowy oddzial
						TableRow tr = new TableRow(getActivity().getBaseContext());
						tr.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						
						TextView asortymentText = new TextView(getActivity().getBaseContext());
						asortymentText.setTextColor(widok.getContext().getResources().getColor(R.color.czarny));
						asortymentText.setText(entry.getSkrotAsortymentu());
						asortymentText.setPadding(widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 
								0, 
								widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 
								0);
						asortymentText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						tr.addView(asortymentText);
						
						TextView dataGrText = new TextView(getActivity().getBaseContext());
						TableRow.LayoutParams parDataG = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						if(formatowanie.dateToStr(entry.getDataKrytyczna()).equals(formatowanie.dateToStr(new Date()))){
							dataGrText.setTextColor(widok.getContext().getResources().getColor(R.color.czerwony));
							dataGrText.setText(widok.getContext().getResources().getString(R.string.okienka_czasowe_do) + " " + formatowanie.godzToStr(entry.getDataKrytyczna()));
						}
						else{
							dataGrText.setTextColor(widok.getContext().getResources().getColor(R.color.czarny));
							dataGrText.setText(formatowanie.nrNaSkrotDzienTygodnia(entry.getDataKrytyczna().getDay()) + ", " 
								+ entry.getDataKrytyczna().getDate() + " "
								+ formatowanie.nrNaMiesiac(entry.getDataKrytyczna().getMonth()) + " " 
								+ formatowanie.godzToStr(entry.getDataKrytyczna()));
						}
						dataGrText.setPadding(widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 
								0, 
								widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 
								0);
						dataGrText.setLayoutParams(parDataG);
						tr.addView(dataGrText);
						
						TextView dataRealText = new TextView(getActivity().getBaseContext());
						dataRealText.setTextColor(widok.getContext().getResources().getColor(R.color.czarny));
						dataRealText.setPadding(widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 
								0, 
								widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 
								0);
						dataRealText.setText(formatowanie.nrNaSkrotDzienTygodnia(entry.getDataDostawy().getDay()) + ", " 
								+ entry.getDataDostawy().getDate() + " "
								+ formatowanie.nrNaMiesiac(entry.getDataDostawy().getMonth()));

						dataRealText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						tr.addView(dataRealText);
						
						tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					}
					// Updated after every entry so that only the first entry of each branch gets a
					// header.
					poprzedniOddzial = entry.getNazwaDddzialu();
				}
			}catch(BazaSqlException e){
				// On a database error the rows added so far remain and the rest of the screen
				// still renders.
				Log.e(TAG, e.getMessage(), e);
			}
		}else{
			Log.d(TAG, "info_client_Okienka_Czasowe_Table is NULL");
		}
	}
	
	/**
	 * Appends one row per logistic minimum: branch name, minimum and current value, both formatted
	 * with the price format. The table and its caption are made visible only when there is at
	 * least one row; otherwise they keep their layout visibility.
	 */
	private void wyswietlMinimaLogistyczne(View view, KlientInterface klient){
		MinimaLogistyczneDAO minimaLogistyczneDAO = new MinimaLogistyczneDAO(getActivity().getBaseContext(), 
				((PmApplicationInterface) getActivity().getApplication()).getBaza());
		
		TableLayout tl = (TableLayout) view.findViewById(R.id.info_client_Minima_Logistyczne_List);
		if(tl != null){
			try{
				List<MinimumLogistyczne> minimaKlienta = minimaLogistyczneDAO.getMinimaDlaKh(klient);
				if(minimaKlienta.size() > 0){
					tl.setVisibility(View.VISIBLE);
					((TextView)view.findViewById(R.id.info_client_Minima_Logistyczne_Text)).setVisibility(View.VISIBLE);
					
					for(MinimumLogistyczne m : minimaKlienta){
						TableRow tr = new TableRow(getActivity().getBaseContext());
						tr.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						
						TextView oferta = new TextView(getActivity().getBaseContext());
						oferta.setTextColor(widok.getContext().getResources().getColor(R.color.czarny));
						oferta.setText(m.getNazwaOddzialu());
						oferta.setPadding(widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 
								0, 
								widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 
								0);
						oferta.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						tr.addView(oferta);
						
						TextView minimum = new TextView(getActivity().getBaseContext());
						minimum.setTextColor(widok.getContext().getResources().getColor(R.color.czarny));
						minimum.setText(m.getMinimumStr(formatowanie.getFormatCeny()));
						minimum.setPadding(widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 
								0, 
								widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 
								0);
						minimum.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						tr.addView(minimum);

						TextView wartosc = new TextView(getActivity().getBaseContext());
						wartosc.setTextColor(widok.getContext().getResources().getColor(R.color.czarny));
						wartosc.setText(m.getWartoscStr(formatowanie.getFormatCeny()));
						wartosc.setPadding(widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 
								0, 
								widok.getContext().getResources().getDimensionPixelSize(R.dimen.duzyPadding), 
								0);
						wartosc.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						tr.addView(wartosc);

						tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					}
				}
			}catch(BazaSqlException e){
				Log.e(TAG, e.getMessage(), e);
			}
		}else{
			Log.d(TAG, "info_client_Minima_Logistyczne_List is NULL");
		}
	}
	

	/**
	 * Zapis wszystkich danych klienta
	 */
	public void wyswietl(View view, String klientNazw, String klientSkrot, String klientNip, String klientAdresKod,
			String klientAdresMiasto, String klientAdresUlica, String klientKodKlientaWFirmie,
			String klientKodNazwaOddzialu, String klientKodNazwaMakroregionu, String klientKodNazwaPlatnika,
			String klientKodNazwaSieci){
		
		// Visibility is set before the texts; ukryjDane does the reverse with GONE and empty
		// strings.
		setDaneVisibility(view, View.VISIBLE);
		
		setDaneText(view, klientNazw, klientSkrot, klientNip, klientAdresKod, klientAdresMiasto, klientAdresUlica
				, klientKodKlientaWFirmie, klientKodNazwaOddzialu, klientKodNazwaMakroregionu, klientKodNazwaPlatnika,
				klientKodNazwaSieci);
	}
	
	private void wyswietlParamF(View view, KlientInterface klient){
		// Parameter F is shown only to PhMobiz-type users; other users get the row hidden.
		if(((PmApplicationInterface) getActivity().getApplication()).getUzytkownik().isTypuPhMobiz()){
			view.findViewById(R.id.info_klient_tableRow_param_f).setVisibility(View.VISIBLE);
			TextView paramFTW = ((TextView) view.findViewById(R.id.info_klient_TextParamF));
			paramFTW.setText(klient.getParamF());
		}else{
			view.findViewById(R.id.info_klient_tableRow_param_f).setVisibility(View.GONE);
		}			
	}
	
	private void wyswietlLimityKredytowe(View view, KlientInterface klientInterface) {
		view.findViewById(R.id.info_client_LayoutLimity).setVisibility(View.VISIBLE);
		// A null or negative limit is shown as "-", for example -1 gives "-" while 0 is formatted
		// as an amount; the blocking, used and remaining amounts are formatted without that check.
		if(klientInterface.getLimit() != null && !(klientInterface.getLimit() < 0))
			((TextView) view.findViewById(R.id.info_klient_TextViewLimit)).setText(formatowanie.doubleToKwotaStr(
					klientInterface.getLimit()));
		else
			((TextView) view.findViewById(R.id.info_klient_TextViewLimit)).setText("-");
		((TextView) view.findViewById(R.id.info_klient_TextViewKwotaBlok)).setText(formatowanie.doubleToKwotaStr(
				klientInterface.getKwotaBlokujaca()));
		((TextView) view.findViewById(R.id.info_klient_TextViewLimitWyk)).setText(formatowanie.doubleToKwotaStr(
				klientInterface.getLimitWykorzystany()));
		((TextView) view.findViewById(R.id.info_klient_TextViewLimitDoWyk)).setText(formatowanie.doubleToKwotaStr(
				klientInterface.getLimitDoWykorzystania()));
	}

	private void wyswietlPoprzedniaWizyteKlienta(View view, int kodKlienta) {
		// Looks up the latest visit for the given code; a null date is shown as "-".
		TrasowkiDAO tDao = new TrasowkiDAO(view.getContext(), ((PmApplicationInterface) getActivity().getApplication()).getBaza());
		Date dataPoprzedniejWizyty = tDao.getOstatniaWizyta(kodKlienta);
		if(dataPoprzedniejWizyty != null)
			((TextView) view.findViewById(R.id.info_klient_TextPoprzedniaWizyta)).setText(formatowanie.dateToStr(dataPoprzedniejWizyty));
		else
			((TextView) view.findViewById(R.id.info_klient_TextPoprzedniaWizyta)).setText("-");
	}
	
	private void wyswietlIloscPromocjiKlienta(View view, int kodKlienta) {
		PromocjaAdm promoAdm = new PromocjaAdm(((PmApplicationInterface) getActivity().getApplication()).getBaza());
		// Count of promotions for the client code, shown as plain decimal text.
		int iloscPromocji = promoAdm.getIloscPromocjiKlienta(kodKlienta);
		((TextView) view.findViewById(R.id.info_klient_TextIloscPromocji)).setText(iloscPromocji+"");
	}
	
	
	private void wyswietlDateCennika(View view, KlientInterface klient){
		view.findViewById(R.id.info_klient_tableRow_data_cennika).setVisibility(View.VISIBLE);
		TextView dataCennikaTV = ((TextView) view.findViewById(R.id.info_klient_TextDataCennika));
		// The price-list date is shown exactly as the client's own string, with no reformatting.
		dataCennikaTV.setText(klient.getDataOfertyLokalnejStr());
	}
	
	
	/**
	 * Appends one inflated row per concession without clearing the layout first, so it relies on
	 * being called once per view. A database error leaves the list empty and only the section
	 * frame visible.
	 */
	private void wyswietlKoncesje(View view, int klientKod){
		//Pobranie lsity koncesji
		List<Koncesja> konsesjeKlienta = new ArrayList<Koncesja>();
		LinearLayout layoutKon = (LinearLayout) view.findViewById(R.id.info_client_Koncesje_Layout);
		layoutKon.setVisibility(View.VISIBLE);
		KoncesjeDAO	koncesjeDao = new KoncesjeDAO(((PmApplicationInterface) getActivity().getApplication()).getBaza());
		try {
			konsesjeKlienta = koncesjeDao.getKoncesjeKlienta(klientKod);
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		LayoutInflater vi = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(Koncesja k: konsesjeKlienta){
			View widokPozycjikon = vi.inflate(R.layout.koncesja_pozycja, null);
			TextView rodzajTxtView = (TextView) widokPozycjikon.findViewById(R.id.koncesje_pozycja_RodzajTextView); 
			
			//Terminy krytyczne - 14 dni przed data waznosci i data oplaty
			Date dataKrytycznaOd = new Date(k.getDataDo().getTime() - 14*24*60*60*1000); 
			// 14*24*60*60*1000 is 1,209,600,000 ms, which still fits in an int, so the product is
			// exact before being subtracted from the long timestamp. A missing payment date leaves
			// this null, and then only the expiry check can colour the row.
			Date dataKrytycznaOplat;
			
			if(k.getDataOplaty() != null)
				dataKrytycznaOplat = new Date(k.getDataOplaty().getTime() - 14*24*60*60*1000);
			else
				dataKrytycznaOplat = null;
			
			// Red when either warning instant has passed. Example: expiry in 10 days puts the
			// warning start 4 days ago, so the row is red; expiry in 20 days with no payment date
			// stays black.
			if(dataKrytycznaOd.before(new Date()) || (dataKrytycznaOplat != null && dataKrytycznaOplat.before(new Date()))){
				rodzajTxtView.setBackgroundColor(getActivity().getResources().getColor(R.color.czerwony));
			}else
				rodzajTxtView.setBackgroundColor(getActivity().getResources().getColor(R.color.czarny));
			
			// A null type leaves the text from the row layout unchanged.
			if(k.getRodzaj() != null)
				rodzajTxtView.setText(k.getRodzaj().toString());
			
			((TextView) widokPozycjikon.findViewById(R.id.koncesje_pozycja_dokumentTextView)).setText(k.getNrDokumentu());
			((TextView) widokPozycjikon.findViewById(R.id.koncesje_pozycja_DataOdTextView)).setText(formatowanie.dateToStr(k.getDataOd()));
			((TextView) widokPozycjikon.findViewById(R.id.koncesje_pozycja_dataDoTextView)).setText(formatowanie.dateToStr(k.getDataDo()));
			((TextView) widokPozycjikon.findViewById(R.id.koncesje_pozycja_DataOplatyTextView)).setText(formatowanie.dateToStr(k.getDataOplaty()));
			
			layoutKon.addView(widokPozycjikon);
		}
		
	}
	
	private void wyswietlTerminyPlatnosci(View view, KlientInterface klient){		
		//Pobranie listy terminow platnosci
		List<TerminPlatnosci> terminyPlatnosciKlienta = new ArrayList<TerminPlatnosci>();
		LinearLayout layoutTerminy = (LinearLayout) view.findViewById(R.id.info_client_TerminyPlatnosci_Layout);
		layoutTerminy.setVisibility(View.VISIBLE);
		
		TextView textIleDni = (TextView) view.findViewById(R.id.info_client_TerminPlatnosci_Ile_TextView);
		// The number of payment days is shown only when the client has one; null hides the field
		// instead of printing "null".
		if(klient.getSposobPlatnosciDni() != null){
			textIleDni.setVisibility(View.VISIBLE);
			textIleDni.setText(klient.getSposobPlatnosciDni() + "");
		}else{
			textIleDni.setVisibility(View.GONE);
		}
		
		TerminyPlatnosciDAO terminyDao = new TerminyPlatnosciDAO(((PmApplicationInterface) getActivity().getApplication()).getBaza());
		try {
			// A query error leaves the list empty, so only the section header and days field are
			// shown.
			terminyPlatnosciKlienta = terminyDao.getTerminyPlatnosciKlienta(klient.getKod());
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		LayoutInflater vi = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(TerminPlatnosci t: terminyPlatnosciKlienta){
			View widokPozycjiTerminu = vi.inflate(R.layout.termin_platnosci_pozycja, null);
			((TextView) widokPozycjiTerminu.findViewById(R.id.termin_platnosci_NazwaGrupy_TextView)).setText(t.getGrupaNazwa());
			((TextView) widokPozycjiTerminu.findViewById(R.id.termin_platnosci_KodGrupy_TextView)).setText("(" + t.getGrupaKod() + ")");
			((TextView) widokPozycjiTerminu.findViewById(R.id.termin_platnosci_pozycja_Termin_TextView)).setText("" + t.getTermin());
			((TextView) widokPozycjiTerminu.findViewById(R.id.termin_platnosci_pozycja_SpPlat_TextView)).setText(t.getSpPlat());
			// Rows are appended without clearing, so repeated calls on the same view would
			// duplicate them.
			layoutTerminy.addView(widokPozycjiTerminu);
		}
	}
	
	/**
	 * Toggles the main header views together; wyswietl passes VISIBLE and ukryjDane passes GONE.
	 */
	private void setDaneVisibility(View view, int visibility){
		view.findViewById(R.id.info_klient_ImageViewKlientFoto).setVisibility(visibility);
		view.findViewById(R.id.info_klient_TextViewKlientSkrot).setVisibility(visibility);
		view.findViewById(R.id.info_klient_TextViewKlientAdresUlicaLabUl).setVisibility(visibility);
		view.findViewById(R.id.info_klient_TextViewKlientNipLab).setVisibility(visibility);
		view.findViewById(R.id.info_klient_TextViewKlientKodWFirmieLab).setVisibility(visibility);
		view.findViewById(R.id.info_client_LinearLayoutDodatkoweDane).setVisibility(visibility);
	}
	
	/**
	 * Sets all texts, then for network, macroregion, branch and payer shows either the value or
	 * its missing-value label. Empty means missing, for example an empty network value hides the
	 * value view and shows BrakSiec. These four arguments must be non-null because equals is
	 * called on them.
	 */
	private void setDaneText(View view, String klientNazw, String klientSkrot, String klientNip, String klientAdresKod,
			String klientAdresMiasto, String klientAdresUlica,String klientKodKlientaWFirmie,
			String klientKodNazwaOddzialu, String klientKodNazwaMakroregionu, String klientKodNazwaPlatnika,
			String klientKodNazwaSieci){
		((TextView) view.findViewById(R.id.info_klient_TextViewKlientSkrot)).setText(klientSkrot);
		((TextView) view.findViewById(R.id.info_klient_TextViewKlientNazwa)).setText(klientNazw);
		((TextView) view.findViewById(R.id.info_klient_TextViewKlientAdresKod)).setText(klientAdresKod);
		((TextView) view.findViewById(R.id.info_klient_TextViewKlientAdresMiasto)).setText(klientAdresMiasto);
		((TextView) view.findViewById(R.id.info_klient_TextViewKlientAdresUlica)).setText(klientAdresUlica);
		//NIP
		((TextView) view.findViewById(R.id.info_klient_TextViewKlientNip)).setText(klientNip);
		//Kod
		((TextView) view.findViewById(R.id.info_klient_TextViewKlientKodWFirmie)).setText(klientKodKlientaWFirmie);
		
		
		((TextView) view.findViewById(R.id.info_klient_TextViewKlientKodNazwaOddzialu)).setText(klientKodNazwaOddzialu);
		((TextView) view.findViewById(R.id.info_klient_TextViewKlientKodNazwaMakroregionu)).setText(klientKodNazwaMakroregionu);
		((TextView) view.findViewById(R.id.info_klient_TextViewKlientKodNazwaPlatnika)).setText(klientKodNazwaPlatnika);
		((TextView) view.findViewById(R.id.info_klient_TextViewKlientKodNazwaSieci)).setText(klientKodNazwaSieci);
		
		if(klientKodNazwaSieci.equals("")){
			view.findViewById(R.id.info_klient_TextViewKlientKodNazwaSieci).setVisibility(View.GONE);
			view.findViewById(R.id.info_klient_TextViewKlientBrakSiec).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.info_klient_TextViewKlientKodNazwaSieci).setVisibility(View.VISIBLE);
			view.findViewById(R.id.info_klient_TextViewKlientBrakSiec).setVisibility(View.GONE);
		}
		
		if(klientKodNazwaMakroregionu.equals("")){
			view.findViewById(R.id.info_klient_TextViewKlientKodNazwaMakroregionu).setVisibility(View.GONE);
			view.findViewById(R.id.info_klient_TextViewKlientBrakMakroregion).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.info_klient_TextViewKlientKodNazwaMakroregionu).setVisibility(View.VISIBLE);
			view.findViewById(R.id.info_klient_TextViewKlientBrakMakroregion).setVisibility(View.GONE);
		}
		
		if(klientKodNazwaOddzialu.equals("")){
			view.findViewById(R.id.info_klient_TextViewKlientKodNazwaOddzialu).setVisibility(View.GONE);
			view.findViewById(R.id.info_klient_TextViewKlientBrakOddzial).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.info_klient_TextViewKlientKodNazwaOddzialu).setVisibility(View.VISIBLE);
			view.findViewById(R.id.info_klient_TextViewKlientBrakOddzial).setVisibility(View.GONE);
		}
		
		if(klientKodNazwaPlatnika.equals("")){
			view.findViewById(R.id.info_klient_TextViewKlientKodNazwaPlatnika).setVisibility(View.GONE);
			view.findViewById(R.id.info_klient_TextViewKlientBrakPlatnik).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.info_klient_TextViewKlientKodNazwaPlatnika).setVisibility(View.VISIBLE);
			view.findViewById(R.id.info_klient_TextViewKlientBrakPlatnik).setVisibility(View.GONE);
		}
		
	}
	
	private void ukryjDane(View view){
		setDaneVisibility(view, View.GONE);
		// Empty strings clear the previous client's texts and make setDaneText select the
		// missing-value labels.
		setDaneText(view, "", "", "", "", "", "", "", "", "", "", "");
	}
	
	/**
	 * Static list with a single sync block name, MINIMA_LOG, for this fragment's data.
	 */
	public static List<String> getBlokiSynchroStr(){
		List<String> res = new ArrayList<String>();
		res.add("MINIMA_LOG");
		return res;
	}
	
	/**
	 * Orders windows by branch name, then delivery date, then critical date, keeping each branch
	 * contiguous for the header logic in wyswietlMatryceDostaw.
	 */
	class OkienkoComp implements Comparator<OkienkoCzasowe> {
	     
	    public int compare(OkienkoCzasowe o1, OkienkoCzasowe o2) {
	    	int nazwaO =  o1.getNazwaDddzialu().compareTo(o2.getNazwaDddzialu());
	    	if(nazwaO == 0){
	    		// Example: two windows of one branch with deliveries on the 6th and 7th sort by
	    		// delivery date; only equal delivery dates fall through to the critical date.
	    		int dataD = o1.getDataDostawy().compareTo(o2.getDataDostawy());
	    		if(dataD != 0)
	    			nazwaO = dataD;
	    		else
	    			nazwaO = o1.getDataKrytyczna().compareTo(o2.getDataKrytyczna());
	    	}
	    	return nazwaO;
	    }
	}
}
