/*
 * Drives workflow operations for a form submission. process reads the entity id and its form from
 * the session, keeps the form's result map and the request in fields, then dispatches by mode to
 * start, complete, search or claim. Each operation builds parameter maps from the session user and
 * form data, opens a WorkflowProcess on the connection from WfDatasourceUtil.getWfConnection, and
 * turns the reply into a code:desc string or a work-queue list. process must run first, because
 * the operations read the fields it sets.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class WfCustomProcess {
    private final static transient Logger logger = Logger.getLogger(WfCustomProcess.class);
    //variable call before process
    private String entityID;
    /**
     * Form data taken from the session form in process; WfUtil reads the contact id from it.
     */
    private HashMap resultToDBHashMap;
    private HttpServletRequest servletRequest;
    
    public HttpServletRequest getServletRequest() {
		return servletRequest;
	}
	/**
	 * Mode is matched case-insensitively; an unmatched mode or a null result becomes "00Success".
	 * Only MasterDAOException is mapped to RESULT_CODE_DB_ERROR. If the session has no form under
	 * entityID plus "_session", form is null and the call fails with NullPointerException before
	 * dispatch.
	 */
	public Object process(String mode,HttpServletRequest servletRequest)throws MasterDAOException{
    	Object result = null;
    	//initial resultToDBHashMap by entity
    	this.entityID = (String)servletRequest.getSession().getAttribute("entityID");
		EntityFormHandler form = (EntityFormHandler)servletRequest.getSession().getAttribute(entityID+"_session");
		resultToDBHashMap = form.getResultToDBHashMap();
		
		this.servletRequest = servletRequest;
		
		//call to customer on start to running workflow
		try{
			String ptid = this.getPtid(mode);
			if(ptid==null || ptid.length()==0){
				logger.error("ptid is null");
				return WfConstant.RESULT_CODE_PTID_IS_NULL;
			}
			if("INSERT".equalsIgnoreCase(mode)){
				result = this.startFlow(ptid);
			} else if("UPDATE".equalsIgnoreCase(mode)){
				result = this.completeFlow(ptid);
			} else if("SEARCH".equalsIgnoreCase(mode)){
				result = this.searchInstant(ptid);
			} else if("CLAIM".equalsIgnoreCase(mode)){
				result = this.claimWorkQueue(ptid);
			} 
		} catch (MasterDAOException e) {
			logger.error("has db error", e);
			result = WfConstant.RESULT_CODE_DB_ERROR;
		}
		if(result==null){
			result="00Success";
		} 
		return result;
    }
	//start workflow
	public String startFlow(String ptid) throws MasterDAOException {
		String result = null;
		WfUtil util = new WfUtil();
		logger.debug("WfCustomProcess.startFlow()...ptid :"+ptid);
		// Collected outside the try, so a MasterDAOException from collecting propagates as is,
		// whereas in completeFlow it is rewrapped with only its message.
		ArrayList wfParameterHmList = customCollectProcessAttributeList(ptid, this.getServletRequest());
		try {
			WorkflowProcess wfApi = new WorkflowProcess(WfDatasourceUtil.getWfConnection());
			WorkflowResponse response=wfApi.startFlowByMapList(wfParameterHmList);
			// The result is code and description joined by a colon; any failure becomes a
			// MasterDAOException carrying only the message.
			result = response.getResultCode() + ":" + response.getResultDesc();
		} 
		catch (Exception e) {
			logger.error("WfCustomProcess.startFlow()...has error " + e.getMessage());
			throw new MasterDAOException(e.getMessage());
		}
		
		return result;
	}
	
	
	//complete workflow
	public String completeFlow(String ptid) throws MasterDAOException {
		String result = null;
		WfUtil util = new WfUtil();
		try {
			ArrayList wfParameterHmList = customCollectProcessAttributeList(ptid, this.getServletRequest());
			logger.debug("WfCustomProcess.completeFlow()...wfParameterHmList.size(): "+wfParameterHmList.size());
			WorkflowProcess wfApi = new WorkflowProcess(WfDatasourceUtil.getWfConnection());
			// Completes with the same ten parameter maps that startFlow sends.
			WorkflowResponse response=wfApi.completeJobByMapList(wfParameterHmList);
			result = response.getResultCode() + ":" + response.getResultDesc();
		} catch (Exception e) {
			logger.error("WfCustomProcess.completeFlow()...has error " + e.getMessage());
			throw new MasterDAOException(e.getMessage());
		}
		return result;
	}
	
	public ArrayList searchInstant(String ptid) throws MasterDAOException {
		ArrayList wfWorkQueueList = null;
		WfUtil util = new WfUtil();
		HashMap wfParameterHm = customCollectProcessAttributeForSearch(ptid, this.getServletRequest());
		if (logger.isDebugEnabled()) {logger.debug("WfCustomPocess.searchInstant()...wfParameterHm: "+ wfParameterHm);}
		SearchWqRequest searchReq = new SearchWqRequest();
		searchReq.setWfParameterHm(wfParameterHm);
		// Only the first page, of up to ten entries, is requested.
		searchReq.setPage(1);
		searchReq.setVolumePerPage(10);
		SearchWqResponse response = null;
		try {
			WorkflowProcess wfApi = new WorkflowProcess(WfDatasourceUtil.getWfConnection());
			response = wfApi.searchWorkflowInstant(searchReq);
		} catch (Exception e) {
			logger.error("WfProcess.searchInstant()...has error "+ e.getMessage());
			throw new MasterDAOException(e.getMessage());
		}
		String result = response.getResultCode();
		// Any code other than success is raised as a MasterDAOException with code:desc, which
		// process then turns into RESULT_CODE_DB_ERROR.
		if (WfConstant.RESULT_CODE_SUCCESS.equals(result)) {
			wfWorkQueueList = response.getWfWorkQueueList();
			if (logger.isDebugEnabled() && wfWorkQueueList!=null) {
				for (int i = 0; i < wfWorkQueueList.size(); i++) {
					logger.debug("searchWorkQueue().."+ wfWorkQueueList.get(i).toString());
				}
			}
		} else {
			throw new MasterDAOException(response.getResultCode()+ ":" + response.getResultDesc());
		}
		return wfWorkQueueList;
	}
	
	public String claimWorkQueue(String ptid) throws MasterDAOException {
		String resultMsg = null;
		WfUtil util = new WfUtil();
		HashMap wfParameterHm = customCollectProcessAttributeForSearch(ptid, this.getServletRequest());
		if (logger.isDebugEnabled()) {logger.debug("WfPocess.claimWorkQueue()...wfParameterHm: "+ wfParameterHm);}
		WorkflowClaimRequest claimReq = new WorkflowClaimRequest();
		claimReq.setWfParameterHm(wfParameterHm);
		WorkflowResponse response = null;
		try {
			WorkflowProcess wfApi = new WorkflowProcess(WfDatasourceUtil.getWfConnection());
			response = wfApi.cliam(claimReq);
		} catch (Exception e) {
			logger.error("WfProcess.claimWorkQueue()...has error "+ e.getMessage());
			throw new MasterDAOException(e.getMessage());
		}
		String result = response.getResultCode();
		logger.debug("WfProcess.claimWorkQueue().."+ response.getResultCode() + ":" + response.getResultDesc());
		// Unlike searchInstant, a non-success code is not raised here; it is returned as code:desc
		// text.
		resultMsg = response.getResultCode() + ":"+ response.getResultDesc();
		return resultMsg;
	}
	

	/**
	 * Returns ten maps: one base map and nine copies that differ only in ZONE, AREA and CAR_TYPE.
	 */
	private  ArrayList customCollectProcessAttributeList(String ptid,final HttpServletRequest req) throws MasterDAOException{
		logger.debug("HttpServletRequest :" + req);
		ArrayList wfParameterHmList = new ArrayList();
		HashMap wfParameterHm = new HashMap();

		String wfAction = req.getParameter("wfAction");
		if (wfAction == null || wfAction.length() == 0) {
			// With no wfAction request parameter, the action falls back to LG_2_DP.
			wfAction = "LG_2_DP"; //TEST
		}

		String userName = (String) req.getSession().getAttribute("userName");
		wfParameterHm.put("ACTION", wfAction);
		wfParameterHm.put("USERID", userName);
		wfParameterHm.put("PTID", ptid);
		wfParameterHm.put("USER_ROLE", "R0001");
		wfParameterHm.put("OWNER", userName);

		//custom
		String contactId=new WfUtil().getFieldValueByMfID("ENT0002", "contacts", "con01", resultToDBHashMap);
		int zone = 1;
		String area = "a"+zone;
		wfParameterHm.put("CONFIRM_ID", contactId);
		wfParameterHm.put("ZONE", Integer.toString(zone));
		wfParameterHm.put("AREA", area);
		wfParameterHm.put("CAR_TYPE", "carType" + zone);
		logger.debug("WfCustomProcess.customCollectProcessAttribute()..wfParameterHm :" + wfParameterHm);
		wfParameterHmList.add(wfParameterHm);
		
		HashMap tempWfParameterHm = null;
		for (int i=1; i<10; i++) {
			// A shallow clone is enough because every value is a String and put only replaces
			// entries in the copy.
			tempWfParameterHm = (HashMap) wfParameterHm.clone();
			// Integer division: i=1 gives zone 0 and AREA a2, i=2 gives 1 and a3, i=5 gives 2 and
			// a6, i=9 gives 3 and a10, so zones run 1,0,1,1,1,2,2,2,3,3 across the list.
			zone = (i+1)/3;
			area = "a"+(i+1);
			tempWfParameterHm.put("CONFIRM_ID", contactId);
			tempWfParameterHm.put("ZONE", Integer.toString(zone));
			tempWfParameterHm.put("AREA", area);
			tempWfParameterHm.put("CAR_TYPE", "carType" + zone);
			wfParameterHmList.add(tempWfParameterHm);
			logger.debug("WfCustomProcess.customCollectProcessAttribute()..wfParameterHmList(" +(wfParameterHmList.size()-1)+ ") :" 
					+ wfParameterHmList.get(wfParameterHmList.size() - 1));
		}
		
		logger.debug("WfCustomProcess.customCollectProcessAttribute()..wfParameterHmList.size() :" + wfParameterHmList.size());

		return wfParameterHmList;		
	}
	
	/**
	 * Builds one map with USERID, OWNER, PTID, USER_ROLE and DL_GROUP; no ACTION key is set.
	 */
	private HashMap customCollectProcessAttributeForSearch(String ptid,HttpServletRequest req) throws MasterDAOException{
		logger.debug("HttpServletRequest :" + req);
		HashMap wfParameterHm = new HashMap();
		
		String userName = (String)req.getSession().getAttribute("userName");
		wfParameterHm.put("USERID", userName );
		wfParameterHm.put("PTID", ptid );
		wfParameterHm.put("USER_ROLE", "R0001" );
		wfParameterHm.put("OWNER", userName );
		
		String contactId=new WfUtil().getFieldValueByMfID("ENT0002","contacts","con01",this.resultToDBHashMap);
		// nextInt(3) yields 0, 1 or 2, so DL_GROUP can differ between calls with the same input.
		int zone = new Random().nextInt(3);
		String area = "a"+zone;
		logger.debug("WfCustomProcess.collectProcessAttributeForSearch...zone :"+zone);
		wfParameterHm.put( "DL_GROUP" ,  Integer.toString(zone) );
               
		
		return wfParameterHm;
	}
	//get ptid (fixed value)
	private String getPtid(String mode)throws MasterDAOException{
		// mode is ignored; every call gets PT0003, so the empty-ptid check in process never fires.
		return "PT0003";
	}
}
