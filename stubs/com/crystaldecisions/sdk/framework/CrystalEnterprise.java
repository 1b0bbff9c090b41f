/*
 * Stand-in for the SAP BusinessObjects Enterprise / Crystal Reports Java SDK type of this name
 * (not served by any public registry). Only the members that CrystalReportBO12DaoImpl calls.
 * A plain stand-in for a report server: logon to the configured Central Management Server works,
 * every report found opens blank (its data source logon and parameters are taken and ignored) and
 * exports an empty document, so a Crystal report job ends FINISHED with an empty output file.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.managedreports.IReportAppFactory;
import com.crystaldecisions.sdk.occa.report.application.DataDefController;
import com.crystaldecisions.sdk.occa.report.application.DatabaseController;
import com.crystaldecisions.sdk.occa.report.application.PrintOutputController;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;

import java.io.ByteArrayInputStream;

public class CrystalEnterprise {

	public static ISessionMgr getSessionMgr() {
		// Any user, password and server log on here; the real session manager throws on a failed
		// logon.
		return (user, password, cmsName, authentication) -> new IEnterpriseSession() {
			public Object getService(String serverKind, String serviceName) {
				return (IInfoStore) query -> index -> (IInfoObject) () -> 0;
			}

			public Object getService(String serviceName) {
				return (IReportAppFactory) (reportId, openOptions, locale) -> new ReportClientDocument() {
					public PrintOutputController getPrintOutputController() {
						return format -> new ByteArrayInputStream(new byte[0]);
					}

					public DatabaseController getDatabaseController() {
						return (dbUser, dbPassword) -> {
						};
					}

					public DataDefController getDataDefController() {
						return () -> (reportName, parameterName, value) -> {
						};
					}
				};
			}
		};
	}
}
