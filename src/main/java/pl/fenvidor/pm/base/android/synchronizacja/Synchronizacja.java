/*
 * Drives a module synchronization round trip against an HTTP endpoint. For each module class, the
 * outgoing messages and resource files are packed into a stored (uncompressed) zip in a private
 * work directory and posted as multipart form data. The server reply is saved to a file and handed
 * back to the module, either parsed into messages or as a raw binary stream. A second path
 * downloads the data blocks listed in the database into a blocks subdirectory, then totals their
 * unpacked size as the task's work amount and imports them. The open connection, response stream
 * and response headers are shared fields, so calls run in order: inicjuj, then wyslijDane with
 * wczytajOpowiedzi, or pobiezDaneDoImportu with importujDane.
 */
package pl.fenvidor.pm.base.android.synchronizacja;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import pl.fenvidor.pm.base.android.R;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.bloki.Blok;
import pl.fenvidor.pm.base.android.bloki.BlokAdm;
import pl.fenvidor.pm.base.android.moduly.KomuniakyIZasobyModuluAkcjiSynchronizowanych;
import pl.fenvidor.pm.base.android.moduly.Modul;
import pl.fenvidor.pm.base.android.moduly.ModulAdm;
import pl.fenvidor.pm.base.android.moduly.ModulAkcjiSynchronizowanychInterface;
import pl.fenvidor.pm.base.android.moduly.RESPONSE_TYPE;
import pl.fenvidor.pm.base.android.moduly.WynikPrzetworzeniaModulu;
import pl.fenvidor.pm.base.android.moduly.ZasobModuluAkcjiSynchronizowanych;
import pl.fenvidor.pm.base.android.moduly.wyjatki.ModulAkcjiSynchronizowanychException;
import pl.fenvidor.pm.base.android.synchronizacja.wyjatki.AuthorizationException;
import pl.fenvidor.pm.base.android.synchronizacja.wyjatki.ImporterBlokowException;
import pl.fenvidor.pm.base.android.synchronizacja.wyjatki.SynchronizacjaException;
import pl.fenvidor.pm.base.android.utils.FileUtils;
import pl.fenvidor.pm.base.android.utils.Parametr;
import pl.fenvidor.pm.base.android.utils.Wersja;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.AktywneKomunikaty;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.formater.Formater;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.formater.wyjatki.FormaterException;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.parser.Parser;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.parser.wyjatki.ParserException;

/**
 * Klasa do obsługi synchronizacji modułów
 */
public class Synchronizacja implements Serializable {

	private static final long serialVersionUID = -2656553382209866971L;

	private static final String TAG = "Synchronizacja";

	/**
	 * katlog roboczy do pliów w synchronizacji
	 */
	private static final String KATALOG_SYNCH_TMP = "tmp_synch";

	/**
	 * podkatalog bloków w katalogu tymczasowym synchronizacji
	 */
	private static final String KATALOG_SYNCH_TMP_BLOKI = "bloki";

	FileInputStream fileInputStream = null;
	/**
	 * URL z plikiem servletu do obsługi synchronizacji
	 */
	private transient URL url;
	/**
	 * połączenie HTTP do obsługi synchronizacji
	 */
	private transient HttpURLConnection http;
	/**
	 * strumień danych do obsługi synchronizacji
	 */
	private transient InputStream strumienOdpowiedzi;
	/**
	 * nagłówki odpowiedzi serwera
	 */
	private transient Map<String, List<String>> naglowkiOdpowiedzi;

	/**
	 * Used for the private directories and for the application version written into each outgoing
	 * message.
	 */
	private final Context context;
	/**
	 * Shared with ModulAdm, BlokAdm, the block importer and the module implementations, which all
	 * read or write through it.
	 */
	private final BazaInterface baza;
	/**
	 * Sent as extra request headers, name to value, on block downloads and on module uploads whose
	 * module defines constant headers.
	 */
	private final List<Parametr> parametryAplikacyjne;
	/**
	 * Parsed into url by inicjuj; every connection opened without an explicit address goes to this
	 * URL.
	 */
	private final String adresSynchronizacji;

	/** Ustawienie Pragma synchronous dla baz SQLITE */
	private PRAGMA_SYNCH pragmaSynchronous;

	/**
	 * Tworzy obiekt do obsługi synchronizacji modułów.
	 * 
	 * @param context
	 *            context aplikacji
	 * @param baza
	 *            obiekt obsługi bazy danych
	 * @param parametryAplikacyjne
	 *            parametry do nagłówka połączenia
	 * @param adresSynchronizacji
	 *            adres pliku z servletem synchronizacji
	 * @param pragmaSynchronous
	 *            ustawienie Pragma synchronous dla bazy SQLITE
	 */
	public Synchronizacja(final Context context, final BazaInterface baza,
			final List<Parametr> parametryAplikacyjne,
			final String adresSynchronizacji,
			final PRAGMA_SYNCH pragmaSynchronous) {
		// Only stores references; no directory or URL work happens until inicjuj is called.
		this.context = context;
		this.baza = baza;
		this.parametryAplikacyjne = parametryAplikacyjne;
		this.adresSynchronizacji = adresSynchronizacji;
		this.pragmaSynchronous = pragmaSynchronous;
	}

	/**
	 * Inicjuje obiekt do synchronizacji.
	 * 
	 * @param usunKatalogTmpSynchronizacji
	 *            czy usunąć zawartość katalogu tymczasowego synchronizacji
	 * @throws SynchronizacjaException
	 */
	public void inicjuj(final boolean usunKatalogTmpSynchronizacji)
			throws SynchronizacjaException {
		// czyszczenie katalogu tymczasowego synchronizacji
		if (usunKatalogTmpSynchronizacji) {
			// Empties the private work directory, which also holds the .zip, .re and downloaded
			// block files. Clearing it between a download and its import would make the import
			// fail to find its block files.
			boolean ok = FileUtils.wyczyscKatalog(katalogSynchronizacji());
			if (!ok) {
				throw new SynchronizacjaException(
						"problem czyszczenia katalogu roboczego",
						R.string.synch_exp_kat_tmp, "");
			}

		}
		// resztaa inicjacji
		try {
			// url must be set before any connection helper runs with a null address. This method
			// therefore has to be called first, and again after deserialization, since url is
			// transient.
			url = new URL(adresSynchronizacji);
		} catch (MalformedURLException ex) {
			Log.e(TAG, "inicjuj", ex);
			throw new SynchronizacjaException("problem inicjacji połączenia",
					R.string.synch_exp_inicjacja, "", ex);
		}
	}

