/*
 * Sets STATUS_CODE to ERROR on every REPORT_JOB row that is RUNNING, through a connection from the
 * inherited WebConnection, and wraps any failure in ThreadDAOException after logging it. No
 * constructor assigns DB_SCHEMA, so it keeps its empty initial value.
 */
package com.syvaza.rms.dao.webcontainer.thread.oracle;

import com.syvaza.rms.dao.exception.ThreadDAOException;
import com.syvaza.rms.dao.webcontainer.service.WebConnection;
import com.syvaza.rms.dao.webcontainer.thread.ThreadProcessDao;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;

public class ThreadProcessDaoImpl extends WebConnection implements
		ThreadProcessDao {

	private static final transient Logger logger = Logger
			.getLogger("com.tiscogroup.lis");

	private String DB_SCHEMA = "";


	public void updateChangeAllJobRunningToError() throws ThreadDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		try {
			conn = getConnection(); 

			// With DB_SCHEMA empty, the statement names REPORT_JOB with no schema qualifier, so
			// the connection's default schema resolves it.
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("   SET STATUS_CODE = 'ERROR' ");
			sqlBuffer.append(" WHERE STATUS_CODE = 'RUNNING' ");
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			ps.executeUpdate();
			
		} catch (Exception e) {
			e.printStackTrace();
			logger.fatal("Error message : ", e);
			// Resources are closed before rethrowing, and the finally block calls closeConnection
			// again; an exception raised there replaces the one being thrown.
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
