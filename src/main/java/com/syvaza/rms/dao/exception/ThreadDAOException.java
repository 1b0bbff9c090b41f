/*
 * Checked exception created empty or with a message; it carries no cause or extra fields.
 */
package com.syvaza.rms.dao.exception;

import java.io.Serializable;

public class ThreadDAOException extends Exception implements Serializable{

	/**
	 * Constructor default
	 */
	public ThreadDAOException() {
		super();
	}
	
	public ThreadDAOException(String sup) {
		super(sup);
	}
}
