package pl.fenvidor.pm.android.tmobiz.architektformy.controls;

/**
 * Wynik opcji
 * 
 */
public class WynikOpcji {

	/**
	 * Kod opcji wybranej przez użytkownika
	 */
	private Object opcjeKod;

	/**
	 * Tekst, który może zostać wstawiony do kontrolki jako dodatkowa
	 * informacja
	 */
	private String dowolnyTekst;

	public WynikOpcji() {
	}

	public WynikOpcji(final Object opcjeKod, final String dowolnyTekst) {
		this.opcjeKod = opcjeKod;
		this.dowolnyTekst = dowolnyTekst;
	}

	public void setOpcjeKod(final Object opcjeKod) {
		this.opcjeKod = opcjeKod;
	}

	public void setDowolnyTekst(final String dowolnyTekst) {
		this.dowolnyTekst = dowolnyTekst;
	}

	public Object getOpcjeKod() {
		return opcjeKod;
	}

	public String getDowolnyTekst() {
		return dowolnyTekst;
	}

	/**
	 * Stworzenie pustego wyniku opcji
	 * 
	 * @return pusty wynik
	 */
	public static WynikOpcji getEmptyWynikOpcji() {
		// isEmpty returns true for this result.
		return new WynikOpcji(null, null);
	}

	/**
	 * Sprawdzenie czy wynik opcji jest pusty
	 * 
	 * @param wynik sprawdzany wynik
	 * @return true, gdy wynik jest null lub nie ma kodu opcji
	 */
	public static boolean isEmpty(final WynikOpcji wynik) {
	        // A null result counts as empty. Only the code decides emptiness; a result with text
	        // but no code is still empty.
	        boolean res = true;
		if (wynik != null) {
		    if(wynik.getOpcjeKod() == null) {
		        res = true;
		    } else {
		        res = false;
		    }
		}
		return res;
	}

    @Override
    public String toString() {
        // Missing fields print as "null".
        return String.format("WynikOpcji [opcjeKod=%s, dowolnyTekst=%s]", opcjeKod, dowolnyTekst);
    }	
	
}
