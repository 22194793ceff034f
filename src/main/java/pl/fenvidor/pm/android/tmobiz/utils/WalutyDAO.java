package pl.fenvidor.pm.android.tmobiz.utils;

import android.content.Context;
import android.util.Log;

import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.oferta.OfertyKlientaDAO;
import pl.fenvidor.pm.base.android.R;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;

/**
 * operacje na walutach w bazie
 * 
 */
public class WalutyDAO {

	/** TAG do loga */
	private static final String TAG = "WalutyDAO";
	
	private BazaInterface baza;
	private Context context;
	
	/**
	 * Known currencies: the display symbol and the code used in offers and configuration.
	 */
	public enum WalutyRodzaje{
		ZLOTY("zł","_ZL"),
		FUNT_BRYTYJSKI("£","_GBP"),
		EURO("€","_EUR");
		
		private String symbol;
		private String skrot;
		WalutyRodzaje(String symbol, String skrot){
			this.symbol = symbol;
			this.skrot = skrot;
		}
	}
	
	/**
	 * metoda szukająca w enumach walutach i zwraca ich symbol na podstawie 
	 * podanego skrótu; jeśli nie znajdzie zwraca podany skrót, a dla pustego
	 * skrótu domyślny symbol waluty
	 * @param skrotWaluty skrót waluty
	 * @return symbol waluty
	 */
	public String getWalutaSymbolBySkrot(String skrotWaluty){
		// Matching is exact and case-sensitive, so "_EUR" gives "€". An unknown non-empty code is
		// returned unchanged.
		if(skrotWaluty!= null && !"".equals(skrotWaluty)){
			for (WalutyRodzaje w : WalutyRodzaje.values()) {
				if (skrotWaluty.equals(w.skrot)){
					skrotWaluty = w.symbol;
					return skrotWaluty;
				}
			}
		}
		// Reached only when no enum code matched. A null or empty code gives the default symbol
		// from resources.
		if(skrotWaluty== null || "".equals(skrotWaluty)) skrotWaluty = getDomyslnySymbolWaluty();
		return skrotWaluty;
	}
	
	
	
	public WalutyDAO(BazaInterface baza, Context context){
		this.baza = baza;
		this.context = context;
	}
	
	
	public String getDomyslnySymbolWaluty() {
		return context.getResources().getString(R.string.waluta_symb);
	}
	
	/**
	 * pobiera sybol waluty ktora jest dodatkowo zapisana w konfiguracji
	 * @return symbol waluty
	 */
	public String getWalutaSymbolZKonfiguracji(){
		String skrotWaluty = getSkrotWalutyZKonfiguracji();
		return getWalutaSymbolBySkrot(skrotWaluty);
	}
	

	/**
	 * zwraca skrót waluty jaka jest ustawiona w konfiguracji
	 * 
	 * @return skrót waluty
	 */
	public String getSkrotWalutyZKonfiguracji() {
		// Reads the "waluta" parameter. When it is null or empty, getWalutaSymbolBySkrot falls
		// back to the default symbol.
		return new KonfiguracjaDAO(baza).getParametr("waluta");
	}
	
	/**
	 * zwraca symbol waluty z oferty klienta
	 * 
	 * @param klient
	 * @param dostawca
	 * @return symbol waluty
	 */
	public String getWalutaSymbolZOferty(KlientInterface klient, Dostawca dostawca) {
		String skrotWaluty = getSkrotWalutyZOferty(klient, dostawca);
		// Falls back to the configured code when the offer gives null or empty, including after a
		// database error.
		if(skrotWaluty == null || "".equals(skrotWaluty)){
			skrotWaluty = getSkrotWalutyZKonfiguracji();
		}
		return getWalutaSymbolBySkrot(skrotWaluty);
	}
	

	/**
	 * zwraca skrót waluty dla oferty danego klienta
	 * 
	 * @param klient
	 *            klient dla którego ma zostać pobrana waluta z oferty
	 * @param dostawca
	 *            dostawca dla którego ma zostać pobrana waluta z oferty
	 * @return skrót waluty lub null w przypadku błędu
	 */
	public String getSkrotWalutyZOferty(KlientInterface klient, Dostawca dostawca) {
		String res = null;
		try {
			// Only BazaSqlException is caught. It is logged and null is returned.
			res = new OfertyKlientaDAO(baza).getOfertaDlaKlienta(klient, dostawca)
					.getWalutaSkrot();
		} catch (BazaSqlException e) {
			Log.e(TAG, "getSkrotWalutyZOferty, " + e.getMessage(), e);
		}
		return res;
	}
	
	
}
