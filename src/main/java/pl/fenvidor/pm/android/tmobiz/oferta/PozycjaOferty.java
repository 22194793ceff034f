package pl.fenvidor.pm.android.tmobiz.oferta;

import java.text.NumberFormat;

import pl.fenvidor.pm.android.tmobiz.strategie.JednostkiMiary;

/**
 * Klasa kontenerowa przetrzymująca pozycje w ofercie. Informacje o pozycji w
 * ofercie składają się z informacji na temat towaru oraz informacji na temat
 * ceny ofertowej.
 */
public class PozycjaOferty implements PozycjaOfertyInterface {

	/**
	 * The class is Serializable through PozycjaOfertyInterface. The fixed UID keeps earlier
	 * serialized instances readable after compatible field changes, and every field type added
	 * must be serializable too.
	 */
	private static final long serialVersionUID = 549088730101994624L;

	/**
	 * identyfikator pozycji w bazie
	 */
	private final long id;
	/**
	 * No constructor sets this; it reads 0 until setZamowieniaId is called.
	 */
	private long zamowieniaId;

	/**
	 * Offer and pricing data are final and fixed at construction. The product details below stay
	 * mutable so they can be added after the short constructor.
	 */
	private final String indeks;
	private final double iloscJmPaczka;
	private final double iloscJmOpk;
	private final String jm;
	private final double cenaNetto;
	private final double cenaBrutto;
	private final double cenaNettoPrzedRabatem;
	private final double cenaBruttoPrzedRabatem;
	private final double bonifikata;

	private final String kodPromocji;

	private final int asortymentKod;
	private final int oddzialRealizujacyKod;
	private final int trybRealizacjiKod;
	private final int algorytmKod;

	private final double proc_vat;
	private final String status;
	private final String status2;
	private final String kodRabatu;
	private String nazwa;
	private String marka;
	private double iloscJmWarstwa;
	private double iloscJmPaleta;
	private double iloscOpkZbWarstwa;
	private double iloscOpkZbPaleta;
	private String producent;
	private String producent_kod;
	private String grupa;
	private String podgrupa;
	private String asortymentOpis;
	private String oddzialRealizujacyOpis;

	/**
	 * Określa ilość zamawianego towaru
	 */
	private double iloscZamowiona;

	/**
	 * Stays 0 from the short constructor until setKoszykId is called.
	 */
	private long koszykId;
	private JednostkiMiary aktualnaJednostka;
	private String kod_ean;

	@Override
	public long getZamowieniaId() {
		return zamowieniaId;
	}

	public void setZamowieniaId(long zamowieniaId) {
		this.zamowieniaId = zamowieniaId;
	}

