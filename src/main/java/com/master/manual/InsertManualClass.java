/*
 * Insert hook that hands the prepared result vector back unchanged and logs each stage.
 * modifyResult stores the string "TEST" as the manual object, which preTransaction and
 * postTransaction later log. Those two methods therefore expect a String there, since their cast
 * throws ClassCastException for any other type.
 */
package com.master.manual;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.util.Vector;

import org.apache.log4j.Logger;

public class InsertManualClass extends ProcessHelper implements ProcessAction {
	private static final transient Logger logger = Logger.getLogger(InsertManualClass.class);

	/* (non-Javadoc)
	 * @see com.master.util.ProcessAction#modifyResult()
	 */
	public Vector modifyResult() {
		logger.debug("=====test logic======");
		setManualObject("TEST");

		logger.debug("getManualObject()======" + getManualObject());

		//Process save data into database here if necessary
		return getResultForProcess();
	}

	/* (non-Javadoc)
	 * @see com.master.util.ProcessAction#validateResult()
	 */
	public boolean validateResult() {

		// Accepts every result, so no insert is stopped by validation here.
		return true;
	}

	public void doSuccess() {
		logger.debug("### InsertManualClass doSuccess ###");
		logger.debug("###");
	}

	public void doFail() {
		logger.debug("### InsertManualClass doFail ###");
		logger.debug("###");
	}
	
	
	public void preTransaction(Connection conn){
		logger.debug("pre Conn===>"+conn);
		logger.debug("pre Oject===>"+(String)getManualObject());
	}
	
	public void postTransaction(Connection conn){
		logger.debug("post Conn===>"+conn);
		logger.debug("post Oject===>"+(String)getManualObject());
	}

	

}
