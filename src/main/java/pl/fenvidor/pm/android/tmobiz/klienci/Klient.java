/*
 * Holds one customer record as read from a customer table, with the table's column names kept as
 * static strings next to the fields they fill. Identity, regional and credit data are fixed once
 * the constructor runs, while contact, address, payment and flag fields, plus the two offer dates,
 * can be changed afterwards through setters. Display helpers build "name (code)" labels through
 * the two static getKodNazwa overloads and turn the "1"/"0" flag strings into readable answers.
 * Offer dates are formatted and checked through DBUtils, and equals compares every instance field
 * while hashCode uses only five final ones.
 */
package pl.fenvidor.pm.android.tmobiz.klienci;

import java.util.Arrays;
import java.util.Date;

import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.utils.DBUtils;

public class Klient implements KlientInterface {
	private static final long serialVersionUID = -6205786992447688718L;

	/** Kod klienta wymagany, aby oznaczyć Klienta bez kodu */
	private static final int KLIENT_DOWOLNY_KOD = -12345;
	/** Skrót klienta wymagany, aby oznaczyć Klienta bez kodu */
	private static final String KLIENT_DOWOLNY_SKROT = "<DOWOLNY KLIENT>";

	/** Lista nazw pól tabeli klientów */
	public static String idDBColumn = "id";
	/**
	 * Every constant holds the column name for the field of similar name; the column names are the
	 * ones the table uses, not the Java field names.
	 */
	public static String kodDBColumn = "kod";
	public static String nazwaDBColumn = "nazwa";
	public static String skrotDBColumn = "skrot";
	public static String nipDBColumn = "nip";
	public static String adresMiastoDBColumn = "adres_miasto";
	public static String adresKodDBColumn = "adres_kod";
	public static String adresUlicaDBColumn = "adres_ulica";
	/**
	 * Several columns are named differently from their fields: zablokowany reads "czy_blokada",
	 * limit reads "limit_wart", sposobPlatnosci reads "sp_plat" and sposobTransportu reads
	 * "sp_dost".
	 */
	public static String zablokowanyDBColumn = "czy_blokada";
	public static String limitDBColumn = "limit_wart";
	public static String limitWykorzystanyDBColumn = "limit_wykorzystany";
	public static String kwotaBlokujacaDBColumn = "kwota_blokujaca";
	public static String kodKlientaWFirmieDBColumn = "kod_klienta_w_firmie";
	public static String kodOddzialuDBColumn = "kod_oddzialu";
	public static String nazwaOddzialuDBColumn = "nazwa_oddzialu";
	public static String kodMakroregionuDBColumn = "kod_makroregionu";
	public static String nazwaMakroregionuDBColumn = "nazwa_makroregionu";
	public static String kodPlatnikaDBColumn = "kod_platnika";
	public static String kodPlatnikaWFirmieDBColumn = "kod_platnika_w_firmie";
	public static String nazwaPlatnikaDBColumn = "nazwa_platnika";
	public static String kodSieciDBColumn = "kod_sieci";
	public static String nazwaSieciDBColumn = "nazwa_sieci";
	public static String sposobPlatnosciDBColumn = "sp_plat";
	public static String sposobTransportuDBColumn = "sp_dost";
	public static String sposobPlatnosciDniDBColumn = "sp_plat_liczba_dni";
	public static String paramFDBColumn = "param_f";
	public static String blokadaParamFDBColumn = "blokada_param_f";
	public static String telGsmDBColumn = "telGsm";
	public static String faxDBColumn = "fax";
	public static String kodEanDBColumn = "kod_ean";
	public static String telefonyDBColumn = "telefony";
	public static String emailDBColumn = "email";
	public static String opisDBColumn = "opis";
	public static String odbRodzajeKodDBColumn = "odb_rodzaje_kod";
	public static String obcyDBColumn = "obcy";
	public static String pdzPoOdzDBColumn = "pdz_po_odz";
	public static String ustPozGpsDBColumn = "ust_poz_gps";
	public static String uzupRealDBColumn = "uzup_real";
	public static String phJestGlownyDBColumn = "ph_jest_glowny";
	public static String phGlowniDBColumn = "ph_glowni";
	public static String synchStatusDBColumn = "synch_status";

