package pl.fenvidor.pm.android.tmobiz.strategie.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOferty;
import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;
import pl.fenvidor.pm.android.tmobiz.strategie.JednostkiMiary;
import pl.fenvidor.pm.android.tmobiz.strategie.WynikZmianyIlosci;

/**
 * Przyciski + i − wiersza oferty: krok w aktualnej jednostce, zaokrąglenie do wielokrotności paczki, granice
 * ilości. Wynik trafia do pozycji tak jak w OfertaListAdapter (zamowPozycjeOferty z w.getWynik()).
 */
@RunWith(RobolectricTestRunner.class)
public class JednostkiUtilsTest {

	/** pozycja o podanej paczce; warstwa to 5 paczek, paleta 20 */
	private static PozycjaOfertyInterface pozycja(double paczka, double ilosc, JednostkiMiary jednostka) {
		return new PozycjaOferty(1L, "101010", paczka, paczka, "szt", 0.0, 0.0, 0.0, 0.0, 0.0, null, 0, 0, 0, 0, 0.0, "0",
				"0", "nazwa", "marka", 5 * paczka, 20 * paczka, 5, 20, "", "producent", "grupa", "podgrupa", "asortyment",
				"oddzial", ilosc, 0L, jednostka, "");
	}

	private static WynikZmianyIlosci plus(PozycjaOfertyInterface p) {
		WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciPlus(p);
		p.setIloscZamowiona(w.getWynik().doubleValue());
		return w;
	}

	private static WynikZmianyIlosci minus(PozycjaOfertyInterface p) {
		WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciMinus(p);
		p.setIloscZamowiona(w.getWynik().doubleValue());
		return w;
	}

	/** Krok to pojemność aktualnej jednostki, lecz nie mniej niż paczka; ilość spoza wielokrotności paczki idzie w górę. */
	@Test
	public void plusDodajeJednostkeIZaokraglaDoPaczki() {
		PozycjaOfertyInterface p = pozycja(20, 0, JednostkiMiary.PODSTAWOWA);
		assertFalse(plus(p).isZaokraglono());
		assertEquals(20.0, p.getIloscZamowiona(), 0);

		p.setAktualnaJednostka(JednostkiMiary.PALETA);
		plus(p);
		assertEquals(420.0, p.getIloscZamowiona(), 0);

		p = pozycja(20, 30, JednostkiMiary.OPK_ZB);
		assertTrue(plus(p).isZaokraglono());
		assertEquals(60.0, p.getIloscZamowiona(), 0);

		p = pozycja(2.8, 5.6, JednostkiMiary.OPK_ZB);
		assertFalse(plus(p).isZaokraglono());
		assertEquals(8.4, p.getIloscZamowiona(), 0);

		assertEquals(20.0, JednostkiUtils.zmianaIlosciPlus(pozycja(20, 0, JednostkiMiary.OPK_ZB), 12).getWynik()
				.doubleValue(), 0);
	}

	/** Minus schodzi o krok do zera; poniżej zera ilość zostaje 0, z błędem ilości. */
	@Test
	public void minusNieSchodziPonizejZera() {
		PozycjaOfertyInterface p = pozycja(20, 420, JednostkiMiary.WARSTWA);
		minus(p);
		assertEquals(320.0, p.getIloscZamowiona(), 0);

		p = pozycja(20, 20, JednostkiMiary.PODSTAWOWA);
		assertFalse(minus(p).isBlednaIlosc());
		assertEquals(0.0, p.getIloscZamowiona(), 0);
		assertTrue(minus(p).isBlednaIlosc());
		assertEquals(0.0, p.getIloscZamowiona(), 0);
	}

	/**
	 * Przekroczenie 100 jednostek zgłasza błąd ilości (toast w OfertaListAdapter) tylko przy przejściu przez próg;
	 * ilość i tak zostaje zamówiona.
	 */
	@Test
	public void przejscieProgu100ZglaszaBladRaz() {
		PozycjaOfertyInterface p = pozycja(20, 100, JednostkiMiary.OPK_ZB);
		assertTrue(plus(p).isBlednaIlosc());
		assertEquals(120.0, p.getIloscZamowiona(), 0);
		assertFalse(plus(p).isBlednaIlosc());
		assertEquals(140.0, p.getIloscZamowiona(), 0);
	}
}
