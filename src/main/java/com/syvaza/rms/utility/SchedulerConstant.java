/*
 * Holds the application's shared settings and code values as public static fields: database schema
 * prefixes, role names, size and paging limits, and the short status, type and flag codes that
 * other classes compare against stored values. None of the fields is final, so each value shown is
 * only a starting value that any code may overwrite. The fields with no initializer stay null
 * until something assigns them. Several codes repeat across groups, so a stored code alone does
 * not tell which group it came from.
 */
package com.syvaza.rms.utility;

public class SchedulerConstant {
	/**
	 * These six settings have no initializer, so any code that reads them before they are assigned
	 * at runtime sees null.
	 */
	public static String C_UPLOAD_CONFIG_PATH;
	public static String C_EAF_CONTEXT;
	public static String C_HOME_PAGE;
	public static String C_APPLICATION_CODE;
	public static String C_LOG4J_CONFIG_FILE;
	public static String C_LOG4J_CONFIG_PATH;
	
	/**
	 * Schema names end with a dot so a table name can be appended directly; for example,
	 * C_DATABASE_SCHEMA followed by a table name T gives ESD.T.
	 */
	public static String C_DATABASE_SCHEMA 			= "ESD.";
	public static String C_MASTER_SCHEMA 			= "MASTER.";
	public static String C_XP_SCHEMA 				= "XP.";
	public static String C_USER_ROLE_STAFF 			= "esdstaff";
	public static String C_USER_ROLE_SUPERVISOR 	= "esdsupervisor";
	
	public static int C_LIMIT_CUSTOMER_PROFILE_FILE_SIZE	= 0;
	public static int C_LIMIT_SENDING_SOURCE_FILE_SIZE		= 0;
	public static int C_LIMIT_CUSTOMER_NUMBER				= 10;
	/**
	 * Unlike the int limits around it, the resend period is a String with no initializer, so it is
	 * null until assigned.
	 */
	public static String C_LIMIT_RESEND_PERIOD;
	/**
	 * 1*60*1000 evaluates to 60000 milliseconds, one minute, well inside the int range.
	 */
	public static int C_LIMIT_AUTO_REFRESH					= 1*60*1000; 	// in milliseconds
	
	/**
	 * Each listing (app owner, log, operator, old data, updated data, on request) has its own
	 * items-per-page and paging values. Only the log listing differs, with 15 items per page
	 * instead of 10.
	 */
	public static int C_LIMIT_ITEMS_PER_PAGE_APP_OWNER			= 10;
	public static int C_LIMIT_ITEMS_PER_PAGE_LOG				= 15;
	public static int C_LIMIT_ITEMS_PER_PAGE_OPERATOR			= 10;
	public static int C_LIMIT_ITEMS_PER_PAGE_OLD_DATA			= 10;
	public static int C_LIMIT_ITEMS_PER_PAGE_UPDATED_DATA		= 10;
	public static int C_LIMIT_ITEMS_PER_PAGE_ON_REQUEST			= 10;
	
	public static int C_LIMIT_PAGING_APP_OWNER				= 5;
	public static int C_LIMIT_PAGING_LOG					= 5;	
	public static int C_LIMIT_PAGING_OPERATOR				= 5;
	public static int C_LIMIT_PAGING_OLD_DATA				= 5;
	public static int C_LIMIT_PAGING_UPDATED_DATA			= 5;
	public static int C_LIMIT_PAGING_ON_REQUEST				= 5;
	
	/**
	 * C_YES shares the value 1 with C_IMMEDIATELY, and C_NO shares 2 with C_END_OF_DAY, so these
	 * codes only have meaning together with the field they are stored in.
	 */
	public static String C_IMMEDIATELY		 = "1";
	public static String C_END_OF_DAY		 = "2";
	public static String C_DEFAULT			 = "0";
	public static String C_YES				 = "1";
	public static String C_NO				 = "2";
	public static String C_REASON_OTHER;
	
