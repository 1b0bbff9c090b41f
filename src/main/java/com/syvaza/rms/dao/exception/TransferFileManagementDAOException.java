/*
 * Thrown by the transfer-file DAO, which passes only the wrapped error's message, so the original
 * cause and its stack trace are not chained.
 */
package com.syvaza.rms.dao.exception;

import java.io.Serializable;

public class TransferFileManagementDAOException extends Exception implements Serializable{
	
	/**
	 * Constructor default
	 */
	public TransferFileManagementDAOException() {
		super();
	}
	
	public TransferFileManagementDAOException(String sup) {
		super(sup);
	}
}
