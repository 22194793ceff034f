package pl.fenvidor.pm.android.fmobiz;

public final class R {
	public static final class id {
		public static final int wybieracz_wiersz = 0x7f08045e;
		public static final int wybieracz_wiersz_katalog = 0x7f08045f;

		public static final int x_zamowienie_ilosc_towaru_EditTextIlZam = 0x7f080465;
		public static final int x_zamowienie_ilosc_towaru_ScrollViewCalosc = 0x7f080460;
		public static final int x_zamowienie_ilosc_towaru_TextViewCenaNetto = 0x7f080463;
		public static final int x_zamowienie_ilosc_towaru_TextViewIndeksNazwa = 0x7f080461;
		public static final int x_zamowienie_ilosc_towaru_tekst_lewyLayout = 0x7f080462;
		public static final int x_zamowienie_ilosc_towaru_tekst_prawy = 0x7f080466;
		public static final int x_zamowienie_klawiatura_anuluj = 0x7f080468;
		public static final int x_zamowienie_klawiatura_ok = 0x7f080467;
		public static final int zaawansowaneOpcje_ScrollView = 0x7f080469;
		public static final int zaawansowane_opcje_SpinnerZrodloDanych = 0x7f080471;
		public static final int zaawansowane_opcje_TextViewFormatZrodlowy = 0x7f080470;
		/**
		 * Przycisk zamykajacy dialog GPS
		 */
		public static final int zamknij_gpsdialog_btn = 0x7f08002d;

		public static final int zamowienia_dialog_wybory_dostawcy_poz_textNazwa = 0x7f080474;

		public static final int zamowienie_ButtonDostawcaSzukaj = 0x7f0804bc;
		public static final int zamowienie_ButtonKlientSzukaj = 0x7f0804bf;
		public static final int zamowienie_ButtonKoszykPozycje = 0x7f0800e7;
		public static final int zamowienie_ButtonKoszykWyczysc = 0x7f0800e8;
		public static final int zamowienie_ButtonKoszykZamow = 0x7f0800e9;
		public static final int zamowienie_ImageButtonSztywnyPakiet = 0x7f0800f6;
		public static final int zamowienie_ImageButtonUsunPromo = 0x7f0800f7;
		public static final int zamowienie_ImageButtonZakonczEdycjeZamowienia = 0x7f0800f4;
		public static final int zamowienie_LinearLayoutDostawca = 0x7f0804ba;
		public static final int zamowienie_LinearLayoutKlient = 0x7f0804bd;
		public static final int zamowienie_LinearLayoutKlientSzukaj = 0x7f0804be;
		public static final int zamowienie_LinearLayoutKoszyk = 0x7f0800df;
		public static final int zamowienie_LinearLayoutOdswiezCennik = 0x7f0800f9;
		public static final int zamowienie_LinearLayoutOferta = 0x7f0800f2;
		public static final int zamowienie_LinearLayoutStanFiltra = 0x7f0800f3;
		public static final int zamowienie_ListViewOferta = 0x7f0800f8;
		public static final int zamowienie_TextViewDostawcaNazwa = 0x7f0804bb;
		public static final int zamowienie_TextViewKoszIlePoz = 0x7f0800e0;
		public static final int zamowienie_TextViewKoszWartBrutto = 0x7f0800e5;
		public static final int zamowienie_TextViewKoszWartNetto = 0x7f0800e3;
		public static final int zamowienie_TextViewStanFiltra = 0x7f0800f5;
		
