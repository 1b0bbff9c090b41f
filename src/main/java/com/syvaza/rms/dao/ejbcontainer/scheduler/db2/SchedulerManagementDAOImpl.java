/*
 * Reads and writes the scheduler's job, schedule and calendar tables over JDBC, mostly the
 * REPORT_JOB table and its REPORT_JOB_LOG history. Job rows are created by insertReportJob, picked
 * up by the loadReportJob* queries, and moved through statuses by the updateJobStatus overloads,
 * which also stamp start and finish times. Most public methods take a connection from
 * getConnection and release it through closeConnection. Helpers that receive a Connection argument
 * only close their own statement, so several writes can share one connection. Table names are
 * built by putting the configured schema prefix directly in front of each table name.
 */
package com.syvaza.rms.dao.ejbcontainer.scheduler.db2;

import com.syvaza.ibs.model.user.UserM;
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
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Every query method follows one shape: build SQL in a StringBuffer, bind parameters by position,
 * map rows into model beans, and turn any failure into a SchedulerManagementDAOException that
 * carries only the message text. The original stack trace goes to the fatal log, not into the new
 * exception.
 */
public class SchedulerManagementDAOImpl extends WebConnection implements SchedulerManagementDAO {

	/**
	 * The logger is looked up by a fixed category string rather than by this class, so its output
	 * follows that category's log4j settings.
	 */
	private final static transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	/**
	 * One US-locale calendar per instance, passed to every setTimestamp call in the write methods.
	 * The read methods either build a new US calendar for each column or pass none.
	 */
	Calendar calendarEN = Calendar.getInstance(Locale.US);
	
	/** SchemaName */
	private String DB_SCHEMA ="";	
	/**
	 * Schema prefix used only by getXPHoliday. Every other query uses DB_SCHEMA.
	 */
	private String DB_XPSCHEMA ="";

	
	/**
	 * Both schema prefixes are read once, at construction, from the EAF_DATABASE map of the
	 * scheduler properties. If that map is missing, get returns null and the next line throws a
	 * NullPointerException, so the DAO cannot be built.
	 */
	public SchedulerManagementDAOImpl(){
		/** Get Database infomation */
		HashMap paramDatabaseValue = (HashMap) EAFSchedulerReadProperties.EAFDatabaseServerProperty.get("EAF_DATABASE");
		// This value is concatenated straight in front of table, sequence and function names, as
		// in DB_SCHEMA + "REPORT_JOB". A non-empty value therefore has to carry its own trailing
		// dot.
		this.DB_SCHEMA = (String) paramDatabaseValue.get("EAF_SCHEMA");
		this.DB_XPSCHEMA = (String) paramDatabaseValue.get("XP_SCHEMA");
	}

