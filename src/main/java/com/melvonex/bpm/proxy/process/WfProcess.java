/*
 * Dispatches a web request to one of four workflow-engine operations chosen by a mode string:
 * start a flow, complete a job, search the work queue, or claim a job. process() has to run first,
 * because it loads the entity ID, entity form and result map from the session and stores the
 * request in instance fields that the other methods read; an instance therefore serves one request
 * at a time. Each operation builds a parameter map and overlays action, user, template ID and role
 * through customCollectProcessAttribute. It then opens a workflow connection in try-with-resources
 * and calls WorkflowProcess. Engine failures are wrapped in MasterDAOException; results come back
 * as "code:description" strings or, for search, the queue list.
 */
package com.melvonex.bpm.proxy.process;

import com.melvonex.bpm.api.process.WorkflowProcess;
import com.melvonex.bpm.model.request.SearchWqRequest;
import com.melvonex.bpm.model.request.WorkflowClaimRequest;
import com.melvonex.bpm.model.response.SearchWqResponse;
import com.melvonex.bpm.model.response.WorkflowResponse;
import com.melvonex.bpm.proxy.dao.WfDatasourceUtil;
import com.melvonex.bpm.proxy.util.WfConstant;
import com.melvonex.bpm.proxy.util.WfUtil;
import com.master.dao.exception.MasterDAOException;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.cytalor.model.MasterRoleM;
import com.cytalor.model.MasterUserM;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class WfProcess {
	
	private static final transient Logger logger = Logger.getLogger(WfProcess.class);
	
	private String entityID;
	/**
	 * Taken from the session's entity form in process(); it keeps its earlier value when the
	 * session holds no form.
	 */
	private HashMap resultToDBHashMap;
	private HttpServletRequest servletRequest;
	private EntityFormHandler entityForm;
	
	private HttpServletRequest getServletRequest() {
		return servletRequest;
	}
	
	public Object process(String mode, HttpServletRequest servletRequest) throws MasterDAOException {
		Object result = null;
		// The session's "entityID" value also names the session key of the entity form, which is
		// that value plus "_session".
		entityID = (String) servletRequest.getSession().getAttribute("entityID");
		entityForm = (EntityFormHandler) servletRequest.getSession().getAttribute(entityID + "_session");
		if (null != entityForm) {
			resultToDBHashMap = entityForm.getResultToDBHashMap();
		}
		// Set before getPtid runs, because getPtid reads this field for modes other than INSERT
		// and SEARCH.
		this.servletRequest = servletRequest;
		try {
			String ptid = getPtid(mode);
			// A null or empty template ID returns the code "85" without contacting the engine.
			if (ptid == null || ptid.length() == 0) {
				logger.error("ptid is null");
				return WfConstant.RESULT_CODE_PTID_IS_NULL;
			}
			if ("INSERT".equalsIgnoreCase(mode)) { // Start Workflow
				result = startFlow(ptid);
			} else if ("UPDATE".equalsIgnoreCase(mode)) { //Complete Workflow
				result = completeFlow(ptid);
			} else if ("SEARCH".equalsIgnoreCase(mode)) { //Search Workflow
				result = searchWorkQueue(ptid);
			} else if ("CLAIM".equalsIgnoreCase(mode)) { //Claim Workflow
				result = claimWorkQueue(ptid);
			}
		} catch(MasterDAOException e) {
			logger.error("has db error", e);
			throw e;
		}
		// A mode matching none of the four branches also reaches here with a null result, so it
		// reports "00Success".
		if (result == null) {
			result = "00Success";
		}
		return result;
	}

	public String startFlow(String ptid) throws MasterDAOException {
		String result = null;
		WfUtil wfUtil = new WfUtil();
		logger.debug("WfPocess.startFlow()...ptid :" + ptid);
		HashMap wfParameterHm = wfUtil.collectProcessAttribute(ptid, resultToDBHashMap);
		// ACTION is overwritten with the "wfAction" request parameter, so an absent parameter
		// leaves it null and the START default below applies.
		wfParameterHm = customCollectProcessAttribute(wfParameterHm,ptid, getServletRequest());
		logger.debug("WfPocess.startFlow()...action :" + wfParameterHm.get("ACTION"));
		if (wfParameterHm.get("ACTION") == null || ((String)wfParameterHm.get("ACTION")).length() == 0) {
			wfParameterHm.put("ACTION", "START");//set default action
		}
		logger.debug("WfPocess.startFlow()...wfParameterHm: " + wfParameterHm);
		try (Connection conn = WfDatasourceUtil.getWfConnection()) {
			WorkflowProcess wfApi = new WorkflowProcess(conn);
			WorkflowResponse response = wfApi.startFlowByMap(wfParameterHm);

			// Joins code and description with a colon, e.g. code "00" and description "Success"
			// give "00:Success".
			result = response.getResultCode() + ":" + response.getResultDesc();
			return result;
		}catch(Exception e) {
			logger.error("WfPocess.startFlow()...has error " + e.getMessage());
			// Any exception, including a failure to get the connection, is rethrown keeping only
			// its message.
			throw new MasterDAOException(e.getMessage());
		}
	}
	
	public String completeFlow(String ptid) throws MasterDAOException {
		String result = null;
		WfUtil wfUtil = new WfUtil();
		HashMap wfParameterHm = wfUtil.collectProcessAttribute(ptid, resultToDBHashMap);
		//set user_role
		
		wfParameterHm = customCollectProcessAttribute(wfParameterHm,ptid, getServletRequest());
		// The job being completed comes from the "wfJobId" request parameter and is added after
		// the custom attributes. Unlike startFlow, no default ACTION is supplied.
		String jobId = getJobId(getServletRequest());
		wfParameterHm.put("JOB_ID", jobId);
		
		try (Connection conn = WfDatasourceUtil.getWfConnection()) {
			if(logger.isDebugEnabled()){
				logger.debug("WfPocess.completeFlow()...wfParameterHm: " + wfParameterHm);
			}
			WorkflowProcess wfApi = new WorkflowProcess(conn);
			WorkflowResponse response = wfApi.completeJobByMap(wfParameterHm);
			result = response.getResultCode() + ":" + response.getResultDesc();
			return result;
		}catch(Exception e) {
			logger.error("WfPocess.completeFlow()...has error " + e.getMessage());
			throw new MasterDAOException(e.getMessage());
		}
	}
	
	public ArrayList searchWorkQueue(String ptid) throws MasterDAOException {		
		ArrayList wfWorkQueueList = null;
		WfUtil wfUtil = new WfUtil();
		// Search criteria come from the main module's form handler, stored in the session under
		// "<moduleID>_session", not from the entity form.
		String moduleID = entityForm.getMainModuleID();
		String moduleSession = moduleID + "_session";
		MasterFormHandler masterForm = (MasterFormHandler) getServletRequest().getSession().getAttribute(moduleSession); 
		HashMap storeHashMap = masterForm.getStoreHashMap();
		HashMap wfParameterHm = wfUtil.collectProcessAttributeForSearch(ptid, storeHashMap);
		
		wfParameterHm = customCollectProcessAttribute(wfParameterHm,ptid, getServletRequest());
		if(logger.isDebugEnabled()){
			logger.debug("WfPocess.searchWorkQueue()...wfParameterHm: " + wfParameterHm);
		}
		
		SearchWqRequest searchReq = new SearchWqRequest();
		searchReq.setWfParameterHm(wfParameterHm);
		// Always asks for the first page of 10 rows.
		searchReq.setPage(1);
		searchReq.setVolumePerPage(10);
		SearchWqResponse response = null;
		try (Connection conn = WfDatasourceUtil.getWfConnection()) {
			WorkflowProcess wfApi = new WorkflowProcess(conn);
			response = wfApi.searchWorkQueue(searchReq);
		} catch(Exception e) {
			logger.error("WfProcess.searchWorkQueue()...has error " + e.getMessage());
			throw new MasterDAOException(e.getMessage());
		}
		
		String result = response.getResultCode();
		// Only search turns a non-"00" code into an exception; the other operations return the
		// code string whatever it is.
		if(WfConstant.RESULT_CODE_SUCCESS.equals(result)){
			wfWorkQueueList = response.getWfWorkQueueList();
			if(logger.isDebugEnabled() && wfWorkQueueList != null){
				for (int i = 0; i < wfWorkQueueList.size(); i++) {
					logger.debug("searchWorkQueue().." + wfWorkQueueList.get(i).toString());
				}
			}
			return wfWorkQueueList;
		}else {
			throw new MasterDAOException(response.getResultCode() + ":" + response.getResultDesc());
		}
	}
	
	public String claimWorkQueue(String ptid) throws MasterDAOException {		
		String resultMsg = null;
		WfUtil wfUtil = new WfUtil();
		String jobId = getJobId(getServletRequest());
		
		WorkflowClaimRequest claimReq = new WorkflowClaimRequest();
		HashMap wfParameterHm = new  HashMap();
		// Without a job ID, the job is identified by the template's key values read from request
		// parameters. With a job ID, job, user and role go on the claim request itself and the
		// parameter map stays empty.
		if (jobId == null || jobId.length() == 0) {
			// Search Detail Page, must have key value to find jobId.
			wfParameterHm = collectKeyFromServletRequest(ptid,getServletRequest());
			wfParameterHm = customCollectProcessAttribute(wfParameterHm, ptid,getServletRequest());
		} else {
			// Search List View
			claimReq.setJobId(jobId);
			claimReq.setUserId(getUserId(getServletRequest()));
			claimReq.setRoleId(getRoleId(getServletRequest()));
		}
		
		if(logger.isDebugEnabled()){
			logger.debug("WfPocess.claimWorkQueue()...claimReq: " + claimReq.toString());
		}
		claimReq.setWfParameterHm(wfParameterHm);
		WorkflowResponse response = null;
		try (Connection conn = WfDatasourceUtil.getWfConnection()) {
			WorkflowProcess wfApi = new WorkflowProcess(conn);
			response = wfApi.cliam(claimReq);
		}catch(Exception e) {
			logger.error("WfProcess.claimWorkQueue()...has error " + e.getMessage());
			throw new MasterDAOException(e.getMessage());
		}
		String result = response.getResultCode();
		logger.debug("WfProcess.claimWorkQueue().." + response.getResultCode() + ":" + response.getResultDesc());
		resultMsg = response.getResultCode() + ":" + response.getResultDesc();

		return resultMsg;
	}

	
	/**
	 * Mutates and returns the same map, overwriting ACTION, USERID, PTID and USER_ROLE with values
	 * from the current request and session. USER_ROLE is read through the request held in the
	 * field, not through req.
	 */
	private HashMap customCollectProcessAttribute(HashMap processAttrHm, String ptid, HttpServletRequest req) {
		logger.debug("HttpServletRequest :" + req);
		String wfAction = req.getParameter("wfAction");
		String userName = (String) req.getSession().getAttribute("userName");
		processAttrHm.put(WfConstant.ACTION, wfAction);
		processAttrHm.put(WfConstant.USERID, userName);
		processAttrHm.put(WfConstant.PTID, ptid);
		String roleId = getRoleId(getServletRequest());
		processAttrHm.put("USER_ROLE", roleId);
		return processAttrHm;
	}
	//For search detail page
	private HashMap collectKeyFromServletRequest(String ptid, HttpServletRequest req) throws MasterDAOException {
		HashMap wfParameterHm = new HashMap();
		WfUtil wfUtil = new WfUtil();
		// Key names are those WfUtil returns for the template; a key missing from the request is
		// stored with a null value.
		Vector keyNameVt = wfUtil.getKeyName(ptid);
		String keyName = null;
		for (int i = 0; i < keyNameVt.size(); i++) {
			keyName = (String) keyNameVt.get(i);
			wfParameterHm.put(keyName, req.getParameter(keyName));
		}
		return wfParameterHm;
	}

	public String getPtid(String mode) throws MasterDAOException{
		String ptid = null;
		// INSERT asks WfUtil to choose a template from the entity and its result map. SEARCH uses
		// the entity's default, and other modes read the "wfPtid" request parameter.
		if ("INSERT".equalsIgnoreCase(mode)) {
			ptid = new WfUtil().findProcessTemplate(entityID, resultToDBHashMap);
		} else if ("SEARCH".equalsIgnoreCase(mode)) {
			EntityM entityM = entityForm.getEntityM();
			ptid = entityM.getDefaultPTID();
		} else{
			ptid = servletRequest.getParameter("wfPtid");
		} 
		// Any null so far falls back to the entity's default template, which needs a form in the
		// session.
		if(ptid==null)
		{
			EntityM entityM = entityForm.getEntityM();
			ptid = entityM.getDefaultPTID();
		}
		return ptid;
	}
	
	public String getJobId(HttpServletRequest servletRequest) {
		return servletRequest.getParameter("wfJobId");
	}
	
	public String getUserId(HttpServletRequest servletRequest) {
		return (String) servletRequest.getSession().getAttribute("userName");
	}
	
	//TODO find true way how to get RoleId
	public String getRoleId(HttpServletRequest servletRequest) {
		String roleId = null;
		// Role IDs of the logged-in user are joined with commas, e.g. roles 1 and 5 give "1,5";
		// the result is null when there is no user in the session or the user has no roles.
		MasterUserM masterUserM  = (MasterUserM) servletRequest.getSession().getAttribute("MasterUserDetails");
		
		if(masterUserM != null){
			ArrayList roleList = masterUserM.getRoles();
			StringBuilder stringBuilder = new StringBuilder();
			MasterRoleM masterRoleM = null;
			for (int i = 0; i < roleList.size(); i++) {
				masterRoleM = (MasterRoleM) roleList.get(i);
				stringBuilder.append(masterRoleM.getRoleID() + ",");
			}
			//remove last ","
			if (stringBuilder.length() > 0) {
				roleId = stringBuilder.substring(0, stringBuilder.length() -1);
			}
		}
		return roleId;
		
	}
	
	//TODO find true way how to get RoleId
	public String getDefaultRoleId() {
		return "1,5,6";
	}
}
