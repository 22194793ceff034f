package pl.fenvidor.pm.android.tmobiz.promocje;

import java.io.Serializable;

/**
 * Klasa przechowująca dane dotyczyce promocji.
 * 
 */
public class Promocja implements Serializable {

	/**
	 * Immutable: all fields are final and set once in the constructor. The fixed serialVersionUID
	 * lets serialized copies be read back while the field set stays compatible.
	 */
	private static final long serialVersionUID = -6205786992447688718L;
	private final int kod;
	private final String zewnKod;
	private final int dostawcyKodPlat;
	private final int promoTypyKod;
	private final String promoTypyNazwa;
	private final String nazwa;
	private final String opis;
	private final String jmWart;
	/**
	 * Boxed Double, so it may be null. Unboxing a null into a double throws.
	 */
	private final Double minWart;
	private final boolean moznaEdtPropIl;
	/**
	 * Dates are kept as text exactly as given, and no parsing happens here.
	 */
	private final String dataOd;
	private final String dataDo;
	private final boolean aktywna;
	private final int priorytet;
	private final boolean powtarzalna;
	/**
	 * Boxed Double, so it may be null, like minWart.
	 */
	private final Double minIl;
	private final String jmIl;
	private final String wartIlZal;

	/**
	 * konstruktor obiektu promocji
	 * 
	 * @param kod
	 * @param zewnKod
	 * @param dostawcyKodPlat
	 * @param promoTypyKod
	 * @param promoTypyNazwa
	 * @param nazwa
	 * @param opis
	 * @param jmWart
	 * @param minWart
	 * @param moznaEdtPropIl
	 * @param dataOd
	 * @param dataDo
	 * @param aktywna
	 * @param priorytet
	 * @param powtarzalna
	 * @param minIl
	 * @param jmIl
	 * @param wartIlZal
	 */
	public Promocja(int kod, String zewnKod, int dostawcyKodPlat,
			int promoTypyKod, String promoTypyNazwa, String nazwa, String opis,
			String jmWart, Double minWart, boolean moznaEdtPropIl,
			String dataOd, String dataDo, boolean aktywna, int priorytet,
			boolean powtarzalna, Double minIl, String jmIl, String wartIlZal) {
		// Arguments are stored as given, without checks. Callers must keep the parameter order
		// exactly, since neighbours share types, for example dataOd and dataDo, both String, or
		// aktywna and the other booleans.
		this.kod = kod;
		this.zewnKod = zewnKod;
		this.dostawcyKodPlat = dostawcyKodPlat;
		this.promoTypyKod = promoTypyKod;
		this.promoTypyNazwa = promoTypyNazwa;
		this.nazwa = nazwa;
		this.opis = opis;
		this.jmWart = jmWart;
		this.minWart = minWart;
		this.moznaEdtPropIl = moznaEdtPropIl;
		this.dataOd = dataOd;
		this.dataDo = dataDo;
		this.aktywna = aktywna;
		this.priorytet = priorytet;
		this.powtarzalna = powtarzalna;
		this.minIl = minIl;
		this.jmIl = jmIl;
		this.wartIlZal = wartIlZal;
	}

	/**
	 * metoda zwraca kod promocji
	 * 
	 * @return int
	 */
	public int getKod() {
		return kod;
	}

	/**
	 * metoda zwraca zewnetrzny kod promocji
	 * 
	 * @return String
	 */
	public String getZewnKod() {
		return zewnKod;
	}

	/**
	 * metoda zwraca kod dostawcy platnosci
	 * 
	 * @return int
	 */
	public int getDostawcyKodPlat() {
		return dostawcyKodPlat;
	}

	/**
	 * metoda zwraca kod typu promocji
	 * 
	 * @return int
	 */
	public int getPromoTypyKod() {
		return promoTypyKod;
	}

	/**
	 * metoda zwraca nazwe typu promocji
	 * 
	 * @return String
	 */
	public String getPromoTypyNazwa() {
		return promoTypyNazwa;
	}