	/**
	 * Czyści zasoby używane do synchronizacji.
	 */
	public void zwolnijZasoby() {
		// Disconnects and forgets the current connection. The response stream and header fields
		// keep their last values until the next request overwrites them.
		if (http != null) {
			http.disconnect();
			http = null;
		}
	}

	/**
	 * Udostępnia listę modułów dostępnych programu.
	 * 
	 * @param zasoby
	 *            zasoby aplikacji
	 * @return lista modułów
	 * @throws SynchronizacjaException
	 */
	public List<Modul> getDostepneModuly(final Resources zasoby)
			throws SynchronizacjaException {
		// wyciągnięcie listy modułów
		try {
			// The module list comes from ModulAdm over the same database. An SQL failure is
			// rethrown as SynchronizacjaException carrying a resource string id for the user
			// message.
			ModulAdm modulAdm = new ModulAdm(baza);
			return modulAdm.getDostepneModuly(zasoby);
		} catch (BazaSqlException ex) {
			Log.e(TAG, "przygotujKomunikatyDoWyslania", ex);
			throw new SynchronizacjaException(
					"problemy tworzenia pliku do wysłania",
					R.string.synch_exp_zip_two, "Synchronizacja", ex);
		}
	}

	/**
	 * Zwraca moduł o podanej klasie synchronizacji.
	 * 
	 * @param idSynch
	 *            klasa synchronizacji modułu
	 * @return moduł o podanej klasie synchronizacji
	 * @throws SynchronizacjaException
	 */
	public Modul getDostepnyModul(final String idSynch)
			throws SynchronizacjaException {
		// wyciągnięcie modułu
		try {

			ModulAdm modulAdm = new ModulAdm(baza);
			// Looks a module up by its synchronization class name. What comes back for an unknown
			// name is decided by ModulAdm.
			return modulAdm.getModulByKlasaSynch(idSynch);
		} catch (BazaSqlException ex) {
			Log.e(TAG, "przygotujKomunikatyDoWyslania", ex);
			throw new SynchronizacjaException(
					"problemy tworzenia pliku do wysłania",
					R.string.synch_exp_zip_two, "Synchronizacja", ex);
		}
	}

	/**
	 * Tworzy plik z komunikatami do wysłania i wysyła go na serwer.
	 * 
	 * @param zadanie
	 *            zadanie synchronizacji
	 * @return czy udało się wysłać dane
	 * @throws SynchronizacjaException
	 */
	public boolean wyslijDane(final ZadanieSynchronizacji zadanie)
			throws SynchronizacjaException {

		// The task identifier may name several module classes. KlasyDoSynchronizacji splits it,
		// and each class is sent on its own connection in list order.
		KlasyDoSynchronizacji klasySynchro = new KlasyDoSynchronizacji();

		klasySynchro.initFromIntentParam(zadanie.getIdentBlokuModulu());

		for (String pojedynczaKlasaSynchro : klasySynchro.getKlasySynchroList()) {
			// w razie potrzeby skrócona nazwa klasy modułu
			String klasaSynchronizacjiModuluTylkoNazwa = pojedynczaKlasaSynchro;
			// Builds a short name for error messages. For a class name like a.b.ModulX it is the
			// text after the last dot, ModulX; a name with no dot (lastIndexOf -1) or with a dot
			// only at index 0 is kept whole.
			if (pojedynczaKlasaSynchro.lastIndexOf(".") > 0) {
				klasaSynchronizacjiModuluTylkoNazwa = pojedynczaKlasaSynchro
						.substring(pojedynczaKlasaSynchro.lastIndexOf(".") + 1);
			}

			// przygotowanie pliku do wysłania
			String plikKomunikatowDoWyslania = null;
			// przygotowanie plików do wysłania
			plikKomunikatowDoWyslania = przygotujKomunikatyDoWyslania(
					pojedynczaKlasaSynchro, zadanie.getParametryZadania());

			// jeśli nie przygotowano komunikatów, to nic z nimi nie robimy
			if (plikKomunikatowDoWyslania == null) {
				// A class with no messages and no resources produces no file. Returning here means
				// later classes in the list are not sent, and the caller gets false.
				return false;
			}

			// synchronizacja modułu
			// inicjacja połączenia dla konkretnego modułu
			inicjujPolaczenieSynchronizacjaModulu(pojedynczaKlasaSynchro,
					this.parametryAplikacyjne, zadanie.getParametryZadania());

			// The boundary declared in Content-Type, *****, must match the boundary string written
			// into the body below.
			http.setRequestProperty("Connection", "Keep-Alive");

			http.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=*****");

			if (http.getURL().getHost().startsWith("10.10.80")) {
			}

			try {
				// sumowanie kontrolene do wysyłanego pliku
				http.setRequestProperty("CHECKSUMALGORITHM", "MD5");
				// The server gets the MD5 of the zip as it lies on disk, computed before sending,
				// so the bytes streamed below must be exactly that file.
				http.setRequestProperty("MESSAGECHECKSUM", ""
						+ SynchronizacjaUtils
								.obliczMd5Pliku(plikKomunikatowDoWyslania));

				String lineEnd = "\r\n";
				String twoHyphens = "--";
				String boundary = "*****";

				// Part header for a single file field; the declared filename is fixed and does not
				// reflect the zip name.
				String dataString = twoHyphens
						+ boundary
						+ lineEnd
						+ "Content-Disposition: form-data; name=\"uploadedfile\"; filename=\""
						+ "data.txt" + "\"" + lineEnd
						+ "Content-Type: application/x-zip-compressed" + lineEnd + lineEnd;

				// Content-Length is the zip size plus the part header (129 ASCII bytes) plus the
				// closing delimiter CRLF--*****--CRLF (13 bytes), so a 1000-byte zip is announced
				// as 1142. Any change to the header or boundary strings changes this sum, and the
				// body actually written must match it.
				long fileLength = new File(plikKomunikatowDoWyslania).length()
						+ dataString.getBytes().length
						+ (lineEnd + twoHyphens + boundary + twoHyphens + lineEnd).getBytes().length;

				Log.d(TAG, "file length=" + fileLength);

				http.setRequestProperty("Content-Length",
						String.valueOf(fileLength));
				// Requesting the output stream opens the prepared connection as a POST. Request
				// headers can no longer be set after this point.
				OutputStream output = http.getOutputStream();

				output.write(dataString.getBytes());

				// przekeklejenie danych z pliku bezpośrednio do buforu
				// połączenia
				przepiszPlik(new FileInputStream(plikKomunikatowDoWyslania),
						output);

				// The closing delimiter, with trailing hyphens, ends the multipart body; its
				// length is already counted in Content-Length.
				output.write((lineEnd + twoHyphens + boundary + twoHyphens
						+ lineEnd).getBytes());

				// odpowiedz
				strumienOdpowiedzi = new BufferedInputStream(
						http.getInputStream());
				// Reading the input stream completes the request. The stream and headers are kept
				// in fields so that wczytajOpowiedzi can read the reply after this method returns.
				// With several classes, only the last class's response survives.
				naglowkiOdpowiedzi = http.getHeaderFields();

				// czy prawidłowa odpowiedz
				if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
					// przerywa synchronizacji
					throw new SynchronizacjaException("Problemy wysyłania danych ("+http.getResponseCode()+")",
							R.string.synch_exp_wysyl,
							klasaSynchronizacjiModuluTylkoNazwa);
				}
			} catch (SocketTimeoutException ex) {
				// A connect or read timeout (60 s each, set when the connection was opened) is
				// reported as a send failure without querying the status code.
				throw new SynchronizacjaException(
						"Problemy wysyłania danych", R.string.synch_exp_wysyl,
						klasaSynchronizacjiModuluTylkoNazwa, ex);
			} catch (IOException ex) {
				// For other I/O errors the status code is queried: 401 becomes a login error and
				// anything else a send error. If even the status cannot be read, a send error is
				// raised without the cause.
				Log.e(TAG, "wyslijDane", ex);
				// sprawdza czy błąd autoryzacji
				try {
					if (http.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
						throw new SynchronizacjaException("Blad logowania",
								R.string.synch_exp_logowanie,
								klasaSynchronizacjiModuluTylkoNazwa);
					}
					throw new SynchronizacjaException(
							"Problemy wysyłania danych",
							R.string.synch_exp_wysyl,
							klasaSynchronizacjiModuluTylkoNazwa, ex);
				} catch (IOException ponownyWyjatek) {
					throw new SynchronizacjaException(
							"Problemy wysyłania danych",
							R.string.synch_exp_wysyl,
							klasaSynchronizacjiModuluTylkoNazwa);
				}
			}
		}

