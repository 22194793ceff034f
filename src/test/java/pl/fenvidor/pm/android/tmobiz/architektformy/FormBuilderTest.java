/*
 * Builds a one-page form with two required text controls, the second also checked against a postal
 * code pattern, renders it into a LinearLayout, validates it at the send level with empty initial
 * values and logs each result.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy;

import android.content.ContentResolver;
import android.test.AndroidTestCase;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import pl.fenvidor.pm.android.tmobiz.architektformy.controls.TextControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.validators.TextValidator;

public class FormBuilderTest extends AndroidTestCase {

	static final String TAG = "FormBuilderTest";
	ContentResolver contentResolver;

	@Override
	public void setUp() {
		contentResolver = getContext().getContentResolver();
	}

	public void testFormy() {
		Form f = new Form("1");
		
		f.addPage(0, "1");
		f.addControl(0, new TextControl(1, "nazwa", "", new TextValidator(true)));
		f.addControl(0, new TextControl(2, "kod pocztowy", "", new TextValidator(true, "[0-9]{2}-[0-9]{3}")));
		
		ViewGroup container = new LinearLayout(getContext());
		
		// Rendering must come before validate, because validatePage looks up each control's error
		// view inside its rendered view.
		FormBuilder.render(getContext(), container, f, 0);

		List<ValidationDesc> vv = f.validate(getContext(), true);

		for (ValidationDesc v : vv) {
			Log.d(TAG, v.getDesc() + "." + v.getLevel());
		}
	}

	public void tearDown() {
	
	}

}
