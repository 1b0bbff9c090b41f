/*
 * Looks up workflow metadata through WorkflowProcess and matches it against form data held in
 * nested HashMaps. Each lookup opens a connection from WfDatasourceUtil, reads one response,
 * commits if auto-commit is off, and closes the connection. Process attributes by ptid and
 * template mappings by entity id are cached in static maps on MasterCacheUtil, so every instance
 * shares one cache. The collect, find and key/display helpers read the process attributes or
 * mappings. They then resolve each mfId to a field id and read that field's value from the
 * caller's map, using the table name taken from the module's MasterDAO.
 */
package com.melvonex.bpm.proxy.util;

import com.melvonex.bpm.api.process.WorkflowProcess;
import com.melvonex.bpm.model.base.WfProcessAttributeM;
import com.melvonex.bpm.model.base.WfProcessMappingM;
import com.melvonex.bpm.model.request.ProcessTemplateRequest;
import com.melvonex.bpm.model.request.TemplateAttributeRequest;
import com.melvonex.bpm.model.request.WfActivityLinkRequest;
import com.melvonex.bpm.model.request.WfHistoryRequest;
import com.melvonex.bpm.model.response.ProcessTemplateResponse;
import com.melvonex.bpm.model.response.TemplateAttributeResponse;
import com.melvonex.bpm.model.response.WfActivityLinkResponse;
import com.melvonex.bpm.model.response.WfHistoryResponse;
import com.melvonex.bpm.proxy.dao.WfDatasourceUtil;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ModuleM;
import com.master.util.MasterCacheUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Holds no instance state beyond the static logger, so the methods work the same on any instance
 * and can be called in any order.
 */
public class WfUtil {
	private static final transient Logger logger = Logger.getLogger(WfUtil.class);
	
	/**
	 * Returns the process attributes (WfProcessAttributeM) for a ptid, from the cache if present,
	 * otherwise from the workflow API. Returns null when the API result code is not success.
	 */
	public Vector getProcessAttributeByPtid(String ptid) throws MasterDAOException {
		Vector result = null;
		logger.info("WfUtil.getProcessAttributeByPtid()..ptid :" + ptid);
		Connection conn = null;
		try{
			// On a hit the cached Vector itself is returned, so a caller that changes it changes
			// what later callers receive.
			if(MasterCacheUtil.hWfProcessAttrList.containsKey(ptid)){
				result = (Vector)MasterCacheUtil.hWfProcessAttrList.get(ptid);
				return result;
			}
			// A new connection is taken per call and closed in the finally block. The cache check
			// above avoids this cost on a hit.
			conn = WfDatasourceUtil.getWfConnection();
			WorkflowProcess wfApi = new WorkflowProcess(conn);
			TemplateAttributeRequest tpReq = new TemplateAttributeRequest();
			tpReq.setPtid(ptid);
			TemplateAttributeResponse tpReponse = wfApi.getProcessAttributeByPtid(tpReq);
			if(WfConstant.RESULT_CODE_SUCCESS.equals(tpReponse.getResultCode())){
				result = tpReponse.getAttributeVector();
				// The check is made before the put, so the cache can grow one past the limit: with
				// a limit of 100 and a size of 100, the put still runs and the size becomes 101.
				// Failed lookups are never cached.
				if(MasterCacheUtil.hWfProcessAttrList.size() <= MasterCacheUtil.WF_PROCESS_ATTR_LIST_LIMIT_SIZE){
					MasterCacheUtil.hWfProcessAttrList.put(ptid, result);
				}
			}
		}catch(MasterDAOException ex){
			// A MasterDAOException is rethrown unchanged. Any other exception is logged and
			// rewrapped with only its message.
			throw ex;
		}catch(Exception e){
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{
				if(conn != null){
					// Commits before closing so work on a non-auto-commit connection is not left
					// pending. Errors from commit and close are swallowed so they cannot hide the
					// method's result or exception.
					try{if(conn.getAutoCommit()==false) conn.commit();}catch(Exception ex){}
					conn.close();
				}
			}catch(Exception ex){}
		}
		return result;
	}
	
