package pl.fenvidor.pm.android.tmobiz.windykacja;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Sumuje zaplaty klienta
 * 
 * 
 */
public class SumaSplatKlienta implements Serializable
{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** Kod klienta ktory wnosil splaty */
	private final int odbiorcyKod;

	/** Nazwa klienta ktory wnosil splaty */
	private final String klientSkrot;

	/** Suma splaty */
	private final double kwota;

	/** Opis statusu (synchronizacji ) */
	private final String synchOpis;

	/** Lista splaty platnosci */
	private List<PobranaSplataPlatnosci> pobraneSplatyPlatnosci;

	/** data obliczen "od" (splaty platnosci) */
	private final Date dataOd;
	/** data obliczen "do" (splaty platnosci) */
	private final Date dataDo;

	/**
	 * Konstruktor.
	 */
	public SumaSplatKlienta(final int odbiorcyKod, final String klientSkrot, final double kwota,
			final String synchOpis, final Date dataOd, final Date dataDo)
	{
		// The sum kwota is taken as given and is not computed from pobraneSplatyPlatnosci, so the
		// two can differ.
		this.odbiorcyKod = odbiorcyKod;
		this.klientSkrot = klientSkrot;
		this.kwota = kwota;
		this.synchOpis = synchOpis;

		this.dataOd = dataOd;
		this.dataDo = dataDo;
	}

	public int getOdbiorcyKod()
	{
		return odbiorcyKod;
	}

	public String getKlientSkrot()
	{
		return klientSkrot;
	}

	public String getSynchOpis()
	{
		return synchOpis;
	}

	/**
	 * The list is the only field not set by the constructor, so its getter returns null until this
	 * is called. It is stored by reference, not copied.
	 */
	public void setPobraneSplatyPlatnosci(List<PobranaSplataPlatnosci> pobraneSplatyPlatnosci)
	{
		this.pobraneSplatyPlatnosci = pobraneSplatyPlatnosci;
	}

	public List<PobranaSplataPlatnosci> getPobraneSplatyPlatnosci()
	{
		return pobraneSplatyPlatnosci;
	}

	public Date getDataOd()
	{
		return dataOd;
	}

	public Date getDataDo()
	{
		return dataDo;
	}

	public double getKwota()
	{
		return kwota;
	}

}
