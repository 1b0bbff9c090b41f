/*
 * Data access for a report-job scheduler on SQL Server, built on plain JDBC prepared statements.
 * It reads scheduler setup (working hours, period types, holiday next-working-days, the
 * application date, and job lists grouped by sequence). It also creates REPORT_JOB rows with
 * generated ids and moves them between status codes, adding REPORT_JOB_LOG rows on some changes
 * and ERROR_LOG rows on failures. Methods with no Connection parameter open their own connection
 * with the inherited getConnection and release it with closeConnection. Methods that take a
 * Connection reuse the caller's and close only their statement, which lets insertErrorLog,
 * updateJobStatus and insertReportJobLog run as one chain on one connection. Failures are logged
 * and rethrown as SchedulerManagementDAOException carrying only the message, except in
 * insertErrorLog, which logs and returns.
 */
package com.syvaza.rms.dao.ejbcontainer.scheduler.mssql;

import com.syvaza.ibs.model.user.UserM;
import com.syvaza.rms.dao.UniqueKeyGenerator;
import com.syvaza.rms.dao.ejbcontainer.scheduler.SchedulerManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.service.WebConnection;
import com.syvaza.rms.dao.exception.SchedulerManagementDAOException;
import com.syvaza.rms.model.MultipleJobM;
import com.syvaza.rms.model.PeriodTypeM;
import com.syvaza.rms.model.SchedulerProcessSchedM;
import com.syvaza.rms.model.SchedulerWorkingTimeM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;
import com.syvaza.rms.transactionJob.controller.model.ServicesRequestStatusJobModel;
import com.syvaza.rms.utility.RMSUtil;
import com.syvaza.rms.utility.SqlServerUtil;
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
 * Extends WebConnection to get the getConnection and closeConnection helpers that the database
 * methods here use to obtain and release JDBC resources.
 */
