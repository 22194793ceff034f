/*
 * Sends the device description stored in configuration as a single DROID_DANE_URZADZENIA_MOD
 * message. komunikatyDoWyslania reads the dane_urzadzenia parameter and turns its name:value pairs
 * into text header fields through getDaneNaglowka. It adds an empty body, so exactly one message
 * is produced on each call, even when the parameter is null. The server's reply is not processed.
 */
package pl.fenvidor.pm.base.android.synchronizacja.moduly;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.moduly.ModulAkcjiSynchronizowanychAbstract;
import pl.fenvidor.pm.base.android.moduly.WynikPrzetworzeniaModulu;
import pl.fenvidor.pm.base.android.moduly.wyjatki.ModulAkcjiSynchronizowanychException;
import pl.fenvidor.pm.base.android.synchronizacja.ParametryZadania;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.utils.Parametr;
import pl.fenvidor.pm.base.synchronizacja.dane.Dana;
import pl.fenvidor.pm.base.synchronizacja.dane.Kolumna;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Cialo;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Naglowek;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Stopka;

public class DaneUrzadzeniaSynchronizacja extends
		ModulAkcjiSynchronizowanychAbstract {

	private static final String TAG = "DaneUrzadzeniaSynchronizacja";
	private static final long serialVersionUID = 85713422575742489L;

	@Override
	protected List<Komunikat> komunikatyDoWyslania(
			final BazaInterface bazaDanych, ParametryZadania parametryDodatkowe)
			throws ModulAkcjiSynchronizowanychException {

		final List<Komunikat> result = new ArrayList<Komunikat>();
		Cursor c = null;
		try {
			final List<Kolumna> kolumnyCiala = new ArrayList<Kolumna>();
			final List<List<Object>> wartosciCiala = new ArrayList<List<Object>>();
			final KonfiguracjaDAO configDAO = new KonfiguracjaDAO(bazaDanych);

			final String dane = configDAO.getParametr("dane_urzadzenia");

			// Unlike the other modules, this passes the command name as the second constructor
			// argument as well; body columns and rows are both empty.
			result.add(new Komunikat(getNazwaKomunikatu(),
					getNazwaKomunikatu(), new Naglowek(getDaneNaglowka(dane)),
					new Cialo(kolumnyCiala, wartosciCiala), new Stopka(
							new ArrayList<>())));
			Log.d(TAG, "new Komunikat");
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return result;
	}

	// dane w postaci "nazwa:wartosc###nazwa:wartosc..."
	private List<Dana> getDaneNaglowka(final String data) {
		// Splits on ### and then at the first colon of each piece, so a value may itself contain
		// colons. Example: "model:X1###bad###:y###os:a:b" gives model=X1 and os=a:b, while "bad"
		// (no colon) and ":y" (empty name) are dropped, as is any piece ending in a colon.
		final List<Dana> daneNaglowka = new ArrayList<Dana>();
		// A null parameter yields an empty header list.
		if (data != null) {
			final String[] daneUrzadzeniaTab = data.split("###");
			int sepInd;
			String nazwa, wartosc;
			for (String d : daneUrzadzeniaTab) {
				sepInd = d.indexOf(":");
				if (sepInd > 0 && sepInd < d.length() - 1) {
					nazwa = d.substring(0, sepInd);
					wartosc = d.substring(sepInd + 1);
					daneNaglowka.add(Dana.createText(nazwa, wartosc));
				}
			}
			return daneNaglowka;
		} else {
			return daneNaglowka;
		}
	}

	@Override
	public WynikPrzetworzeniaModulu odbierzKomunikatZwrotny(
			final BazaInterface bazaDanych, final Komunikat komunikat)
			throws ModulAkcjiSynchronizowanychException {
		// The reply is ignored and a new empty result is returned.
		return new WynikPrzetworzeniaModulu();
	}

	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		final List<Parametr> res = new ArrayList<Parametr>();
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));
		return res;
	}

	@Override
	protected String getNazwaKomunikatu() {
		return "DROID_DANE_URZADZENIA_MOD";
	}

	@Override
	public String getPodsumowanieModulu(final int iloscKomunikatow) {
		// Summary text is empty for this module whatever the message count.
		return "";
	}

	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(final int iloscKomunikatow) {
		return iloscKomunikatow > 0 ? OpisSynchronizacjiPozycja.Poziom.WARNING
				: OpisSynchronizacjiPozycja.Poziom.INFO;
	}

}
