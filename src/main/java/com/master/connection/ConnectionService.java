package com.master.connection;

import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Locale;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Base of the DAOs: hands out connections from the JNDI data sources. The connections keep the
 * data source's own auto-commit setting; the callers commit and close them.
 */
public class ConnectionService {
	private static final transient Logger logger = Logger.getLogger(ConnectionService.class);

	/**
	 * Connection of the master data source (callers pass 0).
	 */
	public Connection getConnection(int vpdID) throws Exception {
		// Changes the JVM-wide default locale to the current language with country US. This
		// affects every thread.
		Locale.setDefault(new Locale(Locale.getDefault().getLanguage(), Locale.US.getCountry()));
		// vpdID is passed through. The "EAFCoreMaster" configuration supplies the JNDI prefix.
		return JDBCServiceLocator.getInstance().getConnection(vpdID, "EAFCoreMaster");
	}

	/**
	 * Connection of the data source with the given bare name (for example jdbc/master), looked up
	 * under the javaENV prefix of the "EAFCoreMaster" configuration.
	 */
	public Connection getConnection(String jndiName) throws Exception {
		Locale.setDefault(new Locale(Locale.getDefault().getLanguage(), Locale.US.getCountry()));
		// Plain concatenation, so javaENV must end with its own separator.
		String name = LoadXML.getLoadXML("EAFCoreMaster").getJavaENV() + jndiName;
		logger.debug("lookup " + name);
		DataSource dataSrc = (DataSource) new InitialContext().lookup(name);
		// The caller owns the connection and must close it, for example with closeConnection.
		return dataSrc.getConnection();
	}

	/**
	 * Closes the result set, the statement and the connection; each close failure is only logged.
	 */
	public void closeConnection(Connection conn, ResultSet rs, PreparedStatement ps) {
		// Closes in the order result set, statement, connection. A failure in one close does not
		// stop the next. Null arguments are skipped.
		try {
			if (rs != null) rs.close();
		} catch (Exception e) {
			logger.warn(e.getMessage());
		}
		try {
			if (ps != null) ps.close();
		} catch (Exception e) {
			logger.warn(e.getMessage());
		}
		try {
			if (conn != null) conn.close();
		} catch (Exception e) {
			logger.warn(e.getMessage());
		}
	}
}