	/**
	 * Final fields are set only by the constructor and have getters but no setters; the non-final
	 * ones below can change later, and equals compares both kinds.
	 */
	private final Integer id;
	private final Integer kod;
	private final String nazwa;
	private String skrot;
	private final String nip;
	private String adresMiasto;
	private String adresKod;
	private String adresUlica;
	/**
	 * Not a constructor argument, so it stays null until setWTrasowce is called; isWTrasowce can
	 * therefore return null.
	 */
	private Boolean wTrasowce;
	private final String kodKlientaWFirmie;
	private final Integer kodOddzialu;
	private final String nazwaOddzialu;
	private final Integer kodMakroregionu;
	private final String nazwaMakroregionu;
	private final Integer kodPlatnika;
	private final String kodPlatnikaWFirmie;
	private final String nazwaPlatnika;
	private final Integer kodSieci;
	private final String nazwaSieci;
	private String sposobPlatnosci;
	private String sposobTransportu;
	private Integer sposobPlatnosciDni;
	private final Boolean zablokowany;
	/**
	 * Both limit and limitWykorzystany are unboxed by getLimitDoWykorzystania, so that method
	 * needs both non-null.
	 */
	private final Double limit;
	private final Double limitWykorzystany;
	private final Double kwotaBlokujaca;

	private String paramF;
	private final String blokadaParamF;
	private String telGsm;
	private String fax;
	private String kodEan;
	private String telefony;
	private String email;
	private String opis;
	private Integer odbRodzajeKod;
	private String obcy;
	private Integer pdzPoOdz;
	private String ustPozGps;
	private String uzupReal;
	private String phJestGlowny;
	private String phGlowni;
	
	/** Data ostatniego zapisania oferty na serwerze */
	private Date dataOfertySerwer;
	/** Data ostatniego zapisania oferty przez użytkownika */
	private Date dataOfertyLokalnej;

	/**
	 * Arguments are taken in a fixed positional order that differs from the field order near the
	 * payment data: sposbPlatnosci, then sposobPlatnosciDni, then sposobTransportu, so callers
	 * must match this list rather than the field list.
	 */
	public Klient(final Integer id, final Integer kod, final String nazwa,
			final String skrot, final String nip, final String adresMiasto,
			final String adresKod, final String adresUlica,
			final String kodKlientaWFirmie, final Integer kodOddzialu,
			final String nazwaOddzialu, final Integer kodMakroregionu,
			final String nazwaMakroregionu, final Integer kodPlatnika,
			final String kodPlatnikaWFirmie, final String nazwaPlatnika,
			final Integer kodSieci, final String nazwaSieci,
			final String sposbPlatnosci, final Integer sposobPlatnosciDni, final String sposobTransportu,
			final Boolean zablokowany, final Double limit,
			final Double limitWykorzystany, final Double kwotaBlokujaca,
			final String paramF,              final String blokadaParamF, 
            final String telGsm,              final String fax,
            final String kodEan,              final String telefony,  
            final String email,               final String opis,
            final Integer odbRodzajeKod,      final String obcy,
            final Integer pdzPoOdz,           final String ustPozGps, final String uzupReal,
            final String phJestGlowny,        final String phGlowni) {
		this.id = id;
		this.kod = kod;
		this.nazwa = nazwa;
		this.skrot = skrot;
		this.nip = nip;
		this.adresMiasto = adresMiasto;
		this.adresKod = adresKod;
		this.adresUlica = adresUlica;
		this.kodKlientaWFirmie = kodKlientaWFirmie;
		this.kodOddzialu = kodOddzialu;
		this.nazwaOddzialu = nazwaOddzialu;
		this.kodMakroregionu = kodMakroregionu;
		this.nazwaMakroregionu = nazwaMakroregionu;
		this.kodPlatnika = kodPlatnika;
		this.kodPlatnikaWFirmie = kodPlatnikaWFirmie;
		this.nazwaPlatnika = nazwaPlatnika;
		this.kodSieci = kodSieci;
		this.nazwaSieci = nazwaSieci;
		// The parameter is spelled sposbPlatnosci, so the field is assigned without this. and
		// still resolves to the instance field.
		sposobPlatnosci = sposbPlatnosci;
		this.sposobTransportu = sposobTransportu;
		this.sposobPlatnosciDni = sposobPlatnosciDni;
		this.zablokowany = zablokowany;
		this.limit = limit;
		this.limitWykorzystany = limitWykorzystany;
		this.kwotaBlokujaca = kwotaBlokujaca;
		this.paramF = paramF;
		this.blokadaParamF = blokadaParamF;
		this.telGsm = telGsm;
		this.fax = fax;
		this.kodEan =kodEan;
		this.telefony = telefony;
		this.email = email;
		this.opis = opis;
		this.odbRodzajeKod = odbRodzajeKod;
		this.obcy = obcy;
		this.pdzPoOdz = pdzPoOdz;
		this.ustPozGps = ustPozGps;
		this.uzupReal = uzupReal;
		this.phJestGlowny = phJestGlowny;
		this.phGlowni = phGlowni;
	}

