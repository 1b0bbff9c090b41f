/*
 * Checked exception for duplicate-check failures whose four constructors pass the message and
 * cause straight to Exception.
 */
package com.master.dao.util.exception;

public class CheckDuplicateDAOException extends Exception {
	
	public CheckDuplicateDAOException() {
		super();
	}

	public CheckDuplicateDAOException(String txt) {
		super(txt);
	}

	public CheckDuplicateDAOException(String message, Throwable cause) {
		super(message, cause);
	}

	public CheckDuplicateDAOException(Throwable cause) {
		super(cause);
	}
	
	
}
