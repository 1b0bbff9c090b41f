package com.master.service;

/**
 * <p>JNDI names of the EJB homes</p>
 */
public abstract class MasterEJBService {
	/**
	 * JNDI names used to look up the EJB home interfaces.
	 */
	public static String MASTER_EJB = "com.master.ejb.MasterManagerHome";
	public static String CONTROL_EJB = "com.syvaza.control.ejb.manage.ControlManageHome";
}