	/**
	 * Metoda generuje sformatowany " Nazwa (Kod) ", aby prezentować klientów w
	 * ten sposób
	 */
	public static String getKodNazwa(final int kod, String nazwa) {
		// Stays empty unless the code is positive, so the result falls back to the name alone.
		String result = "";
		if (nazwa == null) {
			nazwa = "";
		}
		// Zero and negative codes, including KLIENT_DOWOLNY_KOD, print no bracket; for example kod
		// 17 and nazwa "Wschód" give "Wschód (17)", while kod 0 gives "Wschód", and a null name
		// with kod 17 gives " (17)".
		if (kod > 0) {
			result = " (" + kod + ")";
		}
		return nazwa + result;
	}

	/**
	 * Metoda generuje sformatowany " Nazwa(Kod) ", aby prezentować klientów w
	 * ten sposób
	 */
	public static String getKodNazwa(final String kod, String nazwa) {
		// Unlike the int overload, this one adds no space before the bracket: kod "A12" and nazwa
		// "Sieć" give "Sieć(A12)".
		String result = "";
		if (nazwa == null) {
			nazwa = "";
		}
		// Null and empty codes are treated alike and leave only the name, which is itself "" when
		// null.
		if (kod == null || kod.equals("")) {
			result = "";
		} else {
			result = "(" + kod + ")";
		}
		return nazwa + result;
	}

	@Override
	public Integer getId() {
		return id;
	}

	@Override
	public Integer getKod() {
		return kod;
	}

	@Override
	public String getNazwa() {
		return nazwa;
	}

	@Override
	public String getSkrot() {
		return skrot;
	}

	@Override
	public String getNip() {
		return nip;
	}

	@Override
	public String getAdresMiasto() {
		return adresMiasto;
	}

	@Override
	public String getAdresKod() {
		return adresKod;
	}

	@Override
	public String getAdresUlica() {
		return adresUlica;
	}



	@Override
	public String getKodKlientaWFirmie() {
		return kodKlientaWFirmie;
	}

	@Override
	public Integer getKodOddzialu() {
		return kodOddzialu;
	}

	@Override
	public String getNazwaOddzialu() {
		return nazwaOddzialu;
	}

	@Override
	public Integer getKodMakroregionu() {
		return kodMakroregionu;
	}

	@Override
	public String getNazwaMakroregionu() {
		return nazwaMakroregionu;
	}

	@Override
	public Integer getKodPlatnika() {
		return kodPlatnika;
	}

	@Override
	public String getKodPlatnikaWFirmie() {
		return kodPlatnikaWFirmie;
	}

	@Override
	public String getNazwaPlatnika() {
		return nazwaPlatnika;
	}

	@Override
	public Integer getKodSieci() {
		return kodSieci;
	}

	@Override
	public String getNazwaSieci() {
		return nazwaSieci;
	}

	/**
	 * Goes through getKodNazwa(int, String); a null kodOddzialu is passed as 0, so only the name
	 * is returned.
	 */
	@Override
	public String getKodNazwaOddzialu() {
		return getKodNazwa(kodOddzialu == null ? 0 : kodOddzialu, nazwaOddzialu);
	}

	@Override
	public String getKodNazwaMakroregionu() {
		// kodMakroregionu is an Integer, so Java unboxes it and picks the int overload, which adds
		// the leading space and skips non-positive codes.
		return getKodNazwa(kodMakroregionu, nazwaMakroregionu);
	}

