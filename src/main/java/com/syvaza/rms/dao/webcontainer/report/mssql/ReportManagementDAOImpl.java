/*
 * Reads and writes report-job data in a SQL Server database over JDBC. It handles job submission,
 * status changes with a per-job audit log, error and registration logging, and tracking queries
 * that turn job rows into string maps for display. Most table names are prefixed with DB_SCHEMA,
 * which the constructor reads once; the tracking and job-list queries use bare table names. Public
 * methods get a connection from the inherited getConnection and pass it to closeConnection in a
 * finally block. The package-private helpers insertReportJobLog and updateJobStatus work on the
 * caller's connection instead. Failures are wrapped in ReportManagementDAOException, except in
 * insertErrorLog, which only logs them.
 */
package com.syvaza.rms.dao.webcontainer.report.mssql;

import com.syvaza.ibs.model.user.RoleObjectM;
import com.syvaza.rms.dao.UniqueKeyGenerator;
import com.syvaza.rms.dao.exception.ReportManagementDAOException;
import com.syvaza.rms.dao.webcontainer.report.ReportManagementDAO;
import com.syvaza.rms.dao.webcontainer.service.WebConnection;
import com.syvaza.rms.model.ErrorLogM;
import com.syvaza.rms.model.GetRegistrationRequestM;
import com.syvaza.rms.model.ServiceJobM;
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
 * getConnection and closeConnection come from WebConnection; the calls here use both the
 * three-argument form (with a result set) and the two-argument form (statement only).
 */
