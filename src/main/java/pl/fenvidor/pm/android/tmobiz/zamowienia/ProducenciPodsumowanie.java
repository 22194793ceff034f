/*
 * Sums values per producer code in a HashMap: each dodajProducenta call either creates a
 * ProducentPozycja or adds to an existing one, and getListaProducentow returns the entries sorted
 * by name.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ProducenciPodsumowanie {

	public static class ProducentPozycja {
		private int ilosc=0;
		private BigDecimal suma_wartosc = BigDecimal.ZERO;
		private final String producent_kod;
		private final String producent_nazwa;
		
		public ProducentPozycja(String producent_kod, String producent_nazwa){
			this.producent_kod = producent_kod;
			this.producent_nazwa = producent_nazwa;
			ilosc=0;
		}
		/**
		 * Counts the first value, so a position made here starts with ilosc 1, while the
		 * two-argument constructor starts at 0 with a zero sum.
		 */
		public ProducentPozycja(String producent_kod, String producent_nazwa, BigDecimal wartosc){
			this.producent_kod = producent_kod;
			this.producent_nazwa = producent_nazwa;
			suma_wartosc = wartosc;
			ilosc=1;
		}
		
		public void dodajWartosc(BigDecimal wartosc){
			suma_wartosc = suma_wartosc.add(wartosc);
			ilosc++;
		}
		
		public String getSuma_wartoscStr() {
			return suma_wartosc.toPlainString();
		}
		public BigDecimal getSuma_wartosc() {
			return suma_wartosc;
		}
		public void setSuma_wartosc(BigDecimal suma_wartosc) {
			this.suma_wartosc = suma_wartosc;
		}

		public String getProducent_kod() {
			return producent_kod;
		}
		public String getProducent_nazwa() {
			return producent_nazwa;
		}
		public String getIlosc() {
			return ilosc + "";
		}
		
		
	}

	private final HashMap<String, ProducentPozycja> mapa_producentow = new HashMap<String, ProducentPozycja>();



	/**
	 * Keyed by code only, and the name from the first call for a code is kept. For example, "P1"
	 * with 10.00 and then 5.50 gives ilosc 2 and suma 15.50.
	 */
	public void dodajProducenta(String producent_kod, String producent_nazwa, BigDecimal suma_wartosc) {
		ProducentPozycja poz;
		if(mapa_producentow.containsKey(producent_kod)){
			poz = mapa_producentow.get(producent_kod);
			poz.dodajWartosc(suma_wartosc);
		}else{
			poz = new ProducentPozycja(producent_kod, producent_nazwa,suma_wartosc);
			mapa_producentow.put(producent_kod, poz);
		}
		
	}


	public List<ProducentPozycja> getListaProducentow() {
		// A new list is built on each call, but it holds the same position objects as the map, so
		// changes to them show in later summaries.
		List<ProducentPozycja> poz = new ArrayList<ProducentPozycja>(mapa_producentow.values());
		 Collections.sort(poz, new ProducenciNazwaComparator());
		return poz;
	}
}
