/*
 * Sends SMS jobs. It loads today's "NEW" jobs of type "SMS", copies each job's type into its
 * message type and records the current thread id against the job. It then resolves the service
 * definition from the same mail cache by content id, followed by the system and report server, and
 * builds and runs the configured ServicesChannelInterface class by reflection. Job status is not
 * changed here, and any exception ends the pass for the remaining jobs; the error is logged
 * without a job and rethrown. execute(String) is reached through start() and run() with broker id
 * "0", and execute(JobExecutionContext) serves Quartz.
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

public class SMSMessageScheduler implements Job, Runnable {

	private static final transient Logger logger = Logger
	.getLogger("com.tiscogroup.lis");
	/**
	 * Non-null while a pass launched by start() is running; run clears it when the pass ends.
	 */
	public Thread						  thread = null;
	
	public SMSMessageScheduler(){
			
	}
	

	/**
	 * brokerId is passed unchanged to every service this pass dispatches.
	 */
	public void execute(String brokerId) throws Exception {
		ReportManagementDAO reportDao	= WEBDAOFactory.getReportManagementDAO();
		int threadProcessId 			= (int) Thread.currentThread().getId();
		ThreadProcessDao threadProcess 	= WEBDAOFactory.getThreadManagementDAO();

		try{
			logger.debug("Past SMS is starting...");
			ServicesInfoM servicesInfoM      	= null;
			SystemM systemM                  	= null;
			ReportServerM reportServerM      	= null;
			FileServerM fileServerM          	= null;
			ProcessReportManager reportManager 	= null;
			
			// Only jobs dated by RMSUtil.getCurrentDateSQL() are returned; null is treated as an
			// empty list.
			Vector<ServiceJobM> mailJobMList = reportDao.loadReportJobM("NEW", RMSUtil.getCurrentDateSQL(),"SMS");
			
			if(mailJobMList == null){
				mailJobMList = new Vector<ServiceJobM>();
			}
			
			logger.debug("SMS job = " + mailJobMList.size());
			String jobStatus = "";

			if (mailJobMList != null && mailJobMList.size() > 0) {

				for (int i = 0; i <= mailJobMList.size() - 1; i++) {

					ServiceJobM mailJobM = mailJobMList.get(i);
					// The message type is copied from the job type before the service sees the
					// job.
					mailJobM.setMessageType(mailJobM.getJobType());
					threadProcess.updateJobThreadNumber(mailJobM.getServiceJobID(), threadProcessId);
					// SMS service definitions come from the mail cache, keyed by content id. A
					// missing entry throws on the next line and stops the pass.
					servicesInfoM = (ServicesInfoM) RMSUtil.getCacheModel(null, "MailInfoCacheDataM", mailJobM.getContentId());
					systemM = (SystemM) RMSUtil.getCacheModel(null, "SystemCacheDataM", servicesInfoM.getSystemID());
					reportServerM = (ReportServerM) RMSUtil.getCacheModel(null, "ReportServerCacheDataM", servicesInfoM.getServicesServerID());

					if (servicesInfoM.getServicesClass() != null) {
						// The created object is dropped; this call only loads the class and runs
						// its constructor.
						Class.forName(servicesInfoM.getServicesClass()).newInstance();

							// The instance used for dispatch; it must implement
							// ServicesChannelInterface or the cast throws.
							ServicesChannelInterface servicesChannel = (ServicesChannelInterface) Class.forName(servicesInfoM.getServicesClass()).newInstance();
							servicesChannel.initialParameterValue(mailJobM, servicesInfoM, reportServerM, null, systemM ,brokerId);
							servicesChannel.excuteJob(brokerId);
					}
				}

				
			}
			logger.debug("Past SMS is Finish...");
		}catch(Exception e){
	        logger.error("Error message : ", e);
	        // Failures on this path are logged under ERR007 without a job.
	        reportDao.insertErrorLog(e.getMessage(),"ERR007","","","",null);
			// Only the message survives in the rethrown exception.
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Quartz entry point with brokerId fixed to "0". It logs failures under
	 * ERR006, unlike execute(String).
	 */
	public void  execute(JobExecutionContext arg0) throws JobExecutionException {
		ReportManagementDAO reportDao	= WEBDAOFactory.getReportManagementDAO();
		String brokerId                 = "0";
		int threadProcessId 			= (int) Thread.currentThread().getId();
		ThreadProcessDao threadProcess 	= WEBDAOFactory.getThreadManagementDAO();

		try{
			logger.debug("Past SMS is starting...");
			ServicesInfoM servicesInfoM      	= null;
			SystemM systemM                  	= null;
			ReportServerM reportServerM      	= null;
			FileServerM fileServerM          	= null;
			ProcessReportManager reportManager 	= null;
			
			// Logs the DAO object's string form.
			logger.debug("Past SMS is starting..."+reportDao);

			Vector<ServiceJobM> mailJobMList = reportDao.loadReportJobM("NEW", RMSUtil.getCurrentDateSQL(),"SMS");
			
			if(mailJobMList == null){
				mailJobMList = new Vector<ServiceJobM>();
			}
			
			logger.debug("SMS job = " + mailJobMList.size());
			String jobStatus = "";

			if (mailJobMList != null && mailJobMList.size() > 0) {

				for (int i = 0; i <= mailJobMList.size() - 1; i++) {

					ServiceJobM mailJobM = mailJobMList.get(i);
					mailJobM.setMessageType(mailJobM.getJobType());
					threadProcess.updateJobThreadNumber(mailJobM.getServiceJobID(), threadProcessId);
					// The same content-id lookup as execute(String); a missing definition throws
					// on the next line.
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
			logger.debug("Past SMS is Finish...");
		}catch(Exception e){
	        logger.error("Error message : ", e);
	        reportDao.insertErrorLog(e.getMessage(),"ERR006","","","",null);
			// Quartz receives only the message; the full exception is logged above.
			throw new JobExecutionException(e.getMessage());
		}
	}
	
	/**
	 * stop() runs after every pass, so a later start() on this instance can run again.
	 */
	public void run(){
		try{
			// Thread path with brokerId "0". Failures are printed, and stop() still runs.
			execute("0");
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			this.stop();
		}
	}

	/**
	 * Launches run on a new thread only if none is recorded, and returns without waiting.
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
	 * Drops the reference without interrupting a pass that is still running.
	 */
	public void stop() {
		thread = null;
	}
	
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
