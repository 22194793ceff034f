package pl.fenvidor.pm.android.tmobiz.zamowienia;

/**
 * Stan realizacji zamówienia (wiersz tabeli zamowienia_stany_real)
 *
 */
public class ZamowienieStanReal {

	/** kod stanu */
	private final String kod;

	/** opis stanu */
	private final String opis;

	/** wartość daty realizacji oznaczająca ten stan */
	private final String wartosc;

	/** styl stanu; kolor stanu to zasób R.color.stan_&lt;styl&gt; */
	private final String styl;

	public ZamowienieStanReal(String kod, String opis, String wartosc, String styl) {
		this.kod = kod;
		this.opis = opis;
		this.wartosc = wartosc;
		this.styl = styl;
	}

	public String getKod() {
		return kod;
	}

	public String getOpis() {
		return opis;
	}

	public String getWartosc() {
		return wartosc;
	}

	public String getStyl() {
		return styl;
	}
}
