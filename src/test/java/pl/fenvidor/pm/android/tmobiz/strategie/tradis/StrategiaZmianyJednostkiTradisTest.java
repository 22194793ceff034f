package pl.fenvidor.pm.android.tmobiz.strategie.tradis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOferty;
import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;
import pl.fenvidor.pm.android.tmobiz.strategie.FabrykaStrategii;
import pl.fenvidor.pm.android.tmobiz.strategie.JednostkiMiary;
import pl.fenvidor.pm.android.tmobiz.strategie.StrategiaZmianyJednostki;

/**
 * Jednostki miary pozycji oferty: lista do wyboru (długie przytrzymanie przycisku jednostki), przełączanie
 * kliknięciem i jednostka o poziom niższa.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategiaZmianyJednostkiTradisTest {

	private final StrategiaZmianyJednostki strategia = FabrykaStrategii.getStrategiaZmianyJednostki();

	private static PozycjaOfertyInterface pozycja(double paczka, double warstwa, double paleta) {
		return new PozycjaOferty(1L, "101010", paczka, paczka, "szt", 0.0, 0.0, 0.0, 0.0, 0.0, null, 0, 0, 0, 0, 0.0, "0",
				"0", "nazwa", "marka", warstwa, paleta, warstwa / paczka, paleta / paczka, "", "producent", "grupa",
				"podgrupa", "asortyment", "oddzial", 0, 0L, JednostkiMiary.PODSTAWOWA, "");
	}

	/**
	 * Lista jednostek kończy się na pierwszym poziomie bez ustalonej pojemności, a numer wybrany w dialogu
	 * (OfertaListAdapter.onWybranoOpcje) daje jednostkę, której skrót jest na liście pod tym numerem.
	 */
	@Test
	public void dostepneJednostkiIIchNumery() {
		assertArrayEquals(new String[] { "szt", "oz", "war", "pal" },
				strategia.getDostepneJednkostki(pozycja(20, 100, 400)));
		assertArrayEquals(new String[] { "szt", "oz" }, strategia.getDostepneJednkostki(pozycja(20, 0, 400)));
		assertArrayEquals(new String[] { "szt" }, strategia.getDostepneJednkostki(pozycja(0, 0, 0)));

		PozycjaOfertyInterface p = pozycja(20, 100, 400);
		String[] dostepne = strategia.getDostepneJednkostki(p);
		for (int i = 0; i < dostepne.length; i++) {
			p.setAktualnaJednostka(strategia.getJednostkaByNumer(i));
			assertEquals(dostepne[i], p.ustalSkrotJednostki());
			assertEquals(i, strategia.getNumerByJednostkaMiary(p.getAktualnaJednostka()));
		}
	}

	/** Kliknięcie przełącza jm i opakowanie zbiorcze, z warstwy i palety wraca do jm; poprzednia schodzi o poziom. */
	@Test
	public void kolejnaIPoprzedniaJednostka() {
		assertEquals(JednostkiMiary.OPK_ZB, strategia.kolejnaJednostka(JednostkiMiary.PODSTAWOWA));
		assertEquals(JednostkiMiary.PODSTAWOWA, strategia.kolejnaJednostka(JednostkiMiary.OPK_ZB));
		assertEquals(JednostkiMiary.PODSTAWOWA, strategia.kolejnaJednostka(JednostkiMiary.WARSTWA));
		assertEquals(JednostkiMiary.PODSTAWOWA, strategia.kolejnaJednostka(JednostkiMiary.PALETA));

		assertEquals(JednostkiMiary.WARSTWA, strategia.poprzedniaJednostka(JednostkiMiary.PALETA));
		assertEquals(JednostkiMiary.OPK_ZB, strategia.poprzedniaJednostka(JednostkiMiary.WARSTWA));
		assertEquals(JednostkiMiary.PODSTAWOWA, strategia.poprzedniaJednostka(JednostkiMiary.OPK_ZB));
		assertEquals(JednostkiMiary.PODSTAWOWA, strategia.poprzedniaJednostka(JednostkiMiary.PODSTAWOWA));
	}
}
