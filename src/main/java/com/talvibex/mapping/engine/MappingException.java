/*
 * Unchecked exception for mapping failures, carrying an optional message.
 */
package com.talvibex.mapping.engine;

public class MappingException extends RuntimeException {

	public MappingException() {
	}

	public MappingException(String message) {
		super(message);
	}
}
