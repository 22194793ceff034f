/*
 * Synchronization module that requests the application package and installs it. For sending, it
 * builds one DROID_POBIERZ_AKTUALIZACJE message, with the client version from task parameter
 * wersjaProg when parameters are given, and it declares the reply as binary. The reply is streamed
 * into full.apk in the files directory and its CRC32 is checked against the checksum
 * MenadzerAktualizacji stores for the newest RELEASE version. Only on a match is the system
 * package installer opened on that file. Message and resource counts are computed once from
 * daneDoWyslania and cached.
 */
package pl.fenvidor.pm.base.android.aktualizacja.synch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.android.aktualizacja.MenadzerAktualizacji;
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

public class AktualizacjaSynchronizacja implements ModulAkcjiSynchronizowanychInterface {

	private static final long serialVersionUID = 7954145148271981931L;
	private static final String TAG = "AktualizacjaSynchronizacja";
	
	private DaneAktualizacji daneAktualizacji = null;
	/**
	 * -1 means not yet computed; getLiczbaKomunikatow and getLiczbaZasobow fill both on first use.
	 */
	private int liczbaKomunikatow;
	private int liczbaZasobow;
	private final MetadaneAktualizacji metadaneAktualizacji = null;

	
	public AktualizacjaSynchronizacja() {
		liczbaKomunikatow = -1;
		liczbaZasobow = -1;
	}

	public MetadaneAktualizacji getMetadaneAktualizacji() {
		return metadaneAktualizacji;
	}

	@Override
	public KomuniakyIZasobyModuluAkcjiSynchronizowanych daneDoWyslania(BazaInterface baza, int numerKolejnegoZasobu, ParametryZadania parametryZadania) {
		KomuniakyIZasobyModuluAkcjiSynchronizowanych result = new KomuniakyIZasobyModuluAkcjiSynchronizowanych();
		result.dodajKomunikaty(getKomunikatyAktualizacji(parametryZadania));
		return result;

	}
	
	@Override
	public boolean mojKomunikat(Komunikat komunikat){
		// Replies are recognised by the request name plus "_RE", i.e.
		// DROID_POBIERZ_AKTUALIZACJE_RE.
		return komunikat.getTyp().equals(this.getNazwaKomunikatu()+"_RE");
	}

	public DaneAktualizacji getDaneAktualizacji() {
		return daneAktualizacji;
	}

	public void setDaneAktualizacji(DaneAktualizacji daneAktualizacji) {
		this.daneAktualizacji = daneAktualizacji;
	}

	private List<Komunikat> getKomunikatyAktualizacji(ParametryZadania parametryZadania) {
		Komunikat k = new Komunikat(getNazwaKomunikatu());
		// With null parameters, as in odswiezLiczbeKomunikatowIZasobow, the message is built
		// without the WERSJA_KLIENTA header.
		if (parametryZadania != null) {
			k.addDanaNaglowka(Dana.createText("WERSJA_KLIENTA", parametryZadania.getParametr("wersjaProg").getWartosc()));
		}
		List<Komunikat> result = new ArrayList<Komunikat>();
		result.add(k);
		return result;
	}

	private String getNazwaKomunikatu() {
		String nazwaKomunikatu = "DROID_POBIERZ_AKTUALIZACJE";
		return (nazwaKomunikatu);
	}


	@Override
	public WynikPrzetworzeniaModulu odbierzOdpowiedz(BazaInterface baza, Komunikat komunikat) throws ModulAkcjiSynchronizowanychException {
		// Text replies are not handled; getResponseType declares PLIK_BINARNY, so the reply comes
		// through odbierzOdpowiedzBinarna.
		throw new UnsupportedOperationException();
	}

