/*
 * Abstract source of the four web-side DAOs, backed by one lazily created shared subclass instance
 * that configuration chooses.
 */
package com.syvaza.rms.dao.webcontainer;

import com.syvaza.rms.dao.webcontainer.report.ReportManagementDAO;
import com.syvaza.rms.dao.webcontainer.scheduler.SchedulerManagementDAO;
import com.syvaza.rms.dao.webcontainer.thread.ThreadProcessDao;
import com.syvaza.rms.dao.webcontainer.transferfile.TransferFileManagementDAO;
import com.belrano.properties.EAFProperties;

import org.apache.log4j.Logger;

/**
 * managing connection of For WEB
 */
public abstract class InitializeWebManagement {

	/**
	 * Stays null if creation fails, so the next getInstance call tries again.
	 */
	private static InitializeWebManagement mgmt;
	private static final Logger logger = Logger.getLogger(InitializeWebManagement.class);
	
	public abstract ReportManagementDAO getReportManagement();
	
	public abstract SchedulerManagementDAO getSchedulerManagement();
	
	public abstract TransferFileManagementDAO getTransferFileManagement();

	public abstract ThreadProcessDao getThreadProcess();
	  
	/**
	 * Returns the shared instance, created on first use from the class named by SCHEDULER_WEB_CLASS.
	 * @return {@link InitializeWebManagement}
	 */
	public static synchronized InitializeWebManagement getInstance (){
		// Synchronizing on the class keeps two first callers from building separate instances.
		if (mgmt == null){
			
			String initClass = EAFProperties.getProperty("SCHEDULER_WEB_CLASS", "com.syvaza.rms.dao.webcontainer.DefaultInitializeWebManagement");
			
			logger.debug(">>> Creating class (WEB): " + initClass);
			try{
				// The named class needs a public no-argument constructor and must extend this
				// type; otherwise the error is logged, mgmt stays null and null is returned.
				mgmt = (InitializeWebManagement)Class.forName(initClass).newInstance();
			}catch (Exception ex){
				logger.error(">>>ERROR: Error finding class (WEB): " + initClass);
				ex.printStackTrace();
			}
			
		}
		return mgmt;
	}
	
    /**
     * Refusing clone keeps copies of the shared instance from being made through this method.
     */
    @Override
    public Object clone() throws CloneNotSupportedException{
    	  throw new CloneNotSupportedException();
    }
}
