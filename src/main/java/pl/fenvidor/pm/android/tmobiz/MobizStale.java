package pl.fenvidor.pm.android.tmobiz;

/**
 * 
 * Stałe używane w mobizie
 * 
 */
public final class MobizStale {

	private MobizStale() {
	};

	// //////////////////////////KATALOGI////////////////////////////////
	public static final String KATALOG_WIADOMOSCI = "wiadomosci";
	public static final String KATALOG_MOBIZ = "mobiz_pliki";
	// //////////////////////////SZUKACZ KLIENTÓW////////////////////////////////
	/**
	 * Parametr który określa, czy klient jest wybierany z wizyty
	 */
	public static final String KLIENCI_SZUKACZ_KLIENT_WIZYTY_AKTUALNEJ = "klienciSzukaczKlientWizytyAktualnej";

	public static final String KLIENCI_SZUKACZ_WIELOKROTNY_WYBOR = "wielokrotnyWybor";

	public static final String KLIENCI_SZUKACZ_DOWOLNY_KLIENT = "dowolnyKlient";

	public static final String KLIENCI_SZUKACZ_ZARZADZANIE_KLIENTAMI = "zarzadzajKlientami";

	public static final String KLIENCI_SZUKACZ_KLASA_DOCELOWA = "klienciSzukaczKlasaDocelowa";
	// //////////////////////////PARAMETRY INTENTÓW////////////////////////////////
	// ////////OFERTA////////////////
	/** Nazwa parametru przechowującego filtr oferty */
	public static final String INTENT_EXTRA_FILTR_OFERTY = "filtr_oferty";

	/** Parametr indeksująca promocję */
	public static final String INTENT_EXTRA_INDEKS_W_PROM = "indeks";

	/** Parametr indeksująca pozycje oferty ze zdalnej */
	public static final String INTENT_EXTRA_POZYCJA_OFERTY = "pozycja_oferty";

	// ////////TRASOWKI////////////////
	/** Nazwa parametru wymuszającego warunki GPS */
	public static final String INTENT_TRASOWKI_WYMUS_GPS = "gps";

	/** Nazwa parametru przechowującego czynnosc */
	public static final String INTENT_TRASOWKI_CZYNNOSC = "czynnosc";
	/**
	 * Nazwa parametru przechowującego nr ost. zam
	 */
	public static final String INTENT_TRASOWKI_SZCZEGOLY_ZAMOWIENIA = "szczegolyZamowienia";

	// ////////PODPIS////////////////
	/** Nazwa parametru przechowującego ścieżkę pliku podpisu */
	public static final String INTENT_PODPIS_SCIEZKA_PLIKU = "filtr";
	// ////////PLAN SPRZEDAŻY////////////////
	/** Nazwa parametru przechowującego typ zasobu planu sprzedaży */
	public static final String INTENT_PLAN_SPR_TYP_ZASOBU = "typZasobu";
	/** Nazwa parametru przechowującego plan sprzedaży */
	public static final String INTENT_PLAN_SPR_PLAN = "planSprzedazowy";
	// ////////ANKIETY////////////////
	/** Nazwa parametru przechowującego ankietę towarową do edycji */
	public static final String INTENT_ANKIETY_ANKIETA_TOWAROWA = "ankietaTowarowa";
	/** Nazwa parametru przechowującego definicję ankiety do edycji */
	public static final String INTENT_ANKIETY_ANKIETA_DEF = "ankietaDef";
	/**
	 * Nazwa parametru przechowującego kod odbiorcy dla nowej ankiety
	 */
	public static final String INTENT_ANKIETY_ANKIETA_KOD_ODBIORCY = "ankietaKodOdbiorcy";

	/** Nazwa parametru przechowującego typ ankiety do utworzenia */
	public static final String INTENT_TYP_ANKIETY = "typAnkiety";

	// ////////WINDYKACJA////////////////
	/** Nazwa parametru przechowującego filtr dokumentów */
	public static final String INTENT_WINDYKACJA_FILTR = "filtr_dokumentu";

	// ////////Zarządzanie klientami////////////////
	/**
	 * Nazwa parametru przechowującego obiektu nowej klienta (propozycji
	 * założenia nowego klienta)
	 */
	public static final String INTENT_ZARZADZANIE_KLIENTAMI_EDYTOWANY_KLIENT = "zarzadzanieKlientamiEdytowanyKlient";

	public static final int DNI_WSTECZ = 30;

	public static final String ZAMOWIENIE_Z_TRASOWKI = "zamowienieZTrasowki";

