/*
 * Builds a lookup map of FileServerM objects keyed by FILE_SERVER_ID, copying server type code,
 * host name, output root path and login details from each result row, then hands the map to the
 * inherited setCacheObjects.
 */
package com.syvaza.rms.cache.report;

import com.syvaza.rms.cache.service.TableLookupCacheDataM;
import com.syvaza.rms.model.FileServerM;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class FileServerCacheDataM extends TableLookupCacheDataM {

	public void populateCacheObjects(ResultSet resultSet) throws SQLException {
		HashMap cacheObjects = new HashMap();
		while(resultSet.next()){
			FileServerM data = new FileServerM();
			String key = resultSet.getString("FILE_SERVER_ID");
			
			data.setFileServerTypeCode(resultSet.getString("FILE_SERVER_TYPE_CODE"));
			data.setHostName(resultSet.getString("HOST_NAME"));
			data.setOutputRootPath(resultSet.getString("OUTPUT_ROOT_PATH"));
			data.setUsername(resultSet.getString("USERNAME"));
			data.setPassword(resultSet.getString("PASSWORD"));
			
			// A repeated FILE_SERVER_ID replaces the earlier entry, so the last row read wins.
			cacheObjects.put(key, data);
		}
		setCacheObjects(cacheObjects);
	}

}