	/**
	 * Returns the template mapping groups for an entity, cached in the same way as the attributes.
	 * Each element is itself a Vector of WfProcessMappingM, as findProcessTemplate reads it.
	 * Returns an empty Vector when the result code is not success.
	 */
	public Vector getProcessTemplateByEntityId(String entityId) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("WfUtil.getProcessTemplateByEntityId()..entityId :" + entityId);
		try{
			if(MasterCacheUtil.hWfProcessMappingList.containsKey(entityId)){
				result = (Vector)MasterCacheUtil.hWfProcessMappingList.get(entityId);
				return result;
			}
			conn = WfDatasourceUtil.getWfConnection();
			WorkflowProcess wfApi = new WorkflowProcess(conn);
			ProcessTemplateRequest ptReq = new ProcessTemplateRequest();
			ptReq.setEntityId(entityId);
			ProcessTemplateResponse ptReponse = wfApi.getProcessTemplate(ptReq);
			if(WfConstant.RESULT_CODE_SUCCESS.equals(ptReponse.getResultCode())){
				result = ptReponse.getProcessTemplate();
				if(MasterCacheUtil.hWfProcessMappingList.size() <= MasterCacheUtil.WF_PROCESS_MAPPING_LIST_LIMIT_SIZE){
					MasterCacheUtil.hWfProcessMappingList.put(entityId, result);
				}
			}
		}catch(Exception e){
			// Unlike getProcessAttributeByPtid, every exception here, including
			// MasterDAOException, is wrapped into a new MasterDAOException carrying only the
			// message.
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{
				if(conn != null){
					try{if(conn.getAutoCommit()==false) conn.commit();}catch(Exception ex){}
					conn.close();
				}
			}catch(Exception ex){}
		}
		return result;
	}
	
	/**
	 * Fetches the activity links for a job's next action, uncached. Returns an empty Vector on a
	 * non-success result code.
	 */
	public Vector getNextActionByJobId(String jobid) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("WfUtil.getNextActionByJobId()..jobId :" + jobid);
		try{
			conn = WfDatasourceUtil.getWfConnection();
			WorkflowProcess wfApi = new WorkflowProcess(conn);
			WfActivityLinkRequest nextActionReq = new WfActivityLinkRequest();
			nextActionReq.setJobId(jobid);
			WfActivityLinkResponse nextActionResp = wfApi.getNextAction(nextActionReq);
			if(WfConstant.RESULT_CODE_SUCCESS.equals(nextActionResp.getResultCode())){
				result = nextActionResp.getActivityLinkVt();
			}
		}catch(Exception e){
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{
				if(conn != null){
					try{if(conn.getAutoCommit()==false) conn.commit();}catch(Exception ex){}
					conn.close();
				}
			}catch(Exception ex){}
		}
		return result;
	}
	
	/**
	 * Same pattern as getNextActionByJobId, but keyed by ptid and calling getStartAction.
	 */
	public Vector getStartActionByPtid(String ptid) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("WfUtil.getStartActionByPtid()..ptid :" + ptid);
		try{
			conn = WfDatasourceUtil.getWfConnection();
			WorkflowProcess wfApi = new WorkflowProcess(conn);
			WfActivityLinkRequest nextActionReq = new WfActivityLinkRequest();
			nextActionReq.setPtid(ptid);
			WfActivityLinkResponse nextActionResp = wfApi.getStartAction(nextActionReq);
			if(WfConstant.RESULT_CODE_SUCCESS.equals(nextActionResp.getResultCode())){
				result = nextActionResp.getActivityLinkVt();
			}
		}catch(Exception e){
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{
				if(conn != null){
					try{if(conn.getAutoCommit()==false) conn.commit();}catch(Exception ex){}
					conn.close();
				}
			}catch(Exception ex){}
		}
		return result;
	}
	
	/**
	 * Fetches the workflow history entries for a job, uncached. Returns an empty Vector on a
	 * non-success result code.
	 */
	public Vector getWfHistory(String jobid) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("WfUtil.getWfHistory()..jobId :" + jobid);
		try{
			conn = WfDatasourceUtil.getWfConnection();
			WorkflowProcess wfApi = new WorkflowProcess(conn);
			WfHistoryRequest historyReq = new WfHistoryRequest();
			historyReq.setJobId(jobid);
			WfHistoryResponse response = wfApi.getWfHistory(historyReq);
			if(WfConstant.RESULT_CODE_SUCCESS.equals(response.getResultCode())){
				result = response.getHistoryVt();
			}
		}catch(Exception e){
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{
				if(conn != null){
					try{if(conn.getAutoCommit()==false) conn.commit();}catch(Exception ex){}
					conn.close();
				}
			}catch(Exception ex){}
		}
		return result;
	}
	
	/**
	 * Builds a map from each process attribute name to its value in resultToDBHashMap, using the
	 * layout getFieldValue expects. Returns null, not an empty map, when the ptid has no
	 * attributes.
	 */
	public HashMap collectProcessAttribute(String ptid, HashMap resultToDBHashMap)throws MasterDAOException{
		HashMap attrHm = new HashMap();
		Vector processAttrVt = new WfUtil().getProcessAttributeByPtid(ptid);
		if( (processAttrVt != null) && ( processAttrVt.size()!=0) ){
			WfProcessAttributeM attributeM = null;
			for(int i=0;i<processAttrVt.size();i++){
				attributeM = (WfProcessAttributeM)processAttrVt.get(i);
				// A value may be null when its module or field is absent. HashMap stores the null,
				// so the key still appears in the result.
				attrHm.put(attributeM.getAttrName(), getFieldValue(
						attributeM.getEntityId(),
						attributeM.getModuleId(),
						getFieldID(attributeM.getEntityId(), attributeM.getMfId()),
						resultToDBHashMap)
				);
			} 
			if(logger.isDebugEnabled()){
				logger.debug("collectProcessAttribute()..attrHm:" + attrHm);
			}
			return attrHm;
		}else{
			return null;
		}
	}
	
	/**
	 * Like collectProcessAttribute, but includes only attributes flagged as search conditions and
	 * reads from storeHashMap, which is keyed by table name then field id.
	 */
	public HashMap collectProcessAttributeForSearch(String ptid, HashMap storeHashMap)throws MasterDAOException{
			HashMap attrHm = new HashMap();
			Vector processAttrVt = new WfUtil().getProcessAttributeByPtid(ptid);
			if( (processAttrVt != null) && ( processAttrVt.size()!=0) ){
				WfProcessAttributeM attributeM = null;
				for(int i=0;i<processAttrVt.size();i++){
					attributeM = (WfProcessAttributeM)processAttrVt.get(i);
					if(attributeM.isSearchConditionFlag()){
						attrHm.put(attributeM.getAttrName(), getFieldValueForSearch(
								attributeM.getEntityId(),
								attributeM.getModuleId(),
								getFieldID(attributeM.getEntityId(), attributeM.getMfId()),
								storeHashMap)
						);
					}
				} 
				if(logger.isDebugEnabled()){
					logger.debug("collectProcessAttributeForSearch()..attrHm:" + attrHm);
				}
				return attrHm;
			}else{
				return null;
			}
	}
	
	
	/**
	 * Returns the ptid of the first mapping group whose every mapping's attrValue equals, ignoring
	 * case, the entity's field value in resultToDBHashMap. Returns null if no group matches or
	 * there are no groups.
	 */
	public String findProcessTemplate(String entityID, HashMap resultToDBHashMap)throws MasterDAOException{
		String ptid = null;
		boolean foundPtid = false;
		Vector ptidVt = new WfUtil().getProcessTemplateByEntityId(entityID);
		Vector grpVt = null;
		WfProcessMappingM mappingM = null;
		HashMap fieldKeyHm = null;
		String fieldID = null;
		String fieldValue = null;
		String tempPtid  = null;
		if( (ptidVt != null) && (ptidVt.size()!=0) ){
			StringBuffer str = null;
			// The outer loop ends as soon as a group matches, so group order in the cached Vector
			// decides ties.
			for(int i=0;foundPtid==false && i<ptidVt.size();i++){
				grpVt = (Vector)ptidVt.get(i);
				if(grpVt != null){
					// Reset per group, so an empty group leaves it false and never matches.
					foundPtid = false;
					for(int j=0;j<grpVt.size();j++){
						mappingM = (WfProcessMappingM)grpVt.get(j);
						if(logger.isDebugEnabled()){
							str = new StringBuffer();
							str.append("findProcessTemplate()...");
							str.append("ptid:") .append(mappingM.getPtid());
							str.append(" grpId:") .append(mappingM.getGrpId());
							str.append(" entityId:") .append(mappingM.getEntityId());
							str.append(" moduleId:") .append(mappingM.getModuleId());
							str.append(" mfId:") .append(mappingM.getMfId());
							str.append(" attrValue:") .append(mappingM.getAttrValue());
							logger.debug(str.toString());
						}
						try{
							fieldID = getFieldID(entityID, mappingM.getMfId());
							fieldValue = getFieldValue(entityID, mappingM.getModuleId(), fieldID, resultToDBHashMap);
							// A null fieldValue makes equalsIgnoreCase return false, so a missing
							// field counts as a mismatch rather than throwing.
							if(mappingM.getAttrValue().equalsIgnoreCase(fieldValue) == false){
								foundPtid = false;
								break;
							}
						}catch(NullPointerException e){
							// A null anywhere in the lookup, such as a null attrValue, is treated
							// as a mismatch for this group, and the search moves on to the next
							// group.
							foundPtid = false;
							break;
						}
						foundPtid = true;
						// The ptid recorded is that of the last mapping checked in the group,
						// assuming all mappings in a group share one ptid.
						tempPtid = mappingM.getPtid();
					}
					if(foundPtid == true){
						ptid = tempPtid;
					}
				}
			}
			return ptid;
		}else{
			return null;
		}
		
	}
	
	/**
	 * Asks the entity's MasterDAO for the key field info of a module.
	 */
	private HashMap getFieldKeyInfo(String entityID, String moduleID)throws MasterDAOException{
	     MasterDAO masterDao = MasterDAOFactory.getMasterDAO(entityID);
	     return masterDao.getFieldKeyInfo(moduleID);
	}
	
	/**
	 * Loads the module definition through the entity's DAO. getFieldValue and
	 * getFieldValueForSearch use it only for its table name.
	 */
	private ModuleM getModule(String entityID, String moduleID)throws MasterDAOException{
		 MasterDAO masterDao = MasterDAOFactory.getMasterDAO(entityID);
	     return masterDao.loadDatafromModule(moduleID);
	}
	
	/**
	 * Translates an mfId into the field id used as the key in the data maps, through the entity's
	 * DAO.
	 */
	public String getFieldID(String entityID, String mfID)throws MasterDAOException{
		logger.debug("WfUtil.getFieldID()... entityId:" + entityID + "   mfID:" +mfID);
		// Returns an empty string rather than throwing, so a later lookup simply finds no value
		// under that key.
		if(entityID == null || entityID.length() ==0 || mfID == null || mfID.length() == 0){
			logger.error("WfUtil.getFieldID()... entityId or mfID is null");
			return "";
		}
		MasterDAO masterDao = MasterDAOFactory.getMasterDAO(entityID);
		return masterDao.getFieldIDByMfID(mfID);
	}
	
	/**
	 * Shortcut that resolves the mfId first, then reads the value exactly as getFieldValue does.
	 */
	public String getFieldValueByMfID(String entityID, String moduleID, String mfID,HashMap resultToDBHashMap) throws MasterDAOException {
		return getFieldValue(entityID, moduleID, getFieldID(entityID, mfID),  resultToDBHashMap);
	}
	
	/**
	 * resultToDBHashMap maps moduleID to a Vector of HashMaps. Each value of those maps is a
	 * HashMap from table name to a HashMap from field id to a String value.
	 */
	public String getFieldValue(String entityID, String moduleID, String fieldID, HashMap resultToDBHashMap) throws MasterDAOException {
		String fieldValue = null;
		Vector moduleVt = (Vector)resultToDBHashMap.get(moduleID);
		// A missing or empty module returns null before any DAO call is made.
		if( (moduleVt != null) && (moduleVt.size() !=0) ){
			String tableName = getModule(entityID, moduleID).getTableName();
			logger.debug("getFieldValue()..moduleID :"+ moduleID + " tableName:" + tableName + " fieldID:" + fieldID);
			HashMap processModeHm = null;
			Collection c = null;
			Iterator iterator = null;
            HashMap tableHm = null;
            HashMap fieldHm = null;
            boolean foundValue = false;
		    // Stops at the first table map holding the field. Within one Vector entry, HashMap
		    // value order is unspecified, so duplicates across its values resolve arbitrarily.
		    for(int i=0; foundValue == false && i<moduleVt.size();i++){
		    	processModeHm = (HashMap)moduleVt.get(i);
		    	c = processModeHm.values();
		    	iterator = c.iterator();
			    while(foundValue == false && iterator.hasNext()){
			    	tableHm = (HashMap)iterator.next();
			    	if(tableHm.containsKey(tableName)){
			    		fieldHm = (HashMap)tableHm.get(tableName);
			    		// A table map that lacks the field does not stop the search, and later
			    		// entries are still checked.
			    		if(fieldHm.containsKey(fieldID)){
			    			foundValue = true;
			    			fieldValue = (String)fieldHm.get(fieldID);
			    		}
			    	}
			    }
		    }
		    logger.debug("getFieldValue()..fieldValue:" + fieldValue);
		}else{
			logger.debug("not found moduleID :" + moduleID);
			return null;
		}
		return fieldValue;
	}
	
	
	/**
	 * Reads one value from a flat map keyed by table name, then by field id, and returns null if
	 * either level is missing.
	 */
	public String getFieldValueForSearch(String entityID, String moduleID, String fieldID,HashMap storeHashMap) throws MasterDAOException {
		String fieldValue = null;
		logger.debug("getFieldValueForSearch().. entityID:"+entityID+" moduleID :"+ moduleID + " fieldID:" + fieldID);
		// An empty field id, as returned by getFieldID on blank input, yields null here without
		// loading the module.
		if(entityID == null || entityID.length() ==0 || moduleID == null || moduleID.length() ==0 || fieldID == null || fieldID.length() ==0){
			logger.debug("getFieldValueForSearch().. entityID or moduleID or fieldID is null");
			return fieldValue;
		}else{
			String tableName = getModule(entityID, moduleID).getTableName();
			logger.debug("getFieldValueForSearch()..moduleID :"+ moduleID + " tableName:" + tableName + " fieldID:" + fieldID);
			HashMap fieldHm = (HashMap)storeHashMap.get(tableName);
			if(fieldHm != null){
				fieldValue = (String)fieldHm.get(fieldID);
			}
			logger.debug("getFieldValue()..fieldValue:" + fieldValue);
		}
		return fieldValue;
	}
	
	/**
	 * Returns the names of the attributes flagged as search keys, in attribute order. An unknown
	 * ptid gives an empty Vector.
	 */
	public Vector getKeyName(String ptid) throws MasterDAOException{
		Vector keyNameVt = new Vector();
		Vector processAttrVt = getProcessAttributeByPtid(ptid);
		WfProcessAttributeM attributeM = null;
		if(processAttrVt != null && processAttrVt.size() > 0){
			for(int i=0;i <processAttrVt.size();i++){
				attributeM = (WfProcessAttributeM)processAttrVt.get(i);
				if ( attributeM.isSearchKeyFlag()){
					keyNameVt.add(attributeM.getAttrName());
				}
			}
		}
		return keyNameVt;
	}
	
	/**
	 * Returns the attribute models themselves, not just their names, for attributes flagged for
	 * display. The list is empty when none apply.
	 */
	public Vector getProcessAttrToShow(String ptid) throws MasterDAOException{
		Vector processAttrToShowVt = new Vector();
		Vector processAttrVt = getProcessAttributeByPtid(ptid);
		WfProcessAttributeM attributeM = null;
		if(processAttrVt != null && processAttrVt.size() > 0){
			for(int i=0;i <processAttrVt.size();i++){
				attributeM = (WfProcessAttributeM)processAttrVt.get(i);
				if ( attributeM.isDisplayFlag()){
					processAttrToShowVt.add(attributeM);
				}
			}
		}
		return processAttrToShowVt;
	}
	
	
	
	
}
