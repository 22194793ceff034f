package pl.fenvidor.pm.android.tmobiz.planysprzedazowe;

import android.util.Log;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;

/**
 * All fields are final and set once in the constructor. The Date fields keep the references passed
 * in, so later changes to those Date objects are visible here.
 */
public class PlanSprzedazowy implements Serializable {
	public PlanSprzedazowy(final int kod, final Date data_start,
			final Date data_stop, final String nazwa, final String opis,
			final boolean edytowalny, final Date data_ost_obliczen,
			final double suma_srednich_real, final String jednostkaMiary,
			final boolean zaakceptowany, final boolean podzial_na_odb,
			final double wartosc_do_zreal, final double wartosc_zreal,
			final boolean franczyza) {
		super();
		this.kod = kod;
		this.data_start = data_start;
		this.data_stop = data_stop;
		this.nazwa = nazwa;
		this.edytowalny = edytowalny;
		this.data_ost_obliczen = data_ost_obliczen;
		this.suma_srednich_real = suma_srednich_real;
		this.jednostkaMiary = jednostkaMiary;
		this.zaakceptowany = zaakceptowany;
		this.podzial_na_odb = podzial_na_odb;
		this.wartosc_do_zreal = wartosc_do_zreal;
		this.wartosc_zreal = wartosc_zreal;
		this.opis = opis;
		this.franczyza = franczyza;
	}

	private static final String TAG = "planSprzedazowy";

	private static final long serialVersionUID = 1L;

	/**
	 * Kod planu
	 */
	private final int kod;

	/**
	 * Data rozpoczecia planu
	 */
	private final Date data_start;

	/**
	 * Data zakonczenia planu
	 */
	private final Date data_stop;

	/**
	 * nazwa planu sprzedazowego
	 */
	private final String nazwa;

	/**
	 * Czy plan jest edytowalny
	 */
	private final boolean edytowalny;

	/**
	 * Data ostatnich obliczeń
	 */
	private final Date data_ost_obliczen;

	/**
	 * Suma średnich realizacji
	 */
	private final double suma_srednich_real;

	/**
	 * Jednostka miary, w jakiej podawane są statystyki
	 */
	private final String jednostkaMiary;

	/**
	 * Czy plan jest zaakceptowany
	 */
	private final boolean zaakceptowany;

	/**
	 * Czy plan jest podzielony na odbiorcó
	 */
	private final boolean podzial_na_odb;

	/**
	 * Wartość sprzedażowa do zrealizowania
	 */
	private final double wartosc_do_zreal;

	/**
	 * Wartośc sprzedażowa zrealizowana
	 */
	private final double wartosc_zreal;

	/**
	 * Treść opisu planu
	 */
	private final String opis;

	/**
	 * Czy plan jest dla franczyzobiorców
	 */
	private final boolean franczyza;

	public int getKod() {
		return this.kod;
	}

	public Date getData_start() {
		return this.data_start;
	}

	public Date getData_stop() {
		return this.data_stop;
	}

	public String getNazwa() {
		return this.nazwa;
	}

	public boolean isEdytowalny() {
		return this.edytowalny;
	}

	public Date getData_ost_obliczen() {
		return this.data_ost_obliczen;
	}

	public double getSuma_srednich_real() {
		return this.suma_srednich_real;
	}

	public boolean isZaakceptowany() {
		return this.zaakceptowany;
	}

	public double getWartosc_do_zreal() {
		return this.wartosc_do_zreal;
	}

	public double getWartosc_zreal() {
		return this.wartosc_zreal;
	}

	public String getJednostkaMiary() {
		return this.jednostkaMiary;
	}

	public boolean isPodzial_na_odb() {
		return this.podzial_na_odb;
	}

	public String getOpis() {
		return this.opis;
	}

	/**
	 * Na podstawie procentu estymacji i planowanej wartości do zrealizowania zwraca prognozę
	 * 
	 * @param pozostaloProcentEstymacji
	 * @return
	 */
	public double getPrognozaRealizacji(final double pozostaloProcentEstymacji) {
		// Example: wartosc_do_zreal 2000 and pozostaloProcentEstymacji 25 give 2000 * 25 / 100 =
		// 500.
		return (this.wartosc_do_zreal * pozostaloProcentEstymacji) / 100;
	}

	/**
	 * Zwraca procent zrealizowania planu -1 jeżeli wartość do zrealizowania wynosi 0
	 * 
	 * @return wartosc_zreal * 100 / wartosc_do_zreal
	 */
	public double getProcentZrealizowania() {
		double wynik = -1;
		if (this.wartosc_do_zreal != 0) {
			// Example: 300 realised of 1200 gives 25.0. The -1 marks a plan with nothing to
			// realise.
			wynik = (this.wartosc_zreal * 100) / this.wartosc_do_zreal;
		}
		return wynik;
	}

