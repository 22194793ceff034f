package pl.fenvidor.pm.android.tmobiz.promocje;

import pl.fenvidor.pm.android.tmobiz.promocje.ui.PromocjaPozycjaInterface;

/**
 * Pozycja promocji
 * 
 */
public class PromocjaPozycja implements PromocjaPozycjaInterface {

	private static final long serialVersionUID = -5715779815543687700L;

	/**
	 * Filled from getPozycjePromocji. The Double fields hold null when the promotion defines no
	 * matching feature for the item, so callers must check for null before unboxing.
	 */
	private String indeks;
	private String nazwa;
	/**
	 * True only when the czy_jm_to_opk column read as 1.
	 */
	private boolean opakowanieZbiorcze;
	private Double ilosc;
	private Double wartosc;
	private Double cenaProm;
	private Double rabatProm;
	private Double prezentIlolsc;
	private Double prezentCena;

	/**
	 * The argument order matches the query columns: indeks, name, packaging flag, then quantity,
	 * order value, promo price, promo discount, gift quantity and gift price.
	 */
	public PromocjaPozycja(String indeks, String nazwa,
			boolean opakowanieZboprcze, Double ilosc, Double wartosc,
			Double cenaProm, Double rabatProm, Double prezentIlolsc,
			Double prezentCena) {
		this.indeks = indeks;
		this.nazwa = nazwa;
		this.opakowanieZbiorcze = opakowanieZboprcze;
		this.ilosc = ilosc;
		this.wartosc = wartosc;
		this.cenaProm = cenaProm;
		this.rabatProm = rabatProm;
		this.prezentIlolsc = prezentIlolsc;
		this.prezentCena = prezentCena;
	}

	/**
	 * @param indeks
	 *            the indeks to set
	 */
	public void setIndeks(String indeks) {
		this.indeks = indeks;
	}

	/**
	 * @return the indeks
	 */
	@Override
	public String getIndeks() {
		return this.indeks;
	}

	/**
	 * @param nazwa
	 *            the nazwa to set
	 */
	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	/**
	 * @return the nazwa
	 */
	@Override
	public String getNazwa() {
		return this.nazwa;
	}

	/**
	 * @param opakowanieZbiorcze
	 *            the opakowanieZbiorcze to set
	 */
	public void setOpakowanieZbiorcze(boolean opakowanieZbiorcze) {
		this.opakowanieZbiorcze = opakowanieZbiorcze;
	}

	/**
	 * @return the opakowanieZbiorcze
	 */
	@Override
	public boolean isOpakowanieZbiorcze() {
		return this.opakowanieZbiorcze;
	}

	/**
	 * @param ilosc
	 *            the ilosc to set
	 */
	public void setIlosc(Double ilosc) {
		this.ilosc = ilosc;
	}

	/**
	 * @return the ilosc
	 */
	@Override
	public Double getIlosc() {
		return this.ilosc;
	}

	/**
	 * @param wartosc
	 *            the wartosc to set
	 */
	public void setWartosc(Double wartosc) {
		this.wartosc = wartosc;
	}

	/**
	 * @return the wartosc
	 */
	@Override
	public Double getWartosc() {
		return this.wartosc;
	}

	/**
	 * @param cenaProm
	 *            the cenaProm to set
	 */
	public void setCenaProm(Double cenaProm) {
		this.cenaProm = cenaProm;
	}

	/**
	 * @return the cenaProm
	 */
	@Override
	public Double getCenaProm() {
		return this.cenaProm;
	}

	/**
	 * @param rabatProm
	 *            the rabatProm to set
	 */
	public void setRabatProm(Double rabatProm) {
		this.rabatProm = rabatProm;
	}

	/**
	 * @return the rabatProm
	 */
	@Override
	public Double getRabatProm() {
		return this.rabatProm;
	}

	/**
	 * @param prezentIlolsc
	 *            the prezentIlolsc to set
	 */
	public void setPrezentIlolsc(Double prezentIlolsc) {
		this.prezentIlolsc = prezentIlolsc;
	}

	/**
	 * @return the prezentIlolsc
	 */
	@Override
	public Double getPrezentIlolsc() {
		return this.prezentIlolsc;
	}

	/**
	 * @param prezentCena
	 *            the prezentCena to set
	 */
	public void setPrezentCena(Double prezentCena) {
		this.prezentCena = prezentCena;
	}

	/**
	 * @return the prezentCena
	 */
	@Override
	public Double getPrezentCena() {
		return this.prezentCena;
	}

}
