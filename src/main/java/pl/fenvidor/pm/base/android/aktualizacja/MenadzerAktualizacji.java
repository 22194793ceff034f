/*
 * Keeps track of locally stored update data for the running app, using a database handle and an
 * Android context. It reads apk_dostepne_aktualizacje for offered versions, filtering on rodzaj
 * RELEASE and sorting by wersja_num. It reads apk_sumy_kontrolne for the expected CRC32 per
 * version name, and when several rows share a version the newest by _id wins. The downloaded
 * full.apk in the app's files directory is checksummed with liczSumekontrolna and compared as a
 * decimal string against the stored value. It can also post and cancel one status-bar
 * notification, id 1, and database exceptions are caught and reported here rather than passed to
 * callers.
 */
package pl.fenvidor.pm.base.android.aktualizacja;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import pl.fenvidor.pm.base.android.R;
import pl.fenvidor.pm.base.android.aktualizacja.ui.AktualizacjaPozycja;
import pl.fenvidor.pm.base.android.aktualizacja.ui.AktualizacjaPozycjaInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja;

public class MenadzerAktualizacji implements AktualizacjaInterface {

	private static final long serialVersionUID = 6647395257163810557L;
	private static final String TAG = "MenadzerAktualizacji";
	/**
	 * Used for the files directory, package info, string resources and the notification service.
	 */
	private final Context context;
	/**
	 * Source for every query in this class; replaceable through setBaza without rebuilding the
	 * object.
	 */
	private BazaInterface baza;

	public void setBaza(BazaInterface baza) {
		this.baza = baza;
	}

	public MenadzerAktualizacji(Context cntx, BazaInterface baza) {
		this.context = cntx;
		this.baza = baza;
	}

