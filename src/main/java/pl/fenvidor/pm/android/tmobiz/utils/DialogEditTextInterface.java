package pl.fenvidor.pm.android.tmobiz.utils;

import java.io.Serializable;

/**
 * Implementations are stored in a Bundle, so they must be Serializable.
 */
public interface DialogEditTextInterface extends Serializable {

	// zdarzenie kliknięcia w przycisk pozytywny
	void onPositiveBtnClick(DialogEditText dialogEditText, String editTextText);
	
	// zdarzenie kliknięcia w przycisk negatywny
	void onNegativeBtnClick(DialogEditText dialogEditText, String editTextText);
	
	String getPoczatkowyTekst();
}