	/**
	 * Looks up the working-hours window of one scheduler. The hour and minute values are copied as
	 * strings without any range check.
	 */
	@Override
	public SchedulerWorkingTimeM getSchedulerWorkingTime(String schedulerId) throws SchedulerManagementDAOException {
		SchedulerWorkingTimeM schedulerWorkingTimeM = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection connectionInternal = null;
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		// A null id is folded into the empty string, and the empty string returns null without
		// touching the database. Callers must treat null as "no window defined".
		if(schedulerId == null) schedulerId = "";
		if("".equals(schedulerId)) return schedulerWorkingTimeM;
		
		try {
			// Unlike the other queries, this table name has no DB_SCHEMA prefix, so it resolves
			// against the connection's current schema.
			sqlBuffer.append("select SCHEDULER_ID,FROM_HOUR,FROM_MINUTE,TO_HOUR,TO_MINUTE from M_SCHEDULER_WORKING_TIME ");
			sqlBuffer.append("WHERE SCHEDULER_ID = ? ");
			
			connectionInternal = this.getConnection();
			logger.debug("SQL - " + sqlBuffer.toString());
			ps = connectionInternal.prepareStatement(sqlBuffer.toString());
			ps.setString(1, schedulerId);
			rs = ps.executeQuery();
			
			// Only the first matching row is read. If several rows share the scheduler id, the
			// rest are ignored.
			if(rs.next()) {
				schedulerWorkingTimeM = new SchedulerWorkingTimeM();
				schedulerWorkingTimeM.setSchedulerId(rs.getString("SCHEDULER_ID"));
				schedulerWorkingTimeM.setFromHour(rs.getString("FROM_HOUR"));
				schedulerWorkingTimeM.setFromMinute(rs.getString("FROM_MINUTE"));
				schedulerWorkingTimeM.setToHour(rs.getString("TO_HOUR"));
				schedulerWorkingTimeM.setToMinute(rs.getString("TO_MINUTE"));
			}
			
		} catch (Exception e) {
			// On failure the resources are closed here and then again in the finally block. A
			// failure while closing replaces the original error with the close error's message.
			try {
				closeConnection(connectionInternal, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
			
		}finally{
			// The finally block runs on success and after the catch has rethrown, so the close
			// logic has to tolerate being called twice.
			try{
				closeConnection(connectionInternal, rs, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}
		
		// Returns null when no row matched.
		return schedulerWorkingTimeM;
	}
	
	/**
	 * Returns a Vector of at most one PeriodTypeM for a system, optionally narrowed to one period
	 * type.
	 */
	@Override
	public Vector getRollType(String periodType, String System) throws SchedulerManagementDAOException{
		StringBuffer sqlBuffer = new StringBuffer();
		Connection connectionInternal = null;
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector periodTypeV = new Vector();
		PeriodTypeM periodTypeM = null;
		
		if(periodType == null)periodType = "";
		if(System == null)System = "";
		// A null or empty system id returns an empty Vector without a query. A null period type
		// only drops the PERIOD_TYPE filter.
		if("".equals(System)) return periodTypeV;
		
		try {
			sqlBuffer.append("SELECT PERIOD_TYPE,PERIOD_NAME,ROLL_TYPE,SYSTEM_ID FROM " + this.DB_SCHEMA + "METAB_PERIOD_TYPE ");
			sqlBuffer.append("WHERE SYSTEM_ID = ? " );
			// The optional filter and its binding at position 2 depend on the same test, so the
			// SQL text and the parameter count stay in step.
			if(!"".equals(periodType)){
				sqlBuffer.append("AND PERIOD_TYPE = ? ");
			}

			connectionInternal = this.getConnection();
			logger.debug("SQL - " + sqlBuffer.toString());
			ps = connectionInternal.prepareStatement(sqlBuffer.toString());
			ps.setString(1, System);
			if(!"".equals(periodType)){
				ps.setString(2, periodType);
			}
			rs = ps.executeQuery();
			// Only the first row is mapped, so with no PERIOD_TYPE filter the result holds
			// whichever row the database returns first for that system.
			if(rs.next()) {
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
				closeConnection(connectionInternal, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(connectionInternal, rs, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}
		
		return periodTypeV;
	}
	
	/**
	 * Returns NEXTWORKDTE from the holiday row whose HOLIDAYDTE equals the given day. It returns
	 * null when the day has no row, which callers can read as "not listed as a holiday".
	 */
	@Override
	public Date getWorkingDay(String day) throws SchedulerManagementDAOException{
		Date workingDay = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection connectionInternal = null;
		
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			sqlBuffer.append("SELECT NEXTWORKDTE FROM " + this.DB_SCHEMA + "holiday ");
			// The day is bound as a string and converted by DB2's DATE function, so it must be in
			// a format that function accepts. Otherwise the query fails and the error is rethrown
			// as SchedulerManagementDAOException.
			sqlBuffer.append("WHERE holidaydte = date(CAST(? AS VARCHAR(26))) " );

			connectionInternal = this.getConnection();
			logger.debug("SQL - " + sqlBuffer.toString());
			ps = connectionInternal.prepareStatement(sqlBuffer.toString());
			ps.setString(1, day);
			rs = ps.executeQuery();
			if(rs.next()) {
				workingDay = rs.getDate("NEXTWORKDTE");
			}
			
			logger.debug("workingDay : " + workingDay);
		} catch (Exception e) {
			try {
				closeConnection(connectionInternal, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(connectionInternal, rs, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}
		
		return workingDay;
	}
	
	/**
	 * Reads the single application date kept in APPLICATION_DATE. updateApplication writes the
	 * same table.
	 */
	@Override
	public Date getApplicationDate() throws SchedulerManagementDAOException {
		Date applicationDate = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection connectionInternal = null;
		
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			// SELECT * is read by position, so the date must be the first column of the table.
			// With several rows, only the first one fetched is used.
			sqlBuffer.append("SELECT * FROM " + this.DB_SCHEMA + "APPLICATION_DATE ");
			
			connectionInternal = this.getConnection();
			ps = connectionInternal.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			if(rs.next()) {
				// Returns null when the table is empty.
				applicationDate = rs.getDate(1,Calendar.getInstance(Locale.US));
			}
			
			logger.debug("Application Date : " + applicationDate);
		} catch (Exception e) {
			try {
				closeConnection(connectionInternal, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(connectionInternal, rs, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}
		
		return applicationDate;
	}
	
	/**
	 * Draws the next value of REPORT_JOB_ID_SEQ. sysibm.sysdummy1 is DB2's one-row table, so the
	 * loop runs once. The method returns 0 if no row comes back.
	 */
	private int getNewReportJobID() throws SchedulerManagementDAOException {
		Connection connectionInternal = null;

		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		int reportJobID = 0;
		String batchNo = "";
		try {
			
			// Each call consumes a sequence value even if the insert that follows fails, so job
			// ids can have gaps.
			sqlBuffer.append("SELECT nextval FOR " + this.DB_SCHEMA +"REPORT_JOB_ID_SEQ FROM sysibm.sysdummy1 ");

			connectionInternal = this.getConnection();

			logger.debug("SQL: " + sqlBuffer.toString());
			
			ps = connectionInternal.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			while(rs.next()) {
				reportJobID = rs.getInt(1);
			}
		
		} catch (Exception e) {
			try {
				// Failure here rolls back instead of closing. The statement and connection are
				// still released in the finally block below.
				connectionInternal.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(connectionInternal, rs, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}
		
		return reportJobID;
	}
	
	/**
	 * Builds an import batch id as today's date in yyyyMMdd followed by the next IMPORT_JOB_ID_SEQ
	 * value, left-padded with zeros to three characters. For example, sequence value 7 becomes
	 * "007" appended to the date.
	 */
	private String getNewImportBatchID() throws SchedulerManagementDAOException {
		Connection connectionInternal = null;

		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		String batchImportNo = "";
		
		try{
			// If formatting the date fails, the error is only printed and the id starts from the
			// empty string, so only the padded sequence part remains.
			batchImportNo = RMSUtil.getCurrentDateString("yyyyMMdd");
			logger.debug("SchedulerManagerImpl : Method : getNewImportBatchID Value :"+batchImportNo);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try {
			
			// LPAD is schema-qualified with DB_SCHEMA, so the function is looked up in that
			// schema, not taken as a built-in.
			sqlBuffer.append("SELECT " + this.DB_SCHEMA + "LPAD(TRIM(CHAR(nextval FOR " + this.DB_SCHEMA +"IMPORT_JOB_ID_SEQ)),3,'0') FROM sysibm.sysdummy1 ");

			connectionInternal = this.getConnection();

			logger.debug("SQL: " + sqlBuffer.toString());
			
			ps = connectionInternal.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			while(rs.next()) {
				// Appends rather than assigns, so the date prefix from above is kept.
				batchImportNo += rs.getString(1);
			}
		
		} catch (Exception e) {
			try {
				connectionInternal.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(connectionInternal, rs, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}
		
		return batchImportNo;
	}
	
	/**
	 * Loads every child job row whose PARENT_JOB_ID matches, in ascending REPORT_JOB_ID order. The
	 * result is an empty Vector when there are none.
	 */
	@Override
	public Vector loadReportJobByParentJobID(String parentJobID) throws SchedulerManagementDAOException {
		Connection connectionInternal = null;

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
			sqlBuffer.append("FROM " + this.DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("WHERE PARENT_JOB_ID = ? ");
			sqlBuffer.append("ORDER BY  REPORT_JOB_ID ");

			connectionInternal = this.getConnection();
			
			logger.debug("-------------------------");
			logger.debug("loadReportJobByParentJobID SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : parentJobID = " + parentJobID);
			
			ps = connectionInternal.prepareStatement(sqlBuffer.toString());
			
			ps.setString(1, parentJobID);
			
			rs = ps.executeQuery();
			
			while(rs.next()) {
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

				// Each timestamp is read once for the null check and again with a US calendar.
				// Only its millisecond value is kept, wrapped as a java.sql.Date, so the time of
				// day survives in the object.
				if(rs.getTimestamp("SUBMIT_DATE") != null)
					serviceJobM.setSubmitDate(new Date(rs.getTimestamp("SUBMIT_DATE", Calendar.getInstance(Locale.US)).getTime()));
				if(rs.getTimestamp("SCHEDULE_DATE") != null)
					serviceJobM.setScheduleDate(new Date(rs.getTimestamp("SCHEDULE_DATE", Calendar.getInstance(Locale.US)).getTime()));
				if(rs.getTimestamp("START_DATE") != null)
					serviceJobM.setStartDate(new Date(rs.getTimestamp("START_DATE", Calendar.getInstance(Locale.US)).getTime()));
				if(rs.getTimestamp("FINISH_DATE") != null)
					serviceJobM.setFinishDate(new Date(rs.getTimestamp("FINISH_DATE", Calendar.getInstance(Locale.US)).getTime()));
				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));

				reportJobMList.addElement(serviceJobM);
			}
			logger.debug("result size = " + reportJobMList.size());
			logger.debug("-------------------------");
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			try {
				closeConnection(connectionInternal, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
			
		}finally{
			try{
				closeConnection(connectionInternal, rs, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}

		return reportJobMList;
	}
	
	/**
	 * Loads the job row or rows with the given REPORT_JOB_ID. The id is bound as a string and
	 * converted by the database.
	 */
	@Override
	public Vector loadReportJobByJobID(String jobID) throws SchedulerManagementDAOException {
		Connection connectionInternal = null;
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
			sqlBuffer.append("FROM " + this.DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

			connectionInternal = this.getConnection();
			
			logger.debug("-------------------------");
			logger.debug("loadReportJobByJobID SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : status = " + jobID);
			
			ps = connectionInternal.prepareStatement(sqlBuffer.toString());
			
			ps.setString(1, jobID);
			
			rs = ps.executeQuery();
			
			while(rs.next()) {
				serviceJobM = new ServiceJobM();

				serviceJobM.setServiceJobID(rs.getInt("REPORT_JOB_ID"));
				serviceJobM.setServiceID(rs.getString("REPORT_ID"));
				serviceJobM.setUsername(rs.getString("USERNAME"));
				serviceJobM.setServiceParameter(rs.getString("REPORT_PARAMETER"));

				serviceJobM.setOutputFileName(rs.getString("OUTPUT_FILE_NAME"));
				serviceJobM.setOutputFileTypeCode(rs.getString("OUTPUT_FILE_TYPE_CODE"));
				serviceJobM.setPriorityCode(rs.getInt("PRIORITY_CODE"));
				serviceJobM.setStatusCode(rs.getString("STATUS_CODE"));
				// Job type is set to the constant "SH" on every returned bean. The JOB_TYPE column
				// is not read here.
				serviceJobM.setJobType("SH");
				serviceJobM.setSystemId(rs.getString("SYSTEM"));
				serviceJobM.setProcessJob(rs.getString("JOB"));

				if(rs.getTimestamp("SUBMIT_DATE") != null)
					serviceJobM.setSubmitDate(new Date(rs.getTimestamp("SUBMIT_DATE", Calendar.getInstance(Locale.US)).getTime()));
				if(rs.getTimestamp("SCHEDULE_DATE") != null)
					serviceJobM.setScheduleDate(new Date(rs.getTimestamp("SCHEDULE_DATE", Calendar.getInstance(Locale.US)).getTime()));
				if(rs.getTimestamp("START_DATE") != null)
					serviceJobM.setStartDate(new Date(rs.getTimestamp("START_DATE", Calendar.getInstance(Locale.US)).getTime()));
				if(rs.getTimestamp("FINISH_DATE") != null)
					serviceJobM.setFinishDate(new Date(rs.getTimestamp("FINISH_DATE", Calendar.getInstance(Locale.US)).getTime()));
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
				closeConnection(connectionInternal, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
			
		}finally{
			try{
				closeConnection(connectionInternal, rs, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}

		return reportJobMList;
	}
	
	/**
	 * Returns at most one job, the next to run: the highest PRIORITY_CODE, then the earliest
	 * SCHEDULE_DATE, then the lowest REPORT_JOB_ID, among rows with the given status and job type.
	 */
	@Override
	public Vector loadReportJobM(String status, String schedulerDateStr, String jobType) throws SchedulerManagementDAOException {

		logger.debug("schedlerDateStr >>>"+schedulerDateStr);
		
		Connection connectionInternal = null;

		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Vector reportJobMList = new Vector();
		ServiceJobM serviceJobM = null;
		
		try {
			String scheduleTimestamp = null;
			sqlBuffer.append("SELECT ");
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
			sqlBuffer.append("TAB.SYSTEM, ");
			sqlBuffer.append("TAB.JOB, ");
			sqlBuffer.append("TAB.JOB_DATE, ");
			sqlBuffer.append("TAB.PARENT_JOB_ID, ");
			sqlBuffer.append("TAB.CREATE_BY, ");
			sqlBuffer.append("TAB.UPDATE_BY ");
			sqlBuffer.append("FROM (  ");
			sqlBuffer.append("SELECT  ");
			// ROW_NUMBER numbers the filtered rows in dispatch order, and the outer filter on
			// ROWNUM = 1 keeps only the first, so the Vector has zero or one element.
			sqlBuffer.append("ROW_NUMBER() OVER(ORDER BY PRIORITY_CODE DESC, SCHEDULE_DATE, REPORT_JOB_ID) AS ROWNUM, ");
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
			sqlBuffer.append("SYSTEM, ");
			sqlBuffer.append("JOB, ");
			sqlBuffer.append("JOB_DATE, ");
			sqlBuffer.append("PARENT_JOB_ID, ");
			sqlBuffer.append("CREATE_BY, ");
			sqlBuffer.append("UPDATE_BY ");
			sqlBuffer.append("FROM " + this.DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("WHERE STATUS_CODE = ? ");
			sqlBuffer.append("AND JOB_TYPE = ? ");
			if ("NEW".equals(status)){
				// schedulerDateStr is "dd/MM/yyyy HH:mm:ss"; rebuilt as "yyyy-MM-dd HH:mm:ss"
				String[] cusTime = schedulerDateStr.split(" ");
				// The date part is split on "/" and reassembled as cusDay[2]-cusDay[1]-cusDay[0],
				// which turns day/month/year into year-month-day. The string must contain a space
				// and two slashes, or an ArrayIndexOutOfBoundsException is rethrown as a DAO
				// exception.
				String[] cusDay = cusTime[0].split("/");
				String day = cusDay[2] +"-"+ cusDay[1] +"-"+ cusDay[0];
				scheduleTimestamp = day+" "+cusTime[1];
				// The rebuilt string is cast and parsed by DB2's TIMESTAMP function, so a job
				// qualifies only once its schedule time has been reached.
				sqlBuffer.append("AND schedule_date <= TIMESTAMP(CAST(? AS VARCHAR(26))) ");
			}
			sqlBuffer.append("ORDER BY ROWNUM ");
			sqlBuffer.append(") TAB ");
			sqlBuffer.append("WHERE TAB.ROWNUM =1 ");
			
			logger.debug("SQL >>>"+sqlBuffer.toString());
			
			connectionInternal = this.getConnection();
			
			ps = connectionInternal.prepareStatement(sqlBuffer.toString());
			
			ps.setString(1, status);
			ps.setString(2, jobType);
			// The third parameter exists only for NEW, matching the conditional clause added
			// above.
			if ("NEW".equals(status)) ps.setString(3, scheduleTimestamp);
			
			rs = ps.executeQuery();
			
			while(rs.next()) {
				serviceJobM = new ServiceJobM();
			
				serviceJobM.setServiceJobID(rs.getInt("REPORT_JOB_ID"));
				serviceJobM.setServiceID(rs.getString("REPORT_ID"));
				serviceJobM.setUsername(rs.getString("USERNAME"));
				serviceJobM.setServiceParameter(rs.getString("REPORT_PARAMETER"));

				serviceJobM.setOutputFileName(rs.getString("OUTPUT_FILE_NAME"));
				serviceJobM.setOutputFileTypeCode(rs.getString("OUTPUT_FILE_TYPE_CODE"));
				serviceJobM.setPriorityCode(rs.getInt("PRIORITY_CODE"));
				serviceJobM.setStatusCode(rs.getString("STATUS_CODE"));
				// Job type comes from the argument, which always equals the filtered column value.
				serviceJobM.setJobType(jobType);
				serviceJobM.setSystemId(rs.getString("SYSTEM"));
				serviceJobM.setProcessJob(rs.getString("JOB"));
				
				serviceJobM.setJobDate(rs.getDate("JOB_DATE"));

				// Unlike the parent- and id-based loaders, these timestamps are read without an
				// explicit calendar.
				if(rs.getTimestamp("SUBMIT_DATE") != null)
					serviceJobM.setSubmitDate(new Date(rs.getTimestamp("SUBMIT_DATE").getTime()));
				if(rs.getTimestamp("SCHEDULE_DATE") != null)
					serviceJobM.setScheduleDate(new Date(rs.getTimestamp("SCHEDULE_DATE").getTime()));
				if(rs.getTimestamp("START_DATE") != null)
					serviceJobM.setStartDate(new Date(rs.getTimestamp("START_DATE").getTime()));
				if(rs.getTimestamp("FINISH_DATE") != null)
					serviceJobM.setFinishDate(new Date(rs.getTimestamp("FINISH_DATE").getTime()));
				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));
				serviceJobM.setParentJobID(rs.getString("PARENT_JOB_ID"));
				serviceJobM.setCreateBy(rs.getString("CREATE_BY"));
				serviceJobM.setUpdateBy(rs.getString("UPDATE_BY"));

				reportJobMList.addElement(serviceJobM);
			}
			
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			try {
				closeConnection(connectionInternal, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
			
		}finally{
			try{
				closeConnection(connectionInternal, rs, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}

		return reportJobMList;
	}
	
	/**
	 * Returns all jobs matching status and job type, in dispatch order: priority descending, then
	 * schedule date, then job id.
	 */
	@Override
	public Vector loadReportJobM(String status, Date schedulerDate, String jobType) throws SchedulerManagementDAOException {
		Connection connectionInternal = null;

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
			sqlBuffer.append("UPDATE_BY, "); 
			sqlBuffer.append("IMPORT_BATCH_ID, ");
			sqlBuffer.append("JOB_DATE ");
			sqlBuffer.append("FROM " + this.DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("WHERE STATUS_CODE = ? ");
			sqlBuffer.append("AND JOB_TYPE = ? ");
			// Only NEW jobs are limited to those scheduled at or before schedulerDate. Other
			// statuses return every matching row.
			if ("NEW".equals(status)){
				sqlBuffer.append("AND SCHEDULE_DATE <= ? ");
			}
			sqlBuffer.append("ORDER BY PRIORITY_CODE DESC, SCHEDULE_DATE, REPORT_JOB_ID ");

			connectionInternal = this.getConnection();
			
			logger.debug("-------------------------");
			logger.debug("loadReportJobM SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : status = " + status);
			logger.debug("PARAM 2 : jobType = " + jobType);
			// schedulerDate is dereferenced here for every status, so a null date makes this call
			// fail even when the date filter is not used.
			logger.debug("PARAM 3 : date = " + new Timestamp(schedulerDate.getTime()));
			
			ps = connectionInternal.prepareStatement(sqlBuffer.toString());
			
			ps.setString(1, status);
			ps.setString(2, jobType);
			
			if ("NEW".equals(status)) ps.setTimestamp(3, new Timestamp(schedulerDate.getTime()));
			rs = ps.executeQuery();
			
			while(rs.next()) {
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
				// IMPORT_BATCH_ID is read only by this loader, back into the import job id set by
				// insertReportJob.
				serviceJobM.setImportJobId(rs.getString("IMPORT_BATCH_ID"));
				
				serviceJobM.setJobDate(rs.getDate("JOB_DATE"));
				
				if(rs.getTimestamp("SUBMIT_DATE") != null)
					serviceJobM.setSubmitDate(new Date(rs.getTimestamp("SUBMIT_DATE").getTime()));
				if(rs.getTimestamp("SCHEDULE_DATE") != null)
					serviceJobM.setScheduleDate(new Date(rs.getTimestamp("SCHEDULE_DATE").getTime()));
				if(rs.getTimestamp("START_DATE") != null)
					serviceJobM.setStartDate(new Date(rs.getTimestamp("START_DATE").getTime()));
				if(rs.getTimestamp("FINISH_DATE") != null)
					serviceJobM.setFinishDate(new Date(rs.getTimestamp("FINISH_DATE").getTime()));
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
				closeConnection(connectionInternal, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
			
		}finally{
			try{
				closeConnection(connectionInternal, rs, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}

		return reportJobMList;
	}
	
	/**
	 * Writes one ERROR_LOG row and, when a job is given, marks that job ERROR. It never throws:
	 * every failure is logged and, if a connection exists, rolled back.
	 */
	@Override
	public void insertErrorLog(String errorDesc, String errorStateCode, String username, String systemID, String reportID, ServiceJobM serviceJobM) {
		Connection connectionInternal = null;

		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		int index = 0;
		try {
			connectionInternal = this.getConnection();
			
			sqlBuffer.append("INSERT INTO " + this.DB_SCHEMA + "ERROR_LOG ");
			sqlBuffer.append("(ERROR_ID, ");
			sqlBuffer.append("ERROR_DESC, ");
			sqlBuffer.append("ERROR_STATE_CODE, ");
			sqlBuffer.append("ERROR_DATE, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("SYSTEM_ID, ");
			// The REPORT_JOB_ID column and its placeholder are added together only when
			// serviceJobM is present. The statement then has 7 parameters instead of 6.
			if(serviceJobM != null)
				sqlBuffer.append("REPORT_JOB_ID, ");
			sqlBuffer.append("REPORT_ID ");
			sqlBuffer.append(") ");
			// ERROR_ID comes from ERROR_ID_SEQ.nextval inside the VALUES list, so it is not a
			// bound parameter and the index counting below starts with the description.
			sqlBuffer.append("VALUES (" + this.DB_SCHEMA + "ERROR_ID_SEQ.nextval , ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			if(serviceJobM != null)
				sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");

			logger.debug("SQL: " + sqlBuffer.toString());
			
			ps = connectionInternal.prepareStatement(sqlBuffer.toString());
			
			// A null or empty description is stored as "Cannot define error", and a null or empty
			// state code as "ERR999". The first two columns are never left empty.
			if(errorDesc != null && !"".equals(errorDesc)){
				index++;
				ps.setString(index, errorDesc);
			}else{
				index++;
				ps.setString(index, "Cannot define error");
			}
			if(errorStateCode != null && !"".equals(errorStateCode)){
				index++;
				ps.setString(index, errorStateCode);
			}else{
				index++;
				ps.setString(index, "ERR999");
			}
			index++;

			// ERROR_DATE is the current time from RMSUtil, not a value supplied by the caller.
			ps.setTimestamp(index, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()));
			index++;

			ps.setString(index, username);
			index++;

			ps.setString(index, systemID);
			if(serviceJobM != null) {
				index++;
				ps.setInt(index, serviceJobM.getServiceJobID());
			}
			index++;

			ps.setString(index, reportID);

			ps.executeUpdate();
			
			// The job status change runs on the same connection as the error insert.
			// updateJobStatus also appends a REPORT_JOB_LOG row, so a failure there reaches the
			// rollback below.
			if(serviceJobM != null) {
				serviceJobM.setStatusCode("ERROR");
				updateJobStatus(connectionInternal, serviceJobM);
			}
			
		} catch (Exception e) {
			try {
				if(null!=connectionInternal){
					connectionInternal.rollback();
				}
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
			}
			logger.fatal("Error message : ", e);
		}finally{
			try{
				// Only the statement and connection are passed to closeConnection; no result set
				// is opened here.
				closeConnection(connectionInternal, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
			}
		}

		return;
	}
	
	/**
	 * Updates a job's status plus whichever of its four dates are set on the bean, then records
	 * the new status in REPORT_JOB_LOG on the same connection. The caller owns the connection.
	 */
	public void updateJobStatus(Connection conn, ServiceJobM serviceJobM) throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		
		try {
			sqlBuffer.append("UPDATE " + this.DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("SET ");
			// A date column is written only when the bean holds a non-null value, so null dates
			// leave the stored value untouched rather than clearing it.
			if(serviceJobM.getSubmitDate() != null)
				sqlBuffer.append("SUBMIT_DATE = ?, ");
			if(serviceJobM.getScheduleDate() != null)
				sqlBuffer.append("SCHEDULE_DATE = ?, ");
			if(serviceJobM.getStartDate() != null)
				sqlBuffer.append("START_DATE = ?, ");
			if(serviceJobM.getFinishDate() != null)
				sqlBuffer.append("FINISH_DATE = ?, ");
			sqlBuffer.append("STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");
			
			logger.debug("SchedulerManagementDAOImpl . updateJobStatus SQL: " + sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());


			// Bindings follow the same order and null tests as the SET list. With only a start
			// date set, the SQL is "SET START_DATE = ?, STATUS_CODE = ? WHERE REPORT_JOB_ID = ?":
			// status goes to index 2 and the id to index 3.
			int index = 0;

			if(serviceJobM.getSubmitDate() != null){
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getSubmitDate().getTime()), calendarEN);
			}
			if(serviceJobM.getScheduleDate() != null){
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getScheduleDate().getTime()), calendarEN);
			}
			if(serviceJobM.getStartDate() != null){
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getStartDate().getTime()), calendarEN);
			}
			if(serviceJobM.getFinishDate() != null){
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getFinishDate().getTime()), calendarEN);
			}

			index++;
			ps.setString(index, serviceJobM.getStatusCode());
			index++;
			ps.setInt(index, serviceJobM.getServiceJobID());

			int i = ps.executeUpdate();
			
			logger.debug("Effect row = " + i);
			
			// The history row is written even if the update matched no rows.
			insertReportJobLog(conn, serviceJobM);
			
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				// Null is passed for the connection so that only this method's statement is
				// released, leaving the caller's connection open for its next step.
				closeConnection(null, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}

		return;
	}

	/**
	 * Opens its own connection and delegates to the connection-taking overload, for callers that
	 * are not already inside a DAO write.
	 */
	@Override
	public void insertReportJobLog(ServiceJobM serviceJobM) throws SchedulerManagementDAOException {
		Connection connectionInternal = null;
		
		try{
			connectionInternal = this.getConnection();
			insertReportJobLog(connectionInternal, serviceJobM);
		}catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(connectionInternal, null);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}
	}

	/**
	 * Appends one history row for a job, numbering it after that job's existing history.
	 */
	public void insertReportJobLog(Connection conn, ServiceJobM serviceJobM) throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		
		try {
			sqlBuffer.append("INSERT INTO " + this.DB_SCHEMA + "REPORT_JOB_LOG ");
			sqlBuffer.append("(REPORT_JOB_ID, ");
			sqlBuffer.append("SEQUENCE, ");
			sqlBuffer.append("STATUS_CODE, ");
			sqlBuffer.append("UPDATE_DATE ");
			sqlBuffer.append(") ");
			sqlBuffer.append("VALUES ( ");
			sqlBuffer.append("?, ");
			// SEQUENCE is the job's current highest SEQUENCE plus one, or 1 when the job has no
			// history yet. For example, existing rows numbered 1 and 2 give the new row 3.
			sqlBuffer.append("coalesce((SELECT MAX(tmp.SEQUENCE) + 1 ");
			sqlBuffer.append("\tFROM " + this.DB_SCHEMA + "REPORT_JOB_LOG tmp ");
			sqlBuffer.append("\tWHERE tmp.REPORT_JOB_ID = ?),1), ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");
			
			logger.debug("-------------------------");
			logger.debug("insertReportJobLog SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : REPORT_JOB_ID = " + serviceJobM.getServiceJobID());
			logger.debug("PARAM 3 : STATUS_CODE = " + serviceJobM.getStatusCode());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			// The job id is bound twice: once as the inserted REPORT_JOB_ID and once inside the
			// subquery that computes the next SEQUENCE.
			ps.setInt(1, serviceJobM.getServiceJobID());
			ps.setInt(2, serviceJobM.getServiceJobID());	
			ps.setString(3, serviceJobM.getStatusCode());
			// UPDATE_DATE is the current time from RMSUtil, interpreted through the shared US
			// calendar.
			ps.setTimestamp(4, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
			int i = ps.executeUpdate();
			
			logger.debug("Roe effect = " + i);
			logger.debug("-------------------------");
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(null, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}

		return;
	}	
	
	/**
	 * Returns a flat list of the jobs configured for a scheduler, in JOB_SEQ order. Grouping by
	 * sequence is left to the caller; loadMulipleJobM does it instead.
	 */
	@Override
	public Vector loadMulipleJobList(String schedulerId) throws SchedulerManagementDAOException {
		Vector multipleJob = new Vector();
		Connection connectionInternal = null;
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		MultipleJobM multiJob = null;
		
		try {
			sqlBuffer.append("SELECT SCHEDULER_ID, ");
			sqlBuffer.append("JOB_ID,   ");
			sqlBuffer.append("JOB_TYPE, ");
			sqlBuffer.append("JOB_SEQ   ");
			sqlBuffer.append("FROM " + this.DB_SCHEMA + "M_SCHEDULE_JOBLIST ");
			sqlBuffer.append("WHERE SCHEDULER_ID = ? ");
			sqlBuffer.append("ORDER BY JOB_SEQ ");

			connectionInternal = this.getConnection();
			
			logger.debug("-------------------------");
			logger.debug("loadMulipleJobM SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : SCHEDULER_ID = " + schedulerId);
			
			ps = connectionInternal.prepareStatement(sqlBuffer.toString());
			
			ps.setString(1, schedulerId);
			
			rs = ps.executeQuery();
			
			
			while(rs.next()) {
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
		}finally{
			try{
				closeConnection(connectionInternal, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}

		return multipleJob;
	}
	
	/**
	 * Groups a scheduler's configured jobs by JOB_SEQ, mapping each sequence value to a Vector of
	 * its MultipleJobM rows. Rows must arrive sorted by JOB_SEQ, as the ORDER BY ensures, because
	 * a group is closed as soon as the value changes.
	 */
	@Override
	public HashMap loadMulipleJobM(String schedulerId) throws SchedulerManagementDAOException {
		Connection connectionInternal = null;
		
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
			sqlBuffer.append("FROM " + this.DB_SCHEMA + "M_SCHEDULE_JOBLIST ");
			sqlBuffer.append("WHERE SCHEDULER_ID = ? ");
			sqlBuffer.append("ORDER BY JOB_SEQ ");

			connectionInternal = this.getConnection();
			
			logger.debug("-------------------------");
			logger.debug("loadMulipleJobM SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : SCHEDULER_ID = " + schedulerId);
			
			ps = connectionInternal.prepareStatement(sqlBuffer.toString());
			
			ps.setString(1, schedulerId);
			
			rs = ps.executeQuery();
			
			jobHash =new HashMap();
			while(rs.next()) {
				// A new JOB_SEQ value closes the current group and starts a new one. For rows with
				// sequences 1, 1, 2: the first two build list [A, B], the third stores key 1 and
				// starts [C], and key 2 is stored after the loop.
				if(!tempSeq.equals(rs.getString("JOB_SEQ"))){
					if(!tempSeq.equals("Temp")){
						// The key is taken from the previous row's bean, which still belongs to
						// the group being closed.
						jobHash.put(multiJob.getJobSeq(), jobList);
						tempSeq = rs.getString("JOB_SEQ");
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
					// Same sequence as the previous row, so the job joins the open group.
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

			if(multiJob != null){
				logger.debug("multiJob.getJobSeq() = " + multiJob.getJobSeq());
				// Stores the final group, which the loop never closes. With no rows multiJob is still
				// null, so nothing is stored and the caller gets an empty map.
				jobHash.put(multiJob.getJobSeq(), jobList);
			}
			
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(connectionInternal, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}

		return jobHash;
	}
	
	/**
	 * For a parent job id, maps each REPORT_ID to the REPORT_JOB_ID of its child job that ended in
	 * JOB_ERROR. Despite its name, the argument is bound to PARENT_JOB_ID.
	 */
	@Override
	public HashMap loadResumeMulipleJobM(String schedulerId) throws SchedulerManagementDAOException {
		Connection connectionInternal = null;
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		HashMap processJobList = null;
		String tempSeq = "Temp";
		MultipleJobM multiJob = null;
		
		try {
			sqlBuffer.append("SELECT RJ.REPORT_JOB_ID,RJ.REPORT_ID  ");
			sqlBuffer.append("  FROM " + this.DB_SCHEMA + "REPORT_JOB RJ     ");
			sqlBuffer.append(" WHERE RJ.PARENT_JOB_ID = ? ");
			sqlBuffer.append("   AND RJ.STATUS_CODE = 'JOB_ERROR' ");
			// Rows come in START_DATE order and put overwrites, so when one REPORT_ID failed more
			// than once, the map keeps the job id read last.
			sqlBuffer.append(" ORDER BY START_DATE ");
			
			connectionInternal = this.getConnection();
			
			logger.debug("-------------------------");
			logger.debug("loadResumeMulipleJobM SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : SCHEDULER_ID = " + schedulerId);
			
			ps = connectionInternal.prepareStatement(sqlBuffer.toString());
			ps.setString(1, schedulerId);
			rs = ps.executeQuery();
			
			// An empty map, not null, is returned when nothing failed, unless the query itself
			// throws.
			processJobList = new HashMap();
			
			while(rs.next()) {
				String processJobId = rs.getString("REPORT_JOB_ID");
				String processId = rs.getString("REPORT_ID");
				processJobList.put(processId, processJobId);
			}
	
		} catch (Exception e) {
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(connectionInternal, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}

		return processJobList;
	}

	/**
	 * Creates a REPORT_JOB row plus its first REPORT_JOB_LOG row and returns the new job id as a
	 * string. The bean is updated in place with the new job id and import batch id.
	 */
	@Override
	public String insertReportJob(ServiceJobM serviceJobM) throws SchedulerManagementDAOException {
		Connection connectionInternal = null;
		
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		// The job id and batch id are each drawn on their own connection before the insert
		// connection is opened. A sequence failure therefore throws before any row is written.
		String jobProcessId = String.valueOf(this.getNewReportJobID());
		serviceJobM.setServiceJobID(Integer.parseInt(jobProcessId));
		serviceJobM.setImportJobId(getNewImportBatchID());
		logger.debug("SchedulerManagerImpl : Method : insertReportJob Value :"+serviceJobM.getImportJobId());
		
		try {
			connectionInternal = this.getConnection();
			
			sqlBuffer.append("INSERT INTO " + this.DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("(REPORT_JOB_ID, ");
			sqlBuffer.append("REPORT_ID, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("REPORT_PARAMETER, ");
			sqlBuffer.append("OUTPUT_FILE_NAME, ");
			sqlBuffer.append("OUTPUT_FILE_TYPE_CODE, ");
			sqlBuffer.append("PRIORITY_CODE, ");
			sqlBuffer.append("STATUS_CODE, ");
			// START_DATE appears in both the column list and the placeholders only when the bean
			// has a start date. The statement has 19 bound parameters without one and 20 with one.
			if(serviceJobM.getStartDate() != null)
				sqlBuffer.append("START_DATE, ");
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
			if(serviceJobM.getStartDate() != null) {
				sqlBuffer.append("?, ");
			}
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			// CREATE_DATE and UPDATE_DATE take the database's current date, so they are not bound
			// and do not advance the parameter index.
			sqlBuffer.append("current date, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("current date, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");

			logger.debug("-------------------------");
			logger.debug("insertReportJob SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : REPORT_JOB_ID = " + serviceJobM.getServiceJobID());
			logger.debug("PARAM 2 : REPORT_ID = " + serviceJobM.getServiceID());
			logger.debug("PARAM 4 : REPORT_ID = " + serviceJobM.getServiceParameter());
			logger.debug("PARAM 8 : REPORT_ID = " + serviceJobM.getStatusCode());
						
			ps = connectionInternal.prepareStatement(sqlBuffer.toString());
			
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
			
			if(serviceJobM.getStartDate() != null){
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getStartDate().getTime()), calendarEN);
			}

			index++;
			// SUBMIT_DATE is always the current time here; any submit date already on the bean is
			// ignored.
			ps.setTimestamp(index, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);

			index++;
			// A schedule date is required. A null value throws a NullPointerException, which is
			// rethrown as SchedulerManagementDAOException before the insert runs.
			ps.setTimestamp(index, new Timestamp(serviceJobM.getScheduleDate().getTime()), calendarEN);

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
			ps.setString(index, serviceJobM.getImportJobId());
				
			index++; 
			ps.setString(index, serviceJobM.getProcessJob());
			
			index++;
			// The job date is converted to java.sql.Date by RMSUtil before binding.
			ps.setDate(index, RMSUtil.covertDateUtilToSQL(serviceJobM.getJobDate()));

			int i = ps.executeUpdate();
			
			logger.debug("Row effect = " + i);
			logger.debug("-------------------------");
			// The history row uses the same connection and the bean's status, so the job's log
			// starts with SEQUENCE 1 at its initial status.
			insertReportJobLog(connectionInternal, serviceJobM);
	
		} catch (Exception e) {
			e.printStackTrace();
			try {
				closeConnection(connectionInternal, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(connectionInternal, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}

		return jobProcessId;
	}	
	
	/**
	 * Reports status and output parameters for a list of job ids in one query. It returns null
	 * when the list is null or empty, and a model with possibly empty collections otherwise.
	 */
	@Override
	public ServicesRequestStatusJobModel loadJobListByRequest(Vector listJobNo) throws SchedulerManagementDAOException {
		
		Connection connectionInternal = null;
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
				sqlBuffer.append("  FROM " + this.DB_SCHEMA + "REPORT_JOB RPJ     ");
				sqlBuffer.append(" WHERE RPJ.REPORT_JOB_ID IN (");
				
				// One placeholder per job id. For three ids the clause becomes "IN (?,?,?)", and
				// the ids are bound to positions 1 to 3 below.
				for(int aJob=0;aJob<listJobNo.size();aJob++){
					if(aJob==0){
						sqlBuffer.append("?");
					}else{
						sqlBuffer.append(",?");
					}
				}
				
				sqlBuffer.append(")");
				
				connectionInternal = this.getConnection();
					
				ps = connectionInternal.prepareStatement(sqlBuffer.toString());
				
				logger.debug("SQL = "+sqlBuffer.toString());
				
				for(int aJob=0;aJob<listJobNo.size();aJob++){
					logger.debug("Param"+aJob+1+" = "+(String)listJobNo.get(aJob));
					// Each element must be a String; any other type fails the cast and is rethrown
					// as a DAO exception.
					ps.setString(aJob+1, (String)listJobNo.get(aJob));
				}
	
				rs = ps.executeQuery();
				
				serviceRequestJobM = new ServicesRequestStatusJobModel();
				jobList = new Vector();
				jobResultPath = new HashMap();
				jobStatus = new HashMap();
				jobResultValue = new HashMap();
				
				while(rs.next()){
					jobList.add(rs.getString("Report_Job_Id"));
					jobStatus.put(rs.getString("Report_Job_Id"), rs.getString("STATUS_CODE"));
					
					// Only jobs with a non-empty REPORT_OUTPARAM get an entry in the result-value
					// map. Every returned job appears in the id list and the status map.
					if(!(null == rs.getString("REPORT_OUTPARAM") || "".equals(rs.getString("REPORT_OUTPARAM")))){
						jobResultValue.put(rs.getString("Report_Job_Id"), rs.getString("REPORT_OUTPARAM"));
					}
				}
				
				serviceRequestJobM.setJobNoList(jobList);
				serviceRequestJobM.setJobStatusList(jobStatus);
				serviceRequestJobM.setJobResultValueList(jobResultValue);
				
			}catch(Exception e){
				e.printStackTrace();
				try {
					closeConnection(connectionInternal, rs, ps);
				} catch (Exception ex) {
					logger.fatal("Error message : ", ex);
					throw new SchedulerManagementDAOException(ex.getMessage());
				}
				throw new SchedulerManagementDAOException(e.getMessage());
			}finally{
				try{
					closeConnection(connectionInternal, rs, ps);
				}catch (Exception ex) {
					logger.error("Error message : loadJobListByRequest is Error", ex);
					throw new SchedulerManagementDAOException(ex.getMessage());
				}
			}
		}
		
		return serviceRequestJobM;
	}
	
	/**
	 * Stamps FINISH_DATE with the current time on the caller's connection. The id must parse as an
	 * int, or a NumberFormatException is rethrown.
	 */
	public void updateFinishedDate(Connection conn, String jobProcessId) throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		
		try {
			logger.debug("updateFinishedDate");
			logger.debug("jobProcessId >>>>>>>"+jobProcessId);
			sqlBuffer.append("UPDATE " + this.DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("SET FINISH_DATE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

			ps = conn.prepareStatement(sqlBuffer.toString());

			ps.setTimestamp(1, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
			ps.setInt(2, Integer.parseInt(jobProcessId));
			int i = 0;
			i = ps.executeUpdate();
			logger.debug("effect row = "+i);
			logger.debug("Process Complete");
		} catch (Exception e) {
			e.printStackTrace();

			try {
				// Only the statement is closed here and in the finally block; the connection
				// belongs to the caller.
				closeConnection(null, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}

			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(null, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}
		return;
	}
	
	/**
	 * Puts one job back to status NEW on its own connection, without touching its dates or writing
	 * a history row.
	 */
	@Override
	public void updateStatusNewProcessJob(String jobProcessId) throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection connectionInternal = null;
		
		try {
			logger.debug("updateStatusNewProcessJob");
			logger.debug("jobProcessId >>>>>>>"+jobProcessId);
			
			connectionInternal = this.getConnection();
			
			sqlBuffer.append("UPDATE " + this.DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("SET STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

			ps = connectionInternal.prepareStatement(sqlBuffer.toString());

			ps.setString(1, "NEW");
			ps.setInt(2, Integer.parseInt(jobProcessId));
			int i = 0;
			i = ps.executeUpdate();
			logger.debug("effect row = "+i);
			logger.debug("Process Complete");
		} catch (Exception e) {
			e.printStackTrace();

			try {
				closeConnection(connectionInternal, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}

			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(connectionInternal, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}
		return;
	}

	/**
	 * Stamps START_DATE with the current time on the caller's connection. It mirrors
	 * updateFinishedDate.
	 */
	public void updateStartDate(Connection conn, String jobProcessId) throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		
		try {
			logger.debug("updateStartDate");
			logger.debug("jobProcessId >>>>>>>"+jobProcessId);
			sqlBuffer.append("UPDATE " + this.DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("SET START_DATE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

			ps = conn.prepareStatement(sqlBuffer.toString());

			ps.setTimestamp(1, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
			ps.setInt(2, Integer.parseInt(jobProcessId));
			int i = 0;
			i = ps.executeUpdate();
			logger.debug("effect row = "+i);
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
		}finally{
			try{
				closeConnection(null, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}
		return;
	}
	
	/**
	 * Sets one job's status. For FINISHED or RUNNING it also stamps the finish or start time on
	 * the same connection. Other statuses change only STATUS_CODE, and no history row is written.
	 */
	@Override
	public void updateJobStatus(String jobProcessId, String jobStatusCode) throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection connectionInternal = null;

		try {
			connectionInternal = this.getConnection();
			logger.debug("jobStatusCode >>>>>>>"+jobStatusCode);
			logger.debug("jobProcessId >>>>>>>>>>"+jobProcessId);
			
			sqlBuffer.append("UPDATE " + this.DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("SET STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

			ps = connectionInternal.prepareStatement(sqlBuffer.toString());
			logger.debug("Param1 : Status = '"+jobStatusCode+"'");
			logger.debug("Param2 : ProcessID = '"+Integer.parseInt(jobProcessId)+"'");
			ps.setString(1, jobStatusCode);
			ps.setInt(2, Integer.parseInt(jobProcessId));
			int i = 0;
			i = ps.executeUpdate();
			logger.debug("effect row = "+i);
			logger.debug("Process Complete");
			
			// The date stamp runs after the status update, so the status is already changed even
			// if stamping the date fails and the method throws.
			if("FINISHED".equals(jobStatusCode)){
				updateFinishedDate(connectionInternal, jobProcessId);
				
			}else if("RUNNING".equals(jobStatusCode)){
				updateStartDate(connectionInternal, jobProcessId);
			}
			
		} catch (Exception e) {
			e.printStackTrace();

			try {
				closeConnection(connectionInternal, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}

			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(connectionInternal, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}
		return;
	}
	
	/**
	 * Stamps the same current time into START_DATE for every job in the list, on the caller's
	 * connection. A null or empty list does nothing and runs no SQL.
	 */
	public void updateStartDateList(Connection conn, Vector jobProcessIdList) throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServiceJobM serviceJobM = null;
		
		if(jobProcessIdList == null) jobProcessIdList = new Vector();

		if(jobProcessIdList.size() > 0) {
			try {
				logger.debug("updateStartDateList");
				sqlBuffer.append("UPDATE " + this.DB_SCHEMA + "REPORT_JOB ");
				sqlBuffer.append("SET START_DATE = ? ");
				sqlBuffer.append("WHERE REPORT_JOB_ID in ( ");
				
				for(int aJob=0;aJob<jobProcessIdList.size();aJob++){
					if(aJob==0){
						sqlBuffer.append("?");
					}else{
						sqlBuffer.append(",?");
					}
				}
				
				sqlBuffer.append(")");

				logger.debug(" SQL : "+sqlBuffer.toString());
				
				ps = conn.prepareStatement(sqlBuffer.toString());
	
				// The timestamp takes parameter 1, so job ids are bound from position 2. For three
				// jobs they go to positions 2, 3 and 4.
				ps.setTimestamp(1, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
				
				for(int aJob=0;aJob<jobProcessIdList.size();aJob++){
					// Elements must be ServiceJobM beans, not bare ids; the list is cast element
					// by element.
					serviceJobM = (ServiceJobM)jobProcessIdList.get(aJob);
					logger.debug("PARAM "+aJob+2+" : job_report_id = "+serviceJobM.getServiceJobID());
					ps.setInt(aJob+2, serviceJobM.getServiceJobID());
				}
				
				int i = 0;
				i = ps.executeUpdate();
				logger.debug("effect row = "+i);
			} catch (Exception e) {
				e.printStackTrace();
				
				try {
					closeConnection(null, ps);
				} catch (Exception ex) {
					logger.fatal("Error message : ", ex);
					throw new SchedulerManagementDAOException(ex.getMessage());
				}
	
				throw new SchedulerManagementDAOException(e.getMessage());
				
			}finally{
				try{
					closeConnection(null, ps);
				}catch (Exception ex) {
					logger.fatal("Error message : ", ex);
					throw new SchedulerManagementDAOException(ex.getMessage());
				}
			}
		}
	}
	
	/**
	 * Sets one status on many jobs in a single UPDATE. Elements of the Vector must be ServiceJobM
	 * beans, whose job ids fill the IN list.
	 */
	@Override
	public void updateJobStatus(Vector jobProcessId, String jobStatusCode) throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection connectionInternal = null;
		ServiceJobM serviceJobM = null;
		
		try {
			sqlBuffer.append("UPDATE " + this.DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("SET STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID in (");

			for(int aJob=0;aJob<jobProcessId.size();aJob++){
				if(aJob==0){
					sqlBuffer.append("?");
				}else{
					sqlBuffer.append(",?");
				}
			}
			
			sqlBuffer.append(")");
			
			logger.debug("-------------------------");
			logger.debug("updateJobStatus SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : jobStatusCode = " + jobStatusCode);

			connectionInternal = this.getConnection();
			
			ps = connectionInternal.prepareStatement(sqlBuffer.toString());
			
			ps.setString(1, jobStatusCode);
			
			for(int aJob=0;aJob<jobProcessId.size();aJob++){
				serviceJobM = (ServiceJobM)jobProcessId.get(aJob);
				logger.debug("PARAM "+aJob+2+" : job_report_id = "+serviceJobM.getServiceJobID());
				// The status is parameter 1, so job ids start at position 2.
				ps.setInt(aJob+2, serviceJobM.getServiceJobID());
			}
			
			int i = ps.executeUpdate();
			
			logger.debug("Row effect "+i);
			logger.debug("-------------------------");
			// RUNNING also stamps START_DATE on the same connection. No history rows are written
			// for these jobs.
			if("RUNNING".equals(jobStatusCode)){
				updateStartDateList(connectionInternal, jobProcessId);
			}
		} catch (Exception e) {
			logger.fatal("Error message : ", e);

			try {
				closeConnection(connectionInternal, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(connectionInternal, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}

		return;
	}
	
	/**
	 * Like the two-argument bulk update, but START_DATE is set to the current time for every
	 * status. The beans' start dates are also updated in memory.
	 */
	@Override
	public void updateJobStatus(Vector jobProcessId, String jobStatusCode, String time) throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection connectionInternal = null;
		ServiceJobM serviceJobM = null;
		

		try {
			sqlBuffer.append("UPDATE " + this.DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("SET STATUS_CODE = ? ");
			sqlBuffer.append("   ,START_DATE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID in (");

			for(int aJob=0;aJob<jobProcessId.size();aJob++){
				if(aJob==0){
					sqlBuffer.append("?");
				}else{
					sqlBuffer.append(",?");
				}
			}
			
			sqlBuffer.append(")");
			
			logger.debug("-------------------------");
			logger.debug("updateJobStatus SQL: " + sqlBuffer.toString());
			logger.debug("PARAM 1 : jobStatusCode = " + jobStatusCode);

			connectionInternal = this.getConnection();
			
			ps = connectionInternal.prepareStatement(sqlBuffer.toString());
			
			ps.setString(1, jobStatusCode);
			// The start time is parameter 2, so job ids are bound from position 3.
			ps.setTimestamp(2, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
			
			for(int aJob=0;aJob<jobProcessId.size();aJob++){
				serviceJobM = (ServiceJobM)jobProcessId.get(aJob);
				// The in-memory start date comes from a separate RMSUtil call, so it can differ
				// slightly from the stored one.
				serviceJobM.setStartDate(RMSUtil.getCurrentDateUtil());
				logger.debug("PARAM "+aJob+3+" : job_report_id = "+serviceJobM.getServiceJobID());
				ps.setInt(aJob+3, serviceJobM.getServiceJobID());
			}
			
			int i = ps.executeUpdate();
			
			logger.debug("Row effect "+i);
			logger.debug("-------------------------");
			// For RUNNING, updateStartDateList rewrites START_DATE once more with a fresh
			// timestamp on the same connection.
			if("RUNNING".equals(jobStatusCode)){
				updateStartDateList(connectionInternal, jobProcessId);
			}
		} catch (Exception e) {
			logger.fatal("Error message : ", e);

			try {
				closeConnection(connectionInternal, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(connectionInternal, ps);
			}catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
		}

		return;
	}
	
	/**
	 * Lists the schedulers a user may start on request: rows of the user's system flagged
	 * BY_REQUEST = 'Y' whose id is in the user's authorised list, ordered by name.
	 */
	@Override
	public Vector loadSchedulerListByAdhoc(UserM userM) throws SchedulerManagementDAOException {
		Vector resultV = new Vector();
		// A null user becomes an empty UserM, and a null authorised list becomes empty. Both cases
		// return an empty Vector without a query.
		if(userM == null)userM = new UserM();
		
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection connectionInternal = null;
		ResultSet rs = null;
		ServicesInfoM servicesInfoM = null;
		
		Vector authenV = userM.getAuthenSchedulerV();
		if(authenV == null)authenV = new Vector();
		String sch = "";
		// one placeholder per authorised scheduler id
		for(int i = 0 ; i <authenV.size(); i++){
			if(i == 0){
				sch += "?";
			}else{
				sch += ",?";
			}
		}
		
		if(authenV.size() > 0){
			try {
				sqlBuffer.append("SELECT SCHEDULER_ID, ");
				sqlBuffer.append(" SCHEDULER_NAME, ");
				sqlBuffer.append(" SYSTEM_ID ");
				sqlBuffer.append(" FROM " + this.DB_SCHEMA + "M_SCHEDULER_TASK ");
				sqlBuffer.append(" WHERE SYSTEM_ID = ? ");
				sqlBuffer.append(" AND BY_REQUEST = 'Y' AND SCHEDULER_ID IN ("+sch+") ");
				sqlBuffer.append(" ORDER BY SCHEDULER_NAME ");
	
				connectionInternal = this.getConnection();
				
				logger.debug("-------------------------");
				logger.debug("loadSchedulerListByAdhoc SQL: " + sqlBuffer.toString());
				logger.debug("PARAM 1 : status = " + userM.getSystem());
				
				ps = connectionInternal.prepareStatement(sqlBuffer.toString());
				
				// The system id takes parameter 1 and the authorised ids follow from position 2,
				// in list order.
				ps.setString(1, userM.getSystem());
				for(int i = 0 ; i <authenV.size(); i++){
					ps.setString(i+2, (String)authenV.get(i));
				}
				
				rs = ps.executeQuery();
				
				while(rs.next()) {
					servicesInfoM = new ServicesInfoM();
					
					servicesInfoM.setServicesId(rs.getString("SCHEDULER_ID"));
					servicesInfoM.setServicesName(rs.getString("SCHEDULER_NAME"));
					servicesInfoM.setSystemID(rs.getString("SYSTEM_ID"));
					
					resultV.add(servicesInfoM);
				}
				
			} catch (Exception e) {
				try {
					closeConnection(connectionInternal, ps);
				} catch (Exception ex) {
					logger.fatal("Error message : ", ex);
					throw new SchedulerManagementDAOException(ex.getMessage());
				}
				throw new SchedulerManagementDAOException(e.getMessage());
			}finally{
				try{
					closeConnection(connectionInternal, ps);
				}catch (Exception ex) {
					logger.fatal("Error message : ", ex);
					throw new SchedulerManagementDAOException(ex.getMessage());
				}
			}
		}

		logger.debug("result size = " + resultV.size());
		logger.debug("-------------------------");		
		
		return resultV;
	}


	/**
	 * Loads the period settings of one scheduler task. It returns null when the id matches no row.
	 */
	@Override
	public SchedulerProcessSchedM loadSchedulerProcess(String theSchedulerId) 
																	throws SchedulerManagementDAOException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection connectionInternal = null;
		
		SchedulerProcessSchedM schedulerProcessM = null;
		
		try {
			StringBuffer sql = new StringBuffer ("");
	
			sql.append("SELECT ");
			sql.append("M40.SCHEDULER_ID SCHE_ID ");
			sql.append(", M40.PERIOD_TYPE PERIOD_TYPE ");
			sql.append(", M40.SCHE_DAY SCHE_DAY ");
			sql.append(", M40.SCHE_DATE SCHE_DATE ");
			sql.append(", M40.SCHE_MONTH SCHE_MONTH ");
			sql.append(", M40.WORKING WORKING ");
			sql.append(", M40.PERIOD_TIME ");
			sql.append("FROM ");
			sql.append(this.DB_SCHEMA + "M_SCHEDULER_TASK M40 ");
			sql.append("WHERE M40.SCHEDULER_ID = ? ");
			
			String dSql = String.valueOf(sql);
			
			connectionInternal = this.getConnection();
			ps = connectionInternal.prepareStatement(dSql);
			int index = 1;
			ps.setString(index++, theSchedulerId);
			
			rs = ps.executeQuery();
			
			 
			// If several rows match, each overwrites the previous bean, so the last row read is
			// returned.
			while(rs.next()) {
				
				schedulerProcessM = new SchedulerProcessSchedM();
				
				schedulerProcessM.setSchedulerId(rs.getString("SCHE_ID"));
				schedulerProcessM.setPeriodtype(rs.getString("PERIOD_TYPE"));
				schedulerProcessM.setScheDay(rs.getString("SCHE_DAY"));
				schedulerProcessM.setScheDate(rs.getString("SCHE_DATE"));
				schedulerProcessM.setScheMonth(rs.getString("SCHE_MONTH"));
				schedulerProcessM.setWorking(rs.getString("WORKING"));
				schedulerProcessM.setPeriodtime(rs.getString("PERIOD_TIME"));
				
				 
			}
		}catch(Exception e) {
		
			throw new SchedulerManagementDAOException(e.getMessage());
		
		}finally {
			try {
				// Close failures here are only printed, so this method never replaces a successful
				// result with a close error.
				closeConnection(connectionInternal, rs, ps);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return  schedulerProcessM;
	}
	

	/**
	 * Returns true when the XP calendar table has at least one row for the given day, month and
	 * year. Each part is compared as an integer, so "05" and "5" match the same day.
	 */
	@Override
public boolean getXPHoliday(String day, String month, String year) throws SchedulerManagementDAOException {
		 
		boolean  result = false;
		new ArrayList();
		PreparedStatement ps = null;
		Connection connectionInternal = null;
		ResultSet rs = null;
		int count = 1;
		
		try {
			try {
				connectionInternal = this.getConnection();
				StringBuffer sql = new StringBuffer();
					   
				// The stored columns are cast with int() on the database side, so rows whose
				// values are not numeric make the whole query fail.
				sql.append(" select XPUYR,XPUMON, XPUDAY FROM " + DB_XPSCHEMA + "XPU00H00 where "
						+ " int(XPUYR) = ? ");
				sql.append(" AND int(XPUMON) = ? ");
				sql.append(" AND int(XPUDAY) = ? ");
						
				String dsql = String.valueOf(sql);
				
			
			
				logger.debug("dsql :" + dsql);
				ps = connectionInternal.prepareStatement(dsql);
				
				// Each argument must parse as an int. A null or non-numeric value throws, and the
				// catch turns that into a SchedulerManagementDAOException with no message.
				ps.setInt(1,Integer.parseInt(year));
				ps.setInt(2,Integer.parseInt(month));
				ps.setInt(3,Integer.parseInt(day));
				
				rs = ps.executeQuery();
				while(rs.next()) {
					
					result = true;
					
				}
			} catch (Exception e) {
			logger.debug("data base exception" + e);
			e.printStackTrace();
			// The original cause is only printed and logged at debug level; the exception thrown
			// carries neither its message nor its cause.
			throw new  SchedulerManagementDAOException ();
			
			}
		}finally {
			try {
				closeConnection(connectionInternal, rs, ps);
			} catch (Exception ex) {
				logger.fatal("Error message : ", ex);
				throw new SchedulerManagementDAOException(ex.getMessage());
			}
			}
		return result;
	
	}
	
/**
 * Sets the application date and then copies the same date into one job's JOB_DATE, both on the
 * caller's connection. The caller decides when the pair is committed.
 */
public void updateApplication(Connection conn, Date applicationDate, int jobId) throws SchedulerManagementDAOException {
	PreparedStatement ps = null;
	StringBuffer sqlBuffer = new StringBuffer();
	
	try {
		sqlBuffer.append("UPDATE " + this.DB_SCHEMA + "APPLICATION_DATE ");
		// There is no WHERE clause, so every row of APPLICATION_DATE receives the new date.
		sqlBuffer.append("SET APPLICATION_DATE = ?");

		logger.debug("SchedulerManagementDAOImpl . updateApplication SQL: " + sqlBuffer.toString());
		
		ps = conn.prepareStatement(sqlBuffer.toString());

		ps.setDate(1, applicationDate);

		int i = ps.executeUpdate();
		
		logger.debug("Effect row = " + i);
		
		// Runs only after the application date update succeeds; a failure here still leaves that
		// first update on the connection.
		updateJobDate(conn,applicationDate,jobId);
		
	} catch (Exception e) {
		logger.fatal("Error message : ", e);
		throw new SchedulerManagementDAOException(e.getMessage());
	}finally{
		try{
			// Only the statement is closed; the shared connection stays open for the caller.
			closeConnection(null, ps);
		}catch (Exception ex) {
			logger.fatal("Error message : ", ex);
			throw new SchedulerManagementDAOException(ex.getMessage());
		}
	}

	return;	
}

/**
 * Package-private helper that sets JOB_DATE for one job id on the caller's connection.
 * updateApplication calls it.
 */
void updateJobDate(Connection conn, Date applicationDate, int jobId) throws SchedulerManagementDAOException {
	PreparedStatement ps = null;
	StringBuffer sqlBuffer = new StringBuffer();
	
	try {
		sqlBuffer.append("UPDATE " + this.DB_SCHEMA + "REPORT_JOB ");
		sqlBuffer.append("SET JOB_DATE = ? WHERE REPORT_JOB_ID = ?");

		logger.debug("SchedulerManagementDAOImpl . updateApplication SQL: " + sqlBuffer.toString());
		
		ps = conn.prepareStatement(sqlBuffer.toString());

		ps.setDate(1, applicationDate);
		ps.setInt(2, jobId);

		int i = ps.executeUpdate();
		
		logger.debug("Effect row = " + i);
		
	} catch (Exception e) {
		logger.fatal("Error message : ", e);
		throw new SchedulerManagementDAOException(e.getMessage());
	}finally{
		try{
			closeConnection(null, ps);
		}catch (Exception ex) {
			logger.fatal("Error message : ", ex);
			throw new SchedulerManagementDAOException(ex.getMessage());
		}
	}

	return;	
}
}
