package pl.fenvidor.pm.android.tmobiz.architektformy.validators;

import android.util.Log;

import java.math.BigInteger;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidateException;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidatorAbstract;

/**
 * walidator do sprawdzenia czy podany ciąg znaków jest liczbą całkowitą
 * 
 */
public class TextNumberValidator extends ValidatorAbstract {

	private final static String TAG = "TextNumberValidator";

	/**
	 * Maksymalna i minimalna dlugosc wprowadzonego ciagu
	 */
	private Integer minLength = null;
	private Integer maxLength = null;

	public TextNumberValidator(boolean required, Integer minLength_, Integer maxLength_) {
		this.required = required;
		this.minLength = minLength_;
		this.maxLength = maxLength_;

	}

	public TextNumberValidator(boolean required) {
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
			// An empty string is treated like null.
			if ("".equals(valueStr)) {
				if (required) {
					throw new ValidateException(R.string.validator_required);
				}
			} else {
				try {
					// Parsing with BigInteger first separates non-integer text from integers that
					// are too large. For example, "12.5" fails here with validator_instance_int.
					new BigInteger(valueStr);
				} catch (NumberFormatException e) {
					throw new ValidateException(R.string.validator_instance_int);
				}
				// liczba moze wywolac blad jesli nie jest typem int
				try {
					// "2147483648" passes BigInteger but fails here, giving the separate too-big
					// message. Swapping the two checks would report large integers as
					// non-integers.
					Integer.valueOf(valueStr);
				} catch (NumberFormatException e) {
					throw new ValidateException(R.string.validator_instance_int_big);
				}

				// sprawdzenie minimalnej dlugosci danej kontrolki jesli
				// okreslono
				if (isOgraniczenieMinDlugosc() && valueStr.length() < minLength) {
					// Length counts the raw text, so "-42" has length 3, and leading zeros count:
					// "007" has length 3.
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
