/*
 * Builds a sorting dialog with eight choices: name, price, index and quantity, each ascending or
 * descending. The current sort is read from the ZamowienieActivity filter, and the button matching
 * it is disabled, so the user can only pick a different sort. Ascending choices are text buttons,
 * which get white text on Honeycomb; descending ones are image buttons. Each choice goes through
 * sortujOferty, which marks the sort as coming from the dialog, closes it through the activity and
 * then asks the activity to sort. The host activity must be a ZamowienieActivity.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.oferta.SorterOfertEnum;
import pl.fenvidor.pm.android.tmobiz.oferta.SorterOfertKolejnoscEnum;
import pl.fenvidor.pm.base.android.ui.utils.UIUtils;

/**
 * wyświetlanie dialogu umożliwiającego sortowanie produktów
 * 
 */
public class DialogSortuj extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// pobranie layoutu dla formularza
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because the view is attached to the AlertDialog through
		// setView.
		View view = li.inflate(R.layout.zamowienie_dialog_sort, null);
		// utworzenie kontrolki
		Dialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(
				getActivity(), android.R.style.Theme_Dialog))
				.setTitle(R.string.zam_sort_sortowanie)
				.setView(view)
				.setNegativeButton(R.string.anuluj,
						new DialogInterface.OnClickListener() {

							// Cancel calls the same activity method that sortujOferty uses to
							// close the dialog, so cancelling and choosing close it the same way.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								((ZamowienieActivity) getActivity()).doNegativeClickDialogSortuj();
							}
						}).create();
		// odblokowanie wszystkich przycisków
		view.findViewById(R.id.zamowienie_dialogSortButtonNazwaRosn).setEnabled(
				true);
		// All eight buttons start enabled, so after the checks below at most one of them is
		// disabled.
		view.findViewById(R.id.zamowienie_dialogSortButtonNazwaMal).setEnabled(
				true);
		view.findViewById(R.id.zamowienie_dialogSortButtonCenaRosn).setEnabled(
				true);
		view.findViewById(R.id.zamowienie_dialogSortButtonCenaMal).setEnabled(
				true);
		view.findViewById(R.id.zamowienie_dialogSortButtonIndeksRosn)
				.setEnabled(true);
		view.findViewById(R.id.zamowienie_dialogSortButtonIndeksMal)
				.setEnabled(true);
		view.findViewById(R.id.zamowienie_dialogSortButtonIloscRosn)
				.setEnabled(true);
		view.findViewById(R.id.zamowienie_dialogSortButtonIloscMal)
				.setEnabled(true);
		// dla honeycomb ustalanie koloru tekstu przycisków
		if (UIUtils.isHoneycomb()) {
			((Button) view.findViewById(R.id.zamowienie_dialogSortButtonNazwaRosn)).setTextColor(Color.WHITE);
			((Button) view.findViewById(R.id.zamowienie_dialogSortButtonCenaRosn)).setTextColor(Color.WHITE);
			((Button) view.findViewById(R.id.zamowienie_dialogSortButtonIndeksRosn)).setTextColor(Color.WHITE);
			((Button) view.findViewById(R.id.zamowienie_dialogSortButtonIloscRosn)).setTextColor(Color.WHITE);
		}

		// ustalanie aktualnego rodzaju i kolejności sortowania
		if (((ZamowienieActivity) getActivity()).getFiltr()
				.getAtrybutSortowania().equals(SorterOfertEnum.NAZWA)) {
			// Example: with attribute NAZWA and order MALEJACO this test fails and only the
			// descending name button is disabled. Any order other than ROSNACO falls to the else
			// branch.
			if (((ZamowienieActivity) getActivity()).getFiltr()
					.getKolejnoscSortowania()
					.equals(SorterOfertKolejnoscEnum.ROSNACO)) {
				view.findViewById(R.id.zamowienie_dialogSortButtonNazwaRosn)
						.setEnabled(false);
			} else {
				view.findViewById(R.id.zamowienie_dialogSortButtonNazwaMal)
						.setEnabled(false);
			}
		} else if (((ZamowienieActivity) getActivity()).getFiltr()
				.getAtrybutSortowania().equals(SorterOfertEnum.CENA)) {
			if (((ZamowienieActivity) getActivity()).getFiltr()
					.getKolejnoscSortowania()
					.equals(SorterOfertKolejnoscEnum.ROSNACO)) {
				view.findViewById(R.id.zamowienie_dialogSortButtonCenaRosn)
						.setEnabled(false);
			} else {
				view.findViewById(R.id.zamowienie_dialogSortButtonCenaMal)
						.setEnabled(false);
			}
		} else if (((ZamowienieActivity) getActivity()).getFiltr()
				.getAtrybutSortowania().equals(SorterOfertEnum.INDEKS)) {
			if (((ZamowienieActivity) getActivity()).getFiltr()
					.getKolejnoscSortowania()
					.equals(SorterOfertKolejnoscEnum.ROSNACO)) {
				view.findViewById(R.id.zamowienie_dialogSortButtonIndeksRosn)
						.setEnabled(false);
			} else {
				view.findViewById(R.id.zamowienie_dialogSortButtonIndeksMal)
						.setEnabled(false);
			}
		} else if (((ZamowienieActivity) getActivity()).getFiltr()
				.getAtrybutSortowania().equals(SorterOfertEnum.ILOSC)) {
			// This is the last branch, so an attribute other than these four leaves all eight
			// buttons enabled.
			if (((ZamowienieActivity) getActivity()).getFiltr()
					.getKolejnoscSortowania()
					.equals(SorterOfertKolejnoscEnum.ROSNACO)) {
				view.findViewById(R.id.zamowienie_dialogSortButtonIloscRosn)
						.setEnabled(false);
			} else {
				view.findViewById(R.id.zamowienie_dialogSortButtonIloscMal)
						.setEnabled(false);
			}
		}

		// inicjowanie przycisków
		// nazwa rosn
		((Button) view.findViewById(R.id.zamowienie_dialogSortButtonNazwaRosn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each listener passes a fixed attribute and order pair. Ascending views
						// are cast to Button and descending ones to ImageButton, so the layout
						// must use those types or building the dialog throws ClassCastException.
						sortujOferty(SorterOfertEnum.NAZWA,
								SorterOfertKolejnoscEnum.ROSNACO);
					}
				});
		// nazwa malej
		((ImageButton) view
				.findViewById(R.id.zamowienie_dialogSortButtonNazwaMal))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sortujOferty(SorterOfertEnum.NAZWA,
								SorterOfertKolejnoscEnum.MALEJACO);
					}
				});
		// cena rosn
		((Button) view.findViewById(R.id.zamowienie_dialogSortButtonCenaRosn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sortujOferty(SorterOfertEnum.CENA,
								SorterOfertKolejnoscEnum.ROSNACO);
					}
				});
		// cena malej
		((ImageButton) view
				.findViewById(R.id.zamowienie_dialogSortButtonCenaMal))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sortujOferty(SorterOfertEnum.CENA,
								SorterOfertKolejnoscEnum.MALEJACO);
					}
				});
		// indeks rosn
		((Button) view.findViewById(R.id.zamowienie_dialogSortButtonIndeksRosn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sortujOferty(SorterOfertEnum.INDEKS,
								SorterOfertKolejnoscEnum.ROSNACO);
					}
				});
		// indeks malej
		((ImageButton) view
				.findViewById(R.id.zamowienie_dialogSortButtonIndeksMal))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sortujOferty(SorterOfertEnum.INDEKS,
								SorterOfertKolejnoscEnum.MALEJACO);
					}
				});
		// ilosc rosn
		((Button) view.findViewById(R.id.zamowienie_dialogSortButtonIloscRosn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sortujOferty(SorterOfertEnum.ILOSC,
								SorterOfertKolejnoscEnum.ROSNACO);
					}
				});
		// ilosc malej
		((ImageButton) view
				.findViewById(R.id.zamowienie_dialogSortButtonIloscMal))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sortujOferty(SorterOfertEnum.ILOSC,
								SorterOfertKolejnoscEnum.MALEJACO);
					}
				});

		// Every choice reaches sortujOferty below. It sets the activity's from-dialog flag first,
		// closes the dialog second and sorts last, so the flag is already true when the sort runs.
		return dialog;
	}

	/**
	 * metoda ustalająca rodzaj i kolejność sortowania ofert
	 * 
	 * @param rodzaj
	 * @param kolejnosc
	 */
	public void sortujOferty(SorterOfertEnum rodzaj,
			SorterOfertKolejnoscEnum kolejnosc) {
		((ZamowienieActivity) getActivity()).setSortowanieZDialogu(true);
		((ZamowienieActivity) getActivity()).doNegativeClickDialogSortuj();
		((ZamowienieActivity) getActivity()).sortujOferty(rodzaj, kolejnosc);
	}
}