public class SchedulerManagementDAOImpl extends WebConnection implements
		SchedulerManagementDAO {

	/**
	 * The logger uses a fixed category string instead of this class's name, so logging
	 * configuration must target that category for the many debug lines below to appear.
	 */
	private static final transient Logger logger = Logger
			.getLogger("com.tiscogroup.lis");

	/**
	 * Shared by every timestamp bind that passes a Calendar, for the life of this DAO instance. A
	 * US-locale Calendar is always Gregorian whatever the JVM default locale, so bound dates are
	 * not read in another calendar system.
	 */
	Calendar calendarEN = Calendar.getInstance(Locale.US);
	/**
	 * Concatenated directly in front of table names, so a non-empty value must carry its own
	 * separator. For example, "dbo." yields "dbo.REPORT_JOB". An empty value leaves names
	 * unqualified. The working-time, period-type, holiday and application-date queries do not use
	 * this prefix.
	 */
	private String DB_SCHEMA = "";
	
	/**
	 * Requires EAFSchedulerReadProperties to be loaded with an "EAF_DATABASE" map before
	 * construction. If that map is missing, the get returns null and the next line throws
	 * NullPointerException, so no DAO is created.
	 */
	public SchedulerManagementDAOImpl(){
		HashMap paramDatabaseValue = (HashMap)EAFSchedulerReadProperties.EAFDatabaseServerProperty.get("EAF_DATABASE");
		DB_SCHEMA = (String)paramDatabaseValue.get("EAF_SCHEMA");
	}

	/**
	 * Looks up the working window of one scheduler and returns it as string hours and minutes
	 * exactly as stored. Returns null when the id is null or empty, or when no row matches.
	 */
	@Override
	public SchedulerWorkingTimeM getSchedulerWorkingTime(String schedulerId)
			throws SchedulerManagementDAOException {
		SchedulerWorkingTimeM schedulerWorkingTimeM = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		// Null is treated as empty, and an empty id returns null before any connection is opened.
		if (schedulerId == null)
			schedulerId = "";
		if ("".equals(schedulerId)) {
			return schedulerWorkingTimeM;
		}

		try {

			sqlBuffer
					.append("select SCHEDULER_ID,FROM_HOUR,FROM_MINUTE,TO_HOUR,TO_MINUTE from M_SCHEDULER_WORKING_TIME ");
			sqlBuffer.append("WHERE SCHEDULER_ID = ? ");

			conn = getConnection();

			logger.debug("SQL - " + sqlBuffer.toString());

			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, schedulerId);
			rs = ps.executeQuery();

			// Only the first matching row is read; any further rows for the same scheduler are
			// ignored.
			if (rs.next()) {
				schedulerWorkingTimeM = new SchedulerWorkingTimeM();
				schedulerWorkingTimeM.setSchedulerId(rs
						.getString("SCHEDULER_ID"));
				schedulerWorkingTimeM.setFromHour(rs.getString("FROM_HOUR"));
				schedulerWorkingTimeM
						.setFromMinute(rs.getString("FROM_MINUTE"));
				schedulerWorkingTimeM.setToHour(rs.getString("TO_HOUR"));
				schedulerWorkingTimeM.setToMinute(rs.getString("TO_MINUTE"));

			}

		} catch (Exception e) {
			// On failure, resources are closed here and again in finally. If that close throws,
			// the caller receives the close error rather than the original one.
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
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
		return schedulerWorkingTimeM;

	}

	/**
	 * Returns the period types of one system, optionally narrowed to a single period type. The
	 * parameter named System shadows java.lang.System inside this method.
	 */
	@Override
	public Vector getRollType(String periodType, String System)
			throws SchedulerManagementDAOException {
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		Vector periodTypeV = new Vector();
		PeriodTypeM periodTypeM = null;

		if (periodType == null)
			periodType = "";
		if (System == null)
			System = "";
		// A null or empty system id returns an empty vector without querying. A null or empty
		// periodType only drops the PERIOD_TYPE filter.
		if ("".equals(System)) {
			return periodTypeV;
		}

		try {

			sqlBuffer
					.append("SELECT PERIOD_TYPE,PERIOD_NAME,ROLL_TYPE,SYSTEM_ID FROM METAB_PERIOD_TYPE ");
			sqlBuffer.append("WHERE SYSTEM_ID = ? ");
			// The clause and its binding below test the same condition, so the number of
			// placeholders always matches the number of bound values (one or two).
			if (!"".equals(periodType)) {
				sqlBuffer.append("AND PERIOD_TYPE = ? ");
			}

			conn = getConnection();

			logger.debug("SQL - " + sqlBuffer.toString());

			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, System);
			if (!"".equals(periodType)) {
				ps.setString(2, periodType);
			}
			rs = ps.executeQuery();

			// An if, not a loop, reads the result, so the returned vector holds at most one
			// PeriodTypeM even when several rows match.
			if (rs.next()) {
				periodTypeM = new PeriodTypeM();
				periodTypeM.setPeriodType(rs.getString("PERIOD_TYPE"));
				periodTypeM.setPeriodName(rs.getString("PERIOD_NAME"));
				periodTypeM.setRollType(rs.getString("ROLL_TYPE"));
				periodTypeM.setSystemID(rs.getString("SYSTEM_ID"));
				periodTypeV.add(periodTypeM);
			}

			logger.debug("periodTypeV : " + periodTypeV.size());

		} catch (Exception e) {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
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
		return periodTypeV;
	}

	/**
	 * Looks up the holiday table for the given day and returns its NEXTWORKDTE. Returns null when
	 * no holiday row matches.
	 */
	@Override
	public Date getWorkingDay(String day) throws SchedulerManagementDAOException {
		Date workingDay = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			sqlBuffer.append("SELECT NEXTWORKDTE FROM holiday ");
			// The bound string passes through CONVERT with style 103 (dd/mm/yyyy) before it is
			// compared with holidaydte.
			sqlBuffer.append("WHERE holidaydte = CONVERT(VARCHAR,?,103) ");

			conn = getConnection();

			logger.debug("SQL - " + sqlBuffer.toString());

			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, day);
			rs = ps.executeQuery();

			// Only the first matching row is used; with no match, workingDay stays null.
			if (rs.next()) {
				workingDay = rs.getDate("NEXTWORKDTE");
			}

			logger.debug("workingDay : " + workingDay);

		} catch (Exception e) {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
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
		return workingDay;
	}

	/**
	 * Returns the single application date held in APPLICATION_DATE, or null if the table is empty.
	 */
	@Override
	public Date getApplicationDate() throws SchedulerManagementDAOException {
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
				// Reads column 1 of the SELECT * result, so this depends on the date being the
				// first column of the table. Only the first row is read.
				applicationDate = rs.getDate(1, Calendar.getInstance(
						Locale.US));
			}

			logger.debug("Application Date : " + applicationDate);

		} catch (Exception e) {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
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

		return applicationDate;
	}

	/**
	 * Draws the next REPORT_JOB id from the key generator's "REPORT_JOB_ID_SEQ" sequence. Any
	 * failure is wrapped in SchedulerManagementDAOException.
	 */
	private int getNewReportJobID() throws SchedulerManagementDAOException {
		int reportJobID = 0;

		try {
			UniqueKeyGenerator keyGen = UniqueKeyGenerator.getInstance();
			reportJobID = keyGen.getNextValue(getConnection(),
					"REPORT_JOB_ID_SEQ");
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		}

		return reportJobID;
	}

	/**
	 * Loads every REPORT_JOB row whose PARENT_JOB_ID equals the given id, in ascending
	 * REPORT_JOB_ID order, as ServiceJobM objects. Returns an empty vector when the parent has no
	 * children.
	 */
	@Override
	public Vector loadReportJobByParentJobID(String parentJobID)
			throws SchedulerManagementDAOException {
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
			sqlBuffer.append("FROM " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("WHERE PARENT_JOB_ID = ? ");
			sqlBuffer.append("ORDER BY  REPORT_JOB_ID ");

			conn = getConnection();

			logger.debug("-------------------------");
			logger.debug("loadReportJobByParentJobID SQL: "
					+ sqlBuffer.toString());
			logger.debug("PARAM 1 : parentJobID = " + parentJobID);

			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, parentJobID);

			rs = ps.executeQuery();

			while (rs.next()) {
				serviceJobM = new ServiceJobM();

				// Column-to-model mapping: REPORT_ID goes to serviceID, REPORT_PARAMETER to
				// serviceParameter, SYSTEM to systemId and JOB to processJob. The other loaders
				// below repeat this mapping.
				serviceJobM.setServiceJobID(rs.getInt("REPORT_JOB_ID"));
				serviceJobM.setServiceID(rs.getString("REPORT_ID"));
				serviceJobM.setUsername(rs.getString("USERNAME"));
				serviceJobM
						.setServiceParameter(rs.getString("REPORT_PARAMETER"));
				serviceJobM.setOutputFileName(rs.getString("OUTPUT_FILE_NAME"));
				serviceJobM
						.setOutputFileTypeCode(rs
								.getString("OUTPUT_FILE_TYPE_CODE"));
				serviceJobM.setPriorityCode(rs.getInt("PRIORITY_CODE"));
				serviceJobM.setStatusCode(rs.getString("STATUS_CODE"));
				serviceJobM.setJobType(rs.getString("JOB_TYPE"));
				serviceJobM.setSystemId(rs.getString("SYSTEM"));
				serviceJobM.setProcessJob(rs.getString("JOB"));

				// Each timestamp is fetched once to test for null and again to convert, so null
				// columns leave the model field unset. The java.sql.Date built from the millis
				// keeps the time of day in getTime(), although its toString shows only the date.
				if (rs.getTimestamp("SUBMIT_DATE") != null) {
					serviceJobM.setSubmitDate(new Date(rs
							.getTimestamp("SUBMIT_DATE",
									Calendar.getInstance(Locale.US))
							.getTime()));
				}

				if (rs.getTimestamp("SCHEDULE_DATE") != null) {
					serviceJobM.setScheduleDate(new Date(rs
							.getTimestamp("SCHEDULE_DATE",
									Calendar.getInstance(Locale.US))
							.getTime()));
				}
				if (rs.getTimestamp("START_DATE") != null) {
					serviceJobM.setStartDate(new Date(rs
							.getTimestamp("START_DATE",
									Calendar.getInstance(Locale.US))
							.getTime()));
				}
				if (rs.getTimestamp("FINISH_DATE") != null) {
					serviceJobM.setFinishDate(new Date(rs
							.getTimestamp("FINISH_DATE",
									Calendar.getInstance(Locale.US))
							.getTime()));
				}

				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));
				reportJobMList.addElement(serviceJobM);
			}

			logger.debug("result size = " + reportJobMList.size());
			logger.debug("-------------------------");

		} catch (Exception e) {

			logger.fatal("Error message : ", e);
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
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
	
	/**
	 * Loads REPORT_JOB rows by REPORT_JOB_ID, with the same mapping as the parent loader plus
	 * CREATE_BY and UPDATE_BY. Returns an empty vector when the id is unknown.
	 */
	@Override
	public Vector loadReportJobByJobID(String jobID)
	throws SchedulerManagementDAOException {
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
		sqlBuffer.append("FROM " + DB_SCHEMA + "REPORT_JOB ");
		sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");
		
		conn = getConnection();
		
		logger.debug("-------------------------");
		logger.debug("loadReportJobByJobID SQL: " + sqlBuffer.toString());
		logger.debug("PARAM 1 : status = " + jobID);
		
		ps = conn.prepareStatement(sqlBuffer.toString());
		// The id is bound as a string even though REPORT_JOB_ID is read back with getInt.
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
				// The JOB_TYPE column is selected, but the model's job type is always set to "SH"
				// here, whatever the row holds.
				serviceJobM.setJobType("SH");
				serviceJobM.setSystemId(rs.getString("SYSTEM"));
				serviceJobM.setProcessJob(rs.getString("JOB"));
				
					if(rs.getTimestamp("SUBMIT_DATE") != null){
						serviceJobM.setSubmitDate(new Date(rs.getTimestamp("SUBMIT_DATE", Calendar.getInstance(Locale.US)).getTime()));
					}
					
					if(rs.getTimestamp("SCHEDULE_DATE") != null){
						serviceJobM.setScheduleDate(new Date(rs.getTimestamp("SCHEDULE_DATE", Calendar.getInstance(Locale.US)).getTime()));
					}
					if(rs.getTimestamp("START_DATE") != null){
						serviceJobM.setStartDate(new Date(rs.getTimestamp("START_DATE", Calendar.getInstance(Locale.US)).getTime()));
					}
					if(rs.getTimestamp("FINISH_DATE") != null){
						serviceJobM.setFinishDate(new Date(rs.getTimestamp("FINISH_DATE", Calendar.getInstance(Locale.US)).getTime()));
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
			closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
			throw new SchedulerManagementDAOException(ex.getMessage());
			}
				logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
			closeConnection(conn, rs, ps);
			}catch (Exception e) {
				logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return reportJobMList;
	}
	
	/**
	 * Loads jobs with a given status and job type. For status "NEW", only jobs whose schedule date
	 * is at or before schedulerDate are returned. For any other status, schedulerDate is ignored.
	 */
	@Override
	public Vector loadReportJobM(String status, String schedulerDate, String jobType)
			throws SchedulerManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		StringBuffer sqlBuffer = new StringBuffer();
		
		Vector reportJobMList = new Vector();
		ServiceJobM serviceJobM = null;
		String sqlServerDateTime = null;
		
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
		sqlBuffer.append("JOB_DATE, ");
		sqlBuffer.append("PARENT_JOB_ID, ");
		sqlBuffer.append("CREATE_BY, ");
		sqlBuffer.append("UPDATE_BY ");
		sqlBuffer.append("FROM " + DB_SCHEMA + "REPORT_JOB ");
		sqlBuffer.append("WHERE STATUS_CODE = ? ");
		sqlBuffer.append("AND JOB_TYPE = ? ");
		
			// The date filter exists only for "NEW". The same test guards the third binding below,
			// so the placeholder and its value appear together or not at all.
			if("NEW".equals(status)){
				// The caller's date string is reformatted by SqlServerUtil and then CAST to
				// DATETIME on the server, so the comparison is done by SQL Server, not in Java.
				sqlServerDateTime = SqlServerUtil.toSqlServerDateTimeString(schedulerDate);
				logger.debug("SQL SERVER DateTime: "+sqlServerDateTime);
	
				sqlBuffer.append("AND schedule_date <= CAST(? AS DATETIME) ");
			}
		
		// Orders by highest priority first, then earliest schedule date, then lowest id. For
		// example, a priority-5 job scheduled later still comes before a priority-1 job scheduled
		// earlier, and two jobs with equal priority and date come out by id.
		sqlBuffer.append("ORDER BY PRIORITY_CODE DESC, SCHEDULE_DATE, REPORT_JOB_ID ");
	
		conn = getConnection();
	
		logger.debug("-------------------------");
		logger.debug("loadReportJobM SQL: " + sqlBuffer.toString());
		logger.debug("PARAM 1 : status = " + status);
		logger.debug("PARAM 2 : jobType = " + jobType);
		logger.debug("PARAM 3 : date = " + schedulerDate);
		logger.debug("Connection = " + conn);
		
		ps = conn.prepareStatement(sqlBuffer.toString());
		ps.setString(1, status);
	    ps.setString(2, jobType);
	    if("NEW".equals(status)){
	    	ps.setString(3, sqlServerDateTime);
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
				// The model takes jobType from the argument; because of the WHERE clause, it
				// matches the row's JOB_TYPE.
				serviceJobM.setJobType(jobType);
				serviceJobM.setSystemId(rs.getString("SYSTEM"));
				serviceJobM.setProcessJob(rs.getString("JOB"));
				serviceJobM.setJobDate(rs.getDate("JOB_DATE"));
				
					if(rs.getTimestamp("SUBMIT_DATE") != null){
						serviceJobM.setSubmitDate(new Date(rs.getTimestamp("SUBMIT_DATE").getTime()));
					}
					
					if(rs.getTimestamp("SCHEDULE_DATE") != null){
						serviceJobM.setScheduleDate(new Date(rs.getTimestamp("SCHEDULE_DATE").getTime()));
					}
					if(rs.getTimestamp("START_DATE") != null){
						serviceJobM.setStartDate(new Date(rs.getTimestamp("START_DATE").getTime()));
					}
					if(rs.getTimestamp("FINISH_DATE") != null){
						serviceJobM.setFinishDate(new Date(rs.getTimestamp("FINISH_DATE").getTime()));
					}
				
				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));
				// This overload also fills PARENT_JOB_ID, which the Date overload below does not
				// read.
				serviceJobM.setParentJobID(rs.getString("PARENT_JOB_ID"));
				serviceJobM.setCreateBy(rs.getString("CREATE_BY"));
				serviceJobM.setUpdateBy(rs.getString("UPDATE_BY"));
	
				reportJobMList.addElement(serviceJobM);
			}
	
			logger.debug("===>>> loadReportJobM result size = " + reportJobMList.size());
	
		} catch (Exception e) {
		
			logger.fatal("Error message : ", e);
			try {
			closeConnection(conn, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
			throw new SchedulerManagementDAOException(ex.getMessage());
			}
				logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
			closeConnection(conn, rs, ps);
			}catch (Exception e) {
				logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return reportJobMList;
	}
	
	/**
	 * Same selection and ordering as the String overload, but the cutoff is a Date bound directly
	 * as a Timestamp instead of a reformatted string. schedulerDate must be non-null for every
	 * status, because the debug line below dereferences it before the status is checked.
	 */
	@Override
	public Vector loadReportJobM(String status, Date schedulerDate, String jobType)
	throws SchedulerManagementDAOException {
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
sqlBuffer.append("JOB_DATE, ");
sqlBuffer.append("CREATE_BY, ");
sqlBuffer.append("UPDATE_BY ");
sqlBuffer.append("FROM " + DB_SCHEMA + "REPORT_JOB ");
sqlBuffer.append("WHERE STATUS_CODE = ? ");
sqlBuffer.append("AND JOB_TYPE = ? ");

	if("NEW".equals(status)){
		sqlBuffer.append("AND SCHEDULE_DATE <= ? ");
	}

sqlBuffer.append("ORDER BY PRIORITY_CODE DESC, SCHEDULE_DATE, REPORT_JOB_ID ");

conn = getConnection();

logger.debug("-------------------------");
logger.debug("loadReportJobM SQL: " + sqlBuffer.toString());
logger.debug("PARAM 1 : status = " + status);
logger.debug("PARAM 2 : jobType = " + jobType);
logger.debug("PARAM 3 : date = " + new Timestamp(schedulerDate.getTime()));

ps = conn.prepareStatement(sqlBuffer.toString());
ps.setString(1, status);
ps.setString(2, jobType);

	if("NEW".equals(status)){
		// Bound without a Calendar, so the Timestamp is interpreted in the driver's default zone.
		ps.setTimestamp(3, new Timestamp(schedulerDate.getTime()));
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
		serviceJobM.setJobType(jobType);
		serviceJobM.setSystemId(rs.getString("SYSTEM"));
		serviceJobM.setProcessJob(rs.getString("JOB"));
		serviceJobM.setJobDate(rs.getDate("JOB_DATE"));
			
			if(rs.getTimestamp("SUBMIT_DATE") != null){
				serviceJobM.setSubmitDate(new Date(rs.getTimestamp("SUBMIT_DATE").getTime()));
			}
			
			if(rs.getTimestamp("SCHEDULE_DATE") != null){
				serviceJobM.setScheduleDate(new Date(rs.getTimestamp("SCHEDULE_DATE").getTime()));
			}
			if(rs.getTimestamp("START_DATE") != null){
				serviceJobM.setStartDate(new Date(rs.getTimestamp("START_DATE").getTime()));
			}
			if(rs.getTimestamp("FINISH_DATE") != null){
				serviceJobM.setFinishDate(new Date(rs.getTimestamp("FINISH_DATE").getTime()));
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
	closeConnection(conn, rs, ps);
	} catch (Exception ex) {
		logger.fatal("Error message : ", ex);
	throw new SchedulerManagementDAOException(ex.getMessage());
	}
		logger.fatal("Error message : ", e);
	throw new SchedulerManagementDAOException(e.getMessage());
} finally {
	try {
	closeConnection(conn, rs, ps);
	}catch (Exception e) {
		logger.fatal("Error message : ", e);
	throw new SchedulerManagementDAOException(e.getMessage());
	}
}
return reportJobMList;
}

	/**
	 * Writes one ERROR_LOG row. When a job is given, it also links the row to that job, marks the
	 * job "ERROR" and adds a job-log row. Never throws: every failure is logged and the method
	 * returns normally.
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
			// The error id is drawn before the main connection is opened. Being an int, it is
			// written into the VALUES list as a literal rather than bound as a parameter.
			int errID = keyGen.getNextValue(getConnection(),
					"ERROR_ID_SEQ");

			conn = getConnection();

			sqlBuffer.append("INSERT INTO " + DB_SCHEMA + "ERROR_LOG ");
			sqlBuffer.append("(ERROR_ID, ");
			sqlBuffer.append("ERROR_DESC, ");
			sqlBuffer.append("ERROR_STATE_CODE, ");
			sqlBuffer.append("ERROR_DATE, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("SYSTEM_ID, ");
			// This check, the one on the VALUES placeholders and the one on the binding must stay
			// in step. With a job there are seven placeholders (desc, state, date, user, system,
			// job id, report id); without one there are six.
			if (serviceJobM != null) {
				sqlBuffer.append("REPORT_JOB_ID, ");
			}
			sqlBuffer.append("REPORT_ID ");
			sqlBuffer.append(") ");
			sqlBuffer.append("VALUES (" + errID + ", ");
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

			logger.debug("SQL: " + sqlBuffer.toString());

			ps = conn.prepareStatement(sqlBuffer.toString());

			int index = 0;
			// Blank or null inputs get defaults: the description becomes "Cannot define error" and
			// the state code "ERR999". The index still advances, so later bindings keep their
			// positions.
			if (errorDesc != null && !"".equals(errorDesc)) {
				index++;
				ps.setString(index, errorDesc);
			} else {
				index++;
				ps.setString(index, "Cannot define error");
			}
			if (errorStateCode != null && !"".equals(errorStateCode)) {
				index++;
				ps.setString(index, errorStateCode);
			} else {
				index++;
				ps.setString(index, "ERR999");
			}

			// ERROR_DATE is the application's current time from RMSUtil, bound without the shared
			// Calendar.
			index++;
			ps.setTimestamp(index, new Timestamp(RMSUtil.getCurrentDateSQL()
					.getTime()));
			index++;
			ps.setString(index, username);
			index++;
			ps.setString(index, systemID);
			if (serviceJobM != null) {
				index++;
				ps.setInt(index, serviceJobM.getServiceJobID());
			}
			index++;
			ps.setString(index, reportID);

			ps.executeUpdate();

			// The status change reuses this connection, so the job update and its log row go
			// through the same connection as the error row.
			if (serviceJobM != null) {
				serviceJobM.setStatusCode("ERROR");
				updateJobStatus(conn, serviceJobM);
			}

		} catch (Exception e) {
			// Rolls back on the connection if one was opened, then only logs. A caller cannot tell
			// from this method whether the error row was written.
			try {
				if (null != conn) {
					conn.rollback();
				}
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
			}
			logger.fatal("Error message : ", e);
		} finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
			}
		}
	}

	/**
	 * Rewrites the status of one REPORT_JOB row and whichever of its four dates are non-null in
	 * the model, then appends a REPORT_JOB_LOG row. Uses the caller's connection and leaves it
	 * open.
	 */
	public void updateJobStatus(Connection conn, ServiceJobM serviceJobM)
			throws SchedulerManagementDAOException {

		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

		try {
			sqlBuffer.append("UPDATE " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("SET ");
			// Each optional date adds "COLUMN = ?, " ahead of the mandatory STATUS_CODE, so the
			// SET list never ends in a comma and null dates keep their stored values.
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

			sqlBuffer.append("STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

			logger.debug("SchedulerManagementDAOImpl . updateJobStatus SQL: "
					+ sqlBuffer.toString());

			ps = conn.prepareStatement(sqlBuffer.toString());

			// Bindings walk the same four null checks in the same order as the SQL. For example,
			// with only a start date, START_DATE is parameter 1, STATUS_CODE is 2 and
			// REPORT_JOB_ID is 3.
			int index = 0;

			if (serviceJobM.getSubmitDate() != null) {
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM
						.getSubmitDate().getTime()), calendarEN);
			}

			if (serviceJobM.getScheduleDate() != null) {
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM
						.getScheduleDate().getTime()), calendarEN);
			}
			if (serviceJobM.getStartDate() != null) {
				index++;
				ps.setTimestamp(index,
						new Timestamp(serviceJobM.getStartDate()
								.getTime()), calendarEN);
			}
			if (serviceJobM.getFinishDate() != null) {
				index++;
				ps
						.setTimestamp(index,
								new Timestamp(serviceJobM.getFinishDate()
										.getTime()), calendarEN);
			}
			index++;
			ps.setString(index, serviceJobM.getStatusCode());
			index++;
			ps.setInt(index, serviceJobM.getServiceJobID());

			int i = ps.executeUpdate();
			logger.debug("Effect row = " + i);

			// The log row records the status code that was just written, on the same connection.
			insertReportJobLog(conn, serviceJobM);
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		} finally {
			try {
				// A null connection is passed so only the statement is closed; the caller owns the
				// connection.
				closeConnection(null, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Opens its own connection for a single job-log insert and closes it afterwards. Use the
	 * Connection overload when already inside a caller's connection.
	 */
	@Override
	public void insertReportJobLog(ServiceJobM serviceJobM)
			throws SchedulerManagementDAOException {
		Connection conn = null;
		try {
			conn = getConnection();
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

	/**
	 * Sets one status and the current start time on every job in the vector with a single UPDATE
	 * ... IN statement. Each element must be a ServiceJobM, and the vector needs at least one
	 * element to give a valid IN list.
	 */
	@Override
	public void updateJobStatus(Vector jobProcessId, String jobStatusCode, String time)
		throws SchedulerManagementDAOException {

		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		ServiceJobM serviceJobM = null;

		try {
			sqlBuffer.append("UPDATE " +DB_SCHEMA+ "REPORT_JOB ");
			sqlBuffer.append("SET STATUS_CODE = ? ");
			sqlBuffer.append("   ,START_DATE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID in (");

			// One placeholder per job: three jobs give "IN (?,?,?)".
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
			// Status is parameter 1 and the start time is parameter 2, so the job ids begin at
			// parameter 3 (aJob + 3).
			ps.setString(1, jobStatusCode);
			ps.setTimestamp(2, new Timestamp(RMSUtil.getCurrentDateSQL()
					.getTime()), calendarEN);

			for (int aJob = 0; aJob < jobProcessId.size(); aJob++) {
				serviceJobM = (ServiceJobM) jobProcessId.get(aJob);
				// Each model's startDate is also set in memory, so callers see a start time
				// without reloading the rows.
				serviceJobM.setStartDate(RMSUtil.getCurrentDateUtil());
				logger.debug("PARAM " + aJob + 3 + " : job_report_id = "
						+ serviceJobM.getServiceJobID());
				ps.setInt(aJob + 3, serviceJobM.getServiceJobID());
			}

			int i = ps.executeUpdate();
			logger.debug("Row effect " + i);
			logger.debug("-------------------------");
			// For "RUNNING", START_DATE is written again by updateStartDateList on the same
			// connection after the main update.
			if ("RUNNING".equals(jobStatusCode)) {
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
	 * Appends one REPORT_JOB_LOG row holding the job's current status code and the current time.
	 * Uses the caller's connection and closes only its own statement.
	 */
	public void insertReportJobLog(Connection conn, ServiceJobM serviceJobM)
			throws SchedulerManagementDAOException {

		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();

		try {

			sqlBuffer.append("INSERT INTO " + DB_SCHEMA + "REPORT_JOB_LOG ");
			sqlBuffer.append("(REPORT_JOB_ID, ");
			sqlBuffer.append("SEQUENCE, ");
			sqlBuffer.append("STATUS_CODE, ");
			sqlBuffer.append("UPDATE_DATE ");
			sqlBuffer.append(") ");
			sqlBuffer.append("VALUES ( ");
			sqlBuffer.append("?, ");
			// SEQUENCE is computed in the statement as the job's highest existing sequence plus
			// one. COALESCE turns the empty case into 1, so a job's first log gets 1, and a job
			// already logged as 1 and 2 gets 3.
			sqlBuffer.append("coalesce((SELECT MAX(tmp.SEQUENCE) + 1 ");
			sqlBuffer.append("\tFROM "+DB_SCHEMA+ "REPORT_JOB_LOG tmp ");
			sqlBuffer.append("\tWHERE tmp.REPORT_JOB_ID = ?),1), ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");

			logger.debug("-------------------------");
			logger.debug("insertReportJobLog SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : REPORT_JOB_ID = "
					+ serviceJobM.getServiceJobID());
			logger.debug("PARAM 3 : STATUS_CODE = "
					+ serviceJobM.getStatusCode());

			ps = conn.prepareStatement(sqlBuffer.toString());

			// The job id is bound twice: once for the inserted REPORT_JOB_ID and once for the
			// sequence subquery's WHERE.
			ps.setInt(1, serviceJobM.getServiceJobID());
			ps.setInt(2, serviceJobM.getServiceJobID());
			ps.setString(3, serviceJobM.getStatusCode());
			ps.setTimestamp(4, new Timestamp(RMSUtil.getCurrentDateSQL()
					.getTime()), calendarEN);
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
	 * Returns every M_SCHEDULE_JOBLIST entry of one scheduler as a flat vector in JOB_SEQ order.
	 * Returns an empty vector when the scheduler has none.
	 */
	@Override
	public Vector loadMulipleJobList(String schedulerId)
		throws SchedulerManagementDAOException {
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
			sqlBuffer.append("FROM " +DB_SCHEMA+ "M_SCHEDULE_JOBLIST ");
			sqlBuffer.append("WHERE SCHEDULER_ID = ? ");
			sqlBuffer.append("ORDER BY JOB_SEQ ");

			conn = getConnection();

			logger.debug("-------------------------");
			logger.debug("loadMulipleJobM SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : SCHEDULER_ID = "
					+ schedulerId);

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
	
	/**
	 * Reads the same job-list rows as loadMulipleJobList but groups them into a HashMap from
	 * JOB_SEQ to a Vector of MultipleJobM. Jobs that share a sequence value end up in the same
	 * list.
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

		// "Temp" marks that no group has been started yet. It lets the first row open a group
		// without storing an empty list.
		String tempSeq = "Temp";

		MultipleJobM multiJob = null;
		
		try {
			 sqlBuffer.append("SELECT SCHEDULER_ID, ");
			sqlBuffer.append("JOB_ID,   ");
			sqlBuffer.append("JOB_TYPE, ");
			sqlBuffer.append("JOB_SEQ   ");
			sqlBuffer.append("FROM " +DB_SCHEMA+ "M_SCHEDULE_JOBLIST ");
			sqlBuffer.append("WHERE SCHEDULER_ID = ? ");
			sqlBuffer.append("ORDER BY JOB_SEQ ");
	
		conn = getConnection();
	
		logger.debug("-------------------------");
		logger.debug("loadMulipleJobM SQL: " + sqlBuffer.toString());
		logger.debug("PARAM 1 : SCHEDULER_ID = " + schedulerId);
		 
		ps = conn.prepareStatement(sqlBuffer.toString());
		ps.setString(1, schedulerId);
	
		rs = ps.executeQuery();
	
		jobHash = new HashMap();
		// Rows are ordered by JOB_SEQ; each sequence value gets its own job list
		while(rs.next())
		{
			
				// Trace for rows (seq 1, A), (1, B), (2, C): A opens list [A], and B joins it as
				// [A, B]. C differs, so "1" maps to [A, B] and a new list [C] starts. The last
				// group is stored after the loop.
				if (!tempSeq.equals(rs.getString("JOB_SEQ"))) {
		
					if(! tempSeq.equals("Temp")){
						// Keyed by multiJob's sequence because multiJob still holds the previous
						// row here, so the finished group goes under its own sequence value, not
						// the new row's.
						jobHash.put(multiJob.getJobSeq(), jobList);
						tempSeq= rs.getString("JOB_SEQ");
					}else{
							tempSeq = rs.getString("JOB_SEQ");
					}
				
					jobList = new Vector();
							
					multiJob = new MultipleJobM();
					multiJob.setSchedulerId(rs.getString("SCHEDULER_ID"));
					multiJob.setJobId(rs.getString("JOB_ID"));
					multiJob.setJobType(rs.getString("JOB_TYPE"));
					multiJob.setJobSeq(rs.getString("JOB_SEQ"));
							
					jobList.add(multiJob);
				}else{
					multiJob = new MultipleJobM();
					multiJob.setSchedulerId(rs.getString("SCHEDULER_ID"));
					multiJob.setJobId(rs.getString("JOB_ID"));
					multiJob.setJobType(rs.getString("JOB_TYPE"));
					multiJob.setJobSeq(rs.getString("JOB_SEQ"));
						
					jobList.add(multiJob);
					}
			}
		 
	
		logger.debug("Result size = " +  jobList.size());
		logger.debug("-------------------------");
		// The last group is stored after the loop. With no rows, multiJob is still null here, so
		// nothing is stored and an empty scheduler returns an empty map.
		if(multiJob != null){
			logger.debug("multiJob.getJobSeq() = " +  multiJob.getJobSeq());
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

	/**
	 * Maps REPORT_ID to REPORT_JOB_ID for the child jobs in status "JOB_ERROR" under a parent. The
	 * argument is bound to PARENT_JOB_ID despite its name.
	 */
	@Override
	public HashMap loadResumeMulipleJobM(String schedulerId)
	throws SchedulerManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
	
		StringBuffer sqlBuffer = new StringBuffer();
		
		HashMap processJobList = null;

		String tempSeq = "Temp";

		MultipleJobM multiJob = null;
		
		try {
			 
			sqlBuffer.append("SELECT RJ.REPORT_JOB_ID,RJ.REPORT_ID  ");
			sqlBuffer.append("  FROM "+DB_SCHEMA+"REPORT_JOB RJ     ");
			sqlBuffer.append(" WHERE RJ.PARENT_JOB_ID = ? ");
			sqlBuffer.append("   AND RJ.STATUS_CODE = 'JOB_ERROR' ");
			// Rows arrive in START_DATE order and later puts overwrite earlier ones. If one
			// REPORT_ID failed twice, the map keeps the job id with the later start date.
			sqlBuffer.append(" ORDER BY START_DATE ");
	
		conn = getConnection();
	
		logger.debug("-------------------------");
		logger.debug("loadResumeMulipleJobM SQL: " + sqlBuffer.toString());
		logger.debug("PARAM 1 : SCHEDULER_ID = " + schedulerId);
		 
		ps = conn.prepareStatement(sqlBuffer.toString());
		ps.setString(1, schedulerId);
	
		rs = ps.executeQuery();
	
		processJobList = new HashMap();
		while(rs.next())
		{
			String processJobId = rs.getString("REPORT_JOB_ID");
			String processId = rs.getString("REPORT_ID");
			
			processJobList.put(processId, processJobId);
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
		return processJobList;
	}
	
	
/**
 * Resets one REPORT_JOB row to status "NEW" on its own connection, leaving its dates untouched.
 */
@Override
public void updateStatusNewProcessJob(String jobProcessId)
throws SchedulerManagementDAOException {

PreparedStatement ps = null;
StringBuffer sqlBuffer = new StringBuffer();
Connection conn = null;


try {
	
	conn = getConnection();
	logger.debug("UpdateStatusNewProcessJob");
	logger.debug("jobProcessId >>>>>>>" + jobProcessId);
	sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
	sqlBuffer.append("SET STATUS_CODE = ? ");
	sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");	
	ps = conn.prepareStatement(sqlBuffer.toString());	
	ps.setString(1, "NEW");
	// The id is parsed inside the try, so a non-numeric id surfaces as
	// SchedulerManagementDAOException rather than NumberFormatException.
	ps.setInt(2, Integer.parseInt(jobProcessId));
	

	int i = 0;
	i = ps.executeUpdate();
	logger.debug("effect row = " + i);
	logger.debug("Process Complete");
	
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

	/**
	 * Creates a REPORT_JOB row from the model under a freshly generated id, writes its first
	 * REPORT_JOB_LOG row, and returns the id as a string.
	 */
	@Override
	public String insertReportJob(ServiceJobM serviceJobM)
			throws SchedulerManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		String jobProcessId;

		// The id is generated before the try, so a key-generator failure reaches the caller before
		// any connection is opened here. Storing the id on the model first lets the log insert
		// below reuse it.
		jobProcessId = String.valueOf(getNewReportJobID());
		serviceJobM.setServiceJobID(Integer.parseInt(jobProcessId));

		try {
			conn = getConnection();

			sqlBuffer.append("INSERT INTO " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("(REPORT_JOB_ID, ");
			sqlBuffer.append("REPORT_ID, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("REPORT_PARAMETER, ");
			sqlBuffer.append("OUTPUT_FILE_NAME, ");
			sqlBuffer.append("OUTPUT_FILE_TYPE_CODE, ");
			sqlBuffer.append("PRIORITY_CODE, ");
			sqlBuffer.append("STATUS_CODE, ");

			// START_DATE is included only when the model has one. This check, the VALUES check and
			// the binding check must agree: 19 placeholders without a start date, 20 with one.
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
			sqlBuffer.append("IMPORT_BATCH_ID, ");
			sqlBuffer.append("JOB, ");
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
			// CREATE_DATE and UPDATE_DATE come from the database server's clock via GETDATE().
			// SUBMIT_DATE is bound below from the application's clock.
			sqlBuffer.append("GETDATE(), ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("GETDATE(), ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("? ");			
			sqlBuffer.append(") ");

			logger.debug("-------------------------");
			logger.debug("insertReportJob SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : REPORT_JOB_ID = "
					+ serviceJobM.getServiceJobID());
			logger
					.debug("PARAM 2 : REPORT_ID = " + serviceJobM.getServiceID());
			logger.debug("PARAM 4 : REPORT_ID = "
					+ serviceJobM.getServiceParameter());
			logger.debug("PARAM 8 : REPORT_ID = "
					+ serviceJobM.getStatusCode());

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
			ps.setString(index, serviceJobM.getOutputFileName());
			index++;
			ps.setString(index, serviceJobM.getOutputFileTypeCode());
			index++;
			ps.setInt(index, serviceJobM.getPriorityCode());
			index++;
			ps.setString(index, serviceJobM.getStatusCode());
			if (serviceJobM.getStartDate() != null) {
				index++;
				ps
						.setTimestamp(index,
								new Timestamp(serviceJobM.getStartDate()
										.getTime()), calendarEN);
			}

			index++;
			ps.setTimestamp(index,
					new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),
					calendarEN);
			index++;
			// The schedule date is dereferenced unconditionally, so the model must carry one.
			ps
					.setTimestamp(
							index,
							new Timestamp(serviceJobM.getScheduleDate()
									.getTime()), calendarEN);
			index++;
			ps.setString(index, serviceJobM.getGenEncode());
			index++;
			ps.setString(index, serviceJobM.getJobType());
			index++;
			ps.setString(index, serviceJobM.getSystemId());
			index++;
			ps.setString(index, serviceJobM.getParentJobID());
			index++;
			ps.setString(index, serviceJobM.getCreateBy());
			index++;
			ps.setString(index, serviceJobM.getUpdateBy());
			index++;
			// The model's import job id is stored in the IMPORT_BATCH_ID column.
			ps.setString(index, serviceJobM.getImportJobId());
			index++;
			ps.setString(index, serviceJobM.getProcessJob());
			index++;
			// JOB_DATE is converted from java.util.Date to java.sql.Date by RMSUtil before
			// binding.
			ps.setDate(index, RMSUtil.covertDateUtilToSQL(serviceJobM.getJobDate()));
			
			int i = ps.executeUpdate();
			logger.debug("Row effect = " + i);
			logger.debug("-------------------------");

			// The first log row for a new id gets SEQUENCE 1, since no earlier log exists for it.
			insertReportJobLog(conn, serviceJobM);

		} catch (Exception e) {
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
	/**
	 * Fetches the status and output parameter of each requested job id. Returns null, not an empty
	 * model, when the vector is null or empty.
	 */
	@Override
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
		if(null != listJobNo && listJobNo.size() > 0){
			try {
				sqlBuffer.append("SELECT RPJ.Report_Job_Id,RPJ.STATUS_CODE,RPJ.REPORT_OUTPARAM");
				sqlBuffer.append("  FROM "+DB_SCHEMA+"REPORT_JOB RPJ     ");
				sqlBuffer.append(" WHERE RPJ.REPORT_JOB_ID IN (");
				
				for (int aJob = 0; aJob < listJobNo.size(); aJob++) 
				{
					if(aJob == 0){
						sqlBuffer.append("?");
					}else{
						sqlBuffer.append(",?");
					}
				}
				sqlBuffer.append(")");

				conn = getConnection();
			
				ps = conn.prepareStatement(sqlBuffer.toString());
				
				logger.debug("SQL = " + sqlBuffer.toString());
				for (int aJob = 0; aJob < listJobNo.size(); aJob++) 
				{
					logger.debug("Param"+aJob+1+" = "+(String)listJobNo.get(aJob));
					// Elements are cast to String and bound one per placeholder, starting at
					// parameter 1.
					ps.setString(aJob+1, (String)listJobNo.get(aJob));
				}
				
				rs = ps.executeQuery();
				
				serviceRequestJobM = new ServicesRequestStatusJobModel();
				jobList = new Vector();
				jobResultPath = new HashMap();
				jobStatus = new HashMap();
				jobResultValue = new HashMap();
				// The query has no ORDER BY, so the job number list follows the database's row
				// order, not the order of the request.
				while(rs.next())
				{
					jobList.add(rs.getString("Report_Job_Id"));
					jobStatus.put(rs.getString("Report_Job_Id"), rs.getString("STATUS_CODE"));
					// Only jobs with a non-null, non-empty REPORT_OUTPARAM get an entry in the
					// result-value map; jobStatus has an entry for every row found.
					if(null != rs.getString("REPORT_OUTPARAM") && !"".equals(rs.getString("REPORT_OUTPARAM")))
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
	
	/**
	 * Stamps FINISH_DATE with the current time on one job, using the caller's connection. The id
	 * must be numeric, otherwise a wrapped exception is thrown.
	 */
	public void updateFinishedDate(Connection conn,String jobProcessId) throws SchedulerManagementDAOException
	{
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		
		try {
			
				logger.debug("updateFinishedDate");
				logger.debug("jobProcessId >>>>>>>" + jobProcessId);
				sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
				sqlBuffer.append("SET FINISH_DATE = ? ");
				sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");	
				ps = conn.prepareStatement(sqlBuffer.toString());	
				ps.setTimestamp(1, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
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
	 * Stamps START_DATE with the current time on one job, using the caller's connection. The id
	 * must be numeric, otherwise a wrapped exception is thrown.
	 */
	public void updateStartDate(Connection conn, String jobProcessId) throws SchedulerManagementDAOException
	{
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		
		try {
			
				logger.debug("updateStartDate");
				logger.debug("jobProcessId >>>>>>>" + jobProcessId);
				sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
				sqlBuffer.append("SET START_DATE = ? ");
				sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");	
				ps = conn.prepareStatement(sqlBuffer.toString());	
				ps.setTimestamp(1, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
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
	 * Sets one job's status on its own connection. "FINISHED" then stamps FINISH_DATE and
	 * "RUNNING" stamps START_DATE, as separate updates on the same connection. Other codes change
	 * only the status.
	 */
	@Override
	public void updateJobStatus(String jobProcessId, String jobStatusCode)
	throws SchedulerManagementDAOException {

PreparedStatement ps = null;
StringBuffer sqlBuffer = new StringBuffer();
Connection conn = null;

try {
	
	conn = getConnection();
	logger.debug("jobStatusCode >>>>>>>" + jobStatusCode);
	logger.debug("jobProcessId >>>>>>>>>>" + jobProcessId);
	sqlBuffer.append("UPDATE "+ DB_SCHEMA +"REPORT_JOB ");
	sqlBuffer.append("SET STATUS_CODE = ? ");
	sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");	
	ps = conn.prepareStatement(sqlBuffer.toString());				
	logger.debug("Param1 : Status = '"+jobStatusCode+"'");
	logger.debug("Param2 : ProcessID = '"+Integer.parseInt(jobProcessId)+"'");
	ps.setString(1, jobStatusCode);
	ps.setInt(2, Integer.parseInt(jobProcessId));
	
	int i = 0;
	i = ps.executeUpdate();
	logger.debug("effect row = " + i);
	logger.debug("Process Complete");
	if("FINISHED".equals(jobStatusCode)){
		updateFinishedDate(conn, jobProcessId);
	}else if("RUNNING".equals(jobStatusCode)){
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
/**
 * Stamps the current time into START_DATE for every job in the list with one UPDATE ... IN
 * statement on the caller's connection. Elements must be ServiceJobM.
 */
public void updateStartDateList(Connection conn, Vector jobProcessIdList) throws SchedulerManagementDAOException
{
	PreparedStatement ps = null;
	StringBuffer sqlBuffer = new StringBuffer();
	ServiceJobM serviceJobM = null;
	
	// A null list is treated as empty, and an empty list returns without touching the database.
	if(jobProcessIdList == null){
		jobProcessIdList = new Vector();
	}
	
	if(jobProcessIdList.size() > 0)
	{
		try {
				logger.debug("updateStartDateList");
				sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
				sqlBuffer.append("SET START_DATE = ? ");
				sqlBuffer.append("WHERE REPORT_JOB_ID in ( ");
				
				for (int aJob = 0; aJob < jobProcessIdList.size(); aJob++) 
				{
					if(aJob == 0){
						sqlBuffer.append("?");
					}else{
						sqlBuffer.append(",?");
					}
				}
				sqlBuffer.append(")");
				logger.debug(" SQL : "+ sqlBuffer.toString());
				ps = conn.prepareStatement(sqlBuffer.toString());	
				ps.setTimestamp(1, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
				
				for (int aJob = 0; aJob < jobProcessIdList.size(); aJob++) 
				{
					serviceJobM = (ServiceJobM) jobProcessIdList.get(aJob);
					logger.debug("PARAM " +aJob + 2+" : job_report_id = "+serviceJobM.getServiceJobID());
					// The timestamp takes parameter 1, so job ids start at parameter 2. Two jobs,
					// for example, bind ids at 2 and 3.
					ps.setInt(aJob+2, serviceJobM.getServiceJobID());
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
/**
 * Sets one status on every job in the vector with a single UPDATE ... IN statement, without
 * touching dates unless the status is "RUNNING". Elements must be ServiceJobM and the vector must
 * not be empty.
 */
@Override
public void updateJobStatus(Vector jobProcessId, String jobStatusCode)
		throws SchedulerManagementDAOException {

	PreparedStatement ps = null;
	StringBuffer sqlBuffer = new StringBuffer();
	Connection conn = null;
	ServiceJobM serviceJobM = null;

	try {
		sqlBuffer.append("UPDATE " +DB_SCHEMA+ "REPORT_JOB ");
		sqlBuffer.append("SET STATUS_CODE = ? ");
		sqlBuffer.append("WHERE REPORT_JOB_ID in (");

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
			logger.debug("PARAM " + aJob + 2 + " : job_report_id = "
					+ serviceJobM.getServiceJobID());
			// The status takes parameter 1, so job ids start at parameter 2.
			ps.setInt(aJob + 2, serviceJobM.getServiceJobID());
		}

		int i = ps.executeUpdate();
		logger.debug("Row effect " + i);
		logger.debug("-------------------------");
		// Only "RUNNING" gets a follow-up start-date stamp; other statuses leave every date as it
		// was.
		if ("RUNNING".equals(jobStatusCode)) {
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
	 * Lists the on-request schedulers of the user's system that the user is authorised for, sorted
	 * by name. Returns an empty vector when the user has no authorised schedulers.
	 */
	@Override
	public Vector loadSchedulerListByAdhoc(UserM userM)
			throws SchedulerManagementDAOException {
		
		Vector resultV = new Vector();
		// A null user is replaced by an empty UserM, so with no authorised ids the method returns
		// an empty vector rather than failing.
		if(userM == null) userM = new UserM();
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		ResultSet rs = null;
		ServicesInfoM servicesInfoM = null;
		
		
		Vector authenV = userM.getAuthenSchedulerV();
		if(authenV == null) authenV = new Vector();
		
		// One placeholder per authorised scheduler id
		String sch = "";
		for(int i = 0; i < authenV.size(); i ++){
			if(i == 0){
				sch += "?";
			}else{
				sch += ",?";
			}
		}
		
		// With no authorised ids, the query is skipped entirely, which avoids an empty IN list.
		if(authenV.size() > 0){
		try {
			sqlBuffer.append("SELECT SCHEDULER_ID, ");
			sqlBuffer.append(" SCHEDULER_NAME, ");
			sqlBuffer.append(" SYSTEM_ID ");
			sqlBuffer.append(" FROM "+DB_SCHEMA+"M_SCHEDULER_TASK ");
			sqlBuffer.append(" WHERE SYSTEM_ID = ? ");
			// Only schedulers flagged BY_REQUEST = 'Y' are listed. With three authorised ids the
			// clause reads "IN (?,?,?)".
			sqlBuffer.append(" AND BY_REQUEST = 'Y' AND SCHEDULER_ID IN ("+sch+") ");
			sqlBuffer.append(" ORDER BY SCHEDULER_NAME ");
	
			conn = getConnection();
	
			logger.debug("-------------------------");
			logger.debug("loadSchedulerListByAdhoc SQL: "
					+ sqlBuffer.toString());
			logger.debug("PARAM 1 : status = " + userM.getSystem());
	
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, userM.getSystem());
			for(int i = 0; i < authenV.size(); i ++){
				// The system id takes parameter 1, so the authorised ids fill parameters 2 onward.
				// Each element must be a String.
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
		logger.debug("result size = " + resultV.size());
		logger.debug("-------------------------");

		return resultV;
	}

	@Override
	public boolean getXPHoliday(String day, String month, String year)
			throws SchedulerManagementDAOException {
		return false;
	}

	@Override
	public SchedulerProcessSchedM loadSchedulerProcess(String theSchedulerId)
			throws SchedulerManagementDAOException {
		return null;
	}

}