		public static final int zamowienie_LinearLayoutOfertaTowZKoszyka = 0x7f0800fb;
		public static final int zamowienie_ToggleButtonOfertaTowZKoszyka = 0x7f0800fc;
		public static final int zamowienie_buttonOdswiezCennik = 0x7f0800fa;
		public static final int zamowienie_dialogSortButtonCenaMal = 0x7f080486;
		public static final int zamowienie_dialogSortButtonCenaRosn = 0x7f080485;
		public static final int zamowienie_dialogSortButtonIloscMal = 0x7f08048a;
		public static final int zamowienie_dialogSortButtonIloscRosn = 0x7f080489;
		public static final int zamowienie_dialogSortButtonIndeksMal = 0x7f080488;
		public static final int zamowienie_dialogSortButtonIndeksRosn = 0x7f080487;
		public static final int zamowienie_dialogSortButtonNazwaMal = 0x7f080484;
		public static final int zamowienie_dialogSortButtonNazwaRosn = 0x7f080483;
		public static final int zamowienie_dialog_filtr_AutoCompleteTextViewGrupa = 0x7f08047e;
		public static final int zamowienie_dialog_filtr_AutoCompleteTextViewProducent = 0x7f08047c;
		public static final int zamowienie_dialog_filtr_EditTextOpisTowaru = 0x7f080480;
		public static final int zamowienie_dialog_filtr_ImageButtonCzyscGrupa = 0x7f08047f;
		public static final int zamowienie_dialog_filtr_ImageButtonCzyscOpisTowaru = 0x7f080481;
		public static final int zamowienie_dialog_filtr_ImageButtonCzyscProducent = 0x7f08047d;
		public static final int zamowienie_dialog_filtr_ToggleButtonOfertaTowZKoszyka = 0x7f080482;
		public static final int zamowienie_dialog_wybor_dostawcy_ListView = 0x7f08048b;
		public static final int zamowienie_klawiatura_num = 0x7f08048c;
		public static final int zamowienie_koszyk_pozycja_LinearLayoutCenaIlosc = 0x7f0804c7;
		public static final int zamowienie_koszyk_pozycja_TextViewBrakWOfercie = 0x7f0804cd;
		public static final int zamowienie_koszyk_pozycja_TextViewCena = 0x7f0804ca;
		public static final int zamowienie_koszyk_pozycja_TextViewIlosc = 0x7f0804c8;
		public static final int zamowienie_koszyk_pozycja_TextViewIloscJednostka = 0x7f0804c3;
		public static final int zamowienie_koszyk_pozycja_TextViewJednostka = 0x7f0804c9;
		public static final int zamowienie_koszyk_pozycja_TextViewNazwa = 0x7f0804c6;
		public static final int zamowienie_koszyk_pozycja_TextViewWartosc = 0x7f0804cc;
		public static final int zamowienie_menu_kalkulator = 0x7f0804e9;
		public static final int zamowienie_menu_opcje = 0x7f0804ea;
		public static final int zamowienie_menu_szukaj = 0x7f0804e8;
		public static final int zamowienie_menu_zakladek = 0x7f080475;
		public static final int zamowienie_pozycja_EditTextIlZam = 0x7f0804aa;
		public static final int zamowienie_pozycja_FramePozycja = 0x7f08049e;
		public static final int zamowienie_pozycja_ImageButtonMinus = 0x7f0804b0;
		public static final int zamowienie_pozycja_ImageButtonPlus = 0x7f0804a6;
		public static final int zamowienie_pozycja_ImageIkonaStatusu1 = 0x7f0804a0;
		public static final int zamowienie_pozycja_ImageIkonaStatusu2 = 0x7f0804a1;
		public static final int zamowienie_pozycja_ImageIkonaStatusu3 = 0x7f0804a2;
		public static final int zamowienie_pozycja_ImageIkonaStatusu4 = 0x7f0804a3;
		public static final int zamowienie_pozycja_ImageIkonaStatusu5 = 0x7f0804a4;
		public static final int zamowienie_pozycja_ImageIkonaStatusu6 = 0x7f0804a5;
		public static final int zamowienie_pozycja_ImageTowarMin = 0x7f08049d;
		public static final int zamowienie_pozycja_LinearLayoutPozycja = 0x7f08049b;
		public static final int zamowienie_pozycja_TextViewBonifikata = 0x7f0804b6;
		public static final int zamowienie_pozycja_TextViewCenaBrutto = 0x7f0804b8;
		public static final int zamowienie_pozycja_TextViewCenaCalkowitaBrutto = 0x7f0804ad;
		public static final int zamowienie_pozycja_TextViewCenaCalkowitaNetto = 0x7f0804ac;
		public static final int zamowienie_pozycja_TextViewCenaNetto = 0x7f0804b7;
		public static final int zamowienie_pozycja_TextViewIndeks = 0x7f0804b5;
		public static final int zamowienie_pozycja_TextViewJednostkaMiary = 0x7f0804b9;
		public static final int zamowienie_pozycja_TextViewNazwa = 0x7f0804b4;
		public static final int zamowienie_pozycja_TextViewOpkZb = 0x7f0804a9;
		public static final int zamowienie_pozycja_TextViewPaczka = 0x7f0804a8;
		public static final int zamowienie_pozycja_TextViewPusty = 0x7f0804ae;
		public static final int zamowienie_pozycja_layout_minus = 0x7f0804af;	
		public static final int zamowienie_pozycja_layout_plus_promocja = 0x7f08049f;
		public static final int zamowienie_tab_koszyk_ListViewPozycje = 0x7f0800e6;
		public static final int zamowienie_tab_koszyk_asortyment_pozycjaTextViewAsortyment = 0x7f0804c0;
		public static final int zamowienie_tab_koszyk_asortyment_pozycjaTextViewIlosc = 0x7f0804c2;
		public static final int zamowienie_tab_koszyk_asortyment_pozycjaTextViewOddzial = 0x7f0804c1;
		public static final int zamowienie_tab_koszyk_asortyment_pozycjaTextViewWartosc = 0x7f0804c4;
		public static final int zamowienie_tab_koszyk_nalowek_pozycjaTextViewTytul = 0x7f0804c5;
		public static final int zamowienie_tab_koszyk_producenci_pozycjaLayout = 0x7f0804ce;
		public static final int zamowienie_tab_koszyk_producenci_pozycjaTextViewIlosc = 0x7f0804d0;
		public static final int zamowienie_tab_koszyk_producenci_pozycjaTextViewNazwa = 0x7f0804cf;
		public static final int zamowienie_tab_koszyk_producenci_pozycjaTextViewWartosc = 0x7f0804d1;
		public static final int zamowienie_warn_klient_zablokowany = 0x7f080478;
		public static final int zamowienie_warn_oferta_nieaktualna = 0x7f080479;
		public static final int zamowienie_warn_oferta_ph = 0x7f08047a;
		public static final int zamowienie_warn_przekroczono_limit = 0x7f080477;
		public static final int zarz_klientami_nowy_klient_poz_adres_kod = 0x7f0804d4;
		public static final int zarz_klientami_nowy_klient_poz_adres_miasto = 0x7f0804d5;
		public static final int zarz_klientami_nowy_klient_poz_adres_ulica = 0x7f0804d6;
		public static final int zarz_klientami_nowy_klient_poz_nazwa = 0x7f0804d2;
		public static final int zarz_klientami_nowy_klient_poz_nip = 0x7f0804d7;
		public static final int zarz_klientami_nowy_klient_poz_synch_status = 0x7f0804d3;
		public static final int zarzadzanie_klientami_nowi_klienci_btn_dodaj = 0x7f0804dc;
		public static final int zarzadzanie_klientami_nowi_klienci_btn_layout = 0x7f0804db;
		public static final int zarzadzanie_klientami_nowi_klienci_list = 0x7f0804da;
		public static final int zarzadzanie_klientami_indicator = 0x7f0803c8;
		public static final int zarzadzanie_klientami_nowy_edycja_anuluj = 0x7f0803cc;
		public static final int zarzadzanie_klientami_nowy_edycja_form = 0x7f0803c7;
		public static final int zarzadzanie_klientami_nowy_edycja_pager = 0x7f0803c9;
		public static final int zarzadzanie_klientami_nowy_edycja_wyczysc = 0x7f0803cb;
	
