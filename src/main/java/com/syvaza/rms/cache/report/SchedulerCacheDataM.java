/*
 * Loads SchedulerM objects keyed by SCHEDULER_ID with description, repeat interval and class name,
 * and stamps each one with the current date as its start date. It reads the previous scheduler map
 * from the shared structure in TableLookupCache so running flags are kept across reloads. The new
 * map is then handed to setCacheObjects.
 */
package com.syvaza.rms.cache.report;

import com.syvaza.rms.cache.service.TableLookupCache;
import com.syvaza.rms.cache.service.TableLookupCacheDataM;
import com.syvaza.rms.model.SchedulerM;
import com.syvaza.rms.utility.RMSUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class SchedulerCacheDataM extends TableLookupCacheDataM {
	
	public void populateCacheObjects(ResultSet resultSet) throws SQLException {
		HashMap cacheObjects = new HashMap();
		HashMap h = TableLookupCache.getCacheStructure();
		HashMap cacheObjectsTmp = (HashMap)h.get("SchedulerCacheDataM");

		while(resultSet.next()){

			SchedulerM data = new SchedulerM();
			String key = resultSet.getString("SCHEDULER_ID");
			
			data.setSchedulerDesc(resultSet.getString("SCHEDULER_DESC"));
			data.setRepeatInterval(resultSet.getInt("REPEAT_INTERVAL"));
			data.setSchedulerClass(resultSet.getString("SCHEDULER_CLASS"));
			// Every load resets the start date to the current date, even for schedulers that are
			// already running. Any exception here is ignored, and this method then sets no start
			// date for that row.
			try{
				data.setStartDate(RMSUtil.getCurrentDateSQL());
			}catch (Exception e){}
			
			// Schedulers not present in the previous cache start as not running
			SchedulerM dataTmp = null;
			if (cacheObjectsTmp != null)
				dataTmp = (SchedulerM)cacheObjectsTmp.get(key);
			// Known schedulers keep the running flag of their previous object.
			if (dataTmp == null)
				data.setRunningFlag(false);
			else
				data.setRunningFlag(dataTmp.isRunningFlag());
		
			cacheObjects.put(key, data);
		}
		setCacheObjects(cacheObjects);
	}
	
}
