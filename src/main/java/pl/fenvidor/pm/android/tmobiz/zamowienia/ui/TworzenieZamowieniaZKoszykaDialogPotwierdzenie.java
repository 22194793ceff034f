package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import pl.fenvidor.pm.android.fmobiz.R;

/**
 * Potwierdzenie zapisu zamówień utworzonych z koszyka (zwykły zapis, bez zmian w zamówieniach).
 * "OK" wywołuje TworzenieZamowieniaZKoszykaActivity.doPositiveClickZapisz, które ponawia
 * kliknięcie "Zapisz"; "Anuluj" tylko zamyka dialog. The host must be
 * TworzenieZamowieniaZKoszykaActivity, or the cast throws.
 */
public class TworzenieZamowieniaZKoszykaDialogPotwierdzenie extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Same question, title and buttons as the "save for sending" confirmation, which the
		// activity shows through Komunikaty.potwierdzenie.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
				android.R.style.Theme_Dialog));
		builder.setTitle(R.string.app_name)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(R.string.zam_podz_potw)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						((TworzenieZamowieniaZKoszykaActivity) getActivity()).doPositiveClickZapisz();
					}
				})
				.setNegativeButton(android.R.string.cancel, null);

		return builder.create();
	}

}
