/*
 * Stand-in for the SAP BusinessObjects Enterprise / Crystal Reports Java SDK type of this name
 * (not served by any public registry). Only the members that CrystalReportBO12DaoImpl calls.
 */
package com.crystaldecisions.sdk.framework;

public interface IEnterpriseSession {
	Object getService(String serverKind, String serviceName);
	Object getService(String serviceName);
	/**
	 * Does nothing here, unlike the real logoff.
	 */
	default void logoff() {}
}
