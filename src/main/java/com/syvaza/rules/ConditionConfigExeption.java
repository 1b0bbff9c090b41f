/*
 * Checked exception for an invalid rule setup; every constructor passes its message and cause
 * straight to Exception.
 */
package com.syvaza.rules;

public class ConditionConfigExeption extends Exception {

	public ConditionConfigExeption() {
		super();
	}

	/**
	 * @param message
	 * @param cause
	 */
	public ConditionConfigExeption(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 */
	public ConditionConfigExeption(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public ConditionConfigExeption(Throwable cause) {
		super(cause);
	}

}
