package pl.fenvidor.pm.android.tmobiz.strategie.tradis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.strategie.StrategiaTworzeniaZamowienZKoszyka;
import pl.fenvidor.pm.android.tmobiz.zamowienia.KoszykPozycja;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieWEdycji;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;

public class StrategiaTworzeniaZamowienZKoszykaTradis implements StrategiaTworzeniaZamowienZKoszyka{

	/**
	 * Only for this logistic algorithm code does the branch split the basket into separate orders.
	 */
	private static final int ALGORYTM_LOGISTYCZNY_ROZNICOWY = 3;
	
	/**
	 * Zwraca klucz do mapy zamowien tworzonej w podzielPoAsortymentOddzial.
	 * Oddzial wchodzi do klucza tylko dla algorytmu logistycznego roznicowego.
	 * @param asortyment
	 * @param oddzial
	 * @param alg_log_kod
	 * @param tryb_realizacji
	 * @return klucz w postaci asortyment;tryb_realizacji;oddzial
	 */
	private static String getMapaKey(int asortyment, int oddzial, int alg_log_kod, 
			int tryb_realizacji) {
		// For example, split 12, mode 1, branch 5 and algorithm 3 give "12;1;5". With algorithm 2
		// the key is "12;1;0", so positions from different branches share one order.
		return (asortyment) + ";" + tryb_realizacji + ";" + (alg_log_kod == ALGORYTM_LOGISTYCZNY_ROZNICOWY ? oddzial: 0);
	}
	
	/**
	 * Dolacza pozycje do istniejacego w mapie zamowienia o tym samym kluczu, 
	 * lub tworzy dla niej nowe zamowienie
	 * @param zamowienia mapa skojarzen klucz -> zamowienie
	 * @param klient
	 * @param dostawca
	 * @param poz
	 */
	private static void dodajZamowienie(HashMap<String, ZamowienieWEdycji> zamowienia, KlientInterface klient, Dostawca dostawca, KoszykPozycja poz) {

		String key = getMapaKey(poz.getKodPodzialu(), 
				poz.getOddzialReal(), 
				poz.getAlgLog(),
				poz.getTrybRealizacji());
		ZamowienieWEdycji zam;
		//jesli juz istnieje w mapie zamowienie dla przekazanego klucza, do niego dodaje pozycje
		if(zamowienia.containsKey(key)) {
			zam = zamowienia.get(key);
			zam.getPozycjeKoszyka().add(poz);
		}
		//jw, zamowienie nie istnieje
		else {
			// A new order takes its split code and mode from its first position. Its branch
			// follows the same rule as the key, so every later position added under this key
			// matches them.
			zam = new ZamowienieWEdycji(klient, dostawca, null, "");
			zam.getPozycjeKoszyka().add(poz);
			zam.setAsortyment(poz.getKodPodzialu());
			zam.setOddzial((poz.getAlgLog() == ALGORYTM_LOGISTYCZNY_ROZNICOWY) ? poz.getOddzialReal(): 0);	
			zam.setTryb_realizacji(poz.getTrybRealizacji());
			zamowienia.put(key, zam);
		}

	}


	@Override
	public List<ZamowienieWEdycji> getZamowieniaZKoszyka(KlientInterface klient, Dostawca dostawca, List<KoszykPozycja> koszyk ) {
		return podzielPoAsortymentOddzial(klient, dostawca, koszyk);
	}
	
	
	/**
	 * Dzieli koszyk na poszczegolne zamowienia.
	 * 1) po kodzie podzialu i trybie realizacji
	 * 2) po algorytmie logistycznym (jesli ROZNICOWY to rozbite po oddziale)
	 *
	 * @param klient
	 * @param dostawca
	 * @param koszyk
	 * @return lista zamowien
	 */
	public static List<ZamowienieWEdycji> podzielPoAsortymentOddzial(KlientInterface klient, Dostawca dostawca, List<KoszykPozycja> koszyk) {
		HashMap<String, ZamowienieWEdycji> zamowienia = new HashMap<String, ZamowienieWEdycji>();
		for (KoszykPozycja k : koszyk) {
			dodajZamowienie(zamowienia, klient, dostawca, k);
		}
		// HashMap iteration order decides the list order, which need not follow the basket. An
		// empty basket gives an empty list.
		return new ArrayList<ZamowienieWEdycji>(zamowienia.values());
		
	}

	
	
}
