/*
 * Synchronization module that asks for the content of one client message and saves the binary
 * reply on the device. daneDoWyslania builds a single request message and, when task parameters
 * are given, stores the message code in the static field kodWiad. odbierzOdpowiedzBinarna later
 * reads that same static value to name the output file and to flag the matching wiadomosc_klienta
 * row. So a request with parameters must be built before its reply is processed, and every
 * instance shares the one kodWiad. Message and resource counts are cached per instance, with -1
 * meaning not yet computed.
 */
package pl.fenvidor.pm.base.android.synchronizacja.zalaczniki;

import android.content.ContentValues;
import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.moduly.KomuniakyIZasobyModuluAkcjiSynchronizowanych;
import pl.fenvidor.pm.base.android.moduly.ModulAkcjiSynchronizowanychInterface;
import pl.fenvidor.pm.base.android.moduly.RESPONSE_TYPE;
import pl.fenvidor.pm.base.android.moduly.WynikPrzetworzeniaModulu;
import pl.fenvidor.pm.base.android.moduly.wyjatki.ModulAkcjiSynchronizowanychException;
import pl.fenvidor.pm.base.android.synchronizacja.ParametryZadania;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.utils.Parametr;
import pl.fenvidor.pm.base.synchronizacja.dane.Dana;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;

public class ZawartWiadKlientaSynchronizacja implements ModulAkcjiSynchronizowanychInterface, Serializable 
{

	private static final long serialVersionUID = -7279746731009515100L;

	/** Aktualna liczba nie wykonanych komunikatow danego typu */
	private int liczbaKomunikatow = -1;
	/** Aktualna liczba nie wykonanych Zasobow */
	private int liczbaZasobow = -1;

	/**
	 * Static, so it is shared by all instances and keeps the code of the most recent request built
	 * with parameters. While null, string concatenation puts the text "null" in both the file name
	 * and the update argument.
	 */
	private static Integer kodWiad=null;

	
	//---------------------------------------------------------------------------------------------
	/**
	 * Zwraca nazwe komunikatu pobierajacego zawartosc wiadomosci klienta
	 * @return nazwa komunikatu
	 */
	private String getNazwaKomunikatu() 
	{	
		return "DROID_POBIERZ_ZAWARTOSC_WIADOMOSCI_KLIENTA";
	}
	//---------------------------------------------------------------------------------------------
	private List<Komunikat> getKomunikatyAktualizacji(ParametryZadania paramZad)
	{
		Komunikat k = new Komunikat(getNazwaKomunikatu());
		// A non-null paramZad must carry an "id_wiad" parameter whose value parses as an int.
		// Otherwise parseInt throws NumberFormatException, and kodWiad keeps its previous value.
		// Without paramZad (count refresh) the message is built without a header and kodWiad is kept.
		if (paramZad != null) {
			kodWiad=Integer.parseInt(paramZad.getParametr("id_wiad").getWartosc());
			k = k.addDanaNaglowka(Dana.createInt("KOD_WIAD", kodWiad));
		}
		
		List<Komunikat> result = new ArrayList<Komunikat>();
		result.add(k);
		return result;
	}
	
