/*
 * Packs the details of one entity save into a map and hands it to MasterLogUtil.saveMasterLog in a
 * single call.
 */
package com.syvaza.service;

import com.master.util.MasterLogUtil;

import java.util.Date;
import java.util.HashMap;

/**
 * Transaction log of entity saves, written through MasterLogUtil.saveMasterLog.
 */
public class LogService {

	/**
	 * Each argument goes into the map under its parameter's name, nulls included, and logDate is
	 * set to the time of this call.
	 */
	public static void saveTranLog(String entityID, String entityName, String keyName, String keyValue, String user,
			String remoteAddr, String mode, Object newData, Object oldData) {
		HashMap hLogging = new HashMap();
		hLogging.put("entityID", entityID);
		hLogging.put("entityName", entityName);
		hLogging.put("keyName", keyName);
		hLogging.put("keyValue", keyValue);
		hLogging.put("user", user);
		hLogging.put("remoteAddr", remoteAddr);
		hLogging.put("mode", mode);
		hLogging.put("newData", newData);
		hLogging.put("oldData", oldData);
		hLogging.put("logDate", new Date());
		MasterLogUtil.saveMasterLog(hLogging);
	}
}
