/*
 * Obtains JDBC connections and releases them together with their statements and result sets. Two
 * JNDI paths look up a DataSource under the JAVA_ENV prefix plus a configured name, and a third
 * opens a direct Oracle connection through DriverManager. Every obtaining method first rewrites
 * the JVM default locale and turns failures into WebConnectionException. Callers own the returned
 * connection and hand it back to a closeConnection overload, most of which commit before closing;
 * DAO classes such as ThreadProcessDaoImpl inherit these helpers by extending this class.
 */
package com.syvaza.rms.dao.webcontainer.service;

import com.syvaza.rms.dao.webcontainer.service.exception.WebConnectionException;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import oracle.jdbc.driver.OracleDriver;

import org.apache.log4j.Logger;

public class WebConnection {
	
	private Logger logger = Logger.getLogger("com.tiscogroup.lis");
	/**
	 * Read from EAFSchedulerReadProperties when the class loads and appended to JAVA_ENV to form
	 * the JNDI name used by getConnection and getConnectionWeb.
	 */
	public static final String EAF_DATA_SOURCE = EAFSchedulerReadProperties.EAF_DATA_SOURCE;
	
	private static final String JAVA_ENV = EAFSchedulerReadProperties.EAF_JAVA_ENV;
	/**
	 * Public and mutable; getConnectionAppOwner appends its current value to JAVA_ENV, so it must
	 * hold the data source name before that call.
	 */
	public static String APP_OWNER_DATA_SOURCE = "" ;
	  
	private static final String WS_INITIAL_CONTEXT = "com.ibm.websphere.naming.WsnInitialContextFactory";
	
	public Connection getConnectionWeb() throws WebConnectionException{
			InitialContext ctx =null;
			Connection conn = null;
			DataSource dataSrc;
			Object obj ;
	    	try {
		    	// Replaces the JVM-wide default locale, keeping the language but forcing the US
		    	// country, e.g. th_TH becomes th_US; the change affects every thread, not just
		    	// this call.
		    	java.util.Locale.setDefault(new java.util.Locale(java.util.Locale.getDefault().getLanguage(),java.util.Locale.US.getCountry()));
		    	
		    	ctx = new InitialContext();
				obj = null;
				obj = ctx.lookup(JAVA_ENV+EAF_DATA_SOURCE);
				dataSrc = (DataSource)obj;
				conn = dataSrc.getConnection();
				logger.debug("WebConnection conn get : "+ conn);
	    	    return conn;
	    	} catch (Exception e) {
				e.printStackTrace();
				// Naming, cast and SQL failures alike surface as WebConnectionException holding
				// only the cause's text; the full trace goes to standard error.
				throw new WebConnectionException(e.toString());
	    	}	   
	}
	
	/**
	 * Same steps as getConnectionWeb: look up the DataSource and return a new connection that the
	 * caller must close.
	 */
	public Connection getConnection() throws WebConnectionException{
			InitialContext ctx =null;
			Connection conn = null;
			DataSource dataSrc;
			Object obj ;
			
	    	try {
		    	java.util.Locale.setDefault(new java.util.Locale(java.util.Locale.getDefault().getLanguage(),java.util.Locale.US.getCountry()));
		    	
		    	ctx = new InitialContext();
				obj = null;
				obj = ctx.lookup(JAVA_ENV+EAF_DATA_SOURCE);
				dataSrc = (DataSource)obj;
				conn = dataSrc.getConnection();
				logger.debug("WebConnection conn get : "+ conn);
	    	    return conn;
	    	} catch (Exception e) {
				e.printStackTrace();
				throw new WebConnectionException(e.toString());
	    	}	   
	}
	
	/**
	 * Throws WebConnectionException when the driver or login fails. The error message is also
	 * logged.
	 */
	public Connection getConnection(String url, String user, String passwd) throws WebConnectionException{
		Connection conn = null;
		
		try {
			Locale.setDefault(new Locale(Locale.getDefault().getLanguage(),Locale.US.getCountry()));
			// Registers a fresh OracleDriver instance on every call, then opens a direct
			// connection outside any container pool.
			DriverManager.registerDriver (new OracleDriver());
			conn = DriverManager.getConnection(url, user, passwd);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new WebConnectionException(e.toString());
		}
			// Reached only when DriverManager returned a connection, since it throws rather than
			// returning null on failure.
			return conn;
	}
	
