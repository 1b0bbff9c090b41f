/*
 * Turns a submit request into a stored scheduler job of type "SH", with status "WAITING", through
 * the report-management DAO, and returns the new job number with submit status "NEW". Validation
 * requires a report ID and then a username, and failures record an SS status code and an ERR003
 * error log row. The status description is then read from the cached submission-status table. A
 * missing entry is replaced with an empty object rather than throwing. getRegistrationKey returns
 * null.
 */
package com.syvaza.rms.transactionJob.allocatejob;

import com.syvaza.rms.dao.webcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.webcontainer.report.ReportManagementDAO;
import com.syvaza.rms.model.GetRegistrationRequestM;
import com.syvaza.rms.model.GetRegistrationResponseM;
import com.syvaza.rms.model.MetabCacheDataM;
import com.syvaza.rms.model.SchedulerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.SetReportRequestM;
import com.syvaza.rms.model.SetReportResponseM;
import com.syvaza.rms.transactionJob.serviceInterfacce.JobInterface;
import com.syvaza.rms.utility.RMSUtil;

import java.util.Date;

import org.apache.log4j.Logger;

public class SchedulerJobTransaction implements JobInterface {
	
	private final static transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	
	/**
	 * The report ID is checked first, so a request missing both the ID and the username gets
	 * SS003; only a present ID with a blank username gives SS002. No report definition is read
	 * from the cache here, so no default file name or type is applied.
	 */
	public SetReportResponseM setReportRequest(SetReportRequestM request,String brokerId){
		ReportManagementDAO dao = WEBDAOFactory.getReportManagementDAO();

		boolean isValid = true;
		SetReportResponseM response = new SetReportResponseM();
		
		try{
			logger.debug("<<<<<<<<<  MailJobTransaction  >>>>>>>>>>");
			logger.debug("setReportRequest>>>>"+request.getReportID());
		    logger.debug("Brokerage Id>>>>"+brokerId);
		    
			 
		    if(request.getReportID() !=null 
				&& !"".equals(request.getReportID())){
				
				if(request.getUsername() == null || "".equals(request.getUsername())) {
					isValid = false;
					response.setSubmitStatus("SS002");
				}
			}else{
				isValid = false;
				response.setSubmitStatus("SS003");
			}
			logger.debug("Job is valid: " + isValid);
			if(isValid){
				
				logger.debug("request.getReportID() : " + request.getReportID());
				
				SchedulerM schedulerM = null;
				ServiceJobM serviceJobM = new ServiceJobM();
				// The stored job status is "WAITING", but the response still reports "NEW" after a
				// successful insert.
				String jobStatus = "WAITING";
				Date scheduledDate_ = new Date();
				logger.debug("setReportRequestschedulerDate >>>>"+request.getScheduleDate());
			    Date schedulerDate = new Date(request.getScheduleDate());
			    logger.debug("schedulerDate >>>>"+schedulerDate);
				serviceJobM.setServiceID(request.getReportID());
				serviceJobM.setServiceParameter(request.getParams());
				// The report ID is stored as both the service ID and the content ID of the job.
				serviceJobM.setContentId(request.getReportID());
				serviceJobM.setUsername(request.getUsername());
				serviceJobM.setJobType("SH");
				
				serviceJobM.setProcessJob(request.getProcessJob());
				serviceJobM.setCreateBy(request.getCreateBy());
				serviceJobM.setUpdateBy(request.getUpdateBy());
				serviceJobM.setJobDate(request.getJobDate());
				
				serviceJobM.setPriorityCode(request.getPriority());
				serviceJobM.setStatusCode(jobStatus);
				logger.debug("RMSUtil.covertDateUtilToSQL(schedulerDate) >>>>"+RMSUtil.covertDateUtilToSQL(schedulerDate));
				serviceJobM.setScheduleDate(RMSUtil.covertDateUtilToSQL(schedulerDate));
				serviceJobM.setGenEncode(request.getGenEncodeFlag());
				serviceJobM.setSystemId(request.getSystemId());
				serviceJobM.setMessageType(request.getMessageType());
				
				// The DAO's returned ID string becomes the response's job number; an exception
				// here skips to the catch and leaves the job number unset.
				String reportJobIDStr = dao.insertReportJob(serviceJobM);
				
				
				response.setJobNo(reportJobIDStr);
				response.setSubmitStatus("NEW");
				logger.debug("Return Result >>>>>"+response.getJobNo());
				logger.debug("Return Result >>>>>"+response.getSubmitStatus());
			}else{
				// The invalid path leaves the SS002 or SS003 status set above and writes an ERR003
				// log row with an empty system field.
				dao.insertErrorLog("Required mandatory field","ERR003",request.getUsername(),"",request.getReportID(),null);
				
				// error Job submisson not complete
			}
		
		}catch(Exception e){
			// Any exception during job building or insertion replaces the status with SS001 and is
			// logged with the same ERR003 code as validation failures.
			response.setSubmitStatus("SS001");
			logger.error("Error message : ",e);
			
			dao.insertErrorLog(e.getMessage(),"ERR003",request.getUsername(),"",request.getReportID(),null);
			
		}
		
		try{
			MetabCacheDataM submitStatus = (MetabCacheDataM)RMSUtil.getCacheModel(request.getReserveParam(),"MetabSubmissionStatusCacheDataM",response.getSubmitStatus());
			
			// When the status code has no cache entry, a new empty MetabCacheDataM stands in, so
			// the description is taken from that object instead of a null dereference ending in
			// the catch.
			if(submitStatus==null) {
				submitStatus = new MetabCacheDataM();
			}
			logger.debug("request.getReserveParam() = "+request.getReserveParam());
			logger.debug("response.getSubmitStatus() = "+response.getSubmitStatus());
			logger.debug("submitStatus = "+submitStatus);
			logger.debug("submitStatus.getValue() = "+submitStatus.getValue());
			response.setSubmitStatusDesc(submitStatus.getValue());
		}catch(Exception e){
			logger.error("Error message : ",e);
			
		}
		

		return response;

	}
	
	/**
	 * Returns null for every request.
	 */
	public GetRegistrationResponseM getRegistrationKey(GetRegistrationRequestM request) {
		return null;
	}


	
}
