/*
 * Unchecked exception for CSRF failures, with factory methods for a missing session and for a
 * token that does not match.
 */
package com.talvibex.security;

public class InvalidCsrfException extends RuntimeException{

	public InvalidCsrfException(String msg) {
		super(msg);
	}
	
	public static InvalidCsrfException missingCsrf() {
		return new InvalidCsrfException("Could not verify the provided CSRF token because your session was not found.");
	}
	
	/**
	 * The message quotes only the token found on the request parameter.
	 */
	public static InvalidCsrfException invalidCsrf(String expected, String actual) {
		return new InvalidCsrfException("Invalid CSRF Token '" + actual
				+ "' was found on the request parameter.");
	}
}
