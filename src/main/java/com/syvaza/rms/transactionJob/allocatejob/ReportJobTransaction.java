/*
 * Handles two requests: it turns a report submit request into a stored report job, and it issues a
 * registration key for a username and system ID. setReportRequest checks the report ID and reads
 * the report's cached definition to fill in a missing output file name or type. It then builds a
 * ServiceJobM of type "RP" with status "NEW" and inserts it through the report-management DAO,
 * whose returned ID becomes the job number. On a failure, a status code and an error log row are
 * recorded instead. Both methods finish by looking up a description for the final status code in
 * the cached submission-status table, and a failure there is only logged.
 */
package com.syvaza.rms.transactionJob.allocatejob;

import com.syvaza.rms.dao.webcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.webcontainer.report.ReportManagementDAO;
import com.syvaza.rms.model.FileServerM;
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

public class ReportJobTransaction implements JobInterface{
	
	private final static transient Logger logger = Logger.getLogger("com.tiscogroup.lis");	
	SetReportResponseM response = new SetReportResponseM();
	
	/**
	 * Returns a response even on failure; the submit status is "NEW" on success, and is "SS003"
	 * for a missing report id or "SS001" when any step throws.
	 */
	public SetReportResponseM setReportRequest(SetReportRequestM request,String brokerId){
		// The DAO is fetched before the try so the catch block can also use it to write the error
		// log row.
		ReportManagementDAO dao = WEBDAOFactory.getReportManagementDAO();

		boolean isValid = true;
		
		SetReportResponseM response = new SetReportResponseM();
		

		try{
		
			// Only the report ID is checked on this path; a blank username or other field passes
			// through to the stored job unchecked.
			if(request.getReportID() ==null 
					|| "".equals(request.getReportID())) {
				logger.debug("Job is valid: " + request.getReportID());
				isValid = false;
				response.setSubmitStatus("SS003");
			}
			logger.debug("Job is valid: " + isValid);
			if(isValid){
				logger.debug("IS isValid True Object response : " + response);
				// get object by id
				ServicesInfoM reportInfoM = 
						(ServicesInfoM)RMSUtil.getCacheModel(request.getReserveParam(),"ReportInfoCacheDataM",request.getReportID());
				
				// find by using the pk: system id
				SystemM systemM = 
						(SystemM)RMSUtil.getCacheModel(request.getReserveParam(),"SystemCacheDataM",reportInfoM.getSystemID());
				
				// find by using the pk: server id
				ReportServerM reportServerM = 
						(ReportServerM)RMSUtil.getCacheModel(request.getReserveParam(),"ReportServerCacheDataM",reportInfoM.getServicesServerID());
				
				FileServerM fileServerM = 
						(FileServerM)RMSUtil.getCacheModel(request.getReserveParam(),"FileServerCacheDataM",reportInfoM.getFileServerID());
				
				SchedulerM schedulerM = null;
				ServiceJobM serviceJobM = new ServiceJobM();
				String jobStatus = "NEW";
				Date scheduledDate_ = new Date();
				// The request's schedule value becomes a java.util.Date here and is converted to
				// an SQL date through RMSUtil before being stored, while the start date below is
				// the current time.
				Date schedulerDate = new Date(request.getScheduleDate());
				serviceJobM.setServiceID(request.getReportID());
				serviceJobM.setJobType("RP");
				serviceJobM.setUsername(request.getUsername());

				serviceJobM.setServiceParameter(request.getParams());
				
				String fileName = request.getOutputFileName();
				
				// A null or empty requested name falls back to the report's default, so a request
				// with fileName "" stores the cached default name instead.
				if(fileName == null || "".equals(fileName)) {
					fileName = reportInfoM.getDefaultFileName();
				}
				
				// Do encode Output FileName:
				if("Y".equals(request.getGenEncodeFlag())) {
					fileName = fileName + RMSUtil.genEncoding();
					serviceJobM.setOutputFileName(fileName);
				} else {
					serviceJobM.setOutputFileName(fileName);
				}
				
				String fileType = request.getOutputFileType();
				// Same fallback as the file name: a blank requested type is replaced by the
				// report's default file type code.
				if(fileType == null || "".equals(fileType)) {
					fileType = reportInfoM.getDefaultFileTypeCode();
				}
				serviceJobM.setOutputFileTypeCode(fileType);
				
				serviceJobM.setPriorityCode(request.getPriority());
				serviceJobM.setStatusCode(jobStatus);
				serviceJobM.setScheduleDate(RMSUtil.covertDateUtilToSQL(schedulerDate));
				serviceJobM.setJobDate(request.getJobDate());
				serviceJobM.setGenEncode(request.getGenEncodeFlag());
				serviceJobM.setSystemId(request.getSystemId());
				serviceJobM.setCreateBy(request.getCreateBy());
				serviceJobM.setUpdateBy(request.getUpdateBy());
				serviceJobM.setStartDate(new Date());
				serviceJobM.setParentJobID(request.getParentJobId());
				
				// The DAO returns the new job's ID as a string, which becomes the job number; if
				// the insert throws, the job number stays unset and the catch sets SS001.
				String reportJobIDStr = dao.insertReportJob(serviceJobM);
				logger.debug("reportJobIDStr : " + reportJobIDStr);
				response.setJobNo(reportJobIDStr);
				response.setSubmitStatus("NEW");
				logger.debug("response : " + response);
			}else{
				logger.debug("IS isValid False Object response : " + response);

				// The invalid path writes an ERR003 log row with an empty system field and the
				// report ID, and leaves the SS003 status set above.
				dao.insertErrorLog("Required mandatory field","ERR003",request.getUsername(),"",request.getReportID(),null);
				
				// error Job submisson not complete
			}
		
		}catch(Exception e){
			// Any exception from the cache lookups, date handling or insert ends here, so the
			// response carries SS001 and no job number.
			e.printStackTrace();
			response.setSubmitStatus("SS001");
			logger.error("Error message : ",e);
			
			dao.insertErrorLog(e.getMessage(),"ERR003",request.getUsername(),"",request.getReportID(),null);
			
		}
		
		// The description lookup runs in its own try so that a status missing from the cache only
		// logs; the description then stays unset while the status code is still returned.
		try{
			logger.debug("Object request.getReserveParam() : "+request.getReserveParam());
			logger.debug("Object response.getSubmitStatus() : "+response.getSubmitStatus());
			MetabCacheDataM submitStatus = (MetabCacheDataM)RMSUtil.getCacheModel(request.getReserveParam(),"MetabSubmissionStatusCacheDataM",response.getSubmitStatus());
			logger.debug("Object submitStatus : "+submitStatus);
			response.setSubmitStatusDesc(submitStatus.getValue());
		}catch(Exception e){
			logger.error("Error message : ",e);
		}
		

		return response;
	}