		public static final int zarzadzanie_klientami_nowy_edycja_zapisz = 0x7f0803ca;
		public static final int zarzadzanie_klientami_nowy_edycja_wypelnij = 0x7f0803cd;

		public static final int zarzadzanie_klientami_frame_left = 0x7f0804d8;
		public static final int zarzadzanie_klientami_pager_pozycja_layout = 0x7f0804d9;
	}
	public static final class integer {
		public static final int eks_ilosc_kolumn = 0x7f090001;

		public static final int eks_ilosc_wierszy = 0x7f090002;

		public static final int klawiatura_edit_text_dlugosc = 0x7f090000;

		public static final int zadanie_czynnosc_kom_dlugosc = 0x7f090003;
	}
	public static final class layout {
		public static final int a_main = 0x7f030000;

		public static final int actionbar = 0x7f030001;
		public static final int activity_singlepane_empty = 0x7f030002;

		public static final int ankieta_towarowa = 0x7f030003;
		public static final int ankieta_towarowa_zasob_pozycja = 0x7f030004;
		public static final int ankiety = 0x7f030005;
		public static final int ankiety_wybor_pozycja = 0x7f030006;
		public static final int blad_bazy = 0x7f030007;
		public static final int dialog_wiadomosc_ph = 0x7f030008;
		/**
		 * Lista dostawcow
		 * 
		 */
		public static final int dostawcy_kh = 0x7f030009;
		/**
		 * Pozycja listy dostawcow
		 * 
		 */
		public static final int dostawcy_kh_pozycja = 0x7f03000a;

