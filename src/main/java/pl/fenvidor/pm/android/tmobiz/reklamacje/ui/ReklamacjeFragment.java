package pl.fenvidor.pm.android.tmobiz.reklamacje.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.reklamacje.FiltrReklamacji;
import pl.fenvidor.pm.android.tmobiz.reklamacje.Reklamacja;
import pl.fenvidor.pm.android.tmobiz.reklamacje.ReklamacjeDAO;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja;

/**
 * Ekran z wyświetlonymi reklamacjami klienta.
 */
public class ReklamacjeFragment extends Fragment {

	private final String TAG = "ReklamacjeFragment";
	
	/** Dostęp do bazy danych firmy */
	private BazaInterface baza;
	private ReklamacjeDAO reklamacjeDao;
	/** Menadżer klawiatury systemowej, używany do jej ukrywania */
	private InputMethodManager inputManager;
	/** Lista reklamacji */
	private List<Reklamacja> reklamacje;
	/** Adapter listy reklamacji */
	private ReklamacjeListAdapter reklamacjeAdapter;
	/** Wybrany przez użytkownika klient */
	private KlientInterface wybranyKlient;
	/** Aktualny stan filtru */
	private FiltrReklamacji filtrReklamacji;
	/** Pole z tekstem filtru */
	EditText szukaczEditText;

	/**
	 * Runs after onCreateView, so getView() already holds the inflated layout;
	 * ustawAkcjeNaKontrolkach and ustawReklamacje both find views through it and must stay after
	 * the field setup above them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Pobieramy wybranego klienta
		wybranyKlient = ((ReklamacjeActivity)getActivity()).getWybranyKlient();
		// Tworzymy dostęp do bazy i DAO reklamacji
		baza = ((PmApplicationInterface)getActivity().getApplication()).getBaza();
		// The DAO must exist before ustawReklamacje is called at the end of this method, because
		// that call reads the claims through it.
		reklamacjeDao = new ReklamacjeDAO(baza);
		// Pobranie menadzera klawiatury systemowej
		inputManager = (InputMethodManager)getActivity().
            getSystemService(Context.INPUT_METHOD_SERVICE);

		// Pobieranie podanego przez uzytkownika filtru
		filtrReklamacji = ((ReklamacjeActivity)getActivity()).getFiltrReklamacji();
		
		// Jezeli pobrany filtr jest nullem to tworzymy nowy pusty filtr
		if(filtrReklamacji == null){
			// An activity with no stored filter gets an empty one here, so later calls such as
			// isWyczyszczony and isUstawionyIndeksNazwaTowaru never run on null.
			filtrReklamacji = new FiltrReklamacji();
		}

		// Ustawienie akcji na przyciskach
		ustawAkcjeNaKontrolkach();

		// Wyszukujemy reklamacje wedlug filtru i ustawiamy je na liscie
		ustawReklamacje(filtrReklamacji, wybranyKlient);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_reklamacje, null);
		return view;
	}
	
	/**
	 * Ustawia akcje dla poszczególnych kontrolek,
	 * oraz ustawia kontrolki w odpowiednim stanie.
	 */
	private void ustawAkcjeNaKontrolkach() {
		
		// Konfiguracja szukacza
		ViewGroup szukaczWidok = (ViewGroup) getView().findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);
		szukaczEditText = (EditText) szukaczWidok.findViewById(R.id.szukacz_EditTextTekst);
		final SzukaczKonfiguracja szukaczKonfiguracja =  new SzukaczKonfiguracja(szukaczWidok);
        // The last view depends on the filter state: a cleared filter gets PUSTY, any other filter
        // gets FILTR_CZYSC.
        szukaczKonfiguracja.konfigurujSzukacz(
        						SzukaczKonfiguracja.WIDOKI_SZUKACZA.HOME, 
        						SzukaczKonfiguracja.WIDOKI_SZUKACZA.ZAAWANSOWANE, 
        						SzukaczKonfiguracja.WIDOKI_SZUKACZA.FILTR_TEKST_ENTER, 
        						filtrReklamacji.isWyczyszczony() ? SzukaczKonfiguracja.WIDOKI_SZUKACZA.PUSTY : SzukaczKonfiguracja.WIDOKI_SZUKACZA.FILTR_CZYSC);
	
