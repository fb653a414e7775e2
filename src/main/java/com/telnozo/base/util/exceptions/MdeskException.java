/*
 * Base checked exception holding an Android Context and a fallback message chosen at construction;
 * each shorter constructor delegates to the three-argument one.
 */
package com.telnozo.base.util.exceptions;

import android.content.Context;

import org.apache.commons.lang.StringUtils;

public class MdeskException extends Exception {

	private static final long serialVersionUID = -7007269961449742878L;

	private final Context mContext;

	private String defaultMsg;

	public MdeskException(final Context context) {
		this(context, null, null);
	}

	public Context getContext() {
		return this.mContext;
	}

	@Override
	public String getMessage() {
		final String inMessage = super.getMessage();
		// StringUtils.isBlank treats null, empty and whitespace-only strings alike, so a detail
		// message of "  " also falls through to defaultMsg.
		if (!StringUtils.isBlank(inMessage)) {
			return inMessage;
		} else {
			return this.defaultMsg;
		}
	}

    /**
     * Calls the overridable getDefaultUserReadMessage while still constructing, before any
     * subclass fields are initialized, so overrides must not read subclass state; a null result
     * falls back to the generic text.
     */
    public MdeskException(final Context context, final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
        this.mContext = context;
        final String userMessage = getDefaultUserReadMessage(context);
        if(userMessage!=null){
        	this.defaultMsg = userMessage;
        }else{
        	this.defaultMsg = "context.getString(R.string.unknown_error)";
        }        	
    }

	public MdeskException(final Context context , final String detailMessage) {
		this(context, detailMessage, null);
	}

	public MdeskException(final Context context,final Throwable throwable) {
		this(context, null, throwable);
	}

	/**
	 * Return a default user read-able message for generic exception.
	 * 
	 * @param context
	 *            not used
	 * @return a default user read-able message
	 */
	protected String getDefaultUserReadMessage(final Context context) {
		return "context.getString(R.string.unknown_error)";
	}
}
