/*
 * Loads conf.properties from a fixed directory when the class initializes and exposes its entries
 * as static strings, alongside groups of fixed code constants. Static initializers run in textual
 * order, so the static block fills props and the mutable fields before the final fields further
 * down read from the same props. A failure to open or read the file is logged by message only, and
 * every value taken from the file is then null.
 */
package com.belrano.services.adapter.application;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ScheduleConStants {

	private static final transient Logger log = LogManager.getLogger("com.tiscogroup.lis");
	
	/**
	 * This is an absolute directory prefix; the file read is CONFIG_PATH followed by
	 * "conf.properties".
	 */
	public static final String CONFIG_PATH = "C:/jar/IBS1/";

	/**
	 * These mutable public fields are set only by the static block and stay null if the file
	 * cannot be opened or read.
	 */
	public static String LOOK_UP_PATH;
	public static String PROVIDER_URL;
	public static String HIBERNATE_CONFIG_PATH;
	public static String LOG4J_CONFIG_PATH;
	public static String PDF_CONFIG_PATH;

	public static String TRUST_STORE;
	public static String TRUST_STORE_PASSWORD;
	
	public static String WS_IAM_URL;
	public static String WS_IAM_USERNAME;
	public static String WS_IAM_PASSWORD;
	public static String WS_IAM_AUTHEN;
	    
	static {
		// Assigning props here, before its declaration further down, is legal for a simple-name
		// assignment in a static initializer; creating it before the try keeps it non-null for the
		// final fields even when loading fails.
		props = new Properties();

		try {
			FileInputStream fis = new FileInputStream(CONFIG_PATH+"conf.properties");
			// This local variable shadows the static field for the reads below, and both refer to
			// the same object.
			Properties props = ScheduleConStants.props;
			props.load(fis);
			LOOK_UP_PATH = props.getProperty("LOOK_UP_PATH");
			PROVIDER_URL = props.getProperty("PROVIDER_URL");
			HIBERNATE_CONFIG_PATH = props.getProperty("HIBERNATE_CONFIG_PATH");
			LOG4J_CONFIG_PATH = props.getProperty("LOG4J_CONFIG_PATH");
			PDF_CONFIG_PATH = props.getProperty("PDF_CONFIG_PATH");
			TRUST_STORE = props.getProperty("TRUST_STORE");
			TRUST_STORE_PASSWORD = props.getProperty("TRUST_STORE_PASSWORD");
			WS_IAM_URL = props.getProperty("WS_IAM_URL");
			WS_IAM_USERNAME = props.getProperty("WS_IAM_USERNAME");
			WS_IAM_PASSWORD = props.getProperty("WS_IAM_PASSWORD");
			WS_IAM_AUTHEN = props.getProperty("WS_IAM_AUTHEN");
		} catch (FileNotFoundException e) {
			log.error(e.getMessage());
		} catch (IOException e) {
			log.error(e.getMessage());
		}

	}

	/**
	 * This is the Properties object loaded above. Every final field below that reads from it is
	 * null when the file could not be loaded.
	 */
	private static Properties props;
	public static final String MG_SCHEMA = props.getProperty("MG_SCHEMA");
	/**
	 * DB_SCHEMA and META_CACHE_TABLE are fixed literals, not read from the file.
	 */
	public static final String DB_SCHEMA = "";
	public static final String SCHEDULER_JNDI = props.getProperty("SCHEDULER_JNDI");
	public static final String META_CACHE_TABLE = "METABCACHE";
	public static final String MG_CONTEXT = props.getProperty("MG_CONTEXT");
	public static final String SYSTEM_ID = props.getProperty("SYSTEM_ID");
	public static final String EXPORT_FILE_PATH = props.getProperty("EXPORT_FILE_PATH");
	public static final String IMPORT_FILE_PATH = props.getProperty("IMPORT_FILE_PATH");
	public static final String APP_CODE = props.getProperty("APP_CODE");
	public static final String TASK_NAME = props.getProperty("TASK_NAME");
	public static final String REPEAT_INTERVAL = props.getProperty("REPEAT_INTERVAL");
	public static final String TASK_NAME_RESET = props.getProperty("TASK_NAME_RESET");
	public static final String REPEAT_INTERVAL_RESET = props.getProperty("REPEAT_INTERVAL_RESET");

	/**
	 * Nested interfaces group constants; their fields are implicitly public static final, so they
	 * are reached as, for example, ScheduleConStants.FIStatus.CLEARED.
	 */
	public interface FieldIndex {
		int Return_Reason = 29;
		int Pay_In_Status = 30;
		int FI_Status = 31;
	}

	public interface PayInType {
		String PAYEE_ACCOUNT_OFFLINE = "PA";
	}

	public interface FIStatus {
		String DRAFT = "DRF";
		String COLLECTING = "COI";
		String COLLECTED = "COE";
		String CLEARING = "CLI";
		String CLEARED = "CLE";
	}

	public interface ClearingType {
		String INWARD_ECS = "IWE";
		String INWARD_BC = "IWB";
		String INWARD_PROVINCIAL = "IWP";
		String TISCO_COUNTER = "CNT";
		String OUTWARD_ECS = "OWE";
		String OUTWARD_BC = "OWB";
		String OUTWARD_PROVINCIAL = "OWP";
		String OUTWARD_BC2ECS = "OWB2E";
	}
	
	/**
	 * Task codes run from TASK001 to TASK006, with each name mapped to one code.
	 */
	public interface TaskType
	{
		String Export_Task = "TASK001";
		String Generate_Task = "TASK002";
		String Import_Task = "TASK003";
		String Confirm_Export_Task = "TASK004";
		String Confirm_Generate_Task = "TASK005";
		String Confirm_Import_Task = "TASK006";
	}

}
