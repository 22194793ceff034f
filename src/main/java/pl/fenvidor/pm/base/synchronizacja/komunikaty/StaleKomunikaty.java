package pl.fenvidor.pm.base.synchronizacja.komunikaty;

/**
 * Klasa stałych wykorzystywanych do obsługi komunikatów.
 *
 */
public final class StaleKomunikaty {

	/**
	 * Znacznik początku komunikatu.
	 */
	public static final String KOM_POCZATEK = "|KOMUNIKAT|";

    /**
     * Znacznik programu.
     */
    public static final String KOM_PROGRAM = "|PROGRAM|";

    /**
     * Znacznik wersji programu.
     */
    public static final String KOM_WERSJA_PROGRAMU = "|WERSJA_PROGRAMU|";

	/**
	 * Długość znacznika początku komunikatu.
	 */
	public static final int KOM_POCZATEK_DL = 11;

	/**
	 * Znacznik początku nagłówka komunikatu.
	 */
	public static final String KOM_NAGLOWEK = "|NAGLOWEK|";

	/**
	 * Długość znacznika początku nagłówka komunikatu.
	 */
	public static final int KOM_NAGLOWEK_DL = 10;

	/**
	 * Znacznik początku ciała komunikatu.
	 */
	public static final String KOM_CIALO = "|CIALO|";

	/**
	 * Długość znacznika początku ciała komunikatu.
	 */
	public static final int KOM_CIALO_DL = 7;

	/**
	 * Znacznik początku wiersza zawierającego dane ciała komunikatu.
	 */
	public static final String KOM_CIALO_DANE = "||";

	/**
	 * Długość znacznika początku wiersza zawierającego dane ciała komunikatu.
	 */
	public static final int KOM_CIALO_DANE_DL = 2;

	/**
	 * Znacznik końca ciała komunikatu.
	 */
	public static final String KOM_CIALO_KONIEC = "|CIALO_KONIEC|";

	/**
	 * Znacznik początku stopki komunikatu.
	 */
	public static final String KOM_STOPKA = "|STOPKA|";

	/**
	 * Długość znacznika początku stopki komunikatu.
	 */
	public static final int KOM_STOPKA_DL = 8;

	/**
	 * Separator danych w komunikacie używany przy dzieleniu komunikatu.
	 */
	public static final String KOM_SEPARATOR_DZIEL = "\\|";

	/**
	 * Separator danych w komunikacie używany przy wypisywaniu komunikatu.
	 */
	public static final String KOM_SEPARATOR_WYPISZ = "|";

	/**
	 * Prywatny, bezargumentowy konstruktor.
	 */
	private StaleKomunikaty() {

	}
}
