/*
 * Renders one page's top-level controls into a ViewGroup, resetting the shared id counter so each
 * render starts numbering from zero.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class FormBuilder {
	public static void render(Context context, View container, Form form,
			int page) {
		ArchitektUtils.wyzerujAndroidId();
		for (KontrolkaInterface c : form.getControlsWithoutContainerChildren(page)) {
			((ViewGroup)container).addView(c.render(form.getId(), context, false));
		}
	}

}
