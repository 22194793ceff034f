package pl.fenvidor.pm.base.android.trasowki;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;
import pl.fenvidor.pm.base.android.utils.DBUtils;

/**
 * A planned task with its activities (czynnosci). czyWizyta and zaakceptowano are kept in database
 * form as "1", "0" or null, and zablokowane as 1, 0 or null. The Boolean getters translate these
 * values and the ...DB getters return them unchanged.
 */
public class Trasowka implements Serializable {
	private static final long serialVersionUID = 4969363023084605958L;
	private static final String TAG = "Trasowka";

	public enum TYP_ZADANIA {
		PRACA_KH, TELEFON, ZADANIE_PH, NIEOKRESLONY
	};

	private KlientInterface klient;

	private Integer id;
	private Integer kod;
	private Integer ekod;
	private Integer odbiorcyKod;
	private Date dataPlan;
	private Date dataWykStop;
	private Date dataWykStart;
	private String czyWizyta;
	private String zaakceptowano;
	private String ktoPlanuje;
	private String opis;
	private Integer status;
	private Integer stanLicznika;
	private String komentarz;
	private Integer zablokowane;
	private String statusWyk;
	private String nrRej;
	private String nazwa;
	private Integer czasWykonania;
	private Double gpsDl;
	private Double gpsSzer;
	private String planowaneZPda;
	private Date dataNPlanNWyk;
	private String klientSkrot;
	private List<Czynnosc> czynnosci;
	private String synchStatus;
	private Date synchData;
	private String synchOpis;
	private String synchTyp;
	private Date dataWykStartLast;

	/**
	 * Konstruktor tworzący obiekt trasówki na podstawie przekazanych wartości
	 * 
	 * @param kod
	 * @param ekod
	 * @param odbiorcyKod
	 * @param dataPlan
	 * @param dataWykStop
	 * @param dataWykStart
	 * @param czyWizyta
	 * @param zaakceptoano
	 * @param ktoPlanuje
	 * @param opis
	 * @param status
	 * @param stanLicznika
	 * @param komentarz
	 * @param zablokowane
	 * @param statusWyk
	 * @param nrRej
	 * @param nazwa
	 * @param czasWykonania
	 * @param gpsDl
	 * @param gpsSzer
	 * @param planowaneZPda
	 * @param dataNPlanNWyk
	 */
	public Trasowka(Integer id, Integer kod, Integer ekod, Integer odbiorcyKod,
			Date dataPlan, Date dataWykStop, Date dataWykStart,
			Boolean czyWizyta, Boolean zaakceptoano, String ktoPlanuje,
			String opis, Integer status, Integer stanLicznika,
			String komentarz, Boolean zablokowane, String statusWyk,
			String nrRej, String nazwa, Integer czasWykonania, Double gpsDl,
			Double gpsSzer, String planowaneZPda, Date dataNPlanNWyk,
			String klientSkrot, String synchStatus, Date synchData,
			String synchOpis, String synchTyp, Date dataWykStartLast) {
		this.id = id;
		this.kod = kod;
		this.ekod = ekod;
		this.odbiorcyKod = odbiorcyKod;
		this.dataPlan = dataPlan;
		this.dataWykStop = dataWykStop;
		this.dataWykStart = dataWykStart;
		// The Boolean flags go through their setters, which turn true/false into "1"/"0" (1/0 for
		// zablokowane) and leave null as null.
		setCzyWizyta(czyWizyta);
		setZaakceptowano(zaakceptoano);
		this.ktoPlanuje = ktoPlanuje;
		this.opis = opis;
		this.status = status;
		this.stanLicznika = stanLicznika;
		this.komentarz = komentarz;
		setZablokowane(zablokowane);
		this.statusWyk = statusWyk;
		this.nrRej = nrRej;
		this.nazwa = nazwa;
		this.czasWykonania = czasWykonania;
		this.gpsDl = gpsDl;
		this.gpsSzer = gpsSzer;
		this.planowaneZPda = planowaneZPda;
		this.dataNPlanNWyk = dataNPlanNWyk;
		this.klientSkrot = klientSkrot;
		this.synchStatus = synchStatus;
		this.synchData = synchData;
		this.synchOpis = synchOpis;
		this.synchTyp = synchTyp;
		this.dataWykStartLast = dataWykStartLast;
		this.czynnosci = new ArrayList<Czynnosc>();
		// Both constructors leave klient null and czynnosci an empty list; the client must be
		// attached later with setKlient.
		setKlient(null);
	}

