/*
 * Reads and writes scheduler job rows in SQL Server tables through plain JDBC, on connections
 * borrowed from the WebConnection base class. insertReportJob draws a new id from a key generator,
 * inserts the REPORT_JOB row and then a first REPORT_JOB_LOG row on the same connection. The
 * updateJobStatus overloads change STATUS_CODE and, for some statuses, stamp START_DATE or
 * FINISH_DATE through package-private helpers that reuse the caller's connection. The load methods
 * map result rows into ServiceJobM, MultipleJobM, ServicesInfoM or ServicesRequestStatusJobModel
 * objects held in Vector and HashMap collections. Table names other than APPLICATION_DATE carry
 * the schema prefix read in the constructor, and failures are rethrown as
 * SchedulerManagementDAOException carrying only the original message.
 */
package com.syvaza.rms.dao.webcontainer.scheduler.mssql;

import com.syvaza.ibs.model.user.UserM;
import com.syvaza.rms.dao.UniqueKeyGenerator;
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
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Public methods open their own connection and close it in a finally block; the package-private
 * insertReportJobLog, updateFinishedDate, updateStartDate and updateStartDateList instead run on a
 * connection lent by a caller that still owns it and must close it.
 */
public class SchedulerManagementDAOImpl extends WebConnection implements SchedulerManagementDAO {
	/**
	 * Glued directly in front of each table name with no separator added, so a configured value
	 * has to end with its own separator (for example "dbo.") or be empty.
	 */
	private String DB_SCHEMA = "";

	public SchedulerManagementDAOImpl() {
		// Looks up the EAF_DATABASE entry in the static EAFDatabaseServerProperty map on every
		// construction; if that entry is absent the next line throws NullPointerException and no
		// DAO instance is created.
		HashMap paramDatabaseValue = (HashMap) EAFSchedulerReadProperties.EAFDatabaseServerProperty.get("EAF_DATABASE");
		DB_SCHEMA = (String) paramDatabaseValue.get("EAF_SCHEMA");
	}

	/** class Logger, verbose messages filter based on configurable debugging levels. **/
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");

	/**
	 * Shared US-locale calendar passed to every setTimestamp call in this class, so written
	 * timestamps use the JVM default time zone that Calendar.getInstance picked up; the reads
	 * instead build a fresh Calendar on each call.
	 */
	Calendar calendarEN = Calendar.getInstance(java.util.Locale.US);

	/**
	 * This method is to get application day and month and year
	 * 
	 * @return date
	 * @throws SchedulerManagementDAOException
	 */
	@Override
	public Date getApplicationDate() throws SchedulerManagementDAOException {
		// Stays null when APPLICATION_DATE has no rows, so callers receive null rather than an
		// exception in that case.
		Date applicationDate = null;

		StringBuffer sqlBuffer = new StringBuffer();

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			// SELECT * combined with rs.getDate(1) means the date must be the first column of the
			// table, and only the first row returned is read.
			sqlBuffer.append("SELECT * FROM APPLICATION_DATE ");

			conn = this.getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			if (rs.next()) {
				applicationDate = rs.getDate(1, Calendar.getInstance(java.util.Locale.US));
			}
    		logger.debug("Application Date : " + applicationDate);

		} catch (Exception e) {
			// On failure the resources are closed here and then again by the finally block; if
			// closing throws, that exception's message replaces the query error in the rethrown
			// exception.
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ",ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ",e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return applicationDate;
	}

	@Override
	public String insertReportJob(ServiceJobM serviceJobM) throws SchedulerManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		// The id is drawn before the try block, so a key-generator failure leaves through
		// getNewReportJobID's own wrapping; the int round-trips through String because the same
		// text is returned to the caller and parsed back into the model.
		String jobProcessId = String.valueOf(getNewReportJobID());

