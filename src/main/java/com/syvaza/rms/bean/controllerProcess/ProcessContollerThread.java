/*
 * Scans for overdue running processes of four job type codes, BP, RP, MAIL and SMS, and hands each
 * scan result to the DAO's updateJobThread. For each code a lifetime is read from the scheduler's
 * InitParam map under "<code>_PROCESS_LIFETIME" and passed to scanJobRunningProcess. The Quartz
 * execute only scans and updates, while the string execute, reached through start and run on a
 * background thread, also asks the DAO to kill each returned process by its thread id. The thread
 * field guards start and is cleared when run ends.
 */
package com.syvaza.rms.bean.controllerProcess;

import com.syvaza.rms.dao.ejbcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.ejbcontainer.thread.ThreadProcessDao;
import com.syvaza.rms.dao.exception.ThreadDAOException;
import com.syvaza.rms.model.ThreadProcessModel;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class ProcessContollerThread implements Job, Runnable {

	private Logger logger = Logger.getLogger("com.tiscogroup.lis");
	public Thread thread = null;

	/**
	 * Unlike the Quartz variant, this one asks the DAO to kill each overdue process by its thread
	 * id before calling updateJobThread.
	 */
	public void execute(String brokerId) throws Exception {

		ThreadProcessDao threadProcessDao = WEBDAOFactory
				.getThreadManagementDAO();
		Vector threadProcess = null;
		String jobTypeCode = "";

		Vector jobAllSystem = new Vector();
		jobAllSystem.add("BP");
		jobAllSystem.add("RP");
		jobAllSystem.add("MAIL");
		jobAllSystem.add("SMS");

		HashMap paramDatabaseValue = (HashMap) EAFSchedulerReadProperties.EAFInitParamSchedulerProperty
				.get("InitParam");

		for (int aJob = 0; aJob < jobAllSystem.size(); aJob++) {
			jobTypeCode = (String) jobAllSystem.get(aJob);
			int overTime = 0;

			// A missing lifetime entry gives parseInt a null and throws NumberFormatException
			// outside the try, which ends the loop so the remaining codes are not scanned; for
			// example SMS_PROCESS_LIFETIME = "30" passes 30 to the SMS scan.
			overTime = Integer.parseInt((String) paramDatabaseValue
					.get(jobTypeCode + "_PROCESS_LIFETIME"));

			try {
				threadProcess = threadProcessDao.scanJobRunningProcess(
						jobTypeCode, overTime);

				if ((null != threadProcess) && threadProcess.size() > 0) {

					for (int aLoopThread = 0; aLoopThread < threadProcess.size(); aLoopThread++) {
						Object obj = threadProcess.get(aLoopThread);

						if (obj != null) {

							ThreadProcessModel threadProcessM = (ThreadProcessModel) obj;
							// ----------------- Start Process Thread
							// ----------------

							String threadKillId = String
									.valueOf(threadProcessM.getThreadId());
							logger.debug("Process OverTime JVM Number  :  "
									+ threadKillId);
							threadProcessDao
									.scannerKillThreadProccessing(threadKillId);
							logger.debug("Process OverTime JVM Number  :  "
									+ threadKillId);
							// ----------------- End Process Thread ----------------
						}

					}

				}

				// Runs for each code even when the scan returned null or an empty vector, so the
				// DAO receives whatever the scan produced.
				threadProcessDao.updateJobThread(threadProcess);

			} catch (ThreadDAOException e) {
				// Only ThreadDAOException is caught here, so a DAO failure for one code is logged
				// and the loop moves on to the next code.
				logger.error("Error  " + e.getMessage());
			}
		}

	}

	@Override
	public void execute(JobExecutionContext context)
			throws JobExecutionException {

		ThreadProcessDao threadProcessDao = WEBDAOFactory
				.getThreadManagementDAO();
		Vector threadProcess = null;
		String jobTypeCode = "";

		Vector jobAllSystem = new Vector();
		jobAllSystem.add("BP");
		jobAllSystem.add("RP");
		jobAllSystem.add("MAIL");
		jobAllSystem.add("SMS");

		HashMap paramDatabaseValue = (HashMap) EAFSchedulerReadProperties.EAFInitParamSchedulerProperty
				.get("InitParam");

		for (int aJob = 0; aJob < jobAllSystem.size(); aJob++) {
			jobTypeCode = (String) jobAllSystem.get(aJob);
			int overTime = 0;

			overTime = Integer.parseInt((String) paramDatabaseValue
					.get(jobTypeCode + "_PROCESS_LIFETIME"));

			try {
				threadProcess = threadProcessDao.scanJobRunningProcess(
						jobTypeCode, overTime);
				// Same scan-and-update as the string variant, without the per-process kill step.
				threadProcessDao.updateJobThread(threadProcess);

			} catch (ThreadDAOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		try {
			execute("0");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Clearing the thread field in finally lets a later start call launch a new thread,
			// whether execute finished or threw.
			stop();
		}

	}

	public void start() {
		logger.debug("<<<<<<<<<<<<< Start Thread PastReport >>>>>>>>>>>");

		// A thread is launched only when none is recorded, so repeated calls while a run is active
		// do nothing beyond logging.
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
		thread = null;
	}

}
