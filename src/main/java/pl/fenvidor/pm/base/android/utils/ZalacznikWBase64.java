/*
 * Reads a whole file and turns its bytes into Base64 text, either returned as one String or
 * printed in chunks to a PrintWriter. Each method opens a FileInputStream, rejects files longer
 * than Integer.MAX_VALUE, encodes through this package's Base64 class and closes the stream in
 * finally. Failures are only printed as stack traces, so callers get null or a partial write
 * instead of an exception.
 */
package pl.fenvidor.pm.base.android.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

/**
 * Klasa kodujaca pliki zalacznikow do postaci Base64.
 */
public class ZalacznikWBase64 {

	/**
	 * Metoda zwracajaca zalacznik w postaci Base 64, na podstawie jego nazwy
	 *
	 * @param nazwaPliku nazwa pliku
	 * @return zakodowany String albo null w razie bledu
	 */
	public static String getKodowanieBase64(final String nazwaPliku) {
		String wynik = null;

		InputStream is = null;
		try {
			// Resolves the name inside the app_attachments folder of a fixed application directory
			// under the device data directory, so nazwaPliku is a bare file name, not a path.
			File file = new File(Environment.getDataDirectory() + File.separator + "data"
					+ File.separator + "pl.fenvidor.pm.android.tmobiz"
					+ File.separator + "app_attachments"
					+ File.separator + nazwaPliku);

			is = new FileInputStream(file);

			// The stream is already open here, so the thrown RuntimeException falls into the
			// generic catch, finally closes the stream and the method returns null.
			if (file.length() > Integer.MAX_VALUE) {

				throw new RuntimeException("Unsupported operation, file "
						+ file.getAbsolutePath() + " is too big");
			}

			byte[] sentBytes = new byte[(int) file.length()];
			is.read(sentBytes);
			wynik = String.valueOf(Base64.encode(sentBytes));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return wynik;
	}


	/**
	 * Metoda zapisujaca plik w postaci Base 64 do strumienia
	 *
	 * @param out          strumien, do ktorego zapisywany jest zakodowany plik
	 * @param sciezkaPliku sciezka do pliku
	 */
	public static void wpiszPlikDoStrumieniaJakoBase64(final PrintWriter out, final String sciezkaPliku) {

		InputStream is = null;
		try {
			File file = new File(sciezkaPliku);
			is = new FileInputStream(file);

			if (file.length() > Integer.MAX_VALUE) {

				throw new RuntimeException("Unsupported operation, file "
						+ file.getAbsolutePath() + " is too big");
			}

			// 3000 bytes is 1000 groups of three, so a full chunk encodes to exactly 4000
			// characters with no padding, and consecutive chunks join into one continuous Base64
			// text.
			byte[] sentBytes = new byte[3000];
			int bytesRead = 0;
			while ((bytesRead = is.read(sentBytes)) != -1) {
				out.print(Base64.encode(sentBytes, bytesRead));
			}
			// The writer is flushed but not closed, because it stays owned by the caller.
			out.flush();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Works like getKodowanieBase64 but takes a full file path instead of a name within the
	 * attachments folder, and returns null when the file is missing or too big.
	 */
	public static String getPlikWBase64NaPodstawieSciezki(final String sciezka) {

		String wynik = null;

		InputStream is = null;
		try {

			File file = new File(sciezka);
			is = new FileInputStream(file);

			if (file.length() > Integer.MAX_VALUE) {

				throw new RuntimeException("Unsupported operation, file "
						+ file.getAbsolutePath() + " is too big");
			}

			byte[] sentBytes = new byte[(int) file.length()];
			is.read(sentBytes);
			wynik = String.valueOf(Base64.encode(sentBytes));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return wynik;
	}

}
