/*
 * Database side of report job thread supervision, working on the REPORT_JOB table through
 * connections from WebConnection. scanJobRunningProcess returns the RUNNING jobs of one job type
 * that started longer ago than a timeout, as ThreadProcessModel items. That same vector type is
 * what updateJobThread takes to set those jobs to ERROR with a finish time. updateJobThreadNumber
 * fills the THREAD_ID column that the scan reads back. scannerKillThreadProccessing does not touch
 * the database and acts on live threads in the caller's thread group.
 */
package com.syvaza.rms.dao.ejbcontainer.thread.db2;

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

public class ThreadProcessDaoImpl extends WebConnection implements ThreadProcessDao {
    private final static transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
    /**
     * Schema prefix pasted directly in front of table names, so it must already end with its
     * separator; an empty value leaves table names unqualified.
     */
    private String DB_SCHEMA = "";
    /**
     * Passed to setTimestamp so the driver reads the finish time through a Gregorian calendar in
     * the default time zone.
     */
    Calendar calendarEN = Calendar.getInstance(Locale.US);

    public ThreadProcessDaoImpl() {
        // If the lookup yields null, the next line throws a NullPointerException and the DAO
        // cannot be constructed.
        HashMap paramDatabaseValue = (HashMap)  EAFSchedulerReadProperties.EAFDatabaseServerProperty.get(
                "EAF_DATABASE");

        DB_SCHEMA = (String) paramDatabaseValue.get("EAF_SCHEMA");

    }

