/*
 * Sends mail jobs. It loads today's "NEW" jobs of type "ML", copies each job's type into its
 * message type and records the current thread id against the job. It then resolves the service
 * definition from the mail cache by the job's content id, followed by the system and the report
 * server, and builds and runs the configured ServicesChannelInterface class by reflection. Unlike
 * the batch path, job status is not changed here, and any exception ends the pass for the jobs
 * after it. The failure is logged under ERR006 without a job and rethrown. Entry points are the
 * thread path, Quartz, and main.
 */
package com.syvaza.rms.bean.job.message;

import com.syvaza.rms.bean.process.ProcessReportManager;
import com.syvaza.rms.dao.ejbcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.thread.ThreadProcessDao;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.ReportServerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;
import com.syvaza.rms.model.SystemM;
import com.syvaza.rms.services.ServicesChannelInterface;
import com.syvaza.rms.utility.RMSUtil;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class MessageScheduler implements Job, Runnable {

	private static final transient Logger logger = Logger
	.getLogger("com.tiscogroup.lis");
	/**
	 * Set by start() and cleared by stop() once run finishes. start() launches nothing while it is
	 * non-null.
	 */
	public Thread						  thread = null;
	
	public MessageScheduler(){
			
	}
	

	/**
	 * brokerId is handed to each service's initialParameterValue and excuteJob.
	 */
	public void execute(String brokerId) throws Exception {
		ReportManagementDAO reportDao	= WEBDAOFactory.getReportManagementDAO();
		int threadProcessId 			= (int) Thread.currentThread().getId();
		ThreadProcessDao threadProcess 	= WEBDAOFactory.getThreadManagementDAO();

		try{
			ServicesInfoM servicesInfoM      	= null;
			SystemM systemM                  	= null;
			ReportServerM reportServerM      	= null;
			FileServerM fileServerM          	= null;
			ProcessReportManager reportManager 	= null;
			
			// The query is limited to jobs dated by RMSUtil.getCurrentDateSQL(); a null result is
			// replaced by an empty list.
			Vector<ServiceJobM> mailJobMList = reportDao.loadReportJobM("NEW", RMSUtil.getCurrentDateSQL(),"ML");
			
			if(mailJobMList == null){
				mailJobMList = new Vector<ServiceJobM>();
			}
			
			logger.debug("Mail job = " + mailJobMList.size());
			String jobStatus = "";

			if (mailJobMList != null && mailJobMList.size() > 0) {

				for (int i = 0; i <= mailJobMList.size() - 1; i++) {

					ServiceJobM mailJobM = mailJobMList.get(i);
					// The message type is copied from the job type before dispatch.
					mailJobM.setMessageType(mailJobM.getJobType());
					threadProcess.updateJobThreadNumber(mailJobM.getServiceJobID(), threadProcessId);
					// Mail service definitions are keyed by the job's content id. A missing entry
					// makes the next line throw, which ends the pass.
					servicesInfoM = (ServicesInfoM) RMSUtil.getCacheModel(null, "MailInfoCacheDataM", mailJobM.getContentId());
					systemM = (SystemM) RMSUtil.getCacheModel(null, "SystemCacheDataM", servicesInfoM.getSystemID());
					reportServerM = (ReportServerM) RMSUtil.getCacheModel(null, "ReportServerCacheDataM", servicesInfoM.getServicesServerID());

					if (servicesInfoM.getServicesClass() != null) {
						// The instance is discarded; this call only loads the class and runs its
						// constructor, so a bad class name fails here first.
						Class.forName(servicesInfoM.getServicesClass()).newInstance();

							// The service instance that is actually used is built here; the cast
							// requires the class to implement ServicesChannelInterface.
							ServicesChannelInterface servicesChannel = (ServicesChannelInterface) Class.forName(servicesInfoM.getServicesClass()).newInstance();
							servicesChannel.initialParameterValue(mailJobM, servicesInfoM, reportServerM, null, systemM, brokerId);
							servicesChannel.excuteJob(brokerId);
					}
				}
			}

		}catch(Exception e){
	        logger.error("Error message : ", e);
	        // No job is attached, so the log entry does not say which job failed.
	        reportDao.insertErrorLog(e.getMessage(),"ERR006","","","",null);
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Same steps as execute(String), with brokerId fixed to "0" and the Quartz context unused.
	 */
	public void  execute(JobExecutionContext arg0) throws JobExecutionException {
		ReportManagementDAO reportDao	= WEBDAOFactory.getReportManagementDAO();
		String brokerId                 = "0";
		int threadProcessId 			= (int) Thread.currentThread().getId();
		ThreadProcessDao threadProcess 	= WEBDAOFactory.getThreadManagementDAO();
	
		try{
			ServicesInfoM servicesInfoM      	= null;
			SystemM systemM                  	= null;
			ReportServerM reportServerM      	= null;
			FileServerM fileServerM          	= null;
			ProcessReportManager reportManager 	= null;
			
			Vector<ServiceJobM> mailJobMList = reportDao.loadReportJobM("NEW", RMSUtil.getCurrentDateSQL(),"ML");
			
			if(mailJobMList == null){
				mailJobMList = new Vector<ServiceJobM>();
			}
			logger.debug("Mail job = " + mailJobMList.size());
			String jobStatus = "";

			if (mailJobMList != null && mailJobMList.size() > 0) {

				for (int i = 0; i <= mailJobMList.size() - 1; i++) {

					ServiceJobM mailJobM = mailJobMList.get(i);
					mailJobM.setMessageType(mailJobM.getJobType());
					threadProcess.updateJobThreadNumber(mailJobM.getServiceJobID(), threadProcessId);
					servicesInfoM = (ServicesInfoM) RMSUtil.getCacheModel(null, "MailInfoCacheDataM", mailJobM.getContentId());
					systemM = (SystemM) RMSUtil.getCacheModel(null, "SystemCacheDataM", servicesInfoM.getSystemID());
					reportServerM = (ReportServerM) RMSUtil.getCacheModel(null, "ReportServerCacheDataM", servicesInfoM.getServicesServerID());

					if (servicesInfoM.getServicesClass() != null) {
						Class.forName(servicesInfoM.getServicesClass()).newInstance();

							ServicesChannelInterface servicesChannel = (ServicesChannelInterface) Class.forName(servicesInfoM.getServicesClass()).newInstance();
							servicesChannel.initialParameterValue(mailJobM, servicesInfoM, reportServerM, null, systemM ,brokerId);
							servicesChannel.excuteJob(brokerId);
					}
				}

				
			}

		}catch(Exception e){
	        logger.error("Error message : ", e);
	        reportDao.insertErrorLog(e.getMessage(),"ERR006","","","",null);
			// Reports the failure to Quartz with only the message; the stack trace was logged
			// above.
			throw new JobExecutionException(e.getMessage());
		}
	}
	
	/**
	 * stop() runs after every pass, so a later start() on this instance can run again.
	 */
	public void run(){
		try{
			// Thread path with brokerId "0". Exceptions are printed, not rethrown, because run
			// cannot throw checked exceptions.
			execute("0");
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			this.stop();
		}
	}

	/**
	 * Returns without waiting for the pass. A call made while a pass is running launches nothing.
	 */
	public void start() {
		logger.debug("<<<<<<<<<<<<< Start Thread PastReport >>>>>>>>>>>");
		if (thread == null) {
			try {
				thread = new Thread(this);
				thread.start();
			}
			catch (Exception e) {
				logger.error("sending file failed");
				e.printStackTrace();
			}
		}
		logger.debug("<<<<<<<<<<<<< Finish Thread PastReport >>>>>>>>>>>");
	}

	/**
	 * Clears the reference only; a running pass is not interrupted.
	 */
	public void stop() {
		thread = null;
	}
	
	/**
	 * Runs one pass on the calling thread with brokerId "1". It bypasses start and run, so the
	 * thread field is untouched.
	 */
	public static void main(String[] args){
		MessageScheduler message = new MessageScheduler();
		try{
			logger.debug("Before Execute");
			message.execute("1");
			logger.debug("After Execute");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
