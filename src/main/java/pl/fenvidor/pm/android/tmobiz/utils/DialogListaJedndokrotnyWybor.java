/*
 * Shows a titled single-choice list dialog. The options, the preselected index, the title and the
 * selection callback are all read from the fragment arguments, and any missing key leaves its
 * default in place. Tapping an item passes its index to the callback, if one was supplied, and
 * closes the dialog, so there is no confirm button.
 */
package pl.fenvidor.pm.android.tmobiz.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class DialogListaJedndokrotnyWybor extends DialogFragment {
	
	public static final String OPCJE_DO_WYBORU = "opcjeDoWyboru";
	public static final String DOMYSLNA_OPCJA = "domyslnaOpcja";
	public static final String TYTUL = "Tytul";
	public static final String WYBOR_OPCJI_INTERFACE = "wyborOpcjiInterface";

	/** Nazwa klasy w celach logów */
	private final String TAG = "DialogListaJedndokrotnyWybor";

	private WyborOpcjiInterface wyborOpcjiInterface;

	private String[] opcjeDoWyboru = { "opcja1", "opcja2", "opcja3" };

	private String tytul = "Brak tytulu";

	private int domyslnaOpcja = 0;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle = getArguments();

		// Each key is checked on its own, so callers may pass any subset; a null bundle keeps
		// every default.
		if (bundle != null && bundle.containsKey(WYBOR_OPCJI_INTERFACE))
			wyborOpcjiInterface = (WyborOpcjiInterface) getArguments().getSerializable(WYBOR_OPCJI_INTERFACE);

		if (bundle != null && bundle.containsKey(OPCJE_DO_WYBORU))
			opcjeDoWyboru = getArguments().getStringArray(OPCJE_DO_WYBORU);

		if (bundle != null && bundle.containsKey(DOMYSLNA_OPCJA))
			domyslnaOpcja = getArguments().getInt(DOMYSLNA_OPCJA);

		if (bundle != null && bundle.containsKey(TYTUL))
			tytul = getArguments().getString(TYTUL);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(tytul);
		// The listener receives the position within opcjeDoWyboru. For example, tapping the third
		// entry gives which = 2.
		builder.setSingleChoiceItems(opcjeDoWyboru, domyslnaOpcja, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (wyborOpcjiInterface != null) {
					wyborOpcjiInterface.onWybranoOpcje(which);
				}
				// The dialog is dismissed only after the callback returns, so the callback runs
				// while the fragment is still attached.
				dismiss();
			}
		});

		return builder.create();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