        // Ustawienie akcji na przycisku HOME
        szukaczWidok.findViewById(R.id.szukacz_ImageButtonHome).
        	setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					((ReklamacjeActivity)getActivity()).finish();
				}
			});
        
        // Ustawiamy akcję na przycisku filtr zaawansowany w szukaczu
        szukaczWidok.findViewById(R.id.szukacz_ImageButtonFiltrZaawansowany).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ReklamacjeActivity)getActivity()).pokazFiltrZaawansowany();
			}
		});
        
        // Pobieramy pole tekstowe w szukaczu i ustawiamy na nim tekst
        final EditText editText = (EditText) szukaczWidok.findViewById(R.id.szukacz_EditTextTekst);
        editText.setHint(pl.fenvidor.pm.base.android.R.string.szukaj);
        // Refills the field from the filter kept by the activity, so the text matches the list
        // loaded with that same filter.
        if(filtrReklamacji.isUstawionyIndeksNazwaTowaru()){
        	editText.setText(filtrReklamacji.getIndeksNazwa());
        }
        
        // Ustawiamy zachowanie dla przycisku czyszczenia filtru
        ImageButton buttonCzysc = (ImageButton)szukaczWidok.findViewById(R.id.szukacz_ImageButtonCzysc);
        buttonCzysc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editText.requestFocus();
				editText.setText("");
				
				// Poniewaz filtr zostal wyczyszczony to tworzymy pusty filtr
				filtrReklamacji = new FiltrReklamacji();
				// Ustawiamy pusty filtr w activity
				((ReklamacjeActivity)getActivity()).SetFiltrReklamacji(filtrReklamacji);
				// Wyszukujemy reklamacje wedlug pustego filtru i ustawiamy je na liscie
				ustawReklamacje(filtrReklamacji, wybranyKlient);
				// Po wyczyszczeniu filtru ustawiamy konfiguracje filtru na szukaczu
				szukaczKonfiguracja.aktualizujPoWyszukaniu("", true);
			}
		});

        editText.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean przetworzono = false;
				// Only the key-down of Enter runs the search, so one press searches once; every
				// other event returns false and the EditText handles typing normally.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					String szukanyTekst = editText.getText().toString();
					// Tworzymy nowy filtr
					filtrReklamacji = new FiltrReklamacji();
					// Ustawiamy tekst wyszukiwania jako filtr dla indeksu i nazwy towaru
					filtrReklamacji.setIndeksNazwa(szukanyTekst);
					// Ustawiamy filtr w activity
					((ReklamacjeActivity)getActivity()).SetFiltrReklamacji(filtrReklamacji);
					// Wyszukujemy reklamacje wedlug nowego filtru i ustawiamy je na liscie
					ustawReklamacje(filtrReklamacji, wybranyKlient);
					// Ustawiamy jako filtr nowy filtr w szukaczu
					szukaczKonfiguracja.aktualizujPoWyszukaniu(szukanyTekst, false);
					przetworzono = true;
				}
				return przetworzono;
			}
		});
       
        // Ustawiamy zachowanie dla przycisku szukaj
        ImageButton buttonSzukaj = (ImageButton)szukaczWidok.findViewById(R.id.szukacz_ImageButtonSzukaj);
        buttonSzukaj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String szukanyTekst = editText.getText().toString();
				// Tworzymy nowy filtr
				filtrReklamacji = new FiltrReklamacji();
				// Ustawiamy tekst wyszukiwania jako filtr dla indeksu i nazwy towaru
				filtrReklamacji.setIndeksNazwa(szukanyTekst);
				// Ustawiamy filtr w activity
				((ReklamacjeActivity) getActivity()).SetFiltrReklamacji(filtrReklamacji);
				// Wyszukujemy reklamacje wedlug nowego filtru i ustawiamy je na liscie
				ustawReklamacje(filtrReklamacji, wybranyKlient);
				// Ustawiamy jako filtr nowy filtr w szukaczu
				szukaczKonfiguracja.aktualizujPoWyszukaniu(szukanyTekst, false);
			}
		});
        
        // Hides the soft keyboard for the search field when the screen is set up, so the list is
        // not covered on entry.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	/**
	 * Ustawia listę reklamacji znajdującą się w otwartej aktywności.
	 * Metoda wyszukuje reklamacje wg podanych parametrów i ustawia je w adapterze.
	 * Na koniec ustawia adapter.
	 * @param filtr - filtr reklamacji jaki zostanie zastosowany przy wyszukiwaniu
	 * @param wybranyKlient - klient którego reklamacje mają zostać wyszukane
	 */
	private void ustawReklamacje(FiltrReklamacji filtr, KlientInterface wybranyKlient) {
		View v = getView();
		// Ustawiamy klienta w naglowku listy
		TextView naglowek = (TextView) v.findViewById(R.id.f_reklamacja_naglowek);
		String klient;
		if(wybranyKlient != null) {
			// A client with code -12345 gets the all-clients header with no name; any other client
			// has its skrot added after a space; with no client only the bare header is shown.
			if(wybranyKlient.getKod() != -12345) {
				klient = getResources().getString(R.string.reklamacja_naglowek) +" "+ wybranyKlient.getSkrot();
			} else {
				klient = getResources().getString(R.string.reklamacja_naglowek_wszyscy_klienci);
			}
		} else {
			klient = getResources().getString(R.string.reklamacja_naglowek);
		}
		naglowek.setText(klient);

		// Pobranie reklamacji z bazy wg danego filtru oraz dla podanego klienta
		reklamacje = reklamacjeDao.getReklamacjeDoWidoku(filtr, wybranyKlient);
		ListView listaReklamacji = (ListView) v.findViewById(R.id.f_reklamacje_ListViewReklamacje);
		reklamacjeAdapter = new ReklamacjeListAdapter((ReklamacjeActivity)getActivity(), reklamacje);
		listaReklamacji.setAdapter(reklamacjeAdapter);
		// The empty adapter is still set above, so the rows of the previous search are cleared
		// before the toast appears.
		if(reklamacjeAdapter.getCount()<=0){
			Toast.makeText(getActivity(), R.string.reklamacja_nie_znaleziono, Toast.LENGTH_SHORT).show();
		}
	}
}
