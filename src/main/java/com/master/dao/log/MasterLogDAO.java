package com.master.dao.log;

import java.util.HashMap;

/**
 * MasterLogDAOFactory picks the implementation from the configured database type.
 */
public interface MasterLogDAO {
	
	// for save log into table master
	public void saveMasterLog(HashMap hmData) throws Exception;
	
}
