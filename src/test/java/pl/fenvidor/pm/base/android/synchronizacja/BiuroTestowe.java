package pl.fenvidor.pm.base.android.synchronizacja;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.daneUrzadzenia.DaneUrzadzenia;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.utils.DBUtils;
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikSystemu;
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikSystemuAdm;
import serwer.SerwerSynchronizacji;

/**
 * Test set-up shared by the jobs that run on the stand-in's data: starts the stand-in server on a free loopback port
 * and points the app at it the way Options → Advanced and the user screen do; runs a synchronization the way
 * SynchronizacjaFragment and DialogSynchronizacja start it (ServiceSynchronizacja, driven directly because
 * Robolectric does not start services by itself).
 */
public class BiuroTestowe {

	public static BazaInterface baza() {
		return ((PmApplicationInterface) RuntimeEnvironment.getApplication()).getBaza();
	}

	/** Starts the stand-in and sets the address and the user jkowalski with the given password. */
	public static SerwerSynchronizacji uruchom(String haslo) throws Exception {
		SerwerSynchronizacji serwer = SerwerSynchronizacji.start(0);
		KonfiguracjaDAO konfiguracja = new KonfiguracjaDAO(baza());
		konfiguracja.setParametr("adres_synchronizacji", "http://127.0.0.1:" + serwer.getPort() + "/offline_synch.jsp");
		// as SynchronizacjaActivity does when it opens
		konfiguracja.setParametr("dane_urzadzenia", new DaneUrzadzenia(RuntimeEnvironment.getApplication()).getInfo());
		UzytkownikSystemuAdm adm = new UzytkownikSystemuAdm(baza());
		UzytkownikSystemu uzytkownik = adm.getUzytkownikAlboPusty();
		uzytkownik.setIdentyfikator("jkowalski");
		uzytkownik.setHaslo(haslo);
		adm.aktualizujUzytkownika(uzytkownik, false);
		return serwer;
	}

	/** Starts the stand-in with the right password and runs a full synchronization. */
	public static SerwerSynchronizacji uruchomISynchronizuj() throws Exception {
		SerwerSynchronizacji serwer = uruchom("mobiz2024");
		synchronizuj("");
		return serwer;
	}

	/** Runs ServiceSynchronizacja with the given klasa_synchronizacji ("" = full run) and waits for it. */
	public static void synchronizuj(String klasySynchronizacji) throws Exception {
		ServiceSynchronizacja.statusSynchronizacji = ServiceSynchronizacja.STATUS_WYKONANIA.PRZED_STARTEM;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceSynchronizacja.class)
				.putExtra("klasa_synchronizacji", klasySynchronizacji);
		ServiceSynchronizacja serwis = Robolectric.buildService(ServiceSynchronizacja.class, intent).create()
				.startCommand(0, 1).get();
		serwis.getRunner().join(120000);
	}

	public static String podsumowanie() {
		StringBuilder sb = new StringBuilder();
		for (OpisSynchronizacjiPozycja p : ServiceSynchronizacja.getPodsumowanieSynchronizacji()) {
			sb.append(p.getNazwa()).append(' ').append(p.getOpis()).append('\n');
		}
		return sb.toString();
	}

	public static int ile(String sql) throws Exception {
		return (Integer) DBUtils.getRowsAsInt("test", baza(), sql.startsWith("select") ? sql : "select count(*) from " + sql, null).get(0);
	}
}
