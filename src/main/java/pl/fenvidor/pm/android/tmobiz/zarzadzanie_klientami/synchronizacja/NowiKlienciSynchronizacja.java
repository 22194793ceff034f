/*
 * Builds one outgoing synchronization message for each pending new client record read through
 * NowyKlientKHDAO. Each message carries every client field as typed header data and has an empty
 * body. The server's reply is then written back into the local KARTA_NOWI_KH table.
 * komunikatyDoWyslania assembles the messages with getDaneNaglowka, and odbierzKomunikatZwrotny
 * handles one reply at a time, matching rows by the KOD_LOK that the message carried out and
 * storing the returned global code and sync status. The request parameter, the message name and
 * the summary methods all rely on the single name returned by getNazwaKomunikatu.
 */
package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.synchronizacja;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.NowyKlientKH;
import pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.NowyKlientKHDAO;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.moduly.ModulAkcjiSynchronizowanychAbstract;
import pl.fenvidor.pm.base.android.moduly.WynikPrzetworzeniaModulu;
import pl.fenvidor.pm.base.android.moduly.wyjatki.ModulAkcjiSynchronizowanychException;
import pl.fenvidor.pm.base.android.synchronizacja.ParametryZadania;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.utils.DBUtils;
import pl.fenvidor.pm.base.android.utils.Parametr;
import pl.fenvidor.pm.base.synchronizacja.dane.Dana;
import pl.fenvidor.pm.base.synchronizacja.dane.Kolumna;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Cialo;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Naglowek;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Stopka;

