package com.master.connection;

import com.lorbelia.j2ee.system.LoadXML;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.Connection;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * <p>Service Locator for JDBC</p>
 * Looks up the master DataSource in JNDI under the javaENV prefix of the named configuration.
 */
public class JDBCServiceLocator {
	private static final transient Logger logger = Logger.getLogger(JDBCServiceLocator.class);

	/** singleton instance */
	private static JDBCServiceLocator serviceLocator;
	/** Name of the master data source, without the JNDI prefix */
	public static final String MASTER_DATA_SOURCE = EAFSchedulerReadProperties.EAF_DATA_SOURCE;
	/** Name of the application data source, without the JNDI prefix */
	public static final String APP_DATA_SOURCE = EAFSchedulerReadProperties.APP_DATA_SOURCE;

	/**
	 * Created lazily on the first call and reused after that.
	 */
	public static JDBCServiceLocator getInstance() {
		if (serviceLocator == null) {
			serviceLocator = new JDBCServiceLocator();
		}
		return serviceLocator;
	}

	/**
	 * Returns a connection of the master data source; vpdID is not used (callers pass 0).
	 */
	public Connection getConnection(int vpdID, String strutName) throws Exception {
		// Plain concatenation. With javaENV java:comp/env/ and source jdbc/master, the lookup is
		// java:comp/env/jdbc/master.
		String jndiName = LoadXML.getLoadXML(strutName).getJavaENV() + MASTER_DATA_SOURCE;
		logger.debug("lookup " + jndiName);
		// A new InitialContext and lookup on every call. Nothing is cached.
		DataSource dataSrc = (DataSource) new InitialContext().lookup(jndiName);
		return dataSrc.getConnection();
	}
}
