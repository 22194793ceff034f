package pl.fenvidor.pm.android.tmobiz.utils;

import android.content.Context;
import android.content.res.Resources;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pl.fenvidor.pm.base.android.R;

/**
 * Klasa posiada następująca funkcjonalnosci <br>
 * <ul>
 * <li>konwersja <b> LICZBA NA STRING I STRING NA LICZBA </b>
 * <ul>
 * <li>robi to dzieki klasą DecimalFormat, formaty <b>daty i godziny</b> pobierane sa z zasobow aplikacji</li>
 * </ul>
 * </li>
 * <li>przgotowała metody do</li>
 * <ul>
 * <li><b>Double NA KWOTĘ W [0.00]</b></li>
 * <li><b>kwota NA tekst , np. kwota w ciagu [20.3], kwota i waluta [20,30 ZŁ]</b></li>
 * </ul>
 * <li>rozpoznawanie daty i godziny z tekstu</li>
 * </ul>
 */

public class Formatowanie implements Serializable {
	private static final String TAG = "Formatowanie";

	private static final long serialVersionUID = -6276560732014545350L;

	/** obiekt do formatowania kwot z kropką jako separatorem (cyfra dziesietna) 0.00 */
	private final NumberFormat formatKwotyCiaglejSepKropka;

	private final NumberFormat formatKwoty;

	private final NumberFormat formatIlosci;

	private final SimpleDateFormat formatDaty;

	private final SimpleDateFormat formatDatyBD;

	private final SimpleDateFormat formatCzasu;
	
	private final SimpleDateFormat formatCzasuBD;

	private final SimpleDateFormat formatGodziny;
	private final Resources resources;

	/**
	 * Tworzy obiekt formatujący zgodnie z ustawieniami regionalnymi systemu
	 * 
	 * @param context
	 *            - kontekst aplikacji
	 */
	public Formatowanie(Context context) {

		// Starts from the default locale's symbols and forces only the decimal separator to '.'.
		// The pattern has no grouping, so no thousands separator appears.
		DecimalFormatSymbols separatorKropka = new DecimalFormatSymbols(Locale.getDefault());
		separatorKropka.setDecimalSeparator('.');

		formatKwotyCiaglejSepKropka = new DecimalFormat("#.##", separatorKropka);

		// Uses the default locale's symbols as they were at construction. For example, 1234.5
		// gives "1,234.50" in an English locale. DecimalFormat rounds half-even, so 0.125 gives
		// "0.12".
		formatKwoty = new DecimalFormat("#,##0.00");
		// Up to three optional decimals: 2.5 gives "2.5", 2.0 gives "2", and 1.23456 gives
		// "1.235".
		formatIlosci = new DecimalFormat("#,##0.###");
		// The patterns come from resources. SimpleDateFormat keeps parsing state, so one
		// Formatowanie must not be used from several threads at once.
		formatDaty = new SimpleDateFormat(context.getResources().getString(R.string.format_daty));
		formatDatyBD = new SimpleDateFormat(context.getResources().getString(R.string.format_daty_bd));
		formatCzasu = new SimpleDateFormat(context.getResources().getString(R.string.format_czasu));
		formatCzasuBD = new SimpleDateFormat(context.getResources().getString(R.string.format_czasu_bd));
		
		formatGodziny = new SimpleDateFormat(context.getResources().getString(R.string.format_godziny));
		// The resources are kept for the day and month name lookups below.
		this.resources = context.getResources();
		}

	/**
	 * tekst liczby ciągłej z kropką jako separatorem dziesiętnym, bez separatora tysięcy <br>
	 * 1234.123 -> 1234.12, najwyżej dwie cyfry po kropce
	 * 
	 * @param kwota
	 *            wartość do konwersji
	 * @return String zawierający sformatowaną kwotę ze "." separatorem dziesiętnym
	 */
	public String doubleToKwotaCiaglaStr(double kwota) {
		// Half-even rounding to at most two decimals, with trailing zeros dropped: 20.30 gives
		// "20.3" and 2.0 gives "2".
		return formatKwotyCiaglejSepKropka.format(kwota);
	}

	/**
	 * tekst sfortmtowanej widocznej jak na ekranie
	 * 
	 * @param kwota
	 *            wartość do konwersji
	 * @return String zawierający sformatowaną kwotę
	 */
	public String doubleToKwotaStr(double kwota) {
		return formatKwoty.format(kwota);
	}

	/**
	 * zwraca kwote widoczną jak na ekranie, 2 miejsca po przecinku oraz walutę dodana do liczby 2356,23 PLN
	 */
	public String doubleToKwotaStrZWaluta(double kwota, String walutaSymbol) {
		return formatKwoty.format(kwota) + " " + walutaSymbol;
	}

	/**
	 * 
	 * @param ilosc
	 *            wartość do konwersji
	 * @return String zawierający sformatowany podaną ilość
	 */
	public String doubleToIloscStr(double ilosc) {
		return formatIlosci.format(ilosc);
	}

