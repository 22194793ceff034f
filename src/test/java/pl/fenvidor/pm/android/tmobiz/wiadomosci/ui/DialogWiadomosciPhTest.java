package pl.fenvidor.pm.android.tmobiz.wiadomosci.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static pl.fenvidor.pm.android.tmobiz.wiadomosci.ui.Wiadomosci.*;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.tekst;
import static pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe.wiersz;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.ui.InitialCheckActivity;
import pl.fenvidor.pm.android.tmobiz.ui.MobizActivity;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import serwer.SerwerSynchronizacji;

/**
 * Okienko z wiadomościami dla przedstawiciela na ekranie startowym (wiadomość 503 biura testowego, ważna).
 */
@RunWith(RobolectricTestRunner.class)
public class DialogWiadomosciPhTest {

	private SerwerSynchronizacji serwer;

	@After
	public void tearDown() {
		serwer.stop();
	}

	/**
	 * Po uruchomieniu okienko pokazuje ważną wiadomość i oznacza ją jako przeczytaną; po powrocie na ekran startowy
	 * (wiadomość przeczytana dziś) już się nie pokazuje, a po zamknięciu aplikacji i ponownym uruchomieniu znowu tak.
	 */
	@Test
	public void okienkoWaznejWiadomosciPrzyUruchomieniu() throws Exception {
		serwer = BiuroTestowe.uruchomISynchronizuj();
		ActivityController<MobizActivity> dom = uruchomAplikacje();

		DialogFragment okienko = okienko(dom.get());
		assertNotNull(okienko);
		assertEquals("Inwentaryzacja w piątek", tekst(okienko.getView(), R.id.dialog_wiadomosc_ph_temat));
		assertEquals("T", wiersz("select przeczytana from odbiorcy_wiadomosci where id_wiad = 503"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				wiersz("select substr(data_odczytu, 1, 10) from odbiorcy_wiadomosci where id_wiad = 503"));
		okienko.getView().findViewById(R.id.dialog_wiadomosc_ph_Zamknij).performClick();
		czekaj();

		dom.pause().resume();
		czekaj();
		assertNull(okienko(dom.get()));

		dom.get().onBackPressed();
		potwierdz(); // "Czy chcesz zamknąć aplikację?"
		assertNotNull(okienko(uruchomAplikacje().get()));
	}

	/** Jak launcher: InitialCheckActivity i ekran startowy, który ona uruchamia. */
	private static ActivityController<MobizActivity> uruchomAplikacje() {
		InitialCheckActivity start = Robolectric.buildActivity(InitialCheckActivity.class).setup().get();
		ActivityController<MobizActivity> dom = Robolectric.buildActivity(MobizActivity.class,
				shadowOf(start).getNextStartedActivity()).setup();
		czekaj();
		return dom;
	}

	private static DialogFragment okienko(FragmentActivity dom) {
		return (DialogFragment) dom.getSupportFragmentManager().findFragmentByTag("dialogWiadomosciPopup");
	}
}
