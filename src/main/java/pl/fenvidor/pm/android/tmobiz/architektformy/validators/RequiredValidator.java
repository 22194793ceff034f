package pl.fenvidor.pm.android.tmobiz.architektformy.validators;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidateException;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidatorAbstract;

/**
 * waliduje czy value jest różny od null
 * 
 */
public class RequiredValidator extends ValidatorAbstract {

	public RequiredValidator(boolean required_) {
		this.required = required_;
	}

	@Override
	public void walidujDoWyslania(Object value) throws ValidateException {
		// Only null fails; an empty string or empty list passes even when required.
		if (value == null && required) {
			throw new ValidateException(R.string.validator_required);
		}
	}

}