	/**
	 * The username is checked before the system ID, so a request missing both gets SS002, not
	 * SS005. The key comes from RMSUtil.encrypt(systemID, username), and the registration is
	 * logged after it. SS000 is set only when both calls succeed. If encryption succeeds but the
	 * log insert throws, the key code stays on the response while the status becomes SS001.
	 */
	public GetRegistrationResponseM getRegistrationKey(GetRegistrationRequestM request) {
		ReportManagementDAO dao = WEBDAOFactory.getReportManagementDAO();

		GetRegistrationResponseM response = new GetRegistrationResponseM();
		
		boolean isValid = true;
		
		if(request.getUsername() == null || "".equals(request.getUsername())) {
			isValid = false;
			response.setRegistrationStatus("SS002");
		} else {
			if(request.getSystemID() == null || "".equals(request.getSystemID())) {
				isValid = false;
				response.setRegistrationStatus("SS005");
			}
		}
		
		if(isValid) {
			try {
				
				response.setKeyCode(RMSUtil.encrypt(request.getSystemID(), request.getUsername()));
				dao.insertRegistrationLog(request);
				response.setRegistrationStatus("SS000");
			} catch (Exception e) {
				response.setRegistrationStatus("SS001");
				logger.error("Error message : ",e);
				dao.insertErrorLog(e.getMessage(),"ERR004",request.getUsername(),request.getSystemID(),"",null);
			}	
		} else {
			dao.insertErrorLog("Required mandatory field","ERR004",request.getUsername(),request.getSystemID(),"",null);
		}		

		try{
			// Unlike setReportRequest, this lookup uses the overload without a reserve parameter.
			MetabCacheDataM submitStatus = (MetabCacheDataM)RMSUtil.getCacheModel("MetabSubmissionStatusCacheDataM",response.getRegistrationStatus());
			response.setRegistrationStatusDesc(submitStatus.getValue());
		}catch(Exception e){
			logger.error("Error message : ",e);			
		}
		
		
		return response;
	}

}
