/*
 * Data access for report jobs on an Oracle database, built on the JDBC helpers inherited from
 * WebConnection. The read methods cover error logs, role-to-object mappings, system mappings and
 * per-user job tracking lists. The write methods create report jobs, job-log rows, error logs and
 * registration rows. Every table name built with DB_SCHEMA takes its prefix from properties read
 * once in the constructor. insertReportJob first takes an id from a sequence on its own
 * connection, then inserts the job and its first log row on a second connection. insertErrorLog
 * can call updateJobStatus, which then calls insertReportJobLog, all on the connection
 * insertErrorLog opened.
 */
package com.syvaza.rms.dao.webcontainer.report.oracle;

import com.syvaza.ibs.model.user.RoleObjectM;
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
 * The methods here inherit getConnection and closeConnection from WebConnection and use them to
 * open and release their JDBC resources. Each method obtains and releases its own connection,
 * except the two package-private helpers that receive one.
 */
public class ReportManagementDAOImpl extends WebConnection implements ReportManagementDAO {
	/**
	 * Prepended to table names with no separator, so a non-empty value must end in its own dot;
	 * for example "RMS." turns "ERROR_LOG" into "RMS.ERROR_LOG". The queries in
	 * loadReportTracking, loadReportTrackingScheduler, getNewReportJobID and loadJobListByRequest
	 * name their tables without this prefix, so they resolve in the connection's default schema.
	 */
	private String DB_SCHEMA = "";
	public ReportManagementDAOImpl() {
		super();
		// The scheduler properties must already be loaded and hold an "EAF_DATABASE" map. If that
		// entry is missing, the next line throws a NullPointerException and the DAO cannot be
		// constructed.
		HashMap paramDatabaseValue = (HashMap) EAFSchedulerReadProperties.EAFDatabaseServerProperty.get("EAF_DATABASE");
		DB_SCHEMA = (String) paramDatabaseValue.get("EAF_SCHEMA");
	}
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	/**
	 * Passed to each setTimestamp call that takes a calendar. The US locale fixes the Gregorian
	 * calendar, but the time zone is still the JVM default. One instance is shared by all calls on
	 * this DAO.
	 */
	Calendar calendarEN = Calendar.getInstance(Locale.US); // Set Calendar as English Locale
	/**
	 * getErrorLogByJobID
	 * @param jobList
	 * @return
	 * @throws ReportManagementDAOException
	 */
	@Override
	public Vector getErrorLogByJobID(Vector jobList) throws ReportManagementDAOException{
		// Returns one ErrorLogM for each ERROR_LOG row whose REPORT_JOB_ID is in jobList, ordered
		// by job id. A null or empty list returns an empty Vector without opening a connection.
		// Each element must be a String; any other type fails the cast while binding, and that
		// failure is rethrown as ReportManagementDAOException.
		Vector errorList = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		if(jobList == null){
			jobList = new Vector();
		}
		// Needed because an empty "IN ()" is not valid SQL.
		if(jobList.size() > 0){
			String jobIdStr = "";
			// Builds one placeholder per id, so three ids give "?,?,?". The loop below binds
			// element i at position i+1.
			for(int i=0 ; i<jobList.size(); i++){
				if(i == 0){
					jobIdStr += "?";
				}
				else{
					jobIdStr += ",?";
				}
			}
			try{
					// The query selects all columns, so each value below is read by column name.
					sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"ERROR_LOG ");
					sqlBuffer.append("WHERE REPORT_JOB_ID IN ("+jobIdStr+") ");
					sqlBuffer.append("ORDER BY REPORT_JOB_ID ");
					conn = getConnection();
					ps = conn.prepareStatement(sqlBuffer.toString());
					for(int i=0 ; i<jobList.size(); i++){
						ps.setString(i+1, (String) jobList.get(i));
					}
					rs = ps.executeQuery();
					ErrorLogM errorLogM = null;
					while(rs.next()){
						errorLogM = new ErrorLogM();
						errorLogM.setErrorId(rs.getString("ERROR_ID"));
						errorLogM.setErrorDesc(rs.getString("ERROR_DESC"));
						errorLogM.setErrorStateCode(rs.getString("ERROR_STATE_CODE"));
						// When ERROR_DATE is null, errorDate is left unset. Otherwise the
						// timestamp's milliseconds are wrapped in a java.sql.Date.
						if(rs.getTimestamp("ERROR_DATE") != null){
							errorLogM.setErrorDate(new Date(rs.getTimestamp("ERROR_DATE").getTime()));
						}
						errorLogM.setUsername(rs.getString("USERNAME"));
						errorLogM.setSystemId(rs.getString("SYSTEM_ID"));
						errorLogM.setReportJobId(rs.getString("REPORT_JOB_ID"));
						errorLogM.setReportID(rs.getString("REPORT_ID"));
						errorList.add(errorLogM);
					}
			}
			catch (Exception e) {
				e.printStackTrace();
				// Only the message is carried into the new exception, so the stack trace printed
				// on the line above is the only record of the original cause.
				throw new ReportManagementDAOException(e.getMessage());
			}
			finally{
				// Runs whether or not the query succeeded. An exception thrown from this finally
				// block replaces any exception already leaving the try block.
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
	 * getObjectRoleMapping
	 * @param objectType
	 * @param roleV
	 * @return
	 * @throws ReportManagementDAOException
	 */
	@Override
	public Vector getObjectRoleMapping(String objectType,Vector roleV) throws ReportManagementDAOException{
		// Returns the OBJECT_ID of every ACTIVE mapping row for the given roles, optionally
		// limited to one object type. A null objectType is treated as "" and means no type filter.
		// A null or empty roleV returns an empty Vector without any query. The query has no
		// DISTINCT, so an object mapped to several of the roles appears once per matching row.
		Vector objectIDV = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		try{
			if(objectType == null){
				objectType = "";
			}
			if(roleV == null){
				roleV = new Vector();
			}
			if(roleV.size() > 0){
				String roleStr = "";
				for(int i=0 ; i<roleV.size(); i++){
					if(i == 0){
						roleStr += "?";
					}
					else{
						roleStr += ",?";
					}
				}
				sqlBuffer.append("SELECT OBJECT_ID FROM "+DB_SCHEMA+"M_OBJECT_ROLE_MAPPING ");
				sqlBuffer.append("WHERE ");
				// This test and the one before the bindings must agree, because the type takes
				// placeholder 1 when present. For example, type "R" with two roles gives
				// "OBJECT_TYPE = ? AND ROLE_ID IN (?,?)", bound as 1=type and 2,3=roles. With no
				// type, the roles take positions 1 and 2.
				if(!"".equals(objectType)){
					sqlBuffer.append(" OBJECT_TYPE = ? AND ");
				}
				sqlBuffer.append(" ROLE_ID IN ("+roleStr+") AND STATUS = 'ACTIVE' ");
				logger.debug("SQL : " + sqlBuffer.toString());

				conn = getConnection();
				ps = conn.prepareStatement(sqlBuffer.toString());
				int index = 0;
				if(!"".equals(objectType)){
					index++;
					ps.setString(index, objectType);
				}
				for(int i=0 ; i<roleV.size(); i++){
					// Each element must be a RoleObjectM. Its role id is converted with
					// String.valueOf and bound as text.
					RoleObjectM roleObjectM = (RoleObjectM) roleV.get(i);
					index++;
					ps.setString(index, String.valueOf(roleObjectM.getRoleID()));
				}
				rs = ps.executeQuery();
				while(rs.next()){
					objectIDV.add(rs.getString("OBJECT_ID"));
				}
			}
		}catch(Exception e){
			logger.error("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}
		finally{
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return objectIDV;
	}

	@Override
	public String getSystemMapping(String systemID)
			throws ReportManagementDAOException {
		// Returns SYSTEM_RELATE for the given system id, or "" when no row matches. If several
		// rows match, the loop keeps the last one read, and with no ORDER BY that row is not
		// fixed. A null column value is returned as null.
		String systemRelate = "";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServiceJobM serviceJobM = null;
		try{
			sqlBuffer.append("SELECT * FROM "+DB_SCHEMA+"SYSTEM_MAPPING ");
			sqlBuffer.append("WHERE SYSTEM_ID = ? ");
			conn = getConnection();
			logger.debug("get SystemMapping "+sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, systemID);
			rs = ps.executeQuery();
			while(rs.next()){
				systemRelate = rs.getString("SYSTEM_RELATE");
			}

		}
		catch(Exception e){
			e.printStackTrace();
			throw new ReportManagementDAOException(e.getMessage());
		}
		finally{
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
	 * Insert new report job
	 * @param serviceJobM
	 * @return
	 * @throws ReportManagementDAOException
	 */
	@Override
	public String insertReportJob(ServiceJobM serviceJobM) throws ReportManagementDAOException{

		// Takes a new id from the sequence and writes it into the caller's serviceJobM. It then
		// inserts the REPORT_JOB row and a first REPORT_JOB_LOG row on the same connection, and
		// returns the id as a String. Nothing here calls commit or setAutoCommit.
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		if(serviceJobM == null){
			serviceJobM = new ServiceJobM();
		}
		// Called outside the try, so a failure to read the sequence leaves through
		// getNewReportJobID and skips the rollback below. A sequence value taken here stays
		// consumed even if the insert later fails.
		int reportJobID = getNewReportJobID();
		String reportJobIDStr = "";
		serviceJobM.setServiceJobID(reportJobID);
		try{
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
			// START_DATE is optional. Its column here, its placeholder and its binding are each
			// guarded by the same null test, and all three must change together or the column and
			// value counts will differ.
			if(serviceJobM.getStartDate() != null){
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
			if(serviceJobM.getStartDate() != null){
				sqlBuffer.append("?, ");
			}
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			// CREATE_DATE and UPDATE_DATE come from the database clock (SYSDATE), while
			// SUBMIT_DATE is bound from the application clock. Without a start date there are 17
			// placeholders; with one there are 18.
			sqlBuffer.append("SYSDATE, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("SYSDATE, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");
			logger.debug("insertReportJob()");
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			// The index walks the placeholders in column order. It ends at 17, or at 18 when a
			// start date is present.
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
			// SUBMIT_DATE is always the current time, never a value taken from serviceJobM.
			ps.setTimestamp(index, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
			index++;
			// A schedule date is required. If it is null, this line throws, and the catch below
			// rethrows that as ReportManagementDAOException.
			ps.setTimestamp(index, new Timestamp(serviceJobM.getScheduleDate().getTime()), calendarEN);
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
			// JOB_DATE is bound as a SQL date after conversion by RMSUtil.
			ps.setDate(index, RMSUtil.covertDateUtilToSQL(serviceJobM.getJobDate()));
			ps.executeUpdate();
			// Runs on the same connection, so the log row sees the job row just inserted. Its
			// sequence starts at 1 for a new job.
			insertReportJobLog(conn, serviceJobM);
		}
		catch (Exception e) {
			e.printStackTrace();
			try{
				// Undoes uncommitted work on this connection before rethrowing. If the rollback
				// itself fails, that failure is thrown instead of the original one.
				conn.rollback();
			}
			catch (Exception ex) {
				logger.fatal("Error message : ",ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}
		finally{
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
	 * Load Report Tracking for User
	 * @param username
	 * @param systemID
	 * @param totalDay
	 * @param type
	 * @return
	 * @throws ReportManagementDAOException
	 */
	@Override
	public Vector loadReportTracking(String username,String systemID, int totalDay,String type) throws ReportManagementDAOException{
		// Returns one HashMap per job of this user whose REPORT_INFO belongs to systemID.
		// "Current" selects unfinished statuses, ordered by latest schedule first. "Past" selects
		// FINISHED jobs within totalDay days of the application date, ordered by latest finish
		// first. Any other type applies neither a status filter nor an ORDER BY.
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
		String importBatchID = "";
		String confirmFlag = "";
		String defaultFileTypeCode = "";
		String urlLink = "";
		String reportOutParam = "";
		String outputFileName = "";
		String jobDate = "";
		try{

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
			// A scalar subquery that turns STATUS_CODE into its display VALUE from METAB_ALL. It
			// yields null when no row matches, and the query fails if more than one row matches.
			sqlBuffer.append("(SELECT ma.VALUE ");
			sqlBuffer.append("FROM METAB_ALL ma ");
			sqlBuffer.append("WHERE ma.METAB_NAME = 'STATUS' ");
			sqlBuffer.append("AND ma.CODE = rj.STATUS_CODE) STATUS, ");
			sqlBuffer.append("( (CASE WHEN ri.ACCESS_PATH!='' THEN (ri.ACCESS_PATH || (CASE WHEN ri.OUTPUT_PATH!='' THEN ri.OUTPUT_PATH ELSE '' END) || '/' ) ELSE ''  END) || rj.OUTPUT_FILE_NAME || '.' || rj.OUTPUT_FILE_TYPE_CODE    "
	 		   + ")as OUTPUT_LINK, ");
			// For example, file name "a" with type code "pdf" gives "a.pdf".
			sqlBuffer.append("rj.OUTPUT_FILE_NAME || '.' || rj.OUTPUT_FILE_TYPE_CODE OUTPUT_NAME, ");
			sqlBuffer.append("rj.IMPORT_BATCH_ID, rj.CONFIRM_FLAG, rj.PARENT_JOB_ID,  ");
			sqlBuffer.append("rj.JOB_DATE    ");
			sqlBuffer.append("FROM REPORT_INFO ri, ");
			sqlBuffer.append("REPORT_JOB rj ");

			sqlBuffer.append("WHERE ri.REPORT_ID = rj.REPORT_ID ");
			// Only these two placeholders exist, whatever the type, so username is bound at 1 and
			// systemID at 2.
			sqlBuffer.append("AND rj.USERNAME = ? ");
			sqlBuffer.append("AND ri.SYSTEM_ID = ? ");
			// The type is tested twice, once for the filter and once for the ORDER BY. Both chains
			// must be changed together.
			if("Current".equals(type)){
				sqlBuffer.append("AND  rj.STATUS_CODE IN('NEW','QUEUEING','RUNNING','ERROR') ");
			}else if("Past".equals(type)){
				sqlBuffer.append("AND  rj.STATUS_CODE = 'FINISHED' ");
				// totalDay is written into the SQL text rather than bound. Subtracting a number
				// from an Oracle date counts in days, so 7 keeps jobs finished after the
				// application date minus seven days. The application_date table must return
				// exactly one row.
				sqlBuffer.append("AND  finish_date > (select application_date - " + totalDay +" from application_date) ");
			}
			if("Current".equals(type)){
				sqlBuffer.append("ORDER BY rj.SCHEDULE_DATE DESC ");
			}else if("Past".equals(type)){
				sqlBuffer.append("ORDER BY rj.FINISH_DATE DESC ");
			}
			conn = getConnection();
			logger.debug("Method : loadReportTracking ,SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			RMSUtil.getCurrentDateString("yyyyMMdd");


			int index = 0;
			logger.debug("User Name >>>>"+username);
			logger.debug("systemID >>>>>"+systemID);
			index++;
			ps.setString(index, username);
			index++;
			ps.setString(index, systemID);
			rs = ps.executeQuery();
			while(rs.next()){
				data = new HashMap();
				// Renders dates as day/month/year with 24-hour time.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",Locale.US);
				// SUBMIT_DATE and SCHEDULE_DATE are formatted without a null check. A null in
				// either column throws here and aborts the whole load through the catch.
				submitDate = dateFormat.format(rs.getTimestamp("SUBMIT_DATE", Calendar.getInstance(Locale.US)));
				scheduleDate = dateFormat.format(rs.getTimestamp("SCHEDULE_DATE", Calendar.getInstance(Locale.US)));

				// A null START_DATE or FINISH_DATE becomes "". The empty finish date later hides
				// the output link.
				if(rs.getTimestamp("START_DATE")!=null){
					startDate = dateFormat.format(rs.getTimestamp("START_DATE", Calendar.getInstance(Locale.US)));
				}
				else{
					startDate = "";
				}
				if(rs.getTimestamp("FINISH_DATE")!=null){
					finishDate = dateFormat.format(rs.getTimestamp("FINISH_DATE", Calendar.getInstance(Locale.US)));
				}
				else{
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
				if(rs.getString("OUTPUT_LINK")!=null){
					outputLink = rs.getString("OUTPUT_LINK");
				}
				else{
					outputLink = "";
				}
				outputLink = rs.getString("OUTPUT_LINK");
				outputName = rs.getString("OUTPUT_NAME");
				importBatchID = rs.getString("IMPORT_BATCH_ID");
				confirmFlag = rs.getString("CONFIRM_FLAG");
				outputFileName = rs.getString("OUTPUT_FILE_NAME");
				// JOB_DATE is kept in the text form the driver's getString returns, not in the
				// dd/MM/yyyy format used for the other dates.
				jobDate = rs.getString("JOB_DATE");
				data.put("REPORT_SERVER_OUTPUT_PATH",outputFilePath);
				data.put("SUBMIT_DATE",submitDate);
				data.put("SCHEDULE_DATE",scheduleDate);
				data.put("START_DATE",startDate);
				data.put("FINISH_DATE",finishDate);
				data.put("JOB_DATE", jobDate);
				data.put("REPORT_NAME",reportName);
				data.put("REPORT_ID",reportId);
				data.put("REPORT_JOB_ID",reportJobId);
				data.put("USERNAME",userName);
				data.put("REPORT_PARAM",param);
				data.put("STATUS",status);
				data.put("JOB_CODE",jobCode);
				data.put("IMPORT_BATCH_ID",importBatchID);
				data.put("CONFIRM_FLAG",confirmFlag);
				data.put("OUTPUT_FILE_NAME",outputFileName);
				data.put("PARENT_JOB_ID", rs.getString("PARENT_JOB_ID"));
				// DEFAULT_FILE_TYPE_CODE and URL_LINK are exposed only as a pair. If either is
				// null or empty, both are stored as "".
				if(defaultFileTypeCode!=null && !"".equals(defaultFileTypeCode) && urlLink!=null && !"".equals(urlLink)){
					data.put("DEFAULT_FILE_TYPE_CODE",defaultFileTypeCode);
					data.put("URL_LINK",urlLink);
				}else{
					data.put("DEFAULT_FILE_TYPE_CODE","");
					data.put("URL_LINK","");
				}
				if(reportOutParam!=null && !"".equals(reportOutParam)){
					data.put("REPORT_OUTPARAM",reportOutParam);
				}else{
					data.put("REPORT_OUTPARAM","");
				}
				// The link and name are filled only for finished jobs with a non-empty link, and
				// the link is first passed through RMSUtil.getIdenticalPath with the user and
				// system. This check is what handles a null OUTPUT_LINK, because the assignment
				// above reads the column again without a guard.
				if(finishDate!=null && !"".equals(finishDate) && outputLink!=null && !"".equals(outputLink)){
					data.put("OUTPUT_LINK",RMSUtil.getIdenticalPath(outputLink, username, systemID));
					data.put("OUTPUT_NAME",outputName);
				}else{
					data.put("OUTPUT_LINK","");
					data.put("OUTPUT_NAME","");
				}
				// Every map carries the same key set. The job parameter is stored under
				// REPORT_PARAM, not REPORT_PARAMETER.
				reportTrackingList.addElement(data);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			try{
				conn.rollback();
			}
			catch (Exception ex) {
				logger.fatal("Error message : ",ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}
		finally{
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return reportTrackingList;
	}
	@Override
	public Vector loadReportTrackingScheduler(String username,String systemID, int totalDay,String type,boolean SCH_SYS) throws ReportManagementDAOException{
		// Lists scheduled jobs (JOB_TYPE 'SH'), joined to M_SCHEDULER_TASK through SCHEDULER_ID =
		// REPORT_ID. "Current" also includes WAITING and RERUN and sorts by schedule date
		// ascending. "Past" has the same FINISHED and totalDay rule as loadReportTracking, and it
		// is further limited to period types flagged SHOW_RESULT = 'Y' for the system.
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
		try{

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
			sqlBuffer.append("WHERE MS.SCHEDULER_ID = rj.REPORT_ID ");
			// 'SYSTEM' is a literal, so SCH_SYS does not change the placeholder count and username
			// stays at position 1.
			if(SCH_SYS){
				sqlBuffer.append("AND rj.USERNAME in (?,'SYSTEM') ");
			}
			else {
				sqlBuffer.append("AND rj.USERNAME = ? ");
			}
			
			sqlBuffer.append("AND rj.JOB_TYPE = 'SH' ");
			sqlBuffer.append("AND MS.SYSTEM_ID = ? ");
			if("Current".equals(type)){
				sqlBuffer.append("AND  rj.STATUS_CODE IN('WAITING','RERUN','NEW','QUEUEING','RUNNING','ERROR') ");
			}else if("Past".equals(type)){
				// Adds a third placeholder, bound only in the "Past" branch below. Positions 2 and
				// 3 both take systemID, so their order does not matter.
				sqlBuffer.append("AND MS.PERIOD_TYPE in (select period_type from METAB_PERIOD_TYPE where SHOW_RESULT = 'Y' AND system_id = ? ) ");
				sqlBuffer.append("AND  rj.STATUS_CODE = 'FINISHED' ");
				sqlBuffer.append("AND  finish_date > (select application_date - " + totalDay +" from application_date) ");
			}
			if("Current".equals(type)){
				sqlBuffer.append("ORDER BY rj.SCHEDULE_DATE ");
			}else if("Past".equals(type)){
				sqlBuffer.append("ORDER BY rj.FINISH_DATE DESC ");
			}
			conn = getConnection();
			logger.debug("Method : loadReportTrackingScheduler ,SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			RMSUtil.getCurrentDateString("yyyyMMdd");


			int index = 0;
			logger.debug("User Name >>>>"+username);
			logger.debug("systemID >>>>>"+systemID);
			index++;
			ps.setString(index, username);
			index++;
			ps.setString(index, systemID);
			if("Past".equals(type)){
				index++;
				ps.setString(index, systemID);
			}
			rs = ps.executeQuery();
			while(rs.next()){
				data = new HashMap();
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",Locale.US);
				submitDate = dateFormat.format(rs.getTimestamp("SUBMIT_DATE", Calendar.getInstance(Locale.US)));
				scheduleDate = dateFormat.format(rs.getTimestamp("SCHEDULE_DATE", Calendar.getInstance(Locale.US)));
				// The scheduler's name and id are stored under REPORT_NAME and REPORT_ID, the same
				// keys loadReportTracking uses.
				reportName = rs.getString("SCHEDULER_NAME");

				if(rs.getTimestamp("START_DATE")!=null){
					startDate = dateFormat.format(rs.getTimestamp("START_DATE", Calendar.getInstance(Locale.US)));
				}
				else{
					startDate = "";
				}
				if(rs.getTimestamp("FINISH_DATE")!=null){
					finishDate = dateFormat.format(rs.getTimestamp("FINISH_DATE", Calendar.getInstance(Locale.US)));
				}
				else{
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
				// These maps have no output-link, file-type or out-parameter keys. Instead they
				// carry PERIOD_TYPE and JOB.
				data.put("SUBMIT_DATE",submitDate);
				data.put("SCHEDULE_DATE",scheduleDate);
				data.put("START_DATE",startDate);
				data.put("FINISH_DATE",finishDate);
				data.put("REPORT_NAME",reportName);
				data.put("REPORT_ID",reportId);
				data.put("REPORT_JOB_ID",reportJobId);
				data.put("USERNAME",userName);
				data.put("REPORT_PARAM",param);
				data.put("STATUS",status);
				data.put("JOB_CODE",jobCode);
				data.put("PERIOD_TYPE",periodType);
				data.put("JOB",job);
				reportTrackingList.addElement(data);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			try{
				conn.rollback();
			}
			catch (Exception ex) {
				logger.fatal("Error message : ",ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}
		finally{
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
	 * Get new report job ID
	 * @return
	 * @throws ReportManagementDAOException
	 */
	int getNewReportJobID() throws ReportManagementDAOException{
		// Reads the next REPORT_JOB_ID_SEQ value through dual on a connection of its own, released
		// before the caller inserts. The result stays 0 if no row is returned. Each call consumes
		// a sequence value.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		int reportJobID = 0;
		try{
			sqlBuffer.append("SELECT REPORT_JOB_ID_SEQ.nextval FROM dual ");
			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();
			while(rs.next()){
				reportJobID = rs.getInt(1);
			}
		}
		catch (Exception e) {
			try{
				conn.rollback();
			}
			catch (Exception ex) {
				logger.fatal("Error message : ",ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}
		finally{
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return reportJobID;
	}

	/**
	 * Insert REPORT_JOB_LOG
	 * @param conn
	 * @param serviceJobM
	 * @throws ReportManagementDAOException
	 */
	void insertReportJobLog(Connection conn, ServiceJobM serviceJobM) throws ReportManagementDAOException{

		// Appends a REPORT_JOB_LOG row on the caller's connection. Its SEQUENCE is one more than
		// the job's highest existing SEQUENCE, or 1 when the job has no rows yet. For example,
		// existing sequences 1 and 2 give 3.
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
			
			sqlBuffer.append("coalesce((SELECT MAX(tmp.SEQUENCE) + 1 ");
			sqlBuffer.append("\tFROM "+DB_SCHEMA+"REPORT_JOB_LOG tmp ");
			sqlBuffer.append("\tWHERE tmp.REPORT_JOB_ID = ?),1), ");

			sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			// The job id fills both the REPORT_JOB_ID column and the subquery that finds the
			// current maximum.
			ps.setInt(1, serviceJobM.getServiceJobID());
			ps.setInt(2, serviceJobM.getServiceJobID());
			ps.setString(3, serviceJobM.getStatusCode());
			// Unlike the other timestamp bindings in this class, this one passes no calendar, so
			// the driver's default zone handling applies.
			ps.setTimestamp(4, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()));
			ps.executeUpdate();
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}
		finally{
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Insert error log.
	 * @param errorDesc
	 * @param errorStateCode
	 * @param username
	 * @param systemID
	 * @param reportID
	 * @param serviceJobM
	 */
	@Override
	public void insertErrorLog(String errorDesc,String errorStateCode,String username,String systemID, String reportID, ServiceJobM serviceJobM) {
		// Declares no checked exception and rethrows nothing, so every failure is only logged.
		// Writes an ERROR_LOG row; when serviceJobM is given, it also records the job id and then
		// marks the job ERROR on the same connection.
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		try{
			conn = getConnection();
			sqlBuffer.append("INSERT INTO "+DB_SCHEMA+"ERROR_LOG ");
			sqlBuffer.append("(ERROR_ID, ");
			sqlBuffer.append("ERROR_DESC, ");
			sqlBuffer.append("ERROR_STATE_CODE, ");
			sqlBuffer.append("ERROR_DATE, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("SYSTEM_ID, ");
			// The REPORT_JOB_ID column, its placeholder and its binding are all gated on
			// serviceJobM. Without a job there are 6 placeholders; with one there are 7.
			if(serviceJobM != null){
				sqlBuffer.append("REPORT_JOB_ID, ");
			}
			sqlBuffer.append("REPORT_ID ");
			sqlBuffer.append(") ");
			// ERROR_ID comes from the sequence inside VALUES and is not a placeholder, so index 1
			// is the description.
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
			logger.debug("insertErrorLog()");
			logger.debug("SQL: " + sqlBuffer.toString());
			logger.debug("Error Desc = " + errorDesc);
			logger.debug("report job id = " + (serviceJobM != null ? serviceJobM.getServiceJobID() : ""));
			ps = conn.prepareStatement(sqlBuffer.toString());
			int index = 0;
			// A null or empty description is stored as "Cannot define error", and a null or empty
			// state code as "ERR999".
			if(errorDesc == null || "".equals(errorDesc)){
				index++;
				ps.setString(index,"Cannot define error");
			}else{
				index++;
				ps.setString(index,errorDesc);
			}
			if(errorStateCode == null || "".equals(errorStateCode)){
				index++;
				ps.setString(index,"ERR999");
			}
			else{
				index++;
				ps.setString(index,errorStateCode);
			}
			index++;
			ps.setTimestamp(index, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
			index++;
			ps.setString(index, username);
			index++;
			ps.setString(index, systemID);
			if(serviceJobM != null){
				index++;
				ps.setInt(index, serviceJobM.getServiceJobID());
			}
			index++;
			ps.setString(index, reportID);
			ps.executeUpdate();
			// Sets the status on the caller's object before the update. The object therefore holds
			// "ERROR" even if updateJobStatus fails. updateJobStatus also appends a job-log row
			// with that status.
			if(serviceJobM != null){
				serviceJobM.setStatusCode("ERROR");
				updateJobStatus(conn, serviceJobM);
			}
		}
		catch(Exception e){
			// Failures are logged and swallowed, so callers cannot tell whether the error row was
			// written.
			logger.error(e);
			try{
				if(null != conn){
					conn.rollback();
				}
			}
			catch (Exception ex) {
				logger.fatal("Error message : ",ex);
			}
			logger.fatal("Error message : ",e);
		}finally{
			try {
				closeConnection(conn, ps);
			} catch (Exception ex) {
				logger.debug(ex);
				logger.fatal("Error message : ",ex);
			}
		}
	}

	/**
	 * Update report job status.
	 * @param conn
	 * @param serviceJobM
	 * @throws ReportManagementDAOException
	 */
	void updateJobStatus(Connection conn, ServiceJobM serviceJobM) throws ReportManagementDAOException{
		// Sets only the fields of serviceJobM that are non-null, plus STATUS_CODE; null fields
		// leave their columns unchanged. For example, with only a finish date and a file name set,
		// the statement is "SET FINISH_DATE = ?, OUTPUT_FILE_NAME = ?, STATUS_CODE = ? WHERE
		// REPORT_JOB_ID = ?", bound at 1 to 4. The row count is ignored, so an unknown id still
		// gets a log row.
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		try{

			sqlBuffer.append("UPDATE "+DB_SCHEMA+"REPORT_JOB ");
			sqlBuffer.append("SET ");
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
			if(serviceJobM.getServiceOutputParameter() != null){
				sqlBuffer.append("REPORT_OUTPARAM = ?, ");
			}
			if(serviceJobM.getOutputFileName() != null){
				sqlBuffer.append("OUTPUT_FILE_NAME = ?, ");
			}
			// Placed last with no trailing comma, so every optional clause above can end in ", ".
			// The binding block below must follow the same field order.
			sqlBuffer.append("STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");
			logger.debug("ReportManagementDAOImpl . updateJobStatus() SQL: " + sqlBuffer.toString());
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
			if(serviceJobM.getServiceOutputParameter() != null){
				index++;
				ps.setString(index, serviceJobM.getServiceOutputParameter());
			}
			if(serviceJobM.getOutputFileName() != null){
				index++;
				ps.setString(index, serviceJobM.getOutputFileName());
			}
			index++;
			ps.setString(index, serviceJobM.getStatusCode());
			index++;
			ps.setInt(index, serviceJobM.getServiceJobID());
			ps.executeUpdate();
			insertReportJobLog(conn, serviceJobM);
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}
		finally{
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Insert Registration Log.
	 * @param request
	 * @throws ReportManagementDAOException
	 */
	@Override
	public void insertRegistrationLog(GetRegistrationRequestM request) throws ReportManagementDAOException {
		// Writes one REGISTRATION_LOG row with the request's username and system id, and the
		// current time from the application clock.
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		try{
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
			ps.setTimestamp(3, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()), calendarEN);
			ps.executeUpdate();
		}
		catch (Exception e) {
			try{
				conn.rollback();
			}
			catch (Exception ex) {
				logger.fatal("Error message : ",ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}
		finally{
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 * Service Request Processing for Services Request Status.
	 * @param listJobNo
	 * @return
	 * @throws ReportManagementDAOException
	 */
	@Override
	public ServicesRequestStatusJobModel loadJobListByRequest(Vector listJobNo) throws ReportManagementDAOException{
		// Returns null when listJobNo is null or empty, because the model is only created after
		// the query runs. Otherwise the model holds the ids found, plus maps from id to result
		// path and from id to STATUS_CODE. Requested ids with no row are simply absent.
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

			try{

				// The path is the server output path, then the file name, then a fixed ".pdf",
				// whatever the job's file type. No separator is added, so "/out/" and "job42" give
				// "/out/job42.pdf".
				sqlBuffer.append(" select rj.REPORT_JOB_ID,rj.STATUS_CODE,ri.REPORT_SERVER_OUTPUT_PATH||rj.OUTPUT_FILE_NAME||'.pdf' result_path ");
				sqlBuffer.append(" from report_job rj,REPORT_INFO ri ");
				sqlBuffer.append(" where rj.REPORT_ID = ri.REPORT_ID ");
				sqlBuffer.append(" and rj.REPORT_JOB_ID IN (");
				// One placeholder per requested id. Element i is bound at position i+1 and must be
				// a String.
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
				while(rs.next()){
					// JDBC matches column labels without regard to case, so "Report_Job_Id" reads
					// REPORT_JOB_ID. A repeated id in the input does not repeat rows, because IN
					// matches each row once.
					jobList.add(rs.getString("Report_Job_Id"));
					jobResultPath.put(rs.getString("Report_Job_Id"),rs.getString("result_path"));
					jobStatus.put(rs.getString("Report_Job_Id"),rs.getString("STATUS_CODE"));
				}
				
				
				serviceRequestJobM.setJobNoList(jobList);
				serviceRequestJobM.setJobPathtList(jobResultPath);
				serviceRequestJobM.setJobStatusList(jobStatus);
			}catch(Exception e) {
				e.printStackTrace();
				throw new ReportManagementDAOException(e.getMessage());
			}
			finally{
				try {
					closeConnection(conn, rs, ps);
				} catch (Exception e) {
					logger.error("Error message : loadJobListByRequest is Error",e);
					throw new ReportManagementDAOException(e.getMessage());
				}
			}
		}

		return serviceRequestJobM;
	}
}
