/*
 * Stores and looks up transfer-file records in an Oracle schema through JDBC, using connections
 * from the inherited WebConnection. The constructor reads the schema prefix once from the EAF
 * database properties, and the insert, update and select statements place it directly before their
 * table names. insertTFFile writes a file's bytes as a BLOB row in M_TF_FILE, updateJobIdToTFFile
 * fills in job and scheduler IDs on that row, getFileIDNExtValue draws the next file ID from a
 * sequence, and getParamOutput reads output field definitions. Each method opens its own
 * connection, closes it in a finally block and turns any failure into
 * TransferFileManagementDAOException carrying only the message.
 */
package com.syvaza.rms.dao.ejbcontainer.transferfile.oracle;

import com.syvaza.rms.dao.ejbcontainer.service.WebConnection;
import com.syvaza.rms.dao.ejbcontainer.transferfile.TransferFileManagementDAO;
import com.syvaza.rms.dao.exception.TransferFileManagementDAOException;
import com.syvaza.rms.model.BatchOutputParamM;
import com.syvaza.rms.model.ServiceJobM;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TransferFileManagementDAOImpl extends WebConnection implements TransferFileManagementDAO{

	private static final transient Logger logger	= Logger.getLogger("com.tiscogroup.lis");
	/**
	 * Prefix joined to table names with no separator added, so it must end with its own separator;
	 * for example "APP." gives APP.M_TF_FILE, and an empty prefix leaves the name unqualified.
	 */
	private String DB_SCHEMA = "";
	
	public TransferFileManagementDAOImpl() {
		
		// Throws NullPointerException if the EAF_DATABASE entry is absent, because the map is used
		// without a check.
		HashMap paramDatabaseValue = (HashMap)EAFSchedulerReadProperties.EAFDatabaseServerProperty.get("EAF_DATABASE");
		this.DB_SCHEMA = (String)paramDatabaseValue.get("EAF_SCHEMA");
		
	}
	@Override
	public boolean insertTFFile(String jobID, String fileID, String fileName,String path,String userName) throws TransferFileManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		boolean result = false;
		logger.debug("-----------------");
		logger.debug("insertTFFile()");
		logger.debug("path = "+path);
		logger.debug("fileName = "+fileName);
		
		// A slash always goes between directory and name. Existence is only logged: a missing file
		// surfaces below when FileInputStream throws, and that error is wrapped into the DAO
		// exception.
		File fBlob = new File(path + "/" + fileName);
		if (fBlob == null) {
			logger.debug("file is null");
			return result;
		} else if (fBlob.exists()) {
			logger.debug("file exists");
		} else {
			logger.debug("file is not exists");
			if (fBlob == null) {
				return result;
			}
		}
		
		try {
			try {
				conn = this.getConnection();

				sqlBuffer.append("INSERT INTO "+DB_SCHEMA+"M_TF_FILE ");
				sqlBuffer.append(" (JOB_ID,FILE_ID,FILE_NAME,PATH,FILE_BLOB,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
				// SYSDATE stamps both the create and update dates, and userName fills both
				// CREATE_BY and UPDATE_BY, so a fresh row shows the same author and time twice.
				sqlBuffer.append(" VALUES(?,?,?,?,?,?,SYSDATE,?,SYSDATE)");
				logger.debug("SQL = "+sqlBuffer.toString());
				
				ps = conn.prepareStatement(sqlBuffer.toString());
				
				ps.setString(1, jobID);
				ps.setString(2, fileID);
				ps.setString(3, fileName);
				ps.setString(4, path);
			
				FileInputStream is = new FileInputStream(fBlob);
				// The BLOB length is the stream's available() byte count, taken before anything is
				// read.
				ps.setBinaryStream(5, is, is.available());
			
				ps.setString(6, userName);
				ps.setString(7, userName);

				ps.executeUpdate();
				is.close();
				result = true;
			} catch (Exception e) {
				logger.error(e);
				e.printStackTrace();
				throw new TransferFileManagementDAOException(e.getMessage());
			}
		} finally {
			try {
				this.closeConnection(conn, ps);
			} catch (Exception e) {
				logger.error(e);
				logger.fatal("Error message : ",e);
				throw new TransferFileManagementDAOException(e.getMessage());
			}
		}
		
		return result;
	}

	@Override
	public boolean updateJobIdToTFFile(String TFID, String jobID,String schedulerID)throws TransferFileManagementDAOException {
		boolean result = false;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		
		// Nulls become empty strings so the checks below treat missing and blank IDs alike; a
		// blank TFID ends the call with false before any connection is opened.
		if(TFID==null)TFID="";
		if(jobID==null)jobID="";
		if(schedulerID==null)schedulerID="";
		
		if("".equals(TFID))return result;
		
		try {
			try {
				conn = this.getConnection();
				
				sqlBuffer.append("UPDATE "+DB_SCHEMA+"M_TF_FILE ");
				sqlBuffer.append("SET  ");
				// The SET list holds only the non-blank columns: with jobID "J1" and schedulerID
				// "S1" it reads JOB_ID = ? ,SCHEDULER_ID = ? WHERE FILE_ID = ?, and with only
				// jobID it reads JOB_ID = ? WHERE FILE_ID = ?.
				if(!"".equals(jobID))
					sqlBuffer.append("JOB_ID = ? ");
				if(!"".equals(jobID)&&!"".equals(schedulerID))
					sqlBuffer.append(",");
				if(!"".equals(schedulerID))
					sqlBuffer.append("SCHEDULER_ID = ? ");
				sqlBuffer.append("WHERE FILE_ID = ? ");
	
				logger.debug("SQL : "+sqlBuffer.toString());
				ps = conn.prepareStatement(sqlBuffer.toString());
				
				logger.debug("Param 1 : jobID = '"+jobID+"'");
				logger.debug("Param 2 : schedulerID = '"+schedulerID+"'");
				logger.debug("Param 3 : TFID = '"+TFID+"'");
				
				// Placeholders are bound in the order the SET list was built, so TFID lands at 3
				// when both IDs are set and at 2 when only one is.
				int index=1;
				if(!"".equals(jobID)){
					logger.debug("ps "+index+ "" +jobID);				
					ps.setString(index++,jobID);
				}
				if(!"".equals(schedulerID)){
					logger.debug("ps "+index+ "" +schedulerID);
					ps.setString(index++,schedulerID);
				}
				logger.debug("ps "+index+ "" +TFID);
				ps.setString(index,TFID);
			
				int effect = 0;
				effect = ps.executeUpdate();
				logger.debug("effect row = "+effect);
				// true means the statement ran, even when no row matched FILE_ID; the affected
				// count is only logged.
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
				try {
					this.closeConnection(conn, ps);
				} catch (Exception ex) {
					logger.fatal("Error message : ",ex);
					throw new TransferFileManagementDAOException(ex.getMessage());
				}
				throw new TransferFileManagementDAOException(e.getMessage());
			}
		} finally {
			try {
				this.closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new TransferFileManagementDAOException(e.getMessage());
			}
		}
		
		return result;
	}
	
	/**
	 * get Parameter Output Value for Transfer File
	 * @param TFId
	 * @return
	 * @throws TransferFileManagementDAOException
	 */
	@Override
	public Vector getParamOutput(String TFId) throws TransferFileManagementDAOException{
		
		Vector paramOutput 		= null;
		Connection conn			= null;
		PreparedStatement ps 	= null;
		ResultSet rs 			= null;	
		StringBuffer sqlBuffer 	= new StringBuffer();

		ServiceJobM serviceJobM = null;
		
		try {
			// SQL overview
			
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"M_TRANSFER_FILE_OUTPUT ");
			sqlBuffer.append("WHERE TF_ID = ? ");
						
			conn = this.getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			ps.setString(1, TFId);
			
			rs = ps.executeQuery();
			
			// Created only after the query runs, so callers get an empty Vector when no row
			// matches and an exception on failure, never null.
			paramOutput = new Vector();
			
			while(rs.next()){
				
				BatchOutputParamM batchOutParam = new BatchOutputParamM();
				
				// The row's TF_ID goes into the batch ID field of BatchOutputParamM.
				batchOutParam.setBatchId(rs.getString("TF_ID"));
				batchOutParam.setFieldName(rs.getString("FIELD_NAME"));
				batchOutParam.setFieldDataType(rs.getString("FIELD_DATATYPE"));
				
				paramOutput.add(batchOutParam);
			}

			
		} catch (Exception e) {
			e.printStackTrace();
			throw new TransferFileManagementDAOException(e.getMessage());				}finally{
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getParamOutput is Error",e);
				throw new TransferFileManagementDAOException(e.getMessage());				
			}
		}
		
		return paramOutput;
	}

	/**
	 *  gen ID TFFile
	 */
	@Override
	public String getFileIDNExtValue() throws TransferFileManagementDAOException{
		Connection conn			= null;
		PreparedStatement ps 	= null;
		ResultSet rs 			= null;	
		StringBuffer sqlBuffer 	= new StringBuffer();	
		String nextValue = "";
		
		try {
			
			sqlBuffer.append("SELECT FT_FILE_ID.nextval FROM dual ");
			
			conn = this.getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			rs = ps.executeQuery();
		
			// The loop keeps the value from the last row read; if no row comes back, the method
			// returns the empty string.
			while(rs.next()){
				// The sequence value is read as an int and returned as its decimal text, so 42
				// becomes "42".
				nextValue = String.valueOf(rs.getInt(1));
			}
	
		} catch (Exception e) {
			logger.fatal("Error message : ",e);
			throw new TransferFileManagementDAOException(e.getMessage());			}finally{
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new TransferFileManagementDAOException(e.getMessage());
			}
		}		
		return nextValue;
	}	
	
}