	/**
	 * Konstruktor z parametrami
	 * 
	 * @param id
	 *            - identyfikator pozycji w bazie
	 * @param indeks
	 *            - indeks towaru
	 * @param iloscJmPaczka
	 *            - ilość towaru na paczkę w jednostkach bazowych
	 * @param iloscJmOpk
	 *            - ilość towaru w jednostkach bazowych w jednym opakowaniu
	 *            zbiorczym
	 * @param jm
	 *            - nazwa jednostki bazowej
	 * @param cenaNetto
	 *            - cena ofertowa netto
	 * @param cenaBrutto
	 *            - cena ofertowa brutto
	 * @param cenaNettoPrzedRabatem
	 *            - cena netto sprzed zastosowania bonifikaty
	 * @param cenaBruttoPrzedRabatem
	 *            - cena brutto sprzed zastosowania bonifikaty
	 * @param bonifikata
	 *            - wartość udzielonej bonifikaty [%]
	 * @param kodPromocji
	 *            kod promocji
	 * @param asortymentKod
	 *            kod asortymentu
	 * @param oddzialRealizujacyKod
	 *            kod oddziału realizującego
	 * @param trybRealizacjiKod
	 *            kod trybu realizacji
	 * @param algorytmKod
	 *            kod algorytmu
	 * @param proc_vat
	 *            - procentowa wartość vat
	 * @param status
	 *            - status 1 pozycji oferty
	 * @param status2
	 *            - status 2 pozycji oferty
	 * @param nazwa
	 *            - nazwa towaru
	 * @param marka
	 *            - nazwa marki towaru
	 * @param iloscJmWarstwa
	 *            - ilość towaru w jednostkach bazowych na warstwie
	 * @param iloscJmPaleta
	 *            - ilość towaru w jednostkach bazowych na pełnej palecie
	 * @param iloscOpkZbWarstwa
	 *            - ilość opakowań zbiorczych na warstwie
	 * @param iloscOpkZbPaleta
	 *            - ilość opakowań zbiorczych na pełnej palecie
	 * @param kod_ean
	 *            ean kod
	 * @param producent
	 *            - nazwa producenta
	 * @param grupa
	 *            - nazwa grupy
	 * @param podgrupa
	 *            - nazwa podgrupy
	 * @param asortymentOpis
	 *            - nazwa asortymentu
	 * @param oddzialRealizujacyOpis
	 *            - pełna nazwa oddziału realizującego
	 * @param iloscZamowiona
	 *            ilość zamawiana
	 * @param koszykId
	 *            id koszyka
	 * @param aktualnaJednostka
	 *            aktualna jednostka miary
	 * @param kodRabatu
	 *            kod rabatu
	 */
	public PozycjaOferty(final long id, final String indeks,
			final double iloscJmPaczka, final double iloscJmOpk,
			final String jm, final double cenaNetto, final double cenaBrutto,
			final double cenaNettoPrzedRabatem,
			final double cenaBruttoPrzedRabatem, final double bonifikata,
			final String kodPromocji, final int asortymentKod,
			final int oddzialRealizujacyKod, final int trybRealizacjiKod,
			final int algorytmKod, final double proc_vat, final String status,
			final String status2, final String nazwa, final String marka,
			final double iloscJmWarstwa, final double iloscJmPaleta,
			final double iloscOpkZbWarstwa, final double iloscOpkZbPaleta,
			final String kod_ean, final String producent, final String grupa,
			final String podgrupa, final String asortymentOpis,
			final String oddzialRealizujacyOpis, final double iloscZamowiona,
			final long koszykId, final JednostkiMiary aktualnaJednostka,
			String kodRabatu) {

		// Neither constructor sets zamowieniaId or producent_kod; they stay 0 and null until their
		// setters run.
		this.id = id;
		this.indeks = indeks;
		this.iloscJmPaczka = iloscJmPaczka;
		this.iloscJmOpk = iloscJmOpk;
		this.jm = jm;
		this.cenaNetto = cenaNetto;
		this.cenaBrutto = cenaBrutto;
		this.cenaNettoPrzedRabatem = cenaNettoPrzedRabatem;
		this.cenaBruttoPrzedRabatem = cenaBruttoPrzedRabatem;

		this.bonifikata = bonifikata;
		this.kodPromocji = kodPromocji;
		this.asortymentKod = asortymentKod;
		this.oddzialRealizujacyKod = oddzialRealizujacyKod;
		this.trybRealizacjiKod = trybRealizacjiKod;
		this.algorytmKod = algorytmKod;
		this.proc_vat = proc_vat;
		this.status = status;
		this.status2 = status2;
		this.kodRabatu = kodRabatu;
		this.nazwa = nazwa;
		this.marka = marka;
		this.iloscJmWarstwa = iloscJmWarstwa;
		this.iloscJmPaleta = iloscJmPaleta;
		this.iloscOpkZbWarstwa = iloscOpkZbWarstwa;
		this.iloscOpkZbPaleta = iloscOpkZbPaleta;
		this.kod_ean = kod_ean;
		this.producent = producent;
		this.grupa = grupa;
		this.podgrupa = podgrupa;
		this.asortymentOpis = asortymentOpis;
		this.oddzialRealizujacyOpis = oddzialRealizujacyOpis;
		this.iloscZamowiona = iloscZamowiona;
		this.koszykId = koszykId;
		this.aktualnaJednostka = aktualnaJednostka;
	}

