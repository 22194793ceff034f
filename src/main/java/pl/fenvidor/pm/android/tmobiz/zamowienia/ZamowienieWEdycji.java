package pl.fenvidor.pm.android.tmobiz.zamowienia;

import android.util.Log;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.utils.DBUtils;

/**
 * Klasa realizuje logikÄ obiektu zamĂłwienia aktualnie modyfikowanego przez
 * uĹźytkownika, jako iĹź zawiera rĂłwnieĹź wyliczone sumy wartoĹci koszyka
 */
public class ZamowienieWEdycji implements Serializable {

	/**
	 * Equal to the default value of an int field, so a new order reports the empty branch until
	 * setOddzial is called.
	 */
	public static final int ODDZIAL_PUSTY = 0;

	private static final long serialVersionUID = 3835372683609657204L;

	/**
	 * Pole przechowuje obiekt klienta, ktĂłremu realizowane jest zamĂłwnienie
	 */
	private final KlientInterface klient;

	/**
	 * Pola przechowuje obiekt dostawcy, ktĂłry dostarczy zamĂłwienie
	 */
	private final Dostawca dostawca;
	/**
	 * Pole przechowuje wybrany przez uĹźytkownika termin dostawwy
	 */
	private Date terminDostawy;

	/**
	 * Pole przechowuje komentarz do zamĂłwienia
	 */
	private String komentarz;

	/**
	 * Pole przechowuje informacje czy zamĂłwienie zostaĹo zapisane
	 */
	private boolean zapisano_zamowienie = false;

	/**
	 * Pola przehcowuje dostÄpne terminy dostaw dla klienta
	 */
	private List<OkienkoCzasowe> dostepneTerminyDostawy;

	/**
	 * Pole przechowuje listÄ pozycji w koszyku
	 */
	private final List<KoszykPozycja> pozycjeKoszyka;

	private int asortyment;

	private int oddzial;

	private String asortymentNazwa;

	private String oddzialNazwa;

	private int tryb_realizacji;

	private String sp_plat;
	private String sp_dost;
	private String sp_plat_nazwa;
	private String sp_dost_nazwa;

	/**
	 * Konstruktor klasy ZamowienieWEdycji
	 * 
	 * @param klient
	 *            - obiekt klienta, ktĂłremu realizowane jest zamĂłwnienie
	 * @param dostawca
	 *            - obiekt dostawcy, ktĂłry dostarczy zamĂłwienie
	 * @param terminDostawy
	 *            - termin dostawy
	 * @param komentarz
	 *            - komentarz do zamĂłwienia
	 */
	public ZamowienieWEdycji(KlientInterface klient, Dostawca dostawca,
			Date terminDostawy, String komentarz) {
		super();
		this.klient = klient;
		this.dostawca = dostawca;
		this.terminDostawy = terminDostawy;
		this.komentarz = komentarz;
		dostepneTerminyDostawy = new ArrayList<OkienkoCzasowe>();
		pozycjeKoszyka = new ArrayList<KoszykPozycja>();
	}

	/**
	 * Metoda zwraca odwoĹanie do obiektu klienta, ktĂłremu realizowane jest
	 * zamĂłwnienie
	 * 
	 * @return odwoĹanie do obiektu klienta, ktĂłremu realizowane jest zamĂłwnienie
	 */
	public KlientInterface getKlient() {
		return klient;
	}

	/**
	 * Metoda zwraca odwoĹanie do obiektu dostawcy, ktĂłry dostarczy zamĂłwienie
	 * 
	 * @return odwoĹanie do obiektu dostawcy, ktĂłry dostarczy zamĂłwienie
	 */
	public Dostawca getDostawca() {
		return dostawca;
	}

	/**
	 * Metoda zwraca termin dostawy
	 * 
	 * @return termin dostawy
	 */
	public Date getTerminDostawy() {
		return terminDostawy;
	}

	public String getTerminDostawyStr() {
		return DBUtils.timestampDBToStr(getTerminDostawy());
	}

