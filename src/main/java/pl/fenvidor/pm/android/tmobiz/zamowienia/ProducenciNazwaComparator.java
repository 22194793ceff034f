/*
 * Orders producer summary rows by name for ProducenciPodsumowanie.getListaProducentow.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia;

import java.util.Comparator;

/**
 * Porównuje pozycje producentów po nazwie
 * 
 * 
 */
class ProducenciNazwaComparator implements Comparator<ProducenciPodsumowanie.ProducentPozycja>
{
	/**
	 * String.compareTo is case-sensitive, so "Zeta" sorts before "alfa"; a null name throws
	 * NullPointerException.
	 */
	public int compare(ProducenciPodsumowanie.ProducentPozycja object1, ProducenciPodsumowanie.ProducentPozycja object2) {

			return object1.getProducent_nazwa().compareTo((object2.getProducent_nazwa()));
	
	}
}
