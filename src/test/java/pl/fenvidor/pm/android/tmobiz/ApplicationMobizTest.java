package pl.fenvidor.pm.android.tmobiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.utils.Parametr;

/**
 * Nagłówek Authorization, który synchronizacja wysyła z parametrów aplikacyjnych: "Basic " +
 * Base64(identyfikator + ":" + szesnastkowe MD5 hasła) użytkownika z tabeli uzytkownicy.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationMobizTest {

	private static String authorization(ApplicationMobiz aplikacja) {
		for (Parametr p : aplikacja.getParametryAplikacyjneSynchronizacji()) {
			if ("Authorization".equals(p.getNazwa())) {
				return p.getWartosc();
			}
		}
		return null;
	}

	/**
	 * jan:900150983cd24fb0d6963f7d28e17f72 (MD5 "abc") bez dopełnienia; ph01 z hasłem "hasło" (MD5 bajtów UTF-8)
	 * daje 37 bajtów, czyli dopełnienie "==". Bez użytkownika nie ma żadnych parametrów.
	 */
	@Test
	public void naglowekAuthorization() throws Exception {
		ApplicationMobiz aplikacja = (ApplicationMobiz) RuntimeEnvironment.getApplication();
		BazaInterface baza = aplikacja.getBaza();
		assertTrue(aplikacja.getParametryAplikacyjneSynchronizacji().isEmpty());

		baza.execSQL("insert into uzytkownicy (identyfikator, haslo) values ('jan', 'abc')");
		assertEquals("Basic amFuOjkwMDE1MDk4M2NkMjRmYjBkNjk2M2Y3ZDI4ZTE3Zjcy", authorization(aplikacja));

		baza.execSQL("update uzytkownicy set identyfikator = 'ph01', haslo = 'hasło'");
		assertEquals("Basic cGgwMTpkZjAwOTBhNGM1OWYxNDFkMjAzZWYwZGJkNTcxMGZjMA==", authorization(aplikacja));
	}
}
