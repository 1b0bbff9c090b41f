/*
 * Declares the data-access operations the scheduler relies on to read report jobs by job, parent
 * job, account or adhoc user, to insert jobs and job logs, and to update job status, all failing
 * through SchedulerManagementDAOException.
 */
package com.syvaza.rms.dao.webcontainer.scheduler;

import com.syvaza.ibs.model.user.UserM;
import com.syvaza.rms.dao.exception.SchedulerManagementDAOException;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.transactionJob.controller.model.ServicesRequestStatusJobModel;

import java.sql.Date;
import java.util.HashMap;
import java.util.Vector;

public interface SchedulerManagementDAO {

	public Vector loadReportJobByJobID(String aFlagJobSeq) throws SchedulerManagementDAOException;

	public Vector loadReportJobByParentJobID(String aJobID) throws SchedulerManagementDAOException;
	
	public Vector loadSchedulerListByAdhoc(UserM userM) throws SchedulerManagementDAOException;
	
	public Vector loadMulipleJobList(String aAccountID) throws SchedulerManagementDAOException;
	
	public HashMap loadMulipleJobM(String aJobID) throws SchedulerManagementDAOException;

	/**
	 * Returns java.sql.Date, as imported, not java.util.Date.
	 */
	public Date getApplicationDate()throws SchedulerManagementDAOException;
	
	public void insertReportJobLog(ServiceJobM jobM)throws SchedulerManagementDAOException;
	
	/**
	 * insert data to report Job
	 * @param jobM
	 * @return seqId
	 * @throws SchedulerManagementDAOException
	 */
	public String insertReportJob(ServiceJobM jobM) throws SchedulerManagementDAOException;
	
	/**
	 * retrieve ServicesRequestStatusJobModel by searching request
	 * @param gatewayJobList, searching job list
	 * @return ServicesRequestStatusJobModel
	 * @throws SchedulerManagementDAOException
	 */
	public ServicesRequestStatusJobModel loadJobListByRequest(Vector gatewayJobList) throws SchedulerManagementDAOException;
	
	/**
	 * Two overloads share this name: one takes a single status code, the other a Vector of jobs,
	 * and both are keyed by the same jobID.
	 */
	public void updateJobStatus(String statusCode,String jobID)throws SchedulerManagementDAOException;
	
	public void updateJobStatus(Vector jobs,String jobID)throws SchedulerManagementDAOException;
}
