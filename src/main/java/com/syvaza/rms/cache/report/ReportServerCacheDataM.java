/*
 * Loads ReportServerM objects keyed by REPORT_SERVER_ID with server type, host, login details, URL
 * and concurrency limit. Available concurrency is carried over from the previous map that
 * TableLookupCache holds under this class's name. Servers new to the cache start with the full
 * limit available.
 */
package com.syvaza.rms.cache.report;

import com.syvaza.rms.cache.service.TableLookupCache;
import com.syvaza.rms.cache.service.TableLookupCacheDataM;
import com.syvaza.rms.model.ReportServerM;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class ReportServerCacheDataM extends TableLookupCacheDataM {

	public void populateCacheObjects(ResultSet resultSet) throws SQLException {
		HashMap cacheObjects = new HashMap();

		HashMap h = TableLookupCache.getCacheStructure();
		HashMap cacheObjectsTmp = (HashMap)h.get("ReportServerCacheDataM");
		
		while(resultSet.next()){
			ReportServerM data = new ReportServerM();
			String key = resultSet.getString("REPORT_SERVER_ID");
			
			data.setReportServerTypeCode(resultSet.getString("REPORT_SERVER_TYPE_CODE"));
			data.setHostName(resultSet.getString("HOST_NAME"));
			data.setUsername(resultSet.getString("USERNAME"));
			data.setPassword(resultSet.getString("PASSWORD"));
			data.setReportServerURL(resultSet.getString("REPORT_SERVER_URL"));
			// getInt reads a SQL NULL limit as 0.
			data.setConcurrencePerTime(resultSet.getInt("CONCURRENCE_PER_TIME"));
			
			// On reload, carry over slots in use by shifting the previous available count by the limit change
			ReportServerM dataTmp = null;
			if (cacheObjectsTmp != null)
				dataTmp = (ReportServerM)cacheObjectsTmp.get(key);
			// For example, an old limit of 4 with 1 available and a new limit of 2 gives 1 + (2 -
			// 4) = -1, so the count can drop below zero when the limit shrinks.
			if (dataTmp != null)
				data.setAvailableConcurrence(dataTmp.getAvailableConcurrence()+ (data.getConcurrencePerTime()-dataTmp.getConcurrencePerTime()));
			else
				data.setAvailableConcurrence(data.getConcurrencePerTime());
			
			
			cacheObjects.put(key, data);
		}
		setCacheObjects(cacheObjects);
	}
}
