/*
 * Supports logging in three ways: it flattens a module result map into display-name/value pairs
 * using DAO field metadata, round-trips HashMaps through XML with Betwixt, and passes log maps to
 * the log DAO. The XML writer and reader share the "map" root name and the same binding settings,
 * so text from hashmapToXML can be read back by xmlToHashMap.
 */
package com.master.util;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.dao.exception.MasterDAOException;
import com.master.dao.log.MasterLogDAOFactory;
import com.master.model.ModuleFieldM;
import com.cytalor.model.MasterUserM;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.betwixt.io.BeanReader;
import org.apache.commons.betwixt.io.BeanWriter;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * @Objectives MasterLogUtil provides some methods to support Logging
 */
public class MasterLogUtil {
	
	private static final transient Logger logger = Logger.getLogger(MasterLogUtil.class);
	
	/**
	 * @param resultHashMap
	 * @param entityID
	 * @param prmMasterUserM
	 * @param request
	 * @return HashMap
	 * @throws MasterDAOException
	 */
	public static HashMap mapModuleField(HashMap resultHashMap, String entityID, MasterUserM prmMasterUserM, HttpServletRequest request) throws MasterDAOException 
	{
		if (resultHashMap == null)
			return null;
		
		// The first key in the map's iteration order is taken as the module ID, so the map should
		// hold a single module entry.
		String moduleID = (String) (resultHashMap.keySet().toArray())[0];
		HashMap hField = new HashMap();

		// The schema comes from the request and selects the DAO; the tab ID that DAO finds scopes
		// the column lookup below.
		String schemaName = MasterUtil.getDynamicSchema(request);
		MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
		
		String tabID = dao.findTabIDByModuleID(entityID, moduleID);
		
		Vector vColumns = dao.loadDatafromModuleField(entityID, tabID, moduleID, prmMasterUserM);
	
		Vector vResultModules = (Vector) resultHashMap.get(moduleID);
		
		for(int i=0; i<vResultModules.size(); i++)
		{
			HashMap processHashMap = (HashMap) vResultModules.get(i);
			// Each row is a HashMap whose first value is itself a map from table keys to field
			// maps.
			HashMap tableHashMap = (HashMap) (processHashMap.values()).toArray()[0];
			ArrayList keyTables = new ArrayList(tableHashMap.keySet()); 
			
			for(int j=0; j<keyTables.size(); j++)
			{
				// Entries that are not HashMaps are skipped.
				if (tableHashMap.get(keyTables.get(j)) instanceof HashMap)
				{
					HashMap fieldHashMap = (HashMap) tableHashMap.get(keyTables.get(j));
					
					for(int b=0; b<vColumns.size(); b++)
					{
						ModuleFieldM columnM = (ModuleFieldM) vColumns.get(b);
						// Rows and tables all write into one map keyed by display name, so later
						// ones overwrite earlier ones: two rows holding the same field leave only
						// the second row's value, and a field absent from a row stores null.
						hField.put(columnM.getShowFieldName(), fieldHashMap.get(columnM.getFieldID()));
					}
				}
			}
		}
		
		return hField;
	}
	
	/**
	 * @param map
	 * @return hashmapToXML
	 * @throws IOException
	 * @throws SAXException
	 * @throws IntrospectionException
	 */
	public static String hashmapToXML(HashMap map) throws IOException, SAXException, IntrospectionException
	{
		if (map==null) {
			return null;
		}
		
		StringWriter outputWriter = new StringWriter();
		BeanWriter beanWriter = new BeanWriter(outputWriter);
		beanWriter.enablePrettyPrint();
		
		// Disables id/idref attributes and writes primitives as elements; xmlToHashMap uses the
		// same settings.
		beanWriter.getBindingConfiguration().setMapIDs(false);
		beanWriter.getXMLIntrospector().getConfiguration().setAttributesForPrimitives(false);
		
		beanWriter.write("map",map);
		
		return outputWriter.toString();
		
	}
	
	/**
	 * @param s
	 * @return hashMap
	 * @throws IOException
	 * @throws SAXException
	 * @throws IntrospectionException
	 */
	public static HashMap xmlToHashMap(String s) throws IOException, SAXException, IntrospectionException {
		
		// A null string makes the StringReader constructor throw NullPointerException.
		StringReader reader = new StringReader(s);
		BeanReader beanReader = new BeanReader();
		// refuse DOCTYPE declarations so no external entities get resolved
		try {
			beanReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
			logger.warn("Could not disable DOCTYPE declarations", e);
		}
		beanReader.getBindingConfiguration().setMapIDs(false);
		beanReader.getXMLIntrospector().getConfiguration().setAttributesForPrimitives(false);
		
		// Binds the "map" root element written by hashmapToXML to HashMap.
		beanReader.registerBeanClass("map",HashMap.class);
		HashMap map = (HashMap) beanReader.parse(reader);
		
		return map;
	
	}
	
	/**
	 * @param hLogging void
	 */
	public static void saveMasterLog(HashMap hLogging) {
		try {
			MasterLogDAOFactory.getMasterDAO().saveMasterLog(hLogging);
		} catch (Exception e) {
			// Failures are only printed, so callers never learn that saving failed.
			e.printStackTrace();
		}
	}
}///:~
