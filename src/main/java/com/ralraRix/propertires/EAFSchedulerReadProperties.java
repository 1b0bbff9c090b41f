/*
 * Reads configuration through EAFProperties once, when the class is first initialized, and
 * publishes it in five public static strings and four public static maps. Each map holds a single
 * nested map under a fixed key: "EAF_DATABASE", "XP_DATABASE", "WebAppServer" or "InitParam".
 * Database passwords pass through an EAFDecryption object loaded by class name, so callers read
 * the decrypted values from the maps. The map sections run in separate try blocks, so a failure in
 * one leaves that outer map empty while the later sections still load.
 */
package com.ralraRix.propertires;

import com.belrano.properties.EAFProperties;
import com.ralraRix.security.EAFDecryption;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * All members are static and the work happens in the static initializer, so callers read the
 * fields directly; the values are loaded once and are not reloaded afterwards.
 */
public abstract class EAFSchedulerReadProperties {
    
    /** Log4j Logger Instance */
    private static final transient Logger logger = Logger.getLogger(EAFSchedulerReadProperties.class);

    /**
     * รับค่าจาก Properties >> name, value
     * <ul>
     * <li> TOTAL_THREAD : -
     * <li> THREAD_REPEATTIME : -
     * <li> SCHED_REPEATTIME : -
     * <li> SH_PROCESS_LIFETIME : -
     * <li> SH_OPEN_PROCESS : -
     * <li> BP_PROCESS_LIFETIME : -
     * <li> BP_OPEN_PROCESS : -
     * <li> MAIL_PROCESS_LIFETIME : -
     * <li> MAIL_OPEN_PROCESS : -
     * <li> SMS_PROCESS_LIFETIME : -
     * <li> SMS_OPEN_PROCESS : -
     * <li> RP_PROCESS_LIFETIME : -
     * <li> RP_OPEN_PROCESS : -
     * <li> UPLOAD_PATH : -
     * <li> ERROR_SHOW_DAY : จำนวนวันที่ให้โชว์ Error (-)
     * </ul>
     **/
    public static HashMap EAFInitParamSchedulerProperty = null;

    /**
     *  รับค่า Property Database >> name , value 
     * <ul>
     * <li> EAF_DBMS_TYPE : ชนิด DB server
     * <li> EAF_SCHEMA : schema name
     * <li> EAF_Database : database name
     * <li> EAF_Hostname : hostname
     * <li> EAF_User : username
     * <li> EAF_Password : password
     * <li> EAF_Port : port
     * </ul>
     **/
    public static HashMap EAFDatabaseServerProperty = null;

    /**
     * รับค่าจาก Properties >> name, value (XP database แบบธรรมดา)
     * <ul>
     * <li> XP_DBMS_TYPE : -
     * <li> XP_SCHEMA : -
     * <li> XP_Database : -
     * <li> XP_Hostname : -
     * <li> XPF_User : -
     * <li> XP_Password : -
     * <li> XP_Port : -
     * </ul>
     **/
    public static HashMap XPDatabaseServerProperty = null;

    /**
     * รับค่าจาก Properties >> name, value (Web Application Server แบบธรรมดา)
     * <ul>
     * <li> WS_INITIAL_CONTEXT : -
     * <li> PROVIDER_URL : -
     * <li> LOOK_UP_PATH : -
     * <li> LOG4J : -
     * <li> SYSTEM_NAME : -
     * <li> MQ_FACTORY : -
     * <li> MQ_API : -
     * <li> MQ_TYPE : -
     * <li> MQ_HOST_NAME : -
     * <li> MQ_MANAGER : -
     * <li> MQ_PORT : -
     * <li> MQ_CHANNEL : -
     * <li> MQ_CCSID : -
     * <li> MQ_CUS_HP_IN : -
     * <li> MQ_CUS_HP_OUT : -
     * <li> MQ_CUS_RM_IN : - 
     * <li> MQ_CUS_RM_OUT : -
     * <li> MQ_CASH_HP_IN : -
     * <li> MQ_CASH_HP_OUT : -
     * <li> MQ_CASH_HP_CC_IN : -
     * <li> MQ_CASH_HP_CC_OUT : -
     * <li> MQ_CASH_RM_IN : -
     * <li> MQ_CASH_RM_OUT : -
     * <li> MQ_CASH_RM_CC_IN : - 
     * <li> MQ_CASH_RM_CC_OUT : -
     * <li> MQ_INTERVAL_TIME : -
     * </ul>
     **/
    public static HashMap EAFWebAppServerProperty = null;

