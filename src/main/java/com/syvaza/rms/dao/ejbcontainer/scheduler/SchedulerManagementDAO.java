/*
 * Declares the data access operations the scheduler uses for report jobs: loading jobs by branch,
 * date, status, sequence or parent job, inserting and logging jobs, updating job status, and
 * reading calendar data such as the application date, working day, holidays and working time.
 * Every method except insertErrorLog reports failure through SchedulerManagementDAOException.
 */
package com.syvaza.rms.dao.ejbcontainer.scheduler;

import com.syvaza.ibs.model.user.UserM;
import com.syvaza.rms.dao.exception.SchedulerManagementDAOException;
import com.syvaza.rms.model.SchedulerProcessSchedM;
import com.syvaza.rms.model.SchedulerWorkingTimeM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.transactionJob.controller.model.ServicesRequestStatusJobModel;

import java.sql.Date;
import java.util.HashMap;
import java.util.Vector;

public interface SchedulerManagementDAO {

    /**
     * The two loadReportJobM overloads differ only in whether the report date arrives as a
     * java.sql.Date or as a string.
     */
    public Vector loadReportJobM(String branchCode, Date reportDate, String jobStatus) throws SchedulerManagementDAOException ;
    public Vector loadReportJobM(String branchCode, String reportDate, String jobStatus) throws SchedulerManagementDAOException;
    public Vector loadReportJobByJobID(String executeSequence) throws SchedulerManagementDAOException;
    public Vector loadReportJobByParentJobID(String parentJobId) throws SchedulerManagementDAOException;
    /**
     * Declares no checked exception, so an implementation has to deal with its own failures while
     * recording an error.
     */
    public void insertErrorLog(String module, String errorCode, String errorMessage, String processTitle, String processId, ServiceJobM serviceJob);
    public HashMap loadMulipleJobM(String executeSequence) throws SchedulerManagementDAOException ;
    public Vector loadMulipleJobList(String executeSequence) throws SchedulerManagementDAOException;
    public Date getApplicationDate() throws SchedulerManagementDAOException;
    public String insertReportJob(ServiceJobM serviceJobM) throws SchedulerManagementDAOException;
    public ServicesRequestStatusJobModel loadJobListByRequest(Vector requestsList)  throws SchedulerManagementDAOException;
    /**
     * The three updateJobStatus overloads are told apart by their parameters: one job id with a
     * status, a vector of scheduler entries with a process job id, or a vector of job ids with a
     * process log id and a timer job id.
     */
    public void updateJobStatus(String reportJobId, String iStatus) throws SchedulerManagementDAOException;
    public void updateJobStatus(Vector schedulerList, String iProcessJobId) throws SchedulerManagementDAOException;
    public void updateJobStatus(Vector reportJobId, String iProcessLogId, String iTimerJobId) throws SchedulerManagementDAOException;
    public void insertReportJobLog(ServiceJobM schedulerLog) throws SchedulerManagementDAOException;
    public Vector loadSchedulerListByAdhoc(UserM userM) throws SchedulerManagementDAOException;
    public Date getWorkingDay(String branchId) throws SchedulerManagementDAOException;
    public Vector getRollType(String rollTypeCode, String branchId) throws SchedulerManagementDAOException;
    public SchedulerWorkingTimeM getSchedulerWorkingTime(String branchCode) throws SchedulerManagementDAOException;
    public HashMap loadResumeMulipleJobM(String executeSequence) throws SchedulerManagementDAOException;
    public void updateStatusNewProcessJob(String iProcessJobId) throws SchedulerManagementDAOException;  
    public SchedulerProcessSchedM loadSchedulerProcess(String processCode) throws SchedulerManagementDAOException;
    /**
     * Takes the branch, the date as a string and a time type, and answers with a plain boolean
     * rather than a date.
     */
    public boolean getXPHoliday(String branchId, String xpDate, String xpTimeType) throws SchedulerManagementDAOException;    
}
