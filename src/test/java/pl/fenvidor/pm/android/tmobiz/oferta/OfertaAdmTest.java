/*
 * Builds a small offer in the application database and checks the order of indices that
 * OfertaAdm.getOferta returns for each sort setting. The offer has one client, one supplier
 * sharing offer 70, one producer, and three goods with prices 5, 9 and 1, two of them in the
 * client's basket. indeksy turns an attribute, direction, producer text and dialog flag into a
 * FiltrOferty and reduces the result to indices, so every assertion compares plain index lists.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.dostawcy.DostawcaAdm;
import pl.fenvidor.pm.android.tmobiz.klienci.KlientAdm;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;

/**
 * Kolejność oferty klienta z OfertaAdm.getOferta wg atrybutu i kierunku sortowania z filtra (ustawianych z
 * domyślnego sposobu sortowania albo z dialogu sortowania).
 */
@RunWith(RobolectricTestRunner.class)
public class OfertaAdmTest {

	private BazaInterface baza;
	private KlientInterface klient;
	private Dostawca dostawca;

	@Before
	public void oferta() throws Exception {
		// Every helper below gets this same database instance, so rows inserted here are what
		// KlientAdm, DostawcaAdm and OfertaAdm read.
		baza = ((PmApplicationInterface) RuntimeEnvironment.getApplication()).getBaza();
		baza.execSQL("insert into klienci (kod, nazwa, skrot) values (1, 'Sklep', 'S')");
		baza.execSQL("insert into dostawcy (kod, nazwa, oferta_kod) values (7, 'Hurtownia', 70)");
		baza.execSQL("insert into klienci_dostawcy (klient_kod, dostawca_kod, oferta_kod) values (1, 7, 70)");
		baza.execSQL("insert into producenci (kod, nazwa, nazwa_st) values ('P', 'Owoce', 'OWOCE')");
		// Each row holds index, name and net price. By name the order is Ananas, Banan, Cytryna,
		// giving B2, A1, C3. By descending price (9, 5, 1) the order is the same.
		String[][] towary = { { "A1", "Banan", "5" }, { "B2", "Ananas", "9" }, { "C3", "Cytryna", "1" } };
		for (String[] t : towary) {
			// nazwa_st gets the upper-cased name, filling the standardized column that name
			// sorting uses.
			baza.execSQL("insert into towary (indeks, indeks_st, nazwa, nazwa_st, producent_kod) values ('" + t[0] + "', '"
					+ t[0] + "', '" + t[1] + "', '" + t[1].toUpperCase() + "', 'P')");
			baza.execSQL("insert into oferty (oferta_kod, indeks, il_paczka, ile_opk_zb, jm, cena_netto) values (70, '" + t[0]
					+ "', 1, 1, 'szt', " + t[2] + ")");
		}
		// Basket quantities are C3 = 40 and B2 = 20, and A1 is not in the basket. Descending by
		// quantity gives C3, B2, A1; ascending gives A1, B2, C3.
		baza.execSQL("insert into koszyk (klient_kod, oferta_kod, indeks, ilosc_zam) values (1, 70, 'C3', 40)");
		baza.execSQL("insert into koszyk (klient_kod, oferta_kod, indeks, ilosc_zam) values (1, 70, 'B2', 20)");
		klient = new KlientAdm(baza).getKlientOkodzie(1);
		// get(0) relies on the single klienci_dostawcy row inserted above, which links the client
		// to exactly one supplier.
		dostawca = new DostawcaAdm(baza).getDostawcyKlienta(klient).get(0);
	}

	/**
	 * Returns the indices of the offer items in the order getOferta yields them for the given sort
	 * attribute, direction, producer name filter and dialog flag.
	 */
	private List<String> indeksy(SorterOfertEnum atrybut, SorterOfertKolejnoscEnum kolejnosc, String producent,
			boolean sortowanieZDialogu) throws Exception {
		FiltrOferty filtr = new FiltrOferty();
		filtr.setAtrybutSortowania(atrybut);
		filtr.setKolejnoscSortowania(kolejnosc);
		filtr.setProducentNazwa(producent);
		List<String> wynik = new ArrayList<String>();
		// A new OfertaAdm is built on every call, so no sort setting carries over between
		// assertions.
		for (PozycjaOfertyInterface p : new OfertaAdm(RuntimeEnvironment.getApplication(), baza).getOferta(klient,
				dostawca, filtr, sortowanieZDialogu)) {
			wynik.add(p.getIndeks());
		}
		return wynik;
	}

	/**
	 * Nazwa i indeks po kolumnach standaryzowanych, cena netto, ilość w koszyku klienta (towary spoza koszyka na
	 * końcu przy malejącej); filtr z kryterium sortuje zawsze, wyczyszczony tylko przy sortowaniu z dialogu.
	 */
	@Test
	public void kolejnoscWgSortowaniaFiltra() throws Exception {
		// All three goods share one producer, so the "owo" filter keeps all of them. Here the
		// dialog flag is false, yet the result is still sorted.
		assertEquals(Arrays.asList("B2", "A1", "C3"), indeksy(SorterOfertEnum.NAZWA, SorterOfertKolejnoscEnum.ROSNACO,
				"owo", false));
		// Descending by price: 9, 5, 1.
		assertEquals(Arrays.asList("B2", "A1", "C3"), indeksy(SorterOfertEnum.CENA, SorterOfertKolejnoscEnum.MALEJACO,
				"", true));
		// Descending by index sorts the index strings in reverse: C3, B2, A1.
		assertEquals(Arrays.asList("C3", "B2", "A1"), indeksy(SorterOfertEnum.INDEKS, SorterOfertKolejnoscEnum.MALEJACO,
				"", true));
		assertEquals(Arrays.asList("C3", "B2", "A1"), indeksy(SorterOfertEnum.ILOSC, SorterOfertKolejnoscEnum.MALEJACO,
				"", true));
		assertEquals(Arrays.asList("A1", "B2", "C3"), indeksy(SorterOfertEnum.ILOSC, SorterOfertKolejnoscEnum.ROSNACO,
				"", true));
	}
}