    static {
        // These fields are declared after this block; plain assignment to them here is legal, but
        // reading them by simple name here would be an illegal forward reference.
        EAF_DATA_SOURCE = "";
        APP_DATA_SOURCE = "";
        EAF_JAVA_ENV = "";

        EAF_WF_DATA_SOURCE = "";
        EAF_WF_SCHEMA = "";
        
        //--- EAF Config ---//
        EAF_DATA_SOURCE = EAFProperties.getProperty("EAF_DATA_SOURCE", "jdbc/master");
        // The lines from here to the decryption setup sit outside any try block, so an exception
        // from these lookups aborts class initialization as a whole rather than just one section.
        EAF_WF_DATA_SOURCE  = EAFProperties.getProperty("EAF_WF_DATA_SOURCE", "jdbc/wf");
        EAF_WF_SCHEMA = EAFProperties.getProperty("EAF_WF_SCHEMA", "EAF_WF");
        APP_DATA_SOURCE = EAFProperties.getProperty("APP_DATA_SOURCE", "jdbc/application");
        
        // The property is looked up twice, once for this log line and again for the field below.
        logger.debug("EAF_Java_env >>>>>>>>>>>" + EAFProperties.getProperty("EAF_Java_env"));

        EAF_JAVA_ENV = EAFProperties.getProperty("EAF_Java_env");
        // This local is reused by every section, and each section assigns a fresh HashMap before
        // filling it, so a nested map already stored in an earlier outer map is never changed by a
        // later section.
        HashMap paramValue = null;

        //---- EAF Decryption Process ----//
        String decryptClass = EAFProperties.getProperty("EAF_DECRYPT_CLASS",
                "com.ralraRix.security.EAFNoDecryption");
        // Stays null if loading fails; every later use checks for null, and passwords are then
        // stored exactly as read.
        EAFDecryption decrypt = null;
        try { //--- Set Decryption ---//
            // Needs a public no-argument constructor; a missing class, a failed construction or a
            // class that does not implement EAFDecryption (ClassCastException) all land in the
            // catch below.
            decrypt = (EAFDecryption) Class.forName(decryptClass)
                    .newInstance();
        } catch (Exception ex) {
            // The failure is logged only at debug level, so with a higher log level only the
            // printed stack trace shows it.
            logger.debug(">>>ERROR: Error loading EAF decryption class: "
                            + decryptClass);
            ex.printStackTrace();
        }
        
        // Created before the try so the field is never null after initialization, even if this
        // section throws.
        EAFDatabaseServerProperty = new HashMap();
        try {
        	  logger.debug("<<<<<<<<<< DatabaseServer >>>>>>>>>>>");
              logger.debug("<<<<<<<<<< START DatabaseServer EAF >>>>>>>>>>>");

              //####### EAF Decryption Get File Key-Path #######//
              String fileKeyPath ="";
              // With no decryption object the key path stays the empty string, and it is not used,
              // because the decrypt call below is skipped too.
              if (decrypt != null) {
                  fileKeyPath = decrypt.getFileKeyPath();
              }
              logger.debug("<<<<<<<<<< File fileKeyPath >>>>>>>>>>>"
                      + fileKeyPath);

              //########### EAF_DBMS_TYPE,EAF_SCHEMA,EAF_Database,EAF_Hostname,EAF_User,EAF_Password,EAF_Port ##########//
              paramValue = new HashMap();
              paramValue.put("EAF_DBMS_TYPE", EAFProperties.getProperty("EAF_DBMS_TYPE"));

              logger.debug("<<<<<<<<<< Database EAF_DBMS_TYPE >>>>>>>>>>>"
                            + EAFProperties.getProperty("EAF_DBMS_TYPE"));

              paramValue.put("EAF_SCHEMA", EAFProperties.getProperty("EAF_SCHEMA"));

              logger.debug("<<<<<<<<<< Database EAF_SCHEMA >>>>>>>>>>>"
                            + EAFProperties.getProperty("EAF_SCHEMA"));

              paramValue.put("EAF_Database", EAFProperties.getProperty("EAF_Database"));

              logger.debug("<<<<<<<<<< Database EAF_Database >>>>>>>>>>>"
                            + EAFProperties.getProperty("EAF_Database"));

              paramValue.put("EAF_Hostname", EAFProperties.getProperty("EAF_Hostname"));

              logger.debug("<<<<<<<<<< Database EAF_Hostname >>>>>>>>>>>"
                            + EAFProperties.getProperty("EAF_Hostname"));

              paramValue.put("EAF_User", EAFProperties.getProperty("EAF_User"));

              logger.debug("<<<<<<<<<< Database EAF_User >>>>>>>>>>>"
                            + EAFProperties.getProperty("EAF_User"));

              // The stored password is the decrypted form; the raw property value is kept only in
              // this local.
              String encryptedPwd = EAFProperties.getProperty("EAF_Password");
              String decryptedPwd = encryptedPwd;
              if (decrypt != null) {
                decryptedPwd = decrypt.decryptString(encryptedPwd, fileKeyPath);
              }
              // A fixed mask is logged in place of the value, so neither the raw nor the decrypted
              // password reaches the log.
              logger.debug("<<<<<<<<<< Database EAF_Password >>>>>>>>>>>>"
                      + "********");

              paramValue.put("EAF_Password", decryptedPwd);

              paramValue.put("EAF_Port", EAFProperties.getProperty("EAF_Port"));

              logger.debug("<<<<<<<<<< Database EAF_Port >>>>>>>>>>>"
                            + EAFProperties.getProperty("EAF_Port"));

            // The nested map is published only after all seven puts succeed; an exception earlier
            // leaves EAFDatabaseServerProperty empty.
            EAFDatabaseServerProperty.put("EAF_DATABASE", paramValue);

            logger.debug("<<<<<<<<<< FINISH DatabaseServer EAF >>>>>>>>>>>");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        //---- XP Database Information ----//
        XPDatabaseServerProperty = new HashMap();
        try {
            logger.debug("<<<<<<<<<< XP DatabaseServer >>>>>>>>>>>");
          //####### EAF Decryption Get File Key-Path #######//
          String fileKeyPath = "";
          // The key path is fetched again for this section rather than shared with the EAF section
          // above.
          if (decrypt != null) {
              fileKeyPath = decrypt.getFileKeyPath();
          }
          paramValue = new HashMap();
          paramValue.put("XP_DBMS_TYPE", EAFProperties.getProperty("XP_DBMS_TYPE"));
          paramValue.put("XP_SCHEMA", EAFProperties.getProperty("XP_SCHEMA"));
          paramValue.put("XP_Database", EAFProperties.getProperty("XP_Database"));
          paramValue.put("XP_Hostname", EAFProperties.getProperty("XP_Hostname"));
          // The value read from XP_User is stored under the key XPF_User, the name listed in the
          // field's doc, so lookups must use XPF_User.
          paramValue.put("XPF_User", EAFProperties.getProperty("XP_User"));
          // Same decryption path as the EAF password, with the same null fallback.
          String encryptedPwd = EAFProperties.getProperty("XP_Password");
          String decryptedPwd = encryptedPwd;
          if (decrypt != null) {
            decryptedPwd = decrypt.decryptString(encryptedPwd, fileKeyPath);
          }
          paramValue.put("XP_Password", decryptedPwd);
          paramValue.put("XP_Port", EAFProperties.getProperty("XP_Port"));
          // As with the EAF section, a failure before this put leaves XPDatabaseServerProperty
          // with no entry.
          XPDatabaseServerProperty.put("XP_DATABASE", paramValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //---- EAF Web Application Server ----//
        EAFWebAppServerProperty = new HashMap();
        // Here the fresh map is made before the try instead of inside it; the effect is the same,
        // since it is stored only at the end of the try.
        paramValue = new HashMap();
        try {
            // All values in this section are stored as returned by getProperty, with no default or
            // check, so callers must handle missing or malformed entries themselves.
            paramValue.put("WS_INITIAL_CONTEXT", EAFProperties.getProperty("WS_INITIAL_CONTEXT"));
            paramValue.put("PROVIDER_URL", EAFProperties.getProperty("PROVIDER_URL"));
            paramValue.put("LOOK_UP_PATH", EAFProperties.getProperty("LOOK_UP_PATH"));
            paramValue.put("LOG4J", EAFProperties.getProperty("LOG4J"));

            paramValue.put("MQ_FACTORY", EAFProperties.getProperty("MQ_FACTORY"));
            paramValue.put("SYSTEM_NAME", EAFProperties.getProperty("SYSTEM_NAME"));
            paramValue.put("MQ_API", EAFProperties.getProperty("MQ_API"));
            paramValue.put("MQ_TYPE", EAFProperties.getProperty("MQ_TYPE"));
            paramValue.put("MQ_HOST_NAME", EAFProperties.getProperty("MQ_HOST_NAME"));
            paramValue.put("MQ_MANAGER", EAFProperties.getProperty("MQ_MANAGER"));
            paramValue.put("MQ_PORT", EAFProperties.getProperty("MQ_PORT"));
            paramValue.put("MQ_CHANNEL", EAFProperties.getProperty("MQ_CHANNEL"));
            paramValue.put("MQ_CCSID", EAFProperties.getProperty("MQ_CCSID"));
            paramValue.put("MQ_CUS_HP_IN", EAFProperties.getProperty("MQ_CUS_HP_IN"));
            paramValue.put("MQ_CUS_HP_OUT", EAFProperties.getProperty("MQ_CUS_HP_OUT"));
            paramValue.put("MQ_CUS_RM_IN", EAFProperties.getProperty("MQ_CUS_RM_IN"));
            paramValue.put("MQ_CUS_RM_OUT", EAFProperties.getProperty("MQ_CUS_RM_OUT"));

            paramValue.put("MQ_CASH_HP_IN", EAFProperties.getProperty("MQ_CASH_HP_IN"));
            paramValue.put("MQ_CASH_HP_OUT", EAFProperties.getProperty("MQ_CASH_HP_OUT"));
            paramValue.put("MQ_CASH_HP_CC_IN", EAFProperties.getProperty("MQ_CASH_HP_CC_IN"));
            paramValue.put("MQ_CASH_HP_CC_OUT", EAFProperties.getProperty("MQ_CASH_HP_CC_OUT"));
            paramValue.put("MQ_CASH_RM_IN", EAFProperties.getProperty("MQ_CASH_RM_IN"));
            paramValue.put("MQ_CASH_RM_OUT", EAFProperties.getProperty("MQ_CASH_RM_OUT"));
            paramValue.put("MQ_CASH_RM_CC_IN", EAFProperties.getProperty("MQ_CASH_RM_CC_IN"));
            paramValue.put("MQ_CASH_RM_CC_OUT", EAFProperties.getProperty("MQ_CASH_RM_CC_OUT"));

            paramValue.put("MQ_INTERVAL_TIME", EAFProperties.getProperty("MQ_INTERVAL_TIME"));
            // The single entry is keyed "WebAppServer"; callers fetch this nested map and then
            // look up each name above.
            EAFWebAppServerProperty.put("WebAppServer", paramValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //---- EAF Init Param ----//
        EAFInitParamSchedulerProperty = new HashMap();
        paramValue = new HashMap();
        try {
            // Counts and times are kept as strings; parsing and range checks are left to the code
            // that reads them.
            paramValue.put("TOTAL_THREAD", EAFProperties.getProperty("TOTAL_THREAD"));
            paramValue.put("THREAD_REPEATTIME", EAFProperties.getProperty("THREAD_REPEATTIME"));
            paramValue.put("SCHED_REPEATTIME", EAFProperties.getProperty("SCHED_REPEATTIME"));

            paramValue.put("SH_PROCESS_LIFETIME", EAFProperties.getProperty("SH_PROCESS_LIFETIME"));
            paramValue.put("SH_OPEN_PROCESS", EAFProperties.getProperty("SH_OPEN_PROCESS"));

            paramValue.put("BP_PROCESS_LIFETIME", EAFProperties.getProperty("BP_PROCESS_LIFETIME"));
            paramValue.put("BP_OPEN_PROCESS", EAFProperties.getProperty("BP_OPEN_PROCESS"));

            paramValue.put("RP_PROCESS_LIFETIME", EAFProperties.getProperty("RP_PROCESS_LIFETIME"));
            paramValue.put("RP_OPEN_PROCESS", EAFProperties.getProperty("RP_OPEN_PROCESS"));

            paramValue.put("MAIL_PROCESS_LIFETIME", EAFProperties.getProperty("MAIL_PROCESS_LIFETIME"));
            paramValue.put("MAIL_OPEN_PROCESS", EAFProperties.getProperty("MAIL_OPEN_PROCESS"));

            paramValue.put("SMS_PROCESS_LIFETIME", EAFProperties.getProperty("SMS_PROCESS_LIFETIME"));
            paramValue.put("SMS_OPEN_PROCESS", EAFProperties.getProperty("SMS_OPEN_PROCESS"));

            // A leading slash is always added: "upload/files" becomes "/upload/files", a value
            // already starting with "/" gets a double slash, and a null result becomes the string
            // "/null" under Java string concatenation.
            paramValue.put("UPLOAD_PATH", "/" + EAFProperties.getProperty("UPLOAD_PATH"));
            
            paramValue.put("ERROR_SHOW_DAY", EAFProperties.getProperty("ERROR_SHOW_DAY"));

            // Published only if every lookup above succeeded; otherwise
            // EAFInitParamSchedulerProperty stays an empty map.
            EAFInitParamSchedulerProperty.put("InitParam", paramValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /* EAF Config */
    public static String EAF_DATA_SOURCE;
    /**
     * These declarations must stay without initializers: a field initializer here would run after
     * the static block above, in textual order, and overwrite the values it set.
     */
    public static String APP_DATA_SOURCE;
    public static String EAF_JAVA_ENV;
    public static String EAF_WF_DATA_SOURCE;
    public static String EAF_WF_SCHEMA;
}
