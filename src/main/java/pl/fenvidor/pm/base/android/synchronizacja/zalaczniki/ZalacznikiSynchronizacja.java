/*
 * Asks the server for one attachment file and saves the binary reply. daneDoWyslania, given task
 * parameters, builds one DROID_POBIERZ_ZALACZNIK request and stores the attachment name and id in
 * static fields. odbierzOdpowiedzBinarna reads those fields to name the file it writes and the row
 * it flags, so the request must be built first. All instances share these static fields, so the
 * last request built wins.
 */
package pl.fenvidor.pm.base.android.synchronizacja.zalaczniki;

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

/**
 * Modul pobierania zalacznikow wiadomosci z serwera.
 */
public class ZalacznikiSynchronizacja implements ModulAkcjiSynchronizowanychInterface, Serializable {

	private static final long serialVersionUID = -7279746731009515100L;
	/**
	 * This name serves as the request type, as the EH-COMMAND parameter and as the only type
	 * mojKomunikat accepts.
	 */
	private String getNazwaKomunikatu() {
		return "DROID_POBIERZ_ZALACZNIK";
	}

	// nazwa i id pobieranego zalacznika, ustawiane przy budowaniu zadania
	private static String nazwa = null;
	private static Integer id = null;

	/**
	 * -1 means not yet counted; the getters fill both on first use.
	 */
	private int liczbaKomunikatow = -1;
	private int liczbaZasobow = -1;

	private static final String KATALOG_SYNCH_TMP = "tmp_synch";

	private List<Komunikat> getKomunikatyAktualizacji(final ParametryZadania parametryZadania) {
		// Builds exactly one request with the attachment id, the message id and the original file
		// name. Without parameters (count refresh) the request has no header.
		final Komunikat k = new Komunikat(getNazwaKomunikatu());
		if (parametryZadania != null) {
			// The parameters org_nazwa, id and id_wiad are read here; a non-numeric id or id_wiad
			// makes Integer.parseInt throw NumberFormatException.
			nazwa = parametryZadania.getParametr("org_nazwa").getWartosc();
			id = Integer.parseInt( parametryZadania.getParametr("id").getWartosc());
			k.addDanaNaglowka(Dana.createInt("ID", Integer.parseInt( parametryZadania.getParametr("id").getWartosc())))
				.addDanaNaglowka(Dana.createInt("ID_WIAD", Integer.parseInt(parametryZadania.getParametr("id_wiad").getWartosc())))
				.addDanaNaglowka(Dana.createText("NAZWA_PLIKU", parametryZadania.getParametr("org_nazwa").getWartosc()));
		}

		final List<Komunikat> result = new ArrayList<Komunikat>();
		// The list always holds exactly one request, so the refreshed message count is 1.
		result.add(k);
		return result;
	}

	@Override
	public KomuniakyIZasobyModuluAkcjiSynchronizowanych daneDoWyslania(final BazaInterface baza, final int numerKolejnegoZasobu,
			final ParametryZadania parametryZadania) throws ModulAkcjiSynchronizowanychException {
		final KomuniakyIZasobyModuluAkcjiSynchronizowanych result = new KomuniakyIZasobyModuluAkcjiSynchronizowanych();
		result.dodajKomunikaty(getKomunikatyAktualizacji(parametryZadania));
		return result;
	}

	@Override
	public WynikPrzetworzeniaModulu odbierzOdpowiedz(final BazaInterface baza, final Komunikat komunikat) throws ModulAkcjiSynchronizowanychException {
		// No result comes from text replies; getResponseType declares the reply a binary file.
		return null;
	}

