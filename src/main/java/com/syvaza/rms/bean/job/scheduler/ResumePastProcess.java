/*
 * Resumes scheduler jobs that are loaded with process RERUN, job type SH and the current
 * date-time. For each such parent job, it restarts the recorded process of the first job found in
 * its chain and creates child jobs for the jobs after it, sequence by sequence, waiting after each
 * job by polling process statuses. verifyProcess hands its result to execute through two fields:
 * successStatus decides whether to go on, and paramValueList decides how many children to create
 * and with which parameters. When a chain finishes, the parent is marked FINISHED and logged, and
 * a new RERUN parent for the next period is inserted. start runs execute on a new thread, while
 * the Quartz execute method does nothing.
 */
package com.syvaza.rms.bean.job.scheduler;

import com.syvaza.rms.dao.ejbcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.ejbcontainer.scheduler.SchedulerManagementDAO;
import com.syvaza.rms.dao.exception.SchedulerManagementDAOException;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.MultipleJobM;
import com.syvaza.rms.model.ReportServerM;
import com.syvaza.rms.model.SchedulerProcessM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;
import com.syvaza.rms.model.SystemM;
import com.syvaza.rms.transactionJob.controller.model.ServicesRequestStatusJobModel;
import com.syvaza.rms.utility.RMSUtil;
import com.syvaza.rms.utility.SchedulerNextPeriod;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Both execute and verifyProcess read and write paramValueList and successStatus, and the fields
 * carry over from one parent job to the next within a call to execute; no access to them is
 * synchronized.
 */
public class ResumePastProcess implements Runnable, Job {

	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	/**
	 * Filled by verifyProcess from the comma-separated result value of a finished child process,
	 * then read by the next child job to create one child per value. It is cleared at each poll,
	 * so it holds only the values read by the latest poll.
	 */
	private Vector paramValueList = null;
	/**
	 * Written by verifyProcess, as "FINISHED" or "ERROR", and cleared to null by execute for each
	 * job, so a job whose verifyProcess has not run is not finished.
	 */
	private String successStatus = null;

	public ResumePastProcess() {
		super();
	}

