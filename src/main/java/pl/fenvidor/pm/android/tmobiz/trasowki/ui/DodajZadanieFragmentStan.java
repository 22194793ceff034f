package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.trasowki.Trasowka.TYP_ZADANIA;

/**
 * Stan formularza dodawania zadania (DodajZadanieFragment), przechowywany
 * przez TrasowkiActivity, np. na czas wyboru klientów. Każde pole może być
 * null, co oznacza brak zapamiętanej wartości.
 */
public class DodajZadanieFragmentStan implements Serializable {

	private static final long serialVersionUID = -3071468542264718350L;

	/** typ zadania */
	private final TYP_ZADANIA typZadania;

	/** wybrani klienci */
	private List<KlientInterface> klienci;

	/** opis zadania */
	private final String opis;

	/** godzina zadania w postaci tekstu z formularza */
	private final String godzina;

	/** data planu w postaci tekstu z formularza */
	private final String dataPlan;

	/**
	 * @param typZadania
	 *            typ zadania
	 * @param klienci
	 *            wybrani klienci
	 * @param opis
	 *            opis zadania
	 * @param godzina
	 *            godzina zadania
	 * @param dataPlan
	 *            data planu
	 */
	public DodajZadanieFragmentStan(final TYP_ZADANIA typZadania, final List<KlientInterface> klienci,
			final String opis, final String godzina, final String dataPlan) {
		this.typZadania = typZadania;
		this.klienci = klienci;
		this.opis = opis;
		this.godzina = godzina;
		this.dataPlan = dataPlan;
	}

	public TYP_ZADANIA getTypZadania() {
		return typZadania;
	}

	public List<KlientInterface> getKlienci() {
		return klienci;
	}

	public void setKlienci(final List<KlientInterface> klienci) {
		this.klienci = klienci;
	}

	public String getOpis() {
		return opis;
	}

	public String getGodzina() {
		return godzina;
	}

	public String getDataPlan() {
		return dataPlan;
	}

	/**
	 * Clients are given by count only, to keep the log line short.
	 */
	@Override
	public String toString() {
		return String.format("DodajZadanieFragmentStan [typZadania=%s, klienci=%s, opis=%s, godzina=%s, dataPlan=%s]",
				this.typZadania, this.klienci == null ? "null" : this.klienci.size() + " szt.", this.opis,
				this.godzina, this.dataPlan);
	}
}