	@Override
	public void odbierzOdpowiedzBinarna(BazaInterface baza, InputStream komunikat, Context context) throws ModulAkcjiSynchronizowanychException {
		//  z BInarnego informacji tworzymy plik
		MenadzerAktualizacji mAkt = new MenadzerAktualizacji(context, baza);
		String katalog = context.getDir("update", Context.MODE_WORLD_READABLE).getAbsolutePath();
		// sprawdzamy czy istenije katalog update, jesli nie to tworzymy
		File kat = new File(katalog);
		if (!kat.exists()) {
			if (!kat.mkdir()) {
				// A directory failure aborts before anything is written.
				throw new ModulAkcjiSynchronizowanychException("Katalog updateow " + katalog + " nie został utworzony");
			}
		}
		//otwieramy plik
		File plikAktualizacji = null;
		FileOutputStream fileOutputStream = null;
		try {
			plikAktualizacji = new File(context.getFilesDir() + File.separator + "full.apk");
			// Opening without MODE_APPEND replaces any previous full.apk. World-readable mode lets
			// the package installer, a separate app, open the file through the file Uri below.
			fileOutputStream = context.openFileOutput("full.apk", Context.MODE_WORLD_READABLE);
			byte[] bufor = new byte[1024];
			int ilosc;
			// zapisujemy do pliku
			while (true) {
				// The input stream is only read until -1 and is not closed here.
				ilosc = komunikat.read(bufor);
				if (ilosc == -1) {
					break;
				}
				fileOutputStream.write(bufor, 0, ilosc);
			}
		} catch (FileNotFoundException e) {
			Log.e(TAG, "przepiszDoPliku", e);
			throw new ModulAkcjiSynchronizowanychException(e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, "przepiszDoPliku", e);
			throw new ModulAkcjiSynchronizowanychException(e.getMessage());
		} finally {

			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					Log.e(TAG, "przepiszDoPliku", e);
					// An exception thrown from this finally block replaces any exception already
					// propagating from the copy loop.
					throw new ModulAkcjiSynchronizowanychException(e.getMessage());
				}
			}

		}


		// Sprawdzenie sumy kontrolnej pliku
		String suma = mAkt.getSumaKontrolnaByWersja(mAkt.getNajnowszaAktualizacja().getWersja());
		try {
			Log.d("crc32", MenadzerAktualizacji.liczSumekontrolna(plikAktualizacji));
			String crcPliku = MenadzerAktualizacji.liczSumekontrolna(plikAktualizacji);
			// Example: stored "305419896" and file CRC "305419896" start the installer; any other
			// value throws with both numbers and leaves full.apk on disk.
			if (suma.equals(crcPliku)) {
				// poprawny plik instalujemy
				// panel wywoanie instalowania pakietow
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Needed because the context passed in need not be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The APK MIME type is what routes ACTION_VIEW to the package installer.
				intent.setDataAndType(Uri.fromFile(plikAktualizacji), "application/vnd.android.package-archive");
				context.startActivity(intent);
			} else {
				throw new ModulAkcjiSynchronizowanychException("Niepoprawna suma kontrolna, oczekiwano " + suma + " , otrzymano " + crcPliku);
			}
		} catch (IOException e) {
			throw new ModulAkcjiSynchronizowanychException(e.getMessage());
		}
	}

	@Override
	public List<Parametr> getParametryStaleModuluRequest() {
		List<Parametr> res = new ArrayList<Parametr>();
		// Request parameter carrying the command name that the module sends.
		res.add(new Parametr("EH-COMMAND", this.getNazwaKomunikatu()));
		return res;

	}

	@Override
	public int getLiczbaKomunikatow(BazaInterface baza) throws ModulAkcjiSynchronizowanychException {
		if (liczbaKomunikatow != -1) {
			return liczbaKomunikatow;
		}

		odswiezLiczbeKomunikatowIZasobow(baza);
		return liczbaKomunikatow;
	}

	@Override
	public int getLiczbaZasobow(BazaInterface baza) throws ModulAkcjiSynchronizowanychException {
		if (liczbaZasobow != -1) {
			return liczbaZasobow;
		}

		odswiezLiczbeKomunikatowIZasobow(baza);
		return liczbaZasobow;
	}

	@Override
	public void odswiezLiczbeKomunikatowIZasobow(BazaInterface baza) throws ModulAkcjiSynchronizowanychException {
		// Builds the outgoing data only to count it, so null parameters are fine here; the sizes
		// become the cached counts.
		KomuniakyIZasobyModuluAkcjiSynchronizowanych komZas = daneDoWyslania(baza, 1, null);
		liczbaKomunikatow = komZas.getKomunikaty().size();
		liczbaZasobow = komZas.getZasoby().size();

	}
	@Override
	public RESPONSE_TYPE getResponseType() {
		return RESPONSE_TYPE.PLIK_BINARNY;
	}

	@Override
	public String getPodsumowanieModulu(int iloscKomunikatow) {
		// Any message count above zero gives the label "Aktualizacja aplikacji"; zero or less
		// gives an empty summary.
		return iloscKomunikatow > 0 ? "Aktualizacja aplikacji" : "";
	}

	@Override
	public OpisSynchronizacjiPozycja.Poziom getPoziomPodsumowania(int iloscKomunikatow) {
		// WARNING when there is something to send, INFO otherwise, matching the summary text
		// above.
		return iloscKomunikatow > 0 ? OpisSynchronizacjiPozycja.Poziom.WARNING : OpisSynchronizacjiPozycja.Poziom.INFO ;
	}

}
