/*
 * Chooses database-specific DAO implementations from the EAF_DBMS_TYPE entry of the EAF_DATABASE
 * map in EAFSchedulerReadProperties. Each getter reads that entry again on every call, stores it
 * in DBMS_TYPE and returns a new Oracle, DB2 or MSSQL implementation, so a changed property takes
 * effect on the next call. Any other value gives null.
 */
package com.syvaza.rms.dao.ejbcontainer;

import com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.report.oracle.ReportManagementDAOImpl;
import com.syvaza.rms.dao.ejbcontainer.scheduler.SchedulerManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.scheduler.oracle.SchedulerManagementDAOImpl;
import com.syvaza.rms.dao.ejbcontainer.thread.ThreadProcessDao;
import com.syvaza.rms.dao.ejbcontainer.thread.oracle.ThreadProcessDaoImpl;
import com.syvaza.rms.dao.ejbcontainer.transferfile.TransferFileManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.transferfile.oracle.TransferFileManagementDAOImpl;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.util.HashMap;

public class DefaultInitializeEjbManagement extends InitializeEjbManagement {

	/**
	 * Shared by all instances and overwritten by each getter, so it holds the type read by the
	 * most recent call.
	 */
	public static String DBMS_TYPE = "";

	public ReportManagementDAO getReportManagement() {

		HashMap paramDatabaseValue = (HashMap) EAFSchedulerReadProperties.EAFDatabaseServerProperty
				.get("EAF_DATABASE");
		// If the map has no EAF_DBMS_TYPE entry, this is null and the equals call below throws
		// NullPointerException.
		DBMS_TYPE = (String) paramDatabaseValue.get("EAF_DBMS_TYPE");

		// The match is exact and case-sensitive, so "oracle" or "Oracle " falls through to null.
		if (DBMS_TYPE.equals("ORACLE")) {

			return new ReportManagementDAOImpl();
		} else if (DBMS_TYPE.equals("DB2")) {
			return new com.syvaza.rms.dao.ejbcontainer.report.db2.ReportManagementDAOImpl();
		} else if (DBMS_TYPE.equals("MSSQL")) {
			return new com.syvaza.rms.dao.ejbcontainer.report.mssql.ReportManagementDAOImpl();
		}

		// Callers reach this only for an unrecognised type and get null, not an exception.
		return null;
	}

	public SchedulerManagementDAO getSchedulerManagement() {
		HashMap paramDatabaseValue = (HashMap) EAFSchedulerReadProperties.EAFDatabaseServerProperty
				.get("EAF_DATABASE");
		DBMS_TYPE = (String) paramDatabaseValue.get("EAF_DBMS_TYPE");
		if (DBMS_TYPE.equals("ORACLE")) {
			return new SchedulerManagementDAOImpl();
		} else if (DBMS_TYPE.equals("DB2")) {
			return new com.syvaza.rms.dao.ejbcontainer.scheduler.db2.SchedulerManagementDAOImpl();
		} else if (DBMS_TYPE.equals("MSSQL")) {
			return new com.syvaza.rms.dao.ejbcontainer.scheduler.mssql.SchedulerManagementDAOImpl();
		}
		return null;
	}

	public ThreadProcessDao getThreadProcess() {
		HashMap paramDatabaseValue = (HashMap) EAFSchedulerReadProperties.EAFDatabaseServerProperty
				.get("EAF_DATABASE");
		DBMS_TYPE = (String) paramDatabaseValue.get("EAF_DBMS_TYPE");
		if (DBMS_TYPE.equals("ORACLE")) {
			return new ThreadProcessDaoImpl();
		} else if (DBMS_TYPE.equals("DB2")) {
			return new com.syvaza.rms.dao.ejbcontainer.thread.db2.ThreadProcessDaoImpl();
		} else if (DBMS_TYPE.equals("MSSQL")) {
			return new com.syvaza.rms.dao.ejbcontainer.thread.mssql.ThreadProcessDaoImpl();
		}
		return null;
	}

	public TransferFileManagementDAO getTransferFileManagement() {
		HashMap paramDatabaseValue = (HashMap) EAFSchedulerReadProperties.EAFDatabaseServerProperty
				.get("EAF_DATABASE");
		DBMS_TYPE = (String) paramDatabaseValue.get("EAF_DBMS_TYPE");
		if (DBMS_TYPE.equals("ORACLE")) {
			return new TransferFileManagementDAOImpl();
		} else if (DBMS_TYPE.equals("DB2")) {
			return new com.syvaza.rms.dao.ejbcontainer.transferfile.db2.TransferFileManagementDAOImpl();
		} else if (DBMS_TYPE.equals("MSSQL")) {
			return new com.syvaza.rms.dao.ejbcontainer.transferfile.mssql.TransferFileManagementDAOImpl();
		}
		return null;
	}
}
