package pl.fenvidor.pm.base.android.backup;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.base.android.PmAbstractApplication;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikInterface;

/**
 * Copies the application's SQLite database to external storage and restores it. A minimal copy (S)
 * rebuilds the schema from assets and copies rows only from tables that are not excluded. A full
 * copy (XL) copies the database file byte for byte.
 */
public class BazaBackup {

	private static final String TAG = "BazaBackup";

	private static final String MIN_PREFIX = "S";
	private static final String FULL_PREFIX = "XL";
	
	public static final String DEFAULT_KATALOG_KOPII = "mobiz_backup";

	/**
	 * Number of S copies kept in the backup directory after a new minimal copy is made.
	 */
	private static int MAX_LICZBA_KOPII_MINIMALNYCH = 5;
	// format czasu jaki bedzie dopisywany do nazwy bazy backupa
	private static String DATA_FORMAT = "yyyyMMdd_HHmmss";

	/**
	 * The pattern gives a fixed-width, 15-character prefix, so file names sort in creation order.
	 */
	private static SimpleDateFormat formatPrzyrostkaPliku = new SimpleDateFormat(DATA_FORMAT);

	private final Context context;
	private final UzytkownikInterface userDoNazwyPliku;
	private final String nazwaBazyAplikacji;
	private final String sciezkaDoKataloguKopii;
	
	/**
	 * These tables are still created by the schema scripts in a minimal copy, but their rows are
	 * not copied.
	 */
	public static String[] TABELE_EXCLUDOWANE_PRZY_KOPII_MINIMALNEJ = {
		"towary", "oferty", "szablony", "szablony_towary", "producenci", "grupy", "podgrupy", "platnosci",
		"promo_def", "promo_filie", "promo_kh", "promo_klienci", "promo_typy", "promo_zasoby",
		"tow_szuk","tow_szuk_content","tow_szuk_segdir","tow_szuk_segments",
		"koncesje", "limity_kredytowe", "minima_logistyczne", "moduly_firmy", "okienka_czasowe", "rabat_dynamiczny",
		"reklamacje", "wiadomosci_adresy"
	};

	public BazaBackup(Context context, UzytkownikInterface userDoNazwyPliku, String nazwaBazyAplikacji,
			String sciezkaDoKataloguKopii) {
		super();
		this.context = context;
		this.userDoNazwyPliku = userDoNazwyPliku;
		this.nazwaBazyAplikacji = nazwaBazyAplikacji;
		this.sciezkaDoKataloguKopii = sciezkaDoKataloguKopii;
	}

	ArrayList<String> PokazListeKopii() {
		// To be implemented
		ArrayList<String> listaKopii = new ArrayList<String>();
		return listaKopii;
	}

	/*
	 * Metoda tworzaca strukture tabel w danej bazie. Strukture odczytuje z plikow baza_v_x czyli z assets. Ostatni
	 * argument okresla jaka wersja bazy ma byc odtworzona.
	 */
	private void utworzStruktureBazy(final SQLiteDatabase db, int wersja) {

		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;

		try {

			final AssetManager assetManager = context.getApplicationContext().getAssets();

			// Tworzymy kolejne wersje struktury bazy, iterujac po wszystkich
			// zdefiniowanych
			for (int i = 1; i <= wersja; i++) {

				// Each script runs in its own transaction, and user_version is set to i only if
				// the script succeeds. A failing script is rolled back, stops the loop, and is
				// logged and passed to the caller as an SQLException; the database stays at the
				// last fully applied version.
				db.beginTransaction();
				try {
					// The assets baza_v_1 through baza_v_<wersja> must all exist. A missing asset
					// throws IOException, which ends the loop.
					inputStream = assetManager.open("baza_v_" + i);
					inputStreamReader = new InputStreamReader(inputStream);
					bufferedReader = new BufferedReader(inputStreamReader);

					// czytamy plik i wykonujemy kolejne instrukcje SQL (jedna
					// linijka to jeden SQL)
					String linia;
					while ((linia = bufferedReader.readLine()) != null) {
						linia = linia.trim();
						// jesli linia nie jest pusta wykonaj ja
						if (!"".equals(linia)) {
							// Each SQL statement must fit on one line. A statement split across
							// lines reaches execSQL in pieces.
							db.execSQL(linia);
						}
					}

					db.setVersion(i);
					db.setTransactionSuccessful();

				} finally {
					db.endTransaction();
					if (inputStream != null) {
						inputStream.close();
					}
					if (inputStreamReader != null) {
						inputStreamReader.close();
					}
					if (bufferedReader != null) {
						bufferedReader.close();
					}
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "Error w UtworzStruktureBazy(): ", e);
			throw new SQLException("Error w UtworzStruktureBazy(): " + e.getMessage(), e);
		} catch (SQLException e) {
			Log.e(TAG, "Error w UtworzStruktureBazy(): ", e);
			throw e;
		}

	}

	/*
	 * Pobranie z bazy listy wszystkich tabel
	 */
	private ArrayList<String> getListaWszystkichTabel(final SQLiteDatabase db) {
		final Cursor cursor;

		// Sorted by name. The Android and SQLite bookkeeping tables are skipped below, so they are
		// never cleared or copied.
		cursor = db.rawQuery("Select name from sqlite_master where type='table' order by name", null);

		final ArrayList<String> listaTabel = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String nazwaKolumny = cursor.getString(cursor.getColumnIndex("name"));
			if (!nazwaKolumny.contentEquals("android_metadata") && !nazwaKolumny.contentEquals("sqlite_sequence")) {
				listaTabel.add(nazwaKolumny);
			}
		}

		cursor.close();
		return listaTabel;
	}

