/*
 * Marks every REPORT_JOB row whose STATUS_CODE is RUNNING as ERROR in a single UPDATE, using a
 * connection from the inherited WebConnection. The constructor reads the schema prefix from the
 * EAF_DATABASE properties map, and each call opens, runs and closes its own connection and
 * statement.
 */
package com.syvaza.rms.dao.webcontainer.thread.mssql;

import com.syvaza.rms.dao.exception.ThreadDAOException;
import com.syvaza.rms.dao.webcontainer.service.WebConnection;
import com.syvaza.rms.dao.webcontainer.thread.ThreadProcessDao;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class ThreadProcessDaoImpl extends WebConnection implements
		ThreadProcessDao {

	private static final transient Logger logger = Logger
			.getLogger("com.tiscogroup.lis");

	/**
	 * Field initializers run before this body, so the EAF_SCHEMA value replaces the empty
	 * DB_SCHEMA default; the EAF_DATABASE entry must be present for the second get to succeed.
	 */
	public ThreadProcessDaoImpl(){
		HashMap paramDatabaseValue = (HashMap) EAFSchedulerReadProperties.EAFDatabaseServerProperty
				.get("EAF_DATABASE");			
		DB_SCHEMA = (String)paramDatabaseValue.get("EAF_SCHEMA");
	}
	
	private String DB_SCHEMA = "";


	public void updateChangeAllJobRunningToError() throws ThreadDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		try {
			conn = getConnection(); 

			// The schema is concatenated directly before the table name, so any separator must be
			// part of the configured value.
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("   SET STATUS_CODE = 'ERROR' ");
			sqlBuffer.append(" WHERE STATUS_CODE = 'RUNNING' ");
			
			logger.debug("SQL sqlBuffer : "+sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			ps.executeUpdate();
			
		} catch (Exception e) {
			e.printStackTrace();
			logger.fatal("Error message : ", e);
			try {
				closeConnection(conn, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new ThreadDAOException(ex.getMessage());
			}
			throw new ThreadDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ThreadDAOException(e.getMessage());
			}
		}
	}
}
