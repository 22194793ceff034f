package pl.fenvidor.pm.android.tmobiz.strategie.tradis;

import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;
import pl.fenvidor.pm.android.tmobiz.strategie.JednostkiMiary;
import pl.fenvidor.pm.android.tmobiz.strategie.StrategiaZmianyJednostki;
import pl.fenvidor.pm.android.tmobiz.strategie.utils.JednostkiUtils;

/**
 * Strategia zmiany jednostki miary dla Tradis.
 * Jednostki dostepne dla pozycji to kolejne poziomy od jednostki podstawowej,
 * dopoki pozycja ma ustalona pojemnosc kontenera (paczka, warstwa, paleta).
 * Numer jednostki na liscie dostepnych jest wiec jej poziomem (0 - podstawowa).
 */
public class StrategiaZmianyJednostkiTradis implements StrategiaZmianyJednostki {

	/**
	 * Jednostki przelaczane kolejnymi kliknieciami przycisku jednostki,
	 * pozostale wybiera sie z listy jednostek dostepnych.
	 */
	private final JednostkiMiary[] jednostkiPrzelaczane = {
			JednostkiMiary.PODSTAWOWA,
			JednostkiMiary.OPK_ZB};

	/**
	 * Przelacza jednostke podstawowa na opakowanie zbiorcze i odwrotnie,
	 * z warstwy i palety wraca do jednostki podstawowej.
	 */
	@Override
	public JednostkiMiary kolejnaJednostka(JednostkiMiary jednostka) {
		for (int i = 0; i < jednostkiPrzelaczane.length - 1; i++) {
			if (jednostkiPrzelaczane[i].equals(jednostka)) {
				return jednostkiPrzelaczane[i + 1];
			}
		}
		return jednostkiPrzelaczane[0];
	}

	/**
	 * Jednostka o poziom nizsza: PALETA -> WARSTWA -> OPK_ZB -> PODSTAWOWA.
	 * Ponizej jednostki podstawowej nie ma juz jednostki, zwracana jest podstawowa.
	 */
	@Override
	public JednostkiMiary poprzedniaJednostka(JednostkiMiary jednostka) {
		switch (jednostka) {
			case PALETA:
				return JednostkiMiary.WARSTWA;
			case WARSTWA:
				return JednostkiMiary.OPK_ZB;
			default:
				return JednostkiMiary.PODSTAWOWA;
		}
	}

	/**
	 * Nazwy jednostek dostepnych dla pozycji: jednostka magazynowa pozycji oraz skroty kolejnych jednostek,
	 * dopoki ich pojemnosc jest ustalona (wiekszy kontener przelicza sie przez wszystkie mniejsze, 
	 * wiec bez pojemnosci nizszego poziomu wyzszy tez nie jest dostepny).
	 */
	@Override
	public String[] getDostepneJednkostki(PozycjaOfertyInterface pozycja) {
		List<String> dostepne = new ArrayList<String>();
		for (JednostkiMiary j : JednostkiMiary.values()) {
			if (j.equals(JednostkiMiary.PODSTAWOWA)) {
				dostepne.add(pozycja.getJednostkaMagazynowa());
			} else if (JednostkiUtils.ustalPojemnoscKontenera(pozycja, j).signum() > 0) {
				dostepne.add(j.getResName());
			} else {
				break;
			}
		}
		return dostepne.toArray(new String[dostepne.size()]);
	}

	@Override
	public int getNumerByJednostkaMiary(JednostkiMiary jednostka) {
		return jednostka.ordinal();
	}

	@Override
	public JednostkiMiary getJednostkaByNumer(int numer) {
		return JednostkiMiary.values()[numer];
	}

}
