package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

/**
 * Klasa używana do przyporządkowania pozycji z listy filtrowania (od strony
 * ekranu użytkownika) do odpowiedniego statusu zamówienia.
 * 
 * 
 */
public class StatusDoFiltraSformatowany {

	/**
	 * status zamówienia
	 */
	private final String statusKod;

	/**
	 * status realizacji zamówienia
	 */
	private final String statusRealizacjiKod;

	/**
	 * opis statusu
	 */
	private final String statusOpis;

	/**
	 * kolor którym ma zostać pomalowana pozycja od strony listy.
	 */
	private final Integer kolorPaska;
	/**
	 * kolor tła.
	 */
	private final Integer kolorTla;

	/**
	 * Wciecie na liscie wyboru Statusow.
	 */
	private final int wciecie;

	/**
	 * Konstruktor obiektu.
	 * 
	 * @param statusKod
	 * @param statusRealizacjiKod
	 * @param statusOpis
	 * @param kolorPaska
	 * @param kolorTla
	 * @param wciecie
	 */
	public StatusDoFiltraSformatowany(final String statusKod,
			final String statusRealizacjiKod, final String statusOpis,
			final Integer kolorPaska, final Integer kolorTla, final int wciecie) {
		// All fields are final, so an instance never changes after construction. kolorPaska and
		// kolorTla may be null, in which case the adapter uses its default colour. Both colours
		// are colour resource ids.
		super();
		this.statusKod = statusKod;
		this.statusRealizacjiKod = statusRealizacjiKod;
		this.statusOpis = statusOpis;
		this.kolorPaska = kolorPaska;
		this.kolorTla = kolorTla;
		this.wciecie = wciecie;
	}

	/**
	 * Metoda zwracająca wartość zmiennej <code>statusKod</code>
	 * 
	 * @return <code>String</code> z kodem statusu.
	 */
	public String getStatusKod() {
		return statusKod;
	}

	/**
	 * Metoda zwracająca wartość zmiennej <code>statusRealizacjiKod</code>
	 * 
	 * @return <code>String</code> z kodem statusu
	 */
	public String getStatusRealizacjiKod() {
		return statusRealizacjiKod;
	}

	/**
	 * Metoda zwraca opis statusu.
	 * 
	 * @return <code>String</code> z opisem statusu
	 */
	public String getStatusOpis() {
		return statusOpis;
	}

	/**
	 * Metoda zwracająca kolor paska
	 * 
	 * @return <code>Integer</code> z kolorem paska
	 */
	public Integer getKolorPaska() {
		return kolorPaska;
	}

	/**
	 * Metoda zwracajaca aktualny kolor tła.
	 * 
	 * @return <code>Integer</code> kolor tła zdefinowany dla pozycji..
	 */
	public Integer getKolorTla() {
		return kolorTla;
	}

	/**
	 * Metoda zwraca wartość zmiennej <code>wcięcie</code>.
	 * 
	 * @return Warotść zmiennej <code>wciecie</code>.
	 */
	public int getWciecie() {
		// 0 means a top-level entry. The adapter indents each entry by 25 pixels per level and
		// shows level 0 in upper case and bold.
		return wciecie;
	}

	/**
	 * ArrayAdapter shows this text in the spinner, so it must stay the status description.
	 */
	@Override
	public String toString() {
		return statusOpis;
	}

}
