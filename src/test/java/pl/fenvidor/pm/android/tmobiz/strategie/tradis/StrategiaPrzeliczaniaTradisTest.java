package pl.fenvidor.pm.android.tmobiz.strategie.tradis;

import android.content.ContentResolver;
import android.test.AndroidTestCase;

import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOferty;
import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;
import pl.fenvidor.pm.android.tmobiz.strategie.JednostkiMiary;

/**
 * Testy jednostkowe klasy StrategiaPrzeliczaniaTradis<br/>
 */

public class StrategiaPrzeliczaniaTradisTest extends AndroidTestCase {
	/**
	 * TAG is kept for logging; no line in this class reads it.
	 */
	@SuppressWarnings("unused")
	static final String TAG = "StrategiaPrzeliczaniaTradisTest";

	ContentResolver contentResolver;

	@Override
	public void setUp() {
		// The resolver is taken from the test context again before each test.
		contentResolver = getContext().getContentResolver();
	}


	/**
	 * prosta funkcja pomocnicza tworzaca pozycję oferty
	 * @param iloscJmOpk ilosc jedn. opakowania
	 * @param iloscZamowiona ilość wyrażona w wybranych jednostkach
	 * @param iloscJmPaczka ilosc w paczce (2poziom)
	 * @param iloscJmWarstwa w warstwie (3poziom)
	 * @param iloscJmPaleta  w palecie (4poziom)
	 * @param iloscOpkWarstwa  w warstwie (3poziom)
	 * @param iloscOpkPaleta w palecie (4poziom)
	 * @param jednostkaMiary aktualna jednostka miary
	 * @return pozycja oferty
	 */
	private PozycjaOfertyInterface getPozycjeOfertyTestowe(double iloscJmOpk, double iloscZamowiona, 
			double iloscJmPaczka, double iloscJmWarstwa, double iloscJmPaleta,
			double iloscOpkWarstwa, double iloscOpkPaleta, JednostkiMiary jednostkaMiary) {

		// The helper passes iloscJmPaczka as the container amount and iloscJmOpk as the package
		// amount. Prices and stock are zero, so only the conversion factors, the ordered quantity
		// and the unit change the strategy's result. kodPodzialu is "12" and algorytmLogKod is
		// "13".
		PozycjaOfertyInterface p = new PozycjaOferty(1L, "101010", 
				iloscJmPaczka, // amountAtContainer
				iloscJmOpk , // amountAtPackage
				"jm", // unitSymbol
				0.0, // priceAtDefaultUnit
				0.0, // priceAtContainer
				0.0, // priceAtPackage
				0.0, // promotionPriceAtDefaultUnit,
				0.0, // promotionPriceAtContainer
				null, // promotionEndDate
				0, // kartaSortymentALK
				0, // promocjaID
				0,// stockOnHand1, dostepna ilosc
				0, // stockOnHand2
				0.0, // aktCena
				"0", // lock_id
				"0", // lock_flag
				"12", // kodPodzialu
				"nazwa", // nazwaProduktu
				iloscJmWarstwa, //amountAtLayer
				iloscJmPaleta, //amountAtPallet
				iloscOpkWarstwa, //amountAtPackageAtLayer
				iloscOpkPaleta, //amountAtPackageAtPallet
				"13", //algorytmLogKod
				"producent", //producent
				"grupa", // grupa
				"podgrupa", // podgrupa
				"asortymentOpis",// asortymentOpis
				"oddzialRealizujacyOpis", // oddzialRealizujacyOpis
				iloscZamowiona, //iloscZamowiona
				0L, // terminDostawyID
				jednostkaMiary,
				""); //iloscUstawiana
		return p;
	}

	
	/**
	 * Compares two equal constants, so it passes regardless of any strategy code.
	 */
	public void testGlupi() {
		assertEquals("test1", Double.valueOf(6), Double.valueOf(6));
	}


	@Override
	public void tearDown() {
	}

}
