/*
 * Reads and writes scheduler job records in a relational database over JDBC, with table and
 * sequence names prefixed by a schema string loaded once in the constructor. Query methods build
 * SQL in a StringBuffer, bind parameters by position and map rows into model objects returned in
 * Vectors or HashMaps. Write methods insert jobs, change job status and dates, and in several
 * paths append a REPORT_JOB_LOG row for the change. Methods that open their own connection close
 * it in finally, while the public helpers that take a Connection argument run on the caller's
 * connection and close only their statement, so several writes can share one connection. Failures
 * are logged and rethrown as SchedulerManagementDAOException, except in insertErrorLog, which only
 * logs them.
 */
package com.syvaza.rms.dao.ejbcontainer.scheduler.oracle;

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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Inherits getConnection and closeConnection from WebConnection and implements the scheduler DAO
 * contract; each instance holds its own schema prefix and a US-locale calendar used when binding
 * timestamps.
 */
public class SchedulerManagementDAOImpl extends WebConnection 
								implements SchedulerManagementDAO {
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	/**
	 * Per-instance US-locale calendar passed to setTimestamp by the insert and update methods; one
	 * object is created here and reused by every write made through this instance.
	 */
	Calendar calendarEN = Calendar.getInstance(Locale.US);
	/**
	 * Prefix concatenated directly in front of table and sequence names, e.g. a value "RMS." turns
	 * "REPORT_JOB" into "RMS.REPORT_JOB"; the value must therefore carry its own trailing
	 * separator.
	 */
	private String DB_SCHEMA = "";
	
	/**
	 * Looks up the EAF_DATABASE map in the static scheduler properties and takes its EAF_SCHEMA
	 * entry; if that map is absent the get call throws NullPointerException, so construction fails
	 * before any query can run.
	 */
	public SchedulerManagementDAOImpl(){
		HashMap paramDatabaseValue = (HashMap) EAFSchedulerReadProperties
				.EAFDatabaseServerProperty.get("EAF_DATABASE");
		
		DB_SCHEMA = (String) paramDatabaseValue.get("EAF_SCHEMA");
	}
	
	/**
	 * Returns the working-hours window of one scheduler, or null when the id is null, empty or has
	 * no row; only the first matching row is read, and hour and minute values are kept as the
	 * strings the database returns.
	 */
	@Override
	public SchedulerWorkingTimeM getSchedulerWorkingTime(String schedulerId) throws SchedulerManagementDAOException{
		SchedulerWorkingTimeM schedulerWorkingTimeM = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		// Null is folded into empty so the single check below covers both cases and returns before
		// a connection is opened.
		if(schedulerId == null) schedulerId = "";
		if("".equals(schedulerId)) return schedulerWorkingTimeM;
		
		try{
			// This table name has no DB_SCHEMA prefix, so it resolves in the connection's default
			// schema, as do the lookups in getRollType, getWorkingDay and getApplicationDate.
			sqlBuffer.append("select SCHEDULER_ID,FROM_HOUR,FROM_MINUTE,TO_HOUR,TO_MINUTE from M_SCHEDULER_WORKING_TIME ");
			sqlBuffer.append("WHERE SCHEDULER_ID = ? ");
			conn = this.getConnection();
			logger.debug("SQL - "+sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, schedulerId);
			rs = ps.executeQuery();
			
			if(rs.next()){
				schedulerWorkingTimeM = new SchedulerWorkingTimeM();
				schedulerWorkingTimeM.setSchedulerId(rs.getString("SCHEDULER_ID"));
				schedulerWorkingTimeM.setFromHour(rs.getString("FROM_HOUR"));
				schedulerWorkingTimeM.setFromMinute(rs.getString("FROM_MINUTE"));
				schedulerWorkingTimeM.setToHour(rs.getString("TO_HOUR"));
				schedulerWorkingTimeM.setToMinute(rs.getString("TO_MINUTE"));
			}
		}catch(Exception e){
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e2){
				logger.fatal("Error message : ", e2);
				throw new SchedulerManagementDAOException(e2.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return schedulerWorkingTimeM;
	}
	
	
	/**
	 * Looks up period-type metadata for a system, optionally narrowed to one period type. A null
	 * or empty system returns an empty vector without querying, and because the row is read with
	 * if rather than while, the vector holds at most one entry even when several rows match.
	 */
	@Override
	public Vector getRollType(String periodType, String System) throws SchedulerManagementDAOException{
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector periodTypeV = new Vector();
		PeriodTypeM periodTypeM = null;
		
		if(periodType == null) periodType = "";
		if(System == null) System = "";
		if("".equals(System)) return periodTypeV;
		
		try{
			sqlBuffer.append("SELECT PERIOD_TYPE,PERIOD_NAME,ROLL_TYPE,SYSTEM_ID FROM METAB_PERIOD_TYPE ");
			sqlBuffer.append("WHERE SYSTEM_ID = ? ");
			
			// The PERIOD_TYPE filter and its bind at index 2 are guarded by the same test, so
			// placeholders and binds stay in step: with periodType "M" the SQL ends "AND
			// PERIOD_TYPE = ?" and "M" is bound second; with "" only SYSTEM_ID is bound.
			if(!"".equals(periodType)) sqlBuffer.append("AND PERIOD_TYPE = ? ");
			
			conn = this.getConnection();
			logger.debug("SQL - "+sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, System);
			if(!"".equals(periodType)) ps.setString(2, periodType);
			rs = ps.executeQuery();
			
			if(rs.next()){
				periodTypeM = new PeriodTypeM();
				
				periodTypeM.setPeriodType(rs.getString("PERIOD_TYPE"));
				periodTypeM.setPeriodName(rs.getString("PERIOD_NAME"));
				periodTypeM.setRollType(rs.getString("ROLL_TYPE"));
				periodTypeM.setSystemID(rs.getString("SYSTEM_ID"));
				
				periodTypeV.add(periodTypeM);
			}
			logger.debug("periodTypeV : "+periodTypeV.size());
			
		}catch(Exception e){
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e2){
				logger.fatal("Error message : ", e2);
				throw new SchedulerManagementDAOException(e2.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return periodTypeV;
	}
	
	/**
	 * Maps a day given as a DD/MM/YYYY string to the NEXTWORKDTE stored for it in the holiday
	 * table, returning null when the table has no row for that day. A string not in that format
	 * makes to_date fail in the database, and the error comes back as
	 * SchedulerManagementDAOException.
	 */
	@Override
	public Date getWorkingDay(String day) throws SchedulerManagementDAOException{
		Date workingDay = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try{
			sqlBuffer.append("SELECT NEXTWORKDTE FROM holiday ");
			sqlBuffer.append("WHERE holidaydte = to_date(?,'DD/MM/YYYY') ");
			
			conn = this.getConnection();
			logger.debug("SQL - "+sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, day);
			rs = ps.executeQuery();
			
			if(rs.next()) workingDay = rs.getDate("NEXTWORKDTE");
			logger.debug("workingDay : "+workingDay);
			
		}catch(Exception e){
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e2){
				logger.fatal("Error message : ", e2);
				throw new SchedulerManagementDAOException(e2.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return workingDay;
	}
	
	/**
	 * Reads the first column of the first APPLICATION_DATE row through a US-locale calendar and
	 * returns null when the table is empty; because the query selects *, the date has to be that
	 * table's first column.
	 */
	@Override
	public Date getApplicationDate() throws SchedulerManagementDAOException{
		Date applicationDate= null;
		StringBuffer sqlBuffer= new StringBuffer();
		Connection conn= null;
		PreparedStatement ps= null;
		ResultSet rs= null;
		
		try{
			sqlBuffer.append("SELECT * FROM APPLICATION_DATE ");
			
			conn= this.getConnection();
			ps= conn.prepareStatement(sqlBuffer.toString());
			rs= ps.executeQuery();
			
			if(rs.next()){
				applicationDate= rs.getDate(1, Calendar.getInstance(Locale.US));
			}
			logger.debug("Application Date : "+applicationDate);
			
		}catch (Exception e) {
			try{
				closeConnection(conn, rs, ps);
			}catch (Exception e2) {
				logger.fatal("Error message : ", e2);
				throw new SchedulerManagementDAOException(e2.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(conn, rs, ps);
			}catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());
			}
		}
		return applicationDate;
	}
	
	/**
	 * Draws the next REPORT_JOB_ID_SEQ value on a connection of its own; the loop keeps the last
	 * row read, which for a one-row select from dual is the single value, and 0 is returned only
	 * if no row comes back.
	 */
	private int getNewReportJobID() throws SchedulerManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		int reportJobID = 0; 
		try{
			// Unlike ERROR_ID_SEQ in insertErrorLog, this sequence name carries no DB_SCHEMA
			// prefix.
			sqlBuffer.append("SELECT REPORT_JOB_ID_SEQ.nextval FROM dual ");
			conn = this.getConnection();
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			while(rs.next()){
				reportJobID = rs.getInt(1);
			}

		}catch(Exception e){
			try{
				conn.rollback();
			}catch(Exception e2){
				logger.fatal("Error message : ", e2);
				throw new SchedulerManagementDAOException(e2.getMessage());	
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());	
		}finally{
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());	
			}
		}
		return reportJobID;
	}
	
	/**
	 * Returns every REPORT_JOB row whose PARENT_JOB_ID equals the argument, ordered by
	 * REPORT_JOB_ID, with an empty vector when there are none. JOB_TYPE and SYSTEM come from the
	 * row, while CREATE_BY, UPDATE_BY and PARENT_JOB_ID are not selected and so are never set on
	 * these models.
	 */
	@Override
	public Vector loadReportJobByParentJobID(String parentJobID) throws SchedulerManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Vector reportJobMList = new Vector(); 
		ServiceJobM serviceJobM = null;
		
		try{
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
			logger.debug("PARAM 1 : parentJobID = "+parentJobID);
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, parentJobID);
			rs = ps.executeQuery();
			while(rs.next()){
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
				
				// Each date column is null-checked first so a null column leaves that model date
				// unset; a non-null timestamp is reread through a US-locale calendar and its
				// millisecond value becomes a java.sql.Date.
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
				
				reportJobMList.addElement(serviceJobM);
			}
			logger.debug("result size = "+reportJobMList.size());
			logger.debug("-------------------------");
			

		}catch(Exception e){
			logger.fatal("Error message : ", e);
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e2){
				logger.fatal("Error message : ", e2);
				throw new SchedulerManagementDAOException(e2.getMessage());	
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());	
		}finally{
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());	
			}
		}
		return reportJobMList;
	}
	
	/**
	 * Loads the REPORT_JOB rows with the given REPORT_JOB_ID, one ServiceJobM per matching row and
	 * an empty vector if none match; CREATE_BY and UPDATE_BY are included here, PARENT_JOB_ID is
	 * not.
	 */
	@Override
	public Vector loadReportJobByJobID(String jobID) throws SchedulerManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Vector reportJobMList = new Vector(); 
		ServiceJobM serviceJobM = null;
		
		try{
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
			logger.debug("loadReportJobByJobID SQL: "+sqlBuffer.toString());
			logger.debug("PARAM 1 : status = "+jobID);
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, jobID);
			rs = ps.executeQuery();
			while(rs.next()){
				serviceJobM = new ServiceJobM();
				serviceJobM.setServiceJobID(rs.getInt("REPORT_JOB_ID"));
				serviceJobM.setServiceID(rs.getString("REPORT_ID"));
				serviceJobM.setUsername(rs.getString("USERNAME"));
				serviceJobM.setServiceParameter(rs.getString("REPORT_PARAMETER"));
				serviceJobM.setOutputFileName(rs.getString("OUTPUT_FILE_NAME"));
				serviceJobM.setOutputFileTypeCode(rs.getString("OUTPUT_FILE_TYPE_CODE"));
				serviceJobM.setPriorityCode(rs.getInt("PRIORITY_CODE"));
				serviceJobM.setStatusCode(rs.getString("STATUS_CODE"));
				// Every job returned here gets the literal type "SH", whatever the row's JOB_TYPE
				// column holds.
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
			logger.debug("result size = "+reportJobMList.size());
			logger.debug("-------------------------");
			

		}catch(Exception e){
			logger.fatal("Error message : ", e);
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e2){
				logger.fatal("Error message : ", e2);
				throw new SchedulerManagementDAOException(e2.getMessage());	
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());	
		}finally{
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());	
			}
		}
		return reportJobMList;
	}

	/**
	 * Fetches jobs with the given status and job type, highest PRIORITY_CODE first, then earliest
	 * SCHEDULE_DATE, then lowest id. Only for status "NEW" is the schedule date limited by the
	 * cut-off string; any other status ignores schedulerDateStr. This overload also returns
	 * PARENT_JOB_ID.
	 */
	@Override
	public Vector loadReportJobM(String status, String schedulerDateStr, String jobType) throws SchedulerManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Vector reportJobMList = new Vector(); 
		ServiceJobM serviceJobM = null;
		
		try{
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
			sqlBuffer.append("PARENT_JOB_ID, ");
			sqlBuffer.append("CREATE_BY, ");
			sqlBuffer.append("UPDATE_BY ");
			sqlBuffer.append("FROM "+this.DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("WHERE STATUS_CODE = ? ");
			sqlBuffer.append("AND JOB_TYPE = ? ");
			// The date filter here and the third bind below are both keyed on the exact string
			// "NEW", which keeps them in step. The database parses the cut-off with DD/MM/YYYY
			// HH24:MI:SS, so the string must give day, month, year and a 24-hour time in that
			// order.
			if("NEW".equals(status)){
				sqlBuffer.append("AND schedule_date <= to_timestamp(?, 'DD/MM/YYYY HH24:MI:SS') ");
			}
			sqlBuffer.append("ORDER BY PRIORITY_CODE DESC, SCHEDULE_DATE, REPORT_JOB_ID ");
			
			conn = this.getConnection();
			logger.debug("-------------------------");
			logger.debug("loadReportJobM SQL: "+sqlBuffer.toString());
			logger.debug("PARAM 1 : status = "+status);
			logger.debug("PARAM 2 : jobType = "+jobType);
			logger.debug("PARAM 3 : date = "+schedulerDateStr);
			logger.debug("Connection = "+conn);
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, status);
			ps.setString(2, jobType);
			if("NEW".equals(status)){
				ps.setString(3, schedulerDateStr);
			}
			
			rs = ps.executeQuery();
			while(rs.next()){
				serviceJobM = new ServiceJobM();
				serviceJobM.setServiceJobID(rs.getInt("REPORT_JOB_ID"));
				serviceJobM.setServiceID(rs.getString("REPORT_ID"));
				serviceJobM.setUsername(rs.getString("USERNAME"));
				serviceJobM.setServiceParameter(rs.getString("REPORT_PARAMETER"));
				serviceJobM.setOutputFileName(rs.getString("OUTPUT_FILE_NAME"));
				serviceJobM.setOutputFileTypeCode(rs.getString("OUTPUT_FILE_TYPE_CODE"));
				serviceJobM.setPriorityCode(rs.getInt("PRIORITY_CODE"));
				serviceJobM.setStatusCode(rs.getString("STATUS_CODE"));
				// The job type comes from the argument; since the WHERE clause matches JOB_TYPE to
				// it, it equals the row's value.
				serviceJobM.setJobType(jobType);
				serviceJobM.setSystemId(rs.getString("SYSTEM"));
				serviceJobM.setProcessJob(rs.getString("JOB"));
				
				// Unlike the parent- and id-based loaders, timestamps here are read without an
				// explicit calendar, so the JVM default time zone applies.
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
				serviceJobM.setParentJobID(rs.getString("PARENT_JOB_ID"));
				
				serviceJobM.setCreateBy(rs.getString("CREATE_BY"));
				serviceJobM.setUpdateBy(rs.getString("UPDATE_BY"));
				
				reportJobMList.addElement(serviceJobM);
			}

		}catch(Exception e){
			logger.fatal("Error message : ", e);
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e2){
				logger.fatal("Error message : ", e2);
				throw new SchedulerManagementDAOException(e2.getMessage());	
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());	
		}finally{
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());	
			}
		}
		return reportJobMList;
	}
	
	/**
	 * Same selection and ordering as the string overload, but the cut-off is a Date bound as a
	 * Timestamp, so the database does no string parsing; PARENT_JOB_ID is not selected in this
	 * overload.
	 */
	@Override
	public Vector loadReportJobM(String status, Date schedulerDate, String jobType) throws SchedulerManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Vector reportJobMList = new Vector(); 
		ServiceJobM serviceJobM = null;
		
		try{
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
			sqlBuffer.append("WHERE STATUS_CODE = ? ");
			sqlBuffer.append("AND JOB_TYPE = ? ");
			if("NEW".equals(status)){
				sqlBuffer.append("AND SCHEDULE_DATE <= ? ");
			}
			sqlBuffer.append("ORDER BY PRIORITY_CODE DESC, SCHEDULE_DATE, REPORT_JOB_ID ");
			
			conn = this.getConnection();
			logger.debug("-------------------------");
			logger.debug("loadReportJobM SQL: "+sqlBuffer.toString());
			logger.debug("PARAM 1 : status = "+status);
			logger.debug("PARAM 2 : jobType = "+jobType);
			// schedulerDate is dereferenced here for every status, so it has to be non-null even
			// when status is not "NEW"; a null raises NullPointerException, which the catch
			// rethrows wrapped.
			logger.debug("PARAM 3 : date = "+new Timestamp(schedulerDate.getTime()));
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, status);
			ps.setString(2, jobType);
			if("NEW".equals(status)){
				// The Timestamp is built from schedulerDate's full millisecond value, so the time
				// of day is part of the cut-off.
				ps.setTimestamp(3, new Timestamp(schedulerDate.getTime()));
			}

			rs = ps.executeQuery();
			while(rs.next()){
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
			logger.debug("result size = "+reportJobMList.size());
			logger.debug("-------------------------");
			

		}catch(Exception e){
			logger.fatal("Error message : ", e);
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e2){
				logger.fatal("Error message : ", e2);
				throw new SchedulerManagementDAOException(e2.getMessage());	
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());	
		}finally{
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());	
			}
		}
		return reportJobMList;
	}

	/**
	 * Writes one ERROR_LOG row and, when a job model is given, also marks that job ERROR in
	 * REPORT_JOB and appends its log entry, all on one connection. Nothing is thrown to the
	 * caller: on any failure the connection is rolled back when open, and the error is only
	 * logged.
	 */
	@Override
	public void insertErrorLog(String errorDesc, String errorStateCode, String username, String systemID, String reportID, ServiceJobM serviceJobM){
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer(); 
		try{
			conn = this.getConnection();
			
			sqlBuffer.append("INSERT INTO "+DB_SCHEMA+"ERROR_LOG ");
			sqlBuffer.append("(ERROR_ID, ");
			sqlBuffer.append("ERROR_DESC, ");
			sqlBuffer.append("ERROR_STATE_CODE, ");
			sqlBuffer.append("ERROR_DATE, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("SYSTEM_ID, ");
			// The REPORT_JOB_ID column, its placeholder and its bind sit under the same null test,
			// giving seven binds with a job and six without; with serviceJobM null they are
			// description, state code, date, username, system and report id at indexes 1 to 6.
			if(serviceJobM != null){
				sqlBuffer.append("REPORT_JOB_ID, ");
			}
			sqlBuffer.append("REPORT_ID ");
			sqlBuffer.append(") ");
			// ERROR_ID is taken from the schema-prefixed sequence inside VALUES, so it uses no
			// bind parameter.
			sqlBuffer.append("VALUES ("+DB_SCHEMA+"ERROR_ID_SEQ.nextval , ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			if(serviceJobM != null){
				sqlBuffer.append("?, ");
			}
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");
			logger.debug("SQL: "+sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			int index = 0;
			// Null or empty descriptions are stored as "Cannot define error" and null or empty
			// state codes as "ERR999", so both columns always receive text.
			if((errorDesc != null) && (!"".equals(errorDesc))){
				ps.setString(++index, errorDesc);
			}else{
				ps.setString(++index, "Cannot define error");
			}
			if((errorStateCode != null) && (!"".equals(errorStateCode))){
				ps.setString(++index, errorStateCode);
			}else{
				ps.setString(++index, "ERR999");
			}
			// ERROR_DATE is the current time from RMSUtil, not a value supplied by the caller.
			ps.setTimestamp(++index, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()));
			ps.setString(++index, username);
			ps.setString(++index, systemID);
			if(serviceJobM != null){
				ps.setInt(++index, serviceJobM.getServiceJobID());
			}
			ps.setString(++index, reportID);
			ps.executeUpdate();
			
			// The caller's model is changed to "ERROR" before the update, so it shows the new
			// status afterwards; updateJobStatus also writes any non-null dates the model carries
			// and appends a REPORT_JOB_LOG row on this connection.
			if(serviceJobM != null){
				serviceJobM.setStatusCode("ERROR");
				updateJobStatus(conn, serviceJobM);
			}
			
		}catch(Exception e){
			try{
				// conn is still null when getConnection itself failed, so rollback is called only
				// on a connection that was opened.
				if(null != conn) conn.rollback();
			}catch(Exception e2){
				logger.fatal("Error message : ", e2);
			}
			logger.fatal("Error message : ", e);
		}finally{
			try{
				closeConnection(conn, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
			}
		}
	}
	

	/**
	 * Rewrites one REPORT_JOB row from the model on the caller's connection, then appends a
	 * REPORT_JOB_LOG row on that same connection; only the statement is closed here, and the
	 * connection stays with the caller.
	 */
	public void updateJobStatus(Connection conn, ServiceJobM serviceJobM) throws SchedulerManagementDAOException{
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer(); 
		try{
			
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET ");
			// A date column is set only when the model has that date, so a null date leaves the
			// stored column as it was. The bind block below repeats these four tests in the same
			// order. Example: with only start and finish dates set, the SQL is "SET START_DATE =
			// ?, FINISH_DATE = ?, STATUS_CODE = ? WHERE REPORT_JOB_ID = ?", bound at 1 to 4.
			if(serviceJobM.getSubmitDate() != null){
				sqlBuffer.append("SUBMIT_DATE = ?, ");
			}
			if(serviceJobM.getScheduleDate() != null){
				sqlBuffer.append("SCHEDULE_DATE = ?, ");
			}
			if(serviceJobM.getStartDate() != null){
				sqlBuffer.append("START_DATE = ?, ");
			}
			if(serviceJobM.getFinishDate() != null){
				sqlBuffer.append("FINISH_DATE = ?, ");
			}
			sqlBuffer.append("STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");
			logger.debug("SchedulerManagementDAOImpl . updateJobStatus SQL: "+sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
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
			index++;ps.setString(index, serviceJobM.getStatusCode());
			index++;ps.setInt(index,serviceJobM.getServiceJobID());
			int i = ps.executeUpdate();
			logger.debug("Effect row = "+i);
			
			// insert report job log
			insertReportJobLog(conn, serviceJobM);
			
		}catch(Exception e){
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());	
		}finally{
			try{
				closeConnection(null, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());	
			}
		}
	}
	
	/**
	 * Opens its own connection for one log insert and closes it afterwards; the two-argument
	 * overload builds and runs the statement.
	 */
	@Override
	public void insertReportJobLog(ServiceJobM serviceJobM) throws SchedulerManagementDAOException{
		Connection conn = null;
		try{
			conn = this.getConnection();
			
			insertReportJobLog(conn, serviceJobM);
			
		}catch(Exception e){
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());	
		}finally{
			try{
				closeConnection(conn, null);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());	
			}
		}
				
	}
	
	/**
	 * Sets one status and a START_DATE of now on every listed job in a single UPDATE. The vector
	 * needs at least one ServiceJobM, since the IN list gets one placeholder per element and would
	 * otherwise be empty. No REPORT_JOB_LOG rows are written here.
	 */
	@Override
	public void updateJobStatus(Vector jobProcessId, String jobStatusCode, String time) throws SchedulerManagementDAOException{
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		ServiceJobM serviceJobM = null;
		try{
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET STATUS_CODE = ? ");
			sqlBuffer.append("   ,START_DATE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID in (");
			// Status binds at index 1 and the time at 2, so job ids bind from index 3: three jobs
			// give "IN (?,?,?)" bound at 3, 4 and 5.
			for(int aJob=0;aJob<jobProcessId.size();aJob++){
				if(aJob==0){
					sqlBuffer.append("?");
				}else{
					sqlBuffer.append(",?");
				}
			}
			sqlBuffer.append(")");
			logger.debug("-------------------------");
			logger.debug("updateJobStatus SQL: "+sqlBuffer.toString());
			logger.debug("PARAM 1 : jobStatusCode = "+jobStatusCode);
			
			conn = this.getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, jobStatusCode);
			ps.setTimestamp(2, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
			// Besides binding each id, the loop sets the start date on the caller's models in
			// memory, so they match the stored value without a reload.
			for(int aJob=0;aJob<jobProcessId.size();aJob++){
				serviceJobM = (ServiceJobM)jobProcessId.get(aJob);
				serviceJobM.setStartDate(RMSUtil.getCurrentDateUtil());
				logger.debug("PARAM "+(aJob)+""+3+" : job_report_id = "+serviceJobM.getServiceJobID());
				ps.setInt(aJob+3, serviceJobM.getServiceJobID());
			}
			
			int i = ps.executeUpdate();
			logger.debug("Row effect "+i);
			logger.debug("-------------------------");
			// For "RUNNING" the start dates are stamped a second time through updateStartDateList
			// on this same connection.
			if("RUNNING".equals(jobStatusCode)){
				updateStartDateList(conn,jobProcessId);
			}
			
		}catch(Exception e){
			logger.fatal("Error message : ", e);
			try{
				closeConnection(conn, ps);
			}catch(Exception e2){
				logger.fatal("Error message : ", e2);
				throw new SchedulerManagementDAOException(e2.getMessage());	
			}
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(conn, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());	
			}
		}
	}
	
	/**
	 * Appends a log row recording the model's current status for its job on the caller's
	 * connection and closes only its statement. SEQUENCE is numbered per job inside the INSERT:
	 * MAX(SEQUENCE)+1 over that job's rows, or 1 when it has none, because MAX then yields null
	 * and coalesce falls back; a job logged with 1 and 2 gets 3.
	 */
	public void insertReportJobLog(Connection conn, ServiceJobM serviceJobM) throws SchedulerManagementDAOException{
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		try{
			sqlBuffer.append("INSERT INTO "+DB_SCHEMA+"REPORT_JOB_LOG ");
			sqlBuffer.append("(REPORT_JOB_ID, ");
			sqlBuffer.append("SEQUENCE, ");
			sqlBuffer.append("STATUS_CODE, ");
			sqlBuffer.append("UPDATE_DATE ");
			sqlBuffer.append(") ");
			sqlBuffer.append("VALUES ( ");
			sqlBuffer.append("?, ");
			// The job id is bound twice, at index 1 for the inserted column and at index 2 for
			// this subquery, so both binds must carry the same value.
			sqlBuffer.append("coalesce((SELECT MAX(tmp.SEQUENCE) + 1 ");
			sqlBuffer.append("\tFROM "+DB_SCHEMA+"REPORT_JOB_LOG tmp ");
			sqlBuffer.append("\tWHERE tmp.REPORT_JOB_ID = ?),1), ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");
			logger.debug("-------------------------");
			logger.debug("insertReportJobLog SQL: "+sqlBuffer.toString());
			logger.debug("PARAM 1 : REPORT_JOB_ID = "+serviceJobM.getServiceJobID());
			logger.debug("PARAM 3 : STATUS_CODE = "+serviceJobM.getStatusCode());
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setInt(1, serviceJobM.getServiceJobID());
			ps.setInt(2, serviceJobM.getServiceJobID());
			ps.setString(3, serviceJobM.getStatusCode());
			ps.setTimestamp(4, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
			
			int i = ps.executeUpdate();
			logger.debug("Roe effect = "+i);
			logger.debug("-------------------------");
		}catch(Exception e){
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());	
		}finally{
			try{
				closeConnection(null, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());	
			}
		}
	}
	
	/**
	 * Returns one scheduler's M_SCHEDULE_JOBLIST rows as a flat vector of MultipleJobM in JOB_SEQ
	 * order, empty when it has none; unlike loadMulipleJobM it does not group rows by sequence.
	 */
	@Override
	public Vector loadMulipleJobList(String schedulerId) throws SchedulerManagementDAOException{
		Vector multipleJob = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer(); 
		MultipleJobM multiJob = null;
		try{
			sqlBuffer.append("SELECT SCHEDULER_ID, ");
			sqlBuffer.append("JOB_ID,   ");
			sqlBuffer.append("JOB_TYPE, ");
			sqlBuffer.append("JOB_SEQ   ");
			sqlBuffer.append("FROM "+DB_SCHEMA+"M_SCHEDULE_JOBLIST ");
			sqlBuffer.append("WHERE SCHEDULER_ID = ? ");
			sqlBuffer.append("ORDER BY JOB_SEQ ");
			
			conn = this.getConnection();
			logger.debug("-------------------------");
			logger.debug("loadMulipleJobM SQL: "+sqlBuffer.toString());
			logger.debug("PARAM 1 : SCHEDULER_ID = "+schedulerId);
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, schedulerId);
			rs = ps.executeQuery();
			while(rs.next()){
				multiJob = new MultipleJobM();
				multiJob.setSchedulerId(rs.getString("SCHEDULER_ID"));
				multiJob.setJobId(rs.getString("JOB_ID"));
				multiJob.setJobType(rs.getString("JOB_TYPE"));
				multiJob.setJobSeq(rs.getString("JOB_SEQ"));
				multipleJob.add(multiJob);																
			}
			
		}catch(Exception e){
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());	
		}finally{
			try{
				closeConnection(conn, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());	
			}
		}
		return multipleJob;
	}
	
	/**
	 * Groups a scheduler's job-list rows into a map from JOB_SEQ to the vector of jobs sharing it.
	 * ORDER BY JOB_SEQ brings equal sequences together: a group is stored when the sequence
	 * changes, and the last one after the loop. Rows (1,A),(1,B),(2,C) start [A], append B, store
	 * "1" as [A,B] and start [C], then store "2" as [C].
	 */
	@Override
	public HashMap loadMulipleJobM(String schedulerId) throws SchedulerManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		HashMap jobHash = null;
		Vector jobList = new Vector();
		// "Temp" means no row has been seen yet, so the first row starts a list without storing
		// the empty initial vector.
		String tempSeq = "Temp";
		MultipleJobM multiJob = null;
		try{
			sqlBuffer.append("SELECT SCHEDULER_ID, ");
			sqlBuffer.append("JOB_ID,   ");
			sqlBuffer.append("JOB_TYPE, ");
			sqlBuffer.append("JOB_SEQ   ");
			sqlBuffer.append("FROM "+DB_SCHEMA+"M_SCHEDULE_JOBLIST ");
			sqlBuffer.append("WHERE SCHEDULER_ID = ? ");
			sqlBuffer.append("ORDER BY JOB_SEQ ");
			
			conn = this.getConnection();
			logger.debug("-------------------------");
			logger.debug("loadMulipleJobM SQL: "+sqlBuffer.toString());
			logger.debug("PARAM 1 : SCHEDULER_ID = "+schedulerId);
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, schedulerId);
			rs = ps.executeQuery();
			jobHash = new HashMap();
			while(rs.next()){
				// A new sequence value closes the current group; an equal one takes the else
				// branch below and appends to the open list.
				if(!tempSeq.equals(rs.getString("JOB_SEQ"))){
					if(!tempSeq.equals("Temp")){
						// multiJob still refers to the last job of the group just finished, so its
						// sequence is that group's key.
						jobHash.put(multiJob.getJobSeq(),jobList);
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
					multiJob = new MultipleJobM();
					multiJob.setSchedulerId(rs.getString("SCHEDULER_ID"));
					multiJob.setJobId(rs.getString("JOB_ID"));
					multiJob.setJobType(rs.getString("JOB_TYPE"));
					multiJob.setJobSeq(rs.getString("JOB_SEQ"));
					jobList.add(multiJob);	
				}
              																
			}
			logger.debug("Result size = "+jobList.size());
			logger.debug("-------------------------");
			
			// With no rows, multiJob is still null, so nothing is stored and the map stays
			// empty.
			if(multiJob != null){
				logger.debug("multiJob.getJobSeq() = "+multiJob.getJobSeq());
				jobHash.put(multiJob.getJobSeq(), jobList);	
			}
		}catch(Exception e){
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());	
		}finally{
			try{
				closeConnection(conn, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());	
			}
		}
		return jobHash;
	}
	
	/**
	 * Takes a parent job id in schedulerId and maps REPORT_ID to REPORT_JOB_ID for its children in
	 * status JOB_ERROR. Rows come ordered by START_DATE and a later row replaces an earlier one
	 * with the same REPORT_ID, so each report keeps the child ordered last; an empty map means no
	 * such child.
	 */
	@Override
	public HashMap loadResumeMulipleJobM(String schedulerId) throws SchedulerManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		HashMap processJobList = null;
		String tempSeq = "Temp";
		MultipleJobM multiJob = null;
		try{
			sqlBuffer.append("SELECT RJ.REPORT_JOB_ID,RJ.REPORT_ID  ");
			sqlBuffer.append("  FROM "+DB_SCHEMA+"REPORT_JOB RJ     ");
			sqlBuffer.append(" WHERE RJ.PARENT_JOB_ID = ? ");
			sqlBuffer.append("   AND RJ.STATUS_CODE = 'JOB_ERROR' ");
			sqlBuffer.append(" ORDER BY START_DATE ");
			
			conn = this.getConnection();
			logger.debug("-------------------------");
			logger.debug("loadResumeMulipleJobM SQL: "+sqlBuffer.toString());
			logger.debug("PARAM 1 : SCHEDULER_ID = "+schedulerId);
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, schedulerId);
			rs = ps.executeQuery();
			processJobList = new HashMap();
			while(rs.next()){	
					String processJobId = rs.getString("REPORT_JOB_ID");
					String processId = rs.getString("REPORT_ID");
					processJobList.put(processId,processJobId);	
			}
		}catch(Exception e){
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());	
		}finally{
			try{
				closeConnection(conn, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());	
			}
		}
		return processJobList;
	}
	
	
	/**
	 * Resets one job to status NEW without writing a REPORT_JOB_LOG row; the id is parsed as an
	 * int, so a non-numeric string fails before the update and comes back as
	 * SchedulerManagementDAOException.
	 */
	@Override
	public void updateStatusNewProcessJob(String jobProcessId) throws SchedulerManagementDAOException{
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		int i = 0;
		
		try{
			conn = this.getConnection();
			logger.debug("UpdateStatusNewProcessJob");
			logger.debug("jobProcessId >>>>>>>"+jobProcessId);
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, "NEW");
			ps.setInt(2, Integer.parseInt(jobProcessId));
				
			i = ps.executeUpdate();
			logger.debug("effect row = "+i);
			logger.debug("Process Complete");
		
		}catch(Exception e){
			e.printStackTrace();
			try{
				closeConnection(conn, ps);
			}catch(Exception e2){
				logger.fatal("Error message : ", e2);
				throw new SchedulerManagementDAOException(e2.getMessage());	
			}
			throw new SchedulerManagementDAOException(e.getMessage());	
		}finally{
			try{
				closeConnection(conn, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());	
			}
		}
	}
	
	
	/**
	 * Allocates an id from the sequence, stores it on the model, inserts the REPORT_JOB row and
	 * its first REPORT_JOB_LOG row on one connection, and returns the id as a string. The id is
	 * drawn before the try on a separate connection, so if that step fails nothing is inserted; if
	 * the insert fails, the model already holds an id that was never stored.
	 */
	@Override
	public String insertReportJob(ServiceJobM serviceJobM) throws SchedulerManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		String jobProcessId = String.valueOf(getNewReportJobID());
		serviceJobM.setServiceJobID(Integer.parseInt(jobProcessId));
		try{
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
			// START_DATE is added to the column list, the placeholder list and the binds only when
			// the model has a start date, giving 17 placeholders with one and 16 without; these
			// three checks have to stay aligned or every later bind shifts by one. The numbered
			// trailing comments count the case without a start date.
			if(serviceJobM.getStartDate()!=null)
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
			sqlBuffer.append("UPDATE_DATE ");
			sqlBuffer.append(") ");
			sqlBuffer.append("VALUES(?, ");//1
			sqlBuffer.append("?, ");//2
			sqlBuffer.append("?, ");//3
			sqlBuffer.append("?, ");//4
			sqlBuffer.append("?, ");//5
			sqlBuffer.append("?, ");//6
			sqlBuffer.append("?, ");//7
			sqlBuffer.append("?, ");//8
			if(serviceJobM.getStartDate()!=null)
				sqlBuffer.append("?, ");//9
			sqlBuffer.append("?, ");//9
			sqlBuffer.append("?, ");//10
			sqlBuffer.append("?, ");//11
			sqlBuffer.append("?, ");//12
			sqlBuffer.append("?, ");//13
			sqlBuffer.append("?, ");//14
			sqlBuffer.append("?, ");//15
			// CREATE_DATE and UPDATE_DATE take the database clock through SYSDATE, while
			// SUBMIT_DATE is bound from RMSUtil's current time in the JVM.
			sqlBuffer.append("SYSDATE, ");
			sqlBuffer.append("?, ");//16
			sqlBuffer.append("SYSDATE ");
			sqlBuffer.append(") ");
			logger.debug("-------------------------");
			logger.debug("insertReportJob SQL: "+sqlBuffer.toString());
			logger.debug("PARAM 1 : REPORT_JOB_ID = "+serviceJobM.getServiceJobID());
			logger.debug("PARAM 2 : REPORT_ID = "+serviceJobM.getServiceID());
			logger.debug("PARAM 4 : REPORT_ID = "+serviceJobM.getServiceParameter());
			logger.debug("PARAM 8 : REPORT_ID = "+serviceJobM.getStatusCode());
		
			ps = conn.prepareStatement(sqlBuffer.toString());
			int index = 0; 
			ps.setInt(++index, serviceJobM.getServiceJobID());//1
			ps.setString(++index, serviceJobM.getServiceID());//2
			ps.setString(++index, serviceJobM.getUsername());//3
			ps.setString(++index, serviceJobM.getServiceParameter());//4
			ps.setString(++index, serviceJobM.getOutputFileName());//5
			ps.setString(++index, serviceJobM.getOutputFileTypeCode());//6
			ps.setInt(++index, serviceJobM.getPriorityCode());//7
			ps.setString(++index, serviceJobM.getStatusCode());//8
			if(serviceJobM.getStartDate()!=null)
			ps.setTimestamp(++index, new Timestamp(serviceJobM.getStartDate().getTime()),calendarEN);//9
			// SUBMIT_DATE is always the current time; any submit date already on the model is not
			// written.
			ps.setTimestamp(++index, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),calendarEN);
			// The schedule date has no null check, so it is required; a null throws
			// NullPointerException, which the catch rethrows as SchedulerManagementDAOException.
			ps.setTimestamp(++index, new Timestamp(serviceJobM.getScheduleDate().getTime()),calendarEN);//10
			ps.setString(++index, serviceJobM.getGenEncode());//11
			ps.setString(++index, serviceJobM.getJobType());//12
			ps.setString(++index, serviceJobM.getSystemId());//13
			ps.setString(++index, serviceJobM.getParentJobID());//14
			ps.setString(++index, serviceJobM.getCreateBy());//15
			ps.setString(++index, serviceJobM.getUpdateBy());//16
			
			int i = ps.executeUpdate();
			logger.debug("Row effect = "+i);
			logger.debug("-------------------------");
			
			//insert log
			insertReportJobLog(conn, serviceJobM);
		}catch(Exception e){
			e.printStackTrace();
			try{
				closeConnection(conn, ps);
			}catch(Exception e2){
				logger.fatal("Error message : ", e2);
				throw new SchedulerManagementDAOException(e2.getMessage());	
			}
			logger.fatal("Error message : ", e);
			throw new SchedulerManagementDAOException(e.getMessage());	
		}finally{
			try{
				closeConnection(conn, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());	
			}
		}
		
		return jobProcessId;
	}
	
	
	/**
	 * Reports status and output values for a batch of job ids. It returns null without querying
	 * when the vector is null or empty; otherwise it returns a model whose job list, status map
	 * and result map are keyed by REPORT_JOB_ID as a string. Ids with no row do not appear, and
	 * jobs with a null or empty REPORT_OUTPARAM get no result-map entry.
	 */
	@Override
	public ServicesRequestStatusJobModel loadJobListByRequest(Vector listJobNo) throws SchedulerManagementDAOException{
		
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
		if((null!=listJobNo)&&(listJobNo.size()>0)){
			try{
				sqlBuffer.append("SELECT RPJ.Report_Job_Id,RPJ.STATUS_CODE,RPJ.REPORT_OUTPARAM");
				sqlBuffer.append("  FROM "+DB_SCHEMA+"REPORT_JOB RPJ     ");
				sqlBuffer.append(" WHERE RPJ.REPORT_JOB_ID IN (");
				// One placeholder per requested id; ids are bound as strings at indexes 1 to n, so
				// every element of listJobNo has to be a String or the cast fails.
				for(int aJob=0;aJob<listJobNo.size();aJob++){
					if(aJob==0){
						sqlBuffer.append("?");
					}else{
						sqlBuffer.append(",?");
					}
				}
				sqlBuffer.append(")");
				
				conn = this.getConnection();
				ps = conn.prepareStatement(sqlBuffer.toString());
				logger.debug("SQL = "+sqlBuffer.toString());
				for(int aJob=0;aJob<listJobNo.size();aJob++){
					logger.debug("Param"+aJob+1+" = "+(String)listJobNo.get(aJob));
					ps.setString(aJob+1, (String)listJobNo.get(aJob));
				}
				rs = ps.executeQuery();

				serviceRequestJobM = new ServicesRequestStatusJobModel();
				jobList = new Vector();
				jobResultPath = new HashMap<String, String>();
				jobStatus = new HashMap<String, String>();
				jobResultValue = new HashMap<String, String>();
				
				while(rs.next()){		
					
					// The query has no ORDER BY, so the job list follows the order the database
					// returns rows in, not the request order.
					jobList.add(rs.getString("Report_Job_Id"));
					jobStatus.put(rs.getString("Report_Job_Id"), rs.getString("STATUS_CODE"));
					if(!((null==rs.getString("REPORT_OUTPARAM"))||("".equals(rs.getString("REPORT_OUTPARAM"))))){
						jobResultValue.put(rs.getString("Report_Job_Id"), rs.getString("REPORT_OUTPARAM"));
					}
				}
				serviceRequestJobM.setJobNoList(jobList);
				serviceRequestJobM.setJobStatusList(jobStatus);
				serviceRequestJobM.setJobResultValueList(jobResultValue);
				
			}catch (Exception e) {
				e.printStackTrace();
				try{
					closeConnection(conn, rs, ps);
				}catch(Exception e2){
					logger.fatal("Error message : ", e2);
					throw new SchedulerManagementDAOException(e2.getMessage());	
				}
				throw new SchedulerManagementDAOException(e.getMessage());
			}finally{
				try{
					closeConnection(conn, rs, ps);
				}catch(Exception e){
					logger.error("Error message : loadJobListByRequest is Error", e);
					throw new SchedulerManagementDAOException(e.getMessage());	
				}
			}
		}
		return serviceRequestJobM;
	}
	
	
	/**
	 * Stamps FINISH_DATE with the current time on the caller's connection and closes only its
	 * statement; the id has to parse as an int, or the call fails with
	 * SchedulerManagementDAOException.
	 */
	public void updateFinishedDate(Connection conn, String jobProcessId)throws SchedulerManagementDAOException{
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		int i = 0;
		
		try{
			
			logger.debug("updateFinishedDate");
			logger.debug("jobProcessId >>>>>>>"+jobProcessId);
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET FINISH_DATE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setTimestamp(1, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),calendarEN);
			ps.setInt(2, Integer.parseInt(jobProcessId));
			
			i = ps.executeUpdate();
			logger.debug("effect row = "+i);
			logger.debug("Process Complete");
		
		}catch(Exception e){
			e.printStackTrace();
			try{
				closeConnection(null, ps);
			}catch(Exception e2){
				logger.fatal("Error message : ", e2);
				throw new SchedulerManagementDAOException(e2.getMessage());	
			}
			throw new SchedulerManagementDAOException(e.getMessage());	
		}finally{
			try{
				closeConnection(null, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());	
			}
		}
	}
	
	/**
	 * Same pattern as updateFinishedDate but for START_DATE: the current time is written on the
	 * caller's connection and only the statement is closed.
	 */
	public void updateStartDate(Connection conn, String jobProcessId)throws SchedulerManagementDAOException{
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		int i = 0;
		
		try{
			
			logger.debug("updateStartDate");
			logger.debug("jobProcessId >>>>>>>"+jobProcessId);
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET START_DATE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setTimestamp(1, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
			ps.setInt(2, Integer.parseInt(jobProcessId));
			
			i = ps.executeUpdate();
			logger.debug("effect row = "+i);
			logger.debug("Process Complete");
		
		}catch(Exception e){
			e.printStackTrace();
			try{
				closeConnection(null, ps);
			}catch(Exception e2){
				logger.fatal("Error message : ", e2);
				throw new SchedulerManagementDAOException(e2.getMessage());	
			}
			throw new SchedulerManagementDAOException(e.getMessage());	
		}finally{
			try{
				closeConnection(null, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());	
			}
		}
	}
	
	
	
	
	/**
	 * Sets one job's status on its own connection, then on the same connection "FINISHED" also
	 * stamps FINISH_DATE and "RUNNING" stamps START_DATE; any other status changes only
	 * STATUS_CODE. No REPORT_JOB_LOG row is written, unlike the model-based overload.
	 */
	@Override
	public void updateJobStatus(String jobProcessId, String jobStatusCode) throws SchedulerManagementDAOException{
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		int i = 0;
		
		try{
			conn = this.getConnection();
			logger.debug("jobStatusCode >>>>>>>"+jobStatusCode);
			logger.debug("jobProcessId >>>>>>>>>>"+jobProcessId);
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");

			ps = conn.prepareStatement(sqlBuffer.toString());
			logger.debug("Param1 : Status = '"+jobStatusCode+"'");
			// The id is parsed while building this log line, so a non-numeric string fails here,
			// before any bind or update.
			logger.debug("Param2 : ProcessID = '"+Integer.parseInt(jobProcessId)+"'");
			ps.setString(1, jobStatusCode);
			ps.setInt(2, Integer.parseInt(jobProcessId));
				
			i = ps.executeUpdate();
			logger.debug("effect row = "+i);
			logger.debug("Process Complete");
			
			//update finished or start date
			if("FINISHED".equals(jobStatusCode)){
				updateFinishedDate(conn, jobProcessId);
			}else if("RUNNING".equals(jobStatusCode)){
				updateStartDate(conn,jobProcessId);
			}
		
		}catch(Exception e){
			e.printStackTrace();
			try{
				closeConnection(conn, ps);
			}catch(Exception e2){
				logger.fatal("Error message : ", e2);
				throw new SchedulerManagementDAOException(e2.getMessage());	
			}
			throw new SchedulerManagementDAOException(e.getMessage());	
		}finally{
			try{
				closeConnection(conn, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());	
			}
		}
	}
	/**
	 * Sets START_DATE to now on every job in the vector with one UPDATE on the caller's
	 * connection. A null vector is treated as empty and an empty one does nothing, so the IN list
	 * always has an entry. The time binds at 1 and ids from 2: two jobs give "IN ( ?,?)" bound at
	 * 2 and 3. Elements must be ServiceJobM.
	 */
	public void updateStartDateList(Connection conn, Vector jobProcessIdList) throws SchedulerManagementDAOException{
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServiceJobM serviceJobM = null;
		int i = 0;
		if(	jobProcessIdList == null ){
			jobProcessIdList = new Vector();
		}
		
		if(  jobProcessIdList.size() > 0 ){
			try{
				logger.debug("updateStartDateList");
				sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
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
	
				logger.debug( " SQL : "+sqlBuffer.toString()  );
				ps = conn.prepareStatement(sqlBuffer.toString());
			
				ps.setTimestamp(1, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
				
				for(int aJob=0;aJob<jobProcessIdList.size();aJob++){
					serviceJobM = (ServiceJobM)jobProcessIdList.get(aJob);
					logger.debug("PARAM "+(aJob)+""+2+" : job_report_id = "+serviceJobM.getServiceJobID());
					ps.setInt(aJob+2, serviceJobM.getServiceJobID());
				}
				
				i = ps.executeUpdate();
				logger.debug("effect row = "+i);
					
		
			}catch(Exception e){
				e.printStackTrace();
				try{
					closeConnection(null, ps);
				}catch(Exception e2){
					logger.fatal("Error message : ", e2);
					throw new SchedulerManagementDAOException(e2.getMessage());	
				}
				throw new SchedulerManagementDAOException(e.getMessage());	
			}finally{
				try{
					closeConnection(null, ps);
				}catch(Exception e){
					logger.fatal("Error message : ", e);
					throw new SchedulerManagementDAOException(e.getMessage());	
				}
			}
		}
	}
	
	/**
	 * Sets one status on every listed job in one UPDATE; status binds at 1 and ids from 2, so
	 * three jobs bind at 2, 3 and 4. The vector needs at least one element, as the IN list has one
	 * placeholder per job. No REPORT_JOB_LOG rows are written.
	 */
	@Override
	public void updateJobStatus(Vector jobProcessId, String jobStatusCode) throws SchedulerManagementDAOException{
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		ServiceJobM serviceJobM = null;
		try{
			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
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
			logger.debug("updateJobStatus SQL: "+sqlBuffer.toString());
			logger.debug("PARAM 1 : jobStatusCode = "+jobStatusCode);
			
			conn = this.getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, jobStatusCode);
			for(int aJob=0;aJob<jobProcessId.size();aJob++){
				serviceJobM = (ServiceJobM)jobProcessId.get(aJob);
				logger.debug("PARAM "+(aJob)+""+2+" : job_report_id = "+serviceJobM.getServiceJobID());
				ps.setInt(aJob+2, serviceJobM.getServiceJobID());
			}
			
			int i = ps.executeUpdate();
			logger.debug("Row effect "+i);
			logger.debug("-------------------------");
			// With "RUNNING" the start dates are stamped afterwards on the same connection, before
			// it is closed in finally.
			if("RUNNING".equals(jobStatusCode)){
				updateStartDateList(conn,jobProcessId);
			}
			
		}catch(Exception e){
			logger.fatal("Error message : ", e);
			try{
				closeConnection(conn, ps);
			}catch(Exception e2){
				logger.fatal("Error message : ", e2);
				throw new SchedulerManagementDAOException(e2.getMessage());	
			}
			throw new SchedulerManagementDAOException(e.getMessage());
		}finally{
			try{
				closeConnection(conn, ps);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new SchedulerManagementDAOException(e.getMessage());	
			}
		}
	}
	
	/**
	 * Lists the schedulers of the user's system that have BY_REQUEST = 'Y' and whose ids are in
	 * the user's authorised list, sorted by name. A null user is replaced by a new empty one, and
	 * a null or empty authorised list returns an empty vector without querying.
	 */
	@Override
	public Vector loadSchedulerListByAdhoc(UserM userM) throws SchedulerManagementDAOException{
		Vector resultV = new Vector();
		if(userM == null){
			userM = new UserM();
		}
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		ResultSet rs = null;
		ServicesInfoM servicesInfoM = null;
		
		Vector authenV = userM.getAuthenSchedulerV();
		if(authenV == null)authenV = new Vector();
		// one placeholder per authorised scheduler id
		String sch = "";
		for(int i=0;i<authenV.size();i++){
			if(i==0)sch += "?";
			else sch += ",?";
		}
		
		// Querying only with at least one authorised id keeps the IN clause from being empty.
		if(authenV.size() > 0 ){
			
			try{
				sqlBuffer.append("SELECT SCHEDULER_ID, ");
				sqlBuffer.append(" SCHEDULER_NAME, ");
				sqlBuffer.append(" SYSTEM_ID ");
				sqlBuffer.append(" FROM "+DB_SCHEMA+"M_SCHEDULER_TASK ");
				sqlBuffer.append(" WHERE SYSTEM_ID = ? ");
				sqlBuffer.append(" AND BY_REQUEST = 'Y' AND SCHEDULER_ID IN ("+sch+") ");			
				sqlBuffer.append(" ORDER BY SCHEDULER_NAME ");
				
				conn = this.getConnection();
				logger.debug("-------------------------");
				logger.debug("loadSchedulerListByAdhoc SQL: "+sqlBuffer.toString());
				logger.debug("PARAM 1 : status = "+userM.getSystem());
				
				ps = conn.prepareStatement(sqlBuffer.toString());
				ps.setString(1, userM.getSystem());
				// System binds at index 1 and the ids from 2: for authorised ids S1 and S2, sch is
				// "?,?" and they bind at 2 and 3; every element must be a String for the cast.
				for(int i=0;i<authenV.size();i++){
					ps.setString(i+2, (String)authenV.get(i));
				}
				rs = ps.executeQuery();
				while(rs.next()){
					servicesInfoM = new ServicesInfoM();
					servicesInfoM.setServicesId(rs.getString("SCHEDULER_ID"));
					servicesInfoM.setServicesName(rs.getString("SCHEDULER_NAME"));
					servicesInfoM.setSystemID(rs.getString("SYSTEM_ID"));
					
					resultV.add(servicesInfoM);
				}
			}catch(Exception e){
				try{
					closeConnection(conn, ps);
				}catch(Exception ex){
					logger.fatal("Error message : ", ex);
					throw new SchedulerManagementDAOException(ex.getMessage());	
				}
				throw new SchedulerManagementDAOException(e.getMessage());
			}finally{
				try{
					closeConnection(conn, ps);
				}catch(Exception e){
					logger.fatal("Error message : ", e);
					throw new SchedulerManagementDAOException(e.getMessage());	
				}
			}
		}
		
		logger.debug("result size = "+resultV.size());
		logger.debug("-------------------------");
		return resultV;
	}

	@Override
	public boolean getXPHoliday(String day, String month, String year) throws SchedulerManagementDAOException {
		return false;
	}

	@Override
	public SchedulerProcessSchedM loadSchedulerProcess(String theSchedulerId)
			throws SchedulerManagementDAOException {
		return null;
	}
}