	/**
	 * Konstruktor z parametrami - pole kod_ean pozostaje null, wszystkim
	 * pozostałym polom stringowym ustawiono wartosć null, a liczbowym na 0
	 * 
	 * @param id
	 *            identyfikator pozycji
	 * @param indeks
	 *            string, indeks towaru
	 * @param iloscJmPaczka
	 *            double, ilość towaru na paczkę w jednostkach bazowych
	 * @param iloscJmOpk
	 *            double, ilość towaru w jednostkach bazowych w jednym
	 *            opakowaniu zbiorczym
	 * @param jm
	 *            string nazwa jednostki bazowej
	 * @param cenaNetto
	 *            double cena netto
	 * @param cenaBrutto
	 *            double cena brutto
	 * @param cenaNettoPrzedRabatem
	 *            double cena netto przed rabatem
	 * @param cenaBruttoPrzedRabatem
	 *            double cena brutto przed rabatem
	 * @param bonifikata
	 *            double bonifikata
	 * @param kodPromocji
	 *            string kod promocji
	 * @param asortymentKod
	 *            kod asortymentu
	 * @param oddzialRealizujacyKod
	 *            kod oddziału realizującego
	 * @param trybRealizacjiKod
	 *            kod trybu realizacji
	 * @param algorytmKod
	 *            kod algorytmu
	 * @param proc_vat
	 *            double, procent vata
	 * @param status
	 *            string z zawartością pola status
	 * @param status2
	 *            string z zawartością pola status2
	 * @param kodRabatu
	 *            kod rabatu
	 */
	public PozycjaOferty(final long id, final String indeks,
			final double iloscJmPaczka, final double iloscJmOpk,
			final String jm, final double cenaNetto, final double cenaBrutto,
			final double cenaNettoPrzedRabatem,
			final double cenaBruttoPrzedRabatem, final double bonifikata,
			final String kodPromocji, final int asortymentKod,
			final int oddzialRealizujacyKod, final int trybRealizacjiKod,
			final int algorytmKod, final double proc_vat, final String status,
			final String status2, final String kodRabatu) {

		// Here the product details, ordered quantity, basket id and current unit start empty.
		// dodajDaneTowaru fills the details, and setAktualnaJednostka must run before
		// ustalSkrotJednostki. kod_ean, producent_kod and zamowieniaId keep their defaults.
		this.id = id;
		this.indeks = indeks;
		this.iloscJmPaczka = iloscJmPaczka;
		this.iloscJmOpk = iloscJmOpk;
		this.jm = jm;
		this.cenaNetto = cenaNetto;
		this.cenaBrutto = cenaBrutto;
		this.cenaNettoPrzedRabatem = cenaNettoPrzedRabatem;
		this.cenaBruttoPrzedRabatem = cenaBruttoPrzedRabatem;

		this.bonifikata = bonifikata;
		this.kodPromocji = kodPromocji;
		this.asortymentKod = asortymentKod;
		this.oddzialRealizujacyKod = oddzialRealizujacyKod;
		this.trybRealizacjiKod = trybRealizacjiKod;
		this.algorytmKod = algorytmKod;
		this.proc_vat = proc_vat;
		this.status = status;
		this.status2 = status2;
		this.kodRabatu = kodRabatu;
		this.nazwa = null;
		this.marka = null;
		this.iloscJmWarstwa = 0;
		this.iloscJmPaleta = 0;
		this.iloscOpkZbWarstwa = 0;
		this.iloscOpkZbPaleta = 0;
		this.producent = null;
		this.grupa = null;
		this.podgrupa = null;
		this.asortymentOpis = null;
		this.oddzialRealizujacyOpis = null;
		this.iloscZamowiona = 0;
		this.koszykId = 0;
		this.aktualnaJednostka = null;
	}

	/**
	 * Dodanie danych towaru do pozycji oferty
	 * 
	 * @param nazwa
	 *            nazwa towaru
	 * @param marka
	 * @param iloscJmWarstwa
	 * @param iloscJmPaleta
	 * @param iloscOpkZbWarstwa
	 * @param iloscOpkZbPaleta
	 * @param producent
	 * @param grupa
	 * @param podgrupa
	 * @param asortymentOpis
	 * @param oddzialRealizujacyOpis
	 */
	public void dodajDaneTowaru(final String nazwa, final String marka,
			final double iloscJmWarstwa, final double iloscJmPaleta,
			final double iloscOpkZbWarstwa, final double iloscOpkZbPaleta,
			final String producent, final String grupa, final String podgrupa,
			final String asortymentOpis, final String oddzialRealizujacyOpis) {

		// Every product field is overwritten, nulls included. A partial call therefore clears
		// values set earlier through setProducent or setNazwaTowaru. The ordered quantity, unit,
		// kod_ean and producent_kod are left unchanged.
		this.nazwa = nazwa;
		this.marka = marka;
		this.iloscJmWarstwa = iloscJmWarstwa;
		this.iloscJmPaleta = iloscJmPaleta;
		this.iloscOpkZbWarstwa = iloscOpkZbWarstwa;
		this.iloscOpkZbPaleta = iloscOpkZbPaleta;
		this.producent = producent;
		this.grupa = grupa;
		this.podgrupa = podgrupa;
		this.asortymentOpis = asortymentOpis;
		this.oddzialRealizujacyOpis = oddzialRealizujacyOpis;
	}

