/*
 * Shows a confirmation after an order is saved and offers buttons that send the user on to the
 * offer, order history, client, route or immediate sending. onCreateView reads two flags from the
 * fragment arguments. It uses them to pick the message text and to decide which buttons are
 * visible. Every button forwards its click to the hosting activity cast to
 * ZamowieniePotwierdzInterface, so the host must implement it or the click throws
 * ClassCastException. The BACK key is swallowed, which leaves the buttons as the only way out.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import pl.fenvidor.pm.android.fmobiz.R;

/**
 * Wyświetlenie potwierdzenia wprowadzenia DialogZamowienia wraz z możliwością
 * przejścia do oferty
 * 
 */

public class DialogPotwZam extends DialogFragment {

	View widok;
	/**
	 * Taken only from the arguments in onCreateView. It decides both the message shown and whether
	 * the send-now button appears.
	 */
	boolean czyMoznaSynchronizowac;
	boolean zamowienieZTrasowki;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// kreowanie widoku dialogu
		widok = inflater.inflate(R.layout.f_dialog_zamowienie_potw, null);
		// odczytanie argumentów przekazanych do dialogu
		czyMoznaSynchronizowac = (Boolean) getArguments().getSerializable(
				"czyZamowienieJestDoWyslania");
		// The flag above is read with getSerializable and unboxed, so it must be present as a
		// Boolean. This one falls back to false when absent, which shows the client button and
		// hides the route button.
		zamowienieZTrasowki = getArguments().getBoolean(
				"zamowienieZTrasowki", false);
		// powiadomienie o wykonanym zapisaniu
		TextView zapisTV = (TextView) widok
				.findViewById(R.id.f_dialog_zamowienie_potwTextViewInfo);
		String tekst;
		// When sending is possible the plain saved message is shown; otherwise the variant saying
		// the order was saved without synchronisation is shown.
		if (czyMoznaSynchronizowac) {
			tekst = getResources().getString(R.string.zam_nag_zapis_ok);
		} else {
			tekst = getResources().getString(
					R.string.zam_nag_zapis_ok_bez_synchro);
		}
		zapisTV.setText(tekst);
		// inicjowanie przycisków
		Button ofertaB = (Button) widok
				.findViewById(R.id.f_dialog_zamowienie_potwButtonOferta);
		Button histZamB = (Button) widok
				.findViewById(R.id.f_dialog_zamowienie_potwButtonHistZam);
		Button klientB = (Button) widok
				.findViewById(R.id.f_dialog_zamowienie_potwButtonKlient);
		Button wyslijB = (Button) widok
				.findViewById(R.id.f_dialog_zamowienie_potwButtonWyslij);
		Button trasowkiB = (Button) widok
				.findViewById(R.id.f_dialog_zamowienie_potwButtonTrasowki);
		ofertaB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// przejście do oferty
				((ZamowieniePotwierdzInterface) getActivity())
						.przejdzDoOferty();
			}
		});
		histZamB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// przejście do modułu historii zamówień
				((ZamowieniePotwierdzInterface) getActivity())
						.przejdzDoHistZam();
			}
		});
		// The client and route buttons are mutually exclusive: true shows only the route button
		// and false shows only the client button.
		klientB.setVisibility(zamowienieZTrasowki ? View.GONE : View.VISIBLE);
		klientB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// przejście do modułu informacji o kliencie
				((ZamowieniePotwierdzInterface) getActivity())
						.przejdzDoKlienta();
			}
		});
		trasowkiB.setVisibility(zamowienieZTrasowki ? View.VISIBLE : View.GONE);
		trasowkiB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// przejście do trasówki
				((ZamowieniePotwierdzInterface) getActivity())
						.przejdzDoTrasowki();
			}
		});
		// The send-now button is shown only together with the message that says sending is
		// possible.
		wyslijB.setVisibility(czyMoznaSynchronizowac ? View.VISIBLE
				: View.GONE);
		wyslijB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// wysyłanie zamówienia
				((ZamowieniePotwierdzInterface) getActivity())
						.wyslijNatychmiast();
			}
		});

		getDialog().setTitle(R.string.zam_nag_zapis_tytul);

		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// blokowanie przyciśnięcia BACK
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Returning true consumes both the press and the release of BACK, so BACK
					// cannot close the dialog. Other keys return false and get default handling.
					return true;
				}
				return false;
			}

		});
		return widok;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called in onCreate because the style must be set before the dialog is built, which
		// happens before onCreateView runs.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Dialog);
	}
}
