/*
 * Specializes ConnectionFailedException for token failures and changes only the fallback message;
 * none of its constructors sets a return code.
 */
package com.telnozo.base.util.exceptions;

import android.content.Context;

public class InvalidTokenException extends ConnectionFailedException {

	
    private static final long serialVersionUID = 1L;

	public InvalidTokenException(Context context,String message, Throwable cause) {
		super(context,message, cause);
        
    }

    public InvalidTokenException(Context context, String message) {
    	super(context, message);
    }
    public InvalidTokenException(Context context, Throwable cause) {
        super(context, cause);
    }

    public InvalidTokenException(Context context) {
    	super(context);
    }
    
	/**
	 * Replaces the network fallback: the base constructor calls this, so getMessage returns this
	 * fixed text whenever the detail message is blank.
	 */
	@Override
	protected String getDefaultUserReadMessage(Context context) {
		return "context.getString(R.string.error_telecom_user_only)";
	}
}
