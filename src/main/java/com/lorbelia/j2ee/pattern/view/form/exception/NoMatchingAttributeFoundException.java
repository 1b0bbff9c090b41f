/*
 * Checked exception raised when no matching attribute is found; both constructors defer to
 * Exception.
 */
package com.lorbelia.j2ee.pattern.view.form.exception;

public class NoMatchingAttributeFoundException extends Exception {
	public NoMatchingAttributeFoundException() {
		super();

	}

	public NoMatchingAttributeFoundException(String msg) {
		super(msg);

	}

}
