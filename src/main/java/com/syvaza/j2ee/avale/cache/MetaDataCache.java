/*
 * Keeps static, named lookup lists loaded from the database. Each row of METAB_CACHE_STRUCTURE
 * names a cache, a table, up to six columns and a sort column. refresh queries that table and
 * stores each row as a comma-joined string in a Vector under the cache name. All queries share the
 * static connection conO, so setMetaDataCacheStructure and refresh must run between
 * setOracleConnection and closeOracleConnection. startup loads the structure and then every cache,
 * and only once.
 */
package com.syvaza.j2ee.avale.cache;

import com.master.util.Log4jUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class MetaDataCache {
	/**
	 * The Log4j logger
	 */
	private static final transient Logger logger = Logger.getLogger(MetaDataCache.class);
	static String DataSource ="jdbc/MNIMS";
	/**
	 * cache maps a cache name to a Vector of joined strings; cacheStructure maps a cache name to
	 * its MetaDataCacheM definition.
	 */
	static HashMap cache = new HashMap();
	static HashMap cacheStructure = null;
	static Connection conO=null;
	static boolean started = false;

	/**
	 * started is set only after every step returns, so a later call repeats the whole load if a
	 * step threw.
	 */
	public static void startup() throws SQLException {
		if (!started){
	       setOracleConnection();
	       setMetaDataCacheStructure();
	       refreshAll();
	       closeOracleConnection();
	       started = true;
		}
	}
	
	public static void refreshCache(String cacheName) {
		setOracleConnection();
		refresh(cacheName);
		closeOracleConnection();
	}

	/**
	 * cacheStructure must already be loaded, as startup does, because its values are read directly
	 * here.
	 */
	public static void refreshAll() {
		setOracleConnection();

		Vector v = new Vector(cacheStructure.values());
		MetaDataCacheM m = null;
		for(int i=0; i<v.size();i++){
			m = (MetaDataCacheM)v.get(i);
			refresh(m.getCacheName());
		}
		closeOracleConnection();
	}
	
	/**
	 * Returns null for a name that has no cache entry.
	 */
	public static Vector fetch(String cacheName){
		if (cache==null){
			refreshAll();
		}
		return ((Vector)(cache.get(cacheName)));
	}

	/**
	 * The new map replaces cacheStructure only after every row is read, so a failed query keeps
	 * the previous definitions. When a name appears twice, the later row wins.
	 */
	static void setMetaDataCacheStructure() {
		 try{
			 PreparedStatement ps = null;
			 String dSql = null;
			 ResultSet rs = null;
			 HashMap cacheH = new HashMap();
			 MetaDataCacheM model = null;
			 
			 //Read the cache definitions
			 dSql = "select distinct * from METAB_CACHE_STRUCTURE";
			 ps = conO.prepareStatement(dSql,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);		
			 rs = ps.executeQuery();

			 while (rs.next()){
				 model = new MetaDataCacheM(rs.getString("CS_NAME"),rs.getString("CS_TABLE"),rs.getString("VALUE_FIELD"),rs.getString("SORT_FIELD"),rs.getString("VALUE_FIELD1"),rs.getString("VALUE_FIELD2"),rs.getString("VALUE_FIELD3"),rs.getString("VALUE_FIELD4"),rs.getString("VALUE_FIELD5"));
				 cacheH.put(model.getCacheName(),model);
			 }
			 ps.close();
			 cacheStructure = cacheH;
		    }catch (SQLException e){
		    	logger.error("MetaDataCache>>Error querying from METADATA_CACHE_STRUCTURE table>>" + e.getMessage() );
		    	e.printStackTrace();
		    }
	}

	/**
	 * cacheName must exist in cacheStructure, since m is dereferenced without a check. If the
	 * query fails, the old Vector stays under that name.
	 */
	static void refresh(String cacheName) {
		if (cacheStructure==null)
			setMetaDataCacheStructure();
		MetaDataCacheM m =(MetaDataCacheM) cacheStructure.get(cacheName);
		if (cache==null){
			cache = new HashMap();
		}
			 
		try{
			PreparedStatement ps = null;
			String dSql = null;
			ResultSet rs = null;
			HashMap cacheH = new HashMap();
			MetaDataCacheM model = null;
			 
			//Read the cached values, joined by commas
			dSql = "select distinct " + m.getValueField() + "," + m.getValueField1() + "," + m.getValueField2() + "," + m.getValueField3() + "," + m.getValueField4() + "," + m.getValueField5()  + " from " + m.getTableName() + " order by " + m.getSortField()  ;
			Log4jUtil.log("MetaDataCache>>"+"dSql = " + dSql);
			ps = conO.prepareStatement(dSql,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);		
			rs = ps.executeQuery();
			String valueStr = null;
			Vector v = new Vector();
			// With VALUE_FIELD CODE, VALUE_FIELD1 NAME and the rest null, a row (A, Alpha) is
			// stored as "A,Alpha".
			while (rs.next()){
				valueStr = rs.getString(m.getValueField()); 
				if (m.getValueField1()!=null)
					valueStr = valueStr + "," +rs.getString(m.getValueField1());
				if (m.getValueField2()!=null)
					valueStr = valueStr + "," +rs.getString(m.getValueField2());
				if (m.getValueField3()!=null)
					valueStr = valueStr + "," +rs.getString(m.getValueField3());
				if (m.getValueField4()!=null)
					valueStr = valueStr + "," +rs.getString(m.getValueField4());
				if (m.getValueField5()!=null)
					valueStr = valueStr + "," +rs.getString(m.getValueField5());
				v.add(valueStr);
			}
			ps.close();
			cache.put(m.getCacheName(),v);
		}catch (SQLException e){
			logger.error("MetaDataCache>>Error querying from METAB_CACHE_STRUCTURE table>>" + e.getMessage() );
			e.printStackTrace();
		}
	}

	
	/**
	 * A failure is only printed to stderr, and conO keeps its previous value.
	 */
	static void setOracleConnection(){
	  try {
	    conO = getConnection();
  	  }catch (Exception cnfe){
       System.err.println("Error loading driver Oracle: " + cnfe.getMessage());
      }
	}
	
	static void closeOracleConnection(){	
	  try {
	    conO.close();
	  }catch (SQLException s){
		logger.error("MetaDataCache>>Error closing connection>>" + s.getMessage() );
	  }
	}
	 
	public static HashMap getCache() {
		return cache;
	}

	private static java.sql.Connection getConnection() throws java.sql.SQLException, NamingException {
    	java.sql.Connection conn = null;
    	InitialContext context = new InitialContext();
    	// Changes the JVM-wide default locale to the current language with the US country before
    	// the lookup.
    	Locale.setDefault(new Locale(Locale.getDefault().getLanguage(), Locale.US.getCountry()));

    	DataSource ds = (javax.sql.DataSource)
    	context.lookup(DataSource);
    	conn = ds.getConnection();
    	
    	return conn;
	}

}
