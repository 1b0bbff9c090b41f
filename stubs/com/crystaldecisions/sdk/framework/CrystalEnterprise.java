/*
 * Stand-in for the SAP BusinessObjects Enterprise / Crystal Reports Java SDK type of this name
 * (not served by any public registry). Only the members that CrystalReportBO12DaoImpl calls.
 * Without the SDK no Central Management Server can be reached: logon fails with an exception
 * naming the CMS host, so the report job ends in ERROR.
 */
package com.crystaldecisions.sdk.framework;

public class CrystalEnterprise {

	public static ISessionMgr getSessionMgr() {
		return new ISessionMgr() {
			public IEnterpriseSession logon(String user, String password, String cmsName, String authentication) {
				throw new IllegalStateException("Cannot log on to CMS " + cmsName + " as " + user
						+ ": the BusinessObjects Enterprise SDK is not installed (stand-in)");
			}
		};
	}
}