	@Override
	public void sprawdzAktualizacje() {

		Cursor c = null;
		try {
			c = baza.rawQuery("SELECT 1 FROM apk_dostepne_aktualizacje",
					(String[]) null);
			if (c == null) {
				return;
			}
		} catch (BazaSqlException e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

	}

	/**
	 * True when apk_dostepne_aktualizacje has at least one row of any rodzaj; a caught query error
	 * leaves res false.
	 */
	public boolean istniejeAktualizacja() {
		getNumerWersjiAplikacji();
		Cursor c = null;
		boolean res = false;
		try {

			c = baza.rawQuery("SELECT 1 FROM apk_dostepne_aktualizacje ",
					new String[] {});

			if (c.getCount() > 0)
				res = true;
			else
				return false;

		} catch (final BazaSqlException e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return res;
	}

	/**
	 * Adds a row rather than replacing one, so repeated calls for the same wersja pile up and
	 * lookups pick the one with the highest _id; insert failures are only logged.
	 */
	public void wstawSumeKontrolna(String wersja, String sumaKontrolna) {
		ContentValues cv = new ContentValues();
		cv.put("wersja", wersja);
		cv.put("crc32", sumaKontrolna);
		try {
			baza.insert("apk_sumy_kontrolne", null, cv);
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Sprawdza czy może przyjąć patch i czyści pliki aktualizacji z poprzednich 
	 * wersji
	 */
	public boolean mozePrzyjacPatch() {
		// True only if a checksum is stored for the running version name, full.apk exists, and the
		// file's CRC32 string equals it.
		boolean result = false;
		String checksum = null;
		// pobierz  sumę kontrolną tej wersji aplikacji
		checksum = this.getSumaKontrolnaAplikacji();

		// No stored checksum means false and the file is left untouched.
		if (checksum != null) {
			// sprawdz czy istnieje plik z poprzednia wersja
			File file = new File(this.context.getFilesDir() + File.separator + "full.apk");
			if (file.exists()) {
				// liczenie sumy kontrolnej
				try {
					String fchecksum = liczSumekontrolna(file);
					// porównaj sumę kontrolną i zwróc wynik porownania
					if (fchecksum.equals(checksum)) {
						result = true;
					} else {
						// usuń plik aktualizacji
						file.delete();
					}
				} catch (FileNotFoundException e) {
					// Read errors also yield false but keep the file.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return result;

	}

	/**
	 * Removes every offered version, RELEASE or not.
	 */
	public void czyscDostepneAktualizacje() {
		try {
			baza.execSQL("DELETE FROM apk_dostepne_aktualizacje");
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Returns the crc32 of the newest row for wersja, or null when there is none or the query
	 * fails.
	 */
	public String getSumaKontrolnaByWersja(String wersja) {
		String sumaKontrolna = null;
		try {
			Cursor c = baza.rawQuery(
					"SELECT crc32 FROM apk_sumy_kontrolne WHERE wersja=? ORDER BY _id DESC LIMIT 1",
					(String[]) new String[] { wersja });
			if (c.moveToFirst()) {
				int suma_ind = c.getColumnIndex("crc32");
				sumaKontrolna = c.getString(suma_ind);
			}
			c.close();

		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return sumaKontrolna;
	}

	/**
	 * Same lookup keyed by the installed version name, which is "" when the package lookup fails.
	 */
	public String getSumaKontrolnaAplikacji() {
		String sumaKontrolna = null;
		try {
			Cursor c = baza
					.rawQuery(
							"SELECT crc32 FROM apk_sumy_kontrolne WHERE wersja=? ORDER BY _id DESC LIMIT 1",
							(String[]) new String[] { getNazwaWersjiAplikacji() });
			if (c.moveToFirst()) {
				int suma_ind = c.getColumnIndex("crc32");
				sumaKontrolna = c.getString(suma_ind);
			}
			c.close();

		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return sumaKontrolna;
	}

	/**
	 * Picks the RELEASE row with the largest wersja_num, so ordering relies on that numeric
	 * column, not on the text of wersja; null if none.
	 */
	public String getNajnowszaAktualizacjaNazwaWersji() {
		String wersjaNajnowsza;
		try {
			Cursor c = baza
					.rawQuery(
							"SELECT wersja FROM apk_dostepne_aktualizacje WHERE rodzaj=? ORDER BY wersja_num DESC LIMIT 1",
							(String[]) new String[] { "RELEASE" });
			if (c.moveToFirst()) {
				int wersja_ind = c.getColumnIndex("wersja");
				wersjaNajnowsza = c.getString(wersja_ind);
				c.close();
				return wersjaNajnowsza;
			}
			c.close();

		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Same row as getNajnowszaAktualizacjaNazwaWersji, mapped to AktualizacjaPozycja in the
	 * argument order wersja, nazwa, opis.
	 */
	public AktualizacjaPozycjaInterface getNajnowszaAktualizacja() {
		try {
			Cursor c = baza
					.rawQuery(
							"SELECT * FROM apk_dostepne_aktualizacje WHERE rodzaj=? ORDER BY wersja_num DESC LIMIT 1",
							(String[]) new String[] { "RELEASE" });
			if (c.moveToFirst()) {
				int wersja_ind = c.getColumnIndex("wersja");
				int nazwa_ind = c.getColumnIndex("nazwa");
				int opis_ind = c.getColumnIndex("opis");
				String nazwa = c.getString(nazwa_ind);
				String wersja = c.getString(wersja_ind);
				String opis = c.getString(opis_ind);
				c.close();
				return new AktualizacjaPozycja(wersja, nazwa, opis);
			}
			c.close();

		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * All RELEASE rows in the order the database returns them, since there is no ORDER BY; empty
	 * list when none match or the query fails.
	 */
	public List<AktualizacjaPozycjaInterface> getListaAktualizacji() {
		List<AktualizacjaPozycjaInterface> result = new ArrayList<AktualizacjaPozycjaInterface>();
		try {
			Cursor c = baza.rawQuery(
					"SELECT * FROM apk_dostepne_aktualizacje WHERE rodzaj=?",
					(String[]) new String[] { "RELEASE" });
			if (c.moveToFirst()) {
				int wersja_ind = c.getColumnIndex("wersja");
				int nazwa_ind = c.getColumnIndex("nazwa");
				int opis_ind = c.getColumnIndex("opis");
				do {
					String nazwa = c.getString(nazwa_ind);
					String wersja = c.getString(wersja_ind);
					String opis = c.getString(opis_ind);
					result.add(new AktualizacjaPozycja(wersja, nazwa, opis));
				} while (c.moveToNext());

			}
			c.close();
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Expects at least one RELEASE row, because the result of getNajnowszaAktualizacja is
	 * dereferenced to fill the target-version extra.
	 */
	private void powiadomOAktualizacji() {
		NotificationManager notificationManager = getNotificationManager();

		CharSequence tickerText = context.getResources().getString(
				R.string.aktual_notify_ticker_text);
		long when = System.currentTimeMillis();

		Notification notification = new Notification(
				android.R.drawable.stat_notify_sync, tickerText, when);

		// Shadows the field with the same object.
		Context context = this.context;
		CharSequence contentTitle = context.getResources().getString(
				R.string.aktual_notify_content_title);
		CharSequence contentText = context.getResources().getString(
				R.string.aktual_notify_content_text);

		Intent notificationIntent = new Intent(context,
				ServiceSynchronizacja.class);

		AktualizacjaPozycjaInterface aktPoz = getNajnowszaAktualizacja();

		// przekazanie danych niezbędnych do akutalizacji
		notificationIntent.putExtra(
				"aktualizuj_wersja",
				getNazwaWersjiAplikacji());
		notificationIntent.putExtra("aktualizuj_do_wersji",
				aktPoz.getWersja());
		// The patch flag travels as the string "false", not a boolean extra.
		notificationIntent
				.putExtra("aktualizuj_moge_patch", "false");

		// With request code 0 and flags 0, Android hands back an existing matching PendingIntent
		// unchanged, and extras do not count toward that match.
		PendingIntent contentIntent = PendingIntent.getService(context, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);

		// Must stay equal to the id cancelled in usunPowiadomienieOAktualizacji, since a
		// notification is replaced or removed by this id.
		int HELLO_ID = 1;
		notificationManager.notify(HELLO_ID, notification);

	}

	public void usunPowiadomienieOAktualizacji() {
		NotificationManager notificationManager = getNotificationManager();
		int HELLO_ID = 1;
		notificationManager.cancel(HELLO_ID);
	}

	private NotificationManager getNotificationManager() {
		String ns = android.content.Context.NOTIFICATION_SERVICE;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(ns);
		return notificationManager;
	}

	/**
	 * versionName of this app's own package, the key used in apk_sumy_kontrolne; "" if the package
	 * cannot be found.
	 */
	@Override
	public String getNazwaWersjiAplikacji() {

		String packageName = this.context.getPackageName();
		String versionName = "";

		try {
			versionName = this.context.getPackageManager().getPackageInfo(
					packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage(), e);
		}

		return versionName;
	}

	/**
	 * versionCode of this app's own package, or 0 if the lookup fails.
	 */
	public int getNumerWersjiAplikacji() {

		String packageName = this.context.getPackageName();
		int versionNum = 0;

		try {
			versionNum = this.context.getPackageManager().getPackageInfo(
					packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage(), e);
		}

		return versionNum;
	}

	/**
	 * Feeds the file to CRC32 in 1024-byte chunks and returns the unsigned value as a decimal
	 * string: an empty file gives "0", and the largest possible result is "4294967295". Stored
	 * checksums must be in this same form for the string comparisons to match.
	 */
	public static String liczSumekontrolna(File f) throws IOException {
		FileInputStream fis = new FileInputStream(f);
		CRC32 crc = new CRC32();
		crc.reset();
		byte[] buff = new byte[1024];
		int len;
		// read returns -1 only at end of file; a non-empty buffer never yields 0, so the loop ends
		// exactly at EOF.
		while ((len = fis.read(buff)) >= 0) {
			crc.update(buff, 0, len);
		}
		fis.close();
		Log.d(TAG, "" + crc.getValue() + "");
		return "" + crc.getValue() + "";
	}

}
