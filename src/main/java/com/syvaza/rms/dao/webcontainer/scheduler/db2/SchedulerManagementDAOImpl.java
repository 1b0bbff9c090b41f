/*
 * Stores and reads scheduler report jobs in a DB2 database over JDBC, using connections from the
 * inherited WebConnection. Before a REPORT_JOB row is inserted, database sequences supply its
 * numeric job id and an import batch id. Each insert is then followed by a REPORT_JOB_LOG row
 * written on the same connection. Status updates rewrite STATUS_CODE and, for RUNNING or FINISHED,
 * stamp START_DATE or FINISH_DATE through package-private helpers that reuse the caller's
 * connection. Read methods map REPORT_JOB, M_SCHEDULE_JOBLIST and M_SCHEDULER_TASK rows into model
 * objects held in Vectors or HashMaps, and failures surface as SchedulerManagementDAOException
 * carrying only the cause's message.
 */
package com.syvaza.rms.dao.webcontainer.scheduler.db2;

import com.syvaza.ibs.model.user.UserM;
import com.syvaza.rms.dao.exception.SchedulerManagementDAOException;
import com.syvaza.rms.dao.webcontainer.scheduler.SchedulerManagementDAO;
import com.syvaza.rms.dao.webcontainer.service.WebConnection;
import com.syvaza.rms.model.MultipleJobM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;
import com.syvaza.rms.transactionJob.controller.model.ServicesRequestStatusJobModel;
import com.syvaza.rms.utility.RMSUtil;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SchedulerManagementDAOImpl extends WebConnection implements SchedulerManagementDAO 
{
	// Get Database Schema from property
	private String DB_SCHEMA = "";
	/**
	 * Looks up the EAF_DATABASE map in the static EAFSchedulerReadProperties server property and
	 * keeps its EAF_SCHEMA entry, so a missing map makes construction fail with a
	 * NullPointerException. The schema text is concatenated straight in front of table and
	 * sequence names, so it must carry its own trailing dot (MYSCHEMA. gives MYSCHEMA.REPORT_JOB).
	 * An empty value leaves the names unqualified.
	 */
	public SchedulerManagementDAOImpl()
	{
		HashMap paramDatabaseValue = (HashMap) EAFSchedulerReadProperties.EAFDatabaseServerProperty.get("EAF_DATABASE");
		DB_SCHEMA = (String) paramDatabaseValue.get("EAF_SCHEMA");
	}
	
	private final static transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	
	/**
	 * US-locale Calendar shared by every setTimestamp call in this class, so submit, start, finish
	 * and log times are all bound through the same calendar; the read methods instead build a
	 * fresh US calendar for each column they read.
	 */
	Calendar calendarEN = Calendar.getInstance(Locale.US);

	/**
	 * Returns the first column of the first APPLICATION_DATE row, read as a date with a US
	 * calendar. Further rows are ignored, and the result is null when the table has no rows.
	 */
	public Date getApplicationDate() throws SchedulerManagementDAOException 
	{
		Date applicationDate = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			sqlBuffer.append("SELECT * FROM APPLICATION_DATE ");
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			if (rs.next()) {
				applicationDate = rs.getDate(1, Calendar.getInstance(Locale.US));
			}
			logger.debug("Application Date : " + applicationDate);
		} 
		catch (Exception e) 
		{
			// Resources are closed before the error is wrapped. If that close fails, its message
			// is thrown in place of the original one; otherwise the finally block attempts the
			// close a second time.
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e1) {
				logger.fatal("Error message : ", e1);
				throw new SchedulerManagementDAOException(e1.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} 
		finally 
		{
			try 
			{
				closeConnection(conn, rs, ps);
			} 
			catch (Exception e) 
			{
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return applicationDate;
	}
	/**
	 * Builds an import batch id from today's date in yyyyMMdd form followed by the next
	 * IMPORT_JOB_ID_SEQ value, left-padded with '0' to three characters. For example, a sequence
	 * value of 7 appends 007 to the eight date digits. It runs on a connection of its own,
	 * separate from the one the job insert uses later.
	 */
	private String getNewImportBatchID() throws SchedulerManagementDAOException
	{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		String batchImportNo = "";
		try 
		{
			// If formatting the date fails, the error is only printed and the prefix stays empty,
			// so the returned id is just the padded sequence value.
			batchImportNo = RMSUtil.getCurrentDateString("yyyyMMdd");
			logger.debug("SchedulerManagerImpl : Method : getNewImportBatchID Value :" + batchImportNo);
		} 
		catch (Exception e2) 
		{
			e2.printStackTrace();
		}
		try {
			sqlBuffer.append("SELECT "+DB_SCHEMA+"LPAD(TRIM(CHAR(nextval FOR "+DB_SCHEMA+"IMPORT_JOB_ID_SEQ)),3,'0') FROM sysibm.sysdummy1 ");
			conn = getConnection(); 
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			// sysibm.sysdummy1 holds a single row, so this loop appends exactly one sequence value
			// to the date prefix.
			while (rs.next()) {
				batchImportNo = batchImportNo + rs.getString(1);
			}
		} catch (Exception e) {
			// On failure a rollback is tried before the error is wrapped; if the rollback throws,
			// its message replaces the original one.
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.fatal("Error message : ", e1);
				throw new SchedulerManagementDAOException(e1.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return batchImportNo;
	}
	
	/*(non-Javadoc)
	 * @see com.syvaza.rms.dao.webcontainer.scheduler.SchedulerManagementDAO#insertReportJob(com.syvaza.rms.model.ServiceJobM)
	 */
	public String insertReportJob(ServiceJobM serviceJobM)
	    throws SchedulerManagementDAOException 
	{
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		// Both ids come from sequences, each on its own connection, before the insert connection
		// is opened. The caller's ServiceJobM keeps the new job id and import batch id even if the
		// insert below fails, and the returned string is that same sequence value.
		String jobProcessId = String.valueOf(getNewReportJobID());
		serviceJobM.setServiceJobID(Integer.parseInt(jobProcessId));
		serviceJobM.setImportJobId(getNewImportBatchID());
		logger.debug("SchedulerManagerImpl : Method : insertReportJob Value :"+ serviceJobM.getImportJobId());
		try {
			conn = getConnection();
			sqlBuffer.append("INSERT INTO "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("(REPORT_JOB_ID, ");
			sqlBuffer.append("REPORT_ID, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("REPORT_PARAMETER, ");
			sqlBuffer.append("OUTPUT_FILE_NAME, ");
			sqlBuffer.append("OUTPUT_FILE_TYPE_CODE, ");
			sqlBuffer.append("PRIORITY_CODE, ");
			sqlBuffer.append("STATUS_CODE, ");
			// START_DATE is listed only when the model has a start date. The matching placeholder
			// and binding below test the same condition, so column, placeholder and value counts
			// stay aligned; without a start date the column is left out of the insert.
			if (serviceJobM.getStartDate() != null) {
				sqlBuffer.append("START_DATE, ");
			}
			sqlBuffer.append("SUBMIT_DATE, ");
			sqlBuffer.append("SCHEDULE_DATE, ");
			sqlBuffer.append("GEN_ENCODE, ");
			sqlBuffer.append("JOB_TYPE, ");
			sqlBuffer.append("SYSTEM, ");
			sqlBuffer.append("PARENT_JOB_ID, ");
			
			sqlBuffer.append("CREATE_BY, ");
			sqlBuffer.append("CREATE_DATE, ");
			sqlBuffer.append("UPDATE_BY, ");
			sqlBuffer.append("UPDATE_DATE, ");
			sqlBuffer.append("IMPORT_BATCH_ID ");
			sqlBuffer.append(") ");

			sqlBuffer.append("VALUES(?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			if (serviceJobM.getStartDate() != null) {
				sqlBuffer.append("?, ");
			}
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			// CREATE_DATE and UPDATE_DATE take the database's current date rather than a bound
			// value. That leaves 17 placeholders without a start date and 18 with one, and the
			// binding sequence below must match that count exactly.
			sqlBuffer.append("current date, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("current date, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");
			logger.debug("-------------------------");
			logger.debug("insertReportJob SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : REPORT_JOB_ID = " + serviceJobM.getServiceJobID());
			logger.debug("PARAM 2 : REPORT_ID = " + serviceJobM.getServiceID());
			logger.debug("PARAM 4 : REPORT_ID = " + serviceJobM.getServiceParameter());
			logger.debug("PARAM 8 : REPORT_ID = " + serviceJobM.getStatusCode());
			ps = conn.prepareStatement(sqlBuffer.toString());
			// index is pre-incremented before each bind, so the first value goes to parameter 1
			// and an optional start date shifts every later parameter by one. For example,
			// SUBMIT_DATE is parameter 9 without a start date and parameter 10 with one.
			int index = 0;
			ps.setInt(++index, serviceJobM.getServiceJobID());
			ps.setString(++index, serviceJobM.getServiceID());
			ps.setString(++index, serviceJobM.getUsername());
			ps.setString(++index, serviceJobM.getServiceParameter());
			ps.setString(++index, serviceJobM.getOutputFileName());
			ps.setString(++index, serviceJobM.getOutputFileTypeCode());
			ps.setInt(++index, serviceJobM.getPriorityCode());
			ps.setString(++index, serviceJobM.getStatusCode());
			if (serviceJobM.getStartDate() != null) {
				ps.setTimestamp(++index, new Timestamp(serviceJobM.getStartDate().getTime()),calendarEN);
			}
			// SUBMIT_DATE is always the current time from RMSUtil, whatever submit date the model
			// carries.
			ps.setTimestamp(++index, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),calendarEN);
			// The schedule date must be set. A null schedule date fails here, and the failure is
			// reported as a SchedulerManagementDAOException.
			ps.setTimestamp(++index, new Timestamp(serviceJobM.getScheduleDate().getTime()),calendarEN);
			ps.setString(++index, serviceJobM.getGenEncode());
			ps.setString(++index, serviceJobM.getJobType());
			ps.setString(++index, serviceJobM.getSystemId());
			ps.setString(++index, serviceJobM.getParentJobID());
			
			ps.setString(++index, serviceJobM.getCreateBy());
			ps.setString(++index, serviceJobM.getUpdateBy());
			ps.setString(++index, serviceJobM.getImportJobId());
			int i = ps.executeUpdate();
			logger.debug("Row effect = " + i);
			logger.debug("-------------------------");
			// The first log row for the job is written on this same connection with the status
			// just inserted. Its sequence starts at 1 when no log rows exist yet for that job id.
			insertReportJobLog(conn, serviceJobM);
		} catch (Exception e) 
		{		
			e.printStackTrace();
			try {
				closeConnection(conn, ps);
			} catch (Exception e1) {
				logger.fatal("Error message : ", e1);
				throw new SchedulerManagementDAOException(e1.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return jobProcessId;
	}
	/*(non-Javadoc)
	 * @see com.syvaza.rms.dao.webcontainer.scheduler.SchedulerManagementDAO#insertReportJobLog(com.syvaza.rms.model.ServiceJobM)
	 */
	public void insertReportJobLog(ServiceJobM serviceJobM)
	    throws SchedulerManagementDAOException {
		Connection conn = null;
		try {
			conn = getConnection();
			// Appends one log row for the model's job id and status on a connection this method
			// opens itself. That connection is passed to closeConnection in finally whether the
			// insert succeeds or fails.
			insertReportJobLog(conn, serviceJobM);
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, null);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
	}

	/*(non-Javadoc)
	 * @see com.syvaza.rms.dao.webcontainer.scheduler.SchedulerManagementDAO#loadJobListByRequest(java.util.Vector)
	 */
	public ServicesRequestStatusJobModel loadJobListByRequest(Vector listJobNo) throws SchedulerManagementDAOException 
	{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		String jobQuiry = "";
		ServicesRequestStatusJobModel serviceRequestJobM = null;
		Vector jobList = null;
		HashMap jobResultPath = null;
		HashMap jobStatus = null;
		HashMap jobResultValue = null;
		logger.debug("-----------------");
		logger.debug("loadJobListByRequest()");
		
		// A null or empty id list skips the query entirely. The method then returns null rather
		// than an empty model, so callers must check for null.
		if(null != listJobNo && listJobNo.size() > 0)
		{
			try
			{	
				sqlBuffer.append("SELECT RPJ.Report_Job_Id,RPJ.STATUS_CODE,RPJ.REPORT_OUTPARAM");
				sqlBuffer.append("  FROM "+DB_SCHEMA+"REPORT_JOB RPJ     ");
				sqlBuffer.append(" WHERE RPJ.REPORT_JOB_ID IN (");
				
				// One placeholder is appended per id, so three ids give IN (?,?,?). The bind loop
				// below fills them as strings at positions 1 to n in list order.
				for(int aJob = 0 ; aJob <listJobNo.size() ; aJob++)
				{
					if(aJob == 0)
					{
						sqlBuffer.append("?");
					}
					else
					{
						sqlBuffer.append(",?");
					}
				}
				sqlBuffer.append(")");
				conn = getConnection();
				ps = conn.prepareStatement(sqlBuffer.toString());
				logger.debug("SQL = " + sqlBuffer.toString());
				for( int aJob = 0; aJob < listJobNo.size() ; aJob++)
				{
					logger.debug("Param" + aJob + 1 + " = " + (String) listJobNo.get(aJob));
					// Each element is cast to String, so the Vector must hold only strings; any
					// other element fails here and is wrapped.
					ps.setString((aJob+1),(String) listJobNo.get(aJob));
				}
				
				rs = ps.executeQuery();
				
				serviceRequestJobM = new ServicesRequestStatusJobModel();
				jobList = new Vector();
				jobResultPath = new HashMap();
				jobStatus = new HashMap();
				jobResultValue = new HashMap();
				
				// Ids that have no REPORT_JOB row are simply absent from all results. Each id that
				// is found is added to the job list and mapped to its status code.
				while (rs.next()) {
					jobList.add(rs.getString("Report_Job_Id"));
					jobStatus.put(rs.getString("Report_Job_Id"),rs.getString("STATUS_CODE"));
					// A job's output parameter is recorded only when REPORT_OUTPARAM is non-null
					// and non-empty, so a missing key means the job has no output value.
					if( null != rs.getString("REPORT_OUTPARAM") && !"".equals(rs.getString("REPORT_OUTPARAM")))
					{
						jobResultValue.put(rs.getString("Report_Job_Id"),rs.getString("REPORT_OUTPARAM"));
					}	
				}
								
				serviceRequestJobM.setJobNoList(jobList);
				serviceRequestJobM.setJobStatusList(jobStatus);
				serviceRequestJobM.setJobResultValueList(jobResultValue);				
				
			} catch (Exception e) {
				e.printStackTrace();
				try {
					closeConnection(conn, rs, ps);
				} catch (Exception e1) {
					logger.fatal("Error message : ", e1);
					throw new SchedulerManagementDAOException(e1.getMessage());
				}		
				throw new SchedulerManagementDAOException(e.getMessage());
			} finally {
				try {
					closeConnection(conn, rs, ps);
				} catch (Exception e) {
					logger.error("Error message : loadJobListByRequest is Error", e);
					throw new SchedulerManagementDAOException(e.getMessage());
				}
			}		
		}
		return serviceRequestJobM;
	}

	/*(non-Javadoc)
	 * @see com.syvaza.rms.dao.webcontainer.scheduler.SchedulerManagementDAO#loadMulipleJobList(java.lang.String)
	 */
	public Vector loadMulipleJobList(String schedulerId) throws SchedulerManagementDAOException 
	{
		// Returns one MultipleJobM per M_SCHEDULE_JOBLIST row of the scheduler, ordered by
		// JOB_SEQ. The Vector is empty when the scheduler has no rows.
		Vector multipleJob = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		MultipleJobM multiJob = null;
		try 
		{
			sqlBuffer.append("SELECT SCHEDULER_ID, ");
			sqlBuffer.append("JOB_ID,   ");
			sqlBuffer.append("JOB_TYPE, ");
			sqlBuffer.append("JOB_SEQ   ");
			sqlBuffer.append("FROM "+DB_SCHEMA+"M_SCHEDULE_JOBLIST ");
			sqlBuffer.append("WHERE SCHEDULER_ID = ? ");
			sqlBuffer.append("ORDER BY JOB_SEQ ");
			conn = getConnection();
			logger.debug("-------------------------");
			logger.debug("loadMulipleJobM SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : SCHEDULER_ID = " + schedulerId);
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, schedulerId);
			rs = ps.executeQuery();

			while (rs.next()) {
				multiJob = new MultipleJobM();
				multiJob.setSchedulerId(rs.getString("SCHEDULER_ID"));
				multiJob.setJobId(rs.getString("JOB_ID"));
				multiJob.setJobType(rs.getString("JOB_TYPE"));
				multiJob.setJobSeq(rs.getString("JOB_SEQ"));
				multipleJob.add(multiJob);
			}
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return multipleJob;
	}

	/*(non-Javadoc)
	 * @see com.syvaza.rms.dao.webcontainer.scheduler.SchedulerManagementDAO#loadMulipleJobM(java.lang.String)
	 */
	public HashMap loadMulipleJobM(String schedulerId) throws SchedulerManagementDAOException 
	{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		HashMap jobHash = null;
		Vector jobList = new Vector();
		// Sentinel meaning no group has started yet. The first row differs from it, so that row
		// opens the first group without storing anything.
		String tempSeq = "Temp";
		MultipleJobM multiJob = null;
		try 
		{
			sqlBuffer.append("SELECT SCHEDULER_ID, ");
			sqlBuffer.append("JOB_ID,   ");
			sqlBuffer.append("JOB_TYPE, ");
			sqlBuffer.append("JOB_SEQ   ");
			sqlBuffer.append("FROM "+DB_SCHEMA+"M_SCHEDULE_JOBLIST ");
			sqlBuffer.append("WHERE SCHEDULER_ID = ? ");
			// Grouping depends on equal JOB_SEQ values arriving next to each other, which this
			// ORDER BY provides; otherwise a repeated sequence would overwrite its earlier list in
			// the map.
			sqlBuffer.append("ORDER BY JOB_SEQ ");
			conn = getConnection();
			logger.debug("-------------------------");
			logger.debug("loadMulipleJobM SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : SCHEDULER_ID = " + schedulerId);
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, schedulerId);
			rs = ps.executeQuery();

			jobHash = new HashMap();

			// Group the jobs by JOB_SEQ; a new sequence closes the previous group
			while (rs.next()) 
			{
				// The row has the same sequence as the previous row, so its job joins the current
				// group.
				if (tempSeq.equals(rs.getString("JOB_SEQ"))) 
				{
					multiJob = new MultipleJobM();
					multiJob.setSchedulerId(rs.getString("SCHEDULER_ID"));
					multiJob.setJobId(rs.getString("JOB_ID"));
					multiJob.setJobType(rs.getString("JOB_TYPE"));
					multiJob.setJobSeq(rs.getString("JOB_SEQ"));
					jobList.add(multiJob);
				} else 
				{
					// A new sequence starts here: the finished group is stored under the sequence
					// of its last job, and then tempSeq moves on. Trace for sequences 1,1,2 with
					// jobs A,B,C: A opens [A], B joins to make [A,B], and C stores 1 -> [A,B] and
					// opens [C].
					if (!tempSeq.equals("Temp")) 
					{
						jobHash.put(multiJob.getJobSeq(), jobList);
						tempSeq = rs.getString("JOB_SEQ");
					} else 
					{
						tempSeq = rs.getString("JOB_SEQ");
					}
					jobList = new Vector();
					multiJob = new MultipleJobM();
					multiJob.setSchedulerId(rs.getString("SCHEDULER_ID"));
					multiJob.setJobId(rs.getString("JOB_ID"));
					multiJob.setJobType(rs.getString("JOB_TYPE"));
					multiJob.setJobSeq(rs.getString("JOB_SEQ"));
					jobList.add(multiJob);
				}
			}
			logger.debug("Result size = " + jobList.size());
			logger.debug("-------------------------");
			// The last open group is stored only after the loop. In the trace above, this stores 2
			// -> [C]. multiJob stays null when no rows matched, so an empty HashMap is returned.
			if (multiJob != null)
			{
				logger.debug("multiJob.getJobSeq() = " + multiJob.getJobSeq());
				jobHash.put(multiJob.getJobSeq(), jobList);
			}
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return jobHash;
	}

	/*(non-Javadoc)
	 * @see com.syvaza.rms.dao.webcontainer.scheduler.SchedulerManagementDAO#loadReportJobByJobID(java.lang.String)
	 */
	public Vector loadReportJobByJobID(String jobID) 
	    throws SchedulerManagementDAOException 
	{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		// Collects the ServiceJobM for the given id into a Vector, which is empty when the id is
		// not found. The id is bound as a string.
		Vector reportJobMList = new Vector();
		ServiceJobM serviceJobM = null;
		try 
		{
			sqlBuffer.append("SELECT REPORT_JOB_ID, ");
			sqlBuffer.append("REPORT_ID, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("REPORT_PARAMETER, ");
			sqlBuffer.append("OUTPUT_FILE_NAME, ");
			sqlBuffer.append("OUTPUT_FILE_TYPE_CODE, ");
			sqlBuffer.append("PRIORITY_CODE, ");
			sqlBuffer.append("STATUS_CODE, ");
			sqlBuffer.append("SUBMIT_DATE, ");
			sqlBuffer.append("SCHEDULE_DATE, ");
			sqlBuffer.append("START_DATE, ");
			sqlBuffer.append("FINISH_DATE, ");
			sqlBuffer.append("GEN_ENCODE, ");
			sqlBuffer.append("JOB_TYPE, ");
			sqlBuffer.append("SYSTEM, ");
			sqlBuffer.append("JOB, ");
			sqlBuffer.append("CREATE_BY, ");
			sqlBuffer.append("UPDATE_BY, ");
			sqlBuffer.append("JOB_DATE ");
			sqlBuffer.append("FROM "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");
			conn = getConnection();
			logger.debug("-------------------------");
			logger.debug("loadReportJobByJobID SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : status = " + jobID);
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, jobID);
			rs = ps.executeQuery();

			while (rs.next()) {
				serviceJobM = new ServiceJobM();
				serviceJobM.setServiceJobID(rs.getInt("REPORT_JOB_ID"));
				serviceJobM.setServiceID(rs.getString("REPORT_ID"));
				serviceJobM.setUsername(rs.getString("USERNAME"));
				serviceJobM.setServiceParameter(
				    rs.getString("REPORT_PARAMETER"));
				serviceJobM.setOutputFileName(rs.getString("OUTPUT_FILE_NAME"));
				serviceJobM.setOutputFileTypeCode(
				    rs.getString("OUTPUT_FILE_TYPE_CODE"));
				serviceJobM.setPriorityCode(rs.getInt("PRIORITY_CODE"));
				serviceJobM.setStatusCode(rs.getString("STATUS_CODE"));
				// JOB_TYPE is selected, but the model's job type is always set to SH here, whereas
				// the lookup by parent id copies the column.
				serviceJobM.setJobType("SH");
				serviceJobM.setSystemId(rs.getString("SYSTEM"));
				serviceJobM.setProcessJob(rs.getString("JOB"));
				// Each timestamp column is read with a US calendar and turned into a java.sql.Date
				// that keeps the timestamp's milliseconds. A null column skips the setter, so the
				// model's field is left as it was.
				if (rs.getTimestamp("SUBMIT_DATE")!= null)
				{
					serviceJobM.setSubmitDate(
						new java.sql.Date(
							rs.getTimestamp(
								"SUBMIT_DATE", Calendar.getInstance(Locale.US))
								.getTime()));
				}
				if (rs.getTimestamp("SCHEDULE_DATE")!= null)
				{
					serviceJobM.setScheduleDate(
					    new java.sql.Date(
					        rs.getTimestamp(
					            "SCHEDULE_DATE", Calendar.getInstance(Locale.US))
					            .getTime()));
				}
				if (rs.getTimestamp("START_DATE") != null) {
					serviceJobM.setStartDate(
					    new java.sql.Date(
					        rs.getTimestamp(
					            "START_DATE", Calendar.getInstance(Locale.US))
					            .getTime()));
				}
				if (rs.getTimestamp("FINISH_DATE") != null) {
					serviceJobM.setFinishDate(
					    new java.sql.Date(
					        rs.getTimestamp(
					            "FINISH_DATE", Calendar.getInstance(Locale.US))
					            .getTime()));
				}
				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));
				serviceJobM.setCreateBy(rs.getString("CREATE_BY"));
				serviceJobM.setUpdateBy(rs.getString("UPDATE_BY"));
				// JOB_DATE is read with getDate and no calendar, unlike the timestamp columns
				// above.
				serviceJobM.setJobDate(rs.getDate("JOB_DATE"));
				reportJobMList.addElement(serviceJobM);
			}
			logger.debug("result size = " + reportJobMList.size());
			logger.debug("-------------------------");
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e1) {
				logger.fatal("Error message : ", e1);
				throw new SchedulerManagementDAOException(e1.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return reportJobMList;
	}

	/*(non-Javadoc)
	 * @see com.syvaza.rms.dao.webcontainer.scheduler.SchedulerManagementDAO#loadReportJobByParentJobID(java.lang.String)
	 */
	public Vector loadReportJobByParentJobID(String parentJobID) 
	    throws SchedulerManagementDAOException 
	{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		// Collects every child job whose PARENT_JOB_ID equals the argument, ordered by
		// REPORT_JOB_ID, into a Vector that is empty when there are none.
		Vector reportJobMList = new Vector();
		ServiceJobM serviceJobM = null;
		try 
		{
			sqlBuffer.append("SELECT REPORT_JOB_ID, ");
			sqlBuffer.append("REPORT_ID, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("REPORT_PARAMETER, ");
			sqlBuffer.append("OUTPUT_FILE_NAME, ");
			sqlBuffer.append("OUTPUT_FILE_TYPE_CODE, ");
			sqlBuffer.append("PRIORITY_CODE, ");
			sqlBuffer.append("STATUS_CODE, ");
			sqlBuffer.append("SUBMIT_DATE, ");
			sqlBuffer.append("SCHEDULE_DATE, ");
			sqlBuffer.append("START_DATE, ");
			sqlBuffer.append("FINISH_DATE, ");
			sqlBuffer.append("GEN_ENCODE, ");
			sqlBuffer.append("JOB_TYPE, ");
			sqlBuffer.append("SYSTEM, ");
			sqlBuffer.append("JOB, ");
			sqlBuffer.append("JOB_DATE, ");
			sqlBuffer.append("IMPORT_BATCH_ID ");
			sqlBuffer.append("FROM "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("WHERE PARENT_JOB_ID = ? ");
			sqlBuffer.append("ORDER BY  REPORT_JOB_ID ");
			conn = getConnection();
			logger.debug("-------------------------");
			logger.debug("loadReportJobByParentJobID SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : parentJobID = " + parentJobID);
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, parentJobID);
			rs = ps.executeQuery();
			while (rs.next()) 
			{
				serviceJobM = new ServiceJobM();
				serviceJobM.setServiceJobID(rs.getInt("REPORT_JOB_ID"));
				serviceJobM.setServiceID(rs.getString("REPORT_ID"));
				serviceJobM.setUsername(rs.getString("USERNAME"));
				serviceJobM.setServiceParameter(
				    rs.getString("REPORT_PARAMETER"));
				serviceJobM.setOutputFileName(rs.getString("OUTPUT_FILE_NAME"));
				serviceJobM.setOutputFileTypeCode(
				    rs.getString("OUTPUT_FILE_TYPE_CODE"));
				serviceJobM.setPriorityCode(rs.getInt("PRIORITY_CODE"));
				serviceJobM.setStatusCode(rs.getString("STATUS_CODE"));
				// Unlike the lookup by job id, this copies JOB_TYPE from the row and fills
				// IMPORT_BATCH_ID, but it does not read CREATE_BY or UPDATE_BY.
				serviceJobM.setJobType(rs.getString("JOB_TYPE"));
				serviceJobM.setSystemId(rs.getString("SYSTEM"));
				serviceJobM.setProcessJob(rs.getString("JOB"));
				if (rs.getTimestamp("SUBMIT_DATE") != null) 
				{
					serviceJobM.setSubmitDate(
					    new java.sql.Date(
					        rs.getTimestamp(
					            "SUBMIT_DATE", Calendar.getInstance(Locale.US))
					            .getTime()));
				}
				if (rs.getTimestamp("SCHEDULE_DATE") != null) 
				{
					serviceJobM.setScheduleDate(
					    new java.sql.Date(
					        rs.getTimestamp(
					            "SCHEDULE_DATE", Calendar.getInstance(Locale.US))
					            .getTime()));
				}
				if (rs.getTimestamp("START_DATE") != null) 
				{
					serviceJobM.setStartDate(
					    new java.sql.Date(
					        rs.getTimestamp(
					            "START_DATE", Calendar.getInstance(Locale.US))
					            .getTime()));
				}
				if (rs.getTimestamp("FINISH_DATE") != null) 
				{
					serviceJobM.setFinishDate(
					    new java.sql.Date(
					        rs.getTimestamp(
					            "FINISH_DATE", Calendar.getInstance(Locale.US))
					            .getTime()));
				}
				serviceJobM.setJobDate(rs.getDate("JOB_DATE"));
				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));
				serviceJobM.setImportJobId(rs.getString("IMPORT_BATCH_ID"));
				reportJobMList.addElement(serviceJobM);
			}
			logger.debug("result size = " + reportJobMList.size());
			logger.debug("-------------------------");
		} catch (Exception e) 
		{
			logger.fatal("Error message : ", e);
			try 
			{
				closeConnection(conn, rs, ps);
			} catch (Exception e1) 
			{
				logger.fatal("Error message : ", e1);
				throw new SchedulerManagementDAOException(e1.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally 
		{
			try 
			{
				closeConnection(conn, rs, ps);
			} catch (Exception e) 
			{
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return reportJobMList;
	}
	/*(non-Javadoc)
	 * @see com.syvaza.rms.dao.webcontainer.scheduler.SchedulerManagementDAO#loadSchedulerListByAdhoc(com.syvaza.ibs.model.user.UserM)
	 */
	public Vector loadSchedulerListByAdhoc(UserM userM) 
	    throws SchedulerManagementDAOException {
		Vector resultV = new Vector();
		
		// A null user is replaced by an empty UserM, so the rest of the method reads an empty user
		// instead of dereferencing null.
		if(userM == null)
		{
			userM = new UserM();
		}
		
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		ResultSet rs = null;
		ServicesInfoM servicesInfoM = null;
		
		Vector authenV = userM.getAuthenSchedulerV();
		
		if(authenV == null)
		{
			authenV = new Vector();
		}
		// One bind placeholder per authorized scheduler id
		String sch = "";
		for(int i = 0 ; i < authenV.size() ; i++)
		{
			if (i == 0) 
			{
				sch += "?";
			} 
			else 
			{
				sch += ",?";
			}
		}
		
		// With no authorized scheduler ids, nothing is queried and the empty Vector is returned.
		if(authenV.size() > 0)
		{
		try {
			sqlBuffer.append("SELECT SCHEDULER_ID, ");
			sqlBuffer.append(" SCHEDULER_NAME, ");
			sqlBuffer.append(" SYSTEM_ID ");
			sqlBuffer.append(" FROM "+DB_SCHEMA+"M_SCHEDULER_TASK ");	
			sqlBuffer.append(" WHERE SYSTEM_ID = ? ");
			// Returns only schedulers that belong to the user's system, are flagged BY_REQUEST =
			// 'Y' and appear in the user's authorized list, sorted by scheduler name.
			sqlBuffer.append(" AND BY_REQUEST = 'Y' AND SCHEDULER_ID IN ("+sch+") ");	
			sqlBuffer.append(" ORDER BY SCHEDULER_NAME ");
			conn = getConnection();
			logger.debug("-------------------------");
			logger.debug("loadSchedulerListByAdhoc SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : status = " + userM.getSystem());
			ps = conn.prepareStatement(sqlBuffer.toString());
			// The system id takes parameter 1, so authorized ids start at parameter 2. For
			// example, two ids produce IN (?,?), bound at positions 2 and 3.
			ps.setString(1, userM.getSystem());
			for(int i = 0 ; i < authenV.size() ; i++)
			{
				ps.setString(i + 2, (String)authenV.get(i));
			}
			rs = ps.executeQuery();
			while (rs.next()) 
			{
				servicesInfoM = new ServicesInfoM();
				servicesInfoM.setServicesId(rs.getString("SCHEDULER_ID"));
				servicesInfoM.setServicesName(rs.getString("SCHEDULER_NAME"));
				servicesInfoM.setSystemID(rs.getString("SYSTEM_ID"));			
				resultV.add(servicesInfoM);
			}
		} 
		catch (Exception e) 
		{
			try {
				closeConnection(conn, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			throw new SchedulerManagementDAOException(e.getMessage());
		} 
		finally 
		{
			try 
			{
				closeConnection(conn, ps);
			} 
			catch (Exception e) 
			{
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		}
		logger.debug("result size = " + resultV.size());
		logger.debug("-------------------------");
		return resultV;
	}
	/*(non-Javadoc)
	 * @see com.syvaza.rms.dao.webcontainer.scheduler.SchedulerManagementDAO#updateJobStatus(java.lang.String,
	 *      java.lang.String)
	 */
	public void updateJobStatus(String jobProcessId, String jobStatusCode)
	    throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		try {
			conn = getConnection();
			logger.debug("jobStatusCode >>>>>>>" + jobStatusCode);
			logger.debug("jobProcessId >>>>>>>>>>" + jobProcessId);
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");
			ps = conn.prepareStatement(sqlBuffer.toString());
			logger.debug("Param1 : Status = '" + jobStatusCode + "'");
			logger.debug(
			    "Param2 : ProcessID = '"
			        + Integer.parseInt(jobProcessId)
			        + "'");
			ps.setString(1, jobStatusCode);
			// The id is parsed as an int before binding. A non-numeric id throws
			// NumberFormatException, which is wrapped like any SQL error.
			ps.setInt(2, Integer.parseInt(jobProcessId));
			int i = 0;
			i = ps.executeUpdate();
			logger.debug("effect row = " + i);
			logger.debug("Process Complete");
			// Date stamping follows the new status on the same connection. FINISHED also sets
			// FINISH_DATE, RUNNING sets START_DATE, and any other status changes only STATUS_CODE.
			if("FINISHED".equals(jobStatusCode))
			{
				updateFinishedDate(conn, jobProcessId);
			}
			else if("RUNNING".equals(jobStatusCode))
			{
				updateStartDate(conn, jobProcessId);
			}
		} catch (Exception e) {
			e.printStackTrace();

			try {
				closeConnection(conn, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
	}
	/*(non-Javadoc)
	 * @see com.syvaza.rms.dao.webcontainer.scheduler.SchedulerManagementDAO#updateJobStatus(java.util.Vector,
	 *      java.lang.String)
	 */
	public void updateJobStatus(Vector jobProcessId, String jobStatusCode)
	    throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;

		ServiceJobM serviceJobM = null;
		try {
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID in (");

			// Builds one placeholder per job. Parameter 1 holds the status, so each element's
			// service job id is bound from parameter 2 onward, and elements must be ServiceJobM
			// objects.
			for (int aJob = 0; aJob < jobProcessId.size(); aJob++) {
				if (aJob == 0) {
					sqlBuffer.append("?");
				} else {
					sqlBuffer.append(",?");
				}
			}
			sqlBuffer.append(")");
			logger.debug("-------------------------");
			logger.debug("updateJobStatus SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : jobStatusCode = " + jobStatusCode);
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, jobStatusCode);
			for (int aJob = 0; aJob < jobProcessId.size(); aJob++) {
				serviceJobM = (ServiceJobM) jobProcessId.get(aJob);
				logger.debug(
				    "PARAM "
				        + aJob
				        + 2
				        + " : job_report_id = "
				        + serviceJobM.getServiceJobID());
				ps.setInt(aJob + 2, serviceJobM.getServiceJobID());
			}

			int i = ps.executeUpdate();
			logger.debug("Row effect " + i);
			logger.debug("-------------------------");
			// For this list overload, only RUNNING stamps START_DATE, on every listed job.
			// FINISHED sets no FINISH_DATE here, unlike the single-id overload.
			if("RUNNING".equals(jobStatusCode))
			{
				updateStartDateList(conn, jobProcessId);
			}
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			try {
				closeConnection(conn, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Draws the next REPORT_JOB_ID_SEQ value on its own connection and returns 0 only if the query
	 * yields no row. Each call consumes a sequence value whether or not a job is inserted
	 * afterwards.
	 */
	int getNewReportJobID() throws SchedulerManagementDAOException {

		int reportJobID = 0;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		
		try 
		{
			
			sqlBuffer.append("SELECT nextval FOR "+DB_SCHEMA+"REPORT_JOB_ID_SEQ ");
			sqlBuffer.append("FROM sysibm.sysdummy1 ");
			conn = getConnection(); 
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			while (rs.next()) {
				reportJobID = rs.getInt(1);
			}
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.fatal("Error message : ", e1);
				throw new SchedulerManagementDAOException(e1.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}

		}
		return reportJobID;
	}
	/**
	 * Writes one REPORT_JOB_LOG row on the caller's connection. The caller keeps that connection,
	 * which is never handed to closeConnection here; only the statement is.
	 */
	void insertReportJobLog(Connection conn, ServiceJobM serviceJobM)
	    throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		try {

			sqlBuffer.append("INSERT INTO "+DB_SCHEMA+"REPORT_JOB_LOG ");
			sqlBuffer.append("(REPORT_JOB_ID, ");
			sqlBuffer.append("SEQUENCE, ");
			sqlBuffer.append("STATUS_CODE, ");
			sqlBuffer.append("UPDATE_DATE ");
			sqlBuffer.append(") ");
			sqlBuffer.append("VALUES ( ");
			sqlBuffer.append("?, ");
			// SEQUENCE is computed inside the insert as one more than the job's highest logged
			// sequence, or 1 through coalesce when the job has no log rows yet. For example,
			// existing sequences 1 and 2 give 3.
			sqlBuffer.append(
			    "coalesce((SELECT MAX(tmp.SEQUENCE) + 1 ");
			sqlBuffer.append("	FROM "+DB_SCHEMA+"REPORT_JOB_LOG tmp ");
			sqlBuffer.append("	WHERE tmp.REPORT_JOB_ID = ?),1), ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");
			logger.debug("-------------------------");
			logger.debug("insertReportJobLog SQL: " + sqlBuffer.toString());
			logger.debug(
			    "PARAM 1 : REPORT_JOB_ID = " + serviceJobM.getServiceJobID());
			logger.debug(
			    "PARAM 3 : STATUS_CODE = " + serviceJobM.getStatusCode());
			ps = conn.prepareStatement(sqlBuffer.toString());
			// The job id is bound twice, once as the column value and once as the subquery's
			// filter, so both parameters must stay equal.
			ps.setInt(1, serviceJobM.getServiceJobID());
			ps.setInt(2, serviceJobM.getServiceJobID());
			ps.setString(3, serviceJobM.getStatusCode());
			// UPDATE_DATE is the current time from RMSUtil, not any date held on the model.
			ps.setTimestamp(
			    4,
			    new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),calendarEN);
			int i = ps.executeUpdate();
			logger.debug("Roe effect = " + i);
			logger.debug("-------------------------");
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(null, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Sets FINISH_DATE to the current time for one job on the caller's connection, passing only
	 * the statement to closeConnection. A non-numeric id fails at parseInt and is wrapped.
	 */
	void updateFinishedDate(Connection conn, String jobProcessId)
	    throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		try {
			logger.debug("updateFinishedDate");
			logger.debug("jobProcessId >>>>>>>" + jobProcessId);
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET FINISH_DATE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setTimestamp(
			    1,
			    new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),
			    calendarEN);
			ps.setInt(2, Integer.parseInt(jobProcessId));
			int i = 0;
			i = ps.executeUpdate();
			logger.debug("effect row = " + i);
			logger.debug("Process Complete");

		} catch (Exception e) {
			e.printStackTrace();

			try {
				closeConnection(null, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(null, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Works like updateFinishedDate but sets START_DATE. updateJobStatus calls it after the status
	 * update when the new status is RUNNING.
	 */
	void updateStartDate(Connection conn, String jobProcessId)
	    throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		try {
			logger.debug("updateStartDate");
			logger.debug("jobProcessId >>>>>>>" + jobProcessId);
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET START_DATE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setTimestamp(
			    1,
			    new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),calendarEN);
			ps.setInt(2, Integer.parseInt(jobProcessId));
			int i = 0;
			i = ps.executeUpdate();
			logger.debug("effect row = " + i);
			logger.debug("Process Complete");

		} catch (Exception e) {
			e.printStackTrace();

			try {
				closeConnection(null, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(null, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Stamps one shared START_DATE on every job in the list with a single IN update on the
	 * caller's connection.
	 */
	void updateStartDateList(Connection conn, Vector jobProcessIdList)
	    throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServiceJobM serviceJobM = null;

		// A null or empty list does nothing, so this method never prepares a statement with an
		// empty IN list.
		if(jobProcessIdList == null)
		{
			jobProcessIdList = new Vector();
		}
		if(jobProcessIdList.size() > 0)
		{
		try {
			logger.debug("updateStartDateList");
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET START_DATE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID in ( ");
			for (int aJob = 0; aJob < jobProcessIdList.size(); aJob++) {
				if (aJob == 0) {
					sqlBuffer.append("?");
				} else {
					sqlBuffer.append(",?");
				}
			}
			sqlBuffer.append(")");
			logger.debug(" SQL : " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setTimestamp(
			    1,
			    new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),calendarEN);
			// Each element is cast to ServiceJobM, and its id goes to parameter aJob + 2 because
			// the timestamp occupies parameter 1.
			for (int aJob = 0; aJob < jobProcessIdList.size(); aJob++) {
				serviceJobM = (ServiceJobM) jobProcessIdList.get(aJob);
				logger.debug(
				    "PARAM "
				        + aJob
				        + 2
				        + " : job_report_id = "
				        + serviceJobM.getServiceJobID());
				ps.setInt(aJob + 2, serviceJobM.getServiceJobID());
			}
			int i = 0;
			i = ps.executeUpdate();
			logger.debug("effect row = " + i);

		} catch (Exception e) {
			e.printStackTrace();

			try {
				closeConnection(null, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(null, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		}
	}

} // End SchedulerManagementDAOImpl
