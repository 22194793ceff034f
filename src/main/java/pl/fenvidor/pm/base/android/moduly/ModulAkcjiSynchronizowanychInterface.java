package pl.fenvidor.pm.base.android.moduly;

import android.content.Context;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.moduly.wyjatki.ModulAkcjiSynchronizowanychException;
import pl.fenvidor.pm.base.android.synchronizacja.ParametryZadania;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.utils.Parametr;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;

/**
 * Interfejs akcji synchronizowanej
 * 
 */
public interface ModulAkcjiSynchronizowanychInterface extends Serializable {

	/**
	 * 
	 * @param baza
	 * @param numerKolejnegoZasobu
	 * @param parametryZadania
	 */
	KomuniakyIZasobyModuluAkcjiSynchronizowanych daneDoWyslania(BazaInterface baza, int numerKolejnegoZasobu, ParametryZadania parametryZadania) throws ModulAkcjiSynchronizowanychException;

	/**
	 * Metoda sprawdza, czy komunikat należy do tego modułu
	 * 
	 * @param komunikat
	 * @return true - to mój komunikat, false w przeciwnym
	 */
	boolean mojKomunikat(Komunikat komunikat);
	
	/**
	 * 
	 * 
	 * @param baza
	 * @param komunikat odpowiedź zwrotna
	 * @return wynik przetworzenia odpowiedzi
	 *
	 */
	WynikPrzetworzeniaModulu odbierzOdpowiedz(BazaInterface baza, Komunikat komunikat)
			throws ModulAkcjiSynchronizowanychException;
	
	/**
	 * @param baza
	 * @return liczba komunikatów w tym module do wysłania do serwera
	 * @throws ModulAkcjiSynchronizowanychException 
	 */
	int getLiczbaKomunikatow(BazaInterface baza) throws ModulAkcjiSynchronizowanychException;
	
	/**
	 * @param baza
	 * @return liczba zasobów w tym module
	 * @throws ModulAkcjiSynchronizowanychException 
	 */
	int getLiczbaZasobow(BazaInterface baza) throws ModulAkcjiSynchronizowanychException;
	
	/**
	 * Recomputes the counts returned by getLiczbaKomunikatow and getLiczbaZasobow, which an
	 * implementation may cache.
	 */
	void odswiezLiczbeKomunikatowIZasobow(BazaInterface baza) throws ModulAkcjiSynchronizowanychException;
	
	/**
	 * PLIK_KOMUNIKATOW pairs with odbierzOdpowiedz, and PLIK_BINARNY with odbierzOdpowiedzBinarna.
	 */
	RESPONSE_TYPE getResponseType();
	
	/**
	 * Receives the response as a raw stream. ModulAkcjiSynchronizowanychAbstract throws
	 * UnsupportedOperationException here.
	 */
	void odbierzOdpowiedzBinarna(BazaInterface baza, InputStream komunikat, Context context) throws ModulAkcjiSynchronizowanychException;
	
	/**
	 * Summary text for the given number of sent messages.
	 */
	public String getPodsumowanieModulu(int liczbaWyslanych);
	
	/**
	 * Summary level chosen from the number of messages not sent.
	 */
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(int liczbaNiewyslanych);
	
	public List<Parametr> getParametryStaleModuluRequest();
}
