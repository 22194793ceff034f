package pl.fenvidor.pm.android.tmobiz.architektformy;

/**
 * Bazowa klasa walidatorów. Walidacja robocza to walidacja do wysłania bez
 * sprawdzania, czy wartość wymagana została podana: pole może zostać puste,
 * ale podana wartość musi być poprawna.
 */
public abstract class ValidatorAbstract implements ValidatorInterface {

	/**
	 * true jeśli wartość jest wymagana
	 */
	protected boolean required;

	/**
	 * Walidowanie w trakcie uzupełniania formularza. Wykonuje
	 * walidujDoWyslania z tymczasowo wyłączonym wymaganiem wartości.
	 */
	@Override
	public void walidujJakoRobocze(Object value) throws ValidateException {
		// The flag goes through isRequired/setRequired, so a subclass keeping its own flag
		// (ContainerValidator) is switched off as well. It is restored even when validation fails.
		boolean wymagany = isRequired();
		setRequired(false);
		try {
			walidujDoWyslania(value);
		} finally {
			setRequired(wymagany);
		}
	}

	@Override
	public boolean isRequired() {
		return required;
	}

	@Override
	public void setRequired(boolean required) {
		this.required = required;
	}
}
