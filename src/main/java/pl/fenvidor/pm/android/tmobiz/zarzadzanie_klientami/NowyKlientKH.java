/*
 * Holds one customer record as a plain serializable bean with 38 private fields, each read and
 * written only through its getter and setter. A public static column-name string exists for each
 * field, and a 38-argument constructor fills every field in one call. All numeric and date fields
 * use boxed or reference types, so the no-argument constructor leaves everything null until
 * setters run. Only handlujeAlkoholem gets extra boolean helpers, which map true and false onto
 * the stored 1 and 0. toString prints a short subset of the fields.
 */
package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami;

import java.io.Serializable;
import java.util.Date;

/**
 * Klasa reprezentująca obiekt NowyKlient dla potrzeb aplikacji
 */
public class NowyKlientKH implements Serializable {
	/**
	 * wersja obiektu Serializable
	 */
	private static final long serialVersionUID = 502916297215199847L;
	
	// właściwości do wykorzystywania w instrukcji SQL:
	public static String idDBColumn = "id";
	/**
	 * There are 38 column-name constants, one per instance field, and the names below are spelled
	 * exactly as the strings must match. Most use snake_case, but przynalDoSieci and kodPlatnika
	 * are camelCase and nazwa_KH mixes cases. These fields are static and not final, so any
	 * assignment to one changes it for every reader in the process.
	 */
	public static String przynalDoSieciDBColumn = "przynalDoSieci";
	public static String kodLokDBColumn = "kod_lok";
	public static String kodGlobDBColumn = "kod_glob";
	public static String doWyslaniaDBColumn = "do_wyslania";
	public static String dataWystLokDBColumn = "data_wyst_lok";
	public static String dataOstModyfikacjiDBColumn = "data_ost_modyfikacji";
	public static String kodKHEsoftDBColumn = "kod_kh_esoft";
	public static String nazwaKHDBColumn = "nazwa_KH";
	public static String nipDBColumn = "nip";
	public static String wlascicielImieDBColumn = "wlasciciel_imie";
	public static String wlascicielNazwiskoDBColumn = "wlasciciel_nazwisko";
	public static String kodPlatnikaDBColumn = "kodPlatnika";	
	public static String emailDBColumn = "email";	
	public static String telefonDBColumn = "telefon";		
	public static String adresKodDBColumn = "adres_kod";	
	public static String adresMiastoDBColumn = "adres_miasto";	
	public static String adresUlicaDBColumn = "adres_ulica";	
	public static String osobaZamImieDBColumn = "osoba_zam_imie";	
	public static String osobaZamNazwiskoDBColumn = "osoba_zam_nazwisko";	
	public static String rodzajDzialalnosciOpcjaDBColumn = "rodzaj_dzialalnosci_opcja";	
	public static String rodzajDzialalnosciOpisDBColumn = "rodzaj_dzialalnosci_opis";	
	public static String iloscKasDBColumn = "ilosc_kas";	
	public static String szacPowierzchniaDBColumn = "szac_powierzchnia";	
	public static String kanalZaopatrzDBColumn = "kanal_zaopatrz";	
	public static String szacObrotDBColumn = "szac_obrot";	
	public static String handlujeAlkoholemDBColumn = "handluje_alkoholem";	
	public static String handlujeNabialemDBColumn = "handluje_nabialem";	
	public static String najwieksiDostawcyOpisDBColumn = "najwieksi_dostawcy_opis";	
	public static String planowaneDzialaniaDBColumn = "planowane_dzialania";	
	public static String czestoscZakupowNabialDBColumn = "czestosc_zakupow_nabial";	
	public static String czestoscZakupowSuchyDBColumn = "czestosc_zakupow_suchy";	
	public static String otoczenieBiznesoweDBColumn = "otoczenie_biznesowe";	
	public static String uwagiOgolneDBColumn = "uwagi_ogolne";	
	public static String synchStatusDBColumn = "synch_status";	
	public static String synchDataDBColumn = "synch_data";
	public static String synchOpisDBColumn = "synch_opis";		
	public static String synchTypDBColumn = "synch_typ";		
		

	// ----- właściwości ---------------------------
	
