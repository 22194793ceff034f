package pl.fenvidor.pm.android.tmobiz.architektformy.validators;

import android.util.Log;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidateException;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidatorAbstract;

public class TextValidator extends ValidatorAbstract {

	/**
	 * Stała TAG do wyswietlania logow diagnostycznych
	 */
	private final static String TAG = "TextValidator";

	/**
	 * Maksymalna i minimalna dlugosc wprowadzonego ciagu
	 */
	private Integer minLength = null;
	private Integer maxLength = null;

	/**
	 * Wzorzec jaki powinien spełniać wprowadzony ciag
	 */
	private String regPattern = null;

	/**
	 * Any limit may be null, meaning that check is skipped. If min is greater than max, every
	 * non-empty value fails the length check.
	 */
	public TextValidator(boolean required, Integer minLength_, Integer maxLength_, String regPattern_) {
		this.required = required;
		this.minLength = minLength_;
		this.maxLength = maxLength_;
		this.regPattern = regPattern_;
	}

	public TextValidator(boolean required) {
		this(required, null, null, null);
	}

	public TextValidator(boolean required, Integer minLength, Integer maxLength) {
		this(required, minLength, maxLength, null);
	}

	public TextValidator(boolean required, String regPattern_) {
		this(required, null, null, regPattern_);
	}

	@Override
	public void walidujDoWyslania(Object value_) throws ValidateException {

		// Null and the empty string both count as missing; they fail only when required and skip
		// the length and pattern checks.
		if (value_ == null) {
			if (required) {
				throw new ValidateException(R.string.validator_required);
			}
		} else {
			// Any CharSequence is accepted and read through toString; other types are rejected
			// here.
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
				// sprawdzenie minimalnej dlugosci danej kontrolki jesli
				// okreslono
				if (isOgraniczenieMinDlugosc() && valueStr.length() < minLength) {
					// Length checks run before the pattern, so a value breaking both reports
					// validator_invalid_length.
					throw new ValidateException(R.string.validator_invalid_length);
				}

				// sprawdzenie maksymalnej dlugosci danej kontrolki jesli
				// okreslono
				if (isOgraniczenieMaxDlugosc() && valueStr.length() > maxLength) {
					throw new ValidateException(R.string.validator_invalid_length);
				}

				// sprawdzenie czy wprwadzone wartosci spelniają okreslone
				// wzorce
				if (isOgraniczenieWzorzec() && !valueStr.matches(regPattern)) {
					// String.matches must match the whole text: pattern "[0-9]+" rejects "12a". A
					// malformed pattern throws PatternSyntaxException when checked.
					throw new ValidateException(R.string.validator_invalid_value);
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

	/**
	 * 
	 * @return true jesli okreslono wzorzec jaki powinien spełniać
	 *         wprowadzony ciag
	 */
	private boolean isOgraniczenieWzorzec() {
		return regPattern != null;
	}

}
