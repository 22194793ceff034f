/*
 * Describes one program module: its identity, display texts, image resource, the class that
 * launches it, a raw synchronization-classes string and its sort position. Only the notification
 * can change after construction, through its setter. The raw synchronization string is stored as
 * given and parsed into a synchronization-classes object each time one is requested.
 */
package pl.fenvidor.pm.base.android.moduly;

import java.io.Serializable;

import pl.fenvidor.pm.base.android.synchronizacja.KlasyDoSynchronizacji;

/**
 * Moduł programu
 */
public class Modul implements Serializable{
	private static final long serialVersionUID = -6230370666124517048L;
	private final int id;
	private final String nazwa;
	private final String opis;
	private final int obrazekZasobId;
	private final String obrazekZasobNazwa;
	private final String klasa;
	
	/**
	 * Raw text naming the synchronization classes; null or empty means the module takes no part in
	 * synchronization.
	 */
	private final String klasySynchronizacji;
	private final int kolejnosc;

	/**
	 * Not set by the constructor, so it stays null until the setter is called.
	 */
	private Powiadomienie powiadomienie;
	
	/**
	 * 
	 * @param id
	 * @param nazwa
	 * @param opis
	 * @param obrazek_zasob_id identyfikator zasobu obrazka
	 * @param obrazekZasobNazwa
	 * @param klasa
	 * @param klasySynchronizacji
	 * @param kolejnosc
	 */
	public Modul(int id, String nazwa, String opis,
			int obrazek_zasob_id, String obrazekZasobNazwa, String klasa, String klasySynchronizacji, int kolejnosc){
		this.id = id;
		this.nazwa = nazwa;
		this.opis = opis;
		this.obrazekZasobId = obrazek_zasob_id;
		this.obrazekZasobNazwa = obrazekZasobNazwa;
		this.klasa = klasa;
		this.klasySynchronizacji = klasySynchronizacji;
		this.kolejnosc = kolejnosc;
	}
	
	public int getId() {
		return id;
	}
	
	/** 
	 * @return nazwa modułu
	 */
	public String getNazwa(){
		return nazwa;
	}
	
	public String getOpis(){
		return opis;
	}
	
	public int getObrazekZasobId() {
		return obrazekZasobId;
	}
	
	public String getObrazekZasobNazwa() {
		return obrazekZasobNazwa;
	}
	
	/** 
	 * @return klasa uruchomieniowa Menu
	 */
	public String getKlasa(){
		return klasa;
	}
	
	/**
	 * @return czy obługuje synchronizację
	 */
	public boolean isSynchronizowany(){
		return (klasySynchronizacji != null && !"".equals(klasySynchronizacji));
	}
	
	/**
	 * @return klasa synchronizacji (przesłanie oraz odbieranie danych)
	 */
	public KlasyDoSynchronizacji getKlasySynchronizacji(){
		// Builds and fills a new object from the raw string on every call, even when the module is
		// not synchronized, so each caller gets its own instance.
		KlasyDoSynchronizacji klasy = new KlasyDoSynchronizacji();
		klasy.initFromIntentParam(klasySynchronizacji);
		return klasy;
	}
	
	public int getKolejnosc() {
		return kolejnosc;
	}

	public Powiadomienie getPowiadomienie() {
		return powiadomienie;
	}

	public void setPowiadomienie(Powiadomienie powiadomienie) {
		this.powiadomienie = powiadomienie;
	}

}
