/*
 * Keeps the Oracle REPORT_JOB table in step with the JVM threads that run report jobs. It records
 * a job's thread number, lists jobs still RUNNING longer than a given number of minutes, sets a
 * batch of jobs to ERROR with a finish time, and stops a thread in the current group by its id.
 * The ThreadProcessModel rows returned by scanJobRunningProcess are the input updateJobThread
 * expects, and their THREAD_ID is the column updateJobThreadNumber fills. Every database method
 * takes a fresh connection from the inherited getConnection and releases it with closeConnection.
 * The schema prefix and calendar, set at construction, are the only state the methods share.
 */
package com.syvaza.rms.dao.ejbcontainer.thread.oracle;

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
	 * Concatenated straight before REPORT_JOB, so it needs its own trailing separator: "RMS."
	 * yields "RMS.REPORT_JOB".
	 */
	private String DB_SCHEMA = "";
	/**
	 * Calendar.getInstance with Locale.US returns a Gregorian calendar, which updateJobThread
	 * hands to setTimestamp so the finish time is converted with it and not with one taken from
	 * the default locale.
	 */
	Calendar calendarEN = Calendar.getInstance(Locale.US);

	public ThreadProcessDaoImpl() {
		// If EAF_DATABASE is missing, the map is null and the next line throws
		// NullPointerException, so construction fails.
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
				// The connection is closed here on failure and once more in finally, so
				// closeConnection is called twice; if this close throws, its message replaces the
				// original error.
				closeConnection(conn, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : " , ex);
				throw new ThreadDAOException(ex.getMessage());
			}
			throw new ThreadDAOException(e.getMessage());
		} finally {
			try {
				// A ThreadDAOException thrown from this finally block overrides any exception
				// already propagating from the method.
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
		 // Only the current thread's own group is searched, since enumerate gets false and skips
		 // subgroups. Each thread whose getId(), as a string, equals threadKillId is stopped: "7"
		 // matches the thread with id 7, and null matches nothing.
		 ThreadGroup  threadGroup = Thread.currentThread().getThreadGroup();
		 Vector threadList = null;
	     logger.debug("Class : ThreadProcessDaoImpl Method : scannerKillThreadProccessing");
	     int nRunningThread;
	     nRunningThread = threadGroup.activeCount();
	     logger.debug("Class : ThreadProcessDaoImpl Method : scannerKillThreadProccessing Value : NumThreads "+nRunningThread);
	     // activeCount is an estimate, and enumerate discards threads beyond the array's length,
	     // so the array is doubled: 8 counted threads give 16 slots, and the number enumerate
	     // returns, for example 9, limits the loop.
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
	 * Builds one ThreadProcessModel per REPORT_JOB row of jobType that is RUNNING and whose
	 * START_DATE is over overTime minutes old; when nothing qualifies, an empty Vector is
	 * returned.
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
			// Converting with TO_CHAR and back with TO_DATE at second precision makes both sides
			// DATE values, whose difference is in days; multiplying by 1440 and rounding to two
			// places turns it into minutes. A job started 2 h 30 min ago gives 0.1041666 × 1440 =
			// 150.00, picked when overTime is 120 but not when it is 150, because the comparison
			// is strictly greater.
			sqlBuffer.append("   AND round((TO_DATE(TO_CHAR(SYSDATE,'DD.MM.YYYY:HH24:MI:SS'),'DD.MM.YYYY:HH24:MI:SS') ");
			sqlBuffer.append("   - TO_DATE(TO_CHAR(RPJ.START_DATE,'DD.MM.YYYY:HH24:MI:SS'),'DD.MM.YYYY:HH24:MI:SS')) * (60 * 24),2) > ? ");
			logger.debug("SQL CLASS:ThreadProcessDaoImpl METHOD:scanJobRunningProcess : "+sqlBuffer.toString());			
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, jobType);
			ps.setInt(2, overTime);
			rs =  ps.executeQuery();
			while(rs.next()){
				threadProcessM = new ThreadProcessModel();
				// A NULL column comes back from getInt as 0, so a missing parent job or thread
				// number is stored as 0.
				threadProcessM.setReportJobId(rs.getInt("REPORT_JOB_ID"));
				threadProcessM.setParentJobId(rs.getInt("PARENT_JOB_ID"));
				threadProcessM.setThreadId(rs.getInt("THREAD_ID"));
				logger.debug("threadProcessList : "+threadProcessList );
				logger.debug("threadProcessList : "+threadProcessList );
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
			// With a null or empty list the method does nothing: no connection is opened and no
			// row changes.
			if(null != threadList && threadList.size() > 0){
				for(int aThread = 0 ; aThread < threadList.size();aThread++){
					threadProcessM = (ThreadProcessModel) threadList.get(aThread);
					// Builds a comma-separated id list, the first id without a leading comma: 5, 8
					// and 13 give "5,8,13". A single UPDATE then marks all those jobs ERROR,
					// regardless of their present status.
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
				// The finish time is the value RMSUtil.getCurrentDateSQL returns, bound through
				// the Gregorian calendarEN.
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