    /**
     * @param jobProcessId
     * @param applicationId
     * @throws ThreadDAOException
     */
    public void updateJobThreadNumber(int jobProcessId,
            int applicationId) throws ThreadDAOException {
        PreparedStatement ps = null;
        StringBuffer sqlBuffer = new StringBuffer();
        ServiceJobM serviceJobM = null;
        Connection conn = null;

        try {
            conn = getConnection();
            // Writes applicationId into THREAD_ID of the row whose REPORT_JOB_ID is jobProcessId;
            // the bind order follows the placeholders, thread id first. An id that matches no row
            // updates nothing and raises no error.
            sqlBuffer.append("UPDATE " + DB_SCHEMA + "REPORT_JOB ");
            sqlBuffer.append("SET THREAD_ID = ? ");
            sqlBuffer.append("WHERE REPORT_JOB_ID =? ");

            ps = conn.prepareStatement(sqlBuffer.toString());
            ps.setInt(1, applicationId);
            ps.setInt(2, jobProcessId);
            ps.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
            logger.fatal("Error message : ", e);
            try {

            // On failure the original exception is logged and only its message is passed on in the
            // ThreadDAOException.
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

    /**
     * @param serviceName
     * @param timeOut
     * @throws ThreadDAOException
     * @return Vector
     */
    public Vector scanJobRunningProcess(String serviceName, int timeOut) throws ThreadDAOException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer sqlBuffer = new StringBuffer();
        Connection conn = null;
        ThreadProcessModel threadProcessM = null;
        Vector threadProcessList = new Vector();
        // Converts the timeout into the number form that the query compares against.
        int timeMins = RMSUtil.calculationMinsToNumberDB2(timeOut);
        logger.debug(
                "SQL CLASS:ThreadProcessDaoImpl METHOD:scanJobRunningProcess : timeMins : " +
                timeMins);
        try {
            conn = getConnection();
            sqlBuffer.append("SELECT RPJ.REPORT_JOB_ID ");
            sqlBuffer.append("      ,RPJ.PARENT_JOB_ID   ");
            sqlBuffer.append("      ,RPJ.THREAD_ID ");
            sqlBuffer.append("  FROM " + DB_SCHEMA + "REPORT_JOB RPJ   ");
            sqlBuffer.append(" WHERE RPJ.JOB_TYPE = ? ");
            // Only jobs still marked RUNNING qualify; jobs already set to ERROR by updateJobThread
            // drop out of later scans.
            sqlBuffer.append("   AND STATUS_CODE = 'RUNNING' ");
            // In DB2, subtracting two timestamps gives a duration whose digits read
            // yyyymmddhhmmss, and INT drops the fraction. A job started 1 hour 5 minutes ago gives
            // 10500, not 65, so the bound value has to use that encoding.
            sqlBuffer.append(
                    "   AND INT(CURRENT TIMESTAMP - RPJ.START_DATE) > ? ");

            logger.debug(
                    "SQL CLASS:ThreadProcessDaoImpl METHOD:scanJobRunningProcess : " +
                    sqlBuffer.toString());
            ps = conn.prepareStatement(sqlBuffer.toString());

            ps.setString(1, serviceName);
            ps.setInt(2, timeMins);

            rs = ps.executeQuery();

            while (rs.next()) {
                threadProcessM = new ThreadProcessModel();
                threadProcessM.setReportJobId(rs.getInt("REPORT_JOB_ID"));
                threadProcessM.setParentJobId(rs.getInt("PARENT_JOB_ID"));
                threadProcessM.setThreadId(rs.getInt("THREAD_ID"));
                threadProcessList.add(threadProcessM);
            }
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
        // Empty when no job has passed the timeout.
        return threadProcessList;
    }

    public Vector scannerKillThreadProccessing(String threadKillId) throws ThreadDAOException {
        Thread  thread;
        // Only threads in the caller's own group are examined; enumerate is called with false, so
        // subgroups are left out.
        ThreadGroup threadGroup    = Thread.currentThread().getThreadGroup();
        int     numThreads = threadGroup.activeCount();
        Vector threadList =null;

        logger.debug(
                "Class : ThreadProcessDaoImpl Method : scannerKillThreadProccessing");

        logger.debug(
                "Class : ThreadProcessDaoImpl Method : scannerKillThreadProccessing Value : NumThreads " +
                numThreads);
        // activeCount is an estimate, and enumerate silently drops threads that do not fit.
        // Doubling the array gives room for threads started in between, and the loop uses the
        // count enumerate returns.
        Thread[] threads = new Thread[numThreads *2];
        numThreads = threadGroup.enumerate(threads,false);
        logger.debug(
                "Class : ThreadProcessDaoImpl Method : scannerKillThreadProccessing Value : NumThreads " +
                numThreads);
        threadList = new Vector();

        for (int i = 0; i < numThreads; i++) {
            thread = threads[i];
            // The id is matched as text against Thread.getId, so "42" matches thread 42. Every
            // thread with a matching id is stopped, and an unknown id stops nothing.
            if(String.valueOf(thread.getId()).equals(threadKillId)) {
                logger.debug(
                        "Class : ThreadProcessDaoImpl Method : scannerKillThreadProccessing Value Thread Name : " +
                        thread.getId());
                thread.stop();
            }
        }
        logger.debug(
                "Class : ThreadProcessDaoImpl Method : scannerThreadProccessing End Loop");

        // Always an empty vector; the outcome of the stop is not reported.
        return threadList;
    }


    public void updateJobThread(Vector threadList) throws ThreadDAOException{
        PreparedStatement ps = null;
        StringBuffer sqlBuffer = new StringBuffer();
        ThreadProcessModel threadProcessM;
        String processJobId = null;
        Connection conn = null;
        try{

            // A null or empty list opens no connection and runs no statement.
            if(null != threadList &&
                    threadList.size() > 0){
                // Joins the job ids with commas, so ids 12, 15 and 20 become "12,15,20" and the
                // clause reads IN (12,15,20).
                for(int aThread = 0; aThread<threadList.size(); aThread++){
                    threadProcessM = (ThreadProcessModel) threadList.get(aThread);
                    if(aThread ==0){
                        processJobId = threadProcessM.getReportJobId() + "";
                    }
                    else{
                        processJobId = processJobId + "," + threadProcessM.getReportJobId();
                    }
                }

                conn = getConnection();
                sqlBuffer.append("UPDATE " + DB_SCHEMA + "REPORT_JOB ");
                sqlBuffer.append("   SET STATUS_CODE = 'ERROR' ");
                sqlBuffer.append("      ,FINISH_DATE = ? ");
                // the list holds numeric job ids only
                sqlBuffer.append("WHERE REPORT_JOB_ID in (" + processJobId + ") ");

                ps = conn.prepareStatement(sqlBuffer.toString());

                // The finish date is the current time from RMSUtil, set on every job in the list
                // in a single statement.
                ps.setTimestamp(1,  new java.sql.Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);

                ps.executeUpdate();
            }
        }
        catch (Exception e) {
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
