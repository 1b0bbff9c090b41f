/*
 * Stand-in for the IAM web-service client proxy (SOAP client of the remote IAM server that says
 * which objects a role is granted). The server is not available to this build, so every call
 * fails: the caller then grants nothing.
 */
package com.master.service;

import java.util.Vector;

public class IAMServiceBeanProxy {

	private final String endpoint;

	public IAMServiceBeanProxy(String endpoint, String userName, String password, String authen) {
		this.endpoint = endpoint;
	}

	/** XML of the objects granted to the roles; always fails, as no IAM server can be reached. */
	public String getObjectInRole(Vector roleList) throws Exception {
		throw new Exception("IAM web service at '" + endpoint + "' is not available: no objects granted to " + roleList);
	}
}
