/*
 * Serializable record of one activity row, with typed fields, getters and setters plus derived
 * checks. One constructor takes ready values; the other takes dates as database strings and
 * converts each through DBUtils.strToTimestampDB. The blocked flag is held as the database string
 * "1", "0" or null and read back as a Boolean. The full status comes from STATUS_ZADANIA.byStatusy
 * using both statusWyk and status, and the to... methods test the action code against
 * CzynnosciTypyKody constants.
 */
package pl.fenvidor.pm.base.android.trasowki;

import java.io.Serializable;
import java.util.Date;

import pl.fenvidor.pm.base.android.utils.DBUtils;

public class Czynnosc implements Serializable {

	private static final long serialVersionUID = -5798744020712673114L;
	
	private Integer id;
    private Integer kod;            //id przypisane przez master
    private Integer ppZadaniaKod;   //kod zadania
    /**
     * A null ekod is what isNowaLokalna reports as a new local activity.
     */
    private Integer ekod;
    private Integer ppCzynTypyKod;  //typ
    private Integer ppCzynAkcjaKod; //akcja
    private String ktoPlanuje;      //kto planuje
    private String opis;            //opis
    private String komentarz;       //komentarz        
    private Integer status;         //status
    private Integer kolejnosc;      
    private Date dataWykStop;
    private Date dataWykStart;
    /**
     * Stored in database form: "1" for blocked, "0" for not blocked, or null.
     */
    private String zablokowana;
    /**
     * Only meaningful together with status; getStatusKompletny combines the two.
     */
    private String statusWyk;
    private Integer wlKodCzyn;
    private String nazwa;
    private Integer czasWykonania;
    private Date dataNPlanNWyk;
    private Integer kodAnkiety;
    private String synchStatus;
    private Date synchData;
    private String synchOpis;
    private String synchTyp;
    private Date dataWykStartLast;
 
    //--------------------------------------------------------------------------------------
    public Czynnosc(Integer id, Integer kod, Integer ppZadaniaKod,
			Integer ekod, Integer ppCzynTypyKod,
			Integer ppCzynAkcjaKod, String ktoPlanuje, String opis,
			String komentarz, Integer status, Integer kolejnosc,
			Date dataWykStop, Date dataWykStart, Boolean zablokowana,
			String statusWyk, Integer wlKodCzyn, String nazwa,
			Integer czasWykonania, Date dataNPlanNWyk, Integer kodAnkiety,
			String synchStatus, Date synchData, String synchOpis,
			String synchTyp, Date dataWykStartLast) {
		// Typed constructor: every value is stored as given except the blocked flag, which goes
		// through setZablokowana.
		super();
		this.id = id;
		this.kod = kod;
		this.ppZadaniaKod = ppZadaniaKod;
		this.ekod = ekod;
		this.ppCzynTypyKod = ppCzynTypyKod;
		this.ppCzynAkcjaKod = ppCzynAkcjaKod;
		this.ktoPlanuje = ktoPlanuje;
		this.opis = opis;
		this.komentarz = komentarz;
		this.status = status;
		this.kolejnosc = kolejnosc;
		this.dataWykStop = dataWykStop;
		this.dataWykStart = dataWykStart;
		// Converts the Boolean to its database string: true gives "1", false gives "0", null stays
		// null.
		this.setZablokowana(zablokowana);
		this.statusWyk = statusWyk;
		this.wlKodCzyn = wlKodCzyn;
		this.nazwa = nazwa;
		this.czasWykonania = czasWykonania;
		this.dataNPlanNWyk = dataNPlanNWyk;
		this.kodAnkiety = kodAnkiety;
		this.synchStatus = synchStatus;
		this.synchData = synchData;
		this.synchOpis = synchOpis;
		this.synchTyp = synchTyp;
		this.dataWykStartLast=dataWykStartLast;
	}

	/**
	 * Database-string constructor: zablokowana is stored verbatim, so it must already be "1" for
	 * isZablokowana to return true.
	 */
	public Czynnosc(Integer id, Integer kod, Integer ppZadaniaKod,
			Integer ekod, Integer ppCzynTypyKod, Integer ppCzynAkcjaKod,
			String ktoPlanuje, String opis, String komentarz, Integer status,
			Integer kolejnosc, String dataWykStop, String dataWykStart,
			String zablokowana, String statusWyk, Integer wlKodCzyn,
			String nazwa, Integer czasWykonania, String dataNPlanNWyk,
			Integer kodAnkiety, String synchStatus, String synchData,
			String synchOpis, String synchTyp, String dataWykStartLast) {
		super();
		this.id = id;
		this.kod = kod;
		this.ppZadaniaKod = ppZadaniaKod;
		this.ekod = ekod;
		this.ppCzynTypyKod = ppCzynTypyKod;
		this.ppCzynAkcjaKod = ppCzynAkcjaKod;
		this.ktoPlanuje = ktoPlanuje;
		this.opis = opis;
		this.komentarz = komentarz;
		this.status = status;
		this.kolejnosc = kolejnosc;
		// The five date columns are parsed with DBUtils.strToTimestampDB rather than stored as
		// text.
		this.dataWykStop = DBUtils.strToTimestampDB(dataWykStop);
		this.dataWykStart = DBUtils.strToTimestampDB(dataWykStart);
		this.zablokowana = zablokowana;
		this.statusWyk = statusWyk;
		this.wlKodCzyn = wlKodCzyn;
		this.nazwa = nazwa;
		this.czasWykonania = czasWykonania;
		this.dataNPlanNWyk = DBUtils.strToTimestampDB(dataNPlanNWyk);
		this.kodAnkiety = kodAnkiety;
		this.synchStatus = synchStatus;
		this.synchData = DBUtils.strToTimestampDB(synchData);
		this.synchOpis = synchOpis;
		this.synchTyp = synchTyp;
		this.dataWykStartLast=DBUtils.strToTimestampDB(dataWykStartLast);
	}

