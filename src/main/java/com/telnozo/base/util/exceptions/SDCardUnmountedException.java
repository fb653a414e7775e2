/*
 * Checked exception that adds nothing to Exception: the four constructors pass message and cause
 * straight through, outside the MdeskException hierarchy.
 */
package com.telnozo.base.util.exceptions;

public class SDCardUnmountedException extends Exception {

	private static final long serialVersionUID = 1L;

	public SDCardUnmountedException() {
		super();
	}

	public SDCardUnmountedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public SDCardUnmountedException(String detailMessage) {
		super(detailMessage);
	}

	public SDCardUnmountedException(Throwable throwable) {
		super(throwable);
	}
}
