package pl.fenvidor.pm.android.tmobiz;

/**
 * 
 * 
 * Parametry aplikacji mobiz
 * 
 * 
 */
public final class MobizParametry {

	/**
	 * Adres synchronizacji domyślnie ustawiany
	 */
	public static final String ADRES_SYNCHRO = "http://synch.example/offline_synch.jsp";
	/** Adres synchronizacji lokalny */
	public static final String ADRES_SYNCHRO_LOKALNY = "http://10.10.80.34:8084/offline_synch.jsp";
	/** Nazwa bazy danych */
	public static final String BAZA_DANYCH_NAZWA = "pm_infinite_mobiz.db";
	/** Wersja bazy danych */
	public static final int BAZA_DANYCH_WERSJA = 12;
	/** Format oferty */
	public static final String FORMAT_OFERTY_TEST = "MOBI_TEST";
	/**
	 * Format oferty wersji 1.5.6 (nie mylić z formatem
	 * zrodel danych eh - MOBI_1_5_6).
	 */
	public static final String FORMAT_OFERTY_1_5_6 = "MOBI_1_5_7";
	/** Limit pozycji do zaczytania oferty */
	public static final int LIMIT_POZYCJI_OFERTY = 300;

}
