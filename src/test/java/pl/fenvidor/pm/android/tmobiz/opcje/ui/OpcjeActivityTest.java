/*
 * Opens the options screen the way the main screen does, through its menu item, and checks where
 * each of the six list entries leads. Position 0 starts the user data activity, positions 1 to 4
 * show their own fragments, and position 5 closes the screen.
 */
package pl.fenvidor.pm.android.tmobiz.opcje.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.ui.MobizActivity;
import pl.fenvidor.pm.base.android.uzytkownik.ui.UzytkownikActivity;

/**
 * Lista opcji otwarta z menu ekranu glownego: kazda pozycja otwiera swoj ekran, takze
 * automatyczna synchronizacja, a "Powrot" zamyka opcje.
 */
@RunWith(RobolectricTestRunner.class)
public class OpcjeActivityTest {

	@Test
	public void kazdaPozycjaZMenuEkranuGlownegoOtwieraSwojEkran() {
		MobizActivity glowny = Robolectric.buildActivity(MobizActivity.class).setup().get();
		// clickMenuItem returns true only when the activity handled the item.
		assertTrue(shadowOf(glowny).clickMenuItem(R.id.a_main_menu_uzytkownik));
		Intent intent = shadowOf(glowny).getNextStartedActivity();
		assertEquals(OpcjeActivity.class.getName(), intent.getComponent().getClassName());
		// Building from the captured intent reproduces the real launch, including its extras, or
		// the lack of them.
		OpcjeActivity opcje = Robolectric.buildActivity(OpcjeActivity.class, intent).setup().get();

		ListView lista = (ListView) opcje.findViewById(R.id.opcje_home_listView);
		assertEquals(6, lista.getAdapter().getCount());
		assertEquals("Automatyczna synchronizacja", lista.getAdapter().getItem(4));

		Opcje.wybierz(opcje, 0);
		assertEquals(UzytkownikActivity.class.getName(),
				shadowOf(opcje).getNextStartedActivity().getComponent().getClassName());
		// The array order must match list positions 1 to 4.
		Class<?>[] ekrany = { OpcjeKonfiguracjaFragment.class, OpcjeGpsFragment.class,
				OpcjeZaawansowaneFragment.class, OpcjeAutomatykaFragment.class };
		for (int i = 0; i < ekrany.length; i++) {
			assertEquals(ekrany[i], Opcje.wybierz(opcje, i + 1).getClass());
			// Back pops the fragment. Running pending transactions puts the home list back before
			// the next wybierz clicks it.
			opcje.onBackPressed();
			opcje.getSupportFragmentManager().executePendingTransactions();
		}

		// Powrot zamyka opcje za pierwszym razem, takze po wizycie w danych uzytkownika.
		Opcje.wybierz(opcje, 5);
		// Position 5 closes the screen on the first click, even though position 0 was opened
		// earlier.
		assertTrue(opcje.isFinishing());
	}
}
