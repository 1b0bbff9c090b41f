/*
 * Creates the single process-wide instance of the subclass named by the SCHEDULER_EJB_CLASS
 * property, or of DefaultInitializeEjbManagement when it is unset. It then exposes four abstract
 * getters for the DAO families. Because getInstance is synchronized, concurrent first calls create
 * only one instance. If loading or instantiation fails, the error is logged, null is returned and
 * the next call tries again.
 */
package com.syvaza.rms.dao.ejbcontainer;

import com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.scheduler.SchedulerManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.thread.ThreadProcessDao;
import com.syvaza.rms.dao.ejbcontainer.transferfile.TransferFileManagementDAO;
import com.belrano.properties.EAFProperties;

import org.apache.log4j.Logger;

public abstract class InitializeEjbManagement {
	private static InitializeEjbManagement mgmt;

	private static final transient Logger logger = Logger
			.getLogger(InitializeEjbManagement.class);

	public abstract ReportManagementDAO getReportManagement();

	public abstract SchedulerManagementDAO getSchedulerManagement();

	public abstract TransferFileManagementDAO getTransferFileManagement();
	
	public abstract ThreadProcessDao getThreadProcess();

	public synchronized static InitializeEjbManagement getInstance() {
		if (mgmt == null) {
			String initClass = EAFProperties.getProperty(
					"SCHEDULER_EJB_CLASS",
					"com.syvaza.rms.dao.ejbcontainer."
							+ "DefaultInitializeEjbManagement");

			logger.debug(">>> Creating class (EJB): " + initClass);

			try {
				// The named class must be a subclass with a public no-argument constructor, or
				// newInstance throws and the catch leaves mgmt null.
				mgmt = (InitializeEjbManagement) Class.forName(initClass)
						.newInstance();
			} catch (Exception ex) {
				logger.debug(">>>ERROR: Error finding class (EJB): "
						+ initClass);
				ex.printStackTrace();
			}
		}

		return mgmt;
	}

	/**
	 * Refusing to clone keeps the instance held by getInstance the only one.
	 */
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
}
