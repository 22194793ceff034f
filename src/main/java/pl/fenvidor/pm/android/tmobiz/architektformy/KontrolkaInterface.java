/*
 * Contract for a form control: identity and label, a value that can be read, cleared, populated
 * and tested for emptiness, rendering to a View, and send-level and draft validation that both
 * report failure with ValidateException.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy;

import android.content.Context;
import android.view.View;

public interface KontrolkaInterface {
	public static final String ERRORDESC_SUFIX = "_error";
	public static final String LABEL_SUFIX = "_label";
	public Object getId();
	public String getLabel();
	public Object getValue();
	public View getView();
	public View render(String formTag, Context context, boolean readOnly);
	public void validateAsSent() throws ValidateException;
	public void validateAsUnsent() throws ValidateException;
	
	public void populateValue();

	boolean isSingleChoiceManyOptions();

	Object getMainTag();
	
	Object getErrorTag();
	void clearValue();
	boolean isReadOnly();
	boolean emptyValue();
}
