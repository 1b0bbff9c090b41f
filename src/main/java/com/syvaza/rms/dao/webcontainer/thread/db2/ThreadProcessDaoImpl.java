/*
 * Marks every REPORT_JOB row whose status is RUNNING as ERROR in one statement. The connection
 * comes from the inherited getConnection and is released by the inherited
 * closeConnection(Connection, PreparedStatement), which commits before closing.
 */
package com.syvaza.rms.dao.webcontainer.thread.db2;

import com.syvaza.rms.dao.exception.ThreadDAOException;
import com.syvaza.rms.dao.webcontainer.service.WebConnection;
import com.syvaza.rms.dao.webcontainer.thread.ThreadProcessDao;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;

public class ThreadProcessDaoImpl extends WebConnection implements
		ThreadProcessDao {
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	/**
	 * Concatenated straight before the table name, so a non-empty schema must end with a dot.
	 */
	private String DB_SCHEMA = "";
	

	@Override
	public void updateChangeAllJobRunningToError() throws ThreadDAOException{
		PreparedStatement ps =null;
		StringBuffer sqlBuffer = new StringBuffer(); 
		Connection conn =null;
		try{
			conn = getConnection();
			
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("   SET STATUS_CODE = 'ERROR' ");
			sqlBuffer.append(" WHERE STATUS_CODE = 'RUNNING' ");
			
			ps= conn.prepareStatement(sqlBuffer.toString());
			ps.executeUpdate();
		}catch (Exception e) {
			e.printStackTrace();
			logger.fatal("Error message : ",e);
			throw new ThreadDAOException(e.getMessage());
		}finally{
			try {
				closeConnection(conn,ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ThreadDAOException(e.getMessage());
			}
		}
		
	}
}
