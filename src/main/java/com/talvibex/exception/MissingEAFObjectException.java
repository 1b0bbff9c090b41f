/*
 * Unchecked exception whose constructors each pass their arguments straight to RuntimeException,
 * so it needs no throws clause.
 */
package com.talvibex.exception;

public class MissingEAFObjectException extends RuntimeException {

	public MissingEAFObjectException() {
		super();
	}

	public MissingEAFObjectException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public MissingEAFObjectException(String message, Throwable cause) {
		super(message, cause);
	}

	public MissingEAFObjectException(String message) {
		super(message);
	}

	public MissingEAFObjectException(Throwable cause) {
		super(cause);
	}
	
}