	public String getKomentarz() {
		return komentarz;
	}

	public List<OkienkoCzasowe> getDostepneTerminyDostawy() {
		return dostepneTerminyDostawy;
	}

	/**
	 * The list is stored by reference, not copied, and a null list throws at size(). A non-empty
	 * list replaces any delivery date chosen earlier with the date of its first window. An empty
	 * list keeps the previous date.
	 */
	public void setDostepneTerminyDostawy(
			List<OkienkoCzasowe> dostepneTerminyDostawy) {
		this.dostepneTerminyDostawy = dostepneTerminyDostawy;
		Log.d("zamowienia",
				"dostepne terminy size " + dostepneTerminyDostawy.size());
		if (dostepneTerminyDostawy.size() > 0) {
			this.terminDostawy = dostepneTerminyDostawy.get(0).getDataDostawy();
		}
	}

	/**
	 * Returns the live list. Changes made through it affect both totals below, because they are
	 * summed again on every call.
	 */
	public List<KoszykPozycja> getPozycjeKoszyka() {
		return pozycjeKoszyka;
	}

	/**
	 * An empty basket gives BigDecimal.ZERO. A null value from any position makes BigDecimal.add
	 * throw NullPointerException.
	 */
	public BigDecimal getWartoscZamowieniaNetto() {
		BigDecimal res = BigDecimal.ZERO;
		for (final KoszykPozycja pozycja : pozycjeKoszyka) {
			res = res.add(pozycja.getPozycjaOfertyWartoscNetto());
		}
		return res;
	}

	public BigDecimal getWartoscZamowieniaBrutto() {
		BigDecimal res = BigDecimal.ZERO;
		for (final KoszykPozycja pozycja : pozycjeKoszyka) {
			res = res.add(pozycja.getPozycjaOfertyWartoscBrutto());
		}
		return res;
	}

	public void setTerminDostawy(Date terminDostawy) {
		this.terminDostawy = terminDostawy;
	}

	public void setKomentarz(String komentarz) {
		this.komentarz = komentarz;
	}

	public int getAsortyment() {
		return asortyment;
	}

	public void setAsortyment(int asortyment) {
		this.asortyment = asortyment;
	}

	public int getOddzial() {
		return oddzial;
	}

	public void setOddzial(int oddzial) {
		this.oddzial = oddzial;
	}

	public String getAsortymentNazwa() {
		return asortymentNazwa;
	}

	public void setAsortymentNazwa(String asortymentNazwa) {
		this.asortymentNazwa = asortymentNazwa;
	}

	public String getOddzialNazwa() {
		return oddzialNazwa;
	}

	public void setOddzialNazwa(String oddzialNazwa) {
		this.oddzialNazwa = oddzialNazwa;
	}

	public int getTryb_realizacji() {
		return tryb_realizacji;
	}

	public void setTryb_realizacji(int tryb_realizacji) {
		this.tryb_realizacji = tryb_realizacji;
	}

	public String getSp_plat() {
		return sp_plat;
	}

	public void setSp_plat(String sp_plat) {
		this.sp_plat = sp_plat;
	}

	public String getSp_dost() {
		return sp_dost;
	}

	public void setSp_dost(String sp_dost) {
		this.sp_dost = sp_dost;
	}

	public String getSp_plat_nazwa() {
		return sp_plat_nazwa;
	}

	public void setSp_plat_nazwa(String sp_plat_nazwa) {
		this.sp_plat_nazwa = sp_plat_nazwa;
	}

	public String getSp_dost_nazwa() {
		return sp_dost_nazwa;
	}

	public void setSp_dost_nazwa(String sp_dost_nazwa) {
		this.sp_dost_nazwa = sp_dost_nazwa;
	}

	public boolean isZapisano_zamowienie() {
		return zapisano_zamowienie;
	}

	/**
	 * This is a one-way flag: nothing in this class sets it back to false.
	 */
	public void zapisanoZamowienie() {
		this.zapisano_zamowienie = true;
	}

}
