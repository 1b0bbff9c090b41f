/*
 * Checked exception for DAO failures, built with no detail, with a message, or wrapping a cause.
 */
package com.master.dao.exception;

public class MasterDAOException extends Exception {

	public MasterDAOException() {
	}

	public MasterDAOException(String message) {
		super(message);
	}

	public MasterDAOException(Throwable cause) {
		super(cause);
	}

}
