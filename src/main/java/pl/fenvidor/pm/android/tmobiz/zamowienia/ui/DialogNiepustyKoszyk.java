package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import pl.fenvidor.pm.android.fmobiz.R;

/**
 * Pytanie o wyjście z ekranu zamówienia, gdy koszyk nie jest pusty. "Tak" kończy zamówienie przez
 * ZamowienieActivity.doPositiveClickDialogNiepustyKoszyk, "Nie" tylko zamyka dialog. The host
 * must be ZamowienieActivity, or the cast throws.
 */
public class DialogNiepustyKoszyk extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
				android.R.style.Theme_Dialog));
		builder.setTitle(R.string.app_name)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(R.string.zam_wyjscie)
				.setPositiveButton(R.string.tak, new DialogInterface.OnClickListener() {
					// The basket is not cleared; its items stay in the database.
					public void onClick(DialogInterface dialog, int id) {
						((ZamowienieActivity) getActivity()).doPositiveClickDialogNiepustyKoszyk();
					}
				})
				.setNegativeButton(R.string.nie, null);

		return builder.create();
	}

}