	@Override
	public String getKodNazwaPlatnika() {
		// Uses kodPlatnikaWFirmie with the String overload, not kodPlatnika, so a code "P01" and
		// name "Hurt" give "Hurt(P01)" with no space.
		return getKodNazwa(kodPlatnikaWFirmie, nazwaPlatnika);
	}

	@Override
	public String getKodNazwaSieci() {
		// Same path as getKodNazwaMakroregionu: the Integer code is unboxed into the int overload.
		return getKodNazwa(kodSieci, nazwaSieci);
	}

	@Override
	public String getSposobPlatnosci() {
		return sposobPlatnosci;
	}

	@Override
	public String getSposobTransportu() {
		return sposobTransportu;
	}
	
	@Override
	public Integer getSposobPlatnosciDni() {
		return sposobPlatnosciDni;
	}	
	
	/**
	 * The three payment and transport setters store the value as given, with no check of range or
	 * format.
	 */
	public void setSposobPlatnosci(String sposobPlatnosci){
		this.sposobPlatnosci = sposobPlatnosci;
	}
	
	public void setSposobTransportu(String sposobTransportu){
		this.sposobTransportu = sposobTransportu;
	}
	
	public void setSposobPlatnosciDni(Integer sposobPlatnosciDni) {
		this.sposobPlatnosciDni = sposobPlatnosciDni;
	}

	public Date getDataOfertyLokalnej() {
		return dataOfertyLokalnej;
	}

	@Override
	public String getDataOfertyLokalnejStr() {
		// A null date gives the fixed text "brak"; for any other date the text comes from
		// DBUtils.timestampDBToStr, whichever way isOfertaAktualna answers.
		if(dataOfertyLokalnej == null){
			return "brak";
		}
		else{
			if(DBUtils.isOfertaAktualna(dataOfertyLokalnej)){
				return DBUtils.timestampDBToStr(dataOfertyLokalnej);
			}
			else{
				return DBUtils.timestampDBToStr(dataOfertyLokalnej);
			}
		}
	}
	
	/**
	 * @return Zwraca informację, czy oferta lokalna dla tego klienta jest aktualna.
	 */
	@Override
	public Boolean isOfertaLokalnaAktualna() {
		// The date may be null here; the answer then depends entirely on how
		// DBUtils.isOfertaAktualna handles null.
		return DBUtils.isOfertaAktualna(dataOfertyLokalnej);
	}
	
	/**
	 * Same check as isOfertaLokalnaAktualna but on the server-side offer date.
	 */
	public Boolean isOfertaSerwerAktualna() {
		return DBUtils.isOfertaAktualna(dataOfertySerwer);
	}

	public void setDataOfertyLokalnej(final Date dataOfertyLokalnej) {
		this.dataOfertyLokalnej = dataOfertyLokalnej;
	}

	public Date getDataOfertySerwer() {
		return dataOfertySerwer;
	}
	
	public String getDataOfertySerwerStr() {
		// Mirrors getDataOfertyLokalnejStr: "brak" for null, otherwise the DBUtils timestamp text
		// in both branches.
		if(dataOfertySerwer == null){
			return "brak";
		}
		else{
			if(DBUtils.isOfertaAktualna(dataOfertySerwer)){
				return DBUtils.timestampDBToStr(dataOfertySerwer);
			}
			else{
				return DBUtils.timestampDBToStr(dataOfertySerwer);
			}
		}
	}

	public void setDataOfertySerwer(Date dataOfertySerwer) {
		this.dataOfertySerwer = dataOfertySerwer;
	}

	@Override
	public Boolean isWTrasowce() {
		return wTrasowce;
	}

	/**
	 * Changing this flag changes equals for this object but not its hashCode.
	 */
	public void setWTrasowce(Boolean wTrasowce) {
		this.wTrasowce = wTrasowce;
	}

	@Override
	public Boolean isZablokowany() {
		return zablokowany;
	}

	@Override
	public Double getLimit() {
		return limit;
	}

	@Override
	public Double getLimitWykorzystany() {
		return limitWykorzystany;
	}

	@Override
	public Double getKwotaBlokujaca() {
		return kwotaBlokujaca;
	}

