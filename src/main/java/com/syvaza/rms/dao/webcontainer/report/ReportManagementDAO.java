/*
 * Declares the data-access operations the report side relies on: paged tracking lookups, job,
 * error and registration logging, and mapping queries. Results come back as untyped Vectors or
 * model objects, and every operation except the error-log insert signals failure through
 * ReportManagementDAOException.
 */
package com.syvaza.rms.dao.webcontainer.report;

import com.syvaza.rms.dao.exception.ReportManagementDAOException;
import com.syvaza.rms.model.GetRegistrationRequestM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.transactionJob.controller.model.ServicesRequestStatusJobModel;

import java.util.Vector;

public interface ReportManagementDAO {
		
	public Vector loadReportTracking(String aUserID,String aDateTime,int aPage,String aBranch) throws ReportManagementDAOException;
	
	public Vector loadReportTrackingScheduler(String aUserID,String aDateTime,int aPage,String aBranch,boolean isAdhoc) throws ReportManagementDAOException;
	
	/**
	 * Declares no checked exception, so implementations must absorb their own failures, and
	 * callers get no signal when the log row is not written.
	 */
	public void insertErrorLog(String jobID,String trxCode,String userID,String errorCode,String errorDescription,ServiceJobM serviceJobM);
	
	public Vector getObjectRoleMapping(String transactionCode,Vector ibsObjectParam)throws ReportManagementDAOException;
	
	/**
	 * insert data to report Job
	 * @param jobM
	 * @return seqId
	 * @throws ReportManagementDAOException
	 */
	public String insertReportJob(ServiceJobM jobM) throws ReportManagementDAOException;
	
	public void insertRegistrationLog(GetRegistrationRequestM getRegistrationRequestM) throws ReportManagementDAOException;
	
	public String getSystemMapping(String systemApp) throws ReportManagementDAOException;
	
	public Vector getErrorLogByJobID(Vector aVecTranJobID)throws ReportManagementDAOException;	
	
	public ServicesRequestStatusJobModel loadJobListByRequest(Vector jobList) throws ReportManagementDAOException;
}
