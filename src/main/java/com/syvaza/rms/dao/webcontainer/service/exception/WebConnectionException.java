/*
 * Checked exception WebConnection throws when a connection cannot be obtained, carrying the
 * cause's text.
 */
package com.syvaza.rms.dao.webcontainer.service.exception;

import java.io.Serializable;

public class WebConnectionException extends Exception implements Serializable {
	
	public WebConnectionException() {
		super();
	}

	public WebConnectionException(String arg0) {
		super(arg0);
	}
}
