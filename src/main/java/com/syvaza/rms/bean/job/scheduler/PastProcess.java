/*
 * Picks up due parent scheduler jobs (status NEW, type SH), marks them RUNNING, and runs each
 * parent's job sequences in order, one parent after another. For each sequence it inserts child
 * report jobs, one per job per parameter, then verifyProcess polls the children until none is
 * pending. verifyProcess passes its outcome back through two fields: successStatus says how the
 * sequence ended, and paramValueList, filled from the children's comma-separated results, holds
 * the parameters for the next sequence. When every sequence finishes, the parent is marked
 * FINISHED and logged, and the next period's scheduler job is inserted; after an error the
 * remaining sequences are skipped. Quartz calls execute(JobExecutionContext), while start() runs
 * execute(String) on a new thread.
 */
package com.syvaza.rms.bean.job.scheduler;

import com.syvaza.rms.dao.ejbcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.ejbcontainer.scheduler.SchedulerManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.scheduler.db2.SchedulerManagementDAOImpl;
import com.syvaza.rms.dao.ejbcontainer.thread.ThreadProcessDao;
import com.syvaza.rms.dao.exception.SchedulerManagementDAOException;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.MultipleJobM;
import com.syvaza.rms.model.ReportServerM;
import com.syvaza.rms.model.SchedulerProcessM;
import com.syvaza.rms.model.SchedulerProcessSchedM;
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
 * Implements Job for Quartz and Runnable for its own thread; both entry points read and write the
 * same instance fields below.
 */
public class PastProcess implements Job, Runnable {

	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	/**
	 * Parameters for the children of the next sequence. Each parent resets it to hold only the
	 * parent's own parameter; verifyProcess appends child results to it, or sets it to null when a
	 * child returns an empty result.
	 */
	private Vector paramValueList = null;
	/**
	 * RUNNING while a sequence is in progress, then FINISHED or ERROR as set by verifyProcess;
	 * execute reads it after each sequence and again after the sequence loop.
	 */
	private String successStatus = null;
	
	/**
	 * Non-null while a run begun by start() is in progress; run() clears it when execute returns.
	 */
	public Thread thread = null;
	
