package com.master.dao.log;

import com.master.util.MasterLogUtil;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Master log writer for DB2. The schema has no master log table, so each record is written to
 * the application log as XML.
 */
public class MasterLogDB2DAOImpl implements MasterLogDAO {
	private static final transient Logger logger = Logger.getLogger(MasterLogDB2DAOImpl.class);

	/**
	 * Logged at INFO, so the record is lost when this logger is set above INFO.
	 */
	public void saveMasterLog(HashMap hmData) throws Exception {
		logger.info(MasterLogUtil.hashmapToXML(hmData));
	}
}