public class ReportManagementDAOImpl extends WebConnection implements
		ReportManagementDAO {

	/**
	 * Prepended directly to table names with no separator in between, so any schema qualifier it
	 * holds must carry its own trailing separator; an empty value leaves the names unqualified.
	 */
	private String DB_SCHEMA = "";

	/**
	 * Requires EAFSchedulerReadProperties.EAFDatabaseServerProperty to already hold an
	 * EAF_DATABASE map when an instance is built, because the map is cast and read here with no
	 * null check.
	 */
	public ReportManagementDAOImpl() {
		HashMap paramDatabaseValue = (HashMap) EAFSchedulerReadProperties.EAFDatabaseServerProperty
		.get("EAF_DATABASE");
		DB_SCHEMA = (String) paramDatabaseValue.get("EAF_SCHEMA");
	}

	private final static transient Logger logger = Logger
			.getLogger("com.tiscogroup.lis");
	/**
	 * A US-locale Calendar kept per instance and passed as the calendar argument to setTimestamp
	 * in every timestamp bind of insertReportJob, insertErrorLog, updateJobStatus and
	 * insertRegistrationLog, so those binds all use one time zone.
	 */
	Calendar calendarEN = Calendar.getInstance(Locale.US);

	/**
	 * Loads ERROR_LOG rows whose REPORT_JOB_ID is in the given list, one ErrorLogM per row,
	 * ordered by job id. A null or empty list returns an empty Vector without touching the
	 * database.
	 */
	@Override
	public Vector getErrorLogByJobID(Vector jobList)
	throws ReportManagementDAOException {
		Vector errorList = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();

		if (jobList == null) {
			jobList = new Vector();
		}

		// Skipping the query for an empty list also avoids building an empty IN () clause, which
		// SQL Server would reject.
		if (jobList.size() > 0) {
			String jobIdStr = "";
			// Builds one placeholder per job id, so three ids give "?,?,?"; the bind loop below
			// must walk the list in the same order, using positions 1 to n.
			for (int i = 0; i < jobList.size(); i++) {
				if (i == 0) {
					jobIdStr += "?";
				} else {
					jobIdStr += ",?";
				}
			}

			try {

				sqlBuffer.append("SELECT * FROM " +DB_SCHEMA+ "ERROR_LOG ");
				sqlBuffer.append("WHERE REPORT_JOB_ID IN (" + jobIdStr
						+ ") ");
				sqlBuffer.append("ORDER BY REPORT_JOB_ID ");

				conn = getConnection();
				ps = conn.prepareStatement(sqlBuffer.toString());
				for (int i = 0; i < jobList.size(); i++) {
					// Each list element is cast to String, so a list holding other types fails
					// here with a ClassCastException, which the catch wraps like any database
					// error.
					ps.setString(i + 1, (String) jobList.get(i));
				}
				rs = ps.executeQuery();
				ErrorLogM errorLogM = null;

				while (rs.next()) {
					errorLogM = new ErrorLogM();
					errorLogM.setErrorId(rs.getString("ERROR_ID"));
					errorLogM.setErrorDesc(rs.getString("ERROR_DESC"));
					errorLogM.setErrorStateCode(rs.getString("ERROR_STATE_CODE"));

					// ERROR_DATE is read as a timestamp and copied into a java.sql.Date through
					// its millisecond value; when the column is null the model's date is left
					// unset.
					if(rs.getTimestamp("ERROR_DATE") != null) 
						errorLogM.setErrorDate( new Date(rs.getTimestamp("ERROR_DATE").getTime()) );

					errorLogM.setUsername(rs.getString("USERNAME"));
					errorLogM.setSystemId(rs.getString("SYSTEM_ID"));
					errorLogM.setReportJobId(rs.getString("REPORT_JOB_ID"));
					errorLogM.setReportID(rs.getString("REPORT_ID"));

					errorList.add(errorLogM);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Only the message of the original exception is carried into
				// ReportManagementDAOException; the stack trace is printed to standard error just
				// above.
				throw new ReportManagementDAOException(e.getMessage());
			} finally {
				try {
					closeConnection(conn, rs, ps);
				} catch (Exception e) {
					logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error",e);
					throw new ReportManagementDAOException(e.getMessage());
				}
			}
		}

		return errorList;
	}

	/**
	 * Returns the OBJECT_ID values of ACTIVE mappings for any of the given roles, optionally
	 * narrowed to one object type. roleV must hold RoleObjectM elements.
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
			// A null object type is treated as empty, and an empty type drops the OBJECT_TYPE
			// condition entirely rather than matching blank values.
			if (objectType == null) {
				objectType = "";
			}

			if (roleV == null) {
				roleV = new Vector();
			}

			// With no roles the query is never built, and the method returns an empty Vector.
			if (roleV.size() > 0) {
				String roleStr = "";
				for (int i = 0; i < roleV.size(); i++) {
					if (i == 0) {
						roleStr += "?";
					} else {
						roleStr += ",?";
					}
				}

				sqlBuffer.append("SELECT OBJECT_ID FROM " +DB_SCHEMA+ "M_OBJECT_ROLE_MAPPING ");
				sqlBuffer.append("WHERE ");
				// The OBJECT_TYPE condition comes before the ROLE_ID list in the SQL, so its value
				// must also be bound first; the shared index below keeps both in step.
				if (!"".equals(objectType)) {
					sqlBuffer.append(" OBJECT_TYPE = ? AND ");
				}
				sqlBuffer.append(" ROLE_ID IN (" + roleStr
						+ ") AND STATUS = 'ACTIVE' ");

				logger.debug("SQL : " + sqlBuffer.toString());

				conn = getConnection();
				ps = conn.prepareStatement(sqlBuffer.toString());

				// Example: with an object type and two roles, the type goes to index 1 and the
				// role ids to 2 and 3. Without a type, the roles take 1 and 2.
				int index = 0;
				if (!"".equals(objectType)) {
					++index;
					ps.setString(index, objectType);
				}
				for (int i = 0; i < roleV.size(); i++) {
					RoleObjectM roleObjectM = (RoleObjectM) roleV.get(i);
					++index;
					// Role ids are bound as their String.valueOf text, whatever numeric type
					// getRoleID returns.
					ps.setString(index, String.valueOf(roleObjectM.getRoleID()));
				}

				rs = ps.executeQuery();

				while (rs.next()) {
					objectIDV.add(rs.getString("OBJECT_ID"));
				}
			}
		} catch (Exception e) {
			logger.error("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e1) {
				logger.fatal("Error message : ",e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
		}
		return objectIDV;
	}

	/**
	 * Returns SYSTEM_RELATE for the given SYSTEM_ID from SYSTEM_MAPPING, or an empty string when
	 * no row matches.
	 */
	@Override
	public String getSystemMapping(String systemID)
	throws

	ReportManagementDAOException {
		String systemRelate = "";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServiceJobM serviceJobM = null;

		try {

			sqlBuffer.append("SELECT * FROM " +DB_SCHEMA+ "SYSTEM_MAPPING ");
			sqlBuffer.append("WHERE SYSTEM_ID = ? ");
			conn = getConnection();
			logger.debug("get SystemMapping " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, systemID);
			rs = ps.executeQuery();
			// If several rows share the system id, each overwrites the last, so the value from the
			// final row returned wins.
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
				logger.error("Error message : getSystemMapping is Error",e);
				throw new ReportManagementDAOException(e.getMessage());

			}
		}
		return systemRelate;

	}

	/**
	 * Creates a REPORT_JOB row and its first REPORT_JOB_LOG entry for the given job, and returns
	 * the new job id as a string. The id is also written back into the caller's ServiceJobM
	 * through setServiceJobID.
	 */
	@Override
	public String insertReportJob(ServiceJobM serviceJobM)
	throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

		if (serviceJobM == null) {
			serviceJobM = new ServiceJobM();
		}

		// The id is taken before the try block, so a key-generator failure propagates straight
		// from getNewReportJobID and no rollback is attempted.
		int reportJobID = this.getNewReportJobID();
		String reportJobIDStr = "";

		// set job id
		serviceJobM.setServiceJobID(reportJobID);

		try {
			reportJobIDStr = String.valueOf(reportJobID);

			conn = getConnection();

			sqlBuffer.append("INSERT INTO " +DB_SCHEMA+ "REPORT_JOB ");
			sqlBuffer.append("(REPORT_JOB_ID, ");
			sqlBuffer.append("REPORT_ID, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("REPORT_PARAMETER, ");
			sqlBuffer.append("OUTPUT_FILE_NAME, ");
			sqlBuffer.append("OUTPUT_FILE_TYPE_CODE, ");
			sqlBuffer.append("PRIORITY_CODE, ");
			sqlBuffer.append("STATUS_CODE, ");

			// START_DATE is listed only when the job has a start date. The matching placeholder
			// below and the matching bind further down use the same test, and all three must stay
			// in step.
			if (serviceJobM.getStartDate() != null) {
				sqlBuffer.append("START_DATE, ");
			}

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
			sqlBuffer.append("JOB_DATE ");
			sqlBuffer.append(") ");
			sqlBuffer.append("VALUES(?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");

			// This optional placeholder keeps the VALUES list the same length as the column list:
			// 17 bound values without a start date, 18 with one.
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
			// CREATE_DATE and UPDATE_DATE take the database server's clock through GETDATE(),
			// while SUBMIT_DATE is bound from the application's clock below.
			sqlBuffer.append("GETDATE(), ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("GETDATE(), ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");

			logger.debug("insertReportJob()");
			logger.debug("SQL: " + sqlBuffer.toString());

			ps = conn.prepareStatement(sqlBuffer.toString());

			// Binding order follows the column order above. For example, with a start date,
			// SUBMIT_DATE lands at index 10 and JOB_DATE at 18; without one, they land at 9 and
			// 17.
			int index = 0;

			++index;
			ps.setInt(index, serviceJobM.getServiceJobID());
			++index;
			ps.setString(index, serviceJobM.getServiceID());
			++index;
			ps.setString(index, serviceJobM.getUsername());
			++index;
			ps.setString(index, serviceJobM.getServiceParameter());
			++index;
			ps.setString(index, serviceJobM.getOutputFileName());
			++index;
			ps.setString(index, serviceJobM.getOutputFileTypeCode());
			++index;
			ps.setInt(index, serviceJobM.getPriorityCode());
			++index;
			ps.setString(index, serviceJobM.getStatusCode());

			if (serviceJobM.getStartDate() != null) {
				++index;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getStartDate().getTime()), calendarEN);
			}

			++index;
			ps.setTimestamp(index, new java.sql.Timestamp((RMSUtil.getCurrentDateSQL()).getTime()), calendarEN);

			++index;
			// A schedule date is required: a null value fails on getTime here, and the failure is
			// rolled back and rethrown like a database error.
			ps.setTimestamp(index, new Timestamp(serviceJobM.getScheduleDate().getTime()), calendarEN);

			++index;
			ps.setString(index, serviceJobM.getJobType());

			++index;
			ps.setString(index, serviceJobM.getProcessJob());

			++index;
			ps.setString(index, serviceJobM.getGenEncode());

			++index;
			ps.setString(index, serviceJobM.getSystemId());

			++index;
			ps.setString(index, serviceJobM.getCreateBy());

			++index;
			ps.setString(index, serviceJobM.getUpdateBy());
			++index;
			// JOB_DATE is bound as a SQL date through RMSUtil.covertDateUtilToSQL, unlike the
			// other date columns, which are timestamps.
			ps.setDate(index,RMSUtil.covertDateUtilToSQL(serviceJobM.getJobDate()));

			ps.executeUpdate();

			// The log row is written on the same connection after the job insert. Because
			// insertReportJobLog hands that connection to closeConnection, it has to be the last
			// use of conn in this try block.
			insertReportJobLog(conn, serviceJobM);
		} catch (Exception e) {
			e.printStackTrace();

			try {
				// If the rollback itself throws, that exception is the one rethrown, and the
				// original failure is only printed above.
				conn.rollback();
			} catch (Exception e1) {
				logger.fatal("Error message : ",e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}

			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}

		return reportJobIDStr;
	}

	/**
	 * Returns one HashMap of display strings per REPORT_JOB row that belongs to the user and whose
	 * report belongs to the system. type "Current" gives jobs still open, "Past" gives FINISHED
	 * jobs from the last totalDay days, and any other value applies neither filter nor ordering.
	 */
	@Override
	public Vector loadReportTracking(String username, String systemID,int totalDay, String type) throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Vector reportTrackingList = new Vector();
		HashMap data = null;
		String submitDate = "", scheduleDate = "", startDate = "",finishDate = "", reportName = "", reportId = "",
		reportJobId = "", userName = "", param = "", status = "",outputLink = "",outputName="",
		outputFilePath="",jobCode="",importBatchID="",confirmFlag = "",defaultFileTypeCode="",urlLink="",
		reportOutParam = "",outputFileName="",jobDate="";


		try {
			// REPORT_INFO, REPORT_JOB and METAB_ALL are named here without DB_SCHEMA, so they
			// resolve against the connection's default schema. STATUS is the METAB_ALL text for
			// the job's status code.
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
			sqlBuffer.append("(SELECT ma.VALUE ");
			sqlBuffer.append("FROM METAB_ALL ma ");
			sqlBuffer.append("WHERE ma.METAB_NAME = 'STATUS' ");
			sqlBuffer.append("AND ma.CODE = rj.STATUS_CODE) STATUS, ");
			// Builds a relative link: when ACCESS_PATH is non-empty, it is followed by OUTPUT_PATH
			// (if non-empty) and a slash, then the file name, a dot and the type code. For
			// example, ACCESS_PATH "a/", OUTPUT_PATH "b", name "x" and type "pdf" give
			// "a/b/x.pdf".
			sqlBuffer.append("( (CASE WHEN ri.ACCESS_PATH!='' THEN (ri.ACCESS_PATH + (CASE WHEN ri.OUTPUT_PATH!='' THEN ri.OUTPUT_PATH ELSE '' END) + '/' ) ELSE ''  END) + rj.OUTPUT_FILE_NAME + '.' + rj.OUTPUT_FILE_TYPE_CODE    )as OUTPUT_LINK, ");
			sqlBuffer.append("rj.OUTPUT_FILE_NAME + '.' + rj.OUTPUT_FILE_TYPE_CODE OUTPUT_NAME, ");
			sqlBuffer.append("rj.IMPORT_BATCH_ID, rj.CONFIRM_FLAG, rj.PARENT_JOB_ID,  ");
			sqlBuffer.append("rj.JOB_DATE    ");
			sqlBuffer.append("FROM REPORT_INFO ri, ");
			sqlBuffer.append("REPORT_JOB rj ");
			sqlBuffer.append("WHERE ri.REPORT_ID = rj.REPORT_ID ");
			sqlBuffer.append("AND rj.USERNAME = ? ");
			sqlBuffer.append("AND ri.SYSTEM_ID = ? ");
			if ("Current".equals(type)) {
				sqlBuffer.append("AND  rj.STATUS_CODE IN('NEW','QUEUEING','RUNNING','ERROR') ");
			}
			else if ("Past".equals(type)) {
				sqlBuffer.append("AND  rj.STATUS_CODE = 'FINISHED' ");
				// totalDay is concatenated as an int rather than bound. With 7, the condition
				// keeps rows whose finish_date is later than seven days before the server's
				// current time.
				sqlBuffer.append("AND  finish_date > (select  DATEADD(D, -"+totalDay+", GETDATE())) ");
			}
			// Current jobs are listed newest schedule first; past jobs are listed newest finish
			// first.
			if ("Current".equals(type)) {
				sqlBuffer.append("ORDER BY rj.SCHEDULE_DATE DESC ");
			}
			else if ("Past".equals(type)) {
				sqlBuffer.append("ORDER BY rj.FINISH_DATE DESC ");
			}

			conn = getConnection();
			logger.debug("Method : loadReportTracking ,SQL: "+ sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			RMSUtil.getCurrentDateString("yyyyMMdd");

			// Only the user and system placeholders exist in this query, so exactly two values are
			// bound whatever the type.
			int index = 0;
			logger.debug("User Name >>>>"+username);
			logger.debug("systemID >>>>>"+systemID);
			++index;
			ps.setString(index, username);
			++index;
			ps.setString(index, systemID);

			rs = ps.executeQuery();

			while (rs.next()) {
				data = new HashMap();

				// Dates are shown as day/month/year with 24-hour time; for example, 5 March 2024
				// at 14:07:09 prints as 05/03/2024 14:07:09.
				SimpleDateFormat dateFormat = new java.text.SimpleDateFormat(
						"dd/MM/yyyy HH:mm:ss", Locale.US);
				// SUBMIT_DATE and SCHEDULE_DATE are formatted without a null check, so every
				// returned row needs both values; a null one ends the whole load with an
				// exception.
				submitDate = dateFormat.format(rs.getTimestamp("SUBMIT_DATE",Calendar.getInstance(Locale.US)));
				scheduleDate =  dateFormat.format(rs.getTimestamp("SCHEDULE_DATE",Calendar.getInstance(Locale.US)));

				// Missing start and finish times become empty strings, and FINISH_DATE's emptiness
				// decides below whether an output link is offered.
				if (rs.getTimestamp("START_DATE") != null) {
					startDate = dateFormat
					.format(rs.getTimestamp("START_DATE",Calendar.getInstance(Locale.US)));
				} else {
					startDate = "";
				}

				if (rs.getTimestamp("FINISH_DATE") != null) {
					finishDate = dateFormat.format(rs.getTimestamp("FINISH_DATE",Calendar.getInstance(Locale.US)));
				} else {
					finishDate = "";
				}

				reportName = rs.getString("REPORT_NAME");
				reportId = rs.getString("REPORT_ID");
				reportJobId = rs.getString("REPORT_JOB_ID");
				userName = rs.getString("USERNAME");
				param = rs.getString("REPORT_PARAMETER");
				status = rs.getString("STATUS");
				jobCode = rs.getString("JOB_CODE");
				outputFilePath = rs.getString("REPORT_SERVER_OUTPUT_PATH");
				defaultFileTypeCode = rs.getString("DEFAULT_FILE_TYPE_CODE");
				urlLink = rs.getString("URL_LINK");
				reportOutParam = rs.getString("REPORT_OUTPARAM");

				if(rs.getString("OUTPUT_LINK") != null) {
					outputLink= rs.getString("OUTPUT_LINK");
				}
				else {
					outputLink="";
				}

				outputLink = rs.getString("OUTPUT_LINK");
				outputName = rs.getString("OUTPUT_NAME");
				importBatchID = rs.getString("IMPORT_BATCH_ID");
				confirmFlag = rs.getString("CONFIRM_FLAG");
				outputFileName = rs.getString("OUTPUT_FILE_NAME");
				jobDate = rs.getString("JOB_DATE");

				// Map keys are what callers read. Note that the parameter text is stored under
				// REPORT_PARAM, while the column is REPORT_PARAMETER.
				data.put("REPORT_SERVER_OUTPUT_PATH",outputFilePath);
				data.put("SUBMIT_DATE", submitDate);
				data.put("SCHEDULE_DATE", scheduleDate);
				data.put("START_DATE", startDate);
				data.put("FINISH_DATE", finishDate);
				data.put("JOB_DATE", jobDate);
				data.put("REPORT_NAME", reportName);
				data.put("REPORT_ID", reportId);
				data.put("REPORT_JOB_ID", reportJobId);
				data.put("USERNAME", userName);
				data.put("REPORT_PARAM", param);
				data.put("STATUS", status);
				data.put("JOB_CODE", jobCode);
				data.put("IMPORT_BATCH_ID", importBatchID);
				data.put("CONFIRM_FLAG", confirmFlag);
				data.put("OUTPUT_FILE_NAME",outputFileName);
				data.put("PARENT_JOB_ID", rs
						.getString("PARENT_JOB_ID"));

				// The default file type and URL link are exposed only as a pair; if either is null
				// or empty, both become empty strings.
				if ((defaultFileTypeCode != null && !"".equals(defaultFileTypeCode)) && (urlLink != null && !"".equals(urlLink))) {
					data.put("DEFAULT_FILE_TYPE_CODE", defaultFileTypeCode);
					data.put("URL_LINK", urlLink);
				} else {
					data.put("DEFAULT_FILE_TYPE_CODE", "");
					data.put("URL_LINK", "");
				}

				if (reportOutParam != null && !"".equals(reportOutParam)) {
					data.put("REPORT_OUTPARAM", reportOutParam);
				} else {
					data.put("REPORT_OUTPARAM", "");
				}

				// An output link is offered only for jobs with a finish time and a non-empty link,
				// and it is rewritten through RMSUtil.getIdenticalPath with the requesting user
				// and system.
				if ((finishDate != null && !"".equals(finishDate)) && (outputLink != null && !"".equals(outputLink))) {
					data.put("OUTPUT_LINK", RMSUtil.getIdenticalPath(outputLink,username,systemID));
					data.put("OUTPUT_NAME", outputName);
				} else {
					data.put("OUTPUT_LINK", "");
					data.put("OUTPUT_NAME", "");
				}

				reportTrackingList.addElement(data);
			}
		} catch (Exception e) {
			e.printStackTrace();

			// The failure path rolls back even though this method only reads. As in the other
			// methods, a rollback failure replaces the original exception.
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.fatal("Error message : ",e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}

			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return reportTrackingList;
	}


	/**
	 * Like loadReportTracking, but for scheduled jobs (JOB_TYPE 'SH') joined to M_SCHEDULER_TASK.
	 * When SCH_SYS is true, jobs owned by the SYSTEM user are included alongside the user's own
	 * jobs.
	 */
	@Override
	public Vector loadReportTrackingScheduler(String username, String systemID,int totalDay, String type,boolean SCH_SYS) throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Vector reportTrackingList = new Vector();
		HashMap data = null;
		String submitDate = "", scheduleDate = "", startDate = "",
		finishDate = "", reportName = "", reportId = "",
		reportJobId = "", userName = "", param = "", status = "",jobCode = "",
		periodType = "",job = "";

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
			sqlBuffer.append("FROM METAB_ALL ma ");
			sqlBuffer.append("WHERE ma.METAB_NAME = 'STATUS' ");
			sqlBuffer.append("AND ma.CODE = rj.STATUS_CODE) STATUS, ");
			sqlBuffer.append("rj.JOB_DATE    ");
			sqlBuffer.append("FROM M_SCHEDULER_TASK MS, ");
			sqlBuffer.append("REPORT_JOB rj ");
			// Scheduled jobs store the scheduler task id in REPORT_ID; that is what links each job
			// row to its M_SCHEDULER_TASK row.
			sqlBuffer.append("WHERE MS.SCHEDULER_ID = rj.REPORT_ID ");
			// Either branch contains exactly one placeholder, so the username always binds at
			// index 1.
			if(SCH_SYS){
				sqlBuffer.append("AND rj.USERNAME in (?,'SYSTEM') ");
			}
			else {
				sqlBuffer.append("AND rj.USERNAME = ? ");
			}
			sqlBuffer.append("AND rj.JOB_TYPE = 'SH' ");
			sqlBuffer.append("AND MS.SYSTEM_ID = ? ");

			if ("Current".equals(type)) {
				sqlBuffer.append("AND  rj.STATUS_CODE IN('WAITING','RERUN','NEW','QUEUEING','RUNNING','ERROR') ");
			}
			else if ("Past".equals(type)) {
				// Past listing adds a third placeholder, limiting results to period types flagged
				// SHOW_RESULT = 'Y' for the same system; it is bound further down only when type
				// is "Past".
				sqlBuffer.append("AND MS.PERIOD_TYPE in (select period_type from METAB_PERIOD_TYPE where SHOW_RESULT = 'Y' AND system_id = ? ) ");
				sqlBuffer.append("AND  rj.STATUS_CODE = 'FINISHED' ");
				sqlBuffer.append("AND  finish_date > (select  DATEADD(D, -"+totalDay+", GETDATE())) ");
			}
			// Unlike loadReportTracking, current scheduled jobs are listed oldest schedule first.
			if ("Current".equals(type)) {
				sqlBuffer.append("ORDER BY rj.SCHEDULE_DATE ");
			}
			else if ("Past".equals(type)) {
				sqlBuffer.append("ORDER BY rj.FINISH_DATE DESC ");
			}

			conn = getConnection();
			logger.debug("Method : loadReportTrackingScheduler ,SQL: "+ sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			RMSUtil.getCurrentDateString("yyyyMMdd");

			int index = 0;
			logger.debug("User Name >>>>"+username);
			logger.debug("systemID >>>>>"+systemID);
			++index;
			ps.setString(index, username);
			++index;
			ps.setString(index, systemID);
			// The system id is bound a second time, for the period-type subquery; placeholder
			// order is username, MS.SYSTEM_ID, then the subquery's system_id.
			if ("Past".equals(type)) {
				++index;
				ps.setString(index, systemID);
			}

			rs = ps.executeQuery();

			while (rs.next()) {
				data = new HashMap();

				SimpleDateFormat dateFormat = new java.text.SimpleDateFormat(
						"dd/MM/yyyy HH:mm:ss", Locale.US);
				submitDate = dateFormat.format(rs.getTimestamp("SUBMIT_DATE",Calendar.getInstance(Locale.US)));
				scheduleDate =  dateFormat.format(rs.getTimestamp("SCHEDULE_DATE",Calendar.getInstance(Locale.US)));
				// REPORT_NAME and REPORT_ID are filled from the scheduler task's name and id, so
				// callers can read these maps with the same keys they use for ordinary report
				// tracking.
				reportName = rs.getString("SCHEDULER_NAME");

				if (rs.getTimestamp("START_DATE") != null) {
					startDate = dateFormat
					.format(rs.getTimestamp("START_DATE",Calendar.getInstance(Locale.US)));
				} else {
					startDate = "";
				}

				if (rs.getTimestamp("FINISH_DATE") != null) {
					finishDate = dateFormat.format(rs.getTimestamp("FINISH_DATE",Calendar.getInstance(Locale.US)));
				} else {
					finishDate = "";
				}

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
			} catch (Exception e1) {
				logger.fatal("Error message : ",e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}

			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return reportTrackingList;
	}

	/**
	 * Query the next value from the unique key generator.
	 * 
	 * @return the next report job id.
	 */
	int getNewReportJobID() throws ReportManagementDAOException {
		int reportJobID = 0;

		try {
			// Draws the next value of REPORT_JOB_ID_SEQ through the UniqueKeyGenerator singleton.
			// Any failure is wrapped and thrown, so the initial 0 is never returned.
			UniqueKeyGenerator keyGen = UniqueKeyGenerator.getInstance();
			reportJobID = keyGen.getNextValue(getConnection(),
			"REPORT_JOB_ID_SEQ");
		} catch (Exception e) {
			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}

		return reportJobID;
	}

	/**
	 * Appends a REPORT_JOB_LOG row recording the job's current status code, on the caller's
	 * connection.
	 */
	void insertReportJobLog(Connection conn, ServiceJobM serviceJobM)
	throws ReportManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

		try {
			sqlBuffer.append("INSERT INTO " +DB_SCHEMA+ "REPORT_JOB_LOG ");
			sqlBuffer.append("(REPORT_JOB_ID, ");
			sqlBuffer.append("SEQUENCE, ");
			sqlBuffer.append("STATUS_CODE, ");
			sqlBuffer.append("UPDATE_DATE ");
			sqlBuffer.append(") ");
			sqlBuffer.append("VALUES ( ");
			sqlBuffer.append("?, ");
			// SEQUENCE is one more than the job's highest existing sequence, or 1 for its first
			// entry; for example, existing sequences 1 and 2 give 3.
			sqlBuffer.append("coalesce((SELECT MAX(tmp.SEQUENCE) + 1 ");
			sqlBuffer.append("\tFROM " +DB_SCHEMA+ "REPORT_JOB_LOG tmp ");
			sqlBuffer.append("\tWHERE tmp.REPORT_JOB_ID = ?),1), ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");

			logger.debug("SQL: " + sqlBuffer.toString());

			ps = conn.prepareStatement(sqlBuffer.toString());

			// The job id is bound twice: once for the inserted REPORT_JOB_ID column and once for
			// the subquery that finds the job's current maximum sequence.
			ps.setInt(1, serviceJobM.getServiceJobID());
			ps.setInt(2, serviceJobM.getServiceJobID());
			ps.setString(3, serviceJobM.getStatusCode());
			// UPDATE_DATE is bound from the application clock without the calendarEN argument used
			// by the other timestamp binds.
			ps.setTimestamp(4, new java.sql.Timestamp((RMSUtil
					.getCurrentDateSQL()).getTime()));

			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				// The caller's connection is handed to closeConnection here. Both callers,
				// insertReportJob and updateJobStatus, call this helper as their last step on that
				// connection.
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Writes an ERROR_LOG row and, when a job is given, marks that job ERROR in REPORT_JOB and
	 * adds a log entry. Every failure is logged and swallowed, so callers never see an exception.
	 */
	@Override
	public void insertErrorLog(String errorDesc, String errorStateCode,
			String username, String systemID, String reportID,
			ServiceJobM serviceJobM) {
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

		try {
			UniqueKeyGenerator keyGen = UniqueKeyGenerator.getInstance();
			// The error id comes from ERROR_ID_SEQ through the unique key generator, before the
			// insert connection is opened.
			int errID = keyGen.getNextValue(getConnection(), "ERROR_ID_SEQ");

			conn = getConnection();
			sqlBuffer.append("INSERT INTO " +DB_SCHEMA+ "ERROR_LOG ");
			sqlBuffer.append("(ERROR_ID, ");
			sqlBuffer.append("ERROR_DESC, ");
			sqlBuffer.append("ERROR_STATE_CODE, ");
			sqlBuffer.append("ERROR_DATE, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("SYSTEM_ID, ");

			if (serviceJobM != null) {
				sqlBuffer.append("REPORT_JOB_ID, ");
			}

			sqlBuffer.append("REPORT_ID ");
			sqlBuffer.append(") ");
			// The error id is written into the SQL text as a number rather than bound, so
			// placeholder numbering starts at ERROR_DESC.
			sqlBuffer.append("VALUES (" + errID + " , ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");

			if (serviceJobM != null) {
				sqlBuffer.append("?, ");
			}

			sqlBuffer.append("? ");
			sqlBuffer.append(") ");

			logger.debug("insertErrorLog()");
			logger.debug("SQL: " + sqlBuffer.toString());
			logger.debug("Error Desc = " + errorDesc);

			if (serviceJobM != null) {
				logger.debug("report job id = " + serviceJobM.getServiceJobID());
			}

			ps = conn.prepareStatement(sqlBuffer.toString());

			int index = 0;

			// An empty or null description is stored as "Cannot define error", and an empty or
			// null state code as "ERR999", so both columns always get a value.
			if (errorDesc != null && !"".equals(errorDesc)) {
				++index;
				ps.setString(index, errorDesc);
			} else {
				++index;
				ps.setString(index, "Cannot define error");
			}

			if (errorStateCode != null && !"".equals(errorStateCode)) {
				++index;
				ps.setString(index, errorStateCode);
			} else {
				++index;
				ps.setString(index, "ERR999");
			}
			++index;
			ps.setTimestamp(index, new java.sql.Timestamp((RMSUtil.getCurrentDateSQL()).getTime()), calendarEN);
			++index;
			ps.setString(index, username);
			++index;
			ps.setString(index, systemID);

			// REPORT_JOB_ID is bound only when a job is present, which shifts REPORT_ID from index
			// 6 to index 7.
			if (serviceJobM != null) {
				++index;
				ps.setInt(index, serviceJobM.getServiceJobID());
			}

			++index;
			ps.setString(index, reportID);

			ps.executeUpdate();

			// The status change is applied to the caller's ServiceJobM object as well as the
			// database, and it runs on the same connection as the error insert.
			if (serviceJobM != null) {
				serviceJobM.setStatusCode("ERROR");
				updateJobStatus(conn, serviceJobM);
			}
		} catch (Exception e) {
			// No exception leaves this method: insert, status-update, rollback and close failures
			// are all logged only.
			logger.error(e);

			try {
				if (null != conn) {
					conn.rollback();
				}
			} catch (Exception e1) {
				logger.fatal("Error message : ",e1);
			}

			logger.fatal("Error message : ",e);
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.debug(e);
				logger.fatal("Error message : ",e);
			}
		}
	}

	/**
	 * Updates one REPORT_JOB row, setting only the date, output parameter and file name fields
	 * that are non-null on the model, plus the status code. It then appends a REPORT_JOB_LOG entry
	 * with the new status.
	 */
	void updateJobStatus(Connection conn, ServiceJobM serviceJobM)
	throws ReportManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

		try {
			sqlBuffer.append("UPDATE " +DB_SCHEMA+ "REPORT_JOB ");
			sqlBuffer.append("SET ");

			// Each optional SET clause is guarded by the same null test as its bind below, and
			// both lists use the same order; changing one without the other misnumbers the
			// placeholders.
			if (serviceJobM.getSubmitDate() != null) {
				sqlBuffer.append("SUBMIT_DATE = ?, ");
			}

			if (serviceJobM.getScheduleDate() != null) {
				sqlBuffer.append("SCHEDULE_DATE = ?, ");
			}

			if (serviceJobM.getStartDate() != null) {
				sqlBuffer.append("START_DATE = ?, ");
			}

			if (serviceJobM.getFinishDate() != null) {
				sqlBuffer.append("FINISH_DATE = ?, ");
			}

			if (serviceJobM.getServiceOutputParameter() != null) {
				sqlBuffer.append("REPORT_OUTPARAM = ?, ");
			}

			if (serviceJobM.getOutputFileName() != null) {
				sqlBuffer.append("OUTPUT_FILE_NAME = ?, ");
			}

			// STATUS_CODE is always set and has no trailing comma, which keeps the SET list valid
			// even when no optional field is present.
			sqlBuffer.append("STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

			logger.debug("ReportManagementDAOImpl . updateJobStatus() SQL: "
					+ sqlBuffer.toString());

			ps = conn.prepareStatement(sqlBuffer.toString());

			// Example: with only a finish date and output file name present, FINISH_DATE binds at
			// 1, OUTPUT_FILE_NAME at 2, STATUS_CODE at 3 and REPORT_JOB_ID at 4.
			int index = 0;

			if (serviceJobM.getSubmitDate() != null) {
				++index;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getSubmitDate().getTime()), calendarEN);
			}

			if (serviceJobM.getScheduleDate() != null) {
				++index;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getScheduleDate().getTime()), calendarEN);
			}

			if (serviceJobM.getStartDate() != null) {
				++index;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getStartDate().getTime()), calendarEN);
			}

			if (serviceJobM.getFinishDate() != null) {
				++index;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getFinishDate().getTime()), calendarEN);
			}

			if (serviceJobM.getServiceOutputParameter() != null) {
				++index;
				ps.setString(index, serviceJobM.getServiceOutputParameter());
			}

			if (serviceJobM.getOutputFileName() != null) {
				++index;
				ps.setString(index, serviceJobM.getOutputFileName());
			}

			++index;
			ps.setString(index, serviceJobM.getStatusCode());
			++index;
			ps.setInt(index, serviceJobM.getServiceJobID());

			ps.executeUpdate();

			// Writing the log entry after the update means the audit row records the status that
			// was just saved.
			insertReportJobLog(conn, serviceJobM);
		} catch (Exception e) {
			e.printStackTrace();
			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Inserts one REGISTRATION_LOG row holding the request's username and system id, stamped with
	 * the current time.
	 */
	@Override
	public void insertRegistrationLog(GetRegistrationRequestM request)
	throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

		try {
			conn = getConnection();

			sqlBuffer.append("INSERT INTO " +DB_SCHEMA+ "REGISTRATION_LOG ");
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
			// REGISTER_DATE uses the application clock from RMSUtil.getCurrentDateSQL, bound with
			// calendarEN.
			ps.setTimestamp(3,new java.sql.Timestamp((RMSUtil.getCurrentDateSQL()).getTime()), calendarEN);

			ps.executeUpdate();
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.fatal("Error message : ",e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}

			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
	}


	// load job request status
	@Override
	public ServicesRequestStatusJobModel loadJobListByRequest(Vector listJobNo) 
	throws ReportManagementDAOException {

		// Looks up the status and result file path for each given job id and returns them bundled
		// in a ServicesRequestStatusJobModel.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		String jobQuiry = "";
		ServicesRequestStatusJobModel serviceRequestJobM = null;
		Vector jobList = null;
		HashMap jobResultPath = null;
		HashMap jobStatus = null;
		logger.debug("Class ServicesRequestStatusJobModel Methos loadJobListByRequest >>>>>>>>>>"+(listJobNo == null ? 0 : listJobNo.size()));
		// A null or empty id list returns null, not an empty model, so callers must check for
		// null.
		if(null != listJobNo && listJobNo.size() > 0 ) {
			try {
				// The path is built with the + operator, and the
				// extension is always '.pdf' whatever OUTPUT_FILE_TYPE_CODE holds. Column lookups
				// below read "Report_Job_Id" in mixed case, which relies on the driver matching
				// column labels without regard to case.
				sqlBuffer.append(" select rj.REPORT_JOB_ID,rj.STATUS_CODE,ri.REPORT_SERVER_OUTPUT_PATH + rj.OUTPUT_FILE_NAME + '.pdf' result_path ");
				sqlBuffer.append(" from report_job rj,REPORT_INFO ri ");
				sqlBuffer.append(" where rj.REPORT_ID = ri.REPORT_ID ");
				sqlBuffer.append(" and rj.REPORT_JOB_ID IN (");
				// Adds one placeholder per requested id; the bind loop below fills positions 1 to
				// n in list order, casting each id to String.
				for(int aJob=0; aJob<listJobNo.size();aJob++) {
					if(aJob==0)
						sqlBuffer.append("?");
					else
						sqlBuffer.append(",?");
				}
				sqlBuffer.append(")");
				conn = getConnection();
				ps = conn.prepareStatement(sqlBuffer.toString());
				logger.debug("<<<<< SqlBuffer.toString() >>>>"+sqlBuffer.toString());
				for(int aJob=0; aJob<listJobNo.size();aJob++) {
					logger.debug("<<<<< A listJobNo >>>>"+listJobNo.get(aJob));
					ps.setString(aJob+1, (String)listJobNo.get(aJob));
				}
				rs = ps.executeQuery();
				serviceRequestJobM = new ServicesRequestStatusJobModel();
				jobList = new Vector();
				jobResultPath = new HashMap();
				jobStatus = new HashMap();
				// Both maps are keyed by job id. Ids with no matching REPORT_JOB and REPORT_INFO
				// rows are simply absent, and row order is whatever the database returns, since
				// there is no ORDER BY.
				while (rs.next()) {
					jobList.add(rs.getString("Report_Job_Id"));
					jobResultPath.put(rs.getString("Report_Job_Id"), rs.getString("result_path"));
					jobStatus.put(rs.getString("Report_Job_Id"), rs.getString("STATUS_CODE"));
				}
				serviceRequestJobM.setJobNoList(jobList);
				serviceRequestJobM.setJobPathtList(jobResultPath);
				serviceRequestJobM.setJobStatusList(jobStatus);
			}
			catch (Exception e) {
				e.printStackTrace();
				throw new ReportManagementDAOException(e.getMessage());
			}
			finally {
				try {
					closeConnection(conn, rs, ps);
				}
				catch (Exception e) {
					logger.error("Error message : loadJobListByRequest is Error",e);
					throw new ReportManagementDAOException(e.getMessage());
				}
			}
		}

		// On success the model always holds three collections, which are empty when no ids
		// matched.
		return serviceRequestJobM;
	}

}