	/*
	 * Kopiowanie rekordow z tabel z listy z bazy "dbsrc" do tej samej struktury w bazie "dbdst"
	 */
	private void kopiujTabele(SQLiteDatabase dbsrc, SQLiteDatabase dbdst, List<String> listaTabel) {
		try {

			// The qualified names dbsrc.X and dbdst.X below depend on these two aliases.
			dbdst.execSQL("ATTACH DATABASE ? AS dbsrc", new String[] { dbsrc.getPath() });
			dbdst.execSQL("ATTACH DATABASE ? AS dbdst", new String[] { dbdst.getPath() });

			// Przenosimy dane ze wszystkich tabel
			for (int i = 0; i < listaTabel.size(); i++) {
				String tabelaSrc = "dbsrc." + listaTabel.get(i);
				String tabelaDst = "dbdst." + listaTabel.get(i);
				// Columns are matched by position through select *, so source and target tables
				// must have the same column order. Rows with a conflicting key replace existing
				// rows. The first SQLException skips all remaining tables.
				dbdst.execSQL("insert or replace into " + tabelaDst + " select * from " + tabelaSrc + " ;");
			}

		} catch (SQLException e) {
			Log.v(TAG, "Error w KopiujTabele(): " + e.getMessage());
			throw e;
		}
	}

