package com.master.dao.log;

import com.master.util.MasterLogUtil;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Master log writer for Oracle. The schema has no master log table, so each record is written to
 * the application log as XML.
 */
public class MasterLogOracleDAOImpl implements MasterLogDAO {
	private static final transient Logger logger = Logger.getLogger(MasterLogOracleDAOImpl.class);

	/**
	 * Logged at INFO, so the record is lost when this logger is set above INFO. Nothing goes to
	 * the database.
	 */
	public void saveMasterLog(HashMap hmData) throws Exception {
		logger.info(MasterLogUtil.hashmapToXML(hmData));
	}
}
