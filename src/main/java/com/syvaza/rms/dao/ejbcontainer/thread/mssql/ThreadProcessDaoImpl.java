/*
 * Keeps the SQL Server REPORT_JOB table in step with the worker threads that run its jobs. It
 * stores a job's thread number, finds jobs still RUNNING past a limit in minutes, marks a batch of
 * jobs as ERROR, and stops a live JVM thread by its id. scanJobRunningProcess returns
 * ThreadProcessModel rows in the same shape that updateJobThread takes back, and the THREAD_ID
 * they carry is the value updateJobThreadNumber writes. Each database method opens its own
 * connection through the inherited getConnection and passes it to closeConnection. The only shared
 * state is the schema prefix and the calendar set up when the object is built.
 */
package com.syvaza.rms.dao.ejbcontainer.thread.mssql;

import com.syvaza.rms.dao.ejbcontainer.service.WebConnection;
import com.syvaza.rms.dao.ejbcontainer.thread.ThreadProcessDao;
import com.syvaza.rms.dao.exception.ThreadDAOException;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ThreadProcessModel;
import com.syvaza.rms.utility.RMSUtil;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ThreadProcessDaoImpl extends WebConnection implements ThreadProcessDao{

	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	/**
	 * Prefix placed directly in front of the table name, so it must carry its own separator: a
	 * value of "RMS." produces "RMS.REPORT_JOB".
	 */
	private String DB_SCHEMA = "";
	/**
	 * Calendar.getInstance with Locale.US yields a Gregorian calendar, which updateJobThread
	 * passes to setTimestamp so the finish time is converted with it rather than with a calendar
	 * chosen from the default locale.
	 */
	Calendar calendarEN = Calendar.getInstance(Locale.US);

	public ThreadProcessDaoImpl() {
		// The EAF_DATABASE map must be present; if the lookup returns null, the next line throws
		// NullPointerException and the object is never built.
		HashMap paramDatabaseValue = (HashMap) EAFSchedulerReadProperties.EAFDatabaseServerProperty.get("EAF_DATABASE");
		DB_SCHEMA = (String) paramDatabaseValue.get("EAF_SCHEMA");
	}
	
	@Override
	public void updateJobThreadNumber(int jobProcessId , int threadNumber) throws ThreadDAOException{
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServiceJobM serviceJobM = null;
		Connection conn = null;
		try {
			conn = getConnection();
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET THREAD_ID = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID =? ");
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setInt(1 , threadNumber);
			ps.setInt(2 , jobProcessId);
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			logger.fatal("Error message : " , e);
			try {
				// On failure the connection is closed here and again in finally, so
				// closeConnection runs twice for one call; if this close fails, its message is the
				// one thrown instead of the original error.
				closeConnection(conn, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : " , ex);
				throw new ThreadDAOException(ex.getMessage());
			}
			throw new ThreadDAOException(e.getMessage());
		} finally {
			try {
				// An exception thrown from this finally block replaces any ThreadDAOException
				// already leaving the method.
				closeConnection(conn, ps);
			}catch (Exception e) {
				logger.fatal("Error message : " , e);
				throw new ThreadDAOException(e.getMessage());
			}
		}
	}

	/**
	 * <p><b>scannerKillThreadProccessing</b>:
	 * <p> JOB ที่ค้าง สถาณะของ JOB ยังทำงานอยู่
	 */
	@Override
	public Vector scannerKillThreadProccessing(String threadKillId)throws ThreadDAOException {
		 // Searches only the current thread's own group, not its subgroups, because enumerate is
		 // called with false. It stops each thread whose getId(), turned into a string, equals
		 // threadKillId: "42" matches the thread with id 42, and a null id matches none.
		 ThreadGroup  threadGroup = Thread.currentThread().getThreadGroup();
		 Vector threadList = null;
	     logger.debug("Class : ThreadProcessDaoImpl Method : scannerKillThreadProccessing");
	     int nRunningThread;
	     nRunningThread = threadGroup.activeCount();
	     logger.debug("Class : ThreadProcessDaoImpl Method : scannerKillThreadProccessing Value : NumThreads "+nRunningThread);
	     // activeCount is only an estimate, and enumerate silently drops threads that do not fit,
	     // so the array is twice as large: 10 counted threads give 20 slots, and the count
	     // enumerate returns, say 11, bounds the loop.
	     Thread threadsList[] = new Thread[nRunningThread * 2];
	     nRunningThread = threadGroup.enumerate(threadsList, false);
	     logger.debug("Class : ThreadProcessDaoImpl Method : scannerKillThreadProccessing Value : NumThreads "+nRunningThread);
	     threadList = new Vector();
	     for (int i=0; i<nRunningThread; i++) {
	    	 Thread t = threadsList[i];
			if(String.valueOf(t.getId()).equals(threadKillId)){
				logger.debug("Class : ThreadProcessDaoImpl Method : scannerKillThreadProccessing Value Thread Name : "+t.getId());
				t.stop();
			}
		}
	     logger.debug("Class : ThreadProcessDaoImpl Method : scannerThreadProccessing End Loop");
		return threadList;
	}
	
	/**
	 * Returns one ThreadProcessModel for each REPORT_JOB row of jobType whose STATUS_CODE is
	 * RUNNING and whose START_DATE is more than overTime minutes old; with no match the Vector
	 * comes back empty.
	 */
	@Override
	public Vector scanJobRunningProcess(String jobType , int overTime)  throws ThreadDAOException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		ThreadProcessModel threadProcessM = null;
		Vector threadProcessList = new Vector();
		try {
			conn = getConnection();
			sqlBuffer.append("SELECT RPJ.REPORT_JOB_ID ");
			sqlBuffer.append("      ,RPJ.PARENT_JOB_ID   ");
			sqlBuffer.append("      ,RPJ.THREAD_ID ");
			sqlBuffer.append("  FROM "+DB_SCHEMA+"REPORT_JOB RPJ   ");
			sqlBuffer.append(" WHERE RPJ.JOB_TYPE = ? ");
			sqlBuffer.append("   AND STATUS_CODE = 'RUNNING' ");
			sqlBuffer.append("   AND ");
			// Subtracting two DATETIME values and casting the result to FLOAT gives days;
			// multiplying by 1440 and rounding to two places gives minutes. A job started 90
			// minutes ago gives 0.0625 × 1440 = 90.00, which is selected when overTime is 60 but
			// not when it is 90, because the test is strictly greater.
			sqlBuffer.append("   ROUND(CAST(CONVERT(DATETIME , GETDATE() , 101) "); 
			sqlBuffer.append("    - CONVERT(DATETIME , RPJ.START_DATE , 101) AS FLOAT ) * (60 * 24) , 2)  > ?  ");
			logger.debug("SQL CLASS:ThreadProcessDaoImpl METHOD:scanJobRunningProcess : "+sqlBuffer.toString());			
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, jobType);
			ps.setInt(2, overTime);
			rs =  ps.executeQuery();
			while(rs.next()){
				threadProcessM = new ThreadProcessModel();
				// getInt returns 0 for SQL NULL, so a job with no parent or no stored thread
				// number shows 0 in the model.
				threadProcessM.setReportJobId(rs.getInt("REPORT_JOB_ID"));
				threadProcessM.setParentJobId(rs.getInt("PARENT_JOB_ID"));
				threadProcessM.setThreadId(rs.getInt("THREAD_ID"));
				threadProcessList.add(threadProcessM);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.fatal("Error message : " , e);
			try {
				closeConnection(conn, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : " , ex);
				throw new ThreadDAOException(ex.getMessage());
			}
			throw new ThreadDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			}catch (Exception e) {
				logger.fatal("Error message : " , e);
				throw new ThreadDAOException(e.getMessage());
			}
		}
		return threadProcessList;
	}
	
	/**
	 * <p> Update สถาณะ JOB เป็น  ERROR
	 */
	@Override
	public void updateJobThread(Vector threadList) throws ThreadDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ThreadProcessModel threadProcessM = null;
		String processJobId = null;
		Connection conn = null;
		try {
			// A null or empty list returns at once, without opening a connection or touching the
			// table.
			if(null != threadList && threadList.size() > 0){
				for(int aThread = 0 ; aThread < threadList.size();aThread++){
					threadProcessM = (ThreadProcessModel) threadList.get(aThread);
					// Joins the report job ids with commas, the first without a leading comma: ids
					// 5, 8 and 13 become "5,8,13". One UPDATE then sets every listed job to ERROR,
					// whatever its current status.
					if(aThread == 0){
						processJobId = ""+threadProcessM.getReportJobId();
					}else{
						processJobId = processJobId +","+ threadProcessM.getReportJobId();
					}
				}
				conn = getConnection();
				sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
				sqlBuffer.append("   SET STATUS_CODE = 'ERROR' ");
				sqlBuffer.append("      ,FINISH_DATE = ? ");
				// the numeric job ids form the IN list
				sqlBuffer.append("WHERE REPORT_JOB_ID in ("+processJobId+") ");
				ps = conn.prepareStatement(sqlBuffer.toString());
				// FINISH_DATE takes the time RMSUtil.getCurrentDateSQL returns, bound through
				// calendarEN.
				ps.setTimestamp(1, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()) , calendarEN);
				ps.executeUpdate();
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.fatal("Error message : " , e);
			try {
				closeConnection(conn, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : " , ex);
				throw new ThreadDAOException(ex.getMessage());
			}
			throw new ThreadDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			}catch (Exception e) {
				logger.fatal("Error message : " , e);
				throw new ThreadDAOException(e.getMessage());
			}
		}
		
	}
	
}
