package pl.fenvidor.pm.android.tmobiz.strategie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;

/**
 * Domyślny sposób sortowania oferty tak, jak zapisuje go OpcjeKonfiguracjaFragment (pełna nazwa ze spinnera →
 * kodByNazwa → konfiguracja) i jak odczytuje ZamowienieActivity (byKod) i sam fragment (nazwaByKod).
 */
@RunWith(RobolectricTestRunner.class)
public class SposobySortowaniaTest {

	@Test
	public void zapisanyKodWracaTymSamymSposobem() {
		KonfiguracjaDAO konfiguracja = new KonfiguracjaDAO(
				((PmApplicationInterface) RuntimeEnvironment.getApplication()).getBaza());
		for (SposobySortowania s : SposobySortowania.values()) {
			konfiguracja.setParametr("domyslny_sposob_sortowania", SposobySortowania.kodByNazwa(s.getPelnaNazwa()));

			String kod = konfiguracja.getParametr("domyslny_sposob_sortowania");
			assertEquals(s, SposobySortowania.byKod(kod));
			assertEquals(s.getPelnaNazwa(), SposobySortowania.nazwaByKod(kod));
		}
	}

	/** Kod nieustawiony lub nieznany nie wskazuje żadnego sposobu: spinner bierze pierwszy, oferta zostaje bez zmian. */
	@Test
	public void nieznanyKod() {
		assertNull(SposobySortowania.byKod(null));
		assertNull(SposobySortowania.nazwaByKod("cena"));
		assertNull(SposobySortowania.kodByNazwa("Cena"));
	}
}
