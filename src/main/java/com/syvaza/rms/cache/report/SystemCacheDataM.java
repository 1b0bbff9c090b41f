/*
 * Loads SystemM objects keyed by SYSTEM_ID with a description and concurrency limit. Available
 * concurrency is carried over from the previous map that TableLookupCache holds under this class's
 * name, so slots in use survive a reload.
 */
package com.syvaza.rms.cache.report;

import com.syvaza.rms.cache.service.TableLookupCache;
import com.syvaza.rms.cache.service.TableLookupCacheDataM;
import com.syvaza.rms.model.SystemM;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class SystemCacheDataM extends TableLookupCacheDataM {
	
	public void populateCacheObjects(ResultSet resultSet) throws SQLException {
		HashMap cacheObjects = new HashMap();
		
		HashMap h = TableLookupCache.getCacheStructure();
		HashMap cacheObjectsTmp = (HashMap)h.get("SystemCacheDataM");
		
		while(resultSet.next()){
			SystemM data = new SystemM();
			String key = resultSet.getString("SYSTEM_ID");
			
			data.setSystemDesc(resultSet.getString("SYSTEM_DESC"));
			data.setConcurrencePerTime(resultSet.getInt("CONCURRENCE_PER_TIME"));
			
			// On reload, carry over slots in use by shifting the previous available count by the limit change
			SystemM dataTmp = null;
			if (cacheObjectsTmp != null)
				dataTmp = (SystemM)cacheObjectsTmp.get(key);
			// For example, a limit of 10 with 7 available that changes to a limit of 6 gives 7 +
			// (6 - 10) = 3 available, with 3 still in use; a new system gets all 6.
			if (dataTmp != null)
				data.setAvailableConcurrence(dataTmp.getAvailableConcurrence()+ (data.getConcurrencePerTime()-dataTmp.getConcurrencePerTime()));
			else
				data.setAvailableConcurrence(data.getConcurrencePerTime());
			
			cacheObjects.put(key, data);
		}
		setCacheObjects(cacheObjects);
	}

}