	//---------------------------------------------------------------------------------------------
	@Override  
	public KomuniakyIZasobyModuluAkcjiSynchronizowanych daneDoWyslania(BazaInterface baza, int limitElementow,ParametryZadania paramZad)
			throws ModulAkcjiSynchronizowanychException {
		
		// baza and limitElementow are not used; the result gets the one request message and no
		// resources are added here.
		KomuniakyIZasobyModuluAkcjiSynchronizowanych result= new KomuniakyIZasobyModuluAkcjiSynchronizowanych();
		
		result.dodajKomunikaty(getKomunikatyAktualizacji(paramZad));

		return result;
	}	
	//---------------------------------------------------------------------------------------------
	@Override
	public WynikPrzetworzeniaModulu odbierzOdpowiedz(BazaInterface baza,Komunikat komunikat) 
			throws ModulAkcjiSynchronizowanychException {
		// Returns null because this module declares PLIK_BINARNY as its response type and handles
		// the payload in odbierzOdpowiedzBinarna instead.
		return null;
	}
	//---------------------------------------------------------------------------------------------
	@Override
	public void odbierzOdpowiedzBinarna(BazaInterface baza, InputStream komunikat,Context cnt)
	throws ModulAkcjiSynchronizowanychException 
	{
    	
    	InputStream in = komunikat;
        OutputStream out = null;
        try 
        {
        	// Target is the app-private directory "obrazkiKH" with the message code as the file
        	// name, e.g. code 42 gives .../obrazkiKH/42; createNewFile leaves an existing file in
        	// place and FileOutputStream then truncates it, so a repeated download overwrites.
        	String nazwa=cnt.getDir("obrazkiKH", Context.MODE_PRIVATE).getAbsolutePath()+File.separator+kodWiad;
            File plik=new File(nazwa);
        	plik.createNewFile();
            out = new FileOutputStream(plik);
            
            // write the inputStream to a FileOutputStream
            int read = 0;
            // Copies in 1024-byte chunks and writes only the count actually read, since the last
            // chunk is usually shorter than the buffer.
            byte[] bytes = new byte[1024];
            
            while ((read = in.read(bytes)) != -1) {
            	out.write(bytes, 0, read);
            }          
            
            // Runs only after the whole stream was copied without an exception, so a failed
            // download leaves tresc_wyswietlana_pobrana unchanged for the row whose kod equals
            // kodWiad.
            String kolNazwy[]={"tresc_wyswietlana_pobrana"};
            ContentValues wartosci= new ContentValues();
            wartosci.put(kolNazwy[0], 1);
            baza.update("wiadomosc_klienta", wartosci, "kod=?", new String[]{kodWiad+""});
	    } 
	    catch (FileNotFoundException e) 
	    {
	        // Each checked failure is logged and rethrown as ModulAkcjiSynchronizowanychException
	        // carrying only the original message.
	        e.printStackTrace();
            throw new ModulAkcjiSynchronizowanychException(e.getMessage());
	    }
	    catch (IOException e) 
	    {
	    	e.printStackTrace();
            throw new ModulAkcjiSynchronizowanychException(e.getMessage());
	    }catch (BazaSqlException e) {
	    	e.printStackTrace();
            throw new ModulAkcjiSynchronizowanychException(e.getMessage());
		}finally 
	    {
	        // Closes the caller's input stream as well as the file; errors while closing are only
	        // logged, so they never replace an exception already being thrown.
	        try 
	        {
	            if (in != null) 
	            {
	                in.close();
	            }
	            if (out != null) 
	            {
	                out.close();
	            }
	        }
	        catch (IOException e) 
	        {
	            e.printStackTrace();
	        }
	    }
    }
	//---------------------------------------------------------------------------------------------
	@Override
	public boolean mojKomunikat(Komunikat komunikat) {
		// Matches on exact equality of the message type with the command name; a null type
		// compares unequal and yields false.
		boolean result = false;
		String typ= komunikat.getTyp();
		if(getNazwaKomunikatu().equals(typ))
			result = true;
		return result;
	}
	//---------------------------------------------------------------------------------------------
	/**
	 * Zwraca parametry pomijane w nastepnych komunikatach
	 * @return Lista parametrow komunikatu zapytania
	 */
	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		
		// The single fixed request parameter EH-COMMAND carries the same command name that
		// mojKomunikat matches on.
		List<Parametr> res = new ArrayList<Parametr>();
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));
		return res;
	}
	//---------------------------------------------------------------------------------------------
	@Override
	public void odswiezLiczbeKomunikatowIZasobow(BazaInterface baza)
			throws ModulAkcjiSynchronizowanychException {
		
		// Passing null parameters builds the request without touching kodWiad, so
		// liczbaKomunikatow always ends up as 1.
		KomuniakyIZasobyModuluAkcjiSynchronizowanych komZas = 
											daneDoWyslania(baza, 1,null);
		
		liczbaKomunikatow = komZas.getKomunikaty().size();
		liczbaZasobow = komZas.getZasoby().size();
		
	}
	//---------------------------------------------------------------------------------------------
	@Override
	public int getLiczbaKomunikatow(BazaInterface baza) throws ModulAkcjiSynchronizowanychException {
		// Lazy: the first call with the -1 sentinel refreshes both counts, and later calls return
		// the cached value until a refresh.
		if (liczbaKomunikatow != -1) {
			return liczbaKomunikatow;
		} else {
			this.odswiezLiczbeKomunikatowIZasobow(baza);
			return liczbaKomunikatow;
		}
	}
	//---------------------------------------------------------------------------------------------
	@Override
	public int getLiczbaZasobow(BazaInterface baza) throws ModulAkcjiSynchronizowanychException {
		if (liczbaZasobow != -1) {
			return liczbaZasobow;
		} else {
			this.odswiezLiczbeKomunikatowIZasobow(baza);
			return liczbaZasobow;
		}
	}

	//---------------------------------------------------------------------------------------------
	@Override
	public RESPONSE_TYPE getResponseType() {
		return RESPONSE_TYPE.PLIK_BINARNY;
	}
	//---------------------------------------------------------------------------------------------
	@Override
	public String getPodsumowanieModulu(int maxWysylanychKomunikatow) 
	{
		// Any positive limit yields the fixed text, and zero or a negative limit yields an empty
		// summary.
		return maxWysylanychKomunikatow>0?"Pobieranie wiadomosci":"";
	}
	//---------------------------------------------------------------------------------------------
	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(int maxWysylanychKomunikatow) 
	{
		// Mirrors getPodsumowanieModulu: WARNING when something may be sent, INFO otherwise.
		return maxWysylanychKomunikatow>0? OpisSynchronizacjiPozycja.Poziom.WARNING:OpisSynchronizacjiPozycja.Poziom.INFO;
	}
	//---------------------------------------------------------------------------------------------
}