	/**
	 * All parent jobs are handled one after another inside a single try block, so an exception in
	 * one parent ends the run for the remaining parents as well.
	 */
	public void execute(String brokerId) throws Exception {
		SchedulerManagementDAO schedulerDao = WEBDAOFactory.getSchedulerManagementDAO();
		MultipleJobM multiJob = null;
		int threadProcessId = (int) Thread.currentThread().getId();
		WEBDAOFactory.getThreadManagementDAO();
		int processSeq = 0;
		boolean isNotFoundProcess = false;
		boolean controlJobBreak = false;
		try {
			ServiceJobM serviceJobM = null;
			ServicesInfoM reportInfoM = null;
			SystemM systemM = null;
			ReportServerM reportServerM = null;
			FileServerM fileServerM = null;
			Vector jobProcessListId = null;

			SchedulerNextPeriod schedulePeriod = new SchedulerNextPeriod();

			Date applicationDate = new Date(new java.util.Date().getTime());
			String applicationStr = schedulePeriod.getDateFormatDDMMYYYY(applicationDate);
			String currentTime = schedulePeriod.getCurrentTime();

			// applicationStr is the current date as dd/MM/yyyy. Joined with currentTime, it forms
			// the date-time string that is passed to loadReportJobM.
			Date smsDate = SchedulerNextPeriod.covertDateUtilToSQL(SchedulerNextPeriod.getString2Date(applicationStr + " "
					+ currentTime, "dd/MM/yyyy HH:mm:ss"));

			logger.debug("Application Date Time : " + applicationStr + " "
					+ currentTime);

			Vector reportJobMList = schedulerDao.loadReportJobM("RERUN",
					applicationStr + " " + currentTime, "SH");

			String jobStatus = "";

			logger.debug("Scheduler job = " + reportJobMList.size());

			if (reportJobMList != null && reportJobMList.size() > 0) {

				for (int i = 0; i <= reportJobMList.size() - 1; i++) {
					serviceJobM = (ServiceJobM) reportJobMList.get(i);

					String schedulerId = String.valueOf(serviceJobM.getServiceJobID());
					// The parent is marked RUNNING before its chain starts. It stays RUNNING
					// unless verifyProcess sets it to ERROR or the chain finishes.
					schedulerDao.updateJobStatus(schedulerId, "RUNNING");

					logger.debug("Resume SchedulerId ... " + schedulerId);

					// The scheduler definition comes from a cache, keyed by the parent's service
					// ID. Its scheduler id selects the job chain, and its period time is used
					// after the chain finishes.
					SchedulerProcessM scheduleInfo = (SchedulerProcessM) RMSUtil
							.getCacheModel(null, "SchedulerProcessCacheDataM",
									serviceJobM.getServiceID());
					// The map is keyed by sequence number as a string ("1", "2", ...), and each
					// key holds a Vector of MultipleJobM. The loop below reads keys 1 to size.
					// With keys "1" and "3", for example, it reads "1" and "2", skips the missing
					// "2", and never reads "3".
					HashMap jobMultiList = schedulerDao
							.loadMulipleJobM(scheduleInfo.getSchedulerId());

					// Maps a job id to the process id already recorded for this parent. The first
					// job found here is restarted instead of inserted.
					HashMap jobResumeMultiList = schedulerDao.loadResumeMulipleJobM(schedulerId);

					logger.debug("Resume SchedulerId ...  " + jobMultiList);
					logger.debug("Resume jobResumeMultiList ...  " + jobResumeMultiList);
					// Reset for each parent so that a break or result from the previous parent
					// does not carry over. isNotFoundProcess turns true once a resume process is
					// found.
					isNotFoundProcess = false;
					controlJobBreak = false;
					successStatus = null;
					if (jobMultiList != null && jobMultiList.size() > 0) {
						
						logger.debug("Resume jobMultiList ...  "
								+ jobMultiList.size());

						for (int aJobMulti = 0; aJobMulti < jobMultiList.size(); aJobMulti++) {
							Vector jobList = (Vector) jobMultiList.get(String.valueOf(aJobMulti + 1));
							
							if (jobList != null && jobList.size() > 0) {
								
								logger.debug("Resume jobList ...  "
										+ jobList.size());

								// A new list is made for each sequence, but it grows with each job
								// in that sequence. With jobs A and B, verifyProcess polls [pA]
								// after A and then pA together with B's ids after B.
								jobProcessListId = new Vector();
								
								logger.debug("Resume jobList ... At Sequence "+ (aJobMulti+1) +" : jobsize = " + jobList.size());
								logger.debug("Resume insert Child job");

								String processJobId = null;
			
								for (int aJob = 0; aJob < jobList.size(); aJob++) {

									// The first job is resumed from its existing process;
									// the following jobs get new child processes.
									multiJob = (MultipleJobM) jobList.get(aJob);
									
									// Until a resume process is found, each sequence checks only
									// its first job against the resume map. After that, every
									// later job in every later sequence goes to the else branch.
									if (!isNotFoundProcess) {
										
										if(null!=jobResumeMultiList){

											if (jobResumeMultiList.get(multiJob.getJobId()) == null) {
												// This leaves the job loop of the current sequence
												// without calling verifyProcess, and the next
												// sequence is tried. If the resume map holds only a
												// job in sequence 2, sequence 1 is skipped entirely.
												break;
											}
											processJobId = (String) jobResumeMultiList.get(multiJob.getJobId());
	
											// Update status to New
											schedulerDao.updateStatusNewProcessJob(processJobId);
											
											// add process id that will be Execute
											jobProcessListId.add(processJobId);
	
											// When jobResumeMultiList is null, this branch adds
											// nothing. verifyProcess then receives an empty list
											// and reports FINISHED, so the chain finishes without
											// running any job.
											isNotFoundProcess = true;
										}

									} else {

										// One child is created per value from the last poll. For
										// example, a result of "A,B" creates two children, with
										// parameters "A" and "B".
										if (null != paramValueList && paramValueList.size() > 0) {
											
											for (int aParam = 0; aParam < paramValueList.size(); aParam++) {
												String paramValue = (String) paramValueList.get(aParam);
												multiJob = (MultipleJobM) jobList.get(aJob);
												logger.debug("SchedulerId = "+ multiJob.getSchedulerId()
														+ " : Job seq = " + multiJob.getJobSeq()
														+ " : job id = "+ multiJob.getJobId()
														+ " : job type = "+ multiJob.getJobSeq() +
														" : param = " + paramValue);
												
												ServiceJobM serviceJobChildM = new ServiceJobM();
												serviceJobChildM.setServiceID(multiJob.getJobId());
												serviceJobChildM.setJobType(multiJob.getJobType());
												serviceJobChildM.setSubmitDate(applicationDate);
												serviceJobChildM.setScheduleDate(new Timestamp(RMSUtil.getCurrentDateSQL().getTime()));
												serviceJobChildM.setUsername(serviceJobM.getUsername());
												serviceJobChildM.setGenEncode("N");
												serviceJobChildM.setServiceParameter(paramValue);
												serviceJobChildM.setSystemId(serviceJobM.getSystemId());
												serviceJobChildM.setStatusCode("NEW");
												serviceJobChildM.setParentJobID(String.valueOf(serviceJobM.getServiceJobID()));
												serviceJobChildM.setCreateBy(serviceJobM.getCreateBy());
												serviceJobChildM.setUpdateBy(serviceJobM.getUpdateBy());
												serviceJobChildM.setJobDate(serviceJobM.getJobDate());

												// insertReportJob returns the new process id, which
												// is added so that the next verifyProcess polls it.
												String jobProcessId = schedulerDao.insertReportJob(serviceJobChildM);
												jobProcessListId.add(jobProcessId);
												
											}
										}

										else {
											multiJob = (MultipleJobM) jobList.get(aJob);
											logger.debug("SchedulerId = " + multiJob.getSchedulerId() + " : Job seq = "
													+ multiJob.getJobSeq() + " : job id = " + multiJob.getJobId()
													+ " : job type = " + multiJob.getJobSeq());

											ServiceJobM serviceJobChildM = new ServiceJobM();

											serviceJobChildM.setServiceID(multiJob.getJobId());
											serviceJobChildM.setJobType(multiJob.getJobType());
											serviceJobChildM.setSubmitDate(applicationDate);
											serviceJobChildM.setScheduleDate(new Timestamp(RMSUtil.getCurrentDateSQL().getTime()));
											serviceJobChildM.setUsername(serviceJobM.getUsername());
											serviceJobChildM.setGenEncode("N");
											serviceJobChildM.setSystemId(serviceJobM.getSystemId());
											serviceJobChildM.setStatusCode("NEW");
											serviceJobChildM.setParentJobID(String.valueOf(serviceJobM.getServiceJobID()));
											serviceJobChildM.setCreateBy(serviceJobM.getCreateBy());
											serviceJobChildM.setUpdateBy(serviceJobM.getUpdateBy());
											serviceJobChildM.setJobDate(serviceJobM.getJobDate());
											
											// Without parameter values, a child is inserted only
											// after a finished verify. successStatus cannot be
											// null here, because the iteration that set
											// isNotFoundProcess also ran verifyProcess.
											if (successStatus.equals("FINISHED")) {
												String jobProcessId = schedulerDao.insertReportJob(serviceJobChildM);
												jobProcessListId.add(jobProcessId);
											}
										}
									}
									
									logger.debug("******* START VERIFY EXECUTE "+ jobProcessListId);
									// verify process

									verifyProcess(jobProcessListId, String.valueOf(serviceJobM.getServiceJobID()));
									
									logger.debug("******* END VERIFY EXECUTE" + jobProcessListId + " this.successStatus : " + successStatus);
									// An ERROR stops this sequence's job loop, and controlJobBreak
									// then stops the sequence loop. The FINISHED block below is
									// skipped, so the parent keeps the ERROR status that
									// verifyProcess wrote.
									if(successStatus.equals("ERROR")){
										logger.debug(" ControlJobBreak = true "); 
										controlJobBreak = true;
										break;
									}
								}
							}
							logger.debug("Error ControlJobBreak : " + controlJobBreak);
							if(controlJobBreak){
								logger.debug("Error ControlJobBreak = TRUE");
								break;
							}
						}
					}

					// Runs even when jobMultiList is empty. In that case successStatus is still null
					// and the job is not finished.
					if ("FINISHED".equals(successStatus)) {

						// Built from today's date and the scheduler's period time, with ":00"
						// appended for the seconds. A period time of "08:30", for example, gives
						// today's date at 08:30:00. The value is only logged.
						Date scheDateNextTime = SchedulerNextPeriod.covertDateUtilToSQL(SchedulerNextPeriod
										.getString2Date(applicationStr + " "
												+ scheduleInfo.getPeriodTime() + ":00", "dd/MM/yyyy HH:mm:ss"));
						logger.debug("New Next scheDateNextTime = "
								+ scheDateNextTime);

						logger.debug("Update scheduler job "
								+ serviceJobM.getServiceJobID()
								+ " to status Finished");
						
						schedulerDao.updateJobStatus(String.valueOf(serviceJobM.getServiceJobID()),"FINISHED");

						// The model's status is set to match the table, so that the log row
						// records FINISHED.
						serviceJobM.setStatusCode("FINISHED");
						schedulerDao.insertReportJobLog(serviceJobM);
						logger.debug("Create next task scheduler");

						logger.debug("NextPeriodSchedule scheduler ID = "
								+ scheduleInfo.getSchedulerId()
								+ " : scheduler date = "
								+ serviceJobM.getScheduleDate());

						// Computed from the scheduler id and the finished parent's job date.
						// Element 0 becomes the next parent's schedule date, and element 1 becomes
						// its job date.
						java.util.Date[] jobNextDate = SchedulerNextPeriod
								.getNextPeriodSchedule(scheduleInfo.getSchedulerId(), serviceJobM.getJobDate());

						logger.debug("New Next jobNextDate = "
								+ jobNextDate[1]);

						// The next parent copies the parameter, user and system of the finished
						// one. It carries the same RERUN process and SH type that execute passes
						// to loadReportJobM.
						ServiceJobM serviceJobNewM = new ServiceJobM();
						serviceJobNewM.setServiceID(scheduleInfo.getSchedulerId());
						serviceJobNewM.setServiceParameter(serviceJobM.getServiceParameter());
						serviceJobNewM.setJobType("SH");
						serviceJobNewM.setSubmitDate(RMSUtil.getCurrentDateUtil());
						serviceJobNewM.setScheduleDate(jobNextDate[0]);
						serviceJobNewM.setUsername(serviceJobM.getUsername());
						serviceJobNewM.setGenEncode("N");
						serviceJobNewM.setSystemId(serviceJobM.getSystemId());
						serviceJobNewM.setProcessJob("RERUN");
						serviceJobNewM.setStatusCode("NEW");
						serviceJobNewM.setJobDate(jobNextDate[1]);
						schedulerDao.insertReportJob(serviceJobNewM);
						logger.debug("Insert scheduler job");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Error message : ",e);
			// Before rethrowing, an error row with code ERR007 and the exception message is
			// inserted. If that insert fails, its exception propagates instead.
			schedulerDao.insertErrorLog(e.getMessage(), "ERR007","","","",null);
			// The new Exception carries only the message, so the caller does not receive the
			// original type or stack trace.
			throw new Exception(e.getMessage());
		}
	}	
	 
	
	/**
	 * Polls the status of the given process ids until none is NEW, QUEUEING or RUNNING.
	 * An "ERROR" or "JOB_ERROR" status marks the parent as ERROR and the child as JOB_ERROR, and
	 * does not keep the loop waiting. Exceptions are printed and set successStatus to ERROR.
	 */
	public void verifyProcess(Vector jobProcessListId, String parentJobId) throws InterruptedException,
	SchedulerManagementDAOException{
		
		SchedulerManagementDAO schedulerManageDao = WEBDAOFactory.getSchedulerManagementDAO();
		// Decides whether the do-while loop polls again. It is reset to false only on a poll that
		// returns job numbers.
		boolean processWating = false;
		String jobProcessParam = null;
		int loopProcess = 0;
		try {
			
			// Set once, before the loop, and never set back to true. An error seen in any poll
			// makes the result ERROR.
			boolean isSuccess = true;
			
			// The body runs at least once. With a null or empty id list it does nothing, the loop
			// ends, and the result is FINISHED.
			do{
				
				if(jobProcessListId!=null && jobProcessListId.size() >0){
				
					// Returns a list of job numbers plus two maps keyed by job number: one for
					// status and one for result value.
					ServicesRequestStatusJobModel serviceRequestStatus = schedulerManageDao.loadJobListByRequest(jobProcessListId);
					
					if(serviceRequestStatus.getJobNoList()!=null && serviceRequestStatus.getJobNoList().size() >0){
				
						processWating = false;
						paramValueList = null;
						
						for(int aJobProcess = 0; aJobProcess < serviceRequestStatus.getJobNoList().size(); aJobProcess++){
				
							String jobProcessStatus = (String) serviceRequestStatus.getJobStatusList().get(serviceRequestStatus.getJobNoList().get(aJobProcess));
							String jobProcessId = (String) serviceRequestStatus.getJobNoList().get(aJobProcess);
							
							logger.debug("verifyProcess result value = "+serviceRequestStatus.getJobResultValueList());
							
							if(null!=serviceRequestStatus.getJobResultValueList() && null!=serviceRequestStatus.getJobResultValueList().get(serviceRequestStatus.getJobNoList().get(aJobProcess))){
								
								jobProcessParam = (String) serviceRequestStatus.getJobResultValueList().get(serviceRequestStatus.getJobNoList().get(aJobProcess));
								
								if(null!=jobProcessParam && !"".equals(jobProcessParam)){
									
									// StringTokenizer skips empty tokens, so "A,,B" yields A and
									// B. Values from several processes are appended in job-number
									// order: results "A,B" and "C" give [A, B, C].
									StringTokenizer stToken = new StringTokenizer(jobProcessParam,","); 
									
									int countSTToken = stToken.countTokens();
									
									logger.debug("countSTToken  >>>>>> " + countSTToken);
									
									if(paramValueList == null){
										paramValueList = new Vector();
									}
									
									if(countSTToken > 0){
										for(int aToken = 0; aToken < countSTToken; aToken++){
											paramValueList.add(stToken.nextToken());
										}
									}
									else{
										paramValueList.add(stToken.nextToken());
									}
									
								}else {
									// An empty result value discards any values gathered from
									// earlier processes in the same poll. For example, "A,B"
									// followed by "" leaves the list null.
									paramValueList = null;
								}
								
							}
							
							// ERROR and JOB_ERROR end the wait for this process. One waiting
							// process in the batch makes the
							// whole batch poll again.
							if(jobProcessStatus.equals("NEW") || jobProcessStatus.equals("QUEUEING") || jobProcessStatus.equals("RUNNING") || jobProcessStatus.equals("ERROR") || jobProcessStatus.equals("JOB_ERROR")){
								
								logger.debug("1. verifyProcess status jobProcessStatus  = "+jobProcessStatus);
								if(!jobProcessStatus.equals("ERROR") && !jobProcessStatus.equals("JOB_ERROR")){
									processWating = true;
								}
								logger.debug("2. verifyProcess status = "+processWating);
								
								if(jobProcessStatus.equals("ERROR") || jobProcessStatus.equals("JOB_ERROR")){
									logger.debug("3. verifyProcess status parentJobId  = "+parentJobId);
									logger.debug("4. verifyProcess status jobProcessId = "+jobProcessId);
									
									// The parent and the failed child are updated each time that
									// status is seen, which can happen again on later polls while
									// other processes in the batch are still waiting.
									schedulerManageDao.updateJobStatus(parentJobId, "ERROR");
									schedulerManageDao.updateJobStatus(jobProcessId, "JOB_ERROR");
									isSuccess = false;
								}
								
							}
							else{
								// Any status not listed above counts as done.
								logger.debug("verifyProcess status = FINISHED");
							}	
						}
						
						if(processWating){
							// The loop waits 30000 ms (30 seconds) between polls. There is no
							// limit on the number of polls, and loopProcess is used only for
							// logging.
							int waitingTime = 30000;
							logger.debug("wainting " + waitingTime / 1000 + " sec.");
							Thread.sleep(waitingTime);
							loopProcess++;
							logger.debug("loop wainting = "+loopProcess);
						}
						logger.debug("End waiting ");
					}
				}
				
			}while(processWating);
			
			
			// The result is written to the field that execute reads after this call.
			if(isSuccess)
				successStatus = "FINISHED";
			else
				successStatus = "ERROR";
			
			
			logger.debug("End verifyProcess : "+jobProcessListId);
					
		} catch (Exception e) {
			// Every exception, including an interrupt during the sleep, ends the wait with ERROR
			// instead of being thrown to execute.
			e.printStackTrace();
			successStatus = "ERROR";
		}
	}
	 
	/*
	 * Runs the resume process when started as a thread.
	 */
	@Override
	public void run(){
		try {
			// execute is called with "0", which it does not read. The thread field is cleared
			// after every run.
			execute("0");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Clearing the thread field lets a later start launch a new thread.
			stop();
		}
	}
	
	public void start(){
		logger.debug("<<<<<<<<<<<<< Start Thread PastProcess >>>>>>>>>>>");

		// A new thread is created only when the field is null, so calling start while a run is in
		// progress does nothing. start returns as soon as the thread begins, so the second log
		// line marks the launch and not the end of the work.
		if (thread == null) {
			try {
				thread = new Thread(this);
				thread.start();
			} catch (Exception e) {
				logger.error("sending file failed");
				e.printStackTrace();
			}

		}
		logger.debug("<<<<<<<<<<<<< Finish Thread PastProcess >>>>>>>>>>>");
	}
	
	/**
	 * Running this class as a Quartz job does nothing; only execute(String) and run do the resume
	 * work.
	 */
	public void execute(JobExecutionContext paramJobExecutionContext) throws JobExecutionException {

    }
	
	public void stop(){
		thread = null;
	}
	   
	/**
	 * Written by start and stop, and public, so code outside the class can also clear or replace
	 * it.
	 */
	public Thread thread = null;
}
