/*
 * Validator for spinner controls that keeps the required flag given to its constructor, yet never
 * throws from walidujDoWyslania, so every value, null included, passes validation.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy.validators;

import pl.fenvidor.pm.android.tmobiz.architektformy.ValidateException;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidatorAbstract;

/**
 * Walidator kontrolek typu spinner; nie zgłasza błędów walidacji
 * 
 */
public class SpinnerValidator extends ValidatorAbstract {

	private final static String TAG = "SpinnerValidator";

	public SpinnerValidator(boolean required) {
		this.required = required;
	}

	@Override
	public void walidujDoWyslania(Object value) throws ValidateException {
	}

}