	/**
	 * Job status codes mix short forms (WS, CP, RN) with full words (NEW, VERIFY, CONFIRM).
	 * Comparisons must match the exact strings, including case.
	 */
	public static String C_JOB_STATUS_NEW				= "NEW";
	public static String C_JOB_STATUS_WAITING			= "WS";
	public static String C_JOB_STATUS_VERIFY			= "VERIFY";
	public static String C_JOB_STATUS_COMPLETE			= "CP";
	public static String C_JOB_STATUS_FAIL				= "ERR";
	public static String C_JOB_STATUS_RUNNING			= "RN";
	public static String C_JOB_STATUS_CONFIRMED			= "CONFIRM";
	public static String C_JOB_STATUS_SYN				= "SYN";
	
	/**
	 * The archive and purge job types use the same strings, AH and PG, as the scheduler task
	 * constants below.
	 */
	public static String C_JOB_TYPE_SCHEDULER			= "SH";
	public static String C_JOB_TYPE_IMPORT				= "IM";
	public static String C_JOB_TYPE_REPORT				= "RP";
	/**
	 * ML is also the value of C_PERIOD_TYPE_MONTHLY_PROCESS.
	 */
	public static String C_JOB_TYPE_MAILING				= "ML";
	public static String C_JOB_TYPE_ARCHIVE				= "AH";
	public static String C_JOB_TYPE_PURGE				= "PG";

	public static String C_SCHEDULER_TASK_ARCHIVE		= "AH";
	public static String C_SCHEDULER_TASK_PURGE			= "PG";	
	
	public static String C_SEND_FLAG_SENDINGEMAIL		= "SD";
	public static String C_SEND_FLAG_NONSENDING			= "NS";
	public static String C_SEND_FLAG_NOTFOUND			= "NF";
	public static String C_SEND_FLAG_URLLINK			= "LK";
	public static String C_SEND_FLAG_DEFAULT			= "DF";
	
	public static String C_ACTION_FLAG_READY			= "PY";
	public static String C_ACTION_FLAG_PAUSE			= "PS";
	public static String C_ACTION_FLAG_NO_ACTION		= "NY";
	
	public static String C_PROCESS_TYPE_NEW_PROCESS				= "SYSTEM";
	public static String C_PROCESS_TYPE_RERUN_BY_OPERATION		= "RE_OP";
	public static String C_PROCESS_TYPE_RERUN_BY_REQUEST		= "RE_RQ";

	public static String C_REQUEST_TYPE_OLD_DATA			= "OD";
	public static String C_REQUEST_TYPE_UPDATED_DATA		= "ND";
	/**
	 * RQ is also the value of C_REQUEST_BYREPORT_REQUEST.
	 */
	public static String C_REQUEST_TYPE_ON_REQUEST			= "RQ";
	public static String C_REQUEST_TYPE_ON_END_OF_DAY		= "ED";
	
	public static String C_REQUEST_BYREPORT_ALL				= "ALL";	
	public static String C_REQUEST_BYREPORT_REQUEST			= "RQ";	
	
	public static String C_RUNNING_TYPE_AUTOMATIC			= "AT";
	public static String C_RUNNING_TYPE_MANUAL				= "MN";
	public static String C_RUNNING_TYPE_ON_REQUEST			= "OR";
	
	public static String C_SCHEDULER_TYPE_NORMAL			= "NM";
	public static String C_SCHEDULER_TYPE_RERUN				= "RR";
	
	public static String C_REPORT_TYPE_TEXT_FILE			= "TF";
	public static String C_REPORT_TYPE_OTHER_FILE			= "OF";
	
	public static String C_CONTENT_TYPE_TEXT				= "TT";
	public static String C_CONTENT_TYPE_HTML				= "HL";
	
	/**
	 * The web service endpoints and credentials have no initializer and stay null until assigned
	 * at runtime.
	 */
	public static String C_WS_USER_INFO_ENDPOINT;
	public static String C_WS_IAS_ENDPOINT;
	public static String C_WS_IAS_USERNAME;
	public static String C_WS_IAS_PASSWORD;
	
