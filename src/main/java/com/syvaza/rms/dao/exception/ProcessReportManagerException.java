/*
 * Checked exception built either empty or with a message passed to Exception.
 */
package com.syvaza.rms.dao.exception;

public class ProcessReportManagerException extends Exception {

	public ProcessReportManagerException() {
		super();
	}

	public ProcessReportManagerException(String sup) {
		super(sup);
	}
}