		public static final int f_ankieta_towarowa = 0x7f03000b;

		public static final int f_ankieta_towarowa_wypelnianie = 0x7f03000c;
		public static final int f_ankiety_wybor = 0x7f03000d;
		public static final int f_dialog_edittext = 0x7f03000e;
		public static final int f_dialog_gps = 0x7f03000f;
		public static final int f_dialog_synchronizacja = 0x7f030010;
		public static final int f_dialog_zamowienie_potw = 0x7f030011;
		public static final int f_dostawcy_kh = 0x7f030012;
		public static final int f_filtr_oferty = 0x7f030013;
		public static final int f_hist_zamowien = 0x7f030014;
		public static final int f_hist_zamowien_filtr = 0x7f030015;
		public static final int f_hist_zamowien_filtr_spinner = 0x7f030016;
		public static final int f_hist_zamowien_menu = 0x7f030017;
		public static final int f_hist_zamowienie = 0x7f030018;
		public static final int f_hist_zamowienie_pozycje = 0x7f030019;
		public static final int f_hist_zamowienie_pozycje_poz = 0x7f03001a;
		public static final int f_klienci_pominieci = 0x7f03001b;
		public static final int f_klienci_szukacz = 0x7f03001c;
		public static final int f_klient_dane = 0x7f03001d;
		public static final int f_koszyk = 0x7f03001e;
		public static final int f_moduly = 0x7f03001f;
		public static final int f_moduly_poz = 0x7f030020;
		public static final int f_odbiorcy_wiadomosci = 0x7f030021;
		public static final int f_oferta = 0x7f030022;
		public static final int f_oferta_dane_tow = 0x7f030023;
		public static final int f_opcje_automatyka = 0x7f030024;
		public static final int f_opcje_home = 0x7f030025;
		public static final int f_podsumowanie_synchro = 0x7f030026;
		public static final int f_promocja_pozycje_list = 0x7f030027;
		public static final int f_promocja_szczegoly = 0x7f030028;
		public static final int f_przekazania = 0x7f030029;
		public static final int f_rabaty_dynamiczne = 0x7f03002a;
		public static final int f_rabaty_dynamiczne_pozycja = 0x7f03002b;
		public static final int f_reklamacja_szczegoly = 0x7f03002c;
		public static final int f_reklamacje = 0x7f03002d;
		public static final int f_reklamacje_filtr = 0x7f03002e;
		public static final int f_sprzedaz_historyczna = 0x7f03002f;
		public static final int f_synchronizacja = 0x7f030030;
		public static final int f_synchronizacja_new = 0x7f030031;
		public static final int f_synchronizacja_new2 = 0x7f030032;
		public static final int f_synchronizacja_new_item = 0x7f030033;
		public static final int f_synchronizacja_new_zadanie_pozycja = 0x7f030034;
		public static final int f_trasowki = 0x7f030035;
		public static final int f_trasowki_dodaj_czynnosci = 0x7f030036;
		public static final int f_trasowki_dodaj_zadanie = 0x7f030037;
		public static final int f_trasowki_wybrane_czynnosci_do_zadania = 0x7f030038;
		public static final int f_wiadomosc_szczegoly = 0x7f030039;
		public static final int f_wiadomosci = 0x7f03003a;
		public static final int f_wiadomosci_filtr = 0x7f03003b;
		public static final int filtr_oferty_list_item = 0x7f03003c;
		public static final int hist_zam_dialog_akcje = 0x7f03003d;
		public static final int hist_zam_filtr_panel_daty = 0x7f03003e;
		public static final int hist_zam_zatwierdzanie_zamowien_dialog = 0x7f03003f;
		public static final int hist_zamowien = 0x7f030040;
		public static final int hist_zamowien_filtr = 0x7f030041;
		public static final int hist_zamowien_pozycja = 0x7f030042;
		public static final int hist_zamowienie = 0x7f030043;
		public static final int hist_zamowienie_pozycja_zamowienia = 0x7f030044;
		public static final int info_klient = 0x7f030045;
		public static final int kliecni_pominieci = 0x7f030046;
		public static final int klienci_pominieci_pozycja = 0x7f030047;
		public static final int klienci_szukacz = 0x7f030048;
		/**
		 * Pozyca z listy klientow
		 * 
		 */
		public static final int klienci_szukacz_pozycja = 0x7f030049;
		public static final int klient_dane = 0x7f03004a;
		public static final int koncesja_pozycja = 0x7f03004b;
		public static final int koszyk = 0x7f03004c;
		public static final int l_moduly_pozycja = 0x7f03004d;
		/**
		 * Lista zamowien z koszyka (layout glowny)
		 * 
		 */
		public static final int lista_zamowien_z_koszyka = 0x7f03004e;
		public static final int lista_zamowien_z_koszyka_pozycja = 0x7f03004f;
		public static final int lista_zamowien_z_koszyka_pozycja2 = 0x7f030050;
		public static final int my_simple_spinner_item = 0x7f030051;
		public static final int naglowek_zamowienia = 0x7f030052;
		public static final int o_klawiatura_num = 0x7f030053;
		public static final int oferta = 0x7f030054;
		public static final int oferta_dane_tow = 0x7f030055;
		public static final int oferta_filtr_oferty = 0x7f030056;
		public static final int opcje = 0x7f030057;
		public static final int opcje_gps = 0x7f030058;
		public static final int opcje_home_list_item = 0x7f030059;
		public static final int opcje_konfiguracja = 0x7f03005a;
		public static final int plan_sprzedazowy = 0x7f03005b;
		public static final int plan_sprzedazowy_pozycja = 0x7f03005c;
		public static final int plan_sprzedazowy_pozycja_odbiorcy = 0x7f03005d;
		public static final int plan_sprzedazowy_pozycja_odbiorcy_poz = 0x7f03005e;
		public static final int plan_sprzedazowy_pozycja_real = 0x7f03005f;
		public static final int plan_sprzedazowy_pozycja_zasoby = 0x7f030060;
		public static final int plan_sprzedazowy_pozycja_zasoby_poz = 0x7f030061;
		public static final int plan_sprzedazowy_pozycja_zasoby_poz_towar = 0x7f030062;
		public static final int plan_sprzedazowy_pozycja_zasoby_poz_towary = 0x7f030063;
		public static final int plany_sprzedazowe = 0x7f030064;
		public static final int plany_sprzedazowe_lista = 0x7f030065;
		public static final int podpis = 0x7f030066;
		/**
		 * Pozycja promocji
		 * 
		 * 
		 */
		public static final int promocja_pozycja = 0x7f030067;
		public static final int promocje_dane_pozycja = 0x7f030068;
		public static final int promocje_dialog_typ_filtru = 0x7f030069;
		public static final int promocje_szczegoly = 0x7f03006a;
		public static final int przekazania = 0x7f03006b;
		public static final int przekazania_dodaj_nowe_przekazanie = 0x7f03006c;
		/**
		 * Pozycja listy klientow
		 * 
		 */
		public static final int przekazania_klienci_pozycja = 0x7f03006d;
		/**
		 * Pozycja listy przekazan
		 * 
		 */
		public static final int przekazania_pozycja = 0x7f03006e;
		public static final int przyciski_ok_anuluj = 0x7f03006f;
		public static final int rabaty_dynamiczne = 0x7f030070;
		public static final int reklamacja_pozycja = 0x7f030071;
		public static final int reklamacje = 0x7f030072;
		public static final int seeker = 0x7f030073;
		public static final int splata_rodzaj_podzialu = 0x7f030074;
		public static final int splaty = 0x7f030075;
		public static final int splaty_lista = 0x7f030076;
		public static final int splaty_pozycja = 0x7f030077;
		/**
		 * Pozycja listy sprzedazy historycznej
		 * 
		 */
		public static final int sprzedaz_hist_pozycja = 0x7f030078;
		public static final int szukacz = 0x7f030079;
		public static final int tab_host = 0x7f03007a;
		public static final int tabs_bg = 0x7f03007b;
		public static final int termin_platnosci_pozycja = 0x7f03007c;
		public static final int trasowki = 0x7f03007d;
		/**
		 * Pozycja listy czynnosci
		 * 
		 */
		public static final int trasowki_czynnosci_pozycja = 0x7f03007e;
		public static final int trasowki_dialog_akcje = 0x7f03007f;
		public static final int trasowki_dialog_komentarz = 0x7f030080;
		public static final int trasowki_dialog_przepisz_plan = 0x7f030081;
		public static final int trasowki_dialog_wiadomosc_kh = 0x7f030082;
		public static final int trasowki_dodaj_czynnosci_pozycja = 0x7f030083;
		/**
		 * Pozycja listy trasowek
		 * 
		 */
		public static final int trasowki_pozycja = 0x7f030084;
		public static final int trasowki_wybrane_czyn_pozycja = 0x7f030085;
		public static final int uzytkownik = 0x7f030086;
		public static final int view_pager_form = 0x7f030087;

