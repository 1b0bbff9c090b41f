/*
 * Checked exception with an optional message; neither constructor takes a cause.
 */
package com.belrano.services.adapter.application;

public class EJBServicesLocatorException extends Exception {

	public EJBServicesLocatorException() {
		super();
	}

	public EJBServicesLocatorException(String arg0) {
		super(arg0);
	}

}