	@Override
	public String toString() {
		// Leaves out status, status2, kodRabatu and zamowieniaId. Positions that differ only in
		// these print the same.
		return "PozycjaOferty [id=" + id + ", indeks=" + indeks
				+ ", iloscJmPaczka=" + iloscJmPaczka + ", iloscJmOpk="
				+ iloscJmOpk + ", jm=" + jm + ", cenaNetto=" + cenaNetto
				+ ", cenaBrutto=" + cenaBrutto + ", cenaNettoPrzedRabatem="
				+ cenaNettoPrzedRabatem + ", cenaBruttoPrzedRabatem="
				+ cenaBruttoPrzedRabatem + ", bonifikata=" + bonifikata
				+ ", kodPromocji=" + kodPromocji + ", asortymentKod="
				+ asortymentKod + ", oddzialRealizujacyKod="
				+ oddzialRealizujacyKod + ", trybRealizacjiKod="
				+ trybRealizacjiKod + ", algorytmKod=" + algorytmKod
				+ ", proc_vat=" + proc_vat + ", nazwa=" + nazwa + ", marka="
				+ marka + ", iloscJmWarstwa=" + iloscJmWarstwa
				+ ", iloscJmPaleta=" + iloscJmPaleta + ", iloscOpkZbPaleta="
				+ iloscOpkZbPaleta + ", iloscOpkZbWarstwa=" + iloscOpkZbWarstwa
				+ ", kod_ean=" + kod_ean + ", producent=" + producent
				+ ", producent_kod=" + producent_kod + ", grupa=" + grupa
				+ ", podgrupa=" + podgrupa + ", asortymentOpis="
				+ asortymentOpis + ", oddzialRealizujacyOpis="
				+ oddzialRealizujacyOpis + ", iloscZamowiona=" + iloscZamowiona
				+ ", koszykId=" + koszykId + ", aktualnaJednostka="
				+ aktualnaJednostka + "]";
	}

	/**
	 * Ustala enum jednostki miary na podstawie jednostkaMiaryStr. Gdy
	 * jednostkaMiaryStr jest nullem wartosć enum jest ustalana na podstawie
	 * domyslnaJednostkaMiaryStr.
	 * 
	 * @param jednostkaMiaryStr
	 *            string, jednostka miary w formie stringu
	 * @param domyslnaJednostkaMiaryStr
	 *            string, domyslna jednostka miary w formie stringu
	 * @return obiekt JednostkiMiary dla jednostkiMiaryStr
	 */
	@SuppressWarnings("unused")
	private JednostkiMiary getJednostkaMiaryFromString(
			final String jednostkaMiaryStr,
			final String domyslnaJednostkaMiaryStr) {

		String tmp_jednostkaMiaryStr;
		JednostkiMiary jednostkaMiary = JednostkiMiary.PODSTAWOWA;

		// A non-null jednostkaMiaryStr wins even when it matches no unit. The default is used only
		// for null, not for an unknown name.
		if (jednostkaMiaryStr != null) {
			tmp_jednostkaMiaryStr = jednostkaMiaryStr;
		} else {
			tmp_jednostkaMiaryStr = domyslnaJednostkaMiaryStr;
		}

		// The match against each unit's getResName() is case-insensitive. Both strings null, or a
		// name matching none of the four units, leaves PODSTAWOWA.
		if (tmp_jednostkaMiaryStr != null) {
			if (tmp_jednostkaMiaryStr
					.equalsIgnoreCase(JednostkiMiary.PODSTAWOWA.getResName())) {
				jednostkaMiary = JednostkiMiary.PODSTAWOWA;
			} else if (tmp_jednostkaMiaryStr
					.equalsIgnoreCase(JednostkiMiary.OPK_ZB.getResName())) {
				jednostkaMiary = JednostkiMiary.OPK_ZB;
			} else if (tmp_jednostkaMiaryStr
					.equalsIgnoreCase(JednostkiMiary.WARSTWA.getResName())) {
				jednostkaMiary = JednostkiMiary.WARSTWA;
			} else if (tmp_jednostkaMiaryStr
					.equalsIgnoreCase(JednostkiMiary.PALETA.getResName())) {
				jednostkaMiary = JednostkiMiary.PALETA;
			}
		}

		return jednostkaMiary;
	}

