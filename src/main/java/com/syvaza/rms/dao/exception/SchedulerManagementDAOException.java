/*
 * Checked exception whose message constructor passes its text straight to Exception, with no cause
 * attached.
 */
package com.syvaza.rms.dao.exception;

import java.io.Serializable;

public class SchedulerManagementDAOException extends Exception implements Serializable{
	
	/**
	 * Constructor default
	 */
	public SchedulerManagementDAOException() {
		super();
	}
	
	public SchedulerManagementDAOException(String sup) {
		super(sup);
	}
}
