/*
 * Dialog offering two ways to save, as a draft or for sending. In onCreate it casts the host
 * activity to ZapiszDialogOpcjeInterface. onCreateView sets the dialog's minimum width from the
 * screen size. Each button calls the matching host method and then dismisses the dialog.
 */
package pl.fenvidor.pm.android.tmobiz.utils;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import pl.fenvidor.pm.android.fmobiz.R;

/**
 * Dialog pozwalający wybrać sposób zapisu (robocze, do wysłania)
 * 
 * 
 */
public class ViewPagerZapiszDialog extends DialogFragment {

	/** widok dla kontrolek */
	View widok;
	/** interface do komunikacji z aktywnością parent */
	ZapiszDialogOpcjeInterface zapiszDialogOpcjeInterface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The host activity must implement ZapiszDialogOpcjeInterface, or this cast throws
		// ClassCastException.
		zapiszDialogOpcjeInterface = (ZapiszDialogOpcjeInterface) getActivity();
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		widok = inflater.inflate(R.layout.view_pager_zapisz_dialog, null);

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// ustawiam szerokość
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// On extra-large screens in landscape the minimum width is 40% of the display; for
				// example, 1280 pixels gives 512.
				widok.setMinimumWidth(metrics.widthPixels * 40 / 100);
			}
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Portrait uses 60%; other orientations on extra-large screens get no minimum
				// width.
				widok.setMinimumWidth(metrics.widthPixels * 60 / 100);
			}
		}
		// dla ekranów mobilnych
		else {
			int procent = 80;

			// Smaller screens use 80% regardless of orientation; for example, 720 pixels gives
			// 576.
			widok.setMinimumWidth(metrics.widthPixels * procent / 100);
		}

		getDialog().setTitle(pl.fenvidor.pm.base.android.R.string.zapisz);

		return widok;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Button buttonZapisz = (Button) widok
				.findViewById(R.id.view_pager_dialog_zapisz_do_wyslania);
		buttonZapisz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The host's handler runs before dismissing, so any validation message it shows
				// appears while the dialog closes.
				zapiszDialogOpcjeInterface.zapiszDoWyslaniaClick();
				dismiss();
			}
		});
		Button buttonWyczysc = (Button) widok
				.findViewById(R.id.view_pager_dialog_zapisz_robocze);
		buttonWyczysc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				zapiszDialogOpcjeInterface.zapiszRoboczeClick();
				dismiss();
			}
		});
	}

}
