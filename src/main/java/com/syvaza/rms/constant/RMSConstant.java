/*
 * Gathers the string codes, parameter keys, date formats and class names that other code compares
 * or looks up, as constants of one interface. Any class can read them as RMSConstant.NAME, or
 * unqualified by implementing the interface. Code matches on the values, so changing a value
 * changes what matches, while renaming a constant only touches its references.
 */
package com.syvaza.rms.constant;

/**
 * Interface fields are implicitly public, static and final, so each String here is a compile-time
 * constant that the compiler inlines into the classes that use it, and those classes need
 * recompiling when a value changes.
 */
public interface RMSConstant {

    // System Constant
    public static final String QUARTZ_SCHEDULER = "QUARTZ_SCHEDULER";

    // Define error message
    public static final String START_SERVER_ERROR = "ERR001";
    public static final String RUNNING_REPORT_ERROR = "ERR002";
    public static final String SUBMIT_JOB_ERROR = "ERR003";
    public static final String GETTING_KEY_ERROR = "ERR004";
    public static final String PUTTING_OUTPUT_ERROR = "ERR005";
    public static final String FUTURE_SCHEDULER_ERROR = "ERR006";
    public static final String PAST_SCHEDULER_ERROR = "ERR007";
    public static final String ENTER_WEB_ERROR = "ERR008";
    public static final String SET_START_SCHEDULER_ERROR = "ERR009";
    /**
     * Pairs with UNDEFINE_ERROR_DESC below; the two lines after it are message text, not codes.
     */
    public static final String UNDEFINE_ERROR = "ERR999";

    public static final String REQUIRED_MANDATORY_ERROR = "Required mandatory field";
    public static final String UNDEFINE_ERROR_DESC = "Cannot define error";
    

    // Lookup
    // - Period Types
    public static final String C_PERIOD_TYPE_HALF_HOURLY_PROCESS = "TL";
    public static final String C_PERIOD_TYPE_HOURLY_PROCESS = "HL";
    public static final String C_PERIOD_TYPE_DAILY_PROCESS = "DL";
    public static final String C_PERIOD_TYPE_WEEKLY_PROCESS = "WL";
    public static final String C_PERIOD_TYPE_HALF_MONTH_PROCESS = "HM";
    public static final String C_PERIOD_TYPE_MONTHLY_PROCESS = "ML";
    public static final String C_PERIOD_TYPE_END_OF_MONTH_PROCESS = "EM";
    public static final String C_PERIOD_TYPE_QUATERLY_PROCESS = "QL";
    public static final String C_PERIOD_TYPE_SEMI_ANNUALLY_PROCESS = "HY";
    public static final String C_PERIOD_TYPE_END_OF_YEAR_PROCESS = "EY";
    public static final String C_PERIOD_TYPE_ANNUALLY_PROCESS = "YL";
    
    /**
     * These period-type codes are four or five characters long (FQHL has four, SECHL five), longer
     * than the two-letter ones above, so anything that stores a period type needs room for five.
     */
    public static final String C_PERIOD_TYPE_FIRST_QUARTER_HOURLY_PROCESS = "FQHL";
    public static final String C_PERIOD_TYPE_SECOND_HOURLY_PROCESS = "SECHL";
    public static final String C_PERIOD_TYPE_FOURTH_HOURLY_PROCESS = "FOUHL";
    public static final String C_PERIOD_TYPE_SIXTH_HOURLY_PROCESS = "SIXHL";
    public static final String C_PERIOD_TYPE_EIGHTH_HOURLY_PROCESS = "EIGHL";
    public static final String C_PERIOD_TYPE_TWELVFTH_HOURLY_PROCESSE = "TWEHL";


    // Constant
    public static final String WORKING_INCREASE = "IC";
    public static final String WORKING_DECREASE = "DC";
    public static final String WORKING_NORMAL = "NM";
    public static final String WORKING_NOT_RUN = "NR";
    
