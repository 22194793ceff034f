package pl.fenvidor.pm.base.android;

/**
 * Holds only constants. The public static final String and primitive values are compile-time
 * constants, so Java copies them into the classes that use them; after a change, every user must
 * be recompiled. The *_MODUL values, except ODSWIEZENIE_CENNIKA_KLIENTA_MODUL, are fully qualified
 * class names, so moving or renaming one of those classes needs the matching string changed too.
 * Block lists join SEP_BLOKOW_NAZWA_DATA and SEP_BLOKOW: blocks A and B give "A=<time>;B=<time>;",
 * with a trailing separator and each time in BLOKI_DATA_FORMAT. BLOKI_DATA_FORMAT refers to
 * SYNCH_CZAS_FORMAT, so changing the time format changes both. Both formats use HH, a 24-hour
 * clock. INTENT_WYBRANY_KH ("kh") and INTENT_ODSWIEZ_CENNIK_KH ("klient") are separate keys, and
 * keys put into one Intent must stay distinct. POWIADOMIENIE_AKTUALIZACJA_ID is a notification id,
 * and another notification posted with the same id would replace it.
 */
public final class Stale {
	/** Tryb debugowania aplikacji */
	public static final boolean DEBUG_APLIKACJI = false;
	/** Nazwa pliku bazy danych */
	public static final String BAZA_DANYCH_NAZWA = "pm_infinite_mobiz.db";
	/** Rozmiar bufora. */
	public static final int ROZMIAR_BUFORA = 1024;
	/** Nazwa pliku komunikatów. KOM = komunikat */
	public static final String PLIK_KOMUNIKATOW = "KOM";
	/** Kodowanie znaków. */
	public static final String KODOWANIE = "UTF-8";
	/** Separator oddzielający poszczególne bloki. */
	public static final String SEP_BLOKOW = ";";
	/** Separator oddzielający nazwy bloków od ich daty. */
	public final static String SEP_BLOKOW_NAZWA_DATA = "=";
	/** Stałe identyfikujące moduł Listy zamówień. */
	public static final String ZAMOWIENIA_SYNCHRONIZACJA_MODUL = "pl.fenvidor.pm.android.tmobiz.zamowienia.synch.ZamowieniaSynchronizacja";
	/** Stałe identyfikujące moduł Zatwierdzenie statusów listy zamówień. */
	public static final String ZATW_ZAM_SYNCHRONIZACJA_MODUL = "pl.fenvidor.pm.android.tmobiz.zamowienia.synch.ZamStatusySynchronizacja";
	/** Stałe identyfikujące moduł Ankiety. */
	public static final String ANKIETA_SYNCHRONIZACJA_MODUL = "pl.fenvidor.pm.android.tmobiz.ankiety.synchronizacja.AnkietySynchronizacja";
	/** Stałe identyfikujące moduł Ankiety - Towary. */
	public static final String ANKIETA_TOW_SYNCHRONIZACJA_MODUL = "pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.synch.AnkietyRaportoweSynch";
	/** Stałe identyfikujące moduł Trasowki. */
	public static final String TRASOWKI_SYNCHRONIZACJA_MODUL = "pl.fenvidor.pm.base.android.synchronizacja.moduly.TrasowkaSynchronizacja";
	/** Stałe identyfikujące moduł Pozycji trasówki. */
	public static final String TRASOWKI_SYNCHRONIZACJA_POZ_GPS_MODUL = "pl.fenvidor.pm.base.android.synchronizacja.moduly.TrasowkaPozGpsSynchronizacja";
	/** Stałe identyfikujące moduł Odebranych pozycji trasówki. */
	public static final String TRASOWKI_ODB_POZ_GPS_MODUL = "pl.fenvidor.pm.base.android.synchronizacja.moduly.OdbPozGpsSynchronizacja";

