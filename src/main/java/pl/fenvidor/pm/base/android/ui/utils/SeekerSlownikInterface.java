package pl.fenvidor.pm.base.android.ui.utils;

import java.io.Serializable;

/**
 * Interfejs opisujący klase slownika wykorzystywaną w tym przypadku
 */
public interface SeekerSlownikInterface extends Serializable{
	/**
	 * 
	 * @param klucz
	 * @return boolean Metoda sprawdza czy przekazywany klucz istnieje w slowniku pozycji
	 */
	public abstract boolean kluczIstnieje(String klucz);

	/**
	 * 
	 * @param klucz - klucz wystepujacy w tablicy
	 * @param pos - pozycja danego elementu na liscie
	 * Metoda dodaje element do tablicy, jesli jego klucz nie istnieje w tablicy ( jest unikalny )
	 */
	public abstract void dodajPozycje(String klucz, Integer pos);


	/**
	 * 
	 * @param klucz - element klucza do zwrocenia pozycji
	 * @return Metoda zwraca pozycje danego klucza, jesli nie istnieje zwraca null
	 */


	public abstract Integer getPozycja(String klucz);

	/**
	 * 
	 * @return Metoda zwraca rozmiar slownika
	 */
	public abstract int rozmiar();

	/**
	 * 
	 * @param pos
	 * @return Metoda zwraca pozycje elementu, ktora powinna wystapic na liscie
	 */
	public abstract Integer getPozycja(int pos);

	/**
	 * 
	 * @param pos
	 * @return Metoda zwraca klucz elementu w danej sekcji
	 */

	public abstract String getKeyAtPos(int pos);

	/**
	 * Metoda resetuje obiekt slownika
	 */
	public abstract void resetuj();
	
	/**
	 * Metoda zwraca pozycje pierwszego elementu sekcji podanej w parametrze section
	 * @param section
	 */
	public int getPositionForSection(int section);

	/**
	 * Metoda zwraca sekcje dla podanej pozycji
	 * @param position
	 */
	public int getSectionForPosition(int position);
	
	/**
	 * Metoda zwraca sekcje wystepujace w slowniku
	 */
	public Object[] getSekcje();
}
