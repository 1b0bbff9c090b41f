/*
 * Reads and writes the DB2 tables behind report and scheduler jobs: job rows, job status logs,
 * error logs, registration logs, role-to-object mappings and per-user tracking lists. Each public
 * method gets its own connection from the inherited getConnection, builds SQL in a StringBuffer
 * with the configured schema prefix, binds values by position, and releases resources through
 * closeConnection in a finally block. insertReportJob first draws two sequence values (the job id
 * and the import batch suffix) on separate connections, then inserts the job row and a first
 * job-log row on one connection. insertErrorLog also draws its id first; when given a job, it
 * marks that job ERROR through updateJobStatus, which writes a further log row. Failures are
 * rethrown as ReportManagementDAOException carrying only the message, except in insertErrorLog,
 * which only logs them.
 */
package com.syvaza.rms.dao.webcontainer.report.db2;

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
 * Each public method opens and closes its own connection; the two package-private writers,
 * insertReportJobLog and updateJobStatus, instead run on the connection their caller passes in, so
 * their statements join the caller's work.
 */
public class ReportManagementDAOImpl extends WebConnection implements ReportManagementDAO{
	/**
	 * Put directly in front of table and sequence names with no separator, so a configured value
	 * must end with its own dot (for example "RMS." gives "RMS.ERROR_LOG"); an empty value leaves
	 * every name unqualified.
	 */
	private String DB_SCHEMA = "";
	public ReportManagementDAOImpl(){
		// If the EAF_DATABASE entry is missing from the loaded properties, the map is null and
		// construction fails with a NullPointerException before any query can run.
		HashMap paramDatabaseValue = (HashMap)EAFSchedulerReadProperties.EAFDatabaseServerProperty.get("EAF_DATABASE");
		DB_SCHEMA = (String)paramDatabaseValue.get("EAF_SCHEMA");
	}
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	/**
	 * Passed to each setTimestamp call that takes a calendar, so those timestamps are written
	 * through a Calendar built for Locale.US in the JVM's default time zone.
	 */
	Calendar calendarEN  = Calendar.getInstance(Locale.US);
	
