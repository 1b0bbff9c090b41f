package com.lorbelia.j2ee.pattern.util;

/**
 * Exception related to an Iterator
 */
public class IteratorException extends Exception {
	/**
	 * Constructor for IteratorException.
	 * 
	 * @param msg the detail message string.
	 */
	public IteratorException(String msg) {
		// Checked exception that carries only a message string.
		super(msg);
	}
}
