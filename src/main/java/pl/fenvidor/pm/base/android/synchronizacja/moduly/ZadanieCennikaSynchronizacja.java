/*
 * Asks the server to regenerate the price list for one customer at one company branch, and stores
 * when the new offer is expected. The outgoing path sends a single message whose header carries
 * the customer, company and branch codes, taken from the job parameters kodKh, kodFirmy and
 * kodFilii. The reply path finds the local supplier matching the company and branch, computes the
 * expected date as the current time plus CZAS_OCZEKIWANIA seconds, and writes it to that
 * customer's klienci_dostawcy row.
 */
package pl.fenvidor.pm.base.android.synchronizacja.moduly;

import android.content.ContentValues;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.moduly.ModulAkcjiSynchronizowanychAbstract;
import pl.fenvidor.pm.base.android.moduly.WynikPrzetworzeniaModulu;
import pl.fenvidor.pm.base.android.moduly.wyjatki.ModulAkcjiSynchronizowanychException;
import pl.fenvidor.pm.base.android.synchronizacja.ParametryZadania;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.utils.DBUtils;
import pl.fenvidor.pm.base.android.utils.Parametr;
import pl.fenvidor.pm.base.synchronizacja.dane.Dana;
import pl.fenvidor.pm.base.synchronizacja.dane.TypDanej;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;

public class ZadanieCennikaSynchronizacja extends
		ModulAkcjiSynchronizowanychAbstract {

	private static final long serialVersionUID = 1723042820851596043L;
	private static final String TAG = "ZadanieCennikaSynchronizacja";

	/**
	 * These header names are used both when building the request and when reading the reply.
	 * CZAS_OCZEKIWANIA is only read from the reply.
	 */
	private static final String NAGL_KOD_KH = "KOD_KH";
	private static final String NAGL_KOD_FIRMY = "KOD_FIRMY";
	private static final String NAGL_KOD_FILII = "KOD_FILII";
	private static final String NAGL_CZAS_OCZEKIWANIA = "CZAS_OCZEKIWANIA";

	@Override
	protected List<Komunikat> komunikatyDoWyslania(BazaInterface bazaDanych,
			ParametryZadania parametryDodatkowe)
			throws ModulAkcjiSynchronizowanychException {

		// Exactly one message is sent per run, with no body. All three codes are declared as
		// integer header data.
		Komunikat k = new Komunikat(getNazwaKomunikatu())
				.addDanaNaglowka(new Dana(NAGL_KOD_KH,
						TypDanej.liczba_calkowita, parametryDodatkowe
						.getParametr("kodKh").getWartosc()))
				.addDanaNaglowka(new Dana(NAGL_KOD_FIRMY, TypDanej.liczba_calkowita,parametryDodatkowe
						.getParametr("kodFirmy").getWartosc()))
				.addDanaNaglowka(new Dana(NAGL_KOD_FILII, TypDanej.liczba_calkowita,parametryDodatkowe
						.getParametr("kodFilii").getWartosc()));
		List<Komunikat> result = new ArrayList<Komunikat>();
		result.add(k);

		return result;
	}

	@Override
	public WynikPrzetworzeniaModulu odbierzKomunikatZwrotny(
			BazaInterface bazaDanych, Komunikat komunikat)
			throws ModulAkcjiSynchronizowanychException {

		try {

			// Each header value is converted to text with toString and then used directly as a
			// query argument below.
			String kodKh = komunikat.getDanaNaglByNazwa(NAGL_KOD_KH).toString();
			String kodFirmy = komunikat.getDanaNaglByNazwa(NAGL_KOD_FIRMY).toString();
			String kodFilii = komunikat.getDanaNaglByNazwa(NAGL_KOD_FILII).toString();
			String czas_oczekiwania = komunikat.getDanaNaglByNazwa(NAGL_CZAS_OCZEKIWANIA).toString();

			Log.d(TAG, "kodKh=" + kodKh + ",kodFirmy="+kodFirmy+",kodFilii="+kodFilii+",czas_oczekiwania=" + czas_oczekiwania);

			// Only the first matching supplier code is used. If no dostawcy row matches the
			// company and branch, nothing is written, but the reply is still reported through the
			// return below.
			List<String> ss = DBUtils.getRowsFirstElemAsString(TAG, bazaDanych, "select kod from dostawcy where kod_firmy=? and kod_filii=?",new String[]{kodFirmy,kodFilii});
			if(ss.size()>0){
				String dostawca_kod = ss.get(0);
				// The date stays an empty string unless the wait time parses as a positive number.
				// A value that is not a number makes Long.valueOf throw; the exception is only
				// logged, and the empty string is kept.
				String data_cennika_oczekiwanego = "";
				try{
					Long czas_oczekiwania_long = Long.valueOf(czas_oczekiwania);
					if(czas_oczekiwania_long>0){
						// The wait time is in seconds, so it is multiplied by 1000 to get
						// milliseconds. For example, "3600" gives the current time plus 3,600,000
						// ms, which is one hour ahead.
						data_cennika_oczekiwanego=DBUtils.timestampDBToStr(new Date(new Date().getTime()+czas_oczekiwania_long*1000));
					}
				}catch(Exception ex){
					Log.d(TAG,ex.getMessage(),ex);
				}

				ContentValues cv = new ContentValues();
				// When no positive wait time was given, an empty string is written, replacing any
				// earlier expected date.
				cv.put("oferta_data_lokalna_oferty_oczekiwanej", data_cennika_oczekiwanego);	
				bazaDanych.update("klienci_dostawcy", cv, "klient_kod = ? and dostawca_kod=? ", new String[] {
						kodKh,	
						dostawca_kod
				});
			}
		} catch (Exception e) {
			Log.e(TAG, "odbierzPotwierdzenieZamowienia", e);
			throw new ModulAkcjiSynchronizowanychException(
					"błędy aktualizacji zamówienia");
		}
		
		return WynikPrzetworzeniaModulu.createFromKomunikat(komunikat,
				"SYNCH_STATUS", "SYNCH_OPIS");

	}

	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		List<Parametr> res = new ArrayList<Parametr>();
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));
		return res;
	}

	@Override
	protected String getNazwaKomunikatu() {
		return "DROID_PRZEGENERUJ_CENNIK";
	}

	@Override
	public String getPodsumowanieModulu(int iloscKomunikatow) {
		// The summary text is always empty, whatever the message count. The level below still
		// becomes WARNING whenever any message was processed.
		return "";
	}

	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(int iloscKomunikatow) {
		return iloscKomunikatow > 0 ? OpisSynchronizacjiPozycja.Poziom.WARNING : OpisSynchronizacjiPozycja.Poziom.INFO;
	}

}
