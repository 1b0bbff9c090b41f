package com.master.service;

import com.lorbelia.j2ee.system.LoadXML;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.Connection;
import java.util.Locale;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * <p>Service Locator for JDBC</p>
 * <p>MasterService is container of DataSource</p>
 * 
 * <p>How to add more DataSource</p>
 * <p>1. add a new attribute
 * <pre>
 * example:
 *		public static final int NEW_DB = 2;
 *		private final static String NEW_DB_DATA_SOURCE = "masterLog";
 * </pre>
 * <p>2. add a new code in switch case block include NEW_DB
 * <pre>
 * 		switch (db) {
 * 			case MASTER_DB:
 * 				obj = ctx.lookup(JAVA_ENV + MASTER_DATA_SOURCE);
 * 				break;
 * 			case NEW_DB:
 * 				obj = ctx.lookup(JAVA_ENV + NEW_DB_DATA_SOURCE);
 * 				break;
 * 			default:
 *				obj = null;
 *				break;
 *		}
 * </pre>
 */
public class MasterService {
	/** singleton instance */
	public static MasterService serviceLocator;
	/** JNDI environment prefix */
	private static final String JAVA_ENV = LoadXML.getLoadXML("EAFCoreMaster").getJavaENV();
	/** ID for Master DB */
	public static final int MASTER_DB = 1;
	/** Name of data source */
	public final static String MASTER_DATA_SOURCE = EAFSchedulerReadProperties.EAF_DATA_SOURCE;
	

	/**
	 * <p>Get an instance of MasterService</p>
	 * @return MasterService
	 */
	public static MasterService getInstance() {
		// Lazy creation without synchronization, so concurrent first calls may each build an
		// instance.
		if (serviceLocator == null) {
			serviceLocator = new MasterService();
		}
		return serviceLocator;
	}

	/**
	 * <p>Get a connection from DataSource</p>
	 * @param db specific DataSource
	 * @return Connection
	 * @throws Exception
	 * @see MasterService 
	 */
	public Connection getConnection(int db) throws Exception {

		try {
			// Keeps the default language but forces the country to US before the JNDI lookup,
			// changing the JVM-wide default locale.
			Locale.setDefault(new Locale(Locale.getDefault().getLanguage(),
					Locale.US.getCountry()));
			InitialContext ctx = new InitialContext();
			Object obj = null;
			// Only MASTER_DB resolves a data source; any other id leaves obj null.
			switch (db) {
				case MASTER_DB:
					obj = ctx.lookup(JAVA_ENV + MASTER_DATA_SOURCE);
					break;				
				default:
					obj = null;
					break;
			}
			// A null obj leads to a failure that the catch below rethrows as a plain Exception
			// carrying only its text.
			DataSource dataSrc = (DataSource) obj;
			return dataSrc.getConnection();
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.toString());
		}
	}

}
