package pl.fenvidor.pm.base.android.synchronizacja;

import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.android.bloki.Blok;
import pl.fenvidor.pm.base.android.moduly.WynikPrzetworzeniaModulu;

/**
 * Zbiór zadań do wykonania w ramach pojedynczego synchrona (dokładniej dla
 * jednego pakietu synchonizacyjnego).
 * 
 * 
 */
public class GrupaSynchronizacji implements PostepPracyUstawInterface,
		PostepPracyCzytajInterface {
	private static final long serialVersionUID = 8016982909981777696L;
	/** lista zadań */
	private final List<ZadanieSynchronizacji> zadaniaSynchronizacji = new ArrayList<ZadanieSynchronizacji>();
	/** indeksy zadań, które są widoczne na liście */
	private final List<Integer> wyswietlaneZadaniaSynchronizacjiRef = new ArrayList<Integer>();
	/** znacznik aktualnie wykonywanego zadania z listy */
	private int aktualnyNrZadania;
	private String ident;
	/** typ grupy zadań */
	private TYP typ;
	/**
	 * czy na mliscie synchronizacji jest checkbox służący do wyłączania grupy
	 * (np. przed wykonaniem)
	 */
	private boolean checkBoxWidoczny;
	/**
	 * czy w razie widoczności checkboxa, checkbox jest edytwoalny
	 */
	private boolean checkBoxEdytowalny;
	/** czy grupa jest włączona */
	private boolean wlaczone;
	/** flaga błędu grupy */
	private boolean bladGrupy;
	/** opis błedu grupy */
	private String opisBledu;
	/** drugi identyfikator grupy */
	private String ident2;
	private boolean jestTrasowka;
	/** liczba komunikatów z modułu */
	private int liczbaKomZas = -1;

	/** Aktualna pozycja pracy grupy */
	private int wykonanieAktualne = 0;

	/**
	 * Wartość opisująca jak zostało duży zakres zadań do wykonania i jaka jest
	 * miara do wartości wykonanieAktualne
	 */
	private int wykonanieCalkowite = 0;

	private List<String> komunikatyBledowZOdebranychKomunikatow = new ArrayList<String>();

	/**
	 * Flaga informująca o tym czy grupa zadań jest w trakcie wykonywania
	 */
	private boolean isWykonywane;
	/** flaga informująca o zakończeniu grupy */
	private boolean zakonczony;
	/**
	 * flaga informująca czy ma nie wyświetlać się żadna nazwa - tzn. wycina
	 * sam separator - używane dla dodania separatora przed listą błędów
	 */
	private boolean separatorPustejListy;

	/**
	 * Konstruktor grupy zadań
	 * 
	 * @param typ
	 *            typ grupy zadań
	 * @param ident
	 *            identyfikator grupy
	 * @param ident2
	 *            drugi identyfikator grupy
	 * @param domyslnieWlaczone
	 *            czy grupa jest domyślnie włączona
	 * @param checkBoxEdytowalny
	 *            czy do wyjączenie grupy jest przewidziana kontrolka
	 * @param jestTrasowka
	 *            czy grupa jest trasówką
	 */
	public GrupaSynchronizacji(final TYP typ, final String ident,
			final String ident2, final boolean domyslnieWlaczone,
			final boolean checkBoxEdytowalny, final boolean jestTrasowka) {

		this.typ = typ;
		checkBoxWidoczny = true;
		this.checkBoxEdytowalny = checkBoxEdytowalny;
		setAktualnyNrZadania(-1);
		this.ident = ident;
		setIdent2(ident2);
		bladGrupy = false;
		this.jestTrasowka = jestTrasowka;
		wlaczone = domyslnieWlaczone;
	}

	/**
	 * Konstruktor grupy zdań
	 * 
	 * @param typ
	 *            typ grupy
	 * @param ident
	 *            identyfikator grupy
	 * @param wlacz
	 *            czy grupa jest włączona
	 * @param ident2
	 *            drugi identyfikator grupy
	 */
	public GrupaSynchronizacji(final TYP typ, final String ident,
			final boolean wlacz, final String ident2) {
		this.typ = typ;
		this.ident = ident;
		wlaczone = wlacz;
		jestTrasowka = false;
		this.ident2 = ident2;
		setAktualnyNrZadania(-1);
	}

	/**
	 * Konstruktor grupy zadań z flagą separatora pustej listy
	 * 
	 * @param typ
	 * @param ident
	 * @param wlacz
	 *            czy grupa jest włączona
	 * @param ident2
	 * @param separatorPustejListy
	 *            czy ma nie wyświetlać się żadna nazwa - tzn. wycina sam
	 *            separator
	 * @param checkBoxEdytowalny
	 *            czy do wyjączenie grupy jest przewidziana kontrolka
	 */
	public GrupaSynchronizacji(final TYP typ, final String ident,
			final boolean wlacz, final String ident2,
			final boolean separatorPustejListy, final boolean checkBoxEdytowalny) {
		super();
		this.typ = typ;
		this.ident = ident;
		wlaczone = wlacz;
		jestTrasowka = false;
		this.ident2 = ident2;
		this.separatorPustejListy = separatorPustejListy;
		this.checkBoxEdytowalny = checkBoxEdytowalny;
		setAktualnyNrZadania(-1);
	}

	/**
	 * Konstruktor grupy zdań
	 * 
	 * @param typ
	 *            typ grupy zadań
	 * @param ident
	 *            identyfikator grupy
	 * @param checkBoxWidoczny
	 *            czy grupa zasługuje na kontrolkę GUI
	 * @param checkBoxEdytowalny
	 *            czy do wyjączenie grupy jest przewidziana kontrolka
	 * @param domyslnieWlaczone
	 *            czy grupa jest domyślnie włączona
	 * @param jestTrasowka
	 *            czy grupa jest trasówką
	 */
	public GrupaSynchronizacji(final TYP typ, final String ident,
			final boolean checkBoxWidoczny, final boolean domyslnieWlaczone,
			final boolean checkBoxEdytowalny, final boolean jestTrasowka) {
		this.typ = typ;
		this.checkBoxWidoczny = checkBoxWidoczny;
		wlaczone = domyslnieWlaczone;
		this.checkBoxEdytowalny = checkBoxEdytowalny;
		this.ident = ident;
		setAktualnyNrZadania(-1);
		bladGrupy = false;
		this.jestTrasowka = jestTrasowka;

	}

	public boolean isZakonczony() {
		return zakonczony;
	}

	/**
	 * Tworzy nową grupę z ustawieniami przekazanej grupy - zadania nie są
	 * kopiowane
	 * 
	 * @param grupa
	 *            grupa, której ustawienia są kopiowane
	 */
	public GrupaSynchronizacji(final GrupaSynchronizacji grupa) {
		// This goes through the six-argument constructor, so checkBoxWidoczny becomes true and the
		// cursor becomes -1 whatever the source group holds. Tasks, progress counters and error state
		// are not copied; the error texts from server replies are, so a queue refresh (dolacz) keeps
		// them for the summary.
		this(grupa.getTyp(), grupa.getIdent(), grupa.getIdent2(),
				grupa.isWlaczone(), grupa.isCheckBoxEdytowalny(),
				grupa.isJestTrasowka());
		setSeparatorPustejListy(grupa.isSeparatorPustejListy());
		komunikatyBledowZOdebranychKomunikatow.addAll(grupa.komunikatyBledowZOdebranychKomunikatow);
	}

	@Override
	public String toString() {
		// This reads the current task. With the initial -1 no task has been taken yet, so the
		// block ident is shown as null.
		return "GrupaSynchronizacji [akt zadanie nr: "
				+ getAktualnyNrZadania()
				+ "   identBlokuModulu="
				+ (getAktualneZadanie() == null ? null : getAktualneZadanie()
						.getIdentBlokuModulu()) + "]";
	}

	/**
	 * Metoda sumująca wagi wszystkich ZadanieSynchronizacji. Wynik jest używany
	 * do określenia jaką część całego synchroznizowanego pakietu stanowią
	 * zadania z tej grupy
	 * 
	 * @return suma wag poszczególnych zadań grupy
	 */
	public int sumaWag() {
		// An empty group sums to 0, which getProcentPracy treats as no progress.
		int suma = 0;
		for (final ZadanieSynchronizacji zadSynch : getZadaniaSynchronizacji())
			suma += zadSynch.getWaga();

		return suma;
	}

	/**
	 * Metoda zwracająca postęp pracy w grupie zadań
	 * 
	 * @return procent pracy grupy ważony wagami zadań (0 jeśli grupa nie jest
	 *         włączona)
	 */
	public int getProcentPracy() {
		int i = 0;

		// A finished, enabled group reports 100 whatever its tasks report. A disabled group always
		// reports 0.
		if (isZakonczony() && isWlaczone())
			i = 100;
		else if (isWlaczone()) {
			int procentPracySuma = 0;
			for (final ZadanieSynchronizacji zadSynch : getZadaniaSynchronizacji()) {
				procentPracySuma += zadSynch.getProcentPracy()
						* zadSynch.getWaga();
			}

			final int sumaWag = sumaWag();
			if (sumaWag != 0) {
				// Weighted average rounded up. For example, tasks at 50% with weight 1 and 0% with
				// weight 2 give (50 + 3 - 1) / 3 = 17 instead of 16.
				i = (procentPracySuma + sumaWag - 1) / sumaWag;
			}
		}
		return i;
	}

	@Override
	public int getIloscPracy() {
		return wykonanieCalkowite;
	}

	@Override
	public int getPozycjaPracy() {
		return wykonanieAktualne;
	}

	@Override
	public String getOpisPostepu() {
		// The text is built from the two counters on every call, for example "3 z 10".
		// setOpisPostepu does not change it.
		return wykonanieAktualne + " z " + wykonanieCalkowite;
	}

	@Override
	public void setIloscPracy(final int iloscPracy) {
		wykonanieCalkowite = iloscPracy;
	}

	@Override
	public void setPozycjaPracy(final int pozycjaPracy) {
		wykonanieAktualne = pozycjaPracy;
	}

	@Override
	public void zwiekszPozycjePracy(final int przyrostPracy) {
		wykonanieAktualne += przyrostPracy;
	}

	@Override
	public void setOpisPostepu(final String opisPostepu) {
	}

	/**
	 * @return the checkBoxWidoczny
	 */
	public boolean isNaLiscie() {
		// This reads and writes the same flag as checkbox visibility.
		return checkBoxWidoczny;
	}

	/**
	 * @param naLiscie
	 *            the checkBoxWidoczny to set
	 */
	public void setNaLiscie(final boolean naLiscie) {
		checkBoxWidoczny = naLiscie;
	}

	/**
	 * @return the wlaczone
	 */
	public boolean isWlaczone() {
		return wlaczone;
	}

	/**
	 * @param wlaczone
	 *            the wlaczone to set
	 */
	public void setWlaczone(final boolean wlaczone) {
		this.wlaczone = wlaczone;
	}

	/**
	 * Sprawdza czy checkBox obsługujący włączenie/wyłączenie grupy ma być
	 * edytowalny
	 * 
	 * @return edytowalność checkboxa
	 */
	public boolean isCheckBoxEdytowalny() {
		return checkBoxEdytowalny;
	}

	/**
	 * @param checkBoxEdytowalny
	 *            the checkBoxEdytowalny to set
	 */
	public void setCheckBoxEdytowalny(final boolean checkBoxEdytowalny) {
		this.checkBoxEdytowalny = checkBoxEdytowalny;
	}

	/**
	 * @param jest
	 */
	public void setZakonczony(final boolean jest) {
		this.zakonczony = jest;
	}

	/**
	 * @return the isWykonywane
	 */
	public boolean isWykonywane() {
		return isWykonywane;
	}

	/**
	 * @param isWykonywane
	 *            the isWykonywane to set
	 */
	public void setWykonywane(final boolean isWykonywane) {
		this.isWykonywane = isWykonywane;
	}

	/**
	 * @return the ident
	 */
	public String getIdent() {
		return ident;
	}

	/**
	 * @param ident
	 *            the ident to set
	 */
	public void setIdent(final String ident) {
		this.ident = ident;
	}

	public boolean isNastepneZadanie() {
		// With the cursor at -1 this asks whether task 0 exists, so it is false for an empty
		// group.
		return getAktualnyNrZadania() + 1 < getZadaniaSynchronizacji().size();
	}

	public boolean saZadania() {
		return getZadaniaSynchronizacji().size() > 0;
	}

	/**
	 * Tasks are only ever appended. The visible list stores an index into the full list (size - 1
	 * right after the add). Removing or reordering through getZadaniaSynchronizacji would leave
	 * those indices pointing at the wrong tasks.
	 */
	public void dodajZadanie(final ZadanieSynchronizacji zadanie) {
		getZadaniaSynchronizacji().add(zadanie);
		if (zadanie.isNaLiscie())
			// zapisuje indeks zadania który jest wyświetlany
			wyswietlaneZadaniaSynchronizacjiRef.add(getZadaniaSynchronizacji()
					.size() - 1);
	}

	public void resetujKolejke() {
		// Both lists are cleared together so no stale visible index survives. Moving the cursor
		// back to -1 makes nastepneZadanie return task 0 again. Progress counters, error flags,
		// zakonczony and collected messages are left as they are.
		getZadaniaSynchronizacji().clear();
		wyswietlaneZadaniaSynchronizacjiRef.clear();
		setAktualnyNrZadania(-1);
	}

	/**
	 * Metoda odpowiedzialna za dodanie zadania synchronizacji modułu
	 * 
	 * @param klasaSynchronizacjiModulu
	 *            Klasa wykonująca synchronizacje modułu
	 * @param waga
	 *            waga zadania
	 * @param parametryZadania
	 *            parametry zadania
	 * @param liczbaKomZas
	 *            liczba komunikatów z modułu
	 */
	public void dodajSynchronizacjeModulu(final String klasaSynchronizacjiModulu, final int waga,
			final ParametryZadania parametryZadania, final int liczbaKomZas) {

		// Module tasks get no file name (null). liczbaKomZas is passed to the task and not stored
		// in this group's field.
		dodajZadanie(new ZadanieSynchronizacji(
				ZadanieSynchronizacji.TYP.SYNCHRONIZACJA_MODULU,
				klasaSynchronizacjiModulu, true, true, true, waga,
				parametryZadania, null, liczbaKomZas));

	}

	/**
	 * Metoda odpowiedzialna za dodanie zadania pobrania paczki danych
	 * 
	 * @param b Blok dla którego stworzyć pobranie danych przy synchronizacji
	 * @param nazwaPlikuTmp nazwa pliku z danymi (jeśli null, to pobierana nazwa bloku)
	 * @param waga waga zadania
	 * @param parametryZadania parametry zadania
	 * @param domyslnieWlaczone czy zadanie jest domyślnie włączone
	 */
	public void dodajPobranieBloku(final Blok b, final String nazwaPlikuTmp,
			final int waga, final ParametryZadania parametryZadania,
			final boolean domyslnieWlaczone) {
		// With no file name given, the block name is used as the file name.
		dodajZadanie(new ZadanieSynchronizacji(
				ZadanieSynchronizacji.TYP.POBRANIE_BLOKU, b.getNazwa(), true,
				domyslnieWlaczone, true, waga, parametryZadania,
				(nazwaPlikuTmp == null) ? b.getNazwa() : nazwaPlikuTmp, -1));
	}

	/**
	 * Metoda odpowiedzialna za dodanie importu bloku danych
	 * 
	 * @param b Blok, dla którego stworzyć import
	 * @param nazwaPlikuTmp nazwa pliku z danymi (jeśli null, to pobierana nazwa bloku)
	 * @param waga Waga zadania do wykonania
	 * @param domyslnieWlaczone czy zadanie jest domyślnie włączone
	 */
	public void dodajImportBloku(final Blok b, final String nazwaPlikuTmp,
			final int waga, final boolean domyslnieWlaczone) {
		// Import tasks carry no task parameters. The file name falls back to the block name as for
		// a download.
		dodajZadanie(new ZadanieSynchronizacji(
				ZadanieSynchronizacji.TYP.IMPORT_BLOKU, b.getNazwa(), true, domyslnieWlaczone,
				true, waga, null, (nazwaPlikuTmp == null) ? b.getNazwa() : nazwaPlikuTmp, -1));
	}

	/**
	 * Metoda odpowiedzialna za dodanie odświeżenia listy zadań
	 * 
	 * @param idSynchr identyfikator synchronizacji ustawiany jako unikalny ident zadania
	 * @param waga	waga zadania
	 */
	public void dodajOdswiezenieListyZadan(final String idSynchr, final int waga) {
		// Every refresh task shares the ident "ODSWIEZENIE". The synchronisation id set as the
		// unique ident is what tells them apart.
		final ZadanieSynchronizacji zad = new ZadanieSynchronizacji(
				ZadanieSynchronizacji.TYP.ODSWIEZENIE_LISTY_ZADAN,
				"ODSWIEZENIE", true, true, true, waga);
		zad.setIdentUniq(idSynchr);
		dodajZadanie(zad);
	}

	/**
	 * Metoda do dodania przerwy wykonania zadań
	 * 
	 * @param ileSekund czas przerwy
	 */
	public void dodajPrzerwe(final int ileSekund) {
		// The pause length travels as a string under "CZAS_PRZERWY_SEK". The task weight is 5 per
		// second, so a 3-second pause weighs 15 in the progress calculation.
		final ParametryZadania param = new ParametryZadania().add(
				"CZAS_PRZERWY_SEK", String.valueOf(ileSekund));
		final ZadanieSynchronizacji zad = new ZadanieSynchronizacji(
				ZadanieSynchronizacji.TYP.WSTRZYMANIE_NA_CHWILE,
				"WSTRZYMANIE_NA_CHWILE", true, true, true, ileSekund * 5, param,
				null, -1);
		dodajZadanie(zad);
	}

	/**
	 * The cursor moves only when a next task exists. At the end this returns null and leaves the
	 * cursor on the last task, so repeated calls keep returning null.
	 */
	public ZadanieSynchronizacji nastepneZadanie() {
		ZadanieSynchronizacji synchronizacji;
		if (isNastepneZadanie()) {
			setAktualnyNrZadania(getAktualnyNrZadania() + 1);
			synchronizacji = getZadaniaSynchronizacji().get(
					getAktualnyNrZadania());
		} else
			synchronizacji = null;
		return synchronizacji;
	}

	public ZadanieSynchronizacji getZadanie(final int pos) {
		return getZadaniaSynchronizacji().get(pos);
	}

	/**
	 * pos counts only tasks shown on the list and is mapped to the full list. With tasks 0, 1 and
	 * 2 where task 1 is hidden, pos 1 returns task 2.
	 */
	public ZadanieSynchronizacji getWyswietlaneZadanie(final int pos) {
		return getZadaniaSynchronizacji().get(
				wyswietlaneZadaniaSynchronizacjiRef.get(pos));
	}

	public ZadanieSynchronizacji getAktualneZadanie() {
		// -1 means no task has been taken yet.
		return (getAktualnyNrZadania() == -1) ? null : getZadanie(getAktualnyNrZadania());
	}

	/**
	 * @return liczba wyświetlanych zadań synchronizacji
	 */
	public int getIloscWyswietlanychZadan() {
		return wyswietlaneZadaniaSynchronizacjiRef.size();
	}

	/**
	 * @return liczba wszystkich zadań synchronizacji
	 */
	public int getIloscZadan() {
		return getZadaniaSynchronizacji().size();
	}

	public int getNrAktualnegoZadania() {
		return getAktualnyNrZadania();
	}

	/**
	 * This returns the live list, not a copy. Adding through it skips the visible-index
	 * bookkeeping in dodajZadanie.
	 */
	public List<ZadanieSynchronizacji> getZadaniaSynchronizacji() {
		return zadaniaSynchronizacji;
	}

	/**
	 * @return the typ
	 */
	public TYP getTyp() {
		return typ;
	}

	/**
	 * @param typ
	 *            the typ to set
	 */
	public void setTyp(final TYP typ) {
		this.typ = typ;
	}

	/**
	 * Each constant's nazwa equals its own name. getNazwa is visible only inside this package.
	 */
	public enum TYP {
		KONFIGURACJA("KONFIGURACJA"),
		OFERTA("OFERTA"),
		DANE_PH("DANE_PH"),
		CENNIK("CENNIK"),
		SEPARATOR("SEPARATOR");

		String nazwa;

		TYP(final String nazwa) {
			this.nazwa = nazwa;
		}

		String getNazwa() {
			return nazwa;
		}
	}

	/**
	 * @return the aktualnyNrZadania
	 */
	public int getAktualnyNrZadania() {
		return aktualnyNrZadania;
	}

	/**
	 * @param aktualnyNrZadania
	 *            the aktualnyNrZadania to set
	 */
	public void setAktualnyNrZadania(final int aktualnyNrZadania) {
		this.aktualnyNrZadania = aktualnyNrZadania;
	}

	/**
	 * @return the bladGrupy
	 */
	public boolean isBladGrupy() {
		return bladGrupy;
	}

	/**
	 * @param bladGrupy
	 *            the bladGrupy to set
	 */
	public void setBladGrupy(final boolean bladGrupy) {
		this.bladGrupy = bladGrupy;
	}

	/**
	 * @return the opisBledu
	 */
	public String getOpisBledu() {
		return opisBledu;
	}

	/**
	 * @param opisBledu
	 *            the opisBledu to set
	 */
	public void setOpisBledu(final String opisBledu) {
		this.opisBledu = opisBledu;
	}

	/**
	 * @return the ident2
	 */
	public String getIdent2() {
		return ident2;
	}

	/**
	 * @param ident2
	 *            the ident2 to set
	 */
	public void setIdent2(final String ident2) {
		this.ident2 = ident2;
	}

	/**
	 * @return the jestTrasowka
	 */
	public boolean isJestTrasowka() {
		return jestTrasowka;
	}

	/**
	 * @param jestTrasowka
	 *            the jestTrasowka to set
	 */
	public void setJestTrasowka(final boolean jestTrasowka) {
		this.jestTrasowka = jestTrasowka;
	}

	/**
	 * @return the separatorPustejListy
	 */
	public boolean isSeparatorPustejListy() {
		return separatorPustejListy;
	}

	/**
	 * @param separatorPustejListy
	 *            the separatorPustejListy to set
	 */
	public void setSeparatorPustejListy(final boolean separatorPustejListy) {
		this.separatorPustejListy = separatorPustejListy;
	}

	/**
	 * Dodaje treść błędów (nagłówki i body) z listy odebranych przez pakiet
	 * synchronizacyjny komunikatów
	 * 
	 * @param wyniki
	 *            komunikaty do analizowania z daowania ich treści do listy
	 *            błędów
	 */
	public void addKomunikatyBledowZOdebranychKomunikatow(
			final List<WynikPrzetworzeniaModulu> wyniki) {
		// A result's header description is added only when its status is
		// WIERSZ_BLEDNIE_ZSYNCHRONIZOWANY. Body error descriptions are added for every result.
		// Entries accumulate across calls, and resetujKolejke does not clear them.
		for (final WynikPrzetworzeniaModulu w : wyniki) {
			if (SYNCH_STATUS.WIERSZ_BLEDNIE_ZSYNCHRONIZOWANY.equals(w
					.getStatusHeader())) {
				komunikatyBledowZOdebranychKomunikatow.add(w.getOpisHeader());
			}
			komunikatyBledowZOdebranychKomunikatow.addAll(w
					.getOpisyBledowZBody());
		}
	}

	/**
	 * Zwraca listę tekstów błędów z wyciętym kodem pierwszego ORA i
	 * obciętych od kolejnego wystąpienia ORA
	 * 
	 * @return teksty błędów po wycięciu
	 */
	public List<String> getKomunikatyBledowZOdebranychKomunikatow() {
		// This returns a new list on every call and leaves the stored messages unchanged. Text
		// before the first "ORA-" is dropped.
		final List<String> listaZWycietymiORA = new ArrayList<String>();
		for (final String s : komunikatyBledowZOdebranychKomunikatow) {
			final int start = s.indexOf("ORA-");
			if (start > -1) {
				final int stop = s.indexOf("ORA-", start + 1);
				// This skips the 10 characters of the first code, "ORA-" plus five digits and a
				// colon. For example, "ORA-20001: brak ORA-06512: x" yields " brak ".
				final int koniec_pierwszego_ora = start + 10;
				if (stop > -1 && koniec_pierwszego_ora < s.length()) {
					listaZWycietymiORA.add(s.substring(
							koniec_pierwszego_ora, stop));
				} else if (koniec_pierwszego_ora < s.length()) {
					listaZWycietymiORA.add(s.substring(koniec_pierwszego_ora));
				} else {
					// When nothing follows the first code's 10 characters, the whole message is
					// kept untrimmed.
					listaZWycietymiORA.add(s);
				}
			} else {
				listaZWycietymiORA.add(s);
			}
		}
		return listaZWycietymiORA;
	}
}