	/**
	 * metoda zwraca nazwa promocji
	 * 
	 * @return String
	 */
	public String getNazwa() {
		return nazwa;
	}

	/**
	 * metoda zwraca nazwe promocji oraz jej zewnetrzny kod w nawiasie()
	 * 
	 * @return String
	 */
	public String getNazwaIZewnKod() {
		// Example: nazwa "Lato" and zewnKod "P12" give "Lato (P12)". A null zewnKod gives "Lato
		// (null)".
		return nazwa + " (" + zewnKod + ")";
	}

	/**
	 * metoda zwraca opis promocji
	 * 
	 * @return String
	 */
	public String getOpis() {
		return opis;
	}

	/**
	 * metoda zwraca napis oznaczajacy jednostke miary wartosci promocji
	 * 
	 * @return String
	 */
	public String getJmWart() {
		return jmWart;
	}

	/**
	 * metoda zwraca minimalna wartosc promocji
	 * 
	 * @return Double
	 */
	public Double getMinWart() {
		return minWart;
	}

	/**
	 * metoda informuje czy mozna edytowac proponowana ilosc
	 * 
	 * @return true jesli proponowana ilosc mozna edytowac wlasnorecznie
	 */
	public boolean isMoznaEdtPropIl() {
		return moznaEdtPropIl;
	}

	/**
	 * metoda zwraca date rozpoczecia promocji
	 * 
	 * @return String
	 */
	public String getDataOd() {
		return dataOd;
	}

	/**
	 * metoda zwraca date zakonczenia promocji
	 * 
	 * @return String
	 */
	public String getDataDo() {
		return dataDo;
	}

	/**
	 * metoda informuje czy promocja jest aktywna
	 * 
	 * @return true jesli promocja aktywna
	 */
	public boolean isAktywna() {
		return aktywna;
	}

	/**
	 * metoda zwraca priorytet promocji
	 * 
	 * @return int
	 */
	public int getPriorytet() {
		return priorytet;
	}

	/**
	 * metoda informuje czy promocja jest powtarzalna
	 * 
	 * @return true jesli promocja jest powtarzalna
	 */
	public boolean isPowtarzalna() {
		return powtarzalna;
	}

	/**
	 * metoda zwraca minimalna ilosc przy spelnieniu ktorej promocja jest
	 * aktywna
	 * 
	 * @return Double
	 */
	public Double getMinIl() {
		return minIl;
	}

	/**
	 * metoda zwraca nazwe jednostki miary ilosci do promocji
	 * 
	 * @return String
	 */
	public String getJmIl() {
		return jmIl;
	}

	/**
	 * metoda zwraca nazwe wartosci ilosci do promocji
	 * 
	 * @return String
	 */
	public String getWartIlZal() {
		return wartIlZal;
	}

	/**
	 * metoda informuje czy promocja jest typu PAKIETOWA
	 * 
	 * @return true jesli promocja pakietowa
	 */
	public boolean isPakietowa() {
		// Each type check compares promoTypyKod with one fixed code (2, 5, 6 or 7). At most one of
		// these checks is true, and any other code makes all four false.
		return this.promoTypyKod == 2;
	}

	/**
	 * metoda informuje czy promocja jest typu CENOWA
	 * 
	 * @return true jesli promocja cenowa
	 */
	public boolean isCenowa() {
		return this.promoTypyKod == 5;
	}

	/**
	 * metoda informuje czy promocja jest typu RABATOWA
	 * 
	 * @return true jesli promocja rabatowa
	 */
	public boolean isRabatowa() {
		return this.promoTypyKod == 6;
	}

	/**
	 * metoda informuje czy promocja jest typu GAZETKOWA
	 * 
	 * @return true jesli promocja gazetkowa
	 */
	public boolean isGazetkowa() {
		return this.promoTypyKod == 7;
	}
}
