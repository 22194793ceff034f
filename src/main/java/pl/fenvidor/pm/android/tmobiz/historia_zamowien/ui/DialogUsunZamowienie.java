package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import pl.fenvidor.pm.android.fmobiz.R;

/**
 * Potwierdzenie usunięcia oglądanego zamówienia. "Usuń" wywołuje
 * HistZamPozActivity.doPositiveClickDialogUsunZamowienie, które usuwa zamówienie i zamyka ekran;
 * "Anuluj" tylko zamyka dialog. The host must be HistZamPozActivity, or the cast throws.
 */
public class DialogUsunZamowienie extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
				android.R.style.Theme_Dialog));
		builder.setTitle(R.string.app_name)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(R.string.hist_zam_czy_usunac)
				.setPositiveButton(R.string.hist_zam_usun, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						((HistZamPozActivity) getActivity()).doPositiveClickDialogUsunZamowienie();
					}
				})
				.setNegativeButton(R.string.anuluj, null);

		return builder.create();
	}

}
