/*
 * Validates a mail or SMS job request, decides its status and schedule date, and inserts it as a
 * report job through ReportManagementDAO. Service info, system, report server, scheduler and
 * status text all come from caches in the request's reserveParam map via RMSUtil.getCacheModel.
 * The response carries NEW with a job number on success, SS002 or SS003 for missing fields, or
 * SS001 after an exception, plus that status's looked-up description.
 */
package com.syvaza.rms.transactionJob.allocatejob;

import com.syvaza.rms.dao.webcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.webcontainer.report.ReportManagementDAO;
import com.syvaza.rms.model.GetRegistrationRequestM;
import com.syvaza.rms.model.GetRegistrationResponseM;
import com.syvaza.rms.model.MetabCacheDataM;
import com.syvaza.rms.model.ReportServerM;
import com.syvaza.rms.model.SchedulerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;
import com.syvaza.rms.model.SetReportRequestM;
import com.syvaza.rms.model.SetReportResponseM;
import com.syvaza.rms.model.SystemM;
import com.syvaza.rms.transactionJob.serviceInterfacce.JobInterface;
import com.syvaza.rms.utility.RMSUtil;

import java.util.Date;

import org.apache.log4j.Logger;

public class MailJobTransaction implements JobInterface {
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");

	@Override
	public SetReportResponseM setReportRequest(SetReportRequestM setReportRequestM,String brokerageId) {
		ReportManagementDAO reportManagementDAO = WEBDAOFactory.getReportManagementDAO();
		boolean itsValid = true;
		SetReportResponseM  setReportResponseM = new SetReportResponseM();
		try{
			logger.debug("<<<<<<<<<  MailJobTransaction  >>>>>>>>>>");
			logger.debug("setReportRequest>>>>" + setReportRequestM.getReportID());
			logger.debug("Brokerage Id>>>>" + brokerageId);
			
			
			// Validation order: a missing or empty report id gives SS003 regardless of username;
			// with a report id present, a missing or empty username gives SS002.
			if(setReportRequestM.getReportID()!=null && !"".equals(setReportRequestM.getReportID())){
				if(setReportRequestM.getUsername()==null ||"".equals(setReportRequestM.getUsername())){
					itsValid = false;
					setReportResponseM.setSubmitStatus("SS002");
				}
			}else{
				itsValid = false;
				setReportResponseM.setSubmitStatus("SS003");
			}
			
			logger.debug("Job is valid: "+itsValid);
			
			if(itsValid){
				logger.debug("request.getReportID() : "+setReportRequestM.getReportID());
				// The service info found by report id supplies the system id and server id used
				// for the next two lookups; if any lookup throws, the outer catch reports SS001.
				ServicesInfoM reportInfoM = (ServicesInfoM) RMSUtil.getCacheModel(setReportRequestM.getReserveParam(),"MailInfoCacheDataM",setReportRequestM.getReportID());
				logger.debug("reportInfoM.getSystemID() : "+reportInfoM.getSystemID());
				SystemM systemM = (SystemM) RMSUtil.getCacheModel(setReportRequestM.getReserveParam(),"SystemCacheDataM",reportInfoM.getSystemID());
				
				ReportServerM reportServerM = (ReportServerM) RMSUtil.getCacheModel(setReportRequestM.getReserveParam(),"ReportServerCacheDataM",reportInfoM.getServicesServerID());
				
				SchedulerM schedulerM = null;
				ServiceJobM serviceJobM = new ServiceJobM();
				 String jobStatus="NEW";
				 Date currentDate = new java.util.Date();
				//TODO check schedulerDate format
				Date schedulerDate = new java.util.Date(setReportRequestM.getScheduleDate());
				logger.debug("setReportRequestschedulerDate >>>>"+new Long(setReportRequestM.getScheduleDate()));
				
				//Check Immediate Job
				if(new Long(setReportRequestM.getScheduleDate()).intValue()==0){
					 jobStatus = RMSUtil.getJobStatus(reportInfoM,systemM,reportServerM);
					 schedulerDate = currentDate;
					 logger.debug("1.1 : "+schedulerDate);
					 
					 logger.debug("jobStatus 1 : "+jobStatus);
					 
					 if(!"RUNNING".equals(jobStatus)){//No Jobs
						 schedulerM = (SchedulerM) RMSUtil.getCacheModel(setReportRequestM.getReserveParam(),"SchedulerCacheDataM","SCHE001");
						 schedulerM.setStartDate(new java.util.Date());//change date to today
					 }
				}else{
					//Scheduled job: check whether its date is still ahead
					 logger.debug("1.2 : "+schedulerDate);
					 // For a non-zero date, compareDate1BeforeDate2(now, date) picks the future
					 // branch, which keeps status NEW and sets SCHE002's start date from
					 // RMSUtil.getMinDate of the requested date and its current start.
					 if(RMSUtil.compareDate1BeforeDate2(new java.util.Date(), schedulerDate)){// schedule date is still in the future
						 logger.debug("jobStatus 2 : "+jobStatus);
						 schedulerM = (SchedulerM) RMSUtil
									.getCacheModel(setReportRequestM.getReserveParam(),"SchedulerCacheDataM","SCHE002");
						 schedulerM.setStartDate(RMSUtil.getMinDate(schedulerDate,schedulerM.getStartDate()));
						 
					 }else{
						 // A date already passed is handled like an immediate job, except the
						 // stored schedule date stays the requested one; for example a request for
						 // an hour ago is saved with that hour-ago date.
						 jobStatus = RMSUtil.getJobStatus(reportInfoM,systemM,reportServerM);
						 logger.debug("jobStatus 3 : "+jobStatus);
						 if(!"RUNNING".equals(jobStatus)){//No Jobs
							 schedulerM = (SchedulerM) RMSUtil.getCacheModel(setReportRequestM.getReserveParam(),"SchedulerCacheDataM","SCHE001");
							 schedulerM.setStartDate(new java.util.Date());//change date to today
						 }
					 }
				}
				
				serviceJobM.setServiceID(setReportRequestM.getReportID());
				serviceJobM.setServiceParameter(setReportRequestM.getParams());
				serviceJobM.setContentId(setReportRequestM.getReportID());
				serviceJobM.setUsername(setReportRequestM.getUsername());
				serviceJobM.setPriorityCode(setReportRequestM.getPriority());
				serviceJobM.setStatusCode(jobStatus);
				serviceJobM.setScheduleDate(RMSUtil.covertDateUtilToSQL(schedulerDate));
				serviceJobM.setGenEncode(setReportRequestM.getGenEncodeFlag());
				serviceJobM.setSystemId(reportInfoM.getServicesServerID());
				serviceJobM.setMessageType(setReportRequestM.getMessageType());
				logger.debug("message type = "+setReportRequestM.getMessageType());
//					set JobType
				if("EMAIL".equals(setReportRequestM.getMessageType())){
					serviceJobM.setJobType("ML");
				}else if("SMS".equals(setReportRequestM.getMessageType())){
					serviceJobM.setJobType("SMS");
				}
				
				serviceJobM.setStartDate(new java.util.Date());
				// The DAO returns the new job's id as a string, which becomes the job number in
				// the response.
				String reportJobIDStr = reportManagementDAO.insertReportJob(serviceJobM);
				setReportResponseM.setJobNo(reportJobIDStr);
				setReportResponseM.setSubmitStatus("NEW");
				logger.debug("Return Result >>>>>"+setReportResponseM.getJobNo());	
				
				logger.debug("Return Result >>>>>"+setReportResponseM.getSubmitStatus());
			}else{
				// Invalid requests insert no job, only an ERR003 error log, leaving the SS status
				// set above.
				reportManagementDAO.insertErrorLog("Required mandatory field","ERR003",setReportRequestM.getUsername(),"",setReportRequestM.getReportID(),null);			
			}

		
		}catch(Exception ex){
			// Any exception, including one from the DAO insert, overrides the status with SS001
			// and logs the exception message as ERR003.
			setReportResponseM.setSubmitStatus("SS001");
			logger.error("Error message : ",ex);
			reportManagementDAO.insertErrorLog(ex.getMessage(),"ERR003",setReportRequestM.getUsername(),"",setReportRequestM.getReportID(),null);
		}
		//set submit status description
		try{
			// Kept in its own try so a failed description lookup only leaves submitStatusDesc
			// null; the status code itself, such as NEW or SS002, is the cache key.
			MetabCacheDataM submitStatus = (MetabCacheDataM) RMSUtil.getCacheModel(setReportRequestM.getReserveParam(),
					"MetabSubmissionStatusCacheDataM",setReportResponseM.getSubmitStatus());
			setReportResponseM.setSubmitStatusDesc(submitStatus.getValue());
		}catch(Exception ex){
			logger.error("Error message : ",ex);
		}
		return setReportResponseM;
	}
	
	@Override
	public GetRegistrationResponseM getRegistrationKey(
			GetRegistrationRequestM getRegistrationRequestM) {
		// Registration keys are not handled by this job type; the method always returns null.
		return null;
	}

}
