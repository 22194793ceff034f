/*
 * Holds one message attachment's row data: id, message id, stored path, file name and size. On
 * demand it loads the attachment file from the app's app_attachments directory and returns its
 * bytes as Base64 text. The encoded characters are cached in kodowanieBase64, which
 * setKodowanieBase64 can also fill. getKodowanieBase64 falls back to that cached value whenever
 * reading fails.
 */
package pl.fenvidor.pm.base.android.synchronizacja.zalaczniki;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;

import pl.fenvidor.pm.base.android.utils.Base64;

public class ZalacznikWiadomosci implements Serializable {
	private static final long serialVersionUID = -1858199559181609826L;

	private Integer id;
	private int id_wiadomosci;
	private String sciezka_org;
	private long rozmiar;
	private String nazwa_pliku;
	/**
	 * Null until getKodowanieBase64 succeeds or setKodowanieBase64 is called.
	 */
	private char[] kodowanieBase64;

	/**
	 * The path comes before the file name here; ZalacznikiDAO passes column 3 as the path and
	 * column 2 as the name.
	 */
	public ZalacznikWiadomosci(final Integer id, final int id_wiadomosci, final String sciezka, final String nazwa_pliku, final long rozmiar) {
		super();
		this.id = id;
		this.id_wiadomosci = id_wiadomosci;
		sciezka_org = sciezka;
		this.rozmiar = rozmiar;
		this.nazwa_pliku = nazwa_pliku;
		kodowanieBase64 = null;
	}

	public Integer getId() {
		return id;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public int getId_wiadomosci() {
		return id_wiadomosci;
	}

	public void setId_wiadomosci(final int id_wiadomosci) {
		this.id_wiadomosci = id_wiadomosci;
	}

	public String getSciezka() {
		return sciezka_org;
	}

	public void setSciezka(final String sciezka) {
		sciezka_org = sciezka;
	}

	public long getRozmiar() {
		return rozmiar;
	}

	public void setRozmiar(final long rozmiar) {
		this.rozmiar = rozmiar;
	}

	public String getNazwa_pliku() {
		return nazwa_pliku;
	}

	public void setNazwa_pliku(final String nazwa_pliku) {
		this.nazwa_pliku = nazwa_pliku;
	}

	/**
	 * Wczytuje plik zalacznika z katalogu app_attachments aplikacji i zwraca jego zawartosc w Base64.
	 */
	public String getKodowanieBase64() {
		FileInputStream fin = null;
		try {
			final File katalog = new File(Environment.getDataDirectory()+File.separator+"data"+File.separator+"pl.fenvidor.pm.android.tmobiz"+File.separator+"app_attachments");
			final File plik = new File(katalog.getPath() + File.separator + this.sciezka_org);
			// Canonical paths resolve .. segments, so a stored path such as ../x that leaves the
			// directory is rejected. The exception is caught below, and the method then returns
			// the previous cached value.
			if (!plik.getCanonicalPath().startsWith(katalog.getCanonicalPath() + File.separator)) {
				throw new FileNotFoundException(plik.getAbsolutePath());
			}
			fin = new FileInputStream(plik);
			// A byte array cannot exceed Integer.MAX_VALUE elements. This RuntimeException is
			// caught by the generic handler below, not propagated.
			if(plik.length() > Integer.MAX_VALUE)
			{
				throw new RuntimeException("Unsupported operation, file "+plik.getAbsolutePath()+" is too big");
			}
			final byte bytes[] = new byte[(int) plik.length()];
			fin.read(bytes);
			kodowanieBase64 = Base64.encode(bytes);
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		}catch (final Exception e) {
			e.printStackTrace();
		}finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Null when nothing was ever encoded or set.
		return kodowanieBase64 == null ? null : String.valueOf(kodowanieBase64);
	}

	public void setKodowanieBase64(final char[] kodowanieBase64) {
		this.kodowanieBase64 = kodowanieBase64;
	}
}
