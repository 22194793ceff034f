package pl.fenvidor.pm.android.tmobiz.zamowienia;

/**
 * Mutable per-branch holder. The three amounts are Double and may be null, so callers must check
 * before unboxing or doing arithmetic. kodOddzialu is a primitive and never null.
 */
public class ZamowienieMinLogInfo {
	
	private String nazwaOddzialu;
	private int kodOddzialu;
	private Double wartoscMinimum;
	private Double wartoscNajblDst;
	private Double wartoscZamowienNiewyslanych;
	
	/**
	 * Stores the arguments as given. Nothing checks that the amounts are non-null, non-negative or
	 * consistent with each other.
	 */
	public ZamowienieMinLogInfo(
			String nazwaOddzialu, 
			int kodOddzialu, 
			Double wartoscMinimum,
			Double wartoscNajblDst,
			Double wartoscZamowienNiewyslanych) {
		super();
		this.nazwaOddzialu = nazwaOddzialu;
		this.kodOddzialu = kodOddzialu;
		this.wartoscMinimum = wartoscMinimum;
		this.wartoscNajblDst = wartoscNajblDst;
		this.wartoscZamowienNiewyslanych = wartoscZamowienNiewyslanych;
	}
	
	/**
	 * @return the nazwaOddzialu
	 */
	public String getNazwaOddzialu() {
		return nazwaOddzialu;
	}
	/**
	 * @param nazwaOddzialu the nazwaOddzialu to set
	 */
	public void setNazwaOddzialu(String nazwaOddzialu) {
		this.nazwaOddzialu = nazwaOddzialu;
	}
	/**
	 * @return the kodOddzialu
	 */
	public int getKodOddzialu() {
		return kodOddzialu;
	}
	/**
	 * @param kodOddzialu the kodOddzialu to set
	 */
	public void setKodOddzialu(int kodOddzialu) {
		this.kodOddzialu = kodOddzialu;
	}
	/**
	 * @return the wartoscMinimum
	 */
	public Double getWartoscMinimum() {
		return wartoscMinimum;
	}
	/**
	 * @param wartoscMinimum the wartoscMinimum to set
	 */
	public void setWartoscMinimum(Double wartoscMinimum) {
		this.wartoscMinimum = wartoscMinimum;
	}
	/**
	 * @return the wartoscNajblDst
	 */
	public Double getWartoscNajblDst() {
		return wartoscNajblDst;
	}
	/**
	 * @param wartoscNajblDst the wartoscNajblDst to set
	 */
	public void setWartoscNajblDst(Double wartoscNajblDst) {
		this.wartoscNajblDst = wartoscNajblDst;
	}
	/**
	 * @return the wartoscZamowienNiewyslanych
	 */
	public Double getWartoscZamowienNiewyslanych() {
		return wartoscZamowienNiewyslanych;
	}
	/**
	 * @param wartoscZamowienNiewyslanych the wartoscZamowienNiewyslanych to set
	 */
	public void setWartoscZamowienNiewyslanych(Double wartoscZamowienNiewyslanych) {
		this.wartoscZamowienNiewyslanych = wartoscZamowienNiewyslanych;
	}

}