	/**
	 * Zapisanie ilości towaru wybranego równą ilości zamawianej
	 * 
	 * @param iloscZamowiona
	 *            double - ilość towaru zamawiana
	 */
	@Override
	public void setIloscZamowiona(final double iloscZamowiona) {
		this.iloscZamowiona = iloscZamowiona;
	}

	/**
	 * Zapisanie kodu producenta towaru
	 */
	public void setProducent_kod(final String producent_kod) {
		this.producent_kod = producent_kod;
	}

	/**
	 * Zapisanie nazwy producenta towaru
	 */
	public void setProducent(final String producent) {
		this.producent = producent;
	}

	/**
	 * Pobranie id koszyka
	 * 
	 * @return long - id koszyka
	 */
	public long getKoszykId() {
		return koszykId;
	}

	/**
	 * Zapisuje id koszyka
	 * 
	 * @param id
	 *            - id koszyka
	 */
	public void setKoszykId(final long id) {
		this.koszykId = id;
	}

	/**
	 * Ustala nową aktualną jednostkę miary.
	 * 
	 * @param nowaJednostka
	 *            obiekt JednostkaMiary
	 */
	@Override
	public void setAktualnaJednostka(final JednostkiMiary nowaJednostka) {
		this.aktualnaJednostka = nowaJednostka;
	}

	/**
	 * Ustawia nazwę towaru
	 * 
	 * @param nazwa
	 *            nazwa towaru
	 */
	public void setNazwaTowaru(final String nazwa) {
		this.nazwa = nazwa;
	}

	/**
	 * Ustawia kod ean dla towaru
	 * 
	 * @param kod_ean
	 *            kod ean ustawiany jako pole kod_ean
	 */
	public void setKodEan(final String kod_ean) {
		this.kod_ean = kod_ean;
	}

	// Gettery

	/**
	 * @return identyfikator pozycji
	 */
	@Override
	public long getId() {
		return id;
	}

	/**
	 * @return the indeks
	 */
	@Override
	public String getIndeks() {
		return indeks;
	}

	/**
	 * @return the indeksInt
	 */
	@Override
	public Integer getIndeksInt() {
		// Parses indeks as a decimal int. A null or non-numeric indeks, or one past the int range,
		// throws NumberFormatException.
		return Integer.valueOf(indeks);
	}

	/**
	 * @return double - ilosć na opakowanie zbiorcze w jednostkach podstawowych
	 */
	@Override
	public double getIloscJmOpk() {
		return iloscJmOpk;
	}

	/**
	 * @return the nazwa
	 */
	@Override
	public String getNazwa() {
		return nazwa;
	}

	/**
	 * @return the producent
	 */
	@Override
	public String getProducent() {
		return producent;
	}

	/**
	 * @return the marka
	 */
	@Override
	public String getMarka() {
		return marka;
	}

	/**
	 * @return the grupa
	 */
	@Override
	public String getGrupa() {
		return grupa;
	}

	/**
	 * @return the podgrupa
	 */
	@Override
	public String getPodgrupa() {
		return podgrupa;
	}

	/**
	 * @param formatCeny
	 *            format ceny
	 * @return the cena w postaci Stringa
	 */
	public String getCenaNettoStr(final NumberFormat formatCeny) {
		// Locale and decimal places come entirely from the caller's NumberFormat. NumberFormat is
		// not synchronized, so one instance shared across threads needs outside locking.
		return formatCeny.format(cenaNetto);
	}

	/**
	 * @param formatCeny
	 *            format ceny
	 * @return the cena w postaci Stringa
	 */
	public String getCenaBruttoStr(final NumberFormat formatCeny) {
		return formatCeny.format(cenaBrutto);
	}

	/**
	 * @param formatCeny
	 *            format ceny
	 * @return the cena w postaci Stringa
	 */
	public String getCenaNettoPrzedRabatemStr(final NumberFormat formatCeny) {
		return formatCeny.format(cenaNettoPrzedRabatem);
	}

