/*
 * Wraps a ListViewSeeker together with the dictionary it should display, forwarding visibility,
 * label size and selection calls to it. A dictionary given to setSlownik is only stored; it
 * reaches the seek bar once zastosujSlownik is called.
 */
package pl.fenvidor.pm.base.android.ui.utils;

import java.io.Serializable;

public class BaseSeeker implements Serializable{

	protected final ListViewSeeker seekerList;
	protected SeekerSlownikInterface slownik;

	public BaseSeeker(SeekerSlownikInterface slow, ListViewSeeker seek ) {
		slownik = slow;
		seekerList = seek;
	}
	
	public void setUkryty(boolean jest){
		seekerList.setUkryty(jest);
	}

	/**
	 * @return the slownik
	 */
	public SeekerSlownikInterface getSlownik() {
		return slownik;
	}

	/**
	 * @param slownik
	 *            the slownik to set
	 */
	public void setSlownik(SeekerSlownikInterface slownik) {
		this.slownik = slownik;
	}
	
	public void setRozmiarInfo(float rozmiar){
		seekerList.setRozmiarInfo(rozmiar);
	}
	
	public void zastosujSlownik(){
		seekerList.setSlownik(slownik);
	}
	
	/**
	 * Empties the dictionary in place and scrolls the list back to its first row.
	 */
	public void resetuj() {
		slownik.resetuj();
		seekerList.setWybranyElement(0);
	}
}
