/*
 * Static entry points that fetch the shared InitializeWebManagement and delegate to it, so callers
 * obtain DAOs without knowing which DBMS-specific class is built.
 */
package com.syvaza.rms.dao.webcontainer;

import com.syvaza.rms.dao.webcontainer.report.ReportManagementDAO;
import com.syvaza.rms.dao.webcontainer.scheduler.SchedulerManagementDAO;
import com.syvaza.rms.dao.webcontainer.thread.ThreadProcessDao;
import com.syvaza.rms.dao.webcontainer.transferfile.TransferFileManagementDAO;

import org.apache.log4j.Logger;

public class WEBDAOFactory{
	private static final Logger logger = Logger.getLogger(WEBDAOFactory.class);
	
	public static ReportManagementDAO getReportManagementDAO () {		
		// getInstance returns null when the configured class could not be created, and the next
		// line then throws NullPointerException.
		InitializeWebManagement init = InitializeWebManagement.getInstance();
		return init.getReportManagement();		
	}
	
	public static SchedulerManagementDAO getSchedulerManagementDAO () {		
		InitializeWebManagement init = InitializeWebManagement.getInstance();
		return init.getSchedulerManagement();
	}
	
	public static TransferFileManagementDAO getTransferFileManagementDAO (){
		InitializeWebManagement init = InitializeWebManagement.getInstance();
		return init.getTransferFileManagement();
	}

	/**
	 * With the default management class, the ORACLE and DB2 settings both yield the same thread
	 * implementation here.
	 */
	public static ThreadProcessDao getThreadManagementDAO () {
		InitializeWebManagement init = InitializeWebManagement.getInstance();
		return init.getThreadProcess();
	}
}