	/**
	 * 
	 * @param data
	 *            data do konwersji
	 * @return data w formacie daty z zasobow lub null gdy data jest null
	 */
	public String dateToStr(Date data) {
		String wynik = null;
		if (data != null)
			wynik = formatDaty.format(data);
		return wynik;
	}

	/**
	 * konwersja daty na tekst w formacie daty bazy danych
	 * 
	 * @return data w formacie bazy danych lub null gdy data jest null
	 */
	public String dateBDToStr(Date data) {
		String wynik = null;
		if (data != null)
			wynik = formatDatyBD.format(data);
		return wynik;
	}

	/**
	 * 
	 * @param dataStr
	 *            data w formacie daty z zasobow
	 * @return data wczytana z dataStr
	 * @throws ParseException
	 */
	public Date strToDate(String dataStr) throws ParseException {
		// Throws ParseException only when no date can be read from the start of the text. Trailing
		// characters after a date are ignored, and lenient parsing rolls out-of-range fields over,
		// such as a 13th month.
		return formatDaty.parse(dataStr);
	}
	
	/**
	 * Metoda sprawdza czy podany tekst jest poprawna data
	 * @param tekst
	 * @return true gdy tekst da sie wczytac jako data, w przeciwnym wypadku - false
	 */
	public boolean poprawnaDataStr(String tekst){
		// Same rules as strToDate: any text whose start parses as a date counts as valid.
		boolean poprawna = false;
		try
		{
			this.strToDate(tekst);
			poprawna = true;
		}
		catch (ParseException e){
		}
		
		return poprawna;			
	}
	
	/**
	 * Checks against the hour format from resources, using the same lenient prefix parsing.
	 */
	public boolean poprawnaGodzinaStr(String tekst){
		boolean poprawna = false;
		try
		{
			this.formatGodziny.parse(tekst);
			poprawna = true;
		}
		catch (ParseException e){
		}
		
		return poprawna;			
	}

	/**
	 * Metoda tworzaca datę ze string'a w formacie czasu z zasobow
	 * 
	 * @param czas
	 *            - string do przetworzenia
	 * @return data utworzona ze string'a
	 * @throws ParseException
	 */
	public Date strToCzasDate(String czas) throws ParseException {
		return formatCzasu.parse(czas);
	}

	/**
	 * Metoda tworzaca datę ze string'a w formacie czasu bazy danych
	 * 
	 * @param czas
	 *            - string w formacie czasu bazy danych
	 * @return data utworzona ze string'a lub null; gdy nie udalo sie sparsować
	 */
	public Date strBDToCzasDate(String czas) {
		// Unlike strToCzasDate, a parse failure returns null instead of throwing.
		Date wynik = null;
		try {
			wynik = formatCzasuBD.parse(czas);
		} catch (ParseException e) {
		}
		return wynik;
	}

	/**
	 * Formatuje czas; odwrotność funkcji {@link #strToCzasDate(String)}
	 */
	public String czasToStr(Date czas) {
		return formatCzasu.format(czas);
	}

	public String godzToStr(Date godzina) {
		return formatGodziny.format(godzina);
	}

	/**
	 * Metoda przetwarza string procentowy np. "4,17" na liczbę pomnożoną przez 100 i obciętą do całkowitej
	 * 
	 * @param procentStr
	 *            - string procentowy do sprzetworzenia
	 * @return przetworzona liczba
	 */
	public int procentStrNaLiczbe(String procentStr) {
		// Every comma becomes a dot. "12,5" gives 1250. The cast truncates toward zero, so "0,129"
		// gives 12. Null input throws NullPointerException and non-numeric text throws
		// NumberFormatException.
		Double liczbaDbl = Double.valueOf(procentStr.replace(',', '.'));
		liczbaDbl *= 100;
		return (int) (liczbaDbl.doubleValue());
	}
	
	
	/**
	 * Zamienia liczbę typu double na tekst 
	 * @param liczba - liczba która ma być zamieniona na tekst z częścią dziesiętną jeśli potrzeba, np. 10.34, w innym przypadku podana będzie tylko liczba całkowita
	 * @return Łańcuch znaków - całkowita dla liczby calkowitej 
	 */
	public static String intJesliCalkDouble(double liczba)
	{
		String ret = "";
		Double liczbaDoub = liczba;	
		// Example: 1.231 gives "1.24" because the scale-2 division rounds toward positive
		// infinity, and 7.0 gives "7".
		if ((liczbaDoub - liczbaDoub.intValue()) != 0.0)
		{
			// po przecinku cos jest - będzie pokazana liczba ze swoja częścia dziesiętną (2 miejsca, zaokrąglenie w górę)
			ret = BigDecimal.valueOf(liczba).divide(new BigDecimal(1), 2, BigDecimal.ROUND_CEILING).toString();
		}
		else
		{
			// prezentacja sama liczba całkowita
			ret = "" + liczbaDoub.intValue();
		}
				
		return ret;
	}
	