	/**
	 * Throws WebConnectionException on any lookup or connection failure; the error is also logged.
	 */
	public Connection getConnectionAppOwner() throws WebConnectionException{
		Connection conn = null;
		InitialContext ctx =null;
		
		int dbType = 0;
		try {
			java.util.Locale.setDefault(new java.util.Locale(java.util.Locale.getDefault().getLanguage(),java.util.Locale.US.getCountry()));
			
			logger.debug("Connection APP_OWNER_DATA_SOURCE >>>>>>>>>>"+APP_OWNER_DATA_SOURCE);
			ctx = new InitialContext();
			Object obj = null;
			obj = ctx.lookup(JAVA_ENV+APP_OWNER_DATA_SOURCE);
			DataSource dataSrc = (DataSource)obj;
			conn = dataSrc.getConnection();
			logger.debug("Connection APP_OWNER_DATA_SOURCE Conn >>>>>>>>>>"+conn);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage());
			throw new WebConnectionException(e.toString());
		} finally{
			try{
				ctx.close();
			}catch(Exception e){
				logger.error(e.getMessage());
			}
		}

		return conn;
	}
	
	public final void closeConnection(Connection conn) throws Exception {
		try {
			logger.debug("WebConnection conn : "+ conn);
			// Commits before closing so pending work on a non-autocommit connection is kept; a
			// failed commit is only logged and the close still runs.
			try {
				if (null != conn)
					conn.commit();
			} catch (Exception e) {
				logger.warn(e.getMessage());
			}
			if(null != conn) conn.close();
		} catch (Exception ex) {
			logger.warn(ex.getMessage());
			throw new SQLException(ex.getMessage());
		}
		
		// Clears only the local parameter; the caller's reference still points at the closed
		// connection.
		conn = null;
	}
	
	public final void closeConnection(Connection con, Statement stm) throws Exception {
		try {
			// Each step has its own catch, so a failed commit or statement close still lets the
			// connection close.
			try {
				if (con != null)
					con.commit();
			} catch (Exception e) {
				logger.warn(e.getMessage());
			}
			if (stm != null) 
			{
				try 
				{
					stm.close();
				} catch (Exception e) {
					logger.warn(e.getMessage());
				}
			}
			if (con != null) 
			{
				try 
				{
					con.close();
				} catch (Exception e) {
					logger.warn(e.getMessage());
				}
			}
		} catch (Exception ex) {
			logger.warn(ex.getMessage());
			throw new SQLException(ex.getMessage());
		}
		stm = null;
		con = null;
	}
	
	public final void closeConnection(Connection con, PreparedStatement ps) throws Exception {
		try {
			try {
				if (con != null)
					con.commit();
			} catch (Exception e) {
				logger.warn(e.getMessage());
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					logger.warn(e.getMessage());
				}
			}
			if (con != null) {
				try {
					con.close();
				} catch (Exception e) {
					logger.warn(e.getMessage());
				}
			}
		} catch (Exception ex) {
			logger.warn(ex.getMessage());
			throw new SQLException(ex.getMessage());
		}
		ps = null;
		con = null;
	}
	
	public final void closeConnection(Connection con, ResultSet rs,
			PreparedStatement ps) throws Exception {
		// Unlike the other multi-resource overloads, no commit is issued here; resources close as
		// result set, statement, then connection.
		try {
			
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					logger.warn(e.getMessage());
				}
			}
			if (ps != null) {
				try {
					ps.close();
					} catch (Exception e) {
					logger.warn(e.getMessage());
					}
				}
				if (con != null) {
				try {
					con.close();
				} catch (Exception e) {
					logger.warn(e.getMessage());
				}
			}
		} catch (Exception ex) {
			logger.warn(ex.getMessage());
			throw new SQLException(ex.getMessage());
		}
		rs = null;
		ps = null;
		con = null;
	}
	
	public final void closeConnection(Connection con, ResultSet rs, Statement stm)throws Exception {
		try {
			// Commits, then closes in reverse order of creation: result set, statement,
			// connection.
			try {
				if (con != null)
					con.commit();
			} catch (Exception e) {
				logger.warn(e.getMessage());
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					logger.warn(e.getMessage());
				}
			}
			if (stm != null) {
				try {
					stm.close();
				} catch (Exception e) {
					logger.warn(e.getMessage());
				}
			}
			if (con != null) {
				try {
					con.close();
				} catch (Exception e) {
						logger.warn(e.getMessage());
					}
			}
		} catch (Exception ex) {
			logger.warn(ex.getMessage());
			throw new SQLException(ex.getMessage());
		}
		rs = null;
		stm = null;
		con = null;
	}
}
