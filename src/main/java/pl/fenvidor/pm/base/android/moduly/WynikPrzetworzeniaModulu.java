/*
 * Reads a reply message into a result: a status and description taken from named header fields,
 * plus the descriptions of body rows marked as failed. Absent header values leave the matching
 * field null. The body is read only when both column numbers are given.
 */
package pl.fenvidor.pm.base.android.moduly;

import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;

/**
 * 
 * Klasa przechowująca wynik przetworzenia modułu
 * 
 * 
 */
public class WynikPrzetworzeniaModulu {

	private SYNCH_STATUS statusHeader;	
	private String opisHeader;

	private List<String> bledyBody = new ArrayList<String>();

	/**
	 * Tworzy obiekt wyniku na podstawie samego nagłówka komunikatu
	 * 
	 * @param komunikat
	 * @param poleSynchStatusHeader
	 * @param poleSynchOpisHeader
	 */
	public static WynikPrzetworzeniaModulu createFromKomunikat(
			Komunikat komunikat,
			String poleSynchStatusHeader,
			String poleSynchOpisHeader) {
		// Passing null columns skips the body, so the error list stays empty.
		return createFromKomunikat(komunikat, poleSynchStatusHeader,
				poleSynchOpisHeader, null, null);
	}

	/**
	 * Tworzy obiekt wyniku
	 * 
	 * @param nrKolumnySynchStatusBody
	 *            null, gdy brak body
	 * @param nrKolumnySynchOpisBody
	 *            null, gdy brak body
	 */
	public static WynikPrzetworzeniaModulu createFromKomunikat(
			Komunikat komunikat,
			String poleSynchStatusHeader,
			String poleSynchOpisHeader,
			Integer nrKolumnySynchStatusBody,
			Integer nrKolumnySynchOpisBody) {

		WynikPrzetworzeniaModulu wynik = new WynikPrzetworzeniaModulu();
		
		if (komunikat.getDanaNaglByNazwa(poleSynchStatusHeader) != null) {
			wynik.setStatusHeader(SYNCH_STATUS.byKod(komunikat
					.getDanaNaglByNazwa(poleSynchStatusHeader).asString()));
		}

		if (komunikat.getDanaNaglByNazwa(poleSynchOpisHeader) != null) {
			wynik.setOpisHeader(komunikat.getDanaNaglByNazwa(poleSynchOpisHeader)
					.asString());
		}

		// Both column numbers must be non-null for the body to be read. Each row must hold strings
		// in those columns, since the values are cast directly.
		if(nrKolumnySynchStatusBody != null && nrKolumnySynchOpisBody != null){
		for (int i = 0; i < komunikat.getCialo().getIloscWierszy(); i++) {
				List<Object> l = komunikat.getCialo().getWiersz(i);
					SYNCH_STATUS synchStatusBody = SYNCH_STATUS
							.byKod((String) l.get(nrKolumnySynchStatusBody));
					String synchOpisBody = (String) l
							.get(nrKolumnySynchOpisBody);

					// Only rows whose status equals WIERSZ_BLEDNIE_ZSYNCHRONIZOWANY contribute;
					// rows with any other status leave no trace in the result.
					if (SYNCH_STATUS.WIERSZ_BLEDNIE_ZSYNCHRONIZOWANY
							.equals(synchStatusBody)) {
						wynik.addBladBody(synchOpisBody);
					}
			}
		}

		return wynik;
	}

	private void addBladBody(String synchOpisBody) {
		bledyBody.add(synchOpisBody);
	}

	public SYNCH_STATUS getStatusHeader() {
		return statusHeader;
	}

	public void setStatusHeader(SYNCH_STATUS statusHeader) {
		this.statusHeader = statusHeader;
	}

	public String getOpisHeader() {
		return opisHeader;
	}

	public void setOpisHeader(String opisHeader) {
		this.opisHeader = opisHeader;
	}

	/**
	 * Returns the internal list itself, which starts empty, so callers see and can change the
	 * stored errors.
	 */
	public List<String> getOpisyBledowZBody() {
		return bledyBody;
	}

}
