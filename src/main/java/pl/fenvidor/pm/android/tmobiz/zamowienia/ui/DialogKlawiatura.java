/*
 * Shows a dialog for entering an order quantity with the app's numeric keypad instead of the
 * system keyboard. The caller passes the starting text, the listener, the item name, the left and
 * right texts, the keypad id and the two-pane flag through the constructor, and the currency
 * symbol through the "walutaSymbol" argument. onCreateView builds the view, sizes it to the screen
 * and hands the text field to ZarzadcaKlawiaturyNum. OK passes the entered text to the listener's
 * onSubmit, and Cancel closes the dialog.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.ui.utils.KlawiaturaListenerInterface;
import pl.fenvidor.pm.base.android.ui.utils.ZarzadcaKlawiaturyNum;

public class DialogKlawiatura extends DialogFragment {

	// obiekty Android
	KlawiaturaListenerInterface klawiaturaListenerInterface;

	// dodatkowe zmienne
	String tekstLewy;
	String tekstPrawy;
	String tekstPoczatkowy;
	int klawiaturaId;
	String nazwa;
	boolean mamyDwaPaneleWidoku;
	boolean pokazujZaznaczenie = true;

	String walutaSymbol;

	/**
	 * Empty constructor so the framework can recreate the fragment; then every field keeps its
	 * default (null, 0 or false).
	 */
	public DialogKlawiatura() {
	}
	
	public DialogKlawiatura(String tekstPoczatkowy,
			KlawiaturaListenerInterface klawiaturaListenerInterface,
			String nazwa, String tekstLewy, String tekstPrawy,
			int klawiaturaId, boolean mamyDwaPaneleWidoku) {
		this.tekstPoczatkowy = tekstPoczatkowy;
		this.klawiaturaListenerInterface = klawiaturaListenerInterface;
		this.tekstLewy = tekstLewy;
		this.nazwa = nazwa;
		this.tekstPrawy = tekstPrawy;
		this.klawiaturaId = klawiaturaId;
		this.mamyDwaPaneleWidoku = mamyDwaPaneleWidoku;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Needs arguments set before the dialog is shown; getArguments() is dereferenced directly.
		walutaSymbol = getArguments().getString("walutaSymbol");
		
		View v = inflater.inflate(R.layout.x_zamowienie_ilosc_towaru, null);
		final EditText editTextZamIlosc = (EditText) v
				.findViewById(R.id.x_zamowienie_ilosc_towaru_EditTextIlZam);

		editTextZamIlosc.setText(tekstPoczatkowy);
		editTextZamIlosc.selectAll();
		editTextZamIlosc.setBackgroundResource(R.drawable.edit_txt);

		// Keeps the system keyboard closed while still letting a touch move the cursor: the input
		// type is cleared while the EditText handles the touch, the cursor position is read, the
		// type is set again, and the selection collapses to that position. Returning true consumes
		// the event.
		editTextZamIlosc.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EditText edit_tmp = (EditText) v;
				edit_tmp.setInputType(0); // disable android keyboard
				edit_tmp.onTouchEvent(event);
				// Read after onTouchEvent so it holds the position the touch just placed, not the
				// earlier select-all range.
				int zaznaczenie = edit_tmp.getSelectionStart();
				edit_tmp.setRawInputType(1);
				edit_tmp.setText(edit_tmp.getText());
				edit_tmp.setSelection(zaznaczenie, zaznaczenie);
				return true;
			}
		});

		// Modyfikacja wielkości Dialog-a
		DisplayMetrics metrics = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		ScrollView sv = (ScrollView) v
				.findViewById(R.id.x_zamowienie_ilosc_towaru_ScrollViewCalosc);

		// The minimum width is a share of the screen width: 40% on large landscape and 60% on
		// large portrait screens, else 80%, e.g. 1280 px landscape gives 512 and a 720 px phone
		// gives 576. Other orientations on large screens set no minimum.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			// Je¿eli tablet
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				sv.setMinimumWidth(metrics.widthPixels * 40 / 100);
			else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				sv.setMinimumWidth(metrics.widthPixels * 60 / 100);

		} else {
			// jezeli smartfon
			sv.setMinimumWidth(metrics.widthPixels * 80 / 100);
		}

		final TextView textViewZamIndeksNazwa = (TextView) v
				.findViewById(R.id.x_zamowienie_ilosc_towaru_TextViewIndeksNazwa);

		 ((TextView)v.findViewById(R.id.waluta_symb)).setText(walutaSymbol);
		 
		final View tekstLewyLayout = (View) v
				.findViewById(R.id.x_zamowienie_ilosc_towaru_tekst_lewyLayout);

		final TextView textViewLewy = (TextView) v
				.findViewById(R.id.x_zamowienie_ilosc_towaru_TextViewCenaNetto);
		final TextView textViewPrawy = (TextView) v
				.findViewById(R.id.x_zamowienie_ilosc_towaru_tekst_prawy);

		// An empty left text hides its whole layout, while an empty right text hides only its
		// TextView.
		if (tekstLewy == null || tekstLewy.equals("")) {
			tekstLewyLayout.setVisibility(TextView.GONE);
		}
		if (tekstPrawy == null || tekstPrawy.equals("")) {
			textViewPrawy.setVisibility(TextView.GONE);
		}

		textViewZamIndeksNazwa.setText(nazwa);
		textViewLewy.setText(tekstLewy);
		textViewPrawy.setText(tekstPrawy);

		Button buttonOk = (Button) v
				.findViewById(R.id.x_zamowienie_klawiatura_ok);
		Button buttonAnuluj = (Button) v
				.findViewById(R.id.x_zamowienie_klawiatura_anuluj);

		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// OK does not close the dialog; closing it is left to the listener's onSubmit.
				klawiaturaListenerInterface.onSubmit(editTextZamIlosc.getText()
						.toString());
			}
		});

		buttonAnuluj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Connects the keypad in the inflated view to the quantity field, using the same listener
		// and keypad id as the dialog.
		ZarzadcaKlawiaturyNum zk =

		new ZarzadcaKlawiaturyNum(getActivity(),
				v, klawiaturaListenerInterface, klawiaturaId);

		zk.zarzadzajPolemTekstowym(editTextZamIlosc);

		// Je¿eli s¹ dwa panele to pokazuje Dialog po prawej stronie
		if (mamyDwaPaneleWidoku)
			getDialog().getWindow().getAttributes().gravity = Gravity.RIGHT;

		getDialog().setTitle(R.string.app_name);
		// Ukrywa klawiaturę systemową
		getDialog().getWindow().setSoftInputMode(3);
		

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// setStyle has to run in onCreate, before the framework creates the dialog, or it has no
		// effect.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Dialog);
	}
}
