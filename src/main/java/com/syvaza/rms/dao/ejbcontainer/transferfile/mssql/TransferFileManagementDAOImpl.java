/*
 * Stores transfer files in M_TF_FILE, with the file's bytes in FILE_BLOB, updates JOB_ID and
 * SCHEDULER_ID on rows matched by FILE_ID, and reads output field definitions from
 * M_TRANSFER_FILE_OUTPUT. Insert timestamps come from GETDATE(). getFileIDNExtValue takes its next
 * number for the key name FT_FILE_ID from the UniqueKeyGenerator singleton rather than from a
 * database sequence. Table names are prefixed with DB_SCHEMA from the scheduler properties, and
 * failures in the methods are rethrown as TransferFileManagementDAOException carrying the original
 * message.
 */
package com.syvaza.rms.dao.ejbcontainer.transferfile.mssql;

import com.syvaza.rms.dao.UniqueKeyGenerator;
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

public class TransferFileManagementDAOImpl extends WebConnection implements
		TransferFileManagementDAO {

	/**
	 * A shared logger looked up by a fixed category name rather than by this class.
	 */
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	
	/**
	 * Concatenated directly before each table name, so any separator between schema and table name
	 * must be part of the configured value.
	 */
	private String DB_SCHEMA = "";
	
	
	/**
	 * Reads EAF_SCHEMA from the EAF_DATABASE map in the scheduler properties; that map must be
	 * loaded before construction, or this throws NullPointerException.
	 */
	public TransferFileManagementDAOImpl() {
		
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

		// Directory and name are joined with "/", e.g. "/data/out" and "a.txt" give
		// /data/out/a.txt.
		File fBlob = new File(path + "/" + fileName);

		if (fBlob == null) {
			logger.debug("file is null");
			return result;
		}

		// Only logged; a missing file still reaches the try block, where opening the
		// FileInputStream throws and the error surfaces as TransferFileManagementDAOException.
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

			// The server fills both date columns through GETDATE(), and userName is bound twice,
			// as CREATE_BY and UPDATE_BY.
			sqlBuffer.append("INSERT INTO " + DB_SCHEMA + "M_TF_FILE ");
			sqlBuffer.append(" (JOB_ID,FILE_ID,FILE_NAME,PATH,FILE_BLOB,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
			sqlBuffer
			.append(" VALUES(?,?,?,?,?,?,GETDATE(),?,GETDATE())");

			logger.debug("SQL = " + sqlBuffer.toString());

			ps = conn.prepareStatement(sqlBuffer.toString());

			ps.setString(1, jobID);
			ps.setString(2,fileID);
			ps.setString(3, fileName);
			ps.setString(4, path);
			FileInputStream is = new FileInputStream(fBlob);
			// The blob length is the byte count that available() reports for the newly opened
			// stream.
			ps.setBinaryStream(5, is, is.available());
			ps.setString(6, userName);
			ps.setString(7, userName);

			// The stream is closed only after execution because the driver reads the blob from it
			// during executeUpdate.
			ps.executeUpdate();
			is.close();

			result = true;

		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
			throw new TransferFileManagementDAOException(e.getMessage());
		} finally {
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

	/**
	 * Returns true once the update has been executed; the affected count is only logged.
	 */
	public  boolean updateJobIdToTFFile(String TFID, String jobID, String schedulerID) throws TransferFileManagementDAOException{
		boolean result = false;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;

		// Null arguments become "" so that the later checks only compare against the empty string.
		if ( TFID == null ){
			TFID = "";
		}
		if ( jobID == null ){
			jobID = "";
		}
		if ( schedulerID == null ){
			schedulerID = "";
		}

		// Without a FILE_ID nothing can be matched, so the method returns false without
		// connecting.
		if ("".equals(TFID)){
			return result;
		}

		try {
			conn = getConnection();

			sqlBuffer.append("UPDATE " + DB_SCHEMA + "M_TF_FILE ");
			sqlBuffer.append("SET  ");
			// For jobID "J1" and schedulerID "" the SQL becomes "SET  JOB_ID = ? WHERE FILE_ID = ?
			// "; the comma is added only when both ids are present.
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

			// Indexes follow the order in which placeholders were appended: with both ids, jobID
			// is 1, schedulerID is 2 and TFID is 3.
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
		// Created only after the query succeeds, so no matching rows give an empty Vector and
		// errors throw rather than returning null.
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

				// Each row becomes one BatchOutputParamM, with TF_ID stored as its batch id; no
				// ORDER BY is given, so the order is left to the database.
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
	 * Asks the UniqueKeyGenerator singleton for the next value under the key name FT_FILE_ID,
	 * using a connection from getConnection, and returns it as a string.
	 */
	public String getFileIDNExtValue() throws TransferFileManagementDAOException{
		String nextValue = "";		
		try {
			UniqueKeyGenerator keyGen = UniqueKeyGenerator.getInstance();
			nextValue = String.valueOf(keyGen.getNextValue(getConnection(), "FT_FILE_ID"));
			
		}catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new TransferFileManagementDAOException(e.getMessage());
		}
		return nextValue;
	}

}
