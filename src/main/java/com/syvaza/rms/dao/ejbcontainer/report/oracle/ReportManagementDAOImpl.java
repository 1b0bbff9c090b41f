/*
 * Oracle data access for a report and job scheduling service. It creates report and mail jobs with
 * ids drawn from a database sequence, moves jobs through status codes while adding a history row
 * for each change, and reads queues of due jobs ordered by priority. It also builds per-user
 * tracking lists, records error entries and loads reference tables into keyed maps for a cache.
 * Methods open a connection from the inherited getConnection, build SQL in a StringBuffer and bind
 * parameters by a running index, so optional columns and their placeholders stay aligned.
 * insertReportJob and the updateJobStatus overloads that take a job model call insertReportJobLog,
 * and insertErrorLog marks the job ERROR through updateJobStatus.
 */
package com.syvaza.rms.dao.ejbcontainer.report.oracle;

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
 * Failures are wrapped in ReportManagementDAOException carrying only the message of the underlying
 * exception, not the exception itself. Where a catch block first calls conn.rollback() and that
 * call throws, the exception thrown out of the method carries the rollback failure's message
 * instead of the original one. An exception raised by closeConnection in a finally block replaces
 * any exception already on its way out. Callers should therefore treat the message text as a rough
 * indication only.
 */
public class ReportManagementDAOImpl extends WebConnection implements ReportManagementDAO{
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	
	/**
	 * Shared Calendar passed to many setTimestamp calls. Calendar.getInstance(Locale.US) uses the
	 * JVM default time zone, so the driver converts those timestamps in that zone. Not every
	 * timestamp bind in this class passes it.
	 */
	Calendar calendarEN = Calendar.getInstance(Locale.US);
	
	/**
	 * Schema prefix placed directly in front of table and sequence names with no separator added.
	 * The configured value must therefore carry its own trailing separator. Some queries below
	 * write their table names without this prefix.
	 */
	private String DB_SCHEMA = "";

	/**
	 * Reads the EAF_SCHEMA entry of the EAF_DATABASE map once, when the object is built. Later
	 * changes to that property map are not seen by this instance.
	 */
	public ReportManagementDAOImpl() {
		// read properties
		HashMap paramDatabaseValue = (HashMap<String, String>) EAFSchedulerReadProperties.EAFDatabaseServerProperty
				.get("EAF_DATABASE");
		DB_SCHEMA = (String) paramDatabaseValue.get("EAF_SCHEMA");
	}
	
	/**
	 * Turns a comma-separated id string into values that can be bound one per placeholder. Each
	 * piece is trimmed, and one pair of surrounding single quotes is removed. For example, "'101',
	 * 102" gives ["101", "102"]. String.split drops trailing empty pieces, so "7,8," gives two
	 * ids, not three. The callers size their IN lists with buildPlaceholders from the length of
	 * this array.
	 */
	private String[] splitJobIDs(String reportJobIDs) {
		if(reportJobIDs == null){
			// A null input gives one null element rather than an empty array, so the caller still
			// builds "IN (?)" and binds SQL NULL to it. Under standard SQL a comparison with NULL
			// is not true, so no row matches.
			return new String[] { null };
		}
		String[] ids = reportJobIDs.split(",");
		for(int i=0; i<ids.length; i++){
			String id = ids[i].trim();
			// The length check keeps a lone quote character as it is; without it substring(1, 0)
			// would throw StringIndexOutOfBoundsException.
			if(id.length() > 1 && id.startsWith("'") && id.endsWith("'")){
				id = id.substring(1, id.length() - 1);
			}
			ids[i] = id;
		}
		return ids;
	}
	
	/**
	 * Builds the comma-separated list of "?" markers for an IN clause. A count of 3 gives "?,?,?"
	 * and a count of 0 gives an empty string.
	 */
	private String buildPlaceholders(int count) {
		StringBuffer placeholders = new StringBuffer();
		for(int i=0; i<count; i++){
			if(i > 0){
				placeholders.append(",");
			}
			placeholders.append("?");
		}
		return placeholders.toString();
	}
	