public class NowiKlienciSynchronizacja extends
		ModulAkcjiSynchronizowanychAbstract {

	private static final String TAG = "NowiKlienciSynchronizacja";
	
	private static final long serialVersionUID = 1723042820851596043L;


	@Override
	protected List<Komunikat> komunikatyDoWyslania(BazaInterface bazaDanych,
			ParametryZadania parametryDodatkowe)
			throws ModulAkcjiSynchronizowanychException {

		// Each pending client yields exactly one message, so an empty DAO result returns an empty
		// list rather than null.
		List<Komunikat> result = new ArrayList<Komunikat>();
		boolean czyBylWyjatek = false;
		Cursor c=null;

		try {
		    
			// No body columns are declared, so every message body is empty and all client data
			// travels in the header.
			List<Kolumna> kolumnyCiala = Arrays.asList(new Kolumna[] {
			});
	
			List<List<Object>> wartosciCiala = new ArrayList<List<Object>>();
		
			NowyKlientKHDAO dao = new NowyKlientKHDAO(bazaDanych);
			List<NowyKlientKH> nkh = dao.getNowiKlienciKHDoSynchro();
			for (NowyKlientKH klientDoSynchro : nkh) {
				// A fresh list is made for each client so that messages never share a body list;
				// it stays empty because there are no columns.
				wartosciCiala = new ArrayList<List<Object>>();
				
				// The client id, turned into text, is passed as the message's second argument; for
				// example, id 17 becomes "17".
				result.add(new Komunikat(getNazwaKomunikatu(), klientDoSynchro
				        .getId()+"", new Naglowek(getDaneNaglowka(klientDoSynchro)),
						new Cialo(kolumnyCiala, wartosciCiala),
						new Stopka(new ArrayList<Dana>())));
			}
		} catch (BazaSqlException e) {
			// Only database errors are converted here. The cause is logged at this point because
			// the rethrown exception is built from a message string alone.
			Log.e(TAG, "komunikatyDoWyslania", e);
			throw new ModulAkcjiSynchronizowanychException(
					"problem pobierania danych");
		} finally {
			if (czyBylWyjatek && !c.isClosed()) {
				c.close();
			}
		}
		Log.d(TAG, "komunikatyDoWyslania size=" + result.size());
		return result;
	}

	/**
	 * Maps each NowyKlientKH getter to a named, typed header entry. OPER is a constant naming the
	 * operation, and timestamps are converted to text through DBUtils.timestampDBToStr.
	 */
	private List<Dana> getDaneNaglowka(NowyKlientKH kl) {
		Double d = null;
		List<Dana> daneNaglowka = new ArrayList<Dana>();
		daneNaglowka.add(Dana.createText("OPER", "NOWY_KLIENT_AKTUALIZACJA"));
        daneNaglowka.add(Dana.createInt("ID", kl.getId())); 
		daneNaglowka.add(Dana.createText("PRZYNAL_DO_SIECI", kl.getPrzynalDoSieci()));
		daneNaglowka.add(Dana.createInt("KOD_LOK", kl.getKodLok()));
		daneNaglowka.add(Dana.createInt("KOD_GLOB", kl.getKodGlob()));
		daneNaglowka.add(Dana.createInt("DO_WYSLANIA", kl.getDoWyslania()));
		daneNaglowka.add(Dana.createText("DATA_WYST_LOK", DBUtils.timestampDBToStr(kl.getDataWystLok())));
		daneNaglowka.add(Dana.createText("DATA_OST_MODYFIKACJI", DBUtils.timestampDBToStr(kl.getDataOstModyfikacji())));
		daneNaglowka.add(Dana.createText("KOD_KH_ESOFT", kl.getKodKHEsoft()));
		daneNaglowka.add(Dana.createText("NAZWA_KH", kl.getNazwaKH()));
		daneNaglowka.add(Dana.createText("NIP", kl.getNip()));
		daneNaglowka.add(Dana.createText("WLASCICIEL_IMIE", kl.getWlascicielImie()));
		daneNaglowka.add(Dana.createText("WLASCICIEL_NAZWISKO", kl.getWlascicielNazwisko()));
		// The payer code is held as text but sent as an integer: null or "" gives null, and "123"
		// gives 123. A non-numeric string makes Integer.valueOf throw NumberFormatException, which
		// the BazaSqlException handler in komunikatyDoWyslania does not catch.
		daneNaglowka.add(Dana.createInt("KOD_PLATNIKA",  kl.getKodPlatnika()!=null && !"".equals(kl.getKodPlatnika())?Integer.valueOf(kl.getKodPlatnika()):null));
		daneNaglowka.add(Dana.createText("EMAIL", kl.getEmail()));
		daneNaglowka.add(Dana.createText("TELEFON", kl.getTelefon()));
		daneNaglowka.add(Dana.createText("ADRES_KOD", kl.getAdresKod()));
		daneNaglowka.add(Dana.createText("ADRES_MIASTO", kl.getAdresMiasto()));
		daneNaglowka.add(Dana.createText("ADRES_ULICA", kl.getAdresUlica()));
		daneNaglowka.add(Dana.createText("OSOBA_ZAM_IMIE", kl.getOsobaZamImie()));
        daneNaglowka.add(Dana.createText("OSOBA_ZAM_NAZWISKO", kl.getOsobaZamNazwisko()));
		daneNaglowka.add(Dana.createInt("RODZAJ_DZIALALNOSCI_OPCJA", kl.getRodzajDzialalnosciOpcji()));
		daneNaglowka.add(Dana.createText("RODZAJ_DZIALALNOSCI_OPIS", kl.getRodzajDzialalnosciOpis()));
		daneNaglowka.add(Dana.createInt("ILOSC_KAS", kl.getIloscKas()));
		// The surface estimate follows the same empty-to-null rule but is parsed as a double, so
		// "85.5" becomes 85.5.
		daneNaglowka.add(Dana.createDouble("SZAC_POWIERZCHNIA", kl.getSzacPowierzchnia()!=null && !"".equals(kl.getSzacPowierzchnia())?Double.valueOf(kl.getSzacPowierzchnia()):null));
		daneNaglowka.add(Dana.createInt("KANAL_ZAOPATRZ", kl.getKanalZaopatrz()));
		// Turnover follows the same rule; its fallback d is the null declared at the top of this
		// method.
		daneNaglowka.add(Dana.createDouble("SZAC_OBROT", kl.getSzacObrot()!=null && !"".equals(kl.getSzacObrot())?Double.valueOf(kl.getSzacObrot()):d));
		daneNaglowka.add(Dana.createInt("HANDLUJE_ALKOHOLEM", kl.getHandlujeAlkoholem()));
		daneNaglowka.add(Dana.createInt("HANDLUJE_NABIALEM", kl.getHandlujeNabialem()));
		daneNaglowka.add(Dana.createText("NAJWIEKSI_DOSTAWCY_OPIS", kl.getNajwieksiDostawcyOpis()));
		daneNaglowka.add(Dana.createText("PLANOWANE_DZIALANIA", kl.getPlanowaneDzialania()));
		daneNaglowka.add(Dana.createInt("CZESTOSC_ZAKUPOW_NABIAL", kl.getCzestoscZakupowNabial()));
		daneNaglowka.add(Dana.createInt("CZESTOSC_ZAKUPOW_SUCHY", kl.getCzestoscZakupowSuchy()));
		daneNaglowka.add(Dana.createText("OTOCZENIE_BIZNESOWE", kl.getOtoczenieBiznesowe()));
		daneNaglowka.add(Dana.createText("UWAGI_OGOLNE", kl.getUwagiOgolne()));
		daneNaglowka.add(Dana.createText("SYNCH_TYP", kl.getSynchTyp()));
		return daneNaglowka;
	}

	/**
	 * Handles one server reply by reading the global code, the local code and the sync status
	 * fields from the header. These are written onto the KARTA_NOWI_KH rows whose kod_lok equals
	 * the returned KOD_LOK. KOD_LOK is used only as the match key and is not itself updated.
	 */
	@Override
	public WynikPrzetworzeniaModulu odbierzKomunikatZwrotny(
			BazaInterface bazaDanych, Komunikat komunikat)
			throws ModulAkcjiSynchronizowanychException {

		try {
            Integer headerGlobalnyKod = komunikat.getDanaNaglByNazwa("KOD_GLOB").asInteger();
            Integer headerLokalnyKod = komunikat.getDanaNaglByNazwa("KOD_LOK").asInteger();
            String headerSynchStatus = komunikat.getDanaNaglByNazwa("SYNCH_STATUS").asString();
            String headerSynchData = komunikat.getDanaNaglByNazwa("SYNCH_DATA").asString();
            String headerSynchOpis = komunikat.getDanaNaglByNazwa("SYNCH_OPIS").asString();

            ContentValues cv = new ContentValues();

            cv.put("KOD_GLOB", headerGlobalnyKod);
            cv.put("SYNCH_STATUS", headerSynchStatus);
            cv.put("SYNCH_DATA", headerSynchData);
            cv.put("SYNCH_OPIS", headerSynchOpis);
            Log.d(TAG, "odbierzKomunikatZwrotny headerLokalnyKod=" +
                    headerLokalnyKod + ", headerGlobalnyKod=" + headerGlobalnyKod);

            // The update runs in its own transaction. If update throws before
            // setTransactionSuccessful, endTransaction in the finally block rolls the change back.
            bazaDanych.beginTransaction();
            try {
            bazaDanych.update("KARTA_NOWI_KH", cv, " kod_lok = ? ", new String[]{headerLokalnyKod.toString()});
            bazaDanych.setTransactionSuccessful();
            } finally {
            bazaDanych.endTransaction();
            }

		} catch (Exception e) {
			// Any failure, such as a null KOD_LOK reaching toString, is logged and rethrown as the
			// module exception, so the result below is built only after a successful update.
			Log.e(TAG, "odbierzKomunikatZwrotny", e);
			throw new ModulAkcjiSynchronizowanychException(
					"błędy aktualizacji zamówienia");
		}

		// The module result is derived from the reply's SYNCH_STATUS and SYNCH_OPIS fields.
		return WynikPrzetworzeniaModulu.createFromKomunikat(komunikat,
				"SYNCH_STATUS", "SYNCH_OPIS");
	}

	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		List<Parametr> res = new ArrayList<Parametr>();
		// The EH-COMMAND request parameter reuses the message name, which keeps the two in step.
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));

		return res;
	}

	@Override
	protected String getNazwaKomunikatu() {
		return "DROID_NOWY_KLIENT";
	}

	@Override
	public String getPodsumowanieModulu(int iloscKomunikatow) {
		// Any sent message gives a non-empty summary, while zero gives an empty string; the level
		// below follows the same split, WARNING versus INFO.
		return iloscKomunikatow > 0 ? "Wysłano nowych klientow" : "";
	}

	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(int iloscKomunikatow) {
		return iloscKomunikatow > 0 ? OpisSynchronizacjiPozycja.Poziom.WARNING : OpisSynchronizacjiPozycja.Poziom.INFO;
	}

}