	private Integer id;
	/**
	 * Every field uses a wrapper or reference type, so null means "not set" and is never replaced
	 * by a default. A record built with the no-argument constructor has null in all 38 fields.
	 */
	private String przynalDoSieci;
	private Integer kodLok;
	private Integer kodGlob;
	private Integer doWyslania;
	/**
	 * These two fields keep Date objects, while synchData further down is a String, so the two
	 * kinds of timestamp are handled differently by callers.
	 */
	private Date dataWystLok;
	private Date dataOstModyfikacji;
	private String kodKHEsoft;	
	private  String nazwaKH;
	private String nip;
	private String wlascicielImie;
	private String wlascicielNazwisko;
	private String kodPlatnika;
	private  String email;
	private  String telefon;
	private  String adresKod;
	private  String adresMiasto;
	private  String adresUlica;
	private String osobaZamImie;
	private String osobaZamNazwisko;
	private Integer rodzajDzialalnosciOpcja;
	private String rodzajDzialalnosciOpis;

	/**
	 * The Integer fields here hold codes or counts without any range check, so any value,
	 * including negatives or null, is stored as given.
	 */
	private Integer iloscKas;
	private String szacPowierzchnia;
	private Integer kanalZaopatrz;
	private String szacObrot;
	private Integer handlujeAlkoholem;
	private Integer handlujeNabialem;
	private String najwieksiDostawcyOpis;
	private String planowaneDzialania;
	private Integer czestoscZakupowNabial;
	private Integer czestoscZakupowSuchy;
	private String otoczenieBiznesowe;
	private String uwagiOgolne;
	/**
	 * All four synch fields are plain Strings, including synchData, which is not parsed or checked
	 * in this class.
	 */
	private String synchStatus;
	private String synchData;
	private String synchOpis;
	private String synchTyp;
	
	
	// --------------------------------------------------------------
	// redefinicja metody toString() dla klasy NowyKlientKH
	// --------------------------------------------------------------
	@Override
	public String toString() {
		// The output starts with a fixed header line and then prints only nazwaKH, wlascicielImie,
		// the address, nip, kanalZaopatrz, handlujeNabialem, handlujeAlkoholem and
		// rodzajDzialalnosciOpcja, each on its own line ending in a newline. The other fields
		// never appear, so two records that differ only there print the same text.
		String wynik = "NowyKlient KH toString(): \n";
		wynik += "nazwaKH: " + this.nazwaKH + "\n";
		wynik += "wlascicielImie: " + this.wlascicielImie + "\n";
		// String concatenation turns null into the text "null". With all three address fields
		// null, this line becomes "adres: null null ul.null".
		wynik += "adres: " + this.adresKod + " " + this.adresMiasto 
				 		+ " ul." + this.adresUlica + "\n";
		wynik += "nip: " + this.nip + "\n";
		wynik += "kanalZaopatrz: " + this.kanalZaopatrz + "\n";
		wynik += "handlujeNabialem: " + this.handlujeNabialem + "\n";
		wynik += "handlujeAlkoholem: " + this.handlujeAlkoholem + "\n";
		// The label printed here is rodzajDzialanosci, but the value is the
		// rodzajDzialalnosciOpcja field.
		wynik += "rodzajDzialanosci: " +  this.rodzajDzialalnosciOpcja + "\n";
		return 	wynik;	 	  
	}
	
	// ----- konstruktory -----------------------------------------------
	
	/**
	 * konstruktor bezargumentowy ...
	 */
	public NowyKlientKH() {
		
	}

	/**
	 * konstruktor z argumentami ...
	 */	
	
