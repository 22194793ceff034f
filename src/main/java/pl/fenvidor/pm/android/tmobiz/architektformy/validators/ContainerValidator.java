package pl.fenvidor.pm.android.tmobiz.architektformy.validators;

import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.architektformy.KontrolkaInterface;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidateException;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidatorAbstract;

/**
 * walidator do validacji grupy kontrolek
 * 
 */
public class ContainerValidator extends ValidatorAbstract {

	/**
	 * true jeśli wymagane
	 */
	private boolean required;

	public ContainerValidator(boolean required) {
		this.required = required;
	}

	/**
	 * przeprowadza walidacje grupy. jeśl podczas walidaji wystąpi błąd rzuca
	 * wyjątkiem
	 * 
	 * @param value
	 *            ArrayList<Kontrolka>
	 */
	@Override
	public void walidujDoWyslania(Object value) throws ValidateException {

		// The value must be an ArrayList of controls; any other type fails this cast with
		// ClassCastException, not ValidateException.
		@SuppressWarnings("unchecked")
		ArrayList<KontrolkaInterface> kontrolkiValue = (ArrayList<KontrolkaInterface>) value;

		boolean emptyValue = allControlsEmptyValue(kontrolkiValue);
		// A required group fails only when no control holds a value, and a null or empty list
		// counts as all empty.
		if (emptyValue && required) {
			throw new ValidateException(R.string.validator_required);
		}

	}

	/**
	 * walidaja true jeśli zestaw kontrolek zawiera same empty
	 * 
	 * @param kontrolkiValue
	 * @return true jeśli brak kontrolek lub wszystkie są puste
	 */
	private boolean allControlsEmptyValue(List<KontrolkaInterface> kontrolkiValue) {
		boolean allEmptyValue = true;

		if (kontrolkiValue == null || kontrolkiValue.size() == 0) {
			allEmptyValue = true;
		} else {
			allEmptyValue = true;
			// The loop does not stop early; one control with a value is enough to make the group
			// non-empty.
			for (KontrolkaInterface k : kontrolkiValue) {
				if (!k.emptyValue()) {
					allEmptyValue = false;
				}
			}
		}

		return allEmptyValue;
	}

	@Override
	public boolean isRequired() {
		return this.required;
	}

	@Override
	public void setRequired(boolean required) {
		this.required = required;

	}

}
