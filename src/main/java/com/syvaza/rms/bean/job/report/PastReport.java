/*
 * Picks up the current date's report jobs that are still in NEW status and runs each one through a
 * service class named in cached configuration. Both execute methods follow the same path. They
 * load the jobs, mark the whole batch RUNNING, and then handle each job in turn. For each job they
 * record the current thread, fetch the service, system, report server and file server models from
 * the cache, ask RMSUtil for a status, and for RUNNING or QUEUEING create the service class and
 * call initialParameterValue and then excuteJob. On an exception the jobs after the one being
 * handled go back to NEW, an error log row is written and the failure is rethrown. start() runs
 * the String entry point with broker id 0 on its own thread.
 */
package com.syvaza.rms.bean.job.report;

import com.syvaza.rms.bean.process.ProcessReportManager;
import com.syvaza.rms.dao.ejbcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.scheduler.SchedulerManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.thread.ThreadProcessDao;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.ReportServerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;
import com.syvaza.rms.model.SystemM;
import com.syvaza.rms.services.ServicesChannelInterface;
import com.syvaza.rms.utility.RMSUtil;

import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class PastReport implements Job, Runnable {

	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	/**
	 * Holds the thread launched by start(); start() creates a new thread only while this is null,
	 * and run() clears it when the pass ends.
	 */
	public Thread thread = null;
	

	/**
	 * Runs one pass over the current date's NEW report jobs, passing brokerId to each service
	 * channel; jobIndex marks where the catch block should start returning jobs to NEW.
	 */
	public void execute(String brokerId) throws Exception{

		ReportManagementDAO reportDao =  WEBDAOFactory.getReportManagementDAO();
		ServiceJobM serviceJobM  = null;
		// The thread ID is narrowed to int and stored against each job through
		// updateJobThreadNumber.
		int threadProcessId = (int) Thread.currentThread().getId();
		ThreadProcessDao threadProcess = WEBDAOFactory.getThreadManagementDAO();
		Vector reportJobMList = null;
		// Stays -1 until the batch is marked RUNNING, and at -1 the catch block resets nothing, so
		// a failure while loading or marking leaves the statuses as they were.
		int jobIndex = -1;
		try {
			logger.debug("Past Report is starting...");
			ServicesInfoM reportInfoM =  null;
			SystemM systemM = null;
			ReportServerM reportServerM = null;
			FileServerM fileServerM = null;
			ProcessReportManager reportManager = null;

			// Selects jobs with status NEW and type code RP for the current date; a null result is
			// handled as an empty list.
			reportJobMList = reportDao.loadReportJobM("NEW",
					RMSUtil.getCurrentDateSQL(), "RP");
			if (reportJobMList == null) {
				reportJobMList = new Vector();
			}
			if (reportJobMList.size() > 0) {
				SchedulerManagementDAO schedulerDao = WEBDAOFactory.getSchedulerManagementDAO();
				// All loaded jobs are marked RUNNING before any is processed. A failure partway
				// through returns the jobs not yet reached to NEW, so later runs select them
				// again.
				schedulerDao.updateJobStatus(reportJobMList, "RUNNING","");
				jobIndex = 0;
			}
			String jobStatus = "";

			logger.debug("Past reportJobMList Size  >>>>> "+reportJobMList.size());
			logger.debug("Past reportJobMList  >>>>> "+reportJobMList);
			if (reportJobMList != null && reportJobMList.size()>0) {
				for (int i = 0; i <= reportJobMList.size() - 1; i++) {
					serviceJobM = (ServiceJobM) reportJobMList.get(i);
					// Set before job i is handled, so a failure on job i resets only jobs i+1
					// onward and job i keeps RUNNING. With 5 jobs and a failure at i = 2, jobIndex
					// is 3 and jobs 3 and 4 go back to NEW; a failure on the last job resets
					// nothing.
					jobIndex = i + 1;
					threadProcess.updateJobThreadNumber(serviceJobM.getServiceJobID(), 
							threadProcessId);
					// The cached service model is found by service ID, and its system, report
					// server and file server IDs drive the next three lookups; if there is no
					// entry, reportInfoM is null and the next line throws into the catch block.
					reportInfoM = (ServicesInfoM) RMSUtil.getCacheModel(null, "ReportInfoCacheDataM", serviceJobM.getServiceID());
					systemM = (SystemM)RMSUtil.getCacheModel(null, "SystemCacheDataM", reportInfoM.getSystemID());
					reportServerM = (ReportServerM)RMSUtil.getCacheModel(null, "ReportServerCacheDataM", reportInfoM.getServicesServerID());
					fileServerM = (FileServerM)RMSUtil.getCacheModel(null, "FileServerCacheDataM", reportInfoM.getFileServerID());
					// The status comes from the three cached models, not from the job row; any
					// value other than RUNNING or QUEUEING runs nothing, and the job keeps the
					// RUNNING status set earlier.
					jobStatus =  RMSUtil.getJobStatus(reportInfoM, systemM, reportServerM);
					logger.debug("JobStatus .." + jobStatus);
					logger.debug("RMSConstant.RUNNING_STATUS ..RUNNING");
					
					if ("RUNNING".equals(jobStatus)) {
						// Only the RUNNING branch stamps a start date before the service runs.
						serviceJobM.setStartDate(new Date());
						if (reportInfoM.getServicesClass() != null) {
							Class.forName(reportInfoM.getServicesClass()).newInstance();
							// The configured class must implement ServicesChannelInterface, or the
							// cast throws ClassCastException into the catch block; a null class
							// name skips the job.
							ServicesChannelInterface servicesChannel = (ServicesChannelInterface) Class.forName(reportInfoM.getServicesClass()).newInstance();
							servicesChannel.initialParameterValue(serviceJobM, reportInfoM, reportServerM, fileServerM, systemM,brokerId);
							servicesChannel.excuteJob(brokerId);
						}
						
					}

					if ("QUEUEING".equals(jobStatus)) {
						if (reportInfoM.getServicesClass() != null) {
							Class.forName(reportInfoM.getServicesClass()).newInstance();
							ServicesChannelInterface servicesChannel = (ServicesChannelInterface) Class.forName(reportInfoM.getServicesClass()).newInstance();
							servicesChannel.initialParameterValue(serviceJobM, reportInfoM, reportServerM, fileServerM, systemM,brokerId);
							servicesChannel.excuteJob(brokerId);
						}
						
					}
					
				}
			}
			logger.debug("Past Report is finish...");
		} catch (Exception e) {
			logger.error("Error message : ",e);
			// Resets only when at least one job lies past jobIndex; the sublist is copied into a
			// new Vector for the update. A failure in the reset is only logged, so the original
			// error is still recorded and rethrown.
			if (jobIndex >= 0 && reportJobMList != null && jobIndex < reportJobMList.size()) {
				try {
					WEBDAOFactory.getSchedulerManagementDAO().updateJobStatus(
							new Vector(reportJobMList.subList(jobIndex, reportJobMList.size())), "NEW", "");
				} catch (Exception resetError) {
					logger.error("Error message : ", resetError);
				}
			}
			// serviceJobM is the last job reached, or null if the failure came before the loop.
			reportDao.insertErrorLog("At PastReport ("+e.toString()+")","ERR006","","","",serviceJobM);
			e.printStackTrace();
			// Only the message is carried into the new exception; the full stack trace appears
			// only in the log and printed output above.
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Quartz entry point with the same flow as execute(String); the context is not read, the
	 * broker id is fixed at 0, and the status updates use the two-argument updateJobStatus.
	 */
	public void execute(JobExecutionContext context) throws JobExecutionException {

		ReportManagementDAO reportDao =  WEBDAOFactory.getReportManagementDAO();
		ServiceJobM serviceJobM  = null;
		String brokerId = "0";
		int threadProcessId = (int) Thread.currentThread().getId();
		ThreadProcessDao threadProcess = WEBDAOFactory.getThreadManagementDAO();
		Vector reportJobMList = null;
		int jobIndex = -1;
		try {
			logger.debug("Past Report is starting...");
			ServicesInfoM reportInfoM =  null;
			SystemM systemM = null;
			ReportServerM reportServerM = null;
			FileServerM fileServerM = null;
			ProcessReportManager reportManager = null;

			reportJobMList = reportDao.loadReportJobM("NEW",
					RMSUtil.getCurrentDateSQL(), "RP");
			if (reportJobMList == null) {
				reportJobMList = new Vector();
			}
			if (reportJobMList.size() > 0) {
				SchedulerManagementDAO schedulerDao = WEBDAOFactory.getSchedulerManagementDAO();
				schedulerDao.updateJobStatus(reportJobMList, "RUNNING");
				jobIndex = 0;
			}
			String jobStatus = "";

			logger.debug("Past reportJobMList Size  >>>>> "+reportJobMList.size());
			logger.debug("Past reportJobMList  >>>>> "+reportJobMList);
			if (reportJobMList != null && reportJobMList.size()>0) {
				for (int i = 0; i <= reportJobMList.size() - 1; i++) {
					serviceJobM = (ServiceJobM) reportJobMList.get(i);
					// Same reset rule as above: a failure on job i returns only the jobs after it
					// to NEW.
					jobIndex = i + 1;
					threadProcess.updateJobThreadNumber(serviceJobM.getServiceJobID(), 
							threadProcessId);
					reportInfoM = (ServicesInfoM) RMSUtil.getCacheModel(null, "ReportInfoCacheDataM", serviceJobM.getServiceID());
					systemM = (SystemM)RMSUtil.getCacheModel(null, "SystemCacheDataM", reportInfoM.getSystemID());
					reportServerM = (ReportServerM)RMSUtil.getCacheModel(null, "ReportServerCacheDataM", reportInfoM.getServicesServerID());
					fileServerM = (FileServerM)RMSUtil.getCacheModel(null, "FileServerCacheDataM", reportInfoM.getFileServerID());
					jobStatus =  RMSUtil.getJobStatus(reportInfoM, systemM, reportServerM);
					logger.debug("JobStatus .." + jobStatus);
					logger.debug("RMSConstant.RUNNING_STATUS ..RUNNING");
					
					if ("RUNNING".equals(jobStatus)) {
						serviceJobM.setStartDate(new Date());
						if (reportInfoM.getServicesClass() != null) {
							Class.forName(reportInfoM.getServicesClass()).newInstance();
							ServicesChannelInterface servicesChannel = (ServicesChannelInterface) Class.forName(reportInfoM.getServicesClass()).newInstance();
							servicesChannel.initialParameterValue(serviceJobM, reportInfoM, reportServerM, fileServerM, systemM,brokerId);
							servicesChannel.excuteJob(brokerId);
						}
						
					}

					if ("QUEUEING".equals(jobStatus)) {
						if (reportInfoM.getServicesClass() != null) {
							Class.forName(reportInfoM.getServicesClass()).newInstance();
							ServicesChannelInterface servicesChannel = (ServicesChannelInterface) Class.forName(reportInfoM.getServicesClass()).newInstance();
							servicesChannel.initialParameterValue(serviceJobM, reportInfoM, reportServerM, fileServerM, systemM,brokerId);
							servicesChannel.excuteJob(brokerId);
						}
						
					}
					
				}
			}
			logger.debug("Past Report is finish...");
		} catch (Exception e) {
			logger.error("Error message : ",e);
			if (jobIndex >= 0 && reportJobMList != null && jobIndex < reportJobMList.size()) {
				try {
					WEBDAOFactory.getSchedulerManagementDAO().updateJobStatus(
							new Vector(reportJobMList.subList(jobIndex, reportJobMList.size())), "NEW");
				} catch (Exception resetError) {
					logger.error("Error message : ", resetError);
				}
			}
			reportDao.insertErrorLog("At PastReport ("+e.toString()+")","ERR006","","","",serviceJobM);
			e.printStackTrace();
			// Quartz receives only the message text of the failure.
			throw new JobExecutionException(e.getMessage());
		}
	}

	/**
	 * The thread reference is cleared after every pass, so start() can launch again.
	 */
	public void run() {
		try {
			// Exceptions are printed and dropped here; logging, the status reset and the error log
			// row have already happened inside execute.
			execute("0");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			stop();
		}
    }

    public void start() 
    { 
    		logger.debug("<<<<<<<<<<<<< Start Thread PastReport >>>>>>>>>>>");
        // While a previous thread is still recorded, the call only logs and starts nothing.
        if (thread == null) {
						try {
							thread = new Thread(this);
			                thread.start();
        				} catch (Exception e) {
    						logger.error("sending file failed");
    						e.printStackTrace();
    					}
        }
	logger.debug("<<<<<<<<<<<<< Finish Thread PastReport >>>>>>>>>>>");
    }
    
    public void stop()
    {
    	  // Only clears the reference; a pass already running is not interrupted.
    	  thread=null;
    }
}
