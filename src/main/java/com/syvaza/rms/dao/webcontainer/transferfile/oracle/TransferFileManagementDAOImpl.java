/*
 * Stores transferred files in the M_TF_FILE table over JDBC connections from WebConnection, with
 * Oracle's SYSDATE filling the timestamps and the FT_FILE_ID sequence supplying new ids. The
 * constructor reads a schema prefix from the scheduler database properties, and every statement
 * places that prefix directly before the table name. getFileIDNExtValue draws the next sequence
 * value, insertTFFile writes a row whose FILE_BLOB holds the bytes of a file on disk, and
 * updateJobIdToTFFile later sets JOB_ID or SCHEDULER_ID on the row whose FILE_ID matches. Failures
 * are rethrown as TransferFileManagementDAOException carrying only the original message.
 */
package com.syvaza.rms.dao.webcontainer.transferfile.oracle;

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
	
	   /**
	    * Concatenated straight before M_TF_FILE with no separator, so a configured value such as
	    * "APP." yields "APP.M_TF_FILE".
	    */
	   private String DB_SCHEMA = "";
	    
	    public TransferFileManagementDAOImpl(){
	    	
			
		    // The EAF_DATABASE property entry is cast to a map and its EAF_SCHEMA value becomes
		    // the prefix, read once per instance.
		    @SuppressWarnings("unchecked")
			
			HashMap paramDatabaseValue = (HashMap)EAFSchedulerReadProperties.EAFDatabaseServerProperty.get("EAF_DATABASE");
		          
	    	DB_SCHEMA     = (String)paramDatabaseValue.get("EAF_SCHEMA");


	    }
	
  private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
		
  Calendar calendarEN = Calendar.getInstance(Locale.US);
	
	
	public java.lang.String getFileIDNExtValue() throws TransferFileManagementDAOException {
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer sqlBuffer = new StringBuffer();
        String nextValue = "";
        
        try {
        	
			// Selecting nextval from dual returns a single row; each call consumes a sequence
			// value whether or not the caller ends up using it.
			sqlBuffer.append("SELECT FT_FILE_ID.nextval FROM dual ");
	
            conn = getConnection();
            ps = conn.prepareStatement(sqlBuffer.toString());
         
            rs = ps.executeQuery();

            // The loop keeps the last row read, so an empty result leaves nextValue as ""; an int
            // such as 1005 is returned as "1005".
            while (rs.next()) {
                nextValue = String.valueOf(rs.getInt(1));
            }
            
            
        } catch (Exception e) {
        	logger.fatal("Error message : ",e);
            throw new TransferFileManagementDAOException(e.getMessage());
        } finally {
        	
            try {
     			// Result set, statement and connection are released even when the query fails; an
     			// exception thrown here replaces any from the try block.
     			closeConnection(conn, rs, ps);
            } catch (Exception e) {
            	logger.fatal("Error message : ",e);
                throw new TransferFileManagementDAOException(e.getMessage());
            }
        }

        return nextValue;
    }
	
	
	
	
	

	public boolean insertTFFile(String jobID, String fileID, String fileName,
			String path, String userName) throws TransferFileManagementDAOException {
		
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		boolean result = false;
		logger.debug("-----------------");
		logger.debug("insertTFFile()");
		logger.debug("path = "+path);
		logger.debug("fileName = "+fileName);
		// Directory and name are joined with "/", so "/data/out" and "a.csv" give
		// "/data/out/a.csv"; existence is only logged below, and a missing file fails when
		// FileInputStream opens it.
		File fBlob = new File(path + "/" + fileName);
		if(fBlob == null){
			logger.debug("file is null");
			return result;
		}else{
			if(fBlob.exists()){
				logger.debug("file exists");	
			}else{
				logger.debug("file is not exists");
				if(fBlob==null){
					return result;
				}
			}	
		}
			
		try {
			
		    conn = getConnection();
		    
		    sqlBuffer.append("INSERT INTO "+DB_SCHEMA+"M_TF_FILE ");
		    sqlBuffer.append(" (JOB_ID,FILE_ID,FILE_NAME,PATH,FILE_BLOB,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
		    sqlBuffer.append(" VALUES(?,?,?,?,?,?,SYSDATE,?,SYSDATE)");
		    
		    logger.debug("SQL = "+sqlBuffer.toString());
		    ps = conn.prepareStatement(sqlBuffer.toString());
		    ps.setString(1, jobID);
		    ps.setString(2, fileID);
		    ps.setString(3, fileName);
		    ps.setString(4, path);
		   
		    FileInputStream is = new FileInputStream(fBlob);
		    // The length comes from available(), which for a local file is its byte count; the
		    // stream must stay open until executeUpdate has read it, so it is closed afterwards.
		    ps.setBinaryStream(5,is,is.available());
		    // The same user goes into CREATE_BY and UPDATE_BY, while both dates come from SYSDATE
		    // on the database side.
		    ps.setString(6, userName);
		    ps.setString(7, userName);
		    
		    ps.executeUpdate();
		    is.close();
		    // Reached only after the insert has executed; any earlier failure leaves through the
		    // catch instead.
		    result = true;
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
		    throw new TransferFileManagementDAOException(e.getMessage());
		} finally {
		    try {
		        // Runs on success and failure alike; an exception thrown here replaces whatever
		        // the try block threw.
		        closeConnection(conn, ps);
		    } catch (Exception e) {
		    	logger.error(e);
		    	logger.fatal("Error message : ",e);
				throw new TransferFileManagementDAOException(e.getMessage());
		    } 
		}
		
		return result;
}
	
	
	/**
	 * Sets JOB_ID and/or SCHEDULER_ID of the M_TF_FILE row with the given FILE_ID.
	 * Empty values are left out of the update; an empty TFID updates nothing.
	 * @param TFID file id of the row to update
	 * @param jobID new job id
	 * @param schedulerID new scheduler id
	 * @return true once the update has been executed
	 * @throws TransferFileManagementDAOException
	 */
	public boolean updateJobIdToTFFile(String TFID, String jobID,String schedulerID)
		throws TransferFileManagementDAOException {
		
		boolean result = false;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

		Connection conn = null;
		
		// Nulls become "" so that one empty check per value decides both the early exit and which
		// columns appear in SET.
		if(TFID==null)
			TFID = "";
		if(jobID==null)
			jobID = "";
		if(schedulerID==null)
			schedulerID= "";
		
		
		// Without a file id there is no row to target, so false is returned before any connection
		// is opened.
		if("".equals(TFID)){
			return result;
		}
		try {
			
			conn = getConnection();
			
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"M_TF_FILE ");
			sqlBuffer.append("SET  ");
			// With jobID "" and schedulerID "S1" the statement is "UPDATE <schema>M_TF_FILE SET
			// SCHEDULER_ID = ? WHERE FILE_ID = ? ".
			if(!"".equals(jobID)){
				sqlBuffer.append("JOB_ID = ? ");				
			}
			if(!"".equals(jobID)&&!"".equals(schedulerID)){
				sqlBuffer.append(",");
			}
			// If both values are empty the SET list stays empty, the database rejects the
			// statement, and the caller gets TransferFileManagementDAOException.
			if(!"".equals(schedulerID)){
				sqlBuffer.append("SCHEDULER_ID = ? ");								
			}
			sqlBuffer.append("WHERE FILE_ID = ? ");
			logger.debug("SQL : "+sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			logger.debug("Param 1 : jobID = '"+jobID+"'");
			logger.debug("Param 2 : schedulerID = '"+schedulerID+"'");
			logger.debug("Param 3 : TFID = '"+TFID+"'");
			
			// Placeholders are numbered in the order their columns were appended: with both values
			// set TFID binds at 3, with only one at 2.
			int index = 1;
			
			if(!"".equals(jobID)){
				logger.debug("ps "+index+""+jobID);
				ps.setString(index,jobID );      	
				index=index+1;
			}
			if(!"".equals(schedulerID)){
				logger.debug("ps "+index+""+schedulerID);
				ps.setString(index,schedulerID );      	
				index=index+1;
			}		
	
			logger.debug("ps "+index+""+TFID);
			ps.setString(index,TFID );      	
			 
			int effect = 0;	
			effect = ps.executeUpdate();
			logger.debug("effect row = "+effect);
			// True means the statement ran, even when the logged row count is 0 because no row had
			// that FILE_ID.
			result = true;
	         
			
		} catch (Exception e) {
			
			e.printStackTrace();
			try {
				closeConnection(conn, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ",ex);
				throw new TransferFileManagementDAOException(ex.getMessage());
			}
			throw new TransferFileManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
				
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new TransferFileManagementDAOException(e.getMessage());
			} 
		}
		
		return result;	
	} 
	
	

}
