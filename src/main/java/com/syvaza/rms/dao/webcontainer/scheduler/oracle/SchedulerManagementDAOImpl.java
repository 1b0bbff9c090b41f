/*
 * Reads and writes report-job scheduling data over JDBC. It creates job rows with an ID drawn from
 * a sequence, appends status history rows, changes job status along with the matching start or
 * finish stamp, and loads jobs, scheduler tasks and their job lists ordered by sequence. Public
 * methods get a connection from the inherited getConnection() and hand it back through
 * closeConnection(). The package-private helpers take the caller's connection, so a job insert and
 * its first log row, or a status change and its date stamp, run on one connection. Every table
 * name except APPLICATION_DATE is prefixed with DB_SCHEMA, read once in the constructor, and
 * failures reach callers as SchedulerManagementDAOException carrying the original message.
 */
package com.syvaza.rms.dao.webcontainer.scheduler.oracle;

import com.syvaza.ibs.model.user.UserM;
import com.syvaza.rms.dao.exception.SchedulerManagementDAOException;
import com.syvaza.rms.dao.webcontainer.scheduler.SchedulerManagementDAO;
import com.syvaza.rms.dao.webcontainer.service.WebConnection;
import com.syvaza.rms.model.MultipleJobM;
import com.syvaza.rms.model.SchedulerProcessSchedM;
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

/**
 * Connection handling is inherited from WebConnection; each instance holds its own schema prefix
 * and a US-locale Calendar used when binding timestamps.
 */
