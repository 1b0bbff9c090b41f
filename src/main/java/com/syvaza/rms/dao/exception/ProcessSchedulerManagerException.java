/*
 * Checked exception offering a no-argument form and a message form, both delegating to Exception.
 */
package com.syvaza.rms.dao.exception;

public class ProcessSchedulerManagerException extends Exception {

	public ProcessSchedulerManagerException() {
		super();
	}

	public ProcessSchedulerManagerException(String sup) {
		super(sup);
	}
}