	/**
	 * @param formatCeny
	 *            format ceny
	 * @return the cena w postaci Stringa
	 */
	public String getCenaBruttoPrzedRabatemStr(final NumberFormat formatCeny) {
		return formatCeny.format(cenaBruttoPrzedRabatem);
	}

	/**
	 * @return double ilosć zamawiana
	 */
	@Override
	public double getIloscZamowiona() {
		return iloscZamowiona;
	}

	/**
	 * Zwraca ilość zamawianą jako String
	 * 
	 * @return ilosc zamawiana jako String
	 */
	@Override
	public String getIloscZamowionaStr() {
		// Zero, negative and unset quantities show as an empty field. Whole values drop the ".0":
		// 3.0 gives "3", while 2.5 stays "2.5". Values beyond the long range fail the equality
		// below because the cast saturates, so they print in double form. NaN prints as "NaN".
		if (iloscZamowiona <= 0) {
			return "";
		} else if (iloscZamowiona == (long) iloscZamowiona) {
			return (long) iloscZamowiona + "";
		} else {
			return iloscZamowiona + "";
		}
	}

	/**
	 * @return the iloscJmPaczka
	 */
	@Override
	public double getIloscJmPaczka() {
		return iloscJmPaczka;
	}

	/**
	 * @return the jednostkaMagazynowa
	 */
	@Override
	public String getJednostkaMagazynowa() {
		return jm;
	}

	/**
	 * @return double - ilość towaru w jednostkach bazowych na warstwie
	 */
	@Override
	public double getIloscJmWarstwa() {
		return iloscJmWarstwa;
	}

	/**
	 * @return double - ilość towaru w jednostkach bazowych na palecie
	 */
	@Override
	public double getIloscJmPaleta() {
		return iloscJmPaleta;
	}

	/**
	 * @return double - ilość opakowań zbiorczych na palecie
	 */
	@Override
	public double getIloscOpkZbPaleta() {
		return iloscOpkZbPaleta;
	}

	/**
	 * @return double - ilość opakowań zbiorczych na warstwie
	 */
	@Override
	public double getIloscOpkZbWarstwa() {
		return iloscOpkZbWarstwa;
	}

	/**
	 * @return String - ilość towaru w paczce
	 */
	@Override
	public String getIloscPaczkiStr() {
		return getStrVal(iloscJmPaczka);
	}

	/**
	 * @return String - ilość towaru w opakowaniu zbiorczym
	 */
	@Override
	public String getIloscOpkZbStr() {
		return getStrVal(iloscJmOpk);
	}

	/**
	 * @return String - ilość towaru na warstwie
	 */
	@Override
	public String getIloscJmWarstwaStr() {
		return getStrVal(iloscJmWarstwa);
	}

	/**
	 * @return String - ilość towaru na palecie
	 */
	@Override
	public String getIloscJmPaletaStr() {
		return getStrVal(iloscJmPaleta);
	}

	/**
	 * @return String - ilość opakowań zbiorczych na warstwie
	 */
	@Override
	public String getIloscOpkZbWarstwaStr() {
		// Truncated to int whatever the unit, so 7.9 gives "7". Unlike getStrVal, this does not
		// look at jm.
		return String.valueOf(Double.valueOf(getIloscOpkZbWarstwa()).intValue());
	}

	/**
	 * @return String - ilość opakowań zbiorczych na palecie
	 */
	@Override
	public String getIloscOpkZbPaletaStr() {
		return String.valueOf(Double.valueOf(getIloscOpkZbPaleta()).intValue());
	}

	/**
	 * Zwraca wartosć val jako String przycięty do Int'a o ile jednostka magazynwa jest szt.
	 * 
	 * @param val
	 *            wartosć
	 * @return String - wartosć double jako String przycięty do Int
	 */
	private String getStrVal(final double val) {
		// jm must be non-null, or equals throws NullPointerException. Only the exact,
		// case-sensitive "szt" truncates: 12.0 gives "12" and 2.7 gives "2". Any other unit keeps
		// the double form, so 12.0 gives "12.0".
		return getJednostkaMagazynowa().equals("szt") ? String
				.valueOf(((Double) val).intValue()) : String.valueOf(val);
	}