	/**
	 * Lists each value before its name on its own line, e.g. id 5 prints "5= id"; ppCzynAkcjaKod,
	 * the synch fields and dataWykStartLast are not included.
	 */
	@Override
	public String toString()
    {
        String wynik="\n";
        return wynik+id+"= id\n"
                    +kod+"= kod\n"
                    +ppZadaniaKod+"= ppZadaniaKod\n"
                    +ekod+"= ekod\n"
                    +ppCzynTypyKod+"= ppCzynTypyKod\n"
                    +ktoPlanuje+"= ktoPlanuje\n"
                    +opis+"= opis\n"
                    +komentarz+"= komentarz\n"
                    +status+"= status\n"
                    +kolejnosc+"= kolejnosc\n"
                    +dataWykStop+"= dataWykStop\n"
                    +dataWykStart+"= dataWykStart\n"
                    +zablokowana+"= zablokowana\n"
                    +statusWyk+"= statusWyk\n"
                    +wlKodCzyn+"= wlKodCzyn\n"
                    +nazwa+"= nazwa\n"
                    +czasWykonania+"= czasWykonania\n"
                    +dataNPlanNWyk+"= dataNPlanNWyk\n"
                    +kodAnkiety+"= kodAnkiety\n";
    }
    //--------------------------------------------------------------------------------------
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getKod() {
		return kod;
	}

	public void setKod(Integer kod) {
		this.kod = kod;
	}

	public Integer getPpZadaniaKod() {
		return ppZadaniaKod;
	}

	public void setPpZadaniaKod(Integer ppZadaniaKod) {
		this.ppZadaniaKod = ppZadaniaKod;
	}

	public Integer getEkod() {
		return ekod;
	}

	public void setEkod(Integer ekod) {
		this.ekod = ekod;
	}


	public Integer getPpCzynTypyKod() {
		return ppCzynTypyKod;
	}

	public void setPpCzynTypyKod(Integer ppCzynTypyKod) {
		this.ppCzynTypyKod = ppCzynTypyKod;
	}

	public Integer getPpCzynAkcjaKod() {
		return ppCzynAkcjaKod;
	}

	public void setPpCzynAkcjaKod(Integer ppCzynAkcjaKod) {
		this.ppCzynAkcjaKod = ppCzynAkcjaKod;
	}

	public String getKtoPlanuje() {
		return ktoPlanuje;
	}