	@Override
	public void odbierzOdpowiedzBinarna(final BazaInterface baza, final InputStream komunikat, final Context context)
			throws ModulAkcjiSynchronizowanychException {
		OutputStream fileOutput = null;
		InputStream in = komunikat;

		final ZalacznikiDAO zalDao = new ZalacznikiDAO(baza);
		try {
			// Android's getDir names this app_attachments in the app's data directory, the one
			// ZalacznikWiadomosci reads; mode 0 is MODE_PRIVATE.
			final File katalog = context.getDir("attachments",0);
			final String sciezka = new StringBuilder(katalog.getAbsolutePath()) 
				.append(File.separator).append(nazwa).toString();
			final File plik = new File(sciezka); 
			// A name such as ../x resolves outside the directory and is rejected before any file
			// exists. This exception bypasses the IOException catches, while finally still closes
			// the streams.
			if (!plik.getCanonicalPath().startsWith(katalog.getCanonicalPath() + File.separator)) {
				throw new ModulAkcjiSynchronizowanychException(
						new StringBuilder(String.valueOf(sciezka)).append(" wykracza poza katalog załączników.").toString());
			}
			// An existing file is kept here, then truncated by FileOutputStream, so a repeated
			// download overwrites it.
			plik.createNewFile();
			 if (!plik.exists()) { 
			     throw new ModulAkcjiSynchronizowanychException(
			 				new StringBuilder(String.valueOf(sciezka)).append(" nie został utworzony.").toString());
			 } 
		     fileOutput = new FileOutputStream(plik);
			 final byte[] buf = new byte[1024]; 
			 int ile =-1; 
			 while((ile=in.read(buf))!=-1) { 
				 fileOutput.write(buf,0,ile); 
			 }
			 fileOutput.flush(); 
			 // The row is flagged only after the whole stream is written and flushed.
			 zalDao.ustawZePobrany(id);
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
			throw new ModulAkcjiSynchronizowanychException(e.getMessage());
		} catch (final IOException e) {
			e.printStackTrace();
			throw new ModulAkcjiSynchronizowanychException(e.getMessage());
		}finally {
			try {
				// The response stream is closed here even on failure. Separate try blocks let the
				// output close even if closing the input fails.
				if (in != null) {
					in.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
			}
			try {
				if (fileOutput != null) {
					fileOutput.close();
				}
				
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean mojKomunikat(final Komunikat komunikat) {
		final String typ = komunikat.getTyp();

		boolean result = false;
		if (this.getNazwaKomunikatu().equals(typ)) {
			result = true;
		}
		return result;
	}

	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		final List<Parametr> res = new ArrayList<Parametr>();
		res.add(new Parametr("EH-COMMAND", getNazwaKomunikatu()));
		return res;
	}

	@Override
	public void odswiezLiczbeKomunikatowIZasobow(final BazaInterface baza) throws ModulAkcjiSynchronizowanychException {
		// Null parameters leave the static name and id untouched.
		final KomuniakyIZasobyModuluAkcjiSynchronizowanych komZas = daneDoWyslania(baza, 1, null);
		liczbaKomunikatow = komZas.getKomunikaty().size();
		liczbaZasobow = komZas.getZasoby().size();
	}

	@Override
	public int getLiczbaKomunikatow(final BazaInterface baza) throws ModulAkcjiSynchronizowanychException {
		if (liczbaKomunikatow == -1) {
			odswiezLiczbeKomunikatowIZasobow(baza);
		}
		return liczbaKomunikatow;
	}

	@Override
	public int getLiczbaZasobow(final BazaInterface baza) throws ModulAkcjiSynchronizowanychException {
		if (liczbaZasobow == -1) {
			odswiezLiczbeKomunikatowIZasobow(baza);
		}
		return liczbaZasobow;
	}

	@Override
	public RESPONSE_TYPE getResponseType() {
		return RESPONSE_TYPE.PLIK_BINARNY;
	}

	@Override
	public String getPodsumowanieModulu(final int iloscKomunikatow) {
		return iloscKomunikatow > 0 ? "Pobieranie załączników" : "";
	}

	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(final int iloscKomunikatow) {
		// A positive count pairs the summary text with WARNING; otherwise the text is empty and
		// the level INFO.
		return iloscKomunikatow > 0 ? OpisSynchronizacjiPozycja.Poziom.WARNING : OpisSynchronizacjiPozycja.Poziom.INFO;
	}

}
