package pl.fenvidor.pm.android.fmobiz;

public final class R {
	public static final class anim {
		public static final int decelerate_quint=0x7f040000;
		public static final int kafel_alert_anim=0x7f040001;
		public static final int stop_animated=0x7f040002;
		public static final int wejscie_prawo=0x7f040003;
		public static final int wyjscie_lewo=0x7f040004;
	}
	public static final class array {
		public static final int hist_zam_filtr_zam_obce=0x7f0c0002;
		public static final int opcje_automatyka_czas_menu=0x7f0c0001;
		/**
		* Opcje menu *
		*/
		public static final int opcje_home_array=0x7f0c0000;
	}
	public static final class attr {
		public static final int actionbarCompatButtonEndStyle=0x7f010003;
		public static final int actionbarCompatButtonFirstStyle=0x7f010001;
		public static final int actionbarCompatButtonMiddleStyle=0x7f010002;
		public static final int actionbarCompatButtonStyle=0x7f010000;
		public static final int actionbarCompatLogoStyle=0x7f010005;
		/**
		* ProgressBar Styles *
		*/
		public static final int actionbarCompatProgressIndicatorStyle=0x7f010004;
		public static final int actionbarCompatTextStyle=0x7f010006;
		public static final int actionbarCompatVersionStyle=0x7f010007;
		public static final int textHeaderMaxLines=0x7f010008;
		public static final int trackAbstractMaxLines=0x7f010009;
	}
	public static final class color {
		public static final int actionbar_text=0x7f060000;
		public static final int actionbar_version=0x7f060001;
		public static final int bialy=0x7f06000b;
		public static final int btn_text_aktywne=0x7f06001c;
		public static final int bursztyn=0x7f060018;
		public static final int cena_kolor=0x7f060004;
		public static final int cena_kolor_ciemny=0x7f060005;
		public static final int ciemno_niebieski=0x7f060019;
		public static final int ciemno_szary=0x7f060015;
		public static final int czarny=0x7f060014;
		public static final int czerwony=0x7f060009;
		public static final int czerwony_ciemny=0x7f06000a;
		public static final int czerwony_srednio_ciemny=0x7f06001b;
		public static final int granat=0x7f06001a;
		public static final int jasnoNiebieski=0x7f06000c;
		public static final int jasno_szary=0x7f060016;
		public static final int kafel_tekst_info=0x7f060023;
		public static final int kafel_tekst_warning=0x7f060022;
		public static final int klient_bez_cennika=0x7f060035;
		public static final int klient_z_cennikiem_aktualnym=0x7f060033;
		public static final int klient_z_cennikiem_nieaktualnym=0x7f060034;
		public static final int lista_ciemny=0x7f060007;
		public static final int lista_jasny=0x7f060006;
		public static final int naglowek_pozycji_bez_gradientu=0x7f060025;
		public static final int ostrzezenie_kolor=0x7f060003;
		public static final int podswietleniePomarancz=0x7f06000d;
		public static final int podswietlenieWiersza=0x7f06000f;
		public static final int podswietlenieZolte=0x7f06000e;
		public static final int podswietlenie_czynnosci=0x7f060021;
		public static final int pomaranczowy=0x7f060017;
		public static final int stan_nieZafak=0x7f06002c;
		public static final int stan_nieZreal=0x7f060026;
		public static final int stan_podzielone=0x7f060027;
		public static final int stan_realErr=0x7f06002a;
		public static final int stan_realErrSpr=0x7f06002b;
		public static final int stan_realWToku=0x7f060029;
		public static final int stan_targi=0x7f060028;
		public static final int stan_zafak=0x7f06002d;
		public static final int stan_zrealizowane=0x7f06002e;
		public static final int szary=0x7f060010;
		public static final int szukacz_background_zolty=0x7f060024;
		public static final int szukacz_kolor_hint=0x7f060002;
		public static final int text_granat=0x7f06001f;
		public static final int text_opis=0x7f06001d;
		public static final int text_opis_dialog=0x7f06001e;
		public static final int text_szary=0x7f060020;
		public static final int transparent=0x7f060008;
		public static final int trasowki_czynnnosc_aktywna=0x7f060038;
		public static final int trasowki_czynnnosc_nieaktywna=0x7f060039;
		public static final int trasowki_status_nie_wykonano=0x7f060037;
		public static final int trasowki_status_wykonano=0x7f060036;
		public static final int wiadomosci_tresc=0x7f06003a;
		public static final int wybieracz_kolor_katalog=0x7f06003b;
		public static final int zam_status_do_wys=0x7f06002f;
		public static final int zam_status_err=0x7f060032;
		public static final int zam_status_nie_wys=0x7f060031;
		public static final int zam_status_wys=0x7f060030;
		public static final int zielony=0x7f060011;
		public static final int zielony_ciemny=0x7f060012;
		public static final int zielony_jasny=0x7f060013;
	}
	public static final class dimen {
		public static final int actionbar_compat_height=0x7f070000;
		public static final int actionbar_compat_version_text_size=0x7f070001;
		public static final int bardzoDuzyPadding=0x7f07000f;
		public static final int button_height=0x7f070002;
		public static final int czcionkaBardzoMala=0x7f070005;
		public static final int czcionkaBardzoMalaMinus=0x7f070004;
		public static final int czcionkaDuza=0x7f070009;
		public static final int czcionkaEkranStartowy=0x7f07000a;
		public static final int czcionkaMala=0x7f070006;
		public static final int czcionkaMalaPlus=0x7f070007;
		public static final int czcionkaMalutka=0x7f070003;
		public static final int czcionkaStandard=0x7f070008;
		public static final int duzyMargin=0x7f070011;
		public static final int duzyPadding=0x7f07000e;
		public static final int eks_ikona_rozmiar=0x7f070016;
		public static final int malyPadding=0x7f07000b;
		public static final int spinner_item_height=0x7f070013;
		public static final int sredniPadding=0x7f07000d;
		public static final int standardowyMargin=0x7f070010;
		public static final int standardowyPadding=0x7f07000c;
		public static final int szukacz_height=0x7f070012;
		public static final int zamowienie_czynnosc_height=0x7f070015;
		public static final int zamowienie_czynnosc_width=0x7f070014;
	}
}
