/*
 * Stores transfer files in M_TF_FILE and maintains their job and scheduler links, using
 * connections from the inherited WebConnection. A caller can draw a new file id from
 * getFileIDNExtValue and pass it to insertTFFile, which reads the file from disk into the
 * FILE_BLOB column. A job or scheduler id can then be attached with updateJobIdToTFFile. The
 * constructor loads the schema prefix used in the table names, and each method opens and closes
 * its own connection and turns failures into TransferFileManagementDAOException.
 */
package com.syvaza.rms.dao.webcontainer.transferfile.db2;

import com.syvaza.rms.dao.exception.TransferFileManagementDAOException;
import com.syvaza.rms.dao.webcontainer.service.WebConnection;
import com.syvaza.rms.dao.webcontainer.transferfile.TransferFileManagementDAO;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.apache.log4j.Logger;

public class TransferFileManagementDAOImpl extends WebConnection implements
		TransferFileManagementDAO {

	
	private String DB_SCHEMA = "";
	
	/**
	 * Field initializers run first, so EAF_SCHEMA overrides the empty DB_SCHEMA default; it is
	 * prepended as is, so a value of RMS. yields RMS.M_TF_FILE.
	 */
	public TransferFileManagementDAOImpl(){
		HashMap paramDatabaseValue = (HashMap) EAFSchedulerReadProperties.EAFDatabaseServerProperty
				.get("EAF_DATABASE");			
		DB_SCHEMA = (String)paramDatabaseValue.get("EAF_SCHEMA");
	}
	/**
	 * <p>
	 * <b>Logger</b>.
	 * </p>
	 */
	private static final transient Logger logger = Logger
			.getLogger("com.tiscogroup.lis");

	Calendar calendarEN = Calendar.getInstance(Locale.US);
	
	public String getFileIDNExtValue() throws TransferFileManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		String nextValue = "";

		try {			
			sqlBuffer.append("SELECT FT_FILE_ID.nextval FROM dual ");
			
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			
			// If several rows came back only the last would count, and with no row the method
			// returns the empty string; a sequence value of 42 is returned as "42".
			while(rs.next()){
				nextValue = String.valueOf(rs.getInt(1));
			}
			
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new TransferFileManagementDAOException(e.getMessage());
		}finally{
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new TransferFileManagementDAOException(e.getMessage());
			}
		}
		return nextValue;
	}
	
	public boolean insertTFFile(String jobID, String fileID, String fileName, String path, String userName)
	throws TransferFileManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		boolean result = false;
		
		logger.debug("-----------------");
		logger.debug("insertTFFile()");
		logger.debug("path = " + path);
		logger.debug("fileName = " + fileName);
		
		// For path /data/in and name a.txt this opens /data/in/a.txt; a missing file is only
		// logged here and later fails at the FileInputStream, surfacing as
		// TransferFileManagementDAOException.
		File fBlob = new File(path+"/"+fileName);//Get file from path and file name
		
		if(fBlob==null){
			logger.debug("file is null");
			return result;
		}
		
		if(fBlob.exists()){
			logger.debug("file exists");
		}else{
			logger.debug("file is not exists");
			if(fBlob==null)return result;
		}
		
		try {
			
			conn = getConnection();
			sqlBuffer.append("INSERT INTO " + DB_SCHEMA + "M_TF_FILE ");
			sqlBuffer.append(" (JOB_ID,FILE_ID,FILE_NAME,PATH,FILE_BLOB,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
			// Parameters 1 to 7 fill the placeholders in order, and both dates come from SYSDATE
			// on the database side.
			sqlBuffer.append(" VALUES(?,?,?,?,?,?,SYSDATE,?,SYSDATE)");
		
			logger.debug("SQL = " + sqlBuffer.toString());
		
			ps = conn.prepareStatement(sqlBuffer.toString());
		
			ps.setString(1, jobID);
			ps.setString(2, fileID);
			ps.setString(3, fileName);
			ps.setString(4, path);
		 
			//set Binary FileBlob
			FileInputStream is = new FileInputStream(fBlob);
			// The blob length passed is the stream's available() count, taken before any bytes are
			// read.
			ps.setBinaryStream(5, is, is.available());
		
			ps.setString(6, userName);
			ps.setString(7, userName);

			ps.executeUpdate();
			is.close();
			// true is returned only after the insert succeeds; failures throw instead of returning
			// false.
			result = true;
		 
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
			throw new TransferFileManagementDAOException(e.getMessage());
		}finally{
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.error(e);
				logger.fatal("Error message : ", e);
				throw new TransferFileManagementDAOException(e.getMessage());
			} 
		}

		
		return result;
	}


	public boolean updateJobIdToTFFile(String TFID, String jobID,
			String schedulerID) throws TransferFileManagementDAOException {
		
		boolean result = false;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		
		// Nulls become empty strings so one emptiness test covers both cases; an empty TFID
		// returns false before any connection is opened.
		if(TFID==null)TFID="";
		
		if(jobID==null)jobID="";
		
		if(schedulerID==null)schedulerID="";
		
		if("".equals(TFID)){
			return result;
		}

		try {
			
			conn = getConnection(); 

			sqlBuffer.append("UPDATE " + DB_SCHEMA + "M_TF_FILE ");
			sqlBuffer.append("SET  ");
			
			// The SET list holds only non-empty values: jobID J1 with no schedulerID gives SET
			// JOB_ID = ? WHERE FILE_ID = ?, and the comma appears only when both ids are present.
			if(!"".equals(jobID))
				sqlBuffer.append("JOB_ID = ? ");
			
			if(!"".equals(jobID) && !"".equals(schedulerID))
				sqlBuffer.append(",");
			
			if(!"".equals(schedulerID))
				sqlBuffer.append("SCHEDULER_ID = ? ");
			
			sqlBuffer.append("WHERE FILE_ID = ? ");
			
			logger.debug("SQL : "+sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			logger.debug("Param 1 : jobID = '"+jobID+"'");
			logger.debug("Param 2 : schedulerID = '"+schedulerID+"'");
			logger.debug("Param 3 : TFID = '"+TFID+"'");
		
			// index advances with each bound value so it follows the placeholders just built; in
			// the J1 example TFID lands at position 2, or at 3 when both ids are set.
			int index = 1;
			if(!"".equals(jobID)){
				logger.debug("ps "+index+""+jobID);
				ps.setString(index, jobID);
				index++;
			}
			
			if(!"".equals(schedulerID)){
				logger.debug("ps "+index+""+schedulerID);
				ps.setString(index, schedulerID);
				index++;
			}
			
			logger.debug("ps "+index+""+TFID);
			ps.setString(index, TFID);
		
			int effect = 0;
			effect = ps.executeUpdate();
			logger.debug("effect row = "+effect);
			// true is set whatever the affected row count, so a FILE_ID that matches no row still
			// reports success.
			result = true;
			
		} catch (Exception e) {
			e.printStackTrace();
			try {
				closeConnection(conn, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new TransferFileManagementDAOException(ex.getMessage());
			}
			throw new TransferFileManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new TransferFileManagementDAOException(e.getMessage());
			}
		}
		// result is set to true once the update has been executed.
		return result;
	}
	
}
