/*
 * Stand-in for the SAP BusinessObjects Enterprise / Crystal Reports Java SDK type of this name
 * (not served by any public registry). Only the members that CrystalReportBO12DaoImpl calls.
 */
package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

public interface DatabaseController {
	void logon(String user, String password) throws ReportSDKException;
}
