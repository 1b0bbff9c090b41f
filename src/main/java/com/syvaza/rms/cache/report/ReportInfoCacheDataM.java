/*
 * Rebuilds the report lookup as ServicesInfoM objects keyed by REPORT_ID, reading system, server,
 * file, path, class and concurrency columns from each row. Before the loop it fetches the previous
 * map for this cache from the shared structure in TableLookupCache, so that each report's
 * available concurrency survives a reload. Reports absent from that map start fully available, and
 * the new map then goes to setCacheObjects.
 */
package com.syvaza.rms.cache.report;

import com.syvaza.rms.cache.service.TableLookupCache;
import com.syvaza.rms.cache.service.TableLookupCacheDataM;
import com.syvaza.rms.model.ServicesInfoM;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class ReportInfoCacheDataM extends TableLookupCacheDataM {

	public void populateCacheObjects(ResultSet resultSet) throws SQLException {
		HashMap cacheObjects = new HashMap();
		HashMap h = TableLookupCache.getCacheStructure();
		// This is null when nothing is stored under this name yet, and the loop checks for that.
		HashMap cacheObjectsTmp = (HashMap)h.get("ReportInfoCacheDataM");

		while(resultSet.next()){
			ServicesInfoM data = new ServicesInfoM();
			String key = resultSet.getString("REPORT_ID");
			
			data.setSystemID(resultSet.getString("SYSTEM_ID"));
			data.setServicesServerID(resultSet.getString("REPORT_SERVER_ID"));
			data.setFileServerID(resultSet.getString("FILE_SERVER_ID"));
			data.setDefaultFileName(resultSet.getString("DEFAULT_FILE_NAME"));
			data.setDefaultFileTypeCode(resultSet.getString("DEFAULT_FILE_TYPE_CODE"));
			// Missing output and access paths become empty strings, unlike the other string
			// columns, which may stay null.
			if(resultSet.getString("OUTPUT_PATH")==null)
			 data.setOutputPath("");
			else
			 data.setOutputPath(resultSet.getString("OUTPUT_PATH"));
			if(resultSet.getString("ACCESS_PATH")==null)
				 data.setAccessPath("");
			else
				data.setAccessPath(resultSet.getString("ACCESS_PATH"));

			data.setServicesName(resultSet.getString("REPORT_NAME"));
			data.setServicesPath(resultSet.getString("REPORT_PATH"));
			data.setReportServerOutputPath(resultSet.getString("REPORT_SERVER_OUTPUT_PATH"));
			// getInt reads a SQL NULL limit as 0.
			data.setConcurrencePerTime(resultSet.getInt("CONCURRENCE_PER_TIME"));
			
			// On reload, carry over slots in use by shifting the previous available count by the limit change
			ServicesInfoM dataTmp = null;
			if (cacheObjectsTmp != null)
				dataTmp = (ServicesInfoM)cacheObjectsTmp.get(key);
			// For example, an old limit of 5 with 3 available and a new limit of 8 gives 3 + (8 -
			// 5) = 6, so 2 remain in use; a new limit of 1 gives -1.
			if (dataTmp != null)
				data.setAvailableConcurrence(dataTmp.getAvailableConcurrence()+ (data.getConcurrencePerTime()-dataTmp.getConcurrencePerTime()));
			else
				data.setAvailableConcurrence(data.getConcurrencePerTime());
			data.setServicesClass(resultSet.getString("SERVICES_CLASS"));
			data.setProcessExecute(resultSet.getString("PROCESS_EXECUTE"));
			
			cacheObjects.put(key, data);
		}
		setCacheObjects(cacheObjects);
	}

}
