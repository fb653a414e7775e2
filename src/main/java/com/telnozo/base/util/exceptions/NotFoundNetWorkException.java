/*
 * Plain checked exception exposing the four standard Exception constructors unchanged; it holds no
 * Context and has no MdeskException fallback message.
 */
package com.telnozo.base.util.exceptions;

public class NotFoundNetWorkException extends Exception {

	private static final long serialVersionUID = -3320085393392122746L;

	public NotFoundNetWorkException() {
		super();
	}

	public NotFoundNetWorkException(String message, Throwable cause) {
		super(message, cause);
	}

	public NotFoundNetWorkException(String message) {
		super(message);
	}

	public NotFoundNetWorkException(Throwable cause) {
		super(cause);
	}
}
