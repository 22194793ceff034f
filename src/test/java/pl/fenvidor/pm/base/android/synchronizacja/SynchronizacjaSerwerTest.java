package pl.fenvidor.pm.base.android.synchronizacja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.ile;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.podsumowanie;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja.STATUS_WYKONANIA;
import serwer.SerwerSynchronizacji;

/**
 * Full synchronization of a fresh database against the stand-in server (serwer.SerwerSynchronizacji) on a free
 * loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchronizacjaSerwerTest {

	private SerwerSynchronizacji serwer;

	@After
	public void tearDown() {
		serwer.stop();
	}

	@Test
	public void pelnaSynchronizacjaWypelniaBaze() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();

		assertEquals(podsumowanie(), STATUS_WYKONANIA.ZAKONCZONA, ServiceSynchronizacja.statusSynchronizacji);
		assertTrue(ile("moduly") > 0);
		assertTrue(ile("klienci") > 0);
		assertTrue(ile("oferty") > 0);
	}

	@Test
	public void bledneHasloZatrzymujeSynchronizacje() throws Exception {
		serwer = BiuroTestowe.uruchom("zlehaslo");

		BiuroTestowe.synchronizuj("");

		// The server answers 401 to the first request (the KONFIGURACJA block) and the run stops there.
		assertEquals(STATUS_WYKONANIA.BLAD_SYNCHRONIZACJI, ServiceSynchronizacja.statusSynchronizacji);
		assertTrue(podsumowanie(), podsumowanie().contains("Błędny użytkownik lub hasło."));
		assertEquals(0, ile("moduly"));
	}
}