	/**
	 * @return procent czasu na realizacje planu (dni robocze), maksymalnie 100
	 */
	public double getProcentCzasu() {
		double wynik = 0;

		// 86,400,000 fits in an int, so this product does not overflow before widening to long.
		final long msWDniu = 1000 * 60 * 60 * 24;

		Date dataDzisiejsza = new Date();
		// Truncates to midnight UTC, because epoch milliseconds are divided by whole days.
		long dataBezCzasuMLS = (dataDzisiejsza.getTime() / msWDniu) * msWDniu;
		dataDzisiejsza = new Date(dataBezCzasuMLS);

		long czasPlanu = Kalendarz.liczbaDniRoboczych(this.data_start,
				this.data_stop)
				* msWDniu;
		// Counts working days from the start up to yesterday, so today does not count as elapsed.
		// The day-length factor cancels in the ratio: 5 of 20 working days gives 25.0.
		long czasWykPlanu = Kalendarz.liczbaDniRoboczych(this.data_start,
				Kalendarz.poprzedniDzien(dataDzisiejsza))
				* msWDniu;

		Log.d(PlanSprzedazowy.TAG, "czasPlanu: " + czasPlanu
				+ "      czasWykPlanu: " + czasWykPlanu);

		if (czasPlanu != 0) {
			wynik = (double) (100 * czasWykPlanu) / czasPlanu;
		}

		Log.d(PlanSprzedazowy.TAG, "getProcentCzasuStr, " + wynik);

		// The cap applies once the plan period has passed. A zero-length plan yields 0.
		if (wynik > 100) {
			wynik = 100;
		}
		return wynik;
	}

	/**
	 * @return estymowany procent realizacji planu: procent wykonania / procent czasu * 100
	 */
	public double getProcentEst(final double procentCzasu, final double procentWykonania) {

		// Example: 30 realised at 25 time gives 120. With procentCzasu 0, double division yields
		// Infinity, or NaN when procentWykonania is also 0. No exception is thrown.
		return (procentWykonania * 100) / procentCzasu;

	}

	/**
	 * Sprawdza czy plan jest przyszly
	 * 
	 * @return true jeżeli plan rozpoczyna się w przyszłym dniu<br/>
	 *         false w przeciwnym wypadku
	 */
	public boolean isPrzyszly() {
		return this.data_start.after(Kalendarz.koniecDzisiejszegoDnia());
	}

	/**
	 * Sprawdza czy plan jest historyczny
	 * 
	 * @return true jeżeli plan kończy się przed dzisiejszym dniem<br/>
	 *         false w przeciwnym wypadku
	 */
	public boolean isHistoryczny() {
		return this.data_stop.before(Kalendarz.poczatekDzisiejszegoDnia());
	}

	/**
	 * Sprawdza czy plan jest aktualny
	 * 
	 * @return true jeżeli data_start <= teraz <= data_stop
	 */
	public boolean isAktyalny() {
		return (this.data_stop.after(Calendar.getInstance().getTime()) || this.data_stop
				.equals(Calendar.getInstance().getTime()))
				&& (this.data_start.before(Calendar.getInstance().getTime()) || this.data_start
						.equals(Calendar.getInstance().getTime()));
	}

	/**
	 * @return true jeżeli wartość do zrealizowania wynosi 0 lub procent zrealizowania nie jest mniejszy niż procent
	 *         czasu
	 */
	public boolean isWykonany(final NumberFormat nf) {
		// Both percentages are scaled by 100 and truncated to int, so they compare to two decimal
		// places. For example, 24.999 becomes 2499, which is below 2500 and counts as not done.
		int prawidloweWykonanie = (int) (100.0 * this.getProcentCzasu());
		int wykonanie = (int) (100.0 * this.getProcentZrealizowania());

		// Checked first, so the -1 from getProcentZrealizowania never decides the result for an
		// empty plan.
		return this.wartosc_do_zreal == 0 || wykonanie >= prawidloweWykonanie;
	}

	/**
	 * @return true - jeżeli jednostka miary jest inna niż PLN
	 */
	public boolean isPlanNumeryczny() {
		// Calling equals on the literal avoids a NullPointerException. A null unit counts as
		// numeric.
		return !"PLN".equals(this.getJednostkaMiary());
	}

	public boolean isFranczyza() {
		return this.franczyza;
	}

}
