/*
 * Static helpers for synchronization. They create a module object from a class name by reflection,
 * read a stream into a UTF-8 string, copy a stream into a file, and compute a file's MD5 hex text
 * or CRC32 value. The file helpers read in blocks of ROZMIAR_BUFORA (8 KiB), and each helper
 * closes in a finally block the stream it is responsible for, so it is closed even when reading
 * fails. The methods share no state and need no call order.
 */
package pl.fenvidor.pm.base.android.synchronizacja;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import pl.fenvidor.pm.base.android.R;
import pl.fenvidor.pm.base.android.moduly.ModulAkcjiSynchronizowanychInterface;
import pl.fenvidor.pm.base.android.synchronizacja.wyjatki.SynchronizacjaException;
import pl.fenvidor.pm.base.android.utils.Md5;

/**
 * Narzedzia synchronizacyjne
 *
 */
public class SynchronizacjaUtils {
	private final static String TAG = "SynchronizacjaUtils";

	public final static int ROZMIAR_BUFORA = 8 * 1024;

	public static ModulAkcjiSynchronizowanychInterface getModulAkcjiSynchronizowanychInterfaceByName(
			String klasaSynchronizacjiModulu) throws SynchronizacjaException {

		// The named class must implement the interface and have an accessible no-argument
		// constructor. A missing class, an inaccessible constructor or a failed instantiation is
		// logged and rethrown as SynchronizacjaException with a string resource id and the class
		// name. A class of another type fails the cast with ClassCastException, which is not
		// caught here.
		try {
			return (ModulAkcjiSynchronizowanychInterface) Class.forName(
					klasaSynchronizacjiModulu).newInstance();
		} catch (ClassNotFoundException ex) {
			Log.e(TAG, "przygotujKomunikatyDoWyslania "
					+ klasaSynchronizacjiModulu, ex);
			throw new SynchronizacjaException(
					"problemy tworzenia pliku do wysłania",
					R.string.synch_exp_zip_two, klasaSynchronizacjiModulu);
		} catch (IllegalAccessException ex) {
			Log.e(TAG, "przygotujKomunikatyDoWyslania "
					+ klasaSynchronizacjiModulu, ex);
			throw new SynchronizacjaException(
					"problemy tworzenia pliku do wysłania",
					R.string.synch_exp_zip_two, klasaSynchronizacjiModulu);
		} catch (InstantiationException ex) {
			Log.e(TAG, "przygotujKomunikatyDoWyslania "
					+ klasaSynchronizacjiModulu, ex);
			throw new SynchronizacjaException(
					"problemy tworzenia pliku do wysłania",
					R.string.synch_exp_zip_two, klasaSynchronizacjiModulu);
		}
	}

	/**
	 * Czyta dane ze strumienia do stringa.
	 *
	 * @param is
	 *            - strumien z danymi
	 * @return string z danymi odczytanymi ze strumienia
	 * @throws IOException
	 */
	public static String convertStreamToString(InputStream is)
			throws IOException {

		// A null stream yields an empty string instead of an exception. Otherwise the caller's
		// stream is closed here, even if reading fails.
		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is,
						"UTF-8"));
				int n;
				// Writes only the n chars actually read, because the last read may fill the buffer
				// only partly.
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}
			return writer.toString();
		} else {
			return "";
		}
	}

	/**
	 * Przepisuje dane ze strumienia inputStream do pliku o podanej sciezce.
	 *
	 * @param naglowkiOdpowiedzi
	 *            - headery odpowiedzi - nie sa wykorzystywane.
	 * @param inputStream
	 *            - strumien z danymi binarnymi.
	 * @param plik
	 *            - pelna nazwa pliku docelowego
	 * @throws IOException
	 */
	public static void przepiszDoPliku(
			Map<String, List<String>> naglowkiOdpowiedzi,
			InputStream inputStream, String plik) throws IOException {
		FileOutputStream fileOutputStream = null;
		try {

			// Opening the output stream overwrites an existing file. The headers argument is never
			// read, and the input stream stays open for the caller to close.
			fileOutputStream = new FileOutputStream(plik);

			byte bufor[] = new byte[ROZMIAR_BUFORA];
			int ilosc;
			while ((ilosc = inputStream.read(bufor)) != -1) {
				fileOutputStream.write(bufor, 0, ilosc);
			}
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException ex) {
					throw ex;
				}
			}
		}

	}


	/**
	 * Wylicza sume md5 pliku
	 *
	 * @param plik
	 * @return
	 * @throws IOException
	 */
	public static String obliczMd5Pliku(String plik)
			throws IOException {

		FileInputStream fileInputStream = null;

		try {
			// The digest is requested before the file is opened. A missing MD5 algorithm therefore
			// returns the fixed text "NoSuchAlgorithmException" without touching the file.
			MessageDigest md = MessageDigest.getInstance("MD5");

			fileInputStream = new FileInputStream(plik);

			byte bufor[] = new byte[ROZMIAR_BUFORA];

			int ilosc;
			while ((ilosc = fileInputStream.read(bufor)) != -1) {
				md.update(bufor, 0, ilosc);
			}

			// The digest bytes go to hex through Md5.convertToHex and are then upper-cased, so the
			// result's letter case does not depend on that helper.
			return Md5.convertToHex(md.digest()).toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			return "NoSuchAlgorithmException";
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException ex) {
					throw ex;
				}
			}
		}

	}

	/**
	 * Oblicza crc32 pliku
	 *
	 * @param plik
	 * @return
	 * @throws IOException
	 */
	public static long obliczCrc32Pliku(String plik)
			throws IOException {

		FileInputStream fileInputStream = null;
		CRC32 crc32 = new CRC32();
		// The checksum is built only from bytes actually read, so an empty file gives 0.
		crc32.reset();
		try {

			fileInputStream = new FileInputStream(plik);

			byte bufor[] = new byte[ROZMIAR_BUFORA];

			int ilosc;
			while ((ilosc = fileInputStream.read(bufor)) != -1) {
				crc32.update(bufor, 0, ilosc);
			}

			// getValue returns the 32-bit checksum as a non-negative long, from 0 to 4294967295.
			return crc32.getValue();

		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException ex) {
					throw ex;
				}
			}
		}
	}
}
