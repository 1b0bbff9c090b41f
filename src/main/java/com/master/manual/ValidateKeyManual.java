/*
 * Checks whether a key entered on screen is still unused. It returns Y when no table entry in the
 * module's store action list carries all the given key values, and N otherwise. listKey is parsed
 * into column-to-value pairs. The form handler saved in the session under the module name is then
 * scanned entry by entry, with each entry mapping mode to table to column values. N is also
 * returned when listKey parses to nothing.
 */
package com.master.manual;

import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ValidateKeyManual implements ManualInterface{
	private static final transient Logger logger = Logger.getLogger(ValidateKeyManual.class);
	HttpServletRequest request;
	public String processManual(){
		logger.info("==== ValidateKeyManual ==== ");
		boolean result = false;
		
		String entityID = (String)request.getSession().getAttribute("entityID");
		logger.debug("Print entityID : "+entityID);
		
		String module = (String)request.getSession().getAttribute("module");
		logger.debug("Print module : "+module);
		
		String listKey = request.getParameter("listKey");
		logger.info("Print key : "+listKey);
		
		HashMap keyNeedValidate = convertListKeyToHashMap(listKey);
		
		String moduleSession = module+"_session";
		// The handler is stored under the module name plus _session; a missing handler throws
		// NullPointerException on the next line.
		MasterFormHandler MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		Vector storeList = MasterForm.getStoreActionList();
		
		// A null or empty key map leaves result false, so a malformed listKey answers N without
		// scanning.
		if(null != keyNeedValidate && keyNeedValidate.size() > 0){
			result = true;
			logger.debug("keySize : "+keyNeedValidate.size());
			for(int i = 0 ; i < storeList.size() ; i++){
				HashMap hStoreActions = (HashMap)storeList.get(i);
				Iterator vstIt = hStoreActions.keySet().iterator();
				while(vstIt.hasNext()){
					String mode = (String)vstIt.next();
					HashMap hm = (HashMap)hStoreActions.get(mode);
					Iterator fhmIt = hm.keySet().iterator();
					while(fhmIt.hasNext()){
						String tableName = (String)fhmIt.next();
						HashMap fieldHashMap = (HashMap)hm.get(tableName);
						Iterator columIt = fieldHashMap.keySet().iterator();
						// Counts columns whose non-empty check value equals the stored value; keys
						// {ID=1, TYPE=A} against a table holding ID=1, TYPE=A give 2 equal to the
						// size 2, so the search stops with N.
						int equalNum = 0;
						while(columIt.hasNext()){
							String columnName = (String)columIt.next();
							if(keyNeedValidate.containsKey(columnName)){
								String checkValue = (String)keyNeedValidate.get(columnName);
								String oldValue = (String)fieldHashMap.get(columnName);
								if(null != checkValue && !"".equalsIgnoreCase(checkValue)){
									if(checkValue.equals(oldValue)){
										equalNum++;
									}
								}
							}
						} // end while column
						if(equalNum == keyNeedValidate.size()){
							result = false;
							break;
						}
					} // end while field hash map
					if(result == false) break;
				}// end while store hash map
				if(result == false) break;
			}// end for store hash hash
		}
		return result?"Y":"N";
	}
	
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	/**
	 * Parses ||-separated column,value pairs, e.g. "ID,1||TYPE,A" gives {ID=1, TYPE=A}; an item
	 * without a comma makes the whole result null, text after a second comma is dropped, and a
	 * null listKey throws.
	 */
	private HashMap convertListKeyToHashMap(String listKey){
		
		HashMap result = new HashMap();
		String fieldWithVal[] = listKey.split("\\|\\|");
		for(int i = 0 ; i < fieldWithVal.length ; i++){
			String temp = fieldWithVal[i];
			logger.debug("temp : "+temp);
			String key[] = temp.split(",");
			if(key.length > 1){
				logger.debug("key[0] : "+key[0]);
				result.put(key[0], key[1]);
			}
			else{
				result = null;
				break;
			}
		}
		
		return result;
	}

		
}