	/**
	 * Konstruktor tworzący obiekt trasówki na podstawie przekazanych wartości
	 * 
	 * @param kod
	 * @param ekod
	 * @param odbiorcyKod
	 * @param dataPlan
	 *            <br>
	 * @param dataWykStop
	 *            <br>
	 * @param dataWykStart
	 *            <br>
	 * @param czyWizyta
	 *            <br>
	 * @param zaakceptowano
	 * @param ktoPlanuje
	 * @param opis
	 * @param status
	 * @param stanLicznika
	 * @param komentarz
	 * @param zablokowane
	 * @param statusWyk
	 * @param nrRej
	 * @param nazwa
	 * @param czasWykonania
	 * @param gpsDl
	 * @param gpsSzer
	 * @param planowaneZPda
	 * @param dataNPlanNWyk
	 *            <br>
	 *            Uwaga! Wszystkie daty jak powyżej to ciągi znaków w formacie:
	 *            "yyyy-MM-dd HH:mm:ss"
	 */
	public Trasowka(Integer id, Integer kod, Integer ekod, Integer odbiorcyKod,
			String dataPlan, String dataWykStop, String dataWykStart,
			String czyWizyta, String zaakceptowano, String ktoPlanuje,
			String opis, Integer status, Integer stanLicznika,
			String komentarz, Integer zablokowane, String statusWyk,
			String nrRej, String nazwa, Integer czasWykonania, Double gpsDl,
			Double gpsSzer, String planowaneZPda, String dataNPlanNWyk,
			String klientSkrot, String synchStatus, String synchData,
			String synchOpis, String synchTyp, String dataWykStartLast) {

		this.id = id;
		this.kod = kod;
		this.ekod = ekod;
		this.odbiorcyKod = odbiorcyKod;
		this.dataPlan = DBUtils.strToTimestampDB(dataPlan);
		this.dataWykStop = DBUtils.strToTimestampDB(dataWykStop);
		this.dataWykStart = DBUtils.strToTimestampDB(dataWykStart);
		// Unlike the Boolean constructor, this stores the raw database values as given. Any value
		// other than "1" (or 1 for zablokowane) reads as false in the is... getters.
		this.czyWizyta = czyWizyta;
		this.zaakceptowano = zaakceptowano;
		this.ktoPlanuje = ktoPlanuje;
		this.opis = opis;
		this.status = status;
		this.stanLicznika = stanLicznika;
		this.komentarz = komentarz;
		this.zablokowane = zablokowane;
		this.statusWyk = statusWyk;
		this.nrRej = nrRej;
		this.nazwa = nazwa;
		this.czasWykonania = czasWykonania;
		this.gpsDl = gpsDl;
		this.gpsSzer = gpsSzer;
		this.planowaneZPda = planowaneZPda;
		this.dataNPlanNWyk = DBUtils.strToTimestampDB(dataNPlanNWyk);
		this.klientSkrot = klientSkrot;
		this.czynnosci = new ArrayList<Czynnosc>();

		this.synchStatus = synchStatus;
		this.synchData = DBUtils.strToTimestampDB(synchData);
		this.synchOpis = synchOpis;
		this.synchTyp = synchTyp;
		this.dataWykStartLast = DBUtils.strToTimestampDB(dataWykStartLast);

		setKlient(null);
	}

	/**
	 * Metoda dodająca czynność do zadania
	 * 
	 * @param cz
	 *            - obiekt czynności do dodania
	 */
	public void dodajCzynnosc(Czynnosc cz) {
		// setCzynnosci can set the list to null, so it is recreated here before adding.
		if (this.czynnosci == null) {
			this.czynnosci = new ArrayList<Czynnosc>();
		}
		this.czynnosci.add(cz);
	}

	/**
	 * Metoda czyszcząca listę czynności do zadania
	 */
	public void wyczyscCzynnosc() {
		if (this.czynnosci != null) {
			this.czynnosci.clear();
		}
	}

	/**
	 * @return the kod
	 */
	public Integer getKod() {
		return kod;
	}

	/**
	 * @param kod
	 *            the kod to set
	 */
	public void setKod(Integer kod) {
		this.kod = kod;
	}

