package pl.fenvidor.pm.base.android.synchronizacja.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import pl.fenvidor.pm.base.android.R;

/**
 * klasa przedstawiajaca dialog z opisem bledu synchronizacji (odpowiednik
 * DialogPodsumowanieSynchronizacji). Opis bledu jest w argumencie SynchronizacjaActivity.bladSynch;
 * przycisk OK wywoluje SynchronizacjaActivity.doPositiveClickDialogBladSynch. The host must be
 * SynchronizacjaActivity, or the cast throws.
 */
public class DialogBladSynchronizacji extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Like the summary, the dialog closes only through its button.
		setCancelable(false);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String opisBledu = (String) getArguments().getSerializable(SynchronizacjaActivity.bladSynch);

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
				android.R.style.Theme_Dialog));
		builder.setTitle(R.string.f_synch_dialog_status_blad)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(opisBledu)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					// The AlertDialog closes itself after this callback; the host only stops
					// refreshing the synchronization screen.
					public void onClick(DialogInterface dialog, int id) {
						((SynchronizacjaActivity) getActivity()).doPositiveClickDialogBladSynch();
					}
				});

		return builder.create();
	}

}
