/*
 * Stores and reads the scheduler's report, mail and batch jobs and their reference data in a SQL
 * Server database. New report jobs go into REPORT_JOB and new mail jobs into M_MESSAGE_SERVICE,
 * under IDs drawn from REPORT_JOB_ID_SEQ. The job-creating and model-based status-updating methods
 * also append a REPORT_JOB_LOG row, so each job keeps a numbered history of its statuses, and
 * errors go to ERROR_LOG. Pickers return the next runnable job by priority, tracking queries
 * return formatted rows for display, and the cache loaders read whole reference tables into maps
 * keyed by their ID column. Each public method opens its own connection and closes it in a finally
 * block; the two methods that take a Connection use the caller's connection and close only their
 * statement, which lets one job insert or update and its log row share a connection.
 */
package com.syvaza.rms.dao.ejbcontainer.report.mssql;

import com.syvaza.ibs.model.user.RoleObjectM;
import com.syvaza.rms.dao.UniqueKeyGenerator;
import com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.service.WebConnection;
import com.syvaza.rms.dao.exception.ReportManagementDAOException;
import com.syvaza.rms.model.BatchOutputParamM;
import com.syvaza.rms.model.ErrorLogM;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.GetRegistrationRequestM;
import com.syvaza.rms.model.MailServerContentModel;
import com.syvaza.rms.model.MetabCacheDataM;
import com.syvaza.rms.model.ReportServerM;
import com.syvaza.rms.model.SchedulerM;
import com.syvaza.rms.model.SchedulerProcessM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;
import com.syvaza.rms.model.SystemM;
import com.syvaza.rms.model.TransferFileInfoServiceM;
import com.syvaza.rms.transactionJob.controller.model.ServicesRequestStatusJobModel;
import com.syvaza.rms.utility.RMSUtil;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Inherits getConnection and closeConnection from WebConnection; every query here goes through
 * them, and no method in this class calls commit.
 */