	/** Stałe identyfikujące moduł Wysłanych Wiadomości. */
	public static final String WIADOMOSCI_SYNCHRONIZACJA_MODUL = "pl.fenvidor.pm.android.tmobiz.wiadomosci.WiadomosciSynchronizacja";
	/** Stałe identyfikujące moduł wymiany wiadomości z klientami. */
	public static final String WIADOMOSCI_KH_SYNCHRONIZACJA_MODUL = "pl.fenvidor.pm.android.tmobiz.wiadomosci_do_kh.WiadomosciKhSynchronizacja";
	/** Stałe identyfikujące moduł ODBIERANIA Nowych Klientów. */
	public static final String NOWY_KLIENT_SYNCHRONIZACJA_MODUL = "pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.synchronizacja.NowiKlienciSynchronizacja";
	/** Stałe identyfikujące moduł ODBIERANIA Danych Klientów. */
	public static final String DANE_KLIENTA_SYNCHRONIZACJA_MODUL = "pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.synchronizacja.DaneKlientaSynchronizacja";
	/** Stałe identyfikujące moduł OKH. */
	public static final String OKH_SYNCHRONIZACJA_MODUL = "pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.synchronizacja.OkhSynchronizacja";
	/** Stałe identyfikujące moduł ODBIERANIA Przekazań dla klienta. */
	public static final String PRZEKAZANIA_SYNCHRONIZACJA_MODUL = "pl.fenvidor.pm.android.tmobiz.przekazania.PrzekazaniaSynchronizacja";
	/** Stałe identyfikujące moduł ODBIERANIA Pobranych Spłat. */
	public static final String POBRANE_SPLATY_SYNCHRONIZACJA_MODUL = "pl.fenvidor.pm.base.android.synchronizacja.moduly.PobraneSplatySynchronizacja";
	/** Stałe identyfikujące moduł ODBIERANIA Czynności Stałych. */
	public static final String TRASOWKI_CZYN_STALE_MODUL = "pl.fenvidor.pm.base.android.synchronizacja.moduly.CzynnosciStaleSynchronizacja";
	/**
	 * Stałe identyfikujące moduł ODBIERANIA Planów Sprzedaży Modułowych dla
	 * klienta.
	 */
	public static final String PLANY_SPRZ_SYNCHRONIZACJA_MODUL = "pl.fenvidor.pm.base.android.synchronizacja.moduly.PlanySprzModSynchronizacja";
	/** Stałe identyfikujące moduł ODBIERANIA Danych Urządzenia. */
	public static final String DANE_URZADZENIA_SYNCHRONIZACJA_MODUL = "pl.fenvidor.pm.base.android.synchronizacja.moduly.DaneUrzadzeniaSynchronizacja";
	/** Stałe identyfikujące moduł Odświeżenia cennika dla klienta. */
	public static final String ODSWIEZENIE_CENNIKA_KLIENTA_MODUL = "OdswiezenieCennikaKlienta";
	/** Format daty używany przy synchronizacji. */
	public static final String SYNCH_DATA_FORMAT = "yyyy-MM-dd";
	/** Stałe identyfikujące format czasu, np. na potrzeby synchronizacji. */
	public static final String SYNCH_CZAS_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/** Nazwa parametru bloków. */
	public static final String PARAMETR_BLOKOW = "BLOKI";
	/** Stałe identyfikujące format daty bloków taki sam jak SYNCH_CZAS_FORMAT. */
	public final static String BLOKI_DATA_FORMAT = SYNCH_CZAS_FORMAT;
	/** Zapytanie "POBIERZ_DOSTĘPNE_AKTUALIZACJE" do serwera synchronizacji */
	public static final String AKTUALIZACJA_ZAPYTANIE_POBIERZ_WERSJE = "POBIERZ_DOSTEPNE_AKTUALIZACJE";
	/** Zapytanie "POBIERZ_METADANE_AKTUALIZACJI" do serwera synchronizacji */
	public static final String AKTUALIZACJA_ZAPYTANIE_POBIERZ_METADANE = "POBIERZ_METADANE_AKTUALIZACJI";
	/**
	 * Nazwa parametru identyfikującego wersję aktualizacji podawana przy
	 * pobieraniu metadanych
	 */
	public static final String PARAMETR_AKTUALIZACJI_WERSJA = "APK_POBIERZ_WERSJA";

	/** ID powiadomienia o aktualizacji */
	public final static int POWIADOMIENIE_AKTUALIZACJA_ID = 1;
	/**
	 * Tag string for the synchronization dialog; code that adds the dialog and code that looks it
	 * up must use this same value.
	 */
	public static final String DIALOG_SYNCHRONIZACJA_TAG = "dialogSynchronizacja";
	/** ID parametru z wybranym klientem */
	public static final String INTENT_WYBRANY_KH = "kh";
	/** ID: do ekranu edycji przekazywany będzie Szukacz Klientów */
	public static final String INTENT_SZUKACZ_KH = "szukacz_kh";
	/** ID: do ekranu edycji przekazywany będzie dostawca */
	public static final String INTENT_WYBRANY_DOSTAWCA = "dostawca";
	/** ID: do ekranu edycji przekazywane jest polecenie: edytuj zamowienie */
	public static final String INTENT_EDYCJA_ZAMOWIENIA = "edycjaZamowienia";
	/** ID: do ekranu edycji przekazywane jest polecenie: zaladuj zamowienie */
	public static final String INTENT_PRZEPISANIE_BRAKI_ZAMOWIENIA = "przepisanieZamowieniaDoKoszyka";
	/** ID: do ekranu edycji przekazywane jest id edytowanego zamówienia */
	public static final String INTENT_ID_EDYTOWANEGO_ZAMOWIENIA = "idEdytowanegoZamowienia";
	/** ID: do ekranu synchronizacji przekazywana jest klasa synchronizacji */
	public static final String INTENT_KLASA_SYNCHRONIZACJI = "klasa_synchronizacji";
	/** ID: przekazywane jest polecenie: odśwież cennik danego klienta */
	public static final String INTENT_ODSWIEZ_CENNIK_KH = "klient";
	/** Parametr wskazujący, że przesłany został tylko jeden kontrahent */
	public static final String JEDEN_KLIENT = "jedenKlient";
	/** ID wyświetlanego dialogu z podsumowaniem synchronizacji */
	public static final String DIALOG_PODSUMOWANIE_SYNCH = "DIALOG_PODSUMOWANIE_SYNCHRONIZACJI";
	/** Argument z listą bloków: nazwa=data;nazwa=data; */
	public static final String ARG_BLOKI_SYNCHRO_LIST = "blokiSynchroList";
	/** Nazwa klasy aktywności synchronizacji całości */
	public final static String SYNCHRONIZACJA_CALOSCI_ACTIVITY = "pl.fenvidor.pm.base.android.synchronizacja.ui.SynchronizacjaActivity";

	private Stale() {
		/*
		 * Prywatny konstruktor, żeby nikt nie mógł tworzyć obiektów tej klasy
		 */}
}
