package pl.fenvidor.pm.base.android.konfiguracja;

/**
 * Stałe do konfiguracji (parametrów-kluczy)
 * 
 */
public class KonfiguracjaParametry {

	/** adres serwera synchronizacji */
	public static final String ADRES_SYNCHRONIZACJI = "adres_synchronizacji";

	/** ścieżka backupu bazy na karcie */
	public static final String BAZA_BACKUP = "backup_sciezka_sd";

	/** ścieżka do miniaturek obrazków */
	public static final String MINIATURKI_SCIEZKA = "miniaturki_sciezka_sd";

	/** czy wyświetlać obrazki w list */
	public static final String MINIATURKI_POKAZUJ = "miniaturki_pokazuj";

	/** format danych szukaczy. który z nich ma używać */
	public static final String FORMAT_ZRODLA_DANYCH = "format_zrodla_danych";

	/** jakie ma być domyślne sortowanie */
	public static final String DOMYSLNE_SORTOWANIE = "domyslny_sposob_sortowania";

	/** czy przy imporcie danych używać trybu pragma synchronous */
	public static final String PRAGMA_SYNCHRONOUS_IMPORT_DANYCH = "pragma_synchronous_import_danych";

	/** ilość dni do zatwierdzania zamówień obcych klientów */
	public static final String ILOSC_DNI_DO_ZATW_ZAM_OBCYCH = "ilosc_dni_do_zatw_zam_obcych";

	/** waluta */
	public static final String WALUTA = "waluta";

	/** domyślna jednostka miary */
	public static final String DOMYSLNA_JEDNOSTKA_MIARY = "domyslna_jednostka_miary";

	/** dane urządzenia */
	public static final String DANE_URZADZENIA = "dane_urzadzenia";

}
