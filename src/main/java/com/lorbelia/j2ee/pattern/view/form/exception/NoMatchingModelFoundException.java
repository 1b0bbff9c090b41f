/*
 * Checked exception raised when no matching model is found; both constructors defer to Exception.
 */
package com.lorbelia.j2ee.pattern.view.form.exception;

public class NoMatchingModelFoundException extends Exception {
	public NoMatchingModelFoundException() {
		super();

	}

	public NoMatchingModelFoundException(String message) {
		super(message);
	}

}
