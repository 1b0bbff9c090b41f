/*
 * Reads and writes the report-job tables of a DB2 schema for a scheduler and its users. It queues
 * report and mail jobs, changes job status, records errors and status history, picks the next due
 * job, builds tracking rows for display, and loads master tables into keyed maps. Most methods
 * open their own connection through the inherited getConnection and release it in finally.
 * updateJobStatus(Connection, ...) and insertReportJobLog instead work on a caller's connection,
 * so a job change and its REPORT_JOB_LOG row share one connection. Every table, sequence and
 * function name is prefixed with the schema read in the constructor.
 */
package com.syvaza.rms.dao.ejbcontainer.report.db2;

import com.syvaza.ibs.model.user.RoleObjectM;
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
 * Implementation of the ReportManagementDAO interface.
 */
public class ReportManagementDAOImpl extends WebConnection implements ReportManagementDAO {
	/**
	 * Shared by all instances. Each statement's SQL text is logged at debug level, and failures
	 * are logged at error or fatal level with the stack trace.
	 */
	private final static transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	/**
	 * Passed to setTimestamp on most writes. Calendar.getInstance uses the JVM's default time
	 * zone, and the locale only sets week rules, so timestamps are stored as local wall-clock
	 * time. Calls that omit the calendar use that same default zone, so both forms store the same
	 * value.
	 */
	Calendar calendarEN = Calendar.getInstance(Locale.US);
	/**
	 * Prepended verbatim to every table, sequence and function name, so it must carry its own
	 * trailing dot: a value of MYSCHEMA. turns REPORT_JOB into MYSCHEMA.REPORT_JOB. It is set once
	 * in the constructor and not changed afterwards.
	 */
	private  String DB_SCHEMA = "";
	
	public ReportManagementDAOImpl(){
		// EAFSchedulerReadProperties must have loaded its database settings before any instance is
		// built. If the EAF_DATABASE entry is missing, the map is null and the next line throws
		// NullPointerException out of the constructor.
		HashMap paramDatabaseValue = (HashMap)EAFSchedulerReadProperties.EAFDatabaseServerProperty.get("EAF_DATABASE");
		DB_SCHEMA = (String)paramDatabaseValue.get("EAF_SCHEMA");
		logger.debug("ReportManagerImpl DB_SCHEMA " + DB_SCHEMA);
	}

	/**
	 * Draws the next value of REPORT_JOB_ID_SEQ through DB2's one-row sysibm.sysdummy1 table, on a
	 * connection of its own. A sequence value is consumed even when the insert that later uses it
	 * fails, so job IDs can have gaps. The result stays 0 only if the query returns no row.
	 */
	private int getNewReportJobID() throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		int reportJobID = 0;

		try {
			sqlBuffer.append("SELECT nextval FOR "+DB_SCHEMA+"REPORT_JOB_ID_SEQ ");
			sqlBuffer.append("FROM sysibm.sysdummy1 ");
			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			// The query yields one row, so the loop assigns once; if there were more rows, the
			// last would win.
			while (rs.next()) {
				reportJobID = rs.getInt(1);
			}

		} catch (Exception e) {
			// On failure the connection is rolled back before the error is wrapped. If the
			// rollback itself throws, that second exception is the one logged and thrown, and the
			// first is lost. The same rollback-then-wrap shape recurs in most methods below.
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			// Closing happens in finally, so resources are released even after a throw. An
			// exception raised here replaces whatever the try block was throwing.
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
		}