	/**
	 * @return the ekod
	 */
	public Integer getEkod() {
		return ekod;
	}

	/**
	 * @param ekod
	 *            the ekod to set
	 */
	public void setEkod(Integer ekod) {
		this.ekod = ekod;
	}

	/**
	 * @return the odbiorcyKod
	 */
	public Integer getOdbiorcyKod() {
		return odbiorcyKod;
	}

	/**
	 * @param odbiorcyKod
	 *            the odbiorcyKod to set
	 */
	public void setOdbiorcyKod(Integer odbiorcyKod) {
		this.odbiorcyKod = odbiorcyKod;
	}

	/**
	 * @return the dataPlan
	 */
	public Date getDataPlan() {
		return dataPlan;
	}

	/**
	 * @param dataPlan
	 *            the dataPlan to set
	 */
	public void setDataPlan(Date dataPlan) {
		this.dataPlan = dataPlan;
	}

	/**
	 * @return the dataWykStop
	 */
	public Date getDataWykStop() {
		return dataWykStop;
	}

	/**
	 * @param dataWykStop
	 *            the dataWykStop to set
	 */
	public void setDataWykStop(Date dataWykStop) {
		this.dataWykStop = dataWykStop;
	}

	/**
	 * @return the dataWykStart
	 */
	public Date getDataWykStart() {
		return dataWykStart;
	}

	/**
	 * @param dataWykStart
	 *            the dataWykStart to set
	 */
	public void setDataWykStart(Date dataWykStart) {
		this.dataWykStart = dataWykStart;
	}

	/**
	 * @return the czyWizyta
	 */
	public Boolean isCzyWizyta() {
		// Only the exact string "1" gives true; null, "0" or any other value gives false, so this
		// never returns null despite the Boolean type.
		return "1".equals(czyWizyta);
	}

	/**
	 * Zwraca wartość dla bazy danych, czyWizyta
	 * 
	 * @return
	 */
	public String getCzyWizytaDB() {
		return this.czyWizyta;
	}

	/**
	 * @param czyWizyta
	 *            the czyWizyta to set
	 */
	public void setCzyWizyta(Boolean czyWizyta) {
		if (czyWizyta == null) {
			this.czyWizyta = null;
		} else {
			this.czyWizyta = czyWizyta ? "1" : "0";
		}
	}

	/**
	 * @return the czyWizyta
	 */
	public boolean isCzyWizytaWOddziale() {
		// An office visit is told apart from a shop visit only by whether odbiorcyKod is null.
		return isCzyWizyta() && (getOdbiorcyKod() == null);
	}

	/**
	 * @return the czyWizyta
	 */
	public boolean isCzyWizytaWSklepie() {
		return isCzyWizyta() && (getOdbiorcyKod() != null);
	}

	/**
	 * @return the zaakceptowano
	 */
	public Boolean isZaakceptowano() {
		return "1".equals(zaakceptowano);
	}

	public String getZaakceptowanoDB() {
		return this.zaakceptowano;
	}

	/**
	 * @param zaakceptoano
	 *            the zaakceptowano to set
	 */
	public void setZaakceptowano(Boolean zaakceptoano) {
		if (zaakceptoano == null) {
			this.zaakceptowano = null;
		} else {
			this.zaakceptowano = zaakceptoano ? "1" : "0";
		}

	}

	/**
	 * @return the ktoPlanuje
	 */
	public String getKtoPlanuje() {
		return ktoPlanuje;
	}

	/**
	 * @param ktoPlanuje
	 *            the ktoPlanuje to set
	 */
	public void setKtoPlanuje(String ktoPlanuje) {
		this.ktoPlanuje = ktoPlanuje;
	}

	/**
	 * @return the opis
	 */
	public String getOpis() {
		return opis;
	}

	/**
	 * @param opis
	 *            the opis to set
	 */
	public void setOpis(String opis) {
		this.opis = opis;
	}

	/**
	 * @return the stanLicznika
	 */
	public Integer getStanLicznika() {
		return stanLicznika;
	}

	/**
	 * @param stanLicznika
	 *            the stanLicznika to set
	 */
	public void setStanLicznika(Integer stanLicznika) {
		this.stanLicznika = stanLicznika;
	}

	/**
	 * @return the komentarz
	 */
	public String getKomentarz() {
		return komentarz;
	}

