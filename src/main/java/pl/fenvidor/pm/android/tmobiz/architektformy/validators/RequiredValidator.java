package pl.fenvidor.pm.android.tmobiz.architektformy.validators;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidateException;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidatorAbstract;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.WynikOpcji;

/**
 * waliduje czy value jest różny od null i od pustego wyniku opcji
 * 
 */
public class RequiredValidator extends ValidatorAbstract {

	public RequiredValidator(boolean required_) {
		this.required = required_;
	}

	@Override
	public void walidujDoWyslania(Object value) throws ValidateException {
		// Null and a single choice with no option chosen fail when required.
		if ((value == null || value instanceof WynikOpcji && WynikOpcji.isEmpty((WynikOpcji) value)) && required) {
			throw new ValidateException(R.string.validator_required);
		}
	}

}
