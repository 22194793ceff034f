package pl.fenvidor.pm.android.tmobiz.terminy_platnosci;

/**
 * Termin płatności klienta dla grupy towarowej (wiersz tabeli
 * terminy_platnosci)
 *
 */
public class TerminPlatnosci {

	/** kod grupy towarowej */
	private final String grupaKod;
	/** nazwa grupy towarowej */
	private final String grupaNazwa;
	/** termin płatności w dniach */
	private final Integer termin;
	/** nazwa sposobu płatności */
	private final String spPlat;

	public TerminPlatnosci(String grupaKod, String grupaNazwa, Integer termin, String spPlat) {
		super();
		this.grupaKod = grupaKod;
		this.grupaNazwa = grupaNazwa;
		this.termin = termin;
		this.spPlat = spPlat;
	}

	public String getGrupaKod() {
		return grupaKod;
	}

	public String getGrupaNazwa() {
		return grupaNazwa;
	}

	public Integer getTermin() {
		return termin;
	}

	public String getSpPlat() {
		return spPlat;
	}
}
