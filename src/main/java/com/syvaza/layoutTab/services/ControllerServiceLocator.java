/*
 * Hands out JDBC connections by looking up a DataSource through JNDI under a name made of an
 * environment prefix from the EAFCoreMaster configuration plus the scheduler's data source name.
 * getInstance lazily creates one shared locator on first call.
 */
package com.syvaza.layoutTab.services;

import com.lorbelia.j2ee.system.LoadXML;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.Connection;
import java.util.Locale;

import javax.naming.InitialContext;
import javax.sql.DataSource;

public class ControllerServiceLocator {

	public static ControllerServiceLocator controllerServiceLocator = null;
	public static final int MASTER_DB = 0;
	
	/**
	 * Resolved once, when the class is initialised, and reused by every lookup.
	 */
	private static final String JAVA_ENV = LoadXML.getLoadXML("EAFCoreMaster").getJavaENV();
	
	public static final String MASTER_DATA_SOURCE = EAFSchedulerReadProperties.EAF_DATA_SOURCE;
		
	public static ControllerServiceLocator getInstance() {
		if (controllerServiceLocator == null)
			controllerServiceLocator = new ControllerServiceLocator();
		
		return controllerServiceLocator;
	}
	
	public Connection getConnection(int dbType) throws Exception {
		try {
			// The default locale keeps its language but takes the US country before the lookup,
			// and this change stays in effect for the whole JVM afterwards.
			Locale.setDefault(new Locale(Locale.getDefault().getLanguage(), Locale.US.getCountry()));
			InitialContext ctx = new InitialContext();
			Object obj = null;
			switch (dbType) {
			case MASTER_DB:
				obj = ctx.lookup(JAVA_ENV + MASTER_DATA_SOURCE);
				break; 
			// Any dbType other than MASTER_DB leaves obj null, so the cast-and-call below throws a
			// NullPointerException that the catch rewraps as a plain Exception carrying only its
			// toString text.
			default:
				obj = null;
			}
			
			return ((DataSource) obj).getConnection();
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.toString());
		}
	}
}
