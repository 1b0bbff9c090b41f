/*
 * Holds shared keys for workflow parameter maps and result codes: "00" marks engine success, and
 * WfProcess returns "85" when no template ID is found.
 */
package com.melvonex.bpm.proxy.util;

public class WfConstant {
	public static final String WF_PROCESS_ATTR = "WF_PROCESS_ATTR";
	public static final String PTID = "PTID";
	public static final String ACTION = "ACTION";
	public static final String USERID = "USERID";
	public static final String JOB_ID = "JOB_ID";
	public static final String RESULT_CODE_SUCCESS = "00";
	public static final String RESULT_CODE_PTID_IS_NULL = "85";
	public static final String RESULT_CODE_DB_ERROR = "90:database error";
	public static final String RESULT_CODE_OTHER_ERROR = "99:other error";
	/**
	 * These two fields are not final, so other code can reassign them at runtime.
	 */
	public static String WF_JNDI_NAME = null;
	public static String WF_SYSTEM_CODE = "EAF_WF";
	public static final String PROCESS_MODE_CLAIM_WF = "CLAIM";
	
}
