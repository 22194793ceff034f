/*
 * Validation failure that carries either plain message text or an Android string resource id, and
 * turns either one into display text through getDetailMessage.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy;

import android.content.Context;
import android.content.res.Resources;

public class ValidateException extends Exception 
{
	private static final long serialVersionUID = 691322760374951248L;
	private Integer resourceDescId;
	private String detailMessage;
	
	public String getDetailMessage(Context context) 
	{
		// The resource id wins over the text. The no-argument and Throwable-only constructors set
		// neither field, so this returns null for them.
		if(resourceDescId!=null)
		{
			Resources res = context.getResources();
			return res.getString(resourceDescId);
		}
		else if(detailMessage!=null)
			return detailMessage;
		else return null;
	}

	public ValidateException() {
		
	}

	public ValidateException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.detailMessage = detailMessage;
	}

	public ValidateException(String detailMessage) {
		super(detailMessage);
		this.detailMessage = detailMessage;
	}

	public ValidateException(int resourceDescId) {
		super();
		this.resourceDescId = resourceDescId;
	}
	
	public ValidateException(Throwable throwable) {
		super(throwable);
	}

}