	/**
	 * Draws the next value of REPORT_JOB_ID_SEQ on a connection of its own, separate from the one
	 * the following insert uses. If no row comes back, the result stays 0. The same sequence
	 * supplies ids for both report jobs and mail jobs.
	 */
	private int getNewReportJobID() throws ReportManagementDAOException{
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
			
			// dual yields a single row, so the loop keeps that one value; with several rows the
			// last would win.
			while(rs.next()){
				
				reportJobID = rs.getInt(1);
				
			}
		}catch(Exception e){
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.fatal("Error message : ", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				
				closeConnection(conn, rs, ps);
				
			} catch (Exception e){
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return reportJobID;
	}
	
	/**
	 * Returns the OBJECT_ID values mapped to any of the given roles with STATUS 'ACTIVE',
	 * optionally narrowed to one OBJECT_TYPE. Elements of roleV are cast to RoleObjectM, and their
	 * role ids are converted with String.valueOf and bound as strings.
	 */
	@Override
	public Vector getObjectRoleMapping(String objectType, Vector roleV) throws ReportManagementDAOException{
		Vector objectIDV = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		
		try{
		
		// A null object type becomes "", and that value drops the OBJECT_TYPE condition from the
		// WHERE clause entirely.
		if(objectType == null){
			objectType = "";
		}
		
		if(roleV == null){
			roleV = new Vector();
		}
		
		// With no roles the query is never run and the empty Vector is returned. This also avoids
		// an empty "IN ()" list.
		if(roleV.size() > 0){
			String roleStr = "";
			for(int i=0; i<roleV.size(); i++){
				if(i == 0){
					roleStr += "?";
				}else{
					roleStr += ",?";
				}
			}
			
			sqlBuffer.append("SELECT OBJECT_ID FROM " + DB_SCHEMA + "M_OBJECT_ROLE_MAPPING ");
			sqlBuffer.append("WHERE ");
			if(!"".equals(objectType)){
				sqlBuffer.append(" OBJECT_TYPE = ? AND " );
			}
			sqlBuffer.append(" ROLE_ID IN (" +  roleStr + ") AND STATUS = 'ACTIVE' ");
			
			logger.debug("SQL : " + sqlBuffer.toString());
			
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			// The bind order follows the order of the markers in the SQL text. For objectType
			// "RPT" and two roles, the SQL reads "OBJECT_TYPE = ? AND ROLE_ID IN (?,?)", so index
			// 1 gets "RPT" and indexes 2 and 3 get the role ids. Without the type condition the
			// role ids start at index 1.
			int index = 0;
			if(!"".equals(objectType)){
				index++;
				ps.setString(index, objectType);
			}
			for(int i=0; i<roleV.size(); i++){
				RoleObjectM roleObjectM = (RoleObjectM)roleV.get(i);
				index++;
				ps.setString(index, String.valueOf(roleObjectM.getRoleID()));
			}
			rs = ps.executeQuery();
			while(rs.next()){
				objectIDV.add(rs.getString("OBJECT_ID"));
			}
			
		}
		
		} catch (Exception e){
			logger.error("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return objectIDV;
	}
	
	/**
	 * Requeues jobs at startup or recovery. Every RUNNING job becomes QUEUEING whatever its
	 * schedule, and a NEW job becomes QUEUEING only when its SCHEDULE_DATE is at or before the
	 * bound current time. A NEW job scheduled later stays NEW. No REPORT_JOB_LOG rows are written
	 * for these changes.
	 */
	@Override
	public void resetAllJobStatus() throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		
		try{
		
			conn = getConnection();
			
			sqlBuffer.append("UPDATE " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("SET STATUS_CODE = 'QUEUEING' ");
			sqlBuffer.append("WHERE STATUS_CODE = 'RUNNING' ");
			sqlBuffer.append("OR (STATUS_CODE = 'NEW' AND SCHEDULE_DATE <= ?)");
			
			logger.debug("SQL: " + sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			// The cutoff is the value of RMSUtil.getCurrentDateSQL(), converted through
			// calendarEN.
			ps.setTimestamp(1, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),
					calendarEN);
			
			ps.executeUpdate();
			
		}catch(Exception e){
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.fatal("Error message : ", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				
				closeConnection(conn, ps);
				
			} catch (Exception e){
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
	}
	
	/**
	 * Creates a REPORT_JOB row and its first history row, then returns the new job id as a string.
	 * A null model is replaced by an empty ServiceJobM. The model is changed in place: its service
	 * job id is set before the insert, so insertReportJobLog and the caller both see the id that
	 * was stored. SUBMIT_DATE comes from RMSUtil.getCurrentDateSQL(), and CREATE_DATE and
	 * UPDATE_DATE come from the database's SYSDATE.
	 */
	@Override
	public String insertReportJob(ServiceJobM serviceJobM) throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		int index = 0;
		if(serviceJobM == null){
			serviceJobM = new ServiceJobM();
		}
		
		// The id is fetched before the try block. A sequence failure therefore reaches the caller
		// straight from getNewReportJobID, and no insert is attempted.
		int reportJobID = getNewReportJobID();
		String reportJobIDStr = "";
		
		serviceJobM.setServiceJobID(reportJobID);
		
		try{
			reportJobIDStr = String.valueOf(reportJobID); 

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
			// START_DATE is added to the column list, the VALUES list and the bindings only when
			// the model has a start date. All three places must change together. Without it there
			// are 18 columns and 16 bound values (8 + 7 + UPDATE_BY); with it there are 19 columns
			// and 17 bound values. The two remaining columns are filled by SYSDATE.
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
			sqlBuffer.append("UPDATE_DATE ");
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
			// CREATE_DATE and UPDATE_DATE take the database clock, while SUBMIT_DATE is bound from
			// the application clock. The two can differ when the servers' clocks differ.
			sqlBuffer.append("SYSDATE, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("SYSDATE ");
			sqlBuffer.append(") ");
			
			logger.debug("insertReportJob()");
			logger.debug("SQL: " + sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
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
				ps.setTimestamp(index, new Timestamp(serviceJobM.getStartDate().getTime()),
						calendarEN);
			}
			
			index++;
			ps.setTimestamp(index, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),
					calendarEN);
			
			index++;
			ps.setTimestamp(index, new Timestamp(serviceJobM.getScheduleDate().getTime()),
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
			
			ps.executeUpdate();
			
			// The history row is written with the caller's model, so its SEQUENCE starts at 1 for
			// this new job and it records the model's status code.
			insertReportJobLog(conn, serviceJobM);
			
		}catch(Exception e){
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.fatal("Error message : ", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, ps);
			} catch (Exception e){
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return reportJobIDStr;
	}

	/**
	 * Queues a mail job in M_MESSAGE_SERVICE. Its CONTENT_JOB_ID is drawn from the same sequence
	 * as report jobs, and the id is written back into the model. The history row then goes into
	 * REPORT_JOB_LOG under that id, so report jobs and mail jobs share one id space and one log
	 * table.
	 */
	@Override
	public void insertMailJob(ServiceJobM serviceJobM) throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		int index = 0;
		serviceJobM.setServiceJobID(getNewReportJobID());
		
		try{

			conn = getConnection();
			
			sqlBuffer.append("INSERT INTO " + DB_SCHEMA + "M_MESSAGE_SERVICE ");
			sqlBuffer.append("(CONTENT_JOB_ID, ");
			sqlBuffer.append("CONTENT_ID, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("CONTENT_PARAM, ");
			sqlBuffer.append("PRIORITY_CODE, ");
			sqlBuffer.append("STATUS_CODE, ");
			// The optional START_DATE follows the same rule as in insertReportJob. It gives 10
			// columns and 10 bound values when absent, and 11 of each when present, with indexes
			// shifting by one after position 6.
			if(serviceJobM.getStartDate() != null){
				sqlBuffer.append("START_DATE, ");
			}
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
			if(serviceJobM.getStartDate() != null){
				sqlBuffer.append("?, ");	
			}
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");
			
			logger.debug("SQL: " + sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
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
			
			if(serviceJobM.getStartDate() != null){
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getStartDate().getTime()),
						calendarEN);
			}
			
			index++;
			ps.setTimestamp(index, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),
					calendarEN);
			
			index++;
			ps.setTimestamp(index, new Timestamp(serviceJobM.getScheduleDate().getTime()),
					calendarEN);
			
			index++;
			ps.setString(index, serviceJobM.getGenEncode());
			
			index++;
			ps.setString(index, serviceJobM.getSystemId());
			
			ps.executeUpdate();
			
			insertReportJobLog(conn, serviceJobM);
			
		}catch(Exception e){
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.fatal("Error message : ", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, ps);
			} catch (Exception e){
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
	}
	/**
	 * Appends one registration record per call for the user and system in the request, stamped
	 * with the application's current time through calendarEN. The method does not check for
	 * earlier registrations.
	 */
	@Override
	public void insertRegistrationLog(GetRegistrationRequestM request) throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		
		try{
			
			conn = getConnection();
			
			sqlBuffer.append("INSERT INTO " + DB_SCHEMA + "REGISTRATION_LOG ");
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
			ps.setTimestamp(3, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),
					calendarEN);
			
			
			ps.executeUpdate();
		
			
		}catch(Exception e){
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.fatal("Error message : ", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				
				closeConnection(conn, ps);
				
			} catch (Exception e){
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
	}
	
	/**
	 * Loads ERROR_LOG rows for the given job ids, sorted by REPORT_JOB_ID. A null or empty list
	 * returns an empty Vector without touching the database. Each element must be a String,
	 * because it is cast before binding.
	 */
	@Override
	public Vector getErrorLogByJobID(Vector jobList) throws ReportManagementDAOException {
		Vector errorList = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		
		
		if(jobList == null){
			jobList = new Vector();
		}
		
		if(jobList.size() > 0){
			String jobIdStr = "";
			for(int i=0; i<jobList.size(); i++){
				if(i == 0){
					jobIdStr += "?";
				}else{
					jobIdStr += ",?";
				}
			}
			
		
		try{
			sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "ERROR_LOG ");
			sqlBuffer.append("WHERE REPORT_JOB_ID IN (" + jobIdStr + ") ");
			sqlBuffer.append("ORDER BY REPORT_JOB_ID ");
			
			conn = getConnection();
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			// The markers are numbered from 1, so element i of the list is bound to index i + 1.
			for(int i=0; i<jobList.size(); i++){
				String _jobIdStr = (String)jobList.get(i);
				ps.setString(i + 1, _jobIdStr);
			}
			
			rs = ps.executeQuery();
			
			ErrorLogM errorLogM = null;
			
			while(rs.next()){
				
				errorLogM = new ErrorLogM();
				
				errorLogM.setErrorId(rs.getString("ERROR_ID"));
				errorLogM.setErrorDesc(rs.getString("ERROR_DESC"));
				errorLogM.setErrorStateCode(rs.getString("ERROR_STATE_CODE"));
				// ERROR_DATE is copied only when present. It is wrapped in a java.sql.Date built
				// from the timestamp's milliseconds.
				if(rs.getTimestamp("ERROR_DATE") != null){
					errorLogM.setErrorDate(new Date(
							rs.getTimestamp("ERROR_DATE").getTime()));
				}
				errorLogM.setUsername(rs.getString("USERNAME"));
				errorLogM.setSystemId(rs.getString("SYSTEM_ID"));
				errorLogM.setReportJobId(rs.getString("REPORT_JOB_ID"));
				errorLogM.setReportID(rs.getString("REPORT_ID"));
				
				errorList.add(errorLogM);
				
			}
			
		} catch (Exception e){
			e.printStackTrace();
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		}
		
		return errorList;
	}
	
	/**
	 * Records an error and, when a job model is given, moves that job to ERROR. The id comes from
	 * ERROR_ID_SEQ.nextval inside the INSERT itself. Exceptions raised here are caught and logged,
	 * not rethrown, so the method does not declare ReportManagementDAOException. It can be called
	 * from other error paths without raising a second failure there.
	 */
	@Override
	public void insertErrorLog(String errorDesc, String errorStateCode, String username, 
			String systemID, String reportID, ServiceJobM serviceJobM) {
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		int index = 0;
		try{
			
			conn = getConnection();
			
			sqlBuffer.append("INSERT INTO " + DB_SCHEMA + "ERROR_LOG ");
			sqlBuffer.append("(ERROR_ID, ");
			sqlBuffer.append("ERROR_DESC, ");
			sqlBuffer.append("ERROR_STATE_CODE, ");
			sqlBuffer.append("ERROR_DATE, ");
			sqlBuffer.append("USERNAME, ");
			sqlBuffer.append("SYSTEM_ID, ");
			// REPORT_JOB_ID is written only when serviceJobM is non-null. Without it there are 6
			// bound values, and with it 7, placed just before REPORT_ID.
			if(serviceJobM != null){
				sqlBuffer.append("REPORT_JOB_ID, ");
			}
			sqlBuffer.append("REPORT_ID ");
			sqlBuffer.append(") ");
			sqlBuffer.append("VALUES (" + DB_SCHEMA + "ERROR_ID_SEQ.nextval , ");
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
			logger.debug("report job id = " + (serviceJobM != null ? String.valueOf(serviceJobM.getServiceJobID()) : ""));
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			// A null or empty description is stored as "Cannot define error", and a null or empty
			// state code as "ERR999". Both columns always get a value.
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
			ps.setTimestamp(index, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()),
					calendarEN);
			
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
			
			// Runs on the same connection after the insert. The model's status is overwritten with
			// "ERROR" before the update, so the caller's object reflects the new status.
			// updateJobStatus also adds the matching REPORT_JOB_LOG row.
			if(serviceJobM != null){
				serviceJobM.setStatusCode("ERROR");
				updateJobStatus(conn, serviceJobM);
			}
			
		}catch(Exception e){
			logger.error(e);
			try {
				if(null != conn){
					conn.rollback();
				}				
			} catch (Exception e1) {
				logger.fatal("Error message : ", e1);
			}
			logger.fatal("Error message : ", e);
		} finally {
			try{ 
				closeConnection(conn, ps);
			} catch (Exception e){
				logger.debug(e);
				logger.fatal("Error message : ", e);
			}
		}
	}
	
	/**
	 * Updates one REPORT_JOB row on a connection supplied by the caller, then adds a history row
	 * on that same connection. Only non-null dates, the output parameter and the output file name
	 * are written. STATUS_CODE is always set and the row is chosen by REPORT_JOB_ID.
	 */
	@Override
	public void updateJobStatus(Connection conn, ServiceJobM serviceJobM) throws ReportManagementDAOException{
		
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		int index = 0;
		
		try{
			
			sqlBuffer.append("UPDATE " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("SET ");
			
			// Each optional piece ends in ", " and STATUS_CODE always comes last before WHERE, so
			// no comma is ever left dangling. If only the finish date and the output parameter are
			// set, the SQL is "SET FINISH_DATE = ?, REPORT_OUTPARAM = ?, STATUS_CODE = ? WHERE
			// REPORT_JOB_ID = ?", with the values bound at 1 to 4.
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
			if(serviceJobM.getOutputFileName() != null) {
				sqlBuffer.append("OUTPUT_FILE_NAME = ?, ");
			}
			sqlBuffer.append("STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");
			
			logger.debug("ReportManagementDAOImpl . updateJobStatus() SQL: " + sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			if(serviceJobM.getSubmitDate() != null){
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getSubmitDate().getTime()),
						calendarEN);
			}
			if(serviceJobM.getScheduleDate() != null){
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getScheduleDate().getTime()),
						calendarEN);
			}
			if(serviceJobM.getStartDate() != null){
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getStartDate().getTime()),
						calendarEN);
			}
			if(serviceJobM.getFinishDate() != null){
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getFinishDate().getTime()),
						calendarEN);
			}
			if(serviceJobM.getServiceOutputParameter() != null){
				index++;
				ps.setString(index, serviceJobM.getServiceOutputParameter());
			}
			if(serviceJobM.getOutputFileName() != null) {
				index++;
				ps.setString(index, serviceJobM.getOutputFileName());
			}
			index++;
			ps.setString(index, serviceJobM.getStatusCode());
			
