/*
 * Shows a dialog asking whether to overwrite existing files, naming the one passed in, and reports
 * the answer to the hosting OpcjeActivity through nadpiszWszystkie.
 */
package pl.fenvidor.pm.android.tmobiz.opcje.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import pl.fenvidor.pm.android.fmobiz.R;

public class DialogCzyNadpisac extends DialogFragment{

	/**
	 * Read again from the arguments each time onCreateDialog runs.
	 */
	private String plikDoNadpisania;
	
	/**
	 * The fragment manager recreates the dialog through this constructor; the file name comes
	 * back from the arguments.
	 */
	public DialogCzyNadpisac() {
	}

	/**
	 * The name goes into the arguments rather than a field, so it is still there when the
	 * no-argument constructor recreates the fragment.
	 */
	public DialogCzyNadpisac(String plikDoNadpisania) {
		Bundle args = new Bundle();
		args.putString("plikDoNadpisania", plikDoNadpisania);
		setArguments(args);
	}
	
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		plikDoNadpisania = getArguments().getString("plikDoNadpisania");
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Dialog));
		builder.setTitle(R.string.app_name)
			   .setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(getString(R.string.opcje_konfiguracja_dialog_nadpisac_pliki, plikDoNadpisania))
				.setPositiveButton(R.string.opcje_konfiguracja_nadpisz_zdjecia, new DialogInterface.OnClickListener() {
					// Both buttons cast the host to OpcjeActivity, so the dialog works only there;
					// the positive button passes true and the negative button passes false.
					public void onClick(DialogInterface dialog, int id) {
						((OpcjeActivity)getActivity()).nadpiszWszystkie(true);
					}
				})
				.setNegativeButton(R.string.opcje_konfiguracja_pomin_istniejace_zdjecia, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						((OpcjeActivity)getActivity()).nadpiszWszystkie(false);
					}
				});
				
		// Create the AlertDialog object and return it
		return builder.create();
	}

}
