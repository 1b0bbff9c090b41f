/*
 * Chooses a DAO implementation for each web-side service from the EAF_DBMS_TYPE database property,
 * mapping ORACLE, DB2 and MSSQL to the matching package's class. Every getter rereads the property
 * and writes it into the static DBMS_TYPE before comparing, so a changed setting takes effect on
 * the next call, and each call returns a new DAO object. An unrecognised type yields null, and a
 * missing type makes the comparison throw NullPointerException.
 */
package com.syvaza.rms.dao.webcontainer;

import com.syvaza.rms.dao.webcontainer.report.ReportManagementDAO;
import com.syvaza.rms.dao.webcontainer.report.oracle.ReportManagementDAOImpl;
import com.syvaza.rms.dao.webcontainer.scheduler.SchedulerManagementDAO;
import com.syvaza.rms.dao.webcontainer.scheduler.oracle.SchedulerManagementDAOImpl;
import com.syvaza.rms.dao.webcontainer.thread.ThreadProcessDao;
import com.syvaza.rms.dao.webcontainer.thread.db2.ThreadProcessDaoImpl;
import com.syvaza.rms.dao.webcontainer.transferfile.TransferFileManagementDAO;
import com.syvaza.rms.dao.webcontainer.transferfile.oracle.TransferFileManagementDAOImpl;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * managing connection of For WEB
 *
 */
public class DefaultInitializeWebManagement extends InitializeWebManagement{
	
	/**
	 * Shared across all instances and overwritten by every getter, so it holds whichever type was
	 * read last; matching against it is case-sensitive.
	 */
	public static String DBMS_TYPE = "";
	private Logger logger = Logger.getLogger("com.tiscogroup.lis");
	
	@Override
	public ReportManagementDAO getReportManagement(){
		
		HashMap paramDatabaseValue = (HashMap)EAFSchedulerReadProperties.EAFDatabaseServerProperty.get("EAF_DATABASE");
		// Writing through this still sets the static field, since Java resolves this.DBMS_TYPE to
		// the class variable.
		this.DBMS_TYPE = (String)paramDatabaseValue.get("EAF_DBMS_TYPE");
		
		if (DBMS_TYPE.equals("ORACLE")){
			return new ReportManagementDAOImpl();
		} else if (DBMS_TYPE.equals("DB2")){
			return new com.syvaza.rms.dao.webcontainer.report.db2.ReportManagementDAOImpl();
		} else if (DBMS_TYPE.equals("MSSQL")){
			return new com.syvaza.rms.dao.webcontainer.report.mssql.ReportManagementDAOImpl();
		} else {
			// Callers of WEBDAOFactory receive this null unchanged for any other DBMS type,
			// including "oracle" in lower case.
			return null;
		}
	}
	
	@Override
	public SchedulerManagementDAO getSchedulerManagement() {
		
		HashMap paramDatabaseValue = (HashMap)EAFSchedulerReadProperties.EAFDatabaseServerProperty.get("EAF_DATABASE");
		this.DBMS_TYPE = (String)paramDatabaseValue.get("EAF_DBMS_TYPE");
		
		if (DBMS_TYPE.equals("ORACLE")){
			return new SchedulerManagementDAOImpl();
		} else if (DBMS_TYPE.equals("DB2")){
			return new com.syvaza.rms.dao.webcontainer.scheduler.db2.SchedulerManagementDAOImpl();
		} else if (DBMS_TYPE.equals("MSSQL")){
			return new com.syvaza.rms.dao.webcontainer.scheduler.mssql.SchedulerManagementDAOImpl();
		} else {
			return null;
		}
	}
	
	@Override
	public TransferFileManagementDAO getTransferFileManagement() {
		
		HashMap paramDatabaseValue = (HashMap)EAFSchedulerReadProperties.EAFDatabaseServerProperty.get("EAF_DATABASE");
		this.DBMS_TYPE = (String)paramDatabaseValue.get("EAF_DBMS_TYPE");
		
		if (DBMS_TYPE.equals("ORACLE")){
			return new TransferFileManagementDAOImpl();
		} else if (DBMS_TYPE.equals("DB2")){
			return new com.syvaza.rms.dao.webcontainer.transferfile.db2.TransferFileManagementDAOImpl();
		} else if (DBMS_TYPE.equals("MSSQL")){
			return new com.syvaza.rms.dao.webcontainer.transferfile.mssql.TransferFileManagementDAOImpl();
		} else {
			return null;
		}
	}
	
	@Override
	public ThreadProcessDao getThreadProcess() {
		
		HashMap paramDatabaseValue = (HashMap)EAFSchedulerReadProperties.EAFDatabaseServerProperty.get("EAF_DATABASE");
		this.DBMS_TYPE = (String)paramDatabaseValue.get("EAF_DBMS_TYPE");
		
		// ORACLE and DB2 both get the ThreadProcessDaoImpl imported from the db2 package; only
		// MSSQL has its own thread implementation.
		if (DBMS_TYPE.equals("ORACLE")){
			return new ThreadProcessDaoImpl();
		} else if (DBMS_TYPE.equals("DB2")){
			return new ThreadProcessDaoImpl();
		} else if (DBMS_TYPE.equals("MSSQL")){
			return new com.syvaza.rms.dao.webcontainer.thread.mssql.ThreadProcessDaoImpl();
		} else {
			return null;
		}
	}
	
}
