/*
 * Checked exception mirroring the standard Exception constructors; it holds no timeout value or
 * context, so any detail travels only in the message or cause.
 */
package com.telnozo.base.util.exceptions;

public class TimeOutException extends Exception {

	private static final long serialVersionUID = -1277160915976476340L;

	public TimeOutException() {
		super();
	}

	public TimeOutException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public TimeOutException(String detailMessage) {
		super(detailMessage);
	}

	public TimeOutException(Throwable throwable) {
		super(throwable);
	}
}