	/**
	 * @param komentarz
	 *            the komentarz to set
	 */
	public void setKomentarz(String komentarz) {
		this.komentarz = komentarz;
	}

	/**
	 * @return the zablokowane
	 */
	public Boolean isZablokowane() {
		// Integer.valueOf(1).equals keeps this null-safe: a null zablokowane reads as not blocked.
		return Integer.valueOf(1).equals(zablokowane);
	}

	public Integer getZablokowaneDB() {
		return this.zablokowane;
	}

	/**
	 * @param zablokowane
	 *            the zablokowane to set
	 */
	public void setZablokowane(Boolean zablokowane) {
		if (zablokowane == null) {
			this.zablokowane = null;
		} else {
			this.zablokowane = zablokowane ? 1 : 0;
		}

	}

	/**
	 * Metoda służąca do zwrócenia pełnej informacji o statusie zadania,
	 * wyznaczonej na podstawie statusWyk oraz status.
	 * 
	 * @return
	 */
	public STATUS_ZADANIA getStatusKompletny() {
		return STATUS_ZADANIA.byStatusy(statusWyk, status);
	}

	/**
	 * @return the statusWyk
	 */
	public String getStatusWyk() {
		return statusWyk;
	}

	/**
	 * @param statusWyk
	 *            the statusWyk to set
	 */
	public void setStatusWyk(STATUS_ZADANIA statusWyk) {
		// The argument must not be null, since its code is read directly. Only the status code is
		// stored; status stays as it was.
		this.statusWyk = statusWyk.getKodStatusWyk();
	}

	/**
	 * Metoda zwracająca informację czy zadanie znajduje się w trakcie
	 * wykonywania
	 * 
	 * @return - true - jeśli zadanie jest aktualnie wykonywane<br>
	 *         - false - jeśli nie jest wykonywane
	 */
	public boolean isWTrakcieWykonania() {
		return STATUS_ZADANIA.W_TRAKCIE_WYKONANIA.getKodStatusWyk().equals(
				statusWyk);
	}

	/**
	 * @return the nrRej
	 */
	public String getNrRej() {
		return nrRej;
	}

	/**
	 * @param nrRej
	 *            the nrRej to set
	 */
	public void setNrRej(String nrRej) {
		this.nrRej = nrRej;
	}

	/**
	 * @return the nazwa
	 */
	public String getNazwa() {
		return nazwa;
	}

	/**
	 * @param nazwa
	 *            the nazwa to set
	 */
	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	/**
	 * @return the czasWykonania
	 */
	public Integer getCzasWykonania() {
		return czasWykonania;
	}

	/**
	 * @param czasWykonania
	 *            the czasWykonania to set
	 */
	public void setCzasWykonania(Integer czasWykonania) {
		this.czasWykonania = czasWykonania;
	}

	/**
	 * @return the gpsDl
	 */
	public Double getGpsDl() {
		return gpsDl;
	}

	/**
	 * @param gpsDl
	 *            the gpsDl to set
	 */
	public void setGpsDl(Double gpsDl) {
		this.gpsDl = gpsDl;
	}

	/**
	 * @return the gpsSzer
	 */
	public Double getGpsSzer() {
		return gpsSzer;
	}

	/**
	 * @param gpsSzer
	 *            the gpsSzer to set
	 */
	public void setGpsSzer(Double gpsSzer) {
		this.gpsSzer = gpsSzer;
	}

	/**
	 * @return the planowaneZPda
	 */
	public String getPlanowaneZPda() {
		return planowaneZPda;
	}

	/**
	 * @param planowaneZPda
	 *            the planowaneZPda to set
	 */
	public void setPlanowaneZPda(String planowaneZPda) {
		this.planowaneZPda = planowaneZPda;
	}

	/**
	 * @return the dataNPlanNWyk
	 */
	public Date getDataNPlanNWyk() {
		return dataNPlanNWyk;
	}

	/**
	 * @param dataNPlanNWyk
	 *            the dataNPlanNWyk to set
	 */
	public void setDataNPlanNWyk(Date dataNPlanNWyk) {
		this.dataNPlanNWyk = dataNPlanNWyk;
	}

	/**
	 * @return the klientSkrot
	 */
	public String getKlientSkrot() {
		return klientSkrot;
	}

