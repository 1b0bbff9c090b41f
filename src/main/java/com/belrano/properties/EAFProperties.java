/*
 * Holds the contents of EAF.properties, read once from the classpath when the class is first
 * initialized, and answers key lookups against that table with an optional fallback value. The
 * static initializer runs before any getter can be called, so both getProperty methods see the
 * loaded table, or an empty one if loading failed. getResourceAsStream does not use the table; it
 * looks up any classpath resource through two class loaders in turn.
 */
package com.belrano.properties;

import com.lorbelia.j2ee.pattern.control.master.FrontController;

import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public class EAFProperties {

private static final transient Logger logger = Logger.getLogger(EAFProperties.class);

	private static final String EAF_PROPERTY_FILE = "EAF.properties";
	
	/**
	 * These are key names looked up in EAF.properties, and each has a default constant below with
	 * a matching name.
	 */
	public static final String SCHEDULER_WEB_CLASS_KEY = "SCHEDULER_WEB_CLASS";
	public static final String SCHEDULER_EJB_CLASS_KEY = "SCHEDULER_EJB_CLASS";
	public static final String EAF_DECRYPT_CLASS_KEY = "EAF_DECRYPT_CLASS";
	
	public static final String EAF_DATA_SOURCE = "EAF_DATA_SOURCE";
	public static final String EAF_WF_DATA_SOURCE = "EAF_WF_DATA_SOURCE";
	public static final String APP_DATA_SOURCE = "APP_DATA_SOURCE";
	public static final String EAF_WF_SCHEMA = "EAF_WF_SCHEMA";
	
	//-- DEFAULT VALUES
	public static final String SCHEDULER_WEB_CLASS_VALUE = "com.syvaza.rms.dao.webcontainer.DefaultInitializeWebManagement";
	public static final String SCHEDULER_EJB_CLASS_VALUE = "com.syvaza.rms.dao.ejbcontainer.DefaultInitializeEjbManagement";
	public static final String EAF_DECRYPT_CLASS_VALUE = "com.ralraRix.security.EAFNoDecryption";
	public static final String EAF_DATA_SOURCE_DEFAULT = "jdbc/master";
	public static final String APP_DATA_SOURCE_DEFAULT = "jdbc/application";
	public static final String EAF_WF_DATA_SOURCE_DEFAULT = "jdbc/wf";
	public static final String EAF_WF_SCHEMA_DEFAULT = "EAF_WF";
	//------------------------------------------------------------------------------------------
	// VARIABLE DEFINED
	//------------------------------------------------------------------------------------------
	
	private static final Properties eafProp;
  
	static{
		logger.debug("Start loading 'EAF.properties'...");
		// The table is created before the load attempt, so a missing or unreadable file leaves it
		// empty rather than null, and lookups then return null or the caller's default.
		eafProp = new Properties();
		Resource resource = new ClassPathResource(EAF_PROPERTY_FILE);
		// try-with-resources closes the stream whether or not load succeeds.
		try (InputStream is = resource.getInputStream()){
			eafProp.load(is);
		} catch(Exception e){
			logger.error(">>>ERROR: Error loading '"+EAF_PROPERTY_FILE+"'.",e);
			e.printStackTrace();
		}
	}
	
	//------------------------------------------------------------------------------------------
	// Private constructor to prevent instantiation.
	//------------------------------------------------------------------------------------------
	private EAFProperties(){}
	
	//------------------------------------------------------------------------------------------
	// GETTER
	//------------------------------------------------------------------------------------------
    public static InputStream getResourceAsStream(String resourcePath)
    {
    	InputStream resourceStream = null;
		ClassLoader classLoader = null;
		System.out.println("FrontController "+FrontController.class.getClassLoader().getResource("/"));
		if (resourceStream == null) {
			// The context class loader is tried first; on a null stream the lookup falls back to
			// the loader of this class, and null is returned only when both fail.
			classLoader = Thread.currentThread().getContextClassLoader();
			System.out.println("Load '"+resourcePath+"' from "+classLoader.getResource("/"));
			resourceStream = classLoader.getResourceAsStream(resourcePath);
			if(resourceStream ==null){
				classLoader = EAFProperties.class.getClassLoader();
				System.out.println("Load '"+resourcePath+"' from "+classLoader.getResource("/"));
				resourceStream = classLoader.getResourceAsStream(resourcePath);
			}
		}
		return resourceStream;
    }
    
	public static String getProperty(String key){
		// A null, empty or whitespace-only key such as "  " returns null without consulting the
		// table.
		if(key == null || key.trim().length() == 0)
			return null;
		else{
			return eafProp.getProperty(key);
		}
	}
	
	public static String getProperty(String key,String defaultValue){
		if(key == null || key.trim().length() == 0)
			return defaultValue;
		else{
			// Example: with no EAF_DATA_SOURCE entry loaded, getProperty("EAF_DATA_SOURCE",
			// "jdbc/master") returns "jdbc/master"; a blank key returns the default before any
			// lookup.
			return eafProp.getProperty(key,defaultValue);
		}
	}
	
}