			index++;
			ps.setInt(index, serviceJobM.getServiceJobID());
			
			ps.executeUpdate();
			
			// The history row records the status just written, in the same sequence of statements
			// as the update.
			insertReportJobLog(conn, serviceJobM);
			
		}catch(Exception e){
			e.printStackTrace();
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, ps);
			} catch (Exception e){
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
	}
	
	/**
	 * Adds one REPORT_JOB_LOG row for the model's job id and status code, using the connection the
	 * caller passes in. The job id is bound twice: once for the row and once for the subquery that
	 * computes SEQUENCE.
	 */
	@Override
	public void insertReportJobLog(Connection conn, ServiceJobM serviceJobM) throws ReportManagementDAOException{
		
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		
		try{
			
			sqlBuffer.append("INSERT INTO " + DB_SCHEMA + "REPORT_JOB_LOG ");
			sqlBuffer.append("(REPORT_JOB_ID, ");
			sqlBuffer.append("SEQUENCE, ");
			sqlBuffer.append("STATUS_CODE, ");
			sqlBuffer.append("UPDATE_DATE ");
			sqlBuffer.append(") ");
			sqlBuffer.append("VALUES ( ");
			sqlBuffer.append("?, ");
			// SEQUENCE is one more than the highest existing sequence for this job, or 1 when the
			// job has no log rows yet. For a job whose rows hold 1 and 2, the new row gets 3.
			sqlBuffer.append("coalesce((SELECT MAX(tmp.SEQUENCE) + 1 ");
			sqlBuffer.append("\tFROM " + DB_SCHEMA + "REPORT_JOB_LOG tmp ");
			sqlBuffer.append("\tWHERE tmp.REPORT_JOB_ID = ?),1), ");
			sqlBuffer.append("?, ");
			sqlBuffer.append("? ");
			sqlBuffer.append(") ");
			
			logger.debug("SQL: " + sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			ps.setInt(1, serviceJobM.getServiceJobID());
			ps.setInt(2, serviceJobM.getServiceJobID());
			ps.setString(3, serviceJobM.getStatusCode());
			// Unlike the REPORT_JOB writes, this timestamp is bound without calendarEN.
			ps.setTimestamp(4, new Timestamp(RMSUtil.getCurrentDateSQL().getTime()));
			
			ps.executeUpdate();
			
		}catch(Exception e){
			e.printStackTrace();
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, ps);
			} catch (Exception e){
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
	}
	
	/**
	 * Returns jobs with the given status as ServiceJobM objects. Null date columns leave the
	 * matching model dates unset.
	 */
	@Override
	public Vector loadReportJobM(String status, Date schedulerDate) throws ReportManagementDAOException{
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
			sqlBuffer.append("GEN_ENCODE ");
			sqlBuffer.append("FROM " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("WHERE STATUS_CODE = ? ");
			// Only status "NEW" adds the schedule cutoff and its second parameter. For other
			// statuses, schedulerDate is never read.
			if("NEW".equals(status)){
				sqlBuffer.append("AND SCHEDULE_DATE <= ? ");
			}
			// The sort puts higher PRIORITY_CODE first, then earlier SCHEDULE_DATE, then lower
			// REPORT_JOB_ID. Take jobs (priority 2, 10:00, id 7), (2, 09:00, id 9) and (5, 11:00,
			// id 3): they come back as id 3, then 9, then 7.
			sqlBuffer.append("ORDER BY PRIORITY_CODE DESC, SCHEDULE_DATE, REPORT_JOB_ID ");
			
			conn = getConnection();
			
			logger.debug("SQL = "+sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			ps.setString(1, status);
			if("NEW".equals(status)){
				ps.setTimestamp(2, new Timestamp(schedulerDate.getTime()));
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
				if(rs.getTimestamp("SUBMIT_DATE") != null){
					serviceJobM.setSubmitDate(new Date(
							rs.getTimestamp("SUBMIT_DATE").getTime()));
				}
				if(rs.getTimestamp("SCHEDULE_DATE") != null){
					serviceJobM.setScheduleDate(new Date(
							rs.getTimestamp("SCHEDULE_DATE").getTime()));
				}
				if(rs.getTimestamp("START_DATE") != null){
					serviceJobM.setStartDate(new Date(
							rs.getTimestamp("START_DATE").getTime()));
				}
				if(rs.getTimestamp("FINISH_DATE") != null){
					serviceJobM.setFinishDate(new Date(
							rs.getTimestamp("FINISH_DATE").getTime()));
				}
				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));
				
				reportJobMList.addElement(serviceJobM);
				
			}
			
		}catch(Exception e){
			logger.fatal("Error message : ", e);
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.fatal("Error message : ", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		
		return reportJobMList;
		
	}

	/**
	 * Same as the two-argument form, but also filtered by JOB_TYPE. The parameters are status at
	 * 1, job type at 2 and, only for "NEW", the cutoff at 3.
	 */
	@Override
	public Vector loadReportJobM(String status, Date schedulerDate,String jobType) throws ReportManagementDAOException{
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
			sqlBuffer.append("JOB_TYPE ");
			sqlBuffer.append("FROM " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("WHERE STATUS_CODE = ? ");
			sqlBuffer.append("AND JOB_TYPE = ? ");
			if("NEW".equals(status)){
				sqlBuffer.append("AND SCHEDULE_DATE <= ? ");
			}
			sqlBuffer.append("ORDER BY PRIORITY_CODE DESC, SCHEDULE_DATE, REPORT_JOB_ID ");
			
			conn = getConnection();
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			ps.setString(1, status);
			ps.setString(2, jobType);
			if("NEW".equals(status)){
				ps.setTimestamp(3, new Timestamp(schedulerDate.getTime()));
			}
			
			rs = ps.executeQuery();
			
			while(rs.next()){
				serviceJobM = new ServiceJobM();
				
				serviceJobM.setServiceJobID(rs.getInt("REPORT_JOB_ID"));
				serviceJobM.setServiceID(rs.getString("REPORT_ID"));
				// REPORT_ID fills both the service id and the content id. The job type is copied
				// from the argument, which matches the column because of the WHERE filter.
				serviceJobM.setContentId(rs.getString("REPORT_ID"));
				serviceJobM.setUsername(rs.getString("USERNAME"));
				serviceJobM.setServiceParameter(rs.getString("REPORT_PARAMETER"));
				serviceJobM.setOutputFileName(rs.getString("OUTPUT_FILE_NAME"));
				serviceJobM.setOutputFileTypeCode(rs.getString("OUTPUT_FILE_TYPE_CODE"));
				serviceJobM.setPriorityCode(rs.getInt("PRIORITY_CODE"));
				serviceJobM.setStatusCode(rs.getString("STATUS_CODE"));
				serviceJobM.setJobType(jobType);
				if(rs.getTimestamp("SUBMIT_DATE") != null){
					serviceJobM.setSubmitDate(new Date(
							rs.getTimestamp("SUBMIT_DATE").getTime()));
				}
				if(rs.getTimestamp("SCHEDULE_DATE") != null){
					serviceJobM.setScheduleDate(new Date(
							rs.getTimestamp("SCHEDULE_DATE").getTime()));
				}
				if(rs.getTimestamp("START_DATE") != null){
					serviceJobM.setStartDate(new Date(
							rs.getTimestamp("START_DATE").getTime()));
				}
				if(rs.getTimestamp("FINISH_DATE") != null){
					serviceJobM.setFinishDate(new Date(
							rs.getTimestamp("FINISH_DATE").getTime()));
				}
				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));
				
				reportJobMList.addElement(serviceJobM);
				
			}
			
		}catch(Exception e){
			logger.fatal("Error message : ", e);
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.fatal("Error message : ", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}

		return reportJobMList;
		
	}
	/**
	 * Returns the earliest SCHEDULE_DATE among jobs with the given status; for "NEW" only dates at
	 * or before schedulerDate count. MIN without GROUP BY yields exactly one row, and its value is
	 * null when nothing matches, so the result is then null.
	 */
	@Override
	public Date getMinSchedulerDate(String status, Date schedulerDate) throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Date schedulerDateNew = null;
		
		try{
			
			sqlBuffer.append("SELECT MIN(SCHEDULE_DATE) SCHEDULE_DATE ");
			sqlBuffer.append("FROM " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("WHERE STATUS_CODE = ? ");
			if("NEW".equals(status)){
				sqlBuffer.append("AND SCHEDULE_DATE <= ? ");
			}
			sqlBuffer.append("ORDER BY MIN(SCHEDULE_DATE) ");
			
			conn = getConnection();
			
			logger.debug("SQL: " + sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			ps.setString(1, status);
			if("NEW".equals(status)){
				ps.setTimestamp(2, new Timestamp(schedulerDate.getTime()));
			}
			
			rs = ps.executeQuery();
			
			while(rs.next()){
				
				if(rs.getTimestamp("SCHEDULE_DATE") != null){
					schedulerDateNew = new Date(
							rs.getTimestamp("SCHEDULE_DATE").getTime());
				}
				
			}
			
		}catch(Exception e){
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.fatal("Error message : ", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				
				closeConnection(conn, rs, ps);
				
			} catch (Exception e){
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		
		return schedulerDateNew;
		
	}
	
	/**
	 * Builds display rows for a user's report jobs within a system, joining REPORT_JOB to
	 * REPORT_INFO. Each row is a HashMap of formatted strings. Note that the REPORT_NAME key
	 * carries the job's OUTPUT_FILE_NAME and REPORT_PARAM carries REPORT_PARAMETER.
	 */
	@Override
	public Vector loadReportTracking(String username, String systemID, int totalDay, String type) throws ReportManagementDAOException{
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
		String status ="";
		String outputLink = "";
		String outputName = "";
		String outputFilePath = "";
		String jobCode = "";
		try{
			
			sqlBuffer.append("SELECT rj.SUBMIT_DATE, ");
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
			// STATUS is the display value stored in METAB_ALL under METAB_NAME 'STATUS' for the
			// job's status code.
			sqlBuffer.append("(SELECT ma.VALUE ");
			sqlBuffer.append("FROM METAB_ALL ma ");
			sqlBuffer.append("WHERE ma.METAB_NAME = 'STATUS' ");
			sqlBuffer.append("AND ma.CODE = rj.STATUS_CODE) STATUS, ");
			// The link is ACCESS_PATH, then OUTPUT_PATH plus "/" when that column is set, then
			// file name, ".", file type. For example, access path "A/", output path "B", name "r1"
			// and type "pdf" give "A/B/r1.pdf". When ACCESS_PATH matches the '' literal, DECODE
			// returns that literal instead.
			sqlBuffer.append("DECODE(ri.ACCESS_PATH,'','',ri.ACCESS_PATH || DECODE(ri.OUTPUT_PATH,'','',ri.OUTPUT_PATH || '/') || rj.OUTPUT_FILE_NAME || '.' || rj.OUTPUT_FILE_TYPE_CODE) OUTPUT_LINK, ");
			sqlBuffer.append("rj.OUTPUT_FILE_NAME || '.' || rj.OUTPUT_FILE_TYPE_CODE OUTPUT_NAME ");
			sqlBuffer.append("FROM REPORT_INFO ri, ");
			sqlBuffer.append("REPORT_JOB rj ");
			sqlBuffer.append("WHERE ri.REPORT_ID = rj.REPORT_ID ");
			sqlBuffer.append("AND rj.USERNAME = ? ");
			sqlBuffer.append("AND ri.SYSTEM_ID = ? ");
			
			// "Current" keeps NEW, QUEUEING, RUNNING and ERROR jobs, newest schedule first. "Past"
			// keeps FINISHED jobs whose finish date is after the application date minus totalDay
			// days: with totalDay 30, "application_date - 30". totalDay is an int, so only digits
			// enter the SQL text. Any other type adds no status filter and no ORDER BY.
			if("Current".equals(type)) {
				sqlBuffer.append("AND  rj.STATUS_CODE IN('NEW','QUEUEING','RUNNING','ERROR') ");
			} else if("Past".equals(type)) {
				sqlBuffer.append("AND  rj.STATUS_CODE = 'FINISHED' ");
				sqlBuffer.append("AND  finish_date > (select application_date - " +  totalDay + " from application_date) ");
			}
			
			
			if("Current".equals(type)) {
				sqlBuffer.append("ORDER BY rj.SCHEDULE_DATE DESC ");
			} else if("Past".equals(type)) {
				sqlBuffer.append("ORDER BY rj.FINISH_DATE DESC ");
			}
			
			conn = getConnection();
			
			logger.debug("SQL: " + sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			String sTime = "yyyyMMdd";
			String date = RMSUtil.getCurrentDateString(sTime);
			
			int index = 0;
			logger.debug("User Name >>>>" +  username);
			logger.debug("systemID >>>>>" +  systemID);
			index++;
			ps.setString(index, username);
			index++;
			ps.setString(index, systemID);
			
			rs = ps.executeQuery();
			
			while(rs.next()){
				
				data = new HashMap();
				
				// Dates are shown as "dd/MM/yyyy HH:mm:ss", using a US-locale Calendar for reading
				// and a US-locale formatter.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
				
				submitDate = dateFormat.format(rs.getTimestamp("SUBMIT_DATE", Calendar.getInstance(Locale.US)));				
				scheduleDate = dateFormat.format(rs.getTimestamp("SCHEDULE_DATE", Calendar.getInstance(Locale.US)));				
				
				// Start and finish dates are reset to "" when null. Without this, the previous
				// row's value would carry over, because these variables live outside the loop.
				if(rs.getTimestamp("START_DATE") != null){
					startDate = dateFormat.format(rs.getTimestamp("START_DATE", Calendar.getInstance(Locale.US)));
				}else{
					startDate = "";
				}
				if(rs.getTimestamp("FINISH_DATE") != null){	
					finishDate = dateFormat.format(rs.getTimestamp("FINISH_DATE", Calendar.getInstance(Locale.US)));
				}else{
					finishDate = "";
				}
				reportName = rs.getString("OUTPUT_FILE_NAME");
				reportId = rs.getString("REPORT_ID");
				reportJobId = rs.getString("REPORT_JOB_ID");
				userName = rs.getString("USERNAME");
				param = rs.getString("REPORT_PARAMETER");
				status = rs.getString("STATUS");
				jobCode = rs.getString("JOB_CODE");
				outputFilePath = rs.getString("REPORT_SERVER_OUTPUT_PATH");
				if(rs.getString("OUTPUT_LINK") != null) {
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
				data.put("REPORT_PARAM", param);
				data.put("STATUS", status);
				data.put("JOB_CODE", jobCode);
				
				// The link and file name are exposed only for rows with a finish date and a
				// non-empty link. The link is passed through RMSUtil.getIdenticalPath with the
				// requesting username and systemID; other rows get "" for both keys.
				if(finishDate != null && !"".equals(finishDate) && outputLink != null && !"".equals(outputLink)) {
					data.put("OUTPUT_LINK", RMSUtil.getIdenticalPath(outputLink, username, systemID));
					data.put("OUTPUT_NAME", outputName);
				} else {
					data.put("OUTPUT_LINK", "");
					data.put("OUTPUT_NAME", "");
				}
			
				reportTrackingList.addElement(data);
				
			}
			
		}catch(Exception e){
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.fatal("Error message : ", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				
				closeConnection(conn, rs, ps);
				
			} catch (Exception e){
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return reportTrackingList;
	}
	
	/**
	 * Tracking rows for scheduled jobs (JOB_TYPE 'SH'). REPORT_JOB.REPORT_ID is joined to
	 * M_SCHEDULER_TASK.SCHEDULER_ID, and the system is filtered through the task's SYSTEM_ID.
	 * "Current" is sorted by schedule date, oldest first, while "Past" is sorted by finish date,
	 * newest first.
	 */
	@Override
	public Vector loadReportTrackingScheduler(String username, String systemID, int totalDay, String type, boolean SCH_SYS) throws ReportManagementDAOException{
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
		String status ="";
		String jobCode = "";
		String periodType="";
		String job ="";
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
			sqlBuffer.append("AND ma.CODE = rj.STATUS_CODE) STATUS ");
			sqlBuffer.append("FROM M_SCHEDULER_TASK MS, ");
			sqlBuffer.append("REPORT_JOB rj ");
			sqlBuffer.append("WHERE MS.SCHEDULER_ID = rj.REPORT_ID ");
			
			// With SCH_SYS set, jobs owned by the user named 'SYSTEM' are included alongside the
			// caller's own jobs. Either way, only one marker is bound for the username.
			if(SCH_SYS) {
				sqlBuffer.append("AND rj.USERNAME in (?,'SYSTEM') ");
			} else {
				sqlBuffer.append("AND rj.USERNAME = ? ");
			}
			
			sqlBuffer.append("AND rj.JOB_TYPE = 'SH' ");
			sqlBuffer.append("AND MS.SYSTEM_ID = ? ");
			
			if("Current".equals(type)) {
				sqlBuffer.append("AND  rj.STATUS_CODE IN('NEW','QUEUEING','RUNNING','ERROR') ");
			} else if("Past".equals(type)) {
				// "Past" keeps only period types flagged SHOW_RESULT 'Y' for the system. This adds
				// a third marker, so systemID is bound at both index 2 and index 3 in that case.
				sqlBuffer.append("AND MS.PERIOD_TYPE in (select period_type from METAB_PERIOD_TYPE where SHOW_RESULT = 'Y' AND system_id = ? ) ");
				sqlBuffer.append("AND  rj.STATUS_CODE = 'FINISHED' ");
				sqlBuffer.append("AND  finish_date > (select application_date - " +  totalDay + " from application_date) ");
			}
			
			if("Current".equals(type)) {
				sqlBuffer.append("ORDER BY rj.SCHEDULE_DATE ");
			} else if("Past".equals(type)) {
				sqlBuffer.append("ORDER BY rj.FINISH_DATE DESC ");
			}
			
			conn = getConnection();
			
			logger.debug("SQL: " + sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			String sTime = "yyyyMMdd";
			String date = RMSUtil.getCurrentDateString(sTime);
			
			int index = 0;
			logger.debug("User Name >>>>" +  username);
			logger.debug("systemID >>>>>" +  systemID);
			index++;
			ps.setString(index, username);
			index++;
			ps.setString(index, systemID);
			if("Past".equals(type)) {
				index++;
				ps.setString(index, systemID);
			}
			rs = ps.executeQuery();
			
			while(rs.next()){
				
				data = new HashMap();
				
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
				
				submitDate = dateFormat.format(rs.getTimestamp("SUBMIT_DATE", Calendar.getInstance(Locale.US)));				
				scheduleDate = dateFormat.format(rs.getTimestamp("SCHEDULE_DATE", Calendar.getInstance(Locale.US)));
				// In these rows, REPORT_NAME holds the scheduler name and REPORT_ID holds the
				// scheduler id.
				reportName = rs.getString("SCHEDULER_NAME");
				
				if(rs.getTimestamp("START_DATE") != null){
					startDate = dateFormat.format(rs.getTimestamp("START_DATE", Calendar.getInstance(Locale.US)));
				}else{
					startDate = "";
				}
				if(rs.getTimestamp("FINISH_DATE") != null){	
					finishDate = dateFormat.format(rs.getTimestamp("FINISH_DATE", Calendar.getInstance(Locale.US)));
				}else{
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
				data.put("JOB",job);
				
				reportTrackingList.addElement(data);
				
			}
			
		}catch(Exception e){
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.fatal("Error message : ", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				
				closeConnection(conn, rs, ps);
				
			} catch (Exception e){
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return reportTrackingList;
	}
	
	/**
	 * Sets the status, UPDATE_BY and UPDATE_DATE = SYSDATE on every job listed in reportJobIDs.
	 * The id string is handled by splitJobIDs. No history rows are written. The returned flag
	 * stays at its initial false, so only a thrown exception reports failure.
	 */
	@Override
	public boolean updateJobStatus(String reportJobIDs, String status, String userName) throws ReportManagementDAOException{
		boolean result = false;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		try{
			sqlBuffer.append("UPDATE " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("SET ");
			String[] jobIDs = splitJobIDs(reportJobIDs);
			sqlBuffer.append("STATUS_CODE = ?,UPDATE_BY = ?,UPDATE_DATE = SYSDATE ");
			sqlBuffer.append("WHERE REPORT_JOB_ID in (" + buildPlaceholders(jobIDs.length) + ") ");
			
			conn = getConnection();
			
			logger.debug("SQL: " + sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			ps.setString(1, status);
			ps.setString(2, userName);
			// The ids start after the two SET values. For "'5','6'" the SQL ends "IN (?,?)", and
			// "5" and "6" are bound at indexes 3 and 4.
			for(int i=0; i<jobIDs.length; i++){
				ps.setString(i + 3, jobIDs[i]);
			}
			
			ps.executeUpdate();
			
		}catch(Exception e){
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, ps);
			} catch (Exception e){
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return result;
	}
	
	/**
	 * Same as the three-argument form without the UPDATE_BY and UPDATE_DATE columns, so the ids
	 * start at index 2. The returned flag is likewise always false.
	 */
	@Override
	public boolean updateJobStatus(String reportJobIDs, String status) throws ReportManagementDAOException{
		boolean result = false;
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		try{
			sqlBuffer.append("UPDATE " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("SET ");
			String[] jobIDs = splitJobIDs(reportJobIDs);
			sqlBuffer.append("STATUS_CODE = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID in (" + buildPlaceholders(jobIDs.length) + ") ");
			
			conn = getConnection();
			
			logger.debug("SQL: " + sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			ps.setString(1, status);
			for(int i=0; i<jobIDs.length; i++){
				ps.setString(i + 2, jobIDs[i]);
			}
			
			
			ps.executeUpdate();
			
		}catch(Exception e){
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, ps);
			} catch (Exception e){
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return result;
	}
	
	/**
	 * Update record 
	 * @param serviceJobM
	 * @throws ReportManagementDAOException
	 */
	@Override
	public void updateJobStatus(ServiceJobM serviceJobM) throws ReportManagementDAOException{
		
		// Updates one job on a connection of its own, then adds a history row through
		// insertReportJobLog on that connection. Optional dates and the output parameter follow
		// the trailing-comma pattern of the connection-taking overload. This form also always
		// writes REPORT_PARAMETER and never touches OUTPUT_FILE_NAME.
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		int index = 0;
		
		try{
			
			sqlBuffer.append("UPDATE " + DB_SCHEMA + "REPORT_JOB ");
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
			sqlBuffer.append("STATUS_CODE = ?, ");
			// REPORT_PARAMETER is overwritten with the model's service parameter on every call. A
			// caller that only wants to change the status must still carry the current parameter
			// in the model.
			sqlBuffer.append("REPORT_PARAMETER = ? ");
			sqlBuffer.append("WHERE REPORT_JOB_ID = ? ");
			
			conn = getConnection();
			
			logger.debug("SQL: " + sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			if(serviceJobM.getSubmitDate() != null){
				index++;
				// These timestamps are bound without calendarEN, unlike those in the
				// connection-taking overload.
				ps.setTimestamp(index, new Timestamp(serviceJobM.getSubmitDate().getTime()));
			}
			if(serviceJobM.getScheduleDate() != null){
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getScheduleDate().getTime()));
			}
			if(serviceJobM.getStartDate() != null){
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getStartDate().getTime()));
			}
			if(serviceJobM.getFinishDate() != null){
				index++;
				ps.setTimestamp(index, new Timestamp(serviceJobM.getFinishDate().getTime()));
			}
			if(serviceJobM.getServiceOutputParameter() != null){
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
			
			insertReportJobLog(conn, serviceJobM);
			
		}catch(Exception e){
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, ps);
			} catch (Exception e){
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
	}
	
	/**
	 * Deletes the REPORT_JOB rows whose ids appear in the comma-separated string, after
	 * splitJobIDs normalizes it. This statement does not touch the related REPORT_JOB_LOG or
	 * ERROR_LOG rows.
	 */
	@Override
	public void deleteReportJob(String reportJobIDs) throws ReportManagementDAOException{
		
		PreparedStatement ps = null;
		StringBuffer sqlBuffer = new StringBuffer();
		Connection conn = null;
		
		try{
			
			String[] jobIDs = splitJobIDs(reportJobIDs);
			sqlBuffer.append("DELETE FROM " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("WHERE REPORT_JOB_ID in (" + buildPlaceholders(jobIDs.length) + ") ");
			
			conn = getConnection();
			
			logger.debug("SQL: " + sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			for(int i=0; i<jobIDs.length; i++){
				ps.setString(i + 1, jobIDs[i]);
			}
			
			ps.executeUpdate();
				
		}catch(Exception e){
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, ps);
			} catch (Exception e){
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
	}
	
	/**
	 * Loads the listed jobs by id, with the same column mapping and sort order as the status-based
	 * loader. Ids with no row are simply missing from the result.
	 */
	@Override
	public Vector loadReportJobM(String reportJobIDs) throws ReportManagementDAOException{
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
			sqlBuffer.append("GEN_ENCODE ");
			sqlBuffer.append("FROM " + DB_SCHEMA + "REPORT_JOB ");
			String[] jobIDs = splitJobIDs(reportJobIDs);
			sqlBuffer.append("WHERE REPORT_JOB_ID in (" + buildPlaceholders(jobIDs.length) + ") ");
			sqlBuffer.append("ORDER BY PRIORITY_CODE DESC, SCHEDULE_DATE, REPORT_JOB_ID ");
			
			conn = getConnection();
			
			logger.debug("SQL: " + sqlBuffer.toString());
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			for(int i=0; i<jobIDs.length; i++){
				ps.setString(i + 1, jobIDs[i]);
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
				if(rs.getTimestamp("SUBMIT_DATE") != null){
					serviceJobM.setSubmitDate(new Date(
							rs.getTimestamp("SUBMIT_DATE").getTime()));
				}
				if(rs.getTimestamp("SCHEDULE_DATE") != null){
					serviceJobM.setScheduleDate(new Date(
							rs.getTimestamp("SCHEDULE_DATE").getTime()));
				}
				if(rs.getTimestamp("START_DATE") != null){
					serviceJobM.setStartDate(new Date(
							rs.getTimestamp("START_DATE").getTime()));
				}
				if(rs.getTimestamp("FINISH_DATE") != null){
					serviceJobM.setFinishDate(new Date(
							rs.getTimestamp("FINISH_DATE").getTime()));
				}
				serviceJobM.setGenEncode(rs.getString("GEN_ENCODE"));
				
				reportJobMList.addElement(serviceJobM);
				
			}
			
		}catch(Exception e){
			logger.fatal("Error message : ", e);
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.fatal("Error message : ", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.fatal("Error message : ", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.fatal("Error message : ", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		
		return reportJobMList;
		
	}

	/**
	 * Rereads the whole backing table for the named cache on every call, builds a map keyed by the
	 * table's id column, and returns only the entry for key. An unknown cache name, a null name or
	 * a missing key all yield null. Callers asking for many keys pay for a full table read each
	 * time.
	 */
	@Override
	public Object loadAllCacheDataM(String cacheName, String key) throws ReportManagementDAOException{
		
		HashMap cacheObjects = new HashMap();
		
		try{
			// The null check is redundant with equals, but it keeps a null name falling through
			// every branch to the empty map.
			if(null != cacheName && "MetabConstantCacheDataM".equals(cacheName)){
				cacheObjects = getMetabConstantCacheDataM();
			}else if("MailInfoCacheDataM".equals(cacheName)){
				cacheObjects = getMailInfoCacheDataM();
			}else if("BatchInfoCacheDataM".equals(cacheName)){
				cacheObjects = getBatchInfoCacheDataM();
			}else if("ReportInfoCacheDataM".equals(cacheName)){
				cacheObjects = getReportInfoCacheDataM();
			}else if("SystemCacheDataM".equals(cacheName)){
				cacheObjects = getSystemCacheDataM();
			}else if("ReportServerCacheDataM".equals(cacheName)){
				cacheObjects = getReportServerCacheDataM();
			}else if("FileServerCacheDataM".equals(cacheName)){
				cacheObjects = getFileServerCacheDataM();
			}else if("SchedulerCacheDataM".equals(cacheName)){
				cacheObjects = getSchedulerCacheDataM();
			}else if("SchedulerProcessCacheDataM".equals(cacheName)){
				cacheObjects = getSchedulerProcessCacheDataM();
			}else if("MetabSubmissionStatusCacheDataM".equals(cacheName)){
				cacheObjects = getMetabSubmissionStatusCacheDataM();
			}else if("TransferFileInfoCacheDataM".equals(cacheName)){
				cacheObjects = getTransferFileInfoCacheDataM();
			}
		}catch (Exception e) {
			logger.error("Error message : Load AllCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		}
		
		return cacheObjects.get(key);
	}
	
	/**
	 * Maps each CODE in METAB_ALL's CONSTANT group to a MetabCacheDataM holding its VALUE. A
	 * duplicate CODE keeps the last row read, because HashMap.put replaces.
	 */
	private HashMap getMetabConstantCacheDataM() throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		MetabCacheDataM data = null;
		HashMap cacheObjects = new HashMap();
		
		try{
			sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "METAB_ALL WHERE METAB_NAME = 'CONSTANT'");
			
			conn = getConnection();
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			rs = ps.executeQuery();
			
			while(rs.next()){
				
				data = new MetabCacheDataM();
				
				String key = rs.getString("CODE");
				
				data.setValue(rs.getString("VALUE"));

				cacheObjects.put(key, data);
				
			}
			
		}catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.error("Error message : getMetabConstantCacheDataM is Error", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.error("Error message : getMetabConstantCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.error("Error message : getMetabConstantCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return cacheObjects;
	
	}
	
	/**
	 * Maps MAIL_ID to a ServicesInfoM filled from M_MAIL_INFO. The mail-specific columns reuse the
	 * report-oriented setters, for example MAIL_SERVER_OUTPUT_PATH goes into the report server
	 * output path.
	 */
	private HashMap getMailInfoCacheDataM() throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServicesInfoM servicesInfoM = null;
		HashMap cacheObjects = new HashMap();
		
		try{
			sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "M_MAIL_INFO ");
			logger.debug("getMailInfoCacheDataM : " + sqlBuffer.toString());
			conn = getConnection();
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			rs = ps.executeQuery();
			
			while(rs.next()){
				
				servicesInfoM = new ServicesInfoM();
				
				String key = rs.getString("MAIL_ID");
				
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
				// Available concurrence starts equal to CONCURRENCE_PER_TIME, so a freshly loaded
				// entry reports all slots free.
				servicesInfoM.setAvailableConcurrence(servicesInfoM.getConcurrencePerTime());
				servicesInfoM.setMailFrom(rs.getString("MAIL_FROM"));

				cacheObjects.put(key, servicesInfoM);
				
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.error("Error message : getMailInfoCacheDataM is Error", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.error("Error message : getMailInfoCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.error("Error message : getMailInfoCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return cacheObjects;
	
	}
	
	/**
	 * Maps BATCH_ID to a ServicesInfoM holding the input and output file names and paths, the
	 * process to execute, the services class, the system and the server.
	 */
	private HashMap getBatchInfoCacheDataM() throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServicesInfoM servicesInfoM = null;
		HashMap cacheObjects = new HashMap();
		
		try{
			sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "M_BATCH_INFO ");
			logger.debug("SQL >>>>>>>>>>>>> getBatchInfoCacheDataM >>>>>>>>  "+sqlBuffer.toString());
			conn = getConnection();
		
			 logger.debug("conn >>>>>>>>>>>>>" + conn);
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			rs = ps.executeQuery();
			
			while(rs.next()){
				
				servicesInfoM = new ServicesInfoM();
				
				String key = rs.getString("BATCH_ID");
				
				servicesInfoM.setServicesId(rs.getString("BATCH_ID"));
				servicesInfoM.setFileNameInput(rs.getString("FILE_FILENAME_INPUT"));
				servicesInfoM.setPathNameInput(rs.getString("FILE_PATHFILE_INPUT"));
				servicesInfoM.setFileNameOutput(rs.getString("FILE_FILENAME_OUTPUT"));
				servicesInfoM.setPathNameOutput(rs.getString("FILE_PATHFILE_OUTPUT"));
				servicesInfoM.setServicesClass(rs.getString("FILE_PATHFILE_OUTPUT"));
				servicesInfoM.setProcessExecute(rs.getString("PROCESS_EXECUTE"));
				// This second call replaces the value set from FILE_PATHFILE_OUTPUT two lines
				// earlier, so the services class ends up as SERVICES_CLASS.
				servicesInfoM.setServicesClass(rs.getString("SERVICES_CLASS"));
				servicesInfoM.setSystemID(rs.getString("SYSTEM_ID"));
				servicesInfoM.setServicesServerID(rs.getString("SERVICES_SERVER"));
				cacheObjects.put(key, servicesInfoM);
				
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.error("Error message : getBatchInfoCacheDataM is Error", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.error("Error message : getBatchInfoCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.error("Error message : getBatchInfoCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return cacheObjects;
	
	}
	
	/**
	 * Maps TF_ID to a TransferFileInfoServiceM filled column by column from M_TRANSFER_FILE_INFO.
	 */
	private HashMap getTransferFileInfoCacheDataM() throws ReportManagementDAOException{
		HashMap cacheObjects = new HashMap();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		TransferFileInfoServiceM infoServiceM = null;
		try{
			sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "M_TRANSFER_FILE_INFO ");
			
			conn = getConnection();
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			rs = ps.executeQuery();
			
			while(rs.next()){
				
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
			
		}catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.error("Error message : getReportInfoCacheDataM is Error", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.error("Error message : getReportInfoCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.error("Error message : getReportInfoCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return cacheObjects;
	
	}
	/**
	 * Maps REPORT_ID to a ServicesInfoM describing the report: servers, default file name and
	 * type, paths, name, concurrency and execution class. The concurrency fields start as in the
	 * mail cache.
	 */
	private HashMap getReportInfoCacheDataM() throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServicesInfoM data = null;
		ServicesInfoM dataTmp = null;
		HashMap cacheObjects = new HashMap();
		
		try{
			sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "REPORT_INFO ");
			logger.debug("SQL >>>>>>>>>>>>> getReportInfoCacheDataM >>>>>>>>  "+sqlBuffer.toString());
			conn = getConnection();
			
			logger.debug("conn >>>>>>>>>>>>>" + conn);
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			rs = ps.executeQuery();
			 logger.debug("****** test re compile");
			while(rs.next()){
				
				data = new ServicesInfoM();
				
				String key = rs.getString("REPORT_ID");
				
				data.setServicesId(rs.getString("REPORT_ID"));
				data.setSystemID(rs.getString("SYSTEM_ID"));
				data.setServicesServerID(rs.getString("REPORT_SERVER_ID"));
				data.setFileServerID(rs.getString("FILE_SERVER_ID"));
				data.setDefaultFileName(rs.getString("DEFAULT_FILE_NAME"));
				data.setDefaultFileTypeCode(rs.getString("DEFAULT_FILE_TYPE_CODE"));
				// Null OUTPUT_PATH and ACCESS_PATH are stored as "", so readers of the cached
				// model get a non-null string.
				if(rs.getString("OUTPUT_PATH") == null) { 
					data.setOutputPath("");
				} else {
					data.setOutputPath(rs.getString("OUTPUT_PATH")); 
				}
				if(rs.getString("ACCESS_PATH") == null) { 
					data.setAccessPath("");
				} else {
					data.setAccessPath(rs.getString("ACCESS_PATH")); 
				}
				data.setServicesName(rs.getString("REPORT_NAME"));
				data.setServicesPath(rs.getString("REPORT_PATH"));
				data.setReportServerOutputPath(rs.getString("REPORT_SERVER_OUTPUT_PATH"));
				data.setConcurrencePerTime(rs.getInt("CONCURRENCE_PER_TIME"));
				
				dataTmp = null;
				data.setAvailableConcurrence(data.getConcurrencePerTime());
				
				data.setServicesClass(rs.getString("SERVICES_CLASS"));
				data.setProcessExecute(rs.getString("PROCESS_EXECUTE"));
				
				cacheObjects.put(key, data);
				
			}
			
		}catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.error("Error message : getReportInfoCacheDataM is Error", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.error("Error message : getReportInfoCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.error("Error message : getReportInfoCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return cacheObjects;
	
	}
	
	/**
	 * Maps SYSTEM_ID to a SystemM with its description and concurrency. Available concurrence
	 * starts at the full per-time limit.
	 */
	private HashMap getSystemCacheDataM() throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		SystemM data = null;
		HashMap cacheObjects = new HashMap();
		
		try{
			sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "SYSTEM");
			logger.debug("SQL >>>>>>>>>>>>> getSystemCacheDataM >>>>>>>>  "+sqlBuffer.toString());
			conn = getConnection();
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			rs = ps.executeQuery();
			
			while(rs.next()){
				
				data = new SystemM();
				
				String key = rs.getString("SYSTEM_ID");
				
				data.setSystemDesc(rs.getString("SYSTEM_DESC"));
				data.setConcurrencePerTime(rs.getInt("CONCURRENCE_PER_TIME"));
				data.setAvailableConcurrence(data.getConcurrencePerTime());

				cacheObjects.put(key, data);
				
			}
			
		}catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.error("Error message : getSystemCacheDataM is Error", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.error("Error message : getSystemCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.error("Error message : getSystemCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return cacheObjects;
	
	}
	
	/**
	 * Maps REPORT_SERVER_ID to a ReportServerM that also carries the USERNAME and PASSWORD
	 * columns. Available concurrence starts at the full per-time limit.
	 */
	private HashMap getReportServerCacheDataM() throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ReportServerM data = null;
		HashMap cacheObjects = new HashMap();
		
		try{
			sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "REPORT_SERVER");
			
			conn = getConnection();
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			rs = ps.executeQuery();
			
			while(rs.next()){
				
				data = new ReportServerM();
				
				String key = rs.getString("REPORT_SERVER_ID");
				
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
			
		}catch (Exception e) {
			
			try{
				e.printStackTrace();
				closeConnection(conn, rs, ps);
			} catch (Exception e1){
				logger.error("Error message : getReportServerCacheDataM is Error", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			
			logger.error("Error message : getReportServerCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.error("Error message : getReportServerCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return cacheObjects;
	
	}
	
	/**
	 * Maps FILE_SERVER_ID to a FileServerM with type, host, root output path and credentials.
	 */
	private HashMap getFileServerCacheDataM() throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		FileServerM data = null;
		HashMap cacheObjects = new HashMap();
		
		try{
			sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "FILE_SERVER");
			
			conn = getConnection();
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			rs = ps.executeQuery();
			
			while(rs.next()){
				
				data = new FileServerM();
				
				String key = rs.getString("FILE_SERVER_ID");
				
				data.setFileServerTypeCode(rs.getString("FILE_SERVER_TYPE_CODE"));
				data.setHostName(rs.getString("HOST_NAME"));
				data.setOutputRootPath(rs.getString("OUTPUT_ROOT_PATH"));
				data.setUsername(rs.getString("USERNAME"));
				data.setPassword(rs.getString("PASSWORD"));

				cacheObjects.put(key, data);
				
			}
			
		}catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.error("Error message : getFileServerCacheDataM is Error", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.error("Error message : getFileServerCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.error("Error message : getFileServerCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return cacheObjects;
	
	}
	
	/**
	 * Maps SCHEDULER_ID to a SchedulerM. Each reload also resets runtime state: the start date
	 * becomes the current date and the running flag becomes false.
	 */
	private HashMap getSchedulerCacheDataM() throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		SchedulerM data = null;
		HashMap cacheObjects = new HashMap();
		
		try{
			sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "SCHEDULER");
			
			conn = getConnection();
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			rs = ps.executeQuery();
			
			while(rs.next()){
				
				data = new SchedulerM();
				
				String key = rs.getString("SCHEDULER_ID");
				
				data.setSchedulerDesc(rs.getString("SCHEDULER_DESC"));
				data.setRepeatInterval(rs.getInt("REPEAT_INTERVAL"));
				data.setSchedulerClass(rs.getString("SCHEDULER_CLASS"));
				// A failure from RMSUtil.getCurrentDateSQL() is ignored, so the scheduler is still
				// cached, just without a start date.
				try{
					data.setStartDate(RMSUtil.getCurrentDateSQL());
				}catch (Exception e) {}
				
				data.setRunningFlag(false);

				cacheObjects.put(key, data);
				
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.error("Error message : getSchedulerCacheDataM is Error", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.error("Error message : getSchedulerCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.error("Error message : getSchedulerCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return cacheObjects;
	
	}
	
	/**
	 * Maps SCHEDULER_ID to a SchedulerProcessM with the period settings, working hour and repeat
	 * interval from M_SCHEDULER_TASK.
	 */
	private HashMap getSchedulerProcessCacheDataM() throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		SchedulerProcessM data = null;
		HashMap cacheObjects = new HashMap();
		
		try{
			sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "M_SCHEDULER_TASK");
			conn = getConnection();			
			ps = conn.prepareStatement(sqlBuffer.toString());			
			rs = ps.executeQuery();
			
			while(rs.next()){
				data = new SchedulerProcessM();			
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
			
		}catch (Exception e) {
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (Exception e1) {
				logger.error("Error message : getSchedulerCacheDataM is Error", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.error("Error message : getSchedulerCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.error("Error message : getSchedulerCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return cacheObjects;
	
	}
	
	
	/**
	 * Same shape as the CONSTANT cache, but for METAB_ALL rows in the SUBMISSION_STATUS group.
	 */
	private HashMap getMetabSubmissionStatusCacheDataM() throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		MetabCacheDataM data = null;
		HashMap cacheObjects = new HashMap();
		
		try{
			sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "METAB_ALL WHERE METAB_NAME = 'SUBMISSION_STATUS'");
			
			conn = getConnection();
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			
			rs = ps.executeQuery();
			
			while(rs.next()){
				
				data = new MetabCacheDataM();
				
				String key = rs.getString("CODE");
				
				data.setValue(rs.getString("VALUE"));

				cacheObjects.put(key, data);
				
			}
			
		}catch (Exception e) {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e1) {
				logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error", e1);
				throw new ReportManagementDAOException(e1.getMessage());
			}
			logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error", e);
			throw new ReportManagementDAOException(e.getMessage());
			
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return cacheObjects;
	
	}
	
	/**
	 * Loads the mail template for a CONTENT_ID: recipients, HEADER as subject, and the CONTENT
	 * CLOB converted through RMSUtil. Only the first matching row is used, and null is returned
	 * when none exists. The mail content stays unset when CONTENT is null.
	 */
	@Override
	public MailServerContentModel getStructureEmail(String reportId) throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		
		MailServerContentModel mailContentM = null;
		
		try{
			sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "M_CONTENT WHERE CONTENT_ID = ?");
			

			conn = getConnection();
			
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1, reportId);
			rs = ps.executeQuery();
			
			if(rs.next()){
				
				mailContentM = new MailServerContentModel();
				
				mailContentM.setMailTO(rs.getString("MAIL_TO"));
				mailContentM.setMailCC(rs.getString("MAIL_CC"));
				mailContentM.setMailBCC(rs.getString("MAIL_BCC"));
				mailContentM.setMailSubject(rs.getString("HEADER"));
				if(rs.getClob("CONTENT") != null){
					mailContentM.setMailContent(RMSUtil.convertClobToStringBuffer(rs.getClob("CONTENT")));
				}
				
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		
		return mailContentM;
	
	}

	/**
	 * Reports the status and result path for the requested job ids. The Vector elements must be
	 * Strings. Null or empty input returns null rather than an empty model, so callers must check
	 * for it. Ids with no matching REPORT_JOB and REPORT_INFO pair are absent from the list and
	 * from both maps.
	 */
	@Override
	public ServicesRequestStatusJobModel loadJobListByRequest(Vector listJobNo) throws ReportManagementDAOException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		String jobQuiry="";
		ServicesRequestStatusJobModel serviceRequestJobM = null;
		Vector jobList = null;
		HashMap jobResultPath = null;
		HashMap jobStatus = null;
		
		logger.debug("Class ServicesRequestStatusJobModel Methos loadJobListByRequest >>>>>>>>>>"+(listJobNo != null ? listJobNo.size() : 0));
		if(null != listJobNo && listJobNo.size()>0){ //Select Job No In (1,2,3)
			try{
				// The result path is always built with a ".pdf" suffix, whatever
				// OUTPUT_FILE_TYPE_CODE holds. Output path "P/" with file name "r1" gives
				// "P/r1.pdf".
				sqlBuffer.append(" select rj.REPORT_JOB_ID,rj.STATUS_CODE,ri.REPORT_SERVER_OUTPUT_PATH||rj.OUTPUT_FILE_NAME||'.pdf' result_path ");
				sqlBuffer.append(" from report_job rj,REPORT_INFO ri ");
				sqlBuffer.append(" where rj.REPORT_ID = ri.REPORT_ID ");
				sqlBuffer.append(" and rj.REPORT_JOB_ID IN (");
				
				for(int aJob = 0; aJob < listJobNo.size(); aJob++){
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
				for(int aJob = 0; aJob < listJobNo.size(); aJob++){
					logger.debug("<<<<< A listJobNo >>>>"+listJobNo.get(aJob));
					ps.setString(aJob+1,(String)listJobNo.get(aJob));
				}
								
				rs = ps.executeQuery();
				serviceRequestJobM = new ServicesRequestStatusJobModel();
				jobList = new Vector();
				jobResultPath =new HashMap();
				jobStatus =new HashMap();
				
				while(rs.next()){	
					// JDBC column labels are matched case-insensitively, so "Report_Job_Id" finds
					// the REPORT_JOB_ID column.
					jobList.add(rs.getString("Report_Job_Id"));
					jobResultPath.put(rs.getString("Report_Job_Id"), rs.getString("result_path"));
					jobStatus.put(rs.getString("Report_Job_Id"), rs.getString("STATUS_CODE"));
				}
				serviceRequestJobM.setJobNoList(jobList);
				serviceRequestJobM.setJobPathtList(jobResultPath);
				serviceRequestJobM.setJobStatusList(jobStatus);
				
			}catch (Exception e) {
				e.printStackTrace();
				throw new ReportManagementDAOException(e.getMessage());
			} finally {
				try{ 
					closeConnection(conn, rs, ps);
				} catch (Exception e){
					logger.error("Error message : loadJobListByRequest is Error", e);
					throw new ReportManagementDAOException(e.getMessage());
				}
			}
		}
		return serviceRequestJobM;
	}

	/**
	 * Reads queued mail jobs for a system from M_MESSAGE_SERVICE into ServiceJobM objects, sorted
	 * by PRIORITY_CODE in ascending order. No status filter is applied, and the dates are read
	 * with getDate.
	 */
	@Override
	public Vector getJobListEmail(String system, int number)
			throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServiceJobM serviceJobM = null;
		Vector mailJobList = new Vector();
		try{
			sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "M_MESSAGE_SERVICE ");
			sqlBuffer.append("WHERE SYSTEM_ID = ? ");
			// ROWNUM < number caps the result at number - 1 rows; passing 11 returns at most 10.
			sqlBuffer.append("AND ROWNUM < ? ");
			sqlBuffer.append("ORDER BY PRIORITY_CODE ");
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1,system);
			ps.setInt(2,number);
			
			rs = ps.executeQuery();
			while(rs.next()) {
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
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return mailJobList;
	}
	
	/**
	 * Returns batch jobs (JOB_TYPE 'BP') with the given status, sorted by PRIORITY_CODE in
	 * ascending order. The SYSTEM column supplies the system id, and START_DATE and FINISH_DATE
	 * are copied only when present.
	 */
	@Override
	public Vector getJobListBatch(String status, int number) throws ReportManagementDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServiceJobM serviceJobM = null;
		Vector batchJobList = new Vector();
		try{
			sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "REPORT_JOB ");
			sqlBuffer.append("WHERE JOB_TYPE = 'BP' ");
			sqlBuffer.append("AND STATUS_CODE = ? ");
			sqlBuffer.append("ORDER BY PRIORITY_CODE ");
			logger.debug("getJobListBatch >>>>>>>"+status);
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1,status);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				serviceJobM = new ServiceJobM();
				
				serviceJobM.setSystemId(rs.getString("SYSTEM"));
				serviceJobM.setServiceID(rs.getString("REPORT_ID"));
				serviceJobM.setServiceJobID(rs.getInt("REPORT_JOB_ID"));
				serviceJobM.setServiceType(rs.getString("JOB_TYPE"));
				if(rs.getTimestamp("START_DATE") != null){
					serviceJobM.setStartDate(new Date(
							rs.getTimestamp("START_DATE").getTime()));
				}
				if(rs.getTimestamp("FINISH_DATE") != null){
					serviceJobM.setFinishDate(new Date(
							rs.getTimestamp("FINISH_DATE").getTime()));
				}
				serviceJobM.setStatusCode(rs.getString("STATUS_CODE"));
				serviceJobM.setServiceParameter(rs.getString("REPORT_PARAMETER"));
				
				batchJobList.add(serviceJobM);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return batchJobList;
	}

	/**
	 * Returns the output field definitions for a batch in SEQUENCE order. The list is empty, not
	 * null, when the batch has none.
	 */
	@Override
	public Vector getParamOutputBatch(String batchId) throws ReportManagementDAOException {
		Vector paramOutput = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServiceJobM serviceJobM = null;
		try{
			sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "M_BATCH_OUTPUT ");
			sqlBuffer.append("WHERE BATCH_ID = ? ");
			sqlBuffer.append(" ORDER BY SEQUENCE ");
			
			conn = getConnection();
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1,batchId);
			rs = ps.executeQuery();
			
			paramOutput = new Vector();
			while(rs.next()) {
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
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.error("Error message : getMetabSubmissionStatusCacheDataM is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return paramOutput;
	}
	/**
	 * For get SystemMapping  
	 * @throws ReportManagementDAOException 
	 */
	@Override
	public String getSystemMapping(String systemID) throws ReportManagementDAOException  {
		// Returns SYSTEM_RELATE for the system, or "" when no SYSTEM_MAPPING row exists.
		String systemRelate = "";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		ServiceJobM serviceJobM = null;
		try{
			sqlBuffer.append("SELECT * FROM " + DB_SCHEMA + "SYSTEM_MAPPING ");
			sqlBuffer.append("WHERE SYSTEM_ID = ? ");
			
			conn = getConnection();
			logger.debug("get SystemMapping "+sqlBuffer.toString());
			ps = conn.prepareStatement(sqlBuffer.toString());
			ps.setString(1,systemID);
			rs = ps.executeQuery();
		
			// With several rows the last one read wins. Without ORDER BY, which row comes last is
			// up to the database.
			while(rs.next()) {
				systemRelate = rs.getString("SYSTEM_RELATE");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ReportManagementDAOException(e.getMessage());
		} finally {
			try{ 
				closeConnection(conn, rs, ps);
			} catch (Exception e){
				logger.error("Error message : getSystemMapping is Error", e);
				throw new ReportManagementDAOException(e.getMessage());
			}
		}
		return systemRelate;
	}
	
}
