package com.master.util;

import com.master.form.MasterFormHandler;
import com.master.model.LockEntityResultM;
import com.master.model.ModuleFieldM;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @Objectives ProcessAction interface is used to set request, response and results for processing, and to hook into the process.
 */
public interface ProcessAction {
	/**
	 * Hooks called around entity processing; ProcessHelper gives a default for each.
	 */
	public Vector modifyResult();
	
	public boolean validateResult();
	
	public boolean validateEntity();
	
	public void setRequest(HttpServletRequest request);
	
	public void setResponse(HttpServletResponse response);
	
	public void setResultForProcess(Vector resultForProcess);
	
	/**
	 * @param transactionGeneratedKey void
	 */
	public void setTransactionGeneratedKey(HashMap transactionGeneratedKey);
	
	/**
	 * @param mainModuleKey void
	 */
	public void setMainModuleKey(String mainModuleKey);
	
	public void doSuccess();
	
	public void doFail();
	
	/**
	 * Runs with the transaction's connection; any exception thrown here propagates to the caller.
	 */
	public void preTransaction(Connection conn) throws Exception;
	
	public void postTransaction(Connection conn) throws Exception;
	
	public void initSearch();
	
	public HashMap getSearchResult();
	
	public Object getManualObject();
	
	public void setManualObject(Object manualObject);
	
	public void setHistoryLog(Vector historyLog);
	
	public Vector getHistoryLog();
	
	public HashMap gethMainKeyAndValue();

	public void sethMainKeyAndValue(HashMap hMainKeyAndValue);
	
	/**
	 * @param hLoadUpdateResult void
	 */
	public void setLoadUpdateResult(HashMap hLoadUpdateResult);
	
	public void preLoadUpdate(MasterFormHandler moduleForm);
	
	public HashMap modifyLoadUpdateResult();
	
	public void modifyInsert();
	
	/**
	 * Called per row in multi-row add or modify; row is the index of that row.
	 */
	public void modifyInsertMany(String moduleID, HashMap hStoreHashMap, String processMode, int row);
	
	public void modifyResultMany(String moduleID, HashMap hStoreHashMap, String processMode, int row);
	
	/**
	 * @param moduleID
	 * @return Vector<HashMap>
	 */
	public Vector<HashMap> modifyResultManyPagging(String moduleID);
	
	public void doSuccessDeleteMany(String moduleID);

	/**
	 * @param moduleID
	 * @return String
	 */
	public String validateResultManyPagging(String moduleID);
	
	/**
	 * @param moduleID void
	 */
	public void doSuccessManyPagging(String moduleID);
	
	/**
	 * @param moduleID void
	 */
	public void doFailManyPagging(String moduleID);
	
	/**
	 * @return void
	 */
	public void initLoad();
	
	/**
	 * @param jndiName
	 * @return String
	 */
	public String modifyJndiName(String jndiName);
	
	/**
	 * @return String
	 */
	public String dynamicURL();
	
	/**
	 * @param vStoreActions
	 * @return Vector
	 */
	public Vector modifyProcessManyRow(Vector vStoreActions);
	
	/**
	 * @param moduleId
	 * @return boolean
	 */
	public boolean skipValidate(String moduleId);
	
	/**
	 * @param mfID
	 * @return HashMap
	 */
	public HashMap getViewFlagObject(String mfID);
	
	/**
	 * @param lockEntityResultM void
	 */
	public void onEntityLocked(LockEntityResultM lockEntityResultM);
	
	/**
	 * @param valueForAdds
	 * @param index
	 * @param hKeys
	 * @param hStoreFields
	 * @param popupForm
	 * @param mainForm
	 * @return boolean
	 */
	public boolean saveManyListInMain(HashMap valueForAdds, int index, HashMap hKeys, HashMap hStoreFields, MasterFormHandler popupForm, MasterFormHandler mainForm);
	
	/**
	 * @param mfID void
	 */
	public void initLoadConditionTab(String mfID, String mfName, String tabID);
	
	/**
	 * @return String
	 */
	public String getClassComponentDIV(ModuleFieldM prmModuleFieldM);
	/**
	 * @return src tag component div
	 * */
	public String getSrcTagComponentDIV(ModuleFieldM prmModuleFieldM);
	
	
}