	/**
	 * @param klientSkrot
	 *            the klientSkrot to set
	 */
	public void setKlientSkrot(String klientSkrot) {
		this.klientSkrot = klientSkrot;
	}

	/**
	 * @return the czynnosci
	 */
	public List<Czynnosc> getCzynnosci() {
		return czynnosci;
	}

	/**
	 * @param czynnosci
	 *            the czynnosci to set
	 */
	public void setCzynnosci(List<Czynnosc> czynnosci) {
		this.czynnosci = czynnosci;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return - true - zadanie ma status nie dotyczy, - false - zadanie ma
	 *         inny status niż nie dotyczy
	 */
	public boolean isNieDotyczy() {
		return getStatusKompletny().equals(STATUS_ZADANIA.NIEDOTYCZY);
	}

	/**
	 * @return - true - zadanie ma status pominięte, - false - zadanie nie ma
	 *         statusu pominięte
	 */
	public boolean isPominiete() {
		return getStatusKompletny().equals(STATUS_ZADANIA.POMINIETE);
	}

	public void setSynchTyp(SYNCH_TYP synchTyp) {
		// Only the code of the enum value is kept, so getSynchTyp returns a String. A null
		// argument throws.
		this.synchTyp = synchTyp.getKod();
	}

	/**
	 * Zwraca kod typu synchronizacji.
	 * 
	 * @return
	 */
	public String getSynchTyp() {
		return synchTyp;
	}

	/**
	 * Zwraca status synchronizacji
	 * 
	 * @return
	 */
	public String getSynchStatus() {
		return this.synchStatus;
	}

	public void setSynchStatus(String synchStatus) {
		this.synchStatus = synchStatus;
	}

	public Date getSynchData() {
		return this.synchData;
	}

	public void setSynchData(Date synchData) {
		this.synchData = synchData;
	}

	public String getSynchOpis() {
		return this.synchOpis;
	}

	public void setSynchOpis(String synchOpis) {
		this.synchOpis = synchOpis;
	}

	/**
	 * Zwraca true jeśli chociaż jedna czynność została wykonana
	 * 
	 * @return
	 */
	public boolean saCzynnosciWykonane() {

		boolean result = false;
		// This stops at the first performed activity. An empty list gives false, and a null list
		// throws NullPointerException.
		for (Czynnosc czyn : this.getCzynnosci()) {
			result = czyn.isWykonana();

			if (result) {
				break;
			}
		}
		return result;

	}

	/**
	 * Metoda zwraca typ zadania.<br>
	 * PRACA_KH - gdy czyWizyta jest true i odbiorcyKod jest different of null<br>
	 * TELEFON - gdy czywizyta jest false i odbiorcyKod jest different of
	 * null<br>
	 * ZADANIE_PH - gdy czyWizyta jest false i odbiorcyKod jest null<br>
	 * NIEOKRESLONY - w pozostałych przypadkach
	 * 
	 * @return
	 */
	public TYP_ZADANIA getTypZadania() {
		TYP_ZADANIA typZadania;
		// isCzyWizyta never returns null, so a null czyWizyta counts as false and gives TELEFON or
		// ZADANIE_PH. NIEOKRESLONY is reached only when czyWizyta is "1" and odbiorcyKod is null,
		// the same case as isCzyWizytaWOddziale.
		if ((this.isCzyWizyta() == true) && (this.getOdbiorcyKod() != null)) {
			typZadania = TYP_ZADANIA.PRACA_KH;
		} else if ((this.isCzyWizyta() == false)
				&& (this.getOdbiorcyKod() != null)) {
			typZadania = TYP_ZADANIA.TELEFON;
		} else if ((this.isCzyWizyta() == false)
				&& (this.getOdbiorcyKod() == null)) {
			typZadania = TYP_ZADANIA.ZADANIE_PH;
		} else {
			typZadania = TYP_ZADANIA.NIEOKRESLONY;
		}

		return typZadania;
	}

	/**
	 * Metoda służąca do ustawiania zmiennej klient
	 * 
	 * @param klient
	 */
	public void setKlient(KlientInterface klient) {
		this.klient = klient;
	}

	/**
	 * Metoda zwracająca klienta z trasówki (obiekt KlientInterface)
	 * 
	 * @return
	 */
	public KlientInterface getKlient() {
		return this.klient;
	}

	/**
	 * Metoda sprawdzające czy Trasowka jest Nową Trasówką
	 * 
	 * @return true - gdy ekod jest nullem, oraz false - gdy jest konkretną
	 *         wartością
	 */
	public boolean isNowaLokalna() {
		// A null ekod is what marks a task as created locally.
		return (this.ekod == null);
	}

	/**
	 * Metoda sprawdzająca czy zadanie zapisane zostało w bazie danych (ma
	 * kod).
	 * 
	 * @return - true - jeśli zostało zapisane<br>
	 *         - false - jeśli nie zostało zapisane
	 */
	public boolean isZapisanaWBazie() {
		// This checks kod, not id or ekod.
		return kod != null;
	}

	/**
	 * Metoda sprawdzająca czy Trasówka jest dzisiejsza
	 * 
	 * @return true - gdy jest dzisiejsza,<br>
	 *         false - gdy nie
	 */
	public boolean isDzisiejsza() {
		return Kalendarz.jestDzisiejszaData(this.dataPlan);
	}

	/**
	 * Metoda do pobierania czynnosci z trasówki (zadania) na podstawie id typu
	 * czynnosci
	 * 
	 * @param kodTypuCzynnosci
	 * @return
	 */
	public Czynnosc czynnoscZTrasowkiWgKoduCzynnosci(int kodTypuCzynnosci) {
		// Returns the first matching activity, or null if none matches. The list must not be null.
		for (int i = 0; i < getCzynnosci().size(); i++) {
			Czynnosc czynnosc = getCzynnosci().get(i);
			if (czynnosc.getPpCzynTypyKod().equals(kodTypuCzynnosci)) {
				return czynnosc;
			}
		}

		return null;
	}

	/**
	 * Metoda do pobierania czynnosci z trasówki (zadania) na podstawie kodu
	 * akcji <b>!!!Nie uzywac!!!</b>
	 * 
	 * @param kodAkcji
	 * @return
	 */
	public Czynnosc czynnoscZTrasowkiWgKoduAkcjiNieUzywac(int kodAkcji) {
		// Same as the lookup by type above, but it matches getPpCzynAkcjaKod.
		for (int i = 0; i < getCzynnosci().size(); i++) {
			Czynnosc czynnosc = getCzynnosci().get(i);
			if (czynnosc.getPpCzynAkcjaKod().equals(kodAkcji)) {
				return czynnosc;
			}
		}

		return null;
	}

	/**
	 * Metoda sprawdzająca czy zadanie jest niezsynchronizowane, czyli lokalne
	 * (nie ma ekodu) i ma status synchronizacji "*"
	 * 
	 * @return
	 */
	public boolean isNiezsynchroziowana() {
		// synchStatus is read only when ekod is null, because && short-circuits. In that case
		// synchStatus must not be null, or this throws.
		return this.ekod == null && this.synchStatus.equals("*");
	}

	/**
	 * @return the dataWykStartLast
	 */
	public Date getDataWykStartLast() {
		return dataWykStartLast;
	}

	/**
	 * @param dataWykStartLast
	 *            the dataWykStartLast to set
	 */
	public void setDataWykStartLast(Date dataWykStartLast) {
		this.dataWykStartLast = dataWykStartLast;
	}

	@Override
	public String toString() {
		// Multi-line dump of the task and each activity. A null activity list is printed as "null"
		// instead of failing.
		String wynik = "\nZADANIE, kod: " + kod + "   skrotOdbiorcy: "
				+ klientSkrot + "\n";

		if (getCzynnosci() != null) {
			String wynikCzynnosci = "   CZYNNOSCI: " + getCzynnosci().size()
					+ "\n";
			wynik += wynikCzynnosci;

			for (Czynnosc c : getCzynnosci()) {
				wynikCzynnosci = "   - kod: " + c.getKod() + "   czynTypKod: "
						+ c.getPpCzynTypyKod() + "   nazwa: " + c.getNazwa()
						+ "   synch_typ: " + c.getSynchTyp()
						+ "   synch_status: " + c.getSynchStatus()
						+ "   kolejnosc: " + c.getKolejnosc() + "\n";

				wynik += wynikCzynnosci;
			}

		} else {
			String wynikCzynnosci = "   CZYNNOSCI: null\n";
			wynik += wynikCzynnosci;
		}

		return wynik;
	}

}
