package pl.fenvidor.pm.android.tmobiz.windykacja;

import java.io.Serializable;
import java.util.Date;

/**
 * Opisuje faktycznie pobrana splate platnosci (okreslony dokument)
 * 
 * 
 */
public class PobranaSplataPlatnosci implements Serializable
{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** klucz ID utworzonego dokumentu splaty */
	private Integer id;
	/** ID dokumentu zaplaty */
	private String idDok;
	/** Dostawcy kod platnosci */
	private int dostawcyKodPlat;
	/** Numer dokumentu platnosci */
	private String dokumnet;

	/** Kwota faktycznie pobrana */
	private double pobranaKwota;

	/** Kod odbiorcy do ktorego odnosi sie platnosc */
	private int odbiorcyKod;

	/** Platnosc ktorej splata dotyczy */
	private int platKOdWew;

	/** Kwota splaty platnosci */
	private double kwotaSplaty;

	/** Kwota dokumentu */
	private double kwota;

	/** Termin splaty platnosci */
	private Date terminPlat;

	/** data wystawienia dokumentu */
	private Date dataWyst;

	/** opis statusu synchronizacji splaty */
	private String statusSynch;

	/** ile zostalo do zaplaty */
	private Double doZaplaty;

	/** Czesciowo (lokalnie) rozliczona kwota */
	private Double lokalneRozliczenie;

	/** Pozostala liczba dni do terminu platnosci */
	private long pozostaloDni;

	/** Opis statusu */
	private String statusOpis;

	/**
	 * Konstruktor.
	 * 
	 * ref dla konstruktora {@link PobranaSplataPlatnosci#PobranaSplataPlatnosci(String, int, String, double, int, int, double, double, Date, Date, String, Double, Double, long, String)}
	 * 
	 * 
	 * @param idDok
	 * @param dostawcyKodPlat
	 * @param dokumnet
	 * @param pobranaKwota
	 * @param odbiorcyKod
	 * @param platKOdWew
	 * @param kwotaSplaty
	 * @param kwota
	 * @param terminPlat
	 * @param dataWyst
	 * @param statusSynch
	 * @param statusOpis
	 */
	public PobranaSplataPlatnosci(final String idDok, final int dostawcyKodPlat, final String dokumnet,
			final double pobranaKwota, final int odbiorcyKod, final int platKOdWew, final double kwotaSplaty,
			final double kwota, final Date terminPlat, final Date dataWyst, final String statusSynch,
			final String statusOpis)
	{
		// The two figures doZaplaty and lokalneRozliczenie are left null and pozostaloDni is 0;
		// unboxing either null getter result into a double throws NullPointerException.
		this(idDok, dostawcyKodPlat, dokumnet, pobranaKwota, odbiorcyKod, platKOdWew, kwotaSplaty, kwota,
				terminPlat, dataWyst, statusSynch, null, null, 0, statusOpis);
	}

	/**
	 * Konstruktor.
	 * 
	 * @param idDok
	 * @param dostawcyKodPlat
	 * @param dokumnet
	 * @param pobranaKwota
	 * @param odbiorcyKod
	 * @param platKOdWew
	 * @param kwotaSplaty
	 * @param kwota
	 * @param terminPlat
	 * @param dataWyst
	 * @param statusSynch
	 * @param doZaplaty
	 * @param lokalneRozliczenie
	 * @param pozostaloDni
	 * @param statusOpis
	 */
	public PobranaSplataPlatnosci(final String idDok, final int dostawcyKodPlat, final String dokumnet,
			final double pobranaKwota, final int odbiorcyKod, final int platKOdWew, final double kwotaSplaty,
			final double kwota, final Date terminPlat, final Date dataWyst, final String statusSynch,
			final Double doZaplaty, final Double lokalneRozliczenie, long pozostaloDni, final String statusOpis)
	{
		// Neither constructor sets id, so getId returns null until setId is called.
		this.idDok = idDok;
		this.dostawcyKodPlat = dostawcyKodPlat;
		this.dokumnet = dokumnet;

		this.pobranaKwota = pobranaKwota;
		this.odbiorcyKod = odbiorcyKod;
		this.platKOdWew = platKOdWew;
		this.kwotaSplaty = kwotaSplaty;
		this.kwota = kwota;
		// Both Date objects are stored by reference, so a later change to the caller's Date also
		// changes this object.
		this.terminPlat = terminPlat;
		this.dataWyst = dataWyst;
		this.statusSynch = statusSynch;
		this.doZaplaty = doZaplaty;
		this.lokalneRozliczenie = lokalneRozliczenie;
		this.pozostaloDni = pozostaloDni;
		this.statusOpis = statusOpis;
	}

	public String getIdDok()
	{
		return idDok;
	}

	public void setIdDok(String idDok)
	{
		this.idDok = idDok;
	}

	public int getDostawcyKodPlat()
	{
		return dostawcyKodPlat;
	}

	public void setDostawcyKodPlat(int dostawcyKodPlat)
	{
		this.dostawcyKodPlat = dostawcyKodPlat;
	}

	public String getDokumnet()
	{
		return dokumnet;
	}

	public void setDokumnet(String dokumnet)
	{
		this.dokumnet = dokumnet;
	}

	public int getOdbiorcyKod()
	{
		return odbiorcyKod;
	}

	public void setOdbiorcyKod(int odbiorcyKod)
	{
		this.odbiorcyKod = odbiorcyKod;
	}

	public int getPlatKOdWew()
	{
		return platKOdWew;
	}

	public void setPlatKOdWew(int platKOdWew)
	{
		this.platKOdWew = platKOdWew;
	}

	public void setPobranaKwota(double pobranaKwota)
	{
		this.pobranaKwota = pobranaKwota;
	}

	public double getPobranaKwota()
	{
		return pobranaKwota;
	}

	public void setKwota(double kwota)
	{
		this.kwota = kwota;
	}

	public double getKwota()
	{
		return kwota;
	}

	public void setKwotaSplaty(double kwotaSplaty)
	{
		this.kwotaSplaty = kwotaSplaty;
	}

	public double getKwotaSplaty()
	{
		return kwotaSplaty;
	}

	/**
	 * terminPlat, dataWyst and statusOpis have no setters and can only be given through a
	 * constructor.
	 */
	public Date getTerminPlat()
	{
		return terminPlat;
	}

	public Date getDataWyst()
	{
		return dataWyst;
	}

	public void setDoZaplaty(Double doZaplaty)
	{
		this.doZaplaty = doZaplaty;
	}

	/**
	 * Returns null when the short constructor was used and setDoZaplaty was never called.
	 */
	public Double getDoZaplaty()
	{
		return doZaplaty;
	}

	public void setLokalneRozliczenie(Double lokalneRozliczenie)
	{
		this.lokalneRozliczenie = lokalneRozliczenie;
	}

	/**
	 * Returns null when the short constructor was used and setLokalneRozliczenie was never called.
	 */
	public Double getLokalneRozliczenie()
	{
		return lokalneRozliczenie;
	}

	public void setPozostaloDni(long pozostaloDni)
	{
		this.pozostaloDni = pozostaloDni;
	}

	public long getPozostaloDni()
	{
		return pozostaloDni;
	}

	public void setStatusSynch(String statusSynch)
	{
		this.statusSynch = statusSynch;
	}

	public String getStatusSynch()
	{
		return statusSynch;
	}

	public String getStatusOpis()
	{
		return statusOpis;
	}

	/**
	 * The id is an Integer so that null can mean it has not been assigned yet.
	 */
	public void setId(Integer id)
	{
		this.id = id;
	}

	public Integer getId()
	{
		return id;
	}
}