	/**
	 * Metoda wylicza kwotę limitu, którą jeszcze można wykorzystać
	 * Kwota ta jest liczona jako limit-wykorzystany
	 */
	@Override
	public Double getLimitDoWykorzystania() {
		// Both operands are unboxed Doubles; for example limit 500.0 and limitWykorzystany 120.0
		// give 380.0.
		Double result = this.limit - this.limitWykorzystany;
		// An overdrawn limit is clamped: limit 500.0 with 620.0 used gives -120.0 here, which
		// becomes 0.0, so the result is never negative.
		if(result < 0.0){
			result = 0.0;
		}
		return result;
	}
	
	/**
	 * Metoda sprawdza, czy klient jest platnikiem <br/>
	 * Jest to weryfikowane poprzez porownywanie kodu klienta z kodem platnika
	 * 
	 * @return TRUE - jesli klient jest platnikiem, FALSE - w przeciwnym razie
	 */
	@Override
	public Boolean jestPlatnikiem() {
		// A customer counts as its own payer when kod equals kodPlatnika, e.g. both 100; when both
		// are null the answer is also TRUE, and a null kod with a non-null kodPlatnika gives
		// FALSE.
		return (kod == null ? kodPlatnika == null : kod.equals(kodPlatnika)) ? Boolean.valueOf(true) : Boolean
				.valueOf(false);
	}

	@Override
	public String getParamF() {
		return paramF;
	}

	public String getBlokadaParamF() {
		return blokadaParamF;
	}

	public String getTelGsm() {
		return telGsm;
	}

