/*
 * Base for form controls that stores the id, label, validator, initial value and read-only flag,
 * and implements validation by passing getValue() to the validator. Subclasses supply rendering
 * and value handling, and they must set view in render before getView is called. getView tags the
 * view with the control id, which the fragment's context menu relies on to find the control again.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy;

import android.content.Context;
import android.view.View;

import pl.fenvidor.pm.android.tmobiz.architektformy.validators.DefaultValidator;

public abstract class KontrolkaAbstract implements KontrolkaInterface {
	protected String label;
	private Object id;
	protected ValidatorInterface validator;
	protected Object mainTag;
	protected View view;
	protected Object errorTag;
	/**
	 * Uses DefaultValidator and leaves the control editable.
	 */
	public KontrolkaAbstract(Object id, String label, Object initialValue) {
		this(id, label, initialValue, new DefaultValidator());
	}
	public KontrolkaAbstract(Object id, String label, Object initialValue, ValidatorInterface validator) {
		this.id = id;
		this.label = label;
		this.validator = validator;
		this.initialValue = initialValue;
		this.readOnly = false;
	}
	protected Object initialValue;
	protected boolean readOnly;
	@Override
	public Object getId() {
		return id;
	}
	@Override
	public String getLabel() {
		return label;
	}
	@Override
	public View getView() {
		// An existing tag is kept, so a subclass can set its own tag instead of the id.
		if (view.getTag() == null) {
			view.setTag(id);
		}
		return view;
	}
	@Override
	public Object getMainTag() {
		return mainTag;
	}
	@Override
	public Object getErrorTag() {
		return errorTag;
	}
	@Override
	public void validateAsSent() throws ValidateException {
		// A null validator is replaced by DefaultValidator the first time validation runs.
		if (validator == null)
			validator = new DefaultValidator();
		validator.walidujDoWyslania(getValue());
	}
	@Override
	public void validateAsUnsent() throws ValidateException {
		if (validator == null)
			validator = new DefaultValidator();
		validator.walidujJakoRobocze(getValue());
	}
	@Override
	public abstract boolean emptyValue();
	@Override
	public abstract View render(String formTag, Context context, boolean readOnly);
	@Override
	public abstract Object getValue();
	@Override
	public abstract void clearValue();
	@Override
	public abstract void populateValue();
	@Override
	public boolean isReadOnly() {
		return readOnly;
	}
	public KontrolkaAbstract(Object id, String label, Object initialValue, ValidatorInterface validator, boolean readOnly) {
		this.id = id;
		this.label = label;
		this.validator = validator;
		this.initialValue = initialValue;
		this.readOnly = readOnly;
	}
	@Override
	public abstract boolean isSingleChoiceManyOptions();
}
