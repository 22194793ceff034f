/*
 * Builds the sort dialog for the payment list of the hosting WindykacjaActivity, which it reads
 * through getActivity and so must be its host. onCreateDialog inflates windykacja_dialog_sort and
 * enables the sort buttons, giving the ascending ones white text on Honeycomb and later. It then
 * disables the one button matching the activity's current sort type and order, so that choice
 * cannot be picked again. Every button passes a fixed type and order pair to sortujOferty, which
 * forwards it to the activity, while Cancel only reports back.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.windykacja.SorterPlatnosciKolejnosc;
import pl.fenvidor.pm.android.tmobiz.windykacja.SorterPlatnosciTyp;
import pl.fenvidor.pm.base.android.ui.utils.UIUtils;

/**
 * Klasa odpowiedzialna za tworzenie okienka sortowania.
 * 
 */
public class WindykacjaDialogSortuj extends DialogFragment {

	/**
	 * The framework recreates fragments through a public no-argument constructor, so all setup
	 * stays in onCreateDialog rather than in constructor parameters.
	 */
	public WindykacjaDialogSortuj() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// layout
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because AlertDialog.Builder.setView attaches it to the dialog.
		final View d_view = inflater.inflate(R.layout.windykacja_dialog_sort,
				null);
		// Wrapping the activity in Theme_Dialog styles the built dialog with that theme instead of
		// the activity's own.
		AlertDialog.Builder build = new AlertDialog.Builder(
				new ContextThemeWrapper(getActivity(),
						android.R.style.Theme_Dialog));
		// No positive button is set, so a sort is chosen only through the buttons inside d_view.
		build.setTitle(R.string.windykacja_sort_sortowanie);
		build.setView(d_view);
		// Cancel leaves the sort untouched and only calls back into the activity; the cast throws
		// ClassCastException if the host is any other activity.
		build.setNegativeButton(R.string.anuluj,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((WindykacjaActivity) getActivity())
								.doNegativeClickDialogSortuj();
					}
				});

		// The dialog is created before the buttons are set up, but d_view is the same object
		// placed in it, so the changes below still show. The listed buttons are enabled first so
		// that only the one disabled below is greyed out.
		Dialog d = build.create();

		// ustawienie buttonow w layout
		d_view.findViewById(R.id.windykacja_dialogSortButtonTerminRosn)
				.setEnabled(true);
		d_view.findViewById(R.id.windykacja_dialogSortButtonTerminMal)
				.setEnabled(true);
		d_view.findViewById(R.id.windykacja_dialogSortButtonDokumentRosn)
				.setEnabled(true);
		d_view.findViewById(R.id.windykacja_dialogSortButtonDokumentMal)
				.setEnabled(true);
		d_view.findViewById(R.id.windykacja_dialogSortButtonKwotaRosn)
				.setEnabled(true);
		d_view.findViewById(R.id.windykacja_dialogSortButtonKwotaMal)
				.setEnabled(true);
		d_view.findViewById(R.id.windykacja_dialogSortButtonKwotaSplatyRosn)
				.setEnabled(true);
		d_view.findViewById(R.id.windykacja_dialogSortButtonKwotaSplatyMal)
				.setEnabled(true);
		d_view.findViewById(R.id.windykacja_dialogSortButtonKwotaDoZapRosn)
				.setEnabled(true);
		d_view.findViewById(R.id.windykacja_dialogSortButtonKwotaDoZapMal)
				.setEnabled(true);

		// kolorowanie strzałek jesli HoneyComb i nowsze
		if (UIUtils.isHoneycomb()) {
			((Button) d_view
					.findViewById(R.id.windykacja_dialogSortButtonTerminRosn))
					.setTextColor(0xFFFFFFFF);
			((Button) d_view
					.findViewById(R.id.windykacja_dialogSortButtonDokumentRosn))
					.setTextColor(0xFFFFFFFF);
			((Button) d_view
					.findViewById(R.id.windykacja_dialogSortButtonKwotaRosn))
					.setTextColor(0xFFFFFFFF);
			((Button) d_view
					.findViewById(R.id.windykacja_dialogSortButtonKwotaSplatyRosn))
					.setTextColor(0xFFFFFFFF);
			((Button) d_view
					.findViewById(R.id.windykacja_dialogSortButtonKwotaDoZapRosn))
					.setTextColor(0xFFFFFFFF);
		}

		// wylaczenie buttona biezacego sortowania
		if (((WindykacjaActivity) getActivity()).getSorterPlatnosciTyp()
				.equals(SorterPlatnosciTyp.TERMIN)) {
			// The type is checked against six values in turn; within each, ROSNACO disables the
			// ascending button and any other order disables the descending one. For example,
			// TERMIN with MALEJACO disables TerminMal only. A type matching none of the six leaves
			// every button as set above.
			if (((WindykacjaActivity) getActivity())
					.getSorterPlatnosciKolejnosc().equals(
							SorterPlatnosciKolejnosc.ROSNACO)) {
				d_view.findViewById(R.id.windykacja_dialogSortButtonTerminRosn)
						.setEnabled(false);
			} else {
				d_view.findViewById(R.id.windykacja_dialogSortButtonTerminMal)
						.setEnabled(false);
			}
		} else if (((WindykacjaActivity) getActivity())
				.getSorterPlatnosciTyp().equals(SorterPlatnosciTyp.DATA_WYS)) {
			// Same rule for DATA_WYS, using the DataWysRosn and DataWysMal buttons.
			if (((WindykacjaActivity) getActivity())
					.getSorterPlatnosciKolejnosc().equals(
							SorterPlatnosciKolejnosc.ROSNACO)) {
				d_view.findViewById(R.id.windykacja_dialogSortButtonDataWysRosn)
						.setEnabled(false);
			} else {
				d_view.findViewById(R.id.windykacja_dialogSortButtonDataWysMal)
						.setEnabled(false);
			}
		} else if (((WindykacjaActivity) getActivity())
				.getSorterPlatnosciTyp().equals(SorterPlatnosciTyp.DOKUMENT)) {
			if (((WindykacjaActivity) getActivity())
					.getSorterPlatnosciKolejnosc().equals(
							SorterPlatnosciKolejnosc.ROSNACO)) {
				d_view.findViewById(R.id.windykacja_dialogSortButtonDokumentRosn)
						.setEnabled(false);
			} else {
				d_view.findViewById(R.id.windykacja_dialogSortButtonDokumentMal)
						.setEnabled(false);
			}
		} else if (((WindykacjaActivity) getActivity())
				.getSorterPlatnosciTyp().equals(SorterPlatnosciTyp.KWOTA)) {
			if (((WindykacjaActivity) getActivity())
					.getSorterPlatnosciKolejnosc().equals(
							SorterPlatnosciKolejnosc.ROSNACO)) {
				d_view.findViewById(R.id.windykacja_dialogSortButtonKwotaRosn)
						.setEnabled(false);
			} else {
				d_view.findViewById(R.id.windykacja_dialogSortButtonKwotaMal)
						.setEnabled(false);
			}
		} else if (((WindykacjaActivity) getActivity())
				.getSorterPlatnosciTyp().equals(SorterPlatnosciTyp.KWOTA_SPLATY)) {
			// KWOTA_SPLATY and KWOTA_DO_ZAP below follow the same pattern as the types above.
			if (((WindykacjaActivity) getActivity())
					.getSorterPlatnosciKolejnosc().equals(
							SorterPlatnosciKolejnosc.ROSNACO)) {
				d_view.findViewById(
						R.id.windykacja_dialogSortButtonKwotaSplatyRosn)
						.setEnabled(false);
			} else {
				d_view.findViewById(
						R.id.windykacja_dialogSortButtonKwotaSplatyMal)
						.setEnabled(false);
			}
		} else if (((WindykacjaActivity) getActivity())
				.getSorterPlatnosciTyp().equals(SorterPlatnosciTyp.KWOTA_DO_ZAP)) {
			if (((WindykacjaActivity) getActivity())
					.getSorterPlatnosciKolejnosc().equals(
							SorterPlatnosciKolejnosc.ROSNACO)) {
				d_view.findViewById(
						R.id.windykacja_dialogSortButtonKwotaDoZapRosn)
						.setEnabled(false);
			} else {
				d_view.findViewById(
						R.id.windykacja_dialogSortButtonKwotaDoZapMal)
						.setEnabled(false);
			}
		}

		// listenery na buttonach
		((Button) d_view.findViewById(R.id.windykacja_dialogSortButtonTerminRosn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Ascending buttons are cast to Button and descending ones to ImageButton;
						// the casts must match the view types in windykacja_dialog_sort or a
						// ClassCastException is thrown here.
						sortujOferty(SorterPlatnosciTyp.TERMIN,
								SorterPlatnosciKolejnosc.ROSNACO);
					}
				});

		((ImageButton) d_view
				.findViewById(R.id.windykacja_dialogSortButtonTerminMal))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same type as the ascending button above but with MALEJACO; each of the
						// six types has exactly one such pair.
						sortujOferty(SorterPlatnosciTyp.TERMIN,
								SorterPlatnosciKolejnosc.MALEJACO);
					}
				});

		((Button) d_view.findViewById(R.id.windykacja_dialogSortButtonDataWysRosn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Listeners are attached on every dialog creation; a disabled button keeps
						// its listener but receives no clicks.
						sortujOferty(SorterPlatnosciTyp.DATA_WYS,
								SorterPlatnosciKolejnosc.ROSNACO);
					}
				});

		((ImageButton) d_view
				.findViewById(R.id.windykacja_dialogSortButtonDataWysMal))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sortujOferty(SorterPlatnosciTyp.DATA_WYS,
								SorterPlatnosciKolejnosc.MALEJACO);
					}
				});

		((Button) d_view
				.findViewById(R.id.windykacja_dialogSortButtonDokumentRosn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sortujOferty(SorterPlatnosciTyp.DOKUMENT,
								SorterPlatnosciKolejnosc.ROSNACO);
					}
				});

		((ImageButton) d_view
				.findViewById(R.id.windykacja_dialogSortButtonDokumentMal))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sortujOferty(SorterPlatnosciTyp.DOKUMENT,
								SorterPlatnosciKolejnosc.MALEJACO);
					}
				});

		((Button) d_view.findViewById(R.id.windykacja_dialogSortButtonKwotaRosn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sortujOferty(SorterPlatnosciTyp.KWOTA,
								SorterPlatnosciKolejnosc.ROSNACO);
					}
				});

		((ImageButton) d_view
				.findViewById(R.id.windykacja_dialogSortButtonKwotaMal))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sortujOferty(SorterPlatnosciTyp.KWOTA,
								SorterPlatnosciKolejnosc.MALEJACO);
					}
				});
		
		((Button) d_view
				.findViewById(R.id.windykacja_dialogSortButtonKwotaSplatyRosn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The KWOTA_SPLATY and KWOTA_DO_ZAP pairs use the same mapping, ascending
						// to ROSNACO and descending to MALEJACO.
						sortujOferty(SorterPlatnosciTyp.KWOTA_SPLATY,
								SorterPlatnosciKolejnosc.ROSNACO);
					}
				});

		((ImageButton) d_view
				.findViewById(R.id.windykacja_dialogSortButtonKwotaSplatyMal))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sortujOferty(SorterPlatnosciTyp.KWOTA_SPLATY,
								SorterPlatnosciKolejnosc.MALEJACO);
					}
				});
		
		((Button) d_view
				.findViewById(R.id.windykacja_dialogSortButtonKwotaDoZapRosn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sortujOferty(SorterPlatnosciTyp.KWOTA_DO_ZAP,
								SorterPlatnosciKolejnosc.ROSNACO);
					}
				});

		((ImageButton) d_view
				.findViewById(R.id.windykacja_dialogSortButtonKwotaDoZapMal))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A new sort type needs a matching pair of buttons, a case in the
						// disabling chain and two listeners like these.
						sortujOferty(SorterPlatnosciTyp.KWOTA_DO_ZAP,
								SorterPlatnosciKolejnosc.MALEJACO);
					}
				});

		// No code in this class dismisses the dialog itself; a button click calls sortujOferty,
		// which first makes the same doNegativeClickDialogSortuj call as Cancel and then calls
		// sortujPlatnosci with the chosen pair.
		return d;
	}

	/**
	 * Metoda wykorzystywana przez listenery na przyciskach do wystartowania
	 * sortowania.
	 */
	public void sortujOferty(SorterPlatnosciTyp sortowanieTyp,
			SorterPlatnosciKolejnosc kolejnoscOfert) {
		((WindykacjaActivity) getActivity()).doNegativeClickDialogSortuj();
		((WindykacjaActivity) getActivity()).sortujPlatnosci(sortowanieTyp,
				kolejnoscOfert);
	}
}