	public void setKtoPlanuje(String ktoPlanuje) {
		this.ktoPlanuje = ktoPlanuje;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getKomentarz() {
		return komentarz;
	}

	public void setKomentarz(String komentarz) {
		this.komentarz = komentarz;
	}

	public Integer getKolejnosc() {
		return kolejnosc;
	}

	public void setKolejnosc(Integer kolejnosc) {
		this.kolejnosc = kolejnosc;
	}

	public Date getDataWykStop() {
		return dataWykStop;
	}

	public void setDataWykStop(Date dataWykStop) {
		this.dataWykStop = dataWykStop;
	}

	public Date getDataWykStart() {
		return dataWykStart;
	}

	public void setDataWykStart(Date dataWykStart) {
		this.dataWykStart = dataWykStart;
	}

	/**
	 * Only the exact string "1" counts as blocked; null, "0" or any other text gives false, never
	 * null.
	 */
	public Boolean isZablokowana() {
		return "1".equals(zablokowana);
	}
	
	/**
	 * Raw database value, which may be null; isZablokowana collapses that to false.
	 */
	public String getZablokowanaDB()
	{
		return zablokowana;
	}

	/**
	 * Keeps null distinct from false so the database value can stay empty.
	 */
	public void setZablokowana(Boolean zablokowana) {
		if(zablokowana==null)
		{
			this.zablokowana=null;
		}else 
		{
			this.zablokowana = zablokowana?"1":"0";
		}
	}

	/**
	 * The result depends on both statusWyk and status, so changing either field can change it.
	 */
	public STATUS_ZADANIA getStatusKompletny() {
		return STATUS_ZADANIA.byStatusy(statusWyk, status);
	}

	/**
	 * Stores only the status code of the enum and leaves status unchanged; a null argument throws
	 * NullPointerException.
	 */
	public void setStatusWyk(STATUS_ZADANIA statusWyk) {
		this.statusWyk = statusWyk.getKodStatusWyk();
	}
	public String getStatusWyk() {
		return statusWyk;
	}

	public Integer getWlKodCzyn() {
		return wlKodCzyn;
	}

	public void setWlKodCzyn(Integer wlKodCzyn) {
		this.wlKodCzyn = wlKodCzyn;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public Date getDataNPlanNWyk() {
		return dataNPlanNWyk;
	}

	public void setDataNPlanNWyk(Date dataNPlanNWyk) {
		this.dataNPlanNWyk = dataNPlanNWyk;
	}

	public Integer getCzasWykonania() {
		return czasWykonania;
	}

	public void setCzasWykonania(Integer czasWykonania) {
		this.czasWykonania = czasWykonania;
	}

	public Integer getKodAnkiety() {
		return kodAnkiety;
	}

	public void setKodAnkiety(Integer kodAnkiety) {
		this.kodAnkiety = kodAnkiety;
	}

	/**
	 * Stores the enum's toString text, while getSynchTyp returns that text rather than the enum.
	 */
	public void setSynchTyp(SYNCH_TYP synchTyp) {
		this.synchTyp = synchTyp.toString();
	}

	public String getSynchTyp() {
		return synchTyp;
	}
	public String getSynchStatus() {
		return synchStatus;
	}
	public void setSynchStatus(String synchStatus) {
		this.synchStatus = synchStatus;
	}
	public Date getSynchData() {
		return synchData;
	}
	public void setSynchData(Date synchData) {
		this.synchData = synchData;
	}
	public String getSynchOpis() {
		return synchOpis;
	}
	public void setSynchOpis(String synchOpis) {
		this.synchOpis = synchOpis;
	}

	/**
	 * Each of these three checks rebuilds the full status with getStatusKompletny on every call.
	 */
	public boolean isNieDotyczy() {
		return this.getStatusKompletny().equals(STATUS_ZADANIA.NIEDOTYCZY);
	}
	
	public boolean isWykonana() {
		return this.getStatusKompletny().equals(STATUS_ZADANIA.WYKONANE);
	}
	
	public boolean isPominieta() {
		return this.getStatusKompletny().equals(STATUS_ZADANIA.POMINIETE);
	}

	/**
	 * True for any of the three finished states: done, skipped or not applicable; it evaluates the
	 * status up to three times.
	 */
	public boolean bylaModyfikacja() {
		return this.isWykonana() || this.isPominieta() || this.isNieDotyczy();
	}

	/**
	 * Each to... predicate tests ppCzynAkcjaKod against one CzynnosciTypyKody action constant and
	 * none of them changes state.
	 */
	public boolean toZamowienie() {
		return this.ppCzynAkcjaKod == CzynnosciTypyKody.AKCJA_ZAMOWIENIE;
	}
	
	public boolean toPromocja() {
		return this.ppCzynAkcjaKod == CzynnosciTypyKody.AKCJA_PROMOCJA;
	}
	
	public boolean toWindykacja() {
		return this.ppCzynAkcjaKod == CzynnosciTypyKody.AKCJA_WINDYKACJA;
	}
	
	public boolean toKartaKlienta() {
		return this.ppCzynAkcjaKod == CzynnosciTypyKody.AKCJA_KARTA_KLIENTA;
	}
	
	public boolean toAnkietaZwykla() {
		return this.ppCzynAkcjaKod == CzynnosciTypyKody.AKCJA_ANKIETA;
	}
	
	public boolean toAnkietaTowarowa() {
		return this.ppCzynAkcjaKod == CzynnosciTypyKody.AKCJA_ANKIETA_TOWAROWA;
	}
	
	public boolean toGps() {
		return this.ppCzynAkcjaKod == CzynnosciTypyKody.AKCJA_GPS;
	}
	
	public boolean toWizytaWOddziale() {
		return this.ppCzynAkcjaKod == CzynnosciTypyKody.AKCJA_WIZYTA_W_ODDZIALE;
	}
	
	public boolean toAkcjaPusta() {
		// A missing action code counts as an empty action; the null test comes first, before the
		// comparison with the constant.
		return this.ppCzynAkcjaKod == null || this.ppCzynAkcjaKod == CzynnosciTypyKody.AKCJA_PUSTA;
	}
	
	/**
	 * Czy jest to nowa lokalna czynnosc, ktora nie byla jeszcze wysylana
	 */
	public boolean isNowaLokalna() {
		// This does not depend on kod, so an activity can be saved locally (kod set) and still
		// count as new while ekod is null.
		return this.ekod == null;
	}
	
	/**
	 * Czy jest to czynnosc zapisana w bazie
	 */
	public boolean isZapisanaWBazie() {
		// Looks only at kod and ignores ekod and id.
		return this.kod != null;
	}

	public Date getDataWykStartLast() {
		return dataWykStartLast;
	}

	/**
	 * Unlike the other dates, this one is not printed by toString.
	 */
	public void setDataWykStartLast(Date dataWykStartLast) {
		this.dataWykStartLast = dataWykStartLast;
	}

}
