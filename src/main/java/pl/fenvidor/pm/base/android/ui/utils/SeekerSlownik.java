/*
 * Records, in insertion order, the first list position given for each distinct key, and exposes it
 * both by key and by the key's ordinal index. dodajPozycje ignores repeated keys, so feeding rows
 * of a sorted list yields the start row of each section. All three collections grow together and
 * are cleared together.
 */
package pl.fenvidor.pm.base.android.ui.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Klasa przekształca listę w tablicę o przekazanym schemacie, dzięki niej mozna dodac seekbara na poziomie listy
 */
public class SeekerSlownik implements SeekerSlownikInterface {

	private final HashMap<String, Integer> slownikPozycji; 
	private final HashMap<Integer, String> slownikLiter;
	private final List<String> sekcje;

	/**
	 * Konstruktor bezparametrowy SeekerSlownik
	 */
	public SeekerSlownik() {
		
		this.slownikPozycji = new HashMap<String, Integer>();
		this.slownikLiter = new HashMap<Integer, String>(); 
		this.sekcje = new ArrayList<String>();
	}

	@Override
	public boolean kluczIstnieje(final String c) {
		
		return slownikPozycji.containsKey(c);
	}

	@Override
	public void dodajPozycje(String c, Integer pos) {

		if (!kluczIstnieje((String) c)) {
			// The ordinal is the number of keys before this insertion; for example, the third new
			// key gets index 2, matching its index in sekcje.
			slownikLiter.put(slownikPozycji.size(), c);
			slownikPozycji.put(c, pos);
			sekcje.add(c);
		}	
	}

	@Override
	public Integer getPozycja(String c) {

		return slownikPozycji.get(c);
	}

	@Override
	public int rozmiar() {
		 
		return slownikPozycji.size();
	}

	@Override
	public Integer getPozycja(int pos) {
		
		// Yields null when pos has no key.
		return slownikPozycji.get(slownikLiter.get(pos));
	}

	@Override
	public String getKeyAtPos(int pos) { 
		// Throws NullPointerException when pos is outside 0 to rozmiar()-1.
		return slownikLiter.get(pos).toString();
	} 

	@Override
	public void resetuj() {

		this.slownikLiter.clear();
		this.slownikPozycji.clear();
		this.sekcje.clear();
	}

	@Override
	public int getPositionForSection(int section) {
		return slownikPozycji.get(sekcje.get(section));
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSekcje() {
		return sekcje.toArray();
	}
}
