/*
 * Runs the current date's file transfer jobs that are still in NEW status through service classes
 * named in cached transfer configuration. Each execute method loads the jobs, marks the batch
 * RUNNING and copies it into pendingJobV, a queue from which each job is removed once its thread
 * number is recorded. For every job the transfer info, report server and system models are read
 * from the cache, and a new empty model is used when an entry is missing. The configured service
 * class is then created and run. On failure an error log row is written, whatever remains in
 * pendingJobV goes back to NEW through resetPendingJobs, and the error is rethrown.
 */
package com.syvaza.rms.bean.job.report;

import com.syvaza.rms.dao.ejbcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.scheduler.SchedulerManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.thread.ThreadProcessDao;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.ReportServerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.SystemM;
import com.syvaza.rms.model.TransferFileInfoServiceM;
import com.syvaza.rms.services.ServicesChannelInterface;
import com.syvaza.rms.utility.RMSUtil;

import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class PastTransferFile implements Job, Runnable {

	private static final transient Logger logger = Logger
			.getLogger("com.tiscogroup.lis");
	public Thread thread = null;

	/**
	 * One pass over the current date's NEW transfer jobs, with brokerId handed to each service
	 * channel.
	 */
	public void execute(String brokerId) throws Exception {
		logger.debug("PastTransferFile is starting...");
		ReportManagementDAO reportDao = WEBDAOFactory.getReportManagementDAO();
		ServiceJobM serviceJobM = null;
		// Holds the jobs not yet started, in list order; on failure exactly these are returned to
		// NEW.
		Vector pendingJobV = new Vector();
		int threadProcessId = (int) Thread.currentThread().getId();
		ThreadProcessDao threadProcess = WEBDAOFactory.getThreadManagementDAO();
		try {
			ReportServerM reportServerM = null;
			SystemM systemM = null;
			// Never looked up in this method, so the service channel receives null for the file
			// server.
			FileServerM fileServerM = null;
			TransferFileInfoServiceM transferFileInfoServiceM = new TransferFileInfoServiceM();

			// Type code TF selects the jobs; a null result means none.
			Vector tfJobV = reportDao
					.loadReportJobM("NEW", RMSUtil
							.getCurrentDateSQL(),
							"TF");
			if (tfJobV == null) {
				tfJobV = new Vector();
			}
			logger.debug("Transfer file job = "+tfJobV.size());
			
			if (tfJobV.size() > 0) {
				SchedulerManagementDAO schedulerDao = WEBDAOFactory.getSchedulerManagementDAO();
				// The whole batch is marked RUNNING up front. An exception on one job aborts the
				// remaining ones, which are set back to NEW.
				schedulerDao.updateJobStatus(tfJobV, "RUNNING");
				// Filled only after the RUNNING update succeeds, so a failure in that update
				// resets nothing.
				pendingJobV.addAll(tfJobV);
			}
			
			for (int i = 0; i <= tfJobV.size() - 1; i++) {
				serviceJobM = (ServiceJobM) tfJobV.get(i);
				logger.debug("Transfer file info = "+serviceJobM.getServiceID());

				threadProcess.updateJobThreadNumber(serviceJobM.getServiceJobID(), 
						threadProcessId);
				// Removes the head, which is the current job because both lists keep the same
				// order. A failure in updateJobThreadNumber returns the current job to NEW as
				// well; after this line the current job stays RUNNING. With 4 jobs and a failed
				// cache lookup on job 1, jobs 2 and 3 are reset.
				pendingJobV.remove(0);
				transferFileInfoServiceM = (TransferFileInfoServiceM) RMSUtil
						.getCacheModel(null, "TransferFileInfoCacheDataM",
								serviceJobM.getServiceID());
				// Missing cache entries are replaced with new empty models, so the following
				// lookups and the service call get empty models rather than null.
				if (transferFileInfoServiceM == null) {
					transferFileInfoServiceM = new TransferFileInfoServiceM();
				}
				reportServerM = (ReportServerM) RMSUtil.getCacheModel(null,
						"ReportServerCacheDataM", transferFileInfoServiceM
								.getServerID());
				if (reportServerM == null) {
					reportServerM = new ReportServerM();
				}
				systemM = (SystemM) RMSUtil.getCacheModel(null,
						"SystemCacheDataM", transferFileInfoServiceM
								.getSystemID());
				if (systemM == null) {
					systemM = new SystemM();
				}
				// The start date is stamped on every job, before the service class check.
				serviceJobM.setStartDate(new Date());
				if (transferFileInfoServiceM.getServiceClass() != null) {
					// This first instance is used only in the debug log; the second instance, cast
					// to ServicesChannelInterface, runs the job.
					Object className = Class.forName(transferFileInfoServiceM.getServiceClass()).newInstance();
					logger.debug("Class Name >>>>>>>>"+className);
					ServicesChannelInterface servicesChannel = (ServicesChannelInterface) Class.forName(transferFileInfoServiceM.getServiceClass()).newInstance();
					servicesChannel.initialParameterValue(serviceJobM, transferFileInfoServiceM, reportServerM, fileServerM, systemM,brokerId);
					servicesChannel.excuteJob(brokerId);
				}

			} // end for.
			logger.debug("PastTransferFile is stoping...");
		} catch (Exception e) {
			reportDao.insertErrorLog("At BatchProcess ("+e.toString()+")","ERR006","","","",serviceJobM);
			logger.error("Error message : ", e);
			e.printStackTrace();
			// Runs after the error is logged; its own failure is only logged, so the original
			// error is still rethrown.
			resetPendingJobs(pendingJobV);
			throw new Exception(e.getMessage());
		}

	}
	
	/**
	 * Quartz entry point with the same flow; it ignores the context, uses broker id 0 and reports
	 * failures as a JobExecutionException that carries only the message.
	 */
	public void execute(JobExecutionContext context) throws JobExecutionException {
		logger.debug("PastTransferFile is starting...");
		String brokerId = "0";
		Vector pendingJobV = new Vector();
		ReportManagementDAO reportDao = WEBDAOFactory.getReportManagementDAO();
		ServiceJobM serviceJobM = null;
		int threadProcessId = (int) Thread.currentThread().getId();
		ThreadProcessDao threadProcess = WEBDAOFactory.getThreadManagementDAO();
		try {
			ReportServerM reportServerM = null;
			SystemM systemM = null;
			FileServerM fileServerM = null;
			TransferFileInfoServiceM transferFileInfoServiceM = new TransferFileInfoServiceM();

			Vector tfJobV = reportDao
					.loadReportJobM("NEW", RMSUtil
							.getCurrentDateSQL(),
							"TF");
			if (tfJobV == null) {
				tfJobV = new Vector();
			}
			logger.debug("Transfer file job = "+tfJobV.size());
			
			if (tfJobV.size() > 0) {
				SchedulerManagementDAO schedulerDao = WEBDAOFactory.getSchedulerManagementDAO();
				schedulerDao.updateJobStatus(tfJobV, "RUNNING");
				pendingJobV.addAll(tfJobV);
			}
			
			for (int i = 0; i <= tfJobV.size() - 1; i++) {
				serviceJobM = (ServiceJobM) tfJobV.get(i);
				logger.debug("Transfer file info = "+serviceJobM.getServiceID());

				threadProcess.updateJobThreadNumber(serviceJobM.getServiceJobID(), 
						threadProcessId);
				pendingJobV.remove(0);
				transferFileInfoServiceM = (TransferFileInfoServiceM) RMSUtil
						.getCacheModel(null, "TransferFileInfoCacheDataM",
								serviceJobM.getServiceID());
				if (transferFileInfoServiceM == null) {
					transferFileInfoServiceM = new TransferFileInfoServiceM();
				}
				reportServerM = (ReportServerM) RMSUtil.getCacheModel(null,
						"ReportServerCacheDataM", transferFileInfoServiceM
								.getServerID());
				if (reportServerM == null) {
					reportServerM = new ReportServerM();
				}
				systemM = (SystemM) RMSUtil.getCacheModel(null,
						"SystemCacheDataM", transferFileInfoServiceM
								.getSystemID());
				if (systemM == null) {
					systemM = new SystemM();
				}
				serviceJobM.setStartDate(new Date());
				if (transferFileInfoServiceM.getServiceClass() != null) {
					Object className = Class.forName(transferFileInfoServiceM.getServiceClass()).newInstance();
					logger.debug("Class Name >>>>>>>>"+className);
					ServicesChannelInterface servicesChannel = (ServicesChannelInterface) Class.forName(transferFileInfoServiceM.getServiceClass()).newInstance();
					servicesChannel.initialParameterValue(serviceJobM, transferFileInfoServiceM, reportServerM, fileServerM, systemM,brokerId);
					servicesChannel.excuteJob(brokerId);
				}

			} // end for.
			logger.debug("PastTransferFile is stoping...");
		} catch (Exception e) {
			reportDao.insertErrorLog("At BatchProcess ("+e.toString()+")","ERR006","","","",serviceJobM);
			logger.error("Error message : ", e);
			e.printStackTrace();
			resetPendingJobs(pendingJobV);
			throw new JobExecutionException(e.getMessage());
		}

	}

	/**
	 * stop() runs after every pass, so a later start() on this instance can run again.
	 */
	public void run() {
		try {
			// Errors have already been logged and pending jobs reset inside execute; here they are
			// only printed.
			execute("0");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			stop();
		}
	}

	public void start() {
		logger.debug("<<<<<<<<<<<<< Start Thread PastReport >>>>>>>>>>>");
		// Launches only when no thread is recorded; run() clears the field through stop() when the
		// pass ends.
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

	public void stop() {
		// Does not interrupt a running pass; it only lets a later start() launch another one.
		thread = null;
	}

	/**
	 * Sends the remaining pending jobs back to NEW in one update. An empty list makes no call, and
	 * a failed update is logged but not thrown, so it does not replace the caller's original
	 * exception.
	 */
	private void resetPendingJobs(Vector pendingJobV) {
		if (pendingJobV.size() > 0) {
			try {
				WEBDAOFactory.getSchedulerManagementDAO().updateJobStatus(pendingJobV, "NEW");
			} catch (Exception ex) {
				logger.error("Error message : ", ex);
			}
		}
	}
}