	/**
	 Method getErrorLogByJobID(Vector jobList) 			use for select error log data from error log in case query job status and job status is error.
	 @param jobList type Vector.				Input type Vector of job ID
	 @return Vector type Vector.			the data of error log. Error_ID, Error_Desc, Error_State_Code, Error_date, Username, System_ID, Report_Job_ID, REPORT_ID
	 @exception ReportManagementDAOException
	 */
	@Override
	public Vector getErrorLogByJobID(Vector jobList) throws ReportManagementDAOException{
		Vector errorList = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
				
		// A null list is treated like an empty one: the size check below then skips the query and
		// an empty Vector is returned without touching the database.
		if (jobList == null){ jobList = new Vector(); }
		
		if (jobList.size() > 0){
			String jobIdStr = "";
			// Builds one placeholder per job id, so three ids give "?,?,?" inside the IN list; the
			// binding loop below must walk the same list in the same order.
			for (int i=0; i<jobList.size(); i++){
				if (i == 0){ jobIdStr += "?"; }
				else{ jobIdStr += ",?"; }
			}
						
			try{
				sqlBuffer.append("SELECT * FROM " + this.DB_SCHEMA + "ERROR_LOG ");
				sqlBuffer.append("WHERE REPORT_JOB_ID IN (" + jobIdStr + ") ");
				sqlBuffer.append("ORDER BY REPORT_JOB_ID ");
			
				conn = getConnection();
				ps = conn.prepareStatement(sqlBuffer.toString());	
				for (int i=0; i<jobList.size(); i++){
					// Every element must be a String; any other type raises ClassCastException,
					// which the catch below turns into ReportManagementDAOException.
					ps.setString(i + 1, (String)jobList.get(i));
				}
				rs = ps.executeQuery();
				ErrorLogM errorLogM = null;
				while(rs.next()){
					errorLogM = new ErrorLogM();
					errorLogM.setErrorId(rs.getString("ERROR_ID"));
					errorLogM.setErrorDesc(rs.getString("ERROR_DESC"));
					errorLogM.setErrorStateCode(rs.getString("ERROR_STATE_CODE"));
					// A null ERROR_DATE leaves the model's date unset. Otherwise the timestamp's
					// milliseconds are kept in a java.sql.Date, so the time of day stays in the
					// value but is not shown by its date-only toString.
					if (rs.getTimestamp("ERROR_DATE") != null)
						errorLogM.setErrorDate(new Date(rs.getTimestamp("ERROR_DATE").getTime()));
					errorLogM.setUsername(rs.getString("USERNAME"));
					errorLogM.setSystemId(rs.getString("SYSTEM_ID"));
					errorLogM.setReportJobId(rs.getString("REPORT_JOB_ID"));
					errorLogM.setReportID(rs.getString("REPORT_ID"));				
					errorList.add(errorLogM);				
				}
								
			}catch(Exception e){
				e.printStackTrace();
				throw new ReportManagementDAOException(e.getMessage());
			}finally{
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
	 Method getObjectRoleMapping(String objectType, Vector roleV) 			use for get object id from object role mapping by object type and user's roles.
	 @param objectType type String.				Input type String of type of object. Ex. M_REPORT
	 @param roleV type Vector.				Input type Vector of user's role.
	 @return Vector type Vector.			the data of OBJECT_ID
	 @exception ReportManagementDAOException
	 */
	@Override
	public Vector getObjectRoleMapping(String objectType, Vector roleV) throws ReportManagementDAOException{
		Vector objectIDV = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		
		try{
			// A null or empty objectType drops the OBJECT_TYPE condition, so rows of every object
			// type for the given roles are returned.
			if (objectType == null){ objectType = ""; }
			if (roleV  == null){ roleV = new Vector(); }

			// With no roles the query is skipped and an empty Vector is returned, so a user
			// without roles maps to no objects.
			if (roleV.size() > 0){
				String roleStr = "";
				for (int i=0; i<roleV.size(); i++){
					if (i == 0){roleStr += "?";}
					else{roleStr += ",?";}
				}
				
				sqlBuffer.append("SELECT OBJECT_ID FROM " + this.DB_SCHEMA + "M_OBJECT_ROLE_MAPPING ");
				sqlBuffer.append("WHERE ");
				// This clause and the bind at the matching check below must stay in step. With
				// objectType "M_REPORT" and two roles, index 1 gets the type and indexes 2 and 3
				// get the role ids; with an empty type the roles take indexes 1 and 2.
				if (!"".equals(objectType)){
					sqlBuffer.append(" OBJECT_TYPE = ? AND ");
				}
				sqlBuffer.append(" ROLE_ID IN (" + roleStr + ") AND STATUS = 'ACTIVE' ");
						
				logger.debug("SQL : " + sqlBuffer.toString());
				conn = getConnection();
				ps = conn.prepareStatement(sqlBuffer.toString());
				int index = 0;
				if (!"".equals(objectType)){
					index += 1;
					ps.setString(index, objectType);
				}
				for (int i=0; i<roleV.size(); i++){
					// Each element must be a RoleObjectM. Its role id is bound as text through
					// String.valueOf, so a numeric id of 5 is sent as "5".
					RoleObjectM roleObjectM = (RoleObjectM) roleV.get(i);
					index += 1;
					ps.setString(index, String.valueOf(roleObjectM.getRoleID()));
				}
				rs = ps.executeQuery();
				// Rows are added as returned and not de-duplicated, so an object mapped to two of
				// the user's roles appears twice.
				while (rs.next()){					
					objectIDV.add(rs.getString("OBJECT_ID"));
				}
			}
		}catch(Exception e){
			logger.error("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return objectIDV;
	}
	
	/**
	 Method getSystemMapping(String systemID) 			use for get related system of system id from system mapping.
	 @param systemID type String.				Input type String of system id.
	 @return String type String.			the SYSTEM_RELATE value.
	 @exception ReportManagementDAOException
	 */
	@Override
	public String getSystemMapping(String systemID) throws ReportManagementDAOException{
		// Stays "" when no SYSTEM_MAPPING row matches, so callers get an empty string rather than
		// null for an unknown system.
		String systemRelate = "";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServiceJobM serviceJobM = null;
		
		try{
			sqlBuffer.append("SELECT * FROM " + this.DB_SCHEMA + "SYSTEM_MAPPING ");
			sqlBuffer.append("WHERE SYSTEM_ID = ? ");
						
			conn = getConnection();
			logger.debug("get SystemMapping " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());			
			ps.setString(1,systemID);			
			rs = ps.executeQuery();
			
			
			// If several rows share the system id, each one overwrites the last, and the value
			// from the final row returned is kept.
			while (rs.next()){
				systemRelate = rs.getString("SYSTEM_RELATE");
			}	
		}catch(Exception e){
			e.printStackTrace();
			throw new ReportManagementDAOException(e.getMessage());			
		}finally{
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
	 Method getNewImportBatchID()			use for get new running id.			
	 @return String type String.	new import batch id.
	 @exception ReportManagementDAOException
	 */
	private String getNewImportBatchID() throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		String batchImportNo = "" ;
		
		try {
			// The batch id starts with today's date as yyyyMMdd. If formatting fails, the error is
			// only printed and the prefix stays "", so the id is just the three-digit suffix.
			batchImportNo = RMSUtil.getCurrentDateString("yyyyMMdd");
			logger.debug("ReportManagementImpl : Method : getNewImportBatchID Value :"+batchImportNo);
					} catch (Exception e2) {
			e2.printStackTrace();
		}
		try {
			sqlBuffer.append("SELECT " + this.DB_SCHEMA);
			// Takes the next IMPORT_JOB_ID_SEQ value, turns it into trimmed text and left-pads it
			// with zeros to three characters. A sequence value of 7 becomes "007", which is
			// appended to the date prefix.
			sqlBuffer.append("LPAD(TRIM(CHAR(nextval FOR " + DB_SCHEMA + "IMPORT_JOB_ID_SEQ)),3,'0') FROM sysibm.sysdummy1 ");
			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString() );
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();		
			// Each returned row is appended to the prefix; the one-row sysdummy1 table yields a
			// single suffix.
			while(rs.next()){
				batchImportNo += rs.getString(1);
			}
		}catch(Exception e){
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ",ex);	
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}finally{
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}	
		return batchImportNo;
	}
	
	/**
	 Method insertReportJob(ServiceJobM serviceJobM)	 use for insert data to report job.
	 @param serviceJobM type ServiceJobM.				Input type ServiceJobM for insert to report job.
	 @return String type String.	new report job id.
	 @exception ReportManagementDAOException
	 */
	@Override
	public String insertReportJob(ServiceJobM serviceJobM) throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		
		// A null argument is replaced by an empty model, so ids are still drawn and the insert is
		// still attempted with that model's defaults.
		if (serviceJobM == null){ serviceJobM = new ServiceJobM(); }
		// Both ids come from sequences on their own connections before the insert starts, so they
		// are used up even if the insert later fails.
		int reportJobID = getNewReportJobID();
		String reportJobIDStr = "";

		// The drawn ids are written back into the caller's model, which insertReportJobLog then
		// reads for the log row.
		serviceJobM.setServiceJobID(reportJobID);
		serviceJobM.setImportJobId(getNewImportBatchID());
		logger.debug("ReportManagerImpl : Method : insertReportJob Value :"+serviceJobM.getImportJobId());
		try {
			reportJobIDStr = String.valueOf(reportJobID);
			conn = getConnection();
			
			sqlBuffer.append("INSERT INTO " + this.DB_SCHEMA + "REPORT_JOB ");			
			sqlBuffer.append("(REPORT_JOB_ID, ");
			sqlBuffer.append("REPORT_ID, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("REPORT_PARAMETER, ");	
			sqlBuffer.append("OUTPUT_FILE_NAME, ");
			sqlBuffer.append("OUTPUT_FILE_TYPE_CODE, ");
			sqlBuffer.append("PRIORITY_CODE, ");
			sqlBuffer.append("STATUS_CODE, ");
			// START_DATE is listed only when the model has a start date. The column here, the
			// placeholder in VALUES and the bind further down all use the same check and must
			// change together.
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
			sqlBuffer.append("IMPORT_BATCH_ID, ");
			sqlBuffer.append("PARENT_JOB_ID, ");
			sqlBuffer.append("JOB_DATE ");
			sqlBuffer.append(") ");
			// Without a start date there are 21 columns and 19 placeholders, because CREATE_DATE
			// and UPDATE_DATE take the database's current date instead of a bound value; with a
			// start date both counts rise by one.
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
			sqlBuffer.append("current date, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("current date, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");
			
			logger.debug("insertReportJob()");
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			// Binds in column order with a running index. Without a start date it ends at 19
			// (JOB_DATE); with one, each later value moves up by one and it ends at 20.
			int index = 0;
			index += 1;
			ps.setInt(index, serviceJobM.getServiceJobID()); 
			index += 1;
			ps.setString(index, serviceJobM.getServiceID()); 
			index += 1;
			ps.setString(index, serviceJobM.getUsername()); 
			index += 1;
			ps.setString(index, serviceJobM.getServiceParameter());
			index += 1;
			ps.setString(index, serviceJobM.getOutputFileName());
			index += 1;
			ps.setString(index, serviceJobM.getOutputFileTypeCode());
			index += 1;
			ps.setInt(index, serviceJobM.getPriorityCode());
			index += 1;
			ps.setString(index, serviceJobM.getStatusCode());
			if (serviceJobM.getStartDate() != null) { 
				index += 1;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getStartDate().getTime()),this.calendarEN);
			}			
			index += 1;
			// SUBMIT_DATE always comes from RMSUtil's current date, not from the model, so any
			// submit date set by the caller is ignored on insert.
			ps.setTimestamp(index, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),this.calendarEN);
			index += 1;
			// A schedule date is required here: a null value raises NullPointerException, which
			// the catch reports as ReportManagementDAOException.
			ps.setTimestamp(index, new Timestamp(serviceJobM.getScheduleDate().getTime()),this.calendarEN);
			index += 1;
			ps.setString(index, serviceJobM.getJobType());
			index += 1;
			ps.setString(index, serviceJobM.getProcessJob());
			index += 1;
			ps.setString(index, serviceJobM.getGenEncode());
			index += 1;
			ps.setString(index, serviceJobM.getSystemId());
			index += 1;
			ps.setString(index, serviceJobM.getCreateBy());
			index += 1;
			ps.setString(index, serviceJobM.getUpdateBy());
			index += 1;
			ps.setString(index, serviceJobM.getImportJobId());
			index += 1;
			ps.setString(index, serviceJobM.getParentJobID());
			index += 1;
			ps.setDate(index, RMSUtil.covertDateUtilToSQL(serviceJobM.getJobDate()));
			logger.debug("Before Execute insertReportJob()");	
			ps.executeUpdate();
			logger.debug("After Execute insertReportJob()");	
			// The first log row is written on the same connection after the job row, using the
			// model's status code and the newly set job id.
			insertReportJobLog(conn, serviceJobM);
		}catch(Exception e){
			logger.error("Error message : "+e.getMessage());
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.error("Error message : ",ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}finally{
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}	
		// Returns the drawn sequence value as text, so a job id of 1234 comes back as "1234"; on
		// any failure an exception is thrown instead.
		return reportJobIDStr;
	}
	
	/**
	 Method loadReportTracking(String username, String systemID, int totalDay, String type)	 use for get report tracking by username and systemID.
	 @param username type String.				Input type String to get report tracking.
	 @param systemID type String.				Input type String to get report tracking.
	 @return Vector type Vector.				the data of report tracking.
	 @exception ReportManagementDAOException
	 */
	@Override
	public Vector loadReportTracking(String username, String systemID, int totalDay, String type) throws ReportManagementDAOException {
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
		String outputFileName ="";
		String jobDate = "";
		try{
			sqlBuffer.append("SELECT rj.SUBMIT_DATE, ");		//0	
			sqlBuffer.append("ri.DEFAULT_FILE_TYPE_CODE, ");	//1
			sqlBuffer.append("ri.URL_LINK, ");					//2
			sqlBuffer.append("rj.REPORT_OUTPARAM, ");			//3	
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
			// OUTPUT_LINK is ACCESS_PATH, then OUTPUT_PATH when that is non-empty, then "/", then
			// file name, ".", type. ACCESS_PATH "/out/", OUTPUT_PATH "rep", file "a", type "pdf"
			// give "/out/rep/a.pdf". An empty or NULL ACCESS_PATH fails the != '' test and gives
			// just "a.pdf".
			sqlBuffer.append("( (CASE WHEN ri.ACCESS_PATH!='' THEN (ri.ACCESS_PATH || (CASE WHEN ri.OUTPUT_PATH!='' THEN ri.OUTPUT_PATH ELSE '' END) || '/' ) ELSE ''  END) || rj.OUTPUT_FILE_NAME || '.' || rj.OUTPUT_FILE_TYPE_CODE    )as OUTPUT_LINK, ");
			sqlBuffer.append("rj.OUTPUT_FILE_NAME || '.' || rj.OUTPUT_FILE_TYPE_CODE OUTPUT_NAME, ");
			sqlBuffer.append("rj.IMPORT_BATCH_ID, rj.CONFIRM_FLAG, rj.PARENT_JOB_ID,  ");
			sqlBuffer.append("rj.JOB_DATE    ");
			sqlBuffer.append("FROM REPORT_INFO ri, ");
			sqlBuffer.append("REPORT_JOB rj ");
			sqlBuffer.append("WHERE ri.REPORT_ID = rj.REPORT_ID ");			
			sqlBuffer.append("AND rj.USERNAME = ? ");
			sqlBuffer.append("AND ri.SYSTEM_ID = ? ");
			// "Current" keeps unfinished and ERROR jobs, newest schedule first. "Past" keeps
			// FINISHED jobs whose finish date falls on one day, newest finish first. Any other
			// type adds no status filter and no ordering, so every job of the user in that system
			// is returned.
			if("Current".equals(type)) {
				sqlBuffer.append("AND  rj.STATUS_CODE IN('NEW','QUEUEING','RUNNING','ERROR') ");
			} else if("Past".equals(type)) {
				sqlBuffer.append("AND  rj.STATUS_CODE = 'FINISHED' ");
				// totalDay is an int put into the SQL as a literal day offset from the single
				// APPLICATION_DATE value: 0 selects the application date itself, 1 the day before.
				sqlBuffer.append("AND  date(finish_date) = (select application_date - " + totalDay +" DAYS from APPLICATION_DATE) ");
			} 
			if("Current".equals(type)) {
				sqlBuffer.append("ORDER BY rj.SCHEDULE_DATE DESC ");
			} else if("Past".equals(type)) {
				sqlBuffer.append("ORDER BY rj.FINISH_DATE DESC ");
			} 
			conn = getConnection();
			logger.debug("Method : loadReportTracking ,SQL: " + sqlBuffer.toString());			
			ps = conn.prepareStatement(sqlBuffer.toString());
			RMSUtil.getCurrentDateString("yyyyMMdd");
			int index = 0;
			logger.debug("User Name >>>>" + username);
			logger.debug("systemID >>>>>" + systemID);
			
			// Only two placeholders exist in this query, username then systemID, whatever the
			// type.
			index += 1;			
			ps.setString(index ,username);
			index += 1;			
			ps.setString(index ,systemID);
			
			rs = ps.executeQuery();
			while(rs.next()){
				data = new HashMap();
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",Locale.US);
				// SUBMIT_DATE and SCHEDULE_DATE are formatted without a null check, so every
				// matched row must have both set. Output uses dd/MM/yyyy HH:mm:ss, for example
				// "05/03/2021 14:07:00".
				submitDate = dateFormat.format(rs.getTimestamp("SUBMIT_DATE",Calendar.getInstance(Locale.US)));
				scheduleDate = dateFormat.format(rs.getTimestamp("SCHEDULE_DATE",Calendar.getInstance(Locale.US)));
				// The optional start and finish dates become "" when null. Each is reset on every
				// row, so a value never carries over from the previous row.
				if(rs.getTimestamp("START_DATE") != null) {
					startDate = dateFormat.format(rs.getTimestamp("START_DATE",Calendar.getInstance(Locale.US)));
				} else {
					startDate = "";
				}
				if(rs.getTimestamp("FINISH_DATE") != null) { 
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
				if (rs.getString("OUTPUT_LINK") != null){
					outputLink =rs.getString("OUTPUT_LINK");
				}else {
					outputLink = "";
				}				
				
				outputLink = rs.getString("OUTPUT_LINK");				
				outputName = rs.getString("OUTPUT_NAME");
				importBatchID = rs.getString("IMPORT_BATCH_ID");	
				confirmFlag = rs.getString("CONFIRM_FLAG");
				outputFileName = rs.getString("OUTPUT_FILE_NAME");
				jobDate = rs.getString("JOB_DATE");
				data.put("REPORT_SERVER_OUTPUT_PATH", outputFilePath);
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
				data.put("IMPORT_BATCH_ID",importBatchID);
				data.put("CONFIRM_FLAG",confirmFlag);
				data.put("OUTPUT_FILE_NAME",outputFileName);
				data.put("PARENT_JOB_ID", rs.getString("PARENT_JOB_ID"));
				// The default file type and URL link are exposed only as a pair: if either is null
				// or empty, both keys are set to "".
				if ((defaultFileTypeCode != null && !"".equals(defaultFileTypeCode)) && (urlLink != null && !"".equals(urlLink))){
					data.put("DEFAULT_FILE_TYPE_CODE", defaultFileTypeCode);				
					data.put("URL_LINK", urlLink);
				}else{
					data.put("DEFAULT_FILE_TYPE_CODE", "");				
					data.put("URL_LINK", "");
				}
				if (reportOutParam != null && !"".equals(reportOutParam)){
					data.put("REPORT_OUTPARAM", reportOutParam);
				}else{
					data.put("REPORT_OUTPARAM", "");
				}
				// A download link is published only for jobs that have a finish date and a
				// non-empty link. It is then rewritten by RMSUtil.getIdenticalPath using the
				// caller's username and systemID; otherwise both link keys are "".
				if ((finishDate == null || "".equals(finishDate)) || (outputLink == null || "".equals(outputLink))){					
					data.put("OUTPUT_LINK", "");
					data.put("OUTPUT_NAME", "");
				}else{
					data.put("OUTPUT_LINK", RMSUtil.getIdenticalPath(outputLink, username, systemID));
					data.put("OUTPUT_NAME", outputName);
				}
								
				// Each row becomes its own HashMap, so callers read fields by these string keys
				// and not by position.
				reportTrackingList.addElement(data);
			}
					
		}catch(Exception e){
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ",ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}finally{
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
	 Method loadReportTrackingScheduler(String username, String systemID, int totalDay, String type,boolean SCH_SYS)	 use for get scheduler task by username and systemID.
	 @param username type String.				Input type String to get scheduler task.
	 @param systemID type String.				Input type String to get scheduler task.
	 @param totalDay type int.				Input type int of total date to get scheduler task.
	 @param type type String.				Input type String of type.
	 @param SCH_SYS type boolean.				Input type boolean of SCH_SYS.
	 @return Vector type Vector.				the data of scheduler task.
	 @exception ReportManagementDAOException
	 */
	@Override
	public Vector loadReportTrackingScheduler(String username, String systemID, int totalDay, String type,boolean SCH_SYS) throws ReportManagementDAOException {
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
		String job = "" ;
		String jobDate = "";
		// Reads the scheduler init parameters before the query; if the InitParam entry is missing,
		// tmpHashMap is null and the method fails with NullPointerException outside the try block.
		HashMap tmpHashMap = (HashMap)EAFSchedulerReadProperties.EAFInitParamSchedulerProperty.get("InitParam");
		String errorShowDay = (String)tmpHashMap.get("ERROR_SHOW_DAY");
		
		try{
			sqlBuffer.append("SELECT rj.SUBMIT_DATE, ");
			sqlBuffer.append("rj.REPORT_OUTPARAM, ");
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
			// With SCH_SYS set, jobs owned by the literal user 'SYSTEM' are included too. One
			// placeholder is still used either way, so the bind order below does not change.
			if(SCH_SYS)
				sqlBuffer.append("AND rj.USERNAME in (?,'SYSTEM') ");
			else
				sqlBuffer.append("AND rj.USERNAME = ? ");
			// Only scheduler jobs (JOB_TYPE 'SH') are returned. They are joined to
			// M_SCHEDULER_TASK by matching the job's REPORT_ID to SCHEDULER_ID.
			sqlBuffer.append("AND rj.JOB_TYPE = 'SH' ");
			sqlBuffer.append("AND MS.SYSTEM_ID = ? ");
			// "Current" also takes WAITING and RERUN jobs, ordered oldest schedule first
			// (ascending), unlike the descending order in loadReportTracking.
			if("Current".equals(type)) {
				sqlBuffer.append("AND  rj.STATUS_CODE IN('WAITING','RERUN','NEW','QUEUEING','RUNNING','ERROR') ");
			} else if("Past".equals(type)) {
				// "Past" limits results to period types marked SHOW_RESULT = 'Y' for the system.
				// This adds a third placeholder, bound with systemID again further down.
				sqlBuffer.append("AND MS.PERIOD_TYPE in (select period_type from METAB_PERIOD_TYPE where SHOW_RESULT = 'Y' AND system_id = ? ) ");
				sqlBuffer.append("AND  rj.STATUS_CODE = 'FINISHED' ");
				sqlBuffer.append("AND  date(finish_date) = (select application_date - " + totalDay +" DAYS from application_date) ");
			} 
			if("Current".equals(type)) {
				sqlBuffer.append("ORDER BY rj.SCHEDULE_DATE ");
			} else if("Past".equals(type)) {
				sqlBuffer.append("ORDER BY rj.FINISH_DATE DESC ");
			} 
			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString());
			logger.debug("SQL >>>>>" + sqlBuffer.toString());			
			ps = conn.prepareStatement(sqlBuffer.toString());
			RMSUtil.getCurrentDateString("yyyyMMdd");
			int index = 0;
			logger.debug("User Name >>>>" + username);
			logger.debug("systemID >>>>>" + systemID);
		
			index += 1;
			ps.setString(index ,username);
			index += 1;
			ps.setString(index ,systemID);
			// The extra bind is made only for "Past", matching the placeholder that only that
			// branch adds. Index 3 takes the same systemID as index 2.
			if("Past".equals(type)) {
				index += 1;
				ps.setString(index ,systemID);
			}
			rs = ps.executeQuery();
			while(rs.next()){
				data = new HashMap();
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",Locale.US);
				submitDate = dateFormat.format(rs.getTimestamp("SUBMIT_DATE",Calendar.getInstance(Locale.US)));
				scheduleDate = dateFormat.format(rs.getTimestamp("SCHEDULE_DATE",Calendar.getInstance(Locale.US)));
				// Scheduler name and id are stored under the REPORT_NAME and REPORT_ID keys, so
				// rows share the key names used by loadReportTracking. No output link keys are
				// produced here.
				reportName = rs.getString("SCHEDULER_NAME");
				if(rs.getTimestamp("START_DATE") != null) {
					startDate = dateFormat.format(rs.getTimestamp("START_DATE",Calendar.getInstance(Locale.US)));
				} else {
					startDate = "";
				}
				if(rs.getTimestamp("FINISH_DATE") != null) { 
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
				jobDate = rs.getString("JOB_DATE");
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
				data.put("PERIOD_TYPE", periodType);
				data.put("JOB", job);
				reportTrackingList.addElement(data);
			}
					
		}catch(Exception e){
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ",ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}finally{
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
	 Method getNewReportJobID()		use for get data report job id for insert ref key to insert data to report job log.
	 @return int .	report job id.
	 @exception ReportManagementDAOException
	 */
	int getNewReportJobID() throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		int reportJobID = 0;
		
		try {
			// Each call takes the next REPORT_JOB_ID_SEQ value, so a value used up by a failed
			// insert is not reused.
			sqlBuffer.append("SELECT nextval FOR " + this.DB_SCHEMA + "REPORT_JOB_ID_SEQ ");
			sqlBuffer.append("FROM sysibm.sysdummy1 ");

			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString() );
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();		

			// Keeps 0 if the query returns no row; the single-row dummy table normally gives
			// exactly one value.
			while(rs.next()){
				reportJobID = rs.getInt(1);
				logger.debug("reportJobID: " + reportJobID);
			}
			
		}catch(Exception e){
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ",ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}finally{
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
	 Method insertReportJobLog(Connection conn, ServiceJobM serviceJobM) 		use for insert data to report job log.
	 @param conn type Connection				Input type Connection to connect database.
	 @param serviceJobM type ServiceJobM				Input type ServiceJobM for insert to report job log.
	 @exception ReportManagementDAOException
	 */
	void insertReportJobLog(Connection conn, ServiceJobM serviceJobM) throws ReportManagementDAOException{
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();		
                 
		try{
			sqlBuffer.append("INSERT INTO " + this.DB_SCHEMA + "REPORT_JOB_LOG ");			
			sqlBuffer.append("(REPORT_JOB_ID, ");
			sqlBuffer.append("SEQUENCE, ");		
			sqlBuffer.append("STATUS_CODE, ");
			sqlBuffer.append("UPDATE_DATE ");
			sqlBuffer.append(") ");
			sqlBuffer.append("VALUES ( ");
			sqlBuffer.append("?, ");
			// SEQUENCE is the highest existing sequence for this job plus one, or 1 when none
			// exists through coalesce. A job with log rows 1 and 2 gets 3; a new job gets 1.
			sqlBuffer.append("coalesce((SELECT MAX(tmp.SEQUENCE) + 1 ");
			sqlBuffer.append("\tFROM " + this.DB_SCHEMA +"REPORT_JOB_LOG tmp ");
			sqlBuffer.append("\tWHERE tmp.REPORT_JOB_ID = ?),1), ");
			sqlBuffer.append("?, ");			
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");
			
			logger.debug("SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			// The job id is bound twice: once as the inserted value and once for the subquery that
			// finds the next sequence.
			ps.setInt(1, serviceJobM.getServiceJobID());
			ps.setInt(2, serviceJobM.getServiceJobID());
			// Records whatever status the model holds at call time, so callers set the new status
			// on the model before calling.
			ps.setString(3, serviceJobM.getStatusCode());
			// Binds without calendarEN, so the driver's default calendar applies here, unlike the
			// other timestamp binds in this class.
			ps.setTimestamp(4, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()));			
		
			ps.executeUpdate();
		}catch(Exception e){
			e.printStackTrace();
			logger.debug("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
	}
	
	/**
	 Method insertErrorLog(String errorDesc, String errorStateCode, String username, String systemID, String reportID, ServiceJobM serviceJobM)		use for insert data to error log by other function.
	 @param errorDesc type String				Input type String for error description
	 @param errorStateCode type String			Input type String for error state code 
	 @param username type String				Input type String for username 
	 @param systemID type String				Input type String for system id 
	 @param reportID type String				Input type String for report id 
	 @param serviceJobM type ServiceJobM			Input type ServiceJobM for insert to error log.
	 
	 */
	@Override
	public void insertErrorLog(String errorDesc, String errorStateCode, String username, String systemID, String reportID, ServiceJobM serviceJobM){
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		
		try{
			conn = getConnection();
			sqlBuffer.append("INSERT INTO " + this.DB_SCHEMA + "ERROR_LOG ");			
			sqlBuffer.append("(ID,ERROR_ID, ");
			sqlBuffer.append("ERROR_DESC, ");		
			sqlBuffer.append("ERROR_STATE_CODE, ");
			sqlBuffer.append("ERROR_DATE, ");	
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("SYSTEM_ID, ");
			// REPORT_JOB_ID is written only when a job model is given. The column here, the
			// placeholder below and the bind after it all use the same null check.
			if (serviceJobM != null){
				sqlBuffer.append("REPORT_JOB_ID, ");
			}
			sqlBuffer.append("REPORT_ID ");
			sqlBuffer.append(") ");		
			
			// The id comes from ERROR_ID_SEQ on its own connection and is put into the SQL as a
			// literal for both ID and ERROR_ID, so those two columns always match.
			int errID = getNewErrorLogID();		
			sqlBuffer.append("VALUES (" + errID + " , ");	
			sqlBuffer.append(errID + ", ");			
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");	
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			if (serviceJobM != null){
				sqlBuffer.append("?, ");
			}
			sqlBuffer.append("? ");			
			sqlBuffer.append(") ");
			
			logger.debug("insertErrorLog()");
			logger.debug("SQL: " + sqlBuffer.toString());
			logger.debug("Error Desc = " + errorDesc);
			if (serviceJobM != null){
				logger.debug("report job id = " + serviceJobM.getServiceJobID());
			}
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			int index = 0;
			// A null or empty description is stored as "Cannot define error".
			if (errorDesc != null && !"".equals(errorDesc)){				
				index += 1;
				ps.setString(index, errorDesc);
			}
			else{
				index += 1;
				ps.setString(index, "Cannot define error");
			}
			
			// A null or empty state code is stored as "ERR999".
			if (errorStateCode != null && !"".equals(errorStateCode)){				
				index += 1;
				ps.setString(index, errorStateCode);
			}else{
				index += 1;
				ps.setString(index, "ERR999");
			}
			index += 1;
			ps.setTimestamp(index, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),this.calendarEN);	
			index += 1;
			ps.setString(index, username);
			index += 1;
			ps.setString(index, systemID);			
			
			if (serviceJobM != null){
				index += 1;
				ps.setInt(index, serviceJobM.getServiceJobID());
			}
			
			index += 1;
			ps.setString(index, reportID);
			
			ps.executeUpdate();
			// With a job model, the caller's model is changed to status ERROR and updateJobStatus
			// runs on this connection, updating REPORT_JOB and adding a log row with that status.
			if (serviceJobM != null){
				serviceJobM.setStatusCode("ERROR");
				updateJobStatus(conn, serviceJobM);
			}
			
		}catch(Exception e){
			logger.error(e);
			try {
				// conn is null when getConnection itself failed, so rollback is tried only when a
				// connection was obtained.
				if(null != conn)
					conn.rollback();
			} catch (Exception ex) {
				 logger.fatal("Error message : ",ex);
			}
			logger.fatal("Error message : ",e);
		} finally{
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.debug(e);
				logger.fatal("Error message : ",e);
			}
			
		}
	}
	
	/**
	 Method updateJobStatus(Connection conn, ServiceJobM serviceJobM) 		use for update report job status.
	 @param conn type Connection				Input type Connection to connect database.
	 @param serviceJobM type ServiceJobM				Input type ServiceJobM for update report job.
	 @exception ReportManagementDAOException
	 */
	void updateJobStatus(Connection conn, ServiceJobM serviceJobM) throws ReportManagementDAOException{
		
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		try{
			sqlBuffer.append("UPDATE " + this.DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("SET ");
			// The SET clause contains only the fields the model has non-null. Each ends in ", "
			// and STATUS_CODE comes last without one, so the clause is always valid. With only a
			// finish date set it reads "SET FINISH_DATE = ?, STATUS_CODE = ? WHERE REPORT_JOB_ID =
			// ?".
			if (serviceJobM.getSubmitDate() != null){
				sqlBuffer.append("SUBMIT_DATE = ?, ");
			}
			if (serviceJobM.getScheduleDate() != null) {
				sqlBuffer.append("SCHEDULE_DATE = ?, ");
			}
			if (serviceJobM.getStartDate() != null){
				sqlBuffer.append("START_DATE = ?, ");
			}
			if (serviceJobM.getFinishDate() != null) {
				sqlBuffer.append("FINISH_DATE = ?, ");
			}
			if (serviceJobM.getServiceOutputParameter() != null){
				sqlBuffer.append("REPORT_OUTPARAM = ?, ");
			}
			if (serviceJobM.getOutputFileName() != null){
				sqlBuffer.append("OUTPUT_FILE_NAME = ?, ");
			}
			sqlBuffer.append("STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");
			
			logger.debug("ReportManagementDAOImpl . updateJobStatus() SQL: " + sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			// The binds repeat the same null checks in the same order as the SET clause. For the
			// finish-date-only case the finish date is 1, the status 2 and the job id 3.
			int index = 0;
			if (serviceJobM.getSubmitDate() != null){
				index += 1;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getSubmitDate().getTime()),this.calendarEN);
			}
			if (serviceJobM.getScheduleDate() != null) {
				index += 1;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getScheduleDate().getTime()),this.calendarEN);
			}
			if (serviceJobM.getStartDate() != null){
				index += 1;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getStartDate().getTime()),this.calendarEN);
			}
			if (serviceJobM.getFinishDate() != null){
				index += 1;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getFinishDate().getTime()),this.calendarEN);
			}
			if (serviceJobM.getServiceOutputParameter() != null){
				index += 1;
				ps.setString(index, serviceJobM.getServiceOutputParameter());
			}
			if (serviceJobM.getOutputFileName() != null){
				index += 1;
				ps.setString(index, serviceJobM.getOutputFileName());
			}
			index += 1;
			ps.setString(index, serviceJobM.getStatusCode());
			index += 1;
			ps.setInt(index, serviceJobM.getServiceJobID());
			ps.executeUpdate();
			// Every status change also appends a log row with the next sequence for the job,
			// through insertReportJobLog on the same connection.
			insertReportJobLog(conn, serviceJobM);
		}catch(Exception e){
			e.printStackTrace();
			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}finally {
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
	}
	
	/**
	 Method insertRegistrationLog(GetRegistrationRequestM request) 		use for insert username and systemID to registration log.
	 @param request type GetRegistrationRequestM				Input type GetRegistrationRequestM to connect database.
	 @exception ReportManagementDAOException
	 */
	@Override
	public void insertRegistrationLog(GetRegistrationRequestM request) throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();	
		try{
			conn = getConnection();
			sqlBuffer.append("INSERT INTO " + this.DB_SCHEMA + "REGISTRATION_LOG ");			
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
			
			// request must not be null; username and system id are stored as given, and the
			// register time comes from RMSUtil's current date.
			ps.setString(1, request.getUsername());
			ps.setString(2, request.getSystemID());
			ps.setTimestamp(3, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),this.calendarEN);
					
			ps.executeUpdate();
		}catch(Exception e){
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ",ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}finally{
			try {
				closeConnection(conn, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
	}

	/**
	 Method loadJobListByRequest(Vector listJobNo) 		use for load job when query job status by reqeust.
	 @param listJobNo type Vector				Input type Vector of job no.
	 @return ServicesRequestStatusJobModel type ServicesRequestStatusJobModel.	service for get job status by request.
	 @exception ReportManagementDAOException
	 */
  @Override
  public  ServicesRequestStatusJobModel loadJobListByRequest(Vector listJobNo) throws ReportManagementDAOException {
	  	Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		String jobQuiry = "";
		ServicesRequestStatusJobModel serviceRequestJobM = null;
		Vector jobList = null;
		HashMap jobResultPath = null;
		HashMap jobStatus = null;
		
		// For a null or empty list no query runs and null is returned rather than an empty model,
		// so callers must check for null.
		if (null != listJobNo) {
			logger.debug("Class ServicesRequestStatusJobModel Methos loadJobListByRequest >>>>>>>>>>" + listJobNo.size());
		}
		if (null != listJobNo && listJobNo.size() > 0) {
			try {
				// result_path is the server output path plus the output file name plus ".pdf",
				// whatever the job's file type. Path "/srv/out/" and file "a" give
				// "/srv/out/a.pdf".
				sqlBuffer.append(" select rj.REPORT_JOB_ID,rj.STATUS_CODE,ri.REPORT_SERVER_OUTPUT_PATH||rj.OUTPUT_FILE_NAME||'.pdf' result_path ");
				sqlBuffer.append(" from report_job rj,REPORT_INFO ri ");
				sqlBuffer.append(" where rj.REPORT_ID = ri.REPORT_ID ");
				sqlBuffer.append(" and rj.REPORT_JOB_ID IN (");
				
				for (int aJob = 0; aJob < listJobNo.size(); aJob++) {
					if (aJob == 0) {
						sqlBuffer.append("?");
					}else{
						sqlBuffer.append(",?");
					}
				}
				sqlBuffer.append(")");
				
				conn = getConnection();
				ps = conn.prepareStatement(sqlBuffer.toString());
				logger.debug("<<<<< SqlBuffer.toString() >>>>" + sqlBuffer.toString() );
				
				for (int aJob = 0; aJob < listJobNo.size(); aJob++) {
					logger.debug("<<<<< A listJobNo >>>>" + listJobNo.get(aJob) );
					// Each element must be a String; ids with no matching job are simply missing
					// from the returned list and maps.
					ps.setString(aJob + 1, (String)listJobNo.get(aJob));
				}
				
				rs = ps.executeQuery();
				serviceRequestJobM = new ServicesRequestStatusJobModel();
				jobList = new Vector();
				jobResultPath = new HashMap();
				jobStatus = new HashMap();
				
				// The mixed-case labels still find REPORT_JOB_ID because JDBC matches column
				// labels without regard to case. Both maps are keyed by job id, so a repeated id
				// keeps the last row's values.
				while (rs.next()) {
					//Create Job List
					jobList.add(rs.getString("Report_Job_Id"));
					
					//Create Job Path
					jobResultPath.put(rs.getString("Report_Job_Id"),rs.getString("result_path"));
				    
					//Create Job status
					jobStatus.put(rs.getString("Report_Job_Id"),rs.getString("STATUS_CODE"));
				}
				serviceRequestJobM.setJobNoList(jobList);
				serviceRequestJobM.setJobPathtList(jobResultPath);
				serviceRequestJobM.setJobStatusList(jobStatus);
				
			}catch(Exception e){
				e.printStackTrace();
				
				throw new ReportManagementDAOException(e.getMessage());			
			}finally{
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
	/**
	 Method getNewErrorLogID() 		use for get error log id.
	 @return int.	error log id.
	 @exception ReportManagementDAOException
	 */
	private int getNewErrorLogID() throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		int reportJobID = 0;
		
		try {
			sqlBuffer.append("SELECT nextval FOR " + this.DB_SCHEMA + "ERROR_ID_SEQ FROM sysibm.sysdummy1 ");

			conn = getConnection();
			logger.debug("SQL: " + sqlBuffer.toString() );
			ps = conn.prepareStatement(sqlBuffer.toString());
			rs = ps.executeQuery();		

			// Keeps 0 if no row comes back; otherwise the one value from the sequence is returned.
			while(rs.next()){
				reportJobID = rs.getInt(1);
			}
		}catch(Exception e){
			try {
				conn.rollback();
			} catch (Exception ex) {
				logger.fatal("Error message : ",ex);
				throw new ReportManagementDAOException(ex.getMessage());
			}
			logger.fatal("Error message : ",e);
			throw new ReportManagementDAOException(e.getMessage());
		}finally{
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("Error message : ",e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return reportJobID;
	}
}