		public NowyKlientKH(
		Integer id,
		String przynalDoSieci,
		Integer kodLok,
		Integer kodGlob, 
		Integer doWyslania,
		Date dataWystLok,
		Date dataOstModyfikacji,
		String kodKHEsoft,		
		String nazwaKH,
		String nip,
		String wlascicielImie,
		String wlascicielNazwisko,
		String kodPlatnika,
		String email,
		String telefon,
		String adresKod,
		String adresMiasto,
		String adresUlica,
		String osobaZamImie,
		String osobaZamNazwisko,
		Integer rodzajDzialalnosciOpcji,
		String rodzajDzialalnosciOpis,
		Integer iloscKas,
		String szacPowierzchnia,
		Integer kanalZaopatrz,
		String szacObrot,
		Integer handlujeAlkoholem,
		Integer handlujeNabialem,
		String najwieksiDostawcyOpis,
		String planowaneDzialania,
		Integer czestoscZakupowNabial,
		Integer czestoscZakupowSuchy,
		String otoczenieBiznesowe,
		String uwagiOgolne,
		String synchStatus,
		String synchData,
		String synchOpis,
		String synchTyp){
		// Arguments are taken purely by position, in the same order as the column constants. Many
		// neighbouring parameters share a type, for example the run of Strings from kodKHEsoft to
		// osobaZamNazwisko, so swapping two of them still compiles and silently stores values in
		// the wrong fields.
		this.id = id;
		this.przynalDoSieci = przynalDoSieci;
		this.kodLok = kodLok;
		this.kodGlob = kodGlob;
		this.doWyslania = doWyslania;
		// Only the Date references are stored here, so if a caller later changes the same Date
		// object, this record shows the change.
		this.dataWystLok = dataWystLok;
		this.dataOstModyfikacji = dataOstModyfikacji;
		this.kodKHEsoft = kodKHEsoft;
		this.nazwaKH = nazwaKH;
		this.nip = nip;
		this.wlascicielImie = wlascicielImie;
		this.wlascicielNazwisko = wlascicielNazwisko;
		this.kodPlatnika = kodPlatnika;
		this.email = email;
		this.telefon = telefon;
		this.adresKod = adresKod;
		this.adresMiasto = adresMiasto;
		this.adresUlica = adresUlica;
		this.osobaZamImie = osobaZamImie;
		this.osobaZamNazwisko = osobaZamNazwisko;
		// The parameter is named rodzajDzialalnosciOpcji but it is stored in the field
		// rodzajDzialalnosciOpcja. The getter and setter further down also use the Opcji spelling.
		this.rodzajDzialalnosciOpcja = rodzajDzialalnosciOpcji;
		this.rodzajDzialalnosciOpis = rodzajDzialalnosciOpis;
		this.iloscKas = iloscKas;
		this.szacPowierzchnia = szacPowierzchnia;
		this.kanalZaopatrz = kanalZaopatrz;
		this.szacObrot = szacObrot;
		this.handlujeAlkoholem = handlujeAlkoholem;
		this.handlujeNabialem = handlujeNabialem;
		this.najwieksiDostawcyOpis = najwieksiDostawcyOpis;
		this.planowaneDzialania = planowaneDzialania;
		this.czestoscZakupowNabial = czestoscZakupowNabial;
		this.czestoscZakupowSuchy = czestoscZakupowSuchy;
		this.otoczenieBiznesowe = otoczenieBiznesowe;
		this.uwagiOgolne = uwagiOgolne;
		this.synchStatus = synchStatus;
		this.synchData = synchData;
		this.synchOpis = synchOpis;
		this.synchTyp = synchTyp;
		
	}

	
	
	
	

		

