/*
 * Keeps checkbox selections per module in one session map stored under CHECKBOX_SESSION_UTIL and
 * keyed by module id. Each module entry is a map holding a Mode of Normal or All, a Value vector
 * of keys and an optional TempText map from key to object. In Normal mode Value lists the checked
 * keys. modeAll switches to All with an empty list, after which Value lists exceptions, which
 * isChecked inverts. Writers read the session map, create missing levels, change it and store it
 * back; readers return false or a default when the map or the module entry is absent.
 */
package com.master.util;

import com.master.form.MasterFormHandler;

import java.util.HashMap;
import java.util.UUID;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class CheckBoxUtil{
	private final static transient Logger logger = Logger.getLogger(CheckBoxUtil.class);
	private final static String  CHECKBOX_SESSION_UTIL="CHECKBOX_SESSION_UTIL";
	public final static String  Mode="mode";
	public final static String  Value="value";
	public final static String  All="All";
	public final static String  Normal="Normal";
	public final static String  TempText="TempText";
	/**
	 * Appends key without checking for it, so adding the same key twice stores it twice. In All
	 * mode the added key becomes an exception and reads as unchecked.
	 */
	public static void addValue(String moduleId, String key, HttpServletRequest request)
	{
		HashMap checkBoxAllHashMap = (HashMap) request.getSession().getAttribute(CHECKBOX_SESSION_UTIL);
		HashMap checkBoxHashMap = null;
		Vector value = null;
		if(null==checkBoxAllHashMap){
        	checkBoxAllHashMap = new HashMap();
		}
       	checkBoxHashMap = (HashMap)checkBoxAllHashMap.get(moduleId);	
		if(null==checkBoxHashMap)
		{
			checkBoxHashMap =new HashMap();
			checkBoxHashMap.put(Mode,Normal);
		}
			value = (Vector)checkBoxHashMap.get(Value);
			if(null==value)
			{
				value = new Vector();
			}
			value.add(key);
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleId + "_session");	
        checkBoxHashMap.put(Value,value);
        checkBoxAllHashMap.put(moduleId,checkBoxHashMap);
        logger.debug("---addValue----");
        logger.debug("moduleId : "+moduleId);
        logger.debug("checkBoxAllHashMap : "+checkBoxAllHashMap);
        request.getSession().setAttribute(CHECKBOX_SESSION_UTIL,checkBoxAllHashMap);
	}
	/**
	 * Does nothing when no session map exists yet. Vector.remove drops only the first occurrence,
	 * so a key added twice stays in Value after one removal.
	 */
	public static void removeValue(String moduleId, String key, HttpServletRequest request)
	{
		HashMap checkBoxAllHashMap = (HashMap) request.getSession().getAttribute(CHECKBOX_SESSION_UTIL);
		Vector value = null;
		HashMap checkBoxHashMap = null;
		if(null!=checkBoxAllHashMap){
			checkBoxHashMap = (HashMap)checkBoxAllHashMap.get(moduleId);
			if(null==checkBoxHashMap)
			{
				checkBoxHashMap =new HashMap();
				checkBoxHashMap.put(Mode,Normal);
				value = new Vector();
			}
				value = (Vector)checkBoxHashMap.get(Value);
				if(null != value && value.size()>0 && value.contains(key))
				{
						value.remove(key);
				}
			checkBoxHashMap.put(Value,value);
			checkBoxAllHashMap.put(moduleId,checkBoxHashMap);
			request.getSession().setAttribute(CHECKBOX_SESSION_UTIL,checkBoxAllHashMap);
			
		}
		logger.debug("---removeValue----");
      	logger.debug("moduleId : "+moduleId);
      	logger.debug("checkBoxAllHashMap : "+checkBoxAllHashMap);
	}
	/**
	 * Returns the module's entry map itself, so changes to it change the session state. With no
	 * session map it builds a Normal, empty entry but does not store it; if the map exists without
	 * this module, the result is null.
	 */
	public static HashMap getAllValue(String moduleId, HttpServletRequest request)
	{
		HashMap checkBoxAllHashMap = (HashMap) request.getSession().getAttribute(CHECKBOX_SESSION_UTIL);
		if(null==checkBoxAllHashMap)
        {
        	checkBoxAllHashMap = new HashMap();
        	HashMap checkBoxHashMap =new HashMap();
			checkBoxHashMap.put(Mode,Normal);
			checkBoxHashMap.put(Value,new Vector());
			checkBoxAllHashMap.put(moduleId,checkBoxHashMap);
        	
        }
        
		return (HashMap)checkBoxAllHashMap.get(moduleId);
	}
	/**
	 * Example: in Normal mode with Value [A], A is true and B false; after modeAll and then
	 * addValue of A, A is false and B true.
	 */
	public static boolean isChecked(String moduleId, String key, HttpServletRequest request)
	{
		HashMap checkBoxAllHashMap = (HashMap) request.getSession().getAttribute(CHECKBOX_SESSION_UTIL);
		boolean output = false;
		if(null!=checkBoxAllHashMap){
			HashMap checkBoxHashMap = (HashMap)checkBoxAllHashMap.get(moduleId);
			if(null!=checkBoxHashMap)
			{
				Vector value = (Vector)checkBoxHashMap.get(Value);
					if(null != value && value.size()>0 && value.contains(key))
					{
						output = true;
					}
					String mode = (String)checkBoxHashMap.get(Mode);
					// in "All" mode the stored keys are the unchecked ones
					if(null != mode && mode.equals(All))
					{
						output = !output;
					}
			}
			
		}
		return output;
	}
	/**
	 * Replaces any previous entry, dropping its keys and TempText, so the module starts in All
	 * mode with no exceptions.
	 */
	public static void modeAll(String moduleId, HttpServletRequest request)
	{
		HashMap checkBoxAllHashMap = (HashMap) request.getSession().getAttribute(CHECKBOX_SESSION_UTIL);
		
		if(null==checkBoxAllHashMap)
		{
        	checkBoxAllHashMap = new HashMap();
		}else{
			if(checkBoxAllHashMap.containsKey(moduleId))
			{
					checkBoxAllHashMap.remove(moduleId);
			}
		}
		HashMap checkBoxHashMap =new HashMap();
		checkBoxHashMap.put(Mode,All);
		checkBoxHashMap.put(Value,new Vector());
		
        checkBoxAllHashMap.put(moduleId,checkBoxHashMap);
        logger.debug("---modeAll----");
        logger.debug("moduleId : "+moduleId);      	
        logger.debug("checkBoxAllHashMap : "+checkBoxAllHashMap);
        request.getSession().setAttribute(CHECKBOX_SESSION_UTIL,checkBoxAllHashMap);
	}
	/**
	 * True only when the module is in All mode and no key has been added as an exception since
	 * modeAll.
	 */
	public static boolean isAllChecked(String moduleId, HttpServletRequest request)
	{
		boolean output = false;
		HashMap checkBoxAllHashMap = (HashMap) request.getSession().getAttribute(CHECKBOX_SESSION_UTIL);
		if(null!=checkBoxAllHashMap && checkBoxAllHashMap.containsKey(moduleId)){
				HashMap checkBoxHashMap = (HashMap)checkBoxAllHashMap.get(moduleId);
				if(checkBoxHashMap.containsKey(Mode) && ((String)checkBoxHashMap.get(Mode)).equals(All))
				{
					Vector value = (Vector)checkBoxHashMap.get(Value);
					if(null == value || (value.size()==0))
					{
						output = true;
					}
				}
		}
		logger.debug("---isAllChecked----");
		logger.debug("moduleId : "+moduleId);
		logger.debug("output : "+output);
		
		return output;
	}
	/**
	 * Unlike isAllChecked, stays true when exceptions exist.
	 */
	public static boolean isAllMode(String moduleId, HttpServletRequest request)
	{
		boolean output = false;
		HashMap checkBoxAllHashMap = (HashMap) request.getSession().getAttribute(CHECKBOX_SESSION_UTIL);
		if(null != checkBoxAllHashMap){
			HashMap checkBoxHashMap = (HashMap)checkBoxAllHashMap.get(moduleId);
			if(null != checkBoxHashMap)
			{
				String mode = (String)checkBoxHashMap.get(Mode);
				if(null != mode && mode.equals(All))
				{
					output = true;
				}
			}	
		}
		logger.debug("---isAllMode----");
		logger.debug("moduleId : "+moduleId);
		logger.debug("output : "+output);
		
		return output;
	}
	/**
	 * Resets only a module that is already present to Normal with no keys, also dropping its
	 * TempText. An absent module stays absent, and the map is stored back either way.
	 */
	public static void unModeAll(String moduleId, HttpServletRequest request)
	{
		HashMap checkBoxAllHashMap = (HashMap) request.getSession().getAttribute(CHECKBOX_SESSION_UTIL);
		if(null!=checkBoxAllHashMap){
		
			if(checkBoxAllHashMap.containsKey(moduleId))
			{
					checkBoxAllHashMap.remove(moduleId);
					HashMap checkBoxHashMap =new HashMap();
					checkBoxHashMap.put(Mode,Normal);
					checkBoxHashMap.put(Value,new Vector());
					checkBoxAllHashMap.put(moduleId,checkBoxHashMap);					
			}
			request.getSession().setAttribute(CHECKBOX_SESSION_UTIL,checkBoxAllHashMap);
		}
	}
	/**
	 * Drops every module's state at once.
	 */
	public static void removeAll(HttpServletRequest request)
	{
		request.getSession().removeAttribute(CHECKBOX_SESSION_UTIL);
		
	}
	/**
	 * True when the module is in All mode or has at least one stored key, that is, whenever a
	 * selection could apply. An entry with no Mode gives false.
	 */
	public static boolean needProcess(String moduleId, HttpServletRequest request)
	{
		boolean output =false;
		HashMap checkBoxAllHashMap = (HashMap) request.getSession().getAttribute(CHECKBOX_SESSION_UTIL);
		if(null!=checkBoxAllHashMap && checkBoxAllHashMap.containsKey(moduleId)){
			HashMap checkBoxHashMap = (HashMap)checkBoxAllHashMap.get(moduleId);
			String mode = (String) checkBoxHashMap.get(Mode);
			if(null != mode )
			{
				if(mode.equals(All))
				{
					output =true;
				}
				Vector value = (Vector)checkBoxHashMap.get(Value);
				if(null != value && value.size() !=0)
				{
					output =true;
				}
			}
			
		}
		return output;
	}
	/**
	 * Stores tempText under key in the module's TempText map without touching the checked keys. A
	 * missing Value vector is created and put in at once.
	 */
	public static void addTextByKey(String moduleId, String key,Object tempText, HttpServletRequest request)
	{
		HashMap checkBoxAllHashMap = (HashMap) request.getSession().getAttribute(CHECKBOX_SESSION_UTIL);
		HashMap checkBoxHashMap = null;
		Vector value = null;
		if(null==checkBoxAllHashMap){
        	checkBoxAllHashMap = new HashMap();
		}
       	checkBoxHashMap = (HashMap)checkBoxAllHashMap.get(moduleId);	
		if(null==checkBoxHashMap)
		{
			checkBoxHashMap =new HashMap();
			checkBoxHashMap.put(Mode,Normal);
		}
			value = (Vector)checkBoxHashMap.get(Value);
			if(null==value)
			{
				value = new Vector();
				checkBoxHashMap.put(Value,value);
			}
			HashMap hTempText = (HashMap)checkBoxHashMap.get(TempText);
			if(null==hTempText)
			{
				hTempText = new HashMap();
			}
			hTempText.put(key,tempText);
        checkBoxHashMap.put(TempText,hTempText);
        checkBoxAllHashMap.put(moduleId,checkBoxHashMap);
        logger.debug("---addTempText----");
        logger.debug("moduleId : "+moduleId);
        logger.debug("checkBoxAllHashMap : "+checkBoxAllHashMap);
        request.getSession().setAttribute(CHECKBOX_SESSION_UTIL,checkBoxAllHashMap);
	}
	
	/**
	 * Gives each field id in vKeys a fresh random UUID string, and a repeated id keeps the last
	 * one. A non-String element stops the loop; the caught exception is logged and the ids mapped
	 * so far are returned.
	 */
	public static HashMap getTempKeyForSearch(Vector vKeys,HttpServletRequest request)
	{
		HashMap result = new HashMap();
		try{
			
			if(vKeys !=null && vKeys.size()>0)
			{
				for (int i = 0; i < vKeys.size(); i++)
				{
					String fieldId = (String)vKeys.get(i);
					UUID idOne = UUID.randomUUID();
					result.put(fieldId,idOne.toString());
				}
			}
			
		}catch (Exception e) {
			logger.error("", e);
		}
		
		
		return result;
		
	}
	
	/**
	 * Removes the module from the map held in the session, so no store back is needed. When no map
	 * exists it works on a new, discarded one and changes nothing.
	 */
	public static void clearCheckBoxSession(String moduleId,HttpServletRequest request){

		try{
			HashMap checkBoxAllHashMap = (HashMap) request.getSession().getAttribute(CHECKBOX_SESSION_UTIL);
			HashMap checkBoxHashMap = null;
			Vector value = null;
			if(null==checkBoxAllHashMap){
	        	checkBoxAllHashMap = new HashMap();
			}
			logger.debug("[clearCheckBoxSession] remove check box session for module " + moduleId);
			if(checkBoxAllHashMap.containsKey(moduleId))
			{
				checkBoxAllHashMap.remove(moduleId);
			}
		}catch (Exception e) {
			logger.error("", e);
		}
		
	}
}