		// Reached only when every listed class produced a file and received HTTP 200, or when the
		// class list is empty.
		return true;
	}

	/**
	 * Odbiera komunikaty z serwera na temat wysłanych danych.
	 * 
	 * @param zadanie
	 *            zadanie synchronizacji
	 * @param postep
	 * @throws SynchronizacjaException
	 */
	public List<WynikPrzetworzeniaModulu> wczytajOpowiedzi(
			final ZadanieSynchronizacji zadanie,
			final PostepPracyUstawInterface postep)
			throws SynchronizacjaException {
		// odczytuje odpowiedz
		List<WynikPrzetworzeniaModulu> wyniki = wczytajKomunikatyOdpowiedzi(
				zadanie, postep);

		// czyści zasoby potrzebne do połaczenia
		zwolnijZasoby();

		// Results follow message order for parsed replies and are empty for binary replies.
		// zwolnijZasoby runs only when processing returned normally.
		return wyniki;
	}

	/**
	 * Pobiera paczki danych z serwera.
	 * 
	 * @param zadanie
	 *            zadanie synchronizacji
	 * @throws SynchronizacjaException
	 */
	public void pobiezDaneDoImportu(final ZadanieSynchronizacji zadanie)
			throws SynchronizacjaException {
		// pobiera bloki
		pobierzBloki(zadanie);
	}

	/**
	 * Importuje paczki danych z serwera.
	 * 
	 * @param zadanie
	 *            zadanie synchronizacji
	 * @return liczba zaimportowanych danych
	 */
	public int importujDane(final ZadanieSynchronizacji zadanie)
			throws SynchronizacjaException {
		// Must follow pobiezDaneDoImportu for the same task, because it reads the block files that
		// the download wrote under the task's temporary file name.
		return importujBloki(zadanie);
	}

	/**
	 * Zwraca katalog roboczy na pliki synchronizacji.
	 * 
	 * @return katalog roboczy na pliki synchronizacji
	 */
	private File katalogSynchronizacji() {
		// Context.getDir creates the private directory if it is missing and returns it, so callers
		// can build paths under it directly.
		return context.getDir(KATALOG_SYNCH_TMP, Context.MODE_PRIVATE);
	}

	/**
	 * Przygotowuje plik do wysłania na serwer.
	 * 
	 * @param klasaSynchronizacjiModulu
	 *            klas synchronizacji modułu do synchronizacji
	 * 
	 * @param parametryZadania
	 *            dodatkowe parametry zadania synchronizacji
	 */
	private String przygotujKomunikatyDoWyslania(
			final String klasaSynchronizacjiModulu,
			final ParametryZadania parametryZadania)
			throws SynchronizacjaException {

		// The target path is the work directory plus the class's short name and .zip, e.g.
		// a.b.ModulX gives ModulX.zip. An earlier file of that name is overwritten.
		String result = katalogSynchronizacji().getAbsolutePath()
				+ File.separator
				+ klasaSynchronizacjiModulu.substring(klasaSynchronizacjiModulu
						.lastIndexOf(".") + 1) + ".zip";
		FileOutputStream plikWyjsciowy = null;
		BufferedOutputStream bufferedWyjsciowy = null;
		ZipOutputStream zipWyjsciowy = null;
		try {

			ModulAdm modulAdm = new ModulAdm(baza);
			// Resource numbering for this package starts at 1 and is handed to the module, which
			// numbers its resources from there. Those numbers become the resource entry names in
			// the zip.
			int numerKolejnegoZasobu = 1;
			List<ZasobModuluAkcjiSynchronizowanych> zasoby = new ArrayList<ZasobModuluAkcjiSynchronizowanych>();

			// Resolves the module implementation by class name through SynchronizacjaUtils.
			// daneDoWyslania then reads from the database what to send, given the task parameters.
			ModulAkcjiSynchronizowanychInterface modSynch = SynchronizacjaUtils.getModulAkcjiSynchronizowanychInterfaceByName(klasaSynchronizacjiModulu);

			KomuniakyIZasobyModuluAkcjiSynchronizowanych komIZas = modSynch
					.daneDoWyslania(baza, numerKolejnegoZasobu, parametryZadania);

			// tworzenie pliku tylko wtedy jak są komunikaty lub zasoby
			if (komIZas.getKomunikaty().size() == 0
					&& komIZas.getZasoby().size() == 0) {
				Log.d(TAG, "Brak komunikatow z modulu "
						+ klasaSynchronizacjiModulu);
				// null tells wyslijDane there is nothing to send; no file is created in this case.
				result = null;
			} else {
				zasoby.addAll(komIZas.getZasoby());
				numerKolejnegoZasobu = numerKolejnegoZasobu
						+ komIZas.getZasoby().size();
				plikWyjsciowy = new FileOutputStream(result);

				bufferedWyjsciowy = new BufferedOutputStream(plikWyjsciowy);

				zipWyjsciowy = new ZipOutputStream(bufferedWyjsciowy);
				// ZipOutputStream requires size and CRC to be set before putNextEntry for STORED
				// entries, otherwise it throws. Each entry below therefore computes both first.
				zipWyjsciowy.setMethod(ZipOutputStream.STORED);

				// The formatter writes attachments under a separate private directory named
				// attachments.
				Formater formater = new Formater(context.getDir("attachments", Context.MODE_PRIVATE));

				int nr_komunikatu = 1;
				// Each message goes into its own entry named type_id, e.g. type ZAM with id 7
				// gives ZAM_7. Two messages with the same type and id would give a duplicate entry
				// name, which ZipOutputStream rejects.
				for (Komunikat k : komIZas.getKomunikaty()) {

					// tworzy listę tymczasową z pojedyńczym komunikatem
					AktywneKomunikaty komunikaty = new AktywneKomunikaty();
					komunikaty.dodaj(k);

					ZipEntry ent = new ZipEntry(k.getTyp() + "_"
							+ k.getId_komunikatu());

					// bez kompresji nie mozna ustawic z gory size
					// dlatego tworzymy tez tablice bajtowa i obliczamy
					// rozmiar
					ByteArrayOutputStream bout = new ByteArrayOutputStream();
					// First pass: formats the message into memory only, to learn the byte count
					// and CRC that the STORED entry needs.
					PrintWriter ppw = new PrintWriter(bout);
					formater.formatuj(komunikaty, Wersja.getWersja(context), ppw);
					ppw.flush();
					byte[] buf = bout.toByteArray();
					bout.close();
					ent.setSize(buf.length);

					CRC32 crc = new CRC32();
					crc.reset();
					crc.update(buf);
					ent.setCrc(crc.getValue());

					// The entry header is written with the precomputed size and CRC, so no data
					// descriptor follows the data.
					zipWyjsciowy.putNextEntry(ent);

					// Second pass: writes the same formatting into the entry. It must produce the
					// same bytes as the first pass, or closeEntry fails its size or CRC check. The
					// PrintWriter is flushed, not closed, because closing it would close the zip
					// stream.
					PrintWriter prwr = new PrintWriter(zipWyjsciowy);

					formater.formatuj(komunikaty, Wersja.getWersja(context),
							prwr);
					prwr.flush();
					zipWyjsciowy.closeEntry();

					nr_komunikatu++;
				}

				// Resource files are read twice, once for size and CRC and once to copy. Each
				// FileInputStream is closed by the helper that consumes it.
				for (ZasobModuluAkcjiSynchronizowanych zasob : zasoby) {
					ZipEntry entZasobu = new ZipEntry(zasob
							.getNumerZasobu() + "");
					ustawRozmiarICrc(entZasobu,
							new FileInputStream(zasob.getPlikZasobu()));
					zipWyjsciowy.putNextEntry(entZasobu);

					przepiszPlik(
							new FileInputStream(zasob.getPlikZasobu()),
							zipWyjsciowy);
					zipWyjsciowy.closeEntry();
				}

				// flush
				zipWyjsciowy.flush();
				// Flushing from outer to inner stream pushes buffered zip data to the file before
				// the finally block closes the streams.
				bufferedWyjsciowy.flush();
				plikWyjsciowy.flush();
			}
		} catch (FileNotFoundException ex) {
			// All preparation failures map to the same user message; only the log keeps the cause.
			Log.e(TAG, "przygotujKomunikatyDoWyslania", ex);
			throw new SynchronizacjaException(
					"problemy tworzenia pliku do wysłania",
					R.string.synch_exp_zip_two, klasaSynchronizacjiModulu);
		} catch (IOException ex) {
			Log.e(TAG, "przygotujKomunikatyDoWyslania", ex);
			throw new SynchronizacjaException(
					"problemy tworzenia pliku do wysłania",
					R.string.synch_exp_zip_two, klasaSynchronizacjiModulu);
		} catch (ModulAkcjiSynchronizowanychException ex) {
			Log.e(TAG, "przygotujKomunikatyDoWyslania", ex);
			throw new SynchronizacjaException(
					"problemy tworzenia pliku do wysłania",
					R.string.synch_exp_zip_two, klasaSynchronizacjiModulu);
		} catch (FormaterException ex) {
			Log.e(TAG, "przygotujKomunikatyDoWyslania", ex);
			throw new SynchronizacjaException(
					"problemy tworzenia pliku do wysłania",
					R.string.synch_exp_zip_two, klasaSynchronizacjiModulu);
		} finally {
			// zapewnienie poprawnego zamknięcia plików
			boolean jestBlad = false;
			// Closes the outermost stream first, which writes the zip central directory. Any close
			// failure is remembered and turns the preparation into an error even if the body
			// succeeded, because the archive is only complete after close.
			if (zipWyjsciowy != null) {
				try {
					zipWyjsciowy.close();
				} catch (IOException ex) {
					Log.e(TAG, "przygotujKomunikatyDoWyslania", ex);
					jestBlad = true;
				}
			}
			if (bufferedWyjsciowy != null) {
				try {
					bufferedWyjsciowy.close();
				} catch (IOException ex) {
					Log.e(TAG, "przygotujKomunikatyDoWyslania", ex);
					jestBlad = true;
				}
			}
			if (plikWyjsciowy != null) {
				try {
					plikWyjsciowy.close();
				} catch (IOException ex) {
					Log.e(TAG, "przygotujKomunikatyDoWyslania", ex);
					jestBlad = true;
				}
			}
			if (jestBlad) {
				throw new SynchronizacjaException(
						"problemy tworzenia pliku do wysłania",
						R.string.synch_exp_zip_two, klasaSynchronizacjiModulu);
			}
		}
		return result;
	}

	/**
	 * Zapisuje odpowiedź serwera do pliku i przekazuje ją do modułu
	 * synchronizacji.
	 * 
	 * @param zadanie
	 *            zadanie synchronizacji
	 * @return wyniki przetworzenia modułu akcji synchronizowanej
	 * @throws SynchronizacjaException
	 */
	private List<WynikPrzetworzeniaModulu> wczytajKomunikatyOdpowiedzi(
			final ZadanieSynchronizacji zadanie,
			final PostepPracyUstawInterface postepPracyUstawInterface)
			throws SynchronizacjaException {
		// The task identifier is used here as one fully qualified class name, both for the .re
		// file name and for loading the module by reflection.
		final String klasaSynchronizacjiModulu = zadanie.getIdentBlokuModulu();
		// odczytuje odpowiedz
		byte[] buffer = new byte[1024];
		BufferedInputStream bufferedInputStream = new BufferedInputStream(
				strumienOdpowiedzi);

		// The reply is spooled to the work directory as <short name>.re so it can be opened more
		// than once below.
		String result = katalogSynchronizacji().getAbsolutePath()
				+ File.separator
				+ klasaSynchronizacjiModulu.substring(klasaSynchronizacjiModulu
						.lastIndexOf(".") + 1) + ".re";

		// zapis do pliku
		BufferedOutputStream bufferedOutputStream = null;
		try {
			int i = 0;
			FileOutputStream fileOutputStream = new FileOutputStream(new File(
					result));
			bufferedOutputStream = new BufferedOutputStream(
					fileOutputStream);
			// Copies until read returns -1, so the whole reply body is on disk before any parsing
			// starts.
			while ((i = bufferedInputStream.read(buffer)) > 0) {
				bufferedOutputStream.write(buffer, 0, i);
			}
			bufferedOutputStream.close();
		} catch (Exception e) {
			// Any failure while saving is reported as a reply read error, with the cause only in
			// the log.
			Log.e(TAG, e.getMessage(), e);
			throw new SynchronizacjaException(
					"Problemy odczytu pliku odpowiedzi.",
					R.string.synch_exp_kom_odp, "");
		} finally {
			if (bufferedOutputStream != null) {
				try {
					bufferedOutputStream.close();
				} catch (IOException ex) {
					Log.e(TAG, "wczytajKomunikatyOdpowiedzi", ex);
				}
			}
		}

		// pobranie modułu do synchronizacji
		String nazwaKlasyModuluSynchronizacji = klasaSynchronizacjiModulu;
		try {

			// pobranie modułu do synchronizacji
			ModulAkcjiSynchronizowanychInterface modulSynchronizacji = (ModulAkcjiSynchronizowanychInterface) Class
					.forName(nazwaKlasyModuluSynchronizacji).newInstance();
			// Stays empty for binary replies; only the parsed path adds results.
			List<WynikPrzetworzeniaModulu> wyniki = new ArrayList<WynikPrzetworzeniaModulu>();

			// czy parsować standardowo i wywołanie metody modułu
			// czy tylko przekazać streama do modułu
			Parser parser = new Parser();

			// For binary modules, the file is first tried as a message. If it parses and its first
			// message carries an ERROR_DESC header value, the server reported an error and that
			// text is thrown. A parse failure means real binary data and is ignored.
			if (RESPONSE_TYPE.PLIK_BINARNY.equals(modulSynchronizacji
					.getResponseType())) {
				try {
					AktywneKomunikaty aktywneKomunikaty = parser.parsuj(new FileInputStream(
							new File(result)));
					if (aktywneKomunikaty.getIloscKomunikatow() > 0) {
						Komunikat kom = aktywneKomunikaty.getKomunikat(0);
						String errorDesc = kom.getDanaNaglByNazwa("ERROR_DESC")
								.asString();
						if (errorDesc != null) {
							throw new SynchronizacjaException(errorDesc,
									R.string.synch_exp_kom_odp, "");
						}
					}
				} catch (ParserException ex) {
					// ignorujemy
				}

				// The module gets a fresh stream on the saved file and processes it itself.
				modulSynchronizacji.odbierzOdpowiedzBinarna(baza,
						new FileInputStream(new File(result)), context);
			} else {
				// Standard path: each parsed message is passed to the module in order and its
				// result collected, so the list size equals the message count.
				AktywneKomunikaty aktywneKomunikaty = parser
						.parsuj(new FileInputStream(new File(result)));
				for (int i = 0; i < aktywneKomunikaty.getIloscKomunikatow(); i++) {
					Komunikat kom = aktywneKomunikaty.getKomunikat(i);
					wyniki.add(modulSynchronizacji.odbierzOdpowiedz(baza, kom));
				}
			}
			return wyniki;
		} catch (FileNotFoundException ex) {
			Log.e(TAG, "wczytajKomunikatyOdpowiedzi", ex);
			throw new SynchronizacjaException(
					"Problemy odczytu pliku odpowiedzi.",
					R.string.synch_exp_kom_odp, "");
		} catch (ParserException ex) {
			Log.e(TAG, "wczytajKomunikatyOdpowiedzi", ex);
			throw new SynchronizacjaException(
					"Problemy odczytu odpowiedzi. " + ex.getMessage(),
					R.string.synch_exp_odp, "");
		} catch (IllegalAccessException ex) {
			Log.e(TAG, "wczytajKomunikatyOdpowiedzi", ex);
			throw new SynchronizacjaException("Problemy odczytu odpowiedzi.",
					R.string.synch_exp_odp, "");
		} catch (InstantiationException ex) {
			Log.e(TAG, "wczytajKomunikatyOdpowiedzi", ex);
			throw new SynchronizacjaException("Problemy odczytu odpowiedzi.",
					R.string.synch_exp_odp, "");
		} catch (ClassNotFoundException ex) {
			Log.e(TAG, "wczytajKomunikatyOdpowiedzi", ex);
			throw new SynchronizacjaException("Problemy odczytu odpowiedzi.",
					R.string.synch_exp_odp, "");
		} catch (ModulAkcjiSynchronizowanychException ex) {
			Log.e(TAG, "wczytajKomunikatyOdpowiedzi", ex);
			throw new SynchronizacjaException(
					"Problemy odczytu odpowiedzi. " + ex.getMessage(),
					R.string.synch_exp_odp, "");
		}
	}

	/**
	 * Ściąga potrzebne pliki z bloków.
	 * 
	 * @throws SynchronizacjaException
	 */
	private void pobierzBloki(final ZadanieSynchronizacji zadanie)
			throws SynchronizacjaException {
		try {
			// tworzenie katalogu dla bloków
			String katalog = katalogSynchronizacji().getAbsolutePath()
					+ File.separator + KATALOG_SYNCH_TMP_BLOKI;
			File kat = new File(katalog);
			// Proceeds if the blocks directory exists or was just created. mkdir makes only one
			// level, which suffices because the parent comes from getDir.
			if (!(kat.exists() || kat.mkdir())) {
				throw new SynchronizacjaException("katalog bloków " + katalog
						+ " nie został utworzony", R.string.synch_exp_bloki_tw,
						zadanie.getIdentBlokuModulu());
			}
			// pobiera bloki
			BlokAdm blokAdm = new BlokAdm(baza);
			// The blocks to fetch are those BlokAdm lists for the task identifier; each one gets
			// its own connection and its own file.
			List<Blok> bloki = blokAdm.getDostepneBloki(zadanie
					.getIdentBlokuModulu());
			for (Blok b : bloki) {
				inicjujPolaczeniePobranieBloku(b, this.parametryAplikacyjne,
						zadanie.getParametryZadania());
				int kodOdpowiedzi = -1;
				try {
					// kodOdpowiedzi stays -1 if connect itself fails, so the 401 check below only
					// matches a status actually received.
					http.connect();
					if ((kodOdpowiedzi = http.getResponseCode()) != 200) {
						// The error body is logged in 100-character pieces, e.g. 250 characters
						// give pieces 0-100, 100-200 and 200-250.
						String s = SynchronizacjaUtils.convertStreamToString(http
								.getErrorStream());
						for (int i = 0; i < s.length(); i += 100) {
							Log.e(TAG,
									s.substring(i, i + 100 < s.length() ? i + 100
											: s.length()));
						}
					}
					// For statuses of 400 and above, getInputStream throws. That lands in the
					// catch below, with the status already recorded.
					strumienOdpowiedzi = new BufferedInputStream(
							http.getInputStream());
					naglowkiOdpowiedzi = http.getHeaderFields();
				} catch (Exception ex) {
					Log.e(TAG, "ex", ex);
					// A 401 answer, or a connection failure whose message mentions "authentication",
					// becomes AuthorizationException and is reported as a wrong user or password.
					// Other failures keep only their message.
					if (kodOdpowiedzi == HttpURLConnection.HTTP_UNAUTHORIZED || ex.getMessage() != null
							&& ex.getMessage().toLowerCase()
									.contains("authentication")) {
						throw new AuthorizationException(ex);
					}
					throw new SynchronizacjaException(ex.getMessage());
				}
				// A status other than 200 that did not throw above still stops the download here.
				// Otherwise the body is saved as blocks/<task temp name>_<block name>, the same
				// path that importujBloki and iloscDanychDoImportu open, and the connection is
				// released before the next block.
				if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new SynchronizacjaException("Problem przy pobieraniu danych ("+http.getResponseCode()+")",
							R.string.synch_exp_bloki_pob,
							zadanie.getIdentBlokuModulu());
				}

				// zapis do pliku
				SynchronizacjaUtils.przepiszDoPliku(naglowkiOdpowiedzi, strumienOdpowiedzi,
						katalog + File.separator
								+ zadanie.getNazwaPlikuTmp() + "_" + b.getNazwa());

				// zwalnianie zasobów połączenia
				zwolnijZasoby();
			}
		} catch (BazaSqlException ex) {
			Log.e(TAG, "pobierzBloki", ex);
			throw new SynchronizacjaException("pobierzBloki",
					R.string.synch_exp_bloki_pob,
					zadanie.getIdentBlokuModulu(), ex);
		} catch (AuthorizationException ex) {
			// An AuthorizationException from the inner catch becomes the wrong user or password
			// message. Other failures keep the task identifier with the download error text.
			Log.e(TAG, "pobierzBloki", ex);
			throw new SynchronizacjaException("Błędny użytkownik lub hasło.",
					R.string.synch_exp_auth, zadanie.getIdentBlokuModulu(), ex);
		} catch (IOException ex) {
			Log.e(TAG, "pobierzBloki", ex);
			throw new SynchronizacjaException("pobierzBloki",
					R.string.synch_exp_bloki_pob,
					zadanie.getIdentBlokuModulu(), ex);
		}

	}

	/**
	 * Rozpakowuje i importuje dane z pobranych bloków.
	 * 
	 * @return liczba zaimportowanych danych
	 */
	private int importujBloki(final ZadanieSynchronizacji zadanie)
			throws SynchronizacjaException {
		FileInputStream plikWejsciowy = null;
		BufferedInputStream bufferedWejsciowy = null;
		ZipInputStream zipWejsciowy = null;
		ZipEntry plikAkt = null;
		try {
			int ilosc_linii = 0;
			// pobiera bloki
			BlokAdm blokAdm = new BlokAdm(baza);
			List<Blok> blokiDoImportu = blokAdm.getDostepneBloki(zadanie
					.getIdentBlokuModulu());

			// ustawia ilość danych do importowania
			zadanie.setIloscPracy(iloscDanychDoImportu(zadanie,
					blokiDoImportu));
			// The work total is the unpacked byte count of all block zips, computed by reading
			// each zip fully before import starts; progress restarts at 0.
			zadanie.setPozycjaPracy(0);

			// One importer instance serves every block and entry. The SQLite synchronous setting
			// from the constructor is passed with each entry.
			ImporterBlokow importer = new ImporterBlokow(baza);
			String katalog = katalogSynchronizacji().getAbsolutePath()
					+ File.separator + KATALOG_SYNCH_TMP_BLOKI;
			for (Blok b : blokiDoImportu) {
				// Stream variables live outside the loop so that the finally block and the
				// importer error message can reach them. They are reset at the start of each
				// block.
				plikWejsciowy = null;
				bufferedWejsciowy = null;
				zipWejsciowy = null;
				plikAkt = null;
				try {
					plikWejsciowy = new FileInputStream(katalog
							+ File.separator + zadanie.getNazwaPlikuTmp() + "_" + b.getNazwa());
					bufferedWejsciowy = new BufferedInputStream(plikWejsciowy);
					// The download date recorded for the block after its entries are imported is
					// the time taken here, before unpacking, not when the import finishes.
					Date dataStartuPobrania = new Date();
					zipWejsciowy = new ZipInputStream(bufferedWejsciowy);
					// importuje dane
					plikAkt = zipWejsciowy.getNextEntry();
					// importuj reads the current entry from the zip stream; getNextEntry then
					// skips any unread rest and moves on. The returned line counts are summed
					// across all blocks into the method's result.
					while (plikAkt != null) {
						// wyciąga kolejny wpis z pliku
						ilosc_linii += importer.importuj(zipWejsciowy,
								zadanie, pragmaSynchronous);
						// przechodzi do kolejnego pliku
						plikAkt = zipWejsciowy.getNextEntry();
					}
					// oznaczanie aktualizacji
					blokAdm.zaznaczDatePobrania(b, dataStartuPobrania);
				} catch (FileNotFoundException ex) {
					// A failure in any block aborts the whole import. Blocks handled earlier keep
					// their recorded download date.
					Log.e(TAG, "importujBloki", ex);
					throw new SynchronizacjaException("importujBloki",
							R.string.synch_exp_imp, "", ex);
				} catch (IOException ex) {
					Log.e(TAG, "importujBloki", ex);
					throw new SynchronizacjaException("importujBloki",
							R.string.synch_exp_imp, "", ex);
				} catch (ImporterBlokowException ex) {
					// The message names the block zip and the entry that was being imported when
					// the importer failed.
					Log.e(TAG, "importujBloki", ex);
					throw new SynchronizacjaException("importujBloki",
							R.string.synch_exp_imp, "zip " + b.getNazwa()
									+ ", plik " + plikAkt.getName(), ex);
				} finally {
					// zamykanie zasobów
					if (zipWejsciowy != null) {
						try {
							zipWejsciowy.close();
						} catch (IOException ex) {
							Log.e(TAG, "importujBloki", ex);
						}
					}

					if (bufferedWejsciowy != null) {
						try {
							bufferedWejsciowy.close();
						} catch (IOException ex) {
							Log.e(TAG, "importujBloki", ex);
						}
					}
					if (plikWejsciowy != null) {
						try {
							plikWejsciowy.close();
						} catch (IOException ex) {
							Log.e(TAG, "importujBloki", ex);
						}
					}
				}
			}
			return ilosc_linii;
		} catch (BazaSqlException ex) {
			Log.e(TAG, "importujBloki", ex);
			throw new SynchronizacjaException("importujBloki",
					R.string.synch_exp_bloki_pob,
					zadanie.getIdentBlokuModulu(), ex);
		}
	}

	/**
	 * Liczy ilość danych do importu z listy bloków.
	 * 
	 * @param blokiDoImportu
	 *            bloki do importowania
	 * @return ilość danych do importu
	 */
	private int iloscDanychDoImportu(final ZadanieSynchronizacji zadanie,
			List<Blok> blokiDoImportu) throws SynchronizacjaException {
		FileInputStream plikWejsciowy = null;
		ZipInputStream zipWejsciowy = null;
		// The total is the sum of uncompressed bytes of every entry in every block zip, e.g. two
		// entries of 3000 and 500 bytes give 3500. Compressed sizes are not used.
		int result = 0;
		String katalog = katalogSynchronizacji().getAbsolutePath()
				+ File.separator + KATALOG_SYNCH_TMP_BLOKI;
		byte[] bufor = new byte[8 * 1024];
		for (Blok b : blokiDoImportu) {
			plikWejsciowy = null;
			zipWejsciowy = null;
			try {
				plikWejsciowy = new FileInputStream(katalog
						+ File.separator + zadanie.getNazwaPlikuTmp() + "_" + b.getNazwa());
				zipWejsciowy = new ZipInputStream(plikWejsciowy);
				// sumuje rozmiar rozpakowanych danych
				ZipEntry plikAkt = zipWejsciowy.getNextEntry();
				while (plikAkt != null) {
					int ilosc = 0;
					do {
						// wczytuje z bufora plik
						ilosc = zipWejsciowy.read(bufor);
						if (ilosc != -1) {
							result = result + ilosc;
						}
					} while (ilosc != -1);
					// przechodzi do kolejnego pliku
					plikAkt = zipWejsciowy.getNextEntry();
				}
			} catch (FileNotFoundException ex) {
				// A missing block file fails the count before any import starts.
				Log.e(TAG, "iloscDanychDoImportu", ex);
				throw new SynchronizacjaException("iloscDanychDoImportu",
						R.string.synch_exp_imp, b.getNazwa(), ex);
			} catch (IOException ex) {
				Log.e(TAG, "iloscDanychDoImportu", ex);
				throw new SynchronizacjaException("iloscDanychDoImportu",
						R.string.synch_exp_imp, b.getNazwa(), ex);
			} finally {
				// zamykanie zasobów
				if (zipWejsciowy != null) {
					try {
						zipWejsciowy.close();
					} catch (IOException ex) {
						Log.e(TAG, "importujBloki", ex);
					}
				}
				if (plikWejsciowy != null) {
					try {
						plikWejsciowy.close();
					} catch (IOException ex) {
						Log.e(TAG, "importujBloki", ex);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Przekleja plik bezpośrednio do buforu połączenia.
	 * 
	 * @param fileInputStream
	 *            strumień pliku do przekopiowania do połączenia
	 * @throws IOException
	 *             błąd czytania z pliku lub zapisania go do połączenia
	 */
	private void przepiszPlik(final FileInputStream fileInputStream,
			final OutputStream outputStream) throws IOException {
		// Copies in 8 KiB chunks and flushes after each one. The input is closed in every case,
		// while the output stays open for the caller, which then writes the closing boundary or
		// closes the zip entry.
		try {
			// tworzenie bufora
			byte[] bufor = new byte[8 * 1024];
			int ilosc = 0;
			do {
				// wczytuje z bufora plik
				ilosc = fileInputStream.read(bufor);
				if (ilosc != -1) {
					outputStream.write(bufor, 0, ilosc);
					outputStream.flush();
				}
			} while (ilosc != -1);
		} finally {
			// zamyka strumienie
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException ex) {
					Log.e(TAG, "dodajPlik", ex);
					throw ex;
				}
			}
		}
	}

	/**
	 * Ustawia rozmiar i sumę CRC wpisu na podstawie zawartości strumienia.
	 */
	private void ustawRozmiarICrc(final ZipEntry ent,
			final FileInputStream wejscie) throws IOException {
		// Reads the whole stream once, summing chunk lengths into the size and feeding each chunk
		// to the CRC, then sets both on the entry. The stream is closed even if reading fails.
		CRC32 crc = new CRC32();
		long rozmiar = 0;
		try {
			byte[] bufor = new byte[8 * 1024];
			int ilosc;
			while ((ilosc = wejscie.read(bufor)) != -1) {
				crc.update(bufor, 0, ilosc);
				rozmiar += ilosc;
			}
		} finally {
			wejscie.close();
		}
		ent.setSize(rozmiar);
		ent.setCrc(crc.getValue());
	}

	/**
	 * Inicjuje połączenie.
	 * 
	 * @throws SynchronizacjaException
	 */
	private void inicjujPolaczenieOgolne(final String adres)
			throws SynchronizacjaException {
		try {
			// zwalniane zakoszonych zasobów
			zwolnijZasoby();

			// A null address means the URL parsed by inicjuj; a given address overrides it for
			// this connection only.
			URL url_polaczenia = url;
			if (adres != null) {
				url_polaczenia = new URL(adres);
			}

			// inicjacja
			http = (HttpURLConnection) url_polaczenia.openConnection();

			// ustawia parametry połączenia
			http.setDoInput(true);
			// Caching is off, and 60000 ms gives 60 s both for connecting and for each read; on
			// expiry a SocketTimeoutException is thrown.
			http.setUseCaches(false);
			http.setConnectTimeout(60000);
			http.setReadTimeout(60000);

			// With output enabled, Android's HttpURLConnection sends POST, for block downloads
			// too, even when no body is written.
			http.setDoOutput(true);

		} catch (IOException ex) {
			Log.e(TAG, "inicjujPolaczenie", ex);
			throw new SynchronizacjaException(
					"problem inicjacji połączenia",
					R.string.synch_exp_inicjacja, "Synchronizacja");
		}
	}

	/**
	 * Inicjuje połączenie dla pobrania bloku danych
	 * 
	 * @param b
	 *            obiekt bloku
	 * @param parametryAplikacyjneDoNaglowka
	 *            parametry do nagłowka połączenia
	 * @param dodatkoweParametryDoEhParams
	 *            parametry do nagłówka EH-PARAMS
	 * 
	 * @throws SynchronizacjaException
	 */
	private void inicjujPolaczeniePobranieBloku(final Blok b,
			final List<Parametr> parametryAplikacyjneDoNaglowka,
			final ParametryZadania dodatkoweParametryDoEhParams)
			throws SynchronizacjaException {
		// Block downloads always go to the main URL. A null block leaves only the generic
		// connection, without headers.
		inicjujPolaczenieOgolne(null);
		if (b != null) {

			// dodatkowe parametry nagłowka połączenia
			if (parametryAplikacyjneDoNaglowka != null) {
				for (Parametr p : parametryAplikacyjneDoNaglowka) {
					// addRequestProperty keeps earlier values, so a name repeated in the list is
					// sent with several values.
					http.addRequestProperty(p.getNazwa(), p.getWartosc());
				}
			}

			// dodatkowe parametry nagłówka
			http.addRequestProperty("EH-MODUL", b.getNazwa());
			// dodatkowe parametry
			if (dodatkoweParametryDoEhParams != null) {
				// EH-MODUL above carries the block name. EH-PARAMS carries the task parameters in
				// the string form returned by getDoEhParams, and is also logged.
				http.addRequestProperty("EH-PARAMS",
						dodatkoweParametryDoEhParams.getDoEhParams());
				Log.d(TAG, "PARAMS " + b.getNazwa() + " "
						+ dodatkoweParametryDoEhParams.getDoEhParams());
			}
		}
	}

	private boolean doTestowejSynchronizacji(String klasaSynchronizacjiModulu) {
		// Matches by substring of the class name against the listed fragments. With no fragments
		// listed, the loop never runs and false is returned, so every module uses the main URL.
		String[] modulyTestowe = new String[] {
				// moduły synchronizowane z lokalnym serwerem testowym
		};
		for (String s : modulyTestowe) {
			if (klasaSynchronizacjiModulu.contains(s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Inicjuje połączenie dla synchronizacji modułu
	 * 
	 * @throws SynchronizacjaException
	 */
	private void inicjujPolaczenieSynchronizacjaModulu(
			final String klasaSynchronizacjiModulu,
			final List<Parametr> dodatkoweParametryDoNaglowka,
			final ParametryZadania dodatkoweParametryDoEhParams)
			throws SynchronizacjaException {

		// The alternate address is used only when doTestowejSynchronizacji matches the class name.
		if (doTestowejSynchronizacji(klasaSynchronizacjiModulu)) {
			inicjujPolaczenieOgolne("http://10.0.2.2:8084/offline_synch.jsp");
		} else {
			inicjujPolaczenieOgolne(null);
		}

		// pobranie informacji o parametrach w nagłówku do przesłania
		try {

			ModulAkcjiSynchronizowanychInterface modSynch = SynchronizacjaUtils.getModulAkcjiSynchronizowanychInterfaceByName(klasaSynchronizacjiModulu);

			// All extra headers, including application parameters and EH-PARAMS, are added only
			// when the module defines a non-null constant header list. A module returning null
			// gets a connection with no extra headers.
			if (modSynch.getParametryStaleModuluRequest() != null) {
				// dodatkowe parametry nagłowka połączenia
				for (Parametr p : modSynch.getParametryStaleModuluRequest()) {
					http.addRequestProperty(p.getNazwa(), p.getWartosc());
				}
				// ustawia dodatkowe naglówki
				if (dodatkoweParametryDoNaglowka != null) {
					for (Parametr p : dodatkoweParametryDoNaglowka) {
						http.addRequestProperty(p.getNazwa(), p.getWartosc());
					}
				}
				// dodatkowe parametry
				if (dodatkoweParametryDoEhParams != null) {
					http.addRequestProperty("EH-PARAMS",
							dodatkoweParametryDoEhParams.getDoEhParams());
				}
			}
		} catch (Exception ex) {
			// Failures while resolving the module or adding headers are only logged. The
			// connection opened above stays in place, and the upload proceeds with whatever
			// headers were set.
			Log.e(TAG, ex.getMessage(), ex);
		}
	}

}
