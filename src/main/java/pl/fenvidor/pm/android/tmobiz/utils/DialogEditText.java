package pl.fenvidor.pm.android.tmobiz.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import pl.fenvidor.pm.android.fmobiz.R;

/**
 * Dialog with one text field and two buttons. Every setting comes from the arguments Bundle under
 * the keys below; any missing key keeps the field's default value.
 */
public class DialogEditText extends DialogFragment {
	/**
	 * Tag klasy do logowania błędów
	 */
	private final String TAG = "DialogEditText";
	/**
	 * {@link DialogEditTextInterface} - interfejs który obsługuje zdarzenia jakie mogą się pojawić na tym dialogu.
	 */
	private DialogEditTextInterface dialogEditTextInterface;
	/**
	 * {@link EditText} - kontrolka edycyjna odpowiedzialna za wprowadzanie tekstu bądź liczb
	 */
	EditText editText;
	/**
	 * {@link String} - nazwa przekazywana by ustawić na przycisku pozytywnym : Np. Ok, Zaloguj, Drukuj ...
	 */
	private String positiveBtnStr = "Ok";
	private String negativeBtnStr = "Anuluj";
	
	private String tytul = "Brak tytulu";
	
	public static final String TYTUL = "Tytul";
	/**
	 * The listener travels inside the arguments Bundle, so it and everything it references must be
	 * Serializable.
	 */
	public static final String DIALOG_EDIT_TEXT_INTERFACE = "dialogEditTextInterface";
	public static final String POSITIVE_BTN_STR = "positiveBtnStr";
	public static final String NEGATIVE_BTN_STR = "negativeBtnStr";
	public static final String NUMERIC = "sameCyfry";
	public static final String NEGATIVE_CLICK_DISMISS = "negativeClickDismiss";
	
	private String editTextStr = "Brak tekstu";
	
	private boolean czySameCyfry = false;
	private boolean negativeClickDismiss = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// The style has to be set here in onCreate, before the dialog is built.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Dialog);
		
		if (bundle != null && bundle.containsKey(DIALOG_EDIT_TEXT_INTERFACE))
			dialogEditTextInterface = (DialogEditTextInterface) getArguments()
					.getSerializable(DIALOG_EDIT_TEXT_INTERFACE);
		if (bundle != null && bundle.containsKey(TYTUL))
			tytul = getArguments().getString(TYTUL);

		if (bundle != null && bundle.containsKey(POSITIVE_BTN_STR))
			positiveBtnStr = getArguments().getString(POSITIVE_BTN_STR);
		if (bundle != null && bundle.containsKey(NEGATIVE_BTN_STR))
			negativeBtnStr = getArguments().getString(NEGATIVE_BTN_STR);
		if (bundle != null && bundle.containsKey(NUMERIC))
			czySameCyfry= getArguments().getBoolean(NUMERIC);
		if (bundle != null && bundle.containsKey(NEGATIVE_CLICK_DISMISS))
			negativeClickDismiss= getArguments().getBoolean(NEGATIVE_CLICK_DISMISS);
		
		if (bundle != null && bundle.containsKey(NUMERIC))
			czySameCyfry= getArguments().getBoolean(NUMERIC);
		
		
		
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// getDialog() is non-null only when this fragment is shown as a dialog, not when it is
		// embedded as a plain fragment.
		getDialog().setTitle(tytul);

		View view = inflater.inflate(R.layout.f_dialog_edittext, container, false);

		// pobranie pola edycyjnego do wprowadznia liczby
		editText = (EditText) view.findViewById(R.id.f_dialog_edittext_edit);
		// uzupełnienie pola edycyjnego initext
		if (dialogEditTextInterface != null)
			editText.setText(dialogEditTextInterface.getPoczatkowyTekst());
		
		// jesli wybrano opcje NUMERIC to ustawiamy uzupelnienie tylko cyframi,
		// domyslnie uzupełnienie jest tez literami
		if (czySameCyfry)
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);

		// zaznaczenie już wprowadzonego tekstu, np. do edycji po poprzednim wprowadzeniu
		editText.selectAll();
		
		// pokazanie klawiatury z opoznieniem
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				// This runs 200 ms later so that the dialog window is up before the keyboard is
				// requested. It does nothing if the fragment has been detached by then.
				if (getActivity() == null)
					return;
				InputMethodManager keyboard = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(editText, 0);
			}
		}, 200);

		// obsługa przycisku pozytywnego
		Button btnDrukuj = (Button) view.findViewById(R.id.f_dialog_edittext_positive_btn);
		btnDrukuj.setText(positiveBtnStr);
		btnDrukuj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogEditTextInterface != null) {
					dialogEditTextInterface.onPositiveBtnClick(DialogEditText.this, editText.getText()
							.toString());
				}
				// The positive button always closes the dialog, after the listener has received
				// the text.
				dismiss();
			}
		});

		// obsługa przycisku negatywnego
		Button btnWyjdz = (Button) view.findViewById(R.id.f_dialog_edittext_negative_btn);
		btnWyjdz.setText(negativeBtnStr);
		btnWyjdz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogEditTextInterface != null) {
					dialogEditTextInterface.onNegativeBtnClick(DialogEditText.this, editText.getText()
							.toString());
				}
				// The dialog closes only when NEGATIVE_CLICK_DISMISS was set to true. By default
				// the listener has to dismiss it through the dialog reference it receives.
				if(negativeClickDismiss)
					dismiss();
			}
		});

		return view;
	}

	/**
	 * This works only after onCreateView has assigned editText.
	 */
	public void setTekst(String tekst){
		editText.setText(tekst);
	}
}
