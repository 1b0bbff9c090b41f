/*
 * Runs pending batch jobs. It fetches the "NEW" jobs from the report DAO, marks them all RUNNING,
 * and then handles each job in turn: it records the current thread id against the job, reads the
 * service, system and report-server definitions from caches, builds the configured
 * ServicesChannelInterface class by reflection and runs it. execute(String) serves the thread path
 * (start, run, stop). execute(JobExecutionContext) serves Quartz. Both pass broker id "0" to the
 * services. They differ on failure: the String version logs a failing job and carries on, while
 * the Quartz version stops, returns the unstarted jobs to NEW and rethrows.
 */
package com.syvaza.rms.bean.job.batch;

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

import java.util.Vector;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class BatchProcess implements Job, Runnable {

	private static final transient Logger logger = Logger
	.getLogger("com.tiscogroup.lis");
	/**
	 * Set by start() and cleared by stop(). While it is non-null, start() does not launch another
	 * thread.
	 */
	public Thread						  thread = null;
	
	public BatchProcess(){
			
	}
	

	/**
	 * brokerId is passed unchanged to each service's initialParameterValue and excuteJob. The
	 * outer catch only sees failures outside the per-job block, such as fetching the list or
	 * marking it RUNNING; those are logged and rethrown.
	 */
	public void execute(String brokerId) throws Exception {
		ReportManagementDAO reportDao	= WEBDAOFactory.getReportManagementDAO();
		ServiceJobM batchJobM 			= null;
		// The long thread id is narrowed to int. That value is stored against every job this call
		// handles.
		int threadProcessId 			= (int) Thread.currentThread().getId();
		ThreadProcessDao threadProcess 	= WEBDAOFactory.getThreadManagementDAO();

		try{
			logger.debug("Past BatchProcess is starting...");
			ServicesInfoM servicesInfoM      	= null;
			SystemM systemM                  	= null;
			ReportServerM reportServerM      	= null;
			FileServerM fileServerM          	= null;
			ProcessReportManager reportManager 	= null;
			
			// A null result is replaced by an empty list below, so the pass then does nothing.
			Vector<ServiceJobM> batchJobMList = reportDao.getJobListBatch("NEW", 3);
			
			if(batchJobMList == null){
				batchJobMList = new Vector<ServiceJobM>();
			}
			
			String jobStatus = "";
			logger.debug("Past BatchProcess Size : " + batchJobMList.size());
			
			// Every fetched job is marked RUNNING before any of them runs. If one throws, its error
			// is logged and the loop goes on to the jobs after it.
			if(batchJobMList.size()>0){
				SchedulerManagementDAO schedulerDao = WEBDAOFactory.getSchedulerManagementDAO();
				schedulerDao.updateJobStatus(batchJobMList, "RUNNING");
			}
			
			if (batchJobMList != null && batchJobMList.size() > 0) {

				for (int i = 0; i <= batchJobMList.size() - 1; i++) {

					batchJobM = batchJobMList.get(i);
					try {
					// The job is tagged with this thread's id before its service is resolved or
					// run.
					threadProcess.updateJobThreadNumber(batchJobM.getServiceJobID(), threadProcessId);
					// Batch services are looked up by service id in the batch cache. The result is
					// dereferenced straight away, so a missing entry fails that job.
					servicesInfoM = (ServicesInfoM) RMSUtil.getCacheModel(null, "BatchInfoCacheDataM", batchJobM.getServiceID());
					// The system and report server are looked up by ids taken from the service
					// definition, not from the job.
					systemM = (SystemM) RMSUtil.getCacheModel(null, "SystemCacheDataM", servicesInfoM.getSystemID());
					reportServerM = (ReportServerM) RMSUtil.getCacheModel(null, "ReportServerCacheDataM", servicesInfoM.getServicesServerID());

					// With no service class the job is skipped, and its status stays RUNNING as
					// set above.
					if (servicesInfoM.getServicesClass() != null) {
						// newInstance needs an accessible no-argument constructor. This first
						// instance is only logged; a second one is built for dispatch.
						Object className = Class.forName(servicesInfoM.getServicesClass()).newInstance();
						logger.debug("Class Name >>>>>>>>"+className);
						// A class that does not implement ServicesChannelInterface fails this
						// cast, and the per-job catch handles that failure.
						ServicesChannelInterface servicesChannel = (ServicesChannelInterface) Class.forName(servicesInfoM.getServicesClass()).newInstance();
						servicesChannel.initialParameterValue(batchJobM, servicesInfoM, reportServerM, null, systemM ,brokerId);
						servicesChannel.excuteJob(brokerId);
					}
					} catch (Exception jobEx) {
						logger.error("Error message : ", jobEx);
						// The failing job is attached to the ERR006 entry, so the log identifies
						// it.
						reportDao.insertErrorLog("At BatchProcess ("+jobEx.toString()+")","ERR006","","","",batchJobM);
					}
				}

				
			}

		}catch(Exception e){
	        logger.error("Error message : ", e);
	        // batchJobM is the last job assigned, or null if the failure came before the loop.
	        reportDao.insertErrorLog("At BatchProcess ("+e.toString()+")","ERR006","","","",batchJobM);
			// Only the message is kept in the rethrown exception; the full stack trace was logged
			// just above.
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * The Quartz context is not read. No try surrounds each job, so the first failure ends the
	 * whole pass.
	 */
	public void  execute(JobExecutionContext arg0) throws JobExecutionException {
		ReportManagementDAO reportDao	= WEBDAOFactory.getReportManagementDAO();
		ServiceJobM batchJobM 			= null;
		String brokerId 				= "0";
		int threadProcessId 			= (int) Thread.currentThread().getId();
		ThreadProcessDao threadProcess 	= WEBDAOFactory.getThreadManagementDAO();
		Vector<ServiceJobM> batchJobMList = null;
		// jobIndex stays -1 until the jobs are marked RUNNING; after that it is the index of the
		// first job not yet started. Example: with 5 jobs and a failure in the job at i=2,
		// jobIndex is 3, so jobs 3 and 4 return to NEW while job 2 stays RUNNING. If marking
		// RUNNING itself throws, jobIndex is still -1 and nothing is reset.
		int jobIndex = -1;

		try{
			logger.debug("Past BatchProcess is starting...");
			ServicesInfoM servicesInfoM      	= null;
			SystemM systemM                  	= null;
			ReportServerM reportServerM      	= null;
			FileServerM fileServerM          	= null;
			ProcessReportManager reportManager 	= null;
			
			batchJobMList = reportDao.getJobListBatch("NEW", 3);
			
			if(batchJobMList == null){
				batchJobMList = new Vector<ServiceJobM>();
			}
			
			String jobStatus = "";
			logger.debug("Past BatchProcess Size : " + batchJobMList.size());
			
			if(batchJobMList.size()>0){
				SchedulerManagementDAO schedulerDao = WEBDAOFactory.getSchedulerManagementDAO();
				schedulerDao.updateJobStatus(batchJobMList, "RUNNING");
				jobIndex = 0;
			}
			
			if (batchJobMList != null && batchJobMList.size() > 0) {

				for (int i = 0; i <= batchJobMList.size() - 1; i++) {

					batchJobM = batchJobMList.get(i);
					// jobIndex is set before any work on this job, so a job that fails is never
					// put back to NEW. A failure in the last job makes jobIndex equal to the size,
					// and nothing is reset.
					jobIndex = i + 1;
					threadProcess.updateJobThreadNumber(batchJobM.getServiceJobID(), threadProcessId);
					servicesInfoM = (ServicesInfoM) RMSUtil.getCacheModel(null, "BatchInfoCacheDataM", batchJobM.getServiceID());
					systemM = (SystemM) RMSUtil.getCacheModel(null, "SystemCacheDataM", servicesInfoM.getSystemID());
					reportServerM = (ReportServerM) RMSUtil.getCacheModel(null, "ReportServerCacheDataM", servicesInfoM.getServicesServerID());

					if (servicesInfoM.getServicesClass() != null) {
						Object className = Class.forName(servicesInfoM.getServicesClass()).newInstance();
						logger.debug("Class Name >>>>>>>>"+className);
						ServicesChannelInterface servicesChannel = (ServicesChannelInterface) Class.forName(servicesInfoM.getServicesClass()).newInstance();
						servicesChannel.initialParameterValue(batchJobM, servicesInfoM, reportServerM, null, systemM ,brokerId);
						servicesChannel.excuteJob(brokerId);
					}
				}

				
			}

		}catch(Exception e){
	        logger.error("Error message : ", e);
			// The jobs not yet reached go back to NEW, so a later run picks them up.
			if (jobIndex >= 0 && batchJobMList != null && jobIndex < batchJobMList.size()) {
				try {
					// subList is a view; it is copied into a new Vector because updateJobStatus
					// receives a Vector.
					WEBDAOFactory.getSchedulerManagementDAO().updateJobStatus(
							new Vector<ServiceJobM>(batchJobMList.subList(jobIndex, batchJobMList.size())), "NEW");
				} catch (Exception resetError) {
					// A failed reset is only logged, so the original error is still recorded and
					// rethrown.
					logger.error("Error message : ", resetError);
				}
			}
	        reportDao.insertErrorLog("At BatchProcess ("+e.toString()+")","ERR006","","","",batchJobM);
			// Only the message reaches Quartz; the full exception was logged above.
			throw new JobExecutionException(e.getMessage());
		}
	}
	
	/**
	 * stop() runs after every pass, so a later start() on this instance can run again.
	 */
	public void run(){
		try{
			// run cannot throw checked exceptions, so failures are only printed here.
			execute("0");
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			this.stop();
		}
	}

	/**
	 * Returns at once, without waiting for the pass. A second call made while a pass is running
	 * finds thread set and launches nothing.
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
	 * Only drops the reference and does not interrupt a thread that is still running.
	 */
	public void stop() {
		thread = null;
	}
	

}
