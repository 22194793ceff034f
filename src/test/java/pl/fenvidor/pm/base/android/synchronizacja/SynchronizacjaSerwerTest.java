package pl.fenvidor.pm.base.android.synchronizacja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import pl.fenvidor.pm.android.tmobiz.ApplicationMobiz;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.daneUrzadzenia.DaneUrzadzenia;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja.STATUS_WYKONANIA;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.utils.DBUtils;
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikSystemu;
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikSystemuAdm;
import serwer.SerwerSynchronizacji;

/**
 * Full synchronization of a fresh database against the stand-in server (serwer.SerwerSynchronizacji) on a free
 * loopback port. The address and the user are set as Options → Advanced and the user screen set them; the run is
 * started the way SynchronizacjaFragment starts it (ServiceSynchronizacja with an empty class list), driving the
 * service directly because Robolectric does not start services by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchronizacjaSerwerTest {

	private SerwerSynchronizacji serwer;
	private BazaInterface baza;

	@Before
	public void setUp() throws Exception {
		serwer = SerwerSynchronizacji.start(0);
		baza = ((ApplicationMobiz) RuntimeEnvironment.getApplication()).getBaza();
		new KonfiguracjaDAO(baza).setParametr("adres_synchronizacji",
				"http://127.0.0.1:" + serwer.getPort() + "/offline_synch.jsp");
		// as SynchronizacjaActivity does when it opens
		new KonfiguracjaDAO(baza).setParametr("dane_urzadzenia",
				new DaneUrzadzenia(RuntimeEnvironment.getApplication()).getInfo());
		ServiceSynchronizacja.statusSynchronizacji = STATUS_WYKONANIA.PRZED_STARTEM;
	}

	@After
	public void tearDown() {
		serwer.stop();
	}

	@Test
	public void pelnaSynchronizacjaWypelniaBaze() throws Exception {
		ustawUzytkownika("jkowalski", "mobiz2024");

		synchronizuj();

		assertEquals(podsumowanie(), STATUS_WYKONANIA.ZAKONCZONA, ServiceSynchronizacja.statusSynchronizacji);
		assertTrue(ile("moduly") > 0);
		assertTrue(ile("klienci") > 0);
		assertTrue(ile("oferty") > 0);
	}

	@Test
	public void bledneHasloZatrzymujeSynchronizacje() throws Exception {
		ustawUzytkownika("jkowalski", "zlehaslo");

		synchronizuj();

		// The server answers 401 to the first request (the KONFIGURACJA block) and the run stops there.
		assertEquals(STATUS_WYKONANIA.BLAD_SYNCHRONIZACJI, ServiceSynchronizacja.statusSynchronizacji);
		assertTrue(podsumowanie(), podsumowanie().contains("Błędny użytkownik lub hasło."));
		assertEquals(0, ile("moduly"));
	}

	/** As UzytkownikActivity saves the login screen. */
	private void ustawUzytkownika(String login, String haslo) throws Exception {
		UzytkownikSystemuAdm adm = new UzytkownikSystemuAdm(baza);
		UzytkownikSystemu uzytkownik = adm.getUzytkownikAlboPusty();
		uzytkownik.setIdentyfikator(login);
		uzytkownik.setHaslo(haslo);
		adm.aktualizujUzytkownika(uzytkownik, false);
	}

	/** As SynchronizacjaFragment.rozpoczecieNowejSynchronizacji starts it; waits for the worker thread. */
	private void synchronizuj() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceSynchronizacja.class)
				.putExtra("klasa_synchronizacji", "");
		ServiceSynchronizacja serwis = Robolectric.buildService(ServiceSynchronizacja.class, intent).create()
				.startCommand(0, 1).get();
		serwis.getRunner().join(120000);
	}

	private String podsumowanie() {
		StringBuilder sb = new StringBuilder();
		for (OpisSynchronizacjiPozycja p : ServiceSynchronizacja.getPodsumowanieSynchronizacji()) {
			sb.append(p.getNazwa()).append(' ').append(p.getOpis()).append('\n');
		}
		return sb.toString();
	}

	private int ile(String tabela) throws Exception {
		return (Integer) DBUtils.getRowsAsInt("test", baza, "select count(*) from " + tabela, null).get(0);
	}
}