	// ----------------------------------------------------------------------
	//	Gettery i settery dla właściwości klasy NowyKlient
	// ----------------------------------------------------------------------
	
	
	public Integer getId() {
		// These accessors only read or assign the field. No setter checks or trims its argument,
		// so null, empty strings and out-of-range numbers are all accepted.
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPrzynalDoSieci() {
		return przynalDoSieci;
	}

	public void setPrzynalDoSieci(String przynalDoSieci) {
		this.przynalDoSieci = przynalDoSieci;
	}

	public Integer getKodLok() {
		return kodLok;
	}

	public void setKodLok(Integer kodLok) {
		this.kodLok = kodLok;
	}
	
	public Integer getKodGlob() {
		return kodGlob;
	}

	public void setKodGlob(Integer kodGlob) {
		this.kodGlob = kodGlob;
	}
	
	public Integer getDoWyslania() {
		return doWyslania;
	}

	public void setDoWyslania(Integer doWyslania) {
		this.doWyslania = doWyslania;
	}
	
	public Date getDataWystLok() {
		return dataWystLok;
	}

	public void setDataWystLok(Date dataWystLok) {
		// Like the constructor, this setter keeps the caller's Date reference itself rather than a
		// copy.
		this.dataWystLok = dataWystLok;
	}

	public Date getDataOstModyfikacji() {
		return dataOstModyfikacji;
	}

	public void setDataOstModyfikacji(Date dataOstModyfikacji) {
		this.dataOstModyfikacji = dataOstModyfikacji;
	}

	public String getKodKHEsoft() {
		return kodKHEsoft;
	}
	
	public void setKodKHEsoft(String kodKHEsoft) {
		this.kodKHEsoft = kodKHEsoft;
	}	

	public String getNazwaKH() {
		return nazwaKH;
	}

	public void setNazwaKH(String nazwaKH) {
		this.nazwaKH = nazwaKH;
	}

	public String getNip() {
		return nip;
	}

	public void setNip(String nip) {
		this.nip = nip;
	}
	
	public String getWlascicielImie() {
		return wlascicielImie;
	}

	public void setWlascicielImie(String wlascicielImie) {
		this.wlascicielImie = wlascicielImie;
	}

	public String getWlascicielNazwisko() {
		return wlascicielNazwisko;
	}

	public void setWlascicielNazwisko(String wlascicielNazwisko) {
		this.wlascicielNazwisko = wlascicielNazwisko;
	}
	
	public String getKodPlatnika() {		
		return kodPlatnika;
	}

	public void setKodPlatnika(String kodPlatnika) {
		this.kodPlatnika = kodPlatnika;
	}	

	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelefon() {
		return telefon;
	}
	
	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}	

	public String getAdresKod() {
		return adresKod;
	}
	
	public void setAdresKod(String adresKod) {
		this.adresKod = adresKod;
	}

	public String getAdresMiasto() {
		return adresMiasto;
	}
	
	public void setAdresMiasto(String adresMiasto) {
		this.adresMiasto = adresMiasto;
	}

	public String getAdresUlica() {
		return adresUlica;
	}
	
	public void setAdresUlica(String adresUlica) {
		this.adresUlica = adresUlica;
	}

	public String getOsobaZamImie() {
		return osobaZamImie;
	}

	public void setOsobaZamImie(String osobaZamImie) {
		this.osobaZamImie = osobaZamImie;
	}

	public String getOsobaZamNazwisko() {
		return osobaZamNazwisko;
	}

	public void setOsobaZamNazwisko(String osobaZamNazwisko) {
		this.osobaZamNazwisko = osobaZamNazwisko;
	}


	/**
	 * The accessor name ends in Opcji while the field ends in Opcja. Callers and any
	 * reflection-based mapping must use the method name exactly as written here.
	 */
	public Integer getRodzajDzialalnosciOpcji() {
		return rodzajDzialalnosciOpcja;
	}
	
	public void setRodzajDzialalnosciOpcji(Integer rodzajDzialalnosciOpcji) {
		this.rodzajDzialalnosciOpcja = rodzajDzialalnosciOpcji;
	}
	
	public String getRodzajDzialalnosciOpis() {
		return rodzajDzialalnosciOpis;
	}

	public void setRodzajDzialalnosciOpis(String rodzajDzialalnosciOpis) {
		this.rodzajDzialalnosciOpis = rodzajDzialalnosciOpis;
	}

	public Integer getIloscKas() {
		return iloscKas;
	}

	public void setIloscKas(Integer iloscKas) {
		this.iloscKas = iloscKas;
	}
	
	public String getSzacPowierzchnia() {
		return szacPowierzchnia;
	}

	public void setSzacPowierzchnia(String szacPowierzchnia) {
		this.szacPowierzchnia = szacPowierzchnia;
	}	
	
	public Integer getKanalZaopatrz() {
		return kanalZaopatrz;
	}

	public void setKanalZaopatrz(Integer kanalZaopatrz) {
		this.kanalZaopatrz = kanalZaopatrz;
	}

	public String getSzacObrot() {
		return szacObrot;
	}

	public void setSzacObrot(String szacObrot) {
		this.szacObrot = szacObrot;
	}

