package pl.fenvidor.pm.android.tmobiz.zamowienia;

import java.io.Serializable;

/**
 * Klasa realizuje logikÄ™ odpowiedzialnÄ… za:<br>
 * a) obsĹugÄ pozycji zamĂłwienia
 */
public class ZamowieniePozycja implements Serializable {

	/**
	 * Instances are Serializable, so this value has to stay the same for as long as stored or
	 * passed instances with the same fields must still deserialize.
	 */
	private static final long serialVersionUID = 5759749898529125966L;

	/**
	 * Pole przechowuje identyfikator pozycji zamĂłwienia
	 */
	private final long id;
	/**
	 * Pole przechowuje identyfikator zamĂłwienia, ktĂłreemu przypisana jest
	 * pozycja
	 */
	private final long zamowieniaId;
	/**
	 * Pole przechowuje indeks towaru w pozycji zamĂłwienia
	 */
	private final String indeks;
	/**
	 * Pole przechowuje iloĹÄ opakowaĹ zbiorczych we wszystkich opakowaniach
	 * zbiorczych, z ktĂłrych skĹada siÄ pozycja
	 */
	private final double iloscOpkZb;
	/**
	 * Pole przechowuje nazwÄ towaru w pozycji zamĂłwienia
	 */
	private final String nazwa;
	/**
	 * Pole przechowuje iloĹÄ towaru (w sztukach) zamĂłwionÄ przez klienta w
	 * pozycji zamĂłwienia
	 */
	private final double iloscZam;
	/**
	 * Pole przechowuje cenÄ netto towaru
	 */
	private final Double cenaNetto;
	/**
	 * Pole przechowuje cenÄ brutto towaru
	 */
	private final Double cenaBrutto;
	/**
	 * Pole przechowuje cenÄ netto towaru z nadal niezastosowanym rabatem
	 */
	private final Double cenaNettoPrzedRabatem;
	/**
	 * Pole przechowuje cenÄ brutto towaru z nadal niezastosowanym rabatem
	 */
	private final Double cenaBruttoPrzedRabatem;

	/**
	 * Pole przechowuje wartoĹÄ bonifikaty
	 */
	private final Double bonifikata;

	/**
	 * Fields from here to jm have no Javadoc; like the fields above, they are set only in the
	 * constructor and never change afterwards.
	 */
	private final int asortymentKod;

	private final int oddzialRealizujacyKod;

	private final Double proc_vat;

	private final String kodPromocji;

	private final String jm;

	/**
	 * The fields below are the only ones that are not final. The three with setters
	 * (iloscZrealizowana, brakiRealizacji, diagn_info) can be filled in after the object is built;
	 * cenaSto and kodRabatu have only getters.
	 */
	private Double iloscZrealizowana;

	private Double brakiRealizacji;

	private String diagn_info;

	private Double cenaSto;

	private String kodRabatu;

	/**
	 * Konstruktor klasy ZamowieniePozycja
	 * 
	 * @param id
	 *            - identyfikator pozycji zamĂłwienia
	 * @param zamowieniaId
	 *            - identyfikator zamĂłwienia, ktĂłreemu przypisana jest pozycja
	 * @param indeks
	 *            - indeks towaru w pozycji zamĂłwienia
	 * @param iloscOpkZb
	 *            - iloĹÄ opakowaĹ zbiorczych we wszystkich opakowaniach
	 *            zbiorczych, z ktĂłrych skĹada siÄ pozycja
	 * @param nazwa
	 *            - nazwa towaru w pozycji zamĂłwienia
	 * @param iloscZam
	 *            - iloĹÄ towaru (w sztukach) zamĂłwionÄ przez klienta w pozycji
	 *            zamĂłwienia
	 * @param cenaNetto
	 *            - cena netto towaru wraz z wszystkimi zastosowanymi rabatami
	 * @param cenaBrutto
	 *            - cena brutto towaru wraz z wszystkimi zastosowanymi rabatami
	 * @param cenaNettoPrzedRabatem
	 *            - cena netto towaru bez zastosowania rabatĂłw
	 * @param cenaBruttoPrzedRabatem
	 *            - cena brutto towaru bez zastosowania rabatĂłw
	 * @param procVat
	 *            - procVat
	 * @param jm
	 *            - jm
	 */
	public ZamowieniePozycja(long id, long zamowieniaId, String indeks,
			double iloscOpkZb, String nazwa, double iloscZam,
			Double cenaNetto, Double cenaBrutto, Double cenaNettoPrzedRabatem,
			Double cenaBruttoPrzedRabatem, Double bonifikata,
			String kodPromocji, int asortymentKod, int oddzialRealizujacyKod,
			Double procVat, String jm, Double iloscZrealizowana,
			Double brakiRealizacji, String diagn_info, Double cenaSto,
			String kodRabatu) {
		// The parameter order differs from the field order (kodPromocji comes before
		// asortymentKod, and procVat comes after both codes). Callers passing 21 positional
		// arguments must follow this signature, not the field list.
		super();
		this.id = id;
		this.zamowieniaId = zamowieniaId;
		this.indeks = indeks;
		this.iloscOpkZb = iloscOpkZb;
		this.nazwa = nazwa;
		this.iloscZam = iloscZam;
		this.cenaNetto = cenaNetto;
		this.cenaBrutto = cenaBrutto;
		this.cenaNettoPrzedRabatem = cenaNettoPrzedRabatem;
		this.cenaBruttoPrzedRabatem = cenaBruttoPrzedRabatem;
		this.bonifikata = bonifikata;
		this.asortymentKod = asortymentKod;
		this.oddzialRealizujacyKod = oddzialRealizujacyKod;
		// The parameter is named procVat but the field is proc_vat, so no this. qualifier is
		// needed here.
		proc_vat = procVat;
		this.kodPromocji = kodPromocji;
		this.jm = jm;
		this.iloscZrealizowana = iloscZrealizowana;
		this.brakiRealizacji = brakiRealizacji;
		this.diagn_info = diagn_info;
		this.cenaSto = cenaSto;
		this.kodRabatu = kodRabatu;
	}

