package pl.fenvidor.pm.android.tmobiz.windykacja;

import java.io.Serializable;
import java.util.Date;

/**
 * Opisuje fakt splaty platnosci (lub konkretniej zaplaty w ramach dokumentu)
 * 
 * 
 */
public class SplataPlatnosci implements Serializable
{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** ID dokumentu zaplaty */
	private final String idDok;
	/** Dostawcy kod platnosci */
	private final int dostawcyKodPlat;

	/** id dokumentu do ktorego odnosi sie splata platnosci */
	private final String idDokRef;
	/** Data wystawienia dokumentu */
	private final Date dataWyst;

	/** kwota splaty (ile oddaje klient) */
	private final double kwota;

	/**
	 * All fields are final and there are no setters, so values are fixed at construction. Only
	 * dataWyst is shared with the caller by reference and can still change through it.
	 */
	public SplataPlatnosci(final String idDok, final int dostawcyKodPlat, final String idDokRef,
			final Date dataWyst, final double kwota)
	{
		this.idDok = idDok;
		this.dostawcyKodPlat = dostawcyKodPlat;
		this.idDokRef = idDokRef;
		this.dataWyst = dataWyst;
		this.kwota = kwota;
	}

	public String getIdDok()
	{
		return idDok;
	}

	public int getDostawcyKodPlat()
	{
		return dostawcyKodPlat;
	}

	public String getIdDokRef()
	{
		return idDokRef;
	}

	public Date getDataWyst()
	{
		return dataWyst;
	}

	public double getKwota()
	{
		return kwota;
	}
}
