package pl.fenvidor.pm.android.tmobiz.architektformy.validators;

import pl.fenvidor.pm.android.tmobiz.architektformy.ValidateException;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidatorAbstract;

/**
 * walidator domyśgny dla kontroli nie wymagajacych innej walidacji pozwala
 * uniknąć if-elseów itp.
 * 
 */
public class DefaultValidator extends ValidatorAbstract {

	/**
	 * nic nie robi
	 */
	@Override
	public void walidujDoWyslania(Object value) throws ValidateException {
	}

	@Override
	public boolean isRequired() {
		// Never required, so it can be attached to any control without type checks.
		return false;
	}

	/**
	 * The flag is ignored, so isRequired always stays false.
	 */
	@Override
	public void setRequired(boolean required) {
	}

}