    // Submission
    //- response code
    public static final String COMPLETE_SUBMISSION    = "SS000" ;
    /**
     * Response codes are SS plus three digits: SS000 means the submission completed, and each
     * later code names one failure.
     */
    public static final String INTERNAL_ERROR         = "SS001" ;
    public static final String REQUIRED_USERNAME      = "SS002" ;
    public static final String REQUIRED_REPORT_ID     = "SS003" ;
    public static final String REQUIRED_ENCODING_FLAG = "SS004" ;
    public static final String REQUIRED_SYSTEM_ID     = "SS005" ;
    // - Status
    public static final String ERROR_STATUS = "ERROR";
    /**
     * Each status value is the constant's name without the _STATUS suffix; for example,
     * JOB_ERROR_STATUS holds JOB_ERROR.
     */
    public static final String FINISHED_STATUS = "FINISHED";
    public static final String NEW_STATUS ="NEW";
    public static final String QUEUEING_STATUS ="QUEUEING";
    public static final String RUNNING_STATUS ="RUNNING";
    public static final String WAITING_STATUS ="WAITING";
    public static final String JOB_ERROR_STATUS ="JOB_ERROR";
    public static final String RERUN_STATUS ="RERUN";
    // - process
    public static final String BATCH_PROCESS = "BP";
    public static final String REPORT_PROCESS = "RP";
    /**
     * ML is also the value of C_PERIOD_TYPE_MONTHLY_PROCESS, so codes are unique only within their
     * own group.
     */
    public static final String MAIL_PROCESS = "ML";
    public static final String SCHEDULE_PROCESS = "SH";
    public static final String TRANSFER_FILE = "TF";
    public static final String TF_IN = "IN";
    public static final String TF_OUT = "OUT";

    // Common Variable
    public static final String UF_MAX_SIZE = "UF_MAX_SIZE";
    public static final String UF_TEMP = "UF_TEMP";
    public static final String SCH_INTV = "SCH_INTV";
    public static final String IAS_WS = "IAS_WS";
    public static final String REPORT_RESULT_MAX_DATE = "REPORT_RESULT_MAX_DATE";
    /**
     * Most keys in this group equal their constant name, but these two hold SCHE001 and SCHE002
     * instead.
     */
    public static final String PAST_SCHEDULER = "SCHE001";
    public static final String FUTURE_SCHEDULER = "SCHE002";
    /**
     * Written for regular expressions: the Java value is \$\{user\}, which as a pattern matches
     * the literal text ${user}. SYSTEM_ID does the same for ${system}.
     */
    public static final String USERNAME = "\\$\\{user\\}";
    public static final String SYSTEM_ID = "\\$\\{system\\}";
    public static final String SFTP_COMMAND = "SFTP_COMMAND";
    public static final String REPORT_OUTPUT_PATH = "REPORT_OUTPUT_PATH";
    public static final String JOB_SLEEP_LOOKUP="JOB_SLEEP_LOOKUP";
    public static final String JOB_SLEEP_FIRST_TIME="JOB_SLEEP_FIRST_TIME";
    public static final String JOB_SLEEP_SECOND_TIME="JOB_SLEEP_SECOND_TIME";
    public static final String NEXT_RUN="NEXT_RUN";

    // System Parameter
    public static final String ORACLE_REPORT = "ORACLE";
    public static final String JASPER_REPORT = "JASPER";
    public static final String SFTP_FILE_SERVER = "SFTP";
    public static final String AIX_FILE_SERVER = "AIX";
    public static final String DB2_SERVER = "DB2";

    // Format
    public static final String YYYYMMDD_FORMAT = "yyyyMMdd";
    /**
     * These are patterns in java.text.SimpleDateFormat letters, where MM is the month, mm the
     * minute and HH the hour from 0 to 23.
     */
    public static final String DDMMYYYYHHMM_FORMAT = "dd/MM/yyyy HH:mm";
    /**
     * Yields 15 digits: two each for year, month, day, hour, minute and second, then three for
     * milliseconds.
     */
    public static final String TIMESTAMP_FORMAT = "yyMMddHHmmssSSS";

    // Metab Name
    public static final String STATUS_METAB_NAME = "STATUS";

    // Module
    public static final String METAB_CONSTANT_CACHEDATAM = "MetabConstantCacheDataM";
    /**
     * Simple class names of cache loaders. TableLookupCache joins such a name to its package
     * prefix and uses it as the key in cacheStructure, so one of these matches a cache only if a
     * METABCACHE row has it as CLASS_NAME.
     */
    public static final String REPORT_INFO_CACHEDATAM = "ReportInfoCacheDataM";
    public static final String MAIL_INFO_CACHEDATAM = "MailInfoCacheDataM";
    public static final String BATCH_INFO_CACHEDATAM = "BatchInfoCacheDataM";
    public static final String TF_INFO_CACHEDATAM = "TransferFileInfoCacheDataM";
    public static final String SYSTEM_CACHEDATAM = "SystemCacheDataM";
    public static final String REPORT_SERVER_CACHEDATAM = "ReportServerCacheDataM";
    public static final String FILE_SERVER_CACHEDATAM = "FileServerCacheDataM";
    public static final String SCHEDULER_CACHEDATAM = "SchedulerCacheDataM";
    public static final String SCHEDULERPROCESS_CACHEDATAM = "SchedulerProcessCacheDataM";
    public static final String METAB_SUBMISSION_STATUS_CACHEDATAM= "MetabSubmissionStatusCacheDataM";    

    // Log Config
    public static final String LOG_CONFIG = "com.tiscogroup.lis";
}