public class SchedulerManagementDAOImpl extends WebConnection implements
		SchedulerManagementDAO {
	
	/**
	 * The prefix is pasted directly in front of each table name, so it must carry its own
	 * separator: a value of "RMS." turns REPORT_JOB into RMS.REPORT_JOB, while the empty default
	 * leaves names unqualified.
	 */
	private String DB_SCHEMA = "";

	public SchedulerManagementDAOImpl(){
		
		// The EAF_DATABASE entry of the scheduler database properties is itself a map, and its
		// EAF_SCHEMA value replaces the default prefix for the lifetime of this instance.
		HashMap paramDatabaseValue = (HashMap) EAFSchedulerReadProperties.EAFDatabaseServerProperty.get("EAF_DATABASE");
		DB_SCHEMA = (String)paramDatabaseValue.get("EAF_SCHEMA");
		
	}

	/**
	 * The logger uses a fixed category name instead of this class's name, so its level and output
	 * are configured under that category.
	 */
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	
	/**
	 * This US-locale Calendar is passed to every setTimestamp call made by this object, so one
	 * instance is reused for all of its timestamp binds.
	 */
	Calendar calendarEN = Calendar.getInstance(Locale.US);

	/**
	 * Returns the first column of the first row of APPLICATION_DATE, or null when the table has no
	 * rows; any further rows are ignored. The table name has no DB_SCHEMA prefix, so it resolves
	 * in the connection's default schema.
	 */
	public java.sql.Date getApplicationDate() throws SchedulerManagementDAOException {
		java.sql.Date applicationDate = null;

		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			sqlBuffer.append("SELECT * FROM APPLICATION_DATE ");

			conn = this.getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();

			if (rs.next()) {
				// The column is read through a US-locale Calendar, which JDBC uses when building
				// the returned date.
				applicationDate = rs.getDate(1,Calendar.getInstance(Locale.US));
			}

			logger.debug("Application Date : " + applicationDate);
		} catch (Exception e) {
			// If closing fails here, that failure's message is thrown in place of the original
			// error; the finally block below still runs its own close afterwards.
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return applicationDate;
	}

	/**
	 * Takes a new job ID from the sequence, writes it into serviceJobM, inserts the REPORT_JOB row
	 * and then the job's first REPORT_JOB_LOG row on this method's connection, and returns the ID
	 * as a string. serviceJobM keeps the new ID even if the insert that follows fails.
	 */
	public String insertReportJob(ServiceJobM serviceJobM) throws SchedulerManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		// The ID is fetched before the try block on a connection of its own, so a failure there
		// propagates directly as the exception thrown by getNewReportJobID.
		String jobProcessId = String.valueOf(getNewReportJobID());
		serviceJobM.setServiceJobID(Integer.parseInt(jobProcessId));
		
		try {
			conn = this.getConnection();
				sqlBuffer.append("INSERT INTO "+DB_SCHEMA+"REPORT_JOB ");
				sqlBuffer.append("(REPORT_JOB_ID, ");
				sqlBuffer.append("REPORT_ID, ");
				sqlBuffer.append("USERNAME, ");
				sqlBuffer.append("REPORT_PARAMETER, ");

				sqlBuffer.append("OUTPUT_FILE_NAME, ");
				sqlBuffer.append("OUTPUT_FILE_TYPE_CODE, ");
				sqlBuffer.append("PRIORITY_CODE, ");
				sqlBuffer.append("STATUS_CODE, ");
				// START_DATE is included only when a start date is given; the column, its
				// placeholder and its bind below are all guarded by the same test, so the three
				// stay aligned.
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
				sqlBuffer.append("UPDATE_DATE ");
				sqlBuffer.append(") ");
				// Placeholder count: without a start date there are 16 (eight leading, seven
				// before CREATE_DATE, one for UPDATE_BY); with a start date there are 17.
				// CREATE_DATE and UPDATE_DATE take the database SYSDATE instead of a bound value.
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
				sqlBuffer.append("SYSDATE, ");
				sqlBuffer.append("?, ");
				sqlBuffer.append("SYSDATE ");
				sqlBuffer.append(") ");
				
				logger.debug("-------------------------");
				logger.debug("insertReportJob SQL: " + sqlBuffer.toString());
				logger.debug("PARAM 1 : REPORT_JOB_ID = "+ serviceJobM.getServiceJobID());
				logger.debug("PARAM 2 : REPORT_ID = "+ serviceJobM.getServiceID());
				logger.debug("PARAM 4 : REPORT_ID = "+ serviceJobM.getServiceParameter());
				logger.debug("PARAM 8 : REPORT_ID = "+ serviceJobM.getStatusCode());
				ps = conn.prepareStatement(sqlBuffer.toString());

				// index is pre-incremented, so binds run 1, 2, 3 in the column order above. With
				// no start date SUBMIT_DATE lands on 9 and UPDATE_BY on 16; with a start date they
				// land on 10 and 17.
				int index = 0;
				ps.setInt(++index, serviceJobM.getServiceJobID()); // REPORT_JOB_ID
				ps.setString(++index, serviceJobM.getServiceID()); // REPORT_ID
				ps.setString(++index, serviceJobM.getUsername()); // USERNAME
				ps.setString(++index, serviceJobM.getServiceParameter()); // REPORT_PARAMETER
				ps.setString(++index, serviceJobM.getOutputFileName()); // OUTPUT_FILE_NAME
				ps.setString(++index, serviceJobM.getOutputFileTypeCode()); // OUTPUT_FILE_TYPE_CODE
				ps.setInt(++index, serviceJobM.getPriorityCode()); // PRIORITY_CODE
				ps.setString(++index, serviceJobM.getStatusCode()); // STATUS_CODE
				if (serviceJobM.getStartDate() != null) {
					ps.setTimestamp(++index, new java.sql.Timestamp(serviceJobM.getStartDate().getTime()), calendarEN); // START_DATE
				}

				// SUBMIT_DATE comes from RMSUtil.getCurrentDateSQL() on the application side,
				// while CREATE_DATE and UPDATE_DATE come from the database clock.
				ps.setTimestamp(++index, new java.sql.Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN); // SUBMIT_DATE
				// The schedule date is dereferenced without a null check, so serviceJobM must
				// carry one.
				ps.setTimestamp(++index, new java.sql.Timestamp(serviceJobM.getScheduleDate().getTime()), calendarEN); // SCHEDULE_DATE
				ps.setString(++index, serviceJobM.getGenEncode()); // GEN_ENCODE
				ps.setString(++index, serviceJobM.getJobType()); // JOB_TYPE
				ps.setString(++index, serviceJobM.getSystemId()); // SYSTEM
				ps.setString(++index, serviceJobM.getParentJobID()); // PARENT_JOB_ID				
				ps.setString(++index, serviceJobM.getCreateBy()); // CREATE_BY
				ps.setString(++index, serviceJobM.getUpdateBy()); // UPDATE_BY
				
				int i = ps.executeUpdate();
				logger.debug("Row effect = " + i);
				logger.debug("-------------------------");
				
				// The first log row is written on the same connection right after the job row, and
				// it records the job's initial status code.
				insertReportJobLog(conn, serviceJobM);

		} catch (Exception e) {
			
			e.printStackTrace();
			try {
				this.closeConnection(conn, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return jobProcessId;
	}

	/**
	 * Public form of the log insert for callers that hold no connection: it opens one, delegates
	 * to the package-private overload and then closes it.
	 */
	public void insertReportJobLog(ServiceJobM serviceJobM) throws SchedulerManagementDAOException {
		Connection conn = null;
		try {
			conn = this.getConnection();
			insertReportJobLog(conn, serviceJobM);
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(conn, null);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Reads status and output parameter for each job ID in listJobNo with a single IN query.
	 * Returns null when the list is null or empty. Otherwise it returns a model whose ID list
	 * follows the order in which rows come back (the query has no ORDER BY) and whose two maps are
	 * keyed by job ID. IDs with no matching row simply do not appear.
	 */
	public ServicesRequestStatusJobModel loadJobListByRequest(Vector listJobNo) throws SchedulerManagementDAOException {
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
		if (null != listJobNo && listJobNo.size() > 0) {
			try {
				sqlBuffer.append("SELECT RPJ.Report_Job_Id,RPJ.STATUS_CODE,RPJ.REPORT_OUTPARAM");
				sqlBuffer.append("  FROM "+DB_SCHEMA+"REPORT_JOB RPJ     ");
				sqlBuffer.append(" WHERE RPJ.REPORT_JOB_ID IN (");
				// One placeholder per requested ID: three IDs give "IN (?,?,?)", bound at
				// positions 1, 2 and 3 by the loop below. The elements must be Strings, because
				// each one is cast when bound.
				for (int aJob = 0; aJob < listJobNo.size(); aJob++) {
					if(aJob == 0){
						sqlBuffer.append("?");
					}else{
						sqlBuffer.append(",?");
					} 
				}
				sqlBuffer.append(")");
				conn = this.getConnection();
				ps = conn.prepareStatement(sqlBuffer.toString());
				logger.debug("SQL = " + sqlBuffer.toString());

				for (int aJob = 0; aJob < listJobNo.size(); aJob++) {
					logger.debug("Param" + aJob + 1 + " = "
							+ (String) listJobNo.get(aJob));
					ps.setString(aJob + 1, (String) listJobNo.get(aJob)); // REPORT_JOB_ID
				}
				rs = ps.executeQuery();
				// The model and its collections are created only after the query has run, so an
				// empty result still yields a model with empty collections.
				serviceRequestJobM = new ServicesRequestStatusJobModel();
				jobList = new Vector();
				jobResultPath = new HashMap();
				jobStatus = new HashMap();
				jobResultValue = new HashMap();
				// If a job ID came back twice, its map entries would hold the later row's values
				// while the ID list would hold it twice.
				while (rs.next()) {
					jobList.add(rs.getString("Report_Job_Id"));
					jobStatus.put(rs.getString("Report_Job_Id"),
							rs.getString("STATUS_CODE"));
					if (null == rs.getString("REPORT_OUTPARAM")
							&& "".equals(rs.getString("REPORT_OUTPARAM"))) {
						continue;
					} else {
						jobResultValue.put(rs.getString("Report_Job_Id"),
								rs.getString("REPORT_OUTPARAM"));
					}
				}
				serviceRequestJobM.setJobNoList(jobList);
				serviceRequestJobM.setJobStatusList(jobStatus);
				serviceRequestJobM.setJobResultValueList(jobResultValue);

			} catch (Exception e) {
				e.printStackTrace();
				try {
					this.closeConnection(conn, rs, ps);
				} catch (Exception ex) {
					logger.fatal("Error message : ", ex);
					throw new SchedulerManagementDAOException(ex.getMessage());
				}
				throw new SchedulerManagementDAOException(e.getMessage());
			} finally {
				try {
					this.closeConnection(conn, rs, ps);
				} catch (Exception e) {
					logger.error("Error message : loadJobListByRequest is Error", e);
					throw new SchedulerManagementDAOException(e.getMessage());
				}
			}
		}
		return serviceRequestJobM;
	}

	/**
	 * Returns every job row of one scheduler as MultipleJobM objects, ordered by JOB_SEQ, in a
	 * single flat Vector; an unknown scheduler gives an empty Vector.
	 */
	public Vector loadMulipleJobList(String schedulerId) throws SchedulerManagementDAOException {
		Vector multipleJob = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		MultipleJobM multiJob = null;
		try {
			sqlBuffer.append("SELECT SCHEDULER_ID, ");
			sqlBuffer.append("JOB_ID,   ");
			sqlBuffer.append("JOB_TYPE, ");
			sqlBuffer.append("JOB_SEQ   ");
			sqlBuffer.append("FROM "+DB_SCHEMA+"M_SCHEDULE_JOBLIST ");
			sqlBuffer.append("WHERE SCHEDULER_ID = ? ");
			sqlBuffer.append("ORDER BY JOB_SEQ ");

			conn = this.getConnection();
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
				this.closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return multipleJob;
	}

	/**
	 * Groups a scheduler's job rows by JOB_SEQ into a map from each sequence value to a Vector of
	 * MultipleJobM objects in row order. A scheduler with no rows yields an empty map.
	 */
	public HashMap loadMulipleJobM(String schedulerId) throws SchedulerManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		HashMap jobHash = null;
		Vector jobList = new Vector();
		// "Temp" marks that no group has started yet, so the first row opens a group without
		// storing anything.
		String tempSeq = "Temp";
		MultipleJobM multiJob = null;
		try {
			sqlBuffer.append("SELECT SCHEDULER_ID, ");
			sqlBuffer.append("JOB_ID,   ");
			sqlBuffer.append("JOB_TYPE, ");
			sqlBuffer.append("JOB_SEQ   ");
			sqlBuffer.append("FROM "+DB_SCHEMA+"M_SCHEDULE_JOBLIST ");
			sqlBuffer.append("WHERE SCHEDULER_ID = ? ");
			sqlBuffer.append("ORDER BY JOB_SEQ ");

			conn = this.getConnection();
			logger.debug("-------------------------");
			logger.debug("loadMulipleJobM SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : SCHEDULER_ID = " + schedulerId);
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, schedulerId);
			rs = ps.executeQuery();
			jobHash = new HashMap();
			while (rs.next()) {
				// Trace for sequences 1, 1, 2 with jobs A, B, C. A opens group 1 and B is appended
				// to it. C sees a new sequence, so [A, B] is stored under the sequence of the last
				// object built (B, sequence 1) and [C] is opened. The last group goes in after the
				// loop, giving {1=[A,B], 2=[C]}. Grouping relies on ORDER BY JOB_SEQ keeping equal
				// sequences together.
				if (!tempSeq.equals(rs.getString("JOB_SEQ"))) {
					if (!tempSeq.equals("Temp")) {
						jobHash.put(multiJob.getJobSeq(), jobList);
						tempSeq = rs.getString("JOB_SEQ");
					} else {
						tempSeq = rs.getString("JOB_SEQ");
					}
					jobList = new Vector();
					multiJob = new MultipleJobM();
					multiJob.setSchedulerId(rs.getString("SCHEDULER_ID"));
					multiJob.setJobId(rs.getString("JOB_ID"));
					multiJob.setJobType(rs.getString("JOB_TYPE"));
					multiJob.setJobSeq(rs.getString("JOB_SEQ"));
					jobList.add(multiJob);
				} else {
					multiJob = new MultipleJobM();
					multiJob.setSchedulerId(rs.getString("SCHEDULER_ID"));
					multiJob.setJobId(rs.getString("JOB_ID"));
					multiJob.setJobType(rs.getString("JOB_TYPE"));
					multiJob.setJobSeq(rs.getString("JOB_SEQ"));
					jobList.add(multiJob);
				}
			}
			// This is the size of the last group only, not the total number of rows read.
			logger.debug("Result size = " + jobList.size());
			logger.debug("-------------------------");
			// The last group is stored after the loop because no later row closes it. With no rows
			// multiJob is still null, so nothing is stored and the caller gets an empty map.
			if (multiJob != null) {
				logger.debug("multiJob.getJobSeq() = " + multiJob.getJobSeq());
				jobHash.put(multiJob.getJobSeq(), jobList);
			}

		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return jobHash;
	}

	/**
	 * Loads each REPORT_JOB row with the given ID into a ServiceJobM and returns them in a Vector,
	 * which is empty when no row matches.
	 */
	public Vector loadReportJobByJobID(String jobID) throws SchedulerManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Vector reportJobMList = new Vector();
		ServiceJobM serviceJobM = null;

		try {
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
			sqlBuffer.append("UPDATE_BY ");
			sqlBuffer.append("FROM "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

			conn = this.getConnection();
			logger.debug("-------------------------");
			logger.debug("loadReportJobByJobID SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : status = " + jobID);
			ps = conn.prepareStatement(sqlBuffer.toString());

			// The ID is bound as a string here, leaving the conversion to the column's type to the
			// database.
			ps.setString(1, jobID);

			rs = ps.executeQuery();
			while (rs.next()) {

				serviceJobM = new ServiceJobM();
				serviceJobM.setServiceJobID(rs.getInt("REPORT_JOB_ID"));
				serviceJobM.setServiceID(rs.getString("REPORT_ID"));
				serviceJobM.setUsername(rs.getString("USERNAME"));
				serviceJobM.setServiceParameter(rs.getString("REPORT_PARAMETER"));
				serviceJobM.setOutputFileName(rs.getString("OUTPUT_FILE_NAME"));
				serviceJobM.setOutputFileTypeCode(rs.getString("OUTPUT_FILE_TYPE_CODE"));
				serviceJobM.setPriorityCode(rs.getInt("PRIORITY_CODE"));
				serviceJobM.setStatusCode(rs.getString("STATUS_CODE"));
				// Every job loaded by this method is given job type SH.
				serviceJobM.setJobType("SH");
				serviceJobM.setSystemId(rs.getString("SYSTEM"));
				serviceJobM.setProcessJob(rs.getString("JOB"));

				// Each date is set only when its column is non-null; otherwise the model keeps its
				// default. The value is read again with a US-locale Calendar and turned into a
				// java.sql.Date from its milliseconds, so the time of day stays in the value.
				if(rs.getTimestamp("SUBMIT_DATE") != null){
					serviceJobM.setSubmitDate(new java.sql.Date(rs.getTimestamp("SUBMIT_DATE",Calendar.getInstance(Locale.US)).getTime()));
				}
				if(rs.getTimestamp("SCHEDULE_DATE") != null){
					serviceJobM.setScheduleDate(new java.sql.Date(rs.getTimestamp("SCHEDULE_DATE",Calendar.getInstance(Locale.US)).getTime()));
				}
				if(rs.getTimestamp("START_DATE") != null){
					serviceJobM.setStartDate(new java.sql.Date(rs.getTimestamp("START_DATE",Calendar.getInstance(Locale.US)).getTime()));
				}
				if(rs.getTimestamp("FINISH_DATE") != null){
					serviceJobM.setFinishDate(new java.sql.Date(rs.getTimestamp("FINISH_DATE",Calendar.getInstance(Locale.US)).getTime()));
				}
				
				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));

				serviceJobM.setCreateBy(rs.getString("CREATE_BY"));
				serviceJobM.setUpdateBy(rs.getString("UPDATE_BY"));

				reportJobMList.addElement(serviceJobM);
			}
			logger.debug("result size = " + reportJobMList.size());
			logger.debug("-------------------------");

		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return reportJobMList;
	}

	/**
	 * Loads all jobs whose PARENT_JOB_ID matches, in ascending job ID order. The job type is taken
	 * from each row. CREATE_BY and UPDATE_BY are not selected, so those fields stay unset on the
	 * returned models.
	 */
	public Vector loadReportJobByParentJobID(String parentJobID) throws SchedulerManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Vector reportJobMList = new Vector();
		ServiceJobM serviceJobM = null;

		try {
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
			sqlBuffer.append("JOB ");
			sqlBuffer.append("FROM "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("WHERE PARENT_JOB_ID = ? ");
			sqlBuffer.append("ORDER BY  REPORT_JOB_ID ");

			conn = this.getConnection();
			logger.debug("-------------------------");
			logger.debug("loadReportJobByParentJobID SQL: "+sqlBuffer.toString());
			logger.debug("PARAM 1 : parentJobID = " + parentJobID);
			ps = conn.prepareStatement(sqlBuffer.toString());

			ps.setString(1, parentJobID);
			
			rs = ps.executeQuery();
			while (rs.next()) {

				serviceJobM = new ServiceJobM();
				serviceJobM.setServiceJobID(rs.getInt("REPORT_JOB_ID"));
				serviceJobM.setServiceID(rs.getString("REPORT_ID"));
				serviceJobM.setUsername(rs.getString("USERNAME"));
				serviceJobM.setServiceParameter(rs.getString("REPORT_PARAMETER"));
				serviceJobM.setOutputFileName(rs.getString("OUTPUT_FILE_NAME"));
				serviceJobM.setOutputFileTypeCode(rs.getString("OUTPUT_FILE_TYPE_CODE"));
				serviceJobM.setPriorityCode(rs.getInt("PRIORITY_CODE"));
				serviceJobM.setStatusCode(rs.getString("STATUS_CODE"));
				serviceJobM.setJobType(rs.getString("JOB_TYPE"));
				serviceJobM.setSystemId(rs.getString("SYSTEM"));
				serviceJobM.setProcessJob(rs.getString("JOB"));

				if (rs.getTimestamp("SUBMIT_DATE") != null) {
					serviceJobM.setSubmitDate(new java.sql.Date(rs.getTimestamp("SUBMIT_DATE",Calendar.getInstance(Locale.US)).getTime()));
				}
				if(rs.getTimestamp("SCHEDULE_DATE") != null){
					serviceJobM.setScheduleDate(new java.sql.Date(rs.getTimestamp("SCHEDULE_DATE", Calendar.getInstance(Locale.US)).getTime()));
				}
				if(rs.getTimestamp("START_DATE") != null){
					serviceJobM.setStartDate(new java.sql.Date(rs.getTimestamp("START_DATE", Calendar.getInstance(Locale.US)).getTime()));
				}
				if(rs.getTimestamp("FINISH_DATE") != null){
					serviceJobM.setFinishDate(new java.sql.Date(rs.getTimestamp("FINISH_DATE", Calendar.getInstance(Locale.US)).getTime()));
				}
				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));

				reportJobMList.addElement(serviceJobM);
			}
			logger.debug("result size = " + reportJobMList.size());
			logger.debug("-------------------------");

		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return reportJobMList;
	}

	/**
	 * Lists the scheduler tasks of the user's system that are marked BY_REQUEST = 'Y' and whose
	 * IDs are in the user's authorized list, sorted by name. A null user or a null authorization
	 * list is treated as empty, and with no authorized IDs the database is never queried and an
	 * empty Vector is returned.
	 */
	public Vector loadSchedulerListByAdhoc(UserM userM) throws SchedulerManagementDAOException {
		Vector resultV = new Vector();
		if (userM == null)
			userM = new UserM();

		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

		Connection conn = null;
		ResultSet rs = null;
		ServicesInfoM servicesInfoM = null;
		Vector authenV = userM.getAuthenSchedulerV();
		
		if (authenV == null)
			authenV = new Vector();
		
		// one bind placeholder per authorized scheduler id
		String sch = "";
		for (int i = 0; i < authenV.size(); i++) {
			if (i == 0)
				sch = sch + "?";
			else
				sch = sch + ",?";
		}
		
		if (authenV.size() > 0) {
			try {
				sqlBuffer.append("SELECT SCHEDULER_ID, ");
				sqlBuffer.append(" SCHEDULER_NAME, ");
				sqlBuffer.append(" SYSTEM_ID ");
				sqlBuffer.append(" FROM "+DB_SCHEMA+"M_SCHEDULER_TASK ");
				sqlBuffer.append(" WHERE SYSTEM_ID = ? ");
				sqlBuffer.append(" AND BY_REQUEST = 'Y' AND SCHEDULER_ID IN ("+ sch + ") ");
				sqlBuffer.append(" ORDER BY SCHEDULER_NAME ");

				conn = this.getConnection();
				logger.debug("-------------------------");
				logger.debug("loadSchedulerListByAdhoc SQL: "+ sqlBuffer.toString());
				logger.debug("PARAM 1 : status = " + userM.getSystem());
				ps = conn.prepareStatement(sqlBuffer.toString());
				ps.setString(1, userM.getSystem());
				// The system takes placeholder 1, so the IDs start at 2: with two authorized IDs
				// sch is "?,?" and they are bound at 2 and 3.
				for (int i = 0; i < authenV.size(); i++) {
					ps.setString(i + 2, (String) authenV.get(i));
				}
				rs = ps.executeQuery();
				while (rs.next()) {
					servicesInfoM = new ServicesInfoM();
					servicesInfoM.setServicesId(rs.getString("SCHEDULER_ID"));
					servicesInfoM.setServicesName(rs.getString("SCHEDULER_NAME"));
					servicesInfoM.setSystemID(rs.getString("SYSTEM_ID"));
					resultV.add(servicesInfoM);
				}
			} catch (Exception e) {
				try {
					this.closeConnection(conn, ps);
				} catch (Exception ex) {
					logger.fatal("Error message : ", ex);
					throw new SchedulerManagementDAOException(ex.getMessage());
				}
				throw new SchedulerManagementDAOException(e.getMessage());
			} finally {
				try {
					this.closeConnection(conn, ps);
				} catch (Exception e) {
					logger.fatal("Error message : ", e);
					throw new SchedulerManagementDAOException(e.getMessage());
				}
			}
		}
		logger.debug("result size = " + resultV.size());
		logger.debug("-------------------------");
		return resultV;
	}

	/**
	 * Sets one job's status and then, on the same connection, stamps FINISH_DATE when the code is
	 * FINISHED or START_DATE when it is RUNNING; any other code changes the status only.
	 * jobProcessId must parse as an int, otherwise the NumberFormatException is wrapped and thrown
	 * before any update runs.
	 */
	public void updateJobStatus(String jobProcessId, String jobStatusCode) throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		try {
			conn = this.getConnection();
			logger.debug("jobStatusCode >>>>>>>" + jobStatusCode);
			logger.debug("jobProcessId >>>>>>>>>>"+ jobProcessId);
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");
				
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			logger.debug("Param1 : Status = '" + jobStatusCode + "'");
			logger.debug("Param2 : ProcessID = '" + Integer.parseInt(jobProcessId) + "'");
			
			ps.setString(1, jobStatusCode);
			ps.setInt(2, Integer.parseInt(jobProcessId));

			int i = 0;
			i = ps.executeUpdate();
			logger.debug("effect row = " + i);
			logger.debug("Process Complete");
			
			// The comparison is exact and case-sensitive, so for example "running" changes the
			// status without stamping a date.
			if("FINISHED".equals(jobStatusCode)){
				updateFinishedDate(conn, jobProcessId);
			}else if("RUNNING".equals(jobStatusCode)){
				updateStartDate(conn, jobProcessId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				this.closeConnection(conn, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Sets one status on many jobs in a single statement. The Vector must hold ServiceJobM
	 * objects, whose int IDs are the values bound. When the new status is RUNNING every listed job
	 * gets the same start time; unlike the single-job form, FINISHED stamps no finish date here.
	 */
	public void updateJobStatus(Vector jobProcessId, String jobStatusCode) throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		ServiceJobM serviceJobM = null;
		try {
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID in (");
			for (int aJob = 0; aJob < jobProcessId.size(); aJob++) {
				if(aJob == 0){
					sqlBuffer.append("?");
				}else{
					sqlBuffer.append(",?");
				} 
			}	
			sqlBuffer.append(")");

			logger.debug("-------------------------");
			logger.debug("updateJobStatus SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : jobStatusCode = " + jobStatusCode);

			conn = this.getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			// The status takes placeholder 1, so the job IDs start at 2: for three jobs they are
			// bound at 2, 3 and 4.
			ps.setString(1, jobStatusCode);

			for (int aJob = 0; aJob < jobProcessId.size(); aJob++) {
				serviceJobM = (ServiceJobM) jobProcessId.get(aJob);
				logger.debug("PARAM " + aJob + 2 + " : job_report_id = "+ serviceJobM.getServiceJobID());
				ps.setInt(aJob + 2, serviceJobM.getServiceJobID());
			}

			int i = ps.executeUpdate();
			logger.debug("Row effect " + i);
			logger.debug("-------------------------");
			
			if("RUNNING".equals(jobStatusCode)){
				updateStartDateList(conn, jobProcessId);
			}
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			try {
				this.closeConnection(conn, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Takes the next value of REPORT_JOB_ID_SEQ from Oracle's dual table on a connection of its
	 * own. Each call uses up a value whether or not the caller inserts it. Returns 0 if the query
	 * yields no row. The sequence name carries no DB_SCHEMA prefix.
	 */
	int getNewReportJobID() throws SchedulerManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();

		int reportJobID = 0;

		try {
			sqlBuffer.append("SELECT REPORT_JOB_ID_SEQ.nextval FROM dual ");

			conn = this.getConnection();

			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			while (rs.next()) {
				reportJobID = rs.getInt(1);
			}
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception e2) {
				logger.fatal("Error message : ", e2);
				throw new SchedulerManagementDAOException(e2.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return reportJobID;
	}

	/**
	 * Appends one history row for a job on the caller's connection. It passes null for the
	 * connection when closing, so only its own statement is handed over and the connection stays
	 * with the caller.
	 */
	void insertReportJobLog(Connection conn, ServiceJobM serviceJobM) throws SchedulerManagementDAOException {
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

			// SEQUENCE is computed in the database as one more than the job's highest existing
			// SEQUENCE. For a job with no log rows MAX returns NULL and coalesce turns it into 1,
			// so logging three statuses for one job gives 1, 2 and 3.
			sqlBuffer.append("coalesce((SELECT MAX(tmp.SEQUENCE) + 1 ");
			sqlBuffer.append("\tFROM "+DB_SCHEMA+"REPORT_JOB_LOG tmp ");
			sqlBuffer.append("\tWHERE tmp.REPORT_JOB_ID = ?),1), ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");

			logger.debug("-------------------------");
			logger.debug("insertReportJobLog SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : REPORT_JOB_ID = "+ serviceJobM.getServiceJobID());
			logger.debug("PARAM 3 : STATUS_CODE = "+ serviceJobM.getStatusCode());

			ps = conn.prepareStatement(sqlBuffer.toString());

			ps.setInt(1, serviceJobM.getServiceJobID()); // REPORT_JOB_ID
			// The job ID is bound twice: once for the inserted column and once for the subquery
			// that finds the next sequence.
			ps.setInt(2, serviceJobM.getServiceJobID()); // REPORT_JOB_ID
			ps.setString(3, serviceJobM.getStatusCode()); // STATUS_CODE

			// UPDATE_DATE is the application-side time from RMSUtil.getCurrentDateSQL(), bound
			// with the shared US-locale Calendar.
			ps.setTimestamp(4, new java.sql.Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN); // UPDATE_DATE

			int i = ps.executeUpdate();
			logger.debug("Roe effect = " + i);
			logger.debug("-------------------------");
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(null, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Stamps FINISH_DATE for one job with the application-side time from
	 * RMSUtil.getCurrentDateSQL(), on the caller's connection; only the statement is passed on for
	 * closing. jobProcessId must parse as an int.
	 */
	void updateFinishedDate(Connection conn, String jobProcessId) throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		try {
			logger.debug("updateFinishedDate");
			logger.debug("jobProcessId >>>>>>>" + jobProcessId);
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET FINISH_DATE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");
				
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			ps.setTimestamp(1, new java.sql.Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
			ps.setInt(2, Integer.parseInt(jobProcessId));

			int i = 0;
			i = ps.executeUpdate();
			logger.debug("effect row = " + i);
			logger.debug("Process Complete");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				this.closeConnection(null, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(null, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Works like updateFinishedDate but writes START_DATE; updateJobStatus calls it when a single
	 * job's status becomes RUNNING.
	 */
	void updateStartDate(Connection conn, String jobProcessId) throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		try {
			logger.debug("updateStartDate");
			logger.debug("jobProcessId >>>>>>>" + jobProcessId);
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET START_DATE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");
				
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			ps.setTimestamp(1, new java.sql.Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
			ps.setInt(2, Integer.parseInt(jobProcessId));

			int i = 0;
			i = ps.executeUpdate();
			logger.debug("effect row = " + i);
			logger.debug("Process Complete");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				this.closeConnection(null, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(null, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Writes one shared START_DATE to the job ID of each ServiceJobM in the list using a single IN
	 * statement on the caller's connection. A null or empty list does nothing.
	 */
	void updateStartDateList(Connection conn, Vector jobProcessIdList) throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServiceJobM serviceJobM = null;

		if (jobProcessIdList == null) jobProcessIdList = new Vector();

		if (jobProcessIdList.size() > 0) {
			try {
				logger.debug("updateStartDateList");
				sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
				sqlBuffer.append("SET START_DATE = ? ");
				sqlBuffer.append("WHERE REPORT_JOB_ID in ( ");
				for (int aJob = 0; aJob < jobProcessIdList.size(); aJob++) {
					if(aJob == 0){
						sqlBuffer.append("?");
					}else{
						sqlBuffer.append(",?");
					} 	
				}			
				sqlBuffer.append(")");
				logger.debug(" SQL : " + sqlBuffer.toString());

				ps = conn.prepareStatement(sqlBuffer.toString());

				// The time takes placeholder 1 and the job IDs follow from 2, in list order.
				ps.setTimestamp(1, new java.sql.Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
				for (int aJob = 0; aJob < jobProcessIdList.size(); aJob++) {
					serviceJobM = (ServiceJobM) jobProcessIdList.get(aJob);
					logger.debug("PARAM " + aJob + 2 + " : job_report_id = "+ serviceJobM.getServiceJobID());
					ps.setInt(aJob + 2, serviceJobM.getServiceJobID());
				}

				int i = 0;
				i = ps.executeUpdate();
				logger.debug("effect row = " + i);

			} catch (Exception e) {
				e.printStackTrace();
				try {
					this.closeConnection(null, ps);
				} catch (Exception ex) {
					logger.fatal("Error message : ", ex);
					throw new SchedulerManagementDAOException(ex.getMessage());
				}
				throw new SchedulerManagementDAOException(e.getMessage());
			} finally {
				try {
					this.closeConnection(null, ps);
				} catch (Exception e) {
					logger.fatal("Error message : ", e);
					throw new SchedulerManagementDAOException(e.getMessage());
				}
			}
		}
	}

	/**
	 * Loads the scheduling settings of one scheduler task (period type, day, date, month, working
	 * flag and period time), all read as strings. Returns null when no row matches; if several
	 * rows match, the last one read wins. Errors while closing are only printed, not thrown.
	 */
	public SchedulerProcessSchedM loadSchedulerProcess(String theSchedulerId) throws SchedulerManagementDAOException{
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = null;

		SchedulerProcessSchedM schedulerProcessM = null;
		
		try {
			StringBuffer sql = new StringBuffer("");
			sql.append("SELECT ");
			sql.append("M40.SCHEDULER_ID SCHE_ID ");
			sql.append(", M40.PERIOD_TYPE PERIOD_TYPE ");
			sql.append(", M40.SCHE_DAY SCHE_DAY ");
			sql.append(", M40.SCHE_DATE SCHE_DATE ");
			sql.append(", M40.SCHE_MONTH SCHE_MONTH ");
			sql.append(", M40.WORKING WORKING ");
			// PERIOD_TIME has no alias, so it is read back by its column name.
			sql.append(", M40.PERIOD_TIME ");
			sql.append("FROM ");
			sql.append(""+DB_SCHEMA+"M_SCHEDULER_TASK M40 ");
			sql.append("WHERE M40.SCHEDULER_ID = ? ");

			String dSql = String.valueOf(sql);
			conn = this.getConnection();

			ps = conn.prepareStatement(dSql);
		
			
			int index = 1;
			
			ps.setString(index++, theSchedulerId);
			
			rs = ps.executeQuery();
			while(rs.next()){
				schedulerProcessM = new SchedulerProcessSchedM();
				schedulerProcessM.setSchedulerId(rs.getString("SCHE_ID"));
				schedulerProcessM.setPeriodtype(rs.getString("PERIOD_TYPE"));
				schedulerProcessM.setScheDay(rs.getString("SCHE_DAY"));
				schedulerProcessM.setScheDate(rs.getString("SCHE_DATE"));
				schedulerProcessM.setScheMonth(rs.getString("SCHE_MONTH"));
				schedulerProcessM.setWorking(rs.getString("WORKING"));
				schedulerProcessM.setPeriodtime(rs.getString("PERIOD_TIME"));
			}
		} catch (Exception e) {
			// Failures here are not logged; only the message is wrapped, and closing is left to
			// the finally block.
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		return schedulerProcessM;
	}

}
