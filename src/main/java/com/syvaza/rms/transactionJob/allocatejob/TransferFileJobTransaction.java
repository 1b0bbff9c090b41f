/*
 * Turns a submit request into a stored file-transfer job of type "TF" with status "NEW", and
 * returns the new job number. Validation requires a report ID and then a username. The cached
 * transfer definition for that report ID is read before the job is built. Every failure sets the
 * status "ERROR" rather than an SS code, and no status description is looked up, so the response
 * carries only the job number and status. getRegistrationKey returns null.
 */
package com.syvaza.rms.transactionJob.allocatejob;

import com.syvaza.rms.dao.webcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.webcontainer.report.ReportManagementDAO;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.GetRegistrationRequestM;
import com.syvaza.rms.model.GetRegistrationResponseM;
import com.syvaza.rms.model.ReportServerM;
import com.syvaza.rms.model.SchedulerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.SetReportRequestM;
import com.syvaza.rms.model.SetReportResponseM;
import com.syvaza.rms.model.SystemM;
import com.syvaza.rms.model.TransferFileInfoServiceM;
import com.syvaza.rms.transactionJob.serviceInterfacce.JobInterface;
import com.syvaza.rms.utility.RMSUtil;

import java.util.Date;

import org.apache.log4j.Logger;

public class TransferFileJobTransaction implements JobInterface {
	
	private final static transient Logger logger = Logger.getLogger("com.tiscogroup.lis");	
	
	public SetReportResponseM setReportRequest(SetReportRequestM request,String brokerId){
		ReportManagementDAO dao = WEBDAOFactory.getReportManagementDAO();

		boolean isValid = true;
		SetReportResponseM response = new SetReportResponseM();
		
		try{
		
			logger.debug("Call TransferFileJobTransaction");
			
			logger.debug(request.getReportID());
			logger.debug(request.getUsername());
			
			// A missing report ID and a missing username both give the same "ERROR" status, so the
			// response alone does not say which field failed.
			if(request.getReportID() == null
				|| "".equals(request.getReportID())) {
				isValid = false;
				response.setSubmitStatus("ERROR");
			}else{
				if(request.getUsername() == null || "".equals(request.getUsername())) {
					isValid = false;
					response.setSubmitStatus("ERROR");
				}
			}
			
			if(isValid){
				
				// by report id
				TransferFileInfoServiceM transferFileInfoServiceM = 
						(TransferFileInfoServiceM)RMSUtil.getCacheModel(null,"TransferFileInfoCacheDataM",request.getReportID());
				
				FileServerM fileServerM = null;
				
				// find by using the pk: system id
				SystemM systemM = 
						(SystemM)RMSUtil.getCacheModel(request.getReserveParam(),"SystemCacheDataM",transferFileInfoServiceM.getSystemID());
				
				// find by using the pk: server id
				ReportServerM reportServerM = 
						(ReportServerM)RMSUtil.getCacheModel(request.getReserveParam(),"ReportServerCacheDataM",transferFileInfoServiceM.getServerID());
				
				SchedulerM schedulerM = null;
				ServiceJobM serviceJobM = new ServiceJobM();
				String jobStatus = "NEW";
				Date scheduledDate_ = new Date();
				Date schedulerDate = new Date(request.getScheduleDate());
				serviceJobM.setServiceID(request.getReportID());
				serviceJobM.setServiceParameter(request.getParams());
				// As in the scheduler path, the report ID is stored as both the service ID and the
				// content ID.
				serviceJobM.setContentId(request.getReportID());
				serviceJobM.setUsername(request.getUsername());
				
				serviceJobM.setPriorityCode(request.getPriority());
				
				serviceJobM.setStatusCode(jobStatus);
				serviceJobM.setScheduleDate(RMSUtil.covertDateUtilToSQL(schedulerDate));
				serviceJobM.setGenEncode(request.getGenEncodeFlag());
				
				// Set server for process
				serviceJobM.setSystemId(transferFileInfoServiceM.getServerID());
				serviceJobM.setMessageType(request.getMessageType());
				
				serviceJobM.setJobType("TF");
				// The job keeps the request's system ID, since this call replaces the server ID
				// set above before the insert.
				serviceJobM.setSystemId(request.getSystemId());
				serviceJobM.setStartDate(new Date());
				
				// The returned ID string becomes the job number; on an exception the job number
				// stays unset.
				String reportJobIDStr = dao.insertReportJob(serviceJobM);
				
				response.setJobNo(reportJobIDStr);
				response.setSubmitStatus("NEW");
			}else{
				// The invalid path sets "ERROR" again and writes an ERR003 log row with an empty
				// system field and the report ID.
				response.setSubmitStatus("ERROR");
				dao.insertErrorLog("Required mandatory field","ERR003",request.getUsername(),"",request.getReportID(),null);			
			}
		}catch(Exception e){
			// Exceptions from the cache lookups, date handling or insert all end as "ERROR" with
			// an ERR003 log row holding the exception message.
			response.setSubmitStatus("ERROR");
			logger.error("Error message : ",e);		
			dao.insertErrorLog(e.getMessage(),"ERR003",request.getUsername(),"",request.getReportID(),null);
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