	public void setTelGsm(String telGsm) {
		this.telGsm = telGsm;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getKodEan() {
		return kodEan;
	}
	public void setKodEan(String kodEan) {
		this.kodEan = kodEan;
	}
	
	public String getTelefony() {
		return telefony;
	}

	public void setTelefony(String telefony) {
		this.telefony = telefony;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public Integer getOdbRodzajeKod() {
		return odbRodzajeKod;
	}

	public void setOdbRodzajeKod(Integer odbRodzajeKod) {
		this.odbRodzajeKod = odbRodzajeKod;
	}

	public String getObcy() {
		return obcy;
	}

	public void setObcy(String obcy) {
		this.obcy = obcy;
	}

	public Integer getPdzPoOdz() {
		return pdzPoOdz;
	}

	public void setPdzPoOdz(Integer pdzPoOdz) {
		this.pdzPoOdz = pdzPoOdz;
	}

	public String getUstPozGps() {
		return ustPozGps;
	}

	public void setUstPozGps(String ustPozGps) {
		this.ustPozGps = ustPozGps;
	}

	public String getUzupReal() {
		return uzupReal;
	}

	public void setUzupReal(String uzupReal) {
		this.uzupReal = uzupReal;
	}
	
	public String getPhJestGlowny() {
		return phJestGlowny;
	}

	public void setPhJestGlowny(String phJestGlowny) {
		this.phJestGlowny = phJestGlowny;
	}

	public String getPhGlowni() {
		return phGlowni;
	}

	public void setPhGlowni(String phGlowni) {
		this.phGlowni = phGlowni;
	}

	public void setParamF(String paramF) {
		this.paramF = paramF;
	}

	public void setSkrot(String skrot) {
		this.skrot = skrot;
	}

	public void setAdresMiasto(String adresMiasto) {
		this.adresMiasto = adresMiasto;
	}

	public void setAdresKod(String adresKod) {
		this.adresKod = adresKod;
	}

	public void setAdresUlica(String adresUlica) {
		this.adresUlica = adresUlica;
	}

	/**
	 * Maps the flag string to display text: null stays null, "1" gives "TAK", "0" gives "NIE", and
	 * any other value, including "", gives an empty string.
	 */
	public String getUzupRealTakNie() {
		return uzupReal == null
				? null 
				: ("1".equals(uzupReal)
						? "TAK" 
						: ("0".equals(uzupReal) ? "NIE" : ""));
	}
	
	/**
	 * Metoda tworzy obiekt KLIENT sluzacy do obslugi klienta "Dowolnego"
	 * 
	 * @return Klient o kodzie KLIENT_DOWOLNY_KOD
	 */
	public static Klient getKlientDowolny() {
		// The placeholder is recognised only by kod KLIENT_DOWOLNY_KOD and skrot
		// KLIENT_DOWOLNY_SKROT; every other constructor argument is null. getLimitDoWykorzystania
		// and the getKodNazwaMakroregionu and getKodNazwaSieci methods throw NullPointerException on this object.
		return new Klient(null, // id
				KLIENT_DOWOLNY_KOD, // kod
				null, // nazwa
				KLIENT_DOWOLNY_SKROT, // skrot
				null, // nip
				null, // adresMiasto
				null, // adresKod
				null, // adresUlica
				null, // kodKlientaWFirmie
				null, // kodOddzialu
				null, // nazwaOddzialu
				null, // kodMakroregionu
				null, // nazwaMakroregionu
				null, // kodPlatnika
				null, // kodPlatnikaWFirmie
				null, // nazwaPlatnika
				null, // kodSieci
				null, // nazwaSieci
				null,
				null, null,
				null, // zablokowany
				null, // limit
				null, // limitWykorzystany
				null, // kwotaBlokujaca
				null, null, null, null, null,
				null, null, null, null, null,
				null, null, null, null, null);
	}

	/**
	 * Compares only kod, ignoring every other field, so two clients with different data but the
	 * same code match here while equals would not.
	 */
	@Override
	public boolean isKlientOTymSamymKodzie(KlientInterface k) {
		boolean res = false;
		// A null argument or a null own kod always yields false; if only k's code is null,
		// Integer.equals(null) also yields false.
		if (k != null && this.kod != null) {
			res = this.getKod().equals(k.getKod());
		}
		return res;
	}

	/**
	 * Two clients are equal only when every instance field matches, null matching null; this
	 * includes the mutable fields, wTrasowce and both offer dates, so setters change the outcome.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class comparison means a subclass instance is never equal to a plain Klient, even
		// with identical fields.
		if (getClass() != obj.getClass()) {
			return false;
		}
		Klient other = (Klient) obj;
		// Each block below follows the same pattern: a null field requires the other's field to be
		// null, otherwise the values must be equal by equals.
		if (adresKod == null) {
			if (other.adresKod != null) {
				return false;
			}
		} else if (!adresKod.equals(other.adresKod)) {
			return false;
		}
		if (adresMiasto == null) {
			if (other.adresMiasto != null) {
				return false;
			}
		} else if (!adresMiasto.equals(other.adresMiasto)) {
			return false;
		}
		if (adresUlica == null) {
			if (other.adresUlica != null) {
				return false;
			}
		} else if (!adresUlica.equals(other.adresUlica)) {
			return false;
		}
		if (blokadaParamF == null) {
			if (other.blokadaParamF != null) {
				return false;
			}
		} else if (!blokadaParamF.equals(other.blokadaParamF)) {
			return false;
		}
		// Date.equals compares the millisecond value, so two offer dates a millisecond apart make
		// the clients unequal.
		if (dataOfertyLokalnej == null) {
			if (other.dataOfertyLokalnej != null) {
				return false;
			}
		} else if (!dataOfertyLokalnej.equals(other.dataOfertyLokalnej)) {
			return false;
		}
		if (dataOfertySerwer == null) {
			if (other.dataOfertySerwer != null) {
				return false;
			}
		} else if (!dataOfertySerwer.equals(other.dataOfertySerwer)) {
			return false;
		}
		if (email == null) {
			if (other.email != null) {
				return false;
			}
		} else if (!email.equals(other.email)) {
			return false;
		}
		if (fax == null) {
			if (other.fax != null) {
				return false;
			}
		} else if (!fax.equals(other.fax)) {
			return false;
		}
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		if (kod == null) {
			if (other.kod != null) {
				return false;
			}
		} else if (!kod.equals(other.kod)) {
			return false;
		}
		if (kodEan == null) {
			if (other.kodEan != null) {
				return false;
			}
		} else if (!kodEan.equals(other.kodEan)) {
			return false;
		}
		if (kodKlientaWFirmie == null) {
			if (other.kodKlientaWFirmie != null) {
				return false;
			}
		} else if (!kodKlientaWFirmie.equals(other.kodKlientaWFirmie)) {
			return false;
		}
		if (kodMakroregionu == null) {
			if (other.kodMakroregionu != null) {
				return false;
			}
		} else if (!kodMakroregionu.equals(other.kodMakroregionu)) {
			return false;
		}
		if (kodOddzialu == null) {
			if (other.kodOddzialu != null) {
				return false;
			}
		} else if (!kodOddzialu.equals(other.kodOddzialu)) {
			return false;
		}
		if (kodPlatnika == null) {
			if (other.kodPlatnika != null) {
				return false;
			}
		} else if (!kodPlatnika.equals(other.kodPlatnika)) {
			return false;
		}
		if (kodPlatnikaWFirmie == null) {
			if (other.kodPlatnikaWFirmie != null) {
				return false;
			}
		} else if (!kodPlatnikaWFirmie.equals(other.kodPlatnikaWFirmie)) {
			return false;
		}
		if (kodSieci == null) {
			if (other.kodSieci != null) {
				return false;
			}
		} else if (!kodSieci.equals(other.kodSieci)) {
			return false;
		}
		if (kwotaBlokujaca == null) {
			if (other.kwotaBlokujaca != null) {
				return false;
			}
		} else if (!kwotaBlokujaca.equals(other.kwotaBlokujaca)) {
			return false;
		}
		// Double.equals compares exact bit patterns, so 0.0 and -0.0 differ here and NaN equals
		// NaN.
		if (limit == null) {
			if (other.limit != null) {
				return false;
			}
		} else if (!limit.equals(other.limit)) {
			return false;
		}
		if (limitWykorzystany == null) {
			if (other.limitWykorzystany != null) {
				return false;
			}
		} else if (!limitWykorzystany.equals(other.limitWykorzystany)) {
			return false;
		}
		if (nazwa == null) {
			if (other.nazwa != null) {
				return false;
			}
		} else if (!nazwa.equals(other.nazwa)) {
			return false;
		}
		if (nazwaMakroregionu == null) {
			if (other.nazwaMakroregionu != null) {
				return false;
			}
		} else if (!nazwaMakroregionu.equals(other.nazwaMakroregionu)) {
			return false;
		}
		if (nazwaOddzialu == null) {
			if (other.nazwaOddzialu != null) {
				return false;
			}
		} else if (!nazwaOddzialu.equals(other.nazwaOddzialu)) {
			return false;
		}
		if (nazwaPlatnika == null) {
			if (other.nazwaPlatnika != null) {
				return false;
			}
		} else if (!nazwaPlatnika.equals(other.nazwaPlatnika)) {
			return false;
		}
		if (nazwaSieci == null) {
			if (other.nazwaSieci != null) {
				return false;
			}
		} else if (!nazwaSieci.equals(other.nazwaSieci)) {
			return false;
		}
		if (nip == null) {
			if (other.nip != null) {
				return false;
			}
		} else if (!nip.equals(other.nip)) {
			return false;
		}
		if (obcy == null) {
			if (other.obcy != null) {
				return false;
			}
		} else if (!obcy.equals(other.obcy)) {
			return false;
		}
		if (odbRodzajeKod == null) {
			if (other.odbRodzajeKod != null) {
				return false;
			}
		} else if (!odbRodzajeKod.equals(other.odbRodzajeKod)) {
			return false;
		}
		if (opis == null) {
			if (other.opis != null) {
				return false;
			}
		} else if (!opis.equals(other.opis)) {
			return false;
		}
		if (paramF == null) {
			if (other.paramF != null) {
				return false;
			}
		} else if (!paramF.equals(other.paramF)) {
			return false;
		}
		if (pdzPoOdz == null) {
			if (other.pdzPoOdz != null) {
				return false;
			}
		} else if (!pdzPoOdz.equals(other.pdzPoOdz)) {
			return false;
		}
		if (phGlowni == null) {
			if (other.phGlowni != null) {
				return false;
			}
		} else if (!phGlowni.equals(other.phGlowni)) {
			return false;
		}
		if (phJestGlowny == null) {
			if (other.phJestGlowny != null) {
				return false;
			}
		} else if (!phJestGlowny.equals(other.phJestGlowny)) {
			return false;
		}
		if (skrot == null) {
			if (other.skrot != null) {
				return false;
			}
		} else if (!skrot.equals(other.skrot)) {
		 	return false;
		}
		if (sposobPlatnosci == null) {
			if (other.sposobPlatnosci != null) {
				return false;
			}
		} else if (!sposobPlatnosci.equals(other.sposobPlatnosci)) {
			return false;
		}
		if (sposobPlatnosciDni == null) {
			if (other.sposobPlatnosciDni != null) {
				return false;
			}
		} else if (!sposobPlatnosciDni.equals(other.sposobPlatnosciDni)) {
			return false;
		}
		if (sposobTransportu == null) {
			if (other.sposobTransportu != null) {
				return false;
			}
		} else if (!sposobTransportu.equals(other.sposobTransportu)) {
			return false;
		}
		if (telGsm == null) {
			if (other.telGsm != null) {
				return false;
			}
		} else if (!telGsm.equals(other.telGsm)) {
			return false;
		}
		if (telefony == null) {
			if (other.telefony != null) {
				return false;
			}
		} else if (!telefony.equals(other.telefony)) {
			return false;
		}
		if (ustPozGps == null) {
			if (other.ustPozGps != null) {
				return false;
			}
		} else if (!ustPozGps.equals(other.ustPozGps)) {
			return false;
		}
		if (uzupReal == null) {
			if (other.uzupReal != null) {
				return false;
			}
		} else if (!uzupReal.equals(other.uzupReal)) {
			return false;
		}
		// wTrasowce has no constructor argument, so two otherwise identical clients differ here if
		// only one has had setWTrasowce called.
		if (wTrasowce == null) {
			if (other.wTrasowce != null) {
				return false;
			}
		} else if (!wTrasowce.equals(other.wTrasowce)) {
			return false;
		}
		if (zablokowany == null) {
			if (other.zablokowany != null) {
				return false;
			}
		} else if (!zablokowany.equals(other.zablokowany)) {
			return false;
		}
		return true;
	}

	/**
	 * Built only from final fields that equals also compares, so equal clients share a hash code.
	 */
	@Override
	public int hashCode() {
		// A client changed through any setter keeps the same hash, because none of these five
		// fields has a setter.
		return Arrays.hashCode(new Object[] { id, kod, nazwa, nip, kodKlientaWFirmie });
	}

	/**
	 * Test klienta pod kątem obcości
	 * @return		<b>TRUE</b> gdy klient obcy 
	 */
	@Override
	public boolean isObcy() {
		// Only the exact string "1" counts as true; null, "0" and any other value give false.
		return "1".equals(obcy);
	}

	@Override
	public String toString() {
		// Prints every instance field by name; a new field must be added both to the format string
		// and to the argument list in the same position, or the labels and values will shift.
		return String
				.format("Klient [id=%s, kod=%s, nazwa=%s, skrot=%s, nip=%s, adresMiasto=%s, adresKod=%s, adresUlica=%s, wTrasowce=%s, zablokowany=%s, limit=%s, limitWykorzystany=%s, kwotaBlokujaca=%s, kodKlientaWFirmie=%s, kodOddzialu=%s, nazwaOddzialu=%s, kodMakroregionu=%s, nazwaMakroregionu=%s, kodPlatnika=%s, kodPlatnikaWFirmie=%s, nazwaPlatnika=%s, kodSieci=%s, nazwaSieci=%s, sposobPlatnosci=%s, sposobTransportu=%s, sposobPlatnosciDni=%s, dataOfertyLokalnej=%s, dataOfertySerwer=%s, paramF=%s, blokadaParamF=%s, telGsm=%s, fax=%s, kodEan=%s, telefony=%s, email=%s, opis=%s, odbRodzajeKod=%s, obcy=%s, pdzPoOdz=%s, ustPozGps=%s, uzupReal=%s, phJestGlowny=%s, phGlowni=%s]",
						id, kod, nazwa, skrot, nip, adresMiasto, adresKod,
						adresUlica, wTrasowce, zablokowany, limit,
						limitWykorzystany, kwotaBlokujaca, kodKlientaWFirmie,
						kodOddzialu, nazwaOddzialu, kodMakroregionu,
						nazwaMakroregionu, kodPlatnika, kodPlatnikaWFirmie,
						nazwaPlatnika, kodSieci, nazwaSieci, sposobPlatnosci,
						sposobTransportu, sposobPlatnosciDni,
						dataOfertyLokalnej, dataOfertySerwer, paramF,
						blokadaParamF, telGsm, fax, kodEan, telefony, email,
						opis, odbRodzajeKod, obcy, pdzPoOdz, ustPozGps,
						uzupReal, phJestGlowny, phGlowni);
	}

}