		public static final int view_pager_zapisz_dialog = 0x7f030088;
		public static final int wiadomosc_kh = 0x7f030089;
		public static final int wiadomosc_ph = 0x7f03008a;
		public static final int wiadomosc_pozycja = 0x7f03008b;
		public static final int wiadomosci = 0x7f03008c;
		public static final int wiadomosci_odbiorca_pozycja = 0x7f03008d;
		public static final int windykacja = 0x7f03008e;
		public static final int windykacja_dialog_sort = 0x7f03008f;
		public static final int windykacja_dialog_wystaw_kp = 0x7f030090;
		public static final int windykacja_dokument_filtr = 0x7f030091;
		public static final int windykacja_filtr = 0x7f030092;
		public static final int windykacja_info_dokumentu = 0x7f030093;
		public static final int windykacja_platnosc = 0x7f030094;
		public static final int windykacja_platnosci = 0x7f030095;
		public static final int windykacja_podzial_splat = 0x7f030096;
		public static final int wybieracz_plikow_lista = 0x7f030097;
		public static final int wybieracz_plikow_wiersz = 0x7f030098;

		public static final int wybieracz_plikow_wiersz_katalog = 0x7f030099;
		public static final int x_klaw_num_przycisk_prezentacja = 0x7f03009a;
		public static final int x_zamowienie_ilosc_towaru = 0x7f03009b;
		public static final int zaawansowane_opcje_home = 0x7f03009c;
		/**
		 * Pozycja listy dostawcow
		 * 
		 */
		public static final int zamowienia_dialog_wybory_dostawcy_poz = 0x7f03009d;
		public static final int zamowienie = 0x7f03009e;
		public static final int zamowienie_dialog_filtr = 0x7f03009f;
		public static final int zamowienie_dialog_sort = 0x7f0300a0;
		public static final int zamowienie_dialog_wybor_dostawcy = 0x7f0300a1;
		public static final int zamowienie_klawiatura_num = 0x7f0300a2;
		public static final int zamowienie_pozycja = 0x7f0300a3;
		public static final int zamowienie_pozycja_cont_nazwa = 0x7f0300a4;
		public static final int zamowienie_promocja_szczegoly = 0x7f0300a5;
		public static final int zamowienie_tab_dostawca = 0x7f0300a6;
		public static final int zamowienie_tab_klient = 0x7f0300a7;
		public static final int zamowienie_tab_koszyk_asortyment_pozycja = 0x7f0300a8;
		public static final int zamowienie_tab_koszyk_naglowek_pozycja = 0x7f0300a9;
		public static final int zamowienie_tab_koszyk_pozycja = 0x7f0300aa;
		public static final int zamowienie_tab_koszyk_producenci_pozycja = 0x7f0300ab;
		public static final int zamowienie_tab_oferta = 0x7f0300ac;
		/**
		 * Pozycja listy
		 * 
		 */
		public static final int zarz_klientami_nowy_klient_pozycja = 0x7f0300ad;
		public static final int zarzadzanie_klientami = 0x7f0300ae;
		public static final int zarzadzanie_klientami_fragment_pager_content = 0x7f0300af;
		public static final int zarzadzanie_klientami_nowi_klienci = 0x7f0300b0;

	}

}