	/**
	 * brokerId is never read; run() passes "0". Throws any failure onward after writing an error
	 * log row.
	 */
	public void execute(String brokerId) throws Exception{

		SchedulerManagementDAO schedulerDao = WEBDAOFactory.getSchedulerManagementDAO();
		MultipleJobM multiJob = null;
		// The long thread id is narrowed to int, keeping its low 32 bits, and is stored against
		// each parent through updateJobThreadNumber.
		int threadProcessId = (int) Thread.currentThread().getId();
		ThreadProcessDao threadProcess = WEBDAOFactory.getThreadManagementDAO();

		int processSeq = 0;
		boolean controlJobBreak = false;
		
		try{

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
			java.util.Date applicationDateTime = SchedulerNextPeriod.getString2Date(applicationStr + " " + currentTime , "dd/MM/yyyy HH:mm:ss");
			java.sql.Date appDateTime = SchedulerNextPeriod.covertDateUtilToSQL(applicationDateTime);
			logger.debug("Application Date Time : " + applicationStr + " " + currentTime);

			// Selects parents by status NEW and job type SH, passing the current date and time as
			// text in the dd/MM/yyyy HH:mm:ss form.
			Vector reportJobMList = schedulerDao.loadReportJobM("NEW", applicationStr + " " + currentTime, "SH");
			if(reportJobMList == null){
				reportJobMList = new Vector();
			}
			
			if(reportJobMList.size() > 0){
				// All loaded parents become RUNNING before any is processed, so if an exception
				// stops the loop early, the parents not yet reached stay RUNNING and are not
				// selected again by the NEW query.
				schedulerDao.updateJobStatus(reportJobMList, "RUNNING", "");
			}

			String jobStatus = "";
			logger.debug("Scheduler job = " + reportJobMList.size());
			
			if(reportJobMList != null && reportJobMList.size() > 0){

				// Parents are handled one at a time on this thread; verifyProcess can block
				// through many 30-second waits, delaying every later parent.
				for (int i = 0; i <= reportJobMList.size() - 1; i++) {
					serviceJobM = (ServiceJobM) reportJobMList.get(i);
					// Scheduler settings from the cache, keyed by the parent's service ID; they
					// are read only once the parent has finished.
					SchedulerProcessM scheduleInfo = (SchedulerProcessM) RMSUtil.getCacheModel(null, "SchedulerProcessCacheDataM", serviceJobM.getServiceID());
					threadProcess.updateJobThreadNumber(serviceJobM.getServiceJobID(), threadProcessId);
					//////// scheduler validate ////////////
					String schedulerId = serviceJobM.getServiceID();
					logger.debug("SchedulerId ... " + schedulerId);
					// Map from sequence number as a String ("1", "2", ...) to a Vector of
					// MultipleJobM.
					HashMap jobMultiList = schedulerDao.loadMulipleJobM(schedulerId);
					paramValueList = new Vector();
					successStatus = "RUNNING";
					// The first sequence gets the parent's parameter, so each of its jobs yields
					// one child; a null parent parameter still counts as one entry.
					paramValueList.add(serviceJobM.getServiceParameter());
					
					if(jobMultiList != null && jobMultiList.size() > 0){ //loop sequence
						// Only keys "1" through size are read: with keys "1", "2" and "4" (size
						// 3), sequence 3 is skipped because its list is null, and "4" is never
						// reached.
						for (int aJobMulti = 0; aJobMulti < (jobMultiList.size()); aJobMulti++) {
							// Reset for each sequence, so the status checked after verifyProcess
							// describes this sequence only.
							successStatus = "RUNNING";
							Vector jobList = (Vector) jobMultiList.get(String.valueOf(aJobMulti + 1));
							if(jobList != null && jobList.size() > 0){ //For job in sequence

								logger.debug("At Sequence " + (aJobMulti + 1) + " : jobsize = " + jobList.size());
								// A new list for each sequence, so verifyProcess polls only the
								// children inserted for this sequence.
								jobProcessListId = new Vector();

								logger.debug("insert Child job");
								// Children are inserted job by job, each with every parameter: 2
								// jobs and 3 parameters give 6 children, in the order job1/p1,
								// job1/p2, job1/p3, job2/p1 and so on.
								for (int aJob = 0; aJob < jobList.size(); aJob++) {

									if(null != paramValueList && paramValueList.size() > 0){
										for (int aParam = 0; aParam < paramValueList.size(); aParam++) {										
											String paramValue = (String) paramValueList.get(aParam);
											multiJob = (MultipleJobM) jobList.get(aJob);
											logger.debug("SchedulerId = " + multiJob.getSchedulerId() + " : Job seq = " + multiJob.getJobSeq() + " : job id = " + multiJob.getJobId() + " : job type = " + multiJob.getJobSeq() + " : param = " + paramValue);

											ServiceJobM serviceJobChildM = new ServiceJobM();
											serviceJobChildM.setServiceID(multiJob.getJobId());
											serviceJobChildM.setJobType(multiJob.getJobType());
											serviceJobChildM.setSubmitDate(applicationDate);
											// The child's schedule date is the current time, not a
											// future period.
											serviceJobChildM.setScheduleDate(new Timestamp(RMSUtil.getCurrentDateSQL().getTime()));
											serviceJobChildM.setUsername(serviceJobM.getUsername());
											serviceJobChildM.setGenEncode("N");
											serviceJobChildM.setServiceParameter(paramValue);
											serviceJobChildM.setSystemId(serviceJobM.getSystemId());
											serviceJobChildM.setStatusCode("NEW");
											// Links the child to its parent; verifyProcess uses
											// this parent id to write the parent's ERROR status.
											serviceJobChildM.setParentJobID(String.valueOf(serviceJobM.getServiceJobID()));
											serviceJobChildM.setCreateBy(serviceJobM.getCreateBy()); 
											serviceJobChildM.setUpdateBy(serviceJobM.getUpdateBy()); 
											// Carries the parent's job date to the child; the
											// Quartz entry point does not set it.
											serviceJobChildM.setJobDate(serviceJobM.getJobDate());
											// insertReportJob returns the new job's id as text,
											// which is collected for polling.
											String jobProcessId = schedulerDao.insertReportJob(serviceJobChildM);
											jobProcessListId.add(jobProcessId);
										}	
									}else{
										multiJob = (MultipleJobM) jobList.get(aJob);
										logger.debug("SchedulerId = " + multiJob.getSchedulerId() + " : Job seq = " + multiJob.getJobSeq() + " : job id = " + multiJob.getJobId() + " : job type = " + multiJob.getJobSeq());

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
										// Without parameters, one child is inserted per job.
										String jobProcessId = schedulerDao.insertReportJob(serviceJobChildM);
										jobProcessListId.add(jobProcessId);
									}
								}

								logger.debug("******* START VERIFY EXECUTE " + jobProcessListId);
								// Blocks until no child is NEW, QUEUEING or RUNNING, sets
								// successStatus, and may extend paramValueList or set it to null
								// for the next sequence.
								verifyProcess(jobProcessListId, String.valueOf(serviceJobM.getServiceJobID()));
								logger.debug("******* END VERIFY EXECUTE" + jobProcessListId + " Status : " + successStatus);
								
								// Leaves the sequence loop, so no later sequence is inserted for
								// this parent.
								if(successStatus.equals("ERROR")){
									logger.debug("******* Job Status is Error_STATUS ");
									controlJobBreak = true;
									break;
								}
							}							
						}
						logger.debug("******* End loop Scheduler Job List *******");
					}
					
					// Reads whatever status the last processed sequence left. If the scheduler has
					// no sequences, successStatus stays RUNNING and the job is not finished.
					if(successStatus.equals("FINISHED")){
						// Combines today's date with the scheduler's period time plus ":00", so a
						// period time of "08:30" gives "<today> 08:30:00"; the result is only
						// logged.
						java.util.Date scheDateNextTime = SchedulerNextPeriod.getString2Date(applicationStr + " " + scheduleInfo.getPeriodTime() + ":00", "dd/MM/yyyy HH:mm:ss");
						scheDateNextTime = SchedulerNextPeriod.covertDateUtilToSQL(scheDateNextTime);
						logger.debug("New Next scheDateNextTime = " + scheDateNextTime);
						
						// update status finished
						logger.debug("Update scheduler job " + serviceJobM.getServiceJobID() + " to status Finished");
						schedulerDao.updateJobStatus(String.valueOf(serviceJobM.getServiceJobID()), "FINISHED");
						serviceJobM.setStatusCode("FINISHED");
						// Writes a log row for the parent after its status code is set to
						// FINISHED.
						schedulerDao.insertReportJobLog(serviceJobM);
						
						logger.debug("Create next task scheduler");
	
						logger.debug("NextPeriodSchedule scheduler ID = " + scheduleInfo.getSchedulerId() + " : scheduler date = " + serviceJobM.getScheduleDate());
						// Index 0 is the next schedule date and index 1 the next job date; both
						// are read, so the array must hold at least two dates.
						java.util.Date[] jobNextDate = SchedulerNextPeriod.getNextPeriodSchedule(scheduleInfo.getSchedulerId(), serviceJobM.getJobDate());
						logger.debug("New Next jobNextDate = " + jobNextDate[1]);
	//					insert scheduler process
						ServiceJobM serviceJobNewM = new ServiceJobM();
						serviceJobNewM.setServiceID(scheduleInfo.getSchedulerId());
						serviceJobNewM.setServiceParameter(serviceJobM.getServiceParameter());
						// Type SH and status NEW make the new job eligible for the NEW/SH query of
						// a later run.
						serviceJobNewM.setJobType("SH");
						serviceJobNewM.setSubmitDate(RMSUtil.getCurrentDateUtil());
						serviceJobNewM.setScheduleDate(jobNextDate[0]);
						
						// Loads the scheduler's process row to read its period type.
						SchedulerManagementDAO dao = new SchedulerManagementDAOImpl();
						SchedulerProcessSchedM schedulerProcessM = dao.loadSchedulerProcess(scheduleInfo.getSchedulerId());
						// For period type "HL" the schedule date becomes the next job date (index
						// 1) instead of index 0.
						if("HL".equals(schedulerProcessM.getPeriodtype())){
							serviceJobNewM.setScheduleDate(jobNextDate[1]);
						}
						serviceJobNewM.setUsername(serviceJobM.getUsername());
						serviceJobNewM.setGenEncode("N");
						serviceJobNewM.setSystemId(serviceJobM.getSystemId());
						// Marked RERUN; the Quartz entry point finishes such jobs without creating
						// a further follow-up.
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
			logger.error("Error message : ", e);
			// Any failure, even in one parent, ends the loop over all parents; it is recorded with
			// code ERR007 before rethrowing.
			schedulerDao.insertErrorLog(e.getMessage(), "ERR007", "", "", "", null);
			// Only the message is passed on, so the caller does not get the original exception as
			// a cause; the stack trace is printed and logged here.
			throw new Exception (e.getMessage());
		}
	}
	
	/**
	 * Polls the given child jobs until none is pending and reports the outcome through
	 * successStatus and paramValueList rather than a return value; any exception, including an
	 * interrupted sleep, is turned into ERROR for the parent.
	 */
	public void verifyProcess(Vector jobProcessListId, String parentJobId) throws InterruptedException, SchedulerManagementDAOException
	{		

		SchedulerManagementDAO schedulerManageDao = WEBDAOFactory.getSchedulerManagementDAO();
		boolean processWating = false;
		String jobProcessParam = null;
		int loopProcess = 0;
		// Ids of children whose result has already been taken; it is local, so it covers one
		// sequence only.
		Vector collectedJobs = new Vector();

		try{
			// Set before the loop, so an ERROR seen in any pass keeps the outcome ERROR even after
			// that child is rewritten to JOB_ERROR.
			boolean isSuccess = true;
			do{
				if(jobProcessListId != null && jobProcessListId.size() > 0){
					// get service request status
					ServicesRequestStatusJobModel serviceRequestStatus = schedulerManageDao.loadJobListByRequest(jobProcessListId);
					if(serviceRequestStatus.getJobNoList() != null && serviceRequestStatus.getJobNoList().size() > 0){					

						// Cleared on each pass, and set again by any child that is still pending.
						processWating = false;
						for (int aJobProcess = 0; aJobProcess < serviceRequestStatus.getJobNoList().size(); aJobProcess++) {
							String jobProcessStatus = (String) serviceRequestStatus.getJobStatusList().get(serviceRequestStatus.getJobNoList().get(aJobProcess));
							String jobProcessId = (String) serviceRequestStatus.getJobNoList().get(aJobProcess);
							logger.debug("verifyProcess result value = " +  serviceRequestStatus.getJobResultValueList());
							
							// Each result such as "A,B" adds two parameters, "A" and "B", to
							// paramValueList. A job's result is taken only once, on the first pass
							// that shows it.
							if(null != serviceRequestStatus.getJobResultValueList() && null != serviceRequestStatus.getJobResultValueList().get(serviceRequestStatus.getJobNoList().get(aJobProcess))
									&& !collectedJobs.contains(jobProcessId)){
								collectedJobs.add(jobProcessId);
								jobProcessParam = (String) serviceRequestStatus.getJobResultValueList().get(serviceRequestStatus.getJobNoList().get(aJobProcess));
								// An empty result sets the list to null, dropping the parent
								// parameter and every result gathered so far; a later non-empty
								// result starts a new list.
								if(null != jobProcessParam && !"".equals(jobProcessParam)){
									if(null == paramValueList){
										paramValueList = new Vector();
									}
									// StringTokenizer skips empty pieces, so "A,,B" adds only "A"
									// and "B".
									StringTokenizer stToken = new StringTokenizer(jobProcessParam, ",");
									int countSTToken = stToken.countTokens();
									logger.debug("countSTToken  >>>>>> " + countSTToken);
									if(countSTToken > 0){
										for (int aToken = 0; aToken < countSTToken; aToken++) {
											paramValueList.add(stToken.nextToken());
										}
									}else{
										paramValueList.add(stToken.nextToken());
									}
									
								}else
									paramValueList = null;
								
							}
							
							// Check job status
							if (jobProcessStatus.equals("NEW") || jobProcessStatus.equals("QUEUEING") || jobProcessStatus.equals("RUNNING") 
									|| jobProcessStatus.equals("ERROR") || jobProcessStatus.equals("JOB_ERROR")){
								logger.debug("1. verifyProcess status jobProcessStatus  = " + jobProcessStatus);
								if(!jobProcessStatus.equals("ERROR") && !jobProcessStatus.equals("JOB_ERROR")){
									processWating = true;
								}
								logger.debug("2. verifyProcess status = " + processWating);
								if(jobProcessStatus.equals("ERROR")){
									logger.debug("3. verifyProcess status parentJobId  = " + parentJobId);
									logger.debug("4. verifyProcess status jobProcessId = " + jobProcessId);
									// The parent is set to ERROR at once, during polling, and the
									// child becomes JOB_ERROR so later passes do not fail it
									// again.
									schedulerManageDao.updateJobStatus(parentJobId, "ERROR"); // update parent job
									schedulerManageDao.updateJobStatus(jobProcessId, "JOB_ERROR"); // update job
									// A failed job is not waited on; the other jobs in the list
									// decide whether polling continues.
									isSuccess = false;
								}
							}else{
								logger.debug("verifyProcess status = FINISHED");
								continue;
							}
						}

						// wainting 
						if(processWating){
							// Sleeps 30000 ms only when something is pending; the number of passes
							// has no limit, and loopProcess is only logged.
							int waitingTime = 30000; //wating 30 sec.
							logger.debug("wainting " + waitingTime/1000 + " sec.");
							Thread.sleep(waitingTime);
							loopProcess = loopProcess + 1;
							logger.debug("loop wainting = " + loopProcess);
						}
						logger.debug("End waiting ");
					}
				}
			}while(processWating);
			
			if(isSuccess){
				// FINISHED only when no child was seen in ERROR during any pass.
				successStatus = "FINISHED";
			}else{
				successStatus = "ERROR";
			}
			
			logger.debug("End verifyProcess : " + jobProcessListId);
		}catch (Exception ex) {
			ex.printStackTrace();
			successStatus = "ERROR";
			// This update can throw SchedulerManagementDAOException, which then leaves the method;
			// that is why it is declared.
			schedulerManageDao.updateJobStatus(parentJobId, "ERROR"); // update parent job
		}
	}
	
	/**
	 * Quartz entry point. It differs from execute(String): child jobs get no job date, and RERUN
	 * jobs are finished without creating a follow-up.
	 */
	public void execute(JobExecutionContext arg0) throws JobExecutionException {
		
		SchedulerManagementDAO schedulerDao = WEBDAOFactory.getSchedulerManagementDAO();
		MultipleJobM multiJob = null;
		// The thread id is narrowed to int in the same way as in execute(String).
		int threadProcessId = (int) Thread.currentThread().getId();
		ThreadProcessDao threadProcess = WEBDAOFactory.getThreadManagementDAO();

		int processSeq = 0;
		
		try{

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
			java.util.Date applicationDateTime = SchedulerNextPeriod.getString2Date(applicationStr + " " + currentTime , "dd/MM/yyyy HH:mm:ss");
			java.sql.Date appDateTime = SchedulerNextPeriod.covertDateUtilToSQL(applicationDateTime);
			logger.debug("Application Date Time : " + applicationStr + " " + currentTime);

			// Same selection as execute(String): status NEW, type SH and the current date and time
			// as text.
			Vector reportJobMList = schedulerDao.loadReportJobM("NEW", applicationStr + " " + currentTime, "SH");
			if(reportJobMList == null){
				reportJobMList = new Vector();
			}
			
			if(reportJobMList.size() > 0){
				String jobStatus = "RUNNING";
				// Uses the two-argument updateJobStatus overload to mark all loaded parents
				// RUNNING before processing starts.
				schedulerDao.updateJobStatus(reportJobMList, jobStatus);
			}

			String jobStatus = "";
			logger.debug("Scheduler job = " + reportJobMList.size());
			
			if(reportJobMList != null && reportJobMList.size() > 0){

				for (int i = 0; i <= reportJobMList.size() - 1; i++) {
					serviceJobM = (ServiceJobM) reportJobMList.get(i);
					SchedulerProcessM scheduleInfo = (SchedulerProcessM) RMSUtil.getCacheModel(null, "SchedulerProcessCacheDataM", serviceJobM.getServiceID());
					threadProcess.updateJobThreadNumber(serviceJobM.getServiceJobID(), threadProcessId);
					//////// scheduler validate ////////////
					String schedulerId = serviceJobM.getServiceID();
					logger.debug("SchedulerId ... " + schedulerId);
					HashMap jobMultiList = schedulerDao.loadMulipleJobM(schedulerId);
					// Each parent starts with only its own parameter, and verifyProcess extends
					// the list between sequences.
					paramValueList = new Vector();
					successStatus = "RUNNING";
					paramValueList.add(serviceJobM.getServiceParameter());
					
					if(jobMultiList != null && jobMultiList.size() > 0){ //loop sequence
						for (int aJobMulti = 0; aJobMulti < (jobMultiList.size()); aJobMulti++) {
							successStatus = "RUNNING";
							Vector jobList = (Vector) jobMultiList.get(String.valueOf(aJobMulti + 1));
							if(jobList != null && jobList.size() > 0){ //For job in sequence

								logger.debug("At Sequence " + (aJobMulti + 1) + " : jobsize = " + jobList.size());
								jobProcessListId = new Vector();

								logger.debug("insert Child job");
								for (int aJob = 0; aJob < jobList.size(); aJob++) {
									// Children are built as in execute(String), but no job date is
									// copied from the parent.
									if(null != paramValueList && paramValueList.size() > 0){
										for (int aParam = 0; aParam < paramValueList.size(); aParam++) {										
											String paramValue = (String) paramValueList.get(aParam);
											multiJob = (MultipleJobM) jobList.get(aJob);
											logger.debug("SchedulerId = " + multiJob.getSchedulerId() + " : Job seq = " + multiJob.getJobSeq() + " : job id = " + multiJob.getJobId() + " : job type = " + multiJob.getJobSeq() + " : param = " + paramValue);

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
											
											String jobProcessId = schedulerDao.insertReportJob(serviceJobChildM);
											jobProcessListId.add(jobProcessId);
										}	
									}else{
										multiJob = (MultipleJobM) jobList.get(aJob);
										logger.debug("SchedulerId = " + multiJob.getSchedulerId() + " : Job seq = " + multiJob.getJobSeq() + " : job id = " + multiJob.getJobId() + " : job type = " + multiJob.getJobSeq());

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
										
										String jobProcessId = schedulerDao.insertReportJob(serviceJobChildM);
										jobProcessListId.add(jobProcessId);
									}
								}

								logger.debug("******* START VERIFY EXECUTE " + jobProcessListId);
								// Same blocking poll; it sets successStatus and the parameters for
								// the next sequence.
								verifyProcess(jobProcessListId, String.valueOf(serviceJobM.getServiceJobID()));
								logger.debug("******* END VERIFY EXECUTE" + jobProcessListId);
								
								if(successStatus.equals("ERROR")){
									// as in execute(String): later sequences are not inserted and
									// the parent keeps the ERROR status written by verifyProcess
									break;
								}
							}
						}
					}
					
					if(successStatus.equals("FINISHED")){
						
						// A RERUN parent is finished and logged without a follow-up, so a
						// scheduler job created by execute(String) ends its chain here.
						if(null != serviceJobM.getProcessJob() && serviceJobM.getProcessJob().equals("RERUN")){
							
							logger.debug("Update scheduler job " + serviceJobM.getServiceJobID() + " to status Finished");
							schedulerDao.updateJobStatus(String.valueOf(serviceJobM.getServiceJobID()), "FINISHED");
							serviceJobM.setStatusCode("FINISHED");
							schedulerDao.insertReportJobLog(serviceJobM);
							
						}else{

							// update status finished
							logger.debug("Update scheduler job " + serviceJobM.getServiceJobID() + " to status Finished");
							schedulerDao.updateJobStatus(String.valueOf(serviceJobM.getServiceJobID()), "FINISHED");
							serviceJobM.setStatusCode("FINISHED");
							schedulerDao.insertReportJobLog(serviceJobM);
							
							logger.debug("Create next task scheduler");
							
							///// start Insert Next task////////////////////
							
							logger.debug("Create next task scheduler");
							// as in execute(String): the next period, index 1 for "HL"
							java.util.Date[] jobNextDate = SchedulerNextPeriod.getNextPeriodSchedule(scheduleInfo.getSchedulerId(), serviceJobM.getJobDate());
							// Defaults to the next schedule date at index 0.
							java.util.Date scheDateNextTime = jobNextDate[0];
							
							SchedulerManagementDAO dao = new SchedulerManagementDAOImpl();
							SchedulerProcessSchedM schedulerProcessM = dao.loadSchedulerProcess(scheduleInfo.getSchedulerId());
							if("HL".equals(schedulerProcessM.getPeriodtype())){
								scheDateNextTime = jobNextDate[1];
							}
							
							logger.debug("scheDateNextTime = " + scheDateNextTime);
							logger.debug("New Next scheDateNextTime = " + scheDateNextTime);

							logger.debug("NextPeriodSchedule scheduler ID = " + scheduleInfo.getSchedulerId() + " : scheduler date = " + serviceJobM.getScheduleDate());
							logger.debug("New Next jobNextDate = " + jobNextDate[1]);
	//						insert scheduler process
							ServiceJobM serviceJobNewM = new ServiceJobM();
							serviceJobNewM.setServiceID(scheduleInfo.getSchedulerId());
							serviceJobNewM.setServiceParameter(serviceJobM.getServiceParameter());
							serviceJobNewM.setJobType("SH");
							serviceJobNewM.setSubmitDate(RMSUtil.getCurrentDateUtil());
							serviceJobNewM.setScheduleDate(scheDateNextTime);
							serviceJobNewM.setUsername(serviceJobM.getUsername());
							serviceJobNewM.setGenEncode("N");
							serviceJobNewM.setSystemId(serviceJobM.getSystemId());
							// No processJob value is set, so when this job later runs through this
							// method it finishes and creates its own follow-up.
							serviceJobNewM.setStatusCode("NEW");
							serviceJobNewM.setJobDate(jobNextDate[1]);
							schedulerDao.insertReportJob(serviceJobNewM);
							logger.debug("Insert scheduler job");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Error message : ", e);
			schedulerDao.insertErrorLog(e.getMessage(), "ERR007", "", "", "", null);
			// Wrapped as JobExecutionException with only the message, after the error log row is
			// written.
			throw new JobExecutionException (e.getMessage());
		}
		
	}
	
	
	
	/**
	 * Run Job
	 */
	@Override
	public void run() {
		try {
			// The result of execute is not used; a failure is printed and not rethrown.
			execute("0");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Clearing the reference lets start() launch a new thread after each run.
			stop();
		}
	}

	/**
	 * Start Thread
	 */
	public void start(){
		logger.debug("<<<<<<<<<<<<< Start Thread PastProcess >>>>>>>>>>>");
		// A new thread is started only when no earlier run holds the reference; otherwise the call
		// only writes log lines.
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
	 * Stop Thread
	 */
	public void stop(){
		// Only drops the reference; a thread that is still running is not interrupted.
		thread = null;
	}
	
}