	/**
	 * Argumenty do wysyłane
	 */
	// ARGUMENTY DO KH
	public static final String ARG_KLIENT = "klient";
	public static final String ARG_DOSTAWCA = "dostawca";
	public static final String ARG_KOD_KLIENTA = "kodKlienta";
	// ARGUMENTY DO ZAMAWIANIA
	public static final String ARG_ZAM_KH = "klient";
	public static final String ARG_ZAM_DOST = "dostawca";
	public static final String ARG_ZAM_FILTR = "filtr";
	public static final String ARG_ZAM_POZYCJA_OFERTY = "pozycja_oferty";
	public static final String ARG_ZAM_INDEKS_TOWARU = "indeksTowaru";
	public static final String ARG_ZAM_INDEKS_PROM = "indeksPromocji";
	// PRZEJSCIE Z OFERTE DO ZAMOWIENIA
	public static final String ARG_PRZEJSCIE_Z_OFERTY = "przejscieZOferty";
	// ZAMOWIENIE Z HISTORII ZAM
	public static final String ARG_ZAMOWIENIE = "zamowienie";
	public static final String ARG_PROM_KOD_PROM = "kodPromocji";
	// ARGUMENTY DO TRASOWEK
	public static final String ARG_TRASOWKI_DATA_PLANU_PRZENOSZONEGO = "dataPlanuDoPrzeniesiena";
	public static final String ARG_TRASOWKI_LISTA_TRASOWEK_PRZENOSZONYCH = "listaTrasowekDoPrzeniesiena";
	public static final String ARG_TRASOWKI_CZYNNOSC = "czynnosc";
	public static final String ARG_TRASOWKI_WIADOMOSCI_KH = "wiadomosciKh";
	public static final String ARG_TRASOWKI_NOWE_ZADANIE = "trasowkaNoweZadanie";
	public static final String ARG_TRASOWKI_EDYTOWANE_ZADANIE = "trasowkaEdytowaneZadanie";
	public static final String ARG_TRASOWKI_KOMENTARZ_OPIS = "komentarz";
	public static final String ARG_TRASOWKI_CZY_OPIS = "czyOpis";
	public static final String ARG_TRASOWKI_CZY_ZADANIE = "czyZadanie";
	public static final String ARG_TRASOWKI_SZYBKIE_DODAWANIE = "szybkieDodawanie";
	public static final String ARG_TRASOWKI_ZAZNACZ_CZYNNOSC_JAKO_WYK = "czynnoscWykonana";
	public static final String ARG_TRASOWKA = "trasowka";
	public static final String ARG_TRASOWKI_ZADANIE = "zadanie";
	public static final String ARG_TRASOWKI_ODCZYT_GPS = "czyOdczytacPozycjeGPS";

	// ARGUMENTY DO WADOMOŚCI
	public static final String ARG_WIADOMOSCI_SZCZEGOLY = "szczegolyWiadomosci";
	public static final String ARG_WIADOMOSCI_FILTR = "filtrWiadomosci";
	public static final String ARG_WIADOMOSCI_TRYB_PRACY = "wiadomosciTrybPracy";
	public static final String ARG_WIADOMOSCI_PH_POPUP = "wiadomosciDlaPhPopup";
	// ARGUMENTY DO REKLAMACJI
	public static final String ARG_REKLAMACJA_SZCZEGOLY = "szczegolyReklamacje";
	// ARGUMENTY DO ANKIET TOWAROWYCH
	public static final String ARG_ANKIETA_TOW_LINIA_ZASOBU = "ankietaTowarowaLiniaZasobu";
	public static final String ARG_ANKIETA_WIZYTA_W_ODDZIALE = "ankietaWiziytaWOddziale";

	public static final String ARG_CZYNNOSC_GPS = "czynnoscGps";
	// ARGUMENTY KLIENCI
	public static final String ARG_ZARZ_KLIENTAMI_FORM = "form";
	public static final String ARG_ZARZ_KLIENTAMI_PAGE_NUM = "pageNum";
	public static final String ARG_ZARZADZANIE_KLIENTAMI_NOWY_KLIENT_DODAWANIE_LUB_EDYCJA = "nowyKlientDodawanieLubEdycja";

	public static final String ARG_ZARZADZANIE_KLIENTAMI_EDYTOWANY_KLIENT = "nowyKlientEdycja";

	// ARGUMENTY DO ZAMWIENIA
	public static final String ARG_ZAMOWIENIE_DO_WYS = "czyZamowienieJestDoWyslania";
	public static final String ARG_ZAMOWIENIE_DO_ZATW = "zamowienieDoZatwierdzenia";
	public static final String ARG_WALUTA_SYMBOL = "walutaSymbol";
	// ARGUMENTY DO WINDYKACJI
	public static final String ARG_WINDYKACJA_DO_POBRANIA = "doPobrania";
	public static final String ARG_WINDYKACJA_SUMA_SPLAT = "sumaSplat";
	public static final String ARG_WINDYKACJA_LISTA_SPLAT = "listaSplat";
	public static final String ARG_WINDYKACJA_SZCZEGOLY_DOK = "szczegolyDok";
	public static final String ARG_WINDYKACJA_LISTA_PLATNOSCI = "listaPlatnosci";
	public static final String ARG_WINDYKACJA_STAN = "stanWindykacji";

	/**
	 * Parametry intentów
	 */
	public static final String INTENT_KH_DOST_KH = "klient";
	public static final String INTENT_KH_DOST_WYB_DST = "aaaaaaaadostwcaaaa";
	public static final String INTENT_LIST_ZAM_W_EDYCJI = "lista_zam_w_edycji";
	/** Intent zamowienia przekazywanego miedzy aktywnosciami **/
	public static final String INTENT_ZAM_W_EDYCJI = "zam_w_edycji";
	public static final String INTENT_ZAM_PRZEKROCZONO_LIMIT_KRED = "przekroczonoLimitKred";
	/** Identyfikator klienta */
	public static final String INTENT_ZAM_KH = "klient";
	/** Identyfikator dostawcy */
	public static final String INTENT_ZAM_DST = "dostawca";
	/** Filtr */
	public static final String INTENT_ZAM_FILTR = "filtr";
	public static final String INTENT_HZAM_ZAMPOZ = "pozycja_zamowienia";
	public static final String INTENT_HZAM_ZAM = "zamowienie";
	public static final String INTENT_HZAM_FILTR = "filtr_zamowienia";

	/**
	 * Wielkość palety sztywnych towarów na której opierają się ilosci. Np.
	 * pakiet rucolli
	 */
	public static final int SZTYWNY_PAKIET_ILOSC_CYFR = 4;

}
