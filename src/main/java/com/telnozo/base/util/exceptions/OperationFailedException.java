/*
 * Checked exception with no state of its own; each constructor forwards to the matching Exception
 * constructor, so getMessage and getCause behave as in Exception.
 */
package com.telnozo.base.util.exceptions;

public class OperationFailedException extends Exception {

	private static final long serialVersionUID = -3958938727860255515L;

	public OperationFailedException() {
		super();
	}

	public OperationFailedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public OperationFailedException(String detailMessage) {
		super(detailMessage);
	}

	public OperationFailedException(Throwable throwable) {
		super(throwable);
	}
}
