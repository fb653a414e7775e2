/*
 * Plain checked exception with the four standard constructors; unlike MdeskException it carries no
 * context or fallback message.
 */
package com.telnozo.base.util.exceptions;

public class InvalidMemoryTypeException extends Exception {

	public InvalidMemoryTypeException() {
	}

	public InvalidMemoryTypeException(String detailedMessage, Throwable throwable) {
		super(detailedMessage, throwable);
	}

	public InvalidMemoryTypeException(String detailedMessage) {
		super(detailedMessage);
	}

	public InvalidMemoryTypeException(Throwable throwable) {
		super(throwable);
	}

}