		return reportJobID;
	}
	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#getObjectRoleMapping(java.lang.String, java.util.Vector)
	 */	 
	public Vector getObjectRoleMapping(String objectType, Vector roleV) throws ReportManagementDAOException {
		// Collects OBJECT_ID values of ACTIVE rows in M_OBJECT_ROLE_MAPPING for any of the given
		// roles, narrowed to one OBJECT_TYPE when a type is given. A null or empty role list
		// returns an empty Vector without opening a connection. The query has no DISTINCT, so an
		// object mapped to two of the roles appears twice.
		Vector objectIDV = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();

		try {
			// A null type is treated like an empty one, which drops the OBJECT_TYPE condition
			// instead of matching rows whose type is null.
			if (objectType == null) objectType = "";
			if (roleV == null) roleV = new Vector();
						
			if (roleV.size() > 0) {
				// One placeholder per role keeps the role IDs out of the SQL text: three roles
				// give ?,?,?.
				String roleStr = "";			
				for (int i = 0; i < roleV.size(); i++) {
					if (i == 0)
						roleStr = roleStr + "?";
					else
						roleStr = roleStr + ",?";
				}
				sqlBuffer.append("SELECT OBJECT_ID FROM "+DB_SCHEMA+"M_OBJECT_ROLE_MAPPING ");
				sqlBuffer.append("WHERE ");
				// The type condition is written before the role list, so its placeholder is number
				// 1 whenever it is present; the binding below follows the same order.
				if (!"".equals(objectType)) {
					sqlBuffer.append(" OBJECT_TYPE = ? AND ");
				}
				sqlBuffer.append(" ROLE_ID IN (" + roleStr + ") AND STATUS = 'ACTIVE' ");
				logger.debug("SQL : " + sqlBuffer.toString());

				conn = getConnection();
				ps = conn.prepareStatement(sqlBuffer.toString());
				// The running index mirrors the SQL layout. With type REPORT and roles 5 and 7,
				// parameter 1 is REPORT, 2 is 5 and 3 is 7; without a type, the roles take
				// parameters 1 and 2.
				int index = 0;
				if (!"".equals(objectType)) {
					ps.setString(++index, objectType);
				}
				for (int i = 0; i < roleV.size(); i++) {
					// Every element must be a RoleObjectM, otherwise the ClassCastException is
					// wrapped in the DAO exception. Role IDs are bound as text through
					// String.valueOf, so ROLE_ID is compared as a string.
					RoleObjectM roleObjectM = (RoleObjectM) roleV.get(i);
					ps.setString(++index, String.valueOf(roleObjectM.getRoleID()));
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
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}

		return objectIDV;
	}
	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#resetAllJobStatus()
	 */	 
	public void resetAllJobStatus() throws ReportManagementDAOException {
		// Moves every RUNNING job, plus NEW jobs whose SCHEDULE_DATE is at or before the current
		// time, to QUEUEING in one UPDATE. NEW jobs scheduled later keep their status. No
		// REPORT_JOB_LOG rows are written for these changes.
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

		try {
			conn = getConnection();

			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET STATUS_CODE = 'QUEUEING' ");
			sqlBuffer.append("WHERE STATUS_CODE = 'RUNNING' ");
			sqlBuffer.append("OR (STATUS_CODE = 'NEW' AND SCHEDULE_DATE <= ?)");
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			// The cutoff is the current time from RMSUtil, converted with the shared US calendar
			// like the other timestamp writes.
			ps.setTimestamp(1, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),calendarEN);
			ps.executeUpdate();
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new ReportManagementDAOException(ex.getMessage());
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
	 * Builds an import batch ID from today's date as yyyyMMdd, followed by the next
	 * IMPORT_JOB_ID_SEQ value left-padded with zeros to three characters: sequence value 7 gives
	 * the date followed by 007. LPAD is written with the schema prefix, so the database resolves
	 * it in that schema.
	 */
	private String getNewImportBatchID() throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		String batchImportNo = "";
		try{
					// A failure to format the date is only printed. batchImportNo then stays
					// empty, so the ID consists of the padded number alone.
					batchImportNo = RMSUtil.getCurrentDateString("yyyyMMdd");
					logger.debug("ReportManagementImpl : Method : getNewImportBatchID Value :"+batchImportNo);
		}catch(Exception ee){
			ee.printStackTrace();
		}
		try {
			
			
			sqlBuffer.append("SELECT "+DB_SCHEMA+"LPAD(TRIM(CHAR(nextval FOR "+DB_SCHEMA+"IMPORT_JOB_ID_SEQ)),3,'0') FROM sysibm.sysdummy1 ");
			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			while (rs.next()) {
				// The padded value is appended to the date prefix; the single result row means one
				// append.
				batchImportNo = batchImportNo+rs.getString(1);
			}

		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
		}

		return batchImportNo;
	}
	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#insertReportJob(com.syvaza.rms.model.ServiceJobM)
	 */	 
	public String insertReportJob(ServiceJobM serviceJobM) throws ReportManagementDAOException {
		// Creates one REPORT_JOB row and returns its new ID as a string. Before opening its own
		// connection, it fetches the job ID and the import batch ID, each over a separate
		// connection, and stores both on the passed model, so the caller's object carries them
		// afterwards. After the insert, insertReportJobLog records the initial status on the same
		// connection.
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

		// A null model is replaced by an empty one. The schedule date is still read and converted
		// without a null check, so the model must carry one.
		if (serviceJobM == null) serviceJobM = new ServiceJobM();
		int reportJobID = this.getNewReportJobID();
		String reportJobIDStr = "";
		serviceJobM.setServiceJobID(reportJobID);
		serviceJobM.setImportJobId(this.getNewImportBatchID());
		logger.debug("ReportManagerImpl : Method : insertReportJob Value :"+serviceJobM.getImportJobId());
		try {
			reportJobIDStr = String.valueOf(reportJobID);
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

			// START_DATE is optional. Its column name, its placeholder and its binding are each
			// guarded by the same null test, and all three must change together or the column and
			// parameter counts fall out of step.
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
			// Without a start date the statement has 18 placeholders; with one it has 19.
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
			// CREATE_DATE and UPDATE_DATE are filled by the database's CURRENT DATE rather than
			// bound, so they hold a date without a time of day.
			sqlBuffer.append("current date, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("current date, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");

			logger.debug("insertReportJob()");
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());

			// Parameters are bound in exactly the column order above. The running index absorbs
			// the optional start date, shifting every later position by one.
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

			// SUBMIT_DATE is always the current time at insert, whatever submit date the model
			// holds.
			ps.setTimestamp(++index, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),calendarEN);
			// This scheduled time is what resetAllJobStatus and the NEW-status loaders compare
			// against their cutoff.
			ps.setTimestamp(++index, new Timestamp(serviceJobM.getScheduleDate().getTime()),calendarEN);
			ps.setString(++index,serviceJobM.getJobType());
			ps.setString(++index,serviceJobM.getProcessJob());
			ps.setString(++index, serviceJobM.getGenEncode());
			ps.setString(++index, serviceJobM.getSystemId());
			ps.setString(++index, serviceJobM.getCreateBy());
			ps.setString(++index, serviceJobM.getUpdateBy());
			ps.setString(++index,serviceJobM.getImportJobId());
			ps.setString(++index,serviceJobM.getParentJobID());
			ps.executeUpdate();
			// The history row is written on this same connection before it is closed. If that
			// write fails, the catch below rolls the connection back and the call throws.
			this.insertReportJobLog(conn, serviceJobM);
		} catch(Exception e) {
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new ReportManagementDAOException(ex.getMessage());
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

		// The ID string is assigned before the connection is opened, so any path that reaches this
		// return hands back the sequence value.
		return reportJobIDStr;
	}
	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#insertMailJob(com.syvaza.rms.model.ServiceJobM)
	 */	 
	public void insertMailJob(ServiceJobM serviceJobM) throws ReportManagementDAOException {
		// Queues a mail job in M_MESSAGE_SERVICE. Its CONTENT_JOB_ID comes from the same
		// REPORT_JOB_ID_SEQ as report jobs, so mail and report jobs share one numbering, and the
		// status history goes to REPORT_JOB_LOG under that ID. The ID is drawn and set on the
		// model before the try block, so a null model fails with a plain NullPointerException
		// rather than the DAO exception.
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		int reportJobID = this.getNewReportJobID();
		serviceJobM.setServiceJobID(reportJobID);

		try {
			conn = getConnection();
			sqlBuffer.append("INSERT INTO "+DB_SCHEMA+"M_MESSAGE_SERVICE ");
			sqlBuffer.append("(CONTENT_JOB_ID, ");
			sqlBuffer.append("CONTENT_ID, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("CONTENT_PARAM, ");
			sqlBuffer.append("PRIORITY_CODE, ");
			sqlBuffer.append("STATUS_CODE, ");

			// As in insertReportJob, the optional START_DATE column, placeholder and binding share
			// one null test. The statement has 10 placeholders without a start date and 11 with
			// one.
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
			ps = conn.prepareStatement(sqlBuffer.toString());

			int index = 0;

			ps.setInt(++index, serviceJobM.getServiceJobID());
			// The model's service ID, user name and parameter fill CONTENT_ID, USERNAME and
			// CONTENT_PARAM. The mail table's column names differ from REPORT_JOB, but the model
			// fields are the same.
			ps.setString(++index, serviceJobM.getServiceID());
			ps.setString(++index, serviceJobM.getUsername());
			ps.setString(++index, serviceJobM.getServiceParameter());
			ps.setInt(++index, serviceJobM.getPriorityCode());
			ps.setString(++index, serviceJobM.getStatusCode());

			if (serviceJobM.getStartDate() != null) {
				ps.setTimestamp(++index, new Timestamp(serviceJobM.getStartDate().getTime()),calendarEN);
			}

			// SUBMIT_DATE is the current time; SCHEDULE_DATE must be set on the model because it
			// is converted without a check.
			ps.setTimestamp(++index, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),calendarEN);
			ps.setTimestamp(++index, new Timestamp(serviceJobM.getScheduleDate().getTime()),calendarEN);
			ps.setString(++index, serviceJobM.getGenEncode());
			ps.setString(++index, serviceJobM.getSystemId());
			ps.executeUpdate();
			this.insertReportJobLog(conn, serviceJobM);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new ReportManagementDAOException(ex.getMessage());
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
	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#insertRegistrationLog(com.syvaza.rms.model.GetRegistrationRequestM)
	 */	 
	public void insertRegistrationLog(GetRegistrationRequestM request) throws ReportManagementDAOException {
		// Appends one REGISTRATION_LOG row for the user and system, stamped with the current time.
		// The request must be non-null.
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

		try {
			conn = getConnection();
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
			ps.setString(1, request.getUsername());
			ps.setString(2, request.getSystemID());
			ps.setTimestamp(3, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),calendarEN);
			ps.executeUpdate();
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new ReportManagementDAOException(ex.getMessage());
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
	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#getErrorLogByJobID(java.util.Vector)
	 */	 
	public Vector getErrorLogByJobID(Vector jobList) throws ReportManagementDAOException {
		// Returns the ERROR_LOG entries for the given job IDs as ErrorLogM objects ordered by
		// REPORT_JOB_ID. A null or empty list returns an empty Vector without a query. Each
		// element must be a String, because the IDs are bound as text against REPORT_JOB_ID.
		Vector errorList = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		if (jobList == null) jobList = new Vector();

		if (jobList.size() > 0) {
			String jobIdStr = "";

			// Builds one placeholder per ID, so two IDs give IN (?,?).
			for (int i = 0; i < jobList.size(); i++) {
				if (i == 0) {
					jobIdStr = jobIdStr + "?";
				} else {
					jobIdStr = jobIdStr + ",?";
				}
			}

			try {
				sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"ERROR_LOG ");
				sqlBuffer.append("WHERE REPORT_JOB_ID IN (" + jobIdStr + ") ");
				sqlBuffer.append("ORDER BY REPORT_JOB_ID ");
				conn = getConnection();
				ps = conn.prepareStatement(sqlBuffer.toString());
				for (int i = 0; i < jobList.size(); i++) {
					ps.setString(i + 1, (String) jobList.get(i));
				}
				rs = ps.executeQuery();

				ErrorLogM errorLogM = null;

				while (rs.next()) {
					errorLogM = new ErrorLogM();
					errorLogM.setErrorId(rs.getString("ERROR_ID"));
					errorLogM.setErrorDesc(rs.getString("ERROR_DESC"));
					errorLogM.setErrorStateCode(rs.getString("ERROR_STATE_CODE"));

					// ERROR_DATE is carried as a java.sql.Date built from the timestamp's
					// milliseconds. The time of day is kept in the value even though Date prints
					// only the day, and a null column leaves the field unset.
					if (rs.getTimestamp("ERROR_DATE") != null)
						errorLogM.setErrorDate(new Date(rs.getTimestamp("ERROR_DATE").getTime()));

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
					logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error", e);
					throw new ReportManagementDAOException(e.getMessage());
				}
			}
		}

		return errorList;
	}
	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#insertErrorLog(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, com.syvaza.rms.model.ServiceJobM)
	 */	 
	public void insertErrorLog(String errorDesc, String errorStateCode, String username, String systemID, String reportID, ServiceJobM serviceJobM) {
		// Writes one ERROR_LOG row and, when a job is given, marks that job ERROR and logs the
		// change. It declares no checked exception: every failure is logged and swallowed, so a
		// caller cannot tell whether the error was recorded. Blank descriptions and state codes
		// are replaced by fixed defaults.
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

		try {
			conn = getConnection();
			sqlBuffer.append("INSERT INTO "+DB_SCHEMA+"ERROR_LOG ");
			sqlBuffer.append("(ID,ERROR_ID, ");
			sqlBuffer.append("ERROR_DESC, ");
			sqlBuffer.append("ERROR_STATE_CODE, ");
			sqlBuffer.append("ERROR_DATE, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("SYSTEM_ID, ");

			// REPORT_JOB_ID is filled only when a job model is given; otherwise the column is left
			// out of the INSERT and takes its table default.
			if (serviceJobM != null)
				sqlBuffer.append("REPORT_JOB_ID, ");

			// The new error number comes from ERROR_ID_SEQ over a second connection, opened while
			// this one is held. It is placed into the SQL text as a literal and used for both ID
			// and ERROR_ID; as an int it needs no quoting.
			int errID = getNewErrorLogID();
			sqlBuffer.append("REPORT_ID ");
			sqlBuffer.append(") ");
			sqlBuffer.append("VALUES (" + errID + " , ");

			sqlBuffer.append(errID + " , ");
			
			// Five placeholders follow the two literals, one more when a job is given, then one
			// for REPORT_ID: six or seven parameters in all.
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
			logger.debug("report job id = " + (serviceJobM != null ? String.valueOf(serviceJobM.getServiceJobID()) : ""));
			ps = conn.prepareStatement(sqlBuffer.toString());
			int index = 0;

			// A null or empty description becomes Cannot define error, and a null or empty state
			// code below becomes ERR999, so both columns receive text in every case.
			if ((errorDesc != null) && (!"".equals(errorDesc))) {
				ps.setString(++index, errorDesc);
			} else {
				ps.setString(++index, "Cannot define error");
			}

			if ((errorStateCode != null) && (!"".equals(errorStateCode))) {
				ps.setString(++index, errorStateCode);
			} else {
				ps.setString(++index,"ERR999");
			}
			ps.setTimestamp(++index, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),calendarEN);
			ps.setString(++index, username);
			ps.setString(++index, systemID);

			// Bound as an int from the model's job ID, matching the extra placeholder that is
			// added only in this case.
			if (serviceJobM != null) {
				ps.setInt(++index, serviceJobM.getServiceJobID());
			}

			ps.setString(++index, reportID);
			ps.executeUpdate();

			// The status is changed on the caller's model itself. updateJobStatus then writes it
			// on this same connection, together with any non-null dates on the model, and appends
			// a REPORT_JOB_LOG row. That method leaves the connection for the finally block here
			// to close.
			if (serviceJobM != null) {
				serviceJobM.setStatusCode("ERROR");
				this.updateJobStatus(conn, serviceJobM);
			}
		} catch (Exception e) {
			// Unlike the other write methods, this catch logs and rolls back but rethrows nothing;
			// the null test covers a failed getConnection.
			logger.error(e);
			try {
				if (null != conn)
					conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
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
	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#updateJobStatus(java.sql.Connection, com.syvaza.rms.model.ServiceJobM)
	 */	 
	public void updateJobStatus(Connection conn, ServiceJobM serviceJobM) throws ReportManagementDAOException {
		// Updates one REPORT_JOB row on a connection the caller owns, then records the new status
		// in REPORT_JOB_LOG on that connection. The SET list holds only the model's non-null
		// dates, output parameter and output file name, followed by STATUS_CODE, which is always
		// set. Example: a model with only a start date and status RUNNING produces SET START_DATE
		// = ?, STATUS_CODE = ? WHERE REPORT_JOB_ID = ?, bound as the start date, RUNNING and the
		// job ID.
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

		try {
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET ");

			// Each optional clause ends in a comma because STATUS_CODE always follows. The null
			// checks here and in the binding section must stay in the same order.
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

			sqlBuffer.append("STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");
			logger.debug("ReportManagementDAOImpl . updateJobStatus() SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());

			int index = 0;

			if (serviceJobM.getSubmitDate() != null) {
				ps.setTimestamp(++index, new Timestamp(serviceJobM.getSubmitDate().getTime()),calendarEN);
			}

			if (serviceJobM.getScheduleDate() != null) {
				ps.setTimestamp(++index, new Timestamp(serviceJobM.getScheduleDate().getTime()),calendarEN);
			}

			if (serviceJobM.getStartDate() != null) {
				ps.setTimestamp(++index, new Timestamp(serviceJobM.getStartDate().getTime()),calendarEN);
			}

			if (serviceJobM.getFinishDate() != null) {
				ps.setTimestamp(++index, new Timestamp(serviceJobM.getFinishDate().getTime()),calendarEN);
			}

			if (serviceJobM.getServiceOutputParameter() != null) {
				ps.setString(++index, serviceJobM.getServiceOutputParameter());
			}
			
			if (serviceJobM.getOutputFileName() != null) {
				ps.setString(++index, serviceJobM.getOutputFileName());
			}
			
			ps.setString(++index, serviceJobM.getStatusCode());
			ps.setInt(++index, serviceJobM.getServiceJobID());
			ps.executeUpdate();
			// The history row uses the same connection, so the update and its log entry travel
			// together.
			this.insertReportJobLog(conn, serviceJobM);
		} catch (Exception e) {
			e.printStackTrace();
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				// Only the statement is handed to closeConnection, with null in place of the
				// connection, because the connection belongs to the caller, who closes it.
				closeConnection(null, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#insertReportJobLog(java.sql.Connection, com.syvaza.rms.model.ServiceJobM)
	 */	 
	public void insertReportJobLog(Connection conn, ServiceJobM serviceJobM) throws ReportManagementDAOException {
		// Appends a status-history row for the model's job. SEQUENCE is computed inside the INSERT
		// as one more than the highest existing SEQUENCE for that job, or 1 when the job has none:
		// with rows 1 and 2 already present, the new row gets 3. The job ID is therefore bound
		// twice, once for the row and once for the subquery.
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
			sqlBuffer.append("coalesce((SELECT MAX(tmp.SEQUENCE) + 1 ");
			sqlBuffer.append("\tFROM "+DB_SCHEMA+"REPORT_JOB_LOG tmp ");
			sqlBuffer.append("\tWHERE tmp.REPORT_JOB_ID = ?),1), ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");

			logger.debug("SQL: " + sqlBuffer.toString());

			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setInt(1, serviceJobM.getServiceJobID());
			ps.setInt(2, serviceJobM.getServiceJobID());
			ps.setString(3, serviceJobM.getStatusCode());
			ps.setTimestamp(4, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()));
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				// Only the statement is released; the caller's connection stays open for the
				// caller to close.
				closeConnection(null, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
	}
	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#loadReportJobM(java.lang.String, java.sql.Date)
	 */	 
	public Vector loadReportJobM(String status, Date schedulerDate) throws ReportManagementDAOException {
		// Picks the single next job in a given status. The inner query numbers matching rows by
		// PRIORITY_CODE descending, then SCHEDULE_DATE, then REPORT_JOB_ID, and the outer query
		// keeps row 1, so the Vector holds zero or one job. Example: priority 5 at 10:00 with ID
		// 9, priority 5 at 09:00 with ID 12, and priority 1 with ID 3 yield job 12.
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
			sqlBuffer.append("TAB.IMPORT_BATCH_ID, ");
			sqlBuffer.append("TAB.PARENT_JOB_ID, ");
			sqlBuffer.append("TAB.JOB_DATE ");
			sqlBuffer.append("FROM (  ");
			sqlBuffer.append("SELECT  ");
			// ROWNUM here is only the alias given to ROW_NUMBER(); the outer WHERE filters on that
			// alias.
			sqlBuffer.append("ROW_NUMBER() OVER(ORDER BY PRIORITY_CODE DESC, SCHEDULE_DATE, REPORT_JOB_ID) AS ROWNUM,");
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
			sqlBuffer.append("FROM "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("WHERE STATUS_CODE = ? ");
			// The schedule cutoff applies only for status NEW, so schedulerDate may be null for
			// other statuses. For NEW it must be set, since it is converted without a check.
			if("NEW".equals(status))sqlBuffer.append("AND SCHEDULE_DATE <= ? ");
			sqlBuffer.append("ORDER BY ROWNUM ");
			sqlBuffer.append("     ) TAB  ");
			sqlBuffer.append("WHERE TAB.ROWNUM = 1");
			conn = getConnection();
			logger.debug("SQL = "+sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1,status);
			if("NEW".equals(status))ps.setTimestamp(2, new Timestamp(schedulerDate.getTime()));			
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
				serviceJobM.setImportJobId(rs.getString("IMPORT_BATCH_ID"));
				serviceJobM.setParentJobID(rs.getString("PARENT_JOB_ID"));
				// JOB_DATE is read with getDate, while the four job timestamps below are copied at
				// full millisecond precision into java.sql.Date. A null timestamp leaves the
				// model's field unset.
				serviceJobM.setJobDate(rs.getDate("JOB_DATE"));
				if (rs.getTimestamp("SUBMIT_DATE") != null)
					serviceJobM.setSubmitDate(new Date(rs.getTimestamp("SUBMIT_DATE").getTime()));
				if (rs.getTimestamp("SCHEDULE_DATE") != null)
					serviceJobM.setScheduleDate(new Date(rs.getTimestamp("SCHEDULE_DATE").getTime()));
				if (rs.getTimestamp("START_DATE") != null)
					serviceJobM.setStartDate(new Date(rs.getTimestamp("START_DATE").getTime()));
				if (rs.getTimestamp("FINISH_DATE") != null)
					serviceJobM.setFinishDate(new Date(rs.getTimestamp("FINISH_DATE").getTime()));
				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));
				reportJobMList.addElement(serviceJobM);
			}
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new ReportManagementDAOException(ex.getMessage());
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
	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#loadReportJobM(java.lang.String, java.sql.Date, java.lang.String)
	 */	 
	public Vector loadReportJobM(String status, Date schedulerDate,String jobType) throws ReportManagementDAOException {
		// Makes the same single-job pick as loadReportJobM(status, schedulerDate), narrowed to one
		// JOB_TYPE. Status and job type are trimmed before binding, so a null for either throws
		// inside the try and surfaces as the DAO exception.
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
			sqlBuffer.append("ROW_NUMBER() OVER(ORDER BY PRIORITY_CODE DESC, SCHEDULE_DATE, REPORT_JOB_ID) AS ROWNUM,");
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
			sqlBuffer.append("FROM ");
			sqlBuffer.append(DB_SCHEMA);
			sqlBuffer.append("REPORT_JOB ");
			sqlBuffer.append("WHERE STATUS_CODE = ? ");
			// The job type placeholder is number 2, so the optional NEW cutoff becomes parameter
			// 3.
			sqlBuffer.append("AND JOB_TYPE = ? ");
			if("NEW".equals(status)){
				sqlBuffer.append("AND SCHEDULE_DATE <= ? ");
			}
			sqlBuffer.append("ORDER BY ROWNUM ");
			sqlBuffer.append("     ) TAB  ");
			sqlBuffer.append("WHERE TAB.ROWNUM = 1");
			conn = getConnection();
			logger.debug("SQL: "+sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			logger.debug("Param 1 status = "+status);
			logger.debug("Param 2 jobType = "+jobType);
			ps.setString(1,status.trim());
			ps.setString(2,jobType.trim());
			
			
			if("NEW".equals(status)){
				ps.setTimestamp(3, new Timestamp(schedulerDate.getTime()));
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				serviceJobM = new ServiceJobM();
				serviceJobM.setServiceJobID(rs.getInt("REPORT_JOB_ID"));
				serviceJobM.setServiceID(rs.getString("REPORT_ID"));
				// REPORT_ID is copied into both the service ID and the content ID, so callers that
				// read either field see the same value.
				serviceJobM.setContentId(rs.getString("REPORT_ID"));
				serviceJobM.setUsername(rs.getString("USERNAME"));
				serviceJobM.setServiceParameter(rs.getString("REPORT_PARAMETER"));
				serviceJobM.setOutputFileName(rs.getString("OUTPUT_FILE_NAME"));
				serviceJobM.setOutputFileTypeCode(rs.getString("OUTPUT_FILE_TYPE_CODE"));
				serviceJobM.setPriorityCode(rs.getInt("PRIORITY_CODE"));
				serviceJobM.setStatusCode(rs.getString("STATUS_CODE"));
				serviceJobM.setImportJobId(rs.getString("IMPORT_BATCH_ID"));
				serviceJobM.setParentJobID(rs.getString("PARENT_JOB_ID"));
				serviceJobM.setJobDate(rs.getDate("JOB_DATE"));
				// The job type comes from the argument rather than from the row; the WHERE clause
				// makes the two equal apart from the trimming.
				serviceJobM.setJobType(jobType);
				if (rs.getTimestamp("SUBMIT_DATE") != null)
					serviceJobM.setSubmitDate(new Date(rs.getTimestamp("SUBMIT_DATE").getTime()));
				if (rs.getTimestamp("SCHEDULE_DATE") != null)
					serviceJobM.setScheduleDate(new Date(rs.getTimestamp("SCHEDULE_DATE").getTime()));
				if (rs.getTimestamp("START_DATE") != null)
					serviceJobM.setStartDate(new Date(rs.getTimestamp("START_DATE").getTime()));
				if (rs.getTimestamp("FINISH_DATE") != null)
					serviceJobM.setFinishDate(new Date(rs.getTimestamp("FINISH_DATE").getTime()));
				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));
				reportJobMList.addElement(serviceJobM);
			}
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new ReportManagementDAOException(ex.getMessage());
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

	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#getMinSchedulerDate(java.lang.String, java.sql.Date)
	 */
	public Date getMinSchedulerDate(String status, Date schedulerDate) throws ReportManagementDAOException {
		// Returns the earliest SCHEDULE_DATE among jobs in the given status. For NEW, only jobs
		// already due at schedulerDate count; for other statuses, schedulerDate is not read.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Date schedulerDateNew = null;

		try {
			sqlBuffer.append("SELECT MIN(SCHEDULE_DATE) SCHEDULE_DATE ");
			sqlBuffer.append("FROM "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("WHERE STATUS_CODE = ? ");
			if("NEW".equals(status))sqlBuffer.append("AND SCHEDULE_DATE <= ? ");
			// MIN returns a single row. A null MIN, when no job matches, leaves the return value
			// null.
			sqlBuffer.append("ORDER BY MIN(SCHEDULE_DATE) ");
			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1,status);
			if("NEW".equals(status))ps.setTimestamp(2, new Timestamp(schedulerDate.getTime()));
			rs = ps.executeQuery();
			while (rs.next()) {
				// The timestamp becomes a java.sql.Date that keeps its milliseconds, so the full
				// time survives.
				if (rs.getTimestamp("SCHEDULE_DATE") != null)
					schedulerDateNew = new Date(rs.getTimestamp("SCHEDULE_DATE").getTime());
			}			
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new ReportManagementDAOException(ex.getMessage());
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
		return schedulerDateNew;
	}
	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#loadReportTracking(java.lang.String, java.lang.String, int, java.lang.String)
	 */	 
	public Vector loadReportTracking(String username, String systemID, int totalDay, String type) throws ReportManagementDAOException {
		// Builds display rows of one user's report jobs in one system, joined to REPORT_INFO, as
		// HashMaps keyed by column-like names. Type Current keeps NEW, QUEUEING, RUNNING and ERROR
		// jobs, latest schedule first. Type Past keeps FINISHED jobs whose finish day equals the
		// application date minus totalDay days, latest finish first. Any other type applies
		// neither a status filter nor an ordering.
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
			sqlBuffer.append("SELECT rj.SUBMIT_DATE, ");
			sqlBuffer.append("ri.DEFAULT_FILE_TYPE_CODE, ");
			sqlBuffer.append("ri.URL_LINK, ");
			sqlBuffer.append("rj.REPORT_OUTPARAM, ");
			sqlBuffer.append("rj.SCHEDULE_DATE,    ");
			sqlBuffer.append("rj.START_DATE,      ");
			sqlBuffer.append("rj.FINISH_DATE,    ");
			sqlBuffer.append("rj.REPORT_JOB_ID,                       ");
			sqlBuffer.append("rj.USERNAME,                            ");
			sqlBuffer.append("rj.REPORT_PARAMETER,\t\t\t   \t\t  ");
			sqlBuffer.append("rj.OUTPUT_FILE_NAME,\t\t\t   \t\t  ");
			sqlBuffer.append("ri.REPORT_ID,                           ");
			sqlBuffer.append("ri.REPORT_NAME,                         ");
			sqlBuffer.append("ri.REPORT_SERVER_OUTPUT_PATH,           ");
			sqlBuffer.append("ri.JOB_CODE,                            ");
			// STATUS is the display value looked up in METAB_ALL under METAB_NAME STATUS; a code
			// without a row there yields null.
			sqlBuffer.append("(SELECT ma.VALUE ");
			sqlBuffer.append("FROM "+DB_SCHEMA+"METAB_ALL ma ");
			sqlBuffer.append("WHERE ma.METAB_NAME = 'STATUS' ");
			sqlBuffer.append("AND ma.CODE = rj.STATUS_CODE) STATUS, ");
			// OUTPUT_LINK joins ACCESS_PATH, OUTPUT_PATH when non-empty, a slash, the file name, a
			// dot and the file type: ACCESS_PATH /out/, OUTPUT_PATH daily, file r1 and type pdf
			// give /out/daily/r1.pdf. A null or empty ACCESS_PATH drops the whole prefix, because
			// a comparison with NULL is not true. A null file name or type makes the whole result
			// NULL.
			sqlBuffer.append( "( (CASE WHEN ri.ACCESS_PATH!='' THEN (ri.ACCESS_PATH || (CASE WHEN ri.OUTPUT_PATH!='' THEN ri.OUTPUT_PATH ELSE '' END) || '/' ) ELSE ''  END) || rj.OUTPUT_FILE_NAME || '.' || rj.OUTPUT_FILE_TYPE_CODE    )as OUTPUT_LINK, ");
			sqlBuffer.append("rj.OUTPUT_FILE_NAME || '.' || rj.OUTPUT_FILE_TYPE_CODE OUTPUT_NAME, ");
			sqlBuffer.append("rj.PARENT_JOB_ID ");
			sqlBuffer.append("FROM "+DB_SCHEMA+"REPORT_INFO ri, ");
			sqlBuffer.append(DB_SCHEMA+"REPORT_JOB rj ");
			sqlBuffer.append("WHERE ri.REPORT_ID = rj.REPORT_ID ");
			sqlBuffer.append("AND rj.USERNAME = ? ");
			sqlBuffer.append("AND ri.SYSTEM_ID = ? ");
			if("Current".equals(type)){
				sqlBuffer.append("AND  rj.STATUS_CODE IN('NEW','QUEUEING','RUNNING','ERROR') ");
			}else if("Past".equals(type)){
				sqlBuffer.append("AND  rj.STATUS_CODE = 'FINISHED' ");
				// totalDay is an int concatenated into the SQL. A value of 0 selects jobs finished
				// on the application date itself and 1 selects those finished the day before. The
				// application_date subquery must return a single row for the equality to work.
				sqlBuffer.append("AND  date(finish_date) = (select application_date - "+totalDay+" DAYS from "+DB_SCHEMA+"application_date) ");
			}
			
			if("Current".equals(type)){
				sqlBuffer.append("ORDER BY rj.SCHEDULE_DATE DESC ");
			}else if("Past".equals(type)){
				sqlBuffer.append("ORDER BY rj.FINISH_DATE DESC ");
			}
			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			RMSUtil.getCurrentDateString("yyyyMMdd");
			int index = 0;
			logger.debug("User Name >>>>"+username);
			logger.debug("systemID >>>>>"+systemID);
			// Only user name and system ID are bound; the type and day choices are already written
			// into the SQL text.
			ps.setString(++index, username);
			ps.setString(++index, systemID);
			rs = ps.executeQuery();

			while (rs.next()) {
				data = new HashMap();

				// A new formatter per row renders dates as dd/MM/yyyy HH:mm:ss. SUBMIT_DATE and
				// SCHEDULE_DATE are formatted without a null check, so both must be present; start
				// and finish dates fall back to empty strings.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",Locale.US);
				submitDate = dateFormat.format(rs.getTimestamp("SUBMIT_DATE", Calendar.getInstance(Locale.US)));
				scheduleDate = dateFormat.format(rs.getTimestamp("SCHEDULE_DATE", Calendar.getInstance(Locale.US)));

				if (rs.getTimestamp("START_DATE") != null)
					startDate = dateFormat.format(rs.getTimestamp("START_DATE", Calendar.getInstance(Locale.US)));
				else
					startDate = "";

				if (rs.getTimestamp("FINISH_DATE") != null)
					finishDate = dateFormat.format(rs.getTimestamp("FINISH_DATE", Calendar.getInstance(Locale.US)));
				else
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
				if (rs.getString("OUTPUT_LINK") != null) {
					outputLink = rs.getString("OUTPUT_LINK");
				} else {
					outputLink = "";
				}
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
				// The parameter is stored under the key REPORT_PARAM, not REPORT_PARAMETER, and
				// consumers must use this key.
				data.put("REPORT_PARAM", param);
				data.put("STATUS", status);
				data.put("JOB_CODE", jobCode);
				data.put("PARENT_JOB_ID", parenJobId);
				// File type and URL link are published only as a pair: if either is null or empty,
				// both are stored as empty strings.
				if(((defaultFileTypeCode==null) || ("".equals(defaultFileTypeCode))) || ((urlLink==null) || ("".equals(urlLink)))){
					data.put("DEFAULT_FILE_TYPE_CODE", "");
					data.put("URL_LINK", "");
				}else{
					data.put("DEFAULT_FILE_TYPE_CODE", defaultFileTypeCode);
					data.put("URL_LINK", urlLink);
				}
				if((reportOutParam==null) || ("".equals(reportOutParam))){
					data.put("REPORT_OUTPARAM", "");
				}else{
					data.put("REPORT_OUTPARAM", reportOutParam);
				}
				// A download link is offered only for a job that has both a finish time and a
				// link. The link then passes through RMSUtil.getIdenticalPath with the user and
				// system before it is stored.
				if((finishDate==null) || ("".equals(finishDate)) || (outputLink==null) || ("".equals(outputLink))){
					data.put("OUTPUT_LINK", "");
					data.put("OUTPUT_NAME", "");
				}else{
					data.put("OUTPUT_LINK", RMSUtil.getIdenticalPath(outputLink, username, systemID));
					data.put("OUTPUT_NAME", outputName);
				}
				reportTrackingList.addElement(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new ReportManagementDAOException(ex.getMessage());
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
	
	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#loadReportTrackingScheduler(java.lang.String, java.lang.String, int, java.lang.String, boolean)
	 */	 
	public Vector loadReportTrackingScheduler(String username, String systemID, int totalDay, String type,boolean SCH_SYS) throws ReportManagementDAOException {
		// Builds display rows for scheduled jobs, those with JOB_TYPE SH, joined to
		// M_SCHEDULER_TASK through REPORT_ID equal to SCHEDULER_ID. With SCH_SYS true, jobs owned
		// by the user SYSTEM are listed next to the caller's own. Current adds WAITING and RERUN
		// to the active statuses and sorts by schedule ascending. Past keeps FINISHED jobs on the
		// chosen day whose period type is flagged SHOW_RESULT Y for the system.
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
			sqlBuffer.append("rj.REPORT_PARAMETER,\t\t\t   \t\t  ");
			sqlBuffer.append("rj.JOB,\t\t\t   \t\t  ");
			sqlBuffer.append("MS.SCHEDULER_ID,                        ");
			sqlBuffer.append("MS.SCHEDULER_NAME,                      ");
			sqlBuffer.append("MS.JOB_CODE,                            ");
			sqlBuffer.append("MS.PERIOD_TYPE,                          "); 
			sqlBuffer.append("(SELECT ma.VALUE ");
			sqlBuffer.append("FROM "+DB_SCHEMA+"METAB_ALL ma ");
			sqlBuffer.append("WHERE ma.METAB_NAME = 'STATUS' ");
			sqlBuffer.append("AND ma.CODE = rj.STATUS_CODE) STATUS ");
			sqlBuffer.append("FROM "+DB_SCHEMA+"M_SCHEDULER_TASK MS, ");
			sqlBuffer.append(DB_SCHEMA+"REPORT_JOB rj ");
			sqlBuffer.append("WHERE MS.SCHEDULER_ID = rj.REPORT_ID ");
			if(SCH_SYS){
				sqlBuffer.append("AND rj.USERNAME in (?,'SYSTEM') ");
			}else{
				sqlBuffer.append("AND rj.USERNAME = ? ");
			}
			sqlBuffer.append("AND rj.JOB_TYPE = 'SH' ");
			sqlBuffer.append("AND MS.SYSTEM_ID = ? ");
			if("Current".equals(type)){
				sqlBuffer.append("AND  rj.STATUS_CODE IN('WAITING','RERUN','NEW','QUEUEING','RUNNING','ERROR') ");
			}else if("Past".equals(type)){
				// This subquery's system ID is the third placeholder, which is why systemID is
				// bound a second time only for Past.
				sqlBuffer.append("AND MS.PERIOD_TYPE in (select period_type from "+DB_SCHEMA+"METAB_PERIOD_TYPE where SHOW_RESULT = 'Y' AND system_id = ? ) ");				
				sqlBuffer.append("AND  rj.STATUS_CODE = 'FINISHED' ");
				sqlBuffer.append("AND  date(finish_date) = (select application_date - "+totalDay+" DAYS from "+DB_SCHEMA+"application_date) ");
			}
			
			if("Current".equals(type)){
				sqlBuffer.append("ORDER BY rj.SCHEDULE_DATE ");
			}else if("Past".equals(type)){
				sqlBuffer.append("ORDER BY rj.FINISH_DATE DESC ");
			}
			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			RMSUtil.getCurrentDateString("yyyyMMdd");
			int index = 0;
			logger.debug("User Name >>>>"+username);
			logger.debug("systemID >>>>>"+systemID);
			// Binding order is user name, system ID, then the system ID again for Past. The SYSTEM
			// alternative is a literal in the SQL and needs no parameter.
			ps.setString(++index, username);
			ps.setString(++index, systemID);
			if("Past".equals(type)){
				ps.setString(++index, systemID);
			}
			rs = ps.executeQuery();

			while (rs.next()) {
				data = new HashMap();

				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",Locale.US);
				submitDate = dateFormat.format(rs.getTimestamp("SUBMIT_DATE", Calendar.getInstance(Locale.US)));
				scheduleDate = dateFormat.format(rs.getTimestamp("SCHEDULE_DATE", Calendar.getInstance(Locale.US)));
				// REPORT_NAME and REPORT_ID in the map hold the scheduler's name and ID, so these
				// rows share keys with loadReportTracking.
				reportName = rs.getString("SCHEDULER_NAME");

				if (rs.getTimestamp("START_DATE") != null)
					startDate = dateFormat.format(rs.getTimestamp("START_DATE", Calendar.getInstance(Locale.US)));
				else
					startDate = "";

				if (rs.getTimestamp("FINISH_DATE") != null)
					finishDate = dateFormat.format(rs.getTimestamp("FINISH_DATE", Calendar.getInstance(Locale.US)));
				else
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
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new ReportManagementDAOException(ex.getMessage());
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
	
	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#updateJobStatus(java.lang.String, java.lang.String, java.lang.String)
	 */	 
	public boolean updateJobStatus(String reportJobIDs, String status, String userName) throws ReportManagementDAOException {
		// Sets STATUS_CODE, UPDATE_BY and UPDATE_DATE on every job in a comma-separated ID list.
		// The list is parsed by splitJobIDs and each ID is bound separately: '12', 15 becomes IN
		// (?,?) with 12 and 15 as parameters 3 and 4. Unlike the ServiceJobM forms, no
		// REPORT_JOB_LOG row is written.
		boolean result = false;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;

		try {
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET ");
			sqlBuffer.append("STATUS_CODE = ?,UPDATE_BY = ?,UPDATE_DATE = current date ");
			Vector jobIDList = splitJobIDs(reportJobIDs);
			// An empty or null ID string leaves no placeholders and produces IN (), which the
			// database rejects; the error surfaces as the DAO exception.
			sqlBuffer.append("WHERE REPORT_JOB_ID in (" + buildPlaceholders(jobIDList.size()) + ") ");
			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, status);
			ps.setString(2, userName);
			for (int i = 0; i < jobIDList.size(); i++) {
				ps.setString(i + 3, (String) jobIDList.get(i));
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
	
	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#updateJobStatus(java.lang.String, java.lang.String)
	 */	 
	public boolean updateJobStatus(String reportJobIDs, String status) throws ReportManagementDAOException {
		// Performs the same list update as the three-argument form but changes only STATUS_CODE,
		// leaving UPDATE_BY and UPDATE_DATE as they were. The IDs start at parameter 2.
		boolean result = false;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;

		try {
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET ");
			sqlBuffer.append("STATUS_CODE = ? ");
			Vector jobIDList = splitJobIDs(reportJobIDs);
			sqlBuffer.append("WHERE REPORT_JOB_ID in (" + buildPlaceholders(jobIDList.size()) + ") ");
			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, status);
			for (int i = 0; i < jobIDList.size(); i++) {
				ps.setString(i + 2, (String) jobIDList.get(i));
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

	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#updateJobStatus(com.syvaza.rms.model.ServiceJobM)
	 */	 
	public void updateJobStatus(ServiceJobM serviceJobM) throws ReportManagementDAOException {
		// Updates one job on a connection of its own and appends a REPORT_JOB_LOG row before
		// closing it. Unlike the Connection overload, REPORT_PARAMETER is always written, so a
		// null service parameter on the model clears it, and OUTPUT_FILE_NAME is not touched.
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;

		try {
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
			sqlBuffer.append("REPORT_PARAMETER = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());

			int index = 0;

			if (serviceJobM.getSubmitDate() != null) {
				// Timestamps here are bound without the shared calendar, which gives the same
				// default-zone conversion.
				ps.setTimestamp(++index, new Timestamp(serviceJobM.getSubmitDate().getTime()));
			}

			if (serviceJobM.getScheduleDate() != null) {
				ps.setTimestamp(++index, new Timestamp(serviceJobM.getScheduleDate().getTime()));
			}

			if (serviceJobM.getStartDate() != null) {
				ps.setTimestamp(++index, new Timestamp(serviceJobM.getStartDate().getTime()));
			}

			if (serviceJobM.getFinishDate() != null) {
				ps.setTimestamp(++index, new Timestamp(serviceJobM.getFinishDate().getTime()));
			}

			if (serviceJobM.getServiceOutputParameter() != null) {
				ps.setString(++index, serviceJobM.getServiceOutputParameter());
			}

			ps.setString(++index, serviceJobM.getStatusCode());
			ps.setString(++index, serviceJobM.getServiceParameter());
			ps.setInt(++index, serviceJobM.getServiceJobID());
			ps.executeUpdate();
			this.insertReportJobLog(conn, serviceJobM);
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
	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#deleteReportJob(java.lang.String)
	 */	 
	public void deleteReportJob(String reportJobIDs) throws ReportManagementDAOException {
		// Deletes the REPORT_JOB rows named in a comma-separated ID list, parsed the same way as
		// for the status updates. This method leaves the REPORT_JOB_LOG and ERROR_LOG rows for
		// those jobs in place.
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;

		try {
			sqlBuffer.append("DELETE FROM " + DB_SCHEMA + "REPORT_JOB ");
			Vector jobIDList = splitJobIDs(reportJobIDs);
			sqlBuffer.append("WHERE REPORT_JOB_ID in (" + buildPlaceholders(jobIDList.size()) + ") ");
			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			for (int i = 0; i < jobIDList.size(); i++) {
				ps.setString(i + 1, (String) jobIDList.get(i));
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
	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#loadReportJobM(java.lang.String)
	 */	 
	public Vector loadReportJobM(String reportJobIDs) throws ReportManagementDAOException {
		// Loads the jobs named in a comma-separated ID list. IDs that match no row are simply
		// absent. Import batch ID, job date and job type are not selected, so those model fields
		// stay unset.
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
			sqlBuffer.append("PARENT_JOB_ID ");
			sqlBuffer.append("FROM "+DB_SCHEMA+"REPORT_JOB ");
			Vector jobIDList = splitJobIDs(reportJobIDs);
			sqlBuffer.append("WHERE REPORT_JOB_ID in (" + buildPlaceholders(jobIDList.size()) + ") ");
			// This is the same ranking the single-job loaders use, so the first element is the
			// listed job with the highest priority and earliest schedule.
			sqlBuffer.append("ORDER BY PRIORITY_CODE DESC, SCHEDULE_DATE, REPORT_JOB_ID ");
			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			for (int i = 0; i < jobIDList.size(); i++) {
				ps.setString(i + 1, (String) jobIDList.get(i));
			}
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
				serviceJobM.setParentJobID(rs.getString("PARENT_JOB_ID"));

				if (rs.getTimestamp("SUBMIT_DATE") != null)
					serviceJobM.setSubmitDate(new Date(rs.getTimestamp("SUBMIT_DATE").getTime()));

				if (rs.getTimestamp("SCHEDULE_DATE") != null)
					serviceJobM.setScheduleDate(new Date(rs.getTimestamp("SCHEDULE_DATE").getTime()));

				if (rs.getTimestamp("START_DATE") != null)
					serviceJobM.setStartDate(new Date(rs.getTimestamp("START_DATE").getTime()));

				if (rs.getTimestamp("FINISH_DATE") != null)
					serviceJobM.setFinishDate(new Date(rs.getTimestamp("FINISH_DATE").getTime()));

				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));
				reportJobMList.addElement(serviceJobM);
			}
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new ReportManagementDAOException(ex.getMessage());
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

	/* (non-Javadoc)
	 * @see com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO#loadAllCacheDataM(java.lang.String, java.lang.String)
	 */	 
	public Object loadAllCacheDataM(String cacheName, String key) throws ReportManagementDAOException {
		// Dispatches on the cache name to one of the private loaders, which reads its whole table
		// into a map, and returns only the entry for key. Each call repeats the full read. An
		// unknown or null cache name leaves the map empty, so the result is null, as it is for a
		// key that matches no row.
		HashMap cacheObjects = new HashMap();
		try {
			if ((null != cacheName) && ("MetabConstantCacheDataM".equals(cacheName))) {
				cacheObjects = this.getMetabConstantCacheDataM();
			} else if ("MailInfoCacheDataM".equals(cacheName)) {
				cacheObjects = this.getMailInfoCacheDataM();
			} else if ("BatchInfoCacheDataM".equals(cacheName)) {
				cacheObjects = this.getBatchInfoCacheDataM();
			} else if ("ReportInfoCacheDataM".equals(cacheName)) {
				cacheObjects = this.getReportInfoCacheDataM();
			} else if ("SystemCacheDataM".equals(cacheName)) {
				cacheObjects = this.getSystemCacheDataM();
			} else if ("ReportServerCacheDataM".equals(cacheName)) {
				cacheObjects = this.getReportServerCacheDataM();
			} else if ("FileServerCacheDataM".equals(cacheName)) {
				cacheObjects = this.getFileServerCacheDataM();
			} else if ("SchedulerCacheDataM".equals(cacheName)) {
				cacheObjects = this.getSchedulerCacheDataM();
			} else if ("SchedulerProcessCacheDataM".equals(cacheName)) {
				cacheObjects = this.getSchedulerProcessCacheDataM();
			} else if ("MetabSubmissionStatusCacheDataM".equals(cacheName)) {
				cacheObjects = this.getMetabSubmissionStatusCacheDataM();
			} else if ("TransferFileInfoCacheDataM".equals(cacheName)) {
				cacheObjects = this.getTransferFileInfoCacheDataM();
			}
		} catch (Exception e) {
			logger.error("Error message : Load AllCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		}

		// The caller must cast the result to the model type of the chosen cache.
		return cacheObjects.get(key);
	}

	/**
	 * Maps each CODE of the CONSTANT group in METAB_ALL to a MetabCacheDataM holding its VALUE;
	 * with duplicate codes, the last row read wins.
	 */
	private HashMap getMetabConstantCacheDataM() throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		MetabCacheDataM data = null;
		HashMap cacheObjects = new HashMap();
		String key = "";

		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"METAB_ALL WHERE METAB_NAME = 'CONSTANT'");
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();

			while (rs.next()) {
				data = new MetabCacheDataM();
				key = rs.getString("CODE");
				data.setValue(rs.getString("VALUE"));
				cacheObjects.put(key, data);
			}
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.error("Error message : getMetabConstantCacheDataM is Error", ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.error("Error message : getMetabConstantCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getMetabConstantCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}

		return cacheObjects;
	}

	/**
	 * Maps MAIL_ID to a ServicesInfoM describing a mail service. MAIL_SERVER_OUTPUT_PATH is stored
	 * in the report-server output path field, so mail and report entries expose it through the
	 * same getter.
	 */
	private HashMap getMailInfoCacheDataM() throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServicesInfoM servicesInfoM = null;
		HashMap cacheObjects = new HashMap();
		String key = "";

		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"M_MAIL_INFO ");
			logger.debug("getMailInfoCacheDataM : "+sqlBuffer.toString());
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();

			while (rs.next()) {
				servicesInfoM = new ServicesInfoM();
				key = rs.getString("MAIL_ID");
				servicesInfoM.setServicesId(rs.getString("MAIL_ID"));
				servicesInfoM.setServicesName(rs.getString("MAIL_NAME"));
				servicesInfoM.setAccessPath(rs.getString("ACCESS_PATH"));
				servicesInfoM.setServicesServerID(rs.getString("MAIL_SERVER_ID"));
				servicesInfoM.setConcurrencePerTime(rs.getInt("CONCURRENCE_PER_TIME"));
				servicesInfoM.setDefaultFileName(rs.getString("DEFAULT_FILE_NAME"));
				servicesInfoM.setDefaultFileTypeCode(rs.getString("DEFAULT_FILE_TYPE_CODE"));
				servicesInfoM.setFileServerID(rs.getString("FILE_SERVER_ID"));
				servicesInfoM.setServicesPath(rs.getString("MAIL_PATH"));
				servicesInfoM.setSystemID(rs.getString("SYSTEM_ID"));
				servicesInfoM.setReportServerOutputPath(rs.getString("MAIL_SERVER_OUTPUT_PATH"));
				servicesInfoM.setOutputPath(rs.getString("OUTPUT_PATH"));
				servicesInfoM.setPeriodDate(rs.getString("PERIOD_DATE"));
				servicesInfoM.setPeriodMonth(rs.getString("PERIOD_MONTH"));
				servicesInfoM.setPeriodType(rs.getString("PERIOD_TYPE"));
				servicesInfoM.setPeriodYear(rs.getString("PERIOD_YEAR"));
				servicesInfoM.setRepeatInterval(rs.getInt("REPEAT_INTERVAL"));
				servicesInfoM.setServicesClass(rs.getString("SERVICES_CLASS"));
				// The available concurrence starts equal to the configured limit, so a freshly
				// loaded entry reports every slot free.
				servicesInfoM.setAvailableConcurrence(servicesInfoM.getConcurrencePerTime());
				servicesInfoM.setMailFrom(rs.getString("MAIL_FROM"));
				cacheObjects.put(key, servicesInfoM);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.error("Error message : getMailInfoCacheDataM is Error", ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.error("Error message : getMailInfoCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getMailInfoCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}

		return cacheObjects;
	}

	/**
	 * Maps BATCH_ID to a ServicesInfoM carrying the batch's input and output file names and paths,
	 * the process to execute, its class, its system, and SERVICES_SERVER as its server ID.
	 */
	private HashMap getBatchInfoCacheDataM() throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServicesInfoM servicesInfoM = null;
		HashMap cacheObjects = new HashMap();
		String key = "";

		try {
			
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"M_BATCH_INFO ");
			logger.debug("SQL >>>>>>>>>>>>> getBatchInfoCacheDataM >>>>>>>>  "+sqlBuffer.toString());
			conn = getConnection();
			logger.debug("conn >>>>>>>>>>>>>"+conn);
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();

			while (rs.next()) {
				servicesInfoM = new ServicesInfoM();
				key = rs.getString("BATCH_ID");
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
			} catch (Exception ex) {
				logger.error("Error message : getBatchInfoCacheDataM is Error", ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.error("Error message : getBatchInfoCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getBatchInfoCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}

		return cacheObjects;
	}
	
	/**
	 * Maps TF_ID to a TransferFileInfoServiceM holding a file transfer's source and target
	 * directories, archive settings, file-name pattern, direction and server.
	 */
	private HashMap getTransferFileInfoCacheDataM() throws ReportManagementDAOException {
		HashMap cacheObjects = new HashMap();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();		
		String key = "";
		TransferFileInfoServiceM infoServiceM = null;
		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"M_TRANSFER_FILE_INFO ");
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();

			while (rs.next()) {
				infoServiceM = new TransferFileInfoServiceM();
				key = rs.getString("TF_ID");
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
			} catch (Exception ex) {
				logger.error("Error message : getReportInfoCacheDataM is Error", ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.error("Error message : getReportInfoCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getReportInfoCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return cacheObjects;
	}
	
	/**
	 * Maps REPORT_ID to a ServicesInfoM for a report definition. A null OUTPUT_PATH or ACCESS_PATH
	 * becomes an empty string, so callers can concatenate paths without a null check.
	 */
	private HashMap getReportInfoCacheDataM() throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServicesInfoM data = null;
		ServicesInfoM dataTmp = null;
		HashMap cacheObjects = new HashMap();
		String key = "";

		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"REPORT_INFO ");
			logger.debug("SQL >>>>>>>>>>>>> getReportInfoCacheDataM >>>>>>>>  "+sqlBuffer.toString());
			conn = getConnection();
			logger.debug("conn >>>>>>>>>>>>>"+conn);
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();

			while (rs.next()) {
				data = new ServicesInfoM();
				key = rs.getString("REPORT_ID");
				data.setServicesId(rs.getString("REPORT_ID"));
				data.setSystemID(rs.getString("SYSTEM_ID"));
				data.setServicesServerID(rs.getString("REPORT_SERVER_ID"));
				data.setFileServerID(rs.getString("FILE_SERVER_ID"));
				data.setDefaultFileName(rs.getString("DEFAULT_FILE_NAME"));
				data.setDefaultFileTypeCode(rs.getString("DEFAULT_FILE_TYPE_CODE"));
				if(rs.getString("OUTPUT_PATH")==null){
					data.setOutputPath("");	
				}else{
					data.setOutputPath(rs.getString("OUTPUT_PATH"));
				}
				if(rs.getString("ACCESS_PATH")==null){
					data.setAccessPath("");	
				}else{
					data.setAccessPath(rs.getString("ACCESS_PATH"));
				}
				data.setServicesName(rs.getString("REPORT_NAME"));
				data.setServicesCode(rs.getString("REPORT_CODE"));
				data.setServicesPath(rs.getString("REPORT_PATH"));
				data.setReportServerOutputPath(rs.getString("REPORT_SERVER_OUTPUT_PATH"));
				data.setConcurrencePerTime(rs.getInt("CONCURRENCE_PER_TIME"));
				dataTmp = null;

				// Available concurrence begins at CONCURRENCE_PER_TIME, the same starting point as
				// in the mail and system caches.
				data.setAvailableConcurrence(data.getConcurrencePerTime());
				data.setServicesClass(rs.getString("SERVICES_CLASS"));
				data.setProcessExecute(rs.getString("PROCESS_EXECUTE"));
				cacheObjects.put(key, data);
			}
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.error("Error message : getReportInfoCacheDataM is Error", ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.error("Error message : getReportInfoCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getReportInfoCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}

		return cacheObjects;
	}

	/**
	 * Maps SYSTEM_ID to a SystemM with its description and concurrency limit; available
	 * concurrence starts at the limit.
	 */
	private HashMap getSystemCacheDataM() throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		SystemM data = null;
		HashMap cacheObjects = new HashMap();
		String key = "";

		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"SYSTEM");
			logger.debug("SQL >>>>>>>>>>>>> getSystemCacheDataM >>>>>>>>  "+sqlBuffer.toString());
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();

			while (rs.next()) {
				data = new SystemM();
				key = rs.getString("SYSTEM_ID");
				data.setSystemDesc(rs.getString("SYSTEM_DESC"));
				data.setConcurrencePerTime(rs.getInt("CONCURRENCE_PER_TIME"));
				data.setAvailableConcurrence(data.getConcurrencePerTime());
				cacheObjects.put(key, data);
			}
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.error("Error message : getSystemCacheDataM is Error", ex);
				throw new ReportManagementDAOException(ex.getMessage());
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
	 * Maps REPORT_SERVER_ID to a ReportServerM with host, port, credentials, URL and concurrency,
	 * with available concurrence starting at the limit.
	 */
	private HashMap getReportServerCacheDataM() throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ReportServerM data = null;
		HashMap cacheObjects = new HashMap();
		String key = "";

		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"REPORT_SERVER");
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();

			while (rs.next()) {
				data = new ReportServerM();
				key = rs.getString("REPORT_SERVER_ID");
				data.setReportServerTypeCode(rs.getString("REPORT_SERVER_TYPE_CODE"));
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
			} catch (Exception ex) {
				logger.error("Error message : getReportServerCacheDataM is Error", ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.error("Error message : getReportServerCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getReportServerCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}

		return cacheObjects;
	}

	/**
	 * Maps FILE_SERVER_ID to a FileServerM holding the server type, host, output root path and
	 * credentials.
	 */
	private HashMap getFileServerCacheDataM() throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		FileServerM data = null;
		HashMap cacheObjects = new HashMap();
		String key = "";

		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"FILE_SERVER");
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();

			while (rs.next()) {
				data = new FileServerM();
				key = rs.getString("FILE_SERVER_ID");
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
			} catch (Exception ex) {
				logger.error("Error message : getFileServerCacheDataM is Error", ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.error("Error message : getFileServerCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getFileServerCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}

		return cacheObjects;
	}

	/**
	 * Maps SCHEDULER_ID to a SchedulerM. Each load stamps the start date with the current time and
	 * clears the running flag, so a reload resets both for every scheduler.
	 */
	private HashMap getSchedulerCacheDataM() throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		SchedulerM data = null;
		HashMap cacheObjects = new HashMap();
		String key = "";

		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"SCHEDULER");
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();

			while (rs.next()) {
				data = new SchedulerM();
				key = rs.getString("SCHEDULER_ID");
				data.setSchedulerDesc(rs.getString("SCHEDULER_DESC"));
				data.setRepeatInterval(rs.getInt("REPEAT_INTERVAL"));
				data.setSchedulerClass(rs.getString("SCHEDULER_CLASS"));

				// If RMSUtil cannot supply the current time, the start date is simply left unset.
				try {
					data.setStartDate(RMSUtil.getCurrentDateSQL());
				} catch (Exception ee) {
				}

				data.setRunningFlag(false);
				cacheObjects.put(key, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.error("Error message : getSchedulerCacheDataM is Error", ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.error("Error message : getSchedulerCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getSchedulerCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}

		return cacheObjects;
	}
	
	/**
	 * Maps SCHEDULER_ID in M_SCHEDULER_TASK to a SchedulerProcessM holding the name, period
	 * settings, time, working hour and repeat interval. Unlike the SchedulerM entries, the ID is
	 * also stored inside the model.
	 */
	private HashMap getSchedulerProcessCacheDataM() throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		SchedulerProcessM data = null;
		HashMap cacheObjects = new HashMap();
		String key = "";

		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"M_SCHEDULER_TASK");
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();

			while (rs.next()) {
				data = new SchedulerProcessM();
				key = rs.getString("SCHEDULER_ID");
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
			} catch (Exception ex) {
				logger.error("Error message : getSchedulerCacheDataM is Error", ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.error("Error message : getSchedulerCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getSchedulerCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}

		return cacheObjects;
	}

	/**
	 * Maps each CODE of the SUBMISSION_STATUS group in METAB_ALL to its VALUE, in the same shape
	 * as the constant cache.
	 */
	private HashMap getMetabSubmissionStatusCacheDataM() throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		MetabCacheDataM data = null;
		HashMap cacheObjects = new HashMap();
		String key = "";

		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"METAB_ALL WHERE METAB_NAME = 'SUBMISSION_STATUS'");
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();

			while (rs.next()) {
				data = new MetabCacheDataM();
				key = rs.getString("CODE");
				data.setValue(rs.getString("VALUE"));
				cacheObjects.put(key, data);
			}
		} catch (Exception e) {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error", ex);
				throw new ReportManagementDAOException(ex.getMessage());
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
	 * Loads the mail content template for the given content id.
	 */
	public MailServerContentModel getStructureEmail(String reportId) throws ReportManagementDAOException {
		// Reads the M_CONTENT row for the content ID and returns null when there is none; only the
		// first row is used. HEADER becomes the subject, and the CONTENT CLOB is turned into text
		// by RMSUtil only when present.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();		 
		
		MailServerContentModel mailContentM = null;

		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"M_CONTENT WHERE CONTENT_ID = ?");
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1,reportId);
			rs = ps.executeQuery();

			if (rs.next()) {
				mailContentM = new MailServerContentModel();
				mailContentM.setMailTO(rs.getString("MAIL_TO"));
				mailContentM.setMailCC(rs.getString("MAIL_CC"));
				mailContentM.setMailBCC(rs.getString("MAIL_BCC"));
				mailContentM.setMailSubject(rs.getString("HEADER"));
				if (rs.getClob("CONTENT") != null) {
					mailContentM.setMailContent(RMSUtil.convertClobToStringBuffer(rs.getClob("CONTENT")));
				}				 
			}
		} catch (Exception e) {
			e.printStackTrace();
				throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}

		return mailContentM;
	}
	
	/**
	 * Loads status and result path of the given report jobs.
	 */
	public ServicesRequestStatusJobModel loadJobListByRequest(Vector listJobNo) throws ReportManagementDAOException {
		// Returns null for a null or empty list without running a query. Otherwise it returns a
		// model holding the job IDs found, plus two maps from job ID to status code and to result
		// path. Jobs without a matching REPORT_INFO row drop out through the join.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();			
		String jobQuiry = "";
		ServicesRequestStatusJobModel serviceRequestJobM = null;
		Vector jobList = null; 
		HashMap jobResultPath = null;
		HashMap jobStatus = null;
		logger.debug("Class ServicesRequestStatusJobModel Methos loadJobListByRequest >>>>>>>>>>"+(listJobNo != null ? listJobNo.size() : 0));
		if(null != listJobNo && listJobNo.size() > 0){
			try {
				// The result path is REPORT_SERVER_OUTPUT_PATH, then the output file name, then
				// .pdf regardless of the job's file type: /srv/out/ and r1 give /srv/out/r1.pdf. A
				// null in either column makes the path null.
				sqlBuffer.append(" select rj.REPORT_JOB_ID,rj.STATUS_CODE,ri.REPORT_SERVER_OUTPUT_PATH||rj.OUTPUT_FILE_NAME||'.pdf' result_path ");
				sqlBuffer.append(" from "+DB_SCHEMA+"report_job rj,"+DB_SCHEMA+"REPORT_INFO ri ");
				sqlBuffer.append(" where rj.REPORT_ID = ri.REPORT_ID ");
				sqlBuffer.append(" and rj.REPORT_JOB_ID IN (");
				for(int aJob=0;aJob<listJobNo.size();aJob++){
					if(aJob == 0){
						sqlBuffer.append("?");
					}else{
						sqlBuffer.append(",?");	
					}
				}
				sqlBuffer.append(")");
				conn = getConnection();
				ps = conn.prepareStatement(sqlBuffer.toString());
				logger.debug("<<<<< SqlBuffer.toString() >>>>"+sqlBuffer.toString());
				for(int aJob=0;aJob<listJobNo.size();aJob++){
					logger.debug("<<<<< A listJobNo >>>>"+listJobNo.get(aJob));
					ps.setString(aJob+1, (String)listJobNo.get(aJob));
				}
				rs = ps.executeQuery();
				serviceRequestJobM = new ServicesRequestStatusJobModel();
				jobList = new Vector();
				jobResultPath = new HashMap();
				jobStatus = new HashMap();
				while (rs.next()) {
					// JDBC matches column labels without regard to case, so Report_Job_Id reads
					// REPORT_JOB_ID.
					jobList.add(rs.getString("Report_Job_Id"));
					jobResultPath.put(rs.getString("Report_Job_Id"),rs.getString("result_path"));
					jobStatus.put(rs.getString("Report_Job_Id"),rs.getString("STATUS_CODE"));
				}
				serviceRequestJobM.setJobNoList(jobList);
				serviceRequestJobM.setJobPathtList(jobResultPath);
				serviceRequestJobM.setJobStatusList(jobStatus);				 
			} catch (Exception e) {
				e.printStackTrace();
					throw new ReportManagementDAOException(e.getMessage());
			} finally {
				try {
					closeConnection(conn, rs, ps);
				} catch (Exception e) {
					logger.error("Error message : loadJobListByRequest is Error", e);
					throw new ReportManagementDAOException(e.getMessage());
				}
			}
		}
		
		return serviceRequestJobM;
	}
	
	
	/**
	 * Lists the mail jobs of one system from M_MESSAGE_SERVICE as ServiceJobM objects, ordered by
	 * PRIORITY_CODE ascending. The number argument is bound to the ROWNUM < ? condition. Dates are
	 * read with getDate, unlike the timestamp conversions in the report-job loaders.
	 */
	public Vector getJobListEmail(String system,int number) throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();		 
		ServiceJobM serviceJobM = null;
		Vector mailJobList = new Vector();
		try {
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"M_MESSAGE_SERVICE ");
			sqlBuffer.append("WHERE SYSTEM_ID = ? ");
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
				logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return mailJobList;
	}
	
	/**
	 * Get batch job by status.
	 * @return Vector
	 * @throws ReportManagementDAOException 
	 */
	public Vector getJobListBatch(String status,int number) throws ReportManagementDAOException{
		// Lists batch jobs, those with JOB_TYPE BP, in one status, ordered by PRIORITY_CODE
		// ascending, the opposite direction from the queue loaders. The SYSTEM column fills the
		// system ID and JOB_TYPE the service type; an empty Vector means no job matched.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();		 
		ServiceJobM serviceJobM = null;
		Vector batchJobList = new Vector();
		try {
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
				serviceJobM.setSystemId(rs.getString("SYSTEM"));
				serviceJobM.setServiceID(rs.getString("REPORT_ID"));
				serviceJobM.setServiceJobID(rs.getInt("REPORT_JOB_ID"));
				serviceJobM.setServiceType(rs.getString("JOB_TYPE"));
				if (rs.getTimestamp("START_DATE") != null)
					serviceJobM.setStartDate(new Date(rs.getTimestamp("START_DATE").getTime()));
				if (rs.getTimestamp("FINISH_DATE") != null)
					serviceJobM.setFinishDate(new Date(rs.getTimestamp("FINISH_DATE").getTime()));			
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
				logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return batchJobList;
	}
	
	/**
	 * Get batch param output.
	 * @param batchId
	 * @return Vector
	 * @throws ReportManagementDAOException 
	 */
	public Vector getParamOutputBatch(String batchId) throws ReportManagementDAOException{
		// Returns the output field definitions of one batch ordered by SEQUENCE. No rows give an
		// empty Vector, and a failure throws instead of returning.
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
				logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return paramOutput;
	}
	
	/**
	 * Get system mapping
	 * @param systemID
	 * @return String system mapping
	 * @throws ReportManagementDAOException 
	 */
	public String getSystemMapping(String systemID) throws ReportManagementDAOException{
		// Returns SYSTEM_RELATE for the system from SYSTEM_MAPPING. With several rows the last one
		// read wins, and with none the result is an empty string.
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
			while (rs.next()) {
				systemRelate = rs.getString("SYSTEM_RELATE");
			}
		} catch (Exception e) {
			e.printStackTrace();
				throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.error("Error message : getSystemMapping is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return systemRelate;
	}
	
	/**
	 * Turns a comma-separated ID string into a Vector of trimmed IDs, removing one pair of
	 * surrounding single quotes and skipping empty entries. Example: '12', 15 ,, '' yields 12 and
	 * 15. A lone quote character is kept, since stripping needs a length above one. Null input
	 * gives an empty Vector.
	 */
	private Vector splitJobIDs(String reportJobIDs) {
		Vector ids = new Vector();
		if (reportJobIDs != null) {
			String[] tokens = reportJobIDs.split(",");
			for (int i = 0; i < tokens.length; i++) {
				String id = tokens[i].trim();
				if (id.length() > 1 && id.startsWith("'") && id.endsWith("'")) {
					id = id.substring(1, id.length() - 1).trim();
				}
				if (id.length() > 0) {
					ids.add(id);
				}
			}
		}
		return ids;
	}

	/**
	 * Returns count question marks joined by commas: 3 gives ?,?,? and 0 gives an empty string.
	 */
	private String buildPlaceholders(int count) {
		StringBuffer placeholders = new StringBuffer();
		for (int i = 0; i < count; i++) {
			placeholders.append(i == 0 ? "?" : ",?");
		}
		return placeholders.toString();
	}

	/**
	 * Draws the next ERROR_ID_SEQ value on its own connection, in the same way as
	 * getNewReportJobID; the result stays 0 only if no row comes back.
	 */
	private int getNewErrorLogID() throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		int reportJobID = 0;

		try {
			sqlBuffer.append("SELECT nextval FOR "+DB_SCHEMA+"ERROR_ID_SEQ FROM sysibm.sysdummy1 ");
			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			while (rs.next()) {
				reportJobID = rs.getInt(1);
			}

		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
		}

		return reportJobID;
	}
	
}
