/*
 * Checks that a form value is text that parses as a decimal number, with a comma accepted as the
 * separator, and optionally limits its character count. walidujDoWyslania runs the checks in order
 * and throws ValidateException carrying the first failing message resource. Null or empty text
 * fails only when required, and no other check runs for it.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy.validators;

import android.util.Log;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidateException;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidatorAbstract;

public class TextDoubleValidator extends ValidatorAbstract {

	private final static String TAG = "TextNumberValidator";
	/**
	 * A null bound means no limit on that side. Bounds are inclusive, so minLength 2 and maxLength
	 * 4 accept "1,5", which is 3 characters long.
	 */
	private Integer minLength = null;
	private Integer maxLength = null;

	public TextDoubleValidator(boolean required, Integer minLength_, Integer maxLength_) {
		this.required = required;
		this.minLength = minLength_;
		this.maxLength = maxLength_;
	}

	public TextDoubleValidator(boolean required) {
		this(required, null, null);
	}

	@Override
	public void walidujDoWyslania(Object value_) throws ValidateException {

		if (value_ == null) {
			if (required) {
				throw new ValidateException(R.string.validator_required);
			}
		} else {
			if (!(value_ instanceof CharSequence)) {
				Log.d(TAG, "waliduj class" + value_.getClass().getName());
				throw new ValidateException(R.string.validator_instance_string);
			}
			String valueStr = ((CharSequence) value_).toString();
			if ("".equals(valueStr)) {
				if (required) {
					throw new ValidateException(R.string.validator_required);
				}
			} else {
				try {
					// The comma is swapped for a dot so "3,5" parses as 3.5. The parsed number is
					// discarded because only the exception matters. Length is then measured on the
					// unchanged string, so "-1,50" counts as 5.
					Double.valueOf(valueStr.replace(',', '.'));
				} catch (NumberFormatException e) {
					throw new ValidateException(R.string.validator_instance_double);
				}

				// sprawdzenie minimalnej dlugosci danej kontrolki jesli
				// okreslono
				if (isOgraniczenieMinDlugosc() && valueStr.length() < minLength) {
					throw new ValidateException(R.string.validator_invalid_length);
				}

				// sprawdzenie maksymalnej dlugosci danej kontrolki jesli
				// okreslono
				if (isOgraniczenieMaxDlugosc() && valueStr.length() > maxLength) {
					throw new ValidateException(R.string.validator_invalid_length);
				}

			}
		}
	}

	/**
	 * 
	 * @return true jesli okreslono ogolniczenie dlugosci wprowadzoneg ocigu
	 */
	private boolean isOgraniczenieMinDlugosc() {
		return minLength != null;
	}

	/**
	 * 
	 * @return true jesli okreslono ogolniczenie dlugosci wprowadzoneg ocigu
	 */
	private boolean isOgraniczenieMaxDlugosc() {
		return maxLength != null;
	}
}