public class ReportManagementDAOImpl extends WebConnection implements
		ReportManagementDAO {
	/**
	 * A single logger, shared by all instances.
	 */
	private static final transient Logger logger = Logger
			.getLogger("com.tiscogroup.lis");
	/**
	 * US-locale calendar in the JVM's default time zone, passed to most setTimestamp calls so the
	 * driver converts those timestamps with it; binds that pass no calendar use the driver's own
	 * default.
	 */
	Calendar calendarEN = Calendar.getInstance(Locale.US);
	/**
	 * Put directly in front of every table name with no separator added, so a configured value
	 * must carry its own trailing dot; a value of RMS. turns REPORT_JOB into RMS.REPORT_JOB.
	 */
	private String DB_SCHEMA = "";

	/**
	 * Reads the schema prefix once, at construction, from the EAF_DATABASE entry of the
	 * scheduler's database properties.
	 */
	public ReportManagementDAOImpl() {
		// If the EAF_DATABASE entry is absent, this map is null and the next line throws
		// NullPointerException, so the object cannot be built.
		HashMap paramDatabaseValue = (HashMap)EAFSchedulerReadProperties.EAFDatabaseServerProperty.get("EAF_DATABASE"); 
		DB_SCHEMA = (String)paramDatabaseValue.get("EAF_SCHEMA");
		
		logger.debug("ReportManagerImpl DB_SCHEMA " + DB_SCHEMA);
	}

	/**
	 * Draws the next job ID from the REPORT_JOB_ID_SEQ sequence; report jobs and mail jobs both
	 * use it, so their IDs come from one shared series.
	 */
	private int getNewReportJobID() throws ReportManagementDAOException {
		int reportJobID = 0;

		try {
			// The generator is a singleton and is handed a connection from getConnection for the
			// draw; any failure is logged and rethrown as ReportManagementDAOException.
			UniqueKeyGenerator keyGen = UniqueKeyGenerator.getInstance();
			reportJobID = keyGen.getNextValue(this.getConnection(), "REPORT_JOB_ID_SEQ");
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		}  
		return reportJobID;

	}

	/**
	 * Returns the OBJECT_ID of every ACTIVE mapping whose ROLE_ID is one of the given roles,
	 * optionally limited to one object type. A null type means no type filter. A null or empty
	 * role list returns an empty vector and never opens a connection.
	 */
	@Override
	public Vector getObjectRoleMapping(String objectType, Vector roleV)
			throws ReportManagementDAOException {
		Vector objectIDV = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		try {

			// A null type becomes an empty string, which the two checks below treat as "no type
			// filter".
			if (objectType == null)
				objectType = "";
			if (roleV == null)
				roleV = new Vector();

			// One placeholder per role, so the SQL text matches the list size; three roles give
			// "?,?,?".
			if (roleV.size() > 0) {
				String roleStr = "";
				for (int i = 0; i < roleV.size(); i++) {
					if (i == 0)
						roleStr += "?";
					else
						roleStr += ",?";
				}

				sqlBuffer
						.append("SELECT OBJECT_ID FROM "+DB_SCHEMA+"M_OBJECT_ROLE_MAPPING ");
				sqlBuffer.append("WHERE ");
				// The type condition comes before the role list in the SQL, so when present it
				// takes parameter 1 and the roles shift up by one; the binding loop below follows
				// the same order.
				if (!"".equals(objectType))
					sqlBuffer.append(" OBJECT_TYPE = ? AND ");
				sqlBuffer.append(" ROLE_ID IN (" + roleStr
						+ ") AND STATUS = 'ACTIVE' ");

				logger.debug("SQL : " + sqlBuffer.toString());

				conn = getConnection();
				ps = conn.prepareStatement(sqlBuffer.toString());
				// Running index keeps binds aligned with the optional type placeholder: type
				// REPORT with two roles binds the type at 1 and the roles at 2 and 3; with no type
				// the roles take 1 and 2.
				int index = 0;
				if (!"".equals(objectType)) {
					index++;
					ps.setString(index, objectType);
				}
				for (int i = 0; i < roleV.size(); i++) {
					// Each element must be a RoleObjectM, otherwise the cast fails and the
					// ClassCastException surfaces as ReportManagementDAOException; the role ID is
					// bound as text.
					RoleObjectM roleObjectM = (RoleObjectM) roleV.get(i);
					index++;
					ps.setString(index, String.valueOf(roleObjectM.getRoleID()));
				}
				rs = ps.executeQuery();

				while (rs.next()) {
					objectIDV.add(rs.getString("OBJECT_ID"));
				}

			}

		} catch (Exception e) {
			logger.error("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			// An exception raised while closing replaces any exception thrown from the try block.
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}

		return objectIDV;
	}

	/**
	 * Sends every RUNNING job, and every NEW job whose schedule date is at or before the current
	 * time, back to QUEUEING in one UPDATE, so the pickers will select them again.
	 */
	@Override
	public void resetAllJobStatus() throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		try {
			conn = getConnection();

			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET STATUS_CODE = 'QUEUEING' ");
			sqlBuffer.append("WHERE STATUS_CODE = 'RUNNING' ");
			// The OR groups as RUNNING or (NEW and due); jobs in any other status are left
			// unchanged.
			sqlBuffer
					.append("OR (STATUS_CODE = 'NEW' AND SCHEDULE_DATE <= ?)");

			logger.debug("SQL: " + sqlBuffer.toString());

			ps = conn.prepareStatement(sqlBuffer.toString());
			// Current time comes from RMSUtil and is bound through calendarEN, the same way job
			// schedule dates are written at insert time.
			ps.setTimestamp(1, new Timestamp(RMSUtil.getCurrentDateSQL()
					.getTime()), calendarEN);
			ps.executeUpdate();
		} catch (Exception e) {
			// On failure the statement is rolled back before the original error is rethrown; if
			// the rollback itself fails, that failure is thrown instead.
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.fatal("Error message : ", x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
	}
	 
	// Batch ID is the current date followed by the last three digits of the import sequence
	private String getNewImportBatchID() throws ReportManagementDAOException {
		// The sequence part is padded by the database, so the date prefix and the three digits are
		// assembled from two sources.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		String batchImportNo ="";
		int importJobId ;
		try {
			// The prefix uses the pattern yyyyMMdd; a failure here is only printed, and the batch
			// ID is then built from the sequence digits alone.
			batchImportNo= RMSUtil.getCurrentDateString("yyyyMMdd");				
			logger.debug("ReportManagementImpl : Method : getNewImportBatchID Value :" + batchImportNo);
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		try {		 
			UniqueKeyGenerator keyGen = UniqueKeyGenerator.getInstance();
			// Every call consumes one value of IMPORT_JOB_ID_SEQ, so every report job inserted
			// gets a fresh batch suffix.
			importJobId = keyGen.getNextValue(this.getConnection(), "IMPORT_JOB_ID_SEQ");		 
		
			// The int is written into the SQL as a literal; the server prefixes ten zeros and
			// RIGHT keeps three characters, so sequence 7 yields 007 and sequence 1234 yields 234,
			// which means the suffix repeats every thousand values.
			sqlBuffer.append("SELECT RIGHT('0000000000' + CONVERT(VARCHAR,");
			sqlBuffer.append(importJobId);
			sqlBuffer.append("), 3)");

			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			// The SELECT without FROM returns a single row, so exactly one three-character suffix
			// is appended.
			while(rs.next()){
				batchImportNo = batchImportNo + rs.getString(1);
			}
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.fatal("Error message : ", x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return batchImportNo;

	}
	 
	/**
	 * Creates one REPORT_JOB row and its first REPORT_JOB_LOG row and returns the new job ID as a
	 * string. It writes the new job ID and import batch ID into the caller's model before
	 * inserting, so the caller sees both afterwards.
	 */
	@Override
	public String insertReportJob(ServiceJobM serviceJobM)
			throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		// A null model is replaced by a new ServiceJobM; the insert still reads its schedule date,
		// so that date has to be set for the insert to succeed.
		if (serviceJobM == null)
			serviceJobM = new ServiceJobM();
		// Both IDs are drawn before the try block, so a failure while drawing them is thrown as
		// is, with no rollback attempt.
		int reportJobID = getNewReportJobID();
		String reportJobIDStr = "";
		// The ID is stored in the model before the insert because insertReportJobLog reads it from
		// the model.
		serviceJobM.setServiceJobID(reportJobID);
		serviceJobM.setImportJobId(getNewImportBatchID());	 
		logger.debug("ReportManagerImpl : Method : insertReportJob Value :" +  serviceJobM.getImportJobId());
		try {
			reportJobIDStr= String.valueOf(reportJobID);
			conn = getConnection();

			// The column list and the VALUES list are built with the same conditions; any column
			// added to one must be added to the other and bound at the matching position.
			sqlBuffer.append("INSERT INTO " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("(REPORT_JOB_ID, ");
			sqlBuffer.append("REPORT_ID, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("REPORT_PARAMETER, ");
			sqlBuffer.append("OUTPUT_FILE_NAME, ");
			sqlBuffer.append("OUTPUT_FILE_TYPE_CODE, ");
			sqlBuffer.append("PRIORITY_CODE, ");
			sqlBuffer.append("STATUS_CODE, ");
			// START_DATE and its placeholder are added only when the model has a start date; this
			// test, the one at 275 and the bind at 312 must stay in step.
			if (serviceJobM.getStartDate() != null)
				sqlBuffer.append("START_DATE, ");
			sqlBuffer.append("SUBMIT_DATE, ");
			sqlBuffer.append("SCHEDULE_DATE, ");
			sqlBuffer.append("JOB_TYPE, ");
			sqlBuffer.append("JOB, ");
			sqlBuffer.append("GEN_ENCODE, ");
			sqlBuffer.append("SYSTEM, ");
			sqlBuffer.append("CREATE_BY, ");
			sqlBuffer.append("CREATE_DATE, ");
			sqlBuffer.append("UPDATE_BY, ");
			sqlBuffer.append("UPDATE_DATE, ");
			sqlBuffer.append("IMPORT_BATCH_ID, ");
			sqlBuffer.append("PARENT_JOB_ID ");
			sqlBuffer.append(") ");
			// Without a start date there are 18 placeholders, and with one there are 19.
			sqlBuffer.append("VALUES(?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			if (serviceJobM.getStartDate() != null)
				sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			// CREATE_DATE and UPDATE_DATE take the server's GETDATE() and are not bound, so after
			// CREATE_BY the next bound value is UPDATE_BY.
			sqlBuffer.append("GETDATE(), ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("GETDATE(), ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");

			logger.debug("insertReportJob()");
			logger.debug("SQL: " + sqlBuffer.toString());

			ps = conn.prepareStatement(sqlBuffer.toString());
			// The running index tracks the optional START_DATE: without it SUBMIT_DATE is
			// parameter 9 and PARENT_JOB_ID is 18; with it they become 10 and 19.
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
			// The start date is bound through calendarEN, like the other job timestamps written
			// here.
			if (serviceJobM.getStartDate() != null) {
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getStartDate()
						.getTime()), calendarEN);
			}
			// SUBMIT_DATE is always the current time; any submit date already in the model is
			// ignored.
			index++;
			ps.setTimestamp(index, new Timestamp(RMSUtil.getCurrentDateSQL()
					.getTime()), calendarEN);

			// The schedule date is required: a null value throws NullPointerException, which is
			// rolled back and rethrown as ReportManagementDAOException.
			index++;
			ps.setTimestamp(index,
					new Timestamp(serviceJobM.getScheduleDate().getTime()),
					calendarEN);

			index++;
			ps.setString(index, serviceJobM.getJobType());
			index++;
			ps.setString(index, serviceJobM.getProcessJob());
			index++;
			ps.setString(index, serviceJobM.getGenEncode());
			index++;
			ps.setString(index, serviceJobM.getSystemId());
			index++;
			ps.setString(index, serviceJobM.getCreateBy());
			index++;
			ps.setString(index, serviceJobM.getUpdateBy());
			index++;
			ps.setString(index, serviceJobM.getImportJobId());
			index++;
			ps.setString(index, serviceJobM.getParentJobID());
				 
			ps.executeUpdate();

			// The first history row is written on the same connection, with the model's ID and
			// initial status code, so its SEQUENCE starts at 1.
			insertReportJobLog(conn, serviceJobM);

		} catch (Exception e) {
			e.printStackTrace();
			// Rollback covers both the job row and the log row when either fails, to the extent
			// the connection is not in auto-commit mode.
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.fatal("Error message : ", x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		 
		// Always the freshly drawn ID; the method never returns normally with the initial empty
		// string.
		return reportJobIDStr;

	}

	/**
	 * Queues a mail job in M_MESSAGE_SERVICE and records its first status in REPORT_JOB_LOG. The
	 * model must not be null, because the ID assignment runs before the try block.
	 */
	@Override
	public void insertMailJob(ServiceJobM serviceJobM)
			throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		// The ID comes from the report-job sequence, so a mail job's ID can never match a report
		// job's ID and can share the same log table.
		serviceJobM.setServiceJobID(getNewReportJobID());
		try {
			conn = getConnection();

			// Unlike report jobs, mail jobs get no import batch ID, output file or job-type
			// columns.
			sqlBuffer.append("INSERT INTO " + DB_SCHEMA + "M_MESSAGE_SERVICE ");
			sqlBuffer.append("(CONTENT_JOB_ID, ");
			sqlBuffer.append("CONTENT_ID, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("CONTENT_PARAM, ");
			sqlBuffer.append("PRIORITY_CODE, ");
			sqlBuffer.append("STATUS_CODE, ");
			// START_DATE is optional here too and must stay paired with the placeholder at 400 and
			// the bind at 424; that gives 10 placeholders without a start date and 11 with one.
			if (serviceJobM.getStartDate() != null)
				sqlBuffer.append("START_DATE, ");
			sqlBuffer.append("SUBMIT_DATE, ");
			sqlBuffer.append("SCHEDULE_DATE, ");
			sqlBuffer.append("GEN_ENCODE, ");
			sqlBuffer.append("SYSTEM_ID ");
			sqlBuffer.append(") ");
			sqlBuffer.append("VALUES(?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			if (serviceJobM.getStartDate() != null)
				sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");

			logger.debug("SQL: " + sqlBuffer.toString());

			// Binds run in column order: ID, content ID, user, parameters, priority, status,
			// optional start, submit, schedule, encoding, system.
			ps = conn.prepareStatement(sqlBuffer.toString());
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
			ps.setInt(index, serviceJobM.getPriorityCode());
			index++;
			ps.setString(index, serviceJobM.getStatusCode());
			// Index shift example: with a start date SUBMIT_DATE becomes parameter 8; without one
			// it is 7.
			if (serviceJobM.getStartDate() != null) {
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getStartDate()
						.getTime()), calendarEN);
			}
			index++;
			ps.setTimestamp(index, new Timestamp(RMSUtil.getCurrentDateSQL()
					.getTime()), calendarEN);
			index++;
			ps.setTimestamp(index,
					new Timestamp(serviceJobM.getScheduleDate().getTime()),
					calendarEN);

			index++;
			ps.setString(index, serviceJobM.getGenEncode());
			index++;
			ps.setString(index, serviceJobM.getSystemId());
			ps.executeUpdate();

			// The mail job's status history shares REPORT_JOB_LOG with report jobs, keyed by the
			// same sequence-drawn ID.
			insertReportJobLog(conn, serviceJobM);

		} catch (Exception e) {
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.fatal("Error message : ", x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Records one registration of a user for a system, stamped with the current time; the request
	 * must not be null.
	 */
	@Override
	public void insertRegistrationLog(GetRegistrationRequestM request)
			throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

		try {
			conn = getConnection();

			// REGISTRATION_LOG has no key column written here, so repeated registrations for the
			// same user and system each add a row.
			sqlBuffer.append("INSERT INTO "+DB_SCHEMA+"REGISTRATION_LOG ");
			sqlBuffer.append("(USERNAME, ");
			sqlBuffer.append("SYSTEM_ID, ");
			sqlBuffer.append("REGISTER_DATE ");
			sqlBuffer.append(") ");
			sqlBuffer.append("VALUES ( ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");

			logger.debug("SQL: " + sqlBuffer.toString());

			ps = conn.prepareStatement(sqlBuffer.toString());
			// Username and system ID are bound as given; null values are passed on to the database
			// unchanged.
			ps.setString(1, request.getUsername());
			ps.setString(2, request.getSystemID());
			ps.setTimestamp(3, new Timestamp(RMSUtil.getCurrentDateSQL()
					.getTime()), calendarEN);
			ps.executeUpdate();

		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.fatal("Error message : ", x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Returns one ErrorLogM per ERROR_LOG row whose REPORT_JOB_ID is in the given list, grouped by
	 * job ID. A null or empty list returns an empty vector without querying.
	 */
	@Override
	public Vector getErrorLogByJobID(Vector jobList)
			throws ReportManagementDAOException {
		Vector errorList = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();

		// Null input is treated as an empty list.
		if (jobList == null)
			jobList = new Vector();

		if (jobList.size() > 0) {

			// One placeholder per job ID, for example "?,?" for two IDs.
			String jobIdStr = "";
			for (int i = 0; i < jobList.size(); i++) {
				if (i == 0)
					jobIdStr += "?";
				else
					jobIdStr += ",?";
			}
			try {
				// Selects every column, but only the eight read below are copied into the model.
				sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "ERROR_LOG ");
				sqlBuffer.append("WHERE REPORT_JOB_ID IN (" + jobIdStr + ") ");
				sqlBuffer.append("ORDER BY REPORT_JOB_ID ");

				conn = getConnection();
				ps = conn.prepareStatement(sqlBuffer.toString());
				for (int i = 0; i < jobList.size(); i++) {
					// Each element must be a String; other types fail the cast and are rethrown as
					// ReportManagementDAOException.
					ps.setString(i + 1, (String) jobList.get(i));
				}
				rs = ps.executeQuery();
				ErrorLogM errorLogM = null;
				while (rs.next()) {
					errorLogM = new ErrorLogM();
					errorLogM.setErrorId(rs.getString("ERROR_ID"));
					errorLogM.setErrorDesc(rs.getString("ERROR_DESC"));
					errorLogM.setErrorStateCode(rs
							.getString("ERROR_STATE_CODE"));
					// A null ERROR_DATE leaves the date unset; otherwise the timestamp becomes a
					// java.sql.Date with the same millisecond value.
					if (rs.getTimestamp("ERROR_DATE") != null)
						errorLogM.setErrorDate(new Date(rs
								.getTimestamp("ERROR_DATE").getTime()));
					errorLogM.setUsername(rs.getString("USERNAME"));
					errorLogM.setSystemId(rs.getString("SYSTEM_ID"));
					errorLogM.setReportJobId(rs.getString("REPORT_JOB_ID"));
					errorLogM.setReportID(rs.getString("REPORT_ID"));
					errorList.add(errorLogM);
				}

			} catch (Exception e) {
				e.printStackTrace();
				throw new ReportManagementDAOException(e.getMessage());
			} finally {
				try {
					closeConnection(conn, rs, ps);
				} catch (Exception e) {
					logger.error(
							"Error message : getMetabSubmissionStatusCacheDataM is Error",
							e);
					throw new ReportManagementDAOException(e.getMessage());
				}
			}
		}
		return errorList;
	}

	/**
	 * Writes one ERROR_LOG row and, when a job model is given, sets that job's status to ERROR on
	 * the same connection, which also appends a log row. It declares no checked exception: every
	 * failure, including a failed status update, is only logged.
	 */
	@Override
	public void insertErrorLog(String errorDesc, String errorStateCode,
			String username, String systemID, String reportID,
			ServiceJobM serviceJobM) {
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		try {
			conn = getConnection();

			// The column list and VALUES list depend on whether serviceJobM is null; the tests at
			// 597, 609 and 643 must agree.
			sqlBuffer.append("INSERT INTO " + DB_SCHEMA + "ERROR_LOG ");
			sqlBuffer.append("(ID,ERROR_ID, ");
			sqlBuffer.append("ERROR_DESC, ");
			sqlBuffer.append("ERROR_STATE_CODE, ");
			sqlBuffer.append("ERROR_DATE, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("SYSTEM_ID, ");
			if (serviceJobM != null)
				sqlBuffer.append("REPORT_JOB_ID, ");
			// The ID is drawn before the statement is prepared, and the same number fills both ID
			// and ERROR_ID.
			int errID = getNewErrorLogID();
			sqlBuffer.append("REPORT_ID ");
			sqlBuffer.append(") ");
			// The ID is an int written directly into the SQL: error ID 42 gives "VALUES (42 , 42 ,
			// ?, ...".
			sqlBuffer.append("VALUES (" + errID + " , ");
			sqlBuffer.append(errID + " , ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			if (serviceJobM != null)
				sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");

			logger.debug("insertErrorLog()");
			logger.debug("SQL: " + sqlBuffer.toString());
			logger.debug("Error Desc = " + errorDesc);
			// Bound positions run: description 1, state code 2, date 3, user 4, system 5, then job
			// ID 6 when a job is given, and report ID last at 6 or 7.
			if (serviceJobM != null)
				logger.debug("report job id = " + serviceJobM.getServiceJobID());

			ps = conn.prepareStatement(sqlBuffer.toString());
			int index = 0;
			// A null or blank description is stored as "Cannot define error" so the row always has
			// text.
			if (errorDesc != null && !"".equals(errorDesc)) {
				index++;
				ps.setString(index, errorDesc);
			} else {
				index++;
				ps.setString(index, "Cannot define error");
			}
			// A null or blank state code is stored as ERR999.
			if (errorStateCode != null && !"".equals(errorStateCode)) {
				index++;
				ps.setString(index, errorStateCode);
			} else {
				index++;
				ps.setString(index, "ERR999");
			}
			index++;
			ps.setTimestamp(index, new Timestamp(RMSUtil.getCurrentDateSQL()
					.getTime()), calendarEN);
			index++;
			ps.setString(index, username);
			index++;
			ps.setString(index, systemID);
			// The job's numeric ID goes into REPORT_JOB_ID only when a model was passed.
			if (serviceJobM != null) {
				index++;
				ps.setInt(index, serviceJobM.getServiceJobID());
			}
			index++;
			ps.setString(index, reportID);

			ps.executeUpdate();

			// The status change comes after the error row is inserted, so the error is recorded
			// before the job is marked.
			if (serviceJobM != null) {
				// This changes the caller's model as well as the database row.
				serviceJobM.setStatusCode("ERROR");
				updateJobStatus(conn, serviceJobM);
			}

		} catch (Exception e) {
			// Rollback is skipped when no connection was obtained, and a failed rollback is only
			// logged, so the method still returns normally.
			logger.error(e);
			try {
				if (null != conn)
					conn.rollback();
			} catch (Exception x) {
				logger.fatal("Error message : ", x);
			}
			logger.fatal("Error message : ", e);
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.debug(e);
				logger.fatal("Error message : ", e);
			}
		}
	}

	/**
	 * Updates one job row on the caller's connection and appends a history row. Only non-null
	 * dates, output parameter and output file name are written, so this method cannot set any of
	 * them to null. The caller owns the connection: only the statement is closed here.
	 */
	@Override
	public void updateJobStatus(Connection conn, ServiceJobM serviceJobM)
			throws ReportManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

		try {
			// Each optional column ends in a comma; STATUS_CODE is always present and comes last,
			// so the SET list never ends in a dangling comma.
			sqlBuffer.append("UPDATE " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("SET ");
			// Example: with only a start date set, the SQL becomes "SET START_DATE = ?,
			// STATUS_CODE = ? WHERE REPORT_JOB_ID = ?", bound at 1, 2 and 3.
			if (serviceJobM.getSubmitDate() != null)
				sqlBuffer.append("SUBMIT_DATE = ?, ");
			if (serviceJobM.getScheduleDate() != null)
				sqlBuffer.append("SCHEDULE_DATE = ?, ");
			if (serviceJobM.getStartDate() != null)
				sqlBuffer.append("START_DATE = ?, ");
			if (serviceJobM.getFinishDate() != null)
				sqlBuffer.append("FINISH_DATE = ?, ");
			if (serviceJobM.getServiceOutputParameter() != null)
				sqlBuffer.append("REPORT_OUTPARAM = ?, ");
			if (serviceJobM.getOutputFileName() != null)
				sqlBuffer.append("OUTPUT_FILE_NAME = ?, ");
			// The status code is always written, so a null status in the model becomes NULL in the
			// row.
			sqlBuffer.append("STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

			logger.debug("ReportManagementDAOImpl . updateJobStatus() SQL: "
					+ sqlBuffer.toString());

			ps = conn.prepareStatement(sqlBuffer.toString());
			// The bind order below must follow the order of the optional SET clauses above, one
			// increment per clause actually added.
			int index = 0;
			if (serviceJobM.getSubmitDate() != null) {
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM
						.getSubmitDate().getTime()), calendarEN);
			}

			if (serviceJobM.getScheduleDate() != null) {
				index++;
				ps.setTimestamp(index,
						new Timestamp(serviceJobM.getScheduleDate().getTime()),
						calendarEN);
			}
			if (serviceJobM.getStartDate() != null) {
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getStartDate()
						.getTime()), calendarEN);
			}
			if (serviceJobM.getFinishDate() != null) {
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM
						.getFinishDate().getTime()), calendarEN);
			}

			if (serviceJobM.getServiceOutputParameter() != null) {
				index++;
				ps.setString(index, serviceJobM.getServiceOutputParameter());
			}
			if (serviceJobM.getOutputFileName() != null) {
				index++;
				ps.setString(index, serviceJobM.getOutputFileName());
			}
			// Status and job ID always take the last two positions, after whichever optional
			// values were bound.
			index++;
			ps.setString(index, serviceJobM.getStatusCode());
			index++;
			ps.setInt(index, serviceJobM.getServiceJobID());

			ps.executeUpdate();

			// Every status change through this method adds a REPORT_JOB_LOG row on the same
			// connection, numbered after the existing rows for that job.
			insertReportJobLog(conn, serviceJobM);

		} catch (Exception e) {
			e.printStackTrace();
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				// A null connection tells closeConnection to leave the caller's connection open.
				closeConnection(null, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}

	}

	/**
	 * Appends one status-history row for the model's job on the caller's connection, numbering it
	 * inside the same INSERT.
	 */
	@Override
	public void insertReportJobLog(Connection conn, ServiceJobM serviceJobM)
			throws ReportManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

		try {
			// The job ID appears twice: once as the value and once in the subquery that finds the
			// next sequence number.
			sqlBuffer.append("INSERT INTO " + DB_SCHEMA + "REPORT_JOB_LOG ");
			sqlBuffer.append("(REPORT_JOB_ID, ");
			sqlBuffer.append("SEQUENCE, ");
			sqlBuffer.append("STATUS_CODE, ");
			sqlBuffer.append("UPDATE_DATE ");
			sqlBuffer.append(") ");
			sqlBuffer.append("VALUES ( ");
			sqlBuffer.append("?, ");
			// The next number is the job's highest existing SEQUENCE plus one; with no rows MAX is
			// null and COALESCE gives 1. Rows 1 and 2 present gives 3.
			sqlBuffer
					.append("coalesce((SELECT MAX(tmp.SEQUENCE) + 1 ");
			sqlBuffer.append("	FROM " + DB_SCHEMA
					+ "REPORT_JOB_LOG tmp ");
			sqlBuffer.append("	WHERE tmp.REPORT_JOB_ID = ?),1), ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");

			logger.debug("SQL: " + sqlBuffer.toString());

			ps = conn.prepareStatement(sqlBuffer.toString());
			// Parameters 1 and 2 both receive the job ID, one for the inserted column and one for
			// the subquery filter.
			ps.setInt(1, serviceJobM.getServiceJobID());
			ps.setInt(2, serviceJobM.getServiceJobID());
			ps.setString(3, serviceJobM.getStatusCode());
			// The update time is bound without calendarEN, so the driver's default calendar
			// applies.
			ps.setTimestamp(4, new Timestamp(RMSUtil.getCurrentDateSQL()
					.getTime()));

			ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				// Only the statement is closed; the connection stays with the caller.
				closeConnection(null, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}

	}

	/**
	 * Returns a vector with at most one job: the row with the given status that comes first by
	 * highest PRIORITY_CODE, then earliest SCHEDULE_DATE, then lowest REPORT_JOB_ID. For status
	 * NEW only jobs scheduled at or before schedulerDate count; for other statuses the date is not
	 * used and may be null.
	 */
	@Override
	public Vector loadReportJobM(String status, Date schedulerDate)
			throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Vector reportJobMList = new Vector();
		ServiceJobM serviceJobM = null;

		try {

			// The outer query repeats the inner column list; a column added inside must also be
			// listed here to be readable below.
			sqlBuffer.append("SELECT  ");
			sqlBuffer.append("TAB.REPORT_JOB_ID, ");
			sqlBuffer.append("TAB.REPORT_ID, ");
			sqlBuffer.append("TAB.USERNAME, ");
			sqlBuffer.append("TAB.REPORT_PARAMETER, ");
			sqlBuffer.append("TAB.OUTPUT_FILE_NAME, ");
			sqlBuffer.append("TAB.OUTPUT_FILE_TYPE_CODE, ");
			sqlBuffer.append("TAB.PRIORITY_CODE, ");
			sqlBuffer.append("TAB.STATUS_CODE, ");
			sqlBuffer.append("TAB.SUBMIT_DATE, ");
			sqlBuffer.append("TAB.SCHEDULE_DATE, ");
			sqlBuffer.append("TAB.START_DATE, ");
			sqlBuffer.append("TAB.FINISH_DATE, ");
			sqlBuffer.append("TAB.GEN_ENCODE, ");
			sqlBuffer.append("TAB.IMPORT_BATCH_ID, ");
			sqlBuffer.append("TAB.PARENT_JOB_ID, ");
			sqlBuffer.append("TAB.JOB_DATE ");
			sqlBuffer.append("FROM (  ");
			sqlBuffer.append("SELECT  ");
			// ROW_NUMBER ranks by priority first: a priority-5 job scheduled later beats a
			// priority-3 job scheduled earlier, and among equal priority and time the lower ID
			// wins.
			sqlBuffer
					.append("ROW_NUMBER() OVER(ORDER BY PRIORITY_CODE DESC, SCHEDULE_DATE, REPORT_JOB_ID) AS ROWNUM,");
			sqlBuffer.append("REPORT_JOB_ID, ");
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
			sqlBuffer.append("IMPORT_BATCH_ID, ");
			sqlBuffer.append("PARENT_JOB_ID, ");
			sqlBuffer.append("JOB_DATE ");
			sqlBuffer.append("FROM " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("WHERE STATUS_CODE = ? ");
			// The schedule-date condition and its parameter exist only for NEW; the test at 871
			// must match this one.
			if ("NEW".equals(status))
				sqlBuffer.append("AND SCHEDULE_DATE <= ? ");
			sqlBuffer.append("ORDER BY ROWNUM ");
			sqlBuffer.append("     ) TAB  ");
			// Keeping only rank 1 gives a vector of zero or one element.
			sqlBuffer.append("WHERE TAB.ROWNUM = 1");

			conn = getConnection();
			logger.debug("SQL = " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			// The status is bound untrimmed here, unlike the overload that also filters by job
			// type.
			ps.setString(1, status);
			if ("NEW".equals(status))
				ps.setTimestamp(2, new Timestamp(schedulerDate.getTime()));
			rs = ps.executeQuery();
			// Loop runs at most once because of the rank-1 filter.
			while (rs.next()) {
				serviceJobM = new ServiceJobM();
				serviceJobM.setServiceJobID(rs.getInt("REPORT_JOB_ID"));
				serviceJobM.setServiceID(rs.getString("REPORT_ID"));
				serviceJobM.setUsername(rs.getString("USERNAME"));
				serviceJobM.setServiceParameter(rs
						.getString("REPORT_PARAMETER"));
				serviceJobM.setOutputFileName(rs.getString("OUTPUT_FILE_NAME"));
				serviceJobM.setOutputFileTypeCode(rs
						.getString("OUTPUT_FILE_TYPE_CODE"));
				serviceJobM.setPriorityCode(rs.getInt("PRIORITY_CODE"));
				serviceJobM.setStatusCode(rs.getString("STATUS_CODE"));
				serviceJobM.setImportJobId(rs.getString("IMPORT_BATCH_ID"));
				serviceJobM.setParentJobID(rs.getString("PARENT_JOB_ID"));
				// JOB_DATE is read as a date only, without a null check; a null column simply
				// passes null to the setter.
				serviceJobM.setJobDate(rs.getDate("JOB_DATE"));
				if (rs.getTimestamp("SUBMIT_DATE") != null)
					serviceJobM.setSubmitDate(new Date(rs
							.getTimestamp("SUBMIT_DATE").getTime()));
				if (rs.getTimestamp("SCHEDULE_DATE") != null)
					serviceJobM.setScheduleDate(new Date(rs
							.getTimestamp("SCHEDULE_DATE").getTime()));
				if (rs.getTimestamp("START_DATE") != null)
					serviceJobM.setStartDate(new Date(rs.getTimestamp(
							"START_DATE").getTime()));
				if (rs.getTimestamp("FINISH_DATE") != null)
					serviceJobM.setFinishDate(new Date(rs
							.getTimestamp("FINISH_DATE").getTime()));
				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));
				reportJobMList.addElement(serviceJobM);
			}

		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.fatal("Error message : ", x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return reportJobMList;
	}

	/**
	 * Same single-job picker as the two-argument version, further limited to one JOB_TYPE; the
	 * returned model also gets the job type and a content ID.
	 */
	@Override
	public Vector loadReportJobM(String status, Date schedulerDate,
			String jobType) throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Vector reportJobMList = new Vector();
		ServiceJobM serviceJobM = null;

		try {

			sqlBuffer.append("SELECT  ");
			sqlBuffer.append("TAB.REPORT_JOB_ID, ");
			sqlBuffer.append("TAB.REPORT_ID, ");
			sqlBuffer.append("TAB.USERNAME, ");
			sqlBuffer.append("TAB.REPORT_PARAMETER, ");
			sqlBuffer.append("TAB.OUTPUT_FILE_NAME, ");
			sqlBuffer.append("TAB.OUTPUT_FILE_TYPE_CODE, ");
			sqlBuffer.append("TAB.PRIORITY_CODE, ");
			sqlBuffer.append("TAB.STATUS_CODE, ");
			sqlBuffer.append("TAB.SUBMIT_DATE, ");
			sqlBuffer.append("TAB.SCHEDULE_DATE, ");
			sqlBuffer.append("TAB.START_DATE, ");
			sqlBuffer.append("TAB.FINISH_DATE, ");
			sqlBuffer.append("TAB.GEN_ENCODE, ");
			sqlBuffer.append("TAB.JOB_TYPE, ");
			sqlBuffer.append("TAB.IMPORT_BATCH_ID, ");
			sqlBuffer.append("TAB.PARENT_JOB_ID, ");
			sqlBuffer.append("TAB.JOB_DATE ");
			sqlBuffer.append("FROM (  ");
			sqlBuffer.append("SELECT  ");
			sqlBuffer
					.append("ROW_NUMBER() OVER(ORDER BY PRIORITY_CODE DESC, SCHEDULE_DATE, REPORT_JOB_ID) AS ROWNUM,");
			sqlBuffer.append("REPORT_JOB_ID, ");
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
			sqlBuffer.append("IMPORT_BATCH_ID, ");
			sqlBuffer.append("PARENT_JOB_ID, ");
			sqlBuffer.append("JOB_DATE ");
			sqlBuffer.append("FROM " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("WHERE STATUS_CODE = ? ");
			// With status NEW the parameters are status 1, job type 2 and schedule limit 3;
			// otherwise only the first two are bound.
			sqlBuffer.append("AND JOB_TYPE = ? ");
			if ("NEW".equals(status))
				sqlBuffer.append("AND SCHEDULE_DATE <= ? ");
			sqlBuffer.append("     ) TAB  ");
			sqlBuffer.append("WHERE TAB.ROWNUM = 1");

			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			logger.debug("Param 1 status = " + status);
			logger.debug("Param 2 jobType = " + jobType);
			// Both values are trimmed before binding, so a null status or job type throws
			// NullPointerException, which is rethrown as ReportManagementDAOException.
			ps.setString(1, status.trim());
			ps.setString(2, jobType.trim());
			if ("NEW".equals(status))
				ps.setTimestamp(3, new Timestamp(schedulerDate.getTime()));
			rs = ps.executeQuery();
			while (rs.next()) {
				serviceJobM = new ServiceJobM();
				serviceJobM.setServiceJobID(rs.getInt("REPORT_JOB_ID"));
				serviceJobM.setServiceID(rs.getString("REPORT_ID"));
				// REPORT_ID is copied into both the service ID and the content ID of the model.
				serviceJobM.setContentId(rs.getString("REPORT_ID"));
				serviceJobM.setUsername(rs.getString("USERNAME"));
				serviceJobM.setServiceParameter(rs
						.getString("REPORT_PARAMETER"));
				serviceJobM.setOutputFileName(rs.getString("OUTPUT_FILE_NAME"));
				serviceJobM.setOutputFileTypeCode(rs
						.getString("OUTPUT_FILE_TYPE_CODE"));
				serviceJobM.setPriorityCode(rs.getInt("PRIORITY_CODE"));
				serviceJobM.setStatusCode(rs.getString("STATUS_CODE"));
				serviceJobM.setImportJobId(rs.getString("IMPORT_BATCH_ID"));
				serviceJobM.setParentJobID(rs.getString("PARENT_JOB_ID"));
				serviceJobM.setJobDate(rs.getDate("JOB_DATE"));
				// The job type comes from the argument, not from the JOB_TYPE column that the
				// query also returns.
				serviceJobM.setJobType(jobType);
				if (rs.getTimestamp("SUBMIT_DATE") != null)
					serviceJobM.setSubmitDate(new Date(rs
							.getTimestamp("SUBMIT_DATE").getTime()));
				if (rs.getTimestamp("SCHEDULE_DATE") != null)
					serviceJobM.setScheduleDate(new Date(rs
							.getTimestamp("SCHEDULE_DATE").getTime()));
				if (rs.getTimestamp("START_DATE") != null)
					serviceJobM.setStartDate(new Date(rs.getTimestamp(
							"START_DATE").getTime()));
				if (rs.getTimestamp("FINISH_DATE") != null)
					serviceJobM.setFinishDate(new Date(rs
							.getTimestamp("FINISH_DATE").getTime()));
				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));
				reportJobMList.addElement(serviceJobM);
			}

		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.fatal("Error message : ", x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return reportJobMList;
	}

	/**
	 * Returns the earliest SCHEDULE_DATE among jobs with the given status, limited to dates at or
	 * before schedulerDate when the status is NEW; returns null when no job matches.
	 */
	@Override
	public Date getMinSchedulerDate(String status,
			Date schedulerDate) throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Date schedulerDateNew = null;
		try {

			// MIN with no GROUP BY always yields one row, holding NULL when nothing matches, and
			// the null check below then leaves the result null.
			sqlBuffer.append("SELECT MIN(SCHEDULE_DATE) SCHEDULE_DATE ");
			sqlBuffer.append("FROM " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("WHERE STATUS_CODE = ? ");
			if ("NEW".equals(status))
				sqlBuffer.append("AND SCHEDULE_DATE <= ? ");
			// The ORDER BY sorts that single aggregate row, so it has no effect on the value
			// returned.
			sqlBuffer.append("ORDER BY MIN(SCHEDULE_DATE) ");

			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, status);
			if ("NEW".equals(status))
				ps.setTimestamp(2, new Timestamp(schedulerDate.getTime()));
			rs = ps.executeQuery();
			while (rs.next()) {
				// The timestamp is turned into a java.sql.Date with the same millisecond value.
				if (rs.getTimestamp("SCHEDULE_DATE") != null)
					schedulerDateNew = new Date(rs.getTimestamp(
							"SCHEDULE_DATE").getTime());
			}
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.fatal("Error message : ", x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}

		// Null means no matching job, not an error.
		return schedulerDateNew;
	}

	/**
	 * Lists a user's report jobs for one system as display-ready HashMaps of strings. Type Current
	 * selects jobs in NEW, QUEUEING, RUNNING or ERROR, newest schedule first; type Past selects
	 * FINISHED jobs whose finish day is totalDay days before the application date, latest finish
	 * first. Any other type adds no status filter and no ordering.
	 */
	@Override
	public Vector loadReportTracking(String username, String systemID,
			int totalDay, String type) throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Vector reportTrackingList = new Vector();

		HashMap data = null;

		String submitDate = "";
		String scheduleDate = "";
		String startDate = "";
		String finishDate = "";
		String reportName = "";
		String reportId = "";
		String reportJobId = "";
		String userName = "";
		String param = "";
		String status = "";
		String outputLink = "";
		String outputName = "";
		String outputFilePath = "";
		String jobCode = "";

		String defaultFileTypeCode = "";
		String urlLink = "";
		String reportOutParam = "";

		try {

			// Joins REPORT_INFO to REPORT_JOB on REPORT_ID, with the system filter applied to the
			// report definition rather than the job.
			sqlBuffer.append("SELECT rj.SUBMIT_DATE, ");
			sqlBuffer.append("ri.DEFAULT_FILE_TYPE_CODE, ");
			sqlBuffer.append("ri.URL_LINK, ");
			sqlBuffer.append("rj.REPORT_OUTPARAM, ");
			sqlBuffer.append("rj.SCHEDULE_DATE,    ");
			sqlBuffer.append("rj.START_DATE,      ");
			sqlBuffer.append("rj.FINISH_DATE,    ");
			sqlBuffer.append("rj.REPORT_JOB_ID,                       ");
			sqlBuffer.append("rj.USERNAME,                            ");
			sqlBuffer.append("rj.REPORT_PARAMETER,			   		  ");
			sqlBuffer.append("rj.OUTPUT_FILE_NAME,			   		  ");
			sqlBuffer.append("ri.REPORT_ID,                           ");
			sqlBuffer.append("ri.REPORT_NAME,                         ");
			sqlBuffer.append("ri.REPORT_SERVER_OUTPUT_PATH,           ");
			sqlBuffer.append("ri.JOB_CODE,                            ");
			// STATUS is the display value looked up in METAB_ALL under the STATUS name, not the
			// raw status code.
			sqlBuffer.append("(SELECT ma.VALUE ");
			sqlBuffer.append("FROM " + DB_SCHEMA + "METAB_ALL ma ");
			sqlBuffer.append("WHERE ma.METAB_NAME = 'STATUS' ");
			sqlBuffer.append("AND ma.CODE = rj.STATUS_CODE) STATUS, ");
			// OUTPUT_LINK is the access path plus the optional output path and a slash, then file
			// name, a dot and file type; ACCESS_PATH /out, OUTPUT_PATH rpt, file a, type pdf gives
			// /outrpt/a.pdf. With no access path only a.pdf remains.
			sqlBuffer
					.append("( (CASE WHEN ri.ACCESS_PATH!=''"
							+ " THEN (ri.ACCESS_PATH || (CASE WHEN ri.OUTPUT_PATH!='' THEN ri.OUTPUT_PATH ELSE '' END) || '/' ) ELSE ''  END)"
							+ " || rj.OUTPUT_FILE_NAME || '.' || rj.OUTPUT_FILE_TYPE_CODE    )as OUTPUT_LINK, ");
			 
			// OUTPUT_NAME is the bare file name with its type, as in a.pdf.
			sqlBuffer
					.append("rj.OUTPUT_FILE_NAME || '.' || rj.OUTPUT_FILE_TYPE_CODE OUTPUT_NAME, ");
			sqlBuffer.append("rj.PARENT_JOB_ID ");
			sqlBuffer.append("FROM "+DB_SCHEMA+"REPORT_INFO ri, ");
			sqlBuffer.append(DB_SCHEMA+"REPORT_JOB rj ");
			sqlBuffer.append("WHERE ri.REPORT_ID = rj.REPORT_ID ");
			sqlBuffer.append("AND rj.USERNAME = ? ");
			sqlBuffer.append("AND ri.SYSTEM_ID = ? ");

			// The status filter and the ordering are chosen by the same type string, checked
			// twice.
			if ("Current".equals(type)) {
				sqlBuffer
						.append("AND  rj.STATUS_CODE IN('NEW','QUEUEING','RUNNING','ERROR') ");
			} else if ("Past".equals(type)) {

				sqlBuffer.append("AND  rj.STATUS_CODE = 'FINISHED' ");
				// totalDay is an int placed in the SQL as a number, so 3 reads "application_date -
				// 3 DAYS"; only username and systemID are bound.
				sqlBuffer
						.append("AND  date(finish_date) = (select application_date - "
								+ totalDay
								+ " DAYS from "+DB_SCHEMA+"application_date) ");

			}

			if ("Current".equals(type)) {
				sqlBuffer.append("ORDER BY rj.SCHEDULE_DATE DESC ");
			} else if ("Past".equals(type)) {
				sqlBuffer.append("ORDER BY rj.FINISH_DATE DESC ");
			}
			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			RMSUtil.getCurrentDateString("yyyyMMdd");

			// Parameters are username at 1 and system ID at 2, in both Current and Past modes.
			int index = 0;
			logger.debug("User Name >>>>" + username);
			logger.debug("systemID >>>>>" + systemID);
			index++;
			ps.setString(index, username);
			index++;
			ps.setString(index, systemID);

			rs = ps.executeQuery();
			while (rs.next()) {
				data = new HashMap();

				// Dates are shown as dd/MM/yyyy HH:mm:ss; SUBMIT_DATE and SCHEDULE_DATE are
				// formatted without a null check, so a row where either is null makes format throw
				// and ends the whole call.
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"dd/MM/yyyy HH:mm:ss", Locale.US);

				submitDate = dateFormat.format(rs.getTimestamp("SUBMIT_DATE",
						Calendar.getInstance(Locale.US)));
				scheduleDate = dateFormat.format(rs.getTimestamp(
						"SCHEDULE_DATE", Calendar.getInstance(Locale.US)));
				// Missing start or finish times become empty strings rather than nulls.
				if (rs.getTimestamp("START_DATE") != null) {
					startDate = dateFormat.format(rs.getTimestamp("START_DATE",
							Calendar.getInstance(Locale.US)));
				} else
					startDate = "";
				if (rs.getTimestamp("FINISH_DATE") != null) {
					finishDate = dateFormat.format(rs.getTimestamp(
							"FINISH_DATE", Calendar.getInstance(Locale.US)));
				} else
					finishDate = "";
				reportName = rs.getString("REPORT_NAME");
				reportId = rs.getString("REPORT_ID");
				reportJobId = rs.getString("REPORT_JOB_ID");
				userName = rs.getString("USERNAME");
				param = rs.getString("REPORT_PARAMETER");
				status = rs.getString("STATUS");
				jobCode = rs.getString("JOB_CODE");
				outputFilePath = rs.getString("REPORT_SERVER_OUTPUT_PATH");

				String parenJobId = rs.getString("PARENT_JOB_ID");

				defaultFileTypeCode = rs.getString("DEFAULT_FILE_TYPE_CODE");
				urlLink = rs.getString("URL_LINK");
				reportOutParam = rs.getString("REPORT_OUTPARAM");
				// The null test sets an empty link, and the next line reads the column again, so a
				// null OUTPUT_LINK ends up null and is then handled by the check at 1268.
				if (null != rs.getString("OUTPUT_LINK"))
					outputLink = rs.getString("OUTPUT_LINK");
				else
					outputLink = "";
				outputLink = rs.getString("OUTPUT_LINK");
				outputName = rs.getString("OUTPUT_NAME");
				data.put("REPORT_SERVER_OUTPUT_PATH", outputFilePath);
				data.put("SUBMIT_DATE", submitDate);
				data.put("SCHEDULE_DATE", scheduleDate);
				data.put("START_DATE", startDate);
				data.put("FINISH_DATE", finishDate);
				data.put("REPORT_NAME", reportName);
				data.put("REPORT_ID", reportId);
				data.put("REPORT_JOB_ID", reportJobId);
				data.put("USERNAME", userName);
				data.put("REPORT_PARAM", param);
				data.put("STATUS", status);
				data.put("JOB_CODE", jobCode);
				data.put("PARENT_JOB_ID", parenJobId);
				 
					// File type and URL are published together: if either is missing, both are
					// stored as empty strings.
					if (defaultFileTypeCode == null || "".equals(defaultFileTypeCode)
							|| urlLink == null || "".equals(urlLink)) {
						data.put("DEFAULT_FILE_TYPE_CODE", "");
						data.put("URL_LINK", "");
					}else{
						data.put("DEFAULT_FILE_TYPE_CODE", defaultFileTypeCode);	 	
						data.put("URL_LINK", urlLink);	
						 
					}
					
					// A null or blank output parameter is stored as an empty string.
					if (reportOutParam == null || "".equals(reportOutParam)) {
						data.put("REPORT_OUTPARAM", "");
					}else{
						 
						data.put("REPORT_OUTPARAM", reportOutParam);	
					}
					 

					// A link is offered only for jobs that have a finish time and a computed link;
					// otherwise link and name are both empty.
					if (finishDate == null || "".equals(finishDate)
							|| outputLink == null || "".equals(outputLink)) {
						data.put("OUTPUT_LINK", "");
						data.put("OUTPUT_NAME", "");
					}
					else{
							// The stored link is passed through RMSUtil.getIdenticalPath with the
							// requesting user and system, not stored raw.
							data.put("OUTPUT_LINK", RMSUtil
									.getIdenticalPath(outputLink, username, systemID));
							 
							data.put("OUTPUT_NAME", outputName);	 
					}
				
				reportTrackingList.addElement(data);
			}

		} catch (Exception e) {
			 e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.fatal("Error message : ", x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return reportTrackingList;
	}

	/**
	 * Lists scheduler-task jobs, job type SH, for a user and system as HashMaps of display
	 * strings. When SCH_SYS is true, jobs owned by the user named SYSTEM are included as well.
	 * Current adds WAITING and RERUN to the active statuses and sorts by earliest schedule; Past
	 * also requires the task's period type to be marked SHOW_RESULT = 'Y' for the system.
	 */
	@Override
	public Vector loadReportTrackingScheduler(String username, String systemID,
			int totalDay, String type, boolean SCH_SYS)
			throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Vector reportTrackingList = new Vector();

		HashMap data = null;

		String submitDate = "";
		String scheduleDate = "";
		String startDate = "";
		String finishDate = "";
		String reportName = "";
		String reportId = "";
		String reportJobId = "";
		String userName = "";
		String param = "";
		String status = "";
		String jobCode = "";
		String periodType = "";
		String job = "";

		try {

			sqlBuffer.append("SELECT rj.SUBMIT_DATE, ");
			sqlBuffer.append("rj.SCHEDULE_DATE,    ");
			sqlBuffer.append("rj.START_DATE,      ");
			sqlBuffer.append("rj.FINISH_DATE,    ");
			sqlBuffer.append("rj.REPORT_JOB_ID,                       ");
			sqlBuffer.append("rj.USERNAME,                            ");
			sqlBuffer.append("rj.REPORT_PARAMETER,			   		  ");
			sqlBuffer.append("rj.JOB,			   		  ");
			sqlBuffer.append("MS.SCHEDULER_ID,                        ");
			sqlBuffer.append("MS.SCHEDULER_NAME,                      ");
			sqlBuffer.append("MS.JOB_CODE,                            ");
			sqlBuffer.append("MS.PERIOD_TYPE,                          ");
			sqlBuffer.append("(SELECT ma.VALUE ");
			sqlBuffer.append("FROM " + DB_SCHEMA + "METAB_ALL ma ");
			sqlBuffer.append("WHERE ma.METAB_NAME = 'STATUS' ");
			sqlBuffer.append("AND ma.CODE = rj.STATUS_CODE) STATUS ");
			// Jobs are joined to M_SCHEDULER_TASK by matching SCHEDULER_ID against the job's
			// REPORT_ID, and names and IDs in the result come from the task.
			sqlBuffer.append("FROM "+DB_SCHEMA+"M_SCHEDULER_TASK MS, ");
			sqlBuffer
					.append(""+DB_SCHEMA+"REPORT_JOB rj ");
			sqlBuffer.append("WHERE MS.SCHEDULER_ID = rj.REPORT_ID ");
			// The SYSTEM user is written as a literal beside the single user placeholder, so the
			// parameter count is the same either way.
			if (SCH_SYS)
				sqlBuffer.append("AND rj.USERNAME in (?,'SYSTEM') ");
			else
				sqlBuffer.append("AND rj.USERNAME = ? ");
			// Only scheduler jobs are listed; the filter on system ID is taken from the task, not
			// the job.
			sqlBuffer.append("AND rj.JOB_TYPE = 'SH' ");
			sqlBuffer.append("AND MS.SYSTEM_ID = ? ");

			if ("Current".equals(type)) {
				sqlBuffer
						.append("AND  rj.STATUS_CODE IN('WAITING','RERUN','NEW','QUEUEING','RUNNING','ERROR') ");
			} else if ("Past".equals(type)) {

				// This adds a third placeholder, inside the period-type subquery; it is bound at
				// 1391 with the same system ID.
				sqlBuffer
						.append("AND MS.PERIOD_TYPE in (select period_type from "+DB_SCHEMA+"METAB_PERIOD_TYPE where SHOW_RESULT = 'Y' AND system_id = ? ) ");
				sqlBuffer.append("AND  rj.STATUS_CODE = 'FINISHED' ");
				sqlBuffer
						.append("AND  date(finish_date) = (select application_date - "
								+ totalDay
								+ " DAYS from "+DB_SCHEMA+"application_date) ");

			}

			// Current jobs are sorted by earliest schedule first, the opposite of the newest-first
			// order in loadReportTracking.
			if ("Current".equals(type)) {
				sqlBuffer.append("ORDER BY rj.SCHEDULE_DATE ");
			} else if ("Past".equals(type)) {
				sqlBuffer.append("ORDER BY rj.FINISH_DATE DESC ");
			}
			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			RMSUtil.getCurrentDateString("yyyyMMdd");

			int index = 0;
			logger.debug("User Name >>>>" + username);
			logger.debug("systemID >>>>>" + systemID);
			index++;
			ps.setString(index, username);
			index++;
			ps.setString(index, systemID);
			// Binding order follows the SQL text: username 1, task system 2, then in Past mode the
			// subquery's system 3.
			if ("Past".equals(type)) {
				index++;
				ps.setString(index, systemID);
			}

			rs = ps.executeQuery();
			while (rs.next()) {
				data = new HashMap();

				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"dd/MM/yyyy HH:mm:ss", Locale.US);

				submitDate = dateFormat.format(rs.getTimestamp("SUBMIT_DATE",
						Calendar.getInstance(Locale.US)));
				scheduleDate = dateFormat.format(rs.getTimestamp(
						"SCHEDULE_DATE", Calendar.getInstance(Locale.US)));
				// REPORT_NAME and REPORT_ID in the map hold the scheduler task's name and ID, so
				// both tracking lists can be read with the same keys.
				reportName = rs.getString("SCHEDULER_NAME");
				if (rs.getTimestamp("START_DATE") != null) {
					startDate = dateFormat.format(rs.getTimestamp("START_DATE",
							Calendar.getInstance(Locale.US)));
				} else
					startDate = "";
				if (rs.getTimestamp("FINISH_DATE") != null) {
					finishDate = dateFormat.format(rs.getTimestamp(
							"FINISH_DATE", Calendar.getInstance(Locale.US)));
				} else
					finishDate = "";
				reportId = rs.getString("SCHEDULER_ID");
				reportJobId = rs.getString("REPORT_JOB_ID");
				userName = rs.getString("USERNAME");
				param = rs.getString("REPORT_PARAMETER");
				status = rs.getString("STATUS");
				jobCode = rs.getString("JOB_CODE");
				periodType = rs.getString("PERIOD_TYPE");
				job = rs.getString("JOB");
				data.put("SUBMIT_DATE", submitDate);
				data.put("SCHEDULE_DATE", scheduleDate);
				data.put("START_DATE", startDate);
				data.put("FINISH_DATE", finishDate);
				data.put("REPORT_NAME", reportName);
				data.put("REPORT_ID", reportId);
				data.put("REPORT_JOB_ID", reportJobId);
				data.put("USERNAME", userName);
				data.put("REPORT_PARAM", param);
				data.put("STATUS", status);
				data.put("JOB_CODE", jobCode);
				data.put("PERIOD_TYPE", periodType);
				data.put("JOB", job);

				reportTrackingList.addElement(data);
			}

		} catch (Exception e) {
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.fatal("Error message : ", x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return reportTrackingList;
	}

	/**
	 * Sets status, updater and update time for every job in a comma-separated ID list. It writes
	 * no REPORT_JOB_LOG row, and returns false in all cases where it completes; failures surface
	 * only as ReportManagementDAOException.
	 */
	@Override
	public boolean updateJobStatus(String reportJobIDs, String status,
			String userName) throws ReportManagementDAOException {
		boolean result = false;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		try {

			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET ");
			// UPDATE_DATE uses the server's GETDATE(), so only status and user are bound ahead of
			// the IDs.
			sqlBuffer
					.append("STATUS_CODE = ?,UPDATE_BY = ?,UPDATE_DATE = GETDATE() ");
			// The IDs are split and cleaned first so each can be bound as its own parameter;
			// "'12', 15" gives 12 and 15, and the clause reads "IN (?,?)".
			String[] jobIDs = splitReportJobIDs(reportJobIDs);
			sqlBuffer.append("WHERE REPORT_JOB_ID in ("
					+ buildPlaceholders(jobIDs.length) + ") ");

			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, status);
			ps.setString(2, userName);
			// IDs start at parameter 3 after status and user, so two IDs go to 3 and 4.
			for (int i = 0; i < jobIDs.length; i++) {
				ps.setString(i + 3, jobIDs[i]);
			}
			ps.executeUpdate();

		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		// Always false here; success is signalled by returning without an exception.
		return result;
	}

	/**
	 * Same as the three-argument version but changes only STATUS_CODE; the IDs start at parameter
	 * 2 and the result is again false whenever the method returns.
	 */
	@Override
	public boolean updateJobStatus(String reportJobIDs, String status)
			throws ReportManagementDAOException {
		boolean result = false;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		try {

			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET ");
			sqlBuffer.append("STATUS_CODE = ? ");
			// An empty or null ID string becomes "IN (NULL)", which matches no row, so nothing is
			// updated.
			String[] jobIDs = splitReportJobIDs(reportJobIDs);
			sqlBuffer.append("WHERE REPORT_JOB_ID in ("
					+ buildPlaceholders(jobIDs.length) + ") ");

			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, status);
			for (int i = 0; i < jobIDs.length; i++) {
				ps.setString(i + 2, jobIDs[i]);
			}
			ps.executeUpdate();

		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return result;
	}

	/**
	 * Updates one job on its own connection and appends a history row before closing the
	 * connection. Null dates and a null output parameter are skipped, but STATUS_CODE and
	 * REPORT_PARAMETER are always written, so a null parameter in the model is stored as NULL;
	 * OUTPUT_FILE_NAME is not touched.
	 */
	@Override
	public void updateJobStatus(ServiceJobM serviceJobM)
			throws ReportManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		try {
			// Same structure as the Connection-taking overload: optional comma-ended clauses, then
			// fixed columns with no trailing comma.
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET ");
			if (serviceJobM.getSubmitDate() != null)
				sqlBuffer.append("SUBMIT_DATE = ?, ");
			if (serviceJobM.getScheduleDate() != null)
				sqlBuffer.append("SCHEDULE_DATE = ?, ");
			if (serviceJobM.getStartDate() != null)
				sqlBuffer.append("START_DATE = ?, ");
			if (serviceJobM.getFinishDate() != null)
				sqlBuffer.append("FINISH_DATE = ?, ");
			if (serviceJobM.getServiceOutputParameter() != null)
				sqlBuffer.append("REPORT_OUTPARAM = ?, ");
			sqlBuffer.append("STATUS_CODE = ?, ");
			// REPORT_PARAMETER is always rewritten from the model, so callers must carry the
			// current parameter string forward.
			sqlBuffer.append("REPORT_PARAMETER = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			// Index order: optional submit, schedule, start, finish, output parameter, then
			// status, parameter and job ID as the last three.
			int index = 0;
			if (serviceJobM.getSubmitDate() != null) {
				index++;
				// These timestamps are bound without calendarEN, unlike the Connection-taking
				// overload.
				ps.setTimestamp(index, new Timestamp(serviceJobM
						.getSubmitDate().getTime()));
			}

			if (serviceJobM.getScheduleDate() != null) {
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM
						.getScheduleDate().getTime()));
			}
			if (serviceJobM.getStartDate() != null) {
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getStartDate()
						.getTime()));
			}
			if (serviceJobM.getFinishDate() != null) {
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM
						.getFinishDate().getTime()));
			}

			if (serviceJobM.getServiceOutputParameter() != null) {
				index++;
				ps.setString(index, serviceJobM.getServiceOutputParameter());
			}
			index++;
			ps.setString(index, serviceJobM.getStatusCode());
			index++;
			ps.setString(index, serviceJobM.getServiceParameter());
			index++;
			ps.setInt(index, serviceJobM.getServiceJobID());

			ps.executeUpdate();

			// The history row is inserted on the same connection before it is closed in the
			// finally block.
			insertReportJobLog(conn, serviceJobM);

		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Deletes every REPORT_JOB row in the comma-separated ID list; history and error rows for
	 * those jobs are not removed by this method.
	 */
	@Override
	public void deleteReportJob(String reportJobIDs)
			throws ReportManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		try {

			sqlBuffer.append("DELETE FROM "+DB_SCHEMA+"REPORT_JOB ");
			// An empty or null list gives "IN (NULL)" and deletes nothing.
			String[] jobIDs = splitReportJobIDs(reportJobIDs);
			sqlBuffer.append("WHERE REPORT_JOB_ID in ("
					+ buildPlaceholders(jobIDs.length) + ") ");

			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			for (int i = 0; i < jobIDs.length; i++) {
				ps.setString(i + 1, jobIDs[i]);
			}
			ps.executeUpdate();

		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Loads every job in a comma-separated ID list, sorted in the pickers' order: highest priority
	 * first, then earliest schedule, then lowest ID. IDs that match no row are simply absent from
	 * the result.
	 */
	@Override
	public Vector loadReportJobM(String reportJobIDs)
			throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Vector reportJobMList = new Vector();
		ServiceJobM serviceJobM = null;

		try {

			// This query leaves out IMPORT_BATCH_ID, JOB_TYPE and JOB_DATE, so those fields stay
			// unset in the returned models.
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
			sqlBuffer.append("PARENT_JOB_ID ");
			sqlBuffer.append("FROM "+DB_SCHEMA+"REPORT_JOB ");
			// IDs are bound one per placeholder after cleanup; an empty list gives "IN (NULL)" and
			// an empty vector.
			String[] jobIDs = splitReportJobIDs(reportJobIDs);
			sqlBuffer.append("WHERE REPORT_JOB_ID in ("
					+ buildPlaceholders(jobIDs.length) + ") ");
			sqlBuffer
					.append("ORDER BY PRIORITY_CODE DESC, SCHEDULE_DATE, REPORT_JOB_ID ");
			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			for (int i = 0; i < jobIDs.length; i++) {
				ps.setString(i + 1, jobIDs[i]);
			}
			rs = ps.executeQuery();
			// Null dates are skipped and others become java.sql.Date values with the same
			// milliseconds.
			while (rs.next()) {
				serviceJobM = new ServiceJobM();
				serviceJobM.setServiceJobID(rs.getInt("REPORT_JOB_ID"));
				serviceJobM.setServiceID(rs.getString("REPORT_ID"));
				serviceJobM.setUsername(rs.getString("USERNAME"));
				serviceJobM.setServiceParameter(rs
						.getString("REPORT_PARAMETER"));
				serviceJobM.setOutputFileName(rs.getString("OUTPUT_FILE_NAME"));
				serviceJobM.setOutputFileTypeCode(rs
						.getString("OUTPUT_FILE_TYPE_CODE"));
				serviceJobM.setPriorityCode(rs.getInt("PRIORITY_CODE"));
				serviceJobM.setStatusCode(rs.getString("STATUS_CODE"));
				serviceJobM.setParentJobID(rs.getString("PARENT_JOB_ID"));

				if (rs.getTimestamp("SUBMIT_DATE") != null)
					serviceJobM.setSubmitDate(new Date(rs
							.getTimestamp("SUBMIT_DATE").getTime()));
				if (rs.getTimestamp("SCHEDULE_DATE") != null)
					serviceJobM.setScheduleDate(new Date(rs
							.getTimestamp("SCHEDULE_DATE").getTime()));
				if (rs.getTimestamp("START_DATE") != null)
					serviceJobM.setStartDate(new Date(rs.getTimestamp(
							"START_DATE").getTime()));
				if (rs.getTimestamp("FINISH_DATE") != null)
					serviceJobM.setFinishDate(new Date(rs
							.getTimestamp("FINISH_DATE").getTime()));
				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));

				reportJobMList.addElement(serviceJobM);
			}

		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.fatal("Error message : ", x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return reportJobMList;
	}

	/**
	 * Loads one reference table, chosen by cacheName, and returns the entry stored under key, or
	 * null. The whole table is read into a new map on every call and only one value is returned.
	 */
	@Override
	public Object loadAllCacheDataM(String cacheName, String key)
			throws ReportManagementDAOException {

		// Starts as an empty map so an unknown or null cache name, or a missing key, returns null
		// instead of throwing.
		HashMap cacheObjects = new HashMap();
		try {
			// The null check guards only the first comparison; the later ones call equals on the
			// literal and are null-safe anyway.
			if (null != cacheName && "MetabConstantCacheDataM".equals(cacheName)) {
				cacheObjects = getMetabConstantCacheDataM();
			} else if ("MailInfoCacheDataM".equals(cacheName)) {
				cacheObjects = getMailInfoCacheDataM();
			} else if ("BatchInfoCacheDataM".equals(cacheName)) {
				cacheObjects = getBatchInfoCacheDataM();
			} else if ("ReportInfoCacheDataM".equals(cacheName)) {
				cacheObjects = getReportInfoCacheDataM();
			} else if ("SystemCacheDataM".equals(cacheName)) {
				cacheObjects = getSystemCacheDataM();
			} else if ("ReportServerCacheDataM".equals(cacheName)) {
				cacheObjects = getReportServerCacheDataM();
			} else if ("FileServerCacheDataM".equals(cacheName)) {
				cacheObjects = getFileServerCacheDataM();
			} else if ("SchedulerCacheDataM".equals(cacheName)) {
				cacheObjects = getSchedulerCacheDataM();
			} else if ("SchedulerProcessCacheDataM".equals(cacheName)) {
				cacheObjects = getSchedulerProcessCacheDataM();
			} else if ("MetabSubmissionStatusCacheDataM".equals(cacheName)) {
				cacheObjects = getMetabSubmissionStatusCacheDataM();
			} else if ("TransferFileInfoCacheDataM".equals(cacheName)) {
				cacheObjects = getTransferFileInfoCacheDataM();
			}
		} catch (Exception e) {
			logger.error("Error message : Load AllCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		}
		
		// For a duplicate key the loaders keep the last row read, so that is the entry returned.
		return cacheObjects.get(key);

	}

	/**
	 * Maps each CODE of the METAB_ALL rows named CONSTANT to a MetabCacheDataM holding its VALUE.
	 */
	private HashMap getMetabConstantCacheDataM()
			throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		MetabCacheDataM data = null;
		HashMap cacheObjects = new HashMap();
		try {
			// The metab name is a literal in the SQL, so no parameters are bound.
			sqlBuffer
					.append("SELECT * FROM "+DB_SCHEMA+"METAB_ALL WHERE METAB_NAME = 'CONSTANT'");
			conn = getConnection();

			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();

			// A repeated CODE overwrites the earlier entry.
			while (rs.next()) {
				data = new MetabCacheDataM();
				String key = rs.getString("CODE");
				data.setValue(rs.getString("VALUE"));
				cacheObjects.put(key, data);
			}
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.error(
						"Error message : getMetabConstantCacheDataM is Error",
						x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.error("Error message : getMetabConstantCacheDataM is Error",
					e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error(
						"Error message : getMetabConstantCacheDataM is Error",
						e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return cacheObjects;
	}

	/**
	 * Maps MAIL_ID to a ServicesInfoM describing that mail definition, including its paths, period
	 * settings and sender.
	 */
	private HashMap getMailInfoCacheDataM()
			throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServicesInfoM servicesInfoM = null;
		HashMap cacheObjects = new HashMap();
		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"M_MAIL_INFO ");
			logger.debug("getMailInfoCacheDataM : " + sqlBuffer.toString());
			conn = getConnection();

			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			while (rs.next()) {
				servicesInfoM = new ServicesInfoM();
				// The key and the services ID are read from the same MAIL_ID column.
				String key = rs.getString("MAIL_ID");
				servicesInfoM.setServicesId(rs.getString("MAIL_ID"));
				servicesInfoM.setServicesName(rs.getString("MAIL_NAME"));
				servicesInfoM.setAccessPath(rs.getString("ACCESS_PATH"));
				servicesInfoM.setServicesServerID(rs.getString("MAIL_SERVER_ID"));
				servicesInfoM.setConcurrencePerTime(rs
						.getInt("CONCURRENCE_PER_TIME"));
				servicesInfoM.setDefaultFileName(rs.getString("DEFAULT_FILE_NAME"));
				servicesInfoM
						.setDefaultFileTypeCode(rs
								.getString("DEFAULT_FILE_TYPE_CODE"));
				servicesInfoM.setFileServerID(rs.getString("FILE_SERVER_ID"));
				servicesInfoM.setServicesPath(rs.getString("MAIL_PATH"));
				servicesInfoM.setSystemID(rs.getString("SYSTEM_ID"));
				servicesInfoM.setReportServerOutputPath(rs
						.getString("MAIL_SERVER_OUTPUT_PATH"));
				servicesInfoM.setOutputPath(rs.getString("OUTPUT_PATH"));
				servicesInfoM.setPeriodDate(rs.getString("PERIOD_DATE"));
				servicesInfoM.setPeriodMonth(rs.getString("PERIOD_MONTH"));
				servicesInfoM.setPeriodType(rs.getString("PERIOD_TYPE"));
				servicesInfoM.setPeriodYear(rs.getString("PERIOD_YEAR"));
				servicesInfoM.setRepeatInterval(rs.getInt("REPEAT_INTERVAL"));
				servicesInfoM.setServicesClass(rs.getString("SERVICES_CLASS"));
				// Available concurrence starts equal to CONCURRENCE_PER_TIME, so a freshly loaded
				// entry has all its slots free.
				servicesInfoM
						.setAvailableConcurrence(servicesInfoM
								.getConcurrencePerTime());
				servicesInfoM.setMailFrom(rs.getString("MAIL_FROM"));
				  
				cacheObjects.put(key, servicesInfoM);  
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.error("Error message : getMailInfoCacheDataM is Error",
						x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.error("Error message : getMailInfoCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getMailInfoCacheDataM is Error",
						e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return cacheObjects;
	}
	
	/**
	 * Maps BATCH_ID to a ServicesInfoM holding input and output file names and paths, the process
	 * to execute, services class, system and server.
	 */
	private HashMap getBatchInfoCacheDataM()
			throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServicesInfoM servicesInfoM = null;
		HashMap cacheObjects = new HashMap();
		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"M_BATCH_INFO ");
			logger.debug("SQL >>>>>>>>>>>>> getBatchInfoCacheDataM >>>>>>>>  " + sqlBuffer.toString());
			conn = getConnection();
			logger.debug("conn >>>>>>>>>>>>>" + conn);

			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			// Each row becomes a new model; a repeated BATCH_ID keeps the last row read.
			while (rs.next()) {
				servicesInfoM = new ServicesInfoM();
				String key = rs.getString("BATCH_ID");
				servicesInfoM.setServicesId(rs.getString("BATCH_ID"));
				servicesInfoM.setFileNameInput(rs.getString("FILE_FILENAME_INPUT"));
				servicesInfoM.setPathNameInput(rs.getString("FILE_PATHFILE_INPUT"));
				servicesInfoM.setFileNameOutput(rs.getString("FILE_FILENAME_OUTPUT"));
				servicesInfoM.setPathNameOutput(rs.getString("FILE_PATHFILE_OUTPUT"));
				servicesInfoM.setServicesClass(rs.getString("FILE_PATHFILE_OUTPUT"));
				servicesInfoM.setProcessExecute(rs.getString("PROCESS_EXECUTE"));
				servicesInfoM.setServicesClass(rs.getString("SERVICES_CLASS"));
				servicesInfoM.setSystemID(rs.getString("SYSTEM_ID"));
				servicesInfoM.setServicesServerID(rs.getString("SERVICES_SERVER"));
				  
				cacheObjects.put(key, servicesInfoM);  
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.error("Error message : getBatchInfoCacheDataM is Error",
						x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.error("Error message : getBatchInfoCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getBatchInfoCacheDataM is Error",
						e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return cacheObjects;
	}

	/**
	 * Maps TF_ID to a TransferFileInfoServiceM holding source and target directories, file-name
	 * pattern, archive and delete settings and direction.
	 */
	private HashMap getTransferFileInfoCacheDataM()
			throws ReportManagementDAOException {
		HashMap cacheObjects = new HashMap();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		TransferFileInfoServiceM infoServiceM = null;
		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"M_TRANSFER_FILE_INFO ");
			conn = getConnection();

			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			// All columns are copied as strings, including flag columns such as DELETE_SOURCE_FILE
			// and INSERT_BLOB.
			while (rs.next()) {
				infoServiceM = new TransferFileInfoServiceM();
				String key = rs.getString("TF_ID");
				infoServiceM.setTFID(rs.getString("TF_ID"));
				infoServiceM.setSystemID(rs.getString("SYSTEM_ID"));
				infoServiceM.setFromDirectory(rs.getString("FROM_DIRECTORY"));
				infoServiceM.setToDirectory(rs.getString("TO_DIRECTORY"));
				infoServiceM.setServerID(rs.getString("SERVER_ID"));
				infoServiceM.setDeleteSourceFile(rs.getString("DELETE_SOURCE_FILE"));
				infoServiceM.setInsertBlob(rs.getString("INSERT_BLOB"));
				infoServiceM.setArchiveDirectory(rs.getString("ARCHIVE_DIRECTORY"));
				infoServiceM.setArchiveFile(rs.getString("ARCHIVE_FILE"));
				infoServiceM.setServiceClass(rs.getString("SERVICES_CLASS"));
				infoServiceM.setFromFileName(rs.getString("FROM_FILE_NAME_PATTERN"));
				infoServiceM.setDeleteFile(rs.getString("DELETE_FILE"));
				infoServiceM.setToUserDirectory(rs.getString("TO_USER_DIRECTORY"));
				infoServiceM.setToUserDirectoryName(rs.getString("TO_USER_DIRECTORY_NAME"));
				infoServiceM.setInOut(rs.getString("INOUT"));
				infoServiceM.setTFname(rs.getString("TF_NAME"));
				infoServiceM.setToDirectoryPostfix(rs.getString("TO_DITECROTY_POSTFIX"));
				cacheObjects.put(key, infoServiceM);
			}
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.error("Error message : getReportInfoCacheDataM is Error",
						x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.error("Error message : getReportInfoCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error(
						"Error message : getReportInfoCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return cacheObjects;
	}
	
	/**
	 * Maps REPORT_ID to a ServicesInfoM describing the report: its servers, default output file,
	 * paths, concurrency and execution class.
	 */
	private HashMap getReportInfoCacheDataM()
			throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServicesInfoM data = null;
		ServicesInfoM dataTmp = null;
		HashMap cacheObjects = new HashMap();
		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"REPORT_INFO ");
			logger.debug("SQL >>>>>>>>>>>>> getReportInfoCacheDataM >>>>>>>>  " + sqlBuffer.toString());
			conn = getConnection();
			logger.debug("conn >>>>>>>>>>>>>" + conn);

			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			while (rs.next()) {
				data = new ServicesInfoM();
				String key = rs.getString("REPORT_ID");
				data.setServicesId(rs.getString("REPORT_ID"));
				data.setSystemID(rs.getString("SYSTEM_ID"));
				data.setServicesServerID(rs.getString("REPORT_SERVER_ID"));
				data.setFileServerID(rs.getString("FILE_SERVER_ID"));
				data.setDefaultFileName(rs.getString("DEFAULT_FILE_NAME"));
				data.setDefaultFileTypeCode(rs
						.getString("DEFAULT_FILE_TYPE_CODE"));
				// Null OUTPUT_PATH and ACCESS_PATH become empty strings, so the cached paths are
				// never null.
				if (rs.getString("OUTPUT_PATH") == null)
					data.setOutputPath("");
				else
					data.setOutputPath(rs.getString("OUTPUT_PATH"));
				if (rs.getString("ACCESS_PATH") == null)
					data.setAccessPath("");
				else
					data.setAccessPath(rs.getString("ACCESS_PATH"));
				data.setServicesName(rs.getString("REPORT_NAME"));
				data.setServicesCode(rs.getString("REPORT_CODE"));
				data.setServicesPath(rs.getString("REPORT_PATH"));
				data.setReportServerOutputPath(rs
						.getString("REPORT_SERVER_OUTPUT_PATH"));
				data.setConcurrencePerTime(rs.getInt("CONCURRENCE_PER_TIME"));
				dataTmp = null;
				// Available concurrence starts equal to the configured per-time limit.
				data.setAvailableConcurrence(data.getConcurrencePerTime());
				data.setServicesClass(rs.getString("SERVICES_CLASS"));
				data.setProcessExecute(rs.getString("PROCESS_EXECUTE"));
				
				cacheObjects.put(key, data);
			}
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.error("Error message : getReportInfoCacheDataM is Error",
						x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.error("Error message : getReportInfoCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error(
						"Error message : getReportInfoCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return cacheObjects;
	}

	/**
	 * Maps SYSTEM_ID to a SystemM with its description and concurrency limit.
	 */
	private HashMap getSystemCacheDataM() throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		SystemM data = null;
		HashMap cacheObjects = new HashMap();
		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"SYSTEM");
			logger.debug("SQL >>>>>>>>>>>>> getSystemCacheDataM >>>>>>>>  " + sqlBuffer.toString());
			conn = getConnection();

			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			while (rs.next()) {
				data = new SystemM();
				// The key is read from SYSTEM_ID but the ID is not stored in the model.
				String key = rs.getString("SYSTEM_ID");
				data.setSystemDesc(rs.getString("SYSTEM_DESC"));
				data.setConcurrencePerTime(rs.getInt("CONCURRENCE_PER_TIME"));
				// Available concurrence starts at the full per-time limit.
				data.setAvailableConcurrence(data.getConcurrencePerTime());
				
				cacheObjects.put(key, data);
			}
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.error("Error message : getSystemCacheDataM is Error", x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.error("Error message : getSystemCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getSystemCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return cacheObjects;
	}

	/**
	 * Maps REPORT_SERVER_ID to a ReportServerM with its host, port, credentials, URL and
	 * concurrency limit.
	 */
	private HashMap getReportServerCacheDataM()
			throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ReportServerM data = null;
		HashMap cacheObjects = new HashMap();
		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"REPORT_SERVER");
			conn = getConnection();

			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			while (rs.next()) {
				data = new ReportServerM();
				// The key is the server ID; the model holds the connection details read from the
				// row.
				String key = rs.getString("REPORT_SERVER_ID");
				data.setReportServerTypeCode(rs
						.getString("REPORT_SERVER_TYPE_CODE"));
				data.setHostName(rs.getString("HOST_NAME"));
				data.setPortName(rs.getString("PORT_NAME"));
				data.setPortName(rs.getString("PORT_NAME"));
				data.setUsername(rs.getString("USERNAME"));
				data.setPassword(rs.getString("PASSWORD"));
				data.setReportServerURL(rs.getString("REPORT_SERVER_URL"));
				data.setConcurrencePerTime(rs.getInt("CONCURRENCE_PER_TIME"));
				data.setAvailableConcurrence(data.getConcurrencePerTime());
				
				cacheObjects.put(key, data);
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
				closeConnection(conn, rs, ps);
			} catch (Exception x) {
				logger.error(
						"Error message : getReportServerCacheDataM is Error", x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.error("Error message : getReportServerCacheDataM is Error",
					e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error(
						"Error message : getReportServerCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return cacheObjects;
	}

	/**
	 * Maps FILE_SERVER_ID to a FileServerM with its type, host, output root path and credentials.
	 */
	private HashMap getFileServerCacheDataM()
			throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		FileServerM data = null;
		HashMap cacheObjects = new HashMap();
		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"FILE_SERVER");
			conn = getConnection();

			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			while (rs.next()) {
				data = new FileServerM();
				String key = rs.getString("FILE_SERVER_ID");
				data.setFileServerTypeCode(rs.getString("FILE_SERVER_TYPE_CODE"));
				data.setHostName(rs.getString("HOST_NAME"));
				data.setOutputRootPath(rs.getString("OUTPUT_ROOT_PATH"));
				data.setUsername(rs.getString("USERNAME"));
				data.setPassword(rs.getString("PASSWORD"));
				
				cacheObjects.put(key, data);
			}
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.error(
						"Error message : getFileServerCacheDataM is Error", x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.error("Error message : getFileServerCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error(
						"Error message : getFileServerCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return cacheObjects;
	}

	/**
	 * Maps SCHEDULER_ID to a SchedulerM; each load stamps the current time as the start date and
	 * marks the scheduler as not running.
	 */
	private HashMap getSchedulerCacheDataM()
			throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		SchedulerM data = null;
		HashMap cacheObjects = new HashMap();
		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"SCHEDULER");
			conn = getConnection();

			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			while (rs.next()) {
				data = new SchedulerM();
				String key = rs.getString("SCHEDULER_ID");
				data.setSchedulerDesc(rs.getString("SCHEDULER_DESC"));
				data.setRepeatInterval(rs.getInt("REPEAT_INTERVAL"));
				data.setSchedulerClass(rs.getString("SCHEDULER_CLASS"));
				// A failure to read the current time is ignored, and the start date is left unset.
				try {
					data.setStartDate(RMSUtil.getCurrentDateSQL());
				} catch (Exception e) {
				}
				// Every reload resets the running flag to false, whatever the earlier cached value
				// was.
				data.setRunningFlag(false);
				
				cacheObjects.put(key, data);

			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.error("Error message : getSchedulerCacheDataM is Error",
						x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.error("Error message : getSchedulerCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error(
						"Error message : getSchedulerCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return cacheObjects;
	}

	/**
	 * Maps SCHEDULER_ID from M_SCHEDULER_TASK to a SchedulerProcessM with the task's period
	 * settings, working hours and repeat interval.
	 */
	private HashMap getSchedulerProcessCacheDataM()
			throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		SchedulerProcessM data = null;
		HashMap cacheObjects = new HashMap();
		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"M_SCHEDULER_TASK");
			conn = getConnection();

			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			while (rs.next()) {
				data = new SchedulerProcessM();
				// The scheduler ID serves as the key and is also stored in the model.
				String key = rs.getString("SCHEDULER_ID");
				data.setSchedulerName(rs.getString("SCHEDULER_NAME"));
				data.setPeriodType(rs.getString("PERIOD_TYPE"));
				data.setPeriodDate(rs.getString("PERIOD_DATE"));
				data.setPeriodmonth(rs.getString("PERIOD_MONTH"));
				data.setPeriodYear(rs.getString("PERIOD_YEAR"));
				data.setPeriodTime(rs.getString("PERIOD_TIME"));
				data.setWorkingHour(rs.getString("WORKING_HOUR"));
				data.setRepeatInterval(rs.getInt("REPEAT_INTERVAL"));
				data.setSchedulerId(rs.getString("SCHEDULER_ID"));
				
				cacheObjects.put(key, data);

			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception x) {
				logger.error("Error message : getSchedulerCacheDataM is Error",
						x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.error("Error message : getSchedulerCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error(
						"Error message : getSchedulerCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return cacheObjects;
	}

	/**
	 * Maps each CODE of METAB_ALL rows named SUBMISSION_STATUS to a MetabCacheDataM holding its
	 * VALUE.
	 */
	private HashMap getMetabSubmissionStatusCacheDataM()
			throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		MetabCacheDataM data = null;
		HashMap cacheObjects = new HashMap();
		try {
			sqlBuffer
					.append("SELECT * FROM "+DB_SCHEMA+"METAB_ALL WHERE METAB_NAME = 'SUBMISSION_STATUS'");
			conn = getConnection();

			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			while (rs.next()) {
				data = new MetabCacheDataM();
				String key = rs.getString("CODE");
				data.setValue(rs.getString("VALUE"));
				cacheObjects.put(key, data);
			}
		} catch (Exception e) {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception x) {
				logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error", x);
				throw new ReportManagementDAOException(x.getMessage());
			}
			logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return cacheObjects;
	}

	/**
	 * Returns the mail layout for one CONTENT_ID (recipients, header used as subject, body), or
	 * null when no row matches.
	 */
	@Override
	public MailServerContentModel getStructureEmail(String reportId) throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		MailServerContentModel mailContentM = null;
		try {			
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"M_CONTENT WHERE CONTENT_ID = ?");
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, reportId);
			rs = ps.executeQuery();

			// Only the first matching row is used.
			if(rs.next()){
				mailContentM = new MailServerContentModel();
				mailContentM.setMailTO(rs.getString("MAIL_TO"));	
				mailContentM.setMailCC(rs.getString("MAIL_CC"));	
				mailContentM.setMailBCC(rs.getString("MAIL_BCC"));	
				mailContentM.setMailSubject(rs.getString("HEADER"));
				// The body is wrapped in a StringBuffer only when present; otherwise the model's
				// content is left unset.
				if(rs.getString("CONTENT") != null){
					mailContentM.setMailContent(new StringBuffer(rs.getString("CONTENT")));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			 throw new ReportManagementDAOException(
					e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error(
						"Error message : getMetabSubmissionStatusCacheDataM is Error",
						e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return mailContentM;
	}

	/**
	 * Looks up status and output path for a list of job IDs. A null or empty list returns null
	 * rather than an empty model.
	 */
	@Override
	public ServicesRequestStatusJobModel loadJobListByRequest(Vector listJobNo) throws ReportManagementDAOException{		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		String jobQuiry = "";
		ServicesRequestStatusJobModel serviceRequestJobM = null;
		Vector jobList = null;
		HashMap jobResultPath = null;
		HashMap jobStatus = null; 		 			
		logger.debug("Class ServicesRequestStatusJobModel Methos loadJobListByRequest >>>>>>>>>>" + (null != listJobNo ? listJobNo.size() : 0));
		// Everything below, including creation of the result model, runs only for a non-empty
		// list.
		if(null!=listJobNo && listJobNo.size()>0){
			try {
				// The result path is always the report server output path, then the file name,
				// then ".pdf", whatever the job's file type code.
				sqlBuffer.append(" select rj.REPORT_JOB_ID,rj.STATUS_CODE,ri.REPORT_SERVER_OUTPUT_PATH||rj.OUTPUT_FILE_NAME||'.pdf' result_path ");
				sqlBuffer.append(" from "+DB_SCHEMA+"report_job rj,"+DB_SCHEMA+"REPORT_INFO ri ");
				sqlBuffer.append(" where rj.REPORT_ID = ri.REPORT_ID ");
				sqlBuffer.append(" and rj.REPORT_JOB_ID IN (");
				for(int aJob=0;aJob<listJobNo.size();aJob++){
					if(aJob==0){ 
						sqlBuffer.append("?"); 
					}else{
						sqlBuffer.append(",?"); 
					}
				}
				sqlBuffer.append(")");

				conn = getConnection();
				ps = conn.prepareStatement(sqlBuffer.toString());
				logger.debug("<<<<< SqlBuffer.toString() >>>>"+sqlBuffer.toString());				
				// Each element must be a String; IDs are bound in list order starting at 1.
				for(int aJob=0;aJob<listJobNo.size();aJob++){
					logger.debug("<<<<< A listJobNo >>>>"+listJobNo.get(aJob));
					ps.setString((aJob+1),(String)listJobNo.get(aJob));					 				
				}
				rs = ps.executeQuery();
				// The model is created only after the query has run, so a query failure leaves
				// nothing half-built.
				serviceRequestJobM = new ServicesRequestStatusJobModel();
				jobList = new Vector();
				jobResultPath = new HashMap();
				jobStatus = new HashMap();
				// JDBC column labels are case-insensitive, so "Report_Job_Id" reads REPORT_JOB_ID;
				// found IDs are listed in result order and keyed into the path and status maps.
				while(rs.next()){ 					
					jobList.add(rs.getString("Report_Job_Id"));				
					jobResultPath.put(rs.getString("Report_Job_Id"), rs.getString("result_path"));
					jobStatus.put(rs.getString("Report_Job_Id"), rs.getString("STATUS_CODE"));
				}
				serviceRequestJobM.setJobNoList(jobList);
				serviceRequestJobM.setJobPathtList(jobResultPath);
				serviceRequestJobM.setJobStatusList(jobStatus);
			} catch (Exception e) {
				e.printStackTrace();
				throw new ReportManagementDAOException(
						e.getMessage());
			} finally {
				try {
					closeConnection(conn, rs, ps);
				} catch (Exception e) {
					logger.error( "Error message : loadJobListByRequest is Error",e);
					throw new ReportManagementDAOException(e.getMessage());
				}
			}
		}		
		// IDs that match no job are absent from all three collections.
		return serviceRequestJobM;
	}
	
	/**
	 * Reads mail jobs for one system from M_MESSAGE_SERVICE, ordered by ascending PRIORITY_CODE,
	 * with number bound to the ROWNUM comparison.
	 */
	@Override
	public Vector getJobListEmail(String system, int number) throws ReportManagementDAOException {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServiceJobM serviceJobM = null;
		Vector mailJobList = new Vector();
		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"M_MESSAGE_SERVICE ");
			sqlBuffer.append("WHERE SYSTEM_ID = ? ");
			// number is bound as an int and compared with ROWNUM in the SQL text as written.
			sqlBuffer.append("AND ROWNUM < ? ");
			sqlBuffer.append("ORDER BY PRIORITY_CODE ");

			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, system);
			ps.setInt(2, number);
			rs = ps.executeQuery();
			while (rs.next()) {
				serviceJobM = new ServiceJobM();
				serviceJobM.setContentId(rs.getString("CONTENT_ID"));
				serviceJobM.setContentParam(rs.getString("CONTENT_PARAM"));
				// Dates are read with getDate, so only the date part is kept; no job ID is read
				// into the model.
				serviceJobM.setFinishDate(rs.getDate("FINISH_DATE"));
				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));
				serviceJobM.setModuleId(rs.getString("MODULE_ID"));
				serviceJobM.setPriorityCode(rs.getInt("PRIORITY_CODE"));
				serviceJobM.setScheduleDate(rs.getDate("SCHEDULE_DATE"));
				serviceJobM.setStartDate(rs.getDate("START_DATE"));
				serviceJobM.setStatusCode(rs.getString("STATUS_CODE"));
				serviceJobM.setSubmitDate(rs.getDate("SUBMIT_DATE"));
				serviceJobM.setSystemId(rs.getString("SYSTEM_ID"));			 
				
				mailJobList.add(serviceJobM);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return mailJobList;
	}

	/**
	 * Reads all batch jobs, JOB_TYPE BP, with the given status, ordered by ascending
	 * PRIORITY_CODE, the reverse of the pickers' descending order.
	 */
	@Override
	public Vector getJobListBatch(String status, int number) throws ReportManagementDAOException {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServiceJobM serviceJobM = null;
		Vector batchJobList = new Vector();
		try {
			// The number argument does not limit this query; every matching row is returned.
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("WHERE JOB_TYPE = 'BP' ");
			sqlBuffer.append("AND STATUS_CODE = ? ");
			sqlBuffer.append("ORDER BY PRIORITY_CODE ");
			 
			logger.debug("getJobListBatch >>>>>>>"+status);
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, status);
			rs = ps.executeQuery();		 
			
			while (rs.next()) {
				serviceJobM = new ServiceJobM();	
				// The system comes from the job's SYSTEM column, and the services ID from
				// REPORT_ID.
				serviceJobM.setSystemId(rs.getString("SYSTEM"));
				serviceJobM.setServiceID(rs.getString("REPORT_ID"));
 				serviceJobM.setServiceJobID(rs.getInt("REPORT_JOB_ID"));
 				serviceJobM.setServiceType(rs.getString("JOB_TYPE"));
				 
 				if (rs.getTimestamp("START_DATE") != null)
					serviceJobM.setStartDate(new Date(rs.getTimestamp(
							"START_DATE").getTime()));
				if (rs.getTimestamp("FINISH_DATE") != null)
					serviceJobM.setFinishDate(new Date(rs
							.getTimestamp("FINISH_DATE").getTime()));
				serviceJobM.setStatusCode(rs.getString("STATUS_CODE")); 
				serviceJobM.setServiceParameter(rs.getString("REPORT_PARAMETER"));
				
				batchJobList.add(serviceJobM);				
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return batchJobList;
	}
	
	/**
	 * Returns the output field names and data types defined for one batch, in SEQUENCE order; an
	 * empty vector when the batch has none.
	 */
	@Override
	public Vector getParamOutputBatch(String batchId) throws ReportManagementDAOException {
		Vector paramOutput = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServiceJobM serviceJobM = null;
		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"M_BATCH_OUTPUT ");
			sqlBuffer.append("WHERE BATCH_ID = ? ");			 
			sqlBuffer.append(" ORDER BY SEQUENCE ");

			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, batchId);			 
			rs = ps.executeQuery();
			// The vector is created after the query succeeds, so the method returns either a
			// vector or an exception.
			paramOutput = new Vector();
			while (rs.next()) {
				BatchOutputParamM batchOutParam = new BatchOutputParamM();
				 
				batchOutParam.setBatchId(rs.getString("BATCH_ID"));
				batchOutParam.setFieldName(rs.getString("FIELD_NAME"));
				batchOutParam.setFieldDataType(rs.getString("FIELD_DATATYPE"));				
				
				paramOutput.add(batchOutParam);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return paramOutput;
	}
	
	/**
	 * Returns the SYSTEM_RELATE value mapped to a system, or an empty string when there is no
	 * mapping.
	 */
	@Override
	public String getSystemMapping(String systemID) throws ReportManagementDAOException {
		String systemRelate = "";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServiceJobM serviceJobM = null;
		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"SYSTEM_MAPPING ");
			sqlBuffer.append("WHERE SYSTEM_ID = ? ");			 
			
			conn = getConnection();
			logger.debug("get SystemMapping "+sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, systemID);			 
			rs = ps.executeQuery();			 
			// If several rows match, the last one read wins.
			while (rs.next()) {
				systemRelate  = rs.getString("SYSTEM_RELATE");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getSystemMapping is Error",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		// Empty string, never null, when nothing matched, unless the column value itself is NULL.
		return systemRelate;
	}
	
	/**
	 * Turns a comma-separated ID string into trimmed IDs, removing one pair of surrounding single
	 * quotes and dropping empty entries: "'101', 102,,' 103 '" gives 101, 102 and 103. Null gives
	 * an empty array.
	 */
	private String[] splitReportJobIDs(String reportJobIDs) {
		Vector ids = new Vector();
		if (reportJobIDs != null) {
			// The split is on plain commas; spaces around each token are trimmed below.
			String[] tokens = reportJobIDs.split(",");
			for (int i = 0; i < tokens.length; i++) {
				String id = tokens[i].trim();
				// The length test keeps a lone quote character intact instead of stripping it to
				// nothing; the inner value is trimmed again after the quotes are removed.
				if (id.length() > 1 && id.startsWith("'") && id.endsWith("'"))
					id = id.substring(1, id.length() - 1).trim();
				// Empty tokens, such as those from ",," or a trailing comma, are skipped so they
				// never become parameters.
				if (id.length() > 0)
					ids.add(id);
			}
		}
		// The returned array's order and length set both the placeholder count and the bind order
		// in the callers.
		return (String[]) ids.toArray(new String[ids.size()]);
	}

	/**
	 * Builds a comma-separated list of count placeholders, such as "?,?,?" for 3.
	 */
	private String buildPlaceholders(int count) {
		// With no IDs the list is NULL, so "IN (NULL)" remains valid SQL and matches no row,
		// because a comparison with NULL is never true.
		if (count == 0)
			return "NULL";
		StringBuffer placeholders = new StringBuffer();
		for (int i = 0; i < count; i++) {
			if (i > 0)
				placeholders.append(",");
			placeholders.append("?");
		}
		return placeholders.toString();
	}

	/**
	 * Draws the next error-log ID from ERROR_ID_SEQ; insertErrorLog uses it for both ID and
	 * ERROR_ID.
	 */
	private int getNewErrorLogID() throws ReportManagementDAOException {
		int reportJobID = 0;

		try {
			UniqueKeyGenerator keyGen = UniqueKeyGenerator.getInstance();
			// Same generator as job IDs, but a separate sequence, so error IDs and job IDs are
			// numbered independently.
			reportJobID = keyGen.getNextValue(this.getConnection(), "ERROR_ID_SEQ");
			 
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} 
		return reportJobID;

	}
}
