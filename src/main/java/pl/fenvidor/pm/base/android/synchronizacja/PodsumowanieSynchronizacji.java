package pl.fenvidor.pm.base.android.synchronizacja;

import java.io.Serializable;

/**
 * Wiadomosc dla uzytkownika na podsumowanie synchronizacji
 *
 */
public class PodsumowanieSynchronizacji implements Serializable{

	private static final long serialVersionUID = 8663531823616056574L;

	private int klientowZaplanowanych;
	private int cennikowPobranych;
	private int brakCennikow;
	/**
	 * Built once in the constructor. The setters below change the counts but not this text.
	 */
	String wiadomosc;
	
	/**
	 * Package-private, so summaries are created only inside this package.
	 */
	PodsumowanieSynchronizacji(int klientowZaplanowanych, int cennikowPobranych, int brakCennikow) {
		this.klientowZaplanowanych = klientowZaplanowanych;
		this.cennikowPobranych = cennikowPobranych;
		this.brakCennikow = brakCennikow;
		wiadomosc = "Klientów zaplanowanych:  " + klientowZaplanowanych + "\n"
				+ "Cenników pobranych:      " + cennikowPobranych + "\n"
				+ "Brak cenników:\t\t\t  " + brakCennikow;
	}
	/**
	 * @return the wiadomosc
	 */
	public String getWiadomosc() {
		return wiadomosc;
	}
	
	/**
	 * @return the brakCennikow
	 */
	public int getBrakCennikow() {
		return brakCennikow;
	}
	/**
	 * @param brakCennikow the brakCennikow to set
	 */
	public void setBrakCennikow(int brakCennikow) {
		// Does not rebuild wiadomosc.
		this.brakCennikow = brakCennikow;
	}
	/**
	 * @return the cennikowPobranych
	 */
	public int getCennikowPobranych() {
		return cennikowPobranych;
	}
	/**
	 * @param cennikowPobranych the cennikowPobranych to set
	 */
	public void setCennikowPobranych(int cennikowPobranych) {
		this.cennikowPobranych = cennikowPobranych;
	}
	/**
	 * @return the klientowZaplanowanych
	 */
	public int getKlientowZaplanowanych() {
		return klientowZaplanowanych;
	}
	/**
	 * @param klientowZaplanowanych the klientowZaplanowanych to set
	 */
	public void setKlientowZaplanowanych(int klientowZaplanowanych) {
		this.klientowZaplanowanych = klientowZaplanowanych;
	}
	
}
