/*
 * Builds one notification tile as a bold, centred TextView that fills its parent, with 11dip text
 * and an optional animation. The text and background colors come from resources, and the view is
 * returned unattached so the caller places it.
 */
package pl.fenvidor.pm.base.android.moduly.powiadomienia;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class PowiadomieniaViews {
	public static final View getView(Context kontekst, String tekst, int kolorText, int kolorBack, Integer idAnimation){
		ViewGroup.LayoutParams params= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		TextView tekst_view= new TextView( kontekst );
		tekst_view.setLayoutParams( params );
		tekst_view.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
		tekst_view.setGravity(Gravity.CENTER);		
		tekst_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		// kolorText and kolorBack are color resource IDs, not ARGB values; getColor resolves them
		// and throws on an unknown ID.
		tekst_view.setTextColor(kontekst.getResources().getColor(kolorText));
		tekst_view.setBackgroundColor( kontekst.getResources().getColor(kolorBack));
		// Appending an empty string turns a null text into the word "null" instead of failing.
		tekst_view.setText( tekst+"" );
		if ( idAnimation != null ){
			tekst_view.setAnimation( AnimationUtils.loadAnimation( kontekst, idAnimation ));
		}
		return tekst_view;
	}
}
