/*
 * Stores transfer files in M_TF_FILE, with the file's bytes in FILE_BLOB, and reads output field
 * definitions from M_TRANSFER_FILE_OUTPUT, using SQL with SYSDATE, dual and a sequence nextval
 * call. insertTFFile writes a row under a given FILE_ID, and updateJobIdToTFFile later sets JOB_ID
 * or SCHEDULER_ID on rows matched by that FILE_ID. getFileIDNExtValue supplies a fresh number from
 * the FT_FILE_ID sequence as a string. Every table name is prefixed with DB_SCHEMA, which the
 * constructor reads from the scheduler properties. Each method gets its own connection from the
 * inherited getConnection, and failures are rethrown as TransferFileManagementDAOException
 * carrying the original message.
 */
package com.syvaza.rms.dao.ejbcontainer.transferfile.db2;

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

/**
 * The TransferFileManagementDAOImpl.java
 */
public class TransferFileManagementDAOImpl extends WebConnection implements
		TransferFileManagementDAO {

	/** Utility field used by event and log definitions. */
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	
	/**
	 * Placed directly before each table name with nothing in between, so any separator between
	 * schema and table name must be part of the configured value.
	 */
	private String DB_SCHEMA = "";
	
	/**
	 * The TransferFileManagementDAOImpl constructor
	 */
	public TransferFileManagementDAOImpl() {
			
			// The scheduler properties must already hold an EAF_DATABASE map, or the next line
			// throws NullPointerException while the DAO is being built.
			HashMap paramDatabaseValue = (HashMap) EAFSchedulerReadProperties.EAFDatabaseServerProperty
					.get("EAF_DATABASE");
			DB_SCHEMA = (String) paramDatabaseValue.get("EAF_SCHEMA");
		
	}

	public boolean insertTFFile(String jobID, String fileID, String fileName, String path,String userName) throws TransferFileManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		boolean result = false;

		logger.debug("-----------------");
		logger.debug("insertTFFile()");

		logger.debug("path = " + path);
		logger.debug("fileName = " + fileName);

		// Directory and name are joined with a forward slash, e.g. path "/data/out" and fileName
		// "a.txt" give /data/out/a.txt.
		File fBlob = new File(path + "/" + fileName);

		if (fBlob == null) {
			logger.debug("file is null");
			return result;
		}

		// Existence is only logged; a missing file still reaches the try block, where opening the
		// FileInputStream throws and the error comes back as TransferFileManagementDAOException.
		if (fBlob.exists()) {
			logger.debug("file exists");
		} else {
			logger.debug("file is not exists");
			if (fBlob == null) {
				return result;
			}
		}

		try {
			conn = getConnection();

			// The database clock fills CREATE_DATE and UPDATE_DATE through SYSDATE, and userName
			// fills both CREATE_BY and UPDATE_BY as parameters 6 and 7.
			sqlBuffer.append("INSERT INTO " + DB_SCHEMA + "M_TF_FILE ");
			sqlBuffer.append(" (JOB_ID,FILE_ID,FILE_NAME,PATH,FILE_BLOB,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
			sqlBuffer
					.append(" VALUES(?,?,?,?,?,?,SYSDATE,?,SYSDATE)");

			logger.debug("SQL = " + sqlBuffer.toString());

			ps = conn.prepareStatement(sqlBuffer.toString());

			ps.setString(1, jobID);
			ps.setString(2,fileID);
			ps.setString(3, fileName);
			ps.setString(4, path);
			FileInputStream is = new FileInputStream(fBlob);
			// The blob length passed to the driver is the byte count that available() reports for
			// the freshly opened stream.
			ps.setBinaryStream(5, is, is.available());
			ps.setString(6, userName);
			ps.setString(7, userName);

			// The stream is closed only after executeUpdate because the driver reads the blob from
			// it during execution.
			ps.executeUpdate();
			is.close();

			result = true;

		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
			throw new TransferFileManagementDAOException(e.getMessage());
		} finally {
			try {
				// Runs on both success and failure so the connection and statement are released
				// either way; a failure while closing is also rethrown as
				// TransferFileManagementDAOException.
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.error(e);
				logger.fatal("Error message : ", e);
				throw new TransferFileManagementDAOException(e.getMessage());
			}
		}
		return result;
	}

	/**
	 * Builds the SET clause from whichever of jobID and schedulerID are non-empty, and returns
	 * true once the update has been executed.
	 */
	public  boolean updateJobIdToTFFile(String TFID, String jobID, String schedulerID) throws TransferFileManagementDAOException{
		boolean result = false;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		
		// Null arguments become empty strings so that every later check only has to compare
		// against "".
		if ( TFID == null ){
			TFID = "";
		}
		if ( jobID == null ){
			jobID = "";
		}
		if ( schedulerID == null ){
			schedulerID = "";
		}
		
		// Without a FILE_ID no row can be matched, so the method returns false before opening a
		// connection.
		if ("".equals(TFID)){
			return result;
		}
		
		try {
			conn = getConnection();
			
			sqlBuffer.append("UPDATE " + DB_SCHEMA + "M_TF_FILE ");
			sqlBuffer.append("SET  ");
			// With jobID "J1" and schedulerID "S1" the statement reads "SET  JOB_ID = ?
			// ,SCHEDULER_ID = ? WHERE FILE_ID = ? "; with only jobID it reads "SET  JOB_ID = ?
			// WHERE FILE_ID = ? ".
			if ( !"".equals(jobID) ){
				sqlBuffer.append("JOB_ID = ? ");
			}
			if ( !"".equals(jobID) && !"".equals(schedulerID) ){
				sqlBuffer.append(",");
			}
			if ( !"".equals(schedulerID) ){
				sqlBuffer.append("SCHEDULER_ID = ? ");
			}
			sqlBuffer.append("WHERE FILE_ID = ? ");
			
			logger.debug("SQL : " + sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			logger.debug("Param 1 : jobID = '" + jobID+"'");
			logger.debug("Param 2 : schedulerID = '" + schedulerID+"'");
			logger.debug("Param 3 : TFID = '" + TFID+"'");
			
			// Placeholders are numbered in the order they were appended, so the index counts only
			// the columns actually included: jobID alone puts TFID at 2, and both ids put TFID at
			// 3.
			int index = 1;
			if ( !"".equals(jobID) ){
				logger.debug("ps "+index+""+jobID);
				ps.setString(index, jobID);
				index++;
			}
			if ( !"".equals(schedulerID) ){
				logger.debug("ps "+index+""+schedulerID);
				ps.setString(index, schedulerID);
				index++;
			}
			logger.debug("ps "+index+""+TFID);
			ps.setString(index, TFID);
			
			int effect = 0;
			effect = ps.executeUpdate();
			logger.debug("effect row = "+effect);
			result = true;
			
		} catch (Exception e){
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
		
		return result;
	}
	/**
	 * @param TFId
	 * @return paramOutput
	 * @throws TransferFileManagementDAOException
	 */
	public Vector getParamOutput(String TFId) throws TransferFileManagementDAOException {
		// The Vector is created only after the query succeeds, so a TF_ID with no rows yields an
		// empty Vector, and any earlier failure throws instead of returning null.
		Vector paramOutput = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServiceJobM serviceJobM = null;

		try {
			sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "M_TRANSFER_FILE_OUTPUT ");
			sqlBuffer.append("WHERE TF_ID = ? ");

			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());

			ps.setString(1, TFId);

			rs = ps.executeQuery();
			paramOutput = new Vector();
			while (rs.next()) {
				BatchOutputParamM batchOutParam = new BatchOutputParamM();

				// Each row becomes one BatchOutputParamM with TF_ID as its batch id; the query has
				// no ORDER BY, so element order is whatever the database returns.
				batchOutParam.setBatchId(rs.getString("TF_ID"));
				batchOutParam.setFieldName(rs.getString("FIELD_NAME"));
				batchOutParam.setFieldDataType(rs.getString("FIELD_DATATYPE"));
				paramOutput.add(batchOutParam);

			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new TransferFileManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getParamOutput is Error", e);
				throw new TransferFileManagementDAOException(e.getMessage());
			}
		}
		return paramOutput;
		
	}
	/**
	 * Selects FT_FILE_ID.nextval from dual, reads it with getInt and returns it as a decimal
	 * string; if no row comes back, the result stays "".
	 */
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
			while ( rs.next() ){
				nextValue = String.valueOf(rs.getInt(1));
			}
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new TransferFileManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new TransferFileManagementDAOException(e.getMessage());
			}
		}
		return nextValue;
	}
	
}
