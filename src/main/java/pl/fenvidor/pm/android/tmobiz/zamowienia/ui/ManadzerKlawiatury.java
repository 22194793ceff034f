/*
 * Drives an on-screen numeric keypad of fourteen buttons that edits a target EditText and keeps a
 * copy of its text in a String field. The constructors find the buttons in the keypad view and
 * give each one the same click handler. Digit, decimal and plus keys replace the current selection
 * with the button's label; backspace removes the character before the cursor; submit hides the
 * keypad and notifies every registered listener. The EditText must be set, through the constructor
 * or setEditText, before any editing key is pressed.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.ui.utils.KlawiaturaListenerInterface;

public class ManadzerKlawiatury implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Must match the number of buttons looked up in wyszukajKlawisze; the keypad layout must
	 * contain all fourteen ids.
	 */
	private final int liczbaKlawiszy = 14;

	private final View[] klawisze = new View[liczbaKlawiszy];
	private final View klawiaturaView;

	private List<KlawiaturaListenerInterface> listaListenerow;

	private EditText editText;
	/**
	 * Copy of the edited text, updated by the click handler; getText returns this copy, not the
	 * EditText content.
	 */
	private String text;

	public ManadzerKlawiatury(View keypadView) {
		klawiaturaView = keypadView;
		listaListenerow = new ArrayList<KlawiaturaListenerInterface>();
		inicjuj();
	}

	public ManadzerKlawiatury(View keypadView, EditText editText) {
		klawiaturaView = keypadView;
		listaListenerow = new ArrayList<KlawiaturaListenerInterface>();
		// The EditText is set before inicjuj, though the handler only reads it when a key is
		// clicked.
		setEditText(editText);
		inicjuj();
	}

	public void dodajListenera(KlawiaturaListenerInterface listener) {
		listaListenerow.add(listener);
	}

	/**
	 * Buttons are looked up before listeners are attached, because ustawListenery walks the filled
	 * array.
	 */
	private void inicjuj() {
		wyszukajKlawisze();
		ustawListenery();
	}

	private void ustawListenery() {
		for (View key : klawisze)
			key.setOnClickListener(handler);
	}

	private void wyszukajKlawisze() {
		klawisze[0] = klawiaturaView.findViewById(R.id.klawisz_1);
		klawisze[1] = klawiaturaView.findViewById(R.id.klawisz_2);
		klawisze[2] = klawiaturaView.findViewById(R.id.klawisz_3);
		klawisze[3] = klawiaturaView.findViewById(R.id.klawisz_4);
		klawisze[4] = klawiaturaView.findViewById(R.id.klawisz_5);
		klawisze[5] = klawiaturaView.findViewById(R.id.klawisz_6);
		klawisze[6] = klawiaturaView.findViewById(R.id.klawisz_7);
		klawisze[7] = klawiaturaView.findViewById(R.id.klawisz_8);
		klawisze[8] = klawiaturaView.findViewById(R.id.klawisz_9);
		klawisze[9] = klawiaturaView.findViewById(R.id.klawisz_0);
		klawisze[10] = klawiaturaView.findViewById(R.id.klawisz_decimal);
		klawisze[11] = klawiaturaView.findViewById(R.id.klawisz_submit);
		klawisze[12] = klawiaturaView.findViewById(R.id.klawisz_backspace);
		klawisze[13] = klawiaturaView.findViewById(R.id.klawisz_plus);
	}

	/**
	 * Field initializers run before the constructor body, so this handler already exists when
	 * inicjuj attaches it.
	 */
	private final View.OnClickListener handler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.klawisz_submit) {

				klawiaturaView.setVisibility(View.GONE);

				for (KlawiaturaListenerInterface kli : listaListenerow) {
					// Listeners always get an empty string; they are expected to read the value
					// through getText or the EditText.
					kli.onSubmit("");
				}
			} else if (v.getId() == R.id.klawisz_backspace) {
				// Only the selection start is used, so with a range selected one character before
				// it is deleted, not the range.
				int pos = getEditText().getSelectionStart();
				if (pos > 0) {
					getEditText().getText().replace(pos - 1, pos, "");
					text = text.substring(0, pos - 1).concat(
							text.substring(pos));
				}

			} else {
				// replace the current selection with the pressed key's label
				int pos = editText.getSelectionStart();
				int last = editText.getSelectionEnd();
				getEditText().getText().replace(pos, last,
						((Button) v).getText());

				// Moves the cursor just after the inserted character, but never beyond the text
				// length.
				pos = pos + 1 <= editText.length() ? pos + 1 : pos;
				editText.setSelection(pos, pos);

				if (pos > 0) {
					text = String
							.copyValueOf(editText.getText().toString()
									.toCharArray());
				} else {
					text = ((Button) v).getText().toString().concat(text);
				}
			}
		}
	};

	public EditText getEditText() {
		return editText;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	/**
	 * Selecting everything makes the next key press replace the whole content, because keys
	 * replace the current selection.
	 */
	public void selectAll() {
		if (editText != null) {
			editText.selectAll();
			Log.d("m_klaw", "selectAll");
		}
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