	/**
	 * @return kodPromocji
	 */
	@Override
	public String getKodPromocji() {
		return kodPromocji;
	}

	/**
	 * @return cenaBrutto
	 */
	@Override
	public double getCenaBrutto() {
		return cenaBrutto;
	}

	/**
	 * @return cenaNetto
	 */
	@Override
	public double getCenaNetto() {
		return cenaNetto;
	}

	/**
	 * @return cenaBruttoPrzedRabatem
	 */
	@Override
	public double getCenaBruttoPrzedRabatem() {
		return cenaBruttoPrzedRabatem;
	}

	/**
	 * @return cenaNettoPrzedRabatem
	 */
	@Override
	public double getCenaNettoPrzedRabatem() {
		return cenaNettoPrzedRabatem;
	}

	/**
	 * @return the aktualnaJednostka
	 */
	@Override
	public JednostkiMiary getAktualnaJednostka() {
		return aktualnaJednostka;
	}

	/**
	 * Ustala skrót aktualnej jednostki miary.
	 * 
	 * @return skrót jednostki lub null
	 */
	@Override
	public String ustalSkrotJednostki() {
		final String jednostka;
		// A null aktualnaJednostka makes this switch throw NullPointerException, so the unit must
		// be set first; the short constructor leaves it null. PODSTAWOWA returns the item's own
		// base unit name jm rather than a resource name.
		switch (aktualnaJednostka) {
		case PODSTAWOWA:
			jednostka = getJednostkaMagazynowa();
			break;
		case OPK_ZB:
			// Non-base units return the enum constant's getResName(), the same for every item.
			jednostka = JednostkiMiary.OPK_ZB.getResName();
			break;
		case WARSTWA:
			jednostka = JednostkiMiary.WARSTWA.getResName();
			break;
		case PALETA:
			jednostka = JednostkiMiary.PALETA.getResName();
			break;
		// Any JednostkiMiary constant not listed above yields null.
		default:
			jednostka = null;
		}
		return jednostka;
	}

	/**
	 * 
	 * @return producent_kod
	 */
	public String getProducent_kod() {
		return producent_kod;
	}

	/**
	 * @return the asortymentKod
	 */
	@Override
	public int getAsortymentKod() {
		return asortymentKod;
	}

	/**
	 * @return the asortymentOpis
	 */
	@Override
	public String getAsortymentOpis() {
		return asortymentOpis;
	}

	/**
	 * Kod oddziału realizującego.
	 * 
	 * @return kod oddziału realizującego
	 */
	@Override
	public int getOddzialRealizujacyKod() {
		return oddzialRealizujacyKod;
	}

	/**
	 * @return pełna nazwa oddziału realizującego
	 */
	@Override
	public String getOddzialRealizujacyOpis() {
		return oddzialRealizujacyOpis;
	}

	/**
	 * @return the trybRealizacjiKod
	 */
	@Override
	public int getTrybRealizacjiKod() {
		return trybRealizacjiKod;
	}

	/**
	 * @return the algorytmKod
	 */
	@Override
	public int getAlgorytmKod() {
		return algorytmKod;
	}

	/**
	 * @return procent przyznanej bonifikaty
	 */
	@Override
	public double getBonifikata() {
		return bonifikata;
	}

	/**
	 * @return procent vat
	 */
	@Override
	public double getProc_vat() {
		return proc_vat;
	}

	/**
	 * @return kod ean towaru
	 */
	@Override
	public String getKod_ean() {
		return kod_ean;
	}

	/**
	 * Metoda zwraca status indeksu produktu
	 * 
	 * @return status
	 */
	@Override
	public String getStatus() {
		return status;
	}

	/**
	 * metoda zwraca pole tekstowe o nazwie status2
	 * 
	 * @return the status2
	 */
	@Override
	public String getStatus2() {
		return status2;
	}

	/**
	 * Pobranie kodu rabatu udzielnej na poziomie indeksu
	 * 
	 * @return string, kod lub null
	 */
	public String getKodRabatu() {
		return kodRabatu;
	}

	/**
	 * Alias
	 * 
	 * @return string - kod rabatu udzielonego na poziomie indeksu
	 */
	public String getKodRab() {
		// Returns the same value as getKodRabatu; only this name is declared in
		// PozycjaOfertyInterface.
		return kodRabatu;
	}

}
