package pl.fenvidor.pm.android.tmobiz.rabatyDynamiczne;

/**
 * One row of rabat_dynamiczny. The constructor takes its arguments in the same order as the query
 * columns, which CursorRowToRabatDyn reads by index.
 */
public class RabatDynamiczny {

	int kod  ;

	int klient_kod  ;
	int prod_kod ;
	String prod_nazwa  ;
	/**
	 * Shown in the list with a " %" suffix, for example 5.0f is displayed as "5.0 %".
	 */
	float wartosc_rabatu ;

	public RabatDynamiczny(int kod, int klient_kod, int prod_kod,
			String prod_nazwa, float wartosc_rabatu) {
		super();
		this.kod = kod;
		this.klient_kod = klient_kod;
		this.prod_kod = prod_kod;
		this.prod_nazwa = prod_nazwa;
		this.wartosc_rabatu = wartosc_rabatu;
	}

	/**
	 * @return the kod
	 */
	public int getKod() {
		return kod;
	}

	/**
	 * @param kod the kod to set
	 */
	public void setKod(int kod) {
		this.kod = kod;
	}

	/**
	 * @return the klient_kod
	 */
	public int getKlient_kod() {
		return klient_kod;
	}

	/**
	 * @param klient_kod the klient_kod to set
	 */
	public void setKlient_kod(int klient_kod) {
		this.klient_kod = klient_kod;
	}

	/**
	 * @return the prod_kod
	 */
	public int getProd_kod() {
		return prod_kod;
	}

	/**
	 * @param prod_kod the prod_kod to set
	 */
	public void setProd_kod(int prod_kod) {
		this.prod_kod = prod_kod;
	}

	/**
	 * @return the prod_nazwa
	 */
	public String getProd_nazwa() {
		return prod_nazwa;
	}

	/**
	 * @param prod_nazwa the prod_nazwa to set
	 */
	public void setProd_nazwa(String prod_nazwa) {
		this.prod_nazwa = prod_nazwa;
	}

	/**
	 * @return the wartosc_rabatu
	 */
	public float getWartosc_rabatu() {
		return wartosc_rabatu;
	}

	/**
	 * @param wartosc_rabatu the wartosc_rabatu to set
	 */
	public void setWartosc_rabatu(float wartosc_rabatu) {
		this.wartosc_rabatu = wartosc_rabatu;
	}






}