	private void kopiujTabeleCreate(SQLiteDatabase dbsrc, SQLiteDatabase dbdst, ArrayList<String> listaTabel) {
		try {

			dbdst.execSQL("ATTACH DATABASE ? AS dbsrc", new String[] { dbsrc.getPath() });
			dbdst.execSQL("ATTACH DATABASE ? AS dbdst", new String[] { dbdst.getPath() });

			// Przenosimy dane ze wszystkich tabel
			for (int i = 0; i < listaTabel.size(); i++) {

				String tabelaSrc = "dbsrc." + listaTabel.get(i);
				String tabelaDst = "dbdst." + listaTabel.get(i);
				// Fails if the target table already exists. The new table is built from the query
				// result, not from the source's declared schema.
				dbdst.execSQL("Create table " + tabelaDst + " as select * from " + tabelaSrc + " ;");

			}

		} catch (SQLException e) {
			Log.v(TAG, "Error w KopiujTabele2(): " + e.getMessage());
		}

	}
	
	
	/**
	 * With only the excluded list, this returns all tables minus the excluded ones: [a, b, c]
	 * minus [b] gives [a, c]. With both lists null, it returns an empty list, so nothing is
	 * cleared or copied.
	 */
	private List<String> przetworzListeIncludowaneExcludowane( List<String> listaTabel, List<String> listaTabelIncludowanych, List<String> listaTabelExcludowanych ){
		List<String> listaTabelRet = new ArrayList<String>();
		if( listaTabelIncludowanych!=null ){
			for( String t : listaTabel ){
				if( listaTabelIncludowanych.contains(t) ){
					listaTabelRet.add( t );
				}
				else{
					Log.w(TAG, "Includowana tabela "+t+" nie istnieje!");
				}
			}
		}
		if( listaTabelExcludowanych!=null ){
			listaTabelRet.addAll( listaTabel );
			listaTabelRet.removeAll( listaTabelExcludowanych );
		}
		return listaTabelRet;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////// METODY PUBLICZNE
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Metoda zwracajaca nazwe pliku z kopia bazy
	 * 
	 * @param user
	 *            uzytkownik
	 * @param pelnyBackup
	 *            czy ma byc uzywany backup XL (pelna kopia) czy minimalna (S)
	 * @return gotowa nazwa pliku - data + typ kopii + user + .db
	 */
	public final static String getNazwaPlikuZUsera(UzytkownikInterface user, boolean pelnyBackup) {

		// Do nazwy pliku biore 9 pierwszych znakow z identyfikatora uzytkownika bo inaczej wychodza za dlugie nazwy
		// plikow.
		String nazwa_pliku = "user";
		// The identifier is reduced to lowercase letters and digits and cut to 9 characters. For
		// example, "AB-12.34/567" becomes "ab1234567", giving <timestamp>_S_ab1234567.db. A null
		// or empty identifier gives "user".
		if (user != null && user.getIdentyfikator() != null && !"".equals(user.getIdentyfikator())) {
			nazwa_pliku = user.getIdentyfikator().replaceAll("[^a-zA-Z0-9]", "").toLowerCase();
			if (nazwa_pliku.length() > 9) {
				nazwa_pliku = nazwa_pliku.substring(0, 9);
			}
		}

		// Data i czas z przyrostka musi byc zawsze w stalym miejscu
		return formatPrzyrostkaPliku.format(new Date()) + "_" + (pelnyBackup ? FULL_PREFIX : MIN_PREFIX) + "_"
				+ nazwa_pliku + ".db";
	}

	// zwraca wartosc parametru z tabeli konfiguracji o danym kluczu
	private static String getParametr(BazaInterface baza, String param) {
		Cursor c = null;
		String ret = null;
		try {
			// Returns null when the key is missing or the query fails.
			c = baza.rawQuery("SELECT wartosc FROM konfiguracja WHERE klucz = ?", new String[] { param });
			if (c.moveToFirst()) {
				ret = c.getString(0);
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}

	public static boolean bazaJestPrzedPierwszaSynchro(BazaInterface baza) {
		boolean ret = true;
		Cursor c = null;
		try {
			// Returns true when klienci has no rows. It also returns true when the query fails,
			// because ret starts as true.
			c = baza.rawQuery("SELECT count(*) FROM klienci", new String[] {});
			if (c.moveToFirst()) {
				ret = c.getInt(0) == 0 ? true : false;
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}

	
	
	 /**
     * Robienie kopii minimalnej bazy na karcie w katalogu z konfiguracji "backup_sciezka_sd" (w postaci
     * /<katalog>[/<podkatalog>]*) lub w katalogu domyslnym.
     */
	  public static final void zrobKopieMinimalna(final PmAbstractApplication application){
	        //jesli w konfiguracji nie ma parametru, to wstaw jego wartosc domyslna
	       
	        String sciezkaDoKataloguKopii = DEFAULT_KATALOG_KOPII;
	        // A configured value replaces the default directory. Either way, the path is taken
	        // relative to the external storage root.
	        final String sciezkaDoKataloguKopiiZBazy = BazaBackup.getParametr(application.getBaza(), "backup_sciezka_sd");

	        final Context applicationContext = application.getApplicationContext();
	        final UzytkownikInterface uzytkownik = application.getUzytkownik();
	        
	        if (sciezkaDoKataloguKopiiZBazy != null) {
	            sciezkaDoKataloguKopii = sciezkaDoKataloguKopiiZBazy;
	        } 

	        BazaBackup bb = new BazaBackup(applicationContext, uzytkownik, "pm_infinite_mobiz.db", sciezkaDoKataloguKopii);

	        bb.zrobKopieMinimalnaBazyNaKarte();


	    }
	  
	  
	  
	  /**
	   * Metoda zrobKopieMinimalnaBazyNaKarte tworzy kopie minimalna, tzn. bierze z bazy tylko wybrane tabele
	   * @return true jesli kopia zostala zrobiona
	   */
	public boolean zrobKopieMinimalnaBazyNaKarte() {

		Log.d(TAG, "ZrobKopie() start");

		String nazwaPlikuKopii = getNazwaPlikuZUsera(userDoNazwyPliku, false);

		SQLiteDatabase bazaKopiaZap = null;
		SQLiteDatabase bazaOrg = null;

		try {

			// With a null path, the copy is written directly into the external storage root.
			String katalog = Environment.getExternalStorageDirectory()
					+ (sciezkaDoKataloguKopii != null ? File.separator + sciezkaDoKataloguKopii : "");
			File f = new File(katalog);

			if (!f.exists()) {
				f.mkdirs();
			}

			// otworz baze zapasowa na karcie
			bazaKopiaZap = SQLiteDatabase.openOrCreateDatabase(katalog + "/" + nazwaPlikuKopii, null);

			// otworz baze oryginalna
			bazaOrg = context.openOrCreateDatabase(nazwaBazyAplikacji, 0, null);

			// pobierz liste tabel bazy oryginalnej
			List<String> listaTabel = getListaWszystkichTabel(bazaOrg);

			// odfiltruj z wszystkich tabel liste wykluczonych
			listaTabel = przetworzListeIncludowaneExcludowane( listaTabel, null, Arrays.asList(TABELE_EXCLUDOWANE_PRZY_KOPII_MINIMALNEJ) );

			// Utworz w nowej bazie strukture
			utworzStruktureBazy(bazaKopiaZap, bazaOrg.getVersion());

			// Skopiuj do nowej bazy rekordy z oryginalnej
			kopiujTabele(bazaOrg, bazaKopiaZap, listaTabel);

			// wyzeruj w kopii daty zmian blokow i synchronizacji
			uaktualnijDatyZmianModulow(bazaKopiaZap);
			// Runs only if every earlier step succeeded. The new file is included in the count.
			usunKopieMinimalne(sciezkaDoKataloguKopii, MAX_LICZBA_KOPII_MINIMALNYCH);

		} catch (SQLException e) {
			Log.e(TAG, e.getMessage(), e);
			return false;
		} finally {
			try {
				bazaKopiaZap.close();
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			}
			try {
				bazaOrg.close();
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			}
		}
		// kopia zrobiona
		return true;
	}

	/**
	 * Requires the tables bloki and klienci_dostawcy in the copy. An SQLException here makes the
	 * minimal copy return false.
	 */
	private void uaktualnijDatyZmianModulow(SQLiteDatabase bazaKopiaZap) throws SQLException {
		
		bazaKopiaZap.execSQL("update bloki set data='1900-01-01 00:00:00'");
		bazaKopiaZap.execSQL("update klienci_dostawcy set synch_data_akt='1900-01-01 00:00:00', oferta_data_oferty=null");
		

	}

	/**
	 * Metoda zrobKopiePelnaBazyNaKarte tworzy kopie NIEminimalna, tzn. kopiuje cala baze
	 * 
	 * @return true jesli kopia zostala zrobiona
	 */
	public boolean zrobKopiePelnaBazyNaKarte() {

		String nazwaPlikuKopii = getNazwaPlikuZUsera(userDoNazwyPliku, true);

		String katalog = Environment.getExternalStorageDirectory()
				+ (sciezkaDoKataloguKopii != null ? File.separator + sciezkaDoKataloguKopii : "");
		String plikWyjsciowy = katalog + "/" + nazwaPlikuKopii;

		boolean skopiowano = true;
		try {

			File f = new File(katalog);
			if (!f.exists()) {
				f.mkdirs();
			}

			// Copies the file without opening it as a database. Any IOException, including a
			// missing source, makes this return false.
			copy(context.getDatabasePath(nazwaBazyAplikacji), new File(plikWyjsciowy));
	

		} catch (FileNotFoundException exc) {
			exc.printStackTrace();
			skopiowano = false;
		} catch (IOException exc) {
			exc.printStackTrace();
			skopiowano = false;
		}
		// kopia zrobiona
		return skopiowano;
	}

	/*
	 * Metoda PrzywrocKopie przywraca wybrana kopie bazy. Parametry: nazwaBazyOrg - nazwa oryginalnej bazy
	 * aplikacyjnej nazwaKopiiZap - nazwa wybranej kopii bazy
	 * 
	 * listaTabelIncludowanych - jesli nie jest null, przywracane sa tylko tabele z tej listy;
	 * listaTabelExcludowanych - jesli nie jest null, przywracane sa wszystkie tabele poza tymi z tej listy
	 * 
	 * Zwraca true, jesli kopia zostala przywrocona.
	 */
	public boolean przywrocKopie(String nazwaBazyOrg, String nazwaKopiiZap, List<String> listaTabelIncludowanych, List<String> listaTabelExcludowanych ) {

		Log.d(TAG, "PrzywrocKopie() start");

		// bazaKopiaZap - baza odtwarzana
		// bazaOrg - oryginalna baza - cel do ktorego kopiujemy dane

		SQLiteDatabase bazaKopiaZap = null;
		SQLiteDatabase bazaOrg = null;
		boolean przywrocono = true;

		try {

			// otworz bazy
			bazaKopiaZap = context.openOrCreateDatabase(nazwaKopiiZap, 0, null);
			bazaOrg = context.openOrCreateDatabase(nazwaBazyOrg, 0, null);

			// pobierz liste tabel bazy oryginalnej
			List<String> listaTabel = getListaWszystkichTabel(bazaOrg);

			// odfiltruj z wszystkich tabel liste wykluczonych
			listaTabel = przetworzListeIncludowaneExcludowane( listaTabel, listaTabelIncludowanych, listaTabelExcludowanych );

			// Przed kopiowaniem wyczysc wybrane tabele w bazie oryginalnej
			wyczyscTabele(bazaOrg, listaTabel);

			// Skopiuj rekordy z kopii do bazy oryginalnej
			kopiujTabele(bazaKopiaZap, bazaOrg, listaTabel);

		} catch (SQLException e) {
			Log.e(TAG, "Error w PrzywrocKopie(): " + e.getMessage());
			przywrocono = false;
		} finally {
			if (bazaKopiaZap != null) {
				bazaKopiaZap.close();
			}
			if (bazaOrg != null) {
				bazaOrg.close();
			}
		}

		Log.d(TAG, "PrzywrocKopie() koniec");
		return przywrocono;
	}

	/*
	 * Metoda wyczyszcz tabele "db" na podstawie listy "listaTabel"
	 */
	private void wyczyscTabele(SQLiteDatabase db, List<String> listaTabel) {

		try {
			// wyczysc wszystkie tabele z listy listaTabel
			for (int i = 0; i < listaTabel.size(); i++) {
				// Table names are inserted unquoted. The first failing DELETE stops clearing the
				// remaining tables.
				db.execSQL("Delete from " + listaTabel.get(i) + ";");
			}
		} catch (SQLException e) {
			Log.e(TAG, "Error w WyczyscTabele(): " + e.getMessage());
		}
	}

	/*
	 * Usuwa najstarsze kopie minimalne (S) z katalogu kopii, tak aby zostalo ich najwyzej
	 * MAX_LICZBA_KOPII_MINIMALNYCH. Kopie sa sortowane rosnaco po nazwie, czyli po dacie.
	 */
	private void usunKopieMinimalne(String sciezkaDoKataloguKopii, int ile_kopii_zachowac) {

		// pobierz liste wszsytkich backupow na podstawie sciezki do plikow z
		// backupem
		File mPath = new File(Environment.getExternalStorageDirectory()
				+ (sciezkaDoKataloguKopii != null ? File.separator + sciezkaDoKataloguKopii : ""));
		// Only .db files containing "_S_" are selected, so full (_XL_) copies are never deleted
		// here.
		FileFilter filter = new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.isFile() && pathname.getName().endsWith(".db")
						&& (pathname.getName().contains("_" + MIN_PREFIX + "_"));
			}
		};

		// pobierz liste wszystkich plikow z katalogu
		File[] listaWszystkichBaz = mPath.listFiles(filter);
		// Names start with the timestamp, so name order puts the oldest files first.
		Arrays.sort(listaWszystkichBaz, fileNameComparator); // posortuj kopie
																	// od
																	// najstarszych

		int ileDoSkasowania = listaWszystkichBaz.length - MAX_LICZBA_KOPII_MINIMALNYCH;

		// usun wszystkie niepotrzebne pliki
		for (int i = 0; i < Math.max(ileDoSkasowania, 0); i++) {
			listaWszystkichBaz[i].delete();
		}

	}

	// porownuje nazwy plikow
	private final Comparator<File> fileNameComparator = new Comparator<File>() {
		@Override
		public int compare(File file1, File file2) {
			return file1.getName().compareTo(file2.getName());
		}
	};

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////// POMOCNICZE ////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/** Kopiuje plik do pliku */
	private final static void copy(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;
				// Copies in 1 KB chunks until read returns -1 at end of stream.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Reports failure as false instead of throwing. An existing dst file is overwritten.
	 */
	public final static boolean kopiujPlik(File src, File dst) {
		boolean skopiowano = true;
		try {
			copy(src, dst);
		} catch (FileNotFoundException exc) {
			exc.printStackTrace();
			skopiowano = false;
		} catch (IOException exc) {
			exc.printStackTrace();
			skopiowano = false;
		}
		return skopiowano;
	}

}
