package pl.fenvidor.pm.base.android.synchronizacja;

/**
 * Zadanie synchronizacji. Zadanie ma jeden z typów. Od typu zależy sposób
 * wykonania zadania. Każde zadanie ma przypisany identyfikator oraz
 * informację o wielkości pracy.
 * 
 */
public class ZadanieSynchronizacji implements
		PostepPracyUstawInterface, PostepPracyCzytajInterface {

	private static final long serialVersionUID = 6329397201405024927L;

	/**
	 * Waga zdania w łącznej pracy.
	 */
	private int waga;

	/**
	 * Stan wykonania - ile wykonano
	 */
	private int wykonanieAktualne = 0;

	/**
	 * Ile wymaga pracy - całkowity stan wykonania
	 */
	private int wykonanieCalkowite = 0;

	/**
	 * Czy zadanie zostało zakończone.
	 */
	private boolean zakonczony;

	/**
	 * Czy zadanie jest aktualnie wykonywane
	 */
	private boolean isWykonywane;

	/**
	 * Czy zadanie synchronizacji modułu jest włączone. Pole istotne tylko dla
	 * typu
	 * {@link pl.fenvidor.pm.base.android.synchronizacja.ZadanieSynchronizacji.TYP#SYNCHRONIZACJA_MODULU}
	 */
	private boolean wlaczone;

	/**
	 * Identyfikator zadania. Powinien identyfikować zadanie jednoznacznie
	 */
	private String identUniq;

	/**
	 * Identyfikator bloku modułu, z którym ma być związane zadanie
	 */
	private String identBlokuModulu;

	/**
	 * Typ zadania (typ operacji do wykonania).
	 */
	private TYP typ;

	/**
	 * Czy zadanie synchronizacji modułu znajduje na liście zadań (czy jest
	 * wyświetlane na liście zadań)
	 */
	private boolean naLiscie;

	/**
	 * Czy można wyłączać to zadanie
	 */
	private boolean moznaWylaczac;

	/**
	 * Parametry wykonania zadania
	 */
	private ParametryZadania parametryZadania = new ParametryZadania();

	/**
	 * Nazwa pliku tymczasowego dla zadania
	 */
	private String nazwaPlikuTmp;

	/**
	 * Liczba komunikatów w zasadzie
	 */
	private int liczbaKomZas = -1;

	/** Liczba mozliwych wykonań zadania */
	private int mozliwaIloscProbWykonania = 1;

	/**
	 * Tworzy nowe zadanie
	 * 
	 * @param typ
	 *            typ zadania
	 * @param identBlokuModulu
	 *            identyfikator bloku modułu
	 * @param naL
	 *            czy zadanie ma się znajdować na liście zadań
	 * @param wlacz
	 *            czy zadanie synchronizacji modułu jest włączone. Pole istotne
	 *            tylko dla typu
	 *            {@link pl.fenvidor.pm.base.android.synchronizacja.ZadanieSynchronizacji.TYP#SYNCHRONIZACJA_MODULU}
	 * @param mozWyl
	 *            czy można wyłączać
	 * @param waga
	 *            waga zdania
	 */
	public ZadanieSynchronizacji(final TYP typ, final String identBlokuModulu,
			final boolean naL, final boolean wlacz, final boolean mozWyl,
			final int waga) {

		// Only POBRANIE_BLOKU tasks get three attempts; every other type, including a null type
		// (equals(null) is false), gets one. The count is fixed here, so a later setTyp does not
		// change it.
		this.mozliwaIloscProbWykonania = TYP.POBRANIE_BLOKU.equals(typ) ? 3 : 1;
		this.typ = typ;
		this.identBlokuModulu = identBlokuModulu;
		naLiscie = naL;
		wlaczone = wlacz;
		moznaWylaczac = mozWyl;
		this.waga = waga;
	}

	public boolean isZakonczony() {
		return zakonczony;
	}

	/**
	 * Konstruktor zadania
	 * 
	 * @param typ
	 *            typ zadania
	 * @param identBlokuModulu
	 *            identyfikator bloku modułu
	 * @param naL
	 *            czy zadanie ma się znajdować na liście zadań
	 * @param wlacz
	 *            czy zadanie synchronizacji modułu jest włączone. Pole istotne
	 *            tylko dla typu
	 *            {@link pl.fenvidor.pm.base.android.synchronizacja.ZadanieSynchronizacji.TYP#SYNCHRONIZACJA_MODULU}
	 * @param mozWyl
	 *            czy można wyłączać
	 * @param waga
	 *            waga zdania
	 * @param parametryZadania
	 *            parametry wykonania zadania
	 * @param nazwaPlikuTmp
	 *            nazwa pliku tymczasowego dla zadania
	 * @param liczbaKomZas
	 *            liczba komunikatów w zasadzie
	 */
	public ZadanieSynchronizacji(final TYP typ, final String identBlokuModulu,
			final boolean naL, final boolean wlacz, final boolean mozWyl,
			final int waga, final ParametryZadania parametryZadania,
			final String nazwaPlikuTmp, final int liczbaKomZas) {
		// Delegates so that the attempt count is still derived from the type. The given
		// parametryZadania then replaces the default instance, even when it is null.
		this(typ, identBlokuModulu, naL, wlacz, mozWyl, waga);
		this.parametryZadania = parametryZadania;
		this.nazwaPlikuTmp = nazwaPlikuTmp;
		this.liczbaKomZas = liczbaKomZas;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder res = new StringBuilder("ZadanieSynchronizacji [");
		res.append("typ=").append(typ);
		res.append(", identBlokuModulu=").append(identBlokuModulu);
		res.append(", identUniq=").append(identUniq);
		res.append(", wlaczone=").append(wlaczone);
		res.append(", moznaWylaczac=").append(moznaWylaczac);
		return res.append("]").toString();
	}

	public TYP getTyp() {
		return typ;
	}

	public void setTyp(final TYP typ) {
		this.typ = typ;
	}

	public String getIdentBlokuModulu() {
		return identBlokuModulu;
	}

	public void setIdentBlokuModulu(final String identBlokuModulu) {
		this.identBlokuModulu = identBlokuModulu;
	}

	/**
	 * Procent wykonanej pracy
	 */
	public int getProcentPracy() {
		int res = 0;
		// A finished task reports 100 only while enabled; a disabled task always reports 0,
		// whatever its counters hold.
		if (isZakonczony() && isWlaczone()) {
			res = 100;
		} else if (isWlaczone() && getPozycjaPracy() != 0) {
			// The value is rounded before the long division, so the division truncates: position 1
			// of 3 gives round(100.0) / 3 = 33. iloscPracy must be non-zero whenever the position
			// is non-zero, or the long division throws ArithmeticException.
			res = Long
					.valueOf(Math.round(getPozycjaPracy() * 100d)
							/ getIloscPracy()).intValue();
		}
		return res;
	}

	/**
	 * Czy zadanie zawiera odświeżenie dla modułu po podanym id
	 */
	public boolean isOdswiezenieZId(final String odswiezId) {
		// getTyp() must not be null. For refresh tasks identUniq must be set before this is
		// called, or equals throws NullPointerException. A null odswiezId simply gives false.
		return getTyp().equals(TYP.ODSWIEZENIE_LISTY_ZADAN)
				&& getIdentUniq().equals(odswiezId);
	}

	/**
	 * @see pl.fenvidor.pm.base.android.synchronizacja.PostepPracyCzytajInterface#getIloscPracy()
	 */
	@Override
	public int getIloscPracy() {
		return wykonanieCalkowite;
	}

	/**
	 * @see pl.fenvidor.pm.base.android.synchronizacja.PostepPracyCzytajInterface#getPozycjaPracy()
	 */
	@Override
	public int getPozycjaPracy() {
		return wykonanieAktualne;
	}

	/**
	 * @see pl.fenvidor.pm.base.android.synchronizacja.PostepPracyCzytajInterface#getOpisPostepu()
	 */
	@Override
	public String getOpisPostepu() {
		// Built from the counters, for example "3 z 10".
		return new StringBuilder(String.valueOf(wykonanieAktualne))
				.append(" z ").append(wykonanieCalkowite).toString();
	}

	/**
	 * @see pl.fenvidor.pm.base.android.synchronizacja.PostepPracyUstawInterface#setIloscPracy(int)
	 */
	@Override
	public void setIloscPracy(final int iloscPracy) {
		wykonanieCalkowite = iloscPracy;
	}

	/**
	 * @see pl.fenvidor.pm.base.android.synchronizacja.PostepPracyUstawInterface#setPozycjaPracy(int)
	 */
	@Override
	public void setPozycjaPracy(final int pozycjaPracy) {
		wykonanieAktualne = pozycjaPracy;
	}

	/**
	 * @see pl.fenvidor.pm.base.android.synchronizacja.PostepPracyUstawInterface#zwiekszPozycjePracy(int)
	 */
	@Override
	public void zwiekszPozycjePracy(final int przyrostPracy) {
		// Nothing caps the increment, so the position can exceed iloscPracy and getProcentPracy
		// can then return more than 100.
		wykonanieAktualne += przyrostPracy;
	}

	/**
	 * @see pl.fenvidor.pm.base.android.synchronizacja.PostepPracyUstawInterface#setOpisPostepu(java.lang.String)
	 */
	@Override
	public void setOpisPostepu(final String opisPostepu) {
	}

	public boolean isNaLiscie() {
		return naLiscie;
	}

	public void setNaLiscie(final boolean naLiscie) {
		this.naLiscie = naLiscie;
	}

	public boolean isWlaczone() {
		return wlaczone;
	}

	public void setWlaczone(final boolean wlaczone) {
		this.wlaczone = wlaczone;
	}

	public boolean isMoznaWylaczac() {
		return moznaWylaczac;
	}

	public void setMoznaWylaczac(final boolean moznaWylaczac) {
		this.moznaWylaczac = moznaWylaczac;
	}

	public void setZakonczony(final boolean jest) {
		this.zakonczony = jest;
	}

	public String getIdentUniq() {
		return identUniq;
	}

	public void setIdentUniq(final String identUniq) {
		this.identUniq = identUniq;
	}

	public boolean isWykonywane() {
		return isWykonywane;
	}

	public void setWykonywane(final boolean isWykonywane) {
		this.isWykonywane = isWykonywane;
	}

	public int getWaga() {
		return waga;
	}

	public void setWaga(final int waga) {
		this.waga = waga;
	}

	public ParametryZadania getParametryZadania() {
		return parametryZadania;
	}

	public String getNazwaPlikuTmp() {
		return nazwaPlikuTmp;
	}

	public void zmniejszIloscWykonan() {
		// Each call uses up one attempt. The counter can go below zero, which
		// mozliwePonowneWykonaniePoBledzie still treats as no attempts left.
		mozliwaIloscProbWykonania--;
	}

	public boolean mozliwePonowneWykonaniePoBledzie() {
		// True while attempts remain. For POBRANIE_BLOKU this stays true through two calls to
		// zmniejszIloscWykonan and becomes false after the third.
		return mozliwaIloscProbWykonania > 0 ? true : false;
	}

	public int getLiczbaKomZas() {
		return liczbaKomZas;
	}

	public void setLiczbaKomZas(final int liczbaKomZas) {
		this.liczbaKomZas = liczbaKomZas;
	}

	/**
	 * Typy operacji zadania
	 * 
	 */
	public static enum TYP {
		/**
		 * Synchronizacja modułu
		 */
		SYNCHRONIZACJA_MODULU,
		/**
		 * Pobieranie nowego bloku z serwera
		 */
		POBRANIE_BLOKU,
		/**
		 * Import bloku
		 */
		IMPORT_BLOKU,
		/**
		 * Odświeżenie listy zadań
		 */
		ODSWIEZENIE_LISTY_ZADAN,
		/**
		 * Wysyłanie zadania polegającego na pobieraniu cennika dla wszystkich
		 * kontrahentów
		 */
		WYSLANIE_ZADANIA_O_CENNIKI,
		/**
		 * Wstrzymanie na chwilę
		 */
		WSTRZYMANIE_NA_CHWILE
	}

}
