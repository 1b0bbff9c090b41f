/*
 * Runs one service job: it parses the job's pipe-separated key:value parameters, marks the job
 * RUNNING in the database, waits one minute, gives back a concurrency slot through
 * RMSUtil.returnConcurrence and then marks the job FINISHED. The six-argument
 * initialParameterValue must be called before excuteJob, because excuteJob reads the job, info,
 * system and server models it stores. A failure in the first phase records an ERR002 error and
 * skips the FINISHED update. A failure in that update records ERR005. Each database step opens its
 * own WebConnection and closes it in a finally block.
 */
package com.syvaza.rms.bean.process;

import com.syvaza.rms.dao.ejbcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.service.WebConnection;
import com.syvaza.rms.dao.exception.ProcessReportManagerException;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.ReportServerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;
import com.syvaza.rms.model.SystemM;
import com.syvaza.rms.services.ServicesChannelInterface;
import com.syvaza.rms.utility.RMSUtil;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ProcessReportManager implements ServicesChannelInterface {
    private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
    private ServiceJobM serviceJobM;
    private ServicesInfoM reportInfoM;
    private ReportServerM reportServerM;
    private FileServerM fileServerM;
    private SystemM systemM;
    private String brokerId = null;

    /**
     * Casts each non-null argument to its model type; a null argument leaves the earlier value in
     * place, so a later call can replace only some fields, while brokerId is overwritten even with
     * null.
     */
    public void initialParameterValue(Object reportJob, Object reportInfo, Object reportServer, Object fileServer, Object system, String brokerId) {
        if (null != reportJob) serviceJobM = (ServiceJobM) reportJob;
        if (null != reportInfo) reportInfoM = (ServicesInfoM) reportInfo;
        if (null != reportServer) reportServerM = (ReportServerM) reportServer;
        if (null != fileServer) fileServerM = (FileServerM) fileServer;
        if (null != system) systemM = (SystemM) system;

        this.brokerId = brokerId;
    }

    /**
     * Stores nothing, so a caller using only this overload leaves the fields null for excuteJob.
     */
    public void initialParameterValue(Object obj, String brokerId) {
    }

    public void excuteJob(String brokerId) {
        String reportOutputFile = "";
        Map params = new HashMap();
        boolean isError = false;
        ReportManagementDAO reportDao = WEBDAOFactory.getReportManagementDAO();
        WebConnection webConn = new WebConnection();
        Connection conn = null;

        try {

            if (serviceJobM.getServiceParameter() != null) {
                // Splits on the first colon of each token, so "a:1|b:x:y|junk" gives a→"1" and
                // b→"x:y", and drops "junk" because it has no colon; StringTokenizer also skips
                // empty tokens such as those from "||".
                StringTokenizer stk = new StringTokenizer(serviceJobM.getServiceParameter(), "|");
                while (stk.hasMoreTokens()) {
                    String key_value = stk.nextToken();
                    int index = key_value.indexOf(":");
                    if (index >= 0) {
                        String key = key_value.substring(0, index);
                        String value = key_value.substring(index + 1);
                        params.put(key, value);
                    }
                }
            }
            // Any status ending in RUNNING skips the database update, but the wait, slot release
            // and FINISHED update below still run.
            if (!serviceJobM.getStatusCode().endsWith("RUNNING")) {
                try {

                    conn = webConn.getConnection();
                    serviceJobM.setStatusCode("RUNNING");
                    serviceJobM.setStartDate(RMSUtil.getCurrentDateSQL());
                    reportDao.updateJobStatus(conn, serviceJobM);

                } catch (Exception e) {
                    // If getConnection itself fails, conn is still null here and is not rolled back.
                    if (conn != null) conn.rollback();
                    logger.fatal("Error message : ", e);
                    throw new Exception(e.getMessage());
                } finally {
                    try {
                        webConn.closeConnection(conn);
                    } catch (Exception e) {
                        logger.fatal("Error message : ", e);
                    }
                }
            }

            // Runs only after the RUNNING update has succeeded or been skipped, because an
            // exception above jumps straight to the outer catch.
            Thread.sleep(60000);
            RMSUtil.returnConcurrence(reportInfoM, systemM, reportServerM);
        } catch (Exception e) {
            try {
                // The slot release is tried on the failure path too, so an error before the
                // release above still gives the slot back; its own failure is only logged.
                RMSUtil.returnConcurrence(reportInfoM, systemM, reportServerM);
            } catch (Exception e1) {
                logger.error("Error at rpid=" + serviceJobM.getServiceID() + ", userId=" + serviceJobM.getUsername());
                e1.printStackTrace();
            }

            logger.error("Error at rpid=" + serviceJobM.getServiceID() + ", userId=" + serviceJobM.getUsername());
            reportDao.insertErrorLog(e.getMessage(), "ERR002", serviceJobM.getUsername(), reportInfoM.getSystemID(), serviceJobM.getServiceID(), serviceJobM);
            // Keeps the second block from overwriting the job status after a first-phase error.
            isError = true;
        }

        if (isError == false) {

            try {

                try {
                    conn = webConn.getConnection();
                    serviceJobM.setStatusCode("FINISHED");
                    serviceJobM.setFinishDate(RMSUtil.getCurrentDateSQL());
                    reportDao.updateJobStatus(conn, serviceJobM);
                    logger.debug("Report Complete");
                } catch (Exception e) {
                    if (conn != null) conn.rollback();
                    logger.fatal("Error message : ", e);
                    throw new Exception(e.getMessage());
                } finally {
                    try {
                        webConn.closeConnection(conn);
                    } catch (Exception e) {
                        logger.fatal("Error message : ", e);
                    }
                }
            } catch (Exception e) {
                logger.error("Error at rpid=" + serviceJobM.getServiceID() + ", userId=" + serviceJobM.getUsername());
                reportDao.insertErrorLog(e.getMessage(), "ERR005", serviceJobM.getUsername(), reportInfoM.getSystemID(),
                        serviceJobM.getServiceID(), serviceJobM);
            }
        }

    }

    public void run() {

    }

    @Override
    public void maintananceJob() throws ProcessReportManagerException {
    }

}