	/**
	 * Istnieja przypadki kiedy liczba typu 123.00 nalezy zaprezentować w postaci 123
	 *  zas 123.50 prezentujemy jako 123.5
	 * @param liczba
	 * 
	 * @return - liczba tam gdzie mamy same zera w czesci dziesietnej nie wypisujemy zera
	 */
	public static String intJesliCalkDoubleBezZer(double liczba)
	{
		String ret = "";
		Double liczbaDoub = liczba;	
		// Example: 123.5 becomes "123.50" and then has its trailing zeros stripped to "123.5";
		// 123.0 gives "123".
		if ((liczbaDoub - liczbaDoub.intValue()) > 0.0)
		{
			// liczymy 2 miejsca po przecinku z zaokragleniem w gore
			ret = BigDecimal.valueOf(liczba).divide(new BigDecimal(1), 2, BigDecimal.ROUND_CEILING).toString();
			
			// usuwamy koncowe zera czesci dziesietnej
			while (ret.endsWith("0"))
			{
				ret = ret.substring(0, ret.length() - 1); 
			}
		}
		else
		{
			// prezentacja sama liczba całkowita
			ret = "" + liczbaDoub.intValue();
		}
				
		return ret;
	}


	/**
	 * Metoda pobiera format ceny (2 miejsca po przecinku) zgodny z ustawieniami regionalnymi telefonu
	 * 
	 * @return - obiekt formatujący cenę
	 */
	public NumberFormat getFormatCeny() {
		// This returns the shared instance itself, so changing its settings changes every later
		// doubleToKwotaStr result.
		return formatKwoty;
	}

	/**
	 * Zamiana liczby z tekstu do postaci liczbowej double
	 * 
	 * @param liczbaStr
	 * @return liczbę zawartą w liczbaStr; gdy liczba zawiera przecinek to zostaje on zastąpiony kropką, np. 1,23->1.23
	 * @throws NumberFormatException
	 *             - jesli wysąpi błąd parsowania stringa do liczby
	 */
	public double strToDouble(String liczbaStr) throws NumberFormatException {
		// Only the comma becomes a dot; grouping characters are not removed. Text from
		// doubleToKwotaStr that contains a thousands separator therefore throws
		// NumberFormatException. Null input throws NullPointerException.
		Double liczbaDbl = Double.valueOf(liczbaStr.replace(',', '.'));
		return liczbaDbl.doubleValue();
	}

	/**
	 * Metoda wyciągająca nazwę dnia tygodnia z jego numeru
	 * 
	 * @param numer
	 *            - numer dnia tygodnia (0 - niedziela)
	 * @return nazwa dnia lub pusty tekst dla nieznanego numeru
	 */
	public String nrNaDzienTygodnia(int numer) {
		String nazwa = "";
		// Numbering starts at 0 for Sunday, one less than Calendar.DAY_OF_WEEK. Values outside 0–6
		// return an empty string.
		switch (numer) {
		case 0:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.dzien_nd);
			break;
		case 1:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.dzien_pon);
			break;
		case 2:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.dzien_wt);
			break;
		case 3:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.dzien_sr);
			break;
		case 4:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.dzien_czw);
			break;
		case 5:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.dzien_pt);
			break;
		case 6:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.dzien_sob);
			break;
		}

		return nazwa;
	}

	/**
	 * Metoda wyciągająca skrót dnia tygodnia z jego numeru
	 * 
	 * @param numer
	 *            - numer dnia tygodnia (0 - niedziela)
	 * @return skrot odpowiadający numerowi
	 */
	public String nrNaSkrotDzienTygodnia(int numer) {
		String nazwa = "";
		// Same Sunday-first, 0-based numbering; values outside 0–6 return an empty string.
		switch (numer) {
		case 0:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.skrot_dzien_nd);
			break;
		case 1:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.skrot_dzien_pon);
			break;
		case 2:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.skrot_dzien_wt);
			break;
		case 3:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.skrot_dzien_sr);
			break;
		case 4:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.skrot_dzien_czw);
			break;
		case 5:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.skrot_dzien_pt);
			break;
		case 6:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.skrot_dzien_sob);
			break;
		}

		return nazwa;
	}

	/**
	 * Metoda wyciągająca nazwę miesiąca z jego numeru
	 * 
	 * @param numer
	 *            - numer miesiąca (0 - styczeń)
	 * @return nazwa miesiąca
	 */
	public String nrNaMiesiac(int numer) {
		String nazwa = "";
		// Matches Calendar.MONTH numbering, with 0 for January. Values outside 0–11 return an
		// empty string.
		switch (numer) {
		case 0:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.miesiac_stycz);
			break;
		case 1:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.miesiac_luty);
			break;
		case 2:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.miesiac_mar);
			break;
		case 3:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.miesiac_kwiec);
			break;
		case 4:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.miesiac_maj);
			break;
		case 5:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.miesiac_czer);
			break;
		case 6:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.miesiac_lip);
			break;
		case 7:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.miesiac_sier);
			break;
		case 8:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.miesiac_wrzes);
			break;
		case 9:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.miesiac_pazdz);
			break;
		case 10:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.miesiac_list);
			break;
		case 11:
			nazwa = resources.getString(pl.fenvidor.pm.android.fmobiz.R.string.miesiac_grudz);
			break;
		}

		return nazwa;
	}
}
