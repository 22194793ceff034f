package pl.fenvidor.pm.android.tmobiz.strategie.tradis;

import java.math.BigDecimal;

import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;
import pl.fenvidor.pm.android.tmobiz.strategie.FabrykaStrategii;
import pl.fenvidor.pm.android.tmobiz.strategie.JednostkiMiary;
import pl.fenvidor.pm.android.tmobiz.strategie.StrategiaZapisuWyniku;
import pl.fenvidor.pm.android.tmobiz.strategie.StrategiaZmianyJednostki;
import pl.fenvidor.pm.android.tmobiz.strategie.utils.JednostkiUtils;

/**
 * Konwertuje wynik na postac tekstową i odwrotnie, wraz z uwzględnieniem obslugiwanych jednostek miary
 *
 */

public class StrategiaZapisuWynikuTradis implements StrategiaZapisuWyniku {

	private int skala=5;
	

	/**
	 * Metoda wyciąga z przekazanej wartosci typu string 
	 * ilość jednostek podstawowych zdefiniowanych w pozycji oferty.
	 * Zwraca null, jeśli wartość jest błędna.
	 * @param wartoscStr str z zapisem w formacie np. 1+2+1.7
	 * @param pozycja obiekt reprezentujacy pozycje, dla której dokonywane sa obliczenia, 
	 * uzywany do pobrania aktualnej jednostki oraz wartości przeliczników.
	 * @return wynik w formacie BigDecimal
	 */
	@Override
	public BigDecimal getWynikBigDec(String wartoscStr, PozycjaOfertyInterface pozycja) {
		BigDecimal wynik;
		// Na wypadek pustego wpisania przyjmujemy 0
		if (wartoscStr.equals("")) {
			// Empty input counts as zero, which then parses to a zero result.
			wartoscStr = "0";
		}
		//jeśli wpisywana wartość jest niepełną wartością postaci 1+2 lub 5.2+3.1,
		//wynik nie zostanie wyliczony
		if(!wartoscStr.endsWith("+") && !wartoscStr.endsWith(".") &&
			!wartoscStr.startsWith("+") && !wartoscStr.startsWith(".")) {
			//maksymalna liczba czesci zalezy od aktualnej jednostki
			int maksDlugosc = 0;
			JednostkiMiary aktJednostka = pozycja.getAktualnaJednostka();
			// The number of '+' parts allowed equals the level of the current unit, from 1 for
			// PODSTAWOWA to 4 for PALETA. The first part is in the current unit, and each next
			// part is one unit lower.
			switch(aktJednostka) { 
				case PODSTAWOWA:
					maksDlugosc=1; break;
				case OPK_ZB: 
					maksDlugosc=2; break;
				case WARSTWA: 
					maksDlugosc=3; break;
				case PALETA:
					maksDlugosc=4; break;
			}	
			
			wynik = new BigDecimal(String.valueOf(0.0));
			//wyciagnij plusy
			String[] podzielonaWartoscStr = wartoscStr.split("\\+");
			int aktualnaDlugosc = podzielonaWartoscStr.length;
			//wiecej czesci niz poziomow jednostek - wartosc bledna
			if(aktualnaDlugosc > maksDlugosc) {
				return null;
			}
			for(int i=0; i<aktualnaDlugosc; i++) {
				BigDecimal wynikCzesciowy;
				try {
					wynikCzesciowy = new BigDecimal(podzielonaWartoscStr[i]);
					//najmniejsza jednostka nie wymaga przeliczenia
					if( ! aktJednostka.equals(JednostkiMiary.PODSTAWOWA)) {
						// For example, if a package holds 6 base units and the unit below it is
						// the base one, "2+3" in OPK_ZB gives 2*6 + 3 = 15.
						wynikCzesciowy = wynikCzesciowy.multiply(JednostkiUtils.ustalPojemnoscKontenera(pozycja, aktJednostka));
					}
				}catch(Exception e) {
					// Any parse or conversion failure is reported as null, not thrown.
					return null;
				}
				wynik = wynik.add(wynikCzesciowy);
				StrategiaZmianyJednostki s = FabrykaStrategii.getStrategiaZmianyJednostki();
				aktJednostka = s.poprzedniaJednostka(aktJednostka);
			}
		}
		else {
			//wartoscStr jest != null, ale jest bledna
			return null;
		}	
		return wynik;
	}
	
	
	/**
	 * Generuje string reprezentujący ilość w aktualnych przypisanych 
	 * jednostkach pozycji zamówienia.
	 * @param pozycja pozycja dla której przeliczana jest ilosc, 
	 * z niej pobierane sa przeliczniki, aktualna jednostka miary, ilosc
	 * @return String z wartoscia przeliczoną na jednostki miary, np 2+5+7.2
	 */
	@Override
	public String getWynikStr(PozycjaOfertyInterface pozycja) {
		// aktualna ilość w podstawowych jednostkach
		BigDecimal iloscJm = new BigDecimal(String.valueOf(pozycja.getIloscZamowiona()));
		String wynikStr = "";
		
		JednostkiMiary aktJednostka = pozycja.getAktualnaJednostka();
		//z jakiej jednostki zaczynamy?
		int dlugosc = 0;
		switch(aktJednostka) { 
			case PODSTAWOWA:
				dlugosc = 1; break;
			case OPK_ZB:
				dlugosc = 2; break;
			case WARSTWA:
				dlugosc = 3; break;
			case PALETA:
				dlugosc = 4; break;
		}
				
		for(int i=0; i<dlugosc; i++) {
			if(i != dlugosc -1) {
				// Every part except the last takes whole containers of the current unit, and the
				// remainder passes to the next lower unit.
				BigDecimal pojemnoscKontenera = JednostkiUtils.ustalPojemnoscKontenera(pozycja, aktJednostka);	
				//ilosc pelnych kontenerow, reszta przechodzi do poprzedniej jednostki
				BigDecimal wynikCzesciowy = iloscJm.divideToIntegralValue(pojemnoscKontenera);
				iloscJm = iloscJm.subtract(wynikCzesciowy.multiply(pojemnoscKontenera));
				StrategiaZmianyJednostki s = FabrykaStrategii.getStrategiaZmianyJednostki();
				aktJednostka = s.poprzedniaJednostka(aktJednostka);
				wynikStr += wynikCzesciowy + "+";
			}
			else { //jednostka podstawowa, pozostala reszta bez dzielenia przez przeliczniki
				BigDecimal wynikCzesciowy = iloscJm;
				//jezeli ilosc podstawowa jest liczba calkowita, wyswietlam ja bez przecinka
	        	BigDecimal czescCalkowita = new BigDecimal(String.valueOf( wynikCzesciowy.intValue()));
	        	// compareTo ignores scale, so 3.00 prints as "3", while 1.7 keeps its fraction.
	        	// intValue truncates, so any fractional remainder fails this test.
	        	if( czescCalkowita.compareTo(wynikCzesciowy) == 0 ) {
	        		wynikStr += String.valueOf(wynikCzesciowy.intValue());
	        	} else {
	        		wynikStr += wynikCzesciowy.toString();
	        	}
			}
		}
		return wynikStr;
	}
	
}