	public static String C_SOURCE_TYPE_SERVER					= "SV";
	public static String C_SOURCE_TYPE_AS_BUSINESS_DATE			= "AD";
	public static String C_SOURCE_TYPE_LOCAL					= "LC";
	
	public static String C_PERIOD_TYPE_DAILY_PROCESS			= "DL";
	public static String C_PERIOD_TYPE_WEEKLY_PROCESS			= "WL";
	public static String C_PERIOD_TYPE_HALF_MONTH_PROCESS		= "HM";
	public static String C_PERIOD_TYPE_MONTHLY_PROCESS			= "ML";
	public static String C_PERIOD_TYPE_END_OF_MONTH_PROCESS		= "EM";
	public static String C_PERIOD_TYPE_QUATERLY_PROCESS			= "QL";
	public static String C_PERIOD_TYPE_SEMI_ANNUALLY_PROCESS	= "HY";
	public static String C_PERIOD_TYPE_END_OF_YEAR_PROCESS		= "EY";
	public static String C_PERIOD_TYPE_ANNUALLY_PROCESS			= "YL";
	
	//Error Message Code
	public static String C_ERROR_APP_OWNER						= "ERR-0001";
	/**
	 * Together with C_ERROR_APP_OWNER above, the error codes run from ERR-0001 through ERR-0030,
	 * one per field, with no gaps or repeats.
	 */
	public static String C_ERROR_JOB_DATE						= "ERR-0002";
	public static String C_ERROR_BUSINESS_DATE					= "ERR-0003";
	public static String C_ERROR_DOCUMENT_GROUP					= "ERR-0004";
	public static String C_ERROR_REPORT							= "ERR-0005";
	public static String C_ERROR_SENDING_TYPE					= "ERR-0006";
	public static String C_ERROR_SENDING_REASON					= "ERR-0007";
	public static String C_ERROR_SENDING_DATE					= "ERR-0008";
	public static String C_ERROR_SENDING_TIME					= "ERR-0009";
	public static String C_ERROR_DATE_FORMAT					= "ERR-0010";
	public static String C_ERROR_TIME_FORMAT					= "ERR-0011";
	public static String C_ERROR_SENDING_PERIOD					= "ERR-0012";	
	public static String C_ERROR_NUMBER_OF_CUSTOMER			= "ERR-0013";	
	public static String C_ERROR_CUSTOMER_FOR_DELETE			= "ERR-0014";	
	public static String C_ERROR_CUSTOMER_FOR_SENDING			= "ERR-0015";	
	public static String C_ERROR_DOCUMENT_GROUP_RELATE			= "ERR-0016";
	public static String C_ERROR_NEW_EMAIL						= "ERR-0017";
	public static String C_ERROR_ENCRYPT_PASSWORD				= "ERR-0018";
	public static String C_ERROR_EMAIL_FORMAT					= "ERR-0019";
	public static String C_ERROR_CUSTOMER_PROFILE_FILE			= "ERR-0020";
	public static String C_ERROR_SENDING_SOURCE_FILE			= "ERR-0021";	
	public static String C_ERROR_PROCESS_JOB					= "ERR-0022";
	public static String C_ERROR_CUSTOMER_FOR_SEARCH			= "ERR-0023";
	public static String C_ERROR_CUSTOMER_DUPLICATION			= "ERR-0024";
	public static String C_ERROR_UPLOAD_FILE_EXTENSION			= "ERR-0025";
	public static String C_ERROR_UPLOAD_FILE_SIZE				= "ERR-0026";
	public static String C_ERROR_UPLOAD_FILE_NAME				= "ERR-0027";
	public static String C_ERROR_CUSTOMER_PROFILE_TYPE			= "ERR-0028";
	public static String C_ERROR_SENDING_SOURCE_TYPE			= "ERR-0029";
	public static String C_ERROR_PROCESS_ALREADY_RUNNING		= "ERR-0030";
}
