/*
 * Stand-in for the SAP BusinessObjects Enterprise / Crystal Reports Java SDK type of this name
 * (not served by any public registry). Only the members that CrystalReportBO12DaoImpl calls.
 */
package com.crystaldecisions.sdk.occa.report.application;

public interface ReportClientDocument {
	PrintOutputController getPrintOutputController();
	DatabaseController getDatabaseController();
	DataDefController getDataDefController();
	/**
	 * Does nothing here, unlike the real close, which releases the document.
	 */
	default void close() {}
}
