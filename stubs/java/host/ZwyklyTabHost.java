/*
 * Part of the host stand-in: Robolectric's ShadowTabHost adds tab indicators to the TabHost rather
 * than its TabWidget, so getTabWidget().getChildTabViewAt() in the tab screens finds no tab; these
 * empty shadows let the platform's TabHost and TabSpec run (registered in robolectric.properties).
 */
package host;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import android.widget.TabHost;

@Implements(TabHost.class)
public class ZwyklyTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class ZwyklyTabSpec {
	}
}
