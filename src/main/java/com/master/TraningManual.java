/*
 * Customizes the processing hooks for module MD113152839, working on the `request` and process
 * results that ProcessHelper supplies. The search hook limits the module's work-queue SQL to
 * projects created by the session user. The insert hook fills default project fields. The result
 * hook edits the data of each PROJECT_CONDITION entry.
 */
package com.master;

import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TraningManual extends ProcessHelper implements ProcessAction{

	static Logger logger = Logger.getLogger(TraningManual.class);  
	
	/**
	 * Scans every entry of the process result and writes DESCRIPTION into the data map of each
	 * PROJECT_CONDITION entry; other tables are left untouched, and the same vResult is returned.
	 */
	public Vector modifyResult() {
		Vector vResult =  getResultForProcess();
		logger.debug("# vResult="+vResult);
		String tableName = "";
		HashMap hDAta = new HashMap();
		for (int i = 0; i < vResult.size(); i++) {
			tableName = EAFManualUtil.gethTableNameFromResultForPreocess(vResult, i);
			if("PROJECT_CONDITION".equals(tableName)){
				hDAta = EAFManualUtil.gethDataFromResultForPreocess(vResult, i);
				hDAta.put("DESCRIPTION", "TEZZZZZZZZZZZZZZZZZZZZZZ");			
			}
		}
		
		return vResult;
	}
	
	public boolean validateResult() {
		return true;
	}
	
	public HashMap getSearchResult() {
		MasterFormHandler masterForm = EAFManualUtil.getModuleForm(request,"MD113152839");
		String userName = (String)request.getSession().getAttribute("userName");
		// The appended clause starts with "where", so the module's work-queue SQL must end where a
		// WHERE clause can follow.
		String sql = masterForm.getModuleM().getSqlWorkQueue();
		
		request.getParameter("EFFECTIVE_DATE");
		
		// escape quotes so the user name cannot break out of the SQL literal
		String safeUserName = userName == null ? null : userName.replace("'", "''");
		// A missing session userName concatenates as the text null, giving CREATE_BY = 'null'.
		sql += " where PROJECT.CREATE_BY = '" + safeUserName + "' ";
		logger.debug("sql "+sql);
		logger.debug("############################## TraningManual ###################### " );

		String entityID = (String) request.getSession().getAttribute("entityID");
		return EAFManualUtil.loadTableData(request , sql,entityID);  
	}
	
	public void modifyInsert(){
		
		// The defaults are put into the map taken from the session under the module id.
		HashMap hData = EAFManualUtil.getDataHashMapFromSession("MD113152839", request);
		logger.debug("hData = "+hData);
		
		// EFFECTIVE_DATE is today's date at insert time, PROJECT_TYPE is a fixed code, and
		// PROJECT_NAME is the client's host.
		hData.put("EFFECTIVE_DATE", new java.sql.Date(new java.util.Date().getTime()));
		hData.put("PROJECT_TYPE", "GP013");
		hData.put("PROJECT_NAME", request.getRemoteHost());
		
		logger.debug("################ hData  2 = "+hData);
	}
	
	public HashMap modifyLoadUpdateResult() {
		request.getRemoteHost();
		return super.modifyLoadUpdateResult();
	}
}
