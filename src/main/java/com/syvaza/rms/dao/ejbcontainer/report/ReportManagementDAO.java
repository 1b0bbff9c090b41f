/*
 * Declares storage operations for scheduled report and mail jobs. These insert jobs and logs,
 * update or reset job status, load jobs and tracking data, and read lookup data such as cache
 * tables, e-mail structure, role mappings and system mappings. Jobs are passed as ServiceJobM, and
 * lists come back as raw Vectors whose element types the interface leaves open. Dates are
 * java.sql.Date.
 */
package com.syvaza.rms.dao.ejbcontainer.report;

import com.syvaza.rms.dao.exception.ReportManagementDAOException;
import com.syvaza.rms.model.GetRegistrationRequestM;
import com.syvaza.rms.model.MailServerContentModel;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.transactionJob.controller.model.ServicesRequestStatusJobModel;

import java.sql.Connection;
import java.sql.Date;
import java.util.Vector;

public interface ReportManagementDAO {
    public void resetAllJobStatus()
        throws ReportManagementDAOException;

    public String insertReportJob(ServiceJobM jobm)
        throws ReportManagementDAOException;

    public void insertMailJob(ServiceJobM jobm)
        throws ReportManagementDAOException;

    public void insertRegistrationLog(GetRegistrationRequestM getRegistrationLogM)
        throws ReportManagementDAOException;

    /**
     * The only method here that declares no ReportManagementDAOException, so callers need no try
     * block around it.
     */
    public void insertErrorLog(String requestId, String errorCheckId,
        String errorCode, String errorMessage, String errorDetail,
        ServiceJobM jobm);

    /**
     * This and insertReportJobLog are the only methods here that take a Connection from the
     * caller.
     */
    public void updateJobStatus(Connection conn, ServiceJobM jobm)
        throws ReportManagementDAOException;

    public void insertReportJobLog(Connection conn, ServiceJobM jobm)
        throws ReportManagementDAOException;


    /**
     * The three loadReportJobM overloads take a system id, then optionally a job date, then
     * optionally a status.
     */
    public Vector loadReportJobM(String systemId, Date jobDate, String status)
        throws ReportManagementDAOException;

    public Vector loadReportJobM(String systemId, Date jobDate)
        throws ReportManagementDAOException;

    public Vector loadReportJobM(String systemId)
        throws ReportManagementDAOException;

    public Date getMinSchedulerDate(String systemId, Date JobDate)
        throws ReportManagementDAOException;

    public Vector loadReportTracking(String searchBy, String searchName,
        int searchForm, String searchTo)
        throws ReportManagementDAOException;

    public Vector loadReportTrackingScheduler(String serviceRequestId,
        String serviceName, int searchForm, String searchTo,
        boolean isRegisNoExec)
        throws ReportManagementDAOException;

    public void updateJobStatus(ServiceJobM jobm)
        throws ReportManagementDAOException;

    public void deleteReportJob(String jobId)
        throws ReportManagementDAOException;

    /**
     * Unlike the void ServiceJobM variants, these two overloads identify the job by batch id and
     * return a boolean.
     */
    public boolean updateJobStatus(String batchJobId, String status)
        throws ReportManagementDAOException;

    public boolean updateJobStatus(String batchJobId, String status, String sourceSys)
        throws ReportManagementDAOException;

    public Object loadAllCacheDataM(String tableCode, String rmsCode)
        throws ReportManagementDAOException;

    public MailServerContentModel getStructureEmail(String rmsCode)
        throws ReportManagementDAOException;
    
    public ServicesRequestStatusJobModel loadJobListByRequest(Vector acceptedRequestIds)
    throws ReportManagementDAOException;

    public Vector getJobListEmail(String serviceName, int status)
        throws ReportManagementDAOException;

    public Vector getJobListBatch(String serviceName, int status)
        throws ReportManagementDAOException;

    public Vector getParamOutputBatch(String serviceName)
        throws ReportManagementDAOException;

    public Vector getErrorLogByJobID(Vector acceptedRequestIds)
        throws ReportManagementDAOException;

    public Vector getObjectRoleMapping(String objectId, Vector objOrgRoleIds)
        throws ReportManagementDAOException;

    public String getSystemMapping(String sysCode)
        throws ReportManagementDAOException;
}
