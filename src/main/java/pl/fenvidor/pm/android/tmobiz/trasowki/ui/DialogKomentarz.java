/*
 * Builds a text-entry dialog that edits either the comment on a plan entry (zadanie) or the
 * comment or description on an activity (czynnosc), chosen by boolean flags in the fragment
 * arguments. onCreateDialog reads the arguments, prefills the text field and requests the soft
 * keyboard shortly afterwards. On OK the entered text goes to the hosting TrasowkiActivity, which
 * saves it and refreshes its views. Both buttons finish by calling zamknijDialogKomentarz on the
 * activity.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;

public class DialogKomentarz extends DialogFragment {
	private boolean czyOpis;
	private boolean czyZadanie;
	private boolean czyZaznaczycCzynnoscJakoWyk;
	private Czynnosc czynnosc;
	private String tekstPoczatkowy;
	private Trasowka zadanie;

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View view = inflater.inflate(R.layout.trasowki_dialog_komentarz,
				null);
		final DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		LinearLayout l = (LinearLayout) view
				.findViewById(R.id.trasowki_dialog_komentarz_calosc);
		// This tests for the large size class, not extra-large, so xlarge screens fall into the
		// 80% branch. A portrait large screen 800 pixels wide gets 800 * 60 / 100 = 480 pixels.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				l.setMinimumWidth(metrics.widthPixels * 40 / 100);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				l.setMinimumWidth(metrics.widthPixels * 60 / 100);
			}
		} else {
			l.setMinimumWidth(metrics.widthPixels * 80 / 100);
		}
		// Both keys are required, because the values are unboxed from Serializable to boolean and
		// a missing key gives null.
		czyOpis = (Boolean) getArguments().getSerializable("czyOpis");
		czyZadanie = (Boolean) getArguments().getSerializable("czyZadanie");
		tekstPoczatkowy = (String) getArguments().getSerializable("komentarz");
		// Only one of zadanie and czynnosc is loaded and the other stays null. The OK handler
		// reads whichever one czyZadanie selects.
		if (czyZadanie) {
			zadanie = (Trasowka) getArguments().getSerializable("zadanie");
		} else {
			czynnosc = (Czynnosc) getArguments().getSerializable("czynnosc");
		}
		// Defaults to false when absent, which sends an activity to the description branch or the
		// plain comment branch.
		czyZaznaczycCzynnoscJakoWyk = getArguments().getBoolean("czynnoscWykonana",
				false);

		final EditText edit = (EditText) view
				.findViewById(R.id.trasowki_dialog_komentarz_EditTextKomentarz);
		edit.setText(tekstPoczatkowy != null ? tekstPoczatkowy : "");

		// Posted with a 200 ms delay so the keyboard request runs after this method has returned
		// and the dialog has been built, not while the view is still detached.
		edit.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager keyboard = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(edit, 0);
			}
		}, 200);
		// The title shows the description label when czyOpis is set, and the comment label
		// otherwise.
		Dialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(
				getActivity(), android.R.style.Theme_Dialog))
				.setTitle(
						czyOpis ? R.string.trasowki_opis
								: R.string.trasowki_komentarz)
				.setView(view)
				.setNegativeButton(R.string.anuluj,
						new DialogInterface.OnClickListener() {

							// Cancel discards the entered text and only asks the activity to close
							// the dialog.
							public void onClick(DialogInterface dialog,
									int which) {
								((TrasowkiActivity) getActivity())
										.zamknijDialogKomentarz();
							}
						})
				.setPositiveButton(pl.fenvidor.pm.base.android.R.string.ok,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// The text is read when OK is pressed, so it includes every edit
								// made while the dialog was open.
								String tekstDoWstawienia = ((EditText) view.findViewById(
										R.id.trasowki_dialog_komentarz_EditTextKomentarz))
										.getText().toString();
								if (czyZadanie) {
									Log.d("trasa", "zadanie " + zadanie.getId());
									((TrasowkiActivity) getActivity())
											.zapiszKomentarzZadania(zadanie,
													tekstDoWstawienia);
									((TrasowkiActivity) getActivity())
											.odswiezWidokTrasowek();
								} 
								else {
									// With czynnoscWykonana set, the comment is saved before the
									// activity is marked done, and then the plan view is
									// refreshed. This branch ignores czyOpis.
									if (czyZaznaczycCzynnoscJakoWyk) {
										Log.d("DIAL23", czynnosc.toString());
										((TrasowkiActivity) getActivity())
												.zapiszKomentarzCzynnosci(
														czynnosc,
														tekstDoWstawienia);
										((TrasowkiActivity) getActivity())
												.ustawCzynnoscJakoWykonana(czynnosc);
										((TrasowkiActivity) getActivity())
												.odswiezWidokTrasowek();
									} else {
										// A description is only set on the in-memory activity and
										// the selected-activities view refreshed. Nothing is saved
										// to storage from this branch; the activity is flagged so
										// that the edit screen's save writes it.
										if (czyOpis) {
											czynnosc.setOpis(
													tekstDoWstawienia);
											czynnosc.setSynchStatus(SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
											((TrasowkiActivity) getActivity())
													.odswiezWidokWybraneCzynnosci();
											Log.d("opisCzynnosci",
													"DialogKomentarz, opis: "
															+ czynnosc
																	.getOpis());

										} else {
											((TrasowkiActivity) getActivity())
													.zapiszKomentarzCzynnosci(
															czynnosc,
															tekstDoWstawienia);
											((TrasowkiActivity) getActivity())
													.odswiezWidokTrasowek();
										}
									}
								}
								((TrasowkiActivity) getActivity())
										.zamknijDialogKomentarz();
							}
						}).create();
		return dialog;
	}
}
