/*
 * Checked exception for an invalid date format, with an optional message.
 */
package com.lorbelia.j2ee.pattern.view.form.exception;

public class InvalidDateFormatException extends Exception {
	public InvalidDateFormatException() {

	}

	public InvalidDateFormatException(String s) {
		super(s);
	}
}
