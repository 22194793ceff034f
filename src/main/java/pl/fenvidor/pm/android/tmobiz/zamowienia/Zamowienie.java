/*
 * Holds one order as read from storage: its id, net and gross totals, supplier, a full client
 * snapshot, dates, statuses and the fields of a later approval or receipt. Fields given only to
 * the constructor are final or lack a setter, while delivery, invoice, sending and approval fields
 * can be changed afterwards through setters. The boolean helpers derive order state from those
 * fields: whether the order was realised, from the year of the real realisation date, and for
 * orders of kind OBCE whether they await confirmation, were rejected or were confirmed.
 * STATUS_ZAMOWIENIA maps sending states to the short codes kept in the status field.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia;

import java.io.Serializable;
import java.util.Date;

import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;
import pl.fenvidor.pm.base.android.utils.DBUtils;

public class Zamowienie implements Serializable {

	private static final long serialVersionUID = 629181952216633504L;

	/**
	 * ID zamówienia w bazie danych
	 */
	private final long id;

	/**
	 * Wartość zamówienia
	 */
	private final double wartoscNetto;
	/**
	 * Primitive double, so unlike realizacja_brutto it can never be null.
	 */
	private final double wartoscBrutto;

	/**
	 * Nazwa dostawcy, do którego kierowane jest zamówienie
	 */
	private final String dostawcaNazwa;
	/**
	 * The constructor takes this near the end, after realizacja_brutto and klientKod, far from
	 * dostawcaNazwa, so positional calls must follow the signature exactly.
	 */
	private final int dostawcaKod;

	/**
	 * Dane szczegółowe klienta
	 */
	private final int klientKod;
	private final String klientNazwa;
	private final String klientSkrot;
	private final String klientNip;
	private final String klientAdresKod;
	private final String klientAdresMiasto;
	private final String klientAdresUlica;
	private final String klientKodKlientaWFirmie;
	/**
	 * The four client codes for branch, macroregion, payer and network are Integer fields, but the
	 * constructor takes them as int, so after autoboxing they are never null in any object built
	 * here.
	 */
	private final Integer klientKodOddzialu;
	private final String klientNazwaOddzialu;
	private final Integer klientKodMakroregionu;
	private final String klientNazwaMakroregionu;
	private final Integer klientKodPlatnika;
	private final String klientNazwaPlatnika;
	private final Integer klientKodSieci;
	private final String klientNazwaSieci;

	/**
	 * Data wystawienia zamówienia
	 */
	private final Date dataWystawienia;

	/**
	 * Data realizacji zamówienia
	 */
	private final Date dataRealizacji;

	/**
	 * Final, unlike komentarzDyst and zatw_komentarz, which have setters.
	 */
	private final String komentarz;

	/**
	 * Status zamówienia
	 */
	private final String status;

	/**
	 * Opis statusu zamówienia
	 */
	private final String statusOpis;

	/**
	 * Numer centralny zamówienia
	 */
	private final Integer numerCentralny;

	/**
	 * Kod podziału zamówienia
	 */
	private final Integer kodPodzialu;

	/**
	 * From here on the fields are not final; most can be replaced through setters, except
	 * realDataRealizacji, rodzajZamowienia, obc_firma and obc_nr_zam, which only the constructor
	 * sets.
	 */
	private String sp_plat;
	private String sp_dost;
	private boolean do_wyslania;
	private String rStatusOpis;
	private String komentarzDyst;
	private String numerfaktury;
	private Date dataFaktury;
	/**
	 * Read by isZrealizowane and isObceDoPotwierdzenia, so it drives the order's derived state.
	 */
	private Date realDataRealizacji;
	private Date czasWyslania;
	/**
	 * Realised totals are boxed and may be null, unlike wartoscNetto and wartoscBrutto.
	 */
	private Double realizacja_netto;
	private Double realizacja_brutto;

	/**
	 * Rodzaj zamówienia, np. własne, obce
	 */
	private RODZAJ_ZAMOWIENIA rodzajZamowienia;

	/**
	 * Nowy status zamówienia, po zatwierdzeniu lub anulowaniu.
	 */
	private String zatw_nowy_status;
	/**
	 * Komentarz do zatwierdzonego/anulowanego zamówienia.
	 */
	private String zatw_komentarz;
	/**
	 * Nowy termin realizacji, po zatwierdzeniu lub anulowaniu.
	 */
	private Date zatw_termin_realizacji;
	/**
	 * Firma dostawcy, o ile jest to zamówienie obce
	 */
	private String obc_firma;
	/**
	 * Numer zamówienia, dla którego złożono zamówienie obce
	 */
	private String obc_nr_zam;
	/**
	 * Osoba, która odebrała zatwierdzenie lub anulowanie zamówienia
	 */
	private String zatw_osoba_odb;
	/**
	 * Data potwierdzenia lub anulowania zamówienia, po odebraniu przez dystrybutora
	 */
	private Date zatw_data_odb;
	/**
	 * Status zamówienia, ustawiony przez dystrybutora
	 */
	private String zatw_status_odb;

	/**
	 * Code matched by isObcePotwierdzone and isObceOdebranePotwierdzone.
	 */
	public static final String STATUS_ZAMOWIENIE_OBCE_ZATWIERDZONE = "0101";
	/**
	 * Code matched by isObceOdrzucone and isObceOdebraneOdrzucone; a status equal to neither
	 * constant makes all four of those helpers false.
	 */
	public static final String STATUS_ZAMOWIENIE_OBCE_ODRZUCONE = "0104";

	/**
	 * Copies each argument into its field with no checks or defaults. spPlat comes before spDost
	 * in the signature although they are assigned in the other order.
	 */
	public Zamowienie(long id, double wartoscNetto, double wartoscBrutto,
			String dostawcaNazwa, String klientNazwa, String klientSkrot,
			String klientNip, String klientAdresKod,
			String klientAdresMiasto, String klientAdresUlica,
			String klientKodKlientaWFirmie, int klientKodOddzialu,
			String klientNazwaOddzialu, int klientKodMakroregionu,
			String klientNazwaMakroregionu, int klientKodPlatnika,
			String klientNazwaPlatnika, int klientKodSieci,
			String klientNazwaSieci, Date dataWystawienia,
			Date dataRealizacji, String komentarz,
			String status, String statusOpis,
			Integer numerCentralny, Integer kodPodzialu,
			String spPlat, String spDost, boolean doWyslania,
			String rStatusOpis, String komentarzDyst, String numerFaktury,
			Date dataFaktury, Date realDataRealizacji,
			Date czasWyslania, Double realizacja_netto,
			Double realizacja_brutto, int klientKod,
			int dostawcaKod, 
			RODZAJ_ZAMOWIENIA rodzajZamowienia,
			String zatw_nowy_status, 
			String zatw_komentarz,
			Date zatw_termin_realizacji,
			String obc_firma,
			String obc_nr_zam,
			String zatw_osoba_odb,
			Date zatw_data_odb,
			String zatw_status_odb) {

		super();
		this.id = id;
		this.wartoscNetto = wartoscNetto;
		this.wartoscBrutto = wartoscBrutto;
		this.dostawcaNazwa = dostawcaNazwa;
		this.dostawcaKod = dostawcaKod;
		this.klientKod = klientKod;
		this.klientNazwa = klientNazwa;
		this.klientSkrot = klientSkrot;
		this.klientNip = klientNip;
		this.klientAdresKod = klientAdresKod;
		this.klientAdresMiasto = klientAdresMiasto;
		this.klientAdresUlica = klientAdresUlica;

		this.klientKodKlientaWFirmie = klientKodKlientaWFirmie;
		this.klientKodOddzialu = klientKodOddzialu;
		this.klientNazwaOddzialu = klientNazwaOddzialu;
		this.klientKodMakroregionu = klientKodMakroregionu;
		this.klientNazwaMakroregionu = klientNazwaMakroregionu;
		this.klientKodPlatnika = klientKodPlatnika;
		this.klientNazwaPlatnika = klientNazwaPlatnika;
		this.klientKodSieci = klientKodSieci;
		this.klientNazwaSieci = klientNazwaSieci;

		this.dataWystawienia = dataWystawienia;
		this.dataRealizacji = dataRealizacji;
		this.komentarz = komentarz;
		this.status = status;
		this.statusOpis = statusOpis;
		this.numerCentralny = numerCentralny;
		this.kodPodzialu = kodPodzialu;

		this.sp_dost = spDost;
		this.sp_plat = spPlat;
		this.do_wyslania = doWyslania;
		this.rStatusOpis = rStatusOpis;
		this.komentarzDyst = komentarzDyst;
		this.numerfaktury = numerFaktury;
		this.dataFaktury = dataFaktury;
		this.realDataRealizacji = realDataRealizacji;

		this.czasWyslania = czasWyslania;
		this.realizacja_netto = realizacja_netto;
		this.realizacja_brutto = realizacja_brutto;
		
		this.rodzajZamowienia = rodzajZamowienia;
		
		this.zatw_nowy_status = zatw_nowy_status;
		this.zatw_komentarz = zatw_komentarz;
		this.zatw_termin_realizacji = zatw_termin_realizacji;
		this.obc_firma = obc_firma;
		this.obc_nr_zam = obc_nr_zam;
		this.zatw_osoba_odb = zatw_osoba_odb;
		this.zatw_data_odb = zatw_data_odb;
		this.zatw_status_odb = zatw_status_odb;
	}
	
	/**
	 * Realised only when the year of realDataRealizacji is above 2000, e.g. a date in 2015 gives
	 * true while one in 2000 or 1900 gives false.
	 */
	public boolean isZrealizowane() {
		return DBUtils.getYear(this.realDataRealizacji) > 2000;
	}
	
	/**
	 * equals is called on the constant, so a null rodzajZamowienia yields false rather than an
	 * exception.
	 */
	public boolean isObce() {
		return RODZAJ_ZAMOWIENIA.OBCE.equals(this.rodzajZamowienia);
	}
	
	/**
	 * True when the order is OBCE, no new status is set yet, and realDataRealizacji falls on the
	 * same day as the fixed date from Kalendarz.data(12, 1, 1900); the null check runs first, so
	 * tenSamDzien never receives a null first date.
	 */
	public boolean isObceDoPotwierdzenia() {		
		return this.isObce() && 
				this.zatw_nowy_status == null &&
				this.realDataRealizacji != null && Kalendarz.tenSamDzien(this.realDataRealizacji, Kalendarz.data(12, 1, 1900));
	}
	
	/**
	 * The null check guards equals, and an order that is not OBCE is never reported as rejected,
	 * whatever its status.
	 */
	public boolean isObceOdrzucone() {		
		return this.isObce() && 
				this.zatw_nowy_status != null &&
				this.zatw_nowy_status.equals(STATUS_ZAMOWIENIE_OBCE_ODRZUCONE);
	}
	
	/**
	 * Reads the same field as isObceOdrzucone, so the two are never both true.
	 */
	public boolean isObcePotwierdzone() {		
		return this.isObce() && 
				this.zatw_nowy_status != null &&
				this.zatw_nowy_status.equals(STATUS_ZAMOWIENIE_OBCE_ZATWIERDZONE);
	}
	
	/**
	 * Same test as isObceOdrzucone but on zatw_status_odb, so the two can disagree:
	 * zatw_nowy_status "0101" with zatw_status_odb "0104" makes isObcePotwierdzone and
	 * isObceOdebraneOdrzucone both true.
	 */
	public boolean isObceOdebraneOdrzucone() {		
		return this.isObce() && 
				this.zatw_status_odb != null &&
				this.zatw_status_odb.equals(STATUS_ZAMOWIENIE_OBCE_ODRZUCONE);
	}
	
	/**
	 * Never true together with isObceOdebraneOdrzucone, since both compare the same field with
	 * different codes.
	 */
	public boolean isObceOdebranePotwierdzone() {		
		return this.isObce() && 
				this.zatw_status_odb != null &&
				this.zatw_status_odb.equals(STATUS_ZAMOWIENIE_OBCE_ZATWIERDZONE);
	}

	
	/**
	 * Zwraca ID zamówienia
	 * 
	 * @return
	 */
	public long getId() {
		return id;
	}

	public final double getWartoscNetto() {
		return wartoscNetto;
	}

	public final double getWartoscBrutto() {
		return wartoscBrutto;
	}

	public String getDostawcaNazwa() {
		return dostawcaNazwa;
	}

	public String getKlientNazwa() {
		return klientNazwa;
	}

	public final String getKlientSkrot() {
		return klientSkrot;
	}

	public String getKlientNip() {
		return klientNip;
	}

	public String getKlientAdresKod() {
		return klientAdresKod;
	}

	public String getKlientAdresMiasto() {
		return klientAdresMiasto;
	}

	public String getKlientAdresUlica() {
		return klientAdresUlica;
	}

	public String getKlientKodKlientaWFirmie() {
		return klientKodKlientaWFirmie;
	}

	public Integer getKlientKodOddzialu() {
		return klientKodOddzialu;
	}

	public String getKlientNazwaOddzialu() {
		return klientNazwaOddzialu;
	}

	public Integer getKlientKodMakroregionu() {
		return klientKodMakroregionu;
	}

	public String getKlientNazwaMakroregionu() {
		return klientNazwaMakroregionu;
	}

	public Integer getKlientKodPlatnika() {
		return klientKodPlatnika;
	}

	public String getKlientNazwaPlatnika() {
		return klientNazwaPlatnika;
	}

	public Integer getKlientKodSieci() {
		return klientKodSieci;
	}

	public String getKlientNazwaSieci() {
		return klientNazwaSieci;
	}

	public Date getDataWystawienia() {
		return dataWystawienia;
	}

	public Date getDataRealizacji() {
		return dataRealizacji;
	}

	public String getKomentarz() {
		return komentarz;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Compares the enum's short code with the stored status, e.g. WYSLANE matches only when status
	 * is "wys"; a null stored status gives false, while a null argument throws
	 * NullPointerException.
	 */
	public boolean isStatusZamowienia(STATUS_ZAMOWIENIA status) {
		return status.getKod().equals(this.status);
	}

	public String getStatusOpis() {
		return statusOpis;
	}

	public Integer getNumerCentralny() {
		return numerCentralny;
	}

	public Integer getKodPodzialu() {
		return kodPodzialu;
	}

	/**
	 * @param sp_plat
	 *            the sp_plat to set
	 */
	public void setSp_plat(String sp_plat) {
		this.sp_plat = sp_plat;
	}

	/**
	 * @return the sp_plat
	 */
	public String getSp_plat() {
		return sp_plat;
	}

	/**
	 * @param sp_dost
	 *            the sp_dost to set
	 */
	public void setSp_dost(String sp_dost) {
		this.sp_dost = sp_dost;
	}

	/**
	 * @return the sp_dost
	 */
	public String getSp_dost() {
		return sp_dost;
	}

	/**
	 * @param do_wyslania
	 *            the do_wyslania to set
	 */
	public void setDo_wyslania(boolean do_wyslania) {
		this.do_wyslania = do_wyslania;
	}

	/**
	 * @return the do_wyslania
	 */
	public boolean isDo_wyslania() {
		return do_wyslania;
	}

	/**
	 * @param rStatusOpis
	 *            the rStatusOpis to set
	 */
	public void setrStatusOpis(String rStatusOpis) {
		this.rStatusOpis = rStatusOpis;
	}

	/**
	 * @return the rStatusOpis
	 */
	public String getrStatusOpis() {
		return rStatusOpis;
	}

	/**
	 * @param komentarzDyst
	 *            the komentarzDyst to set
	 */
	public void setKomentarzDyst(String komentarzDyst) {
		this.komentarzDyst = komentarzDyst;
	}

	/**
	 * @return the komentarzDyst
	 */
	public String getKomentarzDyst() {
		return komentarzDyst;
	}

	/**
	 * @param numerfaktury
	 *            the numerfaktury to set
	 */
	public void setNumerfaktury(String numerfaktury) {
		this.numerfaktury = numerfaktury;
	}

	/**
	 * @return the numerfaktury
	 */
	public String getNumerfaktury() {
		return numerfaktury;
	}

	/**
	 * @param dataFaktury
	 *            the dataFaktury to set
	 */
	public void setDataFaktury(Date dataFaktury) {
		this.dataFaktury = dataFaktury;
	}

	/**
	 * @return the dataFaktury
	 */
	public Date getDataFaktury() {
		return dataFaktury;
	}

	/**
	 * 
	 * @return the realDataRealizacji Date
	 */
	public Date getRealDataRealizacji() {
		return realDataRealizacji;
	}

	/**
	 * @param dataWyslania
	 *            the czasWyslania to set
	 */
	public void setCzasWyslania(Date dataWyslania) {
		// The parameter name differs, but the value is stored in czasWyslania.
		this.czasWyslania = dataWyslania;
	}

	/**
	 * @return the czasWyslania
	 */
	public Date getCzasWyslania() {
		return czasWyslania;
	}

	/**
	 * @param realizacja_netto
	 *            the realizacja_netto to set
	 */
	public void setRealizacja_netto(Double realizacja_netto) {
		this.realizacja_netto = realizacja_netto;
	}

	/**
	 * @return the realizacja_netto
	 */
	public Double getRealizacja_netto() {
		return realizacja_netto;
	}

	/**
	 * @param realizacja_brutto
	 *            the realizacja_brutto to set
	 */
	public void setRealizacja_brutto(Double realizacja_brutto) {
		this.realizacja_brutto = realizacja_brutto;
	}

	/**
	 * @return the realizacja_brutto
	 */
	public Double getRealizacja_brutto() {
		return realizacja_brutto;
	}

	/**
	 * @return the klientKod
	 */
	public int getKlientKod() {
		return klientKod;
	}

	/**
	 * @return the dostawcaKod
	 */
	public int getDostawcaKod() {
		return dostawcaKod;
	}
	
	/**
	 * @param zatw_nowy_status
	 *            the zatw_nowy_status to set
	 */
	public void setZatw_nowy_status(String zatw_nowy_status) {
		// isObceDoPotwierdzenia, isObceOdrzucone and isObcePotwierdzone all read this, so setting
		// any non-null value ends the awaiting-confirmation state.
		this.zatw_nowy_status = zatw_nowy_status;
	}

	/**
	 * @return the zatw_nowy_status
	 */
	public String getZatw_nowy_status() {
		return zatw_nowy_status;
	}

	/**
	 * @param zatw_komentarz
	 *            the zatw_komentarz to set
	 */
	public void setZatw_komentarz(String zatw_komentarz) {
		this.zatw_komentarz = zatw_komentarz;
	}

	/**
	 * @return the zatw_komentarz
	 */
	public String getZatw_komentarz() {
		return zatw_komentarz;
	}

	/**
	 * @param zatw_termin_realizacji
	 *            the zatw_termin_realizacji to set
	 */
	public void setZatw_termin_realizacji(Date zatw_termin_realizacji) {
		this.zatw_termin_realizacji = zatw_termin_realizacji;
	}

	/**
	 * @return the zatw_termin_realizacji
	 */
	public Date getZatw_termin_realizacji() {
		return zatw_termin_realizacji;
	}

	/**
	 * @return the obc_firma
	 */
	public String getObc_firma() {
		return obc_firma;
	}

	/**
	 * @return the obc_nr_zam
	 */
	public String getObc_nr_zam() {
		return obc_nr_zam;
	}

	/**
	 * @param zatw_data_odb
	 *            the zatw_data_odb to set
	 */
	public void setZatw_data_odb(Date zatw_data_odb) {
		this.zatw_data_odb = zatw_data_odb;
	}

	/**
	 * @return the zatw_data_odb
	 */
	public Date getZatw_data_odb() {
		return zatw_data_odb;
	}

	/**
	 * @param zatw_status_odb
	 *            the zatw_status_odb to set
	 */
	public void setZatw_status_odb(String zatw_status_odb) {
		// Feeds isObceOdebraneOdrzucone and isObceOdebranePotwierdzone.
		this.zatw_status_odb = zatw_status_odb;
	}

	/**
	 * @return the zatw_status_odb
	 */
	public String getZatw_status_odb() {
		return zatw_status_odb;
	}

	/**
	 * @param zatw_osoba_odb
	 *            the zatw_osoba_odb to set
	 */
	public void setZatw_osoba_odb(String zatw_osoba_odb) {
		this.zatw_osoba_odb = zatw_osoba_odb;
	}

	/**
	 * @return the zatw_osoba_odb
	 */
	public String getZatw_osoba_odb() {
		return zatw_osoba_odb;
	}
	
	/**
	 * isObce tests only for OBCE, so WLASNE and null give the same result in every helper.
	 */
	public static enum RODZAJ_ZAMOWIENIA {
		OBCE, WLASNE
	};

	/**
	 * Typ wyliczenia stałych statusów zamówienia
	 * 
	 */
	public enum STATUS_ZAMOWIENIA {
		/**
		 * Each constant carries the short code kept in the status field, which isStatusZamowienia
		 * compares against.
		 */
		DO_WYSLANIA("do_wys"), NIE_WYSYLAJ("nie_wys"), WYSLANE("wys"), BLAD_WYSLANIA(
				"err");

		private String kod;

		private STATUS_ZAMOWIENIA(String status) {
			this.kod = status;
		}

		/**
		 * Returns the code instead of the constant name, so string concatenation yields e.g.
		 * "do_wys" rather than DO_WYSLANIA.
		 */
		@Override
		public String toString() {
			return this.kod;
		}

		public String getKod() {
			return kod;
		}
	}
}
