/*
 * Static entry points that fetch the shared InitializeEjbManagement and call its matching getter,
 * so callers never choose a database implementation themselves. Each method returns whatever that
 * getter gives. With the default subclass, that is a new object on each call, or null for an
 * unknown database type.
 */
package com.syvaza.rms.dao.ejbcontainer;

import com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.scheduler.SchedulerManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.thread.ThreadProcessDao;
import com.syvaza.rms.dao.ejbcontainer.transferfile.TransferFileManagementDAO;

public class WEBDAOFactory {
	/**
	 * factory method for reportManagementdao
	 */
	public static ReportManagementDAO getReportManagementDAO() {
		InitializeEjbManagement init = InitializeEjbManagement.getInstance();
		// If getInstance returned null because the configured class failed to load, this call
		// throws NullPointerException; the same holds for the three factory methods below.
		return init.getReportManagement();
	}

	/**
	 * factory method for schedulermanagementdao
	 */
	public static SchedulerManagementDAO getSchedulerManagementDAO() {
		InitializeEjbManagement init = InitializeEjbManagement.getInstance();
		return init.getSchedulerManagement();
	}

	/**
	 * factory method for transferfilemanagementdao
	 */
	public static TransferFileManagementDAO getTransferFileManagementDAO() {
		InitializeEjbManagement init = InitializeEjbManagement.getInstance();
		return init.getTransferFileManagement();
	}

	/**
	 * factory method for threadprocesmanagementdao
	 */
	public static ThreadProcessDao getThreadManagementDAO() {
		InitializeEjbManagement init = InitializeEjbManagement.getInstance();
		return init.getThreadProcess();
	}

}
