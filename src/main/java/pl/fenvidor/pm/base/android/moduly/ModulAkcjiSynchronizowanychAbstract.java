/*
 * Gives synchronized-action modules a common send-and-receive flow. Subclasses supply the message
 * name, build the outgoing messages and handle the reply, while this class wraps the messages for
 * sending, routes replies by type and caches the message and resource counts. Counting runs the
 * same message building as sending, with default task parameters. Binary replies are not handled
 * here.
 */
package pl.fenvidor.pm.base.android.moduly;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.moduly.wyjatki.ModulAkcjiSynchronizowanychException;
import pl.fenvidor.pm.base.android.synchronizacja.ParametryZadania;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;

/**
 * Abstrakcja modułu akcji synchronizowanej
 * 
 * Posiada opis danej akcji, oraz umiejętność stworzenia wybranej paczki
 * komunikatów.
 * 
 */
public abstract class ModulAkcjiSynchronizowanychAbstract implements
		ModulAkcjiSynchronizowanychInterface {

	private static final long serialVersionUID = 209346906769855473L;

	/**
	 * Minus one marks a count not yet computed; once set, the cached value is returned until
	 * odswiezLiczbeKomunikatowIZasobow runs again.
	 */
	private int liczbaKomunikatow = -1;
	private int liczbaZasobow = -1;

	public KomuniakyIZasobyModuluAkcjiSynchronizowanych daneDoWyslania(
			BazaInterface baza,
			int numerKolejnegoZasobu,
			ParametryZadania parametryZadania)
			throws ModulAkcjiSynchronizowanychException {

		// The resource number is not used and the resource list stays empty, so the base resource
		// count comes out as 0.
		KomuniakyIZasobyModuluAkcjiSynchronizowanych result = new KomuniakyIZasobyModuluAkcjiSynchronizowanych();
		
		List<Komunikat> doWyslania = komunikatyDoWyslania(baza, parametryZadania);

		result.dodajKomunikaty(doWyslania);
		
		// zasoby - w tym modułie nie są używane
		
		return result;
	}
	
	public KomuniakyIZasobyModuluAkcjiSynchronizowanych daneDoWyliczeniaIlosciZadan(
			BazaInterface baza,
			int numerKolejnegoZasobu) throws ModulAkcjiSynchronizowanychException{
		return daneDoWyslania(baza, numerKolejnegoZasobu, new ParametryZadania());
	}

	public WynikPrzetworzeniaModulu odbierzOdpowiedz(
			BazaInterface baza,
			Komunikat komunikat) throws ModulAkcjiSynchronizowanychException {
		
		String typ = komunikat.getTyp();
		// Both the sent name and its reply form are accepted: for a name X, types X and X_RE go to
		// the subclass handler. ERROR raises an exception carrying the ERROR_DESC header, and any
		// other type is rejected with an exception.
		if (getNazwaKomunikatuRe().equals(typ)
				|| getNazwaKomunikatu().equals(typ)) {
			return odbierzKomunikatZwrotny(baza, komunikat);
		} else if ("ERROR".equals(typ)) {
			throw new ModulAkcjiSynchronizowanychException(
					komunikat.getDanaNaglByNazwa("ERROR_DESC").asString());
		} else {
			throw new ModulAkcjiSynchronizowanychException(
					"Niezgodny typ komunikatu. Oczekiwano "
							+ getNazwaKomunikatuRe() + ", otrzymano "
							+ komunikat.getTyp());
		}
	}

	public boolean mojKomunikat(Komunikat komunikat) {
		String typ = komunikat.getTyp();
		boolean result = false;
		// Unlike odbierzOdpowiedz, only the plain name counts here, so an X_RE reply is not
		// claimed as this module's message.
		if (getNazwaKomunikatu().equals(typ)) {
			result = true;
		}
		return result;
	}

	/**
	 * @return nazwa komunikatu wysłanego
	 */
	protected abstract String getNazwaKomunikatu();

	/**
	 * @return komunikaty do wysłania
	 */
	protected abstract List<Komunikat> komunikatyDoWyslania(
			BazaInterface baza,
			ParametryZadania parametryZadania) throws ModulAkcjiSynchronizowanychException;

	protected abstract WynikPrzetworzeniaModulu odbierzKomunikatZwrotny(
			BazaInterface baza,
			Komunikat komunikat) throws ModulAkcjiSynchronizowanychException;

	public int getLiczbaKomunikatow(BazaInterface baza) throws ModulAkcjiSynchronizowanychException {
		int liczbaKomunikatow;
		if (this.liczbaKomunikatow != -1) {
			
			liczbaKomunikatow = this.liczbaKomunikatow;
		} else {
			odswiezLiczbeKomunikatowIZasobow(baza);
			liczbaKomunikatow = this.liczbaKomunikatow;
		}
		return liczbaKomunikatow;		
	}

	public int getLiczbaZasobow(BazaInterface baza) throws ModulAkcjiSynchronizowanychException {
		int liczbaZasobow;
		if (this.liczbaZasobow != -1) {

			liczbaZasobow = this.liczbaZasobow;
		} else {
			odswiezLiczbeKomunikatowIZasobow(baza);
			liczbaZasobow = this.liczbaZasobow;
		}
		return liczbaZasobow;		
	}

	public void odswiezLiczbeKomunikatowIZasobow(BazaInterface baza) throws ModulAkcjiSynchronizowanychException{
		// Recomputes both counts by building the full set of outgoing data, so each refresh costs
		// as much as preparing a send.
		KomuniakyIZasobyModuluAkcjiSynchronizowanych komZas = 
			daneDoWyliczeniaIlosciZadan(baza, 1);

		this.liczbaKomunikatow = komZas.getKomunikaty().size();
		this.liczbaZasobow = komZas.getZasoby().size();
	}

	private String getNazwaKomunikatuRe() {
		return getNazwaKomunikatu() + "_RE";
	}
	
	public RESPONSE_TYPE getResponseType(){
		return RESPONSE_TYPE.PLIK_KOMUNIKATOW;
	}

	public void odbierzOdpowiedzBinarna(BazaInterface baza, InputStream komunikat, Context context) throws ModulAkcjiSynchronizowanychException{
		// The default response type is the message file, and this binary path throws an unchecked
		// exception unless a subclass overrides it.
		throw new UnsupportedOperationException();		
	}
}
