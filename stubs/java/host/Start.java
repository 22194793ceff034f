/*
 * Stand-in for the device that hosts the app: starts it in Robolectric the way the launcher does
 * (InitialCheckActivity, then whatever it starts) and prints the screen it reached: the activity and
 * its visible texts. Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.fenvidor.pm.android.tmobiz.ui.InitialCheckActivity;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		System.out.println(ekran(uruchom()));
	}

	/** Starts the launcher activity and follows the activities it starts; returns the last one. */
	public static Activity uruchom() throws Exception {
		Activity aktywnosc = Robolectric.buildActivity(InitialCheckActivity.class).setup().get();
		Intent nastepna;
		while ((nastepna = Shadows.shadowOf(aktywnosc).getNextStartedActivity()) != null) {
			if (nastepna.getComponent() == null) {
				continue; // another app's screen, e.g. the installer of a downloaded update
			}
			aktywnosc = Robolectric.buildActivity(Class.forName(nastepna.getComponent().getClassName())
					.asSubclass(Activity.class), nastepna).setup().get();
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		}
		return aktywnosc;
	}

	/** The activity's name and the texts of its visible views. */
	public static String ekran(Activity aktywnosc) {
		StringBuilder sb = new StringBuilder("[" + aktywnosc.getClass().getName() + "]\n");
		teksty(aktywnosc.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void teksty(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				teksty(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