	public String getJm() {
		return jm;
	}

	public Double getBonifikata() {
		return bonifikata;
	}

	public String getKodPromocji() {
		return kodPromocji;
	}

	public int getAsortymentKod() {
		return asortymentKod;
	}

	public int getOddzialRealizujacyKod() {
		return oddzialRealizujacyKod;
	}

	public Double getProc_vat() {
		return proc_vat;
	}

	/**
	 * Metoda zwraca identyfikator pozycji zamĂłwienia
	 * 
	 * @return identyfikator pozycji zamĂłwienia
	 */
	public long getId() {
		return id;
	}

	/**
	 * Metoda zwraca indeks towaru w pozycji zamĂłwienia
	 * 
	 * @return indeks towaru w pozycji zamĂłwienia
	 */
	public String getIndeks() {
		return indeks;
	}

	/**
	 * Metoda zwraca iloĹÄ opakowaĹ zbiorczych we wszystkich opakowaniach
	 * zbiorczych, z ktĂłrych skĹada siÄ pozycja
	 * 
	 * @return iloĹÄ opakowaĹ zbiorczych we wszystkich opakowaniach zbiorczych,
	 *         z ktĂłrych skĹada siÄ pozycja
	 */
	public double getIloscOpkZb() {
		return iloscOpkZb;
	}

	/**
	 * Metoda zwraca nazwÄ towaru w pozycji zamĂłwienia
	 * 
	 * @return nazwÄ towaru w pozycji zamĂłwienia
	 */
	public String getNazwa() {
		return nazwa;
	}

	/**
	 * Metoda zwraca iloĹÄ towaru (w sztukach) zamĂłwionÄ przez klienta w
	 * pozycji zamĂłwienia
	 * 
	 * @return iloĹÄ towaru (w sztukach) zamĂłwionÄ przez klienta w pozycji
	 *         zamĂłwienia
	 */
	public double getIloscZam() {
		return iloscZam;
	}

	/**
	 * Metoda zwraca cenÄ netto towaru wraz z wszystkimi zastosowanymi rabatami
	 * 
	 * @return cenÄ netto towaru wraz z wszystkimi zastosowanymi rabatami
	 */
	public Double getCenaNetto() {
		return cenaNetto;
	}

	/**
	 * Metoda zwraca cenÄ brutto towaru wraz z wszystkimi zastosowanymi rabatami
	 * 
	 * @return cenÄ brutto towaru wraz z wszystkimi zastosowanymi rabatami
	 */
	public Double getCenaBrutto() {
		return cenaBrutto;
	}

	/**
	 * Metoda zwraca cenÄ netto towaru bez zastosowania rabatĂłw
	 * 
	 * @return cenÄ netto towaru bez zastosowania rabatĂłw
	 */
	public Double getCenaNettoPrzedRabatem() {
		return cenaNettoPrzedRabatem;
	}

	/**
	 * Metoda zwraca cenÄ brutto towaru bez zastosowania rabatĂłw
	 * 
	 * @return cenÄ brutto towaru bez zastosowania rabatĂłw
	 */
	public Double getCenaBruttoPrzedRabatem() {
		return cenaBruttoPrzedRabatem;
	}

	public void setIloscZrealizowana(Double iloscZrealizowana) {
		this.iloscZrealizowana = iloscZrealizowana;
	}

	public Double getIloscZrealizowana() {
		return iloscZrealizowana;
	}

	public void setBrakiRealizacji(Double brakiRealizacji) {
		this.brakiRealizacji = brakiRealizacji;
	}

	public Double getBrakiRealizacji() {
		return brakiRealizacji;
	}

	public void setDiagn_info(String diagn_info) {
		this.diagn_info = diagn_info;
	}

	public String getDiagn_info() {
		return diagn_info;
	}

	public long getZamowieniaId() {
		return zamowieniaId;
	}

	public Double getCenaSto() {
		return cenaSto;
	}

	public String getKodRabatu() {
		return kodRabatu;
	}

}
