/*
 * Drives a module synchronization from the order history screen. Two pending orders are inserted
 * straight into the database, one dated two days ahead and one dated yesterday. Pressing the sync
 * button opens the synchronization dialog and starts ServiceSynchronizacja with the order classes,
 * and the test then runs that service itself. Afterwards it checks that both orders reached the
 * server, that the office accepted one and rejected the other, that the dialog has closed, and
 * that the summary lists the rejection. zamowienieDoWyslania builds each order with its single
 * line item.
 */
package pl.fenvidor.pm.base.android.synchronizacja.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.ile;
import static pl.fenvidor.pm.base.android.synchronizacja.ui.EkranSynchronizacji.podsumowanie;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.Intent;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui.HistZamActivity;
import pl.fenvidor.pm.android.tmobiz.ui.MobizActivity;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja;
import serwer.SerwerSynchronizacji;

/**
 * Synchronizacja modułu przyciskiem ekranu: DialogSynchronizacja z historii zamówień wysyła zamówienia
 * oczekujące, biuro je potwierdza albo odrzuca, a powód odrzucenia pokazuje okno podsumowania.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogSynchronizacjaTest {

	private SerwerSynchronizacji serwer;

	@After
	public void tearDown() {
		serwer.stop();
	}

	@Test
	public void wysylkaZamowienZOdrzuceniem() throws Exception {
		// A full run first fills the database that the inserted orders refer to.
		serwer = BiuroTestowe.uruchomISynchronizuj();
		// The order dated two days ahead is expected to be accepted, and the one dated yesterday
		// to be rejected.
		long przyjete = zamowienieDoWyslania("+2 days");
		long odrzucone = zamowienieDoWyslania("-1 day");
		ActivityController<MobizActivity> dom = EkranSynchronizacji.dom();
		BiuroTestowe.dotknij(BiuroTestowe.kafelek(dom.get(), "Historia zamówień"));
		HistZamActivity h = Robolectric.buildActivity(HistZamActivity.class, shadowOf(dom.get()).getNextStartedActivity())
				.setup().get();
		// Two seconds of main looper time let the history screen show its start dialog, which the
		// negative button then dismisses.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		h.findViewById(R.id.szukacz_ImageButtonSynchronizacja).performClick();
		h.getSupportFragmentManager().executePendingTransactions();
		assertNotNull(h.getSupportFragmentManager().findFragmentByTag("dialogSynchronizacja"));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The extra joins the order-sending and order-status synchronization classes with '#', so
		// the module run names just these two.
		assertEquals("pl.fenvidor.pm.android.tmobiz.zamowienia.synch.ZamowieniaSynchronizacja"
				+ "#pl.fenvidor.pm.android.tmobiz.zamowienia.synch.ZamStatusySynchronizacja",
				intent.getStringExtra("klasa_synchronizacji"));
		// Robolectric only records the started service, so the test runs it by hand and waits up
		// to 120 seconds for its worker. The three seconds of looper time that follow deliver the
		// result to the screen.
		Robolectric.buildService(ServiceSynchronizacja.class, intent).create().startCommand(0, 1).get().getRunner()
				.join(120000);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

		// Exactly two DROID_ZAM messages are expected, one per order, both sent in this run.
		assertEquals(2, serwer.getOdebrane("DROID_ZAM").size());
		assertEquals(1, ile("select count(*) from zamowienia where _id = " + przyjete
				+ " and do_wyslania = 0 and status = 'wys' and centralny_statuskod = 'PRZ'"));
		// The rejected order also stops being pending, but its local status is not checked.
		assertEquals(1, ile("select count(*) from zamowienia where _id = " + odrzucone
				+ " and do_wyslania = 0 and centralny_statuskod = 'ODRZ'"));
		// The dialog fragment is gone once the run has finished.
		assertNull(h.getSupportFragmentManager().findFragmentByTag("dialogSynchronizacja"));
		String p = podsumowanie(h);
		assertTrue(p, p.contains("Wysłano 2 zamówienia. Sprawdź realizację zamówień."));
		// The summary names the rejected order by its database id, followed by the reason from the
		// office.
		assertTrue(p, p.contains("Zamówienie " + odrzucone + " odrzucone: data realizacji "));
	}

	/** Zamówienie klienta Smakosz z jedną pozycją, oznaczone do wysłania, z datą realizacji przesuniętą od dziś. */
	private static long zamowienieDoWyslania(String przesuniecie) throws Exception {
		// date('now', modifier) is SQLite's date shift, so '+2 days' gives today plus two days.
		// Status 'do_wys' together with do_wyslania 1 marks the order as waiting to be sent.
		BiuroTestowe.baza().execSQL("insert into zamowienia (klient_kod, klient_skrot, klient_nazwa, dostawca_kod,"
				+ " dostawca_nazwa, wartosc_netto, wartosc_brutto, czas_wystawienia, data_realizacji, status, do_wyslania,"
				+ " kod_podzialu, tryb_realizacji, sp_plat, sp_dost) values (1002, 'Smakosz', 'Delikatesy Smakosz Sp. j.', 1,"
				+ " 'Hurtownia Spożywcza Centrum', 42, 51.68, datetime('now', 'localtime'), date('now', '" + przesuniecie
				+ "'), 'do_wys', 1, 1, 1, 'P', 'D')");
		// The new order's id is read as the highest _id, right after its insert.
		long id = ile("select max(_id) from zamowienia");
		// Adds a single line item, linked to the order through zamowienia_id.
		BiuroTestowe.baza().execSQL("insert into zamowienia_pozycje (zamowienia_id, indeks, ile_opk_zb, ilosc_zam,"
				+ " cena_netto, cena_brutto, boni, proc_vat, asortyment_kod, oddzial_kod, jm) values (" + id
				+ ", '10001', 12, 4, 10.5, 12.92, 0, 23, 1, 1, 'szt')");
		return id;
	}
}
