/*
 * Shows the outcome of a synchronization run as a dialog of message rows. The entries come either
 * from the service when the fragment is made with no arguments, or from the caller with a chosen
 * level threshold. onAttach keeps the host activity as a SynchronizacjaInterface, and onCreate
 * makes the dialog non-cancelable. onCreateView then builds one row per entry that passes the
 * threshold, and its OK button hands control back to the host activity.
 */
package pl.fenvidor.pm.base.android.synchronizacja.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.List;

import pl.fenvidor.pm.base.android.R;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja;

/**
 * klasa przedstawiajca dialog z podsumowaniem przebiegu synchronizacji
 */
public class DialogPodsumowanieSynchronizacji extends DialogFragment {

	/**
	 * Set in onAttach and used by the OK button, so the dialog must be attached before the button
	 * is clicked.
	 */
	SynchronizacjaInterface synchronizacjaInterface;
	List<OpisSynchronizacjiPozycja> podsumowanie;
	/**
	 * Threshold level: an entry is shown only when its own level compares at or below this one.
	 */
	OpisSynchronizacjiPozycja.Poziom poziom;

	/** Kontruktor pobierajacy informacje o podsumowniu przebiegu synchonizacji z serwisu **/
	public DialogPodsumowanieSynchronizacji() {
		// The summary is read from the service when the fragment is constructed, not when it is
		// drawn, and the threshold defaults to INFO.
		this.podsumowanie = ServiceSynchronizacja.getPodsumowanieSynchronizacji();
		this.poziom = OpisSynchronizacjiPozycja.Poziom.INFO;
	}

	/**
	 * Konstruktor z paranetrami
	 * 
	 * @param podsumowanie
	 *            - podsumowanie przebiegu synchonizacji
	 */
	public DialogPodsumowanieSynchronizacji(List<OpisSynchronizacjiPozycja> podsumowanie,
			OpisSynchronizacjiPozycja.Poziom poziom) {
		this.podsumowanie = podsumowanie;
		this.poziom = poziom;
	}

	public void onAttach(Activity activity) {
		// Throws ClassCastException if the host activity does not implement
		// SynchronizacjaInterface.
		this.synchronizacjaInterface = (SynchronizacjaInterface) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v;
		v = inflater.inflate(R.layout.f_podsumowanie_synchro, null);

		// lista werstwa
		LinearLayout t = (LinearLayout) v.findViewById(R.id.f_podsumowanie_synchro_calosc);

		// Icon edge in dp. The name column is eleven times this, so 20 dp gives a 220 dp name
		// column, which keeps descriptions aligned across rows.
		int rozmiarDip = 20;

		// dodawanie wierszy do listy

		for (OpisSynchronizacjiPozycja p : podsumowanie) {
			
			// Entries whose level compares above the threshold are skipped and produce no row.
			if(p.getPoziom().compareTo(poziom) <= 0){
				// konwertowanie jednostki rozmiaru z dpi na px
				int rozmiarPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rozmiarDip, getResources()
						.getDisplayMetrics());

				// tworzenie wiersz z komunikaem
				LinearLayout tr = new LinearLayout(getActivity());
				LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				tr.setLayoutParams(param);

				// wstawienie ikony
				ImageView ikona = new ImageView(getActivity());
				// Set as a background, so the icon is stretched to the square size set below.
				ikona.setBackgroundResource(p.getIkonaId());
				ikona.setPadding(getResources().getDimensionPixelSize(R.dimen.duzyPadding), 0, 0, 0);
				param = new LayoutParams(rozmiarPx, rozmiarPx);
				ikona.setLayoutParams(param);

				tr.addView(ikona);

				// jesli jest informacja wyjatkiem nie pokazuj nazwy
				if (!p.getPoziom().equals(OpisSynchronizacjiPozycja.Poziom.ERROR)) {
					// wstawienie nazwy komunikatu
					TextView nazwaText = new TextView(getActivity());
					nazwaText.setTextColor(getResources().getColor(R.color.bialy));
					nazwaText.setText(p.getNazwa());
					nazwaText.setPadding(getResources().getDimensionPixelSize(R.dimen.duzyPadding), 0, 0, 0);
					param = new LayoutParams(rozmiarPx * 11, LayoutParams.WRAP_CONTENT);
					param.gravity = Gravity.LEFT;
					// This margin is in raw pixels, not dp.
					param.bottomMargin = 10;
					nazwaText.setLayoutParams(param);

					tr.addView(nazwaText);
				}

				// wstawienie opisu komunikatu

				TextView opisText = new TextView(getActivity());
				// Descriptions are red for ERROR entries and white for all others.
				opisText.setTextColor(getResources().getColor(
						(p.getPoziom().equals(OpisSynchronizacjiPozycja.Poziom.ERROR)) ? R.color.czerwony
								: R.color.bialy));
				opisText.setText(p.getOpis());
				opisText.setPadding(getResources().getDimensionPixelSize(R.dimen.duzyPadding), 0, 0, 0);
				// ERROR rows have no name column, so their description hugs the icon on the left.
				// Other rows let the description fill the rest of the width to the right of the
				// name.
				if (!p.getPoziom().equals(OpisSynchronizacjiPozycja.Poziom.ERROR)) {
					param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					param.gravity = Gravity.RIGHT;
				} else {
					param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					param.gravity = Gravity.LEFT;
				}
				param.bottomMargin = 10;
				opisText.setLayoutParams(param);
				tr.addView(opisText);

				// wstawianie wiersz do listy
				t.addView(tr);
			}
			
		}

		// pod przysikiem OK
		Button b = (Button) v.findViewById(R.id.f_synchronizacja_podsumowanie_button_ok);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog does not dismiss itself here; closing it is left to the host
				// activity.
				synchronizacjaInterface.onPositiveClickDialogPodsumowanie();
			}
		});

		getDialog().setTitle(R.string.app_name);

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Dialog);
		// Back and outside taps cannot close the dialog, so the OK button is the only way out.
		setCancelable(false);
	}

}