		// Writes the generated id into the caller's object, so after return serviceJobM also holds
		// the new REPORT_JOB_ID that insertReportJobLog reads.
		serviceJobM.setServiceJobID(Integer.parseInt(jobProcessId));
		try {
			conn = this.getConnection();

			sqlBuffer.append("INSERT INTO " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("(REPORT_JOB_ID, "); // 1
			sqlBuffer.append("REPORT_ID, "); // 2
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("REPORT_PARAMETER, ");
			sqlBuffer.append("OUTPUT_FILE_NAME, ");
			sqlBuffer.append("OUTPUT_FILE_TYPE_CODE, ");
			sqlBuffer.append("PRIORITY_CODE, ");
			sqlBuffer.append("STATUS_CODE, ");
			// START_DATE is listed only when the job already has a start date; the matching
			// placeholder and the bind below use the same null test, and all three must stay in
			// step.
			if (serviceJobM.getStartDate() != null) {
				sqlBuffer.append("START_DATE, "); // 9
			}
			sqlBuffer.append("SUBMIT_DATE, "); // 10
			sqlBuffer.append("SCHEDULE_DATE, ");
			sqlBuffer.append("GEN_ENCODE, ");
			sqlBuffer.append("JOB_TYPE, ");
			sqlBuffer.append("SYSTEM, ");
			sqlBuffer.append("PARENT_JOB_ID, ");
			sqlBuffer.append("CREATE_BY, ");
			sqlBuffer.append("CREATE_DATE, ");
			sqlBuffer.append("UPDATE_BY, ");
			sqlBuffer.append("UPDATE_DATE, ");
			sqlBuffer.append("IMPORT_BATCH_ID "); // 20
			sqlBuffer.append(") ");

			// The trailing numbers count columns, not bind positions: columns 17 and 19 are filled
			// by GETDATE() on the server, so with a start date there are 18 placeholders and
			// IMPORT_BATCH_ID binds at 18, without one there are 17.
			sqlBuffer.append("VALUES(?, "); // 1
			sqlBuffer.append("?, "); // 2
			sqlBuffer.append("?, "); // 3
			sqlBuffer.append("?, "); // 4
			sqlBuffer.append("?, "); // 5
			sqlBuffer.append("?, "); // 6
			sqlBuffer.append("?, "); // 7
			sqlBuffer.append("?, "); // 8

			if (serviceJobM.getStartDate() != null) {
				sqlBuffer.append("?, "); // 9
			}
			sqlBuffer.append("?, "); // 10
			sqlBuffer.append("?, "); // 11
			sqlBuffer.append("?, "); // 12
			sqlBuffer.append("?, "); // 13
			sqlBuffer.append("?, "); // 14
			sqlBuffer.append("?, "); // 15
			sqlBuffer.append("?, "); // 16
			sqlBuffer.append("GETDATE(), "); // 17
			sqlBuffer.append("?, "); // 18
			sqlBuffer.append("GETDATE(), "); // 19
			sqlBuffer.append("? "); // 20
			sqlBuffer.append(") ");

			logger.debug("-------------------------");
			logger.debug("insertReportJob SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : REPORT_JOB_ID = " + serviceJobM.getServiceJobID());
			logger.debug("PARAM 2 : REPORT_ID = " + serviceJobM.getServiceID());
			logger.debug("PARAM 4 : REPORT_ID = " + serviceJobM.getServiceParameter());
			logger.debug("PARAM 8 : REPORT_ID = " + serviceJobM.getStatusCode());

			ps = conn.prepareStatement(sqlBuffer.toString());
			// A running index rather than fixed positions lets the optional START_DATE bind shift
			// every later parameter by one; each increment must match exactly one placeholder, in
			// the order the columns were listed.
			int index = 0;
			index++;
			ps.setInt(index, serviceJobM.getServiceJobID());
			index++;
			ps.setString(index, serviceJobM.getServiceID());
			index++;
			ps.setString(index, serviceJobM.getUsername());
			index++;
			ps.setString(index, serviceJobM.getServiceParameter());

			index++;
			ps.setString(index, serviceJobM.getOutputFileName());
			index++;
			ps.setString(index, serviceJobM.getOutputFileTypeCode());

			index++;
			ps.setInt(index, serviceJobM.getPriorityCode());
			index++;
			ps.setString(index, serviceJobM.getStatusCode());
			if (serviceJobM.getStartDate() != null) {
				index++;
				// Built from getTime, so the time of day held in the model's date is kept in the
				// stored timestamp.
				ps.setTimestamp(index, new Timestamp(serviceJobM.getStartDate().getTime()), calendarEN);
			}
			index++;
			// SUBMIT_DATE comes from RMSUtil.getCurrentDateSQL() rather than GETDATE(), so it need
			// not equal the CREATE_DATE and UPDATE_DATE that the server fills in.
			ps.setTimestamp(index, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
			
			index++;
			// A null schedule date throws NullPointerException here, which the catch block turns
			// into SchedulerManagementDAOException before the insert executes.
			ps.setTimestamp(index, new Timestamp(serviceJobM.getScheduleDate().getTime()), calendarEN);
			index++;
			ps.setString(index, serviceJobM.getGenEncode());
			index++;
			ps.setString(index, serviceJobM.getJobType());
			index++;
			ps.setString(index, serviceJobM.getSystemId());
			index++;
			// PARENT_JOB_ID is written as text; loadReportJobByParentJobID later finds child jobs
			// by matching this value.
			ps.setString(index, serviceJobM.getParentJobID());

			index++;
			ps.setString(index, serviceJobM.getCreateBy());
			index++;
			// UPDATE_BY takes the very next bind position because CREATE_DATE, between the two, is
			// filled by GETDATE() and has no placeholder.
			ps.setString(index, serviceJobM.getUpdateBy());
			index++;
			ps.setString(index, serviceJobM.getImportJobId());
			
			
			int i = ps.executeUpdate();
			logger.debug("Row effect = " + i );
			logger.debug("-------------------------");
			
			// Writes the first REPORT_JOB_LOG row on the same connection, recording the status the
			// job was inserted with; an exception from it is rethrown to the caller even though
			// the REPORT_JOB insert has already executed.
			insertReportJobLog(conn, serviceJobM);
		} 
		catch (Exception e) {
			e.printStackTrace();
			try {
				this.closeConnection(conn, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ",ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ",e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		// Returns the generated id as text, the same value now set on serviceJobM.
		return jobProcessId;
	}

	/**
	 * @method :: insertReportJobLog
	 */
	@Override
	public void insertReportJobLog(ServiceJobM serviceJobM) throws SchedulerManagementDAOException {
		Connection conn = null;

		try {
			// Opens a connection only to lend it to the package-private overload, which closes its
			// own statement but leaves the connection for this method's finally block.
			conn = this.getConnection();
			
			insertReportJobLog(conn, serviceJobM);
			
		} catch (Exception e) {
			logger.fatal("Error message : ",e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(conn, null);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		
	}
	
 
 
	/**
	 * List Multiple Job 
	 */
	@Override
	public ServicesRequestStatusJobModel loadJobListByRequest(Vector listJobNo)
			throws SchedulerManagementDAOException {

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

		// A null or empty id list skips the query entirely and the method returns null, not an
		// empty model.
		if (null != listJobNo && listJobNo.size() > 0)
			try {
				sqlBuffer.append("SELECT RPJ.Report_Job_Id,RPJ.STATUS_CODE,RPJ.REPORT_OUTPARAM");
				sqlBuffer.append("  FROM " + DB_SCHEMA + "REPORT_JOB RPJ     ");
				sqlBuffer.append(" WHERE RPJ.REPORT_JOB_ID IN (");
				// One placeholder per requested job id, for example three ids give IN (?,?,?).
				for (int aJob = 0; aJob < listJobNo.size(); aJob++) {
					if (aJob == 0) {
						sqlBuffer.append("?");
					} else {
						sqlBuffer.append(",?");
					}
				}
				sqlBuffer.append(")");

				conn = this.getConnection();

				ps = conn.prepareStatement(sqlBuffer.toString());
				logger.debug("SQL = " + sqlBuffer.toString());

				for (int aJob = 0; aJob < listJobNo.size(); aJob++) {
					logger.debug("Param" + aJob + "1" + " = "
							+ (String) listJobNo.elementAt(aJob));
					// Ids are bound as strings and compared with REPORT_JOB_ID by the database;
					// ids with no matching row simply do not appear anywhere in the result.
					ps.setString(aJob + 1, (String) listJobNo.elementAt(aJob));
				}

				rs = ps.executeQuery();
				// The model is created only after the query has run, so a failed query never hands
				// back a partly filled model.
				serviceRequestJobM = new ServicesRequestStatusJobModel();

				jobList = new Vector();
				jobResultPath = new HashMap();
				jobStatus =new HashMap();
				jobResultValue = new HashMap();
				
				// Each row adds its id to jobList and its status to jobStatus keyed by that id;
				// jobList follows whatever order the database returns, since the query has no
				// ORDER BY.
				while (rs.next()) {
     
					jobList.add(rs.getString("Report_Job_Id"));
					jobStatus.put(rs.getString("Report_Job_Id"), rs.getString("STATUS_CODE"));
					
					
					// REPORT_OUTPARAM is recorded only when it is neither null nor empty, so
					// jobResultValue may hold fewer keys than jobStatus.
					if(null != rs.getString("REPORT_OUTPARAM") && ! "".equals(rs.getString("REPORT_OUTPARAM")))
					{
						jobResultValue.put(rs.getString("Report_Job_Id"), rs.getString("REPORT_OUTPARAM"));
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
					logger.fatal("Error message : ",ex);
					throw new SchedulerManagementDAOException(ex.getMessage());
				}
				throw new SchedulerManagementDAOException(e.getMessage());
			} finally {
				try {
					this.closeConnection(conn, rs, ps);
				} catch (Exception e) {
					logger.error("Error message : loadJobListByRequest is Error",e);
					throw new SchedulerManagementDAOException(e.getMessage());
				}
			}
		return serviceRequestJobM;
	}

	/**
	 * List SchedulerID
	 */
	@Override
	public Vector loadMulipleJobList(String schedulerId)
			throws SchedulerManagementDAOException {
		// Returns an empty Vector, not null, when the scheduler has no job rows.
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
			sqlBuffer.append("FROM " + DB_SCHEMA + "M_SCHEDULE_JOBLIST ");
			sqlBuffer.append("WHERE SCHEDULER_ID = ? ");
			sqlBuffer.append("ORDER BY JOB_SEQ ");

			conn = this.getConnection();

			logger.debug("-------------------------");
			logger.debug("loadMulipleJobM SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : SCHEDULER_ID = " + schedulerId);

			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, schedulerId);
			rs = ps.executeQuery();

			// ORDER BY JOB_SEQ makes the Vector list the scheduler's jobs in sequence order, one
			// MultipleJobM per row.
			while (rs.next()) {
				multiJob = new MultipleJobM();
				multiJob.setSchedulerId(rs.getString("SCHEDULER_ID"));
				multiJob.setJobId(rs.getString("JOB_ID"));
				multiJob.setJobType(rs.getString("JOB_TYPE"));
				multiJob.setJobSeq(rs.getString("JOB_SEQ"));
				multipleJob.add(multiJob);
			}
		} catch (Exception e) {
			logger.fatal("Error message : ",e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return multipleJob;
	}

	/**
	 * List SchedulerID, grouped by JOB_SEQ
	 */
	@Override
	public HashMap loadMulipleJobM(String schedulerId)
			throws SchedulerManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		HashMap jobHash = null;
		Vector jobList = new Vector();
		// Marker meaning no group has started yet; every later change of JOB_SEQ closes the group
		// collected so far.
		String tempSeq = "Temp";

		MultipleJobM multiJob = null;
		try {
			sqlBuffer.append("SELECT SCHEDULER_ID, ");
			sqlBuffer.append("JOB_ID,   ");
			sqlBuffer.append("JOB_TYPE, ");
			sqlBuffer.append("JOB_SEQ   ");
			sqlBuffer.append("FROM " + DB_SCHEMA + "M_SCHEDULE_JOBLIST ");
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

				// Groups consecutive rows with equal JOB_SEQ, which ORDER BY JOB_SEQ keeps
				// adjacent; values are compared as strings. For rows with sequences 1, 1, 2
				// holding jobs A, B, C: A starts list [A], B is appended, and C stores [A,B] under
				// key 1 and starts [C].
				if (!tempSeq.equals(rs.getString("JOB_SEQ"))) {
					if (!tempSeq.equals("Temp")) {
						// multiJob still refers to the previous row at this point, so its JOB_SEQ
						// is the key of the group being closed.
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

			logger.debug("Result size = " + jobList.size());
			logger.debug("-------------------------");
			// add the last group after the loop
			if (multiJob != null) {
				// multiJob is null only when the query returned no rows, leaving jobHash an empty
				// map; in the 1, 1, 2 example this stores [C] under key 2.
				logger.debug("multiJob.getJobSeq() = " + multiJob.getJobSeq());
				jobHash.put(multiJob.getJobSeq(), jobList);
			}

		} catch (Exception e) {
			logger.fatal("Error message : ",e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return jobHash;
	}

	@Override
	public Vector loadReportJobByJobID(String jobID)
			throws SchedulerManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();

		// Collects every row matching the id; an unknown id gives an empty Vector.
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
			sqlBuffer.append("UPDATE_BY, ");
			sqlBuffer.append("JOB_DATE ");
			sqlBuffer.append("FROM " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

			conn = this.getConnection();

			logger.debug("-------------------------");
			logger.debug("loadReportJobByJobID SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : status = " + jobID);

			ps = conn.prepareStatement(sqlBuffer.toString());
			// The id is bound as a string here, while insertReportJob binds REPORT_JOB_ID with
			// setInt.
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
				// The job type is the fixed value "SH" for every row returned here, not the
				// JOB_TYPE column that loadReportJobByParentJobID copies.
				serviceJobM.setJobType("SH");
				serviceJobM.setSystemId(rs.getString("SYSTEM"));
				serviceJobM.setProcessJob(rs.getString("JOB"));

				// Each date column is tested for null first because getTime on a null timestamp
				// would throw; the value is then read again with a US-locale Calendar and its
				// milliseconds, time of day included, are wrapped in java.sql.Date.
				if (rs.getTimestamp("SUBMIT_DATE") != null) {
					serviceJobM.setSubmitDate(new Date(
							rs.getTimestamp("SUBMIT_DATE", java.util.Calendar.getInstance(java.util.Locale.US)).getTime()));
				}

				if (rs.getTimestamp("SCHEDULE_DATE") != null) {
					serviceJobM.setScheduleDate(new Date(
							rs.getTimestamp("SCHEDULE_DATE", java.util.Calendar.getInstance(java.util.Locale.US)).getTime()));
				}

				if (rs.getTimestamp("START_DATE") != null) {
					serviceJobM.setStartDate(new Date(
							rs.getTimestamp("START_DATE", java.util.Calendar.getInstance(java.util.Locale.US)).getTime()));
				}
				if (rs.getTimestamp("FINISH_DATE") != null) {
					serviceJobM.setFinishDate(new Date(
							rs.getTimestamp("FINISH_DATE", java.util.Calendar.getInstance(java.util.Locale.US)).getTime()));
				}

				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));
				serviceJobM.setCreateBy(rs.getString("CREATE_BY"));
				serviceJobM.setUpdateBy(rs.getString("UPDATE_BY"));

				// JOB_DATE is read without a Calendar, unlike the timestamp columns above, and is
				// null when the column is NULL.
				serviceJobM.setJobDate(rs.getDate("JOB_DATE"));

				reportJobMList.addElement(serviceJobM);
			}

			logger.debug("result size = " + reportJobMList.size());
			logger.debug("-------------------------");

		} catch (Exception e) {
			logger.fatal("Error message : ",e);
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ",ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ",e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return reportJobMList;
	}

	@Override
	public Vector loadReportJobByParentJobID(String parentJobID)
			throws SchedulerManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();

		// Holds every child job whose PARENT_JOB_ID equals the argument, ordered by REPORT_JOB_ID,
		// or stays empty when there are none.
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
			sqlBuffer.append("JOB_DATE ");
			sqlBuffer.append("FROM " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("WHERE PARENT_JOB_ID = ? ");
			sqlBuffer.append("ORDER BY  REPORT_JOB_ID ");

			conn = this.getConnection();

			logger.debug("-------------------------");
			logger.debug("loadReportJobByParentJobID SQL: " + sqlBuffer.toString());
			logger
					.debug("PARAM 1 : parentJobID = " + parentJobID);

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
				serviceJobM.setOutputFileTypeCode(rs
						.getString("OUTPUT_FILE_TYPE_CODE"));
				serviceJobM.setPriorityCode(rs.getInt("PRIORITY_CODE"));
				serviceJobM.setStatusCode(rs.getString("STATUS_CODE"));
				// JOB_TYPE comes from the row here; CREATE_BY and UPDATE_BY are not selected, so
				// those fields are left unset on the returned models.
				serviceJobM.setJobType(rs.getString("JOB_TYPE"));
				serviceJobM.setSystemId(rs.getString("SYSTEM"));
				serviceJobM.setProcessJob(rs.getString("JOB"));

				if (rs.getTimestamp("SUBMIT_DATE") != null) {
					serviceJobM.setSubmitDate(new Date(
							rs.getTimestamp("SUBMIT_DATE", java.util.Calendar.getInstance(java.util.Locale.US)).getTime()));
				}

				if (rs.getTimestamp("SCHEDULE_DATE") != null) {
					serviceJobM.setScheduleDate(new Date(
							rs.getTimestamp("SCHEDULE_DATE", java.util.Calendar.getInstance(java.util.Locale.US)).getTime()));
				}

				if (rs.getTimestamp("START_DATE") != null) {
					serviceJobM.setStartDate(new Date(
							rs.getTimestamp("START_DATE", java.util.Calendar.getInstance(java.util.Locale.US)).getTime()));
				}
				if (rs.getTimestamp("FINISH_DATE") != null) {
					serviceJobM.setFinishDate(new Date(
							rs.getTimestamp("FINISH_DATE", java.util.Calendar.getInstance(java.util.Locale.US)).getTime()));
				}

				serviceJobM.setJobDate(rs.getDate("JOB_DATE"));

				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));

				reportJobMList.addElement(serviceJobM);
			}

			logger.debug("result size = " + reportJobMList.size());
			logger.debug("-------------------------");

		} catch (Exception e) {
			logger.fatal("Error message : ",e);
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ",ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ",e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return reportJobMList;
	}

	/**
	 * List Scheduler
	 */
	@Override
	public Vector loadSchedulerListByAdhoc(UserM userM)
			throws SchedulerManagementDAOException {

		Vector resultV = new Vector();
		// A null user is replaced by an empty UserM so the calls below need no null check on
		// userM.
		if (userM == null) {
			userM = new UserM();
		}

		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		ResultSet rs = null;
		ServicesInfoM servicesInfoM = null;

		Vector authenV = userM.getAuthenSchedulerV();
		if (authenV == null) {
			authenV = new Vector();
		}

		// one placeholder per authorized scheduler id
		String sch = "";
		// Builds the IN list text with one placeholder per authorized scheduler id: two ids give
		// "?,?".
		for (int i = 0; i < authenV.size(); i++) {
			if (i == 0) {
				sch = sch + "?";
			} else {
				sch = sch + ",?";
			}
		}

		// With no authorized ids the query is skipped and the empty Vector is returned.
		if (authenV.size() > 0) {
			try {
				sqlBuffer.append("SELECT SCHEDULER_ID, ");
				sqlBuffer.append(" SCHEDULER_NAME, ");
				sqlBuffer.append(" SYSTEM_ID ");
				sqlBuffer.append(" FROM " + DB_SCHEMA + "M_SCHEDULER_TASK ");
				sqlBuffer.append(" WHERE SYSTEM_ID = ? ");
				// Only schedulers flagged BY_REQUEST = 'Y' in the user's system and present in the
				// authorized list are returned, sorted by name.
				sqlBuffer.append(" AND BY_REQUEST = 'Y' AND SCHEDULER_ID IN ("
						+ sch + ") ");
				sqlBuffer.append(" ORDER BY SCHEDULER_NAME ");

				conn = this.getConnection();

				logger.debug("-------------------------");
				logger.debug("loadSchedulerListByAdhoc SQL: "
						+ sqlBuffer.toString());
				logger.debug("PARAM 1 : status = " + userM.getSystem());

				ps = conn.prepareStatement(sqlBuffer.toString());
				ps.setString(1, userM.getSystem());
				// Position 1 holds the system id, so scheduler ids bind from 2: ids [S1, S2] bind
				// at positions 2 and 3.
				for (int i = 0; i < authenV.size(); i++) {
					String _sch = (String) authenV.get(i);
					ps.setString(i + 2, _sch);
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
					logger.fatal("Error message : ",ex);
					throw new SchedulerManagementDAOException(ex.getMessage());
				}
				throw new SchedulerManagementDAOException(e.getMessage());
			} finally {
				try {
					this.closeConnection(conn, ps);
				} catch (Exception e) {
					logger.fatal("Error message : ",e);
					throw new SchedulerManagementDAOException(e.getMessage());
				}
			}
		}
		logger.debug("result size = " + resultV.size());
		logger.debug("-------------------------");

		return resultV;
	}

	@Override
	public void updateJobStatus(String jobProcessId, String jobStatusCode)
			throws SchedulerManagementDAOException {

		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;

		try {
			conn = this.getConnection();

			logger.debug("jobStatusCode >>>>>>>" + jobStatusCode);
			logger.debug("jobProcessId >>>>>>>>>>" + jobProcessId);

			sqlBuffer.append("UPDATE " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("SET STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

			ps = conn.prepareStatement(sqlBuffer.toString());

			logger.debug("Param1 : Status = '" + jobStatusCode + "'");
			// Integer.parseInt runs here even when debug logging is off, so a non-numeric
			// jobProcessId fails before any SQL executes and is wrapped as
			// SchedulerManagementDAOException.
			logger.debug("Param2 : ProcessID = '"
					+ Integer.parseInt(jobProcessId) + "'");

			ps.setString(1, jobStatusCode);
			ps.setInt(2, Integer.parseInt(jobProcessId));

			int i = 0;
			i = ps.executeUpdate();

			logger.debug("effect row = " + i);
			logger.debug("Process Complete");

			/**
			 * update start and finish date
			 * 
			 */
			if ("FINISHED".equals(jobStatusCode)) {

				// FINISHED stamps FINISH_DATE and RUNNING stamps START_DATE, each on this
				// still-open connection before the finally block closes it; any other status
				// changes STATUS_CODE only.
				this.updateFinishedDate(conn, jobProcessId);
			} else if ("RUNNING".equals(jobStatusCode)) {
					this.updateStartDate(conn, jobProcessId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				this.closeConnection(conn, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ",ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}

	}
	
	
	
	/**
	 * @param jobProcessId list of ServiceJobM
	 */
	@Override
	public void updateJobStatus(Vector jobProcessId , String jobStatusCode)
			throws SchedulerManagementDAOException {

		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		ServiceJobM serviceJobM = null;
		try {

			sqlBuffer.append("UPDATE " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("SET STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID in (");

			// The Vector holds ServiceJobM objects, cast below, whose ids fill the IN list; three
			// jobs give IN (?,?,?).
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

			conn = this.getConnection();

			ps = conn.prepareStatement(sqlBuffer.toString());

			// The status occupies position 1, so the job ids bind at positions 2 through size + 1.
			ps.setString(1, jobStatusCode);

			for (int aJob = 0; aJob < jobProcessId.size(); aJob++) {
				serviceJobM = (ServiceJobM) (jobProcessId.elementAt(aJob));
				logger.debug("PARAM " + aJob + 2 + " : job_report_id = "
						+ serviceJobM.getServiceJobID());

				ps.setInt(aJob + 2, serviceJobM.getServiceJobID());
			}

			int i = 0;
			i = ps.executeUpdate();
			logger.debug("Row effect " + i);
			logger.debug("-------------------------");		

			// Only RUNNING stamps a date in this batch form, giving every listed job the same
			// START_DATE on the same connection.
			if ("RUNNING".equals(jobStatusCode)) {
				this.updateStartDateList(conn, jobProcessId);
			}

		} catch (Exception e) {
			logger.fatal("Error message : ",e);
			try {
				this.closeConnection(conn, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ",ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				this.closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}

	}
	
	
	/**
	 * Asks the UniqueKeyGenerator singleton for the next value of the REPORT_JOB_ID_SEQ key,
	 * passing it a freshly obtained connection; any failure is logged and wrapped.
	 */
	int getNewReportJobID() throws SchedulerManagementDAOException 
	{
		int reportJobID = 0;

			try {
				UniqueKeyGenerator keyGen = UniqueKeyGenerator.getInstance();
				reportJobID = keyGen.getNextValue(this.getConnection(),	"REPORT_JOB_ID_SEQ");
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new SchedulerManagementDAOException(e.getMessage());
			} 

		return reportJobID;
	}
	
	/**
	 * Appends one REPORT_JOB_LOG row on the caller's connection and closes only its own statement,
	 * so the caller must still close conn.
	 */
	void insertReportJobLog(Connection conn, ServiceJobM serviceJobM) throws SchedulerManagementDAOException 
	{
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

			try {

				sqlBuffer.append("INSERT INTO " + DB_SCHEMA + "REPORT_JOB_LOG ");
				sqlBuffer.append("(REPORT_JOB_ID, "); // 1
				sqlBuffer.append("SEQUENCE, "); // 2
				sqlBuffer.append("STATUS_CODE, ");
				sqlBuffer.append("UPDATE_DATE ");
				sqlBuffer.append(") ");

				sqlBuffer.append("VALUES ( ");
				sqlBuffer.append("?, "); // 1
				// SEQUENCE is computed inside the insert as one more than the job's highest logged
				// sequence, and coalesce turns the NULL for a job with no log rows into 1:
				// existing sequences 1 and 2 give 3, none gives 1.
				sqlBuffer.append("coalesce((SELECT MAX(tmp.SEQUENCE) + 1 ");
				sqlBuffer.append("	FROM " + DB_SCHEMA + "REPORT_JOB_LOG tmp ");
				sqlBuffer.append("	WHERE tmp.REPORT_JOB_ID = ?),1), "); // 2
				sqlBuffer.append("?, "); // 3
				sqlBuffer.append("? "); // 4
				sqlBuffer.append(") ");

				logger.debug("-------------------------");
				logger.debug("insertReportJobLog SQL: " + sqlBuffer.toString());
				logger.debug("PARAM 1 : REPORT_JOB_ID = "
						+ serviceJobM.getServiceJobID());
				logger.debug("PARAM 3 : STATUS_CODE = "
						+ serviceJobM.getStatusCode());

				ps = conn.prepareStatement(sqlBuffer.toString());

				ps.setInt(1, serviceJobM.getServiceJobID());
				// The job id is bound twice: position 1 is the inserted REPORT_JOB_ID and position
				// 2 filters the subquery that finds the next sequence.
				ps.setInt(2, serviceJobM.getServiceJobID());
				// The logged status is whatever serviceJobM holds at call time, so callers set the
				// status before calling.
				ps.setString(3, serviceJobM.getStatusCode());
				ps.setTimestamp(4, new Timestamp(RMSUtil.getCurrentDateSQL()
						.getTime()), calendarEN);

				int i = ps.executeUpdate();
				logger.debug("Roe effect = " + i);
				logger.debug("-------------------------");
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new SchedulerManagementDAOException(e.getMessage());
			} finally {
				try {
					this.closeConnection(null, ps);
				} catch (Exception e) {
					logger.fatal("Error message : ",e);
					throw new SchedulerManagementDAOException(e.getMessage());
				}
			}

	}
	/**
	 * Sets FINISH_DATE to RMSUtil.getCurrentDateSQL() for one job on the caller's connection,
	 * closing only its statement; a non-numeric id fails at parseInt and is wrapped.
	 */
	void updateFinishedDate(Connection conn , String jobProcessId) throws SchedulerManagementDAOException
	{
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
			try {
				logger.debug("updateFinishedDate");
				logger.debug("jobProcessId >>>>>>>" + jobProcessId);

				sqlBuffer.append("UPDATE " + DB_SCHEMA + "REPORT_JOB ");
				sqlBuffer.append("SET FINISH_DATE = ? ");
				sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

				ps = conn.prepareStatement(sqlBuffer.toString());

				ps.setTimestamp(1, new Timestamp(RMSUtil.getCurrentDateSQL()
						.getTime()), calendarEN);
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
					logger.fatal("Error message : ",ex);
					throw new SchedulerManagementDAOException(ex.getMessage());
				}
				throw new SchedulerManagementDAOException(e.getMessage());
			} finally {
				try {
					this.closeConnection(null, ps);
				} catch (Exception e) {
					logger.fatal("Error message : ",e);
					throw new SchedulerManagementDAOException(e.getMessage());
				}
			}			
		
		
	}
	/**
	 * Works like updateFinishedDate but on START_DATE; updateJobStatus calls it when a single job
	 * moves to RUNNING, and it overwrites any start date insertReportJob stored.
	 */
	void updateStartDate(Connection conn , String jobProcessId) throws SchedulerManagementDAOException
	{
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

			try {

				logger.debug("updateStartDate");
				logger.debug("jobProcessId >>>>>>>" + jobProcessId);

				sqlBuffer.append("UPDATE " + DB_SCHEMA + "REPORT_JOB ");
				sqlBuffer.append("SET START_DATE = ? ");
				sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

				ps = conn.prepareStatement(sqlBuffer.toString());
				ps.setTimestamp(1, new Timestamp(RMSUtil.getCurrentDateSQL()
						.getTime()), calendarEN);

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
					logger.fatal("Error message : ",ex);
					throw new SchedulerManagementDAOException(ex.getMessage());
				}
				throw new SchedulerManagementDAOException(e.getMessage());
			} finally {
				try {
					this.closeConnection(null, ps);
				} catch (Exception e) {
					logger.fatal("Error message : ",e);
					throw new SchedulerManagementDAOException(e.getMessage());
				}
			}

	}
	/**
	 * Batch form of updateStartDate: every listed ServiceJobM gets the same START_DATE from one
	 * statement on the caller's connection.
	 */
	void updateStartDateList(Connection conn, Vector jobProcessIdList)
			throws SchedulerManagementDAOException {

		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServiceJobM serviceJobM = null;

		// A null list is treated as empty, and an empty list returns without preparing any
		// statement.
		if (jobProcessIdList == null) {
			jobProcessIdList = new Vector();
		}

		if (jobProcessIdList.size() > 0) {
			try {
				logger.debug("updateStartDateList");

				// update start date
				sqlBuffer.append("UPDATE " + DB_SCHEMA + "REPORT_JOB ");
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
				// The timestamp takes position 1, so job ids bind from 2: jobs with ids 7 and 9
				// bind at positions 2 and 3.
				ps.setTimestamp(1, new Timestamp(RMSUtil.getCurrentDateSQL()
						.getTime()), calendarEN);

				for (int aJob = 0; aJob < jobProcessIdList.size(); aJob++) {
					serviceJobM = (ServiceJobM) (jobProcessIdList
							.elementAt(aJob));
					logger.debug("PARAM " + aJob + 2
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
					this.closeConnection(null, ps);
				} catch (Exception ex) {
					logger.fatal("Error message : ",ex);
					throw new SchedulerManagementDAOException(ex.getMessage());
				}
				throw new SchedulerManagementDAOException(e.getMessage());
			} finally {
				try {
					this.closeConnection(null, ps);
				} catch (Exception e) {
					logger.fatal("Error message : ",e);
					throw new SchedulerManagementDAOException(e.getMessage());
				}
			}
		}

	}
}
