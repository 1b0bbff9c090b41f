/*
 * Turns each result row into a MetabCacheDataM holding VALUE, stores it in a HashMap under its
 * CODE, and passes the finished map to setCacheObjects.
 */
package com.syvaza.rms.cache.report;

import com.syvaza.rms.cache.service.TableLookupCacheDataM;
import com.syvaza.rms.model.MetabCacheDataM;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class MetabReportServerTypeCacheDataM extends TableLookupCacheDataM {

	public void populateCacheObjects(ResultSet resultSet) throws SQLException {
		HashMap cacheObjects = new HashMap();
		while(resultSet.next()){
			MetabCacheDataM data = new MetabCacheDataM();
			String key = resultSet.getString("CODE");
			
			data.setValue(resultSet.getString("VALUE"));
			
			// A repeated CODE overwrites the earlier entry, so the last row read wins.
			cacheObjects.put(key, data);
		}
		setCacheObjects(cacheObjects);
	}

}
