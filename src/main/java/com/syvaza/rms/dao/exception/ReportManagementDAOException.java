/*
 * Checked exception with an optional message, declared Serializable alongside Exception's own
 * serializability.
 */
package com.syvaza.rms.dao.exception;

import java.io.Serializable;

public class ReportManagementDAOException extends Exception implements Serializable{

	public ReportManagementDAOException(){
		super();
	}
	
	public ReportManagementDAOException(String message){
		super(message);
	}
	 
}