	public Integer getHandlujeAlkoholem() {
		return handlujeAlkoholem;
	}

	public void setHandlujeAlkoholem(Integer handlujeAlkoholem) {
		this.handlujeAlkoholem = handlujeAlkoholem;
	}
//  public boolean isHandlujeAlkoholemBool(): gdy handlujeAlkoholem==1 metoda zwraca true, a w przeciwnym
//	przypadku zwraca false. 	
   public boolean isHandlujeAlkoholemBool() {
		// The null check comes first because comparing a null Integer with 1 would unbox it and
		// throw NullPointerException. If the field is null, the result is false. If it is 1, the
		// result is true. Any other value, such as 0 or 2, also gives false.
		return handlujeAlkoholem != null && handlujeAlkoholem == 1; 
	}

    //	public void setHandlujeAlkoholemBool(boolean): ustawienie wartości
	// 'handlujeAlkoholem'
	// 	pomocniczej metody dla przekazania wartości logicznej właściwości 
	public void setHandlujeAlkoholemBool(boolean handlujeAlkoholemBool) {
		// After this call the field is never null: true stores 1 and false stores 0. A round trip
		// through this setter and isHandlujeAlkoholemBool returns the boolean that was passed in,
		// but any earlier value other than 0 or 1 is overwritten.
		handlujeAlkoholem = handlujeAlkoholemBool?1:0;
	} 
	
	/**
	 * handlujeNabialem has no boolean helpers, so callers must interpret its Integer value
	 * themselves, null included.
	 */
	public Integer getHandlujeNabialem() {
		return handlujeNabialem;
	}

	public void setHandlujeNabialem(Integer handlujeNabialem) {
		this.handlujeNabialem = handlujeNabialem;
	}
	
	public String getNajwieksiDostawcyOpis() {
		return najwieksiDostawcyOpis;
	}

	public void setNajwieksiDostawcyOpis(String najwieksiDostawcyOpis) {
		this.najwieksiDostawcyOpis = najwieksiDostawcyOpis;
	}

	public String getPlanowaneDzialania() {
		return planowaneDzialania;
	}

	public void setPlanowaneDzialania(String planowaneDzialania) {
		this.planowaneDzialania = planowaneDzialania;
	}
	
	public Integer getCzestoscZakupowNabial() {
		return czestoscZakupowNabial;
	}
	
	public void setCzestoscZakupowNabial(Integer czestoscZakupowNabial) {
		this.czestoscZakupowNabial = czestoscZakupowNabial;
	}

	public Integer getCzestoscZakupowSuchy() {
		return czestoscZakupowSuchy;
	}
	
	public void setCzestoscZakupowSuchy(Integer czestoscZakupowSuchy) {
		this.czestoscZakupowSuchy = czestoscZakupowSuchy;
	}
	
	public String getOtoczenieBiznesowe() {
		return otoczenieBiznesowe;
	}

	public void setOtoczenieBiznesowe(String otoczenieBiznesowe) {
		this.otoczenieBiznesowe = otoczenieBiznesowe;
	}

	public String getUwagiOgolne() {
		return uwagiOgolne;
	}

	public void setUwagiOgolne(String uwagiOgolne) {
		this.uwagiOgolne = uwagiOgolne;
	}

	public String getSynchStatus() {
		return synchStatus;
	}

	public void setSynchStatus(String synchStatus) {
		this.synchStatus = synchStatus;
	}

	/**
	 * The getter and setter are spelled Sych, while the field and its column constant use synch.
	 * Code looking up the accessors by name must use the Sych form.
	 */
	public String getSychData() {
		return synchData;
	}

	public void setSychData(String sychData) {
		this.synchData = sychData;
	}

	public String getSynchOpis() {
		return synchOpis;
	}

	public void setSynchOpis(String synchOpis) {
		this.synchOpis = synchOpis;
	}

	public String getSynchTyp() {
		return synchTyp;
	}

	/**
	 * Like every other setter, this one stores the string unchanged, including null or an empty
	 * value.
	 */
	public void setSynchTyp(String synchTyp) {
		this.synchTyp = synchTyp;
	}
	
}
