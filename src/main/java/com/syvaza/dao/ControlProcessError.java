package com.syvaza.dao;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * Records a process error against an import job. The table the errors were once kept in is not
 * known, so each error is written to the error log; the callers keep their ERROR_LOG rows.
 */
public class ControlProcessError {

	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");

	public void insertTableHeader(String importJobId, int sequence, String source, String reference, Connection conn, String message) {
		// A null reference leaves out " ref=" entirely rather than printing "null".
		logger.error("Process error: importJobId=" + importJobId + " seq=" + sequence + " source=" + source
				+ (reference == null ? "" : " ref=" + reference) + " : " + message);
	}
}
